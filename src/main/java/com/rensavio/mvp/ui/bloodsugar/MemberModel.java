/*
 * Holds one record as plain JavaBean state: an outer object with five strings, one MemberBean and
 * a list of MemberListBean entries, plus the two static nested classes that define those shapes.
 * Every member is a private field with a public getter and setter. Each setter stores its value as
 * given and each getter returns it as stored, with no validation, copying or derived fields.
 * Because nothing is computed between fields, related values such as a code and its text, or
 * height, weight and BMI, agree only if the caller sets them together. SugarSelectAdapter in this
 * package takes MemberListBean entries and reads only their member name.
 */
package com.rensavio.mvp.ui.bloodsugar;

import java.io.Serializable;
import java.util.List;

/**
 * A new instance has every reference field null, so getMember and getMemberList return null until
 * their setters run; callers must check before dereferencing.
 */
public class MemberModel implements Serializable {
    /**
     * qqDatedFlag and datedMsg are independent strings: setting one does not set or clear the
     * other, and nothing in this class compares the flag against any value.
     */
    private String qqDatedFlag;


    /**
     * member holds a single MemberBean reference; the setter stores the object itself, so later
     * changes made through that object are visible through getMember.
     */
    private MemberBean member;

    private String datedMsg;

    /**
     * score_describe and diabetes_plan keep the underscore in both field and accessor names
     * (getScore_describe, getDiabetes_plan); tools that map JavaBean properties from accessor
     * names see them under those underscored names, so renaming only one side changes or breaks
     * the property.
     */
    private String score_describe;

    private String diabetes_plan;

    /**
     * memberList may be null, empty or hold duplicate entries; this class imposes no order or
     * uniqueness on its MemberListBean elements.
     */
    private List<MemberListBean> memberList;

    public String getQqDatedFlag() {
        return qqDatedFlag;
    }

    public void setQqDatedFlag(String qqDatedFlag) {
        this.qqDatedFlag = qqDatedFlag;
    }

    public MemberBean getMember() {
        return member;
    }

    public void setMember(MemberBean member) {
        this.member = member;
    }

    public String getDatedMsg() {
        return datedMsg;
    }

    public void setDatedMsg(String datedMsg) {
        this.datedMsg = datedMsg;
    }

    public String getScore_describe() {
        return score_describe;
    }

    public void setScore_describe(String score_describe) {
        this.score_describe = score_describe;
    }

    public String getDiabetes_plan() {
        return diabetes_plan;
    }

    public void setDiabetes_plan(String diabetes_plan) {
        this.diabetes_plan = diabetes_plan;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing elements through the
     * result changes this model's list as well.
     */
    public List<MemberListBean> getMemberList() {
        return memberList;
    }

    /**
     * Stores the caller's list reference, so a later clear() by the caller also empties this
     * model's list, and passing null makes getMemberList return null. SugarSelectAdapter.getCount
     * treats a null list of this element type as zero rows.
     */
    public void setMemberList(List<MemberListBean> memberList) {
        this.memberList = memberList;
    }

    /**
     * MemberBean is static, so instances need no enclosing MemberModel and can be created and held
     * on their own. Until a setter runs, its String fields are null and its int and long fields
     * are 0, so a stored 0 cannot be told apart from a field that was never set.
     */
    public static class MemberBean {


        /**
         * address, like the other text fields here, accepts any string, including empty or null;
         * nothing trims or checks it.
         */
        private String address;

        /**
         * birthday is a plain string that this class never parses, so age or date comparisons need
         * the caller to parse it and handle empty or malformed values.
         */
        private String birthday;
        /**
         * bloodFatMem and bloodFatTime are stored separately from hasBloodFat; changing
         * hasBloodFat does not clear them, so earlier values survive a change of that field.
         */
        private String bloodFatMem;
        private String bloodFatTime;
        private String bloodType;
        private String callreason;
        private String conditionLevel;
        /**
         * coordinator is an int, so an unset value reads as 0 and cannot be distinguished from an
         * explicit 0.
         */
        private int coordinator;
        /**
         * createMemberId, familyId, memberId and userId are long, while ownerId, insertUserId,
         * modifyUserId, groupId and sid are int. An id of 3000000000 fits the long fields but
         * exceeds the int maximum of 2147483647, so moving a value from the first group to the
         * second needs an explicit range check.
         */
        private long createMemberId;
        /**
         * crmRemark, crmRemarkDoc and crmRemarkReturnPhone are three independent strings; none is
         * derived from another.
         */
        private String crmRemark;
        private String crmRemarkDoc;
        private String crmRemarkReturnPhone;
        /**
         * default_head_image_url and head_image_url are both kept as given, and nothing here falls
         * back from one to the other when head_image_url is null or empty, so any fallback is up
         * to the reader.
         */
        private String default_head_image_url;
        /**
         * defualtLogin keeps this spelling in getDefualtLogin and setDefualtLogin; changing the
         * spelling on only one side would break the pairing of field and accessors.
         */
        private int defualtLogin;
        private String describe;
        private String diabeticFoot;
        private String drink;
        /**
         * eduLevel and eduLevelText are separate strings, as are marry/marryText,
         * medicalPayFlag/medicalPayFlagText, profession/professionText and relation/relationText.
         * Setting the first of a pair does not update the second, so the two can disagree unless
         * both are set together.
         */
        private String eduLevel;
        private String eduLevelText;
        private String entity;
        private long familyId;
        private int goal;
        private int groupId;
        private String groupName;
        private String hasBigSon;
        private String hasBloodFat;
        /**
         * hasDoctor and hasMachine are int, while hasFixedDoctor, hasHeartDisease, hasHypertension
         * and the other has* fields are String. The String ones need equals and a null check,
         * whereas the int ones read 0 when unset.
         */
        private int hasDoctor;
        private String hasFixedDoctor;
        private String hasHeartDisease;
        private String hasHypertension;
        private int hasMachine;
        private String hasOtherDisease;
        private String hasStroke;
        private String hasSugger;
        /**
         * hasSuggerTime, hypertensionTime and bloodFatTime are plain strings with no format
         * enforced in this class.
         */
        private String hasSuggerTime;
        private String head_image_url;
        private String heartDiseaseMem;
        private String hypertensionMem;
        private String hypertensionTime;
        /**
         * idCard and userPhone are stored and returned verbatim; no format check is applied here,
         * so how they are shown or logged is decided by the caller.
         */
        private String idCard;
        /**
         * insertDt, loginDt and modifyDt are strings, so ordering them with compareTo is lexical.
         * It matches time order only when every value uses the same zero-padded layout: for
         * example "09" sorts before "10", but "9" sorts after "10".
         */
        private String insertDt;
        private int insertUserId;
        private int isBigOverSugar;
        /**
         * isValid, isBigOverSugar, overdue and payStatus are ints; this class gives no meaning to
         * particular values and does not restrict their range.
         */
        private int isValid;
        private String loginDt;
        private String marry;
        private String marryText;
        private String medicalPayFlag;
        private String medicalPayFlagText;
        /**
         * memberBmi, memberHeight and memberWeight are independent strings: setting height or
         * weight does not recompute memberBmi, and arithmetic on any of them needs parsing that
         * copes with null or empty text.
         */
        private String memberBmi;
        private String memberHeight;
        private long memberId;
        private String memberName;
        private String memberType;
        private String memberWeight;
        private String modifyDt;
        private int modifyUserId;
        /**
         * nextHbalcDate is a plain string, not a date type, and nothing here checks it against any
         * other date field.
         */
        private String nextHbalcDate;
        private int overdue;
        private int ownerId;
        /**
         * package_id keeps its underscore in getPackage_id and setPackage_id, like the other
         * underscored names in this class.
         */
        private int package_id;
        private int payStatus;
        /**
         * picPath, picPathS and picUrl are three independent strings. MemberListBean has fields
         * with the same names, but nothing copies values between the two classes.
         */
        private String picPath;
        private String picPathS;
        private String picUrl;
        private String platForm;
        private String pregnancyCycle;
        private String profession;
        private String professionText;
        private String relation;
        private String relationText;
        /**
         * The relatives* strings are separate from the matching has* fields; for example,
         * relativesHypertension is stored independently of hasHypertension.
         */
        private String relativesBloodFat;
        private String relativesHeartDisease;
        private String relativesHypertension;
        private String relativesStroke;
        private String relativesSugger;
        private String remarkContent;
        private String retinopathy;
        /**
         * sex is an int with no range check here; an unset value reads as 0.
         */
        private int sex;
        private int sid;
        private String smoke;
        /**
         * sportNum, sportTime and sportType are free strings; any numeric use of them needs
         * parsing that handles null or empty values.
         */
        private String sportNum;
        private String sportTime;
        private String sportType;
        private String strokeMem;
        /**
         * sugarType, symptomsDiabetes and symptomsDiabetesType are free strings, and no set of
         * allowed values is enforced here.
         */
        private String sugarType;
        private String suggerMem;
        private String symptomsDiabetes;
        private String symptomsDiabetesType;
        /**
         * userId is a long and userNo a string; they are stored separately and neither is derived
         * from the other.
         */
        private long userId;
        private String userNo;
        private String userPhone;


        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public String getBloodFatMem() {
            return bloodFatMem;
        }

        public void setBloodFatMem(String bloodFatMem) {
            this.bloodFatMem = bloodFatMem;
        }

        public String getBloodFatTime() {
            return bloodFatTime;
        }

        public void setBloodFatTime(String bloodFatTime) {
            this.bloodFatTime = bloodFatTime;
        }

        public String getBloodType() {
            return bloodType;
        }

        public void setBloodType(String bloodType) {
            this.bloodType = bloodType;
        }

        public String getCallreason() {
            return callreason;
        }

        public void setCallreason(String callreason) {
            this.callreason = callreason;
        }

        public String getConditionLevel() {
            return conditionLevel;
        }

        public void setConditionLevel(String conditionLevel) {
            this.conditionLevel = conditionLevel;
        }

        public int getCoordinator() {
            return coordinator;
        }

        public void setCoordinator(int coordinator) {
            this.coordinator = coordinator;
        }

        public long getCreateMemberId() {
            return createMemberId;
        }

        public void setCreateMemberId(long createMemberId) {
            this.createMemberId = createMemberId;
        }

        public String getCrmRemark() {
            return crmRemark;
        }

        public void setCrmRemark(String crmRemark) {
            this.crmRemark = crmRemark;
        }

        public String getCrmRemarkDoc() {
            return crmRemarkDoc;
        }

        public void setCrmRemarkDoc(String crmRemarkDoc) {
            this.crmRemarkDoc = crmRemarkDoc;
        }

        public String getCrmRemarkReturnPhone() {
            return crmRemarkReturnPhone;
        }

        public void setCrmRemarkReturnPhone(String crmRemarkReturnPhone) {
            this.crmRemarkReturnPhone = crmRemarkReturnPhone;
        }

        public String getDefault_head_image_url() {
            return default_head_image_url;
        }

        public void setDefault_head_image_url(String default_head_image_url) {
            this.default_head_image_url = default_head_image_url;
        }

        public int getDefualtLogin() {
            return defualtLogin;
        }

        public void setDefualtLogin(int defualtLogin) {
            this.defualtLogin = defualtLogin;
        }

        public String getDescribe() {
            return describe;
        }

        public void setDescribe(String describe) {
            this.describe = describe;
        }

        public String getDiabeticFoot() {
            return diabeticFoot;
        }

        public void setDiabeticFoot(String diabeticFoot) {
            this.diabeticFoot = diabeticFoot;
        }

        public String getDrink() {
            return drink;
        }

        public void setDrink(String drink) {
            this.drink = drink;
        }

        public String getEduLevel() {
            return eduLevel;
        }

        public void setEduLevel(String eduLevel) {
            this.eduLevel = eduLevel;
        }

        public String getEduLevelText() {
            return eduLevelText;
        }

        public void setEduLevelText(String eduLevelText) {
            this.eduLevelText = eduLevelText;
        }

        public String getEntity() {
            return entity;
        }

        public void setEntity(String entity) {
            this.entity = entity;
        }

        public long getFamilyId() {
            return familyId;
        }

        public void setFamilyId(long familyId) {
            this.familyId = familyId;
        }

        public int getGoal() {
            return goal;
        }

        public void setGoal(int goal) {
            this.goal = goal;
        }

        public int getGroupId() {
            return groupId;
        }

        public void setGroupId(int groupId) {
            this.groupId = groupId;
        }

        public String getGroupName() {
            return groupName;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        public String getHasBigSon() {
            return hasBigSon;
        }

        public void setHasBigSon(String hasBigSon) {
            this.hasBigSon = hasBigSon;
        }

        public String getHasBloodFat() {
            return hasBloodFat;
        }

        public void setHasBloodFat(String hasBloodFat) {
            this.hasBloodFat = hasBloodFat;
        }

        public int getHasDoctor() {
            return hasDoctor;
        }

        public void setHasDoctor(int hasDoctor) {
            this.hasDoctor = hasDoctor;
        }

        public String getHasFixedDoctor() {
            return hasFixedDoctor;
        }

        public void setHasFixedDoctor(String hasFixedDoctor) {
            this.hasFixedDoctor = hasFixedDoctor;
        }

        public String getHasHeartDisease() {
            return hasHeartDisease;
        }

        public void setHasHeartDisease(String hasHeartDisease) {
            this.hasHeartDisease = hasHeartDisease;
        }

        public String getHasHypertension() {
            return hasHypertension;
        }

        public void setHasHypertension(String hasHypertension) {
            this.hasHypertension = hasHypertension;
        }

        public int getHasMachine() {
            return hasMachine;
        }

        public void setHasMachine(int hasMachine) {
            this.hasMachine = hasMachine;
        }

        public String getHasOtherDisease() {
            return hasOtherDisease;
        }

        public void setHasOtherDisease(String hasOtherDisease) {
            this.hasOtherDisease = hasOtherDisease;
        }

        public String getHasStroke() {
            return hasStroke;
        }

        public void setHasStroke(String hasStroke) {
            this.hasStroke = hasStroke;
        }

        public String getHasSugger() {
            return hasSugger;
        }

        public void setHasSugger(String hasSugger) {
            this.hasSugger = hasSugger;
        }

        public String getHasSuggerTime() {
            return hasSuggerTime;
        }

        public void setHasSuggerTime(String hasSuggerTime) {
            this.hasSuggerTime = hasSuggerTime;
        }

        public String getHead_image_url() {
            return head_image_url;
        }

        public void setHead_image_url(String head_image_url) {
            this.head_image_url = head_image_url;
        }

        public String getHeartDiseaseMem() {
            return heartDiseaseMem;
        }

        public void setHeartDiseaseMem(String heartDiseaseMem) {
            this.heartDiseaseMem = heartDiseaseMem;
        }

        public String getHypertensionMem() {
            return hypertensionMem;
        }

        public void setHypertensionMem(String hypertensionMem) {
            this.hypertensionMem = hypertensionMem;
        }

        public String getHypertensionTime() {
            return hypertensionTime;
        }

        public void setHypertensionTime(String hypertensionTime) {
            this.hypertensionTime = hypertensionTime;
        }

        public String getIdCard() {
            return idCard;
        }

        public void setIdCard(String idCard) {
            this.idCard = idCard;
        }

        public String getInsertDt() {
            return insertDt;
        }

        public void setInsertDt(String insertDt) {
            this.insertDt = insertDt;
        }

        public int getInsertUserId() {
            return insertUserId;
        }

        public void setInsertUserId(int insertUserId) {
            this.insertUserId = insertUserId;
        }

        public int getIsBigOverSugar() {
            return isBigOverSugar;
        }

        public void setIsBigOverSugar(int isBigOverSugar) {
            this.isBigOverSugar = isBigOverSugar;
        }

        public int getIsValid() {
            return isValid;
        }

        public void setIsValid(int isValid) {
            this.isValid = isValid;
        }

        public String getLoginDt() {
            return loginDt;
        }

        public void setLoginDt(String loginDt) {
            this.loginDt = loginDt;
        }

        public String getMarry() {
            return marry;
        }

        public void setMarry(String marry) {
            this.marry = marry;
        }

        public String getMarryText() {
            return marryText;
        }

        public void setMarryText(String marryText) {
            this.marryText = marryText;
        }

        public String getMedicalPayFlag() {
            return medicalPayFlag;
        }

        public void setMedicalPayFlag(String medicalPayFlag) {
            this.medicalPayFlag = medicalPayFlag;
        }

        public String getMedicalPayFlagText() {
            return medicalPayFlagText;
        }

        public void setMedicalPayFlagText(String medicalPayFlagText) {
            this.medicalPayFlagText = medicalPayFlagText;
        }

        public String getMemberBmi() {
            return memberBmi;
        }

        public void setMemberBmi(String memberBmi) {
            this.memberBmi = memberBmi;
        }

        public String getMemberHeight() {
            return memberHeight;
        }

        public void setMemberHeight(String memberHeight) {
            this.memberHeight = memberHeight;
        }

        /**
         * Returns 0 when setMemberId was never called, because the long field defaults to zero.
         */
        public long getMemberId() {
            return memberId;
        }

        public void setMemberId(long memberId) {
            this.memberId = memberId;
        }

        public String getMemberName() {
            return memberName;
        }

        public void setMemberName(String memberName) {
            this.memberName = memberName;
        }

        public String getMemberType() {
            return memberType;
        }

        public void setMemberType(String memberType) {
            this.memberType = memberType;
        }

        public String getMemberWeight() {
            return memberWeight;
        }

        public void setMemberWeight(String memberWeight) {
            this.memberWeight = memberWeight;
        }

        public String getModifyDt() {
            return modifyDt;
        }

        public void setModifyDt(String modifyDt) {
            this.modifyDt = modifyDt;
        }

        public int getModifyUserId() {
            return modifyUserId;
        }

        public void setModifyUserId(int modifyUserId) {
            this.modifyUserId = modifyUserId;
        }

        public String getNextHbalcDate() {
            return nextHbalcDate;
        }

        public void setNextHbalcDate(String nextHbalcDate) {
            this.nextHbalcDate = nextHbalcDate;
        }

        public int getOverdue() {
            return overdue;
        }

        public void setOverdue(int overdue) {
            this.overdue = overdue;
        }

        public int getOwnerId() {
            return ownerId;
        }

        public void setOwnerId(int ownerId) {
            this.ownerId = ownerId;
        }

        public int getPackage_id() {
            return package_id;
        }

        public void setPackage_id(int package_id) {
            this.package_id = package_id;
        }

        public int getPayStatus() {
            return payStatus;
        }

        public void setPayStatus(int payStatus) {
            this.payStatus = payStatus;
        }

        public String getPicPath() {
            return picPath;
        }

        public void setPicPath(String picPath) {
            this.picPath = picPath;
        }

        public String getPicPathS() {
            return picPathS;
        }

        public void setPicPathS(String picPathS) {
            this.picPathS = picPathS;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public String getPlatForm() {
            return platForm;
        }

        public void setPlatForm(String platForm) {
            this.platForm = platForm;
        }

        public String getPregnancyCycle() {
            return pregnancyCycle;
        }

        public void setPregnancyCycle(String pregnancyCycle) {
            this.pregnancyCycle = pregnancyCycle;
        }

        public String getProfession() {
            return profession;
        }

        public void setProfession(String profession) {
            this.profession = profession;
        }

        public String getProfessionText() {
            return professionText;
        }

        public void setProfessionText(String professionText) {
            this.professionText = professionText;
        }

        public String getRelation() {
            return relation;
        }

        public void setRelation(String relation) {
            this.relation = relation;
        }

        public String getRelationText() {
            return relationText;
        }

        public void setRelationText(String relationText) {
            this.relationText = relationText;
        }

        public String getRelativesBloodFat() {
            return relativesBloodFat;
        }

        public void setRelativesBloodFat(String relativesBloodFat) {
            this.relativesBloodFat = relativesBloodFat;
        }

        public String getRelativesHeartDisease() {
            return relativesHeartDisease;
        }

        public void setRelativesHeartDisease(String relativesHeartDisease) {
            this.relativesHeartDisease = relativesHeartDisease;
        }

        public String getRelativesHypertension() {
            return relativesHypertension;
        }

        public void setRelativesHypertension(String relativesHypertension) {
            this.relativesHypertension = relativesHypertension;
        }

        public String getRelativesStroke() {
            return relativesStroke;
        }

        public void setRelativesStroke(String relativesStroke) {
            this.relativesStroke = relativesStroke;
        }

        public String getRelativesSugger() {
            return relativesSugger;
        }

        public void setRelativesSugger(String relativesSugger) {
            this.relativesSugger = relativesSugger;
        }

        public String getRemarkContent() {
            return remarkContent;
        }

        public void setRemarkContent(String remarkContent) {
            this.remarkContent = remarkContent;
        }

        public String getRetinopathy() {
            return retinopathy;
        }

        public void setRetinopathy(String retinopathy) {
            this.retinopathy = retinopathy;
        }

        public int getSex() {
            return sex;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public int getSid() {
            return sid;
        }

        public void setSid(int sid) {
            this.sid = sid;
        }

        public String getSmoke() {
            return smoke;
        }

        public void setSmoke(String smoke) {
            this.smoke = smoke;
        }

        public String getSportNum() {
            return sportNum;
        }

        public void setSportNum(String sportNum) {
            this.sportNum = sportNum;
        }

        public String getSportTime() {
            return sportTime;
        }

        public void setSportTime(String sportTime) {
            this.sportTime = sportTime;
        }

        public String getSportType() {
            return sportType;
        }

        public void setSportType(String sportType) {
            this.sportType = sportType;
        }

        public String getStrokeMem() {
            return strokeMem;
        }

        public void setStrokeMem(String strokeMem) {
            this.strokeMem = strokeMem;
        }

        public String getSugarType() {
            return sugarType;
        }

        public void setSugarType(String sugarType) {
            this.sugarType = sugarType;
        }

        public String getSuggerMem() {
            return suggerMem;
        }

        public void setSuggerMem(String suggerMem) {
            this.suggerMem = suggerMem;
        }

        public String getSymptomsDiabetes() {
            return symptomsDiabetes;
        }

        public void setSymptomsDiabetes(String symptomsDiabetes) {
            this.symptomsDiabetes = symptomsDiabetes;
        }

        public String getSymptomsDiabetesType() {
            return symptomsDiabetesType;
        }

        public void setSymptomsDiabetesType(String symptomsDiabetesType) {
            this.symptomsDiabetesType = symptomsDiabetesType;
        }

        public long getUserId() {
            return userId;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }

        public String getUserNo() {
            return userNo;
        }

        public void setUserNo(String userNo) {
            this.userNo = userNo;
        }

        public String getUserPhone() {
            return userPhone;
        }

        public void setUserPhone(String userPhone) {
            this.userPhone = userPhone;
        }
    }

    /**
     * MemberListBean describes one element of memberList. It repeats ten field names from
     * MemberBean and adds paramCode, but the two classes share no supertype, so code written for
     * one does not accept the other.
     */
    public static class MemberListBean {

        private String callreason;
        private int coordinator;
        private int isBigOverSugar;
        private long memberId;
        /**
         * memberName is the one field SugarSelectAdapter reads; getView passes it to
         * TextView.setText as is, including when it is null.
         */
        private String memberName;
        /**
         * paramCode exists only in this class, and nothing here constrains its value.
         */
        private String paramCode;
        private String picPath;
        private String birthday;
        private String picPathS;
        private String picUrl;
        /**
         * relation has no companion relationText here, unlike in MemberBean.
         */
        private String relation;

        public String getParamCode() {
            return paramCode;
        }

        public void setParamCode(String paramCode) {
            this.paramCode = paramCode;
        }

        public String getPicPath() {
            return picPath;
        }

        public void setPicPath(String picPath) {
            this.picPath = picPath;
        }

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public String getPicPathS() {
            return picPathS;
        }

        public void setPicPathS(String picPathS) {
            this.picPathS = picPathS;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public String getRelation() {
            return relation;
        }

        public void setRelation(String relation) {
            this.relation = relation;
        }

        /**
         * Returns 0 for an entry whose id was never set, so 0 cannot serve as a marker distinct
         * from an unset id.
         */
        public long getMemberId() {
            return memberId;
        }

        public void setMemberId(long memberId) {
            this.memberId = memberId;
        }

        public String getMemberName() {
            return memberName;
        }

        public void setMemberName(String memberName) {
            this.memberName = memberName;
        }

        public int getCoordinator() {
            return coordinator;
        }

        public void setCoordinator(int coordinator) {
            this.coordinator = coordinator;
        }

        public int getIsBigOverSugar() {
            return isBigOverSugar;
        }

        public void setIsBigOverSugar(int isBigOverSugar) {
            this.isBigOverSugar = isBigOverSugar;
        }

        public String getCallreason() {
            return callreason;
        }

        /**
         * Stores callreason as given, including null; like every setter in this file, it changes
         * no other field.
         */
        public void setCallreason(String callreason) {
            this.callreason = callreason;
        }


    }
}

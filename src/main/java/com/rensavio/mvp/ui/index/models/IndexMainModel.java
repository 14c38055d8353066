/*
 * Holds the data for one index screen in memory: two string values, one member record, a list of
 * paired left/right log rows, and a group of link lists. Every type is a plain mutable holder. No
 * method computes, validates or converts anything, so each field reads back exactly what was last
 * set, or null or 0 if it was never set. Getters return the stored object or list itself, and
 * setters keep the caller's reference, so the model and whoever filled it share the same
 * instances. Every class implements Serializable, so a whole instance with its nested graph can be
 * written with Java serialization.
 */
package com.rensavio.mvp.ui.index.models;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class shape. Adding, removing
 * or retyping a field changes that value, and previously serialized copies then fail to
 * deserialize with InvalidClassException. The same rule applies separately to each nested class
 * below.
 */
public class IndexMainModel implements Serializable {


    /**
     * downValue and highValue are plain text and nothing here ties them together or checks their
     * order. Code that compares them must parse both and handle null or non-numeric text. As
     * strings, "10.0" sorts before "7.8", so they only compare correctly after conversion to
     * numbers.
     */
    private String downValue;
    private String highValue;
    /**
     * member, log and sugarMap all start as null, and no constructor or method fills them. A
     * consumer that walks into member.getMemberName() or sugarMap.getSugar() must null-check each
     * level first.
     */
    private MemberBean member;
    /**
     * Java serialization of this field succeeds only if the runtime List implementation is itself
     * serializable, as ArrayList is. Any element types it holds must be serializable as well,
     * which LogBean is.
     */
    private List<LogBean> log;
    private SugarMapBean sugarMap;

    /**
     * Returns null until setDownValue is called; the stored text is never trimmed or normalised.
     */
    public String getDownValue() {
        return downValue;
    }

    public void setDownValue(String downValue) {
        this.downValue = downValue;
    }

    public String getHighValue() {
        return highValue;
    }

    public void setHighValue(String highValue) {
        this.highValue = highValue;
    }

    public MemberBean getMember() {
        return member;
    }

    public void setMember(MemberBean member) {
        this.member = member;
    }

    /**
     * Returns the live list, not a copy, so adding or removing rows through the result changes
     * this model's content directly.
     */
    public List<LogBean> getLog() {
        return log;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list show up
     * here too. Passing null is accepted, and getLog then returns null.
     */
    public void setLog(List<LogBean> log) {
        this.log = log;
    }

    /**
     * Returns the shared nested object; setting its lists through this reference changes the model
     * in place.
     */
    public SugarMapBean getSugarMap() {
        return sugarMap;
    }

    public void setSugarMap(SugarMapBean sugarMap) {
        this.sugarMap = sugarMap;
    }

    /**
     * A flat record of one member's attributes, each held in its own field with a matching getter
     * and setter and no logic between them. Date-like values such as birthday, insertDt, loginDt
     * and modifyDt are strings, so their format is whatever the supplier used and nothing here
     * parses or checks them.
     */
    public static class MemberBean implements Serializable {

        /**
         * None of these fields is marked transient, so every one is written whenever the enclosing
         * model is serialized, including idCard, userPhone and address.
         */
        private String address;
        private String birthday;
        private String bloodFatMem;
        private String bloodFatTime;
        private String bloodType;
        private String callreason;
        private String conditionLevel;
        /**
         * Primitive int fields such as coordinator default to 0 when never set, so an explicit 0
         * cannot be told apart from an absent value. String fields default to null instead.
         */
        private int coordinator;
        private int createMemberId;
        private String crmRemark;
        private String crmRemarkDoc;
        private String crmRemarkReturnPhone;
        /**
         * default_head_image_url and head_image_url are independent fields, and nothing here
         * chooses between them. The same holds for picPath, picPathS and picUrl.
         */
        private String default_head_image_url;
        /**
         * The accessors keep this exact spelling (getDefualtLogin). Java serialization matches
         * fields by name, so renaming the field means older serialized data no longer fills it.
         */
        private int defualtLogin;
        private String describe;
        private String diabeticFoot;
        private String drink;
        /**
         * eduLevel and eduLevelText are stored independently, and setting one never updates the
         * other. The same holds for marry/marryText, medicalPayFlag/medicalPayFlagText,
         * profession/professionText and relation/relationText. A caller that changes a code must
         * also set its text counterpart if both are shown.
         */
        private String eduLevel;
        private String eduLevelText;
        private String entity;
        /**
         * Identifier widths differ. familyId, memberId and userId are long, while createMemberId,
         * groupId, insertUserId, modifyUserId and ownerId are int. Casting a long id into one of
         * the int fields wraps it: for example, 2147483648L becomes -2147483648.
         */
        private long familyId;
        private int goal;
        private int groupId;
        private String groupName;
        private String hasBigSon;
        /**
         * Flag-like fields use two types. hasBloodFat and most other has-fields are String, while
         * hasDoctor, hasMachine, isBigOverSugar and isValid are int. Each must be compared by its
         * own type: equals for the strings and == for the ints.
         */
        private String hasBloodFat;
        private int hasDoctor;
        private String hasFixedDoctor;
        private String hasHeartDisease;
        private String hasHypertension;
        private int hasMachine;
        private String hasOtherDisease;
        private String hasStroke;
        private String hasSugger;
        private String hasSuggerTime;
        private String head_image_url;
        private String heartDiseaseMem;
        private String hypertensionMem;
        private String hypertensionTime;
        private String idCard;
        private String insertDt;
        private int insertUserId;
        private int isBigOverSugar;
        private int isValid;
        private String loginDt;
        private String marry;
        private String marryText;
        private String medicalPayFlag;
        private String medicalPayFlagText;
        /**
         * memberBmi, memberHeight and memberWeight are all strings, and no method derives one from
         * the others. Changing height or weight leaves memberBmi untouched until setMemberBmi is
         * called.
         */
        private String memberBmi;
        private String memberHeight;
        private long memberId;
        private String memberName;
        private String memberType;
        private String memberWeight;
        private String modifyDt;
        private int modifyUserId;
        private int overdue;
        private int ownerId;
        private int package_id;
        private int payStatus;
        private String picPath;
        private String picPathS;
        private String picUrl;
        private String platForm;
        private String profession;
        private String professionText;
        private String relation;
        private String relationText;
        private String relativesBloodFat;
        private String relativesHeartDisease;
        private String relativesHypertension;
        private String relativesStroke;
        private String relativesSugger;
        private String remarkContent;
        private String retinopathy;
        /**
         * sex is an int that defaults to 0, so an unset value reads the same as an explicit 0.
         */
        private int sex;
        private int sid;
        private String smoke;
        private String sportNum;
        private String sportTime;
        private String sportType;
        private String strokeMem;
        private String sugarType;
        private String suggerMem;
        private String symptomsDiabetes;
        private String symptomsDiabetesType;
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

        public int getCreateMemberId() {
            return createMemberId;
        }

        public void setCreateMemberId(int createMemberId) {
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

        /**
         * Returns the stored text unchanged; no masking or format check happens here.
         */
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

        /**
         * Returns whatever string was last set, which may be null or text that does not parse as a
         * number.
         */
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
         * Returns the long member id. It is 0 until set, so 0 cannot signal "no member" separately
         * from an unset field.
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

        /**
         * Like memberId and familyId, userId is long. Copying it into an int field elsewhere would
         * lose the high bits for values above 2147483647.
         */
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
            // Stores the value as given, with no trimming or validation.
            this.userPhone = userPhone;
        }
    }

    /**
     * Groups five lists. Their element types each hold the same two string fields, canvas_url and
     * his_url, but they are distinct classes. That means a List<BmiBean> cannot be passed to
     * setSugar or setHba1c without conversion. Any list may be null or empty, and calling get(0)
     * on an empty one throws IndexOutOfBoundsException.
     */
    public static class SugarMapBean implements Serializable {
        private List<AllBean> all;
        /**
         * The underscore spelling carries through to getBlood_pressure and setBlood_pressure. Java
         * serialization matches on this field name.
         */
        private List<BloodPressureBean> blood_pressure;
        private List<BmiBean> bmi;
        private List<Hba1cBean> hba1c;
        private List<SugarBean> sugar;

        /**
         * As with the outer model, these getters hand back the stored list itself, and the setters
         * keep the caller's reference.
         */
        public List<Hba1cBean> getHba1c() {
            return hba1c;
        }

        public void setHba1c(List<Hba1cBean> hba1c) {
            this.hba1c = hba1c;
        }

        public List<BmiBean> getBmi() {
            return bmi;
        }

        public void setBmi(List<BmiBean> bmi) {
            this.bmi = bmi;
        }

        public List<BloodPressureBean> getBlood_pressure() {
            return blood_pressure;
        }

        public void setBlood_pressure(List<BloodPressureBean> blood_pressure) {
            this.blood_pressure = blood_pressure;
        }

        public List<AllBean> getAll() {
            return all;
        }

        public void setAll(List<AllBean> all) {
            this.all = all;
        }

        public List<SugarBean> getSugar() {
            return sugar;
        }

        public void setSugar(List<SugarBean> sugar) {
            this.sugar = sugar;
        }

        /**
         * Holds one pair of URL strings. Nothing checks that they are non-null or well-formed
         * before a consumer uses them.
         */
        public static class SugarBean implements Serializable {

            private String canvas_url;
            private String his_url;

            public String getHis_url() {
                return his_url;
            }

            public void setHis_url(String his_url) {
                this.his_url = his_url;
            }

            public String getCanvas_url() {
                return canvas_url;
            }

            public void setCanvas_url(String canvas_url) {
                this.canvas_url = canvas_url;
            }

        }

        /**
         * Has the same two fields as the other element types, but the classes share no parent. If
         * code treats them alike, a field added to one must be added to each of them by hand.
         */
        public static class AllBean implements Serializable {
            private String canvas_url;
            private String his_url;

            public String getHis_url() {
                return his_url;
            }

            public void setHis_url(String his_url) {
                this.his_url = his_url;
            }

            public String getCanvas_url() {
                return canvas_url;
            }

            public void setCanvas_url(String canvas_url) {
                this.canvas_url = canvas_url;
            }
        }

        /**
         * Same two-string shape as SugarBean. A value read from here can only go into another
         * element type by copying both fields across.
         */
        public static class BloodPressureBean implements Serializable {
            private String canvas_url;
            private String his_url;

            public String getHis_url() {
                return his_url;
            }

            public void setHis_url(String his_url) {
                this.his_url = his_url;
            }

            public String getCanvas_url() {
                return canvas_url;
            }

            public void setCanvas_url(String canvas_url) {
                this.canvas_url = canvas_url;
            }
        }

        /**
         * Same two-string shape again. Its list is reached only through getBmi and setBmi.
         */
        public static class BmiBean implements Serializable {
            private String canvas_url;
            private String his_url;

            public String getHis_url() {
                return his_url;
            }

            public void setHis_url(String his_url) {
                this.his_url = his_url;
            }

            public String getCanvas_url() {
                return canvas_url;
            }

            public void setCanvas_url(String canvas_url) {
                this.canvas_url = canvas_url;
            }
        }

        /**
         * The last of the five element types, with the same canvas_url and his_url pair and no
         * other state.
         */
        public static class Hba1cBean implements Serializable {
            private String canvas_url;
            private String his_url;

            public String getHis_url() {
                return his_url;
            }

            public void setHis_url(String his_url) {
                this.his_url = his_url;
            }

            public String getCanvas_url() {
                return canvas_url;
            }

            public void setCanvas_url(String canvas_url) {
                this.canvas_url = canvas_url;
            }
        }


    }

    /**
     * One row with two sides, left and right. Each side has its own param log id, rate, code,
     * status, title and value. The row also has position, isCenter and a single unit. Swapping the
     * sides means moving all six pairs together; moving only some leaves a row whose left and
     * right data no longer belong together.
     */
    public static class LogBean implements Serializable {

        /**
         * The explicit 0 equals Java's default for long, so a new LogBean reports 0 for both ids
         * until they are set. Java deserialization restores these fields from the stream rather
         * than running this initializer.
         */
        private long rightParamLogId = 0;
        private long leftParamLogId = 0;
        /**
         * Rates are stored as strings with no format enforced. A consumer that turns them into
         * numbers must handle null or non-numeric text.
         */
        private String leftRate;
        private String rightRate;
        /**
         * isCenter and position are plain ints that default to 0. Nothing limits their range or
         * checks position against the row's index in the log list.
         */
        private int isCenter;
        private String leftCode;
        private int leftStatus;
        private String leftTitle;
        private String leftValue;
        private int position;
        private String rightCode;
        private int rightStatus;
        private String rightTitle;
        private String rightValue;
        /**
         * There is one unit per row, so both the left and right values are read with the same
         * unit.
         */
        private String unit;

        public long getRightParamLogId() {
            return rightParamLogId;
        }

        public void setRightParamLogId(long rightParamLogId) {
            this.rightParamLogId = rightParamLogId;
        }

        public long getLeftParamLogId() {
            return leftParamLogId;
        }

        public void setLeftParamLogId(long leftParamLogId) {
            this.leftParamLogId = leftParamLogId;
        }

        public String getLeftRate() {
            return leftRate;
        }

        public String getRightRate() {
            return rightRate;
        }


        public void setLeftRate(String leftRate) {
            this.leftRate = leftRate;
        }

        public void setRightRate(String rightRate) {
            this.rightRate = rightRate;
        }


        public int getIsCenter() {
            return isCenter;
        }

        public void setIsCenter(int isCenter) {
            this.isCenter = isCenter;
        }

        public String getLeftCode() {
            return leftCode;
        }

        public void setLeftCode(String leftCode) {
            this.leftCode = leftCode;
        }

        /**
         * Status values are ints that default to 0, so an unset status reads the same as a status
         * of 0.
         */
        public int getLeftStatus() {
            return leftStatus;
        }

        public void setLeftStatus(int leftStatus) {
            this.leftStatus = leftStatus;
        }

        public String getLeftTitle() {
            return leftTitle;
        }

        public void setLeftTitle(String leftTitle) {
            this.leftTitle = leftTitle;
        }

        public String getLeftValue() {
            return leftValue;
        }

        public void setLeftValue(String leftValue) {
            this.leftValue = leftValue;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public String getRightCode() {
            return rightCode;
        }

        public void setRightCode(String rightCode) {
            this.rightCode = rightCode;
        }

        public int getRightStatus() {
            return rightStatus;
        }

        public void setRightStatus(int rightStatus) {
            this.rightStatus = rightStatus;
        }

        public String getRightTitle() {
            return rightTitle;
        }

        public void setRightTitle(String rightTitle) {
            this.rightTitle = rightTitle;
        }

        public String getRightValue() {
            return rightValue;
        }

        public void setRightValue(String rightValue) {
            this.rightValue = rightValue;
        }

        public String getUnit() {
            return unit;
        }

        /**
         * Stores the unit as given; null is accepted, and getUnit then returns null.
         */
        public void setUnit(String unit) {
            this.unit = unit;
        }
    }
}

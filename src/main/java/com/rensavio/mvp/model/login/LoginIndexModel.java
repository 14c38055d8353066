/*
 * Holds the result of a login as a plain mutable object: a logged-in flag, an int login type, a
 * guest marker, a password and one nested MemberBean carrying the member's stored profile. Each
 * field, at both levels, has one getter that returns it and one setter that assigns it, with no
 * checks, conversion or derived values, so a value reads back exactly as last set. Fields never
 * set keep Java defaults: false for the boolean, 0 for int and long fields, and null for Strings
 * and for member.
 */
package com.rensavio.mvp.model.login;

import java.io.Serializable;

public class LoginIndexModel implements Serializable {


    /**
     * False until setIfLogin(true) is called; nothing in this class sets it from member or
     * password, so a non-null member does not by itself make this true.
     */
    private boolean ifLogin;
    /**
     * Raw int with no range check; an unset model reports 0, which a caller cannot tell apart from
     * an explicit setLoginType(0).
     */
    private int loginType;
    /**
     * A String rather than a boolean despite the name, so callers must compare its text and handle
     * null, which is its value until setIsGuest is called.
     */
    private String isGuest;
    /**
     * Plain String field with no encoding or transformation here; whatever setPassword receives,
     * including null or empty, is what getPassword returns.
     */
    private String password;
    /**
     * Null until setMember is called, so readers of getMember must check for null before reaching
     * any profile field.
     */
    private MemberBean member;
    /**
     * Returns the stored value unchanged; null if setPassword was never called.
     */
    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Boolean getter uses the is prefix, so the property is read through isIfLogin rather than
     * getIfLogin.
     */
    public boolean isIfLogin() {
        return ifLogin;
    }

    public void setIfLogin(boolean ifLogin) {
        this.ifLogin = ifLogin;
    }

    /**
     * Returns the raw String, null when unset; it is never converted to a boolean here.
     */
    public String getIsGuest() {
        return isGuest;
    }

    public void setIsGuest(String isGuest) {
        this.isGuest = isGuest;
    }

    /**
     * Returns 0 when setLoginType has not been called.
     */
    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    /**
     * Returns the same MemberBean instance that was stored, not a copy, so changes made through it
     * are seen by every holder of this model.
     */
    public MemberBean getMember() {
        return member;
    }

    /**
     * Stores the reference as given: a null argument clears the member, and later edits to the
     * passed bean show through getMember.
     */
    public void setMember(MemberBean member) {

        this.member = member;
    }

    /**
     * Profile record for one member, declared as a static nested class so it can be created
     * without an enclosing LoginIndexModel. It has only the implicit no-argument constructor, so
     * every field starts at its Java default and is filled one setter at a time; no field is final
     * and none is computed from another.
     */
    public static class MemberBean {
        /**
         * userId and familyId are the only long fields; every other numeric identifier below is an
         * int, so values beyond the int range fit only in these two.
         */
        private long userId;
        /**
         * A String, unlike the long userId above; the two are stored separately and nothing here
         * keeps them consistent.
         */
        private String memberId;
        private String memberName;
        private String userNo;
        private String userPhone;
        private String sex;
        private String address;
        private long familyId;
        /**
         * Plain int that stays 0 when never set.
         */
        private int sid;
        /**
         * picPath, picPathS and picUrl are three independent Strings; setting one does not fill or
         * change the others.
         */
        private String picPath;
        private String picPathS;
        private String picUrl;
        private String platForm;
        /**
         * Each group below is a set of loose Strings: the hypertension and bloodFat groups have a
         * has flag, a Mem field and a Time field, the sugger group names its time field
         * hasSuggerTime, the stroke and heartDisease groups have only a flag and a Mem field, and
         * hasOtherDisease stands alone. No field in a group is checked against the others, so a
         * flag and its details can disagree.
         */
        private String hasHypertension;
        private String hypertensionMem;
        private String hypertensionTime;
        private String hasSugger;
        private String suggerMem;
        private String hasSuggerTime;
        private String hasBloodFat;
        private String bloodFatMem;
        private String bloodFatTime;
        private String hasStroke;
        private String strokeMem;
        private String hasHeartDisease;
        private String heartDiseaseMem;
        private String hasOtherDisease;
        /**
         * sportTime, sportType and sportNum are Strings, so any numeric value arrives as text and
         * has to be parsed by the caller.
         */
        private String sportTime;
        private String sportType;
        private String sportNum;
        /**
         * smoke and drink accept any String; no set of allowed values is enforced here.
         */
        private String smoke;
        private String drink;
        /**
         * insertDt, modifyDt, loginDt and birthday are all kept as Strings; no date parsing or
         * format check happens in this class, so an unparseable value is stored and returned as
         * is.
         */
        private String insertDt;
        /**
         * insertUserId and modifyUserId are int while userId is long, so copying a userId into
         * either needs a narrowing cast that drops high bits for values above the int range.
         */
        private int insertUserId;
        private String modifyDt;
        private int modifyUserId;
        /**
         * isBigOverSugar, coordinator and callreason are int codes with no value range enforced
         * here; all three report 0 until set.
         */
        private int isBigOverSugar;
        private int coordinator;
        private int callreason;
        /**
         * crmRemark, crmRemarkDoc and crmRemarkReturnPhone are separate Strings; each setter
         * replaces only its own field.
         */
        private String crmRemark;
        private String crmRemarkDoc;
        private String crmRemarkReturnPhone;
        /**
         * default_head_image_url and head_image_url keep their underscore spelling in their
         * accessors (getDefault_head_image_url, getHead_image_url); nothing here falls back from
         * one to the other when head_image_url is null.
         */
        private String default_head_image_url;
        private String head_image_url;
        /**
         * Name used exactly as spelled; its accessors are getDefualtLogin and setDefualtLogin, so
         * a rename must change the field and both methods together.
         */
        private int defualtLogin;
        /**
         * int with no range check; 0 until setGoal is called.
         */
        private int goal;
        private String sugarType;
        private String describe;
        /**
         * memberWeight, memberHeight and memberBmi are independent Strings: memberBmi is not
         * computed from the other two, so after changing weight or height the caller must also
         * call setMemberBmi or the old value stays.
         */
        private String memberWeight;
        private String memberHeight;
        private String memberBmi;
        private String medicalPayFlag;
        private String groupName;
        private String birthday;
        /**
         * Code and text come in pairs here and below (eduLevel and eduLevelText, marry and
         * marryText, medicalPayFlag and medicalPayFlagText, profession and professionText,
         * relation and relationText); each half has its own setter, so updating a code leaves its
         * text unchanged until the matching text setter is also called.
         */
        private String eduLevel;
        private String eduLevelText;
        private String marry;
        private String marryText;
        private String medicalPayFlagText;
        private String profession;
        private String professionText;
        /**
         * groupId (int) and groupName (String) are stored apart; setting one neither looks up nor
         * changes the other.
         */
        private int groupId;
        /**
         * ownerId and createMemberId are plain ints that report 0 until set.
         */
        private int ownerId;
        private String remarkContent;
        private String entity;
        private int createMemberId;
        /**
         * overdue, hasDoctor, payStatus, hasMachine and isValid are int fields with no fixed set
         * of values; a bean built without setting them reports 0 for each.
         */
        private int overdue;
        private int hasDoctor;
        private int payStatus;
        /**
         * A String, unlike the int hasDoctor above, so the two need different kinds of comparison.
         */
        private String hasFixedDoctor;
        private int hasMachine;
        /**
         * The underscore carries into getPackage_id and setPackage_id.
         */
        private int package_id;
        private int isValid;
        private String diabeticFoot;
        private String hasBigSon;
        private String relation;
        private String relationText;
        /**
         * The relatives fields parallel the member's own has fields by name but are separate
         * Strings; nothing copies or compares values between the two sets.
         */
        private String relativesHypertension;
        private String relativesSugger;
        private String relativesBloodFat;
        private String relativesStroke;
        private String relativesHeartDisease;
        /**
         * conditionLevel, symptomsDiabetes and symptomsDiabetesType are unchecked Strings, null
         * until set.
         */
        private String conditionLevel;
        private String symptomsDiabetes;
        private String symptomsDiabetesType;
        private String bloodType;
        /**
         * Stored and returned exactly as given, with no format check or masking in this class.
         */
        private String idCard;
        private String retinopathy;
        private String memberType;
        private String loginDt;

        /**
         * Accessors below are listed alphabetically by property name rather than in field order;
         * each getter returns its field and each setter overwrites it with no check.
         */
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

        public int getCallreason() {
            return callreason;
        }

        public void setCallreason(int callreason) {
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

        /**
         * Returns the long familyId, 0 when never set.
         */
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

        /**
         * Getter name follows the field hasSuggerTime, so it carries the has prefix unlike
         * getHypertensionTime and getBloodFatTime.
         */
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

        /**
         * Returns memberBmi exactly as last set, even if memberWeight or memberHeight changed
         * afterwards.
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

        public String getMemberId() {
            return memberId;
        }

        public void setMemberId(String memberId) {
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

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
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
         * Returns the long userId; storing it in an int field such as insertUserId requires
         * narrowing it.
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
            this.userPhone = userPhone;
        }
    }
}

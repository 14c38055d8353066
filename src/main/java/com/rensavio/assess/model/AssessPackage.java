/*
 * Plain record of a member package: owner ids, person name and photo, and two counts.
 */
package com.rensavio.assess.model;

public class AssessPackage {
    public String ownerId;
    public String packageOwnerId;
    public String perRealPhoto;
    public String perName;
    public String packageName;
    public String memberPackageId;
    public int leaveNum;
    public int tellNum;
}

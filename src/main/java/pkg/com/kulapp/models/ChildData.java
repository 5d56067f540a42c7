/*
 * Describes one child and the parent contact numbers tied to it, exposing most fields both
 * directly as public fields and through getters and setters that do nothing beyond reading or
 * assigning.
 */
package pkg.com.kulapp.models;

public class ChildData {

    /**
     * The public fields can be written without the setters; both paths reach the same storage, so
     * either may be used.
     */
    public String sid;
    public String childFirstName;
    public String childMiddleName;
    public String childLastName;
    public String childDob;
    public String childSchoolName;
    /**
     * These two public fields and the private parentEmergancyContact1 and parentEmergancyContact2
     * below are four separate fields: a value set through setParentEmergencyContact1 is not seen
     * by getParentEmergancyContact1.
     */
    public String parentEmergencyContact1;
    public String parentEmergencyContact2;
    public String childParentName;
    /**
     * Private fields with no public counterpart, so only their accessors reach them; like every
     * field here they start null.
     */
    private String contact;
    private String parentEmergancyContact1;
    private String parentEmergancyContact2;
    private String groupId;
    private String localProfilePath;

    public String getLocalProfilePath() {
        return localProfilePath;
    }

    public void setLocalProfilePath(String localProfilePath) {
        this.localProfilePath = localProfilePath;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    /**
     * Reads the private field spelled with "Emergancy", not the public one.
     */
    public String getParentEmergancyContact1() {
        return parentEmergancyContact1;
    }

    public void setParentEmergancyContact1(String parentEmergancyContact1) {
        this.parentEmergancyContact1 = parentEmergancyContact1;
    }

    public String getParentEmergancyContact2() {
        return parentEmergancyContact2;
    }

    public void setParentEmergancyContact2(String parentEmergancyContact2) {
        this.parentEmergancyContact2 = parentEmergancyContact2;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getChildFirstName() {
        return childFirstName;
    }

    public void setChildFirstName(String childFirstName) {
        this.childFirstName = childFirstName;
    }

    public String getChildMiddleName() {
        return childMiddleName;
    }

    public void setChildMiddleName(String childMiddleName) {
        this.childMiddleName = childMiddleName;
    }

    public String getChildLastName() {
        return childLastName;
    }

    public void setChildLastName(String childLastName) {
        this.childLastName = childLastName;
    }

    public String getChildDob() {
        return childDob;
    }

    public void setChildDob(String childDob) {
        this.childDob = childDob;
    }

    public String getChildSchoolName() {
        return childSchoolName;
    }

    public void setChildSchoolName(String childSchoolName) {
        this.childSchoolName = childSchoolName;
    }

    /**
     * Reads the public field spelled with "Emergency"; the two similarly named getters return
     * different stored values.
     */
    public String getParentEmergencyContact1() {
        return parentEmergencyContact1;
    }

    public void setParentEmergencyContact1(String parentEmergencyContact1) {
        this.parentEmergencyContact1 = parentEmergencyContact1;
    }

    public String getParentEmergencyContact2() {
        return parentEmergencyContact2;
    }

    public void setParentEmergencyContact2(String parentEmergencyContact2) {
        this.parentEmergencyContact2 = parentEmergencyContact2;
    }

    public String getChildParentName() {
        return childParentName;
    }

    public void setChildParentName(String childParentName) {
        this.childParentName = childParentName;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }
}

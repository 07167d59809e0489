/*
 * Carries the context of a request: the project, the patient, the user who sends it and the
 * annotation being worked on, with the annotation's outline as a two-dimensional coordinate array.
 * The analysis and segmentation posts extend it with their own inputs. State is plain fields read
 * and written through getters and setters with no checks, so any field may be null and any string
 * may hold any format.
 */
package ch.sysatec.medgift.plugins.common.models;

public class EpadPost {

    /**
     * Identifies the project the request belongs to; nothing in this class requires it to be set.
     */
    private String project_id;

    /**
     * Patient data is held entirely as strings; birthdate, sex and ethnic group are not parsed or
     * validated here, so their form is whatever the sender supplied.
     */
    private String patient_epadId;
    private String patient_name;
    private String patient_birthdate;
    private String patient_sex;
    private String patient_ethnicGroup;

    /**
     * Describes the user who sent the request, including the role they hold in the trial, again as
     * unchecked strings.
     */
    private String user_name;
    private String user_loginName;
    private String user_roleInTrial;

    /**
     * Identifies and describes the annotation this request works on, by its epadId, name,
     * datetime, comment and label.
     */
    private String annotation_epadId;
    private String annotation_name;
    /**
     * The datetime is a plain string, so this class enforces no format or time zone.
     */
    private String annotation_datetime;
    private String annotation_comment;
    private String annotation_label;
    /**
     * Each inner array is one point; the class fixes neither how many values a point has nor that
     * all rows have equal length.
     */
    private double[][] annotation_coordinates;

    public String getProject_id() {
        return project_id;
    }

    public void setProject_id(String project_id) {
        this.project_id = project_id;
    }

    public String getPatient_epadId() {
        return patient_epadId;
    }

    public void setPatient_epadId(String patient_epadId) {
        this.patient_epadId = patient_epadId;
    }

    public String getPatient_name() {
        return patient_name;
    }

    public void setPatient_name(String patient_name) {
        this.patient_name = patient_name;
    }

    public String getPatient_birthdate() {
        return patient_birthdate;
    }

    public void setPatient_birthdate(String patient_birthdate) {
        this.patient_birthdate = patient_birthdate;
    }

    public String getPatient_sex() {
        return patient_sex;
    }

    public void setPatient_sex(String patient_sex) {
        this.patient_sex = patient_sex;
    }

    public String getPatient_ethnicGroup() {
        return patient_ethnicGroup;
    }

    public void setPatient_ethnicGroup(String patient_ethnicGroup) {
        this.patient_ethnicGroup = patient_ethnicGroup;
    }


    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUser_loginName() {
        return user_loginName;
    }

    public void setUser_loginName(String user_loginName) {
        this.user_loginName = user_loginName;
    }

    public String getUser_roleInTrial() {
        return user_roleInTrial;
    }

    public void setUser_roleInTrial(String user_roleInTrial) {
        this.user_roleInTrial = user_roleInTrial;
    }


    public String getAnnotation_epadId() {
        return annotation_epadId;
    }

    public void setAnnotation_epadId(String annotation_epadId) {
        this.annotation_epadId = annotation_epadId;
    }

    public String getAnnotation_name() {
        return annotation_name;
    }

    public void setAnnotation_name(String annotation_name) {
        this.annotation_name = annotation_name;
    }

    public String getAnnotation_datetime() {
        return annotation_datetime;
    }

    public void setAnnotation_datetime(String annotation_datetime) {
        this.annotation_datetime = annotation_datetime;
    }

    public String getAnnotation_comment() {
        return annotation_comment;
    }

    public void setAnnotation_comment(String annotation_comment) {
        this.annotation_comment = annotation_comment;
    }

    public double[][] getAnnotation_coordinates() {
        return annotation_coordinates;
    }

    /**
     * Keeps the caller's array by reference, so edits made to it after setting also change this
     * post's coordinates.
     */
    public void setAnnotation_coordinates(double[][] annotation_coordinates) {
        this.annotation_coordinates = annotation_coordinates;
    }

    public String getAnnotation_label() {
        return annotation_label;
    }

    public void setAnnotation_label(String annotation_label) {
        this.annotation_label = annotation_label;
    }
}

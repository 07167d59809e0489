/*
 * Stores an image, with its SOP instance UID and pixel matrix, as a JPA entity that belongs to a
 * patient.
 */
package ch.sysatec.medgift.plugins.common.models;

import ch.sysatec.medgift.plugins.common.helpers.GsonIgnore;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

@Entity
public class ImageReferenceEntity {

    /**
     * The database assigns this key when the row is inserted.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "Id")
    @GsonIgnore
    private int id;

    private String sopInstanceUid;
    /**
     * The whole pixel matrix lives on the entity and has no getter.
     */
    private float[][] imageMatrix;

    /**
     * Persisting a new image reference also persists its new patient.
     */
    @ManyToOne(cascade = CascadeType.PERSIST)
    private Patient patient;

    public String getSopInstanceUid() {
        return sopInstanceUid;
    }

    public void setSopInstanceUid(String sopInstanceUid) {
        this.sopInstanceUid = sopInstanceUid;
    }

    public void setImageMatrix(float[][] imageMatrix) {
        this.imageMatrix = imageMatrix;
    }

    public void setPatient(Patient patient) {
        this.patient = patient;
    }
}

/*
 * Keeps a patient's identifiers and demographic strings as a JPA entity; many image references may
 * point to one patient.
 */
package ch.sysatec.medgift.plugins.common.models;

import ch.sysatec.medgift.plugins.common.helpers.GsonIgnore;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

@Entity
public class Patient {

    /**
     * The database assigns this key on insert, and nothing in the class reads or sets it.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "Id")
    @GsonIgnore
    private int id;

    private String epadId;
    private String name;
    private String birthdate;
    private String sex;
    private String ethnicGroupe;

    /**
     * epadId is the only field with a getter; the other fields can only be written.
     */
    public String getEpadId() {
        return epadId;
    }

    public void setEpadId(String epadId) {
        this.epadId = epadId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setBirthdate(String birthdate) {
        this.birthdate = birthdate;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setEthnicGroupe(String ethnicGroupe) {
        this.ethnicGroupe = ethnicGroupe;
    }
}

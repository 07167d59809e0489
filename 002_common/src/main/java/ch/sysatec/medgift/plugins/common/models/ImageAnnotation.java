/*
 * Stores one annotation, with its name, comment, label, date-time string and polygon coordinates,
 * as a JPA entity tied to the image it was drawn on.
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
public class ImageAnnotation {

    /**
     * The key comes from the database's identity column, so it is 0 until the row is inserted, and
     * no setter exists for it.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "Id")
    @GsonIgnore
    private int id;

    private String epadId;
    private String name;
    private String comment;
    private String datetime;
    private String label;
    private double[][] coordinates;

    /**
     * Only persisting cascades: saving a new annotation also saves a new image reference, while
     * merges and removals do not reach it.
     */
    @ManyToOne(cascade = CascadeType.PERSIST)
    private ImageReferenceEntity imageReference;

    public String getEpadId() {
        return epadId;
    }

    public void setEpadId(String epadId) {
        this.epadId = epadId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setCoordinates(double[][] coordinates) {
        this.coordinates = coordinates;
    }

    public void setImageReference(ImageReferenceEntity imageReference) {
        this.imageReference = imageReference;
    }
}

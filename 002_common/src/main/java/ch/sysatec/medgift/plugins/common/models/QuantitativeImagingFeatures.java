/*
 * Records one computed feature vector, with its project, feature type and model file name, as a
 * JPA entity linked to the annotation it was computed for.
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
public class QuantitativeImagingFeatures {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "Id")
    @GsonIgnore
    private int id;

    private String projectId;
    private String featureType;
    /**
     * The array is stored as given and is not copied.
     */
    private double[] featureValues;
    private String modelFileName;

    /**
     * Persist cascades down the chain to the annotation, the image reference and the patient, so
     * persisting a new feature row can insert all four at once.
     */
    @ManyToOne(cascade = CascadeType.PERSIST)
    private ImageAnnotation imageAnnotation;

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getFeatureType() {
        return featureType;
    }

    public void setFeatureType(String featureType) {
        this.featureType = featureType;
    }

    public double[] getFeatureValues() {
        return featureValues;
    }

    public void setFeatureValues(double[] featureValues) {
        this.featureValues = featureValues;
    }

    public void setModelFileName(String modelFileName) {
        this.modelFileName = modelFileName;
    }

    public ImageAnnotation getImageAnnotation() {
        return imageAnnotation;
    }

    public void setImageAnnotation(ImageAnnotation imageAnnotation) {
        this.imageAnnotation = imageAnnotation;
    }
}

/*
 * Extends the base post with the inputs of an analysis request: a feature type and its parameters
 * as strings, a model file name, and one image given by its SOP instance UID and a matrix of float
 * values.
 */
package ch.sysatec.medgift.plugins.common.models;

public class EpadAnalysisPost extends EpadPost {

    private String featureType;
    private String featureParams;
    private String modelFileName;
    private String image_sopInstanceUid;
    private float[][] image_matrix;

    public String getImage_sopInstanceUid() {
        return image_sopInstanceUid;
    }

    public void setImage_sopInstanceUid(String image_sopInstanceUid) {
        this.image_sopInstanceUid = image_sopInstanceUid;
    }

    public float[][] getImage_matrix() {
        return image_matrix;
    }

    /**
     * Stores the caller's array itself, with no copy, so later changes to that array show through
     * getImage_matrix.
     */
    public void setImage_matrix(float[][] image_matrix) {
        this.image_matrix = image_matrix;
    } 

    public String getFeatureType() {
        return featureType;
    }

    public void setFeatureType(String featureType) {
        this.featureType = featureType;
    }

    public String getFeatureParams() {
        return featureParams;
    }

    public void setFeatureParams(String featureParams) {
        this.featureParams = featureParams;
    }

    public String getModelFileName() {
        return modelFileName;
    }

    public void setModelFileName(String modelFileName) {
        this.modelFileName = modelFileName;
    }
}

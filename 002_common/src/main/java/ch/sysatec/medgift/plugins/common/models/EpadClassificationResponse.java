/*
 * Maps each class label to a matrix of doubles for one classification result.
 */
package ch.sysatec.medgift.plugins.common.models;

import java.util.HashMap;

public class EpadClassificationResponse {

    private HashMap<String, double[][]> classification = new HashMap<>();

    public HashMap<String, double[][]> getClassification() {
        return classification;
    }

    public void setClassification(HashMap<String, double[][]> classification) {
        this.classification = classification;
    }

    /**
     * Uses put, so adding a label that is already present replaces the matrix stored before.
     */
    public void addClassification(String classLabel, double[][] matrix) {
        this.classification.put(classLabel, matrix);
    }
}

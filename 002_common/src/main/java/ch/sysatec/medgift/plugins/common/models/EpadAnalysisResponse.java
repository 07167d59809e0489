/*
 * Holds an analysis result: the feature type, a list of feature vectors with one double array per
 * entry, and a chart configuration for plotting them.
 */
package ch.sysatec.medgift.plugins.common.models;

import java.util.ArrayList;

public class EpadAnalysisResponse {

    private String featureType;
    /**
     * Starts as an empty list, so a new response returns no features rather than null; the setter
     * can replace it with any list, null included.
     */
    private ArrayList<double[]> quantitativeImagingFeatures = new ArrayList<>();
    private ChartConfig chartConfiguration;


    public String getFeatureType() {
        return this.featureType;
    }

    public void setFeatureType(String featureType) {
        this.featureType = featureType;
    }

    public ArrayList<double[]> getQuantitativeImagingFeatures() {
        return quantitativeImagingFeatures;
    }

    public void setQuantitativeImagingFeatures(ArrayList<double[]> quantitativeImagingFeatures) {
        this.quantitativeImagingFeatures = quantitativeImagingFeatures;
    }

    public ChartConfig getChartConfiguration() {
        return chartConfiguration;
    }

    public void setChartConfiguration(ChartConfig chartConfiguration) {
        this.chartConfiguration = chartConfiguration;
    }
}

/*
 * Holds the settings of a chart as plain fields. When Gson handles it, Gson reads and writes the
 * fields directly, so the JSON keys are the field names, such as chartTitle and xAxisLabels.
 */
package ch.sysatec.medgift.plugins.common.models;

import java.util.List;

/**
 * The getters and setters only forward to the fields; none of them checks or copies its argument.
 */
public class ChartConfigImpl implements ChartConfig {

    private String chartType;
    private String chartTitle;
    private String xAxisTitle;
    /**
     * The list is kept as passed in, so later changes by the caller show through.
     */
    private List<String> xAxisLabels;
    private String yAxisTitle;
    private String yAxisType;
    /**
     * The y-axis numbers and flag are boxed, so a value missing from the JSON stays null rather
     * than becoming 0 or false.
     */
    private Double yAxisMin;
    private Double yAxisMax;
    private Double yAxisTickInterval;
    private Boolean yAxisIsPercentage;

    @Override
    public String getChartType() {
        return chartType;
    }

    @Override
    public void setChartType(String chartType) {
        this.chartType = chartType;
    }

    @Override
    public String getChartTitle() {
        return chartTitle;
    }

    @Override
    public void setChartTitle(String chartTitle) {
        this.chartTitle = chartTitle;
    }

    /**
     * The lower-case x after get and set matches the field name xAxisTitle, and the y-axis
     * accessors follow the same pattern.
     */
    @Override
    public String getxAxisTitle() {
        return xAxisTitle;
    }

    @Override
    public void setxAxisTitle(String xAxisTitle) {
        this.xAxisTitle = xAxisTitle;
    }

    @Override
    public List<String> getxAxisLabels() {
        return xAxisLabels;
    }

    @Override
    public void setxAxisLabels(List<String> xAxisLabels) {
        this.xAxisLabels = xAxisLabels;
    }

    @Override
    public String getyAxisTitle() {
        return yAxisTitle;
    }

    @Override
    public void setyAxisTitle(String yAxisTitle) {
        this.yAxisTitle = yAxisTitle;
    }

    @Override
    public String getyAxisType() {
        return yAxisType;
    }

    @Override
    public void setyAxisType(String yAxisType) {
        this.yAxisType = yAxisType;
    }

    @Override
    public Double getyAxisMin() {
        return yAxisMin;
    }

    @Override
    public void setyAxisMin(Double yAxisMin) {
        this.yAxisMin = yAxisMin;
    }

    @Override
    public Double getyAxisMax() {
        return yAxisMax;
    }

    @Override
    public void setyAxisMax(Double yAxisMax) {
        this.yAxisMax = yAxisMax;
    }

    @Override
    public Double getyAxisTickInterval() {
        return yAxisTickInterval;
    }

    @Override
    public void setyAxisTickInterval(Double yAxisTickInterval) {
        this.yAxisTickInterval = yAxisTickInterval;
    }

    @Override
    public Boolean getyAxisIsPercentage() {
        return yAxisIsPercentage;
    }

    @Override
    public void setyAxisIsPercentage(Boolean yAxisIsPercentage) {
        this.yAxisIsPercentage = yAxisIsPercentage;
    }
}

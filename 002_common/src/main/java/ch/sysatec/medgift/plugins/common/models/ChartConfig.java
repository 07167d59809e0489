/*
 * Describes a chart as get/set pairs: a type and title, an x axis with title and label list, and a
 * y axis with title, type, bounds, tick interval and percentage flag.
 */
package ch.sysatec.medgift.plugins.common.models;

import java.util.List;

public interface ChartConfig {

    String getChartType();

    void setChartType(String chartType);

    String getChartTitle();

    void setChartTitle(String chartTitle);

    String getxAxisTitle();

    void setxAxisTitle(String xAxisTitle);

    List<String> getxAxisLabels();

    void setxAxisLabels(List<String> xAxisLabels);

    String getyAxisTitle();

    void setyAxisTitle(String yAxisTitle);

    String getyAxisType();

    void setyAxisType(String yAxisType);

    /**
     * The y bounds, tick interval and percentage flag use boxed types, so an implementation can
     * hold null for a value left unset.
     */
    Double getyAxisMin();

    void setyAxisMin(Double yAxisMin);

    Double getyAxisMax();

    void setyAxisMax(Double yAxisMax);

    Double getyAxisTickInterval();

    void setyAxisTickInterval(Double yAxisTickInterval);

    Boolean getyAxisIsPercentage();

    void setyAxisIsPercentage(Boolean yAxisIsPercentage);
}

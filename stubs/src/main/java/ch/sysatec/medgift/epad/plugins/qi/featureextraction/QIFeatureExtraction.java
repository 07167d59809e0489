/*
 * Stand-in for the MATLAB-compiled feature extraction function, which needs the MATLAB Runtime
 * that can't be had here. It computes the feature type "Statistics" only.
 */
package ch.sysatec.medgift.epad.plugins.qi.featureextraction;

import com.mathworks.toolbox.javabuilder.MWCharArray;
import com.mathworks.toolbox.javabuilder.MWException;
import com.mathworks.toolbox.javabuilder.MWNumericArray;

import java.util.ArrayList;
import java.util.DoubleSummaryStatistics;
import java.util.List;

public class QIFeatureExtraction {

    public QIFeatureExtraction() throws MWException {
    }

    /**
     * rhs holds the image (float[][] or double[][]), the region, the feature type and optional
     * params, which are not used. A region of the image's size is a mask (non-zero is inside),
     * any other a polygon whose rows are (x = column, y = row) vertices. Output 1 is
     * [mean, std, min, max] of the pixels inside, output 2 the chart config as JSON.
     */
    public Object[] qi_featureExtraction(int nargout, Object... rhs) throws MWException {
        double[][] image = rhs[0] instanceof float[][] ? toDouble((float[][]) rhs[0]) : (double[][]) rhs[0];
        double[][] region = (double[][]) rhs[1];
        String featureType = (String) rhs[2];
        if (!"Statistics".equals(featureType)) {
            throw new MWException("Unknown feature type: " + featureType);
        }
        if (image == null || region == null) {
            throw new MWException("An image and a region are needed");
        }
        boolean mask = region.length == image.length && region[0].length == image[0].length;

        List<Double> inside = new ArrayList<>();
        for (int row = 0; row < image.length; row++) {
            for (int col = 0; col < image[row].length; col++) {
                if (mask ? region[row][col] != 0 : insidePolygon(region, col, row)) {
                    inside.add(image[row][col]);
                }
            }
        }
        if (inside.isEmpty()) {
            throw new MWException("The region holds no pixel");
        }
        DoubleSummaryStatistics stats = inside.stream().mapToDouble(Double::doubleValue).summaryStatistics();
        double mean = stats.getAverage();
        double squares = inside.stream().mapToDouble(value -> (value - mean) * (value - mean)).sum();
        double std = inside.size() > 1 ? Math.sqrt(squares / (inside.size() - 1)) : 0;

        MWNumericArray features = new MWNumericArray(new double[][]{{mean, std, stats.getMin(), stats.getMax()}});
        if (nargout < 2) {
            return new Object[]{features};
        }
        String chartConfig = "{\"chartType\":\"column\",\"chartTitle\":\"" + featureType + "\","
                + "\"xAxisTitle\":\"Feature\",\"xAxisLabels\":[\"Mean\",\"Std\",\"Min\",\"Max\"],"
                + "\"yAxisTitle\":\"Value\"}";
        return new Object[]{features, new MWCharArray(chartConfig)};
    }

    private static double[][] toDouble(float[][] image) {
        double[][] result = new double[image.length][];
        for (int row = 0; row < image.length; row++) {
            result[row] = new double[image[row].length];
            for (int col = 0; col < image[row].length; col++) {
                result[row][col] = image[row][col];
            }
        }
        return result;
    }

    // Even-odd rule: a ray from (x, y) to the right crosses the polygon's edges an odd number of times
    private static boolean insidePolygon(double[][] polygon, double x, double y) {
        boolean inside = false;
        for (int i = 0, j = polygon.length - 1; i < polygon.length; j = i++) {
            double xi = polygon[i][0], yi = polygon[i][1], xj = polygon[j][0], yj = polygon[j][1];
            if ((yi > y) != (yj > y) && x < (xj - xi) * (y - yi) / (yj - yi) + xi) {
                inside = !inside;
            }
        }
        return inside;
    }
}

/*
 * Stand-in for the MATLAB Runtime (javabuilder), which can't be had here: a numeric MATLAB array
 * that holds a double matrix.
 */
package com.mathworks.toolbox.javabuilder;

public class MWNumericArray {

    private final double[][] data;

    public MWNumericArray(double[][] data) {
        this.data = data;
    }

    public double[][] toDoubleArray() {
        return data;
    }

    /**
     * Returns the matrix flattened in MATLAB's column-major order.
     */
    public double[] getDoubleData() {
        int rows = data.length;
        int cols = rows == 0 ? 0 : data[0].length;
        double[] flat = new double[rows * cols];
        for (int col = 0; col < cols; col++) {
            for (int row = 0; row < rows; row++) {
                flat[col * rows + row] = data[row][col];
            }
        }
        return flat;
    }
}

/*
 * Stand-in for the MATLAB Runtime (javabuilder), which can't be had here: a MATLAB cell array.
 */
package com.mathworks.toolbox.javabuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MWCellArray {

    private final Object[] cells;

    public MWCellArray(int rows, int cols) {
        this.cells = new Object[rows * cols];
    }

    /**
     * The index starts at 1, as in MATLAB.
     */
    public void set(int index, Object cell) {
        cells[index - 1] = cell;
    }

    /**
     * Char cells are exported as char[][], one row per string.
     */
    public List<Object> exportCells() {
        List<Object> exported = new ArrayList<>(Arrays.asList(cells));
        for (int i = 0; i < cells.length; i++) {
            if (cells[i] instanceof MWCharArray) {
                exported.set(i, new char[][]{cells[i].toString().toCharArray()});
            }
        }
        return exported;
    }
}

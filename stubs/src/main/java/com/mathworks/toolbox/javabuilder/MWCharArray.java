/*
 * Stand-in for the MATLAB Runtime (javabuilder), which can't be had here: a MATLAB char array
 * made from a String.
 */
package com.mathworks.toolbox.javabuilder;

public class MWCharArray {

    private final String value;

    public MWCharArray(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}

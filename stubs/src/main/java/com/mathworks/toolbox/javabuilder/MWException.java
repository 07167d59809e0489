/*
 * Stand-in for the MATLAB Runtime (javabuilder), which can't be had here: the exception that
 * MATLAB-compiled functions throw.
 */
package com.mathworks.toolbox.javabuilder;

public class MWException extends Exception {

    public MWException(String message) {
        super(message);
    }
}

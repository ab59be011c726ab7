package com.jxcell;

/**
 * Stand-in for JXCell's {@code com.jxcell.CellException} (JXCell is served by no registry):
 * the error of a spreadsheet operation.
 */
public class CellException extends Exception {

    private static final long serialVersionUID = 1L;

    public CellException(String message) {
        super(message);
    }

    public CellException(String message, Throwable cause) {
        super(message, cause);
    }
}

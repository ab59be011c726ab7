package com.jxcell;

/**
 * Stand-in for JXCell's {@code com.jxcell.CellFormat} (JXCell is served by no registry):
 * the number format of a range of cells.
 */
public class CellFormat {

    private String customFormat;

    public CellFormat(String customFormat) {
        this.customFormat = customFormat;
    }

    public String getCustomFormat() {
        return customFormat;
    }

    public void setCustomFormat(String customFormat) {
        this.customFormat = customFormat;
    }
}

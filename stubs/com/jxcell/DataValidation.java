package com.jxcell;

/**
 * Stand-in for JXCell's {@code com.jxcell.DataValidation} (JXCell is served by no registry): a rule on
 * the values of a cell; a user rule whose formula is a quoted text lists the allowed values, separated
 * by the character 0.
 */
public class DataValidation {

    /** A rule given by the user's formula. */
    public static final short eUser = 7;

    private short type;
    private String formula1;

    public short getType() {
        return type;
    }

    public void setType(short type) {
        this.type = type;
    }

    public String getFormula1() {
        return formula1;
    }

    public void setFormula1(String formula1) {
        this.formula1 = formula1;
    }
}

/*
 * Holds the settings for one mapped cell position: a column given as a string, a row number,
 * per-step row and column increments, a required column number, a column alias and an optional
 * format function. Every member is a plain getter or setter and nothing is checked.
 */
package net.torlatix.utils.ExcelInOut.xmlparser.objects;

public class MappingReqExcel extends XMLObject {
	/**
	 * The column starts as null and the row and required column number start at -1, and they stay
	 * that way until their setters run.
	 */
	protected String	col					= null;
	protected int		row					= -1;
	int rowIncrement = 0;
	int colIncrement = 0;
	protected int		reqColNumber		= -1;

	protected String colAlias;
	
	protected FormattingClassFactory formatFunction = null;

	public MappingReqExcel() {

	}

	public String getCol() {
		return col;
	}

	public int getRow() {
		return row;
	}

	public FormattingClassFactory getFormatFunction() {
		return formatFunction;
	}

	public void setCol(String col) {
		this.col = col;
	}

	public void setRow(int row) {
		this.row = row;
	}

	public void setFormatFunction(FormattingClassFactory formatFunction) {
		this.formatFunction = formatFunction;
	}

	/**
	 * Wraps the given string in a new FormattingClassFactory, so this overload replaces any
	 * factory set before.
	 */
	public void setFormatFunction(String formatFunction) {
		this.formatFunction = new FormattingClassFactory(formatFunction);
	}

	public int getRowIncrement() {
	    return rowIncrement;
	}
	
	public int getColIncrement() {
	    return colIncrement;
	}
	
    public void setRowIncrement(int rowIncrement) {
        this.rowIncrement = rowIncrement;
    }
    
    public void setColIncrement(int colIncrement) {
        this.colIncrement = colIncrement;
    }

	
	/**
	 * @return the reqColNumber
	 */
	public int getReqColNumber() {
		return reqColNumber;
	}

	/**
	 * @param reqColNumber the reqColNumber to set
	 */
	public void setReqColNumber(int reqColNumber) {
		this.reqColNumber = reqColNumber;
	}

    public String getColAlias() {
        return colAlias;
    }
	
	public void setColAlias(String colAlias) {
	    this.colAlias = colAlias;
	}
	

}

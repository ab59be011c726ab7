/*
 * Holds the settings that templates and requests share: worksheets by name, father cell
 * coordinates with their increments, a format function, an empty-value flag and a cursor over the
 * worksheets. The worksheet list is built from the map on first use and then cached. The cursor
 * walks it through initNextSheet, getNextSheet and getCurrentSheet and is restarted by
 * resetNextSheet. Sheets that contain an id attribute mapping come first in that list.
 */
package net.torlatix.utils.ExcelInOut.xmlparser.objects;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class ObjTemplateOrRequestMapping extends XMLObject {

	protected Map<String, ExcelWorksheet>	excelWorksheetMap		= null;									// sheetName is its key

	/* With a fatherInfo, we can have a request that have a few sheets with object pointing to a same father */
	protected String						fatherSheetName			= null;									// pair of (fatherSheetName, fatherRow) OR pair of (fatherSheetName, fatherCol)
	/**
	 * The father row and the unique father row start at -1, the father type starts at -1 and the
	 * father columns start at null until they are set.
	 */
	protected int							fatherRow				= -1;
	protected String						fatherCol				= null;
	protected int							uniqueFatherRow			= -1;
	protected String						uniqueFatherCol			= null;
	protected int							fatherType				= -1;
	protected int							fatherRowIncrement = 0;
    protected int							fatherColIncrement = 0;
    protected int							uniqueFatherRowIncrement = 0;
    protected int							uniqueFatherColIncrement = 0;
    
	/* The boolean letting us know if a new object will be created on a new worksheet or not */
	protected boolean						newObjectOnNewWorksheet	= false;
	/**
	 * A value of -1 means the walk has not started. It can reach the list size, which marks the
	 * walk as finished.
	 */
	protected int							currentSheetIndex		= -1;									// index of the current worksheet
	protected int                           maxObjPerWorksheet = 0;
	
	protected List<ExcelWorksheet>          sheetList = null;

    /* formatFunction is the function that can format the input OR output data */
    protected FormattingClassFactory formatFunction = null;
    
    /**
     * Boxed, so it stays null until setIgnoreEmptyValue runs, and the getter returns that null.
     * Callers that unbox it must handle null.
     */
    protected Boolean ignoreEmptyValue;

    /**
     * Creates the map on the first call, so this getter never returns null.
     */
    public Map<String, ExcelWorksheet> getExcelWorksheetMap() {
		if (excelWorksheetMap == null) {
			excelWorksheetMap = new HashMap<String, ExcelWorksheet>();
		}
		return excelWorksheetMap;
	}

    public Boolean isIgnoreEmptyValue() {
        return ignoreEmptyValue;
    }

    public void setIgnoreEmptyValue(boolean ignoreEmptyValue) {
        this.ignoreEmptyValue = ignoreEmptyValue;
    }

    /**
     * There is no separate field for the unique father sheet, so this returns the same
     * fatherSheetName as getFatherSheetName.
     */
    public String getUniqueFatherSheetName() {
	    return fatherSheetName;
	}
	
    public int getUniqueFatherRow() {
        return uniqueFatherRow;
    }
    
    public String getUniqueFatherCol() {
        return uniqueFatherCol;
    }

    
    public void setUniqueFatherRow(int fatherRow) {
        this.uniqueFatherRow = fatherRow;
    }

    public void setUniqueFatherCol(String fatherCol) {
        this.uniqueFatherCol = fatherCol;
    }

    

	public String getFatherSheetName() {
        return fatherSheetName;
    }

    public int getFatherRow() {
		return fatherRow;
	}

	public String getFatherCol() {
		return fatherCol;
	}

	public void setFatherSheetName(String fatherSheetName) {
		this.fatherSheetName = fatherSheetName;
	}

	public void setFatherRow(int fatherRow) {
		this.fatherRow = fatherRow;
	}

	public void setFatherCol(String fatherCol) {
		this.fatherCol = fatherCol;
	}

	public FormattingClassFactory getFormatFunction() {
		return formatFunction;
	}

	public void setFormatFunction(FormattingClassFactory formatFunction) {
		this.formatFunction = formatFunction;
	}

	public void setFormatFunction(String formatFunction) {
		this.formatFunction = new FormattingClassFactory(formatFunction);
	}

	public int getFatherType() {
		return fatherType;
	}

	public void setFatherType(int fatherType) {
		this.fatherType = fatherType;
	}

	public int getFatherRowIncrement() {
	    return fatherRowIncrement;
	}
	
    public int getFatherColIncrement() {
        return fatherColIncrement;
    }
	
    public int getUniqueFatherRowIncrement() {
        return uniqueFatherRowIncrement;
    }
    
    public int getUniqueFatherColIncrement() {
        return uniqueFatherColIncrement;
    }
    public void setFatherRowIncrement(int fatherRowIncrement) {
        this.fatherRowIncrement = fatherRowIncrement;
    }
    
    public void setUniqueFatherRowIncrement(int fatherRowIncrement) {
        this.uniqueFatherRowIncrement = fatherRowIncrement;
    }
    
    public void setFatherColIncrement(int fatherColIncrement) {
        this.fatherColIncrement = fatherColIncrement;
    }

    public void setUniqueFatherColIncrement(int fatherColIncrement) {
        this.uniqueFatherColIncrement = fatherColIncrement;
    }
    
    public boolean isNewObjectOnNewWorksheet() {
        return newObjectOnNewWorksheet;
    }
    
    public void setNewObjectOnNewWorksheet(boolean isNewObjectOnNewWorksheet) {
        this.newObjectOnNewWorksheet = isNewObjectOnNewWorksheet;
        
    }
    
    public int getMaxObjPerWorksheet() {
        return maxObjPerWorksheet;
    }
    
    public void setMaxObjPerWorksheet(int maxObjPerWorksheet) {
        this.maxObjPerWorksheet = maxObjPerWorksheet;
    }
    
    /**
     * Built only once. Map changes made after the first call do not show up in the list until
     * sheetList is cleared. Each sheet with an id attribute mapping is inserted at index 0, so
     * those sheets end up ahead of the rest, in the reverse of the map's iteration order. The null
     * check always passes, because the map getter creates the map.
     */
    public List<ExcelWorksheet> getWorkSheetListWithIdFirst() {
        if (sheetList == null) {
            sheetList = new ArrayList<ExcelWorksheet>();
            if (getExcelWorksheetMap() != null) {
                for (ExcelWorksheet curSheet : getExcelWorksheetMap().values()) {
                    if (curSheet.containsIdAttMapping()) {
                        sheetList.add(0, curSheet);
                    } else {
                        sheetList.add(curSheet);
                    }
                }
            }
        }
        return sheetList;
    }
    
    /**
     * Advances only from the unstarted state, so repeated calls leave the cursor on the first
     * sheet.
     */
    public void initNextSheet() {
        if (currentSheetIndex == -1) {
            getNextSheet();
        }
    }
    
    /**
     * With three sheets, successive calls move the index from -1 to 0, 1 and 2 and return those
     * sheets. The fourth call moves it to 3 and returns null, and later calls return null without
     * moving it. With an empty list, the first call moves the index to 0 and returns null.
     */
    public ExcelWorksheet getNextSheet() {
        ExcelWorksheet res = null;
        List<ExcelWorksheet> list = getWorkSheetListWithIdFirst();
        if (currentSheetIndex >= -1 && currentSheetIndex<list.size()-1) {
            currentSheetIndex++;
            res = list.get(currentSheetIndex);
        } else if ( currentSheetIndex == list.size()-1 ) {
            currentSheetIndex++;
        }
        return res;
    }
    
    /**
     * Clears only the cursor; the cached sheet list is kept.
     */
    public void resetNextSheet() {
        currentSheetIndex = -1;
    }
    
    /**
     * Returns null before the first advance and after the walk has finished.
     */
    public ExcelWorksheet getCurrentSheet() {
        ExcelWorksheet res = null;
        List<ExcelWorksheet> list = getWorkSheetListWithIdFirst();
        if (currentSheetIndex >= 0 && currentSheetIndex<list.size()) {
            res = list.get(currentSheetIndex);
        }
        return res;
    }

}

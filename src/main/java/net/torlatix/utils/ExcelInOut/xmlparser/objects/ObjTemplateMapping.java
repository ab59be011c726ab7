/*
 * Describes how a template object maps onto worksheets, adding its ids, export and import flags,
 * file attribute ids and per-sheet internal id cell positions to the sheet and father data it
 * inherits. The internal id lookups rely on the inherited newObjectOnNewWorksheet flag. When that
 * flag is false, every sheet shares one stored position. When it is true, each sheet is looked up
 * by itself. The per-sheet maps stay null until the first set call creates them.
 */
package net.torlatix.utils.ExcelInOut.xmlparser.objects;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.torlatix.shared.A3DUtils;

public class ObjTemplateMapping extends ObjTemplateOrRequestMapping {
	/* An object can be indentified by many Ids */
	protected String		id				= null;
	/**
	 * Filled only by setId and returned as is; it is the fixed-size list built by Arrays.asList,
	 * so adding to it throws.
	 */
	protected List<String>	idList			= null;
	/**
	 * Both maps are keyed by worksheet and hold the row or column of the internal id cell on that
	 * sheet.
	 */
	protected Map<ExcelWorksheet, Integer>	internalIdRow	= null;
	protected Map<ExcelWorksheet, String>	internalIdCol	= null;

	protected boolean		exportOnlyOneValue	= false;
	protected boolean		doNotExport			= false;
	protected boolean		doNotImport			= false;
	protected boolean		exportActiveOnly	= false;
	protected boolean		containsFile		= false;

	protected boolean       isUnique            = false;
	
	protected String		fileCatId			= null;
	protected String		fileAttId			= null;

	public String getId() {
	    return id;
	}

	/**
	 * Splits on commas and stores the pieces in idList, but sets id only when there is a single
	 * piece. For example, "A" gives idList [A] and id "A", while "A,B" gives idList [A, B] and
	 * leaves id at its earlier value. A null argument throws at the split.
	 */
	public void setId(String id) {
	    idList = Arrays.asList(id.split(","));
		if (idList.size() == 1) {
		    this.id = id;
		}
	}

	public boolean isExportActiveOnly() {
		return exportActiveOnly;
	}

	public void setExportActiveOnly(boolean exportActiveOnly) {
		this.exportActiveOnly = exportActiveOnly;
	}

	public boolean isExportOnlyOneValue() {
		return exportOnlyOneValue;
	}
	
	public void setExportOnlyOneValue(boolean exportOnlyOneValue) {
		this.exportOnlyOneValue = exportOnlyOneValue;
	}

	public boolean isDoNotExport() {
		return doNotExport;
	}
	
	public void setDoNotExport(boolean doNotExport) {
		this.doNotExport = doNotExport;
	}

	public void setDoNotImport(boolean doNotImport) {
		this.doNotImport = doNotImport;
	}

	public List<String> getIdList() {
	    return idList;
	}
	
	/**
	 * Returns true at the first sheet with a nonzero row or column increment. Calling it also
	 * builds and caches the inherited sheet list.
	 */
	public boolean hasRowOrColIncrement() {
	    for (ExcelWorksheet wks : getWorkSheetListWithIdFirst()) {
	        if (wks.getRowIncrement() != 0 || wks.getColIncrement() != 0) {
	            return true;
	        }
	    }
		return false;
	}

	public boolean containsFile() {
		return containsFile;
	}

	/**
	 * @param containsFile
	 *            the containsFile to set
	 */
	public void setContainsFile(boolean containsFile) {
		this.containsFile = containsFile;
	}

	/**
	 * @return the fileAttId
	 */
	public String getFileAttId() {
		return fileAttId;
	}

	/**
	 * @param fileAttId
	 *            the fileAttId to set
	 */
	public void setFileAttId(String fileAttId) {
		this.fileAttId = fileAttId;
	}

	/**
	 * @return the fileCatId
	 */
	public String getFileCatId() {
		return fileCatId;
	}

	/**
	 * @param fileCatId
	 *            the fileCatId to set
	 */
	public void setFileCatId(String fileCatId) {
		this.fileCatId = fileCatId;
	}
	
	/**
     * @return true if unique
     */
    public boolean isUnique() {
        return isUnique;
    }
    
    /**
     * @param isUnique true if unique
     */
    public void setUnique(boolean isUnique) {
        this.isUnique = isUnique;
    }
    

	/**
	 * When sheets do not each hold their own object, the row comes from whichever entry the
	 * HashMap iterator yields first, which is only certain when one sheet was registered.
	 * Otherwise it reads the entry for this sheet, and it returns -1 when there is no map or no
	 * entry.
	 */
	public int getInternalIdRow(ExcelWorksheet sheet) {
	    if (A3DUtils.mapNotNullOrEmpty(internalIdRow)) {
	        if (! isNewObjectOnNewWorksheet()) {
	            return internalIdRow.values().iterator().next();
	        } else if (internalIdRow.containsKey(sheet)) {
                return internalIdRow.get(sheet);
	        }   
	    }
	    return -1;
	}
	
	/**
	 * Same lookup as the row version but over the column map, with null as the fallback.
	 */
	public String getInternalIdCol(ExcelWorksheet sheet) {
	    if (A3DUtils.mapNotNullOrEmpty(internalIdCol)) {
            if (! isNewObjectOnNewWorksheet()) {
                return internalIdCol.values().iterator().next();
            } else if (internalIdCol.containsKey(sheet)) {
                return internalIdCol.get(sheet);
            }   
        }
	    return null;
	}

    /**
     * Reads the keys of the column map, not the row map. Every path except the shared-position
     * case returns the sheet that was passed in.
     */
    public ExcelWorksheet getInternalIdSheet(ExcelWorksheet sheet) {
        if (A3DUtils.mapNotNullOrEmpty(internalIdCol)) {
            if (! isNewObjectOnNewWorksheet()) {
                return internalIdCol.keySet().iterator().next();
            } else if (internalIdCol.containsKey(sheet)) {
                return sheet;
            }   
        }
        return sheet;
    }
	
	
	/**
	 * Creates the map on first use; a later call for the same sheet replaces the stored row.
	 */
	public void setInternalIdRow(ExcelWorksheet sheet, int row) {
	    if (internalIdRow == null) {
	        internalIdRow = new HashMap<ExcelWorksheet, Integer>();
	    }
	    internalIdRow.put(sheet, row);
	}
	
    public void setInternalIdCol(ExcelWorksheet sheet, String col) {
        if (internalIdCol == null) {
            internalIdCol = new HashMap<ExcelWorksheet, String>();
        }
        internalIdCol.put(sheet, col);
    }

    public boolean isDoNotImport() {
        return doNotImport;
    }
    

}

package net.torlatix.gtp2.interfaces.objects.attribute;

import java.util.Collection;
import java.util.List;
import java.util.TreeMap;

import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPEnumValue;

/**
 * Value held by an attribute, comparable to other values so that collections of values can be
 * sorted. One interface covers simple, date, file, enumeration and table values, so many accessors
 * only make sense for one kind of value.
 */
public interface IGTPAttributeValue extends Comparable<IGTPAttributeValue> {
    /**
     * Accès au clone de cet objet métier
     */
    IGTPAttributeValue clone();

    /**
     * Vide l'objet de ses informations
     */
    public void clean(boolean force);

    /**
     * No-argument form of clean(boolean force); IGTPConstraint.getValidValue documents returning a
     * value reset through this method when the tentative value is rejected.
     */
    public void clean();
    
    /**
     * Retourne le nombre de colonnes de la valeur si c'est un tableau.
     * Sinon, 1 est retourné par défaut.
     * 
     * @return le nombre de colonnes de la valeur si c'est un tableau.
     */
    public int getColumnCount();
    
    /**
	 * Retourne le nombre de lignes de la valeur si c'est un tableau.
	 * Sinon, 1 est retourné par défaut.
	 * 
	 * @return le nombre de lignes de la valeur si c'est un tableau.
	 */
    public int getRowCount();
	
    /**
	 * Retourne la valeur visible de cet objet métier
	 * @return 
	 */
	public String getVisibleAttributeValue();
    
    
	/**
	 * Enumeration values chosen for this value; relevant for enumeration and multiple-choice
	 * attribute types.
	 */
	public List<IGTPEnumValue> getLstEnumValue();
	
	/**
	 * Replaces the selected enumeration values with the given collection; addEnumValue appends a
	 * single one instead.
	 */
	public void setLstEnumValue(Collection<IGTPEnumValue> enumValueLst);

	/**
	 * Retourne les colonnes de cet objet métier, indexées par position
	 * @return 
	 */
	public TreeMap<Integer, IGTPAttributeType> getLstColumn();
	
	/**
	 * Retourne la ligne d'index donné de cet objet métier
	 * @return 
	 */
	public List<IGTPAttribute> getRow(int inNrLine);
	
	/**
	 * Raw value as a string for simple attributes; getVisibleAttributeValue and getFormattedValue
	 * give the displayed forms.
	 */
	public String getValue();
	
	/**
	 * File name part of a file value; see isGedFile to know whether the value holds a file.
	 */
	public String getFileName();
	
	/**
	 * Date values are stored as separate year, month, day and hour parts, matching the hasYear,
	 * hasMonth, hasDay and hasHour flags of the date constraint.
	 */
	public String getYearValue();
	
	public String getMonthValue();
	
	public String getDayValue();
	
	/**
	 * Hour part of a date value; only relevant when the date constraint reports hasHour().
	 */
	public String getHourValue();
	
	public String getFilePath();
	
	/**
	 * Identifier of the stored file; setFileId returns a boolean reporting whether the id was
	 * accepted.
	 */
	public String getFileId();
	
	/**
	 * Returns true if the value is a File.
	 * @return
	 */
	public boolean isGedFile();

	/**
	 * Returns the column index of a given column type.
	 * 
	 * @param columnType The column type to search for.
	 */
	public int getColumnIndex(IGTPAttributeType columnType);
	
	/**
	 * Set the value of a simple attribute value.
	 * @param v
	 */
	public void setValue(String v);

	/**
	 * Sets the value of an attribute at specified coordinates.
	 * 
	 * @param rowIndex The row index of the cell inside the grid.
	 * @param columnIndex The column index of the cell inside the grid.
	 * @param value The value to set.
	 * 
	 * @return True if the value has been set.
	 */
	public boolean setValue(int rowIndex, int columnIndex, IGTPAttribute value);
	
	/**
	 * Sets the value of an attribute at specified coordinates.
	 * 
	 * @param rowIndex The row index of the cell inside the grid.
	 * @param columnType The type of the column of the cell inside the grid.
	 * @param value The value to set.
	 * 
	 * @return True if the value has been set.
	 */
	public boolean setValue(int rowIndex, IGTPAttributeType columnType, IGTPAttributeValue value);
	
	/**
	 * Set the value of a File attribute value.
	 * @param fp
	 */
	public void setFilePath(String fp);
	
	/**
	 * Define the value of a Date attribute value.
	 * @param v
	 */
	public void setYearValue(String v);
	
	/**
	 * Month part of a date value, set independently of the other date parts.
	 */
	public void setMonthValue(String v);
	
	/**
	 * Day part of a date value, set independently of the other date parts.
	 */
	public void setDayValue(String v);
	
	/**
	 * Hour part of a date value, set independently of the other date parts.
	 */
	public void setHourValue(String v);
	
	/**
	 * Appends one enumeration value to the selection, unlike setLstEnumValue which replaces the
	 * whole list.
	 */
	public void addEnumValue(IGTPEnumValue ev);
	
	/**
	 * Selected enumeration value rendered as a single string.
	 */
	public String getEnumValue();
	
	/**
	 * Sets whether the value is a File.
	 * @param b
	 */
	public void setIsGedFile(boolean b);
	
	/**
	 * Sets the file name of a file value, alongside setFilePath and setFileId.
	 */
	public void setFileName(String fn);
	
	/**
	 * Unlike the other setters this returns a boolean, so callers can tell whether the file id was
	 * accepted.
	 */
	public boolean setFileId(String fid);
	
	/**
	 * Sets the default used by this value; the attribute type holds its own default through
	 * IGTPAttributeType.setDefaultValue.
	 */
	public void setDefaultValue(String dv);
	
	/**
	 * Column types of a table value keyed by their position; the TreeMap keeps the columns in
	 * ascending index order.
	 */
	public void setLstColumn(TreeMap<Integer, IGTPAttributeType> lc);
	
	/**
	 * Return true if the attribute Value is empty
	 * @return
	 */
	public boolean isEmpty();
	
	/**
	 * Add all line to an attribute 
	 * @param inAttValue the attributeValue the line is taken out 
	 */
	void addAllLine(IGTPAttributeValue inAttValue);

	/**
	 * Delete the line in a tab attribute
	 * @param inLineNr the line to be deleted
	 */
	public boolean deleteLine(int inLineNr);
	
	/**
	 * Redeclared so every value implementation supplies its own string form.
	 */
	@Override
	public String toString();

	/**
	 * Appends an empty row to a table value and returns the attributes making up that new row.
	 */
	public List<IGTPAttribute> addRow();

	/**
	 * Return true if the attribute Value is a tab attribute value
	 */
	public boolean isTableAttributeValue();
	
	/**
	 * Boolean form of the value; returns the wrapper Boolean, so callers must be ready for null
	 * rather than a primitive false.
	 */
	public Boolean getBooleanValue();

}

/*
 * Base for every attribute value kind. It answers null, false, zero, -1 or nothing for each
 * scalar, date-part, file, enum and table accessor, so a subclass overrides only those that apply
 * to it. Subclasses must supply clone, toXML, initiateNodeParser and getVisibleAttributeValue.
 * Both toString and the default ordering build on the visible value.
 */
package net.torlatix.gtp2.objects.gtpattribute.gtpattributevalue;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import nanoxml.XMLElement;

import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPEnumValue;

import org.w3c.dom.Node;

public abstract class GTPAttributeValue implements IGTPAttributeValue
{

	public abstract IGTPAttributeValue clone();

	public void clean()
	{
		// Cleans with data reinitialisation; subclasses override the boolean form, so both entry
		// points reach their cleanup.
		clean(true);
	}

	public void clean(boolean reinitData)
	{
	}

	public String toString()
	{
		// Returns whatever the subclass shows, which can be null when its visible value is null.
		return getVisibleAttributeValue();
	}

	public boolean isTableAttributeValue()
	{
		return false;
	}

	public abstract XMLElement toXML(boolean complete);

	public String getValue()
	{
		return null;
	}

	public void setValue(String value)
	{
	}

	public void setFilePath(String value)
	{
	}

	public String getFileName()
	{
		return null;
	}

	public String getDayValue()
	{
		return null;
	}

	public String getHourValue()
	{
		return null;
	}

	public String getMonthValue()
	{
		return null;
	}

	public String getYearValue()
	{
		return null;
	}

	public void setDayValue(String value)
	{
	}

	public void setHourValue(String value)
	{
	}

	public void setMonthValue(String value)
	{
	}

	public void setYearValue(String value)
	{
	}

	public void addEnumValue(IGTPEnumValue value)
	{
		// With no stored value the enum value alone is kept; otherwise it is appended after the
		// separator literal, a backslash then a dollar.
		if (getValue() == null)
		{
			setValue(value.getValue());
		}
		else
		{
			setValue(getValue() + "\\$" + value.getValue());
		}
	}

	public Boolean getBooleanValue()
	{
		return null;
	}

	public String getEnumValue()
	{
		return null;
	}

	public List<IGTPEnumValue> getLstEnumValue()
	{
		return null;
	}

	public void setLstEnumValue(Collection<IGTPEnumValue> lstEnumValue)
	{
	}

	public String getFilePath()
	{
		return null;
	}

	public abstract String getVisibleAttributeValue();

	public boolean isGedFile()
	{
		return false;
	}

	public boolean setFileId(String id)
	{
		return false;
	}

	public void setFileName(String fileName)
	{
	}

	public void setIsGedFile(boolean gedFile)
	{
	}

	public int getColumnIndex(IGTPAttributeType att)
	{
		// -1 means no column matches, the answer for any value that is not a table.
		return -1;
	}

	public boolean setValue(int i, int j, IGTPAttribute att)
	{
		return false;
	}

	public boolean setValue(int i, IGTPAttributeType colDef, IGTPAttributeValue value)
	{
		return false;
	}

	public TreeMap<Integer, IGTPAttributeType> getLstColumn()
	{
		return null;
	}

	public List<IGTPAttribute> getRow(int rowNumber)
	{
		return null;
	}

	public int getColumnCount()
	{
		return 0;
	}

	public int getRowCount()
	{
		return 0;
	}

	public String getFileId()
	{
		return null;
	}

  public void setDefaultValue(String defaultValue)
  {
    // par défaut, rien
  }

  public void initiateAttributeId(Map<String, Node> _map)
	{
	}

	public abstract void initiateNodeParser(Node _node);

	public void setLstColumn(TreeMap<Integer, IGTPAttributeType> lstColumn)
	{
	}

	public void addAllLine(IGTPAttributeValue attributeValue)
	{
	}

	public boolean deleteLine(int i)
	{
		return false;
	}

	public List<IGTPAttribute> addRow()
	{
		return null;
	}

	public Map<String, IGTPAttribute> getArrayAttributeMap()
	{
		// A fresh empty map rather than null, so callers can iterate it without a check.
		return new HashMap<>();
	}

	public int compareTo(IGTPAttributeValue o)
	{
		// A null stored value, or a null other side, compares as the empty string; e.g. no data
		// against "abc" gives "".compareTo("abc"), which is negative, so empty values sort first.
		String oldVal = getValue() != null ? getVisibleAttributeValue() : "";
		String newVal = o != null && o.getValue() != null ? o.getVisibleAttributeValue() : "";
		return oldVal.compareTo(newVal);
	}
}

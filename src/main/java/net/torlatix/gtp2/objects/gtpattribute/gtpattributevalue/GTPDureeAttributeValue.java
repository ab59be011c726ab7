package net.torlatix.gtp2.objects.gtpattribute.gtpattributevalue;

import nanoxml.XMLElement;

import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.shared.A3DDateUtils;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.utils.emulate.A3DDurationUtils;

import org.w3c.dom.Node;

/**
 * Stores the duration as four separate text parts; the single database string is rebuilt on
 * demand.
 */
public class GTPDureeAttributeValue extends GTPAttributeValue
{
	protected String	yearValue	= "";

	protected String	monthValue	= "";

	protected String	dayValue	= "";

	protected String	hourValue	= "";

	/************
	 * METHODES PUBLIQUES
	 ************/

	/**
	 * Clonage de l'attribut
	 */
  public IGTPAttributeValue clone()
	{
		GTPDureeAttributeValue res = new GTPDureeAttributeValue();
		// The parts are copied first; the following setValue re-splits the rebuilt string and
		// writes the same parts again.
		res.setHourValue(getHourValue());
		res.setDayValue(getDayValue());
		res.setMonthValue(getMonthValue());
		res.setYearValue(getYearValue());
		res.setValue(getValue());
		return res;
	}

  /**
	 * Récupération de la valeur au format BDD d'un attribut de type durée..
	 */
	public String getValue()
	{
		//On reconstitue la durée au format BDD
		if ((A3DStringUtils.stringNotNullOrEmpty(yearValue) || A3DStringUtils.stringNotNullOrEmpty(monthValue) || A3DStringUtils.stringNotNullOrEmpty(dayValue) || A3DStringUtils.stringNotNullOrEmpty(hourValue)))
		{
			return A3DDurationUtils.formatDurationForBDD(yearValue, monthValue, dayValue, hourValue);
		}
		else
		{
			return "";
		}
	}

  public boolean isEmpty()
	{
		return !A3DStringUtils.stringNotNullOrEmpty(getValue());
	}
  
  public String getYearValue()
  {
    return yearValue;
  }

  public String getMonthValue()
  {
    return monthValue;
  }

  public String getDayValue()
  {
    return dayValue;
  }

  public String getHourValue()
  {
    return hourValue;
  }

  /**
   * Récupération de la valeur de l'attribut sous forme lisible pour l'ihm
   */
  public String getVisibleAttributeValue()
  {
    return A3DDurationUtils.formatDureeFromBDD(getValue());
  }

  public void setYearValue(String year)
  {
    this.yearValue = year;
  }

	public void setMonthValue(String monthValue)
	{
		this.monthValue = monthValue;
	}

	public void setDayValue(String dayValue)
	{
		this.dayValue = dayValue;
	}

	public void setHourValue(String hourValue)
	{
		this.hourValue = hourValue;
	}
  
  /*
   * (non-Javadoc)
   * 
   * @see net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue#setDefaultValue(java.lang.String)
   */
  public void setDefaultValue(String defaultValue)
  {
    bddValueToUserValue(defaultValue);
  }

  public void setValue(String value)
	{
		bddValueToUserValue(value);
	}

  /**
	 * Extraction des valeurs de l'attribut de type durée en fonction de sa valeur...
	 *
	 */
	protected void bddValueToUserValue(String val)
	{
		if (val != null)
		{
			// The database form is "year$month$day$hour".
			String[] tabValue = val.split("\\$", -1);
			// Any other part count is ignored and the current parts stay as they were.
			// The limit of -1 keeps trailing empty parts, so "1$2$$" gives four parts.
			if (tabValue.length == 4)
			{
				setYearValue(tabValue[0]);
				setMonthValue(tabValue[1]);
				setDayValue(tabValue[2]);
				setHourValue(tabValue[3]);
			}
		}
	}

  public XMLElement toXML(boolean complete)
	{
		return A3DXMLUtils.createXMLElement("ATT_VALUE", getValue());
	}

  public void initiateNodeParser(Node _node)
	{
		bddValueToUserValue(A3DXMLUtils.tryToGetValue(_node, "ATT_VALUE"));
	}

	public int compareTo(IGTPAttributeValue o)
	{
		// The text comparison decides only whether the values are equal; the order comes from the
		// day-based conversion.
		int res = super.compareTo(o);
		if (res != 0)
		{
			Double a = A3DDateUtils.convertTimeValueToDayDouble(A3DStringUtils.stringNotNullOrEmpty(getValue()) ? getValue() : "");
			// A null argument counts as 0.0 days, unlike the base comparison, which treats it as
			// "".
			Double b = o != null ? A3DDateUtils.convertTimeValueToDayDouble(A3DStringUtils.stringNotNullOrEmpty(o.getValue()) ? o.getValue() : "") : 0.0;
			return a.compareTo(b);
		}
		return res;
	}
}

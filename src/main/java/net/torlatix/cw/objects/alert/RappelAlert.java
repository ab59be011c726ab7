/*
 * Reminder variant of the alert, marked by isCW and isRappelAlert returning true and written to
 * XML under the CONTRACT_ALERT tag.
 */
package net.torlatix.cw.objects.alert;

import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.objects.alert.Alert;

public class RappelAlert extends Alert
{

	@Override
	public boolean isCW()
	{
		return true;
	}

	
	@Override
	public boolean isRappelAlert()
	{
		return true;
	}

	@Override
	protected String getLibelleCategoryA3DId()
	{
		return "2";
	}

	
	@Override
	public String getXMLTag()
	{
		return "CONTRACT_ALERT";
	}

	@Override
	protected String getSourceContainAlertA3DRelationTypeId()
	{
		return "97";
	}

	
	/**
	 * Reads attribute "10" in category "2", the same category that getLibelleCategoryA3DId gives
	 * for the label.
	 */
	public IGTPAttribute getListActionAttribute()
	{
		return getA3DAttribute("2", "10");
	}

}

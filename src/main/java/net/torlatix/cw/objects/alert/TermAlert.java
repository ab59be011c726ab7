/*
 * Term variant of the alert, flagged by isCW and isTermAlert, written under TERM_ALERT and linked
 * to its source by relation type "91".
 */
package net.torlatix.cw.objects.alert;

import net.torlatix.objects.alert.Alert;

public class TermAlert extends Alert
{

	@Override
	public boolean isCW()
	{
		return true;
	}

	@Override
	public boolean isTermAlert()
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
		return "TERM_ALERT";
	}


	@Override
	protected String getSourceContainAlertA3DRelationTypeId()
	{
		return "91";
	}


}

/*
 * Supplies request parameters by asking the user for the request's conditions. A request without a
 * condition gets an empty XmlParamDocument. Otherwise a condition dialog fills the document, and
 * null is returned if the user cancels, so callers can tell a cancellation apart from a request
 * with no parameters.
 */
package net.torlatix.gtp2.graphics.objects;

import javax.swing.JFrame;

import net.torlatix.gtp.editors.editorrequete.visualComponant.JImageIconList;
import net.torlatix.gtp.editors.editorrequete.visualComponant.JUserConditionDialog;
import net.torlatix.gtp2.interfaces.objects.request.IGTPRequest;
import net.torlatix.gtp2.interfaces.objects.request.IGTPRequestParamCompleter;
import net.torlatix.shared.requestor.XmlParamDocument;

public class GTPRequestCompleter implements IGTPRequestParamCompleter
{
	
	/**
	 * Shared instance returned by getRequestCompleter; the public constructor still allows
	 * separate instances.
	 */
	protected static GTPRequestCompleter							completer							= null;
	
	public GTPRequestCompleter()
	{
		
	}
	
	public static GTPRequestCompleter getRequestCompleter()
	{
		if (completer == null)
		{
			completer = new GTPRequestCompleter();
		}
		return completer;
	}
	
	/*** IGTPRequestParamCompleter methods ***/
	public XmlParamDocument getRequestParameter(IGTPRequest request)
	{
		XmlParamDocument res = new XmlParamDocument();
		if (request.hasCondition())
		{
			JFrame frame = null;
			// The condition dialog is given a null frame as its owner.
			JUserConditionDialog dataPanel = new JUserConditionDialog(frame);
			dataPanel.createConditionDialog(request.getUserCondition(), new JImageIconList(), res);
			if (dataPanel.isCancel()) res = null;
		}
		return res;
	}
	/*** End IGTPRequestParamCompleter **/
	
	@Override
	protected Object clone() throws CloneNotSupportedException
	{
		// Throws, so the shared instance cannot be copied through clone.
		throw new CloneNotSupportedException();
	}
	
}

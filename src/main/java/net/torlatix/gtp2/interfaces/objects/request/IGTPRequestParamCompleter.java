package net.torlatix.gtp2.interfaces.objects.request;

import net.torlatix.shared.requestor.XmlParamDocument;

/**
 * A request Parameter Completer<br>
 * To complete parameter just before executing any request
 */
public interface IGTPRequestParamCompleter
{
	/**
	 * Returns the parameter document to send with the given request just before it runs.
	 */
	XmlParamDocument getRequestParameter(IGTPRequest request);
}

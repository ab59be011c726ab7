/*
 * Extends the base constraint with a request, set by id and read back either as an id or as the
 * request itself. Context and result are set as strings but read back as booleans, and height is a
 * string.
 */
package net.torlatix.gtp2.interfaces.objects.objecttype;

import net.torlatix.gtp2.interfaces.objects.request.IGTPRequest;

public interface IGTPQueryConstraint  extends IGTPObjectTypeConstraint {
	
	public IGTPRequest getRequest();


	public String getRequestId();


	public void setRequestId(String pIdRequest);


	public void setCtxt(String pCtxt);


	public void setResult(String pResult);


	public void setHeight(String pHeight);


	public boolean isContextual();


	public boolean isResult();


	public String getHeight();

	@Override
	public boolean delete();
}

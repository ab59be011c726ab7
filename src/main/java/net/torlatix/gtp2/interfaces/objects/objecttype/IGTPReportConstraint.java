/*
 * Extends the base constraint with an IGTPEReport, set by id and read back either as an id or as
 * the object. It adds a format string. As in the query constraint, context and result are set as
 * strings but read back as booleans.
 */
package net.torlatix.gtp2.interfaces.objects.objecttype;

import net.torlatix.gtp2.interfaces.objects.report.IGTPEReport;

public interface IGTPReportConstraint extends IGTPObjectTypeConstraint {
	
	
	public IGTPEReport getEtat();


	public String getEtatId();


	public void setEtatId(String pIdEtat);


	public void setCtxt(String pCtxt);


	public void setResult(String pResult);


	public void setFormat(String pFormat);


	public String getHeight() ;


	public void setHeight(String pHeight);


	public boolean isContextual();


	public boolean isResult();


	public String getFormat();

	@Override
	public boolean delete();
}

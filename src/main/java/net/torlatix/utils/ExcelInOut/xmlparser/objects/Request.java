/*
 * A mapping request that adds a numeric request id, a template id and a list of Excel files to the
 * shared template and request settings.
 */
package net.torlatix.utils.ExcelInOut.xmlparser.objects;

import java.util.ArrayList;
import java.util.List;

public class Request extends ObjTemplateOrRequestMapping {

	protected int				requestNumId	= -1;
	protected String			objTemplateNumId = null;
	protected List<ExcelFile>	excelFileList	= null;

	public Request() {

		// The file list is created here and getExcelFileList returns that live list, which callers
		// add to.
		excelFileList = new ArrayList<ExcelFile>();

	}

	public int getRequestNumId() {
		return requestNumId;
	}

	public void setRequestNumId(int reqNumId) {
		this.requestNumId = reqNumId;
	}

    public String getObjTemplateNumId() {
    	return objTemplateNumId;
    }

    public List<ExcelFile> getExcelFileList() {
		return excelFileList;
	}
	
	public void setObjTemplateNumId(String objTemplateNumId) {
		this.objTemplateNumId = objTemplateNumId;
	}
}

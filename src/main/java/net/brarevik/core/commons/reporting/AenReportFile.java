package net.brarevik.core.commons.reporting;

import java.io.Serializable;

/**
 * A generated report: either its content as text or the path of the file it was downloaded to.
 */
public class AenReportFile implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The two fields are independent; nothing here stops both being set or both being null.
	 */
	private String xmlResult;
	private String filePath;

	public String getXmlResult() {
		return this.xmlResult;
	}

	public void setXmlResult(String xmlResult) {
		this.xmlResult = xmlResult;
	}

	public String getFilePath() {
		return this.filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
}

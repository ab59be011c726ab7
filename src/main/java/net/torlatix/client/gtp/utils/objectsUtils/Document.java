package net.torlatix.client.gtp.utils.objectsUtils;

/**
 * Plain holder for one document node of a project; the short constructors default to empty text,
 * size 0, right "R" and version " ".
 */
public class Document {

	int idNodeDoc;
	int idProj;
	String intitulleDoc;
	String extDoc;
	String dateCreation;
	long sizeDoc;
	String droitDoc;
	String versionDoc;
	/** Name the document is saved under when it is fetched; the title until it is renamed. */
	String exportDoc;
	String idDocument;
	int idFather;

	public Document(int idN, int idP) {
		idNodeDoc = idN;
		idProj = idP;
		intitulleDoc = "";
		extDoc = "";
		dateCreation = "";
		sizeDoc = 0;
		droitDoc = "R";
		// Version defaults to a single space rather than an empty string, the same value
		// setVersionDoc stores for null.
		versionDoc = " ";
	}

	public Document(int id, int idP, String intit) {
		idNodeDoc = id;
		idProj = idP;
		intitulleDoc = intit;
		extDoc = "";
		dateCreation = "";
		sizeDoc = 0;
		droitDoc = "R";
		versionDoc = " ";
	}

	public Document(int id, int idP, String intit, long s) {
		idNodeDoc = id;
		idProj = idP;
		intitulleDoc = intit;
		sizeDoc = s;
		extDoc = "";
		dateCreation = "";
		droitDoc = "R";
		versionDoc = " ";
	}

	/**
	 * Takes every value as given, so nulls here are stored as is, unlike setVersionDoc.
	 */
	public Document(int idNodeDoc, int idProj, String intitulleDoc, String extDoc, String dateCreation, long sizeDoc, String droitDoc, String versionDoc) {
		super();
		this.idNodeDoc = idNodeDoc;
		this.idProj = idProj;
		this.intitulleDoc = intitulleDoc;
		this.extDoc = extDoc;
		this.dateCreation = dateCreation;
		this.sizeDoc = sizeDoc;
		this.droitDoc = droitDoc;
		this.versionDoc = versionDoc;
	}

	/**
	 * @return the dateCreation
	 */
	public String getDateCreation() {
		return dateCreation;
	}

	/**
	 * @return the droitDoc
	 */
	public String getDroitDoc() {
		return droitDoc;
	}

	/**
	 * @return the extDoc
	 */
	public String getExtDoc() {
		return extDoc;
	}

	/**
	 * @return the idNodeDoc
	 */
	public int getIdNodeDoc() {
		return idNodeDoc;
	}

	/**
	 * @return the idProj
	 */
	public int getIdProjet() {
		return idProj;
	}

	/**
	 * @return the intitulleDoc
	 */
	public String getIntitulleDoc() {
		return intitulleDoc;
	}

	/**
	 * @return the sizeDoc
	 */
	public long getSizeDoc() {
		return sizeDoc;
	}

	/**
	 * @return the versionDoc
	 */
	public String getVersionDoc() {
		return versionDoc;
	}

	/**
	 * @param dateCreation
	 *            the dateCreation to set
	 */
	public void setDateCreation(String dateCreation) {
		this.dateCreation = dateCreation;
	}

	/**
	 * @param droitDoc
	 *            the droitDoc to set
	 */
	public void setDroitDoc(String droitDoc) {
		this.droitDoc = droitDoc;
	}

	/**
	 * @param extDoc
	 *            the extDoc to set
	 */
	public void setExtDoc(String extDoc) {
		this.extDoc = extDoc;
	}

	/**
	 * @param intitulleDoc
	 *            the intitulleDoc to set
	 */
	public void setIntitulleDoc(String intitulleDoc) {
		this.intitulleDoc = intitulleDoc;
	}

	/**
	 * @param sizeDoc
	 *            the sizeDoc to set
	 */
	public void setSizeDoc(long sizeDoc) {
		this.sizeDoc = sizeDoc;
	}

	/**
	 * @param versionDoc
	 *            the versionDoc to set
	 */
	public void setVersionDoc(String versionDoc) {
		// A null version is replaced by " ", so getVersionDoc returns non-null whenever the
		// version was last set through this method.
		if (versionDoc != null)
			this.versionDoc = versionDoc;
		else
			this.versionDoc = " ";
	}

	public String getExportDoc() {
		return exportDoc != null ? exportDoc : intitulleDoc;
	}

	public void setExportDoc(String exportDoc) {
		this.exportDoc = exportDoc;
	}

	public String getIdDocument() {
		return idDocument;
	}

	public void setIdDocument(String idDocument) {
		this.idDocument = idDocument;
	}

	public int getIdFather() {
		return idFather;
	}

	public void setIdFather(int idFather) {
		this.idFather = idFather;
	}

	@Override
	public String toString() {
		return intitulleDoc;
	}


	/**
	 * Debug form with all fields, e.g. "OP=3 N=12 Int=plan.pdf VERS=  SIZE=0 DROIT=R"; the dot is
	 * printed even when extDoc is empty.
	 */
	public String toString2() {
		return ("OP=" + idProj + " N=" + idNodeDoc + " Int=" + intitulleDoc + "."+extDoc +" VERS=" + versionDoc + " SIZE="+sizeDoc+" DROIT="+droitDoc);
	}
}

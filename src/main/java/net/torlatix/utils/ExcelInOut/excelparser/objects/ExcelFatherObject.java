package net.torlatix.utils.ExcelInOut.excelparser.objects;

/**
 * Représentation des données du père d'un objet Excel en lecture/écriture.
 */
public class ExcelFatherObject implements Comparable<ExcelFatherObject> {

	/**
	 * Valeur de l'identifiant du père
	 */
	protected Object fatherIdValue;
	
	/**
	 * Feuille d'Excel correspondant au père
	 */
	protected String fatherSheet;
	
	/**
	 * Ligne d'Excel correspondant au père
	 */
	protected String fatherRow;
	
	/**
	 * Colonne d'Excel correspondant au père
	 */
	protected String fatherCol;
	
	/**
	 * Constructeur de la classe.
	 * 
	 * @param id Valeur de l'identifiant du père
	 * @param col Colonne du père
	 * @param row Ligne du père
	 * @param sheet Feuille du père
	 */
	public ExcelFatherObject(Object id, String col, String row, String sheet) {
		fatherIdValue = id;
		fatherCol = col;
		fatherRow = row;
		fatherSheet = sheet;
	}

	/**
	 * Permet de récupérer la valeur de l'identifiant du père.
	 * @return La valeur de l'identifiant du père
	 */
	public Object getFatherIdValue() {
		return fatherIdValue;
	}

	/**
	 * Permet de définir la valeur de l'identifiant du père.
	 * @param fatherIdValue La valeur de l'identifiant du père
	 */
	public void setFatherIdValue(Object fatherIdValue) {
		this.fatherIdValue = fatherIdValue;
	}

	/**
	 * Permet de retourner la localisation sur Excel du père de cet objet.
	 * @return La localisation sous la forme colonne_ligne_feuille
	 */
	public String getFatherLocation() {
		return fatherCol + "_" + fatherRow + "_" + fatherSheet;
	}

	/**
	 * Permet de définir la feuille du père de cet objet.
	 * @param fatherSheet La feuille du père de cet objet
	 */
	public void setFatherSheet(String fatherSheet) {
		this.fatherSheet = fatherSheet;
	}

	/**
	 * Permet de définir la ligne du père de cet objet.
	 * @param fatherRow La ligne du père de cet objet
	 */
	public void setFatherRow(String fatherRow) {
		this.fatherRow = fatherRow;
	}

	/**
	 * Permet de définir la colonne du père de cet objet.
	 * @param fatherCol La colonne du père de cet objet
	 */
	public void setFatherCol(String fatherCol) {
		this.fatherCol = fatherCol;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Comparable#compareTo(java.lang.Object)
	 */
	@Override
	public int compareTo(ExcelFatherObject o) {
        return (this.getFatherIdValue().toString() + "_" + this.getFatherLocation()).compareTo(o.getFatherIdValue().toString() + "_" + o.getFatherLocation());
	}
	
	/**
	 * Permet de retourner si un objet d'import correspond à ce père (même identifiant et localisation trouvée).
	 * @param o L'objet d'import utilisé pour la comparaison
	 * @return true/false selon si l'objet d'import correspond à ce père
	 */
    public boolean equals(ExcelImportObject o) {
    	return (getFatherIdValue().toString().equals(o.getId()) && o.getFoundIdLocation().contains(this.getFatherLocation()));
    }

}

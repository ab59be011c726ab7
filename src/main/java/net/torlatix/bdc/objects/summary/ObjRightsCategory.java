package net.torlatix.bdc.objects.summary;

import java.util.Arrays;
import java.util.Collection;

/**
 * Classe regroupant une catgorie (un bloc) pour le résumé des droits.<br/>
 * Il s'agit d'un regroupement de lignes généralement, à travers une même table, selon les noms des éléments.<br/>
 *
 */
public class ObjRightsCategory {

	/**
	 * Nom commun des éléments à afficher sur une ligne.
	 */
	private String rowLegend;

	/**
	 * Listing des flts à conserver pour le traitement.
	 */
	private Collection<String> lstFltKeep;







	/**
	 * Constructeur de catgorie.<br/>
	 * Le nom commun des éléments est définit par {@link #setRowLegend(String)}.<br/>
	 * @param _rowLegend Nom commun des éléments d'un même groupe à afficher.
	 */
	public ObjRightsCategory(String _rowLegend) {
		this.setRowLegend(_rowLegend);
	}
	/**
	 * Constructeur de catgorie.<br/>
	 * Le nom commun des éléments est définit par {@link #setRowLegend(String)}.<br/>
	 * @param _rowLegend Nom commun des éléments d'un même groupe à afficher.
	 * @param _lstFltKeep Listing des filtres à conserver.<br/>
	 * Sur la base des précisions en propre de cette catégorie de droits, que l'on peut définir via {@link #setLstFltKeep(Collection)}.
	 */
	public ObjRightsCategory(String _rowLegend, Collection<String> _lstFltKeep) {
		// The collection is stored as given, not copied, so later changes by the caller show
		// through getLstFltKeep().
		this.setLstFltKeep(_lstFltKeep);
		this.setRowLegend(_rowLegend);
	}
	/**
	 * Constructeur de catgorie.<br/>
	 * Le nom commun des éléments est définit par {@link #setRowLegend(String)}.<br/>
	 * @param _rowLegend Nom commun des éléments d'un même groupe à afficher.
	 * @param _lstFltKeep Listing des filtres à conserver.<br/>
	 * Sur la base des précisions en propre de cette catégorie de droits, que l'on peut définir via {@link #setLstFltKeep(Collection)}.
	 */
	public ObjRightsCategory(String _rowLegend, String[] _lstFltKeep) {
		// A null array leaves lstFltKeep null, the same as the one-argument constructor; callers
		// of getLstFltKeep() must handle null.
		if (_lstFltKeep != null) {
			// Arrays.asList wraps the array without copying: the list has a fixed size, and writes
			// to the array show in it.
			this.setLstFltKeep(Arrays.asList(_lstFltKeep));
		}
		this.setRowLegend(_rowLegend);
	}


	@Override
	protected void finalize() throws Throwable {
		// Clearing fields here has no effect on what gets collected, since the object is already
		// unreachable once finalize runs.
		this.rowLegend = null;
		this.lstFltKeep = null;
		super.finalize();
	}













	/**
	 * @return Nom commun des éléments d'un même groupe à afficher.
	 */
	public String getRowLegend() {
		return rowLegend;
	}

	/**
	 * @return Listing des flts à conserver éventuellement pour afficher le nom de chaque ligne.
	 * @see #setLstFltKeep(Collection)
	 */
	public Collection<String> getLstFltKeep() {
		// This returns the stored collection itself, which may be null or the fixed-size list
		// built from an array.
		return lstFltKeep;
	}







	/**
	 * Change le nom commun des éléments d'une ligne de rsum.
	 * @param rowLegend nom commun des éléments d'une ligne de rsum.
	 */
	public void setRowLegend(String rowLegend) {
		this.rowLegend = rowLegend;
	}

	/**
	 * Liste les filtres un peu particuliers de cette catgorie de droits.<br/>
	 * @param lstFltKeep Liste des filtres à conserver éventuellement, en permanence
	 */
	public void setLstFltKeep(Collection<String> lstFltKeep) {
		// A null here is kept as is; no empty default is substituted.
		this.lstFltKeep = lstFltKeep;
	}
}

package net.torlatix.bdc.objects.summary;

/**
 * Classe concernant ce niveau d'information des droits. C'est la TABLE représentée qui prime.<br/>
 * Au centre de l'information se trouve le légendage utilisé<br/>
 * pour cette table. Lorsque c'est possible, il est meilleur et alors à lire de préférence au nom technique de la table.
 */
public class ObjRightsSectionCategory {

	/**
	 * Nom de la table en BD.
	 */
	private String table;

	/**
	 * Nom spécifique utilisé pour cette table.
	 */
	private String legend;


	public ObjRightsSectionCategory(String _table, String _legend) {
		this.table = _table;
		this.legend = _legend;
	}


	@Override
	protected void finalize() throws Throwable {
		this.table = null;
		this.legend = null;
		super.finalize();
	}





	/**
	 * @return the legend
	 */
	public String getLegend() {
		return legend;
	}


	/**
	 * @return the table
	 */
	public String getTable() {
		return table;
	}


	@Override
	public String toString() {
		// With a null legend and table this shows "Aucun nom commun pour null".
		return this.getLegend() != null ? this.getLegend() : "Aucun nom commun pour " + this.getTable();
	}


}

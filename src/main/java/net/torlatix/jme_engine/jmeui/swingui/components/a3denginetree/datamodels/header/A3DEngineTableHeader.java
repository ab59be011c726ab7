package net.torlatix.jme_engine.jmeui.swingui.components.a3denginetree.datamodels.header;

import com.jidesoft.grid.AutoFilterBox;
import com.jidesoft.grid.AutoFilterTableHeader;

import javax.swing.JTable;

/**
 * Header avec filtres automatiques de la TreeTable
 */
public class A3DEngineTableHeader extends AutoFilterTableHeader
{

	private static final long serialVersionUID = -107623686581756139L;

	/**
	 * Constructeur du header.
	 * @see com.jidesoft.grid.AutoFilterTableHeader#AutoFilterTableHeader(javax.swing.JTable)
	 *
	 * @param pTable
	 */
	public A3DEngineTableHeader(JTable pTable)
	{
		// The header is bound to the given table.
		super(pTable);
	}

	/**
	 * Met par defaut la prise en compte des filtres l'ajout filtre de type personnalisé = false
	 *
	 * @param pAutoFilterBox
	 */
	@Override
	protected void customizeAutoFilterBox(AutoFilterBox pAutoFilterBox)
	{
		super.customizeAutoFilterBox(pAutoFilterBox);
		// Users can only pick among the generated filter values and cannot enter a custom filter.
		pAutoFilterBox.setAllowCustomFilter(false);
	}

}

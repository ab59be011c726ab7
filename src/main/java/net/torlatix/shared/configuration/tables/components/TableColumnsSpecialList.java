package net.torlatix.shared.configuration.tables.components;

import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JList;

import net.torlatix.shared.configuration.tables.components.columns.CustomGenericTableColumn;

public class TableColumnsSpecialList extends JList 
{
	/** Composant sérialisable */
	private static final long serialVersionUID = -5324224671165730484L;

	/** DATA */
	protected DefaultListModel model;

	/** Méthode d'instanciation */
	public TableColumnsSpecialList( List<CustomGenericTableColumn> columns )
	{
		super();
		// The model is set before initData runs, so the added elements appear in the displayed
		// list.
		setModel( getListModel() );
		initUI();
		initData( columns );
	}

	/** Méthode de récupération de la liste
	 * @return DefaultListModel 
	 */
	public DefaultListModel getListModel(){
		// The model is created on first use, so it is never null.
		if( this.model == null )
			this.model = new DefaultListModel();
		return model;
	}

	/** Initialise l'interface utilisateur. */
	private void initUI(){
		setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
	}

	/** Initialise les données de la liste. */
	protected void initData( List<CustomGenericTableColumn> columns )
	{
		// columns must not be null. Elements are shown in list order.
		for( CustomGenericTableColumn col : columns )
		{
			getListModel().addElement(col);
		}
	}
}

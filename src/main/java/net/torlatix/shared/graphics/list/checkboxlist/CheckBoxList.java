package net.torlatix.shared.graphics.list.checkboxlist;

import java.awt.Rectangle;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.DefaultListModel;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
 * List whose model elements are check boxes; a press on a row toggles its box, and every toggle
 * reports the full set of checked entries to the observers.
 */
public class CheckBoxList extends JList implements ItemListener
{
	
	private static final long serialVersionUID = 1L;
	
	private Set<ICheckBoxListObserver> lstObserver;

	public CheckBoxList ()
	{
		super();
		
		// The model must stay a DefaultListModel: the other methods cast getModel() to it without
		// checking.
		setModel( new DefaultListModel() );
		setCellRenderer( new CheckBoxCellRenderer() );
		
		setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
		initEvents();
	}
		
	/**
	 * Initialisation de tous les évènements de la classe
	 */
	private void initEvents ()
	{
		// Listens on the model installed above; a model set later through setModel gets no
		// listener and its boxes are never wired.
		getModel().addListDataListener( new ListDataListener()
		{
			public void contentsChanged(ListDataEvent e)
			{
				manageDataChange();
			}
			public void intervalAdded(ListDataEvent e)
			{
				manageDataChange();
			}
			public void intervalRemoved(ListDataEvent e)
			{
				manageDataChange();
			}
		});
		
		addMouseListener( new MouseAdapter()
		{
			public void mousePressed ( MouseEvent e )
			{
				int index = locationToIndex( e.getPoint() ); 
				if ( index != -1 ) 
				{ 
					Object obj  = getModel().getElementAt( index );
					
					if ( obj instanceof JCheckBox )
					{ 
						JCheckBox checkbox = ( JCheckBox ) obj;
						
						// With no visible row, lowestY stays 0, so the toggle below never fires.
						int lowestY = 0;
						
						if ( getFirstVisibleIndex() != -1 )
						{
							try 
							{
								Rectangle bounds = getCellBounds( getFirstVisibleIndex(), getLastVisibleIndex() );
								lowestY = ( int ) ( bounds.getY() + bounds.getHeight() );							
							}
							// le calcul des limites des cellules peut lever une NullPointerException
							catch (NullPointerException ne )
							{
								// A negative bound makes the test below fail for every click, so
								// nothing is toggled.
								lowestY = -10;							
							}
						}
						
						// Vérification que l'évènement ait bien eu lieu sur une ligne de la liste et non
						// dans l'espace vide situé sous la dernière ligne visible
						if ( ( e.getPoint().getY() < lowestY ) && checkbox.isEnabled() )
							checkbox.setSelected( !checkbox.isSelected() );
						repaint();
					}
				}
			}
		});
	}
	
	/**
	 * Méthode appelée lors de n'importe quelle modification des données
	 * 
	 * ( ajout / suppression / modification d'un élément )
	 */
	protected void manageDataChange ()
	{
		DefaultListModel dlm = ( DefaultListModel ) getModel();
		for ( int i=0; i<dlm.size(); i++ )
		{
			Object obj  = getModel().getElementAt( i );
			if ( obj instanceof JCheckBox )
			{
				JCheckBox ckb = ( JCheckBox ) obj;
				
				// Removing before adding keeps each box with exactly one registration, even though
				// every change in the model rescans all rows.
				ckb.removeItemListener( this );
				ckb.addItemListener( this );
			}
		}
	}
	
	/**
	 * Renvoie un tableau avec les indexes du modèle marqués comme "checked"
	 */
	public int[] getCheckedIndexes ()
	{
		List<Integer> list = new ArrayList<Integer>();
		DefaultListModel dlm = ( DefaultListModel ) getModel();
		for ( int i=0; i<dlm.size(); i++ )
		{
			Object obj  = getModel().getElementAt( i );
			if ( obj instanceof JCheckBox )
			{
				JCheckBox checkbox = ( JCheckBox ) obj;
				if ( checkbox.isSelected() )
					list.add( new Integer(i) );
			}
		}
		
		// Indexes are in ascending model order; an empty array is returned when nothing is
		// checked.
		int[] indexes = new int[list.size()];
		for ( int i=0; i<list.size(); i++ )
			indexes[i] = list.get( i ).intValue();
		
		return indexes;
	}
	
	/**
	 * Renvoie une liste des objets CheckBoxListEntry marqués comme coché
	 */
	public List<CheckBoxListEntry> getCheckedItems ()
	{
		List<CheckBoxListEntry> list = new ArrayList<CheckBoxListEntry>();
		DefaultListModel dlm = ( DefaultListModel ) getModel();
		for ( int i=0; i<dlm.size(); i++ )
		{
			Object obj  = getModel().getElementAt( i );
			if ( obj instanceof CheckBoxListEntry )
			{
				CheckBoxListEntry checkbox = ( CheckBoxListEntry ) obj;
				if ( checkbox.isSelected() )
					list.add( checkbox );
			}
		}
		return list;
	}
	
	/**
	 * Ajoute un observateur sur la liste
	 */
	public void addObserver ( ICheckBoxListObserver obs )
	{
		// The set is created on the first registration; a HashSet ignores an observer that is
		// already registered.
		if ( lstObserver == null )
			lstObserver = new HashSet<ICheckBoxListObserver>();
		
			lstObserver.add( obs );
	}
	
	/**
	 * Retire un observateur de la liste
	 */
	public void removeObserver ( ICheckBoxListObserver obs )
	{
		if ( lstObserver != null )
			lstObserver.remove( obs );
	}
	
	/**
	 * Runs once per toggled box, and each observer gets a fresh copy of the checked set, which is
	 * empty when nothing is checked.
	 */
	@Override
	public void itemStateChanged ( ItemEvent e )
	{
		// si tous les items sont à "false" :
		// - générer un évènement avec un ensemble vide
		if ( lstObserver != null )
		{
			// Only CheckBoxListEntry rows are counted; a plain JCheckBox that is checked is left
			// out.
			Set<CheckBoxListEntry> res = new HashSet<CheckBoxListEntry>( getCheckedItems() );
			for ( ICheckBoxListObserver obs : lstObserver )
				obs.onCheckBoxStateChanged( res );
		}
	}
	
}

/*
 * Swing panel that lets the user pick a table and then one of its rows, and turns that choice into
 * a TABLE.IDCOL link string or back. The constructor lays out the two lists, wires the paging bar
 * and fills the table list from the rights-management facade. Picking a table fills the id list
 * from that table's child elements, and paging refetches the window of rows minRow..maxRow for it.
 * As an Observer, update receives a contextual element, clears both selections and reselects the
 * table and row named by its associated object. eltCtxLinkChanged records whether the user has
 * since picked another table, so paging knows whether to reapply that preselection.
 */
package net.torlatix.bdc.graphics;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Enumeration;
import java.util.Observable;
import java.util.Observer;

import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import net.torlatix.bdc.objects.base.ObjElementContextuel;
import net.torlatix.bdc.objects.base.ObjGenericItemObsCont;
import net.torlatix.component.a3dnaviguation.A3DNaviguationBar;
import net.torlatix.component.a3dnaviguation.event.A3DNaviguationEvent;
import net.torlatix.component.a3dxmllist.A3DXMLAttribListModel;
import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode;
import net.torlatix.factory.Factory;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.lang.Resources;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class A3DGenericEltCtxLinker extends JPanel implements Observer
{

	private final static Logger logger = Logger.getLogger(A3DGenericEltCtxLinker.class);
	
	private static final long serialVersionUID = 1L;

	/** Nombre de lignes par page */
	private static final int NB_PAGES = 20;
	
	private JLabel titrePanneau = null;

	private JLabel pageNbRows = null;
	
	private JScrollPane scrollPaneTables = null;
	
	private JScrollPane scrollPaneColonne = null;
	
	private JList listeTables = null;
	
	private JList listeIds = null;
	
	private A3DNaviguationBar a3dNaviguationBar = null;

	/**
	 * Last value read by mergeColumnsData from the selected table's NAME attribute; colmId below
	 * holds the selected row's IDCOL attribute.
	 */
	private String tableId = null;
	
	private String colmId = null;
	
	/**
	 * Link string from the last update, in TABLE.IDCOL or TABLE form; it is null when the
	 * contextual element had none, which turns setNecessarySelection into a no-op.
	 */
	private String eltCtxLink = null;
	
	/**
	 * Variable de controle permettant de differencier le chargement
	 * manuel de l'interface en vue d'une preselection et le chargement
	 * declenché par une selection utilisateur de l'élément utilisateur
	 */
	private boolean eltCtxLinkChanged = false;	
	
	/**
	 * Inclusive 1-based row window sent to the facade and moved by the paging callbacks: 1..20,
	 * then 21..40 after onGoNext. onGoLast sets it to -20..0, and loadRangeOfData then rewrites
	 * minRow from the returned row count.
	 */
	private int minRow = 1;
	
	private int maxRow = NB_PAGES;
	
	private A3DNaviguationEvent a3dNaviguationEvent = null;
	
	/**
	 * Constructeur par défaut
	 */
	public A3DGenericEltCtxLinker()
	{
		super();
		
		// initialize must run first, because it creates the lists and navigation bar through their
		// lazy getters, which the later steps use.
		initialize();
		
		initializeInterface();
		
		loadData();
	}

	/**
	 * Fills the table list once with the elements returned for the "nan" query over the current
	 * window, which is rows 1..20 at construction. Only element siblings of the first returned
	 * node are kept, so text nodes between them are skipped; an empty result leaves the list
	 * unchanged.
	 */
	private void loadData()
	{
		// Récupération de la liste des tables disponibles
		NodeList results = Factory.getFacadeFactory().getRightsManagementFacade().getDataFromObjectsTables("nan", String.valueOf(minRow), String.valueOf(maxRow));
		
		DefaultListModel currModel = (DefaultListModel)getListeTables().getModel();
		
		// Récupération des noeuds root en arrivée
		Node tNode = results.item(0);
		while (tNode!=null)
		{
			if (tNode.getNodeType()==Node.ELEMENT_NODE) 
				currModel.addElement(tNode);
					
			tNode = tNode.getNextSibling();
		} 
	}
	
	/**
	 * Shows a chosen table's rows from the element already held in the table list, without calling
	 * the facade. The id list is emptied and refilled with the element's child elements, and the
	 * label shows its NBROWS attribute.
	 */
	private void loadData(Element parentNode)
	{
		DefaultListModel currModel = (DefaultListModel)getListeIds().getModel();
		currModel.removeAllElements();
		
		if (parentNode.hasChildNodes())
		{
			for (int i=0; i<parentNode.getChildNodes().getLength(); i++)
			{
				Node cNode = parentNode.getChildNodes().item(i);
				
				if (cNode.getNodeType()==Node.ELEMENT_NODE) 
					currModel.addElement(cNode);
			}
		}
		
		getPageNbRows().setText(parentNode.getAttribute("NBROWS"));
	}
	
	/**
	 * Refetches rows minRow..maxRow of the table named by parentNode's NAME attribute; an element
	 * without NAME yields an empty string and nothing is loaded. Because the id list is cleared
	 * for each returned element, only the children of the last element sibling remain.
	 */
	private void loadRangeOfData(Element parentNode)
	{
		String tblName = parentNode.getAttribute("NAME");
		if(tblName.equalsIgnoreCase(""))
			return;
		
		// Récupération de la liste des tables disponibles
		NodeList results = Factory.getFacadeFactory().getRightsManagementFacade().getDataFromObjectsTables(tblName, String.valueOf(minRow), String.valueOf(maxRow));
		
		DefaultListModel currModel = (DefaultListModel)getListeIds().getModel();
		// Récupération des noeuds root en arrivée
		Node tNode = results.item(0);
		while (tNode!=null)
		{
			if (tNode.getNodeType()==Node.ELEMENT_NODE)
			{
				currModel.removeAllElements();
				
				if(tNode.hasChildNodes())
				{
					for (int i=0; i<tNode.getChildNodes().getLength(); i++)
					{
						Node cNode = tNode.getChildNodes().item(i);
						
						if (cNode.getNodeType()==Node.ELEMENT_NODE) 
							currModel.addElement(cNode);
					}
				}
				String maxRowFetched = ((Element)tNode).getAttribute("NBROWS");
				
				getPageNbRows().setText(maxRowFetched);
				
				// Calcul du prochain "MinRow"
				minRow = minRow>0 ? minRow : Integer.valueOf(maxRowFetched.split("/")[0]) - NB_PAGES + 1;
			}
			tNode = tNode.getNextSibling();
		} 
	}
	
	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize()
	{
        // Grid layout: the title sits on row 0 over two columns, and row 1 holds the table list at
        // column 0 and the id list at column 1 spanning three columns. Row 2 holds the row-count
        // label and the navigation bar; only row 1 has vertical weight, so the lists take any
        // extra height.
        GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
        gridBagConstraints4.fill = GridBagConstraints.BOTH;
        gridBagConstraints4.weighty = 0.0;
        gridBagConstraints4.gridx = 1;
        gridBagConstraints4.gridy = 2;
        gridBagConstraints4.weightx = 0.3;
        gridBagConstraints4.anchor = GridBagConstraints.CENTER;
        GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
        gridBagConstraints3.fill = GridBagConstraints.BOTH;
        gridBagConstraints3.weighty = 0.0;
        gridBagConstraints3.gridx = 2;
        gridBagConstraints3.gridy = 2;
        gridBagConstraints3.weightx = 0.3;
        gridBagConstraints3.anchor = GridBagConstraints.CENTER;
		GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.fill = GridBagConstraints.BOTH;
        gridBagConstraints2.weighty = 1.0;
        gridBagConstraints2.gridx = 1;
        gridBagConstraints2.gridy = 1;
        gridBagConstraints2.weightx = 1.0;
        gridBagConstraints2.gridwidth = 3;
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        gridBagConstraints1.gridx = 0;
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.gridy = 0;
		titrePanneau = new JLabel();
		titrePanneau.setText(Resources.getString("net.torlatix.bdc.graphics.A3DGenericEltCtxLinker.title"));
		titrePanneau.setIcon(ImgResources.getImageIcon(ImgResources.I_INFORMATION));
		titrePanneau.setHorizontalAlignment(SwingConstants.CENTER);
		this.setSize(609, 347);
		this.setLayout(new GridBagLayout());
		this.add(titrePanneau,gridBagConstraints);
		this.add(getScrollPaneTables(), gridBagConstraints1);
		this.add(getScrollPaneColonne(), gridBagConstraints2);
		this.add(getA3dNaviguationBar(), gridBagConstraints3);
		this.add(getPageNbRows(), gridBagConstraints4);
	}
	
	private void initializeInterface()
	{
		// Each callback moves the row window, refetches the rows of the selected table, then
		// reapplies the preselection unless another table was picked. All of them expect a table
		// to be selected.
		a3dNaviguationEvent = new A3DNaviguationEvent()
		{
			public void onGoFirst(int rows)
			{
				minRow = 1;
				maxRow = NB_PAGES;
				
				loadRangeOfData(((A3DXMLTreeNode)getListeTables().getSelectedValue()).getElement());
				setNecessarySelection();
			}
			
			public void onGoPrevious(int rows)
			{
				// From 21..40 this gives 1..20; when minRow is already 1, nothing happens.
				if(minRow>1)
				{
					maxRow = minRow -1;
					minRow = maxRow - NB_PAGES + 1;
					
					loadRangeOfData(((A3DXMLTreeNode)getListeTables().getSelectedValue()).getElement());
					setNecessarySelection();
				}
			}
			
			public void onGoNext(int rows)
			{
				// A full page of 20 rows is taken as a sign that more may follow, and a shorter
				// page stops forward paging. From 1..20 this moves to 21..40.
				if(getListeIds().getModel().getSize() == NB_PAGES)
				{
					minRow = maxRow + 1;
					maxRow = minRow + NB_PAGES - 1;
					
					loadRangeOfData(((A3DXMLTreeNode)getListeTables().getSelectedValue()).getElement());
					setNecessarySelection();
				}
			}
			
			public void onGoLast(int rows)
			{
				// The negative minRow marks a last-page request; loadRangeOfData replaces it using
				// the total row count the facade returns.
				maxRow = 0;
				minRow = maxRow - NB_PAGES;
				
				loadRangeOfData(((A3DXMLTreeNode)getListeTables().getSelectedValue()).getElement());
				setNecessarySelection();
			}
		};
		
		getA3dNaviguationBar().setMyA3DNaviguationEvent(a3dNaviguationEvent);
	}
	
	/**
	 * Si l'eltCtxLink n'a pas changé depuis le dernier rafraichissement de l'interface,
	 * alors on réapplique la sélection correspondante
	 */
	private void setNecessarySelection()
	{
		// The flag is true once the user has picked a table since the last update, and then the
		// user's choice is left alone.
		if(!eltCtxLinkChanged && eltCtxLink!=null)
			splitColumnsData(eltCtxLink);
	}
	
	/**
	 * Permet de récuperer les valeurs de table et de colonne pour
	 * les mettre sous la forme "TABLE.COLONNE" dans le champ associatedObject
	 * de la deriviée d'element contextuel
	 * @return String : la concaténation des propriétés des listes ou null si
	 * 					aucune selection.
	 */
	public String mergeColumnsData()
	{
		try
		{
			// Builds the link from the current selections. Table NAME USERS and row IDCOL 12 give
			// USERS.12, a table with no row selected gives USERS, and no table gives null; any
			// exception also yields null.
			A3DXMLTreeNode tableNode = (A3DXMLTreeNode)getListeTables().getSelectedValue();
			A3DXMLTreeNode idsNode = (A3DXMLTreeNode)getListeIds().getSelectedValue();
			
			colmId = idsNode!=null ? idsNode.getElement().getAttribute("IDCOL") : null;
			tableId = tableNode!=null ? tableNode.getElement().getAttribute("NAME") : null;
			
			if(tableId == null || tableId.equals("")) 
				return null;
			else if(colmId == null || colmId.equals(""))
				return tableId;
			else
				return tableId + "." + colmId;
		}
		catch(Exception e)
		{
			return null;
		}
	}
	
	/**
	 * Algo de pre-selection des colones
	 * 
	 * @param mData
	 */
	private void splitColumnsData(String mData)
	{	
		// split takes a regular expression, so the dot is escaped: USERS.12 gives USERS and 12. A
		// string without a dot gives one part, so only the table is searched.
		String parts[] = mData.split("\\."); 

		// Titre du panneau
		titrePanneau.setText(Resources.getString("net.torlatix.bdc.graphics.A3DGenericEltCtxLinker.title")+"(");
		
		// Recherche de la table correspondant au tableId passé en parametre
		DefaultListModel currModel = (DefaultListModel)getListeTables().getModel();
		
		Enumeration<?> ensElmt = currModel.elements();
		boolean trouve = false;
		
		while(ensElmt.hasMoreElements() && !trouve)
		{
			Object currObj = ensElmt.nextElement();
			
			// Table names compare ignoring case, and the search stops at the first match.
			// Selecting it fires the table list listener, which loads that table's rows into the
			// id list before the id search below. If that table is already selected, the selection
			// does not change and the id list keeps its current page.
			if(((Element)currObj).getAttribute("NAME").equalsIgnoreCase(parts[0]))
			{
				trouve = true;
				
				// Titre du panneau
				titrePanneau.setText(titrePanneau.getText() + ((Element)currObj).getAttribute("CNAME"));
				
				// Chargement de la table
				getListeTables().setSelectedIndex(currModel.indexOf(currObj));
			}
		}
		
		// Recherche l'id de la colonne passé en parametre pour la table
		// sélectionné auparavant
		if(parts.length>1)
		{
			currModel = (DefaultListModel)getListeIds().getModel();
			
			ensElmt = currModel.elements();
			trouve = false;
			
			while(ensElmt.hasMoreElements() && !trouve)
			{
				Object currObj = ensElmt.nextElement();
				
				// Only the rows currently loaded in the id list are searched, so a row outside
				// that page stays unselected and adds nothing to the title.
				if(((Element)currObj).getAttribute("IDCOL").equalsIgnoreCase(parts[1]))
				{	
					trouve = true;
					
					// Titre du panneau
					titrePanneau.setText(titrePanneau.getText() + " / " + ((Element)currObj).getAttribute("DESCCOL"));
					
					// Chargement des colonnes
					getListeIds().setSelectedIndex(currModel.indexOf(currObj));
				}
			}
		}
		
		// The title ends as title(CNAME / DESCCOL), with a part left out where no match was found;
		// no match at all gives title().
		titrePanneau.setText(titrePanneau.getText()  + ")");
	}
	
	/**
	 * This method initializes scrollPaneTables
	 * 
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getScrollPaneTables()
	{
		// Created on first call; a failure is logged and leaves the field null, so the next call
		// tries again.
		if (scrollPaneTables == null)
		{
			try
			{
				scrollPaneTables = new JScrollPane();
				scrollPaneTables.setViewportView(this.getListeTables());
			}
			catch (Throwable e)
			{
				logger.error(e);
			}
		}
		return scrollPaneTables;
	}

	/**
	 * This method initializes scrollPaneColonne
	 * 
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getScrollPaneColonne()
	{
		if (scrollPaneColonne == null)
		{
			try
			{
				scrollPaneColonne = new JScrollPane();
				scrollPaneColonne.setViewportView(this.getListeIds());
			}
			catch (Throwable e)
			{
				logger.error(e);
			}
		}
		return scrollPaneColonne;
	}

	/**
	 * This method initializes jList
	 * 
	 * @return javax.swing.JList
	 */
	private JList getListeTables()
	{
		if (listeTables == null)
		{
			try
			{
				// Tables are shown by their CNAME attribute and rows by DESCCOL, while matching
				// uses NAME and IDCOL.
				listeTables = new JList(new A3DXMLAttribListModel("CNAME"));
				listeTables.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
				listeTables.addListSelectionListener(new ListSelectionListener(){
					
					public void valueChanged(ListSelectionEvent e)
					{
						try
						{
							// Acts only on the final event of a selection change. The flag marks a
							// user pick, the window goes back to 1..20, and the chosen table's
							// rows are shown; exceptions here are dropped.
							if (!e.getValueIsAdjusting())
							{
								eltCtxLinkChanged = true;
								minRow = 1;
								maxRow = NB_PAGES;
								A3DXMLTreeNode node = (A3DXMLTreeNode) ((JList) e.getSource()).getSelectedValue();
								loadData(node.getElement());
							}
						}
						catch(Exception ex)
						{ }
					}
				});
			}
			catch (Throwable eo)
			{
				logger.error(eo);
			}
		}
		return listeTables;
	}

	/**
	 * This method initializes jList
	 * 
	 * @return javax.swing.JList
	 */
	private JList getListeIds()
	{
		if (listeIds == null)
		{
			try 
			{
				listeIds = new JList(new A3DXMLAttribListModel("DESCCOL"));
				listeIds.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			}
			catch (Throwable e)
			{
				logger.error(e);
			}
		}
		return listeIds;
	}
	
	private A3DNaviguationBar getA3dNaviguationBar()
	{
		if(a3dNaviguationBar == null)
			a3dNaviguationBar = new A3DNaviguationBar(NB_PAGES);		
		return a3dNaviguationBar;
	}
	
	private JLabel getPageNbRows()
	{
		if(pageNbRows==null)
			pageNbRows = new JLabel("Chargement");
		return pageNbRows;
	}

	/* (non-Javadoc)
	 * @see java.util.Observer#update(java.util.Observable, java.lang.Object)
	 */
	public void update(Observable o, Object arg)
	{
		// Reacts only when the argument carries an object whose matched class is exactly
		// ObjElementContextuel; other notifications are ignored.
		if(arg instanceof ObjGenericItemObsCont)
		{
			try
			{
				ObjGenericItemObsCont contNer = (ObjGenericItemObsCont)arg;
				
				if(contNer.getMatchedClass() == ObjElementContextuel.class)
				{
					String mData = ((ObjElementContextuel)contNer.getMatchedObject()).getAssociatedObject();
					
					// Clearing both selections first means a link naming an unknown table leaves
					// nothing selected.
					getListeTables().clearSelection();
					getListeIds().clearSelection();

					if(mData!=null && !mData.equals(""))
					{
						splitColumnsData(mData);
						eltCtxLink = mData;
					}
					else
					{
						titrePanneau.setText(Resources.getString("net.torlatix.bdc.graphics.A3DGenericEltCtxLinker.title"));
						eltCtxLink = null;
					}
					
					// This is reset last because selecting the table inside splitColumnsData runs
					// the list listener, which sets the flag to true. Resetting it here keeps a
					// preselection made by update from counting as a user pick.
					eltCtxLinkChanged = false;
				}
			}
			catch(Exception e)
			{
				logger.error(e);
			}
		}
	}

	
	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);
		// Disabling the panel also disables both lists, so no selection can be made.
		getListeIds().setEnabled(enabled);
		getListeTables().setEnabled(enabled);
	}
}

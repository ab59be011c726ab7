/*
 * Wizard page where the user picks file and URL attributes of objects found in spatial perimeters.
 * A perimeter tree on the left drives a table of the selected object's files, and a summary panel
 * below it lists what is checked. initFilesData loads every place's file attributes into
 * mapFilePerObject and builds the tree. Selecting a tree node fills the table through
 * manageTreeSelected. Finishing a table edit calls manageFileValuesChecked, which records the
 * checks in checkedGtpFiles, marks matching tree nodes and refreshes the summary. Selecting a
 * summary entry leads back to the matching tree node. currentSelectedObj links these handlers, so
 * the table and the stored checks always refer to the same object.
 */
package net.torlatix.no.graphics.syncmanager.wizardpages.gtpfiles;

import com.jidesoft.grid.JideCellEditorAdapter;
import com.jidesoft.grid.JideTable;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.swing.JideScrollPane;
import com.jidesoft.swing.JideSplitPane;
import com.jidesoft.swing.JideTitledBorder;
import com.jidesoft.swing.PartialEtchedBorder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.event.ChangeEvent;
import javax.swing.tree.TreePath;

import net.torlatix.bdc.objects.base.ObjGenericItemObsCont;
import net.torlatix.component.a3dxmltree.event.A3DXMLTreeEditorAdapter;
import net.torlatix.component.a3dxmltree.event.A3DXMLTreeEventAdapter;
import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchPathNode;
import net.torlatix.gtp2.objects.gtpquicksearch.gtpquicksearchnode.GTPQuickSearchObjectNode;
import net.torlatix.no.graphics.syncmanager.wizardpages.A3DNomadeAbstractPage;
import net.torlatix.no.graphics.syncmanager.wizardpages.gtpfiles.table.A3DGtpFilesTable;
import net.torlatix.no.graphics.syncmanager.wizardpages.gtpfiles.table.A3DGtpFilesTableModel;
import net.torlatix.no.graphics.syncmanager.wizardpages.shared.fileschoices.A3DGtpPerimetersFileChoices;
import net.torlatix.no.graphics.syncmanager.wizardpages.shared.perimeters.A3DGtpPerimetersTree;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.lang.Resources;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

@SuppressWarnings("serial")
public class A3DGtpFilesPage extends A3DNomadeAbstractPage
{

	private static final long				serialVersionUID	= -741906364331246056L;

	// Composants graphiques
	private JideSplitPane					contentSplitPane;

	private JideSplitPane					sumarySplitPane;

	private A3DGtpPerimetersTree			gtpFilesTreeView;

	private A3DGtpPerimetersFileChoices		gtpFilesChoices;

	private JideScrollPane					gtpFilesAttributeScrollPane;

	private SortableTable					gtpFilesAttribute;

	// Modele de la table des pieces jointes
	private A3DGtpFilesTableModel			attValueModel;

	// Evenements
	private A3DXMLTreeEventAdapter			filesTreeEventAdapter;

	private A3DXMLTreeEditorAdapter			filesTreeEditorAdapter;

	private A3DXMLTreeEventAdapter			sumaryTreeEventAdapter;

	// Modele de donnees
	private Map<IGTPObject, Collection<IGTPAttribute>>	checkedGtpFiles;

	// Fichiers par objet et par type d'attribut
	private Map<IGTPObject, Map<IGTPAttributeType, Collection<IGTPAttribute>>>	mapFilePerObject;

	/**
	 * Object whose files are shown in the table; manageTreeSelected sets it, and
	 * manageFileValuesChecked does nothing while it is null.
	 */
	private IGTPObject						currentSelectedObj;

	public A3DGtpFilesPage ()
	{
		this (net.torlatix.no.graphics.syncmanager.wizardpages.A3DNomadeAbstractPage.NomadeSyncPageType.GTP_FILES,
				Resources.getString ("net.torlatix.no.graphics.syncmanager.pages.gtpfiles.title"),
				ImgResources.I_GESTION_DOCUMENTAIRE);
	}

	public A3DGtpFilesPage (net.torlatix.no.graphics.syncmanager.wizardpages.A3DNomadeAbstractPage.NomadeSyncPageType syncPageType,
			String title, String iconName)
	{
		super (syncPageType, title, iconName);
	}

	public JComponent createWizardContent ()
	{
		return getContentSplitPane ();
	}

	public void setupWizardButtons ()
	{
		super.setupWizardButtons ();
		fireButtonEvent (3301, "NEXT");
	}

	public boolean isMandatory ()
	{
		return true;
	}

	/**
	 * Rebuilds everything only when setPlaceMap returns true; otherwise the previous selections
	 * and loaded files are kept.
	 */
	public void initFilesData (Map<String, IGTPObject> nPlaces, Collection<String> mandatoryIds)
	{
		boolean reinit = setPlaceMap (nPlaces);
		if (reinit)
		{
			currentSelectedObj = null;
			getAttValueModel ().clearElements ();
			// Mandatory ids must be set before loadObjectFilesValues runs, because that method
			// reads them to find the places to block.
			getAttValueModel ().setMandatoryIds (mandatoryIds);
			getGtpFilesChoices ().clean ();
			getCheckedGtpFiles ().clear ();
			// loadObjectFilesValues skips places already in this cache, so it is cleared here to
			// force a fresh load.
			getMapFilePerObject ().clear ();
			Collection<String> blockedIds = loadObjectFilesValues (nPlaces);
			getGtpFilesTreeView ().initPerimeters (nPlaces, blockedIds);
			if (!nPlaces.isEmpty ())
			{
				// The first row is selected before the sync; manageFileValuesChecked acts only
				// after a tree selection has set currentSelectedObj.
				getGtpFilesTreeView ().getJXMLTree ().setSelectionRow (0);
				manageFileValuesChecked ();
			} 
		}
	}
	

	/**
	 * Returns the ids of places with at least one file whose visible value is a mandatory id. For
	 * example, if a place has a file attribute with value a.jpg and the mandatory ids contain
	 * a.jpg, that place's id is returned.
	 */
	private Collection<String> loadObjectFilesValues (Map<String, IGTPObject> nPlaces)
	{
		Collection<String> res = new HashSet<String> ();
		// On charge les pré-requis pour les attributs de type tableau
		GTPDataFactory.getGTPDataFactory ().getDataManager ().loadObjectMapComposition (nPlaces);
		// Places already in mapFilePerObject are not scanned again.
		for (IGTPObject cPlace : nPlaces.values ())
		{
			Map<IGTPAttributeType, Collection<IGTPAttribute>> cObjFiles = getMapFilePerObject ().get (cPlace);
			if (cObjFiles == null)
			{
				cObjFiles = new LinkedHashMap<IGTPAttributeType, Collection<IGTPAttribute>> ();
				Collection<Map<String, IGTPAttribute>> allCatAtt = cPlace.getComposition ().values ();
				for (Map<String, IGTPAttribute> cMap : allCatAtt)
				{
					// Each category map of the composition is scanned in turn, and all of them add
					// to the same per-type map.
					IGTPAttributeType currentAtType = null;
					for (Map.Entry<String, IGTPAttribute> cEntry : cMap.entrySet ())
					{
						currentAtType = cEntry.getValue ().getAttributeType ();
						IGTPAttributeValue cValue = cEntry.getValue ().getValue ();
						if (cValue != null)
						{
							// Plain file or URL attributes are stored under their own type, once
							// each and in insertion order; an empty visible value is stored but
							// never counts as mandatory.
							if (currentAtType.isFile () || currentAtType.isUrl ())
							{
								Collection<IGTPAttribute> lstTypeValues = cObjFiles.get (currentAtType);
								if (lstTypeValues == null)
								{
									lstTypeValues = new LinkedHashSet<IGTPAttribute> ();
									cObjFiles.put (currentAtType, lstTypeValues);
								}
								lstTypeValues.add (cEntry.getValue ());
								if (A3DStringUtils.stringNotNullOrEmpty (cValue.getVisibleAttributeValue ()))
								{
									if (A3DUtils.collectionNotNullOrEmpty (getAttValueModel ().getMandatoryIds ()))
									{
										if (getAttValueModel ().getMandatoryIds ().contains (cValue.getVisibleAttributeValue ()))
										{
											res.add (cPlace.getId ());
										}
									}
								}
							} else
							{
								// Cas des tableaux
								if (currentAtType.isArray ())
								{
									// Array cells are scanned row by row. A short row leaves its
									// missing columns null, and those cells are skipped.
									for (int i = 0; i < cValue.getRowCount (); i++)
									{
										List<IGTPAttribute> rowValue = cValue.getRow (i);
										IGTPAttribute rowColAtt = null;
										for (int j = 0; j < cValue.getColumnCount (); j++)
										{
											rowColAtt = j < rowValue.size () ? rowValue.get (j) : null;
											if (j < rowValue.size ())
											{
												if (rowColAtt != null)
												{
													// A cell counts only when it has a value and a file
													// or URL type.
													if (rowColAtt.getValue () != null
															&& (rowColAtt.getAttributeType ().isFile () || rowColAtt
																	.getAttributeType ().isUrl ()))
													{
														{
															// Matching cells are stored under the array's type,
															// not the cell's. A table with one URL cell
															// therefore adds that cell under the table attribute
															// type.
															Collection<IGTPAttribute> lstTypeValues = cObjFiles.get (currentAtType);
															if (lstTypeValues == null)
															{
																lstTypeValues = new LinkedHashSet<IGTPAttribute> ();
																cObjFiles.put (currentAtType, lstTypeValues);
															}
															lstTypeValues.add (rowColAtt);
															// For array cells the mandatory check does not test
															// for an empty visible value.
															if (A3DUtils.collectionNotNullOrEmpty (getAttValueModel ()
																	.getMandatoryIds ()))
															{
																if (getAttValueModel ().getMandatoryIds ().contains (
																		rowColAtt.getValue ().getVisibleAttributeValue ()))
																{
																	res.add (cPlace.getId ());
																}
															}
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
					// Places without any file are never cached, so they show no rows when
					// selected.
					if (A3DUtils.mapNotNullOrEmpty (cObjFiles))
					{
						getMapFilePerObject ().put (cPlace, cObjFiles);
					}
				}
			}
		}

		return res;
	}

	/**
	 * Gestion des coches de l'arbre des périmètres
	 * 
	 * @param cNode
	 */
	private void manageTreeCheckBoxChecked (A3DXMLTreeNode cNode, int state)
	{
		// The table is re-enabled on every checkbox change. Unchecking drops the object's stored
		// selection, but the table's own checks are left as they are.
		getGtpFilesAttribute ().setEnabled (true);
		cNode.setCheckedValue (state);
		if (!cNode.isChecked ())
		{
			getCheckedGtpFiles ().remove (cNode.getUserData ().getMatchedObject ());
		} 
	}

	/**
	 * Gestion des events de l'arbre des périmètres
	 * 
	 * @param cNode
	 */
	private void manageTreeSelected (A3DXMLTreeNode cNode)
	{
		// The table is cleared and disabled first, so a selection that is not an object node
		// leaves it empty.
		getAttValueModel ().clearElements ();
		getGtpFilesAttribute ().setEnabled (false);
		if (cNode.getElement () == null)
		{
			return;
		} 
		ObjGenericItemObsCont nodeCtn = cNode.getUserData ();
		if(nodeCtn == null || nodeCtn.getContentObject () == null)
		{
			return;
		}
		// Only quick-search object nodes load files. The object is resolved from the data manager
		// by the node's id.
		if (nodeCtn.getMatchedClass ().equals (GTPQuickSearchObjectNode.class))
		{
			IGTPQuickSearchPathNode quickPathNode = (IGTPQuickSearchPathNode) nodeCtn.getContentObject ();
			if (quickPathNode.isObjectNode ())
			{
				// currentSelectedObj changes even when the object has no files; in that case the
				// table stays empty and no sync runs.
				currentSelectedObj = GTPDataFactory.getGTPDataFactory ().getDataManager ().getObject (quickPathNode.getId ());
				Map<IGTPAttributeType, Collection<IGTPAttribute>> cObjFiles = getMapFilePerObject ().get (currentSelectedObj);
				if (A3DUtils.mapNotNullOrEmpty (cObjFiles))
				{
					getGtpFilesAttribute ().setEnabled (true);
					// On ajoute les lignes
					getAttValueModel ().addElements (cObjFiles);
					// On coche les items déjà sélectionnés
					Collection<IGTPAttribute> savedData = getCheckedGtpFiles ().get (currentSelectedObj);
					// Checks saved earlier for this object are put back before the sync, so going
					// back to a node keeps its selection.
					if (A3DUtils.collectionNotNullOrEmpty (savedData))
					{
						getAttValueModel ().restoreCheckedValues (savedData);
					}
					// On met à jour l'arbre
					manageFileValuesChecked ();
				}
			}
		}
	}

	/**
	 * Gestion de la sélection du panel de synthèse
	 * 
	 * @param cNode
	 */
	private void manageSumarySelection (A3DXMLTreeNode cNode)
	{
		IGTPObject fObj;
		ObjGenericItemObsCont ctn = cNode.getUserData ();
		if (ctn == null)
			return;
		A3DXMLTreeNode fNode = cNode;
		// A summary entry is either an object or one of its attribute rows; for an attribute row
		// its parent gives the object.
		if (ctn.getMatchedClass ().equals (IGTPAttribute.class))
		{
			fNode = (A3DXMLTreeNode) cNode.getParent ();
		} 
		fObj = (IGTPObject) fNode.getUserData ().getMatchedObject ();
		// The object is then looked up in the perimeter tree by its id, and the tree's selected
		// node is read back; if there is none, nothing else changes.
		getGtpFilesTreeView ().findOpenedNodeLike ("QUICK_SEARCH_PATH_NODE", "id", fObj.getId ());
		A3DXMLTreeNode selNode = getGtpFilesTreeView ().getSelectedNode ();
		if (selNode != null)
		{
			TreePath nPath = new TreePath (selNode.getPath ());
			getGtpFilesTreeView ().getJXMLTree ().scrollPathToVisible (nPath);
			manageTreeSelected (selNode);
			// The summary tooltip shows the path of the tree node that was just loaded.
			getGtpFilesChoices ()
					.getToolTip ()
					.setInfoText (
							"<html><body><p>"
									+ Resources.getString ("net.torlatix.gtp2.graphics.views.currentTreePathLoaded")
									+ " <b><font color=\"#3366FF\">" + getCurrentColoredPath (nPath) + "</font></b></p></body></html>");
		} 
	}

	/**
	 * Gestion des coches de la table des valeurs
	 */
	private void manageFileValuesChecked ()
	{
		// Both an object and a tree selection are needed, because the node name used for the tree
		// update comes from the selected node.
		if (currentSelectedObj != null && getGtpFilesTreeView ().getSelectedNode () != null)
		{
			Collection<IGTPAttribute> checkedValues = getAttValueModel ().getCheckedValues ();
			Collection<IGTPAttribute> lstFiles = getCheckedGtpFiles ().get (currentSelectedObj);
			// A set is created only when something is checked, so lstFiles can stay null when the
			// object has no stored entry and no checks.
			if (lstFiles == null)
			{
				if (A3DUtils.collectionNotNullOrEmpty (checkedValues))
				{
					lstFiles = new HashSet<IGTPAttribute> ();
					getCheckedGtpFiles ().put (currentSelectedObj, lstFiles);
				} 
			} else
			{
				lstFiles.clear ();
			} 
			// With no checks the entry is removed, so every key in checkedGtpFiles has at least
			// one file.
			if (A3DUtils.collectionNotNullOrEmpty (checkedValues))
			{
				lstFiles.addAll (checkedValues);
			} else
			{
				getCheckedGtpFiles ().remove (currentSelectedObj);
			} 

			boolean checked = A3DUtils.collectionNotNullOrEmpty (lstFiles);
			// Every element in the tree document with the same id and node name is marked, so an
			// object that appears in several perimeters shows the same check everywhere.
			NodeList allNodes = A3DXMLUtils.getAllMatchingElementsByAttribute (getGtpFilesTreeView ().getDocument (), "id",
					currentSelectedObj.getId (), getGtpFilesTreeView ().getSelectedNode ().getElement ().getNodeName ());
			if (allNodes != null)
			{
				for (int i = 0; i < allNodes.getLength (); i++)
				{
					((Element) allNodes.item (i)).setAttribute ("checked", checked ? "1" : "0");
				}
			} 
			getGtpFilesTreeView ().repaintPanel ();

			// Files whose visible value is a mandatory id, or whose value is null, are left out of
			// the summary. For example, checked a.jpg and b.pdf with mandatory a.jpg show only
			// b.pdf.
			Collection<String> graphicalIds = getAttValueModel ().getMandatoryIds ();
			if (A3DUtils.collectionNotNullOrEmpty (graphicalIds) && A3DUtils.collectionNotNullOrEmpty (lstFiles))
			{
				Collection<IGTPAttribute> lstToShow = new ArrayList<IGTPAttribute> ();
				for (IGTPAttribute cAtt : lstFiles)
				{
					if (cAtt.getValue () != null && !graphicalIds.contains (cAtt.getValue ().getVisibleAttributeValue ()))
					{
						lstToShow.add (cAtt);
					}
				}
				getGtpFilesChoices ().initData (currentSelectedObj, lstToShow);
			} else
			{
				// Without mandatory ids, or with nothing checked, the stored collection is passed
				// as it is; this may be null.
				getGtpFilesChoices ().initData (currentSelectedObj, lstFiles);
			}
		} 
	}

	private Map<IGTPObject, Map<IGTPAttributeType, Collection<IGTPAttribute>>> getMapFilePerObject ()
	{
		if (mapFilePerObject == null)
		{
			mapFilePerObject = new HashMap<IGTPObject, Map<IGTPAttributeType, Collection<IGTPAttribute>>> ();
		} 
		return mapFilePerObject;
	}

	/**
	 * Filled by initFilesData from the caller's mandatory ids.
	 */
	public Collection<String> getMandatoryGraphicalValues ()
	{
		return getAttValueModel ().getMandatoryIds ();
	}

	protected JideSplitPane getContentSplitPane ()
	{
		if (contentSplitPane == null)
		{
			contentSplitPane = new JideSplitPane ();
			// The tree takes the left side, and the table and summary split the right side
			// vertically.
			contentSplitPane.add (getGtpFilesTreeView (), "flexible");
			contentSplitPane.add (getSumarySplitPane (), "vary");
		} 
		return contentSplitPane;
	}

	private JideScrollPane getGtpFilesAttributeScrollPane ()
	{
		if (gtpFilesAttributeScrollPane == null)
		{
			gtpFilesAttributeScrollPane = new JideScrollPane (getGtpFilesAttribute ());
			gtpFilesAttributeScrollPane.setBorder (BorderFactory.createCompoundBorder (new JideTitledBorder (
					new PartialEtchedBorder (1, 1), "Fichiers disponibles pour l'objet",
					4, 1), BorderFactory.createEmptyBorder (2, 0, 2, 0)));
		} 
		return gtpFilesAttributeScrollPane;
	}

	private A3DGtpPerimetersTree getGtpFilesTreeView ()
	{
		if (gtpFilesTreeView == null)
		{
			gtpFilesTreeView = new A3DGtpPerimetersTree (getFilesTreeEventAdapter (), getFilesTreeEditorAdapter ());
			gtpFilesTreeView.setBorder (BorderFactory.createCompoundBorder (new JideTitledBorder (new PartialEtchedBorder (
					1, 1), "Périmètres spatiaux", 4,
					1), BorderFactory.createEmptyBorder (2, 0, 2, 0)));
		} 
		return gtpFilesTreeView;
	}

	private JideTable getGtpFilesAttribute ()
	{
		if (gtpFilesAttribute == null)
		{
			gtpFilesAttribute = new A3DGtpFilesTable (getAttValueModel ());
			// Every finished cell edit, such as toggling a check, calls the sync, so
			// checkedGtpFiles follows the table.
			gtpFilesAttribute.addCellEditorListener (new JideCellEditorAdapter ()
			{
				public void editingStopped (ChangeEvent arg0)
				{
					manageFileValuesChecked ();
				} 
			});
		} 
		return gtpFilesAttribute;
	}

	private A3DGtpPerimetersFileChoices getGtpFilesChoices ()
	{
		if (gtpFilesChoices == null)
		{
			gtpFilesChoices = new A3DGtpPerimetersFileChoices (getSumaryTreeEventAdapter ());
			gtpFilesChoices.setBorder (BorderFactory.createCompoundBorder (new JideTitledBorder (new PartialEtchedBorder (
					1, 1), "Fichiers sélectionnés", 4,
					1), BorderFactory.createEmptyBorder (2, 0, 2, 0)));
		} 
		return gtpFilesChoices;
	}

	private JideSplitPane getSumarySplitPane ()
	{
		if (sumarySplitPane == null)
		{
			sumarySplitPane = new JideSplitPane (JideSplitPane.VERTICAL_SPLIT);
			sumarySplitPane.add (getGtpFilesAttributeScrollPane (), "flexible");
			sumarySplitPane.add (getGtpFilesChoices (), "flexible");
		} 
		return sumarySplitPane;
	}

	private A3DGtpFilesTableModel getAttValueModel ()
	{
		if (attValueModel == null)
		{
			attValueModel = new A3DGtpFilesTableModel ();
		} 
		return attValueModel;
	}

	/**
	 * The page's result: for each object, the file attributes the user checked. An object with no
	 * checked file has no entry.
	 */
	public Map<IGTPObject, Collection<IGTPAttribute>> getCheckedGtpFiles ()
	{
		if (checkedGtpFiles == null)
		{
			checkedGtpFiles = new HashMap<IGTPObject, Collection<IGTPAttribute>> ();
		} 
		return checkedGtpFiles;
	}

	private A3DXMLTreeEditorAdapter getFilesTreeEditorAdapter ()
	{
		if (filesTreeEditorAdapter == null)
		{
			filesTreeEditorAdapter = new A3DXMLTreeEditorAdapter ()
			{
				// Returns the node's state after it has been applied, so the tree shows what was
				// stored.
				public int onCheckboxStateChanged (A3DXMLTreeNode currentNode, int state)
				{
					manageTreeCheckBoxChecked (currentNode, state);
					return currentNode.getCheckedValue ();
				} 
			};
		} 
		return filesTreeEditorAdapter;
	}

	private A3DXMLTreeEventAdapter getFilesTreeEventAdapter ()
	{
		if (filesTreeEventAdapter == null)
		{
			filesTreeEventAdapter = new A3DXMLTreeEventAdapter ()
			{
				// Null selections are ignored, so clearing the selection leaves the table as it
				// was.
				public void onTreeNodeSelected (Object selectedItem, TreePath currentPath)
				{
					if (selectedItem != null)
						manageTreeSelected ((A3DXMLTreeNode) selectedItem);
				} 
			};
		} 
		return filesTreeEventAdapter;
	}

	private A3DXMLTreeEventAdapter getSumaryTreeEventAdapter ()
	{
		if (sumaryTreeEventAdapter == null)
		{
			sumaryTreeEventAdapter = new A3DXMLTreeEventAdapter ()
			{
				public void onTreeNodeSelected (Object selectedItem, TreePath currentPath)
				{
					if (selectedItem != null)
						manageSumarySelection ((A3DXMLTreeNode) selectedItem);
				} 
			};
		} 
		return sumaryTreeEventAdapter;
	}
}

package net.torlatix.component.a3dxmltree;

import com.jidesoft.filter.Filter;
import com.jidesoft.grid.FilterableTreeTableModel;
import com.jidesoft.grid.QuickTableFilterField;
import com.jidesoft.grid.Row;

import java.awt.GridBagLayout;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.DropMode;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreePath;

import net.torlatix.component.a3dxmltree.datamanager.A3DXMLTreeGenericDataManager;
import net.torlatix.component.a3dxmltree.editor.A3DXMLTreeTableGenericEditor;
import net.torlatix.component.a3dxmltree.event.A3DXMLExtendedTreeEvent;
import net.torlatix.component.a3dxmltree.event.A3DXMLTreeTableRowLoading;
import net.torlatix.component.a3dxmltree.interfaces.IA3DTree;
import net.torlatix.component.a3dxmltree.interfaces.IA3DXMLTreeModel;
import net.torlatix.component.a3dxmltree.model.A3DXMLTreeTableModel;
import net.torlatix.component.a3dxmltree.model.row.A3DXMLTreeExpandableRow;
import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode;
import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNodeContainer;
import net.torlatix.component.a3dxmltree.renderer.treetable.A3DXMLGenericTreeTableCellRenderer;
import net.torlatix.component.a3dxmltree.renderer.treetable.A3DXMLTreeTableCellRenderer;
import net.torlatix.component.a3dxmltree.renderer.treetable.A3DXMLTreeTableRenderingConfiguration;
import net.torlatix.component.a3dxmltree.transfer.handler.A3DXMLAbstractTransferHandler;
import net.torlatix.component.a3dxmltree.transfer.handler.A3DXMLTableTransferHandler;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.A3DXMLUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Composant arborescent XML à base d arbre
 *
 */
public class A3DXMLTreeTablePanel extends A3DXMLGenericBaseTreePanel implements A3DXMLTreeTableRowLoading, MouseListener, KeyListener {


	private static final long serialVersionUID = 3341372037208431467L;

	/**
	 * Configuration du rendu (options graphiques)
	 */
	private A3DXMLTreeTableRenderingConfiguration renderingConfig;

	/**
	 * Liste de correspondances entre les types de document XML et les icones utilisées
	 */
	protected Map<String, Icon> mapIcons;
	/**
	 * Map permettant d associer les Noeuds aux rows de la table
	 */
	protected Map<Node, A3DXMLTreeExpandableRow> mapTreeNodePerRow;
	/**
	 * Mode de filtrage de la table
	 */
	protected FilterableTreeTableModel<A3DXMLTreeExpandableRow> filterableTreeTableModel;
	/**
	 * Champ de recherche rapide
	 */
	protected QuickTableFilterField quickFilteredField;

	/**
	 * Construction du composant avec l'ensemble des paramètres nécessaires à son fonctionnement
	 *
	 * @param renderingConfig Configuration du rendu
	 */
	public A3DXMLTreeTablePanel(A3DXMLTreeTableRenderingConfiguration renderingConfig) {
		super();
		setAttributeToDisplay("name");
		setRenderingConfig(renderingConfig);
		// Constructions dde l'interface
		initGUI();
		initListeners();
	}

	@Override
	protected void finalize() throws Throwable {
		filterableTreeTableModel = null;
		renderingConfig = null;
		quickFilteredField = null;
		if (mapTreeNodePerRow != null) {
			mapTreeNodePerRow.clear();
		}
		mapTreeNodePerRow = null;
		mapIcons = null;
		super.finalize();
	}

	/**
	 * Met à jour le moteur de rendu de la table à partir de la liste des classes déclarées dans le paramétrage de la table
	 *
	 * @param treeTable la  table rendue par le panel
	 */
	private void updateTableRenderingEngine(A3DXMLTreeTable treeTable) {
		try {
			// Column i of the table takes the renderer declared for the i-th class of
			// getLstClasses. The class list and the column order must therefore line up.
			for (int i=0; i<getRenderingConfig().getLstClasses().size() ; i++) {
				// Classe de noeuds
				Class<?> colDataType = getRenderingConfig().getLstClasses().get(i);
				// Classe de rendu
				Class<?> rendererClasse = getRenderingConfig().getMapObjTypeRender().get(colDataType);
				// Instance du rendu
				TableCellRenderer renderer = (TableCellRenderer) (rendererClasse.newInstance());
				if (renderer instanceof A3DXMLGenericTreeTableCellRenderer) {
					// Rendu spécifique
					A3DXMLGenericTreeTableCellRenderer chkRenderer = (A3DXMLGenericTreeTableCellRenderer) renderer;
					// If the configuration has no data manager, the shared one from
					// A3DXMLTreeGenericDataManager is used.
					chkRenderer.setDataManager(getRenderingConfig().getDataManager()!=null ? getRenderingConfig().getDataManager() : A3DXMLTreeGenericDataManager.getDataManager());
					chkRenderer.setOverrideFilters(false);
					chkRenderer.setRendererMap(getMapIcons());
					chkRenderer.setTypeOfSwingObject(getRenderingConfig().getMapObjTypeComponents().get(colDataType));
					chkRenderer.setNodeType(getRenderingConfig().getLstNodeType());
					chkRenderer.setBalisesToDisplayTips(getRenderingConfig().getBalisesToToolTip());
					treeTable.getColumnModel().getColumn(i).setCellRenderer(chkRenderer);
					// Only columns using the generic renderer get the generic editor. Other
					// columns keep their default editor.
					treeTable.getColumnModel().getColumn(i).setCellEditor(new A3DXMLTreeTableGenericEditor(a3dXMLTree, getRenderingConfig().getA3dxmlTreeEditorAdapter(), getRenderingConfig().getA3dxmlTreeEditorAllowedEvent()));
				} else if (renderer instanceof A3DXMLTreeTableCellRenderer) {
					A3DXMLTreeTableCellRenderer chkRenderer = (A3DXMLTreeTableCellRenderer) renderer;
					chkRenderer.setBalisesToDisplayTips(getRenderingConfig().getBalisesToToolTip());
					chkRenderer.setRendererMap(getMapIcons());
					treeTable.getColumnModel().getColumn(i).setCellRenderer(chkRenderer);
				} else {
					treeTable.getColumnModel().getColumn(i).setCellRenderer(renderer);
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Création de l'interface
	 *
	 */
	protected void initGUI() {
		// On ajoute les composants
		setLayout(new GridBagLayout());
		add(createNorthComponent(), A3DUtils.createGridBagConstraint(0, 0, 0, 0, 3, 0, 2, 1.0, 0.0));
		add(getBaseScrollPane(), A3DUtils.createGridBagConstraint(0, 1, 0, 0, 0, 0, 1, 1.0, 1.0));
		getBaseScrollPane().setViewportView(getTreeTable());
		getBaseScrollPane().setViewportBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		setNodeNameEditionEnabled(false); // l'édition du texte se fait dans les colonnes de l'arbre (pas au niveau du labbeld
	}

	/**
	 * Initialisation des listeners du panel
	 */
	protected void initListeners() {
		addKeyListener(this);
	}

	/**
	 * Permet de réinitialiser les variables du modèle et de l'affichage
	 */
	public void resetRenderingModel() {
		// On nettoie les renderers
		cleanRendererCache();
		// Rebuilds the model from a fresh document. The filterable model is nulled next so that
		// its getter wraps this new model instead of the old one.
		a3DXMLTreeModel = new A3DXMLTreeTableModel(getUUID(), buildDocument(), getAttributeToDisplay(), getRenderingConfig().getLstColNames(), getRenderingConfig().getLstClasses(), getRenderingConfig().getLstColEditables());
		// This must stay between the model rebuild and the quick field rebind. If it were left
		// out, the quick field would keep filtering the previous model.
		filterableTreeTableModel = null;
		getQuickFilteredField().setTableModel(getFilterableTreeTableModel());
		// The table shows the quick field's display model, which sits on top of the filterable
		// model. Setting the tree model directly would bypass both the quick filter and the
		// filterable layer.
		getTreeTable().setModel(getQuickFilteredField().getDisplayTableModel());
		// Setting a new model can replace the column model, so renderers and editors are installed
		// again for each column.
		updateTableRenderingEngine(getTreeTable());
		// setDocument clears the opened-node set and rebuilds the root rows for the new model.
		setDocument(buildDocument());
	}

	/**
	 * Permet de modifier le nom du noeud actuellement sélectionné
	 */
	@Override
	public void renameCurrentNode() {
		int row = getTreeTable().getSelectedRow();
		int col = getTreeTable().getSelectedColumn();
		if ((row > -1) && (col > -1)) {
			// On met la cellule en mode edition
			getTreeTable().editCellAt(row, col);
		}
	}

	/**
	 * Permet de canceler l'édition en cours si elle est activée
	 */
	@Override
	public void cancelEditing() {
		int editingRow = getTreeTable().getEditingRow();
		if (editingRow > -1) {
			getTreeTable().editingCanceled(new ChangeEvent(getTreeTable()));
		}
	}

	@Override
	public void repaintPanel() {
		getTreeTable().repaint();
	}

	@Override
	public boolean hasIA3dPanelFocus() {
		return getTreeTable().hasFocus();
	}

	@Override
	public void setIA3DPanelEditable(boolean editable) {
		for (int i = 0; i < getTreeTable().getRowCount(); i++) {
			if (editable) {
				getTreeTable().setEditingRow(i);
			}
		}
	}

	@Override
	public void setRootVisible(boolean visible) {
		// Non géré
	}

	@Override
	public void setIA3DTreePanelEnabled(boolean b) {
		getTreeTable().setEnabled(b);
		setEnabled(b);
	}

	@Override
	public void setEnabled(boolean b) {
		getTreeTable().setEnabled(b);
		super.setEnabled(b);
	}

	@Override
	public void unCheckTreeNodes(A3DXMLTreeNode startNode) {
		super.unCheckTreeNodes(startNode);
		getTreeTable().repaint();
	}

	@Override
	public void checkTreeNodes(A3DXMLTreeNode startNode) {
		super.checkTreeNodes(startNode);
		getTreeTable().repaint();
	}

	/**
	 * Permet de cocher les noeuds actuellement ouverts dns l'arbre
	 */
	@Override
	public void checkOpenedTreeNodes() {
		super.checkOpenedTreeNodes();
		getTreeTable().repaint();
	}

	/**
	 * Permet de décocher les noeuds actuellement ouverts dns l'arbre
	 */
	@Override
	public void uncheckOpenedTreeNodes() {
		super.uncheckOpenedTreeNodes();
		getTreeTable().repaint();
	}

	/**
	 * Permet de changer l'état d'un noeud dans toute l'arborescence lorsqu'il est ouvert
	 */
	@Override
	public void changeOpenedTreeNodesState(int status) {
		super.changeOpenedTreeNodesState(status);
		getTreeTable().repaint();
	}

	/**
	 * On indique si la recherche s'applique à toute l'arborescence ou aux seuls noeuds visibles
	 *
	 * @param transversalFilter true pour appliquer la recherche à toute l'arborescence
	 */
	@Override
	public void setTransversalFilter(boolean transversalFilter) {
		Collection<Filter<Element>> allAppliedFilters = getNodeNameAttributeElementFilters().values();
		// on change l'implémentation
		if (transversalFilter) {
			for (Filter<Element> cFilter:allAppliedFilters) {
				getFilterableTreeTableModel().removeFilter(cFilter);
			}
			getA3DXMLTreeModel().addFilters(allAppliedFilters);
		} else {
			getA3DXMLTreeModel().removeFilters(allAppliedFilters);
			for (Filter<Element> cFilter:allAppliedFilters) {
				getFilterableTreeTableModel().addFilter(cFilter);
			}
		}
		getA3DXMLTreeModel().setTransversalFilter(transversalFilter);
		getFilterableTreeTableModel().refresh();
	}

	/**
	 * Permet de positionner une liste d'élements terminés prweet pour l'expension
	 *
	 */
	@Override
	public void setReadyElementsForExpansion(Collection<Element> lstLoaded) {
		getA3DXMLTreeModel().setReadyElementsForExpansion(lstLoaded);
	}

	/**
	 * Permet d'obtenir la liste des éléments prêts pour l'expension
	 *
	 * @return la liste des éléments chargés
	 */
	@Override
	public Collection<Element> getReadyElementsForExpansion() {
		return getA3DXMLTreeModel().getReadyElementsForExpansion();
	}

	/**
	 * Pré-chargement des noeuds pour l'affichage
	 *
	 * @return les rows racines du modèle
	 */
	private  List<A3DXMLTreeExpandableRow> createRootRows() {
		A3DXMLTreeTableModel model = (A3DXMLTreeTableModel) getA3DXMLTreeModel();
		final List<A3DXMLTreeExpandableRow> rootRows = new ArrayList<>();
		// The node-to-row map is cleared because every existing row is rebuilt from the root.
		getMapTreeNodePerRow().clear();
		// Noeuds de 1er niveau de l'arborescence
		A3DXMLTreeNode rootNode = getA3DXMLTreeModel().getA3DRootTreeNode();
		// The root starts tagged as not expanded; it is then expanded explicitly two lines below.
		rootNode.getElement().setAttribute("expanded", "0");
		A3DXMLTreeExpandableRow expRow = new A3DXMLTreeExpandableRow(getA3DXMLTreeModel(), this, rootNode, getRenderingConfig().getColumnManager(), getRenderingConfig().getLstClasses());
		rootRows.add(expRow);
		// The row list is handed to the model before the root is mapped and expanded. This lets
		// expansion run against rows the model already holds, so the load callbacks can fill
		// mapTreeNodePerRow for the children.
		model.setOriginalRows(rootRows);
		getMapTreeNodePerRow().put(rootNode.getElement(), expRow);
		model.expandRow(expRow, true);
		getCurrentOpenedNodes().add(rootNode.getElement());
		// Returns the model's list, not the local one, since expansion may have changed what the
		// model holds.
		return model.getOriginalRows();
	}

	/**
	 * Walks the visible rows from startRow. A matching node is checked and selected, and nodes
	 * with children are loaded so that their sub-rows exist.
	 */
	private void selectNodesInTreeTable(Node nodeToMatch, final int startRow) {
		A3DXMLTreeNode currentTreeNode = getA3dXmlTreeNodeFromRow(startRow);
		// On check le noeud s'il matche la recherche
		if (isValideTreeNode(currentTreeNode) && currentTreeNode.getXMLNode().equals(nodeToMatch)) {
			currentTreeNode.setChecked(true);
			getTreeTable().setSelectedRow(getTreeTable().getRowAt(startRow));
		}
		// Loading the subtree here makes the child rows available before the loop visits them.
		if (currentTreeNode.getElement().hasChildNodes()) {
			launchA3dXmlTreeNodeSubtree(currentTreeNode, null);
			Enumeration<? extends A3DXMLTreeNode> ensSons = currentTreeNode.children();
			while(ensSons.hasMoreElements()) {
				// Recursion visits each child at its own table row, when that row is shown.
				A3DXMLTreeExpandableRow childRow = getMapTreeNodePerRow().get(ensSons.nextElement().getElement());
				int childRowIdx = (childRow != null ? getTreeTable().getRowIndex(childRow) : -1);
				if (childRowIdx > -1) {
					selectNodesInTreeTable(nodeToMatch, childRowIdx);
				}
			}
		}
	} 

	/**
	 * A chaque ouverture d'élément, on met à jour la correspondance
	 *
	 */
	@Override
	public void onExpandableRowHierarchyLoading(A3DXMLTreeExpandableRow expRow, Node nNode) {
		// Keeps mapTreeNodePerRow in step with the rows the model creates as a branch is loaded.
		getMapTreeNodePerRow().put(nNode, expRow);
	}

	@Override
	public void onExpandableRowHierarchyRemoving(A3DXMLTreeExpandableRow expRow, Node nNode) {
		// When a row's hierarchy is removed, both the row mapping and the opened-node mark for
		// that node are dropped.
		getMapTreeNodePerRow().remove(nNode);
		getCurrentOpenedNodes().remove(nNode);
	}

	/**
	 * Permet de sauvegarder les nodes actuellement ouvertes de la table
	 */
	protected void recordOpenedTreeRows() {
		// On traite tous les noeuds pré-chargés à cet effet
		if (getMyA3DXMLTreePostEvent()!=null) {
			for (int i =0 ; i < getTreeTable().getRowCount() ; i++) {
				Row cRow = getTreeTable().getRowAt(i);
				if (cRow instanceof A3DXMLTreeExpandableRow) {
					A3DXMLTreeExpandableRow cCurrentRow = (A3DXMLTreeExpandableRow) cRow;
					if (cCurrentRow.isExpanded()) {
						// Each expanded row is recorded as opened, and the listener is told about
						// it as if it had just been expanded.
						A3DXMLTreeNode rowNode = getA3dXmlTreeNodeFromRow(i);
						getCurrentOpenedNodes().add(rowNode.getElement());
						getMyA3DXMLTreePostEvent().onTreeNodeExpanded(rowNode, new TreePath(rowNode.getPath()));
					}
				}
			}
		}
	}

	/**
	 * Permet de rouvrir les précédents noeuds ouverts à partir d'un noeud rechargé
	 *
	 * @param startNode élément à partir duquel on rouvre les descendants
	 */
	private void openPreviousExpandedRowsFromNode(Element startNode) {
		// Only descendants of startNode are reopened. Opened nodes elsewhere in the tree are left
		// as they are.
		NodeList allDescendants = A3DXMLUtils.getAllDescendantNodes(startNode);
		if (allDescendants != null) {
			// On désactive les évènements
			A3DXMLTreeTableModel model = (A3DXMLTreeTableModel) getA3DXMLTreeModel();
			// Selection and expansion listeners stay quiet while rows are reopened in bulk.
			getA3DXMLTree().setEventStatus(IA3DTree.TreeEventStatus.DEACTIVATED);
			removeInValidOpenedNodes(getCurrentOpenedNodes());
			// On réalise la copie de la collection car peut évoluer pendant le cours du chargement
			Collection<Element> copyCollection = new ArrayList<>(getCurrentOpenedNodes());
			Element cElt = null;
			for (int i=0; i < allDescendants.getLength(); i++) {
				cElt = (Element) allDescendants.item(i);
				if (copyCollection.contains(cElt)) {
					A3DXMLTreeNodeContainer ctnNodes = A3DXMLTreeNode.getCreatedTreeNodesContainer(cElt);
					if (ctnNodes != null) {
						// Only tree nodes created for this panel's UUID are considered. Other
						// panels built on the same XML elements are ignored.
						Collection<A3DXMLTreeNode> tSet = ctnNodes.getMapTreeNodes().get(getUUID());
						if (tSet != null) {
							for (A3DXMLTreeNode cTreeNode:tSet) {
								// A node whose row has not been loaded yet is skipped.
								A3DXMLTreeExpandableRow nExpRow = getMapTreeNodePerRow().get(cTreeNode.getElement());
								if (nExpRow!=null) {
									model.expandRow(nExpRow, true);
								}
							}
						}
					}
				}
			}
			// On active les évènements
			getA3DXMLTree().setEventStatus(IA3DTree.TreeEventStatus.ACTIVATED);
		}
	}

	/**
	 * Ouverture précédente des rows précédemment ouvertes
	 */
	private void openPreviousExpandedRows() {
		// This is the whole-tree version of openPreviousExpandedRowsFromNode. It reopens every
		// node in the opened set that still has a row.
		A3DXMLTreeTableModel model = (A3DXMLTreeTableModel) getA3DXMLTreeModel();
		// On désactive les évènements
		getA3DXMLTree().setEventStatus(IA3DTree.TreeEventStatus.DEACTIVATED);
		removeInValidOpenedNodes(getCurrentOpenedNodes());
		// On réalise la copie de la collection car peut évoluer pendant le cours du chargement
		Collection<Element> copyCollection = new ArrayList<>(getCurrentOpenedNodes());
		for (Element cNode:copyCollection) {
			A3DXMLTreeNodeContainer ctnNodes = A3DXMLTreeNode.getCreatedTreeNodesContainer(cNode);
			if (ctnNodes != null) {
				Collection<A3DXMLTreeNode> tSet = ctnNodes.getMapTreeNodes().get(getUUID());
				if (tSet != null) {
					for (A3DXMLTreeNode cTreeNode:tSet) {
						A3DXMLTreeExpandableRow nExpRow = getMapTreeNodePerRow().get(cTreeNode.getElement());
						if (nExpRow!=null) {
							model.expandRow(nExpRow, true);
						}
					}
				}
			}
		}
		// On active les évènements
		getA3DXMLTree().setEventStatus(IA3DTree.TreeEventStatus.ACTIVATED);
	}

	/**
	 * On nettoye la recherche rapide
	 *
	 */
	@Override
	public String clearQuickFilteredSearch() {
		// Returns the text that was cleared, so a caller can restore it later through
		// setActiveSearchFilter.
		String res = getQuickFilteredField().getSearchingText();
		// After the text is cleared, applyFilter is called to refresh the display straight away.
		getQuickFilteredField().setSearchingText("");
		// On applique le filtre
		getQuickFilteredField().applyFilter();
		return res;
	}

	/**
	 * On positionne le document du panel
	 */
	@Override
	public void setDocument(Document document) {
		// The opened set is cleared before the document changes, so stale elements from the
		// previous document are never reopened.
		getCurrentOpenedNodes().clear();
		super.setDocument(document);
		// This rebuilds mapTreeNodePerRow and the root row for the new document.
		createRootRows();
	}

	@Override
	protected JComponent createNorthComponent() {
		return getQuickFilteredField();
	}

	/**
	 * Location site du champs de recherche rapide de la liste
	 *
	 * @return le champ de recherche rapide
	 */
	public QuickTableFilterField getQuickFilteredField() {
		if (quickFilteredField == null) {
			quickFilteredField = new QuickTableFilterField(getFilterableTreeTableModel()) {
				private static final long serialVersionUID = -3771477773000822893L;

				@Override
				public void applyFilter() {
					// Any cell edit in progress is cancelled before each filter pass. Rows can
					// disappear during filtering, and an open editor would then point at the wrong
					// row.
					if (a3dXMLTree != null) {
						A3DXMLTreeTablePanel.this.cancelEditing();
					}
					super.applyFilter();
				}

				@Override
				public void applyFilter(String text) {
					if (a3dXMLTree != null) {
						A3DXMLTreeTablePanel.this.cancelEditing();
					}
					super.applyFilter(text);
				}

				@Override
				protected boolean compare(Object element, String searchingText) {
					// The root tree node never matches the quick search.
					if (element.equals(A3DXMLTreeTablePanel.this.getA3DXMLTreeModel().getA3DRootTreeNode())) {
						return false;
					} else if ((element.toString()!= null) && element.toString().equals("Aucune donnée disponible")) {
						return false;
					} else {
						return super.compare(element, searchingText);
					}
				}
			};
			quickFilteredField.setHintText("Filtrez les éléments chargés");
			quickFilteredField.setVisible(true);
			// The field is bound to the table after it is created. getTreeTable itself calls this
			// getter, which is why the binding has to come last.
			quickFilteredField.setTable(getTreeTable());
		}
		return quickFilteredField;
	}

	/**
	 * Retourne la chaine de charactère actuellement utilisée pour le filtrage des éléments de l'arbre XML
	 *
	 * @return Le filtre actuellement actif
	 */
	@Override
	public String getActiveSearchFilter() {
		return getQuickFilteredField().getSearchingText();
	}

	/**
	 * Permet de définir le filtrage actif
	 *
	 * @param filter texte de la recherche
	 */
	@Override
	public void setActiveSearchFilter(String filter) {
		getQuickFilteredField().setSearchingText(filter);
	}

	/**
	 * @return the configuration du rendu
	 */
	protected A3DXMLTreeTableRenderingConfiguration getRenderingConfig() {
		return renderingConfig;
	}

	/**
	 * @param renderingConfig le configuration du rendu
	 */
	protected void setRenderingConfig(A3DXMLTreeTableRenderingConfiguration renderingConfig) {
		this.renderingConfig = renderingConfig;
	}

	@Override
	public IA3DTree getA3DXMLTree() {
		if (a3dXMLTree == null) {
			// The table is built on the quick field's display model, so everything shown goes
			// through the filter chain.
			A3DXMLTreeTable treeTable = new A3DXMLTreeTable(getQuickFilteredField().getDisplayTableModel()) {
				private static final long serialVersionUID = 2890072655585263285L;

				@Override
				public void valueChanged(ListSelectionEvent event) {
					super.valueChanged(event);
					A3DXMLTreeTablePanel.this.manageRowSelected(event);
				}

				@Override
				public void expandAllTree() {
					super.expandAllTree();
					// After a full expansion, every node is marked with "1" and recorded as
					// opened, so a later reload can reopen them.
					A3DXMLTreeTablePanel.this.tagAllNodesWithExpansionMark(null, "1");
					A3DXMLTreeTablePanel.this.recordOpenedTreeRows();
				}

				@Override
				public void setEventStatus(IA3DTree.TreeEventStatus nStatus) {
					// The requested status is applied to this table.
					super.setEventStatus(nStatus);
				}
			};
			// Ajout des Listeners
			treeTable.addTreeWillExpandListener(this);
			treeTable.addTreeExpansionListener(this);
			treeTable.setSortable(true); // Toutes les colonnes sont triables
			treeTable.setOptimized(true);
			treeTable.setFillsViewportWithStripe(false);
			treeTable.setFillsViewportHeight(true);
			treeTable.setFillsRight(true);
			// The value 256 is passed unchanged to the table's auto-resize setting.
			treeTable.setAutoResizeMode(256);
			treeTable.addMouseListener(this);
			// The field is assigned before updateTableRenderingEngine runs, because the editors it
			// creates read a3dXMLTree.
			a3dXMLTree = treeTable;
			updateTableRenderingEngine(treeTable);
		}
		return a3dXMLTree;
	}

	/**
	 * Obtention de l'implémentation JIDE de l'arbre sous jacent
	 *
	 * @return l'implémentation JIDE
	 */
	public A3DXMLTreeTable getTreeTable() {
		return (A3DXMLTreeTable) getA3DXMLTree();
	}

	@Override
	protected A3DXMLTreeNode getChildAt(A3DXMLTreeNode cNode, int index) {
		return (A3DXMLTreeNode) cNode.getChildAt(index);
	}

	@Override
	protected int getChildCount(A3DXMLTreeNode cNode) {
		return cNode.getChildCount();
	}

	@Override
	protected A3DXMLTreeNode getA3dXmlTreeNodeFromPath(TreePath path) {
		// The last component of the path is expected to be an A3DXMLTreeExpandableRow. A null path
		// gives null.
		return (path!=null ? ((A3DXMLTreeExpandableRow)path.getLastPathComponent()).getTreeTableNode() : null);
	}

	/**
	 * Méthode permettant d'ouvrir toutes les rows de la row actuellement sélectionnée
	 *
	 * @param recursive Indique si l'ouverture est récursive
	 */
	public void expandSelectedRow(boolean recursive) {
		// If nothing is selected, the selected row is -1. getRowAt then receives -1, so the caller
		// should make sure a row is selected first.
		A3DXMLTreeExpandableRow currentRow = (A3DXMLTreeExpandableRow) getTreeTable().getRowAt(getTreeTable().getSelectedRow());
		((A3DXMLTreeTableModel) getA3DXMLTreeModel()).expandRow(currentRow, recursive);
	}

	/**
	 * Retroune le A3DXMLTreeNode associé à la row
	 *
	 * @param row la row en question
	 * @return le le A3DXMLTreeNode associé à la row
	 */
	public A3DXMLTreeNode getA3dXmlTreeNodeFromRow(int row) {
		// -1 is the "no selection" value from JTable and maps to null. Any other index is cast to
		// an expandable row.
		if (row==-1) {
			return null;
		} else {
			A3DXMLTreeExpandableRow expRow = (A3DXMLTreeExpandableRow) getTreeTable().getRowAt(row);
			return expRow.getTreeTableNode();
		}
	}

	/**
	 * Modèle de l'arbre
	 *
	 * @return TreeModel
	 */
	@Override
	public IA3DXMLTreeModel getA3DXMLTreeModel() {
		if (a3DXMLTreeModel == null) {
			a3DXMLTreeModel = new A3DXMLTreeTableModel(getUUID(), buildDocument(), getAttributeToDisplay(), getRenderingConfig().getLstColNames(), getRenderingConfig().getLstClasses(), getRenderingConfig().getLstColEditables());
		}
		return a3DXMLTreeModel;
	}

	/**
	 * Location site de la classe gérant les filtres de l'arbre
	 *
	 * @return le modèle filtrable de la table
	 */
	protected FilterableTreeTableModel<A3DXMLTreeExpandableRow> getFilterableTreeTableModel() {
		if (filterableTreeTableModel == null) {
			// The result of buildDocument is discarded here. The document actually used comes from
			// getA3DXMLTreeModel.
			buildDocument();
			filterableTreeTableModel = new FilterableTreeTableModel((TableModel) getA3DXMLTreeModel());
			// Parents of matching rows are kept so that matches stay reachable in the tree.
			// Children are not kept automatically, so the filter applies to every loaded
			// descendant.
			filterableTreeTableModel.setKeepParentNode(true);
			// Permet d'appliquer le filtre à tous les éléments déjà chargés
			filterableTreeTableModel.setKeepAllChildren(false);
		}
		return filterableTreeTableModel;
	}

	/**
	 * Map des icones attribuées à chaque type de noeud XML
	 *
	 * @return mapIcons
	 */
	protected Map<String, Icon> getMapIcons() {
		if (mapIcons == null) {
			mapIcons = new HashMap<>();
		}
		return mapIcons;
	}

	/**
	 * Map permettant d associer les Noeuds aux rows de la table
	 */
	private Map<Node, A3DXMLTreeExpandableRow> getMapTreeNodePerRow() {
		if (mapTreeNodePerRow == null) {
			mapTreeNodePerRow = new HashMap<>();
		}
		return mapTreeNodePerRow;
	}

	/**
	 * On permet d'ajouter une balise à afficher en tooltip
	 *
	 * @param balise balise à afficher (selon la hiérarchie)
	 */
	@Override
	public void addBaliseToDisplayTips(String balise) {
		getRenderingConfig().getBalisesToToolTip().add(balise);
	}

	/**
	 * On ajoute un noeud dans la liste des noeuds ouverts
	 *
	 * @param nNode noeud à ajouter
	 */
	@Override
	public void addNodeIntoOpenedSet(Element nNode) {
		getCurrentOpenedNodes().add(nNode);
	}

	/**
	 * Méthode permettant d'obtenir l'icone associée au rendu pour un noeud donné
	 *
	 * @param cNode noeud pour laquelle on cherche l'icone
	 * @return l'icone associée au noeud
	 */
	@Override
	public Icon getRendererIcon(A3DXMLTreeNode cNode) {
		// This assumes the table's default renderer is an A3DXMLTreeTableCellRenderer. Any other
		// type throws ClassCastException.
		return ((A3DXMLTreeTableCellRenderer) getTreeTable().getDefaultCellRenderer()).getIconForType(cNode);
	}

	/**
	 * Permet d'obtenir le noeud actuellement selectionné
	 */
	@Override
	public A3DXMLTreeNode getSelectedNode() {
		// With exactly one selected row, that row is used. With several, the first selected index
		// is used. With none, -1 is passed, which gives null.
		int row = (getTreeTable().getSelectedRowCount()==1 ? getTreeTable().getSelectedRow() : (getTreeTable().getSelectedRows().length>0 ? getTreeTable().getSelectedRows()[0] : -1));
		return getA3dXmlTreeNodeFromRow(row);
	}

	@Override
	public A3DXMLTreeNode getCurrentEditedNode() {
		// This must only be called while a cell is being edited. Otherwise both indexes are -1.
		return ((A3DXMLTreeExpandableRow) getTreeTable().getValueAt(getTreeTable().getEditingRow(), getTreeTable().getEditingColumn())).getTreeTableNode();
	}

	/**
	 * Méthode permettant d'obtenir les noeuds sélectionnés
	 *
	 * @return les noeuds sélectionnés
	 */
	@Override
	public Set<A3DXMLTreeNode> getSelectedNodes() {
		Set<A3DXMLTreeNode> res = new HashSet<>();
		A3DXMLTreeNode cNode = null;
		if (getTreeTable().getSelectedRowCount()>0) {
			for (int i :getTreeTable().getSelectedRows()) {
				cNode = getA3dXmlTreeNodeFromRow(i);
				if (cNode!=null) {
					res.add(cNode);
				}
			}
		}
		return res;
	}

	/**
	 * Map des noeuds déjà créées par type de node
	 *
	 * @return les noeuds créés
	 */
	@Override
	public Map<String,Set<A3DXMLTreeNode>> getMapOfNodeType() {
		return getA3DXMLTreeModel().getMapOfNodeType();
	}

	@Override
	public JComponent getTreeDropLocation() {
		return getTreeTable();
	}

	/**
	 * Retourne le handler pour les transfert dans l'arbre
	 *
	 * @return transfers handler
	 */
	@Override
	protected A3DXMLAbstractTransferHandler getA3dxmlTreeTransferHandler() {
		if (a3dxmlTreeTransferHandler == null) {
			a3dxmlTreeTransferHandler = new A3DXMLTableTransferHandler(this);
		}
		return a3dxmlTreeTransferHandler;
	}

	/**
	 * On demande le rechargement à partir du noeud actuellement sélectionnée
	 */
	@Override
	public void reloadFromSelectedNode() {
		int row = getTreeTable().getSelectedRow();
		if (row>-1) {
			A3DXMLTreeNode currentSelection = getA3dXmlTreeNodeFromRow(row);
			reloadFromNode(currentSelection);
		}
	}

	/**
	 * On demande le rechargement à partir du noeud passé en paramètre
	 */
	@Override
	public void reloadFromNode(A3DXMLTreeNode objToRefreshFrom) {
		// A null argument means a full reload. The node-type and row caches are emptied before the
		// root rows are rebuilt.
		if (objToRefreshFrom==null) {
			getMapOfNodeType().clear();
			getMapTreeNodePerRow().clear();
		}
		A3DXMLTreeNode currentSelection = (objToRefreshFrom!=null ? objToRefreshFrom : getA3DXMLTreeModel().getA3DRootTreeNode());
		// On désactive l'arbre
		if (currentSelection!=null) {
			// On supprime toute édition en cours
			cancelEditing();
			getA3DXMLTree().setEventStatus(IA3DTree.TreeEventStatus.DEACTIVATED);
			A3DXMLTreeTableModel tableMode = (A3DXMLTreeTableModel) getA3DXMLTreeModel();
			// For a full reload, the tree model is told the structure changed and the root rows
			// are built again.
			if (objToRefreshFrom==null) {
				// Si aucun noeud n'est précisé on reclasse
				tableMode.getTreeModel().nodeStructureChanged(currentSelection);
				// On dépile tous les noeuds actuellement visibles
				createRootRows();
			} else {
				// For a partial reload, only this node's row is emptied and collapsed. When it
				// expands again, its children are rebuilt from the XML.
				A3DXMLTreeExpandableRow cRow = getMapTreeNodePerRow().get(currentSelection.getElement());
				if (cRow!=null) {
					// On supprime les rows enfants
					cRow.removeAllChildren();
					// On force la collapse
					tableMode.collapseRows(Arrays.asList(cRow), false);
				}
			}
			// On réactive l'arbre
			getA3DXMLTree().setEventStatus(IA3DTree.TreeEventStatus.ACTIVATED);
			// On remet le noeud en cours en position expansé
			initiateRootNodeMap(currentSelection);
			// On applique le filtre
			refreshFilterModel();
			// The display model is refreshed after the filter model, so the visible rows reflect
			// the reloaded structure.
			getQuickFilteredField().getDisplayTableModel().refresh();
			// On applique le mécanisme de rouverture optimisé des noeuds qui étaient ouverts
			if (objToRefreshFrom == null) {
				openPreviousExpandedRows();
			} else {
				openPreviousExpandedRowsFromNode(currentSelection.getElement());
			}
		}
	}

	/**
	 * On sauvegarde la liste des balises que l'on souhaite afficher dans le Tooltip
	 *
	 * @param balisesOfDesire Liste des attributs souhaités
	 */
	@Override
	public void setBalisesToDisplayTips(ArrayList<String> balisesOfDesire) {
		getRenderingConfig().setBalisesToToolTip(balisesOfDesire);
		updateTableRenderingEngine(getTreeTable());
	}

	/**
	 * Définition du mode de gestion du Drag and drop
	 *
	 * @param creationMode Mode de création de balise par défaut
	 * @param ccpMode Mode de couper coller adopté
	 */
	@Override
	public void setDragAndDropMode(int creationMode, int ccpMode) {
		getA3dxmlTreeTransferHandler().setXmlMode(creationMode);
		getA3dxmlTreeTransferHandler().setCcpMode(ccpMode);
		// Drag and drop is switched on here, and the drop mode allows both dropping onto a row and
		// inserting between rows.
		getTreeTable().setDragEnabled(true);
		getTreeTable().setDropMode(DropMode.ON_OR_INSERT);
		getTreeTable().setTransferHandler(getA3dxmlTreeTransferHandler());
		setMappings(getTreeTable());
	}

	/**
	 * Méthode de configuration du mapping des icones en fonctions des types de noeuds existants
	 *
	 * @param mapIcons Map nom de balise et icones
	 */
	@Override
	public void setRendererMap(Map<String, Icon> mapIcons) {
		this.mapIcons = mapIcons;
		updateTableRenderingEngine(getTreeTable());
	}

	/**
	 * Définit le mode de sélection de l'arbre
	 *
	 * @param selectionMode mode de sélection
	 */
	@Override
	public void setSelectionMode(int selectionMode) {
		getTreeTable().setSelectionMode(selectionMode);
	}

	/**
	 * On sélectionne le tree node en provenance d'un node
	 *
	 * @param xmlNode Node de départ
	 */
	@Override
	public A3DXMLTreeNode selectTreeNodeFromXmlNode(Node xmlNode) {
		A3DXMLTreeExpandableRow expRow = getMapTreeNodePerRow().get(xmlNode);
		if (expRow!=null) {
			// The row is expanded recursively before it is selected, so its children are loaded. A
			// node with no mapped row, meaning it has not been loaded, gives null.
			getTreeTable().expandRow(getTreeTable().getRowIndex(expRow), true);
			getTreeTable().setSelectedRow(expRow);
			return expRow.getTreeTableNode();
		}
		return null;
	}

	/**
	 * On expande le tree node en provenance d'un node
	 *
	 * @param xmlNode Node de départ
	 */
	@Override
	public A3DXMLTreeNode expandTreeNodeFromXmlNode(Node xmlNode) {
		A3DXMLTreeExpandableRow expRow = getMapTreeNodePerRow().get(xmlNode);
		if (expRow!=null) {
			getTreeTable().expandRow(getTreeTable().getRowIndex(expRow), true);
			return expRow.getTreeTableNode();
		}
		return null;
	}

	/**
	 * Méthode effectuant l'expention d'un An3dXmlTreeNode avec simulation de l'expension
	 *
	 * @param currentNode noeud à traiter
	 * @param currentPath chemin du noeud
	 */
	@Override
	public void launchA3dXmlTreeNodeSubtree(A3DXMLTreeNode currentNode, TreePath currentPath) {
		super.launchA3dXmlTreeNodeSubtree(currentNode, currentPath);
		// Assumes the node already has a row. An unloaded node makes expRow null, and the next
		// line then throws NullPointerException.
		A3DXMLTreeExpandableRow expRow = getMapTreeNodePerRow().get(currentNode.getElement());
		// This call is made only so that the row builds its child rows.
		expRow.getChildren();
	}

	/**
	 * @param targetNode le noeud XML Cible
	 * @param state indiqe si le noeud doit ête sselectionné
	 * @param openedNodes la liste des noeuds ouverts
	 */
	@Override
	protected void findNodeInCollection(Node targetNode, Collection<A3DXMLTreeNode> openedNodes, boolean state) {
		getA3DXMLTree().setEventStatus(IA3DTree.TreeEventStatus.DEACTIVATED);
		for (A3DXMLTreeNode treeNode:openedNodes) {
			if (isMatchingXmlNode(treeNode, targetNode)) {
				treeNode.setChecked(state);
				// On expande le noeud s'il existe toujours
				if (state) {
					A3DXMLTreeExpandableRow expRow = getMapTreeNodePerRow().get(treeNode.getElement());
					if (expRow!=null) {
						getTreeTable().expandRow(getTreeTable().getRowIndex(expRow), true);
						getTreeTable().setSelectedRow(expRow);
					}
				}
			}
		}
		getA3DXMLTree().setEventStatus(IA3DTree.TreeEventStatus.ACTIVATED);
	}

	/**
	 * Recherche le nodeName dans une collection de résultats
	 *
	 * @param targetNode le noeud XML Cible
	 * @param state indiqe si le noeud doit ête sselectionné
	 * @param openedNodes la liste des noeuds ouverts
	 */
	@Override
	protected void findNodeInCollection(Node targetNode, Collection<A3DXMLTreeNode> openedNodes, String state) {
		getA3DXMLTree().setEventStatus(IA3DTree.TreeEventStatus.DEACTIVATED);
		for (A3DXMLTreeNode treeNode:openedNodes) {
			if (isMatchingXmlNode(treeNode, targetNode)) {
				// The state string has to parse as an integer. Non-numeric text makes
				// Integer.valueOf throw NumberFormatException.
				treeNode.setCheckedValue(Integer.valueOf(state));
				// On expande le noeud s'il existe toujours
				if (treeNode.isChecked()) {
					A3DXMLTreeExpandableRow expRow = getMapTreeNodePerRow().get(treeNode.getElement());
					if (expRow!=null) {
						getTreeTable().expandRow(getTreeTable().getRowIndex(expRow), true);
						getTreeTable().setSelectedRow(expRow);
					}
				}
			}
		}
		getA3DXMLTree().setEventStatus(IA3DTree.TreeEventStatus.ACTIVATED);
	}

	/**
	 * Recherche de nodes en fonction d'un NodeName précalculé
	 *
	 * @param resultsFound la liste des noeuds à parcourir pour retrouver une corrspondance
	 */
	@Override
	protected void checkSelectionNode(NodeList resultsFound) {
		if (resultsFound!=null) {
			for (int i=0; i<resultsFound.getLength() ;i++) {
				for (int position = 0; position < getTreeTable().getRowCount(); position++) {
					// Each row except the first is scanned starting from the row before it, so row
					// 0 is visited for both position 0 and position 1.
					selectNodesInTreeTable(resultsFound.item(i), (position-1>=0 ? position-1 : position));
				}
			}
		}
	}

	/**
	 * Check et sélection des noeuds ouverts d'un type donné
	 *
	 * @param nodeType type de noeud recherché
	 */
	@Override
	protected void checkSelectionOpenedNode(String nodeType) {
		getA3DXMLTree().setEventStatus(IA3DTree.TreeEventStatus.DEACTIVATED);
		// Only nodes already created for this type are visited. If the type has never been
		// created, the method does nothing.
		Set<A3DXMLTreeNode> openedNodes = getMapOfNodeType().get(nodeType);
		if (openedNodes!=null) {
			// Puis on check tous les noeuds
			for (A3DXMLTreeNode currNode:openedNodes) {
				currNode.setChecked(true);
				A3DXMLTreeExpandableRow expRow = getMapTreeNodePerRow().get(currNode.getElement());
				if (expRow!=null) {
					getTreeTable().expandRow(getTreeTable().getRowIndex(expRow), true);
					getTreeTable().setSelectedRow(expRow);
				}
			}
		}
		getA3DXMLTree().setEventStatus(IA3DTree.TreeEventStatus.ACTIVATED);
	}

	/**
	 * Permet de précharger les éléments de l'arbre avant de procéder aux opérations de recherche et de sélection
	 *
	 * @param cleanPreviousSelection Permet de supprimer la précédente sélection faîte
	 */
	@Override
	protected void preLoadTreeNodes(boolean cleanPreviousSelection) {
		// On supprime la précédente sélection si nécessaire
		if (cleanPreviousSelection) {
			getA3DXMLTree().clearA3dXmlTreeNodeSelection();
		}
		// Puis on expande tous les noeuds
		for (int position = 0; position < getTreeTable().getRowCount(); position++) {
			launchA3dXmlTreeNodeSubtree(getA3dXmlTreeNodeFromRow(position), null);
		}
	}

	/**
	 * Check et sélection d'une liste de résultats déjà trouvés
	 *
	 * @param results liste de résultats
	 */
	@Override
	public void checkSelectionOpenedNode(NodeList results) {
		checkSelection(results, true);
	}

	/**
	 * Sélection sans check d'une liste de résultats déjà trouvés
	 *
	 * @param results liste de résultats
	 */
	@Override
	public void checkSelectionOpenedNodeWithoutCheck(NodeList results) {
		checkSelection(results, false);
	}

	/**
	 * Check ou Uncheck d'une liste de résultats déjà trouvés
	 *
	 * @param results
	 */
	private void checkSelection(NodeList results, boolean check) {
		getA3DXMLTree().setEventStatus(IA3DTree.TreeEventStatus.DEACTIVATED);
		// Puis on filtre sur le tag nodeName
		if (results!=null) {
			for(int i =0 ; i <results.getLength() ; i++) {
				// On vérifie si l'xmlNOde du résultat correspond à un noeud de l'arbre en cours
				Node currNode = results.item(i);
				A3DXMLTreeNodeContainer ctn = A3DXMLTreeNode.getCreatedTreeNodesContainer(currNode);
				if (ctn!=null) {
					// The lookup is limited to tree nodes that belong to this panel's UUID.
					Collection<A3DXMLTreeNode> tSet = ctn.getMapTreeNodes().get(getUUID());
					if (tSet!=null) {
						for (A3DXMLTreeNode cNode:tSet) {
							if (isMatchingXmlNode(cNode, currNode)) {
								if (check) {
									cNode.setChecked(true);
								}
								A3DXMLTreeExpandableRow expRow = getMapTreeNodePerRow().get(cNode.getElement());
								if (expRow!=null) {
									getTreeTable().expandRow(getTreeTable().getRowIndex(expRow), true);
									getTreeTable().setSelectedRow(expRow);
								}
							}
						}
					}
				}
			}
		}
		getA3DXMLTree().setEventStatus(IA3DTree.TreeEventStatus.ACTIVATED);
	}

	@Override
	public void checkSelectionOpenedNodeWithoutCheck(A3DXMLTreeNode tNode) {
		checkSelection(tNode, false);
	}

	@Override
	public void checkSelectionOpenedNodeWithoutCheck(Collection<A3DXMLTreeNode> tNodes) {
		for (A3DXMLTreeNode cNode:tNodes) {
			checkSelectionOpenedNodeWithoutCheck(cNode);
		}
	}

	@Override
	public void checkSelectionOpenedNode(A3DXMLTreeNode tNode) {
		checkSelection(tNode, true);
	}

	@Override
	public void checkSelectionOpenedNode(Collection<A3DXMLTreeNode> tNodes) {
		for (A3DXMLTreeNode cNode:tNodes) {
			checkSelectionOpenedNode(cNode);
		}
	}

	/**
	 * Check éventuel et sélection d'un noeud de l'arbre
	 *
	 * @param cNode noeud à traiter
	 * @param check indique si le noeud doit être coché
	 */
	private void checkSelection(A3DXMLTreeNode cNode, boolean check) {
		getA3DXMLTree().setEventStatus(IA3DTree.TreeEventStatus.DEACTIVATED);
		if (check) {
			cNode.setChecked(true);
		}
		A3DXMLTreeExpandableRow expRow = getMapTreeNodePerRow().get(cNode.getElement());
		if (expRow!=null) {
			getTreeTable().expandRow(getTreeTable().getRowIndex(expRow), true);
			getTreeTable().setSelectedRow(expRow);
		}
		getA3DXMLTree().setEventStatus(IA3DTree.TreeEventStatus.ACTIVATED);
	}

	/**
	 * Permet de parcourir une collection de Nodes correspondant à un chemin hiérarchique et de selectionner les noeuds correspondants dans l'arbre
	 * de façon à les ouvrir et les rendre visibles
	 *
	 * @param possibleNodes liste de résultats à analyser pour l'ouverture
	 */
	@Override
	public void tryToRecursivOpenPreviousSavedNodes(Collection<? extends Node> possibleNodes) {
		if (possibleNodes!=null) {
			for (Node currNode:possibleNodes) {
				for (int position = 0; position < getTreeTable().getRowCount(); position++) {
					selectNodesInTreeTable(currNode, position);
				}
			}
		}
	}

	/**
	 * Permet de charger manuellement le niveau suivant à partir d'un noeud XML Donné
	 *
	 * @param cNode noeud à partir duquel on lance le chargement
	 * @return si le noeud ciblé a été expandé ou non
	 */
	@Override
	public boolean tryToExpandFromXmlNode(Node cNode) {
		A3DXMLTreeExpandableRow expRow = getMapTreeNodePerRow().get(cNode);
		if (expRow!=null) {
			getTreeTable().expandRow(getTreeTable().getRowIndex(expRow), true);
		}
		return expRow!=null;
	}

	/**
	 * Traitement commun des évènements souris de la table
	 *
	 * @param e évènement souris
	 * @param onMouseClicked indique si l'évènement provient d'un clic
	 */
	private void handleMouseEvent(MouseEvent e, boolean onMouseClicked) {
		// Mouse handling is skipped completely while a drag-and-drop is in progress.
		if (isDndMode()) {
			return;
		}
		int editingRow = getTreeTable().getEditingRow();
		int selectedRow = getTreeTable().getSelectedRow();
		// Clicking a row other than the one being edited cancels the edit.
		if ((editingRow>-1) && (selectedRow != editingRow)) {
			cancelEditing();
		}
		// Gestion du focus
		if (getMyA3DTreeFocusEvent()!=null) {
			getMyA3DTreeFocusEvent().onTreeSelected(this);
		}
		int selIndRow = getTreeTable().rowAtPoint(e.getPoint());
		int selColRow = getTreeTable().columnAtPoint(e.getPoint());
		// rowAtPoint returns -1 outside any row. Here that gives no Row, and the rest of the
		// handler is skipped.
		Row selRow = getTreeTable().getRowAt(selIndRow);
		if (selRow!=null) {
			// On affiche le popup menu événentuel
			if (getTreeTable().isEnabled() && e.isPopupTrigger() && getMyA3DXMLTreePopUp()!=null) {
				getTreeTable().setSelectedRow(selRow);
				getMyA3DXMLTreePopUp().onPopUpMenuBecomingVisible(e.getComponent(), e.getX(), e.getY());
			}
			// Si la cellule en cours est éditable
			if (isNodeNameEditionEnabled() && getTreeTable().isEnabled() && (selIndRow>-1) && selRow.isCellEditable(selColRow) && e.isAltDown()) {
				// On ouvre l'éditor
				getTreeTable().editCellAt(selIndRow, selColRow);
			}
			// Double clic : on notifie le listener
			if (onMouseClicked && getTreeTable().isEnabled() && !e.isPopupTrigger() && !e.isAltDown() && !e.isControlDown() && (selIndRow!=-1) && (e.getClickCount()==2)) {
				Object lastNode = getSelectedNode();
				if ((getMyA3DXMLTreeDoubleClick()!=null) && (lastNode != null)) {
					getMyA3DXMLTreeDoubleClick().onTreeNodeDoubleClicked(lastNode, null);
					// In load mode 2, a double click also expands the clicked row recursively.
					if (getLoadMode()==ONE_CLICK_MODE_EXPAND) {
						// On force l'ouverture de la row
						getTreeTable().expandRow(selIndRow, true);
					}
				}
			}
		}
	}

	//
	// MouseListener de la classe
	//

	@Override
	public void mouseClicked(MouseEvent e) {
		handleMouseEvent(e, true);
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		if (isDndMode()) {
			return;
		}
		if(getFocusMouseOver()==FOCUS_ON_MOUSE_OVER) {
			requestFocusInWindow();
			if (getMyA3DTreeFocusEvent()!=null) {
				getMyA3DTreeFocusEvent().onTreeSelected(this);
			}
		}
	}

	@Override
	public void mouseExited(MouseEvent e) {
	}

	@Override
	public void mousePressed(MouseEvent e) {
		// Press and release are both routed to the handler, because the platform decides on which
		// of the two isPopupTrigger is true.
		handleMouseEvent(e, false);
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		handleMouseEvent(e, false);
	}


	//
	// ListSelectionListener de la table
	//

	/**
	 * Gère la sélection d'une row
	 *
	 * @param event évènement de sélection
	 */
	protected void manageRowSelected(ListSelectionEvent event) {
		if (isDndMode()) {
			return;
		}
		try {
			// On modifie la sélection seulement si l'on accepte les évènements
			if (getA3DXMLTree().getEventStatus() == IA3DTree.TreeEventStatus.ACTIVATED) {
				if (getMyA3DTreeFocusEvent()!=null) {
					getMyA3DTreeFocusEvent().onTreeSelected(this);
				}
				int[] currentSelectedRowIdx = getTreeTable().getSelectedRows();
				if (currentSelectedRowIdx.length > 0) {
					// On traite les modes d'expension
					if (getLoadMode()>=ONE_CLICK_MODE) {
						// In load mode 2, selecting exactly one row expands it recursively. Other
						// load modes do not expand on selection.
						if ((currentSelectedRowIdx.length == 1) && getLoadMode()==ONE_CLICK_MODE_EXPAND) {
							getTreeTable().expandRow(currentSelectedRowIdx[0], true);
						}
					}
					// On appelle le listener selon le mode de sélection
					if (currentSelectedRowIdx.length > 1) {
						A3DXMLExtendedTreeEvent extInt = getMyA3DXMLExtendedTreeEvent();
						Collection<Object> lstSelObjs = getSelectedObjects();
						// The multi-selection event fires only when more than one object is
						// actually selected. getSelectedObjects is called a second time for the
						// argument.
						if ((lstSelObjs.size()>1) && (extInt != null)) {
							extInt.onTreeNodesSelected(getSelectedObjects(), null);
						}
					} else {
						if (getMyA3DXMLTreeEvent() != null) {
							getMyA3DXMLTreeEvent().onTreeNodeSelected(getA3dXmlTreeNodeFromRow(currentSelectedRowIdx[0]), null);
						}
					}
				}
			}
			// On force le focus sur cet arbre si le mode de prise de focus on mouseOver a été précisé
			if(getFocusMouseOver()==FOCUS_ON_MOUSE_OVER) {
				requestFocusInWindow();
			}
		} catch (Exception e) {
			logger.error("Erreur dans le traitement de la sélection du chemin", e);
		}
	}

	/**
	 * Gère la fermeture les iles de l'arbre de l'arbre IA3d
	 *
	 * @param event évènement déclenché
	 */
	@Override
	public void treeWillCollapse(TreeExpansionEvent event) throws ExpandVetoException {
		try {
			if (getA3DXMLTree().getEventStatus() == IA3DTree.TreeEventStatus.ACTIVATED) {
				if (getMyA3DTreeFocusEvent()!=null) {
					getMyA3DTreeFocusEvent().onTreeSelected(this);
				}
				if ((event.getPath()!=null) && (getA3dXmlTreeNodeFromPath(event.getPath())!=null)) {
					// On récupère le A3DXMLTreeNode sous jacent du path
					A3DXMLTreeNode currentSelectedNode = getA3dXmlTreeNodeFromPath(event.getPath());
					// On va s'assurer qu'au moins cet élément sera sélectionné
					// On supprime la sélection précédente sans déclencher d'évènements
					getA3DXMLTree().setEventStatus(IA3DTree.TreeEventStatus.DEACTIVATED);
					getA3DXMLTree().clearA3dXmlTreeNodeSelection();
					getTreeTable().setSelectedRow((Row) event.getPath().getLastPathComponent());
					getA3DXMLTree().setEventStatus(IA3DTree.TreeEventStatus.ACTIVATED);
					if (getMyA3DXMLTreeEvent() != null) {
						getMyA3DXMLTreeEvent().onTreeNodeWillCollapse(currentSelectedNode, event.getPath());
					}
					// On supprime également toutes ses références aux enfants
					if (isCleanOnCollapse()) {
						currentSelectedNode.removeAllChildren(); // garbage
					}
				}
			}
			// On force le focus sur cet arbre si le mode de prise de focus on mouseOver a été précisé
			if(getFocusMouseOver()==FOCUS_ON_MOUSE_OVER) {
				requestFocusInWindow();
			}
		} catch (Exception e) {
			logger.error("Erreur dans le traitement du collapse de "+event.getPath(), e);
		}
	}

	/**
	 * Gère l'ouverture les iles de l'arbre de l'arbre IA3d
	 *
	 * @param event évènement déclenché
	 */
	@Override
	public void treeWillExpand(TreeExpansionEvent event) throws ExpandVetoException {
		try {
			if (getA3DXMLTree().getEventStatus() == IA3DTree.TreeEventStatus.ACTIVATED) {
				if (getMyA3DTreeFocusEvent()!=null) {
					getMyA3DTreeFocusEvent().onTreeSelected(this);
				}
				if ((event.getPath()!=null) && (getA3dXmlTreeNodeFromPath(event.getPath())!=null)) {
					// Children are loaded before the listener is notified, so the listener sees a
					// filled subtree.
					launchA3dXmlTreeNodeSubtree(getA3dXmlTreeNodeFromPath(event.getPath()), event.getPath());
					if (getMyA3DXMLTreeEvent() != null) {
						getMyA3DXMLTreeEvent().onTreeNodeWillExpand(getA3dXmlTreeNodeFromPath(event.getPath()), event.getPath());
					}
				}
			}
			// On force le focus sur cet arbre si le mode de prise de focus on mouseOver a été précisé
			if(getFocusMouseOver()==FOCUS_ON_MOUSE_OVER) {
				requestFocusInWindow();
			}
		} catch (Exception e) {
			logger.error("Erreur dans le traitement du expand de "+event.getPath(), e);
		}
	}


	//
	//KeyListener de la classe
	//

	/**
	 * Gère les évènements clavier de la liste
	 *
	 * @see java.awt.event.KeyListener#keyPressed(java.awt.event.KeyEvent)
	 */
	@Override
	public void keyPressed(KeyEvent e) {
		if(getFocusMouseOver()==FOCUS_ON_MOUSE_OVER) {
			requestFocusInWindow();
		}
		int row = getTreeTable().getSelectedRow();
		int col = getTreeTable().getSelectedColumn();
		// Reads from the table's model with view indexes, so with sorting or filtering in place
		// the value may come from a different row.
		Object currentSelectedItem = ((row > -1) && (col > -1)) ? getTreeTable().getModel().getValueAt(row, col) : null;
		// Si l'on press un F2 que le texte est édotable et sélectionné on peut éditer
		if (isNodeNameEditionEnabled() && (e.getKeyCode()==KeyEvent.VK_F2) && (currentSelectedItem!=null) && getTreeTable().isCellEditable(row, col)) {
			getTreeTable().editCellAt(row, col);
		}
	}

	/**
	 * Gère les évènements clavier de la liste
	 *
	 * @see java.awt.event.KeyListener#keyReleased(java.awt.event.KeyEvent)
	 */
	@Override
	public void keyReleased(KeyEvent e) {
		if(getFocusMouseOver()==FOCUS_ON_MOUSE_OVER) {
			requestFocusInWindow();
		}
	}

	/**
	 * Gère les évènements clavier de la liste
	 *
	 * @see java.awt.event.KeyListener#keyTyped(java.awt.event.KeyEvent)
	 */
	@Override
	public void keyTyped(KeyEvent e) {
		if(getFocusMouseOver()==FOCUS_ON_MOUSE_OVER) {
			requestFocusInWindow();
		}
	}

	/**
	 * On traite le nouveau nom du noeud affiché
	 */
	@Override
	public void nodeNameChanged(A3DXMLTreeNode currentNode) {
		// On force le rafraichissement des descendants pour éviter que le nouveau nom ne soit pas pris en compte
		getQuickFilteredField().getDisplayTableModel().refresh();
	}

	/**
	 * On supprime les précédents filtres de l'arbre
	 */
	@Override
	protected void clearFilterModelFilters() {
		// On flush le cache des renderers pour le réappliquer à la fin du traitement par son updateTableRenderingEngine
		cleanRendererCache();
		// The renderer cache is flushed before the filters are cleared, so the next rendering pass
		// starts fresh.
		getFilterableTreeTableModel().clearFilters();
		getFilterableTreeTableModel().refresh();
	}

	@Override
	protected void refreshFilterModel(boolean callTreeStructureChanged) {
	}

	@Override
	protected void refreshFilterModel() {
		// Refreshing is skipped when no filter is active.
		if (getFilterableTreeTableModel().hasFilter()) {
			getFilterableTreeTableModel().refresh();
		}
	}

}

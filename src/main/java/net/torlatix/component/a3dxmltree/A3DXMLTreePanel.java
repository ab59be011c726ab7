/*
 * Shows an XML DOM document as a Swing JTree with a JIDE quick filter field above it, and routes
 * the tree's selection, expansion, mouse and key events to the listener hooks of the base panel.
 * The XML model, the filter field and the tree are built lazily by their getters: the filter field
 * wraps the XML model, and the tree displays the filter's display model rather than the raw model.
 * Many operations set the tree's event status to DEACTIVATED and back to ACTIVATED around their
 * changes, so the listener methods here skip their callbacks during programmatic selection or
 * expansion. XML nodes are mapped to tree nodes through the A3DXMLTreeNode registry, keyed by this
 * panel's UUID. Renaming opens a separate A3DXMLNodeNameEditor dialog instead of editing inside
 * the cell.
 */
package net.torlatix.component.a3dxmltree;

import com.jidesoft.tree.QuickTreeFilterField;

import java.awt.GridBagLayout;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.DropMode;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.text.Position;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import net.torlatix.component.a3dxmltree.component.A3DXMLNodeNameEditor;
import net.torlatix.component.a3dxmltree.editor.A3DXMLTreeDefaultEditor;
import net.torlatix.component.a3dxmltree.interfaces.IA3DTree;
import net.torlatix.component.a3dxmltree.interfaces.IA3DTreeRenderer;
import net.torlatix.component.a3dxmltree.interfaces.IA3DXMLTreeModel;
import net.torlatix.component.a3dxmltree.model.A3DXMLTreeModel;
import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode;
import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNodeContainer;
import net.torlatix.component.a3dxmltree.renderer.tree.A3DXMLTreeRenderer;
import net.torlatix.gtp2.graphics.views.popupfactory.popupitems.A3DGtpMenuItem;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.lang.Resources;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Panneau affichant une arborescence XML ({@link JTree}) avec un champ de filtre rapide
 */
public class A3DXMLTreePanel extends A3DXMLGenericBaseTreePanel implements MouseListener, TreeSelectionListener, KeyListener
{

	/** Pour s'assure que corrige un warning */
	private static final long serialVersionUID = -1059184716678677964L;

	/**
	 * C'est le rendu de notre arborescence
	 */
	private A3DXMLTreeRenderer a3DXMLTreeRenderer;

	/**
	 * Created by getQuickFilteredField. Its display tree model is the model the JTree shows, so
	 * full rebuilds reinstall that model on the tree.
	 */
	protected QuickTreeFilterField quickFilteredField;

	/**
	 * Set by manageNodeEdition when a rename starts, and reset to null by the tree's stopEditing
	 * and cancelEditing overrides. The Enter key and mouse handling read a non-null value as
	 * meaning a rename is in progress.
	 */
	protected TreePath currentEditingPath;

	/**
	 * Written by setBlockEvent. When true, checkSelection(A3DXMLTreeNode, boolean) leaves the
	 * event status untouched, so selection listeners see each added path.
	 */
	private boolean notBlockEvent;

	/**
	 * Set when a popup opens over a multi-selection and multi-selection popups are enabled. The
	 * next popup trigger then replaces the selection with the clicked path. It is cleared at that
	 * point or when Control is pressed.
	 */
	private boolean popUpTriggered = false;

	/**
	 * Permet d'avoir un comportement particulier pour la recherche rapide, à savoir ne pas afficher dans les résultats le premier noeud qui est l'équivalent du root
	 * 
	 * @see QuickTreeFilterField
	 */
	public class A3DXMLTreeQuickFilterField extends QuickTreeFilterField
	{
		private static final long serialVersionUID = -3771477773000822893L;

		/**
		 * The model passed here is the unfiltered XML model, from which the filter field derives
		 * the display model that the tree shows.
		 */
		public A3DXMLTreeQuickFilterField(TreeModel cModel)
		{
			super(cModel);
		}

		@Override
		public void applyFilter()
		{
			super.applyFilter();
		}

		@Override
		public void applyFilter(String text)
		{
			// Any rename is cancelled before the display model is refiltered, so an open edit
			// never refers to a path that the new result may drop.
			A3DXMLTreePanel.this.cancelEditing();
			managePreApplyFilter();
			super.applyFilter(text);
			// This runs after filtering, so the reload in manageClearQuickFilter works on the
			// display model once the filter has been removed; null and empty text both count as a
			// cleared filter.
			if (!A3DStringUtils.stringNotNullOrEmpty(text))
				manageClearQuickFilter();
		}

		/**
		 * The model's root tree node and any element whose text is the "Aucune donnée disponible"
		 * label never count as matches. All other elements use the parent's text matching, and an
		 * element whose toString is null also falls through to it.
		 */
		@Override
		protected boolean compare(Object element, String searchingText)
		{
			if (element.equals(getA3DXMLTreeModel().getA3DRootTreeNode()))
			{
				return false;
			}
			else if (element.toString() != null && element.toString().equals("Aucune donnée disponible"))
			{
				return false;
			}
			return super.compare(element, searchingText);
		}

		@Override
		public void setKeepAllChildren(boolean keepAllChildren)
		{
			super.setKeepAllChildren(keepAllChildren);
			// Before a document is loaded nothing is rebuilt; afterwards, changing this option
			// reloads the whole tree through reloadFromNode(null) so the display follows the new
			// setting.
			if (document != null)
				reloadFromNode(null);
		}
	}

	public A3DXMLTreePanel()
	{
		super();
		// This must precede initGUI: initGUI creates the XML model through getQuickFilteredField,
		// and the model reads getAttributeToDisplay() only when it is constructed.
		setAttributeToDisplay("name");
		initGUI();
		initListeners();
	}

	@Override
	public void destroyPanel()
	{
		// The base teardown runs first, then the references owned here are dropped; calling a lazy
		// getter afterwards would build new instances.
		super.destroyPanel();
		a3DXMLTreeRenderer = null;
		quickFilteredField = null;
		currentEditingPath = null;
	}

	protected void initGUI()
	{
		setLayout(new GridBagLayout());
		// Row 0 holds the filter field with no vertical weight, and row 1 holds the scroll pane,
		// which takes all extra height (weighty 1.0). Calling createNorthComponent first builds
		// the model, the filter and the tree before the viewport is set.
		add(createNorthComponent(), A3DUtils.createGridBagConstraint(0, 0, 0, 0, 3, 0, 2, 1.0, 0.0));
		add(getBaseScrollPane(), A3DUtils.createGridBagConstraint(0, 1, 2, 0, 0, 0, 1, 1.0, 1.0));
		getBaseScrollPane().setViewportView(getJXMLTree());
		getBaseScrollPane().setViewportBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		defineBorder();
		// Name editing starts off, so Alt-click does nothing until setNodeNameEditionEnabled(true)
		// is called.
		setNodeNameEditionEnabled(false);
	}

	protected void initListeners()
	{
		// Only the panel is registered here; the tree gets the same key listener in getA3DXMLTree.
		addKeyListener(this);
	}

	/**
	 * Dans certains design il n'est pas nécessaire de laisser ce bord présent
	 */
	protected void defineBorder()
	{
		setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
	}

	@Override
	protected JComponent createNorthComponent()
	{
		return getQuickFilteredField();
	}

	/**
	 * Keeping all children lets a matching node show its whole subtree, hiding empty parents
	 * removes branches with no match, and inner nodes can match too, not only leaves.
	 */
	public QuickTreeFilterField getQuickFilteredField()
	{
		if (quickFilteredField == null)
		{
			buildDocument();
			// The field is assigned before setTree below. setTree calls getJXMLTree, whose tree
			// construction calls back into this getter, and the non-null field stops a second
			// field from being created.
			quickFilteredField = new A3DXMLTreeQuickFilterField((TreeModel) getA3DXMLTreeModel());
			quickFilteredField.setHintText("Filtrez les éléments chargés");
			quickFilteredField.setHideEmptyParentNode(true);
			quickFilteredField.setKeepAllChildren(true);
			quickFilteredField.setMatchesLeafNodeOnly(false);
			quickFilteredField.setVisible(true);
			quickFilteredField.setTree(getJXMLTree());
		}
		return quickFilteredField;
	}

	/**
	 * Empty hook that runs before each filter is applied, after any edit has been cancelled.
	 */
	protected void managePreApplyFilter()
	{
	}

	/**
	 * Runs only in transversal filter mode. The XML element of the selection is captured first,
	 * because reloadFromNode rebuilds the tree nodes; it is then reselected through the tree node
	 * registered for that element. If the selected node has no element, nothing is reselected.
	 */
	protected void manageClearQuickFilter()
	{
		if (!isTransversalFilter())
			return;
		A3DXMLTreeNode pSel = getSelectedNode();
		Element cSelecXml = pSel != null && pSel.getElement() != null ? pSel.getElement() : null;
		reloadFromNode(null);
		if (pSel != null)
		{
			getA3DXMLTree().clearA3dXmlTreeNodeSelection();
			selectTreeNodeFromXmlNode(cSelecXml);
		}
	}

	/**
	 * A single renderer keyed by the panel UUID serves both as the cell renderer and as the base
	 * of the default editor.
	 */
	protected A3DXMLTreeRenderer getA3DXMLTreeRenderer()
	{
		if (a3DXMLTreeRenderer == null)
		{
			a3DXMLTreeRenderer = new A3DXMLTreeRenderer(getUUID());
		}
		return a3DXMLTreeRenderer;
	}

	@Override
	public IA3DXMLTreeModel getA3DXMLTreeModel()
	{
		// Built once from buildDocument with the display attribute, and keyed by the panel UUID so
		// the tree nodes it creates are registered for this panel.
		if (a3DXMLTreeModel == null)
		{
			Document dom = buildDocument();
			a3DXMLTreeModel = new A3DXMLTreeModel(getUUID(), dom, getAttributeToDisplay());
		}
		return a3DXMLTreeModel;
	}

	/**
	 * Permet de définir le chemin de la node en cours d'édition
	 * 
	 * @param currentEditingPath
	 */
	private void setCurrentEditingPath(TreePath currentEditingPath)
	{
		this.currentEditingPath = currentEditingPath;
	}

	/**
	 * Renvoi le chemin de la node en cours d'édition s'il existe
	 */
	private TreePath getCurrentEditingPath()
	{
		return currentEditingPath;
	}

	@Override
	public IA3DTree getA3DXMLTree()
	{
		if (a3dXMLTree == null)
		{
			// The tree is built on the filter's display model, not on the XML model, so filtering
			// changes what the tree shows without touching the XML model.
			A3DXMLTree cstTree = new A3DXMLTree(getQuickFilteredField().getDisplayTreeModel())
			{
				private static final long serialVersionUID = -4398921434317086804L;

				// Désactive la recherche par préfixe au clavier
				@Override
				public TreePath getNextMatch(String prefix, int startingRow, Position.Bias bias)
				{
					// Returning null turns off JTree's type-to-select, so typed letters never move
					// the selection.
					return null;
				}

				// L'édition se fait via A3DXMLNodeNameEditor
				@Override
				public void startEditingAtPath(TreePath path)
				{
				}

				@Override
				public boolean stopEditing()
				{
					// The flag and the path are reset before delegating, so they are cleared even
					// when the parent's stopEditing returns false.
					A3DXMLTreePanel.this.setTreeBeingEdited(false);
					setCurrentEditingPath(null);
					return super.stopEditing();
				}

				@Override
				public void cancelEditing()
				{
					// Same reset as stopEditing, done after the parent cancels; the panel's
					// cancelEditing also ends up here.
					super.cancelEditing();
					A3DXMLTreePanel.this.setTreeBeingEdited(false);
					setCurrentEditingPath(null);
				}
			};
			cstTree.setCellRenderer(getA3DXMLTreeRenderer());
			cstTree.setCellEditor(new A3DXMLTreeDefaultEditor(cstTree, getA3DXMLTreeRenderer()));
			// Registration is needed for the renderer's tooltips on the configured tags to appear.
			ToolTipManager.sharedInstance().registerComponent(cstTree);
			cstTree.setScrollsOnExpand(false);
			cstTree.setAutoscrolls(false);
			cstTree.setShowsRootHandles(true);
			// With the root hidden and root handles shown, the root's children appear as top-level
			// entries, each with an expand handle.
			cstTree.setRootVisible(false);
			cstTree.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

			// Rajoute l'écouteur sur la selection
			cstTree.addTreeSelectionListener(this);
			// Rajoute l'écouteur sur les changements d'origines
			cstTree.addTreeWillExpandListener(this);
			cstTree.addTreeExpansionListener(this);
			cstTree.addKeyListener(this);
			// A toggle count of 0 stops double-clicks from expanding or collapsing on their own;
			// handleMouseEvent expands on double-click only in ONE_CLICK_MODE_EXPAND.
			cstTree.setToggleClickCount(0);
			cstTree.addMouseListener(this);
			a3dXMLTree = cstTree;
		}
		return a3dXMLTree;
	}

	/**
	 * permet de récupérer le JTree specifique à l'application
	 * 
	 * @return {@link A3DXMLTree}
	 */
	public A3DXMLTree getJXMLTree()
	{
		// The cast relies on a3dXMLTree holding the A3DXMLTree that getA3DXMLTree creates.
		return (A3DXMLTree) getA3DXMLTree();
	}

	@Override
	protected A3DXMLTreeNode getChildAt(A3DXMLTreeNode cNode, int index)
	{
		return (A3DXMLTreeNode) cNode.getChildAt(index);
	}

	@Override
	protected int getChildCount(A3DXMLTreeNode cNode)
	{
		return cNode.getChildCount();
	}

	@Override
	public void cancelEditing()
	{
		getJXMLTree().cancelEditing();
	}

	@Override
	public void repaintPanel()
	{
		getJXMLTree().repaint();
		getJXMLTree().validate();
	}

	@Override
	public boolean hasIA3dPanelFocus()
	{
		return getJXMLTree().hasFocus();
	}

	@Override
	public void setIA3DPanelEditable(boolean editable)
	{
		getJXMLTree().setEditable(editable);
	}

	@Override
	public void setRootVisible(boolean visible)
	{
		getJXMLTree().setRootVisible(visible);
	}

	@Override
	public void setSelectionMode(int selectionMode)
	{
		getJXMLTree().getSelectionModel().setSelectionMode(selectionMode);
	}

	@Override
	public void renameCurrentNode()
	{
		manageNodeEdition(getJXMLTree().getLeadSelectionPath());
	}

	protected void manageNodeEdition(TreePath currentPath)
	{
		// Events stay off for the whole method, so the selection and expansion listeners ignore
		// anything done here.
		getA3DXMLTree().setEventStatus(IA3DTree.TreeEventStatus.DEACTIVATED);
		if (getJXMLTree().isEditable() && !isTreeBeingEdited())
		{
			// The flag and the path are set before the permission check; if the node is refused,
			// cancelEditing resets both through the tree's override. No new rename starts while
			// one is in progress.
			setTreeBeingEdited(getJXMLTree().isEditable());
			setCurrentEditingPath(currentPath);
			A3DXMLTreeNode editedNode = getCurrentEditedNode();
			if (isNodeEditionAllowed(editedNode))
			{
				// The dialog receives the node's parent and its current label, and is centred on
				// this panel.
				A3DXMLNodeNameEditor editor = new A3DXMLNodeNameEditor(getMyPathValueChangedEvent(), getA3DXMLTree(), (A3DXMLTreeNode) editedNode.getParent(), editedNode, editedNode.toString());
				editor.setLocationRelativeTo(this);
				editor.setVisible(true);
			}
			else
			{
				cancelEditing();
			}
		}
		getA3DXMLTree().setEventStatus(IA3DTree.TreeEventStatus.ACTIVATED);
	}

	/**
	 * Looks up the single tree node registered for this XML node and panel UUID, then expands,
	 * scrolls to and selects it. Returns null if xmlNode is null or has no registered tree node.
	 * Events stay active, so the selection listeners run.
	 */
	@Override
	public A3DXMLTreeNode selectTreeNodeFromXmlNode(Node xmlNode)
	{
		if (xmlNode != null)
		{
			A3DXMLTreeNode treeNode = A3DXMLTreeNode.getUniqueCreatedTreeNode(getUUID(), xmlNode);
			if (treeNode != null)
			{
				TreePath tPath = new TreePath(treeNode.getPath());
				JTree tree = getJXMLTree();
				tree.expandPath(tPath);
				tree.scrollPathToVisible(tPath);
				tree.setSelectionPath(tPath);
				return treeNode;
			}
		}
		return null;
	}

	/**
	 * Like selectTreeNodeFromXmlNode, but only expands the node; the selection is left unchanged.
	 */
	@Override
	public A3DXMLTreeNode expandTreeNodeFromXmlNode(Node xmlNode)
	{
		if (xmlNode != null)
		{
			A3DXMLTreeNode treeNode = A3DXMLTreeNode.getUniqueCreatedTreeNode(getUUID(), xmlNode);
			if (treeNode != null)
			{
				TreePath tPath = new TreePath(treeNode.getPath());
				JTree tree = getJXMLTree();
				tree.expandPath(tPath);
				return treeNode;
			}
		}
		return null;
	}

	/**
	 * For each saved node the rows are walked from the top, and getRowCount is read again on every
	 * pass, so rows revealed by expandPath are visited too. For example, with A at row 0 and B at
	 * row 1, expanding A inserts its children from row 1 and pushes B down, where the loop still
	 * reaches it. Each row also searches its subtree through selectNodesInTree.
	 */
	@Override
	public void tryToRecursivOpenPreviousSavedNodes(Collection<? extends Node> possibleNodes)
	{
		if (possibleNodes != null)
		{
			A3DXMLTree cTree = getJXMLTree();
			TreePath currentPath;
			for (Node currNode : possibleNodes)
			{
				int position = 0;
				while (position < cTree.getRowCount())
				{
					currentPath = cTree.getPathForRow(position);
					cTree.expandPath(currentPath);
					selectNodesInTree(currNode, currentPath);
					position++;
				}
			}
		}
	}

	/**
	 * Expands with events active, so treeWillExpand loads children. Returns whether a tree node
	 * was registered for cNode in this panel.
	 */
	@Override
	public boolean tryToExpandFromXmlNode(Node cNode)
	{
		A3DXMLTreeNode treeNode = A3DXMLTreeNode.getUniqueCreatedTreeNode(getUUID(), cNode);
		if (treeNode != null)
		{
			getJXMLTree().expandPath(new TreePath(treeNode.getPath()));
		}
		return treeNode != null;
	}

	/**
	 * Only a true state adds the node to the selection. A false state unchecks matching nodes but
	 * leaves them selected.
	 */
	@Override
	protected void findNodeInCollection(Node targetNode, Collection<A3DXMLTreeNode> openedNodes, boolean state)
	{
		getA3DXMLTree().setEventStatus(IA3DTree.TreeEventStatus.DEACTIVATED);
		TreePath nodePath;
		for (A3DXMLTreeNode treeNode : openedNodes)
		{
			if (isMatchingXmlNode(treeNode, targetNode))
			{
				treeNode.setChecked(state);
				if (state)
				{
					nodePath = new TreePath(treeNode.getPath());
					getJXMLTree().addSelectionPath(nodePath);
				}
			}
		}
		getA3DXMLTree().setEventStatus(IA3DTree.TreeEventStatus.ACTIVATED);
	}

	@Override
	protected void findNodeInCollection(Node targetNode, Collection<A3DXMLTreeNode> openedNodes, String state)
	{
		// The state string is parsed as an integer check value. A node is added to the selection
		// when isChecked reports true after the value is set.
		getA3DXMLTree().setEventStatus(IA3DTree.TreeEventStatus.DEACTIVATED);
		TreePath nodePath;
		for (A3DXMLTreeNode treeNode : openedNodes)
		{
			if (isMatchingXmlNode(treeNode, targetNode))
			{
				treeNode.setCheckedValue(Integer.valueOf(state));
				if (treeNode.isChecked())
				{
					nodePath = new TreePath(treeNode.getPath());
					getJXMLTree().addSelectionPath(nodePath);
				}
			}
		}
		getA3DXMLTree().setEventStatus(IA3DTree.TreeEventStatus.ACTIVATED);
	}

	/**
	 * Unlike tryToRecursivOpenPreviousSavedNodes, rows are not expanded here. Each row path is
	 * replaced by its parent when it has one, so the subtree search starts one level up.
	 */
	@Override
	protected void checkSelectionNode(NodeList resultsFound)
	{
		if (resultsFound != null)
		{
			for (int i = 0; i < resultsFound.getLength(); i++)
			{
				int position = 0;
				TreePath currentPath;
				while (position < getJXMLTree().getRowCount())
				{
					currentPath = getJXMLTree().getPathForRow(position);
					if (currentPath.getParentPath() != null)
						currentPath = currentPath.getParentPath();
					selectNodesInTree(resultsFound.item(i), currentPath);
					position++;
				}
			}
		}
	}

	@Override
	protected void checkSelectionOpenedNode(String nodeType)
	{
		getA3DXMLTree().setEventStatus(IA3DTree.TreeEventStatus.DEACTIVATED);
		// Uses the model's map from node type to tree nodes. An unknown type maps to null, and
		// then nothing changes.
		Set<A3DXMLTreeNode> openedNodes = getMapOfNodeType().get(nodeType);
		if (openedNodes != null)
		{
			for (A3DXMLTreeNode currNode : openedNodes)
			{
				currNode.setChecked(true);
				getJXMLTree().addSelectionPath(new TreePath(currNode.getPath()));
			}
		}
		getA3DXMLTree().setEventStatus(IA3DTree.TreeEventStatus.ACTIVATED);
	}

	@Override
	public void checkSelectionOpenedNodeWithoutCheck(NodeList results)
	{
		checkSelection(results, false);
	}

	/**
	 * Permet à partir d'une liste d'élèments à sélèctionner de les cocher et de les ajouter à la sélection
	 * 
	 * @param results
	 *            , noeuds XML à sélectionner
	 */
	@Override
	public void checkSelectionOpenedNode(NodeList results)
	{
		checkSelection(results, true);
	}

	/**
	 * One XML node may have several tree nodes in this panel, so each registered one that matches
	 * is selected, and also checked when check is true. XML nodes with no container, or none
	 * created for this UUID, are skipped. Events stay off throughout.
	 */
	private void checkSelection(NodeList results, boolean check)
	{
		getA3DXMLTree().setEventStatus(IA3DTree.TreeEventStatus.DEACTIVATED);
		if (results != null)
		{
			A3DXMLTreeNodeContainer ctn;
			Collection<A3DXMLTreeNode> tSet;
			TreePath nodePath;
			Node currNode;
			for (int i = 0; i < results.getLength(); i++)
			{
				currNode = results.item(i);
				ctn = A3DXMLTreeNode.getCreatedTreeNodesContainer(currNode);
				if (ctn != null)
				{
					tSet = ctn.getMapTreeNodes().get(getUUID());
					if (tSet != null)
					{
						for (A3DXMLTreeNode cNode : tSet)
						{
							if (isMatchingXmlNode(cNode, currNode))
							{
								if (check)
									cNode.setChecked(true);
								nodePath = new TreePath(cNode.getPath());
								getJXMLTree().addSelectionPath(nodePath);
							}
						}
					}
				}
			}
		}
		getA3DXMLTree().setEventStatus(IA3DTree.TreeEventStatus.ACTIVATED);
	}

	@Override
	public void checkSelectionOpenedNodeWithoutCheck(A3DXMLTreeNode tNode)
	{
		checkSelection(tNode, false);
	}

	/**
	 * Each node goes through checkSelection separately, so the event status is switched per node
	 * unless blocking is turned off.
	 */
	@Override
	public void checkSelectionOpenedNodeWithoutCheck(Collection<A3DXMLTreeNode> tNodes)
	{
		for (A3DXMLTreeNode cNode : tNodes)
		{
			checkSelectionOpenedNodeWithoutCheck(cNode);
		}
	}

	@Override
	public void checkSelectionOpenedNode(A3DXMLTreeNode tNode)
	{
		checkSelection(tNode, true);
	}

	@Override
	public void checkSelectionOpenedNode(Collection<A3DXMLTreeNode> tNodes)
	{
		for (A3DXMLTreeNode cNode : tNodes)
		{
			checkSelectionOpenedNode(cNode);
		}
	}

	private void checkSelection(A3DXMLTreeNode cNode, boolean check)
	{
		// When isNotBlockEvent is true the status is left unchanged, so the selection listeners
		// run for this path.
		if (!isNotBlockEvent())
			getA3DXMLTree().setEventStatus(IA3DTree.TreeEventStatus.DEACTIVATED);
		if (check)
		{
			cNode.setChecked(true);
		}
		getJXMLTree().addSelectionPath(new TreePath(cNode.getPath()));
		if (!isNotBlockEvent())
			getA3DXMLTree().setEventStatus(IA3DTree.TreeEventStatus.ACTIVATED);
	}

	/**
	 * Depth-first search from startPath that checks and selects every tree node whose XML node
	 * equals nodeToMatch. The subtree is loaded before its children are enumerated, because they
	 * may not exist until launchA3dXmlTreeNodeSubtree runs. hasChildNodes is the DOM test, which
	 * also counts text nodes.
	 */
	private void selectNodesInTree(Node nodeToMatch, TreePath startPath)
	{
		A3DXMLTreeNode currentTreeNode = getA3dXmlTreeNodeFromPath(startPath);
		if (isValideTreeNode(currentTreeNode))
		{
			if (currentTreeNode.getXMLNode().equals(nodeToMatch))
			{
				currentTreeNode.setChecked(true);
				getJXMLTree().addSelectionPath(startPath);
			}
		}
		if (currentTreeNode.getElement().hasChildNodes())
		{
			launchA3dXmlTreeNodeSubtree(currentTreeNode, startPath);
			Enumeration<A3DXMLTreeNode> ensSons = currentTreeNode.children();
			while (ensSons.hasMoreElements())
				selectNodesInTree(nodeToMatch, new TreePath(ensSons.nextElement().getPath()));
		}
	}

	@Override
	protected void preLoadTreeNodes(boolean cleanPreviousSelection)
	{
		if (cleanPreviousSelection)
			getJXMLTree().clearSelection();
		TreePath pathRow;
		int position = 0;
		// The row count is read again on each pass, so rows added while subtrees load are also
		// loaded.
		while (position < getJXMLTree().getRowCount())
		{
			pathRow = getJXMLTree().getPathForRow(position);
			launchA3dXmlTreeNodeSubtree(getA3dXmlTreeNodeFromPath(pathRow), pathRow);
			position++;
		}
	}

	/**
	 * Permet de se convertire un path en un A3DXMLTreeNode
	 * 
	 * @param path
	 *            , chemin à conversir
	 * @return A3DXMLTreeNode ou null si le chemin est null
	 */
	protected A3DXMLTreeNode getA3dXmlTreeNodeFromPath(TreePath path)
	{
		return path != null ? (A3DXMLTreeNode) path.getLastPathComponent() : null;
	}

	/**
	 * Returns the previous filter text so a caller can restore it later through
	 * setActiveSearchFilter.
	 */
	@Override
	public String clearQuickFilteredSearch()
	{
		String res = getQuickFilteredField().getSearchingText();
		getQuickFilteredField().setSearchingText("");
		getQuickFilteredField().applyFilter();
		return res;
	}

	/**
	 * Permet de définir une documentXML pour l'utilisation de cette arbrséscence
	 * 
	 * @param document
	 *            , Document à utiliser
	 */
	public void setDocument(Document document)
	{
		// The renderer cache and the opened set are cleared before the base loads the new
		// document. The new root's element is then recorded as opened so that later restores keep
		// the top level expanded.
		cleanRendererCache();
		getCurrentOpenedNodes().clear();
		super.setDocument(document);
		getCurrentOpenedNodes().add(getA3DXMLTreeModel().getA3DRootTreeNode().getElement());
	}

	/**
	 * Permet de recharger la fenètre à partir du noeud actuellement sélèctionné
	 */
	public void reloadFromSelectedNode()
	{
		if (getJXMLTree().getLastSelectedPathComponent() != null)
		{
			A3DXMLTreeNode currentSelection = getA3dXmlTreeNodeFromPath(getJXMLTree().getSelectionPath());
			reloadFromNode(currentSelection);
		}
	}

	/**
	 * Permet de recharger la fenètre à partir d'un certain noeud
	 */
	@Override
	public void reloadFromNode(A3DXMLTreeNode objToRefreshFrom)
	{
		// A null argument means a full rebuild: the type map is cleared, the walk starts from the
		// root, and refreshFilterModel(true) reinstalls the display model on the tree.
		if (objToRefreshFrom == null)
		{
			getMapOfNodeType().clear();
		}
		A3DXMLTreeNode currentSelection = objToRefreshFrom != null ? objToRefreshFrom : getA3DXMLTreeModel().getA3DRootTreeNode();
		if (currentSelection != null)
		{
			cancelEditing();
			getA3DXMLTree().setEventStatus(IA3DTree.TreeEventStatus.DEACTIVATED);
			((DefaultTreeModel) getA3DXMLTreeModel()).nodeStructureChanged(currentSelection);
			initiateRootNodeMap(currentSelection);
			refreshFilterModel(objToRefreshFrom == null);
			getA3DXMLTree().setEventStatus(IA3DTree.TreeEventStatus.ACTIVATED);
			restoreExpandStates(getCurrentOpenedNodes());
		}
	}

	/**
	 * Permet de créer un item de menu
	 */
	protected A3DGtpMenuItem createItemForPopup(String text, String toolTipText, String img)
	{
		// text is a resource key resolved through Resources, while toolTipText is used as given
		// and img names an image resource; a null or empty tooltip or image is skipped.
		A3DGtpMenuItem item = new A3DGtpMenuItem(Resources.getString(text));
		if (A3DStringUtils.stringNotNullOrEmpty(toolTipText))
		{
			item.setToolTipText(toolTipText);
		}
		if (A3DStringUtils.stringNotNullOrEmpty(img))
			item.setIcon(ImgResources.getImageIcon(img));
		return item;
	}

	@Override
	protected void restoreExpandStates(Collection<? extends Node> openedNodes, boolean specialMode)
	{
		super.restoreExpandStates(openedNodes, specialMode);
		if (specialMode)
		{
			// The loop runs over a copy that keeps order and drops duplicates, so the passed
			// collection can change while paths expand. Every tree node registered for each XML
			// node under this UUID is expanded with events off.
			Collection<? extends Node> tmp = new LinkedHashSet<>(openedNodes);
			getA3DXMLTree().setEventStatus(IA3DTree.TreeEventStatus.DEACTIVATED);
			A3DXMLTreeNodeContainer ctnNodes;
			Collection<A3DXMLTreeNode> tSet;
			for (Node cNode : tmp)
			{
				ctnNodes = A3DXMLTreeNode.getCreatedTreeNodesContainer(cNode);
				if (ctnNodes != null)
				{
					tSet = ctnNodes.getMapTreeNodes().get(getUUID());
					if (tSet != null)
					{
						for (A3DXMLTreeNode cTreeNode : tSet)
						{
							getJXMLTree().expandPath(new TreePath(cTreeNode.getPath()));
						}
					}
				}
			}
			getA3DXMLTree().setEventStatus(IA3DTree.TreeEventStatus.ACTIVATED);
		}
	}

	/**
	 * Expands with events off, so treeWillExpand does no loading and only children that already
	 * exist open.
	 */
	public void expandWithoutLoadingFromNodeToLeaf(A3DXMLTreeNode nodeToExpand)
	{
		expandWithoutLoadingFromNodeToLeaf(nodeToExpand, false);
	}

	/**
	 * Unlike the WithoutLoading variants, events stay active here, so each expansion loads
	 * children through treeWillExpand; a null argument starts from the root.
	 */
	public void expandFromNodeToLeaf(A3DXMLTreeNode nodeToExpand)
	{
		if (nodeToExpand == null)
			nodeToExpand = getA3DXMLTreeModel().getA3DRootTreeNode();
		getJXMLTree().expandFromNodeToLeaf(nodeToExpand, false);
	}

	public void expandWithoutLoadingFromNodeToLeaf(A3DXMLTreeNode nodeToExpand, boolean partialExpand)
	{
		getA3DXMLTree().setEventStatus(IA3DTree.TreeEventStatus.DEACTIVATED);
		if (nodeToExpand == null)
			nodeToExpand = getA3DXMLTreeModel().getA3DRootTreeNode();
		getJXMLTree().expandFromNodeToLeaf(nodeToExpand, partialExpand);
		getA3DXMLTree().setEventStatus(IA3DTree.TreeEventStatus.ACTIVATED);
	}

	@Override
	public void addNodeIntoOpenedSet(Element nNode)
	{
		getCurrentOpenedNodes().add(nNode);
	}

	@Override
	public String getActiveSearchFilter()
	{
		return getQuickFilteredField().getSearchingText();
	}

	@Override
	public void setActiveSearchFilter(String filter)
	{
		getQuickFilteredField().setSearchingText(filter);
	}

	@Override
	public void addBaliseToDisplayTips(String balise)
	{
		getA3DXMLTreeRenderer().addBaliseToDisplayTips(balise);
	}

	@Override
	public Icon getRendererIcon(A3DXMLTreeNode cNode)
	{
		return ((IA3DTreeRenderer) getJXMLTree().getCellRenderer()).getIconForType(cNode);
	}

	@Override
	public void setRendererMap(Map<String, Icon> mapIcons)
	{
		((IA3DTreeRenderer) getJXMLTree().getCellRenderer()).setRendererMap(mapIcons);
	}

	@Override
	public void setBalisesToDisplayTips(ArrayList<String> balisesOfDesire)
	{
		getA3DXMLTreeRenderer().setBalisesToDisplayTips(balisesOfDesire);
	}

	@Override
	public JComponent getTreeDropLocation()
	{
		return getJXMLTree();
	}

	@Override
	public void setDragAndDropMode(int creationMode, int ccpMode)
	{
		// Drops are accepted both on nodes and between them (ON_OR_INSERT), and both the
		// drag-and-drop and the cut/copy/paste modes go to the shared transfer handler.
		getA3dxmlTreeTransferHandler().setXmlMode(creationMode);
		getA3dxmlTreeTransferHandler().setCcpMode(ccpMode);
		getJXMLTree().setDragEnabled(true);
		getJXMLTree().setDropMode(DropMode.ON_OR_INSERT);
		getJXMLTree().setTransferHandler(getA3dxmlTreeTransferHandler());
		setMappings(getJXMLTree());
	}

	@Override
	public void setTransversalFilter(boolean transversalFilter)
	{
		getA3DXMLTreeModel().setTransversalFilter(transversalFilter);
	}

	public void setJtreeRenderer(IA3DTreeRenderer nRenderer)
	{
		// The tip tags and the icon map are copied from the current renderer, so the new one
		// starts with the same configuration.
		cleanRendererCache();
		nRenderer.setBalisesToDisplayTips(((IA3DTreeRenderer) getJXMLTree().getCellRenderer()).getBalisesToDisplayTips());
		nRenderer.setRendererMap(((IA3DTreeRenderer) getJXMLTree().getCellRenderer()).getRendererMap());
		getJXMLTree().setCellRenderer(nRenderer);
	}

	@Override
	public void setIA3DTreePanelEnabled(boolean enabled)
	{
		getJXMLTree().setEnabled(enabled);
		setEnabled(enabled);
		getQuickFilteredField().setEnabled(enabled);
	}

	/**
	 * Permet d'activer/désactiver le tree
	 * 
	 * @param enabled
	 */
	public void setEnabled(boolean enabled)
	{
		getJXMLTree().setEnabled(enabled);
		super.setEnabled(enabled);
	}

	/**
	 * Permet de remplir une liste d'éléments prêts pour l'expansion
	 * 
	 * @param lstLoaded
	 */
	@Override
	public void setReadyElementsForExpansion(Collection<Element> lstLoaded)
	{
		getA3DXMLTreeModel().setReadyElementsForExpansion(lstLoaded);
	}

	/**
	 * Renvoi la liste des éléments prêts pour l'expansion
	 * 
	 * @return instance de {@link Collection} de Element
	 */
	public Collection<Element> getReadyElementsForExpansion()
	{
		return getA3DXMLTreeModel().getReadyElementsForExpansion();
	}

	/**
	 * Renvoi la sélèction courante
	 * 
	 * @return instance de {@link A3DXMLTreeNode}
	 */
	public A3DXMLTreeNode getSelectedNode()
	{
		// JTree's getSelectionPath returns the first selected path, so with several nodes selected
		// this gives only one of them; it returns null when nothing is selected.
		return getA3dXmlTreeNodeFromPath(getJXMLTree().getSelectionPath());
	}

	/**
	 * Permet de renvoyer le A3DXMLTreeNode actuellement en cours d'edition s'il existe
	 */
	public A3DXMLTreeNode getCurrentEditedNode()
	{
		return getCurrentEditingPath() != null ? (A3DXMLTreeNode) getCurrentEditingPath().getLastPathComponent() : null;
	}

	/**
	 * Permet de se récupérer toutes les nodes sélèctionnées dans cet arbre
	 */
	public Set<A3DXMLTreeNode> getSelectedNodes()
	{
		// A HashSet, so the result has no order; a new set is built on each call.
		Set<A3DXMLTreeNode> res = new HashSet<>();
		if (getJXMLTree().getSelectionPaths() != null)
		{
			for (TreePath curPath : getJXMLTree().getSelectionPaths())
			{
				A3DXMLTreeNode cNode = getA3dXmlTreeNodeFromPath(curPath);
				if (cNode != null)
				{
					res.add(cNode);
				}
			}
		}
		return res;
	}

	@Override
	public Map<String, Set<A3DXMLTreeNode>> getMapOfNodeType()
	{
		return getA3DXMLTreeModel().getMapOfNodeType();
	}

	@Override
	public void nodeNameChanged(A3DXMLTreeNode currentNode)
	{
		// A null node triggers a full reload. Otherwise the selection is cleared so the model
		// change does not act on a selected path, then it is restored with events off so the
		// listeners do not see a new selection.
		if (currentNode == null)
			reloadFromNode(null);
		else
		{
			A3DXMLTreeNode selNode = getSelectedNode();
			getJXMLTree().clearA3dXmlTreeNodeSelection();
			getQuickFilteredField().getDisplayTreeModel().nodeChanged(currentNode);
			if (selNode != null)
			{
				getJXMLTree().setEventStatus(IA3DTree.TreeEventStatus.DEACTIVATED);
				getJXMLTree().setSelectionPath(new TreePath(selNode.getPath()));
				getJXMLTree().setEventStatus(IA3DTree.TreeEventStatus.ACTIVATED);
			}
		}
	}

	/**
	 * Permet de capter les clicks sur les noeuds de l'arbre.
	 * <p>
	 * Et la selection des noeuds de l'arbre
	 */
	public void mouseClicked(MouseEvent e)
	{
		// Press, release and click all go through handleMouseEvent. Popup triggers differ by
		// platform between press and release, and only the click event (click true) may run
		// double-click handling.
		handleMouseEvent(e, true);
	}

	@Override
	public void mouseEntered(MouseEvent e)
	{
		// During drag-and-drop, entering the panel never takes focus.
		if (isDndMode())
			return;
		if (getFocusMouseOver() == FOCUS_ON_MOUSE_OVER)
		{
			requestFocusInWindow();
			if (getMyA3DTreeFocusEvent() != null)
				getMyA3DTreeFocusEvent().onTreeSelected(this);
		}
	}

	@Override
	public void mouseExited(MouseEvent e)
	{}

	private void handleMouseEvent(MouseEvent e, boolean click)
	{
		if (isDndMode())
			return;
		// Any click first ends a rename in progress.
		if (isTreeBeingEdited() && getCurrentEditingPath() != null)
			getJXMLTree().stopEditing();
		if (getMyA3DTreeFocusEvent() != null)
			getMyA3DTreeFocusEvent().onTreeSelected(this);
		int selRow = getJXMLTree().getRowForLocation(e.getX(), e.getY());
		TreePath selPath = getJXMLTree().getPathForLocation(e.getX(), e.getY());
		if (selPath != null)
		{
			if (getJXMLTree().isEnabled() && e.isPopupTrigger() && getMyA3DXMLTreePopUp() != null)
			{
				// Popup selection rules: with no selection or exactly one node selected, the
				// clicked path becomes the selection. With, say, three nodes selected and
				// multi-selection popups enabled, the first popup keeps all three and sets
				// popUpTriggered, and the next one selects only the clicked path. If
				// multi-selection popups are off, the three stay selected.
				if (getSelectedNodes().isEmpty())
				{
					getJXMLTree().setSelectionPath(selPath);
				}
				else if (getSelectedNodes().size() == 1 || popUpTriggered)
				{
					getJXMLTree().setSelectionPath(selPath);
					popUpTriggered = false;
				}
				else if (isPopUpOnMultiSelectionEnabled() && getSelectedNodes().size() > 1)
				{
					popUpTriggered = true;
				}
				getMyA3DXMLTreePopUp().onPopUpMenuBecomingVisible(e.getComponent(), e.getX(), e.getY());
			}
			if (isNodeNameEditionEnabled() && getJXMLTree().isEnabled() && getJXMLTree().isEditable() && e.isAltDown())
				getJXMLTree().startEditingAtPath(selPath);
			if (click && getJXMLTree().isEnabled() && !e.isPopupTrigger() && !e.isAltDown() && !e.isControlDown())
			{
				// selRow is -1 when the click lands off any row. The callback receives the last
				// selected component, which may differ from the node under the pointer.
				if ((selRow != -1) && (e.getClickCount() == 2))
				{
					Object lastNode = getJXMLTree().getLastSelectedPathComponent();
					if (getMyA3DXMLTreeDoubleClick() != null && lastNode != null)
					{
						getMyA3DXMLTreeDoubleClick().onTreeNodeDoubleClicked(lastNode, selPath);
						if (getLoadMode() == ONE_CLICK_MODE_EXPAND)
						{
							getJXMLTree().expandPath(selPath);
						}
					}
				}
			}
		}
	}

	@Override
	public void mousePressed(MouseEvent e)
	{
		handleMouseEvent(e, false);
	}

	/**
	 * Permet de capter les relâchements de clic sur les noeuds de l'arbre (gestion des popup).
	 */
	@Override
	public void mouseReleased(MouseEvent e)
	{
		handleMouseEvent(e, false);
	}

	/**
	 * Permet de capter les sélections de noeuds
	 */
	public void valueChanged(TreeSelectionEvent e)
	{
		if (isDndMode())
			return;
		try
		{
			// Runs only while events are ACTIVATED. When the event's path was removed from the
			// selection, the new lead path is used instead, and it may be null.
			if (getA3DXMLTree().getEventStatus() == IA3DTree.TreeEventStatus.ACTIVATED)
			{
				TreePath eventPath = e.getPath();
				TreePath cPath = e.isAddedPath(eventPath) ? eventPath : e.getNewLeadSelectionPath();
				if (cPath != null)
				{
					A3DXMLTreeNode cNode = getA3dXmlTreeNodeFromPath(cPath);
					if (getMyA3DTreeFocusEvent() != null)
						getMyA3DTreeFocusEvent().onTreeSelected(this);
					if (getLoadMode() >= ONE_CLICK_MODE && e.getPath() != null)
					{
						// In ONE_CLICK_MODE or higher, selecting a node fires treeWillExpand by
						// hand so its children load without expanding; ONE_CLICK_MODE_EXPAND then
						// expands it as well.
						getJXMLTree().fireTreeWillExpand(cPath);
						if (getLoadMode() == ONE_CLICK_MODE_EXPAND)
						{
							getJXMLTree().expandPath(cPath);
						}
					}
					if (getMyA3DXMLTreeEvent() != null && (cPath != null) && (cNode != null))
					{
						getMyA3DXMLTreeEvent().onTreeNodeSelected(cNode, cPath);
					}
				}
				TreePath[] selPaths = getJXMLTree().getSelectionPaths();
				if (selPaths != null && selPaths.length > 1 && getMyA3DXMLExtendedTreeEvent() != null)
				{
					Collection<Object> selObjects = getSelectedObjects();
					getMyA3DXMLExtendedTreeEvent().onTreeNodesSelected(selObjects, selPaths);
					// The collection is cleared right after the callback, so a listener must copy
					// it if it keeps the nodes.
					selObjects.clear();
				}
			}
			if (getFocusMouseOver() == FOCUS_ON_MOUSE_OVER)
			{
				requestFocusInWindow();
			}
		}
		catch (Exception ex)
		{
			// Exceptions are logged rather than passed on, so a failing listener does not break
			// Swing's selection dispatch.
			logger.error("Erreur dans le traitement de la sélection de " + e.getPath(), ex);
		}
	}

	@Override
	public void treeWillCollapse(TreeExpansionEvent e) throws ExpandVetoException
	{
		try
		{
			if (getA3DXMLTree().getEventStatus() == IA3DTree.TreeEventStatus.ACTIVATED)
			{
				TreePath cPath = e.getPath();
				A3DXMLTreeNode cNode = getA3dXmlTreeNodeFromPath(cPath);
				if (getMyA3DTreeFocusEvent() != null)
					getMyA3DTreeFocusEvent().onTreeSelected(this);
				if ((e.getPath() != null) && cNode != null)
				{
					// The collapsing node is reselected with events off, so valueChanged does not
					// fire treeWillExpand or selection callbacks for it.
					getA3DXMLTree().setEventStatus(IA3DTree.TreeEventStatus.DEACTIVATED);
					getJXMLTree().clearSelection();
					getJXMLTree().setSelectionPath(cPath);
					getA3DXMLTree().setEventStatus(IA3DTree.TreeEventStatus.ACTIVATED);
					if (getMyA3DXMLTreeEvent() != null)
						getMyA3DXMLTreeEvent().onTreeNodeWillCollapse(cNode, cPath);
					if (isCleanOnCollapse())
					{
						// Dropping the children means the next expansion reloads them through
						// treeWillExpand.
						cNode.removeAllChildren();
					}
				}
			}
			if (getFocusMouseOver() == FOCUS_ON_MOUSE_OVER)
			{
				requestFocusInWindow();
			}
		}
		catch (Exception ex)
		{
			logger.error("Erreur dans le traitement du collapse de " + e.getPath(), ex);
		}
	}

	@Override
	public void treeWillExpand(TreeExpansionEvent e) throws ExpandVetoException
	{
		try
		{
			if (getA3DXMLTree().getEventStatus() == IA3DTree.TreeEventStatus.ACTIVATED)
			{
				TreePath cPath = e.getPath();
				A3DXMLTreeNode cNode = getA3dXmlTreeNodeFromPath(cPath);
				if (getMyA3DTreeFocusEvent() != null)
					getMyA3DTreeFocusEvent().onTreeSelected(this);
				if (cPath != null && getA3dXmlTreeNodeFromPath(cPath) != null)
				{
					// Children are loaded before JTree finishes the expansion, so the newly shown
					// rows already exist. No veto is ever thrown here; other failures are logged.
					launchA3dXmlTreeNodeSubtree(cNode, cPath);
					if (getMyA3DXMLTreeEvent() != null)
						getMyA3DXMLTreeEvent().onTreeNodeWillExpand(cNode, cPath);
				}
			}
			if (getFocusMouseOver() == FOCUS_ON_MOUSE_OVER)
			{
				requestFocusInWindow();
			}
		}
		catch (Exception ex)
		{
			logger.error("Erreur dans le traitement du expand de " + e.getPath(), ex);
		}
	}

	/**
	 * Permet de gérer le changement de nom des nodes dans le tree
	 */
	public void keyPressed(KeyEvent e)
	{
		// F2 always takes focus before starting a rename on the lead path. Enter ends a rename
		// only if one is in progress, and pressing Control resets the multi-selection popup state.
		if (getFocusMouseOver() == FOCUS_ON_MOUSE_OVER || e.getKeyCode() == KeyEvent.VK_F2)
			requestFocusInWindow();
		if (e.getKeyCode() == KeyEvent.VK_F2) // Touche F2
		{
			manageNodeEdition(getJXMLTree().getLeadSelectionPath());
		}
		else if (e.getKeyCode() == KeyEvent.VK_ENTER && getCurrentEditingPath() != null)
		{
			((A3DXMLTree) getA3DXMLTree()).stopEditing();
		}
		if (e.getKeyCode() == KeyEvent.VK_CONTROL)
		{
			popUpTriggered = false;
		}
	}

	public void keyReleased(KeyEvent e)
	{
		if (getFocusMouseOver() == FOCUS_ON_MOUSE_OVER)
			requestFocusInWindow();
	}

	public void keyTyped(KeyEvent e)
	{
		if (getFocusMouseOver() == FOCUS_ON_MOUSE_OVER)
			requestFocusInWindow();
	}

	@Override
	protected void clearFilterModelFilters()
	{
		// The renderer cache is cleared first so rows are drawn again under the refreshed filter.
		cleanRendererCache();
		refreshFilterModel();
	}

	@Override
	protected void refreshFilterModel(boolean callTreeStructureChanged)
	{
		// The display model is reinstalled on the tree only for a full rebuild; otherwise the
		// current display model is just refreshed.
		if (callTreeStructureChanged)
		{
			getJXMLTree().setModel(getQuickFilteredField().getDisplayTreeModel());
		}
		getQuickFilteredField().getDisplayTreeModel().refresh();
	}

	@Override
	protected void refreshFilterModel()
	{
		refreshFilterModel(false);
	}

	public void setBlockEvent(boolean block)
	{
		// The value is stored as given; true keeps selection events active in
		// checkSelection(A3DXMLTreeNode, boolean).
		notBlockEvent = block;
	}

	public boolean isNotBlockEvent()
	{
		return notBlockEvent;
	}
}

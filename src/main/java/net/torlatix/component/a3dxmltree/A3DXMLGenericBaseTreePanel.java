/*
 * Binds a DOM document to a Swing tree model and tree, and gives subclasses the shared work of
 * loading, searching, checking, filtering and tracking expansion. A document comes in through
 * setDocument or is built lazily by getDocument. It is handed to the model, and the tree nodes
 * made for it are indexed by XML node name in a node-type map. A per-panel UUID, made lazily, keys
 * this panel's entry in each XML node's tree-node container and in the shared renderer cache.
 * Expansion callbacks keep an "expanded" attribute and a set of opened elements in step with the
 * view. Three filter maps, keyed by names, track filters added to and removed from the model. Bulk
 * check and state changes switch tree events off around their work. Subclasses supply child
 * access, path lookup, preloading and filter refresh.
 */
package net.torlatix.component.a3dxmltree;

import com.jidesoft.filter.Filter;
import com.jidesoft.swing.JideScrollPane;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.UUID;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.TransferHandler;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.TreePath;
import javax.xml.parsers.DocumentBuilderFactory;

import net.torlatix.bdc.objects.base.ObjGenericItemObsCont;
import net.torlatix.component.a3dxmltree.component.A3DXMLTreeGenericContainer;
import net.torlatix.component.a3dxmltree.event.A3DXMLExtendedTreeEvent;
import net.torlatix.component.a3dxmltree.event.A3DXMLTreeDoubleClick;
import net.torlatix.component.a3dxmltree.event.A3DXMLTreeEvent;
import net.torlatix.component.a3dxmltree.event.A3DXMLTreeFocusEvent;
import net.torlatix.component.a3dxmltree.event.A3DXMLTreePathValueChangedEvent;
import net.torlatix.component.a3dxmltree.event.A3DXMLTreePopUp;
import net.torlatix.component.a3dxmltree.event.A3DXMLTreePostEvent;
import net.torlatix.component.a3dxmltree.filtering.A3DXMLTreeFilterFactory;
import net.torlatix.component.a3dxmltree.filtering.filters.A3DNodeNameAttributesValuesTreeFilter;
import net.torlatix.component.a3dxmltree.interfaces.IA3DFilter;
import net.torlatix.component.a3dxmltree.interfaces.IA3DTree;
import net.torlatix.component.a3dxmltree.interfaces.IA3DTreePanel;
import net.torlatix.component.a3dxmltree.interfaces.IA3DXMLTreeModel;
import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode;
import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNodeContainer;
import net.torlatix.component.a3dxmltree.renderer.cache.A3DXMLTreeGenericContainerCache;
import net.torlatix.component.a3dxmltree.transfer.handler.A3DXMLAbstractTransferHandler;
import net.torlatix.component.a3dxmltree.transfer.handler.A3DXMLTreeTransferHandler;
import net.torlatix.component.event.A3DDragAnDropEvent;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.A3DXMLUtils;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The expansion callbacks below write "0" or "1" into each element's "expanded" attribute. They
 * also keep currentOpenedNodes in step, so restoreExpandStates can replay the expansions later.
 */
public abstract class A3DXMLGenericBaseTreePanel extends JPanel implements IA3DTreePanel, TreeExpansionListener, TreeWillExpandListener
{

	private static final long serialVersionUID = 8532133342582760903L;

	protected final static Logger logger = Logger.getLogger(A3DXMLGenericBaseTreePanel.class);

	/**
	 * Values for loadMode, which is set through setLoadMode and read by subclasses through
	 * getLoadMode. FOCUS_ON_MOUSE_OVER shares the value 1 with ONE_CLICK_MODE but belongs to the
	 * other group, the one used by focusMouseOver.
	 */
	public final static int NORMAL_CLICK_MODE = 0;

	public final static int ONE_CLICK_MODE = 1;

	public final static int ONE_CLICK_MODE_EXPAND = 2;

	/**
	 * Values for focusMouseOver, which defaults to FOCUS_ON_CLICK and is read by subclasses
	 * through getFocusMouseOver.
	 */
	public final static int FOCUS_ON_MOUSE_OVER = 1;

	public final static int FOCUS_ON_CLICK = 0;

	/**
	 * Only stored and returned by its accessors here; no method in this class reads it for
	 * display.
	 */
	protected String attributeToDisplay = null;

	/**
	 * Not read in this class; subclasses reach it through isCleanOnCollapse.
	 */
	protected boolean cleanOnCollapse = false;

	protected boolean treeLoaded = false;

	protected boolean dndMode = false;

	protected int loadMode = NORMAL_CLICK_MODE;

	protected int focusMouseOver = FOCUS_ON_CLICK;

	/**
	 * Read through getDocument, which builds an empty document when this is null. buildDocument
	 * assigns this field directly before it calls setDocument.
	 */
	protected Document document = null;

	/**
	 * Created on first use by getUUID and reset by destroyPanel, so a later call gets a fresh id.
	 * The id keys this panel's tree nodes inside XML node containers and its entry in the renderer
	 * cache.
	 */
	protected UUID treeUUID = null;

	protected boolean isTreeEditing = false;

	protected boolean treeNodeNameEdition;

	protected boolean searchFieldActivated = true;

	protected boolean popupOnMultiSelection;

	/**
	 * Created on first use by getBaseScrollPane.
	 */
	protected JideScrollPane baseScrollPane;

	/**
	 * Most methods reach the model through getA3DXMLTreeModel(). clearTreeFromRoot and setDocument
	 * test this field directly and skip their model work when it is null.
	 */
	protected IA3DXMLTreeModel a3DXMLTreeModel;

	protected IA3DTree a3dXMLTree;

	/**
	 * Created on first use by getA3dxmlTreeTransferHandler and bound to this panel.
	 */
	protected A3DXMLAbstractTransferHandler a3dxmlTreeTransferHandler;

	/**
	 * Each listener slot below holds one listener. An add call replaces the previous one, and a
	 * remove call clears the slot only for the same instance.
	 */
	protected A3DXMLTreeFocusEvent myA3DTreeFocusEvent;

	protected A3DXMLTreeEvent myA3DXMLTreeEvent;

	protected A3DXMLTreePostEvent myA3DXMLTreePostEvent;

	protected A3DXMLTreeDoubleClick myA3DXMLTreeDoubleClick;

	protected A3DXMLTreePopUp myA3DXMLTreePopUp;

	protected A3DXMLTreePathValueChangedEvent myPathValueChangedEvent;

	/** Collection des noeuds XML ouverts. */
	private Collection<Element> currentOpenedNodes = null;

	/** Collection des filtres en cours ( a partir de nom de noeud ) */
	private Map<String, Filter<Element>> hiddenNodesElementFilters;

	/** Collection des filtres en cours ( a partir de nom d'attribut + valeur d'attribut) */
	private Map<String, Filter<Element>> nodeAttributeValueElementFilters;

	/** Collection des filtres en cours ( a partir de nom de noeud + collection de valeurs d'attribut) */
	private Map<String, Filter<Element>> nodeNameAttributeElementFilters;

	/**
	 * Builds no child component. The scroll pane, transfer handler, document and UUID are made
	 * lazily by their getters.
	 */
	public A3DXMLGenericBaseTreePanel()
	{
		super();
	}

	/**
	 * Releases every reference the panel holds so the listeners, model, tree and document can be
	 * collected. The opened-node set and the filter maps are emptied before they are dropped, so
	 * any other holder of those same collections sees them empty. A second call only repeats
	 * harmless work. The lazy getters in this class recreate their objects if they are used
	 * afterwards.
	 */
	public void destroyPanel()
	{
		// Removes the child Swing components added by subclasses before the references to them are
		// dropped.
		this.removeAll();
		this.a3dxmlTreeTransferHandler = null;
		this.myA3DTreeFocusEvent = null;
		this.myA3DXMLTreeEvent = null;
		if (this.myA3DXMLTreePostEvent != null)
		{
			this.myA3DXMLTreePostEvent = null;
		}
		if (this.myA3DXMLTreeDoubleClick != null)
		{
			this.myA3DXMLTreeDoubleClick = null;
		}
		this.myA3DXMLTreePopUp = null;
		this.myPathValueChangedEvent = null;

		this.baseScrollPane = null;
		this.a3DXMLTreeModel = null;
		this.a3dXMLTree = null;
		this.document = null;
		this.attributeToDisplay = null;
		// The renderer cache is cleaned while the panel UUID is still set, so the entry keyed by it
		// is removed.
		this.cleanRendererCache();
		this.treeUUID = null;

		if (this.currentOpenedNodes != null)
		{
			this.currentOpenedNodes.clear();
		}
		this.currentOpenedNodes = null;

		if (this.hiddenNodesElementFilters != null)
		{
			this.hiddenNodesElementFilters.clear();
		}
		this.hiddenNodesElementFilters = null;

		if (this.nodeAttributeValueElementFilters != null)
		{
			this.nodeAttributeValueElementFilters.clear();
		}
		this.nodeAttributeValueElementFilters = null;

		if (this.nodeNameAttributeElementFilters != null)
		{
			this.nodeNameAttributeElementFilters.clear();
		}
		this.nodeNameAttributeElementFilters = null;

	}

	/**
	 * Ties cleanup to garbage collection, so a panel that was never destroyed explicitly still
	 * clears its renderer-cache entry and collections.
	 */
	@Override
	protected void finalize() throws Throwable
	{
		destroyPanel();
		super.finalize();
	}

	/**
	 * Méthode de pré-chargement de l'arbre.
	 * 
	 * @param removeFilters
	 *          true si les filtres doivent etre retirés.
	 */
	protected abstract void preLoadTreeNodes(final boolean removeFilters);

	/**
	 * Check les noeuds correspondants aux résultats.
	 * 
	 * @param results
	 *          Les resultats.
	 */
	protected abstract void checkSelectionNode(final NodeList results);

	/**
	 * Called by findOpenedTypeNodeWithoutCleaning(String) with the node name given by its caller.
	 */
	protected abstract void checkSelectionOpenedNode(final String xmlTreeNodeStatus);

	/**
	 * Called by unCheckSelectionOpenedNode with selected false. The collection passed in holds
	 * this panel's tree nodes for startNode.
	 */
	protected abstract void findNodeInCollection(final Node startNode, final Collection<A3DXMLTreeNode> collectionOfNodes, final boolean selected);

	/**
	 * Called by changeStateOpenedNode with the state string given by its caller, over this panel's
	 * tree nodes for startNode.
	 */
	protected abstract void findNodeInCollection(final Node startNode, final Collection<A3DXMLTreeNode> collectionOfNodes, final String treeStatus);

	/**
	 * Supprime les filtres du modèle.
	 */
	protected abstract void clearFilterModelFilters();

	/**
	 * Rafraichit les filtres du modèle.
	 */
	protected abstract void refreshFilterModel();

	/**
	 * Rafraichit les filtres du modèle.
	 * 
	 * @param removeDoneConditions
	 *          ( par defaut : false )
	 */
	protected abstract void refreshFilterModel(final boolean removeDoneConditions);

	/**
	 * Méthode pour récuperer le nombre de noeud fils d'un noeud.
	 * 
	 * @param parentNode
	 *          le noeud parent
	 * @return le nombre de noeud fils.
	 */
	protected abstract int getChildCount(final A3DXMLTreeNode parentNode);

	/**
	 * Récupère un noeud fils.
	 * 
	 * @param parentNode
	 *          le noeud parent
	 * @param index
	 *          l'index du noeud fils.
	 * @return le Noeud fils du noeud.
	 */
	protected abstract A3DXMLTreeNode getChildAt(final A3DXMLTreeNode parentNode, final int index);

	/**
	 * Récuperer le A3DXMLTreeNode associé au path passé en parametre.
	 * 
	 * @param path
	 *          le TreePath qui contient délimite le noeud xml recherché.
	 * @return le noeud xml correspondant au path.
	 */
	protected abstract A3DXMLTreeNode getA3dXmlTreeNodeFromPath(final TreePath path);

	/**
	 * Allows editing of every node by default; subclasses override it to restrict edits.
	 */
	protected boolean isNodeEditionAllowed(final A3DXMLTreeNode currentNode)
	{
		return true;
	}

	/**
	 * 
	 * @param node
	 *          un node d'arbre
	 * @return true s'il est la racine ou s'il est rattaché à un parent
	 */
	protected boolean isValideTreeNode(final A3DXMLTreeNode node)
	{
		// The root counts as attached even though it has no parent; any other node must still have
		// a parent. The node must not be null, since equals is called on it.
		return node.equals(this.getA3DXMLTreeModel().getA3DRootTreeNode()) ? true : node.getParent() != null;
	}

	/**
	 * A detached tree node never matches, whatever its uuid. targetNode is cast to Element, so it
	 * must be an element.
	 */
	protected boolean isMatchingXmlNode(final A3DXMLTreeNode node, final Node targetNode)
	{
		boolean res = false;

		if (isValideTreeNode(node))
		{
			String srcUuid = node.getElement().getAttribute("uuid");
			String tgtUuid = ((Element) targetNode).getAttribute("uuid");
			res = srcUuid.equals(tgtUuid);
		}

		return res;
	}

	/**
	 * Normal mode: prunes and then re-expands.
	 */
	protected void restoreExpandStates(final Collection<? extends Node> openedNodes)
	{
		this.restoreExpandStates(openedNodes, false);
	}

	/**
	 * Prunes openedNodes of elements no longer in the document first, which changes the caller's
	 * collection, so expansion is never asked for a removed node. specialMode stops after the
	 * pruning and expands nothing.
	 */
	protected void restoreExpandStates(final Collection<? extends Node> openedNodes, final boolean specialMode)
	{
		this.removeInValidOpenedNodes(openedNodes);

		if (!specialMode)
		{
			// Iterates a copy, so the expansion callbacks can change the original collection
			// without disturbing the loop. The copy also keeps insertion order and drops
			// duplicates.
			Collection<? extends Node> tmp = new LinkedHashSet<Node>(openedNodes);
			for (Node cNode : tmp)
			{
				expandTreeNodeFromXmlNode(cNode);
			}
		}
	}

	/**
	 * Does nothing until a model exists. The root tree node itself is kept and only its children
	 * are removed.
	 */
	@Override
	public void clearTreeFromRoot()
	{
		if (this.a3DXMLTreeModel != null)
		{
			// The cache is dropped and editing cancelled before the nodes go, so no renderer or
			// editor is left pointing at a removed node.
			cleanRendererCache();
			cancelEditing();
			clearTreeFromNode(this.getA3DXMLTreeModel().getA3DRootTreeNode());
			// The node-type map is emptied so searches over created nodes do not find the removed
			// ones; setDocument refills it through initiateRootNodeMap.
			this.getMapOfNodeType().clear();
		}
	}

	/**
	 * Nettoie l'arbre en cours en forçant l'arret des évennements
	 */
	@Override
	public void displayDisabledTree()
	{
		// Events stay off while the document is emptied and loaded again, so listeners do not see
		// each node disappear.
		this.getA3DXMLTree().setEventStatus(IA3DTree.TreeEventStatus.DEACTIVATED);
		cancelEditing();
		cleanDocument();
		// Reloads the same document object, which now holds only its root element, so the tree
		// shows an empty root.
		setDocument(getDocument());
		this.getA3DXMLTree().setEventStatus(IA3DTree.TreeEventStatus.ACTIVATED);
	}

	/**
	 * Nettoie une branche de l'arbre.
	 * 
	 * @param selectedNode
	 *          la racine de la branche à supprimer.
	 */
	@Override
	public void clearTreeFromNode(final A3DXMLTreeNode selectedNode)
	{
		if (selectedNode != null)
		{
			selectedNode.removeAllChildren();
		}
	}

	@Override
	public void cleanDocument()
	{
		clearTreeFromRoot();
		// getDocument builds an empty document when none is set, so this guard mainly skips a
		// document that has no first child.
		if ((this.getDocument() != null) && (this.getDocument().getFirstChild() != null))
		{
			while (this.getDocument().getFirstChild().getLastChild() != null)
			{
				this.getDocument().getFirstChild().removeChild(this.getDocument().getFirstChild().getLastChild());
			}
		}
	}

	/**
	 * Tag name of the wrapper root created by buildDocument and by setDocument(NodeList) when it
	 * gets more than one element; subclasses may override it.
	 */
	protected String getRootBalise()
	{
		return "ROOT";
	}

	/**
	 * Etiquette éventuele pour le Noeud Root du document XML.
	 * 
	 * @return <code>null</code>
	 */
	protected String getRootBaliseName()
	{
		// When an override returns a non-null value, it is written as the "name" attribute of the
		// created root element.
		return null;
	}

	/**
	 * Walks the tree depth first through the abstract getChildCount and getChildAt, and ensures
	 * the node-type map holds a set for each XML node name met. A node whose XML node has no
	 * container yet gets a new container for this panel's UUID and is not added to the set. A node
	 * that already has a container is added to the set. Recursion depth equals tree depth.
	 */
	protected void initiateRootNodeMap(final A3DXMLTreeNode rootNode)
	{
		if (rootNode == null)
		{
			return;
		}

		String rootNodeName = rootNode.getXMLNode().getNodeName();
		// Keyed by the XML node name, for example "ROOT" for the default root. All tree nodes of
		// one tag share a set.
		Set<A3DXMLTreeNode> lstRoot = this.getMapOfNodeType().get(rootNodeName);
		if (lstRoot == null)
		{
			lstRoot = new HashSet<A3DXMLTreeNode>();
			this.getMapOfNodeType().put(rootNodeName, lstRoot);
		}

		A3DXMLTreeNodeContainer rNodeCtn = A3DXMLTreeNode.getCreatedTreeNodesContainer(rootNode.getXMLNode());

		if (rNodeCtn == null)
		{
			// Stored as DOM user data with no UserDataHandler, so nothing is notified when the
			// node is cloned, imported or renamed.
			rootNode.getXMLNode().setUserData("setTreeNode", new A3DXMLTreeNodeContainer(getUUID(), rootNode), null);
		}
		else
		{
			lstRoot.add(rootNode);
		}

		// The child count is asked again on each pass, so it comes from the subclass's current
		// view of the children.
		for (int i = 0; i < this.getChildCount(rootNode); i++)
		{
			initiateRootNodeMap(this.getChildAt(rootNode, i));
		}

	}

	/**
	 * Place un document vide dans ce panel d'arbre.
	 * 
	 * @param document
	 *          un document pour cet arbre vide à son initialisation.
	 */
	@Override
	public void setDocument(final Document document)
	{
		clearTreeFromRoot();
		this.document = document;

		Element nRootNode = (Element) document.getFirstChild();
		if (nRootNode != null)
		{

			if (this.a3DXMLTreeModel != null)
			{
				// When the model still holds another document, the container on the new root drops
				// this panel's current root tree node before the model is switched.
				// initiateRootNodeMap then rebuilds the entries for the new root.
				if (document != a3DXMLTreeModel.getDocument())
				{
					A3DXMLTreeNodeContainer ctn = A3DXMLTreeNode.getCreatedTreeNodesContainer(nRootNode);
					if (ctn != null)
					{
						ctn.removeNode(this.getUUID(), a3DXMLTreeModel.getA3DRootTreeNode());
					}
				}

				// The order matters: the model gets the document, the node-type map is rebuilt
				// from its new root, and only then are filters refreshed, with
				// removeDoneConditions true.
				this.a3DXMLTreeModel.setXmlDocument(this.getDocument());
				initiateRootNodeMap(this.a3DXMLTreeModel.getA3DRootTreeNode());
				this.refreshFilterModel(true);
			}
			else
			{
				logger.debug("Le modèle de l'arbre n'existe pas.");
			}
		}
		else
		{
			logger.error("Le document XML n'a pas été correctement initialisé. Il n'y a pas de noeud racine.");
		}
	}

	/**
	 * Place une collection de noeud dans le document de ce panel d'arbre. Met à jour le modèle de données de l'arbre en conséquence.
	 * <p>
	 * <i>Exemple d'application</i> : document xml de type : <code>
	 * <ROOT>
	 * 	<NODE1/>
	 * 	<NODE2/>
	 * 	<NODE3/>
	 * </ROOT>
	 * </code>
	 * 
	 * </p>
	 * 
	 * @param dataNodes
	 *          collection de noeuds.
	 */
	@Override
	public void setDocument(final NodeList dataNodes)
	{
		try
		{
			Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();

			// Only item(0) is taken from the list; the rest is reached by walking next siblings,
			// so nodes in the list that are not siblings of the first one are ignored.
			// A document holds a single element, so several sibling elements are placed under a
			// root element; non-element nodes are skipped.
			int nbElements = 0;
			// Example: the siblings text, A, text, B give nbElements 2, so A and B are copied
			// under a new ROOT element. The same list holding only A makes A the document element
			// itself.
			for (Node cNode = dataNodes.item(0); cNode != null; cNode = cNode.getNextSibling())
			{
				if (cNode.getNodeType() == Node.ELEMENT_NODE)
				{
					nbElements++;
				}
			}
			// Starts at the document node itself, so a single element becomes the document element
			// without a wrapper.
			Node parentNode = document;
			if (nbElements > 1)
			{
				Element rootNode = document.createElement(getRootBalise());
				if (getRootBaliseName() != null)
				{
					rootNode.setAttribute("name", getRootBaliseName());
				}
				document.appendChild(rootNode);
				parentNode = rootNode;
			}
			Node currentNode = dataNodes.item(0);
			while (currentNode != null)
			{
				// Each element is deep-imported because DOM nodes cannot be appended to a document
				// other than their owner.
				if (currentNode.getNodeType() == Node.ELEMENT_NODE)
				{
					parentNode.appendChild(document.importNode(currentNode, true));
				}
				currentNode = currentNode.getNextSibling();
			}
			this.setDocument(document);
		}
		catch (Exception e)
		{
			logger.error("Erreur dans l'initialisation du document DOM pour l'arbre", e);
		}
	}

	/**
	 * Builds only when no document is set: an empty, standalone XML 1.0 document with one root
	 * element, passed through setDocument so a present model loads it. An existing document is
	 * returned unchanged. Null is returned only when building fails, after logging.
	 */
	@Override
	public Document buildDocument()
	{
		try
		{
			if (this.document == null)
			{
				// Assigns the field, not a local variable, so the panel already holds the document
				// when setDocument runs.
				document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
				document.setXmlVersion("1.0");
				document.setXmlStandalone(true);
				Element rootNode = document.createElement(getRootBalise());
				if (getRootBaliseName() != null)
				{
					rootNode.setAttribute("name", getRootBaliseName());
				}
				document.appendChild(rootNode);
				this.setDocument(document);
			}
			return this.document;
		}
		catch (Exception e)
		{
			logger.error("Erreur dans la construction du document DOM pour l'arbre", e);
		}
		return null;
	}

	/**
	 * Methode recursive qui marque les etats d'expansion de tous les noeuds du document.
	 * 
	 * @param startNodes
	 *          les noeuds à tagger de manière recursive.
	 * @param value
	 *          la valeur de l'etat (0 ou 1) à donner aux noeuds.
	 */
	protected void tagAllNodesWithExpansionMark(NodeList startNodes, final String value)
	{
		// A null argument starts from the document's children; only element children are tagged,
		// text or comment nodes in the list are skipped.
		startNodes = (startNodes != null) ? startNodes : this.getDocument().getChildNodes();
		for (int i = 0; i < startNodes.getLength(); i++)
		{
			if (!(startNodes.item(i) instanceof Element))
			{
				continue;
			}
			Element cNode = (Element) startNodes.item(i);
			cNode.setAttribute("expanded", value);
			tagAllNodesWithExpansionMark(cNode.getChildNodes(), value);
		}
	}

	/**
	 * @param cNode
	 *          tout node xml du document parent
	 * @return true si le noeud est toujours une réelle branche du document.
	 */
	protected boolean isValideXmlNode(final Element cNode)
	{
		// si le noeud n'appartient à aucun document
		if (cNode.getOwnerDocument() == null)
		{
			return false;
		}

		// alors le noeud est le root-node normal du document
		if (cNode.equals(this.getDocument().getFirstChild()))
		{
			return true;
		}

		// The cast assumes the parent is an element. The document's own first child has already
		// returned true above.
		Element parentElt = (Element) cNode.getParentNode();

		// si pas de parent
		if (parentElt == null)
		{
			return false;
		}

		// si le parentNode n'a plus d'enfants et est parent d'un noeud alors qu'il n'est pas le root-node normal
		if (!parentElt.hasChildNodes())
		{
			return false;
		}

		// on cherche le noeud parmi les enfants du parent.
		boolean trouve = false;
		NodeList parentSons = parentElt.getChildNodes();
		for (int i = 0; i < parentSons.getLength(); i++)
		{
			if (parentSons.item(i).equals(cNode))
			{
				trouve = true;
				break;
			}
		}

		return trouve;
	}

	/**
	 * Supprime les noeuds qui ne possedent plus de parents.
	 * 
	 * @param mapToAlter
	 *          une MAP de noeuds.
	 */
	protected void removeInValidOpenedNodes(final Collection<? extends Node> mapToAlter)
	{
		Collection<Node> nodesStored = new HashSet<Node>(mapToAlter);

		for (Node cStoreNode : nodesStored)
		{
			if (!isValideXmlNode((Element) cStoreNode))
			{
				mapToAlter.remove(cStoreNode);
			}
		}
	}

	/**
	 * Modifie l'etat d'un noeud de l'arbre et de tous ses descendants.
	 * 
	 * @param startNode
	 *          un noeud de l'arbre (la racine si null).
	 * @param checked
	 *          true si le noeud est selectionné.
	 */
	protected void setCheckNodeStatus(A3DXMLTreeNode startNode, final boolean checked)
	{
		if (startNode == null)
		{
			startNode = this.getA3DXMLTreeModel().getA3DRootTreeNode();
		}

		startNode.setChecked(checked);
		Enumeration<A3DXMLTreeNode> ensSons = startNode.children();
		while (ensSons.hasMoreElements())
		{
			setCheckNodeStatus(ensSons.nextElement(), checked);
		}

	}

	/**
	 * Events are off while "checked" is rewritten, so listeners are not fired once per element.
	 * The DOM attribute of each returned element gets "1" or "0"; the tree nodes are not touched
	 * here.
	 */
	protected void setCheckOpenedNodeStatus(final boolean checked)
	{
		this.getA3DXMLTree().setEventStatus(IA3DTree.TreeEventStatus.DEACTIVATED);
		// The attribute value passed to the inverse lookup is "checked" when checking and "0" when
		// unchecking.
		NodeList nodesToChange = A3DXMLUtils.getAllMatchingElementsByInverseAttribute(this.getDocument(), "checked", checked ? "checked" : "0");
		if (nodesToChange != null)
		{
			Element cElt = null;
			for (int i = 0; i < nodesToChange.getLength(); i++)
			{
				cElt = (Element) nodesToChange.item(i);
				cElt.setAttribute("checked", (checked ? "1" : "0"));
			}
		}
		this.getA3DXMLTree().setEventStatus(IA3DTree.TreeEventStatus.ACTIVATED);
	}

	/**
	 * Works on tree nodes rather than DOM attributes: every created node in the node-type map gets
	 * the given state, with events off during the pass.
	 */
	protected void setCheckOpenedNodeStatus(final int state)
	{
		this.getA3DXMLTree().setEventStatus(IA3DTree.TreeEventStatus.DEACTIVATED);
		for (Set<A3DXMLTreeNode> cSetNode : this.getMapOfNodeType().values())
		{
			for (A3DXMLTreeNode cNode : cSetNode)
			{
				cNode.setCheckedValue(state);
			}
		}
		this.getA3DXMLTree().setEventStatus(IA3DTree.TreeEventStatus.ACTIVATED);
	}

	/**
	 * A null list only switches events off and on again.
	 */
	@Override
	public void unCheckSelectionOpenedNode(final NodeList results)
	{
		this.getA3DXMLTree().setEventStatus(IA3DTree.TreeEventStatus.DEACTIVATED);
		if (results != null)
		{
			for (int i = 0; i < results.getLength(); i++)
			{
				Node currNode = results.item(i);
				// A node never shown in any tree has no tree-node container and is skipped. The
				// collection is looked up with this panel's UUID, so nodes shown only in another
				// panel are skipped.
				A3DXMLTreeNodeContainer ctn = A3DXMLTreeNode.getCreatedTreeNodesContainer(currNode);
				Collection<A3DXMLTreeNode> openedNodes = (ctn != null) ? ctn.getMapTreeNodes().get(this.getUUID()) : null;
				if (openedNodes != null)
				{
					findNodeInCollection(currNode, openedNodes, false);
				}
			}
		}
		this.getA3DXMLTree().setEventStatus(IA3DTree.TreeEventStatus.ACTIVATED);
	}

	/**
	 * Same walk as unCheckSelectionOpenedNode, but passes the state string to findNodeInCollection
	 * instead of false.
	 */
	@Override
	public void changeStateOpenedNode(final NodeList results, final String nState)
	{
		this.getA3DXMLTree().setEventStatus(IA3DTree.TreeEventStatus.DEACTIVATED);
		if (results != null)
		{
			for (int i = 0; i < results.getLength(); i++)
			{
				Node currNode = results.item(i);
				// A node never shown in any tree has no tree-node container and is skipped.
				A3DXMLTreeNodeContainer ctn = A3DXMLTreeNode.getCreatedTreeNodesContainer(currNode);
				Collection<A3DXMLTreeNode> openedNodes = (ctn != null) ? ctn.getMapTreeNodes().get(this.getUUID()) : null;
				if (openedNodes != null)
				{
					findNodeInCollection(currNode, openedNodes, nState);
				}
			}
		}
		this.getA3DXMLTree().setEventStatus(IA3DTree.TreeEventStatus.ACTIVATED);
	}

	@Override
	public void unCheckTreeNodes(final A3DXMLTreeNode startNode)
	{
		this.setCheckNodeStatus(startNode, false);
	}

	@Override
	public void checkTreeNodes(final A3DXMLTreeNode startNode)
	{
		this.setCheckNodeStatus(startNode, true);
	}

	@Override
	public void checkOpenedTreeNodes()
	{
		this.setCheckOpenedNodeStatus(true);
	}

	@Override
	public void uncheckOpenedTreeNodes()
	{
		this.setCheckOpenedNodeStatus(false);
	}

	@Override
	public void changeOpenedTreeNodesState(final int status)
	{
		this.setCheckOpenedNodeStatus(status);
	}

	/**
	 * A null attType means "name". preLoadTreeNodes(true) runs before the query, with filters
	 * removed, so the matches can be checked in the tree. getDocument builds a document when none
	 * is set, so the guard skips only when building fails.
	 */
	@Override
	public void findNode(final String attType, final String attValue)
	{
		if (this.getDocument() != null)
		{
			String elementAttribut = (attType == null ? "name" : attType);
			this.preLoadTreeNodes(true);
			NodeList resultsFound = A3DXMLUtils.getAllMatchingElementsByAttribute(this.getDocument(), elementAttribut, attValue);
			checkSelectionNode(resultsFound);
		}
	}

	/**
	 * Same as findNode(String, String) but the query also restricts matches to elements named
	 * nodeName.
	 */
	@Override
	public void findNode(final String nodeName, final String attType, final String attValue)
	{
		if (this.getDocument() != null)
		{
			String elementAttribut = (attType == null ? "name" : attType);
			this.preLoadTreeNodes(true);
			NodeList resultsFound = A3DXMLUtils.getAllMatchingElementsByAttribute(this.getDocument(), elementAttribut, attValue, nodeName);
			checkSelectionNode(resultsFound);
		}
	}

	/**
	 * Passes false to preLoadTreeNodes, so the current filters stay while matching nodes are
	 * checked.
	 */
	@Override
	public void findNodeWithoutCleaning(final String nodeName, final String attType, final String attValue)
	{
		if (this.getDocument() != null)
		{
			String elementAttribut = (attType == null ? "name" : attType);
			this.preLoadTreeNodes(false);
			NodeList resultsFound = A3DXMLUtils.getAllMatchingElementsByAttribute(this.getDocument(), elementAttribut, attValue, nodeName);
			checkSelectionNode(resultsFound);
		}
	}

	/**
	 * Uses the "like" attribute query instead of an exact match; the filters are removed as in
	 * findNode.
	 */
	@Override
	public void findNodeLike(final String attType, final String attValue)
	{
		if (this.getDocument() != null)
		{
			String elementAttribut = (attType == null ? "name" : attType);
			this.preLoadTreeNodes(true);
			NodeList resultsFound = A3DXMLUtils.getAllMatchingElementByAttributeLike(this.getDocument(), elementAttribut, attValue);
			checkSelectionNode(resultsFound);
		}
	}

	@Override
	public void findNodeLike(final String nodeName, final String attType, final String attValue)
	{
		if (this.getDocument() != null)
		{
			String elementAttribut = (attType == null ? "name" : attType);
			this.preLoadTreeNodes(true);
			// The attribute lookup ignores node names, so its results are kept only when their
			// node name equals nodeName (any name when nodeName is null).
			NodeList likeFound = A3DXMLUtils.getAllMatchingElementByAttributeLike(this.getDocument(), elementAttribut, attValue);
			final List<Node> matchingNodes = new ArrayList<Node>();
			// Example: like-matches named A, B, A with nodeName "A" keep the first and third, in
			// document order.
			for (int i = 0; (likeFound != null) && (i < likeFound.getLength()); i++)
			{
				if ((nodeName == null) || nodeName.equals(likeFound.item(i).getNodeName()))
				{
					matchingNodes.add(likeFound.item(i));
				}
			}
			NodeList resultsFound = new NodeList()
			{
				public Node item(final int index)
				{
					// Out-of-range indexes give null, as a DOM NodeList does.
					return ((index >= 0) && (index < matchingNodes.size())) ? matchingNodes.get(index) : null;
				}

				public int getLength()
				{
					return matchingNodes.size();
				}
			};
			checkSelectionNode(resultsFound);
		}
	}

	/**
	 * Searches only tree nodes already created, through the model's node-type map, never the whole
	 * document. The selection is cleared first. The match is a case-insensitive substring test.
	 * For example, search "olt" matches value "Bolt-12" because "BOLT-12" contains "OLT". attValue
	 * must not be null.
	 */
	@Override
	public void findOpenedNodeContaining(final String attType, final String attValue)
	{
		if (this.getDocument() != null)
		{
			String elementAttribut = (attType == null ? "name" : attType);
			this.getA3DXMLTree().clearA3dXmlTreeNodeSelection();
			Map<String, Set<A3DXMLTreeNode>> mapOfNodes = this.getA3DXMLTreeModel().getMapOfNodeType();
			for (Entry<String, Set<A3DXMLTreeNode>> cEntryNode : mapOfNodes.entrySet())
			{
				Element cNodeElt = null;
				for (A3DXMLTreeNode tNode : cEntryNode.getValue())
				{
					cNodeElt = tNode.getElement();
					String eltValue = cNodeElt.getAttribute(elementAttribut);
					eltValue = A3DStringUtils.stringNotNullOrEmpty(eltValue) ? eltValue : cNodeElt.getAttribute(elementAttribut);
					if (A3DStringUtils.stringNotNullOrEmpty(eltValue) && eltValue.toUpperCase().contains(attValue.toUpperCase()))
					{
						checkSelectionOpenedNode(tNode);
					}
				}
			}
		}
	}

	/**
	 * Same scan and substring test as findOpenedNodeContaining, but matches go to
	 * checkSelectionOpenedNodeWithoutCheck.
	 */
	@Override
	public void findOpenedNodeLikeWithoutCheck(final String attType, final String attValue)
	{
		if (this.getDocument() != null)
		{
			String elementAttribut = (attType == null ? "name" : attType);
			this.getA3DXMLTree().clearA3dXmlTreeNodeSelection();
			Map<String, Set<A3DXMLTreeNode>> mapOfNodes = this.getA3DXMLTreeModel().getMapOfNodeType();
			for (Entry<String, Set<A3DXMLTreeNode>> cEntryNode : mapOfNodes.entrySet())
			{
				Element cNodeElt = null;
				for (A3DXMLTreeNode tNode : cEntryNode.getValue())
				{
					cNodeElt = tNode.getElement();
					String eltValue = cNodeElt.getAttribute(elementAttribut);
					eltValue = A3DStringUtils.stringNotNullOrEmpty(eltValue) ? eltValue : cNodeElt.getAttribute(elementAttribut);
					if (A3DStringUtils.stringNotNullOrEmpty(eltValue) && eltValue.toUpperCase().contains(attValue.toUpperCase()))
					{
						checkSelectionOpenedNodeWithoutCheck(tNode);
					}
				}
			}
		}
	}

	/**
	 * Same scan as findOpenedNodeContaining but with a case-insensitive prefix test. For example,
	 * "bo" matches "Bolt-12" and "olt" does not.
	 */
	@Override
	public void findOpenedNodeLike(final String attType, final String attValue)
	{
		if (this.getDocument() != null)
		{
			String elementAttribut = (attType == null ? "name" : attType);
			this.getA3DXMLTree().clearA3dXmlTreeNodeSelection();
			Map<String, Set<A3DXMLTreeNode>> mapOfNodes = this.getA3DXMLTreeModel().getMapOfNodeType();
			for (Entry<String, Set<A3DXMLTreeNode>> cEntryNode : mapOfNodes.entrySet())
			{
				Element cNodeElt = null;
				for (A3DXMLTreeNode tNode : cEntryNode.getValue())
				{
					cNodeElt = tNode.getElement();
					String eltValue = cNodeElt.getAttribute(elementAttribut);
					eltValue = A3DStringUtils.stringNotNullOrEmpty(eltValue) ? eltValue : cNodeElt.getAttribute(elementAttribut);
					if (A3DStringUtils.stringNotNullOrEmpty(eltValue) && eltValue.toUpperCase().startsWith(attValue.toUpperCase()))
					{
						checkSelectionOpenedNode(tNode);
					}
				}
			}
		}
	}

	/**
	 * Scans only created tree nodes of the tag nodeTye with a case-insensitive prefix test. An
	 * unknown tag selects nothing, but the selection is still cleared.
	 */
	@Override
	public void findOpenedNodeLike(final String nodeTye, final String attType, final String attValue)
	{
		if (this.getDocument() != null)
		{
			String elementAttribut = (attType == null ? "name" : attType);
			this.getA3DXMLTree().clearA3dXmlTreeNodeSelection();
			Element cNodeElt = null;
			if (this.getA3DXMLTreeModel().getMapOfNodeType().get(nodeTye) != null)
			{
				for (A3DXMLTreeNode tNode : this.getA3DXMLTreeModel().getMapOfNodeType().get(nodeTye))
				{
					cNodeElt = tNode.getElement();
					String eltValue = cNodeElt.getAttribute(elementAttribut);
					eltValue = A3DStringUtils.stringNotNullOrEmpty(eltValue) ? eltValue : cNodeElt.getAttribute(elementAttribut);
					if (A3DStringUtils.stringNotNullOrEmpty(eltValue) && eltValue.toUpperCase().startsWith(attValue.toUpperCase()))
					{
						checkSelectionOpenedNode(tNode);
					}
				}
			}
		}
	}

	/**
	 * Like findOpenedNodeLike with a node type, but the value must equal attValue ignoring case,
	 * so "bolt" matches "BOLT" and not "BOLT-12".
	 */
	@Override
	public void findOpenedTypeNode(final String nodeName, final String attType, final String attValue)
	{
		if (this.getDocument() != null)
		{
			String elementAttribut = (attType == null ? "name" : attType);
			this.getA3DXMLTree().clearA3dXmlTreeNodeSelection();
			Element cNodeElt = null;
			if (this.getA3DXMLTreeModel().getMapOfNodeType().get(nodeName) != null)
			{
				for (A3DXMLTreeNode tNode : this.getA3DXMLTreeModel().getMapOfNodeType().get(nodeName))
				{
					cNodeElt = tNode.getElement();
					String eltValue = cNodeElt.getAttribute(elementAttribut);
					eltValue = A3DStringUtils.stringNotNullOrEmpty(eltValue) ? eltValue : cNodeElt.getAttribute(elementAttribut);
					if (A3DStringUtils.stringNotNullOrEmpty(eltValue) && eltValue.equalsIgnoreCase(attValue))
					{
						checkSelectionOpenedNode(tNode);
					}
				}
			}
		}
	}

	/**
	 * Prefix search over all created nodes that keeps the current selection, since
	 * clearA3dXmlTreeNodeSelection is not called.
	 */
	@Override
	public void findOpenedNodeLikeWithoutCleaning(final String attType, final String attValue)
	{
		if (this.getDocument() != null)
		{
			String elementAttribut = (attType == null ? "name" : attType);
			Map<String, Set<A3DXMLTreeNode>> mapOfNodes = this.getA3DXMLTreeModel().getMapOfNodeType();
			for (Entry<String, Set<A3DXMLTreeNode>> cEntryNode : mapOfNodes.entrySet())
			{
				Element cNodeElt = null;
				for (A3DXMLTreeNode tNode : cEntryNode.getValue())
				{
					cNodeElt = tNode.getElement();
					String eltValue = cNodeElt.getAttribute(elementAttribut);
					eltValue = A3DStringUtils.stringNotNullOrEmpty(eltValue) ? eltValue : cNodeElt.getAttribute(elementAttribut);
					if (A3DStringUtils.stringNotNullOrEmpty(eltValue) && eltValue.toUpperCase().startsWith(attValue.toUpperCase()))
					{
						checkSelectionOpenedNode(tNode);
					}
				}
			}
		}
	}

	/**
	 * Hands the node name to the subclass and keeps the current selection.
	 */
	@Override
	public void findOpenedTypeNodeWithoutCleaning(final String nodeName)
	{
		if (this.getDocument() != null)
		{
			checkSelectionOpenedNode(nodeName);
		}
	}

	/**
	 * Exact, case-insensitive match over created nodes of one tag, keeping the current selection.
	 */
	@Override
	public void findOpenedTypeNodeWithoutCleaning(final String nodeName, final String attType, final String attValue)
	{
		if (this.getDocument() != null)
		{
			String elementAttribut = (attType == null ? "name" : attType);
			Element cNodeElt = null;
			if (this.getA3DXMLTreeModel().getMapOfNodeType().get(nodeName) != null)
			{
				for (A3DXMLTreeNode tNode : this.getA3DXMLTreeModel().getMapOfNodeType().get(nodeName))
				{
					cNodeElt = tNode.getElement();
					String eltValue = cNodeElt.getAttribute(elementAttribut);
					eltValue = A3DStringUtils.stringNotNullOrEmpty(eltValue) ? eltValue : cNodeElt.getAttribute(elementAttribut);
					if (A3DStringUtils.stringNotNullOrEmpty(eltValue) && eltValue.equalsIgnoreCase(attValue))
					{
						checkSelectionOpenedNode(tNode);
					}
				}
			}
		}
	}

	/**
	 * Unlike the other opened-node searches, this one queries the DOM below parentNode and passes
	 * the resulting NodeList to the subclass.
	 */
	@Override
	public void findOpenedTypeNodeFromParentWithoutCleaning(final String nodeName, final String attType, final String attValue, final Node parentNode)
	{
		if (this.getDocument() != null)
		{
			String elementAttribut = (attType == null ? "name" : attType);
			NodeList resultsFound = A3DXMLUtils.getAllMatchingElementsByAttributeFromParentNode(parentNode, elementAttribut, attValue, nodeName);
			checkSelectionOpenedNode(resultsFound);
		}
	}

	/**
	 * A node matches when every map entry matches. The attribute is read under the key, then under
	 * the upper-cased key if the first read is empty, and compared ignoring case. For example,
	 * {type=bolt, size=M6} against type="BOLT" SIZE="m6" gives 2 of 2 matches, so the node gets
	 * checked. Every match is set to selected and returned. A null set gives an empty result.
	 */
	private Set<A3DXMLTreeNode> setSelectedNodesEquals(final Set<A3DXMLTreeNode> createdNodes, final Map<String, String> mapAttTypeAttValue, final boolean selected)
	{
		Set<A3DXMLTreeNode> res = new HashSet<A3DXMLTreeNode>();
		if (createdNodes == null)
		{
			return res;
		}
		Element cNodeElt = null;
		for (A3DXMLTreeNode cNode : createdNodes)
		{
			cNodeElt = cNode.getElement();
			int nbInts = 0;
			for (Entry<String, String> cValueEntry : mapAttTypeAttValue.entrySet())
			{
				String eltValue = cNodeElt.getAttribute(cValueEntry.getKey());
				// The upper-cased key is the fallback for documents that write attribute names in
				// capitals.
				eltValue = A3DStringUtils.stringNotNullOrEmpty(eltValue) ? eltValue : cNodeElt.getAttribute(cValueEntry.getKey().toUpperCase());
				if (A3DStringUtils.stringNotNullOrEmpty(eltValue) && eltValue.equalsIgnoreCase(cValueEntry.getValue()))
				{
					nbInts++;
				}
			}

			// All keys must match. The public callers never pass an empty map, which would make
			// every node match.
			if (nbInts == mapAttTypeAttValue.keySet().size())
			{
				cNode.setChecked(selected);
				res.add(cNode);
			}
		}

		return res;
	}

	/**
	 * Like setSelectedNodesEquals, but each key accepts any value in its list. For example,
	 * {type=[bolt,nut]} matches type="NUT". Finding a value counts the key once and stops checking
	 * its list.
	 */
	private Set<A3DXMLTreeNode> setSelectedNodesEqualsN(final Set<A3DXMLTreeNode> createdNodes, final Map<String, List<String>> mapAttTypeAttValue, final boolean selected)
	{
		Set<A3DXMLTreeNode> res = new HashSet<A3DXMLTreeNode>();
		if (createdNodes == null)
		{
			return res;
		}
		Element cNodeElt = null;
		for (A3DXMLTreeNode cNode : createdNodes)
		{
			cNodeElt = cNode.getElement();
			int nbGrpMatch = 0;
			for (Entry<String, List<String>> cValueEntry : mapAttTypeAttValue.entrySet())
			{
				String eltValue = cNodeElt.getAttribute(cValueEntry.getKey());
				eltValue = A3DStringUtils.stringNotNullOrEmpty(eltValue) ? eltValue : cNodeElt.getAttribute(cValueEntry.getKey().toUpperCase());
				if (A3DStringUtils.stringNotNullOrEmpty(eltValue))
				{
					for (String pValue : cValueEntry.getValue())
					{
						if (eltValue.equalsIgnoreCase(pValue))
						{
							nbGrpMatch++;
							break;
						}
					}
				}
			}

			if (nbGrpMatch == mapAttTypeAttValue.keySet().size())
			{
				cNode.setChecked(selected);
				res.add(cNode);
			}
		}

		return res;
	}

	/**
	 * Returns null when there is no document or the map is null or empty. A tag name limits the
	 * work to that tag's created nodes, and an unknown tag gives an empty set. Otherwise the
	 * matches of every tag are merged.
	 */
	@Override
	public Set<A3DXMLTreeNode> setSelectedNodesEquals(final Map<String, String> mapAttTypeAttValue, final boolean selected, final String baliseName)
	{
		if ((this.getDocument() != null) && A3DUtils.mapNotNullOrEmpty(mapAttTypeAttValue))
		{
			if (A3DStringUtils.stringNotNullOrEmpty(baliseName))
			{
				return setSelectedNodesEquals(this.getA3DXMLTreeModel().getMapOfNodeType().get(baliseName), mapAttTypeAttValue, selected);
			}

			Set<A3DXMLTreeNode> res = new HashSet<A3DXMLTreeNode>();
			for (Entry<String, Set<A3DXMLTreeNode>> cCreatedNodes : this.getA3DXMLTreeModel().getMapOfNodeType().entrySet())
			{
				res.addAll(setSelectedNodesEquals(cCreatedNodes.getValue(), mapAttTypeAttValue, selected));
			}

			return res;
		}
		return null;
	}

	@Override
	public Set<A3DXMLTreeNode> setSelectedNodesEquals(final Map<String, String> mapAttTypeAttValue, final boolean selected)
	{
		return (this.setSelectedNodesEquals(mapAttTypeAttValue, selected, null));
	}

	@Override
	public Set<A3DXMLTreeNode> setSelectedNodesEqualsN(final Map<String, List<String>> mapAttTypeAttValue, final boolean selectedState)
	{
		return (this.setSelectedNodesEqualsN(mapAttTypeAttValue, selectedState, null));
	}

	/**
	 * Same dispatch as the single-value version, using the value-list matcher.
	 */
	@Override
	public Set<A3DXMLTreeNode> setSelectedNodesEqualsN(final Map<String, List<String>> mapAttTypeAttValue, final boolean selectedState, final String baliseName)
	{
		if ((this.getDocument() != null) && A3DUtils.mapNotNullOrEmpty(mapAttTypeAttValue))
		{
			if (A3DStringUtils.stringNotNullOrEmpty(baliseName))
			{
				return setSelectedNodesEqualsN(this.getA3DXMLTreeModel().getMapOfNodeType().get(baliseName), mapAttTypeAttValue, selectedState);
			}

			Set<A3DXMLTreeNode> res = new HashSet<A3DXMLTreeNode>();
			for (Entry<String, Set<A3DXMLTreeNode>> cCreatedNodes : this.getA3DXMLTreeModel().getMapOfNodeType().entrySet())
			{
				res.addAll(setSelectedNodesEqualsN(cCreatedNodes.getValue(), mapAttTypeAttValue, selectedState));
			}

			return res;
		}
		return null;
	}

	/**
	 * Ajoute un listener sur un évennement d'action utilisateur sur l'arbre et ses noeuds
	 * 
	 * @param myA3DXMLTreeEvent
	 *          un listener sur un évennement de l'arbre
	 */
	@Override
	public void addMyA3DXMLTreeEvent(final A3DXMLTreeEvent myA3DXMLTreeEvent)
	{
		// Replaces any previous listener; only one tree-event listener is kept.
		this.myA3DXMLTreeEvent = myA3DXMLTreeEvent;
	}

	/**
	 * Déassocie l'attribut listener de l'évennement de l'arbre.
	 * 
	 * @param myA3DXMLTreeEvent
	 *          un listener sur un évennement de l'arbre
	 */
	@Override
	public void removeMyA3DXMLTreeEvent(final A3DXMLTreeEvent myA3DXMLTreeEvent)
	{
		// Compared by identity, so another listener registered since is left in place.
		if (this.myA3DXMLTreeEvent == myA3DXMLTreeEvent)
		{
			this.myA3DXMLTreeEvent = null;
		}
	}

	@Override
	public void addMyA3DXMLTreePostEvent(final A3DXMLTreePostEvent myA3DXMLTreePostEvent)
	{
		this.myA3DXMLTreePostEvent = myA3DXMLTreePostEvent;
	}

	@Override
	public void removeMyA3DXMLTreePostEvent(final A3DXMLTreePostEvent myA3DXMLTreePostEvent)
	{
		if (this.myA3DXMLTreePostEvent == myA3DXMLTreePostEvent)
		{
			this.myA3DXMLTreePostEvent = null;
		}
	}

	@Override
	public void addMyA3DXMLTreeDoubleClick(final A3DXMLTreeDoubleClick myA3DXMLTreeDoubleClick)
	{
		// Replaces any previous listener. Only destroyPanel clears this slot in this class.
		this.myA3DXMLTreeDoubleClick = myA3DXMLTreeDoubleClick;
	}

	/**
	 * Clears the popup listener whatever it is, unlike the overload that takes a listener.
	 */
	public void removeMyA3DXMLTreePopUp()
	{
		this.myA3DXMLTreePopUp = null;
	}

	@Override
	public void addMyA3DDragAnDropEvent(final A3DDragAnDropEvent myA3DDragAnDropEvent)
	{
		// Forwards to the transfer handler and creates it first if needed.
		this.getA3dxmlTreeTransferHandler().setA3DDragAnDropEvent(myA3DDragAnDropEvent);
	}

	@Override
	public void addMyA3DTreeFocusEvent(final A3DXMLTreeFocusEvent myA3DTreeFocusEvent)
	{
		this.myA3DTreeFocusEvent = myA3DTreeFocusEvent;
	}

	@Override
	public void addMyA3DXMLTreePopUp(final A3DXMLTreePopUp myA3DXMLTreePopUp)
	{
		this.myA3DXMLTreePopUp = myA3DXMLTreePopUp;
	}

	@Override
	public void removeMyA3DXMLTreePopUp(final A3DXMLTreePopUp myA3DXMLTreePopUp)
	{
		// A null argument never clears the slot.
		if ((myA3DXMLTreePopUp != null) && (this.myA3DXMLTreePopUp == myA3DXMLTreePopUp))
		{
			this.myA3DXMLTreePopUp = null;
		}
	}

	@Override
	public void addMyA3DXMLTreePathValueChangedEvent(final A3DXMLTreePathValueChangedEvent myA3DXMLTreePathValueChangedEvent)
	{
		this.myPathValueChangedEvent = myA3DXMLTreePathValueChangedEvent;
	}

	@Override
	public void removeMyA3DXMLTreePathValueChangedEvent(final A3DXMLTreePathValueChangedEvent myA3DXMLTreePathValueChangedEvent)
	{
		if (this.myPathValueChangedEvent == myA3DXMLTreePathValueChangedEvent)
		{
			this.myPathValueChangedEvent = null;
		}
	}

	protected A3DXMLTreeEvent getMyA3DXMLTreeEvent()
	{
		return this.myA3DXMLTreeEvent;
	}

	/**
	 * Returns the tree-event listener only when it is the extended subtype; otherwise null.
	 */
	protected A3DXMLExtendedTreeEvent getMyA3DXMLExtendedTreeEvent()
	{
		if (this.myA3DXMLTreeEvent != null)
		{
			if (this.myA3DXMLTreeEvent instanceof A3DXMLExtendedTreeEvent)
			{
				return (A3DXMLExtendedTreeEvent) this.myA3DXMLTreeEvent;
			}
		}
		return null;
	}

	public A3DXMLTreePostEvent getMyA3DXMLTreePostEvent()
	{
		return this.myA3DXMLTreePostEvent;
	}

	public A3DXMLTreeDoubleClick getMyA3DXMLTreeDoubleClick()
	{
		return this.myA3DXMLTreeDoubleClick;
	}

	protected A3DXMLTreePopUp getMyA3DXMLTreePopUp()
	{
		return this.myA3DXMLTreePopUp;
	}

	protected A3DXMLTreePathValueChangedEvent getMyPathValueChangedEvent()
	{
		return this.myPathValueChangedEvent;
	}

	protected A3DXMLTreeFocusEvent getMyA3DTreeFocusEvent()
	{
		return this.myA3DTreeFocusEvent;
	}

	/**
	 * Fires onTreeNodeLoad only when tree events are active, the node is not the document's root
	 * element, and a listener is set. currentNode must not be null.
	 */
	@Override
	public void launchA3dXmlTreeNodeSubtree(final A3DXMLTreeNode currentNode, final TreePath currentPath)
	{
		if ((this.getA3DXMLTree().getEventStatus() == IA3DTree.TreeEventStatus.ACTIVATED) && (!currentNode.getXMLNode().equals(getDocument().getFirstChild()))
				&& (this.getMyA3DXMLTreeEvent() != null))
		{
			this.getMyA3DXMLTreeEvent().onTreeNodeLoad(currentNode, currentPath);
		}
	}

	/**
	 * Marks the element collapsed and removes it and all its descendants from the opened set. A
	 * later re-expansion therefore reopens only what is expanded again, not the old inner
	 * branches. Listeners are told only when tree events are active.
	 */
	@Override
	public void treeCollapsed(final TreeExpansionEvent event)
	{
		A3DXMLTreeNode treeNode = this.getA3dXmlTreeNodeFromPath(event.getPath());
		if (treeNode != null)
		{
			Element currentXmlNode = treeNode.getElement();
			currentXmlNode.setAttribute("expanded", "0");
			if (event.getPath() != null)
			{
				// The live opened-node set, not a copy, so the removals below change panel state.
				Collection<Element> tmp = this.getCurrentOpenedNodes();

				// suppression des enfants
				NodeList allDescendants = A3DXMLUtils.getAllDescendantNodes(currentXmlNode);
				if (allDescendants != null)
				{
					for (int i = 0; i < allDescendants.getLength(); i++)
					{
						tmp.remove(allDescendants.item(i));
					}
				}

				// puis suppression du noeud lui meme
				tmp.remove(treeNode.getElement());
			}

			if ((this.getMyA3DXMLTreePostEvent() != null) && (event.getPath() != null) && (this.getA3DXMLTree().getEventStatus() == IA3DTree.TreeEventStatus.ACTIVATED))
			{
				this.getMyA3DXMLTreePostEvent().onTreeNodeCollapsed(treeNode, event.getPath());
			}
		}
		else
		{
			logger.debug("Le chemin " + event.getPath() + " n'a pas de A3DXMLTreeNode valide");
		}
	}

	/**
	 * Marks the element expanded and adds it to the opened set, which keeps expansion order and
	 * ignores repeats. restoreExpandStates replays that order. The post listener is told only when
	 * tree events are active.
	 */
	@Override
	public void treeExpanded(final TreeExpansionEvent event)
	{
		A3DXMLTreeNode treeNode = this.getA3dXmlTreeNodeFromPath(event.getPath());
		if (treeNode != null)
		{
			Element element = treeNode.getElement();
			element.setAttribute("expanded", "1");
			if (event.getPath() != null)
			{
				this.getCurrentOpenedNodes().add(treeNode.getElement());
			}
			if ((this.getMyA3DXMLTreePostEvent() != null) && (event.getPath() != null) && (this.getA3DXMLTree().getEventStatus() == IA3DTree.TreeEventStatus.ACTIVATED))
			{
				this.getMyA3DXMLTreePostEvent().onTreeNodeExpanded(treeNode, event.getPath());
			}
		}
		else
		{
			logger.debug("Le chemin " + event.getPath() + " n'a pas de A3DXMLTreeNode valide");
		}
	}

	/**
	 * Returns the live set, created on first use. Callers that change it change what
	 * restoreExpandStates will reopen.
	 */
	@Override
	public Collection<Element> getCurrentOpenedNodes()
	{
		if (this.currentOpenedNodes == null)
		{
			this.currentOpenedNodes = new LinkedHashSet<Element>();
		}

		return this.currentOpenedNodes;
	}

	protected A3DXMLAbstractTransferHandler getA3dxmlTreeTransferHandler()
	{
		if (this.a3dxmlTreeTransferHandler == null)
		{
			this.a3dxmlTreeTransferHandler = new A3DXMLTreeTransferHandler(this);
		}
		return this.a3dxmlTreeTransferHandler;
	}

	/**
	 * Composant de la zone Nord de la fenetre.
	 * 
	 * @return un composant.
	 */
	protected abstract JComponent createNorthComponent();

	protected JideScrollPane getBaseScrollPane()
	{
		if (this.baseScrollPane == null)
		{
			this.baseScrollPane = new JideScrollPane();
		}
		return this.baseScrollPane;
	}

	/**
	 * Keyed by tag name; addNodeToHide keeps at most one filter per tag.
	 */
	protected Map<String, Filter<Element>> getHiddenNodesElementFilters()
	{
		if (this.hiddenNodesElementFilters == null)
		{
			this.hiddenNodesElementFilters = new HashMap<String, Filter<Element>>();
		}
		return hiddenNodesElementFilters;
	}

	/**
	 * Collection des filtres par noeuds d'apres leur attribut et une liste de valeurs.
	 * 
	 * @return une Map de filtres.
	 */
	protected Map<String, Filter<Element>> getNodeNameAttributeElementFilters()
	{
		if (this.nodeNameAttributeElementFilters == null)
		{
			this.nodeNameAttributeElementFilters = new HashMap<String, Filter<Element>>();
		}
		return nodeNameAttributeElementFilters;
	}

	/**
	 * Collection des filtres par valeurs d'attribut.
	 * 
	 * @return une Map de filtres.
	 */
	protected Map<String, Filter<Element>> getNodeAttributeValueElementFilters()
	{
		if (this.nodeAttributeValueElementFilters == null)
		{
			this.nodeAttributeValueElementFilters = new HashMap<String, Filter<Element>>();
		}
		return nodeAttributeValueElementFilters;
	}

	@Override
	public void setAttributeToDisplay(final String attributeToDisplay)
	{
		this.attributeToDisplay = attributeToDisplay;
	}

	@Override
	public String getAttributeToDisplay()
	{
		return this.attributeToDisplay;
	}

	/**
	 * Never returns null unless building a new document fails.
	 */
	@Override
	public Document getDocument()
	{
		if (this.document == null)
		{
			return buildDocument();
		}
		return this.document;
	}

	/**
	 * @return the uuid
	 */
	@Override
	public UUID getUUID()
	{
		if (this.treeUUID == null)
		{
			this.treeUUID = UUID.randomUUID();
		}
		return this.treeUUID;
	}

	protected int getLoadMode()
	{
		return loadMode;
	}

	protected int getFocusMouseOver()
	{
		return focusMouseOver;
	}

	/**
	 * @return the cleanOnCollapse
	 */
	protected boolean isCleanOnCollapse()
	{
		return cleanOnCollapse;
	}

	/**
	 * Null when nothing is selected or the selected node has no user data.
	 */
	@Override
	public Object getSelectedObject()
	{
		Object res = null;
		A3DXMLTreeNode elt = this.getSelectedNode();
		if (elt != null)
		{
			ObjGenericItemObsCont obj = elt.getUserData();
			if (obj != null)
			{
				res = obj.getMatchedObject();
			}
		}
		return res;
	}

	/**
	 * Collects into a HashSet, so equal matched objects from several nodes appear once.
	 */
	@Override
	public Collection<Object> getSelectedObjects()
	{
		Collection<Object> res = new HashSet<Object>();
		Set<A3DXMLTreeNode> elts = this.getSelectedNodes();
		if (elts != null)
		{
			ObjGenericItemObsCont obj = null;
			for (A3DXMLTreeNode cSelNode : elts)
			{
				obj = cSelNode.getUserData();
				if (obj != null)
				{
					res.add(obj.getMatchedObject());
				}
			}
			elts.clear();
		}
		return res;
	}

	@Override
	public void setLoadMode(final int loadMode)
	{
		this.loadMode = loadMode;
	}

	@Override
	public void setFocusMouseOver(final int focusMouseOver)
	{
		this.focusMouseOver = focusMouseOver;
	}

	/**
	 * @return the treeLoaded
	 */
	@Override
	public boolean isTreeLoaded()
	{
		return treeLoaded;
	}

	@Override
	public boolean isPopUpOnMultiSelectionEnabled()
	{
		return this.popupOnMultiSelection;
	}

	/**
	 * @return the dndMode
	 */
	@Override
	public boolean isDndMode()
	{
		return dndMode;
	}

	/**
	 * @return the isTreeEditing
	 */
	@Override
	public boolean isTreeBeingEdited()
	{
		return isTreeEditing;
	}

	/*
	 * (non-Javadoc)
	 * @see net.torlatix.component.a3dxmltree.interfaces.IA3DTreePanel#isNodeNameEditionEnabled()
	 */
	@Override
	public boolean isNodeNameEditionEnabled()
	{
		return this.treeNodeNameEdition;
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * net.torlatix.component.a3dxmltree.interfaces.IA3DTreePanel#setNodeNameEditionEnabled(boolean)
	 */
	@Override
	public void setNodeNameEditionEnabled(final boolean enabled)
	{
		this.treeNodeNameEdition = enabled;
	}

	/**
	 * @return the transversalFilter
	 */
	@Override
	public boolean isTransversalFilter()
	{
		// Needs the model to exist; the answer comes from the model's own flag.
		return getA3DXMLTreeModel().isTransversalFilter();
	}

	/**
	 * Ajoute un composant au TransferHandler de cet arbre pour specifier que le composant peut etre
	 * concerné par du Drag&Drop.
	 */
	@Override
	public void addComponentSrcTarget(final JComponent componentRef)
	{
		this.getA3dxmlTreeTransferHandler().getAllowedSrcLocation().add(componentRef);
	}

	/**
	 * Ajoute les A3DXMLTreeNode correspondant à la classe objet source, au modèle de données que cet arbre doit acquérir
	 * lors d'une insertion d'objet par D&D.
	 * 
	 * @param dragClass
	 *          une classe source de D&D.
	 * @param dropClass
	 *          une classe de noeud cible où le D&D peut avoir lieu.
	 */
	@Override
	public void addAllowedDropObject(final Class<?> dragClass, final Class<?> dropClass)
	{
		this.getA3dxmlTreeTransferHandler().addAllowedDropObject(dragClass, dropClass);
	}

	/**
	 * @param treeLoaded
	 *          the treeLoaded to set
	 */
	@Override
	public void setTreeLoaded(final boolean treeLoaded)
	{
		this.treeLoaded = treeLoaded;
	}

	/**
	 * @param dndMode
	 *          the dndMode to set
	 */
	@Override
	public void setDndMode(final boolean dndMode)
	{
		this.dndMode = dndMode;
	}

	@Override
	public void setPopUpOnMultiSelectionEnabled(final boolean enabled)
	{
		this.popupOnMultiSelection = enabled;
	}

	/**
	 * @param isTreeEditing
	 *          the isTreeEditing to set
	 */
	@Override
	public void setTreeBeingEdited(final boolean isTreeEditing)
	{
		this.isTreeEditing = isTreeEditing;
	}

	/**
	 * Registers the standard cut, copy and paste transfer actions in the given component's action
	 * map under their action names. The ctrl X, C and V bindings go into this panel's focused
	 * input map, not the component's.
	 */
	protected void setMappings(final JComponent tree)
	{
		ActionMap map = tree.getActionMap();
		map.put(TransferHandler.getCutAction().getValue(Action.NAME), TransferHandler.getCutAction());
		map.put(TransferHandler.getCopyAction().getValue(Action.NAME), TransferHandler.getCopyAction());
		map.put(TransferHandler.getPasteAction().getValue(Action.NAME), TransferHandler.getPasteAction());

		InputMap imap = getInputMap();
		imap.put(KeyStroke.getKeyStroke("ctrl X"), TransferHandler.getCutAction().getValue(Action.NAME));
		imap.put(KeyStroke.getKeyStroke("ctrl C"), TransferHandler.getCopyAction().getValue(Action.NAME));
		imap.put(KeyStroke.getKeyStroke("ctrl V"), TransferHandler.getPasteAction().getValue(Action.NAME));
	}

	/**
	 * @param cleanOnCollapse
	 *          the cleanOnCollapse to set
	 */
	@Override
	public void setCleanOnCollapse(final boolean cleanOnCollapse)
	{
		this.cleanOnCollapse = cleanOnCollapse;
	}

	/**
	 * Cancels editing first, because hiding nodes changes what the tree shows. One filter per tag:
	 * a second call for the same tag only clears the renderer cache. A new filter also marks the
	 * model's filters as applied.
	 */
	@Override
	public void addNodeToHide(final String baliseName)
	{
		cancelEditing();
		Filter<Element> cFilter = this.getHiddenNodesElementFilters().get(baliseName);
		if (cFilter == null)
		{
			cFilter = A3DXMLTreeFilterFactory.getInstance().createNodeNameFilter(baliseName);
			this.getHiddenNodesElementFilters().put(baliseName, cFilter);
			this.getA3DXMLTreeModel().addFilter(cFilter);
			this.getA3DXMLTreeModel().setFiltersApplied(true);
		}
		cleanRendererCache();
	}

	/*
	 * (non-Javadoc)
	 * @see net.torlatix.component.a3dxmltree.interfaces.IA3DTreePanel#isNodeHidden(java.lang.String)
	 */
	@Override
	public boolean isNodeHidden(final String baliseName)
	{
		// True only while a hide filter for that tag is registered.
		return this.getHiddenNodesElementFilters().containsKey(baliseName);
	}

	/*
	 * (non-Javadoc)
	 * @see net.torlatix.component.a3dxmltree.interfaces.IA3DTreePanel#delNodeToHide(java.lang.String)
	 */
	@Override
	public void delNodeToHide(final String baliseName)
	{
		cancelEditing();
		Filter<Element> cFilter = this.getHiddenNodesElementFilters().get(baliseName);
		if (cFilter != null)
		{
			this.getHiddenNodesElementFilters().remove(baliseName);
			this.getA3DXMLTreeModel().removeFilter(cFilter);
		}
		cleanRendererCache();
	}

	/**
	 * Supprime les filtres en cours.
	 */
	@Override
	public void clearNodeToHide()
	{
		cancelEditing();
		// Copies the names, because delNodeToHide removes entries from the map being walked.
		Collection<String> allFiltersNames = new HashSet<String>(this.getHiddenNodesElementFilters().keySet());
		for (String cName : allFiltersNames)
		{
			this.delNodeToHide(cName);
		}
		cleanRendererCache();
	}

	/**
	 * A new filter is made non-transversal before it is registered. A filter already held for the
	 * name gets the new values appended, so calls add up. For example, ["a"] and then ["b"] block
	 * both values.
	 */
	@Override
	public void addBlockNodeNameAttributesCollection(final String nodeNameAttribute, final Collection<String> lstAttributesValues)
	{
		cancelEditing();
		Filter<Element> cFilter = this.getNodeNameAttributeElementFilters().get(nodeNameAttribute);
		if (cFilter == null)
		{
			cFilter = A3DXMLTreeFilterFactory.getInstance().createNodeNameAttributesValuesFilter(nodeNameAttribute, lstAttributesValues);
			((IA3DFilter) cFilter).setTransversalFilter(false);
			this.getNodeNameAttributeElementFilters().put(nodeNameAttribute, cFilter);
			this.getA3DXMLTreeModel().addFilter(cFilter);
			this.getA3DXMLTreeModel().setFiltersApplied(true);
		}
		else
		{
			((A3DNodeNameAttributesValuesTreeFilter) (Object) cFilter).addAttributeValues(lstAttributesValues);
		}

		cleanRendererCache();
	}

	/**
	 * Unknown names are ignored; the renderer cache is cleared either way.
	 */
	@Override
	public void delBlockNodeNameAttributesCollection(final String nodeNameAttribute)
	{
		cancelEditing();
		Filter<Element> cFilter = this.getNodeNameAttributeElementFilters().get(nodeNameAttribute);
		if (cFilter != null)
		{
			this.getNodeNameAttributeElementFilters().remove(nodeNameAttribute);
			this.getA3DXMLTreeModel().removeFilter(cFilter);
		}
		cleanRendererCache();
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * net.torlatix.component.a3dxmltree.interfaces.IA3DTreePanel#addBlockAttributeValue(java.lang.String
	 * , java.lang.String)
	 */
	@Override
	public void addBlockAttributeValue(final String attName, final String attValue)
	{
		cancelEditing();
		Filter<Element> cFilter = this.getNodeAttributeValueElementFilters().get(attName);
		if (cFilter == null)
		{
			cFilter = A3DXMLTreeFilterFactory.getInstance().createNodeAttributeValueFilter(attName, attValue);
			((IA3DFilter) cFilter).setTransversalFilter(false);
			this.getNodeAttributeValueElementFilters().put(attName, cFilter);
			this.getA3DXMLTreeModel().addFilter(cFilter);
			this.getA3DXMLTreeModel().setFiltersApplied(true);
		}
		cleanRendererCache();
	}

	/**
	 * Removes the single value filter held for that attribute, if any.
	 */
	@Override
	public void delBlockAttributeValue(final String attName)
	{
		cancelEditing();
		Filter<Element> cFilter = this.getNodeAttributeValueElementFilters().get(attName);
		if (cFilter != null)
		{
			this.getNodeAttributeValueElementFilters().remove(attName);
			this.getA3DXMLTreeModel().removeFilter(cFilter);
		}
		cleanRendererCache();
	}

	/**
	 * True while at least one attribute-value filter is registered.
	 */
	@Override
	public boolean hasBlockedAttributeValues()
	{
		return !this.getNodeAttributeValueElementFilters().isEmpty();
	}

	/**
	 * Removes this panel's entry from the shared renderer cache and empties the removed map, so
	 * cached renderers are rebuilt. getUUID makes an id when none is set, so the call never fails
	 * for lack of one.
	 */
	protected void cleanRendererCache()
	{
		final Map<A3DXMLTreeNode, A3DXMLTreeGenericContainer> oldMap = A3DXMLTreeGenericContainerCache.getInstance()
				.getNodesItemsMap().remove(this.getUUID());
		if (oldMap != null)
		{
			oldMap.clear();
		}
	}

}

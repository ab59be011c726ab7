package net.torlatix.jme_engine.jmeui.swingui.components.a3denginetree.datamodels;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.swing.JTree;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import net.torlatix.interfaces.scene.ISceneJmeGraphCreator;
import net.torlatix.interfaces.scene.ISceneNodeController;
import net.torlatix.jme_engine.jmecontroller.communication.A3DJMEDataCommunicationCenter;
import net.torlatix.jme_engine.jmecontroller.scenepicking.A3DScenePickingCenter;
import net.torlatix.jme_engine.jmecontroller.scenepicking.objects.A3DSceneRenderedColors;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginetree.datamodels.row.A3DEngineExpandableRow;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginetree.interfaces.IA3DTreeNode;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginetree.jtree.A3DEngineCheckBoxSceneTree;
import net.torlatix.shared.A3DUtils;

import org.apache.log4j.Logger;

/*
 * TreeModel personalisé utilisé pour JTree.
 * Utilise un pattern composite pour exploiter les enfants suivant une convention personnalisée pour chaque type
 * de noeud.
 */
abstract public class A3DEngineCommonTreeModel implements TreeModel{

	/**
	* Les différentes versions possibles
	*/
	public enum TreeModelVersion{
		/**
		 * BASIC, DEBUG and GTP are the versions a tree model can take; nothing in this class reads
		 * the value.
		 */
		BASIC,
		DEBUG,
		GTP
	}
	
	/**
	* Listeners liés au TreeModel
	*/
	private Collection<TreeModelListener> listeners;
	
	/**
	* Certains types de nœuds seront traités différemment
	*/
	private Map<Class<?>, IA3DTreeNode> nodeTypes;
	
	/**
	* Les fils de chaque type de nœud
	* Cette collection pourra ensuite être utilisée pour construire l'arborescence
	*/
	private Map<Class<?>, Collection<IA3DTreeNode>> childrenNodeTypes;
	
	/**
	 * Association du ScnCrt par rapport au TreeModel utilisé
	 */
	private ISceneJmeGraphCreator associatedScnCrt;
	
	private A3DEngineExpandableRow findRow;
	
	/**
	* Représente la racine de l'arborescence
	*/
	private Object root;
	
	/**
	 * Only used to report a row that could not be found while selecting by UUID.
	 */
	private final static Logger logger=Logger.getLogger(A3DEngineCommonTreeModel.class);

	/*
	 * CONSTRUCTEURS
	 */
	public A3DEngineCommonTreeModel(ISceneJmeGraphCreator associatedScnCrt) {
		this.setAssociatedScnCrt(associatedScnCrt);
		// With a null scene creator the root stays null, and getChildCount returns 0 for it, so
		// the tree shows nothing instead of failing.
		root = (associatedScnCrt != null) ? (Object) associatedScnCrt.getStateRootNode() : null;
	}
	
	/**
	 * After clean the maps and listeners are nulled, but the lazy getters recreate empty ones, so
	 * later calls still work on an empty model.
	 */
	public void clean(){
		getNodeTypes().clear();
		getListeners().clear();
		// Each children collection is emptied before the map is dropped; a collection registered
		// under several types, or also held by a subclass, is emptied for all of them.
		for(Map.Entry<Class<?>,Collection<IA3DTreeNode>> cEntry : getChildrenNodeTypes().entrySet()){
			cEntry.getValue().clear();
		}
		getChildrenNodeTypes().clear();
		nodeTypes = null;
		childrenNodeTypes = null;
		root = null;
		associatedScnCrt = null;
		findRow = null;
		listeners = null;
	}
	
	/**
	 * S'assure de toujours retourner une instanciation de TreeModelListener
	 */
	protected Collection<TreeModelListener> getListeners() {
		// Lazy creation means clean can null the field without breaking later listener calls.
		if (listeners == null) {
			listeners = Collections
					.synchronizedCollection(new HashSet<TreeModelListener>());
		}
		return listeners;
	}

	/**
	 * retourne les nodesType après s'être assuré qu'ils sont initialisés
	 */
	protected Map<Class<?>, IA3DTreeNode> getNodeTypes() {
		if (nodeTypes == null) {
			nodeTypes = Collections.synchronizedMap(new HashMap<Class<?>, IA3DTreeNode>());
		}
		return nodeTypes;
	}
	
	protected Map<Class<?>, Collection<IA3DTreeNode>> getChildrenNodeTypes() {
		if (childrenNodeTypes == null) {
			childrenNodeTypes = Collections.synchronizedMap(new HashMap<Class<?>, Collection<IA3DTreeNode>>());
		}
		return childrenNodeTypes;
	}
	/**
	 * @return the associatedScnCrt
	 */
	public ISceneJmeGraphCreator getAssociatedScnCrt() {
		return associatedScnCrt;
	}
	/**
	 * Lie un SceneCreator au TreeModel
	 * @param associatedScnCrt the associatedScnCrt to set
	 */
	public void setAssociatedScnCrt(ISceneJmeGraphCreator associatedScnCrt) {
		this.associatedScnCrt = associatedScnCrt;
	}
	
	/**
	 * Ajout d'un type de nœud particulier
	 */
	public void addNodeType(IA3DTreeNode nodeType, Collection<IA3DTreeNode> childrenNodes) {
		// Registering a node type twice under the same class replaces both its handler and its
		// children list.
		getNodeTypes().put(nodeType.getNodeClassType(), nodeType);
		getChildrenNodeTypes().put(nodeType.getNodeClassType(), childrenNodes);
	}
	
	public void removeNodeType(Class<?> c) {
		getNodeTypes().remove(c);
		getChildrenNodeTypes().remove(c);
	}
	
	/**
	 * Retourne le nodeType associé à la classe en paramètre
	 */
	public IA3DTreeNode getNodeType(Class<?> c) {
		return getNodeTypes().get(c);
	}
	
	/**
	 * Retourne les enfants associés à c: c normalement la classe/interface d'un objet, pas d'un objet lui même
	 */
	public Collection<IA3DTreeNode> getChildNodeTypes(Class<?> c) {
		return getChildrenNodeTypes().get(c);
	}
	
	/**
	* Détermine la classe recherchée pour cet objet.
	* Note: Une classe fille a la priorité sur une classe mère
	* @param c la classe de l'objet à rechercher
	* @return la première classe trouvée ou <code>null</code> dans le cas contraire, 
	* et si l'objet n'a pas de classe fille renseignée dans les enfants, retourne l'objet C passé en param
	*/
	public Class<?> findRegisteredClass(Class<?> c) {
		// Lookup order is the exact class, then its directly declared interfaces in declaration
		// order, then superclasses walking up; interfaces of superclasses are never checked.
		Collection<IA3DTreeNode> children;
		Class<?> match = c; //Par défaut on retourne l'objet passé en paramètre
		
		if (c != null) {
			children = getChildrenNodeTypes().get(match);
			if (children == null) {				
				//L'objet ne correspond pas à une classe passée en paramètre, recherche dans les interfaces
				boolean trouve = false;
				for (Class<?> cInterf : match.getInterfaces()) {
					children = getChildrenNodeTypes().get(cInterf);
					if (children != null) {
						//Interface trouvée
						trouve = true;
						match = cInterf;
						break;
					}
				}
				
				// If nothing matches, the superclass walk ends with match equal to null, so
				// callers must handle a null result.
				if (!trouve) {
					//On cherche dans les parents
					while ((match = match.getSuperclass()) != null) {
						//On continue de rechercher jusqu'à trouvé
						children = getChildrenNodeTypes().get(match);
						if (children != null) {
							//Parent trouvé, on retourne ce résultat
							break;
						}
					}
				}
				// When the exact class is registered the method returns c unchanged.
				return match;
			}
		}
		return match;	
	}
	
	/*
	 * ---------------------- Implements TreeModel ----------------------
	 */

	public Object getChild(Object parent, int index) {
		// Children are laid out as consecutive blocks, one per child node type, in the order of
		// the children collection; parent must not be null here.
		Class<?> registeredClass = findRegisteredClass(parent.getClass());
		if ((registeredClass != null) && (index >= 0)) {

			Collection<IA3DTreeNode> childrenTypes = getChildrenNodeTypes().get(registeredClass);
			if (childrenTypes != null) {

				int indexAccumulator = 0;
				for (IA3DTreeNode nodeType : childrenTypes) {
					int childCount = nodeType.getChildCount(parent);

					// Example: with counts 2, 0 and 3, index 4 falls in the third block and is
					// asked for as local index 2.
					if (index >= indexAccumulator && index < (indexAccumulator + childCount)) {
						//Enfant trouvé
						return nodeType.getChild(parent, (index - indexAccumulator));				
					}
					indexAccumulator += childCount;
				}
			}
		}
		return null;
	}

	public int getChildCount(Object parent) {
		// JTree may ask about a null root, so this guard keeps isLeaf from throwing.
		if (parent == null) {
			//Pas de parent: aucun enfant, ce qui évite de planter la fonction "isLeaf()"
			return 0;
		}
		Class<?> registeredClass = findRegisteredClass(parent.getClass());
		if (registeredClass != null) {
			
			Collection<IA3DTreeNode> childrenTypes = getChildrenNodeTypes().get(registeredClass);
			if (childrenTypes != null) {
				// On retourne la somme des effectifs de chaque type de noeud
				int children = 0;
				
				for (IA3DTreeNode nodeType : childrenTypes) {
					children += nodeType.getChildCount(parent);
				}
				return children;
			}
		}
		return 0;
	}

	public int getIndexOfChild(Object parent, Object child) {
		Class<?> registeredClass = findRegisteredClass(parent.getClass());
		if (registeredClass != null) {
			Collection<IA3DTreeNode> childrenTypes = getChildrenNodeTypes().get(registeredClass);
			if (childrenTypes != null) {
				// The offset must add the counts of all earlier blocks so that this result agrees
				// with getChild.
				int indexAccumulator = 0;
				int index = 0;
				for (IA3DTreeNode nodeType : childrenTypes) {
					index = nodeType.getChildIndex(parent, child);
					if (index != -1) {
						//Index trouvé
						return index + indexAccumulator;
					}
					indexAccumulator += nodeType.getChildCount(parent);
				}				
			}
		}
		return -1;
	}

	public Object getParent(Object child) {
		Class<?> registeredClass = findRegisteredClass(child.getClass());
		if (registeredClass != null) {
			// The parent is resolved by the child's own node type, not by the node type of whoever
			// lists it as a child.
			IA3DTreeNode nodeType = getNodeType(registeredClass);
			if (nodeType != null) {
				return nodeType.getParent(child);
			}
		}
		return null;
	}

	public Object getRoot() {
		return root;
	}

	/**
	 * A node is a leaf exactly when its node types report no children, so an empty container shows
	 * as a leaf.
	 */
	public boolean isLeaf(Object object) {
		return getChildCount(object) <= 0;
	}

	public void valueForPathChanged(TreePath path, Object newValue) {
		//Pas de gestion de ce type de données, on ne fait rien		
	}
	
	public TreePath getPathToRoot( Object object)
	{
		if (object == null)
		{
			return null;
		}
		// The path always starts at root; the loop stops at root or at a null parent, so an object
		// outside the tree still gets a path under root.
		TreePath path = new TreePath(root);
		List<Object> list = new ArrayList<Object>();
		list.add(0,object);
		// Objects are inserted at the front so the list reads from top to bottom.
		while (((object=this.getParent(object))!=null) && (!object.equals(root)))
		{
			list.add(0,object);
		}
		
		for (Object child : list)
		{
			path = path.pathByAddingChild(child);			
		}
		return path;
	}
	
	public void launchRenderSelectionObjectList(ISceneNodeController obj, A3DSceneRenderedColors.RenderedColorMode colorMode)
	{
		if (obj!=null)
		{
			A3DScenePickingCenter.getInstance().renderSelection(getAssociatedScnCrt(), obj, obj.getEngineObjectUuid(),colorMode);
		}
	}
	
	public void selectGraphSceneNodes(A3DEngineCheckBoxSceneTree tree, Object parent, Collection<UUID> lstUuids, A3DSceneRenderedColors.RenderedColorMode colorMode)
	{
		if (parent == null)
		{
			parent = this.getRoot();
		}
		
		for (UUID cUuid : lstUuids)
		{
			selectGraphSceneNodes(tree, parent,cUuid, colorMode);
		}
	}
	
	/**
	 * Sélection récursive des nodes associés à un objet particulier
	 * @param parent
	 * @param cUuid
	 */
	public void selectGraphSceneNodes(A3DEngineCheckBoxSceneTree cTree, Object parent,UUID cUuid, A3DSceneRenderedColors.RenderedColorMode colorMode)
	{
		if (parent == null) {
			parent = this.getRoot();
		}
		// The child count is re-read on each pass, so the loop follows any change made while rows
		// expand.
		for (int i = 0; i < this.getChildCount(parent); i++) {
			Object cObj = this.getChild(parent, i);
			// Computed before the match test so that a matching node can switch off descent into
			// its children.
			boolean recursivePossible = !isLeaf(cObj);
			// Si l'objet est lié à un objet particulier, on tente de le surligner si l'utilisateur le sélectionne
			if (cObj instanceof ISceneNodeController){
				ISceneNodeController cSon = (ISceneNodeController) cObj;
				UUID cSonUuidLinked = cSon.getEngineObjectUuid();
				// Si fils trouvé
				if (cSonUuidLinked != null && cSonUuidLinked.equals(cUuid)) {

					// sélectionne l'objet correspondant dans le Tree
					recursivePossible = false; // Pas besoin d'explorer les
												// fils: Fils sélectionnable
					TreePath pathToRoot = this.getPathToRoot(cObj);
					// The last component of the path is cObj itself.
					Object objToSelected = pathToRoot.getLastPathComponent();
					this.findRow(objToSelected, cTree);
					
					// surligne le noeud sélectionné dans la fenêtre 3D
					this.launchRenderSelectionObjectList(cSon, colorMode);
				}
			}
			if (cObj != null && recursivePossible) {
				this.selectGraphSceneNodes(cTree, cObj,cUuid, colorMode);
			}
		}
	}

	
	
	/**
	 * Sélection récursive des nodes associés à un objet particulier
	 * Avec autant d'objets à traiter
	 * @param cTree 
	 * @param parent
	 * @param nodeObjs
	 */
	public void selectGraphSceneObjects(JTree cTree, Object parent, Collection<Object> nodeObjs)
	{
		if (parent == null)
		{
			parent = this.getRoot();
		}
		for (Object cUuid : nodeObjs)
		{
			selectGraphSceneObjects(cTree, parent,cUuid);
		}
	}
	
	
	/**
	 * Sélection récursive des nodes associés à un objet particulier
	 * Avec autant d'objets à traiter
	 * @param tree
	 * @param parent
	 * @param nodeObjs
	 */
	public void selectGraphSceneObjects(A3DEngineCheckBoxSceneTree tree, Object parent, Collection<Object> nodeObjs) {
		if (parent == null) {
			parent = this.getRoot();
		}
		for (Object cUuid : nodeObjs) {
			selectGraphSceneObjects(tree, parent, cUuid);
		}
	}
	
	
	/**
	 * Sélection récursive dans l'arbre des objets correspondant à celui en paramètre
	 * @param cTree le JTree
	 * @param parent
	 * @param nodeObj
	 */
	public void selectGraphSceneObjects(A3DEngineCheckBoxSceneTree cTree, Object parent, Object nodeObj) {
		if (parent == null) {
			parent = this.getRoot();
		}

		for (int i = 0; i < this.getChildCount(parent); i++) {
			Object cSon = this.getChild(parent, i);
			boolean recursivePossible = !isLeaf(cSon);

			if (cSon != null && cSon.equals(nodeObj)) {
				//On sélectionne la ligne correspondante
				this.findRow(nodeObj, cTree);

				// Si l'objet est sur-ligné dans la scène, alors on ne descend pas dans les noeuds fils
				if (nodeObj instanceof ISceneNodeController) {
					ISceneNodeController ctrller = (ISceneNodeController) nodeObj;
					// Descent continues below a matched controller only if it has children and
					// allows descendant selection.
					recursivePossible = (recursivePossible)?ctrller.isDescendantSelectionAllowed():recursivePossible;
				}
			} else if (cSon != null && recursivePossible) {
				this.selectGraphSceneObjects(cTree, cSon, nodeObj);
			}
		}
	}
	
	private void findFirstParentUnBridge(A3DEngineExpandableRow findRow) {
		A3DEngineExpandableRow parent = (A3DEngineExpandableRow) findRow.getParent();
		// Bridge rows are skipped upward until a non-bridge ancestor is reached; this assumes one
		// exists, or getParent yields a non-row.
		while(parent.isBridge())
			parent = (A3DEngineExpandableRow) parent.getParent();
		this.findRow = parent;
	}

	private void findRow(Object nodeObj, A3DEngineCheckBoxSceneTree cTree) {
		this.findRow = null;
		// Objects that are not scene node controllers have no row to select.
		if (!(nodeObj instanceof ISceneNodeController)) {
			return;
		}
		UUID uuid = ((ISceneNodeController)nodeObj).getEngineObjectUuid();
		if(uuid!=null){
			if(cTree.getMapRows().containsKey(uuid)){
				this.findRow = cTree.getMapRows().get(uuid);
				if(findRow.isBridge()){
					this.findFirstParentUnBridge(findRow);
				}
				if(cTree.getRowIndex(this.findRow)==-1){
					// Si l'utilisateur a filtré des modèles particuliers, Certaines
					// parties de l'arbre n'apparaissent pas.
					// A cet effet, on les affiches avant de sélectionner
					// l'élément souhaité
					List<A3DEngineExpandableRow> tmpLstParentRows = new ArrayList<A3DEngineExpandableRow>();

					A3DEngineExpandableRow parentRow = (A3DEngineExpandableRow) this.findRow.getParent();
					if (cTree.getRowCount() > 0) {

						// Climbs from the row's parent until a visible ancestor is found, then
						// expands from the top down so that each row index is valid when it is
						// used.
						while (cTree.getRowIndex(parentRow) == -1) {
							tmpLstParentRows.add(parentRow);
							parentRow = (A3DEngineExpandableRow) parentRow.getParent();
						}
						tmpLstParentRows.add(parentRow);
						for (int r = tmpLstParentRows.size() - 1; r >= 0; r--) {
							A3DEngineExpandableRow row = tmpLstParentRows.get(r);
							if (!row.isExpanded()) {
								cTree.expandRow(cTree.getRowIndex(row), true);
							}
						}
					}
				}  
			}else{
				// UUID not yet known to the tree: search level by level, expanding rows as it
				// goes.
				this.findRow(cTree, uuid, cTree.getMapRows());
			}
		}
		// Type-filter rows, or no row at all, replace the current selection instead of being added
		// to it.
		if (this.findRow != null && !this.findRow.isTypeFilter()) {
			cTree.addSelectedRow(this.findRow);
		} else {
			cTree.setCurrentSelectedRow(this.findRow);
		}
	}
	private void findRow(A3DEngineCheckBoxSceneTree cTree, UUID uuid, Map<UUID, A3DEngineExpandableRow> map) {
		if(uuid != null){
			Map<UUID, A3DEngineExpandableRow> tmpMap = new HashMap<UUID, A3DEngineExpandableRow>();
			//Recherche en optimisant la réduction & expansion
			for(Map.Entry<UUID, A3DEngineExpandableRow> entry : map.entrySet()){
				if(	(entry != null && entry.getValue()==null)	){
					continue;
				}else{
					// Rows that are already expanded only give their children; the others are
					// expanded first so that their child rows exist.
					if(entry.getValue().isExpanded() && !cTree.getMapRows().entrySet().containsAll(tmpMap.entrySet()))
						/*
						 * Si la ligne est expandue et que son expansion peut apporter de nouvelles lignes
						 */
						tmpMap.putAll(entry.getValue().getMapChildren()); 
					else{
						cTree.expandRow(cTree.getRowIndex(entry.getValue()), true);
						tmpMap.putAll(entry.getValue().getMapChildren());
						if(entry.getValue().isTypeFilter()) entry.getValue().setTypeFilter(true, false);
					}
					
				}
			}
			if(tmpMap.containsKey(uuid)){
				//fin de boucle, récursive
				this.findRow = tmpMap.get(uuid);
				// Rows found along the way are cached in the tree so that later lookups hit
				// directly.
				cTree.getMapRows().putAll(tmpMap);
			}else if(A3DUtils.mapNotNullOrEmpty(tmpMap)){
				cTree.getMapRows().putAll(tmpMap);
				// Recursion ends when the UUID is found or a level brings no new rows.
				this.findRow(cTree, uuid, tmpMap);
			}else{
				this.findRow = null;
				logger.error("Impossible de sélectionner la ligne correspondant à l'objet: "+uuid);
			}
		}else{
			this.findRow = null;
		}
		
	}

	/**
	* Sélectionne dans l'arbre un objet particulier parmi les items
	* de l'arbre. Nécessité de passer le JTree en paramètre
	* @param nodeObj l'objet recherché dans l'arbre
	*/
	public void selectGraphSceneObjects(JTree cTree, Object parent, Object nodeObj) {
		if (parent == null) {
			parent = this.getRoot();
		}

		for (int i = 0; i < this.getChildCount(parent); i++) {
			Object cSon = this.getChild(parent, i);
			boolean recursivePossible = !isLeaf(cSon);

			if (cSon != null && cSon.equals(nodeObj)) {
				//On sélectionne la ligne correspondante
				TreePath pathToRoot = this.getPathToRoot(cSon);
				// The path is added to the selection only once; a path that is already selected
				// skips both the scene notification and any change to descent.
				if (!cTree.getSelectionModel().isPathSelected(pathToRoot)) {
					cTree.getSelectionModel().addSelectionPath(pathToRoot);
					cTree.scrollPathToVisible(pathToRoot);

					// Si l'objet est surligné dans la scène, alors on ne descend pas dans les noeuds fils
					if (nodeObj instanceof ISceneNodeController) {
						ISceneNodeController ctrller = (ISceneNodeController) nodeObj;
						recursivePossible = (recursivePossible)?ctrller.isDescendantSelectionAllowed():recursivePossible;
						//Surligne l'objet dans la scène
						A3DJMEDataCommunicationCenter.getInstance().callExternalEngineSelectionEvent(ctrller.getEngineObjectUuid(), true);
					}
				}
			} else if (cSon != null && recursivePossible) {
				this.selectGraphSceneObjects(cTree, cSon, nodeObj);
			}
		}
	}

	public void addTreeModelListener(TreeModelListener l) {
		getListeners().add(l);
	}

	public void removeTreeModelListener(TreeModelListener l) {
		getListeners().remove(l);
	}

	/*
	 * --------------------- Implements interfaces ---------------------
	 */
	public void fireTreeNodesChanged(TreeModelEvent e) {
		// Listeners are called on the calling thread, in HashSet order.
		for (TreeModelListener l : getListeners()) {
			l.treeNodesChanged(e);
		}
	}

	public void fireTreeNodesInserted(TreeModelEvent e) {
		for (TreeModelListener l : getListeners()) {
			l.treeNodesInserted(e);
		}
	}

	public void fireTreeNodesRemoved(TreeModelEvent e) {
		for (TreeModelListener l : getListeners()) {
			l.treeNodesRemoved(e);
		}
	}

	public void fireTreeStructureChanged(TreeModelEvent e) {
		for (TreeModelListener l : getListeners()) {
			l.treeStructureChanged(e);
		}
	}

}

/*
 * Tree panel that shows GED operations as an XML document with operation, directory and document
 * nodes, and reports selections to registered observers. loadOperationList takes the panel's DOM
 * document and, for each operation whose getRootNode(doc) is null, calls getRootNode(doc,
 * doc.getFirstChild()). It then passes the document back to setDocument and expands everything
 * when there is exactly one operation. manageNodeSelection sends a newly selected IGEDNode to
 * every observer according to its kind. It remembers that node, so selecting the same node again
 * fires nothing. getIconMap supplies an icon for each node type.
 */
package net.torlatix.ged2.graphics.tree;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;

import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode;
import net.torlatix.ged2.graphics.interfaces.IGEDOperationTreePanelObserver;
import net.torlatix.ged2.interfaces.objects.IGEDNode;
import net.torlatix.ged2.interfaces.objects.IGEDOperation;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.graphics.A3DGenericTreePanel;

import org.w3c.dom.Document;

public class GEDOperationTreePanel extends A3DGenericTreePanel {
	private static final long serialVersionUID = 1l;
	
	private A3DXMLTreeNode selectedNode 	= null;
	
	/**
	 * Liste des operations
	 */
	protected List<IGEDOperation> operationList;
	/**
	 * Liste des Observeurs sur les actions de l'arbre
	 */
	protected List<IGEDOperationTreePanelObserver> lstObservers;

	/**
	 * Constructeur.
	 */
	public GEDOperationTreePanel(){
	}
	
	/**
	 * Constructeur.
	 * @param lstOp
	 */
	public GEDOperationTreePanel(List<IGEDOperation> lstOp){
		operationList = lstOp;
		loadOperationList();
	}
	
	/**
	 * Replaces the list and reloads it into the tree. A null list makes loadOperationList do
	 * nothing, so the tree keeps its current content.
	 */
	public void setOperationList(List<IGEDOperation> lstOp){
		operationList = lstOp;
		loadOperationList();
	}

	
	public void setHiddenNodes(List<String> nodeIdList) {
	}

	/**
	 * Dimensionnement du composant.
	 */
	@Override
	public void initGUI(){
		super.initGUI();
	
		// A null preferred size lets the layout compute it, and the tree's preferred viewport
		// height becomes eight rows.
		setPreferredSize(null);
		getJXMLTree().setVisibleRowCount(8);
	}

	/**
	 * Initialisations necessaires avant sur la creation.
	 */
	protected void init(){
		super.init();
		
		// Resets the list after the base initialisation, so the panel starts with no operations.
		operationList = null;
	}
	
	/**
	 * Permet d'affecter les icones de l'arbre. 
	 */
	@Override
	protected Map<String, Icon> getIconMap() {
		// Keys are node type names. Operations and directories share the directory icon.
		Map<String, Icon> mapIcons = new HashMap<String, Icon>();
		mapIcons.put("GED_OPERATION_NODE", ImgResources.getImageIcon(ImgResources.I_DIRECTORY_16x16));	
		mapIcons.put("GED_DIRECTORY_NODE", ImgResources.getImageIcon(ImgResources.I_DIRECTORY_16x16));
		mapIcons.put("GED_DOCUMENT_NODE", ImgResources.getImageIcon(ImgResources.I_DOCUMENT));
		return mapIcons;
	}
	
	/**
	 * The list is created on the first add, and a duplicate observer is ignored.
	 */
	public void addObserver(IGEDOperationTreePanelObserver obs){
		if (lstObservers == null)
			lstObservers = new ArrayList<IGEDOperationTreePanelObserver>();
		
		if (!lstObservers.contains(obs))
			lstObservers.add(obs);
	}
	
	public void removeObserver(IGEDOperationTreePanelObserver obs){
		if (lstObservers != null)
			lstObservers.remove(obs);
	}

	
	protected void loadOperationList(){
		if(operationList != null){
			Document doc= getDocument();
			for(IGEDOperation current : operationList)
			{
				current.getHierarchy();
				if(current != null && current.getRootNode(doc) == null)				
					current.getRootNode(doc, doc.getFirstChild());	
			}
			
			setDocument(doc);
			if(operationList.size() == 1){
				expandAll();
			}
		}
	}
	
	/**
	 * Gestion de la sélection d'un noeud. 
	 */
	@Override
	protected void manageNodeSelection(A3DXMLTreeNode node, Object obj) {
		// Fires only for a non-null node that differs from the previous selection and whose user
		// object is an IGEDNode. Kinds are tested in the order document, directory, operation, so
		// a node that answers true to more than one test is reported as the first.
		if ((node != null) && (!node.equals(selectedNode)) && (obj instanceof IGEDNode)){
			IGEDNode gedNode = (IGEDNode)obj;
			if (lstObservers != null){
				for (IGEDOperationTreePanelObserver obs : lstObservers){
					if (gedNode.isDocumentNode())
						obs.onGedDocumentNodeSelected(gedNode);
					else if (gedNode.isDirectoryNode())
						obs.onGedDirectoryNodeSelected(gedNode);
					else if (gedNode.isOperationNode())
						obs.onGedOperationNodeSelected(gedNode);
				}
			}
		}
		
		// Updated on every call, including null or non-GED selections, so moving to another node
		// and back fires again.
		selectedNode = node;
	}	

}

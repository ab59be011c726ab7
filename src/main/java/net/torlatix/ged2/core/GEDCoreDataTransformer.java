package net.torlatix.ged2.core;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import net.torlatix.ged2.datautils.GEDDataFactory;
import net.torlatix.ged2.interfaces.core.IGEDDataTransformer;
import net.torlatix.ged2.interfaces.objects.IGEDDocument;
import net.torlatix.ged2.interfaces.objects.IGEDNode;
import net.torlatix.ged2.interfaces.objects.IGEDOperation;
import net.torlatix.ged2.objects.geddocument.GEDDocument;
import net.torlatix.ged2.objects.gednode.GEDNode;
import net.torlatix.ged2.objects.gedoperation.GEDOperation;
import net.torlatix.shared.A3DXMLUtils;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Singleton that turns DOM nodes into operations, documents and tree nodes. Operations and
 * documents are first looked up in GEDCore by id, so a known id reuses the object held there.
 */
public class GEDCoreDataTransformer implements IGEDDataTransformer {

	//hérite de Object ==> la méthode clone n'a pas à être redéfinie.
	//end() est inexistant, appel impossible.
	
	/**
	 * Elements nécessaires au loggage de l'application.
	 * Un logger est unique par classe
	 */
	private final static Logger logger = Logger.getLogger(GEDCoreDataTransformer.class);
	/**
	 * Instance unique de GEDCoreDataTransformer
	 */
	private static GEDCoreDataTransformer gedCoreDataTransformer;
	/**
	 * Classe permettant de récupérer ou de sauvegarder certaines données
	 */
	private GEDCore gedCore;
	
	/**
	 * A failure to reach GEDCore is only logged. The instance is still built and cached, with
	 * gedCore left null.
	 */
	private GEDCoreDataTransformer(){
		try{
			this.gedCore = GEDCore.getGEDCore();
		}catch(Exception e){
			logger.fatal("Impossible de générer la classe GTPDataFactory");
		}
	}
	
	public static GEDCoreDataTransformer getGEDCoreDataTransformer(){
		if(gedCoreDataTransformer == null){
			gedCoreDataTransformer = new GEDCoreDataTransformer();
		}
		return gedCoreDataTransformer;
	}
	
	/**
	 * A known OPERATION_NUM_ID re-parses the node into the existing object, so anyone already
	 * holding that object sees the new values. An unknown id creates and registers a new
	 * operation.
	 */
	protected IGEDOperation getOrCreateIGEDOperation(Node node){
		IGEDOperation res;
		//On vérifie l'existence de l'opération dans le map de GEDCore
		res = this.gedCore.getOperationFromCore(A3DXMLUtils.tryToGetValue(node, "OPERATION_NUM_ID"));
		if(res == null){
			//On crée l'opération et on l'enregistre dans le map
			res =  this.nodeToIGEDOperation(node);
		}else{
			//On initialise l'opération avec le node entrant
			((GEDOperation)res).initiateNodeParser(node);
		}
		return res;
	}
	
	/**
	 * Parsing runs before registration, so GEDCore receives an operation already filled from the
	 * node.
	 */
	protected IGEDOperation nodeToIGEDOperation(Node node){
		GEDOperation res = (GEDOperation)GEDDataFactory.getGEDDataFactory().createUnregisteredGEDOperation();
		res.initiateNodeParser(node);
		this.gedCore.registerGEDOperation(res);
		return res;
	}
	

	protected IGEDDocument getOrCreateIGEDDocument(Node node){
		IGEDDocument res;
		res = this.gedCore.getDocumentFromCore(A3DXMLUtils.tryToGetValue(node, "DOCUMENT_NUM_ID"));
		if(res == null){
			res =  this.nodeToIGEDDocument(node);
		}else{
			((GEDDocument)res).initiateNodeParser(node);
		}
		return res;
	}

	protected IGEDDocument nodeToIGEDDocument(Node node){
		GEDDocument res = (GEDDocument)GEDDataFactory.getGEDDataFactory().createUnregisteredGEDDocument();
		res.initiateNodeParser(node);
		this.gedCore.registerGEDDocument(res);
		return res;
	}
	
	/**
	 * Cette méthode permet de fournir à l'appelant une map d'objet de type 
	 * IGEDOperation si le format et la structure sont correctes.
	 * @param lstNode une liste de Node DOM. Chaque node doit correspondre à
	 * une opération. Il est nécessaire de construire des noeuds composites
	 * pour fournir cette liste.
	 * @return une map contenant des objets de type IGEDOperation correspondant
	 * à certaines informations présentent dans la source fournie.
	 * Renvoie null si la liste fournie est nulle.
	 */
	public Map<String,IGEDOperation> nodeListToIGEDOperationMap(NodeList lstNode){
		Map<String,IGEDOperation> res = null;
		if(lstNode != null){
			res = new HashMap<String,IGEDOperation>();
			IGEDOperation op = null;
			// Items are reached through getNextSibling from the first one, so every following
			// sibling is processed, text nodes included. An empty list gives item(0) null and an
			// empty map, not null.
			for(Node current = lstNode.item(0);
			current != null; current = current.getNextSibling()){
				op = this.getOrCreateIGEDOperation(current);
				// A repeated id keeps the object from the last node in the map.
				res.put(op.getId(),op);
			}
		}
		return res;
	}
	
	public Map<String,IGEDNode> nodeListToIGEDOperationHierarchy(NodeList lstNode){
		Map<String,IGEDNode> res = null;
		if(lstNode != null){
			res = new TreeMap<String,IGEDNode>();
			// Every node is built before any is attached, so a child is linked whether it comes
			// before or after its parent in the list.
			Map<String,GEDNode> mapAllNode = new TreeMap<String,GEDNode>();			
			GEDNode node = null;
			for(Node current = lstNode.item(0);
			current != null; current = current.getNextSibling()){
				node = (GEDNode)GEDNode.createGEDNode(current);
				node.setGEDNodeCoreFacade(GEDNodeCoreImpl.getGEDNodeCoreFacade());
				node.initiateNodeParser(current);
				mapAllNode.put(node.getId(), node);
			}
			//Les noeuds ayant un parent y sont rattachés, les autres sont renvoyés
			for (GEDNode current : mapAllNode.values()) {
				// A null parent id, or one not found in the list, makes the node a root.
				GEDNode parent = current.getParentId() != null ? mapAllNode.get(current.getParentId()) : null;
				if(parent != null){
					parent.addSon(current); 
				}else{
					res.put(current.getId(), current);
				}
			}
		}
		return res;
	}
	
	public Map<String,IGEDDocument> nodeListTOIGEDDocumentMap(NodeList lstNode){
		Map<String,IGEDDocument> res = null;
		if(lstNode != null){
			// Keyed in id order, unlike the operation map.
			res = new TreeMap<String,IGEDDocument>();
			IGEDDocument doc = null;
			for(Node current = lstNode.item(0);
			current != null; current = current.getNextSibling()){
				doc = this.getOrCreateIGEDDocument(current);
				res.put(doc.getId(),doc);
			}
		}
		return res;
	}
	
}

package net.torlatix.inout.formats.xml.importxml.objects;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.inout.common.importcommon.NodeCommonData;
import net.torlatix.inout.common.interfaces.IA3dMapper;
import net.torlatix.inout.common.interfaces.imports.IA3dDataImport;
import net.torlatix.inout.common.interfaces.imports.objects.INodeDataImport;
import net.torlatix.inout.common.logs.manager.importdata.ManagerLogErrorImportData;
import net.torlatix.inout.common.logs.objects.importdata.FatalErrorIntegration;
import net.torlatix.inout.common.logs.objects.importdata.IntegrationLineLog;
import net.torlatix.inout.common.logs.objects.importdata.IntegrationString;
import net.torlatix.inout.common.mapping.ActionMapping;
import net.torlatix.inout.common.mapping.AttributeMapping;
import net.torlatix.inout.common.mapping.ObjectMapping;
import net.torlatix.inout.formats.xml.importxml.importer.NodeXmlImporter;
import net.torlatix.shared.A3DXMLUtils;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;

/*
 * Cette classe permet une étape de contrôle plus sévére sur l'intégration de donnée
 * On vérifie sur l'intégrité du noeud (double identifiant, plusieurs noeuds racines)
 * 
 * Hormis ces controles, ce travaille de la même manière que l'intégration standard
 */
public class NodeImportXmlData<Node> extends NodeCommonData<Node> {

	/**
	 * [ID de la balise de node][numéro de ligne]->NamedNodemap
	 **/
	protected Map<String, Map<Integer, NamedNodeMap>> mapTabAttribute;
	/** NamedNodemap de l'objet **/
	protected NamedNodeMap mapNodeAttribute;
	/** Remplace ce qu'il nous faut lors du chargement de la node **/
	protected Map<String, String> replaceMap;
	/** Node du fichier XML a importer avec ses atributes **/
	protected org.w3c.dom.Node nodeData;

	/**
	 * Used by the importer for root nodes; no XML node is set yet, so the caller must call setNode
	 * before integration.
	 */
	public NodeImportXmlData(IA3dMapper map, IA3dDataImport<Node> imp, ObjectMapping objMap) {
		super(map, imp, objMap);
		initReplaceMap();
	}

	/**
	 * Convertione du noeud XML
	 * 
	 * @param map
	 * @param nodeTemp
	 * @param obj
	 * @param nodeXmlData
	 * @param erreur
	 * @param actionfils
	 * @param listObj 
	 * @param importer 
	 */
	public NodeImportXmlData(IA3dMapper map, Element nodeTemp, ObjectMapping obj, NodeImportXmlData<Node> nodeXmlData,
			boolean erreur, ActionMapping actionfils, Collection<IGTPObject> listObj, IA3dDataImport<Node> importer) {
		// The parent constructor runs before nodeData is set, so it must not read the XML node.
		super(map, obj, nodeXmlData, erreur, actionfils, listObj, importer);
		setNode(nodeTemp);
		// Assumes nodeTemp is non-null; initAttributeMap then reads the same attributes again.
		mapNodeAttribute = ((Element) nodeData).getAttributes();
		initAttributeMap();
	}

	/**
	 * Initialise la table de remplacement de données
	 */
	private void initReplaceMap() {

		replaceMap = new HashMap<String, String>();
		replaceMap.put("<COMMERCIAL_AND>", "&");
	}

	/**
	 * Retourne une instance
	 * 
	 * @param map
	 * @param imp
	 * @param objMap
	 */
	@Override
	public INodeDataImport<Node> getNewNode(IA3dMapper map, IA3dDataImport<Node> imp, ObjectMapping objMap) {

		return new NodeImportXmlData<Node>(map, imp, objMap);
	}
	
	/**
	 * Retourne le node
	 */
	public org.w3c.dom.Node getNode() {
		return nodeData;
	}

	/**
	 * Set le node
	 */
	public void setNode(org.w3c.dom.Node node) {
		nodeData = node;
	}

	/**
	 * Init les tables d'attributs du noeud
	 */
	@SuppressWarnings("unchecked")
	protected void initAttributeMap() {

		mapNodeAttribute = nodeData.getAttributes();

		mapTabAttribute = new HashMap<String, Map<Integer, NamedNodeMap>>();
		if (objMap.getAttributeTable() != null) {
			for (AttributeMapping<Node> attMap : objMap.getAttributeTable().values()) {
				if (attMap.isArrayAttribute()) {
					try {
						// A failure on one array attribute is only printed; that tag is then
						// missing, so getArrayAttributeLength returns 0 for it.
						mapTabAttribute.put(attMap.getSrcTag(), getMapNodeArrayAttribute(attMap.getSrcTag()));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
	
	/**
	 * Retourne la valeur d'un attribut simple
	 * 
	 * @param tagAttTemplate
	 */
	@Override
	public String getAttributeValue(String tagAttTemplate) {
		org.w3c.dom.Node temp = mapNodeAttribute.getNamedItem(tagAttTemplate);

		// On rencontre un cas où il n'a pas d'attribut
		if (temp == null) {
		 
			return null;
		}

		return temp.getNodeValue();
	}

	/**
	 * Charge le mode ....
	 */
	@Override
	protected void loadModeValue() {

		mode = getAttributeValue("mode");

		// An empty mode attribute is treated the same as an absent one.
		if (mode != null && mode.equals("")) {

			mode = null;
		}

	}

	/**
	 * Retourne la valeur d'un attibut dans une liste d'atributes
	 * 
	 * @param tagAttTemplate
	 * @param line
	 * @param tagColumn
	 */
	@Override
	public String getAttributeValue(String tagAttTemplate, int line, String tagColumn) {
		// Throws NullPointerException if the tag is not an array attribute of this mapping or the
		// line is out of range; lines count from 0.
		NamedNodeMap temp = mapTabAttribute.get(tagAttTemplate).get(line);
		// On rencontre un cas où il n'a pas d'attribut
		if (temp.getNamedItem(tagColumn) == null) {
			 
			return null;
		}

		return temp.getNamedItem(tagColumn).getNodeValue();
	}

	/**
	 * Créer une liste d'élement fils de l'objet courant
	 * 
	 * @param obj
	 * @param actionMap
	 * @param listObj 
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected List<INodeDataImport<Node>> makeChildrenList(ObjectMapping obj, ActionMapping actionMap, Collection<IGTPObject> listObj) {
		List<INodeDataImport<Node>> rep = null;

		NodeList listNode = null;
		try {
			listNode = A3DXMLUtils.convertNodeToNodeList(nodeData, obj.getSrcTag(), null);
		} catch (Exception e) {
			e.printStackTrace();

			addLog(new IntegrationLineLog("",
					"Le programme a rencontré un problème durant la création des noeuds fils du noeud. Objet type fils posant problème : "
							+ obj.getSrcTag(), IntegrationLineLog.ERROR, e, new Date()));
		}

		// checkObjRootForUpdate runs before the empty test, so it can log a fatal error and leave
		// rep null even for a non-empty list.
		if (listNode != null && checkObjRootForUpdate(listNode) && listNode.getLength() > 0) {
			rep = new ArrayList<INodeDataImport<Node>>();
			INodeDataImport<Node> arboTemp = null;
			Element nodeTemp = null;
			ActionMapping actionfils = null;

			if (actionMap != null) {
				actionfils = actionMap.getSonAction(obj);
			}

			for (int i = 0; i < listNode.getLength(); i++) {
				nodeTemp = (Element) listNode.item(i);
				// Children are built through the importer, not directly, so GMAO types get their
				// own classes; this needs the importer to be a NodeXmlImporter.
				arboTemp = ((NodeXmlImporter<Node>)importer).generateNodeData(mapper, nodeTemp, obj,
						this, error, actionfils, listObj, importer);

				rep.add(arboTemp);
			}
			arboTemp = null;
			nodeTemp = null;
			actionfils = null;
		}

		listNode = null;
		return rep;
	}

	/**
	 * Controle le noeud et rajoute des informations si erreur detecte
	 * 
	 * @param objMap
	 */
	@Override
	protected void checkSons(ObjectMapping objMap) {
		NodeList listNode = null;
		Map<String, String> idMap = new HashMap<String, String>();
		String temp = "";
		Element nodeTemp = null;

		try {
			listNode = A3DXMLUtils.convertNodeToNodeList(nodeData, objMap.getSrcTag(), null);
		} catch (Exception e) {
			e.printStackTrace();

			addLog(new IntegrationLineLog("",
					"Le programme a rencontré un problème durant la création des noeuds fils du noeud. Objet type fils posant problème : "
							+ objMap.getSrcTag(), IntegrationLineLog.ERROR, e, new Date()));
		}

		// If listing the children failed, listNode is still null here and this loop throws.
		for (int i = 0; i < listNode.getLength(); i++) {
			nodeTemp = (Element) listNode.item(i);
			temp = nodeTemp.getAttribute(objMap.getAttributeID().getSrcTag());
			// Empty ids are not checked for duplicates; each repeated id is logged once per extra
			// occurrence, e.g. three nodes with id "A" give two log lines.
			if (temp != null && !temp.equals("")) {
				
				if (idMap.containsKey(temp)) {

					addLog(new IntegrationLineLog("", IntegrationString.getErrorNodeHaveSameIdsObject(objMap, temp), IntegrationLineLog.ERROR,
							null, null));
				}

				idMap.put(temp, temp);
			}
		}
	}

	/**
	 * Ajoute logapriori si on va update un objet et que l'on a plusieurs objet racine
	 * 
	 * @param listNode
	 * @return false si une erreur fatale a été ajoutée
	 */
	private boolean checkObjRootForUpdate(NodeList listNode) {

		// Only the top-level node during a root update is limited to one child of the given tag;
		// deeper levels may hold several.
		if (fatherNode == null && importer.isUpdateObjRoot()) {
			if (listNode.getLength() > 1) {

				FatalErrorIntegration<Node> errorFatal = new FatalErrorIntegration<Node>();
				 
				errorFatal
						.addLog(new IntegrationLineLog(
								"",
								"Le fichier de données comporte plusieurs noeud racine alors que l'on effectue une mise à jour d'objet racine",
								IntegrationLineLog.ERROR, null, null));
				((ManagerLogErrorImportData) importer.getManagerLog().getErrorLogManager())
						.ajouterErreurFatalDonnees(errorFatal);

				return false;
			}
		}

		return true;
	}

	// Associe à chaque noeud du tag son numéro d'ordre et ses attributs
	protected Map<Integer, NamedNodeMap> getMapNodeArrayAttribute(String tag){
		
		HashMap<Integer, NamedNodeMap> result = new HashMap<>();
		
		List<org.w3c.dom.Node> nodeList = A3DXMLUtils.getNodeList(nodeData, tag);
		
		if (nodeList != null){
			
			int i = 0;
			for(org.w3c.dom.Node node :nodeList){
				
				// Lines are numbered 0, 1, 2... in the order getNodeList returns them, which
				// matches the line index of getAttributeValue.
				result.put(i++, node.getAttributes());
			}
		}
		
		return result;
	}
	
	/**
	 * Retourne la longeur d'un tableau
	 * 
	 * @param tagAttTemplate
	 * @return le nombre de lignes, 0 si le tableau est inconnu
	 */
	@Override
	public int getArrayAttributeLength(String tagAttTemplate) {
		if (mapTabAttribute.get(tagAttTemplate) != null) {
			return mapTabAttribute.get(tagAttTemplate).size();
		} else
			return 0;
	}

	@Override
	public void clean(){
	  
	  // On nettoie sa zone de mémoire (suppression des pointeurs)
	  cleanMemoryModel();
	}
	
	@Override
	public void cleanMemoryModel() {
		// The parent cleanup runs first; after this the node must not be read again, since every
		// attribute lookup would throw.
		super.cleanMemoryModel();
		
		// Mise a null
		mapNodeAttribute = null;
		mapTabAttribute = null;
		nodeData = null;
		   
		replaceMap = null;
	}

}

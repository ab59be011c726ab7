package net.torlatix.inout.common.interfaces.imports.objects;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPEnumValue;
import net.torlatix.inout.common.interfaces.IA3dMapper;
import net.torlatix.inout.common.interfaces.imports.IA3dDataImport;
import net.torlatix.inout.common.logs.objects.importdata.IntegrationLineLog;
import net.torlatix.inout.common.mapping.ActionMapping;
import net.torlatix.inout.common.mapping.AttributeMapping;
import net.torlatix.inout.common.mapping.ObjectMapping;

/**
 * A node of the in-memory import tree. Each node has a father, sons and the GTP object built for
 * it, and T is the source element type.
 */
public interface INodeDataImport<T> {

	/**
	 * Numeric node id, as handed out by IA3dDataImport.getNextNodeId().
	 */
	int getId();

	void setId(int id);

	String getObjectId();

	void setObjectId(String objectId);

	ObjectMapping getObjMap();

	void setObjMap(ObjectMapping objMap);

	/**
	 * The father link and the son list form the tree, so setters must keep both sides consistent.
	 */
	INodeDataImport<T> getFatherNode();

	void setFatherNode(INodeDataImport<T> fatherNode);

	List<INodeDataImport<T>> getSonNodeList();

	void setSonNodeList(List<INodeDataImport<T>> sonNodeList);

	String getStatus();

	void setStatus(String status);

	ActionMapping getActionPath();

	void setActionPath(ActionMapping actionPath);

	/**
	 * Both getError and isInError exist, and implementations decide whether they agree.
	 */
	boolean getError();

	void setError(boolean error);

	boolean isInError();

	/**
	 * The GTP object held in memory for this node.
	 */
	IGTPObject getObjMem();

	void setObjMem(IGTPObject objMem);

	String getAction();

	void setAction(String action);

	IA3dMapper getMapper();

	void setMapper(IA3dMapper mapper);

	/**
	 * When this is set, the node's object is meant to be kept out of memory cleanup.
	 */
	boolean isObjCleaningBlocked();

	void setObjCleaningBlocked(boolean objCleaningBlocked);

	String makeLocation();

	void createNode(boolean b);

	void saveStatus();

	void redo();

	void startIntegration();

	int getPrimaryAction();

	String getAttributeValue(String attributeName);

	/**
	 * Reads one element of an array-valued attribute by index. The length comes from
	 * getArrayAttributeLength.
	 */
	String getAttributeValue(String att, int index, String val);

	int getArrayAttributeLength(String key);

	void addLog(IntegrationLineLog log);

	/**
	 * Renvoie la liste des objets du meme type du pere du node courant
	 * @return
	 */
	Collection<IGTPObject> getSiblingList();

	/**
	 * Cree un nouveau noeud sur mesure
	 * @param mapper
	 * @param dataImport
	 * @param objectMapping
	 * @return
	 */
	INodeDataImport<T> getNewNode(IA3dMapper mapper, IA3dDataImport<T> dataImport,
			ObjectMapping objectMapping);

	/**
	 * Nettoie la structure chainée des noeuds en mémoire
	 */
	void cleanMemoryModel();

	/**
	 * Nettoie l'instance courante
	 */
	void clean();

	/**
	 * Retourne si le noeud courant correspond à un noeud à supprimer ou mettre à delete
	 * @return
	 */
	boolean isToDely();

	/**
	 * Retourne l'attribut associé au noeud
	 * @return
	 */
	IGTPAttributeType getAttribute();

	/**
	 * Retourne la valeur des attributs associé au noeud
	 * @return
	 */
	IGTPEnumValue getAttributeValue();

	/**
	 * Retourne si le noeud courant possède des sous noeuds à supprimer en base
	 * @return
	 */
	boolean haveHierarchieDelete();

	/**
	 * Lance le nettoyage du noeud après traitement
	 */
	void cleanNodeAfterTreatment();

	/**
	 * Retourne id dans A3d
	 * @return
	 */
	String getIdInA3d();

	/**
	 * Détermine si le noeud courant est modifié ou non
	 * @return
	 */
	Boolean isModified();

	/**
	 * Valide la couche GMAO de l'objet correspondant au noeud
	 */
	void validateGMAOLayer();

	/**
	 * Lance la manipulation des noeuds fils manquants, en gérant si besoin les pseudo noeuds ACTIF4
	 */
	void createChildrenNode();

	/**
	 * Lance la suppression de l'objet correspondant de la mémoire
	 */
	void cleanAssociatedObject();

	/**
	 * Cree l'objet GTP correspondant au noeud
	 * @param nodeClassName
	 * @param currentName
	 * @param EnumValueString
	 * @param fatherGmaoId
	 * @param b
	 * @return
	 */
	IGTPObject createIGTPObject(String nodeClassName, String currentName, String EnumValueString,
			String fatherGmaoId, boolean b);

	/**
	 * Gère la création noeud en base
	 * @return
	 */
	Map<String, Collection<String>> manageDataBaseInsertion();

	/**
	 * Lance la set des valeurs des attributs associés
	 * @param attributeMapping
	 * @return
	 */
	List<IntegrationLineLog> setAttributeValue(AttributeMapping<T> attributeMapping);

	/**
	 * Gère l'affichage des logs
	 */
	void manageLog();

}

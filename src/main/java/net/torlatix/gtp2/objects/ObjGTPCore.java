package net.torlatix.gtp2.objects;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.torlatix.bdc.datautils.A3DKnowledgeFactory;
import net.torlatix.bdc.datautils.A3DKnowledgeUserDataFactory;
import net.torlatix.bdc.interfaces.IA3DBdcAdviser;
import net.torlatix.bdc.objects.ObjActionRealIdsCont;
import net.torlatix.bdc.objects.base.ObjAction;
import net.torlatix.bdc.objects.base.ObjGenericItemObsCont;
import net.torlatix.gtp2.core.GTPCoreDataTransformer;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.IGTPDataManager;
import net.torlatix.gtp2.interfaces.objects.IObjGTPCore;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.A3DXMLUtils;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Classe de base d'un objet GTP du projet 'GTP2'.<br>
 * Cette classe hérite directement de la classe 'net.torlatix.bdc.objects.base.ObjAction'.<br>
 * De nouveaux champs ont été ajoutés pour le projet 'GTP2' avec de nouveaux méthodes
 * utilitaires.
 * @see ObjAction  
 */
public abstract class ObjGTPCore extends ObjAction implements IObjGTPCore {

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = -6357036296338009479L;
	
	protected static final GTPCoreDataTransformer transformer = 
		GTPCoreDataTransformer.getGtpCoreDataTransformer();
	
	protected static final GTPDataFactory factory = GTPDataFactory.getGTPDataFactory();
	
	protected static final IGTPDataManager manager = factory.getDataManager();
	
	
	/**
	 * Logger
	 */
	private static final Logger logger = Logger.getLogger(ObjGTPCore.class);
	
	/**
	 * Guid de l'objet GTP chargé dans le projet 'GTP2'
	 */
	protected String guid;
	
	/**
	 * Identifiant A3D
	 */
	protected String a3dId;
	
	/**
	 * Version
	 */
	protected String version;
	
	/**
	 * Indique si l'objet a été nettoyé ou non
	 */
	protected boolean cleaned;
	

	/**
	 * Constructeur par défaut de la classe
	 */
	public ObjGTPCore() {
		super();
		initObjGTPCore();
	}
	
	/**
	 * Constructeur de la classe avec un nom en argument
	 * @param objectName Nom de l'objet
	 */
	public ObjGTPCore(String objectName){
		super(objectName);
		initObjGTPCore();
	}
	
	
	/**
     * Constructeur de la classe avec un objet de la classe ObjAction en argument
     * @param objBase ObjAction BDC distant
     */
	public ObjGTPCore(ObjAction objBase) {
		super(objBase);
		initObjGTPCore();
	}
	
	
	
	/**
	 * Initialise les variables de la classe
	 */
	protected void initObjGTPCore(){
		// The guid is taken from the generic item serial UID at construction, so initObjGTPCore
		// must run after the super constructor has set it.
		guid = getGenericItemSerialUID().toString();
		cleaned = false;
	}
	



	
	
	/**
	 * Gère la lecture d'un noeud XML distant d'un document XML 
	 * {@inheritDoc}
	 */
	public boolean initiateNodeParser(Node currentNode){
		boolean res = super.initiateNodeParser(currentNode);		
		return res;
		
	}


	/**
     * Retourne l'interface de l'objet
     * @return Interface de l'objet
     */
	public abstract  Class<?> getObjectInterface();
	
	
	
	/**
     * {@inheritDoc}
     */
	@Override
	public String getUrlIcon() {
		return null;
	}
	
	/**
     * Retourne le tag xml de l'objet
     * @return Tag xml
     */
	protected abstract String getTag();
	
	/**
     * Retourne l'icône de l'objet
     * @return Icône de l'objet
     */
	public String getIcon() {
		return null;
	}
	
	
	/**
     * Retourne le GUID de l'objet GTP
     * @return GUID de l'objet GTP
     */
	public String getGuid() {
		return guid;
	}
	
	
	/**
     * {@inheritDoc}
     */
	public String getA3DId() {
		return a3dId;
	}
	
	
	
	/**
     * {@inheritDoc}
     */
	public boolean isA3DObject(){
		return A3DStringUtils.stringNotNullOrEmpty(getA3DId());
	}
	
	/**
     * {@inheritDoc}
	 * @return ID du workspace
     */
	public String getWorkspaceId() {
		return null;
	}
	
	/**
     * {@inheritDoc}
     */
	public String getA3DIdKey(){ 
		// The key is built only when both the workspace id and the A3D id are non-empty, e.g. "12"
		// and "AB7" give "12_AB7"; otherwise null. Since getWorkspaceId returns null here,
		// subclasses must override it to get any key.
		return A3DStringUtils.stringNotNullOrEmpty(getWorkspaceId()) && A3DStringUtils.stringNotNullOrEmpty(getA3DId())?
				getWorkspaceId()+"_"+getA3DId():null;
	}
	
	/**
     * Retourne le noeud racine de l'objet GTP dans un document requêté
     * @param document Document d'origine du noeud XML 
     * @return Noeud racine
     */
	public Element getRootNode(Document document) {
		// Returns null when the object has no node in this document; the name falls back to the
		// generic item name when getName is null.
		Element wNode = getMapNodes().get(document);
		if (wNode != null){
			wNode.setAttribute("name", getName() !=null?getName():getGenericItemName());
			if (getUrlIcon()!=null){
				wNode.setAttribute("icon_url", getUrlIcon());
			}
		}
		return wNode; 
	}
	
	
	/**
     * Indique si le noeud XML de l'objet est chargé sous le noeud parent donné
     * @param document Document d'origine du noeud XML 
     * @param parentNode Noeud parent
     * @return true si le noeud est chargé sous le noeud parent
     */
	protected boolean isXMLLoaded(Document document, Node parentNode){
		Element element = getMapNodes().get(document);
		// Compares the parent by identity, so a node loaded under another parent, even an equal
		// one, counts as not loaded.
		return element != null && element.getParentNode() == parentNode;
	}
	
	
	
	/**
     * {@inheritDoc}
     */
	public Document getRootNode(Document document, Node parentNode) {
		// Deep import is switched off on every call, so a later caller must set it again if it
		// needs it.
		setDeepNodeImport(false);
		// Must be read before setRootNode, which may create the node; the name is rewritten only
		// when a node already existed for this document, since a fresh node gets its name at
		// creation.
		boolean rootWasNull = getMapNodes().get(document) == null;
		setRootNode(document, parentNode);
		if (!rootWasNull){
			changeRootNodeAttributeName(document, getName());	
		}
		return document;
	}
	
	
	/**
     * Assigne un nom a un objet GTP
     * @param document Document d'origine du noeud XML 
     * @param attributeName Nom de l'objet
     */
	protected void changeRootNodeAttributeName(Document document, String attributeName) {
		// Assumes a node already exists for the document; otherwise this throws
		// NullPointerException.
		getMapNodes().get(document).setAttribute("name", attributeName);
	}
	
	/**
     * Assigne la donnée observable de l'objet GTP à son noeud XML
     */
	protected void setNodeUserData() {
		// Each element gets its own observable container, replacing any earlier "id" user data; no
		// handler is registered.
		for (Map.Entry<Document, Element>  ensNodes : getMapNodes().entrySet()) {
			ensNodes.getValue().setUserData("id", new ObjGenericItemObsCont(ensNodes.getValue(), getObjectInterface(), this), null);
		}
	}
	
	/**
     * Assigne l'identifiant A3D si celui-ci n'est pas vide
     * @param a3dId Identifiant A3D
     */
	public void setA3dId(String a3dId) {
		// Null or empty values are ignored, so once set the A3D id can never be cleared through
		// this method.
		if (A3DStringUtils.stringNotNullOrEmpty(a3dId)){
			this.a3dId = a3dId;	
		}
	}
	


	/**
     * Créer un noeud de type élément à partir d'un document donné
     * @param document Document d'origine du noeud XML 
     * @return Elément créer
     */
	protected Element createRootNodeElement(Document document){
		
		Element res = document.createElement(getTag());
		// genId is written only when present, while uuid, name and id are always set; a null name
		// or id reaches setAttribute unchanged.
		if (A3DStringUtils.stringNotNullOrEmpty(getGenericItemId())){
			res.setAttribute("genId", getGenericItemId());
		}
		res.setAttribute("uuid", getGuid());
		res.setAttribute("name", getName());
		res.setAttribute("id", getId());
		if (this.getUrlIcon() !=null){
			res.setAttribute("icon_url", getUrlIcon());
		}
		
		return res;
	}


	
	/**
     * Copie des objets actions dans une liste
     * @param hmActions Set d'objets actions 
     * @param lstObj Liste d'objet GTP à copier
     * @param gtpTable Nom de la table
     */
	protected void copyListOfObjAction(Set<ObjActionRealIdsCont> hmActions,
			List<?> lstObj, String gtpTable) {
		if (lstObj !=null && hmActions !=null && gtpTable !=null){
			Map<String, ObjActionRealIdsCont> mapActions= new HashMap<String, ObjActionRealIdsCont>();
			for (ObjActionRealIdsCont action : hmActions) {
				// Keys follow the same "table_realId" form that the Map overload looks up with
				// gtpTable+"_"+getId(), so the action filter must hold the table name for a match.
				// Actions sharing a filter and real id collapse to the last one iterated.
				mapActions.put(action.getActionFilter()+"_"+action.getActionRealId(), action);
			}
			
			// Every element is cast to ObjGTPCore; a list holding other types fails with
			// ClassCastException.
			for (Object currObj : lstObj) {
				((ObjGTPCore)currObj).copyListOfObjAction(mapActions, gtpTable);
			}
		}
	}
	
	/**
     * Copie des objets actions dans une liste
     * @param mapAction Map d'objets actions indexée par table et identifiant réel
     * @param lstObj Liste d'objet GTP à copier
     * @param gtpTable Nom de la table
     */
	protected void copyListOfObjAction(Map<String, ObjActionRealIdsCont> mapAction,
			List<?> lstObj, String gtpTable) {
		if (lstObj !=null && mapAction !=null && gtpTable !=null){
			for (Object currObj : lstObj) {
				((ObjGTPCore)currObj).copyListOfObjAction(mapAction, gtpTable);
			}
		}
	}
	
	/**
     * Copie des données dans les objets actions de la GTP
     * @param hmActions Set d'objets actions 
     * @param gtpTable Nom de la table
     */
	public void copyListOfObjAction(Set<ObjActionRealIdsCont> hmActions, String gtpTable) {
		// Only objects without a generic item id are filled; objects already linked to a generic
		// item are left untouched.
		if (!A3DStringUtils.stringNotNullOrEmpty(getGenericItemId())){
			Iterator<ObjActionRealIdsCont> itRealCtn = hmActions.iterator();
			boolean trouve = false;
			ObjActionRealIdsCont currCtn = null;
			// Linear scan stops at the first matching container, so with duplicates the iteration
			// order of the set decides which action is copied. The Map overload does the same
			// lookup in constant time.
			while (!trouve && itRealCtn.hasNext()) {
				currCtn = itRealCtn.next();
				trouve = currCtn.isMatching(gtpTable, getId());
			}
			if (trouve){
				// currCtn is non-null here because trouve can only become true after next()
				// returned an element.
				copyData(currCtn.getAction(), false);
			}
			else {
				logger.debug("Impossible de copier l'objet action car introuvable pour l'objet chargé ("+getName()+").");
			}
		}
	}

	
	/**
     * Copie des données dans les objets actions de la GTP
     * @param mapActions Map d'objets actions indexée par table et identifiant réel
     * @param gtpTable Nom de la table
     */
	public void copyListOfObjAction(Map<String, ObjActionRealIdsCont> mapActions, String gtpTable) {
		if (!A3DStringUtils.stringNotNullOrEmpty(getGenericItemId())){
			ObjActionRealIdsCont action = mapActions.get(gtpTable+"_"+getId());
			if (action != null){
				copyData(action.getAction(), false);
			}
			else {
				logger.debug("Impossible de copier l'objet action car introuvable pour l'objet chargé ("+getName()+").");
			}
		}
	}
	
	
	/**
	 * Retourne un liste d'identifiants réels à partir d'un set d'objets actions
	 * @param hmActions Set d'objets actions
	 * @return Liste d'identifiants
	 */
	protected List<String> getRealIdList(Set<ObjActionRealIdsCont> hmActions){
		List<String> idList= new ArrayList<String>();
		for (ObjActionRealIdsCont currCtn : hmActions) {
			idList.add(currCtn.getActionRealId());
		}
		return idList;
	}
	
	
	/**
	 * Retourne un map d'identifiants réels à partir d'un set d'objets actions
	 * @param hmActions Set d'objets actions
	 * @return Map d'identifiants
	 */
	protected Map<String, String> getRealIdMap(Set<ObjActionRealIdsCont> hmActions){
		Map<String, String> res= new HashMap<String, String>();
		for (ObjActionRealIdsCont currCtn : hmActions) {
			// Each real id maps to itself, giving a lookup set; duplicate ids collapse to one
			// entry.
			res.put(currCtn.getActionRealId(), currCtn.getActionRealId());
		}
		return res;
	}
	


	/**
     * Nettoie l'objet GTP
     */
	public void clean(){
		clean(true, false);
	}
	
	/**
     * Informe la classe si l'objet GTP a été nettoyé
     * @return boolean
     */
	public boolean isCleaned() {
		return cleaned;
	}
	
	
	/**
	 * Marque l'objet GTP comme nettoyé
	 * @param reinitData Réinitialiser les données
	 * @param deepClean Effectuer un nettoyage en profondeur
	 */
	public void clean(boolean reinitData, boolean deepClean){
		// Cleaning is one-way here: the flag is set once and never reset, and both arguments are
		// ignored at this level.
		if (!cleaned){
			cleaned = true;
		}
	}
	
	
	/**
     * Met à jour les attributs des noeuds racines de l'objet
     */	
	protected void updateRootNodes(){
		if (mapNodes !=null){
			Element root = null;
			for (Map.Entry<Document, Element> ensNodes : mapNodes.entrySet()) {
				root = ensNodes.getValue();
				root.setAttribute("name", getName());
				root.setAttribute("id", getId());
				if (getUrlIcon()!=null){
					// The icon is stored under the fixed key "1", overwriting any previous entry
					// there.
					getSetIcons().put("1", getUrlIcon());
					root.setAttribute("icon_url", getUrlIcon());
				}
			}	
		}
	}
	
	
	/**
	 * {@inheritDoc}
	 */
	public String toString() {
		return getName();
	}
	
	/**
     * Met à jour l'attribut XML du nom de l'objet
     */
	public void updateXmlNameAttribute(){
		updateObjectProperties("name", getName());
	}
	

	/**
     * Initialise les attributs XML genId et uuid de l'objet
     */
	protected void initiateXmlData() {
		updateObjectProperties("genId", getGenericItemId());
		updateObjectProperties("uuid", getGenericItemSerialUID().toString());
		
	}
	
	
	/**
     * Construit la map d'erreurs à partir d'une liste de noeuds
     * @param lstNode Liste de noeud
     * @return Map d'erreurs
     */
	protected Map<String, Collection<String>> buildErrorMap(NodeList lstNode){
		return A3DXMLUtils.buildErrorMap(lstNode);
		
	}
	
	/**
	 * Retourne l'adviseur de la BDC
	 * @return Adviser BDC
	 */
	protected IA3DBdcAdviser getBdcAdviser(){
		return A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser();
	}
	
	/**
	 * Retourne la fabrique des objets distants de la BDC
	 * @return Fabrique des objets BDC distants
	 */
	protected A3DKnowledgeFactory getBdcFactory(){
		return A3DKnowledgeFactory.getA3DKnowledgeFactory();
	}
	
	
	/**
     * Retourne les identifiants des objets de la liste séparés par des virgules
     * @param objList Liste d'objets GTP
     * @return Identifiants séparés par des virgules
     */
	protected String listToString(List<?> objList){
		StringBuffer sb = new StringBuffer();
		if (A3DUtils.listNotNullOrEmpty(objList)){
			for (Object current : objList) {
				// A comma is added before every id but the first, e.g. ids 3, 8, 9 give "3,8,9"; a
				// null or empty list gives "".
				if (sb.length() != 0){
					sb.append(",");
				}
				sb.append(((IObjGTPCore)current).getId());
			}
		}
		return sb.toString();
	}
	
	/**
     * {@inheritDoc}
     */
	public boolean isCompositionCompletelyFixed(){
		// Composition counts as fixed exactly when the object carries a non-empty A3D id.
		return isA3DObject();
	}

}

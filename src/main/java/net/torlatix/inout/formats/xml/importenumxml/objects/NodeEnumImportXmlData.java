/*
 * Imports enumeration values from XML ATTRIBUTE elements into a workspace attribute type, one node
 * per element, and builds a tree in which each child element becomes a filtered-enumeration node
 * under its parent. createNode drives each node. initNode reads the element's attributes, resolves
 * the attribute type and the current value, and validates the action. The node then joins the
 * importer's transaction, and only if no error was logged does treatNode apply the add, update or
 * delete through UtilsDAO. Children are built and created recursively afterwards, and a delete on
 * any ancestor restricts every descendant to deletion too.
 */
package net.torlatix.inout.formats.xml.importenumxml.objects;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPEnumValue;
import net.torlatix.inout.common.importcommon.UtilsDAO;
import net.torlatix.inout.common.interfaces.IA3dMapper;
import net.torlatix.inout.common.interfaces.imports.IA3dDataImport;
import net.torlatix.inout.common.interfaces.imports.objects.INodeDataImport;
import net.torlatix.inout.common.logs.objects.importdata.IntegrationLineLog;
import net.torlatix.inout.common.mapping.ActionMapping;
import net.torlatix.inout.common.mapping.ObjectMapping;
import net.torlatix.inout.formats.xml.importxml.objects.NodeImportXmlData;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.A3DXMLUtils;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class NodeEnumImportXmlData<T> extends NodeImportXmlData<T> {
	
	/**
	 * Tag of the child elements read by makeChildrenList; the other four constants name the XML
	 * attributes read by loadBaliseAttributes.
	 */
	public static final String AT_TAG = "ATTRIBUTE";
	public static final String AT_NEW_VALUE ="newValue";
	public static final String AT_VALUE ="value";
	public static final String AT_NAME ="attributeName";
	public static final String AT_ACTION ="action";
	
	/**
	 * 1 selects plain enumeration handling and 2 filtered handling; in checkAndLoadInfoFromBDD any
	 * value other than 1 takes the filtered path.
	 */
	protected int typeEnum;
	protected IGTPAttributeType AT;
	/**
	 * setWorkspaceId ignores its argument, so this constructor value is the only id used to fetch
	 * wk.
	 */
	protected String wkId;
	
	protected IGTPWorkspace wk= null;
	
	//Données du Noeud
	protected String ATName= null;
	/**
	 * newValue is the target for add and update, while value names the existing enumeration value
	 * to look up, update or delete.
	 */
	protected String newValue= null;
	protected String value= null;
	protected String actionEnum= null;
	/**
	 * Holds the resolved existing value, or after a successful add the new one; stays null when
	 * the lookup fails or is skipped.
	 */
	protected IGTPEnumValue enumValue= null;
	
	/**
	 * Set when the father is flagged or being deleted, so the flag passes down every level of the
	 * tree.
	 */
	protected boolean hierarchieDelete;
	
	/**
	 * Child constructor: nodeXmlData becomes the father that initNode and the filtered lookups
	 * consult.
	 */
	public NodeEnumImportXmlData(IA3dMapper map,Element nodeTemp, ObjectMapping obj,NodeImportXmlData<T> nodeXmlData,boolean erreur,ActionMapping actionfils,Collection<IGTPObject> listObj,IA3dDataImport<T> importer,int type,String workId) {
		super(map, nodeTemp, obj, nodeXmlData, erreur, actionfils, listObj, importer);
		typeEnum= type;
		wkId= workId;
	}
	
	@Override
	protected void initAttributeMap() {
		
	}

	@Override
	public IGTPAttributeType getAttribute() {
		return AT;
	}
	
	@Override
	public IGTPEnumValue getAttributeValue() {
		return enumValue;
	}

	/**
	 * Takes no element or father; startIntegration on such a node builds children without running
	 * initNode on the node itself.
	 */
	public NodeEnumImportXmlData(IA3dMapper map, IA3dDataImport<T> imp,ObjectMapping objMap,int type,String workId) {
		super(map, imp, objMap);
		typeEnum= type;
		wkId= workId;
	}
	
	/**
	 * Attributes must be loaded before the database check reads ATName and value; the father must
	 * be non-null for the flag check.
	 */
	protected void initNode() {
		loadBaliseAttributes();
		checkAndLoadInfoFromBDD();
		// The father's action is null-checked first because getPrimaryAction compares the action
		// string directly.
		if(getFatherNode().haveHierarchieDelete() || (getFatherNode().getAction()!= null && getFatherNode().getPrimaryAction()==CST_PRIMARY_ACTION_DELETE)) {
			hierarchieDelete= true;
		}
	}
	
	public void setWorkspaceId(String wkId) {
		// Le workspace est fourni au constructeur
	}
	
	protected void loadBaliseAttributes() {
		ATName= getAttributeValue(AT_NAME);
		newValue= getAttributeValue(AT_NEW_VALUE);
		value= getAttributeValue(AT_VALUE);
		actionEnum= getAttributeValue(AT_ACTION);
	}
	
	protected void checkAndLoadInfoFromBDD() {
		//On check l'existence de l'attribut type et sa validité
		if(ATName!=null && !ATName.equals("")) {
			// The workspace is fetched only when a name is given; with an empty name AT stays null
			// and only the missing-name error is logged.
			wk= importer.getDatabaseConnector().getWorkspace(wkId);
			AT= wk.getAttributeTypeWithName(ATName);
			if(AT == null) {
				addLog(new IntegrationLineLog("", "Le programme a rencontré un problème durant le chargement de l'attribut type.", IntegrationLineLog.ERROR, null, null));
			}
			else if(AT.getConstraint()==null || !(AT.getConstraint().isMultipleChoiceConstraint() || AT.getConstraint().isEnumerationConstraint() || AT.getConstraint().isFilteredEnumerationConstraint())) {
				addLog(new IntegrationLineLog("", "L'attribut type n'est pas une énumération", IntegrationLineLog.ERROR, null, null));
			}
			else {
				// With an empty value nothing is looked up and enumValue stays null.
				if(value!=null && !value.equals("")) {
					if(typeEnum == 1) {
						// An added value is not expected to exist yet, so the lookup is skipped
						// for "ajouter".
						if(actionEnum == null || !actionEnum.equals("ajouter")) {
							enumValue= UtilsDAO.getEnumeration(AT, value);
							if(enumValue == null)
								addLog(new IntegrationLineLog("", "Cette valeur n'existe pas pour cette énumération", IntegrationLineLog.ERROR, null, null));
						}
					}
					else {
						//On s'assure que la valeur du noeud parent est valide :
						if(UtilsDAO.checkParentValidity(getFatherNode().getAttribute(),AT)) {
							enumValue= UtilsDAO.getFiltredEnumeration(this,AT,value);
							// For an add the filtered lookup still runs, but a miss is not an
							// error.
							if( enumValue == null && (actionEnum == null || !actionEnum.equals("ajouter"))) {
								addLog(new IntegrationLineLog("", "La valeur d'énumération filtrée définie sur le noeud n'est pas une valeur valide pour la valeur  de l'énumération mère", IntegrationLineLog.ERROR, null, null));
							}
						}
						else {
							addLog(new IntegrationLineLog("", "L'énumération filtrée définie sur le noeud n'est pas filtré par l'énumération définie sur le noeud père", IntegrationLineLog.ERROR, null, null));
						}
					}
				}
			}
		}
		else {
			addLog(new IntegrationLineLog("", "Le nom spécifié ne correspond à aucun attribut type dans l'application.", IntegrationLineLog.ERROR, null, null));	
		}
		// Null or empty means no action; any other string outside the four keywords is an error,
		// so "modifier" is rejected.
		if(actionEnum!= null && !actionEnum.equals("") && !actionEnum.equals("ajouter") && 
				!actionEnum.equals("mise à jour") 
				&& !actionEnum.equals("supprimer") 
				&& !actionEnum.equals("supprimer+contenu"))
			addLog(new IntegrationLineLog("", "L'action du noeud ne peux prendre que les valeurs suivantes :mise à jour, ajouter ou supprimer. Valeur de l'attribut pour le noeud :"+ actionEnum, IntegrationLineLog.ERROR, null, null));
	
		// Add and update both write newValue, so it must be non-empty.
		if(actionEnum!= null && (actionEnum.equals("mise à jour") || actionEnum.equals("ajouter"))) {
			if(newValue== null || newValue.equals(""))
				addLog(new IntegrationLineLog("", "Il est interdit d'insérer une valeur d'énumération vide."+ "Vérifier l'attribut "+ AT_NEW_VALUE +".", IntegrationLineLog.ERROR, null, null));
		}
		// An update to the same value becomes a warning: with actionEnum cleared, treatNode does
		// nothing and returns true, and makeLocation prints "Name=" because newValue is now "".
		if(actionEnum!= null && (actionEnum.equals("mise à jour") && newValue!= null && value!= null && newValue.equals(value))) {
			addLog(new IntegrationLineLog("", "La nouvelle valeur que vous souhaitez mettre en place est égale à l'ancienne.", IntegrationLineLog.WARNING, null, null));	
			actionEnum= null;
			newValue= "";
		}
	}
	
	/**
	 * Marks the node saved and creates each child with no father error; no validation or action
	 * runs on this node itself.
	 */
	@Override
	public void startIntegration() {
		status =  "sauvé";
		List<INodeDataImport<T>>childrenList= makeChildrenList(null,null,null);
		if(childrenList!= null)
			getSonNodeList().addAll(childrenList);
		for(INodeDataImport<T> nodeXml: getSonNodeList()) {
			nodeXml.createNode(false);
		}
	}
	
	
	@Override
	protected void initChildrenNode() {
		List<INodeDataImport<T>>childrenList= makeChildrenList(null,null,null);
		if(childrenList!= null)
			getSonNodeList().addAll(childrenList);
	}
	
	/**
	 * The parameters serve only the failure log; each ATTRIBUTE element becomes a child sharing
	 * this node's error flag, importer and workspace id. Returns null, not an empty list, when no
	 * element matches.
	 */
	@Override
	protected List<INodeDataImport<T>> makeChildrenList( ObjectMapping obj,  ActionMapping actionMap,  Collection<IGTPObject> listObj) {
		List<INodeDataImport<T>> rep= null;
		NodeList listNode= null;
		try {
			listNode= A3DXMLUtils.convertNodeToNodeList(nodeData, AT_TAG, null);
		} catch (Exception e) {
			e.printStackTrace();
			addLog(new IntegrationLineLog("", "Le programme a rencontré un problème durant la création des noeuds fils du noeud. Objet type fils posant problème : "+ obj.getSrcTag(), IntegrationLineLog.ERROR, e, new Date()));
		}
		if(listNode!= null && listNode.getLength()> 0) {
			rep= new ArrayList<>();
			NodeImportXmlData<T> arboTemp= null;
			Element nodeTemp= null;
			for(int i=0;i< listNode.getLength();i++) {
				nodeTemp= (Element) listNode.item(i);
				// Les fils d'une énumération sont des énumérations filtrées
				arboTemp= new NodeEnumImportXmlData<>(null,nodeTemp,null,this,error,null,null,importer,typeEnum!= 2?typeEnum+1:2,wkId);
				rep.add(arboTemp);
			}
			arboTemp= null;
			nodeTemp= null;
		}
		listNode= null;
		return rep;
	}
	
	/**
	 * The node joins the transaction even when errors are already logged; children are created
	 * only when there is no error and treatNode succeeds.
	 */
	@Override
	public void createNode(boolean erreurPere) {
		this.error= erreurPere;
		try {
			initNode();
			importer.addNodeToTransaction(this);
			if(!hasDetectedError()) {
				if(treatNode()) {
					try {
						initChildrenNode();
					}
					catch (Exception e) {
						addLog(new IntegrationLineLog("", "Le programme a rencontré un problème durant le traitement du noeud : ", IntegrationLineLog.ERROR, e, new Date()));
						e.printStackTrace();
					}
					// A node deleting its value along with its content may not have child
					// elements; if it has any, none of them is created.
					if(getAction()!=null && getAction().equals("supprimer+contenu") && getSonNodeList().size()!=0) {
						addLog(new IntegrationLineLog("", "L'attribut est en suppression+contenu. la balise le représentant ne doit donc pas posséder de balise fille.", IntegrationLineLog.ERROR, null,null));
					}
					else {
						createChildrenNode();
					}
				}
			}
		}
		catch (Exception e) {
			addLog(new IntegrationLineLog("", "Le programme a rencontré un problème durant le traitement du noeud : ", IntegrationLineLog.ERROR, e, new Date()));
			e.printStackTrace();
		}
		// Reached even after an exception, so every node reports its log.
		manageLog();
	}
	
	/**
	 * A null or empty map from UtilsDAO counts as success; otherwise each key is an error code,
	 * and false is returned so that no children are created.
	 */
	protected boolean treatNode() {
		Map<String, Collection<String>> map=null;
		if(actionEnum!= null && !actionEnum.equals("")) {
			// This logs an error and stops here. The requested action below is not run.
			if(hierarchieDelete && getPrimaryAction()!= CST_PRIMARY_ACTION_DELETE) {
				addLog(new IntegrationLineLog("", "Une énumération parente est en suppression, la seule action autorisé pour cette valeur d'énumération est donc la suppression.", IntegrationLineLog.ERROR, null, null));
				return false;
			}
			if(actionEnum.equals("ajouter")){
				if(typeEnum == 1)
					map= UtilsDAO.addEnumValue(AT,newValue,importer.getUserId());
				if(typeEnum == 2)
					map= UtilsDAO.addEnumFValue(AT,newValue,getFatherNode().getAttributeValue(),importer.getUserId());
				// enumValue is reloaded from newValue only after a successful add, so children
				// resolve their filtered values against the new value.
				if(!A3DUtils.mapNotNullOrEmpty(map)) {
					if(typeEnum == 1)
						enumValue= UtilsDAO.getEnumeration(AT, newValue);
					else
						enumValue= UtilsDAO.getFiltredEnumeration(this,AT,newValue);					
					addLog(new IntegrationLineLog("ADD VALUE", "La valeur d'énumération suivante a été ajoutée : "+ newValue, IntegrationLineLog.LOG, null, null));
				}
			}
			if(actionEnum.equals("supprimer")) {
				map= UtilsDAO.deleteEnumValue(AT,enumValue,importer.getUserId());
				if(!A3DUtils.mapNotNullOrEmpty(map)) {
					addLog(new IntegrationLineLog("DELETE VALUE", "La valeur d'énumération suivante a été supprimée : "+ value, IntegrationLineLog.LOG, null, null));
				}
			}
			if(actionEnum.equals("supprimer+contenu")) {
				map= UtilsDAO.deleteEnumValueAndEnumSonValue(AT,enumValue,importer.getUserId());
				if(!A3DUtils.mapNotNullOrEmpty(map)) {
					addLog(new IntegrationLineLog("DELETE VALUE", "La valeur d'énumération suivante, ainsi que les possibles valeurs énumérés descendantes, ont été supprimées : "+ value, IntegrationLineLog.LOG, null, null));
				}
			}
			if(actionEnum.equals("mise à jour")) {
				map= UtilsDAO.changeEnumValue(AT,enumValue,newValue,importer.getUserId());
				// The change is logged before its result is checked; treatEnumChange runs only
				// when the update returned no errors.
				addLog(new IntegrationLineLog("CHANGE VALUE", "La valeur d'énumération "+ value+" a maintenant pour valeur " + newValue, IntegrationLineLog.LOG, null, null));
				if(!A3DUtils.mapNotNullOrEmpty(map)) {
					UtilsDAO.treatEnumChange(this,importer.getUserId());
				}
			}
			// Each error code gets its own log line, numbered by i from 0; code "0" prints a
			// timestamp instead of the map's details.
			if(A3DUtils.mapNotNullOrEmpty(map)) {
				String errorCode;
				int i=0;
				for(Iterator<String> it= map.keySet().iterator(); it.hasNext();) {
					errorCode= it.next();
					if(errorCode.equals("0")) {
						String sDate = "";
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
						sDate = sdf.format(new Date());
						addLog(new IntegrationLineLog("", "Le programme a rencontré des erreurs pendant le traitement de cette valeur d'énumération."+ "Date : "+ sDate+" erreur : "+UtilsDAO.getErrorLibel(errorCode), IntegrationLineLog.ERROR, i++, null, null));
					}
					else {
						addLog(new IntegrationLineLog("", "Le programme a rencontré des erreurs pendant le traitement de cette valeur d'énumération. : "+ UtilsDAO.getErrorLibel(errorCode)+" : "+map.get(errorCode).toString(), IntegrationLineLog.ERROR, i++, null, null));
					}
				}
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Returns true on the first error log; called after initNode so validation errors stop
	 * treatNode.
	 */
	protected boolean hasDetectedError() {
		for(IntegrationLineLog log : getLogList()) {
			if(log.isError())
				return true;
		}
		return false;
	}
	
	@Override
	public String makeLocation() {
		// With ATName "Color", value "Red" and no newValue, a father that has its own father gives
		// "<father location> / Color=Red"; a father without one gives "APPLICATION / Color=Red".
		String result= ATName+"="+((newValue!= null)?newValue:value);
		if(fatherNode!= null) {
			if(fatherNode.getFatherNode()!= null) {
				result= fatherNode.makeLocation() +" "+ "/" + " " +result;
			}
			else {
				result= "APPLICATION / " +result;
			}
		}
		return result;
	}
	
	@Override
	public void manageLog() {
		// Reports the enumeration action as the node status before the parent writes the log; it
		// is null after a same-value update.
		statusForLog= actionEnum;
		super.manageLog();
	}
	
	@Override
	public int getPrimaryAction() {
		// Maps the keywords to 1 for add, 2 for update, 3 for either delete and 0 for anything
		// else; actionEnum must be non-null here.
		if(actionEnum.equals("ajouter"))
			return 1;
		if(actionEnum.equals("mise à jour"))
			return 2;
		if(actionEnum.equals("supprimer") || actionEnum.equals("supprimer+contenu"))
			return 3;
		return 0;
	}
	
	@Override
	public String getAction() {
		return actionEnum;
	}

	@Override
	public boolean haveHierarchieDelete() {
		return hierarchieDelete;
	}

}

package net.torlatix.gtp2.rights;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.torlatix.bdc.datautils.A3DKnowledgeUserDataFactory;
import net.torlatix.bdc.interfaces.IA3DBdcAdviser;
import net.torlatix.bdc.objects.ObjActionRealIdsCont;
import net.torlatix.bdc.objects.base.ObjAction;
import net.torlatix.gtp2.interfaces.IGTPInterfaceRightsManager;
import net.torlatix.gtp2.interfaces.core.IGTPCoreAnnotationClassType;
import net.torlatix.gtp2.interfaces.nodes.IGTPAttributeTypeNode;
import net.torlatix.gtp2.interfaces.nodes.IGTPObjectTypeNode;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.objects.report.IGTPEReport;
import net.torlatix.gtp2.interfaces.objects.request.IGTPRequest;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;

import org.apache.log4j.Logger;

/**
 * Gestion des droits des utilisateurs Permet de connaitre les boutons qu'un
 * utilisateur peut interroger
 * 
 */
public class GTPInterfaceActionManagerRight extends GTPInterfaceActionManager {
	private static final Logger logger = Logger.getLogger(GTPInterfaceActionManagerRight.class);

	/**
	 * Filter name passed to the knowledge base adviser for every rights query in this class.
	 */
	private static final String tableKey = "BDC_SPECIAL_KEYS";
	public static final int GTP_MODE = 0;
	public static final int REPORTING_MODE = 1;

	private Set<String> defaultKeys = null;

	private Set<String> workspaceKeys = null;

	private Set<String> viewTypeKeys = null;

	private Set<String> viewKeys = null;

	private Set<String> attributeTypeKeys = null;

	private Set<String> objectTypeKeys = null;


	private Set<String> requestKeys = null;


	private Set<String> reportKeys = null;


	protected GTPInterfaceActionManagerRight() {

	}

	/**
	 * Fournir une instance du gestionnaire des droits IHM sur GTP
	 * @return Une instance du gestionnaire des droits IHM sur GTP
	 */
	public static IGTPInterfaceRightsManager getGTPInterfaceActionManager() {
		if (pIRM == null) {
			pIRM = new GTPInterfaceActionManagerRight();
		}
		return pIRM;
	}
	
	/**
	 * Hides the parent's field, so this getter and the parent's getter each hold a separate
	 * instance.
	 */
	protected static IGTPInterfaceRightsManager pIRM = null;
	
	/**
	 * Cloning is refused so the single instance cannot be duplicated.
	 */
	public Object clone() throws CloneNotSupportedException {
		logger.fatal("Tentative de contournement mémoire pour appropriation du GTPInterfaceActionManagerRight. Contactez l'administrateur");
		throw new CloneNotSupportedException();
	}
	
	/**
	 * Fournir une instance concrète du connecteur à la base de connaissance
	 * @return Une instance concrète implémentant l'interface du connecteur à la base de connaissance
	 */
	protected IA3DBdcAdviser getBDCAdviser() {
		return A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser();
	}


	/******* RIGHT KEYS ***************/
	/**
	 * Valeurs par défaut des clés
	 */
	protected Set<String> getDefaultKeys() {
		if (defaultKeys == null) {
			defaultKeys = new HashSet<String>();
			defaultKeys.add("ALL_OPEN");
		}
		return defaultKeys;
	}

	
	/**
	 * Fournir l'ensemble des clés liées aux actions sur les elements de l'espace de travail
	 */
	protected Set<String> getGtpWorkspaceKeys() {
		// Shared with getReportingWorkspaceKeys; getWorkspaceKeys clears it before each call so
		// the two modes never reuse each other's set.
		if (workspaceKeys == null) {
			workspaceKeys = new HashSet<String>();
			workspaceKeys.add("ALL_VALIDATE");
			workspaceKeys.add("GTP_OBJ_DEL");
			workspaceKeys.add("GTP_OBJ_NEW");
			workspaceKeys.add("GTP_OBJ_LNK");
			workspaceKeys.add("GTP_OBJ_ACT");
			workspaceKeys.add("GTP_OBJ_ACT_REC");
			workspaceKeys.add("GTP_OBJ_ARCH");
			workspaceKeys.add("GTP_OBJ_ARCH_REC");
			workspaceKeys.add("GTP_OBJ_DEL_REC");
			workspaceKeys.add("GTP_OBJ_ULNK");
			workspaceKeys.add("GTP_VIEW_DISPLAY_GANTT");
			workspaceKeys.add("GTP_ATTRIBUTE_EDIT");
			workspaceKeys.add("GTP_VIEW_EDIT");
			workspaceKeys.add("GTP_IFC");
			workspaceKeys.add("GTP_DWG");
			workspaceKeys.add("GTP_DGN");
			workspaceKeys.add("GTP_DXF");
			workspaceKeys.add("GTP_EXCEL");
			workspaceKeys.add("ENGINE_DISPLAY");
			workspaceKeys.add("GTP_VIEW_NEW");
			workspaceKeys.add("GTP_VIEW_DEL");
			workspaceKeys.add("GTP_VIEW_TOGGLE_ARCHIVES");
			workspaceKeys.add("GTP_OBJ_PICTO");
			workspaceKeys.add("GTP_CHOOSE_NOTIF");
		}
		return workspaceKeys;
	}

	/**
	 * Fournir l'ensemble des clés liées aux actions sur les editions (requetes et e-prints)
	 */
	protected Set<String> getReportingWorkspaceKeys() {
		// Uses the same cache field as getGtpWorkspaceKeys; called directly after a GTP-mode call,
		// it returns the GTP keys.
		if (workspaceKeys == null) {
			workspaceKeys = new HashSet<String>();
			workspaceKeys.add("REP_EREP_NEW");
			workspaceKeys.add("REP_REQ_NEW");
			workspaceKeys.add("REP_EREP_EDIT");
			workspaceKeys.add("REP_REQ_EDIT");
			workspaceKeys.add("REP_REQ_DEL");
			workspaceKeys.add("REP_EREP_DEL");
		}
		return workspaceKeys;
	}

	/**
	 * Fournir l'ensemble des clés de l'espace de travail selon le mode ;
	 * le cache est réinitialisé car son contenu dépend du mode
	 */
	@IGTPCoreAnnotationClassType(typeOfData=IGTPWorkspace.class)
	protected Set<String> getWorkspaceKeys(int mode) {
		// Must come before the switch, because both mode-specific builders fill the same field and
		// only build it when it is null.
		workspaceKeys = null;
		switch(mode) {
			case GTP_MODE: return getGtpWorkspaceKeys();
			case REPORTING_MODE: return getReportingWorkspaceKeys();
			// Any unknown mode gets only "ALL_OPEN".
			default: return getDefaultKeys();
		}
	}

	/**
	 * Fournir l'ensemble des clés liées aux actions d'édition des types de vue
	 */
	@IGTPCoreAnnotationClassType(typeOfData = IGTPViewType.class)
	protected Set<String> getViewTypeKeys() {
		if (viewTypeKeys == null) {
			viewTypeKeys = new HashSet<String>();
			viewTypeKeys.add("ALL_VALIDATE");
			viewTypeKeys.add("GTP_OBJ_DEL");
			viewTypeKeys.add("GTP_OBJ_NEW");
			viewTypeKeys.add("GTP_OBJ_LNK");
			viewTypeKeys.add("GTP_OBJ_ACT");
			viewTypeKeys.add("GTP_OBJ_ACT_REC");
			viewTypeKeys.add("GTP_OBJ_ARCH");
			viewTypeKeys.add("GTP_OBJ_ARCH_REC");
			viewTypeKeys.add("GTP_OBJ_DEL_REC");
			viewTypeKeys.add("GTP_OBJ_ULNK");
			viewTypeKeys.add("GTP_VIEW_DISPLAY_GANTT");
			viewTypeKeys.add("GTP_ATTRIBUTE_EDIT");
			viewTypeKeys.add("GTP_VIEW_EDIT");
			viewTypeKeys.add("GTP_IFC");
			viewTypeKeys.add("GTP_DWG");
			viewTypeKeys.add("GTP_DGN");
			viewTypeKeys.add("GTP_DXF");
			viewTypeKeys.add("GTP_EXCEL");
			viewTypeKeys.add("ENGINE_DISPLAY");
			viewTypeKeys.add("GTP_VIEW_NEW");
			viewTypeKeys.add("GTP_VIEW_DEL");
			viewTypeKeys.add("GTP_VIEW_TOGGLE_ARCHIVES");
			viewTypeKeys.add("GTP_CHOOSE_NOTIF");
			viewTypeKeys.add("GTP_OBJ_PICTO");
		}
		return viewTypeKeys;
	}

	/**
	 * Fournir l'ensemble des clés liées aux actions d'édition des vues
	 */
	@IGTPCoreAnnotationClassType(typeOfData = IGTPView.class)
	protected Set<String> getViewKeys() {
		if (viewKeys == null) {
			viewKeys = new HashSet<String>();
			viewKeys.add("GTP_VIEW_EDIT");
			viewKeys.add("GTP_IFC");
			viewKeys.add("GTP_DWG");
			viewKeys.add("GTP_DGN");
			viewKeys.add("GTP_DXF");
			viewKeys.add("GTP_EXCEL");
			viewKeys.add("GTP_VIEW_TOGGLE_ARCHIVES");
			viewKeys.add("GTP_VIEW_DISPLAY_GANTT");
			viewKeys.add("GTP_ATTRIBUTE_EDIT");
			viewKeys.add("ALL_VALIDATE");
			viewKeys.add("GTP_OBJ_ACT");
			viewKeys.add("GTP_OBJ_ACT_REC");
			viewKeys.add("GTP_OBJ_ARCH");
			viewKeys.add("GTP_OBJ_ARCH_REC");
			viewKeys.add("GTP_OBJ_LNK");
			viewKeys.add("GTP_OBJ_ULNK");
			viewKeys.add("GTP_OBJ_DEL");
			viewKeys.add("GTP_OBJ_NEW");
			viewKeys.add("GTP_OBJ_DEL_REC");
			viewKeys.add("GTP_VIEW_DEL");
			viewKeys.add("GTP_CHOOSE_NOTIF");
			viewKeys.add("GTP_OBJ_PICTO");
		}
		return viewKeys;
	}

	/**
	 * Fournir l'ensemble des clés liées aux actions d'édition des types d'objet
	 */
	@IGTPCoreAnnotationClassType(typeOfData = IGTPObjectType.class)
	protected Set<String> getObjectTypeKeys() {
		if (objectTypeKeys == null) {
			objectTypeKeys = new HashSet<String>();
			objectTypeKeys.add("GTP_OBJ_DEL");
			objectTypeKeys.add("GTP_OBJ_NEW");
			objectTypeKeys.add("GTP_OBJ_LNK");
			objectTypeKeys.add("GTP_OBJ_ACT");
			objectTypeKeys.add("GTP_OBJ_ACT_REC");
			objectTypeKeys.add("GTP_OBJ_ARCH");
			objectTypeKeys.add("GTP_OBJ_ARCH_REC");
			objectTypeKeys.add("GTP_OBJ_DEL_REC");
			objectTypeKeys.add("GTP_OBJ_ULNK");
			objectTypeKeys.add("ALL_VALIDATE");
			objectTypeKeys.add("GTP_VIEW_DISPLAY_GANTT");
			objectTypeKeys.add("GTP_IFC");
			objectTypeKeys.add("GTP_DWG");
			objectTypeKeys.add("GTP_DGN");
			objectTypeKeys.add("GTP_DXF");
			objectTypeKeys.add("GTP_EXCEL");
			objectTypeKeys.add("ENGINE_DISPLAY");
			objectTypeKeys.add("GTP_OBJ_PICTO");
			objectTypeKeys.add("GTP_ATTRIBUTE_EDIT");
			objectTypeKeys.add("GTP_CHOOSE_NOTIF");
		}
		return objectTypeKeys;
	}

	/**
	 * Nodes of object types share the object type key set.
	 */
	@IGTPCoreAnnotationClassType(typeOfData = IGTPObjectTypeNode.class)
	protected Set<String> getObjectTypeNodeKeys() {
		return getObjectTypeKeys();
	}

	/**
	 * Fournir l'ensemble des clés liées aux actions d'édition des types d'attributs
	 */
	@IGTPCoreAnnotationClassType(typeOfData = IGTPAttributeType.class)
	protected Set<String> getAttributeTypeKeys() {
		if (attributeTypeKeys == null) {
			attributeTypeKeys = new HashSet<String>();
			attributeTypeKeys.add("GTP_ATTRIBUTE_EDIT");
		}
		return attributeTypeKeys;
	}

	/**
	 * Nodes of attribute types share the attribute type key set.
	 */
	@IGTPCoreAnnotationClassType(typeOfData = IGTPAttributeTypeNode.class)
	protected Set<String> getAttributeTypeNodeKeys() {
		return getAttributeTypeKeys();
	}


	/******* REPORTING RIGHTS ***************/

	/**
	 * Fournir l'ensemble des clés liées aux actions d'édition des requêtes
	 */
	@IGTPCoreAnnotationClassType(typeOfData = IGTPRequest.class)
	protected Set<String> getRequestKeys() {
		if (requestKeys == null) {
			requestKeys = new HashSet<String>();
			requestKeys.add("REP_REQ_EDIT");
			requestKeys.add("REP_REQ_DEL");
		}
		return requestKeys;
	}

	/**
	 * Fournir l'ensemble des clés liées aux actions d'édition des pages d'éditions (e-prints)
	 */
	@IGTPCoreAnnotationClassType(typeOfData = IGTPEReport.class)
	protected Set<String> getReportKeys() {
		if (reportKeys == null) {
			reportKeys = new HashSet<String>();
			reportKeys.add("REP_EREP_EDIT");
			reportKeys.add("REP_EREP_DEL");
		}
		return reportKeys;
	}

	/**
	 * Keeps only the user's authorised actions whose real id is in ensKeys. With a null set it
	 * falls back to the full list of authorised actions for the current user.
	 */
	private List<ObjAction> rightsKeysToLstActions(Set<String> ensKeys, int userId) {
		if(ensKeys != null) {
			List<ObjAction> fltActions = new ArrayList<ObjAction>();
			// The adviser's result is iterated before its null check, so it must not be null here.
			Set<ObjActionRealIdsCont> setCtn = getBDCAdviser().getObjectsInfosWithFilteredActions(null, tableKey, true, userId);
			for(ObjActionRealIdsCont ctn : setCtn) {
				if(ensKeys.contains(ctn.getActionRealId())) {
					fltActions.add(ctn.getAction());
				}
			}
			// The adviser's set is emptied after filtering; the returned list holds the actions
			// themselves.
			if (setCtn != null)
				setCtn.clear();
			return fltActions;
		} else {
			return getLstActions();
		}
		
	}


	/******* METHODS ***************/
	/**
	 * Fournir la liste des actions de l'utilisateur courant sur GTP
	 * @return Liste des actions autorisées pour l'utilisateur courant
	 */
	public List<ObjAction> getLstActions() {
		// Récupérer la liste des actions autorisées
		return new ArrayList<ObjAction>(getBDCAdviser().getListOfAuthorisedActionsWithFilter(tableKey));
	}


	@SuppressWarnings("rawtypes")
	public List<ObjAction> getLstActions(Class<?> interfGtp, int userId) {
		List<ObjAction> fltActions = null;
		try {
			// Récupérer le set de clés (la méthode qui contient l'annotation correspondant au type fourni)
			Set<String> ensKeys = null;
			// Only methods declared directly in the runtime class are scanned, so a subclass must
			// redeclare annotated methods for them to be found.
			Method[] ensMeth = getClass().getDeclaredMethods();
			IGTPCoreAnnotationClassType currAnnot = null;
			for(Method currMeth : ensMeth) {
				currAnnot = currMeth.getAnnotation(IGTPCoreAnnotationClassType.class);
				// The first method whose annotation type equals interfGtp wins; the match is
				// exact, with no check on subtypes.
				if((currAnnot != null) && currAnnot.typeOfData().equals(interfGtp)) {
					// Annotated methods must take no argument; getWorkspaceKeys takes the mode, so
					// invoking it here throws and the catch returns null.
					ensKeys = (Set<String>) currMeth.invoke(this);
					break;
				}
			}
			
			// When no method matches, ensKeys is null and every authorised action is returned.
			fltActions = rightsKeysToLstActions(ensKeys, userId);
		} catch(Exception e) {
			logger.error(e);
			e.printStackTrace();
		}
		// Returns null when the lookup or the adviser call throws.
		return fltActions;
	}
	
	public List<ObjAction> getLstActions(Class<?> interfGtp, int mode, int userId) {
		// Only the workspace depends on the mode; every other type is resolved by annotation.
		if (!interfGtp.equals(IGTPWorkspace.class)) {
			return getLstActions(interfGtp, userId);
		}
		List<ObjAction> fltActions = null;
		Set<String> ensKeys = getWorkspaceKeys(mode);
		
		fltActions = rightsKeysToLstActions(ensKeys, userId);
		return fltActions;
	}

	/**
	 * Fournir la liste des actions de l'utilisateur courant sur GTP
	 * @return Liste des actions autorisées pour l'utilisateur courant
	 */
	public Collection<String> getUIActions() {
		// Récupérer la liste des actions autorisées
		return getBDCAdviser().getObjectsIdsFromFilteredActions(tableKey, true);
	}

	/**
	 * Fournir la liste des actions de l'utilisateur courant sur GTP
	 * @param interfGtp type d'interface GTP associé à la liste à retourner
	 * @return Liste des actions autorisées pour l'utilisateur courant
	 */
	@SuppressWarnings("rawtypes")
	public List<String> getUIActions(Class<?> interfGtp) {
		List<String> keys = new ArrayList<String>();
		try {
			// Récupérer le set de clés (la méthode qui contient l'annotation correspondant au type fourni)
			Set<String> ensKeys = null;
			// Same lookup as in getLstActions, limited to methods declared in the runtime class.
			Method[] ensMeth = getClass().getDeclaredMethods();
			IGTPCoreAnnotationClassType currAnnot = null;
			for(Method currMeth : ensMeth) {
				currAnnot = currMeth.getAnnotation(IGTPCoreAnnotationClassType.class);
				if((currAnnot != null) && currAnnot.typeOfData().equals(interfGtp)) {
					ensKeys = (Set<String>) currMeth.invoke(this);
					break;
				}
			}

			// The result keeps the adviser's order, restricted to the keys of the matched set.
			Collection<String> orgkeys = getUIActions();
			for (String cKey : orgkeys) {
				// When no annotated method matches, ensKeys is null, the exception is caught and
				// null is returned.
				if (ensKeys.contains(cKey)) {
					keys.add(cKey);
				}
			}
		} catch(Exception e) {
			logger.error(e);
			e.printStackTrace();
			return null;
		}
		return keys;
	}


	/**
	 * Tester si l'utilisateur courant a le droit d'effectuer une action particulière
	 * @param actionKey Clé de l'action à tester
	 * @return true si l'action est autorisée, false sinon
	 */
	public boolean isAllowed(String actionKey) {
		// Récupérer la liste des actions autorisées
		Collection<String> ensActAut = getBDCAdviser().getObjectsIdsFromFilteredActions(tableKey, true);
		// Queries the adviser on every call; nothing is cached.
		return ensActAut.contains(actionKey);
	}


}

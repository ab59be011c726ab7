/*
 * Acts as the single entry point to a knowledge store: a lazily created singleton that forwards
 * lookups, creations, removals and context updates to an IA3DCoreFactory connector obtained when
 * it is built, adding the current user data from A3DKnowledgeUserDataFactory where the core needs
 * it. Registered and server-transaction creations also record the input action in the
 * A3DDerivedObjectsCore store. For user, company and profile tables, registered creations build a
 * small DOM parameter document describing the new action and pass it to the core's rule
 * evaluation. The protected rights helpers pick the group action that matches an object type from
 * a set of rights containers, fetch or create the user's standard context for the object, and
 * write positive or negative actions into it. Callers obtain the instance through
 * getA3DKnowledgeFactory, and clone always throws.
 */
package net.torlatix.bdc.datautils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import javax.xml.parsers.DocumentBuilderFactory;

import net.torlatix.bdc.core.A3DKnowledgeCore;
import net.torlatix.bdc.interfaces.core.IA3DCoreFactory;
import net.torlatix.bdc.objects.ObjActionRealIdsCont;
import net.torlatix.bdc.objects.ObjSearchContextInfos;
import net.torlatix.bdc.objects.base.ObjAction;
import net.torlatix.bdc.objects.base.ObjContext;
import net.torlatix.bdc.objects.base.ObjElementContextuel;
import net.torlatix.bdc.objects.derived.BDCCompany;
import net.torlatix.bdc.objects.derived.BDCProfil;
import net.torlatix.bdc.objects.derived.BDCUser;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.lang.Resources;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class A3DKnowledgeFactory {
	private static final Logger logger = Logger.getLogger(A3DKnowledgeFactory.class);
	/**
	 * Separator placed between otherInfo and name by the three-argument generateBDCName. For
	 * example, tag T, otherInfo O and name N give the prefix followed by " T O::N".
	 */
	private static final String NAME_SEP = "::";
	/**
	 * Names used in the parameter document built by createLegacyParamDocument: admids and
	 * premadectx are child elements of the root, while type, lognvid and simulation are attributes
	 * of the action element.
	 */
	private static final String CST_BDC_ADMIN_IDS = "admids";
	private static final String CST_BDC_PREMADECTX = "premadectx";
	private static final String CST_BDC_NV_LOGOBJ_ID = "lognvid";
	private static final String CST_BDC_BALISE_TYPE = "type";
	private static final String CST_BDC_SIMULATION = "simulation";
	/**
	 * Singleton de connaissances
	 */
	private static A3DKnowledgeFactory pA3DknDM = null;
	/**
	 * Factory de connaissances via l'interface
	 */
	private IA3DCoreFactory myA3DKnowledgeFactory;
	
	/**
	 * Store for derived objects; insertDerivedObject is called on it after each successful
	 * registered creation that takes preMadeContext and after each successful server-transaction
	 * creation.
	 */
	private A3DDerivedObjectsCore derCore;
	/**
	 * Constructeur par défaut privé
	 */
	@SuppressWarnings("deprecation")
	private A3DKnowledgeFactory() {
		super();
		// Both collaborators are resolved once here, and the connector request passes this
		// instance to the knowledge core. An exception is only logged, so the object is still
		// built and any field not yet assigned stays null for every later delegating call.
		try {
			derCore = A3DDerivedObjectsCore.getA3DDerivedObjectsCore();
			this.myA3DKnowledgeFactory = A3DKnowledgeCore.getA3DKnowledgeDatabaseObject().factoryConnectorRequest(this);
		} catch (Exception e) {
			logger.fatal(e);
		}
	}
	/**
	 * Méthode de retour du singleton de connaissances
	 * 
	 * @return
	 */
	public static A3DKnowledgeFactory getA3DKnowledgeFactory() {
		// The instance is created on the first call and reused afterwards; with a private
		// constructor and a throwing clone, this method is the way to reach the object.
		if (pA3DknDM == null) {
			pA3DknDM = new A3DKnowledgeFactory();
		}
		return pA3DknDM;
	}
	
	/**
	 * Refuses copies so that only the singleton exists: it logs a fatal message and always throws
	 * CloneNotSupportedException.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		logger.fatal("Tentative de contournement mémoire pour appropriation du gestionnaire de données connaissances. Contactez l'administrateur");
		throw new CloneNotSupportedException();
	}
	
	/**
	 * Joins the localised access-action prefix, the tag and the name with single spaces, so tag T
	 * and name N give the prefix followed by " T N".
	 */
	public static String generateBDCName(String tag, String name) {
		return Resources.getString("net.torlatix.bdc.datautils.A3DKnowledgeFactory.accesAction") + " " + tag + " " + name;
	}
	
	/**
	 * Same layout as generateBDCName, built from the HTML prefix resource key instead.
	 */
	public static String generateHtmlBDCName(String tag, String name) {
		return Resources.getString("net.torlatix.bdc.datautils.A3DKnowledgeFactory.accesHtmlAction") + " " + tag + " " + name;
	}
	
	public static String generateBDCName(String tag, String name, String otherInfo) {
		return Resources.getString("net.torlatix.bdc.datautils.A3DKnowledgeFactory.accesAction") + " " + tag + " " + otherInfo + NAME_SEP + name;
	}
	
	/**
	 * Returns the action of the first container whose isMatchingGroup accepts grpFilter, in the
	 * collection's iteration order; an empty collection or no match gives null. The rights helpers
	 * use it to find the group action that stands for a whole object type.
	 */
	protected ObjAction extractGroupOfActionsFromCtn(Collection<ObjActionRealIdsCont> ensCtn, String grpFilter) {
		ObjAction desGrp = null;
		for (ObjActionRealIdsCont currCtn : ensCtn) {
			if (currCtn.isMatchingGroup(grpFilter)) {
				return currCtn.getAction();
			}
		}
		return desGrp;
	}
	
	public String onGetGAD() {
		return this.getMyA3DKnowledgeFactory().onGetGAD();
	}
	
	public String onGetGED() {
		return this.getMyA3DKnowledgeFactory().onGetGED();
	}
	
	public ObjAction getAction(String iD) {
		return this.getMyA3DKnowledgeFactory().getAction(iD);
	}
	
	public ObjElementContextuel getEltCtx(String iD) {
		return this.getMyA3DKnowledgeFactory().getEltCtx(iD);
	}
	
	public ObjContext getContext(String iD) {
		return this.getMyA3DKnowledgeFactory().getContext(iD);
	}
	
	/**
	 * Passes true as the second argument to the core method, whereas getUserGroupStandardContext
	 * passes false to the same method with the same collection.
	 */
	public Collection<ObjSearchContextInfos> getUserWideStandardContextsFromElts(Collection<ObjSearchContextInfos> lstCtn) {
		return this.getMyA3DKnowledgeFactory().getFilteredContextsForUser(lstCtn, true);
	}
	
	/**
	 * creationIfNone and insertInDB are forwarded unchanged; the protected rights helpers call
	 * this with true and false, and giveOrRemoveObjectAccess passes true only when it has actions
	 * to write.
	 */
	public ObjContext getUserStandardContext(ObjElementContextuel userElt, String tableFilter,
			boolean creationIfNone, boolean insertInDB) {
		return this.getMyA3DKnowledgeFactory().getFilteredContextForUser(userElt, tableFilter, creationIfNone, insertInDB);
	}
	
	public Collection<ObjSearchContextInfos> getUserGroupStandardContext(Collection<ObjSearchContextInfos> lstCtn) {
		return this.getMyA3DKnowledgeFactory().getFilteredContextsForUser(lstCtn, false);
	}
	
	/**
	 * Resolves the user's associated element before calling the core, so a null user throws before
	 * the core is reached.
	 */
	public ObjContext getUserStandardContext(ObjAction user, String tableFilter,
			boolean creationIfNone, boolean insertInDB) {
		return this.getMyA3DKnowledgeFactory().getFilteredContextForUser(user.getAssociatedElement(), tableFilter, creationIfNone, insertInDB);
	}
	
	/**
	 * Variant that also hands the core a collection of elements; the preMadeContext overloads of
	 * the rights helpers go through it.
	 */
	public ObjContext getUserStandardContext(ObjElementContextuel userElt, Collection<ObjElementContextuel> elts, String tableFilter,
			boolean creationIfNone, boolean insertInDB) {
		return this.getMyA3DKnowledgeFactory().getFilteredContextForUser(userElt, elts, tableFilter, creationIfNone, insertInDB);
	}
	
	public ObjContext getUserStandardContext(ObjAction user, Collection<ObjElementContextuel> elts, String tableFilter,
			boolean creationIfNone, boolean insertInDB) {
		return this.getMyA3DKnowledgeFactory().getFilteredContextForUser(user.getAssociatedElement(), elts, tableFilter, creationIfNone, insertInDB);
	}
	
	/**
	 * The core receives the current single user data from A3DKnowledgeUserDataFactory along with
	 * the name and parent; the creation methods below fetch it the same way on each call.
	 */
	public ObjAction createActionInParentGroup(String name, ObjAction parentAction) {
		return this.getMyA3DKnowledgeFactory().generateNewActionObject(A3DKnowledgeUserDataFactory.getInstance().getSingleUserData(), name, parentAction);
	}
	
	/**
	 * Returns null without calling the core when A3DStringUtils.stringNotNullOrEmpty rejects
	 * objectID; the same guard comes before the core call in each creation method that takes an
	 * objectID.
	 */
	public ObjAction createRightsLinkedToObject(String name, String groupTableFilter, String objectID) {
		return (A3DStringUtils.stringNotNullOrEmpty(objectID)?this.getMyA3DKnowledgeFactory().generateNewActionObject(A3DKnowledgeUserDataFactory.getInstance().getSingleUserData(), name, groupTableFilter, objectID):null);
	}
	
	/**
	 * Passes true as the last core argument, where createBdcDataFromServerTransaction passes
	 * false. Unlike the overload that takes preMadeContext, this one records no derived object and
	 * runs no rule check.
	 */
	public ObjAction createRegistredRightsLinkedToObject(ObjAction nouvObjAction, String groupTableFilter, String objectID) {
		return (A3DStringUtils.stringNotNullOrEmpty(objectID)?this.getMyA3DKnowledgeFactory().generateNewActionObject(A3DKnowledgeUserDataFactory.getInstance().getSingleUserData(), nouvObjAction, groupTableFilter, objectID, true):null);
	}
	
	public ObjAction createWorkspaceRegistredRightsLinkedToObject(ObjAction nouvObjAction, String groupTableFilter, String objectID, ObjAction workspaceAction) {
		// The workspace's associated element becomes the only extra element; a null workspace
		// gives an empty list rather than null, so the core always receives a collection.
		Collection<ObjElementContextuel> lstElts = new ArrayList<ObjElementContextuel>();
		if (workspaceAction != null) {
			lstElts.add(workspaceAction.getAssociatedElement());
		}
		return (A3DStringUtils.stringNotNullOrEmpty(objectID)?this.getMyA3DKnowledgeFactory().generateNewActionObject(A3DKnowledgeUserDataFactory.getInstance().getSingleUserData(), nouvObjAction, groupTableFilter, objectID, lstElts):null);
	}
	
	/**
	 * Forwards the caller's element collection unchanged as the extra elements for the new
	 * object's context.
	 */
	public ObjAction createWorkspaceRegistredRightsLinkedToObject(ObjAction nouvObjAction, String groupTableFilter, String objectID, Collection<ObjElementContextuel> extraEltsToCtx) {
		return (A3DStringUtils.stringNotNullOrEmpty(objectID)?this.getMyA3DKnowledgeFactory().generateNewActionObject(A3DKnowledgeUserDataFactory.getInstance().getSingleUserData(), nouvObjAction, groupTableFilter, objectID, extraEltsToCtx):null);
	}
	
	/**
	 * Creates through the core with the last flag true, then on success records nouvObjAction (the
	 * input, not the returned object) in the derived-object store. For the table filters A3D_USER,
	 * A3D_COMPANY and A3D_PROFILE, matched by exact equality, it also builds the parameter
	 * document with preMadeContext and runs the core's createLegacyRules; the NodeList this
	 * returns is not kept. The user data is fetched once and used for both steps.
	 */
	public ObjAction createRegistredRightsLinkedToObject(ObjAction nouvObjAction, Collection<ObjElementContextuel> preMadeContext, String groupTableFilter, String objectID) {
		A3DKnowledgeUserData userData = A3DKnowledgeUserDataFactory.getInstance().getSingleUserData();
		ObjAction nObject = (A3DStringUtils.stringNotNullOrEmpty(objectID)?this.getMyA3DKnowledgeFactory().generateNewActionObject(userData, nouvObjAction, groupTableFilter, objectID, true):null);
		// groupTableFilter has equals called on it once creation succeeded, so it must be non-null
		// on that path.
		if (nObject != null) {
			this.getDerCore().insertDerivedObject(nouvObjAction, groupTableFilter);
		}
		/*Contrôle du cas généré */
		if (nObject != null && (groupTableFilter.equals("A3D_USER") || groupTableFilter.equals("A3D_COMPANY") || groupTableFilter.equals("A3D_PROFILE"))) {
			/*Si c'est un utilisateur, une entreprise ou un profil : contrôle des règles de droits*/
			this.checkNewUsrGrpConflictingRules(userData, nObject, null, preMadeContext, false);
		}
		/*Objet résultant de la création*/
		return (nObject);
	}
	
	/**
	 * Contrôle de la création correcte d'une donnée BDC issue d'une transaction
	 * 
	 * @param nouvObjAction
	 * @param preMadeContext
	 * @param groupTableFilter
	 * @param objectID
	 * @return
	 */
	public ObjAction createBdcDataFromServerTransaction(ObjAction nouvObjAction, Collection<ObjElementContextuel> preMadeContext, String groupTableFilter, String objectID) {
		// Same creation path with the last core flag false; the derived object is recorded on
		// success, but no rule check runs, whatever the table.
		ObjAction nObject = (A3DStringUtils.stringNotNullOrEmpty(objectID)?this.getMyA3DKnowledgeFactory().generateNewActionObject(A3DKnowledgeUserDataFactory.getInstance().getSingleUserData(), nouvObjAction, groupTableFilter, objectID, false):null);
		if (nObject != null) {
			this.derCore.insertDerivedObject(nouvObjAction, groupTableFilter);
		}
		return (nObject);
	}
	
	/**
	 * Forwards optionalGroups to the core with the last flag true; it records no derived object
	 * and runs no rule check.
	 */
	public ObjAction createRegistredRightsLinkedToObject(ObjAction nouvObjAction, String groupTableFilter, Collection<ObjAction> optionalGroups, String objectID) {
		return (A3DStringUtils.stringNotNullOrEmpty(objectID)?this.getMyA3DKnowledgeFactory().generateNewActionObject(A3DKnowledgeUserDataFactory.getInstance().getSingleUserData(), nouvObjAction, groupTableFilter, optionalGroups, objectID, true):null);
	}
	
	public ObjAction createRegistredRightsLinkedToObject(ObjAction nouvObjAction, Collection<ObjElementContextuel> extraPositiveElts, Collection<ObjElementContextuel> preMadeContext, String groupTableFilter, Collection<ObjAction> optionalGroups, String objectID) {
		// Same sequence as the preMadeContext overload above, but optionalGroups reach the core
		// and extraPositiveElts join the positive IDs in the parameter document. The user data is
		// fetched again for the rule check rather than reused.
		ObjAction nObject = (A3DStringUtils.stringNotNullOrEmpty(objectID)?this.getMyA3DKnowledgeFactory().generateNewActionObject(A3DKnowledgeUserDataFactory.getInstance().getSingleUserData(), nouvObjAction, groupTableFilter, optionalGroups, objectID, true):null);
		if (nObject != null) {
			this.getDerCore().insertDerivedObject(nouvObjAction, groupTableFilter);
		}
		/*Contrôle du cas généré */
		if (nObject != null && (groupTableFilter.equals("A3D_USER") || groupTableFilter.equals("A3D_COMPANY") || groupTableFilter.equals("A3D_PROFILE"))) {
			/*Si c'est un utilisateur, une entreprise ou un profil : contrôle des règles de droits*/
			this.checkNewUsrGrpConflictingRules(A3DKnowledgeUserDataFactory.getInstance().getSingleUserData(), nObject, extraPositiveElts, preMadeContext, false);
		}
		/*Objet résultant de la création*/
		return (nObject);
	}
	
	/**
	 * Contrôle de la création correcte d'une donnée BDC issue d'une transaction
	 * 
	 * @param nouvObjAction
	 * @param extraPositiveElts
	 * @param preMadeContext 
	 * @param groupTableFilter
	 * @param optionalGroups
	 * @param objectID
	 * @return
	 */
	public ObjAction createBdcDataFromServerTransaction(ObjAction nouvObjAction, Collection<ObjElementContextuel> extraPositiveElts, Collection<ObjElementContextuel> preMadeContext, String groupTableFilter, Collection<ObjAction> optionalGroups, String objectID) {
		// Transaction counterpart of the previous method: the last flag is false, the derived
		// object is recorded on success and no rule check runs; of the element collections, none
		// is passed on.
		ObjAction nObject = (A3DStringUtils.stringNotNullOrEmpty(objectID)?this.getMyA3DKnowledgeFactory().generateNewActionObject(A3DKnowledgeUserDataFactory.getInstance().getSingleUserData(), nouvObjAction, groupTableFilter, optionalGroups, objectID, false):null);
		if (nObject != null) {
			this.derCore.insertDerivedObject(nouvObjAction, groupTableFilter);
		}
		return (nObject);
	}
	
	public ObjElementContextuel generateNewEltCtxObject(String name, ObjElementContextuel parentElt) {
		return(this.getMyA3DKnowledgeFactory().generateNewEltCtxObject(name, parentElt));
	}
	
	public ObjContext generateNewContextObject(String name) {
		return(this.getMyA3DKnowledgeFactory().generateNewContextObject(name));
	}
	
	/**
	 * Fixes the table filter to A3D_USER, so only user objects are moved through this entry.
	 */
	public boolean moveBdcUserIntoNewOptionalGroup(ObjAction movedUsr, ObjAction nGroup) {
		return this.getMyA3DKnowledgeFactory().moveBdcObjectIntoNewOptionalGroup(movedUsr, nGroup, "A3D_USER");
	}
	
	public void removeAnAction(ObjAction objectToDel) {
		this.getMyA3DKnowledgeFactory().removeAnAction(objectToDel);
	}
	
	public void removeActionWithElement(ObjAction objectToDel) {
		// Calls the same core removeAnAction as removeAnAction; likewise,
		// removeActionsWithElements and removeSomeObjActions both call removeSomeActions.
		this.getMyA3DKnowledgeFactory().removeAnAction(objectToDel);
	}
	
	public void removeActionsWithElements(Collection<ObjAction> objectsToDel) {
		this.getMyA3DKnowledgeFactory().removeSomeActions(objectsToDel);
	}
	
	public void removeAnEltCtx(ObjElementContextuel objectToDel) {
		this.getMyA3DKnowledgeFactory().removeAnEltCtx(objectToDel);
	}
	
	public void removeAContext(ObjContext objToDel) {
		this.getMyA3DKnowledgeFactory().removeAContext(objToDel);
	}
	
	public void removeSomeEltCtx(Collection<ObjElementContextuel> elements) {
		this.getMyA3DKnowledgeFactory().removeSomeEltCtx(elements);
	}
	
	public void removeSomeObjActions(Collection<ObjAction> lstActions) {
		this.getMyA3DKnowledgeFactory().removeSomeActions(lstActions);
	}
	
	public void updateContextAction(ObjContext contexte, Collection<ObjAction> actionsPos, Collection<ObjAction> actionsMns) {
		// The rights helpers put the group action in actionsPos to grant and in actionsMns to
		// revoke, passing null for the side they leave untouched.
		this.getMyA3DKnowledgeFactory().updateContextAction(contexte, actionsPos, actionsMns);
	}

	/**
	 * Each key is refreshed with updateSelfContent(2), then checked against administrator
	 * restrictions with its element collection as extra positive elements. Only the NodeList from
	 * the last entry visited is returned; an empty map returns null, and an entry whose table is
	 * not a user, company or profile yields null itself.
	 */
	public NodeList linkActionWithProfiles(Map<ObjAction, Collection<ObjElementContextuel>> lstUpAct) {
		NodeList res = null;
		for (Map.Entry<ObjAction, Collection<ObjElementContextuel>> cEntry : lstUpAct.entrySet()) {
			cEntry.getKey().updateSelfContent(2);
			res = this.checkRightsWithAdministratorRestrictions(A3DKnowledgeUserDataFactory.getInstance().getSingleUserData(), cEntry.getKey(), cEntry.getValue());
		}
		return (res);
	}
	
	/**
	 * Builds a ROOT element holding admids (the user's group element IDs), premadectx when given,
	 * and an action element carrying ACT_NUM_ID, the associated element ID, type, lognvid, the
	 * simulation flag and the positive IDs joined by A3DUtils.collectionToString. Any exception is
	 * logged and null is returned, and that null is then passed on to the core's rule methods.
	 */
	private Document createLegacyParamDocument(A3DKnowledgeUserData userData, ObjAction selAct, Collection<ObjElementContextuel> extraPosElts, Collection<ObjElementContextuel> preMadeContext, boolean simulation) {
		try {
			Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			
			Node rootNode = document.createElement("root".toUpperCase());
			Set<String> ctxIds = new HashSet<String>();
			// The IDs come from the keys of the user's group element map and are gathered in a
			// set, so each ID appears once in admids.
			for (Map.Entry<ObjElementContextuel, String> cEntry: userData.getUserGroupEltIds().entrySet()) {
				ctxIds.add(cEntry.getKey().getGenericItemId());
			}
			Node adminIdsNode = document.createElement(CST_BDC_ADMIN_IDS);
			adminIdsNode.setTextContent(A3DUtils.collectionToString(ctxIds));
			rootNode.appendChild(adminIdsNode);
			// premadectx is written only when a preMadeContext is supplied, so documents built for
			// checkRightsWithAdministratorRestrictions and for simulation never contain it.
			if (preMadeContext != null) {
				Node preMadeIdsNode = document.createElement(CST_BDC_PREMADECTX);
				Set<String> eltIds = new HashSet<String>();
				for (ObjElementContextuel cElt : preMadeContext) {
					eltIds.add(cElt.getGenericItemId());
				}
				preMadeIdsNode.setTextContent((preMadeContext != null?A3DUtils.collectionToString(eltIds):""));
				rootNode.appendChild(preMadeIdsNode);
			}
			Element actionNode = document.createElement("action");
			actionNode.setAttribute("ACT_NUM_ID", selAct.getGenericItemId());
			if (selAct.getAssociatedElement() != null) {
				actionNode.setAttribute("associe", selAct.getAssociatedElement().getGenericItemId());
				// The associated object is split on dots: the first token becomes type and the
				// second becomes lognvid, so A3D_USER.42 gives type A3D_USER and lognvid 42. With
				// fewer than two tokens, nextToken throws and the method returns null; simulation
				// is only set inside this branch.
				StringTokenizer stTok = new StringTokenizer(selAct.getAssociatedElement().getAssociatedObject(), ".");
				actionNode.setAttribute(CST_BDC_BALISE_TYPE, stTok.nextToken());
				actionNode.setAttribute(CST_BDC_NV_LOGOBJ_ID, stTok.nextToken());
				actionNode.setAttribute(CST_BDC_SIMULATION, (simulation?"1":"0"));
			}
			// Collects the action's own positive element IDs first, then the extra ones, in a list
			// so duplicates are kept; positif is left out when both sources are empty.
			List<String> lstIDs = new ArrayList<String>();
			if (selAct.getAssociatedPositiveElt() != null && !selAct.getAssociatedPositiveElt().isEmpty()) {
				for (ObjElementContextuel cElt : selAct.getAssociatedPositiveElt()) {
					lstIDs.add(cElt.getGenericItemId());
				}
			}
			if (extraPosElts != null && !extraPosElts.isEmpty()) {
				for (ObjElementContextuel cElt : extraPosElts) {
					lstIDs.add(cElt.getGenericItemId());
				}
			}
			if (!lstIDs.isEmpty()) {
				actionNode.setAttribute("positif", A3DUtils.collectionToString(lstIDs));
			}
			rootNode.appendChild(actionNode);
			document.appendChild(rootNode);
			lstIDs.clear();
			return (document);
		} catch (Exception e) {
			logger.error("Erreur dans la génération du XML de vérification des droits hiérarchiques", e);
			return (null);
		}
	}
	
	/**
	 * Builds the parameter document with simulation on and no preMadeContext for the current user,
	 * and returns the core's simulateLegacyRules map unchanged.
	 */
	public Map<String, List<ObjContext>> simulateRightsWithAdministratorRestrictions(ObjAction cObj, Collection<ObjElementContextuel> extraPosElts) {
		Map<String, List<ObjContext>> mapResults = this.getMyA3DKnowledgeFactory().simulateLegacyRules(createLegacyParamDocument(A3DKnowledgeUserDataFactory.getInstance().getSingleUserData(), cObj, extraPosElts, null, true));
		return (mapResults);
	}
	
	/**
	 * Only objects whose associated object starts with A3D_USER, A3D_COMPANY or A3D_PROFILE are
	 * checked, with no preMadeContext and simulation off; any other object, or a null cObj, gives
	 * null. startsWith matches the dotted form that createLegacyParamDocument splits, while the
	 * creation methods compare the table filter for equality.
	 */
	protected NodeList checkRightsWithAdministratorRestrictions(A3DKnowledgeUserData userData, ObjAction cObj, Collection<ObjElementContextuel> extraPosElts) {
		if (cObj == null) {
			return (null);
		}
		// A non-null cObj must have an associated element, because its object name is read without
		// a check.
		String realTbl = cObj.getAssociatedElement().getAssociatedObject();
		if (realTbl.startsWith("A3D_USER") || realTbl.startsWith("A3D_COMPANY") || realTbl.startsWith("A3D_PROFILE")) {
			/*Si c'est un utilisateur, une entreprise ou un profil : les balises ne comportent alors pas premadectx*/
			return this.checkNewUsrGrpConflictingRules(userData, cObj, extraPosElts, null, false);
		}
		return (null);
	}

	/**
	 * Same document build as the simulation path, with simulation taken from the caller, sent to
	 * createLegacyRules instead of simulateLegacyRules.
	 */
	protected NodeList checkNewUsrGrpConflictingRules(A3DKnowledgeUserData userData, ObjAction selAct, Collection<ObjElementContextuel> extraPosElts, Collection<ObjElementContextuel> preMadeContext, boolean simulation) {
		return this.getMyA3DKnowledgeFactory().createLegacyRules(createLegacyParamDocument(userData, selAct, extraPosElts, preMadeContext, simulation));
	}

	/**
	 * Grants the whole type: finds the group action for objectType in globRights, fetches or
	 * creates the user standard context of selAct's element, and adds the group as a positive
	 * action. It returns false when objectType or the action ID is null, when no group matches, or
	 * when anything throws; a null selAct also ends in the catch.
	 */
	protected boolean giveAllRightsType(ObjAction selAct, Collection<ObjActionRealIdsCont> globRights, String objectType) {
		try {
			if (objectType == null || selAct.getGenericItemId() == null) {
				return (false);
			} else {
				ObjAction grpOfActions = extractGroupOfActionsFromCtn(globRights, objectType);
				if (grpOfActions == null) {
					return (false);
				} else {
					if (grpOfActions != null) {
						ObjContext bestCtx = getUserStandardContext(selAct.getAssociatedElement(), objectType, true, false);
						Collection<ObjAction> tmpLst = new ArrayList<ObjAction>();
						tmpLst.add(grpOfActions);
						updateContextAction(bestCtx, tmpLst, null);
						tmpLst.clear();
					}
				}
			}
			return (true);
		} catch (Exception e) {
			logger.error("Erreur sur : giveAllRightsType(" + selAct + " / " + objectType + ")", e);
			return (false);
		}
	}
	
	/**
	 * Same as the previous overload, except that the context is looked up together with
	 * preMadeContext, so a different context can be chosen or created.
	 */
	protected boolean giveAllRightsType(ObjAction selAct, Collection<ObjActionRealIdsCont> globRights, Collection<ObjElementContextuel> preMadeContext, String objectType) {
		try {
			if (objectType == null || selAct.getGenericItemId() == null) {
				return (false);
			} else {
				ObjAction grpOfActions = extractGroupOfActionsFromCtn(globRights, objectType);
				if (grpOfActions == null) {
					return (false);
				}
				ObjContext bestCtx = getUserStandardContext(selAct.getAssociatedElement(), preMadeContext, objectType, true, false);
				Collection<ObjAction> tmpLst = new ArrayList<ObjAction>();
				tmpLst.add(grpOfActions);
				updateContextAction(bestCtx, tmpLst, null);
				tmpLst.clear();
			}
			return (true);
		} catch (Exception e) {
			logger.error("Erreur sur : giveAllRightsType(" + selAct + " / " + objectType + ")", e);
			return (false);
		}
	}
	
	/**
	 * Mirror of giveAllRightsType: the group action goes to the negative side of the same context,
	 * which is still created if missing, and the positive side receives null.
	 */
	protected boolean removeAllRightsType(ObjAction selAct, Collection<ObjActionRealIdsCont> globRights, String objectType) {
		try {
			if (objectType == null || selAct.getGenericItemId() == null) {
				return (false);
			} else {
				ObjAction grpOfActions = extractGroupOfActionsFromCtn(globRights, objectType);
				if (grpOfActions == null) {
					return (false);
				}
				ObjContext bestCtx = getUserStandardContext(selAct.getAssociatedElement(), objectType, true, false);
				List<ObjAction> tmpLst = new ArrayList<ObjAction>();
				tmpLst.add(grpOfActions);
				updateContextAction(bestCtx, null, tmpLst);
				tmpLst.clear();
			}
			return (true);
		} catch (Exception e) {
			logger.error("Erreur sur : removeAllRightsType(" + selAct + " / " + objectType + ")", e);
			return (false);
		}
	}
	
	/**
	 * preMadeContext variant of removeAllRightsType, with the same false results for a null type
	 * or ID, no matching group, or an exception.
	 */
	protected boolean removeAllRightsType(ObjAction selAct, Collection<ObjActionRealIdsCont> globRights, Collection<ObjElementContextuel> preMadeContext, String objectType) {
		try {
			if (objectType == null || selAct.getGenericItemId() == null) {
				return (false);
			} else {
				ObjAction grpOfActions = extractGroupOfActionsFromCtn(globRights, objectType);
				if (grpOfActions == null) {
					return (false);
				}
				ObjContext bestCtx = getUserStandardContext(selAct.getAssociatedElement(), preMadeContext, objectType, true, false);
				List<ObjAction> tmpLst = new ArrayList<ObjAction>();
				tmpLst.add(grpOfActions);
				updateContextAction(bestCtx, null, tmpLst);
				tmpLst.clear();
			}
			return (true);
		} catch (Exception e) {
			logger.error("Erreur sur : removeAllRightsType(" + selAct + " / " + objectType + ")", e);
			return (false);
		}
	}
	
	/**
	 * Grants the type's group action as positive while writing the caller's negActions as negative
	 * in the same call, so the type is allowed except for those actions.
	 */
	protected boolean giveRestrictedAllRightsType(ObjAction selAct, Collection<ObjActionRealIdsCont> globRights, Collection<ObjAction> negActions, String objectType) {
		try {
			if (objectType == null || selAct.getGenericItemId() == null) {
				return (false);
			} else {
				ObjAction grpOfActions = extractGroupOfActionsFromCtn(globRights, objectType);
				if (grpOfActions == null) {
					return (false);
				}
				ObjContext bestCtx = getUserStandardContext(selAct.getAssociatedElement(), objectType, true, false);
				List<ObjAction> tmpLst = new ArrayList<ObjAction>();
				tmpLst.add(grpOfActions);
				updateContextAction(bestCtx, tmpLst, negActions);
				tmpLst.clear();
			}
			return (true);
		} catch (Exception e) {
			logger.error("Erreur sur : giveRestrictedAllRightsType(" + selAct + " / " + objectType + ")", e);
			return (false);
		}
	}
	
	/**
	 * preMadeContext variant of giveRestrictedAllRightsType; negActions is forwarded as given,
	 * including null.
	 */
	protected boolean giveRestrictedAllRightsType(ObjAction selAct, Collection<ObjActionRealIdsCont> globRights, Collection<ObjElementContextuel> preMadeContext, Collection<ObjAction> negActions, String objectType) {
		try {
			if (objectType == null || selAct.getGenericItemId() == null) {
				return (false);
			} else {
				ObjAction grpOfActions = extractGroupOfActionsFromCtn(globRights, objectType);
				if (grpOfActions == null) {
					return (false);
				}
				ObjContext bestCtx = getUserStandardContext(selAct.getAssociatedElement(), preMadeContext, objectType, true, false);
				List<ObjAction> tmpLst = new ArrayList<ObjAction>();
				tmpLst.add(grpOfActions);
				updateContextAction(bestCtx, tmpLst, negActions);
				tmpLst.clear();
			}
			return (true);
		} catch (Exception e) {
			logger.error("Erreur sur : giveRestrictedAllRightsType(" + selAct + " / " + objectType + ")", e);
			return (false);
		}
	}
	
	/**
	 * True exactly when the action's associated object is not equal to type;
	 * giveOrRemoveObjectAccess keeps an existing positive action only in that case.
	 */
	private boolean isSingleAction(ObjAction cAct, String type) {
		if (!cAct.getAssociatedElement().getAssociatedObject().equals(type)) {
			return (true);
		}
		return (false);
	}
	
	/**
	 * Like isSingleAction, but an action whose associated object equals type is still kept when no
	 * group action was found for the type, that is when potGrpAct is null.
	 */
	private boolean isSingleActionOrBlockGroup(ObjAction potGrpAct, ObjAction cAct, String type) {
		if (!cAct.getAssociatedElement().getAssociatedObject().equals(type)) {
			return (true);
		}
		return (potGrpAct == null);
	}
	
	/**
	 * Met à jour les droits positifs et négatifs du contexte de l'objet, ou supprime ce contexte s'il n'y a plus de droits
	 * @param selAct
	 * @param posActions
	 * @param negActions
	 * @param brothersActions
	 * @param objectType
	 * @param currentManagerRights
	 * @return
	 */
	protected boolean giveOrRemoveObjectAccess(ObjAction selAct, Collection<ObjAction> posActions, Collection<ObjAction> negActions, Collection<ObjAction> brothersActions, String objectType, Set<ObjActionRealIdsCont> currentManagerRights) {
		// Rebuilds the context's rights from its existing ones: existing positive and negative
		// actions that are not in brothersActions and pass the filters above are kept, and the new
		// ones are added to them. For example, with existing positives A (another type) and B (a
		// brother) and posActions {C}, A is kept and C is added, giving {A, C}; if only B existed,
		// nothing survives and posActions {C} is written as given.
		Collection<ObjAction> tmpPosActions = new HashSet<ObjAction>();
		Collection<ObjAction> tmpNegActions = new HashSet<ObjAction>();
		try {
			if (objectType == null || selAct.getGenericItemId() == null) {
				return (false);
			} else {
				logger.debug("Droits en modification : " + selAct.toString() + " => actions + " + (posActions!=null?posActions.toString():" aucune"));
				logger.debug("Droits en modification : " + selAct.toString() + " => actions - " + (negActions!=null?negActions.toString():" aucune"));
				// True when there is at least one action to grant or deny; it decides both whether
				// a missing context is created and whether the context is updated or removed.
				boolean upAddCtx = ((posActions != null && !posActions.isEmpty()) || (negActions != null && !negActions.isEmpty()));
				// With nothing to write, no context is created, so a missing context leaves
				// nothing to remove and the method still returns true.
				ObjContext bestCtx = getUserStandardContext(selAct.getAssociatedElement(), objectType, upAddCtx, false);
				// Existing rights are merged only when brothersActions is given; with null
				// brothers, the context simply receives posActions and negActions.
				if (bestCtx != null && brothersActions != null) {
					ObjAction grpOfActions = extractGroupOfActionsFromCtn(currentManagerRights, objectType);
					/*Anciennes contraintes*/
					Collection<ObjAction> lstCtxPosAct = bestCtx.getAssociatedPositiveAction();
					Collection<ObjAction> lstCtxNegAct = bestCtx.getAssociatedNegativeAction();
					/*Droits positifs trouvés*/
					for (ObjAction posAct : lstCtxPosAct) {
						if (!brothersActions.contains(posAct) && isSingleAction(posAct, objectType)) {
							tmpPosActions.add(posAct);
						}
					}
					// New positives are merged only when some existing ones survived; otherwise
					// the final update uses posActions directly, which has the same effect for new
					// actions but drops nothing extra.
					if (posActions != null && !tmpPosActions.isEmpty()) {
						/*Ajout des nouveaux droits positifs*/
						tmpPosActions.addAll(posActions);
					}
					/*Droits négatifs trouvés*/
					for (ObjAction negAct : lstCtxNegAct) {
						if (!brothersActions.contains(negAct) && isSingleActionOrBlockGroup(grpOfActions, negAct, objectType)) {
							tmpNegActions.add(negAct);
						}
					}
					if (negActions != null && !tmpNegActions.isEmpty()) {
						/*Ajout des nouveaux droits négatifs*/
						tmpNegActions.addAll(negActions);
					}
				}
				// An empty request removes the whole context rather than writing empty action sets
				// into it.
				if (bestCtx != null) {
					if (upAddCtx) {
						updateContextAction(bestCtx, (tmpPosActions.isEmpty()?posActions:tmpPosActions), (tmpNegActions.isEmpty()?negActions:tmpNegActions));
					} else {
						this.removeAContext(bestCtx);
					}
				}
			}
			return (true);
		} catch (Exception e) {
			logger.error("Erreur sur : giveOrRemoveObjectAccess(" + selAct + " / " + objectType + ")", e);
			return (false);
		} finally {
			/*Nettoyage des collections*/
			if (A3DUtils.collectionNotNullOrEmpty(tmpPosActions)) {
				tmpPosActions.clear();
			}
			if (A3DUtils.collectionNotNullOrEmpty(tmpNegActions)) {
				tmpNegActions.clear();
			}
		}
	}

	/**
	 * Same merge as the overload above, looked up together with preMadeContext. The result is
	 * carried in res, and the sets are created after the lookup, so the cleanup in finally must
	 * allow them to be null. preMadeContext must be non-null, because it is formatted into the
	 * first debug message.
	 */
	protected boolean giveOrRemoveObjectAccess(ObjAction selAct, Collection<ObjElementContextuel> preMadeContext, Collection<ObjAction> posActions, Collection<ObjAction> negActions, Collection<ObjAction> brothersActions, String objectType, Set<ObjActionRealIdsCont> currentManagerRights) {
		boolean res = false;
		Collection<ObjAction> tmpPosActions = null;
		Collection<ObjAction> tmpNegActions = null;
		try {
			if (objectType != null && selAct.getGenericItemId() != null) {
				logger.debug("Droits en modification : " + selAct.getGenericItemName() + " [" + preMadeContext.toString() + "]");
				logger.debug(" => actions + " + (posActions!=null?posActions.toString():" aucune"));
				logger.debug(" => actions - " + (negActions!=null?negActions.toString():" aucune"));
				boolean upAddCtx = ((posActions != null && !posActions.isEmpty()) || (negActions != null && !negActions.isEmpty()));
				ObjContext bestCtx = getUserStandardContext(selAct.getAssociatedElement(), preMadeContext, objectType, upAddCtx, false);
				/*Ensembles des droits à appliquer au contexte*/
				tmpPosActions = new HashSet<ObjAction>();
				tmpNegActions = new HashSet<ObjAction>();
				if (bestCtx != null && brothersActions != null) {
					ObjAction grpOfActions = extractGroupOfActionsFromCtn(currentManagerRights, objectType);
					/*Anciennes contraintes*/
					Collection<ObjAction> lstCtxPosAct = bestCtx.getAssociatedPositiveAction();
					Collection<ObjAction> lstCtxNegAct = bestCtx.getAssociatedNegativeAction();
					/*Droits positifs trouvés*/
					for (ObjAction posAct : lstCtxPosAct) {
						if (!brothersActions.contains(posAct) && isSingleAction(posAct, objectType)) {
							tmpPosActions.add(posAct);
						}
					}
					if (posActions != null && !tmpPosActions.isEmpty()) {
						/*Ajout des nouveaux droits positifs*/
						tmpPosActions.addAll(posActions);
					}
					/*Droits négatifs trouvés*/
					for (ObjAction negAct : lstCtxNegAct) {
						if (!brothersActions.contains(negAct) && isSingleActionOrBlockGroup(grpOfActions, negAct, objectType)) {
							tmpNegActions.add(negAct);
						}
					}
					if (negActions != null && !tmpNegActions.isEmpty()) {
						/*Ajout des nouveaux droits négatifs*/
						tmpNegActions.addAll(negActions);
					}
				}
				if (bestCtx != null) {
					if (upAddCtx) {
						updateContextAction(bestCtx, (tmpPosActions.isEmpty()?posActions:tmpPosActions), (tmpNegActions.isEmpty()?negActions:tmpNegActions));
					} else {
						this.removeAContext(bestCtx);
					}
				}
				res = true;
			}
		} catch (Exception e) {
			logger.error("Erreur sur : giveOrRemoveObjectAccess(" + selAct + " / " + objectType + ")", e);
			res = false;
		} finally {
			/*Nettoyage des collections*/
			if (A3DUtils.collectionNotNullOrEmpty(tmpPosActions)) {
				tmpPosActions.clear();
			}
			if (A3DUtils.collectionNotNullOrEmpty(tmpNegActions)) {
				tmpNegActions.clear();
			}
		}
		return (res);
	}

	/**
	 * Forwards the company fields to the core with the current user data and returns the core's
	 * string unchanged; the user and profile variants below follow the same pattern.
	 */
	public String handleSecureGroupCreateOrUpdate(BDCCompany currCmp, String bdcEntity, String compNumId, String compOk, String compActivityCode, String companyUserCreator, String companyName, String companyDescription, String companyAdress, String companyMail, String companyPostalCode, String companyCity, String companyCountry, String companyPhone, String companyFax, String companyWebsite) {
		return this.getMyA3DKnowledgeFactory().handleSecureGroupCreateOrUpdate(A3DKnowledgeUserDataFactory.getInstance().getSingleUserData(), currCmp, bdcEntity, compNumId, compOk, compActivityCode, companyUserCreator, companyName, companyDescription, companyAdress, companyMail, companyPostalCode, companyCity, companyCountry, companyPhone, companyFax, companyWebsite);
	}

	public String handleSecureUserCreateOrUpdate(BDCUser currUsr, Collection<ObjElementContextuel> extraPositiveElts, Collection<ObjElementContextuel> preMadeContext, String groupTableFilter, Collection<ObjAction> optionalGroups, String bdcEntity, String userNumId, String userLogin, String userPass, String userName, String userFirstName, String userMail, String userCompany, String userIDCreate, String userPhone, String userCellphone, String userCity, String userCivility, String userCountry, String userFax, String userAddress, String userPostCode, String userBoK, String userFirstConnection, String userAuthentication) {
		return this.getMyA3DKnowledgeFactory().handleSecureUserCreateOrUpdate(A3DKnowledgeUserDataFactory.getInstance().getSingleUserData(), currUsr, extraPositiveElts, preMadeContext, groupTableFilter, optionalGroups, bdcEntity, userNumId, userLogin, userPass, userName, userFirstName, userMail, userCompany, userIDCreate, userPhone, userCellphone, userCity, userCivility, userCountry, userFax, userAddress, userPostCode, userBoK, userFirstConnection, userAuthentication);
	}

	public String handleSecureProfileCreateOrUpdate(BDCProfil currProfile, String bdcEntity, String profNumId, String profName, String profDesc, String profCreator, String profLastAdm) {
		return this.getMyA3DKnowledgeFactory().handleSecureProfileCreateOrUpdate(A3DKnowledgeUserDataFactory.getInstance().getSingleUserData(), currProfile, bdcEntity, profNumId, profName, profDesc, profCreator, profLastAdm);
	}

	/**
	 * The deletion handlers forward the collection as is, without adding user data.
	 */
	public String handleSecureGroupsDeletion(Collection<BDCCompany> grpsDeleted) {
		return getMyA3DKnowledgeFactory().handleSecureGroupsDeletion(grpsDeleted);
	}

	public String handleSecureUsersDeletion(Collection<BDCUser> userDeleted) {
		return this.getMyA3DKnowledgeFactory().handleSecureUsersDeletion(userDeleted);
	}

	public String handleSecureProfilesDeletion(Collection<BDCProfil> profilesDeleted) {
		return this.getMyA3DKnowledgeFactory().handleSecureProfilesDeletion(profilesDeleted);
	}
	
	/**
	 * Reads the connector under the instance lock; most delegating methods reach the core through
	 * this accessor.
	 */
	private synchronized IA3DCoreFactory getMyA3DKnowledgeFactory() {
		return myA3DKnowledgeFactory;
	}
	
	/**
	 * Reads derCore under the instance lock; the server-transaction creation methods read the
	 * field directly instead.
	 */
	private synchronized A3DDerivedObjectsCore getDerCore() {
		return derCore;
	}
}

/*
 * Acts as the single entry point through which actions, contextual elements and contexts are
 * created, looked up, moved and removed in a shared knowledge core, and through which user,
 * company and profile create, update and delete requests are sent to A3DKnowledgeDataManager.
 * Public methods delegate to private dm helpers, which resolve or create a group action, link a
 * new element to that group's element, register both with the core and, on a database insert,
 * extend the current user's rights. Server replies arrive as DOM node lists whose rows are sorted
 * by their type attribute before in-memory objects receive their identifiers. Every path shares
 * one instance and the core reference it fetched when built.
 */
package net.torlatix.bdc.core;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.torlatix.bdc.datautils.A3DDerivedObjectsCore;
import net.torlatix.bdc.datautils.A3DKnowledgeFactory;
import net.torlatix.bdc.datautils.A3DKnowledgeUserData;
import net.torlatix.bdc.interfaces.core.IA3DCoreFactory;
import net.torlatix.bdc.objects.ObjCurrentContextInfos;
import net.torlatix.bdc.objects.ObjSearchContextInfos;
import net.torlatix.bdc.objects.base.ObjAction;
import net.torlatix.bdc.objects.base.ObjContext;
import net.torlatix.bdc.objects.base.ObjElementContextuel;
import net.torlatix.bdc.objects.derived.BDCCompany;
import net.torlatix.bdc.objects.derived.BDCProfil;
import net.torlatix.bdc.objects.derived.BDCUser;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.lang.Resources;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Classe A3DKnowledgeFactoryImpl - Usine de production de la base de donn&eacute;es - Coeur du syst&egrave;me A3D.
 */
public class A3DKnowledgeFactoryImpl implements IA3DCoreFactory {

	// Support de log pour le projet
	private static final Logger logger = Logger.getLogger(A3DKnowledgeFactoryImpl.class);

	/**
	 * Element names matched in parseLegacyRulesData to choose the message appended to the row
	 * count, while CST_BDC_CTX_NBCHANGE names the attribute holding that count.
	 */
	public static final String CST_BDC_CTX_REMOVE = "ctxremove";
	public static final String CST_BDC_CTX_UPDATE = "ctxupdate";
	public static final String CST_BDC_CTX_CREATE = "ctxcreate";
	public static final String CST_BDC_CTX_NBCHANGE = "number";
	/**
	 * Joins a group element's associated object and an object id, so a group object "T" and id
	 * "42" give the linked object "T.42"; updateUserRightsWithAction splits on it behind a
	 * backslash because String.split takes a regular expression in which a bare "." matches any
	 * character.
	 */
	protected static final String SEP_ID_OBJ = ".";

	/* Attributs prives de la classe */
	private static A3DKnowledgeFactoryImpl pA3DknDB = null;
	/**
	 * Fetched once in the constructor and kept for the life of the instance; every method reaches
	 * it through getCore except handleDeletionReturnAndClean, which reads the field directly.
	 */
	private A3DKnowledgeCore core = null;

	/**
	 * Private so that getA3DKnowledgeFactoryImpl is the only way to obtain an instance.
	 */
	private A3DKnowledgeFactoryImpl() {
		core = A3DKnowledgeCore.getA3DKnowledgeDatabaseObject();
	}

	/**
	 * Obtention du gestionnaire de base de connaissance A3D.
	 * 
	 * @return A3DKnowledgeFactoryImpl - L&#39;instance de la base de donn&eacute;es A3D.
	 */
	protected synchronized static A3DKnowledgeFactoryImpl getA3DKnowledgeFactoryImpl() {
		// Lazy creation inside a static synchronized method, so two threads cannot both see null
		// and build two factories each holding its own core reference.
		if (pA3DknDB == null) {
			pA3DknDB = new A3DKnowledgeFactoryImpl();
		}
		// Every later call returns the same instance created on the first call.
		return pA3DknDB;
	}

	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#clone()
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		// Cloning is refused outright: a fatal line is logged and the exception is always thrown,
		// so no second instance can come from clone.
		logger.fatal("Tentative de contournement m\u00E9moire pour appropriation de la base de connaissance. Contactez l'administrateur");
		throw new CloneNotSupportedException();
	}

	@Override
	public synchronized String onGetGAD() {
		// Both this method and onGetGED return the same constant string without consulting the
		// core.
		return "2";
	}

	@Override
	public synchronized String onGetGED() {
		return "2";
	}

	/**
	 * Obtention d&#39;une nouvelle action g&eacute;n&eacute;r&eacute;e.
	 * <p>
	 * 
	 * @param parentAction
	 *            ObjAction - Objet parent de la nouvelle action.
	 * @param name
	 *            String - Le nom de l&#39;action
	 * @return ObjAction - L'action g&eacute;n&eacute;r&eacute;e
	 */
	@Override
	public ObjAction generateNewActionObject(final A3DKnowledgeUserData userData, final String name,
			final ObjAction parentAction) {
		// Only names the action and attaches it under parentAction; no contextual element is built
		// and no user rights are touched on this path.
		return dmGenerateNewActionObject(parentAction, name);
	}

	@Override
	public ObjAction generateNewActionObject(final A3DKnowledgeUserData userData, final String name, final String groupID,
			final String objectID) {
		// The helper fills in a time-based name when name is null, then runs the single-group path
		// with a database insert requested.
		return dmGenerateNewActionObject(userData, name, groupID, objectID);
	}

	/**
	 * Obtention d&#39;une nouvelle action g&eacute;n&eacute;r&eacute;e.
	 * <p>
	 * 
	 * @param groupID
	 *            String - Objet parent de la nouvelle action.
	 * @param objectID
	 *            String - attribut sp&eacute;cifique &agrave; l'objet et non &agrave; l'&eacute;l&eacute;ment contextuel.
	 * @return ObjAction - L'action g&eacute;n&eacute;r&eacute;e
	 */
	@Override
	public ObjAction generateNewActionObject(final A3DKnowledgeUserData userData, final ObjAction nouvObjAction,
			final String groupID, final String objectID, final boolean callDbInsert) {
		// Single-group path: callDbInsert decides both whether the core writes the action to the
		// database and whether user rights are then updated.
		return dmGenerateNewActionObject(userData, nouvObjAction, groupID, objectID, callDbInsert);
	}

	/**
	 * Obtention d&#39;une nouvelle action g&eacute;n&eacute;r&eacute;e.
	 * <p>
	 * 
	 * @param groupID
	 *            String - Table correspondant &agrave; un objet du BDC - Ex: A3D_USERS. Cette table peut &ecirc;tre
	 *            &eacute;galement un objet commun entre plusieurs bdc - Ex: AA_BATIMENT
	 * @param objectID
	 *            String - attribut sp&eacute;cifique &agrave; l'objet et non &agrave; l'&eacute;l&eacute;ment
	 *            contextuel.
	 * @return ObjAction - L'action g&eacute;n&eacute;r&eacute;e
	 */
	@Override
	public ObjAction generateNewActionObject(final A3DKnowledgeUserData userData, final ObjAction nouvObjAction,
			final String groupID, final String objectID, final Collection<ObjElementContextuel> extraEltsToCtx) {
		// No optional groups and a forced database insert, so user rights are always updated here
		// and the extra elements end up in the user's context.
		return dmGenerateNewActionObject(userData, nouvObjAction, groupID, null, objectID, extraEltsToCtx, true);
	}

	/**
	 * Obtention d&#39;une nouvelle action g&eacute;n&eacute;r&eacute;e.
	 * <p>
	 * 
	 * @param userData
	 *            {@link A3DKnowledgeUserData} - Donnees standards pour le traitement des donnees
	 * @param nouvObjAction
	 *            {@link ObjAction} -L'action g&eacute;n&eacute;r&eacute;e
	 * @param groupID
	 *            String - Table correspondant &agrave; un objet du BDC - Ex: A3D_USERS. Cette table peut &ecirc;tre
	 *            &eacute;galement un objet commun entre plusieurs bdc - Ex: AA_BATIMENT
	 * @param optionalGroups
	 *            Collection{@link ObjAction} - Groupes optionnels d'appartenance de l'objet
	 * @param objectID
	 *            String - attribut sp&eacute;cifique &agrave; l'objet et non &agrave; l'&eacute;l&eacute;ment
	 *            contextuel.
	 * @return ObjAction - L'action g&eacute;n&eacute;r&eacute;e
	 */
	@Override
	public ObjAction generateNewActionObject(final A3DKnowledgeUserData userData, final ObjAction nouvObjAction,
			final String groupID, final Collection<ObjAction> optionalGroups, final String objectID,
			final boolean callDbInsert) {
		// Multi-group path without extra elements; rights are updated only when callDbInsert is
		// true.
		return dmGenerateNewActionObject(userData, nouvObjAction, groupID, optionalGroups, objectID, callDbInsert);
	}

	/**
	 * Obtention d&#39;une nouvelle action g&eacute;n&eacute;r&eacute;e.
	 * <p>
	 * 
	 * @param userData
	 *            {@link A3DKnowledgeUserData} - Donnees standards pour le traitement des donnees
	 * @param nouvObjAction
	 *            {@link ObjAction} -L'action g&eacute;n&eacute;r&eacute;e
	 * @param groupID
	 *            String - Table correspondant &agrave; un objet du BDC - Ex: A3D_USERS. Cette table peut &ecirc;tre
	 *            &eacute;galement un objet commun entre plusieurs bdc - Ex: AA_BATIMENT
	 * @param optionalGroups
	 *            Collection{@link ObjAction} - Groupes optionnels d'appartenance de l'objet
	 * @param objectID
	 *            String - attribut sp&eacute;cifique &agrave; l'objet et non &agrave; l'&eacute;l&eacute;ment
	 *            contextuel.
	 * @return ObjAction - L'action g&eacute;n&eacute;r&eacute;e
	 */
	@Override
	public ObjAction generateNewActionObject(final A3DKnowledgeUserData userData, final ObjAction nouvObjAction,
			final String groupID, final Collection<ObjAction> optionalGroups, final String objectID,
			final Collection<ObjElementContextuel> extraEltsToCtx) {
		// Same as the previous overload but with extra context elements and a database insert that
		// is always requested.
		return dmGenerateNewActionObject(userData, nouvObjAction, groupID, optionalGroups, objectID, extraEltsToCtx, true);
	}

	/**
	 * Permet de modifier le groupe d'appartenance d'un objet.
	 * 
	 * @param object
	 *            {@link ObjAction} - Objet &agrave; modifier
	 * @param nGroup
	 *            {@link ObjAction} - Le nouveau groupe de d&eacute;part
	 * @param grpTable
	 *            String - Table de r&eacute;f&eacute;rencement de l'ancien groupe.
	 * @return boolean - R&eacute;sultat de l'op&eacute;ration. Faux si l'op&eacute;ration en base a &eacute;chou&eacute;.
	 */
	@Override
	public boolean moveBdcObjectIntoNewOptionalGroup(ObjAction object, ObjAction nGroup, String grpTable) {
		// The main group for grpTable and the new group both become parents; the sets merge them
		// into one entry if they are the same object.
		final ObjAction mainGroup = findOrCreateActionGroup(grpTable);
		Collection<ObjAction> lstnFathAct = new HashSet<ObjAction>();
		lstnFathAct.add(nGroup);
		lstnFathAct.add(mainGroup);
		Collection<ObjElementContextuel> lstnFathElt = new HashSet<ObjElementContextuel>();
		lstnFathElt.add(mainGroup.getAssociatedElement());
		lstnFathElt.add(nGroup.getAssociatedElement());

		// The user and company wrappers supply every field the core needs to rewrite the record in
		// the database.
		final BDCUser orgCoreUsr = A3DDerivedObjectsCore.getA3DDerivedObjectsCore().getUser(object);
		final BDCCompany destGroup = A3DDerivedObjectsCore.getA3DDerivedObjectsCore().getGroup(nGroup);

		// All user fields are passed through unchanged except the company id, which is taken from
		// the destination group, so only the membership changes.
		boolean resDb = getCore().moveActionElementIntoGroups(object, object.getAssociatedElement(), lstnFathAct, lstnFathElt,
				orgCoreUsr.getUserID(), destGroup.getCompanyId(), orgCoreUsr.getUserLogin(), orgCoreUsr.getUserPassWord(),
				orgCoreUsr.getUserLastName(), orgCoreUsr.getUserFirstName(), orgCoreUsr.getUserMail(),
				orgCoreUsr.getUserPhoneNumber(), orgCoreUsr.getUserCellPhoneNumber(), orgCoreUsr.getUserCity(),
				orgCoreUsr.getUserCivility(), orgCoreUsr.getUserCountry(), orgCoreUsr.getUserFaxNumber(),
				orgCoreUsr.getUserAddress(), orgCoreUsr.getUserPostalCode(), orgCoreUsr.getUserBoK(),
				orgCoreUsr.getUserAuthenticationType());

		// In-memory links are rewired only after the database move succeeded, keeping memory and
		// database in step on failure.
		if (resDb) {
			Map.Entry<ObjAction, BDCCompany> entryCmp = null;
			Iterator<Map.Entry<ObjAction, BDCCompany>> itSet = A3DDerivedObjectsCore.getA3DDerivedObjectsCore().getMapOfGroups()
					.entrySet().iterator();
			boolean trouve = false;
			// Linear scan that stops at the first company whose children contain the user; if none
			// does, trouve stays false and entryCmp is ignored.
			while (!trouve && itSet.hasNext()) {
				entryCmp = itSet.next();
				trouve = entryCmp.getValue().getChildrenList().contains(orgCoreUsr);
			}

			// Both the action and its user wrapper are detached from the old company, at action
			// level and at contextual-element level, so no stale link survives the move.
			if (trouve) {
				final ObjAction value = entryCmp.getValue();
				value.getChildrenList().remove(object);
				value.getChildrenList().remove(orgCoreUsr);
				value.getAssociatedElement().getChildrenList().remove(object.getAssociatedElement());
				value.getAssociatedElement().getChildrenList().remove(orgCoreUsr.getAssociatedElement());
			}
			// The object is attached to the new group in both trees, mirroring the removal above.
			nGroup.addChildAction(object);
			nGroup.getAssociatedElement().addChildEltCtx(object.getAssociatedElement());

			// Caches are cleared only after the trees changed, then the context walker is
			// relaunched so it sees the new membership.
			getCore().cleanBrainiacCaches();
			A3DContexteWalkerImpl.getA3DKnowledgeAdviserImpl().launchContextWalker();
		}
		return resDb;
	}

	/**
	 * The removal and lookup methods that follow are synchronized on the single instance, so they
	 * do not interleave with each other or other synchronized members, and they pass straight
	 * through to the core.
	 */
	@Override
	public synchronized void removeAnAction(ObjAction objectToDel) {
		getCore().removeAction(objectToDel);
	}

	@Override
	public synchronized void removeSomeActions(Collection<ObjAction> acts) {
		getCore().removeSomeActions(acts);
	}

	@Override
	public synchronized ObjAction getAction(String id) {
		return getCore().getAction(id);
	}

	@Override
	public synchronized Collection<ObjAction> getLstActions(Collection<String> ids) {
		return getCore().getListOfActions(ids);
	}

	@Override
	public ObjContext generateNewContextObject(String name) {
		// Uses a time-based default name when name is null and returns null if the core refuses
		// the context.
		return dmGenerateNewContextObject(name);
	}

	@Override
	public synchronized void updateContextAction(ObjContext contexte, Collection<ObjAction> actionsPos,
			Collection<ObjAction> actionsMns) {
		// Negatives and positives are cleared before being re-added, so the given collections
		// replace the context's actions rather than being merged into them.
		contexte.getAssociatedNegativeAction().clear();
		contexte.addNegativeActions(actionsMns);
		contexte.getAssociatedPositiveAction().clear();
		contexte.addPositiveActions(actionsPos);
		// When updateSelfContent(1) reports false, the context is handed to the core through
		// addContext instead.
		if (!contexte.updateSelfContent(1)) {
			getCore().addContext(contexte);
		}
	}

	@Override
	public synchronized void removeAContext(ObjContext objToDel) {
		getCore().removeContext(objToDel);
	}

	@Override
	public synchronized ObjContext getContext(String id) {
		return getCore().getContext(id);
	}

	/**
	 * Builds a map from a human-readable summary to the contexts parsed under it. Each element
	 * child of each result node yields a key from its "number" attribute plus a message chosen by
	 * its element name; for example ctxcreate with number="3" and two contexte descendants maps "3
	 * règles seront créées dans la base de données." to two contexts. Unknown element names keep
	 * the bare count as key, empty parses are dropped, and a later row with identical text
	 * replaces the earlier one.
	 */
	private Map<String, List<ObjContext>> parseLegacyRulesData(final NodeList results) {
		Map<String, List<ObjContext>> mapResults = new HashMap<String, List<ObjContext>>();
		if (results != null) {
			for (int i = 0; i < results.getLength(); i++) {
				final NodeList ctxLst = results.item(i).getChildNodes();
				if (ctxLst != null) {
					Node cNode = null;
					for (int j = 0; j < ctxLst.getLength(); j++) {
						cNode = ctxLst.item(j);
						if (cNode.getNodeType() == Node.ELEMENT_NODE) {
							final Element elt = (Element) cNode;
							// DOM getAttribute yields an empty string when the attribute is
							// absent, so the key then starts with the message alone.
							String rowStg = elt.getAttribute(CST_BDC_CTX_NBCHANGE);
							if (elt.getNodeName().equals(CST_BDC_CTX_CREATE)) {
								rowStg += " règles seront créées dans la base de données.";
							} else if (elt.getNodeName().equals(CST_BDC_CTX_UPDATE)) {
								rowStg += " règles seront modifiées dans la base de données.";
							} else if (elt.getNodeName().equals(CST_BDC_CTX_REMOVE)) {
								rowStg += " règles en double seront supprimées dans la base de données.";
							}
							// getElementsByTagName searches all descendants, not just direct
							// children of the row element.
							final NodeList ctxNodes = elt.getElementsByTagName("contexte");
							Collection<ObjContext> parseCtx = getCore().parseResultsOfContextsQuery(ctxNodes);
							if (parseCtx != null && !parseCtx.isEmpty()) {
								mapResults.put(rowStg, new ArrayList<ObjContext>(parseCtx));
							}
						}
					}
				}
			}
		}
		// A null result list gives an empty map rather than null.
		return mapResults;
	}

	@Override
	public NodeList createLegacyRules(Document document) {
		// The parsed map is not kept here; only the calls made inside
		// core.parseResultsOfContextsQuery take place before the raw list is returned.
		final NodeList res = A3DKnowledgeDataManager.createLegacyRulees(document);
		parseLegacyRulesData(res);
		return res;
	}

	@Override
	public Map<String, List<ObjContext>> simulateLegacyRules(Document document) {
		// Because createLegacyRules already parses its result once, the same rows are parsed a
		// second time here to build the returned map.
		final NodeList results = createLegacyRules(document);
		return parseLegacyRulesData(results);
	}

	@Override
	public ObjContext getFilteredContextForUser(final ObjElementContextuel userElt, final String tableFilter,
			final boolean creationIfNone, final boolean insertInDB) {
		// Looks up a context by the single user element and optionally creates it.
		return findOrCreateUserContexte(userElt, tableFilter, creationIfNone, insertInDB);
	}

	@Override
	public ObjContext getFilteredContextForUser(ObjElementContextuel userElt, Collection<ObjElementContextuel> elts,
			String tableFilter, boolean creationIfNone, boolean insertInDB) {
		// Lookup is by the whole element collection; unlike the private collection overload,
		// userElt is used only for naming and is not added to elts.
		ObjContext usrCtx = getCore().getUserGeneratedContext(elts, tableFilter);
		if (usrCtx == null && creationIfNone) {
			// The name is the resource prefix, the table filter and the user's associated object
			// in brackets; the context holds no actions and is written to the core only when
			// insertInDB is true.
			return dmGenerateNewContextObject(Resources
					.getString("net.torlatix.bdc.datautils.A3DKnowledgeFactory.accesAction")
					+ " " + tableFilter + " [" + userElt.getAssociatedObject() + "]", null, null, elts, insertInDB);
		} else {
			return usrCtx;
		}
	}

	/**
	 * Drops any context holding an element whose associated object starts with A3D_USER or
	 * A3D_COMPANY that does not also appear in preMadeElts. For example a context with elements
	 * "A3D_USER.5" and "X.1" is kept when preMadeElts holds "A3D_USER.5" and dropped when it holds
	 * only "A3D_USER.7"; "X.1" is never checked.
	 */
	protected Collection<ObjContext> removeUnWantedContexts(final Collection<ObjElementContextuel> preMadeElts,
			final Collection<ObjContext> potCtx) {
		Collection<ObjContext> fCollCtx = new HashSet<ObjContext>();
		if (potCtx != null) {
			for (ObjContext pCtx : potCtx) {
				boolean badCtx = false;
				Iterator<ObjElementContextuel> itElts = pCtx.getAssociatedElements().iterator();
				ObjElementContextuel cElt;
				while (!badCtx && itElts.hasNext()) {
					cElt = itElts.next();
					if (cElt.getAssociatedObject().startsWith("A3D_USER")
							|| cElt.getAssociatedObject().startsWith("A3D_COMPANY")) {
						// The set collects one true or false per pre-made element; the context is
						// bad when no comparison was true, so an empty preMadeElts rejects every
						// context with a user or company element.
						final Set<Boolean> results = new HashSet<Boolean>();
						for (ObjElementContextuel preElt : preMadeElts) {
							results.add(cElt.getAssociatedObject().equals(preElt.getAssociatedObject()));
						}
						badCtx = !results.contains(true);
					}
				}
				// Good contexts are gathered in a HashSet, so duplicates in potCtx appear once; a
				// null potCtx yields an empty set.
				if (!badCtx) {
					fCollCtx.add(pCtx);
				}
			}
		}
		return fCollCtx;
	}

	@Override
	public Collection<ObjContext> getFilteredContextsForUser(final Collection<String> eltIds, final String tableFilter,
			final boolean wideSearch) {
		// The ids are resolved to elements for the later filter, while the core query receives the
		// same ids joined into one string.
		final Collection<ObjElementContextuel> preMadeElts = getLstEltCtx(eltIds);
		final Collection<ObjContext> potCtx = getCore().getUserGeneratedContexts(A3DUtils.collectionToString(eltIds),
				tableFilter, wideSearch);
		return removeUnWantedContexts(preMadeElts, potCtx);
	}

	@Override
	public Collection<ObjSearchContextInfos> getFilteredContextsForUser(Collection<ObjSearchContextInfos> lstCtn,
			boolean wideSearch) {
		// The parameter is replaced by the core's result, so the caller receives whatever
		// collection the core returns.
		lstCtn = getCore().getUserGeneratedContexts(lstCtn, wideSearch);
		return lstCtn;
	}

	@Override
	public ObjElementContextuel generateNewEltCtxObject(String name, ObjElementContextuel parentElt) {
		// Uses a time-based default name when name is null and registers the element under
		// parentElt.
		return dmGenerateNewEltCtxObject(parentElt, name);
	}

	@Override
	public synchronized void removeAnEltCtx(ObjElementContextuel objectToDel) {
		getCore().removeElementContextuel(objectToDel);
	}

	@Override
	public synchronized void removeSomeEltCtx(Collection<ObjElementContextuel> elmts) {
		getCore().removeSomeEltCtx(elmts);
	}

	@Override
	public synchronized ObjElementContextuel getEltCtx(String id) {
		return getCore().getElementContextuel(id);
	}

	@Override
	public synchronized Collection<ObjElementContextuel> getLstEltCtx(Collection<String> iDs) {
		return getCore().getListOfElementsContextuels(iDs);
	}

	private void updateUserRightsWithAction(final A3DKnowledgeUserData userData, final ObjAction nObjGenerated,
			final ObjAction groupOfObjects) {
		updateUserRightsWithAction(userData, nObjGenerated, groupOfObjects, null);
	}

	private void updateUserRightsWithAction(final A3DKnowledgeUserData userData, final ObjAction nObjGenerated,
			final ObjAction groupOfObjects, final Collection<ObjElementContextuel> extraEltsToCtx) {
		// The keys of the user's group map are the elements used to fetch the actions currently
		// allowed for this user.
		final Set<ObjElementContextuel> lstElt = userData.getUserGroupEltIds().keySet();
		final ObjCurrentContextInfos infosFetched = A3DKnowledgeAdviserImpl.getA3DKnowledgeAdviserImpl()
				.getPopulatedActions(userData, lstElt, Integer.valueOf(2));

		// If the group is not yet allowed, the new action is granted through a user context;
		// otherwise it is simply appended to the fetched allowed list.
		if (!infosFetched.getLstAllowedActions().contains(groupOfObjects)) {
			ObjElementContextuel fUsrElt = null;
			// If several keys start with A3D_USER, the last one visited is kept.
			for (ObjElementContextuel currElt : lstElt) {
				if (currElt.getAssociatedObject().startsWith("A3D_USER")) {
					fUsrElt = currElt;
				}
			}
			// The table filter is the part before the first separator, so an associated object
			// "T.42" gives "T".
			final String tableFilter = nObjGenerated.getAssociatedElement().getAssociatedObject().split("\\" + SEP_ID_OBJ)[0];
			ObjContext usrCtx = null;
			if (A3DUtils.collectionNotNullOrEmpty(extraEltsToCtx)) {
				// A copy is made so the caller's collection is never changed; the user element is
				// added so the context covers both the extra elements and the user.
				final Collection<ObjElementContextuel> ctxElts = new ArrayList<ObjElementContextuel>(extraEltsToCtx);
				ctxElts.add(fUsrElt);
				// Contexts are built with insertInDB false; addInfosIntoContextAction below is
				// where they reach the core.
				usrCtx = findOrCreateUserContexte(fUsrElt, ctxElts, tableFilter, true, false);
			} else {
				usrCtx = findOrCreateUserContexte(fUsrElt, tableFilter, true, false);
			}
			if (usrCtx != null) {
				addInfosIntoContextAction(usrCtx, nObjGenerated, null);
			}
		} else {
			infosFetched.addAllowedAction(nObjGenerated);
		}
	}

	@Override
	public String handleSecureUserCreateOrUpdate(final A3DKnowledgeUserData userData, final BDCUser currUsr,
			final Collection<ObjElementContextuel> extraPositiveElts, final Collection<ObjElementContextuel> preMadeContext,
			final String groupTableFilter, final Collection<ObjAction> optionalGroups, final String bdcEntity,
			final String userNumId, final String userLogin, final String userPass, final String userName,
			final String userFirstName, final String userMail, final String userCompany, final String userIDCreate,
			final String userPhone, final String userCellphone, final String userCity, final String userCivility,
			final String userCountry, final String userFax, final String userAddress, final String userPostCode,
			final String userBoK, final String userFirstConnection, final String userAuthentication) {
		// Stays null until a rescode row is read, so a reply without one returns null.
		String returnCode = null;

		// A null reply from the data manager short-circuits to "-1" below with no in-memory
		// change.
		final NodeList resXml = A3DKnowledgeDataManager.handleSecureUserCreateOrUpdate(bdcEntity, userNumId, userLogin,
				userPass, userName, userFirstName, userMail, userCompany, userIDCreate, userPhone, userCellphone, userCity,
				userCivility, userCountry, userFax, userAddress, userPostCode, userBoK, userFirstConnection,
				userAuthentication);
		if (resXml != null) {
			String nUserId = null;
			Node bdcElementData = null;
			Node cNode = null;
			for (int i = 0; i < resXml.getLength(); i++) {
				cNode = resXml.item(i);
				// The type attribute is read in lowercase first, then in uppercase when absent or
				// empty.
				String dataType = A3DXMLUtils.tryToGetAttributeValue(cNode, "type");
				dataType = A3DStringUtils.stringNotNullOrEmpty(dataType) ? dataType : A3DXMLUtils.tryToGetAttributeValue(cNode, "type"
						.toUpperCase());
				if (A3DStringUtils.stringNotNullOrEmpty(dataType)) {
					// Rows are sorted by type: rescode carries the result in RES, action is kept
					// whole for parseActionElementData, logid carries the new identifier; when
					// types repeat, the last row of each wins.
					if (dataType.equalsIgnoreCase("rescode")) {
						returnCode = A3DXMLUtils.tryToGetValue(cNode, "RES");
					} else if (dataType.equalsIgnoreCase("action")) {
						bdcElementData = cNode;
					} else if (dataType.equalsIgnoreCase("logid")) {
						nUserId = A3DXMLUtils.tryToGetValue(cNode, "USER_NUM_ID");
					}
				}
			}
			if (A3DStringUtils.stringNotNullOrEmpty(returnCode)) {
				// "-1" from the server means failure, and only then are the MSG_DESC texts logged.
				if (!returnCode.equals("-1")) {
					if (A3DStringUtils.stringNotNullOrEmpty(nUserId)) {
						// The id is copied only when the server sent a non-empty value, so an
						// update without a logid row keeps the current id.
						currUsr.setUserID(nUserId);
					}
					// The memory object is built, given its server ids and cached, and only then
					// is the user's right to it checked against the group for groupTableFilter.
					final ObjAction nMemData = A3DKnowledgeFactory.getA3DKnowledgeFactory()
							.createBdcDataFromServerTransaction(currUsr, extraPositiveElts, preMadeContext, groupTableFilter,
									optionalGroups, nUserId);
					parseActionElementData(bdcElementData, nMemData, resXml);
					final ObjAction groupActionsParent = findOrCreateActionGroup(groupTableFilter);
					updateUserRightsWithAction(userData, nMemData, groupActionsParent);
				} else {
					computeErrorMessage(resXml);
				}
			} else {
				logger
						.error("Une erreur est survenue pendant la r\u00E9cup\u00E9ration du message de retour");
			}
		} else {
			// Same failure code the server uses, so callers see one value for both cases.
			returnCode = "-1";
		}
		return returnCode;
	}

	@Override
	public String handleSecureGroupCreateOrUpdate(A3DKnowledgeUserData userData, BDCCompany currCmp, String bdcEntity,
			String compNumId, String compOk, String compActivityCode, String companyUserCreator, String companyName,
			String companyDescription, String companyAdress, String companyMail, String companyPostalCode,
			String companyCity, String companyCountry, String companyPhone, String companyFax, String companyWebsite) {
		String returnCode = null;

		// Same reply handling as handleSecureUserCreateOrUpdate, with the id read from
		// COMPANY_NUM_ID and the group fixed to the A3D_COMPANY table.
		final NodeList resXml = A3DKnowledgeDataManager.handleSecureGroupCreateOrUpdate(bdcEntity, compNumId, compOk,
				compActivityCode, companyUserCreator, companyName, companyDescription, companyAdress, companyMail,
				companyPostalCode, companyCity, companyCountry, companyPhone, companyFax, companyWebsite);
		if (resXml != null) {
			String companyId = null;
			Node bdcElementData = null;
			Node cNode = null;
			for (int i = 0; i < resXml.getLength(); i++) {
				cNode = resXml.item(i);
				String dataType = A3DXMLUtils.tryToGetAttributeValue(cNode, "type");
				dataType = A3DStringUtils.stringNotNullOrEmpty(dataType) ? dataType : A3DXMLUtils.tryToGetAttributeValue(cNode, "type"
						.toUpperCase());
				if (A3DStringUtils.stringNotNullOrEmpty(dataType)) {
					if (dataType.equalsIgnoreCase("rescode")) {
						returnCode = A3DXMLUtils.tryToGetValue(cNode, "RES");
					} else if (dataType.equalsIgnoreCase("action")) {
						bdcElementData = cNode;
					} else if (dataType.equalsIgnoreCase("logid")) {
						companyId = A3DXMLUtils.tryToGetValue(cNode, "COMPANY_NUM_ID");
					}
				}
			}
			if (A3DStringUtils.stringNotNullOrEmpty(returnCode)) {
				if (!returnCode.equals("-1")) {
					if (A3DStringUtils.stringNotNullOrEmpty(companyId)) {
						currCmp.setCompanyId(companyId);
					}
					// The company's own id, possibly just set above, is used as the object id, so
					// the linked object ends with it.
					final ObjAction nMemData = A3DKnowledgeFactory.getA3DKnowledgeFactory()
							.createBdcDataFromServerTransaction(currCmp, null, "A3D_COMPANY", currCmp.getCompanyId());
					parseActionElementData(bdcElementData, nMemData, resXml);

					final ObjAction groupActionsParent = findOrCreateActionGroup("A3D_COMPANY");
					updateUserRightsWithAction(userData, nMemData, groupActionsParent);
				} else {
					computeErrorMessage(resXml);
				}
			} else {
				logger
						.error("Une erreur est survenue pendant la r\u00E9cup\u00E9ration du message de retour");
			}
		} else {
			returnCode = "-1";
		}
		return returnCode;
	}

	@Override
	public String handleSecureProfileCreateOrUpdate(A3DKnowledgeUserData userData, BDCProfil currProfile, String bdcEntity,
			String profNumId, String profName, String profDesc, String profCreator, String profLastAdm) {
		String returnCode = null;
		// Same reply handling again, with the id read from PROFILE_NUM_ID and the group fixed to
		// the A3D_PROFILE table.
		final NodeList resXml = A3DKnowledgeDataManager.handleSecureProfileCreateOrUpdate(bdcEntity, profNumId, profName,
				profDesc, profCreator, profLastAdm);
		if (resXml != null) {
			String nProfId = null;
			Node bdcElementData = null;
			Node cNode = null;
			for (int i = 0; i < resXml.getLength(); i++) {
				cNode = resXml.item(i);
				String dataType = A3DXMLUtils.tryToGetAttributeValue(cNode, "type");
				dataType = A3DStringUtils.stringNotNullOrEmpty(dataType) ? dataType : A3DXMLUtils.tryToGetAttributeValue(cNode, "type"
						.toUpperCase());
				if (A3DStringUtils.stringNotNullOrEmpty(dataType)) {
					if (dataType.equalsIgnoreCase("rescode")) {
						returnCode = A3DXMLUtils.tryToGetValue(cNode, "RES");
					} else if (dataType.equalsIgnoreCase("action")) {
						bdcElementData = cNode;
					} else if (dataType.equalsIgnoreCase("logid")) {
						nProfId = A3DXMLUtils.tryToGetValue(cNode, "PROFILE_NUM_ID");
					}
				}
			}
			if (A3DStringUtils.stringNotNullOrEmpty(returnCode)) {
				if (!returnCode.equals("-1")) {
					if (A3DStringUtils.stringNotNullOrEmpty(nProfId)) {
						currProfile.setProfilId(nProfId);
					}
					final ObjAction nMemData = A3DKnowledgeFactory.getA3DKnowledgeFactory()
							.createBdcDataFromServerTransaction(currProfile, null, "A3D_PROFILE",
									currProfile.getProfilId());
					parseActionElementData(bdcElementData, nMemData, resXml);

					final ObjAction groupActionsParent = findOrCreateActionGroup("A3D_PROFILE");
					updateUserRightsWithAction(userData, nMemData, groupActionsParent);
				} else {
					computeErrorMessage(resXml);
				}
			} else {
				logger
						.error("Une erreur est survenue pendant la r\u00E9cup\u00E9ration du message de retour");
			}
		} else {
			returnCode = "-1";
		}
		return returnCode;
	}

	private String handleDeletionReturnAndClean(final Collection<? extends ObjAction> lstActions, final NodeList resXml) {
		// Starts as success; only MSG_DESC elements in the reply turn it into "-1".
		String returnCode = "0";
		if (resXml != null) {
			// The search covers the whole document that owns the first node, not just the nodes in
			// the list.
			final NodeList errorMsgList = resXml.item(0).getOwnerDocument().getElementsByTagName("MSG_DESC");
			// For example a reply holding two MSG_DESC elements gives "-1", two fatal log lines
			// and no removal from the core.
			if (errorMsgList != null && errorMsgList.getLength() > 0) {
				returnCode = "-1";
				for (int i = 0; i < errorMsgList.getLength(); i++) {
					logger.fatal(errorMsgList.item(i).getTextContent());
				}
			}
		}
		// Objects leave the core only when the server reported no error message, so a failed
		// deletion keeps them in memory.
		if (A3DStringUtils.stringNotNullOrEmpty(returnCode) && !returnCode.equals("-1")) {
			core.removeSomeActions(lstActions, false);
		}
		return returnCode;
	}

	@Override
	public String handleSecureGroupsDeletion(Collection<BDCCompany> grpsDeleted) {
		// Only non-empty ids are sent, and the set merges duplicates; objects without an id are
		// still passed to the cleanup and leave the core if the call succeeds.
		final Collection<String> lstIds = new HashSet<String>();
		for (BDCCompany cComp : grpsDeleted) {
			if (A3DStringUtils.stringNotNullOrEmpty(cComp.getGenericItemId())) {
				lstIds.add(cComp.getGenericItemId());
			}
		}
		final NodeList resXml = A3DKnowledgeDataManager.deleteGroupsWithBdcEntities(lstIds);
		lstIds.clear();
		// A null reply returns "-1" without touching the core.
		return resXml != null ? handleDeletionReturnAndClean(grpsDeleted, resXml) : "-1";
	}

	@Override
	public String handleSecureUsersDeletion(Collection<BDCUser> userDeleted) {
		// Same flow as group deletion, for users.
		final Collection<String> lstIds = new HashSet<String>();
		for (BDCUser cComp : userDeleted) {
			if (A3DStringUtils.stringNotNullOrEmpty(cComp.getGenericItemId())) {
				lstIds.add(cComp.getGenericItemId());
			}
		}
		final NodeList resXml = A3DKnowledgeDataManager.deleteUsersWithBdcEntities(lstIds);
		lstIds.clear();
		return resXml != null ? handleDeletionReturnAndClean(userDeleted, resXml) : "-1";
	}

	@Override
	public String handleSecureProfilesDeletion(Collection<BDCProfil> profsDeleted) {
		// Same flow as group deletion, for profiles.
		final Collection<String> lstIds = new HashSet<String>();
		for (BDCProfil cComp : profsDeleted) {
			if (A3DStringUtils.stringNotNullOrEmpty(cComp.getGenericItemId())) {
				lstIds.add(cComp.getGenericItemId());
			}
		}
		final NodeList resXml = A3DKnowledgeDataManager.deleteProfilesWithBdcEntities(lstIds);
		lstIds.clear();
		return resXml != null ? handleDeletionReturnAndClean(profsDeleted, resXml) : "-1";
	}

	/**
	 * Returns the first candidate whose element matches the filter; a new group is created only
	 * when the adviser finds no candidate at all, so candidates that all fail the match give null.
	 */
	private ObjAction findOrCreateActionGroup(final String grpTableFilter) {
		ObjAction grpAct = null;
		final Collection<ObjAction> potentialGroups = A3DKnowledgeAdviserImpl.getA3DKnowledgeAdviserImpl()
				.findGroupOfActionsWithStrictFilter(grpTableFilter);
		if (!potentialGroups.isEmpty()) {
			for (ObjAction pAct : potentialGroups) {
				if (pAct.getAssociatedElement() != null) {
					if (pAct.getAssociatedElement().isMatchingRealObj(grpTableFilter, true)) {
						return pAct;
					}
				}
			}
		} else {
			// A newly created group is written to the database immediately and named with the
			// resource prefix and the table filter.
			grpAct = dmGenerateNewActionWithElement(Resources
					.getString("net.torlatix.bdc.datautils.A3DKnowledgeFactory.accesAction")
					+ " " + grpTableFilter, true);
		}
		return grpAct;
	}

	/**
	 * Builds an action and its element with the same name and hangs them under the action and
	 * element whose id is "1".
	 */
	private ObjAction dmGenerateNewActionWithElement(final String name, final boolean callDbInsert) {
		final A3DKnowledgeCore core = getCore();
		final ObjAction unlkActGrp = core.getAction("1");
		final ObjElementContextuel unlkEltGrp = getEltCtx("1");
		// A null name is replaced by a prefix and the current time in milliseconds, separately for
		// the action and the element.
		final ObjAction nouvObjAction = new ObjAction(name != null ? name : "Action " + String.valueOf(new Date().getTime()));
		final ObjElementContextuel nouvObjElt = new ObjElementContextuel(name != null ? name : "Element_contextuel "
				+ String.valueOf(new Date().getTime()));
		nouvObjAction.setAssociatedElement(nouvObjElt);
		getCore().addActionWithElement(unlkActGrp, nouvObjAction, unlkEltGrp, nouvObjElt, callDbInsert);
		return nouvObjAction;
	}

	/**
	 * Attaches a bare action under parentGrp; no element is created on this path.
	 */
	private ObjAction dmGenerateNewActionObject(final ObjAction parentGrp, final String name) {
		final String nName = name != null ? name : "Action " + String.valueOf(new Date().getTime());
		final ObjAction nouvObjAction = new ObjAction(nName);
		getCore().addAction(parentGrp, nouvObjAction);
		return nouvObjAction;
	}

	private ObjAction dmGenerateNewActionObject(final A3DKnowledgeUserData userData, final String name,
			final String groupID, final String objectID) {
		final String nName = name != null ? name : "Action " + String.valueOf(new Date().getTime());
		return dmGenerateNewActionObject(userData, new ObjAction(nName), groupID, objectID, true);
	}

	/**
	 * With a null groupID no element is created and null parents are passed to the core.
	 */
	private ObjAction dmGenerateNewActionObject(final A3DKnowledgeUserData userData, ObjAction nouvObjAction,
			final String groupID, final String objectID, final boolean callDbInsert) {
		ObjElementContextuel nouvElt = null;
		ObjAction groupActionsParent = null;
		ObjElementContextuel groupEltsParent = null;
		if (groupID != null) {
			groupActionsParent = findOrCreateActionGroup(groupID);
			groupEltsParent = groupActionsParent.getAssociatedElement();
			// The element takes the action's name and is linked to "group object.objectID", and
			// the group's negative elements are copied onto the action so it inherits them.
			nouvElt = new ObjElementContextuel(nouvObjAction.getGenericItemName());
			nouvElt.addLinkedObject(groupEltsParent.getAssociatedObject() + SEP_ID_OBJ + objectID);
			nouvObjAction.setAssociatedElement(nouvElt);
			nouvObjAction.addNegativeElts(groupActionsParent.getAssociatedNegativeElt());
		}

		// On refusal the action is dropped and null is returned; rights are touched only after a
		// successful database insert.
		if (getCore().addActionWithElement(groupActionsParent, nouvObjAction, groupEltsParent, nouvElt, callDbInsert)) {
			/* Droits utilisateur mis a jour uniquement lors d'une insertion en base */
			if (callDbInsert) {
				updateUserRightsWithAction(userData, nouvObjAction, groupActionsParent);
			}
		} else {
			logger
					.error("L'action n'a pas \u00E9t\u00E9 sauvegard\u00E9e en base. Une erreur est survenue ou les identifiants sont NULL!");
			nouvObjAction = null;
		}
		return nouvObjAction;
	}

	private ObjAction dmGenerateNewActionObject(final A3DKnowledgeUserData userData, final ObjAction nouvObjAction,
			final String primaryGroup, final Collection<ObjAction> optionalGroups, final String objectID,
			final boolean callDbInsert) {
		return dmGenerateNewActionObject(userData, nouvObjAction, primaryGroup, optionalGroups, objectID, null, callDbInsert);
	}

	/**
	 * Optional groups and the primary group are merged into one parent set, with their elements
	 * gathered in step so each parent action has its parent element.
	 */
	private ObjAction dmGenerateNewActionObject(final A3DKnowledgeUserData userData, final ObjAction nouvObjAction,
			final String primaryGroup, final Collection<ObjAction> optionalGroups, final String objectID,
			final Collection<ObjElementContextuel> extraEltsToCtx, final boolean callDbInsert) {
		ObjElementContextuel nouvElt = null;
		ObjAction groupActionsParent = null;
		final Collection<ObjAction> groupsActionsParent = new HashSet<ObjAction>();
		final Collection<ObjElementContextuel> groupsEltsParent = new HashSet<ObjElementContextuel>();
		if (A3DUtils.collectionNotNullOrEmpty(optionalGroups)) {
			groupsActionsParent.addAll(optionalGroups);
			for (ObjAction cAct : optionalGroups) {
				groupsEltsParent.add(cAct.getAssociatedElement());
			}
		}

		// With a null primary group the action keeps whatever element it already carries and
		// groupActionsParent stays null for the rights update.
		if (primaryGroup != null) {
			groupActionsParent = findOrCreateActionGroup(primaryGroup);
			final ObjElementContextuel grpElt = groupActionsParent.getAssociatedElement();
			groupsActionsParent.add(groupActionsParent);
			groupsEltsParent.add(grpElt);
			nouvElt = new ObjElementContextuel(nouvObjAction.getGenericItemName());
			nouvElt.addLinkedObject(grpElt.getAssociatedObject() + SEP_ID_OBJ + objectID);
			nouvObjAction.setAssociatedElement(nouvElt);
			nouvObjAction.addNegativeElts(groupActionsParent.getAssociatedNegativeElt());
		}

		// When the core refuses the insertion, null is returned to the caller instead of the
		// unsaved action, as in the single-group version.
		if (!getCore().addActionWithElement(groupsActionsParent, nouvObjAction, groupsEltsParent,
				nouvObjAction.getAssociatedElement(), callDbInsert)) {
			logger
					.error("L'action n'a pas \u00E9t\u00E9 sauvegard\u00E9e en base. Une erreur est survenue ou les identifiants sont NULL!");
			return null;
		}
		/* Droits utilisateur mis a jour uniquement lors d'une insertion en base */
		if (callDbInsert) {
			// Extra elements are forwarded so the user context, if created, covers them as well as
			// the user.
			updateUserRightsWithAction(userData, nouvObjAction, groupActionsParent, extraEltsToCtx);
		}

		return nouvObjAction;
	}

	/**
	 * A null name is replaced by a prefix and the current time in milliseconds; the element is
	 * registered under parentGrp.
	 */
	private ObjElementContextuel dmGenerateNewEltCtxObject(final ObjElementContextuel parentGrp, final String name) {
		final String nName = name != null ? name : "Element_contextuel " + String.valueOf(new Date().getTime());
		final ObjElementContextuel nvElementContextuel = new ObjElementContextuel(nName);
		getCore().addElementContextuel(nName, parentGrp, nvElementContextuel);
		return nvElementContextuel;
	}

	/**
	 * Unlike updateContextAction this appends to the existing actions instead of replacing them,
	 * then falls back to core.addContext when updateSelfContent(1) reports false.
	 */
	private void addInfosIntoContextAction(final ObjContext contexte, final ObjAction actionsPos, final ObjAction actionsMns) {
		if (actionsMns != null) {
			contexte.addNegativeAction(actionsMns);
		}

		if (actionsPos != null) {
			contexte.addPositiveAction(actionsPos);
		}

		if (!contexte.updateSelfContent(1)) {
			getCore().addContext(contexte);
		}
	}

	/**
	 * Cr&eacute;&eacute;e un contexte d'acc&egrave;s pour le nouvel &eacute;l&eacute;ment contextuel
	 * 
	 * @param userElt
	 *            ObjElementConxtuel - L'&eacute;l&eacute;ment contextuel de l'utilisateur en cours
	 * @param tableFilter
	 *            String - Le filtre d&#39;acc&egrave;s
	 * @param creationIfNone
	 *            boolean - Indique si le contexte doit &ecirc;tre cr&eacute;&eacute; s'il n'existe pas encore
	 * @param insertInDB
	 *            boolean - Indique si l'operation est faite en base ou non.
	 */
	private ObjContext findOrCreateUserContexte(final ObjElementContextuel userElt, final String tableFilter,
			final boolean creationIfNone, final boolean insertInDB) {
		// The name follows the pattern resource prefix, table filter, then the user's associated
		// object in brackets.
		ObjContext usrCtx = getCore().getUserGeneratedContext(userElt, tableFilter);
		if (usrCtx == null && creationIfNone) {
			return dmGenerateNewContextObject(Resources
					.getString("net.torlatix.bdc.datautils.A3DKnowledgeFactory.accesAction")
					+ " " + tableFilter + " [" + userElt.getAssociatedObject() + "]", (Collection<ObjAction>) null,
					(Collection<ObjAction>) null, userElt, insertInDB);
		}
		return usrCtx;
	}

	private ObjContext findOrCreateUserContexte(final ObjElementContextuel primaryEltForNaming,
			final Collection<ObjElementContextuel> ctxElts, final String tableFilter, final boolean creationIfNone,
			final boolean insertInDB) {
		// The caller's collection gains primaryEltForNaming when missing, so the lookup and any
		// new context always include it.
		if (!ctxElts.contains(primaryEltForNaming)) {
			ctxElts.add(primaryEltForNaming);
		}
		ObjContext usrCtx = getCore().getUserGeneratedContext(ctxElts, tableFilter);
		if (usrCtx == null && creationIfNone) {
			return dmGenerateNewContextObject(Resources
					.getString("net.torlatix.bdc.datautils.A3DKnowledgeFactory.accesAction")
					+ " " + tableFilter + " [" + primaryEltForNaming.getAssociatedObject() + "]", (Collection<ObjAction>) null,
					(Collection<ObjAction>) null, ctxElts, insertInDB);
		}
		return usrCtx;
	}

	/**
	 * A null name becomes "Contexte-Actions" plus the current time in milliseconds; null is
	 * returned when the core refuses the context.
	 */
	private ObjContext dmGenerateNewContextObject(final String name) {
		final String nName = name != null ? name : "Contexte-Actions " + String.valueOf(new Date().getTime());
		final ObjContext nouvObjContext = new ObjContext(nName);
		return getCore().addContext(nouvObjContext) ? nouvObjContext : null;
	}

	/**
	 * Without insertInDB the context is returned unregistered, and it is up to the caller to give
	 * it to the core.
	 */
	private ObjContext dmGenerateNewContextObject(final String name, final Collection<ObjAction> posActions,
			final Collection<ObjAction> negActions, final ObjElementContextuel elemt, final boolean insertInDB) {
		final ObjContext nouvObjContext = new ObjContext(name);
		nouvObjContext.addPositiveActions(posActions);
		nouvObjContext.addNegativeActions(negActions);
		nouvObjContext.addElementContextuel(elemt);
		if (insertInDB) {
			return getCore().addContext(nouvObjContext) ? nouvObjContext : null;
		} else {
			return nouvObjContext;
		}
	}

	/**
	 * Same as the single-element version but adds a whole collection of elements.
	 */
	private ObjContext dmGenerateNewContextObject(final String name, final Collection<ObjAction> posActions,
			final Collection<ObjAction> negActions, final Collection<ObjElementContextuel> elemts, final boolean insertInDB) {
		final ObjContext nouvObjContext = new ObjContext(name);
		nouvObjContext.addPositiveActions(posActions);
		nouvObjContext.addNegativeActions(negActions);
		nouvObjContext.addElementContextuels(elemts);
		if (insertInDB) {
			return getCore().addContext(nouvObjContext) ? nouvObjContext : null;
		} else {
			return nouvObjContext;
		}
	}

	/**
	 * Logs every MSG_DESC text in the reply's document but, unlike the deletion handler, never
	 * changes a return code.
	 */
	private void computeErrorMessage(final NodeList xmlRes) {
		if (xmlRes != null) {
			final NodeList errorMsgList = xmlRes.item(0).getOwnerDocument().getElementsByTagName("MSG_DESC");
			if (errorMsgList != null) {
				for (int i = 0; i < errorMsgList.getLength(); i++) {
					logger.fatal(errorMsgList.item(i).getTextContent());
				}
			}
		}
	}

	/**
	 * The action and its element get their server ids before entering the core caches; the rows of
	 * the same reply are then parsed, and caches are cleared and the walker relaunched only after
	 * the new objects are in place.
	 */
	private void parseActionElementData(final Node bdcElementData, final ObjAction shellData, final NodeList legacyData) {
		shellData.setGenericItemId(A3DXMLUtils.tryToGetValue(bdcElementData, "ACT_NUM_ID"));
		/* Association de l'action récupérée à son élément ou associé */
		shellData.getAssociatedElement().setGenericItemId(A3DXMLUtils.tryToGetValue(bdcElementData, "ELT_CTX_NUM_ID"));
		getCore().addAction(shellData);
		/* Ajout de l'élément contextuel en cache */
		getCore().addElementContextuel(shellData.getAssociatedElement());
		parseLegacyRulesData(legacyData);

		/* Suppression des caches tampons et lance le processus de recherche réveillant avec lui les contextes */
		getCore().cleanBrainiacCaches();
		A3DContexteWalkerImpl.getA3DKnowledgeAdviserImpl().launchContextWalker();
	}

	/**
	 * Synchronized on the single instance and returns the reference fixed at construction.
	 */
	private synchronized A3DKnowledgeCore getCore() {
		return core;
	}
}

/*
 * Pushes the changes recorded in the local Nomade store to the central (Connecté) side, then
 * decides whether to purge the local data. lancementSynchNomade takes the pending objects from
 * DelegationSynchroNomadeService. For each one it reads the last Nomade version and the central
 * updates made since then, and hands the object to a GMAO (DT, visit, PRT), consumption or GTP
 * handler. Those handlers compare the Nomade modification codes with the central updates and may
 * ask the user to settle a conflict. Objects that succeed have their Nomade modification rows
 * deleted; relation creations and deletions are replayed next, and the INFO log is returned as the
 * run summary. The visits saved during the run are kept in treatedVisitId, which later PRT checks
 * read, and the delegate's mapping map turns Nomade ids into central ids.
 */
package net.torlatix.no.server.services.synchro;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import nanoxml.XMLElement;

import net.torlatix.ad.objects.visit.PRT;
import net.torlatix.ad.objects.visit.Visit;
import net.torlatix.component.A3DOptionPane;
import net.torlatix.core.GMAODataManager;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.factory.Factory;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.graphics.shared.GTPUtils;
import net.torlatix.gtp2.interfaces.IGTPDataManager;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPEnumValue;
import net.torlatix.gtp2.interfaces.objects.category.IGTPAttributeTypeCategory;
import net.torlatix.mn.graphics.sourcesmanagement.sourcesmanager.A3DEngineDataParsingCenter;
import net.torlatix.no.core.manager.ConnectedManager;
import net.torlatix.no.core.manager.PurgeDataManager;
import net.torlatix.no.facadeimpl.GTP2NomadeImpl;
import net.torlatix.no.facadeimpl.NomadeSynchronisationImpl;
import net.torlatix.no.graphics.syncmanager.logger.SyncChunks;
import net.torlatix.no.server.services.AbstractNomadeService;
import net.torlatix.no.utils.A3DNomadeConflitsObject;
import net.torlatix.no.utils.A3DNomadeUtils;
import net.torlatix.no.utils.EnumTypeObject;
import net.torlatix.no.utils.synchronization.ObjectEngPositionToSynchronize;
import net.torlatix.no.utils.synchronization.ObjectToSynchronize;
import net.torlatix.no.utils.synchronization.RelationToSynchronize;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DLogUtils;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.communication.request.Response;
import net.torlatix.shared.constants.A3DFixedConstants;
import net.torlatix.shared.graphics.conflict.utils.ConflictResolverUtils;
import net.torlatix.tp.objects.work.AnnualValueDT;
import net.torlatix.tp.objects.work.DT;
import net.torlatix.utils.A3DNomadeSwingWorker;
import net.brarevik.core.data.consumption.ConsumptionValue;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * Runs one synchronisation pass through lancementSynchNomade; the other public methods are checks
 * and query helpers for callers.
 */
public class NomadeSynchronisationService extends AbstractNomadeService {

	/**
	 * Built in the constructor from the same two facade instances this class uses, so the helper
	 * and this class read the same Nomade side.
	 */
	private final DelegationSynchroNomadeService delegationSynchro;
	/**
	 * Created lazily by getLogUtils; lancementSynchNomade returns what it holds at INFO level as
	 * the text shown to the user.
	 */
	private A3DLogUtils logUtils;
	private final NomadeSynchronisationImpl noSynchImp = new NomadeSynchronisationImpl();
	private final GTP2NomadeImpl gtp2NomadeImpl = new GTP2NomadeImpl();
	/**
	 * Read once from the Nomade facade by getUserNomadeId and then reused as the author id for
	 * every central save, delete, activate and archive.
	 */
	private String userNomadeId;
	/**
	 * Ids of the visits saved during this instance's life; managePRT and manageExistingPRT read it
	 * to let a PRT through whatever its visit's status, and no method here clears it.
	 */
	private Collection<String> treatedVisitId;

	public NomadeSynchronisationService() {
		super();
		// The delegate needs the facades before any synchronisation call, because it supplies the
		// object list, the conflict analysis and the id mapping.
		this.delegationSynchro = new DelegationSynchroNomadeService(this.noSynchImp, this.gtp2NomadeImpl);
		// Calling getLogUtils here creates the shared log helper, so the delegate's messages land
		// in the same log as this class's messages.
		this.delegationSynchro.setLogUtils(getLogUtils());
	}

	/**
	 * Asks the Nomade facade for a count of pending modifications and reads the SOMME column of
	 * the first row; the check compares text, so any value other than the exact string "0" counts
	 * as work to do.
	 */
	private boolean existObjToSynchro() {
		Response response = this.noSynchImp.countModifNomade();
		XMLElement xmlElement = (XMLElement) response.getElement("QueryNomade").getValue();
		String nbTotalLigne = A3DXMLUtils.getXMLElementValue(xmlElement, "ROWSET/ROW/SOMME");
		if (!nbTotalLigne.equals("0")) {
			return true;
		}
		return false;
	}

	/**
	 * Public entry for callers that only need to know whether a synchronisation is needed.
	 */
	public boolean checkNomadeModification() {
		return existObjToSynchro();
	}

	/**
	 * Runs a parameterised Nomade query and returns the value of one column, with the parameters
	 * bound to the '?' placeholders in order.
	 */
	public String getNomadeInfoRapat(String requete, String colonne, List<Object> params) {
		return this.noSynchImp.getNomadeInfoRapat(requete, colonne, params);
	}

	/**
	 * Variant for queries without placeholders: it passes an empty parameter list.
	 */
	public String getNomadeInfoRapat(String requete, String colonne) {
		List<Object> params = new ArrayList<Object>();
		return getNomadeInfoRapat(requete, colonne, params);
	}

	/**
	 * Methode permettant de retourner le numero de la derniere version de
	 * l'objet
	 */
	private String getNomadeModificationVersion(String idObj) {
		// Consumption rows have no version history, so "-1" is returned without querying the
		// version table.
		if (this.noSynchImp.isNomadeConsumption(idObj)) {
			return "-1";

		} else {
			List<Object> params = new ArrayList<Object>();
			params.add(idObj);
			String numVersion = getNomadeInfoRapat(
					"SELECT MAX(NUM_VERSION) AS V_MODIF FROM GTP_OBJ_MAJ WHERE OBJ_NUM_ID = ?", "V_MODIF", params);
			// An object with no version row gives null or an empty value, which becomes "0", so
			// the central lookup then asks for every update since version 0.
			if (numVersion == null || numVersion.isEmpty()) {
				numVersion = "0";
			}
			return numVersion;
		}
	}

	/**
	 * The lazy build relies on the inherited logger, which exists once super() has run in the
	 * constructor.
	 */
	private A3DLogUtils getLogUtils() {
		if (this.logUtils == null) {
			this.logUtils = new A3DLogUtils(logger);
		}
		return this.logUtils;
	}

	/**
	 * Drives the whole pass: objects first, then relations, then the purge decision. Progress
	 * starts at 6 and the per-object steps share 90 points, so the bar cannot pass 96. Returns the
	 * INFO log text, including the summary lines.
	 */
	public String lancementSynchNomade(A3DNomadeSwingWorker<?, ?> pWorker) {
		boolean goodSynchro = true;
		@SuppressWarnings("unchecked")
		A3DNomadeSwingWorker<SyncChunks, SyncChunks> worker = (A3DNomadeSwingWorker<SyncChunks, SyncChunks>) A3DUtils.uncheckedCast(pWorker);
		List<ObjectToSynchronize> objectToSyncLst = delegationSynchro.getObjectToSyncLst();
		// Keyed by failure category ("GTP" or "GMAO"); each value holds the display names of the
		// objects that failed.
		Map<String, Collection<String>> objSynchroResults = new HashMap<String, Collection<String>>();
		IGTPDataManager dataManager = GTPDataFactory.getGTPDataFactory().getDataManager();
		int progress = 6;

		if (A3DUtils.listNotNullOrEmpty(objectToSyncLst)) {
			getLogUtils().debug(objectToSyncLst.size() + " objet(s) (GTP, GMAO & Consommation) à synchroniser.");
			// Integer division spreads 90 points over the objects; for example 7 objects give a
			// step of 12, so progress goes from 6 to 90, while 100 objects give a step of 0 and
			// the bar stays at 6 until the end.
			int percentageObject = 90;
			int step = percentageObject / objectToSyncLst.size();
			worker.updateProgress(new SyncChunks(progress, "-> Synchronisation des objets"));

			int gtpObjectTotalNumber = 0, gtpObjectFailedNumber = 0, gmaoObjectTotalNumber = 0, gmaoObjectFailedNumber = 0, consumptionTotalNumber = 0, consumptionFailedNumber = 0;
			boolean currentState = false;
			String lastNomadeVersion = null;
			NodeList currentConnectedUpdate = null;
			String failedType = null;
			List<ObjectToSynchronize> objectSyncLst = new ArrayList<ObjectToSynchronize>();

			// New objects skip both lookups: their version is "0" and their central update list is
			// null, so the handlers see no central change and no conflict to detect.
			for (ObjectToSynchronize objectToSync : objectToSyncLst) {
				// Reset for each object so that a failure category is never carried over to the
				// next object.
				failedType = null;

				// Récupération du dernier numéro de version lié à l'objet en nomade
				lastNomadeVersion = objectToSync.isNew() ? "0" : getNomadeModificationVersion(objectToSync.getObjId());

				// Récupération des modifications intervenu sur l'objet en central
				currentConnectedUpdate = objectToSync.isNew() ? null : ConnectedManager.getConnectedManager()
						.getObjMajSince(objectToSync.getObjId(), lastNomadeVersion);

				getLogUtils().debug("");
				getLogUtils().debug("-- Synchronisation des actions " + objectToSync.getModifList().toString()
						+ " de l'objet d'id [" + objectToSync.getObjId() + "] de type [" + objectToSync.getType().getName() + "].");

				// GMAO is checked before consumption, and anything that is neither is treated as a
				// GTP object; currentState is assigned inside each condition, so it always holds
				// the result for the current object.
				if (objectToSync.isGmao()) {
					gmaoObjectTotalNumber++;
					if (!(currentState = manageGMAOObject(objectToSync, currentConnectedUpdate))) {
						gmaoObjectFailedNumber++;
						failedType = "GMAO";
					}

				} else if (objectToSync.isConsumption()) {
					consumptionTotalNumber++;
					if (!(currentState = traitementEF(objectToSync.getObjId()))) {
						consumptionFailedNumber++;
						failedType = "EF";
					}

				} else {
					gtpObjectTotalNumber++;
					if (!(currentState = traitementGtpObjet(objectToSync, currentConnectedUpdate))) {
						gtpObjectFailedNumber++;
						failedType = "GTP";
					}
				}

				// Only GTP and GMAO failures are named; consumption failures are counted but never
				// added to the map. The name comes from the GTP data manager, so an object it
				// cannot find is counted as failed with no name listed.
				if (A3DStringUtils.stringNotNullOrEmpty(failedType) && !failedType.equals("EF")
						&& A3DStringUtils.stringNotNullOrEmpty(objectToSync.getObjId())) {
					Collection<String> lstFailed = objSynchroResults.get(failedType);
					if (lstFailed == null) {
						// A HashSet keeps each failed object name only once per category.
						lstFailed = new HashSet<String>();
						objSynchroResults.put(failedType, lstFailed);
					}
					IGTPObject cObj = dataManager.getObject(objectToSync.getObjId());
					if (cObj != null) {
						lstFailed.add(cObj.getName());
					}
				}

				// A handler returns true both when it saved the object and when the user declined
				// to synchronise it, so both cases lead to the object's Nomade rows being deleted.
				if (currentState) {
					objectSyncLst.add(objectToSync);
					getLogUtils().debug("Synchronisation OK.");
				} else {
					getLogUtils().debug("Echec de la synchronisation.");
				}
				getLogUtils().debug("-- Fin de synchronisation de l'objet d'id [" + objectToSync.getObjId() + "].");

				// The step is added after every object, failed or not, so the bar advances
				// steadily.
				progress += step;
				worker.updateProgress(new SyncChunks(progress, ""));
			}
			// Supression phyisique des objets de la table de modification nomade
			for (ObjectToSynchronize objectSynchronized : objectSyncLst) {
				// Deletion waits until after the loop and touches only the successful objects, so
				// the rows of failed objects stay in the Nomade table.
				this.noSynchImp.deleteTableGtpObjMajNomade_001(objectSynchronized.getObjId());
			}

			getLogUtils().info("");
			getLogUtils().info("--- Résumé de synchronisation ---");
			// The "EF" key is never filled by the loop, so the consumption summary shows counts
			// only and no names.
			logResumeNumber("GTP", gtpObjectTotalNumber, gtpObjectFailedNumber, objSynchroResults.get("GTP"));
			logResumeNumber("GMAO (DT, PRT, ou Visite)", gmaoObjectTotalNumber, gmaoObjectFailedNumber,
					objSynchroResults.get("GMAO"));
			logResumeNumber("Consommation", consumptionTotalNumber, consumptionFailedNumber, objSynchroResults.get("EF"));

			// A single failure in any category marks the run as incomplete, and the purge step
			// then asks the user before purging.
			if (gtpObjectFailedNumber > 0 || gmaoObjectFailedNumber > 0 || consumptionFailedNumber > 0) {
				goodSynchro = false;
			}

		} else {
			// With nothing to push, goodSynchro stays true unless the relation pass below fails.
			getLogUtils().debug("Aucun objet (GTP, GMAO & Consommation) à synchroniser.");
		}

		// Synchronisation des relations entre les différents objets GTP.
		worker.updateProgress(new SyncChunks(progress, "-> Synchronisation des relations d'objets"));
		// Relations are replayed even when some objects failed, and also when there were no
		// objects at all.
		if (!traitementGtpLien()) {
			goodSynchro = false;
		}

		// A complete run purges the local data without asking; an incomplete one shows a
		// confirmation dialog and purges only if the user agrees.
		if (goodSynchro) {
			PurgeDataManager.getPurgeDataManager().purgeLocalData();
		} else {
			if (A3DOptionPane.showConfirmDialog(DeskTopFrame.getInstance(), "Purge des données nomades",
					"La synchronisation est incomplète. Voulez-vous purger les données locales ?", true)) {
				PurgeDataManager.getPurgeDataManager().purgeLocalData();
			}
		}

		// The returned text is the caller's view of the run, so messages logged only through the
		// plain logger do not appear in it.
		return getLogUtils().getLogFrom(A3DLogUtils.A3DLogLevel.INFO);
	}

	/**
	 * Writes one French summary line per category with singular or plural agreement. For example 1
	 * failure out of 3 gives "-> 1 objet de type GTP sur 3 n'a pu être correctement synchronisé.",
	 * and 2 failures give "objets", "ont" and "synchronisés"; then one line per failed name
	 * follows.
	 */
	private void logResumeNumber(String typeName, int totalNumber, int failedNumber, Collection<String> lstErrorsName) {
		if (totalNumber > 0) {
			if (failedNumber > 0) {
				getLogUtils()
						.info("-> " + failedNumber + " objet" + (failedNumber > 1 ? "s" : "") + " de type " + typeName
								+ " sur " + totalNumber + " n'" + (failedNumber > 1 ? "ont" : "a")
								+ " pu être correctement synchronisé" + (failedNumber > 1 ? "s" : "") + ".");
				if (A3DUtils.collectionNotNullOrEmpty(lstErrorsName)) {
					for (String cError : lstErrorsName) {
						getLogUtils().info("    - Objet " + cError);
					}
				}
			} else {
				getLogUtils()
						.info("-> " + totalNumber + " objet" + (totalNumber > 1 ? "s" : "") + " de type " + typeName
								+ " " + (totalNumber > 1 ? "ont" : "a") + " correctement été synchronisé"
								+ (totalNumber > 1 ? "s" : "") + ".");
			}
		} else {
			getLogUtils().info("-> Aucun objet de type " + typeName + " à synchroniser.");
		}
	}

	/**
	 * Reads the object's XML from the zipped composition, then dispatches on its kind. A DT goes
	 * to creation or update according to isNew, a visit is always treated as existing, and a PRT
	 * passes isNew on. Any other GMAO kind fails.
	 */
	private boolean manageGMAOObject(ObjectToSynchronize object, NodeList connectedUpdates) {
		XMLElement objXML = this.delegationSynchro.getXmlElementFromZipComposition(object.getObjId());

		if (object.isDT()) {
			return object.isNew() ? manageDTCreation(object.getObjId(), objXML, object.getModifList(), connectedUpdates)
					: manageExistingDT(object.getObjId(), objXML, object.getModifList(), connectedUpdates);

		} else if (object.isVisit()) {
			return manageExistingVisit(object.getObjId(), objXML, object.getModifList(), connectedUpdates);

		} else if (object.isPRT()) {
			return managePRT(object.getObjId(), objXML, object.isNew(), object.getModifList(), connectedUpdates);

		} else {
			return false;
		}
	}

	/**
	 * Without an update conflict the visit is saved at once. With one, the connected status
	 * decides whether the user gets a choice or the visit fails.
	 */
	private boolean manageExistingVisit(String visitId, XMLElement visitXml, List<String> listeModifNomade,
			NodeList listMajCentral) {
		A3DNomadeConflitsObject aConflitsObject = this.delegationSynchro.getConflitsObject(listeModifNomade,
				listMajCentral);

		Map<String, Collection<String>> conflictMap = aConflitsObject.getConflictMap();
		if (aConflitsObject.isUpdateConflict()) {
			// Reads one enum attribute of the visit from the central side; the result maps the
			// visit id to its value, which is then cast to an enum value.
			Map<String, Object> mapStatut = ConnectedManager.getConnectedManager().getAttributeValues(
					Arrays.<String> asList(visitId), A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID,
					"525", true);
			// The user is asked only when the connected status id is none of the three listed ids;
			// a visit in one of those states returns false and is counted as a failure.
			IGTPEnumValue connectedStatus = (IGTPEnumValue) mapStatut.get(visitId);
			// Le choix utilisateur n'est proposé que si le statut connecté de
			// la visite n'est aucun de ceux-ci
			if (A3DStringUtils.isDifferent(connectedStatus.getA3DId(),
					new String[] { "1348", "1351", "1350" })) {
				getLogUtils().debug("La visite d'id [" + visitId + "] est en conflit soumis à choix utilisateur");

				// The dialog gets the visit XML and the conflict map, with no graphic XML and no
				// deleted or archived object lists; its answer is a numeric string parsed just
				// below.
				String choixUtilisateur = ConnectedManager.getConnectedManager().solveGTPConflicts(visitXml, null,
						conflictMap, null, null);

				switch (Integer.parseInt(choixUtilisateur)) {
				// Declining returns true, so the visit counts as synchronised and its Nomade rows
				// are deleted even though nothing was saved.
				case 0:
					getLogUtils().info("L'utilisateur ne souhaite pas synchroniser la visite d'id [" + visitId + "]");
					return true;

				case 1:
					getLogUtils().debug("L'utilisateur souhaite synchroniser la visite id [" + visitId + "]");
					return synchronizeVisit(visitId);

				// Any answer other than 0 or 1 is also treated as a success with no save.
				default:
					return true;
				}
			} else {
				getLogUtils()
						.debug("La visite d'id [" + visitId + "] ne peut être synchronisé à cause de son statut.");
				return false;
			}
		} else {
			// With no update conflict, other conflicts in the map do not stop a direct save.
			return synchronizeVisit(visitId);
		}
	}

	/**
	 * Created on first use so that the PRT checks can always call contains on it.
	 */
	private Collection<String> getTreatedVisitId() {
		if (this.treatedVisitId == null) {
			this.treatedVisitId = new ArrayList<String>();
		}
		return this.treatedVisitId;
	}

	/**
	 * Finds the PRT's visit through the Nomade relation "153", where the visit is the container,
	 * and loads that visit from the GMAO data manager. Creation and update then follow separate
	 * paths.
	 */
	private boolean managePRT(String prtId, XMLElement prtXml, boolean inCreation, List<String> listeModifNomade,
			NodeList listMajCentral) {

		// La visite est le conteneur de la PRT
		String visitId = this.noSynchImp.getContainerIdFromRel("153", prtId);

		Visit visit = (Visit) GMAODataManager.getDataManager().getGMAOObject(visitId);
		if (inCreation) {

			// A new PRT is refused only when its visit was not saved earlier in this run and the
			// visit's status is neither of the two listed ids. Once the visit has been saved in
			// this run, the PRT goes on whatever the visit's status.
			if (!getTreatedVisitId().contains(visitId) && A3DStringUtils.isDifferent(visit.getStatus().getA3DId(),
					new String[] { "1347", "1349" })) {
				getLogUtils().debug("La PRT d'id [" + prtId + "] "
						+ "ne peut être synchroniser : sa visite associée n'est plus A réaliser ou En cours.");
				return false;
			} else {

				return managePRTCreation(prtId, prtXml, listeModifNomade, listMajCentral, visit);
			}
		} else {
			// Existing PRTs run their own visit check inside manageExistingPRT, and only when
			// there is an update conflict.
			return manageExistingPRT(prtId, prtXml, listeModifNomade, listMajCentral, visit);
		}
	}

	/**
	 * Keeps the ids whose object type the user may archive. manageUserChoiceForDtOrPrt uses the
	 * result to decide which objects to re-archive after activating them; if the data manager
	 * returns null, the result is empty.
	 */
	private Collection<String> filterObjIdLstByRight(Collection<String> objIdLst) {
		Collection<String> res = new ArrayList<String>();
		List<IGTPObject> lst = GTPDataFactory.getGTPDataFactory().getDataManager().getObjectList(objIdLst);
		if (lst != null) {
			for (IGTPObject cO : lst) {
				if (this.delegationSynchro.isRightArchivate(cO.getTheObjectType().getId())) {
					res.add(cO.getId());
				}
			}
		}
		return res;
	}

	/**
	 * Méthode de traitement de la création sur le central de la DT créée en
	 * Nomade.
	 */
	private boolean manageDTCreation(String idObj, XMLElement objXML, List<String> listeModifNomade,
			NodeList listMajCentral) {
		// A DT created in Nomade finds its linked objects through relation "138" and has no visit.
		return manageDTOrPRTCreation(idObj, objXML, listeModifNomade, listMajCentral,
				"138", false, null);
	}

	/**
	 * Méthode de traitement de la création sur le central d'une nouvelle PRT en
	 * Nomade.
	 */
	private boolean managePRTCreation(String idObj, XMLElement objXML, List<String> listeModifNomade,
			NodeList listMajCentral, Visit visit) {
		// A new PRT finds its linked objects through relation "154" and carries its visit, which
		// synchronizePRT passes on when it creates the object.
		return manageDTOrPRTCreation(idObj, objXML, listeModifNomade, listMajCentral,
				"154", true, visit);
	}

	/**
	 * Méthode regroupant le comportement de manageDTCreation et
	 * managePRTCreation : synchroniser un objet créé en nomade.
	 * 
	 * @param a3dIdRelTemplateLink identifiant A3D de la relation vers le patrimoine lié
	 * @param isPRT doit valoir true si c'est une PRT, false si c'est une DT
	 */
	private boolean manageDTOrPRTCreation(String idObj, XMLElement objXML, List<String> listeModifNomade,
			NodeList listMajCentral, String a3dIdRelTemplateLink, boolean isPRT, Visit visit) {
		getLogUtils().debug("Traitement de la DT d'id [" + idObj + "] créée en nomade.");
		Map<String, XMLElement> archivedObjMap = new HashMap<String, XMLElement>();
		Map<String, XMLElement> deletedObjMap = new HashMap<String, XMLElement>();

		// The ids come from the Nomade relation table, so some may still be Nomade ids;
		// manageLinkedPatrimony maps them to central ids.
		Collection<String> patrimonyLinked = this.noSynchImp.getContentIdFromRel(a3dIdRelTemplateLink, idObj);

		// The count is taken before filtering, so comparing it with the filtered count shows
		// whether any linked object was dropped.
		int nbObjLiesDT = patrimonyLinked.size();
		// Fills archivedObjMap and deletedObjMap as a side effect; both maps are later shown in
		// the user dialog.
		Collection<String> realPatrimonyLinked = manageLinkedPatrimony(idObj, patrimonyLinked, archivedObjMap,
				deletedObjMap);
		int nbObjPossiblesDeLier = realPatrimonyLinked != null ? realPatrimonyLinked.size() : 0;
		// Built from the Nomade codes and the central updates, which are null for a new object, so
		// for a creation the conflict map mostly carries the Nomade side.
		A3DNomadeConflitsObject aConflitsObject = this.delegationSynchro.getConflitsObject(listeModifNomade,
				listMajCentral);

		// Si tous les objets liés étaient accessibles lors de la synchronisation
		// de la DT on enregistre directement la DT mais s'il ne reste plus
		// aucun objet parmi tous ceux qui étaient accessible alors on ne peut
		// pas synchroniser la DT
		if (nbObjPossiblesDeLier > 0) {
			// A direct save needs no archived objects and no dropped ones. For example, 3 linked
			// objects with 1 deleted centrally give 2 possible links out of 3, so the user is
			// asked.
			if (archivedObjMap.size() == 0) {
				if (nbObjLiesDT == nbObjPossiblesDeLier) {
					// On a accès à tout les objets liés, pas besoin de gérer la
					// synchronisation
					// partiel
					return isPRT ? synchronizePRT(idObj, true, realPatrimonyLinked, visit) : 
						synchronizeDT(idObj, true, realPatrimonyLinked);
				}
				// Sinon il faut demander à l'utilisateur si il souhaite ou pas
				// sauvegardé la DT ou PRT
				else {
					// The dialog lets the user save with only the reachable objects, or decline.
					return manageUserChoiceForDtOrPrt(idObj, objXML, aConflitsObject.getConflictMap(), deletedObjMap,
							archivedObjMap, realPatrimonyLinked, true, isPRT, visit);
				}

			} else {
				// On a des objets archivés, il faut demander à l'utilisateur si
				// il souhaite activer ou pas ses objet archivés puis
				// sauvegardé la DT ou PRT
				return manageUserChoiceForDtOrPrt(idObj, objXML, aConflitsObject.getConflictMap(), deletedObjMap,
						archivedObjMap, realPatrimonyLinked, true, isPRT, visit);

			}
		} else {
			getLogUtils()
					.debug("Impossible de synchroniser la DT d'id [" + idObj
							+ "] créée en nomade (aucun patrimoine possible à lier).");
			// No remaining linked object means the object cannot be saved, and it counts as a
			// failure.
			return false;
		}
	}
	
	
	/**
	 * Builds or loads the DT, loads its composition, links its annual values, sets its concerned
	 * objects and saves it. A failure at any step returns false, and the save itself is skipped
	 * when the annual-value linking fails.
	 */
	private boolean synchronizeDT(String dtId, boolean isCreation,Collection<String> linkedObjIdLst) {
		DT dt =  (DT) this.delegationSynchro.getOrCreateGMAOObject(getWorkspaceId(), getUserNomadeId(), dtId,
				"461", isCreation ,null);
	
		// Initiate AGP
		if (!this.delegationSynchro.initiateNodeParser(dtId, dt.getObject(), isCreation)) {
			getLogUtils().debug("Erreur lors de l'affectation de la composition à la DT [" + dtId + "]");
			return false;
		}
		
		// synchronisation des valeurs annuelle
				Collection<String> annualValueLinked = this.noSynchImp.getContentIdFromRel("167", dtId);
				List<String> realAnnualValueLinked = manageLinkedAnnualValueDT(dtId, annualValueLinked);			
				
				// Stays null when no annual value can be linked, which lets the save below
				// proceed.
				Map<String, Collection<String>> error = null;

				if(A3DUtils.listNotNullOrEmpty(realAnnualValueLinked)){
				// The relation type id is looked up in the current workspace from a fixed A3D
				// constant, so it matches the central data model.
				String relTypeId = GTPDataFactory.getGTPDataFactory().getDataManager()
						.getA3DRelationType(getWorkspaceId(), A3DFixedConstants.A3D_REL_DT_CONTAIN_ANNUAL_VALUE)
						.getId();

				// One call links every kept annual value to the DT; a non-empty error map stops
				// the DT save.
				error = GTPDataFactory.getGTPDataFactory().getDataManager().createOrUpdateRelationDescBetweenObjects(
						userNomadeId, getWorkspaceId(), dt.getObjectId(), relTypeId, new ArrayList(realAnnualValueLinked), false);
				}

		// The concerned objects are set from the already filtered linked ids just before the save,
		// so deleted or unreachable objects are never attached.
		dt.setConcernedObjMap(GTPUtils.buildObjMapFromObjList(GTPDataFactory.getGTPDataFactory().getDataManager()
				.getObjectList(linkedObjIdLst)));
	
		// Only an empty or null error map from the relation step leads to the save, and the save's
		// own error map then decides the result.
		if (!A3DUtils.mapNotNullOrEmpty(error)) {
			error = dt.save(getUserNomadeId(), false);
			if (A3DUtils.mapNotNullOrEmpty(error)) {
				getLogUtils().error("Erreur lors de la " + (isCreation ? "création" : "modification")
						+ " de l'objet GMAO (DT) \"" + dt.getName() + "\" [idc=" + dtId + "] : "
						+ A3DUtils.buildErrorMessage(error));
				return false;
			} else {
				return true;
			}
		} else {
			getLogUtils().error("Erreur lors de l'association des valeurs annuelles DT à l'objet GMAO (DT) \""
					+ dt.getName() + "\" [idc=" + dtId + "] : " + A3DUtils.buildErrorMessage(error));
			return false;
		}
}
	
	/**
	 * Retourne les valeurs annuelles liées à la DT qui peuvent être liées en
	 * Connecté.
	 */
	private List<String> manageLinkedAnnualValueDT(String dtId, Collection<String> annualValueLinked) {
	
		// Unlike manageLinkedPatrimony, this records nothing about dropped values: an annual value
		// deleted centrally simply disappears from the result.
		List<String> res = new ArrayList<String>();
		for (String linkedObjId : annualValueLinked) {
			// A Nomade-created object may already have a central id from earlier in the run, and
			// the mapping swaps it in before any check.
			if (this.delegationSynchro.getMappingObjectMap().containsKey(linkedObjId)) {
				linkedObjId = this.delegationSynchro.getMappingObjectMap().get(linkedObjId);
			}
			// Objects created in Nomade are kept without central checks; they are expected to
			// exist centrally by now through the mapping.
			if (this.noSynchImp.wasCreatedInNomade(linkedObjId)) {
				res.add(linkedObjId);
			} else {
				if (ConnectedManager.getConnectedManager().checkIfObjectExist(linkedObjId)) {
					if (ConnectedManager.getConnectedManager().checkIfObjectIsArchivated(linkedObjId)) {
						// Vérification du droit d'activation sur cet objet :
						if (this.delegationSynchro.isRightActivate(getObjTypeIdFromObjId(linkedObjId))) {
							res.add(linkedObjId);
						}
					} else {
						res.add(linkedObjId);
					}
				}
			}
		}
		
		return res;
	}	
	
	/**
	 * A visit is never created from Nomade; the flag passed is always false and no parent is
	 * given.
	 */
	private boolean synchronizeVisit(String visitId) {
		Visit visit = (Visit) this.delegationSynchro.getOrCreateGMAOObject(getWorkspaceId(), getUserNomadeId(),
				visitId, "488", false, null);

		// Initiate AGP
		if (!this.delegationSynchro.initiateNodeParser(visitId, visit.getObject(), false)) {
			getLogUtils().debug("Erreur lors de l'affectation de la composition à la Visite d'id [" + visitId + "]");
			return false;
		}

		// Returns a map of errors; an empty or null map means the save worked.
		Map<String, Collection<String>> error = visit.save(getUserNomadeId(), false);

		if (A3DUtils.mapNotNullOrEmpty(error)) {
			getLogUtils().error("Erreur lors de la modification de l'objet GMAO (Visite) \"" + visit.getName()
					+ "\" [idc=" + visitId + "] : " + A3DUtils.buildErrorMessage(error));
			return false;

		} else {
			// Recording the visit only after a successful save is what lets its PRTs bypass the
			// visit status check; the contains test keeps the list free of duplicates.
			if (!getTreatedVisitId().contains(visitId)) {
				getTreatedVisitId().add(visitId);
			}
		}

		return true;

	}

	/**
	 * Synchronisation d'une PRT sur Connecté.
	 * Attention : la collection des objets liés ne doit jamais être nulle ou vide !
	 */
	private boolean synchronizePRT(String prtId, boolean isCreation, Collection<String> linkedObjIdLst, Visit visit) {

		// Only the first linked id is used as the concerned object; with the ArrayList built by
		// manageLinkedPatrimony, that is the first kept id in relation order.
		String linkedObjId = linkedObjIdLst.iterator().next();

		// The visit is passed so that a newly created PRT can be attached to its container.
		PRT prt = (PRT) this.delegationSynchro.getOrCreateGMAOObject(getWorkspaceId(), getUserNomadeId(), prtId,
				"489", isCreation, visit);

		// Initiate AGP
		if (!this.delegationSynchro.initiateNodeParser(prtId, prt.getObject(), isCreation)) {
			getLogUtils().debug("Erreur lors de l'affectation de la composition à la PRT [" + prtId + "]");
			return false;
		}
		// The concerned object is set after the composition is loaded, so the parser does not
		// replace it before the save.
		prt.setConcernedObj(GTPDataFactory.getGTPDataFactory().getDataManager().getObject(linkedObjId));

		Map<String, Collection<String>> error = prt.save(getUserNomadeId(), false);

		if (A3DUtils.mapNotNullOrEmpty(error)) {
			getLogUtils().error("Erreur lors de la " + (isCreation ? "création" : "modification")
					+ " de l'objet GMAO (PRT) \"" + prt.getName() + "\" [idc=" + prtId + "] : "
					+ A3DUtils.buildErrorMessage(error));
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Gestion du choix utilisateur dans le cas d'une DT.
	 */
	private boolean manageUserChoiceForDT(String dtId, XMLElement dtXml,
			Map<String, Collection<String>> conflictMap, Map<String, XMLElement> deletedObjXmlMap,
			Map<String, XMLElement> archivedObjXmlMap, Collection<String> linkedObjIdLst,
			boolean isCreation) {
		// DT variant of the shared dialog handler: no PRT behaviour and no visit.
		return manageUserChoiceForDtOrPrt(dtId, dtXml, conflictMap, deletedObjXmlMap, archivedObjXmlMap, linkedObjIdLst, 
				isCreation, false, null);
	}
	
	/**
	 * PRT variant of the shared dialog handler; dtId here carries the PRT id, and the visit is
	 * passed through to synchronizePRT.
	 */
	private boolean manageUserChoiceForPRT(String dtId, XMLElement dtXml, Map<String, Collection<String>> conflictMap,
			Map<String, XMLElement> deletedObjXmlMap, Map<String, XMLElement> archivedObjXmlMap,
			Collection<String> linkedObjIdLst, boolean isCreation, Visit visit) {
		return manageUserChoiceForDtOrPrt(dtId, dtXml, conflictMap, deletedObjXmlMap, archivedObjXmlMap, linkedObjIdLst, 
				isCreation, true, visit);
	}
	
	/**
	 * Shows the conflict dialog when needed and applies the chosen action. Answer 0 declines, 1
	 * saves with the reachable objects, 2 activates archived links, saves and re-archives them,
	 * and 3 activates and saves. A decline, an unknown answer or a DT with nothing to resolve
	 * returns true.
	 */
	private boolean manageUserChoiceForDtOrPrt(String dtId, XMLElement dtXml, Map<String, Collection<String>> conflictMap,
			Map<String, XMLElement> deletedObjXmlMap, Map<String, XMLElement> archivedObjXmlMap,
			Collection<String> linkedObjIdLst, boolean isCreation, boolean isPrt, Visit visit) {
		String objTypeName = isPrt ? "PRT" : "DT"; 
		getLogUtils().debug("L'objet " + objTypeName + "  d'id [" + dtId + "] est en conflit soumis à choix utilisateur");
		// Computed before any activation, so the rights reflect the linked objects as they were
		// passed in.
		Collection<String> canBeArchivate = filterObjIdLstByRight(linkedObjIdLst);
		// Loads the connected version of the object. For a DT, autoSynchronizeCostData then
		// recomputes and saves its cost fields from its annual values before the dialog, so that
		// save happens even if the user later declines.
		GMAOObject gmaoObject = GMAODataManager.getDataManager().getGMAOObject(dtId);
	
		//Synchronizing cost data (engagement, cout reel, cout estime et cout revise) for DT before conflict resolve
		autoSynchronizeCostData(gmaoObject);
		
		// For a DT the dialog appears only when haveConflictToSolve finds a differing attribute
		// outside its ignored set, or when some linked objects were deleted or archived; a PRT
		// always gets the dialog. Otherwise nothing is saved and true is returned.
		if ((gmaoObject.isDT() && haveConflictToSolve(dtId, dtXml))|| 
				A3DUtils.mapNotNullOrEmpty(deletedObjXmlMap)
				|| A3DUtils.mapNotNullOrEmpty(archivedObjXmlMap) || !gmaoObject.isDT()) {
			
			// The deleted and archived objects are passed as their Nomade XML so that the dialog
			// can show them.
			String choixUtilisateur = ConnectedManager.getConnectedManager()
					.solveGTPConflicts(dtXml, null, conflictMap, deletedObjXmlMap.values(),
							archivedObjXmlMap.values());

			switch (Integer.parseInt(choixUtilisateur)) {
			// Declining counts as success, so the object's Nomade rows are removed after the loop.
			case 0:
				getLogUtils().info("L'utilisateur ne souhaite pas synchroniser l'objet " + objTypeName + " d'id [" + dtId + "]");
				return true;

			// linkedObjIdLst has already been filtered, so only objects created in Nomade, live
			// central objects and archived ones the user may activate are linked.
			case 1:
				// -> sauvegarder la DT ou la PRT et lui lier que les objets qui ont été créé en nomade, les objets
				// Non Archivés et à Activer.
				return isPrt ? synchronizePRT(dtId, isCreation, linkedObjIdLst, visit): synchronizeDT(dtId, isCreation, linkedObjIdLst);

			// Activates only the archived objects that are still in the kept list; the first
			// activation failure returns false before anything is saved.
			case 2:
				getLogUtils().debug("L'utilisateur souhaite activer, synchroniser et réarchiver les objets liés archivés de la DT id [" + dtId + "]");

				// activation des objets liés.
				for (String objId : archivedObjXmlMap.keySet()) {
					if (linkedObjIdLst.contains(objId)) {
						if (!delegationSynchro.activateObject(objId, "GTP")) {
							getLogUtils().error("L'objet (" + objId + ") lié à l'objet " + objTypeName + " ("
									+ dtId + ") n'a pu être activé.");
							return false;
						}
					}
				}

				// sauvegarde de la DT ou de la PRT.
				boolean sync = isPrt ? synchronizePRT(dtId, isCreation, linkedObjIdLst, visit): synchronizeDT(dtId, isCreation, linkedObjIdLst);
				// Re-archiving runs only after a successful save and only for objects the user may
				// archive; a failure there is logged but does not change the result.
				if (sync) {
					// réarchivage des objets liés
					for (String objId : archivedObjXmlMap.keySet()) {
						if (canBeArchivate.contains(objId)) {
							if (!delegationSynchro.archivateObject(objId, "GTP")) {
								getLogUtils().error("L'objet (" + objId + ") lié à l'objet " + objTypeName
										+ " (" + dtId + ") n'a pu être (ré)archivé.");
							}
						}
					}
				}
				return sync;

			// Same activation as answer 2, but the objects stay active after the save.
			case 3:
				getLogUtils().debug("L'utilisateur souhaite activer et synchroniser les objets liés archivés de l'objet " + objTypeName + " d'id [" + dtId + "]");
				// activation des objets liés.
				for (String objId : archivedObjXmlMap.keySet()) {
					if (linkedObjIdLst.contains(objId)) {
						if (!delegationSynchro.activateObject(objId, "GTP")) {
							getLogUtils().debug("L'objet (" + objId + ") lié à l'objet " + objTypeName + " ("
									+ dtId + ") n'a pu être activé.");
							return false;
						}
						
					}
				}
				return isPrt ? synchronizePRT(dtId, isCreation, linkedObjIdLst, visit): synchronizeDT(dtId, isCreation, linkedObjIdLst);

			// Any other answer leaves the switch and reaches the final return true with nothing
			// saved.
			default:
				break;
			}
		}
		return true;

	}

	/**
	 * For a DT, sums each of four cost fields over its annual values and writes back any sum that
	 * differs from the DT's own value, then saves the DT. A sum stays null when no annual value
	 * fills that field, so an unused field is not forced to zero; for example engagements "100",
	 * empty and "50" give 150.
	 */
	private void autoSynchronizeCostData(GMAOObject gmaoObject) {
		if (gmaoObject.isDT()) {
			DT connectedDt = (DT) gmaoObject;
			
			//Calculating sums from annual values
			Double sumAnnValEngagement = null ;
			Double sumAnnValRealCost = null;
			Double sumAnnValEstimatedCost = null;
			Double sumAnnValRevised= null;
			// Every value in the annual-value map is cast to AnnualValueDT, so the map has to hold
			// only that type.
			for (GMAOObject annVal : connectedDt.getAnnualValueDTMap().values()) {
					if (A3DStringUtils.stringNotNullOrEmpty(((AnnualValueDT) annVal).getEngagement())) {
						if (sumAnnValEngagement == null) {
							sumAnnValEngagement = 0.0;
						}
						sumAnnValEngagement += ((AnnualValueDT) annVal).getEngagementAsDouble();
					}
					if (A3DStringUtils.stringNotNullOrEmpty(((AnnualValueDT) annVal).getRevisedCost())) {
						if (sumAnnValRevised== null) {
							sumAnnValRevised = 0.0;
						}
						sumAnnValRevised += ((AnnualValueDT) annVal).getRevisedCostAsDouble();
					}
					if (A3DStringUtils.stringNotNullOrEmpty(((AnnualValueDT) annVal).getRealCost())) {
						if (sumAnnValRealCost == null) {
							sumAnnValRealCost = 0.0;
						}
						sumAnnValRealCost += ((AnnualValueDT) annVal).getRealCostAsDouble();
					}
					if (A3DStringUtils.stringNotNullOrEmpty(((AnnualValueDT) annVal).getEstimatedCost())) {
						if (sumAnnValEstimatedCost == null) {
							sumAnnValEstimatedCost = 0.0;
						}
						sumAnnValEstimatedCost += ((AnnualValueDT) annVal).getEstimatedCostAsDouble();
					}
				}
			
			// Compare sums from annual values with DT cost data
			if (sumAnnValEngagement != null && sumAnnValEngagement != connectedDt.getEngagementAsDouble()) {
				connectedDt.setEngagement(new BigDecimal(sumAnnValEngagement).toString());
			}
			if (sumAnnValRealCost != null && sumAnnValRealCost != connectedDt.getRealCostAsDouble()) {
				connectedDt.setRealCost(new BigDecimal(sumAnnValRealCost).toString());
			}
			if (sumAnnValEstimatedCost != null && sumAnnValEstimatedCost != connectedDt.getEstimatedCostAsDouble()) {
				connectedDt.setEstimatedCost(new BigDecimal(sumAnnValEstimatedCost).toString());
			}
			if (sumAnnValRevised != null && sumAnnValRevised != connectedDt.getRevisedCostAsDouble()) {
				connectedDt.setRevisedCost(new BigDecimal(sumAnnValRevised).toString());
				}
			// The save runs even when no setter was called, and an error is only logged at debug
			// level, so the caller goes on to the dialog either way.
			Map<String, Collection<String>> errors = connectedDt.save(getUserNomadeId(), false);
					if (A3DUtils.mapNotNullOrEmpty(errors)) {
						getLogUtils().debug("La DT d'id " + gmaoObject.getObjectId() + " n'a pas pu être synchronisée. "
								+ "Erreur : " + A3DUtils.buildErrorMessage(errors));
						
					}
		}
	}	

	/**
	 * Returns true as soon as any differing attribute in the XML has an A3D id outside the four
	 * listed ids; differences limited to those ids give false, and manageUserChoiceForDtOrPrt then
	 * skips the dialog.
	 */
	private boolean haveConflictToSolve(String dtId, XMLElement dtXml) {
		boolean haveConflicToSolve = false;
		Map<IGTPAttributeTypeCategory, Collection<IGTPAttributeType>> differences = ConflictResolverUtils
				.getDifferences(dtXml);
		for (Collection<IGTPAttributeType> attTypeConflict : differences.values()) {
			for (IGTPAttributeType igtpAttributeType : attTypeConflict) {
				if (!igtpAttributeType.getA3DId().equals("462")
						&& !igtpAttributeType.getA3DId().equals("463")
						&& !igtpAttributeType.getA3DId().equals("461")
						&& !igtpAttributeType.getA3DId().equals("633")) {
					haveConflicToSolve = true;
				}
			}
		}
		return haveConflicToSolve;
	}

	/**
	 * Checks run in a fixed order: central existence, then the visit rule under an update
	 * conflict, then either the deletion or the link analysis. Any failed check returns false.
	 */
	private boolean manageExistingPRT(String prtId, XMLElement prtXml, List<String> listeModifNomade,
			NodeList listMajCentral, Visit visit) {

		A3DNomadeConflitsObject aConflitsObject = this.delegationSynchro.getConflitsObject(listeModifNomade,
				listMajCentral);

		// A PRT removed centrally cannot be updated or deleted from Nomade, so it fails here,
		// before the visit rule or the deletion code is reached.
		if (!ConnectedManager.getConnectedManager().checkIfObjectExist(prtId)) {
			getLogUtils().debug("La PRT d'id " + prtId + " a été supprimée en Connecté.");
			return false;
		}
		// En cas de conflit de modification, la PRT n'est synchronisable que si
		// sa visite a déjà été traitée ou est encore A réaliser ou En cours
		if (aConflitsObject.isUpdateConflict() && !getTreatedVisitId().contains(visit.getObjectId())
				&& A3DStringUtils.isDifferent(visit.getStatus().getA3DId(),
						new String[] { "1347", "1349" })) {
			// Reached only on an update conflict when the visit was not saved earlier in this run
			// and its status is neither of the two listed ids.
			getLogUtils().debug("La PRT d'id [" + prtId + "] "
					+ "ne peut être synchroniser : sa visite associée n'est plus A réaliser ou En cours.");
			return false;
		}

		// A "D" code deletes the PRT centrally after an isDeletable check; either error map being
		// non-empty makes the PRT fail.
		if (listeModifNomade.contains("D")) {
			PRT prt = (PRT) GMAODataManager.getDataManager().getGMAOObject(prtId);
			Map<String, Collection<String>> error = null;

			if (A3DUtils.mapNotNullOrEmpty((error = prt.isDeletable()))) {
				getLogUtils().debug("La PRT n'est pas supprimable. Erreur : " + A3DUtils.buildErrorMessage(error));
				return false;

			} else if (A3DUtils.mapNotNullOrEmpty(error = prt.delete(getUserNomadeId()))) {
				getLogUtils().debug("La PRT n'a pu être supprimée. Erreur : " + A3DUtils.buildErrorMessage(error));
				return false;
			}
			return true;
		} else {
			Map<String, XMLElement> archivedObjMap = new HashMap<String, XMLElement>();
			Map<String, XMLElement> deletedObjMap = new HashMap<String, XMLElement>();

			// Uses the same relation "154" as PRT creation, so both paths link to the same kind of
			// object.
			Collection<String> patrimonyLinked = this.noSynchImp.getContentIdFromRel("154", prtId);

			int nbObjLiesDT = patrimonyLinked.size();
			Collection<String> realPatrimonyLinked = manageLinkedPatrimony(prtId, patrimonyLinked, archivedObjMap,
					deletedObjMap);
			int nbObjPossiblesDeLier = realPatrimonyLinked != null ? realPatrimonyLinked.size() : 0;

			// Same decision tree as creation, except that an update conflict or a central archive
			// also sends the PRT to the dialog when every linked object is reachable.
			if (nbObjPossiblesDeLier > 0) {
				if (archivedObjMap.size() == 0) {
					if (nbObjLiesDT == nbObjPossiblesDeLier) {
						// On a accès à tout les objets liés, pas besoin de gérer la
						// synchronisation
						// partiel
						if (aConflitsObject.isUpdateConflict() || aConflitsObject.isArchiveCentral()) {
							return manageUserChoiceForPRT(prtId, prtXml, aConflitsObject.getConflictMap(), deletedObjMap,
									archivedObjMap, realPatrimonyLinked, false, visit);
						} else {
							// TOUS LES OBSJET LIES SONT DISPO ET PAS DE MODIF DU CENTRAL.
							// synchronier la PRT. (pas de choix utilisateur)
							return synchronizePRT(prtId, false, realPatrimonyLinked,visit);
						}
					}
					// Sinon il faut demander à l'utilisateur si il souhaite ou pas
					// sauvegardé la PRT
					else {
						return manageUserChoiceForPRT(prtId, prtXml, aConflitsObject.getConflictMap(), deletedObjMap,
								archivedObjMap, realPatrimonyLinked, false, visit);
					}
					// On a des objets archivés, il faut demander à l'utilisateur si
					// il souhaite activer ou pas ses objet archivés puis
					// sauvegardé la PRT
				} else {
					return manageUserChoiceForPRT(prtId, prtXml, aConflitsObject.getConflictMap(), deletedObjMap, archivedObjMap,
							realPatrimonyLinked, false, visit);
				}
			} else {
				getLogUtils().debug("La PRT d'id [" + prtId
						+ "] n'est pas sauvegardable : les objets concernés sont archivés ou supprimés en Connecté.");
				// No reachable linked object leaves a PRT that cannot be saved, and it counts as a
				// failure.
				return false;
			}
		}
	}

	/**
	 * Synchronisation d'une DT existante modifiée en nomade.
	 */
	private boolean manageExistingDT(String dtId, XMLElement dtXml, List<String> listeModifNomade,
			NodeList listMajCentral) {

		// Checks run in order: central existence, identical status on both sides, archive rights,
		// then either the deletion or the link analysis. Each failed check returns false before
		// anything is written.
		A3DNomadeConflitsObject aConflitsObject = this.delegationSynchro.getConflitsObject(listeModifNomade,
				listMajCentral);

		if (!ConnectedManager.getConnectedManager().checkIfObjectExist(dtId)) {
			getLogUtils().debug("La DT d'id " + dtId + " a été supprimée en Connecté.");
			return false;

		} else {

			// Le statut de la DT ne doit pas avoir été modifié en central, si
			// il a été modifié la DT ne doit pas être synchronisée.
			Map<String, Object> mapStatut = ConnectedManager.getConnectedManager().getAttributeValues(
					Arrays.<String> asList(dtId), A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID,
					"457", true);
			// The central status is read through attribute "457" and the Nomade status through the
			// delegate; if their ids differ, the DT is refused.
			IGTPEnumValue connectedStatus = (IGTPEnumValue) mapStatut.get(dtId);
			IGTPEnumValue nomadeStatus = GTPDataFactory.getGTPDataFactory().getDataManager()
					.getEnumValue(this.delegationSynchro.getStatutDT(dtId));

			if (!connectedStatus.getId().equals(nomadeStatus.getId())) {
				getLogUtils()
						.debug("Le statut de la DT d'id " + dtId + " n'est plus même en Connecté qu'en Nomade.");
				return false;
			}

			// A DT archived centrally goes on only if isRightArchivate allows it for the DT's
			// type; otherwise it fails with nothing written.
			if (ConnectedManager.getConnectedManager().checkIfObjectIsArchivated(dtId)) {
				if (!this.delegationSynchro.isRightArchivate(getObjTypeIdFromObjId(dtId))) {
					// Il faut prévenir l'utilisateur mais rien ne doit être
					// synchronisé
					getLogUtils()
							.debug("Impossibilité de synchroniser la DT d'id " + dtId
									+ " qui a été archivée en central car "
									+ "l'utilisateur nomade n'a pas au minimum le droit l'activer.");
					return false;
				}
			}
			if (listeModifNomade.contains("D")) {
				// Deletion uses the shared get-or-create call with the creation flag off, so it
				// works on the existing central DT.
				DT dt = (DT) this.delegationSynchro.getOrCreateGMAOObject(getWorkspaceId(), getUserNomadeId(), dtId,
						"461", false, null);
				Map<String, Collection<String>> error = null;

				if (A3DUtils.mapNotNullOrEmpty((error = dt.isDeletable()))) {
					getLogUtils().debug("La DT n'est pas supprimable. Erreur : " + A3DUtils.buildErrorMessage(error));
					return false;

				} else if (A3DUtils.mapNotNullOrEmpty(error = dt.delete(getUserNomadeId()))) {
					getLogUtils().debug("La DT n'a pu être supprimée. Erreur : " + A3DUtils.buildErrorMessage(error));
					return false;
				}
				// After a successful delete, any conflict is only reported in the summary log and
				// the result stays true.
				if (aConflitsObject.isConflit()) {
					List<String> lstConflict = this.delegationSynchro.nodeListeToListe(listMajCentral);
					getLogUtils().info("La DT d'id [" + dtId
							+ "] a correctement été supprimé. Mais elle était en conflit avec des actions en Connecté : "
							+ lstConflict.toString() + ".");
				}
				return true;
			} else {
				Map<String, XMLElement> archivedObjMap = new HashMap<String, XMLElement>();
				Map<String, XMLElement> deletedObjMap = new HashMap<String, XMLElement>();

				// Same patrimony relation "138" as used for DT creation.
				Collection<String> patrimonyLinked = this.noSynchImp.getContentIdFromRel("138", dtId);
				// Annual values are added to both counts: the raw count from the Nomade relation
				// and the filtered count. For example 2 patrimony links plus 3 annual values, one
				// of them archived without activate right, give 5 against 4, so the user is asked.
				int nbObjLiesDT = patrimonyLinked.size();
				Collection<String> realPatrimonyLinked = manageLinkedPatrimony(dtId,  patrimonyLinked, archivedObjMap,
						deletedObjMap);
				int nbObjPossiblesDeLier = realPatrimonyLinked != null ? realPatrimonyLinked.size() : 0;

				// synchronisation des valeurs annuelle 
				Collection<String> annualValueLinked = this.noSynchImp.getContentIdFromRel("167", dtId);
				// Additionner le nombre d'objets liés
				nbObjLiesDT += annualValueLinked.size();
				List<String> realAnnualValueLinked = manageLinkedAnnualValueDT(dtId, annualValueLinked);
				nbObjPossiblesDeLier += realAnnualValueLinked != null ? realAnnualValueLinked.size() : 0;
				
				
				// Reachable annual values alone can meet this test even when no patrimony object
				// is left; the user choice then receives only the patrimony list, and
				// synchronizeDT works out the annual values itself.
				if (nbObjPossiblesDeLier > 0) {
					if (archivedObjMap.size() == 0) {
						if (nbObjLiesDT == nbObjPossiblesDeLier) {
							// On a accès à tout les objets liés, pas besoin de gérer la
							// synchronisation
							// partielle
							if (aConflitsObject.isUpdateConflict() || aConflitsObject.isArchiveCentral()) {
								return manageUserChoiceForDT(dtId, dtXml, aConflitsObject.getConflictMap(), deletedObjMap,
										archivedObjMap, realPatrimonyLinked, false);
							} else {
								// TOUS LES OBSJET LIES SONT DISPO ET PAS DE MODIF DU CENTRAL.
								// synchronier la DT. (pas de choix utilisateur)
								return synchronizeDT(dtId, false, realPatrimonyLinked);
							}
						}
						// Sinon il faut demander à l'utilisateur si il souhaite ou pas
						// sauvegardé la DT
						else {
							return manageUserChoiceForDT(dtId, dtXml, aConflitsObject.getConflictMap(), deletedObjMap,
									archivedObjMap, realPatrimonyLinked, false);
						}
						// On a des objets archivés, il faut demander à l'utilisateur si
						// il souhaite activer ou pas ses objet archivés puis
						// sauvegardé la DT
					} else {
						return manageUserChoiceForDT(dtId, dtXml, aConflitsObject.getConflictMap(), deletedObjMap,
								archivedObjMap, realPatrimonyLinked, false);
					}
				} else {
					getLogUtils().debug("La DT d'id [" + dtId
							+ "] n'est pas sauvegardable : les objets concernés sont archivés ou supprimés en Connecté.");
					// Nothing linkable remains, so the DT is not saved and counts as a failure.
					return false;
				}
			}
		}
	}

	

	/**
	 * Fonction à appeller lors de la synchronisation d'une DT ou d'une PRT.<br>
	 * Retourne la liste des objets liés qui peuvent encore être liés :
	 * <li>Si l'objet a été créé en nomade, il est ajouté à la liste.
	 * <li>Si l'objet est archivé en Connecté, il est ajouté à archivedObjMap et
	 * n'est ajouté à la liste que si l'utilisateur a le droit de l'activer.
	 * <li>Si l'objet n'existe plus en Connecté, il est ajouté à deletedObjMap et
	 * n'est pas ajouté à la liste.
	 */
	private Collection<String> manageLinkedPatrimony(String idObj, Collection<String> linkedObjIdLst,
			Map<String, XMLElement> archivedObjMap, Map<String, XMLElement> deletedObjMap) {
		// The maps are keyed by the mapped central id, and their XML is read from the Nomade side,
		// so the dialog shows the Nomade view of each object.
		List<String> res = new ArrayList<String>();
		for (String linkedObjId : linkedObjIdLst) {
			if (this.delegationSynchro.getMappingObjectMap().containsKey(linkedObjId)) {
				linkedObjId = this.delegationSynchro.getMappingObjectMap().get(linkedObjId);
			}
			// Objects created in Nomade skip the central existence and archive checks.
			if (this.noSynchImp.wasCreatedInNomade(linkedObjId)) {
				res.add(linkedObjId);
			} else {
				if (ConnectedManager.getConnectedManager().checkIfObjectExist(linkedObjId)) {
					if (ConnectedManager.getConnectedManager().checkIfObjectIsArchivated(linkedObjId)) {
						archivedObjMap.put(linkedObjId, this.delegationSynchro.getXmlNomadeGtpObject(linkedObjId));
						// Vérification du droit d'activation sur l'objet :
						if (this.delegationSynchro.isRightActivate(getObjTypeIdFromObjId(linkedObjId))) {
							res.add(linkedObjId);
						}
					} else {
						res.add(linkedObjId);
					}
				} else {
					// A linked object missing centrally is recorded for the dialog but never
					// linked.
					deletedObjMap.put(linkedObjId, this.delegationSynchro.getXmlNomadeGtpObject(linkedObjId));
				}
			}
		}
		return res;
	}

	/**
	 * Returns null when the object is unknown to the GTP data manager, and that null is then
	 * passed to the rights checks.
	 */
	private String getObjTypeIdFromObjId(String objId) {
		IGTPObject object = GTPDataFactory.getGTPDataFactory().getDataManager().getObject(objId);
		return object != null ? object.getTheObjectType().getId() : null;
	}

	/**
	 * Pushes one Nomade consumption to the central side once its counter is known there. If the
	 * consumption already exists centrally, the user must confirm the overwrite. A decline returns
	 * false, so unlike the other handlers it counts as a failure and keeps its row.
	 */
	private boolean traitementEF(String consumptionId) {
		String counterId = this.noSynchImp.getIdCompteurByConsumption(consumptionId);
		// Unboxing the map result requires that the check returns an entry for the counter id.
		Map<String, Boolean> checkExists = ConnectedManager.getConnectedManager().checkIfObjectsExists(
				Arrays.asList(counterId));
		if (checkExists.get(counterId)) {
			// The map is reused for the consumption check, which is read only after the value has
			// been built.
			checkExists = ConnectedManager.getConnectedManager().checkIfConsumptionsExists(
					Arrays.asList(consumptionId));
			// Each field is copied from the first row of the Nomade query; dates go through
			// transformToOraDate and numeric values through stringToFloat.
			ConsumptionValue consumption = new ConsumptionValue();
			Response response = this.noSynchImp.getConsumptionInfos(consumptionId);
			XMLElement xml = (XMLElement) response.getElement("QueryNomade").getValue();
			consumption.setConsumptionValueId(A3DXMLUtils.getXMLElementValue(xml, "ROWSET/ROW/CONSUMPTION_VALUE_ID"));
			consumption.setConsumptionInterval(A3DXMLUtils.getXMLElementValue(xml, "ROWSET/ROW/CONSUMPTION_INTERVAL"));
			consumption.setBeginIntervalDate(A3DNomadeUtils.transformToOraDate(A3DXMLUtils.getXMLElementValue(xml,
					"ROWSET/ROW/BEGIN_INTERVAL_DATE")));
			consumption.setActiveValue(A3DNomadeUtils.stringToFloat(A3DXMLUtils.getXMLElementValue(xml,
					"ROWSET/ROW/ACTIVE_VALUE")));
			consumption.setReactiveValue(A3DNomadeUtils.stringToFloat(A3DXMLUtils.getXMLElementValue(xml,
					"ROWSET/ROW/REACTIVE_VALUE")));
			consumption.setConvertedEuroValue(A3DNomadeUtils.stringToFloat(A3DXMLUtils.getXMLElementValue(xml,
					"ROWSET/ROW/CONVERTED_EURO_VALUE")));
			consumption.setConvertedKwhValue(A3DNomadeUtils.stringToFloat(A3DXMLUtils.getXMLElementValue(xml,
					"ROWSET/ROW/CONVERTED_KWH_VALUE")));
			consumption.setConvertedCo2Value(A3DNomadeUtils.stringToFloat(A3DXMLUtils.getXMLElementValue(xml,
					"ROWSET/ROW/CONVERTED_CO2_VALUE")));
			consumption.setCountingPointId(A3DXMLUtils.getXMLElementValue(xml, "ROWSET/ROW/COUNTING_POINT_ID"));
			consumption.setOrigin(A3DXMLUtils.getXMLElementValue(xml, "ROWSET/ROW/ORIGIN"));
			consumption.setStatus(A3DXMLUtils.getXMLElementValue(xml, "ROWSET/ROW/STATUS"));
			consumption.setStorageDate(A3DNomadeUtils.transformToOraDate(A3DXMLUtils.getXMLElementValue(xml,
					"ROWSET/ROW/STORAGE_DATE")));
			consumption.setQuality(A3DNomadeUtils.stringToFloat(A3DXMLUtils
					.getXMLElementValue(xml, "ROWSET/ROW/QUALITY")));

			if (checkExists.get(consumptionId)) {
				// The counting point is loaded from the EF data manager; if it is missing, the
				// method returns false without logging anything.
				GMAOObject pdc = GMAODataManager.getEFDataManager().getGMAOObject(consumption.getCountingPointId());
				if (pdc == null) {
					return false;
				}
				StringBuilder stgBld = new StringBuilder("La consommation liée au point de comptage : ");
				stgBld.append(pdc.getName() + "\n");
				// The interval start is shown as day/month/year hours:minutes:seconds.
				stgBld.append("existe déjà sur l'intervalle "
						+ new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(consumption.getBeginIntervalDate()));
				stgBld.append(".\nVoulez-vous la modifier ?");
				boolean confirm = A3DOptionPane.showConfirmDialog(DeskTopFrame.getInstance(), "Consommation existante",
						stgBld.toString());
				if (!confirm) {
					return false;
				}
			}

			// The returned errors are turned into one message; an empty message means the create
			// or update worked.
			List<Error> errors = GMAODataManager.getEFDataManager().createOrUpdateConsumption(consumption);
			String realErr = A3DUtils.buildEFErrorMessage(errors);
			if (!A3DStringUtils.stringNotNullOrEmpty(realErr)) {
				return true;
			} else {
				logger.error(realErr);
				getLogUtils().error(realErr);
				return false;
			}
		} else {
			// This warning goes only to the plain logger, so it does not appear in the summary
			// text returned to the user.
			logger.warn("Impossible de créer la consommation [" + consumptionId + "] car le compteur [" + counterId
					+ "] " + "n'existe plus en central");
			return false;
		}
	}

	/**
	 * Deletion of an object
	 */
	private boolean manageGTPObjectDeletion(String objId, NodeList connectedUpdate) {

		// An object the GTP data manager cannot find is taken as already deleted centrally and
		// counts as success.
		IGTPObject gtpObjDelete = GTPDataFactory.getGTPDataFactory().getDataManager().getObject(objId);
		getLogUtils().debug("L'objet [" + objId + "] a été supprimé en nomade");
		if (gtpObjDelete == null) {
			getLogUtils().debug("L'objet d'id [" + objId + "] a déjà été supprimé en Connecté.");
			return true;

		} else {// Il faut vérifier si il est supprimable en connecté (au niveau
				// local)
				// objet supprimé en nomade
			Map<String, Collection<String>> mapErreur = ConnectedManager.getConnectedManager().isDeletable(objId);

			if (A3DUtils.mapNotNullOrEmpty(mapErreur)) {
				getLogUtils().warn("L'objet d'id [" + objId + "] n'est pas supprimable en connecté : "
						+ A3DUtils.buildErrorMessage(mapErreur));
				return false;
			} else {
				// Si il est supprimable alors on supprime l'objet au niveau
				// central.
				Map<String, Collection<String>> errorsGtpDelete = gtpObjDelete.delete(this.noSynchImp.getUserNoId(),
						true);

				if (A3DUtils.mapNotNullOrEmpty(errorsGtpDelete)) {
					logger.debug("Erreur lors de la suppression de l'objet GTP [" + objId + "] : "
							+ A3DUtils.buildErrorMessage(errorsGtpDelete));
					return false;

				} else {
					getLogUtils().debug("L'objet d'id [" + objId + "] a correctement été supprimé.");
				}
				// Si il est supprimable mais qu'il y a des modifications en
				// Connecté -> message d'information.

				if (A3DUtils.nodeListNotNullOrEmpty(connectedUpdate)) {
					List<String> lstConflict = this.delegationSynchro.nodeListeToListe(connectedUpdate);
					getLogUtils().info("L'objet d'id [" + objId
							+ "] a correctement été supprimé. Mais il était en conflit avec des actions en Connecté : "
							+ lstConflict.toString() + ".");
				}
				return true;
			}
		}
	}

	/**
	 * Replays the Nomade modification codes in list order: "U" saves from Nomade to central, "AC"
	 * activates, "AR" archives, "UG" updates the engine position and "DG" removes the graphic
	 * representation. The first failure stops the loop and returns false; codes with no branch are
	 * skipped, and an empty or null list returns true.
	 */
	private boolean synchronizeGTP(IGTPObject object, List<String> modificationList) {
		if (A3DUtils.listNotNullOrEmpty(modificationList)) {
			// Declared outside the loop, so after a "UG" or "DG" it still holds the previous
			// code's result.
			boolean currentUpdate = true;
			for (String update : modificationList) {
				if (update.equals("U")) {
					currentUpdate = this.delegationSynchro.saveObjectFromNoToCo(object.getId(),
							EnumTypeObject.TYPE_GTP);
				}
				if (update.equals("AC")) {
					currentUpdate = object.activate(getUserNomadeId(), true);
				}
				if (update.equals("AR")) {
					currentUpdate = object.archivate(getUserNomadeId(), true);
				}
				if (update.equals("UG")) {
					// The position is rebuilt only if its graphic parent still exists centrally; a
					// missing parent is logged and skipped rather than treated as a failure.
					ObjectEngPositionToSynchronize engObj = this.delegationSynchro.getEngPosition(object.getId());
					if (ConnectedManager.getConnectedManager().checkIfObjectExist(engObj.getObjParentNumId())) {
						IGTPObject gtpCicObj = GTPDataFactory.getGTPDataFactory().getDataManager()
								.getObject(engObj.getObjNumId());
						IGTPObject fatherObj = GTPDataFactory.getGTPDataFactory().getDataManager()
								.getObject(engObj.getObjParentNumId());
						String fatherSonsPosId = gtpCicObj.getEnginePosition(fatherObj);
						// When the object has no position under its parent, "-1" is stored as the
						// position id.
						engObj.setObjPositionNumId(A3DStringUtils.stringNotNullOrEmpty(fatherSonsPosId) ? fatherSonsPosId
								: "-1");
						Factory.getFacadeFactory().getMnFacade()
								.createOrUpdateEnginePosition(engObj.getXMLSettings(), engObj.getObjPositionTrsfrmMatrix());

					} else {
						// on ignore la demande de modif
						getLogUtils().debug(
								"La représentation graphique de l'objet [" + object.getId()
										+ "] ne peut pas être synchronisée car son parent graphique d'id ["
										+ engObj.getObjParentNumId() + "] n'existe plus en Connecté");
					}
				}
				if (update.equals("DG")) {
					A3DEngineDataParsingCenter.getInstance().removeCicRepresentation(object);
				}

				if (!currentUpdate) {
					getLogUtils().debug("L'objet (" + object.getId()
							+ ") n'a pas pu être synchronisé. Impossible d'effectuer les actions : "
							+ modificationList.toString() + ".");
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * A "D" code overrides every other code. A "C" code first creates the object centrally and
	 * then continues with the created id. With no central update the codes are replayed at once;
	 * otherwise the conflict analysis decides between a direct replay, a user dialog and an
	 * archive-only action.
	 */
	private final boolean traitementGtpObjet(ObjectToSynchronize object, NodeList listMajCentral) {
		// Pour chaque objet GTP
		String idObj = object.getObjId();
		List<String> listeModifNomade = object.getModifList();
		IGTPObject gtpObject = null;
		if (listeModifNomade.contains("D")) {
			return manageGTPObjectDeletion(idObj, listMajCentral);
		} else {
			if (listeModifNomade.contains("C")) {
				// Creation returns the central object, whose id replaces the Nomade id in the rest
				// of this method.
				gtpObject = this.delegationSynchro.createGtpObject(object.getObjId(), getUserNomadeId(),
						object.getObjTypeNumId());
				if (gtpObject == null) {
					return false;
				}
				idObj = gtpObject.getId();

			}
			if (A3DUtils.listNotNullOrEmpty(listeModifNomade)) {
				boolean currentUpdate = true;
				// The object just created is reused; otherwise the object is looked up by id, and
				// a null result means it was deleted centrally.
				gtpObject = gtpObject != null ? gtpObject : GTPDataFactory.getGTPDataFactory().getDataManager()
						.getObject(idObj);
				if (gtpObject == null) {
					getLogUtils().debug("L'objet d'id [" + object.getObjId()
							+ "] a été supprimé en Connecté. Impossible d'effectuer les actions : "
							+ listeModifNomade.toString() + ".");
					return false;
				} else {
					// L'objet n'a pas été modifié sur le central
					if (!A3DUtils.nodeListNotNullOrEmpty(listMajCentral)) {
						getLogUtils().debug(
								"L'objet [" + idObj + "] n'a pas été modifié en central (pas de conflit).");
						return synchronizeGTP(gtpObject, listeModifNomade);
						// L'objet a été modifié sur le central -> il y a
						// détection des
						// conflit
					} else {
						getLogUtils().debug("L'objet [" + idObj + "] a été modifié en central.");

						A3DNomadeConflitsObject aConflitsObject = this.delegationSynchro.getConflitsObject(
								listeModifNomade, listMajCentral);

						// Si aucun conflit est détecté, synchronisation des
						// actions
						// Nomade en conflit sur le serveur.
						if (!aConflitsObject.isConflit()) {
							getLogUtils().debug("Pas de conflit détecté pour l'objet [" + idObj + "]");
							return synchronizeGTP(gtpObject, listeModifNomade); // Synchronisation
																				// normale.
							// Si conflits détectés
						} else {
							getLogUtils().debug("Conflit détecté pour l'objet [" + idObj + "] : " + aConflitsObject.getConflictMap());
							// No graphic XML is prepared, so the dialog below always receives null
							// for it.
							Document graphicXML = null;

							// Gestion du cas où l'objet a été archivé sur le central.
							if (aConflitsObject.getSetTraitementSynchro().contains("PARTICULIER")) {
								getLogUtils().debug("L'objet [" + idObj + "] a été archivé en central");
								if (!delegationSynchro.isRightActivate(object.getObjTypeNumId())) {
									getLogUtils().debug(
											"L'objet [" + idObj + "] ne peut pas être synchronisé "
													+ "car l'utilisateur n'a pas le droit " + "d'activer l'objet "
													+ "qui a été archivé en central.");
									return false;
								}
							}
							// If the graphic parent is gone, the "UG" conflict is dropped; when no
							// other conflict remains, the method returns false without showing a
							// dialog.
							if (aConflitsObject.getSetTraitementSynchro().contains("PARTICULIER_DG")
									&& aConflitsObject.getConflictMap().containsKey("UG")) {
								ObjectEngPositionToSynchronize engObj = this.delegationSynchro
										.getEngPosition(object.getObjId());
								if (!ConnectedManager.getConnectedManager()
										.checkIfObjectExist(engObj.getObjParentNumId())) {
									getLogUtils()
											.debug("La représentation graphique de l'objet ["
													+ idObj
													+ "] ne peut pas être synchronisée car son parent graphique d'id ["
													+ engObj.getObjParentNumId() + "] n'existe plus en Connecté");
									aConflitsObject.getConflictMap().remove("UG");
									if (!A3DUtils.mapNotNullOrEmpty(aConflitsObject.getConflictMap())) {
										// Si il ne reste aucun autre objet alors
										// cela ne vaut pas le coup de poppé une
										// fenêtre pour rien
										return false;
									}
								}
							}

							// Any of the three markers leads to the dialog; its answer is parsed
							// as a number and handled like the DT and PRT answers.
							if (aConflitsObject.getSetTraitementSynchro().contains("PARTICULIER")
									|| aConflitsObject.getSetTraitementSynchro().contains("VALIDATION")
									|| aConflitsObject.getSetTraitementSynchro().contains("PARTICULIER_DG")) {

								getLogUtils().debug("L'objet [" + idObj + "] est en conflit soumis à choix utilisateur");
								XMLElement objXML = this.delegationSynchro.getXmlNomadeGtpObject(idObj);

								String choixUtilisateur = ConnectedManager.getConnectedManager().solveGTPConflicts(
										objXML, graphicXML, aConflitsObject.getConflictMap(), null, null);

								switch (Integer.parseInt(choixUtilisateur)) {
								case 0:
									// L'utilisateur ne souhaite pas
									// synchroniser
									getLogUtils().debug("L'utilisateur ne souhaite pas synchroniser l'objet id [" + idObj + "]");
									return true;

								case 1:
									// l'utilisateur souhaite synchroniser
									getLogUtils().debug("L'utilisateur souhaite synchroniser l'objet id [" + idObj + "]");
									return synchronizeGTP(gtpObject, listeModifNomade);

								// Activates, replays, then re-archives; a failed re-archive is
								// only logged, and the replay result is returned.
								case 2:
									// l'utilisateur souhaite synchroniser et
									// archiver
									getLogUtils().debug("L'utilisateur souhaite synchroniser et archiver l'objet id ["
													+ idObj + "]");

									currentUpdate = gtpObject.activate(getUserNomadeId(), true);

									if (!currentUpdate) {
										getLogUtils().debug(
												"L'objet (" + idObj + ") n'a pas pu être synchronisé.");
										return false;
									}
									boolean res = synchronizeGTP(gtpObject, listeModifNomade);
									if (res) {
										currentUpdate = gtpObject.archivate(getUserNomadeId(), true);

										if (!currentUpdate) {
											getLogUtils().debug("L'objet (" + idObj + ") n'a pas pu être réarchivé.");
										}
									} else {
										getLogUtils().debug("L'objet (" + idObj + ") n'a pas pu être synchronisé.");
									}

									return res;

								case 3:
									getLogUtils().debug("L'utilisateur souhaite synchroniser et activer l'objet id [" + idObj + "]");
									currentUpdate = gtpObject.activate(getUserNomadeId(), true);

									if (!currentUpdate) {
										getLogUtils().debug(new StringBuilder().append("L'objet (").append(idObj)
														.append(") n'a pas pu être synchronisé.").toString());
										return false;
									}
									return synchronizeGTP(gtpObject, listeModifNomade);

								// An unknown answer leaves the switch and goes on to the
								// "ARCHIVER" check.
								default:
									break;
								}
							}

							// Gestion du cas ou l'objet modifié sur le central
							// a été archivé
							if (aConflitsObject.getSetTraitementSynchro().contains("ARCHIVER")) {
								getLogUtils().debug("L'objet [" + idObj + "] modifié en central a été archivé en nomade");
								// Demande d'archivage -> La traitement ne se
								// fait
								// que sur le nomade objet en conflit sur le
								// nomade mais on prend pas les modification
								currentUpdate = this.delegationSynchro.archivateObject(idObj, "GTP");
								if (!currentUpdate) {
									getLogUtils().debug(
											"L'objet (" + idObj
													+ ") n'a pas pu être synchronisé. Impossible d'effectuer les actions : "
													+ listeModifNomade.toString() + ".");
									return false;
								}
							}
							return true;
						}
					}
				}
			}
		}
		// Reached when the modification list is empty.
		return true;
	}

	/**
	 * Creations are replayed before deletions, and the deletions run even if some creations fail;
	 * the result is false if either pass fails.
	 */
	private boolean traitementGtpLien() {
		boolean res = true;

		if (!traitementGtpLienCreation(true)) {
			res = false;
		}

		if (!traitementGtpLienCreation(false)) {
			res = false;
		}

		return res;
	}

	/**
	 * The workspace is read each time from the desktop frame's current workspace.
	 */
	private String getWorkspaceId() {
		return DeskTopFrame.getCurrentWorkspace().getId();
	}

	/**
	 * Cached after the first read, so every central write in a run uses the same author id.
	 */
	private String getUserNomadeId() {
		if (this.userNomadeId == null) {
			this.userNomadeId = this.noSynchImp.getUserNoId();
		}
		return this.userNomadeId;
	}

	/**
	 * For each pending relation, maps both ends to central ids, checks that both exist centrally,
	 * then creates or removes the link. Each success deletes its Nomade row, and each failure is
	 * counted and keeps its row. For example 2 failures out of 5 deletions log "-> 2 relations
	 * (suppression) sur 5 n'ont pu être correctement synchronisées."
	 */
	private boolean traitementGtpLienCreation(boolean creation) {
		Collection<RelationToSynchronize> lst = this.delegationSynchro.getLineGtpRelMajNomade(creation);

		if (A3DUtils.listNotNullOrEmpty(lst)) {
			getLogUtils().debug(
					lst.size() + " " + (creation ? "création" : "suppression") + "(s) de relation à synchroniser.");
			Map<String, Boolean> checkExist = null;
			Map<String, Collection<String>> err = null;
			int failureNumber = 0;
			String objContainerId = null, objContentId = null;

			for (RelationToSynchronize relToSync : lst) {
				// Ids without a mapping entry are used as they are.
				objContainerId = this.delegationSynchro.getMappingObjectMap().containsKey(
						relToSync.getObjContainerId()) ? this.delegationSynchro.getMappingObjectMap().get(
						relToSync.getObjContainerId()) : relToSync.getObjContainerId();

				objContentId = this.delegationSynchro.getMappingObjectMap().containsKey(relToSync.getObjContentId()) ? this.delegationSynchro
						.getMappingObjectMap().get(relToSync.getObjContentId()) : relToSync.getObjContentId();
				// Both ends are checked in one call, and the lookups below unbox its results, so
				// the map must hold an entry for each id.
				checkExist = ConnectedManager.getConnectedManager().checkIfObjectsExists(
						Arrays.asList(objContainerId, objContentId));

				// The link is touched only when both ends exist; otherwise the failure is logged
				// with which end is missing.
				if (checkExist.get(objContainerId) && checkExist.get(objContentId)) {
					if (!creation) {
						err = GTPDataFactory.getGTPDataFactory().getDataManager()
								.unlinkObjects(getUserNomadeId(), getWorkspaceId(), objContainerId,
										relToSync.getRelTypeId(), objContentId, true);

					} else {
						err = GTPDataFactory
								.getGTPDataFactory()
								.getDataManager()
								.createOrUpdateRelationDescBetweenObjects(getUserNomadeId(), getWorkspaceId(),
										objContainerId, relToSync.getRelTypeId(), objContentId, true);
					}
					// A non-empty error map counts as a failure and leaves the Nomade row in
					// place.
					if (A3DUtils.mapNotNullOrEmpty(err)) {
						getLogUtils().debug(
								"Impossible de " + (creation ? "lier" : "délier") + " l'objet contenu [" + objContentId
										+ "] vers l'objet conteneur [" + objContainerId + "] avec la relation type ["
										+ relToSync.getRelTypeId() + "]. Erreur : " + A3DUtils.buildErrorMessage(err));
						failureNumber++;
					} else {
						// On supprime la ligne en local : l'action a été réalisée et
						// il n'y a plus rien à synchroniser.
						this.noSynchImp.deleteTableGtpRelMajNomade(relToSync.getObjContainerId(),
								relToSync.getRelTypeId(), relToSync.getObjContentId());
					}
				} else {
					failureNumber++;
					getLogUtils().debug(
							"Impossible de " + (creation ? "lier" : "délier") + " l'objet contenu [" + objContentId
									+ "] vers l'objet conteneur [" + objContainerId + "] avec la relation type ["
									+ relToSync.getRelTypeId() + "].");
					if (!checkExist.get(objContainerId)) {
						getLogUtils().debug("L'objet conteneur (" + objContainerId + ") n'existe plus en Connecté.");
					}
					if (!checkExist.get(objContentId)) {
						getLogUtils().debug("L'objet contenu (" + objContentId + ") n'existe plus en Connecté.");
					}
				}
			}

			// The method returns true only when no relation in this pass failed.
			if (failureNumber == 0) {
				getLogUtils().info("-> Toutes les relations (" + (creation ? "création" : "suppression")
						+ ") ont correctement été synchronisées.");
				return true;
			} else {
				getLogUtils().info(
						"-> " + failureNumber + " relation" + (failureNumber > 1 ? "s" : "") + " "
								+ (creation ? "(création" : "(suppression") + ") sur " + lst.size() + " n'"
								+ (failureNumber > 1 ? "ont" : "a") + " pu être correctement synchronisée"
								+ (failureNumber > 1 ? "s" : "") + ".");
				return false;
			}
		} else {
			getLogUtils().debug(
					"-> Aucune " + (creation ? "création" : "suppression") + " de relation à synchroniser.");
			// An empty pass counts as success.
			return true;
		}
	}

}

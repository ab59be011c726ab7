package net.torlatix.tp.objects.simulation.execution;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.torlatix.core.GMAODataManager;
import net.torlatix.core.GMAOTPCoreAccess;
import net.torlatix.cw.objects.setting.ContractWarrantyConfiguration;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchPath;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.mi.objects.cic.CIC;
import net.torlatix.mi.objects.cic.MaintenanceGamme;
import net.torlatix.mi.objects.cic.MaintenanceIntervention;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.utils.emulate.A3DDurationUtils;
import net.torlatix.tp.objects.simulation.WorkSimulation;
import net.torlatix.tp.objects.simulation.WorkSimulationCICClassificationGroup;
import net.torlatix.tp.objects.simulation.WorkSimulationGroup;
import net.torlatix.tp.objects.simulation.WorkSimulationPlaceGroup;
import net.torlatix.tp.objects.simulation.WorkSimulationRegulationFamilyGroup;
import net.torlatix.tp.objects.setting.TravauxProgrammationConfiguration;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Moteur de simulation de travaux, partagé par l'application. Il génère les DT virtuels des
 * interventions de maintenance des CIC couverts par la simulation sur sa période, les regroupe en
 * PT virtuels selon les regroupements de la simulation, et convertit le résultat depuis et vers
 * le XML de l'attribut de résultat de la simulation.
 */
public class SimulationExecutor {

	private static final Logger logger = Logger.getLogger(SimulationExecutor.class);

	public static final String CST_XML_BALISE_OPEN = "<";
	public static final String CST_XML_BALISE_CLOSE = ">";
	public static final String CST_XML_END_BALISE_OPEN = "</";
	public static final String CST_XML_END_BALISE_CLOSE = "/>";
	public static final String CST_XML_ATT_OPEN = "=\"";
	public static final String CST_XML_ATT_CLOSE = "\"";
	public static final String CST_XML_SPACE = " ";
	/** Balise racine du XML de résultat */
	public static final String CST_XML_ROOT = "SIMULATION";

	private static final String CST_DATE_FORMAT = "dd/MM/yyyy";

	private static SimulationExecutor simulator = null;

	/** Simulation en cours */
	private WorkSimulation simulation;
	/** Résultat de la dernière simulation */
	private List<VirtualPT> ptvLstResult;
	/** Chemins des instances dans les vues spatiales, nommés par l'identifiant de l'instance */
	private Map<String, List<IGTPQuickSearchPath>> pathLstByInstance;
	/** Chemins des interventions dans les vues des CIC et des réglementations, par intervention */
	private Map<String, List<IGTPQuickSearchPath>> pathLstByIntervention;

	protected SimulationExecutor() {
		pathLstByInstance = new HashMap<String, List<IGTPQuickSearchPath>>();
		pathLstByIntervention = new HashMap<String, List<IGTPQuickSearchPath>>();
	}

	public static synchronized SimulationExecutor getSimulator() {
		// Synchronized so that concurrent first calls create only one shared executor.
		if (simulator == null)
			simulator = new SimulationExecutor();
		return simulator;
	}

	/**
	 * Format des dates des DT et PT virtuels ; une instance par appel car le format n'est pas
	 * partageable entre threads.
	 */
	public static SimpleDateFormat getDateFormat() {
		return new SimpleDateFormat(CST_DATE_FORMAT);
	}

	public void setSimulation(WorkSimulation simulation) {
		this.simulation = simulation;
	}

	public List<VirtualPT> getPTvLstResult() {
		return ptvLstResult;
	}

	public void setPTvLstResult(List<VirtualPT> ptvLstResult) {
		this.ptvLstResult = ptvLstResult;
	}

	/**
	 * Oublie les chemins chargés ; le résultat est gardé.
	 */
	public synchronized void partialClean() {
		pathLstByInstance.clear();
		pathLstByIntervention.clear();
	}

	/**
	 * Oublie la simulation, son résultat et les chemins chargés.
	 */
	public synchronized void cleanData() {
		partialClean();
		simulation = null;
		ptvLstResult = null;
	}

	// EXECUTION

	/**
	 * Exécute la simulation : un DT virtuel par intervention de maintenance, instance de CIC couvert
	 * située sous les lieux de la simulation et échéance dans sa période, puis regroupement en PT
	 * virtuels. Un utilisateur qui n'est pas le créateur ne simule que les instances de ses lieux
	 * coordonnés.
	 */
	public synchronized void executeSimulation(WorkSimulation sim, Map<String, IGTPObject> coordinatedPlaceMap, String workspaceId, boolean isCreator) {
		// Drops the paths of a previous run before this run loads its own.
		partialClean();
		setSimulation(sim);
		List<VirtualDT> dtLst = new ArrayList<VirtualDT>();
		Date start = sim.getDateStart();
		Date end = sim.getDateEnd();
		Map<String, GMAOObject> cicMap = sim.getCICCoverageMap();
		// Without dates or covered CICs the DT list stays empty, and the result becomes an empty
		// list rather than null.
		if (start != null && end != null && A3DUtils.mapNotNullOrEmpty(cicMap)) {
			for (GMAOObject current : cicMap.values()) {
				if (current instanceof CIC)
					dtLst.addAll(createCICVirtualDT((CIC) current, start, end, workspaceId));
			}
		}

		// The order here decides which group wins a DT that several groups would accept.
		List<WorkSimulationGroup> groupLst = getOrderedGroupList(sim.getGroupMap());
		Map<String, GMAOObject> groupMap = sim.getGroupMap();
		TravauxProgrammationConfiguration tpConf = GMAODataManager.getTPDataManager().getTravauxProgrammationConfiguration(workspaceId);
		// Must run before filterOnPlaces. Without loaded paths, only DTs whose instance id is
		// itself a place id pass the filter.
		loadPathLstByInstance(groupMap, (tpConf != null) ? tpConf.getSpatialViewMap() : null, dtLst);
		ContractWarrantyConfiguration cwConf = GMAODataManager.getCWDataManager().getContractWarrantyConfiguration(workspaceId);
		// No regulation view is given here, so only maintenance-intervention paths are loaded.
		loadPathLstByIntervention((cwConf != null) ? cwConf.getCICView(GTPDataFactory.getGTPDataFactory().getDataManager().getWorkspace(workspaceId)) : null, null, dtLst);
		// An empty or missing place map on the simulation means no place filter.
		if (A3DUtils.mapNotNullOrEmpty(sim.getPlaceMap()))
			dtLst = filterOnPlaces(dtLst, sim.getPlaceMap().keySet());
		// A null coordinated map skips this filter. An empty one removes every DT, because
		// isOnPlaces rejects an empty id set.
		if (!isCreator && coordinatedPlaceMap != null)
			dtLst = filterOnPlaces(dtLst, coordinatedPlaceMap.keySet());
		computeVirtualPT(sim, groupLst, dtLst);
	}

	/**
	 * DT virtuels d'un CIC : pour chaque instance, gamme et intervention, une échéance au début de
	 * la période plus le délai initial, puis tous les intervalles de fréquence jusqu'à la fin.
	 */
	protected List<VirtualDT> createCICVirtualDT(CIC cic, Date start, Date end, String workspaceId) {
		List<VirtualDT> res = new ArrayList<VirtualDT>();
		Map<String, IGTPObject> instanceMap = cic.getAllInstance();
		Map<String, GMAOObject> gammeMap = cic.getAllMaintenanceGammeMap();
		// A CIC without instances or without gammes yields no DT.
		if (A3DUtils.mapNotNullOrEmpty(instanceMap) && A3DUtils.mapNotNullOrEmpty(gammeMap)) {
			for (GMAOObject gamme : gammeMap.values()) {
				Map<String, GMAOObject> interventionMap = ((MaintenanceGamme) gamme).getMaintenanceInterventionMap();
				if (!A3DUtils.mapNotNullOrEmpty(interventionMap))
					continue;
				for (GMAOObject intervention : interventionMap.values()) {
					MaintenanceIntervention mi = (MaintenanceIntervention) intervention;
					// Due dates are computed once per intervention and shared by all instances.
					// For example, 3 instances and 4 dates give 12 DTs.
					List<Date> dates = getDueDates(start, end, mi.getInitialDelay(), mi.getFrequency());
					double ctm = getDurationInHours(mi.getInterventionDuration());
					for (IGTPObject instance : instanceMap.values()) {
						for (Date date : dates)
							res.add(new VirtualDT(instance, mi, date, ctm, workspaceId));
					}
				}
			}
		}
		return res;
	}

	/**
	 * Echéances entre start et end (inclus) : start décalé du délai initial, puis tous les
	 * intervalles de fréquence. Sans fréquence, une seule échéance.
	 * Exemple : du 01/01/2024 au 31/12/2025, délai nul et fréquence de 6 mois donnent 01/01/2024,
	 * 01/07/2024, 01/01/2025 et 01/07/2025.
	 */
	public static List<Date> getDueDates(Date start, Date end, String initialDelay, String frequency) {
		List<Date> res = new ArrayList<Date>();
		// Uses the default time zone. start and end must not be null.
		GregorianCalendar cal = new GregorianCalendar();
		cal.setTime(start);
		addDuration(cal, initialDelay);
		boolean periodic = hasDuration(frequency);
		// end is inclusive. If start plus the initial delay is already after end, the list is
		// empty.
		while (!cal.getTime().after(end)) {
			res.add(cal.getTime());
			if (!periodic)
				break;
			// Each step adds to the previous date, so a month clamp carries forward. For example,
			// 31/01 plus 1 month gives 28/02 (29/02 in a leap year), and the next step gives 28/03
			// (or 29/03).
			addDuration(cal, frequency);
		}
		return res;
	}

	protected static boolean hasDuration(String duration) {
		// Only a strictly positive component counts. An empty, zero-only or negative-only duration
		// is not periodic, which keeps getDueDates to a single date.
		Integer[] tab = toDurationArray(duration);
		for (Integer current : tab) {
			if (current != null && current.intValue() > 0)
				return true;
		}
		return false;
	}

	/**
	 * Ajoute une durée "années$mois$jours$heures" à un calendrier.
	 */
	protected static void addDuration(GregorianCalendar cal, String duration) {
		Integer[] tab = toDurationArray(duration);
		// Components apply in the order years, months, days, hours. Zero or null components are
		// skipped, and any element past the fourth is ignored.
		int[] fields = {GregorianCalendar.YEAR, GregorianCalendar.MONTH, GregorianCalendar.DAY_OF_MONTH, GregorianCalendar.HOUR_OF_DAY};
		for (int i = 0; i < fields.length && i < tab.length; i++) {
			if (tab[i] != null && tab[i].intValue() != 0)
				cal.add(fields[i], tab[i].intValue());
		}
	}

	/**
	 * Durée "années$mois$jours$heures" en heures, les jours comptant 24 heures ; 0 si absente.
	 */
	public static double getDurationInHours(String duration) {
		Integer[] tab = toDurationArray(duration);
		// A year counts 365 days and a month 30 days. For example, "0$1$2$3" gives 720 + 48 + 3 =
		// 771 hours.
		double[] hours = {365d * 24d, 30d * 24d, 24d, 1d};
		double res = 0d;
		for (int i = 0; i < hours.length && i < tab.length; i++) {
			if (tab[i] != null)
				res += tab[i].intValue() * hours[i];
		}
		return res;
	}

	protected static Integer[] toDurationArray(String duration) {
		// Never returns null, so callers can loop without checking.
		Integer[] res = A3DStringUtils.stringNotNullOrEmpty(duration) ? A3DDurationUtils.convertTimeValueToArray(duration) : null;
		return (res != null) ? res : new Integer[0];
	}

	// CHEMINS

	/**
	 * Charge les chemins, dans les vues spatiales, des instances des DT du résultat de la simulation.
	 */
	public void loadPathLstByInstance(Map<String, GMAOObject> groupMap, Map<IGTPViewType, List<IGTPView>> spatialViewMap) {
		// Works on the DTs of the stored simulation's result, so setSimulation must have been
		// called first.
		loadPathLstByInstance(groupMap, spatialViewMap, getResultDTList());
	}

	/**
	 * @return les DT du résultat de la simulation en cours
	 */
	protected List<VirtualDT> getResultDTList() {
		List<VirtualDT> dtLst = new ArrayList<VirtualDT>();
		if (simulation != null && A3DUtils.listNotNullOrEmpty(simulation.getResultSimulation())) {
			for (VirtualPT pt : simulation.getResultSimulation()) {
				if (A3DUtils.listNotNullOrEmpty(pt.getVirtualDTLst()))
					dtLst.addAll(pt.getVirtualDTLst());
			}
		}
		return dtLst;
	}

	protected synchronized void loadPathLstByInstance(Map<String, GMAOObject> groupMap, Map<IGTPViewType, List<IGTPView>> spatialViewMap, List<VirtualDT> dtLst) {
		// Cleared first so that paths of earlier runs cannot match the current DTs.
		pathLstByInstance.clear();
		List<String> idList = new ArrayList<String>();
		for (VirtualDT dt : dtLst) {
			// Ids are deduplicated so that each instance is searched once.
			if (dt.getInstance() != null && !idList.contains(dt.getInstance().getId()))
				idList.add(dt.getInstance().getId());
		}
		if (!idList.isEmpty() && A3DUtils.mapNotNullOrEmpty(spatialViewMap)) {
			for (Map.Entry<IGTPViewType, List<IGTPView>> entry : spatialViewMap.entrySet())
				loadPaths(pathLstByInstance, entry.getKey(), entry.getValue(), idList);
		}
	}

	/**
	 * Charge les chemins des interventions des DT du résultat dans la vue des CIC (interventions
	 * de maintenance) et dans celle des réglementations (interventions réglementaires).
	 */
	public void loadPathLstByIntervention(IGTPView cicView, IGTPView regulationView, Map<String, GMAOObject> groupMap) {
		loadPathLstByIntervention(cicView, regulationView, getResultDTList());
	}

	protected synchronized void loadPathLstByIntervention(IGTPView cicView, IGTPView regulationView, List<VirtualDT> dtLst) {
		pathLstByIntervention.clear();
		List<String> miIdList = new ArrayList<String>();
		List<String> riIdList = new ArrayList<String>();
		for (VirtualDT dt : dtLst) {
			if (dt.getSource() != null) {
				// Any source that is not a maintenance intervention is treated as regulatory.
				List<String> lst = dt.getSource().isMaintenanceIntervention() ? miIdList : riIdList;
				if (!lst.contains(dt.getSource().getObjectId()))
					lst.add(dt.getSource().getObjectId());
			}
		}
		if (cicView != null && !miIdList.isEmpty())
			loadPaths(pathLstByIntervention, cicView.getViewType(), Collections.singletonList(cicView), miIdList);
		if (regulationView != null && !riIdList.isEmpty())
			loadPaths(pathLstByIntervention, regulationView.getViewType(), Collections.singletonList(regulationView), riIdList);
	}

	protected void loadPaths(Map<String, List<IGTPQuickSearchPath>> target, IGTPViewType viewType, List<IGTPView> views, List<String> idList) {
		// One quick search covers all ids of a view type.
		List<IGTPQuickSearchPath> paths = GMAOTPCoreAccess.getTPCoreAccess().executeQuickSearch(viewType, idList);
		if (!A3DUtils.listNotNullOrEmpty(paths))
			return;
		for (IGTPQuickSearchPath path : paths) {
			// With no views, every returned path is kept. Otherwise a path must be valid in at
			// least one view.
			boolean valid = !A3DUtils.listNotNullOrEmpty(views);
			if (!valid) {
				for (IGTPView view : views) {
					if (view != null && path.isValid(view)) {
						valid = true;
						break;
					}
				}
			}
			if (valid && path.getLastObjectNode() != null) {
				// Paths are keyed by the id of their last object node. An id can collect several
				// paths.
				String id = path.getLastObjectNode().getId();
				if (!target.containsKey(id))
					target.put(id, new ArrayList<IGTPQuickSearchPath>());
				target.get(id).add(path);
			}
		}
	}

	/**
	 * @return les DT dont l'instance est sous un des lieux donnés
	 */
	protected List<VirtualDT> filterOnPlaces(List<VirtualDT> dtLst, Collection<String> placeIds) {
		List<VirtualDT> res = new ArrayList<VirtualDT>();
		for (VirtualDT dt : dtLst) {
			if (isOnPlaces(dt, placeIds))
				res.add(dt);
		}
		return res;
	}

	/**
	 * Vrai si l'instance du DT est sous un des lieux donnés dans un de ses chemins.
	 */
	protected boolean isOnPlaces(VirtualDT dt, Collection<String> placeIds) {
		if (placeIds == null || placeIds.isEmpty() || dt.getInstance() == null)
			return false;
		// An instance that is itself one of the places counts as being on it.
		if (placeIds.contains(dt.getInstance().getId()))
			return true;
		List<IGTPQuickSearchPath> paths = pathLstByInstance.get(dt.getInstance().getId());
		if (paths == null)
			return false;
		for (IGTPQuickSearchPath path : paths) {
			if (path.containsAtLeastOneObject(placeIds))
				return true;
		}
		return false;
	}

	protected boolean isUnderObjects(VirtualDT dt, Collection<String> objIds) {
		// Depends on loadPathLstByIntervention having run for the same DTs. An unknown
		// intervention matches nothing.
		List<IGTPQuickSearchPath> paths = (dt.getSource() != null) ? pathLstByIntervention.get(dt.getSource().getObjectId()) : null;
		if (objIds == null || objIds.isEmpty() || paths == null)
			return false;
		for (IGTPQuickSearchPath path : paths) {
			if (path.containsAtLeastOneObject(objIds))
				return true;
		}
		return false;
	}

	/**
	 * Vrai si tous les lieux de la simulation sont parmi les lieux coordonnés de l'utilisateur.
	 */
	public boolean checkPlaceMap(Map<String, IGTPObject> simulationPlaceMap, Map<String, IGTPObject> coordinatedPlaceMap, Map<IGTPViewType, List<IGTPView>> spatialViewMap) {
		// A simulation without places always passes. A null coordinated map always fails.
		if (!A3DUtils.mapNotNullOrEmpty(simulationPlaceMap))
			return true;
		if (coordinatedPlaceMap == null)
			return false;
		return coordinatedPlaceMap.keySet().containsAll(simulationPlaceMap.keySet());
	}

	// REGROUPEMENT

	/**
	 * Regroupe les DT en PT virtuels : chaque DT va au premier regroupement, dans l'ordre donné, qui
	 * l'accepte (lieux, classifications de CIC ou familles de réglementation) ; un regroupement par
	 * période accepte tous les DT. Dans un regroupement, un PT par période du regroupement, ou un
	 * seul PT sans période. Les DT qu'aucun regroupement n'accepte restent hors résultat.
	 */
	public synchronized void computeVirtualPT(WorkSimulation sim, List<WorkSimulationGroup> groupLst, List<VirtualDT> dtLst) {
		setSimulation(sim);
		// Insertion order is kept, so PTs come out in the order their first DT was assigned.
		Map<String, VirtualPT> ptMap = new LinkedHashMap<String, VirtualPT>();
		if (groupLst != null && dtLst != null) {
			Date start = (sim != null) ? sim.getDateStart() : null;
			for (VirtualDT dt : dtLst) {
				for (WorkSimulationGroup group : groupLst) {
					if (acceptDT(group, dt)) {
						// Each group counts periods with its own period, starting from the
						// simulation start.
						int index = getPeriodIndex(start, group.getPeriod(), dt.getDttv());
						String key = group.getObjectId() + "_" + index;
						VirtualPT pt = ptMap.get(key);
						if (pt == null) {
							// The first period keeps the group name and later ones get a rank
							// suffix. For example, index 2 gives "name 3".
							pt = new VirtualPT(sim != null ? sim.getWorkspaceId() : null, group.getName() + (index > 0 ? " " + (index + 1) : ""), group);
							ptMap.put(key, pt);
						}
						pt.addVirtualDT(dt);
						// A DT joins a single PT, the one for the first accepting group.
						break;
					}
				}
			}
		}
		// Replaces any earlier result. No groups or no DTs give an empty list.
		ptvLstResult = new ArrayList<VirtualPT>(ptMap.values());
	}

	protected boolean acceptDT(WorkSimulationGroup group, VirtualDT dt) {
		if (group instanceof WorkSimulationPlaceGroup) {
			Map<String, IGTPObject> places = ((WorkSimulationPlaceGroup) group).getPlaceMap();
			return places != null && isOnPlaces(dt, places.keySet());
		}
		if (group instanceof WorkSimulationCICClassificationGroup) {
			Map<String, GMAOObject> classifications = ((WorkSimulationCICClassificationGroup) group).getClassificationCICMap();
			return classifications != null && isUnderObjects(dt, classifications.keySet());
		}
		if (group instanceof WorkSimulationRegulationFamilyGroup) {
			Map<String, GMAOObject> families = ((WorkSimulationRegulationFamilyGroup) group).getRegulationMap();
			return families != null && isUnderObjects(dt, families.keySet());
		}
		// Any other kind accepts DTs only if it is the period kind.
		return group.isPeriodSimulation();
	}

	/**
	 * Rang de la période "années$mois$jours$heures" contenant la date, en partant du début de la
	 * simulation ; 0 sans période ou sans date.
	 */
	public static int getPeriodIndex(Date start, String period, Date date) {
		if (start == null || date == null || !hasDuration(period))
			return 0;
		GregorianCalendar cal = new GregorianCalendar();
		cal.setTime(start);
		int index = 0;
		addDuration(cal, period);
		// A date exactly on a period boundary falls into the next period. For example, with start
		// 01/01/2024 and a 3-month period, 15/05/2024 gives 1 and 01/04/2024 also gives 1.
		while (!cal.getTime().after(date)) {
			index++;
			addDuration(cal, period);
		}
		return index;
	}

	protected List<WorkSimulationGroup> getOrderedGroupList(Map<String, GMAOObject> groupMap) {
		List<WorkSimulationGroup> res = new ArrayList<WorkSimulationGroup>();
		if (groupMap != null) {
			// Every entry must be a WorkSimulationGroup or the cast throws.
			for (GMAOObject current : groupMap.values())
				res.add((WorkSimulationGroup) current);
		}
		Collections.sort(res, new Comparator<WorkSimulationGroup>() {
			public int compare(WorkSimulationGroup o1, WorkSimulationGroup o2) {
				// A missing order number is treated as 0. Collections.sort is stable, so equal
				// order numbers keep the map's iteration order.
				return A3DStringUtils.toInteger(o1.getOrderNumber(), 0) - A3DStringUtils.toInteger(o2.getOrderNumber(), 0);
			}
		});
		return res;
	}

	// XML DU RESULTAT

	/**
	 * Ecrit les PT virtuels dans une copie de la valeur de l'attribut de résultat.
	 */
	public IGTPAttributeValue transformVirtualResultToAttributeValue(IGTPAttribute result, List<VirtualPT> ptLst) {
		IGTPAttributeValue res = null;
		// Returns null when the attribute or its value is missing. The attribute itself is not
		// given the new value here.
		if (result != null && result.getValue() != null) {
			res = result.getValue().clone();
			res.setValue(toXML(ptLst));
		}
		return res;
	}

	/**
	 * @return le XML des PT virtuels sous la balise racine
	 */
	public static String toXML(List<VirtualPT> ptLst) {
		StringBuilder sb = new StringBuilder(CST_XML_BALISE_OPEN).append(CST_XML_ROOT).append(CST_XML_BALISE_CLOSE);
		// A null list still produces the empty root element.
		if (ptLst != null) {
			for (VirtualPT pt : ptLst)
				sb.append(pt.getSBNode());
		}
		return sb.append(CST_XML_END_BALISE_OPEN).append(CST_XML_ROOT).append(CST_XML_BALISE_CLOSE).toString();
	}

	/**
	 * Relit les PT virtuels écrits dans l'attribut de résultat ; nul si l'attribut est vide.
	 */
	public List<VirtualPT> transformAttributeValueToVirtualResult(WorkSimulation sim, IGTPAttribute result) {
		String xml = (result != null && result.getValue() != null) ? result.getValue().getValue() : null;
		return fromXML(sim != null ? sim.getWorkspaceId() : null, xml);
	}

	public static List<VirtualPT> fromXML(String workspaceId, String xml) {
		List<VirtualPT> res = null;
		// Null or empty XML gives null. Unreadable XML gives null and is logged. A readable root
		// without PT nodes gives an empty list.
		if (A3DStringUtils.stringNotNullOrEmpty(xml)) {
			Document doc = A3DXMLUtils.stringToDocument(xml);
			if (doc != null && doc.getDocumentElement() != null) {
				res = new ArrayList<VirtualPT>();
				for (Node node = doc.getDocumentElement().getFirstChild(); node != null; node = node.getNextSibling()) {
					// Only direct children of the root with the PT tag are read, and other nodes
					// are ignored.
					if (VirtualPT.CST_XML_TAG_NAME.equals(node.getNodeName()))
						res.add(new VirtualPT(workspaceId, node));
				}
			} else {
				logger.error("Résultat de simulation illisible");
			}
		}
		return res;
	}
}

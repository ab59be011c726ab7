/*
 * Builds chart series for a counting point: its consumption history plus drift threshold series,
 * all registered on a ChartGraphWrapper. getChartGraph is the entry point. It reads the workspace
 * configuration and loads consumption values, either for the stored period and date range or as a
 * default count of recent values. With active drifts it hands those values to
 * initialiseSubWrapper; otherwise it builds a single series itself. The period and date fields are
 * shared state that getChartGraph may fill and that the axis range getters read, so those getters
 * give the built range only after a chart has been produced.
 */
package net.torlatix.ef.graphics.dashboard;

import com.jidesoft.chart.PointShape;
import com.jidesoft.chart.model.ChartModel;
import com.jidesoft.chart.model.DefaultChartModel;
import com.jidesoft.chart.style.ChartStyle;

import java.awt.Color;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import net.torlatix.core.GMAODataManager;
import net.torlatix.core.GMAOEFCoreAccess;
import net.torlatix.core.GMAOEFDataManager;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.ef.graphics.dashboard.chartmanager.model.wrapper.ChartGraphWrapper;
import net.torlatix.ef.graphics.dashboard.chartmanager.model.wrapper.GMAOChartObjectWrapper;
import net.torlatix.ef.graphics.dashboard.chartmanager.utils.ChartUtils;
import net.torlatix.ef.objects.counting.EFCountingPoint;
import net.torlatix.ef.objects.counting.EFDrift;
import net.torlatix.ef.objects.setting.EFConfiguration;
import net.torlatix.factory.Factory;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPEnumValue;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.brarevik.core.commons.StorageInterval;
import net.brarevik.core.commons.errorhandling.alert.constants.AlertConstants;
import net.brarevik.core.commons.utils.DateFormalizer;
import net.brarevik.core.data.consumption.ConsumptionValue;

import org.apache.log4j.Logger;

/**
 * Chart wrapper whose wrapped object is expected to be an EFCountingPoint; getEFCountingPoint and
 * getLabelAxisY cast it to that type.
 */
public class EFCountingPointWrapper extends GMAOChartObjectWrapper {

	private static final Logger logger = Logger.getLogger(EFCountingPointWrapper.class);

	/**
	 * Drift line styles are created lazily by their getters and reused for every series of this
	 * wrapper.
	 */
	private ChartStyle relativDeriveChartStyle = null;
	private ChartStyle fixedDeriveChartStyle;

	/**
	 * Period name and date range of the chart; null until set by the constructor, the setters or
	 * getChartGraph, which fills them when it falls back to the default interval.
	 */
	private String currentPeriod;
	private Date beginDate;
	private Date endDate;
	/**
	 * Set to true by getChartGraph when no consumption value was loaded; getChartGraph never sets
	 * it back to false, only setIsEmpty does.
	 */
	private boolean isEmpty;
	
	public EFCountingPointWrapper(GMAOObject object) {

		super(object);
	}
	
	public EFCountingPointWrapper(GMAOObject object, String currentPeriod, Date beginDate, Date endDate) {

		super(object);
		
		this.currentPeriod = currentPeriod;
		this.beginDate = beginDate;
		this.endDate = endDate;
	}

	@Override
	public String getLabelAxisY() {

		// The cast below is reached only when the object reports one of the three counting point
		// kinds, so other objects get the fallback label instead of a ClassCastException.
		if (object != null
				&& (object.isEFCountingPoint()
						|| object.isEFDeliveryPoint()
						|| object.isEFVirtualCountingPoint())
			&& ((EFCountingPoint)object).getMeasureUnit() != null) {
			return ((EFCountingPoint)object).getMeasureUnit().getName();
		} else {
			return "Non renseignée";
		}
	}

	@Override
	public String getLabelAxisX() {
		return "";
	}

	@Override
	public boolean isEmpty() {
		return this.isEmpty;
	}
	
	public void setIsEmpty(boolean isEmpty) {
		this.isEmpty = isEmpty;
	}

	@Override
	public Date getBeginRangeAxisX() {
		return this.beginDate;
	}

	@Override
	public Date getEndRangeAxisX() {
		return this.endDate;
	}

	/**
	 * Rebuilds subwrapper from already loaded values. When active drifts exist, it splits the
	 * values by storage interval and registers each interval that has drifts under the name of its
	 * first drift model, with the consumption model and the drift models. It then adds one
	 * interval that has data but no drift, and an empty series for typeIntervalNotInDrift if that
	 * interval has no data. Without active drifts, all values go into one series on the
	 * configuration's default interval.
	 */
	public void initialiseSubWrapper(List<ConsumptionValue> lstConsumption, final String typeIntervalNotInDrift) {

		subwrapper = new ChartGraphWrapper(getName());

		Map<String, GMAOObject> deriveMap = retrieveActiveDriftMap();

		if (A3DUtils.mapNotNullOrEmpty(deriveMap)) {

			String curA3dIdEnumInterval = null;
			Map<String, List<ConsumptionValue>> lstConsoByInterval = new HashMap<String, List<ConsumptionValue>>();
			// Groups values by the interval identifier derived from each value's interval, e.g.
			// three daily and two monthly values give two keys with lists of 3 and 2.
			for (Iterator iterator = lstConsumption.iterator(); iterator.hasNext();) {
				ConsumptionValue consumptionValue = (ConsumptionValue)iterator.next();
				curA3dIdEnumInterval =
						GMAOEFDataManager.getEFDataManager().getA3dIdFromStorageIntervalValue(consumptionValue.getConsumptionInterval());

				if (!lstConsoByInterval.containsKey(curA3dIdEnumInterval)) {
					lstConsoByInterval.put(curA3dIdEnumInterval, new ArrayList<ConsumptionValue>());
				}
				lstConsoByInterval.get(curA3dIdEnumInterval).add(consumptionValue);
			}
			Map<String, IGTPEnumValue> intervalInDrift = new HashMap<String, IGTPEnumValue>();
			Map<String, ChartModel> consoModel = new HashMap<String, ChartModel>();
			Map<String, List<ChartModel>> derivesModel = new HashMap<String, List<ChartModel>>();
			
			for (Iterator<Entry<String, List<ConsumptionValue>>> itLstConso = lstConsoByInterval.entrySet().iterator(); itLstConso.hasNext();) {
				Entry<String, List<ConsumptionValue>> entryLstConsos = itLstConso.next();
				// Création du modèle d'historique conso.
				consoModel.put(entryLstConsos.getKey(),
						createChartModel(entryLstConsos.getValue()));

				// Si les dérives sont définies sur cet historique on les ajoute
				// également.
				if (consoModel.get(entryLstConsos.getKey()) != null) {
					for (GMAOObject curDerive : deriveMap.values()) {
						String dritfA3dId = ((EFDrift)curDerive).getIntervalConsumptionCalcul().getA3DId();
						if (dritfA3dId.equals(entryLstConsos.getKey())) {
							// A drift can carry both a fixed and a relative value; each one
							// present adds its own model to the interval's list.
							if (((EFDrift)curDerive).getDriftFixedValue() != null) {
								List<ChartModel> deriveModelList = derivesModel.get(entryLstConsos.getKey()); 
								if (deriveModelList == null) {
									deriveModelList = new ArrayList<ChartModel>();
									derivesModel.put(entryLstConsos.getKey(), deriveModelList);
								}
								deriveModelList.add(createDriftFixedChartModel(
										(EFDrift) curDerive,
										ChartUtils.getMinXPosition(consoModel.get(entryLstConsos.getKey())),
										ChartUtils.getMaxXPosition(consoModel.get(entryLstConsos.getKey()))));
							}
							if (A3DStringUtils.stringNotNullOrEmpty(((EFDrift)curDerive).getDriftRelativeValue())) {
								List<ChartModel> deriveModelList = derivesModel.get(entryLstConsos.getKey());
								if (deriveModelList == null) {
									deriveModelList = new ArrayList<ChartModel>();
									derivesModel.put(entryLstConsos.getKey(), deriveModelList);
								}
								deriveModelList.add(createDriftRelativChartModel(
										(EFDrift)curDerive,
										ChartUtils.getMinXPosition(consoModel.get(entryLstConsos.getKey())),
										ChartUtils.getMaxXPosition(consoModel.get(entryLstConsos.getKey())),
										entryLstConsos.getValue()));
							}
							// Records the drift's interval so that getIntervalNotInDrift and the
							// registration loop below can tell drift intervals from the rest.
							intervalInDrift.put(((EFDrift)curDerive).getIntervalConsumptionCalcul().getA3DId(),
									((EFDrift)curDerive).getIntervalConsumptionCalcul());
						}
					}
				}
			}

			// Dans le cas où une dérive est définie pour un intervalle de valeurs qui n'a aucune conso
			if (deriveMap.size() > derivesModel.keySet().size()){

				List<EFDrift> deriveSansConso= new ArrayList<EFDrift>();

				//on parcourt toutes les dérives actives. Celles dont les conso ne sont pas dans la map lstConsoByInterval,
				//on les garde pour les traiter après. 
				for (GMAOObject drift : deriveMap.values()) {
					if (!lstConsoByInterval.containsKey(((EFDrift)drift).getIntervalConsumptionCalcul().getA3DId())){
						deriveSansConso.add((EFDrift) drift);
					}
				}

				// Each such interval gets an empty value list and an empty consumption model; only
				// a fixed drift model is added, because a relative model needs values to compute
				// from.
				for (EFDrift efDrift : deriveSansConso) {
					//on initialise une liste de conso vide pour la période concernée. 
					lstConsoByInterval.put(efDrift.getIntervalConsumptionCalcul().getA3DId(), new ArrayList<ConsumptionValue>());
					intervalInDrift.put(efDrift.getIntervalConsumptionCalcul().getA3DId(),
							efDrift.getIntervalConsumptionCalcul());

					//Création du modèle d'historique conso.
					consoModel.put(efDrift.getIntervalConsumptionCalcul().getA3DId(),
							createChartModel(new ArrayList<ConsumptionValue>()));

					List<ChartModel> deriveModelList = derivesModel.get(efDrift.getIntervalConsumptionCalcul().getA3DId()); 
					if (deriveModelList == null) {
						deriveModelList = new ArrayList<ChartModel>();
						derivesModel.put(efDrift.getIntervalConsumptionCalcul().getA3DId(), deriveModelList);
					}
					deriveModelList.add(createDriftFixedChartModel(
							efDrift,
							ChartUtils.getMinXPosition(consoModel.get(efDrift.getIntervalConsumptionCalcul().getA3DId())),
							ChartUtils.getMaxXPosition(consoModel.get(efDrift.getIntervalConsumptionCalcul().getA3DId()))));	
				}
			}

			// The registration key is the name of the interval's first drift model. For a fixed
			// drift that name is "interval - drift name"; for a relative drift it is only the
			// drift name.
			String keyDerives = "";
			for (String idEnum : derivesModel.keySet()) {
				List<ChartModel> driftChartModelList = derivesModel.get(idEnum);
				if (driftChartModelList.size() > 0){
					keyDerives = driftChartModelList.get(0).getName();
				}
				subwrapper.addInterval(keyDerives, intervalInDrift.get(idEnum));
				subwrapper.addModel(keyDerives, consoModel.get(idEnum));
				for (ChartModel driftChartModel : driftChartModelList) {
					subwrapper.addModel(keyDerives, getFixedDeriveChartStyle(), driftChartModel);
				}
			}

			// Runs when some grouped interval has no drift models. getIntervalNotInDrift returns a
			// single key, so only one such interval is added even if several exist.
			if (derivesModel.size() < lstConsoByInterval.keySet().size()) {

				String keyPeriod = getIntervalNotInDrift(intervalInDrift, lstConsoByInterval);
				ChartModel model = createChartModel(lstConsoByInterval.get(keyPeriod));
				subwrapper.addInterval(typeIntervalNotInDrift + " - " + getEFCountingPoint().getName(),
						GTPDataFactory.getGTPDataFactory().getDataManager().getA3DEnumValue(
						getEFCountingPoint().getWorkspaceId(), keyPeriod));
				subwrapper.addModel(
						GMAOEFDataManager.getEFDataManager().getPeriodFromA3DId(keyPeriod) + " - " + getEFCountingPoint().getName(),
						model);
			}
			
			// Translates the requested period name into an interval identifier, and adds an empty
			// series for it only when none of the loaded values use that interval.
			String idPeriodBonus = GMAOEFDataManager.getEFDataManager().getA3dIdFromStorageIntervalValue(typeIntervalNotInDrift);
			if (idPeriodBonus != null && !lstConsoByInterval.containsKey(idPeriodBonus)) {
				
				ChartModel model = createChartModel(new ArrayList<ConsumptionValue>());
				subwrapper.addInterval(typeIntervalNotInDrift + " - " + getEFCountingPoint().getName(),
						GTPDataFactory.getGTPDataFactory().getDataManager().getA3DEnumValue(
								getEFCountingPoint().getWorkspaceId(), idPeriodBonus));
				subwrapper.addModel(typeIntervalNotInDrift + " - " + getEFCountingPoint().getName(), model);
			}
			
		} else {
			ChartModel model = createChartModel(lstConsumption);
			subwrapper.addInterval(getEFCountingPoint().getName(),
					GMAOEFDataManager.getEFDataManager().getEFConfiguration(
							getEFCountingPoint().getWorkspaceId()).getIntervalConsumptionCalcul());
			subwrapper.addModel(getEFCountingPoint().getName(), model);
		}
	}

	/**
	 * Retourne l'intervalle qui renseigné dans
	 * <code>lstConsoByInterval</code>, mais pas dans
	 * <code>intervalInDrift</code>.
	 */
	private String getIntervalNotInDrift(final Map<String, IGTPEnumValue> intervalInDrift,
			final Map<String, List<ConsumptionValue>> lstConsoByInterval) {
		// Returns the first matching key in HashMap iteration order, which is unspecified; null
		// when every interval has a drift.
		for (Iterator iterator = lstConsoByInterval.keySet().iterator(); iterator.hasNext();) {
			String val = (String) iterator.next();
			if (!intervalInDrift.containsKey(val)) {
				return val;
			}

		}
		return null;
	}

	@Override
	public ChartGraphWrapper getChartGraph() {

		// Starts from a fresh graph on every call; initialiseSubWrapper replaces it again when
		// drifts exist.
		subwrapper = new ChartGraphWrapper(getName());

		EFConfiguration conf = GMAODataManager.getEFDataManager().getEFConfiguration(
				DeskTopFrame.getCurrentWorkspace().getId());
		if (conf != null){
			// Number of recent values to load when no explicit date range is set.
			int nbConsos = conf.getConsumptionNumber();

			Map<String, GMAOObject> deriveMap = retrieveActiveDriftMap();
			Set<IGTPEnumValue> deriveInterval = new HashSet<IGTPEnumValue>();
			ChartStyle pointStyle = new ChartStyle(Color.blue, PointShape.BOX);
			pointStyle.setPointSize(3);
			ChartStyle redPointStyle = new ChartStyle(Color.red, PointShape.BOX);
			redPointStyle.setPointSize(3);

			List<ConsumptionValue> lstConsos = new ArrayList<ConsumptionValue>();
			
			if (A3DUtils.mapNotNullOrEmpty(deriveMap)){
				EFDrift curDerive = null;
				
				boolean isIntervalInDrif = false;
				List<StorageInterval> listInterval = new ArrayList<StorageInterval>();

				for (Entry<String, GMAOObject> deriveEntry : deriveMap.entrySet()) {
					curDerive = (EFDrift) deriveEntry.getValue();
					// With a full period and range, each drift only contributes its storage
					// interval, and the values are loaded in one call afterwards. Without them,
					// values are loaded per distinct drift interval right away.
					if (currentPeriod != null && beginDate != null && endDate != null) {
						StorageInterval si = GMAOEFDataManager.getEFDataManager().getPeriodFromA3DId(curDerive.getIntervalConsumptionCalcul().getA3DId());
						listInterval.add(si);
						if (si.getValue().equals(currentPeriod)) {
							isIntervalInDrif = true;
						}
					} else if (!deriveInterval.contains(curDerive.getIntervalConsumptionCalcul())) {
						lstConsos.addAll(getEFCountingPoint().getLstConsumptionValue(nbConsos,
								curDerive.getIntervalConsumptionCalcul()));
						deriveInterval.add(curDerive.getIntervalConsumptionCalcul());
						
						// The range is recomputed for each drift interval, so with several drift
						// intervals the last one iterated sets beginDate, e.g. 12 values of a
						// monthly interval push beginDate back 12 months from now.
						endDate = new Date();
						beginDate = DateFormalizer.getBeginDate(
								nbConsos,
								endDate,
								GMAOEFCoreAccess.getEFCoreAccess().getPeriodFromA3DId(
										curDerive.getIntervalConsumptionCalcul().getA3DId()));
					}
				}
				
				// Adds the displayed period to the query when no drift covers it, so its values
				// are fetched together with the drift intervals.
				if (currentPeriod != null && !isIntervalInDrif) {
					listInterval.add(StorageInterval.getValueFromString(currentPeriod));
				}
				
				if (currentPeriod != null) {
					// One facade call loads values for every collected interval, capped by the
					// configuration's maximum count.
					lstConsos.addAll(Factory.getFacadeFactory().getAenCoreConsumptionFacade().getConsumptionValueForCountingPointAndPeriod(
							object.getObjectId(), beginDate, endDate, listInterval, conf.getConsumptionNumberMax()));
				}
				initialiseSubWrapper(lstConsos, this.currentPeriod);
			} else {
				String period = null;
				// Explicit range: load the current period's values between the stored dates.
				// Otherwise fall back to the configuration's interval and the last nbConsos
				// values, and store the period and the range derived from them so the axis getters
				// return it.
				if (currentPeriod != null && endDate != null && beginDate != null) {
					List<StorageInterval> listInterval = new ArrayList<StorageInterval>();
					listInterval.add(StorageInterval.getValueFromString(currentPeriod));
					period = currentPeriod;
					lstConsos.addAll(Factory.getFacadeFactory().getAenCoreConsumptionFacade().getConsumptionValueForCountingPointAndPeriod(
							object.getObjectId(), beginDate, endDate, listInterval, GMAOEFDataManager.getEFDataManager().getEFConfiguration(object.getWorkspaceId()).getConsumptionNumberMax()));
				} else {
					IGTPEnumValue intervalEnum = conf.getIntervalConsumptionCalcul();
					period = intervalEnum.getValue();
					lstConsos.addAll(getEFCountingPoint().getLstConsumptionValue(nbConsos, intervalEnum));
					currentPeriod = period;
					endDate = new Date();
					beginDate = DateFormalizer.getBeginDate(
							nbConsos,
							endDate,
							GMAOEFCoreAccess.getEFCoreAccess().getPeriodFromA3DId(intervalEnum.getA3DId()));
				}
				ChartModel model = createChartModel(lstConsos);
				subwrapper.addInterval(period + " - " + getEFCountingPoint().getName(),
						GTPDataFactory.getGTPDataFactory().getDataManager().getA3DEnumValue(
						conf.getWorkspaceId(), GMAOEFDataManager.getEFDataManager().getA3dIdFromStorageIntervalValue(period)));
				
				// A series of zero or one value is drawn with 3-pixel blue boxes so that a single
				// point stays visible without a line.
				if (lstConsos != null && lstConsos.size() > 1){
					subwrapper.addModel(period + " - " + getEFCountingPoint().getName(), model);
				} else {
					subwrapper.addModel(period + " - " + getEFCountingPoint().getName(),
							pointStyle, model);
				}
			}

			//Si aucune donnée n'a été récupérée, on marque le graphique comme vide.
			if (!A3DUtils.listNotNullOrEmpty(lstConsos)) {
				this.isEmpty = true;
			}
		}
		return subwrapper;
	}

	/**
	 * Copies the counting point's drifts, keeping their keys but dropping null entries and
	 * archived drifts; returns an empty map when there are none.
	 */
	private Map<String, GMAOObject> retrieveActiveDriftMap() {
		// Retrieve only active Drift 
		Map<String, GMAOObject> activeDriftMap = new HashMap<String, GMAOObject>();
		Map<String, GMAOObject> driftMap = getEFCountingPoint().getDriftMap();
		if (A3DUtils.mapNotNullOrEmpty(driftMap)) {
			Set<String> keySet = driftMap.keySet();
			GMAOObject gmaoObject;
			for (String string : keySet) {
				gmaoObject = driftMap.get(string);
				if (gmaoObject != null && !gmaoObject.isArchivate()) {
					activeDriftMap.put(string, gmaoObject);
				}
			}
		}
		return activeDriftMap;
	}

	public EFCountingPoint getEFCountingPoint() {
		// Returns null only when getObject is null; otherwise casts the wrapped object.
		return getObject() != null ? ((EFCountingPoint) object) : null;
	}

	/**
	 * Return chart style for fixed drift.
	 */
	private ChartStyle getFixedDeriveChartStyle() {
		
		// Red line of width 1, created once on first use.
		if (this.fixedDeriveChartStyle == null) {
			this.fixedDeriveChartStyle = new ChartStyle(Color.red);
			this.fixedDeriveChartStyle.setLineWidth(1);
		}
		return this.fixedDeriveChartStyle;
	}

	/**
	 * Return chart style for relative drift.
	 */
	private ChartStyle getRelativDeriveChartStyle() {
		
		// Red 3-pixel box points with zero line width, created once on first use.
		if (this.relativDeriveChartStyle == null) {
			this.relativDeriveChartStyle = new ChartStyle(Color.red, false, true);
			this.relativDeriveChartStyle.setPointsVisible(true);
			this.relativDeriveChartStyle.setPointColor(Color.red);
			this.relativDeriveChartStyle.setLineWidth(0);
			this.relativDeriveChartStyle.setPointSize(3);
			this.relativDeriveChartStyle.setPointShape(PointShape.BOX);

		}
		return this.relativDeriveChartStyle;
	}

	/**
	 * Builds a horizontal line at the fixed drift value spanning minX to maxX, which callers take
	 * from the consumption model's extent. Returns a named empty model when the drift has no fixed
	 * value, and null when the drift is null.
	 */
	private ChartModel createDriftFixedChartModel(EFDrift derive, double minX,
			double maxX) {

		DefaultChartModel model = null;

		if (derive != null && derive.getDriftFixedValue() != null) {
			model = new DefaultChartModel();
			model.setName(derive.getIntervalConsumptionCalcul() + " - " + derive.getName());
			if (derive.getDriftFixedValue() != null) {
				model.addPoint(minX, derive.getDriftFixedValue().floatValue());
				model.addPoint(maxX, derive.getDriftFixedValue().floatValue());
			}
		} else if (derive != null) {
			model = new DefaultChartModel();
			model.setName(derive.getIntervalConsumptionCalcul() + " - " + derive.getName());
		}

		return model;
	}
	
	/**
	 * Parts of a relative drift formula as parsed by getRelativValuesFromFormule; every field is
	 * kept as the raw text.
	 */
	class RelativValues {
		String formule;
		String percentage;
		String date;
		String nbLastConsumption;
		String interval;
	}
	
	/**
	 * Plots one point per consumption value, at its begin date, with the threshold computed from
	 * earlier values. It parses the formula once and loads the reference values once for the whole
	 * list, then reuses both for each point.
	 */
	private ChartModel createDriftRelativChartModel(EFDrift derive, double minX,
			double maxX,List<ConsumptionValue> lstConsos) {

		DefaultChartModel model = null;

		if (derive != null
				&& A3DStringUtils.stringNotNullOrEmpty(derive.getDriftRelativeValue())) {
			model = new DefaultChartModel();
			model.setName(derive.getName());

			if (derive.getDriftRelativeValue() != null) {
				
				RelativValues relativValues = getRelativValuesFromFormule(derive.getDriftRelativeValue());
				
				List<ConsumptionValue> consumptionsForComputing = getConsumptionsForComputing(lstConsos, relativValues);
				Float excess;
				Date curDate = null;
				for (ConsumptionValue consumption : lstConsos) {
					curDate = consumption.getBeginIntervalDate();
					
					if ((excess = computeConsumptionRelativExcess(derive.getDriftRelativeValue(), consumption, consumptionsForComputing, relativValues)) != null) {
						model.addPoint(curDate.getTime(), excess.floatValue());
					}
				}
			}
		} else {
			model = new DefaultChartModel();
			model.setName(derive.getIntervalConsumptionCalcul() + " - " + derive.getName());
		}

		return model;
	}

	/**
	 * Finds the earliest and latest begin dates in lstConsos, then loads reference values from a
	 * departure date up to the latest date, using the first value's counting point and interval.
	 * The list must hold at least one value, because it reads the first element. If no departure
	 * date can be found, it logs an error and returns an empty list.
	 */
	private List<ConsumptionValue> getConsumptionsForComputing(
			List<ConsumptionValue> lstConsos, RelativValues relativValues) {
		List<ConsumptionValue> consumptionValues = new ArrayList<ConsumptionValue>();
		Date firstConsumptionDate = lstConsos.get(0).getBeginIntervalDate();
		Date lastConsumptionDate = lstConsos.get(0).getBeginIntervalDate();
		for (ConsumptionValue consumptionValue : lstConsos) {
			if(consumptionValue.getBeginIntervalDate().before(firstConsumptionDate)) {
				firstConsumptionDate = consumptionValue.getBeginIntervalDate();
			}
			if(consumptionValue.getBeginIntervalDate().after(lastConsumptionDate)) {
				lastConsumptionDate = consumptionValue.getBeginIntervalDate();
			}
		}
		Date departureDate = null;
		if (relativValues.formule.equals("DR1") || relativValues.formule.equals("DR2")) {
			// For DR1 and DR2 the departure is the earliest date moved back by the formula's
			// count, using the values' own interval; any other formula parses its date with the
			// pattern registered for its interval.
			departureDate = computeDepartureDate(firstConsumptionDate, lstConsos.get(0).getConsumptionInterval(), relativValues.nbLastConsumption, relativValues.formule);
		} else {
			SimpleDateFormat sdf = new SimpleDateFormat(
					AlertConstants.PATTERN_PERIOD.get(relativValues.interval));
			try {
				departureDate = sdf.parse(relativValues.date);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		
		if (departureDate != null) {
			consumptionValues = Factory.getFacadeFactory().getAenCoreConsumptionFacade().getConsumptionValueForCountingPointAndPeriod(
					lstConsos.get(0).getCountingPointId(), departureDate, lastConsumptionDate,
					StorageInterval.getValueFromString(lstConsos.get(0).getConsumptionInterval()));
		} else {
			logger.error("Une erreur est survenue au calcul d'une dérive relative :\n - La date de départ est invalide");
		}
		
		return consumptionValues;
	}

	/**
	 * Splits a formula on its opening parenthesis and then on semicolons. "DR1(20;3)" gives a
	 * percentage of "20" and a count of "3". "DR2(20;3;jour)" adds the interval "jour".
	 * "DR3(p;date;interval)" gives the date instead of a count. Unknown prefixes keep the
	 * defaults: a count of "0" and empty strings elsewhere.
	 */
	private RelativValues getRelativValuesFromFormule(String relativeValue) {
		
		String percentage = "";
		String nbLastConsumption = "0";
		String date = "";
		String interval = "";
		
		String[] formula = relativeValue.split("\\(");
		String[] detail = formula[1].split(";");
		
		if (formula[0].equals("DR1")){
			percentage = detail[0];
			nbLastConsumption = detail[1].replace(")","");
		}
		if (formula[0].equals("DR2")){
			percentage = detail[0];
			nbLastConsumption = detail[1];
			interval = detail[2].replace(")","");
		}
		if (formula[0].equals("DR3")){
			percentage = detail[0];
			date = detail[1];
			interval = detail[2].replace(")","");
		}
		
		RelativValues relativValues = new RelativValues();
		relativValues.formule = formula[0];
		relativValues.percentage = percentage;
		relativValues.date = date;
		relativValues.nbLastConsumption = nbLastConsumption;
		relativValues.interval = interval;
		
		return relativValues;
		
	}

	/**
	 * The threshold is the mean of the reference values multiplied by the percentage over 100,
	 * e.g. a mean of 50 with "20" gives 10. The percentage must parse as an integer. The result is
	 * never null, so every value gets a point.
	 */
	private Float computeConsumptionRelativExcess(String relativeValue,
			ConsumptionValue consumption, List<ConsumptionValue> consumptionsForComputing, RelativValues relativValues) {
		
		List<ConsumptionValue> consumptionValues = computeListConsumptionValues(relativValues.formule, relativValues.date, consumption, consumptionsForComputing, relativValues.nbLastConsumption, relativValues.interval);
		
		float moy = computMoyFromConsumption(consumptionValues);
		
		float percentageFromMoy = (moy*Integer.valueOf(relativValues.percentage))/100;
		
		return percentageFromMoy;
	}	
	
	/**
	 * Selects the reference values used for one consumption. For DR1 and DR2 these are the values
	 * after a departure date stepped back from that consumption, plus any that start exactly on
	 * it, up to but excluding the consumption itself. For DR3 the departure is the formula's fixed
	 * date and the exact match is excluded.
	 */
	private List<ConsumptionValue> computeListConsumptionValues(String formule, String date,
			ConsumptionValue consumption, List<ConsumptionValue> consumptionsForComputing, String nbLastConsumption, String interval) {
		List<ConsumptionValue> consumptionValues = new ArrayList<ConsumptionValue>();
		
		Date departureDate = null;
		
		if (formule.equals("DR1") || formule.equals("DR2")) {
			// DR1 carries no interval in its formula, so the consumption's own interval is used.
			if (interval.equals("")) {
				interval = consumption.getConsumptionInterval();
			}
			departureDate = computeDepartureDate(consumption.getBeginIntervalDate(), interval, nbLastConsumption, formule);
		} else {
			SimpleDateFormat sdf = new SimpleDateFormat(
					AlertConstants.PATTERN_PERIOD.get(interval));
			try {
				departureDate = sdf.parse(date);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		
		for (ConsumptionValue consumptionValue : consumptionsForComputing) {
			if (consumptionValue.getBeginIntervalDate().compareTo(departureDate) == 0 && !formule.equals("DR3")) {
				consumptionValues.add(consumptionValue);
			} else if (consumptionValue.getBeginIntervalDate().after(departureDate)
					&& consumptionValue.getBeginIntervalDate().before(consumption.getBeginIntervalDate())) {
				consumptionValues.add(consumptionValue);
			}
		}
		return consumptionValues;
	}

	/**
	 * Moves currentDate back by the formula's count in a unit chosen from the formula and the
	 * interval. DR1 steps in the interval itself, e.g. "mois" and 3 from April 15 gives January
	 * 15. DR2 steps one unit larger: "heure" steps in days, "jour" in weeks and "mois" in years.
	 * Any other combination steps in hours.
	 */
	private Date computeDepartureDate(Date currentDate, String consumptionInterval, String nbLastConsumption, String formule) {
		Calendar calendar = new GregorianCalendar();
		calendar.setTime(currentDate);
		
		int calendarInterval = Calendar.HOUR;
		if (formule.equals("DR1")){
			if (consumptionInterval.equals("jour")) {
				calendarInterval = Calendar.DAY_OF_YEAR;
			} else if (consumptionInterval.equals("mois")) {
				calendarInterval = Calendar.MONTH;
			} else if (consumptionInterval.equals("année")) {
				calendarInterval = Calendar.YEAR;
			}
		}
		if (formule.equals("DR2")){
			if (consumptionInterval.equals("heure")) {
				calendarInterval = Calendar.DAY_OF_YEAR;
			} else if (consumptionInterval.equals("jour")) {
				calendarInterval = Calendar.WEEK_OF_YEAR;
			} else if (consumptionInterval.equals("mois")) {
				calendarInterval = Calendar.YEAR;
			}
		}
		
		calendar.add(calendarInterval, -Integer.parseInt(nbLastConsumption));
		
		return calendar.getTime();
	}

	/**
	 * Plain arithmetic mean of the active values.
	 */
	private float computMoyFromConsumption(
			List<ConsumptionValue> consumptionValues) {
		float sum = 0f;
		for (ConsumptionValue consumptionValue : consumptionValues) {
			sum+= consumptionValue.getActiveValue();
		}
		return sum/consumptionValues.size();
	}

	/**
	 * Each value becomes a point at its begin date in milliseconds, with the active value as a
	 * float. A null or empty list yields an empty model, never null.
	 */
	private ChartModel createChartModel(List<ConsumptionValue> lstConsos) {

		DefaultChartModel model = null;

		if (A3DUtils.listNotNullOrEmpty(lstConsos)) {
			model = new DefaultChartModel();

			Date curDate = null;

			for (ConsumptionValue consumption : lstConsos) {
				curDate = consumption.getBeginIntervalDate();
				model.addPoint(curDate.getTime(), consumption.getActiveValue().floatValue());
			}
		} else {
			model = new DefaultChartModel();
		}

		return model;
	}

	/**
	 * These setters change what the next getChartGraph call loads; getChartGraph uses the stored
	 * range only when the period and both dates are non-null.
	 */
	public void setBeginDate(Date beginDate) {
		this.beginDate = beginDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	public void setCurrentPeriod(String currentPeriod) {
		this.currentPeriod = currentPeriod;
	}
	
}

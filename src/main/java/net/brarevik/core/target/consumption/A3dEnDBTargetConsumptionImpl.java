/*
 * Stores, reads and soft-deletes consumption values through the consumption DAO reached from
 * FacadeDaoFactory, and keeps status strings in step when imported values change under a
 * consolidated parent. createOrUpdateConsumptionValues loads counting points, stored copies and
 * parent values into maps, then passes each value through updateModifiedConsumption before one
 * batch write. deleteConsumptionsForCountingPoint passes each removed value through
 * updateDeletedConsumption. Both status paths end in
 * updateStatusChildOfDeletedOrModifiedConsumption, which rewrites the finer-interval children at
 * once. Statuses take the form PREFIX_activeValue_quality, with MODIFIED or DELETED as prefix, and
 * most other methods delegate straight to the DAO.
 */
package net.brarevik.core.target.consumption;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.brarevik.core.commons.StorageInterval;
import net.brarevik.core.commons.errorhandling.ErrorsManager;
import net.brarevik.core.commons.errorhandling.xls.consumption.XlsConsumptionValuesErrorFactory;
import net.brarevik.core.commons.tmp.AenProperties;
import net.brarevik.core.commons.utils.DateFormalizer;
import net.brarevik.core.commons.utils.IntervalManipulation;
import net.brarevik.core.commons.utils.MapUtils;
import net.brarevik.core.commons.utils.PreprocessorDate;
import net.brarevik.core.dao.facades.ConsumptionValueFacade;
import net.brarevik.core.dao.factory.FacadeDaoFactory;
import net.brarevik.core.data.consumption.ConsumptionValue;
import net.brarevik.core.data.consumption.ConsumptionValuesManager;
import net.brarevik.core.data.countingpoint.CountingPoint;
import net.brarevik.core.data.countingpoint.CountingPointVirtual;
import net.brarevik.core.data.properties.AenProperty;
import net.brarevik.core.data.utils.CountingPointUtil;
import net.brarevik.core.handler.ConsumptionHandlerFacade;
import net.brarevik.core.target.TargetHandlerFacade;

public class A3dEnDBTargetConsumptionImpl implements TargetHandlerFacade, ConsumptionHandlerFacade{
	/**
	 * Arguments are ignored; this handler needs no configuration.
	 */
	@Override
	public void setArgs(List<String> args){}
	
	/**
	 * Création de consommations.
	 */
	public List<Error> createConsumptionValues(List<ConsumptionValue> consumptionValues) {
		List<Error> listError = new ArrayList<Error>();
		try {
			// The DAO inserts the batch and returns values it treats as constraint violations,
			// each of which is turned into an error below.
			List<ConsumptionValue> consumptionValueAlreadyIn= FacadeDaoFactory.getICoreFacadeDao().getConsumptionValueFacadeDao().createConsumptionValuesHandlingConstraintViolation(consumptionValues);
            for (ConsumptionValue consumptionValue : consumptionValueAlreadyIn) {
    			// The shared ErrorsManager singleton gates reporting: once it holds any error,
    			// duplicates are no longer added to the returned list.
    			if(ErrorsManager.getInstance().getErrors().size()==0){
    				// The error is keyed by the entry of the current extraction result whose value
    				// is this consumption, so the error points back to its source entry.
    				listError.add(XlsConsumptionValuesErrorFactory.getXlsConsumptionValueErrorFactoryInstance().createConsumptionValueAlreadyInError(MapUtils.getKeyMapFromValue(consumptionValue, ConsumptionValuesManager.getInstance().getConsumptionValuesExtractionResult().getConsumptionValues())));
    			}
            }
		}
		catch (Exception e) {
			// Any failure during insertion collapses into one generic error saying a consumption
			// was already inserted, whatever the real cause.
			e.printStackTrace();
			listError.add(new Error("Une consommation a déjà été insérée."));
		}

        return listError;
	}
	
	/**
	 * Persistance des consommations.
	 */
	public List<Error> createOrUpdateConsumptionValues(List<ConsumptionValue> consumptionValues, boolean allErrors) {
		
		List<Error> listError = new ArrayList<Error>();
		List<ConsumptionValue> consumptionValuesToCreateOrUpdate = new ArrayList<ConsumptionValue>();
		// A map whose keys and values are the same id acts as a set, so a counting point shared by
		// several values is requested only once.
		Map<String,String> countingPointsId = new HashMap<String,String>();
		Map<String,String> consumptionsId = new HashMap<String,String>();
		for(ConsumptionValue consumptionValue : consumptionValues){
			countingPointsId.put(consumptionValue.getCountingPointId(), consumptionValue.getCountingPointId());
			consumptionsId.put(consumptionValue.getConsumptionValueId(), consumptionValue.getConsumptionValueId());
		}
		List<CountingPoint> countingPoints = FacadeDaoFactory.getICoreFacadeDao().getCountingPointFacadeDao().retrieveCountingPoints(new ArrayList<String>(countingPointsId.values()));
		Map<String,CountingPoint> mapCountingPoint = new HashMap<String,CountingPoint>();
		for(CountingPoint countingPoint : countingPoints){
			mapCountingPoint.put(countingPoint.getCountingPointId(), countingPoint);
		}
		
		Map<String,ConsumptionValue> mapDbConsumption = new HashMap<String,ConsumptionValue>();

		// Stored copies are keyed by value id; a value absent from this map is treated as new by
		// updateModifiedConsumption.
		List<ConsumptionValue> dbConsumptions = FacadeDaoFactory.getICoreFacadeDao().getConsumptionValueFacadeDao().retrieveConsumptionsToUpdate(consumptionValues);
		for(ConsumptionValue dbConsumption : dbConsumptions){
			mapDbConsumption.put(dbConsumption.getConsumptionValueId(), dbConsumption);
		}

		// Each probe is built only so its id can serve as a lookup key for the parent value, one
		// interval coarser, covering the value's begin date. Its zero and null fields are never
		// written.
		List<ConsumptionValue> listParentConsumptionId = new ArrayList<ConsumptionValue>();
		for (ConsumptionValue consumption : consumptionValues){
			listParentConsumptionId.add(
					CountingPointUtil.createConsumptionValue(
							IntervalManipulation.retrieveParentConsumptionInterval(consumption.getConsumptionInterval())
					,	DateFormalizer.retrieveParentConsumptionBeginIntervalDate(consumption.getBeginIntervalDate(), consumption.getConsumptionInterval())
					,	Float.valueOf(0.0f), null, consumption.getCountingPointId(), null, null, null, 0.0f, null));
		}
		List<ConsumptionValue> parentConsumptions = FacadeDaoFactory.getICoreFacadeDao().getConsumptionValueFacadeDao().retrieveConsumptionsToUpdate(listParentConsumptionId);
		Map<String,ConsumptionValue> mapParentConsumption = new HashMap<String,ConsumptionValue>();
		for(ConsumptionValue parentConsumptionValue : parentConsumptions){
			mapParentConsumption.put(parentConsumptionValue.getConsumptionValueId(), parentConsumptionValue);
		}
		
		CountingPoint cp = null;
		// All DAO lookups happen before this loop, so updateModifiedConsumption works from the
		// maps instead of querying once per value.
		for (ConsumptionValue consumption : consumptionValues){
			// Imported values on virtual counting points are skipped and never written. Values of
			// any other origin are kept whatever their counting point.
			if (consumption.getOrigin().equals("XL_IMPORT")){
				cp = mapCountingPoint.get(consumption.getCountingPointId());
				if (cp instanceof CountingPointVirtual){
					continue;
				}
			}
			updateModifiedConsumption(consumption,mapDbConsumption,mapParentConsumption);
			consumptionValuesToCreateOrUpdate.add(consumption);
			
		}
		try{
			// Child statuses have already been written by updateModifiedConsumption during the
			// loop, so a failure here leaves those child writes in place while the batch itself is
			// reported as an error.
			FacadeDaoFactory.getICoreFacadeDao().getConsumptionValueFacadeDao().createOrUpdateValues(consumptionValuesToCreateOrUpdate);
		}
		catch (Exception e) {
			e.printStackTrace();
			listError.add(new Error("[ERROR] on A3dEnDBTargetConsumptionImpl -> createOrUpdateConsumptionValues -> " + e));
		}
		
		// The field is reset on exit so nothing carries over to the next call on this instance.
		mapChildConsumption.clear();
		return listError;
	}			
	/**
	 * Mise à jour des consommations euros, KWh et co2
	 */
	public List<Error> updateEuroKwhCo2Consumption(List<ConsumptionValue> consumptionValues) {
		// No exception handling here: DAO failures propagate to the caller, and the returned list
		// is always empty.
		FacadeDaoFactory.getICoreFacadeDao().getConsumptionValueFacadeDao().createOrUpdateValues(consumptionValues);
		return new ArrayList<Error>();
	}			
	
	@Override
	public List<ConsumptionValue> getConsumptionValueForCountingPointAndPeriod(String countingPointId, Date beginDate, Date endDate,
			StorageInterval period) {
		return  FacadeDaoFactory.getICoreFacadeDao().getConsumptionValueFacadeDao().retrieveConsumptionValueForCountingPointAndPeriod(countingPointId,beginDate,endDate,period);
	}

	@Override
	public Collection<? extends ConsumptionValue> getConsumptionValueForCountingPointAndPeriod(String countingPointId,
			Date beginDate, Date endDate, List<StorageInterval> period,int maxResult) {
		// The DAO expects interval names as strings, so each StorageInterval is reduced to its
		// value in the same order.
		List<String> convertedPeriod = new ArrayList<String>();
		for (StorageInterval interval : period) {
			convertedPeriod.add(interval.getValue());
		}
		return  FacadeDaoFactory.getICoreFacadeDao().getConsumptionValueFacadeDao().retrieveConsumptionValueForCountingPointAndPeriod(countingPointId,beginDate,endDate,convertedPeriod,maxResult);
	}

	@Override
	public Collection<? extends ConsumptionValue> getConsumptionValueForCountingPointAndPeriod(
			Collection<String> countingPointsId, Date beginDate, Date endDate, StorageInterval period) {
		return FacadeDaoFactory.getICoreFacadeDao().getConsumptionValueFacadeDao().retrieveConsumptionForAPeriod(beginDate,endDate,period,countingPointsId);
	}

	@Override
	public List<ConsumptionValue> retrieveConsumptionsToUpdate(List<ConsumptionValue> consumptionValues) {
		return FacadeDaoFactory.getICoreFacadeDao().getConsumptionValueFacadeDao().retrieveConsumptionsToUpdate(consumptionValues);
	}

	@Override
	public ConsumptionValue getConsumptionValue(String consumptionValueId) {
		return FacadeDaoFactory.getICoreFacadeDao().getConsumptionValueFacadeDao().retrieveConsumptionValue(consumptionValueId);
	}

	
	@Override
	public List<Error> deleteConsumptionFromCountingPoint(List<CountingPoint> countingPoints) {
		// Always returns an empty list; a DAO failure propagates as an exception instead of an
		// error entry.
		List<Error> errorList = new ArrayList<Error>();
		FacadeDaoFactory.getICoreFacadeDao().getConsumptionValueFacadeDao().deleteConsumptionValueFromCountingPoints(countingPoints);
		return errorList;
	}

	@Override
	public int getNbConsumptionValueForCountingPoint(String countingPointId) {
		int nbConsumptionTotal = FacadeDaoFactory.getICoreFacadeDao().getConsumptionValueFacadeDao().countConsumptionFromCountingPoint(countingPointId);
		int nbDeletedConsumption = FacadeDaoFactory.getICoreFacadeDao().getConsumptionValueFacadeDao().countDeletedConsumptionFromCountingPoint(countingPointId);
		// Deleted values stay stored, so they are subtracted from the total: 10 stored with 3
		// deleted gives 7.
		return nbConsumptionTotal-nbDeletedConsumption;
	}

	@Override
	public List<Object> deleteConsumptionsForCountingPoint(String countingPointId, List<StorageInterval> intervals,
			Date beginDate, Date endDate) {
		List<Error> errorList = new ArrayList<Error>();
		// The result is positional: index 0 holds the error list and index 1 the number of values
		// marked deleted.
		List<Object> resList = new ArrayList<Object>();
		List<ConsumptionValue> updateDeleteConsumptionList;
		ConsumptionValueFacade consumptionValueFacadeDao;
		Integer deletedConsumptionCount = 0;
		CountingPoint cp = FacadeDaoFactory.getICoreFacadeDao().getCountingPointFacadeDao().retrieveCountingPoint(countingPointId);
		// Virtual counting points are refused: the count stays 0 and one error is returned.
		if (!(cp instanceof CountingPointVirtual)) {
			updateDeleteConsumptionList = new ArrayList<ConsumptionValue>();
			consumptionValueFacadeDao = FacadeDaoFactory.getICoreFacadeDao().getConsumptionValueFacadeDao();
			for (StorageInterval interval : intervals) {
				List<ConsumptionValue> consumptionValues = consumptionValueFacadeDao.retrieveConsumptionForAPeriod(beginDate, endDate, interval.getValue(), countingPointId);
				for (ConsumptionValue consumption : consumptionValues) {
					// Only imported values can be deleted this way; values of other origins in the
					// period are left untouched.
					if (consumption.getOrigin().equals("XL_IMPORT")) {
						// Une qualité à 0 signale une consommation déjà supprimée
						if (consumption.getQuality().floatValue() != 0.0f) {
							updateDeletedConsumption(consumption);
							updateDeleteConsumptionList.add(consumption);
						}
					}
				}
				
			}
			// Deletion is a soft delete: the values are rewritten with zero value and quality and
			// a DELETED status, not removed.
			consumptionValueFacadeDao.createOrUpdateValues(updateDeleteConsumptionList);
			deletedConsumptionCount = updateDeleteConsumptionList.size();
		}
		else{
			errorList.add(new Error("Suppression de consommations interdite sur les points de comptage virtuels."));
		}
		
		resList.add(0, errorList);
		resList.add(1, deletedConsumptionCount);
		mapChildConsumption.clear();
		return resList;
	}
	
	private void updateModifiedConsumption(ConsumptionValue consumption, Map<String,ConsumptionValue> mapDbConsumption, Map<String,ConsumptionValue> mapParentConsumption) {
		
		/*
		 * Si la consommation est annuelle, on ne calcule pas le statut
		 */
		
		ConsumptionValue dbConsumption=null;
		
		// Yearly values have no parent interval, so they skip status handling and only get a
		// storage date.
		if (!consumption.getConsumptionInterval().equals(StorageInterval.YEAR.toString())) {
			
			ConsumptionValueFacade consumptionDaoFacade = FacadeDaoFactory.getICoreFacadeDao().getConsumptionValueFacadeDao();
			
			String status;
			
			dbConsumption = mapDbConsumption.get(consumption.getConsumptionValueId());
			
			// A value not yet in the database keeps its status; only its storage date is stamped
			// before the method returns.
			if ( dbConsumption==null ) {
				// La consommation n'est pas en base, le status n'est pas renseigné
				consumption.setStorageDate(new Date());
				return;
			}
			
			// The last read date of the temporal data processor decides whether the stored copy
			// predates consolidation. If the property is absent, the date stays null.
			AenProperty temporalProperty = FacadeDaoFactory.getICoreFacadeDao().getPropertiesFacadeDao().retrieveAenProperty(AenProperties.LAST_TEMP_DATA_PROCESSOR_READ_VALUE_DATE.toString());
			Date temporalPropertyDate = null;
			if (temporalProperty != null) {
				temporalPropertyDate = PreprocessorDate.parse(temporalProperty.getPropertyValue());
			}
			
			ConsumptionValue parentConsumption = 
					CountingPointUtil.createConsumptionValue(
							IntervalManipulation.retrieveParentConsumptionInterval(consumption.getConsumptionInterval())
					,	DateFormalizer.retrieveParentConsumptionBeginIntervalDate(consumption.getBeginIntervalDate(), consumption.getConsumptionInterval())
					,	0.0f, null, consumption.getCountingPointId(), null, null, null, 0.0f, null);
			// The probe is replaced by the matching parent loaded beforehand, or by null if none
			// exists.
			parentConsumption = mapParentConsumption.get(parentConsumption.getConsumptionValueId());
			
			// Status changes only when an imported value overwrites data under a parent built by
			// TEMP_CONSOLIDATION. Otherwise the incoming status is kept.
			if (	parentConsumption != null && 
					parentConsumption.getOrigin().equals("TEMP_CONSOLIDATION") && consumption.getOrigin().equals("XL_IMPORT")) {
				
				if (dbConsumption != null) {
					
					// By default the incoming value inherits the stored copy's status, replacing
					// whatever status it carried.
					status = dbConsumption.getStatus();
					
					// The status records the stored value being replaced when there is no
					// processor date, when the copy was stored before that date, or when the copy
					// itself came from consolidation. For example, active value 12.5 with quality
					// 1.0 gives MODIFIED_12.5_1.0.
					if (	temporalPropertyDate == null 
							|| dbConsumption.getStorageDate().before(temporalPropertyDate)
							|| dbConsumption.getOrigin().equals("TEMP_CONSOLIDATION")) {
						StringBuilder sb = new StringBuilder();
						sb.append("MODIFIED");
						sb.append("_");
						sb.append(dbConsumption.getActiveValue());
						sb.append("_");
						sb.append(dbConsumption.getQuality());
						status = sb.toString();
					}
					consumption.setStatus(status);
				}
				
				// Children are rewritten immediately, independently of the caller's later batch
				// write.
				updateStatusChildOfDeletedOrModifiedConsumption(consumption);
			}
		}
		// Every value reaching this line, including yearly ones, gets the current time as storage
		// date.
		consumption.setStorageDate(new Date());
	}

	private void updateDeletedConsumption(ConsumptionValue consumption) {
		ConsumptionValueFacade consumptionDaoFacade = FacadeDaoFactory.getICoreFacadeDao().getConsumptionValueFacadeDao();
		// Unlike the update path, the stored copy and the parent are read one at a time here, one
		// DAO call per deleted value.
		ConsumptionValue dbConsumption = consumptionDaoFacade.retrieveConsumptionValue(consumption.getConsumptionValueId());
		AenProperty temporalProperty = FacadeDaoFactory.getICoreFacadeDao().getPropertiesFacadeDao().retrieveAenProperty(AenProperties.LAST_TEMP_DATA_PROCESSOR_READ_VALUE_DATE.toString());
		Date temporalPropertyDate = null;
		if (temporalProperty != null) {
			temporalPropertyDate = PreprocessorDate.parse(temporalProperty.getPropertyValue());
		}
		ConsumptionValue parentConsumption = null;
		if (!consumption.getConsumptionInterval().equals(StorageInterval.YEAR.toString())) {
			parentConsumption = 
					CountingPointUtil.createConsumptionValue(
							IntervalManipulation.retrieveParentConsumptionInterval(consumption.getConsumptionInterval())
					,	DateFormalizer.retrieveParentConsumptionBeginIntervalDate(consumption.getBeginIntervalDate(), consumption.getConsumptionInterval())
					,	0.0f, null, consumption.getCountingPointId(), null, null, null, 0.0f, null);
			parentConsumption = consumptionDaoFacade.retrieveConsumptionValue(parentConsumption.getConsumptionValueId());
		}
		String status = consumption.getStatus();
		// Without a consolidated parent, or for yearly values, the status is always
		// DELETED_0.0_0.0.
		if (parentConsumption != null && parentConsumption.getOrigin().equals("TEMP_CONSOLIDATION")) {
			if (status == null) {
				if (dbConsumption != null && temporalProperty != null && dbConsumption.getStorageDate().before(temporalPropertyDate)) {
					// The status is built from the value's own figures before they are zeroed
					// below, so this line must stay ahead of the setters. For example, 8.0 and 1.0
					// give DELETED_8.0_1.0.
					status = buildDeletedStatus(consumption.getActiveValue(), consumption.getQuality());
				} else {
					status = buildDeletedStatus(0.0f, 0.0f);
				}
			} else {
				// An earlier modification becomes a deletion with the same recorded figures:
				// MODIFIED_12.5_1.0 becomes DELETED_12.5_1.0. Any other existing status is kept
				// unchanged.
				if (status.contains("MODIFIED")) {
					status = status.replace("MODIFIED", "DELETED");
				}
			}
		} else {
			status = buildDeletedStatus(0.0f, 0.0f);
		}
		consumption.setStatus(status);
		// Zero quality is the marker that deleteConsumptionsForCountingPoint uses to skip values
		// already deleted.
		consumption.setActiveValue(0.0f);
		consumption.setQuality(0.0f);
		consumption.setStorageDate(new Date());
		updateStatusChildOfDeletedOrModifiedConsumption(consumption);
	}
	
	/**
	 * Cleared at the end of createOrUpdateConsumptionValues and
	 * deleteConsumptionsForCountingPoint. This instance state makes the class unsuitable for
	 * concurrent calls.
	 */
	Map<ConsumptionValue,List<ConsumptionValue>> mapChildConsumption = new HashMap<ConsumptionValue,List<ConsumptionValue>>();

	private void updateStatusChildOfDeletedOrModifiedConsumption(ConsumptionValue consumption) {
		ConsumptionValueFacade consumptionDaoFacade = FacadeDaoFactory.getICoreFacadeDao().getConsumptionValueFacadeDao();
		List<ConsumptionValue> childConsumptionList ;
		// Children are the values of the next finer interval on the same counting point, from the
		// parent's begin date up to the start of the next parent period.
		childConsumptionList = consumptionDaoFacade.retrieveConsumptionValueForCountingPointAndPeriod(
				consumption.getCountingPointId(), 
				consumption.getBeginIntervalDate(), 
				DateFormalizer.retrieveNextDateConsumption(consumption.getBeginIntervalDate(), consumption.getConsumptionInterval()),
				IntervalManipulation.retrieveChildConsumptionInterval(consumption.getConsumptionInterval()));
		
		for (ConsumptionValue childConsumption : childConsumptionList) {
			// Deleted children keep only their deleted marker with zeroed figures. Every other
			// child loses its status, because its parent has changed.
			if (childConsumption.getStatus() != null && childConsumption.getStatus().contains("DELETED")) {
				childConsumption.setStatus(buildDeletedStatus(0.0f, 0.0f));
			} else {
				childConsumption.setStatus(null);
			}
		}
		// Children are written at once, separately from the parent's own write.
		consumptionDaoFacade.createOrUpdateValues(childConsumptionList);
	}

	/**
	 * Float values are appended through their string form, so zero figures give DELETED_0.0_0.0.
	 */
	private String buildDeletedStatus(Float activeValue, Float quality) {
		StringBuilder sb = new StringBuilder();
		sb.append("DELETED");
		sb.append("_");
		sb.append(activeValue);
		sb.append("_");
		sb.append(quality);
		return sb.toString();
	}

	@Override
	public int countConsolidation() {
		// Counting is left entirely to the DAO.
		return FacadeDaoFactory.getICoreFacadeDao().getConsumptionValueFacadeDao().countConsolidation();
	}

}

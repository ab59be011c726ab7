/*
 * Gives callers one entry point for energy-consumption data: it resolves period enumeration ids
 * into StorageInterval values, derives start dates with DateFormalizer, and forwards the lookups
 * to an EFCore. The long run of NodeList methods passes straight through to a GTP data manager.
 * Both collaborators sit in static fields that the constructor fills, so every instance reads the
 * same pair. The consumption methods report failed argument checks and unresolvable periods as
 * null rather than throwing, so callers must tell null apart from an empty result.
 */
package net.torlatix.core;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.IGTPDataManager;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.constants.A3DFixedConstants;
import net.brarevik.core.commons.StorageInterval;
import net.brarevik.core.commons.utils.DateFormalizer;
import net.brarevik.core.data.consumption.ConsumptionValue;
import net.brarevik.core.data.countingpoint.Energy;
import net.brarevik.core.data.countingpoint.ReferenceCountingPoint;
import net.brarevik.core.data.dju.DjuValue;

import org.w3c.dom.NodeList;

public class GMAOEFCoreAccess extends GMAOCoreAccess {

    /**
     * Lazily created instance handed out by getEFCoreAccess.
     */
    private static GMAOEFCoreAccess efCoreAccess = null;
    /**
     * Static, so it is shared by every instance; each constructor call reassigns it, and the last
     * instance built decides which EFCore all instances use.
     */
    private static EFCore efCore = null;
    private static IGTPDataManager gtpManager = null;

    /**
     * Fetches the GTP data manager and the EFCore after the parent constructor has run, and stores
     * both in the static fields.
     */
    public GMAOEFCoreAccess() {
        super();
        gtpManager = GTPDataFactory.getGTPDataFactory().getDataManager();
        efCore = EFCore.getEFCore();
    }

    /**
     * Builds the instance on the first call and returns that same object afterwards; callers of
     * the public constructor get separate objects that still share the static collaborators.
     */
    public static GMAOEFCoreAccess getEFCoreAccess() {
        if (efCoreAccess == null) {
            efCoreAccess = new GMAOEFCoreAccess();
        }
        return efCoreAccess;
    }

    /**
     * Loads the consumption history of one counting point up to endDate. The enum id picks the
     * storage interval, DateFormalizer derives the start date from nbConso, endDate and that
     * interval, and EFCore returns the values between the two dates. The result is null when the
     * id or enum id is null or empty, when endDate is null, when the enum id maps to no interval,
     * or when no start date can be derived. Unlike the map overload, nbConso is not range-checked
     * here.
     */
    public List<ConsumptionValue> getConsumptionValues(String countingPointId,
                                                       int nbConso,
                                                       Date endDate,
                                                       String enumA3DId) {
        if (A3DStringUtils.stringNotNullOrEmpty(countingPointId)
            && (endDate != null)
            && (A3DStringUtils.stringNotNullOrEmpty(enumA3DId))){
            Calendar calToSubstract = Calendar.getInstance();
            calToSubstract.setTime(endDate);
            StorageInterval period = efCore.getPeriodFromA3DId(enumA3DId);
            if (period == null) {
                return null;
            } else {
                Date beginDate = DateFormalizer.getBeginDate(nbConso, endDate,
                                                             period);
                if (beginDate == null){
                    return null;
                } else {

                    List<ConsumptionValue> listConsumptionValue =
                        efCore.getConsumptionValues(countingPointId, beginDate,
                                                    endDate, period);
                    return listConsumptionValue;
                }
            }
        } else {
            return null;
        }
    }

    /**
     * Batch form: enumA3DId maps each counting-point key to the enum ids wanted for it, and every
     * such key must also be a key of countingPointId. Each enum id is resolved to an interval and
     * a start date, these are collected per counting point, and everything goes to EFCore in one
     * call with the shared endDate. An unknown key, an unresolved enum id or a missing start date
     * makes the whole result null, and no partial result is returned.
     */
    public Map<String, List<ConsumptionValue>> getConsumptionValues(Map<String,
                                                                        String> countingPointId,
                                                                    int nbConso,
                                                                    Date endDate,
                                                                    Map<String,
                                                                        List<String>> enumA3DId) {

        if (A3DUtils.mapNotNullOrEmpty(countingPointId)
            && (nbConso > 0)
            && (endDate != null)
            && (A3DUtils.mapNotNullOrEmpty(enumA3DId))){

            String cpId = null;
            Map<String,
                List<StorageInterval>> periodByCountingPoint =
                new HashMap<String, List<StorageInterval>>();
            Map<String,
                Map<StorageInterval, Date>> beginDatesByCountingPoint =
                new HashMap<String,
                    Map<StorageInterval, Date>>();
            // Example: enumA3DId {"cp1": ["m", "d"]} yields periods [Pm, Pd] and begin dates {Pm:
            // dm, Pd: dd} for cp1. Adding "cp2" to enumA3DId without a matching countingPointId
            // key makes the call return null.
            for (Map.Entry<String, List<String>> entryEnumA3DId :
                 enumA3DId.entrySet()) {
                cpId = entryEnumA3DId.getKey();
                if (!countingPointId.containsKey(cpId)) {
                    return null;
                }
                // periods keeps every resolved interval in input order, duplicates included.
                // beginDates is keyed by interval, so two enum ids that give the same interval
                // leave a single begin-date entry.
                List<StorageInterval> periods = new ArrayList<StorageInterval>();
                Map<StorageInterval, Date> beginDates =
                    new HashMap<StorageInterval, Date>();
                for (String curEnumA3DID : entryEnumA3DId.getValue()) {
                    StorageInterval period =
                        efCore.getPeriodFromA3DId(curEnumA3DID);
                    if (period == null) {
                        return null;
                    }
                    periods.add(period);
                    Date beginDate =
                        DateFormalizer.getBeginDate(nbConso, endDate, period);
                    if (beginDate == null){
                        return null;
                    }
                    beginDates.put(period, beginDate);
                }
                // Keys of countingPointId that have no entry in enumA3DId are not checked here and
                // reach EFCore without periods or begin dates.
                periodByCountingPoint.put(cpId, periods);
                beginDatesByCountingPoint.put(cpId, beginDates);
            }
            Map<String, List<ConsumptionValue>> listConso =
                efCore.getConsumptionValues(countingPointId,
                                            beginDatesByCountingPoint, endDate,
                                            periodByCountingPoint);
            return listConso;
        } else {
            return null;
        }
    }

    /**
     * Fetches values for several counting points over an explicit date range at one fixed
     * interval. Only countingPointsId, endDate and enumA3DId are checked, and enumA3DId only needs
     * to be non-empty; beginDate and period go to EFCore as given.
     */
    public Map<String, List<ConsumptionValue>> getConsumptionValues(Map<String,
                                                                        String> countingPointsId,
                                                                    Date beginDate,
                                                                    Date endDate,
                                                                    Map<String,
                                                                        List<String>> enumA3DId,
                                                                    StorageInterval period) {

        if (A3DUtils.mapNotNullOrEmpty(countingPointsId)
            && (endDate != null)
            && (A3DUtils.mapNotNullOrEmpty(enumA3DId))){

            Map<String,
                List<ConsumptionValue>> consumptionValuesMap =
                efCore.getConsumptionValues(countingPointsId, beginDate,
                                            endDate, period);
            return consumptionValuesMap;
        } else {
            return null;
        }
    }

    /**
     * Both map lookups go through the inherited core with a fixed object-type id. The derive
     * lookup takes its id from A3DFixedConstants, while the invoice lookup uses a literal.
     */
    public Map<String, GMAOObject> getDeriveMap(GMAOObject src, String a3dRel) {
        return core.getGMAOObjectMap(src, a3dRel,
                                     A3DFixedConstants.A3D_OBJ_EF_DERIVE_A3D_ID);
    }

    public Map<String, GMAOObject> getInvoiceMap(GMAOObject src, String a3dRel) {
        return core.getGMAOObjectMap(src, a3dRel, "456");
    }

    /**
     * Wraps the single energy id in a one-element list. When EFCore finds reference counting
     * points for the perimeter, it loads the GMAOObject of the first one's counting point through
     * core, and any further matches are ignored. When none are found it returns null.
     */
    public GMAOObject getReferenceCountigPoint(String perimeterId,
                                               String energyId) {
        List<ReferenceCountingPoint> lstRcp =
            efCore.getCountingPoints(perimeterId, Arrays.asList(energyId));
        return (A3DUtils.listNotNullOrEmpty(lstRcp)) ?
            core.getGMAOObject(lstRcp.get(0).getCountingPoint().getCountingPointId())
            : null;
    }

    /**
     * Sums the consumption of each reference counting point of the perimeter for the given
     * energies between beginDate and endDate, keyed by energy. The enum id must resolve to an
     * interval or the result is null, but the sums themselves are requested by counting point and
     * dates alone. An empty map comes back when no counting point matches.
     */
    public Map<Energy, Double> getConsumptionValue(String perimeterId,
                                                   List<String> energyIds,
                                                   Date beginDate,
                                                   Date endDate,
                                                   String enumPeriodA3DId) {
        if (A3DStringUtils.stringNotNullOrEmpty(perimeterId)
            && (endDate != null)
            && (A3DStringUtils.stringNotNullOrEmpty(enumPeriodA3DId))
            && (A3DUtils.listNotNullOrEmpty(energyIds))){
            StorageInterval period = efCore.getPeriodFromA3DId(enumPeriodA3DId);
            if (period == null) {
                return null;
            } else {
                List<ReferenceCountingPoint> listCountingPoint =
                    efCore.getCountingPoints(perimeterId, energyIds);
                Map<Energy, Double> sumConsumptionByEnergy =
                    new HashMap<Energy, Double>();
                if (A3DUtils.listNotNullOrEmpty(listCountingPoint)) {
                    ConsumptionValue consumptionSum = null;
                    for (ReferenceCountingPoint referenceCountingPoint :
                         listCountingPoint) {
                        consumptionSum =
                                efCore.getSumConsumptionValueForCountingPointAndPeriod(referenceCountingPoint.getCountingPoint().getCountingPointId(),
                                                                                       beginDate,
                                                                                       endDate);
                        // The active value passes through floatValue before boxing, so each stored
                        // sum carries float precision; for example, 0.1 comes back as about
                        // 0.10000000149. If two counting points carry equal Energy keys, the later
                        // sum replaces the earlier one.
                        sumConsumptionByEnergy.put(referenceCountingPoint.getEnergy(),
                                                   new Double(consumptionSum.getActiveValue().floatValue()));
                    }
                }
                return sumConsumptionByEnergy;
            }
        } else {
            return null;
        }
    }

    /**
     * Thin delegations to EFCore for converting between intervals and enum ids, listing energies
     * and reading DJU values.
     */
    public String getA3dIdFromStorageIntervalValue(String storageIntervalValue) {
        return efCore.getA3dIdFromStorageIntervalValue(storageIntervalValue);
    }

    public StorageInterval getPeriodFromA3DId(String a3dEnumId) {
        return efCore.getPeriodFromA3DId(a3dEnumId);
    }

    public List<Energy> getEnergyList() {
        return efCore.getEnergyList();
    }

    public List<DjuValue> getDjuListFromSiteClim(String idSiteClim) {
        return efCore.getDjuListFromSiteClim(idSiteClim);
    }

    /**
     * Protected, so only this package and subclasses can write consumption; both writers return
     * whatever error list EFCore produces.
     */
    protected List<Error> createConsumptionValue(ConsumptionValue consumptionValue) {
        return efCore.createConsumptionValue(consumptionValue);
    }


    protected List<Error> createOrUpdateConsumption(ConsumptionValue consumptionValue) {
        return efCore.createOrUpdateConsumption(consumptionValue);
    }


    /**
     * From here on, every method forwards its arguments to the GTP data manager and returns the
     * resulting DOM NodeList as is, so handling of empty and null results belongs to the manager.
     */
    public NodeList getZoneClimDataInfo(String idZoneClim) {
        return gtpManager.getZoneClimDataInfo(idZoneClim);
    }

    public NodeList getSiteClimDataInfo(String idClimaticSite) {
        return gtpManager.getSiteClimDataInfo(idClimaticSite);
    }

    public NodeList getContractIdFromContractPerimeter(String objId) {
        return gtpManager.getContractIdFromContractPerimeter(objId);
    }

    public NodeList getProviderIdFromContract(String idContract) {
        return gtpManager.getProviderIdFromContract(idContract);
    }

    public NodeList getProviderInfo(String idProvider) {
        return gtpManager.getProviderInfo(idProvider);
    }

    public NodeList getDeliveryPointIdFromContractEFPerimeter(String idPerimeter) {
        return gtpManager.getDeliveryPointIdFromContractEFPerimeter(idPerimeter);
    }

    public NodeList getEFPerimeterFromContract(String idContract) {
        return gtpManager.getEFPerimeterFromContract(idContract);
    }

    public NodeList getContractInfo(String idContract) {
        return gtpManager.getContractInfo(idContract);
    }

    public NodeList getCountingPointInfo(String countingPointId) {
        return gtpManager.getCountingPointInfo(countingPointId);
    }

    public NodeList getPerimeterCountedFromCountingPoint(String countingPointId) {
        return gtpManager.getPerimeterCountedFromCountingPoint(countingPointId);
    }


    public NodeList getClimaticSiteIdFromPerimeter(String idPerimeter) {
        return gtpManager.getClimaticSiteIdFromPerimeter(idPerimeter);
    }

    public NodeList getPerimeterInfo(String idPerimeter) {
        return gtpManager.getPerimeterInfo(idPerimeter);
    }

    public NodeList getParentPerimeterFromRelType(String idPerimeter,
                                                  String relationTypeId) {
        return gtpManager.getParentPerimeterFromRelType(idPerimeter,
                                                        relationTypeId);
    }

    public NodeList getEnergyInfo(String idEnergy) {
        return gtpManager.getEnergyInfo(idEnergy);
    }

    public NodeList getEnumStringValue(String idEnum) {
        return gtpManager.getEnumStringValue(idEnum);
    }

    public NodeList getEnergyFamilyInfo(String idEnergyFamily) {
        return gtpManager.getEnergyFamilyInfo(idEnergyFamily);
    }

    public NodeList getFlatRateFromEFPerimeterContract(String idEFPerimeter) {
        return gtpManager.getFlatRateFromEFPerimeterContract(idEFPerimeter);
    }

    public NodeList getFlatRateInfo(String idFlatRate) {
        return gtpManager.getFlatRateInfo(idFlatRate);
    }

    public NodeList getRatePeriodFromFlatRate(String idFlatRate) {
        return gtpManager.getRatePeriodFromFlatRate(idFlatRate);
    }

    public NodeList getRatePeriodInfo(String idRatePeriod) {
        return gtpManager.getRatePeriodInfo(idRatePeriod);
    }

    public NodeList getRateSubPeriodFromRatePeriod(String idRatePeriod) {
        return gtpManager.getRateSubPeriodFromRatePeriod(idRatePeriod);
    }

    public NodeList getTrancheInfoFromRateSubPeriod(String idRateSubPeriod,
                                                    String a3dIdTypeTranche) {
        return gtpManager.getTrancheInfoFromRateSubPeriod(idRateSubPeriod,
                                                          a3dIdTypeTranche);
    }

    public NodeList getTrancheQuantiteeInfoFromRateSubPeriod(String idRateSubPeriod) {
        return gtpManager.getTrancheQuantiteeInfoFromRateSubPeriod(idRateSubPeriod);
    }

    public NodeList getContractPerimeterIdFromFlatRate(String idRate) {
        return gtpManager.getContractPerimeterIdFromFlatRate(idRate);
    }

    public NodeList getPrimaryEnergyIdFromEnergyFamily(String energyFamilyId) {
        return gtpManager.getPrimaryEnergyIdFromEnergyFamily(energyFamilyId);
    }


    public NodeList getPrimaryEnergyInfo(String primaryEnergyId) {
        return gtpManager.getPrimaryEnergyInfo(primaryEnergyId);
    }

    public NodeList getEnergyFamilyFromEnergy(String idEnergy) {
       return gtpManager.getEnergyFamilyFromEnergy(idEnergy);
    }

    public NodeList getDriftInfo(String idDrift) {
        return gtpManager.getDriftInfo(idDrift);
    }


    public NodeList getCounterFromDrift(String idDrift){
        return gtpManager.getCounterFromDrift(idDrift);
    }

    public NodeList getVirtualCountingPointInfo(String virtualCountingPointId){
        return gtpManager.getVirtualCountingPointInfo(virtualCountingPointId);
    }

    public NodeList getUsagesFromCountingPoint(String countingPointId){
        return gtpManager.getUsagesFromCountingPoint(countingPointId);
    }

    public NodeList getUsageInfo(String usageId){
        return gtpManager.getUsageInfo(usageId);
    }

    public NodeList getCountingPointParentFromCountingPoint(String countingPointId){
        return gtpManager.getCountingPointParentFromCountingPoint(countingPointId);
    }

    public NodeList getObjTypeIdFromObjId(String objId){
        return gtpManager.getObjTypeIdFromObjId(objId);
    }

    public NodeList getAttributValueFromObject(String objId,
                                               String catId,
                                               String attId){
        return gtpManager.getAttributValueFromObject(objId, catId, attId);
    }

    public NodeList getInvoiceInfo(String objId){
        return gtpManager.getInvoiceInfo(objId);
    }

    public NodeList getDeliveryPointIdFromInvoice(String objId){
        return gtpManager.getDeliveryPointIdFromInvoice(objId);
    }

    public NodeList getA3DIdFromRelationType(String rtId){
        return gtpManager.getA3DIdFromRelationType(rtId);
    }

    public NodeList getRelationInfo(String relId) {
        return gtpManager.getRelationInfo(relId);
    }

    public NodeList getContentFromRelation(String containerId, String relId) {
        return gtpManager.getContentFromRelation(containerId, relId);
    }

}

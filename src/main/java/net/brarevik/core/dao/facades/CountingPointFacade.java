package net.brarevik.core.dao.facades;

import java.util.Collection;
import java.util.Date;
import java.util.List;

import net.brarevik.core.commons.StorageInterval;
import net.brarevik.core.data.countingpoint.CounterType;
import net.brarevik.core.data.countingpoint.CountingPoint;
import net.brarevik.core.data.countingpoint.CountingPointReal;
import net.brarevik.core.data.countingpoint.CountingPointVirtual;
import net.brarevik.core.data.countingpoint.Energy;
import net.brarevik.core.data.countingpoint.EnergyFamily;
import net.brarevik.core.data.countingpoint.MeasureUnit;
import net.brarevik.core.data.countingpoint.PartPrimaryEnergyByFamily;
import net.brarevik.core.data.countingpoint.PartPrimaryEnergyByFamilyId;
import net.brarevik.core.data.countingpoint.PrimaryEnergy;
import net.brarevik.core.data.countingpoint.StatementOrigin;
import net.brarevik.core.data.countingpoint.Usage;
import net.brarevik.core.data.countingpoint.UsagePerCountingPoint;
import net.brarevik.core.data.countingpoint.UsagePerCountingPointId;
import net.brarevik.core.data.countingpoint.UsageType;

/**
 * Facade to access to joules counting points data.
 */
public interface CountingPointFacade {

    /**
     * Retrieve the real counting point given by its id.
     * @param countingPointRealId the id of the real counting point to retrieve.
     * @return real counting point retrieved.
     */
    CountingPointReal retrieveCountingPointReal(String countingPointRealId);

    /**
     * Retrieve all the real counting points.
     * @return all the real counting points retrieved.
     */
    List<CountingPointReal> retrieveAllCountingPointReal();
    
    /**
     * Returns both real and virtual counting points.
     */
    List<CountingPoint> retrieveAllCountingPoint();
    /**
     * Retrieve the counting points having the given counting point code.
     * @param countingPointCode
     * @return the counting points retrieved.
     */
    List<CountingPoint> retrieveCountingPointFromCountingPointCode(String countingPointCode);    

    /**
     * Retrieve all the virtual counting points.
     * @return all the virtual counting points retrieved.
     */
    List<CountingPointVirtual> retrieveAllCountingPointVirtual();

    /**
     * Retrieve the virtual counting point given by its id.
     * @param countingPointVirtualId the id of the virtual counting point to retrieve.
     * @return virtual counting point retrieved.
     */
    CountingPointVirtual retrieveCountingPointVirtual(String countingPointVirtualId);

    /**
     * get a counting point given its id (real or virtual
     * @param countingPointId the countingpoint's id
     * @return a counting point
     */
    CountingPoint retrieveCountingPoint(String countingPointId);

    /**
     * Create or Update the real counting point.
     * @param countingPointReal the real counting point to create/update.
     */
    void createOrUpdateCountingPointReal(CountingPointReal countingPointReal);
    /**
     * Create or Update the real counting point.
     * @param countingPointReal the real counting points to create/update.
     */
    void createOrUpdateCountingPointRealCollection(Collection<CountingPointReal> countingPointReal);

    /**
     * Updates an existing real counting point only; unlike createOrUpdateCountingPointReal, it
     * does not create one.
     */
    void updateRealCountingPoint(CountingPointReal countingPointReal);
    /**
     * Create or Update the virtual counting point.
     * @param countingPointVirtual the virtual counting point to create/update.
     */
    void createOrUpdateCountingPointVirtual(CountingPointVirtual countingPointVirtual);
    /**
     * Create or Update the virtual counting point.
     * @param countingPointVirtualCollection the virtual counting point to create/update.
     */
    void createOrUpdateCountingPointVirtualCollection(Collection<CountingPointVirtual> countingPointVirtualCollection);

    /**
     * Retrieve the list of counting point for a perimeter
     * @param perimeterId id of the perimeter to retrieve points from
     * @return the list of counting point
     */
    public List<CountingPoint> retrieveCountingPointForAPerimeter(String perimeterId);

    /**
     * Retrieve the list of counting point for a perimeter and an energy
     * @param perimeterId id of the perimeter to retrieve points from
     * @param energyId id of the energy to retrieve points from
     * @return the list of counting point
     */   
    List<CountingPoint> retrieveCountingPointForAPerimeterAndAnEnergy(String perimeterId, String energyId);

    /**
     * Retrieve the list of counting point for a perimeter and a list of energy
     * @param perimeterId id of the perimeter to retrieve points from
     * @param energyIdList list of id of the energy to retrieve points from
     * @return the list of counting point
     */        
    List<CountingPoint> retrieveCountingPointForAPerimeterAndEnergyList(String perimeterId,List<String> energyIdList);
    
    /**
     * Counting points of several perimeters in one call.
     */
    List<CountingPoint> retrieveCountingPointForAPerimeters(Collection<String> perimeterIds);

    /**
     * Returns the child counting points of the given point.
     */
    List<CountingPoint> retrieveCountingPointChildrenFor(String countingPointId);

    /**
     * Retrieve one or several counting point using a list of id
     * Used for vrtual counting point
     * @param countingPointIdList
     * @return the list of point
     */
    List<CountingPoint> retrieveCountingPoints(List<String> countingPointIdList);

    /**
     * Returns ids only, so no counting point entities are loaded.
     */
    public List<String> retrieveAllCountingPointId();

    /**
     * Retrieve a counter type
     * @param id
     * @return
     */
    CounterType retrieveCounterType(String id);
    /**
     * Update/Create a counter type
     * @param counterType
     */
    void createOrUpdateCounterType(CounterType counterType);
    /**
     * Update/Create several counter type
     * @param counterTypeCollection
     */
    void createOrUpdateCounterTypeCollection(Collection<CounterType> counterTypeCollection);

    /**
     * Delete several points
     * @param countingPoints
     */
    void deleteCountingPointsCollection(List<CountingPoint> countingPoints);

    /**
     * Delete one points
     * @param countingPoint
     */
    void deleteCountingPoint(CountingPoint countingPoint);

    /**
     * Retrieve an Energy
     * @param id
     * @return
     */
    Energy retrieveEnergy(String id);

    /**
     * Returns the energies whose labels are in the given list.
     */
    List<Energy> retrieveEnergyByLabels(List<String> energyLabels);

    /**
     * Returns every energy.
     */
    public List<Energy> retrieveAllEnergies();
    /**
     * Update/Create an energy
     * @param energy
     */
    void createOrUpdateEnergy(Energy energy);
    /**
     * Update/Create a list of energies
     * @param energyCollection
     */
    void createOrUpdateEnergyCollection(Collection<Energy> energyCollection);




    /**
     * Retrieve an energy Family
     * @param id
     * @return
     */
    EnergyFamily retrieveEnergyFamily(String id);
    /**
     * Update/Create an energy family
     * @param energyFamily
     */
    void createOrUpdateEnergyFamily(EnergyFamily energyFamily);
    /**
     * Update/Create a list of energy family
     * @param energyFamilyCollection
     */
    void createOrUpdateEnergyFamilyCollection(Collection<EnergyFamily> energyFamilyCollection);




    /**
     * Retrieve a primary energy
     * @param id
     * @return
     */
    PrimaryEnergy retrievePrimaryEnergy(String id);
    /**
     * Update/Create a primary energy
     * @param primaryEnergy
     */
    void createOrUpdatePrimaryEnergy(PrimaryEnergy primaryEnergy);
    /**
     * Update/Create a list of primary energy
     * @param primaryEnergyCollection
     */
    void createOrUpdatePrimaryEnergyCollection(Collection<PrimaryEnergy> primaryEnergyCollection);




    /**
     * Retrieve a part of primary energy by family
     * @param id
     * @return
     */
    PartPrimaryEnergyByFamily retrievePartPrimaryEnergyByFamily(PartPrimaryEnergyByFamilyId id);
    /**
     * Update/Create a the part of primary energy by energy family
     * @param partPrimaryEnergyByFamily
     */
    void createOrUpdatePartPrimaryEnergyByFamily(PartPrimaryEnergyByFamily partPrimaryEnergyByFamily);
    /**
     * Update/Create several part of primary energy by energy family
     * @param partPrimaryEnergyByFamilyCollection
     */
    void createOrUpdatePartPrimaryEnergyByFamilyCollection(Collection<PartPrimaryEnergyByFamily> partPrimaryEnergyByFamilyCollection);





    /**
     * Retrieve a measure unit
     * @param id
     * @return
     */
    MeasureUnit retrieveMeasureUnit(String id);
    /**
     * Update/Create an measure unit
     * @param measureUnit
     */
    void createOrUpdateMeasureUnit(MeasureUnit measureUnit);
    /**
     * Update/Create a list of measure unit
     * @param measureUnitCollection
     */
    void createOrUpdateMeasureUnitCollection(Collection<MeasureUnit> measureUnitCollection);


    /**
     * Retrieve a statement origin
     * @param id
     * @return
     */
    StatementOrigin retrieveStatementOrigin(String id);
    /**
     * Create or update a statement origin
     * @param statementOrigin
     */
    void createOrUpdateStatementOrigin(StatementOrigin statementOrigin);

    /**
     * Create or update a collection of statement origin
     * @param statementOriginCollection
     */
    void createOrUpdateStatementOriginCollection(Collection<StatementOrigin> statementOriginCollection);

    /**
     * Retrieve an usage type
     * @param id
     * @return
     */
    UsageType retrieveUsageType(String id);

    /**
     * Returns every usage type.
     */
    List<UsageType> retrieveAllUsageType();

    /**
     * Inserts the usage type, or updates it if it already exists.
     */
    void createOrUpdateUsageType(UsageType usageType);

    /**
     * Update/Create a usage type list
     * @param usageTypeList
     */
    void createOrUpdateUsageTypeCollection(Collection<UsageType> usageTypeList);

    /**
     * Removes every usage type in the collection.
     */
    void deleteUsageTypeCollection(Collection<UsageType> usageTypeList);
    
    /**
     * Removes a single usage type.
     */
    void deleteUsageType(UsageType usageType);

    /**
     * Retrieve an usage
     * @param id
     * @return
     */
    Usage retrieveUsage(String id);
    /**
     * Update/Create an usage
     * @param usage
     */
    void createOrUpdateUsage(Usage usage);

    /**
     * Update/Create several usages
     * @param usageList
     */
    void createOrUpdateUsageCollection(Collection<Usage> usageList);
    
    /**
     * Returns every usage.
     */
    List<Usage> retrieveAllUsages();
 
    /**
     * Saves the link between a usage and a counting point.
     */
    void createOrUpdateUsagePerCountingPoint(UsagePerCountingPoint usagePerCountingPoint);
    /**
     * Batch form of the save above.
     */
    void createOrUpdateUsagePerCountingPointCollection(List<UsagePerCountingPoint> usagePerCountingPoint);
    
    /**
     * Finds the link whose dates match the given start and end.
     */
    UsagePerCountingPoint retrieveUsagePerCountingPointWithDates(String countingPointId,String usageId,Date startDate,Date endDate);

    /**
     * Current usage links for several counting points.
     */
    List<UsagePerCountingPoint> retrieveCurrentsUsagesByCountingPoints(List<String> countingPointIds);

    /**
     * Latest link of the usage in a perimeter within the date window.
     */
    UsagePerCountingPoint retrieveLastUsagePerCountingPointBetween(String usageId,String perimeterId,Date startDate,Date endDate);

    /**
     * Link of the usage in a perimeter that is valid at the date.
     */
    UsagePerCountingPoint retrieveUsagePerCountingPointForDate(String usageId, String perimeterId, Date date);

    /**
     * Latest link between the usage and the counter.
     */
    UsagePerCountingPoint retrieveLastUsage(String usageId,String counterId);
    /**
     * Looks up a link by its composite id.
     */
    UsagePerCountingPoint retrieveUsagePerCountingPoint(UsagePerCountingPointId id);
    /**
     * Only the current links of the counter.
     */
    List<UsagePerCountingPoint> retrieveAllCurrentUsagesForCountingPoint(String counterId);
    /**
     * All links of the counter, including non-current ones.
     */
    List<UsagePerCountingPoint> retrieveAllUsagesForCountingPoint(String counterId);
    
    /**
     * Reference points for a usage in a perimeter at a date and interval.
     */
    List<CountingPoint> retrieveReferenceCountingPointForAPerimeterAndAnUsage(String perimeterId, String usageId, Date date, StorageInterval period);
    
    /**
     * Part rows for the given energy family id.
     */
    List<PartPrimaryEnergyByFamily> retrievePartPrimaryEnergyByEnergyFamilyId(String energyFamilyId);

    /**
     * Delete methods below each take either a single entity or a collection of them.
     */
    void deleteCountingPointReal(CountingPointReal point);

    void deleteCountingPointRealCollection(Collection<CountingPointReal> points);

    void deleteCountingPointVirtual(CountingPointVirtual point);

    void deleteCountingPointVirtualCollection(List<CountingPointVirtual> point);

    void deleteEnergyCollection(Collection<Energy> energyCollection);

    void deleteEnergy(Energy energy);

    void deleteEnergyFamilyCollection(Collection<EnergyFamily> energyFamilyCollection);

    void deleteEnergyFamily(EnergyFamily energyFamily);

    void deleteMeasureUnitCollection(Collection<MeasureUnit> measureUnitCollection);

    void deleteMeasureUnit(MeasureUnit measureUnit);

    void deletePartPrimaryEnergyByFamilyCollection(Collection<PartPrimaryEnergyByFamily> partPrimaryEnergyByFamilyCollection);

    void deletePartPrimaryEnergyByFamily(PartPrimaryEnergyByFamily partPrimaryEnergyByFamily);

    void deletePrimaryEnergyCollection(Collection<PrimaryEnergy> primaryEnergyCollection);

    void deletePrimaryEnergy(PrimaryEnergy primaryEnergy);

    void deleteUsageCollection(Collection<Usage> usageList);

    void deleteUsage(Usage usage);

    /**
     * Removes every counting point link of the usage.
     */
    void deleteUsagePerCountingPointByUsage(Usage usage);

    /**
     * Removes every usage link of the counting point.
     */
    void deleteUsagePerCountingPointByCountingPoint(CountingPoint countingPoint);

    /**
     * Batch form of the delete above for several counting points.
     */
    void deleteUsagePerCountingPointByCountingPoints(List<CountingPoint> countingPoint);
    /**
     * Removes a single link.
     */
    void deleteUsagePerCountingPoint(UsagePerCountingPoint usagePerCountingPoint);
}

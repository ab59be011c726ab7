/*
 * Serves only the import calls of four core facades. Each import empties the calling thread's
 * error list in ErrorsManager. It then has the project's reader turn the importer object into
 * values, and hands them to a newly made controller loaded with the TargetsFactory targets, but
 * only while that list is still empty. That per-thread list is the one state the methods share: it
 * is checked after reading, after checking and before each storing step, and it is also the
 * answer. Each call ends in errors(), which returns a copy and empties the list, so two calls on
 * one thread never see each other's errors. The other facade methods throw
 * UnsupportedOperationException.
 */
package net.torlatix.server.example;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.brarevik.core.commons.StorageInterval;
import net.brarevik.core.commons.errorhandling.ErrorsManager;
import net.brarevik.core.commons.importerobject.ImporterObject;
import net.brarevik.core.controller.TargetControllerImpl;
import net.brarevik.core.controller.consumption.impl.ControllerConsumptionHandlerFacadeImpl;
import net.brarevik.core.controller.countertype.ControllerCounterTypeHandlerFacadeImpl;
import net.brarevik.core.controller.countingpoint.impl.CheckCountingPointImpl;
import net.brarevik.core.controller.countingpoint.impl.ControllerCountingPointHandlerFacadeImpl;
import net.brarevik.core.controller.countingpointdrift.ControllerCountingPointDriftHandlerFacadeImpl;
import net.brarevik.core.controller.customer.ControllerCustomerHandlerFacadeImpl;
import net.brarevik.core.controller.deliverypoint.ControllerDeliveryPointHandlerFacadeImpl;
import net.brarevik.core.controller.dju.impl.ControllerDjuHandlerFacadeImpl;
import net.brarevik.core.controller.energy.ControllerEnergyHandlerFacadeImpl;
import net.brarevik.core.controller.energyfamily.ControllerEnergyFamilyHandlerFacadeImpl;
import net.brarevik.core.controller.fluidsupplier.ControllerFluidSupplierHandlerFacadeImpl;
import net.brarevik.core.controller.invoicingdata.ControllerInvoicingDataHandlerFacadeImpl;
import net.brarevik.core.controller.measureunit.ControllerMeasureUnitHandlerFacadeImpl;
import net.brarevik.core.controller.partprimaryenergybyfamily.ControllerPartPrimaryEnergyByFamilyHandlerFacadeImpl;
import net.brarevik.core.controller.perimeter.impl.CheckPerimeterImpl;
import net.brarevik.core.controller.perimeter.impl.ControllerPerimeterHandlerFacadeImpl;
import net.brarevik.core.controller.perimetertype.ControllerPerimeterTypeHandlerFacadeImpl;
import net.brarevik.core.controller.physicalfeature.ControllerPhysicalFeatureHandlerFacadeImpl;
import net.brarevik.core.controller.primaryenergy.ControllerPrimaryEnergyHandlerFacadeImpl;
import net.brarevik.core.controller.siteclimdata.ControllerSiteClimDataHandlerFacadeImpl;
import net.brarevik.core.controller.staffperperimeter.ControllerStaffPerPerimeterHandlerFacadeImpl;
import net.brarevik.core.controller.stafftype.ControllerStaffTypeHandlerFacadeImpl;
import net.brarevik.core.controller.statementorigin.ControllerStatementOriginHandlerFacadeImpl;
import net.brarevik.core.controller.thermalregulationtype.ControllerThermalRegulationTypeHandlerFacadeImpl;
import net.brarevik.core.controller.usage.ControllerUsageHandlerFacadeImpl;
import net.brarevik.core.controller.usagepercountingpoint.ControllerUsagePerCountingPointHandlerFacadeImpl;
import net.brarevik.core.controller.usagetype.ControllerUsageTypeHandlerFacadeImpl;
import net.brarevik.core.controller.usertype.ControllerUserTypeHandlerFacadeImpl;
import net.brarevik.core.controller.zoneclimtype.ControllerZoneClimTypeHandlerFacadeImpl;
import net.brarevik.core.data.consumption.ConsumptionValue;
import net.brarevik.core.data.consumption.IConsumption;
import net.brarevik.core.data.countingpoint.CountingPoint;
import net.brarevik.core.data.countingpoint.CountingPointDataExtractionResult;
import net.brarevik.core.data.countingpoint.ReferenceCountingPoint;
import net.brarevik.core.data.dju.DjuValue;
import net.brarevik.core.data.perimeters.Perimeter;
import net.brarevik.core.data.perimeters.PerimetersDataExtractionResult;
import net.brarevik.core.facades.consumption.CoreConsumptionFacade;
import net.brarevik.core.facades.countingpoint.CoreCountingPointFacade;
import net.brarevik.core.facades.dju.CoreDjuFacade;
import net.brarevik.core.facades.perimeter.CorePerimeterFacade;
import net.brarevik.core.reader.config.facades.impl.CoreConfigReaderFacadeImpl;
import net.brarevik.core.reader.consumption.facades.impl.CoreConsumptionValueReaderFacadeImpl;
import net.brarevik.core.reader.dju.facades.impl.CoreDjuValueReaderFacadeImpl;
import net.brarevik.core.target.TargetHandlerFacade;
import net.brarevik.core.target.factory.TargetsFactory;

/**
 * The example's stand-in for the server's own core facades (named in
 * net/brarevik/core/facades/factory/facades.properties): an import hands the file to the project's reader, then the
 * values to the project's controller with the targets of the project's targets files. Nothing else is served.
 */
public class ServerFacadesExample implements CoreConsumptionFacade, CoreDjuFacade, CorePerimeterFacade, CoreCountingPointFacade {

	@Override
	public List<Error> importConsumptionDatas(ImporterObject importerObject, boolean accumulate) {
		// ErrorsManager keys the list by thread id, so anything an earlier call left on this
		// thread would otherwise block this import at the check below and show up in its answer.
		ErrorsManager.getInstance().clearErrors();
		// The reader gets no error list of its own; the thread's shared list, checked next, is the
		// only place this method looks for problems with the file.
		List<ConsumptionValue> values = new CoreConsumptionValueReaderFacadeImpl().readConsumptionValues(importerObject);
		// If the list holds even one error after reading, no value is stored and the answer holds
		// just those errors.
		if (ErrorsManager.getInstance().getErrors().isEmpty()) {
			// The importer object's import type goes to the controller's constructor and
			// accumulate is passed on unchanged. The controller's own return value is not read
			// here, so only what lands in the thread's list reaches the answer.
			consumptionController(importerObject.getTypeImport()).createOrUpdateConsumptionValues(values, accumulate);
		}
		// Done after the storing step so that errors from reading and from the controller come
		// back in one list.
		return errors();
	}

	@Override
	public List<Error> createOrUpdateConsumptionValues(List<ConsumptionValue> consumptions, boolean mustBeAccumulated) {
		ErrorsManager.getInstance().clearErrors();
		// There is no importer object here, so the controller is built with a null import type,
		// and the values go straight to it without the reading step or the empty-list gate.
		consumptionController(null).createOrUpdateConsumptionValues(consumptions, mustBeAccumulated);
		return errors();
	}

	@Override
	public List<Error> importDjuDatas(ImporterObject importerObject) {
		// Same sequence as the consumption import: clear, read, store only on an empty list, then
		// answer.
		ErrorsManager.getInstance().clearErrors();
		List<DjuValue> values = new CoreDjuValueReaderFacadeImpl().readDjuValues(importerObject);
		if (ErrorsManager.getInstance().getErrors().isEmpty()) {
			// Targets are added before createDjuValues, so the call runs with the full dju targets
			// list.
			ControllerDjuHandlerFacadeImpl controller = new ControllerDjuHandlerFacadeImpl(importerObject.getTypeImport());
			controller.addTargets(TargetsFactory.getDjuTargetsList());
			controller.createDjuValues(values);
		}
		return errors();
	}

	@Override
	public List<Error> importCountingPoint(ImporterObject importerObject) {
		// One clear covers the whole loop below, so errors from one extraction result stay in the
		// list while later results are handled.
		ErrorsManager.getInstance().clearErrors();
		// The reader may give several results and each is handled in turn. Once any result leaves
		// an error, every later result skips its check and all its storing steps, because both
		// look at the same uncleared list. With three results and an error in the first, nothing
		// from the second or third is stored.
		for (final CountingPointDataExtractionResult data : new CoreConfigReaderFacadeImpl().readCountingPointData(importerObject)) {
			if (ErrorsManager.getInstance().getErrors().isEmpty()) {
				// The check runs only on a clean list, and any error it adds stops every storing
				// step below. Real counting points are stored before virtual ones, each with a new
				// controller.
				new CheckCountingPointImpl().checkAllData(data);
			}
			// Each kind of object after the ones it refers to, in the order of the reader's sheets.
			store(() -> controller(new ControllerStatementOriginHandlerFacadeImpl(), TargetsFactory.getStatementOriginTargetsList())
					.createStatementOrigin(list(data.getStatementOrigins())),
					() -> controller(new ControllerMeasureUnitHandlerFacadeImpl(), TargetsFactory.getMeasureUnitTargetsList())
							.createMeasureUnit(list(data.getMeasureUnits())),
					() -> controller(new ControllerCounterTypeHandlerFacadeImpl(), TargetsFactory.getCounterTypeTargetsList())
							.createCounterType(list(data.getCounterTypes())),
					() -> controller(new ControllerCustomerHandlerFacadeImpl(), TargetsFactory.getCustomerTargetsList())
							.createCustomer(list(data.getCustomers())),
					() -> controller(new ControllerInvoicingDataHandlerFacadeImpl(), TargetsFactory.getInvoicingDataTargetsList())
							.createInvoicingData(list(data.getInvoicingDatas())),
					() -> controller(new ControllerFluidSupplierHandlerFacadeImpl(), TargetsFactory.getFluidSupplierTargetsList())
							.createFluidSupplier(list(data.getFluidSuppliers())),
					() -> controller(new ControllerUsageTypeHandlerFacadeImpl(), TargetsFactory.getUsageTypeTargetsList())
							.createUsageType(list(data.getUsageTypes())),
					() -> controller(new ControllerPrimaryEnergyHandlerFacadeImpl(), TargetsFactory.getPrimaryEnergyTargetsList())
							.createPrimaryEnergy(list(data.getPrimaryEnergies())),
					() -> controller(new ControllerEnergyFamilyHandlerFacadeImpl(), TargetsFactory.getEnergyFamilyTargetsList())
							.createEnergyFamily(list(data.getEnergyFamilies())),
					() -> controller(new ControllerPartPrimaryEnergyByFamilyHandlerFacadeImpl(),
							TargetsFactory.getPartPrimaryEnergyByFamilyTargetsList()).createPartPrimaryEnergyByFamily(
							list(data.getPartsPrimaryEnergyByFamily())),
					() -> controller(new ControllerEnergyHandlerFacadeImpl(), TargetsFactory.getEnergyTargetsList())
							.createEnergies(list(data.getEnergies())),
					() -> controller(new ControllerUsageHandlerFacadeImpl(), TargetsFactory.getUsageTargetsList())
							.createUsage(list(data.getUsages())),
					() -> controller(new ControllerCountingPointHandlerFacadeImpl(importerObject.getTypeImport()),
							TargetsFactory.getCountingPointTargetsList()).createCountingPoints(
							new ArrayList<CountingPoint>(data.getRealsCountingPoints().values())),
					() -> controller(new ControllerCountingPointHandlerFacadeImpl(importerObject.getTypeImport()),
							TargetsFactory.getCountingPointTargetsList()).createCountingPoints(
							new ArrayList<CountingPoint>(data.getVirtualsCountingPoints().values())),
					() -> controller(new ControllerDeliveryPointHandlerFacadeImpl(), TargetsFactory.getDeliveryPointTargetsList())
							.createDeliveryPoint(list(data.getDeliveryPoints())),
					() -> controller(new ControllerUsagePerCountingPointHandlerFacadeImpl(),
							TargetsFactory.getUsagePerCountingPointTargetsList()).createUsagePerCountingPoint(
							list(data.getUsagesPerCountingPoint())),
					() -> controller(new ControllerCountingPointDriftHandlerFacadeImpl(), TargetsFactory.getCountingPointDriftTargetsList())
							.createDrifts(list(data.getCountingPointDrift())));
		}
		// Empty only when reading, checking and every storing step of every result added no error.
		return errors();
	}

	@Override
	public List<Error> importPerimeters(ImporterObject importerObject) {
		// As in importCountingPoint, one clear covers all extraction results, so one result's
		// error blocks all later ones.
		ErrorsManager.getInstance().clearErrors();
		for (final PerimetersDataExtractionResult data : new CoreConfigReaderFacadeImpl().readPerimeterData(importerObject)) {
			if (ErrorsManager.getInstance().getErrors().isEmpty()) {
				// This checker, unlike the counting point one, is given the import type.
				new CheckPerimeterImpl(importerObject.getTypeImport()).checkAllData(data);
			}
			// The nine steps run in the listed order. The six type and climate kinds come first,
			// perimeters seventh, then physical features and staff per perimeter. If the perimeter
			// type step returns one error, the remaining eight steps are skipped.
			store(() -> controller(new ControllerPerimeterTypeHandlerFacadeImpl(), TargetsFactory.getPerimeterTypeTargetsList())
					.createPerimeterType(list(data.getPerimetersTypes())),
					() -> controller(new ControllerStaffTypeHandlerFacadeImpl(), TargetsFactory.getStaffTypeTargetsList())
							.createStaffType(list(data.getStaffTypes())),
					() -> controller(new ControllerUserTypeHandlerFacadeImpl(), TargetsFactory.getUserTypeTargetsList())
							.createUserType(list(data.getUsersTypes())),
					() -> controller(new ControllerThermalRegulationTypeHandlerFacadeImpl(),
							TargetsFactory.getThermalRegulationTypeTargetsList()).createThermalRegulationType(
							list(data.getThermalRegulations())),
					() -> controller(new ControllerZoneClimTypeHandlerFacadeImpl(), TargetsFactory.getZoneClimTypeTargetsList())
							.createZoneClimType(list(data.getZonesClimTypes())),
					() -> controller(new ControllerSiteClimDataHandlerFacadeImpl(), TargetsFactory.getSiteClimDataTargetsList())
							.createSiteClimData(list(data.getSitesClimData())),
					() -> controller(new ControllerPerimeterHandlerFacadeImpl(importerObject.getTypeImport()),
							TargetsFactory.getPerimeterTargetsList()).createPerimeter(list(data.getPerimeters())),
					() -> controller(new ControllerPhysicalFeatureHandlerFacadeImpl(), TargetsFactory.getPhysicalFeatureTargetsList())
							.createPhysicalFeature(list(data.getPhysicalFeatures())),
					() -> controller(new ControllerStaffPerPerimeterHandlerFacadeImpl(), TargetsFactory.getStaffPerPerimeterTargetsList())
							.createStaffPerPerimeter(list(data.getStaffPerPerimeter())));
		}
		return errors();
	}

	/** Runs each step, its errors kept, as long as no error came before it. */
	@SafeVarargs
	private static void store(Supplier<List<Error>>... steps) {
		// Each step is a Supplier, so a skipped step builds no controller and reads no map. Only
		// steps that actually run do any work.
		for (Supplier<List<Error>> step : steps) {
			// The list is checked before each step, not once at the start. An error from step two
			// therefore stops step three even though the loop has already begun.
			if (ErrorsManager.getInstance().getErrors().isEmpty()) {
				// addErrors ignores a null list, so a step that returns null counts as having no
				// errors.
				ErrorsManager.getInstance().addErrors(step.get());
			}
		}
	}

	/**
	 * The generic C keeps the concrete controller type, so each lambda can add the targets and
	 * call that controller's own create method in one expression.
	 */
	private static <C extends TargetControllerImpl> C controller(C controller, List<TargetHandlerFacade> targets) {
		controller.addTargets(targets);
		return controller;
	}

	/**
	 * Builds a new list in the map's iteration order, and an empty map gives an empty list. The
	 * controllers take lists, while the extraction results hold maps.
	 */
	private static <T> List<T> list(Map<?, T> objects) {
		return new ArrayList<T>(objects.values());
	}

	/**
	 * A new controller is made for each call, so targets added here never pile up across calls.
	 * typeImport may be null, as createOrUpdateConsumptionValues passes.
	 */
	private static ControllerConsumptionHandlerFacadeImpl consumptionController(String typeImport) {
		ControllerConsumptionHandlerFacadeImpl controller = new ControllerConsumptionHandlerFacadeImpl(typeImport);
		controller.addTargets(TargetsFactory.getConsumptionTargetsList());
		return controller;
	}

	/** The errors of this thread's import, which are cleared as the server does after each call. */
	private static List<Error> errors() {
		// getErrors returns the live list, which is cleared on the next line. Returning it
		// directly would give the caller an empty list. With two errors, the copy keeps both and
		// the thread's list drops to zero.
		List<Error> errors = new ArrayList<Error>(ErrorsManager.getInstance().getErrors());
		ErrorsManager.getInstance().clearErrors();
		return errors;
	}

	// Not served by the example.

	@Override
	public List<ConsumptionValue> getConsumptionValueForCountingPointAndPeriod(String countingPointId, Date fromDate, Date toDate, StorageInterval period) {
		// Called through EnergyServerExample's printing proxy, this exception reaches the caller
		// as itself, because the proxy rethrows the cause of the reflective call.
		throw new UnsupportedOperationException();
	}

	@Override
	public ConsumptionValue getSumConsumptionValueForCountingPointAndPeriod(String countingPointId, Date fromDate, Date toDate) {
		throw new UnsupportedOperationException();
	}

	@Override
	public Map<String, List<ConsumptionValue>> getConsumptionValueForCountingPointsAndPeriod(Map<String, String> cpId,
			Map<String, Map<StorageInterval, Date>> fromDates, Date toDate, Map<String, List<StorageInterval>> periods) {
		throw new UnsupportedOperationException();
	}

	@Override
	public ConsumptionValue getConsumptionValue(String id) {
		throw new UnsupportedOperationException();
	}

	@Override
	public Map<String, List<ConsumptionValue>> getConsumptionValueForCountingPointAndPeriod(Collection<String> countingPointIds, Date fromDate,
			Date toDate, StorageInterval period) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int getNbConsumptionValueFromCountingPoint(String countingPointId) {
		throw new UnsupportedOperationException();
	}

	@Override
	public List<Error> deleteConsumptionFromCountingPoints(List<CountingPoint> countingPointsList) {
		throw new UnsupportedOperationException();
	}

	@Override
	public List<Object> deleteConsumptionsForCountingPoint(String cpId, List<StorageInterval> storageIntervals, Date fromDate, Date toDate) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Consumption values can still be stored through createOrUpdateConsumptionValues, which goes
	 * through the controller.
	 */
	@Override
	public List<Error> createConsumptionValues(List<ConsumptionValue> consumptions) {
		throw new UnsupportedOperationException();
	}

	@Override
	public List<Error> updateEuroKwhCo2Consumption(List<ConsumptionValue> consumptions) {
		throw new UnsupportedOperationException();
	}

	@Override
	public List<ConsumptionValue> getConsumptionValueForCountingPointAndPeriod(String countingPointId, Date from, Date to,
			List<StorageInterval> periods, int maxResult) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int countConsolidation() {
		throw new UnsupportedOperationException();
	}

	@Override
	public List<IConsumption> getListConsumption(String countingPointCode, Date from, Date to, StorageInterval storageInterval) {
		throw new UnsupportedOperationException();
	}

	@Override
	public List<DjuValue> getDjuList() {
		throw new UnsupportedOperationException();
	}

	@Override
	public List<DjuValue> getDjuList(String departementNumber) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Perimeters can only be created by importPerimeters, through the perimeter controller.
	 */
	@Override
	public List<Error> createPerimeters(List<Perimeter> perimeters) {
		throw new UnsupportedOperationException();
	}

	@Override
	public List<Error> deletePerimeters(List<Perimeter> perimeters) {
		throw new UnsupportedOperationException();
	}

	@Override
	public Perimeter retrievePerimeter(String perimeterId) {
		throw new UnsupportedOperationException();
	}

	@Override
	public List<Error> updatePerimeters(List<Perimeter> elemToUpdate) {
		throw new UnsupportedOperationException();
	}

	@Override
	public List<CountingPoint> getCountingPoints(String distributorId, List<String> countingPointCodes) {
		throw new UnsupportedOperationException();
	}

	@Override
	public List<ReferenceCountingPoint> getReferenceCountingPoints(String distributorId, List<String> countingPointTypes) {
		throw new UnsupportedOperationException();
	}

	@Override
	public List<Error> createReferenceCountingPoints(List<ReferenceCountingPoint> referenceCountingPoints) {
		throw new UnsupportedOperationException();
	}

	@Override
	public List<Error> deleteReferenceCountingPointsFromCountingPoints(List<CountingPoint> countingPoints) {
		throw new UnsupportedOperationException();
	}

	@Override
	public List<ReferenceCountingPoint> getReferenceCountingPoints(String countingPointId) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Counting points can only be created by importCountingPoint, which stores real and virtual
	 * ones through the controller.
	 */
	@Override
	public List<Error> createCountingPoints(List<CountingPoint> countingPoints) {
		throw new UnsupportedOperationException();
	}

	@Override
	public List<CountingPoint> getCountingPoints(List<String> codes) {
		throw new UnsupportedOperationException();
	}

	@Override
	public List<Error> deleteCountingPoints(List<CountingPoint> countingPoints) {
		throw new UnsupportedOperationException();
	}

	@Override
	public List<CountingPoint> retrieveAllCountingPoint() {
		throw new UnsupportedOperationException();
	}

	@Override
	public List<CountingPoint> retrieveCountingPointFromCountingPointCode(String countingPointCode) {
		// Retrieval of counting points is not served either, so the result of an import can be
		// seen only in the base itself.
		throw new UnsupportedOperationException();
	}
}

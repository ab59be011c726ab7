/*
 * Declares which columns a counting-point workbook must contain and which converter parses each
 * column. init() first fills colsNameAndConvertersMap, a table from column name to converter
 * covering every known column, and then calls initRequiredColumn(). That method builds
 * requiredColumn, which maps each of sixteen group keys to the set of columns that group must
 * have, stored as converter to column name. The converters are taken from the name table, so one
 * converter object is shared by every group that requires its column, and requiredColumn can only
 * be built once the table is filled. Both fields are inherited from AbstractXlsHeaderParser and
 * are replaced, not merged, on each call.
 */
package net.brarevik.core.reader.config.xlsreader.countingpoint;

import java.util.HashMap;
import java.util.Map;

import net.brarevik.core.commons.reader.xls.AbstractXlsHeaderParser;
import net.brarevik.core.commons.reader.xls.CellConverter;
import net.brarevik.core.commons.reader.xls.CommentedLineConverter;
import net.brarevik.core.reader.config.xlsreader.countingpoint.constants.CountingPointColumnsNameConstants;
import net.brarevik.core.reader.config.xlsreader.countingpoint.converters.CountPointCodeConverter;
import net.brarevik.core.reader.config.xlsreader.countingpoint.converters.CountPointIdConverter;
import net.brarevik.core.reader.config.xlsreader.countingpoint.converters.CountPointNameConverter;
import net.brarevik.core.reader.config.xlsreader.countingpoint.converters.CounterTypeIdConverter;
import net.brarevik.core.reader.config.xlsreader.countingpoint.converters.CounterTypeLabelConverter;
import net.brarevik.core.reader.config.xlsreader.countingpoint.converters.CurrentStateConverter;
import net.brarevik.core.reader.config.xlsreader.countingpoint.converters.CustomerAdressConverter;
import net.brarevik.core.reader.config.xlsreader.countingpoint.converters.CustomerIdConverter;
import net.brarevik.core.reader.config.xlsreader.countingpoint.converters.CustomerNameConverter;
import net.brarevik.core.reader.config.xlsreader.countingpoint.converters.DriftIntervalConverter;
import net.brarevik.core.reader.config.xlsreader.countingpoint.converters.DriftParametersConverter;
import net.brarevik.core.reader.config.xlsreader.countingpoint.converters.DriftValueConverter;
import net.brarevik.core.reader.config.xlsreader.countingpoint.converters.EnergyFamilyIdConverter;
import net.brarevik.core.reader.config.xlsreader.countingpoint.converters.EnergyFamilyLabelConverter;
import net.brarevik.core.reader.config.xlsreader.countingpoint.converters.EnergyIdConverter;
import net.brarevik.core.reader.config.xlsreader.countingpoint.converters.EnergyLabelConverter;
import net.brarevik.core.reader.config.xlsreader.countingpoint.converters.EnergyToKwhConversionRatioConverter;
import net.brarevik.core.reader.config.xlsreader.countingpoint.converters.FamilyRenewablePartConverter;
import net.brarevik.core.reader.config.xlsreader.countingpoint.converters.FluidSupplierAdressConverter;
import net.brarevik.core.reader.config.xlsreader.countingpoint.converters.FluidSupplierIdConverter;
import net.brarevik.core.reader.config.xlsreader.countingpoint.converters.FluidSupplierNameConverter;
import net.brarevik.core.reader.config.xlsreader.countingpoint.converters.FormulaConverter;
import net.brarevik.core.reader.config.xlsreader.countingpoint.converters.ImpulseWeightConverter;
import net.brarevik.core.reader.config.xlsreader.countingpoint.converters.InvoicingAdressConverter;
import net.brarevik.core.reader.config.xlsreader.countingpoint.converters.InvoicingIdConverter;
import net.brarevik.core.reader.config.xlsreader.countingpoint.converters.InvoicingNameConverter;
import net.brarevik.core.reader.config.xlsreader.countingpoint.converters.LocationConverter;
import net.brarevik.core.reader.config.xlsreader.countingpoint.converters.MaxIndexValueConverter;
import net.brarevik.core.reader.config.xlsreader.countingpoint.converters.MeasureUnitIdConverter;
import net.brarevik.core.reader.config.xlsreader.countingpoint.converters.MeasureUnitNameConverter;
import net.brarevik.core.reader.config.xlsreader.countingpoint.converters.ParentCountingPointIdConverter;
import net.brarevik.core.reader.config.xlsreader.countingpoint.converters.PercentageConverter;
import net.brarevik.core.reader.config.xlsreader.countingpoint.converters.PrecisionClassConverter;
import net.brarevik.core.reader.config.xlsreader.countingpoint.converters.PrimaryEnergyIdConverter;
import net.brarevik.core.reader.config.xlsreader.countingpoint.converters.PrimaryEnergyKwhToCo2ConversionRatioConverter;
import net.brarevik.core.reader.config.xlsreader.countingpoint.converters.PrimaryEnergyLabelConverter;
import net.brarevik.core.reader.config.xlsreader.countingpoint.converters.RatioUsagePerCountingPointConverter;
import net.brarevik.core.reader.config.xlsreader.countingpoint.converters.StatementIntervalConverter;
import net.brarevik.core.reader.config.xlsreader.countingpoint.converters.StatementLinkConverter;
import net.brarevik.core.reader.config.xlsreader.countingpoint.converters.StatementOriginIdConverter;
import net.brarevik.core.reader.config.xlsreader.countingpoint.converters.StatementOriginLabelConverter;
import net.brarevik.core.reader.config.xlsreader.countingpoint.converters.StorageIntervalConverter;
import net.brarevik.core.reader.config.xlsreader.countingpoint.converters.UsageIdConverter;
import net.brarevik.core.reader.config.xlsreader.countingpoint.converters.UsageLabelConverter;
import net.brarevik.core.reader.config.xlsreader.countingpoint.converters.UsageTypeIdConverter;
import net.brarevik.core.reader.config.xlsreader.countingpoint.converters.UsageTypeLabelConverter;
import net.brarevik.core.reader.config.xlsreader.countingpoint.converters.WeeklyRuleConverter;
import net.brarevik.core.reader.config.xlsreader.countingpoint.converters.YearlyRuleConverter;
import net.brarevik.core.reader.config.xlsreader.perimeter.converters.PerimeterIdConverter;

/**
 * Parser for the header of an Excel(.xls) file that contains counting point
 * data
 */
public class XlsCountingPointDataHeaderParser extends AbstractXlsHeaderParser implements CountingPointColumnsNameConstants {

	/**
	 * Builds the required-column sets from the converters already registered by init(). Every
	 * group map is keyed by the converter instance fetched from colsNameAndConvertersMap, with the
	 * column name as the value. If a name were missing from that table, get would return null and
	 * HashMap would accept null as a key. A second missing name in the same group would then
	 * overwrite the first entry without any error. Each name used below is registered in init(),
	 * so no null key occurs when init() runs first. Calling this method on its own, before the
	 * table is filled, skips that guarantee.
	 */
	@Override
	protected void initRequiredColumn() {
		// Assigns a fresh outer map on each call, so groups from an earlier run are discarded
		// rather than merged. Each group key must match exactly as written, including its escaped
		// characters and apostrophes, because it is an ordinary HashMap string lookup.
		requiredColumn = new HashMap<String, Map<CellConverter, String>>();

		// Largest group: nineteen columns. The first nine are the same columns the virtual group
		// below requires. The other ten cover state, precision, location, drift, impulse weight
		// and the statement and storage settings.
		Map<CellConverter, String> countingPointRealRequiredColumn = new HashMap<CellConverter, String>();

		// The "c" column is mapped to CommentedLineConverter, and every one of the sixteen groups
		// requires it.
		countingPointRealRequiredColumn.put(colsNameAndConvertersMap.get("c"), "c");
		countingPointRealRequiredColumn.put(colsNameAndConvertersMap.get("id_count_point"), "id_count_point");
		countingPointRealRequiredColumn.put(colsNameAndConvertersMap.get("count_point_name"), "count_point_name");
		countingPointRealRequiredColumn.put(colsNameAndConvertersMap.get("count_point_code"), "count_point_code");
		countingPointRealRequiredColumn.put(colsNameAndConvertersMap.get("energy_id"), "energy_id");
		countingPointRealRequiredColumn.put(colsNameAndConvertersMap.get("counter_type_id"), "counter_type_id");
		countingPointRealRequiredColumn.put(colsNameAndConvertersMap.get("parent_count_point_id"), "parent_count_point_id");
		countingPointRealRequiredColumn.put(colsNameAndConvertersMap.get("id_perimeter"), "id_perimeter");
		countingPointRealRequiredColumn.put(colsNameAndConvertersMap.get("measure_unit_id"), "measure_unit_id");

		// A HashMap keeps no insertion order, so the blank-line grouping here is only visual.
		// Reordering these puts changes nothing about which columns are required.
		countingPointRealRequiredColumn.put(colsNameAndConvertersMap.get("current_state"), "current_state");
		countingPointRealRequiredColumn.put(colsNameAndConvertersMap.get("precision_class"), "precision_class");

		// drift_parameters here and the drift_interval and drift_value columns further down each
		// have their own converter, so all three are checked as separate columns.
		countingPointRealRequiredColumn.put(colsNameAndConvertersMap.get("location"), "location");
		countingPointRealRequiredColumn.put(colsNameAndConvertersMap.get("drift_parameters"), "drift_parameters");
		countingPointRealRequiredColumn.put(colsNameAndConvertersMap.get("impulse_weight"), "impulse_weight");

		// The statement link, statement interval and storage interval columns are required only by
		// this group, not by the virtual one.
		countingPointRealRequiredColumn.put(colsNameAndConvertersMap.get("statement_link"), "statement_link");
		countingPointRealRequiredColumn.put(colsNameAndConvertersMap.get("statement_interval"), "statement_interval");
		countingPointRealRequiredColumn.put(colsNameAndConvertersMap.get("storage_interval"), "storage_interval");

		// These two entries bring the group's total to nineteen converter keys. All the keys are
		// distinct, so no put here replaces an earlier one.
		countingPointRealRequiredColumn.put(colsNameAndConvertersMap.get("drift_interval"), "drift_interval");
		countingPointRealRequiredColumn.put(colsNameAndConvertersMap.get("drift_value"), "drift_value");

		// Registers the real-point set under its group key. If the same key were put twice, the
		// later map would silently replace the earlier one.
		requiredColumn.put("Points de comptage r\u00e9el", countingPointRealRequiredColumn);

		// Shares its first nine columns with the real group, using the same converter instances.
		// It drops the state, drift and statement columns and adds only the formula column, for
		// ten entries in all.
		Map<CellConverter, String> countingPointVirtualRequiredColumn = new HashMap<CellConverter, String>();

		countingPointVirtualRequiredColumn.put(colsNameAndConvertersMap.get("c"), "c");
		countingPointVirtualRequiredColumn.put(colsNameAndConvertersMap.get("id_count_point"), "id_count_point");
		countingPointVirtualRequiredColumn.put(colsNameAndConvertersMap.get("count_point_name"), "count_point_name");
		countingPointVirtualRequiredColumn.put(colsNameAndConvertersMap.get("count_point_code"), "count_point_code");
		countingPointVirtualRequiredColumn.put(colsNameAndConvertersMap.get("energy_id"), "energy_id");
		countingPointVirtualRequiredColumn.put(colsNameAndConvertersMap.get("counter_type_id"), "counter_type_id");
		countingPointVirtualRequiredColumn.put(colsNameAndConvertersMap.get("parent_count_point_id"), "parent_count_point_id");
		countingPointVirtualRequiredColumn.put(colsNameAndConvertersMap.get("id_perimeter"), "id_perimeter");
		countingPointVirtualRequiredColumn.put(colsNameAndConvertersMap.get("measure_unit_id"), "measure_unit_id");

		// formula_for_virtual is required only in this group. FormulaConverter is registered in
		// init() under the same name, so this lookup returns a converter and not null.
		countingPointVirtualRequiredColumn.put(colsNameAndConvertersMap.get("formula_for_virtual"), "formula_for_virtual");

		requiredColumn.put("Points de comptage virtuel", countingPointVirtualRequiredColumn);

		// Each small reference group below follows the same pattern. It requires "c", the entity's
		// id column and its descriptive columns.
		Map<CellConverter, String> counterTypeRequiredColumn = new HashMap<CellConverter, String>();

		counterTypeRequiredColumn.put(colsNameAndConvertersMap.get("c"), "c");
		counterTypeRequiredColumn.put(colsNameAndConvertersMap.get("counter_type_id"), "counter_type_id");
		counterTypeRequiredColumn.put(colsNameAndConvertersMap.get("counter_type_label"), "counter_type_label");
		requiredColumn.put("Types de compteurs", counterTypeRequiredColumn);

		// Besides its own id and label, this group requires energy_family_id and measure_unit_id.
		// These are the same converter objects that the family and measure-unit groups use as
		// keys.
		Map<CellConverter, String> energyRequiredColumn = new HashMap<CellConverter, String>();

		energyRequiredColumn.put(colsNameAndConvertersMap.get("c"), "c");
		energyRequiredColumn.put(colsNameAndConvertersMap.get("energy_id"), "energy_id");
		energyRequiredColumn.put(colsNameAndConvertersMap.get("energy_label"), "energy_label");
		energyRequiredColumn.put(colsNameAndConvertersMap.get("energy_family_id"), "energy_family_id");
		energyRequiredColumn.put(colsNameAndConvertersMap.get("measure_unit_id"), "measure_unit_id");
		requiredColumn.put("Energies", energyRequiredColumn);

		// Only the family id, label and renewable-part columns are required here. The
		// primary-energy link is checked in a separate group further down.
		Map<CellConverter, String> energyFamillyRequiredColumn = new HashMap<CellConverter, String>();

		energyFamillyRequiredColumn.put(colsNameAndConvertersMap.get("c"), "c");
		energyFamillyRequiredColumn.put(colsNameAndConvertersMap.get("energy_family_id"), "energy_family_id");

		energyFamillyRequiredColumn.put(colsNameAndConvertersMap.get("energy_family_label"), "energy_family_label");
		energyFamillyRequiredColumn.put(colsNameAndConvertersMap.get("family_renewable_part"), "family_renewable_part");
		requiredColumn.put("Familles d'\u00e9nergies", energyFamillyRequiredColumn);

		// Requires only id and label. The kWh-to-CO2 ratio column has a converter in init() but is
		// not listed in this or any other group.
		Map<CellConverter, String> primaryEnergyRequiredColumn = new HashMap<CellConverter, String>();

		primaryEnergyRequiredColumn.put(colsNameAndConvertersMap.get("c"), "c");
		primaryEnergyRequiredColumn.put(colsNameAndConvertersMap.get("primary_energy_id"), "primary_energy_id");
		primaryEnergyRequiredColumn.put(colsNameAndConvertersMap.get("primary_energy_label"), "primary_energy_label");
		requiredColumn.put("Energies primaires", primaryEnergyRequiredColumn);

		// measure_unit_id is also required by the real, virtual and energy groups. All four use
		// the single MeasureUnitIdConverter instance as their key.
		Map<CellConverter, String> mesureUnitRequiredColumn = new HashMap<CellConverter, String>();

		mesureUnitRequiredColumn.put(colsNameAndConvertersMap.get("c"), "c");
		mesureUnitRequiredColumn.put(colsNameAndConvertersMap.get("measure_unit_id"), "measure_unit_id");
		mesureUnitRequiredColumn.put(colsNameAndConvertersMap.get("measure_unit_name"), "measure_unit_name");
		requiredColumn.put("Unit\u00e9s de mesure", mesureUnitRequiredColumn);

		// usage_type_id is required both here and in the usage-type group. usage_id is also
		// required by the usage-per-counting-point group.
		Map<CellConverter, String> usingRequiredColumn = new HashMap<CellConverter, String>();

		usingRequiredColumn.put(colsNameAndConvertersMap.get("c"), "c");
		usingRequiredColumn.put(colsNameAndConvertersMap.get("usage_id"), "usage_id");
		usingRequiredColumn.put(colsNameAndConvertersMap.get("usage_label"), "usage_label");
		usingRequiredColumn.put(colsNameAndConvertersMap.get("usage_type_id"), "usage_type_id");
		requiredColumn.put("Utilisations", usingRequiredColumn);

		// Entries are put label first and id second, unlike the other groups. The order has no
		// effect on a HashMap.
		Map<CellConverter, String> usingTypeRequiredColumn = new HashMap<CellConverter, String>();
		usingTypeRequiredColumn.put(colsNameAndConvertersMap.get("c"), "c");
		usingTypeRequiredColumn.put(colsNameAndConvertersMap.get("usage_type_label"), "usage_type_label");
		usingTypeRequiredColumn.put(colsNameAndConvertersMap.get("usage_type_id"), "usage_type_id");
		requiredColumn.put("Types d'utilisations", usingTypeRequiredColumn);

		// Links a counting point id to a supplier, a customer and an invoicing id. Each of those
		// three ids has its own group below listing its name and address columns.
		Map<CellConverter, String> deliveryPointRequiredColumn = new HashMap<CellConverter, String>();

		deliveryPointRequiredColumn.put(colsNameAndConvertersMap.get("c"), "c");
		deliveryPointRequiredColumn.put(colsNameAndConvertersMap.get("id_count_point"), "id_count_point");
		deliveryPointRequiredColumn.put(colsNameAndConvertersMap.get("fluid_supplier_id"), "fluid_supplier_id");
		deliveryPointRequiredColumn.put(colsNameAndConvertersMap.get("customer_id"), "customer_id");
		deliveryPointRequiredColumn.put(colsNameAndConvertersMap.get("invoicing_id"), "invoicing_id");

		requiredColumn.put("Points de livraisons", deliveryPointRequiredColumn);

		// Requires the id, name and address columns. The same three-column pattern repeats for
		// fluid suppliers and invoicing data.
		Map<CellConverter, String> customerRequiredColumn = new HashMap<CellConverter, String>();
		customerRequiredColumn.put(colsNameAndConvertersMap.get("c"), "c");
		customerRequiredColumn.put(colsNameAndConvertersMap.get("customer_id"), "customer_id");
		customerRequiredColumn.put(colsNameAndConvertersMap.get("customer_name"), "customer_name");
		customerRequiredColumn.put(colsNameAndConvertersMap.get("customer_adress"), "customer_adress");
		requiredColumn.put("Clients", customerRequiredColumn);

		Map<CellConverter, String> fluidSupplierRequiredColumn = new HashMap<CellConverter, String>();
		fluidSupplierRequiredColumn.put(colsNameAndConvertersMap.get("c"), "c");
		fluidSupplierRequiredColumn.put(colsNameAndConvertersMap.get("fluid_supplier_id"), "fluid_supplier_id");
		fluidSupplierRequiredColumn.put(colsNameAndConvertersMap.get("fluid_supplier_name"), "fluid_supplier_name");
		fluidSupplierRequiredColumn.put(colsNameAndConvertersMap.get("fluid_supplier_adress"), "fluid_supplier_adress");
		requiredColumn.put("Fournisseurs de fluides", fluidSupplierRequiredColumn);

		Map<CellConverter, String> invoicingDataRequiredColumn = new HashMap<CellConverter, String>();
		invoicingDataRequiredColumn.put(colsNameAndConvertersMap.get("c"), "c");
		invoicingDataRequiredColumn.put(colsNameAndConvertersMap.get("invoicing_id"), "invoicing_id");
		invoicingDataRequiredColumn.put(colsNameAndConvertersMap.get("invoicing_name"), "invoicing_name");
		invoicingDataRequiredColumn.put(colsNameAndConvertersMap.get("invoicing_adress"), "invoicing_adress");
		requiredColumn.put("Donn\u00e9es de facturations", invoicingDataRequiredColumn);

		// statement_origin_id and statement_origin_label are required only in this group. The
		// weekly and yearly rule columns registered in init() are not required by any group.
		Map<CellConverter, String> statementOriginDataRequiredColumn = new HashMap<CellConverter, String>();
		statementOriginDataRequiredColumn.put(colsNameAndConvertersMap.get("c"), "c");
		statementOriginDataRequiredColumn.put(colsNameAndConvertersMap.get("statement_origin_id"), "statement_origin_id");
		statementOriginDataRequiredColumn.put(colsNameAndConvertersMap.get("statement_origin_label"), "statement_origin_label");
		requiredColumn.put("Origine des relev\u00e9s", statementOriginDataRequiredColumn);

		// A link group keyed on two ids plus a percentage column. It reuses the energy_family_id
		// and primary_energy_id converters from the family and primary-energy groups.
		Map<CellConverter, String> primaryEnergyByFamillyRequiredColumn = new HashMap<CellConverter, String>();
		primaryEnergyByFamillyRequiredColumn.put(colsNameAndConvertersMap.get("c"), "c");
		primaryEnergyByFamillyRequiredColumn.put(colsNameAndConvertersMap.get("energy_family_id"), "energy_family_id");
		primaryEnergyByFamillyRequiredColumn.put(colsNameAndConvertersMap.get("primary_energy_id"), "primary_energy_id");
		primaryEnergyByFamillyRequiredColumn.put(colsNameAndConvertersMap.get("percentage"), "percentage");
		requiredColumn.put("Part d'\u00e9nergie primaire par fam", primaryEnergyByFamillyRequiredColumn);

		// Requires usage_id, id_count_point and the ratio column. The ratio column is handled by
		// RatioUsagePerCountingPointConverter.
		Map<CellConverter, String> usagePerCountingPoint = new HashMap<CellConverter, String>();
		usagePerCountingPoint.put(colsNameAndConvertersMap.get("c"), "c");
		usagePerCountingPoint.put(colsNameAndConvertersMap.get("usage_id"), "usage_id");
		usagePerCountingPoint.put(colsNameAndConvertersMap.get("id_count_point"), "id_count_point");
		usagePerCountingPoint.put(colsNameAndConvertersMap.get("ratio"), "ratio");
		requiredColumn.put("Usage par point de comptage", usagePerCountingPoint);
	}

	/**
	 * Entry point that prepares both tables. Each call creates new converter instances, so
	 * converters held from an earlier call are no longer in either map.
	 */
	@Override
	public void init() {

		// Replaced before any lookup happens, so initRequiredColumn() always reads the converters
		// created in this same call.
		colsNameAndConvertersMap = new HashMap<String, CellConverter>();

		// Registers every known column name with the converter that parses it. Names are plain
		// string literals, and registering a name a second time would replace its converter.
		colsNameAndConvertersMap.put("c", new CommentedLineConverter());
		colsNameAndConvertersMap.put("id_count_point", new CountPointIdConverter());
		colsNameAndConvertersMap.put("count_point_name", new CountPointNameConverter());
		colsNameAndConvertersMap.put("count_point_code", new CountPointCodeConverter());
		colsNameAndConvertersMap.put("current_state", new CurrentStateConverter());
		colsNameAndConvertersMap.put("precision_class", new PrecisionClassConverter());
		colsNameAndConvertersMap.put("location", new LocationConverter());
		colsNameAndConvertersMap.put("usage_id", new UsageIdConverter());
		colsNameAndConvertersMap.put("energy_id", new EnergyIdConverter());
		colsNameAndConvertersMap.put("counter_type_id", new CounterTypeIdConverter());
		colsNameAndConvertersMap.put("parent_count_point_id", new ParentCountingPointIdConverter());
		colsNameAndConvertersMap.put("formula_for_virtual", new FormulaConverter());
		colsNameAndConvertersMap.put("drift_parameters", new DriftParametersConverter());
		colsNameAndConvertersMap.put("impulse_weight", new ImpulseWeightConverter());
		// id_perimeter is parsed by PerimeterIdConverter, which is imported from the perimeter
		// package, not the counting-point converters package.
		colsNameAndConvertersMap.put("id_perimeter", new PerimeterIdConverter());
		colsNameAndConvertersMap.put("statement_link", new StatementLinkConverter());
		colsNameAndConvertersMap.put("statement_interval", new StatementIntervalConverter());
		colsNameAndConvertersMap.put("storage_interval", new StorageIntervalConverter());
		colsNameAndConvertersMap.put("measure_unit_id", new MeasureUnitIdConverter());

		// The supplier, customer and invoicing id converters registered here are required both by
		// the delivery-point group and by their own entity groups.
		colsNameAndConvertersMap.put("fluid_supplier_id", new FluidSupplierIdConverter());
		colsNameAndConvertersMap.put("customer_id", new CustomerIdConverter());
		colsNameAndConvertersMap.put("invoicing_id", new InvoicingIdConverter());
		colsNameAndConvertersMap.put("counter_type_label", new CounterTypeLabelConverter());
		colsNameAndConvertersMap.put("energy_label", new EnergyLabelConverter());
		// energy_to_kwh_conversion_ratio has a converter but appears in none of the
		// required-column sets. Its presence is therefore not demanded by these sets.
		colsNameAndConvertersMap.put("energy_to_kwh_conversion_ratio", new EnergyToKwhConversionRatioConverter());
		colsNameAndConvertersMap.put("energy_family_id", new EnergyFamilyIdConverter());
		colsNameAndConvertersMap.put("energy_family_label", new EnergyFamilyLabelConverter());
		colsNameAndConvertersMap.put("family_renewable_part", new FamilyRenewablePartConverter());
		
		colsNameAndConvertersMap.put("primary_energy_id", new PrimaryEnergyIdConverter());
		colsNameAndConvertersMap.put("percentage", new PercentageConverter());
		colsNameAndConvertersMap.put("primary_energy_label", new PrimaryEnergyLabelConverter());
		
		// Like the kWh ratio above, this column is registered but not required by any group.
		colsNameAndConvertersMap.put("primary_energy_kwh_to_co2_conversion_ratio", new PrimaryEnergyKwhToCo2ConversionRatioConverter());
		colsNameAndConvertersMap.put("measure_unit_name", new MeasureUnitNameConverter());

		colsNameAndConvertersMap.put("usage_label", new UsageLabelConverter());
		colsNameAndConvertersMap.put("usage_type_id", new UsageTypeIdConverter());
		colsNameAndConvertersMap.put("usage_type_label", new UsageTypeLabelConverter());

		colsNameAndConvertersMap.put("customer_name", new CustomerNameConverter());
		colsNameAndConvertersMap.put("customer_adress", new CustomerAdressConverter());

		colsNameAndConvertersMap.put("fluid_supplier_name", new FluidSupplierNameConverter());
		colsNameAndConvertersMap.put("fluid_supplier_adress", new FluidSupplierAdressConverter());

		colsNameAndConvertersMap.put("invoicing_name", new InvoicingNameConverter());
		colsNameAndConvertersMap.put("invoicing_adress", new InvoicingAdressConverter());
		colsNameAndConvertersMap.put("drift_interval", new DriftIntervalConverter());
		colsNameAndConvertersMap.put("drift_value", new DriftValueConverter());

		colsNameAndConvertersMap.put("statement_origin_id", new StatementOriginIdConverter());
		colsNameAndConvertersMap.put("statement_origin_label", new StatementOriginLabelConverter());
		// weekly_rule and yearly_rule are registered here, but no group lists either of them as
		// required.
		colsNameAndConvertersMap.put("weekly_rule", new WeeklyRuleConverter());
		colsNameAndConvertersMap.put("yearly_rule", new YearlyRuleConverter());

		colsNameAndConvertersMap.put("ratio", new RatioUsagePerCountingPointConverter());
		// max_index_value is the last converter registered and is also absent from every required
		// set.
		colsNameAndConvertersMap.put("max_index_value", new MaxIndexValueConverter());

		// Must come after all the puts above. initRequiredColumn() fetches its keys from
		// colsNameAndConvertersMap, and any name not yet registered would yield a null key in the
		// group maps.
		initRequiredColumn();

	}

}

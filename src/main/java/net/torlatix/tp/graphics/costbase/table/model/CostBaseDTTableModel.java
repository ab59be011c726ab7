package net.torlatix.tp.graphics.costbase.table.model;

import com.jidesoft.converter.ConverterContext;

import java.util.ArrayList;
import java.util.List;

import net.torlatix.shared.constants.A3DFixedConstants;
import net.torlatix.shared.graphics.table.converters.MoneyConverter;
import net.torlatix.shared.graphics.table.converters.StringConverter;
import net.torlatix.shared.graphics.table.fields.AbstractFieldResolver;
import net.torlatix.shared.graphics.table.fields.ColumnFieldResolver;
import net.torlatix.shared.graphics.table.fields.DynamicFieldResolver;
import net.torlatix.shared.graphics.table.fields.FieldResolver;
import net.torlatix.shared.graphics.table.models.AbstractObjectGenericTableModel;
import net.torlatix.shared.graphics.table.transformers.A3DStringDateBDDTransformer;

/**
 * Table model of the cost base DTs.
 * Various column are added to {@link AbstractObjectGenericTableModel} fields:
 *  <ul>
 *  <li>Name
 *  <li>Start date
 *  <li>Quantity
 *  <li>Unit
 *  <li>Real cost
 *  <li>Revised cost
 *  <li>Unit Cost
 *  </ul>
 *  
 *  Associated to {@link CostBaseDTWrapper} which is in charge  of getting values for 
 *  quantity, unit and unit cost.
 *
 */
public class CostBaseDTTableModel extends AbstractObjectGenericTableModel<CostBaseDTWrapper> {

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = -617408565499032595L;
	
	/** The fields. */
	private static List<AbstractFieldResolver> fields;

	/**
	 * Instantiates a new cost base DT table model.
	 */
	public CostBaseDTTableModel() {

		// fields is filled by the static initializer, which runs before any constructor, so it is
		// never null here.
		super(fields);
	}

	/** Resolver for date start */
	private static AbstractFieldResolver dateStart = new ColumnFieldResolver("Date début", "16", "464",
			"Date de début des travaux");
	/** Resolver for real cost */
	private static AbstractFieldResolver realCostResolver = new ColumnFieldResolver("Coût réel (€)", "20", "463",
			"Coût réel (€)");
	/** Resolver for revised cost */
	private static AbstractFieldResolver revisedCostResolver = new ColumnFieldResolver("Coût unitaire (€)", "20", "462",
			"Coût unitaire (€)");
	/** Resolver for quantity value get in the {@link CostBaseDTWrapper#getQuantity()} method  */
	protected static AbstractFieldResolver qtityResolver = new DynamicFieldResolver(
			new FieldResolver(CostBaseDTWrapper.class, "Quantity", "Quantité", 1));
	
	/** Resolver for unit get in the {@link CostBaseDTWrapper#getUnite()} method  */
	protected static AbstractFieldResolver unitResolver = new DynamicFieldResolver(
			new FieldResolver(CostBaseDTWrapper.class, "Unite", "Unité", 1));
	/** Resolver for unit cost get in the {@link CostBaseDTWrapper#getUnitCost()} method  */
	protected static AbstractFieldResolver unitCostResolver = new DynamicFieldResolver(
			new FieldResolver(CostBaseDTWrapper.class, "UnitCost", "Coût unitaire (€)", 1));

	static {

		// The order of the additions below sets the column indexes that getConverterContextAt
		// relies on: 0 name, 1 start date, 2 quantity, 3 unit, 4 real cost, 5 revised cost, 6 unit
		// cost.
		fields = new ArrayList<AbstractFieldResolver>();

		fields.add(new ColumnFieldResolver("Libellé", A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "4", "Libellé"));
		fields.add(dateStart);

		fields.add(qtityResolver);
		fields.add(unitResolver);
		fields.add(realCostResolver);
		fields.add(revisedCostResolver);
		fields.add(unitCostResolver);

		// The start date is stored as a string and shown through this transformer.
		dateStart.setFormatter(new A3DStringDateBDDTransformer());
	}

	@Override
	public ConverterContext getConverterContextAt(int row, int column) {

		// Column 6 holds unit cost, which can be the text "non pertinent", so it uses a string
		// converter and not a money one.
		if (column == 6) {
			return StringConverter.CONTEXT;
		} else if (column == 4 || column == 5) {
			return MoneyConverter.CONTEXT;
		}
		return ConverterContext.DEFAULT_CONTEXT;
	}

}

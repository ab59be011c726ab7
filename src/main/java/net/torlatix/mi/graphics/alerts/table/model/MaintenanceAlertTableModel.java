/*
 * Defines the columns of the maintenance alert table. The static initializer assigns the fields
 * list with nine resolvers in display order and sets a date formatter on the scheduled date
 * resolver. The cost column's converter context is chosen by its index.
 */
package net.torlatix.mi.graphics.alerts.table.model;

import com.jidesoft.converter.ConverterContext;

import java.util.ArrayList;

import net.torlatix.shared.alerts.model.AlertTableModel;
import net.torlatix.shared.alerts.wrapper.AlertWrapper;
import net.torlatix.shared.graphics.table.converters.MoneyConverter;
import net.torlatix.shared.graphics.table.fields.AbstractFieldResolver;
import net.torlatix.shared.graphics.table.fields.ColumnFieldResolver;
import net.torlatix.shared.graphics.table.fields.DynamicFieldResolver;
import net.torlatix.shared.graphics.table.fields.FieldResolver;
import net.torlatix.shared.graphics.table.transformers.A3DStringDateBDDTransformer;

public class MaintenanceAlertTableModel extends AlertTableModel {

	private static final long serialVersionUID = 3113003466648611546L;
	
	/**
	 * The "2", "9" pair matches the "2_9" key in MaintenanceAlertWrapper's attribute list.
	 */
	protected static AbstractFieldResolver maintenanceLevelResolver = new ColumnFieldResolver("Niveau", "2", "9");
	/**
	 * Same category and attribute pair as the boolean renderer that MaintenanceAlertMainPanel
	 * adds.
	 */
	protected static AbstractFieldResolver underContract = new ColumnFieldResolver("C","2", "340", "Sous contrat");
	
	static {
		// The order of adds is the column order: status 0, alert date 1, place 2, cic 3, label 4,
		// cost 5, which is the index getConverterContextAt relies on.
		fields = new ArrayList<AbstractFieldResolver>();
		fields.add(statusResolver);
		fields.add(alertDateResolver);
		fields.add(new DynamicFieldResolver(new FieldResolver(AlertWrapper.class, "Place.Name", "Lieu", 1)));
		fields.add(cicResolver);
		fields.add(new DynamicFieldResolver(new FieldResolver(AlertWrapper.class, "Alert.Name", "Libellé", 1)));
		fields.add(costResolver);
		fields.add(maintenanceLevelResolver);
		fields.add(scheduledAlertDateResolver);
		fields.add(underContract);
		
		// The list holds this same resolver object, so setting the formatter after it is added
		// still applies to the column.
		scheduledAlertDateResolver.setFormatter(new A3DStringDateBDDTransformer());
	}
	
	// column 5 is the cost column
	@Override
	public ConverterContext getConverterContextAt(int row, int column) {
		// Every other index gets the default context, and putting a resolver before costResolver
		// moves the cost column and means this index must change.
		return column == 5 ? MoneyConverter.CONTEXT:ConverterContext.DEFAULT_CONTEXT;
	}
}

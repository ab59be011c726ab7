/*
 * Defines the columns of the energy-and-fluid alert table by replacing the inherited static fields
 * list when the class is initialised.
 */
package net.torlatix.ef.graphics.alerts.table.model;

import java.util.ArrayList;

import net.torlatix.shared.alerts.model.AlertTableModel;
import net.torlatix.shared.alerts.wrapper.AlertWrapper;
import net.torlatix.shared.graphics.table.fields.AbstractFieldResolver;
import net.torlatix.shared.graphics.table.fields.ColumnFieldResolver;
import net.torlatix.shared.graphics.table.fields.DynamicFieldResolver;
import net.torlatix.shared.graphics.table.fields.FieldResolver;

public class EFAlertTableModel extends AlertTableModel {

	private static final long serialVersionUID = 591808563409263231L;

	/**
	 * Column resolvers read attribute ids from group "2"; consumption uses 440, the same id that
	 * EFAlertWrapper requests only for non-system alerts.
	 */
	protected static AbstractFieldResolver efConsumptionResolver = new ColumnFieldResolver("Consommation", 
			"2", 
			"440");

	protected static AbstractFieldResolver efThresholdResolver = new ColumnFieldResolver("Seuil", 
			"2", 
			"375");

	protected static AbstractFieldResolver efExcessResolver = new ColumnFieldResolver("Dépassement", 
			"2", 
			"377");
	
	protected static AbstractFieldResolver efTypeAlertResolver = new ColumnFieldResolver("Type d'alerte", 
			"2", 
			"374");

	static{

		// The field is inherited and static, so this new list replaces it for every
		// AlertTableModel user once this class is initialised.
		fields = new ArrayList<AbstractFieldResolver>();
		fields.add(statusResolver);
		fields.add(alertDateResolver);
		fields.add(new DynamicFieldResolver(new FieldResolver(AlertWrapper.class, "Place.Name", "Lieu", 1)));
		fields.add(new DynamicFieldResolver(new FieldResolver(AlertWrapper.class, "Cic.Name", "Compteur concerné", 1)));
		fields.add(new DynamicFieldResolver(new FieldResolver(AlertWrapper.class, "Alert.Name", "Libellé", 1)));
		// The Type and Unit columns name EFAlertWrapper, the class that declares getType and
		// getUnit.
		fields.add(new DynamicFieldResolver(new FieldResolver(EFAlertWrapper.class, "Type", "Type d'alerte", 1)));
		fields.add(efConsumptionResolver);
		fields.add(new DynamicFieldResolver(new FieldResolver(EFAlertWrapper.class, "Unit", "Unité", 1)));
		fields.add(efThresholdResolver);
		fields.add(efExcessResolver);

	}	

}

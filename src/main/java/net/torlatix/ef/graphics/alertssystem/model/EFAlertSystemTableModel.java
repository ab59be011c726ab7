/*
 * Declares the columns of a table whose rows are AlertWrapper objects. Five field resolvers are
 * created once, in static initialisers, and every instance of the model shares them. The order in
 * which they are added to the shared list sets the column order: status, alert date, equipment,
 * label, then description.
 */
package net.torlatix.ef.graphics.alertssystem.model;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.torlatix.shared.alerts.wrapper.AlertWrapper;
import net.torlatix.shared.constants.A3DFixedConstants;
import net.torlatix.shared.graphics.table.fields.AbstractFieldResolver;
import net.torlatix.shared.graphics.table.fields.ColumnFieldResolver;
import net.torlatix.shared.graphics.table.fields.DynamicFieldResolver;
import net.torlatix.shared.graphics.table.fields.FieldResolver;
import net.torlatix.shared.graphics.table.models.AbstractObjectGenericTableModel;
import net.torlatix.shared.graphics.table.transformers.A3DStringDateBDDTransformer;

/**
 * Modèle pour une table d'alertes énergies et fluides
 */

public class EFAlertSystemTableModel extends AbstractObjectGenericTableModel<AlertWrapper> {

	private static final long serialVersionUID = -669362002938211778L;
	
	/**
	 * One list is shared by every instance. The static block fills it before any constructor can
	 * run, so each model starts with all five columns.
	 */
	protected static List<AbstractFieldResolver> fields;
	
	/**
	 * The dynamic resolvers read a property path of the wrapper, here ObjectName and Cic.Name. The
	 * column resolvers instead read a pair of attribute ids.
	 */
	protected static AbstractFieldResolver libelleResolver = new DynamicFieldResolver(new FieldResolver(AlertWrapper.class,"ObjectName","Libell\u00e9",Calendar.YEAR));
	protected static AbstractFieldResolver alertDateResolver = new ColumnFieldResolver("Date alerte","2","13");
	protected static AbstractFieldResolver cicResolver = new DynamicFieldResolver(new FieldResolver(AlertWrapper.class,"Cic.Name","Equipement concern\u00e9",Calendar.YEAR));
	protected static AbstractFieldResolver statusResolver = new ColumnFieldResolver("Statut","2","24");
	protected static AbstractFieldResolver efDescResolver = new ColumnFieldResolver("Description","2",A3DFixedConstants.A3D_ATT_DESCRIPTION_A3D_ID);

	
	static{
		// Only the date column gets a formatter, so its stored value is shown through the date
		// transformer while the other columns are shown as read.
		alertDateResolver.setFormatter(new A3DStringDateBDDTransformer());
		// The adding order below is the displayed column order.
		fields = new ArrayList<AbstractFieldResolver>();
		fields.add(statusResolver);
		fields.add(alertDateResolver);
		fields.add(cicResolver);
		fields.add(libelleResolver);
		fields.add(efDescResolver);
	}
	
	/**
	 * Constructeur
	 */
	public EFAlertSystemTableModel() {
		// Each instance receives the same static list, not a copy made here.
		super(fields);
	}
	
}

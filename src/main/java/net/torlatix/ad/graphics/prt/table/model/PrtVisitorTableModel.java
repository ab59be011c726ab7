/*
 * Defines the columns of the visitor PRT table, with no campaign, place or visitor columns. Its
 * four resolvers sit in one static list shared by all instances, filled when the class loads.
 */
package net.torlatix.ad.graphics.prt.table.model;

import java.util.ArrayList;
import java.util.List;

import net.torlatix.shared.graphics.table.fields.AbstractFieldResolver;
import net.torlatix.shared.graphics.table.fields.ColumnFieldResolver;
import net.torlatix.shared.graphics.table.fields.DynamicFieldResolver;
import net.torlatix.shared.graphics.table.fields.FieldResolver;
import net.torlatix.shared.graphics.table.models.AbstractObjectGenericTableModel;
import net.torlatix.shared.graphics.table.transformers.A3DStringDateBDDTransformer;

public class PrtVisitorTableModel extends AbstractObjectGenericTableModel<PrtWrapper> {

	private static final long serialVersionUID = 6245844860322274397L;

	private static List<AbstractFieldResolver> fields;

	public PrtVisitorTableModel() {
		super(fields);
	}

	private static AbstractFieldResolver libellePrt = new DynamicFieldResolver(new FieldResolver(PrtWrapper.class,
			"AuditDiagnosticPRT.Name", "Préconisation Travaux", 1));

	private static AbstractFieldResolver concernedObject = new DynamicFieldResolver(new FieldResolver(PrtWrapper.class,
			"AuditDiagnosticPRT.ConcernedObject.Name", "Objet concerné", 1));

	private static AbstractFieldResolver datePrevue = new ColumnFieldResolver("Date prévue",
			"16", "6",
			"Date prévue de début");

	private static AbstractFieldResolver statut = new ColumnFieldResolver("Statut",
			"16", "526",
			"Statut de la préconisation");

	static {
		fields = new ArrayList<AbstractFieldResolver>();

		// Insertion order is the column order: status, PRT name, concerned object, planned date.
		fields.add(statut);
		fields.add(libellePrt);
		fields.add(concernedObject);
		fields.add(datePrevue);

		// Set once at class load on the shared date resolver, so every instance formats the
		// planned date the same way.
		datePrevue.setFormatter(new A3DStringDateBDDTransformer());
	}

}

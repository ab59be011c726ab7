/*
 * Defines the columns of the coordinator PRT table. Five resolvers read PrtWrapper properties by
 * dotted path and two are bound to column identifiers. All seven sit in one static list shared by
 * every instance.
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

public class PRTCoordinatorTableModel extends AbstractObjectGenericTableModel<PrtWrapper> {

	private static final long serialVersionUID = 282608437598027691L;

	private static List<AbstractFieldResolver> fields;

	/**
	 * Static initialisers and the static block run in source order when the class loads, before
	 * any constructor call, so fields is already filled when passed to super.
	 */
	public PRTCoordinatorTableModel() {
		super(fields);
	}

	private static AbstractFieldResolver campain = new DynamicFieldResolver(new FieldResolver(PrtWrapper.class,
			"Campain.Name", "Campagne", 1));

	private static AbstractFieldResolver PRT = new DynamicFieldResolver(new FieldResolver(PrtWrapper.class,
			"AuditDiagnosticPRT.Name", "Préconisation Travaux", 1));

	/**
	 * "Place" resolves through PrtWrapper.getPlace, which wraps the stored place in a new
	 * GTPObjectWrapper on each call.
	 */
	private static AbstractFieldResolver visitedElement = new DynamicFieldResolver(new FieldResolver(PrtWrapper.class,
			"Place", "Lieu Visité", 1));

	private static AbstractFieldResolver concernedObject = new DynamicFieldResolver(new FieldResolver(PrtWrapper.class,
			"AuditDiagnosticPRT.ConcernedObject.Name", "Objet concerné", 1));

	private static AbstractFieldResolver datePrevue = new ColumnFieldResolver("Date prévue", "16",
			"6", "Date prévue de début");

	private static AbstractFieldResolver statut = new ColumnFieldResolver("Statut", "16",
			"526", "Statut de la préconisation");

	/**
	 * Read through the PRT's own visit, not through a field of the wrapper.
	 */
	private static AbstractFieldResolver	visitor				= new DynamicFieldResolver(new FieldResolver(PrtWrapper.class,
																			"AuditDiagnosticPRT.Visit.Visitor", "Visiteur", 1));

	static {
		// Insertion order is the column order: status, campaign, place, PRT name, concerned
		// object, planned date, visitor.
		fields = new ArrayList<AbstractFieldResolver>();

		fields.add(statut);
		fields.add(campain);
		fields.add(visitedElement);
		fields.add(PRT);
		fields.add(concernedObject);
		fields.add(datePrevue);
		fields.add(visitor);

		// The formatter is set on the shared resolver instance, so it applies to every table built
		// from this model.
		datePrevue.setFormatter(new A3DStringDateBDDTransformer());
	}

}

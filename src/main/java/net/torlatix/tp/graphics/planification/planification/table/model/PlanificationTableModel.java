/*
 * Defines the planification table's five columns as static field resolvers, each reading one
 * identity-category attribute, and hands them to the generic object table model. Column order is
 * the order of the additions in the static block, not the order of the declarations.
 */
package net.torlatix.tp.graphics.planification.planification.table.model;

import java.util.ArrayList;
import java.util.List;

import net.torlatix.shared.constants.A3DFixedConstants;
import net.torlatix.shared.graphics.table.fields.AbstractFieldResolver;
import net.torlatix.shared.graphics.table.fields.ColumnFieldResolver;
import net.torlatix.shared.graphics.table.models.AbstractObjectGenericTableModel;
import net.torlatix.shared.graphics.table.transformers.A3DStringDateBDDTransformer;

public class PlanificationTableModel extends AbstractObjectGenericTableModel<PlanificationWrapper> {
	
	private static final long serialVersionUID = -1210499384050676114L;
	
	public PlanificationTableModel() {
		// The static list is already filled here, because class initialization runs all static
		// initializers before any constructor.
		super(fields);
	}
	
	private static AbstractFieldResolver planifLocked = new ColumnFieldResolver("Planification verrouillée",
			A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "597", "Planification verrouillée");
	
	private static AbstractFieldResolver libelle = new ColumnFieldResolver("Libellé",
			A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "4", "Libellé de la planification");
	
	private static AbstractFieldResolver dateStart = new ColumnFieldResolver("Début",
			A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "409", "Date de début");
	
	private static AbstractFieldResolver dateEnd = new ColumnFieldResolver("Fin",
			A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "410", "Date de fin");
	
	private static AbstractFieldResolver status = new ColumnFieldResolver("Statut",
			A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "598", "Statut de la planification");
	
	private static List<AbstractFieldResolver> fields = new ArrayList<>();
	
	static {
		// Statics initialize in textual order, so the resolvers and the list exist before this
		// block runs. The columns appear as status, label, start, end, lock.
		fields.add(status);
		fields.add(libelle);
		fields.add(dateStart);
		fields.add(dateEnd);
		fields.add(planifLocked);
		
		// Only the two date columns get a date transformer; the other three columns get no
		// formatter here.
		dateStart.setFormatter(new A3DStringDateBDDTransformer());
		dateEnd.setFormatter(new A3DStringDateBDDTransformer());
	}
}

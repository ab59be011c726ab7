/*
 * Defines the columns of the reminder table for RappelWrapper rows, each read by a
 * ColumnFieldResolver from an identity-category attribute: "Libellé" (4), date (363), periodicity
 * (349) and warning delay (59). Date values go through a database-date string transformer and both
 * durations through A3DStringDureeTransformer.
 */
package net.torlatix.cw.graphics.contractwarranty.contract.detail.perimeter.rappelperimeter.dialog.coverchoice.rappel.table.model;

import java.util.ArrayList;
import java.util.List;

import net.torlatix.cw.graphics.contractwarranty.contract.detail.perimeter.rappelperimeter.dialog.coverchoice.rappel.table.transformer.A3DStringDureeTransformer;
import net.torlatix.shared.constants.A3DFixedConstants;
import net.torlatix.shared.graphics.table.fields.AbstractFieldResolver;
import net.torlatix.shared.graphics.table.fields.ColumnFieldResolver;
import net.torlatix.shared.graphics.table.models.AbstractObjectGenericTableModel;
import net.torlatix.shared.graphics.table.transformers.A3DStringDateBDDTransformer;

public class RappelTableModel extends AbstractObjectGenericTableModel<RappelWrapper> {
	/** Serial ID. */
	private static final long serialVersionUID = -621863256807020069L;

	private static AbstractFieldResolver dateRappel = new ColumnFieldResolver("Date du rappel",
			A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "363");

	private static AbstractFieldResolver periodicityRappel = new ColumnFieldResolver("Périodicité du rappel",
			A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "349");

	private static AbstractFieldResolver warningDelayRappel = new ColumnFieldResolver("Délai d’avertissement",
			A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "59");

	/**
	 * One static list, filled once when the class loads; every instance passes it to the
	 * superclass.
	 */
	private static List<AbstractFieldResolver> fields = new ArrayList<AbstractFieldResolver>();
	static {
		fields.add(new ColumnFieldResolver("Libellé", A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "4"));
		fields.add(dateRappel);
		fields.add(periodicityRappel);
		fields.add(warningDelayRappel);

		// The formatters are set on the same resolver objects already in the list, so setting them
		// after the add calls still reaches those columns.
		dateRappel.setFormatter(new A3DStringDateBDDTransformer());
		periodicityRappel.setFormatter(new A3DStringDureeTransformer());
		warningDelayRappel.setFormatter(new A3DStringDureeTransformer());
	}

	public RappelTableModel() {
		super(fields);
	}

}

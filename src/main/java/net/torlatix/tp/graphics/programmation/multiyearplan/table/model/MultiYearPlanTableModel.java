/*
 * Defines the six columns of the multi-year plan table. Each column is a ColumnFieldResolver that
 * reads one identity-category attribute from a MultiYearPlanWrapper. The static list is filled
 * once in the static block and passed to the parent constructor, so every instance shares the same
 * resolver objects and the same column order.
 */
package net.torlatix.tp.graphics.programmation.multiyearplan.table.model;

import java.util.ArrayList;
import java.util.List;

import net.torlatix.shared.constants.A3DFixedConstants;
import net.torlatix.shared.graphics.table.fields.AbstractFieldResolver;
import net.torlatix.shared.graphics.table.fields.ColumnFieldResolver;
import net.torlatix.shared.graphics.table.models.AbstractObjectGenericTableModel;
import net.torlatix.shared.graphics.table.transformers.A3DStringDateBDDTransformer;

public class MultiYearPlanTableModel extends AbstractObjectGenericTableModel<MultiYearPlanWrapper > {

    private static final long serialVersionUID = -1210499384050676114L;


    public MultiYearPlanTableModel() {
        // Static initialisers run in textual order before any constructor, so fields is already
        // filled here even though it is declared further down.
        super(fields);
    }

    /**
     * These must stay above the static block, because the block reads them by simple name and a
     * forward reference there would not compile.
     */
    private static AbstractFieldResolver lockedPlan     =   new ColumnFieldResolver("Plan verrouill\u00e9", A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "592", "Plan verrouill\u00e9");
    private static AbstractFieldResolver libelle        =   new ColumnFieldResolver("Libell\u00e9", A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "4", "Libell\u00e9 du plan pluriannuel");
    private static AbstractFieldResolver dateStart      =   new ColumnFieldResolver("D\u00e9but", A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "409", "Date de d\u00e9but");
    private static AbstractFieldResolver nbPeriod       =   new ColumnFieldResolver("Nombre de p\u00e9riodes", A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "485", "Nombre de p\u00e9riodes");
    private static AbstractFieldResolver dateEnd        =   new ColumnFieldResolver("Fin", A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "410", "Date de fin");
    private static AbstractFieldResolver status         =   new ColumnFieldResolver("Statut", A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "488", "Statut du plan pluriannuel");

    private static List<AbstractFieldResolver> fields = new ArrayList<AbstractFieldResolver>();
    static {
        // Column order follows this list, not the declaration order above: status comes first and
        // the lock flag last.
        fields.add(status);
        fields.add(libelle);
        fields.add(dateStart);
        fields.add(nbPeriod);
        fields.add(dateEnd);
        fields.add(lockedPlan);
        // Only the two date columns get a formatter. The resolvers are shared statics, so the
        // formatter applies to every table built from this model.
        dateStart.setFormatter(new A3DStringDateBDDTransformer());
        dateEnd.setFormatter(new A3DStringDateBDDTransformer());
    }
}

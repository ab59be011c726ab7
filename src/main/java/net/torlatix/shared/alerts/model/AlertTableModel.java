/*
 * Shared base for alert table models. A static block builds the column resolvers once, when the
 * class loads. Most map a column title to a table id "2" and a column id, and the CIC one resolves
 * a property path on AlertWrapper. Every instance hands the shared static fields list to the
 * generic object table model.
 */
package net.torlatix.shared.alerts.model;

import java.util.List;

import net.torlatix.shared.alerts.wrapper.AlertWrapper;
import net.torlatix.shared.graphics.table.fields.AbstractFieldResolver;
import net.torlatix.shared.graphics.table.fields.ColumnFieldResolver;
import net.torlatix.shared.graphics.table.fields.DynamicFieldResolver;
import net.torlatix.shared.graphics.table.fields.FieldResolver;
import net.torlatix.shared.graphics.table.models.AbstractObjectGenericTableModel;
import net.torlatix.shared.graphics.table.transformers.A3DStringDateBDDTransformer;

/**
 * <p>
 * <code>AlertTableModel</code> is the base table model for alerts. Each table model for a specific kind of alert can extends this class.
 * </p>
 */
public abstract class AlertTableModel extends AbstractObjectGenericTableModel<AlertWrapper> {

    private static final long serialVersionUID = -6006658590486593410L;
    protected static AbstractFieldResolver statusResolver;
    protected static AbstractFieldResolver alertDateResolver;
    protected static AbstractFieldResolver costResolver;
    protected static AbstractFieldResolver scheduledAlertDateResolver;
    protected static AbstractFieldResolver cicResolver;

    protected static List<AbstractFieldResolver> fields;

    static {

        // Status uses table "2", column "24", the same pair AlertWrapper reads in getStatus and
        // tests in its is* predicates.
        statusResolver = new ColumnFieldResolver("Statut", "2", "24", "Statut");

        alertDateResolver = new ColumnFieldResolver("Date alerte", "2", "13");
        // Only the alert date gets a formatter; its raw value passes through the date transformer
        // before display.
        alertDateResolver.setFormatter(new A3DStringDateBDDTransformer());

        costResolver = new ColumnFieldResolver("Coût (€)", "2", "142");

        scheduledAlertDateResolver = new ColumnFieldResolver("Date prévue", "2", "6");

        // The CIC column is not tied to a table column id; it is resolved from the AlertWrapper
        // through the property path "Cic.Name".
        cicResolver = new DynamicFieldResolver(new FieldResolver(AlertWrapper.class, "Cic.Name", "CIC Concerné", 1));

    }

    /**
     * All instances share one static list with the superclass, so any change to it is seen by
     * every alert model.
     */
    public AlertTableModel() {
        super(fields);
    }

}

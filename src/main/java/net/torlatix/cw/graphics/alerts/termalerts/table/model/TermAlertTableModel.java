/*
 * Sets the columns of the term-alert table. A static initializer replaces the inherited static
 * field list with six resolvers. It reuses the parent model's status, alert date and scheduled
 * date resolvers, and adds the place name, the alert name and a type column read from
 * TermAlertWrapper.
 */
package net.torlatix.cw.graphics.alerts.termalerts.table.model;

import java.util.ArrayList;

import net.torlatix.shared.alerts.model.AlertTableModel;
import net.torlatix.shared.alerts.wrapper.AlertWrapper;
import net.torlatix.shared.graphics.table.fields.AbstractFieldResolver;
import net.torlatix.shared.graphics.table.fields.DynamicFieldResolver;
import net.torlatix.shared.graphics.table.fields.FieldResolver;
import net.torlatix.shared.graphics.table.transformers.A3DStringDateBDDTransformer;

public class TermAlertTableModel extends AlertTableModel {

    private static final long serialVersionUID = 1471499995405090106L;

    /**
     * The "Type" path matches getType() in TermAlertWrapper, so this column shows either Contrat
     * or Garantie.
     */
    private static FieldResolver typeResolver = new FieldResolver(TermAlertWrapper.class, "Type", "Type", 1);
    static {
        // `fields` is static, so any code reading that inherited field sees this new list once
        // this class has been initialized.
        fields = new ArrayList<AbstractFieldResolver>();
        fields.add(statusResolver);
        fields.add(alertDateResolver);
        fields.add(new DynamicFieldResolver(new FieldResolver(AlertWrapper.class, "Place.Name", "Lieu", 1)));
        fields.add(new DynamicFieldResolver(new FieldResolver(AlertWrapper.class, "Alert.Name", "Libellé", 1)));
        fields.add(scheduledAlertDateResolver);
        fields.add(new DynamicFieldResolver(typeResolver));

        // The list holds this same resolver instance, so setting its formatter here changes how
        // the scheduled date column is rendered.
        scheduledAlertDateResolver.setFormatter(new A3DStringDateBDDTransformer());
    }
}

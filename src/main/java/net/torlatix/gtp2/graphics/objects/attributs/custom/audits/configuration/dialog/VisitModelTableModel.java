/*
 * Table model for VisitModelObjectWrapper rows with a single column, "Objet type", resolved
 * through the property path ObjectType.Name. The column list is static and shared by every
 * instance.
 */
package net.torlatix.gtp2.graphics.objects.attributs.custom.audits.configuration.dialog;

import java.util.ArrayList;
import java.util.List;

import net.torlatix.shared.graphics.table.fields.AbstractFieldResolver;
import net.torlatix.shared.graphics.table.fields.DynamicFieldResolver;
import net.torlatix.shared.graphics.table.fields.FieldResolver;
import net.torlatix.shared.graphics.table.models.AbstractObjectGenericTableModel;

public class VisitModelTableModel extends AbstractObjectGenericTableModel<VisitModelObjectWrapper> {

    private static final long serialVersionUID = 3488365371381216744L;

    public VisitModelTableModel() {
        // The static block has already run when the class loaded, so fields already holds the
        // objetType column here.
        super(fields);
    }

    /*
        Ordre des colonnes
     */
    private static List<AbstractFieldResolver> fields = new ArrayList<AbstractFieldResolver>();

    protected static AbstractFieldResolver objetType = new DynamicFieldResolver(new FieldResolver(VisitModelObjectWrapper.class, "ObjectType.Name", "Objet type", 1));

    static {
        fields.add(objetType);
    }
}

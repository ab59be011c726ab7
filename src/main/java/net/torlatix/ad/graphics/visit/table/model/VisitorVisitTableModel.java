/*
 * Describes the columns of a visit table with VisitWrapper rows. It has the same status, campaign,
 * place and two date columns as the general visit model, but the last column shows the visit type
 * instead of the visitor. The list is built once in the static initializer, with date transformers
 * attached to both date resolvers, and every constructor passes that shared list to the generic
 * superclass. Column order follows insertion order: status, campaign, place, planned date, actual
 * date, type.
 */
package net.torlatix.ad.graphics.visit.table.model;

import java.util.ArrayList;
import java.util.List;

import net.torlatix.ad.graphics.campain.table.model.VisitWrapper;
import net.torlatix.shared.constants.A3DFixedConstants;
import net.torlatix.shared.graphics.table.fields.AbstractFieldResolver;
import net.torlatix.shared.graphics.table.fields.ColumnFieldResolver;
import net.torlatix.shared.graphics.table.fields.DynamicFieldResolver;
import net.torlatix.shared.graphics.table.fields.FieldResolver;
import net.torlatix.shared.graphics.table.models.AbstractObjectGenericTableModel;
import net.torlatix.shared.graphics.table.transformers.A3DStringDateBDDTransformer;

public class VisitorVisitTableModel extends AbstractObjectGenericTableModel<VisitWrapper>
{

    private static final long serialVersionUID = -5017057920384707152L;
    /**
     * Shared by all instances and filled only once, in the static block below.
     */
    private static List<AbstractFieldResolver> fields;

    protected static AbstractFieldResolver campainResolver = new DynamicFieldResolver(new FieldResolver(VisitWrapper.class, "Campain.Name", "Campagne", 1));
    protected static AbstractFieldResolver placeResolver = new DynamicFieldResolver(new FieldResolver(VisitWrapper.class, "Place", "Lieu", 1));
    private static AbstractFieldResolver datePrevue = new ColumnFieldResolver("Date pr\u00e9vue", A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "6", "Date pr\u00e9vue");
    private static AbstractFieldResolver dateReelle = new ColumnFieldResolver("Date r\u00e9elle", A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "524", "Date r\u00e9elle");
    /**
     * Takes the sixth position, in place of the visitor column of the general visit table.
     */
    private static AbstractFieldResolver visitType = new ColumnFieldResolver("Type", A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "518", "Type de visite");

    static
    {
        fields = new ArrayList<AbstractFieldResolver>();
        fields.add(new ColumnFieldResolver("Statut", A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "525", "Statut de la visite"));
        fields.add(campainResolver);
        fields.add(placeResolver);
        fields.add(datePrevue);
        fields.add(dateReelle);
        fields.add(visitType);
        
        // Set after insertion; the list refers to these same resolver objects, so the date columns
        // display through the transformer.
        datePrevue.setFormatter(new A3DStringDateBDDTransformer());
        dateReelle.setFormatter(new A3DStringDateBDDTransformer());
    }
    
    public VisitorVisitTableModel()
    {
        // The static block has already run, so the shared list is complete when it reaches the
        // superclass.
        super(fields);
    }

}

/*
 * Defines the columns of the EF perimeter table: the inherited label column, then "Tarif" bound to
 * the wrapper's CoverMp property, then "Point de livraison" bound to InstanceMp. The static block
 * builds the list once when the class loads. Every model instance passes that same list to the
 * parent constructor.
 */
package net.torlatix.cw.graphics.contractwarranty.contract.detail.perimeter.ef.table.model;

import java.util.ArrayList;
import java.util.List;

import net.torlatix.cw.graphics.contractwarranty.contract.detail.perimeter.common.table.model.ContractPerimeterModel;
import net.torlatix.cw.graphics.contractwarranty.contract.detail.perimeter.common.table.model.ContractPerimeterWrapper;
import net.torlatix.shared.graphics.table.fields.AbstractFieldResolver;
import net.torlatix.shared.graphics.table.fields.DynamicFieldResolver;
import net.torlatix.shared.graphics.table.fields.FieldResolver;

public class EFContractPerimeterModel
    extends ContractPerimeterModel
{
    private static final long serialVersionUID = 8571812241412475594L;
    /**
     * Each column wraps a FieldResolver on ContractPerimeterWrapper in a DynamicFieldResolver; the
     * string names the wrapper property and the second string is the header shown.
     */
    protected static AbstractFieldResolver ins =
        new DynamicFieldResolver(new FieldResolver(ContractPerimeterWrapper.class, "InstanceMp", "Point de livraison",
                                                   1));
    protected static AbstractFieldResolver tarif =
        new DynamicFieldResolver(new FieldResolver(ContractPerimeterWrapper.class, "CoverMp", "Tarif",
                                                   1));
    protected static List<AbstractFieldResolver> fields;

    static
    {
        // Column order follows insertion order here, not declaration order, so Tarif comes before
        // the delivery point.
        fields = new ArrayList<AbstractFieldResolver>();
        fields.add(libelle);
        fields.add(tarif);
        fields.add(ins);
    }

    public EFContractPerimeterModel()
    {
        // The list is static and shared, so any change to it affects every instance of this model.
        super(fields);
    }
}

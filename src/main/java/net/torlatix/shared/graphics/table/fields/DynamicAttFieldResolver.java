/*
 * Wraps another field resolver like its parent and adds an attribute type, resolved lazily by id
 * in the current workspace, that selects a number formatter for numeric types. The parent's
 * getValue calls getFormatter, so values cached or computed there are formatted through this
 * override.
 */
package net.torlatix.shared.graphics.table.fields;

import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.datautils.GTPDataTransformer;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.graphics.table.bean.Transformer;
import net.torlatix.shared.graphics.table.transformers.A3DNumberTransformer;

public class DynamicAttFieldResolver extends DynamicFieldResolver {

    protected IGTPAttributeType attType;
    protected String attTypeId;

    public DynamicAttFieldResolver(FieldResolver fieldResolver, String attId) {
        super(fieldResolver);
        this.attTypeId = attId;
    }

    public DynamicAttFieldResolver(FieldResolver fieldResolver, String tooltipName, String attId) {
        super(fieldResolver, tooltipName);
        this.attTypeId = attId;
    }

    @Override
    public Transformer getFormatter() {
        // A numeric type's formatter is built once and kept. Any other or unresolved type leaves
        // the field null, so the parent's getValue skips formatting and this check runs again next
        // time.
        if (formatter == null) {
            int nbDecimal;
            IGTPAttributeType attType = getAttributeType();
            if (attType != null) {
                // Numeric attribute types (5 and 10) get a number formatter
                if (attType.getTypeAsInt() == 5 || attType.getTypeAsInt() == 10) {
                    try {
                        // For example, scale "3" gives three decimals; a null constraint or an
                        // unparseable scale ends in the catch and gives zero.
                        nbDecimal = Integer.parseInt(attType.getConstraint().getScale());
                    } catch (Exception e) {
                        nbDecimal = 0;
                    }
                    formatter = new A3DNumberTransformer(GTPDataTransformer.isAttributeTypeDisplayThousandsSeparator(attType), nbDecimal);
                } else {
                    return super.getFormatter();
                }
            } else {
                return super.getFormatter();
            }
        }
        return formatter;
    }

    @Override
    public Object getValue(Object t) {
        Object res = super.getValue(t);

        return res;
    }

    public IGTPAttributeType getAttributeType() {
        if (attType == null) {
            // A null result is not remembered, so a missing type is looked up again on each call.
            attType = A3DStringUtils.stringNotNullOrEmpty(attTypeId) ? GTPDataFactory.getGTPDataFactory().getDataManager().getA3DAttributeType(DeskTopFrame.getCurrentWorkspace().getId(), attTypeId) : null;
        }
        return attType;
    }
}

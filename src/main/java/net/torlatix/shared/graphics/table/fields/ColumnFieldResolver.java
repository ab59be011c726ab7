/*
 * Resolves one attribute column of a table from object wrappers, either by a category and
 * attribute-type id pair or through a configured custom column. getValue fetches the raw value
 * under the wrapper's adviser, caches it per object GUID and formats it on every read.
 * manageObjectUpdate evicts that entry and makes the wrapper reload its columns. The attribute
 * type is looked up lazily in the current workspace and, when it is numeric, yields a number
 * formatter that is built once and kept.
 */
package net.torlatix.shared.graphics.table.fields;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.torlatix.bdc.datautils.A3DKnowledgeUserDataFactory;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.datautils.GTPDataTransformer;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.alerts.wrapper.interfaces.IObjectWrapper;
import net.torlatix.shared.configuration.tables.components.columns.CustomAttributeTableColumn;
import net.torlatix.shared.graphics.table.bean.Transformer;
import net.torlatix.shared.graphics.table.transformers.A3DNumberTransformer;

public class ColumnFieldResolver extends AbstractFieldResolver {

    protected String tooltipName;
    protected String columnName;
    protected String attTypeCategoryId;
    protected String attTypeId;
    protected IGTPAttributeType attType;
    protected CustomAttributeTableColumn customTableColumn;
    /**
     * Raw, unformatted column values keyed by the wrapped object's GUID; emptied whole by
     * clearAllCache and per object by manageObjectUpdate.
     */
    protected Map<String, Object> miObjectWrapperMap = new HashMap<String, Object>();

    public ColumnFieldResolver(String columnName, String attTypeCategoryId, String attTypeId) {
        this.columnName = columnName;
        this.tooltipName = columnName;
        this.attTypeCategoryId = attTypeCategoryId;
        this.attTypeId = attTypeId;
    }

    public ColumnFieldResolver(CustomAttributeTableColumn column) {
        this.columnName = column.getAlias();
        // The alias names the column and the label becomes the tooltip. The attribute type is
        // taken directly, so getAttributeType makes no workspace lookup for resolvers built this
        // way.
        this.tooltipName = column.getLabel();
        this.attType = column.getAttributeType();
        this.attTypeCategoryId = column.getAttributeTypeCategory().getA3DId();
        this.attTypeId = column.getAttributeType().getA3DId();
        this.customTableColumn = column;
    }

    public ColumnFieldResolver(String columnName, String attTypeCategoryId, String attTypeId, String tooltipName) {
        this.columnName = columnName;
        this.tooltipName = tooltipName;
        this.attTypeCategoryId = attTypeCategoryId;
        this.attTypeId = attTypeId;
    }

    @Override
    public Transformer getFormatter() {
        // A built formatter is stored and reused. For non-numeric or unresolved types, super
        // returns the field, which is still null, so null comes back and this resolution repeats
        // on the next call.
        if (formatter == null) {
            int nbDecimal;
            IGTPAttributeType attType = getAttributeType();
            if (attType != null) {
                // Numeric attribute types (5 and 10) get a number formatter
                if (attType.getTypeAsInt() == 5 || attType.getTypeAsInt() == 10) {
                    try {
                        // A scale of "2" gives two decimals; a missing constraint or a non-numeric
                        // scale throws and falls back to zero decimals.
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
        Object res = null;
        UUID uuid = null;
        if (t instanceof IObjectWrapper) {
            IObjectWrapper ow = (IObjectWrapper) t;
            if (((IObjectWrapper) t).getGMAOObject() != null) {
                // On a cache miss the current adviser is switched to the wrapper's adviser for the
                // lookup, and the previous one is restored afterwards with the returned UUID.
                if (!miObjectWrapperMap.containsKey(((IObjectWrapper) t).getObject().getGuid())) {
                    uuid = A3DKnowledgeUserDataFactory.getAdviserCenter().setCurrentAdviser(ow.getBdcAdviser());
                    res = getColumn(ow);
                    miObjectWrapperMap.put(ow.getObject().getGuid(), res);
                    A3DKnowledgeUserDataFactory.getAdviserCenter().restoreAdviser(uuid);
                } else {
                    res = miObjectWrapperMap.get(((IObjectWrapper) t).getObject().getGuid());
                }
                // Only values reached through a wrapper with a GMAO object are formatted; the
                // branch below returns the raw column value.
                if (getFormatter() != null) {
                    res = getFormatter().format(res);
                }
            } else {
                res = getColumn(ow);
            }
        }
        return res;
    }

    protected Object getColumn(IObjectWrapper ow) {
        // A custom column, when present, takes precedence over the id pair.
        return customTableColumn == null ? ow.getColumnFromA3DId(attTypeCategoryId, attTypeId) : ow.getColumn(customTableColumn);
    }

    @Override
    public String getName() {
        return columnName;
    }

    @Override
    public String getTooltipName() {
        return tooltipName;
    }

    @Override
    public void clearAllCache() {
        miObjectWrapperMap.clear();
    }

    @Override
    public void manageObjectUpdate(Object obj) {

        // The argument must be an IObjectWrapper, or the cast throws ClassCastException.
        IObjectWrapper wrapper = (IObjectWrapper) obj;
        if (wrapper.containsObject()) {
            if (miObjectWrapperMap.containsKey(wrapper.getObject().getGuid())) {
                miObjectWrapperMap.remove(wrapper.getObject().getGuid());
            }
            ((IObjectWrapper) obj).reloadColumns();
        }
    }

    @Override
    public void setValue(Object t, Object value) {
    }

    public IGTPAttributeType getAttributeType() {
        if (attType == null) {
            // Null or empty ids give no type. The result is only kept when it is non-null, so a
            // failed lookup is retried on the next call.
            attType = A3DStringUtils.stringNotNullOrEmpty(attTypeId) ? GTPDataFactory.getGTPDataFactory().getDataManager().getA3DAttributeType(DeskTopFrame.getCurrentWorkspace().getId(), attTypeId) : null;
        }
        return attType;
    }
}

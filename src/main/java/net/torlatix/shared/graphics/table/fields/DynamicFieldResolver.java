/*
 * Wraps a FieldResolver and adds a per-object value cache, a separate tooltip name and formatting.
 * For wrappers holding a GMAO object, getValue returns the cached raw value when caching is on.
 * Otherwise it computes the value under the wrapper's adviser and stores it. Every result, cached
 * or not, then goes through getFormatter. Updates and setValue evict the object's entry.
 */
package net.torlatix.shared.graphics.table.fields;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.torlatix.bdc.datautils.A3DKnowledgeUserDataFactory;
import net.torlatix.shared.alerts.wrapper.interfaces.IObjectWrapper;

public class DynamicFieldResolver extends AbstractFieldResolver {

    protected FieldResolver fieldResolver;
    protected String tooltipName;
    protected Map<String, Object> miObjectWrapperMap;

    public DynamicFieldResolver(FieldResolver fieldResolver) {
        this.fieldResolver = fieldResolver;
        // The delegate must be non-null here, since its name becomes the default tooltip.
        this.tooltipName = this.fieldResolver.getName();
        miObjectWrapperMap = new HashMap<String, Object>();
    }

    public DynamicFieldResolver(FieldResolver fieldResolver, String tooltipName) {
        this.fieldResolver = fieldResolver;
        this.tooltipName = tooltipName;
        miObjectWrapperMap = new HashMap<String, Object>();
    }

    /**
     * @return the fieldResolver
     */
    public FieldResolver getFieldResolver() {
        return fieldResolver;
    }

    /**
     * @param fieldResolver the fieldResolver to set
     */
    public void setFieldResolver(FieldResolver fieldResolver) {
        this.fieldResolver = fieldResolver;
    }

    @Override
    public Object getValue(Object t) {
        Object res;
        if (t instanceof IObjectWrapper && ((IObjectWrapper) t).getGMAOObject() != null) {
            // With caching off the delegate is queried every time, but the fresh value is still
            // written to the map.
            if (cacheEnabled && miObjectWrapperMap.containsKey(((IObjectWrapper) t).getObject().getGuid())) {
                res = miObjectWrapperMap.get(((IObjectWrapper) t).getObject().getGuid());
            } else {
                IObjectWrapper wrapper = (IObjectWrapper) t;
                UUID uuid = A3DKnowledgeUserDataFactory.getAdviserCenter().setCurrentAdviser(wrapper.getBdcAdviser());
                res = fieldResolver.getValue(t);
                miObjectWrapperMap.put(wrapper.getObject().getGuid(), res);
                A3DKnowledgeUserDataFactory.getAdviserCenter().restoreAdviser(uuid);
            }
        } else {
            res = fieldResolver.getValue(t);
        }
        // The map holds unformatted values, so formatting is applied again on every read, cache
        // hits included.
        if (getFormatter() != null) {
            res = getFormatter().format(res);
        }
        return res;
    }

    @Override
    public String getName() {
        return fieldResolver.getName();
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
        IObjectWrapper wrapper = (IObjectWrapper) obj;
        if (wrapper.containsObject() && miObjectWrapperMap.containsKey(wrapper.getObject().getGuid())) {
            miObjectWrapperMap.remove(wrapper.getObject().getGuid());
        }
    }

    @Override
    public void setValue(Object t, Object value) {
        fieldResolver.setValue(t, value);
        // The cast requires an IObjectWrapper. The entry is dropped after the delegate writes, so
        // the next getValue recomputes the value.
        if (((IObjectWrapper) t).getObject() != null) {
            miObjectWrapperMap.remove(((IObjectWrapper) t).getObject().getGuid());
        }
    }
}

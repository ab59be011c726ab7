/*
 * Base for table column resolvers that read a displayed value from a row item and can write one
 * back. It holds an optional value formatter, a cache switch that defaults to on, a lazily created
 * observer list, and an object-update adapter whose onUpdateObject callback routes to the
 * subclass's manageObjectUpdate, where the shown subclasses drop cached values.
 */
package net.torlatix.shared.graphics.table.fields;

import java.util.ArrayList;
import java.util.List;

import net.torlatix.gtp2.adapters.observers.GTPObjectObserverAdapter;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.shared.graphics.table.bean.Transformer;
import net.torlatix.shared.graphics.table.interfaces.IA3DFieldResolverObserver;

public abstract class AbstractFieldResolver {
    protected List<IA3DFieldResolverObserver> lstObservers;
    protected GTPObjectObserverAdapter adapter = null;
    protected Transformer formatter;
    protected boolean cacheEnabled;

    /**
     * @param formatter the formatter to set, must not be null
     */
    public void setFormatter(Transformer formatter) {
        // Null is rejected here, yet the field starts null until a subclass or caller sets it, so
        // getFormatter may return null.
        if (formatter == null) {
            throw new IllegalArgumentException("Formatter can't be null!");
        }
        this.formatter = formatter;
    }

    /**
     * @return the formatter
     */
    public Transformer getFormatter() {
        return formatter;
    }

    public AbstractFieldResolver() {
        // initEvents is overridable and runs from this constructor before any subclass field
        // initializers and before cacheEnabled becomes true, so an override must not depend on
        // them.
        initEvents();
        cacheEnabled = true;
    }

    protected void initEvents() {
        adapter = new GTPObjectObserverAdapter() {
            public void onUpdateObject(IGTPObject obj) {
                manageObjectUpdate(obj);
            }

        };
    }

    public void setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
    }

    public boolean isCacheEnabled() {
        return cacheEnabled;
    }

    public abstract String getName();

    public abstract String getTooltipName();

    public abstract void clearAllCache();

    public abstract Object getValue(Object item);

    public abstract void manageObjectUpdate(Object obj);

    public abstract void setValue(Object t, Object value);

    /**
     * Null and already-registered observers are ignored; the list is created on first use.
     */
    public void addObserver(IA3DFieldResolverObserver obs) {
        if (obs != null) {
            if (lstObservers == null) {
                lstObservers = new ArrayList<IA3DFieldResolverObserver>();
            }
            if (!lstObservers.contains(obs)) {
                lstObservers.add(obs);
            }
        }
    }

    public void removeObserver(IA3DFieldResolverObserver obs) {
        if (lstObservers != null && lstObservers.contains(obs)) {
            lstObservers.remove(obs);
        }
    }

}

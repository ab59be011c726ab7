/* Stand-in for JIDE's commercial component (JIDE Grids), not served: a small Swing replacement written from this project's callers. */
package com.jidesoft.grid;

import java.util.HashMap;
import java.util.Map;

import javax.swing.table.TableCellRenderer;

/** Registry of cell renderers by cell class and editor context. */
public class CellRendererManager {
    private static final Map<Class<?>, Map<EditorContext, TableCellRenderer>> _renderers = new HashMap<Class<?>, Map<EditorContext, TableCellRenderer>>();

    public static void registerRenderer(Class<?> clazz, TableCellRenderer renderer, EditorContext context) {
        if (context == null) {
            context = EditorContext.DEFAULT_CONTEXT;
        }
        synchronized (_renderers) {
            Map<EditorContext, TableCellRenderer> map = _renderers.get(clazz);
            if (map == null) {
                map = new HashMap<EditorContext, TableCellRenderer>();
                _renderers.put(clazz, map);
            }
            map.put(context, renderer);
        }
    }

    public static void registerRenderer(Class<?> clazz, TableCellRenderer renderer) {
        registerRenderer(clazz, renderer, EditorContext.DEFAULT_CONTEXT);
    }

    public static void unregisterRenderer(Class<?> clazz, EditorContext context) {
        synchronized (_renderers) {
            Map<EditorContext, TableCellRenderer> map = _renderers.get(clazz);
            if (map != null) {
                map.remove(context == null ? EditorContext.DEFAULT_CONTEXT : context);
            }
        }
    }

    public static void unregisterRenderer(Class<?> clazz) {
        unregisterRenderer(clazz, EditorContext.DEFAULT_CONTEXT);
    }

    public static TableCellRenderer getRenderer(Class<?> clazz, EditorContext context) {
        if (context == null) {
            context = EditorContext.DEFAULT_CONTEXT;
        }
        synchronized (_renderers) {
            for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
                Map<EditorContext, TableCellRenderer> map = _renderers.get(c);
                if (map != null && map.get(context) != null) {
                    return map.get(context);
                }
            }
        }
        return context != EditorContext.DEFAULT_CONTEXT ? getRenderer(clazz, EditorContext.DEFAULT_CONTEXT) : null;
    }

    public static TableCellRenderer getRenderer(Class<?> clazz) {
        return getRenderer(clazz, EditorContext.DEFAULT_CONTEXT);
    }

    /** Forgets every registered renderer (tables then use their own defaults). */
    public static void initDefaultRenderer() {
        synchronized (_renderers) {
            // In this stub the call only empties the registry, so every later lookup finds no
            // renderer; JIDE's initDefaultRenderer instead registers its default renderers for
            // common cell types.
            _renderers.clear();
        }
    }
}

/* Stand-in for JIDE's commercial component (JIDE Grids), not served: a small Swing replacement written from this project's callers. */
package com.jidesoft.grid;

import java.util.HashMap;
import java.util.Map;

import javax.swing.CellEditor;

/** Registry of cell editor factories by cell class and editor context. */
public class CellEditorManager {
    private static final Map<Class<?>, Map<EditorContext, CellEditorFactory>> _factories = new HashMap<Class<?>, Map<EditorContext, CellEditorFactory>>();

    public static void registerEditor(Class<?> clazz, CellEditorFactory factory, EditorContext context) {
        if (context == null) {
            context = EditorContext.DEFAULT_CONTEXT;
        }
        synchronized (_factories) {
            Map<EditorContext, CellEditorFactory> map = _factories.get(clazz);
            if (map == null) {
                map = new HashMap<EditorContext, CellEditorFactory>();
                _factories.put(clazz, map);
            }
            map.put(context, factory);
        }
    }

    public static void registerEditor(Class<?> clazz, CellEditorFactory factory) {
        registerEditor(clazz, factory, EditorContext.DEFAULT_CONTEXT);
    }

    public static void unregisterEditor(Class<?> clazz, EditorContext context) {
        synchronized (_factories) {
            Map<EditorContext, CellEditorFactory> map = _factories.get(clazz);
            if (map != null) {
                map.remove(context == null ? EditorContext.DEFAULT_CONTEXT : context);
            }
        }
    }

    public static void unregisterEditor(Class<?> clazz) {
        unregisterEditor(clazz, EditorContext.DEFAULT_CONTEXT);
    }

    public static CellEditorFactory getEditorFactory(Class<?> clazz, EditorContext context) {
        if (context == null) {
            context = EditorContext.DEFAULT_CONTEXT;
        }
        synchronized (_factories) {
            for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
                Map<EditorContext, CellEditorFactory> map = _factories.get(c);
                if (map != null && map.get(context) != null) {
                    return map.get(context);
                }
            }
            if (clazz != null) {
                for (Class<?> i : clazz.getInterfaces()) {
                    Map<EditorContext, CellEditorFactory> map = _factories.get(i);
                    if (map != null && map.get(context) != null) {
                        return map.get(context);
                    }
                }
            }
        }
        return null;
    }

    /** A new editor from the registered factory, or null when none is registered. */
    public static CellEditor getEditor(Class<?> clazz, EditorContext context) {
        CellEditorFactory f = getEditorFactory(clazz, context);
        if (f == null && context != null && context != EditorContext.DEFAULT_CONTEXT) {
            f = getEditorFactory(clazz, EditorContext.DEFAULT_CONTEXT);
        }
        return f == null ? null : f.create();
    }

    public static CellEditor getEditor(Class<?> clazz) {
        return getEditor(clazz, EditorContext.DEFAULT_CONTEXT);
    }

    /** Forgets every registered editor (tables then use their own defaults). */
    public static void initDefaultEditor() {
        // In this stub the call only empties the registry, so every later lookup finds no editor;
        // JIDE's initDefaultEditor instead registers its default editors for common cell types.
        synchronized (_factories) {
            _factories.clear();
        }
    }
}

/*
 * Integer codes that name editor events: a type or object added, an object type or object
 * selected, or an object changed.
 */
package net.torlatix.ifc.editor.event;

public interface PEventConstants {

    public static final int PE_TYPE_ADDED = 0;
    public static final int PE_OBJECT_ADDED = 1;
    public static final int PE_OBJECT_TYPE_SELECTED = 2;
    public static final int PE_OBJECT_SELECTED = 3;
    public static final int PE_OBJECT_CHANGED = 4;

}

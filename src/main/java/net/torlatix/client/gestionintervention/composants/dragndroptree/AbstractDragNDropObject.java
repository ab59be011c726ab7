package net.torlatix.client.gestionintervention.composants.dragndroptree;

/**
 * Base of the objects that a DragNDropNode carries in a drag and drop tree.
 */
public abstract class AbstractDragNDropObject {
}

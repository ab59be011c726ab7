/*
 * Callback contract for source events: a selection or a check of source ids under one object type,
 * and clearing the selection.
 */
package net.torlatix.mn.graphics.configuration.hierarchicaltable.interfaces;

import java.util.Collection;

import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;

public interface IMappingSourceEvent {
   public void fireSourceSelected(IGTPObjectType selectedObjectType, Collection<String> selectedSourceIds);
   public void fireSourceChecked(IGTPObjectType selectedObjectType, Collection<String> selectedSourceIds);
   public void fireSourcesSelectionCleared();
}

/*
 * Callback contract for reporting that a map file container was checked.
 */
package net.torlatix.mn.graphics.configuration.hierarchicaltable.interfaces;

import net.torlatix.mn.graphics.configuration.hierarchicaltable.objects.filecontainer.DocumentMapFileContainer;

public interface IMappingMapEvent {
   public void fireMapChecked(DocumentMapFileContainer dataWrapper);
}

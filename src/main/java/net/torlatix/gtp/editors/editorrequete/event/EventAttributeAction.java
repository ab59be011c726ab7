/*
 * Callback that hands a single Attribute to a listener for handling.
 */
package net.torlatix.gtp.editors.editorrequete.event;

import net.torlatix.gtp.editors.editorrequete.dataType.Attribute;

public interface EventAttributeAction {
    void onActionOnAttribute(Attribute attribute);
}

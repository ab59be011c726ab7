/*
 * Callback for a left click on a result table, carrying the token and value.
 */
package net.torlatix.gtp.editors.editorrequete.event;

import java.awt.event.MouseEvent;

public interface EventResultTableClick {
    void onLeftClick(MouseEvent e, String token, String selectedValue);
}

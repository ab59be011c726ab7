/*
 * Notified with the selected ObjectWrapper list on selection, and with no data on deselection.
 */
package net.torlatix.mi.graphics.shared.interfaces;

import java.util.List;

import net.torlatix.mi.graphics.shared.ObjectWrapper;

public interface ICheckboxMainPanelObserver {

    void onObjectSelection(List<ObjectWrapper> selectedObjectLst);

    void onObjectDeselection();
}

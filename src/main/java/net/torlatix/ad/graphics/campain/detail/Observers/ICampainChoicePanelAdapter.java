/*
 * Empty subclass of IA3DObjectPropertiesMainPanelAdapter that adds no members and changes none of
 * its behaviour.
 */
package net.torlatix.ad.graphics.campain.detail.Observers;

import net.torlatix.gtp2.graphics.objects.interfaces.adapter.IA3DObjectPropertiesMainPanelAdapter;

public class ICampainChoicePanelAdapter extends IA3DObjectPropertiesMainPanelAdapter {

}

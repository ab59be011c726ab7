/*
 * Callback for creating a new état group from its name.
 */
package net.torlatix.gtp.editors.editoretatv2.event;

public interface EventNewEtatGroup
{

	public void onNewGroup(String name);

}

/*
 * Callback for renaming a group, given its id and new name.
 */
package net.torlatix.gtp.editors.editoretatv2.event;

public interface EventChangeGroupName
{

	public void changeName(
		int id,
		String name);

}

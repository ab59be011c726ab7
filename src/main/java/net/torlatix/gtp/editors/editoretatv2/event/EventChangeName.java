/*
 * Callback for changing an état's title and comment, keyed by its id.
 */
package net.torlatix.gtp.editors.editoretatv2.event;

public interface EventChangeName
{

	public void changeTitle(
		Integer idEtat,
		String name,
		String comment);

}

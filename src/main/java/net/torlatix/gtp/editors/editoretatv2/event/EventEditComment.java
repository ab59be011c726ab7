/*
 * Callback for editing an état's comment, given its id, name and comment.
 */
package net.torlatix.gtp.editors.editoretatv2.event;

public interface EventEditComment
{

	public void changeComment(
		Integer id,
		String name,
		String comment);

}

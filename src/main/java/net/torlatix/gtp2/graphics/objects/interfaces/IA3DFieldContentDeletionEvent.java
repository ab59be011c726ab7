package net.torlatix.gtp2.graphics.objects.interfaces;

/**
 * Interface to support deletion event on a field.
 * 
 */
public interface IA3DFieldContentDeletionEvent {
	/**
	 * Deletion of field's value should be done here.
	 * 
	 * @param initialRowNum
	 *            row number of the value to delete
	 * @return delete operation has been done
	 */
	public boolean fireContentFieldDeletionEvent(int initialRowNum);
}

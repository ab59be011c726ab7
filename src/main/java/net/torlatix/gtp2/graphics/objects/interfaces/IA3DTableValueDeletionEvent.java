package net.torlatix.gtp2.graphics.objects.interfaces;

/**
 * Interface to support deletion event on a table.
 * 
 */
public interface IA3DTableValueDeletionEvent {
	/**
	 * Deletion of rows (values) should be done here.
	 * 
	 * @return delete operation has been done
	 */
	public boolean fireRowDelectionEvent(int rowNum);
}

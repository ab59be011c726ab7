package net.torlatix.shared.graphics.table.models;

/**
 * The component that shows the pages of a PageDataLoader.
 */
public interface CommonComponentPagination {

	/** Number of objects that a page shows. */
	public int getMaxPageSize();

	/** Number of objects that the current page shows. */
	public int getCurrentRecordSize();

	/** The selected rows. */
	public int[] getSelectedIndices();

	/** true when the component was resized, so that the page size is to be computed again. */
	public boolean isManagedComponentResized();
}

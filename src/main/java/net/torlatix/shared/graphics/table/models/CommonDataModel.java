package net.torlatix.shared.graphics.table.models;

import java.util.List;

import net.torlatix.shared.graphics.table.fields.AbstractFieldResolver;

/**
 * A model that shows one page of objects at a time, filled by a PageDataLoader.
 */
public interface CommonDataModel<T> {

	/** Shows the objects of the page. */
	public void setData(List<T> data);

	/** Shows nothing. */
	public void clean();

	/** The columns shown. */
	public List<AbstractFieldResolver> getFields();
}

/*
 * Declares a test that accepts or rejects one object of type T.
 */
package net.torlatix.shared.graphics.table.collections.filter;

public interface Filter<T> {
	public boolean accept(T obj);
}

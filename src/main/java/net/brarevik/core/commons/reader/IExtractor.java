package net.brarevik.core.commons.reader;

import java.util.List;

/**
 * Interface used for the extraction.
 *
 * @param <T>
 *            the generic type
 */
public interface IExtractor<T> {

	/**
	 * Extract.
	 *
	 * @return the list of objects to import from the imported stream
	 */
	public List<T> extract();
}

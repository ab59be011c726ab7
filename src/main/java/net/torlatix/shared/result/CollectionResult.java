package net.torlatix.shared.result;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

/**
 * The result of a search: a collection of values, or the error codes that kept it from being
 * computed.
 */
public class CollectionResult<T> implements Serializable {

	private static final long serialVersionUID = 2287414367806346367L;

	private Collection<T> result;

	/**
	 * Never null. getErrors() hands out this list itself, so changes made to it affect inError().
	 */
	private final Collection<Integer> errors = new ArrayList<Integer>();

	public Collection<T> getResult() {
		return result;
	}

	public void setResult(Collection<T> result) {
		this.result = result;
	}

	/** true when the result holds at least one value. */
	public boolean hasResult() {
		return result != null && !result.isEmpty();
	}

	public void addErrors(int... codes) {
		for (int code : codes) {
			errors.add(code);
		}
	}

	public Collection<Integer> getErrors() {
		return errors;
	}

	public boolean inError() {
		return !errors.isEmpty();
	}

	/** Drops the values of the result. */
	protected void destroyResult() {
		if (result != null) {
			// This empties the collection given to setResult, so a caller still holding it sees it
			// empty.
			result.clear();
		}
		result = null;
	}
}

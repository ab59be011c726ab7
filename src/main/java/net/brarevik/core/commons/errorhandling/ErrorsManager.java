package net.brarevik.core.commons.errorhandling;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Collects the errors met by the jobs; each thread has its own list, kept in the errors map under
 * its id and shared by all the error managers.
 */
public class ErrorsManager {

	/**
	 * Static, so all manager subclasses share it; entries are never removed, and clearErrors only
	 * empties a thread's list.
	 */
	protected static final Map<Long, List<Error>> errors = new HashMap<Long, List<Error>>();

	private static ErrorsManager instance;

	public static synchronized ErrorsManager getInstance() {
		if (instance == null) {
			instance = new ErrorsManager();
		}
		// Runs on every call, so a thread fetching the manager always has a list ready.
		initError(Thread.currentThread().getId());
		return instance;
	}

	/**
	 * Prepares the error list of a thread; an existing list is kept.
	 */
	protected static void initError(long threadId) {
		synchronized (errors) {
			if (!errors.containsKey(threadId)) {
				errors.put(threadId, new ArrayList<Error>());
			}
		}
	}

	/**
	 * @return the errors of the calling thread
	 */
	public List<Error> getErrors() {
		// Prepared first so the lookup never gives null for a thread that never went through
		// getInstance.
		initError(Thread.currentThread().getId());
		synchronized (errors) {
			return errors.get(Thread.currentThread().getId());
		}
	}

	public void addError(Error error) {
		getErrors().add(error);
	}

	public void addErrors(Collection<? extends Error> errorsToAdd) {
		if (errorsToAdd != null) {
			getErrors().addAll(errorsToAdd);
		}
	}

	public void clearErrors() {
		getErrors().clear();
	}
}

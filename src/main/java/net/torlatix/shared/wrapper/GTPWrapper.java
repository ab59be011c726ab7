/*
 * Base for object and relation wrappers that keeps a set of observers, created on the first
 * addObserver; subclasses notify them in clean, and addObserver ignores null and repeated
 * observers.
 */
package net.torlatix.shared.wrapper;

import java.util.Collection;
import java.util.HashSet;

import net.torlatix.shared.wrapper.interfaces.IGTPWrapperObserver;

public abstract class GTPWrapper {
	
	protected Collection<IGTPWrapperObserver> lstObserver;
	
	public abstract void clean();
	
	@Override
	protected void finalize() throws Throwable {
		
		if (lstObserver != null) {
			lstObserver.clear();
		}
		lstObserver = null;
		
		super.finalize();
	}
	
	public void addObserver(IGTPWrapperObserver obs) {
		if (obs != null) {
			if (lstObserver == null) {
				lstObserver = new HashSet<IGTPWrapperObserver>();
			}
			
			if (!lstObserver.contains(obs)) {
				lstObserver.add(obs);
			}
		}
	}
}

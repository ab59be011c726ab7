/*
 * SwingWorker base whose public updateProgress forwards chunks to the protected publish.
 */
package net.torlatix.utils;

import javax.swing.SwingWorker;

public abstract class A3DNomadeSwingWorker<T, V> extends SwingWorker<T, V> {
	
	public void updateProgress(V... chunks){
		publish(chunks);
	}
	
}

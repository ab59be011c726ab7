/*
 * Contract for behaviors advanced by periodic updates that receive an elapsed time.
 */
package net.torlatix.viewer3d.engine.behavior;

public interface IBehavior {
	public void processUpdate(long elapsedTime);
}

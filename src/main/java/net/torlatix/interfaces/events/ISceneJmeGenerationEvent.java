/*
 * Callback fired when geometry for a jME scene has been generated.
 */
package net.torlatix.interfaces.events;

public interface ISceneJmeGenerationEvent {

	void fireGeometryGenerated();
}

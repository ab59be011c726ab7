package net.torlatix.jme_engine.jmeparsers.objects;

import java.util.UUID;

import net.torlatix.enginecore.interfaces.objects.IEngineObject;
import net.torlatix.interfaces.data.jme.IEngineIFCDataParser;

/**
 * Translation of one source node (layer, entity, IFC node) into an engine object: the parsers
 * register it, then launch its representation workers and release its UUID reference.
 */
public class GraphSceneNodeTranslation {

	private IEngineObject engineObject;
	private UUID engineUuid;
	private boolean filledMeshCreation;
	private IEngineIFCDataParser generationEvent;

	/**
	 * Runs the representation workers of the engine object (filled meshes when asked) and returns
	 * its UUID, or null when there is no engine object.
	 */
	public UUID launchEngineWorkers() {
		// Launching runs no checks on engineUuid, so after destroyUUIDReference the workers still
		// start but null comes back.
		if (this.engineObject == null) {
			return null;
		}
		this.engineObject.launchRepresentationsWorkers(this.filledMeshCreation);
		return this.engineUuid;
	}

	public void destroyUUIDReference() {
		this.engineUuid = null;
	}

	public UUID getEngineUuid() {
		return this.engineUuid;
	}

	public IEngineObject getEngineObject() {
		return this.engineObject;
	}

	public void setEngineObject(IEngineObject engineObject) {
		this.engineObject = engineObject;
		// The UUID is read once, when the object is set; a null object clears both fields, while
		// destroyUUIDReference clears only the UUID and keeps the object.
		this.engineUuid = engineObject == null ? null : engineObject.getUUID();
	}

	public void setFilledMeshCreation(boolean filledMeshCreation) {
		this.filledMeshCreation = filledMeshCreation;
	}

	public void setGenerationEvent(IEngineIFCDataParser generationEvent) {
		this.generationEvent = generationEvent;
	}
}

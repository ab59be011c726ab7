/*
 * Defines a scene-graph builder that works through a jME data parser. It is initiated with a data
 * source name, builds from a dynamic display connector and reports through an engine generation
 * event. It also tracks activation per engine object, layers, scale, and its active, deleted and
 * setup flags.
 */
package net.torlatix.interfaces.scene;

import java.util.Collection;
import java.util.Map;
import java.util.UUID;

import net.torlatix.interfaces.communication.IEngineGenerationEvent;
import net.torlatix.interfaces.data.jme.IEngineJmeDataParser;
import net.torlatix.jme_engine.jmeparsers.bridge.A3DDynamicDisplayConnector;
import net.torlatix.jme_engine.jmeui.objects.A3DLayersUuidContainer;
import net.torlatix.shared.constants.A3DConstants;

public interface ISceneGraphCreator {

	IEngineJmeDataParser getDataParser();
	boolean initiateCreator(String dataSource);
	String getDataSourceName();
	boolean buildSceneGraphFromFile(A3DDynamicDisplayConnector dynamicConnector);

	void setEngineGenerationEvent(IEngineGenerationEvent<Object> engineGenerationEvent);
	IEngineGenerationEvent<Object> getEngineGenerationEvent();

	/**
	 * Deactivation is recorded per engine object UUID. The two bulk calls switch every known
	 * object at once, and isDrawNodeActivated queries one UUID.
	 */
	void deactivateAllKnownEngineObjects();
	void activateAllKnownEngineObjects();
	void addDeactivatedEngineObject(UUID engineObjectUuid);
	void removeDeactivatedEngineObject(UUID engineObjectUuid);
	boolean isDrawNodeActivated(UUID engineObjectId);

	/**
	 * Maps each known engine object UUID to a string.
	 */
	Map<UUID, String> getKnownEngineUuids();

	boolean hasLayerSetupAvaible();
	Collection<A3DLayersUuidContainer> getLayersDetected();

	boolean isPerspectiveCameraDefaultMode();

	/**
	 * Scale is set as an engine unit but read back as a float through getScale.
	 */
	void setScale(A3DConstants.EngineUnits scale);

	void setChartScale(float chartScale);
	float getScale();
	float getChartScale();

	void setActive(boolean active);
	boolean isActive();
	void setBeingDeleted(boolean beingDeleted);
	boolean isBeingDeleted();

	/**
	 * Sets the state of every layer at once; areAllLayersActive reports whether all of them are
	 * active.
	 */
	void setAllLayersState(boolean active);
	boolean areAllLayersActive();

	boolean hasBeenSetup();
	void setHasBeenSetup(boolean hasBeenSetup);

}

/*
 * Adds 3D text handling to the jME graph creator. Text nodes built from lists of text data are
 * added under a father UUID, then toggled, removed or reset. A per-father map of text UUIDs, a
 * text controller and a current elevation complete the contract.
 */
package net.torlatix.interfaces.scene;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.torlatix.interfaces.communication.IText3DController;
import net.torlatix.jme_engine.jmeui.objects.A3DEngineTextData;
import net.torlatix.shared.constants.A3DConstants;

public interface ISceneJmeTextCreator extends ISceneJmeGraphCreator {

	void addTextNode(UUID fatherEngUuid,UUID bufferTextUuid, List<A3DEngineTextData> textsData);

	void removeTextNode(UUID engineObjectUuidToDelete);
	void removeTextNode(UUID parentEngineObjectUuidToDelete, UUID engineObjectUuidToDelete);
	void removeSonsTextNode(Collection<UUID> engineObjectUuidToDeleteSons);

	void toggleTextNode(UUID currentEngineObjectUuid, boolean isActivated);
	void toggleTextNode(UUID fatherEngObj, UUID sonEngObj, boolean isActivated);

	void resetTextScnGraph();

	boolean areTextShown();

	/**
	 * Rescales only the texts under the given father UUIDs in the given engine unit, unlike the
	 * inherited setScale that takes just a unit.
	 */
	void setScale(Collection<UUID> knowFathersUuid, A3DConstants.EngineUnits unit);

	Map<UUID, Collection<UUID>> getPerFatherText();

	void setTextController(IText3DController nCtrller);
	void removeTextController(IText3DController nCtrller);
	boolean isTextControllerSetup();
	IText3DController getTextCntrllEvent();

	void setCurrentElevation(float elevation);
	float getCurrentElevation();
}

/*
 * Adds pictogram handling to the jME graph creator. Picto nodes are added, toggled and removed by
 * father and picto UUID. Transform matrices are saved, and position saving is then finalized or
 * cancelled. A per-father map of picto UUIDs, a node modification event and a pictogram controller
 * complete the contract.
 */
package net.torlatix.interfaces.scene;

import com.jme.math.Vector3f;

import java.util.Collection;
import java.util.Map;
import java.util.UUID;

import net.torlatix.interfaces.communication.IEngineNodeModificationEvent;
import net.torlatix.interfaces.communication.IPictogramController;
import net.torlatix.shared.constants.A3DConstants;

public interface ISceneJmePictoCreator extends ISceneJmeGraphCreator {

	/**
	 * Each picto is identified by its own UUID and attached under a father engine object UUID.
	 * getPerFatherPicto exposes the same father-to-pictos grouping.
	 */
	void addPictoNode(UUID fatherEngObj, UUID nPictoEngObjUuid);

	void removePictoNode(UUID engineObjectUuidToDelete);
	void removePictoNode(UUID parentEngineObjectUuidToDelete, UUID engineObjectUuidToDelete);
	/**
	 * Removes pictos given as a collection of son UUIDs.
	 */
	void removeSonsPictoNode(Collection<UUID> engineObjectUuidToDeleteSons);

	void togglePictoNode(UUID currentEngineObjectUuid, boolean isActivated);
	void togglePictoNode(UUID fatherEngObj, UUID sonEngObj, boolean isActivated);

	/**
	 * Saves matrices for a map from controllers to the controllers to modify, for one controller,
	 * or for one picto UUID with an initial vector.
	 */
	void savePictoTransformMatrix(Map<ISceneNodeController,Collection<ISceneNodeController>> spatialControllersToModify);
	void savePictoTransformMatrix(ISceneNodeController nodeController);
	void savePictoTransformMatrix(UUID pictoUuid, Vector3f initialVector);

	void resetPictoScnGraph();

	void setScale(Collection<UUID> knowFathersUuid, A3DConstants.EngineUnits unit);

	/**
	 * Position saving is two-step: finalize it for a picto and its new fathers, or cancel it for a
	 * picto.
	 */
	void finalizePositionSaving(UUID pictoUuid, Collection<UUID> fltFathers);
	void cancelPositionSaving(UUID pictoUuid);

	Map<UUID, Collection<UUID>> getPerFatherPicto();

	void setEngineNodeModificationEvent(IEngineNodeModificationEvent engineNodeModificationEvent);
	void setPictogramController(IPictogramController pictoControllerEvent);
	void removePictogramController(IPictogramController pictoControllerEvent);
	boolean isPictogramControllerSetup();
	IPictogramController getPictoCntrllEvent();

}

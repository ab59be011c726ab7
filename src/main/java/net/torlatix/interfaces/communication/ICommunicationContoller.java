package net.torlatix.interfaces.communication;

import com.jme.renderer.ColorRGBA;

import java.awt.Color;
import java.awt.Image;
import java.io.File;
import java.nio.ByteBuffer;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.torlatix.enginecore.interfaces.objects.represtype.IEngineRepresentationType;
import net.torlatix.ifc.client.MemoryModel;
import net.torlatix.interfaces.scene.ISceneGraphCreator;
import net.torlatix.interfaces.scene.ISceneJmeGraphCreator;
import net.torlatix.jme_engine.jmecontroller.communication.A3DJMEDataCommunicationCenter;
import net.torlatix.jme_engine.jmecontroller.scenepicking.objects.A3DSceneRenderedColors;
import net.torlatix.jme_engine.jmeparsers.bridge.A3DDynamicDisplayConnector;
import net.torlatix.jme_engine.jmeui.objects.A3DEngineTextData;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginecolorpanel.A3DEngineColorDialog;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginelogpanel.A3DEngineLogPanel;

import org.w3c.dom.Document;

public interface ICommunicationContoller {

	/**
	 * Request sent to the engine to load a file. If the load is done well then
	 * the returned boolean will be true.
	 * 
	 * @param ifcSource
	 * @param generationEvent
	 * @return
	 */
	boolean loadFile(File ifcSource, IEngineGenerationEvent<Object> generationEvent);

	/**
	 * Request sent to the engine to load several files.
	 * 
	 * @param source
	 * @param generationEvent
	 * @return
	 */
	boolean loadFiles(Collection<File> source, IEngineGenerationEvent<Object> generationEvent);

	/**
	 * Request sent to the engine to load a 3D scene from an existing memory
	 * model. If the load is done well then the returned boolean will be true.
	 * 
	 * @param modelSource
	 * @param generationEvent
	 * @return
	 */
	boolean loadIfcMemoryModel(MemoryModel modelSource, IEngineGenerationEvent<Object> generationEvent);

	/**
	 * Call the engine to load a new Scene graph from a dynamic display
	 * connector to make it appear in the rendering
	 * 
	 * @param modelSource
	 * @param generationEvent
	 * @return
	 */
	boolean loadOdaMemoryModel(A3DDynamicDisplayConnector modelSource, IEngineGenerationEvent<Object> generationEvent);

	/**
	 * Request sent by the client to remove a specific scene from the
	 * renderer.
	 * 
	 * @param sceneName
	 * @param generationEvent
	 * @return
	 */
	boolean unLoadSceneGraph(String sceneName, IEngineGenerationEvent<Object> generationEvent);

	/**
	 * Pictogram calls take a modification event so the caller can be told when objects move or
	 * pictograms switch.
	 */
	boolean prepareRenderingPictogram(IEngineNodeModificationEvent modificationEvent);

	boolean activatePictoState();

	/**
	 * Scope and pictogram UUIDs identify which scene and which pictogram are rendered;
	 * creationState marks a newly created pictogram, whose initial transform is then saved.
	 */
	boolean renderPictogram(IEngineNodeModificationEvent modificationEvent, UUID scopeUUID, UUID pictoUUID, boolean creationState);

	boolean switchPictogrameState(IEngineNodeModificationEvent modificationEvent, UUID scopeUUID, Collection<UUID> pictoUUID, boolean enable);

	boolean unlinkPictogramFromRendering(Collection<UUID> uuids);

	boolean activateTextState();

	/**
	 * Texts are attached to an addressed node on behalf of a source UUID, one entry per text data
	 * item.
	 */
	boolean renderText(UUID source, UUID addressedNode, List<A3DEngineTextData> contents, boolean creationState);

	boolean switchTextState(UUID scopeUUID, Collection<UUID> texts, boolean enabled);

	boolean unlinkTextFromRendering(Collection<UUID> uuids);

	/**
	 * Finalize and cancel form the two ends of a position saving step for one moved object.
	 */
	void finalizePositionSaving(UUID objectUuid, Collection<UUID> closestUuids);

	void cancelPositionSaving(UUID uuid);

	// -> Order send by the user -----------------------------------------------
	boolean activate2DRepresentation(IEngineRepresentationType rType);

	boolean activate3DRepresentation(IEngineRepresentationType rType);

	boolean activateNavigation();

	boolean activateSelection();

	boolean activateLocationShifting();

	boolean activateRotation();

	boolean activatePan();

	boolean launchCameraCenteredMode();

	boolean launchCameraOnPlanMode();

	boolean launchCameraObjectCenteredMode();

	boolean launchCameraLeftSideView();

	boolean launchCameraRightSideView();

	boolean launchCameraTopBottomSideView();

	boolean launchCameraNorthSideView();

	boolean launchCameraSouthSideView();

	boolean launchCameraZoomIn();

	boolean launchCameraZoomOut();

	/**
	 * The speed factor is passed as an int with no range enforced at this level.
	 */
	boolean launchCameraSpeedFactor(int speedFactor);

	boolean launchColorPaletteConfigurator();

	boolean launchOdaPlanConfigurator();

	boolean launchPrintModule();

	boolean launchPrintScreenSavedOutput();

	boolean launchA3DPaint();

	boolean launchGeoReferencing();

	boolean launchChooseBackgroundColor();

	boolean launchChooseElementColor();
	
	/**
	 * Print screen output is offered both as a raw buffer and as an AWT image.
	 */
	ByteBuffer launchPrintScreenBufferCreation();

	Image launchPrintScreenImageCreation();

	boolean launchSceneHandyController();

	// create or select a scene in the controller
	boolean selectCurrentDataSource(ISceneJmeGraphCreator graphCreator);

	/**
	 * Every register call has a matching unRegister; callers should pair them so observers are not
	 * kept after their owner is gone.
	 */
	void registerSelectionObserver(IEngineSelectionEvent selectionEvent);

	void unRegisterSelectionObserver(IEngineSelectionEvent selectionEvent);

	void registerExternalComponentDataLoadObserver(IEngineExtraDataObserver observer);

	void unRegisterExternalComponentDataLoadObserver(IEngineExtraDataObserver observer);

	void registerExternalComponentSelectionObserver(IEngineSelectionEvent selectionEvent);

	void unRegisterExternalComponentSelectionObserver(IEngineSelectionEvent selectionEvent);

	void registerExternalPictogramController(IPictogramController PictoController);

	void unRegisterExternalPictogramController(IPictogramController PictoController);

	void registerExternalTextController(IText3DController ITextController);

	void unRegisterExternalTextController(IText3DController ITextController);

	void registerExternalQueryController(IEngineQueryEvent queryEvent);

	void unRegisterExternalQueryController(IEngineQueryEvent queryEvent);

	/**
	 * Parameters controller registration has no unregister counterpart in this interface.
	 */
	void registerExternalEngineParametersController(IEngineParametersEvent parametersEvent);

	/**
	 * Single and collection overloads exist so callers can notify one object or a batch in one
	 * call.
	 */
	void callExternalEngineSelectionEvent(UUID uuidToMatch, boolean clearSelection);

	void callExternalEngineSelectionEvent(Collection<UUID> uuidToMatch, boolean clearSelection);

	void callExternalEngineClearSelectionEvent();

	boolean cleanSelection();

	boolean selectionEngineObjectFromUUID(UUID uuidToMatch, boolean clearCurrentSelection, A3DSceneRenderedColors.RenderedColorMode colorMode);

	boolean selectionEngineObjectFromUUID(Collection<UUID> uuidToMatch, boolean clearCurrentSelection, A3DSceneRenderedColors.RenderedColorMode colorMode);

	/**
	 * Custom clear selection takes a color so the cleared objects can be repainted with it instead
	 * of a preset mode.
	 */
	boolean clearCustomSelectionEngineObjectFromUUID(UUID uuidToMatch, boolean clearCurrentSelection, ColorRGBA customColor);

	boolean clearCustomSelectionEngineObjectFromUUID(Collection<UUID> uuidToMatch, boolean clearCurrentSelection, ColorRGBA customColor);

	boolean switchProjectionMode();

	boolean switchTagMode();

	boolean switchTerrainMode();

	boolean switchAutoGridOption();

	A3DJMEDataCommunicationCenter.PlanGridOption getCurrentGridMode();

	A3DEngineLogPanel getCurrentLogPanel();

	float getDefaultElevation();

	Color getDefaultBackgroundColor();

	void setCurrentLogPanel(A3DEngineLogPanel logPanel);

	void launchCameraRotateSpeedFactor(int speedFactor);

	void callExternalEngineExtraDataLoad();

	boolean hasExternalAutomaticColorPalette();

	Document getFirstAutomaticPaletteXml();

	A3DEngineColorDialog createColorDialog();

	void reLoadColorDialog();

	/**
	 * Each scene graph maps to the UUIDs whose colors should be recomputed from the palette.
	 */
	void renderColorPaletteConfiguration(Map<ISceneJmeGraphCreator, Collection<UUID>> palettes);

	void renderStylesConfiguration(ISceneJmeGraphCreator curGraph, boolean massiveColoration);

	void clearStyleColoration(Collection<ISceneJmeGraphCreator> graphs);

	void clearTextStyle(Collection<ISceneJmeGraphCreator> graphs);

	void cleanColorDialog(ISceneGraphCreator curGraph);
	
	void resetColorationSetup();

	void launchHelp();

}

/*
 * Declares the callbacks for the JME interface toolbar, one per action. The actions cover the
 * selection, move, rotation and pan modes, the camera modes, colour palette handling, scene node
 * editing, files, printing and utility panels. A direct implementer must supply all of these
 * methods. A listener that extends the empty adapter only overrides the ones it needs. Any method
 * added here must also get an empty body in the adapter.
 */
package net.torlatix.jme_engine.jmeui.swingui.components.a3denginebuttonpanel.event;

/**
 * Liste des evenements de la toolbar de l'interface JME
 *
 *
 */
public interface A3DActionButtonsEvent {

    public void onActionOpenHelp();

    public void onSelectionMode();

    public void onMoveMode();

    public void onRotationMode();

    public void onPanMode();

    public void onFreeNaviguationMode();

    public void onCameraProjectionMode();

    public void onTerrainMode();

    public void onSceneControlerModule();

    public void onPrintModule();

    public void onPrintScreen();

    public void onGeoReferencing();

    public void onA3DPaint();

    public void onChooseBackgroundColor();

    public void onChooseElementColor();

    public void onActionSave();

    public void onGridScreen();

    public void onAddNode();

    public void onRemoveNode();

    public void onSelectNode();

    public void onReload();

    public void onOpenFiles();

    public void onAddColorEntity();

    public void onDeleteColorEntity();

    public void onGetSetupColors();

    public void onGetInitColors();

    public void onReinitPalette();

    public void onLaunchCameraCenteredMode();

    public void onLaunchCameraOnPlanMode();

    public void onLaunchCameraObjectCenteredMode();

    public void onAdditionalTools();

    public void onLogger();

    public void onFileBrowser();

    public void onClearScene();
}

/*
 * Gives each callback of the toolbar event interface an empty body, so a listener can subclass it
 * and override only the button events it handles. Any event that is not overridden is accepted and
 * does nothing. The class is abstract but declares no abstract method, so it is used through a
 * subclass, often an anonymous one. When a method is added to the interface, adding an empty body
 * here keeps every subclass compiling.
 */
package net.torlatix.jme_engine.jmeui.swingui.components.a3denginebuttonpanel.event;

/**
 * Implementation vide des evenements d'action des boutons
 *
 *
 */
public abstract class A3DActionButtonsAdapterEvent  implements A3DActionButtonsEvent{

    /**
     * Like every handler here, this body is empty, so an override does not need to call super
     * because there is nothing to run.
     */
    public void onActionOpenHelp() {

    }

    public void onCameraProjectionMode() {

    }

    public void onFreeNaviguationMode() {
        
    }

    public void onPrintModule() {

    }

    public void onPrintScreen() {

    }

    public void onA3DPaint() {

    }

    public void onChooseBackgroundColor() {

    }

    public void onChooseElementColor() {

    }

    public void onRotationMode() {

    }

    public void onPanMode() {

    }

    public void onMoveMode() {

    }

    public void onSelectionMode() {

    }

    public void onTerrainMode() {

    }

    public void onGridScreen() {

    }

    public void onGeoReferencing() {

    }

    public void onSceneControlerModule() {

    }

    public void onActionSave() {

    }

    public void onAddNode(){
        
    }

    public void onRemoveNode(){
        
    }

    public void onSelectNode(){
        
    }

    public void onReload(){
        
    }

    public void onOpenFiles() {

    }

    public void onAddColorEntity() {

    }

    public void onDeleteColorEntity(){
        
    }

    public void onGetSetupColors(){
        
    }

    public void onGetInitColors() {

    }

    public void onReinitPalette() {

    }

    public void onLaunchCameraCenteredMode() {

    }

    public void onLaunchCameraObjectCenteredMode() {

    }

    public void onLaunchCameraOnPlanMode() {

    }

    public void onAdditionalTools() {

    }

    public void onFileBrowser() {

    }

    public void onLogger() {

    }

    public void onClearScene() {

    }
}

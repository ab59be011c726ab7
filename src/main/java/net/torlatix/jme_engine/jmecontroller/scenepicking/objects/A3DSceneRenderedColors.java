package net.torlatix.jme_engine.jmecontroller.scenepicking.objects;

import com.jme.renderer.ColorRGBA;
import com.jme.scene.Spatial;
import com.jme.scene.state.MaterialState;
import com.jme.scene.state.RenderState;
import com.jme.system.DisplaySystem;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.UUID;

import net.torlatix.enginecore.utils.A3DEngineConstants;
import net.torlatix.interfaces.scene.ISceneJmeGraphCreator;

/**
 * Class Responsible for managing the colors rendering of the Scene.
 */
public class A3DSceneRenderedColors {

    /**
     * ColorRGBA specific to a given UUID
     */
    private Map<UUID, ColorRGBA> customEngineColors;

    /**
     * Topological scene Connection
     */
    protected ISceneJmeGraphCreator graphScene;

    /**
     * Relation between UUID and related {@link com.jme.scene.Spatial}s
     */
    private Map<UUID, Collection<Spatial>> geomEngineUuid;

    /**
     * Storege of initial material states of a given {@link com.jme.scene.Spatial}
     */
    private Map<Spatial, MaterialState> initialStates;

    /**
     * {@link com.jme.scene.state.MaterialState} specific to a given {@link com.jme.scene.Geometry} entity to colorize it.
     */
    private Map<Spatial, MaterialState> colorStates;

    /**
     * {@link com.jme.scene.state.MaterialState} specific to a given {@link com.jme.scene.Geometry} entity to highligth it as selected or touched.
     */
    private Map<Spatial, MaterialState> selectionStates;

    /**
     * Customization colors for palette spatial rendering
     */
    private Map<String, ColorRGBA> colorPalettes;

    /**
     * If true, all colorized spatials are presented with a pre-defined palette. Otherwise, no palette.
     */
    private boolean paletteActivated;

    /**
     * The constructs an A3DSceneRenderedColors
     *
     * @param graphScene The topological scene Connection
     */
    public A3DSceneRenderedColors(final ISceneJmeGraphCreator graphScene) {
        this.graphScene = graphScene;
    }

    /**
     * Methods to reset the original {@link com.jme.scene.state.RenderState} of a {@link com.jme.scene.Spatial} (if any)
     *
     * @param cSpatial a {@link com.jme.scene.Geometry} to reset
     */
    protected void resetOriginalState(final Spatial cSpatial) {
        // Only a material saved by setSelColorRenderState is restored; without one the spatial
        // falls back to having no material state at all.
        RenderState state = getInitialMaterialStates(cSpatial);
        if (state != null) {
            state.setEnabled(true);
            cSpatial.setRenderState(state);
        } else {
            cSpatial.clearRenderState(RenderState.StateType.Material);
        }
        // Dropping the saved entry means the next activation saves whatever material is current at
        // that time as the new original.
        getInitialStates().remove(cSpatial);
    }

    protected void resetOriginalRenderState(final Spatial cSpatial, final RenderedColorMode colorMode) {
        RenderState crMat = cSpatial.getRenderState(RenderState.StateType.Material);
        // Only acts when the current material is one of our color or selection states, so a
        // spatial already showing its own material is left alone.
        if (crMat != null && (getColorStates().containsValue(crMat) || getSelectionStates().containsValue(crMat))) {
            // The rendering state to active. Just restore Normal Material...
            RenderState customColorState = getColorStates().get(cSpatial);
            switch (colorMode) {
                case SELECTION:
                    // BEween Original Color and Selection one
                    if (customColorState != null) {
                        cSpatial.setRenderState(customColorState);
                        customColorState.setEnabled(true);
                    } else {
                        // There is no Customized Color. Put back the Original Material
                        resetOriginalState(cSpatial);
                    }

                    // Disactivate all state to prevent from rendering effect
                    if ((customColorState != null && !crMat.equals(customColorState)) || customColorState == null) {
                        crMat.setEnabled(false);
                    }
                    break;
                case COLORIZATION:
                    // Colorization mode always goes back to the saved original, even if a
                    // selection state was showing.
                    resetOriginalState(cSpatial);
                    // Disactivate all state to prevent from rendering effect
                    crMat.setEnabled(false);

                    break;
            }


            // Needed for the swapped state to take effect on the next frame.
            cSpatial.updateRenderState();
        }
    }

    /**
     * Method use to put in the colour or color related to the the selected object, or the custom color
     * associated to the {@link com.jme.scene.Geometry}, depending on the color mode.
     *
     * @param cSpatial  The spatial which have to be colored.
     * @param engineUuid the {@link java.util.UUID} of the spatial
     * @param colorMode selection or colorization
     */
    protected void setSelColorRenderState(final Spatial cSpatial, final UUID engineUuid, final RenderedColorMode colorMode) {
        // The current material is read before the swap, because it may be the original that has to
        // be saved.
        MaterialState state = (MaterialState) cSpatial.getRenderState(RenderState.StateType.Material);
        MaterialState colorState = getSelMaterial(cSpatial, engineUuid, colorMode);

        if (colorState != null) {
            /**
             * we have to checked if the given spatial is not color/selection Collection and is not already
             * embedded into a spatial collection.
             **/
            if (state == null || ((!getColorStates().containsValue(state)) && !getSelectionStates().containsValue(state))) {
                /**
                 * The check has to been performed only if the Rendering State does not belong to the existing collection
                 */
                MaterialState savedMaterial = getInitialMaterialStates(cSpatial);
                // The first saved original wins; later calls never overwrite it.
                if (savedMaterial == null) {
                    /**
                     * If a previous material was alreay saved, it is that one which have to be taken;
                     * otherwise, it is the current initial one...
                     **/
                    saveInitialMaterialState(cSpatial, state);
                }

                // Spatials are grouped by UUID here so the UUID-based deactivate and clear methods
                // can find them; a HashSet keeps repeated activations from adding duplicates.
                Collection<Spatial> lstSpatial = getGeomEngineUuid().get(engineUuid);
                if (lstSpatial == null) {
                    lstSpatial = new HashSet<Spatial>();
                    getGeomEngineUuid().put(engineUuid, lstSpatial);
                }

                lstSpatial.add(cSpatial);
            }
            if (state != null) {
                // The replaced state is disabled as well as swapped out, so a state shared with
                // other spatials stops rendering there too.
                state.setEnabled(false);
            }
            colorState.setEnabled(true);
            // When there is nothing to apply (selection with no spatial, colorization with no
            // custom color) the spatial is left untouched.
            cSpatial.setRenderState(colorState);
            // Put the render state on the object...
            cSpatial.updateRenderState();
        }
    }

    /**
     * Method that reset a given list of {@link com.jme.scene.Spatial} to their normal colouring
     * Herein ONLY the Geometry child are managed.
     *
     * @param lstUUID
     * @param colorMode
     */
    public void deactivateSpatialNormalMaterial(final Collection<UUID> lstUUID, final RenderedColorMode colorMode) {
        for (final UUID cUUID : lstUUID) {
            // UUIDs never activated have no entry and are skipped.
            Collection<Spatial> allSpatial = getGeomEngineUuid().get(cUUID);
            if (allSpatial != null) {
                for (final Spatial cSpatial : allSpatial) {
                    deactivateSpatialNormalMaterial(cSpatial, colorMode);
                }
            }
        }
    }

    /**
     * Method that reset all stored {@link com.jme.scene.Spatial} to their normal colouring
     * Herein ONLY the Geometry child are managed.
     *
     * @param colorMode
     */
    public void deactivateSpatialNormalMaterial(final RenderedColorMode colorMode) {
        // Iterates over a copy because resetOriginalRenderState removes entries from the
        // initial-state map during the loop.
        final Collection<Spatial> keys = new HashSet<Spatial>(getInitialStates().keySet());
        keys.addAll(getColorStates().keySet());
        keys.addAll(getSelectionStates().keySet());
        for (final Spatial cSpatial : keys) {
            // Spatials activated with no material of their own have no initial entry; they are
            // reached through their color or selection state.
            resetOriginalRenderState(cSpatial, colorMode);
        }
    }

    /**
     * Method that reset a given {@link com.jme.scene.Spatial} to its normal colouring
     *
     * @param cSpatial
     * @param colorMode
     */
    public void deactivateSpatialNormalMaterial(final Spatial cSpatial, final RenderedColorMode colorMode) {
        resetOriginalRenderState(cSpatial, colorMode);
    }

    /**
     * Method to put into gear the selection or colorization material of an object (SELECTION / COLORIZATION)
     *
     * @param cSpatial  {@link com.jme.scene.Spatial} to select
     * @param engineUuid The UUID of the {@link com.jme.scene.Spatial} to select
     */
    public void activateSpatialNormalMaterial(final Spatial cSpatial, final UUID engineUuid, final RenderedColorMode colorMode) {
        setSelColorRenderState(cSpatial, engineUuid, colorMode);
    }

    /**
     * Removes all colorization
     */
    public void clearCustomColorsMapping() {
        getCustomEngineColors().clear();
        // Spatials currently showing a color are put back to their saved original first; selection
        // states are kept.
        for (final Spatial cSpatial : new HashSet<Spatial>(getColorStates().keySet())) {
            resetDisplayedColorState(cSpatial);
        }
        getColorStates().clear();
    }

    private void resetDisplayedColorState(final Spatial cSpatial) {
        MaterialState colorState = getColorStates().get(cSpatial);
        if (colorState != null && cSpatial.getRenderState(RenderState.StateType.Material) == colorState) {
            resetOriginalRenderState(cSpatial, RenderedColorMode.COLORIZATION);
        }
    }

    /**
     * Removes all colorization related to a given entities
     *
     * @param engineUuids all UUID which have to be cleaned
     */
    public void clearCustomColorsMapping(final Collection<UUID> engineUuids) {
        for (final UUID cUuid : engineUuids) {
            getCustomEngineColors().remove(cUuid);
            // Here we remove all the customization references for ONLY one objects. The initial state remains the one from the last loaded objects
            Collection<Spatial> lstSpatial = getGeomEngineUuid().get(cUuid);
            if (lstSpatial != null) {
                for (final Spatial cSpat : lstSpatial) {
                    resetDisplayedColorState(cSpat);
                    getColorStates().remove(cSpat);
                }
            }
        }
    }

    /**
     * Method that disables all colour and selection {@link com.jme.scene.state.RenderState}s.
     * The string mapping of original and selection material states are also removed from the Collection wholders.
     *
     * @param reset if true, all internal collection container and references are removed
     */
    public void cleanSpatialReferences(final boolean reset) {
        // Disactivate each RenderState of Color / selection Collection
        for (final MaterialState cMat : getColorStates().values()) {
            // States are disabled before the maps are cleared, since spatials may still hold them
            // and would otherwise keep rendering the color.
            cMat.setEnabled(false);
        }

        for (final MaterialState cMat : getSelectionStates().values()) {
            cMat.setEnabled(false);
        }

        // Zipe out all collection references...
        getColorStates().clear();
        getSelectionStates().clear();
        getInitialStates().clear();
        getGeomEngineUuid().clear();

        // With reset, every map is nulled; the lazy getters recreate empty maps if the object is
        // used again, but graphScene stays null.
        if (reset) {
            graphScene = null;
            colorPalettes = null;
            colorStates = null;
            geomEngineUuid = null;
            initialStates = null;
            selectionStates = null;
            getCustomEngineColors().clear();
            customEngineColors = null;
        }
    }

    /**
     * Method that disables all colour and selection {@link com.jme.scene.state.RenderState}s.
     * The string mapping of original and selection material states are also removed from the Collection wholders.
     * FAlse by default for the reset parameter; The boolean value is just to have more flexible call...
     */
    public void cleanSpatialReferences() {
        cleanSpatialReferences(false);
    }

    /**
     * Method to clean all material place holder for a given object interactions states.
     * It removes all string mapping to the {@link com.jme.scene.state.MaterialState}s.
     *
     * @param oldNode the {@link com.jme.scene.Spatial} whose references have to be removed.
     */
    public void cleanSpatialReferences(final Spatial oldNode) {
        getColorStates().remove(oldNode);
        getSelectionStates().remove(oldNode);
        getInitialStates().remove(oldNode);

        // removes all referencement to the old node
        for (final Collection<Spatial> cColl : getGeomEngineUuid().values()) {
            // The spatial may be listed under several UUIDs, so every group is scanned.
            cColl.remove(oldNode);
        }
    }

    /**
     * Method to check if a map of Geometry give info about a given UUID of a model
     * It is used to check colorization. For selection, {@link #checkColorSetup(java.util.UUID)}  should be preferred...
     *
     * @param nSpatial        The spatial to check
     * @param engineUuid     UUID which has been colorized
     * @param color Colour which has to be inspected for the given spatial
     * @return true if the colorization state of the given spatial has the asked colour as ambient colour
     */
    public boolean checkColorSetup(final Spatial nSpatial, final UUID engineUuid, final ColorRGBA color) {
        MaterialState matState = getColorStates().get(nSpatial);
        if (matState == null) {

            return false;
        }
        // Compares the ambient color only; the diffuse color is set to the same value when
        // colorization is applied.
        return matState.getAmbient().equals(color);
    }

    /**
     * Method that checks if a custom colour is mapped to the given UUID
     *
     * @param engineUuid UUID to be checked
     * @return true if a custom colour is mapped
     */
    public boolean checkColorSetup(final UUID engineUuid) {
        return getCustomEngineColors().get(engineUuid) != null;
    }

    public Map<UUID, ColorRGBA> getCustomEngineColors() {
        if (customEngineColors == null) {
            // Lazily created synchronized maps make single calls thread safe; iteration over them
            // is not synchronized here.
            customEngineColors = Collections.synchronizedMap(new HashMap<UUID, ColorRGBA>());
        }
        return customEngineColors;
    }

    protected Map<UUID, Collection<Spatial>> getGeomEngineUuid() {
        if (geomEngineUuid == null) {
            geomEngineUuid = Collections.synchronizedMap(new HashMap<UUID, Collection<Spatial>>());
        }
        return geomEngineUuid;
    }

    private Map<Spatial, MaterialState> getColorStates() {
        if (colorStates == null) {
            colorStates = Collections.synchronizedMap(new HashMap<Spatial, MaterialState>());
        }
        return colorStates;
    }

    private Map<Spatial, MaterialState> getSelectionStates() {
        if (selectionStates == null) {
            selectionStates = Collections.synchronizedMap(new HashMap<Spatial, MaterialState>());
        }
        return selectionStates;
    }

    private Map<Spatial, MaterialState> getInitialStates() {
        if (initialStates == null) {
            initialStates = Collections.synchronizedMap(new HashMap<Spatial, MaterialState>());
        }
        return initialStates;
    }

    public Map<String, ColorRGBA> getColorPalettes() {
        if (colorPalettes == null) {
            // Unlike the other maps, this one is not synchronized.
            colorPalettes = new HashMap<String, ColorRGBA>();
        }
        return colorPalettes;
    }

    public boolean isPaletteActivated() {
        return paletteActivated;
    }

    public void setPaletteActivated(final boolean paletteActivated) {
        this.paletteActivated = paletteActivated;
    }

    protected MaterialState getSelMaterial(final Spatial cSpatial, final UUID engineUuid, final RenderedColorMode colorMode) {
        switch (colorMode) {
            case SELECTION:
                return getSelectionState(cSpatial);
            case COLORIZATION: {
                ColorRGBA specColor = getCustomEngineColors().get(engineUuid);
                MaterialState materialState = null;
                if (specColor != null) {

                    // The spatial's current material supplies shininess, face and color-material
                    // mode, so the coloring keeps the look of the existing material.
                    MaterialState setupState = (MaterialState) cSpatial.getRenderState(RenderState.StateType.Material);
                    materialState = getColorStates().get(cSpatial);
                    if (materialState == null) {
                        // One color state is reused per spatial; only its colors change when the
                        // UUID's color changes.
                        materialState = DisplaySystem.getDisplaySystem().getRenderer().createMaterialState();
                        getColorStates().put(cSpatial, materialState);
                    }
                    materialState.setAmbient(specColor);
                    materialState.setDiffuse(specColor);
                    if (setupState == null) {
                        // Without an existing material, defaults are used: shininess 100, both
                        // faces, and color material on ambient.
                        materialState.setShininess(A3DEngineConstants.HIGH_SHININESS);
                        materialState.setMaterialFace(MaterialState.MaterialFace.FrontAndBack);
                        materialState.setColorMaterial(MaterialState.ColorMaterial.Ambient);
                    } else {
                        materialState.setShininess(setupState.getShininess());
                        materialState.setMaterialFace(setupState.getMaterialFace());
                        materialState.setColorMaterial(setupState.getColorMaterial());
                    }
                }
                // Null when the UUID has no custom color, which makes setSelColorRenderState do
                // nothing.
                return materialState;
            }
            default:
                return null;
        }
    }

    private MaterialState getSelectionState(final Spatial cSpatial) {
        // Selection states are cached per spatial; the color is recomputed on every call because
        // the spatial's material may have changed.
        ColorRGBA selColor = null;
        MaterialState materialState = getSelectionStates().get(cSpatial);
        if (materialState == null) {
            MaterialState setupState = (MaterialState) cSpatial.getRenderState(RenderState.StateType.Material);
            materialState = DisplaySystem.getDisplaySystem().getRenderer().createMaterialState();
            if (setupState == null) {
                // Shared constant used as is, since nothing changes its alpha on this path.
                selColor = A3DEngineConstants.AMBIENT_FLUSHIA_COLOR;
            } else {
                // Cloned because the alpha is changed below and the shared constant must stay
                // unchanged.
                selColor = A3DEngineConstants.AMBIENT_FLUSHIA_COLOR.clone();
                // Fully transparent materials get a default alpha
                selColor.a = setupState.getAmbient().a == 0 ? 0.3f : setupState.getAmbient().a;
            }

            if (setupState == null) {
                materialState.setShininess(A3DEngineConstants.HIGH_SHININESS);
                materialState.setMaterialFace(MaterialState.MaterialFace.FrontAndBack);
                materialState.setColorMaterial(MaterialState.ColorMaterial.Ambient);
            } else {
                materialState.setShininess(setupState.getShininess());
                materialState.setMaterialFace(setupState.getMaterialFace());
                materialState.setColorMaterial(setupState.getColorMaterial());
            }
            getSelectionStates().put(cSpatial, materialState);
        } else {
            // On later calls the material read here may be the selection state itself once it is
            // applied, so its alpha is reused.
            MaterialState setupState = (MaterialState) cSpatial.getRenderState(RenderState.StateType.Material);
            if (setupState != null) {
                // Changes the alpha of the cached ambient color in place before it is set again
                // below.
                selColor = materialState.getAmbient();
                selColor.a = setupState.getAmbient().a == 0 ? 0.3f : setupState.getAmbient().a;
            }
        }
        if (selColor != null) {
            materialState.setAmbient(selColor);
            materialState.setDiffuse(selColor);
        }
        return materialState;
    }

    protected MaterialState getInitialMaterialStates(final Spatial cSpatial) {
        return getInitialStates().get(cSpatial);
    }

    protected void saveInitialMaterialState(final Spatial cSpatial, final MaterialState iniMat) {
        // Null spatials or materials are ignored, so the map never holds null keys or values.
        if (cSpatial != null && iniMat != null) {
            getInitialStates().put(cSpatial, iniMat);
        }
    }

    public static enum RenderedColorMode {
        SELECTION,
        COLORIZATION
    }

}

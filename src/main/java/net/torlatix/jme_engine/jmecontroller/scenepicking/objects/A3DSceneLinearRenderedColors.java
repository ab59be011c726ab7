package net.torlatix.jme_engine.jmecontroller.scenepicking.objects;

import com.jme.renderer.ColorRGBA;
import com.jme.scene.Geometry;
import com.jme.scene.Node;
import com.jme.scene.Spatial;
import com.jme.scene.TriMesh;
import com.jme.util.geom.BufferUtils;

import java.nio.FloatBuffer;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.UUID;

import net.torlatix.enginecore.utils.A3DEngineConstants;
import net.torlatix.interfaces.scene.ISceneJmeGraphCreator;
import net.torlatix.interfaces.scene.ISceneNodeController;

/**
 * Colour manager that recolours geometry by replacing its per-vertex colour buffer with a default
 * colour, keeping a copy of the original buffer so it can be restored.
 */
public class A3DSceneLinearRenderedColors extends A3DSceneRenderedColors {

    private Map<Spatial, FloatBuffer> initialBuffers;
    private Map<Spatial, ColorRGBA> customColorsSpatial;

    public A3DSceneLinearRenderedColors(ISceneJmeGraphCreator graphScene) {
        super(graphScene);
    }

    /**
     * Assumes the spatial is a Geometry; any other Spatial raises ClassCastException.
     */
    protected void resetOriginalBuffer(Spatial cSpatial) {
        Geometry spatGeom = (Geometry) cSpatial;
        // On réinitialise la couleur par défaut de la classe
        spatGeom.setDefaultColor(null);

        // On vérifie si un ensemble de couleurs n'ont pas été associé à ce node
        FloatBuffer oldBuffers = getInitialBuffers().get(cSpatial);
        if (oldBuffers != null) {
            // On restaure le buffer graphique de la texture d'origine
            spatGeom.setColorBuffer(oldBuffers);
        }

        // Entries are dropped even when no buffer had been saved, so the spatial is treated as
        // never recoloured afterwards.
        getInitialBuffers().remove(cSpatial);
        getCustomColorsSpatial().remove(cSpatial);
    }

    @Override
    protected void resetOriginalRenderState(Spatial cSpatial, RenderedColorMode colorMode) {
        // Only spatials whose state was saved by setSelColorRenderState are restored; others are
        // left alone.
        if (getInitialBuffers().containsKey(cSpatial)) {
            Geometry spatGeom = (Geometry) cSpatial;
            ColorRGBA cstColor = getCustomColorsSpatial().get(cSpatial);

            // On cherche l'UUID associé au spatial
            UUID foundUuid = null;
            // Linear scan over all UUIDs; the first collection containing the spatial wins.
            for (Map.Entry<UUID, Collection<Spatial>> cEntry : getGeomEngineUuid().entrySet()) {
                if (cEntry.getValue().contains(cSpatial)) {
                    foundUuid = cEntry.getKey();
                    break;
                }
            }

            switch (colorMode) {
                case SELECTION:
                    // Clearing a selection falls back to the custom colour if one exists, so
                    // colourisation survives deselection.
                    if (cstColor != null) {
                        spatGeom.setDefaultColor(cstColor);
                    } else {
                        resetOriginalBuffer(cSpatial);
                    }
                    if (foundUuid != null) {
                        // The filled area stays on with the custom colour, or is switched off when
                        // there is none.
                        toggleFilledAreaNodeActivity(foundUuid, cstColor, cstColor != null);
                    }
                    break;

                case COLORIZATION:
                    resetOriginalBuffer(cSpatial);
                    if (foundUuid != null) {
                        toggleFilledAreaNodeActivity(foundUuid, null, false);
                    }
                    break;
            }
            cSpatial.updateRenderState();
        }
    }

    /**
     * The filled area node is expected to be a Node whose first child is a TriMesh; its colour
     * changes only when activating with a non-null colour.
     */
    protected void toggleFilledAreaNodeActivity(UUID engineUuid, ColorRGBA color, boolean activated) {
        // On essaye de récupérer l'objet via son contexte interne d'objet 3D
        ISceneNodeController cNode = graphScene.findLoadedNodeController(engineUuid);
        if (cNode != null) {
            // On vérifie s'il y a une zone active de rendu indiquant au jeu que l'objet est en cours de sélection
            ISceneNodeController filledAreaNode = cNode.getFilledAreaNode();
            if (filledAreaNode != null) {
                if (activated && color != null) {
                    // On cherche la géométrie correspondante
                    TriMesh tmAreaMesh = (TriMesh) ((Node) filledAreaNode).getChild(0);
                    tmAreaMesh.setDefaultColor(color);
                }
                filledAreaNode.setActivated(activated);
            }
        }
    }

    @Override
    protected void setSelColorRenderState(Spatial cSpatial, UUID engineUuid, RenderedColorMode colorMode) {
        Geometry spatGeom = (Geometry) cSpatial;
        FloatBuffer colorBuffer = spatGeom.getColorBuffer();
        Collection<Spatial> lstSpatial = null;
        switch (colorMode) {
            case SELECTION:
                // On sauvegarde la configuration en cours si elle n'a pas été sauvegardé auparavant
                if (!getInitialBuffers().containsKey(cSpatial)) {
                    // A clone is stored because the live buffer is detached just below.
                    getInitialBuffers().put(cSpatial, colorBuffer != null ? BufferUtils.clone(colorBuffer) : null);
                }
                // Removing the colour buffer makes the geometry use its default colour uniformly.
                spatGeom.setColorBuffer(null);
                // Test de coloriage sans texture pour la séléction
                spatGeom.setDefaultColor(A3DEngineConstants.AMBIENT_FLUSHIA_COLOR);

                // Associe une mappage entre le spatial et son entité
                lstSpatial = getGeomEngineUuid().get(engineUuid);
                if (lstSpatial == null) {
                    lstSpatial = new HashSet<Spatial>();
                    getGeomEngineUuid().put(engineUuid, lstSpatial);
                }
                lstSpatial.add(cSpatial);
                // On met à jour la zone remplie associée si elle existe
                toggleFilledAreaNodeActivity(engineUuid, A3DEngineConstants.AMBIENT_FLUSHIA_COLOR, true);
                cSpatial.updateRenderState();
                break;

            case COLORIZATION:
                // No colour stored for this UUID means the spatial is left untouched.
                ColorRGBA color = getCustomEngineColors().get(engineUuid);

                // On vérifie si une couleur est bien associée à ce noeud; sinon on refuse d'effectuer un traitement
                if (color != null) {
                    // On sauvegarde la configuration en cours si elle n'a pas été sauvegardé auparavant
                    if (!getInitialBuffers().containsKey(cSpatial)) {
                        getInitialBuffers().put(cSpatial, colorBuffer != null ? BufferUtils.clone(colorBuffer) : null);
                    }
                    spatGeom.setColorBuffer(null);
                    spatGeom.setDefaultColor(color);

                    // On met également la couleur associée au noeud
                    getCustomColorsSpatial().put(cSpatial, color);

                    // Associe une mappage entre le spatial et son entité
                    lstSpatial = getGeomEngineUuid().get(engineUuid);
                    if (lstSpatial == null) {
                        lstSpatial = new HashSet<Spatial>();
                        getGeomEngineUuid().put(engineUuid, lstSpatial);
                    }
                    lstSpatial.add(cSpatial);
                    // On met à jour la zone remplie associée si elle existe
                    toggleFilledAreaNodeActivity(engineUuid, color, true);
                    cSpatial.updateRenderState();
                }
                break;
        }
    }

    @Override
    public void deactivateSpatialNormalMaterial(RenderedColorMode colorMode) {
        // On évite les accès concurrentiels de la liste
        Collection<Spatial> keys = new HashSet<Spatial>(getInitialBuffers().keySet());
        for (Spatial cSpatial : keys) {
            resetOriginalRenderState(cSpatial, colorMode);
        }
    }

    @Override
    public boolean checkColorSetup(Spatial nSpatial, UUID engineUuid, ColorRGBA color) {
        // Only compares per-spatial colours; the UUID argument is not used.
        ColorRGBA colorSetup = getCustomColorsSpatial().get(nSpatial);
        if (colorSetup == null) {
            return false;
        }
        return colorSetup.equals(color);
    }

    @Override
    public void clearCustomColorsMapping() {
        // The geometry/UUID mapping is kept; only the colours are forgotten.
        getCustomEngineColors().clear();
        getCustomColorsSpatial().clear();
    }

    @Override
    public void clearCustomColorsMapping(Collection<UUID> engineUuids) {
        // Restores no render state; it only removes colour mappings for these UUIDs and their
        // spatials.
        for (UUID cUuid : engineUuids) {
            getCustomEngineColors().remove(cUuid);
            // Récupère la liste des spatiaux associés à cet UUID et les supprime
            Collection<Spatial> lstSpatial = getGeomEngineUuid().get(cUuid);
            if (lstSpatial != null) {
                for (Spatial cSpat : lstSpatial) {
                    getCustomColorsSpatial().remove(cSpat);
                }
            }
        }
    }

    @Override
    public void cleanSpatialReferences(boolean reset) {
        super.cleanSpatialReferences(reset);
        getInitialBuffers().clear();
        getCustomColorsSpatial().clear();
        if (reset) {
            // After a reset the manager has no scene graph; the maps are rebuilt lazily, but
            // toggleFilledAreaNodeActivity would then fail on the null graph.
            graphScene = null;
            initialBuffers = null;
            customColorsSpatial = null;
        }
    }

    @Override
    public void cleanSpatialReferences(Spatial oldNode) {
        super.cleanSpatialReferences(oldNode);
        getInitialBuffers().remove(oldNode);
        getCustomColorsSpatial().remove(oldNode);
    }

    public FloatBuffer getInitialColorBuffer(Spatial cSpatial) {
        return getInitialBuffers().get(cSpatial);
    }

    private Map<Spatial, ColorRGBA> getCustomColorsSpatial() {
        if (customColorsSpatial == null) {
            // Synchronized maps guard single calls only; iteration still needs a copy or an
            // external lock.
            customColorsSpatial = Collections.synchronizedMap(new HashMap<Spatial, ColorRGBA>());
        }
        return customColorsSpatial;
    }

    private Map<Spatial, FloatBuffer> getInitialBuffers() {
        if (initialBuffers == null) {
            initialBuffers = Collections.synchronizedMap(new HashMap<Spatial, FloatBuffer>());
        }
        return initialBuffers;
    }
}

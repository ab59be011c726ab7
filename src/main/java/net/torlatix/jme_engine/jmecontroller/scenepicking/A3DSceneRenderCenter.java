package net.torlatix.jme_engine.jmecontroller.scenepicking;

import com.jme.renderer.ColorRGBA;
import com.jme.scene.Spatial;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

import net.torlatix.interfaces.scene.ISceneJmeGraphCreator;
import net.torlatix.interfaces.scene.ISceneJmePictoCreator;
import net.torlatix.jme_engine.jmecontroller.scenepicking.objects.A3DSceneRenderedColors;
import net.torlatix.jme_engine.jmeui.canvas.A3DStandardCanvasGame;

import org.apache.log4j.Logger;

/**
 * Process-wide singleton holding the selection mode and applying selection and custom colours to
 * the colour managers of loaded scene graphs.
 */
public class A3DSceneRenderCenter {

    public enum SelectionMode {

        // Sélection simples
        SINGLE,
        // Possibilité d'avoir une sélection multiple à la fois
        MULTIPLE;
    }
    private static final Logger logger = Logger.getLogger(A3DSceneRenderCenter.class.getName());
    private static A3DSceneRenderCenter instance;
    private SelectionMode currentMode = SelectionMode.SINGLE;

    /**
     * Se charge de l'affichage des éléments présents dans une zone sélectionnée
     */
    private A3DSceneRenderCenter() {
    }

    /**
     * Lazy creation without synchronisation; two threads calling this first at the same moment may
     * each build an instance.
     */
    public static A3DSceneRenderCenter getInstance() {
        if (instance == null) {
            instance = new A3DSceneRenderCenter();
        }
        return instance;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Cloning is refused so the singleton cannot be duplicated.
        logger.error("Tentative de contournement mémoire. Contactez l'administrateur");
        throw new CloneNotSupportedException();
    }

    /**
     * Supprime le custom color associé à une collection de noeud sur la géométrie spécifiée
     */
    public void clearRenderedCustomColor() {
        // Applies to every loaded game state; the picto state is not part of this list.
        for (ISceneJmeGraphCreator cGraph : A3DStandardCanvasGame.getInstance().getLoadedGameState()) {
            clearRenderedCustomColor(cGraph);
        }
    }

    /**
     * Supprime le custom color associé à une collection de noeud sur la géométrie spécifiée
     *
     * @param cGraph Scene graph courant
     */
    public void clearRenderedCustomColor(ISceneJmeGraphCreator cGraph) {
        // The active manager restores render states first, then the primary and auxiliary managers
        // drop their colour mappings; each may be null and is then skipped.
        A3DSceneRenderedColors colorsManager = cGraph.getActiveColorsManager();

        // On réinitialise le renderstate des nodes si on le peut
        if (colorsManager != null) {
            // Only COLORIZATION is undone here; selection highlighting stays.
            colorsManager.deactivateSpatialNormalMaterial(A3DSceneRenderedColors.RenderedColorMode.COLORIZATION);
        }

        // On peut supprimer tous les objet de la collection
        colorsManager = cGraph.getPrimaryColorsManager();
        if (colorsManager != null) {
            colorsManager.clearCustomColorsMapping();
        }
        colorsManager = cGraph.getAuxiliaryColorsManager();
        if (colorsManager != null) {
            colorsManager.clearCustomColorsMapping();
        }
    }

    /**
     * Supprime le custom color associé à une collection de noeud sur la géométrie spécifiée
     *
     * @param cGraph Scene graph courant
     * @param desiredUuids UUIDs à nettoyer
     */
    public void clearRenderedCustomColor(ISceneJmeGraphCreator cGraph, Collection<UUID> desiredUuids) {
        // Same order as the full clear but limited to the given UUIDs.
        A3DSceneRenderedColors colorsManager = cGraph.getActiveColorsManager();

        // On réinitialise le renderstate des nodes si on le peut
        if (colorsManager != null) {
            colorsManager.deactivateSpatialNormalMaterial(desiredUuids, A3DSceneRenderedColors.RenderedColorMode.COLORIZATION);
        }

        // On peut supprimer tous les objet de la collection
        colorsManager = cGraph.getPrimaryColorsManager();
        if (colorsManager != null) {
            colorsManager.clearCustomColorsMapping(desiredUuids);
        }
        colorsManager = cGraph.getAuxiliaryColorsManager();
        if (colorsManager != null) {
            colorsManager.clearCustomColorsMapping(desiredUuids);
        }
    }

    /**
     * Supprime tous les affichages de sélection d'objets sur la géométrie spécifiée
     */
    public void clearRenderedSelection() {
        for (ISceneJmeGraphCreator cGraph : A3DStandardCanvasGame.getInstance().getLoadedGameState()) {
            clearRenderedSelection(cGraph);
        }
    }

    /**
     * Supprime tous les affichages de sélection d'objets sur la géométrie spécifiée
     */
    public void clearRenderedSelection(ISceneJmeGraphCreator cGraph) {
        // Only SELECTION is undone; custom colourisation is left in place.
        A3DSceneRenderedColors colorsManager = cGraph.getActiveColorsManager();

        // On réinitialise le renderstate des nodes si on le peut
        if (colorsManager != null) {
            colorsManager.deactivateSpatialNormalMaterial(A3DSceneRenderedColors.RenderedColorMode.SELECTION);
        }
    }

    /**
     * Supprime la sélection d'un spatial spécifique
     *
     * @param nSpatial Node dont la sélection doit être supprimée
     */
    private void clearSpatialRenderedSelection(ISceneJmeGraphCreator cGraph, Spatial nSpatial) {
        A3DSceneRenderedColors colorsManager = cGraph.getActiveColorsManager();

        // On réinitialise le renderstate des nodes si on le peut
        if (colorsManager != null) {
            colorsManager.deactivateSpatialNormalMaterial(nSpatial, A3DSceneRenderedColors.RenderedColorMode.SELECTION);
        }
    }

    /**
     * Crée une demande de sélection d'un node
     *
     * @param nSpatial Spatial à sélectionner
     */
    public void createRenderSelection(ISceneJmeGraphCreator cGraph, Spatial nSpatial, UUID engineUuid) {
        // En fonction du type de sélection on réinitialise tous les noeuds ou on sélectionne uniquement un seul
        if (getCurrentMode().equals(SelectionMode.MULTIPLE)) {
            // In MULTIPLE mode only this spatial is reset before being selected again, so other
            // selections remain; SINGLE clears the whole graph first.
            clearSpatialRenderedSelection(cGraph, nSpatial);
        } else {
            clearRenderedSelection(cGraph);
        }

        A3DSceneRenderedColors colorsManager = cGraph.getActiveColorsManager();

        // On initialise le renderstate des nodes si on le peut
        if (colorsManager != null) {
            // With no active manager the call silently does nothing.
            colorsManager.activateSpatialNormalMaterial(nSpatial, engineUuid, A3DSceneRenderedColors.RenderedColorMode.SELECTION);
        }
    }

    /**
     * Crée une demande de sélection d'un node associé à une couleur spécifique
     *
     * @param nSpatial Spatial à sélectionner
     * @param engineUuid  UUID du noeud
     * @param customColor Couleur associée à ce noeud
     */
    public void createCustomColorRenderSelection(ISceneJmeGraphCreator cGraph, Spatial nSpatial, UUID engineUuid, ColorRGBA customColor) {
        // The colour is stored first, because COLORIZATION reads it from the engine colour map; if
        // the UUID is unknown to the graph nothing is stored and activation later finds no colour.
        addCustomColorAssociated(cGraph, engineUuid, customColor);

        // On sélectionne également les éléments associés
        A3DSceneRenderedColors colorsManager = cGraph.getActiveColorsManager();

        // On initialise le renderstate des nodes si on le peut
        if (colorsManager != null && !hasColorBeenSetup(colorsManager, nSpatial, engineUuid, customColor)) {
            colorsManager.activateSpatialNormalMaterial(nSpatial, engineUuid, A3DSceneRenderedColors.RenderedColorMode.COLORIZATION);
        }
    }

    /**
     * Vérifie, si une couleur est associée compte (à un UUID/un spatial)
     *
     * @param colorsManager Manager des couleurs en cours
     * @param nSpatial Spatial à vérifier
     * @param engineUuid UUID du spatial à vérifier
     * @param color Couleur associée au UUID et au spatial
     *
     * @return <code>true</code> si c'est le cas
     */
    public boolean hasColorBeenSetup(A3DSceneRenderedColors colorsManager, Spatial nSpatial, UUID engineUuid, ColorRGBA color) {
        return colorsManager.checkColorSetup(nSpatial, engineUuid, color);
    }

    /**
     * Détermine si une couleur est associée à un objet spécifique
     *
     * @param cGraph Représentation graphique de la scène
     * @param engineUuid Code unique dialogant entre l'objet 3d et le moteur
     *
     * @return <code>null</code> si la classe n'a pas été trouvée. Sinon la couleur associée la représente
     */
    public ColorRGBA getCustomColorAssociated(ISceneJmeGraphCreator cGraph, UUID engineUuid) {
        ColorRGBA res = null;
        A3DSceneRenderedColors pckColors = cGraph.getActiveColorsManager();
        if (pckColors != null) {
            res = pckColors.getCustomEngineColors().get(engineUuid);
        }
        return res;
    }

    /**
     * Crée une association entre un UUID et une couleur pour l'objet en cours identifié par un spatial
     *
     * @param cGraph Représentation graphique de la scène
     * @param engineUuid Code unique dialogant entre l'objet 3d et le moteur
     * @param color Couleur qui sera associée au spatial et à l'objet en cours représenté par l'UUID
     *
     * @return Le manager graphique de la classe en cours s'il l'associtation a eu lieu. <code>null</code> sinon
     */
    public A3DSceneRenderedColors addCustomColorAssociated(ISceneJmeGraphCreator cGraph, UUID engineUuid, ColorRGBA color) {
        // Only UUIDs known to this graph get a colour; otherwise null is returned and no manager
        // is touched.
        if (cGraph.getKnownEngineUuids().containsKey(engineUuid)) {
            // On configure la couleur personnalisée associée dans les différents component members du graphisme de scène
            A3DSceneRenderedColors customColors = cGraph.getPrimaryColorsManager();
            if (customColors != null) {
                customColors.getCustomEngineColors().put(engineUuid, color);
            }
            customColors = cGraph.getAuxiliaryColorsManager();
            if (customColors != null) {
                customColors.getCustomEngineColors().put(engineUuid, color);
            }
            // Returns the active manager, which may itself be null even though the colour was
            // stored.
            return cGraph.getActiveColorsManager();
        }

        return null;
    }

    /**
     * Crée une association entre un UUID et une couleur pour l'objet en cours identifié par un spatial
     *
     * /!\ On ne sait pas où va se trouver l'objet en cours
     *
     * @param engineUuid Code unique dialogant entre l'objet 3d et le moteur
     * @param color Couleur qui sera associée au spatial et à l'objet en cours représenté par l'UUID
     *
     * @return Le manager graphique de la classe en cours s'il l'associtation a eu lieu. <code>null</code> sinon
     */
    public A3DSceneRenderedColors addCustomColorAssociated(UUID engineUuid, ColorRGBA color) {
        // Copy so the picto state can be appended without changing the game's own list.
        List<ISceneJmeGraphCreator> listState = new ArrayList<ISceneJmeGraphCreator>();
        listState.addAll(A3DStandardCanvasGame.getInstance().getLoadedGameState());

        // Si possible, on ajoute l'autre scènegraph (picto)
        ISceneJmePictoCreator pictoState = A3DStandardCanvasGame.getInstance().getEnginePictoState();
        // contains check avoids handling the picto state twice when it is already among the loaded
        // states.
        if (pictoState != null && !listState.contains(pictoState)) {
            listState.add(pictoState);
        }
        for (ISceneJmeGraphCreator cGraph : listState) {
            // Stops at the first graph knowing the UUID; later graphs knowing the same UUID get no
            // colour.
            if (cGraph.getKnownEngineUuids().containsKey(engineUuid)) {
                // On configure la couleur personnalisée associée dans les différents component members du graphisme de scène
                A3DSceneRenderedColors customColors = cGraph.getPrimaryColorsManager();
                if (customColors != null) {
                    customColors.getCustomEngineColors().put(engineUuid, color);
                }
                customColors = cGraph.getAuxiliaryColorsManager();
                if (customColors != null) {
                    customColors.getCustomEngineColors().put(engineUuid, color);
                }
                return cGraph.getActiveColorsManager();
            }
        }

        return null;
    }

    /**
     * Supprime la couleur associée à un UUID et à un spatial
     *
     * @param engineUuid Code unique dialogant entre l'objet 3d et le moteur
     *
     * @return <code>null</code> si la classe n'a pas été trouvée. Sinon la couleur associée à la classe est renvoyée.
     */
    public ColorRGBA removeCustomColorAssociated(UUID engineUuid) {
        ColorRGBA res = null;
        for (ISceneJmeGraphCreator cGraph : A3DStandardCanvasGame.getInstance().getLoadedGameState()) {
            A3DSceneRenderedColors pckColors = cGraph.getPrimaryColorsManager();
            // The primary manager may be absent, like the auxiliary one.
            if (pckColors != null) {
                res = pckColors.getCustomEngineColors().remove(engineUuid);
            }
            pckColors = cGraph.getAuxiliaryColorsManager();
            if (pckColors != null) {
                pckColors.getCustomEngineColors().remove(engineUuid);
            }
            // Stops at the first graph where the primary manager held a colour; the auxiliary
            // removal happens for every graph visited up to then.
            if (res != null) {
                break;
            }
        }
        return res;
    }

    /**
     * Détermine si la sélection des objets est multiple ou unique
     *
     * @return Mode de sélection courant
     *
     * @see SelectionMode
     */
    public SelectionMode getCurrentMode() {
        return currentMode;
    }

    /**
     * Paramètre le mode de sélection courant
     *
     * @param mode Mode de sélection
     *
     * @see SelectionMode
     */
    public void setCurrentMode(SelectionMode mode) {
        currentMode = mode;
    }
}

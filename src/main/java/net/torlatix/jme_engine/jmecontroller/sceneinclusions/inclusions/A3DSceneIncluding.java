package net.torlatix.jme_engine.jmecontroller.sceneinclusions.inclusions;

import com.jme.scene.Spatial;

import java.util.Collection;
import java.util.HashSet;
import java.util.UUID;

import net.torlatix.interfaces.collision.ISceneIncluding;
import net.torlatix.interfaces.communication.IEngineQueryEvent;
import net.torlatix.interfaces.scene.ISceneJmeGraphCreator;
import net.torlatix.interfaces.scene.ISceneNodeController;
import net.torlatix.jme_engine.jmecontroller.sceneinclusions.A3DSceneInclusionCenter;
import net.torlatix.shared.A3DUtils;

/**
 * Collision query over the controllers loaded in one scene graph; usable directly or as a Callable
 * submitted to an executor.
 */
public class A3DSceneIncluding implements ISceneIncluding {

    private transient ISceneJmeGraphCreator currentSeneGraph = null;
    private Spatial spatToCollideWith = null;

    public A3DSceneIncluding(ISceneJmeGraphCreator currentSeneGraph, Spatial spatToCollideWith) {
        setCurrentSeneGraph(currentSeneGraph);
        setSpatToCollideWith(spatToCollideWith);
    }

    @Override
    public Collection<ISceneNodeController> call() throws Exception {
        // Same result as getCollidingResults; exceptions from it propagate to the caller of the
        // task.
        return getCollidingResults();
    }

    @Override
    public Collection<ISceneNodeController> getCollidingResults() {
        // On enregistre les nodes qui ont été collisionnés dans un ensemble
        Collection<ISceneNodeController> resCollisions = new HashSet<ISceneNodeController>();
        // On limite le champs d'action de la détection de collision en listant les controlleurs de scènes
        // autorisés à être ajoutés
        Collection<ISceneNodeController> mappedCtrllers = getCurrentSeneGraph().getLoadedSceneControllers();
        // A set so that duplicate engine UUIDs collapse and membership checks stay cheap during
        // the scan below.
        Collection<UUID> scnControllerUUids = new HashSet<UUID>();
        for (ISceneNodeController cCtrl : mappedCtrllers) {
            scnControllerUUids.add(cCtrl.getEngineObjectUuid());
        }
        // On interroge le moteur de requete afin de récupérer les UUID filtrés
        IEngineQueryEvent qEvt = A3DSceneInclusionCenter.getInstance().getExternalObsQuery();
        // Without an external query observer no filtering happens and every loaded controller
        // remains a candidate.
        if (qEvt != null) {
            // The filter may return a different set; controllers whose UUID it drops are skipped,
            // but the result still contains controllers, not UUIDs.
            scnControllerUUids = qEvt.filterEngineUuids(scnControllerUUids);
        }

        // On vérifie qu'il y a effectivement des contrôleurs associés
        if (A3DUtils.collectionNotNullOrEmpty(mappedCtrllers)) {
            // Iterates the original controllers rather than the filtered UUIDs, so a UUID added by
            // the filter with no loaded controller yields nothing.
            for (ISceneNodeController cCtrller : mappedCtrllers) {
                // On ignore les contrôleurs écartés par le filtre
                if (!scnControllerUUids.contains(cCtrller.getEngineObjectUuid())) {
                    continue;
                }
                // On vérifie qu'il y a collision entre le node du contrôleur et le noeud spécifié dans la classe
                if (cCtrller.isIncluded(getSpatToCollideWith())) {
                    // si oui on l'ajoute dans la liste des objets collisionnés
                    resCollisions.add(cCtrller);
                }
            }
        }
        // Never null: an empty set when nothing is loaded, everything is filtered out, or nothing
        // collides.
        return resCollisions;
    }

    private ISceneJmeGraphCreator getCurrentSeneGraph() {
        return currentSeneGraph;
    }

    private Spatial getSpatToCollideWith() {
        return spatToCollideWith;
    }

    public void setCurrentSeneGraph(ISceneJmeGraphCreator currentSeneGraph) {
        this.currentSeneGraph = currentSeneGraph;
    }

    public void setSpatToCollideWith(Spatial spatToCollideWith) {
        this.spatToCollideWith = spatToCollideWith;
    }
}

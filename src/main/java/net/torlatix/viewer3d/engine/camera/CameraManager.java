package net.torlatix.viewer3d.engine.camera;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.vecmath.Point3d;

import net.torlatix.viewer3d.engine.tool.IManager;

/** Cette classe permet de gerer les cameras et les positions
 *  associees a des identifiants.
 */

public class CameraManager implements IManager {

    private static Logger logger = Logger.getLogger(CameraManager.class.getName());

    private Map<String, Camera> camerasMap;
    private Map<String, Point3d> positionsMap;

    public CameraManager() {
        logger.setLevel(Level.INFO);
        camerasMap = new HashMap<String, Camera>();
        positionsMap = new HashMap<String, Point3d>();
    }

    /* @see net.torlatix.viewer3d.engine.tool.IManager#updateProcess() */
    public void updateProcess(long elapsedTime) {
    }

    /* @see net.torlatix.viewer3d.engine.tool.IManager#cleanManager() */
    public void cleanManager() {
        // Only positions are cleared; registered cameras stay in the map.
        this.positionsMap.clear();
    }

    /**
     * Defini une nouvelle position Point3d associé a un identifiant Si une
     * position est déjà associée a cet identifiant, elle est remplacée.
     */
    public void addPosition(String identifier, Point3d position) { positionsMap.put(identifier, position); }

    /**
     * Obtient une position Point3d associé a un identifiant s'il y a une
     * position associé a cette identifiant dans la collection
     */
    public Point3d getPosition(String identifier) {
        // A missing identifier returns null after logging, so callers must test the result.
        Point3d position = positionsMap.get(identifier);
        if (position == null)
            logger.severe("La position demand\u00e9e n'existe pas [id:" + identifier + "]");
        return position;
    }

    /** Methode permettant l'ajout d'une nouvelle caméra */
    public void addCamera(String identifier, Camera camera) {
        // An existing camera under the same identifier is replaced without warning.
        camerasMap.put(identifier, camera);
    }

    /** Methode permettant l'obtention d'une camera via son identifiant */
    public Camera getCamera(String identifier) {
        Camera camera = camerasMap.get(identifier);
        if (camera == null)
            logger.severe("La camera demand\u00e9e n'existe pas [id:" + identifier + "]");
        return camera;
    }

    /** Methode permettant d'obtenir une iterator des identifiants des cameras */
    public Iterator<String> getCamerasIdentifier() {
        // The iteration order follows HashMap and is not the insertion order.
        return camerasMap.keySet().iterator();
    }

    /** Methode permettant d'obtenir une iterator des identifiants des positions */
    public Iterator<String> getPositionsIdentifier() {
        return positionsMap.keySet().iterator();
    }
}// Class

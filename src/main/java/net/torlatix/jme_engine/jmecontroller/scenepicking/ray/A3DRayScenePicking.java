package net.torlatix.jme_engine.jmecontroller.scenepicking.ray;

import com.jme.intersection.PickResults;
import com.jme.intersection.TrianglePickResults;
import com.jme.math.FastMath;
import com.jme.math.Ray;
import com.jme.math.Vector2f;
import com.jme.renderer.Renderer;
import com.jme.system.DisplaySystem;

import java.util.HashMap;
import java.util.Map;

import net.torlatix.interfaces.picking.IScenePicking;
import net.torlatix.interfaces.scene.ISceneJmeGraphCreator;

/**
 * Class to process scene picking. It looks if at the given coordinates, there is some object being selectable.
 * Essentially, the picking process take use of jme {@link com.jme.scene.Spatial} methods : {@link com.jme.scene.Spatial#findPick(com.jme.math.Ray,
 * com.jme.intersection.PickResults)} to perform the scene interrogation. If there is some scene collection and hence some picking results, the latter is returned.
 * <p/>
 * Remembre that call to {@link com.jme.intersection.PickResults#clear()} have to be performed...
 */
public class A3DRayScenePicking implements IScenePicking {
    /**
     * The {@link ISceneJmeGraphCreator} in which the picking is performed
     */
    private transient ISceneJmeGraphCreator currentSeneGraph;

    /**
     * Ray origin position, as a 2D screen position.
     */
    private transient Vector2f rayOrigin;

    public A3DRayScenePicking(final Vector2f rayOrigin, final ISceneJmeGraphCreator currentSeneGraph) {
        setCurrentSeneGraph(currentSeneGraph);
        setRayOrigin(rayOrigin);
    }

    /**
     * Method that performs the picking process on a given position in the scene.
     *
     * @return the picking results, mapped by scene graph
     *
     */
    public Map<ISceneJmeGraphCreator, PickResults> getPickingResults() {
        // Results are keyed by scene graph, but this picker only ever fills the entry for its own
        // graph.
        Map<ISceneJmeGraphCreator, PickResults> res = new HashMap<ISceneJmeGraphCreator, PickResults>();


        Renderer sysRenderer = DisplaySystem.getDisplaySystem().getRenderer();
        Vector2f rayPiPosition = null;
        Vector2f orgMousePosition = null;
        // Six rays are cast evenly spaced on a circle around the cursor, so thin geometry near the
        // click point can still be hit.
        final int N = 6;
        for (int i = 1; i <= N; i++) {
            // For N = 6 the angles are 60, 120, ... 360 degrees.
            float angle = FastMath.TWO_PI * i / N;
            // radius: 1.5 pixels away from the center
            // Swith the y origin : referential have to be exchange since jme reference is set up to top/left corner.
            orgMousePosition = new Vector2f(getRayOrigin());
            // Flips y from a top-left screen origin to the renderer's bottom-left origin, for
            // example y 100 on a 600 pixel screen becomes 500.
            orgMousePosition.y = sysRenderer.getHeight() - orgMousePosition.y;
            rayPiPosition = new Vector2f(orgMousePosition.x + 1.5f * FastMath.cos(angle), orgMousePosition.y + 1.5f * FastMath.sin(angle));
            Ray ray = new Ray();
            // Every ray starts at the flipped cursor point on the near plane (depth 0).
            DisplaySystem.getDisplaySystem().getWorldCoordinates(orgMousePosition, 0.0f, ray.origin);
            // The direction points toward the offset point at depth 0.3, so each ray leans
            // slightly away from the cursor.
            DisplaySystem.getDisplaySystem().getWorldCoordinates(rayPiPosition, 0.3f, ray.direction).subtractLocal(ray.origin).normalizeLocal();


            PickResults results = new TrianglePickResults();
            // Distance checking makes the results sortable by distance from the ray origin.
            results.setCheckDistance(true);
            getCurrentSeneGraph().getStateRootNode().findPick(ray, results);
            if (results.getNumber() > 0) {
                PickResults cPickRes = res.get(getCurrentSeneGraph());
                if (cPickRes == null) {
                    res.put(getCurrentSeneGraph(), results);
                } else {
                    // Quite bruteforce...
                    for (int j = 0; j < results.getNumber(); j++) {
                        // Hits from later rays are appended to the first result set, so one object
                        // hit by several rays appears several times.
                        cPickRes.addPickData(results.getPickData(j));
                    }
                }
            }

        }

        return res;
    }

    public Map<ISceneJmeGraphCreator, PickResults> call() throws Exception {
        // Lets the picking run as a task, such as on an executor.
        return getPickingResults();
    }

    private ISceneJmeGraphCreator getCurrentSeneGraph() {
        return currentSeneGraph;
    }

    public Vector2f getRayOrigin() {
        return rayOrigin;
    }

    public void setRayOrigin(final Vector2f rayOrigin) {
        this.rayOrigin = rayOrigin;
    }

    public void setCurrentSeneGraph(final ISceneJmeGraphCreator currentSeneGraph) {
        this.currentSeneGraph = currentSeneGraph;
    }
}

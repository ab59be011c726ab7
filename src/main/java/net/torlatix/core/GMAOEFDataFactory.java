/*
 * Creates typed GMAOObject instances in a workspace for a user, each method passing a fixed type
 * id to the inherited createGMAOObject.
 */
package net.torlatix.core;

import net.torlatix.objects.GMAOObject;
import net.torlatix.objects.coordinator.Coordinator;

/**
 * Gestionnaire de la création des objects
 */
public class GMAOEFDataFactory extends GMAODataFactory {
    protected static GMAOEFDataFactory efFactory = null;

    public GMAOEFDataFactory() {
    }

    /**
     * Builds one shared factory on the first call and returns it afterwards; the public
     * constructor still lets callers build separate instances that do not replace it.
     */
    protected static GMAOEFDataFactory getGMAOEFDataFactory() {
        if (efFactory == null) {
            efFactory = new GMAOEFDataFactory();
        }
        return efFactory;
    }

    public GMAOObject createAlertCoordinator(String workspaceId,
                                             String userId) {

            return createGMAOObject(workspaceId, "427", userId);
    }

    public GMAOObject createVirtualCountingPoint(String workspaceId,
                                                 String userId) {

            return createGMAOObject(workspaceId, "450", userId);
    }


    public GMAOObject createCountingPoint(String workspaceId,
                                          String userId) {

            return createGMAOObject(workspaceId, "28", userId);
    }

    public GMAOObject createAlertCoordinatorPerimeter(String workspaceId,
                                                      String userId,
                                                      Coordinator coord) {

            // Unlike the other creators, this one also passes a second fixed id and the
            // coordinator, using the five-argument createGMAOObject.
            return createGMAOObject(workspaceId, "428", userId, "59",
                                    coord);
    }
}

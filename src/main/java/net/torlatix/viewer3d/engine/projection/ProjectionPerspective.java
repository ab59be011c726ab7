/*
 * Sets up an OpenGL perspective projection and builds a truncated-pyramid prefetching volume in
 * front of the camera. processProjection and processProjectionWithtoutReset size the viewport from
 * the rendering context and call gluPerspective with the field of view and clip distances from
 * Settings. Only processProjection resets the projection matrix first and clears the invalidation
 * flag at the end. processUpdateFrustum fills the eight corners and six planes of a
 * caller-supplied FrustumBound from the camera position and axes. processZoom moves the given
 * camera point itself along the gaze and keeps no state of its own.
 */
package net.torlatix.viewer3d.engine.projection;

import java.util.logging.Logger;

import javax.media.opengl.GL;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import net.torlatix.viewer3d.engine.collision.FrustumBound;
import net.torlatix.viewer3d.engine.configuration.Settings;
import net.torlatix.viewer3d.engine.rendering.RenderingContext;

/**
 * Holds no fields besides the logger; all view sizing comes from Settings and the rendering
 * context.
 */
public class ProjectionPerspective extends Projection{
   /** Logger */
   private static Logger logger = Logger.getLogger(ProjectionPerspective.class.getName());
   
   /**
    * Nothing to initialise; the inherited size fields are filled on the first projection call.
    */
   public ProjectionPerspective() {
   }

   @Override
   public void processProjection(RenderingContext renderContext) {
      // Sets the invalidation flag via updateProjectionSize; it is cleared at the end of this
      // method.
      this.updateProjectionSize(renderContext.width, renderContext.height);
      renderContext.contextGL.glViewport(0, 0, this.projectionWidth, this.projectionHeight);
      renderContext.contextGL.glMatrixMode(GL.GL_PROJECTION);
      // Without this reset, gluPerspective would multiply onto the previous projection.
      renderContext.contextGL.glLoadIdentity();
      // The aspect ratio is computed in float: 800 by 600 gives 1.3333334, so the vertical field
      // of view stays FRUSTUM_FOV and the horizontal span follows the viewport.
      renderContext.contextGLU.gluPerspective(Settings.FRUSTUM_FOV, (float) this.projectionWidth / this.projectionHeight, Settings.FRUSTUM_NEAR_PLANE, Settings.FRUSTUM_FAR_PLANE);
      renderContext.contextGL.glMatrixMode(GL.GL_MODELVIEW);
      
      // Marks the projection as applied, so isInvalidate returns false until the next size update
      // or invalidate call.
      this.invalidate(false);
   }
   
   @Override
   public void processProjectionWithtoutReset(RenderingContext renderContext) {
      // Unlike processProjection, the invalidation flag set here stays true after the method
      // returns.
      this.updateProjectionSize(renderContext.width, renderContext.height);
      renderContext.contextGL.glViewport(0, 0, this.projectionWidth, this.projectionHeight);
      renderContext.contextGL.glMatrixMode(GL.GL_PROJECTION);
      // No glLoadIdentity precedes this call, so gluPerspective is multiplied onto the current
      // projection matrix.
      renderContext.contextGLU.gluPerspective(Settings.FRUSTUM_FOV, (float) this.projectionWidth / this.projectionHeight, Settings.FRUSTUM_NEAR_PLANE, Settings.FRUSTUM_FAR_PLANE);
      // Back to model-view mode so later transforms apply to the scene.
      renderContext.contextGL.glMatrixMode(GL.GL_MODELVIEW);
   }

   @Override
   public void processUpdateFrustum(Point3d firstPointNear, Vector3d directionWatch, Vector3d perpendicularWatch, Vector3d horizontalWatch, FrustumBound viewingZone) {
      // Compute near and far points of explored area
      viewingZone.nearPoint.set(directionWatch.x * Settings.PREFETCHING_VOLUME_NEAR_PLANE + firstPointNear.x,directionWatch.y * Settings.PREFETCHING_VOLUME_NEAR_PLANE + firstPointNear.y,directionWatch.z * Settings.PREFETCHING_VOLUME_NEAR_PLANE + firstPointNear.z);
      // nearPoint and farPoint lie on the gaze line at the prefetching near and far distances from
      // the camera, assuming directionWatch has unit length.
      viewingZone.farPoint.set(directionWatch.x * Settings.PREFETCHING_VOLUME_FAR_PLANE + firstPointNear.x,directionWatch.y * Settings.PREFETCHING_VOLUME_FAR_PLANE + firstPointNear.y,directionWatch.z * Settings.PREFETCHING_VOLUME_FAR_PLANE + firstPointNear.z);

      //TODO check !!!!
      double nearHeight = 2.0 * Math.tan(2005.3522829578812) * Settings.PREFETCHING_VOLUME_NEAR_PLANE;
      double nearWidth = nearHeight * (4.0f / 3.0f); 
      
      // Rectangle height grows linearly with distance, so nearHeight / farZHeight equals
      // PREFETCHING_VOLUME_NEAR_PLANE / PREFETCHING_VOLUME_FAR_PLANE and the corners form a
      // truncated pyramid. Widths use a fixed 4:3 ratio rather than the viewport's aspect.
      double farZHeight = 2.0 * Math.tan(2005.3522829578812) * Settings.PREFETCHING_VOLUME_FAR_PLANE;
      double farZWidth = farZHeight * (4.0f / 3.0f);
   
      
      // Corners are the rectangle centre plus or minus half the height along horizontalWatch (up)
      // and half the width along perpendicularWatch (right). Indices 0 to 3 are near, 4 to 7 far,
      // each in top-left, top-right, bottom-left, bottom-right order.
      viewingZone.frustumPoints[0].set(viewingZone.nearPoint.x + (horizontalWatch.x * nearHeight) / 2.0 + (-perpendicularWatch.x) * nearWidth / 2.0, 
                                       viewingZone.nearPoint.y + (horizontalWatch.y * nearHeight) / 2.0 + (-perpendicularWatch.y) * nearWidth / 2.0,
                                       viewingZone.nearPoint.z + (horizontalWatch.z * nearHeight) / 2.0 + (-perpendicularWatch.z) * nearWidth / 2.0);   // top left
      viewingZone.frustumPoints[1].set(viewingZone.nearPoint.x + (horizontalWatch.x * nearHeight) / 2.0 + (perpendicularWatch.x) * nearWidth / 2.0, 
                                       viewingZone.nearPoint.y + (horizontalWatch.y * nearHeight) / 2.0 + (perpendicularWatch.y) * nearWidth / 2.0,
                                       viewingZone.nearPoint.z + (horizontalWatch.z * nearHeight) / 2.0 + (perpendicularWatch.z) * nearWidth / 2.0);  // top right
      viewingZone.frustumPoints[2].set(viewingZone.nearPoint.x + (-horizontalWatch.x * nearHeight) / 2.0 + (-perpendicularWatch.x) * nearWidth / 2.0,
                                       viewingZone.nearPoint.y + (-horizontalWatch.y * nearHeight) / 2.0 + (-perpendicularWatch.y) * nearWidth / 2.0,
                                       viewingZone.nearPoint.z + (-horizontalWatch.z * nearHeight) / 2.0 + (-perpendicularWatch.z) * nearWidth / 2.0); // bottom left
      viewingZone.frustumPoints[3].set(viewingZone.nearPoint.x + (-horizontalWatch.x * nearHeight) / 2.0 + (perpendicularWatch.x) * nearWidth / 2.0,
                                       viewingZone.nearPoint.y + (-horizontalWatch.y * nearHeight) / 2.0 + (perpendicularWatch.y) * nearWidth / 2.0,
                                       viewingZone.nearPoint.z + (-horizontalWatch.z * nearHeight) / 2.0 + (perpendicularWatch.z) * nearWidth / 2.0);  // bottom right             

      // Far corners use the larger far rectangle around farPoint, so the side faces spread outward
      // from near to far.
      viewingZone.frustumPoints[4].set(viewingZone.farPoint.x + (horizontalWatch.x * farZHeight) / 2.0 + (-perpendicularWatch.x) * farZWidth / 2.0, 
                                       viewingZone.farPoint.y + (horizontalWatch.y * farZHeight) / 2.0 + (-perpendicularWatch.y) * farZWidth / 2.0,
                                       viewingZone.farPoint.z + (horizontalWatch.z * farZHeight) / 2.0 + (-perpendicularWatch.z) * farZWidth / 2.0);      // top left
      viewingZone.frustumPoints[5].set(viewingZone.farPoint.x + (horizontalWatch.x * farZHeight) / 2.0 + (perpendicularWatch.x) * farZWidth / 2.0, 
                                       viewingZone.farPoint.y + (horizontalWatch.y * farZHeight) / 2.0 + (perpendicularWatch.y) * farZWidth / 2.0,
                                       viewingZone.farPoint.z + (horizontalWatch.z * farZHeight) / 2.0 + (perpendicularWatch.z) * farZWidth / 2.0);     // top right
      viewingZone.frustumPoints[6].set(viewingZone.farPoint.x + (-horizontalWatch.x * farZHeight) / 2.0 + (-perpendicularWatch.x) * farZWidth / 2.0,
                                       viewingZone.farPoint.y + (-horizontalWatch.y * farZHeight) / 2.0 + (-perpendicularWatch.y) * farZWidth / 2.0,
                                       viewingZone.farPoint.z + (-horizontalWatch.z * farZHeight) / 2.0 + (-perpendicularWatch.z) * farZWidth / 2.0);  // bottom left
      viewingZone.frustumPoints[7].set(viewingZone.farPoint.x + (-horizontalWatch.x * farZHeight) / 2.0 + (perpendicularWatch.x) * farZWidth / 2.0,
                                       viewingZone.farPoint.y + (-horizontalWatch.y * farZHeight) / 2.0 + (perpendicularWatch.y) * farZWidth / 2.0,
                                       viewingZone.farPoint.z + (-horizontalWatch.z * farZHeight) / 2.0 + (perpendicularWatch.z) * farZWidth / 2.0); // bottom right             
      
      // Compute planes
      viewingZone.frustumPlanes[2].setPlan(viewingZone.frustumPoints[0], viewingZone.frustumPoints[1], viewingZone.frustumPoints[3]);       // near
      // Plane slots are fixed by index: 0 top, 1 bottom, 2 near, 3 far, 4 left, 5 right, each
      // built from three corners of its face.
      viewingZone.frustumPlanes[3].setPlan(viewingZone.frustumPoints[7], viewingZone.frustumPoints[5], viewingZone.frustumPoints[4]);       // far
      viewingZone.frustumPlanes[1].setPlan(viewingZone.frustumPoints[6], viewingZone.frustumPoints[2], viewingZone.frustumPoints[3]);       // bottom
      viewingZone.frustumPlanes[0].setPlan(viewingZone.frustumPoints[1], viewingZone.frustumPoints[0], viewingZone.frustumPoints[4]);       // top
      viewingZone.frustumPlanes[4].setPlan(viewingZone.frustumPoints[4], viewingZone.frustumPoints[0], viewingZone.frustumPoints[2]);       // left
      viewingZone.frustumPlanes[5].setPlan(viewingZone.frustumPoints[1], viewingZone.frustumPoints[5], viewingZone.frustumPoints[7]);       // right
   }
   
   /**
    * Zooms by moving the caller's camera point in place by zoomValue times directionWatch:
    * positive values move along the gaze, negative values back away. The invalidation flag is left
    * alone, since the projection matrix does not change.
    */
   @Override
   public void processZoom(Point3d firstPointNear, Vector3d directionWatch, Vector3d verticalWatch, int zoomValue) {
      // Update view position
      firstPointNear.set(firstPointNear.x + directionWatch.x * zoomValue, 
                    firstPointNear.y + directionWatch.y * zoomValue, 
                    firstPointNear.z + directionWatch.z * zoomValue);
   }
}

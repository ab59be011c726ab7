/*
 * Keeps a centred orthographic view volume whose extents live in four plane fields, and turns it
 * into OpenGL state and into a box-shaped prefetching volume. processProjection and
 * processProjectionWithtoutReset read the viewport size from the rendering context, stretch the
 * plane spans to the viewport's aspect ratio and hand them to glOrtho. processZoom grows or
 * shrinks the four planes and raises the invalidation flag, because the new planes reach OpenGL
 * only through one of the two projection methods. processUpdateFrustum works only from the camera
 * vectors and Settings, filling the eight corners and six planes of the supplied FrustumBound, and
 * never reads the plane fields.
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
 * Orthographic projection whose visible size is changed by processZoom through the plane fields
 * rather than by moving the camera.
 */
public class ProjectionOrthogonal extends Projection{
   /** Logger */
   private static Logger logger = Logger.getLogger(ProjectionOrthogonal.class.getName());
   /**
    * Horizontal plane positions; the projection methods use only their difference as the width,
    * and processZoom keeps left below zero and right above it.
    */
   private double planeLeft;
   private double planeRight;
   /**
    * Vertical plane positions; only top minus bottom is used as the height, with the same sign
    * rule as the horizontal pair.
    */
   private double planeBottom;
   private double planeTop;
   
   /**
    * Starts with a 40 by 40 square volume centred on the view axis.
    */
   public ProjectionOrthogonal() {
      this.planeTop = 20;
      this.planeBottom = -20;
      this.planeLeft = -20;
      this.planeRight = 20;
   }

   @Override
   public void processProjection(RenderingContext renderContext) {
      // Records the viewport size and sets the invalidation flag; the flag is cleared only at the
      // end of this method.
      this.updateProjectionSize(renderContext.width, renderContext.height);

      double height = planeTop - planeBottom;
      double width = planeRight - planeLeft;

      // Calcul de la taille de la projection
      if(this.projectionWidth <= this.projectionHeight){
         // Portrait or square case: the height grows so the volume matches the viewport ratio.
         // With the default 40 by 40 planes and a 600 by 800 viewport, height becomes 40 * 800 /
         // 600 = 53.33 while width stays 40; the division is in double because height is a double.
         height = (height *this.projectionHeight)/this.projectionWidth;
      }else{
         // Landscape case: for an 800 by 600 viewport, width becomes 40 * 800 / 600 = 53.33 and
         // height stays 40, so glOrtho receives -26.67 to 26.67 and -20 to 20.
         width = (width * this.projectionWidth)/this.projectionHeight;
      }
      
      // Apply change
      renderContext.contextGL.glViewport(0, 0, this.projectionWidth, this.projectionHeight);
      renderContext.contextGL.glMatrixMode(GL.GL_PROJECTION);
      // Resets the projection matrix so glOrtho replaces the previous projection instead of
      // multiplying onto it.
      renderContext.contextGL.glLoadIdentity();
      // The volume is always centred on the view axis: the plane fields only contribute their
      // spans, so any offset between left and right, or bottom and top, is dropped.
      renderContext.contextGL.glOrtho((-width / 2), ((width) / 2), ((-height) / 2), ((height) / 2), Settings.FRUSTUM_NEAR_PLANE, Settings.FRUSTUM_FAR_PLANE);
      // Returns to model-view mode so later transforms apply to the scene and not to the
      // projection.
      renderContext.contextGL.glMatrixMode(GL.GL_MODELVIEW);
      
      // Clears the flag raised by updateProjectionSize or processZoom, marking the projection as
      // applied.
      this.invalidate(false);
   }

   @Override
   public void processProjectionWithtoutReset(RenderingContext renderContext) {
      // Same sizing as processProjection, but the invalidation flag set here is never cleared in
      // this method, so isInvalidate still returns true afterwards.
      this.updateProjectionSize(renderContext.width, renderContext.height);

      double height = planeTop - planeBottom;
      double width = planeRight - planeLeft;

      // Calcul de la taille de la projection
      if(this.projectionWidth <= this.projectionHeight){
         height = (height *this.projectionHeight)/this.projectionWidth;
      }else{
         width = (width * this.projectionWidth)/this.projectionHeight;
      }
      
      // Apply change
      renderContext.contextGL.glViewport(0, 0, this.projectionWidth, this.projectionHeight);
      renderContext.contextGL.glMatrixMode(GL.GL_PROJECTION);
      // There is no glLoadIdentity before this call, so glOrtho multiplies whatever the projection
      // matrix already holds.
      renderContext.contextGL.glOrtho((-width / 2), ((width) / 2), ((-height) / 2), ((height) / 2), Settings.FRUSTUM_NEAR_PLANE, Settings.FRUSTUM_FAR_PLANE);
      renderContext.contextGL.glMatrixMode(GL.GL_MODELVIEW);
   }

   @Override
   public void processUpdateFrustum(Point3d firstPointNear, Vector3d directionWatch, Vector3d perpendicularWatch, Vector3d horizontalWatch, FrustumBound viewingZone) {
      // Compute near and far points of explored area
      viewingZone.nearPoint.set(directionWatch.x * Settings.PREFETCHING_VOLUME_NEAR_PLANE + firstPointNear.x,directionWatch.y * Settings.PREFETCHING_VOLUME_NEAR_PLANE + firstPointNear.y,directionWatch.z * Settings.PREFETCHING_VOLUME_NEAR_PLANE + firstPointNear.z);
      // nearPoint and farPoint are the camera position pushed along directionWatch by the
      // prefetching near and far distances; directionWatch is not normalised here, so those
      // distances hold only when it has unit length.
      viewingZone.farPoint.set(directionWatch.x * Settings.PREFETCHING_VOLUME_FAR_PLANE + firstPointNear.x,directionWatch.y * Settings.PREFETCHING_VOLUME_FAR_PLANE + firstPointNear.y,directionWatch.z * Settings.PREFETCHING_VOLUME_FAR_PLANE + firstPointNear.z);

      //TODO check !!!!
      double farZHeight = 2.0 * Math.tan(2005.3522829578812) * Settings.PREFETCHING_VOLUME_FAR_PLANE;
      // Fixed 4:3 width-to-height ratio, independent of the viewport size; the float quotient
      // 1.3333334 is widened to double.
      double farZWidth = farZHeight * (4.0f / 3.0f);
   
      // The near rectangle reuses the far size, so the eight corners form a box whose
      // cross-section does not shrink toward the camera.
      double nearHeight = farZHeight;
      double nearWidth = farZWidth;
      
      // Each corner is a rectangle centre plus or minus half the height along horizontalWatch (up)
      // and half the width along perpendicularWatch (right). Indices 0 to 3 are the near corners
      // and 4 to 7 the far corners, both in top-left, top-right, bottom-left, bottom-right order.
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

      // Far corners use the same offsets from farPoint; with equal sizes, each one is its near
      // counterpart shifted by directionWatch times the far distance minus the near distance.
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
      // built from three corners lying on that face.
      viewingZone.frustumPlanes[3].setPlan(viewingZone.frustumPoints[7], viewingZone.frustumPoints[5], viewingZone.frustumPoints[4]);       // far
      viewingZone.frustumPlanes[1].setPlan(viewingZone.frustumPoints[6], viewingZone.frustumPoints[2], viewingZone.frustumPoints[3]);       // bottom
      viewingZone.frustumPlanes[0].setPlan(viewingZone.frustumPoints[1], viewingZone.frustumPoints[0], viewingZone.frustumPoints[4]);       // top
      viewingZone.frustumPlanes[4].setPlan(viewingZone.frustumPoints[4], viewingZone.frustumPoints[0], viewingZone.frustumPoints[2]);       // left
      viewingZone.frustumPlanes[5].setPlan(viewingZone.frustumPoints[1], viewingZone.frustumPoints[5], viewingZone.frustumPoints[7]);       // right
   }

   @Override
   public void processZoom(Point3d firstPointNear, Vector3d directionWatch, Vector3d verticalWatch, int zoomValue) {
      // Update projection zoom
      this.planeLeft += -zoomValue;
      // A positive zoomValue pushes all four planes outward by that amount, enlarging the visible
      // area so objects look smaller. From the default planes, zoomValue 5 gives -25 to 25 on both
      // axes.
      this.planeRight += zoomValue;
      this.planeBottom += -zoomValue;
      this.planeTop += zoomValue;

      // These clamps stop a plane from crossing the view axis: from ±20, zoomValue -25 would move
      // left to 5, so it is reset to -MINIMUM_ORTHOGONAL_PLAN_DISTANCE, and right, at -5, becomes
      // the positive minimum.
      if(this.planeLeft >= 0){
         this.planeLeft = -Settings.MINIMUM_ORTHOGONAL_PLAN_DISTANCE;
      }

      if(this.planeRight <= 0){
         this.planeRight = Settings.MINIMUM_ORTHOGONAL_PLAN_DISTANCE;
      }

      // Same clamp on the vertical axis; a plane landing exactly on 0 is also replaced.
      if(this.planeBottom >= 0){
         this.planeBottom = -Settings.MINIMUM_ORTHOGONAL_PLAN_DISTANCE;
      }

      if(this.planeTop <= 0){
         this.planeTop = Settings.MINIMUM_ORTHOGONAL_PLAN_DISTANCE;
      }
      
      // Force reload
      this.invalidate(true);
      // With the flag raised, isInvalidate reports true until processProjection runs; this log
      // line shows the plane values after clamping.
      logger.info("[Left:"+this.planeLeft+",Right:"+this.planeRight+",Bottom:"+this.planeBottom+",Top:"+this.planeTop+"]");
   }
}

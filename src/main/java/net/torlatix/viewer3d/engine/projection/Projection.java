package net.torlatix.viewer3d.engine.projection;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import net.torlatix.viewer3d.engine.collision.FrustumBound;
import net.torlatix.viewer3d.engine.rendering.RenderingContext;

/** Describes an abstract projection. */
public abstract class Projection {
   /**
    * Dirty flag read through isInvalidate(); set by size updates, zoom and invalidate(), and
    * cleared only by a full processProjection in the subclasses shown.
    */
   private boolean update;
   /** Current width of viewport */
   protected int projectionWidth;
   /** Current height of viewport */
   protected int projectionHeight;
   
   /**
    * Process the projection.
    * @param renderContext current context
    */
   public abstract void processProjection(RenderingContext renderContext);
   
   /**
    * Process the projection with out invalidate.
    * @param renderContext current context
    */
   public abstract void processProjectionWithtoutReset(RenderingContext renderContext);
   
   /**
    * Update viewing area. 
    * @param firstPointNear viewpoint position
    * @param directionWatch direction of the gaze of the viewpoint
    * @param perpendicularWatch right direction as seen from the viewpoint
    * @param horizontalWatch up direction as seen from the viewpoint
    * @param viewingZone viewing area to update
    */
   public abstract void processUpdateFrustum(Point3d firstPointNear, Vector3d directionWatch, Vector3d perpendicularWatch, Vector3d horizontalWatch, FrustumBound viewingZone);
   
   /**
    * changes the zoom value.
    * @param firstPointNear viewpoint position
    * @param directionWatch direction of the gaze of the viewpoint
    * @param verticalWatch vertical direction as seen from the viewpoint
    * @param zoomValue zoom value
    */
   public abstract void processZoom(Point3d firstPointNear, Vector3d directionWatch, Vector3d verticalWatch, int zoomValue);

   /**
    * Update projection size.
    * Invalidate projection.
    * @param projectionWidth horizontal size
    * @param projectionHeight vertical size
    */
   protected final void updateProjectionSize(int projectionWidth, int projectionHeight) {
      // The viewport size is taken as given; zero or negative values are not rejected here, and
      // subclasses divide by these values.
      this.projectionWidth = projectionWidth;
      this.projectionHeight = projectionHeight;
      
      // Any size update marks the projection dirty, even when the size matches the stored one.
      this.update = true;
   }
   
   /**
    * Invalidate projection.
    * @param need true for invalidate, false otherwise
    */
   protected final void invalidate(boolean need){
      // Subclasses pass false once the GL projection matrix has been rebuilt.
      this.update = need;
   }
   
   /**
    * Invalidate projection.
    */
   public final void invalidate(){
      this.update = true;
   }

   /**
    * Check validity of projection.
    * @return true if projection is invalidated, false otherwise.
    */
   public final boolean isInvalidate(){
      return this.update;
   }
}

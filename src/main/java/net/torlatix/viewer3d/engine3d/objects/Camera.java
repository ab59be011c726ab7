/*
 * Holds the viewer's camera state (position, look-at point, up vector) and changes it each frame
 * from mouse, wheel and keyboard input, according to the active navigation mode. update computes
 * the sideways vector first, then applies mouse-look, wheel and key handling, and finally rescales
 * the per-frame step from the frame rate, so each movement in a frame uses the step measured on
 * the previous frame. Orbital navigation places the camera on a sphere around a rotation center
 * using the angles phi and theta and a radius; strafe navigation moves position and view together.
 * Framing methods compute a bounding box center and place the camera, or an orthographic window,
 * around it, and the object-translation modes move the current object and notify property
 * listeners.
 */
package net.torlatix.viewer3d.engine3d.objects;

import java.awt.Point;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.media.opengl.GL;
import javax.media.opengl.glu.GLU;

import net.torlatix.viewer3d.engine3d.Canvas3D;
import net.torlatix.viewer3d.engine3d.objects.drawable.Object3D;
import net.torlatix.viewer3d.engine3d.objects.representation.IfcRepresentation;
import net.torlatix.viewer3d.engine3d.util.csg.TriangleMesh;
import net.torlatix.viewer3d.engine3d.util.math.BoundingBox;
import net.torlatix.viewer3d.engine3d.util.math.CVector3;
import net.torlatix.viewer3d.engine3d.util.math.CoordinateSystem;
import net.torlatix.viewer3d.engine3d.util.math.Mat4;
import net.torlatix.viewer3d.engine3d.util.math.Vec3;

public class Camera {
   /**
    * Upper bound compared against the tilt measure in rotateView; a rotated view whose measure
    * reaches this value is rejected.
    */
   public static final double angleMax = 0.8;
   /**
    * When true, rotateView prints its tilt values to standard output on every call.
    */
   public static boolean flg_debug = false;
   
   /**
    * Navigation mode codes; setMode stores one of these, and the wheel and key handlers switch on
    * it to choose how input moves the camera or the current object.
    */
   public static final int MODE_STRAFE =     0;
   public static final int MODE_ORBITAL =    1;
   public static final int MODE_TRANS_OBJ_XY = 2;
   public static final int MODE_TRANS_OBJ_YZ = 3;
   public static final int MODE_TRANS_OBJ_XZ = 4;
   public static final int MODE_ORTHO = 5;
   public static final int MODE_SELECTION = 6;
   public static final int MODE_ROTATION = 7;
   
   /**
    * Fires "objet3DMoved" with an empty old value and a direction string such as "+X"; the old and
    * new values always differ, so listeners are notified on each step.
    */
   private PropertyChangeSupport objectMoved = new PropertyChangeSupport(this);

   /**
    * Active navigation mode; starts in strafe mode with a perspective projection assumed.
    */
   private int modeCamera = MODE_STRAFE;

   // Position in 3 dimensions
   private CVector3 vPos;
   // View of the camera, defines where the camera looks at
   private CVector3 vView;
   // Indicates the axis which is up.
   private CVector3 vUp;
   /**
    * Refreshed at the start of every update as the normalized cross product of the view direction
    * and vUp, so it points to the camera's right.
    */
   private CVector3 vStrafe;      // Vector perpendicular to position and view

   // Position en dimension 3
   private CVector3 vInitPos;
   // View of the camera, defines where the camera looks at
   private CVector3 vInitView;
   /**
    * Largest bounding box extent of the last object framed, used to push the initial position away
    * from the object's center.
    */
   private double offsetInit;
   
   /**
    * Rotation center for orbital mode; it keeps its previous value when setPointRotation meets an
    * object without a bounding box.
    */
   private CVector3 vPoint;
   /**
    * Running sum of vertical mouse angles; it is only accumulated here and does not limit the
    * rotation.
    */
   private float currentRotX;
   /**
    * Elevation angle in radians for orbital placement, kept within plus or minus 1.37 by incPhi.
    */
   private double phi;
   /**
    * Azimuth angle in radians around the vertical axis for orbital placement; it is not clamped.
    */
   private double theta;
   /**
    * Orbit radius between the rotation center and the camera, never below 0.1 when changed through
    * incDistance.
    */
   private float distance;

   /**
    * Base speed; the per-frame step aSpeed is kSpeed divided by the frame rate, so motion per
    * second stays roughly constant.
    */
   private float kSpeed;            // Constant speed
   private float aSpeed;            // Adaptate speed

   private Canvas3D canvas3D;
   /**
    * Scale divisor for object translation steps: each key press moves the object by incDep /
    * unitScene.
    */
   private double unitScene = 1;
   /**
    * Translation step for objects, raised or lowered by 0.1 and never below 0.01 when lowered.
    */
   private double incDep = 0.05;
   
   /**
    * Object moved by the translation modes; null makes those key branches do nothing.
    */
   private Object3D currentObject3D = null;
   
   /**
    * Starts at the origin looking toward (1,1,1) with +Y up and a step of 1 until the first frame
    * rate is measured.
    */
   public Camera(Canvas3D canvas) {
      canvas3D = canvas;
      setSpeed(20.0f);
      setAdaptateSpeed(1.0f);
      currentRotX = 0.0f;
      vPos = new CVector3();                            // Initialize Position's vector
      vView = new CVector3(1.0f, 1.0f, 1.0f);           // Initialize View's vector
      vUp = new CVector3(0.0f, 1.0f, 0.0f);             // Initialize Up's vector
      vStrafe = new CVector3();                         // Initialize Strafe's vector
      vPoint = new CVector3();
      vInitPos = new CVector3();
      vInitView = new CVector3(1.0f, 1.0f, 1.0f);
      phi = 0;
      theta = 0;
      distance = 5.0f;
      
   }

   /**
    * Accroit la distance entre le point de rotation et la camera
    * @param speed le pas d'accroissement
    */
   public void incDistance(float speed) {
      // Clamped at 0.1 so a large negative wheel step cannot put the camera on the center or past
      // it; for example 0.5 plus -2 gives 0.1, not -1.5.
      distance += speed;
      if (distance < 0.1) {
         distance = (float)0.1;
      }
   }
   
   /**
    * Définit la distance entre le point de rotation et la camera
    * @param distance La distance
    */
   public void setDistance(float distance) {
      // Not clamped, unlike incDistance; the value is used as the radius on the next orbital
      // placement.
      this.distance = distance;
   }
   
   /**
    * Incrémente l'angle Phi
    * @param speed le pas d'accroissement
    */
   public void incPhi(float speed) {
      // Clamped below a quarter turn (about 1.571 radians) so the orbiting camera never reaches
      // straight above or below the center.
      phi += speed;
      if (phi > 1.37) {
         phi = 1.37;
      } else if (phi < -1.37) {
         phi = -1.37;
      }
   }

   /**
    * Incremente l'angle theta
    * @param speed le pas d'accroissement
    */
   public void incTheta(float speed) {
      // Unbounded: the angle only feeds sin and cos, so wrapping past a full turn is harmless.
      theta += speed;
   }
   
   
   
   /**
    * The getters return the live internal vectors, so a caller that changes them moves the camera
    * directly.
    */
   public CVector3 getPos() {
      return vPos;
   }

   public CVector3 getView() {
      return vView;
   }

   public CVector3 getInitPos() {
      return vInitPos;
   }

   public CVector3 getInitView() {
      return vInitView;
   }

   public CVector3 getUp() {
      return vUp;
   }

   public void setSpeed(float s) {
      kSpeed = s;
   }

   public void setAdaptateSpeed(float speed) {
      aSpeed = speed;
   }

   /**
    * Only leaving ortho for strafe mode, or entering ortho mode, touches the projection and the up
    * vector; any other change only stores the mode, so leaving ortho for orbital mode keeps the
    * orthographic projection.
    */
   public void setMode(int mode) {
      // Read before modeCamera is overwritten, because both branches below depend on which
      // projection was active before the change.
      boolean ancienProjection2D = canvas3D.getProjectionManager().isModeOrtho();
      modeCamera = mode;
      Object3D rootScene = null;
      if (canvas3D.getScene3D() != null) {
        rootScene = canvas3D.getScene3D().getRootScene();
      }

      // Si la projection précédente était en 2d et qu'on rentre en mode 3d standard.
      if (ancienProjection2D && modeCamera == MODE_STRAFE) {
          // Restores +Y as up, replacing the -Z up used by the top-down view, before reframing the
          // scene in perspective.
          vUp = new CVector3(0.0f, 1.0f, 0.0f);
          canvas3D.getProjectionManager().setViewPerspective();
          if (rootScene != null) {
              initPosCamera(canvas3D.getScene3D().getRootScene());
              canvas3D.refreshDisplay();
          }
      }

      // On passe en projection 2d.
      if (modeCamera == MODE_ORTHO) {
          // Top-down view: the camera looks along -Y, so -Z is taken as screen up.
          vUp = new CVector3(0.0f, 0.0f, -1.0f);
          
          if (rootScene != null) initPosCamera2D(canvas3D.getScene3D().getRootScene());
          // 2D
          if (!ancienProjection2D) {
              // Only switches projection when it was perspective; initPosCamera2D has already set
              // the orthographic window.
              canvas3D.getProjectionManager().setViewOrtho();
          }
          canvas3D.refreshDisplay();
      }
   }

   public void setUnitScene(double unit) {
      unitScene = unit;
   }

   public double getUnitScene() {
      return unitScene;
   }

   public double getIncDeplacement() {
      return incDep;
   }

   /**
    * Each call adds 0.1, so from the initial 0.05 the step becomes 0.15, then 0.25.
    */
   public void setUpIncDeplacement() {
      incDep += 0.1;
   }

   public void setDownIncDeplacement() {
      incDep -= 0.1;
      // Floor of 0.01 keeps the step positive: 0.05 minus 0.1 gives -0.05, which is raised to
      // 0.01.
      if (incDep < 0.01) incDep = 0.01;
   }

   public void setCurrentObj(Object3D object3D) {
      currentObject3D = object3D;
   }
   
   /**
    * Switches mode first, including any reframing setMode does, then records the object the
    * translation modes will move.
    */
   public void setModeNavigation(Object3D object3D, int mode) {
      setMode(mode);
       currentObject3D = object3D;
   }

   public int getModeNavigation() {
      return modeCamera;
   }
   
   /**
    * Définit le centre de rotation à l'objet fourni
    * @param obj
    */
   public void setPointRotation(Object3D obj) {
      // Rotation center becomes the box center; for a box from (0,0,0) to (4,2,6) that is (2,1,3).
      BoundingBox bb = obj.getBoundingBox();
      if (bb != null) {
         vPoint.x = (float)(bb.minx + ((bb.maxx - bb.minx) / 2));
         vPoint.y = (float)(bb.miny + ((bb.maxy - bb.miny) / 2));
         vPoint.z = (float)(bb.minz + ((bb.maxz - bb.minz) / 2));
      }
      // The radius is recomputed from the current camera position even when there is no box, so
      // the camera does not jump on the next orbital step.
      distance=CVector3.Magnitude(CVector3.Subtract(vPoint, vPos));
   }
   
   public void setPointRotationAndPlace(float x, float y, float z) {
      vPoint.x = x;
      vPoint.y = y;
      vPoint.z = z;
      // Repositions the camera on its sphere with the stored radius and angles, so the view snaps
      // to the new center.
      rotateAroundPoint(vPoint, distance, phi, theta);
   }
   
   
   public void initPos() {
   }
   
   /**
    * Writes into the existing vector in place; if it was supplied through the CVector3 overload,
    * the caller's vector changes too.
    */
   public void setInitPos(float x, float y, float z) {
      vInitPos.x = x; vInitPos.y = y; vInitPos.z = z;
   }

   public void setInitPos(CVector3 initPos) {
      // Stores the given reference, not a copy.
      vInitPos = initPos;
   }

   public void setInitView(float x, float y, float z) {
      vInitView.x = x; vInitView.y = y; vInitView.z = z;
   }

   public void setInitView(CVector3 initView) {
      vInitView = initView;
   }

   /**
    * Updates the existing vectors component by component, so references returned by the getters
    * stay current.
    */
   public void setPosition(float xPos, float yPos, float zPos, float xView, float yView, float zView, float xUp, float yUp, float zUp) {
      vPos.x = xPos;
      vPos.y = yPos;
      vPos.z = zPos;

      vView.x = xView;
      vView.y = yView;
      vView.z = zView;

      vUp.x = xUp;
      vUp.y = yUp;
      vUp.z = zUp;
   }

   public void placeOnObj(Object3D obj) {
      obj.getBestRepresentation();

         // Without a bounding box the camera is left unchanged.
         BoundingBox bb = obj.getBoundingBox();
         if (bb == null) return;
         double tailleX = bb.maxx - bb.minx;
         double tailleY = bb.maxy - bb.miny;
         double tailleZ = bb.maxz - bb.minz;
      
         // Perspective radius is taken from whichever axis extent gives the largest value, so the
         // widest side decides the distance.
         double distX = (tailleX / 2) / Math.tan(22.5);
         double distY = (tailleY / 2) / Math.tan(22.5);
         double distZ = (tailleZ / 2) / Math.tan(22.5);
         double distance = Math.max(distX, Math.max(distY, distZ));

         // 2d
         if (modeCamera == MODE_ORTHO) {
            // Top-down framing only uses the X and Z extents, since those span the screen in this
            // view.
            float tailleMax = (float)Math.max(tailleX, tailleZ);
            // The margin is three times the largest extent: with tailleMax 10 the offset is 30 and
            // the window spans -35 to 35 on both axes.
            float offset = tailleMax * 3;
   
            float hauteurCam = getHauteurCamToSee(tailleMax + 2 * offset);
   
            float centreX = (float)(bb.minx + tailleX / 2);
            float centreY = (float)(bb.miny + tailleY / 2);
            float centreZ = (float)(bb.minz + tailleZ / 2);
   
            // Camera sits above the top of the box by the computed height, looks at its center,
            // and uses -Z as up.
            setPosition(centreX, (float)bb.maxy + hauteurCam, centreZ, centreX, centreY, centreZ, 0, 0, -1);
   
            canvas3D.getProjectionManager().setOrtho2D(-tailleMax/2-offset, tailleMax/2+offset, -tailleMax/2-offset, tailleMax/2+offset);
            canvas3D.refreshDisplay();
            return;
         }
         
         
      Vec3 pointRotation = new Vec3(bb.minx + tailleX / 2, bb.miny + tailleY / 2, bb.minz + tailleZ / 2);
         
      // Sets the radius and rotation center before the final placement, so later orbital steps
      // turn around this object's center.
      setDistance((float) distance);
      setPointRotationAndPlace((float)pointRotation.x, (float)pointRotation.y, (float)pointRotation.z);

         // Final placement overrides the orbital one: the camera goes 2*distance above and
         // 2*distance along +Z from the center, looking at it with +Y up.
         setPosition((float)pointRotation.x, (float) (pointRotation.y + distance*2), (float) (pointRotation.z +distance*2), (float)pointRotation.x, (float)pointRotation.y, (float)pointRotation.z, 0.0f, 1.0f, 0.0f);
   }
   
   /**
    * Initialise la position de la caméra en fonction d'un objet 3D
    * @param obj L'objet sur lequel centrer la caméra
    */
   public boolean initPosCamera(Object3D obj) {
      // Returns false and leaves the camera untouched when the object has no bounding box.
      boolean cameraInitialisee = false;
      // Get the BoundingBox of the object
      BoundingBox bb = obj.getBoundingBox();
      
      if (bb != null) {
         // Calculation of the offset
         double tailleX = Math.abs(bb.maxx - bb.minx);
         double tailleY = Math.abs(bb.maxy - bb.miny);
         double tailleZ = Math.abs(bb.maxz - bb.minz);
         
         double taille = Math.max(tailleX, tailleY);
         taille = Math.max(taille, tailleZ);
         offsetInit = taille;
         // A zero-sized object (a point) would place the camera on its own center, so an offset of
         // 10 is used instead.
         if (offsetInit == 0) offsetInit = 10;
         
         double centreX = bb.minx + tailleX / 2;
         double centreY = bb.miny + tailleY / 2;
         double centreZ = bb.minz + tailleZ / 2;
         
         // Initialisation du point de rotation
         setPointRotation(obj);
         
         // Initialisation de la position initiale de la caméra
         setInitPos((float) centreX, (float) (centreY + offsetInit), (float)(centreZ + 2*offsetInit));
         setInitView((float) centreX, (float) centreY, (float) centreZ);
         
         // goInitPos keeps the current up vector, so a top-down -Z up set earlier is not reset
         // here.
         goInitPos();
         cameraInitialisee = true;
      }
      return cameraInitialisee;
   }

   /**
    * Frames a single representation: the largest mesh extent, scaled by the scene unit, sets the
    * distance, and the mesh's first vertex, carried up to world coordinates, is the look-at point.
    * The mesh needs at least one vertex, and the parent chain must reach an object named "root".
    */
   public void initPosCamera(IfcRepresentation rep) {
      
      TriangleMesh triangleMesh = rep.getTriangleMesh();
      BoundingBox bb = triangleMesh.getBounds();
      
      double tailleX = Math.abs(bb.maxx - bb.minx);
      double tailleY = Math.abs(bb.maxy - bb.miny);
      double tailleZ = Math.abs(bb.maxz - bb.minz);
      
      double taille = Math.max(tailleX, tailleY);
      taille = Math.max(taille, tailleZ);
      // Mesh sizes are in local units; multiplying by the scene unit gives the scale used for
      // world positions below.
      taille = taille * Scene.getUnit();
      offsetInit = taille;      
      System.out.println("offsetInit : " + offsetInit);
      
      // Premier sommet du maillage, ramené dans le repère monde
      Vec3 position = triangleMesh.getVertices()[0].r;
      position = position.times(Scene.getUnit());
      // The coordinate system is duplicated before its origin is scaled, so the representation's
      // own system is not modified.
      CoordinateSystem cs = rep.getCoordinateSystem().duplicate();
      cs.setOrigin(cs.getOrigin().times(Scene.getUnit()));
      Mat4 mat = cs.fromLocal();
      position = mat.times(position);
      
      Object3D obj = rep.getFather();
      
      // Applies each parent's local-to-world transform in turn, innermost first, until the object
      // named "root" is reached.
      while (!obj.getName().equals("root")) {
         cs = obj.getCoordinateSystem().duplicate();
         cs.setOrigin(cs.getOrigin().times(Scene.getUnit()));
         mat = cs.fromLocal();
         position = mat.times(position);

         obj = obj.getFather();
         
      }
      // The root's own transform is applied last, after the loop stops on it.
      cs = obj.getCoordinateSystem().duplicate();
      cs.setOrigin(cs.getOrigin().times(Scene.getUnit()));
      mat = cs.fromLocal();
      position = mat.times(position);
      
      // Camera goes five offsets above and five along +Z from the vertex, looking at it.
      setInitPos((float) position.x, (float) (position.y + 5*offsetInit), (float)(position.z + 5*offsetInit));
      setInitView((float) position.x, (float) position.y, (float) position.z);
      goInitPos();
   }   

   public void initPosCamera2D() {
      // Frames the container of the last selected object, or the whole scene when nothing is
      // selected.
      Object3D obj = canvas3D.getLastSelectObj();
      
      Object3D conteneur = null;
      if (obj!=null) conteneur = obj.getConteneur();
         else conteneur = canvas3D.getScene3D().getRootScene();

      initPosCamera2D(conteneur);
   }
   
   /**
    * Initialise la position de la caméra en fonction d'un objet 3D
    * @param obj L'objet sur lequel centrer la caméra
    */
   public void initPosCamera2D(Object3D obj) {
      if (obj != null) {
         // Get the BoundingBox of the object
         BoundingBox bb = obj.getBoundingBox();
         
         if (bb != null) {
            // Calculation of the offset
            float tailleX = (float) (bb.maxx - bb.minx);
            float tailleY = (float) (bb.maxy - bb.miny);
            float tailleZ = (float) (bb.maxz - bb.minz);

            float tailleMax = Math.max(tailleX, tailleZ);
            // Margin is one twenty-fifth of the largest extent: with tailleMax 50 the offset is 2
            // and the window spans -27 to 27.
            float offset = (tailleMax / 25);
            
            float hauteurCam = getHauteurCamToSee(tailleMax + 2 * offset);

            float centreX = (float) (bb.minx + tailleX / 2);
            float centreY = (float) (bb.miny + tailleY / 2);
            float centreZ = (float) (bb.minz + tailleZ / 2);

            // Initialisation de la position initiale de la caméra
            setInitPos(centreX, (float) bb.maxy + hauteurCam, centreZ);
            setInitView(centreX, centreY, centreZ);
            // Sets the up vector to -Z here as well, so this method sets the top-down orientation
            // even when called outside setMode.
            setPosition(vInitPos.x, vInitPos.y, vInitPos.z, centreX, centreY, centreZ, 0, 0, -1);
            
            canvas3D.getProjectionManager().setOrtho2D(-tailleMax/2-offset, tailleMax/2+offset, -tailleMax/2-offset, tailleMax/2+offset);
            canvas3D.refreshDisplay();
         }
      }
   }

   /**
    * Déplace la position de vue en mode ortho à une nouvelle position
    * @param newPos La nouvelle position sur le plan XZ.
    */
   public void sePlacerOrtho(Vec3 newPos) {
      // Translating position and view by the same X/Z difference keeps height and view direction;
      // the position lands exactly on newPos in X and Z.
      double difX = newPos.x - this.vPos.x;
      double difZ = newPos.z - this.vPos.z;
      
      vPos.x += difX;
      vPos.z += difZ;
      vView.x += difX;
      vView.z += difZ;
   }
   
   public float getASpeed() {
      return aSpeed;
   }
   
   
   public float getHauteurCamToSee(float taille) {
      // Height is half the given size times the constant Math.tan(45); the initial 10 is always
      // overwritten.
      float hauteur = 10.0f;
      taille /= 2;
      
      hauteur = (float)Math.tan(45) * taille;
      
      return hauteur;
   }
   
   public void goInitPos() {
      // Restores the stored initial position and target but keeps whatever up vector is current.
      setPosition(vInitPos.x, vInitPos.y, vInitPos.z, vInitView.x, vInitView.y, vInitView.z, vUp.x, vUp.y, vUp.z);
   }

   
   /**
    * Permet de se déplacer linéairement sur l'axe de la vue.
    * @param speed 
    */
   public void move(float speed) {
      // Get the view vector
      CVector3 v = new CVector3();
      // Direction from position to target, normalized below so speed is a distance regardless of
      // how far away the target is.
      v.x = vView.x - vPos.x;
      v.y = vView.y - vPos.y;
      v.z = vView.z - vPos.z;
      
      CVector3.Normalize(v);
      
      // Shifting both points by the same vector keeps the view direction; a negative speed moves
      // backwards.
      vPos.x += v.x * speed;
      vPos.y += v.y * speed;
      vPos.z += v.z * speed;
      vView.x += v.x * speed;
      vView.y += v.y * speed;
      vView.z += v.z * speed;
   }
   
   
   /**
    * Moves only in X and Z, so strafing stays level even when the camera looks up or down; relies
    * on vStrafe computed at the start of update.
    */
   public void moveStrafe(float speed) {
      vPos.x += vStrafe.x * speed;
      vPos.z += vStrafe.z * speed;
      
      vView.x += vStrafe.x * speed;
      vView.z += vStrafe.z * speed;
   }
      
   /**
    * height is the wheel rotation count, so its sign chooses up or down and its size multiplies
    * the step.
    */
   public void moveHeight(int height, float speed) {
      vPos.y += height * speed;
      vView.y += height * speed;
   }

   /**
    * Used in ortho mode, where -Z is screen up, so a negative speed moves the view toward the top
    * of the screen.
    */
   public void moveZ(float speed) {
      vPos.z += speed;
      vView.z += speed;
   }
   
   
   
   
   
   /**
    * Permet la rotation de la vue
    * @param angle
    * @param x
    * @param y
    * @param z 
    */
   public void rotateView(float angle, float x, float y, float z) {
      // Rotates the view direction by angle radians around the axis (x, y, z) using the axis-angle
      // rotation matrix; the axis must be unit length for the result to keep its length.
      CVector3 vNewView=new CVector3();

      // Get the view vector
      CVector3 vView=new CVector3();
      vView.x = this.vView.x - vPos.x;
      vView.y = this.vView.y - vPos.y;
      vView.z = this.vView.z - vPos.z;

      // Calculate the sine and cosine of the angle once
      float cosTheta = (float)Math.cos(angle);
      float sinTheta = (float)Math.sin(angle);

      // Find the new x position for the new rotated point
      vNewView.x  = (cosTheta + (1 - cosTheta) * x * x)		* vView.x;
      vNewView.x += ((1 - cosTheta) * x * y - z * sinTheta)	* vView.y;
      vNewView.x += ((1 - cosTheta) * x * z + y * sinTheta)	* vView.z;

      // Find the new y position for the new rotated point
      vNewView.y  = ((1 - cosTheta) * x * y + z * sinTheta)	* vView.x;
      vNewView.y += (cosTheta + (1 - cosTheta) * y * y)		* vView.y;
      vNewView.y += ((1 - cosTheta) * y * z - x * sinTheta)	* vView.z;

      // Find the new z position for the new rotated point
      vNewView.z  = ((1 - cosTheta) * x * z - y * sinTheta)	* vView.x;
      vNewView.z += ((1 - cosTheta) * y * z + x * sinTheta)	* vView.y;
      vNewView.z += (cosTheta + (1 - cosTheta) * z * z)		* vView.z;
      
      // v_pos is built but the tilt test below uses only the normalized new direction.
      Vec3 v_pos = new Vec3(vPos.x, vPos.y, vPos.z);
      Vec3 v_view = new Vec3(vNewView.x, vNewView.y, vNewView.z);
      v_view.normalize();
      // Horizontal projection of the unit view direction; its length is 1 for a level view and 0
      // for a straight vertical one.
      Vec3 v_projete = new Vec3(v_view.x, 0, v_view.z);
      
      
      double l_view = v_view.length();
      double l_projeter = v_projete.length();
      
      // Since v_view has length 1, this is 1 minus the horizontal length: 0 for a level view, 1
      // straight up or down.
      double sinus = l_view - l_projeter;
      
      if (flg_debug) {
         System.out.println("Longueur vue: " + l_view);
         System.out.println("Longueur projete: " + l_projeter);
         System.out.println("Sinus: " + sinus);
         System.out.println("--------------------------------------------------");
      }
      // Limit the vertical tilt of the view
      if (sinus < angleMax) {
         // Now we just add the newly rotated vector to our position to set
         // our new rotated view of our camera.
         this.vView.x = vPos.x + vNewView.x;
         this.vView.y = vPos.y + vNewView.y;
         this.vView.z = vPos.z + vNewView.z;
      }
   }
   
   
   
   public void rotateAroundPoint() {
      // Keeps the current radius from the center but moves the camera onto the sphere point given
      // by phi and theta.
      distance=CVector3.Magnitude(CVector3.Subtract(vPoint, vPos));
      rotateAroundPoint(vPoint, distance, phi, theta);
   }
      
   /**
    * Spherical placement around vCenter: with phy 0, teta 0 and distance 5 the camera goes to
    * vCenter plus (0, 0, 5); teta turns it around Y and phy raises it.
    */
   private void rotateAroundPoint(CVector3 vCenter, double distance, double phy, double teta) {
      
      vView.x = vCenter.x;
      vView.y = vCenter.y;
      vView.z = vCenter.z;
      

      vPos.x = vCenter.x + (float) (distance*Math.cos(phy)*Math.sin(teta));
      vPos.y = vCenter.y + (float) (distance*Math.sin(phy));
      vPos.z = vCenter.z + (float) (distance*Math.cos(teta)*Math.cos(phy));

      
   }
   
   
   /**
    * Permet de modifier l'angle de vue en fonction du déplacement de la souris.
    */
   public void setViewByMouse() {

      Point mousePos;          // Mouse's x and y coordinates
      // Half the canvas size is the recentering point the mouse is compared with.
      int middleX = canvas3D.getScreenWidth() >> 1;       // This is a binary shift to get half the width
      int middleY = canvas3D.getScreenHeight() >> 1;      // This is a binary shift to get half the height
      float angleY = 0.0f;             // The direction of the movement
      float angleZ = 0.0f;             // The direction of the movement

      // getLocationOnScreen fails on a component that is not showing, so mouse-look is skipped
      // until the canvas is visible.
      if (!canvas3D.getCanvas().isShowing()) return;
      Point componentPosition = canvas3D.getCanvas().getLocationOnScreen();
      mousePos = canvas3D.getMousePos();
      // If our cursor is still in the middle
      if(mousePos.x == middleX && mousePos.y == middleY) return;

      if (canvas3D.getRobot() != null) {
         // Moves the pointer back to the center each frame, so the next frame's offset measures
         // only new movement.
         canvas3D.getRobot().mouseMove(componentPosition.x + middleX, componentPosition.y + middleY);
         
         // Get the direction the mouse moved in, but bring the number down to a reasonable amount
         angleY = (float)( (middleX - mousePos.x) ) / 1000.0f;
         angleZ = (float)( (middleY - mousePos.y) ) / 1000.0f;

         currentRotX -= angleZ;  // Track current rotation of the camera up-down

            // Calculate the axis of rotation (vAxis is the rotation axis)
            CVector3 vAxis = CVector3.Cross(CVector3.Subtract(vView, vPos),vUp);
            vAxis = CVector3.Normalize(vAxis);

            // Rotate around our perpendicular axis
            rotateView(angleZ, vAxis.x, vAxis.y, vAxis.z);

         // Rotate around the y axis no matter what the currentRotX is
         rotateView(angleY, 0, 1, 0);
      }
   }
   
   public void setViewByMouseWheel(GL gl, GLU glu) {
      // Modes other than strafe and orbital ignore the wheel.
      switch (modeCamera) {
         case MODE_STRAFE:
            moveHeight(canvas3D.getWheelRotation(), aSpeed*2);
         break;
         case MODE_ORBITAL:
            incDistance(canvas3D.getWheelRotation()*aSpeed);
            rotateAroundPoint(vPoint, distance, phi, theta);
         break;
      }
   }

   /**
    * Modifie la position en fonction des touches.
    */
   public void setViewByKey() {
      // Each arrow is tested separately, so two held keys both apply in the same frame.
      boolean keys[] = canvas3D.getKeys();

      // S'il s'agit d'un déplacement selon x.
      if (keys[KeyEvent.VK_RIGHT]) {
         switch (modeCamera) {
            case MODE_STRAFE:
               moveStrafe(aSpeed);
            break;
            case MODE_ORBITAL:
               // Orbital turning uses a tenth of the step as an angle in radians, then places the
               // camera again on its sphere.
               incTheta(aSpeed/10);
               rotateAroundPoint(vPoint, distance, phi, theta);
            break;
            case MODE_TRANS_OBJ_XY:  
               System.out.println("trans");
               if (currentObject3D != null) { 
                  // The step is divided by unitScene to convert it into object units; with incDep
                  // 0.05 and unitScene 0.01 the object moves 5.
                  currentObject3D.getTranslation().x += incDep / unitScene;
                  canvas3D.setUpdate(Canvas3D.MODE_STRD);
                  objectMoved.firePropertyChange("objet3DMoved", "", "+X");
                  // Recenters the orbit on the moved object so the camera keeps turning around it.
                  setPointRotation(currentObject3D);
               }
            break;
            case MODE_TRANS_OBJ_YZ:
               if (currentObject3D != null) { 
                  currentObject3D.getTranslation().z -= incDep / unitScene;
                  canvas3D.setUpdate(Canvas3D.MODE_STRD);
                  setPointRotation(currentObject3D);
               }
            break;
            case MODE_TRANS_OBJ_XZ:
               if (currentObject3D != null) { 
                  currentObject3D.getTranslation().z -= incDep / unitScene;
                  canvas3D.setUpdate(Canvas3D.MODE_STRD);
                  setPointRotation(currentObject3D);
               }
            break;
            case MODE_ORTHO:
               moveStrafe(aSpeed);
            break;
         }
      }

      if (keys[KeyEvent.VK_LEFT]) {
         switch (modeCamera) {
            case MODE_STRAFE:
              moveStrafe(-aSpeed);
            break;
            case MODE_ORBITAL:
               incTheta(-aSpeed/10);
               rotateAroundPoint(vPoint, distance, phi, theta);
            break;
            case MODE_TRANS_OBJ_XY: 
               if (currentObject3D != null) { 
                  currentObject3D.getTranslation().x -= incDep / unitScene;
                  canvas3D.setUpdate(Canvas3D.MODE_STRD);
                  objectMoved.firePropertyChange("objet3DMoved", "", "-X");
                  setPointRotation(currentObject3D);
               }
            break;
            case MODE_TRANS_OBJ_YZ: 
               if (currentObject3D != null) { 
                  currentObject3D.getTranslation().z += incDep / unitScene;
                  canvas3D.setUpdate(Canvas3D.MODE_STRD);
                  setPointRotation(currentObject3D);
               }
            break;
            case MODE_TRANS_OBJ_XZ: 
               if (currentObject3D != null) { 
                  currentObject3D.getTranslation().z += incDep / unitScene;
                  canvas3D.setUpdate(Canvas3D.MODE_STRD);
                  setPointRotation(currentObject3D);
               }
            break;
            case MODE_ORTHO:
              moveStrafe(-aSpeed);
            break;
         }
      }

      // S'il s'agit d'un déplacement selon y.
      if (keys[KeyEvent.VK_UP]) {
         switch (modeCamera) {
            case MODE_STRAFE:
               move(aSpeed);
            break;
            case MODE_ORBITAL:
               incPhi(aSpeed/10);
               rotateAroundPoint(vPoint, distance, phi, theta);
            break;
            case MODE_TRANS_OBJ_XY: 
               if (currentObject3D != null) { 
                  currentObject3D.getTranslation().y += incDep / unitScene;
                  canvas3D.setUpdate(Canvas3D.MODE_STRD);
                  objectMoved.firePropertyChange("objet3DMoved", "", "+Y");
                  setPointRotation(currentObject3D);
               }
            break;
            case MODE_TRANS_OBJ_YZ: 
               if (currentObject3D != null) { 
                  currentObject3D.getTranslation().y += incDep / unitScene;
                  canvas3D.setUpdate(Canvas3D.MODE_STRD);
                  setPointRotation(currentObject3D);
               }
            break;
            case MODE_TRANS_OBJ_XZ: 
               if (currentObject3D != null) { 
                  currentObject3D.getTranslation().x += incDep / unitScene;
                  canvas3D.setUpdate(Canvas3D.MODE_STRD);
                  setPointRotation(currentObject3D);
               }
            break;
            case MODE_ORTHO:
               moveZ(-aSpeed);
            break;
         }
      }
      if (keys[KeyEvent.VK_DOWN]) {
         switch (modeCamera) {
            case MODE_STRAFE:
               move(-aSpeed);
            break;
            case MODE_ORBITAL:
               incPhi(-aSpeed/10);
               rotateAroundPoint(vPoint, distance, phi, theta);
            break;
            case MODE_TRANS_OBJ_XY: 
               if (currentObject3D != null) { 
                  currentObject3D.getTranslation().y -= incDep / unitScene;
                  canvas3D.setUpdate(Canvas3D.MODE_STRD);
                  objectMoved.firePropertyChange("objet3DMoved", "", "-Y");
                  setPointRotation(currentObject3D);
               }
            break;
            case MODE_TRANS_OBJ_YZ: 
               if (currentObject3D != null) { 
                  currentObject3D.getTranslation().y -= incDep / unitScene;
                  canvas3D.setUpdate(Canvas3D.MODE_STRD);
                  setPointRotation(currentObject3D);
               }
            break;
            case MODE_TRANS_OBJ_XZ: 
               if (currentObject3D != null) { 
                  currentObject3D.getTranslation().x -= incDep / unitScene;
                  canvas3D.setUpdate(Canvas3D.MODE_STRD);
                  setPointRotation(currentObject3D);
               }
            break;
            case MODE_ORTHO:
               moveZ(aSpeed);
            break;
         }
      }



      
      // Deselects everything under the root, then frames the whole scene and makes its center the
      // rotation point.
      if (keys[KeyEvent.VK_I]) {
         // Returning here also skips the Q check below for this frame.
         if (canvas3D == null || canvas3D.getScene3D() == null || canvas3D.getScene3D().getRootScene() == null) return;
         Object3D rootScene = canvas3D.getScene3D().getRootScene();
         rootScene.setSelectedRec(false);
         canvas3D.getCamera().placeOnObj(rootScene);
         canvas3D.getCamera().setPointRotation(rootScene);
         canvas3D.setUpdate(Canvas3D.MODE_STRD);
         canvas3D.refreshDisplay();
      }

      
		// Si on presse q.
      if (keys[KeyEvent.VK_Q])
         System.exit(0);
   }
   
	
	
   
   
   /**
    * Listeners receive the "objet3DMoved" events fired by the XY translation branches.
    */
   public void addPropertyChangeListener(PropertyChangeListener l) {
		objectMoved.addPropertyChangeListener(l);
	}

	public void removePropertyChangeListener(PropertyChangeListener l) {
		objectMoved.removePropertyChangeListener(l);
	}

   
   
   
   
   
   /**
    * Order matters: the strafe vector must be current before key handling uses it, and the step is
    * recomputed only after this frame's moves.
    */
   public void update(GL gl, GLU glu) {
      // Get strafe vector
      CVector3 vCross = CVector3.Cross(CVector3.Subtract(vView, vPos),vUp);
      
      vStrafe = CVector3.Normalize(vCross);
      
      setViewByMouse();
      
      setViewByMouseWheel(gl, glu);

      setViewByKey();

      canvas3D.calculateFrameRate();

      calculateAdaptateSpeed();
      
   }
   
   private void calculateAdaptateSpeed() {
      // Frame rates under 12 are replaced by 50, so a stall does not produce a huge step: kSpeed
      // 20 gives 20/40 = 0.5 at 40 fps and 20/50 = 0.4 at 5 fps.
      float fps = canvas3D.getFramesPerSecond();
      if (fps < 12) fps = 50;
      setAdaptateSpeed( (kSpeed/fps));
   }
   
   
   
   public void speedUp() {
      // Raises the base speed by half: 20 becomes 30.
      kSpeed += kSpeed / 2;
   }
      
   public void speedDown() {
      // Halves the base speed: 20 becomes 10; repeated calls approach zero but never reach it for
      // a positive start.
      kSpeed -= kSpeed / 2;
   }
   
}

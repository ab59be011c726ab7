package net.torlatix.viewer3d.engine.camera;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Quat4d;
import javax.vecmath.Vector3d;

import net.torlatix.viewer3d.engine.collision.FrustumBound;
import net.torlatix.viewer3d.engine.projection.Projection;
import net.torlatix.viewer3d.engine.scene.IPositionning;

/** Cette classe represente un EyePoint ou un point de vue unique.
 *   Il décrit un repère local (direction, haut, droite) associé
 *   à une projection. */

public class Camera implements IPositionning {
    
    /** Logger associé à l'objet */
    private static Logger logger = Logger.getLogger(Camera.class.getName());
    private static Vector3d defaultVector;
    
    /** Position dans l'univers a laquelle est la caméra */
    private Point3d        cameraPosition;
    
    /** Vecteur local Axe des Z de la camera */
    private Vector3d cameraDirection;
    
    /** Vecteur local Axe des Y de la camera */
    private Vector3d cameraUp;
    
    /**Vecteur local Axe des X de la camera */
    private Vector3d cameraRight;
    
    
    /** Vitesse en mouvement de la camera  */
    private double cameraSpeed;
    
    private Quat4d rotationQuaternion;
    private Matrix4d rotationMatrix;
    
    /** Projection associé à la caméra */
    private Projection cameraProjection = null;
    
    /** Volume de visualisation de la camera (Plan du Frustum )*/
    private FrustumBound 	visualizationBounds;
    
    /** Flag Visualisation Volume updated, if false get frustum planes will be recalculated*/
    private boolean 	visualizationVolumeUpdated;
    
    /** Constructeur d'un EyePoint Camera simple avec sa projection associée */
    public Camera(Projection projection) {
        logger.setLevel(Level.SEVERE);
        this.cameraPosition = new Point3d(0,0,0);
        this.cameraDirection = new Vector3d(1,0,0);
        this.cameraUp = new Vector3d(0,1,0); 
        this.cameraRight = new Vector3d(0,0,1); 
        this.rotationQuaternion = new Quat4d();
        this.rotationMatrix = new Matrix4d();
        // defaultVector is static, so every Camera shares one instance and each new Camera
        // replaces it; it is only read as the zero translation when the rotation matrix is built.
        this.defaultVector = new Vector3d();
        this.cameraProjection = projection;
        this.cameraSpeed = 20.0;
        this.visualizationBounds = new FrustumBound();
        this.visualizationVolumeUpdated = false;
    }
    
    /**
     * Permet l'obtention de la position de la camera dans 
     * l'univers.
     */
    public final Point3d getPosition()    { return this.cameraPosition;}
    
    /**
     * Permet l'obtention de la direction de la camera dans 
     * l'univers.
     */
    public final Vector3d getDirection()  { return this.cameraDirection;}
    
    /**
     * Permet l'obtention de l'axe local vers le haut de la camera
     * dans l'univers.
     */
    public final Vector3d getUp()         { return this.cameraUp;}
    
    /**
     * Permet l'obtention de l'axe local lateral de la camera
     * dans l'univers.
     */
    public final Vector3d getRight()      { return this.cameraRight;}
    
    /**
     * Permet l'obtention de la projection de la camera
     */
    public final Projection getProjection() { return this.cameraProjection; }
    
    /**
     * Definition de la vitesse de déplacement
     * en unites.espace/seconde
     */
    public void setSpeed(double speed) { this.cameraSpeed = speed; }
    
    /**
     * Translate la camera de manière lineaire a l'axe local gauche
     */
    public void moveLeft(long elapsedTime) { 
        // elapsedTime is in milliseconds and speed in units per second: 500 ms at speed 20 moves
        // 10 units.
        this.moveHorizontal(-elapsedTime * cameraSpeed / 1000.0);
    }
    
    /**
     * Translate la camera de manière lineaire a l'axe local droit
     */
    public void moveRight(long elapsedTime) { 
        this.moveHorizontal(elapsedTime * cameraSpeed / 1000.0);
    }
    
    /**
     * Translate la camera de manière lineaire a l'axe local haut
     */
    public void moveUp(long elapsedTime) { 
        this.moveVertical(elapsedTime * cameraSpeed / 1000.0);
    }
    
    /**
     * Translate la camera de manière lineaire a l'axe local bas
     */
    public void moveDown(long elapsedTime) { 
        this.moveVertical(-elapsedTime * cameraSpeed / 1000.0);
    }
    
    /**
     * Translate la camera de manière lineaire a l'axe local en avant
     */
    public void moveForward(long elapsedTime) {
        this.moveDeep(elapsedTime * cameraSpeed / 1000.0);
    }
    
    /**
     * Translate la camera de manière lineaire a l'axe local en arriere
     */
    public void moveBackward(long elapsedTime) {
        this.moveDeep(-elapsedTime * cameraSpeed / 1000.0);
    }
    
    /**
     * Zoom in/out pour le changement de projection
     */
    public void zoom(long elapsedTime, int displacement) {
        // The speed is cast to int before the multiplication, so a speed of 20.7 with displacement
        // 3 gives 60, not 62.
        this.cameraProjection.processZoom(cameraPosition, cameraDirection, cameraUp,(int)this.cameraSpeed * displacement);
    }
    
    /** Permet de bouger la direction et/ou le plan local moins ou plus loin (DeepAxe). Conserve l'axe UP 
     * @param unitDisplacement La distance de translation en unités
     */
    private void moveDeep(double unitDisplacement) {
        this.cameraPosition.x+= this.cameraDirection.x * unitDisplacement;
        this.cameraPosition.y+= this.cameraDirection.y * unitDisplacement;
        this.cameraPosition.z+= this.cameraDirection.z * unitDisplacement;
        // Any change of position or axes clears this flag so the next getVisualizationVolume call
        // rebuilds the frustum planes.
        this.visualizationVolumeUpdated = false;
    }
    
    /** Permet de bouger de maniere verticale dans l'axe local UP
     * @param unitDisplacement La distance de translation en unités
     */
    public void moveVertical(double unitDisplacement) {
        this.cameraPosition.x+= this.cameraUp.x * unitDisplacement;
        this.cameraPosition.y+= this.cameraUp.y * unitDisplacement;
        this.cameraPosition.z+= this.cameraUp.z * unitDisplacement;
        this.visualizationVolumeUpdated = false;
        
    }
    
    /** Permet de bouger de maniere horizontale dans l'axe local RIGHT
     * @param unitDisplacement La distance de translation en unités
     */
    public void moveHorizontal(double unitDisplacement) {
        this.cameraPosition.x+= this.cameraRight.x * unitDisplacement;
        this.cameraPosition.y+= this.cameraRight.y * unitDisplacement;
        this.cameraPosition.z+= this.cameraRight.z * unitDisplacement;
        this.visualizationVolumeUpdated = false;
    }
    
    /** Permet d'accelerer la vitesse du point de vue (caméra) de 30%
     * @param pourcentage non utilisé
     */
    public void increaseSpeed(double pourcentage) { this.cameraSpeed *= 1.3; }
    
    public void increaseSpeed() {
        this.increaseSpeed(20.0);
    }
    
    /**
     * The argument is ignored; each call multiplies the speed by 0.7, and repeated calls approach
     * zero without reaching it.
     */
    public void decreaseSpeed(double pourcentage) { this.cameraSpeed *= 0.7; }
    
    public void decreaseSpeed() {
        this.decreaseSpeed(20.0);
    }
    
    /**
     * 
     * Permet de roter la vue de la caméra autour d'un axe donné
     * 
     * @param angle  angle de rotation en radians
     * @param voie  axe de rotation
     */
    public void rotate(double angle, Vector3d voie) {
        // Right is rebuilt as direction x up before rotating, so values changed through getRight()
        // are overwritten here.
        this.cameraRight.cross(this.cameraDirection,this.cameraUp);
        angle = angle;
        double halfAngle = angle * 0.5;
        double sinA = Math.sin(halfAngle);
        this.rotationQuaternion.x = (voie.x * sinA);
        this.rotationQuaternion.y = (voie.y * sinA);
        this.rotationQuaternion.z = (voie.z * sinA);
        this.rotationQuaternion.w = Math.cos(halfAngle);
        // A quaternion built from sin and cos of the half angle is a unit rotation only if voie is
        // normalised; otherwise the matrix also scales the axes.
        this.rotationMatrix.set(this.rotationQuaternion, defaultVector,1.0);
        
        // Rotation axis Direction
        this.rotationMatrix.transform(this.cameraDirection);
        this.rotationMatrix.transform(this.cameraRight);
        // Up is recomputed from right and direction instead of being rotated, which keeps the
        // three axes orthogonal after repeated rotations.
        this.cameraUp.cross(this.cameraRight,this.cameraDirection);
        this.cameraUp.normalize();
        this.visualizationVolumeUpdated = false;
    }
    
    public void rotateAround(double angle, Vector3d voie, Point3d position) {
        // Rotation axis  + position
        this.cameraPosition.sub(position);
        this.cameraRight.cross(this.cameraDirection,this.cameraUp);
        angle = angle;
        double halfAngle = angle * 0.5;
        double sinA = Math.sin(halfAngle);
        this.rotationQuaternion.x = (voie.x * sinA);
        this.rotationQuaternion.y = (voie.y * sinA);
        this.rotationQuaternion.z = (voie.z * sinA);
        this.rotationQuaternion.w = Math.cos(halfAngle);
        this.rotationMatrix.set(this.rotationQuaternion, defaultVector,1.0);
        // Rotation axis Position
        this.rotationMatrix.transform(this.cameraPosition);
        this.rotationMatrix.transform(this.cameraDirection);
        this.rotationMatrix.transform(this.cameraRight);
        this.cameraUp.cross(this.cameraRight,this.cameraDirection);
        this.cameraUp.normalize();
        // This restores world coordinates; leaving it out would put the camera relative to the
        // pivot.
        this.cameraPosition.add(position);
        this.visualizationVolumeUpdated = false;
    }
    
    /** Calcule le volume de visualisation associe a la projection et a la position actuelle de la camera
     * @return FrustumBound contenant les 6 plans du volume de visualisation
     */
    public final FrustumBound getVisualizationVolume() {
        // Mise à jour du volume de visualisation
        if(!this.visualizationVolumeUpdated) 
            this.cameraProjection.processUpdateFrustum(this.cameraPosition,
                    this.cameraDirection,
                    this.cameraRight,
                    this.cameraUp,
                    this.visualizationBounds);
        
        return this.visualizationBounds;
    }
    
    
    /* (non-Javadoc)
     * @see net.torlatix.viewer3d.engine.scene.IPositionning#getLocalToWorldTransformation()
     */
    public Matrix4d getLocalToWorldTransformation() {
        return null;
    }
    
    /* (non-Javadoc)
     * @see net.torlatix.viewer3d.engine.scene.IPositionning#getMaximumSize()
     */
    public float getMaximumSize() {
        return 0;
    }
    
    /* (non-Javadoc)
     * @see net.torlatix.viewer3d.engine.scene.IPositionning#getWorldDirection()
     */
    public Vector3d getWorldDirection() {
        return this.cameraDirection;
    }
    
    /* (non-Javadoc)
     * @see net.torlatix.viewer3d.engine.scene.IPositionning#getWorldPosition()
     */
    public Point3d getWorldPosition() {
        return this.cameraPosition;
    }
    
    /* (non-Javadoc)
     * @see net.torlatix.viewer3d.engine.scene.IPositionning#setWorldDirection(javax.vecmath.Vector3d)
     */
    public void setWorldDirection(Vector3d direction) {
        Vector3d axis = new Vector3d();
        // The axis turns the current direction onto the new one and must be of unit length; a
        // parallel direction gives a zero cross product, so the up vector is used instead.
        axis.cross(this.cameraDirection, direction);
        if (axis.lengthSquared() == 0.0) axis.set(this.cameraUp);
        axis.normalize();
        double theta = 0.0;
        theta = direction.angle(this.cameraDirection);
        this.rotate(theta, axis);
    }
    
    /* (non-Javadoc)
     * @see net.torlatix.viewer3d.engine.scene.IPositionning#setWorldPosition(javax.vecmath.Point3d)
     */
    public void setWorldPosition(Point3d position) {
        // The given point is stored by reference, so later changes to it by the caller move the
        // camera.
        this.cameraPosition = position;
    }
}// Class

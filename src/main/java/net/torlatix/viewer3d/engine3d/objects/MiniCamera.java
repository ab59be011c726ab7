/*
 * Holds a camera's pose (a position, a target point and an up vector) plus orbit parameters around
 * vPoint, and drives them from input for a mini canvas. Each frame update() rebuilds the strafe
 * axis, applies mouse, wheel and keyboard input according to the mode, derives the step speed from
 * the frame rate, and, outside strafe mode, places the camera back on the orbit. Strafe mode moves
 * position and target together. Orbital mode changes phi, theta and distance. The three
 * translation modes move the selected Object3D's translation instead of the camera.
 */
package net.torlatix.viewer3d.engine3d.objects;

import java.awt.Point;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import net.torlatix.viewer3d.engine3d.MiniCanvas3D;
import net.torlatix.viewer3d.engine3d.objects.drawable.Object3D;
import net.torlatix.viewer3d.engine3d.objects.representation.IfcShapeRepresentation;
import net.torlatix.viewer3d.engine3d.util.csg.TriangleMesh;
import net.torlatix.viewer3d.engine3d.util.math.BoundingBox;
import net.torlatix.viewer3d.engine3d.util.math.CVector3;
import net.torlatix.viewer3d.engine3d.util.math.CoordinateSystem;
import net.torlatix.viewer3d.engine3d.util.math.Mat4;
import net.torlatix.viewer3d.engine3d.util.math.Vec3;

public class MiniCamera 
{
	/**
	 * Limit checked in rotateView: a rotation is rejected when the unit view length minus its
	 * horizontal projection length reaches this value.
	 */
	public final static double angleMax = 0.8;
	
	public static boolean flg_debug = false;
	
	public final static int MODE_STRAFE = 0;
	public final static int MODE_ORBITAL = 1;
	public final static int MODE_TRANS_OBJ_XY = 2;
	public final static int MODE_TRANS_OBJ_YZ = 3;
	public final static int MODE_TRANS_OBJ_XZ = 4;
	
	/**
	 * Fires "objet3DMoved" with a direction string such as "+X", but only for moves made in
	 * MODE_TRANS_OBJ_XY.
	 */
	private PropertyChangeSupport objectMoved = new PropertyChangeSupport(this);
	private int modeCamera = MODE_STRAFE;
	private CVector3 vPos;
	/**
	 * A target point, not a direction; the view direction is always vView minus vPos.
	 */
	private CVector3 vView;
	private CVector3 vUp;
	
	/**
	 * Normalized cross of the view direction and vUp, rebuilt at the start of each update();
	 * moveStrafe reads only its x and z.
	 */
	private CVector3  vStrafe;
	
	private CVector3 vInitPos;
	
	/**
	 * Largest bounding-box edge of the last shape given to initPosCamera, times the scene unit;
	 * goInitPos backs off by five times this value.
	 */
	private double offsetInit;
	
	private CVector3 vPoint;
	
	private float currentRotX;
	/**
	 * Elevation of the orbit, which incPhi clamps to plus or minus 1.57. theta is the unbounded
	 * azimuth, and distance is the orbit radius, kept at 0.1 or more.
	 */
	private double phi;
	private double theta;
	private float distance;

	/**
	 * kSpeed is the base speed; aSpeed is the per-frame step, recomputed each update as kSpeed
	 * divided by the frame rate.
	 */
	private float kSpeed;
	private float aSpeed;
	
	private MiniCanvas3D miniCanvas3D;
	
	private double unitScene = 1;
	/**
	 * Step for object translation, divided by unitScene when applied; setDownIncDeplacement keeps
	 * it at 0.01 or more.
	 */
	private double incDep = 0.01;
	
	private Object3D currentObject3D = null;
	
	/**
	 * Keeps the radius positive: at distance 0.3, a speed of -0.5 gives -0.2, which is raised to
	 * 0.1.
	 */
	public void incDistance(float speed){
		distance += speed;
		if (distance < 0.1){
			distance = 0.1f;
		}
	}
	
	public void setDistance(float distance){
		this.distance = distance;
	}

	public void incPhi(float speed){
		phi += speed;
		// 1.57 is just under π/2, so cos(phi) in rotateAroundPoint stays positive and the camera
		// never passes over the top.
		if (phi > 1.57) phi = 1.57;
		else
		if (phi < -1.57) phi = -1.57; 
	}
	
	public void incTheta(float speed){
		theta += speed;
	}

	public CVector3 getPos() {
		return vPos;
	}
	
	public CVector3 getView() {
		return vView;
	}
	
	public CVector3 getInitPos() {
		return vInitPos;
	}
	
	public CVector3 getUp() {
		return vUp;
	}

	/**
	 * aSpeed starts at 1 and holds only until the first update() replaces it with kSpeed over the
	 * frame rate.
	 */
	public MiniCamera(MiniCanvas3D miniCanvas)
	{
		miniCanvas3D = miniCanvas;
		
		setSpeed(10);
		setAdaptateSpeed(1.0f);
		
		currentRotX = 0.0f;
		
		vPos = new CVector3();
		vView = new CVector3(1.0f,1.0f,1.0f);
		vUp = new CVector3(0.0f,1.0f,0.0f);
		vStrafe = new CVector3();
		
		vPoint = new CVector3();
		
		vInitPos = new CVector3();
		
		phi  =0;
		theta=0;
		distance=5;
	}
	
	public float getASpeed(){
		return aSpeed;
	}

	public void setSpeed(float s){
		kSpeed = s;
	}
	
	public void setAdaptateSpeed(float speed){
		aSpeed = speed;
	}
	
	public void setMode(int mode){
		modeCamera = mode;
	}
	
	public void setUnitScene(double unit) {
		unitScene = unit;
	}
	public double getUnitScene() {
		return unitScene;
	}
	
	
	
	public double getIncDeplacement(){
		return incDep;
	}
	
	public void setUpIncDeplacement() {
		incDep +=.1;
	}
	
	public void setDownIncDeplacement() {
		// From 0.05 one step gives -0.05, which is raised back to 0.01; stepping up from 0.01
		// gives 0.11.
		incDep -=.1;
		if (incDep<.01) {
			incDep=.01;
		}
	}
	
	public void setModeNavigation(Object3D object3D, int mode) {
		modeCamera = mode;
		currentObject3D = object3D;
	}
	public int getModeNavigation(){
		return modeCamera;
	}
	
	/**
	 * Moves the orbit center, then places the camera on it right away using the current distance,
	 * phi and theta.
	 */
	public void setPointRotationAndPlace(float x, float y, float z)
	{
		vPoint.x = x;
		vPoint.y = y;
		vPoint.z = z;
		rotateAroundPoint(vPoint, distance, phi, theta);
	}
	
	public void initPos() {
		
	}
	
	public void setInitPos(float x, float y, float z) {
		vInitPos.x = x;
		vInitPos.y = y;
		vInitPos.z = z;
	}
	
	
	/**
	 * Writes into the existing vectors, so references obtained earlier from getPos, getView or
	 * getUp see the new values.
	 */
	public void setPosition(	float xPos, float yPos, float zPos,
							float xView, float yView, float zView,
							float xUp, float yUp, float zUp)
	{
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
	public void setInitPos(CVector3 initPos)
	{
		// Keeps the given reference; later calls to setInitPos(float, float, float) write into
		// that same object.
		vInitPos = initPos;
	}

	/**
	 * Finds a start pose from a shape. The size is the longest bounding-box edge times the unit.
	 * The first vertex is scaled by the unit and carried through the shape's coordinate system,
	 * then each ancestor's, up to and including the one named "root". The loop ends only on
	 * reaching that name. Example: a 2×4×1 box at unit 1 gives offsetInit 4.
	 */
	public void initPosCamera(IfcShapeRepresentation shape) {
	
		TriangleMesh triangleMesh = shape.getTriangleMesh();
		BoundingBox bb = triangleMesh.getBounds();
		double tailleX = Math.abs(bb.maxx-bb.minx);
		double tailleY = Math.abs(bb.maxy-bb.miny);
		double tailleZ = Math.abs(bb.maxz-bb.minz);
		double taille = Math.max(tailleX, tailleY);
		taille = Math.max(taille, tailleZ);
		taille *= Scene.getUnit();
		offsetInit = taille;
		System.out.println("offsetInit : "+offsetInit);
		
		Vec3 position  = triangleMesh.getVertices()[0].r;
		position = position.times(Scene.getUnit());
		
	    CoordinateSystem cs = shape.getCoordinateSystem().duplicate();
	    // Scales the origin by the unit, as the vertex was on the line above, so both are in the
	    // same scale.
	    cs.setOrigin(cs.getOrigin().times(Scene.getUnit()));
		Mat4 mat = cs.fromLocal();
		position = mat.times(position);
		Object3D obj = shape.getFather();
		while (!obj.getName().equals("root")) 
		{
			cs = obj.getCoordinateSystem().duplicate();
			cs.setOrigin(cs.getOrigin().times(Scene.getUnit()));
			mat = cs.fromLocal();
			position = mat.times(position);
			obj = obj.getFather();
		}
		
		cs = obj.getCoordinateSystem().duplicate();
		cs.setOrigin(cs.getOrigin().times(Scene.getUnit()));
		mat = cs.fromLocal();
		position = mat.times(position);
		
		setInitPos( (float)position.x,  (float)position.y,  (float)position.z );
		goInitPos();
	}
	
	
	public void goInitPos(){
		// Looks at vInitPos from 5·offsetInit above it and 5·offsetInit along +z, with +Y up. With
		// offsetInit 4 the camera sits at (x, y+20, z+20).
		setPosition(vInitPos.x, (float)(vInitPos.y + offsetInit*5),(float)( vInitPos.z + offsetInit*5), vInitPos.x, vInitPos.y, vInitPos.z, 0.0f, 1.0f, 0.0f);
	}
	
	

			
	/**
	 * Steps along the normalized view direction and shifts position and target by the same amount,
	 * so the direction and the distance to the target stay the same.
	 */
	public void move(float speed)
	{
		CVector3 v = new CVector3();
		v.x = vView.x - vPos.x;
		v.y = vView.y - vPos.y;
		v.z = vView.z - vPos.z;

		CVector3.Normalize(v);
		vPos.x += v.x * speed;
		vPos.y += v.y * speed;
		vPos.z += v.z * speed;
		vView.x += v.x * speed;
		vView.y += v.y * speed;
		vView.z += v.z * speed;     
	}

	/**
	 * Ignores the y component, so sideways moves stay level even when the camera looks up or down.
	 */
	public void moveStrafe(float speed)
	{	
		vPos.x += vStrafe.x * speed;
		vPos.z += vStrafe.z * speed;

		vView.x += vStrafe.x * speed;
		vView.z += vStrafe.z * speed;     
	}
	
	public void moveHeight(int  sense, float speed)
	{	
		vPos.y += sense * speed;
		vView.y += sense * speed;     
	}

	/**
	 * Rotates the view direction about the axis (x, y, z) by angle, using the axis-angle rotation
	 * matrix; the axis must be unit length for a pure rotation. The result is accepted only if 1
	 * minus its horizontal projection length is below angleMax. Looking straight up gives 1 - 0 =
	 * 1, which is rejected; a level direction gives 0, which is accepted. The unnormalized
	 * vNewView is added back, so the distance to the target is kept.
	 */
	public void rotateView(float angle, float x, float y, float z)
	{
		CVector3 vNewView = new CVector3();
		CVector3 vView    = new CVector3();
		
		vView.x = this.vView.x - vPos.x;
		vView.y = this.vView.y - vPos.y;
		vView.z = this.vView.z - vPos.z;

		float cosTheta = (float) Math.cos(angle);
		float sinTheta = (float) Math.sin(angle);

		vNewView.x  = (cosTheta + (1 - cosTheta) * x * x)	* vView.x;
		vNewView.x += ((1 - cosTheta) * x * y - z * sinTheta)	* vView.y;
		vNewView.x += ((1 - cosTheta) * x * z + y * sinTheta)	* vView.z;

		vNewView.y  = ((1 - cosTheta) * x * y + z * sinTheta)	* vView.x;
		vNewView.y += (cosTheta + (1 - cosTheta) * y * y)	* vView.y;
		vNewView.y += ((1 - cosTheta) * y * z - x * sinTheta)	* vView.z;

		vNewView.z  = ((1 - cosTheta) * x * z - y * sinTheta)	* vView.x;
		vNewView.z += ((1 - cosTheta) * y * z + x * sinTheta)	* vView.y;
		vNewView.z += (cosTheta + (1 - cosTheta) * z * z)	* vView.z;
		
		Vec3 v_view = new Vec3(vNewView.x, vNewView.y, vNewView.z);
		v_view.normalize();
		Vec3 v_projete = new Vec3(v_view.x, 0, v_view.z);
		
		double l_view = v_view.length();
		double l_projeter = v_projete.length();
		
		double sinus = (l_view) - (l_projeter);
		
		if (flg_debug)
		{
			System.out.println("Longueur vue: "+l_view);
			System.out.println("Longueur projete: "+l_projeter);
			System.out.println("Sinus: "+sinus);
			System.out.println("--------------------------------------------------");
		}
		
		if (sinus < angleMax)
		{
			this.vView.x = vPos.x + vNewView.x;
			this.vView.y = vPos.y + vNewView.y;
			this.vView.z = vPos.z + vNewView.z;
		}
	}	

	/**
	 * Spherical placement: the target is the center and the position is center + distance·(cos
	 * phi·sin theta, sin phi, cos theta·cos phi). With phi = 0, theta = 0 and distance 5 the
	 * camera sits 5 units along +z, looking back at the center.
	 */
	private void rotateAroundPoint(CVector3 vCenter, double distance, double phy, double teta)
	{
		vView.x = vCenter.x;
		vView.y = vCenter.y;
		vView.z = vCenter.z;
		vPos.x = vCenter.x+(float)(distance*Math.cos(phy)*Math.sin(teta));
		vPos.y = vCenter.y+(float) (distance*Math.sin(phy));
		vPos.z = vCenter.z+(float)(distance*Math.cos(teta)*Math.cos(phy));
	}

	/**
	 * Turns the mouse's pixel offset from the canvas center into radians at 1/1000 per pixel. A
	 * mouse 20 px right of center gives angleY = -0.02. Nothing happens when the canvas is hidden,
	 * when the mouse is already centered, or when there is no robot to re-center it.
	 */
	public void setViewByMouse()
	{
		int midX = miniCanvas3D.getScreenWidth() >> 1;
		int midY = miniCanvas3D.getScreenHeight() >> 1;
		
		float angleY = 0.0f;
		float angleZ = 0.0f;
        
        // getLocationOnScreen throws IllegalComponentStateException on a component that is not
        // showing, so this check must come first.
        if (!miniCanvas3D.getCanvas().isShowing()) return;
        
		Point locationOnScreen = miniCanvas3D.getCanvas().getLocationOnScreen();
                   
		Point mousePos = miniCanvas3D.getMousePos();

		if ((mousePos.x == midX) && (mousePos.y == midY)) return;

		if (miniCanvas3D.getRobot() != null)
		{
			miniCanvas3D.getRobot().mouseMove(locationOnScreen.x + midX, locationOnScreen.y + midY);
			angleY = (float) (midX - mousePos.x) / 1000;
			angleZ = (float) (midY - mousePos.y) / 1000;

			currentRotX -= angleZ;
			
			// Pitch uses the axis perpendicular to both the view and up, and is applied before the
			// yaw about world Y.
			CVector3 vAxis = CVector3.Cross(CVector3.Subtract(vView, vPos), vUp);
			vAxis = CVector3.Normalize(vAxis);

			rotateView(angleZ, vAxis.x, vAxis.y, vAxis.z);

			rotateView(angleY, 0, 1, 0);
		}
    }

	/**
	 * Strafe mode moves height by wheel rotation times 2·aSpeed; orbital mode changes the radius
	 * and re-places the camera. Each notch is reset after use, so it applies once; other modes
	 * leave the rotation count as it is.
	 */
	public void setViewByMouseWheel()
	{
		switch (modeCamera) {
		case MODE_STRAFE:
			moveHeight(miniCanvas3D.getWheelRotation(), aSpeed*2);
			miniCanvas3D.resetWheelRotation();			
			break;
		case MODE_ORBITAL:
			incDistance(miniCanvas3D.getWheelRotation() * aSpeed);
			rotateAroundPoint(vPoint, distance, phi, theta);
			miniCanvas3D.resetWheelRotation();
			break;

		default:
			break;
		}
    }

	public void setViewByKey(){
		boolean[] keys = miniCanvas3D.getKeys();
        
        if (keys[KeyEvent.VK_RIGHT]){
			switch (modeCamera) {
			case MODE_STRAFE:
				moveStrafe(aSpeed);
				break;
			case MODE_ORBITAL:
				incTheta(aSpeed/10);
				rotateAroundPoint(vPoint, (double)distance, phi, theta);
				break;
			case MODE_TRANS_OBJ_XY:
				if (currentObject3D!=null) {
					// The step is incDep divided by unitScene: with incDep 0.01 and unitScene
					// 0.001, each frame with the key held adds 10.
					currentObject3D.getTranslation().x += incDep/unitScene;
					miniCanvas3D.setUpdate( MiniCanvas3D.MODE_STRD);
					objectMoved.firePropertyChange("objet3DMoved", "", "+X");
				} 
				break;
			case MODE_TRANS_OBJ_YZ:
				if (currentObject3D!=null) {
					currentObject3D.getTranslation().z -= incDep/unitScene;
					miniCanvas3D.setUpdate( MiniCanvas3D.MODE_STRD);
				} 
				break;
			case MODE_TRANS_OBJ_XZ:
				if (currentObject3D!=null) {
					currentObject3D.getTranslation().z -= incDep/unitScene;
					miniCanvas3D.setUpdate( MiniCanvas3D.MODE_STRD);
				} 
				break;
			default:
				break;
			}
        }

        if (keys[KeyEvent.VK_LEFT]){
            switch (modeCamera) {
			case MODE_STRAFE:
				moveStrafe(-aSpeed);
				break;
			case MODE_ORBITAL:
				incTheta(-aSpeed/10);
				rotateAroundPoint(vPoint, (double)distance, phi, theta);
				break;
			case MODE_TRANS_OBJ_XY:
				if (currentObject3D!=null) {
					currentObject3D.getTranslation().x -= incDep/unitScene;
					miniCanvas3D.setUpdate( MiniCanvas3D.MODE_STRD);
					objectMoved.firePropertyChange("objet3DMoved", "", "-X");
				} 
				break;
			case MODE_TRANS_OBJ_YZ:
				if (currentObject3D!=null) {
					currentObject3D.getTranslation().z += incDep/unitScene;
					miniCanvas3D.setUpdate( MiniCanvas3D.MODE_STRD);
				} 
				break;
			case MODE_TRANS_OBJ_XZ:
				if (currentObject3D!=null) {
					currentObject3D.getTranslation().z += incDep/unitScene;
					miniCanvas3D.setUpdate( MiniCanvas3D.MODE_STRD);
				} 
				break;
			default:
				break;
			}
        }

        if (keys[KeyEvent.VK_UP]){
        	switch (modeCamera) {
			case MODE_STRAFE:
				move(aSpeed);
				break;
			case MODE_ORBITAL:
				incPhi(aSpeed/10);
				rotateAroundPoint(vPoint, (double)distance, phi, theta);
				break;
			case MODE_TRANS_OBJ_XY:
				if (currentObject3D!=null) {
					currentObject3D.getTranslation().y += incDep/unitScene;
					miniCanvas3D.setUpdate( MiniCanvas3D.MODE_STRD);
					objectMoved.firePropertyChange("objet3DMoved", "", "+Y");
				} 
				break;
			case MODE_TRANS_OBJ_YZ:
				if (currentObject3D!=null) {
					currentObject3D.getTranslation().y += incDep/unitScene;
					miniCanvas3D.setUpdate( MiniCanvas3D.MODE_STRD);
				} 
				break;
			case MODE_TRANS_OBJ_XZ:
				if (currentObject3D!=null) {
					currentObject3D.getTranslation().x += incDep/unitScene;
					miniCanvas3D.setUpdate( MiniCanvas3D.MODE_STRD);
				} 
				break;
			default:
				break;
			}
        }

        if (keys[KeyEvent.VK_DOWN]){
        	switch (modeCamera) {
			case MODE_STRAFE:
				move(-aSpeed);
				break;
			case MODE_ORBITAL:
				incPhi(-aSpeed/10);
				rotateAroundPoint(vPoint, (double)distance, phi, theta);
				break;
			case MODE_TRANS_OBJ_XY:
				if (currentObject3D!=null) {
					currentObject3D.getTranslation().y -= incDep/unitScene;
					miniCanvas3D.setUpdate( MiniCanvas3D.MODE_STRD);
					objectMoved.firePropertyChange("objet3DMoved", "", "-Y");
				} 
				break;
			case MODE_TRANS_OBJ_YZ:
				if (currentObject3D!=null) {
					currentObject3D.getTranslation().y -= incDep/unitScene;
					miniCanvas3D.setUpdate( MiniCanvas3D.MODE_STRD);
				} 
				break;
			case MODE_TRANS_OBJ_XZ:
				if (currentObject3D!=null) {
					currentObject3D.getTranslation().x -= incDep/unitScene;
					miniCanvas3D.setUpdate( MiniCanvas3D.MODE_STRD);
				} 
				break;
			default:
				break;
			}
        }
        if (keys[KeyEvent.VK_I]){
        	goInitPos();
        }

        if (keys[KeyEvent.VK_Q]){
            System.exit(0);
        }
        
	}
	

	public void addPropertyChangeListener(PropertyChangeListener l) {
		objectMoved.addPropertyChangeListener(l);
	}

	public void removePropertyChangeListener(PropertyChangeListener l) {
		objectMoved.removePropertyChangeListener(l);
	}

	public void update()
	{
        // Built from the pose left by the previous frame, before any input runs, so strafing this
        // frame uses last frame's orientation.
        CVector3 vCross = CVector3.Cross(CVector3.Subtract(vView, vPos), vUp);
    	vStrafe = CVector3.Normalize(vCross);
    	
		setViewByMouse();
		setViewByMouseWheel();
		setViewByKey();
		
		// The rate is measured before the speed is derived, and the speed is set after input runs,
		// so this frame's moves used the aSpeed from the previous update.
		miniCanvas3D.calculateFrameRate();
        calculateAdaptateSpeed();
		
		// Outside strafe mode, camera placement is recomputed from the orbit every frame, after the
		// input handling.
		if (modeCamera != MODE_STRAFE) {
			applyRotationAroundPoint();
		}
	}
	
    /**
     * Frame rates below 12 are treated as 50, which keeps a slow or just-started measurement from
     * making steps huge. kSpeed 10 at 40 fps gives 0.25; at 5 fps it gives 10/50 = 0.2.
     */
    private void calculateAdaptateSpeed()
    {
    	float fps = miniCanvas3D.getFramesPerSecond();
    	if (fps < 12.0f){
    		fps = 50;
    	}
        setAdaptateSpeed(kSpeed / fps);
    }

    /**
     * Multiplies by 1.5 while speedDown halves, so the two are not inverses: 10 up gives 15, and
     * down again gives 7.5.
     */
    public void speedUp()
    {
    	kSpeed = kSpeed + (kSpeed / 2);
    }

    public void speedDown()
    {
    	kSpeed = kSpeed - (kSpeed / 2);
    }

	public void applyRotationAroundPoint() {
		rotateAroundPoint(vPoint, distance, phi, theta);
	}

}

/*
 * Pans the camera while a chosen mouse button, button 0 unless changed, is dragged; a wheel action
 * and a right-click zoom action are registered alongside. Every mouse move goes to calcul, which
 * shifts the camera location along its left and up axes by the move deltas. The shift is scaled by
 * a frustum-to-canvas ratio and, in perspective, also by the distance to the scene. previousPoint
 * marks an active drag: it is set on the first held move, refreshed after each pan and cleared
 * once the button is released.
 */
package net.torlatix.jme_engine.jmeui.inputhandler;

import com.jme.bounding.BoundingBox;
import com.jme.input.MouseInput;
import com.jme.input.MouseInputListener;
import com.jme.input.RelativeMouse;
import com.jme.math.Vector3f;
import com.jme.renderer.Camera;
import com.jme.scene.Node;

import java.awt.Point;

import net.torlatix.interfaces.scene.ISceneJmeGraphCreator;
import net.torlatix.jme_engine.jmeui.canvas.A3DStandardCanvasGame;
import net.torlatix.jme_engine.jmeui.inputhandler.inputaction.A3DMouseWheelAction;
import net.torlatix.jme_engine.jmeui.inputhandler.inputaction.A3DRightClickZoomAction;

public class A3DMouseMovePanHandler extends A3DGenericInputHandler implements MouseInputListener {


   private A3DMouseWheelAction mouseWheel;
   private A3DRightClickZoomAction zoomAction;

   private Point previousPoint;

   private Camera currentCamera;

   private int mouseButtonForRequired = 0;

   private float speed;
/**
 * An extra pan multiplier, applied only in perspective mode.
 */
private float vitesse = 100;

   public A3DMouseMovePanHandler( Camera cam, float actionSpeed ) {

      RelativeMouse mouse = new RelativeMouse( "Mouse Input Pan" );
      mouse.registerWithInputHandler( this );
      
      this.previousPoint = null;
      
      this.setCurrentCamera(cam);

      this.setSpeed(actionSpeed);

      this.mouseWheel = new A3DMouseWheelAction( mouse, cam, actionSpeed );
      this.addAction( this.mouseWheel );

      this.zoomAction = new A3DRightClickZoomAction( cam, actionSpeed );
      this.addAction( this.zoomAction );
   }



   public A3DMouseWheelAction getMouseWheel() {
      return this.mouseWheel;
   }



   public void setCurrentCamera( Camera currentCamera ) {

      this.currentCamera = currentCamera;



   }




   
   public void calcul(int xDelta, int yDelta, int newX, int newY) { 

		if (MouseInput.get().isButtonDown(this.mouseButtonForRequired)) {
			if(previousPoint == null){
				
				// The first move of a drag records the position and shows the cursor. newPos is
				// then read from the same absolute position, so this first move pans nothing.
				previousPoint =  new Point(MouseInput.get().getXAbsolute(), MouseInput.get().getYAbsolute());
				MouseInput.get().setCursorVisible(true);

			}

			Point newPos = new Point(MouseInput.get().getXAbsolute(), MouseInput.get().getYAbsolute());

			if (newPos != null && this.previousPoint!=null) {
				if (newPos.x != this.previousPoint.x || newPos.y != this.previousPoint.y) {
					
					float diffX;
					float diffY;

					if(currentCamera.isParallelProjection()){
						
						// In parallel projection the raw deltas are used; the frustum ratio below
						// does the scaling.
						diffX = xDelta;
						diffY = yDelta;
					
					}
					else{
						// in perspective, scale the pan by the distance to the scene's center
						BoundingBox scnBdgVlm= null;
						// Stays at 1 when no state is selected or the scene has no world bound.
						double dist = 1;
					
						
						ISceneJmeGraphCreator currentSceneGraph = A3DStandardCanvasGame.getInstance().getGameStateSelected();
						if (currentSceneGraph != null) {
							Node scnNode = currentSceneGraph.getStateRootNode();

							scnBdgVlm = (BoundingBox) scnNode.getWorldBound();

							
							if (scnBdgVlm != null) {

								Vector3f wlrdTransl = scnBdgVlm.getCenter();

								Vector3f poscam= new Vector3f(currentCamera.getLocation().x,currentCamera.getLocation().y,currentCamera.getLocation().z);
								
								Vector3f distBBCam= new Vector3f(wlrdTransl.x-poscam.x,wlrdTransl.y-poscam.y,wlrdTransl.z-poscam.z); 							

								 // Euclidean distance from the camera to the bound's center: a
								 // camera at (0,0,10) and a center at the origin give 10.
								 dist = Math.sqrt(Math.pow(distBBCam.x,2)+Math.pow(distBBCam.y, 2)+Math.pow(distBBCam.z,2)); 
								 
								
							}
							

						}
						
						
						// The deltas are negated and grow with distance: xDelta 2 with dist 10
						// gives -2 * 100 * 10 = -2000 before the frustum scaling.
						diffX = (float) (-xDelta * this.vitesse * dist);
						diffY = (float) (-yDelta * this.vitesse * dist);
						
					}
					
	               Vector3f vector = new Vector3f();
	               // The scale is the frustum bottom divided by half the canvas height. With a
	               // bottom of -5 and a 600-pixel canvas, each unit of diffX moves the camera
	               // -5/300 along its left axis. The up component is then added with diffY
	               // negated.
	               currentCamera.getLeft().mult( diffX*(currentCamera.getFrustumBottom()/ (A3DStandardCanvasGame.getInstance().getCanvas().getHeight()/2)), vector );
	               vector.scaleAdd( -diffY*(currentCamera.getFrustumBottom()/(A3DStandardCanvasGame.getInstance().getCanvas().getHeight()/2)), currentCamera.getUp(), vector );

	               // This moves the camera's location vector in place. update and onFrameChange
	               // must follow so the camera applies the new position.
	               currentCamera.getLocation().addLocal( vector );


					currentCamera.update();
					
	                currentCamera.onFrameChange();

				this.previousPoint =  new Point(MouseInput.get().getXAbsolute(), MouseInput.get().getYAbsolute());
	            	}
	   			} else {
	   				this.previousPoint=null;
	   			}
	   	
	   
	   		} else {
	   		this.previousPoint=null;
 	
			}
	}


   public void onButton( int arg0, boolean arg1, int arg2, int arg3 ) {}

   public void onMove( int xDelta, int yDelta, int newX, int newY ) {
      
      this.calcul(  xDelta,  yDelta,  newX,  newY);

   }

   public void onWheel( int arg0, int arg1, int arg2 ) {}



public int getMouseButtonForRequired() {
	return this.mouseButtonForRequired;
}



public void setMouseButtonForRequired(int mouseButtonForRequired) {
	this.mouseButtonForRequired = mouseButtonForRequired;
}



public void setSpeed(float speed) {
	this.speed = speed;
}



public float getSpeed() {
	return speed;
}


}

/*
 * Drives free mouse-look navigation: mouse moves turn the camera through a look action, the wheel
 * feeds a navigation action, a left-button event picks the scene at the screen center, and a
 * cursor quad is drawn at that center. InitHandler enters the mode by hiding the system cursor,
 * setting the init flag that onMove checks and attaching the cursor node to the selected state's
 * root node. Escape in onKey undoes each of these and selects the pan button. The init and
 * isAttachedToRootNode flags keep the two paths paired, so repeated InitHandler calls attach the
 * cursor only once.
 */
package net.torlatix.jme_engine.jmeui.inputhandler;

import com.jme.image.Texture;
import com.jme.input.KeyInput;
import com.jme.input.KeyInputListener;
import com.jme.input.MouseInput;
import com.jme.input.MouseInputListener;
import com.jme.input.RelativeMouse;
import com.jme.math.Vector3f;
import com.jme.renderer.Camera;
import com.jme.renderer.Renderer;
import com.jme.scene.Node;
import com.jme.scene.TexCoords;
import com.jme.scene.shape.Quad;
import com.jme.scene.state.BlendState;
import com.jme.scene.state.TextureState;
import com.jme.system.DisplaySystem;
import com.jme.util.TextureManager;
import com.jme.util.geom.BufferUtils;

import java.nio.FloatBuffer;

import net.torlatix.enginecore.utils.A3DEngineConstants;
import net.torlatix.jme_engine.jmecontroller.scenepicking.A3DScenePickingCenter;
import net.torlatix.jme_engine.jmeui.canvas.A3DStandardCanvasGame;
import net.torlatix.jme_engine.jmeui.inputhandler.inputaction.A3DMouseLookAction;
import net.torlatix.jme_engine.jmeui.inputhandler.inputaction.A3DMouseWheelNavAction;
import net.torlatix.jme_engine.jmeui.swingui.A3DEnginePanel;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginecontrollers.A3DEngineControllerScrollPane;
import net.torlatix.shared.ImgResources;

public class A3DMouseLookHandler extends A3DGenericInputHandler implements MouseInputListener, KeyInputListener {

   private A3DMouseWheelNavAction mouseWheel;

   private A3DMouseLookAction mouseLook;
   private boolean init=false;
   private Camera camera;
   /**
    * Passed to Math.sin and Math.cos, so it is read in radians.
    */
   private double angleNavigation = 10;
   private Node node;
	private int textureWidth;
	private int textureHeight;
	private boolean isAttachedToRootNode;

   public A3DMouseLookHandler( Camera cam, float speed ) {

      RelativeMouse mouse = new RelativeMouse( "Mouse input" );

      mouse.registerWithInputHandler( this );

      this.mouseLook = new A3DMouseLookAction( mouse, cam, speed );
      // The lock axis is a copy of the camera's up vector taken at construction, so later changes
      // to the camera's up leave it unchanged.
      this.mouseLook.setLockAxis( new Vector3f( cam.getUp() ) );

      addAction( this.mouseLook );

      this.mouseWheel = new A3DMouseWheelNavAction( mouse, cam, speed );
      this.addAction( this.mouseWheel );
      this.camera = cam;
      this.isAttachedToRootNode = false;
   }

   public A3DMouseLookAction getMouseLook() {
      return this.mouseLook;
   }

	public void onKey(char character, int keyCode, boolean pressed) {

		if(keyCode==KeyInput.KEY_ESCAPE) {
			MouseInput.get().setCursorVisible(true);
			init=false;
			A3DEnginePanel.getInstance().getEngineControllers().manageButtonClicked(A3DEngineControllerScrollPane.BUTTON_PAN,true);
			this.isAttachedToRootNode = false;
			A3DStandardCanvasGame.getInstance().getGameStateSelected().getStateRootNode().detachChild(this.getQuadNode());
		}

	}

	
	public void onButton( int button, boolean pressed, int xSelect, int ySelect ) {
		
		// This checks whether button 0 is held rather than reading the button argument, so any
		// button event while the left button is down triggers a pick.
		if (MouseInput.get().isButtonDown(0)){

			// pick at the screen center, where the navigation cursor is drawn
			A3DScenePickingCenter.getInstance().getRayPickingResults(A3DStandardCanvasGame.getInstance().getCanvas().getWidth()/2,  A3DStandardCanvasGame.getInstance().getCanvas().getHeight()/2, true);
			
		}
		

		
	}


	public void onMove( int xDelta, int yDelta, int newX, int newY ) {
		if(init){
			// Motion is measured as the pointer's offset from the canvas center, not from the
			// deltas. On an 800x600 canvas, newX 410 and newY 290 give movemouse(10, -10).
			if ( xDelta==0 && yDelta==0) return;
			
			int x =  A3DStandardCanvasGame.getInstance().getCanvas().getWidth()/2;
			int y =  A3DStandardCanvasGame.getInstance().getCanvas().getHeight()/2;
			mouseLook.movemouse( (newX-x), (newY-y));
		}

	}


	public void onWheel( int wheelDelta, int x, int y ) {

 
	}
	
	public void InitHandler(){
	      Vector3f dir = camera.getDirection();

	        // tilt the camera away from a straight up or down view before looking around
	        if(dir.x == 0 && dir.z == 0 && dir.y>=0.9 && dir.y<=1) {
	         A3DStandardCanvasGame.getInstance().changeCameraLocation(new Vector3f((float)Math.sin(angleNavigation),(float)-Math.cos(angleNavigation),(float)-Math.sin(angleNavigation)));
	        } else if(dir.x == 0 && dir.z == 0 && dir.y>=-1 && dir.y<=-0.9) {
	            A3DStandardCanvasGame.getInstance().changeCameraLocation(new Vector3f((float)-Math.sin(angleNavigation),(float)Math.cos(angleNavigation),(float)-Math.sin(angleNavigation)));
	        }
	        
	     
	        MouseInput.get().setCursorVisible(false);
	        init=true;
	        // The node takes the root node's rotation at the moment it is attached.
	        if(!this.isAttachedToRootNode){
	        	this.getQuadNode().setLocalRotation(A3DStandardCanvasGame.getInstance().getGameStateSelected().getStateRootNode().getLocalRotation());
	        	A3DStandardCanvasGame.getInstance().getGameStateSelected().getStateRootNode().attachChild(this.getQuadNode());
	        	this.isAttachedToRootNode = true;
	        }
		}

	public void setActionSpeed( float speed ) {
		// The requested speed is ignored; the superclass always receives 1.
		super.setActionSpeed(1f);

	}
	
	private Node getQuadNode() {
		if (node == null) {
			// Built once and cached. Later calls only re-center the cursor quad, so it stays in
			// the middle after the canvas is resized.
			node = new Node(A3DEngineConstants.FREE_NAVIGATION_CURSOR_NAME);		
			Quad hudQuad = new Quad("cursor", 10, 10);
			hudQuad.setLocalTranslation(new Vector3f(A3DStandardCanvasGame.getInstance().getCanvas().getWidth()/2, A3DStandardCanvasGame.getInstance().getCanvas().getHeight()/2, 0));		
			TextureState ts = DisplaySystem.getDisplaySystem().getRenderer().createTextureState();		
			Texture texture = TextureManager.loadTexture(ImgResources.class.getClassLoader().getResource(this.getCorrectPath(ImgResources.F_NAVIGATION_CURSOR_16x16)), Texture.MinificationFilter.Trilinear, Texture.MagnificationFilter.Bilinear, 1.0f, true);
			ts.setTexture(texture);

			// The image size must be read before the texture coordinates below, because
			// getUForPixel and getVForPixel divide by it.
			textureWidth = ts.getTexture().getImage().getWidth();
			textureHeight = ts.getTexture().getImage().getHeight();
			ts.setEnabled(true);
	
			FloatBuffer texCoords = BufferUtils.createVector2Buffer(4);
			// Maps the quad's corners to pixels 0 to 10 of the texture. For an image 16 pixels
			// across, pixel 10 gives u = 0.625 and v = 1 - 0.625 = 0.375.
			texCoords.put(getUForPixel(0)).put(getVForPixel(0));
			texCoords.put(getUForPixel(0)).put(getVForPixel(10));
			texCoords.put(getUForPixel(10)).put(getVForPixel(10));
			texCoords.put(getUForPixel(10)).put(getVForPixel(0));
			hudQuad.setTextureCoords(new TexCoords(texCoords));
			hudQuad.setRenderState(ts);
			// Blending on source alpha, plus an alpha test that passes only above its reference
			// value, keeps low-alpha texels of the cursor from being drawn.
			BlendState bs = DisplaySystem.getDisplaySystem().getRenderer().createBlendState();
			bs.setBlendEnabled(true);
			bs.setSourceFunctionAlpha(BlendState.SourceFunction.SourceAlpha);
			bs.setDestinationFunctionAlpha(BlendState.DestinationFunction.OneMinusSourceAlpha);
			bs.setBlendEquation(BlendState.BlendEquation.Subtract);
			bs.setTestFunction(BlendState.TestFunction.GreaterThan);
			bs.setTestEnabled(true);
			bs.setEnabled(true);		
			hudQuad.setRenderState(bs);
			
			hudQuad.updateRenderState();
			// The ortho queue draws the quad in screen space, so its translation is in pixels from
			// the canvas origin.
			hudQuad.setRenderQueueMode(Renderer.QUEUE_ORTHO);
			node.attachChild(hudQuad);
			node.setRenderQueueMode(Renderer.QUEUE_ORTHO);
		}
		
		node.getChild("cursor").setLocalTranslation(new Vector3f(A3DStandardCanvasGame.getInstance().getCanvas().getWidth()/2, A3DStandardCanvasGame.getInstance().getCanvas().getHeight()/2, 0));
		
		node.setRenderQueueMode(Renderer.QUEUE_ORTHO);
		return node;
	}
	
	private float getUForPixel(int xPixel) {
		// Converts a pixel column to a 0..1 coordinate. A zero width would give infinity or NaN.
		return xPixel / (float) textureWidth;
	}

	private float getVForPixel(int yPixel) {
		// Flips the row so that pixel 0 maps to v = 1.
		return 1 - (yPixel / (float) textureHeight);
	}
	
	// drops the leading slash so the class loader can resolve the resource
	private String getCorrectPath(String path){
		// An empty path would make substring throw StringIndexOutOfBoundsException.
		return path.substring(1);
        
	}

}

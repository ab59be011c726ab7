package net.torlatix.viewer3d.engine;

import com.sun.opengl.util.Animator;
import com.sun.opengl.util.GLUT;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.nio.FloatBuffer;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.media.opengl.DebugGL;
import javax.media.opengl.GL;
import javax.media.opengl.GLAutoDrawable;
import javax.media.opengl.GLCanvas;
import javax.media.opengl.GLCapabilities;
import javax.media.opengl.GLEventListener;
import javax.media.opengl.GLJPanel;
import javax.media.opengl.glu.GLU;
import javax.swing.JPanel;

import net.torlatix.viewer3d.engine.animation.AnimationManager;
import net.torlatix.viewer3d.engine.appearance.AppearanceManager;
import net.torlatix.viewer3d.engine.behavior.IKeyboardBehavior;
import net.torlatix.viewer3d.engine.behavior.IMouseBehavior;
import net.torlatix.viewer3d.engine.camera.Camera;
import net.torlatix.viewer3d.engine.gui.behavior.FileTransferHandler;
import net.torlatix.viewer3d.engine.input.VirtualKeyboard;
import net.torlatix.viewer3d.engine.input.VirtualMouse;
import net.torlatix.viewer3d.engine.rendering.CrossHair;
import net.torlatix.viewer3d.engine.rendering.Font;
import net.torlatix.viewer3d.engine.rendering.Renderer;
import net.torlatix.viewer3d.engine.rendering.RenderingContext;
import net.torlatix.viewer3d.engine.scene.SceneManager;
import net.torlatix.viewer3d.engine.selection.ProxySelectionManager;
import net.torlatix.viewer3d.engine.tool.FramerateLocker;

/**
 *  <b>RenderingSurface</b>
 *  
 *  Represent a rendering surface that allows the visualization of the 3D scene
 *
 */
public class RenderingSurface extends JPanel implements GLEventListener
{
	private static final long serialVersionUID = -5308733691172438098L;

	private static Logger logger = Logger.getLogger(RenderingSurface.class.getName());
	
	/**
	 * One shared crosshair instance for all surfaces. It is not used unless passed to
	 * setCrossHair.
	 */
	public static final CrossHair defaultCrossHair = new CrossHair();
	
	// component mode
    public static final int HEAVY_COMPONENT = 0;
    /**
     * Values accepted by setComponentMode: heavy uses the GLCanvas, light uses the GLJPanel.
     */
    public static final int LIGHT_COMPONENT = 1;
   
    // The GL canvas
    private GLCanvas JOGLCanvas;
    
    // The GL JPanel
    private GLJPanel JOGLPanel;
    
    // The renderer to use    
    private  Renderer renderer;
    
    // Execute periodically the rendering
    private Animator animator;
    private boolean animating;
    
    // the background color
    private float[] backgroundColor = { 0.0f, 0.0f, 0.0f, 0.0f };
      
    // The rendering context
    private RenderingContext renderingContext;
    
    // the underlying rendering mode
    private int renderingMode;
    private int componentMode;
    
    // the camera to use for renderingSurface
    private Camera camera;
    
    // the keyboard and mouse used by that surface
    private VirtualKeyboard keyboard;
    private VirtualMouse mouse;
    
    // An default framerate locker
    private FramerateLocker framerateLocker;
    
    // a rendering font
    private Font renderingFont;
    
    // the current rendering date
    private long lastRenderingDate;
    
    // the different managers
    private Engine engine;
    
    private SceneManager sceneManager;
    private AnimationManager animationManager;
    private AppearanceManager appearanceManager;
    private ProxySelectionManager proxySelectionManager;
 
    // the crosshair for 3D selection
    private CrossHair crossHair;
    
    /////////////////////////////////////////////////////////////
    // Constructor

    /**
     * Constructor
     * Create a new RenderingSurface with default capabilities
     */
    public RenderingSurface(Renderer renderer, Camera camera, Engine engine, int width, int height)
    {
    	// Only SEVERE messages from this class are logged. This is set on the shared class logger,
    	// so every instance is affected.
    	logger.setLevel(Level.SEVERE);
    	
    	// Files dropped on this panel are handled by FileTransferHandler, which is given this
    	// surface.
    	this.setTransferHandler(new FileTransferHandler(this));
    	
    	// Caps the frame rate at 1500 until setFramerate lowers it; the animator itself runs as
    	// fast as it can, so this locker is the only limit.
    	this.framerateLocker = new FramerateLocker(1500);
    	
    	this.engine = engine;
    	// The engine must be non-null, and its managers are fetched once here. Replacing a manager
    	// inside the engine later is not seen by this surface.
    	this.sceneManager = engine.getSceneManager();
    	this.appearanceManager = engine.getAppearanceManager();
    	this.animationManager = engine.getAnimationManager();
 	    // Selection goes through a proxy that wraps the engine's selection manager. The proxy can
 	    // then run the pick inside display, where a GL context is current.
 	    this.proxySelectionManager = new ProxySelectionManager(engine.getSelectionManager());
    	// No crosshair is drawn until setCrossHair is given a non-null shape.
    	this.crossHair = null;
                		
		// set default rendering mode
        renderingMode = 2;
        
        // set default component mode
        componentMode = HEAVY_COMPONENT;
        
        GLCapabilities capabilities = new GLCapabilities();
        capabilities.setRedBits(8);
        capabilities.setBlueBits(8);
        capabilities.setGreenBits(8);
        capabilities.setAlphaBits(8);
        // A single stencil bit is requested. Anything using the stencil buffer can only mark a
        // pixel as set or unset.
        capabilities.setStencilBits(1);
        capabilities.setDoubleBuffered(true);
        capabilities.setHardwareAccelerated(true);
        this.JOGLCanvas = new GLCanvas(capabilities);
        // The GLJPanel shares the canvas's GL context. Textures and display lists built while in
        // heavy mode can then still be used after switching to light mode.
        this.JOGLPanel = new GLJPanel(null, null, JOGLCanvas.getContext());
        this.JOGLCanvas.addGLEventListener(this);
        
        // create and bind a new animator to the JOGLCanvas
        animating = false;
        // The animator drives only the canvas at first; setComponentMode moves it to the panel. It
        // is stopped right away, so nothing is drawn until startRendering.
        animator = new Animator(JOGLCanvas);
        animator.setRunAsFastAsPossible(true);
        animator.stop();
        
        // set the component size but keep in mind that there could be a LayoutManager that will overleaf theses values
        // so theses values are the initial one, not the definitive one !
        Dimension renderingSurfaceSize = new Dimension(width, height); 
        // Both drawables get the same initial size. The layout manager may resize them later, and
        // reshape then passes the real size on.
        this.JOGLCanvas.setSize(renderingSurfaceSize);
        this.JOGLPanel.setSize(renderingSurfaceSize);
        
        // force the component to request the focus
        this.JOGLCanvas.requestFocus();
        
        // set the JOGLCanvas visible (no effect but ...)
        this.JOGLCanvas.setVisible(true);
        
        // set the renderer of the renderingSurface
        this.renderer = renderer;
        
        // the initial camera to use
		this.camera = camera;
		
		// create the inputs support for that rendering surface
        keyboard = new VirtualKeyboard();
        mouse = new VirtualMouse();
        
        // set up the keyboard and mouse as listener
        JOGLCanvas.addKeyListener(keyboard);
        // Motion, button and wheel events all go to the same VirtualMouse, which is polled once
        // per frame in display.
        JOGLCanvas.addMouseMotionListener(mouse);
        JOGLCanvas.addMouseListener(mouse);
        JOGLCanvas.addMouseWheelListener(mouse);
        
        // BorderLayout with the drawable in CENTER makes the GL surface fill this panel.
        setLayout(new BorderLayout());
        // and embed the JOGLCanvas in this JPanel
        this.add(JOGLCanvas, BorderLayout.CENTER);
        
        // reset to now the rendering date
        lastRenderingDate = System.currentTimeMillis();
        
    }

    /////////////////////////////////////////////////////////////
    // Display & rendering process : called by the JOGL animator
    
	/* (non-Javadoc)
	 * @see javax.media.opengl.GLEventListener#display(javax.media.opengl.GLAutoDrawable)
	 */
	public void display(GLAutoDrawable surface)
    {
		// update the renderer state and the current process
    	long dt = System.currentTimeMillis() - lastRenderingDate;
    	// The time is read a second time here, so the dt above can be slightly smaller than the
    	// real gap between frames. Any code that needs the frame time should use renderingTime,
    	// not dt.
    	lastRenderingDate = System.currentTimeMillis();
    	
    	// the renderingSurface should be active
    	if (animating)
    	{
    		// update the framerate
    		framerateLocker.updateFrameRate(dt);
    		
    		// update the renderingContext
    		renderingContext.contextGL = surface.getGL();
    		// The context fields are refreshed every frame. setRenderingMode and a drawable switch
    		// then take effect on the next frame without a reinit.
    		renderingContext.renderingMode = renderingMode ;
    		renderingContext.renderingTime = lastRenderingDate; 
		
			// clear the current screen with the currently specified backgroundColor
			renderingContext.contextGL.glClear(GL.GL_COLOR_BUFFER_BIT | GL.GL_DEPTH_BUFFER_BIT | GL.GL_STENCIL_BUFFER_BIT);
		
	        // process the current inputs : logic has to be processed by the surface in order to have it real-time consistent
	        // while the rendering engine can just process the rendering process leading to a different framerate depending on the
	        // hardware and technik used
	        keyboard.processActor(dt);
	        // Input runs first, with the same dt, so behaviours can move the camera or scene
	        // before the projection, scene, animation and culling steps that follow in this order.
	        mouse.processActor(dt);
					
	        // update the projection if it has changed
	        if (camera.getProjection().isInvalidate()) camera.getProjection().processProjection(renderingContext);
	        
	        // update the overall scene (if needed)
	        sceneManager.updateProcess(dt);
	        
	        // update or time events associated to the scene
			animationManager.updateProcess(dt);
					
			// update appearance (if needed)
			appearanceManager.updateProcess(dt);
			
			// clean the renderingSurface of unused ressources
			renderer.clean(renderingContext, sceneManager.getRenderingRessourceCleaner());
			
			// cull the scene with the camera
			Renderer.RenderingQueues renderingQueues = renderer.cull(renderingContext, camera, sceneManager);
			
			// render the culled queues
			renderer.render(renderingContext, camera, renderingQueues);
			
			// process a selection if requested
			if (proxySelectionManager.isResquestingSelectionProcess()){ proxySelectionManager.processSelection(renderingContext, camera, renderingQueues);}
			
 			// draw cross hair
			if (crossHair != null) renderer.render(renderingContext, this.crossHair);
			
			// display overlay
            drawOverlay(renderingContext, "" + framerateLocker.getCurrentFrameRate() + " img/s");
    	}
    }
	
    /**
     * Draws the text in screen space. Both the projection and modelview matrices are pushed here
     * and popped at the end, so the pushes and pops must stay balanced and the method must leave
     * the modelview matrix selected. Lighting and depth test are switched back on at the end
     * whatever their state was before. This needs renderingFont, which is only created in init.
     */
    private void drawOverlay(RenderingContext renderingContext, String textOverlay)
    {
        // load identity matrix of HUD
    	renderingContext.contextGL.glLoadIdentity();
    	
    	// disable depth test
    	renderingContext.contextGL.glDisable(GL.GL_DEPTH_TEST);

    	// set the projection to ortho view
        renderingContext.contextGL.glMatrixMode(GL.GL_PROJECTION);     // Select The Projection Matrix
        renderingContext.contextGL.glPushMatrix();                     // Store The Projection Matrix
        renderingContext.contextGL.glLoadIdentity();              // Reset The Projection Matrix
        // With this ortho setup, one unit equals one pixel and the origin is the lower-left
        // corner. For example, with a 640x480 canvas, the text at (4,4) appears 4 pixels from the
        // bottom-left corner.
        renderingContext.contextGL.glOrtho(0.0, JOGLCanvas.getWidth(),0.0, JOGLCanvas.getHeight(), -1.0, 1.0);     // Set Up An Ortho Screen
        renderingContext.contextGL.glMatrixMode(GL.GL_MODELVIEW);                      // Select The Modelview Matrix
        renderingContext.contextGL.glPushMatrix();                                // Store The Modelview Matrix
        renderingContext.contextGL.glLoadIdentity();                         // Reset The Modelview Matrix
        renderingContext.contextGL.glEnable(GL.GL_COLOR_MATERIAL); // Enable Color Material
        
        // set default color
        renderingContext.contextGL.glColor3f(1.0f, 1.0f, 1.0f);
        
        // draw the text
        renderingContext.contextGL.glDisable(GL.GL_LIGHTING);
        // renderingFont is created in init, so this call depends on init having run on the current
        // drawable.
        renderingFont.draw(renderingContext, textOverlay, 4, 4);
        renderingContext.contextGL.glEnable(GL.GL_LIGHTING);

        // revert to the previous state (3D view)
        renderingContext.contextGL.glDisable(GL.GL_COLOR_MATERIAL);
        renderingContext.contextGL.glPopMatrix();     // Restore The Old Modelview Matrix
        renderingContext.contextGL.glMatrixMode(GL.GL_PROJECTION);     // Select The Projection Matrix
        renderingContext.contextGL.glPopMatrix();     // Restore The Old Projection Matrix
        // Leaves the modelview matrix selected, as the next frame's rendering expects.
        renderingContext.contextGL.glMatrixMode(GL.GL_MODELVIEW);      // Select The Modelview Matrix
        
        // enable depth test
        renderingContext.contextGL.glEnable(GL.GL_DEPTH_TEST);
    }
	
	/* (non-Javadoc)
	 * @see javax.media.opengl.GLEventListener#displayChanged(javax.media.opengl.GLAutoDrawable, boolean, boolean)
	 */
	public void displayChanged(GLAutoDrawable drawable, boolean modeChanged, boolean deviceChanged)
	{
	}

    /////////////////////////////////////////////////////////////
    // Drawable handling
	
	/* (non-Javadoc)
	 * @see javax.media.opengl.GLEventListener#init(javax.media.opengl.GLAutoDrawable)
	 */
	public void init(GLAutoDrawable surface)
    {
        // force the GLDebugger
		surface.setGL(new DebugGL(surface.getGL())); // for debug purpose
		
		// assign the GL context
        renderingContext = new RenderingContext(surface.getGL(), new GLU(), new GLUT());                
        
		// Make sure that any scaling will not result in incorrect shading
		renderingContext.contextGL.glEnable(GL.GL_NORMALIZE); 
		
        ////////////////////////////////////////////
        // Perspective correction and smoothing quality
        renderingContext.contextGL.glHint(GL.GL_PERSPECTIVE_CORRECTION_HINT, GL.GL_NICEST);
        renderingContext.contextGL.glHint(GL.GL_LINE_SMOOTH_HINT, GL.GL_NICEST);
        renderingContext.contextGL.glHint(GL.GL_POINT_SMOOTH_HINT, GL.GL_NICEST);
        renderingContext.contextGL.glHint(GL.GL_POLYGON_SMOOTH_HINT, GL.GL_NICEST);

        ////////////////////////////////////////////
		// Font management
        renderingFont = new Font(renderingContext);

		////////////////////////////////////////////
		// Lights initialization
		renderingContext.contextGL.glLightModelfv(GL.GL_LIGHT_MODEL_AMBIENT, FloatBuffer.wrap(new float[]{ 0.5f, 0.5f, 0.5f}));
		
		// create default light 0
		renderingContext.contextGL.glEnable(GL.GL_LIGHT0);
		renderingContext.contextGL.glLightfv(GL.GL_LIGHT0, GL.GL_AMBIENT, FloatBuffer.wrap(new float[]{ 0.4f, 0.4f, 0.4f, 1.0f}));
		renderingContext.contextGL.glLightfv(GL.GL_LIGHT0, GL.GL_DIFFUSE, FloatBuffer.wrap(new float[]{ 0.4f, 0.4f, 0.4f, 1.0f}));
		renderingContext.contextGL.glLightfv(GL.GL_LIGHT0, GL.GL_POSITION, FloatBuffer.wrap(new float[]{ 0.0f, 0.0f, 0.0f, 1.0f}));
		
		// enable lighting
		renderingContext.contextGL.glEnable(GL.GL_LIGHTING); //enable lighting
		
		// set the clear color
		renderingContext.contextGL.glClearColor(backgroundColor[0], backgroundColor[1], backgroundColor[2], backgroundColor[3]);
			
		// define Clearing Depth Color
		renderingContext.contextGL.glClearDepth(1.0);
		
		// define clear stencil
		renderingContext.contextGL.glClearStencil(0);
		
		// enable depth test
		renderingContext.contextGL.glEnable(GL.GL_DEPTH_TEST);
		// define default depth function : keep the fragments closer to (or as close as) the camera
		renderingContext.contextGL.glDepthFunc(GL.GL_LEQUAL);
		
		// enable stencil test
		renderingContext.contextGL.glEnable(GL.GL_STENCIL_TEST);
		
		// automatically swap the rendering buffers
		if (!surface.getAutoSwapBufferMode()) surface.setAutoSwapBufferMode(true);
    }
	
	/* (non-Javadoc)
	 * @see javax.media.opengl.GLEventListener#reshape(javax.media.opengl.GLAutoDrawable, int, int, int, int)
	 */
	public void reshape(GLAutoDrawable surface, int x, int y, int width, int height)
    {
		// update the context
		renderingContext.contextGL = surface.getGL();
		// The size JOGL passes in is stored on the context before the projection is rebuilt,
		// because the projection reads the size from the context.
		renderingContext.width = width;
		renderingContext.height = height;

		// The projection is rebuilt at once rather than invalidated. This relies on JOGL calling
		// init, which creates renderingContext, before reshape.
		camera.getProjection().processProjection(renderingContext);
    }
	
	/**
	 * Set the camera that should be active for this rendering surface.
	 */
	public void setCamera(Camera camera)
	{
		this.camera = camera;
		// Invalidating the projection makes the next display rebuild it with the current viewport
		// size. The camera must not be null.
		this.camera.getProjection().invalidate();
	}
	
	/**
	 * get the camera that is active for this rendering surface
	 */
	public Camera getCamera()
	{
		return this.camera;
	}
	
	/**
	 * Set the desire rendering framerate
	 */
	public void setFramerate(int framerate)
	{
		// Only limits the measured rate through the locker; the animator keeps running as fast as
		// possible.
		framerateLocker.setMaximumFrameRate(framerate);
	}
    
	/**
	 * Get the selectionProxy in order to use that rendering surface as a selection proxy
	 */
	public final ProxySelectionManager getSelectionProxy()
	{
		return this.proxySelectionManager;
	}
	
	/**
	 * Set crossHair shape that is used for displaying 
	 */
	public final void setCrossHair(CrossHair crossHair)
	{
		this.crossHair = crossHair;
	}
	
	/**
	 * Set the rendering mode
	 */
	public final void setRenderingMode(int mode)
	{
		this.renderingMode = mode;
	}
	
	/**
	 * Gets the current rendering mode 
	 */
	public final int getRenderingMode()
	{
		return this.renderingMode;
	}

	/**
	 * Set the component mode of this rendering surface
	 */
	public final void setComponentMode(int mode)
	{
		// component mode is heavy and so GLCanvas is used
		if (mode == HEAVY_COMPONENT) { if (this.componentMode == LIGHT_COMPONENT)
		{
			// rebind as the animator's drawable
			this.JOGLPanel.removeGLEventListener(this); 
			// Only one drawable has this surface as its listener at a time. Otherwise both would
			// call display and init on shared state. When the listener moves, JOGL runs init again
			// on the new drawable, which recreates renderingContext and the font.
			this.JOGLCanvas.addGLEventListener(this);
			
			// also let the JOGLCanvas rendering
			this.animator.remove(this.JOGLPanel);
			// The animator must drive the same drawable that holds the listener, or display is
			// never called after the switch.
			this.animator.add(this.JOGLCanvas);
			
			// catch for that drawable the input events
			this.JOGLPanel.removeKeyListener(keyboard);
			this.JOGLPanel.removeMouseMotionListener(mouse);
			this.JOGLPanel.removeMouseListener(mouse);
			this.JOGLPanel.removeMouseWheelListener(mouse);
			// Input listeners follow the visible drawable. The keyboard and mouse objects are
			// kept, so behaviours added earlier still apply.
			this.JOGLCanvas.addKeyListener(keyboard);
			this.JOGLCanvas.addMouseMotionListener(mouse);
			this.JOGLCanvas.addMouseListener(mouse);
			this.JOGLCanvas.addMouseWheelListener(mouse); 
			
			// and embed the JOGLCanvas in this JPanel
            this.JOGLPanel.setVisible(false);
            this.JOGLCanvas.setVisible(true);
            this.setLayout(new BorderLayout());
			// The drawable is placed in CENTER, as the constructor does.
			this.add(this.JOGLCanvas, BorderLayout.CENTER);
			
			// remember the current component mode
			this.componentMode = HEAVY_COMPONENT;
		}}
		else if (mode == LIGHT_COMPONENT) { if (this.componentMode == HEAVY_COMPONENT)
		{
			// rebind as the animator's drawable
			this.JOGLCanvas.removeGLEventListener(this); 
			// Switching only happens when the mode actually changes. Setting the current mode
			// again, or passing any value other than the two constants, does nothing.
			this.JOGLPanel.addGLEventListener(this);
			
			// also let the JOGLPanel rendering
			this.animator.remove(this.JOGLCanvas);
			// The animator now drives the panel instead of the canvas.
			this.animator.add(this.JOGLPanel);
			
			// catch for that drawable the input events
			this.JOGLCanvas.removeKeyListener(keyboard);
			this.JOGLCanvas.removeMouseMotionListener(mouse);
			this.JOGLCanvas.removeMouseListener(mouse);
			this.JOGLCanvas.removeMouseWheelListener(mouse);
			this.JOGLPanel.addKeyListener(keyboard);
			this.JOGLPanel.addMouseMotionListener(mouse);
			this.JOGLPanel.addMouseListener(mouse);
			this.JOGLPanel.addMouseWheelListener(mouse);
			
            // and embed the JOGLPanel in this JPanel; the canvas is hidden, not removed, so its
            // context, shared with the panel, is kept
            this.JOGLCanvas.setVisible(false);
            this.JOGLPanel.setVisible(true);
            this.setLayout(new BorderLayout());
            // The panel is placed in CENTER, as in heavy mode.
            this.add(this.JOGLPanel, BorderLayout.CENTER);
			
			// remember the current component mode
			this.componentMode = LIGHT_COMPONENT;
		}}
	}
	
	/**
	 * Start the rendering thread of that renderingSurface
	 */
	public final void startRendering()
	{
	    // The flag is set before the animator starts, so the first display call already renders.
	    this.animating = true;
		this.animator.start();
	}
	
	/**
	 * Stop the rendering thread of that renderingSurface
	 */
	public final void stopRendering()
	{
		// The flag is cleared first, so any display call that runs while the animator stops skips
		// all the work.
		this.animating = false;
		this.animator.stop();
	}
	
	/**
	 * Return true if that renderingSurface is currently rendering false otherwise
	 */
	public final boolean isRendering()
	{
		// This reports the animator's state, not the animating flag.
		return this.animator.isAnimating();
	}
	
	/**
	 * Add a mouseBehavior which is bound to the rendering surface
	 */
	public final void addIMouseBehavior(IMouseBehavior mouseBehavior)
	{
		// Behaviours are stored on the VirtualMouse, so they survive switching the component mode.
		this.mouse.addListener(mouseBehavior);
	}

	/**
	 * Add a keyboardBehavior which is bound to the rendering surface
	 */
	public final void addIKeyboardBehavior(IKeyboardBehavior keyboardBehavior)
	{
		this.keyboard.addListener(keyboardBehavior);
	}
	
	/**
	 * Remove all mouse behaviors that are associated to that surface
	 */
	public final void removeAllIMouseBehavior()
	{
		this.mouse.removeAllListener();
	}

	/**
	 * Remove all keyboard behaviors that are associated to that surface
	 */
	public final void removeAllIKeyboardBehavior()
	{
		this.keyboard.removeAllListener();
	}
	
	/**
	 * Load a file through the engine
	 */
	public void loadFile(String absoluteFilePath)
	{
	    // Loading is handed to the engine; this surface only offers the entry point that drag and
	    // drop can use.
	    engine.loadFile(absoluteFilePath);
	}
  
}

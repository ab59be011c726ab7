/*
 * Drives an OpenGL view of a scene through JOGL. The constructor builds a GLCanvas and a GLJPanel
 * that share one context, registers this object as GL, mouse, wheel and key listener on both, and
 * creates an Animator for continuous redraws. Input handlers mostly record state (mouse position,
 * drag deltas, wheel steps, key flags, a pending pick) and call refreshDisplay. Each display call
 * then consumes that state: it moves the camera, runs picking, applies pending scene updates
 * according to modeUpdate, and draws the scene, debug lists and 2D overlays. Picks are resolved
 * back to objects through mapName, and selection changes are reported to listeners through a
 * lazily created PropertyChangeSupport.
 */
package net.torlatix.viewer3d.engine3d;

import com.sun.opengl.util.Animator;
import com.sun.opengl.util.BufferUtil;
import com.sun.opengl.util.GLUT;

import java.awt.AWTException;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.DoubleBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.imageio.ImageIO;
import javax.media.opengl.DebugGL;
import javax.media.opengl.GL;
import javax.media.opengl.GLAutoDrawable;
import javax.media.opengl.GLCanvas;
import javax.media.opengl.GLCapabilities;
import javax.media.opengl.GLEventListener;
import javax.media.opengl.GLJPanel;
import javax.media.opengl.glu.GLU;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.filechooser.FileFilter;
import javax.vecmath.Vector2f;

import net.torlatix.shared.A3DFileUtils;
import net.torlatix.shared.constants.system.A3DSystemConstants;
import net.torlatix.viewer3d.bibliotheque.PlacementCIC;
import net.torlatix.viewer3d.config.Fonctionnalites;
import net.torlatix.viewer3d.config.Messages;
import net.torlatix.viewer3d.engine3d.objects.Camera;
import net.torlatix.viewer3d.engine3d.objects.Scene;
import net.torlatix.viewer3d.engine3d.objects.drawable.Object3D;
import net.torlatix.viewer3d.engine3d.objects.geometry.Plan;
import net.torlatix.viewer3d.engine3d.objects.geometry.PointIdent;
import net.torlatix.viewer3d.engine3d.objects.geometry.Polygone;
import net.torlatix.viewer3d.engine3d.objects.geometry.Quad;
import net.torlatix.viewer3d.engine3d.objects.overlay.DefaultFont2D;
import net.torlatix.viewer3d.engine3d.objects.overlay.TextOverlay2D;
import net.torlatix.viewer3d.engine3d.objects.projection.ProjectionManager;
import net.torlatix.viewer3d.engine3d.objects.representation.IfcRepresentationItem;
import net.torlatix.viewer3d.engine3d.objects.representation.IfcRepresentationItemFusion;
import net.torlatix.viewer3d.engine3d.objects.representation.geom2d.Geom2d;
import net.torlatix.viewer3d.engine3d.objects.skybox.SkyBoxManager;
import net.torlatix.viewer3d.engine3d.objects.texture.Texture;
import net.torlatix.viewer3d.engine3d.text.ShapeTriangulator;
import net.torlatix.viewer3d.engine3d.util.csg.TriangleMesh;
import net.torlatix.viewer3d.engine3d.util.csgsiggraph.DebugCSG;
import net.torlatix.viewer3d.engine3d.util.math.Vec3;
import net.torlatix.viewer3d.ifc3d.awt.JViewer3DIfcPanel;
import net.torlatix.viewer3d.kml.ExporterKML;

import org.apache.log4j.Logger;

public class Canvas3D implements MouseMotionListener, KeyListener, MouseWheelListener, GLEventListener, MouseListener, Printable
{

    /**
     * Used only to log the errors raised while localiserCIC copies the bundled drawing.
     */
    private static final Logger logger = Logger.getLogger(Canvas3D.class);

    /**
     * Mesh built by calculerTMTexte and drawn by afficherTexte, so calculerTMTexte has to run
     * first.
     */
    TriangleMesh tmText;
    GLUT glut;
    /**
     * Geometry sent to the printer by print; printListGeom2d prints nothing while this is null.
     */
    ArrayList listGeom2dInWorldCS = null;
    SkyBoxManager skyboxManager = null;
    Texture texture = new Texture("texture");
    int cpt = 0;
    int nbPassageDisplay = 0;
    protected boolean userInside = false;
    DebugCSG debugCSG = new DebugCSG();
    IfcRepresentationItemFusion forme1 = null;
    IfcRepresentationItemFusion forme2 = null;
    IfcRepresentationItem itemCourant = null;
    /**
     * Debug geometry filled by the add and addList methods and drawn by the drawList methods, only
     * while showOuv is on; the synchronized adders and drawers share this object's monitor.
     */
    ArrayList<Object> listPolygones = new ArrayList<Object>();
    ArrayList<Object> listPlans = new ArrayList<Object>();
    ArrayList<Object> listpairesPoints = new ArrayList<Object>();
    ArrayList<Object> listPointsIntersect = new ArrayList<Object>();
    ArrayList<Object> listPtsProjetes = new ArrayList<Object>();
    ArrayList<Object> listTM = new ArrayList<Object>();
    ArrayList<Object> listQuad = new ArrayList<Object>();
    ArrayList<Object> listPts = new ArrayList<Object>();
    ArrayList<Object> chaine = new ArrayList<Object>();
    public boolean current_drawBackFace = false;
    public float[] current_m_ambient = {0.4f, 0.4f, 0.4f, 1.0f};
    public float[] current_m_diffuse = {1.0f, 1.0f, 1.0f, 1.0f};
    public float[] current_m_shininess = {45.0f};
    public float[] current_m_specular = {0.3f, 0.3f, 0.3f, 1.0f};
    public float current_alpha = 1.0f;
    /**
     * Clear colour as RGBA in 0..1; display reapplies it every frame, so a change from
     * updateBackgroundColour shows on the next frame.
     */
    public float[] background = {0.0f, 0.0f, 0.0f, 0.0f};
    private Camera camera;
    public static boolean modeOffset = true;
    /**
     * w = 1 makes LIGHT0 a positional light placed at this point, not a directional one.
     */
    private float[] light_position = {0f, 0f, 0f, 1f};
    private Scene scene3D;
    /**
     * Pending refresh request consumed once by processProperties, which resets it to NO_UPDATE
     * after calling updateScene; MODE_STRD only updates, MODE_WITH_COLOR also reapplies palette
     * and background colours, MODE_ALL also clears the compiled flag of the whole scene tree.
     */
    private int modeUpdate = 0;
    public static int NO_UPDATE = 0;
    public static int MODE_STRD = 1;
    public static int MODE_WITH_COLOR = 2;
    public static int MODE_ALL = 3;
    /**
     * MODE_3D is static, so it already holds 1 when this instance field is set, even though it is
     * declared further down.
     */
    private int modeDimensions = MODE_3D;
    public static int MODE_2D = 0;
    public static int MODE_3D = 1;
    public static int MODE_2D_3D = 2;
    /**
     * Drag state: the two button flags are set in mousePressed and cleared in mouseReleased; the
     * right flag is also set by the middle button.
     */
    protected boolean enMvtBtnGauche = false;
    protected boolean enMvtBtnDroit = false;
    protected boolean controlPresse = false;
    /**
     * Set by localiserCIC and cleared on release or single click; while set, pickRay returns
     * without picking and each frame requests a standard update.
     */
    protected boolean enLocalisation = false;
    /**
     * Pixel delta of the last drag step, written by mouseDragged and reset to 0 by
     * processMouseMove once applied.
     */
    protected int deplacementX = 0;
    protected int deplacementY = 0;
    /**
     * Created on first use by getChanges, so listeners and events never see it as null.
     */
    private PropertyChangeSupport changes;
    public String nameObjectPicked = "";
    /**
     * Keys are object ids written as decimal text, the same form pickRay and pickObjectName build
     * from the nearest hit name; setMapName can replace the whole map.
     */
    private Map mapName = Collections.synchronizedMap(new HashMap());
    /**
     * Frame statistics kept by calculateFrameRate: framesPerSecond counts the current second, fps
     * and strFrameRate hold the last finished count, frameInterval is the seconds between the last
     * two calls.
     */
    private int fps = 1;
    private int framesPerSecond = 0;
    private long lastTime = 0;
    private long frameTime = 0;
    private float frameInterval = 0.1f;
    private String strFrameRate;
    private boolean showFPS = true;
    private DefaultFont2D fpsFont;
    private String sTexteMaquette = "";
    /**
     * Banner built in the constructor only when the feature properties load; drawFPSOverlay draws
     * it only when it is non-null.
     */
    private TextOverlay2D texteMaquette;
    private int screenWidth;
    private int screenHeight;
    private boolean showBounds = false;
    boolean showPickName = false;
    boolean showMap = false;
    boolean showOuv = false;
    boolean showDetailMap = false;
    boolean showSkyBox = false;
    boolean showCurveFont = true;
    boolean showCurveWidth = true;
    boolean showCurveColour = true;
    boolean showGrid = false;
    boolean b_flushDisplayList = false;
    /**
     * Pressed state indexed by key code; keyPressed and keyReleased only touch codes below 256 and
     * ignore the others.
     */
    boolean[] keys = new boolean[256];
    /**
     * Set by hideCursor and dropped by showCursor; startRender does nothing while it is null.
     */
    private Robot robot;
    /**
     * Public point that mouseDragged and mouseMoved replace with new objects, while mousePressed,
     * reshape and startRender change its x and y in place.
     */
    public Point mousePos;
    private int wheelRotation;
    private Cursor cursor;
    /**
     * Set by a left press outside rotation mode; the next display runs one pick through
     * processSelection, which clears it first.
     */
    private boolean selection = false;
    private Object3D lastSelectObj = null;
    private Animator ref_animator = null;
    /**
     * True while the animator is meant to run; refreshDisplay forces a redraw only when it is
     * false, and processMouseMove ignores perspective drags while it is true.
     */
    private boolean b_loop = false;
    private GLCanvas glcanvas;
    private GLJPanel gljPanel;
    /**
     * Overlays keyed by their own name, so adding one with the same name replaces the earlier one;
     * drawMapTextOverlay2D empties the map once the scene reports its build finished.
     */
    private Map mapTextOverlay2D = Collections.synchronizedMap(new HashMap());
    /**
     * Label of the object under the screen centre, filled by pickObjectName and drawn near the
     * centre by drawFPSOverlay.
     */
    private String name_objet_aimed = "";
    private ProjectionManager projectionManager = new ProjectionManager();
    protected JViewer3DIfcPanel viewer3DPanel = null;

    /**
     * The Ctrl detector is registered with the global focus manager, so controlPresse follows Ctrl
     * anywhere in the application. panelConteneur has to be a JViewer3DIfcPanel: the camera mode
     * is read from viewer3DPanel further down, and it is assigned only in that case.
     */
    public Canvas3D( int width, int height, JPanel panelConteneur )
    {
	KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher( new CtrlKeyDetector() );

	if ( panelConteneur instanceof JViewer3DIfcPanel )
	{
	    viewer3DPanel = (JViewer3DIfcPanel) panelConteneur;
	}

	System.out.println( "\nConstruction du canvas 3D ..." );
	// Asks for 8 bits per colour channel and alpha, a 1-bit stencil buffer and double buffering;
	// init turns the stencil test on and display clears the stencil every frame.
	GLCapabilities glcaps = new GLCapabilities();
	glcaps.setRedBits( 8 );
	glcaps.setBlueBits( 8 );
	glcaps.setGreenBits( 8 );
	glcaps.setAlphaBits( 8 );
	glcaps.setStencilBits( 1 );
	glcaps.setDoubleBuffered( true );
	glcaps.setHardwareAccelerated( true );


	glcanvas = new GLCanvas( glcaps );
	glcanvas.addGLEventListener( this );

	// The animator drives only the GLCanvas, which starts hidden; hideCursor brings the canvas
	// forward when needed, and showCursor can switch back to the GLJPanel.
	ref_animator = new Animator( glcanvas );
	ref_animator.setRunAsFastAsPossible( true );
	glcanvas.setVisible( false );

	// the GLJPanel shares the GLCanvas context
	gljPanel = new GLJPanel();
	gljPanel = new GLJPanel( null, null, glcanvas.getContext() );
	gljPanel.addGLEventListener( this );
	gljPanel.requestFocus();
	gljPanel.setVisible( true );

	glcanvas.setSize( gljPanel.getSize() );

	screenWidth = width;
	screenHeight = height;
	// The mouse starts at the centre; >> 1 halves each size, so 800 x 600 gives (400, 300).
	mousePos = new Point( getScreenWidth() >> 1, getScreenHeight() >> 1 );
	wheelRotation = 0;
	strFrameRate = new String( "" );

	// The camera gets this canvas and takes its navigation mode from the panel, which is why
	// viewer3DPanel must already be set here.
	camera = new Camera( this );
	camera.setMode( viewer3DPanel.getModeNavigation() );

	modeUpdate = MODE_STRD;

	initKeys();

	skyboxManager = new SkyBoxManager();

	// The banner text comes from the feature property texte_maquette; with no properties, no
	// banner overlay is made.
	Properties p = Fonctionnalites.getProperties();
	if ( p != null )
	{
	    sTexteMaquette = p.getProperty( "texte_maquette" );
	    texteMaquette = new TextOverlay2D( this, sTexteMaquette, "texte_maquette", new Vec3( 120.0, 5.0, 0.0 ), new Vec3( 1.0, 0.0, 0.1f ), 8, 18 );
	}
	addListeners();
	System.out.println( "Canvas 3D construit." );
    }

    /**
     * Sets the fixed GL state for the drawables this object listens to: alpha blending, quality
     * hints, fill polygon offset, one grey light, depth test and stencil test. It then sizes the
     * projection and initialises the skybox.
     */
    public void init( GLAutoDrawable gld )
    {

	System.out.println( "\n---------------------------\nInitialisation du Canvas3D ..." );
	glut = new GLUT();
	GL gl = gld.getGL();
	GLU glu = new GLU();
	// DebugGL checks for GL errors after each call and throws; it applies to later calls made
	// through gld.getGL(), while the local gl here keeps the unwrapped object.
	gld.setGL( new DebugGL( gl ) );
	System.out.println( "Init GL is " + gl.getClass().getName() );

	gl.glEnable( GL.GL_NORMALIZE );

	gl.glEnable( GL.GL_BLEND );
	// result = src * alpha + dst * (1 - alpha), so a fragment with alpha 0.25 keeps three quarters
	// of what was already drawn.
	gl.glBlendFunc( GL.GL_SRC_ALPHA, GL.GL_ONE_MINUS_SRC_ALPHA );


	gl.glHint( GL.GL_PERSPECTIVE_CORRECTION_HINT, GL.GL_NICEST );
	gl.glHint( GL.GL_LINE_SMOOTH_HINT, GL.GL_NICEST );
	gl.glHint( GL.GL_POINT_SMOOTH_HINT, GL.GL_NICEST );
	gl.glHint( GL.GL_POLYGON_SMOOTH_HINT, GL.GL_NICEST );

	// Only enables depth offset for filled polygons; the amounts come from glPolygonOffset, which
	// this method does not call.
	gl.glEnable( GL.GL_POLYGON_OFFSET_FILL );
	float[] tab = {0.5f, 0.5f, 0.5f};
	gl.glLightModelfv( GL.GL_LIGHT_MODEL_AMBIENT, FloatBuffer.wrap( tab ) );

	gl.glEnable( GL.GL_LIGHT0 );
	gl.glLightfv( GL.GL_LIGHT0, GL.GL_AMBIENT, FloatBuffer.wrap( new float[]
		{0.4f, 0.4f, 0.4f, 1.0f} ) );
	gl.glLightfv( GL.GL_LIGHT0, GL.GL_DIFFUSE, FloatBuffer.wrap( new float[]
		{0.4f, 0.4f, 0.4f, 1.0f} ) );
	gl.glLightfv( GL.GL_LIGHT0, GL.GL_POSITION, FloatBuffer.wrap( light_position ) );
	gl.glEnable( GL.GL_LIGHTING );

	fpsFont = (DefaultFont2D) DefaultFont2D.BITMAP_8_13;

	gl.glClearColor( background[0], background[1], background[2], background[3] );

	
	gl.glClearDepth( 1.0 );
	gl.glEnable( GL.GL_DEPTH_TEST );
	// LEQUAL lets a fragment at exactly the stored depth pass, so a shape drawn again at the same
	// depth still shows.
	gl.glDepthFunc( GL.GL_LEQUAL );

	gl.glClearStencil( 0 );

	gl.glEnable( GL.GL_STENCIL_TEST );
	System.out.println( "test du stencil buffer : " + gl.glIsEnabled( GL.GL_STENCIL_TEST ) );

	// Automatic swapping makes each display call present its frame without an explicit
	// swapBuffers.
	if ( !gld.getAutoSwapBufferMode() )
	{
	    gld.setAutoSwapBufferMode( true );
	}

	// Makes the first display clear the compiled state of the whole scene tree and rebuild it.
	setUpdate( MODE_ALL );

	System.out.println( "canvas visible : " + glcanvas.isVisible() );
	// The projection is sized from whichever drawable is shown; the canvas is hidden after
	// construction, so in that state the panel size is used.
	if ( glcanvas.isVisible() )
	{
	    projectionManager.init( gl, glu, glcanvas.getSize().width, glcanvas.getSize().height );
	} else
	{
	    projectionManager.init( gl, glu, gljPanel.getSize().width, gljPanel.getSize().height );
	}

	skyboxManager.init( gl, glu );

	System.out.println( "Canvas3D initialise.\n-------------------------------" );
    }

    public JViewer3DIfcPanel getViewer3DPanel()
    {
	return viewer3DPanel;
    }

    public void setScene( Scene scene )
    {
	scene3D = scene;
    }

    public boolean getBLoop()
    {
	return b_loop;
    }

    public Map getMapName()
    {
	return mapName;
    }

    public boolean getShowMap()
    {
	return showMap;
    }

    /**
     * Flips the map flag and redraws at once when the animator is not running.
     */
    public void invertShowMap()
    {
	if ( showMap )
	{
	    showMap = false;
	} else
	{
	    showMap = true;
	}
	refreshDisplay();
    }

    public void setMapName( Map map )
    {
	mapName = map;
    }

    public boolean getUserInside()
    {
	return userInside;
    }

    public void setUserInside( boolean ui )
    {
	userInside = ui;
    }

    public Canvas getCanvas()
    {
	return glcanvas;
    }

    public GLJPanel getGLJPanel()
    {
	return gljPanel;
    }

    public int getScreenWidth()
    {
	return screenWidth;
    }

    public int getScreenHeight()
    {
	return screenHeight;
    }

    public Point getMousePos()
    {
	return mousePos;
    }

    public int getWheelRotation()
    {
	return wheelRotation;
    }

    public boolean[] getKeys()
    {
	return keys;
    }

    public Robot getRobot()
    {
	return robot;
    }

    public SkyBoxManager getSkyboxManager()
    {
	return skyboxManager;
    }

    public Texture getTexture()
    {
	return texture;
    }

    public ProjectionManager getProjectionManager()
    {
	return projectionManager;
    }

    public Camera getCamera()
    {
	return camera;
    }

    public float getFrameInterval()
    {
	return frameInterval;
    }

    public int getFramesPerSecond()
    {
	return fps;
    }

    public void resetWheelRotation()
    {
	wheelRotation = 0;
    }


    public void setUpdate( int mode )
    {
	modeUpdate = mode;
    }

    public PropertyChangeSupport getChanges()
    {
	if ( changes == null )
	{
	    changes = new PropertyChangeSupport( this );
	}
	return changes;
    }

    public void setNameObjectPicked( String name )
    {
	String oldString = nameObjectPicked;
	nameObjectPicked = name;
	getChanges().firePropertyChange( "nameObjectPicked", oldString, nameObjectPicked );
    }

    public void addPropertyChangeListener( PropertyChangeListener l )
    {
	System.out.println( "Le listener " + l.getClass().getName() + " va \u00E9couter " + getClass().getName() );
	getChanges().addPropertyChangeListener( l );
    }

    public void removePropertyChangeListener( PropertyChangeListener l )
    {
	System.out.println( "Le listener " + l.getClass().getName() + " n'\u00E9coute plus " + getClass().getName() );
	getChanges().removePropertyChangeListener( l );
    }

    public String getNameObjectPicked( String name )
    {
	return nameObjectPicked;
    }

    /**
     * The key is the id as decimal text, as pickRay builds it from a hit, so an object with id 42
     * is stored under "42" and "43".
     */
    public void addListName( Object3D o )
    {
	// the object is registered under its id and the following one
	mapName.put( "" + new Integer( o.getId() ), o );
	mapName.put( "" + new Integer( o.getId() + 1 ), o );
    }

    public void removeListName( Object3D o )
    {
	mapName.remove( "" + o.getId() );
    }

    /**
     * Both drawables feed the same handlers, so input works whichever one is shown;
     * removeListeners undoes exactly these eight registrations.
     */
    public void addListeners()
    {
	glcanvas.addKeyListener( this );
	glcanvas.addMouseMotionListener( this );
	glcanvas.addMouseWheelListener( this );
	glcanvas.addMouseListener( this );

	gljPanel.addKeyListener( this );
	gljPanel.addMouseMotionListener( this );
	gljPanel.addMouseWheelListener( this );
	gljPanel.addMouseListener( this );
    }

    public void removeListeners()
    {
	glcanvas.removeKeyListener( this );
	glcanvas.removeMouseMotionListener( this );
	glcanvas.removeMouseWheelListener( this );
	glcanvas.removeMouseListener( this );

	gljPanel.removeKeyListener( this );
	gljPanel.removeMouseMotionListener( this );
	gljPanel.removeMouseWheelListener( this );
	gljPanel.removeMouseListener( this );

    }

    public void addTextOverlay2D( TextOverlay2D overlay )
    {
	mapTextOverlay2D.put( overlay.getName(), overlay );
    }

    public void removeTextOverlay2D( String name )
    {
	mapTextOverlay2D.remove( name );
    }

    public TextOverlay2D getTextOverlay2D( String name )
    {
	return (TextOverlay2D) mapTextOverlay2D.get( name );
    }

    /**
     * Starts the animator without marking the user as inside the view, unlike start; both do
     * nothing when the loop is already running or no animator exists.
     */
    public void firstStart()
    {
	if ( ref_animator != null && !b_loop )
	{
	    b_loop = true;
	    userInside = false;
	    ref_animator.start();
	}
    }

    /**
     * Sets userInside and b_loop before starting; if the start throws, stop resets both flags.
     */
    public void start()
    {
	if ( ref_animator != null && !b_loop )
	{
	    userInside = true;
	    b_loop = true;
	    try
	    {
		ref_animator.start();
	    } catch ( Exception e )
	    {
		System.out.println( "Pb dans ref_animator.start()" );
		e.printStackTrace();
		stop();
	    }
	}
    }

    /**
     * b_loop is cleared before stopping, so the stop called from the catch block finds it false
     * and returns at once.
     */
    public void stop()
    {
	if ( ref_animator != null && b_loop )
	{
	    userInside = false;
	    b_loop = false;
	    try
	    {
		ref_animator.stop();
	    } catch ( Exception e )
	    {
		System.out.println( "Pb dans ref_animator.stop()" );
		e.printStackTrace();
		stop();
	    }
	}
    }

    /**
     * Forwards the priority to the scene's threads; does nothing before a scene is set.
     */
    public void setThreadsPriorities( int priority )
    {
	if ( scene3D != null )
	{
	    scene3D.setThreadsPriorities( priority );
	}
    }


    public void refreshDisplay()
    {
	// when the animator is running it redraws on its own
	if ( !b_loop )
	{
	    if ( glcanvas.isVisible() )
	    {
		glcanvas.display();
	    }
	    if ( gljPanel.isVisible() )
	    {
		gljPanel.display();
	    }
	}
    }

    public void displayChanged( GLAutoDrawable drawable, boolean modeChanged, boolean deviceChanged )
    {
	System.out.println( "On est dans displayChanged" );
    }

    /**
     * Draws one frame in this order: optional display-list flush, clear, projection update, camera
     * update and look-at, then drag and ortho wheel handling. After that come the skybox, debug
     * layers, grid, bounds, pending scene updates, the pick or normal scene pass, and the 2D
     * layers last. The look-at must come before processMouseMove and processZoomOrtho, since
     * translateCoords unprojects with the current matrices.
     */
    public void display( GLAutoDrawable gld )
    {


	GL gl = gld.getGL();
	GLU glu = new GLU();

	if ( b_flushDisplayList )
	{
	    // Deletes list names 1 to 10000; the three single deletions fall inside that range.
	    gl.glDeleteLists( 1, 10000 );
	    gl.glDeleteLists( 1, 1 );
	    gl.glDeleteLists( 2, 1 );
	    gl.glDeleteLists( 3, 1 );

	    b_flushDisplayList = false;
	}

	gl.glClearColor( background[0], background[1], background[2], background[3] );

	gl.glClear( GL.GL_COLOR_BUFFER_BIT | GL.GL_DEPTH_BUFFER_BIT | GL.GL_STENCIL_BUFFER_BIT );

	gl.glLoadIdentity();

	// The projection manager gets the stored screen size, which reshape keeps up to date.
	projectionManager.processChgt( gl, glu, screenWidth, screenHeight );

	camera.update( gl, glu );

	cameraLook( glu );
	processMouseMove( gl, glu );

	processZoomOrtho( gl, glu );

	// Each wheel step is used by one frame only; a later frame sees 0 until mouseWheelMoved sets
	// it again.
	resetWheelRotation();

	// The skybox is drawn only in perspective, centred on the camera position.
	if( showSkyBox && projectionManager.isModePersp() )
	{
	    skyboxManager.glDraw( gl, glu, camera.getPos() );
	}

	if ( showOuv )
	{
	    debugCSG.glDraw( gl, this );

	    drawListPolygones( gl );

	    drawListPlans( gl );

	    drawListPtsProjetes( gl );

	    drawListTM( gl );

	    drawListPts( gl );

	    drawChaine( gl );

	    drawListQuad( gl );
	}

	if ( showGrid )
	{
	    drawGrid( gl );
	}

	if ( showBounds )
	{
	    drawBounds( gl );
	}

	// Pending updates are applied before the scene pass below, so that pass draws the updated
	// scene.
	processProperties( gl );



	// With a pick pending, the pick pass runs first and the scene is drawn afterwards only when
	// userInside is set; otherwise the centre name is picked if asked and the scene is drawn.
	if ( selection )
	{
	    processSelection( gl, glu );
	    if ( userInside )
	    {
		drawScenes( gl );
	    }
	} else
	{
	    if ( showPickName )
	    {
		pickObjectName( gl, glu, screenWidth >> 1, screenHeight >> 1 );
	    }
	    drawScenes( gl );
	}
	// The map view, crosshair, text and overlays come last and are drawn over the scene.
	drawListMapView( gl, glu );
	drawCrossHair( gl );
	drawFPSOverlay( gl, glu );
	drawMapTextOverlay2D( gl, glu );

    }

    /**
     * Triangulates a fixed sentence in a 10-point font and stores the mesh in tmText; the gl
     * argument is not used.
     */
    public void calculerTMTexte( GL gl )
    {
	Font myFont = new Font( "Courier New Western", Font.PLAIN, 10 );

	Set<Vector2f[]> triangleSet = ShapeTriangulator.convertSimplexSetToVector2fSet( ShapeTriangulator.triangulateText( myFont, "coucou Marcel", 0.1, 0.5 ) );

	tmText = convertTriangleSetToTM( triangleSet );
    }

    /**
     * Each triangle gets its own three vertices, none shared, so n triangles give 3n vertices and
     * face i is (3i, 3i+1, 3i+2); two triangles give vertices 0..5 and faces {0,1,2} and {3,4,5}.
     * Each array needs at least three points, and points after the third are ignored.
     */
    public TriangleMesh convertTriangleSetToTM( Set<Vector2f[]> triangleSet )
    {
	Vec3[] vertices = new Vec3[( triangleSet.size() * 3 )];
	int[][] faces = new int[triangleSet.size()][3];
	int indFace = 0;
	int indVertices = 0;
	Iterator it = triangleSet.iterator();
	System.out.println( "taille : " + triangleSet.size() );
	while ( it.hasNext() )
	{
	    Vector2f[] tabPts = (Vector2f[]) it.next();
	    vertices[indVertices] = new Vec3( tabPts[0] );
	    faces[indFace][0] = indVertices;
	    indVertices++;
	    vertices[indVertices] = new Vec3( tabPts[1] );
	    faces[indFace][1] = indVertices;
	    indVertices++;
	    vertices[indVertices] = new Vec3( tabPts[2] );
	    faces[indFace][2] = indVertices;
	    indVertices++;
	    indFace++;
	}
	return new TriangleMesh( vertices, faces );
    }

    public void afficherTexte( GL gl )
    {
	tmText.glDraw( gl, this );
    }

    void renderStrokeString( GL gl, int font, String string )
    {
    }

    public void drawItemCourant( GL gl )
    {
    }

    public void setUneForme( TriangleMesh tm )
    {
    }

    public void setItemCourant( IfcRepresentationItem item )
    {
	itemCourant = item;
    }

    /**
     * Ignored while no current item is set.
     */
    public void setTMToItemCourant( TriangleMesh tm )
    {
	if ( itemCourant != null )
	{
	    itemCourant.setTriangleMesh( tm );
	}
    }

    public void setShowSkybox( boolean b )
    {
	showSkyBox = b;
    }

    /**
     * Called on resize. It stores the new size used by overlays, crosshair and picking, resizes
     * the scene's map views and the projection, and recentres the stored mouse position only while
     * the cursor is visible.
     */
    public void reshape( GLAutoDrawable gld, int x, int y, int width, int height )
    {
	GL gl = gld.getGL();
	GLU glu = new GLU();

	screenWidth = width;
	screenHeight = height;

	if ( scene3D != null )
	{
	    scene3D.reshapeListBMM( screenWidth, screenHeight );
	}

	projectionManager.reshape( gl, glu, width, height );

	if ( isCursorVisible() )
	{
	    mousePos.x = width >> 1;
	    mousePos.y = height >> 1;
	}
    }

    /**
     * The animator is stopped and listeners are removed before the drawables are hidden and
     * released. Afterwards glcanvas, gljPanel and ref_animator are null, so this instance cannot
     * draw again.
     */
    public void dispose()
    {
	System.out.println( "CU---------------------->" );
	stop();
	removeListeners();

	glcanvas.removeGLEventListener( this );
	gljPanel.removeGLEventListener( this );

	glcanvas.setVisible( false );
	glcanvas.setEnabled( false );

	gljPanel.setVisible( false );
	gljPanel.setEnabled( false );

	mapName.clear();

	ref_animator.remove( glcanvas );
	ref_animator = null;
	glcanvas = null;
	gljPanel = null;

	System.out.println( "DISPOSE---------------------->" );
    }

    /**
     * Deleting lists needs the GL context, so this only sets a flag; the next display does the
     * deletion.
     */
    public void flushDisplayLists()
    {
	b_flushDisplayList = true;
	refreshDisplay();
    }

    public void doCleanup()
    {
	System.out.println("CLEAN LIST !");

    }

    /**
     * MODE_2D_3D draws the 3D scene and then the 2D scene over it; any other mode value draws
     * nothing.
     */
    private void drawScenes( GL gl )
    {
	if ( scene3D != null )
	{
	    if ( modeDimensions == MODE_3D )
	    {
		scene3D.drawScene( gl );
	    } else if ( modeDimensions == MODE_2D )
	    {
		scene3D.drawScene2D( gl );
	    } else if ( modeDimensions == MODE_2D_3D )
	    {
		scene3D.drawScene( gl );
		scene3D.drawScene2D( gl );
	    }
	}
    }

    /**
     * 3D scene only, whatever modeDimensions says; pickObjectName uses it for its selection pass.
     */
    private void drawScene( GL gl )
    {
	if ( scene3D != null )
	{
	    scene3D.drawScene( gl );
	}
    }

    private void drawListMapView( GL gl, GLU glu )
    {
	if ( ( showMap ) && scene3D != null && scene3D.getRootScene() != null )
	{
	    scene3D.drawListBMM( gl, glu );
	}

    }

    /**
     * Draws lines on the y = 0 plane one unit apart; 20 is halved to 10, so lines of constant x
     * sit at -10..9 and run from z = -10 to 10, and likewise for z, giving 20 lines each way.
     */
    private void drawGrid( GL gl )
    {
	int nbCol = 20;
	int nbLig = 20;
	nbCol /= 2;
	nbLig /= 2;

	gl.glLineWidth( 1 );

	gl.glColor3f( 0, 0.2f, 1 );
	gl.glBegin( GL.GL_LINES );
	for ( int i = -nbCol; i < nbCol; i++ )
	{
	    gl.glVertex3f( i, 0, -nbLig );
	    gl.glVertex3f( i, 0, nbLig );
	}

	for ( int i = -nbLig; i < nbLig; i++ )
	{
	    gl.glVertex3f( -nbCol, 0, i );
	    gl.glVertex3f( nbCol, 0, i );
	}
	gl.glEnd();
	gl.glLineWidth( 1 );
    }

    private void drawBounds( GL gl )
    {
	if ( scene3D != null )
	{
	    scene3D.drawBounds( gl );
	}
    }

    /**
     * Each debug layer is drawn in the root scene's transformation inside a push/pop, so the
     * modelview is restored for the next layer; synchronized with the synchronized add methods on
     * this object.
     */
    private synchronized void drawListPolygones( GL gl )
    {
	gl.glPushMatrix();
	if ( scene3D != null && scene3D.getRootScene() != null )
	{
	    scene3D.getRootScene().effectuerTransformation( gl );
	}
	if ( listPolygones != null )
	{
	    for ( int i = 0; i < listPolygones.size(); i++ )
	    {
		Polygone poly = (Polygone) listPolygones.get( i );
		poly.glDraw( gl );
	    }
	}
	gl.glPopMatrix();
    }

    /**
     * The points form one closed, 5-pixel blue line loop and null entries are skipped; colour
     * material lets glColor set the lit colour, and width and colour material are reset
     * afterwards.
     */
    private synchronized void drawListPts( GL gl )
    {
	gl.glPushMatrix();
	if ( scene3D != null && scene3D.getRootScene() != null )
	{
	    scene3D.getRootScene().effectuerTransformation( gl );
	}
	if ( listPts != null )
	{
	    gl.glEnable( GL.GL_COLOR_MATERIAL );
	    gl.glLineWidth( 5 );
	    gl.glColor3f( 0, 0.2f, 1 );
	    gl.glBegin( GL.GL_LINE_LOOP );
	    for ( int i = 0; i < listPts.size(); i++ )
	    {
		Vec3 pt = (Vec3) listPts.get( i );
		if ( pt != null )
		{
		    gl.glVertex3f( (float) pt.x, (float) pt.y, (float) pt.z );
		}
	    }
	    gl.glEnd();
	    gl.glLineWidth( 1 );
	    gl.glDisable( GL.GL_COLOR_MATERIAL );
	}
	gl.glPopMatrix();
    }

    /**
     * The chaine list becomes null after clearChaine, and the check skips drawing in that case;
     * addChaine stores the caller's list itself, so later changes to it show here.
     */
    private synchronized void drawChaine( GL gl )
    {
	gl.glPushMatrix();
	if ( scene3D != null && scene3D.getRootScene() != null )
	{
	    scene3D.getRootScene().effectuerTransformation( gl );
	}
	if ( chaine != null )
	{
	    gl.glEnable( GL.GL_COLOR_MATERIAL );
	    gl.glLineWidth( 5 );
	    gl.glColor3f( 0.33f, 0.2f, 0.33f );
	    gl.glBegin( GL.GL_LINE_LOOP );
	    for ( int i = 0; i < chaine.size(); i++ )
	    {
		Vec3 pt = (Vec3) chaine.get( i );
		if ( pt != null )
		{
		    gl.glVertex3f( (float) pt.x, (float) pt.y, (float) pt.z );
		}
	    }
	    gl.glEnd();
	    gl.glLineWidth( 1 );
	    gl.glDisable( GL.GL_COLOR_MATERIAL );
	}
	gl.glPopMatrix();
    }

    /**
     * Projected points, drawn as a closed 5-pixel loop in the same way as drawListPts but in a
     * different colour.
     */
    private synchronized void drawListPtsProjetes( GL gl )
    {
	gl.glPushMatrix();
	if ( scene3D != null && scene3D.getRootScene() != null )
	{
	    scene3D.getRootScene().effectuerTransformation( gl );
	}
	if ( listPtsProjetes != null )
	{
	    gl.glEnable( GL.GL_COLOR_MATERIAL );
	    gl.glLineWidth( 5 );
	    gl.glColor3f( 0.7f, 0.2f, 0.4f );
	    gl.glBegin( GL.GL_LINE_LOOP );
	    for ( int i = 0; i < listPtsProjetes.size(); i++ )
	    {
		Vec3 pt = (Vec3) listPtsProjetes.get( i );
		if ( pt != null )
		{
		    gl.glVertex3f( (float) pt.x, (float) pt.y, (float) pt.z );
		}
	    }
	    gl.glEnd();
	    gl.glLineWidth( 1 );
	    gl.glDisable( GL.GL_COLOR_MATERIAL );
	}
	gl.glPopMatrix();
    }

    /**
     * Quads are drawn with one shared colour through colour material; null entries are skipped.
     */
    private synchronized void drawListQuad( GL gl )
    {
	gl.glPushMatrix();
	if ( scene3D != null && scene3D.getRootScene() != null )
	{
	    scene3D.getRootScene().effectuerTransformation( gl );
	}
	if ( listQuad != null )
	{
	    gl.glEnable( GL.GL_COLOR_MATERIAL );
	    gl.glColor3f( 0.4f, 0.2f, 0.4f );
	    for ( int i = 0; i < listQuad.size(); i++ )
	    {
		Quad q = (Quad) listQuad.get( i );
		if ( q != null )
		{
		    q.glDraw( gl );
		}
	    }

	    gl.glLineWidth( 1 );
	    gl.glDisable( GL.GL_COLOR_MATERIAL );
	}
	gl.glPopMatrix();
    }

    /**
     * Meshes are drawn with one shared colour through colour material and get this canvas for
     * their own drawing.
     */
    private synchronized void drawListTM( GL gl )
    {
	gl.glPushMatrix();
	if ( scene3D != null && scene3D.getRootScene() != null )
	{
	    scene3D.getRootScene().effectuerTransformation( gl );
	}
	if ( listTM != null )
	{
	    gl.glEnable( GL.GL_COLOR_MATERIAL );
	    gl.glColor3f( 0.4f, 0.2f, 0.4f );
	    for ( int i = 0; i < listTM.size(); i++ )
	    {
		TriangleMesh tm = (TriangleMesh) listTM.get( i );
		if ( tm != null )
		{
		    tm.glDraw( gl, this );
		}
	    }

	    gl.glLineWidth( 1 );
	    gl.glDisable( GL.GL_COLOR_MATERIAL );
	}
	gl.glPopMatrix();
    }

    /**
     * Each plan draws itself in the root scene's transformation; no null check is made per entry.
     */
    private synchronized void drawListPlans( GL gl )
    {
	gl.glPushMatrix();
	if ( scene3D != null && scene3D.getRootScene() != null )
	{
	    scene3D.getRootScene().effectuerTransformation( gl );
	}
	if ( listPlans != null )
	{
	    for ( int i = 0; i < listPlans.size(); i++ )
	    {
		Plan plan = (Plan) listPlans.get( i );
		plan.glDraw( gl );
	    }
	}
	gl.glPopMatrix();
    }

    /**
     * Switches to a pixel-unit ortho projection with its origin at the bottom left and depth test
     * off, so text lies over the scene. Both matrices are pushed and popped so the 3D state is
     * intact afterwards.
     */
    private void drawFPSOverlay( GL gl, GLU glu )
    {
	gl.glLoadIdentity();
	gl.glDisable( GL.GL_DEPTH_TEST );

	gl.glMatrixMode( GL.GL_PROJECTION );
	gl.glPushMatrix();
	gl.glLoadIdentity();
	if ( glcanvas.isVisible() )
	{
	    gl.glOrtho( 0, glcanvas.getWidth(), 0, glcanvas.getHeight(), -1, 1 );
	} else
	{
	    gl.glOrtho( 0, gljPanel.getWidth(), 0, gljPanel.getHeight(), -1, 1 );
	}

	gl.glMatrixMode( GL.GL_MODELVIEW );
	gl.glPushMatrix();
	gl.glLoadIdentity();

	// Two shifts of 2 move the text origin 4 pixels in from the bottom-left corner.
	gl.glTranslated( 2, 2, 0 );
	gl.glEnable( GL.GL_COLOR_MATERIAL );
	gl.glColor3f( 1, 1, 1 );

	gl.glTranslated( 2, 2, 0 );
	if ( showFPS )
	{
	    fpsFont.draw( gl, glu, strFrameRate + " FPS !", 1, 1 );
	    gl.glColor3f( 0.1f, 0.1f, 0.1f );
	    // Placed relative to the screen centre; at 800 x 600 the arguments are 380 and 280. It is
	    // drawn only while showFPS is on.
	    fpsFont.draw( gl, glu, name_objet_aimed, ( screenWidth >> 1 ) - 20, ( screenHeight >> 1 ) - 20 );
	    if ( texteMaquette != null )
	    {
		gl.glColor3d( texteMaquette.getColor().x, texteMaquette.getColor().y, texteMaquette.getColor().z );
		texteMaquette.getFont().draw( gl, glu, texteMaquette.getSentence(), (int) texteMaquette.getPosition().x, (int) texteMaquette.getPosition().y, (int) texteMaquette.getPosition().z );
	    }
	    gl.glColor3f( 1, 1, 1 );
	}

	gl.glDisable( GL.GL_COLOR_MATERIAL );

	gl.glPopMatrix();
	gl.glMatrixMode( GL.GL_PROJECTION );
	gl.glPopMatrix();
	gl.glMatrixMode( GL.GL_MODELVIEW );

	gl.glEnable( GL.GL_DEPTH_TEST );
    }

    private void drawMapTextOverlay2D( GL gl, GLU glu )
    {
	gl.glLoadIdentity();
	gl.glDisable( GL.GL_DEPTH_TEST );

	gl.glMatrixMode( GL.GL_PROJECTION );
	gl.glPushMatrix();
	gl.glLoadIdentity();
	if ( glcanvas.isVisible() )
	{
	    gl.glOrtho( 0, glcanvas.getWidth(), 0, glcanvas.getHeight(), -1, 1 );
	} else
	{
	    gl.glOrtho( 0, gljPanel.getWidth(), 0, gljPanel.getHeight(), -1, 1 );
	}

	gl.glMatrixMode( GL.GL_MODELVIEW );
	gl.glPushMatrix();
	gl.glLoadIdentity();
	gl.glEnable( GL.GL_COLOR_MATERIAL );

	// overlays are dropped once the scene is built
	if ( scene3D != null && scene3D.getEndBuild() )
	{
	    if ( !mapTextOverlay2D.isEmpty() )
	    {
		mapTextOverlay2D.clear();
	    }
	}
	// Iterating a synchronized map needs its lock; a ConcurrentModificationException still ends
	// the loop instead of breaking the frame.
	synchronized ( mapTextOverlay2D )
	{
	    Iterator mapIt = mapTextOverlay2D.values().iterator();
	    while ( mapIt.hasNext() )
	    {
		try
		{
		    TextOverlay2D to2d = (TextOverlay2D) mapIt.next();
		    gl.glColor3d( to2d.getColor().x, to2d.getColor().y, to2d.getColor().z );
		    to2d.getFont().draw( gl, glu, to2d.getSentence(), (int) to2d.getPosition().x, (int) to2d.getPosition().y, (int) to2d.getPosition().z );
		} catch ( ConcurrentModificationException e )
		{
		    break;
		}
	    }
	}

	gl.glDisable( GL.GL_COLOR_MATERIAL );

	gl.glPopMatrix();
	gl.glMatrixMode( GL.GL_PROJECTION );
	gl.glPopMatrix();
	gl.glMatrixMode( GL.GL_MODELVIEW );

	gl.glEnable( GL.GL_DEPTH_TEST );
    }

    /**
     * Draws two square outlines round the centre, white at half size 4 and black at 6. Blending is
     * off while they are drawn and turned back on afterwards.
     */
    private void drawCrossHair( GL gl )
    {
	float dInt = 4.0f;
	float dExt = 6.0f;

	gl.glMatrixMode( GL.GL_PROJECTION );
	gl.glPushMatrix();
	gl.glLoadIdentity();
	if ( glcanvas.isVisible() )
	{
	    gl.glOrtho( 0, glcanvas.getWidth(), 0, glcanvas.getHeight(), -1, 1 );
	} else
	{
	    gl.glOrtho( 0, gljPanel.getWidth(), 0, gljPanel.getHeight(), -1, 1 );
	}

	gl.glMatrixMode( GL.GL_MODELVIEW );
	gl.glPushMatrix();
	gl.glLoadIdentity();

	gl.glDisable( GL.GL_BLEND );

	gl.glEnable( GL.GL_COLOR_MATERIAL );
	gl.glColor3f( 1, 1, 1 );

	// The squares are centred on half the stored size, e.g. (400, 300) at 800 x 600.
	gl.glTranslated( screenWidth >> 1, screenHeight >> 1, 0 );
	gl.glBegin( GL.GL_LINE_STRIP );
	gl.glVertex3f( -dInt, -dInt, 0 );
	gl.glVertex3f( dInt, -dInt, 0 );
	gl.glVertex3f( dInt, dInt, 0 );
	gl.glVertex3f( -dInt, dInt, 0 );
	gl.glVertex3f( -dInt, -dInt, 0 );
	gl.glEnd();

	gl.glColor3f( 0, 0, 0 );

	gl.glBegin( GL.GL_LINE_STRIP );
	gl.glVertex3f( -dExt, -dExt, 0 );
	gl.glVertex3f( dExt, -dExt, 0 );
	gl.glVertex3f( dExt, dExt, 0 );
	gl.glVertex3f( -dExt, dExt, 0 );
	gl.glVertex3f( -dExt, -dExt, 0 );
	gl.glEnd();

	gl.glDisable( GL.GL_COLOR_MATERIAL );

	gl.glEnable( GL.GL_BLEND );

	gl.glPopMatrix();
	gl.glMatrixMode( GL.GL_PROJECTION );
	gl.glPopMatrix();
	gl.glMatrixMode( GL.GL_MODELVIEW );
    }

    /**
     * Selection-mode pick. It redraws the scene through a 2 x 10 pixel pick region at the mouse,
     * takes the nearest hit, looks it up in mapName, makes it the camera's rotation point and
     * current object, and fires selectDeselectObj. With no hits it deselects all objects. Every
     * path returns false.
     */
    private boolean pickRay( GL gl, GLU glu, double mouse_x, double mouse_y )
    {
	if ( enLocalisation )
	{
	    return false;
	}
	IntBuffer buffer = BufferUtil.newIntBuffer( 512 );
	int[] viewport = new int[4];

	gl.glGetIntegerv( GL.GL_VIEWPORT, IntBuffer.wrap( viewport ) );
	gl.glSelectBuffer( 512, buffer );
	gl.glRenderMode( GL.GL_SELECT );

	gl.glInitNames();
	gl.glPushName( 0 );

	gl.glMatrixMode( GL.GL_PROJECTION );
	gl.glPushMatrix();
	gl.glLoadIdentity();

	// GL window y grows upward, so mouse y is flipped: with a viewport height of 600, a click at y
	// = 100 is picked at 500.
	glu.gluPickMatrix( mouse_x, viewport[3] - mouse_y, 2, 10, IntBuffer.wrap( viewport ) );
	// The pick region is multiplied with the same projection the projection manager uses for
	// normal frames, so hits match what is shown.
	projectionManager.applyTransformationMatrix( gl, glu, viewport );

	gl.glMatrixMode( GL.GL_MODELVIEW );

	System.out.println( "\ndessin de scene pour selection" );
	drawScenes( gl );
	System.out.println( "dessin termine\n" );

	gl.glMatrixMode( GL.GL_PROJECTION );
	gl.glPopMatrix();

	gl.glMatrixMode( GL.GL_MODELVIEW );

	int[] cont = new int[1];

	gl.glGetIntegerv( GL.GL_NAME_STACK_DEPTH, IntBuffer.wrap( cont ) );
	// Leaving select mode returns the number of hit records in the 512-int buffer.
	int hits = gl.glRenderMode( GL.GL_RENDER );

	if ( hits > 0 )
	{
	    // keep the hit with the smallest minimum depth
	    int choose = buffer.get( 3 );
	    long depth = buffer.get( 1 ) & 0xFFFFFFFFL;
	    int last = 0;
	    for ( int loop = 0; loop < hits; loop++ )
	    {
		if ( ( buffer.get( last + 1 ) & 0xFFFFFFFFL ) < depth )
		{
		    choose = buffer.get( last + 3 );
		    depth = buffer.get( last + 1 ) & 0xFFFFFFFFL;
		}
		// Each record is [name count, min depth, max depth, names], so the next one starts count +
		// 3 further on. Depths are read unsigned through the mask. Records [1, 500, 900, 42] and
		// [1, 300, 700, 17] choose 17.
		last += buffer.get( last ) + 3;
	    }

	    // A name missing from mapName gives null, and the NullPointerException this causes is
	    // caught and reported as no selection.
	    try
	    {
		String s = "" + choose;
		Object3D obj = (Object3D) mapName.get( s );


		camera.setPointRotation( obj );

		camera.setCurrentObj( obj );
		System.out.println( "Canvas lance selectDeselectObj " + obj.getName() );
		getChanges().firePropertyChange( "selectDeselectObj", "ancienneVal", obj.getName() );
	    } catch ( NullPointerException e )
	    {
		System.out.println( "PickRay: No Object Selected !" );
	    }

	} else
	{
	    if ( getScene3D() != null )
	    {
		getScene3D().deselectAllObjects();
	    }
	    setUpdate( MODE_STRD );
	}

	// Unless the scene has a graphic request pending, the next frame reapplies colours to show the
	// new selection.
	if ( scene3D != null && !scene3D.isGraphicRequest() )
	{
	    setUpdate( MODE_WITH_COLOR );
	}

	return false;
    }

    /**
     * Same pick pass as pickRay, but with a fixed 45-degree perspective (near 0.1, far 100)
     * instead of the projection manager and the 3D scene only. It sets name_objet_aimed to the
     * nearest object's label, or to a single space when nothing matches.
     */
    private void pickObjectName( GL gl, GLU glu, double mouse_x, double mouse_y )
    {
	IntBuffer buffer = BufferUtil.newIntBuffer( 512 );
	int[] viewport = new int[4];

	gl.glGetIntegerv( GL.GL_VIEWPORT, IntBuffer.wrap( viewport ) );
	gl.glSelectBuffer( 512, buffer );
	gl.glRenderMode( GL.GL_SELECT );

	gl.glInitNames();
	gl.glPushName( 0 );

	gl.glMatrixMode( GL.GL_PROJECTION );
	gl.glPushMatrix();
	gl.glLoadIdentity();
	glu.gluPickMatrix( mouse_x, viewport[3] - mouse_y, 2, 10, IntBuffer.wrap( viewport ) );
	// Aspect is width over height from the viewport, e.g. 800 / 600 gives about 1.33.
	glu.gluPerspective( 45.0f, ( viewport[2] / (float) viewport[3] ), 0.1f, 100.0f );

	gl.glMatrixMode( GL.GL_MODELVIEW );

	drawScene( gl );

	gl.glMatrixMode( GL.GL_PROJECTION );
	gl.glPopMatrix();

	gl.glMatrixMode( GL.GL_MODELVIEW );

	int[] cont = new int[1];

	gl.glGetIntegerv( GL.GL_NAME_STACK_DEPTH, IntBuffer.wrap( cont ) );
	int hits = gl.glRenderMode( GL.GL_RENDER );

	if ( hits > 0 )
	{
	    // keep the hit with the smallest minimum depth
	    int choose = buffer.get( 3 );
	    long depth = buffer.get( 1 ) & 0xFFFFFFFFL;
	    int last = 0;
	    for ( int loop = 0; loop < hits; loop++ )
	    {
		if ( ( buffer.get( last + 1 ) & 0xFFFFFFFFL ) < depth )
		{
		    choose = buffer.get( last + 3 );
		    depth = buffer.get( last + 1 ) & 0xFFFFFFFFL;
		}
		last += buffer.get( last ) + 3;
	    }

	    try
	    {
		String s = "" + choose;
		Object3D obj = (Object3D) mapName.get( s );
		if ( obj != null )
		{
		    name_objet_aimed = obj.getLabel();
		} else
		{
		    name_objet_aimed = " ";
		}
	    } catch ( NullPointerException e )
	    {
		System.out.println( "PickRay: No Object Selected !" );
	    }

	} else
	{
	    name_objet_aimed = " ";
	}
    }

    public Object3D getLastSelectObj()
    {
	return lastSelectObj;
    }

    public void setLastSelectObj( Object3D obj )
    {
	lastSelectObj = obj;
    }

    /**
     * MODE_ALL clears the compiled flag of the tree, MODE_WITH_COLOR reapplies background and
     * palette colours, and any mode other than NO_UPDATE then updates the scene and resets the
     * request, so each request is handled once.
     */
    private void processProperties( GL gl )
    {
	if ( scene3D == null )
	{
	    return;
	}

	if ( modeUpdate == MODE_ALL && scene3D.getRootScene() != null )
	{
	    scene3D.getRootScene().setCompiledRec( false );
	}
	if ( modeUpdate == MODE_WITH_COLOR )
	{
	    updateBackgroundColour();
	    scene3D.changeProperties( viewer3DPanel.getPaletteFrame() );
	}
	if ( modeUpdate != NO_UPDATE )
	{
	    scene3D.updateScene( gl );
	    setUpdate( NO_UPDATE );
	}

    }

    /**
     * Reads the colour from palette 0 of the panel's palette frame under the localised background
     * key and scales 0..255 to 0..1, e.g. 128 becomes about 0.502; alpha is forced to 1.
     */
    public void updateBackgroundColour()
    {
	Color c = viewer3DPanel.getPaletteFrame().getPalette( 0 ).getColor( Messages.getString( "TableDialogEditColorElementPanel.CouleurFond" ) );
	background[0] = (float) ( c.getRed() / 255.0 );
	background[1] = (float) ( c.getGreen() / 255.0 );
	background[2] = (float) ( c.getBlue() / 255.0 );
	background[3] = 1.0f;
    }

    /**
     * Clears the flag before picking, so the redraw requested afterwards does not pick again.
     */
    private void processSelection( GL gl, GLU glu )
    {
	if ( selection )
	{
	    selection = false;

	    pickRay( gl, glu, mousePos.x, mousePos.y );
	    refreshDisplay();
	}
    }

    /**
     * Applies drag deltas by mode. In ortho rotation mode it pans by unprojecting the centre
     * shifted by the negated delta and placing the camera there. In perspective rotation mode with
     * the animator stopped, it turns the camera round its pivot. A right or middle drag in
     * perspective moves the camera by the y delta.
     */
    private void processMouseMove( GL gl, GLU glu )
    {

	if ( enMvtBtnGauche && projectionManager.isModeOrtho() && getCamera().getModeNavigation() == Camera.MODE_ROTATION && ( deplacementX != 0 || deplacementY != 0 ) )
	{
	    deplacementX *= -1;
	    deplacementY *= -1;
	    Vec3 newPos = translateCoords( gl, glu, screenWidth / 2.0 + deplacementX, screenHeight / 2.0 + deplacementY );
	    camera.sePlacerOrtho( newPos );
	    deplacementX = 0;
	    deplacementY = 0;
	}

	if ( enMvtBtnGauche && projectionManager.isModePersp() && !b_loop && camera.getModeNavigation() == Camera.MODE_ROTATION && ( deplacementX != 0 || deplacementY != 0 ) )
	{
	    deplacementX *= -1;
	    // x is negated and divided by 25, y by 20, both scaled by the angular speed; a 50-pixel
	    // right drag at speed 1 changes theta by -2.
	    camera.incTheta( (float) ( camera.getASpeed() * deplacementX / 25.0 ) );
	    camera.incPhi( (float) ( camera.getASpeed() * deplacementY / 20.0 ) );
	    camera.rotateAroundPoint();
	    deplacementX = 0;
	    deplacementY = 0;
	}

	if ( enMvtBtnDroit && projectionManager.isModePersp() && !b_loop && deplacementY != 0 )
	{
	    // Only the vertical delta moves the camera, scaled by the angular speed; both deltas are
	    // reset afterwards.
	    camera.move( deplacementY * camera.getASpeed() );
	    deplacementX = 0;
	    deplacementY = 0;
	}

	if ( enLocalisation )
	{
	    translateCoords( gl, glu, mousePos.x, mousePos.y );

	    scene3D.getListSelectedObj();

	    setUpdate( MODE_STRD );
	}
    }

    /**
     * Before the ortho zoom, moves the camera to a point between the screen centre and the mouse:
     * the offset is divided by the zoom factor, added for a negative rotation and subtracted for a
     * positive one. At 800 x 600 with the mouse at (600, 300) and factor 2, the offset is 200 and
     * x becomes 500 or 300.
     */
    private void processZoomOrtho( GL gl, GLU glu )
    {
	if ( wheelRotation != 0 && projectionManager.isModeOrtho() )
	{
	    Point mousePosition = getMousePos();
	    double centreX = getScreenWidth() / 2.0;
	    double centreY = getScreenHeight() / 2.0;
	    double difX = mousePosition.x - centreX;
	    double difY = mousePosition.y - centreY;
	    double zoomFactor = projectionManager.getProjectionOrtho().getZoomFactor();
	    Vec3 newPos;
	    if ( wheelRotation < 0 )
	    {
		double midPtX = centreX + ( ( difX ) / zoomFactor );
		double midPtY = centreY + ( ( difY ) / zoomFactor );
		newPos = translateCoords( gl, glu, midPtX, midPtY );
	    } else
	    {
		double midPtX = centreX - ( ( difX ) / zoomFactor );
		double midPtY = centreY - ( ( difY ) / zoomFactor );
		newPos = translateCoords( gl, glu, midPtX, midPtY );
	    }

	    camera.sePlacerOrtho( newPos );

	    projectionManager.zoomerOrtho( getMousePos(), wheelRotation );
	}
    }

    /**
     * Unprojects a window point at depth 0, the near clipping plane, with the current modelview,
     * projection and viewport, so it gives world coordinates only after the camera matrices of
     * this frame are set.
     */
    public Vec3 translateCoords( GL gl, GLU glu, double winX, double winY )
    {
	double projection[] = new double[16];
	double modelView[] = new double[16];
	int viewport[] = new int[4];
	double newPos[] = new double[3];

	gl.glGetDoublev( GL.GL_MODELVIEW_MATRIX, DoubleBuffer.wrap( modelView ) );
	gl.glGetDoublev( GL.GL_PROJECTION_MATRIX, DoubleBuffer.wrap( projection ) );
	gl.glGetIntegerv( GL.GL_VIEWPORT, IntBuffer.wrap( viewport ) );
	// window coordinates have their origin at the bottom
	winY = viewport[3] - winY;

	glu.gluUnProject( winX, winY, 0.0, modelView, 0, projection, 0, viewport, 0, newPos, 0 );

	return new Vec3( newPos[0], newPos[1], newPos[2] );
    }

    /**
     * gluLookAt multiplies the current matrix, so this relies on the glLoadIdentity and camera
     * update done just before it in display.
     */
    private void cameraLook( GLU glu )
    {

	glu.gluLookAt( camera.getPos().x, camera.getPos().y, camera.getPos().z, camera.getView().x, camera.getView().y, camera.getView().z, camera.getUp().x, camera.getUp().y, camera.getUp().z );

    }

    /**
     * Only runs with a robot, i.e. while the cursor is hidden. It clears key states, recentres the
     * stored mouse, moves the real pointer to the canvas centre on screen and starts the animator;
     * the canvas must be shown on screen for its location to be read.
     */
    public void startRender()
    {
	if ( robot != null )
	{
	    initKeys();
	    int middleX = screenWidth >> 1;
	    int middleY = screenHeight >> 1;
	    mousePos.x = middleX;
	    mousePos.y = middleY;
	    Point componentPosition = glcanvas.getLocationOnScreen();
	    robot.mouseMove( componentPosition.x + middleX, componentPosition.y + middleY );
	    start();
	    glcanvas.requestFocus();
	}
    }

    public void stopRender()
    {
	stop();
    }
    /**
     * Tracks whether the normal cursor is shown; reshape recentres the mouse only while true, and
     * a double click switches on it.
     */
    private boolean cursorVisible = true;

    /**
     * Leaves free navigation. It restores the canvas cursor, drops the robot so startRender stops
     * acting, stops the animator, resets the camera to the panel's navigation mode and raises
     * scene thread priority by 2. It switches back to the GLJPanel unless the top container's
     * class name equals IfcViewerFrame.
     */
    public void showCursor()
    {
	System.out.println( "appel a showCursor" );
	cursorVisible = true;
	glcanvas.setCursor( cursor );
	robot = null;
	stopRender();
	camera.setMode( viewer3DPanel.getModeNavigation() );
	setThreadsPriorities( Thread.NORM_PRIORITY + 2 );

	if ( !getHighestContainer().getClass().getName().equals( "IfcViewerFrame" ) )
	{
	    viewer3DPanel.activateGLJPanel();
	}


	refreshDisplay();
    }

    /**
     * Enters free navigation. It shows the GLCanvas if hidden, installs a custom cursor named
     * Hidden and creates the robot. If the robot cannot be created the error is printed, the robot
     * stays as it was, and startRender may then do nothing. Scene thread priority is lowered by 2.
     */
    public void hideCursor()
    {
	try
	{

	    if(!glcanvas.isVisible())
	    {
		viewer3DPanel.activateGLCanvas();
	    }
	    cursorVisible = false;
	    glcanvas.setCursor( Toolkit.getDefaultToolkit().createCustomCursor( new ImageIcon( "" ).getImage(), new Point( 0, 0 ), "Hidden" ) );

	    robot = new Robot();

	} catch ( AWTException e )
	{
	    System.out.println( "Unable to take control of the mouse!" );
	}
	startRender();
	setThreadsPriorities( Thread.NORM_PRIORITY - 2 );

    }

    public boolean isCursorVisible()
    {
	return cursorVisible;
    }

    /**
     * Walks parents from the panel's parent up to the root container, so the panel must already
     * have a parent.
     */
    public Container getHighestContainer()
    {
	Container container = viewer3DPanel.getParent();
	while ( container.getParent() != null )
	{
	    container = container.getParent();
	}
	return container;
    }

    /**
     * A left press records the position, arms a pick unless in rotation mode and starts a left
     * drag; a middle or right press records the position and starts the right-drag state.
     */
    public void mousePressed( MouseEvent evt )
    {
	if ( evt.getButton() == MouseEvent.BUTTON1 )
	{

	    mousePos.x = evt.getX();
	    mousePos.y = evt.getY();


	    if ( camera.getModeNavigation() != Camera.MODE_ROTATION )
	    {
		selection = true;
	    }

	    enMvtBtnGauche = true;

	    refreshDisplay();
	}

	if ( evt.getButton() == MouseEvent.BUTTON3 || evt.getButton() == MouseEvent.BUTTON2)
	{
	    mousePos.x = evt.getX();
	    mousePos.y = evt.getY();
	    enMvtBtnDroit = true;
	}

    }

    /**
     * Ends both drag states and any localisation, then redraws.
     */
    public void mouseReleased( MouseEvent evt )
    {
	enMvtBtnGauche = false;
	enMvtBtnDroit = false;

	if ( enLocalisation )
	{
	    if ( !getScene3D().getListSelectedObj().isEmpty() )
	    {
		ArrayList<Object3D> listSelectedObj = scene3D.getListSelectedObj();


		Object3D obj = listSelectedObj.get( 0 );



	    }
	    enLocalisation = false;
	}

	refreshDisplay();
    }


    /**
     * A double click switches free navigation: strafe mode with a hidden cursor, or back to the
     * normal cursor. A single click goes to the scene with y flipped (height 600, y 100 gives 500)
     * and ends localisation.
     */
    public void mouseClicked( MouseEvent evt )
    {
	if ( evt.getClickCount() == 2 )
	{
	    if ( isCursorVisible() )
	    {
		camera.setMode( Camera.MODE_STRAFE );
		hideCursor();
	    } else
	    {
		showCursor();
	    }
	} else
	{
		scene3D.unClic(evt.getX(), screenHeight - evt.getY());
	    if ( enLocalisation )
	    {
		enLocalisation = false;
	    }
	}
    }

    public void mouseEntered( MouseEvent evt )
    {
	refreshDisplay();
    }

    public void mouseExited( MouseEvent evt )
    {
	refreshDisplay();
    }

    /**
     * The delta is measured from the previous event's point and overwrites the last one, not
     * summed, so if several events arrive before a frame only the last step is applied.
     */
    public void mouseDragged( MouseEvent e )
    {
	if ( enMvtBtnGauche || enMvtBtnDroit )
	{
	    Point newPos = e.getPoint();
	    deplacementX = ( newPos.x - mousePos.x );
	    deplacementY = ( newPos.y - mousePos.y );
	}
	mousePos = e.getPoint();

	if ( deplacementX != 0 || deplacementY != 0 )
	{
	    refreshDisplay();
	}
    }

    public void mouseMoved( MouseEvent e )
    {
	mousePos = e.getPoint();
	if ( enLocalisation )
	{
	    refreshDisplay();
	}

    }

    /**
     * The first display uses the wheel step and resets it, so the second one draws with a rotation
     * of 0.
     */
    public void mouseWheelMoved( MouseWheelEvent e )
    {
	wheelRotation = e.getWheelRotation();
	refreshDisplay();
	refreshDisplay();
    }

    public void keyPressed( KeyEvent e )
    {
	int nb = e.getKeyCode();
	if ( nb < 256 )
	{
	    keys[e.getKeyCode()] = true;
	}
    }

    public void keyReleased( KeyEvent e )
    {
	int nb = e.getKeyCode();
	if ( nb < 256 )
	{
	    keys[e.getKeyCode()] = false;
	}
    }

    /**
     * Handles typed characters: DEL (127) deletes the selection, ESC (27) shows the cursor, + and
     * - change camera speed and step. Letters switch overlays and scene styles, and d deselects
     * all. The letter m both switches the map and changes the CSG debug mode.
     */
    public void keyTyped( KeyEvent e )
    {
	System.out.println( e.getKeyChar() );
	System.out.println( e.getKeyCode() );
	// DEL removes the selected objects
	if ( e.getKeyChar() == 127 )
	{
	    // Only objects with a father are removed: their CIC placement is deleted first, then the
	    // father drops the child by name; a full rebuild follows.
	    ArrayList<Object3D> l = getScene3D().getListSelectedObj();
	    Iterator<Object3D> it = l.iterator();
	    while ( it.hasNext() )
	    {
		Object3D objASupprimer = it.next();
		if ( objASupprimer.getFather() != null )
		{
		    PlacementCIC.deleteCIC( objASupprimer );
		    objASupprimer.getFather().removeChild( objASupprimer.getName() );
		}

	    }
	    setUpdate( MODE_ALL );
	    refreshDisplay();
	}

	// ESC
	if ( e.getKeyChar() == 27 )
	{
	    showCursor();
	}


	if ( e.getKeyChar() == '+' )
	{
	    getCamera().speedUp();
	    getCamera().setUpIncDeplacement();
	}

	if ( e.getKeyChar() == '-' )
	{
	    getCamera().speedDown();
	    getCamera().setDownIncDeplacement();
	}

	if ( e.getKeyChar() == 'f' )
	{
	    if ( showFPS == false )
	    {
		showFPS = true;
	    } else
	    {
		showFPS = false;
	    }
	}

	if ( e.getKeyChar() == 'r' )
	{
	    if ( !Object3D.isShowingRepere() )
	    {
		Object3D.showRepere();
	    } else
	    {
		Object3D.hideRepere();
	    }
	    setUpdate( MODE_WITH_COLOR );
	    refreshDisplay();
	}

	if ( e.getKeyChar() == 'b' )
	{
	    if ( showBounds == false )
	    {
		showBounds = true;
	    } else
	    {
		showBounds = false;
	    }
	}

	if ( e.getKeyChar() == 'n' )
	{
	    if ( showPickName == false )
	    {
		showPickName = true;
	    } else
	    {
		showPickName = false;
		name_objet_aimed = " ";
	    }
	}

	if ( e.getKeyChar() == 'm' )
	{
	    if ( showMap == false )
	    {
		showMap = true;
	    } else
	    {
		showMap = false;
	    }
	}

	if ( e.getKeyChar() == 'o' )
	{
	    if ( showOuv == false )
	    {
		showOuv = true;
	    } else
	    {
		showOuv = false;
	    }
	}

	// Curve font, width and colour switches are pushed down the whole scene tree, and MODE_ALL
	// clears the compiled state so the change is drawn.
	if ( e.getKeyChar() == 's' )
	{
	    if ( showCurveFont == false )
	    {
		showCurveFont = true;
		getScene3D().getRootScene().setApplyCurveFontRec( true );
	    } else
	    {
		showCurveFont = false;
		getScene3D().getRootScene().setApplyCurveFontRec( false );
	    }
	    setUpdate( MODE_ALL );
	    refreshDisplay();
	}

	if ( e.getKeyChar() == 'l' )
	{
	    if ( showCurveWidth == false )
	    {
		showCurveWidth = true;
		getScene3D().getRootScene().setApplyCurveWidthRec( true );
	    } else
	    {
		showCurveWidth = false;
		getScene3D().getRootScene().setApplyCurveWidthRec( false );
	    }
	    setUpdate( MODE_ALL );
	    refreshDisplay();
	}

	if ( e.getKeyChar() == 'c' )
	{
	    if ( showCurveColour == false )
	    {
		showCurveColour = true;
		getScene3D().getRootScene().setApplyStyleColourRec( true );
	    } else
	    {
		showCurveColour = false;
		getScene3D().getRootScene().setApplyStyleColourRec( false );
	    }
	    setUpdate( MODE_ALL );
	    refreshDisplay();
	}

	if ( e.getKeyChar() == 'g' )
	{
	    if ( showGrid == false )
	    {
		showGrid = true;
	    } else
	    {
		showGrid = false;
	    }
	}

	if ( e.getKeyChar() == 'm' )
	{
	    debugCSG.changeMode();
	}

	if ( e.getKeyChar() == 'd' )
	{
	    getScene3D().deselectAllObjects();
	    setUpdate( MODE_STRD );
	    refreshDisplay();
	}
    }

    public void initKeys()
    {
	for ( int i = 0; i < 256; i++ )
	{
	    keys[i] = false;
	}
    }

    // tracks the state of the Ctrl key for the whole application
    class CtrlKeyDetector implements KeyEventDispatcher
    {

	/**
	 * Returns false so the key event still goes on to normal dispatch after the Ctrl state is
	 * recorded.
	 */
	public boolean dispatchKeyEvent( KeyEvent e )
	{
	    if ( e.getKeyCode() == KeyEvent.VK_CONTROL )
	    {
		switch ( e.getID() )
		{
		    case KeyEvent.KEY_PRESSED:
			controlPresse = true;
			break;
		    case KeyEvent.KEY_RELEASED:
			controlPresse = false;
			break;
		}
	    }
	    return false;
	}
    }

    public void calculateFrameRate()
    {
	// currentTime is in milliseconds. The rate string and fps value refresh once more than one
	// second has passed since the last refresh.
	long currentTime = System.currentTimeMillis();
	// Calls at 1000 ms and then 1040 ms give a frameInterval of 0.04 s.
	frameInterval = ( currentTime - frameTime ) / 1000.0f;
	frameTime = currentTime;
	framesPerSecond++;
	if ( currentTime - lastTime > 1000 )
	{
	    lastTime = currentTime;
	    strFrameRate = "" + framesPerSecond;
	    fps = framesPerSecond;
	    framesPerSecond = 0;
	}

    }

    /**
     * Captures the screen rectangle of the shown drawable at its on-screen position with the
     * stored size, using the robot or a new one, then asks for a PNG or JPG file to save it to.
     */
    public void captureImageRender()
    {
	Toolkit.getDefaultToolkit().getScreenSize();

	Rectangle rect;

	if ( glcanvas.isVisible() )
	{
	    rect = new Rectangle( glcanvas.getLocationOnScreen().x, glcanvas.getLocationOnScreen().y, getScreenWidth(), getScreenHeight() );
	} else
	{
	    rect = new Rectangle( gljPanel.getLocationOnScreen().x, gljPanel.getLocationOnScreen().y, getScreenWidth(), getScreenHeight() );
	}


	BufferedImage bi;
	try
	{
	    bi = ( robot != null ? robot : new Robot() ).createScreenCapture( rect );
	} catch ( AWTException e )
	{
	    System.out.println( "Unable to capture the screen!" );
	    return;
	}

	JFileChooser fileChooser = new JFileChooser();
	ImageFilter filter = new ImageFilter();
	fileChooser.setFileFilter( filter );
	int returnVal = -1;
	// asks again until the image is written or the dialog is cancelled
	while ( returnVal != JFileChooser.CANCEL_OPTION )
	{
	    if ( glcanvas.isVisible() )
	    {
		returnVal = fileChooser.showSaveDialog( glcanvas );
	    } else
	    {
		returnVal = fileChooser.showSaveDialog( gljPanel );
	    }
	    File f = fileChooser.getSelectedFile();

	    // A cancelled dialog can leave no file selected; getExtension then returns "", neither
	    // branch matches, and the loop ends on the cancel check without the error message.
	    if ( filter.getExtension( f ).equals( "png" ) )
	    {
		try
		{
		    ImageIO.write( bi, "png", f );
		} catch ( IOException e1 )
		{
		    // A failed write goes back to the dialog rather than ending the loop.
		    continue;
		}
		break;
	    } else if ( filter.getExtension( f ).equals( "jpg" ) )
	    {
		try
		{
		    ImageIO.write( bi, "jpg", f );
		} catch ( IOException e2 )
		{
		    continue;
		}
		break;
	    }

	    if ( returnVal != JFileChooser.CANCEL_OPTION )
	    {
		JOptionPane.showMessageDialog( null, "Erreur dans le choix du type de fichier.", "File error", JOptionPane.ERROR_MESSAGE );
	    }
	}
    }

    public Scene getScene3D()
    {
	return scene3D;
    }

    public void setScene3D( Scene scene )
    {
	scene3D = scene;
    }


    public boolean getControlPresse()
    {
	return controlPresse;
    }


    public void setDebugCSG( DebugCSG _debug )
    {
	debugCSG = _debug;
    }


    public void setDimensions( int dim )
    {
	modeDimensions = dim;
	refreshDisplay();
    }

    public int getDimensions()
    {
	return modeDimensions;
    }

    /**
     * Adds to the scene's selection, passing whether Ctrl is held; a null object is ignored.
     */
    public void selectObj( Object3D obj )
    {
	if ( obj != null )
	{
	    scene3D.addListSelectedObj( obj, controlPresse );
	}
    }

    /**
     * Clears the selected flag of both the last selected object and the given one, then forgets
     * the last one.
     */
    public void deselectObj( Object3D obj )
    {
	if ( obj != null )
	{
	    if ( lastSelectObj != null )
	    {
		lastSelectObj.setSelected( false );
	    }
	    obj.setSelected( false );
	    lastSelectObj = null;
	}
    }


    /**
     * Keeps at most one object selected by this method: selecting a new one first deselects the
     * previous one, and each change fires deSelectObj or selectObj. The fixed old value makes
     * PropertyChangeSupport fire unless the name equals that text.
     */
    public void selectDeselect( Object3D obj )
    {
	if ( obj != null )
	{
	    if ( obj.isSelected() )
	    {
		obj.setSelected( false );
		getChanges().firePropertyChange( "deSelectObj", "ancienneVal", obj.getName() );
		lastSelectObj = null;
	    } else
	    {
		if ( lastSelectObj != null )
		{
		    lastSelectObj.setSelected( false );
		    getChanges().firePropertyChange( "deSelectObj", "ancienneVal", lastSelectObj.getName() );
		}
		obj.setSelected( true );
		getChanges().firePropertyChange( "selectObj", "ancienneVal", obj.getName() );
		lastSelectObj = obj;
	    }
	}
    }

    /**
     * Appends entries one by one, so the caller's list is not kept; the other list adders work the
     * same way except addChaine.
     */
    public synchronized void addListPolygones( ArrayList<?> listPoly )
    {
	for ( int i = 0; i < listPoly.size(); i++ )
	{
	    listPolygones.add( listPoly.get( i ) );
	}
    }

    public synchronized void addListPointsIntersect( ArrayList<?> listPts )
    {
	for ( int i = 0; i < listPts.size(); i++ )
	{
	    listPointsIntersect.add( listPts.get( i ) );
	}
    }

    public void addPolygone( Polygone p )
    {
	if ( p != null )
	{
	    listPolygones.add( p );
	}
    }

    public void addTM( TriangleMesh tm )
    {
	listTM.add( tm );
    }

    public void addQuad( Quad q )
    {
	listQuad.add( q );
    }

    public void clearListPolygones()
    {
	listPolygones.clear();
    }

    public void clearListPointsIntersect()
    {
	listPointsIntersect.clear();
    }

    public void clearListTM()
    {
	listTM.clear();
    }

    public synchronized void addListPlans( ArrayList<?> _listPlans )
    {
	for ( int i = 0; i < _listPlans.size(); i++ )
	{
	    listPlans.add( _listPlans.get( i ) );
	}
    }

    public synchronized void addListPtsProjetes( Vec3[] ptsProj )
    {
	for ( int i = 0; i < ptsProj.length; i++ )
	{
	    listPtsProjetes.add( ptsProj[i] );
	}
    }

    /**
     * Stores the caller's list itself instead of copying it.
     */
    public synchronized void addChaine( ArrayList _chaine )
    {
	chaine = _chaine;
    }

    public synchronized void addListPts( ArrayList pts )
    {
	for ( int i = 0; i < pts.size(); i++ )
	{
	    listPts.add( pts.get( i ) );
	}
    }

    public synchronized void addPt( Vec3 pt )
    {
	listPts.add( pt );
    }

    public synchronized void addPlan( Plan p )
    {
	listPlans.add( p );
    }

    public void clearListPlans()
    {
	listPlans.clear();
    }

    public void clearListQuad()
    {
	listQuad.clear();
    }

    public void clearListPts()
    {
	listPts.clear();
    }

    public void clearChaine()
    {
	chaine = null;
    }

    public void clearListPtsProjetes()
    {
	listPtsProjetes.clear();
    }

    public synchronized void addPairesPoints( ArrayList<Object> pairesPts )
    {
	for ( int i = 0; i < pairesPts.size(); i++ )
	{
	    listpairesPoints.add( pairesPts.get( i ) );
	}
    }

    public synchronized void addPointIntersect( PointIdent pt )
    {
	listPointsIntersect.add( pt );
    }


    /**
     * Shows only directories, so the user can still browse, and files ending in jpg or png.
     */
    public class ImageFilter extends FileFilter
    {

	public boolean accept( File f )
	{
	    if ( f.isDirectory() )
	    {
		return true;
	    }

	    String extension = getExtension( f );
	    if ( extension.equals( "jpg" ) || extension.equals( "png" ) )
	    {
		return true;
	    } else
	    {
		return false;
	    }
	}

	public String getDescription()
	{
	    return "( *.png; *.jpg )";
	}

	/**
	 * Returns the lower-cased text after the last dot when that dot is neither first nor last:
	 * "a.PNG" gives "png", while ".png", "a." and null give "".
	 */
	private String getExtension( File f )
	{
	    if ( f != null )
	    {
		String s = f.getName();
		int i = s.lastIndexOf( '.' );
		if ( i > 0 && i < s.length() - 1 )
		{
		    return s.substring( i + 1 ).toLowerCase();
		}
	    }
	    return "";
	}
    }

    /**
     * Prints only page 0: it outlines the imageable area in black, then scales by 8 and prints the
     * 2D geometry from its origin.
     */
    public int print( Graphics graphics, PageFormat pageFormat, int pageIndex ) throws PrinterException
    {
	if ( pageIndex >= 1 )
	{
	    return Printable.NO_SUCH_PAGE;
	}
	Graphics2D g2 = (Graphics2D) graphics;
	g2.setPaint( Color.black );
	g2.translate( pageFormat.getImageableX(), pageFormat.getImageableY() );
	Rectangle2D rect = new Rectangle2D.Double( 0, 0, pageFormat.getImageableWidth(), pageFormat.getImageableHeight() );
	g2.draw( rect );
	g2.scale( 8, 8 );
	printListGeom2d( g2 );
	return Printable.PAGE_EXISTS;
    }

    private void printListGeom2d( Graphics2D g2 )
    {
	if ( listGeom2dInWorldCS == null )
	{
	    return;
	}
	for ( int i = 0; i < listGeom2dInWorldCS.size(); i++ )
	{
	    Geom2d geomCourant = (Geom2d) listGeom2dInWorldCS.get( i );
	    geomCourant.print( g2 );
	}
    }

    /**
     * Passes a fixed comma-separated list of ids to visualiserCIC.
     */
    public void exporterSVG()
    {
	visualiserCIC( new StringBuffer( "18650,18644,18655,18630" ) );
    }

    public void exporterKML()
    {
	ExporterKML eKML = new ExporterKML( this );
	eKML.exporter();
    }

    public void voirDansInkscape()
    {
    }

    public void voirDansGoogle()
    {
	ExporterKML eKML = new ExporterKML( this );
	eKML.voirDansGoogle();
    }

    public void ajouterDWG( File file, boolean recuperationDesSurfaces )
    {
    }

    public void viewDWGfromGTP( String filename )
    {
    }


    /**
     * If the CIC is already placed, only says so. Otherwise, after a yes, it copies the bundled
     * drawing into the document directory and enters localisation with a full update. Copy errors
     * are logged and localisation still starts.
     */
    public void localiserCIC( final String objectId )
    {

	if ( PlacementCIC.contientCIC( objectId ) )
	{
	    JOptionPane.showMessageDialog( getHighestContainer(), "Le CIC est d\u00e9j\u00e0 localis\u00e9 sur le plan" );
	}
	else
	{
	    int res
		    = JOptionPane.showConfirmDialog( getHighestContainer(),
			"Souhaitez-vous localiser le CIC sur le plan?", "Localisation d'un CIC", JOptionPane.YES_NO_OPTION );
	    if ( res == JOptionPane.YES_OPTION )
	    {
		File dwgFile = null;
		try
		{
		    // copies the bundled drawing into the document directory
		    InputStream is = PlacementCIC.class.getClassLoader().getResourceAsStream( "net/torlatix/viewer3d/bibliotheque/Chaudiere.dwg" );
		    dwgFile = new File( A3DSystemConstants.DIRRECUPDOC + File.separator + "Chaudiere.dwg" );
		    A3DFileUtils.copy( is, new FileOutputStream( dwgFile ), 1024 );
		    is.close();
		} catch ( FileNotFoundException e )
		{
		    logger.error( e );
		} catch ( IOException e )
		{
		    logger.error( e );
		}
		enLocalisation = true;
		setUpdate( MODE_ALL );
		refreshDisplay();
	    }
	}
    }

    /**
     * Switches the placement display state, then shows the given CICs on this canvas.
     */
    public void visualiserCIC( StringBuffer sb )
    {
	PlacementCIC.inverserVisualisation();
	PlacementCIC.visualiserCIC( this, sb );
    }
}

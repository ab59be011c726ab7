package net.torlatix.enginecore.utils;

import com.jme.math.Vector3f;
import com.jme.renderer.ColorRGBA;

import net.torlatix.jme_engine.jmetools.footprint.FootPrintTool;
import net.torlatix.shared.constants.system.A3DSystemConstants;

/**
 * The Class A3DEngineConstants.
 */
public class A3DEngineConstants {

    /**
     * The Constant DEBUG_LOG.
     */
    public final static boolean DEBUG_LOG = false;
    /**
     * The Constant DEBUG_CONSOLE_PROGRESS.
     */
    public final static boolean DEBUG_CONSOLE_PROGRESS = false;
    /**
     * The Constant DEBUG_SCENE_GRAPH.
     */
    public final static boolean DEBUG_SCENE_GRAPH = false;
    /**
     * Debugging canvas setup.
     */
    public final static boolean DEBUG_CANVAS_CHECKER = false;

    /**
     * Holds the OS name (Windows, Unix, etc...).
     */
    public static String osName;

    /**
     * If true, calls to OdaCore are allowed using multiple treads.<br>
     * Otherwise, they must be (academically) stacked using singleThreadActor.
     */
    public final static boolean THREAD_SAFE_ODA = true;

    /**
     * If true, calls to IfcEngine are allowed using multiple treads.<br>
     * Otherwise, they must be (academically) stacked using singleThreadActor.
     */
    public final static boolean THREAD_SAFE_IFC = true;

    /**
     * Enable database link.
     */
    public final static boolean DATABASE_ENABLED = false;

    /**
     * Extended Keyboard mode (Ctrl + key) (Experimental)...
     */
    public static final boolean EXTENDED_KEYBOARD_CTRL = false;

    /**
     * Cull option for objects run time (Experimental)...
     */
    public final static boolean ENABLE_CULLSTATE = true;
    /**
     * Multi rayhit option when picking (Experimental)...
     */
    public final static boolean ENABLE_MULTI_RAYHIT = false;
    /**
     * Multi thread pick option when picking (Experimental)...
     */
    public final static boolean ENABLE_MULTI_THREAD_PICKING = false;
    /**
     * Geotools support disabled for now...
     */
    public final static boolean ENABLE_GEOTOOLS = false;
    /**
     * Clear cache on startup...
     */
    public final static boolean CLEAR_CACHE = true;
    /**
     * Enumeration for Lighting mode
     */
    public static enum EngineLightMode {
        /**
         * Possible sources of lighting; lightMode selects the one used for rendering.
         */
        FROM_BUFFER,
        FROM_MATERIAL_WITHOUT_BUFFER,
        FROM_MATERIAL_WITH_SPECBUFFER
    }

    /**
     * Defines the Lighting mode used for scene rendering
     */
    public final static EngineLightMode lightMode = EngineLightMode.FROM_MATERIAL_WITH_SPECBUFFER;

    /**
     * The number of Jme3D LOD created for objects during runtime.
     */
    public final static int NUMBER_LODS = 3;

    /**
     * The number of workers/threads used by parsers.
     */
    public final static int NUMBER_PARSERS_WORKERS = 4;

    /**
     * The number of workers/threads used by the tasks bank.
     */
    public final static int NUMBER_WORKERS = 2;

    /**
     * <li>Acceptable 20 to 25 fold on a 1 core PC.</li> <li>Acceptable 8 fold on more cores.</li>
     */
    public final static int CANVAS_SUPER_SLEEP_FACTOR = 10;
    /**
     * <li> Duration is proportional to Processor computing power.</li> <li> Should generally takes a couple of seconds (2 or 3)...</li>
     */
    public final static int CANVAS_SETUP_TRIES = 14;
    /**
     * Delay between checks for canvas setup success.
     */
    public final static long CANVAS_SETUP_CHECK_DELAY = 500;

    /**
     * Engine version.
     */
    public final static String VERSION = "2015";
    /**
     * Also used as the database file prefix and to build the boot folder name.
     */
    public final static String ENGINE_FOLDER = "a3dengine";
    public final static String FILE_DATABASE_NAME_SEP = "_";
    public static final String FILE_DATABASE_PREFIX = ENGINE_FOLDER;
    /**
     * Canvas cursor mode, also known as auto or free mode.
     */
    public static final String FREE_NAVIGATION_CURSOR_NAME = "a3dNavigationCursor";

    /**
     * Used to limit Frustrum far, deactivated when equal to 2.0f (0f to 1f)
     */
    public final static float LIMIT_FRUSTRUM = 2f;

    /**
     * The size of the Engine's JmeFrame (window).
     */
    public final static int[] ENGINEFRAME_SIZE = new int[]{1024, 768};

    /**
     * The size of the Engine's Canvas.
     */
    public final static int[] ENGINECANVAS_SIZE = new int[]{640, 480};

    /**
     * Default frame per second (the engine can run faster/slower by FPS estimates).
     */
    public final static int ENGINE_DEFAULT_FPS = 60;
    /**
     * Default vertical sync rate.
     */
    public final static int ENGINE_DEFAULT_VSRATE = 60;

    /**
     * Milliseconds, stored as a boxed Long.
     */
    public final static Long SCN_GRAPH_UPDATE = 500L;

    public final static String DEFAULT_XMX = "550m";

    /**
     * Message prefixes ending in "="; SER_FINISHED has no "=" and carries no value.
     */
    public static final String SER_DATA = "A3DSERDATA=";
    public static final String SER_SEMANTIC = "A3DSERSEMANTIC=";
    public static final String SER_RES = "A3DSERRES=";
    public static final String SER_PROGRESS = "A3DSERPROG=";
    public static final String SER_FINISHED = "A3DSERFINISHED";

    public static final String DATA_QUERY_PROP = "net.torlatix.enginecore.interfaces.core.IEngineDataQuery";

    /**
     * The engine boot folder used by the boot subsystem.
     */
    public static final String CST_ENGINE_BOOT_FOLDER = A3DSystemConstants.USRDIR + ENGINE_FOLDER + "_boot" + A3DSystemConstants.SEPARATOR;

    /**
     * For objects (models), defines FirstStart, FirstEnd, SecondStart, SecondEnd, ThirdStart, ThirdEnd scales for objects LOD.
     */
    public final static float[] OBJECTS_LOD_SCALE_ARRAY = new float[]{100f, 201f, 60f, 101f, 0f, 61f};

    /**
     * For objects Planes, defines FirstStart, FirstEnd, SecondStart, SecondEnd, ThirdStart, ThirdEnd scales for objects LOD.
     */
    public final static float[] PLAN_LOD_SCALE_ARRAY = new float[]{400f, 600f, 200f, 401f, 0f, 200f};

    /**
     * Used to trigger LOD2 elements generation<br>
     * <li>Draft...</li>
     */
    public static final int LOD_GEN_THRESHOLD = 50;

    /**
     * LOD2 objects creation config.
     */
    public static final FootPrintTool.Accuracy CST_LOD2_OBJECT_ACCURACY = FootPrintTool.Accuracy.DRAFT;
    public static final FootPrintTool.Accuracy CST_LOD2_SITE_ACCURACY = FootPrintTool.Accuracy.DRAFT;

    /**
     * Selection MNEMONICS
     */
    public final static String MNE_SELECTION = "alt L";
    public final static String MNE_SELECTION_HELP = "(Alt + L)";

    /**
     * Navigation MNEMONICS
     */
    public final static String MNE_NAVIG = "alt N";
    public final static String MNE_NAVIG_HELP = "(Alt + N)";

    /**
     * Print MNEMONICS
     */
    public final static String MNE_PRINT = "alt P";
    public final static String MNE_PRINT_HELP = "(Alt + P)";

    /**
     * Rotation MNEMONICS
     */
    public final static String MNE_ROTATION = "alt R";
    public final static String MNE_ROTATION_HELP = "(Alt + R)";

    /**
     * Pan MNEMONICS
     */
    public final static String MNE_PAN = "alt M";
    public final static String MNE_PAN_HELP = "(Alt + M)";

    /**
     * Cic MNEMONICS
     */
    public final static String MNE_CIC = "alt I";
    public final static String MNE_CIC_HELP = "(Alt + I)";

    /**
     * Projection MNEMONICS
     */
    public final static String MNE_PROJECTION = "alt O";
    public final static String MNE_PROJECTION_HELP = "(Alt + O)";

    /**
     * Grid MNEMONICS
     */
    public final static String MNE_GRID = "alt G";
    public final static String MNE_GRID_HELP = "(Alt + G)";

    /**
     * SKYBOX MNEMONICS
     */
    public final static String MNE_SKYBOX = "alt K";
    public final static String MNE_SKYBOX_HELP = "(Alt + K)";

    /**
     * ScreenShot MNEMONICS
     */
    public final static String MNE_SCREENSHOT = "alt F2";
    public final static String MNE_SCREENSHOT_HELP = "(Alt + F2)";

    /**
     * Paint MNEMONICS
     */
    public final static String MNE_PAINT = "alt E";
    public final static String MNE_PAINT_HELP = "(Alt + E)";

    /**
     * Background MNEMONICS
     */
    public final static String MNE_BACKGROUND = "alt B";
    public final static String MNE_BACKGROUND_HELP = "(Alt + B)";

    /**
     * Centering plan MNEMONICS
     */
    public final static String MNE_CENT_PLAN = "alt T";
    public final static String MNE_CENT_PLAN_HELP = "(Alt + T)";

    /**
     * Centering scene MNEMONICS
     */
    public final static String MNE_CENT_SCENE = "alt Y";
    public final static String MNE_CENT_SCENE_HELP = "(Alt + Y)";

    /**
     * Centering object MNEMONICS
     */
    public final static String MNE_CENT_OBJECT = "alt U";
    public final static String MNE_CENT_OBJECT_HELP = "(Alt + U)";

    /**
     * Coloration MNEMONICS
     */
    public final static String MNE_COLORATION = "alt C";
    public final static String MNE_COLORATION_HELP = "(Alt + C)";

    /**
     * Additionnal tools MNEMONICS
     */
    public final static String MNE_ADD_TOOLS = "alt V";
    public final static String MNE_ADD_TOOLS_HELP = "(Alt + V)";

    /**
     * Open browser MNEMONICS
     */
    public final static String MNE_OPEN_BROWSER = "alt F";
    public final static String MNE_OPEN_BROWSER_HELP = "(Alt + F)";

    /**
     * Open log MNEMONICS
     */
    public final static String MNE_OPEN_LOG = "alt J";
    public final static String MNE_OPEN_LOG_HELP = "(Alt + J)";

    /**
     * The Constant GRID_INSPACE. Adjust to big, adjust to small...
     */
    public final static float GRID_INSPACE = 50f;

    /**
     * The distance of spatials to light installed in ShadowNode
     */
    public final static float LIGHT_DISTANCE = 100f;

    /**
     * Should better be larger than Height to avoid clipping on pan, but beware, some drivers won't like it and will then draw "something else" than what's at the scene graph root.
     */
    public final static int CANVAS_SCRN_WIDTH = 2048;
    /**
     * Should better be larger than Height to avoid clipping on pan, but beware, some drivers won't like it and will then draw "something else" than what's at the scene graph root.
     */
    public final static int CANVAS_SCRN_HEIGHT = 2048;

    /**
     * The Constant CAMERA_INIT_X.
     */
    public final static float CAMERA_INIT_X = 0f;

    /**
     * The Constant CAMERA_INIT_Y.
     */
    public final static float CAMERA_INIT_Y = 10f;

    /**
     * The Constant CAMERA_INIT_Z.
     */
    public final static float CAMERA_INIT_Z = -80f;

    /**
     * PerspectiveCamera frustrum settings: angle.
     */
    public final static float CAMERA_FRUSTRUM_ANGLE = 45f;

    /**
     * PerspectiveCamera frustrum settings: where it starts seeing the world (near line).
     */
    public final static float CAMERA_FRUSTRUM_NEAR = 0.01f;

    /**
     * PerspectiveCamera frustrum settings: when it stops seeing the world (far line).
     */
    public final static float CAMERA_FRUSTRUM_FAR = 1000f;

    /**
     * The Constant CAMERA_INIT_MOVE_SPEED.
     */
    public final static float CAMERA_INIT_MOVE_SPEED = 1f;

    /**
     * Camera move speed the camera is then adjusted to the size of the objects... relative to the rotate speed (keep scale between the two between 1 and 5).
     */
    public final static float CAMERA_MIN_SPEED = 0.1f;

    /**
     * Camera move speed min pourcentage relative to max speed...
     */
    public final static float CAMERA_MIN_SPEED_POURCENTAGE = 10f;

    /**
     * Camera Speed smoothing factor (approaching the max move speed).
     */
    public final static float CAMERA_MAX_SPEED_DELTA = 3f;

    /**
     * Camera speed latency before rotate/moves start (no sense having camera moving right when left-mouse-clicking...).
     */
    public final static float CAMERA_MAX_TIME_BEGIN = 5f;

    /**
     * Camera max move speed.
     */
    public final static float CAMERA_MAX_SPEED = 109f;

    /**
     * Camera rotate speed smoothing factor (approaching the max rotate speed).
     */
    public final static float CAMERA_INIT_ROTATE_SPEED_DELTA = 0.1f;

    public final static float CAMERA_INIT_ROTATE_SPEED = 0.02f;

    /**
     * Derived: 0.02f / 4 = 0.005f.
     */
    public final static float CAMERA_ROTATE_SPEED_DELTA = CAMERA_INIT_ROTATE_SPEED / 4f;

    /**
     * The Constant CAMERA_SPEED_DELTA.
     */
    public final static float CAMERA_SPEED_DELTA = 4.5f;

    /**
     * The Constant CAMERA_MOVE_DELTA.
     */
    public final static float CAMERA_MOVE_DELTA = 0.01f;

    /**
     * Directional absolute look at The Constant CAMERA_INIT_LOOK_AT.
     */
    public final static Vector3f CAMERA_INIT_LOOK_AT = new Vector3f(0.1f, 0.1f, 0.1f);

    /**
     * The Constant CAMERA_NORTH_LOOK_AT_SOUTH.
     */
    public final static Vector3f CAMERA_NORTH_LOOK_AT_SOUTH = new Vector3f(0f, 0f, -1f);

    /**
     * The Constant CAMERA_SOUTH_LOOK_AT_NORTH.
     */
    public final static Vector3f CAMERA_SOUTH_LOOK_AT_NORTH = new Vector3f(0f, 0f, 1f);

    /**
     * The Constant CAMERA_EAST_LOOK_AT_WEST.
     */
    public final static Vector3f CAMERA_EAST_LOOK_AT_WEST = new Vector3f(-1f, 0f, 0f);

    /**
     * The Constant CAMERA_WEST_LOOK_AT_EAST.
     */
    public final static Vector3f CAMERA_WEST_LOOK_AT_EAST = new Vector3f(1f, 0f, 0f);

    /**
     * The Constant CAMERA_TOP_LOOK_AT_BOTTOM.
     */
    public final static Vector3f CAMERA_TOP_LOOK_AT_BOTTOM = new Vector3f(0f, -1f, 0f);

    /**
     * The Constant CAMERA_BOTTOM_LOOK_AT_TOP.
     */
    public final static Vector3f CAMERA_BOTTOM_LOOK_AT_TOP = new Vector3f(0f, 1f, 0f);

    /**
     * <i>Color definitions for pickableTriMesh, from non-intrusive transparent to true red</i>
     */
    public final static ColorRGBA NO_COLOR = ColorRGBA.black;
    /**
     * Defines the color to use for pickableclicked objects.
     */
    public final static ColorRGBA AMBIENT_FLUSHIA_COLOR = new ColorRGBA(0.85f, 0.16f, 0.94f, 1f);

    /**
     * Defines the color to use for pickablemouse overed objects.
     */
    public final static ColorRGBA AMBIENT_COLORED_COLOR = new ColorRGBA(0.8F, 0.8F, 0.2F, 1.0F);

    /**
     * Defines the color to use for specular pixels.
     */
    public final static ColorRGBA SPECULAR_COLOR = ColorRGBA.white;

    /**
     * Defines the color to use for diffuse pixels.
     */
    public final static ColorRGBA DIFFUSE_COLOR = new ColorRGBA(0.92f, 0.6f, 0.97f, 0.6f);

    /**
     * Defines the color to use for emissive pixels (less is better).
     */
    public final static ColorRGBA EMISSIVE_COLOR = new ColorRGBA(0.97f, 0.82f, 0.98f, 0.5f);

    // Paramètres de dureté (shininess)
    public final static float NO_SHININESS = 0;
    public final static float LOW_SHININESS = 50f;
    public final static float HIGH_SHININESS = 100f;

    /**
     * <i>FPS rate settings</i>
     */
    public final static int FPS_MIN = 11;

    /**
     * Keep it lower than frame.setPreferredWindowFrameRate
     */
    public final static int FPS_MAX = 56;

    /**
     * Preset to 0 for adapting Render rate
     */
    public final static int FPS_INIT = 20;

    /**
     * <i>Rotate speed on bouncing ball settings</i>
     */
    public static int ROT_MIN = 1;

    /**
     * ROT_MIN, ROT_INIT and ROT_MAX are not final, so they can be changed at runtime.
     */
    public static int ROT_INIT = 4;

    public static int ROT_MAX = 7;

    /**
     * <i>Engine objects representation constants</i>
     */
    public final static int CST_2D_REPR = 0;
    /**
     * Representation dimension flags: 0 for 2D, 1 for 3D.
     */
    public final static int CST_3D_REPR = 1;

    public static final String UNKNOWN_ELEMENT_TYPE = "UNKNOWN_ELEMENT_TYPE";

    // Definition du CST_SELECTION_EPSILON en degré
    public final static float CST_SELECTION_EPSILON = 2f;
    // Definition du CST_SELECTION_RADIUS
    public final static float CST_SELECTION_RADIUS = 1.5f;
    // Definition du CST_SELECTION_SECTORS
    public final static float CST_SELECTION_SECTORS = 6f;

    /**
     * <i>CST_STAGE_X permet de stocker l'état des opérations (utile pour la sauvegarde et la reprise)</i>
     */
    public final static int CST_STAGE_1 = 0;
    public final static int CST_STAGE_2 = 1;
    public final static int CST_STAGE_3 = 2;
    public final static int CST_STAGE_4 = 3;
    public final static Vector3f CST_INIT_VECTOR_RATIO = new Vector3f(0.5f, 0, 0.5f);
    // Valeur pour l'élévation des pobjects afin d'eviter leur superpositon
    public final static float CST_ELEVATION = 0.05f;
    // Variable contenant une valeur de securité pour eviter les points exterieurs
    public final static float SAFETY_VALUE = 0.2f;
    // Nombre de lancers de rayons
    public final static int RAY_TRACING_NUMBER = 5;
    /**
     * Default grid display step
     */
    public final static int GRID_STEP = 4;
    /**
     * Constant for computing Generate2DPoint value
     */

    public final static int GENERATE2DPOINT_SAFETY_VALUE = 1;
    /**
     * Constant for max value in Generate2DPoint
     */
    public final static int GENERATE2DPOINT_MAX_VALUE = RAY_TRACING_NUMBER - 1;

    /**
     * Scale value on selection.
     */
    public final static float SCALE_VALUE = 1.05f;
}

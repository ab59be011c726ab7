package net.torlatix.viewer3d.engine.configuration;

/**
 * @brief The settings of the application
 * 
 */

public class Settings 
{	
	// Frustum default settings

	//< Default camera FOV
	public static final float FRUSTUM_FOV = 45.0f;
	//< Default camera near frustum plane
	public static final float FRUSTUM_NEAR_PLANE = 0.01f;
	//< Default camera far frustum plane
	public static final float FRUSTUM_FAR_PLANE = 1000.0f;

	//< Fov for the prefetching volume
	public static final float PREFETCHING_VOLUME_FOV = 35.0f;
	//< Near frustum plane for the prefetching volume
	public static final float PREFETCHING_VOLUME_NEAR_PLANE = 1.0f;
	//< Far frustum plane for the prefetching volume
	public static final float PREFETCHING_VOLUME_FAR_PLANE = 360.0f;

	// 3D default settings
	//< Default camera width resolution
	public static final int DEFAULT_RESOLUTION_WIDTH = 800;
	//< Default camera height resolution
	public static final int DEFAULT_RESOLUTION_HEIGHT = 600;

	// Minimum distance of the orthogonal plane
	public static final double MINIMUM_ORTHOGONAL_PLAN_DISTANCE = 0.1;

	// Level of detail coefficient
	public static final double LOD_COEFFICIENT = 0.7;

	// Action sensitive
	//< Sensitive factor for mouse action
	public static final double MOUSE_SENSITIVE = 1000.0;
	//< Sensitive factor for mouse pan action
	public static final double MOUSE_PAN_SENSITIVE = 10.0;
	//< Offset factor for default camera position
	public static final double OFFSET_FACTOR_DEFAULT_CAMERA_POSITION = 2.5; 

	// Helper settings
	// Default dimension of a helper arrow
	public static final double DEFAULT_BASE_ARROW = 0.3; 
	/**
	 * Arrow height and detail pair with DEFAULT_BASE_ARROW as the default helper arrow size.
	 */
	public static final double DEFAULT_HEIGHT_ARROW = 0.5;
	public static final int DEFAULT_DETAIL_ARROW = 5;

	// Default type of the helper
	public static final String HELPER_TYPE = "Helper"; 
	/**
	 * Type strings that separate handles from other helpers.
	 */
	public static final String HANDLE_TYPE = "Handle"; 

	// Identifier for the handles
	public static final int HANDLE_AXEX_IDENTIFIER = 1; 
	/**
	 * Handle axis ids run 1 to 3 for x, y, z.
	 */
	public static final int HANDLE_AXEY_IDENTIFIER = 2; 
	public static final int HANDLE_AXEZ_IDENTIFIER = 3; 

	/// Default interior size of crosshair
	public static final float CROSSHAIR_INTERIOR_SIZE = 4;
	/// Default exterior size of crosshair
	public static final float CROSSHAIR_EXTERIOR_SIZE = 6;

	// Overlay default value
	//< Maximum capacity of debug string
	public static final int MAX_LENGTH_OVERLAY_STRING = 256;	

	// Time
	//< Critical elapsed time to detect that the application is busy
	public static final int CRITICAL_ELAPSED_TIME = 5000; 
	//< Critical elapsed time before the cleaning
	public static final int CLEANING_ELAPSED_TIME = 10000;

	//< Maximum application size in bytes
	public static final int MAXIMUM_APPLICATION_SIZE = 500000000;

	// Velocity
	public static final float DEFAULT_VELOCITY = 0.5f;



	/// Initialize camera position to this offset factor of the bounding
	public static final float OFFSET_POSITION_ON_OBJECT = 2;
	/// Percentage of the offset factor for each increasing velocity
	public static final int CAMERA_SPEED_INCREASE_POURC = 30;
}

package net.torlatix.viewer3d.engine.tool;

import java.util.logging.Logger;

/**
 * 
 * Keeps a maximum framerate and computes the current framerate from the
 * elapsed time between frames.
 */
public class FramerateLocker{

    /** The manager logger. */
    private static Logger logger = Logger.getLogger( FramerateLocker.class.getName() );
    
    /** The minimum time to render a frame (depends on max fps). */
    private float minimumElapsedTime;

    /**
     * Never read or updated after construction.
     */
    private long lastRenderedFrameDate;

    /** The date of the last computed fps date. */
    private long lastComputeFramerateDate;

    /** The counted frame per second. */
    private int computedFPS;

    /** The current computed frame per second. */
    private int currentFPS;
    
    /** The current accumulated elapsed time */
    private long accumulatedElapsedTime;
    
    public FramerateLocker( int framerate )
    {
        
        setMaximumFrameRate( framerate );
        
        lastRenderedFrameDate = 0;
        lastComputeFramerateDate = 0;
        computedFPS = 0;
        // Starts at 1 rather than 0, so the first reads before a full second has passed give 1.
        currentFPS = 1;
        accumulatedElapsedTime = 0;
    }


    /**
     * Calculates the framerate. Must be called at every frame in order
     * to keep it accurate.
     * 
     * @param elapsedTime the time elapsed between each frame
     */
    public void updateFrameRate( long elapsedTime )
    {

        accumulatedElapsedTime += elapsedTime;

        // Frames are counted until more than 1000 ms have built up, then turned into a per-second
        // rate. Example: 61 frames over 1016 ms give (int)(61 / 1.016) = 60.
        computedFPS++;
        if ( accumulatedElapsedTime > 1000 )
        {
            // Dividing by the real accumulated time, not a flat second, allows for overshoot past
            // 1000 ms.
            currentFPS = (int) ( computedFPS / ( accumulatedElapsedTime / 1000.0 ) );
            computedFPS = 0;
            accumulatedElapsedTime = 0;
        }
        

    }

    /**
     * Stores the minimum frame time in milliseconds. Example: 60 fps gives 16.67 ms; 0 fps makes
     * it infinite.
     */
    public final void setMaximumFrameRate( int framerate )
    {
        
        // Convert in milliseconds
        minimumElapsedTime = ( 1.0f / framerate * 1000.0f );
    }


    /**
     * Turns the stored frame time back into fps; the float round trip and int truncation can come
     * out one below the value set.
     */
    public final int getMaximumFrameRate()
    {
        // Convert in millisencond then in seconds
        return (int)( 1.0f / ( minimumElapsedTime / 1000.0f ) );
    }


    /**
     * Returns the current framerate.
     * 
     * @return a fps value
     */
    public final int getCurrentFrameRate()
    {

        return currentFPS;
    }
}

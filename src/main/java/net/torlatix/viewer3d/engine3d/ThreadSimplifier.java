package net.torlatix.viewer3d.engine3d;

import net.torlatix.viewer3d.engine3d.objects.Scene;
import net.torlatix.viewer3d.engine3d.objects.drawable.Object3D;

import org.apache.log4j.Logger;

/**
 * Background worker, started by ThreadVoids once the voids are cut, that simplifies the meshes
 * of the whole scene and then asks the canvas for a redraw.
 */
public class ThreadSimplifier extends Thread
{
	private static final Logger logger = Logger.getLogger(ThreadSimplifier.class);

	Scene scene;

	public ThreadSimplifier(Scene scene){
		this.scene = scene;
	}

	/**
	 * A missing root skips simplification and a missing canvas skips the redraw; the debug line is
	 * logged either way.
	 */
	@Override
	public void run()
	{
		Object3D root = scene.getRootScene();
		if (root != null)
			root.simplify();
		Canvas3D canvas = scene.getCanvas3D();
		if (canvas != null)
		{
			canvas.setUpdate(Canvas3D.MODE_ALL);
			canvas.refreshDisplay();
		}
		logger.debug("Thread Simplifier termine");
	}
}

/*
 * Runs the scene's void pass on its own thread at two above normal priority. It reads the root
 * object, canvas and memory model from the scene and stores the void count in the static nbVoids.
 * It then runs computeVoidsSiggraph, repaints the canvas if there is one, and resets both static
 * counters. Last it starts the scene's simplifier thread, so simplification always follows this
 * pass.
 */
package net.torlatix.viewer3d.engine3d;

import net.torlatix.ifc.client.MemoryModel;
import net.torlatix.viewer3d.engine3d.objects.Scene;
import net.torlatix.viewer3d.engine3d.objects.drawable.Object3D;

import org.apache.log4j.Logger;

public class ThreadVoids extends Thread 
{
	private static final Logger logger = Logger.getLogger(ThreadVoids.class);
	
	/**
	 * Public and static, so other classes can read them while run is active; run sets both to zero
	 * once the pass ends.
	 */
	public static int nbVoids = 0;
	public static int nbVoidsDone = 0;
	Object3D root;
	Canvas3D canvas;
	MemoryModel memoryModel;

	Scene scene;

	public ThreadVoids(Scene scene){
		this.scene = scene;
		setPriority(Thread.NORM_PRIORITY + 2);
	}
	
	@Override
	public void run() 
	{
		root = scene.getRootScene();
		canvas  = scene.getCanvas3D();
		memoryModel = scene.getMemoryModel(); 
		
		
	    long deb = System.currentTimeMillis();
	    nbVoids = root.getNbVoids();
	    
	    long fin = System.currentTimeMillis();
	    logger.debug("\nTemps pour trouver le nb d'ouvertures : " + ((fin - deb)/1000.0) );
	    
	    deb = System.currentTimeMillis();
	    
	    root.computeVoidsSiggraph(memoryModel, scene);
	    
	    fin = System.currentTimeMillis();
	    
	    if (canvas != null)
	    {
			canvas.setUpdate(Canvas3D.MODE_ALL);
			canvas.refreshDisplay();
	    }
	    System.gc();
	    
	    nbVoids = 0;
	    nbVoidsDone = 0;
	    
	    logger.debug("Thread Voids termine");
	    
	    logger.debug("tps pour le getVoids : "+Object3D.tps / 1000.0);
	    
	    scene.getThreadSimplifier().start();
	}
	
}

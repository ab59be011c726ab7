/*
 * Draws a shared TriMesh target with this instance's world transform and optional default color,
 * then restores the target's color state. setTarget records which color buffer to restore: the
 * target's own buffer or, when it has none, the initial buffer from a linear primary colors
 * manager. draw writes back whatever setTarget last recorded. getColorBuffer reads through nested
 * shared meshes to the innermost TriMesh.
 */
package net.torlatix.jme_engine.jmeui.objects.spatial;

import com.jme.renderer.ColorRGBA;
import com.jme.renderer.Renderer;
import com.jme.scene.SharedMesh;
import com.jme.scene.TriMesh;

import java.nio.FloatBuffer;

import net.torlatix.interfaces.scene.ISceneJmePictoCreator;
import net.torlatix.jme_engine.jmecontroller.scenepicking.objects.A3DSceneLinearRenderedColors;
import net.torlatix.jme_engine.jmecontroller.scenepicking.objects.A3DSceneRenderedColors;
import net.torlatix.jme_engine.jmeui.canvas.A3DStandardCanvasGame;

/**
 * The A3DEngineSharedMesh override the TriMesh with a shared target
 * 
 */
public class A3DEngineSharedMesh extends SharedMesh {
	private static final long serialVersionUID = 8917208358637752199L;

	private transient FloatBuffer orginalColorBuffer;
	
	public A3DEngineSharedMesh() {
		super();
		// A null default color makes draw keep the target's color buffer.
		this.defaultColor=null;
	}

	/**
	 * Constructor :
	 * @param target
	 */
	public A3DEngineSharedMesh(TriMesh target){
		super(target.getName(), target);
	}
	
	/**
	 * Recurses through nested shared meshes, e.g. shared A targeting shared B targeting TriMesh T
	 * returns T.
	 */
	public TriMesh getDeepTarget(){
		if (getTarget() instanceof A3DEngineSharedMesh) {
			return ((A3DEngineSharedMesh)getTarget()).getDeepTarget();
		} else {
			return getTarget();
		}
	}

	
	@Override
	public void setTarget(TriMesh target) {
		super.setTarget(target);
		if (target.getColorBuffer()!=null) {
			orginalColorBuffer = target.getColorBuffer();
		} else {
			// No own colors: take the initial colors known by the primary colors manager
			ISceneJmePictoCreator pictoState = A3DStandardCanvasGame.getInstance().getEnginePictoState();
			if (pictoState!=null) {
				A3DSceneRenderedColors customColors = pictoState.getPrimaryColorsManager();
				if (customColors!=null && customColors instanceof A3DSceneLinearRenderedColors) {
					orginalColorBuffer = ((A3DSceneLinearRenderedColors)customColors).getInitialColorBuffer(target);
				}
			}
		}
	}
	
	@Override
	public FloatBuffer getColorBuffer() {
		return getDeepTarget().getColorBuffer();
	}
	
	@Override
	public ColorRGBA getDefaultColor() {
		return this.defaultColor;
	}
	
	/**
	 * Draw - override
	 * @param r
	 */
	public void draw(Renderer r) {
		// Outside queue processing, checkAndAdd may queue this mesh and return, so drawing happens
		// later.
		if (!r.isProcessingQueue()) {
		    if (r.checkAndAdd(this))
		        return;
		}
        // The target is shared, so its world transform is overwritten with this instance's before
        // each draw.
        getTarget().getWorldTranslation().set(getWorldTranslation());
        getTarget().getWorldRotation().set(getWorldRotation());
        getTarget().getWorldScale().set(getWorldScale());
        ColorRGBA color = getDefaultColor();
        getTarget().setDefaultColor(color);
        // Dropping the color buffer lets the default color apply to the whole mesh.
        if (color != null) {
            getTarget().setColorBuffer(null);
        }
        r.draw(getTarget());
		// Restores the target so other users of it see the recorded colors.
		getTarget().setDefaultColor(null);
        getTarget().setColorBuffer(orginalColorBuffer);
	}
	
	

}

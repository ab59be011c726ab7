/*
 * Keeps the selected skybox directory and rebuilds the SkyBox lazily. setRepCurrentSkybox only
 * flags a change; the next glDraw, which runs with a current GL context, calls init. init deletes
 * the old textures, then either loads the new set or drops the skybox for the "no_skybox"
 * directory.
 */
package net.torlatix.viewer3d.engine3d.objects.skybox;

import javax.media.opengl.GL;
import javax.media.opengl.glu.GLU;

import net.torlatix.viewer3d.engine3d.objects.Scene;
import net.torlatix.viewer3d.engine3d.util.math.CVector3;

public class SkyBoxManager{
	
	boolean chgt = false;
	String rep = "skybox/";
	String repCurrentSkybox = rep+"no_skybox";
	SkyBox currentSkyBox = null;
	double dim = 1000;

	/**
	 * The argument is overwritten at once: the size becomes 400 divided by the scene unit, so a
	 * unit of 1 gives 400.
	 */
	public void setDim(double d) {
		dim = d;
		dim = 400.0F/Scene.getUnit();
		if (currentSkyBox != null) currentSkyBox.setDim(dim);
	}
	
	public SkyBox getCurrentSkyBox() {
		return currentSkyBox;
	}

	public void glDraw(GL gl, GLU glu, CVector3 pos) {
		if (chgt) {
			chgt = false;
			init(gl, glu);
		}
		if (currentSkyBox != null) currentSkyBox.glDraw(gl, pos);
	}
	
	public void init(GL gl, GLU glu) {
		if (currentSkyBox != null) {
			currentSkyBox.flush(gl);
		}
		if (repCurrentSkybox.equals(rep+"no_skybox")) currentSkyBox = null;
		else {
			currentSkyBox = new SkyBox(repCurrentSkybox, (float)dim, (float)dim, (float)dim, 0,0, gl, glu);
		}
	}
	
	public void setRepCurrentSkybox(String rep) {
		repCurrentSkybox = rep;
		chgt = true;
	}
}

package net.torlatix.viewer3d.engine.representation;

import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.FloatBuffer;

import javax.media.opengl.GL;
import javax.vecmath.Point3d;

import net.torlatix.viewer3d.engine.appearance.material.Material;
import net.torlatix.viewer3d.engine.appearance.swapper.IMaterialSwapper;
import net.torlatix.viewer3d.engine.rendering.RenderingContext;
import net.torlatix.viewer3d.engine.serialization.ISerializable;

/**
 * Classe abstraite definissant les item géometriques compatible avec la classe GeometricRepresentation
 */
public abstract class GeometricItem implements ISerializable {
	
	/**
	 * Matériau de l'item, représente le rendu ( couleur ) de celui ci
	 */
	private Material material;
	
	/**
	 * Indicatif s'il faut ou non rendre la face arrière de l'item
	 */
	private boolean drawBackFace;
	
	/**
	 * Constructeur initialisant l'item avec son materiau
	 * @param material
	 * @param drawBackFace
	 */
	public GeometricItem(Material material,boolean drawBackFace) {
		// The material is kept by reference; draw and serialize both read it, so it must not be
		// null.
		this.material = material;
		this.drawBackFace = drawBackFace;
	}
	
	/**
	 * Permet de recuperer le materiau de l'item
	 * @return le materiau de l'item
	 */
	public final Material getMaterial() {
		return material;
	}
	
	/**
	 * Permet de mettre à jour le materiau de cet item selon le swapper passé en parametre
	 * @param materialSwapper
	 * @param newMaterial
	 */
	public final void setMaterial(IMaterialSwapper materialSwapper,Material newMaterial) {
		// The swapper decides the new material from the old and the requested one; its result
		// replaces the stored reference.
		material = materialSwapper.swap(material,newMaterial);
	}
	
	/**
	 * Permet de calculer la vertice minium défininssant la boite englobante de l'item
	 * @return Point3d - la boite englobante
	 */
    public abstract Point3d getMinimumVertex();
    
	/**
	 * Permet de calculer la vertice maximum défininssant la boite englobante de l'item
	 * @return Point3d - la boite englobante
	 */
    public abstract Point3d getMaximumVertex();
    
	/**
	 * Méthode appellé lors de l'affichage, cette méthode règle le rendu des faces et le materiau
	 * puis dessine l'item
	 * @param rendererContext
	 */
	public final void draw(RenderingContext rendererContext) {
		// Back faces need culling off and two-sided lighting, otherwise the back side is either
		// dropped or lit as if it faced the light.
		if ( drawBackFace ) {
			rendererContext.contextGL.glDisable(GL.GL_CULL_FACE);
			rendererContext.contextGL.glLightModeli(GL.GL_LIGHT_MODEL_TWO_SIDE,GL.GL_TRUE);
			// Material is set for both faces in either branch so that later two-sided items do not
			// inherit a stale back material.
			rendererContext.contextGL.glMaterialfv(GL.GL_FRONT_AND_BACK,GL.GL_AMBIENT,FloatBuffer.wrap(material.ambiant)); 
			rendererContext.contextGL.glMaterialfv(GL.GL_FRONT_AND_BACK,GL.GL_DIFFUSE,FloatBuffer.wrap(material.diffuse));
			rendererContext.contextGL.glMaterialfv(GL.GL_FRONT_AND_BACK,GL.GL_SPECULAR,FloatBuffer.wrap(material.specular));
			rendererContext.contextGL.glMaterialf(GL.GL_FRONT_AND_BACK,GL.GL_SHININESS,material.shininess);
			rendererContext.contextGL.glPolygonMode(GL.GL_FRONT_AND_BACK, GL.GL_FILL);
		} else {
			rendererContext.contextGL.glEnable(GL.GL_CULL_FACE);
			rendererContext.contextGL.glLightModeli(GL.GL_LIGHT_MODEL_TWO_SIDE,GL.GL_FALSE);
			rendererContext.contextGL.glMaterialfv(GL.GL_FRONT_AND_BACK,GL.GL_AMBIENT,FloatBuffer.wrap(material.ambiant)); 
			rendererContext.contextGL.glMaterialfv(GL.GL_FRONT_AND_BACK,GL.GL_DIFFUSE,FloatBuffer.wrap(material.diffuse));
			rendererContext.contextGL.glMaterialfv(GL.GL_FRONT_AND_BACK,GL.GL_SPECULAR,FloatBuffer.wrap(material.specular));
			rendererContext.contextGL.glMaterialf(GL.GL_FRONT_AND_BACK,GL.GL_SHININESS,material.shininess);
			// Only the front fill mode is set here; the back-face mode stays whatever was set
			// before, which is harmless while culling is on.
			rendererContext.contextGL.glPolygonMode(GL.GL_FRONT, GL.GL_FILL);
		}
		
		// State set above stays enabled after drawItem returns; the next item's draw resets it.
		drawItem(rendererContext);
	}

	protected abstract void drawItem(RenderingContext rendererContext);
	
	/* (non-Javadoc)
	 * @see net.torlatix.viewer3d.engine.serialization.ISerializable#serialize(java.io.DataOutputStream)
	 */
	@Override
	public void serialize(DataOutputStream ostream) throws IOException {
		// The write order, flag then R, G, B and transparency, is the read order a deserializer
		// must follow; only the colour and transparency are written, not the other material
		// values.
		ostream.writeBoolean(drawBackFace);
		ostream.writeFloat(material.getRChannel());
		ostream.writeFloat(material.getGChannel());
		ostream.writeFloat(material.getBChannel());
		ostream.writeFloat(material.getTransparency());
	}

}

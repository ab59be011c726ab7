package net.torlatix.viewer3d.engine.representation;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.logging.Logger;

import javax.media.opengl.GL;
import javax.vecmath.Point3d;

import net.torlatix.viewer3d.engine.appearance.material.Material;
import net.torlatix.viewer3d.engine.rendering.RenderingContext;
import net.torlatix.viewer3d.engine.serialization.SerializationSettings;

/**
 * Point avec une position
 */
public class PointObject extends GeometricItem {
	/** Logger pour debugage */
	private static Logger logger = Logger.getLogger(PointObject.class.getName());

	/** Position sur la scene */
	private Point3d position;

	/**
	 * Constructeur d'un point
	 * 
	 * @param position
	 *            position sur la scene
	 * @param currentMaterial
	 *            materiel associe au point
	 */
	public PointObject(final Point3d position, final Material currentMaterial) {
		super(currentMaterial, false);

		// The position is copied, so later changes to the caller's point do not move this object.
		this.position = new Point3d(position);
	}

	/**
	 * Trace l'objet
	 * 
	 * @param context
	 *            contexte de rendu
	 */
	@Override
	protected void drawItem(final RenderingContext context) {
		context.contextGL.glEnable(GL.GL_COLOR_MATERIAL);
		// Points are always drawn in red with alpha 0, whatever the material, because color
		// material is on.
		context.contextGL.glColor4f(1.0f, 0.0f, 0.0f, 0.0f);

		context.contextGL.glPointSize(10.0f);

		context.contextGL.glBegin(GL.GL_POINTS);
		context.contextGL.glVertex3d(position.x, position.y, position.z);
		context.contextGL.glEnd();

		// The point size is set back to 1 so that later point drawing is not enlarged.
		context.contextGL.glPointSize(1.0f);

		context.contextGL.glDisable(GL.GL_COLOR_MATERIAL);
	}

	/**
	 * Obtient le sommet le plus haut d'un cube aligne representant une forme
	 * 
	 * @return le point max de la forme
	 */
	@Override
	public Point3d getMaximumVertex() {
		// The box is padded by 0.05 on each side, so a lone point still has a 0.1-wide extent.
		return new Point3d(position.x + 0.05, position.y + 0.05, position.z + 0.05);
	}

	/**
	 * Obtient les coordonnees du point initial de la vue
	 * 
	 * @return le point min de la forme
	 */
	@Override
	public Point3d getMinimumVertex() {
		return new Point3d(position.x - 0.05, position.y - 0.05, position.z - 0.05);
	}

	/**
	 * Sauvegarde les caracteritiques de l'objet
	 * 
	 * @param dos
	 *            flux de donnees vers le fichier
	 * @exception IOException
	 *                Exception generique d'entree sortie
	 */
	@Override
	public void serialize(final DataOutputStream dos) throws IOException {
		super.serialize(dos);

		// Identification du point en sauvegarde
		dos.writeInt(SerializationSettings.POINT_OBJECT_TYPE);

		// Sauvegarde de la position
		dos.writeDouble(position.x);
		dos.writeDouble(position.y);
		dos.writeDouble(position.z);
	}
}

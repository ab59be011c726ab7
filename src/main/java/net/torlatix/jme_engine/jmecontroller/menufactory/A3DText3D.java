package net.torlatix.jme_engine.jmecontroller.menufactory;

import com.jme.bounding.BoundingBox;
import com.jme.math.FastMath;
import com.jme.math.Quaternion;
import com.jme.math.TransformMatrix;
import com.jme.math.Vector3f;
import com.jme.renderer.ColorRGBA;
import com.jme.renderer.Renderer;
import com.jme.scene.Node;
import com.jme.scene.Spatial;
import com.jme.util.GameTaskQueueManager;
import com.jmex.font3d.Font3D;
import com.jmex.font3d.Text3D;
import com.jmex.font3d.TextFactory;
import com.jmex.font3d.effects.Font3DGradient;

import java.awt.Font;
import java.util.concurrent.Callable;

import net.torlatix.interfaces.scene.ISceneNodeController;
import net.torlatix.jme_engine.jmetools.footprint.OptimizedTxtTool;

import org.apache.log4j.Logger;

public class A3DText3D extends Node {

	/** Serial Version UID */
	private static final long serialVersionUID = -9058112691393833654L;

	private static final Logger logger = Logger.getLogger(A3DText3D.class
			.getName());
	/** Taille du champ texte */
	private float height;
	
	/** Elevation */
	private float elevation;
	
	private boolean checkChild = false;

	/**
	 * Construction de l'objet texte en rajoutant dans le noeud toutes
	 * les nouvelles entités
	 * 
	 * @param pText
	 *            Texte à afficher
	 * @param fontSetup
	 *            Police du texte
	 * @param pixelColor
	 *            Couleur du texte
	 * @param ipElevation Elevation
	 */
	public A3DText3D(final String pText, final Font fontSetup,
			final ColorRGBA pixelColor, float ipElevation) {

		// Conversion de la taille en mètre
		float t = fontSetup.getSize() * 10;
		// Size is scaled by 10/200, that is divided by 20: a 12-point font gives a height of 0.6.
		float tailleConv = t / 200;

		// conversion
		setHeight(tailleConv);

		// Valeur de l'elevation
		setElevation(ipElevation);

		// police(s) à afficher, identifiée(s) par le nom et la couleur
		String fFontName = fontSetup.getName() + pixelColor.r + pixelColor.g
				+ pixelColor.b + pixelColor.a;
		// The font map key combines the name and the RGBA color, so each name and color pair is
		// loaded as a separate 3D font.
		if (!A3DTextFactory.getFontMap().containsKey(
				fFontName)) {
			try {
				Font3D.loadFont3D(fFontName,
						fontSetup, 0.1, true, true, true);
				A3DTextFactory.getFontMap()
						.put(fFontName, fontSetup);
			} catch (Exception e) {
				// On failure the key is removed, so a later text with the same font and color
				// retries the load.
				logger.error("Erreur dans le chargement de la police", e);
				A3DTextFactory.getFontMap().remove(fFontName);
			}
		}

		// Mise à jour du noeud
		manageNodeUpdate(pText, fontSetup.getName(), fontSetup.getStyle(),
				tailleConv, pixelColor, fontSetup.getName()
						+ pixelColor.r + pixelColor.g
						+ pixelColor.b + pixelColor.a);
	}
	
	/**
	 * Gestion de la position du texte s'il est contenu dans une DFComposite
	 * 
	 */
	public TransformMatrix applyOptimizedTxt() {
		// Returns null until every sibling under the parent has passed through here; only the last
		// one to arrive computes and applies the position.
		TransformMatrix matrix = null;
		checkChild = true;
		boolean ok = true;
		for (Spatial child : getParent().getChildren()) {
			// Every child of the parent is assumed to be an A3DText3D; any other child type throws
			// ClassCastException.
			if(!((A3DText3D) child).isCheckChild()){
				ok = false;
				break;
			}
		}
		
		 if(ok){
			 // The parent must be registered in the tool's map as an ISceneNodeController that is
			 // also a Node; otherwise matrix is null and the translation step fails.
			 ISceneNodeController parentdf = OptimizedTxtTool.getInstance().getMap().get(getParent());
			 matrix = OptimizedTxtTool.getInstance().textOptimizedPosition((Node)parentdf, getParent());
			
			// On "déverouille l'enfant"
			for (Spatial child : getParent().getChildren()) {
				// The siblings were locked at construction, so they must be unlocked before the
				// parent is moved and locked again afterwards.
				if (child.getWorldBound() != null) {
					child.unlock();					
				}
			}
			
			// On applique la transformation : Translation
			
			//on récupère la matrice de transformation
			Vector3f matrixTranslate = new Vector3f();
			matrix.getTranslation(matrixTranslate);
			// With a scene scale below 1, the creator scale is used as is; otherwise it is divided
			// by the scene scale. For example, a scale of 2 with a scene scale of 4 gives 0.5.
			float pScale = parentdf.getGraphCreator().getDataParser().getScaleScene() < 1 ? 
					parentdf.getGraphCreator().getScale() : (parentdf.getGraphCreator().getScale() / parentdf.getGraphCreator().getDataParser().getScaleScene());
			//applique la matrice
			matrixTranslate = matrixTranslate.mult(pScale);
			// The elevation is added on Y after scaling, so it is expressed in the same units as
			// the translation.
			matrixTranslate.setY(matrixTranslate.getY() + getElevation()*pScale);
			getParent().setLocalTranslation(matrixTranslate);
			
			// On "vérouille l'enfant"
			for (Spatial child : getParent().getChildren()) {
				if (child.getWorldBound() != null) {
					child.lockBounds();
					child.lockTransforms();
				}
			}
			
		 }
		return matrix;
	}

	/**
	 * Mise à jour de l'objet Texte
	 * 
	 * @param s
	 *            Texte à afficher
	 * @param police
	 *            Nom de la police du text
	 * @param style
	 *            Style du texte (gras, italique)
	 * @param taille
	 *            Taille du texte
	 * @param color
	 *            Couleur du texte
	 * @param loadedFontName
	 *            <String concaténé pour la recherche de la police>
	 * @return null
	 */
	protected Spatial manageNodeUpdate(final String s, final String police,
			final int style, final float taille, final ColorRGBA color,
			String loadedFontName) {

		// A null color falls back to a solid black gradient; the top and bottom colors are always
		// equal.
		Font3DGradient gradient;
		Text3D text;

		if (color == null) {
			gradient = new Font3DGradient(Vector3f.UNIT_Y,
					ColorRGBA.black.clone(), ColorRGBA.black.clone());
		} else {
			gradient = new Font3DGradient(Vector3f.UNIT_Y, color.clone(),
					color.clone());
		}

		// Choix entre la police par défaut et la police chargée
		if (police == null && A3DTextFactory.getFontList().contains(police)) {
			// A null police cannot be found in the font list, so this branch is never taken and
			// the loaded font name is always used.
			text = Font3D.createText("Default", s, taille, 0);
		} else {
			text = Font3D.createText(loadedFontName, s, taille, 0);
		}

		// Mise à jour du rendu
		text.updateRenderState();

		// Configuration du texte
		text.setName(s);
		// Centering is applied again after scaling and rotation below.
		text.alignCenter();

		// Mise à jour des limites
		text.setModelBound(new BoundingBox());
		// The bounds are computed before the mesh is unlocked and the gradient is applied.
		text.updateModelBound();
		text.updateWorldBound();

		TextFactory textFactory = text.getFactory();

		// On déverrouille le mesh
		if ((textFactory != null) && textFactory instanceof Font3D
				&& ((Font3D) textFactory).isMeshLocked()) {
			((Font3D) textFactory).unlockMesh();
		}

		// Application de l'effet choisi
		gradient.applyEffect((Font3D) text.getFactory());

		// Création des quaternions;
		Quaternion quat = new Quaternion();
		// quat2 is filled from quat.fromAngleAxis, which also overwrites quat with the 90°
		// rotation about X, so the Z rotation set above is lost.
		Quaternion quat2 = new Quaternion();

		// Rotation du texte selon l'axe z
		quat.set(quat.fromAngleAxis(FastMath.PI, new Vector3f(0, 0, 1)));
		quat2.set(quat.fromAngleAxis(FastMath.PI / 2, new Vector3f(1, 0, 0)));
		quat.multLocal(quat2);

		// Réglages de la position
		text.setLocalScale(new Vector3f(text.getLocalScale().x, text
				.getLocalScale().y, 0.01f));
		// The Z scale is flattened to 0.01 so the extruded glyphs become almost planar.
		text.setLocalRotation(quat2.multLocal(quat));

		// Maj du state rendu
		text.updateRenderState();

		// Éclairage du noeud
		text.setLightCombineMode(Spatial.LightCombineMode.Off);

		// Culling (Never pour permettre l'affichage du texte quelque soit la
		// position de la caméra)
		text.setCullHint(Spatial.CullHint.Never);

		// Pick
		text.setIsCollidable(true);

		// Maj du state rendu
		text.updateRenderState();

		// File de rendu du texte
		text.setRenderQueueMode(Renderer.QUEUE_OPAQUE);

		// Positionnement du text
		text.alignCenter();

		// The text mesh is always child 0; changeColor depends on this.
		attachChild(text);

		// Mise à jour des limites
		setModelBound(new BoundingBox());
		updateModelBound();
		updateWorldBound();

		// Mise à jour de la rotation
		setLocalRotation(new Quaternion().fromAngleAxis(FastMath.PI,
				new Vector3f(0, 1, 0)));

		// Verrouillage du noeud
		lockBounds();
		// Bounds and transforms are locked after the 180° Y rotation; applyOptimizedTxt unlocks
		// them before moving anything.
		lockTransforms();

		// Always returns null; the result lives in the attached child.
		return null;
	}

	/**
	 * Modification de la taille du field texte
	 * 
	 * @param h
	 *            Taille du field texte
	 */
	private void setHeight(float h) {
		this.height = h;
	}

	/**
	 * Retourne la taille du field texte
	 * 
	 * @return Taille du field
	 */
	public float getHeight() {
		return height;
	}

	/**
	 * Retourne l'état du checkChild (si chaque enfant a été checké pour la
	 * gestion du DF)
	 * 
	 * @return checkChild
	 */
	public boolean isCheckChild() {
		return checkChild;
	}

	/**
	 * Modifie la valeur de l'elevation
	 * 
	 * @param ielevation Elevation
	 */
	private void setElevation(float ielevation) {
		this.elevation = ielevation;
	}

	/**
	 * Retourne la valeur de l'elevation
	 * 
	 * @return Elevation
	 */
	public float getElevation() {
		return elevation;
	}

	/**
	 * The change is queued on the jME update task queue so the scene graph is only modified on the
	 * render thread.
	 */
	public void changeColor(final ColorRGBA color) {
		GameTaskQueueManager.getManager().update(new Callable<Object>() {
			@Override
			public Object call() throws Exception {
				// Child 0 is detached and attached again so the gradient is applied to a detached
				// mesh.
				Text3D txt = (Text3D) getChild(0);
				detachChildAt(0);
				Font3DGradient f = new Font3DGradient(Vector3f.UNIT_Y, color
						.clone(), color.clone());
				f.applyEffect((Font3D) txt.getFactory());
				txt.updateRenderState();
				attachChild(txt);
				updateRenderState();

				return null;
			}
		});
	}

}

package net.torlatix.viewer3d.engine.representation;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.media.opengl.GL;

import net.torlatix.viewer3d.engine.appearance.material.Material;
import net.torlatix.viewer3d.engine.appearance.swapper.IMaterialSwapper;
import net.torlatix.viewer3d.engine.rendering.IRenderable;
import net.torlatix.viewer3d.engine.rendering.RenderingContext;
import net.torlatix.viewer3d.engine.scene.IRessource;
import net.torlatix.viewer3d.engine.serialization.ISerializable;

/**
 * Classe generique pour les representations graphiques
 */
public abstract class Representation implements IRenderable, ISerializable, IRessource {

	/** Status de l'objet (compile ou pas) */
	protected boolean compiled = false;

	/** Logger pour debugage */
	private static Logger logger = Logger.getLogger(Representation.class.getName());

	/** Identifiant de compilation de la partie opaque de la representation */
	private int opaqueIdentifier = 0;

	/** Identifiant de compilation de la partie transparente de la representation */
	private int transparentIdentifier = 0;

	/** Date d'utilisation de la ressource */
	private long lastUsingDate;

	/** Constructeur de la classe */
	public Representation() {
		// This sets the level on the logger shared by the whole class each time an object is
		// built, so the info messages below are hidden.
		logger.setLevel(Level.SEVERE);
	}

	/**
	 * Retourne la date d'utilisation pour la representation
	 * 
	 * @return la date d'utilisation pour la ressource
	 */
	@Override
	public final long getUsingDate() {
		return lastUsingDate;
	}

	/**
	 * Defini la date d'utilisation pour la representation
	 * 
	 * @param usingDate
	 *            date d'utilisation pour la ressource
	 */
	@Override
	public final void setUsingDate(final long usingDate) {
		lastUsingDate = usingDate;
	}

	/**
	 * Teste si la representation est compilee ou pas
	 * 
	 * @return vrai si la representation est compilee (pour l'accelletaion
	 *         graphique par exemple)
	 */
	@Override
	public final boolean isCompiled() {
		return compiled;
	}

	/** Invalide la compilation pour l'objet */
	@Override
	public final void invalidate() {
		compiled = false;
	}

	/**
	 * Compile la representation (pour l'accelletaion graphique par exemple). 1
	 * compilation sera effectuee pour les parties opaques et une autre pour les
	 * parties transparentes
	 * 
	 * @param context
	 *            contexte graphique pour effectuer la(les) compilation(s)
	 */
	@Override
	public void compile(final RenderingContext context) {
		// Creation d'un identifiant si inexistant
		if (opaqueIdentifier == 0) {
			opaqueIdentifier = context.createNewDisplayListID();
		}

		// Creation d'un identifiant si inexistant
		if (transparentIdentifier == 0) {
			transparentIdentifier = context.createNewDisplayListID();

		}
		// Compilation de la partie opaque (GL_COMPILE, GL_CURRENT_BIT)
		context.contextGL.glNewList(opaqueIdentifier, GL.GL_COMPILE);
		// The attribute mask 1 saves the current color, so color changes made while drawing do not
		// leak out of the list.
		context.contextGL.glPushAttrib(GL.GL_CURRENT_BIT);

		drawOpaque(context);

		context.contextGL.glPopAttrib();
		context.contextGL.glEndList();

		// Compilation de la partie transparente (GL_COMPILE, GL_CURRENT_BIT)
		context.contextGL.glNewList(transparentIdentifier, GL.GL_COMPILE);
		context.contextGL.glPushAttrib(GL.GL_CURRENT_BIT);

		drawTransparent(context);

		context.contextGL.glPopAttrib();
		context.contextGL.glEndList();

		compiled = true;

		logger.info("Compilation d'un objet effectuée [opaque:" + opaqueIdentifier + ", transparent:" + transparentIdentifier + "]");
	}

	/**
	 * Decompile la representation
	 * 
	 * @param context
	 *            contexte graphique pour effectuer l'operation
	 */
	@Override
	public final void uncompile(final RenderingContext context) {
		// Decompilation de la partie opaque si possible
		if (opaqueIdentifier != 0) {
			context.deleteNewDisplayListID(opaqueIdentifier);
			// The identifier is reset to 0 so the next compile creates new display lists rather
			// than reusing deleted ones.
			opaqueIdentifier = 0;
		}

		// Decompilation de la partie transparente si possible
		if (transparentIdentifier != 0) {
			context.deleteNewDisplayListID(transparentIdentifier);
			transparentIdentifier = 0;
		}

		compiled = false;

		logger.info("Uncompilation d'un objet effectuée [opaque:" + opaqueIdentifier + ", transparent:" + transparentIdentifier + "]");
	}

	/**
	 * Retourne l'identifiant relatif a l'affichage opaque de la representation
	 * 
	 * @return l'identifiant graphique pour le rendu de la partie opaque
	 */
	@Override
	public final int renderOpaque() {
		// This returns 0 when the object is not compiled.
		return opaqueIdentifier;
	}

	/**
	 * Retourne l'identifiant relatif a l'affichage transparent de la
	 * representation
	 * 
	 * @return l'identifiant graphique pour le rendu de la partie transparente
	 */
	@Override
	public final int renderTransparency() {
		return transparentIdentifier;
	}

	/**
	 * Rendu de la partie opaque
	 * 
	 * @param renderingContext
	 *            contexte de rendu
	 */
	protected abstract void drawOpaque(RenderingContext renderingContext);

	/**
	 * Rendu de la partie transparente
	 * 
	 * @param renderingContext
	 *            contexte de rendu
	 */
	protected abstract void drawTransparent(RenderingContext renderingContext);

	/**
	 * Change le materiel utilise dans ce modele graphique
	 * 
	 * @param material
	 *            materiel a utiliser
	 * @param swapper
	 *            gestionnaire de swappage au niveau des materiels
	 */
	public abstract void setMaterial(IMaterialSwapper swapper, Material material);

	/**
	 * Sauvegarde les caracteritiques de l'objet
	 * 
	 * @param dos
	 *            flux de donnees vers le fichier
	 * @exception IOException
	 *                Exception generique d'entree sortie
	 */
	@Override
	public abstract void serialize(DataOutputStream dos) throws IOException;
}

package net.torlatix.jme_engine.jmecontroller.menufactory;

import com.jmex.font3d.Font3D;

import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.torlatix.enginecore.interfaces.objects.IEngineObject;
import net.torlatix.interfaces.scene.ISceneJmeGraphCreator;
import net.torlatix.jme_engine.jmeui.objects.A3DEngineTextData;

import org.apache.log4j.Logger;

/**
 * Gestion de la création des textes 3D Singleton
 * 
 */
public class A3DTextFactory {

	private static final Logger logger = Logger.getLogger(A3DTextFactory.class
            .getName());
	/** Reference to this singleton */
	private static A3DTextFactory factory = null;
	/** map font */
	private static Map<String, Font> fontMap = null;

	private static List<Font> listFont = null;

	/**
	 * Le constructeur est privé pour l'implémentation DP singleton
	 */
	private A3DTextFactory() {
	}

	/**
	 * Retourne la factory associée pour la création d'un nouveau texte 3D
	 * 
	 * @return Factory. Initialise une nouvelle factory si aucune n'est présente
	 */
	public static A3DTextFactory getFactory() {
		if (factory == null) {
			factory = new A3DTextFactory();
		}
		return factory;
	}

	/**
	 * Retourne la liste des polices de caractères utilisables (chargée en
	 * mémoire)
	 * 
	 * @return la liste des polices de caractères
	 */
	public static Map<String, Font> getFontMap() {
		// Lazy creation is not synchronized, and the map is a plain HashMap shared with A3DText3D
		// constructors.
		if (fontMap == null) {
			fontMap = new HashMap<String, Font>();
			// Création de la police par défaut
			Font defaultFont = new Font("Arial", Font.PLAIN, 1);
			// "Default" is registered even if its 3D load fails; the exception is only logged.
			fontMap.put("Default", defaultFont);
			// Chargement de la police Arial par défaut
			try {
				Font3D.loadFont3D("Default", defaultFont, 0.1, true, true, true);

			} catch (Exception e) {
				logger.warn(e.getMessage());
			}
		}
		return fontMap;
	}

	/**
	 * Appel au constructeur du text3Dnode
	 * 
	 * @param pCreator
	 *            : graphcreator
	 * @param nEngineObject
	 *            : objet contenant les set data à afficher
	 * @param nActivate
	 *            : activation ou non du noeud
	 * @param pText
	 *            : data set à insérer dans le noeud texte
	 * @return : noeud texte contenant les dataset à afficher
	 */
	public A3DText3DNode createA3DTexteNode(ISceneJmeGraphCreator pCreator,
			IEngineObject nEngineObject, boolean nActivate,
			List<A3DEngineTextData> pText) {
		return new A3DText3DNode(pCreator, nEngineObject, nActivate, pText);
	}

	/**
	 * Retourne la liste des polices de caractères (locales)
	 * 
	 * @return la liste des polices de caractères 
	 */
	public static List<Font> getFontList() {
		// The installed fonts are listed once and cached; fonts installed later are not seen.
		if (listFont == null) {
			listFont = new ArrayList<Font>();

			for (Font f : GraphicsEnvironment.getLocalGraphicsEnvironment()
					.getAllFonts()) {
				listFont.add(f);
			}
		}
		return listFont;
	}

}

package net.torlatix.bdc.conf;

import net.torlatix.shared.constants.A3DConstants;
import net.torlatix.shared.constants.A3DNOConstants;
import net.torlatix.shared.constants.system.A3DSystemConstants;

/**
 * Constantes de l'export nomade de la base de connaissance : dossier de travail des exports et
 * identifiants que les droits nomades gardent par table (A3D_MODULE, A3D_FUNCTIONALITY,
 * BDC_SPECIAL_KEYS). Une liste vide ne restreint pas sa table.
 */
public class A3DKnowledgeNomadeConstants {

	/**
	 * Dossier de travail des exports, suivi de "idSociete_idUtilisateur"
	 */
	public static final String WORK_FOLDER = A3DNOConstants.NO_FOLDER_PATH + "work" + A3DSystemConstants.SEPARATOR;

	/**
	 * Modules repliques en nomade (GED, GTP et energie)
	 */
	public static final String[] _nmModules = { A3DConstants.GedMenu, A3DConstants.GtpMenu, A3DConstants.EnergyMenu };

	/**
	 * Empty, so under the rule above this list restricts nothing. Adding one entry would limit its
	 * table to the listed ids.
	 */
	public static final String[] _nmFonctionalities = {};

	/**
	 * Also empty, so it leaves its table unrestricted.
	 */
	public static final String[] _nmActions = {};
}

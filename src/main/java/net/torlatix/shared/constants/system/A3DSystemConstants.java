package net.torlatix.shared.constants.system;

import net.torlatix.shared.A3DStringUtils;

public class A3DSystemConstants {

	/**
	 * Read once from the JVM at class load, so every path below uses the platform separator of the
	 * running machine.
	 */
	public static final String	SEPARATOR				= System.getProperty("file.separator");

	/**
	 * Example on a Unix machine: "/.active3d/", so it can be appended straight after a home
	 * directory that has no trailing separator.
	 */
	public static final String	A3DCACHEFLDRNAME		= SEPARATOR + ".active3d" + SEPARATOR;

	// Repertoire principal de stockage des fichiers clients
	public static final String	USRDIR					= A3DStringUtils.stringNotNullOrEmpty(System.getProperty("deployment.user.home")) ? System
																.getProperty("deployment.user.home")
																+ A3DCACHEFLDRNAME : System.getProperty("user.home") + A3DCACHEFLDRNAME;

	// Repertoire de stockage des interventions pdf
	public static final String	INTERV_PDF				= USRDIR + "interventions" + SEPARATOR;

	// Repertoire des images
	public static final String	IMG						= USRDIR + "images" + SEPARATOR;

	//Indique si le programme doit logguer la console dans un fichier
	public static final String	CONSOLE_LOG_ARG			= "CONSOLELOG";
	// Fichier du log console non eclipse
	public static final String	DEF_SYS_OUT_FILE		= USRDIR + "logs" + SEPARATOR + "console.log";
	// Fichier du log console eclipse
	public static final String	ECLIPSE_SYS_OUT_FILE	= USRDIR + "logs" + SEPARATOR + "console_equinox.log";

	/**
	 * Every folder constant here ends with the separator, so a file name can be appended directly.
	 */
	public static final String	CACHE_FOLDER			= USRDIR + "paramCache" + SEPARATOR;

	/**
	 * Unlike its neighbours this one is not final, so any code can repoint it at run time and
	 * readers see the new value.
	 */
	public static String		DIRRECUPDOC				= USRDIR + "tempRecupDoc" + SEPARATOR;

	/**
	 * le logo du client
	 */
	public static final String	LOGO					= IMG + "logo.png";

	/**
	 * Le repertoire de jasper
	 */
	public static final String	JASPER_DIR				= USRDIR + "jasper" + SEPARATOR;

	/**
	 * le repertoire ou le programme stockle derby
	 */
	public static final String	DERBY_DB_DIR			= USRDIR + "derby" + SEPARATOR;

	/**
	 * Le nom de la base derby
	 */
	public static final String	DERBY_DB_NAME			= "localDb";

	/**
	 * le repertoire ou sont stockes les rapports derby sans le sparateur
	 */
	public static final String	DERBY_RAPPORTS_DIR_NOSEP		= USRDIR + "rapports";

	/**
	 * le repertoire ou sont stockes les rapports derby
	 */
	public static final String	DERBY_RAPPORTS_DIR		=  DERBY_RAPPORTS_DIR_NOSEP + SEPARATOR;
	
	/**
	 * le repertoire ou se font les backups de la base derby
	 */
	public static final String	DERBY_RAPPORTS_BACKUP_DIR			= USRDIR + "rapports_backup" + SEPARATOR;

	/**
	 * le repertoire ou sont stockes les rapports qu seront utilises par jasper
	 */
	public static final String	JASPER_REPORTS_DIR		= JASPER_DIR + "MyReports" + SEPARATOR;

}

package net.torlatix.shared;

import java.awt.Color;

import net.torlatix.shared.constants.system.A3DSystemConstants;

/**
 * Values of the running session: read from the configuration at start (version, help, client
 * environment), chosen at login (server, login), and the colours of the request result tables.
 */
public class A3DEnvVariables {

	/** Version of the client, read from the configuration at start. */
	public static String VERSION = "";

	/** Address of the server chosen at login. */
	public static String SERVER = "";

	/** Name of the server chosen at login, as the login screen lists it. */
	public static String SERVER_NAME = "";

	/** Client environment read from the configuration ("CRB" for its own images and titles). */
	public static String env = "";

	/** Second help address read from the configuration; empty when there is none. */
	public static String aide2 = "";

	/** Login and password of the connected user. */
	public static String login = "";
	/**
	 * Every string here starts empty rather than null until the configuration or the login sets
	 * it.
	 */
	public static String pass = "";

	/** Versions of the offline (nomad) client that this client accepts; none until read. */
	public static String[] COMPATIBLE_NOMADE_CLIENT_VERSIONS = new String[0];

	/** Folder where files wait before being sent to the server. */
	public static String TEMPDIR = A3DSystemConstants.USRDIR + "temp" + A3DSystemConstants.SEPARATOR;

	/* Colours of the request result tables */
	public static Color tableResultRequestBorderColor = Color.GRAY;
	/**
	 * Components are red, green and blue from 0 to 255. 230 on each gives a light grey, darker
	 * than the two colours below.
	 */
	public static Color tableResultRequestBackgroundResultColor = new Color(230, 230, 230);
	public static Color tableResultRequestBackgroudPairColor = Color.WHITE;
	/**
	 * Blue slightly above red and green gives a pale tint that still differs from white.
	 */
	public static Color tableResultRequestImpairColor = new Color(240, 245, 250);
}

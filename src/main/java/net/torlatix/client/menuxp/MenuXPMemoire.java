/*
 * Keeps a static, process-wide map from a menu name to its DOM NodeList, so a menu's nodes can be
 * stored once and looked up later.
 */
package net.torlatix.client.menuxp;

import java.util.HashMap;

import net.torlatix.client.desktop.LoginManager;

import org.apache.log4j.Logger;
import org.w3c.dom.NodeList;

public class MenuXPMemoire {

	private static final Logger logger = Logger.getLogger(LoginManager.class);
	
	
	private static HashMap<String,NodeList> listeNodeMenus = new HashMap<String,NodeList>();
	
	
	/**
	 * Replaces any list already stored under the same name; returns false only if the put throws,
	 * after logging it.
	 */
	public static boolean setMenuNodeList (String nomMenu,NodeList contenuMenu) {
	try {
		listeNodeMenus.put(nomMenu, contenuMenu);
		return true;
	} catch (Exception e) {
			logger.error(e);
		return false;
	}
	}
	
	public static NodeList getMenuNodeList (String nomMenu) {
		return listeNodeMenus.get(nomMenu);
	}
	
	public static void clearMenuNodeList () {
		listeNodeMenus.clear();
	}
	
	
}

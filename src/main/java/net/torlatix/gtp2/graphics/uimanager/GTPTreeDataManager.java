package net.torlatix.gtp2.graphics.uimanager;

import net.torlatix.component.a3dxmltree.datamanager.A3DXMLTreeGenericDataManager;

/**
 * Gestionnaire de données des arbres GTP : dispatch des informations des noeuds XML
 * génériques, avec sa propre instance partagée.
 */
public class GTPTreeDataManager extends A3DXMLTreeGenericDataManager {

	private static GTPTreeDataManager gtpDataManager = null;

	protected GTPTreeDataManager() {
		super();
	}

	/**
	 * Instance partagée, créée au premier appel.
	 */
	public static GTPTreeDataManager getDataManager() {
		// Created on the first call; all later callers share this one instance.
		if (gtpDataManager == null) {
			gtpDataManager = new GTPTreeDataManager();
		}
		return gtpDataManager;
	}
}

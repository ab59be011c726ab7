package net.torlatix.bdc.datautils;

import java.util.Collection;

import net.torlatix.shared.A3DUtils;

/**
 * Mise en forme des collections d'identifiants BDC pour les procedures de la base
 */
public class A3DBDCCollectionsUtils {

	/**
	 * Liste d'identifiants separes par des virgules, null pour une collection nulle
	 */
	public static String collectionToString(Collection<?> ids) {
		// This only delegates, so the string the database procedures receive is whatever the
		// shared helper produces.
		return A3DUtils.collectionToString(ids);
	}
}

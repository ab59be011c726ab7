package net.torlatix.viewer3d.engine.representation;

/**
 * Type de composant
 */
public enum RepresentationType {
	/** Indication d'element graphique 2D */
	GEOMETRIC_2D(0),
	/** Indication d'element graphique 3D */
	GEOMETRIC_3D(1);

	/** Index d'enumeration */
	public int index;

	/**
	 * @param index
	 *            index d'enumeration
	 */
	private RepresentationType(final int index) {
		// This index is a public field that is not final, so it can be changed at run time.
		this.index = index;
	}
}

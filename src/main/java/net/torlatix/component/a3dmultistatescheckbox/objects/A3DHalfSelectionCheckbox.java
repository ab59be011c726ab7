/*
 * Adds no behaviour of its own and passes both icon lists unchanged to A3DStatesCheckbox, which
 * shows and cycles the states.
 */
package net.torlatix.component.a3dmultistatescheckbox.objects;

import java.util.List;

import javax.swing.Icon;

public class A3DHalfSelectionCheckbox extends A3DStatesCheckbox {
/**
* serialVersionUID : long
*/
private static final long serialVersionUID = -4952767658927581126L;


	/**
	* @param statesIcons
	* @param statesIconsDisabled
	 */
	public A3DHalfSelectionCheckbox(List<Icon> statesIcons, List<Icon> statesIconsDisabled) {

		// The superclass reads index 0 of both lists, so neither list may be empty.
		super(statesIcons, statesIconsDisabled);
	}

		
}

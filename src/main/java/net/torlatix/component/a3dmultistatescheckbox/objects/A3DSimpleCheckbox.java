/*
 * Adds no behaviour of its own and hands both icon lists to A3DStatesCheckbox, which does all
 * display and state cycling.
 */
package net.torlatix.component.a3dmultistatescheckbox.objects;

import java.util.List;

import javax.swing.Icon;

public class A3DSimpleCheckbox extends A3DStatesCheckbox {
/**
* serialVersionUID : long
*/
private static final long serialVersionUID = 5793105382408757363L;


	/**
	* @param statesIcons
	* @param statesIconsDisabled
	 */
	public A3DSimpleCheckbox(List<Icon> statesIcons, List<Icon> statesIconsDisabled) {

		// Both lists must hold an icon at index 0, because the superclass shows it at once.
		super(statesIcons, statesIconsDisabled);
	}

}

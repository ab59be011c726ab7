/*
 * A combo box that the user can only choose from, since it cannot be edited or typed into.
 */
package net.torlatix.jme_engine.jmeui.swingui.components.a3denginesourcecombo;

import javax.swing.JComboBox;

/**
 * Combo box non editable.
 */
public class A3DEngineSourceComboChooser
	extends JComboBox
{
	private static final long serialVersionUID = -4220531340908358590L;

	/**
	 * Ctor
	 */
	public A3DEngineSourceComboChooser()
	{
		this.setEditable(false);
	}

}

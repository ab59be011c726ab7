/*
 * Abstract holder of static factory methods, here one declared to return a JButton.
 */
package net.torlatix.component.a3dgenericcomponent;

import javax.swing.JButton;

public abstract class A3DGenericComponentFactory {
	
	// ==========================================================================
	// ====== STATIC METHODS ====================================================
	public static JButton createButton(){
		return null;
	}

}

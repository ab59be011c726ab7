/*
 * Specializes ValidationPanel only by overriding getContextualHelp so that it returns null instead
 * of a help button.
 */
package net.torlatix.gtp2.graphics.objectstype.autoseqconstraintdialog.validationpanel;

import javax.swing.JButton;

import net.torlatix.gtp2.graphics.objectstype.componentpanel.ValidationPanel;

public class AutoSeqValidationPanel extends ValidationPanel {
	
	private static final long serialVersionUID = 8435531995295065380L;

	@Override
	protected JButton getContextualHelp(){
		return null;
	}
	
}

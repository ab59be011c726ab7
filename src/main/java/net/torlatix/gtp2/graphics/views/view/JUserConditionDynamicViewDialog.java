/*
 * Reuses the inherited user condition dialog, overriding only the factory hook so that it builds a
 * UserConditionDynamicViewPanel.
 */
package net.torlatix.gtp2.graphics.views.view;

import java.awt.Frame;

import net.torlatix.gtp.editors.editorrequete.visualComponant.JUserConditionDialog;
import net.torlatix.gtp.editors.editorrequete.visualComponant.subComponant.UserConditionPannel;

/**
 * User condition dialog that builds a {@link UserConditionDynamicViewPanel}.
 */
public class JUserConditionDynamicViewDialog extends JUserConditionDialog {
	private static final long serialVersionUID = 1L;

	public JUserConditionDynamicViewDialog(Frame _owner) {
		super(_owner);

	}

	@Override
	protected UserConditionPannel createUserConditionDialog() {
		// Passes the inherited iconList field to the new panel.
		return new UserConditionDynamicViewPanel(iconList);
	}

}

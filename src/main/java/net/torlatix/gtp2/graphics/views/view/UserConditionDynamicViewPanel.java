/*
 * Keeps the inherited user condition panel as it is, except that its check box factory returns
 * null; the constructor only forwards the icon list.
 */
package net.torlatix.gtp2.graphics.views.view;

import javax.swing.JCheckBox;

import net.torlatix.gtp.editors.editorrequete.visualComponant.JImageIconList;
import net.torlatix.gtp.editors.editorrequete.visualComponant.subComponant.UserConditionPannel;

/**
 * User condition panel without the check box.
 */
public class UserConditionDynamicViewPanel extends UserConditionPannel {

	private static final long serialVersionUID = 3830377049233826397L;

	public UserConditionDynamicViewPanel(JImageIconList iconList) {
		super(iconList);
	}

	/**
	 * Returns null instead of a check box on every call.
	 */
	@Override
	protected JCheckBox createCheckBox() {
		return null;
	}
}

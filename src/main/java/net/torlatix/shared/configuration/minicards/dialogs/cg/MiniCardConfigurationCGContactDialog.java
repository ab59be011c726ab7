/*
 * Mini-card dialog for contacts, with a French title and object type id "418". TableColumnsUtils
 * checks id "418" against configuration "689" of module "411".
 */
package net.torlatix.shared.configuration.minicards.dialogs.cg;

import java.awt.Frame;

import net.torlatix.shared.configuration.minicards.dialogs.MiniCardConfigurationGenericDialog;

public class MiniCardConfigurationCGContactDialog extends MiniCardConfigurationGenericDialog {

	private static final long serialVersionUID = -1290136007138862478L;

	public MiniCardConfigurationCGContactDialog(Frame parentFrame, String dialogId) {
		super(parentFrame, dialogId);
	}

	@Override
	public String getTitle() {
		return "Configuration des mini-fiches des contacts";
	}

	@Override
	protected String getObjectTypeA3DId() {
		// Must match the "418" branch in TableColumnsUtils.isAttributeTypeUsedInConfig.
		return "418";
	}

}

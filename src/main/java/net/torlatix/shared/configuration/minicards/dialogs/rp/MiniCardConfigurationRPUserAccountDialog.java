/*
 * Mini-card dialog for user accounts, with a French title and object type id "4".
 * TableColumnsUtils checks id "4" against configuration "687" of module "457".
 */
package net.torlatix.shared.configuration.minicards.dialogs.rp;

import java.awt.Frame;

import net.torlatix.shared.configuration.minicards.dialogs.MiniCardConfigurationGenericDialog;

public class MiniCardConfigurationRPUserAccountDialog extends MiniCardConfigurationGenericDialog {

	private static final long serialVersionUID = -6174412940287690751L;

	public MiniCardConfigurationRPUserAccountDialog(Frame parentFrame, String dialogId) {
		super(parentFrame, dialogId);
	}

	@Override
	public String getTitle() {
		return "Configuration des mini-fiches des comptes utilisateur";
	}

	@Override
	protected String getObjectTypeA3DId() {
		// Must match the "4" branch in TableColumnsUtils.isAttributeTypeUsedInConfig.
		return "4";
	}

}

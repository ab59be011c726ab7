/*
 * Mini-card dialog for providers, with a French title and object type id "417". TableColumnsUtils
 * checks id "417" against configurations "649" and "688" of module "411".
 */
package net.torlatix.shared.configuration.minicards.dialogs.cg;

import java.awt.Frame;

import net.torlatix.shared.configuration.minicards.dialogs.MiniCardConfigurationGenericDialog;

public class MiniCardConfigurationCGProviderDialog extends MiniCardConfigurationGenericDialog {

	private static final long serialVersionUID = 7885403129472434538L;

	public MiniCardConfigurationCGProviderDialog(Frame parentFrame, String dialogId) {
		super(parentFrame, dialogId);
	}

	@Override
	public String getTitle() {
		return "Configuration des mini-fiches des tiers";
	}

	@Override
	protected String getObjectTypeA3DId() {
		// Must match the "417" branch in TableColumnsUtils.isAttributeTypeUsedInConfig.
		return "417";
	}

}

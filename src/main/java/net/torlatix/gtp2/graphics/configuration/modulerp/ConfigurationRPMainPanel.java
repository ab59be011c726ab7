/*
 * Supplies the Référentiel Patrimoine configuration object to the shared configuration panel and
 * adds one step to its cancel handling. The object is loaded lazily for the current workspace, and
 * cancelling flags its mapping setup as synchronized.
 */
package net.torlatix.gtp2.graphics.configuration.modulerp;

import net.torlatix.core.GMAODataManager;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.mi.graphics.configuration.modulemi.ConfigurationMainPanel;
import net.torlatix.objects.GMAOObject;
import net.torlatix.rp.objects.setting.ReferentielPatrimoineConfiguration;
import net.torlatix.shared.lang.Resources;

public class ConfigurationRPMainPanel extends ConfigurationMainPanel
{
	private static final long serialVersionUID = 3288864397919317158L;

	@Override
	public GMAOObject getConfigGMAOObj()
	{
		// Fetched from the data manager only on the first call, then reused from configObj.
		if (configObj == null)
			configObj = GMAODataManager.getRPDataManager().getReferentielPatrimoineConfiguration(DeskTopFrame.getCurrentWorkspace().getId());
		return configObj;
	}

	@Override
	public String getTitre()
	{
		return Resources.getString("Paramétrage du module Référentiel Patrimoine");
	}

	@Override
	public void onCancelButtonEvent()
	{
		super.onCancelButtonEvent();
		((ReferentielPatrimoineConfiguration) getConfigGMAOObj()).setMappingSetupSynchronized(true);
	}

}

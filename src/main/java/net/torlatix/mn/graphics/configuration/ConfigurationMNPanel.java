/*
 * Configuration panel for the current workspace that fetches its configuration object once and
 * caches it. After the OK button's save it resets the parsing center's configuration and then
 * applies the new one.
 */
package net.torlatix.mn.graphics.configuration;

import net.torlatix.core.GMAODataManager;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.mi.graphics.configuration.modulemi.ConfigurationMainPanel;
import net.torlatix.mn.graphics.sourcesmanagement.sourcesmanager.A3DEngineDataParsingCenter;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.lang.Resources;

public class ConfigurationMNPanel extends ConfigurationMainPanel{
	
	private static final long serialVersionUID = 3288864397919317158L;

	@Override
	public GMAOObject getConfigGMAOObj() {
		if (configObj == null){
			// The object is fetched only while the field is null.
			configObj = GMAODataManager.getMNDataManager().getMaquetteNumeriqueConfiguration(DeskTopFrame.getCurrentWorkspace().getId());
		}
		return configObj;
	}
	
	@Override
	public String getTitre() {
		return Resources.getString("net.torlatix.mn.graphics.configuration.ConfigurationMNPanel.Titre");
	}
	

	
	@Override
	public void onOkButtonEvent(){
		// First save
		super.onOkButtonEvent();
		
		// apply after saves
		A3DEngineDataParsingCenter.getInstance().resetConfiguration();
		// The reset runs first, and both steps run after the inherited save.
		A3DEngineDataParsingCenter.getInstance().applyNewConfiguration();				
	}

	
}

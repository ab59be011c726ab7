/*
 * Holds the works-programming configuration, read from attributes of category "5". Each view map
 * and flag is loaded on the first getter call and cached in a field, so later calls do not query
 * the attributes again. Each view map comes from its own attribute id ("451" to "456").
 * Planification.getProgViewMap, for one, takes its map from getPlaningViewMap.
 */
package net.torlatix.tp.objects.setting;

import java.util.List;
import java.util.Map;

import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.objects.setting.GMAOCommonConfiguration;

/**
 * Modelization of works programming configuration
 * 
 * 
 */
public class TravauxProgrammationConfiguration extends GMAOCommonConfiguration {

	protected Map<IGTPViewType, List<IGTPView>> dtCoordinatorViewMap;
	protected Map<IGTPViewType, List<IGTPView>> dtViewMap;
	protected Map<IGTPViewType, List<IGTPView>> worksProgramViewMap;
	protected Map<IGTPViewType, List<IGTPView>> simulationViewMap;
	protected Map<IGTPViewType, List<IGTPView>> multiYearPlanViewMap;
	// Autre vue pour la planification
	protected Map<IGTPViewType, List<IGTPView>> planingViewMap;
	/**
	 * Constructor
	 */
	public TravauxProgrammationConfiguration() {
		super();
	}

	/**
	 * Initialize the configuration
	 */
	@Override
	protected void init() {
		// super.init() runs first. Then the listed view-map caches are set to null so their
		// getters reload them on the next call.
		super.init();
		dtCoordinatorViewMap = null;
		worksProgramViewMap = null;
		simulationViewMap = null;
		planingViewMap = null;
		multiYearPlanViewMap = null;
	}

	@Override
	protected String getLibelleCategoryA3DId() {
		return "5";
	}

	@Override
	public String getXMLTag() {
		return "TRAVAUX_PROGRAMMATION_CONFIGURATION";
	}

	@Override
	public boolean isTP() {
		return true;
	}

	@Override
	public boolean isTPConfiguration() {
		return true;
	}

	/**
	 * @return the dTCoordinatorViewMap
	 */
	public Map<IGTPViewType, List<IGTPView>> getDTCoordinatorViewMap() {
		if (dtCoordinatorViewMap == null) {
			// The map is cached only when the lookup returns non-null. A null result is fetched
			// again on every call, and the other map getters behave the same way.
			dtCoordinatorViewMap = getViewMapFromAttribute("5", "451");
		}
		return dtCoordinatorViewMap;
	}

	/**
	 * @return the dTViewMap
	 */
	public Map<IGTPViewType, List<IGTPView>> getDTViewMap() {
		if (dtViewMap == null) {
			dtViewMap = getViewMapFromAttribute("5", "452");
		}
		return dtViewMap;
	}

	public Map<IGTPViewType, List<IGTPView>> getSimulationViewMap() {
		if (simulationViewMap == null) {
			simulationViewMap = getViewMapFromAttribute("5", "454");
		}
		return simulationViewMap;
	}

	/**
	 * @return the worksProgramViewMap
	 */
	public Map<IGTPViewType, List<IGTPView>> getWorksProgramViewMap() {
		if (worksProgramViewMap == null) {
			worksProgramViewMap = getViewMapFromAttribute("5", "453");
		}
		return worksProgramViewMap;
	}

	public Map<IGTPViewType, List<IGTPView>> getMultiYearPlanViewMap() {
		if (multiYearPlanViewMap == null) {
			multiYearPlanViewMap = getViewMapFromAttribute("5", "455");
		}
		return multiYearPlanViewMap;
	}

	public Map<IGTPViewType, List<IGTPView>> getPlaningViewMap() {
		if (planingViewMap == null) {
			// Attribute "456" is separate from the multi-year plan attribute "455", so
			// planifications can use views of their own.
			planingViewMap = getViewMapFromAttribute("5", "456");
		}
		return planingViewMap;
	}
	protected IGTPAttributeValue sendMailToCoord;
	public boolean getSendMailToCoord() {
		// Cached after the first read; if the attribute is absent, the value stays null and
		// false is returned.
		if (sendMailToCoord == null) {
			// Because an absent attribute leaves the field null, the attribute is looked up again
			// on each call until it exists.
			sendMailToCoord = getA3DAttributeValue("5", "609");
		}
		if (null == sendMailToCoord) {
			return false;
		}
		return sendMailToCoord.getBooleanValue();
	}

	protected IGTPAttributeValue simpleDTValidation;
	public boolean getSimpleDTValidation() {
		if (simpleDTValidation == null) {
			// As with sendMailToCoord, a missing attribute is looked up again on each call rather
			// than cached.
			simpleDTValidation = getA3DAttributeValue("5", "690");
		}
		// validation simple par defaut si la caracteristique n'existe pas
		if( null == simpleDTValidation)
		{
			return true;
		}
		return simpleDTValidation.getBooleanValue();
	}
}

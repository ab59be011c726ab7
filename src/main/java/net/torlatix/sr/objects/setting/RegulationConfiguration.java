package net.torlatix.sr.objects.setting;

import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.objects.setting.GMAOCommonConfiguration;
import net.torlatix.shared.A3DUtils;

/**
 * <b>RegulationConfiguration</b>
 * <p>
 * Regulation Configuration object
 * </p>
 * <br>
 */
public class RegulationConfiguration extends GMAOCommonConfiguration {

    protected Map<IGTPViewType, List<IGTPView>> regulationCoordinatorViewMap;
    protected Map<IGTPViewType, List<IGTPView>> cicClassificationViewMap;
    protected Map<IGTPViewType, List<IGTPView>> regulationViewMap;
    protected Map<IGTPViewType, List<IGTPView>> alertViewMap;

    @Override
    protected void init() {
        super.init();
        // Resetting the cached view maps to null makes each getter reload its map from the
        // attribute on first use. alertViewMap is not reset here, so it keeps any value loaded
        // before init runs again.
        regulationCoordinatorViewMap = null;
        cicClassificationViewMap = null;
        regulationViewMap = null;
    }

    @Override
	public boolean isSR() {
		return true;
	}
	
	@Override
	public boolean isSRConfiguration() {
		return true;
	}


    /**
     * Return the xml tag
     */
    @Override
    public String getXMLTag() {
        return "REGULATION_SETTING";
    }

    /**
     * Return the A3D id of the libelle category
     */
    @Override
    protected String getLibelleCategoryA3DId() {
        return "5";
    }

    /**
     * Return the regulation coordinator views
     *
     * @return the regulation coordinator views
     */
    public Map<IGTPViewType, List<IGTPView>> getRegulationCoordinatorViewMap() {
    	if (regulationCoordinatorViewMap == null) {
	        // Loaded once and cached. A null result is not cached, so the attribute is read again
	        // on every call until it yields a map.
	        regulationCoordinatorViewMap = getViewMapFromAttribute("5", "496");
	    }
        return regulationCoordinatorViewMap;
    }

    /**
     * Return the regulation views
     *
     * @return the regulation views
     */
    public Map<IGTPViewType, List<IGTPView>> getRegulationViewMap() {
    	if (regulationViewMap == null) {
    		regulationViewMap = getViewMapFromAttribute("5", "497");
    	}
        return regulationViewMap;
    }

    /**
     * Return the alert views
     *
     * @return the alert views
     */
    public Map<IGTPViewType, List<IGTPView>> getAlertViewMap() {
    	if (alertViewMap == null) {
    		alertViewMap = getViewMapFromAttribute("5", "498");
    	}
        return alertViewMap;
    }

    /**
     * Return the first regulation view
     *
     * @return the first regulation view
     */
    public IGTPView getRegulationView() {
        // The map order decides which view counts as first. The first non-null view in iteration
        // order is returned. Null entries inside a list are skipped, and null is returned when no
        // view exists.
        if (A3DUtils.mapNotNullOrEmpty(getRegulationViewMap())) {
            for (Entry<IGTPViewType, List<IGTPView>> vt : getRegulationViewMap().entrySet()) {
                for (IGTPView v : vt.getValue()) {
                    if (v != null) {
                        return v;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Return the CIC classification views
     *
     * @return the cic classification views
     */
    public Map<IGTPViewType, List<IGTPView>> getCICClassificationViewMap() {
    	if (cicClassificationViewMap == null) {
    		cicClassificationViewMap = getViewMapFromAttribute("5", "309");
    	}
        return cicClassificationViewMap;
    }

    /**
     * Return the first CIC classification view
     *
     * @return the first CIC classification view
     */
    public IGTPView getCICView() {
        // Same rule as getRegulationView, applied to the CIC classification map. Null is returned
        // when no non-null view exists.
        if (A3DUtils.mapNotNullOrEmpty(getCICClassificationViewMap())) {
            for (Entry<IGTPViewType, List<IGTPView>> vt : getCICClassificationViewMap().entrySet()) {
                for (IGTPView v : vt.getValue()) {
                    if (v != null) {
                        return v;
                    }
                }
            }
        }
        return null;
    }
}

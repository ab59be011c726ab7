/*
 * Holds one lazily created, class-wide instance that maps localized type labels to small icons for
 * the tree components. The first call to getMapIcons builds the map. It looks up each type key
 * through the string resources and pairs it with an image from ImgResources. Every later call
 * returns that same map, so all callers share one synchronized map and can change it.
 */
package net.torlatix.jme_engine.jmeui.swingui.components.a3denginetree.resources;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;

import net.torlatix.shared.ImgResources;
import net.torlatix.shared.lang.Resources;

/**
 * 
 * A singleton class for the A3DEngineCheckeBoxSceneTree component icons resources
 *
 */
public class A3DTreeIconsResources {
	
	/**
	 * Keys are the strings returned by Resources.getString, so lookups must use the same resolved
	 * text, not the raw resource keys.
	 */
	private Map<String, Icon> mapIcons;
	
	/**
	 * Set by the first getInstance call and kept for the life of the class.
	 */
	private static A3DTreeIconsResources pInst = null;

	/**
	 * Private, so instances come only from getInstance.
	 */
	private A3DTreeIconsResources() { }
	
	/**
	 * Returns a instance of the singleton
	 * @return the instance of the A3DTreeIconResources
	 */
	public static A3DTreeIconsResources getInstance() {
		if(pInst == null){
			pInst = new A3DTreeIconsResources();
	    }
	    return(pInst);
	}
	
	@Override
	public Object clone() throws CloneNotSupportedException {
	    // Cloning always fails, so no second instance can be copied from the singleton.
	    throw new CloneNotSupportedException();
	}
	
	/**
	 * Returns map of icons associated with string code
	 * @return map of icons associated with string code
	 */
	public Map<String, Icon> getMapIcons() {
		
		// The map is filled only on first request; later calls return it as it stands, including
		// any entries callers have added or removed.
		if (mapIcons == null) {
			// Collections.synchronizedMap makes single get and put calls atomic, but iterating
			// over it still requires holding the map's lock.
			mapIcons = Collections.synchronizedMap(new HashMap<String, Icon>());
			
			mapIcons.put(Resources.getString("IFCBUILDING"), ImgResources.getImageIcon(ImgResources.I_BUILDING_16x16));
			mapIcons.put(Resources.getString("IFCSITE"), ImgResources.getImageIcon(ImgResources.I_SITE));
			mapIcons.put(Resources.getString("IFCBUILDINGSTOREY"), ImgResources.getImageIcon(ImgResources.I_STOREY_16x16));
			mapIcons.put(Resources.getString("IFCBEAM"), ImgResources.getImageIcon(ImgResources.I_BEAM_16x16));
			mapIcons.put(Resources.getString("IFCCOLUMN"), 	ImgResources.getImageIcon(ImgResources.I_COLUMN_16x16));
			mapIcons.put(Resources.getString("IFCDOOR"), ImgResources.getImageIcon(ImgResources.I_DOOR));
			mapIcons.put(Resources.getString("IFCOPENINGELEMENT"), ImgResources.getImageIcon(ImgResources.I_OPENING));
			mapIcons.put(Resources.getString("IFCSLAB"), ImgResources.getImageIcon(ImgResources.I_SLAB_16x16));
			mapIcons.put(Resources.getString("IFCSPACE"), ImgResources.getImageIcon(ImgResources.I_SPACE));
			mapIcons.put(Resources.getString("IFCWALLSTANDARDCASE"), ImgResources.getImageIcon(ImgResources.I_WALL));
			// Two wall type keys share one icon; when two keys resolve to the same string, the
			// later put replaces the earlier entry.
			mapIcons.put(Resources.getString("IFCWALL"), ImgResources.getImageIcon(ImgResources.I_WALL));
			mapIcons.put(Resources.getString("IFCBUILDINGELEMENTPROXY"), ImgResources.getImageIcon(ImgResources.I_BELTPROXY_16x16));
			mapIcons.put(Resources.getString("IFCFLOWSEGMENT"), ImgResources.getImageIcon(ImgResources.I_FLOWSEGMENT_16x16));
			mapIcons.put(Resources.getString("IFCBUILDINGELEMENTPROXY"),ImgResources.getImageIcon(ImgResources.I_BELTPROXY_16x16));
			mapIcons.put(Resources.getString("IFCFLOWFITTING"), ImgResources.getImageIcon(ImgResources.I_FLOWSITTING_16x16));
			mapIcons.put(Resources.getString("IFCFLOWCONTROLLER"), ImgResources.getImageIcon(ImgResources.I_FLOWCONTROLLER_16x16));
			mapIcons.put(Resources.getString("IFCFLOWTERMINAL"), ImgResources.getImageIcon(ImgResources.I_FLOWTERMINAL_16x16));
			mapIcons.put(Resources.getString("IFCRAMP"), ImgResources.getImageIcon(ImgResources.I_RAMP_16x16));
			mapIcons.put(Resources.getString("IFCSTAIR"), ImgResources.getImageIcon(ImgResources.I_STAIRS));
			mapIcons.put(Resources.getString("IFCROOF"), ImgResources.getImageIcon(ImgResources.I_ROOF_16x16));
			mapIcons.put(Resources.getString("IFCWINDOW"), ImgResources.getImageIcon(ImgResources.I_WINDOW));
		}
		return mapIcons;
	}
}

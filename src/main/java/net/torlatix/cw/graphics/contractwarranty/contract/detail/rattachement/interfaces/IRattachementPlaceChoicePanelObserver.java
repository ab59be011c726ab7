package net.torlatix.cw.graphics.contractwarranty.contract.detail.rattachement.interfaces;

import java.util.Map;

import net.torlatix.gtp2.interfaces.objects.IGTPObject;

/**
 * Observer for changes in the checked attachment places.
 */
public interface IRattachementPlaceChoicePanelObserver {

	/**
	 * recoit clef uid des objets
	 * 
	 * @param checkedObjectsMap
	 */
	public void onRattachementChange(Map<String, IGTPObject> checkedObjectsMap);

}

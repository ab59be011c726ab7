/*
 * Quick-search path whose validity also needs each object-type node's id to be a key in the
 * manager's id map; failing that check makes it invalid before the view is asked.
 */
package net.torlatix.gtp2.objects.gtpquicksearch;

import java.util.Map;

import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchManager;
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchPathNode;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;

public class GTPQuickSearchPathRight extends GTPQuickSearchPath {

	/** Serial ID */
	private static final long serialVersionUID = -9062869151429945557L;

	public GTPQuickSearchPathRight(IGTPQuickSearchManager man) {
		super(man);
	}

	@Override
	public boolean isValid(IGTPView view){
		// A null list skips the id-map check.
		if (pathNodeList != null){
			Map<String, String> idMap = manager.getIdMap();
			for (IGTPQuickSearchPathNode node : pathNodeList){
				if (node.isObjectTypeNode() && !idMap.containsKey(node.getId())) return false;
			}
		}
		return super.isValid(view);
	}

}

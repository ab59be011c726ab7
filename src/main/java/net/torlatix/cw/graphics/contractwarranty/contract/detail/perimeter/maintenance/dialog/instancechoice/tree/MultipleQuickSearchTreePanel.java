package net.torlatix.cw.graphics.contractwarranty.contract.detail.perimeter.maintenance.dialog.instancechoice.tree;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;

import net.torlatix.gtp2.graphics.uimanager.GTPTreeLevelLoaderForViewsImpl;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchPath;
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchPathNode;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.graphics.A3DGenericTreePanel;

import org.w3c.dom.Element;

/**
 * Tree panel showing quick search paths per view, with checkable object nodes
 *
 */
public class MultipleQuickSearchTreePanel extends A3DGenericTreePanel {
	private static final long serialVersionUID = 4838313528617902979L;
	private Map<IGTPView, List<IGTPQuickSearchPath>> pathMap;
	private List<String> selectedInstance;

	/**
	 * Dedicated constructor
	 * @param pathMap
	 * @param selectedInstance
	 */
	public MultipleQuickSearchTreePanel(Map<IGTPView, List<IGTPQuickSearchPath>> pathMap, Map<String, IGTPObject> selectedInstance) {
		this.pathMap = pathMap;
		// Only the ids of the selected instances are kept, copied into a new list. A null map
		// gives an empty list, so later changes to the caller's map are not seen here.
		this.selectedInstance = new ArrayList<>(selectedInstance != null ? selectedInstance.keySet() : new ArrayList<String>());
		initData();
	}

	@Override
	public void destroyPanel(){
		super.destroyPanel();
		if(selectedInstance != null){
			selectedInstance.clear();
		}
		// After this call initData would skip all checking, because line 80 tests selectedInstance
		// for null.
		selectedInstance = null;
		pathMap = null;
	}

	/**
	 * initialize treeview data from the received quick search paths
	 * (and checking the selected instances if needed)
	 */
	protected void initData(){
		if (A3DUtils.mapNotNullOrEmpty(pathMap)) {
			String curId = null;
			// Views are loaded into the document before the loop so that each view's getRootNode
			// can find its node. Views whose root node is still null are skipped.
			GTPTreeLevelLoaderForViewsImpl.getGTPTreeLevelLoaderForViews().loadListOfViews(getDocument(), new ArrayList<>(pathMap.keySet()));

			for(Map.Entry<IGTPView, List<IGTPQuickSearchPath>> entrySetByView : pathMap.entrySet()){

				Element curViewNode = entrySetByView.getKey().getRootNode(getDocument());

				if (curViewNode != null) {

					// Import the relevant branch in the tree
					for(IGTPQuickSearchPath path : entrySetByView.getValue()){
						// Called for its effect on the document: it builds the path branch under
						// the view node. The return value is not used.
						path.getRootNode(getDocument(), curViewNode);

						// Last object node of the path
						IGTPQuickSearchPathNode obj = path.getLastObjectNode();

						// Only object nodes are handled
						if (obj.isObjectNode()) {
							Element elem = obj.getRootNode(getDocument());

							// Check the object if it is set as selected
							curId = elem.getAttribute("id");
							// "checked" is only set to "1" for listed ids and is never removed
							// here. A node that was already checked stays checked.
							if (curId != null && selectedInstance != null && selectedInstance.contains(curId)){
								elem.setAttribute("checked", "1");
							}
							// Mark the node as an object
							elem.setAttribute("TYPE", "OBJ");

						}
					}
				}
			}
			// Sets the document again so the panel shows the attributes added above. This only
			// happens when pathMap has entries.
			setDocument((getDocument()));
		}
	}

	@Override
	protected Map<String, Icon> getIconMap() {
		// The keys must match the node types used in the document. A new map is built on each
		// call.
		Map<String, Icon> res = new HashMap<>();
		res.put("GTP_OBJ_TEMPLATE", ImgResources.getImageIcon(ImgResources.I_OBJECT_TYPE));
		res.put("QUICK_SEARCH_PATH", ImgResources.getImageIcon(ImgResources.F_QUICKSEARCH_PATH_16x16));
		return res;
	}
}

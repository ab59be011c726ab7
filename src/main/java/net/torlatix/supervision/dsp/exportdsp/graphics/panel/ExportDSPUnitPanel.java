/*
 * Lists the workspace's units grouped by unit category and tracks which unit nodes are checked.
 * getCompo builds the category map from the workspace and the data manager, loadCompo hands it to
 * the tree, and getSelectedObjects reads back the checked units.
 */
package net.torlatix.supervision.dsp.exportdsp.graphics.panel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.IGTPDataManager;
import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPUnit;
import net.torlatix.gtp2.interfaces.objects.category.IGTPUnitCategory;
import net.torlatix.gtp2.objects.gtpnode.objgtpcorenode.GTPUnitNode;
import net.torlatix.supervision.dsp.exportdsp.graphics.tree.ExportDSPUnitTree;

public class ExportDSPUnitPanel extends ExportDSPTreePanel {
	private static final long serialVersionUID = 884428639943715287L;

	public ExportDSPUnitPanel(IGTPWorkspace workspace, boolean isPrimary) {
		super(workspace, isPrimary);
	}
	
	public ExportDSPUnitPanel(IGTPWorkspace workspace) {
		// The one-argument form always builds a primary panel, so the tree is filled on
		// construction.
		this(workspace, true);
	}

	/**
	 * Looks up each unit's category through the data manager and appends the unit to that
	 * category's list; units sharing a category id end up in one list. HashMap order means
	 * categories come out in no fixed order.
	 */
	protected Map<IGTPUnitCategory, List<IGTPUnit>> getCompo(){
		Map<IGTPUnitCategory, List<IGTPUnit>> res = new HashMap<IGTPUnitCategory, List<IGTPUnit>>();
		IGTPDataManager dataManager = GTPDataFactory.getGTPDataFactory().getDataManager();
		IGTPUnitCategory cat;
		for( IGTPUnit unit : workspace.getLstUnit()){
			cat = dataManager.getUnitCategory(unit.getCategoryId());
			if( !res.containsKey(cat))
				res.put(cat, new ArrayList<IGTPUnit>());
			res.get(cat).add(unit);
		}
		return res;
	}
	
	public List<IGTPUnit> getSelectedObjects(){
		List<IGTPUnit> res = new ArrayList<IGTPUnit>();
		// Each stored object is cast to IGTPUnit, so the list must hold only units.
		for( Object obj : listObjectSelected)
			res.add((IGTPUnit) obj);
		return res;
	}
	
	@Override
	protected void initData() {
		tree = new ExportDSPUnitTree();
		// Unit nodes are the checkable level, so categories only propagate checks to them.
		objectClass = GTPUnitNode.class;
	}
	
	public void loadCompo(){
		((ExportDSPUnitTree) tree).loadCompo(getCompo(), true);
	}
}

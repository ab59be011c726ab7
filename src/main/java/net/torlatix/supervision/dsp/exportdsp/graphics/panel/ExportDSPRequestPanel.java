/*
 * Shows requests grouped by request group in a checkable tree, adds a separate group for ungrouped
 * requests, and returns the checked entries as requests. As an observer of the other export
 * panels, it checks requests pulled in by a checked attribute's query or calculation constraint.
 * It also checks the requests listed by a checked report, and ignores all other events.
 */
package net.torlatix.supervision.dsp.exportdsp.graphics.panel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.category.IGTPAttributeTypeCategory;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPCalculConstraint;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPQueryConstraint;
import net.torlatix.gtp2.interfaces.objects.report.IGTPEReport;
import net.torlatix.gtp2.interfaces.objects.request.IGTPRequest;
import net.torlatix.gtp2.interfaces.objects.request.IGTPRequestGroup;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.gtp2.objects.gtprequestgroup.GTPRequestGroup;
import net.torlatix.shared.A3DUtils;
import net.torlatix.supervision.dsp.DSPUtils;
import net.torlatix.supervision.dsp.exportdsp.graphics.tree.ExportDSPRequestTree;
import net.torlatix.supervision.dsp.exportdsp.interfaces.IExportDSPTreeObserver;
import net.torlatix.supervision.dsp.exportdsp.interfaces.IGTPRequestNode;

public class ExportDSPRequestPanel extends ExportDSPTreePanel implements IExportDSPTreeObserver {
	
	private static final long serialVersionUID = -6985348361909750771L;
	
	public ExportDSPRequestPanel(IGTPWorkspace workspace, boolean isPrimary) {
		super(workspace, isPrimary);
	}
	
	public ExportDSPRequestPanel(IGTPWorkspace workspace) {
		this(workspace, true);
	}

	/**
	 * Groups whose request list is null are left out. Ungrouped requests get a fresh group object
	 * named "[Autres requêtes]", added only when A3DUtils.listNotNullOrEmpty accepts that list.
	 */
	protected Map<IGTPRequestGroup, List<IGTPRequest>> getCompo() {
		Map<IGTPRequestGroup, List<IGTPRequest>> res = new HashMap<IGTPRequestGroup, List<IGTPRequest>>();
		for (IGTPRequestGroup group : workspace.getLstRequestGroup()) {
			if (group.getLstRequest() != null)
				res.put(group, group.getLstRequest());
		}
		if (A3DUtils.listNotNullOrEmpty(workspace.getLstRequestWithoutGroup())) {
			GTPRequestGroup noGroup = new GTPRequestGroup();
			noGroup.setName("[Autres requêtes]");
			res.put(noGroup, workspace.getLstRequestWithoutGroup());
		}
		return res;
	}

	/**
	 * Builds a new list by casting each entry of the inherited selected list to IGTPRequest.
	 */
	public List<IGTPRequest> getSelectedObjects() {
		List<IGTPRequest> res = new ArrayList<IGTPRequest>();
		for (Object obj : listObjectSelected) {
			res.add((IGTPRequest) obj);
		}
		return res;
	}
	
	@Override
	protected void initData() {
		tree = new ExportDSPRequestTree();
		objectClass = IGTPRequestNode.class;
	}

	@Override
	public void loadCompo() {
		((ExportDSPRequestTree)tree).loadCompo(getCompo(), true);
	}

	@Override
	public void manageAttributeChecked(IGTPObjectType object,
			IGTPAttributeTypeCategory category, IGTPAttributeType attribute, boolean isChecked, boolean allChecked) {
		// isChecked and allChecked are not read, so matching requests are checked on every call
		// and none is unchecked here. A query constraint names one request by id, which is looked
		// up through dataManager.
		IGTPQueryConstraint constraint = object.getQueryConstraint(category, attribute);
		if (constraint != null) {
			checkNode(getFirstNodeFromObject(dataManager.getRequest(constraint.getRequestId())), CHECKED);
		}
		IGTPCalculConstraint calculConstraint = object.getCalculConstraint(category, attribute);
		if (calculConstraint != null) {
			// A calculation formula can reference several requests; DSPUtils extracts them and
			// each one is checked.
			for (IGTPRequest req : DSPUtils.getRequestListFromConstraintFormula(calculConstraint.getFormula())) {
				checkNode(getFirstNodeFromObject(req), CHECKED);
			}
		}
	}

	/**
	 * Object, view and view-type events leave the request selection unchanged.
	 */
	@Override
	public void manageObjectChecked(IGTPObjectType obj, boolean isChecked, boolean allChecked) {}

	@Override
	public void manageViewChecked(IGTPView view, boolean isChecked, boolean allChecked) {}

	@Override
	public void manageViewTypeChecked(IGTPViewType view, boolean isChecked) {}

	@Override
	public void manageEReportChecked(IGTPEReport report, boolean isChecked) {
		if (isChecked) {
			// Only checking a report has an effect. Each key of its requests-and-tables map is
			// turned into a string and looked up as a request id, and that request's node is
			// checked.
			Object[] keys = report.getRequestsAndTables().keySet().toArray();
			for (int i = 0; i < keys.length; i++) {
				checkNode(getFirstNodeFromObject(dataManager.getRequest(keys[i].toString())), CHECKED);
			}
		}
	}
}

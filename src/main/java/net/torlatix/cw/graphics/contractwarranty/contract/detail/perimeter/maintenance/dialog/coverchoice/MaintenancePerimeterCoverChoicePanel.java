/*
 * Shows a split view for picking maintenance interventions as contract cover, with a checkable
 * tree on the left and a properties form on the right for the intervention last clicked. Tree
 * events reach the panel through one adapter. A click swaps the right-hand form, while a check or
 * uncheck rebuilds the cover map keyed by object id and notifies every registered observer.
 * Callers can also push a cover map in through setSelectedIM and read back the object types
 * derived from the covers.
 */
package net.torlatix.cw.graphics.contractwarranty.contract.detail.perimeter.maintenance.dialog.coverchoice;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

import net.torlatix.core.GMAODataManager;
import net.torlatix.cw.graphics.contractwarranty.contract.detail.perimeter.common.dialog.coverchoice.interfaces.IAbstractCoverChoicePanelObserver;
import net.torlatix.cw.graphics.contractwarranty.contract.detail.perimeter.common.dialog.coverchoice.interfaces.IContractPerimeterCoverChoice;
import net.torlatix.cw.graphics.contractwarranty.contract.detail.perimeter.maintenance.dialog.coverchoice.tree.CICViewTreePanelCW;
import net.torlatix.cw.objects.setting.ContractWarrantyConfiguration;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.graphics.cic.treeview.adapter.CICViewTreePanelAdatper;
import net.torlatix.gtp2.graphics.interfaces.IProgressBarPanelCommunication;
import net.torlatix.gtp2.graphics.objects.A3DObjectPropertiesMainPanel;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.mi.objects.cic.MaintenanceIntervention;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;

public class MaintenancePerimeterCoverChoicePanel extends JPanel implements IContractPerimeterCoverChoice {

	private static final long serialVersionUID = 3324579602987533117L;

	/**
	 * Created on the first addObserver call; as a HashSet it ignores duplicates and gives no fixed
	 * notification order.
	 */
	protected Set<IAbstractCoverChoicePanelObserver> lstObserver;

	/**
	 * Null until first read, or after setCoverMap receives a null or empty map; getCoverMap then
	 * hands out a fresh empty map.
	 */
	private Map<String, GMAOObject>									coverMap;

	private final boolean											readOnly;
	protected JSplitPane											splitPane;
	protected JPanel												rightPanelContainer;

	protected CICViewTreePanelCW									tree;
	protected CICViewTreePanelAdatper										treeAdapterObserver;

	protected A3DObjectPropertiesMainPanel							imForm;

	protected String												lstAuthorizedObjTypeCIC;
	
	/**
	 * Forms built by manageGMAOObjectSelection, keyed by object id, so selecting the same
	 * intervention again reuses its first form instead of building a new one.
	 */
	private Map<String,A3DObjectPropertiesMainPanel> miMainPanelMap;

	public MaintenancePerimeterCoverChoicePanel (boolean readOnly) {
		super();
		// Must be assigned before initGUI, because building the split pane builds the tree, which
		// reads this flag to disable itself.
		this.readOnly = readOnly;
		
		initGUI();
	}
	
	protected void initGUI() {
		setLayout(new BorderLayout());
		add(getSplitPane(), BorderLayout.CENTER);
	}
	
	protected JSplitPane getSplitPane() {
		if (this.splitPane == null) {
			this.splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, true);
			this.splitPane.setOneTouchExpandable(true);
			this.splitPane.setContinuousLayout(false);
			this.splitPane.setDividerSize(5);
			this.splitPane.setDividerLocation(0.30d);
			this.splitPane.setLeftComponent(getCICTree());
			this.splitPane.setRightComponent(getRightPanelContainer());
		}
		
		return this.splitPane;
	}
	
	protected CICViewTreePanelCW getCICTree() {
		if (this.tree == null) {
			
			// Looks up one object type in the current workspace; its id becomes the only
			// OBJECT_TYPE value whose nodes can be checked.
			String idObjTemp = GTPDataFactory.getGTPDataFactory().getDataManager().getA3DObjectType(DeskTopFrame.getCurrentWorkspace().getId(), "15").getId();
			
			this.tree = new CICViewTreePanelCW(DeskTopFrame.getCurrentWorkspace(), "OBJECT_TYPE", Arrays.asList(idObjTemp));
			this.tree.setOwnerIsDialog(true);
	
			ContractWarrantyConfiguration conf = GMAODataManager.getCWDataManager().getContractWarrantyConfiguration(DeskTopFrame.getCurrentWorkspace().getId());
			// The saved view is applied only when the workspace has a configuration that holds
			// one; otherwise the tree keeps its default content.
			if (conf != null && conf.getCICView(DeskTopFrame.getCurrentWorkspace()) != null) this.tree.loadView(conf.getCICView(DeskTopFrame.getCurrentWorkspace()));
			
			this.tree.addObserver(getTreeAdapterObserver());
			this.tree.setEnabled(!this.readOnly);
		}
		
		return this.tree;
	}
	
	protected CICViewTreePanelAdatper getTreeAdapterObserver() {
		if (this.treeAdapterObserver == null) {
			// Only the two tree events the panel needs are forwarded; every other callback keeps
			// whatever the adapter defines.
			this.treeAdapterObserver = new CICViewTreePanelAdatper() {

				@Override
				public void manageGMAOObjectSelected(GMAOObject gmaoObject) {
					manageGMAOObjectSelection(gmaoObject);
				}

				@Override
				public void onCheckUncheckNode(Set<GMAOObject> lstSelectedObj) {
					manageCheckUncheckNode(lstSelectedObj);
				}
			};
		}

		return this.treeAdapterObserver;
	}
	
	protected JPanel getRightPanelContainer() {
		if (this.rightPanelContainer == null) {
			this.rightPanelContainer = new JPanel(new BorderLayout());
		}
		
		return this.rightPanelContainer;
	}
	
	/**
	 * Collects each parent linked object type id that is non-empty and a key of the looked-up
	 * relation type's content map, without repeats and in cover-map iteration order. For example,
	 * covers with types T1, T1 and T2, where only T1 is a key, give [T1]. Returns an empty list
	 * when there are no covers or the relation has no content.
	 */
	public List<String> getLstAuthorizedObjTypeCIC() {
		List<String> lstObjTCIC = new ArrayList<String>();

		Map<String, GMAOObject> IMap = getCoverMap();
		
		if (A3DUtils.mapNotNullOrEmpty(IMap)) {
			IGTPRelationType rel = GTPDataFactory.getGTPDataFactory().getDataManager().getA3DRelationType(DeskTopFrame.getCurrentWorkspace().getId(),"52");

			if (rel != null && A3DUtils.mapNotNullOrEmpty(rel.getContentMap())) {
				String idObjTemplate = null;
				for (GMAOObject obj : IMap.values()) {
					idObjTemplate = ((MaintenanceIntervention) obj).getIdParentLinkedCICObjectType();

					if (A3DStringUtils.stringNotNullOrEmpty(idObjTemplate)
							&& rel.getContentMap().keySet().contains(idObjTemplate) && !lstObjTCIC.contains(idObjTemplate))
						lstObjTCIC.add(idObjTemplate);
				}
			}
		}

		return lstObjTCIC;
	}
	
	/**
	 * Stores a copy of the given map first, then has the tree apply it as a quick-search selection
	 * with events blocked only for that call, and finally clears the tree's node selection and
	 * repaints.
	 */
	public void setSelectedIM(Map<String, GMAOObject> coverMap) {
		setCoverMap(coverMap);
		getCICTree().setBlockEvents(true);
		getCICTree().setQuickSearchSelection(coverMap);
		getCICTree().setBlockEvents(false);
		getCICTree().getJXMLTree().clearA3dXmlTreeNodeSelection();
		getCICTree().repaint();
	}
	
	public void setSelectedInterventionNode(String idIM, boolean selected) {
		getCICTree().setSelectedInterventionNode(idIM, selected);
	}
	
	private Map<String,A3DObjectPropertiesMainPanel> getMIMainPanelMap() {
		if (this.miMainPanelMap == null) {
			this.miMainPanelMap = new HashMap<String,A3DObjectPropertiesMainPanel>();
		}
		return this.miMainPanelMap;
	}
	
	protected void manageGMAOObjectSelection(GMAOObject obj) {
		// The right side is emptied and imForm reset on every selection, so a null object or one
		// that is not an intervention leaves the right side blank.
		getRightPanelContainer().removeAll();
		this.imForm = null;
		
		if (obj != null && obj.isMaintenanceIntervention()) {
			if (!getMIMainPanelMap().containsKey(obj.getObjectId())) {
				// Built with no progress-bar link and with rights overridden; the border title
				// appends the label only when it is non-empty.
				this.imForm = new A3DObjectPropertiesMainPanel((IProgressBarPanelCommunication) null);
				this.imForm.setOverrideRights(true);
				this.imForm.initalizeData(obj.getObject(), null);
				this.imForm.setBorder(BorderFactory.createTitledBorder("Intervention de maintenance"
						+ (A3DStringUtils.stringNotNullOrEmpty(obj.getLibelle()) ? " : " + obj.getLibelle() : "")));
				
				getMIMainPanelMap().put(obj.getObjectId(), this.imForm);
			}
			
			getRightPanelContainer().add((Component) getMIMainPanelMap().get(obj.getObjectId()));
		}

		// Revalidation is needed because the right container's children were swapped after layout.
		revalidate();
		repaint();
	}

	protected void manageCheckUncheckNode(Set<GMAOObject> checkObj) {
		// Rebuilt from scratch on every check change, so the map mirrors exactly the checked set;
		// objects sharing an id keep only the last one iterated.
		Map<String, GMAOObject> coverMap = new HashMap<String, GMAOObject>();
		if (A3DUtils.listNotNullOrEmpty(checkObj)) {
			for (GMAOObject o : checkObj) {
				coverMap.put(o.getObjectId(), o);
			}
		}
		
		setCoverMap(coverMap);
		
		// Observers receive null rather than a single cover, so they have to read getCoverMap for
		// the new state.
		coverSelectionHasChanged(null);
	}

	@Override
	public Map<String, GMAOObject> getCoverMap() {
		if (this.coverMap == null)
			this.coverMap = new HashMap<String, GMAOObject>();
		
		return this.coverMap;
	}

	@Override
	public void setCoverMap(Map<String, GMAOObject> coverMap) {
		// The copy is taken before the old map is cleared, so passing in the map returned by
		// getCoverMap still works; anyone holding that old instance sees it emptied.
		final Map<String, GMAOObject> nMap = A3DUtils.mapNotNullOrEmpty(coverMap) ? new HashMap<String, GMAOObject>(coverMap) : null;
		
		if (this.coverMap != null) this.coverMap.clear();
		
		this.coverMap = null;
		this.coverMap = nMap;
	}

	@Override
	public void addObserver(IAbstractCoverChoicePanelObserver obs) {
		if (obs != null) {
			if (this.lstObserver == null) this.lstObserver = new HashSet<IAbstractCoverChoicePanelObserver>();
			
			if (!this.lstObserver.contains(obs)) this.lstObserver.add(obs);
		}
	}

	@Override
	public void removeObserver(IAbstractCoverChoicePanelObserver obs) {
		if (this.lstObserver != null && this.lstObserver.contains(obs)) this.lstObserver.remove(obs);
	}

	@Override
	public void coverSelectionHasChanged(GMAOObject cover) {
		if (this.lstObserver != null) {
			// Every registered observer is called in turn with the same cover; nothing happens
			// when none was ever added.
			for (IAbstractCoverChoicePanelObserver obs : this.lstObserver) {
				obs.onCoverChoiceChanged(cover);
			}
		}
	}

}

package net.torlatix.cw.graphics.contractwarranty.contract.detail.perimeter.regulation.dialog.reversed.instancechoice;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;

import net.torlatix.core.GMAODataManager;
import net.torlatix.cw.graphics.contractwarranty.contract.detail.perimeter.common.dialog.instancechoice.AbstractPerimeterInstanceChoicePanel;
import net.torlatix.cw.objects.setting.ContractWarrantyConfiguration;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.mi.graphics.configuration.coordinator.common.interfaces.adapter.ObjectChoiceAdapterObserver;
import net.torlatix.mi.graphics.shared.A3DObjectChoicePanel;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.ImgResources;

public class ReverseRegulationPerimeterInstanceChoicePanel extends AbstractPerimeterInstanceChoicePanel {

	private static final long serialVersionUID = -3965515638669159026L;
	
	private A3DObjectChoicePanel objectChoicePanel;
	private IGTPRelationType relationType;

	/**
	 * Default constructor
	 * @param pReadOnly true to forbid any modification
	 */
	public ReverseRegulationPerimeterInstanceChoicePanel (boolean pReadOnly) {
		super(pReadOnly);
	}
	
	@Override
	protected void initUI() {
		super.initUI();

		// Init object type selection relation id
		this.relationType = GTPDataFactory.getGTPDataFactory().getDataManager ().getA3DRelationType(DeskTopFrame.getCurrentWorkspace().getId(),"137");

		// Check if the relation can be used and its content list is not empty. If not : display a warning message
		String msgErr = "";
		// A null list (no relation type) counts as empty too, so the warning shows in both cases
		// while the choice panel is still added below.
		if (!A3DUtils.listNotNullOrEmpty(getLstAvailableContents ())) {

			if (this.relationType == null) {
				msgErr = "La relation type PERIMETRE CONTRAT REGLEMENTAIRE Contient (Contrats/Garanties) n'existe pas ou n'est pas accessible.";
			}else {
				msgErr = "Aucun objet n'est disponible dans la relation "+this.relationType.getName()+".";
			}
			JLabel l = new JLabel(msgErr);
			l.setIcon(ImgResources.getImageIcon(ImgResources.I_WARNING));

			add(l, BorderLayout.NORTH);
		}
		add(getObjectChoicePanel(),BorderLayout.CENTER);
	}
	
	/**
	 * @return the available content's id from the relation type, used for selecting instances dependent of the perimeter
	 */
	private List<String > getLstAvailableContents (){
		//List of OT id (Equipment, Location ...)
		List<String > res = null;

		if (this.relationType != null) {
			// Copies the key set, so later changes to the relation's content map do not alter this
			// list.
			res = new ArrayList<String>(relationType.getContentMap().keySet());
		}
		return res;
	}
	
	/**
	 * @return the object choice panel
	 */
	public A3DObjectChoicePanel getObjectChoicePanel () {
		// Built lazily once; later calls, including from setInstanceMap and
		// setSelectedInstanceNode, reuse the same panel and observer.
		if (objectChoicePanel == null) {

			List<String > lstOTid = getLstAvailableContents ();
			objectChoicePanel = new A3DObjectChoicePanel (lstOTid,false);
			objectChoicePanel.setOwnerIsDialog(true);
			
			ContractWarrantyConfiguration conf = GMAODataManager.getCWDataManager ().getContractWarrantyConfiguration(DeskTopFrame.getCurrentWorkspace().getId());
			Map<IGTPViewType, List<IGTPView>> viewMap = null;
			// The view map is only applied when a configuration exists and its spatial view map is
			// non-empty; otherwise the panel keeps its own defaults.
			if (conf != null && A3DUtils.mapNotNullOrEmpty(viewMap = conf.getSpatialViewMap())) {
				objectChoicePanel.setMapOfView(viewMap);
			}
			objectChoicePanel.setEnabledObjectTypeSelection(true);
			
			objectChoicePanel.addObserver(new ObjectChoiceAdapterObserver() {
				
				@Override
				public void onObjectChecked(Object obj, boolean checked) {
					manageObjectChecked (obj, checked);
				}
			});
			// Disabled last, after the observer is attached, so a read-only panel still shows the
			// tree but blocks checking.
			objectChoicePanel.setEnabled(!readOnly);
		}
		return objectChoicePanel;
	}
	
	/**
	 * Called on every check or uncheck from the choice panel; objects that are not IGTPObject are
	 * ignored.
	 */
	private void manageObjectChecked (Object obj, boolean checked) {
		if (obj instanceof IGTPObject) {
			IGTPObject object = (IGTPObject) obj;
			//Force update instance map
			instanceMap = new HashMap<String, IGTPObject>(objectChoicePanel.getCheckedObjectsMap());
			 
			// Runs after instanceMap is refreshed, so handlers see the new selection.
			instanceSelectionHasChanged (object);
			
		}
	}
	
	/**
	 * Select or unselect the instance node with the given id
	 */
	public void setSelectedInstanceNode (String idIns, boolean selected) {
		Map<String, String > conditions = new HashMap<String, String>();
		conditions.put("id",idIns);
		// Matches tree nodes whose "id" equals idIns on the "GTP_OBJ" node kind.
		getObjectChoicePanel ().setSelectedNodesEquals(conditions,selected,"GTP_OBJ");
	}
	
	/**
	 * Set initial object instance map. Call children's method (the objectChoicePanel must be initialised)
	 * @param instances the instances to check
	 */
	@Override
	public void setInstanceMap (Map<String, IGTPObject> instances) {
		// Clears existing checks before applying the new set, so instances missing from the map
		// end up unchecked rather than left over.
		getObjectChoicePanel ().unselectAllNode(); 
		getObjectChoicePanel ().setSelection(instances);
		// The parent is updated after the tree, matching the order used when a check fires.
		super.setInstanceMap(instances);
		
	}
}

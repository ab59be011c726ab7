/*
 * Runs the dialog that edits which maintenance interventions (covers) and which CIC instances a
 * maintenance contract perimeter includes. It works in one of two modes, read once from the
 * workspace configuration. In normal mode the user picks interventions first, and the instance
 * tree is then limited to the object types those interventions allow. In reverse mode the user
 * picks instances first, and the cover tree is limited to interventions reachable from those
 * instances' CICs. Panels are built lazily into inherited fields and read through mode-specific
 * casting getters; OK copies both selections into the contract perimeter and notifies observers.
 */
package net.torlatix.cw.graphics.contractwarranty.contract.detail.perimeter.maintenance.dialog;

import java.awt.Component;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.torlatix.component.A3DOptionPane;
import net.torlatix.component.OCUtils;
import net.torlatix.core.GMAODataManager;
import net.torlatix.cw.graphics.contractwarranty.contract.detail.perimeter.common.dialog.AbstractContractPerimeterDialog;
import net.torlatix.cw.graphics.contractwarranty.contract.detail.perimeter.common.dialog.coverchoice.interfaces.IContractPerimeterCoverChoice;
import net.torlatix.cw.graphics.contractwarranty.contract.detail.perimeter.common.dialog.instancechoice.AbstractPerimeterInstanceChoicePanel;
import net.torlatix.cw.graphics.contractwarranty.contract.detail.perimeter.common.dialog.interfaces.IAbstractContractPerimeterDialogObserver;
import net.torlatix.cw.graphics.contractwarranty.contract.detail.perimeter.common.table.model.ContractPerimeterWrapper;
import net.torlatix.cw.graphics.contractwarranty.contract.detail.perimeter.maintenance.dialog.coverchoice.MaintenancePerimeterCoverChoicePanel;
import net.torlatix.cw.graphics.contractwarranty.contract.detail.perimeter.maintenance.dialog.instancechoice.MaintenancePerimeterInstanceChoicePanel;
import net.torlatix.cw.graphics.contractwarranty.contract.detail.perimeter.maintenance.dialog.reversed.coverchoice.ReverseMaintenancePerimeterCoverChoicePanel;
import net.torlatix.cw.graphics.contractwarranty.contract.detail.perimeter.maintenance.dialog.reversed.instancechoice.ReverseMaintenancePerimeterInstanceChoicePanel;
import net.torlatix.cw.objects.setting.ContractWarrantyConfiguration;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.mi.objects.cic.CIC;
import net.torlatix.mi.objects.cic.CICSpecialisation;
import net.torlatix.mi.objects.cic.MaintenanceGamme;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DUtils;

public class MaintenanceContractPerimeterDialog extends AbstractContractPerimeterDialog{
	private static final long serialVersionUID 			= -7148373125308120490L;
	/**
	 * Shown by manageOk when the cover selection is empty; the constant below is shown when the
	 * instance selection is empty.
	 */
	private static String GTP_ERR_C11_002				= "Vous devez sélectionner une intervention de maintenance.";
	private static String GTP_ERR_C11_003				= "Vous devez sélectionner une instance de CIC.";

	/**
	 * Comma-joined object-type ids last used to refresh the instance tree, so switching tabs
	 * without a change skips the rebuild.
	 */
	private String lstIdObjectType ;
	/**
	 * Comma-joined intervention ids last used to refresh the cover tree in reverse mode.
	 */
	private String lstIdIntervention;
	/**
	 * Set after instances were removed for a deselected intervention, so the next instance-tab
	 * visit rebuilds the tree even if the joined id string is unchanged.
	 */
	private boolean instanceImpacted = false;
	/**
	 * Null until first computed, then fixed for the life of the dialog.
	 */
	private Boolean reverseMode;

	public MaintenanceContractPerimeterDialog(	Frame owner, 
												String title, 
												ContractPerimeterWrapper contractPerimeter, 
												boolean isInCreation, 
												boolean readOnly) {
		super(owner, title, contractPerimeter, isInCreation, readOnly);
	}

	/**
	 * Reverse mode holds only when the configuration and its maintenance input mode both exist and
	 * that mode's id equals the literal below. A missing configuration or input mode means normal
	 * mode. Configuration changes made after the first call are not seen by this dialog.
	 */
	protected boolean isInversedPerimeterInputMode(){
		if (reverseMode == null){
			ContractWarrantyConfiguration conf = GMAODataManager.getCWDataManager().getContractWarrantyConfiguration(DeskTopFrame.getCurrentWorkspace().getId());
			if (conf != null && conf.getInputModeMaintenancePerimeter() != null && conf.getInputModeMaintenancePerimeter().getA3DId().equals("1285")){
				reverseMode =  Boolean.valueOf(true);
			}else{
				reverseMode = Boolean.valueOf(false);
			}	
		}
		return reverseMode.booleanValue();
	}

	@Override
	public void setVisible(boolean b){
		if(!isInversedPerimeterInputMode()){

			boolean canTrySel = isInCreation() ?b :true;
			if(canTrySel){
				Map<String,GMAOObject> perimCoverMap = getPerimeterWrapper().getCoverMp();
				if(A3DUtils.mapNotNullOrEmpty(perimCoverMap)){
					getMaintenanceCoverChoicePanel().setSelectedIM(perimCoverMap);
				}
			}
		}
		super.setVisible(b);
	}

	@Override
	protected String getCoverPanelTitle() {
		return "Choix des interventions de maintenance";
	}

	@Override
	protected IContractPerimeterCoverChoice getCoverPanel() {
		// Built once and cached in the inherited field. In reverse mode the panel receives the
		// intervention ids allowed by the stored instances together with the stored covers; in
		// normal mode the stored covers are selected afterwards when any exist.
		if(coverPanel == null){
			Map<String,GMAOObject> im = getPerimeterWrapper().getCoverMp();
			if(!isInversedPerimeterInputMode()){
				coverPanel = new MaintenancePerimeterCoverChoicePanel(isInReadOnly());
				if (A3DUtils.mapNotNullOrEmpty(im)){
					getMaintenanceCoverChoicePanel().setSelectedIM(im);
				}
			}else{
				coverPanel =  new ReverseMaintenancePerimeterCoverChoicePanel(getLstAuthorizedIM(getPerimeterWrapper().getInstanceMp()),im,isInReadOnly());
			}	
		}
		return coverPanel;
	}

	@Override
	protected String getInstancePanelTitle() {
		return "Choix des instances de CIC";
	}

	@Override
	protected AbstractPerimeterInstanceChoicePanel getInstancePanel() {
		// In both modes the new panel is seeded with the stored instances when that map is
		// non-empty.
		if(instancePanel == null){
			if(!isInversedPerimeterInputMode()){
				instancePanel =  new MaintenancePerimeterInstanceChoicePanel(isInReadOnly());
			}else{
				instancePanel =  new ReverseMaintenancePerimeterInstanceChoicePanel(isInReadOnly());
			}
			Map<String,IGTPObject> ins = getPerimeterWrapper().getInstanceMp();
			if(A3DUtils.mapNotNullOrEmpty(ins)){
				instancePanel.setInstanceMap(ins);
			}
		}
		return instancePanel;
	}

	/**
	 * Maps each instance to its object type's CIC and collects the CICs in a HashSet, so a CIC
	 * shared by several instances is processed once. For each CIC it merges the intervention maps
	 * of all its own gammes and of every gamme of each specialisation. Keys that occur twice are
	 * overwritten by the later putAll. A null or empty instanceMap yields an empty map, never
	 * null.
	 */
	public Map<String, GMAOObject> getMapAuthorizedIM(Map<String,IGTPObject> instanceMap){
		Map<String, GMAOObject> res = new HashMap<String, GMAOObject>();
		Collection<CIC> lstCIC = new HashSet<CIC>();
		if(A3DUtils.mapNotNullOrEmpty(instanceMap)){
			for (IGTPObject obj : instanceMap.values()){
				lstCIC.add((CIC )GMAODataManager.getDataManager().getGMAOObject(obj.getTheObjectType().getCICId()));
			}
		}
		Map<String,GMAOObject> objMap = null;
		for (CIC cic: lstCIC){
			if(A3DUtils.mapNotNullOrEmpty(objMap = cic.getAllMaintenanceGammeMap() )){
				for (GMAOObject gObj: objMap.values()){
					res.putAll(((MaintenanceGamme)gObj).getMaintenanceInterventionMap());
				}
			}
			// Specialisations contribute their gammes' interventions in addition to those of the
			// CIC's own gammes.
			if(A3DUtils.mapNotNullOrEmpty(objMap = (cic.getAllSpecialisationMap())) 
					&& A3DUtils.mapNotNullOrEmpty(cic.getAllSpecialisationMap())){
				for (GMAOObject spec: cic.getAllSpecialisationMap().values()){
					for (GMAOObject sGam: ((CICSpecialisation )spec).getAllMaintenanceGammeMap().values()){
						res.putAll(((MaintenanceGamme)sGam).getMaintenanceInterventionMap());	
					}
				}
			}
		}
		return res;
	}

	/**
	 * Returns the keys of getMapAuthorizedIM in HashMap order, which is unspecified; the result is
	 * an empty list rather than null when nothing is authorized.
	 */
	public List<String> getLstAuthorizedIM(Map<String,IGTPObject> instanceMap){
		List<String> res =  new ArrayList<String>();

		Map<String, GMAOObject> m = getMapAuthorizedIM(instanceMap);
		if(A3DUtils.mapNotNullOrEmpty(m)){
			res = new ArrayList<String>(m.keySet());
		}
		return res;
	}

	@Override
	protected void manageInstancePerimeterModified(IGTPObject instance){
		super.manageInstancePerimeterModified(instance);
		if(isInversedPerimeterInputMode()){
			boolean allIMAuthorized = true;
			Set<String> forbiddenCover = new HashSet<String>();;
			Map<String, GMAOObject> mapAIM =  getMapAuthorizedIM(getInstancePanel().getInstanceMap());
			for(GMAOObject curCover : getCoverPanel().getCoverMap().values()){
				if(!mapAIM.containsValue(curCover)){
					forbiddenCover.add(curCover.getObjectId());
					allIMAuthorized = false;
				}
			}
			if(!allIMAuthorized){
				if(A3DOptionPane.showConfirmDialog(OCUtils.getJFrame(this),"Couvertures liées","Attention, la désélection de l'instance ("+instance +") entraîene le retrait de certaines couvertures. Voulez-vous continuer ?")){
					getReverseMaintenancePerimeterCoverChoicePanel().removeSelectedCoverFromForbiddenIM(forbiddenCover);
				}else{
					getReverseMaintenancePerimeterInstanceChoicePanel().getInstanceMap().put(instance.getId(),instance);
					getReverseMaintenancePerimeterInstanceChoicePanel().setSelectedInstanceNode(instance.getId(),true);
				}
			}
		}
	}

	@Override
	protected void manageCoverPerimeterModified(GMAOObject cover) {
		super.manageCoverPerimeterModified(cover);
		if(!isInversedPerimeterInputMode()){	
			List<String> isListCIC =  getMaintenanceCoverChoicePanel().getLstAuthorizedObjTypeCIC();
			Set<String> stIdCIC = new HashSet<String>();
			for(IGTPObject instance : getMaintenanceInstanceChoicePanel().getInstanceMap().values()){
				if(instance.getTheObjectType()!=null && !stIdCIC.contains(instance.getTheObjectType().getId())) {
					stIdCIC.add(instance.getTheObjectType().getId());
				}
			}

			// Stays null when every instance's type is still authorized, which skips the
			// confirmation.
			Set<String> forbiddenCIC = null;
			for(String idCIC :stIdCIC){
				if (!isListCIC.contains(idCIC)){
					if(forbiddenCIC == null){
						forbiddenCIC = new HashSet<String>();
					}
					forbiddenCIC.add(idCIC);
				}
			}
			if(forbiddenCIC != null && !forbiddenCIC.isEmpty()){
				if(A3DOptionPane.showConfirmDialog(OCUtils.getJFrame(this),"Instances liées","Attention, la désélection de cette intervention ("+cover.getName() +") entraîene le retrait de certaines instances. Voulez-vous continuer ?")){
					getMaintenanceInstanceChoicePanel().removeSelectedInstanceFromForbiddenCIC(forbiddenCIC);
					instanceImpacted = true;
				}else{
					getMaintenanceCoverChoicePanel().getCoverMap().put(cover.getObjectId(),cover);
					getMaintenanceCoverChoicePanel().setSelectedInterventionNode(cover.getObjectId(),true);
				}
			}	
		}
	}

	@Override
	protected void manageOk() {
		if(getPerimeterForm().checkIfObjectIsSavable()){

			getPerimeterForm().updateCloneComposition();
			if(!isInversedPerimeterInputMode()){

				if( A3DUtils.mapNotNullOrEmpty(getMaintenanceCoverChoicePanel().getCoverMap())){
					if(A3DUtils.mapNotNullOrEmpty(getInstancePanel().getInstanceMap())){	
						validation();
					}else{
						getTabbedPane().setSelectedComponent(getInstancePanel());
						A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this),GTP_ERR_C11_003);	
					}
				}else{
					getTabbedPane().setSelectedComponent((Component)getCoverPanel());
					A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this),GTP_ERR_C11_002);
				}	
			}else{
				if(A3DUtils.mapNotNullOrEmpty(getInstancePanel().getInstanceMap())){	
					if(A3DUtils.mapNotNullOrEmpty(getCoverPanel().getCoverMap()) ){
						validation();
					}else{
						getTabbedPane().setSelectedComponent((Component)getCoverPanel());
						A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this),GTP_ERR_C11_002);
					}
				}else{
					getTabbedPane().setSelectedComponent(getInstancePanel());
					A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this),GTP_ERR_C11_003);	
				}
			}		
		}
	}

	/**
	 * Stores both selections, then writes fresh HashMap copies into the contract perimeter so
	 * later panel edits do not change the saved maps. Observers are called before the flags are
	 * reset. setInCreation(false) runs before setVisible(false), so in normal mode the overridden
	 * setVisible reapplies the wrapper's covers while hiding.
	 */
	private void validation(){
		// cover et instance
		setCoverMap((getCoverPanel().getCoverMap()));
		setInstanceMap((getInstancePanel().getInstanceMap()));
		getPerimeterWrapper().getContractPerimeter().setCoverageMap(new HashMap<String, GMAOObject>(getCoverMap()));
		getPerimeterWrapper().getContractPerimeter().setInstanceMap(new HashMap<String, IGTPObject>(getInstanceMap()));

		if (A3DUtils.listNotNullOrEmpty( lstObserver )){
			for (IAbstractContractPerimeterDialogObserver obj : lstObserver){
				obj.onPerimeterSave(getPerimeterWrapper());
			}
		}
		setIsModified(false);
		setInCreation(false);	
		getValidationPanel().setOKButtonEnabled(false);
		setVisible(false);
	}

	@Override
	protected void manageTabbedStateChanged(){
		if(!isInversedPerimeterInputMode() && getTabbedPane().getSelectedComponent() instanceof AbstractPerimeterInstanceChoicePanel){
			manageInstancePanelEvent();
		}else if(isInversedPerimeterInputMode() && getTabbedPane().getSelectedComponent() instanceof IContractPerimeterCoverChoice){
			manageCoverPanelEvent();
		}

	}

	/**
	 * Reverts the cover selection to the coverage map saved in the contract perimeter.
	 */
	protected void cancelModificationContract(){
		restoreCoverValue(getPerimeterWrapper().getContractPerimeter().getCoverageMap());
	}

	/**
	 * In reverse mode the tree is first rebuilt from the interventions allowed by the wrapper's
	 * stored instances, so the restored covers have nodes to select.
	 */
	protected void restoreCoverValue(Map<String,GMAOObject> coverMap){
		if(!isInversedPerimeterInputMode()){
			getMaintenanceCoverChoicePanel().setSelectedIM(coverMap);
		}else{
			getReverseMaintenancePerimeterCoverChoicePanel().refreshTree(getLstAuthorizedIM(getPerimeterWrapper().getInstanceMp()));
			getReverseMaintenancePerimeterCoverChoicePanel().setSelectedIM(coverMap);
		}
	}

	protected void restoreInstanceValue(Map<String,IGTPObject> instanceMap){
		if(!isInversedPerimeterInputMode()){
			getMaintenanceInstanceChoicePanel().setSelectedIM(instanceMap);
		}else{
			getInstancePanel().setInstanceMap(instanceMap);
		}
	}

	/**
	 * Compares the comma-joined authorized ids with the last ones used. On the first call the
	 * string is recorded and the tree is still refreshed. If the last string was "a, b" and the
	 * new one is also "a, b", the method returns without a rebuild.
	 */
	private void manageCoverPanelEvent(){
		List<String> lstIM =getLstAuthorizedIM(getInstancePanel().getInstanceMap());
		if(lstIdIntervention == null)
		{	
			lstIdIntervention = A3DUtils.join(lstIM,", ");
		}
		else if (lstIdIntervention.equals(A3DUtils.join(lstIM,", ")))
		{
			return;
		}
		getReverseMaintenancePerimeterCoverChoicePanel().refreshTree(lstIM);
		lstIdIntervention = A3DUtils.join(lstIM,", ");
	}

	/**
	 * Same comparison as manageCoverPanelEvent, but instanceImpacted bypasses it to force a
	 * rebuild, and the flag is cleared afterwards.
	 */
	private void manageInstancePanelEvent(){
		List<String> lstObjTypeId  = getMaintenanceCoverChoicePanel().getLstAuthorizedObjTypeCIC();
		String joinLst = A3DUtils.join(lstObjTypeId,", ");

		if(!instanceImpacted){
			if(lstIdObjectType == null){	
				lstIdObjectType=joinLst;
			}
			else if (lstIdObjectType.equals(joinLst)){
				return;
			}
		}
		getMaintenanceInstanceChoicePanel().refreshTree(lstObjTypeId);
		lstIdObjectType = joinLst;
		instanceImpacted =false;
	}

	/**
	 * These four getters cast the cached panels and are valid only in the matching mode; in the
	 * other mode the cast throws ClassCastException.
	 */
	protected ReverseMaintenancePerimeterInstanceChoicePanel getReverseMaintenancePerimeterInstanceChoicePanel(){
		return (ReverseMaintenancePerimeterInstanceChoicePanel) getInstancePanel();
	}

	protected ReverseMaintenancePerimeterCoverChoicePanel getReverseMaintenancePerimeterCoverChoicePanel(){
		return (ReverseMaintenancePerimeterCoverChoicePanel)getCoverPanel();
	}

	protected MaintenancePerimeterCoverChoicePanel getMaintenanceCoverChoicePanel(){
		return (MaintenancePerimeterCoverChoicePanel) getCoverPanel();
	}

	protected MaintenancePerimeterInstanceChoicePanel getMaintenanceInstanceChoicePanel(){
		return (MaintenancePerimeterInstanceChoicePanel) getInstancePanel();
	}

}

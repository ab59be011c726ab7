/*
 * Edits one EF perimeter of a contract in a dialog with two tabs: a rate tab and a delivery points
 * tab, each created lazily and preselected from the perimeter wrapper. On OK, manageOk first
 * requires the form to be savable, then requires a rate and at least one delivery point.
 * validation then requires every chosen delivery point to share the rate's energy before it copies
 * both selections into the perimeter, notifies observers and hides the dialog. Cancel pushes the
 * perimeter's stored coverage and instance maps back into both panels.
 */
package net.torlatix.cw.graphics.contractwarranty.contract.detail.perimeter.ef.dialog;

import java.awt.Component;
import java.awt.Frame;
import java.util.HashMap;
import java.util.Map;

import net.torlatix.component.A3DOptionPane;
import net.torlatix.component.OCUtils;
import net.torlatix.core.GMAODataManager;
import net.torlatix.cw.graphics.contractwarranty.contract.detail.perimeter.common.dialog.AbstractContractPerimeterDialog;
import net.torlatix.cw.graphics.contractwarranty.contract.detail.perimeter.common.dialog.coverchoice.interfaces.IContractPerimeterCoverChoice;
import net.torlatix.cw.graphics.contractwarranty.contract.detail.perimeter.common.dialog.instancechoice.AbstractPerimeterInstanceChoicePanel;
import net.torlatix.cw.graphics.contractwarranty.contract.detail.perimeter.common.dialog.interfaces.IAbstractContractPerimeterDialogObserver;
import net.torlatix.cw.graphics.contractwarranty.contract.detail.perimeter.common.table.model.ContractPerimeterWrapper;
import net.torlatix.cw.graphics.contractwarranty.contract.detail.perimeter.ef.dialog.coverchoice.EFPerimeterCoverChoicePanel;
import net.torlatix.cw.graphics.contractwarranty.contract.detail.perimeter.ef.dialog.instancechoice.EFPerimeterInstanceChoicePanel;
import net.torlatix.ef.objects.counting.EFDeliveryPoint;
import net.torlatix.ef.objects.setting.EFEnergy;
import net.torlatix.ef.objects.setting.EFRate;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DUtils;

/**
 * 
 *				La boite de dialogue permettant de définir un périmètre EF d'un contrat
 *
 */
public class EFContractPerimeterDialog extends AbstractContractPerimeterDialog{
	
	
	private static final long serialVersionUID = 2232917534073588907L;
	
	/**
	 * The plural message is shown when more than one delivery point is selected, and the next
	 * message when only one is.
	 */
	private static String ERR_ENERGIES_01 = "Le tarif ne peut pas s'appliquer aux " +
	"points de livraison sélectionnés. L'énergie ou le fluide du tarif n'est pas en cohérence " +
	"avec les points de livraison.";
	
	private static String ERR_ENERGIES_02 = "Le tarif ne peut pas s'appliquer " +
	"au point de livraison sélectionné. L'énergie ou le fluide du tarif n'est pas en cohérence " +
	"avec le point de livraison.";
	
	private static String GTP_ERR_C15_002 = "Vous devez sélectionner un point de livraison.";
	
	private static String GTP_ERR_C15_003 = "Vous devez sélectionner un tarif.";
	
	public EFContractPerimeterDialog(Frame owner,
			String title,
			ContractPerimeterWrapper contractPerimeter,
			boolean isInCreation,
			boolean readOnly) 
	{
		super(owner, title, contractPerimeter, isInCreation, readOnly);
	}

	/**
	 * The cast holds because getCoverPanel only ever creates an EFPerimeterCoverChoicePanel.
	 */
	protected EFPerimeterCoverChoicePanel getEFCoverChoicePanel()
	{
		return (EFPerimeterCoverChoicePanel) getCoverPanel();
	}
	
	/**
	 * The cast holds because getInstancePanel only ever creates an EFPerimeterInstanceChoicePanel.
	 */
	protected EFPerimeterInstanceChoicePanel getEFCoverInstancePanel()
	{
		return (EFPerimeterInstanceChoicePanel) getInstancePanel();
	}
	
	@Override
	protected String getCoverPanelTitle() 
	{
		return "Choix du tarif";
	}

	@Override
	protected IContractPerimeterCoverChoice getCoverPanel() 
	{
		if (coverPanel == null)
		{
			// The preselection comes from the wrapper's cover map, not from the perimeter's
			// coverage map that cancel restores from.
			Map<String, GMAOObject> tarif =  getPerimeterWrapper().getCoverMp();
			
			coverPanel = new EFPerimeterCoverChoicePanel(isInReadOnly());
			
			// An empty or null map leaves the panel with nothing selected.
			if(A3DUtils.mapNotNullOrEmpty(tarif))
				(getEFCoverChoicePanel()).setSelectedCover(tarif);
		}
		return coverPanel;
	}

	@Override
	protected String getInstancePanelTitle() 
	{
		return "Choix des points de livraison";
	}

	@Override
	protected AbstractPerimeterInstanceChoicePanel getInstancePanel() 
	{
		if(instancePanel== null)
		{
			instancePanel = new EFPerimeterInstanceChoicePanel(isInReadOnly());
			
			// The points are preselected from the perimeter's own instance map.
			Map<String, IGTPObject> ins = getPerimeterWrapper().getContractPerimeter().getInstanceMap();
			
			if (A3DUtils.mapNotNullOrEmpty(ins))
				((EFPerimeterInstanceChoicePanel)instancePanel).setSelectedInstance(ins);
		}
		
		return instancePanel;
	}

	@Override
	protected void cancelModificationContract()
	{
		// These are the maps that validation last wrote, so cancelling returns both panels to the
		// last saved state.
		restoreCoverValue	(getPerimeterWrapper().getContractPerimeter().getCoverageMap());
		restoreInstanceValue(getPerimeterWrapper().getContractPerimeter().getInstanceMap());
	}

	@Override
	protected void restoreCoverValue(Map<String, GMAOObject> coverMap) 
	{
		getEFCoverChoicePanel().setSelectedCover(coverMap);
		
	}

	@Override
	protected void restoreInstanceValue(Map<String, IGTPObject> instanceMap)
	{
		getEFCoverInstancePanel().setSelectedInstance(instanceMap);
	}

	@Override
	protected void manageOk() 
	{
		// An unsavable form returns silently, with no message from this method.
		if(getPerimeterForm().checkIfObjectIsSavable())
		{
			// Runs before the rate and point checks, so it takes effect even when those checks
			// then stop the save.
			getPerimeterForm().updateCloneComposition();
			
			// The rate is checked first, so when both are missing only the rate message appears
			// and the rate tab is selected.
			if(A3DUtils.mapNotNullOrEmpty(getCoverPanel().getCoverMap()))
			{
				if(A3DUtils.mapNotNullOrEmpty(getInstancePanel().getInstanceMap())) 
					validation();
				else
				{
					getTabbedPane().setSelectedComponent(getInstancePanel());
					A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this), GTP_ERR_C15_002);
				}
			}
			else
			{
				getTabbedPane().setSelectedComponent((Component) getCoverPanel());
				A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this), GTP_ERR_C15_003);
			}
				
		}

	}

	private void validation()
	{
		if(isEnergiesAreValid()){
			setCoverMap(getCoverPanel().getCoverMap());
			setInstanceMap(getInstancePanel().getInstanceMap());
				
			// Copying into new HashMaps gives the perimeter its own maps, separate from the
			// dialog's.
			getPerimeterWrapper().getContractPerimeter().setCoverageMap(new HashMap<>(getCoverMap()));
			getPerimeterWrapper().getContractPerimeter().setInstanceMap(new HashMap<>(getInstanceMap()));
				
			// Observers are called after the perimeter is updated, so they receive the new maps.
			if (A3DUtils.listNotNullOrEmpty(lstObserver))
				for(IAbstractContractPerimeterDialogObserver obj : lstObserver)
					obj.onPerimeterSave(getPerimeterWrapper());
				
			setIsModified(false);
			setInCreation(false);
				
			// OK is disabled before hiding, so the saved state is not submitted again.
			getValidationPanel().setOKButtonEnabled(false);
			setVisible(false);
		}
		else
		{
			getTabbedPane().setSelectedComponent((Component) getCoverPanel());
			
			// For example, three selected points show ERR_ENERGIES_01 and a single point shows
			// ERR_ENERGIES_02.
			if(getInstancePanel().getInstanceMap().values().size() > 1)
				A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this), ERR_ENERGIES_01);
			else
				A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this), ERR_ENERGIES_02);
		}
	}
	
	private boolean isEnergiesAreValid()
	{
		Map<String, GMAOObject> rateMap = getCoverPanel().getCoverMap();
		// manageOk has already ensured the map is not empty, and the cover panel uses SINGLE
		// checking mode, so the first value is taken as the one rate.
		EFRate currentRate = (EFRate)rateMap.values().iterator().next();
		EFEnergy rateEnergy = currentRate.getEnergy();
		
		Map<String, IGTPObject> deliveryPointsMap = getInstancePanel().getInstanceMap();
		for(IGTPObject igtpDeliveryPoint : deliveryPointsMap.values())
		{
			// Each selected object is resolved to its EFDeliveryPoint; the first point whose
			// energy differs from the rate's, such as energy B against a rate on energy A, makes
			// the check fail.
			EFDeliveryPoint currentDeliveryPoint = (EFDeliveryPoint) 
					GMAODataManager.getDataManager().getGMAOObject(igtpDeliveryPoint);
			
			if(!currentDeliveryPoint.getEnergy().equals(rateEnergy))
				return false;
		}
		
		return true;
		
	}

}

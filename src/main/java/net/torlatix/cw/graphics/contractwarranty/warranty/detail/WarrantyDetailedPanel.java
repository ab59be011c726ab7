/*
 * Builds the detail panel for one warranty, with a generic object-properties form in one tab and a
 * provider/contact selection panel in another. initData reads the user's rights and whether alerts
 * are attached. The lazily built form and provider panel use those flags to decide what is
 * editable. In edit mode, observers on both tabs mark the panel modified and enable OK. OK copies
 * the provider and contacts into the wrapper and saves it, and cancel reloads the form from the
 * wrapper's object. A field observer presets the warranty duration when a particular enum value is
 * chosen.
 */
package net.torlatix.cw.graphics.contractwarranty.warranty.detail;

import com.jidesoft.swing.JideTabbedPane;

import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import net.torlatix.component.A3DOptionPane;
import net.torlatix.component.A3DToolTipPanel;
import net.torlatix.component.A3DValidationButtonsPanel;
import net.torlatix.component.OCUtils;
import net.torlatix.component.event.A3DValidationPanelEvent;
import net.torlatix.core.GMAODataManager;
import net.torlatix.cw.graphics.contractwarranty.contract.detail.provider.ProviderContactSelectionPanel;
import net.torlatix.cw.graphics.contractwarranty.contract.detail.provider.interfaces.IProviderContactSelectionPanelObserver;
import net.torlatix.cw.graphics.contractwarranty.warranty.table.model.WarrantyWrapper;
import net.torlatix.cw.objects.provider.Provider;
import net.torlatix.cw.objects.setting.ContractWarrantyConfiguration;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.graphics.cic.GenericObjectErrorActionReasonDialog;
import net.torlatix.gtp2.graphics.interfaces.IProgressBarPanelCommunication;
import net.torlatix.gtp2.graphics.objects.A3DObjectPropertiesMainPanel;
import net.torlatix.gtp2.graphics.objects.attributs.A3DObjectValue;
import net.torlatix.gtp2.graphics.objects.attributs.interfaces.adapter.IA3DObjectValueAdapter;
import net.torlatix.gtp2.graphics.objects.interfaces.adapter.IA3DObjectPropertiesMainPanelAdapter;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPEnumValue;
import net.torlatix.gtp2.interfaces.objects.category.IGTPAttributeTypeCategory;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.constants.A3DFixedConstants;
import net.torlatix.shared.graphics.tabbedpane.A3DJideTabbedPane;
import net.torlatix.shared.graphics.table.detailledpanel.AbstractDetailedPanel;
import net.torlatix.shared.rightmanager.RightManager;

/**
 * Also registers itself as a provider/contact observer, but that callback is empty here; the real
 * reaction is the anonymous observer added in initEvents.
 */
public class WarrantyDetailedPanel extends AbstractDetailedPanel implements IProviderContactSelectionPanelObserver{
	private static final long serialVersionUID = 829229265384594167L;
	/**
	 * Message prefixes used by createInformationPanel, each followed there by a quoted object-type
	 * label.
	 */
	public static String OT_MODIFY = "Vous n'avez pas le droit de modification pour l'objet type"; 
	public static String OT_ACCESS = "Vous n'avez pas accès à l'objet type"; 
	
	/**
	 * HTML colour fragments that wrap the headline of the information panel; FONT_END closes
	 * whichever one was opened.
	 */
	public static String FONT_GREEN = "<font color=\"#067014\">";
	public static String FONT_RED= "<font color=\"#990000\">";
	public static String FONT_END= "</font>";
	
	
	private ContractWarrantyConfiguration contractWarrantyConfiguration;
	/**
	 * Right flags filled by initData; until it runs they keep Java's default false, which makes
	 * the provider panel non-editable and adds every restriction line to the info text.
	 */
	boolean haveWarrantyRightModify;
	boolean haveProviderAccess;
	boolean haveContactAccess;
	/**
	 * True when the warranty's alert map is non-empty; it locks the provider choice and makes two
	 * more form attributes non-editable.
	 */
	private boolean haveAlertRattached;

	
    
    /**
	 * Composant du panel de fournisseur
	 */
	protected ProviderContactSelectionPanel providerPanel;	
    protected A3DObjectPropertiesMainPanel warrantyForm ;

	public WarrantyDetailedPanel(WarrantyWrapper warrantyWrapper, boolean isInCreation, boolean haveRightModify, Dimension maxSize) {
		// The read-only flag passed up is the inverse of haveRightModify, so the panel is
		// read-only exactly when the modify right is missing.
		super(warrantyWrapper, isInCreation, !haveRightModify, maxSize);
	}

	public WarrantyWrapper getWarrantyWrapper(){
		return (WarrantyWrapper) objWrapper;
	}
	
	public String getObjectId(){
		  // Stays null until the form has been built and holds an object.
		  String objectId = null;
		  if(warrantyForm!=null && warrantyForm.getObject()!=null){
			  objectId = warrantyForm.getObject().getId();
		  }
		  return objectId; 
	  }
	
	/**
	  * Initialise tous les écouteurs puis les ajoute.
	  */
	protected void initEvents() {
		//Rajoute un écouteur sur la molette de la souris pour tous les composants
		addRecursivelyMouseWheelListeners(this);
		// Observers are attached only in edit mode; validationButtonsPanel exists only then, and
		// manageWarrantyModification dereferences it.
		if(!isInReadOnly()){
			getWarrantyForm().addObserver(new IA3DObjectPropertiesMainPanelAdapter() {

				/**
				 * Informe les observateurs que le formulaire de l'objet a été modifié.
				 */
				public void onObjectModified() {
					setModified(true);
					manageWarrantyModification(true);
				};
				/**
				 * Accepte l'annulation de la modification de l'objet.
				 */
				public boolean onObjectCancelModification(IGTPObject obj) {
					// Always accepts, so a cancel on the form is never refused here.
					return true;
				}

			});
			getProviderPanel().addObserver(new IProviderContactSelectionPanelObserver() {
				
            	public void onProviderContactSelectionChanged() {
            		setModified(true);
    				manageWarrantyModification(true);
    			}
			});
		}
			
	}
	
	protected Component createMainComponent()
    {          
        A3DJideTabbedPane res = createA3DJideTabbedPane();
        
        // Tab order matters: index 0 is the warranty form, which manageCancel selects to return
        // the user to it.
        res.addTab("Garantie",ImgResources.getImageIcon(ImgResources.F_DOC_16x16),getWarrantyForm());
        res.addTab("Fournisseur",ImgResources.getImageIcon(ImgResources.I_USER_16x16),getProviderPanel());
        mainComponent = res;
        return res;
    }
	
	protected A3DValidationButtonsPanel createValidationPanel()
    {   
        if(!isInReadOnly()){
        	validationButtonsPanel = new A3DValidationButtonsPanel();
            validationButtonsPanel.addMyA3DValidationPanelEvent(new A3DValidationPanelEvent() {
                public void onCancelButtonEvent()
                {
                    manageCancel();
                }

                public void onOkButtonEvent()
                {
                    manageOk();
                }
            });
            // OK starts disabled and is only enabled through manageWarrantyModification(true).
            validationButtonsPanel.setOKButtonEnabled(false);
            return validationButtonsPanel;
        }
        else return null; 
    }

	@Override
	protected void initData() {
		//Droit de modification pour une garantie
		haveWarrantyRightModify = RightManager.getInstance().getObjectRight("420", 7, getWarrantyWrapper().getLstView()  );
		//Acces en lecture sur : - Fournisseur
    	//						 - Contact
		Map<String, Boolean> mapProviderContact = RightManager.getInstance().getObjectRightAccess(getWorkspaceId(),Arrays.asList("417","418"),getContractWarrantyConfiguration().getProviderViewMap(),true);
		// Unboxes the Boolean for each type id requested just above, "417" for the provider and
		// "418" for the contact, matching the existing comments.
		haveProviderAccess = mapProviderContact.get("417");
		haveContactAccess = mapProviderContact.get("418");
		haveAlertRattached = A3DUtils.mapNotNullOrEmpty(getWarrantyWrapper().getWarranty().getAlertMap());
	}

	/**
	 * Keeps three things in step: the modified flag, the OK button state and the change event sent
	 * with isModified().
	 */
	public void manageWarrantyModification(boolean modified) {
		setModified(modified);
		validationButtonsPanel.setOKButtonEnabled(modified);
		eventObjChanged(isModified());
	}

	
	/**
	  * Panneau fournisseur
	  */
	public ProviderContactSelectionPanel getProviderPanel() {
		// Built once and cached; later calls return the same instance even if the right flags
		// change.
		if(providerPanel == null){
			Provider provider = getWarrantyWrapper().getProvider();
			Map<String, GMAOObject> contactMap = getWarrantyWrapper().getContacts();
			// Editable needs edit mode plus both read rights. The third constructor argument is
			// the read-only flag (!editable). The fourth also needs no attached alert, e.g. full
			// rights with one alert gives editable=true and fourth=false.
			final boolean editable = !isInReadOnly()
								   && haveProviderAccess
								   && haveContactAccess;
			providerPanel = new ProviderContactSelectionPanel(provider,
					contactMap,
					!editable,
					editable && !haveAlertRattached,
					haveContactAccess);
			
			providerPanel.addObserver(this);
			providerPanel.setOwnerIsDialog(true);
			
		}
		return providerPanel;
	}

	/**
	 * Initialize the warranty form, with its non-editable attributes.
	 * @return A3DObjectPropertiesMainPanel
	 */

	public A3DObjectPropertiesMainPanel getWarrantyForm(){
		// Lazily created; the no-argument initalizeData runs first, then the object is loaded only
		// if the wrapper carries one.
		if(warrantyForm == null){
			warrantyForm = new A3DObjectPropertiesMainPanel ((IProgressBarPanelCommunication)null);
			warrantyForm.initalizeData();
			
			if(getWarrantyWrapper()!= null && getWarrantyWrapper().getObject()!=null) {
				List<String> lst = new ArrayList<String>();
				// Keys follow "<category>_<type>": identity attribute "412" is always
				// non-editable, and "14_357" and "14_430" join it only when alerts are attached.
				lst.add(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID+"_"+"412");
				if(haveAlertRattached){
					lst.add("14_357");
					lst.add("14_430");
				}
				warrantyForm.setListNoEditableA3DIDAttributesType(lst);
				// The list and the read-only state must be set before initalizeData(object, null),
				// which builds the fields from them.
				warrantyForm.setOverrideRights(isInReadOnly());
				warrantyForm.initalizeData(getWarrantyWrapper().getObject(), null);
				// The field observer is attached only when an object was loaded, because it needs
				// the form's fields.
				observeWarrantyFormField();
			}
		}
		return warrantyForm;
	}

	/**
	 * Observe the warranty field.
	 */
	protected void observeWarrantyFormField() {
		// Watches identity attribute "411"; every modification of it is passed to
		// manageWarrantyDuration.
		warrantyForm.addObserverField(
				A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, 
				"411", 
				new IA3DObjectValueAdapter(){
					/**
					 * invoked when the field is modified.
					 */
					public void onFieldModification(IGTPAttributeTypeCategory cat, IGTPAttribute at, IGTPAttributeValue atValue){
						manageWarrantyDuration(at, atValue);
					}
				});
	}


	/**
	 * Looks only at the first enum value of the new value: id "1634" sets attribute 14/430 to 10
	 * years 0 months, "1635" sets it to 2 years 0 months, and any other id, a null value or an
	 * empty list leaves the duration untouched.
	 */
	protected void manageWarrantyDuration(IGTPAttribute at, IGTPAttributeValue atValue) {
		if(atValue != null) {
			List<IGTPEnumValue> lstEnumValue = atValue.getLstEnumValue();
			if (A3DUtils.listNotNullOrEmpty(lstEnumValue)){
				if(lstEnumValue.get(0) != null && lstEnumValue.get(0).getA3DId() != null && lstEnumValue.get(0).getA3DId().equals("1634")){
					//Durée de la garantie
					IGTPAttribute warrantyDelay = getWarrantyForm().getObject().getA3DAttribute("14","430");
					// The duration attribute must exist on the object and also have a field on the
					// form; otherwise nothing is changed.
					if(warrantyDelay != null && getWarrantyForm().getMapOfFields().containsKey(warrantyDelay))
					{
						A3DObjectValue currentValue = getWarrantyForm().getMapOfFields().get(warrantyDelay);
						IGTPAttributeType currentAttType = currentValue.getCurrentAttributeType();
						IGTPAttributeValue newValue = currentAttType.getNewAttributeValue();
						newValue.setYearValue("10");
						newValue.setMonthValue("0");
						// If that field is not editable, for instance because 14_430 was locked by
						// an attached alert, the preset is skipped.
						if(currentValue.isAttributeEditionAllowed())
						{
							// The field's observers are switched off around setUserValue so the
							// preset is not fed back through them, then switched on again.
							currentValue.setEnabledObjectValueObserver(false);
							currentValue.setUserValue(newValue);
							currentValue.setEnabledObjectValueObserver(true);
						}
					}
				}
				// Same preset path as above with a 2-year value; the two checks are independent,
				// but one id cannot match both.
				if(lstEnumValue.get(0) != null && lstEnumValue.get(0).getA3DId() != null && lstEnumValue.get(0).getA3DId().equals("1635")){
					//Durée de la garantie
					IGTPAttribute warrantyDelay = getWarrantyForm().getObject().getA3DAttribute("14","430");
					if(warrantyDelay != null && getWarrantyForm().getMapOfFields().containsKey(warrantyDelay))
					{
						A3DObjectValue currentValue = getWarrantyForm().getMapOfFields().get(warrantyDelay);
						IGTPAttributeType currentAttType = currentValue.getCurrentAttributeType();
						IGTPAttributeValue newValue = currentAttType.getNewAttributeValue();
						newValue.setYearValue("2");
						newValue.setMonthValue("0");
						if(currentValue.isAttributeEditionAllowed())
						{
							currentValue.setEnabledObjectValueObserver(false);
							currentValue.setUserValue(newValue);
							currentValue.setEnabledObjectValueObserver(true);
						}
					}
					
				}
			}
		}
	}
	
	/**
	  * Réalise l'action d'annulation de l'utilisateur.<br/>
	  * Si l'utilisateur est en mode création, l'action annuler va détruire la lister de détail.<br/>
	  * Si l'utilisateur est en modification, l'action consiste à revenir au état pré-visualisation.
	  */
	@Override
	public void manageCancel() {
		// In edit mode the category components are cleared before initalizeData rebuilds them from
		// the wrapper's object; the provider panel is restored only when the wrapper has a
		// provider.
		if(!isInCreation()){
			getWarrantyForm().getPanneauDesCategories().removeAll();
			getWarrantyForm().initalizeData(getWarrantyWrapper().getObject(), null);
			if(getWarrantyWrapper().getProvider()!=null){
				getProviderPanel().restaureInitialValues(getWarrantyWrapper().getProvider(), getWarrantyWrapper().getContacts());
			}
			((JideTabbedPane) getMainComponent()).setSelectedIndex(0);
			if (validationButtonsPanel != null) {
				validationButtonsPanel.setOKButtonEnabled(false);
			}
			setInCreation(false);
			setModified(false);
		} else {
			// In creation mode nothing is reloaded; listeners are told the new object was
			// abandoned.
			eventNewObjCanceled(getWarrantyWrapper());
		}
		// OK ends disabled on both paths.
		if (validationButtonsPanel != null) {
			validationButtonsPanel.setOKButtonEnabled(false);
		}
	}
	
	/**
	  * Réalise l'action de validation de l'utilisateur.
	  */
	protected void manageOk() {
		Map<String, Collection<String>> err = null;
		// If the form reports the object is not savable, nothing is saved or changed.
		if (getWarrantyForm().checkIfObjectIsSavable()){
			//Fournisseur
			getWarrantyWrapper().setProvider(getProviderPanel().getProvider());
			getWarrantyWrapper().setContactMap(getProviderPanel().getContactMap());
			
			// A non-empty error map shows the error dialog and leaves the panel modified; a null
			// or empty map counts as success.
			err = getWarrantyWrapper().save(getUserId());
			if (A3DUtils.mapNotNullOrEmpty(err)) {
				GenericObjectErrorActionReasonDialog.showGenericObjectErrorActionReasonDialog(OCUtils.getJFrame(this), err, "Impossible de sauver l'objet", "L'objet "+getWarrantyWrapper().getObjectName()+" n'est pas sauvegardable.");
			}else{
				setInCreation(false);
				setModified(false);
				eventObjSave(getWarrantyWrapper());
				validationButtonsPanel.setOKButtonEnabled(false);
				// After a successful save the form is rebuilt from the saved object, as cancel
				// does.
				getWarrantyForm().getPanneauDesCategories().removeAll();
				getWarrantyForm().initalizeData(getWarrantyWrapper().getObject(), null);
    			A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this), "La garantie a bien été enregistrée.");
			}
		}
	}
	
	private ContractWarrantyConfiguration getContractWarrantyConfiguration() {
		// Looked up once for the current workspace and cached for the life of the panel.
		if(contractWarrantyConfiguration==null){
			contractWarrantyConfiguration = GMAODataManager
				.getCWDataManager().getContractWarrantyConfiguration(DeskTopFrame.getCurrentWorkspace().getId());
		}
		return contractWarrantyConfiguration;
	}

	/**
	 * Left empty; in edit mode the observer added in initEvents handles provider/contact changes.
	 */
	public void onProviderContactSelectionChanged() {
		
	}

	/**
	  * Création du panel d'information.
	  */
	@Override
	protected A3DToolTipPanel createInformationPanel() {
		// Returns null, so no panel, when no restriction line was added.
		A3DToolTipPanel ttp = null;
        String info = ""; //$NON-NLS-1$
		
        if(!haveWarrantyRightModify){
        	info = info + "<br>" + OT_MODIFY + " \"WARRANTY\".";
        }
        if(!haveProviderAccess){
        	info = info + "<br>" + OT_ACCESS + " \"FOURNISSEUR\".";
        }
        if(!haveContactAccess){
        	info = info + "<br>" + OT_ACCESS + " \"CONTACT\".";
        }
        if(haveAlertRattached){
        	info = info + "<br>La garantie est liée à une ou plusieurs alertes.";
        }
        if(A3DStringUtils.stringNotNullOrEmpty(info)){
           // Headline choice, e.g. editable with no alert but no contact right: info holds only
           // the contact line, so the green "Edition de la garantie." headline goes before it;
           // with an alert it is the blue partial-edit headline.
           if(isInReadOnly()){//Pas de modification possible
        	   info = FONT_RED + "Vous ne disposez pas des droits nécessaires pour éditer la garantie." + FONT_END +  info;
           }else if(!isInReadOnly() && haveAlertRattached){//Edition partielle possible
        	   info = FONT_BLUE + "Edition partielle de la garantie." + FONT_END + info;
           }else if(!isInReadOnly() && !haveAlertRattached){//Edition possible
        	   info = FONT_GREEN + "Edition de la garantie." + FONT_END + info;
           }
           ttp = new A3DToolTipPanel();
           // Wrapped in html/body so the Swing label renders the br and font tags.
           ttp.setInfoText("<html><body>"+info+"</body></html>"); //$NON-NLS-1$ //$NON-NLS-2$
        }
		return ttp;
	}
	
}

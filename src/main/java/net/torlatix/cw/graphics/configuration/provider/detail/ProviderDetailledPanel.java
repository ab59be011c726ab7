/*
 * Builds a two-tab editing panel for one provider, with a provider property form and a contacts
 * panel, plus OK/Cancel buttons and an information banner shown when the user lacks contact
 * rights. Both child panels are created lazily by their getters and cached until destroyPanel
 * clears them. When the panel is editable, changes in either tab mark it modified and enable the
 * buttons. OK checks the form, copies the contacts onto the provider and saves it. Cancel either
 * reloads the stored values or, for a provider still being created, reports the cancellation.
 */
package net.torlatix.cw.graphics.configuration.provider.detail;

import com.jidesoft.swing.JideTabbedPane;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import net.torlatix.component.A3DOptionPane;
import net.torlatix.component.A3DToolTipPanel;
import net.torlatix.component.A3DValidationButtonsPanel;
import net.torlatix.component.OCUtils;
import net.torlatix.component.event.A3DValidationPanelEvent;
import net.torlatix.core.GMAODataManager;
import net.torlatix.cw.graphics.configuration.provider.detail.contact.ProviderContactsMainPanel;
import net.torlatix.cw.graphics.configuration.provider.detail.contact.interfaces.IProviderContactsMainPanelObserver;
import net.torlatix.cw.graphics.configuration.provider.detail.table.model.ContactWrapper;
import net.torlatix.cw.graphics.configuration.provider.table.model.ProviderWrapper;
import net.torlatix.cw.objects.provider.Contact;
import net.torlatix.cw.objects.provider.Provider;
import net.torlatix.cw.objects.setting.ContractWarrantyConfiguration;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.graphics.cic.GenericObjectErrorActionReasonDialog;
import net.torlatix.gtp2.graphics.interfaces.IProgressBarPanelCommunication;
import net.torlatix.gtp2.graphics.objects.A3DObjectPropertiesMainPanel;
import net.torlatix.gtp2.graphics.objects.interfaces.adapter.IA3DObjectPropertiesMainPanelAdapter;
import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.graphics.table.detailledpanel.AbstractDetailedPanel;
import net.torlatix.shared.rightmanager.RightManager;

/**
 *<p><b>Description :  </b>Classe r&eacute;alisent le panel d'&eacute;dition d'un fournisseur 
 *
 */
public class ProviderDetailledPanel extends AbstractDetailedPanel {

	private static final long serialVersionUID = -5201108898198339664L;
	
	private static String TITLE_PROVIDER = "Fournisseur";
	private static String TITLE_CONTACT = "Contacts";
	
	protected A3DObjectPropertiesMainPanel providerForm;
	protected ProviderContactsMainPanel contactPanel;
	
	protected IGTPWorkspace workspace;
	protected ContractWarrantyConfiguration contractWarrantyConfiguration;
	protected Map<String, GMAOObject> contacts;
	
	/**
	 * Stays false unless initData finds a configuration, so it controls both the information
	 * banner and whether the contacts panel can be edited.
	 */
	private boolean haveContactAccess;
	private boolean ownerIsDialog = false;

	/**
	 * A non-empty contacts map hides those contact keys in the contacts panel, an empty map hides
	 * every contact, and a null map hides none. The contacts panel's read-only flag is fixed when
	 * it is first built here, using haveContactAccess as it stands at that moment.
	 */
	public ProviderDetailledPanel(ProviderWrapper provider, boolean readOnly, boolean isInCreation, Map<String, GMAOObject> contacts) {
		super(provider, isInCreation, readOnly);
		this.contacts = contacts;
		if(this.contacts != null) {
			if(!contacts.isEmpty())
				getContactPanel().hideContacts(this.contacts.keySet());
			else
				getContactPanel().hideAllContacts();
		}
	}
	
	/* (non-Javadoc)
	 * @see net.torlatix.shared.graphics.table.detailledpanel.AbstractDetailedPanel#destroyPanel()
	 */
	@Override
	public void destroyPanel() {
		// Each child panel is destroyed before its reference is cleared; later calls to the lazy
		// getters would build new child panels.
		super.destroyPanel();
		
		if(providerForm != null)
			providerForm.destroyPanel();
		
		providerForm = null;
		
		if(contactPanel != null)
			contactPanel.destroyPanel();
		
		contactPanel = null;
		workspace = null;
		contractWarrantyConfiguration = null;
		contacts = null;
	}

	protected Map<String, GMAOObject> getContacts() {
		return contacts;
	}
	
	/* (non-Javadoc)
	 * @see net.torlatix.shared.graphics.table.detailledpanel.AbstractDetailedPanel#initData()
	 */
	@Override
	protected void initData() {
		// Rights are checked against the current workspace id and the configuration's provider
		// view map. With no configuration, access stays denied.
		if(getContractWarrantyConfiguration() != null)
			haveContactAccess = RightManager.getInstance().getObjectRightAccess(
					getWorkspace().getId(), 
					"418", 
					getContractWarrantyConfiguration().getProviderViewMap());
	}

	/* (non-Javadoc)
	 * @see net.torlatix.shared.graphics.table.detailledpanel.AbstractDetailedPanel#initEvents()
	 */
	@Override
	protected void initEvents() {
		// A read-only panel registers no observers, so it never becomes modified and never enables
		// its buttons.
		if(!isInReadOnly()) {
			getProviderForm().addObserver(new IA3DObjectPropertiesMainPanelAdapter() {
				@Override
				public void onObjectModified() {
					manageProviderFormModified();
				}
			});
			
			getContactPanel().addObserver(new IProviderContactsMainPanelObserver() {
				@Override
				public void onUpdateContact() {
					manageContactListModified();
				}
			});
		}
	}

	/* (non-Javadoc)
	 * @see net.torlatix.shared.graphics.table.detailledpanel.AbstractDetailedPanel#createMainComponent()
	 */
	@Override
	protected JideTabbedPane createMainComponent() {
		JideTabbedPane res = new JideTabbedPane();
		// Tab order matters: the provider form is tab 0 and contacts is tab 1, which
		// setEnabledContactTab relies on.
		res.addTab(TITLE_PROVIDER, getProviderForm());
		res.addTab(TITLE_CONTACT, getContactPanel());
		
		// Kept in mainComponent so setEnabledContactTab can reach the tabbed pane later.
		mainComponent = res;
		return res;
	}

	/* (non-Javadoc)
	 * @see net.torlatix.shared.graphics.table.detailledpanel.AbstractDetailedPanel#createValidationPanel()
	 */
	@Override
	protected A3DValidationButtonsPanel createValidationPanel() {
		if(!isInReadOnly()) {
			validationButtonsPanel = new A3DValidationButtonsPanel();
			validationButtonsPanel.addMyA3DValidationPanelEvent(new A3DValidationPanelEvent() {
				@Override
				public void onCancelButtonEvent() {
					manageCancel();
				}
	
				@Override
				public void onOkButtonEvent() {
					manageOK();
				}
			});
			// OK starts disabled and is only enabled by setEnabledValidationPanel once something
			// is modified.
			validationButtonsPanel.setOKButtonEnabled(false);
			
			return validationButtonsPanel;
		}

		// A read-only panel gets no validation buttons.
		return null;
	}

	/* (non-Javadoc)
	 * @see net.torlatix.shared.graphics.table.detailledpanel.AbstractDetailedPanel#createInformationPanel()
	 */
	@Override
	protected A3DToolTipPanel createInformationPanel() {
		if(!haveContactAccess) {
			A3DToolTipPanel ttp = new A3DToolTipPanel();
			ttp.setInfoText("<html><body><br>Vous n'avez pas accès à l'objet type \"CONTACT\".</body></html>");
			return ttp;
		}
		
		// With contact access, no information banner is shown.
		return null;
	}
	
	protected IGTPWorkspace getWorkspace() {
		if(workspace == null)
			workspace = DeskTopFrame.getCurrentWorkspace();
		return workspace;
	}

	public ProviderWrapper getProviderWrapper() {
		return (ProviderWrapper)objWrapper;
	}
	
	protected Provider getProvider() {
		return (getProviderWrapper() != null) ? getProviderWrapper().getProvider() : null;
	}
	
	public ContractWarrantyConfiguration getContractWarrantyConfiguration() {
		// Loaded once per panel for the current workspace and then cached until destroyPanel.
		if(contractWarrantyConfiguration == null)
			contractWarrantyConfiguration = GMAODataManager.getCWDataManager().getContractWarrantyConfiguration(getWorkspace().getId());
		
		return contractWarrantyConfiguration;
	}

	public List<Contact> getSelectedContacts() {
		List<Contact> res = new ArrayList<Contact>();
		// Unwraps each selected ContactWrapper into its Contact, keeping the selection order.
		for(ContactWrapper cw : getContactPanel().getSelectedContactWrapper()) {
			res.add(cw.getContact());
		}
		
		return res;
	}
	
	protected A3DObjectPropertiesMainPanel getProviderForm() {
		if(providerForm == null) {
			// The form is first initialised empty, then loaded with the provider's object when one
			// exists. The dialog-owner flag is applied here if it was set earlier;
			// setOwnerIsDialog covers the case where the form already exists.
			providerForm = new A3DObjectPropertiesMainPanel((IProgressBarPanelCommunication)null);
			providerForm.initalizeData();
			if(ownerIsDialog) {
				providerForm.setOwnerIsDialog(true);
			}
			
			if(isInReadOnly())
				providerForm.setOverrideRights(isInReadOnly());
			
			if((getProviderWrapper() != null) && (getProviderWrapper().getObject() != null))
				providerForm.initalizeData(getProviderWrapper().getObject(), null);
		}
		return providerForm;
	}
	
	protected ProviderContactsMainPanel getContactPanel() {
		if(contactPanel == null) {
			// Contacts are read-only when the whole panel is read-only or when the user lacks
			// contact access.
			contactPanel = new ProviderContactsMainPanel(getProviderWrapper(), ((isInReadOnly()) ? true : (!haveContactAccess)));
		}
		
		return contactPanel;
	}
	
	protected void manageOK() {
		// Nothing is saved unless the form reports the object as savable.
		if(getProviderForm().checkIfObjectIsSavable()) {
			// The contacts edited in the contacts tab are copied onto the provider first, so that
			// the save includes them.
			getProvider().setContactMap(getContactPanel().getAllContact());
			Map<String, Collection<String>> mapSaveReason = null;
			
			// save returns a map of reasons; a null or empty map means the save succeeded. On
			// success the panel clears its modified and in-creation flags, reloads the contact
			// data, notifies listeners and confirms to the user.
			if(!A3DUtils.mapNotNullOrEmpty(mapSaveReason = getProvider().save(DeskTopFrame.getDeskTopManager().getUserId(), false, true, true, true))) {
				setModified(false);
				setInCreation(false);
				
				getContactPanel().initMapData();

				eventObjSave(getProviderWrapper());
				A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this),
						"Le fournisseur a bien été enregistré.");
			}
			else {
				// On failure the returned reasons are shown in an error dialog and the panel stays
				// modified.
				GenericObjectErrorActionReasonDialog.showGenericGammeErrorActionReasonDialog(OCUtils.getJFrame(this), mapSaveReason,
						"Sauvegarde impossible",
						"L'objet : "+getProvider().getLibelle()+" n'est pas sauvegardable.");
			}
		}
	}
	
	@Override
	public void manageCancel() {
		// Acts only on an editable panel with changes, or on a provider still in creation.
		if((!isInReadOnly() && isModified()) || isInCreation()) {
			if(!isInCreation()) {
				// Reverts an existing provider: clears edited values, the change set and the
				// category panel, then reloads the form from the stored object. Contacts are reset
				// as well, and the buttons are disabled again.
				getProviderForm().resetAttributesValues();
				getProviderForm().getEnsModif().clear();
				getProviderForm().getPanneauDesCategories().removeAll();
				getProviderForm().initalizeData(getProvider().getObject(), null);
				getContactPanel().resetContactsList();
				setModified(false);
				setEnabledValidationPanel(false);
			}
			else
				eventNewObjCanceled(getProviderWrapper());
		}
	}
	
	/**
	 * Triggered by the form observer. It flags the panel as modified, enables OK/Cancel and
	 * notifies listeners.
	 */
	protected void manageProviderFormModified() {
		setModified(true);
		setEnabledValidationPanel(true);
		eventObjChanged(true);
	}
	
	/**
	 * Same effect as a form change, triggered by the contacts panel observer.
	 */
	protected void manageContactListModified() {
		setModified(true);
		setEnabledValidationPanel(true);
		eventObjChanged(true);
	}
	
	protected void setEnabledValidationPanel(boolean b) {
		validationButtonsPanel.setOKButtonEnabled(b);
		validationButtonsPanel.setCancelButtonEnabled(b);
	}

	/**
	 * Index 1 is the contacts tab, as added in createMainComponent.
	 */
	public void setEnabledContactTab(boolean b) {
		((JideTabbedPane) mainComponent).setEnabledAt(1, b);
	}
	
	public void closeAllContactDialog() {
		getContactPanel().closeAllContactDialog();
	}

	/**
	 * Can be called before or after the form is built: the flag is stored for lazy creation and
	 * also pushed to an existing form.
	 */
	public void setOwnerIsDialog(boolean ownerIsDialog) {
		this.ownerIsDialog = ownerIsDialog;
		
		if(providerForm != null)
			providerForm.setOwnerIsDialog(ownerIsDialog);
	}
}

package net.torlatix.cw.graphics.contractwarranty.contract.detail.provider;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.torlatix.component.OCUtils;
import net.torlatix.component.a3dactionbuttonpanel.A3DActionsButtonsPanel;
import net.torlatix.component.a3dactionbuttonpanel.event.A3DActionButtonsAdapterEvent;
import net.torlatix.cw.graphics.configuration.provider.table.model.ProviderWrapper;
import net.torlatix.cw.graphics.contractwarranty.contract.detail.provider.detail.ProviderDetailledSelectionPanel;
import net.torlatix.cw.graphics.contractwarranty.contract.detail.provider.detail.observer.IProviderDetailledSelectionObserver;
import net.torlatix.cw.graphics.contractwarranty.contract.detail.provider.dialog.ProviderContactSelectionDialog;
import net.torlatix.cw.graphics.contractwarranty.contract.detail.provider.dialog.interfaces.IProviderContactSelectionDialogObserver;
import net.torlatix.cw.graphics.contractwarranty.contract.detail.provider.interfaces.IProviderContactSelectionPanelObserver;
import net.torlatix.cw.objects.provider.Contact;
import net.torlatix.cw.objects.provider.Provider;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.ImgResources;

public class ProviderContactSelectionPanel extends JPanel{
	
	private static final long serialVersionUID = 669710007001747406L;
	
	// Button bar
	protected A3DActionsButtonsPanel toolBar;
	protected AbstractButton choiceProviderBt;
	protected AbstractButton unlinkProviderBt;
	protected A3DActionButtonsAdapterEvent toolBarAdapter;
	
	// The panel containing the detailed contact panel
	private JPanel panelContainer;
	
	// The detailed contact panel
	protected ProviderDetailledSelectionPanel providerDetailedPanel;
	
	// Contains all observers which have to be warned to catch selected persons
	private Set<IProviderContactSelectionPanelObserver> lstObserver;
	
	//readOnly not allow any modification. canModifyProvider = allow to modify the provider
	protected boolean readOnly, canModifyProvider;
	
	//allow to edit contacts of the selected provider
	protected boolean haveContactAccess;
	
	// The current selected provider
	protected Provider provider;
	
	// The selected contacts
	protected Map<String, GMAOObject> contactMap;
	
	private boolean ownerIsDialog = false;	
	
	
	/**
	 * Create a default contact panel
	 * @param pReadOnly
	 * @param pHaveContactAccess can edit contact of the selected provider
	 */
	public ProviderContactSelectionPanel(Provider pProvider,Map<String, GMAOObject> pContactSelection, boolean pReadOnly,boolean pHaveContactAccess) {
		super(new BorderLayout());
		provider = pProvider;
		contactMap = pContactSelection;
		haveContactAccess = pHaveContactAccess;
		readOnly = pReadOnly;
		// Without an explicit right, the provider may be changed exactly when the panel is
		// editable.
		this.canModifyProvider = !pReadOnly; //default behaviour
		initUI();
	}
	
	/**
	 * Create a contact panel with an explicit provider modification right
	 * @param pReadOnly
	 * @param pCanModifyProvider
	 * @param pHaveContactAccess can edit contact of the selected provider
	 */
	public ProviderContactSelectionPanel(Provider pProvider,Map<String, GMAOObject> pContactSelection, boolean pReadOnly, boolean pCanModifyProvider,boolean pHaveContactAccess) {
		super(new BorderLayout());
		provider = pProvider;
		contactMap = pContactSelection;
		haveContactAccess = pHaveContactAccess;
		readOnly = pReadOnly;
		canModifyProvider = pCanModifyProvider;
		initUI();
	}
	
	/**
	 * Destroy the panel
	 */
	public void destroyPanel () {
		super.removeAll();
		toolBar = null;
		choiceProviderBt = null;
		unlinkProviderBt = null; 
		toolBarAdapter = null;
		if (this.providerDetailedPanel != null){
			this.providerDetailedPanel.destroyPanel();
		}
		providerDetailedPanel = null;
		if (lstObserver != null) {
			lstObserver.clear();
		}
		lstObserver = null;
	}
	
	/**
	 * Call UI initialisation
	 */
	private void initUI () {
		if (!readOnly) {
			add (getToolBar(),BorderLayout.PAGE_START);
			// With no right to change the provider and none selected, choosing is blocked, since
			// the dialog could not pick one.
			if (!canModifyProvider && provider==null) {
				choiceProviderBt.setEnabled(false);
			}
			// Unlinking needs both a current provider and the right to change it;
			// reloadProviderContacts keeps this rule after each change.
			unlinkProviderBt.setEnabled(provider != null  && canModifyProvider);
		}
		add (getPanelContainer(),BorderLayout.CENTER);
	}

	/**
	 * @return the toolbar adapter event for specific buttons
	 */
	protected A3DActionButtonsAdapterEvent getToolBarAdapter () {
		if (toolBarAdapter == null) {
			toolBarAdapter = new A3DActionButtonsAdapterEvent () {

				@Override
				public void onActionButtonNewEvent() {
					manageOpenDialog ();
				}

				@Override
				public void onActionButtonDelHierarchyEvent() {
					manageRemoveAll ();
				}
				
			};
		}
		return toolBarAdapter;
	}
	
	/**
	 * @return a tool bar with button
	 */
	protected A3DActionsButtonsPanel getToolBar () {
		if (toolBar == null) {
			toolBar = new A3DActionsButtonsPanel ();
			toolBar.setNameShown(true);
			String btName = "";
			// When neither the provider nor contacts may be changed, the button keeps an empty
			// name.
			if (canModifyProvider && haveContactAccess) {
				btName = "Choisir un fournisseur et des contacts";
			}
			else if (!canModifyProvider && haveContactAccess) {
				btName = "Choisir des contacts";
			}
			else if (canModifyProvider && !haveContactAccess) {
				btName = "Choisir un fournisseur";
			}
			choiceProviderBt = toolBar.addNewJideActionButton(btName,
																	ImgResources.F_USERS_22x22,
																	ImgResources.F_USERS_22x22, "Choisir un fournisseur et des contacts.",
																	"onActionButtonNewEvent");
			unlinkProviderBt =  toolBar.addNewJideActionButton("Délier le fournisseur et ses contacts",
																ImgResources.F_DEL_USERS_22x22,
																ImgResources.F_DEL_USERS_22x22, "Délier le fournisseur et ses contacts.",
																"onActionButtonDelHierarchyEvent");
			// Disable focus flag only
			choiceProviderBt.setFocusable(false);
			unlinkProviderBt.setFocusable(false);
			toolBar.addMyA3DActionButtonsEvent(getToolBarAdapter());
			
		}
		return toolBar;
	}
	
	/**
	 * @return the panel which contains the detailed contact panel or a label if no provider is selected
	 */
	protected JPanel getPanelContainer () {
		if (panelContainer == null) {
			panelContainer = new JPanel (new GridBagLayout ());
			if (this.provider != null) {
				// Only the first build uses this; reloadProviderContacts rebuilds the contents on
				// later changes.
				panelContainer.add(getProviderDetailedPanel (), A3DUtils.createGridBagConstraint(0, 0, 10, 10, 10, 10, GridBagConstraints.BOTH, 1.0, 0.01));
			}else {
				panelContainer.add(new JLabel ("Aucun fournisseur associé"), A3DUtils.createGridBagConstraint(0, 0, 10, 10, 10, 10, GridBagConstraints.NONE, GridBagConstraints.CENTER, 1.0, 0.01));
			}
		}
		return panelContainer;
	}
	
	/**
	 * @return the detailed contact panel if the provider is not null
	 */
	protected ProviderDetailledSelectionPanel getProviderDetailedPanel () {
		if (providerDetailedPanel == null && this.provider != null) {
			// The detail panel is read-only when the whole panel is, or when contacts may not be
			// edited.
			providerDetailedPanel = new ProviderDetailledSelectionPanel(new ProviderWrapper(provider), contactMap, readOnly ? true : !haveContactAccess);
			// Applies a flag set before the detail panel existed; setOwnerIsDialog forwards it
			// when the panel already exists.
			if (ownerIsDialog) {
				providerDetailedPanel.setOwnerIsDialog (true);
			}
			providerDetailedPanel.addObserver(new IProviderDetailledSelectionObserver () {

				@Override
				public void onRemoveContact(List<Contact> contact) {
					manageRemoveSelectedContacts(contact);
				}
				
			});
		}
		return providerDetailedPanel;
	}
	
	/**
	 * @return the current provider
	 */
	public Provider getProvider () {
		return provider;
	}
	
	/**
	 * @return the current contact map
	 */
	public Map<String, GMAOObject> getContactMap () {
		return contactMap;
	}
	
	/**
	 * Set the flag to indicate if the owning component is a dialog, and forward it to the detailed panel
	 * @param pOwnerIsDialog
	 */
	public void setOwnerIsDialog (boolean pOwnerIsDialog) {
		ownerIsDialog = pOwnerIsDialog;
		if (providerDetailedPanel != null) {
			providerDetailedPanel.setOwnerIsDialog(pOwnerIsDialog);
		}
	}
	
	/**
	 * Set a new provider, be sure to use reloadProviderContacts and so 'restaureInitialValues' when you change selection else nothing else happen because private field is modified
	 * @param pProvider
	 */
	public void setProvider (Provider pProvider) {
		// Only the field changes; the display updates only through reloadProviderContacts or
		// restaureInitialValues.
		provider = pProvider;
	}
	
	/**
	 * Set a new contact selection, be sure to use reloadProviderContacts and so 'restaureInitialValues' when you change selection else nothing else happen because private field is modified
	 * @param pContactSelection
	 */
	public void setContactMap (Map<String, GMAOObject> pContactSelection) {
		contactMap = pContactSelection;
	}
	
	/**
	 * Open the provider contact choice dialog
	 */
	protected void manageOpenDialog () {
		ProviderContactSelectionDialog dlg = new ProviderContactSelectionDialog (OCUtils.getJFrame(this), provider, contactMap, canModifyProvider ,haveContactAccess);
		dlg.addObserver(new IProviderContactSelectionDialogObserver () {

			@Override
			public void onValidProviderContactSelection(Provider pProvider, Map<String, GMAOObject> pContactSelection) {
				manageValidProviderContactSelection (pProvider, pContactSelection);
			}
			
		});
		dlg.setVisible(true);
	}
	
	/**
	 * Remove the selected provider and contacts <br>
	 * Warn observers and call the method to catch the new provider and new contacts <br>
	 * Refresh the panel
	 */
	protected void manageRemoveAll () {
		// Passing nulls clears both provider and contacts through the normal path, so observers
		// are notified and the view shows the no-provider label.
		manageValidProviderContactSelection (null, null);
	}
	
	/**
	 * Remove the selected contacts if present in the contact map<br>
	 * Warn observers and update the contact map
	 */
	protected void manageRemoveSelectedContacts (List<Contact> ctToRemove) {
		
		if (A3DUtils.listNotNullOrEmpty(ctToRemove)) {
			
			//notify observers
			if (lstObserver != null) {
				for (IProviderContactSelectionPanelObserver obs : lstObserver) {
					// Observers are told before the map is replaced, so while notified they still
					// see the old contactMap.
					obs.onProviderContactSelectionChanged();
				}
			}
			
			//remove contact from the map
			Map<String, GMAOObject> newCtMp = new HashMap<String, GMAOObject>(contactMap);
			for (Contact contact : ctToRemove) {
				// Removal is by object id, but only for contacts that are themselves values in the
				// map.
				if (newCtMp.containsValue(contact)) {
					newCtMp.remove(contact.getObjectId());
				}
			}
			
			setContactMap(newCtMp);
		}
	}
	
	/**
	 * Catch the valid selection
	 * @param selectedProvider
	 * @param selectedContacts
	 */
	protected void manageValidProviderContactSelection (Provider selectedProvider, Map<String, GMAOObject> selectedContacts) {
		if (lstObserver != null) {
			for (IProviderContactSelectionPanelObserver obs : lstObserver) {
				obs.onProviderContactSelectionChanged();
			}
		}
		reloadProviderContacts (selectedProvider, selectedContacts);
	}

	/**
	 * @param selectedProvider
	 * @param selectedContacts
	 */
	private void reloadProviderContacts(Provider selectedProvider, Map<String, GMAOObject> selectedContacts) {

		// Catch them
		setProvider(selectedProvider);
		setContactMap(selectedContacts);
	
		// Put all data into the graphic part
		providerDetailedPanel = null; // To garbage it (if it is not there, the detailed panel is not recreated)
		getPanelContainer().removeAll();
		// Returns null when the new provider is null, which selects the label branch.
		if (getProviderDetailedPanel () != null) {
			getPanelContainer().add(getProviderDetailedPanel (), A3DUtils.createGridBagConstraint(0, 0, 10, 10, 10, 10, GridBagConstraints.BOTH, 1.0, 0.01));
		}else {
			getPanelContainer().add(new JLabel ("Aucun fournisseur associé"), A3DUtils.createGridBagConstraint(0, 0, 10, 10, 10, 10, GridBagConstraints.NONE, GridBagConstraints.CENTER, 1.0, 0.01));
		}
		
		// Repaint
		getPanelContainer().repaint();
		getPanelContainer().revalidate();
		
		// Buttons (no tool bar in read only mode)
		if (unlinkProviderBt != null) {
			// Null in read-only mode because the tool bar is never built then.
			unlinkProviderBt.setEnabled(provider != null && canModifyProvider);
		}
	}
	
	/**
	 * Restaure old values. It doesn't notify observers 
	 * @param pProvider
	 * @param pContactSelection
	 */
	public void restaureInitialValues (Provider pProvider, Map<String, GMAOObject> pContactSelection) {
		reloadProviderContacts(pProvider, pContactSelection);
	}
	
	/**
	 * Add a contact observer
	 * @param obs listener to add
	 */
	public void addObserver (IProviderContactSelectionPanelObserver obs) {
		if (obs != null) {
			if (lstObserver == null) {
				lstObserver = new HashSet<IProviderContactSelectionPanelObserver>();
			}
			// A HashSet ignores duplicates anyway, so an observer is held once and notified once
			// per change.
			if (!lstObserver.contains(obs)) {
				lstObserver.add(obs);
			}
		}
	}
	
	/**
	 * Remove a contact observer
	 * @param obs listener to remove
	 */
	public void removeObserver (IProviderContactSelectionPanelObserver obs) {
		if (lstObserver != null && lstObserver.contains(obs)) {
			lstObserver.remove(obs);
		}
	}
	
	/**
	 * Close all contact dialogs of the detailed panel
	 */
	public void closeAllContactDialog () {
		
		if (getProviderDetailedPanel () != null) {
			getProviderDetailedPanel ().closeAllContactDialog();
		}
	}
}

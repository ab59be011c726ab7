/*
 * A Swing panel that lists a provider's contacts in a sortable, filterable table and lets the user
 * open, add and delete them through a toolbar or a double-click. The constructors run rights
 * lookup, map setup, GUI building and event wiring in that order, and the table model is filled
 * from the provider when the table is first built. Contacts created here are kept in a pending map
 * until saved or cancelled, while existing contacts removed from the table are queued for the
 * caller through getContactMapToDelete. One dialog is cached per contact wrapper, and registered
 * observers are notified whenever the contact list changes.
 */
package net.torlatix.cw.graphics.configuration.provider.detail.contact;

import com.jidesoft.grid.FilterableTableModel;
import com.jidesoft.grid.QuickTableFilterField;
import com.jidesoft.grid.RowStripeTableStyleProvider;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.Color;
import java.awt.GridBagLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.swing.AbstractButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import net.torlatix.bdc.datautils.A3DKnowledgeUserDataFactory;
import net.torlatix.bdc.objects.base.ObjAction;
import net.torlatix.component.A3DOptionPane;
import net.torlatix.component.OCUtils;
import net.torlatix.core.GMAODataFactory;
import net.torlatix.core.GMAODataManager;
import net.torlatix.cw.graphics.configuration.provider.ProviderMainPanel;
import net.torlatix.cw.graphics.configuration.provider.detail.contact.dialog.ContactMainDialog;
import net.torlatix.cw.graphics.configuration.provider.detail.contact.dialog.interfaces.IContactMainDialogObserver;
import net.torlatix.cw.graphics.configuration.provider.detail.contact.interfaces.IProviderContactsMainPanelObserver;
import net.torlatix.cw.graphics.configuration.provider.detail.table.model.ContactTableModel;
import net.torlatix.cw.graphics.configuration.provider.detail.table.model.ContactWrapper;
import net.torlatix.cw.graphics.configuration.provider.table.model.ProviderWrapper;
import net.torlatix.cw.objects.provider.Contact;
import net.torlatix.cw.objects.provider.Provider;
import net.torlatix.cw.objects.setting.ContractWarrantyConfiguration;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.graphics.cic.GenericObjectErrorActionReasonDialog;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.gtp2.rights.bdc.layers.A3DBDCLayerAdviserFactory;
import net.torlatix.gtp2.rights.bdc.layers.interfaces.IA3DBdcGtpAdviser;
import net.torlatix.mi.graphics.shared.GenericTableToolbar;
import net.torlatix.mi.graphics.shared.factory.GenericActionFactory;
import net.torlatix.mi.graphics.shared.factory.adapter.GenericActionAdapter;
import net.torlatix.mi.graphics.shared.factory.interfaces.IGenericAction;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.constants.A3DFixedConstants;
import net.torlatix.shared.graphics.table.GMAOTableUtils;
import net.torlatix.shared.rightmanager.RightManager;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ProviderContactsMainPanel extends JPanel {
	
	private static final long serialVersionUID = 7214272270397571315L;
	
	/**
	 * Message d'erreur
	 */
	public static String ERR_CREA = "La création de l'objet Contact n'a pas abouti, veuillez contacter l'administrateur.";
	
	protected JScrollPane contactTableScrollPane;
	protected SortableTable contactTable;
	protected ContactTableModel contactTableModel;
	protected QuickTableFilterField quickTableFilterField;
	protected JPanel northContactPanel;
	protected GenericTableToolbar contactToolbar;
	protected GenericActionAdapter genericActionAdapter;
	/**
	 * When true, no toolbar, filter field or selection listener is created, and contact dialogs
	 * open read-only without observers.
	 */
	protected boolean readOnly;
	
	protected AbstractButton openButton;
	protected AbstractButton addButton;
	protected AbstractButton deleteButton;
	
	/**
	 * Lazily loaded per workspace by getContractWarrantyConfiguration; a null value disables
	 * rights, table loading and contact creation.
	 */
	protected ContractWarrantyConfiguration contractWarrantyConfiguration;
	protected IGTPWorkspace workspace;
	
	protected Provider provider;
	protected Map<String, GMAOObject> contactMap;
	/**
	 * Contacts created in this panel and not yet saved, keyed by object id; they are deleted
	 * outright when removed, cancelled or reset.
	 */
	protected Map<String, GMAOObject> newContactMap;
	/**
	 * Existing contacts removed from the table, keyed by object id; they are only queued here, and
	 * the caller reads them through getContactMapToDelete.
	 */
	protected Map<String, GMAOObject> contactMapToDelete;
	/**
	 * One dialog per wrapper, so reopening a contact shows the same dialog with its pending edits.
	 */
	protected Map<ContactWrapper, ContactMainDialog> contactMapDlg;
	protected List<IProviderContactsMainPanelObserver> lstObserver;
	protected String userId;
	private boolean haveContactRightAdd;
	private boolean haveContactRightDelete;
    private ProviderWrapper providerWrapper;
	
	/**
	 * Constructeur
	 * 
	 */
	public ProviderContactsMainPanel(ProviderWrapper providerWrapper, boolean readOnly) {
		super();
        // Set before initAccess so the rights lookup can use the provider's views; the other
        // constructors leave it null.
        this.providerWrapper = providerWrapper;
		this.provider = providerWrapper.getProvider();
		this.readOnly = readOnly;
		// Order matters: initEvents may select row 0, which fires refreshToolbar, so the buttons
		// built in initGUI must already exist.
		initAccess();
		initMapData();
		initGUI();
		initEvents();
	}	
	
	/**
	 * Constructeur
	 * 
	 */
	public ProviderContactsMainPanel(Provider provider) {
		super();
		this.provider = provider;
		this.readOnly = false;
		initAccess();
		initMapData();
		initGUI();
		initEvents();
	}	
	
	public ProviderContactsMainPanel(Provider provider, boolean readOnly) {
		super();
		this.provider = provider;
		this.readOnly = readOnly;
		initAccess();
		initMapData();
		initGUI();
		initEvents();
	}		
	
	/**
	 * Releases the panel's components, maps and observers at the end of its life; userId,
	 * providerWrapper and the rights flags are left as they are.
	 */
	public void destroyPanel() {
		this.removeAll();
		
		this.contactTableScrollPane = null;
		this.contactTable = null;
		this.contactTableModel = null;
		this.quickTableFilterField = null;
		this.northContactPanel = null;
		this.contactToolbar = null;
		this.genericActionAdapter = null;
		this.openButton = null;
		this.addButton = null;
		this.deleteButton = null;
		this.contractWarrantyConfiguration = null;
		this.workspace = null;
		this.provider = null;
		if (this.contactMap != null) {
			this.contactMap.clear();
		}
		this.contactMap = null;
		if (this.newContactMap != null) {
			this.newContactMap.clear();
		}
		this.newContactMap = null;
		if (this.contactMapToDelete != null) {
			this.contactMapToDelete.clear();
		}
		this.contactMapToDelete = null;
		if (this.contactMapDlg != null) {
			this.contactMapDlg.clear();
		}
		this.contactMapDlg = null;
		if (this.lstObserver != null) {
			this.lstObserver.clear();
		}
		this.lstObserver = null;
	}
	
	/**
	 * Init access.
	 */
	private void initAccess() {
		// Both rights stay false when there is no configuration, so add and delete remain
		// disabled. The lookup uses the same "418" id returned by getObjectTypeA3DId, with action
		// 1 for add and 2 for delete.
		if (getContractWarrantyConfiguration() != null) {
            // With a null wrapper, the rights are checked against a null view map.
            Map<IGTPViewType, List<IGTPView>> mapTiers = providerWrapper != null ? providerWrapper.getLstView() : null;
            haveContactRightAdd = RightManager.getInstance().getObjectRight("418", 1, mapTiers);			
			haveContactRightDelete = RightManager.getInstance().getObjectRight("418", 2, mapTiers);
		}
	}
	
	
	/**
	 * InitMapData
	 * 
	 */
	public void initMapData() {
		// Recreating the maps drops pending new contacts, queued deletions and cached dialogs;
		// resetContactsList relies on this.
		newContactMap = new HashMap<String, GMAOObject>();
		contactMapDlg = new HashMap<ContactWrapper, ContactMainDialog>();
		contactMapToDelete = new HashMap<String, GMAOObject>();
	}
	
	
	/**
	 * Initialisation du GUI
	 * 
	 */
	protected void initGUI() {
		this.setLayout(new GridBagLayout());
		// refreshToolbar needs the buttons, which exist only once getNorthContactPanel has built
		// the toolbar, so it is called only inside this branch.
		if (!readOnly) {
			this.add(getNorthContactPanel(), A3DUtils.createGridBagConstraint(0, 0, 0, 0, 
					0, 0, 1, 1.0, 0.01));
			refreshToolbar();
			}
		// getContactTableScrollPane builds the table, which in turn builds and fills the model
		// from the provider.
		this.add(getContactTableScrollPane(), A3DUtils.createGridBagConstraint(0, 1, 0, 0, 
				0, 0, 1, 1.0, 0.9));
	}
	
	/**
	 * Initialisation des événements
	 * 
	 */
	protected void initEvents() {
		
		this.getContactTable().addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (SwingUtilities.isLeftMouseButton(e) && e.getClickCount() == 2) {
					manageOpenContact();
				} else if (SwingUtilities.isRightMouseButton(e)) {
					// manageRightClickTable is empty here and is left for subclasses to fill in.
					manageRightClickTable(e);
				}
			}
		});
		
		if (!readOnly) {
			this.getContactTable().getSelectionModel().addListSelectionListener(new ListSelectionListener() {
				public void valueChanged(ListSelectionEvent e) {
					manageSelectionChangeTable(e);
				}
			});
			
			// Selecting the first row fires the listener registered just above, which sets the
			// toolbar state for the initial selection.
			if (this.getContactTable().getRowCount() > 0) { 
				this.getContactTable().getSelectionModel().setSelectionInterval(0,0);
			}
		}
		
	}
	
	protected Provider getProvider() {
		return provider;
	}
	
	
	public ContractWarrantyConfiguration getContractWarrantyConfiguration() {
		if (contractWarrantyConfiguration == null) {
			// Depends on getWorkspace, so a current workspace must exist on the desktop frame.
			contractWarrantyConfiguration = GMAODataManager.getCWDataManager().
				getContractWarrantyConfiguration(this.getWorkspace().getId());
		}
		return contractWarrantyConfiguration;
	}
	
	
	protected IGTPWorkspace getWorkspace() {
		if (workspace == null) {
			workspace = DeskTopFrame.getCurrentWorkspace();
		}
		return workspace;
	}
	
	protected String getUserId() {
		if (userId == null) {
			userId = DeskTopFrame.getDeskTopManager().getUserId();
		}
		return userId;
	}
	
	protected GenericActionAdapter getGenericActionAdapter() {
		if (genericActionAdapter == null) {
			// Routes the toolbar's open, add and delete actions to the panel's manage methods.
			genericActionAdapter = new GenericActionAdapter() {
				public void onOpenObjectForm() {
					manageOpenContact();
				}
				public void onAddObject() {
					manageAddContact();
				}
				public void onDeleteObject() {
					manageDeleteContact();
				}
			};
		}
		return genericActionAdapter;
	}
	
	protected JToolBar getContactToolbar() {
		if (contactToolbar == null) {
			contactToolbar = new GenericTableToolbar();
			List<IGenericAction> lstObservers = new ArrayList<IGenericAction>();
			lstObservers.add(getGenericActionAdapter());
			
			// All three buttons start disabled; refreshToolbar enables them from rights and
			// selection.
			openButton = contactToolbar.setAction(
					GenericActionFactory.createOpenAction(
							lstObservers, 
							"Ouvre la fiche du contact", "Ouverture fiche fournisseur"), false, false);
			contactToolbar.addSeparator();
			addButton = contactToolbar.setAction(
					GenericActionFactory.createAddAction(
							lstObservers, 
							"Crée un nouveau contact", "Création contact"),false, false );
			deleteButton = contactToolbar.setAction(
					GenericActionFactory.createDeleteAction(
							lstObservers, 
							"Supprime le(s) contact(s) sélectionné(s)", "Suppression contact"), false, false);
		}	
		return contactToolbar;
	}
	
	protected QuickTableFilterField getQuickTableFilterField() {
		if (quickTableFilterField == null) {
			quickTableFilterField = new QuickTableFilterField();
		}
		return quickTableFilterField;
	}
	
	protected JPanel getNorthContactPanel() {
		if (northContactPanel == null) {
			northContactPanel = new JPanel(new GridBagLayout());
			northContactPanel.add(getContactToolbar(), A3DUtils.createGridBagConstraint(0, 0, 0, 0, 
					0, 0, 1, 1.0, 0.01));
			northContactPanel.add(getQuickTableFilterField(), A3DUtils.createGridBagConstraint(1, 0, 0, 0, 
					0, 0, 1, 1.0, 0.01));
		}
		return northContactPanel;
	}
	
	
	protected JScrollPane getContactTableScrollPane() {
		if (contactTableScrollPane == null) {
			contactTableScrollPane = new JScrollPane();
			contactTableScrollPane.setViewportView(getContactTable());
		}
		return contactTableScrollPane;
	}
	
	protected ContactTableModel getContactTableModel() {
		if (contactTableModel == null) {
			contactTableModel = new ContactTableModel();
			// contactTableModel is already assigned here, so the getContactTableModel calls inside
			// initTableModel return it instead of recursing.
			initTableModel();
		}
		return contactTableModel;
	}
	
	protected SortableTable getContactTable() {
		if (contactTable == null) {
			contactTable = new SortableTable();
			contactTable.setFillsViewportHeight(true);
			contactTable.setFillsViewportWithStripe(false);
			contactTable.setRowSelectionAllowed(true);
			contactTable.setTableStyleProvider(new RowStripeTableStyleProvider());
			Color background = UIManager.getColor("nimbusSelectionBackground");
			// Copies the look-and-feel selection color into a plain Color built from its RGB
			// value.
			contactTable.setSelectionBackground(new Color(background.getRGB()));
			contactTable.setModel(getContactTableModel());
			getQuickTableFilterField().setTableModel(getContactTableModel());
			getQuickTableFilterField().setTable(contactTable);
			getQuickTableFilterField().setObjectConverterManagerEnabled(true);
			
			// The table's model becomes a chain: the base ContactTableModel, then the filter
			// field's display model, then the FilterableTableModel added below. Row indices read
			// from the table are view indices and must be mapped back through
			// TableModelWrapperUtils before they are used on the base model.
			contactTable.setModel(getQuickTableFilterField().getDisplayTableModel());
			// Wrap the model with a FilterableTableModel
			FilterableTableModel filterableTableModel = new FilterableTableModel(contactTable.getModel());
			filterableTableModel.setAndMode(true);
			filterableTableModel.setFiltersApplied(true);			
			contactTable.setModel(filterableTableModel);
		}
		return contactTable;
	}
	
	protected void manageOpenContact() {
		List<ContactWrapper> lstCw = getSelectedContactWrapper();
		ContactMainDialog dlg = null;
		// Opens one dialog for each selected row, reusing cached dialogs; the toolbar's open
		// button is enabled only for a single selection.
		for (ContactWrapper cw : lstCw) {
			dlg = getContactDlg(cw, false);
			if (dlg != null) {
				dlg.setVisible(true);
			}
		}
	}
	
	protected void manageAddContact() {
		// Requires a configuration and a non-empty provider view map; otherwise one of the two
		// error messages is shown and nothing is created.
		if (getContractWarrantyConfiguration() != null) {
			Map<IGTPViewType, List<IGTPView>> viewMap = this.contractWarrantyConfiguration.getProviderViewMap();
			if (A3DUtils.mapNotNullOrEmpty(viewMap)) {
				Contact newContact = (Contact) GMAODataFactory.getCWDataFactory().createContact(this.getWorkspace().getId(),
						DeskTopFrame.getDeskTopManager().getUserId(), getProvider());
				if (newContact != null) {
					// The contact is recorded as pending so that later deletion, cancellation or
					// reset deletes the object itself.
					newContactMap.put(newContact.getObjectId(), newContact);
					updateContactList();
					
					ContactWrapper newContactWrapper = new ContactWrapper(newContact);
					// New contacts get the configuration's provider view map, while loaded
					// contacts get the provider wrapper's views in initTableModel.
					newContactWrapper.setLstView(viewMap);
					
					getContactTableModel().add(newContactWrapper);
					
					// The new wrapper is the last base-model row. Mapping it to a view row
					// accounts for sorting and filtering: with three rows, base row 2 might show
					// as view row 0, and if the filter hides it the result is -1 and nothing is
					// selected.
					int row = getContactTableModel().getRowCount() > 0 ? getContactTableModel().getRowCount() - 1 : 0;
					row = TableModelWrapperUtils.getRowAt(getContactTable().getModel(), row);
					
					if (row != -1) {
						getContactTable().setRowSelectionInterval(row, row);
					}
					
					// Passing true opens the dialog as a new contact, so cancelling it goes
					// through onCancelNewContact.
					ContactMainDialog dlg = getContactDlg(newContactWrapper, true);
					if (dlg != null) {
						dlg.setVisible(true);
					}
					
					refreshToolbar();
				} else {
					A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this), ERR_CREA);
				}
			} else {
				A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this), ProviderMainPanel.ERR_VIEW);
			}
		} else {
			A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this), ProviderMainPanel.ERR_CONF);
		}
	}
	
	protected void manageDeleteContact() {
		Map<ContactWrapper, Map<String, Collection<String>>> notDeletableContact = null;
		
		// Deletion proceeds only if no selected contact reports a reason that blocks it; otherwise
		// nothing is removed and the reasons are shown.
		if ((notDeletableContact = areSelectedContactDeletable()).isEmpty()) {
			List<ContactWrapper> contactToDelete = getSelectedContactWrapper();
			if (!contactToDelete.isEmpty()) {
				if(A3DOptionPane.showConfirmDialog(OCUtils.getJFrame(this), "Confirmation de suppression", 
						(contactToDelete.size() > 1 ? "Êtes-vous sûr de vouloir supprimer ces contacts ?" : 
							"Êtes-vous sûr de vouloir supprimer ce contact ?"))) {
					GMAOObject curObj = null;
					String curObjId;
					
					// Observers are notified before the rows are removed.
					updateContactList();
					
					for (ContactWrapper objCw : contactToDelete) {
						curObj = objCw.getContact();
						curObjId = curObj.getObjectId();
						getContactTableModel().remove(curObjId);
						// A pending new contact is deleted at once and its dialog dropped; an
						// existing contact is only queued, so its deletion is left to the caller.
						if (newContactMap.containsKey(curObjId)) {
							contactMapDlg.remove(objCw);
							newContactMap.get(curObjId).delete(getUserId());
							newContactMap.remove(curObjId);
						} else {
							contactMapToDelete.put(curObjId, curObj);
						}
					}
				}
			}
		} else {
			// With several blocked contacts only their names are listed; with exactly one, its
			// reasons are shown in the detailed error dialog.
			if (notDeletableContact.size() > 1) {
				StringBuilder sb = new StringBuilder();
				for (Map.Entry<ContactWrapper, Map<String, Collection<String>>> currentEntry : notDeletableContact.entrySet()) {
					ContactWrapper mi = currentEntry.getKey();
					sb.append("- " + mi.getObjectName()+ "\n");
				}
				A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this), "Impossible de supprimer les contacts :\n" + sb.toString());
			} else if (notDeletableContact.size() == 1) {
				ContactWrapper mi = notDeletableContact.entrySet().iterator().next().getKey();
				Map<String, Collection<String>> mapErr = notDeletableContact.entrySet().iterator().next().getValue();
				GenericObjectErrorActionReasonDialog.showGenericObjectErrorActionReasonDialog(
						OCUtils.getJFrame(this), mapErr, "Suppression impossible", "Le contact " + mi.getObjectName() + " n'est pas supprimable.");
			}
		}
	}
	
	protected void manageRightClickTable(MouseEvent e) {
		
	}
	
	protected void manageSelectionChangeTable(ListSelectionEvent e) {
		refreshToolbar();
	}
	
	
	
	/**
	 * Return the selected contacts that are not deletable, with their error reasons.
	 * 
	 * @return
	 */
	private Map<ContactWrapper, Map<String, Collection<String>>> areSelectedContactDeletable() {
		// Maps each selected wrapper to the reasons returned by its contact's isDeletable; an
		// empty result means every selected contact can be deleted.
		Map<ContactWrapper, Map<String, Collection<String>>> res = new HashMap<ContactWrapper, Map<String, Collection<String>>>();
		Map<String, Collection<String>> currErr = new HashMap<String, Collection<String>>();
		
		for (ContactWrapper cw : getSelectedContactWrapper()) {
			if (A3DUtils.mapNotNullOrEmpty(currErr = cw.getContact().isDeletable())) {
				res.put(cw, currErr);
			};
		}
		
		return res;
	}
	
	/**
	 * Assumes the toolbar buttons exist, which holds only when the panel is not read-only.
	 */
	protected void refreshToolbar() {
		openButton.setEnabled(isOpenButtonEnabled());
		addButton.setEnabled(isAddButtonEnabled());
		deleteButton.setEnabled(isDeleteButtonEnabled());
	}
	
	protected boolean isOpenButtonEnabled() {
		return this.getContactTable().getSelectedRowCount() == 1;
	}
	
	protected boolean isAddButtonEnabled() {
		return haveContactRightAdd;
	}
	
	protected boolean isDeleteButtonEnabled() {	
		// Delete needs both the right and at least one selected row, while open needs exactly one.
		return haveContactRightDelete && this.getContactTable().getSelectedRowCount() > 0;
	}
	

	protected void initTableModel() {
		// Clears the model first so that a reload from resetContactsList does not duplicate rows.
		getContactTableModel().clean();
		if (this.getProvider() != null && getContractWarrantyConfiguration() != null) {
			Map<String, GMAOObject> contactMap = this.getProvider().getContactMap();
			
			if (A3DUtils.mapNotNullOrEmpty(contactMap)) {
				Map<String, ContactWrapper> mapCW = new HashMap<String, ContactWrapper>();
				ContactWrapper curCW;
				
				for (GMAOObject con : contactMap.values()) {
					// Every value in the provider's contact map is cast to Contact.
					curCW = new ContactWrapper((Contact) con);
                    curCW.setLstView(providerWrapper != null ? providerWrapper.getLstView() : null);
					mapCW.put(curCW.getObjectId(), curCW);
					getContactTableModel().add(curCW);	
				}
				
				// Set other attributes
				if (A3DUtils.listNotNullOrEmpty(mapCW.keySet())) {
					ArrayList<String> lstObjId = new ArrayList<String>(mapCW.keySet());
						
					// Fetches extra column values for all loaded ids in one request. The nodes are
					// walked as siblings starting at the first item, and each node carrying an
					// OBJ_ID fills the columns of the wrapper with that id.
					NodeList lstNode = getAttributesList(lstObjId);
					Node node = lstNode.item(0);
						for (Node currentNode = node; currentNode != null; currentNode = currentNode.getNextSibling()) {
							String objId = A3DXMLUtils.tryToGetValue(currentNode, "OBJ_ID");
							if ((A3DStringUtils.stringNotNullOrEmpty(objId))) {
								mapCW.get(objId).initColumns(currentNode);
							}
						}
				}
				
			}
		}
	}
	
	
	protected NodeList getAttributesList(List<String> idList) {
		// Passes the object type, the ids and the two-row attribute spec from
		// getContractAttributesList.
		return GMAOTableUtils.getAttributesList(this.getObjectTypeId(), idList, getContractAttributesList());
	}
	
	
	
	protected String[][] getContractAttributesList() {
		// The two arrays are read by position: entry i of the category row goes with entry i of
		// the attribute row, so both must keep the same length, seven here.
		String[] catArray = 
			{A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, 
				A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID,
					A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, 
						A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID}; // Catégorie
		
		String[] attributeArray = {"4", "20", "21", "29", "30", "32", "31"};
		return new String[][]{catArray, attributeArray};
	}

	protected String getObjectTypeId() {
		// Resolves the "418" id to the workspace's object type and returns that type's id; it
		// returns null only when the A3D id is empty.
		if (A3DStringUtils.stringNotNullOrEmpty(getObjectTypeA3DId())) {
			return GTPDataFactory.getGTPDataFactory().getDataManager()
					.getA3DObjectType(DeskTopFrame.getCurrentWorkspace().getId(),
							getObjectTypeA3DId()).getId();
		}
		return null;
	}

	protected String getObjectTypeA3DId() {
		return "418";
	}
	
	/** 
	 * Get selected contact wrapper list.
	 * 
	 * @return
	 */
	public List<ContactWrapper> getSelectedContactWrapper() {
		List<ContactWrapper> res = new ArrayList<ContactWrapper>();
		if (getContactTable().getSelectedRowCount() > 0) {
			int rowModel = 0;
			for (int i : getContactTable().getSelectedRows()) {
				// Each selected view row is mapped to its base-model row; rows that do not map,
				// returning -1, are skipped.
				if ((rowModel = TableModelWrapperUtils.getActualRowAt(getContactTable().getModel(), i)) != -1) {
					res.add(getContactTableModel().getValue(rowModel));
				}
			}
		}
		return res;
	}
	
	
	/**
	 * Builds a fresh map of the contacts currently in the table, including pending new ones, keyed
	 * by each wrapper object's id.
	 */
	public Map<String, GMAOObject> getAllContact() {
		Map<String, GMAOObject> res = new HashMap<String, GMAOObject>();
		for (ContactWrapper cw : getContactTableModel().getData()) {
			res.put(cw.getObject().getId(), cw.getContact());
		}
		return res;
	}

	
	public Map<String, GMAOObject> getContactMapToDelete() {
		return contactMapToDelete;
	}	
	
	private ContactMainDialog getContactDlg(ContactWrapper cw, boolean isNew) {
		ContactMainDialog dlg = null;
		// Dialogs are cached per wrapper, so isNew matters only the first time a contact's dialog
		// is built.
		if (contactMapDlg.containsKey(cw)) {
			dlg = contactMapDlg.get(cw);
		} else {
			UUID gtpUuid = null;
            // While the dialog is built, the adviser for the provider's object type is made
            // current, set with the provider's views and context; the previous adviser is restored
            // from the returned UUID once construction is done.
            if (providerWrapper != null) {
                IA3DBdcGtpAdviser a3dKnowledgeAdviser = A3DBDCLayerAdviserFactory.getBdcGtpAdviser(
                        providerWrapper.getObject().getTheObjectType(), true);
                gtpUuid = A3DKnowledgeUserDataFactory.getAdviserCenter().setCurrentAdviser(a3dKnowledgeAdviser);
                a3dKnowledgeAdviser.setLstViews(providerWrapper.getLstView());
                a3dKnowledgeAdviser.updateCurrentContext((ObjAction) providerWrapper.getObject().getTheObjectType());
            }
			String name = A3DStringUtils.stringNotNullOrEmpty(cw.getContact().getName()) ? (" " + cw.getContact().getName()) : "";
			dlg = new ContactMainDialog(OCUtils.getJDialog(this), "Gestion du contact"+name, false, cw, isNew, readOnly);
			if (!readOnly) {
				dlg.addObserver(new IContactMainDialogObserver() {
					
					public void onUpdateContact(IGTPObject contact) {
						// A saved edit refreshes that row's cached values and notifies the panel's
						// observers.
						ContactWrapper cw = getContactTableModel().getObjectFromIdObj(contact.getId());
						getContactTableModel().invalidateCache(cw);
						updateContactList();
					}
					
					public void onCancelNewContact(Contact contact) {
						// Cancelling a new contact removes its row and dialog and deletes the
						// pending object; this path assumes the contact is in newContactMap.
						String idObj = contact.getObjectId();
						ContactWrapper cwToDelete = getContactTableModel().getObjectFromIdObj(idObj);
						getContactTableModel().remove(cwToDelete);
						contactMapDlg.remove(cwToDelete);
						newContactMap.get(idObj).delete(DeskTopFrame.getDeskTopManager().getUserId());
						newContactMap.remove(idObj);
					}
				});
			}
			
			contactMapDlg.put(cw, dlg);
			if(gtpUuid != null) {
				A3DKnowledgeUserDataFactory.getAdviserCenter().restoreAdviser(gtpUuid);
			}
		}
		
		return dlg;
	}
	
	
	
	private void updateContactList() {
		// Observers are told only that the list changed; they read the current contacts
		// themselves, for example through getAllContact.
		if (A3DUtils.listNotNullOrEmpty(lstObserver)) {
			for (IProviderContactsMainPanelObserver obs : lstObserver) {
				obs.onUpdateContact();
			}
		}	
	}

	public void addObserver(IProviderContactsMainPanelObserver obs) {
		// Null observers are ignored, the list is created on first use, and an observer already
		// present is not added twice.
		if (obs != null) {
			if (lstObserver == null) {
				this.lstObserver = new ArrayList<IProviderContactsMainPanelObserver>();
			}
			if (!lstObserver.contains(obs)) {
				lstObserver.add(obs);
			}
		}
	}
	
	public void removeObserver(IProviderContactsMainPanelObserver obs) {
		if (lstObserver != null && lstObserver.contains(obs)) {
			lstObserver.remove(obs);
		}
	}
	

	
	/**
	 * Reset le tableau des contacts tel qu'il était au démarrage de l'écran
	 * 
	 * 
	 */
	public void resetContactsList() {		
		// Reset order: dialogs revert their edits, cached row values are dropped, pending new
		// contacts are deleted, the maps are recreated, and the model is reloaded from the
		// provider.
		if (A3DUtils.mapNotNullOrEmpty(contactMapDlg)) {
			for (ContactMainDialog objDlg : contactMapDlg.values()) {
				objDlg.resetInitialValues();
			}
		}
		
		getContactTableModel().invalidateAllCache();
		
		if (A3DUtils.mapNotNullOrEmpty(newContactMap)) {
			for (GMAOObject obj : newContactMap.values()) {
				obj.delete(this.getUserId());
			}
		}
		
		this.initMapData();
		this.initTableModel();
	}
	
	
	/**
	 * Cache tous les contacts
	 * 
	 * 
	 */
	public void hideAllContacts() {
		// Empties the table model only; the provider's contacts are untouched, and initTableModel
		// or resetContactsList reloads them.
		getContactTableModel().clean();
	}
	
	
	/**
	 * Cache tous les contacts sauf ceux passés en paramètre.
	 * 
	 * @param stCtId
	 * 
	 */
	public void hideContacts(Set<String> stCtId) {
		// Contacts whose id is in the set stay in the table and all others are removed from the
		// model; stCtId must not be null.
		List<ContactWrapper> lstCtToDel = new ArrayList<ContactWrapper>();
		for (ContactWrapper cw : getContactTableModel().getData()) {
			if (!stCtId.contains(cw.getObjectId())) {
				lstCtToDel.add(cw);
			}
		}
		getContactTableModel().remove(lstCtToDel);
	}

	/**
	 * Ferme toutes les dialogs contacts ouvertes.
	 * 
	 * 
	 */	
	public void closeAllContactDialog() {
		if (A3DUtils.mapNotNullOrEmpty(contactMapDlg)) {
			// Only hides the cached dialogs; they stay in the cache and keep their state for the
			// next open.
			for (ContactMainDialog dlg : contactMapDlg.values()) {
				dlg.setVisible(false);
			}
		}
	}

	@Override
	public void setEnabled(boolean enabled) {
		// This enables the table, filter and open button directly, while add and delete also
		// follow the rights and selection. The next selection change recomputes the buttons through refreshToolbar.
		super.setEnabled(enabled);
		if (contactTable != null) {
			contactTable.setEnabled(enabled);
		}
		if (openButton != null) {
			openButton.setEnabled(enabled);
		}
		if (addButton != null) {
			addButton.setEnabled(enabled && isAddButtonEnabled());
		}
		if (deleteButton != null) {
			deleteButton.setEnabled(enabled && isDeleteButtonEnabled());
		}
		if (quickTableFilterField != null) {
			quickTableFilterField.setEnabled(enabled);
		}		
	}
	
	
}

package net.torlatix.cw.graphics.configuration.provider.detail.contact.dialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.torlatix.bdc.datautils.A3DKnowledgeUserDataFactory;
import net.torlatix.bdc.objects.base.ObjAction;
import net.torlatix.component.A3DOptionPane;
import net.torlatix.component.A3DValidationButtonsPanel;
import net.torlatix.component.OCUtils;
import net.torlatix.component.a3dactionbuttonpanel.A3DActionsButtonsPanel;
import net.torlatix.component.a3dactionbuttonpanel.event.A3DActionButtonsAdapterEvent;
import net.torlatix.component.event.A3DValidationPanelEvent;
import net.torlatix.core.GMAODataManager;
import net.torlatix.cw.graphics.configuration.provider.detail.contact.dialog.interfaces.IContactMainDialogObserver;
import net.torlatix.cw.graphics.configuration.provider.detail.table.model.ContactWrapper;
import net.torlatix.cw.objects.provider.Contact;
import net.torlatix.cw.objects.setting.ContractWarrantyConfiguration;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.graphics.interfaces.IGTPObjectChoice;
import net.torlatix.gtp2.graphics.interfaces.IProgressBarPanelCommunication;
import net.torlatix.gtp2.graphics.objects.A3DObjectPropertiesMainPanel;
import net.torlatix.gtp2.graphics.objects.attributs.A3DObjectValue;
import net.torlatix.gtp2.graphics.objects.interfaces.adapter.IA3DObjectPropertiesMainPanelAdapter;
import net.torlatix.gtp2.interfaces.nodes.IGTPRelationTypeNode;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.rights.bdc.layers.A3DBDCLayerAdviserFactory;
import net.torlatix.gtp2.rights.bdc.layers.interfaces.IA3DBdcGtpAdviser;
import net.torlatix.mi.graphics.shared.A3DObjectChoiceDialog;
import net.torlatix.mi.graphics.shared.A3DObjectChoicePanel;
import net.torlatix.objects.user.UserAccount;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.constants.A3DFixedConstants;

public class ContactMainDialog extends JDialog implements IGTPObjectChoice {

  private static final long serialVersionUID = 1260255871574837294L;

  /**
   * The contact
   */
  protected Contact contact;

  /**
   * The user account associated to the contact
   */
  private UserAccount oldUserAccount;

  /**
   * Indicate that the user account was changed
   */
  private boolean userAccountWasChanged;

  /**
   * The user account selected
   */
  private UserAccount userAccount;

  private boolean isNew;

  /*
   * Containing all the fonctionnality of the contact
   */
  private A3DObjectPropertiesMainPanel contactForm;

  /*
   * UI Component
   */
  private JPanel userAccountContainterPanel;
  private JButton userAccountButton;
  private JButton duplicateUserInformationsButton;
  private A3DValidationButtonsPanel validationPanel;
  private JPanel validationContainerPanel;
  private JLabel userAccountLabel;

  protected List<IContactMainDialogObserver> lstObserver;

  /**
   * Backup values for initializing the form if something wrong appear
   */
  protected Map<IGTPAttribute, IGTPAttributeValue> initialValues;
  
  protected UserAccount initialUserAccount;

  /**
   * The button panel
   */
  protected A3DActionsButtonsPanel buttonPanel;

  private A3DActionButtonsAdapterEvent buttonEventManager;

  /**
   * Map containing all values needed to restore the previous state of composition before any COPY after getting user informations and before any UPDATE
   */
  protected Map<IGTPAttribute, IGTPAttributeValue> backupBeforeAssociationAccount;

  protected boolean readOnly;

  protected ContactWrapper contactWrapper;

  /**
   * Create a dialog of creating, updating of an existing contact.
   *
   * @param owner The owner dialog
   * @param dialogTitle The title of dialog
   * @param modalityType Modal or not
   * @param contactWrapper The wrapper of the contact to create, duplicate or modify
   * @param isNew Indicate if it's a new contact
   * @param readOnly Indicate if the contact can't be modified
   */
  public ContactMainDialog(final JDialog owner, final String dialogTitle, final boolean modalityType,
      final ContactWrapper contactWrapper, final boolean isNew, final boolean readOnly) {
    super(owner, dialogTitle, modalityType);

    this.readOnly = readOnly;

    // Initialization of the contact and its user account
    this.contactWrapper = contactWrapper;
    this.contact = contactWrapper.getContact();

    this.oldUserAccount = contact.getUserAccount();
    
    this.initialUserAccount = contact.getUserAccount();

    this.userAccountWasChanged = false;

    this.isNew = isNew;

    // Initialization of the GUI and Events
    initGUI();
    initEvents();

    // Set the initial value of the form, used as backup in case of problem
    setInitialValues(getContactForm().getMapOfSavedValues());
  }

  @Override
  public void dispose() {
    // Closing the window through dispose goes through the same path as Cancel, so a new contact is
    // reported as cancelled and an edited one is rolled back.
    manageCancel();

    super.dispose();
  }

  /*
   * ALL UI COMPONENTS
   */
  /**
   * Initialize all UI Components
   */
  protected void initGUI() {
    setIconImage(ImgResources.getImageIcon(ImgResources.I_USER_16x16).getImage());
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    setLayout(new BorderLayout());
    // A read-only dialog is not modal, so the caller is not blocked while it is shown.
    setModal(!readOnly);
    setSize(new Dimension(500, 630));

    // The account panel, and with it the button panel and label, is built only when the contact
    // can be edited. Account handling is therefore skipped in read-only mode.
    if (!readOnly) add(getUserAccoutContainerPanel(), BorderLayout.PAGE_START);
    add(getContactForm(), BorderLayout.CENTER);
    add(getValidationContainerPanel(), BorderLayout.PAGE_END);

    setLocationRelativeTo(getOwner());
  }

  /**
   * Initialize all UI events
   */
  protected void initEvents() {
    // In read-only mode no modification or account listeners are registered. Only OK and Cancel
    // stay wired.
    if (!readOnly) {
      getContactForm().addObserver(new IA3DObjectPropertiesMainPanelAdapter() {
        @Override
        public void onObjectModified() {
          setEnabledValidationPanel(true);
        }
      });

      buttonEventManager = new A3DActionButtonsAdapterEvent() {
        @Override
        public void onActionButtonNewEvent() {
          manageUserAccountAssociation();
        }

        @Override
        public void onActionButtonDuplicateEvent() {
          manageGetUserAccountInformation();
        }
      };

      getButtonPanel().addMyA3DActionButtonsEvent(buttonEventManager);
    }

    getValidationPanel().addMyA3DValidationPanelEvent(new A3DValidationPanelEvent() {
      @Override
      public void onOkButtonEvent() {
        manageValidation();
      }

      @Override
      public void onCancelButtonEvent() {
        manageCancel();
      }
    });
  }

  protected A3DActionsButtonsPanel getButtonPanel() {
    if (buttonPanel == null) {
      // Creation of the button panel
      buttonPanel = new A3DActionsButtonsPanel();
      buttonPanel.setNameShown(true);

      // Creation of the button
      userAccountButton =  (JButton) buttonPanel.addNewActionButton("Associer un compte", ImgResources.I_USER,
          ImgResources.I_USER, "Associe un compte utilisateur au contact.", "onActionButtonNewEvent");

      duplicateUserInformationsButton = (JButton) buttonPanel.addNewActionButton("Récupérer les informations", ImgResources.I_DOWN_BLUE,
          ImgResources.I_DOWN_BLUE, "Récupère les informations du compte associé.", "onActionButtonDuplicateEvent");
      
      userAccountButton.setFocusable(false);
      duplicateUserInformationsButton.setFocusable(false);
    }
    return buttonPanel;
  }

  /**
   * Get the contact panel, IGtpForm
   */
  private A3DObjectPropertiesMainPanel getContactForm() {
    if (contactForm == null) {
      contactForm = new A3DObjectPropertiesMainPanel((IProgressBarPanelCommunication)null);

      // Rights are overridden only in read-only mode, with the value true.
      if (readOnly) contactForm.setOverrideRights(readOnly);

      if (contact != null) {
        contactForm.initalizeData(contact.getObject(), null);
        // The clone taken here is the state that Cancel restores through restoreCloneComposition.
        contactForm.makeCloneComposition();
      }
    }
    return contactForm;
  }

  /**
   * Get the user account information panel
   */
  private JPanel getUserAccoutContainerPanel() {
    if (userAccountContainterPanel == null) {
      userAccountContainterPanel = new JPanel();
      userAccountContainterPanel.setBorder(BorderFactory.createTitledBorder("Compte utilisateur associé"));

      userAccountContainterPanel.setLayout(new GridBagLayout());

      userAccountContainterPanel.add(getButtonPanel(), A3DUtils.createGridBagConstraint(0, 0, 0, 0, 0,
          0, 1, 1.0, 0.01));

      userAccountContainterPanel.add(userAccountLabel = new JLabel(), A3DUtils.createGridBagConstraint(0, 1, 5, 5,
          0, 0, 1, 1.0, 0.9));

      updateUserAccountLabel();
    }
    return userAccountContainterPanel;
  }

  /**
   * Get the validation panel (OK / Cancel)
   */
  private JPanel getValidationContainerPanel() {
    if (validationContainerPanel == null) {
      validationContainerPanel = new JPanel();
      validationContainerPanel.setLayout(new BorderLayout());

      validationContainerPanel.add(getValidationPanel(), BorderLayout.EAST);
    }
    return validationContainerPanel;
  }

  /**
   * Get the validation panel
   */
  private A3DValidationButtonsPanel getValidationPanel() {
    if (validationPanel == null) {
      validationPanel = new A3DValidationButtonsPanel();
      // OK stays disabled until the form reports a modification or an account is chosen.
      validationPanel.setOKButtonEnabled(false);
      validationPanel.setCancelButtonEnabled(true);
    }
    return validationPanel;
  }

  /**
   * Initialize the form with the contact, or restore its saved composition, within the contact's adviser context
   * @param contact The object whose type gives the adviser
   * @param compositionBackup True to restore the saved composition instead of initializing
   */
  private void launchContactFormInitialization(final IGTPObject contact, final boolean compositionBackup) {
    final IA3DBdcGtpAdviser a3dKnowledgeAdviser = A3DBDCLayerAdviserFactory.getBdcGtpAdviser(
        contact.getTheObjectType(), true);

    // The adviser is swapped in only while the form is built or restored, and the returned UUID is
    // handed back at the end so the previously current adviser becomes current again.
    final UUID gtpUuid = A3DKnowledgeUserDataFactory.getAdviserCenter().setCurrentAdviser(a3dKnowledgeAdviser);
    a3dKnowledgeAdviser.setLstViews(contactWrapper.getLstView());
    a3dKnowledgeAdviser.updateCurrentContext((ObjAction)contact.getTheObjectType());

    // Initialize or restore the saved data
    if (!compositionBackup) {
      // Initialize the contact
      getContactForm().initalizeData(this.contact.getObject(), null);
    } else { // Restore the copy
      getContactForm().restoreCloneComposition();
    }

    A3DKnowledgeUserDataFactory.getAdviserCenter().restoreAdviser(gtpUuid);
  }

  /**
   * Manage to associate a user account to the panel
   */
  private void manageUserAccountAssociation() {
    createExistingObjectTreeDialog(UserAccount.getObjectType(DeskTopFrame.getCurrentWorkspace().getId()), this);
  }

  private void manageGetUserAccountInformation() {
    if (contact.getUserAccount() != null) {
      // The backup is taken only on the first copy after opening or after the last OK, so repeated
      // copies still restore the values from before any copy.
      if (backupBeforeAssociationAccount == null) {
        backupBeforeAssociationAccount = new HashMap<IGTPAttribute, IGTPAttributeValue>();
        backupBeforeAssociationAccount.putAll(getContactForm().getMapOfSavedValues());
      }
      // Only fields whose attribute type has one of these A3D ids are overwritten. Each value is
      // read from the identity category of the associated account.
      List<String> atts = Arrays.asList("20", "21", "31", "29", "30", "32", A3DFixedConstants.A3D_ATT_ADRESSE_A3D_ID, "28", "33", "34", "19");
      
      IGTPAttributeType at = null;
      IGTPAttributeValue attVal = null;
      String value = null;
      for (Map.Entry<IGTPAttribute, A3DObjectValue> etr : getContactForm().getMapOfFields().entrySet()) {
        at = etr.getKey().getAttributeType();
        // Attribute types with a null or empty A3D id are skipped, so they never match an entry of
        // the list.
        if (A3DStringUtils.stringNotNullOrEmpty(at.getA3DId()) && atts.contains(at.getA3DId())) {
          value = contact.getUserAccount().getA3DAttributeStringValue(
              A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, at.getA3DId());
          attVal = at.getNewAttributeValue();
          // A fresh value object is built for each field. The account value is set as is, even
          // when the account has no value for that id.
          attVal.setValue(value);
          etr.getValue().setUserValue(attVal);
        }
      }
    } else {
      A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this), "Vous devez associer un compte utilisateur au contact pour pouvoir dupliquer ses informations.");
    }
  }

  /**
   * Manage the validation button
   */
  private void manageValidation() {
    if (getContactForm().checkIfObjectIsSavable()) {
      // The current form values become the new clone composition, so a later Cancel restores to
      // this point rather than to the opening state.
      getContactForm().updateCloneComposition();
      getContactForm().getEnsModif().clear();

      // Notify the observers of the updated contact
      if (A3DUtils.listNotNullOrEmpty(lstObserver)) {
        for(final IContactMainDialogObserver obj : lstObserver) {
          obj.onUpdateContact(getContactForm().getObject());
        }
      }

      // If the object is handled as a new object, it won't be anymore
      isNew = false;

      userAccountWasChanged = false;
      oldUserAccount = contact.getUserAccount();
      // The copy backup belongs to the edit just saved and must not be replayed by a later Cancel.
      backupBeforeAssociationAccount = null;
      getValidationPanel().setOKButtonEnabled(false);

      setVisible(false);

    }
  }

  /**
   * Manage the cancel button
   */
  private void manageCancel() {
    if (readOnly) {
      setVisible(false);
      return;
    }
    // If the new contact is fake, so we have to delete it
    if (isNew) {
      if (A3DUtils.listNotNullOrEmpty(lstObserver)) {
        for(final IContactMainDialogObserver obj : lstObserver) {
          obj.onCancelNewContact(contact);
        }
      }
    }
    else {
      // If the modified contact has changed his UserAccount
      if (userAccountWasChanged) {
        // Only the account chosen through the picker is undone here. The account held at creation
        // or at the last successful OK is put back.
        contact.setUserAccount(oldUserAccount);
        updateUserAccountLabel();
      }

      // If the composition was updated by its associated user account
      // We need to restore its data
      if (A3DUtils.mapNotNullOrEmpty(backupBeforeAssociationAccount)) {
        // Values overwritten by the copy from the user account are reset before the clone
        // composition is restored.
        getContactForm().resetAttributesValues(backupBeforeAssociationAccount);
        backupBeforeAssociationAccount = null;
      }
      // Reloads the saved clone composition, the copy last taken at construction or by the last
      // successful OK, so edits made since then are discarded.
      launchContactFormInitialization(getContactForm().getObject(), true);
      getContactForm().getEnsModif().clear();
      getValidationPanel().setOKButtonEnabled(false);
    }

    setVisible(false);
  }

  private void createExistingObjectTreeDialog(final IGTPObjectType objectType, final IGTPObjectChoice igChoice) {
    // Without a current workspace nothing happens and no message is shown.
    if (DeskTopFrame.getCurrentWorkspace() != null) {
      List<String> selectableObjectTypeId = new ArrayList<String>();
      selectableObjectTypeId.add(objectType.getId());
      final A3DObjectChoiceDialog existingObjectDialog = new A3DObjectChoiceDialog(OCUtils.getJFrame(this),
          "Choisissez un compte utilisateur existant", true, selectableObjectTypeId, false);
      existingObjectDialog.getObjectChoicePanel().setCheckingMode(A3DObjectChoicePanel.CheckingMode.SINGLE);
      existingObjectDialog.getObjectChoicePanel().setOwnerIsDialog(true);
      existingObjectDialog.addIgtpObjectChoice(igChoice);

      final ContractWarrantyConfiguration miConfig = GMAODataManager.getCWDataManager().getContractWarrantyConfiguration(DeskTopFrame.getCurrentWorkspace().getId());
      // The picker is shown only when the workspace has a Contracts Warranties configuration,
      // since its user view map feeds the picker.
      if (miConfig != null) {
        existingObjectDialog.getObjectChoicePanel().setMapOfView(miConfig.getUserViewMap());
        existingObjectDialog.pack();
        existingObjectDialog.setLocationRelativeTo(DeskTopFrame.getInstance());
        existingObjectDialog.setVisible(true);
      }
      else {
        A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this), "Le workspace n'a pas d'objet de configuration du module Contrats Garanties, veuillez créer cet objet");
      }
    }
  }

  private void setEnabledValidationPanel(final boolean b) {
    // The field is used directly, so this relies on the validation panel having been created
    // during initGUI.
    validationPanel.setOKButtonEnabled(b);
    validationPanel.setCancelButtonEnabled(b);
  }

  /**
   * Add an observer of the dialog
   * @param obs
   */
  public void addObserver(final IContactMainDialogObserver obs) {
    if (obs != null) {
      if (lstObserver == null)
        lstObserver = new ArrayList<IContactMainDialogObserver>();

      // Adding the same observer twice has no effect, so each observer is notified only once per
      // event.
      if (!lstObserver.contains(obs))
        lstObserver.add(obs);
    }
  }

  /**
   * Remove an Observer of the dialog
   * @param obs
   */
  public void removeObserver(final IContactMainDialogObserver obs) {
    if (lstObserver != null && lstObserver.contains(obs)) {
      lstObserver.remove(obs);
    }
  }

  /**
   * Store for each attribute his set of values
   */
  protected void setInitialValues(final Map<IGTPAttribute, IGTPAttributeValue> initialValues) {
    // Initialize the reference map
    if (this.initialValues == null)
      this.initialValues = new HashMap<IGTPAttribute, IGTPAttributeValue>();

    // Values are merged into any earlier map, so a key passed again overwrites the previous value.
    this.initialValues.putAll(initialValues);
  }

  /**
   * Restore all the initial values in the panel
   */
  public void resetInitialValues() {
    // Reset the associated user Account
    contact.setUserAccount(initialUserAccount);

    // Reset the data of the form
    getContactForm().resetAttributesValues(initialValues);
    updateUserAccountLabel();
  }

  /**
   * Update and refresh the content of the user account label
   */
  private void updateUserAccountLabel() {
    // In read-only mode the label and buttons do not exist, so nothing is refreshed.
    if (!readOnly) {
      userAccountLabel.setText("<html>Compte associé : <b>" + (contact.getUserAccount() != null ? contact.getUserAccount().getName() : "aucun") +
          "</b></html>");

      // Copying information is only possible while an account is associated.
      duplicateUserInformationsButton.setEnabled(contact.getUserAccount() != null);
    }
  }

  @Override
  public void onIGTPObjectsChoosen(final List<IGTPObject> selectedObjects, final IGTPRelationTypeNode relationType) {
    // Only the first selected object is used, since the picker runs in single-selection mode. The
    // list is expected to be non-empty.
    userAccount = (UserAccount) GMAODataManager.getDataManager().getGMAOObject(selectedObjects.get(0));

    // The flag is set even if the lookup returns null, in which case the contact keeps its current
    // account.
    userAccountWasChanged = true;

    if (userAccount != null) {
      contact.setUserAccount(userAccount);
      // Choosing an account counts as a modification, so OK and Cancel become available without
      // any field edit.
      setEnabledValidationPanel(true);
      updateUserAccountLabel();
    }
  }
}

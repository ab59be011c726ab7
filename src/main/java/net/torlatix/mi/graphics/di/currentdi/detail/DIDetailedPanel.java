/*
 * Shows one intervention request in a two-tab Swing panel: a properties form for the request's
 * attributes and an object-choice tree for the place it concerns. initData may switch the panel to
 * read-only from the user's rights and the archived state, and the lazy getters read that flag
 * when they build the form and the choice panel. Checkbox events replace the patrimonyRattached
 * map, and OK saves the request with the first checked place. Cancel either restores the form and
 * the oldPatrimonyRattached snapshot or reports that a new request was dropped.
 */
package net.torlatix.mi.graphics.di.currentdi.detail;

import com.jidesoft.swing.JideTabbedPane;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.torlatix.component.A3DOptionPane;
import net.torlatix.component.A3DToolTipPanel;
import net.torlatix.component.A3DValidationButtonsPanel;
import net.torlatix.component.OCUtils;
import net.torlatix.component.event.A3DValidationPanelEvent;
import net.torlatix.core.GMAODataManager;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.graphics.cic.GenericObjectErrorActionReasonDialog;
import net.torlatix.gtp2.graphics.interfaces.IProgressBarPanelCommunication;
import net.torlatix.gtp2.graphics.objects.A3DObjectPropertiesMainPanel;
import net.torlatix.gtp2.graphics.objects.interfaces.adapter.IA3DObjectPropertiesMainPanelAdapter;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.mi.graphics.configuration.coordinator.common.interfaces.adapter.ObjectChoiceAdapterObserver;
import net.torlatix.mi.graphics.di.currentdi.table.model.DemandesInterventionWrapper;
import net.torlatix.mi.graphics.shared.A3DObjectChoicePanel;
import net.torlatix.mi.objects.setting.MaintenanceInterventionConfiguration;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.alerts.wrapper.interfaces.IObjectWrapper;
import net.torlatix.shared.constants.A3DFixedConstants;
import net.torlatix.shared.graphics.table.detailledpanel.AbstractDetailedPanel;
import net.torlatix.shared.rightmanager.RightManager;

public class DIDetailedPanel extends AbstractDetailedPanel {
    
    private static final long serialVersionUID = -8611591705361268611L;
    
    // JIde tabbed pane
    private JideTabbedPane mainTabbedPane;
    /**
     * Built once by getPatrimonyRattachPanel and shown as the second tab.
     */
    private A3DObjectChoicePanel patrimonyRattach;
    /**
     * Checked places keyed by object id: seeded from the request's current place, then replaced
     * wholesale by the choice panel's checked map on every checkbox change.
     */
    private Map<String, IGTPObject> patrimonyRattached;
    /**
     * Copy of the initial selection, taken when the choice panel is built, so a cancelled edit can
     * put the tree back as it was.
     */
    private Map<String, IGTPObject> oldPatrimonyRattached;
    
    private A3DObjectPropertiesMainPanel diForm;
    
    /**
     * Cached by getMaintenanceInterventionConfiguration; stays null, and is fetched again on the
     * next call, if the loader returns null.
     */
    private MaintenanceInterventionConfiguration config;
    
    // rights
    private boolean haveDIRightModify;
    /**
     * Whether the user may reach the request's place, computed in initData from the place id (a
     * null set when there is no place) and the configuration's spatial views.
     */
    private boolean haveConcernedObjAccess;

    /**
     * @param unit
     * @param isInCreation
     * @param readOnly
     */
    public DIDetailedPanel(IObjectWrapper unit, boolean isInCreation, boolean readOnly) {
        // All three flags are kept by the base class; the read-only flag can later be forced on by
        // initData or getDiForm.
        super(unit, isInCreation, readOnly);
    }
    
    /**
     * @see net.torlatix.shared.graphics.table.detailledpanel.AbstractDetailedPanel#manageCancel()
     */
    @Override
    public void manageCancel() {
        
        // Revert only when something editable actually changed; a request in creation always takes
        // this branch, even when read-only.
        if ((!isInReadOnly() && isModified()) || isInCreation()) {
            if (!isInCreation()) {
                
                // modification annulée
                
                // remise aux valeurs de l'ancienne DI :
                
                // valeurs : classifications, attributs non classifiés, etc
                getDiForm().resetAttributesValues();
                // The pending change set and category panels are emptied before the form is
                // re-initialised from the wrapper's object, so the form shows only the stored
                // values.
                getDiForm().getEnsModif().clear();
                getDiForm().getPanneauDesCategories().removeAll();
                getDiForm().initalizeData(getCurrentWrapper().getObject(), null);
                
                // lieu d'intervention
                getPatrimonyRattachPanel().unselectAllNode();
                // Everything is unchecked first so the user's new choice does not remain next to
                // the restored original place.
                getPatrimonyRattachPanel().setSelection(oldPatrimonyRattached, getSearchedObjPathByViewMap());
                
                // close form
                eventCloseform();
            } else {
                // nouvelle DI
                // event pour remettre à jour la vue
                eventNewObjCanceled(getCurrentWrapper());
            }
        } else {
            // Nothing to undo, so the form is simply closed.
            eventCloseform();
        }
    }
    
    @SuppressWarnings("unchecked")
    protected void manageOk() {
        
        // Nothing is saved, and no message is shown here, when the form reports the object as not
        // savable.
        if (getDiForm().checkIfObjectIsSavable()) {
            
            // save
            
            // lieu d'intervention
            getDIWrapper().getDi().cleanPathMap();
            
            // A request must have a place; without one the user is sent to the place tab instead
            // of saving.
            if (A3DUtils.mapNotNullOrEmpty(patrimonyRattached)) {
                
                // Takes the first value in the map's iteration order; the choice panel is set to
                // single checking mode.
                getDIWrapper().getDi().setPlace(patrimonyRattached.values().iterator().next());
                
                // save
                Map<String, Collection<String>> mapSaveReason = null;
                // The save call returns reasons keyed by string; a null or empty map means
                // success, anything else means refusal.
                if (!A3DUtils.mapNotNullOrEmpty((mapSaveReason = getCurrentWrapper().getGMAOObject().save(DeskTopFrame.getDeskTopManager().getUserId(), false, true, true, true)))) {
                    
                    // Flags are cleared before observers are told of the save, so listeners see a
                    // clean, existing object.
                    setModified(false);
                    setInCreation(false);
                    eventObjSave(getCurrentWrapper());
                    A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this),
                            "La demande d'intervention a bien été enregistrée.");
                } else {
                    // The object's name is put into the message only when it is non-empty, e.g.
                    // "L'objet X n'est pas sauvegardable."
                    GenericObjectErrorActionReasonDialog.showGenericObjectErrorActionReasonDialog(OCUtils.getJFrame(this),
                            mapSaveReason,
                            "Sauvegarde impossible",
                            "L'objet " + (A3DStringUtils.stringNotNullOrEmpty(getCurrentWrapper().getObjectName())
                                    ? getCurrentWrapper().getObjectName() + " "
                                    : "") + "n'est pas sauvegardable.");
                }
            } else {
                // Brings the place tab to the front so the missing choice is visible.
                getMainTabbedPane().setSelectedComponent(getPatrimonyRattachPanel());
                A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this),
                        "La demande d'intervention ne concerne aucun objet du patrimoine.");
            }
        }
    }
    
    private void manageCheckBoxStateChanged() {
        
        // Replaces the map, so clearing every checkbox leaves an empty map, which manageOk then
        // rejects.
        patrimonyRattached = getPatrimonyRattachPanel().getCheckedObjectsMap();
        
        // grey or activate ok button
        setModified(true);
        // OK is enabled on any checkbox change, even one that leaves no place checked.
        validationButtonsPanel.setOKButtonEnabled(true);
        
        // observer
        eventObjChanged(true);
    }
    
    @Override
    protected Component createMainComponent() {
        
        // Building the tabbed pane also builds both tabs through their lazy getters.
        mainComponent = getMainTabbedPane();
        return mainComponent;
    }
    
    @Override
    protected A3DToolTipPanel createInformationPanel() {
        // This panel has no information panel.
        return null;
    }
    
    @Override
    protected A3DValidationButtonsPanel createValidationPanel() {
        // Same as !readOnly || inCreation: only a read-only view of an existing request gets no
        // buttons.
        if (!isInReadOnly() || isInReadOnly() && isInCreation()) {
            validationButtonsPanel = new A3DValidationButtonsPanel();
            
            validationButtonsPanel.addMyA3DValidationPanelEvent(new A3DValidationPanelEvent() {
                
                @Override
                public void onCancelButtonEvent() {
                    manageCancel();
                }
                
                @Override
                public void onOkButtonEvent() {
                    manageOk();
                }
            });
            // OK starts disabled and is enabled by the first checkbox change.
            validationButtonsPanel.setOKButtonEnabled(false);
            return validationButtonsPanel;
        }
        return null;
    }
    
    @Override
    protected void initData() {
        MaintenanceInterventionConfiguration miParam = getMaintenanceInterventionConfiguration();
        // Rights are checked only when a configuration exists and the panel is still editable, so
        // this can only make the panel read-only, never editable again.
        if ((miParam != null) && (!isInReadOnly())) {
            // check rights
            // test rights for MI : 51
            haveDIRightModify = RightManager.getInstance().getObjectRight("51",
                                                                          7,
                                                                          getCurrentWrapper().getLstView());
            
            // And avec droit d'accès à l'objet concerné
            haveConcernedObjAccess = checkObjectRights((getDIWrapper().getDi().getPlace() != null
                    ? new HashSet<String>(Arrays.asList(new String[] { getDIWrapper().getDi().getPlace().getId() }))
                    : null),
                                                       (miParam != null ? miParam.getSpatialViewMap() : null));
            
            // Read-only if either right is missing or the request is archived.
            final boolean res = !haveDIRightModify || !haveConcernedObjAccess || getCurrentWrapper().isArchived();
            setReadOnly(res);
        }
    }
    
    @Override
    protected void initEvents() {
        // Registers mouse-wheel listeners on this panel and its children.
        addRecursivelyMouseWheelListeners(this);
    }
    
    public A3DObjectPropertiesMainPanel getDiForm() {
        
        // Built once; the no-argument initalizeData runs even when there is no wrapper object,
        // leaving an empty form.
        if (diForm == null) {
            diForm = new A3DObjectPropertiesMainPanel((IProgressBarPanelCommunication) null);
            diForm.initalizeData();
            
            if (getCurrentWrapper() != null && getCurrentWrapper().getObject() != null) {
                
                // A refused request is forced read-only here, before the read-only flag decides
                // how the form is wired.
                if (getDIWrapper().isRefused() || getDIWrapper().isDTRefused()) {
                    setReadOnly(true);
                }
                
                if (isInReadOnly()) {
                    // A read-only form overrides rights, while an editable one forwards each
                    // modification through manageObjectModification.
                    diForm.setOverrideRights(isInReadOnly());
                } else {
                    diForm.addObserver(new IA3DObjectPropertiesMainPanelAdapter() {
                        
                        @Override
                        public void onObjectModified() {
                            manageObjectModification(true);
                        }
                    });
                }
                
                // The uneditable list must be set before the object's data is loaded into the
                // form.
                List<String> lst = getListUneditableAttributeType();
                diForm.setListNoEditableA3DIDAttributesType(lst);
                
                diForm.initalizeData(getCurrentWrapper().getObject(), null);
            }
        }
        
        return diForm;
    }
    
    /**
     * Retourne la liste des IDs des attributs non éditables de la DI
     * 
     * @return la liste des IDs des attributs non éditables de la DI
     */
    protected List<String> getListUneditableAttributeType() {
        
        // Each entry is the identity category id, "_", then an attribute id, e.g. category id +
        // "_" + A3D_ATT_DI_STATUS.
        final List<String> lst = new ArrayList<String>();
        
        final String cat = A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID + "_";
        // Status is uneditable in every state.
        lst.add(cat + A3DFixedConstants.A3D_ATT_DI_STATUS);
        
        // Unless the request is waiting, 13 more attributes are locked, giving 14 entries; a
        // waiting request yields just the status entry.
        if (!getDIWrapper().isWaiting()) {
            // tous les attributs (sauf status) sont désactivés
            lst.add(cat + "4");
            lst.add(cat + A3DFixedConstants.A3D_ATT_DI_DOMAIN);
            lst.add(cat + "142");
            lst.add(cat + A3DFixedConstants.A3D_ATT_DI_DATE);
            lst.add(cat + A3DFixedConstants.A3D_ATT_DI_DANGEROUSNESS);
            lst.add(cat + A3DFixedConstants.A3D_ATT_DI_EMERGENCY);
            lst.add(cat + A3DFixedConstants.A3D_ATT_DI_BLOCK_LEVEL);
            lst.add(cat + "137");
            lst.add(cat + "138");
            lst.add(cat + "139");
            lst.add(cat + "140");
            lst.add(cat + A3DFixedConstants.A3D_ATT_DI_CODE);
            lst.add(cat + "30");
        }
        
        return lst;
    }
    
    // Tabbed pane
    protected JideTabbedPane getMainTabbedPane() {
        // Built once; the form is the first tab and the place choice the second, and adding them
        // builds both.
        if (mainTabbedPane == null) {
            
            mainTabbedPane = new JideTabbedPane();
            
            mainTabbedPane.addTab("Demande d'Intervention",
                                  ImgResources.getImageIcon(ImgResources.F_DOC_16x16),
                                  getDiForm());
            
            mainTabbedPane.addTab("Patrimoine concerné",
                                  ImgResources.getImageIcon(ImgResources.F_LOCATE_16x16),
                                  getPatrimonyRattachPanel());
        }
        return mainTabbedPane;
    }
    
    /**
     * Retourne le panel du patrimoine
     * 
     * @return le panel du patrimoine
     */
    @SuppressWarnings("unchecked")
    protected A3DObjectChoicePanel getPatrimonyRattachPanel() {
        if (patrimonyRattach == null) {
            
            // The allowed object types are the keys of the place relation's content map for the
            // current workspace; if the relation type is missing, null is passed to the choice
            // panel.
            final IGTPRelationType relationType = GTPDataFactory.getGTPDataFactory()
                    .getDataManager()
                    .getA3DRelationType(DeskTopFrame.getCurrentWorkspace().getId(),
                                        A3DFixedConstants.A3D_REL_DI_LOCALIZED_PLACE_A3D_ID);
            List<String> lstOTid = null;
            if (relationType != null) {
                lstOTid = new ArrayList<String>(relationType.getContentMap().keySet());
            }
            
            patrimonyRattach = new A3DObjectChoicePanel(lstOTid, false);
            // Single mode lets only one place be checked at a time.
            patrimonyRattach.setCheckingMode(A3DObjectChoicePanel.CheckingMode.SINGLE);
            
            // Copies the configuration's spatial views; keySet keys are unique, so each view type
            // is copied once.
            final Map<IGTPViewType, List<IGTPView>> viewMap = new HashMap<IGTPViewType, List<IGTPView>>();
            final MaintenanceInterventionConfiguration miParam = getMaintenanceInterventionConfiguration();
            if (miParam != null) {
                for (final IGTPViewType vt : miParam.getSpatialViewMap().keySet()) {
                    if (!viewMap.containsKey(vt)) {
                        viewMap.put(vt, miParam.getSpatialViewMap().get(vt));
                    }
                }
            }
            
            // Views are set only when the copy is non-empty, which also covers a missing
            // configuration.
            if (A3DUtils.mapNotNullOrEmpty(viewMap)) {
                patrimonyRattach.setMapOfView(viewMap);
            }
            
            // select cuurent objects and search them
            patrimonyRattached = new HashMap<String, IGTPObject>();
            // The current place, if any, becomes the one initial entry.
            final IGTPObject cPlace = getDIWrapper().getDi().getPlace();
            if (cPlace != null) {
                patrimonyRattached.put(getDIWrapper().getDi().getPlace().getId(), getDIWrapper().getDi().getPlace());
            }
            
            getDIWrapper().getDi().getPlace();
            oldPatrimonyRattached = null;
            
            if (patrimonyRattached != null) {
                // A separate copy, so later changes to patrimonyRattached cannot alter what Cancel
                // restores.
                oldPatrimonyRattached = new HashMap<String, IGTPObject>(patrimonyRattached);
                if (A3DUtils.mapNotNullOrEmpty(patrimonyRattached)) {
                    // patrimonyRattach is already assigned at this point, so this nested getter
                    // call returns the same instance instead of building another.
                    getPatrimonyRattachPanel().setSelection(patrimonyRattached, getSearchedObjPathByViewMap());
                }
            }
            
            // The observer is added only if the panel is editable now; the tree is then enabled
            // only when editable, one of two rights holds on the view map, and the request is
            // waiting.
            if (!isInReadOnly()) {
                patrimonyRattach.addObserver(new ObjectChoiceAdapterObserver() {
                    
                    @Override
                    public void onCheckBoxStateChanged(final Set<?> lstSelectedObj) {
                        manageCheckBoxStateChanged();
                    }
                });
            }
            
            // disable modification panel if localisation can't be modified
            patrimonyRattach.setEnabled(!isInReadOnly() &&
                                        (RightManager.getInstance().getObjectRight("51",
                                                                                   7,
                                                                                   viewMap) || RightManager.getInstance()
                                                .getObjectRight("51",
                                                                1,
                                                                viewMap))
                                        && isModificationPlace());
        }
        return patrimonyRattach;
    }
    
    /**
     * Returns true if modification of place is possible (DI is waiting) otherwise returns false
     * 
     * @return true if modification of place is possible (DI is waiting) otherwise returns false
     */
    protected boolean isModificationPlace() {
        // True only for a waiting request, the same state that keeps most attributes editable.
        return getDIWrapper().isWaiting();
    }
    
    /**
     * @return the currentWrapper
     */
    public DemandesInterventionWrapper getDIWrapper() {
        // objWrapper must be a DemandesInterventionWrapper; any other wrapper fails this cast with
        // a ClassCastException.
        return (DemandesInterventionWrapper) objWrapper;
    }
    
    /**
     * Retourne la configuration de l'application
     * 
     * @return la configuration de l'application
     */
    protected MaintenanceInterventionConfiguration getMaintenanceInterventionConfiguration() {
        // Loaded for the current workspace on first use, then reused by initData and the choice
        // panel.
        if (config == null) {
            // load configuration
            config = GMAODataManager.getMIDataManager()
                    .getMaintenanceInterventionConfiguration(DeskTopFrame.getCurrentWorkspace().getId());
        }
        return config;
    }
}

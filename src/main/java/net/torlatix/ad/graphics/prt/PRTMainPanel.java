/*
 * Shows audit-diagnostic work recommendations (PRT) in a paged hierarchical table and opens each
 * one in a detail dialog. Subclasses build the wrappers for their rows and hand them to
 * manageAttributesVisit. That method fetches attribute nodes only for ids not yet cached, fills
 * each wrapper's columns, orders all loaded wrappers by descending id and cuts out the requested
 * page. initData resets the coordinator data and both caches before reloading, so attributes are
 * fetched again on each refresh. Toolbar buttons are enabled from access rights, the table
 * selection and the status of every selected wrapper. The detail dialog reports saves, changes and
 * cancelled creations back through an observer.
 */
package net.torlatix.ad.graphics.prt;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import net.torlatix.ad.graphics.campain.table.model.VisitWrapper;
import net.torlatix.ad.graphics.prt.detail.PRTDetailedPanel;
import net.torlatix.ad.graphics.prt.detail.PRTFilterEditorPanel;
import net.torlatix.ad.graphics.prt.table.model.PrtWrapper;
import net.torlatix.ad.objects.coordinator.AuditDiagnosticCoordinator;
import net.torlatix.ad.objects.coordinator.AuditDiagnosticCoordinatorPerimeter;
import net.torlatix.ad.objects.setting.AuditDiagnosticConfiguration;
import net.torlatix.ad.objects.visit.PRT;
import net.torlatix.ad.objects.visit.Visit;
import net.torlatix.component.OCUtils;
import net.torlatix.core.GMAODataFactory;
import net.torlatix.core.GMAODataManager;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.graphics.cic.GenericObjectErrorActionReasonDialog;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.mi.graphics.shared.ObjectWrapper;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.alerts.wrapper.interfaces.IObjectWrapper;
import net.torlatix.shared.graphics.customfiltereditor.MultipleCustomFilterEditorPanel;
import net.torlatix.shared.graphics.table.detailledpanel.dialog.AbstractDetailedDialog;
import net.torlatix.shared.graphics.table.detailledpanel.interfaces.adapter.IDetailedPanelAdapter;
import net.torlatix.shared.graphics.table.panel.CommonPagedHierarchicalTable;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 
 * Description : Main class managing {@link PRT} objects
 */
public abstract class PRTMainPanel extends CommonPagedHierarchicalTable
{

    private static final long         serialVersionUID  = 2741533196305765183L;

    /**
     * Filled lazily by getConfiguration for the current workspace; declared as GMAOObject but
     * always cast to AuditDiagnosticConfiguration when read.
     */
    protected GMAOObject configuration;

    /**
     * Represents all loaded {@link ObjectWrapper} by object identifier.
     */
    private Map<String, ObjectWrapper> loadedObjMap;

    /**
     * Represents all loaded {@link ObjectWrapper} ordered by object identifier.
     */
    private List<ObjectWrapper>      loadedOrderedObjList;

    /** Detailed panel dialogs */
    private Map<String, AbstractDetailedDialog> detailedDialogMap;

    /** Loaded attribute nodes by object identifier */
    private Map<String, Node>         loadedGraphicsNode;

    /** Reference to the "refuse" button of the JToolBar */
    protected AbstractButton     refuseButton;

    /** Reference to the "toWait" button of the JToolBar */
    protected AbstractButton     toWaitButton;

    /**
     * Passed unchanged to every PRTDetailedPanel this class builds; subclasses set it.
     */
    protected boolean                 isCoordinator;

    protected Visit visit;

    /**
     * Handed to every detail panel together with the PRT's wrapper.
     */
    protected VisitWrapper      visitWrapper;

    /** Holds the coordinators linked to the user account. */
    protected Map<String, GMAOObject> coordinatorMap;

    /** Holds the places coordinated by the linked coordinators. */
    protected Map<String, IGTPObject> coordinatedPlaceMap;
    /**
     * The dialog most recently opened by manageOpenClose; manageNewObjDialogCanceled disposes this
     * one, so it must be the dialog of the object being cancelled.
     */
    private AbstractDetailedDialog detailDlg;
    /**
     * Returned by getTitre as the panel title.
     */
    private static String                 CST_TITLE         = "Gestion des préconisations de travaux";

    @Override
    protected GMAOObject createNewObject(String wkId, String usrId)
    {
        // The new PRT is created without a visit, unlike the visit-bound creation in subclasses.
        return GMAODataFactory.getADDataFactory().createAuditDiagnosticPRT(wkId, usrId, null);
    }

    @Override
    protected ObjectWrapper createWrapper(GMAOObject obj)
    {
        // Every wrapper built here gets the config parser, which its columns are later initialised
        // against.
        return new PrtWrapper((PRT) obj, getConfigParser());
    }

    @Override
    protected Component manageCreateChildComponent(Object value)
    {
        return null;
    }

    @Override
    protected void manageOpenClose()
    {
        // Does nothing when nothing is selected.
        Set<ObjectWrapper> selected = getSelectedWrapper();
        if (A3DUtils.listNotNullOrEmpty(selected))
        {
            // Only one wrapper is opened; with several rows selected, which one depends on the
            // set's iteration order.
            final PrtWrapper wrapper = (PrtWrapper) selected.iterator().next();
            // A new dialog and panel are built on each call; the result is not put into
            // detailedDialogMap.
            detailDlg = getDetailedDialog(wrapper);
            detailDlg.setLocationRelativeTo(DeskTopFrame.getInstance());
            detailDlg.setVisible(true);
        }
    }

    /**
     * Manages Detailed dialog {@link PRTDetailedPanel}
     * 
     * @param wrapper
     *                {@link PrtWrapper}
     * @return {@link AbstractDetailedDialog}
     */
    private AbstractDetailedDialog getDetailedDialog(PrtWrapper wrapper)
    {
        List<IGTPObject> lstVisits = new ArrayList<IGTPObject>();
        // The list gets a single entry: the place of the visit this PRT belongs to.
        lstVisits.add(wrapper.getAuditDiagnosticPRT().getVisit().getPlace());
        final PRTDetailedPanel detailedPanel = new PRTDetailedPanel(wrapper, wrapper.getGMAOObject().isNew(), isInReadOnly(),
                isCoordinator, lstVisits, visitWrapper);
        AbstractDetailedDialog dialog = new AbstractDetailedDialog(OCUtils.getJFrame(this), detailedPanel);
        // A PRT not yet saved gets a fixed creation title; an existing one is titled with its
        // object name.
        dialog.setTitle(wrapper.getAuditDiagnosticPRT().isNew() ? "Nouvelle Préconisation de Travaux" : wrapper.getObjectName());
        // The observer routes dialog events back to this panel's save, modification and cancel
        // handlers.
        dialog.addObserver(new IDetailedPanelAdapter()
        {

            @Override
            public void onObjSaved(IObjectWrapper wrapper)
            {
                manageObjSaved(wrapper);
            }

            @Override
            public void onObjChanged(boolean b)
            {
                manageObjModified(b);
            }

            @Override
            public void onNewObjCanceled(IObjectWrapper objWrapper)
            {
                manageNewObjDialogCanceled(objWrapper);
            }
        });
        return dialog;
    }

    /**
     * Runs when the user cancels the dialog of a PRT still being created; the object was already
     * created, so it is deleted here.
     */
    protected void manageNewObjDialogCanceled(IObjectWrapper objWrapper)
    {
        // delete the canceled new object
        Map<String, Collection<String>> mapReason = objWrapper.getGMAOObject().delete(
                DeskTopFrame.getDeskTopManager().getUserId());
        // A non-empty reason map means the deletion was refused; the reasons are shown and the row
        // and dialog are left as they are.
        if (A3DUtils.mapNotNullOrEmpty(mapReason))
        {
            GenericObjectErrorActionReasonDialog.showGenericObjectErrorActionReasonDialog(OCUtils.getJFrame(this), mapReason,
                    "Suppression impossible", "La Préconisation de travaux " + objWrapper.getObjectName()
                            + " n'est pas supprimable.");
        }
        else
        {
            // Creation mode is cleared before the row is removed and the table refreshed, then the
            // still-open dialog is closed.
            setObjInCreation(false);
            getDataModel().remove((ObjectWrapper) objWrapper);
            getDataModel().fireTableDataChanged();
            detailDlg.dispose();
        }
    }

    @Override
    protected void initEvents()
    {
        super.initEvents();
        // A left double-click on a row opens the same detail dialog as the open action.
        getTable().addMouseListener(new MouseAdapter()
        {
            @Override
            public void mouseClicked(MouseEvent e)
            {
                if (SwingUtilities.isLeftMouseButton(e) && e.getClickCount() == 2)
                {
                    manageOpenClose();
                }
            }
        });

    }

    /**
     * Gets the existing detailed dialogs.
     * 
     * @return the map ({@link PrtWrapper} id as key)
     */
    @Override
    protected Map<String, AbstractDetailedDialog> getDetailedDialogMap()
    {
        // Created on first use so callers never get null.
        if (detailedDialogMap == null)
        {
            detailedDialogMap = new HashMap<String, AbstractDetailedDialog>();
        }
        return detailedDialogMap;
    }

    @Override
    public String getTitre()
    {
        return CST_TITLE;
    }

    @Override
    protected Map<IGTPViewType, List<IGTPView>> getViewMap()
    {
        return getConfiguration().getCampainViewMap();
    }

    @Override
    protected AuditDiagnosticConfiguration getConfiguration()
    {
        if (configuration == null)
        {
            // Fetched once per panel for the current workspace id and cached in configuration.
            configuration = GMAODataManager.getADDataManager().getAuditDiagnosticConfiguration(getCurrentWorkspace().getId());
        }
        return (AuditDiagnosticConfiguration) configuration;
    }

    @Override
    protected String getOTA3dId()
    {
        // Returns the same identifier as getObjectTypeA3DId.
        return "489";
    }

    private Map<String, ObjectWrapper> getLoadedObjMap()
    {
        if (loadedObjMap == null)
        {
            loadedObjMap = new HashMap<String, ObjectWrapper>();
        }
        return loadedObjMap;
    }

    /**
     * List of loaded {@link ObjectWrapper}
     * 
     * @return List<{@link ObjectWrapper}>
     */
    protected List<ObjectWrapper> getLoadedWrapper()
    {
        if (loadedOrderedObjList == null)
        {
            loadedOrderedObjList = new ArrayList<ObjectWrapper>();
        }
        return loadedOrderedObjList;
    }

    @Override
    public void initData()
    {
        try
        {
            // Coordinator data is loaded before the reload, because the filter editor and the
            // detail panels read the coordinated places it builds.
            initAccess();
            loadCoordinatorData();
            // Both caches are emptied so the reload re-fetches every attribute node instead of
            // reusing nodes from the previous load.
            getLoadedGraphicsNode().clear();
            getLoadedObjMap().clear();
            getDataLoader().reload();
            refreshToolbar();
        }
        catch (Exception e)
        {
            // Any failure is only printed; the table keeps whatever state it reached before the
            // exception.
            e.printStackTrace();
        }
    }

    /**
     * Loads the coordinators linked to the user account and the places they coordinate.
     */
    protected void loadCoordinatorData()
    {
        // Both maps are reset first, so a user without account or coordinators ends with null maps
        // rather than stale ones.
        coordinatorMap = null;
        coordinatedPlaceMap = null;
        // The inherited node and wrapper caches are cleared here as well.
        getLoadedGraphicNodeMap().clear();
        getLoadedWrapperMap().clear();
        if (getUserAccount() != null)
        {
            coordinatorMap = getUserAccount().getLinkedADCoordinatorMap();
            if (A3DUtils.mapNotNullOrEmpty(coordinatorMap))
            {
                coordinatedPlaceMap = new HashMap<String, IGTPObject>();
                AuditDiagnosticCoordinator coordinator = null;
                AuditDiagnosticCoordinatorPerimeter perimeter = null;
                for (GMAOObject gmaoObject : coordinatorMap.values())
                {
                    // Entries that do not report isADCoordinator are skipped before the cast.
                    if (gmaoObject.isADCoordinator())
                    {
                        coordinator = (AuditDiagnosticCoordinator) gmaoObject;
                        if (A3DUtils.mapNotNullOrEmpty(coordinator.getPerimetersMap()))
                        {
                            for (GMAOObject obj : coordinator.getPerimetersMap().values())
                            {
                                perimeter = (AuditDiagnosticCoordinatorPerimeter) obj;
                                if (perimeter.getPlacesMap() != null)
                                {
                                    for (Map.Entry<String, IGTPObject> etrPlace : perimeter.getPlacesMap().entrySet())
                                    {
                                        // Places are merged across all perimeters of all
                                        // coordinators; on a repeated place key the first place
                                        // met is kept, e.g. the same key in two perimeters is
                                        // stored once.
                                        if (!coordinatedPlaceMap.containsKey(etrPlace.getKey()))
                                        {
                                            coordinatedPlaceMap.put(etrPlace.getKey(), etrPlace.getValue());
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

        }
    }

    @Override
    public MultipleCustomFilterEditorPanel getCustomFilterEditorPanel()
    {
        // With no coordinated places the filter editor is given null instead of an empty list.
        List<IGTPObject> lstPlaces = null;
        if (A3DUtils.mapNotNullOrEmpty(coordinatedPlaceMap))
        {
            lstPlaces = new ArrayList<IGTPObject>(coordinatedPlaceMap.values());
        }
        return new PRTFilterEditorPanel(lstPlaces);
    }

    /**
     * Initializes the columns of the given {@link PrtWrapper} from their attribute nodes and returns the requested page.
     * 
     * @param tmpCoordinatedMap
     *                Map of loaded {@link PrtWrapper}
     * @return {@link List} of {@link ObjectWrapper}
     */
    protected List<ObjectWrapper> manageAttributesVisit(Map<String, PrtWrapper> tmpCoordinatedMap, int minRecord, int maxRecord)
    {
        // Ids of wrappers whose attribute node is not cached yet; only these are requested from
        // the server.
        List<String> idList = new ArrayList<String>();
        List<ObjectWrapper> res = null;
        for (Map.Entry<String, PrtWrapper> w : tmpCoordinatedMap.entrySet())
        {
            if (!getLoadedGraphicsNode().containsKey(w.getKey()))
            {
                idList.add(w.getKey());
            }
        }

        if (A3DUtils.listNotNullOrEmpty(idList))
        {
            NodeList lstNode = getAttributesList(idList);
            // The nodes are walked from the first item through its following siblings, not by
            // index over the list.
            for (Node currentNode = lstNode.item(0); currentNode != null; currentNode = currentNode.getNextSibling())
            {
                String objId = A3DXMLUtils.tryToGetValue(currentNode, "OBJ_ID");
                // Nodes without an object id are ignored, and for an id met twice only the first
                // node is kept.
                if (A3DStringUtils.stringNotNullOrEmpty(objId) && !getLoadedGraphicsNode().containsKey(objId))
                {
                    getLoadedGraphicsNode().put(objId, currentNode);
                }
            }
        }
        for (Map.Entry<String, PrtWrapper> w : tmpCoordinatedMap.entrySet())
        {
            // Every wrapper, cached or newly fetched, gets its columns set from its node and is
            // registered in the loaded-object map.
            w.getValue().initColumns(getLoadedGraphicsNode().get(w.getKey()));
            getLoadedObjMap().put(w.getKey(), w.getValue());
        }

        // Rebuilds the ordered list so that it holds only this call's wrappers, in descending id
        // order.
        sortList(tmpCoordinatedMap);

        // minRecord is 1-based: with minRecord 1, maxRecord 20 and 7 loaded wrappers, max becomes
        // 7 and subList(0, 7) returns all seven; if fewer wrappers than minRecord are loaded, null
        // is returned.
        if (A3DUtils.listNotNullOrEmpty(getLoadedWrapper()) && getLoadedWrapper().size() >= minRecord)
        {
            int max = (maxRecord > getLoadedWrapper().size()) ? getLoadedWrapper().size() : maxRecord;
            res = new ArrayList<ObjectWrapper>(getLoadedWrapper().subList(minRecord - 1, max));
            return res;
        }
        return null;
    }

    /**
     * Cache of attribute nodes by object id, created on first use and cleared by initData.
     */
    protected Map<String, Node> getLoadedGraphicsNode()
    {
        if (loadedGraphicsNode == null)
        {
            loadedGraphicsNode = new HashMap<String, Node>();
        }
        return loadedGraphicsNode;
    }

    /**
     * Rebuilds the loaded wrapper list in descending id order, keeping only the given wrappers.
     * 
     * @param tmpCoordinatedMap
     */
    private void sortList(Map<String, PrtWrapper> tmpCoordinatedMap)
    {
        // The ordered list is emptied first so it never keeps wrappers from an earlier load.
        getLoadedWrapper().clear();
        if (A3DUtils.mapNotNullOrEmpty(getLoadedObjMap()))
        {
            String[] ids = new String[getLoadedObjMap().size()];
            int i = 0;
            for (String id : getLoadedObjMap().keySet())
            {
                ids[i] = id;
                i++;
            }
            // Ids are sorted as strings in reverse natural order, so ids "9", "10" and "11" come
            // out as "9", "11", "10".
            Arrays.sort(ids, Collections.reverseOrder());
            for (String curId : ids)
            {
                // Wrappers loaded earlier but not part of the current map are left out of the
                // ordered list.
                if (tmpCoordinatedMap.containsValue(loadedObjMap.get(curId)))
                {
                    getLoadedWrapper().add(getLoadedObjMap().get(curId));
                }
            }
        }
    }

    @Override
    protected boolean isDeleteBtEnabled()
    {
        // Besides the right check, every selected PRT must pass isSuppressionEnabled; the
        // row-count test keeps the selected index within the table's rows.
        return getMaxRights(2) && isSuppressionEnabled() && getTable().getSelectedRowCount() > 0
                && getTable().getSelectedRow() < getTable().getRowCount() && !getTable().isAnyExpanded() && !isInReadOnly();
    }

    /**
     * Checks if manager is able to delete selected elements.
     * 
     * @return <code>true</code> if is able to delete
     */
    private boolean isSuppressionEnabled()
    {

        // Returns true for an empty selection; the selected-row count check in isDeleteBtEnabled
        // covers that case.
        for (ObjectWrapper obj : getSelectedWrapper())
        {
            if (!((PrtWrapper) obj).isStatusNotValidatedVisit())
            {
                return false;
            }
        }
        return true;
    }

    @Override
    protected void refreshToolbar()
    {
        // Each button is updated only if the toolbar actually created it, so subclasses may build
        // any subset of the buttons.
        if (openButton != null)
        {
            openButton.setEnabled(isOpenBtEnabled());
        }
        if (refreshButton != null)
        {
            refreshButton.setEnabled(isRefreshBtEnabled());
        }
        if (closeButton != null)
        {
            closeButton.setEnabled(isCloseBtEnabled());
        }
        if (hideShowArchivesButton != null)
        {
            hideShowArchivesButton.setEnabled(isHideShowArchivesBtEnabled());
        }
        if (addButton != null)
        {
            addButton.setEnabled(isAddBtEnabled());
        }
        if (deleteButton != null)
        {
            deleteButton.setEnabled(isDeleteBtEnabled());
        }
        if (archivateButton != null)
        {
            archivateButton.setEnabled(isArchivateBtEnabled());
        }
        if (activateButton != null)
        {
            activateButton.setEnabled(isActivateBtEnabled());
        }
        if (validateButton != null)
        {
            validateButton.setEnabled(isValidateButtonEnabled());
        }
        if (refuseButton != null)
        {
            refuseButton.setEnabled(isRefuseButtonEnabled());
        }
        if (toWaitButton != null)
        {
            toWaitButton.setEnabled(isWaitButtonEnabled());
        }

    }

    /**
     * Checks if the "wait" button is enabled.
     * 
     * @return <code>true</code> the wait button should be enabled
     */
    private boolean isWaitButtonEnabled()
    {
        // Needs the edit rights and a selection in which every PRT is refused or DT-refused, and
        // no expanded row.
        return isToWaitEnabled() && getTable().getSelectedRowCount() > 0
                && getTable().getSelectedRow() < getTable().getRowCount() && !getTable().isAnyExpanded();
    }

    /**
     * Checks if the "wait" button should be enabled.
     * 
     * @return <code>true</code> the wait button should be enabled
     */
    private boolean isToWaitEnabled()
    {
        // Both edit rights are required before any status is looked at.
        if (!canEditAttPRT())
        {
            return false;
        }
        for (ObjectWrapper obj : getSelectedWrapper())
        {
            // One selected PRT that is neither refused nor DT-refused disables the button.
            if (!((PrtWrapper) obj).isStatusRefused() && !((PrtWrapper) obj).isStatusDTRefused())
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Checks if the "refuse" button is enabled.
     * 
     * @return <code>true</code> the refuse button should be enabled
     */
    private boolean isRefuseButtonEnabled()
    {
        return isRefuseEnabled() && getTable().getSelectedRowCount() > 0
                && getTable().getSelectedRow() < getTable().getRowCount() && !getTable().isAnyExpanded();
    }

    @Override
    protected boolean isValidateButtonEnabled()
    {
        // Every selected PRT must be waiting, refused or DT-refused, and the user must hold both
        // edit rights.
        return getTable().getSelectedRowCount() > 0 && !getTable().isAnyExpanded() && isValidationEnabled();
    }

    private boolean isValidationEnabled()
    {
        if (!canEditAttPRT())
        {
            return false;
        }
        for (ObjectWrapper obj : getSelectedWrapper())
        {
            if (!((PrtWrapper) obj).isStatusWaiting() && !((PrtWrapper) obj).isStatusRefused()
                    && !((PrtWrapper) obj).isStatusDTRefused())
            {
                return false;
            }
        }
        return true;
    }

    @Override
    protected boolean isArchivateBtEnabled()
    {
        // Archiving also requires all selected wrappers to be active and each one validated,
        // DT-realised or refused.
        return getMaxRights(3) && getTable().getSelectedRowCount() > 0 && !getTable().isAnyExpanded()
                && areSelectedWrapperActived() && isArchivageActivationEnabled();
    }

    @Override
    protected boolean isActivateBtEnabled()
    {
        // Activation is the mirror of archiving: all selected wrappers must be archived and pass
        // the same status check.
        return getMaxRights(4) && getTable().getSelectedRowCount() > 0 && !getTable().isAnyExpanded()
                && areSelectedWrapperArchived() && isArchivageActivationEnabled();
    }

    /**
     * Gets a flag indicating, if the current user can edit the {@link PRT}. (value or status)
     * 
     * @return <code>true</code> if the current user able to edit value and status
     */
    protected boolean canEditAttPRT()
    {
        // Both right checks must pass; the first one is made against an extra identifier.
        return getMaxRights(6, "526") && getMaxRights(7);
    }

    /**
     * Checks all selected element's status to know if allow to archive/activate.
     * 
     * @return <code>true</code> is archivage/activation is allowed
     */
    private boolean isArchivageActivationEnabled()
    {
        for (ObjectWrapper obj : getSelectedWrapper())
        {
            // Shared by archive and activate: a single selected PRT outside the validated,
            // DT-realised or refused statuses blocks both.
            if (!((PrtWrapper) obj).isStatusValidated() && !((PrtWrapper) obj).isStatusDTRealised()
                    && !((PrtWrapper) obj).isStatusRefused())
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Checks if the "refuse" button should be enabled.
     * 
     * @return <code>true</code> the refuse button should be enabled
     */
    private boolean isRefuseEnabled()
    {
        if (!canEditAttPRT())
        {
            return false;
        }
        for (ObjectWrapper obj : getSelectedWrapper())
        {
            // Refusal is allowed only when every selected PRT is waiting or DT-refused.
            if (!((PrtWrapper) obj).isStatusWaiting() && !((PrtWrapper) obj).isStatusDTRefused())
            {
                return false;
            }
        }
        return true;
    }

    @Override
    protected String getModuleConfigA3DId()
    {
        return "483";
    }

    @Override
    protected String getConfigAttributeTypeA3DId()
    {
        return "661";
    }

    @Override
    protected String getObjectTypeA3DId()
    {
        return "489";
    }

    @Override
    protected NodeList getAttributesList(List<String> idList)
    {
        // Delegates to the inherited overload with this panel's config parser, the same one the
        // wrappers are built with.
        return getAttributesList(idList, getConfigParser());
    }

}

/*
 * Lists the work recommendations (PRT) of a single visit and lets the user open, create and delete
 * them. The constructor stores the visit, its wrapper, the read-only flag and the coordinator flag
 * before building the components, because the toolbar and the data load read them. loadData wraps
 * each PRT of the visit and passes the wrappers to manageAttributesVisit for attribute loading,
 * ordering and paging. Adding a PRT creates it for the visit, selects its new row and opens its
 * detail dialog at once. Creation is limited to non-coordinators and to a few visit statuses;
 * coordinators get a refresh button instead.
 */
package net.torlatix.ad.graphics.prt;

import com.jidesoft.grid.TableModelWrapperUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableModel;

import net.torlatix.ad.graphics.campain.table.model.VisitWrapper;
import net.torlatix.ad.graphics.prt.table.model.PrtVisitorTableModel;
import net.torlatix.ad.graphics.prt.table.model.PrtWrapper;
import net.torlatix.ad.objects.visit.PRT;
import net.torlatix.ad.objects.visit.Visit;
import net.torlatix.core.GMAODataFactory;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPEnumValue;
import net.torlatix.mi.graphics.shared.GenericTableToolbar;
import net.torlatix.mi.graphics.shared.ObjectWrapper;
import net.torlatix.mi.graphics.shared.factory.GenericActionFactory;
import net.torlatix.mi.graphics.shared.factory.adapter.GenericActionAdapter;
import net.torlatix.mi.graphics.shared.factory.interfaces.IGenericAction;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.alerts.wrapper.interfaces.IObjectWrapper;
import net.torlatix.shared.graphics.table.detailledpanel.AbstractDetailedPanel;
import net.torlatix.shared.graphics.table.models.AbstractObjectGenericTableModel;

/**
 * 
 * Description : Panel managing the PRT objects of a visit.
 */
public class VisitorPRTPanel extends PRTMainPanel
{

    private static final long serialVersionUID = -6521800529880506337L;

    private Map<String, PRT>  newPRTMap;

    public VisitorPRTPanel(Visit visit, VisitWrapper visitWrapper, boolean readOnly, boolean isCoordinator)
    {
        super();
        this.visit = visit;
        this.visitWrapper = visitWrapper;
        setIsInReadOnly(readOnly);
        this.isCoordinator = isCoordinator;
        // Archived PRTs are hidden when the panel opens.
        showArchived = false;

        // These init calls run only after the fields above are set.
        initComponents();
        initUI();
        initConverters();
        initRenderers();
        initEvents();
    }

    @Override
    protected void initialization()
    {

    }

    @Override
    public JToolBar createToolbar()
    {
        List<IGenericAction> lstObservers = new ArrayList<IGenericAction>();
        lstObservers.add(getGenericActionAdapter());
        GenericTableToolbar tb = new GenericTableToolbar();
        openButton = tb.setAction(GenericActionFactory.createOpenAction(lstObservers,
                "Edite une préconisation de travaux", "Edition PRT"), false, false);
        tb.addSeparator();
        addButton = tb.setAction(GenericActionFactory.createAddAction(lstObservers,
                "Créer une préconisation de travaux", "Création PRT"), false, false);
        deleteButton = tb.setAction(GenericActionFactory.createDeleteAction(lstObservers,
                "Supprimer une préconisation de travaux",
                "Suppression PRT"), false, false);

        tb.addSeparator();
        hideShowArchivesButton = tb.setAction(GenericActionFactory.createHideShowArchivesAction(
                lstObservers,
                "Affiche/Cache les préconisations de travaux archivées",
                "Afficher/Cacher les PRT archivées"), true,
                false);

        // Only coordinators get the refresh button, which calls initData again.
        if (isCoordinator)
        {
            refreshButton = tb.setAction(GenericActionFactory.createRefreshAction(lstObservers, "Rafraîchir", "Rafraîchir"), false);
        }

        return tb;
    }

    @Override
    public void initData()
    {
        // The visit's loaded relations are dropped before the reload that reads visit.getPRTMap()
        // in loadData.
        visit.unloadRelations();
        // Single selection keeps manageOpenClose unambiguous, as it opens just one selected
        // wrapper.
        getTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // A value of -1 resets the hierarchical column before the data is reloaded.
        getTable().setHierarchicalColumn(-1);// reinit hierarchical column
        super.initData();
        // super.initData already refreshes the toolbar inside its try block; this call runs even
        // if that block failed.
        refreshToolbar();
    }

    @Override
    public GenericActionAdapter getGenericActionAdapter()
    {
        // The adapter is created once and shared by all toolbar actions, each mapped to a manage
        // method of the panel.
        if (genericActionAdapter == null)
        {
            genericActionAdapter = new GenericActionAdapter()
            {

                @Override
                public void onOpenObjectForm()
                {
                    manageOpenClose();
                }

                @Override
                public void onAddObject()
                {
                    manageAdd();
                }

                @Override
                public void onDeleteObject()
                {
                    manageDelete();
                }

                @Override
                public void onRefresh()
                {
                    initData();
                }

                @Override
                public void onHideOrShowArchivedObject()
                {
                    manageHideOrShowArchived();
                }
            };
        }
        return genericActionAdapter;
    }

    @Override
    protected void manageAdd()
    {
        // Unlike createNewObject, the PRT is created bound to this panel's visit.
        PRT prt = (PRT) GMAODataFactory.getADDataFactory().createAuditDiagnosticPRT(
                getCurrentWorkspace().getId(), getUserId(), visit);
        if (prt != null)
        {
            // The new PRT is recorded by object id in newPRTMap.
            getNewPRTMap().put(prt.getObjectId(), prt);
            // This wrapper is built without the config parser, unlike those made by createWrapper.
            PrtWrapper wrapper = new PrtWrapper(prt);
            TableModel actualModel = TableModelWrapperUtils.getActualTableModel(model);

            getDataModel().add(wrapper);
            // The row count is read from the underlying model after the add, so its last row is
            // the new PRT.
            int actualRowCount = actualModel.getRowCount();
            // Maps that underlying row index to the displayed table's row, which can differ when
            // the view sorts or filters.
            int rowAt = TableModelWrapperUtils.getRowAt(getTable().getModel(), actualRowCount - 1);
            getTable().setRowSelectionInterval(rowAt, rowAt);
            eventTableChanged(true);
            // Must follow the selection change, since manageOpenClose opens the first selected
            // wrapper.
            manageOpenClose();
        }
    }

    @Override
    public List<ObjectWrapper> loadData(int minRecord, int maxRecord, boolean showProgress)
    {
        // Rows are keyed by the id of each PRT's underlying object; a visit with no PRTs yields an
        // empty map.
        Map<String, GMAOObject> mapPRT = visit.getPRTMap();
        Map<String, PrtWrapper> tmpCoordinatedMap = new HashMap<String, PrtWrapper>();
        if (A3DUtils.mapNotNullOrEmpty(mapPRT))
        {
            for (GMAOObject gmaoObj : mapPRT.values())
            {
                tmpCoordinatedMap.put(gmaoObj.getObject().getId(), (PrtWrapper) createWrapper(gmaoObj));
            }
        }
        // Paging is left to manageAttributesVisit, where minRecord is 1-based and null is returned
        // past the end.
        return manageAttributesVisit(tmpCoordinatedMap, minRecord, maxRecord);
    }

    private Map<String, PRT> getNewPRTMap()
    {
        // Created on first use; filled only by manageAdd.
        if (newPRTMap == null)
        {
            newPRTMap = new HashMap<String, PRT>();
        }
        return newPRTMap;
    }

    @Override
    protected boolean isAddBtEnabled()
    {
        // Creation also needs no expanded row and a panel not in read-only mode.
        return isCreationPRTEnabled() && !getTable().isAnyExpanded() && !isInReadOnly();
    }

    /**
     * Creation is enabled only for non-coordinator users and when the visit status is one of the allowed statuses.
     * 
     * @return <code>true</code> if a PRT can be created
     */
    protected boolean isCreationPRTEnabled()
    {
        boolean creation = true;
        IGTPEnumValue status = visit.getStatus();
        // Because || binds after &&, creation is refused either when the status id matches none of
        // the three listed ids or when the user is a coordinator; for example a non-coordinator
        // with status "1349" can create.
        if ((!status.getA3DId().equals("1347"))
                && !status.getA3DId().equals("1349")
                && !status.getA3DId().equals("1350") || isCoordinator)
        {
            creation = false;
        }
        return creation;
    }

    @Override
    protected AbstractObjectGenericTableModel<PrtWrapper> createModel()
    {
        return new PrtVisitorTableModel();
    }

    @Override
    protected AbstractDetailedPanel createDetailedPanel(IObjectWrapper w, boolean objInCreation)
    {
        return null;
    }

    @Override
    public boolean getWithFullDataLoaded()
    {
        return false;
    }

}

/*
 * Lists old visits in a table and opens each one in a read-only dialog. The nested map given to
 * the constructor is the only data source: loadData wraps every object in it, fetches the XML
 * graphics nodes still missing for their IDs, initialises each wrapper's columns, sorts, and
 * returns one page. The toolbar's open action and a left double-click both go through
 * manageOpenClose, which shows the dialog for the first selected row. Dialogs are cached per
 * object ID in detailedDialogMap, so a visit opened twice reuses the same dialog.
 */
package net.torlatix.ad.graphics.visit.detail;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

import net.torlatix.ad.graphics.campain.table.model.VisitWrapper;
import net.torlatix.ad.graphics.visit.VisitMainPanel;
import net.torlatix.component.OCUtils;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.mi.graphics.shared.GenericTableToolbar;
import net.torlatix.mi.graphics.shared.ObjectWrapper;
import net.torlatix.mi.graphics.shared.factory.GenericActionFactory;
import net.torlatix.mi.graphics.shared.factory.adapter.GenericActionAdapter;
import net.torlatix.mi.graphics.shared.factory.interfaces.IGenericAction;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.alerts.wrapper.interfaces.IObjectWrapper;
import net.torlatix.shared.graphics.table.detailledpanel.AbstractDetailedPanel;
import net.torlatix.shared.graphics.table.detailledpanel.dialog.AbstractDetailedDialog;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class OldVisitVisitor extends VisitMainPanel {

    private static final long serialVersionUID = 3911679315542438696L;

    /**
     * Neither the outer nor the inner keys are read; loadData uses only the inner values, the
     * visit objects.
     */
    Map<String, Map<String, GMAOObject>> oldVisitMap;

    private Map<String, AbstractDetailedDialog> detailedDialogMap;

    public OldVisitVisitor(Map<String, Map<String, GMAOObject>> oldVisitMap) {
        // Stored before the init sequence, which this constructor runs itself.
        this.oldVisitMap = oldVisitMap;
        initComponents();
        initUI();
        initConverters();
        initRenderers();
        initEvents();
    }

    @Override
    protected void initialization() {
    }

    @Override
    public JToolBar createToolbar() {

        List<IGenericAction> lstObservers = new ArrayList<IGenericAction>();
        lstObservers.add(this.getGenericActionAdapter());

        GenericTableToolbar tb = new GenericTableToolbar();

        // Both actions report to the one adapter from getGenericActionAdapter, which routes them
        // to manageOpenClose and manageHideOrShowArchived.
        this.openButton = tb.setAction(GenericActionFactory.createOpenAction(lstObservers,
                "Edite une ancienne visite", "Edition ancienne visite"), false, false);
        tb.addSeparator();
        this.hideShowArchivesButton = tb.setAction(GenericActionFactory.createHideShowArchivesAction(lstObservers,
                "Affiche/Cache les visites archivées", "Afficher/Cacher les visites archivées"), true, false);
        return tb;
    }

    @Override
    public void initData() {

        super.initData();
        // Une seule ligne sélectionnable à la fois
        this.getTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        this.getTable().setHierarchicalColumn(-1);
    }

    @Override
    protected AbstractDetailedPanel createDetailedPanel(IObjectWrapper w, boolean objInCreation) {
        // Returns null; detail dialogs for this table are built in getDetailedDialog instead.
        return null;
    }

    /**
     * Gestion des évènements --------------------------------------
     */

    @Override
    public GenericActionAdapter getGenericActionAdapter() {
        if (this.genericActionAdapter == null) {
            // Created on the first call and reused, so the toolbar and any later caller share one
            // adapter.
            this.genericActionAdapter = new GenericActionAdapter() {

                @Override
                public void onOpenObjectForm() {
                    OldVisitVisitor.this.manageOpenClose();
                }

                @Override
                public void onHideOrShowArchivedObject() {
                    OldVisitVisitor.this.manageHideOrShowArchived();
                }
            };
        }
        return this.genericActionAdapter;
    }

    @Override
    protected Component manageCreateChildComponent(Object value) {
        return null;
    }

    @Override
    protected void initEvents() {

        // Superclass listeners are installed first; this one opens the selection only for the left
        // button with a click count of exactly 2, so counts of 1 or 3 are ignored.
        super.initEvents();
        // Gestion du double click
        this.getTable().addMouseListener(new MouseAdapter() {

            @Override
            public void mouseClicked(MouseEvent e) {
                // Double click
                if (SwingUtilities.isLeftMouseButton(e) && e.getClickCount() == 2) {
                    manageOpenClose();
                }
            }
        });
    }

    @Override
    public List<ObjectWrapper> loadData(int minRecord, int maxRecord, boolean showProgress) {

        List<ObjectWrapper> res = null;
        // A null or empty map skips all loading, clears the data model and returns null.
        if (A3DUtils.mapNotNullOrEmpty(this.oldVisitMap)) {
            Map<String, VisitWrapper> tmpCoordinatedMap = new HashMap<String, VisitWrapper>();
            // Keyed by object ID, so an object found in several inner maps yields a single row,
            // the last one wrapped.
            for (Map<String, GMAOObject> oldVisit : this.oldVisitMap.values()) {
                for (GMAOObject obj : oldVisit.values()) {
                    tmpCoordinatedMap.put(obj.getObject().getId(), (VisitWrapper) this.createWrapper(obj));
                }
            }

            List<String> idList = new ArrayList<String>();

            // Only IDs without a cached graphics node are requested, so repeated loads ask for
            // nothing already fetched.
            for (Map.Entry<String, VisitWrapper> w : tmpCoordinatedMap.entrySet()) {
                if (!this.getLoadedGraphicsNode().containsKey(w.getKey())) {
                    idList.add(w.getKey());
                }
            }
            // On récupère les informations graphiques manquantes
            if (A3DUtils.listNotNullOrEmpty(idList)) {
                NodeList lstNode = this.getAttributesList(idList);
                // The result is walked through the sibling chain of its first node; nodes with an
                // empty OBJ_ID or an ID already cached are skipped, so the first node seen for
                // each ID is kept.
                Node currentNode = lstNode.item(0);
                while (currentNode != null) {
                    String objId = A3DXMLUtils.tryToGetValue(currentNode, "OBJ_ID");
                    if (A3DStringUtils.stringNotNullOrEmpty(objId)
                            && !this.getLoadedGraphicsNode().containsKey(objId)) {
                        this.getLoadedGraphicsNode().put(objId, currentNode);
                    }
                    currentNode = currentNode.getNextSibling();
                }
            }

            for (Map.Entry<String, VisitWrapper> w : tmpCoordinatedMap.entrySet()) {
                // An ID that got no graphics node passes null to initColumns.
                w.getValue().initColumns(this.getLoadedGraphicsNode().get(w.getKey()));
                this.getLoadedObjMap().put(w.getKey(), w.getValue());
            }

            this.sortList(tmpCoordinatedMap);

            // When fewer wrappers than minRecord are loaded, no page is built and the method ends
            // with null.
            if (A3DUtils.listNotNullOrEmpty(this.getLoadedWrapper())
                    && this.getLoadedWrapper().size() >= minRecord) {
                // minRecord is 1-based and max is capped at the list size: with 30 wrappers,
                // minRecord 1 and maxRecord 50 give subList(0, 30), rows 1 to 30. The page is
                // copied into a new list rather than returned as a view.
                int max = (maxRecord > this.getLoadedWrapper().size()) ? this.getLoadedWrapper().size() : maxRecord;
                res = new ArrayList<ObjectWrapper>(this.getLoadedWrapper().subList(minRecord - 1, max));
                // On sélectionne la première ligne du tableau
                this.getTable().getSelectionModel().setSelectionInterval(0, 0);
                return res;
            }
        } else {
            this.getDataModel().clean();
        }
        return null;
    }

    /**
     * Ouvre le détail de la visite sélectionnée
     */
    @Override
    protected void manageOpenClose() {
        // Under single selection the set holds at most one wrapper; the first one from its
        // iterator is opened.
        Set<ObjectWrapper> selected = this.getSelectedWrapper();
        if (A3DUtils.listNotNullOrEmpty(selected)) {
            VisitWrapper wrapper = (VisitWrapper) selected.iterator().next();
            AbstractDetailedDialog detailDlg = this.getDetailedDialog(wrapper);
            // Centred on the desktop frame each time it is shown.
            detailDlg.setLocationRelativeTo(DeskTopFrame.getInstance());
            detailDlg.setVisible(true);
        }
    }

    private AbstractDetailedDialog getDetailedDialog(VisitWrapper wrapper) {
        // One dialog per object ID; the panel is built read-only, marked in creation only if the
        // object is new, and given the coordinator flag.
        if (!this.getDetailedDialogMap().containsKey(wrapper.getObjectId())) {
            OldVisitDetailedPanel detailedPanel = new OldVisitDetailedPanel(wrapper, wrapper.getGMAOObject().isNew(),
                    true, this.isCoordinator);
            AbstractDetailedDialog dialog = new AbstractDetailedDialog(OCUtils.getJFrame(this),
                    detailedPanel);
            dialog.setTitle(wrapper.getObjectName());
            this.getDetailedDialogMap().put(wrapper.getObjectId(), dialog);
        }
        return this.getDetailedDialogMap().get(wrapper.getObjectId());
    }

    @Override
    protected Map<String, AbstractDetailedDialog> getDetailedDialogMap() {
        // Created on first use and kept for the lifetime of this panel.
        if (this.detailedDialogMap == null) {
            this.detailedDialogMap = new HashMap<String, AbstractDetailedDialog>();
        }
        return this.detailedDialogMap;
    }

    @Override
    protected boolean isVisitRunningButtonEnabled() {
        // Returns false for this table of old visits.
        return false;
    }

    @Override
    public boolean getWithFullDataLoaded() {
        // Reports that full data is not loaded for this table.
        return false;
    }
}

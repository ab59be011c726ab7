/*
 * Shows maintenance interventions from an id-keyed map in a sortable table with a quick text
 * filter above it, and opens a properties dialog for a chosen intervention. The model is built
 * once from the map: each intervention is wrapped, then its column values are filled from
 * attribute data fetched for the map keys. The displayed table sits on a chain of models (real
 * model, quick-filter view, filterable model holding the generic filter), so selected view rows
 * are mapped back through that chain. A double-click or the right-click menu item opens a dialog
 * per intervention, which is kept and reused on later openings.
 */
package net.torlatix.mi.graphics.maintenancegamme.maintenancegamme.table;

import com.jidesoft.grid.FilterableTableModel;
import com.jidesoft.grid.IFilterableTableModel;
import com.jidesoft.grid.QuickTableFilterField;
import com.jidesoft.grid.RowStripeTableStyleProvider;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import net.torlatix.component.OCUtils;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.graphics.objects.A3DObjectPropertiesDialog;
import net.torlatix.gtp2.graphics.views.popupfactory.popupitems.A3DGtpMenuItem;
import net.torlatix.mi.graphics.maintenancegamme.maintenancegamme.table.model.MaintenanceInterventionTableModel;
import net.torlatix.mi.graphics.maintenancegamme.maintenancegamme.table.model.MaintenanceInterventionWrapper;
import net.torlatix.mi.graphics.shared.table.filter.GenericObjectTableFilter;
import net.torlatix.mi.objects.cic.MaintenanceIntervention;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.alerts.wrapper.interfaces.IObjectWrapper;
import net.torlatix.shared.graphics.table.GMAOTableUtils;
import net.torlatix.shared.graphics.table.renderers.gtp2.CustomHierarchicalColumnCellRenderer;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class MaintenanceInterventionTable extends JPanel {
    private static final long serialVersionUID = -8009778843108403634L;
    protected GenericObjectTableFilter<IObjectWrapper> tableFilter;

    protected QuickTableFilterField quickTableFilterField;
    protected JPanel northInterventionPanel;
    private SortableTable interventionTable;
    private MaintenanceInterventionTableModel interventionTableModel;
    protected A3DGtpMenuItem itemOpen;
    /**
     * Lazily created by getPopupByObj; holds one dialog per intervention so that reopening an
     * intervention shows the same dialog instance.
     */
    private Map<GMAOObject, A3DObjectPropertiesDialog> popupByObj;
    /**
     * Source data given to the constructor; its keys are the ids sent for attribute loading, and
     * values not flagged as maintenance interventions are ignored.
     */
    private final Map<String, GMAOObject> interventionsMap;
    private final boolean readonly;
    private JScrollPane interventionTableScrollPane;

    protected Map<GMAOObject, A3DObjectPropertiesDialog> getPopupByObj() {
        if (this.popupByObj == null) {
            this.popupByObj = new HashMap<GMAOObject, A3DObjectPropertiesDialog>();
        }
        return popupByObj;
    }

    /**
     * Initialisation du tableau pour spécifier qu'on ne peut pas le modifier manuellement.
     * 
     * @param interventionsMap
     *          Les interventions à afficher, indexées par identifiant
     */
    public MaintenanceInterventionTable(final Map<String, GMAOObject> interventionsMap) {
        super();
        this.interventionsMap = interventionsMap;
        readonly = true;
        initUI();
        // Sorting is applied only after initUI has built the table through the scroll pane, so the
        // model is already filled; column index 1 is the second column.
        getInterventionTable().sortColumn(1, true, true);
    }

    private void initUI() {
        setLayout(new GridBagLayout());

        // Première ligne (Filtres)
        add(getNorthInterventionPanel(), A3DUtils.createGridBagConstraint(0, 0, 0, 0, 0, 0, GridBagConstraints.BOTH, 1.0, 0.01));
        // Deuxième ligne (Arbre)
        add(getInterventionTableScrollPane(), A3DUtils.createGridBagConstraint(0, 1, 0, 0, 0, 0, GridBagConstraints.BOTH, 1.0, 0.9));
    }

    /**
     * @return la table de filtrage (Filtres)
     */
    public GenericObjectTableFilter<IObjectWrapper> getTableFilter() {
        if (this.tableFilter == null) {
            this.tableFilter = new GenericObjectTableFilter<IObjectWrapper>(getInterventionTable());
        }
        return tableFilter;
    }

    protected SortableTable getInterventionTable() {
        if (this.interventionTable == null) {
            // The field is assigned before the rest of the setup so that the nested getTableFilter
            // call, which calls this getter itself, gets this instance instead of building
            // another.
            this.interventionTable = new MaintenanceSortableTable();
            ((MaintenanceSortableTable) this.interventionTable).setRealModel(getInterventionTableModel());
            this.interventionTable.setFillsViewportHeight(true);
            this.interventionTable.setRowSelectionAllowed(true);
            this.interventionTable.setTableStyleProvider(new RowStripeTableStyleProvider());
            this.interventionTable.setFillsViewportWithStripe(false);
            Color background = UIManager.getColor("nimbusSelectionBackground");
            // Rebuilding from getRGB gives an opaque plain Color instead of the exact object
            // returned by the look and feel.
            this.interventionTable.setSelectionBackground(new Color(background.getRGB()));
            // The quick filter field must receive the real model and the table before its display
            // model is read and installed on the table.
            getQuickTableFilterField().setTableModel(getInterventionTableModel());
            getQuickTableFilterField().setTable(this.interventionTable);
            getQuickTableFilterField().setObjectConverterManagerEnabled(true);
            this.interventionTable.setModel(getQuickTableFilterField().getDisplayTableModel());
            // Wraps the quick-filter view once more so the generic filter can be added to it; AND
            // mode means a row must pass every filter on this model.
            FilterableTableModel filterableTableModel = new FilterableTableModel(this.interventionTable.getModel());
            filterableTableModel.setAndMode(true);
            filterableTableModel.setFiltersApplied(true);
            this.interventionTable.setModel(filterableTableModel);
            // Each column gets its own renderer instance rather than sharing one.
            for (int i = 0; i < this.interventionTable.getColumnModel().getColumnCount(); i++) {
                CustomHierarchicalColumnCellRenderer<MaintenanceInterventionWrapper> renderer = new CustomHierarchicalColumnCellRenderer<MaintenanceInterventionWrapper>();
                this.interventionTable.getColumnModel().getColumn(i).setCellRenderer(renderer);
            }
            // set the filter
            ((IFilterableTableModel) getInterventionTable().getModel()).addFilter(getTableFilter());
            ((IFilterableTableModel) getInterventionTable().getModel()).setFiltersApplied(true);
            // A left double-click opens the selected intervention; a right click selects the row
            // under the pointer and shows the menu.
            this.interventionTable.addMouseListener(new MouseAdapter() {

                /*
                 * (non-Javadoc)
                 * 
                 * @see java.awt.event.MouseAdapter#mouseClicked(java.awt.event.MouseEvent)
                 */
                @Override
                public void mouseClicked(final MouseEvent e) {
                    if (SwingUtilities.isLeftMouseButton(e)) {
                        if (e.getClickCount() == 2) {
                            manageDoubleClickOnTable();
                        }
                    }
                    else if (SwingUtilities.isRightMouseButton(e)) {
                        manageRightClickOnRow(e);
                    }
                }
            });
            
            this.interventionTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

                @Override
                public void valueChanged(ListSelectionEvent event) {
                }
            });
            // Preselects the first view row when the data produced any row; an empty map leaves
            // the selection empty.
            if (this.interventionTable.getRowCount() > 0) {
                this.interventionTable.getSelectionModel().setSelectionInterval(0, 0);
            }
        }
        return this.interventionTable;
    }

    protected JScrollPane getInterventionTableScrollPane() {
        if (this.interventionTableScrollPane == null) {
            this.interventionTableScrollPane = new JScrollPane();
            // Calling getInterventionTable here triggers the whole lazy construction of table,
            // filters and model the first time the scroll pane is requested.
            this.interventionTableScrollPane.setViewportView(getInterventionTable());
        }
        return interventionTableScrollPane;
    }

    protected QuickTableFilterField getQuickTableFilterField() {
        if (this.quickTableFilterField == null) {
            this.quickTableFilterField = new QuickTableFilterField();
        }
        return quickTableFilterField;
    }

    protected MaintenanceInterventionTableModel getInterventionTableModel() {
        if (this.interventionTableModel == null) {
            // The field is set before filling, so the getInterventionTableModel calls inside the
            // loop return this same instance instead of recursing into a new build.
            this.interventionTableModel = new MaintenanceInterventionTableModel();
            // For a null or empty map nothing is added and the table stays empty.
            if (A3DUtils.mapNotNullOrEmpty(interventionsMap)) {
                Map<String, MaintenanceInterventionWrapper> mapIntWr = new HashMap<>();

                MaintenanceInterventionWrapper curMIW = null;
                MaintenanceIntervention obj = null;
                for (Map.Entry<String, GMAOObject> im : interventionsMap.entrySet()) {
                    // Null values and objects not flagged as maintenance interventions give null
                    // and are skipped; the cast is applied only to flagged objects.
                    obj = (MaintenanceIntervention) (im.getValue() != null && im.getValue().isMaintenanceIntervention() ? im.getValue() : null);
                    if (obj != null) {
                        curMIW = new MaintenanceInterventionWrapper(obj);
                        // Wrappers are indexed by the object's own id, which the OBJ_ID values of
                        // the attribute nodes are matched against below.
                        mapIntWr.put(obj.getObjectId(), curMIW);
                        getInterventionTableModel().add(curMIW);
                    }
                }
                // Attributes are requested for every key of the map, including keys whose values
                // were skipped above.
                NodeList lstNode = getAttributesList(new ArrayList<>(interventionsMap.keySet()));
                // Walks from the first node through its following siblings rather than indexing
                // the node list.
                for (Node currentNode = lstNode.item(0); currentNode != null; currentNode = currentNode.getNextSibling()) {
                    String objId = A3DXMLUtils.tryToGetValue(currentNode, "OBJ_ID");
                    if (A3DStringUtils.stringNotNullOrEmpty(objId)) {
                        mapIntWr.get(objId).initColumns(currentNode);
                    }
                }
                // Cached cell values are dropped after all columns are initialised, so the table
                // reads the newly filled values.
                getInterventionTableModel().invalidateAllCache();
            }
            // SINON LE TABLEAU SERA VIDE
        }
        return interventionTableModel;
    }

    /**
     * @param idList
     *            la liste des ids
     */
    protected NodeList getAttributesList(final List<String> idList) {
        // Combines the workspace object type, the requested ids and the category/attribute pairs
        // into one attribute request.
        return GMAOTableUtils.getAttributesList(getObjectTypeId(), idList, getMaintenanceInterventionAttributesList());
    }

    protected String getObjectTypeId() {
        // Looks up the workspace type of a non-empty A3D id; an empty one gives null.
        return !A3DStringUtils.stringNotNullOrEmpty(getObjectTypeA3DId()) ? null
                : GTPDataFactory.getGTPDataFactory().getDataManager().getA3DObjectType(DeskTopFrame.getCurrentWorkspace().getId(), getObjectTypeA3DId()).getId();
    }

    /**
     * Being protected, a subclass can return another id here; getObjectTypeId turns it into the
     * current workspace's type id.
     */
    protected String getObjectTypeA3DId() {
        return "15";
    }

    /**
     * @return les catégories et les attributs à charger pour chaque intervention
     */
    protected String[][] getMaintenanceInterventionAttributesList() {
        // The two arrays are read pairwise by index, six entries each: the first pair is category
        // "9" with attribute "4", the last is category "7" with attribute "58".
        String[] tabCat = { "9", "9", "9", "9", "9", "7" };
        String[] tabAtt = { "4", "9", "66", "55", "60", "58" };
        return new String[][] { tabCat, tabAtt };
    }

    protected JPanel getNorthInterventionPanel() {
        if (this.northInterventionPanel == null) {
            this.northInterventionPanel = new JPanel(new GridBagLayout());
            this.northInterventionPanel.add(getQuickTableFilterField(), A3DUtils.createGridBagConstraint(1, 0, 0, 0, 0, 0, GridBagConstraints.BOTH, 1.0, 0.01));
        }
        return northInterventionPanel;
    }

    protected A3DGtpMenuItem getItemOpen() {
        if (this.itemOpen == null) {
            // Created once and reused by every right-click menu, so its single action listener is
            // registered only once.
            this.itemOpen = new A3DGtpMenuItem("Ouvrir l'intervention de maintenance");
            this.itemOpen.setIcon(ImgResources.getImageIcon(ImgResources.F_OPEN_LINK));
            this.itemOpen.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(final ActionEvent e) {
                    manageActionButtonOpenClick();
                }
            });
        }
        return itemOpen;
    }

    protected void manageDoubleClickOnTable() {
        // Acts only when exactly one row is selected; with no row or several rows a double-click
        // does nothing.
        if (getSelectedIntervention().size() == 1) {
            MaintenanceIntervention mi = getSelectedIntervention().get(0);
            A3DObjectPropertiesDialog dialog = null;
            if (getPopupByObj().containsKey(mi)) {
                dialog = getPopupByObj().get(mi);
            }
            else {
                // The anonymous subclass turns dispose into a hide, so the cached dialog stays
                // usable for the next opening.
                dialog = new A3DObjectPropertiesDialog(OCUtils.getJFrame(this), false, mi.getName(), mi.getObject(), null, true) {

                    private static final long serialVersionUID = 5852724203118842372L;

                    @Override
                    public void dispose() {
                        setVisible(false);
                    }

                };
                getPopupByObj().put(mi, dialog);
            }
            dialog.setLocationRelativeTo(DeskTopFrame.getInstance());
            // The dialog is modal, so setVisible returns only after it is hidden; document
            // modality blocks input to the other windows of the same document meanwhile.
            dialog.setModal(true);
            dialog.setModalityType(Dialog.ModalityType.DOCUMENT_MODAL);
            dialog.setVisible(true);
        }
    }

    /**
     * @param e
     */
    protected void manageRightClickOnRow(final MouseEvent e) {
        Point p = e.getPoint();
        // rowAtPoint returns -1 when the click is below or outside every row, and then no menu is
        // shown.
        int rowNumber = interventionTable.rowAtPoint(p);
        if (rowNumber > -1) {
            // Replaces any previous selection with the clicked row, so the open action applies to
            // that row only.
            interventionTable.setRowSelectionInterval(rowNumber, rowNumber);
            if (interventionTable.getSelectedRowCount() > 0) {
                // A new menu is built on each right click, holding the shared open item.
                JPopupMenu menu = new JPopupMenu();
                menu.insert(getItemOpen(), 0);
                if (menu != null && menu.getComponentCount() > 0) {
                    menu.show(e.getComponent(), e.getX(), e.getY());
                }
            }
        }
    }

    protected void manageActionButtonOpenClick() {
        // Each selected intervention is opened in turn; since every dialog is modal, the next one
        // appears only after the previous is hidden.
        for (MaintenanceIntervention mi : getSelectedIntervention()) {
            A3DObjectPropertiesDialog dialog = null;
            if (getPopupByObj().containsKey(mi)) {
                dialog = getPopupByObj().get(mi);
            }
            else {
                dialog = new A3DObjectPropertiesDialog(OCUtils.getJFrame(this), false, mi.getName(), mi.getObject(), null, true) {

                    private static final long serialVersionUID = -2350490434724718113L;

                    @Override
                    public void dispose() {
                        setVisible(false);
                    }
                };
                getPopupByObj().put(mi, dialog);
            }
            if (dialog != null) {
                dialog.setLocationRelativeTo(DeskTopFrame.getInstance());
                dialog.setModal(true);
                dialog.setModalityType(Dialog.ModalityType.DOCUMENT_MODAL);
                dialog.setVisible(true);
            }
        }
    }

    /**
     * @return la liste des interventions sélectionnées
     */
    protected List<MaintenanceIntervention> getSelectedIntervention() {
        List<MaintenanceIntervention> res = new ArrayList<>();
        if (getInterventionTable().getSelectedRowCount() > 0) {
            int rowModel = 0;
            for (int i : getInterventionTable().getSelectedRows()) {
                // Maps the view row back through the filter wrappers to the real model row, e.g.
                // with model rows 0 and 1 filtered out, view row 0 gives model row 2; -1 means no
                // underlying row and that view row is skipped.
                if ((rowModel = TableModelWrapperUtils.getActualRowAt(getInterventionTable().getModel(), i)) != -1) {
                    res.add(getInterventionTableModel().getValue(rowModel).getMi());
                }
            }
        }
        return res;
    }
}

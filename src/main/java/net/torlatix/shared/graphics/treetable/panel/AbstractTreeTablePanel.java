/*
 * Builds a Swing panel that shows wrapped objects as rows of a filterable tree table, with a
 * toolbar, a quick-filter field, cached detail dialogs, a localisation dialog and right checks per
 * object type. The constructor runs a fixed chain of init hooks. Subclasses supply the row model,
 * toolbar, view map, object type ids, detailed panels and XML attribute lists. Rows flow from the
 * subclass model through the quick-filter field and a FilterableTreeTableModel into the TreeTable,
 * and view rows are mapped back to model rows before any action. Toolbar, mouse and dialog events
 * all go to the manage methods, which update the shared caches and then refresh the toolbar.
 */
package net.torlatix.shared.graphics.treetable.panel;

import com.jidesoft.converter.ObjectConverterManager;
import com.jidesoft.grid.AbstractExpandable;
import com.jidesoft.grid.AutoFilterTableHeader;
import com.jidesoft.grid.Expandable;
import com.jidesoft.grid.FilterableTreeTableModel;
import com.jidesoft.grid.IFilterableTableModel;
import com.jidesoft.grid.QuickTableFilterField;
import com.jidesoft.grid.Row;
import com.jidesoft.grid.RowStripeTableStyleProvider;
import com.jidesoft.grid.SortableTreeTableModel;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.grid.TableUtils;
import com.jidesoft.grid.TreeTable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;
import javax.swing.tree.ExpandVetoException;

import net.torlatix.client.roboHelp.Active3DRoboHelp;
import net.torlatix.component.A3DOptionPane;
import net.torlatix.component.OCUtils;
import net.torlatix.core.GMAODataManager;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.graphics.cic.GenericObjectErrorActionReasonDialog;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;
import net.torlatix.gtp2.interfaces.objects.IObjGTPCore;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchPath;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.mi.graphics.shared.DoubleWrapper;
import net.torlatix.mi.graphics.shared.GenericTableToolbar;
import net.torlatix.mi.graphics.shared.ObjectWrapper;
import net.torlatix.mi.graphics.shared.factory.adapter.GenericActionAdapter;
import net.torlatix.objects.GMAOObject;
import net.torlatix.objects.user.UserAccount;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.alerts.wrapper.interfaces.IObjectWrapper;
import net.torlatix.shared.graphics.customfiltereditor.MultipleCustomFilterEditorPanel;
import net.torlatix.shared.graphics.customfiltereditor.dialog.FilterEditorValue;
import net.torlatix.shared.graphics.customfiltereditor.dialog.MultipleCustomFilterEditorDialog;
import net.torlatix.shared.graphics.quicksearch.tree.ViewTypeQuickSearchTreePanel;
import net.torlatix.shared.graphics.table.GMAOTableUtils;
import net.torlatix.shared.graphics.table.converters.DoubleConverter;
import net.torlatix.shared.graphics.table.converters.MoneyConverter;
import net.torlatix.shared.graphics.table.detailledpanel.AbstractDetailedPanel;
import net.torlatix.shared.graphics.table.detailledpanel.dialog.AbstractDetailedDialog;
import net.torlatix.shared.graphics.table.detailledpanel.interfaces.adapter.IDetailedPanelAdapter;
import net.torlatix.shared.graphics.table.renderers.gtp2.BooleanCellRenderer;
import net.torlatix.shared.graphics.treetable.filter.ArchivedTreeTableFilter;
import net.torlatix.shared.graphics.treetable.interfaces.ITreeTableCreation;
import net.torlatix.shared.graphics.treetable.interfaces.ITreeTableObjectWrapper;
import net.torlatix.shared.graphics.treetable.model.AbstractObjectWrapperTreeTableModel;
import net.torlatix.shared.graphics.treetable.model.interfaces.IAbstractObjectWrapperTreeTableObserver;
import net.torlatix.shared.graphics.treetable.renderer.A3DTreeTableCellRenderer;
import net.torlatix.shared.graphics.treetable.transfer.TreeTableTransferHandler;
import net.torlatix.shared.graphics.treetable.transfer.interfaces.adapter.TreeTableTransferHandlerAdapter;
import net.torlatix.shared.interfaces.IValidationPanelObserver;
import net.torlatix.shared.rightmanager.RightManager;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Classe abstraite d'affichage d'un arbre
 *
 */
public abstract class AbstractTreeTablePanel<N extends Row> extends JPanel {

    private static final long serialVersionUID = -3649431834675273201L;

    public static String DIALOG_PRE_TITLE = "Fiche objet de ";
    public static String ERR_EMPTY_PATH = "Aucun chemin n'a été trouvé pour les objets sélectionnés";
    public static String ERR_VIEW = "L'objet de paramètrage ne contient aucune vue, veuillez contacter l'administrateur.";
    public static String ERR_ACCO = "Aucun compte coordinateur associé, veuillez contacter l'administrateur.";
    public static String ERR_CREA = "La création de l'objet n'a pas abouti, veuillez contacter l'administrateur.";
    public static String ERR_EMPTY_UA = "Impossible de récuperer l'objet COMPTE UTILISATEUR associé à l'utilisateur d'id : ";

    public static String ERR_ARCH = "L'objet n'est pas archivable.";
    public static String ERR_ARCHS = "Les objets ne sont pas archivables.";
    public static String ERR_ACT = "L'objet n'est pas activable.";
    public static String ERR_ACTS = "Les objets ne sont pas activables.";


    /**
     * Shared by every subclass, so log entries carry this class's logger name whichever subclass
     * writes them.
     */
    protected static final Logger logger = Logger.getLogger(AbstractTreeTablePanel.class);

    /**
     * Object wrapper passed to the constructor. The no-argument and read-only constructors pass
     * null here, and this class only hands it back through getObjectWrapper.
     */
    private final ObjectWrapper objectWrapper;

    /**
     * Cache of XML attribute nodes keyed by object id, created on first use. loadGraphicNode adds
     * entries only for ids not yet present, and manageTreeWillExpand and
     * extractValueFromGraphicNode read them. Nothing in this class removes entries.
     */
    private Map<String, Node> loadedGraphicNodeMap;

    /**
     * Last filter accepted from the custom filter dialog. It is null until the first validation,
     * and manageValidateFilter replaces it only when the new value differs by equals.
     */
    private FilterEditorValue currentFilterValue;

    /**
     * Filled once by getUserId and not refreshed afterwards in this class.
     */
    private String userId;

    /**
     * Filled once by getWorkspace from the desktop's current workspace and not refreshed
     * afterwards, so a later workspace switch does not reach this panel.
     */
    private IGTPWorkspace workspace;

    /**
     * True from the moment manageAdd opens the dialog for a new object until manageObjSaved
     * inserts its row or manageNewObjCanceled deletes it.
     */
    private boolean objInCreation;

    /**
     * Row that was singly selected when creation started, or null when zero or several rows were
     * selected. manageObjSaved adds the new line under it and then clears it, or adds a top-level
     * row when it is null.
     */
    private AbstractExpandable parentForObjInCreation;
    protected GMAOObject configuration;

    protected ITreeTableCreation creationInterface;

    private UserAccount userAccount;

    /**
     * Per object id, the view types and views gathered by addObjGTPCoreToViewMap, each view listed
     * once under its own view type.
     */
    private Map<String, Map<IGTPViewType, List<IGTPView>>> coordinatedObjViewMap;

    /**
     * Starts false. The call made from initEvent during construction adds the archive filter and
     * sets this to true, so true means the next toggle will remove the filter.
     */
    private boolean showArchived;

    /**
     * Chooses the owner window of the localisation dialog. It is read only when that dialog is
     * first created, so it must be set before the first getLocateDialog call.
     */
    private boolean ownerIsDialog;

    /**
     * Direction of the last full expand or collapse, used by manageExpandOrCollapseAll to
     * alternate between the two.
     */
    private boolean wasAllExpanded = false;

    /**
     * When false, a right click no longer opens the popup menu built from the toolbar actions.
     */
    private boolean isPopupMenuActivated = true;

    /**
     * Stored by setInReadOnly and setEnabled; in this class it is only read back by isInReadOnly.
     */
    private boolean readOnly;

    /**
     * Maps an object type A3D id to a map from right action number to whether it is granted. Key 0
     * holds the access right and the other keys come from getRightActionLst. initRight fills it,
     * and checkRight and isAddBtEnabled read it.
     */
    private Map<String, Map<Integer, Boolean>> rightMap;

    /**
     * Result for right 9, kept outside rightMap. When there are several object types, each loop
     * pass in initRight overwrites it, so the last type processed decides.
     */
    private boolean haveRightShowArchivated;


    /* BUTTONS */
    protected GenericActionAdapter genericActionAdapter;

    /**
     * This class never assigns these buttons. refreshToolbar skips the null ones and enables or
     * disables each button's Action rather than the button itself.
     */
    protected AbstractButton openButton;
    protected AbstractButton addButton;
    protected AbstractButton deleteButton;
    protected AbstractButton hideShowArchivesButton;
    protected AbstractButton archivateButton;
    protected AbstractButton activateButton;

    protected AbstractButton refreshButton;
    protected AbstractButton locateButton;
    protected AbstractButton filterButton;
    protected AbstractButton upButton;
    protected AbstractButton downButton;
    protected AbstractButton expandOrCollapseAllButton;

    /* DIALOG */
    protected JDialog locateDialog;

    /**
     * Created once by getCustomFilterEditorDialog and reused for every later filter edit.
     */
    private MultipleCustomFilterEditorDialog filterDialog;

    /**
     * Detail dialogs cached by object id, so reopening a row shows the same dialog. The invalidate
     * methods drop entries, so the next open builds a fresh dialog.
     */
    private Map<String, AbstractDetailedDialog> detailedDialogMap;

    private MouseAdapter mouseAdapter;

    /**
     * Built lazily on the model that getTreeTableModel returns at that time. The same instance is
     * added or removed by manageHideShowArchiveFilter and is also added in initRenderer.
     */
    private ArchivedTreeTableFilter<N> archivedTreeTableFilter;

    /* PANEL */
    protected JPanel northPanel;
    protected GenericTableToolbar northToolBar;
    protected QuickTableFilterField filterField;
    private AutoFilterTableHeader tableHeader;
    private TreeTable treeTable;
    /**
     * This class never reads the field directly; it always goes through getTreeTableModel, which
     * subclasses implement.
     */
    protected AbstractObjectWrapperTreeTableModel<N> treeTableModel;
    /**
     * Both models wrap the quick-filter field's display model, but only the filterable one is
     * given to the TreeTable.
     */
    protected SortableTreeTableModel<N> sortableTreeTableModel;
    protected FilterableTreeTableModel<N> filterableTreeTableModel;

    /**
     * Created on first use by setEnabledDnd and shared by every later enable or disable.
     */
    private TreeTableTransferHandler treeTableTransferHandler;
    private TreeTableTransferHandlerAdapter treeTableTransferHandlerAdapter;

    /**
     * Delegates with a null object wrapper.
     */
    public AbstractTreeTablePanel(boolean readOnly) {
        this((ObjectWrapper) null, readOnly);
    }

    public AbstractTreeTablePanel() {
        this((ObjectWrapper) null);
    }

    /**
     * Delegates with readOnly false.
     */
    public AbstractTreeTablePanel(ObjectWrapper objectWrapper) {
        this(objectWrapper, false);
    };

    /**
     * Every hook below runs inside this constructor, before any subclass field initializer or
     * constructor body, so subclass overrides cannot rely on their own instance fields being set
     * yet. initUI builds the table that initEvent listens on. initData runs before initRenderer,
     * which sets renderers only on the columns that exist at that point. initRight fills the right
     * map before refreshToolbar reads it.
     */
    public AbstractTreeTablePanel(ObjectWrapper objectWrapper, boolean readOnly) {
        super();
        this.objectWrapper = objectWrapper;
        this.showArchived = false;
        setInReadOnly(readOnly);

        init();
        initUI();
        initEvent();
        initData();

        initRenderer();
        initEditor();
        initConverters();
        initRight();
        refreshToolbar();
    }

    /**
     * Sets the default locale for the whole JVM, not just this panel; initRenderer sets it again.
     */
    protected void init() {
        Locale.setDefault(Locale.FRANCE);
    }

    /**
     * getNorthPanel runs first and creates the quick-filter field from the subclass model.
     * getTreeTable, reached through the scroll pane, then builds the filterable model and the
     * table on top of it. The south area is added only when a subclass returns a component.
     */
    protected void initUI() {
        setLayout(new BorderLayout());
        add(getNorthPanel(), BorderLayout.NORTH);
        final JScrollPane scrollPane = new JScrollPane(getTreeTable());
        add(scrollPane, BorderLayout.CENTER);
        final JComponent sPanel = getSouthPanel();
        if (sPanel != null) {
            add(sPanel, BorderLayout.SOUTH);
        }
    }

    /**
     * Registers the expansion, mouse and selection listeners, then calls
     * manageHideShowArchiveFilter once, which installs the archive filter on the filterable model
     * and flips showArchived to true.
     */
    protected void initEvent() {
        getTreeTable().addTreeWillExpandListener(new TreeWillExpandListener() {
            @Override
            public void treeWillExpand(TreeExpansionEvent e) throws ExpandVetoException {
                manageTreeWillExpand(e);
            }

            @Override
            public void treeWillCollapse(TreeExpansionEvent e) throws ExpandVetoException {
                manageTreeWillCollapse(e);
            }
        });
        getTreeTable().addMouseListener(getMouseAdapter());
        // Selection changes reach manageListSelectionEvent, which keeps an open localisation
        // dialog and the toolbar in step with the selection.
        getTreeTable().getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent e) {
                manageListSelectionEvent(e);
            }
        });
        manageHideShowArchiveFilter();
    }

    protected void initRenderer() {
        Locale.setDefault(Locale.FRANCE);

            /* COULEURS */
        getTreeTable().setTableStyleProvider(new RowStripeTableStyleProvider());
        getTreeTable().setFillsViewportHeight(true);
        getTreeTable().setFillsViewportWithStripe(false);

        // The look-and-feel colour is copied into a plain Color. A UIResource value is one that
        // Swing replaces on a look-and-feel update, and a plain Color is not.
        Color background = UIManager.getColor("nimbusSelectionBackground");
        getTreeTable().setSelectionBackground(new Color(background.getRGB()));

            /* RENDERER STANDARD A3D */
        for (int i = 0; i < getTreeTable().getColumnCount(); i++) {
            // Only the columns that exist now get this renderer; columns added later keep the
            // table default.
            getTreeTable().getColumnModel().getColumn(i).setCellRenderer(new A3DTreeTableCellRenderer());
        }

        // Unwraps the table's model chain to the first IFilterableTableModel, adds the same
        // archive filter there and reapplies filters.
        IFilterableTableModel fmodel = (IFilterableTableModel) TableModelWrapperUtils.getActualTableModel(getTreeTable().getModel(), IFilterableTableModel.class);
        fmodel.addFilter(getArchivedTreeTableFilter());
        fmodel.setFiltersApplied(true);
    }


    /**
     * Converters are registered in the global ObjectConverterManager, so the money converter for
     * Double under its context and the DoubleWrapper converter apply to every table using the
     * manager. That includes this panel's quick-filter field, which enables the manager.
     */
    protected void initConverters() {
        ObjectConverterManager.initDefaultConverter();
        ObjectConverterManager.registerConverter(Double.class, new MoneyConverter(), MoneyConverter.CONTEXT);
        ObjectConverterManager.registerConverter(DoubleWrapper.class, new DoubleConverter());
    }

    /**
     * Empty hook for subclasses that need cell editors; it is called after initRenderer.
     */
    protected void initEditor() {
    }


    /* INIT (Droits) */

    protected void initRight() {
        // Nothing is loaded when the subclass returns no type ids, and checkRight then finds no
        // entries. For each id, a fresh action map replaces any earlier one, key 0 receives the
        // object access right, and each action from getRightActionLst receives its own right.
        List<String> oTA3dIdLst = getOTA3dIdLst();
        if (oTA3dIdLst != null) {
            Map<IGTPViewType, List<IGTPView>> viewMap = getViewMap();
            Map<Integer, Boolean> curMap = null;
            for (String oTA3dId : oTA3dIdLst) {
                curMap = new HashMap<Integer, Boolean>();
                getRightMap().put(oTA3dId, curMap);
                curMap.put(0, RightManager.getInstance().getObjectRightAccess(getWorkspaceId(), oTA3dId, viewMap));
                // Example: ids [T1] with actions [1, 7, 2, 4, 3, 9] give rightMap {T1: {0, 1, 7,
                // 2, 4, 3}}, and action 9 goes to haveRightShowArchivated instead.
                if (getRightActionLst() != null) {
                    for (Integer rightAction : getRightActionLst()) {
                        // Le droit 9 (voir les archives) est conserve a part
                        if (rightAction == 9) {
                            haveRightShowArchivated = RightManager.getInstance().getObjectRight(oTA3dId, rightAction, viewMap);
                        } else {
                            curMap.put(rightAction, RightManager.getInstance().getObjectRight(oTA3dId, rightAction, viewMap));
                        }
                    }
                }
            }
        }
    }

    /**
     * Called from the constructor, from the refresh action and after a changed filter is
     * validated, so it must be able to reload the model more than once.
     */
    protected abstract void initData();

    /**
     * Called very often, including during construction. The quick-filter field, the archive filter
     * and every row lookup by model index bind to whatever it returns, so it has to return the
     * same model instance each time.
     */
    protected abstract AbstractObjectWrapperTreeTableModel<N> getTreeTableModel();

    /**
     * May return null. The north panel then holds only the filter field, and right clicks build no
     * popup menu.
     */
    protected abstract GenericTableToolbar getNorthToolBar();

    /**
     * loadGraphicNode reads an OBJ_ID value from each returned node and walks them as siblings.
     * extractValueFromGraphicNode looks up child tags named from category and attribute ids, so
     * the returned nodes must carry both.
     */
    protected abstract NodeList getAttributesList(String objA3DId, List<String> idList);

    /**
     * Permet de donner le panel detaillé souhaité. Utilisé depuis la méthode {@link AbstractTreeTablePanel#getDetailedDialog(IObjectWrapper, boolean)}
     *
     * @param wrapper
     * @param objInCreation
     * @return
     */
    protected abstract AbstractDetailedPanel createDetailedPanel(IObjectWrapper wrapper, boolean objInCreation);

    /**
     * A null or empty map makes manageAdd refuse creation with ERR_VIEW. initRight passes this map
     * to every right query.
     */
    protected abstract Map<IGTPViewType, List<IGTPView>> getViewMap();

    protected abstract GMAOObject getConfiguration();

    /**
     * Object type ids whose rights initRight preloads. Null skips the loading entirely.
     */
    protected abstract List<String> getOTA3dIdLst();

    /**
     * Resolves the object type by A3D id in the current desktop workspace and delegates with its
     * internal id. It returns null for an empty id or an unknown type, which loadGraphicNode
     * treats as nothing loaded.
     */
    protected NodeList getAttributesList(String objA3DId, List<String> idList, String[][] attributes) {
        if (A3DStringUtils.stringNotNullOrEmpty(objA3DId)) {
            final IGTPObjectType obj = GTPDataFactory.getGTPDataFactory().getDataManager().getA3DObjectType(DeskTopFrame.getCurrentWorkspace().getId(), objA3DId);
            if (obj != null) {
                return GMAOTableUtils.getAttributesList(obj.getId(), idList, attributes);
            }
        }
        return null;
    }

    public boolean isInReadOnly() {
        return this.readOnly;
    }

    /*
     *
     * @return  la liste des droits à tester
     */
    protected List<Integer> getRightActionLst() {
        // Action numbers queried by initRight. In this class, 1 and 7 gate the add button, 2 the
        // delete button, 3 archiving, 4 activation, and 9 is kept apart for the show-archives
        // button.
        List<Integer> res = new ArrayList<Integer>();
        res.add(1);
        res.add(7);
        res.add(2);
        res.add(4);
        res.add(3);
        res.add(9);
        return res;
    }

    /**
     * Created lazily, so checkRight and isAddBtEnabled can read it even before initRight has run.
     */
    protected Map<String, Map<Integer, Boolean>> getRightMap() {
        if (this.rightMap == null) {
            this.rightMap = new HashMap<String, Map<Integer, Boolean>>();
        }
        return this.rightMap;
    }

    protected FilterEditorValue getFilterValue() {
        return currentFilterValue;
    }

    /**
     * Retourne le compte utilisateur de l'uilisateur connecté.
     *
     * @return
     */
    protected UserAccount getUserAccount() {
        // Kept once found. A null result is logged as an error and, because the field stays null,
        // the lookup is tried again on the next call.
        if (userAccount == null) {
            if ((userAccount = GMAODataManager.getDataManager().getUserAccount(getWorkspaceId(), getUserId())) == null) {
                log(ERR_EMPTY_UA + DeskTopFrame.getDeskTopManager().getUserId(), true);
            }
        }
        return userAccount;
    }

    /**
     * The base version returns null. addRows, manageAdd, manageObjSaved and isAddBtEnabled call
     * methods on the result, so a subclass that uses those paths must override this.
     */
    protected ITreeTableCreation getCreationInterface() {
        return null;
    }

    protected String getUserId() {
        if (userId == null) {
            userId = DeskTopFrame.getDeskTopManager().getUserId();
        }
        return userId;
    }

    protected IGTPWorkspace getWorkspace() {
        if (workspace == null) {
            workspace = DeskTopFrame.getCurrentWorkspace();
        }
        return workspace;
    }

    protected String getWorkspaceId() {
        return getWorkspace().getId();
    }

    protected ObjectWrapper getObjectWrapper() {
        return objectWrapper;
    }

    protected Map<String, Node> getLoadedGraphicNodeMap() {
        if (loadedGraphicNodeMap == null) {
            loadedGraphicNodeMap = new HashMap<String, Node>();
        }
        return loadedGraphicNodeMap;
    }

    /**
     * Retourne les ids des objets des lignes selectionnees
     *
     * @return
     */
    protected Set<String> getSelectedObjectId() {
        // View rows are converted to model rows because sorting and filtering change the row
        // order, and rows that map to -1 are skipped. Unlike getSelectedWrapper, this includes the
        // root row's id, and duplicate ids collapse in the set.
        Set<String> res = new HashSet<String>();
        if (getTreeTable().getSelectedRowCount() > 0) {
            int rowModel = 0;
            for (int i : getTreeTable().getSelectedRows()) {
                if ((rowModel = TableModelWrapperUtils.getActualRowAt(getTreeTable().getModel(), i)) != -1) {
                    res.add(getTreeTableModel().getRowAt(rowModel).getObjectWrapped().getObjectId());
                }
            }
        }
        return res;
    }

    /**
     * Retourne les object d'interface de GMAO wrappe correspondant au row selectionne de l'arbre
     *
     * @return
     */
    protected Set<IObjectWrapper> getSelectedWrapper() {
        // Uses the same view-to-model conversion but leaves root rows out, so a selection holding
        // only the root gives an empty set. Being a HashSet, the result does not keep the
        // selection order.
        Set<IObjectWrapper> res = new HashSet<IObjectWrapper>();
        if (getTreeTable().getSelectedRowCount() > 0) {
            int rowModel = 0;
            for (int i : getTreeTable().getSelectedRows()) {
                if ((rowModel = TableModelWrapperUtils.getActualRowAt(getTreeTable().getModel(), i)) != -1) {
                    if (!getTreeTableModel().getRowAt(rowModel).isRoot()) {
                        res.add(getTreeTableModel().getRowAt(rowModel).getObjectWrapped());
                    }
                }
            }
        }
        return res;
    }

    /**
     * Collects the persisted objects of the selected non-root rows for the status change in
     * manageArchivate and manageActivate. getSelectedWrapper is evaluated twice, once for the
     * emptiness check and once for the loop.
     */
    private Collection<GMAOObject> getGMAOCollection() {
        Collection<GMAOObject> coll = new HashSet<GMAOObject>();
        if (A3DUtils.listNotNullOrEmpty(getSelectedWrapper())) {
            for (IObjectWrapper ow : getSelectedWrapper()) {
                coll.add(ow.getGMAOObject());
            }
        }
        return coll;
    }


    /**
     * Same as getSelectedObject(false): the root row is excluded.
     */
    protected Set<ITreeTableObjectWrapper> getSelectedObject() {
        return getSelectedObject(false);
    }

    /**
     * Retourne les objets d'arbre correspondant au(x) row(s) selectionne(s)
     *
     * @return
     */
    protected Set<ITreeTableObjectWrapper> getSelectedObject(boolean returnRoot) {
        // With returnRoot true, every selected row that maps to a model row is kept; with false,
        // the root row is dropped.
        Set<ITreeTableObjectWrapper> res = new HashSet<ITreeTableObjectWrapper>();
        if (getTreeTable().getSelectedRowCount() > 0) {
            int rowModel = 0;
            for (int i : getTreeTable().getSelectedRows()) {
                if ((rowModel = TableModelWrapperUtils.getActualRowAt(getTreeTable().getModel(), i)) != -1) {
                    if (returnRoot) {
                        res.add(getTreeTableModel().getRowAt(rowModel));
                    } else {
                        if (!returnRoot && !getTreeTableModel().getRowAt(rowModel).isRoot()) {
                            res.add(getTreeTableModel().getRowAt(rowModel));
                        }
                    }
                }
            }
        }
        return res;
    }

    /**
     * Permet d'acceder au parent commun des lignes selectionnees le cas echeant
     *
     * @return
     */
    protected ITreeTableObjectWrapper getCommonParent() {
        // Returns null unless the selected non-root rows all share one parent and that parent is
        // itself an ITreeTableObjectWrapper; a parent of any other type also gives null.
        if (isSelectedRowsHasSameParent()) {
            final Expandable expParent = getFirstSelectedObject().getParent();
            if (expParent != null && ITreeTableObjectWrapper.class.isInstance(expParent)) {
                return (ITreeTableObjectWrapper) expParent;
            }
        }
        return null;
    }

    /**
     * Recupere toutes les lignes ayant un objId faisant partie de la lst, indifferemment de si elles
     * sont ou non masque par les filtres
     *
     * @param lstObjId
     * @return
     */
    protected List<ITreeTableObjectWrapper> getRows(List<String> lstObjId) {
        // Scans getRows(true) and keeps each row whose wrapped object id is in the list. One id
        // can match several rows, so the result may hold more rows than there are ids.
        final List<ITreeTableObjectWrapper> rows = getTreeTableModel().getRows(true);
        final List<ITreeTableObjectWrapper> res = new ArrayList<ITreeTableObjectWrapper>();
        if (lstObjId != null && rows != null) {
            for (ITreeTableObjectWrapper row : rows) {
                if (row.getObjectWrapped() != null && row.getObjectWrapped().getObjectId() != null) {
                    if (lstObjId.contains(row.getObjectWrapped().getObjectId())) {
                        res.add(row);
                    }
                }
            }
        }
        return res;
    }

    /**
     * Recupere toutes les lignes cochees dans l'arbre
     *
     * @return
     */
    public List<ITreeTableObjectWrapper> getCheckedRows() {
        // Reads the checked flag on every row returned by getRows(true), not only on the selected
        // rows.
        final List<ITreeTableObjectWrapper> rows = getTreeTableModel().getRows(true);
        final List<ITreeTableObjectWrapper> res = new ArrayList<ITreeTableObjectWrapper>();
        if (rows != null) {
            for (ITreeTableObjectWrapper row : rows) {
                if (row.getChecked()) {
                    res.add(row);
                }
            }
        }
        return res;
    }

    /**
     * Recupere tous les object d'interface de GMAO wrappes coches dans l'arbre
     *
     * @return
     */
    public List<IObjectWrapper> getCheckedWrapper() {
        // Works like getCheckedRows but returns the wrapped objects and skips rows that have none.
        final List<ITreeTableObjectWrapper> rows = getTreeTableModel().getRows(true);
        final List<IObjectWrapper> res = new ArrayList<IObjectWrapper>();
        if (rows != null) {
            for (ITreeTableObjectWrapper row : rows) {
                if (row.getChecked()) {
                    if (row.getObjectWrapped() != null) {
                        res.add(row.getObjectWrapped());
                    }
                }
            }
        }
        return res;
    }

    /**
     * Check tous les objets matchants les ids de la lst src
     *
     * @param idLst
     * @param checked
     */
    public void setChecked(Collection<String> idLst, boolean checked) {
        // A null or empty collection changes nothing, not even existing checks. Otherwise, among
        // rows holding an object, a matching row gets the requested state and every other row is
        // unchecked, so with checked true the ids become exactly the checked set. Matching rows
        // are also selected one after another, and rows without an object keep their state.
        if (A3DUtils.listNotNullOrEmpty(idLst)) {
            final List<ITreeTableObjectWrapper> rows = getTreeTableModel().getRows(true);
            if (rows != null) {
                for (ITreeTableObjectWrapper row : rows) {
                    if (row.getObjectWrapped().containsObject()) {
                        if (idLst.contains(row.getObjectWrapped().getObjectId())) {
                            row.setChecked(checked);
                            getTreeTable().setSelectedRow(row);
                        } else {
                            row.setChecked(false);
                        }
                    }
                }
            }
        }
        return;
    }


    /**
     * Select tous les objets matchants les ids de la lst src
     *
     * @param idLst
     */
    public void setSelected(Collection<String> idLst) {
        // Only selects rows; checked flags are untouched, and a null or empty collection leaves
        // the selection as it is.
        if (A3DUtils.listNotNullOrEmpty(idLst)) {
            final List<ITreeTableObjectWrapper> rows = getTreeTableModel().getRows(true);
            if (rows != null) {
                for (ITreeTableObjectWrapper row : rows) {
                    if (row.getObjectWrapped().containsObject() && idLst.contains(row.getObjectWrapped().getObjectId())) {
                        getTreeTable().setSelectedRow(row);
                    }
                }
            }
        }
        return;
    }

    /**
     * Fermer ou ouvrir les objets s'ils sont dans l'arbre
     *
     * @param idList
     * @param expanded
     */
    public void expandObjectsRows(List<String> idList, boolean expanded) {
        // An id shown on several rows expands or collapses all of them.
        List<ITreeTableObjectWrapper> allRows = getRows(idList);
        getTreeTableModel().expandRows(allRows, expanded);

    }

    /**
     * Recupere tous les object de persistance coches dans l'arbre
     *
     * @return
     */
    public Map<String, GMAOObject> getCheckedGMAO() {
        // Keyed by object id. When the same object is checked on several rows, the first row
        // scanned supplies the value and the later ones are ignored.
        final List<ITreeTableObjectWrapper> rows = getTreeTableModel().getRows(true);
        final Map<String, GMAOObject> res = new HashMap<String, GMAOObject>();
        if (rows != null) {
            for (ITreeTableObjectWrapper row : rows) {
                if (row.getChecked()) {
                    if (row.getObjectWrapped() != null) {
                        if (row.getObjectWrapped().containsObject() && !res.containsKey(row.getObjectWrapped().getObjectId())) {
                            res.put(row.getObjectWrapped().getObjectId(), row.getObjectWrapped().getGMAOObject());
                        }
                    }
                }
            }
        }
        return res;
    }

    /**
     * Recupere tous les enfants d'un parent
     *
     * @param parent le parent concerne
     * @return
     */
    protected List<ITreeTableObjectWrapper> getChildren(ITreeTableObjectWrapper parent) {
        // Returns null rather than an empty list when the parent is null or childless, so callers
        // must check for null.
        List<ITreeTableObjectWrapper> res = null;
        if (parent != null && parent.getChildrenCount() > 0) {
            res = new ArrayList<ITreeTableObjectWrapper>();
            for (int i = 0; i < parent.getChildrenCount(); i++) {
                res.add((ITreeTableObjectWrapper) parent.getChildAt(i));
            }
        }
        return res;
    }

    /**
     * Retourne le premier objet d'arbre selectionne dans la liste
     *
     * @return
     */
    protected ITreeTableObjectWrapper getFirstSelectedObject() {
        // With several rows selected the row returned is arbitrary, since the set is a HashSet.
        final Set<ITreeTableObjectWrapper> sel = getSelectedObject();
        return A3DUtils.listNotNullOrEmpty(sel) ? sel.iterator().next() : null;
    }

    protected AbstractExpandable getSingleAbstractExpandable() {
        // Counts only a single selected row and returns null for zero or several. Unlike
        // getSelectedObject, it can return the root row.
        if (getTreeTable().getSelectedRowCount() == 1) {
            int rowModel = 0;
            if ((rowModel = TableModelWrapperUtils.getActualRowAt(getTreeTable().getModel(), getTreeTable().getSelectedRow())) != -1) {
                return (AbstractExpandable) getTreeTableModel().getRowAt(rowModel);
            }
        }
        return null;
    }

    /**
     * Retourne le premier objet wrapp selectionne dans la liste
     *
     * @return
     */
    protected IObjectWrapper getFirstSelectedWrapper() {
        // With several wrappers selected the one returned is arbitrary.
        final Set<IObjectWrapper> sel = getSelectedWrapper();
        return A3DUtils.listNotNullOrEmpty(sel) ? sel.iterator().next() : null;
    }

    protected Map<String, Map<IGTPViewType, List<IGTPView>>> getCoordinatedObjViewMap() {
        if (coordinatedObjViewMap == null) {
            coordinatedObjViewMap = new HashMap<String, Map<IGTPViewType, List<IGTPView>>>();
        }
        return coordinatedObjViewMap;
    }

    protected boolean isPopupMenuActivated() {
        return isPopupMenuActivated;
    }

    /**
     * A subclass returning true makes getFilterField turn root visibility on in the model, and
     * isEmpty then counts the root as one row.
     */
    protected boolean isRootVisible() {
        return false;
    }

    /**
     * Uses getSelectedObject(true) because the default getters drop root rows and would never
     * report one.
     */
    protected boolean isRootRowSelected() {
        for (ITreeTableObjectWrapper row : getSelectedObject(true)) {
            if (row.isRoot()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Example: a visible root with no children gives a row count of 1, which counts as empty.
     */
    public boolean isEmpty() {
        return getTreeTableModel().getRowCount() == (isRootVisible() ? 1 : 0);
    }

        /*  Gestion des evenements actions     */

    protected MouseAdapter getMouseAdapter() {
        // A single adapter is kept, so every call returns the same listener. Clicks and releases
        // go to the overridable manage methods.
        if (mouseAdapter == null) {
            mouseAdapter = new MouseAdapter() {
                @Override
                public void mouseClicked(MouseEvent e) {
                    manageMouseClicked(e);
                }

                @Override
                public void mouseReleased(MouseEvent e) {
                    manageMouseReleased(e);
                }
            };
        }
        return mouseAdapter;
    }

    protected ArchivedTreeTableFilter<N> getArchivedTreeTableFilter() {
        if (archivedTreeTableFilter == null) {
            archivedTreeTableFilter = new ArchivedTreeTableFilter<N>(getTreeTableModel());
        }
        return archivedTreeTableFilter;
    }

    /**
     * The base version returns null. The filter dialog is built from this panel, so a subclass
     * that enables the filter button must supply one.
     */
    protected MultipleCustomFilterEditorPanel getCustomFilterEditorPanel() {
        return null;
    }

    protected Map<String, AbstractDetailedDialog> getDetailedDialogMap() {
        if (detailedDialogMap == null) {
            detailedDialogMap = new HashMap<String, AbstractDetailedDialog>();
        }
        return detailedDialogMap;
    }

    protected AbstractDetailedDialog getDetailedDialog(IObjectWrapper wrapper, boolean objInCreation) {
        // Dialogs are cached by object id, so objInCreation only matters the first time a dialog
        // is built for that id. When createDetailedPanel returns null, nothing is cached and null
        // is returned, so the next call tries again.
        if (!getDetailedDialogMap().containsKey(wrapper.getObjectId())) {
            final AbstractDetailedPanel detailedPanel = createDetailedPanel(wrapper, objInCreation);
            if (detailedPanel == null) {
                return null;
            }
            final AbstractDetailedDialog dialog = new AbstractDetailedDialog(OCUtils.getJFrame(this), detailedPanel);
            dialog.setTitle(computeAbstractDetailDialogTitle(wrapper));
            // A save inserts or refreshes the row through manageObjSaved, which receives the
            // wrapper cast to ObjectWrapper. Any change refreshes the toolbar, and cancelling a
            // new object deletes it.
            dialog.addObserver(new IDetailedPanelAdapter() {
                                   @Override
                                   public void onObjSaved(IObjectWrapper objWrapper) {
                                       manageObjSaved((ObjectWrapper) objWrapper);
                                   }

                                   @Override
                                   public void onObjChanged(boolean isChanged) {
                                       refreshToolbar();
                                   }

                                   @Override
                                   public void onNewObjCanceled(IObjectWrapper objWrapper) {
                                       manageNewObjCanceled(objWrapper);
                                   }
                               }

            );
            getDetailedDialogMap().put(wrapper.getObjectId(), dialog);
        }
        return getDetailedDialogMap().get(wrapper.getObjectId());
    }

    protected String computeAbstractDetailDialogTitle(IObjectWrapper wrapper) {
        // New objects get DIALOG_PRE_TITLE followed by the type name; existing objects show their
        // own name.
        return wrapper.getGMAOObject().isNew() ? DIALOG_PRE_TITLE + wrapper.getObjectTypeName() : wrapper.getObjectName();
    }

    protected JDialog getLocateDialog() {
        if (locateDialog == null) {
            // The owner is the enclosing dialog when ownerIsDialog is set, or the desktop frame
            // otherwise. The dialog is created only once, so later changes to ownerIsDialog have
            // no effect on it.
            locateDialog = new JDialog(ownerIsDialog ? (Window) OCUtils.getJDialog(this) : (Window) DeskTopFrame.getThiss(), "Localisation");
        }
        return locateDialog;
    }

    protected GenericActionAdapter getGenericActionAdapter() {
        if (genericActionAdapter == null) {
            // Routes each toolbar action to its manage method. Refresh just reruns initData, and
            // the filter action returns the visible text of the current filter, or null.
            genericActionAdapter = new GenericActionAdapter() {
                @Override
                public void onOpenObjectForm() {
                    manageOpen();
                }

                @Override
                public void onAddObject() {
                    manageAdd();
                }

                @Override
                public void onDeleteObject() {
                    manageDel();
                }

                @Override
                public void onArchiveObject() {
                    manageArchivate();
                }

                @Override
                public void onActiveObject() {
                    manageActivate();
                }

                @Override
                public void onRefresh() {
                    initData();
                }

                @Override
                public void onHideOrShowArchivedObject() {
                    manageHideShowArchiveFilter();
                }

                @Override
                public void onLocate() {
                    manageLocate();
                }

                @Override
                public String onFilter() {
                    return manageOpenFilter();
                }

                @Override
                public void onExpandOrCollapseAll() {
                    manageExpandOrCollapseAll();
                }

                @Override
                public void onChangeDisplay() {
                    manageChangeDisplay();
                }

                @Override
                public void onOpenHelp() {
                    manageOpenHelp();
                }

                @Override
                public void onXLSExport() {
                    openXLSExportDialog();
                }
            };
        }
        return genericActionAdapter;
    }

    /**
     * Default for tables without an export; subclasses override it to provide one.
     */
    protected void openXLSExportDialog() {
        JOptionPane.showMessageDialog(this, "L'export n'est pas possible pour ce tableau", "Export impossible", JOptionPane.ERROR_MESSAGE);
    }

    protected JPanel getNorthPanel() {
        if (northPanel == null) {
            // The toolbar is added only when the subclass supplies one, while the filter field is
            // always added.
            northPanel = new JPanel(new GridBagLayout());
            if (getNorthToolBar() != null) {
                northPanel.add(getNorthToolBar(), A3DUtils.createGridBagConstraint(0, 0, 5, 0, 0, 0, GridBagConstraints.HORIZONTAL, 1.0, 0.01));
            }
            northPanel.add(getFilterField(), A3DUtils.createGridBagConstraint(1, 0, 0, 0, 0, 0, GridBagConstraints.HORIZONTAL, 1.0, 0.01));
        }
        return northPanel;
    }

    /**
     * Optional hook; null means nothing is placed in the south area.
     */
    protected JComponent getSouthPanel() {
        return null;
    }

    protected QuickTableFilterField getFilterField() {
        // Wraps the subclass model directly as the first layer of the model chain. Enabling the
        // converter manager makes the field use the converters registered in initConverters.
        if (filterField == null) {
            filterField = new QuickTableFilterField(getTreeTableModel());
            filterField.setObjectConverterManagerEnabled(true);
            if (isRootVisible()) {
                getTreeTableModel().setRootVisible(true);
            }
        }
        return filterField;
    }

    protected SortableTreeTableModel<N> getSortableTreeTableModel() {
        if (sortableTreeTableModel == null) {
            // Built on the same display model as the filterable model. It sets a default sortable
            // option and a separate option for column 0.
            sortableTreeTableModel = new SortableTreeTableModel<N>(getFilterField().getDisplayTableModel());
            sortableTreeTableModel.setDefaultSortableOption(2);
            sortableTreeTableModel.setSortableOption(0, 1);
        }
        return sortableTreeTableModel;
    }

    protected FilterableTreeTableModel<N> getFilterableTreeTableModel() {
        if (filterableTreeTableModel == null) {
            // This is the model getTreeTable hands to the TreeTable, and it is where
            // manageHideShowArchiveFilter adds and removes the archive filter.
            filterableTreeTableModel = new FilterableTreeTableModel<N>(getFilterField().getDisplayTableModel());
            filterableTreeTableModel.setKeepAllChildren(false);
            filterableTreeTableModel.setKeepParentNode(false);
        }
        return filterableTreeTableModel;
    }

    protected AutoFilterTableHeader getTableHeader() {
        if (tableHeader == null) {
            // The auto-filter header lets several values be picked per column and shows the filter
            // name, its icon and a tooltip.
            tableHeader = new AutoFilterTableHeader(getTreeTable());
            tableHeader.setAutoFilterEnabled(true);
            tableHeader.setShowFilterName(true);
            tableHeader.setShowFilterIcon(true);
            tableHeader.setShowFilterNameAsToolTip(true);
            tableHeader.setAllowMultipleValues(true);
        }
        return tableHeader;
    }

    protected String manageTableHeaderToolTipText(int columnIndex) {
        // Reads the treeTable field directly, so it must only run after the table exists, as it
        // does when the table's own tooltip method calls it. It unwraps to the innermost model and
        // converts the view column to a model column before asking for the tooltip.
        final TableModel sortableModel = treeTable.getModel();
        final TableModel model = TableModelWrapperUtils.getActualTableModel(sortableModel);
        if (model != null && model instanceof AbstractObjectWrapperTreeTableModel<?>) {
            return ((AbstractObjectWrapperTreeTableModel<?>) model).getToolTipText(treeTable.convertColumnIndexToModel(columnIndex));
        }
        return null;
    }

    protected TreeTable getTreeTable() {
        if (treeTable == null) {
            // The anonymous subclass asks manageTableHeaderToolTipText first and falls back to the
            // default header tooltip when that returns null or empty.
            treeTable = new TreeTable(getFilterableTreeTableModel()) {

                private static final long serialVersionUID = 7321478171805593969L;

                @Override
                public String getTableHeaderToolTipText(int columnIndex) {
                    final String res = manageTableHeaderToolTipText(columnIndex);
                    return A3DStringUtils.stringNotNullOrEmpty(res) ? res : super.getTableHeaderToolTipText(columnIndex);
                }

            };
            treeTable.setSortable(true);
            treeTable.setTableHeader(getTableHeader());
            treeTable.setLoadSelectionOnTableDataChanged(false);
            treeTable.setRowResizable(false);
            treeTable.setVariousRowHeights(true);
            treeTable.setRowSelectionAllowed(true);
            treeTable.setColumnSelectionAllowed(false);
            // Everything is expanded once at creation, even though wasAllExpanded starts false.
            treeTable.expandAll();

            TableUtils.autoResizeAllColumns(treeTable);
            // filterField is already set at this point, because getFilterableTreeTableModel above
            // went through getFilterField; this binds the field to the table.
            filterField.setTable(treeTable);
            getTableHeader().setMinimumSize(new Dimension(400, 50));
        }
        return treeTable;
    }

    protected MultipleCustomFilterEditorDialog getCustomFilterEditorDialog() {
        if (filterDialog == null) {
            // Built from getCustomFilterEditorPanel, so that method must return a panel before the
            // dialog is first opened. OK validates through manageValidateFilter, and cancel leaves
            // the current filter untouched.
            filterDialog = new MultipleCustomFilterEditorDialog(getCustomFilterEditorPanel());
            filterDialog.setTitle("Filtre");
            filterDialog.pack();
            filterDialog.addObserver(new IValidationPanelObserver() {

                @Override
                public void onOk() {
                    manageValidateFilter();
                }

                @Override
                public void onCancel() {
                }

            });
        }
        return filterDialog;
    }


    protected TreeTableTransferHandler getTreeTableTransferHandler() {
        if (treeTableTransferHandler == null) {
            treeTableTransferHandler = new TreeTableTransferHandler();
        }
        return treeTableTransferHandler;
    }

    protected TreeTableTransferHandlerAdapter getTreeTableTransferHandlerAdapter() {
        if (treeTableTransferHandlerAdapter == null) {
            // Forwards the transfer handler's move and drop events to the overridable
            // manageAfterMoving and manageOnDroping.
            treeTableTransferHandlerAdapter = new TreeTableTransferHandlerAdapter() {

                @Override
                public boolean afterMoving(List<IObjectWrapper> lstObj) {
                    return AbstractTreeTablePanel.this.manageAfterMoving(lstObj);
                }

                @Override
                public boolean onDroping(List<IObjectWrapper> lstObj, int row) {
                    return AbstractTreeTablePanel.this.manageOnDroping(lstObj, row);

                }
            };
        }
        return treeTableTransferHandlerAdapter;
    }


    /**
     * Methode permettant d'afficher ou de masquer les objets archives en basculant le filtre
     * d'archivage
     *
     */
    protected void manageHideShowArchiveFilter() {
        // Installs the filter when showArchived is false and removes it otherwise, reapplies
        // filters either way, then flips the flag. Example: the constructor call adds it and sets
        // the flag to true, the first button press removes it and sets it to false, and a second
        // press adds it again.
        if (!showArchived) {
            getFilterableTreeTableModel().addFilter(getArchivedTreeTableFilter());
            getFilterableTreeTableModel().setFiltersApplied(true);
        } else {
            getFilterableTreeTableModel().removeFilter(getArchivedTreeTableFilter());
            getFilterableTreeTableModel().setFiltersApplied(true);
        }
        showArchived = !showArchived;
    }

    /**
     * Evenement déclenché à la fin du déplacement d'une ou plusieurs lignes dans l'arbre ayant été
     * droppées sur une autre
     *
     * @param lstObj
     * @return
     */
    @SuppressWarnings("unused")
    protected boolean manageAfterMoving(List<IObjectWrapper> lstObj) {
        // The default does nothing and reports false.
        return false;
    }

    /**
     * Evenement declence a l'arret d'un drop sur une ligne de l'arbre
     *
     * @param lstObj
     * @param row
     */
    protected boolean manageOnDroping(List<IObjectWrapper> lstObj, int row) {
        // The drop row is a view index and is converted to a model row. The dropped wrappers
        // become children of that row, and the method returns true in every case.
        final int realRow = TableModelWrapperUtils.getActualRowAt(getTreeTable().getModel(), row);
        final ITreeTableObjectWrapper parent = getTreeTableModel().getRowAt(realRow);
        addRows(lstObj, parent);
        return true;
    }

    protected void addRows(List<IObjectWrapper> lstObj, String idObj) {
        // Every row holding the object id receives the new children, so an object shown in several
        // places gets them in each place.
        final List<ITreeTableObjectWrapper> rows = getRows(Arrays.asList(idObj));
        if (rows != null) {
            for (ITreeTableObjectWrapper parent : rows) {
                addRows(lstObj, parent);
            }
        }

    }

    protected void addRows(List<IObjectWrapper> lstObj, ITreeTableObjectWrapper parent) {
        // Needs getCreationInterface to be overridden. The parent, each new child and all the
        // parent's ancestors are collected for cache invalidation. Marking the children as already
        // expanded keeps the lazy loader in manageTreeWillExpand from running on their first
        // expansion.
        final List<ITreeTableObjectWrapper> invs = new ArrayList<ITreeTableObjectWrapper>();
        invs.add(parent);
        ITreeTableObjectWrapper child = null;
        if (A3DUtils.listNotNullOrEmpty(lstObj)) {
            for (IObjectWrapper wrapper : lstObj) {
                // When no line wrapper is created for an object, that object is skipped without
                // notice.
                if ((child = getCreationInterface().createLineWrapper(wrapper)) != null) {
                    invs.add(child);
                    child.setWasExpanded(true);
                    parent.addChild(child);
                }
            }
        }
        // After the caches are invalidated, each collected row is expanded so the new children
        // show.
        final List<ITreeTableObjectWrapper> ancestors = getAllAncestors(parent);
        if (A3DUtils.listNotNullOrEmpty(ancestors)) {
            invs.addAll(ancestors);
        }
        invalidateCacheRow(invs);
        for (ITreeTableObjectWrapper row : invs) {
            getTreeTableModel().expandRow(row, true);
        }
    }

    /**
     * Evenement declenché a la modification de la selection : met a jour la localisation si elle
     * est affichee, puis la barre d'outils
     *
     * @param e
     */
    protected void manageListSelectionEvent(ListSelectionEvent e) {
        // Intermediate events sent while a selection is still being dragged are ignored. The
        // localisation dialog follows the selection only when it is already showing.
        if (!e.getValueIsAdjusting()) {
            if (getLocateDialog().isShowing()) {
                manageLocate();
            }
            refreshToolbar();
        }
    }

    private void manageInternOpen() {
        // Double-click path: the dialog opens only for exactly one selected non-root row.
        if (getTreeTable().getSelectedRowCount() == 1 && !isRootRowSelected()) {
            manageOpen();
        }
    }


    protected void manageOpen() {
        // With several wrappers selected, it is arbitrary which one opens.
        final Set<IObjectWrapper> selected = getSelectedWrapper();
        if (A3DUtils.listNotNullOrEmpty(selected)) {
            final IObjectWrapper wrapper = selected.iterator().next();
            openDetailDialog(wrapper, false);
        }
    }

    protected void openDetailDialog(IObjectWrapper object, boolean objInCreation) {
        // Ignores a null object or a dialog that cannot be built, and centres the dialog on the
        // desktop frame every time it is shown.
        if (object != null) {
            final AbstractDetailedDialog detailDlg = getDetailedDialog(object, objInCreation);
            if (detailDlg != null) {
                detailDlg.setLocationRelativeTo(DeskTopFrame.getInstance());
                detailDlg.setVisible(true);
            }
        }
    }

    protected void manageLocate() {
        // Merges the localisation paths of all selected wrappers into one list per view type, then
        // shows them in the localisation dialog.
        final Set<IObjectWrapper> lstWrapper = getWrapperToLocate();
        if (A3DUtils.listNotNullOrEmpty(lstWrapper)) {
            String name = "";

            final Map<IGTPViewType, List<IGTPQuickSearchPath>> mapPath = new HashMap<IGTPViewType, List<IGTPQuickSearchPath>>();
            IGTPViewType vt = null;
            Map<IGTPViewType, List<IGTPQuickSearchPath>> tmpMapPath = null;
            for (IObjectWrapper wrapper : lstWrapper) {
                // Example: wrappers named A and B give the title "Localisation A; B".
                if (!name.isEmpty()) {
                    name += "; ";
                }
                name += wrapper.getObjectName();

                tmpMapPath = wrapper.getPathMap();
                if (tmpMapPath != null) {
                    for (Map.Entry<IGTPViewType, List<IGTPQuickSearchPath>> entrySet : tmpMapPath.entrySet()) {
                        vt = entrySet.getKey();
                        if (!mapPath.containsKey(vt)) {
                            mapPath.put(vt, new ArrayList<IGTPQuickSearchPath>());
                        }
                        // Within one wrapper, paths are filtered through each of its non-null
                        // views for that type. The set drops duplicates inside one wrapper, and
                        // the contains check below drops them across wrappers.
                        final Set<IGTPQuickSearchPath> lstPath = new HashSet<IGTPQuickSearchPath>();
                        // A list holding a single null view keeps all paths.
                        if (A3DUtils.listNotNullOrEmpty(wrapper.getLstView().get(vt)) && (wrapper.getLstView().get(vt).size() != 1 || wrapper.getLstView().get(vt).get(0) != null)) {
                            for (IGTPView v : wrapper.getLstView().get(vt)) {
                                if (v != null) {
                                    lstPath.addAll(v.getValidPathList(entrySet.getValue()));
                                }
                            }
                        } else {
                            lstPath.addAll(entrySet.getValue());
                        }
                        for (IGTPQuickSearchPath path : lstPath) {
                            if (!mapPath.get(vt).contains(path)) {
                                mapPath.get(vt).add(path);
                            }
                        }
                    }
                }
            }
            final JDialog dlg = getLocateDialog();
            // Captured before setVisible so the empty-path branch can tell whether the dialog was
            // already on screen.
            final boolean alreadyOpen = dlg.isVisible();
            dlg.setTitle("Localisation " + name);
            if (A3DUtils.mapNotNullOrEmpty(mapPath)) {
                final ViewTypeQuickSearchTreePanel treePanel = new ViewTypeQuickSearchTreePanel(mapPath);
                dlg.setContentPane(treePanel);
                // Packs and centres only when the dialog is not yet visible, so an open dialog
                // keeps its size and place when the selection changes.
                if (!dlg.isVisible()) {
                    dlg.pack();
                    dlg.setLocationRelativeTo(null);
                }
                dlg.setVisible(true);
                // The focus request is queued on the event thread so that it runs after the dialog
                // is shown, giving focus back to this panel's table.
                SwingUtilities.invokeLater(new Runnable() {

                    @Override
                    public void run() {
                        AbstractTreeTablePanel.this.requestFocus();
                        AbstractTreeTablePanel.this.getTreeTable().requestFocusInWindow();
                    }
                });
            } else {
                // When there is no path, an open dialog swaps its content for a message label,
                // while a closed dialog stays closed and a message box is shown instead.
                if (alreadyOpen) {
                    final JPanel pan = new JPanel(new GridBagLayout());
                    pan.add(new JLabel(ERR_EMPTY_PATH.intern()), A3DUtils.createGridBagConstraint(0, 0, 10, 10, 10, 10, GridBagConstraints.REMAINDER, 10, 1.0, 0.01));
                    dlg.setContentPane(pan);
                    dlg.validate();
                    dlg.repaint();
                } else {
                    A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this), ERR_EMPTY_PATH.intern());
                }
            }
        }
    }

    /**
     * Hook for subclasses that need to locate objects other than the current selection.
     */
    protected Set<IObjectWrapper> getWrapperToLocate() {
        return getSelectedWrapper();
    }

    /**
     * Hides the locate dialog before opening the filter dialog; reading currentFilterValue right
     * after setVisible assumes a modal dialog and returns null if it is still null.
     */
    public String manageOpenFilter() {
        getCustomFilterEditorDialog().setLocationRelativeTo(DeskTopFrame.getInstance());
        getLocateDialog().setVisible(false);
        getCustomFilterEditorDialog().setVisible(true);
        return currentFilterValue != null ? currentFilterValue.getVisibleFilter() : null;
    }

    public void manageValidateFilter() {
        // The values are compared with equals, so validating an unchanged filter neither reloads
        // the data nor moves the selection. A changed filter is stored, the data is reloaded
        // through initData and the first table row is selected.
        if (!getCustomFilterEditorDialog().getFilterPanel().getFilterValue().equals(currentFilterValue)) {
            currentFilterValue = getCustomFilterEditorDialog().getFilterPanel().getFilterValue();
            initData();
            if (getTreeTable().getRowCount() > 0) {
                getTreeTable().getSelectionModel().setSelectionInterval(0, 0);
            }
        }
    }

    protected void manageAdd() {
        String err = null;
        final Map<IGTPViewType, List<IGTPView>> viewMap = getViewMap();
        // Creation needs a non-empty view map; otherwise the user is shown ERR_VIEW.
        if (A3DUtils.mapNotNullOrEmpty(viewMap)) {
            // Remembered so that manageObjSaved can attach the saved object's line under this row
            // later.
            parentForObjInCreation = getSingleAbstractExpandable();
            final ITreeTableObjectWrapper parentRow = getFirstSelectedObject();
            // A root row or an empty selection gives a null parent, so the new object is created
            // without one.
            final IObjectWrapper parent = parentRow != null && !parentRow.isRoot() ? parentRow.getObjectWrapped() : null;
            final GMAOObject newObj = getCreationInterface().createNewObject(getWorkspaceId(), getUserId(), parent);
            if (newObj != null) {
                // Set before the dialog opens, so the save callback reaching manageObjSaved knows
                // it must insert a new row.
                objInCreation = true;
                final IObjectWrapper wrapper = getCreationInterface().createWrapper(newObj, parent);
                openDetailDialog(wrapper, true);
            } else {
                err = ERR_CREA;
            }
        } else {
            err = ERR_VIEW;
        }
        if (A3DStringUtils.stringNotNullOrEmpty(err)) {
            A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this), err);
        }
    }

    protected void manageDel() {
        // Removes a single row; when several rows are selected, which one is arbitrary.
        getTreeTableModel().removeRow(getFirstSelectedObject());
    }

    protected void manageObjSaved(final ObjectWrapper wrapper) {
        if (objInCreation) {
            // Clears the quick-filter text and reapplies it, so the current search cannot hide the
            // new row.
            getFilterField().setSearchingText("");
            getFilterField().applyFilter();
            wrapper.reloadColumns();
            final ITreeTableObjectWrapper lineWrapper = getCreationInterface().createLineWrapper(wrapper);
            lineWrapper.setWasExpanded(true);
            if (parentForObjInCreation != null) {
                // Adds the line under the row that was selected when creation started, then
                // forgets that row.
                parentForObjInCreation.addChild(lineWrapper);
                parentForObjInCreation = null;
            } else {
                getTreeTableModel().addRow(lineWrapper);
            }
            getTreeTable().scrollRowToVisible(getTreeTable().getSelectedRow());
            objInCreation = false;
        }
        // For both new and existing objects, the model cache for this id is invalidated so the
        // updated values show.
        getTreeTableModel().invalidateCache(wrapper.getObjectId());
        refreshToolbar();
    }

    protected void manageNewObjCanceled(IObjectWrapper wrapper) {
        // Acts only when a dialog is cached for the object. A non-empty reason map from delete
        // means the deletion was refused: the reasons are shown, and the dialog stays open with
        // objInCreation still true.
        final AbstractDetailedDialog detailedDialog = getDetailedDialogMap().get(wrapper.getObjectId());
        if (detailedDialog != null) {
            final Map<String, Collection<String>> mapReason = wrapper.getGMAOObject().delete(DeskTopFrame.getDeskTopManager().getUserId());
            if (A3DUtils.mapNotNullOrEmpty(mapReason)) {
                GenericObjectErrorActionReasonDialog.showGenericObjectErrorActionReasonDialog(OCUtils.getJFrame(this), mapReason, "Suppression impossible", "L'objet " + wrapper.getObjectName() + " n'est pas supprimable.");
            } else {
                objInCreation = false;
                detailedDialog.dispose();
            }
        }
    }

    protected void manageArchivate() {
        // Every selected object must pass isArchiveAble; if one fails, the singular or plural
        // message is chosen from the selected row count. The status change uses the current user
        // and workspace, then the model reports all its data as changed so the rows repaint.
        if (areSelectedObjectArchivableActivable(true)) {
            GMAODataManager.getDataManager().changeGMAOObjectMapStatus(DeskTopFrame.getDeskTopManager().getUserId(), getGMAOCollection(), true, getWorkspaceId(), true);
            getTreeTableModel().fireTableDataChanged();
        } else {
            A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this), getTreeTable().getSelectedRowCount() == 1 ? ERR_ARCH : ERR_ARCHS);
        }
    }

    protected void manageActivate() {
        // Same flow as manageArchivate, with isActivateAble as the check and false passed as the
        // status flag.
        if (areSelectedObjectArchivableActivable(false)) {
            GMAODataManager.getDataManager().changeGMAOObjectMapStatus(DeskTopFrame.getDeskTopManager().getUserId(), getGMAOCollection(), false, getWorkspaceId(), true);
            getTreeTableModel().fireTableDataChanged();
        } else {
            A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this), getTreeTable().getSelectedRowCount() == 1 ? ERR_ACT : ERR_ACTS);
        }
    }

    protected void manageTreeWillExpand(TreeExpansionEvent e) {
        // Data is loaded only on the first expansion since the last collapse. The hook runs before
        // the children are counted, so a subclass can add children there.
        final ITreeTableObjectWrapper line = (ITreeTableObjectWrapper) e.getPath().getLastPathComponent();
        if (!line.isWasExpanded()) {
            line.setWasExpanded(true);
            manageTreeWillExpand(line);
            if (line.getChildrenCount() > 0) {
                final List<ITreeTableObjectWrapper> childs = A3DUtils.uncheckedCast(line.getChildren());
                // Children are grouped by field key, with ids deduplicated per key. Example:
                // children with keys K1, K1, K2 and ids a, b, c give {K1: [a, b], K2: [c]} and two
                // loadGraphicNode calls.
                final Map<String, List<String>> idListByKey = new HashMap<String, List<String>>();


                    /* CHARGEMENT GENERALE */
                for (ITreeTableObjectWrapper child : childs) {
                    if (!idListByKey.containsKey(child.getFieldKey())) {
                        idListByKey.put(child.getFieldKey(), new ArrayList<String>());
                    }
                    if (!idListByKey.get(child.getFieldKey()).contains(child.getObjectWrapped().getObjectId())) {
                        idListByKey.get(child.getFieldKey()).add(child.getObjectWrapped().getObjectId());
                    }
                }
                for (Map.Entry<String, List<String>> etr : idListByKey.entrySet()) {
                    loadGraphicNode(etr.getKey(), etr.getValue());
                    // For each key group, every child, not only those in the group, calls
                    // initColumns again with its cached node, which is null for ids that were not
                    // loaded.
                    for (ITreeTableObjectWrapper child : childs) {
                        ((ObjectWrapper) child.getObjectWrapped()).initColumns(getLoadedGraphicNodeMap().get(child.getObjectWrapped().getObjectId()));
                    }
                }
            }
        }
    }

    /**
     * Hook run on a row's first expansion, after its flag is set and before its children are
     * counted.
     */
    protected void manageTreeWillExpand(ITreeTableObjectWrapper row) {
    }

    /**
     * Hook run when an expanded row collapses, after its flag is reset.
     */
    protected void manageTreeWillCollapse(ITreeTableObjectWrapper row) {
    }

    private void manageTreeWillCollapse(TreeExpansionEvent e) {
        final ITreeTableObjectWrapper line = (ITreeTableObjectWrapper) e.getPath().getLastPathComponent();
        // Resetting the flag makes the next expansion load the children's columns again.
        if (line.isWasExpanded()) {
            line.setWasExpanded(false);
            manageTreeWillCollapse(line);
        }
    }

    protected void manageExpandOrCollapseAll() {
        // When wasAllExpanded is true and some visible row has a level other than 0, everything
        // collapses and the flag turns false; otherwise everything expands. When it is false and
        // isAnyExpanded finds fewer visible rows than getRows(true), everything expands and the
        // flag turns true; otherwise everything collapses.
        if (wasAllExpanded) {
            if (!isAnyCollapsed()) {
                wasAllExpanded = false;
                getTreeTable().collapseAll();
            } else {
                getTreeTable().expandAll();
            }
        } else {
            if (!isAnyExpanded()) {
                wasAllExpanded = true;
                getTreeTable().expandAll();
            } else {
                getTreeTable().collapseAll();
            }
        }

    }

    protected void manageMouseClicked(MouseEvent e) {
        // Row and column are converted to model indices, which are -1 when the click falls outside
        // any cell.
        final Point point = new Point(e.getX(), e.getY());
        final int idxRow = getTreeTable().rowAtPoint(point);
        final int realRow = TableModelWrapperUtils.getActualRowAt(getTreeTable().getModel(), idxRow);
        final int idxColumn = getTreeTable().columnAtPoint(point);
        final int realColumn = TableModelWrapperUtils.getActualColumnAt(getTreeTable().getModel(), idxColumn);
        if (SwingUtilities.isLeftMouseButton(e) && e.getClickCount() == 2) {
            if (realRow > -1 && realColumn > -1) {
                // A double-click on a cell drawn by BooleanCellRenderer returns here, so the
                // detail dialog does not open from a checkbox cell.
                final TableCellRenderer cellRenderer = getTreeTable().getCellRenderer(realRow, realColumn);
                if (cellRenderer != null) {
                    if (BooleanCellRenderer.class.isInstance(cellRenderer)) {
                        return;
                    }
                }
            }
            manageInternOpen();
        } else if (isPopupMenuActivated() && SwingUtilities.isRightMouseButton(e) && e.getClickCount() == 1 && realRow > -1) {
            final ITreeTableObjectWrapper row = getTreeTableModel().getRowAt(realRow);
            getTreeTable().setSelectedRow(row);
            final JPopupMenu menu = new JPopupMenu();
            if (getNorthToolBar() != null) {
                final Collection<Action> actionLst = getNorthToolBar().getActionLst();
                for (Action action : actionLst) {
                    menu.add(new JMenuItem(action));
                }
                if (menu != null && menu.getComponentCount() > 0) {
                    menu.show(e.getComponent(), e.getX(), e.getY());
                }
            }
        }
    }

    protected void manageMouseReleased(MouseEvent e) {
    }


    protected void manageChangeDisplay() {
    }

    /**
     * Permet de savoir si l'ensemble des lignes de l'arbre le sont (dans la limite des filtres
     * eventuellement actives)
     *
     * @return
     */
    protected boolean isAnyCollapsed() {
        // Returns false as soon as a visible row has a level other than 0, and true otherwise,
        // including when there are no rows.
        final List<ITreeTableObjectWrapper> visibleRows = getTreeTableModel().getRows();
        if (visibleRows != null) {
            for (ITreeTableObjectWrapper row : visibleRows) {
                if (row.getLevel() != 0) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Permet de savoir si l'ensemble des lignes de l'arbre le sont
     *
     * @return
     */
    protected boolean isAnyExpanded() {
        // True when the number of rows from getRows(true) equals the model's row count.
        return getTreeTableModel().getRows(true).size() == getTreeTableModel().getRowCount();
    }

    /**
     * Permet d'invalider le cache sur une seule ligne a partir de son objet d'interface graphique de
     * GMAO associe
     *
     * @param obj
     */
    public void invalidateCacheRow(ITreeTableObjectWrapper obj) {
        // Dropping the cached dialog means the next open builds a new detail dialog.
        if (obj.getObjectWrapped().containsObject()) {
            getDetailedDialogMap().remove(obj.getObjectWrapped().getObjectId());
        }
        getTreeTableModel().invalidateCache(obj);
    }

    /**
     * Permet d'invalider en isolant entierement une ligne du model (a utiliser uniquement
     * sur un sous ensemble de lignes)
     *
     * @param objCol
     */
    public void invalidateCacheRow(Collection<ITreeTableObjectWrapper> objCol) {
        // The model's invalidateCache is called even when the collection is null.
        if (objCol != null) {
            for (ITreeTableObjectWrapper obj : objCol) {
                if (obj.getObjectWrapped().containsObject()) {
                    getDetailedDialogMap().remove(obj.getObjectWrapped().getObjectId());
                }
            }
        }
        getTreeTableModel().invalidateCache(objCol);
    }

    /**
     * Invalidates by object id, with one model call per wrapper; a null collection is ignored.
     */
    public void invalidateCache(Collection<? extends ObjectWrapper> objCol) {
        if (objCol != null) {
            for (IObjectWrapper obj : objCol) {
                if (obj.containsObject()) {
                    getDetailedDialogMap().remove(obj.getObjectId());
                }
                getTreeTableModel().invalidateCache(obj.getObjectId());
            }
        }
    }

    /**
     * Recupere tous les parents de cette ligne
     *
     * @param row
     */
    protected List<ITreeTableObjectWrapper> getAllAncestors(ITreeTableObjectWrapper row) {
        // Example: a row C under B under A returns [B, A], nearest parent first. It returns null,
        // not an empty list, when the row has no parent of the wrapper type.
        return getAncestors(row, null);
    }

    private List<ITreeTableObjectWrapper> getAncestors(ITreeTableObjectWrapper row, List<ITreeTableObjectWrapper> ancestors) {
        // The recursion stops at the first parent that is not an ITreeTableObjectWrapper.
        if (row != null && row.getParent() != null && ITreeTableObjectWrapper.class.isInstance(row.getParent())) {
            if (ancestors == null) {
                ancestors = new ArrayList<ITreeTableObjectWrapper>();
            }
            final ITreeTableObjectWrapper parent = (ITreeTableObjectWrapper) row.getParent();
            ancestors.add(parent);
            return getAncestors(parent, ancestors);
        }
        return ancestors;
    }

    protected boolean isSelectedRowsHasSameParent() {
        // Parents are compared by identity. Any selected row without a parent, or an empty
        // selection, gives false.
        final Set<ITreeTableObjectWrapper> rows = getSelectedObject();
        if (A3DUtils.listNotNullOrEmpty(rows)) {
            Expandable parent = null;
            for (ITreeTableObjectWrapper row : rows) {
                if (row.getParent() != null) {
                    if (parent == null) {
                        parent = row.getParent();
                    } else {
                        if (parent != row.getParent()) {
                            return false;
                        }
                    }
                } else {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    public void setEnabledDnd(boolean enabled, boolean drag) {
        // Dragging needs both flags, while the transfer handler and its observer depend only on
        // enabled. Disabling removes both.
        getTreeTable().setDragEnabled(enabled && drag);
        if (enabled) {
            getTreeTable().setTransferHandler(getTreeTableTransferHandler());
            getTreeTableTransferHandler().addObserver(getTreeTableTransferHandlerAdapter());
        } else {
            getTreeTable().setTransferHandler(null);
            getTreeTableTransferHandler().removeObserver(getTreeTableTransferHandlerAdapter());
        }
    }


    /**
     * Besides the panel and the table, this also stores the enabled value as the read-only flag.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        setInReadOnly(enabled);
        getTreeTable().setEnabled(enabled);
    }

    public void setInReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    public void setPopupMenuActivated(boolean isPopupMenuActivated) {
        this.isPopupMenuActivated = isPopupMenuActivated;
    }

    protected void setOwnerIsDialog(boolean ownerIsDialog) {
        this.ownerIsDialog = ownerIsDialog;
    }

    /**
     * A null object is ignored. A view type gets an empty list if it is absent, and a view is
     * added once under its own view type; any other kind only makes sure the object's entry
     * exists.
     */
    protected void addObjGTPCoreToViewMap(String objId, IObjGTPCore obj) {
        if (obj != null) {
            if (!getCoordinatedObjViewMap().containsKey(objId)) {
                getCoordinatedObjViewMap().put(objId, new HashMap<IGTPViewType, List<IGTPView>>());
            }
            if (obj instanceof IGTPViewType) {
                IGTPViewType vt = (IGTPViewType) obj;
                if (!getCoordinatedObjViewMap().get(objId).containsKey(vt)) {
                    getCoordinatedObjViewMap().get(objId).put(vt, new ArrayList<IGTPView>());
                }
            } else if (obj instanceof IGTPView) {
                IGTPView view = (IGTPView) obj;
                if (!getCoordinatedObjViewMap().get(objId).containsKey(view.getViewType())) {
                    getCoordinatedObjViewMap().get(objId).put(view.getViewType(), new ArrayList<IGTPView>());
                }
                if (!getCoordinatedObjViewMap().get(objId).get(view.getViewType()).contains(view)) {
                    getCoordinatedObjViewMap().get(objId).get(view.getViewType()).add(view);
                }
            }
        }

    }

    protected void log(String msg, boolean err) {
        // On a JVM that reports every frame, element 0 is getStackTrace and element 1 is this
        // method, so element 2 is the caller of log. The stack is fetched three times.
        final String log = "[Class: " + Thread.currentThread().getStackTrace()[2].getClassName() + " | " + "Method: " + Thread.currentThread().getStackTrace()[2].getMethodName() + " | " + "Line: " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] " + msg;
        if (err) {
            logger.error(log);
        } else {
            logger.warn(log);
        }
    }

    protected void loadGraphicNode(final String a3dIdObj, final Collection<String> idCol) {
        // Ids already cached or repeated are dropped before the query. Example: ids [a, b, a] with
        // a already cached lead to a query for [b] only.
        if (A3DUtils.listNotNullOrEmpty(idCol)) {
            final List<String> idList = new ArrayList<String>();
            for (String id : idCol) {
                if (!getLoadedGraphicNodeMap().containsKey(id)) {
                    if (!idList.contains(id)) {
                        idList.add(id);
                    }
                }
            }
            if (A3DUtils.listNotNullOrEmpty(idList)) {
                final NodeList lstNode = getAttributesList(a3dIdObj, idList);
                if (lstNode != null) {
                    // Walks from the first node through its next siblings rather than by index,
                    // and keeps the first node seen for each OBJ_ID. Nodes with an empty or
                    // missing OBJ_ID are skipped.
                    Node currentNode = lstNode.item(0);
                    String objId = null;
                    while (currentNode != null) {
                        objId = A3DXMLUtils.tryToGetValue(currentNode, "OBJ_ID");
                        if (A3DStringUtils.stringNotNullOrEmpty(objId) && !getLoadedGraphicNodeMap().containsKey(objId)) {
                            getLoadedGraphicNodeMap().put(objId, currentNode);
                        }
                        currentNode = currentNode.getNextSibling();
                    }
                }
            }
        }
    }

    /**
     * Enables or disables each button's Action, so popup items built from the same actions follow.
     * Buttons left null are skipped.
     */
    protected void refreshToolbar() {
        if (openButton != null) {
            openButton.getAction().setEnabled(isOpenBtEnabled());
        }
        if (hideShowArchivesButton != null) {
            hideShowArchivesButton.getAction().setEnabled(isHideShowArchivesBtEnabled());
        }
        if (addButton != null) {
            addButton.getAction().setEnabled(isAddBtEnabled());
        }
        if (deleteButton != null) {
            deleteButton.getAction().setEnabled(isDeleteBtEnabled());
        }
        if (archivateButton != null) {
            archivateButton.getAction().setEnabled(isArchivateBtEnabled());
        }
        if (activateButton != null) {
            activateButton.getAction().setEnabled(isActivateBtEnabled());
        }
        if (locateButton != null) {
            locateButton.getAction().setEnabled(isLocateBtEnabled());
        }
        if (filterButton != null) {
            filterButton.getAction().setEnabled(isFilterButtonEnabled());
        }
        if (expandOrCollapseAllButton != null) {
            expandOrCollapseAllButton.getAction().setEnabled(isExpandOrCollapseAll());
        }
    }

    protected boolean getMaxRights(int action, String attTypeA3dId) {
        // Requires every selected wrapper to hold the right for this action and attribute type,
        // stopping at the first refusal. An empty selection gives true, and null wrappers are
        // skipped.
        boolean rights = true;
        for (IObjectWrapper obj : getSelectedWrapper()) {
            if (obj != null) {
                rights = rights && RightManager.getInstance().getObjectRight(obj.getObject().getTheObjectType().getA3DId(), attTypeA3dId, action, obj.getLstView());
                if (!rights) {
                    return false;
                }
            }
        }
        return true;
    }

    protected boolean getMaxRights(int action) {
        return getMaxRights(action, null);
    }

    protected boolean checkRight(int action) {
        // Any selected row without an object denies the action. Otherwise the right map denies it
        // only on an explicit false, and a missing type or action counts as allowed. Example: {T:
        // {2: false}} denies action 2 for T but allows action 3. An empty selection gives true.
        final List<String> otA3dIdLst = new ArrayList<String>();
        for (IObjectWrapper obj : getSelectedWrapper()) {
            if (!obj.containsObject()) {
                return false;
            }
            otA3dIdLst.add(obj.getObjectTypeA3dId());
        }

        if (otA3dIdLst != null) {
            for (String otA3dId : otA3dIdLst) {
                if (getRightMap().containsKey(otA3dId)) {
                    if (getRightMap().get(otA3dId).containsKey(action)) {
                        if (!getRightMap().get(otA3dId).get(action)) {
                            return false;
                        }
                    }
                }
            }
        }


        return true;
    }

    protected boolean areSelectedObjectArchivableActivable(boolean archivable) {
        // Starts false, so an empty selection gives false. The first wrapper's value stands alone
        // and each later one is ANDed in. Example: archivable, then not archivable, gives false.
        boolean activated = false;
        boolean first = true;
        for (IObjectWrapper obj : getSelectedWrapper()) {
            if (obj != null) {
                GMAOObject gmao = obj.getGMAOObject();
                if (archivable) {
                    activated = (first || activated) && gmao.isArchiveAble();
                } else {
                    activated = (first || activated) && gmao.isActivateAble();
                }
                first = false;
            }
        }
        return activated;
    }

    private boolean areSelectedWrapperArchivedActivated(boolean archived) {
        // Same folding as above. With archived false, it tells whether every selected wrapper is
        // not archived.
        boolean activated = false;
        boolean first = true;
        for (IObjectWrapper obj : getSelectedWrapper()) {
            if (obj != null) {
                final IObjectWrapper wrapper = obj;
                if (archived) {
                    activated = (first || activated) && wrapper.isArchived();
                } else {
                    activated = (first || activated) && !wrapper.isArchived();
                }
                first = false;
            }
        }
        return activated;
    }

    protected void fixColumnSize(int index, int size) {
        // Setting the minimum, preferred and maximum widths to the same value and turning off
        // resizing pins the column; index is a column-model index.
        getTreeTable().getColumnModel().getColumn(index).setResizable(false);
        getTreeTable().getColumnModel().getColumn(index).setMinWidth(size);
        getTreeTable().getColumnModel().getColumn(index).setPreferredWidth(size);
        getTreeTable().getColumnModel().getColumn(index).setMaxWidth(size);
    }


    public void addObserver(IAbstractObjectWrapperTreeTableObserver obs) {
        // Observers are registered straight on the subclass model.
        getTreeTableModel().addObserver(obs);
    }

    protected String extractValueFromGraphicNode(final String objId, final String catA3dId, final String attA3dId) {
        // The tag is "B" + category + "_" + attribute, so "12" and "34" give B12_34. It returns
        // null when the object's node is not cached or has no such child.
        if (getLoadedGraphicNodeMap().containsKey(objId)) {
            final String tag = "B" + catA3dId + "_" + attA3dId;
            final Node node = getLoadedGraphicNodeMap().get(objId);
            final Node att = A3DXMLUtils.getSonNode(node, tag);
            return att != null ? att.getTextContent() : null;
        }
        return null;
    }

    @SuppressWarnings("unused")
    protected boolean isOpenBtEnabled() {
        // Needs rows in the model, exactly one selected row, right 0 for its type and no root row
        // selected.
        return getTreeTableModel().getRowCount() > 0 && getTreeTable().getSelectedRowCount() == 1 && checkRight(0) && !isRootRowSelected();
    }

    protected boolean isAddBtEnabled() {
        // Looks up the object type to create below the first selected row, and requires rights 1
        // and 7 for that type in the right map.
        return getRightMap().get(getCreationInterface().getObjTypeToCreateBelow(getFirstSelectedObject())).get(1) && getRightMap().get(getCreationInterface().getObjTypeToCreateBelow(getFirstSelectedObject())).get(7);
    }

    @SuppressWarnings("unused")
    protected boolean isDeleteBtEnabled() {
        // When a selected row's parent is also selected, all of that parent's children must be
        // selected too. Example: for parent P with children X and Y, selecting P and X disables
        // delete, while selecting P, X and Y allows it.
        final Set<ITreeTableObjectWrapper> sel = getSelectedObject();
        if (A3DUtils.listNotNullOrEmpty(sel)) {
            final Set<AbstractExpandable> rows = new HashSet<AbstractExpandable>();
            for (ITreeTableObjectWrapper line : sel) {
                rows.add((AbstractExpandable) line);
            }
            for (AbstractExpandable row : rows) {
                if (rows.contains(row.getParent())) {
                    if (!rows.containsAll(row.getParent().getChildren())) {
                        return false;
                    }
                }
            }
        }
        // Also needs a selection, no root row, right 2 for every selected type, and a selected
        // view row inside the table's row range.
        return getTreeTable().getSelectedRowCount() > 0 && !isRootRowSelected() && checkRight(2) && getTreeTable().getSelectedRow() < getTreeTable().getRowCount();
    }

    @SuppressWarnings("unused")
    protected boolean isArchivateBtEnabled() {
        // Needs every selected wrapper to be not archived, plus right 3.
        return getTreeTable().getSelectedRowCount() > 0 && !isRootRowSelected() && checkRight(3) && areSelectedWrapperArchivedActivated(false);
    }

    protected boolean isActivateBtEnabled() {
        // Needs every selected wrapper to be archived, plus right 4.
        return getTreeTable().getSelectedRowCount() > 0 && !isRootRowSelected() && checkRight(4) && areSelectedWrapperArchivedActivated(true);
    }

    protected boolean isHideShowArchivesBtEnabled() {
        // Reflects the right 9 result loaded by initRight.
        return haveRightShowArchivated;
    }

    protected boolean isLocateBtEnabled() {
        // Enabled for any selection, the root included.
        return getTreeTable().getSelectedRowCount() > 0;
    }

    protected boolean isFilterButtonEnabled() {
        return true;
    }

    protected boolean isExpandOrCollapseAll() {
        // Depends only on the model having rows, not on the selection.
        return getTreeTableModel().getRowCount() > 0;
    }

    protected void manageOpenHelp() {
        // Nothing happens when helpChapter returns null or empty; it is called twice, once to
        // check and once to launch.
        if (A3DStringUtils.stringNotNullOrEmpty(helpChapter())) {
            Active3DRoboHelp.launchHelp(helpChapter());
        }
    }

    /**
     * Must define in each implementaion, class to access to help for this Component
     *
     * @return
     */
    protected String helpChapter() {
        // The base panel has no help chapter, so the help action does nothing until a subclass
        // returns one.
        return null;
    }


}

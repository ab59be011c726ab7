/*
 * Provides an abstract Swing panel that builds a filterable, sortable hierarchical table with a
 * toolbar, a quick filter field and optional side, info and south panels. It also supplies shared
 * actions: export to XLS or CSV, archive filtering, selection and rights checks, and locating
 * objects through quick-search paths. Construction runs a fixed chain of hooks (components, UI and
 * models, converters, renderers, events), which subclasses fill in through getDataModel, initData,
 * createCustomPanel and many overridable defaults. The table shows a stack of wrapper models over
 * the subclass data model, so selection methods map view rows back through TableModelWrapperUtils
 * before reading data. The panel also observes workspace changes from the desktop frame and
 * reloads its data when notified for its own class.
 */
package net.torlatix.mi.graphics.shared;

import com.jidesoft.combobox.PopupPanel;
import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverterManager;
import com.jidesoft.dialog.StandardDialog;
import com.jidesoft.filter.FilterFactoryManager;
import com.jidesoft.grid.AbstractDynamicTableFilter;
import com.jidesoft.grid.AutoFilterBox;
import com.jidesoft.grid.AutoFilterTableHeader;
import com.jidesoft.grid.AutoFilterTableHeaderRenderer;
import com.jidesoft.grid.CellEditorManager;
import com.jidesoft.grid.CellRendererManager;
import com.jidesoft.grid.ContextSensitiveCellRenderer;
import com.jidesoft.grid.ContextSensitiveTable;
import com.jidesoft.grid.FilterEditor;
import com.jidesoft.grid.FilterableTableModel;
import com.jidesoft.grid.HierarchicalTable;
import com.jidesoft.grid.HierarchicalTableComponentFactory;
import com.jidesoft.grid.IFilterableTableModel;
import com.jidesoft.grid.QuickTableFilterField;
import com.jidesoft.grid.RowStripeTableStyleProvider;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.grid.TreeLikeHierarchicalPanel;
import com.jidesoft.popup.JidePopup;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

import net.torlatix.component.A3DOptionPane;
import net.torlatix.component.A3DToolTipPanel;
import net.torlatix.component.OCUtils;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.graphics.cic.GenericObjectErrorActionReasonDialog;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.category.IGTPAttributeTypeCategory;
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchManager;
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchPath;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.mi.graphics.shared.factory.adapter.GenericActionAdapter;
import net.torlatix.mi.graphics.shared.table.filter.GenericObjectTableFilter;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.alerts.export.CommonTableExportProgressDialog;
import net.torlatix.shared.alerts.interfaces.ICommonTableExportObserver;
import net.torlatix.shared.alerts.wrapper.interfaces.IObjectWrapper;
import net.torlatix.shared.configuration.tables.TableColumnsUtils;
import net.torlatix.shared.configuration.tables.components.TableColumnsParser;
import net.torlatix.shared.configuration.tables.components.columns.CustomGenericTableColumn;
import net.torlatix.shared.graphics.quicksearch.tree.ViewTypeQuickSearchTreePanel;
import net.torlatix.shared.graphics.table.FitScrollPane;
import net.torlatix.shared.graphics.table.GMAOTableUtils;
import net.torlatix.shared.graphics.table.converters.DoubleConverter;
import net.torlatix.shared.graphics.table.converters.MultipleChoiceConverter;
import net.torlatix.shared.graphics.table.converters.StringConverter;
import net.torlatix.shared.graphics.table.dataloader.PageNavigationBar;
import net.torlatix.shared.graphics.table.infopanel.QuickSearchInfoPanel;
import net.torlatix.shared.graphics.table.models.AbstractObjectGenericTableModel;
import net.torlatix.shared.graphics.table.renderers.gtp2.CustomBooleanCellRenderer;
import net.torlatix.shared.graphics.table.renderers.gtp2.CustomHierarchicalColumnCellRenderer;
import net.torlatix.shared.rightmanager.RightManager;
import net.torlatix.utils.A3DXLSUtils;

import org.apache.log4j.Logger;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.w3c.dom.NodeList;

/**
 * TableMainPanel est la base de toutes les tables du module.
 */
public abstract class TableMainPanel<T> extends JPanel implements Observer, ICommonTableExportObserver {

	private static final long serialVersionUID = 6729092050632433963L;

	/**
	 * Result codes for archive and activate checks: zero means no error, and each failure case has
	 * its own negative value.
	 */
	public static int NO_ERR_ARCHIVATE_ACTIVATE = 0;
	public static int ERR_ARCHIVATE = -1;
	public static int ERR_ACTIVATE = -2;
	public static int ERR_ARCHIVATE_ACTIVATE = -3;

	/**
	 * Column widths in pixels; initColumnsSize gives COLUMN_ICON_SIZE to the leading checkbox
	 * column of a checkbox model.
	 */
	public static int COLUMN_ICON_SIZE = 40;
	public static int COLUMN_STATUS_SIZE = 160;
	public static int COLUMN_DATE_SIZE = 90;
	public static int COLUMN_COST_SIZE = 120;

	/**
	 * Le logger.
	 */
	protected static final Logger logger = Logger.getLogger(TableMainPanel.class);
	/**
	 * Le panel du nord.
	 */
	protected JPanel northPanel;
	/**
	 * La barre d'outils.
	 */
	protected JToolBar mainToolbar;
	/**
	 * Le panel d'information sur la ligne sélectionné de la table.
	 */
	protected JPanel selectedLineInfoPanel;
	/**
	 * Le header.
	 */
	private AutoFilterTableHeader header;
	/**
	 * Le filtre de la table.
	 */
	protected QuickTableFilterField tableFilterField;
	/**
	 * Le conteneur de la table.
	 */
	private JPanel tableContainer;
	/**
	 * Le scroll de la table.
	 */
	private JScrollPane coordinatorScrollPane;
	/**
	 * La table.
	 */
	protected HierarchicalTable coordinatorTable;
	/**
	 * Le dialog de localisation.
	 */
	protected JDialog locateDialog;
	/**
	 * La barre de navigation.
	 */
	protected PageNavigationBar navigationBar;

	/**
	 * La configuration.
	 */
	protected GMAOObject configuration;

	/**
	 * L'objet parent lors de la liaison.
	 */
	protected GMAOObject gmaoParent;
	/**
	 * Le filtre d'archivage.
	 */
	private IFilterableTableModel.FilterItem archivingFilter;
	/**
	 * L'action adapter.
	 */
	protected GenericActionAdapter genericActionAdapter;
	/**
	 * Le listener pour le notifier la possibilité d'expanding.
	 */
	protected TreeWillExpandListener treeWillExpandListener;

	/**
	 * L'identifiant de l'utilisateur connecté.
	 */
	private String userId;

	/**
	 * Indicateur si la table affiche les objets archivés.
	 */
	protected boolean showArchived;

	/**
	 * Chooses the owner window of the locate dialog. It is read only when that dialog is first
	 * created, so it must be set before the first locate.
	 */
	private boolean ownerIsDialog;

	/**
	 * Le parser de configuration.
	 */
	protected TableColumnsParser parser;
	/**
	 * Determine si les colone de la table sont en aucto ajustement.
	 */
	protected boolean tableAutoResize = false;

	/**
	 * Created on the first non-empty message and reused afterwards, with only its text replaced.
	 */
	private A3DToolTipPanel informationPanel;

	/**
	 * The parent is stored before initialization so that hooks run during construction can already
	 * read gmaoParent.
	 */
	public TableMainPanel(GMAOObject gmaoParent) {
		super();
		this.gmaoParent = gmaoParent;
		initialization();
	}

	/**
	 * Builds a panel without a linked parent, so gmaoParent stays null.
	 */
	public TableMainPanel() {
		super();
		initialization();
	}

	/**
	 * Runs from the superclass constructor, so overridden hooks execute before the subclass's own
	 * field initializers and constructor body, and must not depend on subclass instance fields.
	 * Order matters: components must exist before initUI wires models into them, initRenderers
	 * reads the column model that initUI has filled, and initEvents attaches listeners to the
	 * table and scroll pane built first.
	 */
	protected void initialization() {
		showArchived = false;
		this.initComponents();
		this.initUI();
		this.initConverters();
		this.initRenderers();
		this.initEvents();
	}

	/**
	 * Retourne le workspace courant. Cette méthode doit être surchargée si le workspace courant n'est pas dans le model.
	 * 
	 * @return Le IGTPWorkspace courrant.
	 */
	public abstract IGTPWorkspace getCurrentWorkspace();

	/**
	 * Initialise la table avec les données.
	 */
	public abstract void initData();

	/**
	 * Permet d'ajouter un panel avec le grid bag layout en nord/est.
	 * 
	 * @return Le JPanel à ajouter.
	 */
	public abstract JPanel createCustomPanel();

	/**
	 * Permet de retourner le data model de la table.
	 * 
	 * @return Le AbstractObjectGenericTableModel ou null s'il n'y a pas de modèle de donnée.
	 */
	protected abstract AbstractObjectGenericTableModel<T> getDataModel();

	/**
	 * Default returns null; subclasses that have a configuration object return it here.
	 */
	protected GMAOObject getConfiguration() {
		return null;
	}

	/**
	 * A surcharger pour avoir la map des vues selon le type d'objet.
	 * 
	 * @return La map par défaut à null.
	 */
	protected Map<IGTPViewType, List<IGTPView>> getViewMap() {
		return null;
	}

	/**
	 * Registers for workspace-change notifications, which arrive in update. It then adds a
	 * listener that refreshes the locate dialog on settled selection changes, and one that freezes
	 * column widths on the first resize of the scroll pane.
	 */
	protected void initEvents() {
		DeskTopFrame.addWorkspaceChangeObserver(this);

		getTable().getSelectionModel().addListSelectionListener(new ListSelectionListener() {

			public void valueChanged(ListSelectionEvent e) {
				manageListSelectionEvent(e);
			}
		});

		getTableScrollPane().addComponentListener(new ComponentAdapter() {

			@Override
			public void componentResized(ComponentEvent e) {
				setTableAutoResize();
			}
		});

	}

	/**
	 * Event sur la table quand la sélection chnage.
	 */
	protected void manageListSelectionEvent(ListSelectionEvent e) {
		// Events fired while the user is still dragging are ignored, so the locate dialog is
		// rebuilt once per finished selection, and only when it is already on screen.
		if (!e.getValueIsAdjusting()) {
			if (getLocateDialog().isShowing()) {
				onLocate();
			}
		}
	}

	protected void initUI() {

		// The custom panel goes in grid column 2, spanning rows 0 and 1, to the right of the
		// toolbar and the filter field.
		JPanel customPanel = this.createCustomPanel();

		if (customPanel != null) {
			this.add(customPanel, new GridBagConstraints(2, 0, 1, 2, 0.0, 0.0, GridBagConstraints.CENTER,
					GridBagConstraints.BOTH, new Insets(0, 5, 0, 0), 0, 0));
		}

		// The default factory creates no child component, so expanding a row shows nothing unless
		// a subclass overrides getHierarchicalTableComponentFactory.
		this.coordinatorTable.setComponentFactory(getHierarchicalTableComponentFactory());
		this.coordinatorTable.setTableStyleProvider(new RowStripeTableStyleProvider());
		this.coordinatorTable.setFillsViewportWithStripe(false);

		Color background = UIManager.getColor("nimbusSelectionBackground");
		// Copying the colour into a plain Color means it is not a UIResource, so a look-and-feel
		// update does not replace this selection background.
		this.coordinatorTable.setSelectionBackground(new Color(background.getRGB()));

		// The data model is installed before initData, so data loaded by the subclass goes into
		// the model the table already shows.
		this.coordinatorTable.setModel(getDataModel());

		initData();

		// Changes the default locale of the whole JVM, not just this panel, before the filter
		// field and converters format values.
		Locale.setDefault(Locale.FRANCE);

		this.tableFilterField.setTableModel(getDataModel());
		this.tableFilterField.setTable(this.coordinatorTable);
		this.tableFilterField.setObjectConverterManagerEnabled(true);
		// From here the table shows the filter field's display model, which wraps the data model;
		// row indices seen by the table are now view indices of this wrapper chain.
		this.coordinatorTable.setModel(this.tableFilterField.getDisplayTableModel());

		// The header builds its own filterable model in which every column is auto-filterable and
		// hides the custom-filter option in each filter box. It uses
		// createCustomTableHeaderRenderer while auto filtering is on and the native renderer is
		// not requested.
		this.header = new AutoFilterTableHeader(coordinatorTable) {

			private static final long serialVersionUID = 1L;

			@Override
			protected IFilterableTableModel createFilterableTableModel(TableModel model) {

				return new FilterableTableModel(model) {

					private static final long serialVersionUID = 1L;

					@Override
					public boolean isColumnAutoFilterable(int column) {
						return true;
					}

				};
			}

			@Override
			protected void customizeAutoFilterBox(AutoFilterBox autoFilterBox) {
				super.customizeAutoFilterBox(autoFilterBox);
				autoFilterBox.setAllowCustomFilter(false);
			}

			protected javax.swing.table.TableCellRenderer createDefaultRenderer() {
				if (isAutoFilterEnabled() && !isUseNativeHeaderRenderer()) {
					return createCustomTableHeaderRenderer();
				}
				else {
					return super.createDefaultRenderer();
				}

			}
		};
		this.header.setAutoFilterEnabled(true);
		this.header.setShowFilterIcon(true);
		this.header.setShowFilterNameAsToolTip(true);
		this.header.setAllowMultipleValues(true);
		getTable().setTableHeader(header);

		// Single expansion is applied again here after the header is set, with the same value used
		// in initComponents.
		this.coordinatorTable.setSingleExpansion(getSingleExpansion());

		this.coordinatorTable.setOptimized(true);
		this.coordinatorTable.setSortable(true);
		this.coordinatorTable.setPaintMarginBackground(false);

		// This outermost wrapper is what getTable().getModel() returns, and
		// manageHideShowArchiveFilter adds the archiving filter to it. With AND mode a row stays
		// visible only if it passes every filter, for example both the archiving filter and a
		// header filter.
		FilterableTableModel newModel = new FilterableTableModel(this.coordinatorTable.getModel());
		newModel.setAndMode(true);

		newModel.setFiltersApplied(true);
		this.coordinatorTable.setModel(newModel);

	}

	/**
	 * Builds the header renderer used when auto filtering is enabled, and its overridden methods
	 * delegate to the superclass. It also registers one dynamic filter whose initializeFilter
	 * returns false and which filters out no value.
	 */
	protected javax.swing.table.TableCellRenderer createCustomTableHeaderRenderer() {
		AutoFilterTableHeaderRenderer res = new AutoFilterTableHeaderRenderer() {

			private static final long serialVersionUID = 966960560704976926L;

			protected PopupPanel createPopupPanel(TableModel model, int column, Object[] uniqueValues) {
				return super.createPopupPanel(model, column, uniqueValues);
			}

			protected JidePopup createPopupWindow() {
				return super.createPopupWindow();
			}

			protected StandardDialog createCustomFilterEditorDialog(Container owner, String title, JComponent panel) {
				return super.createCustomFilterEditorDialog(owner, title, panel);
			}

			protected FilterEditor createCustomFilterEditor(FilterFactoryManager filterFactoryManager,
					Class<?> columnType, ConverterContext converterContext, Object[] uniqueValues) {
				return super.createCustomFilterEditor(filterFactoryManager, columnType, converterContext,
						uniqueValues);
			}

			protected void showCustomFilterEditor(IFilterableTableModel filterableTableModel, int columnIndex,
					Object[] uniqueValues) {
				super.showCustomFilterEditor(filterableTableModel, columnIndex, uniqueValues);
			}

			@Override
			public Object[] getPossibleValues() {
				return super.getPossibleValues();
			}

			@Override
			public boolean isAllowCustomFilter() {
				return super.isAllowCustomFilter();
			}

		};
		AbstractDynamicTableFilter<T> adtf = new AbstractDynamicTableFilter<T>() {

			private static final long serialVersionUID = 6951446705284532981L;

			public boolean initializeFilter(TableModel model, int column, Object[] uniqueValues) {
				return false;
			}

			public String getName() {
				return "toto";
			}

			public boolean isValueFiltered(T value) {
				return false;
			}
		};
		res.addDynamicTableFilter(adtf);
		return res;
	}

	/**
	 * Registration is global in ObjectConverterManager and is repeated for every panel built. Both
	 * String converters are keyed by a context, so a column uses one only when its
	 * ConverterContext matches StringConverter.CONTEXT or MultipleChoiceConverter.CONTEXT.
	 */
	protected void initConverters() {
		ObjectConverterManager.initDefaultConverter();
		ObjectConverterManager.registerConverter(DoubleWrapper.class, new DoubleConverter());
		ObjectConverterManager.registerConverter(String.class, new StringConverter(), StringConverter.CONTEXT);
		ObjectConverterManager.registerConverter(String.class, new MultipleChoiceConverter(),
				MultipleChoiceConverter.CONTEXT);
	}

	/**
	 * Each column present at this point gets its own CustomHierarchicalColumnCellRenderer before
	 * configured widths are applied. Columns created later by a model change do not get this
	 * renderer from here.
	 */
	protected void initRenderers() {
		CellEditorManager.initDefaultEditor();
		CellRendererManager.initDefaultRenderer();

		for (int i = 0; i < getTable().getColumnModel().getColumnCount(); i++) {

			CustomHierarchicalColumnCellRenderer<?> renderer = new CustomHierarchicalColumnCellRenderer<Object>();
			getTable().getColumnModel().getColumn(i).setCellRenderer(renderer);

		}

		initColumnsSize();
	}

	/**
	 * Applies only to configurable tables, and a checkbox model shifts configuration columns one
	 * to the right. Example: with 5 table columns and checkboxes, column 0 is fixed at 40 pixels
	 * and configuration columns 0 to 3 go to table columns 1 to 4. A fixed column gets equal min,
	 * max and preferred widths, others only a preferred width, and columns the parser does not
	 * know are left alone.
	 */
	protected void initColumnsSize() {
		if (isConfigurableTable()) {
			int diff = 0;
			if (getDataModel().isCheckboxTableModel()) {
				diff = 1;
				fixColumnSize(0, COLUMN_ICON_SIZE);
			}
			for (int i = 0; i < getTable().getColumnModel().getColumnCount() - diff; i++) {
				CustomGenericTableColumn col = getConfigParser().getColumn(i);
				if (col != null) {
					if (col.isFixedSize()) {
						fixColumnSize(i + diff, col.getSize());
					}
					else {
						getTable().getColumnModel().getColumn(i + diff).setPreferredWidth(col.getSize());
					}
				}
			}

		}
	}

	/**
	 * Default false; initComponents reads it to decide whether createSelectedLineInfoPanel is
	 * called.
	 */
	protected boolean showSelectedLineInfoPanel() {
		return false;
	}

	/**
	 * Retourne le panel contenant la table.
	 * 
	 * @return le panel
	 */
	public JScrollPane getTableScrollPane() {
		return this.coordinatorScrollPane;
	}

	/**
	 * Permet de surchager le panel du nord.
	 * 
	 * @param toolbar La toolbar à ajouter a northPanel.
	 * @return Le JPanel à ajouter ou le panel par défaut.
	 */
	protected JPanel getNorthPanel(JToolBar toolbar) {
		// Lazily built; the toolbar argument is only used on the first call, and later calls
		// return the existing panel unchanged.
		if (this.northPanel == null) {
			this.northPanel = new JPanel(new BorderLayout());
			this.northPanel.add(toolbar, BorderLayout.CENTER);
		}
		return this.northPanel;
	}

	/**
	 * Lays the panel out as a grid: row 0 holds the north panel, row 1 the quick filter field, row
	 * 2 the table container (which takes the extra vertical space) and row 3 the optional south
	 * toolbar. Grid column 1 takes the extra horizontal space and column 0 is 93 pixels wide at
	 * minimum.
	 */
	protected void initComponents() {
		this.coordinatorTable = createHierarchicalTable();
		this.mainToolbar = createToolbar();
		this.tableFilterField = new QuickTableFilterField();
		this.tableContainer = new JPanel();

		if (showSelectedLineInfoPanel()) {
			this.selectedLineInfoPanel = createSelectedLineInfoPanel();
		}

		// ************************************
		// Layout global
		// ************************************
		setLayout(new GridBagLayout());
		((GridBagLayout) getLayout()).columnWidths = new int[] { 93, 0, 0, 0 };
		((GridBagLayout) getLayout()).rowHeights = new int[] { 0, 0, 0, 0, 0 };
		((GridBagLayout) getLayout()).columnWeights = new double[] { 0.0, 1.0, 0.0, 0.0001 };
		((GridBagLayout) getLayout()).rowWeights = new double[] { 0.0, 0.0, 1.0, 0.0, 0.0001 };

		this.mainToolbar.setFloatable(false);
		this.add(getNorthPanel(this.mainToolbar), new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 15), 0, 0));
		this.add(this.tableFilterField, new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

		tableContainer.setLayout(new BorderLayout());
		// Lets the table fill the viewport height, so the empty area below the last row still
		// belongs to the table.
		this.coordinatorTable.setFillsViewportHeight(true);
		this.coordinatorTable.setFont(new Font("Tahoma", Font.PLAIN, 12));

		this.coordinatorTable.setSingleExpansion(getSingleExpansion());

		// Built through the createScrollPane hook so subclasses can supply another scroll pane;
		// the white viewport shows wherever the table does not paint.
		this.coordinatorScrollPane = createScrollPane(this.coordinatorTable);
		coordinatorScrollPane.getViewport().setBackground(Color.WHITE);
		tableContainer.add(coordinatorScrollPane, BorderLayout.CENTER);

		if (this.selectedLineInfoPanel != null) {
			tableContainer.add(this.selectedLineInfoPanel, BorderLayout.SOUTH);
		}

		add(tableContainer, new GridBagConstraints(0, 2, 3, 1, 0.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		// getSouthToolbar is called twice here and again in setEnabled, so an override should
		// return the same instance each time.
		if (getSouthToolbar() != null) {
			add(getSouthToolbar(), new GridBagConstraints(0, 3, 3, 1, 0.0, 0.0, GridBagConstraints.CENTER,
					GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		}

	}

	/**
	 * Fixe les tailles de colones pour l'auto ajustement.
	 */
	protected void setTableAutoResize() {
		// Runs once. The first resize captures the widths the table computed in its auto-resize
		// mode, switches auto-resize off and pins those widths as preferred widths. Later resizes
		// then keep column widths instead of stretching them, and the flag set first ensures this
		// never runs a second time.
		if (!tableAutoResize) {
			tableAutoResize = true;
			List<Integer> sizeList = getColumnSizes();
			coordinatorTable.setAutoResizeMode(HierarchicalTable.AUTO_RESIZE_OFF);
			setColumnSizes(sizeList);
		}
	}

	/**
	 * Retourne une liste des tailles des colones actuelles.
	 * 
	 * @return le liste des tailles.
	 */
	protected List<Integer> getColumnSizes() {
		// Widths are read in view column order, index for index with setColumnSizes.
		List<Integer> sizeList = new ArrayList<Integer>();

		for (int i = 0; i < getTable().getColumnCount(); i++) {
			sizeList.add(getTable().getColumnModel().getColumn(i).getWidth());
		}
		return sizeList;
	}

	/**
	 * Fixe les tailles des colones.
	 * 
	 * @param sizeList La liste des tailles.
	 */
	protected void setColumnSizes(List<Integer> sizeList) {

		// The list must hold at least one entry per current column; a shorter list raises
		// IndexOutOfBoundsException.
		for (int i = 0; i < getTable().getColumnCount(); i++) {
			getTable().getColumnModel().getColumn(i).setPreferredWidth(sizeList.get(i));
		}
	}

	/**
	 * True means that expanding one row collapses the row expanded before it.
	 */
	protected boolean getSingleExpansion() {
		return true;
	}

	protected HierarchicalTableComponentFactory getHierarchicalTableComponentFactory() {
		return new HierarchicalTableComponentFactory() {

			public Component createChildComponent(HierarchicalTable hierarchicaltable, Object obj, int i) {
				return null;
			}

			public void destroyChildComponent(HierarchicalTable hierarchicaltable, Component component, int i) {
			}
		};
	}

	/**
	 * Permet d'avoir l'action adapter, à redéfinir.
	 * 
	 * @return L'action adapter.
	 */
	protected GenericActionAdapter getGenericActionAdapter() {
		return null;
	}

	public TreeWillExpandListener getTreeWillExpandListener() {

		return null;
	}

	/**
	 * Created once and reused, so the contains and remove calls in manageHideShowArchiveFilter
	 * match this same instance.
	 */
	private IFilterableTableModel.FilterItem getArchivingFilter() {
		if (this.archivingFilter == null) {
			this.archivingFilter = new IFilterableTableModel.FilterItem(-2, new GenericObjectTableFilter(
					getTable()));
		}
		return this.archivingFilter;
	}

	/**
	 * Called from initComponents during construction, so getDataModel must already answer at that
	 * point; its model becomes the real model behind the hierarchical table.
	 */
	protected HierarchicalTable createHierarchicalTable() {
		MainTable res = new MainTable();
		res.setSelectRowWhenToggling(true);
		res.setRowSelectionAllowed(true);
		res.setRealModel(getDataModel());

		return res;
	}

	protected JScrollPane createScrollPane(HierarchicalTable table) {

		return new JScrollPane(table);
	}

	public HierarchicalTable getTable() {
		return this.coordinatorTable;
	}

	protected QuickTableFilterField getQuickTableFilterField() {
		return this.tableFilterField;
	}

	protected AutoFilterTableHeader getAutoFilterTableHeader() {
		return this.header;
	}

	protected JToolBar createToolbar() {
		return new JToolBar();
	}

	/**
	 * Permet de définir si le propriètaire de la table est un dialog (si la table est dans un dialog) pour les dialog de
	 * localisation.
	 * 
	 * @param ownerIsDialog true si le propriètaire est un dialog false sinon (par défaut la Desktop Frame).
	 */
	protected void setOwnerIsDialog(boolean ownerIsDialog) {
		this.ownerIsDialog = ownerIsDialog;
	}

	/**
	 * Created lazily. The owner is the enclosing dialog when setOwnerIsDialog(true) was called,
	 * and the desktop frame otherwise; changing ownerIsDialog later does not affect an existing
	 * dialog.
	 */
	protected JDialog getLocateDialog() {
		if (this.locateDialog == null) {
			this.locateDialog = new JDialog(ownerIsDialog ? (Window) OCUtils.getJDialog(this)
					: (Window) DeskTopFrame.getInstance(), "Localisation");
		}
		return this.locateDialog;
	}

	protected JToolBar getSouthToolbar() {
		return null;
	}

	/**
	 * Permet de surcharger le conteneur du bas d'information sur la ligne sélectionnée.
	 * 
	 * @return Le JPanel à ajouter dans this layout en sud ou null
	 */
	protected JPanel createSelectedLineInfoPanel() {
		// Stores the panel in the field as well as returning it; initComponents then assigns the
		// same value again.
		this.selectedLineInfoPanel = new QuickSearchInfoPanel(getTable(), getDataModel());
		return this.selectedLineInfoPanel;
	}

	/**
	 * Does nothing for a null or empty message. The panel takes the SOUTH slot of the table
	 * container, the same slot used by the selected-line info panel.
	 */
	protected void createInformationPanel(String msg) {
		if (A3DStringUtils.stringNotNullOrEmpty(msg)) {
			if (this.informationPanel == null) {
				this.informationPanel = new A3DToolTipPanel();
			}
			this.informationPanel.setHtmlText(msg);
			this.tableContainer.add(this.informationPanel, BorderLayout.SOUTH);
		}
	}

	public String getUserId() {
		// Read from the desktop manager on the first call and cached for the life of the panel.
		if (this.userId == null) {
			this.userId = DeskTopFrame.getDeskTopManager().getUserId();
		}
		return this.userId;
	}

	/**
	 * Permet d'obtenir la liste des objets sélectionnés.
	 * 
	 * @return La liste des objets de la table.
	 */
	protected Set<T> getSelectedWrapper() {
		// Each selected view row is mapped through the wrapper models down to its data model row,
		// and rows that map to -1 are skipped. Results go into a HashSet, so duplicates collapse
		// and selection order is not kept.
		Set<T> res = new HashSet<T>();
		if (getTable().getSelectedRowCount() > 0) {
			int rowModel = 0;
			for (int i : getTable().getSelectedRows()) {
				if ((rowModel = TableModelWrapperUtils.getActualRowAt(getTable().getModel(), i)) != -1) {
					res.add(getDataModel().getValue(rowModel));
				}
			}
		}
		return res;
	}

	/**
	 * Permet d'obtenir la liste des index des lignes sur le model.
	 * 
	 * @return La liste des index.
	 */
	protected int[] getSelectedRows() {
		int[] res = null;
		// Returns null, not an empty array, when nothing is selected; otherwise entries are data
		// model row indices in selection order.
		if (getTable().getSelectedRowCount() > 0) {
			res = new int[getTable().getSelectedRowCount()];
			int j = 0;
			int rowModel = 0;
			for (int i : getTable().getSelectedRows()) {
				if ((rowModel = TableModelWrapperUtils.getActualRowAt(getTable().getModel(), i)) != -1) {
					res[j] = rowModel;
					j++;
				}
			}
		}
		return res;
	}

	protected List<String> getSelectedIdObject() {
		List<String> res = new ArrayList<String>();

		// Only IObjectWrapper items contribute an ID, in the iteration order of the set from
		// getSelectedWrapper.
		for (T obj : getSelectedWrapper()) {
			if (obj != null && obj instanceof IObjectWrapper) {
				res.add(((IObjectWrapper) obj).getObjectId());
			}
		}

		return res;
	}

	/**
	 * @return Le titre de la page pour le onglet.
	 */
	public String getTitre() {
		return null;
	}

	protected void openXLSExportDialog() {
		// Opens the export progress dialog with this panel as its observer and both page bounds at
		// zero.
		new CommonTableExportProgressDialog(OCUtils.getJFrame(this), this, 0, 0).setVisible(true);
	}

	/**
	 * Asks for a target file, gathers rows through getDataToExport, and writes XLS with Apache POI
	 * or CSV with semicolon separators. It returns false on cancel, a declined overwrite, null
	 * data or a write error, and shows a success or error message once writing has been attempted.
	 */
	public boolean manageXLSExport(int fromPage, int toPage,
			CommonTableExportProgressDialog commonTableExportProgressDialog) {
		JFileChooser fileChooser = new JFileChooser();
		FileFilter filterXLS = new FileNameExtensionFilter("Fichier XLS (*.xls)", "xls");
		FileFilter filterCSV = new FileNameExtensionFilter("Fichier CSV (*.csv)", "csv");
		fileChooser.addChoosableFileFilter(filterXLS);
		fileChooser.addChoosableFileFilter(filterCSV);
		fileChooser.setFileFilter(filterXLS);
		fileChooser.setAcceptAllFileFilterUsed(false);

		if (DeskTopFrame.getLastChoosenDirPath() != null) {
			fileChooser.setCurrentDirectory(new File(DeskTopFrame.getLastChoosenDirPath()));
		}

		int returnVal = fileChooser.showSaveDialog(this);
		if (returnVal != JFileChooser.APPROVE_OPTION) {
			return false;
		}
		File file = fileChooser.getSelectedFile();
		// The extension comes from the chosen filter, not from the typed name. Example: typing
		// report with the CSV filter gives report.csv, while report.CSV is kept as it is because
		// the check is case-insensitive.
		String ext = "." + ((FileNameExtensionFilter) fileChooser.getFileFilter()).getExtensions()[0];

		if (!file.getPath().toLowerCase().endsWith(ext)) {
			file = new File(file.getPath() + ext);
		}
		// Stores the full file path, which the next export passes to setCurrentDirectory.
		DeskTopFrame.setLastChoosenDirPath(file.getPath());
		if (file.exists()) {
			if (JOptionPane
					.showConfirmDialog(
							this,
							"Le fichier que vous essayez d'enregistrer existe déjà.\nVoulez-vous l'écraser ?",
							"Fichier existant", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) != JOptionPane.YES_OPTION) {
				return false;
			}
		}

		boolean success = false;

		List<List<Object>> dataList = getDataToExport(fromPage, toPage, commonTableExportProgressDialog,
				ext.equals(".xls"));

		if (dataList == null)
			return false;

		Object[][] data;
		data = A3DXLSUtils.listsToArrays(dataList);

		// Row 0 of data is the header row and gets the header style, and null cells are left
		// blank. Any exception while building or writing the workbook leads to the error message
		// rather than propagating.
		if (ext.equals(".xls")) {
			try {
				HSSFWorkbook workbook = new HSSFWorkbook();
				HSSFCellStyle headerStyle = A3DXLSUtils.createDefaultHeaderStyle(workbook);
				HSSFSheet sheet = workbook.createSheet(getTitre());

				for (int i = 0; i < data.length; i++) {
					for (int j = 0; j < data[i].length; j++) {
						HSSFCell cell = A3DXLSUtils.getCell(sheet, i, j);
						if (i == 0) { // en tête
							cell.setCellStyle(headerStyle);
						}
						if (data[i][j] != null) {
							A3DXLSUtils.setCellValue(cell, data[i][j]);
						}
					}
				}

				A3DXLSUtils.addFilterAndAutoResize(sheet, 1);

				// Writes an empty string in the cell just to the right of the last header column.
				A3DXLSUtils.getCell(sheet, 0, data[0].length).setCellValue("");

				FileOutputStream out = new FileOutputStream(file);
				workbook.write(out);
				out.close();
				success = true;
			}
			catch (Exception e) {
				success = false;
			}
		}
		else if (ext.equals(".csv")) {
			success = A3DUtils.saveCSV(file, data, ';');
		}

		if (success) {
			JOptionPane.showMessageDialog(this, "Le fichier a bien été enregistré.", "Enregistrement réussi",
					JOptionPane.INFORMATION_MESSAGE);
		}
		else {
			JOptionPane.showMessageDialog(this, "Une erreur est survenue lors de l'enregistrement du fichier", "Erreur",
					JOptionPane.ERROR_MESSAGE);
		}
		return success;
	}

	/**
	 * Par défaut, l'export XLS ne concerne que la page courante.
	 */
	public int getCurrentPage() {
		// Default page index reported for exports is 0.
		return 0;
	}

	/**
	 * Permet d'obtenir les données à exporter.
	 */
	protected List<List<Object>> getDataToExport(int fromPage, int toPage,
			CommonTableExportProgressDialog progressDialog, boolean isXLS) {
		// Exports the rows the table currently shows, after filtering and sorting, with the column
		// names as the first row. Each value is formatted with the converter context of its cell,
		// and the progress dialog is updated after each row, for example 3 of 10 after the third
		// row.
		List<List<Object>> res = new ArrayList<List<Object>>();

		List<Object> line = new ArrayList<Object>();

		TableModel model = getTable().getModel();
		int rows = model.getRowCount();

		for (int i = 0; i < model.getColumnCount(); i++) {
			line.add(model.getColumnName(i));
		}
		res.add(line);

		for (int i = 0; i < rows; i++) {
			line = new ArrayList<Object>();
			for (int j = 0; j < model.getColumnCount(); j++) {
				ConverterContext context = ((ContextSensitiveTable) coordinatorTable).getConverterContextAt(i, j);
				line.add(A3DXLSUtils.getFormattedObject(model.getValueAt(i, j), context, isXLS));
			}
			res.add(line);
			progressDialog.updateProgress(i + 1, rows);
		}

		return res;
	}

	/**
	 * Wraps the given component in a TreeLikeHierarchicalPanel so it can serve as an expanded
	 * child in the hierarchical table.
	 */
	protected Component buildHierarchialComponent(Component component) {
		new FitScrollPane(component);

		TreeLikeHierarchicalPanel treePanel = new TreeLikeHierarchicalPanel(component);

		return treePanel;

	}

	protected void log(String msg, boolean err) {
		// Stack index 2 is the method that called log, so the message carries that caller's class,
		// method and line.
		String log = "[Class: " + Thread.currentThread().getStackTrace()[2].getClassName() + " | Method: "
				+ Thread.currentThread().getStackTrace()[2].getMethodName() + " | Line: "
				+ Thread.currentThread().getStackTrace()[2].getLineNumber() + "] " + msg;
		if (err) {
			logger.error(log);
		}
		else {
			logger.warn(log);
		}
	}

	/**
	 * Permet de panel la taille d'une colones non redimensionnable sur la table.
	 * 
	 * @param index L'index de la colone à appliquer.
	 * @param size La taille souhaitée.
	 */
	protected void fixColumnSize(int index, int size) {
		// Equal minimum, preferred and maximum widths, together with disabled resizing, lock the
		// column to exactly size pixels.
		getTable().getColumnModel().getColumn(index).setResizable(false);
		getTable().getColumnModel().getColumn(index).setMinWidth(size);
		getTable().getColumnModel().getColumn(index).setPreferredWidth(size);
		getTable().getColumnModel().getColumn(index).setMaxWidth(size);
	}

	/**
	 * Permet de panel la taille d'une colones non redimensionnable sur la table.
	 * 
	 * @param index Le tablau des index des colones à appliquer.
	 * @param size La taille souhaitée.
	 */
	protected void fixColumnSize(int[] index, int size) {
		// Applies the same fixed width to every listed column index.
		for (int i = 0; i < index.length; i++) {
			fixColumnSize(index[i], size);
		}

	}

	/**
	 * Permet de gérer l'affhichage des élements archivés.
	 */
	protected void manageHideShowArchiveFilter() {
		// Works only when the outermost table model is filterable, which initUI ensures. Filters
		// are switched on first; the shared archiving filter is then removed when archived objects
		// are shown, or added once when they are hidden. The refresh reapplies the filters to the
		// rows.
		if (this.getTable().getModel() instanceof IFilterableTableModel) {
			IFilterableTableModel model = (IFilterableTableModel) this.getTable().getModel();
			if (!model.isFiltersApplied()) {
				model.setFiltersApplied(true);
			}
			if (this.showArchived) {
				model.removeFilter(getArchivingFilter());
			}
			else {
				if (!model.getFilterItems().contains(getArchivingFilter())) {
					model.addFilter(getArchivingFilter());
				}
			}
			model.refresh();
		}
	}

	/**
	 * Permet de gérer le rafraichissement simple de la table.
	 */
	protected void manageRefresh() {
		// A simple refresh just reloads data through the subclass initData.
		this.initData();
	}

	/**
	 * Permet d'afficher les erreurs de suppressions dans un message d'erreur.
	 * 
	 * @param errors la liste des objets et leurs erreurs
	 */
	protected void showDeletingErrors(Map<T, Map<String, Collection<String>>> errors) {
		// With several failing objects, their names are listed in one message, and the type name
		// comes from the first wrapper met in the map's iteration. With exactly one, the reason
		// dialog opens with that object's error map. An empty map shows nothing, and keys that are
		// not IObjectWrapper are skipped.
		String otName = null;
		if (errors.size() > 1) {
			StringBuilder sb = new StringBuilder();
			for (Map.Entry<T, Map<String, Collection<String>>> currentEntry : errors.entrySet()) {
				T t = currentEntry.getKey();
				if (t instanceof IObjectWrapper) {
					sb.append("- " + ((IObjectWrapper) t).getObjectName() + "\n");
					if (otName == null) {
						otName = ((IObjectWrapper) t).getObjectTypeName();
					}
				}
			}
			A3DOptionPane.showMessageDialogAdaptSize(OCUtils.getJFrame(this),
					"Impossible de supprimer les objets "
							+ (A3DStringUtils.stringNotNullOrEmpty(otName) ? "(" + otName + ") " : "") + ":\n"
							+ sb.toString());
		}
		else if (errors.size() == 1) {
			T t = errors.entrySet().iterator().next().getKey();
			if (t instanceof IObjectWrapper) {
				Map<String, Collection<String>> mapErr = errors.entrySet().iterator().next().getValue();
				if (otName == null) {
					otName = ((IObjectWrapper) t).getObjectTypeName();
				}
				GenericObjectErrorActionReasonDialog.showGenericObjectErrorActionReasonDialog(
						OCUtils.getJFrame(this), mapErr, "Suppression impossible", "L'objet "
								+ (A3DStringUtils.stringNotNullOrEmpty(otName) ? "(" + otName + ") " : "")
								+ "n'est pas supprimable.");
			}
		}

	}

	/**
	 * Permet de tester si la liste des éléments sélectionnés est supprimable.
	 */
	protected Map<T, Map<String, Collection<String>>> areSelectedWrapperDeletable() {
		// Asks the object of each selected IObjectWrapper whether it is deletable and keeps only
		// those that return a non-empty error map, so an empty result means every checked object
		// can be deleted.
		Map<T, Map<String, Collection<String>>> res = new HashMap<T, Map<String, Collection<String>>>();
		Map<String, Collection<String>> currErr = new HashMap<String, Collection<String>>();

		for (T w : getSelectedWrapper()) {
			if (w instanceof IObjectWrapper) {
				currErr = ((IObjectWrapper) w).getGMAOObject().isDeletable();
				if (A3DUtils.mapNotNullOrEmpty(currErr)) {
					res.put(w, currErr);
				}
			}
		}

		return res;
	}

	/**
	 * Vérifie si la liste des objets sélectionnés sont archivés.
	 * 
	 * @return true si tout est archivé
	 */
	protected boolean areSelectedWrapperArchived() {
		// Returns false when the selection is empty or holds no IObjectWrapper.
		return areSelectedWrapperArchivedActivated(true);
	}

	/**
	 * Vérifie si la liste des objets sélectionnés sont activés.
	 * 
	 * @return true si tout est activé
	 */
	protected boolean areSelectedWrapperActived() {
		return areSelectedWrapperArchivedActivated(false);
	}

	/**
	 * Works as a running AND over the selected wrappers: the first wrapper sets the value, and
	 * each following one can only keep or clear it. Example with archived true: three archived
	 * wrappers give true, while one active wrapper among them gives false. With no wrapper
	 * selected the result is false.
	 */
	private boolean areSelectedWrapperArchivedActivated(boolean archived) {
		boolean activated = false;
		boolean first = true;
		for (T obj : getSelectedWrapper()) {
			if (obj != null && obj instanceof IObjectWrapper) {
				IObjectWrapper wrapper = (IObjectWrapper) obj;
				if (archived) {
					activated = (first || activated) && wrapper.isArchived();
				}
				else {
					activated = (first || activated) && !wrapper.isArchived();

				}
				first = false;
			}
		}

		return activated;
	}

	protected boolean getMaxRights(int action) {
		// Checks rights without a specific attribute type.
		return getMaxRights(action, null);
	}

	/**
	 * Every selected wrapper must be granted the action on its object type, with its views, by the
	 * RightManager, and the first refusal returns false at once. An empty selection returns true.
	 */
	protected boolean getMaxRights(int action, String attTypeA3dId) {
		boolean rights = true;
		for (T obj : getSelectedWrapper()) {
			if (obj != null && obj instanceof IObjectWrapper) {
				IObjectWrapper wrapper = (IObjectWrapper) obj;

				rights = rights
						&& RightManager.getInstance()
								.getObjectRight(wrapper.getObject().getTheObjectType().getA3DId(), attTypeA3dId,
										action, wrapper.getLstView());

				if (!rights)
					return false;
			}
		}

		return true;
	}

	/**
	 * Permet d'activer ou désactiver les boutons de la toolbar.
	 * 
	 * @param enabled true ou false.
	 */
	protected void setEnabledButtons(boolean enabled) {
		// Also enables or disables each direct child of the toolbar, since disabling the toolbar
		// alone does not reach its buttons.
		if (this.mainToolbar != null) {
			this.mainToolbar.setEnabled(enabled);
			for (Component cmp : mainToolbar.getComponents()) {
				cmp.setEnabled(enabled);
			}
		}
	}

	protected void closeLocateDialog() {
		getLocateDialog().setVisible(false);
	}

	/**
	 * Propagates the state to the toolbar buttons, table, header auto filter, filter field,
	 * containers and south toolbar; the null checks let it run before initComponents has created
	 * these parts.
	 */
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		setEnabledButtons(enabled);

		if (this.coordinatorTable != null) {
			this.coordinatorTable.setEnabled(enabled);
		}
		if (this.header != null) {
			this.header.setAutoFilterEnabled(enabled);
		}
		if (this.tableFilterField != null) {
			this.tableFilterField.setEnabled(enabled);
		}

		if (this.tableContainer != null) {
			this.tableContainer.setEnabled(enabled);
		}
		if (this.coordinatorScrollPane != null) {
			this.coordinatorScrollPane.setEnabled(enabled);
		}

		if (getSouthToolbar() != null) {
			getSouthToolbar().setEnabled(enabled);
		}

	}

	/**
	 * Permet de gérer la localisation des élements de la table.
	 */
	protected void onLocate() {
		// Does nothing when rows exist but none is selected. Otherwise it first loads quick-search
		// paths for every data wrapper that has no path map, then merges the selected wrappers'
		// paths by view type. These are shown in the locate dialog, or a message appears when no
		// path is found.
		if (getTable().getRowCount() > 0) {
			if (getTable().getSelectedRowCount() > 0) {

				JDialog dlg = getLocateDialog();
				if (dlg != null) {
					Set<T> lstWrapper = getSelectedWrapper();
					IObjectWrapper wrapper;
					String name = "";
					Map<IGTPViewType, List<IGTPQuickSearchPath>> mapPath = new HashMap<IGTPViewType, List<IGTPQuickSearchPath>>();
					Map<IGTPViewType, List<IGTPQuickSearchPath>> tmpMapPath;
					Set<IGTPQuickSearchPath> lstPath;
					Map<String, IObjectWrapper> wrapperToLoad = new HashMap<String, IObjectWrapper>();
					for (T obj : getDataModel().getData()) {
						if (obj != null && obj instanceof IObjectWrapper) {
							wrapper = (IObjectWrapper) obj;
							// Wrappers are marked loaded here, before any search, so each one is
							// queued at most once; when getViewMap is empty they are marked
							// without being searched.
							if (wrapper != null && wrapper.getGMAOObject() != null
									&& !A3DUtils.mapNotNullOrEmpty(wrapper.getPathMap()) && !wrapper.isPathMapLoaded()) {
								wrapperToLoad.put(wrapper.getObjectId(), wrapper);
								wrapper.setPathMapLoaded(true);
							}
						}
					}
					if (A3DUtils.mapNotNullOrEmpty(getViewMap()) && A3DUtils.mapNotNullOrEmpty(wrapperToLoad)) {
						Collection<String> idLst = new HashSet<String>();
						for (IObjectWrapper wp : wrapperToLoad.values()) {
							idLst.add(wp.getObjectId());
						}
						IGTPQuickSearchManager manager = null;
						// Runs one quick search per view type with all queued IDs joined by
						// commas. Each returned path is attached to the wrapper whose ID equals
						// the path's last object node.
						for (IGTPViewType vt : getViewMap().keySet()) {
							manager = GTPDataFactory
									.getGTPDataFactory()
									.getDataManager()
									.executeQuickSearch(
											DeskTopFrame.getCurrentWorkspace().getId(),
											vt.getId(),
											null,
											null,
											A3DUtils.join(idLst, ","), "0");
							if (manager.hasPath()) {
								for (IGTPQuickSearchPath path : manager.getPathList()) {
									if (wrapperToLoad.containsKey(path.getLastObjectNode().getId())) {
										wrapperToLoad.get(path.getLastObjectNode().getId()).getGMAOObject()
												.addPath(vt, path);
									}
								}
							}
						}
					}
					for (T obj : lstWrapper) {
						if (obj != null && obj instanceof IObjectWrapper) {
							wrapper = (IObjectWrapper) obj;
							// The dialog title joins names with a semicolon, for example A; B for
							// two selected objects.
							if (!name.isEmpty()) {
								name = name + "; ";
							}
							name = name + wrapper.getObjectName();
							tmpMapPath = wrapper.getPathMap();
							if (tmpMapPath != null) {
								for (Map.Entry<IGTPViewType, List<IGTPQuickSearchPath>> entrySet : tmpMapPath.entrySet()) {
									IGTPViewType vt = entrySet.getKey();
									if (!mapPath.containsKey(vt)) {
										mapPath.put(vt, new ArrayList<IGTPQuickSearchPath>());
									}
									lstPath = new HashSet<IGTPQuickSearchPath>();

									// If the wrapper has views for this view type, other than a
									// single null entry, only paths those views accept are kept;
									// otherwise every path for the type is kept. Paths already
									// listed under the view type are not added twice.
									if (A3DUtils.listNotNullOrEmpty((Collection) wrapper.getLstView().get(vt))
											&& !(((List) wrapper.getLstView().get(vt)).size() == 1 && ((List) wrapper.getLstView().get(vt)).get(0) == null)) {
										for (IGTPView v : (List<IGTPView>) (List) wrapper.getLstView().get(vt)) {
											if (v != null) {
												lstPath.addAll(v.getValidPathList(entrySet.getValue()));
											}
										}
									}
									else {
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

					}

					dlg.setTitle("Localisation " + name);
					if (A3DUtils.mapNotNullOrEmpty(mapPath)) {
						ViewTypeQuickSearchTreePanel treePanel = new ViewTypeQuickSearchTreePanel(mapPath);
						dlg.setContentPane(treePanel);

						// Packing and centring only happen while the dialog is hidden, so an open
						// dialog keeps its size and position while its content changes.
						if (!dlg.isVisible()) {
							dlg.pack();
							dlg.setLocationRelativeTo(DeskTopFrame.getInstance());
						}
						dlg.setVisible(true);
						// Focus goes back to the table after the dialog is shown, so the user can
						// keep changing the selection, which rebuilds the dialog through
						// manageListSelectionEvent.
						SwingUtilities.invokeLater(new Runnable() {

							public void run() {
								TableMainPanel.this.requestFocus();
								getTable().requestFocusInWindow();
							}
						});
					}
					else {
						A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this),
								"Aucun chemin n'a été trouvé pour les objets sélectionnés.");
					}
				}
			}
		}
		else {
			A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this), "Aucun objet disponible.");
		}
	}

	/**
	 * Permet de trier un liste de résultats en fonction de sa clef qui correspond à l'identifiant de l'objet wrapper.
	 * 
	 * @param wrapperMap La map des wrapper et la clef est l'objet id.
	 * @param reverse Determine si la liste est ordonné croissant ou décroissant.
	 * @return La liste ordonnée.
	 */
	protected List<T> orderByObjNumId(Map<String, T> wrapperMap, boolean reverse) {
		// Returns null for a null map and an empty list for an empty map. Keys are sorted as
		// strings, not numbers: IDs 9, 10 and 100 come out as 10, 100, 9, or as 9, 100, 10 when
		// reversed.
		List<T> res = null;
		if (wrapperMap != null) {
			res = new ArrayList<T>();
			if (!wrapperMap.isEmpty()) {
				String sortedTable[] = new String[wrapperMap.size()];
				int i = 0;
				for (String id : wrapperMap.keySet()) {
					sortedTable[i] = id;
					i++;
				}
				if (reverse) {
					Arrays.sort(sortedTable, Collections.reverseOrder());
				}
				else {
					Arrays.sort(sortedTable);
				}
				for (String curId : sortedTable) {
					res.add(wrapperMap.get(curId));
				}
			}
		}
		return res;
	}

	/**
	 * Detrmine si le champ de filtrage est activé.
	 */
	protected boolean isQuickTableFilterFieldEnaled() {
		// The quick filter counts as enabled only while no row is expanded.
		return !getTable().isAnyExpanded();
	}

	public void update(Observable o, Object arg) {
		// Reloads data only when the notification names this panel's class and the panel has no
		// workspace, or one whose ID differs from the desktop's current workspace.
		if (this.getClass().getName().equals(arg)
				&& (this.getCurrentWorkspace() == null || !getCurrentWorkspace().getId().equals(DeskTopFrame
						.getCurrentWorkspace().getId()))) {
			this.initData();
		}
	}

	protected TableColumnsParser getConfigParser() {
		// Created once from the module and attribute type IDs and then cached, so those overrides
		// must return their final values before the first call.
		if (this.parser == null) {
			this.parser = TableColumnsUtils.createConfigParser(this.getModuleConfigA3DId(),
					this.getConfigAttributeTypeA3DId());
		}

		return this.parser;
	}

	/**
	 * Permet de surcharger.
	 * 
	 * @return A3dId de l'objet type de configuration du module.
	 */
	protected String getModuleConfigA3DId() {
		return null;
	}

	/**
	 * Permet surcharger.
	 * 
	 * @return le A3dId de l'attribut multiple de la configuration.
	 */
	protected String getConfigAttributeTypeA3DId() {
		return null;
	}

	protected String getObjectTypeA3DId() {
		return null;
	}

	protected String getObjectTypeId() {
		// Resolves the object type ID through the data manager on each call, and returns null when
		// no object type A3D ID is defined.
		if (A3DStringUtils.stringNotNullOrEmpty(getObjectTypeA3DId())) {
			return GTPDataFactory
					.getGTPDataFactory()
					.getDataManager()
					.getA3DObjectType(DeskTopFrame.getCurrentWorkspace().getId(), getObjectTypeA3DId()).getId();
		}
		return null;
	}

	protected NodeList getAttributesList(List<String> idList,
			Map<IGTPAttributeTypeCategory, List<IGTPAttributeType>> attributesMap) {
		// These overloads pass the resolved object type ID and the given IDs to GMAOTableUtils,
		// with the attributes described in one of three forms.
		return GMAOTableUtils.getAttributesList(getObjectTypeId(), idList, attributesMap);
	}

	protected NodeList getAttributesList(List<String> idList, TableColumnsParser parser) {
		return GMAOTableUtils.getAttributesList(getObjectTypeId(), idList, parser);
	}

	protected NodeList getAttributesList(List<String> idList, String[][] attributes) {
		return GMAOTableUtils.getAttributesList(getObjectTypeId(), idList, attributes);
	}

	/**
	 * Permet de savoir si la table est en mode configuration de colones.
	 * 
	 * @return true si la table est configurable
	 */
	protected boolean isConfigurableTable() {
		// The default null configuration ID makes a table non-configurable, which turns off
		// initColumnsSize.
		return A3DStringUtils.stringNotNullOrEmpty(getConfigAttributeTypeA3DId());
	}

	protected void createBooleanCellRenderer(String catA3DId, String attA3DId, String yesIcon, String noIcon) {
		// The boolean renderer is placed only on a column the configuration parser can locate.
		createCellRenderer(catA3DId, attA3DId, new CustomBooleanCellRenderer(yesIcon, noIcon));
	}

	protected void createCellRenderer(String catA3DId, String attA3DId, ContextSensitiveCellRenderer renderer) {
		// A negative index leaves every renderer unchanged.
		int colIndex = getColIndex(catA3DId, attA3DId);
		if (colIndex >= 0) {
			getTable().getColumnModel().getColumn(colIndex).setCellRenderer(renderer);
		}
	}

	protected int getColIndex(String catA3DId, String attA3DId) {
		// Adds one for a checkbox model because table column 0 then holds the checkboxes, matching
		// the shift in initColumnsSize.
		return getConfigParser().getColumnIndex(catA3DId, attA3DId) + (getDataModel().isCheckboxTableModel() ? 1 : 0);
	}

}

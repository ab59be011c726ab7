/*
 * Extends the library's table diff pane to compare two table models, set up both tables, show a
 * colour legend and offer a locate action. Unless the library algorithm is requested, rows are
 * paired by index: XMLRow entries are compared with compareTo and other values by reference.
 * Consecutive differing indices are then merged into blocks. customizePanes runs initTable on each
 * table, which re-registers the global renderers and converters and installs a shared copy handler
 * and mouse listener. The locate action reads the object and views given through setObject and
 * setViewMap, and shows the paths found, grouped by view type.
 */
package net.torlatix.shared.graphics.diff.table;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverterManager;
import com.jidesoft.diff.Difference;
import com.jidesoft.diff.TableDiffPane;
import com.jidesoft.grid.CellRendererManager;
import com.jidesoft.grid.ContextSensitiveCellRenderer;
import com.jidesoft.grid.ContextSensitiveTableTransferHandler;
import com.jidesoft.grid.RowStripeTableStyleProvider;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.grid.TableUtils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableModel;

import net.torlatix.component.A3DOptionPane;
import net.torlatix.component.OCUtils;
import net.torlatix.component.a3dfield.custom.interfaces.IViewFilterDialogObserver;
import net.torlatix.component.a3dfield.custom.panel.viewfilter.A3DViewFilterDialog;
import net.torlatix.component.a3dquicksearch.A3DQuickSearchManager;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchPath;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.mi.graphics.shared.GenericTableToolbar;
import net.torlatix.mi.graphics.shared.factory.GenericActionFactory;
import net.torlatix.mi.graphics.shared.factory.adapter.GenericActionAdapter;
import net.torlatix.mi.graphics.shared.factory.interfaces.IGenericAction;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.graphics.conflict.table.renderer.AttributeArrayCellRenderer;
import net.torlatix.shared.graphics.conflict.table.renderer.DefaultXMLAttributeRowCellRenderer;
import net.torlatix.shared.graphics.conflict.table.renderer.DefaultXMLAttributeTypeRowCellRenderer;
import net.torlatix.shared.graphics.conflict.table.renderer.RequestCellRenderer;
import net.torlatix.shared.graphics.conflict.table.renderer.StateCellRenderer;
import net.torlatix.shared.graphics.quicksearch.tree.ViewTypeQuickSearchTreePanel;
import net.torlatix.shared.graphics.table.converters.A3DTimeConverter;
import net.torlatix.shared.graphics.tree.checkboxtree.TreeCheckingModel;
import net.torlatix.shared.graphics.treetable.model.xmlobject.object.XMLAttributeRow;
import net.torlatix.shared.graphics.treetable.model.xmlobject.object.XMLRow;
import net.torlatix.utils.GMAOUtils;

public class A3DTableDiffPane extends TableDiffPane {

	private static final long serialVersionUID = -5521933340509598960L;

	private static final String LEGEND_UPDATE = "Modification";
	private static final String LEGEND_INSERT = "Insertion";
	private static final String LEGEND_DELETE = "Suppression";

	private JPanel updateLegend;
	private JPanel insertLegend;
	private JPanel deleteLegend;
	/**
	 * A single listener instance is shared by both tables.
	 */
	private MouseAdapter mouseAdapter;

	/**
	 * The object to locate; it must be set before the locate action runs, because its name is read
	 * there.
	 */
	private IGTPObject object;
	/**
	 * Candidate views for the locate action; if it is null or empty, the action reports that no
	 * path is available.
	 */
	private Map<IGTPViewType, List<IGTPView>> viewMap;

	private ContextSensitiveTableTransferHandler contextSensitiveTableTransferHandler;

	/**
	 * When true, diff(Object[], Object[]) defers to the library algorithm; otherwise rows are
	 * compared by index.
	 */
	private boolean useJideAlgorithm;
	
	/**
	 * Set only when customizeToolBar receives a GenericTableToolbar; otherwise it stays null.
	 */
	private AbstractButton localizationButton;

	public A3DTableDiffPane(TableModel fromModel, TableModel toModel) {
		this(fromModel, toModel, false);
	}

	public A3DTableDiffPane(TableModel fromModel, TableModel toModel, boolean useJideAlgorithm) {
		super(new Object[] {fromModel, toModel});

		this.useJideAlgorithm = useJideAlgorithm;

		// The flag is assigned only after super() returns, so diff() is called here to compare
		// with the stored setting.
		diff();
	}

	private void register() {
		// This changes the JVM-wide default locale, not just this pane's.
		Locale.setDefault(Locale.FRANCE);

		// Register renderer and converter
		initRenderer();
		initConverter();
		initEditor();
	}

	protected void initConverter() {
		// Resets the global converter registry to its defaults, then adds A3DTimeConverter for
		// String values tagged with its context.
		ObjectConverterManager.initDefaultConverter();
		ObjectConverterManager.registerConverter(String.class, new A3DTimeConverter(), A3DTimeConverter.CONTEXT);
	}

	protected void initRenderer() {
		// Restores the global default renderers, then registers each custom renderer under its own
		// context, so a cell gets one only when its context matches.
		CellRendererManager.initDefaultRenderer();
		CellRendererManager.registerRenderer(Object.class, new DefaultXMLAttributeRowCellRenderer(), DefaultXMLAttributeRowCellRenderer.CONTEXT);
		CellRendererManager.registerRenderer(Object.class, new DefaultXMLAttributeTypeRowCellRenderer(), DefaultXMLAttributeTypeRowCellRenderer.CONTEXT);
		CellRendererManager.registerRenderer(Object.class, new AttributeArrayCellRenderer(), AttributeArrayCellRenderer.CONTEXT);
		CellRendererManager.registerRenderer(Object.class, new RequestCellRenderer(), RequestCellRenderer.CONTEXT);
		CellRendererManager.registerRenderer(Object.class, new StateCellRenderer(), StateCellRenderer.CONTEXT);
		CellRendererManager.registerRenderer(Object.class, new ContextSensitiveCellRenderer(), ContextSensitiveCellRenderer.CONTEXT_SENSITIVE_CONTEXT);
	}

	/**
	 * Empty hook for subclasses that register editors.
	 */
	protected void initEditor() {

	}

	protected void initTable(SortableTable table) {
		// initTable runs for each of the two tables, so the global registries are reset and
		// refilled twice per pane.
		register();

		// Both tables share one transfer handler, which changes how attribute values in column 1
		// are copied.
		table.setTransferHandler(getContextSensitiveTableTransferHandler());

		// This makes the whole pane read-only, not just this table.
		setReadOnly(true);
		table.setOptimized(true);
		table.setTableStyleProvider(new RowStripeTableStyleProvider());

		table.setFillsViewportHeight(true);
		table.setFillsViewportWithStripe(false);

		Color color = UIManager.getColor("nimbusSelectionBackground");
		// The colour is copied into a plain Color, so a look-and-feel update does not replace it
		// as it would a UI resource. The key must exist, otherwise getRGB throws a
		// NullPointerException.
		table.setSelectionBackground(new Color(color.getRGB()));

		table.setColumnAutoResizable(true);
		TableUtils.autoResizeAllColumns(table);

		table.setRowHeight(20);

		table.setCellRendererManagerEnabled(true);
		table.setCellEditorManagerEnabled(true);

		table.addMouseListener(getMouseAdapter());
	}

	/**
	 * Builds one legend entry: a 40x10 colour swatch, a 6 px gap, the label, and a 10 px trailing
	 * gap that separates it from the next entry.
	 */
	private JPanel buildLegendPanel(String name, Color color) {
		JPanel res = new JPanel();
		res.setLayout(new BoxLayout(res, BoxLayout.X_AXIS));
		JPanel pan;
		pan = new JPanel();
		pan.setPreferredSize(new Dimension(40, 10));
		pan.setOpaque(true);
		pan.setBackground(new Color(color.getRGB()));
		res.add(pan);
		res.add(Box.createHorizontalStrut(6));
		res.add(new JLabel(name));
		res.add(Box.createHorizontalStrut(10));
		return res;
	}

	protected JComponent createLegendBar() {
		JPanel localJPanel = new JPanel();
		localJPanel.setLayout(new BoxLayout(localJPanel, BoxLayout.X_AXIS));
		// Entries come from the lazy getters, so the set...LegendVisible methods show or hide
		// these same panels.
		localJPanel.add(getUpdateLegend());
		localJPanel.add(getInsertLegend());
		localJPanel.add(getDeleteLegend());
		
		return localJPanel;
	}

	@Override
	public void setMessage(String message) {
		// Every message is replaced by an empty string, so the pane never shows the text it is
		// given.
		super.setMessage("");
	}

	protected JComponent createToolBar() {
		return new GenericTableToolbar();
	}

	@Override
	protected void customizeToolBar(JComponent toolBar) {
		super.customizeToolBar(toolBar);

		// With any other toolbar, localizationButton stays null and setLocalizationVisible does
		// nothing.
		if (GenericTableToolbar.class.isInstance(toolBar)) {
			GenericTableToolbar tb = (GenericTableToolbar)toolBar;

			List<IGenericAction> lstObservers = new ArrayList<IGenericAction>();

			lstObservers.add(new GenericActionAdapter() {
				@Override
				public void onLocate() {
					manageLocate();
				}
			});
			
			// The returned button is kept so that setLocalizationVisible can show or hide it.
			localizationButton = tb.setAction(GenericActionFactory.createLocateAction(lstObservers, "Localiser l'objet en conflit", "Localisation"), false);
		}
	}

	@Override
	protected List<Difference> diff(Object[] from, Object[] to) {
		if(this.isUseJideAlgorithm()) {
			return super.diff(from, to);
		} else {
			List<Integer> diffRow = new ArrayList<Integer>();

			XMLRow fromRow = null;
			XMLRow toRow = null;

			// Rows are paired by index, looping over from only: a from row with no counterpart in
			// to counts as changed, while extra rows at the end of to add no index.
			for(int i = 0; i < from.length; i++) {
				if(i >= to.length) {
					diffRow.add(i);
				} else if(XMLRow.class.isInstance(from[i])) {
					fromRow = (XMLRow)from[i];
					// The matching to element is cast as well, so it must also be an XMLRow.
					toRow = (XMLRow)to[i];

					if(fromRow.compareTo(toRow) != 0) {
						diffRow.add(i);
					}
				} else if(from[i] != to[i]) {
					diffRow.add(i);
				}
			}

			List<Difference> res = new ArrayList<Difference>();

			// Regroupe les lignes différentes consécutives en blocs
			if(A3DUtils.listNotNullOrEmpty(diffRow)) {
				// The surrounding guard matters: with no differing rows, the final pass would
				// otherwise emit a block of (-1, -1).
				int diffStart = -1;
				int current = 0;
				int diffEnd = -1;

				// diffRow is in ascending order, and the extra pass at i == size flushes the last
				// open block. For example, with [2,3,4,7,9]: 3 and 4 each equal diffEnd + 1, so
				// they extend the block to 2..4. Then 7 closes that block and opens 7..7, 9 closes
				// 7..7 and opens 9..9, and the final pass adds 9..9, giving three Differences.
				for(int i = 0; i <= diffRow.size(); i++) {
					if(i < diffRow.size()) {
						if(diffStart == -1) {
							diffStart = diffRow.get(i);
						}

						if(diffEnd == -1) {
							diffEnd = diffRow.get(i);
						}

						current = diffRow.get(i);

						if(current > diffStart) {
							// diffStart + (diffEnd - diffStart + 1) equals diffEnd + 1, so an
							// index extends the block only when it directly follows it.
							if(diffStart + (diffEnd - diffStart + 1) == current) {
								diffEnd++;
							} else {
								// Rows are aligned by index, so each block uses the same range on
								// both sides.
								res.add(new Difference(diffStart, diffEnd, diffStart, diffEnd));

								diffStart = current;
								diffEnd = current;
							}
						}

					} else {
						Difference dif = new Difference(diffStart, diffEnd, diffStart, diffEnd);
						res.add(dif);
					}
				}
			}

			return res;
		}
	}

	private void manageLocate() {
		if(A3DUtils.mapNotNullOrEmpty(viewMap)) {
			// A map holding one view type with a single view is searched straight away; any other
			// shape goes through a single-choice view picker.
			if(viewMap.size() == 1 && viewMap.entrySet().iterator().next().getValue().size() == 1) {
				manageLocate(viewMap);
			} else {
				A3DViewFilterDialog viewChoiceDialog = new A3DViewFilterDialog(OCUtils.getJFrame(this), TreeCheckingModel.CheckingMode.SIMPLE, viewMap, null);
				viewChoiceDialog.setModal(true);
				viewChoiceDialog.setTitle("Choix de la vue");
				viewChoiceDialog.setSingleCheck(true);
				viewChoiceDialog.setViewTemplateCheckable(false);
				// On validation, the checked views are turned into a map and searched in the same
				// way.
				viewChoiceDialog.addObserver(new IViewFilterDialogObserver() {
					@Override
					public void onValidation(List<IGTPView> list) {
						manageLocate(GMAOUtils.convertViewListToViewMap(list));
					}
				});
				// The dialog is modal, so this call blocks until the user closes it.
				viewChoiceDialog.setVisible(true);
			}
		} else {
			A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this), "Aucun chemin n'est disponible pour cet objet.");
		}

	}

	private void manageLocate(Map<IGTPViewType, List<IGTPView>> viewMap) {
		A3DQuickSearchManager qsm = new A3DQuickSearchManager();

		// The paths found for the stored object, per view; object must be set, because its name is
		// read below whatever the search returns.
		Map<IGTPView, List<IGTPQuickSearchPath>> mapPath = qsm.executeQuickSearch(viewMap, object, 0);

		JDialog dlg = new JDialog(OCUtils.getJDialog(this), "Localisation");
		dlg.setTitle("Localisation " + object.getName());

		if(A3DUtils.mapNotNullOrEmpty(mapPath)) {
			// Paths from different views of the same view type are merged into one list per type,
			// which is the map the tree panel takes.
			Map<IGTPViewType, List<IGTPQuickSearchPath>> tmp = new HashMap<IGTPViewType, List<IGTPQuickSearchPath>>();
			for(IGTPView current : mapPath.keySet()) {
				if(!tmp.containsKey(current.getViewType())) {
					tmp.put(current.getViewType(), new ArrayList<IGTPQuickSearchPath>());
				}

				tmp.get(current.getViewType()).addAll(mapPath.get(current));
			}

			ViewTypeQuickSearchTreePanel treePanel = new ViewTypeQuickSearchTreePanel(tmp);
			dlg.setContentPane(treePanel);
			// The dialog has just been created, so it is never visible here; it is always packed
			// and centred on the screen.
			if(!dlg.isVisible()) {
				dlg.pack();
				dlg.setLocationRelativeTo(null);
			}
			dlg.setVisible(true);
		} else {
			A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this), "Aucun chemin n'est disponible pour cet objet.");
		}
	}

	@Override
	protected void customizePanes(JComponent[] panes) {
		super.customizePanes(panes);

		// The library builds the two panes; both are cast to SortableTable so that they get the
		// same setup.
		SortableTable fromTable = (SortableTable)_fromComponent;
		SortableTable toTable = (SortableTable)_toComponent;

		initTable(fromTable);
		initTable(toTable);
	}

	public boolean isUseJideAlgorithm() {
		return useJideAlgorithm;
	}

	private ContextSensitiveTableTransferHandler getContextSensitiveTableTransferHandler() {
		if(contextSensitiveTableTransferHandler == null) {
			contextSensitiveTableTransferHandler = new ContextSensitiveTableTransferHandler() {
				private static final long serialVersionUID = -7003897372663802960L;

				@Override
				protected String convertElementToString(JTable table, int rowIndex, int columnIndex, Object value) {
					String res = super.convertElementToString(table, rowIndex, columnIndex, value);
					// When copying, an attribute row in column 1 is written as its inner value,
					// converted by the converter registered for that value's class. A null inner
					// value copies as an empty string, and other cells keep the default text.
					if(value != null && XMLAttributeRow.class.isInstance(value) && columnIndex == 1) {
						Object o = ((XMLAttributeRow)value).getValue();
						if(o != null) {
							res = ObjectConverterManager.getConverter(o.getClass()).toString(o, ConverterContext.DEFAULT_CONTEXT);
						} else {
							res = "";
						}
					}
					return res;
				}
			};
		}
		return contextSensitiveTableTransferHandler;
	}

	private JPanel getUpdateLegend() {
		if(updateLegend == null) {
			updateLegend = buildLegendPanel(LEGEND_UPDATE, getChangedColor());
		}
		return updateLegend;
	}

	private JPanel getInsertLegend() {
		if(insertLegend == null) {
			insertLegend = buildLegendPanel(LEGEND_INSERT, getInsertedColor());
		}
		return insertLegend;
	}

	private JPanel getDeleteLegend() {
		if(deleteLegend == null) {
			deleteLegend = buildLegendPanel(LEGEND_DELETE, getDeletedColor());
		}
		return deleteLegend;
	}

	protected MouseAdapter getMouseAdapter() {
		if(mouseAdapter == null) {
			mouseAdapter = new MouseAdapter() {
				@Override
				public void mouseClicked(MouseEvent e) {
					manageMouseClicked(e);
				}
			};
		}
		return mouseAdapter;
	}
	
	public void setLocalizationVisible(boolean b) {
		// Does nothing until customizeToolBar has stored a button.
		if(localizationButton != null)
			localizationButton.setVisible(b);
	}
	
	public void setUseJideAlgorithm(boolean useJideAlgorithm) {
		this.useJideAlgorithm = useJideAlgorithm;
		// Reruns the comparison at once, so the display follows the new algorithm.
		diff();
	}

	public void setUpdateLegendVisible(boolean b) {
		getUpdateLegend().setVisible(b);
	}

	public void setInsertLegendVisible(boolean b) {
		getInsertLegend().setVisible(b);
	}

	public void setDeleteLegendVisible(boolean b) {
		getDeleteLegend().setVisible(b);
	}

	public void setObject(IGTPObject object) {
		this.object = object;
	}

	public void setViewMap(Map<IGTPViewType, List<IGTPView>> viewMap) {
		this.viewMap = viewMap;
	}

	protected void manageMouseClicked(MouseEvent e) {
		Point point = new Point(e.getX(), e.getY());
		Object source = e.getSource();

		if(source != null && SortableTable.class.isInstance(source)) {
			SortableTable st = (SortableTable)source;
			// View coordinates are mapped through any sorting or filtering wrappers to indices in
			// the innermost model, where the value is then read. The check below skips negative
			// indices, such as a click outside the rows.
			int rowIndex = TableModelWrapperUtils.getActualRowAt(st.getModel(), st.rowAtPoint(point));
			int columnIndex = TableModelWrapperUtils.getActualColumnAt(st.getModel(), st.columnAtPoint(point));

			if(rowIndex > -1 && columnIndex > -1) {
				Object value = TableModelWrapperUtils.getActualTableModel(st.getModel()).getValueAt(rowIndex, columnIndex);

				// On a double click, an array attribute in column 0 of that row replaces the
				// clicked value. Since manageMouseDoubleClicked acts only on column 1, a double
				// click in column 1 of an array row opens the array.
				if(e.getClickCount() == 2) {
					Object v = TableModelWrapperUtils.getActualTableModel(st.getModel()).getValueAt(rowIndex, 0);
					if(v != null && XMLAttributeRow.class.isInstance(v) && ((XMLAttributeRow)v).getAttributetype().isArray()) {
						manageMouseDoubleClicked(rowIndex, columnIndex, v);
					} else {
						manageMouseDoubleClicked(rowIndex, columnIndex, value);
					}
				}
			}
		}
	}

	protected void manageMouseLeftClicked(int rowIndex, int columnIndex, Object value) {
	}

	protected void manageMouseDoubleClicked(int rowIndex, int columnIndex, Object value) {
		// Only array attribute rows are opened, and only from column 1.
		if(value != null && XMLAttributeRow.class.isInstance(value)) {
			XMLAttributeRow row = (XMLAttributeRow)value;
			if(row.getAttributetype().isArray() && columnIndex == 1) {
				manageOpenArray(row);
			}
		}
	}

	/**
	 * Empty hook; subclasses decide how an array attribute is shown.
	 */
	protected void manageOpenArray(XMLAttributeRow row) {
	}
}

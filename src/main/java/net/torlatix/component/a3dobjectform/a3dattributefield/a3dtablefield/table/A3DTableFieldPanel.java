/*
 * Builds the Swing panel that shows or edits a table-valued attribute, keeping a separate working
 * value until valid() writes it back to the attribute. Data flows from the
 * A3DTableFieldSensitiveModel through the quick filter field's display model and a
 * SortableTableModel into the SortableTable, and the auto-filter header adds its own filtering
 * layer on top. Cell renderers, editors and comparators are registered in JIDE's static managers
 * under per-type context constants, so each cell is drawn, edited and sorted by the handlers
 * registered for its context. When the check column is shown it is model column 0, and the last
 * model column holds each row's index. Checked rows drive the toolbar's delete, move and export
 * actions, and data changes reach registered observers through tableDataChanged.
 */
package net.torlatix.component.a3dobjectform.a3dattributefield.a3dtablefield.table;

import com.jidesoft.comparator.ComparatorContext;
import com.jidesoft.comparator.ObjectComparatorManager;
import com.jidesoft.filter.Filter;
import com.jidesoft.grid.AutoFilterBox;
import com.jidesoft.grid.AutoFilterTableHeader;
import com.jidesoft.grid.BooleanCheckBoxCellEditor;
import com.jidesoft.grid.CellEditorFactory;
import com.jidesoft.grid.CellEditorManager;
import com.jidesoft.grid.CellRendererManager;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.CellStyleTableHeader;
import com.jidesoft.grid.FilterableTableModel;
import com.jidesoft.grid.HeaderStyleModel;
import com.jidesoft.grid.IFilterableTableModel;
import com.jidesoft.grid.MultipleValuesFilter;
import com.jidesoft.grid.NestedTableHeader;
import com.jidesoft.grid.QuickTableFilterField;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.SortableTableModel;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.icons.CheckBoxIcon;
import com.jidesoft.swing.JideSwingUtilities;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.CellEditor;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import net.torlatix.component.A3DOptionPane;
import net.torlatix.component.OCUtils;
import net.torlatix.component.a3dobjectform.a3dattributefield.a3dtablefield.table.comparator.DefaultAttributeComparator;
import net.torlatix.component.a3dobjectform.a3dattributefield.a3dtablefield.table.editor.type.BooleanTableCellEditor;
import net.torlatix.component.a3dobjectform.a3dattributefield.a3dtablefield.table.editor.type.DateChooserTableCellEditor;
import net.torlatix.component.a3dobjectform.a3dattributefield.a3dtablefield.table.editor.type.EnumerationTableCellEditor;
import net.torlatix.component.a3dobjectform.a3dattributefield.a3dtablefield.table.editor.type.FileReadOnlyTableCellEditor;
import net.torlatix.component.a3dobjectform.a3dattributefield.a3dtablefield.table.editor.type.FileTableCellEditor;
import net.torlatix.component.a3dobjectform.a3dattributefield.a3dtablefield.table.editor.type.IntegerTableCellEditor;
import net.torlatix.component.a3dobjectform.a3dattributefield.a3dtablefield.table.editor.type.MailTableCellEditor;
import net.torlatix.component.a3dobjectform.a3dattributefield.a3dtablefield.table.editor.type.RealTableCellEditor;
import net.torlatix.component.a3dobjectform.a3dattributefield.a3dtablefield.table.editor.type.StringTableCellEditor;
import net.torlatix.component.a3dobjectform.a3dattributefield.a3dtablefield.table.editor.type.TimeTableCellEditor;
import net.torlatix.component.a3dobjectform.a3dattributefield.a3dtablefield.table.interfaces.IA3DTableFieldObserver;
import net.torlatix.component.a3dobjectform.a3dattributefield.a3dtablefield.table.model.A3DTableFieldSensitiveModel;
import net.torlatix.component.a3dobjectform.a3dattributefield.a3dtablefield.table.renderer.DefaultAttributeTableRenderer;
import net.torlatix.component.a3dobjectform.a3dattributefield.a3dtablefield.table.renderer.type.UrlAttributeTableRenderer;
import net.torlatix.component.a3dobjectform.a3dattributefield.a3dtablefield.table.utils.A3DTableFieldUtils;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.objects.gtpattribute.gtpattributevalue.GTPTableAttributeValue;
import net.torlatix.mi.graphics.shared.GenericTableToolbar;
import net.torlatix.mi.graphics.shared.factory.GenericActionFactory;
import net.torlatix.mi.graphics.shared.factory.adapter.GenericActionAdapter;
import net.torlatix.mi.graphics.shared.factory.interfaces.IGenericAction;
import net.torlatix.shared.A3DAWTUtils;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.graphics.table.renderers.gtp2.BooleanCellRenderer;
import net.torlatix.shared.graphics.utils.A3DTreeTableUtils;

/**
 * <p/>
 * General panel of a A3DTableField. Use JIDE for the table : feel free to
 * consult its documentation for improvements.
 * <p/>
 */
public class A3DTableFieldPanel extends JPanel {
	
	private static final long serialVersionUID = 2328954729133696488L;
	/**
	 * Sentinel for an unlimited row count; isMaxRowReached compares against it before it looks at
	 * the row count.
	 */
	private static int INFINITE_NUMBER_ROWS = -1;
	
	//Listeners
	private Collection<IA3DTableFieldObserver> observers;
	
	//Graphics properties
	protected JPanel northPanel;
	/**
	 * Created only when the panel is editable or shows the export button; otherwise it stays null
	 * and getNorthPanel adds only the filter field.
	 */
	protected GenericTableToolbar northToolBar;
	/**
	 * One adapter is passed to every toolbar action and turns each action into the matching manage
	 * method of this panel.
	 */
	private GenericActionAdapter genericActionAdapter;
	/**
	 * Wraps the base model; its display model holds the rows matching the typed text and is the
	 * source of both the sortable model and the checked rows read for delete and export.
	 */
	protected QuickTableFilterField filterField;
	/**
	 * Built lazily by getTable on top of the sortable model; helpers such as refreshCheckboxHeader
	 * and manageUpAndDown query it in view coordinates.
	 */
	private SortableTable table;
	private SortableTableModel sortableTableModel;
	/**
	 * Base model, created over the working value; valid() reads every one of its rows back into
	 * workingValue.
	 */
	private A3DTableFieldSensitiveModel tableModel;
	private AutoFilterTableHeader tableHeader;
	/**
	 * Kept so getMouseAdapter returns the same listener instance on every call.
	 */
	private MouseAdapter mouseAdapter;
	
	//Toolbar buttons
	protected AbstractButton addButton;
	/**
	 * These buttons stay null unless the panel is editable, and refreshToolbar skips null buttons.
	 */
	protected AbstractButton deleteButton;
	protected AbstractButton upButton;
	protected AbstractButton downButton;
	/**
	 * Set only when the export button is visible.
	 */
	protected AbstractButton exportFileButton;
	
	//Attribute information
	private final IGTPAttribute attribute;
	private final IGTPAttributeType attributeType;
	
	/** Holds information allowing UI(value + editable) */
	protected final IGTPAttributeValue workingValue;
	
	//Block the table changed event on some specific behaviours
	private boolean blockTableChangedEvent;
	
	//Technical properties
	private final boolean editable;
	
	//Table parameters
	private final int maxNumberRows;
	
	/**
	 * Without an attribute the working value is a new GTPTableAttributeValue; otherwise it is a
	 * clone of the current value, or a new value when none is set, so edits go to the copy until
	 * valid() runs. The row limit is the constraint's NbMaxLine string parsed with
	 * Integer.valueOf, which throws NumberFormatException for non-numeric text; an empty or null
	 * string means unlimited. initUI must run before initEvent, because initEvent reads the table
	 * field directly instead of going through getTable.
	 */
	public A3DTableFieldPanel(IGTPAttributeType attributeType, IGTPAttribute attribute, boolean editable)
	{
		
		//set main properties
		this.editable = editable;
		this.attribute = attribute;
		this.attributeType = attributeType;
		
		//copy the working value
		if (attribute == null) this.workingValue = new GTPTableAttributeValue();
		else this.workingValue = (attribute.getValue() != null) ? attribute.getValue().clone() : attribute.getNewValue();
		
		//manage the table listeners
		this.blockTableChangedEvent = false;
		
		//read the maximum number of rows
		this.maxNumberRows = 
			A3DStringUtils.stringNotNullOrEmpty(this.getAttributeType().getConstraint().getNbMaxLine()) ? 
			Integer.valueOf(this.getAttributeType().getConstraint().getNbMaxLine()).intValue() : 
			A3DTableFieldPanel.INFINITE_NUMBER_ROWS ;
		
		//initialize comparator
		this.initComparator();
		
		//initialize renderer
		this.initRenderer();
		
		//initialize editor
		this.initEditor();
		
		//initialize UI
		this.initUI();
		
		//initialize events
		this.initEvent();
		
	}
	
	//COMPARATOR ------------------------------------------------------------------------------
	
	/**
	 * Create the default comparator according to Attribute types.
	 */
	private void initComparator() {
		
		//comparator initialization
		ObjectComparatorManager.clear();
		// ObjectComparatorManager is static, so clear() removes every comparator registered
		// anywhere in the JVM before the JIDE defaults and the attribute comparator are put back.
		ObjectComparatorManager.initDefaultComparator();
		// Columns whose comparator context is DefaultAttributeComparator.CONTEXT, as chosen in
		// getSortableTableModel, sort their IGTPAttribute cells with this comparator.
		ObjectComparatorManager.registerComparator(IGTPAttribute.class, 
												   new DefaultAttributeComparator(), 
												   DefaultAttributeComparator.CONTEXT);
		
	}
	//RENDERER --------------------------------------------------------------------------------
	
	/**
	 * Create the default renderer according to Attribute types.
	 */
	private void initRenderer() {
		
		// Each registration keys the renderer by IGTPAttribute and the context constant of the
		// matching editor, so one context selects both how a cell is drawn and how it is edited;
		// the manager is static and shared with every other table.
		CellRendererManager.initDefaultRenderer();
		
		//Enumeration
		CellRendererManager.registerRenderer(IGTPAttribute.class, 
		                                     new DefaultAttributeTableRenderer(), 
		                                     EnumerationTableCellEditor.CONTEXT);
		
		//E-mail
		CellRendererManager.registerRenderer(IGTPAttribute.class, 
		                                     new DefaultAttributeTableRenderer(), 
		                                     MailTableCellEditor.CONTEXT);
		
		//String
		CellRendererManager.registerRenderer(IGTPAttribute.class, 
		                                     new DefaultAttributeTableRenderer(), 
		                                     StringTableCellEditor.CONTEXT);
		
		//Integer
		CellRendererManager.registerRenderer(IGTPAttribute.class, 
		                                     new DefaultAttributeTableRenderer(), 
		                                     IntegerTableCellEditor.CONTEXT);
		
		//Real
		CellRendererManager.registerRenderer(IGTPAttribute.class, 
		                                     new DefaultAttributeTableRenderer(), 
		                                     RealTableCellEditor.CONTEXT);
		
		//Date
		CellRendererManager.registerRenderer(IGTPAttribute.class, 
		                                     new DefaultAttributeTableRenderer(), 
		                                     DateChooserTableCellEditor.CONTEXT);
		

		//Time
		CellRendererManager.registerRenderer(IGTPAttribute.class, 
		                                     new DefaultAttributeTableRenderer(), 
		                                     TimeTableCellEditor.CONTEXT);
		
		//File
		CellRendererManager.registerRenderer(IGTPAttribute.class, 
		                                     new DefaultAttributeTableRenderer(), 
		                                     FileTableCellEditor.CONTEXT);
		
		//Boolean
		CellRendererManager.registerRenderer(IGTPAttribute.class, 
		                                     new DefaultAttributeTableRenderer(), 
		                                     BooleanTableCellEditor.CONTEXT);
		
		// URL cells get their own renderer, whose button area manageMousePressed tests to open the
		// link.
		CellRendererManager.registerRenderer(IGTPAttribute.class, 
	                                         new UrlAttributeTableRenderer(), 
	                                         UrlAttributeTableRenderer.CONTEXT);
		
		// Plain Boolean values, as in the check column, are drawn by BooleanCellRenderer under the
		// check-box editor context.
		CellRendererManager.registerRenderer(Boolean.class, 
		                                     new BooleanCellRenderer(), 
		                                     BooleanCheckBoxCellEditor.CONTEXT);
		
	}
	
	//EDITOR ---------------------------------------------------------------------------------
	
	/**
	 * Create the default editor according to Attribute types
	 */
	private void initEditor() {
		
		// Each factory below returns a new editor on every create call, so no editor instance is
		// shared between cells.
		CellEditorManager.initDefaultEditor();
		
		//Association entre la classe et associe sa classe d'edition
		CellEditorManager.registerEditor(IGTPAttribute.class, 
		                                 new CellEditorFactory() {
			
			public CellEditor create() {
				return new BooleanCheckBoxCellEditor();
			}
		}, BooleanCheckBoxCellEditor.CONTEXT);
		
		
		// Under the check-box context above, an IGTPAttribute cell is edited with JIDE's
		// BooleanCheckBoxCellEditor rather than BooleanTableCellEditor, which has a context of its
		// own.
		CellEditorManager.registerEditor(IGTPAttribute.class, 
		                                 new CellEditorFactory() {
			
			public CellEditor create() {
				return new IntegerTableCellEditor();
			}
		}, IntegerTableCellEditor.CONTEXT);
		
		CellEditorManager.registerEditor(IGTPAttribute.class, 
		                                 new CellEditorFactory() {
			
			public CellEditor create() {
				return new RealTableCellEditor();
			}
		}, RealTableCellEditor.CONTEXT);
		
		CellEditorManager.registerEditor(IGTPAttribute.class, 
		                                 new CellEditorFactory() {
			
			public CellEditor create() {
				return new StringTableCellEditor();
			}
		}, StringTableCellEditor.CONTEXT);
		
		CellEditorManager.registerEditor(IGTPAttribute.class, 
		                                 new CellEditorFactory() {
			
			public CellEditor create() {
				return new DateChooserTableCellEditor();
			}
		}, DateChooserTableCellEditor.CONTEXT);
		
		CellEditorManager.registerEditor(IGTPAttribute.class, 
		                                 new CellEditorFactory() {
			
			public CellEditor create() {
				return new TimeTableCellEditor();
			}
		}, TimeTableCellEditor.CONTEXT);
		
		CellEditorManager.registerEditor(IGTPAttribute.class, 
		                                 new CellEditorFactory() {
			
			public CellEditor create() {
				return new MailTableCellEditor();
			}
		}, MailTableCellEditor.CONTEXT);
		
		CellEditorManager.registerEditor(IGTPAttribute.class, 
		                                 new CellEditorFactory() {
			
			public CellEditor create() {
				return new BooleanTableCellEditor();
			}
		}, BooleanTableCellEditor.CONTEXT);
		
		CellEditorManager.registerEditor(IGTPAttribute.class, 
		                                 new CellEditorFactory() {
			
			public CellEditor create() {
				return new FileTableCellEditor();
			}
		}, FileTableCellEditor.CONTEXT);
		
	    // Read-only file cells use a context and editor separate from editable file cells.
	    CellEditorManager.registerEditor(IGTPAttribute.class, 
                                         new CellEditorFactory() {
		
			public CellEditor create() {
				return new FileReadOnlyTableCellEditor();
			}
		}, FileReadOnlyTableCellEditor.CONTEXT);
		
		
		CellEditorManager.registerEditor(IGTPAttribute.class, 
		                                 new CellEditorFactory() {
			
			public CellEditor create() {
				return new EnumerationTableCellEditor();
			}
		}, EnumerationTableCellEditor.CONTEXT);
		
		// URL cells, keyed by the renderer's own context, are edited as plain strings.
		CellEditorManager.registerEditor(IGTPAttribute.class, 
	                                     new CellEditorFactory() {
		
			public CellEditor create() {
				return new StringTableCellEditor();
			}
		}, UrlAttributeTableRenderer.CONTEXT);
		
	}
	
	//UI -----------------------------------------------------------------------------------
	
	private void initUI() {
		
		this.setLayout(new BorderLayout());
		this.add(getNorthPanel(), BorderLayout.NORTH);
		// getNorthPanel above already created the filter field and the base model; getTable then
		// wraps them in the sortable model, table and header.
		JScrollPane jsp = new JScrollPane(this.getTable());
		this.add(jsp, BorderLayout.CENTER);
		
		//fix check and index column size
		this.fixColumnSize(0, 40);
		// Removing view column 0 below only detaches it from the column model, so model column
		// indices used elsewhere do not shift; its fixed width is set here before that removal.
		this.fixColumnSize(this.getTable().getColumnCount() - 1, 40);
		
		//refresh toolbar
		this.refreshToolbar();
		
		//show or not the check box column
		if (!this.isEditable() && !this.isExportFileBtVisible())
			this.getTable().getColumnModel().removeColumn(
                this.getTable().getColumnModel().getColumn(0));
		
	}
	
	//EVENT ----------------------------------------------------------------------------------
	
	private void initEvent() {
		
		//UrlRenderer click
		A3DAWTUtils.insertMouseListener(this.table, 
		                                this.getMouseAdapter(), 
		                                0);
		
	}

	/**
	 * Lazily creates one listener that forwards presses to manageMousePressed, which subclasses
	 * can override.
	 */
	protected MouseAdapter getMouseAdapter() {
		
		if (this.mouseAdapter == null) this.mouseAdapter = new MouseAdapter() {
			
			@Override
			public void mousePressed(final MouseEvent e) {
				
				A3DTableFieldPanel.this.manageMousePressed(e);
				
			}
			
		};
		
		return this.mouseAdapter;
		
	}

	//GRAPHICS -------------------------------------------------------------------------------
	
	//NORTH PANEL ----------------------------------------------------------------------------
	
	protected JPanel getNorthPanel() {
		
		// Built once; the toolbar is added only when getNorthToolBar returns non-null, that is,
		// when the panel is editable or can export files.
		if (this.northPanel == null) {
			
			this.northPanel = new JPanel(new GridBagLayout());
			if (this.getNorthToolBar() != null) this.northPanel.add(
					this.getNorthToolBar(), 
					A3DUtils.createGridBagConstraint(0, 0, 
                            5, 0, 
                            0, 0, 
                            GridBagConstraints.HORIZONTAL, 
                            1, 0.01));
			this.northPanel.add(
                    this.getFilterField(), 
                    A3DUtils.createGridBagConstraint(1, 0, 
                            0, 0,
                            0, 0, 
                            GridBagConstraints.HORIZONTAL,
                            1, 0.01));
			
		}
		
		return this.northPanel;
		
	}
	
	//NORTH: Toolbar -------------------------------------------------------------------------
	
	protected GenericTableToolbar getNorthToolBar() {
		
		// Returns null when the panel can neither edit nor export; the first qualifying call
		// builds the toolbar and keeps each button in a field so refreshToolbar can enable or
		// disable it.
		if ((this.isEditable() || this.isExportFileBtVisible()) && this.northToolBar == null) {
			
			List<IGenericAction> lstObservers = new ArrayList<IGenericAction>();
			lstObservers.add(this.getGenericActionAdapter());
			
			this.northToolBar = new GenericTableToolbar();
			
			// Add, delete, up and down exist only on editable panels; their enabled state is set
			// later by refreshToolbar, not here.
			if (this.isEditable()) {
                this.addButton = this.northToolBar.setAction(
                        GenericActionFactory.createAddAction(
                                lstObservers, 
                                "Crée une nouvelle ligne", 
                                "Création"), 
                                false, false);
                
                this.deleteButton = this.northToolBar.setAction(
                        GenericActionFactory.createDeleteAction(
                                lstObservers, 
                                "Supprime la(es) ligne(s) sélectionnée(s)", 
                                "Suppression"), 
                                false, false);
                
                this.northToolBar.addSeparator();
                
                this.upButton = this.northToolBar.setAction(
                        GenericActionFactory.createUpAction(
                                lstObservers, 
                                "Monte la(es) ligne(s) sélectionnée(s)", 
                                "Monter"), 
                                false, false);
                
                this.downButton = this.northToolBar.setAction(
                        GenericActionFactory.createDownAction(
                                lstObservers, 
                                "Descend la(es) ligne(s) sélectionnée(s)", 
                                "Descendre"), 
                                false, false);
			}
			if (this.isExportFileBtVisible()) {
			    
			    // The separator is needed only when edit buttons come before the export button.
			    if (this.isEditable()) this.northToolBar.addSeparator();
			    this.exportFileButton = this.northToolBar.setAction(
                        GenericActionFactory.createExportFileAction(
                                lstObservers, 
                                "Récupération multiple de documents.", 
                                "Récupération"), 
                                false, false);
			    
			}
		}
		
		return this.northToolBar;
	}
	
	/**
	 * Lazily created; each callback forwards to a manage method, so toolbar actions never touch
	 * the models directly.
	 */
	protected GenericActionAdapter getGenericActionAdapter() {
		
		if (this.genericActionAdapter == null) 
			this.genericActionAdapter = new GenericActionAdapter() {
			
			@Override
			public void onAddObject() {
				
				A3DTableFieldPanel.this.manageAdd();
				
			}
			
			@Override
			public void onDeleteObject() {
				
				A3DTableFieldPanel.this.manageDelete();
				
			}
			
			@Override
			public void onUp() {
				
				A3DTableFieldPanel.this.manageUp();
				
			}
			
			@Override
			public void onDown() {
				
				A3DTableFieldPanel.this.manageDown();
				
			}
			
			@Override
			public void onExportFile() {
			    
			    A3DTableFieldPanel.this.manageExportFile();
			    
			}
			
		};
		
		return this.genericActionAdapter;
		
	}
	
	
	//NORTH: Filter field --------------------------------------------------------------------
	
	protected QuickTableFilterField getFilterField() {
		
		// Created once over the base model; the display model it exposes is the filtered view that
		// the sortable model wraps.
		if (this.filterField == null) {
			
			this.filterField = new QuickTableFilterField(this.getTableModel());
			// Turns on JIDE's object converters so cell values are converted to text before they
			// are matched against the typed filter.
			this.filterField.setObjectConverterManagerEnabled(true);
			// Any change in the filtered rows, such as typing in the field, refreshes the header
			// check box and the toolbar through manageDisplayTableChanged.
			this.filterField.getDisplayTableModel().addTableModelListener(new TableModelListener() {
				
				public void tableChanged(final TableModelEvent e) {
					
					A3DTableFieldPanel.this.manageDisplayTableChanged(e);
					
				}
			});
			
		}
		
		return this.filterField;
		
	}
	
	//CENTER: Table with header and filters --------------------------------------------------
	
	/**
	 * Returns the SortableTable displaying all the data
	 * 
	 * @return SortableTable associed with the table model
	 */
	private SortableTable getTable() {
		
		if (this.table == null) {
			
			// The field is assigned before setTableHeader calls getTableHeader, which calls
			// getTable again; with the assignment first, that inner call returns this table
			// instead of building another one.
			this.table = new SortableTable(this.getSortableTableModel());
			this.table.setColumnAutoResizable(true);
			this.table.setAutoResizeMode(JTable.AUTO_RESIZE_NEXT_COLUMN);
			this.table.setFillsGrids(false);
			this.table.setSortable(true);
			this.table.setRowHeight(25);
			this.table.setFillsViewportWithStripe(false);
			this.table.setSelectionBackground(A3DTreeTableUtils.getSelectionBackground());
			this.table.setTableHeader(this.getTableHeader());
			// Links the filter field back to the table after construction, since the table itself
			// was built on the field's display model.
			this.getFilterField().setTable(this.table);
			
		}
		
		return this.table;
		
	}
	
	/**
	 * Built lazily from getTable; its filterable model filters attribute cells by their displayed
	 * text instead of by object.
	 */
	protected AutoFilterTableHeader getTableHeader() {
		
		if (this.tableHeader == null) {
			
			this.tableHeader = new AutoFilterTableHeader(this.getTable())
					{
				
				/**
				 * <p>
				 * Disable custom filters in the auto filter box.
				 */
				@Override
				protected void customizeAutoFilterBox(
						final AutoFilterBox autoFilterBox) {
					
					super.customizeAutoFilterBox(autoFilterBox);
					// Only the list of values stays available in each auto-filter box; custom
					// filter expressions are turned off.
					autoFilterBox.setAllowCustomFilter(false);
					
				}
				
				private static final long serialVersionUID = -8701347950382982948L;
				
				// JIDE asks for this model to carry the header filters; it translates between the
				// text shown in the filter box and the attribute objects the cells actually hold.
				protected IFilterableTableModel createFilterableTableModel(final TableModel model) {
					
					return new FilterableTableModel(model) {
						
						private static final long serialVersionUID = 3712608251826078508L;
						
						// Maps each displayed text to the attributes that show it;
						// getPossibleValues fills it and addFilter reads it, and entries are only
						// ever added.
						private Map<Object, Collection<IGTPAttribute>> realValuesFiltered;
						
						public boolean isColumnAutoFilterable(final int column) {
							
							return false;
							
						}
						
						private Map<Object, Collection<IGTPAttribute>> getRealValuesFiltered() {
							
							if (this.realValuesFiltered == null) 
								this.realValuesFiltered = new HashMap<Object, Collection<IGTPAttribute>>();
							return this.realValuesFiltered;
							
						}
						
						@Override
						public void addFilter(final FilterItem filterItem) {
							
							boolean stop = false;
							if (stop) {
								super.addFilter(filterItem);
								return;
							}
							// A multiple-values filter arrives holding the text labels chosen in
							// the box; each label is replaced by the set of attributes recorded
							// under it, so the filter compares real cell objects. Example:
							// choosing A when cells a1 and a2 both render as A sets the filter
							// values to a1 and a2, in any order.
							Filter filter = filterItem.getFilter();
							if (filter != null && filter instanceof MultipleValuesFilter) {
								MultipleValuesFilter mvf = (MultipleValuesFilter) filter;
								Object[] values = mvf.getValues();
								if (values != null && values.length > 0) {
									Collection<IGTPAttribute> realVals = new HashSet<IGTPAttribute>();
									for (Object wrongval : values) {
										realVals.addAll(this.getRealValuesFiltered().get(wrongval));
									}
									mvf.setValues(realVals.toArray());
								}
							}
							super.addFilter(filterItem);
							
						}
						
						@SuppressWarnings("unchecked")
						@Override
						public Object[] getPossibleValues(final int columnIndex,
								final Comparator comparator) {
							
							boolean stop = false;
							// The super call gathers the raw cell values of the column; the loop
							// below replaces them with one text label per distinct rendering.
							Object[] res = super.getPossibleValues(columnIndex, comparator);
							if (stop) return res;
							List<Object> sres = new ArrayList<Object>();
							if (res != null && res.length > 0) {
								IGTPAttribute cur = null;
								String val = null;
								boolean containsEmpty = false;
								for (Object object : res) {
									if (object instanceof IGTPAttribute) {
										cur = (IGTPAttribute) object;
										// Only the first element of the renderer's text is used as
										// the label, and an empty or null label becomes Vide.
										val = DefaultAttributeTableRenderer.getTextualValue(cur)[0];
										if (A3DStringUtils.stringNotNullOrEmpty(val)) {
											
										} else val = "Vide";
										// Every attribute is recorded under its label, so cells
										// with the same text share one entry. Example: a1 = A, a2
										// = A and a3 empty give A to a1 and a2, and Vide to a3.
										if (!this.getRealValuesFiltered().containsKey(val))
											this.getRealValuesFiltered().put(val, new HashSet<IGTPAttribute>());
										this.getRealValuesFiltered().get(val).add(cur);
										// Labels appear once each in the order first met; values
										// that are not IGTPAttribute are dropped. For the example
										// above the box lists A then Vide.
										if (!sres.contains(val)) sres.add(val);
									}
								}
							}
							return sres.toArray();
							
						}
					};
				}
			};
			
			// Shows filter names and icons in the header and lets the user pick several values per
			// column.
			this.tableHeader.setAutoFilterEnabled(true);
			this.tableHeader.setUseNativeHeaderRenderer(false);
			this.tableHeader.setShowFilterName(true);
			this.tableHeader.setShowFilterIcon(true);
			this.tableHeader.setShowFilterNameAsToolTip(true);
			this.tableHeader.setAllowMultipleValues(true);
			
			//manage first column to constraint select all and deselect all
			JideSwingUtilities.insertMouseListener(this.tableHeader, 
			                                       new MouseAdapter() {
				
				// The listener is inserted at index 0 of the header's listeners; clicks do
				// nothing, and the check box toggle runs on release through
				// manageHeaderMouseClicked.
				@Override
				public void mouseClicked(final MouseEvent e) {
					
				}
				
				@Override
				public void mouseReleased(final MouseEvent e) {
					
					A3DTableFieldPanel.this.manageHeaderMouseClicked(e);
					
				}
				
			}, 0);
			
		}
		
		return this.tableHeader;
		
	}
	
	/**
	 * Created once and shared by the filter field, validation and row operations; the check-column
	 * flag is passed when it is built and cannot change afterwards.
	 */
	private A3DTableFieldSensitiveModel getTableModel() {
		
		if (this.tableModel == null) {
			
			this.tableModel = new A3DTableFieldSensitiveModel(
					this.getAttributeType(), 
					this.getAttribute(), 
					this.workingValue, 
					this.isCheckColumnVisible());
			// Cell edits are allowed only when the panel is editable.
			this.tableModel.setEditable(this.isEditable());
			
			// Base-model changes go to manageTableChanged, which either refreshes the check box
			// header or notifies observers.
			this.tableModel.addTableModelListener(new TableModelListener() {
				
				public void tableChanged(final TableModelEvent e) {
					
					A3DTableFieldPanel.this.manageTableChanged(e);
					
				}
			});
		}
		
		return this.tableModel;
		
	}
	
	/**
	 * Wraps the filter field's display model, so sorting applies to the rows left after quick
	 * filtering.
	 */
	private SortableTableModel getSortableTableModel() {
		
		if (this.sortableTableModel == null) {
			//get values in the filterField model
			this.sortableTableModel = new SortableTableModel(this.getFilterField().getDisplayTableModel()) {
				
				private static final long serialVersionUID = 8899452206570727462L;
				
				// Column classes are taken from the base model's cell class at row 0 rather than
				// from the wrapped display model.
				@Override
				public Class<?> getColumnClass(final int column) {
					
					return A3DTableFieldPanel.this.getTableModel().getCellClassAt(0, column);
					
				}
			};
			
			// The check column cannot be sorted.
			if (this.isCheckColumnVisible())
				this.sortableTableModel.setColumnSortable(0, false);
			
			this.sortableTableModel.setColumnComparatorContextProvider(new SortableTableModel.ColumnComparatorContextProvider() {
				
				public ComparatorContext getColumnComparatorContext(
						final SortableTableModel tableModel, final int column) {
					
					// Only data columns get the attribute comparator context; the shown check
					// column and the last, index column get null. Example: with check, two data
					// columns and index, columns 0 to 3 get null, CONTEXT, CONTEXT and null.
					if (!(A3DTableFieldPanel.this.isCheckColumnVisible() && column == 0) && column != tableModel.getColumnCount() - 1) return DefaultAttributeComparator.CONTEXT;
					return null;
					
				}
			});
			
		}
		
		return this.sortableTableModel;
		
	}
	
	// GETTERS -----------------------------------------------------------------------------------
	
	public IGTPAttribute getAttribute() {
		
		return this.attribute;
		
	}

	public IGTPAttributeType getAttributeType() {
		
		return this.attributeType;
		
	}

	public boolean isEditable() {
		
		return this.editable;
		
	}
	
	/**
	 * Both getters read the base model, so they also cover rows hidden by the quick filter.
	 */
	public Map<Integer, Collection<IGTPAttribute>> getInvalidRows() {
		
		return this.getTableModel().getInvalidAttributes();
		
	}
	
	public Collection<Integer> getEmptyRows() {
		
		return this.getTableModel().getEmptyRows();
		
	}
	
	// MANAGEMENT --------------------------------------------------------------------------------
	
	protected void manageMousePressed(final MouseEvent e) {
		
		// Only presses on a SortableTable are handled; the renderer is looked up for the view cell
		// under the press.
		Point point = new Point(e.getX(), e.getY());
		Object source = e.getSource();
		if (source != null && SortableTable.class.isInstance(source)) {
			SortableTable st = (SortableTable) source;
			// Row and column are view indices, as expected by the view-based methods
			// (getCellRenderer, getCellRect).
			int rowIndex = st.rowAtPoint(point);
			int columnIndex = st.columnAtPoint(point);
			TableCellRenderer render = st.getCellRenderer(rowIndex, columnIndex);
			if (render instanceof UrlAttributeTableRenderer) {
				
				Rectangle rec = st.getCellRect(rowIndex, columnIndex, true);
				// Converts the press into cell-local coordinates for the renderer's hit test.
				// Example: a press at (130, 60) in a cell whose rectangle starts at (100, 50)
				// gives (30, 10).
				Point cellPoint = new Point(
						(int) Math.round(point.getX() - rec.getX()), 
						(int) Math.round(point.getY() - rec.getY()));
				if (((UrlAttributeTableRenderer) render).isPointOnButton(cellPoint)) {
					((UrlAttributeTableRenderer) render).manageOpenURL();
					// The event is consumed only after a URL is opened; presses anywhere else pass
					// through untouched.
					e.consume();
				}
				
			}
			
		}
		
	}
	
	/**
	 * Toggles the check box drawn in the check column header when a left-button release lands on
	 * its icon, then writes the new state into every row.
	 */
	private void manageHeaderMouseClicked(final MouseEvent e) {
		
		// Requires the check column to be shown, a CellStyleTableHeader as source and the left
		// button.
		if (this.isCheckColumnVisible() && 
		        e.getSource() instanceof CellStyleTableHeader && 
		        SwingUtilities.isLeftMouseButton(e)) {
			
			//IS_LEFT_MOUSE_BUTTON ------------------------------------------------------------
			
			CellStyleTableHeader header = (CellStyleTableHeader) e.getSource();
			
			Point p = e.getPoint();
			TableColumnModel columnModel = header.getColumnModel();
			int index = header.originalColumnAtPoint(p);
			// The header must belong to a table and the column found under the point must lie
			// within the column model's range.
			if (header.getTable() != null && index >= 0 && index < columnModel.getColumnCount()) {
				// Unwraps the model chain (sortable, filter) down to the model that supplies
				// header styles.
				TableModel actualTableModel = TableModelWrapperUtils.getActualTableModel(
                                                header.getTable().getModel(), HeaderStyleModel.class);
				if (actualTableModel instanceof HeaderStyleModel && 
				        ((HeaderStyleModel) actualTableModel).isHeaderStyleOn()) {
					
					//IS_HEADER_STYLE ON AND NOT NULL ----------------------------------------
					
					int actualColumnIndex = TableModelWrapperUtils.getActualColumnAt(
                                                header.getTable().getModel(), header.getTable().convertColumnIndexToModel(index), actualTableModel);
					
					// The style is read from the last header row for nested headers, otherwise
					// from row 0.
					int rowIndex = (header instanceof NestedTableHeader) ? ((NestedTableHeader) header).getRowCount() - 1 : 0;
					CellStyle style = ((HeaderStyleModel) actualTableModel).getHeaderStyleAt(rowIndex, actualColumnIndex);
					Rectangle headerRect = header.getHeaderRect(index);
					// The icon is treated as centred in the header cell, and the test below
					// accepts points within half the icon size of that centre. Example: a
					// 16-pixel-wide icon centred at x = 40 accepts x from 32 to 48.
					Point centerPoint = new Point(headerRect.x + headerRect.width / 2, headerRect.y + headerRect.height / 2);
					if (style != null && style.getIcon() instanceof CheckBoxIcon && 
					        p.x >= centerPoint.x - style.getIcon().getIconWidth() / 2 &&
					        p.x <= centerPoint.x + style.getIcon().getIconWidth() / 2 &&
					        p.y >= centerPoint.y - style.getIcon().getIconHeight() / 2 &&
					        p.y <= centerPoint.y + style.getIcon().getIconHeight() / 2) {
						
						//IS_CHECK_BOX_HEADER_STYLE ----------------------------------------
						
						//0 : unchecked, 1 : checked, 2 : partially checked
						int state = ((CheckBoxIcon) style.getIcon()).getState();
						// Unchecked and partially checked both become checked, and checked becomes
						// unchecked.
						if (state == 0 || 
								state == 2) state = 1;
						else if (state == 1) state = 0;
						((CheckBoxIcon) style.getIcon()).setState(state);
						
						//UPDATE ALL CHECKBOX
						this.blockTableChangedEvent = true;
						// The flag set just above stops manageTableChanged from refreshing or
						// notifying observers once per row; the loop covers all base-model rows,
						// including rows hidden by the filter. The flag does not affect the
						// display-model listener, which still runs.
						for (int row = 0 ; row < this.getTableModel().getRowCount() ; row++) {
							
							this.getTableModel().setValueAt(state == 1, row, 0);
							
						}
						
						// The header icon already holds the new state, so only the toolbar needs
						// refreshing before the flag is cleared.
						this.refreshToolbar();
						
						this.blockTableChangedEvent = false;
						
						e.consume();
						
					}
				}
			}
		}
		
	}
	
	/**
	 * Runs after each change in the filtered rows, so the header state and button enablement
	 * follow what is currently visible.
	 */
	private void manageDisplayTableChanged(final TableModelEvent e) {
		
		this.refreshCheckboxHeader();
		this.refreshToolbar();
		
	}
	
	/**
	 * Rafraichit l'en-tete des cases a cocher ou notifie les observateurs
	 */
	protected void manageTableChanged(final TableModelEvent e) {
		
		// While the header toggle rewrites column 0, base-model events are ignored here.
		if (!this.blockTableChangedEvent) {
			// A change limited to the check column is only a change of ticks: it updates header
			// and toolbar but is not reported to observers. Events for whole rows carry
			// ALL_COLUMNS rather than 0, so they go to observers.
			if (this.isCheckColumnVisible() && e.getColumn() == 0) {
				this.refreshCheckboxHeader();
				this.refreshToolbar();
			} else if (this.observers != null) {
				for (IA3DTableFieldObserver obs : this.observers) {
					obs.tableDataChanged();
				}
			}
		}
	}
	
	/**
	 * Appends one row of fresh attributes, one per column type of the constraint, unless the row
	 * limit is reached.
	 */
	private void manageAdd() {
		
		//Manage the maximum number of rows
		if (!this.isMaxRowReached()){
			
			//empty the filter field to be sure that the item will be seen
			this.getFilterField().setSearchingText("");
			this.getFilterField().applyFilter();
			List<IGTPAttribute> newRow = new ArrayList<IGTPAttribute>();
			IGTPAttribute att = null;
			IGTPAttributeValue attValue = null;
			String def = null;
			for (IGTPAttributeType attType : this.getAttributeType().getConstraint().getLstColumn()) {
				
				// Each cell is an unregistered attribute typed by its column; it starts with the
				// column's default value when one is set.
				att = GTPDataFactory.getGTPDataFactory().createUnregisteredAttribute();
				att.setAttributeType(attType);
				attValue = att.getNewValue();
				if (A3DStringUtils.stringNotNullOrEmpty(def = attType.getDefaultValue())) {
					//complete the decimals according to the scale
					if (attType.getConstraint().isRealConstraint()) {
						// For real columns with a positive scale, the default value is completed
						// to that scale before it is stored; a scale of 0 or less leaves it as
						// written.
						int scale = A3DStringUtils.toInteger(attType.getConstraint().getScale());
						if (scale > 0) def = A3DStringUtils.completeFloatScale(def, scale);
					}
					attValue.setValue(def);
				}
				att.setValue(attValue);
				newRow.add(att);
				
			}
			
			// Only the base model receives the row here; workingValue gets the new cells when
			// valid() copies the rows.
			this.getTableModel().addNewRow(newRow);
			
		} else {
			
			A3DOptionPane.showMessageDialog(
					OCUtils.getJFrame(this), 
					"Nombre de lignes maximum du tableau (" +
						this.maxNumberRows + 
					") atteint.");
			
		}
	}
	
	/**
     * Supression des lignes cochees lorsque l'utilisateur appuie sur le
     * bouton supprimer
     */
	protected void manageDelete() {
		
		// Checked rows are read from the filtered display model, so only rows in that view are
		// candidates for deletion. Each key is treated as a 1-based base-model row, hence the r -
		// 1 below.
		Map<Integer, Collection<IGTPAttribute>> rows = 
			A3DTableFieldUtils.getCheckedRows(this.getFilterField().getDisplayTableModel());
		if (A3DUtils.mapNotNullOrEmpty(rows)) {
			// Example: keys 2 and 4 sort to [4, 2], so base row 3 is removed before row 1 and the
			// lower position is still valid when its turn comes.
			Integer[] idx = rows.keySet().toArray(new Integer[rows.size()]);
			//not to decrease the next indices of 1
			Arrays.sort(idx, Collections.reverseOrder());
			//delete selected rows from the last
			for (Integer r : idx) {
				this.getTableModel().removeRow(r.intValue() - 1);
				// The same line is removed from workingValue so that it stays aligned with the
				// base model row for row.
				this.workingValue.deleteLine(r.intValue() - 1);
			}
			
			//refresh the index column
			Integer current = null;
            // After deletion the index column has gaps; each row whose stored index exceeds its
            // position + 1 is renumbered. Example: indices 1, 3 and 5 at rows 0 to 2 become 1, 2
            // and 3.
            for (int i = 0 ; i < this.getTableModel().getRowCount() ; i++) {
                current = (Integer) this.getTableModel().getValueAt(i, 
                        this.getTableModel().getColumnCount() - 1);
                if ((i + 1) < current) this.getTableModel().setValueAt(i + 1, 
                        i, this.getTableModel().getColumnCount() - 1);
            }
			
			this.refreshCheckboxHeader();
			this.refreshToolbar();
			
		}
		
	}
	
	private void manageUp() {
		
		this.manageUpAndDown(false);
		
	}
	
	private void manageDown() {
		
		this.manageUpAndDown(true);
		
	}
	
	private void manageExportFile() {
	    
	    // Collects the file attributes of the checked rows in the display model; when there are
	    // none, a message is shown instead of the chooser.
	    Collection<IGTPAttribute> files = 
	        A3DTableFieldUtils.getCheckedFileRows(
                this.getFilterField().getDisplayTableModel());
	    if (A3DUtils.listNotNullOrEmpty(files)) {
	        
	        String destinationPath = null;
	        JFileChooser fc = new JFileChooser();
            fc.setDialogTitle("Répertoire de destination");
            fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
            // Cancelling or closing the chooser returns without any download or message.
            int returnVal = fc.showSaveDialog(this);
            if (returnVal == JFileChooser.APPROVE_OPTION) {
                
                // The separator is appended so the download receives a directory path that ends
                // with it.
                destinationPath = fc.getSelectedFile().getPath() +
                                                File.separator;
                StringBuilder sb = new StringBuilder();
                sb.append(files.size() == 1 ? "Le fichier" : "Les fichiers ");
                if (A3DStringUtils.stringNotNullOrEmpty(destinationPath)) {
                    
                    String tmp = null;
                    for (IGTPAttribute file : files) {
                        
                        // Each file is downloaded by id and name for the current desktop user into
                        // the chosen directory; a non-empty result counts as success and adds the
                        // file name to the message.
                        tmp = GTPDataFactory.getGTPDataFactory().getDataManager().downloadFile(
                                DeskTopFrame.getDeskTopManager().getUserId(),
                                file.getValue().getFileId(),
                                file.getValue().getFileName(),
                                destinationPath,
                                new ArrayList<>());
                        if (A3DStringUtils.stringNotNullOrEmpty(tmp))
                            sb.append("\n" + file.getValue().getFileName());
                        
                    }
                    // Files whose download returned an empty result are left out of the list,
                    // while the closing wording depends only on how many files were checked.
                    sb.append(files.size() == 1 ? " a bien été récupéré." : "\nont bien été récupérés.");
                    A3DOptionPane.showMessageDialogAdaptSize(OCUtils.getJFrame(this), sb.toString());
                    
                } else
                    A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this), "Le chemin de destination est invalide.");
                
            }
	    } else
            A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this), "Aucun fichier n'est à récupérer.");
	    
	}
	
	/** check the working value and notify the observers if something has changed */
	public void checkValidity() {
		
		// Nothing happens when the attribute has no saved value; otherwise the working value is
		// checked against the type, and observers are told only when it now differs from the saved
		// value.
		IGTPAttributeValue previous = this.attribute.getValue();
		if (previous != null) {
			this.attributeType.checkArrayValue(this.workingValue);
			if (previous.compareTo(this.workingValue) != 0) if (this.observers != null) {
				for (IA3DTableFieldObserver obs : this.observers) {
					obs.tableDataChanged();
				}
			}
		}
	}
	
	/** Permet de stoper la cellule en cours d'edition pour recuperer sa veleur */
	public void stopEditing() {
		
		// Committing a pending edit moves the editor's value into the model; without it, valid()
		// reads the cell as it was before the edit.
		if (this.getTable().isEditing()) {
			this.getTable().getCellEditor().stopCellEditing();
		}
	}
	
	/**
	 * Deplacer les lignes cochees vers le haut ou le bas
	 * 
	 * @param down - boolean si la ligne bouge vers le bas
	 */
	private void manageUpAndDown(final boolean down) {
		
		// Unlike delete, moves read checked rows from the base model; each key is a 1-based row
		// position.
		Map<Integer, Collection<IGTPAttribute>> rows = A3DTableFieldUtils.getCheckedRows(this.getTableModel());
		if (A3DUtils.mapNotNullOrEmpty(rows)){
			
			//empty the filter field to be sure that the item will be seen
			this.getFilterField().setSearchingText("");
			this.getFilterField().applyFilter();
			
			//keep selected rows
			int[] selRows = this.getTable().getSelectedRows();
			
			// The selected rows are remembered so the selection can follow rows that move.
			List<Integer> selected = null;
			if (selRows != null && selRows.length > 0) {
				selected = new ArrayList<Integer>();
				for (int i : selRows)
					selected.add(i);
			}
			
			// Walks from the bottom when moving down and from the top when moving up, so adjacent
			// checked rows each shift one step without overtaking one another. Example, moving up
			// with rows 2 and 3 of 4 checked: the order 1,2,3,4 becomes 2,1,3,4 and then 2,3,1,4.
			int i = (down) ? this.getTableModel().getRowCount() : 1;
			int realIdx = 0;
			int realPrevIdx = 0;
			// The condition is recomputed only after each step, so the body runs at least once.
			// The toolbar disables up when row 1 is checked and down when the last row is, which
			// keeps the neighbour index inside the table.
			for (boolean condition = true ; condition ; condition = (down) ? i > 0 : i <= this.getTableModel().getRowCount()) {
				
				if (rows.keySet().contains(i)) {
					
					//reorder rows
					realIdx = i - 1;
					realPrevIdx = (down) ? realIdx + 1 : realIdx - 1;
					
					//Gestion de la selection
					if (selected != null && selected.contains(realIdx)) {
						// Boxing to Integer selects remove(Object), which removes that value
						// rather than the element at that position.
						selected.remove(new Integer(realIdx));
						selected.add(new Integer(realPrevIdx));
					}
					
					// The two rows' index-column values are swapped first, then the line itself is
					// moved within the data vector.
					this.getTableModel().setValueAt(i, 
	                        realPrevIdx, 
	                        this.getTableModel().getColumnCount() - 1);
					this.getTableModel().setValueAt((down) ? i + 1 : i - 1, 
                            realIdx, 
	                        this.getTableModel().getColumnCount() - 1);
	                
	                // The data vector is changed in place and no model event is fired for the
	                // move, which is why the panel is repainted afterwards.
	                java.util.Vector line = this.getTableModel().getDataVector().get(realIdx);
	                this.getTableModel().getDataVector().remove(line);
	                this.getTableModel().getDataVector().add(realPrevIdx, line);
	                
				}
				i = (down) ? i - 1 : i + 1;
				
			}
			
			// The selection is rebuilt from the remapped list; rows that were not moved keep the
			// index they were recorded with.
			this.getTable().getSelectionModel().clearSelection();
			if (selected != null) for (int sel : selected) 
				this.getTable().getSelectionModel().addSelectionInterval(sel, sel);
			
			this.repaint();
			this.refreshToolbar();
		}
	}
	
	/**
	 * Null is ignored, and the HashSet drops duplicate registrations; observers are notified in no
	 * defined order.
	 */
	public void addObserver(final IA3DTableFieldObserver observer) {
		
		if (observer != null) {
			
			if (this.observers == null) this.observers = new HashSet<IA3DTableFieldObserver>();
			this.observers.add(observer);
			
		}
	}
	
	/**
	 * Copy the cells of the table into the working value and set it on the
	 * attribute if it has changed
	 * 
	 * @return true if the value has changed
	 */
	public boolean valid() {
		
		StringBuilder sbDebug = new StringBuilder();
		sbDebug.append("Validation de l'attribut " + this.attributeType.getName() + ".\n");
		//for each cell of the table
		IGTPAttribute cell = null;
		// Every base-model row is copied, so rows hidden by the filter are saved too; i is both
		// the model row and the working value row.
		for (int i = 0 ; i < this.getTableModel().getRowCount() ; i++) {
			int index = (Integer) this.getTableModel().getValueAt(i,
					this.getTableModel().getColumnCount() - 1);
			sbDebug.append(" Ligne : " + index + " (model = " + i + ").\n");
			for (int j = 0 ; j < this.getTableModel().getColumnCount() ; j++) {
				// Skips the check column and the last, index column. Example: with check, columns
				// A and B, and index (0 to 3), j = 1 and 2 are stored at working columns 0 and 1.
				if (!(j == 0 && this.isCheckColumnVisible()) &&
						j < this.getTableModel().getColumnCount() - 1) {
					// -1 : manage the last column not to be modify (index)
					// if j == 0 => skip to avoid modification of the first cell
					
					cell = (IGTPAttribute) this.getTableModel().getValueAt(i, j);
					sbDebug.append("  Cellule : " + (cell.getValue() != null ? cell.getValue().getVisibleAttributeValue() : null) +
									" (" + i + "," + j + ").\n");
					
					//because of the workaround what saved empty enumerations as empty attributes
					if ((cell.getAttributeType().isEnumeration() || 
							 cell.getAttributeType().isMultipleChoice() ||
	                         cell.getAttributeType().isFilteredEnumeration()) && cell.getValue() != null && 
						    !A3DUtils.listNotNullOrEmpty(cell.getValue().getLstEnumValue()))
						
						cell.setValue(null);
					
					// Subtracting one when the check column is shown makes the working columns
					// match the data columns only.
					this.workingValue.setValue(i, (this.isCheckColumnVisible()) ? j - 1 : j, cell);
					
				}
			}
		}
		
		//si la valeur initiale et la nouvelle sont identiques
		if (this.attribute.getValue() != null && this.workingValue.compareTo(this.attribute.getValue()) == 0){
			
			// Unchanged: the attribute keeps its current value. A null saved value always counts
			// as a change and goes to the else branch.
			return false;
			
		} else {
			
			this.attribute.setValue(this.workingValue);
			
		}
		
		return true;
		
	}
	
	//TOOLS ------------------------------------------------------------------------------
	
	/**
	 * Fixed the size of a specific column
	 * 
	 * @param column
	 * @param size
	 */
	private void fixColumnSize(final int column, final int size) {
		
		// Setting min, preferred and max to the same width and disabling resizing holds the column
		// at exactly that size; column is a view index.
		this.getTable().getColumnModel().getColumn(column).setResizable(false);
	    this.getTable().getColumnModel().getColumn(column).setMinWidth(size);
	    this.getTable().getColumnModel().getColumn(column).setPreferredWidth(size);
	    this.getTable().getColumnModel().getColumn(column).setMaxWidth(size);
	    
	}

	/**
	 * Derives the header check box state from the check column values of the rows now in the table
	 * view.
	 */
	private void refreshCheckboxHeader() {
		
		//recuperer l'index de la premiere colonne dans le modele de vue
		int viewColumn = this.getTable().convertColumnIndexToView(0);
		// A negative result means model column 0 is not in the view, as after its removal in
		// initUI, so there is no check box to update.
		if (viewColumn < 0) return;
		
		boolean hasUnselected = false, hasSelected = false;
        // Scans view rows, so the state reflects only the rows left by the filters; the scan stops
        // once both ticked and unticked rows have been seen.
        for (int row = 0; row < this.getTable().getRowCount(); row++) {
            
        	Object value = this.getTable().getValueAt(row, viewColumn);
            if (value instanceof Boolean) {
            	
                if ((Boolean) value) hasSelected = true;
                else hasUnselected = true;
                if (hasSelected && hasUnselected) break;
                
            }
        }
        
        //0 : unchecked, 1 : checked, 2 : partially checked
        int state;
        // Example: true and false gives 2, all true gives 1, and all false or no rows gives 0.
        if (hasSelected && hasUnselected) state = 2;
        else if (hasSelected) state = 1;
        else state = 0;
        
        //get the check box header cell style
        CellStyle style = ((HeaderStyleModel) this.getTableModel()).getHeaderStyleAt(0, 0);
        // The cast requires the base model to be a HeaderStyleModel; the style at header row 0,
        // column 0 carries the check box, and only a CheckBoxIcon is updated and repainted.
        if (style.getIcon() instanceof CheckBoxIcon) {
        	((CheckBoxIcon) style.getIcon()).setState(state);
        	this.getTable().getTableHeader().repaint();
        }
    }
	
    /**
     * Called after row, check and filter changes; buttons that were never created stay null and
     * are skipped.
     */
    private void refreshToolbar() {
        
        if (this.addButton != null) this.addButton.setEnabled(this.isAddBtEnabled());
        if (this.deleteButton != null) this.deleteButton.setEnabled(this.isDeleteBtEnabled());
        if (this.upButton != null) this.upButton.setEnabled(this.isUpBtEnabled());
        if (this.downButton != null) this.downButton.setEnabled(this.isDownBtEnabled());
        if (this.exportFileButton != null) this.exportFileButton.setEnabled(this.isExportFileBtEnabled());
        
    }
    
    protected boolean isAddBtEnabled() {
        
        return this.isEditable();
        
    }
    
    /**
     * Checked rows are read from the filtered display model.
     */
    protected boolean isDeleteBtEnabled() {
        
        // Delete reads the filtered display model, the same rows manageDelete removes.
        return this.isEditable() && 
               A3DUtils.mapNotNullOrEmpty(A3DTableFieldUtils.getCheckedRows(this.getFilterField().getDisplayTableModel()));
        
    }
    
    protected boolean isUpBtEnabled() {
        
        Map<Integer, Collection<IGTPAttribute>> rows = null;
        // Up is disabled when row 1 is checked, because that row cannot move higher.
        return this.isEditable() && 
               A3DUtils.mapNotNullOrEmpty((rows = A3DTableFieldUtils.getCheckedRows(this.getTableModel()))) &&
               !rows.containsKey(1);
        
    }
    
    protected boolean isDownBtEnabled() {
        
        Map<Integer, Collection<IGTPAttribute>> rows = null;
        // Down is disabled when the last row is checked. Example: with 4 rows, checking row 4
        // disables down.
        return this.isEditable() && 
               A3DUtils.mapNotNullOrEmpty((rows = A3DTableFieldUtils.getCheckedRows(this.getTableModel()))) &&
               !(rows.containsKey(this.getTableModel().getRowCount()));
        
    }
    
    protected boolean isExportFileBtEnabled() {
        
        // Export ignores editability; it needs only a checked row in the display model.
        return A3DUtils.mapNotNullOrEmpty(A3DTableFieldUtils.getCheckedRows(this.getFilterField().getDisplayTableModel()));
        
    }
    
    /**
     * Editable panels show the button as soon as some column type is a file. Read-only panels also
     * need a file cell with both id and name in the saved attribute value, not in the working
     * copy. The rows are scanned again on every call.
     */
    protected boolean isExportFileBtVisible() {
	    
	    boolean containsFile = false;
        if (this.getAttributeType() != null &&
                this.getAttributeType().getConstraint() != null &&
                A3DUtils.listNotNullOrEmpty(
                        this.getAttributeType().getConstraint().getLstColumn())) {
                    
                    for (IGTPAttributeType column : 
                            this.getAttributeType().getConstraint().getLstColumn())
                        if (column.isFile()) {
                            containsFile = true;
                            break;
                        }
                    
                }
        //as soon as a column contains a file the retrieve button is displayed
        if (containsFile) {
            //Not empty cell in case of readOnly.
            if (this.isEditable()) return true;
            if (this.getAttribute().getValue() != null) {
                
                if (this.getAttribute().getValue().getRowCount() > 0) {
                    
                    List<IGTPAttribute> line = null;
                    for (int i = 0 ; i < this.getAttribute().getValue().getRowCount() ; i++) {
                        
                        line = this.getAttribute().getValue().getRow(i);
                        for (IGTPAttribute cell : line) {
                            // The first file cell with both an id and a name ends the search with
                            // true.
                            if (cell.getAttributeType().isFile() && 
                                    cell.getValue() != null &&
                                    A3DStringUtils.stringsNotNullOrEmpty(
                                            cell.getValue().getFileId(), 
                                            cell.getValue().getFileName())) return true;
                        }
                    }
                    
                }
                
            }
            
        }
        return false;
	    
	}
    
    /**
     * Editable or exporting panels show the check column; this result also sets the flag passed to
     * the base model and the column shifts in valid() and in the comparator provider.
     */
    protected boolean isCheckColumnVisible() {
    
        return this.isEditable() || this.isExportFileBtVisible();
        
    }
    
    protected boolean isMaxRowReached() {
    	
    	// The test is equality, so with a limit of 5 the fifth row blocks a sixth; the unlimited
    	// sentinel skips the count entirely.
    	return (this.maxNumberRows != A3DTableFieldPanel.INFINITE_NUMBER_ROWS) ? this.getTableModel().getRowCount() == this.maxNumberRows : false;
    	
    }
	
}

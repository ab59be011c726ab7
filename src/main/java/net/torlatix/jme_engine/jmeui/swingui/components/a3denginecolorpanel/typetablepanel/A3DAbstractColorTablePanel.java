package net.torlatix.jme_engine.jmeui.swingui.components.a3denginecolorpanel.typetablepanel;

import com.jidesoft.grid.AutoFilterBox;
import com.jidesoft.grid.AutoFilterTableHeader;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.CellStyleTableHeader;
import com.jidesoft.grid.HeaderStyleModel;
import com.jidesoft.grid.NestedTableHeader;
import com.jidesoft.grid.QuickTableFilterField;
import com.jidesoft.grid.SortableTableModel;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.icons.CheckBoxIcon;
import com.jidesoft.swing.JideSwingUtilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import net.torlatix.interfaces.scene.ISceneJmeGraphCreator;
import net.torlatix.jme_engine.jmecontroller.scenepicking.objects.A3DSceneRenderedColors;
import net.torlatix.jme_engine.jmeui.canvas.A3DStandardCanvasGame;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginebuttonpanel.A3DEngineButtonsPanel;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginebuttonpanel.event.A3DActionButtonsAdapterEvent;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginebuttonpanel.object.A3DActionButton;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginecolorpanel.interfaces.IA3DEngineColorTablePanelEvent;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginecolorpanel.table.A3DEngineColorContainer;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginecolorpanel.table.A3DEngineColorTable;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginecolorpanel.table.celleditor.A3DEngineColorCellEditor;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginecolorpanel.table.model.A3DEngineColorTableModel;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.lang.Resources;

/**
 * Panel containing a table, buttons to manage colors entities, palette information, and presets...
 * 
 *
 */
public abstract class A3DAbstractColorTablePanel extends JPanel {
	
	/**
	 * id
	 */
	private static final long serialVersionUID = -7883798644857490574L;
	
	/**
	 * North panel at the top of the UI
	 */
	protected JPanel northPanel;
	
	/**
	 * Scroll for the table
	 */
	private JScrollPane tableScrollPane;
	
	/**
	 * quickFilter
	 */
	private QuickTableFilterField quickTableFilterField;
	
	/**
	 * colorTable
	 */
	private A3DEngineColorTable colorTable;
	
	/**
	 * palette checkbox
	 */
	private JCheckBox paletteCheckBox;
	
	/**
	 * Panel for buttons
	 */
	private A3DEngineButtonsPanel buttonsPanel;
	
	/**
	 * Event for buttons 
	 */
	private A3DActionButtonsAdapterEvent buttonsPanelAdapter;
	
	/**
	 * Table header. Specific for the table
	 */
	private AutoFilterTableHeader tableHeader;
	
	/**
	 * True if the first column should displayed checked colonne. False otherwise
	 */
	private Boolean checkColumnVisible;
	
	/**
	 * True if columns should be editable (not only the color column). False otherwise
	 */
	private boolean columnsEditable = true;
	
	/**
	 * Button add
	 */
	protected A3DActionButton addButton;
	
	/**
	 * Button delete
	 */
	protected A3DActionButton deleteButton;
	
	/**
	 * Button setup
	 */
	protected A3DActionButton setupColorsButton;
	
	/**
	 * Button init
	 */
	protected A3DActionButton initColorsButton; 
	
	/**
	 * button reinit palette
	 */
	protected A3DActionButton reinitPaletteButton;
	
	/**
	 * Panel Event
	 */
	private IA3DEngineColorTablePanelEvent myIA3DEngineColorTablePanelEvent;
	
	/**
	 * Constructor
	 */
	public  A3DAbstractColorTablePanel() {
		//construct panel
		this.setColumnsEditable(false);
		// The check column is turned off before the layout is built. isCheckColumnVisible unboxes
		// this Boolean, so it has to be set before any header click can be handled.
		this.setCheckColumnVisible(false);
		this.setLayout(new BorderLayout());
		// getNorthPanel is abstract and is called from this constructor. A subclass override
		// therefore runs before the subclass's own field initializers have been applied.
		this.add(this.getNorthPanel(), BorderLayout.NORTH);
		this.add(this.getTableScrollPane(), BorderLayout.CENTER);
		//manage event
		this.initEvent();
	}
	
	/**
	 * Constructor
	 * @param columnEditable indicates whether column should be editable or not
	 */
	public A3DAbstractColorTablePanel(boolean columnEditable) {
		//Define if columns are editable or not
		this.setColumnsEditable(columnEditable);
		//UI
		this.initUI();
		//Event
		if(!columnEditable){
			// The palette listener is registered only for panels whose columns are not editable.
			// Editable panels never push the palette flag to the scene.
			this.initEvent();
		}
		
	}

	/**
	 * Intialize the UI
	 */
	protected void initUI(){
		//construct toolbar
		this.initToolBar();
		//construct panel
		this.setCheckColumnVisible(false);
		this.setLayout(new BorderLayout());
		this.add(this.getNorthPanel(), BorderLayout.NORTH);
		this.add(this.getTableScrollPane(), BorderLayout.CENTER);
		
	}
	/**
	 * Manages event
	 */
	private void initEvent(){
		this.getPaletteCheckBox().addItemListener(new ItemListener() {
			
			/*
			 * (non-Javadoc)
			 * @see java.awt.event.ItemListener#itemStateChanged(java.awt.event.ItemEvent)
			 */
			@Override
			public void itemStateChanged(ItemEvent e) {
				if (e.getSource() != null
						&& e.getSource() instanceof JCheckBox) {

					// The scene is looked up each time the box changes, so the flag goes to
					// whichever game state is selected at that moment.
					ISceneJmeGraphCreator sceneGraph = A3DStandardCanvasGame.getInstance().getGameStateSelected();
					
					// The primary and auxiliary colour managers each receive the same flag. A null
					// manager is skipped, so the other one is still updated.
					A3DSceneRenderedColors customColors = sceneGraph.getPrimaryColorsManager();
					if(customColors != null){
						customColors.setPaletteActivated(((JCheckBox) e.getSource()).isSelected());
					}
					
					customColors = sceneGraph.getAuxiliaryColorsManager();
					if(customColors != null){
						customColors.setPaletteActivated(((JCheckBox) e.getSource()).isSelected());
					}
					
					
				}
			}
		});
	}
	
	/**
	 * Initializes toolbar
	 */
	protected abstract void initToolBar();
	
	/**
	 * Creates and returns data for the table
	 * @param sceneGraph
	 * @return data for table
	 */
	public A3DEngineColorTableModel getInitDataModel(ISceneJmeGraphCreator sceneGraph){
		
		return new A3DEngineColorTableModel(sceneGraph.getDataParser().getWorkingRepresentationType().getFamily());
		
	}
	
	/**
	 * updates data for the table
	 * @param dataModel data to use
	 */
	public void changeColorDataModel(final A3DEngineColorTableModel dataModel){
		A3DEngineColorTableModel model = null;
		A3DEngineColorCellEditor.ColorComboBoxType colorComboType = null;
		if(!this.areColumnsEditable()){
			colorComboType = A3DEngineColorCellEditor.ColorComboBoxType.Coloration;
			//only the color column is editable
			model = new A3DEngineColorTableModel(){
				
				/**
				 * id
				 */
				private static final long serialVersionUID = 2363166566091502020L;

				/*
				 * (non-Javadoc)
				 * @see javax.swing.table.AbstractTableModel#isCellEditable(int, int)
				 */
				@Override
				public boolean isCellEditable(int rowIndex, int columnIndex) {
					
					// In the non-editable mode only model column 3 accepts edits, and the comment
					// above names it the colour column. Changing the column order in the model
					// means changing this index too.
					return (columnIndex == 3);
					
				}
			};
		}
		else{
			//columns are editable
			colorComboType = A3DEngineColorCellEditor.ColorComboBoxType.Setup;
			model = new A3DEngineColorTableModel();
		}
		
		//copy data to the new model
		if(A3DUtils.collectionNotNullOrEmpty(dataModel.getTableData())){
			// The rows are sorted in a copy, so the order of the source model's list is left
			// untouched. The sort relies on the ordering that A3DEngineColorContainer defines.
			final List<A3DEngineColorContainer> dataListToSort = new ArrayList<A3DEngineColorContainer>(dataModel.getTableData());
			//sort data before adding it to the new model
			Collections.sort(dataListToSort);
			model.addAll(dataListToSort);
		}
		
		// A null type is not copied, so the new model keeps the type it was constructed with.
		if(dataModel.getType() != null){
			model.setType(dataModel.getType());
		}
		
		// Every call builds a new model, so this listener goes away together with the old model
		// and is not stacked on top of earlier ones.
		model.addTableModelListener(new TableModelListener() {
			
			@Override
			public void tableChanged(TableModelEvent e) {

				A3DAbstractColorTablePanel.this.manageDisplayTableChanged(e);
				
			}
		});
		// The filter field must receive a SortableTableModel wrapping the model, because
		// getColorTableModel casts the field's model back to SortableTableModel and unwraps it.
		this.getQuickTableFilterField().setTableModel(new SortableTableModel(model));
		// The table displays the filter field's output model, so the row indexes seen by the table
		// are filtered and sorted view rows, not rows of the model itself.
		this.getColorTable().setModel(this.getQuickTableFilterField().getDisplayTableModel());
		this.getColorTable().setColorDataModel(model);
		this.getColorTable().initRenderers(colorComboType);
		
		// Columns are handled after setModel. With JTable's default auto-creation, setting the
		// model rebuilds the column model, which would undo any earlier column changes.
		this.manageColumns();
		
	}

	/**
	 * Specific columns management
	 */
	protected abstract void manageColumns();
	
	/**
	 * Returns the north panel and manages its content
	 * @return north panel
	 */
	protected abstract JPanel getNorthPanel();
	
	/**
	 * Manages add entity
	 */
	private void manageAddColorEntityEvent(){
		//create a new color entity and add it to the model
		this.getColorTableModel().add(new A3DEngineColorContainer(this.getTypePanel(), 
				Resources.getString("net.torlatix.jme_engine.jmeui.swingui.components.a3denginecolorpanel.typetablepanel.defaultentity"), 
				"", 
				new Color(1.0F, 1.0F, 1.0F, 0.0F), 
				false));
		//notify change
		this.getColorTableModel().updateObserver();
	}

	/**
	 * Manage delete entity
	 */
	private void manageDeleteColorEntityEvent(){
		
		// Checked rows are collected first and removed afterwards, so the model's list is never
		// changed while it is being iterated. The confirmation dialog is shown even when nothing
		// is checked.
		final Collection<A3DEngineColorContainer> ctnToDelete = new ArrayList<A3DEngineColorContainer>();
		//find all checked entity
		for(A3DEngineColorContainer ctn : this.getColorTableModel().getTableData()){
			
			if(ctn.isChecked()){
				ctnToDelete.add(ctn);
			}
		}
		//Confirm deleted
		final int confirmDelete = this.confirmEntityDeleted();
		//delete
		if(confirmDelete == JOptionPane.YES_OPTION){
			// A dialog closed without a choice returns CLOSED_OPTION rather than YES_OPTION, so
			// nothing is deleted.
			this.getColorTableModel().removeAll(ctnToDelete);
			this.getColorTableModel().updateObserver();
		}
		
	}
	
	
	/**
	 * Confirms the delete entity
	 * @return option yes or no
	 */
	private int confirmEntityDeleted(){
		// showOptionDialog returns the index of the chosen option. "Oui" is at index 0, which
		// equals JOptionPane.YES_OPTION, so keep it first.
		final Object[] options = {"Oui","Non"};
		//message
		final String message = Resources.getString("net.torlatix.jme_engine.jmeui.swingui.components.a3denginecolorpanel.typetablepanel.confirmdelete");
		//show message
		final int confirmDelete = JOptionPane.showOptionDialog(
				A3DAbstractColorTablePanel.this, 
				message, 
				Resources.getString("net.torlatix.jme_engine.jmeui.swingui.components.a3denginecolorpanel.typetablepanel.confirmdeletetitle"), 
				JOptionPane.YES_NO_OPTION, 
				JOptionPane.QUESTION_MESSAGE, 
				ImgResources.getImageIcon(ImgResources.I_WARNING), 
				options, 
				options[0]);
		
		return confirmDelete;
	}
	
	
	/**
	 * Manages whether all checkboxes should be deselected or selected
	 * @param e event
	 */
	private void manageHeaderMouseClicked(MouseEvent e){
		//Check if the option is activated
		if(this.isCheckColumnVisible() && e.getSource() instanceof CellStyleTableHeader && SwingUtilities.isLeftMouseButton(e)){
			//get the header involved
			final CellStyleTableHeader header = (CellStyleTableHeader) e.getSource();
			//get the point of the mouse
			final Point p = e.getPoint();
			final TableColumnModel columnModel = header.getColumnModel();
        	// This is a view index. It is converted to a model index before the header style is
        	// looked up.
        	final int index = header.originalColumnAtPoint(p);
        	if (header.getTable() != null && index >= 0 && index < columnModel.getColumnCount()) {

        		TableModel actualTableModel = TableModelWrapperUtils.getActualTableModel(header.getTable().getModel(), HeaderStyleModel.class);
                // The checkbox toggle only acts when the underlying model reports that header
                // styles are on.
                if (actualTableModel instanceof HeaderStyleModel && ((HeaderStyleModel) actualTableModel).isHeaderStyleOn()) {
                    final int actualColumnIndex = TableModelWrapperUtils.getActualColumnAt(header.getTable().getModel(), header.getTable().convertColumnIndexToModel(index), actualTableModel);
                    // A nested header has several rows, and the style is taken from its last row.
                    final int rowIndex = (header instanceof NestedTableHeader) ? ((NestedTableHeader) header).getRowCount() - 1 : 0;

                    CellStyle style = ((HeaderStyleModel) actualTableModel).getHeaderStyleAt(rowIndex, actualColumnIndex);

                    //Get positions of checkboxes on column
                    final Rectangle headerRect = header.getHeaderRect(index);
                    // The icon is assumed to be centred in the header cell. For example, with
                    // x=100 and width=80 the centre is 140, and a 14-pixel icon accepts clicks
                    // from x=133 to x=147.
                    final Point centerPoint = new Point(headerRect.x + headerRect.width/2, headerRect.y + headerRect.height/2);
                    
                    //Find if click occured on checkboxes icons
                	if (style != null && style.getIcon() instanceof CheckBoxIcon && p.x >= centerPoint.x -style.getIcon().getIconWidth()/2 && p.x <= centerPoint.x+style.getIcon().getIconWidth()/2
                		&& p.y >= centerPoint.y -style.getIcon().getIconHeight()/2 && p.y <= centerPoint.y + style.getIcon().getIconHeight()/2){
                		
                		//get the icon state (0 unselected, 1 selected, 2 partial)
                		int state = ((CheckBoxIcon)style.getIcon()).getState();
                		// Unselected and partial states both become selected, and selected becomes
                		// unselected.
                		if (state == 0 || state == 2) {
                            state = 1;
                        }
                        else if (state == 1) {
                            state = 0;
                        }
                        //update the style
                        ((CheckBoxIcon)style.getIcon()).setState(state);
                        //update the state for all rows
                        for (int row = 0; row < this.getColorTableModel().getRowCount(); row++) {
                        	// Model column 0 holds the check value. Only rows shown by the filter
                        	// are updated. Each setValueAt fires a model change, which refreshes
                        	// the header and the toolbar again.
                        	if (this.getColorTable().getSortedRowAt(row) >= 0) {
                        		this.getColorTableModel().setValueAt((state == 1), row, 0);
                        	}
                        }
                        // The event is consumed so that header listeners further down the chain
                        // that check isConsumed can ignore this click.
                        e.consume();
                	}
                                
                }
        	}                              
		}
	}
	
	/**
	 * Manages table change
	 * @param e event
	 */
	private void manageDisplayTableChanged(TableModelEvent e){
		//update checkbox columns header (if exists)
		this.refreshCheckboxHeader();
		//refreshes the toolbar
		this.refreshToolBar();
	}
	
	/**
	 * Refreshes the toolbar
	 */
	private void refreshToolBar(){
		// The delete button's enabled state is only maintained when columns are editable.
		if (this.areColumnsEditable()) {
			//is one checkbox activated
			boolean res = false;
			for(A3DEngineColorContainer ctn : this.getColorTableModel().getTableData()){
				
				if(ctn.isChecked()){
					res = true;
					break;
				}
				
			}
			//delete button exist ?
			if (deleteButton != null) {
				this.getButtonsPanel().getMapOfInitiateButtons().get(deleteButton).setEnabled(res);
			}
			
		}
	}
	
	/**
	 * Refreshes header checkbox
	 */
	private void refreshCheckboxHeader(){
		//view index of the check column
    	int column = this.getColorTable().convertColumnIndexToView(0);
        // A negative index means model column 0 is not shown, so there is no header checkbox to
        // update.
        if (column < 0) {
            return;
        }
        boolean hasUnselected = false;
        boolean hasSelected = false;
        //pick all value of the column
        for (int row = 0; row < this.getColorTable().getRowCount(); row++) {
            // The values are read through the table, so only rows that pass the filter decide the
            // header state.
            Object value = this.getColorTable().getValueAt(row, column);
            if (value instanceof Boolean) {
                if ((Boolean) value) {
                    hasSelected = true;
                }
                else {
                    hasUnselected = true;
                }
                if (hasSelected && hasUnselected) {
                    break;
                }
            }
        }
        //2 partial, 1 selected, 0 unselected
        int state = hasSelected && hasUnselected ? 2 : hasSelected ? 1 : 0;
        // This cast requires the colour model to implement HeaderStyleModel. The style is assumed
        // to exist, because it is dereferenced without a null check.
        CellStyle style = ((HeaderStyleModel) this.getColorTableModel()).getHeaderStyleAt(0, 0);
        //update icon
        if (style.getIcon() instanceof CheckBoxIcon) {
        	((CheckBoxIcon) style.getIcon()).setState(state);
            this.getColorTable().getTableHeader().repaint();
        }
	}
	
	/**
	 * Returns the type managed by this panel
	 * @return type managed by this panel
	 */
	public abstract String getTypePanel();
	
	/**
	 * 
	 * @return A3DEngineColorTableModel
	 */
	public A3DEngineColorTableModel getColorTableModel(){

		// This is only valid after changeColorDataModel has installed a SortableTableModel. Before
		// that, the cast fails.
		return (A3DEngineColorTableModel) ((SortableTableModel)this.getQuickTableFilterField().getTableModel()).getActualModel();
		
	}
	
	/**
	 * 
	 * @return A3DEngineColorTable
	 */
	public A3DEngineColorTable getColorTable() {
		if(colorTable == null){
			colorTable = new A3DEngineColorTable();
			// The field is assigned before the header is built. getTableHeader calls back into
			// this getter, and without the assignment the two would recurse forever.
			colorTable.setTableHeader(this.getTableHeader());
		}
		return colorTable;
	}
	
	/**
	 * Returns the table jscroll containing the table
	 * @return jscrollpane
	 */
	public JScrollPane getTableScrollPane() {
		if(tableScrollPane == null){
			tableScrollPane = new JScrollPane(this.getColorTable());
		}
		return tableScrollPane;
	}
	
	/**
	 * 
	 * @return QuickTableFilterField to manage table
	 */
	public QuickTableFilterField getQuickTableFilterField(){
		if(quickTableFilterField == null){
			quickTableFilterField = new QuickTableFilterField();
			// The field is assigned before setTable, so that a call back into this getter reuses
			// the same filter field.
			quickTableFilterField.setTable(this.getColorTable());
		}
		
		return quickTableFilterField;
		
	}
	
	/**
	 * Panel containing some useful buttons to manage color table
	 * @return button panel
	 */
	protected A3DEngineButtonsPanel getButtonsPanel() {
		if(buttonsPanel == null){
			buttonsPanel = new A3DEngineButtonsPanel();
			buttonsPanel.setNameShown(false);
			buttonsPanel.addMyA3DActionButtonsEvent(this.getButtonsPanelAdapter());
		}
		
		return buttonsPanel;
		
	}
	
	/**
	 * Event adapter for color panel buttons
	 * @return event adapter
	 */
	private A3DActionButtonsAdapterEvent getButtonsPanelAdapter(){
		if(buttonsPanelAdapter == null){
		
			buttonsPanelAdapter = new A3DActionButtonsAdapterEvent(){
				
				/*
				 * (non-Javadoc)
				 * @see net.torlatix.jme_engine.jmeui.swingui.components.a3denginebuttonpanel.event.A3DActionButtonsAdapterEvent#onAddColorEntity()
				 */
				@Override
				public void onAddColorEntity() {
					A3DAbstractColorTablePanel.this.manageAddColorEntityEvent();
					
				}
				
				/*
				 * (non-Javadoc)
				 * @see net.torlatix.jme_engine.jmeui.swingui.components.a3denginebuttonpanel.event.A3DActionButtonsAdapterEvent#onDeleteColorEntity()
				 */
				@Override
				public void onDeleteColorEntity() {
					A3DAbstractColorTablePanel.this.manageDeleteColorEntityEvent();
					
				}
				
				/*
				 * (non-Javadoc)
				 * @see net.torlatix.jme_engine.jmeui.swingui.components.a3denginebuttonpanel.event.A3DActionButtonsAdapterEvent#onGetSetupColors()
				 */
				@Override
				public void onGetSetupColors() {
					if(A3DAbstractColorTablePanel.this.getMyIA3DEngineColorTablePanelEvent() != null){
						A3DAbstractColorTablePanel.this.getMyIA3DEngineColorTablePanelEvent().onGetSetupColorsEvent();
					}
				}

				/*
				 * (non-Javadoc)
				 * @see net.torlatix.jme_engine.jmeui.swingui.components.a3denginebuttonpanel.event.A3DActionButtonsAdapterEvent#onGetInitColors()
				 */
				@Override
				public void onGetInitColors() {
					if(A3DAbstractColorTablePanel.this.getMyIA3DEngineColorTablePanelEvent() != null){
						A3DAbstractColorTablePanel.this.getMyIA3DEngineColorTablePanelEvent().onGetInitColorsEvent();
					}
				}
				
				/*
				 * (non-Javadoc)
				 * @see net.torlatix.jme_engine.jmeui.swingui.components.a3denginebuttonpanel.event.A3DActionButtonsAdapterEvent#onReinitPalette()
				 */
				@Override
				public void onReinitPalette() {
					if(A3DAbstractColorTablePanel.this.getMyIA3DEngineColorTablePanelEvent() != null){
						A3DAbstractColorTablePanel.this.getMyIA3DEngineColorTablePanelEvent().onReinitColorsEvent();
					}
				}
					
			};	
		}
		
		return buttonsPanelAdapter;
	}
	
	/**
	 * 
	 * @return AutoFilterTableHeader
	 */
	protected AutoFilterTableHeader getTableHeader(){
		if(tableHeader == null){
			tableHeader = new AutoFilterTableHeader(this.getColorTable()){
				
				/**
				 * id
				 */
				private static final long serialVersionUID = -8701347950382982948L;

				/**
				 * Disables the custom filter
				 * @param autoFilterBox autofilter box
				 */
				@Override
				protected void customizeAutoFilterBox(AutoFilterBox autoFilterBox) {
					
					super.customizeAutoFilterBox(autoFilterBox);
					// Users may only pick from the listed values. Custom filter expressions are
					// disabled.
					autoFilterBox.setAllowCustomFilter(false);
					
				}
			};
			tableHeader.setShowFilterName(true);
			tableHeader.setShowFilterIcon(true);
			tableHeader.setShowFilterNameAsToolTip(true);
			tableHeader.setAllowMultipleValues(true);
			// The listener is inserted at index 0 so that it runs before the header's other mouse
			// listeners. Clicks are handled on release, so mouseClicked is left empty.
			JideSwingUtilities.insertMouseListener(tableHeader, new MouseAdapter() {
				/* 
				 * Clicks are handled on release
				 */
				public void mouseClicked(MouseEvent e) {
				}
				
				/**
				 * Manages interaction with the header
				 * @param e event
				 */
				public void mouseReleased(MouseEvent e) {
					A3DAbstractColorTablePanel.this.manageHeaderMouseClicked(e);
				}
	        }, 0);
		}
		
		return tableHeader;
		
	}

	/**
	 * Returns the palette checkbox
	 * @return palette checkbox
	 */
	public JCheckBox getPaletteCheckBox() {
		if(paletteCheckBox == null){
			// The box starts selected. The item listener fires only on changes, so this initial
			// state is never pushed to the scene by itself.
			paletteCheckBox = new JCheckBox(Resources.getString("net.torlatix.jme_engine.jmeui.swingui.components.a3denginecolorpanel.typetablepanel.activate"), true);
		}
		
		return paletteCheckBox;
	}

	/**
	 * Sets whether the check column should be visible
	 * @param checkColumnVisible true if the first column should display checkboxes
	 */
	public void setCheckColumnVisible(Boolean checkColumnVisible) {
		this.checkColumnVisible = checkColumnVisible;
	}
	
	/**
	 * Returns true if the check column should be visible
	 * @return true if the first column should display checkboxes
	 */
	public boolean isCheckColumnVisible() {
		// Unboxing throws if the flag was never set, which is why both constructors set it first.
		return checkColumnVisible;
	}

	/**
	 * Set whether columns should be editable or not
	 * @param columnEditable true if column should be editable
	 */
	public void setColumnsEditable(boolean columnEditable){
		this.columnsEditable = columnEditable;
	}
	
	/**
	 * Indicates whether columns should be editable or not
	 * @return true if columns should be editable
	 */
	public boolean areColumnsEditable(){
		return this.columnsEditable;
	}
	
	/**
	 * Returns the event
	 * @return event
	 */
	public IA3DEngineColorTablePanelEvent getMyIA3DEngineColorTablePanelEvent() {
		return myIA3DEngineColorTablePanelEvent;
	}

	/**
	 * set the event
	 * @param myIA3DEngineColorTablePanelEvent event
	 */
	public void setMyIA3DEngineColorTablePanelEvent(IA3DEngineColorTablePanelEvent myIA3DEngineColorTablePanelEvent) {
		this.myIA3DEngineColorTablePanelEvent = myIA3DEngineColorTablePanelEvent;
	}
	
}

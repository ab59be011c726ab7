/*
 * Builds the available-columns side of the table column configuration. It shows a scroll pane that
 * stacks an object-type composition section and, when special columns exist, a special-columns
 * section, with a vertical toolbar of add, remove, add-all and remove-all buttons to its left.
 * Toolbar actions collect columns from the sections and pass them to every registered
 * ITableColumnsObserver, or ask the observers to remove theirs, and then ask the observers to
 * refresh button states. Sections are built on first access and are handed this panel's observer
 * list. addColumn and removeColumn send a column back to the section that owns its kind, and focus
 * changes clear the selection in the other sections.
 */
package net.torlatix.shared.configuration.tables.panels;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;

import net.torlatix.gtp.editors.editorrequete.visualComponant.JImageIconList;
import net.torlatix.gtp.editors.editorrequete.visualComponant.ToolbarButtonInit;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.configuration.tables.components.columns.CustomGenericTableColumn;
import net.torlatix.shared.configuration.tables.interfaces.ITableColumnsObserver;

public class TableColumnsAvailableColumnsPanel extends JPanel {

	private static final long serialVersionUID = 4760354377813253915L;
	
	protected final static int MARGIN_TOP = 16; 

	///////////////////////////////////////////////////////////////////////////////////////
	//////////////// ---- Components ---- /////////////////////////////////
	//////////////////////////////////////////////////////////////////////////////////////
	
	// Main panel
	protected JScrollPane mainPanel;
	
	// Toolbar
	protected JToolBar toolbar;
	
	/**
	 * Created only in getToolbar, so manageEnableButtons works only after getToolbar has run; the
	 * constructor ensures this through initUI.
	 */
	protected JButton addButton;
	protected JButton removeButton;
	protected JButton addAllButton;
	protected JButton removeAllButton;
	
	// - OT Composition panel
	protected TableColumnsOTCompositionPanel otCompoPanel;
	
	// - Special columns panel
	protected TableColumnsSpecialPanel specialColPanel;
	
	// - Request columns panel
	protected TableColumnsRequestPanel requestColPanel;
	
	// Panel actually with the focus
	protected TableColumnsAvailableColumnsAbstractPanel focusedPanel;
	
	
	///////////////////////////////////////////////////////////////////////////////////////
	//////////////// ---- Attributes ---- /////////////////////////////////
	//////////////////////////////////////////////////////////////////////////////////////
	
	protected List<ITableColumnsObserver> observers;
	
	/**
	 * Passed to the composition section when it is first built.
	 */
	protected IGTPObjectType objectType;
	
	/**
	 * Must not be null, since hasSpecialColumns calls isEmpty on it; an empty list means no
	 * special section is shown.
	 */
	protected List<CustomGenericTableColumn> specialColumns;
	
	
	
	
	
	///////////////////////////////////////////////////////////////////////////////////////
	//////////////// ---- Constructor ---- /////////////////////////////////
	//////////////////////////////////////////////////////////////////////////////////////

	/**
	 * Create main panel containing all available columns<br/>
	 * Contains :<br/>
	 * - {@link TableColumnsOTCompositionPanel} : the object composition panel. Mandatory<br/>
	 * - {@link TableColumnsSpecialPanel} : the special columns panel, if special columns are given
	 *  
	 * @param objType -> object type to focus on for {@link TableColumnsOTCompositionPanel}
	 * @param specialColumns -> available special columns
	 */
	public TableColumnsAvailableColumnsPanel(IGTPObjectType objType, List<CustomGenericTableColumn> specialColumns) {
		
		// Both fields are assigned before initUI because getMainPanel builds the sections from
		// them.
		objectType = objType;
		
		this.specialColumns = specialColumns;
		
		initUI();
	}

	
	
	
	
	
	///////////////////////////////////////////////////////////////////////////////////////
	//////////////// ---- UI management ---- /////////////////////////////////
	//////////////////////////////////////////////////////////////////////////////////////
	
	private void initUI() {

		// The scroll pane fills the centre and the toolbar sits on the west edge.
		setLayout(new BorderLayout());
		
		add(getMainPanel(), BorderLayout.CENTER);
		add(getToolbar(), BorderLayout.WEST);
	}
	
	/**
	 * Built once and cached; later calls return the same scroll pane without adding the sections
	 * again.
	 */
	private JScrollPane getMainPanel() {
		if(mainPanel == null) {
			
			JPanel panel = new JPanel();
			panel.setLayout(new GridBagLayout());
			
			// Row counter: each section present takes the next grid row, so the rows hold no gaps.
			int i = 0;
			panel.add(getOTCompositionPanel(), A3DUtils.createGridBagConstraint(0, i++, 0, 0, 0, 0, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 0.1, 0));
			
			// Special and request sections differ from the first row only in the third constraint
			// argument (16 instead of 0).
			if(hasSpecialColumns()) {
				panel.add(getSpecialColumnsPanel(), A3DUtils.createGridBagConstraint(0, i++, 16, 0, 0, 0, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 0.1, 0));
			}
			if(hasRequestColumns()) {
				panel.add(getRequestColumnsPanel(), A3DUtils.createGridBagConstraint(0, i++, 16, 0, 0, 0, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 0.1, 0));
			}
			
			// The glue goes into the first free row (row 2 when special columns exist, otherwise
			// row 1) and takes the vertical weight, so the sections stay packed at the top.
			panel.add(Box.createGlue(), A3DUtils.createGridBagConstraint(0, i, 0, 0, 0, 0, GridBagConstraints.VERTICAL, 0.0, 1.0));
			
			mainPanel = new JScrollPane(panel);
			mainPanel.setBorder(BorderFactory.createTitledBorder("Colonnes disponibles"));
		}
		
		return mainPanel;
	}
	
	private JToolBar getToolbar() {
		if(toolbar == null) {
			
			toolbar = new JToolBar(JToolBar.VERTICAL);
			toolbar.setFloatable(false);
			
			// A single icon list is shared by all four buttons.
			JImageIconList iconList = new JImageIconList();
			
			// The text is empty, so each button shows only its icon, and the last argument becomes
			// the tooltip.
			addButton = ToolbarButtonInit.initButton("", 
					iconList, ImgResources.F_SELECT_PREVIOUS, ImgResources.F_SELECT_PREVIOUS, 
					"Ajouter les attributs sélectionnés");
			removeButton = ToolbarButtonInit.initButton("", 
					iconList, ImgResources.F_SELECT_NEXT, ImgResources.F_SELECT_NEXT, 
					"Enlever les attributs sélectionnés");
			addAllButton = ToolbarButtonInit.initButton("",
					iconList, ImgResources.F_FIRST, ImgResources.F_FIRST, 
					"Ajouter tous les attributs");
			removeAllButton = ToolbarButtonInit.initButton("", 
					iconList, ImgResources.F_LAST, ImgResources.F_LAST,
					"Enlève tous les attributs");
			
			addButton.addActionListener(new ActionListener() {
				
				@Override
				public void actionPerformed(ActionEvent e) {
					manageAdd();
				}
			});
			
			removeButton.addActionListener(new ActionListener() {
				
				@Override
				public void actionPerformed(ActionEvent e) {
					manageRemove();
				}
			});
			
			addAllButton.addActionListener(new ActionListener() {
				
				@Override
				public void actionPerformed(ActionEvent e) {
					manageAddAll();
				}
			});
			
			removeAllButton.addActionListener(new ActionListener() {
				
				@Override
				public void actionPerformed(ActionEvent e) {
					manageRemoveAll();
				}
			});
			
			// The single-item actions come first, and a separator divides them from the bulk
			// actions.
			toolbar.add(addButton);
			toolbar.add(removeButton);
			toolbar.addSeparator();
			toolbar.add(addAllButton);
			toolbar.add(removeAllButton);
			
			// The toolbar's current insets are taken and 32 is added to the top, which pushes the
			// buttons down from the toolbar's top edge.
			Insets margin = toolbar.getInsets();
			margin.top += 32;
			toolbar.setMargin(margin);
		}
		
		return toolbar;
	}

	/**
	 * Only asks each observer to refresh its own buttons; this panel's buttons change only when
	 * manageEnableButtons is called.
	 */
	public void fireManageEnableButtons() {
		for(ITableColumnsObserver obs : getObserverList()) {					// Tables column config panel
			obs.manageEnableButtons();
		}
	}
	
	///////////////////////////////////////////////////////////////////////////////////////
	//////////////// ---- Logic Management ---- /////////////////////////////////
	//////////////////////////////////////////////////////////////////////////////////////
	
	public void manageEnableButtons() {
		// Add needs a selection in a section, remove needs a selection in an observer's used list,
		// add-all needs any column left in a section, and remove-all needs any column used by an
		// observer.
		addButton.setEnabled(isAnAvailableColumnSelected());
		removeButton.setEnabled(isAnUsedColumnSelected());
		addAllButton.setEnabled(isAnAvailableColumnAvailable());
		removeAllButton.setEnabled(isAnUsedColumnUsed());
	}
	
	/**
	 * Short-circuit order means a section is only queried when the sections before it report no
	 * selection, and the special section only when it exists.
	 */
	private boolean isAnAvailableColumnSelected() {
		return getOTCompositionPanel().isAnAvailableColumnSelected() ||                  // 	OT Composition panel
				(hasSpecialColumns() && getSpecialColumnsPanel().isAnAvailableColumnSelected())   || 			// 	Special Columns panel
				(hasRequestColumns() && getRequestColumnsPanel().isAnAvailableColumnSelected())   ; 			//	Request Columns panel
	}
	
	/**
	 * True as soon as one observer reports a selected used column; false when no observers are
	 * registered.
	 */
	private boolean isAnUsedColumnSelected() {
		for(ITableColumnsObserver obs : getObserverList()) {					// Tables column config panel
			if(obs.isAnUsedColumnSelected()) {
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Same structure as isAnAvailableColumnSelected, but it tests whether any column remains
	 * listed rather than selected.
	 */
	private boolean isAnAvailableColumnAvailable() {
		return getOTCompositionPanel().isAColumnAvailable() ||									// OT Composition panel
				(hasSpecialColumns() && getSpecialColumnsPanel().isAColumnAvailable())   || 					// Special Columns panel
				(hasRequestColumns() && getRequestColumnsPanel().isAColumnAvailable())   ; 					// Request Columns panel
	}
	
	/**
	 * True as soon as one observer reports a used column; false with no observers.
	 */
	private boolean isAnUsedColumnUsed() {
		for(ITableColumnsObserver obs : getObserverList()) {					// Tables column config panel
			if(obs.isAColumnUsed()) {
				return true;
			}
		}
		
		return false;
	}
	
	// Get the OT composition panel
	private TableColumnsOTCompositionPanel getOTCompositionPanel() {
		// Created on first call; the object type must be set by then, which the constructor
		// guarantees.
		if(otCompoPanel == null) {
			otCompoPanel = new TableColumnsOTCompositionPanel(objectType);
			otCompoPanel.setObservers(getObserverList());
		}
		
		return otCompoPanel;
	}
	
	// Get the special columns panel
	private TableColumnsSpecialPanel getSpecialColumnsPanel() {
		// Built only when asked, and every caller first checks hasSpecialColumns.
		if(specialColPanel == null) {
			specialColPanel = new TableColumnsSpecialPanel(specialColumns);
			specialColPanel.setObservers(getObserverList());
		}
		
		return specialColPanel;
	}
	
	// Get the request columns panel
	private TableColumnsRequestPanel getRequestColumnsPanel() {
		return null;
	}
	
	/**
	 * Merges the selected items of each present section into one list, in section order, and sends
	 * that same list to every observer; an empty selection still sends an empty list.
	 */
	public void manageAdd() {
		
		List<CustomGenericTableColumn> res = new ArrayList<CustomGenericTableColumn>();
		res.addAll(getOTCompositionPanel().getSelectedItems());
		if(hasSpecialColumns()) {
			res.addAll(getSpecialColumnsPanel().getSelectedItems());
		}
		if(hasRequestColumns()) {
			res.addAll(getRequestColumnsPanel().getSelectedItems());
		}
		
		for(ITableColumnsObserver obs : getObserverList()) {							// Tables column config panel
			obs.manageAddColumns(res);
		}
		
		fireManageEnableButtons();
	}
	
	/**
	 * The false flag asks observers to remove only their selected columns; manageRemoveAll passes
	 * true.
	 */
	public void manageRemove() {
		for(ITableColumnsObserver obs : getObserverList()) {					// Tables column config panel
			obs.manageRemoveColumnButtonAction(false);
		}

		fireManageEnableButtons();
	}
	
	/**
	 * Same flow as manageAdd, but it gathers every item still listed in each section instead of
	 * only the selected ones.
	 */
	protected void manageAddAll() {
		List<CustomGenericTableColumn> res = new ArrayList<CustomGenericTableColumn>();
		
		res.addAll(getOTCompositionPanel().getAllItems());														// OT Composition list
		if(hasSpecialColumns()) {
			res.addAll(getSpecialColumnsPanel().getAllItems());													// Special Column list
		}
		if(hasRequestColumns()) {
			res.addAll(getRequestColumnsPanel().getAllItems());													// Request Column list
		}
		
		for(ITableColumnsObserver obs : getObserverList()) {							// Tables column config panel
			obs.manageAddColumns(res);
		}
		
		fireManageEnableButtons();
	}
	
	/**
	 * Passes true so observers remove all their columns, then refreshes the buttons.
	 */
	protected void manageRemoveAll() {
		for(ITableColumnsObserver obs : getObserverList()) {					// Tables column config panel
			obs.manageRemoveColumnButtonAction(true);
		}
		
		fireManageEnableButtons();
	}
	
	/**
	 * Controls whether the special section is built, shown, queried and routed to.
	 */
	protected boolean hasSpecialColumns() {
		return !specialColumns.isEmpty();
	}
	
	protected boolean hasRequestColumns() {
		return false;
	}
	
	/**
	 * Attribute columns always go to the composition section; special columns go to their section
	 * only if it exists, and a column matching no branch is ignored.
	 */
	public void addColumn(CustomGenericTableColumn col) {
		if(col.isAttributeColumn()) {													// OT Composition panel
			getOTCompositionPanel().manageAddColumn(col);
		} else if(col.isSpecialColumn() && hasSpecialColumns()) {						// Special Columns panel
			getSpecialColumnsPanel().manageAddColumn(col);
		} else if(col.isRequestColumn() && hasRequestColumns()) {						// Request columns panel
			getRequestColumnsPanel().manageAddColumn(col);
		}
	}
	
	/**
	 * Uses the same routing as addColumn, so a column returns to the section it came from.
	 */
	public void removeColumn(CustomGenericTableColumn col) {
		if(col.isAttributeColumn()) {													// OT Composition panel
			getOTCompositionPanel().manageRemoveColumn(col);
		} else if(col.isSpecialColumn() && hasSpecialColumns()) {						// Special Columns panel
			getSpecialColumnsPanel().manageRemoveColumn(col);
		} else if(col.isRequestColumn() && hasRequestColumns()) {						// Request columns panel
			getRequestColumnsPanel().manageRemoveColumn(col);
		}
	}
	
	
	///////////////////////////////////////////////////////////////////////////////////////
	//////////////// ---- Observer pattern ---- /////////////////////////////////
	//////////////////////////////////////////////////////////////////////////////////////
	
	public void addObserver(ITableColumnsObserver obs) {
		// contains uses equals, so an observer equal to one already registered is not added a
		// second time.
		if(!getObserverList().contains(obs)) {
			getObserverList().add(obs);
		}
	}
	
	/**
	 * remove drops only the first equal entry; the contains check before it has no effect on the
	 * outcome.
	 */
	public void removeObserver(ITableColumnsObserver obs) {
		if(getObserverList().contains(obs)) {
			getObserverList().remove(obs);
		}
	}
	
	// Get the observers
	private List<ITableColumnsObserver> getObserverList() {
		// Created on first use and then reused, so every caller, including the sections when they
		// are built, receives the same list instance.
		if(observers == null) {
			observers = new ArrayList<ITableColumnsObserver>();
		}
		
		return observers;
	}
	
	/**
	 * Only records the component; nothing in this panel reads focusedPanel.
	 */
	public void setFocusedList(TableColumnsAvailableColumnsAbstractPanel component) {
		focusedPanel = component;
	}
	
	
	
	
	///////////////////////////////////////////////////////////////////////////////////////
	//////////////// ---- Keyboard / Mouse actions ---- /////////////////////////////////
	//////////////////////////////////////////////////////////////////////////////////////
	
	public void manageAvailablePanelFocusGained(TableColumnsAvailableColumnsAbstractPanel panel) {
		
		// Reset OT Composition Panel
		if(getOTCompositionPanel() != panel) {
			// The panel is compared by identity, so each section other than the one that gained
			// focus loses its selection, leaving at most one section with a selection.
			getOTCompositionPanel().clearSelection();
		}
		
		// Reset Special column panel
		if(hasSpecialColumns() && getSpecialColumnsPanel() != panel) {
			getSpecialColumnsPanel().clearSelection();
		}
		
		// Reset Request column panel
		if(hasRequestColumns() && getRequestColumnsPanel() != panel) {
			getRequestColumnsPanel().clearSelection();
		}
	}
}

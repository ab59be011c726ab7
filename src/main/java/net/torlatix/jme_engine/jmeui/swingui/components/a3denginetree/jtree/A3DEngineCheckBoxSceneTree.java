/*
 * Shows a jME scene graph as a JIDE tree table with three columns: a check box, the expandable
 * name and the type. The user checks rows to show, hide or isolate scene objects.
 * setSceneTreeModel chains the chosen tree model through an A3DEngineTreeTableModel and an
 * A3DEngineFilterableTableModel, installs the header auto-filters and builds the rows with
 * createTable; a listener on the tree model rebuilds the rows when the structure changes. Check
 * box edits and mouse clicks maintain the shared checked-row list. addObjects, removeObjects and
 * selectObjects turn that list into activate or deactivate calls on the graph creator and then
 * report to the observers. Name and type header filters are rewritten in manageFilter so that the
 * ancestors of kept rows stay in view, with boolean flags marking the re-entrant phases.
 */
package net.torlatix.jme_engine.jmeui.swingui.components.a3denginetree.jtree;

import com.jidesoft.filter.Filter;
import com.jidesoft.filter.NotFilter;
import com.jidesoft.grid.BooleanCheckBoxCellEditor;
import com.jidesoft.grid.BooleanCheckBoxCellRenderer;
import com.jidesoft.grid.CellEditorFactory;
import com.jidesoft.grid.CellEditorManager;
import com.jidesoft.grid.CellRendererManager;
import com.jidesoft.grid.FilterableTableModelEvent;
import com.jidesoft.grid.FilterableTableModelListener;
import com.jidesoft.grid.IFilterableTableModel;
import com.jidesoft.grid.JideCellEditorAdapter;
import com.jidesoft.grid.MultipleValuesFilter;
import com.jidesoft.grid.RootExpandableRow;
import com.jidesoft.grid.Row;
import com.jidesoft.grid.TreeTable;
import com.jidesoft.swing.TableSearchable;
import com.jme.light.DirectionalLight;
import com.jme.light.LightNode;
import com.jme.light.PointLight;
import com.jme.scene.Node;
import com.jme.scene.SharedMesh;
import com.jme.scene.shape.Box;
import com.jme.scene.state.lwjgl.LWJGLBlendState;
import com.jme.scene.state.lwjgl.LWJGLCullState;
import com.jme.scene.state.lwjgl.LWJGLLightState;
import com.jme.scene.state.lwjgl.LWJGLMaterialState;
import com.jme.scene.state.lwjgl.LWJGLWireframeState;
import com.jme.scene.state.lwjgl.LWJGLZBufferState;

import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.CellEditor;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import net.torlatix.interfaces.scene.ISceneGraphCreator;
import net.torlatix.interfaces.scene.ISceneJmeGraphCreator;
import net.torlatix.interfaces.scene.ISceneNodeController;
import net.torlatix.jme_engine.jmecontroller.communication.A3DJMEDataCommunicationCenter;
import net.torlatix.jme_engine.jmecontroller.scenepicking.A3DScenePickingCenter;
import net.torlatix.jme_engine.jmecontroller.scenepicking.objects.A3DSceneRenderedColors;
import net.torlatix.jme_engine.jmeui.objects.spatial.A3DEngineLine;
import net.torlatix.jme_engine.jmeui.objects.spatial.A3DEngineSharedLine;
import net.torlatix.jme_engine.jmeui.objects.spatial.A3DEngineSharedMesh;
import net.torlatix.jme_engine.jmeui.objects.spatial.A3DEngineTrimesh;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginedatasourcemanager.interfaces.IA3DEngineDataSourceLayerEvent;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginetree.IA3DEngineCheckBoxSceneTreeObserver;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginetree.datamodels.A3DEngineBasicTreeModel;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginetree.datamodels.A3DEngineCommonTreeModel;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginetree.datamodels.A3DEngineDebugTreeModel;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginetree.datamodels.A3DEngineFilterableTableModel;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginetree.datamodels.A3DEngineTreeTableModel;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginetree.datamodels.header.A3DEngineTableHeader;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginetree.datamodels.row.A3DEngineExpandableRow;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginetree.filter.A3DEngineTreeFilter;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginetree.renderer.A3DExpandableRowNameCellRenderer;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginetree.renderer.A3DExpandableRowTypeCellRenderer;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginetree.treenodes.LightStateTreeNode;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginetree.treenodes.LightTreeNode;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginetree.treenodes.PassNodeStateRenderStateTreeNode;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginetree.treenodes.PassNodeStateTreeNode;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginetree.treenodes.PassNodeTreeNode;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginetree.treenodes.RenderStateTreeNode;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginetree.treenodes.TextureStateTreeNode;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginetree.treenodes.TextureTreeNode;
import net.torlatix.shared.A3DUtils;

/**
 * Column indices are fixed throughout: 0 is the check box, 1 the expandable name column and 2 the
 * type column, which the filters, renderers and searchable all rely on.
 */
public class A3DEngineCheckBoxSceneTree extends TreeTable
{

	private static final long serialVersionUID = 8563492473978163955L;

	/**
	 * The three models are chained: treeModel is wrapped by treeTableModel, which is wrapped by
	 * filterableTreeModel, and the last one is the model the table actually displays.
	 */
	private A3DEngineCommonTreeModel treeModel;
	private A3DEngineFilterableTableModel filterableTreeModel;
	private A3DEngineTreeTableModel treeTableModel;
	
	/**
	 * Created on the first setSceneTreeModel call and reused afterwards; its
	 * getFilterableTableModel is the route the filter code takes to reach every row, including
	 * rows hidden by filters.
	 */
	private A3DEngineTableHeader header;

	/**
	 * Rows currently checked, lazily created as a synchronized list; observers receive this live
	 * list in onCheck, and the add, remove and select actions read it and then empty it.
	 */
	private List <A3DEngineExpandableRow> listCheckedRow;
	private List <IA3DEngineCheckBoxSceneTreeObserver> lstObservers;
	
	/**
	 * Classes that an A3DEngineTreeFilter is installed for; rows whose object has exactly one of
	 * these classes (getClass, so subclasses do not match) are kept out of checked-list
	 * propagation under collapsed rows.
	 */
	private List <Class <?>> lstClassesFilter;
	
	/**
	 * Last name NotFilter that manageNameFilter rewrote while keeping at least one row; only its
	 * value count is compared with the next name filter.
	 */
	private NotFilter precFilterName;
	private ISceneJmeGraphCreator currentGraphCreator;

	/**
	 * Row to reselect after a filter change; manageSelectedCurrentRow clears it once a row with an
	 * equal object is found.
	 */
	private A3DEngineExpandableRow currentSelectedObject;
	
	private IA3DEngineDataSourceLayerEvent dateSourceLayerObserver;

	/**
	 * Maps an engine object UUID to its row; rootUUID and rootRow hold the entry that createLines
	 * registered last.
	 */
	private Map<UUID,A3DEngineExpandableRow> mapRows;
	private UUID rootUUID;
	private A3DEngineExpandableRow rootRow;

	/**
	 * False until the class filters, renderers and filter listener have been installed; clean
	 * resets it so the next model gets them again.
	 */
	private boolean init = false;
	
	/**
	 * True only while setFilter re-adds a saved name filter, which makes manageNameFilter also
	 * exclude descendants of excluded rows.
	 */
	private boolean addFilter;
	/**
	 * Re-entrancy guard for manageCollapse, whose own expandRow call fires another will-collapse
	 * event.
	 */
	private boolean collapseTree;
	/**
	 * True only while setFilter re-adds a saved type filter, so manageTypeFilter keeps and
	 * consults the saved kept-type list.
	 */
	private boolean retrieveTypeValues;
	/**
	 * True while clearFilters removes filters, so manageFilter skips rewriting filters for the
	 * events this raises.
	 */
	private boolean clearFilter;
	
	/**
	 * Type strings excluded by the last type filter, copied out by getCurrentTypeFilter;
	 * equalTypeFilter holds the types that stayed visible.
	 */
	private List <String> currentTypeFilter;
	private List <String> equalTypeFilter;

	private TreeModelListener treeListener; 
	
	/**
	 * Nesting counter for callTreeModelChanged: any value above zero makes a nested call return at
	 * once instead of firing another structure change.
	 */
	private AtomicInteger lockStatus = new AtomicInteger(0);

	public A3DEngineCheckBoxSceneTree()
	{
		// Only setup that needs no model runs here; column renderers and filters wait for
		// setSceneTreeModel, because they address columns 0 to 2 of a model that does not exist
		// yet.
		initUI();
		initEvents();
		initEditor();
		initSearchable();
	}

	/**
	 * Initiate global displaying parameters.
	 */
	private void initUI()
	{
		// Expand-all stays disabled; manageSelectedCurrentRow and setFilter switch it on just
		// around their expandAll calls.
		setExpandAllAllowed(false);
		setExpandable(true);
		setSortable(true);
		setMultiColumnSortable(true);
		setRowHeight(20);
		setShowTreeLines(true);

		setShowGrid(true);
		setSelectRowWhenToggling(true);
		setOptimized(true);
		
		setDoubleClickEnabled(false);
		setFillsViewportWithStripe(false);
		this.setFillsViewportHeight(true);

		setSelectionBackground(new Color(219, 236, 255));
		setSelectionForeground(Color.black);
		
		setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		
		// Single selection is set on both the selection model and the table.
		getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		setFillsRight(false);
	
	}

	/**
	 * Initiate events from the tree.
	 */
	private void initEvents()
	{
		// When a check box edit stops on a selected row, manageRowChecked toggles the row's own
		// checked flag rather than reading the value from the editor.
		addCellEditorListener(new JideCellEditorAdapter()
			{
				public void editingStopped(ChangeEvent evt)
				{
					if (getSelectedRow() > -1)
						manageRowChecked();
				}
				
			});
		
		addTreeWillExpandListener(new TreeWillExpandListener()
			{
				
				@Override
				public void treeWillExpand(TreeExpansionEvent event) throws ExpandVetoException
				{
				}
				
				@Override
				public void treeWillCollapse(TreeExpansionEvent event) throws ExpandVetoException
				{
						// Every collapse goes through manageCollapse; the veto exception is never
						// thrown, so collapses are not blocked.
						manageCollapse(event);

				}
			});
		
		addTreeExpansionListener(new TreeExpansionListener()
			{
				
				@Override
				public void treeExpanded(TreeExpansionEvent event)
				{
					// Expanding a checked row copies its checked state onto the children that
					// become visible.
					A3DEngineExpandableRow currentRow=(A3DEngineExpandableRow)event.getPath().getLastPathComponent();
					boolean checked = currentRow.isChecked();
					if (checked)
						manageAddVisibleRowChecked(currentRow,checked);
				}
				
				@Override
				public void treeCollapsed(TreeExpansionEvent event)
				{
				}
			});
	}
	
	/**
	 * Launch the selection event on right or left mouse button.
	 */
	@Override
	protected void handleMouseEvent(MouseEvent e)
	{
		// The superclass runs first so the selection already reflects the click; BUTTON1 selects
		// in the scene and any other button value goes to manageRightClick.
		super.handleMouseEvent(e);
		if (e.getButton() == MouseEvent.BUTTON1)
			selectTreeNodeInScene();
		else manageRightClick(e);
	}

	/**
	 * Manage the closing tree event.
	 * @param event the expansion event.
	 */
	private void manageCollapse(TreeExpansionEvent event)
	{
		// The flag turns the nested treeWillCollapse raised by expandRow below into a no-op, so
		// each collapse is handled once.
		if (!collapseTree)
		{
			collapseTree=true;
			A3DEngineExpandableRow currentRow=(A3DEngineExpandableRow)event.getPath().getLastPathComponent();
			// Collapses the row explicitly, then selects each child in turn and finally the row
			// itself, so the selection ends on the collapsed row.
			expandRow(getRowIndex(currentRow), false);
			
			for (int i=0; i < treeTableModel.getChildCount(currentRow); i++)
			{
				A3DEngineExpandableRow childRow=(A3DEngineExpandableRow)treeTableModel.getChild(currentRow, i);
				setSelectedRow(childRow);
			}
			setSelectedRow(currentRow);
			collapseTree=false;
		}
	}
	
	protected void cleanMapRows()
	{
		// Each row is cleaned before the map is emptied; createTable and
		// manageTreeStructureChanged call this before rebuilding.
		for (Map.Entry <UUID, A3DEngineExpandableRow > cEntry:getMapRows().entrySet())
		{
			cEntry.getValue().clean();
		}
		getMapRows().clear();
	}
	
	public void clean(ISceneGraphCreator cGraph)
	{
		// Acts only when the given creator is the one currently shown, compared by reference;
		// otherwise nothing is reset.
		if (currentGraphCreator==cGraph)
		{
			if (treeModel!=null)
				treeModel.clean();
			
			// treeTableModel and header are kept for reuse, but filterableTreeModel is dropped and
			// init reset, so the next setSceneTreeModel builds a new filterable model and attaches
			// filters, renderers and listener to it.
			treeModel=null;
			filterableTreeModel=null;
			cleanMapRows();
			getListCheckedRow().clear();
			currentGraphCreator=null;
			rootRow=null;
			rootUUID=null;
			getLstClasses().clear();
			init=false;
		}
	}
	
	/**
	 * Set and launch the tree model.
	 * @param currentSceneGraph the current graph creator.
	 * @param nVersion the choosen tree model version.
	 */
	public void setSceneTreeModel(ISceneJmeGraphCreator currentSceneGraph, A3DEngineCommonTreeModel.TreeModelVersion nVersion)
	{
		currentGraphCreator=currentSceneGraph;

		// Any version other than DEBUG or BASIC leaves treeModel as it was.
		if (nVersion==A3DEngineCommonTreeModel.TreeModelVersion.DEBUG)
			treeModel = new A3DEngineDebugTreeModel(currentSceneGraph);
		else if (nVersion==A3DEngineCommonTreeModel.TreeModelVersion.BASIC)
			treeModel = new A3DEngineBasicTreeModel(currentSceneGraph);
		
		// The tree-table model is created once and afterwards only has its inner tree model
		// swapped.
		if (treeTableModel==null)
			treeTableModel=new A3DEngineTreeTableModel(treeModel);
		else treeTableModel.setModel(treeModel);
		
		if (filterableTreeModel==null)
		{
			// New filterable models combine filters in AND mode, apply them at once, keep neither
			// all children nor parent nodes of matching rows, and drop filters when the structure
			// changes.
			filterableTreeModel =  new A3DEngineFilterableTableModel(treeTableModel);
			filterableTreeModel.setAndMode(true);
			filterableTreeModel.setFiltersApplied(true);
			filterableTreeModel.setKeepAllChildren(false);
			filterableTreeModel.setKeepParentNode(false);
			filterableTreeModel.setClearFiltersOnStructureChanged(true);
			
		}
		else filterableTreeModel.setModel(treeTableModel);
		setModel(filterableTreeModel);
		
		// Removes leftover name and type header filters while keeping the class-based
		// A3DEngineTreeFilter instances.
		clearFilters();
		
		if (header==null)
		{
			header=new A3DEngineTableHeader(this);
			header.setAutoFilterEnabled(true);
			header.setUseNativeHeaderRenderer(false);
			header.setAllowMultipleValues(true);
			header.setPreferSelectedValues(false);
			header.setAcceptTextInput(false);
		}
		
		setTableHeader(header);

		// Sorting is turned on for several columns at once, through the sortable model wrapped by
		// the table.
		getSortableTableModel().setMultiColumnSortable(true);
		
		// All filter phase flags are reset for the new model, and a fresh excluded-type list is
		// started.
		addFilter=false;
		collapseTree=false;
		clearFilter=false;
		
		currentTypeFilter=new ArrayList <String>();
		
		retrieveTypeValues=false;
		
		// Adjusting mode suppresses per-change updates while rows and columns are built; a single
		// fireTableDataChanged follows once it is switched off.
		filterableTreeModel.setAdjusting(true);

		// Class filters, renderers and the filter listener are installed once for each new
		// filterable model. Reassigning the model later reuses them.
		if (!init)
		{
			// Runs once for each new filterable model; a model reused later keeps its existing
			// filters and listener.
			addFilters();
			initRenderer();
			initListener();
			init=true;
		}
		setExpandAllAllowed(false);

		// Builds the rows from the model root before the expandable column is set again.
		createTable();

		setExpandableColumn(1);
		
		filterableTreeModel.setAdjusting(false);

		
		filterableTreeModel.fireTableDataChanged();
		// The structure listener is a single lazily created instance, attached to the tree model
		// of this call.
		treeModel.addTreeModelListener(getTreeListener());
	}

	/**
	 * Initiate the renderer.
	 */
	private void initRenderer()
	{
		// Column 0 gets a fixed, non-resizable 20 pixel width for the check box, column 2 is
		// capped at 150 pixels, and each of the three columns gets its own renderer.
		CellRendererManager.initDefaultRenderer();

		setExpandableColumn(1);
		getColumnModel().getColumn(0).setPreferredWidth(20);
		getColumnModel().getColumn(0).setWidth(20);
		getColumnModel().getColumn(0).setMaxWidth(20);
		getColumnModel().getColumn(0).setResizable(false);

		getColumnModel().getColumn(2).setPreferredWidth(150);
		getColumnModel().getColumn(2).setWidth(150);
		getColumnModel().getColumn(2).setMaxWidth(150);

		getColumnModel().getColumn(0).setCellRenderer(new BooleanCheckBoxCellRenderer());
		getColumnModel().getColumn(1).setCellRenderer(new A3DExpandableRowNameCellRenderer());
		getColumnModel().getColumn(2).setCellRenderer(new A3DExpandableRowTypeCellRenderer());
	
	}

	/**
	 * Initiate the edition on the check box.
	 */
	private void initEditor()
	{
		// The editor is registered for Boolean cells only under
		// A3DEngineTreeTableModel.scnGraphEditorContext, so only cells reporting that context use
		// it.
		CellEditorManager.initDefaultEditor();
		CellEditorFactory editorFactory = new CellEditorFactory()
			{
				@Override
                public CellEditor create()
					{
						return new BooleanCheckBoxCellEditor()
							{
							
								private static final long serialVersionUID = 6923738662435894026L;

							/**
							 * @see javax.swing.table.TableCellEditor#getTableCellEditorComponent(javax.swing.JTable,
							 *      java.lang.Object, boolean, int, int)
							 */
							@Override
                            public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
								{
									// configureCheckBox runs after the superclass has built the
									// component, on every request, so the left alignment is
									// applied each time the editor is shown.
									Component res = super.getTableCellEditorComponent(table, value, isSelected, row, column);
									configureCheckBox();
									return res;
								}
	
							@Override
                            protected void configureCheckBox()
								{
									_checkBox.setHorizontalAlignment(SwingConstants.LEFT);
								}
							};
					}
			};
		CellEditorManager.registerEditor(Boolean.class, editorFactory, A3DEngineTreeTableModel.scnGraphEditorContext);
	}

	/**
	 * Initiate the searchable on each node names.
	 */
	private void initSearchable()
	{
		// Type-ahead search matches on row names instead of toString, and setMainIndex points it
		// at the name column.
		TableSearchable searchable = new TableSearchable(this)
			{
				@Override
                protected String convertElementToString(Object item)
					{
						if (item instanceof A3DEngineExpandableRow)
							return ((A3DEngineExpandableRow)item).getName();
						else
							return super.convertElementToString(item);
					}
			};

		searchable.setMainIndex(1);
	}

	/**
	 * Manage the filter applied to the tree.
	 */
	private void initListener()
	{
		// Every filter change on the filterable model is routed through manageFilter.
		filterableTreeModel.addFilterableTableModelListener(new FilterableTableModelListener()
			{
				@Override
                public void filterableTableModelChanged(FilterableTableModelEvent event)
					{
						manageFilter(event);
					}
			});
	}

	/**
	 * Clear all the filters of the name and type columns.
	 */
	public void clearFilters()
	{
		// While the flag is set, the events raised by the removals below skip the filter rewriting
		// in manageFilter.
		clearFilter=true;
		
		// Only user filters on the name column (1) and type column (2) are removed;
		// A3DEngineTreeFilter instances stay.
		for (Filter<?> filter:filterableTreeModel.getFilters(1))
		{
			if (!(filter instanceof A3DEngineTreeFilter))
			{
				filterableTreeModel.removeFilter(1, filter);
				
			}
		}

		for (Filter<?> filter:filterableTreeModel.getFilters(2))
		{
			if (!(filter instanceof A3DEngineTreeFilter))
			{
				filterableTreeModel.removeFilter(2, filter);
				
			}
		}
		clearFilter=false;
	}
	
	/**
	 * Add all parents of the current row to add the not filter.
	 * @param rowAt the current row.
	 * @param lstParentRow the parent row list.
	 */
	private void addParentsFilter(Row rowAt, List <A3DEngineExpandableRow> lstParentRow)
	{
		// Walks up the chain of ancestors below the root, adding each one not yet listed; the walk
		// stops at the first listed ancestor, because its own ancestors were added with it.
		// Example: C under B under A gives B and then A.
		if (!(rowAt.getParent() instanceof RootExpandableRow))
		{
			A3DEngineExpandableRow parent=(A3DEngineExpandableRow)rowAt.getParent();
			if (!lstParentRow.contains(parent))
			{
				lstParentRow.add(parent);
				addParentsFilter(parent,lstParentRow);
			}
		}
	}

	/**
	 * Call the tree model changed and refresh the tree structure
	 * @param actualTreeModel the actual tree model
	 */
	public void callTreeModelChanged(A3DEngineCommonTreeModel actualTreeModel)
	{
		// A call made while another one is firing returns without doing anything.
		if (lockStatus.get() > 0)
			return;
		
		if (treeTableModel!=null)
		{
			// This local is the tree model held by treeTableModel and shadows the field of the
			// same name.
			TreeModel treeModel = treeTableModel.getTreeModel();
			if (treeModel != null && treeModel.getRoot() != null)
			{
				// The counter is raised before firing, because the event reaches the structure
				// listener, which rebuilds every row; a path made of the root alone marks the
				// whole tree as changed.
				lockStatus.incrementAndGet();
				TreePath selectedPath = new TreePath(treeModel.getRoot());
				TreeModelEvent evt 	= new TreeModelEvent(this, selectedPath);
				((A3DEngineCommonTreeModel)treeModel).fireTreeStructureChanged(evt);
				
	
				lockStatus.decrementAndGet();
			}
		}
		
	}

	/**
	 * Add the filters.
	 */
	private void addFilters()
	{
		// Each class listed here gets one A3DEngineTreeFilter, added below without a column index;
		// manageAddCheckedRow uses the same list to leave rows of these exact classes out of
		// checking under collapsed rows.
		getLstClasses().add(RenderStateTreeNode.class);
		getLstClasses().add(LightStateTreeNode.class);
		getLstClasses().add(LightTreeNode.class);
		getLstClasses().add(LightNode.class);
		getLstClasses().add(TextureStateTreeNode.class);
		getLstClasses().add(TextureTreeNode.class);
		getLstClasses().add(PassNodeStateRenderStateTreeNode.class);
		getLstClasses().add(PassNodeTreeNode.class);
		getLstClasses().add(PassNodeStateTreeNode.class);
		getLstClasses().add(Box.class);
		getLstClasses().add(LWJGLCullState.class);
		getLstClasses().add(LWJGLLightState.class);
		getLstClasses().add(LWJGLWireframeState.class);
		getLstClasses().add(LWJGLZBufferState.class);
		getLstClasses().add(LWJGLMaterialState.class);
		getLstClasses().add(LWJGLBlendState.class);
		getLstClasses().add(A3DEngineTrimesh.class);
		getLstClasses().add(A3DEngineLine.class);
		getLstClasses().add(DirectionalLight.class);
		getLstClasses().add(PointLight.class);
		getLstClasses().add(SharedMesh.class);
		getLstClasses().add(A3DEngineSharedLine.class);
		getLstClasses().add(A3DEngineSharedMesh.class);
				
		for (Class <?> c:getLstClasses())
		{
			A3DEngineTreeFilter <Class <?>> filter=new A3DEngineTreeFilter<Class<?>>(c);
			filterableTreeModel.addFilter(filter);
		}
		
		// Filtering is switched on in both the tree-table model and the filterable model.
		treeTableModel.setFiltersApplied(true);
		filterableTreeModel.setFiltersApplied(true);
	}
	
	/**
	 * Manage the filtered column.
	 * @param event the given event.
	 */
	@SuppressWarnings(
		{ "unchecked" })
	private void manageFilter(FilterableTableModelEvent event)
	{

		// One branch handles an added or changed filter; the other runs when the filterable model
		// reports that the type filter was removed.
		if (!filterableTreeModel.isTypeFilterRemove())
		{
			if ( ! clearFilter)
			{
				// Only NotFilter events on column 1 or 2 are rewritten; any other filter kind
				// switches keepParentNode on instead.
				if (event.getFilter() instanceof NotFilter) 
				{
					NotFilter notFilter=(NotFilter)event.getFilter();
					
					if (event.getColumn()==1)
						manageNameFilter(notFilter);
					else if (event.getColumn()==2)
						manageTypeFilter(notFilter);

					// The filter values were changed in place, so the model is refreshed to apply
					// them.
					filterableTreeModel.refresh();
					repaint();
				}
				else filterableTreeModel.setKeepParentNode(true);
			}
		}
		else if (filterableTreeModel.isTypeFilterRemove())
		{
			// When the type filter is removed, each row not filtered by value loses its type flag
			// and becomes expandable again, together with all its descendants.
			currentTypeFilter.clear();
			A3DEngineFilterableTableModel initModel=(A3DEngineFilterableTableModel)header.getFilterableTableModel();
			A3DEngineTreeTableModel actualModel=(A3DEngineTreeTableModel)initModel.getActualModel();
			for (int i=0; i < actualModel.getRowCount(); i++)
			{
				A3DEngineExpandableRow row=actualModel.getRowAt(i);
				if (!row.isvalueFiltered())
				{
					row.setTypeFilter(false, false);
					row.setExpandable(true);
					manageChildrenExpandableRow(row);
				}
			}
			
			// The kept-type list is emptied unless setFilter is in the middle of restoring a saved
			// type filter.
			if (!retrieveTypeValues)
				getTypeValues().clear();
		}
		
		// After any filter event the remembered row is reselected and every checked row is
		// unchecked, leaving the checked list empty.
		manageSelectedCurrentRow(getCurrentSelectedRow ());
		for(A3DEngineExpandableRow row:getListCheckedRow())
			row.setChecked(false);
				
		getListCheckedRow().clear();
	}

	private void manageChildrenExpandableRow(A3DEngineExpandableRow row)
	{
		// Recursively clears the type flag and restores expandability on the whole subtree,
		// reading children from treeTableModel, not from the filtered view.
		for (int i=0; i < treeTableModel.getChildCount(row); i++)
		{
			A3DEngineExpandableRow childRow=(A3DEngineExpandableRow)treeTableModel.getChild(row, i);
			if (childRow!=null)
			{
				childRow.setExpandable(true);
				childRow.setTypeFilter(false, false);
				manageChildrenExpandableRow(childRow);
			}
		}
	}
	
	/**
	 * Manage the name filter.
	 * @param notFilter the name filter.
	 */
	private void manageNameFilter(NotFilter notFilter)
	{
		// The values of the inner MultipleValuesFilter are the rows excluded by name, and they are
		// rewritten below.
		filterableTreeModel.setKeepParentNode(false);
		
		if (notFilter.getFilter() instanceof MultipleValuesFilter)
		{
			MultipleValuesFilter<Object> multipleFilter = A3DUtils.uncheckedCast(notFilter.getFilter());			
			// on check si nouveau filtre est différent du nom filtre. si oui on lance la comparaison sinon on execute le code normalement

			boolean isSameFilter=false;

			// Two filters count as the same when they hold equally many values; in that case the
			// rows kept below are never made non-expandable.
			if (precFilterName!=null)
			{
				MultipleValuesFilter<Object> multipleFilterPrec = A3DUtils.uncheckedCast(precFilterName.getFilter());			

				if (multipleFilterPrec.getValues().length==multipleFilter.getValues().length)
					isSameFilter=true;
				
			}
				
			
			Object[] object=multipleFilter.getValues();
			List <A3DEngineExpandableRow> notRow=new ArrayList<A3DEngineExpandableRow>();
			
			for (Object obj:object)
				notRow.add((A3DEngineExpandableRow)obj);

			List <A3DEngineExpandableRow> lstRow=new ArrayList<A3DEngineExpandableRow>();

			A3DEngineFilterableTableModel initModel=(A3DEngineFilterableTableModel)header.getFilterableTableModel();
			A3DEngineTreeTableModel actualModel=(A3DEngineTreeTableModel)initModel.getActualModel();

			// Rows come from the header's model, so rows already hidden by filters are seen too;
			// rows filtered by value are left out of both lists.
			for (int i = 0; i < actualModel.getRowCount(); i++)
			{
				A3DEngineExpandableRow row=actualModel.getRowAt(i);
				// Normally every other row is kept. While a saved filter is restored, a row whose
				// parent or any ancestor is excluded joins the excluded list, so whole subtrees
				// stay hidden. Example: excluding A also excludes its child B, and then B's child
				// C.
				if (!addFilter)
				{
					if ((!notRow.contains(row) && (!row.isvalueFiltered())))
					{
						lstRow.add(row);
					}					
				}
				else
				{
					if (!notRow.contains(row) && !row.isvalueFiltered())
					{
						if (isIncluded(row,notRow) || notRow.contains(row.getParent()))
							notRow.add(row);
						else
							lstRow.add(row);
					}
				}
				
				row.setExpandable(true);
			}
			
			// Extends the kept rows with all their ancestors, so a parent stays in view whenever
			// one of its descendants does.
			List <A3DEngineExpandableRow> tmplist=new ArrayList<A3DEngineExpandableRow>(lstRow);

			for (A3DEngineExpandableRow row:lstRow)
			{
				addParentsFilter(row, tmplist);
			}
				
				
			// on reactive le comportement initial sauf si le nouveau fitre concerne un item déjà filtré.
			for (A3DEngineExpandableRow row:tmplist)
			{
				// A kept row stays expandable only if one of its unfiltered children is also kept,
				// or if the filter count did not change; each kept row is also removed from the
				// exclusions, so an ancestor of a kept row is never hidden.
				boolean res=false;
				
				for (int i=0; i < treeTableModel.getChildCount(row); i++)
				{
					A3DEngineExpandableRow childRow=(A3DEngineExpandableRow)treeTableModel.getChild(row, i);
					if (childRow!=null)
					{
						if (!childRow.isvalueFiltered() && tmplist.contains(childRow))
						{
							res=true;
							break;
						}
					}
				}
				if (!res && !isSameFilter)
					row.setExpandable(false);
				else
					row.setExpandable(true);
					
				notRow.remove(row);
			}
			
			
			// When at least one row is kept, a null entry is appended before the values are
			// written back; setFilter skips null values when it reads them later.
			if (tmplist.size()>0)
			{
				notRow.add(null);
				multipleFilter.setValues(notRow.toArray());
				precFilterName=notFilter;
			}
				
		}
		
	}


	/*
	 * retourne vrai si un des parents de la row appartient à la liste des valeurs filtrées du NotFilter
	 * 
	 */
	private boolean isIncluded(A3DEngineExpandableRow row, List<A3DEngineExpandableRow> lstCurrentRows)
	{
		// Returns false for top-level rows, whose parent is the root; otherwise it checks the
		// parent and then recurses upward.
		boolean res=false;
		if (!(row.getParent() instanceof RootExpandableRow))
		{
			if (lstCurrentRows.contains(row.getParent()))
				res=true;
			else
				res=isIncluded((A3DEngineExpandableRow)row.getParent(),lstCurrentRows);
		}
		return res;
	}

	/**
	 * Manage the type filter.
	 * @param notFilter the type filter.
	 */
	@SuppressWarnings({ "unchecked" })
	private void manageTypeFilter(NotFilter notFilter)
	{
			// The values of this NotFilter are the excluded type strings; they are copied into
			// currentTypeFilter before being rewritten.
			filterableTreeModel.setKeepParentNode(false);
		
			
			if (notFilter.getFilter() instanceof MultipleValuesFilter)
			{
				
				List <String> tmpTypeValues=new ArrayList<String>();
				
				MultipleValuesFilter<Object> multipleFilter = A3DUtils.uncheckedCast(notFilter.getFilter());			
				Object[] object=multipleFilter.getValues();
				
				List <String> notRow=new ArrayList<String>();
				
				for (Object obj:object)
					notRow.add((String)obj);
				
				currentTypeFilter.clear();
				
				for (String s:notRow)
					currentTypeFilter.add(s);
			
				List <A3DEngineExpandableRow> lstRow=new ArrayList<A3DEngineExpandableRow>();
				A3DEngineFilterableTableModel initModel=(A3DEngineFilterableTableModel)header.getFilterableTableModel();
				A3DEngineTreeTableModel actualModel=(A3DEngineTreeTableModel)initModel.getActualModel();

				// Rows of an excluded type are flagged and kept excluded. While a saved type
				// filter is restored and the kept-type list is not empty, rows whose type is not
				// in that list are excluded as well; all other rows are kept. Example: kept
				// {Node}, excluded {Box}: a Light row is excluded and Light is added to the
				// values.
				for (int i=0; i < actualModel.getRowCount(); i++)
				{
					A3DEngineExpandableRow row=actualModel.getRowAt(i);
					if (!notRow.contains(row.getType()))
					{
						if (retrieveTypeValues)
						{
							if (!getTypeValues().isEmpty())
							{
								if (!getTypeValues().contains(row.getType()))
								{
									addRowTypeFilter(row, notRow);
								}
								else
								{
									removeRowTypeFilter(row, lstRow, tmpTypeValues);
								}
							}
							else	removeRowTypeFilter(row, lstRow, tmpTypeValues);
						}
						else	removeRowTypeFilter(row, lstRow, tmpTypeValues);
					}
					else
					{
						addRowTypeFilter(row, notRow);
					}
				}
					
				// As with names, ancestors of kept rows are added so their parents stay visible.
				List <A3DEngineExpandableRow> tmplist=new ArrayList<A3DEngineExpandableRow>(lstRow);

				for (A3DEngineExpandableRow row:lstRow)
				{
					addParentsFilter(row, tmplist);
				}

				for (A3DEngineExpandableRow row:tmplist)
				{
					// A kept row with no kept, unfiltered child is made non-expandable only when
					// some type is still excluded and the row is not top-level.
					boolean res=false;
					
					for (int i=0; i < treeTableModel.getChildCount(row); i++)
					{
						A3DEngineExpandableRow currentRow=(A3DEngineExpandableRow)treeTableModel.getChild(row, i);
						if (currentRow!=null)
						{
							if (!currentRow.isvalueFiltered())
							{
								if (tmplist.contains(currentRow))
								{
									res=true;
									break;
								}
							}
						}
					}
					
					if (!res && (!notRow.isEmpty()))
					{
						if (!(row.getParent() instanceof RootExpandableRow))
							row.setExpandable(false);
						else
							row.setExpandable(true);
					}
					else
						row.setExpandable(true);
					
					row.setTypeFilter(false, false);
					// The row's type string is removed from the exclusions as a whole, not just
					// for this row.
					notRow.remove(row.getType());
				}
				
				// If no row is kept, the excluded values are emptied, so the type filter excludes
				// nothing.
				if (tmplist.size()>0)
					multipleFilter.setValues(notRow.toArray());
				else
				{
					notRow.clear();
					multipleFilter.setValues(notRow.toArray());
				}
					
				// The types that remain visible become the kept-type list, which setTypeValues
				// copies.
				setTypeValues(tmpTypeValues);
			}
		
	}

	private void addRowTypeFilter(A3DEngineExpandableRow row, List<String> notRow)
	{
		// Rows already filtered by value are left alone; a type is added to the excluded list only
		// once.
		if (!row.isvalueFiltered())
		{
			row.setTypeFilter(true, false);
			row.setExpandable(true);
			String type=row.getType();
			if (!notRow.contains(type))
			{
				notRow.add(type);
			}
		}
	}

	private void removeRowTypeFilter(A3DEngineExpandableRow row, List<A3DEngineExpandableRow> lstRow, List <String> tmpTypeValues)
	{
		// Records a visible row and its type, each type only once; tmpTypeValues becomes the new
		// kept-type list.
		if (!row.isvalueFiltered())
		{
			lstRow.add(row);
			row.setTypeFilter(false, false);
			row.setExpandable(true);
			
			String type=row.getType();
			if (!tmpTypeValues.contains(type))
			{
				tmpTypeValues.add(type);
			}
		}
	}
	
	/**
	 * Manage the selection of the item in the tree against the one present in the scene.
	 */
	protected void selectTreeNodeInScene()
	{
		// Clicks on the check box column (0) do not select anything in the scene; any other column
		// first clears the highlight currently drawn for this graph creator.
		if (getSelectedColumn() > 0)
		{
			A3DScenePickingCenter.getInstance().clearRenderedSelection(getGraphCreator());

			A3DEngineExpandableRow currentRow=(A3DEngineExpandableRow)getRowAt(getSelectedRow());
		
			setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			
			if (currentRow!=null)
			{
				setSelectedRow(currentRow);
				
				// Top-level rows and rows whose object is not an ISceneNodeController are not
				// selected in the scene.
				if (!(currentRow.getParent() instanceof RootExpandableRow) && (currentRow.getObject() instanceof ISceneNodeController))
				{
					ISceneNodeController ctrl = (ISceneNodeController) currentRow.getObject();
	
					// Goes on when the controller has no engine UUID, or when the graph creator
					// reports its node as drawn.
					if (ctrl == null || ctrl.getEngineObjectUuid() == null || ( ctrl != null && ctrl.getEngineObjectUuid() != null && ctrl.getGraphCreator().isDrawNodeActivated(ctrl.getEngineObjectUuid())))
					{
	
						// Only Node objects raise the external selection event and render the
						// selection highlight.
						if (currentRow.getObject() instanceof Node)
						{
							A3DJMEDataCommunicationCenter.getInstance().callExternalEngineSelectionEvent(ctrl.getEngineObjectUuid(),true);
							getA3DEngineCommonTreeModel().launchRenderSelectionObjectList(ctrl,A3DSceneRenderedColors.RenderedColorMode.SELECTION);
						}
					}
				}
			}
		}
	}

	/**
	 * Manage the check box.
	 */
	private void manageRowChecked()
	{
		// The row and its index are read before the selection is reset, because setSelectedRow can
		// change what the selected index points to.
		A3DEngineExpandableRow currentRow=(A3DEngineExpandableRow)getRowAt(getSelectedRow());
		int rowIndex = getRowIndex(currentRow);
		
		/**
		 * Retreive the current row on the sorted table and not on the UI table
		 * The same row is return as long as the view is not modified in the UI
		 */
		if ((A3DEngineExpandableRow)getRowAt(getSelectedRow())!=null)
		{
			setSelectedRow(getRowAt(rowIndex));
			
			// Unchecking also clears checked ancestors and their descendants through
			// manageUncheckedParents, then the row's own subtree; checking adds the row and its
			// eligible descendants.
			if (currentRow.isChecked())
			{
				currentRow.setChecked(false);
				getListCheckedRow().remove(currentRow);
				manageUncheckedParents(currentRow);
				manageAddCheckedRow(currentRow, false);
			}
			else
			{
				currentRow.setChecked(true);
				getListCheckedRow().add(currentRow);
				manageAddCheckedRow(currentRow, true);
			}
		}
		
		// Observers are notified after every toggle and receive the live checked list.
		for (IA3DEngineCheckBoxSceneTreeObserver obs:getListObservers())
		{
			obs.onCheck(getListCheckedRow());
		}
	}

	/**
	 * Uncheck all the parents of a checked item
	 * @param currentRow the current row
	 */
	private void manageUncheckedParents(A3DEngineExpandableRow currentRow)
	{
		// Recursion runs up the chain first, then each unchecked ancestor has its hidden
		// descendants cleared. Example: with A, B and C all checked, unchecking C unchecks B and
		// then A.
		if (!(currentRow.getParent() instanceof RootExpandableRow))
		{
			A3DEngineExpandableRow parentRow=(A3DEngineExpandableRow)currentRow.getParent();
			if (parentRow.isChecked())
			{
				parentRow.setChecked(false);
				getListCheckedRow().remove(parentRow);
				manageUncheckedParents(parentRow);
				manageUncheckedChild(parentRow);
			}
		}
	}

	private void manageTreeStructureChanged()
	{
		// Locks on the table while it rebuilds with the model in adjusting mode: old rows are
		// detached and cleaned, the bridges and mapped rows are cleared, and createTable recreates
		// everything.
		synchronized(this)
		{
			
			getA3DEngineTreeTableModel().setAdjusting(true);
			((A3DEngineExpandableRow)getRowAt(0)).removeAllChildren();
			List <A3DEngineExpandableRow> lstOrgRows = getA3DEngineTreeTableModel().getOriginalRows();
			for (A3DEngineExpandableRow createdLine : lstOrgRows)
				createdLine.clean();
	
			getA3DEngineTreeTableModel().setOriginalRows(null);
			cleanMapRows();
			// createTable clears the map again and refills it from the new rows.
			getMapRows().put(rootUUID, rootRow);
			
			getA3DEngineTreeTableModel().clearBridges();
			getA3DEngineTreeTableModel().removeMappedRows();
			createTable();

			getA3DEngineTreeTableModel().setAdjusting(false);
		}
	}
	
	/**
	 * Add all the children of the current row in the checked row list.
	 * @param rowAt the current row.
	 * @param coche the checked status.
	 */
	private void manageAddCheckedRow(A3DEngineExpandableRow rowAt, boolean coche)
	{
		// Expanded rows: each child gets the checked flag, and only children not filtered by value
		// are added to or removed from the list or descended into. Bridge children are expanded
		// too. isDebug is a local fixed at false, so each condition reduces to the value-filter
		// test.
		if (rowAt.isExpanded())
		{
			for (int i = 0; i < rowAt.getChildrenCount(); i++)
			{
				A3DEngineExpandableRow childRow = (A3DEngineExpandableRow)rowAt.getChildAt(i);
				childRow.setChecked(coche);
				
				boolean isDebug=false; 
				if (coche)
				{
					// A child of a listed class gets the check mark but is not added to the
					// checked list.
					if ((!childRow.isvalueFiltered() && !(getLstClasses().contains(childRow.getObject().getClass())) && !isDebug) || isDebug)
					{
						if (!getListCheckedRow().contains(childRow))
							getListCheckedRow().add(childRow);
					}
				}
				else
				{
					if ((!childRow.isvalueFiltered() && !isDebug) || isDebug)
					getListCheckedRow().remove(childRow);
				}

				if (childRow.isBridge())
					childRow.setExpanded(true);
				
				if ((!childRow.isvalueFiltered() && !isDebug) || isDebug)
					manageAddCheckedRow(childRow,coche);
			}
		}
		else
		{
			// Collapsed rows: the checked flags are not changed; children of listed classes are
			// skipped entirely, and all other children are added or removed and descended into.
			// getObject must be non-null here.
			for (int i = 0; i < rowAt.getChildrenCount(); i++)
			{
				A3DEngineExpandableRow childRow = (A3DEngineExpandableRow)rowAt.getChildAt(i);
				if (coche)
				{
					if (!(getLstClasses().contains(childRow.getObject().getClass())) && !getListCheckedRow().contains(childRow))
						getListCheckedRow().add(childRow);
				}
				else
					if (!(getLstClasses().contains(childRow.getObject().getClass())))
						getListCheckedRow().remove(childRow);
				
				if (!(getLstClasses().contains(childRow.getObject().getClass())))
					manageAddCheckedRow(childRow,coche);
			}
			repaint();
		}
	}
	
	/**
	 * Manage the visible row which are expanded.
	 * @param currentRow the current row.
	 * @param checked the checked status.
	 */
	protected void manageAddVisibleRowChecked(A3DEngineExpandableRow currentRow, boolean checked)
	{
		// Sets the checked flag on each child not filtered by value and descends only through
		// bridge rows; the checked list itself is not changed.
		for (int i = 0; i < currentRow.getChildrenCount(); i++)
		{
			A3DEngineExpandableRow childRow = (A3DEngineExpandableRow)currentRow.getChildAt(i);

			boolean isDebug=false;
			
			if ((isDebug) || (!isDebug && !childRow.isvalueFiltered()))
			{
				childRow.setChecked(checked);
				if (childRow.isBridge())
				{
					manageAddVisibleRowChecked(childRow,checked);
				}
			}
		}
	}

	/**
	 * Manage the selected row in the graph.
	 * @param currentSelectedRow the current selected row.
	 */
	private void manageSelectedCurrentRow(Object currentSelectedRow)
	{
		// Expands everything so that every row has a view index, then selects the first row whose
		// object equals the remembered row's object and forgets the remembered row.
		if (currentSelectedRow!=null) 
		{
			setExpandAllAllowed(true);
			expandAll();
			setExpandAllAllowed(false);

			for (int j=0; j < getRowCount(); j++)
			{
				A3DEngineExpandableRow row=(A3DEngineExpandableRow)getRowAt(j);
				if ((row.getObject().equals(currentSelectedObject.getObject())))
				{
					setSelectedRow(row);
					setCurrentSelectedRow(null);
					return;
				}
			}
		}
	}
	
	
	
	/**
	 * Remove the checked node in the scene.
	 */
	public void removeObjects()
	{
		// Deactivation happens first, then the controllers are collected for the data-source
		// layer, with false meaning not shown. clearObjectSelection then empties the list, so
		// observers receive an empty list.
		removeObjects(getListCheckedRow());
		List <ISceneNodeController> lstCtrlers=new ArrayList<ISceneNodeController>();

		for (A3DEngineExpandableRow row:getListCheckedRow())
		{
			if (row.getObject() instanceof ISceneNodeController)
			{
				lstCtrlers.add((ISceneNodeController)row.getObject());
			}
		}

		if (getDateSourceLayerObserver()!=null)
			getDateSourceLayerObserver().fireSceneNodeControllerStateChanged(lstCtrlers,false);

		clearObjectSelection();
		
		for (IA3DEngineCheckBoxSceneTreeObserver obs:getListObservers())
		{
			obs.onCheck(getListCheckedRow());
		}
	}
	
	/**
	 * Remove the checked node in the scene regarding to the given row list.
	 * @param listRow the checked row to not be drawn.
	 */
	private void removeObjects(List<A3DEngineExpandableRow> listRow)
		{

			// Top-level rows are skipped; each controller with an engine UUID is added to its
			// graph creator's deactivated set, and the row is marked inactive.
			for (A3DEngineExpandableRow row:listRow)
			{
				if (!(row.getParent() instanceof RootExpandableRow))
				{
					if (row.getObject() instanceof ISceneNodeController)
					{
						ISceneNodeController ctrl=(ISceneNodeController)row.getObject();
						
						if (ctrl!=null)
						{
							UUID uuid=ctrl.getEngineObjectUuid();
							if (uuid!=null)
								ctrl.getGraphCreator().addDeactivatedEngineObject(uuid);
						}
					}
					if (row.isActivated())
						row.setActivated(false);
				}
			}

			clearEngineSelection();
		
	}
	
	/**
	 * Add (select) only the checked nodes in the scene.
	 */
	public void selectObjects()
		{
			// Isolates the checked rows: the data-source layer first marks every controller as
			// hidden and then the checked ones as shown.
			selectObjects(getListCheckedRow());
			List <ISceneNodeController> lstCtrlers=new ArrayList<ISceneNodeController>();

			for (A3DEngineExpandableRow row:getListCheckedRow())
			{
				if (row.getObject() instanceof ISceneNodeController)
				{
					lstCtrlers.add((ISceneNodeController)row.getObject());
				}
			}

			if (getDateSourceLayerObserver()!=null)
			{
				getDateSourceLayerObserver().fireAllSceneNodeControllerStateChanged(false);
				getDateSourceLayerObserver().fireSceneNodeControllerStateChanged(lstCtrlers,true);
			}
			
			clearObjectSelection();
			for (IA3DEngineCheckBoxSceneTreeObserver obs:getListObservers())
			{
				obs.onCheck(getListCheckedRow());
			}
		}
	
	/**
	 * Add (select) only the checked nodes in the scene according to the given list.
	 * @param listRow the checked row to be drawn.
	 */
	private void selectObjects(List<A3DEngineExpandableRow> listRow)
		{
			// The checked list gains the ancestors of every checked row, so parents are
			// reactivated along with their children.
			checkedParentOnSelectedNodes(listRow);

			// deactivate all the known engine objects before reactivating the checked ones.
			currentGraphCreator.deactivateAllKnownEngineObjects();
			
			
			// After the graph creator deactivates everything, only checked controllers are removed
			// from its deactivated set.
			for (A3DEngineExpandableRow row:getListCheckedRow())
			{
				if (row.getObject() instanceof ISceneNodeController)
					{
						ISceneNodeController ctrl=(ISceneNodeController)row.getObject();
						
						if (ctrl!=null)
						{
							UUID uuid=ctrl.getEngineObjectUuid();
							if (uuid!=null)
								ctrl.getGraphCreator().removeDeactivatedEngineObject(uuid);
						}
							
					}
			}
				
				
			// Only rows present in the view are visited: checked ones are activated and all others
			// deactivated.
			for (int i=0; i < getRowCount(); i++)
			{
				A3DEngineExpandableRow currentRow=(A3DEngineExpandableRow)getRowAt(i);
				if  (!getListCheckedRow().contains(getRowAt(i)))
				{
					if (currentRow.isActivated())
						currentRow.setActivated(false);
				}
				else
				{
					if (!currentRow.isActivated())
						currentRow.setActivated(true);
				}
			}
			
			clearEngineSelection();
			repaint();
		}
	
	/**
	 * Add the checked nodes in the scene.
	 */
	public void addObjects()
	{
		// Unlike selectObjects, nothing is deactivated; the checked rows and their ancestors are
		// only reactivated.
		addObjects(getListCheckedRow());
		List <ISceneNodeController> lstCtrlers=new ArrayList<ISceneNodeController>();

		for (A3DEngineExpandableRow row:getListCheckedRow())
		{
			if (row.getObject() instanceof ISceneNodeController)
			{
				lstCtrlers.add((ISceneNodeController)row.getObject());
			}
		}

		if (getDateSourceLayerObserver()!=null)
			getDateSourceLayerObserver().fireSceneNodeControllerStateChanged(lstCtrlers,true);
		
		clearObjectSelection();
		
		for (IA3DEngineCheckBoxSceneTreeObserver obs:getListObservers())
		{
			obs.onCheck(getListCheckedRow());
		}
	}

	/**
	 * Add the given list in the scene.
	 * @param listRow the row list that should be added.
	 */
	private void addObjects(List<A3DEngineExpandableRow> listRow)
	{
		// Ancestors are added first, so a checked child is never reactivated beneath an inactive
		// parent; only controller rows are activated.
		checkedParentOnSelectedNodes(listRow);

		clearEngineSelection();

		for (A3DEngineExpandableRow row:listRow)
		{
			if (row.getObject() instanceof ISceneNodeController)
			{
				ISceneNodeController ctrl=(ISceneNodeController)row.getObject();
				
				if (ctrl!=null)
				{
					UUID uuid=ctrl.getEngineObjectUuid();
					if (uuid!=null)
						ctrl.getGraphCreator().removeDeactivatedEngineObject(uuid);
				}
				
				if (!row.isActivated())
					row.setActivated(true);
			}
		}
	}

	private void clearEngineSelection()
	{
		// Calls the superclass clearSelection, bypassing this class's empty override, and also
		// clears the selection held by the communication center.
		clearSelectionObject();
		A3DJMEDataCommunicationCenter.getInstance().cleanSelection();
	}

	/**
	 * Check all the parents of the current row in order to be removed from the tree.
	 * @param listRow the checked row list.
	 */
	private void checkedParentOnSelectedNodes(List<A3DEngineExpandableRow> listRow)
		{
			// Works on a copy and then replaces the list's contents in place, so the caller's
			// list, normally the shared checked list, gains the ancestors. Example: [C] with C
			// under B under A becomes [C, B, A].
			List <A3DEngineExpandableRow> tmpListRow=new ArrayList<A3DEngineExpandableRow>();
			for (A3DEngineExpandableRow row:listRow)
				tmpListRow.add(row);
			
			for (A3DEngineExpandableRow row:listRow)
			{
				getCheckedParent(row,tmpListRow);
				
			}
			listRow.clear();
			listRow.addAll(tmpListRow);
			
		}
	
	/**
	 * Check all the parents of the current row.
	 * @param currentRow the current row.
	 * @param lstRows the parent row list.
	 */
	private void getCheckedParent(A3DEngineExpandableRow currentRow, List <A3DEngineExpandableRow> lstRows)
		{
			if (!(currentRow.getParent() instanceof RootExpandableRow))
			{
				A3DEngineExpandableRow parentRow=(A3DEngineExpandableRow)currentRow.getParent();
				if (!lstRows.contains(parentRow))
				{
					lstRows.add(parentRow);
					getCheckedParent(parentRow,lstRows);
				}
			}
		}
	
	private void clearObjectSelection()
	{
		// Unchecks every listed row and empties the list; the add, remove and select actions end
		// with this.
		for (A3DEngineExpandableRow row:getListCheckedRow())
			row.setChecked(false);
		
		getListCheckedRow().clear();
		repaint();
	}

	/**
	 * Create the table.
	 */
	public void createTable()
	{
		List<A3DEngineExpandableRow> createdRows = new ArrayList<A3DEngineExpandableRow>();

		// The checked list and UUID map are emptied before rows are rebuilt from the filterable
		// model's root.
		A3DEngineTreeTableModel tableModel=getA3DEngineFilterableModel().getTableModel();

		cleanMapRows();
		getListCheckedRow().clear();
			
		Object rootObject = getA3DEngineFilterableModel().getRoot();
		createdRows = createLines(rootObject, createdRows,tableModel.getTreeModel(),tableModel);

		// The new rows become the model's original rows, and a data change is fired so the view
		// reloads.
		tableModel.setOriginalRows(createdRows);
			
		tableModel.fireTableDataChanged();
	}

	/**
	 * Create the rows and add a specific renderer.
	 * @param parent the parent object.
	 * @param listLine the line list.
	 * @return the created row list.
	 */
	private List<A3DEngineExpandableRow> createLines(Object parent, List<A3DEngineExpandableRow> listLine,TreeModel model,A3DEngineTreeTableModel tableModel)
	{
			// A bridge node gets no row of its own; its children are processed in its place,
			// recursively, and the object is cast to Node.
			boolean canBeAdded = true;
			ISceneNodeController parentScnCtrll = null;
			if (parent instanceof ISceneNodeController)
			{
				parentScnCtrll = (ISceneNodeController)parent;
				canBeAdded = !parentScnCtrll.isBridgeNode();
				
				if (!canBeAdded)
				{
					Node currentNode=(Node)parent;
					for (int i=0; i < currentNode.getQuantity(); i++)
					{
						createLines(currentNode.getChild(i), listLine, model, tableModel);
					}

							
				}
			}
	
			if (canBeAdded) 
			{
				// Each row created for a controller is registered under its engine UUID and
				// becomes rootRow, so when several rows are created the last one is kept. The
				// local shadows the field.
				A3DEngineExpandableRow rootRow=new A3DEngineExpandableRow(parent.toString(),model,parent,tableModel);
				listLine.add(rootRow);
				
				if (parentScnCtrll!=null)
				{
					getMapRows().put(parentScnCtrll.getEngineObjectUuid(), rootRow);
					rootUUID=parentScnCtrll.getEngineObjectUuid();
					this.rootRow=rootRow;
				}

			}
	
			return listLine;
		}

	public void addObserver(IA3DEngineCheckBoxSceneTreeObserver obs)
	{
			getListObservers().add(obs);
	}
	
	public void removeObserver(IA3DEngineCheckBoxSceneTreeObserver obs)
	{
			getListObservers().remove(obs);
	}
	
	/**
	 * Uncheck the check box under the mouse and its children.
	 * @param e the mouse event.
	 */
	private void manageRightClick(MouseEvent e)
	{
		// Only right-click-style events on column 0 change anything, and a position outside any
		// cell yields null.
		Point cell = getCellAt(e.getPoint());
		

	 
		if( cell != null &&  cell.x == 0 )
		{
			A3DEngineExpandableRow currentRow = (A3DEngineExpandableRow) getRowAt( cell.y );
			
			// Unchecks the row and any descendants not currently shown, leaving visible children
			// checked; observers are not notified.
			if (currentRow.isChecked())
			{
				manageUncheckedChild(currentRow);
				
				currentRow.setChecked(false);
				getListCheckedRow().remove(currentRow);
			}
			repaint();
		}
	}
	
	/**
	 * Uncheck all the tree node which are childs of the current row.
	 * @param currentRow the current row.
	 */
	private void manageUncheckedChild(A3DEngineExpandableRow currentRow)
	{
		// Only children filtered by value are skipped; a child is unchecked and descended into
		// only when getRowIndex returns -1, meaning it is not in the current view.
		for (int i=0; i < currentRow.getChildrenCount(); i++)
		{
			A3DEngineExpandableRow row=(A3DEngineExpandableRow)currentRow.getChildAt(i);
				
			boolean isDebug=false;

			if ((isDebug) || ((!isDebug && !row.isvalueFiltered())))
			{
			
				int index=getRowIndex(row);
				if (index==-1)
				{
					row.setChecked(false);
					getListCheckedRow().remove(row);
					manageUncheckedChild(row);
				}
			}
		}
		// The row itself leaves the checked list even when none of its children were touched.
		getListCheckedRow().remove(currentRow);
	}

	public A3DEngineCommonTreeModel getA3DEngineCommonTreeModel()
	{
		return treeModel;
	}
	
	public A3DEngineFilterableTableModel getA3DEngineFilterableModel()
	{
		return filterableTreeModel;
	}
	
	public A3DEngineTreeTableModel getA3DEngineTreeTableModel()
	{
		return treeTableModel;
	}

	protected List<A3DEngineExpandableRow> getListCheckedRow()
	{
		// Created lazily as a synchronized list; every accessor goes through this getter rather
		// than reading the field.
		if (listCheckedRow==null)
			listCheckedRow= Collections.synchronizedList(new ArrayList <A3DEngineExpandableRow>());
		
		return listCheckedRow;
	}
	

	private List<IA3DEngineCheckBoxSceneTreeObserver> getListObservers()
	{
		if (lstObservers==null)
			lstObservers= Collections.synchronizedList(new ArrayList<IA3DEngineCheckBoxSceneTreeObserver>());
		
		return lstObservers;
	}
	
	private List <Class <?>> getLstClasses()
	{
		if (lstClassesFilter==null)
			lstClassesFilter=Collections.synchronizedList(new ArrayList<Class<?>>());
		
		return lstClassesFilter;
	}

	private A3DEngineExpandableRow getCurrentSelectedRow()
	{
		return currentSelectedObject;
	}

	public void setCurrentSelectedRow(A3DEngineExpandableRow row)
	{
		currentSelectedObject=row;
	}

	/**
	 * Adds the row to the current selection and scrolls to it.
	 * @param row the row to select.
	 */
	public void addSelectedRow(A3DEngineExpandableRow row)
	{
		// Rows that are not in the current view (index -1) are ignored; otherwise the row joins
		// the selection and is scrolled into view.
		int index=getRowIndex(row);
		if (index>=0)
		{
			getSelectionModel().addSelectionInterval(index, index);
			scrollRowToVisible(index);
		}
	}

	public IFilterableTableModel getInitModel()
	{
		// Requires setSceneTreeModel to have created the header first.
		return header.getFilterableTableModel();
	}

	/**
	 * Does nothing: the selection is only cleared through clearSelectionObject().
	 */
	@Override
    public void clearSelection()
	{
	}
	
	public void clearSelectionObject()
	{
		// The only route to the real JTable clearSelection, since the override above does nothing.
		super.clearSelection();
	}

	private IA3DEngineDataSourceLayerEvent getDateSourceLayerObserver()
	{
		return dateSourceLayerObserver;
	}

	public void setDateSourceLayerObserver(IA3DEngineDataSourceLayerEvent dateSourceLayerObserver)
	{
		this.dateSourceLayerObserver = dateSourceLayerObserver;
	}

	public ISceneJmeGraphCreator getGraphCreator()
	{
		return currentGraphCreator;
	}

	public void setFilter(Map<Integer, List<Filter<Object>>> map)
	{
		// Key 1 holds the name filters and key 2 the type filters; both lists must be present when
		// the map is not null.
		if (map!=null)
		{
			List <Filter <Object>> lstFilterName=map.get(1);
			List <Filter <Object>> lstFilterType=map.get(2);
			
			// Everything is expanded first, so that every row can be reached through getRowAt.
			setExpandAllAllowed(true);
			expandAll();
			setExpandAllAllowed(false);

			// Name Filter
			for (Filter <Object> filter:lstFilterName)
			{
				@SuppressWarnings (
				{ "unchecked", "rawtypes" })
				MultipleValuesFilter<Object> multiple=((MultipleValuesFilter)((NotFilter)filter).getFilter());
				// Saved values are rows from an earlier build; they are matched to current rows
				// through the engine UUID of their controller. Example: an old row whose object
				// has UUID u1 is replaced by the current row with that UUID, and null values are
				// skipped.
				Object[] oldvalues=multiple.getValues();
				
				List <Object> oldFilterRow=new ArrayList<Object>();
				List <UUID> oldFilterUUID=new ArrayList<UUID>();
				List <A3DEngineExpandableRow> newFilterRow=new ArrayList<A3DEngineExpandableRow>();
				
				for (Object obj:oldvalues)
				{
					if (obj!=null)
						oldFilterRow.add(((A3DEngineExpandableRow)obj).getObject());
				}
				
				for (Object obj:oldFilterRow)
				{
					if (obj instanceof ISceneNodeController)
						oldFilterUUID.add(((ISceneNodeController)obj).getEngineObjectUuid());
				}
				
				for (int i=0; i < getRowCount(); i++)
				{
					A3DEngineExpandableRow currentRow=(A3DEngineExpandableRow)getRowAt(i);
					Object obj=currentRow.getObject();
					
					if (obj instanceof ISceneNodeController)
					{
						ISceneNodeController cObj=(ISceneNodeController)obj;
						
						if (oldFilterUUID.contains(cObj.getEngineObjectUuid()))
							newFilterRow.add(currentRow);
					}
				}
				multiple.setValues(new ArrayList <Object>().toArray());
				multiple.setValues(newFilterRow.toArray());
			}
			
			// Only the last saved name filter is re-added, with addFilter set so manageNameFilter
			// also hides descendants of excluded rows.
			if (!lstFilterName.isEmpty())
			{
				addFilter=true;
				filterableTreeModel.addFilter(1, lstFilterName.get(lstFilterName.size()-1));
			}
			
			addFilter=false;

			
			// The flag makes manageTypeFilter keep and use the saved kept-type list while the last
			// type filter is re-added; a filter with no values is not re-added.
			retrieveTypeValues=true;
			filterableTreeModel.removeAllFilters(2);

			if (!lstFilterType.isEmpty())
			{
				MultipleValuesFilter <?> multiple=(MultipleValuesFilter<?>)((NotFilter)lstFilterType.get(lstFilterType.size()-1)).getFilter();
				if (multiple.getValues().length>0)
					filterableTreeModel.addFilter(2, lstFilterType.get(lstFilterType.size()-1));
			}
			
			retrieveTypeValues=false;
		}
		
	}

	public Filter <Object> getCurrentTypeFilter()
	{
		// Builds a new NotFilter around a MultipleValuesFilter whose one-slot array is replaced at
		// once by the excluded type strings.
		MultipleValuesFilter <Object> multipleFilter=new MultipleValuesFilter <Object>(new Object[1]);
		multipleFilter.setValues(currentTypeFilter.toArray());
		NotFilter currentFilter=new NotFilter(multipleFilter);
	    return A3DUtils.uncheckedCast(currentFilter);
	}

	public List <String> getTypeValues()
	{
		// Created lazily as a plain list.
		if (equalTypeFilter==null)
			equalTypeFilter=new ArrayList <String>();
		return equalTypeFilter;
	}

	public void setTypeValues(List <String> lst)
	{
		// The contents are copied, so later changes to the argument do not affect the stored list;
		// null leaves it empty.
		getTypeValues().clear();
		if (lst!=null)
			getTypeValues().addAll(lst);
	}

	private TreeModelListener getTreeListener()
	{
		// Created once and reused; only structure changes are acted on, and they trigger a full
		// rebuild of the rows.
		if (treeListener==null)
		{
			treeListener=new TreeModelListener()
			{
				
				@Override
				public void treeStructureChanged(TreeModelEvent e)
				{
					manageTreeStructureChanged();
				}
				
				@Override
				public void treeNodesRemoved(TreeModelEvent e)
				{
					
				}
				
				@Override
				public void treeNodesInserted(TreeModelEvent e)
				{
				}
				
				@Override
				public void treeNodesChanged(TreeModelEvent e)
				{
				}
			};
		}
		return treeListener;
	}
	
	public Map<UUID,A3DEngineExpandableRow> getMapRows()
	{
		// Created lazily as a synchronized map keyed by engine object UUID.
		if (mapRows==null)
			mapRows=Collections.synchronizedMap(new HashMap <UUID,A3DEngineExpandableRow>());
			
		return mapRows;
	}
}

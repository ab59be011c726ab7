/*
 * A tree-table panel that copies a subtree of envelope rows into editable wrappers and keeps the
 * amounts of sub-envelopes consistent with their parent. resetModel is the entry point: it clears
 * the model and the edited set, duplicateModelData rebuilds the rows recursively while skipping
 * archived children, then graphic data is loaded for the collected ids and each wrapper's columns
 * are initialised. The wrappers receive this panel as their callback, so cell edits come back
 * through onEnveloppeWrapperCheckEdition, which runs a sibling-sum check against the parent's new
 * amount, and through onEnveloppeWrapperEdited, which records the edited wrapper. When editing
 * stops in column 8, the selected row's new amount is pushed down its subtree by each child's
 * initial percentage.
 */
package net.torlatix.bc.graphics.envelope.treetable;

import com.jidesoft.grid.CellEditorFactory;
import com.jidesoft.grid.CellEditorManager;
import com.jidesoft.grid.CellRendererManager;
import com.jidesoft.grid.JideCellEditorAdapter;
import com.jidesoft.grid.RootExpandableRow;
import com.jidesoft.grid.TableUtils;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import javax.swing.CellEditor;
import javax.swing.event.ChangeEvent;

import net.torlatix.bc.graphics.envelope.treetable.editor.A3DBudgetDividingAmountEditor;
import net.torlatix.bc.graphics.envelope.treetable.editor.A3DBudgetDividingCellEditor;
import net.torlatix.bc.graphics.envelope.treetable.events.IEnveloppeWrapperEditionEvent;
import net.torlatix.bc.graphics.envelope.treetable.renderer.A3DBudgetCellRenderer;
import net.torlatix.bc.graphics.envelope.treetable.renderer.A3DBudgetDividingCellRenderer;
import net.torlatix.bc.graphics.envelope.treetable.tablemodel.EnveloppeSubHierarchyModel;
import net.torlatix.bc.graphics.envelope.treetable.tablemodel.wrapper.EnvelopeEditingObjectWrapper;
import net.torlatix.bc.objects.budget.Budget;
import net.torlatix.bc.objects.setting.BudgetCostConfiguration;
import net.torlatix.component.A3DOptionPane;
import net.torlatix.component.OCUtils;
import net.torlatix.core.GMAODataManager;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.mi.graphics.shared.GenericTableToolbar;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.alerts.wrapper.interfaces.IObjectWrapper;
import net.torlatix.shared.graphics.table.detailledpanel.AbstractDetailedPanel;
import net.torlatix.shared.graphics.treetable.interfaces.ITreeTableObjectWrapper;
import net.torlatix.shared.graphics.treetable.model.AbstractObjectWrapperTreeTableModel;
import net.torlatix.shared.graphics.treetable.model.object.ObjectWrapperTreeTable;
import net.torlatix.shared.graphics.treetable.model.object.RootObjectWrapperTreeTable;
import net.torlatix.shared.graphics.treetable.panel.AbstractTreeTablePanel;
import net.torlatix.shared.graphics.treetable.renderer.A3DTreeTableCellRenderer;
import net.torlatix.shared.graphics.treetable.renderer.ObjTmpIconTreeTableCellRenderer;
import net.torlatix.tp.graphics.programmation.multiyearplan.program.detail.treetable.model.EnvelopeObjectWrapper;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class EnvelopeSubHierarchyTreeTable extends AbstractTreeTablePanel<ITreeTableObjectWrapper> implements IEnveloppeWrapperEditionEvent
{
	private static final long serialVersionUID = 1L;
	
	/**
	 * Only stored and returned here; the model is built from the row given to resetModel instead.
	 */
	private Budget motherEnveloppe;
	private BudgetCostConfiguration bcConfig;
	
	private EnveloppeSubHierarchyModel enveloppeModel;
	
	private A3DBudgetDividingCellRenderer dividingRenderer;
	
	/**
	 * Wrappers touched by edits, filled by onEnveloppeWrapperEdited and distributeNewAmount and
	 * cleared by resetModel; as a HashSet it holds a row edited twice only once.
	 */
	private Collection<IObjectWrapper> editedWrappers;
	
	/**
	 * Reference amount for the root row's percentage: the total of the root's original parent, or
	 * the root's own total when it has no parent. Set by duplicateModelData and reused by
	 * simulateEditedRootAmount.
	 */
	private double parentBudgetAmount;
	
	public EnvelopeSubHierarchyTreeTable(ITreeTableObjectWrapper motherTreeRow)
	{
		super();
		// With a null row the model stays empty until resetModel is called.
		if(motherTreeRow != null)
		{
			resetModel(motherTreeRow);	
		}
	}
	
	@Override
	protected void init()
	{
		super.init();
		// Renderers and editors are registered by value class under the wrappers' editor context:
		// boolean cells get the dividing renderer and editor, while Number, Float, Double and
		// String cells get the amount editor.
		CellRendererManager.initDefaultRenderer();
		CellRendererManager.registerRenderer(boolean.class, getDividingRenderer(), EnvelopeEditingObjectWrapper.enveloppeEditorContext);
		CellEditorFactory factory = new CellEditorFactory() 
		{
			public CellEditor create() 
			{
		         return new A3DBudgetDividingCellEditor();
		    }
		};
		
		CellEditorFactory factoryAmount = new CellEditorFactory() 
		{
			public CellEditor create() 
			{
		         return new A3DBudgetDividingAmountEditor();
		    }
		};
		
		CellEditorManager.registerEditor(boolean.class, factory, EnvelopeEditingObjectWrapper.enveloppeEditorContext);
		CellEditorManager.registerEditor(Number.class, factoryAmount, EnvelopeEditingObjectWrapper.enveloppeEditorContext);
		CellEditorManager.registerEditor(Float.class, factoryAmount, EnvelopeEditingObjectWrapper.enveloppeEditorContext);
		CellEditorManager.registerEditor(java.lang.Double.class, factoryAmount, EnvelopeEditingObjectWrapper.enveloppeEditorContext);
		CellEditorManager.registerEditor(String.class, factoryAmount, EnvelopeEditingObjectWrapper.enveloppeEditorContext);		
	}
	
	@Override
	protected void initRenderer()
	{
		super.initRenderer();
		// The column index picks the renderer: 0 gets the icon renderer, 1 to 3 the generic
		// tree-table renderer, 4 to 7 the budget renderer, and 8 onward the dividing renderer.
		// Column 8 is the one manageDividingAction reacts to.
		for(int i = 0;i<getTreeTable().getColumnCount();i++)
		{
			if(i<4)
			{
				if(i==0)
				{
					getTreeTable().getColumnModel().getColumn(i).setCellRenderer(new ObjTmpIconTreeTableCellRenderer());
					
				}else{
					getTreeTable().getColumnModel().getColumn(i).setCellRenderer(new A3DTreeTableCellRenderer());
					
				}
			}else if(i >= 4 && i < 8)getTreeTable().getColumnModel().getColumn(i).setCellRenderer(new A3DBudgetCellRenderer());
			else getTreeTable().getColumnModel().getColumn(i).setCellRenderer(new A3DBudgetDividingCellRenderer());
			
		}
	}
	
	@Override
	protected void initEvent()
	{
		super.initEvent();

		// Every stopped cell edit passes through manageDividingAction, which ignores edits outside
		// column 8.
		getTreeTable().addCellEditorListener(new JideCellEditorAdapter() 
		{
			@Override
			public void editingStopped(ChangeEvent arg0)
			{
				manageDividingAction();
			}
		});

	}
	
	public void stopEditing()
	{
		// Commits a pending cell edit so its value reaches the wrapper before callers read
		// amounts.
		if (getTreeTable().isEditing())
			getTreeTable().getCellEditor().stopCellEditing();
	}
	
	/* ---------------------- Initialization ------------------ */
	private Map<String,EnvelopeObjectWrapper> duplicateModelData(Map<String,EnvelopeObjectWrapper> globalIds, ITreeTableObjectWrapper motherRow, ITreeTableObjectWrapper currentRow)
	{
		// A null motherRow marks the top call: currentRow itself becomes the root editing row. Its
		// mother percentage is its total over parentBudgetAmount, e.g. root 250 under a parent of
		// 1000 gives 25; a root with no parent gets 100, and a total of 0 gives 0.
		if(motherRow==null)
		{
			EnvelopeObjectWrapper originalWrapper = (EnvelopeObjectWrapper)currentRow.getObjectWrapped();
			EnvelopeObjectWrapper originalParentWrapper = currentRow.getParent() instanceof RootExpandableRow || currentRow.getParent() instanceof RootObjectWrapperTreeTable?
					null:
					(EnvelopeObjectWrapper)((ITreeTableObjectWrapper)currentRow.getParent()).getObjectWrapped();
			
			parentBudgetAmount = originalParentWrapper!=null?
						originalParentWrapper.getBudget().getBudgetTotalAmount():
						originalWrapper.getBudget().getBudgetTotalAmount();
			
			EnvelopeEditingObjectWrapper editingWrapper = new EnvelopeEditingObjectWrapper(originalWrapper, null, this); 
			editingWrapper.setNumericalMotherPercent(originalWrapper.getBudget().getBudgetTotalAmount()>0?
					originalWrapper.getBudget().getBudgetTotalAmount()/parentBudgetAmount*100:
					0);
			// Only a top row with no original parent is flagged as a root budget.
			if(originalParentWrapper == null)editingWrapper.setRootBudget(true);
			globalIds.put(editingWrapper.getBudget().getObjectId(), editingWrapper);
			motherRow = new ObjectWrapperTreeTable(editingWrapper, getTreeTableModel());
			motherRow.setExpanded(true);
			getTreeTableModel().addRow(motherRow);
		}
		ITreeTableObjectWrapper cChildWrapper = null;
		// Each non-archived child gets an editing wrapper linked to the mother row's wrapper, is
		// attached as an expanded child, and is recursed into. Archived children and their whole
		// subtrees are left out.
		for(int i=0; i < currentRow.getChildrenCount();i++)
		{
			cChildWrapper = (ITreeTableObjectWrapper)currentRow.getChildAt(i);
			if(!cChildWrapper.getObjectWrapped().getGMAOObject().isArchivate())
			{
				EnvelopeEditingObjectWrapper editingWrapper = new EnvelopeEditingObjectWrapper( 
					(EnvelopeObjectWrapper)cChildWrapper.getObjectWrapped(), 
					(EnvelopeEditingObjectWrapper)(motherRow!=null?motherRow.getObjectWrapped():null),
					this
			   ); 
				globalIds.put(editingWrapper.getBudget().getObjectId(), editingWrapper);
				ITreeTableObjectWrapper nRow = new ObjectWrapperTreeTable(editingWrapper, getTreeTableModel());
				nRow.setExpanded(true);
				if(motherRow!=null)motherRow.addChild(nRow);
				globalIds.putAll(duplicateModelData(globalIds, nRow, cChildWrapper));
			}
		}
		// The map is keyed by budget object id, so its key set doubles as the id list for graphic
		// loading.
		return globalIds;
	}
	
	public void resetModel(ITreeTableObjectWrapper motherRow)
	{
		getTreeTableModel().clean();
		getEditedWrappers().clear();
		Map<String,EnvelopeObjectWrapper> globalIds = new HashMap<String,EnvelopeObjectWrapper>();
		globalIds = duplicateModelData(globalIds, null, motherRow);
		// Loads graphic nodes for every collected id. This must come after duplicateModelData and
		// before the loop, which looks up the resulting view and node maps by each wrapper's
		// object id.
		loadGraphicNode ("482", globalIds.keySet());
		for(EnvelopeObjectWrapper cWrapper : globalIds.values())
		{
			cWrapper.setLstView(getCoordinatedObjViewMap().get(cWrapper.getObjectId()));
			cWrapper.initColumns(getLoadedGraphicNodeMap().get(cWrapper.getObjectId()));
		}
		// Clears cached cell values so the table re-reads the new wrappers before sorting on
		// column 0 and resizing the columns.
		getTreeTableModel().invalidateAllCache();
		getTreeTable().sortColumn(0);
		TableUtils.autoResizeAllColumns(getTreeTable());
		
	}
	
	/* ---------------------- Données générales ------------------ */
	
	public void simulateEditedRootAmount(double nAmount)
	{
		// Does nothing on an empty model; otherwise the first model row is treated as the root.
		if(getTreeTableModel().getRows().isEmpty())return;
		ITreeTableObjectWrapper currentRow = getRootTableObjectWrapper();
		EnvelopeEditingObjectWrapper objEdited = (EnvelopeEditingObjectWrapper)currentRow.getObjectWrapped();
		objEdited.setNumericalNewAmount(nAmount);
		// The percentage is recomputed against parentBudgetAmount, e.g. 300 against a parent of
		// 1200 gives 25. The children are not redistributed here.
		objEdited.setNumericalMotherPercent(objEdited.getNumericalNewAmount()/parentBudgetAmount*100);
		objEdited.setManuallyEdited(true);
		getTreeTableModel().invalidateAllCache();
	}
	
	/**
	 * Top-down recursion: each child's new amount is the parent's new amount times the child's
	 * initial percentage / 100. For example, 800 with a child at 25% gives 200, and a grandchild
	 * at 50% of that gives 100. Every touched wrapper is marked as manually edited and added to
	 * the edited set.
	 */
	private void distributeNewAmount(ITreeTableObjectWrapper currentRow, double nAmount)
	{
		ITreeTableObjectWrapper cDaughter = null;
		EnvelopeEditingObjectWrapper editingWrapper = null;
		for(int i=0; i < currentRow.getChildrenCount();i++)
		{
			cDaughter = (ITreeTableObjectWrapper)currentRow.getChildAt(i);
			editingWrapper = (EnvelopeEditingObjectWrapper)cDaughter.getObjectWrapped();
			editingWrapper.setNumericalNewAmount(nAmount*editingWrapper.getInitialPercent()/100);
			editingWrapper.setManuallyEdited(true);
			getEditedWrappers().add(editingWrapper);
			distributeNewAmount(cDaughter, editingWrapper.getNumericalNewAmount());
		}
	}
	
	private void manageDividingAction()
	{
		// Acts only when the selected column is 8. It disables the dividing button on that row,
		// then pushes its new amount through the whole subtree.
		if(getTreeTable().getSelectedColumn() == 8)
		{
			
			EnvelopeEditingObjectWrapper editingWrapper = (EnvelopeEditingObjectWrapper)getFirstSelectedObject().getObjectWrapped();
			editingWrapper.setDividingButtonEnabled(false);
			distributeNewAmount(getFirstSelectedObject(), editingWrapper.getNumericalNewAmount());
			getTreeTableModel().invalidateAllCache();
		}
	}
	
	public Collection<IObjectWrapper> getInvalidRows()
	{
		// Checks each row the table currently displays and collects the wrappers whose
		// hasValidatedData fails; the HashSet avoids duplicates.
		Collection<IObjectWrapper> lstErrors = new HashSet<IObjectWrapper>();
		ITreeTableObjectWrapper cRow = null;
		EnvelopeEditingObjectWrapper editedRowsObj = null;
		for(int i=0;i<getTreeTable().getRowCount();i++)
		{
			cRow = (ITreeTableObjectWrapper)getTreeTable().getRowAt(i);
			editedRowsObj = (EnvelopeEditingObjectWrapper)cRow.getObjectWrapped();
			if(!editedRowsObj.hasValidatedData(cRow))lstErrors.add(editedRowsObj);
		}
		return lstErrors;
	}
	
	/* ---------------------- Events ------------------ */
	
	@Override
	public void onEnveloppeWrapperEdited(IObjectWrapper editedObject)
	{
		getEditedWrappers().add(editedObject);
	}

	@Override
	public void onEnveloppeWrapperEditionRemove(IObjectWrapper editedObject)
	{
	}
	
	private boolean managePercentileValidation(ITreeTableObjectWrapper editedObject, Object value, boolean warmUser, boolean checkBothWays)
	{
		boolean res = true;
		// The wrapper converts the percentage to an amount, which then goes through the same
		// sibling-sum check as a direct amount edit.
		double nAmount = ((EnvelopeEditingObjectWrapper)editedObject.getObjectWrapped()).simulateNewAmountFromPercent((Double)value);
		res = manageBudgetSumValidation(editedObject, nAmount, warmUser);
		return res;
	}
	
	private boolean manageBudgetSumValidation(ITreeTableObjectWrapper editedObject, Object value, boolean warmUser)
	{
		// Adds the proposed amount to the new amounts of all siblings in both directions and
		// accepts the edit only if the sum does not exceed the parent's new amount. Example:
		// parent 1000, siblings 300 and 400, proposed 350 gives 1050, which is rejected with a
		// message when warmUser is true; a sum of exactly 1000 passes.
		ITreeTableObjectWrapper root = (ITreeTableObjectWrapper)editedObject.getParent();
		// value must be a Double; a negative amount is rejected at once without a message.
		double pCount = (Double)value;
		if(pCount<0)return false;
		com.jidesoft.grid.Node nSib;
		for( nSib = editedObject.getNextSibling(); nSib != null ; nSib = nSib.getNextSibling())
		{
			if(nSib instanceof ITreeTableObjectWrapper)
			{
				EnvelopeEditingObjectWrapper  subWrapper = (EnvelopeEditingObjectWrapper)((ITreeTableObjectWrapper)nSib).getObjectWrapped();
				double editPct = subWrapper.getNumericalNewAmount();
				pCount+=editPct;
			}	
		}
		for( nSib = editedObject.getPreviousSibling(); nSib != null ; nSib = nSib.getPreviousSibling())
		{
			if(nSib instanceof ITreeTableObjectWrapper)
			{
				EnvelopeEditingObjectWrapper  subWrapper = (EnvelopeEditingObjectWrapper)((ITreeTableObjectWrapper)nSib).getObjectWrapped();
				double editPct = subWrapper.getNumericalNewAmount();
				pCount+=editPct;
			}	
		}
		
		boolean editOk = pCount <= ((EnvelopeEditingObjectWrapper)root.getObjectWrapped()).getNumericalNewAmount();
		if(!editOk && warmUser)
		A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this), "Le montant total des sous-enveloppes dépasse celui de l'enveloppe mère (" +pCount+ " euros).");
		return editOk;
	}

	@Override
	public boolean onEnveloppeWrapperCheckEdition(ITreeTableObjectWrapper editedObject, Object value, boolean editPercentile, boolean warmUser, boolean checkBothWays)
	{
		// editPercentile chooses between the percentage path and the direct amount path.
		boolean res = editPercentile? 
				managePercentileValidation(editedObject, value, warmUser, checkBothWays):
				manageBudgetSumValidation(editedObject, value, warmUser);
		return res;
	}
	
	@Override
	protected void initData() 
	{
	}

	@Override
	protected AbstractObjectWrapperTreeTableModel<ITreeTableObjectWrapper> getTreeTableModel()
	{
		// Created lazily with this panel as its owner, so every access shares one model.
		if (enveloppeModel == null)
			enveloppeModel = new  EnveloppeSubHierarchyModel(this);
		
		return enveloppeModel;
	}
	
	public ITreeTableObjectWrapper getRootTableObjectWrapper()
	{
		// Returns the first model row; on an empty model the iterator throws
		// NoSuchElementException, which simulateEditedRootAmount avoids by checking first.
		return getTreeTableModel().getRows().iterator().next();
	}
	
	@Override
	protected GenericTableToolbar getNorthToolBar() 
	{
		return null;
	}

	@Override
	protected AbstractDetailedPanel createDetailedPanel(IObjectWrapper obj, boolean objInCreation)
	{
		return null;
	}
	
	@Override
	protected Map<IGTPViewType, List<IGTPView>> getViewMap() 
	{
		return ((BudgetCostConfiguration) getConfiguration()).getBudgetCostMap();
	}
	
	@Override
	protected GMAOObject getConfiguration()
	{
		if (bcConfig == null) 
		{
			// Fetched once for the current workspace id and cached for the panel's lifetime.
			bcConfig = GMAODataManager.getBCDataManager().getBudgetCostConfiguration(DeskTopFrame.getCurrentWorkspace().getId());
		}
		return bcConfig;
	}
	
	public void setMotherEnveloppe(Budget motherEnveloppe)
	{
		this.motherEnveloppe = motherEnveloppe;
	}

	public Budget getMotherEnveloppe() 
	{
		return motherEnveloppe;
	}

	public A3DBudgetDividingCellRenderer getDividingRenderer()
	{
		if(dividingRenderer==null)dividingRenderer = new A3DBudgetDividingCellRenderer();
		return dividingRenderer;
	}

	@Override
	protected List<String> getOTA3dIdLst() 
	{
		// "482" is the only object type this panel loads, and getAttributesList answers only for
		// it.
		return Arrays.asList(new String[]{"482"});
	}	
	
	@Override
	protected NodeList getAttributesList(String a3dIdObj, List<String> idList)
	{
		if(a3dIdObj.equals("482"))return getAttributesList(a3dIdObj, idList, getSubEnveloppeEditingAttributesList());		
		return null;
	}
	
	protected String[][] getSubEnveloppeEditingAttributesList()
	{
		// Two parallel arrays returned in order: categories first, then attributes.
		String[] tabCat = {"17"};
		String[] tabAtt = {"509"};
		return new String[][]{tabCat,tabAtt};
	}

	public Collection<IObjectWrapper> getEditedWrappers()
	{
		// Created lazily so resetModel can clear it even on first use.
		if(editedWrappers==null)editedWrappers = new HashSet<IObjectWrapper>();
		return editedWrappers;
	}
	
}

/*
 * Budget tree table that lets the user check exactly one row in column 0, and records that budget
 * as newBudget only if it differs from getOldBudget() and belongs to getBudget(); the result is
 * reported through enableOKButton. getBudget, getOldBudget and enableOKButton are hooks that
 * return null or do nothing here and are meant to be overridden, as ChooseEnveloppeDialog does.
 * initData rebuilds the model from getBudget(): a budget becomes a root row when its parent is
 * absent from the map, and createTableLineAndDataMapping recurses into children that are in the
 * map. Expanded rows and the selection are captured before the rebuild and restored after it.
 */
package net.torlatix.tp.graphics.planification.planification.program.detail.dialog;

import com.jidesoft.grid.BooleanCheckBoxCellEditor;
import com.jidesoft.grid.Expandable;
import com.jidesoft.grid.JideCellEditorAdapter;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.grid.TableUtils;

import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.event.ChangeEvent;

import net.torlatix.bc.graphics.envelope.dialog.EnveloppeDetailedEditorPanel;
import net.torlatix.bc.graphics.envelope.treetable.EditEnveloppeTreeTable;
import net.torlatix.bc.graphics.envelope.treetable.tablemodel.EnveloppeTableModel;
import net.torlatix.bc.objects.budget.Budget;
import net.torlatix.gtp2.interfaces.objects.IObjGTPCore;
import net.torlatix.mi.graphics.shared.GenericTableToolbar;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.alerts.wrapper.interfaces.IObjectWrapper;
import net.torlatix.shared.graphics.table.detailledpanel.AbstractDetailedPanel;
import net.torlatix.shared.graphics.table.renderers.gtp2.BooleanCellRenderer;
import net.torlatix.shared.graphics.treetable.interfaces.ITreeTableObjectWrapper;
import net.torlatix.shared.graphics.treetable.model.AbstractObjectWrapperTreeTableModel;
import net.torlatix.tp.graphics.programmation.multiyearplan.detail.treetable.model.MultiYearEnvelopTreeTableModel;
import net.torlatix.tp.graphics.programmation.multiyearplan.program.detail.treetable.model.EnvelopeObjectWrapper;

import org.w3c.dom.Node;

/**
 * this class is used when we want to be able to just choose a budget
 */
public class ChooseEnveloppeTreeTable extends EditEnveloppeTreeTable {
    private static final long serialVersionUID = -6915690448741819548L;
    /** symbolize the new budget which has been validated */
    protected Budget newBudget;
    /** the budgets that may be choosen by the user */
    protected Map<String, Budget> validatedBudget;
    protected EnveloppeTableModel enveloppeModel;

    public ChooseEnveloppeTreeTable () {
        super(false);

        // The tree expander goes in column 1 because column 0 holds the selection checkbox.
        getTreeTable().setExpandableColumn(1);
        // Fixes the checkbox column at a width of 40.
        fixColumnSize(0, 40);
        getTreeTable().unsort();
    }

    @Override
    protected boolean isRootVisible() {
        return false;
    }
    
    @Override
    protected void checkAllAccessOk() {
        // nothing to do
    }
    
    @Override
    protected void initEditor() {
        super.initEditor();
        // The checkbox column gets a boolean editor, and each finished edit triggers
        // manageRowChecked, which keeps at most one row checked.
        getTreeTable().getColumnModel().getColumn(0).setCellEditor(
                new BooleanCheckBoxCellEditor());
        getTreeTable().addCellEditorListener(new JideCellEditorAdapter() {
            @Override
            public void editingStopped(ChangeEvent event) {
                manageRowChecked();
            }
        });
        
    }

    /**
     * select a defined row corresponding to the given object
     * @param object wanted GMAOObject
     */
    public void selectRowFromGMAOObject(GMAOObject object) {
        // Each row whose wrapped object equals the given object is selected and checked; other
        // rows are not unchecked, and neither newBudget nor the OK button is updated here.
        for (int i = 0; i < getTreeTableModel().getRowCount(); i++) {
            ITreeTableObjectWrapper row = getTreeTableModel().getRowAt(i);
            if (row.getObjectWrapped().getGMAOObject().equals(object)) {
                getTreeTable().setSelectedRow(row);
                getTreeTableModel().setValueAt(true, i, 0);
            }
        }
    }
    
    /**
     * two tasks are done here
     * firstly only one budget is choosen
     * secondly the button OK is enabled or not depending on if the budget is correct or not
     */
    protected void manageRowChecked() {
        int selIndRow = getTreeTable().getSelectedRow();
        // Maps the view row index to the model row index, because setValueAt, getValueAt and
        // getRowAt below work on model rows.
        selIndRow = TableModelWrapperUtils.getActualRowAt(getTreeTable().getModel(), selIndRow);
        // Unchecks every row except the selected one, so at most one checkbox remains on.
        for (int i = 0; i < getTreeTableModel().getRowCount(); i++) {
            if (i != selIndRow)
                getTreeTableModel().setValueAt(false, i, 0);
        }
        // If no row is selected, selIndRow is -1 and the model is not read.
        Boolean test = selIndRow > -1 ? (Boolean) getTreeTableModel().getValueAt(selIndRow, 0) : Boolean.FALSE;
        // A choice is accepted only when the row is checked, holds a budget, is not the old
        // budget, and is one of getBudget()'s values. Otherwise the checkbox is cleared, OK is
        // disabled and newBudget becomes null. For example, checking the current budget's row
        // unchecks it again and leaves OK off.
        if (selIndRow > -1 && test.booleanValue()) {
            ITreeTableObjectWrapper row = getTreeTableModel().getRowAt(selIndRow);
            GMAOObject eow = row.getObjectWrapped().getGMAOObject();
            if (eow != null && eow.isBudget()) {
                // This compares references (!=), not equals, while the map test below uses
                // containsValue, which relies on equals.
                if (eow != getOldBudget()) {
                    if (getBudget().containsValue(eow)) {
                        newBudget = (Budget) eow;
                        enableOKButton(true);
                    }
                    else {
                        getTreeTableModel().setValueAt(false, selIndRow, 0);
                        enableOKButton(false);
                        newBudget = null;
                    }
                }
                else {
                    getTreeTableModel().setValueAt(false, selIndRow, 0);
                    enableOKButton(false);
                    newBudget = null;
                }
            }
            else {
                getTreeTableModel().setValueAt(false, selIndRow, 0);
                enableOKButton(false);
                newBudget = null;
            }
        }
        else {
            if (selIndRow > -1)
                getTreeTableModel().setValueAt(false, selIndRow, 0);
            enableOKButton(false);
            newBudget = null;
        }
        // Repaints so the checkbox changes made through the model are shown.
        getTreeTable().repaint();
    }
    
    @Override
    protected void initRenderer() {
        super.initRenderer();
        BooleanCellRenderer renderer = new BooleanCellRenderer(); 
        getTreeTable().getColumnModel().getColumn(0).setCellRenderer(renderer);
    }
    
    @Override
    protected void initSpecificRenderer() {
    }
    
    @Override
    protected AbstractObjectWrapperTreeTableModel<ITreeTableObjectWrapper> getTreeTableModel() {
        // The model is created lazily and made non-editable in read-only mode, which also blocks
        // toggling the checkboxes.
        if (enveloppeModel == null) {
            enveloppeModel = new MultiYearEnvelopTreeTableModel();
            if (isInReadOnly()) {
                enveloppeModel.setEditable(false);
            }
        }
        return enveloppeModel;
    }

    @Override
    protected void initData() {
        // Selected ids and expanded budget ids are copied before the caches are cleared, so they
        // can be restored at the end.
        Set<String> lastSelIds = getSelectedObjectId();
        ArrayList<String> oldExpands = new ArrayList<String>(getExpandedBudgets());
        getTreeTableModel().clean();
        getDetailedDialogMap().clear();
        getCreatedTableWrappers().clear();
        getLoadedGraphicNodeMap().clear();
        getEnvVersions().clear();
        getExpandedBudgets().clear();
        getLoadedBudgets().clear();
        getValidatedBudget().clear();
        // Any previous choice is discarded; newBudget stays null until a row is checked again.
        newBudget = null;
        rootEnvelope = new HashMap<String, ITreeTableObjectWrapper>();
        loadCoordinatorData();
        // Each budget is recorded once in the validated map. For example, with A and its child B
        // both in the map: if B comes first it gets no row, because its parent is present; then A
        // becomes a root row and B is created under it by recursion. If A comes first, the
        // recursion already validates B, so B's own iteration is skipped.
        for (Map.Entry<String, Budget> etrObj : getBudget().entrySet()) {
            if (!getValidatedBudget().containsKey(etrObj.getKey()))
            {
                getValidatedBudget().put(etrObj.getKey(), etrObj.getValue());
                if (etrObj.getValue().getParentBudget() == null || !getBudget().containsKey(etrObj.getValue().getParentBudget().getObjectId())) {
                    createTableLineAndDataMapping(getLoadedBudgets(), etrObj.getValue(), null, null, null);
                }
            }
        }
        // Loads graphic node data for every loaded budget id; the loop below reads it back from
        // getLoadedGraphicNodeMap().
        loadGraphicNode("482", getLoadedBudgets().keySet());
        // initialization of the multiyear data associated with the painting
        for (EnvelopeObjectWrapper cWrapper : getLoadedBudgets().values()) {
            // Each wrapper gets its view list and columns keyed by its own object id.
            cWrapper.setLstView((Map) getCoordinatedObjViewMap().get(cWrapper.getObjectId()));
            cWrapper.initColumns(getLoadedGraphicNodeMap().get(cWrapper.getObjectId()));
        }
        // Only root rows are added here; child rows are already attached to their parents by
        // addChild.
        for (ITreeTableObjectWrapper row : rootEnvelope.values()) {
            getTreeTableModel().addRow(row);
        }
        TableUtils.autoResizeAllColumns(getTreeTable(), false);
        // Re-expands each previously expanded budget that still has a wrapper. Ids with no match
        // are still put back into the expanded list below.
        for (String cId : oldExpands) {
            for (Map.Entry<Budget, ITreeTableObjectWrapper> cEntry : getCreatedTableWrappers().entrySet()) {
                if (cEntry.getKey().getObjectId().equals(cId)) {
                    getTreeTableModel().expandRow(cEntry.getValue(), true);
                }
            }
        }
        getExpandedBudgets().addAll(oldExpands);
        setSelected(lastSelIds);
        hashLoadedBudgetChanged(getLoadedBudgets().keySet(), true);
    }
    
    @Override
    protected void createTableLineAndDataMapping(Map<String, EnvelopeObjectWrapper> globalIds, Budget cBudget, 
            IObjGTPCore gtpCoreInt, EnvelopeObjectWrapper parentWrapper, ITreeTableObjectWrapper row) {
        // The wrapper is registered in globalIds by object id, which lets initData iterate it
        // later through getLoadedBudgets().
        EnvelopeObjectWrapper cWrapper = manageCreateWrapper(cBudget, parentWrapper);
        cBudget.addBudgetObserver(this);
        globalIds.put(cBudget.getObjectId(), cWrapper);
        addObjGTPCoreToViewMap(cBudget.getObjectId(), gtpCoreInt);
        cBudget.addBudgetObserver(this);
        ITreeTableObjectWrapper currentRow = manageCreateLineWrapper(cWrapper);
        // Marks the row as already expanded once, since its children are built eagerly below
        // rather than on first expansion.
        currentRow.setWasExpanded(true);
        // A null row means a top-level budget, kept in rootEnvelope under its wrapped object id;
        // otherwise the new row becomes a child of the given row.
        if (row == null) {
            rootEnvelope.put(currentRow.getObjectWrapped().getObjectId(), currentRow);
        }
        else {
            row.addChild(currentRow);
        }
        // Only sub-budgets found among getBudget()'s values are shown. Each one is made a data
        // observer of its parent, built recursively under the current row, and marked validated so
        // that initData skips it.
        for (GMAOObject cSubEnv : cBudget.getBudgetMap().values()) {
            Budget daughter = (Budget)cSubEnv;
            if (getBudget().containsValue(daughter)) {

                daughter.addBudgetDataObserver(cBudget);
                createTableLineAndDataMapping(globalIds, daughter, gtpCoreInt, cWrapper, currentRow);
                getValidatedBudget().put(daughter.getObjectId(), daughter);
            }
        }
    }
    
    @Override
    protected AbstractDetailedPanel createDetailedPanel(IObjectWrapper obj, boolean objInCreation) {
        // When obj is the current selection, its parent row's wrapped object is passed unless the
        // parent is the root; otherwise the current selection itself is passed in that position.
        IObjectWrapper curSel = getFirstSelectedWrapper();
        EnveloppeDetailedEditorPanel objDetails = null;
        if (curSel != null && obj.getGMAOObject().equals(curSel.getGMAOObject())) {
            IObjectWrapper parentSelection = null;
            Expandable possibleParent = getFirstSelectedObject().getParent();
            if (possibleParent instanceof ITreeTableObjectWrapper && ((ITreeTableObjectWrapper)possibleParent).isRoot() == false) {
                parentSelection = ((ITreeTableObjectWrapper)getFirstSelectedObject().getParent()).getObjectWrapped();
            }
            objDetails = createEnveloppeDetailedEditorPanel(parentSelection, objInCreation, obj);
        }
        else {
            objDetails = new EnveloppeDetailedEditorPanel(coordinatedPlaceMap, curSel, getFirstSelectedObject(), obj, objInCreation, true);
        }
        objDetails.setEditionEvent(this);


        return objDetails;
    }
    
    /**
     * Hook for subclasses that need a different editor panel for the selected object.
     */
    protected EnveloppeDetailedEditorPanel createEnveloppeDetailedEditorPanel(IObjectWrapper parentSelection, boolean objInCreation, IObjectWrapper obj) {
        return new EnveloppeDetailedEditorPanel(coordinatedPlaceMap, parentSelection, getFirstSelectedObject(), obj, objInCreation, true);
    }

    @Override
    protected GenericTableToolbar getNorthToolBar() {
        return null;
    }
    
    @Override
    protected JComponent getSouthPanel() {
        return null;
    }
    
    protected void manageMouseReleased(MouseEvent e) {
        // Treats a mouse release as a click, so the click handling also runs on release.
        manageMouseClicked(e);
    }

    /**
     * management when the button OK needs to be enabled or disabled
     * @param enable if the button needs to be enabled or not
     * @see ChooseEnveloppeDialog
     */
    protected void enableOKButton(boolean enable) {
        
    }
    /**
     * provides the budget allowed in the treetable
     * @return the budget allowed in the treetable
     */
    protected Map<String, Budget> getBudget() {
        // Returns null here; initData and manageRowChecked call methods on the result, so a
        // subclass must override this before either runs.
        return null;
    }
    
    protected Map<String, Budget> getValidatedBudget() {
        // Created lazily; initData clears it on each rebuild and refills it with every budget that
        // was placed in the tree.
        if (validatedBudget == null) {
            validatedBudget = new HashMap<String, Budget>();
        }
        return validatedBudget;
    }
    
    protected Budget getOldBudget() {
        // With null, no row is rejected as the old budget, because manageRowChecked only compares
        // non-null objects.
        return null;
    }
    
    /**
     * provides the new budget choosen 
     * @return the budget choosen
     */
    public Budget getNewBudget() {
        // Stays null until manageRowChecked accepts a row; it is reset by initData and by every
        // rejected check.
        return newBudget;
    }
    
    public void setNewBudget(Budget budget) {
        // Sets only the field; the checkboxes and the OK button are left unchanged.
        newBudget = budget;
    }
    
}

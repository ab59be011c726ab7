/*
 * Shows a budget tree table above an OK/Cancel button panel, so the user can pick one budget to
 * replace the current one. The table is an anonymous subclass that reads this dialog's budgetMap
 * and oldBudget fields through its getBudget and getOldBudget hooks, and it turns the OK button on
 * or off through enableOKButton. OK starts disabled. Each button hides the dialog, runs an empty
 * hook that subclasses can override (manageNewBudget or manageCancelBudget), then disposes. Most
 * observer callbacks do nothing; onNewObjCanceled deletes and cleans the object that was being
 * created.
 */
package net.torlatix.tp.graphics.planification.planification.program.detail.dialog;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.MouseWheelEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Map;

import javax.swing.JDialog;

import net.torlatix.bc.objects.budget.Budget;
import net.torlatix.component.A3DValidationButtonsPanel;
import net.torlatix.component.event.A3DValidationPanelEvent;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.alerts.wrapper.interfaces.IObjectWrapper;
import net.torlatix.shared.graphics.table.detailledpanel.interfaces.IDetailedPanelObserver;

public class ChooseEnveloppeDialog extends JDialog implements IDetailedPanelObserver {
    private static final long serialVersionUID = 849406927998738256L;
    /**
     * Budgets the user may pick; the table accepts a checked row only if its budget is one of this
     * map's values.
     */
    protected Map<String, Budget> budgetMap;
    /** the current budget, which cannot be chosen again */
    protected Budget oldBudget;
    private A3DValidationButtonsPanel validationButtonsPanel;
    protected ChooseEnveloppeTreeTable envPanel;
    
    public ChooseEnveloppeDialog (Frame owner, boolean modalityType, String dialogTitle, Map<String, Budget> budgetMap, Budget budget) 
    {
        super(owner, dialogTitle, modalityType);
        // The whole build happens in the constructor, so a subclass override of initAll or
        // initialize runs before the subclass's own fields are initialised.
        initAll(budget, budgetMap);
    }
    
    protected void initAll(Budget budget, Map<String, Budget> budgetMap)
    {
        // Both fields are assigned before initialize() builds the table, whose overrides return
        // them.
        this.oldBudget = budget;
        this.budgetMap = budgetMap;
        initialize();
        setLocationRelativeTo(DeskTopFrame.getInstance());
    }
    
    protected void initialize() {
        this.setLayout(new GridBagLayout());
        this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        this.setPreferredSize(new Dimension(900 , 650));
        // This overrides the modality given by the constructor's boolean, so the dialog is
        // document-modal whatever was passed.
        this.setModalityType(ModalityType.DOCUMENT_MODAL);

        // Row 0 takes all spare space in both directions (weights 1.0, 1.0), while the button row
        // at y=1 only stretches horizontally and keeps its height.
        this.add(getEnvPanel(), A3DUtils.createGridBagConstraint(
                0, 0, 0, 0, 0, 0,
                GridBagConstraints.BOTH, GridBagConstraints.NORTHWEST,
                1.0, 1.0
                ));
        this.add(getValidationPanel(), A3DUtils.createGridBagConstraint(
                0, 1, 0, 0, 0, 0,
                GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER,
                1.0, 0
                ));
        // Packing after both children are added sizes the dialog from the 900x650 preferred size.
        this.pack();
        // The closing handler is empty, so closing the window disposes it through DISPOSE_ON_CLOSE
        // without calling manageCancelBudget.
        this.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
            }
        });
    }

    protected ChooseEnveloppeTreeTable getEnvPanel() {
        if (envPanel == null) {
            // The overrides read the dialog's fields when called rather than copying them, so the
            // table always sees the current budgetMap and oldBudget.
            envPanel = new ChooseEnveloppeTreeTable() {
                private static final long serialVersionUID = 1L;

                @Override
                protected Map<String, Budget> getBudget() {
                    return budgetMap;
                }
                
                @Override
                protected Budget getOldBudget() {
                    return oldBudget;
                }
                
                @Override
                protected void enableOKButton(boolean enable) {
                    getValidationPanel().setOKButtonEnabled(enable);
                }
            };
        }
        return envPanel;
    }

    protected A3DValidationButtonsPanel getValidationPanel() {
        if (validationButtonsPanel == null) {
            validationButtonsPanel = new A3DValidationButtonsPanel();
            // The hook runs after hiding but before dispose, so an override can still read
            // envPanel.getNewBudget().
            validationButtonsPanel.addMyA3DValidationPanelEvent( new A3DValidationPanelEvent() {

                public void onCancelButtonEvent() {
                    setVisible(false);
                    manageCancelBudget(); 
                    dispose();
                }

                public void onOkButtonEvent() {
                    setVisible(false);
                    manageNewBudget();
                    
                    dispose();
                }
            });
            // OK stays disabled until manageRowChecked in the table accepts a checked budget.
            validationButtonsPanel.setOKButtonEnabled(false);
        }
        return validationButtonsPanel;
    }

    public void onObjSaved(IObjectWrapper objWrapper) {
        setVisible(false);
        refreshPanel();
        dispose();
    }

    public void onObjChanged(boolean isChanged) {

    }

    public void onNewObjCanceled(IObjectWrapper objWrapper) {
        // Removes the object that was being created, using the desktop user id.
        manageNewObjCanceled(objWrapper.getGMAOObject());
        setVisible(false);
        dispose();
    }

    /**
     * A null object is ignored.
     */
    protected static void manageNewObjCanceled(GMAOObject obj) {
        if (obj != null) {
            obj.delete(DeskTopFrame.getDeskTopManager().getUserId());
            obj.clean(obj.getObjectId());
        }
    }

    public void onExistingObjCanceled(IObjectWrapper objWrapper) {

    }

    public void onCloseForm() {
    }

    /**
     * obj must not be null, because isNew() is called on it before any check.
     */
    protected static void manageCloseForm(GMAOObject obj) {
        if (obj.isNew()) {
            manageNewObjCanceled(obj);
        }
    }
    
    public void refreshPanel() {
    }

    /** management when the cancel button is hit */
    protected void manageCancelBudget()
    {
        
    }
    /** management when the OK button is hit */
    protected void manageNewBudget()
    {
        
    }
    
    public void onFitTabChanged() {

    }

    public void onMouseWheelChanged(MouseWheelEvent e) {

    }
    
}

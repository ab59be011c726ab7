/*
 * Modal dialog for picking one contract from up to two checkbox tables. One table holds the
 * contracts linked to the work request source and is shown when contractLinkedMap has entries. The
 * other holds the created or coordinated contracts, shown alone when there are no linked
 * contracts, or below the linked table on demand. Each table's observer routes its events to
 * manageSelection or manageDeselection, which update selectedContract and the OK button and copy
 * the choice into the other table. OK keeps the choice and marks the dialog modified; Cancel
 * restores the contract given to the constructor; getSelectedContract and isModified expose the
 * result.
 */
package net.torlatix.tp.graphics.workrequests.currentworkrequests.detail.contract;

import com.jidesoft.swing.JideTitledBorder;
import com.jidesoft.swing.PartialEtchedBorder;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JSplitPane;

import net.torlatix.component.A3DValidationButtonsPanel;
import net.torlatix.component.event.A3DValidationPanelEvent;
import net.torlatix.cw.graphics.contractwarranty.contract.table.model.ContractWrapper;
import net.torlatix.mi.graphics.shared.ObjectWrapper;
import net.torlatix.mi.graphics.shared.interfaces.ICheckboxMainPanelObserver;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DUtils;

public class ContractSelectionPanelDialog extends JDialog {
    private static final long serialVersionUID = 7688004975053681885L;

    private A3DValidationButtonsPanel validationButtonsPanel;
    private LinkedCheckboxContractMainPanel linkedCheckboxContractMainPanel;
    private CheckboxContractMainPanel checkboxContractMainPanel;

    private JSplitPane splitPane;
    private JCheckBox checkBoxContractCoord;

    /**
     * Contracts linked to the request source, keyed by id; whether this map is empty decides which
     * table is on top and whether the toggle checkbox exists.
     */
    private final Map<String, GMAOObject> contractLinkedMap;
    /**
     * Contract given to the constructor, restored by Cancel.
     */
    private final GMAOObject oldSelectedContract;

    private GMAOObject selectedContract;
    /**
     * Set by every selection or deselection and by OK, and cleared only by Cancel.
     */
    private boolean isModified = false;

    public ContractSelectionPanelDialog(Frame owner,
                                        Map<String, GMAOObject> contractLinkedMap,
                                        GMAOObject selectedContract) {
        super(owner);
        this.selectedContract = selectedContract;
        oldSelectedContract = selectedContract;
        this.contractLinkedMap = contractLinkedMap;

        initUI();
    }

    protected void initUI() {

        // Document modality blocks only the windows of the owner's document while the dialog is
        // shown.
        setModal(true);
        setModalityType(Dialog.ModalityType.DOCUMENT_MODAL);
        setSize(new Dimension(1000, 760));
        setLayout(new GridBagLayout());

        // Layout rows: row 0 holds the coordinated-contracts toggle (only when there are linked
        // contracts), row 1 the split pane taking all extra height, and row 2 the OK/Cancel panel.
        if (A3DUtils.mapNotNullOrEmpty(contractLinkedMap))
            add(getCheckBoxContractCoord(), new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0, GridBagConstraints.CENTER,
                    GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
        add(getSplitPane(), new GridBagConstraints(0, 1, 2, 1, 1.0, 1.0, GridBagConstraints.CENTER,
                GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        add(getValidationPanel(), new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    }

    protected JCheckBox getCheckBoxContractCoord() {
        if (checkBoxContractCoord == null) {
            checkBoxContractCoord = new JCheckBox("Voir les contrats créés/coordonnés.", false);

            checkBoxContractCoord.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent e) {
                    manageCheckCoordinateContract();

                }
            });

        }

        return checkBoxContractCoord;
    }

    protected JSplitPane getSplitPane() {
        if (splitPane == null) {
            splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);

            // In a vertical split the left component is the top one. It holds the linked contracts
            // when there are any; otherwise it holds the coordinated ones, which then fill the
            // pane with no toggle shown.
            if (A3DUtils.mapNotNullOrEmpty(contractLinkedMap))
                splitPane.setLeftComponent(getLinkedCheckboxContractMainPanel());
            else
                splitPane.setLeftComponent(getCheckboxContractMainPanel());

        }
        return splitPane;
    }

    protected LinkedCheckboxContractMainPanel getLinkedCheckboxContractMainPanel() {
        if (linkedCheckboxContractMainPanel == null) {
            linkedCheckboxContractMainPanel = new LinkedCheckboxContractMainPanel(contractLinkedMap);
            linkedCheckboxContractMainPanel.setBorder(
                    new JideTitledBorder(new PartialEtchedBorder(1, 1), "Contrats liés à la source de la demande de travaux"));
            // true marks events from the linked table, so the choice is mirrored into the
            // coordinated table.
            linkedCheckboxContractMainPanel.addObserver(new ICheckboxMainPanelObserver() {

                @Override
                public void onObjectSelection(List<ObjectWrapper> lstSelectedObj) {
                    manageSelection(true, lstSelectedObj);
                }

                @Override
                public void onObjectDeselection() {
                    manageDeselection(true);
                }
            });

        }

        return linkedCheckboxContractMainPanel;
    }

    protected CheckboxContractMainPanel getCheckboxContractMainPanel() {
        if (checkboxContractMainPanel == null) {
            checkboxContractMainPanel = new CheckboxContractMainPanel();
            checkboxContractMainPanel
                    .setBorder(new JideTitledBorder(new PartialEtchedBorder(1, 1), "Contrats créés/coordonnés"));
            // false marks events from the coordinated table, so the choice is mirrored into the
            // linked table.
            checkboxContractMainPanel.addObserver(new ICheckboxMainPanelObserver() {

                @Override
                public void onObjectSelection(List<ObjectWrapper> lstSelectedObj) {
                    manageSelection(false, lstSelectedObj);
                }

                @Override
                public void onObjectDeselection() {
                    manageDeselection(false);
                }
            });

        }
        return checkboxContractMainPanel;
    }

    protected A3DValidationButtonsPanel getValidationPanel() {
        if (validationButtonsPanel == null) {
            validationButtonsPanel = new A3DValidationButtonsPanel();
            validationButtonsPanel.addMyA3DValidationPanelEvent(new A3DValidationPanelEvent() {

                @Override
                public void onCancelButtonEvent() {
                    manageCancel();

                }

                @Override
                public void onOkButtonEvent() {
                    manageOk();
                }
            });

            // OK stays disabled until a single contract is ticked in either table.
            getValidationPanel().setOKButtonEnabled(false);
        }
        return validationButtonsPanel;
    }

    public GMAOObject getSelectedContract() {
        return selectedContract;
    }

    public boolean isModified() {
        return isModified;
    }

    /**
     * Ticks the contract with this id in both tables; a table that does not list it ends with
     * nothing ticked.
     */
    public void setCheckContract(String idObj) {
        getCheckboxContractMainPanel().setCheckedContract(idObj);
        getLinkedCheckboxContractMainPanel().setCheckedContract(idObj);
    }

    /**
     * Only the coordinated table is read here. If several rows are checked, the last one in the
     * list wins, though editing keeps at most one checked.
     */
    protected void updateContract() {
        isModified = true;

        List<ContractWrapper> lst = getCheckboxContractMainPanel().getDataModel().getCheckedObjectLst();
        if (A3DUtils.listNotNullOrEmpty(lst)) {
            for (ContractWrapper cw : lst)
                selectedContract = cw.getGMAOObject();
        }
        // Otherwise the contract kept by manageSelection/manageDeselection stays selected.
    }

    protected void manageOk() {
        updateContract();
        setVisible(false);
    }

    protected void manageCancel() {
        // Discards every change made while the dialog was open, including those from
        // manageSelection.
        selectedContract = oldSelectedContract;
        isModified = false;
        setVisible(false);
    }

    /**
     * Example: ticking contract X in the linked table gives a one-element list, so X becomes
     * selected, OK is enabled, and the coordinated table is reset to show X ticked if it lists X.
     * An empty list clears the selection, and a list of two or more keeps the previous contract.
     */
    protected void manageSelection(boolean srcDt, List<ObjectWrapper> lstSelectedObj) {
        if (A3DUtils.listNotNullOrEmpty(lstSelectedObj)) {
            if (lstSelectedObj.size() == 1) {
                selectedContract = lstSelectedObj.get(0).getGMAOObject();
                getValidationPanel().setOKButtonEnabled(true);
            }
        } else
            selectedContract = null;

        // The mirrored table unchecks everything first, so a null id simply clears it.
        String id = selectedContract != null ? selectedContract.getObjectId() : null;
        if (srcDt)
            getCheckboxContractMainPanel().setCheckedContract(id);
        else
            getLinkedCheckboxContractMainPanel().setCheckedContract(id);
        isModified = true;
    }

    protected void manageDeselection(boolean srcDt) {
        // Unticking in one table clears the choice and the matching tick in the other table; OK
        // stays disabled until a new pick.
        selectedContract = null;

        isModified = true;
        getValidationPanel().setOKButtonEnabled(false);

        if (srcDt)
            getCheckboxContractMainPanel().setCheckedContract(null);
        else
            getLinkedCheckboxContractMainPanel().setCheckedContract(null);
    }

    protected void manageCheckCoordinateContract() {
        // The coordinated table is placed under the linked one with an even split, or removed when
        // the box is cleared.
        if (getCheckBoxContractCoord().isSelected()) {
            getSplitPane().setRightComponent(getCheckboxContractMainPanel());
            getSplitPane().setDividerLocation(0.5d);
        } else
            getSplitPane().setRightComponent(null);

    }

}

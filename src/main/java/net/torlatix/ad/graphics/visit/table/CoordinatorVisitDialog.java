/*
 * Shows a CoordinatorVisitPanel in a document-modal dialog titled for visit coordination, whose
 * button bar keeps only the cancel button, relabelled "Fermer" and used to close the dialog.
 */
package net.torlatix.ad.graphics.visit.table;

import java.awt.Dialog;
import java.awt.Frame;

import net.torlatix.ad.graphics.visit.CoordinatorVisitPanel;
import net.torlatix.shared.graphics.dialog.GenericPanelContainerDialog;

public class CoordinatorVisitDialog extends GenericPanelContainerDialog<CoordinatorVisitPanel>
{

    private static final long serialVersionUID = 1L;

    public CoordinatorVisitDialog(Frame owner, CoordinatorVisitPanel panelFromChild)
    {
        super(owner, panelFromChild);
        // setModal(true) alone would apply the default modality type; the next call narrows it to
        // DOCUMENT_MODAL, so only windows that share this dialog's top-level owner are blocked.
        setModal(true);
        setModalityType(Dialog.ModalityType.DOCUMENT_MODAL);
        initUI();
    }

    private void initUI()
    {
        setTitle("Coordination des visites");
        // OK is disabled as well as hidden, so the renamed cancel button is the action left for
        // dismissing the dialog.
        validationButtonsPanel.setOKButtonEnabled(false);
        validationButtonsPanel.setOKButtonVisible(false);
        validationButtonsPanel.setCancelButtonName("Fermer");
    }
}

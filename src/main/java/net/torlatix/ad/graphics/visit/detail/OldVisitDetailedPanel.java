/*
 * Shows one existing visit in a read-only detail panel. createMainComponent copies the wrapped
 * object into the inherited visit field and puts a properties form into a single "Visite" tab; the
 * form and the tab pane are each built once and then reused. The validation bar starts with OK
 * disabled, and the info panel states in HTML that old visits cannot be modified. Cancel only
 * closes the form.
 */
package net.torlatix.ad.graphics.visit.detail;

import com.jidesoft.swing.JideTabbedPane;

import java.awt.Component;
import java.io.IOException;

import net.torlatix.component.A3DToolTipPanel;
import net.torlatix.component.A3DValidationButtonsPanel;
import net.torlatix.component.event.A3DValidationPanelEvent;
import net.torlatix.gtp2.graphics.interfaces.IProgressBarPanelCommunication;
import net.torlatix.gtp2.graphics.objects.A3DObjectPropertiesMainPanel;
import net.torlatix.shared.alerts.wrapper.interfaces.IObjectWrapper;
import net.torlatix.shared.graphics.table.detailledpanel.AbstractDetailedPanel;

public class OldVisitDetailedPanel extends VisitDetailedPanel {

    private static final long serialVersionUID = 7145301271344194570L;

    private A3DObjectPropertiesMainPanel visitForm;

    public OldVisitDetailedPanel(IObjectWrapper objWrapper, boolean isInCreation,
            boolean readOnly, boolean isCoordinator) {
        super(objWrapper, isInCreation, readOnly, isCoordinator);
    }

    /**
     * Empty body, so this hook does no setup; the panel's content comes from the create overrides
     * below.
     */
    @Override
    protected void initialize(IObjectWrapper objWrapper, boolean isInCreation, boolean readOnly) {

    }

    /**
     * création du composant principal
     */
    @Override
    protected Component createMainComponent() {
        // The object is read from objWrapper, while getVisitForm reads getCurrentWrapper() to fill
        // the form.
        this.visit = this.objWrapper.getObject();
        this.getJideTabbedPane().addTab("Visite", getVisitForm());
        return this.getJideTabbedPane();
    }

    @Override
    protected A3DValidationButtonsPanel createValidationPanel() {
        this.validationButtonsPanel = new A3DValidationButtonsPanel();
        // Cancel is forwarded to manageCancel and OK to the inherited manageOk; an IOException
        // from manageOk is printed and goes no further.
        this.validationButtonsPanel.addMyA3DValidationPanelEvent(new A3DValidationPanelEvent() {

            @Override
            public void onCancelButtonEvent() {
                OldVisitDetailedPanel.this.manageCancel();
            }

            @Override
            public void onOkButtonEvent() {
                try {
                    OldVisitDetailedPanel.this.manageOk();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });

        // OK is disabled from the start, matching a panel whose visits cannot be edited.
        this.validationButtonsPanel.setOKButtonEnabled(false);
        return this.validationButtonsPanel;
    }

    @Override
    protected A3DToolTipPanel createInformationPanel() {
        A3DToolTipPanel ttp = null;
        String info = "Les anciennes visites ne sont pas modifiables";
        // The notice becomes the V_R value in red, a line break, then the sentence; the html and
        // body tags added below make the tooltip render that markup.
        info = AbstractDetailedPanel.FONT_RED + OldVisitDetailedPanel.V_R
                + AbstractDetailedPanel.FONT_END + "<br/>" + info;

        ttp = new A3DToolTipPanel();
        ttp.setInfoText(new StringBuilder().append("<html><body>").append(info).append("</body>").append("</html>")
                .toString());
        return ttp;
    }

    private JideTabbedPane getJideTabbedPane() {
        if (this.jideTab == null) {
            this.jideTab = new JideTabbedPane();
        }
        return this.jideTab;
    }

    @Override
    protected A3DObjectPropertiesMainPanel getVisitForm() {
        if (this.visitForm == null) {
            // The form gets no progress-bar link and is initialised empty once; it is filled with
            // the current wrapper's object only when both the wrapper and its object exist, with
            // the rights override switched on first.
            this.visitForm = new A3DObjectPropertiesMainPanel((IProgressBarPanelCommunication) null);
            this.visitForm.initalizeData();
            if (this.getCurrentWrapper() != null && this.getCurrentWrapper().getObject() != null) {
                this.visitForm.setOverrideRights(true);
                this.visitForm.initalizeData(this.getCurrentWrapper().getObject(), null);
            }
        }
        return this.visitForm;
    }

    /**
     * gestion des evenements --------------------------------------
     */
    @Override
    public void manageCancel() {
        this.eventCloseform();
    }

}

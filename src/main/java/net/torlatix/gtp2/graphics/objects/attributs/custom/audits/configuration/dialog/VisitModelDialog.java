/*
 * Shows a modal dialog that puts the visit-model table panel above a bar holding the info panel
 * and one close button. Closing by that button or by the window's close box runs the same check in
 * manageClose. The check looks at every line of every object-type wrapper and refuses to close
 * while any line is only partly filled, listing those lines. Otherwise it rebuilds the attribute's
 * table value from the filled lines, stores it in the attribute and the field, notifies the Xfer
 * listener, and disposes the dialog.
 */
package net.torlatix.gtp2.graphics.objects.attributs.custom.audits.configuration.dialog;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import net.torlatix.component.A3DToolTipPanel;
import net.torlatix.component.A3DValidationButtonsPanel;
import net.torlatix.component.event.A3DValidationPanelEvent;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.graphics.interfaces.IGTPObjectPropertiesXfer;
import net.torlatix.gtp2.graphics.objects.attributs.A3DObjectValueTableField;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.shared.A3DStringUtils;

public class VisitModelDialog extends JDialog {

    /** serialVersionUID. */
    private static final long serialVersionUID = 1L;

    /**
     * Built in initGUI; manageClose reads its wrapper list as the data to check and save.
     */
    private VisitModelMainPanel tableObjectTypePanel;

    /**
     * Attribute whose table value supplies the panel's initial rows and is replaced when the
     * dialog closes.
     */
    private final IGTPAttribute att;
    private final IGTPObjectPropertiesXfer Xfer;
    private final A3DObjectValueTableField field;

    private JPanel validationPanelContainer;
    private A3DValidationButtonsPanel validationPanel;
    private A3DToolTipPanel infoPanel;

    public VisitModelDialog(JFrame containerPanel, IGTPAttribute att, IGTPObjectPropertiesXfer Xfer, A3DObjectValueTableField field) {
        super(containerPanel, true);
        this.att = att;
        this.Xfer = Xfer;
        this.field = field;
        this.initGUI(att);
        this.initEvents();
    }

    private void initEvents() {
        getValidationPanel().addMyA3DValidationPanelEvent(new A3DValidationPanelEvent() {

            @Override
            public void onOkButtonEvent() {
                manageClose();
            }

            @Override
            public void onCancelButtonEvent() {
            }

        });
    }

    private void initGUI(IGTPAttribute att) {
        // The container is built before the main panel so that getInfoPanel has already created
        // infoPanel, which the panel's constructor receives and later writes messages into.
        add(this.getValidationPanelContainer(), BorderLayout.PAGE_END);
        this.tableObjectTypePanel = new VisitModelMainPanel(att, this.Xfer, infoPanel);
        add(this.tableObjectTypePanel, BorderLayout.CENTER);
        // The window's close box must not dispose the dialog directly, because the listener below
        // sends it through manageClose, which disposes only when the check passes.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                manageClose();
            }
        });
    }

    /**
     * A line counts as empty when all of its three attributes are null or empty, and as partial
     * when one or two are. For example, values "x", "" and null give a count of 2, so the line is
     * partial; three blank values mark the line to be skipped; no blanks keep it.
     */
    protected void manageClose() {

        List<VisitModelObjectWrapper> lstWrapper = tableObjectTypePanel.getLstWrapper();
        List<ObjectLineWrapper> lstEmptyLine = new ArrayList<ObjectLineWrapper>();
        String errorMsg = "";
        for (VisitModelObjectWrapper w : lstWrapper) {
            List<ObjectLineWrapper> lstLineWrapper = w.getLstLineWrapper();
            for (ObjectLineWrapper lw : lstLineWrapper) {
                int cptEmptyAtt = 0;
                for (IGTPAttribute att : lw.getLstAtt()) {
                    if (att.getValue() == null || att.getValue().isEmpty()) {
                        cptEmptyAtt++;
                    }
                }
                if (cptEmptyAtt > 0 && cptEmptyAtt < 3) {
                    // Each partial line adds the object type's name, looked up from the value of
                    // the line's object-type attribute, followed by the visit type, one per line
                    // of the message.
                    errorMsg += GTPDataFactory.getGTPDataFactory().getDataManager().getObjectType(lw.getObjectType().getValue().getValue()).getName() + "  " + lw.getVisitType().toString() + "\n";
                }
                if (cptEmptyAtt == 3) {
                    lstEmptyLine.add(lw);
                }
            }
        }
        // A single partial line blocks saving; nothing is written and the dialog stays open for
        // correction.
        if (A3DStringUtils.stringNotNullOrEmpty(errorMsg)) {
            JOptionPane.showMessageDialog(this, "Un ou plusieurs champs fichier ne sont pas renseignés : \n" + errorMsg);
        } else {
            IGTPAttributeValue newTabVal = this.att.getNewValue();
            // Row indexes advance only for kept lines, so skipped empty lines leave no gaps: with
            // lines filled, empty, filled, the saved rows are 0 and 1.
            int cptLines = 0;
            for (VisitModelObjectWrapper w : lstWrapper) {
                List<ObjectLineWrapper> lstLineWrapper = w.getLstLineWrapper();
                for (ObjectLineWrapper lw : lstLineWrapper) {
                    if (!lstEmptyLine.contains(lw)) {
                        for (IGTPAttribute at : lw.getLstAtt()) {
                            newTabVal.setValue(cptLines, at.getAttributeType(), at.getValue());
                        }
                        cptLines++;
                    }
                }
            }
            // The new value goes to the attribute, then to the field that displays it, and then to
            // the Xfer listener, before the dialog is disposed.
            this.att.setValue(newTabVal);
            this.field.setUserValue(newTabVal);
            this.Xfer.onPropertiesChanged(this.att, newTabVal);
            dispose();
        }
    }

    /**
     * Built once and reused; the buttons sit on the east side and the info panel fills the centre.
     */
    protected JPanel getValidationPanelContainer() {
        if (this.validationPanelContainer == null) {
            this.validationPanelContainer = new JPanel();
            this.validationPanelContainer.setLayout(new BorderLayout());
            this.validationPanelContainer.add(this.getValidationPanel(), BorderLayout.EAST);
            this.validationPanelContainer.add(this.getInfoPanel(), BorderLayout.CENTER);
        }
        return this.validationPanelContainer;
    }

    protected A3DValidationButtonsPanel getValidationPanel() {
        if (this.validationPanel == null) {
            this.validationPanel = new A3DValidationButtonsPanel();
            this.validationPanel.setOKButtonEnabled(true);
            // With the cancel button hidden and the OK button relabelled, this single button is
            // the dialog's close control.
            this.validationPanel.setOkButtonName("Fermer");
            this.validationPanel.setCancelButtonVisible(false);
        }
        return validationPanel;
    }

    protected A3DToolTipPanel getInfoPanel() {
        if (this.infoPanel == null) {
            this.infoPanel = new A3DToolTipPanel();
            // Starts blank; the main panel's initData sets the text once rows are loaded.
            this.infoPanel.setInfoText("");
        }
        return this.infoPanel;
    }
}

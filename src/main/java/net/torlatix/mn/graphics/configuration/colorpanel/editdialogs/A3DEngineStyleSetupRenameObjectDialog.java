/*
 * Modal dialog that asks for a new label, prefilled with the current one. The caller constructs it
 * with the current label, shows it and reads getNewValue afterwards. newValue starts equal to the
 * old label, so closing with the window button or Cancel leaves the old label. OK stores the
 * field's text; Cancel first reverts any edit and closes only once the text matches the old label.
 */
package net.torlatix.mn.graphics.configuration.colorpanel.editdialogs;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JDialog;
import javax.swing.JLabel;

import net.torlatix.component.A3DValidationButtonsPanel;
import net.torlatix.component.a3dfield.textfield.A3DTextField;
import net.torlatix.component.event.A3DValidationPanelEvent;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.shared.A3DUtils;

public class A3DEngineStyleSetupRenameObjectDialog extends JDialog implements A3DValidationPanelEvent
{
    private static final long serialVersionUID = 4944948840124727197L;

    private A3DTextField nameEditionField;
    private A3DValidationButtonsPanel validationPanel;

    private String oldValue;
    private String newValue;

    public A3DEngineStyleSetupRenameObjectDialog(String currentValue)
    {
        // Owned by the desktop frame and modal, so setVisible(true) blocks the caller until the
        // dialog is hidden.
        super(DeskTopFrame.getInstance(), true);
        this.oldValue = currentValue;
        this.newValue = currentValue;

        initUI();
        // Closing from the title bar disposes the dialog without touching newValue.
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    }

    protected void initUI()
    {

        setLayout(new GridBagLayout());
        setTitle("Nouveau libell" + "\u00E9" + " pour : " + oldValue);

        add(new JLabel("Entrez le nouveau libell" + "\u00E9" + " :"),
                A3DUtils.createGridBagConstraint(0, 0, 5, 5, 5, 3, GridBagConstraints.NONE, GridBagConstraints.WEST,
                        0.0, 0.0));

        add(getNameEditionField(),
                A3DUtils.createGridBagConstraint(1, 0, 0, 5, 5, 3, GridBagConstraints.HORIZONTAL,
                        GridBagConstraints.EAST, 1.0, 0.0));

        add(getValidationPanel(),
                A3DUtils.createGridBagConstraint(1, 1, 0, 0, 0, 0, GridBagConstraints.HORIZONTAL,
                        GridBagConstraints.CENTER, 1.0, 0.0, 2, 1));

        pack();
    }

    protected A3DTextField getNameEditionField()
    {
        if (nameEditionField == null)
        {
            nameEditionField = A3DTextField.createA3DStringTextField(oldValue);
        }

        return nameEditionField;
    }

    protected A3DValidationButtonsPanel getValidationPanel()
    {
        if (validationPanel == null)
        {
            validationPanel = new A3DValidationButtonsPanel();
            validationPanel.addMyA3DValidationPanelEvent(this);
        }

        return validationPanel;
    }

    public String getNewValue()
    {
        return newValue;
    }

    @Override
    public void onOkButtonEvent()
    {
        // A null text falls back to the old label; an empty string is accepted as the new label.
        if (getNameEditionField().getText() != null)
        {
            newValue = getNameEditionField().getText();
        } else
        {
            newValue = oldValue;
        }

        setVisible(false);
        dispose();
    }

    @Override
    public void onCancelButtonEvent()
    {
        // First cancel restores the original text; cancelling again on unchanged text closes
        if (getNameEditionField().getText().equalsIgnoreCase(oldValue))
        {
            setVisible(false);
            dispose();
        } else
        {
            // Restoring the text keeps the dialog open; a second Cancel then closes it.
            getNameEditionField().setText(oldValue);
        }

    }

}

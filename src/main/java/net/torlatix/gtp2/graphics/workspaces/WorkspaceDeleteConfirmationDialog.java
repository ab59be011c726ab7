/*
 * A confirmation dialog for deleting a workspace. It asks about the named workspace and shows a
 * second prompt beside a text field above OK and Cancel buttons. OK, or Enter released in the text
 * field, sets okClicked and closes the dialog; Cancel clears the flag and closes it. Callers read
 * isOk and getText afterwards, and the dialog itself never checks what was typed.
 */
package net.torlatix.gtp2.graphics.workspaces;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JDialog;
import javax.swing.JLabel;

import net.torlatix.component.A3DValidationButtonsPanel;
import net.torlatix.component.a3dfield.textfield.A3DTextField;
import net.torlatix.component.event.A3DValidationPanelEvent;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.lang.Resources;

public final class WorkspaceDeleteConfirmationDialog extends JDialog {
    /** serialVersionUID */
    private static final long serialVersionUID = 8128556967281239889L;
    private static final String TXTSUPPRESSION1 = "net.torlatix.gtp2.graphics.workspaces.A3DWorkspaceMainPanel.TxtSuppression1";
    private static final String TXTSUPPRESSION2 = "net.torlatix.gtp2.graphics.workspaces.A3DWorkspaceMainPanel.TxtSuppression2";

    private transient JLabel label1;
    private transient JLabel label2;
    private transient A3DTextField textField;
    private transient A3DValidationButtonsPanel buttonPanel;

    private transient boolean okClicked = false;

    private transient A3DValidationPanelEvent buttonEventManager;

    /**
     * Create the dialog.
     */
    public WorkspaceDeleteConfirmationDialog(final Frame owner, final String title, final boolean modality, final String workspace) {
        super(owner, title, modality);
        // initEvent must follow initGUI, because it attaches listeners to the button panel and
        // text field created there; called earlier, those fields would still be null.
        initGUI(workspace);
        initEvent();
    }

    protected boolean isOk() {
        return okClicked;
    }

    /**
     * The typed text is not validated here; OK is accepted whatever the field contains, including
     * nothing.
     */
    public String getText() {
    	return this.textField.getText();
    }
    
    protected void initGUI(final String workspace) {
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setLayout(new GridBagLayout());

        // With a workspace named Alpha, the label reads the first resource text, a space, Alpha in
        // double quotes and then " ?".
        label1=new JLabel(Resources.getString(TXTSUPPRESSION1)+" \""+workspace+"\" ?");
        this.add(label1, A3DUtils.createGridBagConstraint(0, 0, 10, 10, 10, 10, GridBagConstraints.NONE, GridBagConstraints.WEST, 1.0d, 1.0d, 2, 1));
        label2=new JLabel(Resources.getString(TXTSUPPRESSION2));
        this.add(label2, A3DUtils.createGridBagConstraint(0, 1, 10, 10, 10, 10, GridBagConstraints.NONE, GridBagConstraints.WEST, 1.0d, 1.0d, 1, 1));        
        textField=A3DTextField.createA3DStringTextField();
        textField.setPanelBorder();
        textField.setPreferredSize(new Dimension(30, 20));
        this.add(textField, A3DUtils.createGridBagConstraint(1, 1, 10, 10, 10, 10, GridBagConstraints.HORIZONTAL, GridBagConstraints.EAST, 1.0d, 1.0d, 1, 1));
        buttonPanel=new A3DValidationButtonsPanel();
        this.add(buttonPanel,  A3DUtils.createGridBagConstraint(0, 2, 0, 0, 0, 0, GridBagConstraints.HORIZONTAL, 2, 1));
        // pack runs after every component is added, so the fixed, non-resizable size fits all of
        // them.
        this.setResizable(false);
        pack();
    }

    protected void initEvent() {
        buttonEventManager = new A3DValidationPanelEvent() {
            @Override
            public void onOkButtonEvent() {
            	manageOkButtonClic();
            }

            @Override
            public void onCancelButtonEvent() {
                manageCancelButtonClic();
            }
        };
        buttonPanel.addMyA3DValidationPanelEvent(buttonEventManager);
        // Enter is handled on key release and routed through the same handler as the OK button, so
        // both paths set okClicked and close the dialog.
        textField.addKeyListener(new KeyListener(){
            @Override
            public void keyReleased(KeyEvent e) {
                if (e.getKeyCode()==KeyEvent.VK_ENTER){
                    buttonEventManager.onOkButtonEvent();
                }
            }
            @Override
            public void keyPressed(KeyEvent e) {}
            @Override
            public void keyTyped(KeyEvent e) {}
        });
    }

    /**
     * Closing the window goes through DISPOSE_ON_CLOSE rather than this handler or the cancel one,
     * so in that case okClicked keeps its previous value.
     */
    protected void manageOkButtonClic() {
        okClicked=true;
        this.setVisible(false);
        dispose();
    }

    /**
     * Resets okClicked so that isOk reports false after a cancel even if the flag had been set
     * earlier.
     */
    protected void manageCancelButtonClic() {
        okClicked=false;
        this.setVisible(false);
        dispose();
    }

}

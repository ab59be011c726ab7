/*
 * Modal or modeless dialog that wraps the object choice panel with an optional info label and OK
 * and Cancel buttons. OK copies the panel's current selection into selectedObjects and hides the
 * dialog. Cancel, or closing the window, sets it to null and hides the dialog. A caller of a modal
 * dialog can call setVisible(true), which blocks until the dialog is hidden, and then read
 * getSelectedObjets.
 */
package net.torlatix.shared.graphics.tree.jide.dialog;

import com.jidesoft.swing.JideLabel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

import net.torlatix.component.A3DValidationButtonsPanel;
import net.torlatix.component.event.A3DValidationPanelEvent;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.graphics.tree.jide.checkboxtree.A3DJideObjectChoicePanel;

public class A3DJideObjectChoiceDialog extends JDialog {

    private static final long serialVersionUID = -5640627404546233713L;

    private A3DJideObjectChoicePanel objectChoicePanel;

    protected JPanel validationPanelContainer;
    protected A3DValidationButtonsPanel validationPanel;

    protected JideLabel jideLabel;

    protected String infoLabel;
    private final List<IGTPObject> allObjects;
    private List<IGTPObject> selectedObjects;
    private JPanel containerPanel;

    public A3DJideObjectChoiceDialog(Frame owner, String title, String infoLabel, boolean modalityType, List<IGTPObject> lstObjects) {
	super(owner, title, modalityType);
	this.infoLabel = infoLabel;
	this.allObjects = lstObjects;
	initUI();
	initEvent();
    }

    protected void initUI() {
	setLayout(new BorderLayout());
	setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
	// The size is set before setLocationRelativeTo so that centering on the owner uses the 550 by
	// 350 bounds.
	setSize(new Dimension(550, 350));
	setResizable(true);

	add(getContainerPanel(), BorderLayout.CENTER);
	add(getValidationPanelContainer(), BorderLayout.PAGE_END);
	setLocationRelativeTo(getOwner());
	repaint();
    }

    protected void initEvent() {
	addWindowListener(new WindowAdapter() {
	    @Override
	    public void windowClosing(WindowEvent e) {
		// Closing the window counts as a cancel, so a caller sees null rather than an old
		// selection.
		manageCancel();
	    }
	});
    }

    protected JPanel getContainerPanel() {
	if (containerPanel == null) {
	    containerPanel = new JPanel(new GridBagLayout());
	    GridBagConstraints constraints = new GridBagConstraints();
	    // The label row has weighty 0 and keeps its natural height. The tree row below has weighty
	    // 1 and fill BOTH, so it takes all extra space. The 5 px bottom inset here plus the 5 px
	    // top inset of the tree row leave a 10 px gap.
	    constraints.insets = new Insets(10, 10, 5, 10);
	    constraints.fill = GridBagConstraints.HORIZONTAL;
	    constraints.weightx = 1;
	    constraints.weighty = 0;
	    constraints.gridx = 0;
	    constraints.gridy = 0;
	    // The label row is added only when A3DStringUtils.stringNotNullOrEmpty accepts infoLabel.
	    // The html wrapper lets long text wrap within the panel width.
	    if (A3DStringUtils.stringNotNullOrEmpty(infoLabel)) {
		containerPanel.add(new JideLabel("<html>" + infoLabel + "</html>"), constraints);
	    }
	    constraints.fill = GridBagConstraints.BOTH;
	    constraints.gridy = 1;
	    constraints.insets = new Insets(5, 10, 10, 10);
	    constraints.weighty = 1;
	    containerPanel.add(getObjectChoicePanel(), constraints);
	}
	return containerPanel;
    }

    protected A3DJideObjectChoicePanel getObjectChoicePanel() {
	if (objectChoicePanel == null) {
	    objectChoicePanel = new A3DJideObjectChoicePanel(allObjects);
	}
	return objectChoicePanel;
    }

    protected JPanel getValidationPanelContainer() {
	if (validationPanelContainer == null) {
	    validationPanelContainer = new JPanel();
	    validationPanelContainer.setLayout(new BorderLayout());
	    // Placing the buttons at EAST pins them to the right edge of the bottom strip.
	    validationPanelContainer.add(getValidationPanel(), BorderLayout.EAST);
	}
	return validationPanelContainer;
    }

    protected A3DValidationButtonsPanel getValidationPanel() {
	if (validationPanel == null) {
	    validationPanel = new A3DValidationButtonsPanel();
	    validationPanel.addMyA3DValidationPanelEvent(new A3DValidationPanelEvent() {

		public void onOkButtonEvent() {
		    manageOK();

		}

		public void onCancelButtonEvent() {
		    manageCancel();
		}

	    });
	    validationPanel.setOKButtonEnabled(true);
	    validationPanel.setCancelButtonEnabled(true);
	}
	return validationPanel;
    }

    /**
     * Returns null before OK is pressed or after a cancel. After OK it returns the list built by
     * the panel, which may be empty.
     */
    public List<IGTPObject> getSelectedObjets() {
	return selectedObjects;
    }

    public void setOkButtonTxt(String txt) {
	// initUI has already built the validation panel, so this renames the button that is on screen.
	getValidationPanel().setOkButtonName(txt);
    }

    public void setCancelButtonTxt(String txt) {
	getValidationPanel().setCancelButtonName(txt);
    }

    protected void manageOK() {
	selectedObjects = getObjectChoicePanel().getSelectedObject();
	setVisible(false);
    }

    protected void manageCancel() {
	selectedObjects = null;
	setVisible(false);
    }

}

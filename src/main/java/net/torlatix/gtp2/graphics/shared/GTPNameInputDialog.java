/*
 * Dialog that asks for one value, labelled "Nom" by default, in a field whose kind depends on
 * type. OK, or Enter in the field, checks that the trimmed text is not empty and that the field
 * accepts it. It then asks each registered observer through onOkClicked, and the dialog closes
 * only if none refuses. Cancel and the window close button dispose the dialog without asking the
 * observers.
 */
package net.torlatix.gtp2.graphics.shared;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JLabel;

import net.torlatix.component.A3DOptionPane;
import net.torlatix.component.A3DValidationButtonsPanel;
import net.torlatix.component.a3dfield.textfield.A3DTextField;
import net.torlatix.component.event.A3DValidationPanelEvent;
import net.torlatix.gtp2.graphics.shared.interfaces.IGTPNameInputDialogObserver;
import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;

public class GTPNameInputDialog extends JDialog {

	private static final long serialVersionUID = 4744825615782720181L;

	protected IGTPWorkspace workspace;

	protected JLabel label;

	protected A3DTextField textField;

	protected A3DValidationButtonsPanel buttonPanel;

	protected A3DValidationPanelEvent buttonEventManager;

	/**
	 * Read only once, by initGUI, to choose the field kind. The constructors without a type leave
	 * it at 0, which gives a string field.
	 */
	protected int type;

	/**
	 * Created on the first addObserver; it stays null while no observer has been added.
	 */
	protected List<IGTPNameInputDialogObserver> lstObserver;

	public GTPNameInputDialog(Frame owner, String title, boolean modality) {
		super(owner, title, modality);
		initGUI();
		initEvent();
	}

	public GTPNameInputDialog(Frame owner, String title, boolean modality, String text) {
		this(owner, title, modality);
		setText(text);
	}

	public GTPNameInputDialog(Frame owner, String title, boolean modality, String text, int type) {
		super(owner, title, modality);
		// The type must be stored before initGUI runs, because that is where the field kind is
		// chosen.
		setType(type);
		initGUI();
		initEvent();
		setText(text);
	}

	protected void initGUI() {
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		setLayout(new GridBagLayout());

		label = new JLabel(getNameLabel());
		add(label, A3DUtils.createGridBagConstraint(0, 0, 0, 0, 0, 0,
				GridBagConstraints.BOTH, 1.0, 1.0));
		add(label, A3DUtils.createGridBagConstraint(0, 0, 20, 20, 20, 60,
				GridBagConstraints.NONE, GridBagConstraints.WEST, 0.3, 0.0));

		// 5: integer field, 10: real field, otherwise text field
		switch (type) {
		case 5:
			textField = A3DTextField.createA3DIntegerTextField();
			break;
		case 10:
			textField = A3DTextField.createA3DRealTextField();
			break;
		default:
			textField = A3DTextField.createA3DStringTextField();
		}
		textField.setPanelBorder();
		textField.setPreferredSize(new Dimension(300, 20));
		add(textField, A3DUtils.createGridBagConstraint(1, 0, 20, 0, 20, 60,
				GridBagConstraints.HORIZONTAL, GridBagConstraints.EAST, 1.0, 0.0));

		buttonPanel = new A3DValidationButtonsPanel();
		add(buttonPanel, A3DUtils.createGridBagConstraint(0, 1, 0, 0, 0, 0,
				2, 1));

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
		// Enter is handled on key release and goes through the same OK handler as the button, so
		// the same checks apply.
		textField.addKeyListener(new KeyAdapter() {

			@Override
			public void keyReleased(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_ENTER) {
					GTPNameInputDialog.this.buttonEventManager
							.onOkButtonEvent();
				}
			}
		});
	}

	/**
	 * Subclasses override this to change the label text. It is read while initGUI builds the
	 * dialog.
	 */
	protected String getNameLabel() {
		return "Nom";
	}

	/**
	 * Stops at the first observer that returns false, and later observers are not called. With no
	 * observers, it returns true.
	 */
	protected boolean ownManageOkButtonClic() {
		if (this.lstObserver != null) {
			for (IGTPNameInputDialogObserver obs : this.lstObserver) {
				if (!obs.onOkClicked(this.getText())) {
					return false;
				}
			}
		}
		return true;
	}

	protected void manageOkButtonClic() {
		// The trimmed text is only used for this emptiness check. Example: "  " is refused with
		// "Vous devez entrer un nom", but " abc " passes, and observers receive it untrimmed.
		if (A3DStringUtils.stringNotNullOrEmpty(this.getText().trim())) {
			if (textField.checkFieldValidity()) {
				if (this.ownManageOkButtonClic()) {
					this.setVisible(false);
					this.dispose();
				}
			} else {
				A3DOptionPane.showMessageDialog(null,
						"La valeur n'est pas correcte");
			}
		} else {
			A3DOptionPane.showMessageDialog(null, "Vous devez entrer un nom");
		}
	}

	protected void manageCancelButtonClic() {
		this.setVisible(false);
		this.dispose();
	}

	/**
	 * Changing the type after construction does not replace the field already built.
	 */
	public void setType(int type) {
		this.type = type;
	}

	public int getMyType() {
		return type;
	}

	public void setText(String text) {
		textField.setText(text);
	}

	public String getText() {
		return textField.getText();
	}


	public void addObserver(IGTPNameInputDialogObserver obs) {
		if (obs != null) {
			// Null is ignored, and an observer that is already registered is not added again, so
			// it is asked only once per OK.
			if (this.lstObserver == null) {
				this.lstObserver = new ArrayList<IGTPNameInputDialogObserver>();
			}
			if (!this.lstObserver.contains(obs)) {
				this.lstObserver.add(obs);
			}
		}
	}

	public void removeObserver(IGTPNameInputDialogObserver obs) {
		if (this.lstObserver != null && this.lstObserver.contains(obs)) {
			this.lstObserver.remove(obs);
		}
	}
}

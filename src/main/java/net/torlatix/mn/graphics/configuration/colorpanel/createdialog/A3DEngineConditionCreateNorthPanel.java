/*
 * Builds the top strip of the condition dialog in a single row: a name field, a combo of the four
 * condition types, and a colour combo with an alpha slider. Selecting a type is forwarded to one
 * registered listener, and checkOkButtonEnabled tells the dialog whether a name was typed. The
 * listener must be set before the user changes the type.
 */
package net.torlatix.mn.graphics.configuration.colorpanel.createdialog;

import com.jidesoft.swing.JideTitledBorder;
import com.jidesoft.swing.PartialEtchedBorder;
import com.jidesoft.swing.PartialSide;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import net.torlatix.jme_engine.jmeui.swingui.components.a3denginecolorpanel.hierarchicaltable.containers.A3DEngineColorHierarchicalConditionRow.ConditionType;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginecolorpanel.table.colorcombobox.A3DEngineColorExComboBox;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginecolorpanel.table.colorcombobox.IA3DEngineColorExComboBoxObserver;
import net.torlatix.mn.graphics.configuration.colorpanel.interfaces.A3DEngineConditionCreateNorthPanelEvent;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.lang.Resources;

public class A3DEngineConditionCreateNorthPanel extends JPanel implements
		IA3DEngineColorExComboBoxObserver {
	private static final long serialVersionUID = 3431095120435397436L;

	private JTextField nameTextField;

	private JComboBox<String> typeComboBox;

	private A3DEngineColorExComboBox colorComboBox;

	private JLabel nameLabel;

	private JLabel typeLabel;

	private JLabel colorLabel;

	private A3DEngineConditionCreateNorthPanelEvent myA3DEngineConditionCreateNorthPanelEvent;

	public A3DEngineConditionCreateNorthPanel() {
		// Components are made lazily by their getters, so initEvent attaches listeners to the same
		// instances initUI placed.
		initUI();

		initEvent();
	}

	private void initUI() {
		setLayout(new GridBagLayout());

		// Six cells in row 0, columns 0 to 5, alternating label and input.
		add(getNameLabel(), A3DUtils.createGridBagConstraint(0, 0, 10, 5, 10, 5,
				2, 10, 0.0, 0.0));

		add(getNameTextField(), A3DUtils.createGridBagConstraint(1, 0, 10, 5,
				10, 5, 2, 10, 0.0, 0.0));

		add(getTypeLabel(), A3DUtils.createGridBagConstraint(2, 0, 10, 5, 10, 5,
				2, 10, 0.0, 0.0));

		add(getTypeComboBox(), A3DUtils.createGridBagConstraint(3, 0, 10, 5, 10,
				5, 2, 10, 0.0, 0.0));

		add(getColorLabel(), A3DUtils.createGridBagConstraint(4, 0, 10, 5, 10,
				5, 2, 10, 0.0, 0.0));

		add(getColorComboBox(), A3DUtils.createGridBagConstraint(5, 0, 10, 5,
				10, 5, 2, 10, 0.0, 0.0));

		setBorder(BorderFactory.createCompoundBorder(new JideTitledBorder(
				new PartialEtchedBorder(PartialEtchedBorder.LOWERED,
						PartialSide.NORTH),
				Resources
						.getString("net.torlatix.mn.graphics.configuration.colorpanel.createdialog.info"), TitledBorder.LEADING,
				TitledBorder.ABOVE_TOP), BorderFactory.createEmptyBorder(6, 0, 6, 0)));
	}

	private void initEvent() {
		getColorComboBox().addObserver(this);
		// JComboBox fires DESELECTED for the old item and SELECTED for the new one. Filtering on
		// SELECTED gives one callback per change.
		getTypeComboBox().addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					manageConditionTypeChanged();
				}
			}
		});
	}

	public boolean checkOkButtonEnabled() {
		// True exactly when A3DStringUtils.stringNotNullOrEmpty accepts the name text.
		if (A3DStringUtils.stringNotNullOrEmpty(getNameTextField().getText())) {
			return true;
		} else {
			return false;
		}
	}

	private void manageConditionTypeChanged() {
		// The listener is called without a null check, so it must be registered before a type is
		// selected.
		getMyA3DEngineConditionCreateNorthPanelEvent()
				.onConditionTypeChangeEvent();
	}

	@Override
	public void setEnabled(boolean enabled) {
		// The enabled state also goes to the three inputs; the labels are left as they are.
		super.setEnabled(enabled);
		getNameTextField().setEnabled(enabled);
		getTypeComboBox().setEnabled(enabled);
		getColorComboBox().setEnabled(enabled);
	}

	public JTextField getNameTextField() {
		if (nameTextField == null) {
			nameTextField = new JTextField();
			nameTextField.setPreferredSize(new Dimension(75, 25));
		}
		return nameTextField;
	}

	public JComboBox<String> getTypeComboBox() {
		if (typeComboBox == null) {
			typeComboBox = new JComboBox<String>();
			// Item order matters: Attribut first matches the dialog's initial center content. The
			// dialog compares selections against these toString() values.
			typeComboBox.addItem(ConditionType.Attribut.toString());
			typeComboBox.addItem(ConditionType.Requete.toString());
			typeComboBox.addItem(ConditionType.Objet.toString());
			typeComboBox.addItem(ConditionType.Texte.toString());
		}
		return typeComboBox;
	}

	public A3DEngineColorExComboBox getColorComboBox() {
		if (colorComboBox == null) {
			colorComboBox = new A3DEngineColorExComboBox();
			// Starts on opaque white with the slider at 255 and the init checkbox hidden, so an
			// unchanged choice yields fully opaque white.
			colorComboBox.getInitColorCheckBox().setVisible(false);
			colorComboBox.setCurrentSelectedColor(new Color(1.0f, 1.0f, 1.0f,
					1.0f));
			colorComboBox.setSliderValue(255);
		}

		return colorComboBox;
	}

	public JLabel getNameLabel() {
		if (nameLabel == null) {
			nameLabel = new JLabel(
					Resources
							.getString("net.torlatix.mn.graphics.configuration.colorpanel.createdialog.conditionname"));
		}
		return nameLabel;
	}

	public JLabel getTypeLabel() {
		if (typeLabel == null) {
			typeLabel = new JLabel(
					Resources
							.getString("net.torlatix.mn.graphics.configuration.colorpanel.createdialog.conditiontype"));
		}
		return typeLabel;
	}

	public JLabel getColorLabel() {
		if (colorLabel == null) {
			colorLabel = new JLabel(
					Resources
							.getString("net.torlatix.mn.graphics.configuration.colorpanel.createdialog.conditioncolor"));
		}
		return colorLabel;
	}

	/**
	 * @return the myA3DEngineConditionCreateNorthPanelEvent
	 */
	public A3DEngineConditionCreateNorthPanelEvent getMyA3DEngineConditionCreateNorthPanelEvent() {
		return myA3DEngineConditionCreateNorthPanelEvent;
	}

	/**
	 * @param myA3DEngineConditionCreateLeftPanelEvent
	 *            the myA3DEngineConditionCreateNorthPanelEvent to set
	 */
	public void setMyA3DEngineConditionCreateNorthPanelEvent(
			A3DEngineConditionCreateNorthPanelEvent myA3DEngineConditionCreateLeftPanelEvent) {
		this.myA3DEngineConditionCreateNorthPanelEvent = myA3DEngineConditionCreateLeftPanelEvent;
	}

	public void onValidateEvent() {
		// Only moves keyboard focus to this panel.
		this.requestFocus();
	}
}

/*
 * Offers a modal dialog for building a typed condition on one attribute. Each call to
 * initConditionDialog picks the operator list and replaces the value field with one matched to the
 * attribute's field type. It then wires that field's validity events to the OK button, so OK is
 * enabled only while the value is valid. After the dialog closes, the caller reads isCancel,
 * getOperator and getValue.
 */
package net.torlatix.gtp.editors.editorrequete.visualComponant;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

import net.torlatix.component.a3dfield.textfield.A3DIntegerTextField;
import net.torlatix.component.a3dfield.textfield.A3DRealTextField;
import net.torlatix.component.a3dfield.textfield.A3DTextField;
import net.torlatix.component.a3dfield.textfield.EventA3DTextFieldValidity;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp.editors.editorrequete.dataType.Attribute;
import net.torlatix.gtp.editors.editorrequete.visualComponant.subComponant.JConditionComboBox;
import net.torlatix.shared.ImgResources;

import org.jdesktop.swingx.VerticalLayout;

public class JConditionDialog extends JDialog {

	private static final long serialVersionUID = 7797602283886734026L;

	protected JLabel attributeName;

	protected JConditionComboBox operatorComboBox;

	protected A3DTextField conditionValue;

	protected JPanel textZone;

	protected JImageIconList iconList;

	/**
	 * Set to false only by OK and reset to true by initConditionDialog, so a dialog closed any
	 * other way reads as cancelled.
	 */
	protected boolean bCancel = true;

	protected Attribute attribute;

	protected EventA3DTextFieldValidity eventA3DTextFieldValidity;

	protected JButton buttonOk;

	public JConditionDialog(JImageIconList iconList) {

		super(DeskTopFrame.getThiss(), "Gestion de condition", true);

		this.iconList = iconList;

		this.setSize(new Dimension(300, 175));

		Border margin = new EmptyBorder(5, 5, 5, 5);
		getRootPane().setBorder(margin);
		VerticalLayout layout = new VerticalLayout();
		setLayout(layout);

		attributeName = new JLabel();
		operatorComboBox = new JConditionComboBox();
		textZone = new JPanel();
		textZone.setLayout(new BorderLayout());
		// This first string field is only a placeholder; initConditionDialog swaps in a new field
		// on every opening.
		conditionValue = A3DTextField.createA3DStringTextField();
		textZone.add(conditionValue, BorderLayout.CENTER);

		buttonOk = new JButton("Ajouter");

		JButton buttonCancel = new JButton("Annuler");
		buttonOk.setIcon(iconList.getImageIcon(ImgResources.F_VALIDATE));
		buttonCancel.setIcon(iconList.getImageIcon(ImgResources.F_CANCEL));
		JPanel pannelConfirmation = new JPanel();
		pannelConfirmation.add(buttonOk);
		pannelConfirmation.add(buttonCancel);
		
		Border marginComponent = new EmptyBorder(0, 0, 5, 0);
		attributeName.setBorder(marginComponent);
		operatorComboBox.setBorder(marginComponent);
		textZone.setBorder(marginComponent);

		add(attributeName);
		add(operatorComboBox);
		add(textZone);
		add(pannelConfirmation);

		// EVENT
		
		eventA3DTextFieldValidity = new EventA3DTextFieldValidity() {

			public void onFieldIsValid() {
				buttonOk.setEnabled(true);
			}

			public void onFieldIsInvalid() {
				buttonOk.setEnabled(false);
			}

		};
		// EVENT Button ok
		buttonOk.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				bCancel = false;
				setVisible(false);

			}

		});
		// EVENT Button cancel
		buttonCancel.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				bCancel = true;
				setVisible(false);

			}

		});

		// centrer sur la fenêtre parente
		this.setLocationRelativeTo(this.getParent());

	}

	/**
	 * open this dialog
	 * 
	 * @param attribute_
	 */
	public void initConditionDialog(Attribute attribute_) {

		bCancel = true;

		// CREE LES DONNEES
		this.attribute = attribute_;
		// Affiche NOM
		attributeName.setText("<html><img src=\""+ iconList.getImageIcon(ImgResources.pathImgAttributeType(attribute_.getFieldType()))+ "\">&nbsp;"+ attribute_.getAttName()+ "</html>");

		// Numeric operators cover REA, INT, DAT and DUR. For example, "DUR" gets numeric operators
		// but falls through to a plain string field in the value chain below.
		if (attribute_.getFieldType().compareTo("REA") == 0 || attribute_.getFieldType()
				.compareTo("INT") == 0 || attribute_.getFieldType().compareTo("DAT") == 0 || attribute_.getFieldType()
				.compareTo("DUR") == 0) {
			operatorComboBox.initForNumeric();
		} else {
			operatorComboBox.initForString();
		}

		// ajoute la zone de texte
		if (attribute_.getFieldType().compareTo("REA") == 0) {
			changTextFieldType(A3DTextField.createA3DRealTextField());
			((A3DRealTextField) conditionValue).setAllowNegative(true);
			((A3DRealTextField) conditionValue).setAllowBeginWithZero(false);
			conditionValue.addEventA3DFieldValidity(eventA3DTextFieldValidity);
		}else if (attribute_.getFieldType().compareTo("INT") == 0) {
			changTextFieldType(A3DTextField.createA3DIntegerTextField());
			((A3DIntegerTextField) conditionValue).setAllowNegative(true);
			((A3DIntegerTextField) conditionValue).setAllowBeginWithZero(false);
			conditionValue.addEventA3DFieldValidity(eventA3DTextFieldValidity);
		} else if (attribute_.getFieldType().compareTo("DAT") == 0) {
			changTextFieldType(A3DTextField.createA3DDateTextField());
			conditionValue.addEventA3DFieldValidity(eventA3DTextFieldValidity);
		} else {
			changTextFieldType(A3DTextField.createA3DStringTextField());
			conditionValue.addEventA3DFieldValidity(eventA3DTextFieldValidity);
		}
		
		// The fresh field is emptied and marked required, so an empty value counts as invalid.
		conditionValue.setText("");
		conditionValue.setNecessary(true);
		conditionValue.checkFieldValidity();
		conditionValue.setPanelBorder();

		// OK starts disabled, and only the field's onFieldIsValid callback can enable it again.
		buttonOk.setEnabled(false);

	}

	public boolean isCancel() {
		return bCancel;
	}

	public String getOperator() {
		return operatorComboBox.getOperator();
	}

	public String getValue() {
		return conditionValue.getText();
	}

	/**
	 * removeAll drops the previous field; the new one is added without a constraint, which
	 * BorderLayout places in CENTER, and getValue then reads from it.
	 */
	protected void changTextFieldType(A3DTextField newTextField) {
		textZone.removeAll();
		conditionValue = newTextField;
		textZone.add(newTextField);

	}

	public Attribute getAttribute() {
		return attribute;
	}
}

/*
 * Offers a modal dialog for building a boolean condition on one attribute. It shows the
 * attribute's icon and name, an operator box set up for booleans, and an OUI/NON radio pair. The
 * caller runs initConditionDialog, shows the dialog, and after it closes reads isCancel,
 * getOperator and getValue.
 */
package net.torlatix.gtp.editors.editorrequete.visualComponant;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

import net.torlatix.component.a3dfield.textfield.EventA3DTextFieldValidity;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp.editors.editorrequete.dataType.Attribute;
import net.torlatix.gtp.editors.editorrequete.visualComponant.subComponant.JConditionComboBox;
import net.torlatix.shared.ImgResources;

import org.jdesktop.swingx.VerticalLayout;

public class JConditionBooleanDialog extends JDialog {

	private static final long serialVersionUID = 7797602283886734026L;

	protected JLabel attributeName;

	protected JConditionComboBox operatorComboBox;

	protected JComboBox conditionValue;

	protected JPanel textZone;

	protected JImageIconList iconList;

	/**
	 * Becomes false only through the OK button; initConditionDialog resets it to true, so closing
	 * by the window's own close control counts as a cancel.
	 */
	protected boolean bCancel = true;

	protected Attribute attribute;

	protected EventA3DTextFieldValidity eventA3DTextFieldValidity;

	protected JButton buttonOk;

	protected JRadioButton vrai ;

	protected JRadioButton faux ;

	protected ButtonGroup buttonGroup;

	public JConditionBooleanDialog(JImageIconList iconList) {

		super(DeskTopFrame.getThiss(), "Gestion de condition", true);

		this.iconList = iconList;

		this.setSize(new Dimension(300, 190));

		Border margin = new EmptyBorder(5, 5, 5, 5);
		getRootPane().setBorder(margin);
		VerticalLayout layout = new VerticalLayout();
		setLayout(layout);

		attributeName = new JLabel();
		operatorComboBox = new JConditionComboBox();
		textZone = new JPanel();
		textZone.setLayout(new VerticalLayout());

		//TODO Gerer les labels des radio buttons
		vrai = new JRadioButton("OUI");
		// NON starts selected, and the button group keeps exactly one of the pair on at a time.
		faux = new JRadioButton("NON", true);
		buttonGroup = new ButtonGroup();
		buttonGroup.add(vrai);
		buttonGroup.add(faux);
		textZone.add(vrai);
		textZone.add(faux);
		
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

			// Hiding the modal dialog returns control to the caller that showed it, which then
			// reads bCancel.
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
	 * openning of this dialog
	 * 
	 * @param attribute_
	 */
	public void initConditionDialog(Attribute attribute_) {

		// Resets the cancel flag for this opening; the radio buttons are left as they were, so the
		// previous OUI/NON choice carries over to the next opening.
		bCancel = true;

		// CREE LES DONNEES
		this.attribute = attribute_;

		// Affiche NOM
		attributeName.setText("<html><img src=\""+ iconList.getImageIcon(ImgResources.pathImgAttributeType(attribute_.getFieldType()))+ "\">&nbsp;"+ attribute_.getAttName()+ "</html>");

		// Only the operator list is rebuilt for each opening; OK is enabled straight away because
		// a radio value is always available.
		operatorComboBox.initForBoolean();

		buttonOk.setEnabled(true);

	}

	public boolean isCancel() {
		return bCancel;
	}

	public String getOperator() {
		return operatorComboBox.getOperator();
	}


	
	/**
	 * Returns the label of the selected radio button; if neither reports selected, the result
	 * falls back to "NON".
	 */
	public String getValue() {
		if(vrai.isSelected())return "OUI";
		else if(faux.isSelected())return "NON";
		return "NON";
		 
		
	}

	public Attribute getAttribute() {
		return attribute;
	}
}

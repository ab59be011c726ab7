/*
 * Modal dialog that attaches a user-prompted condition to one attribute. The user either defines a
 * new one (identifier, question asked at run time, allowed operators) or reuses a condition
 * already stored in the application data for the same field type. The constructor builds the fixed
 * layout once. initConditionDialog must run before each display: it rebuilds the operator list for
 * the attribute's field type, refills the reusable identifiers and resets the cancel flag. Every
 * keystroke, radio change or operator selection goes through enableOk, which gates the Ok button.
 * After the dialog closes, the caller reads isCancel, then getId, getQuestion and
 * getEnabledOperator, which answer from the new-condition fields or from the stored condition
 * depending on the selected radio button.
 */
package net.torlatix.gtp.editors.editorrequete.visualComponant.subComponant;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

import net.torlatix.component.a3dfield.textfield.A3DStringTextField;
import net.torlatix.component.a3dfield.textfield.A3DTextField;
import net.torlatix.gtp.editors.editorrequete.dataType.AllData;
import net.torlatix.gtp.editors.editorrequete.dataType.Attribute;
import net.torlatix.gtp.editors.editorrequete.dataType.EnergyValue;
import net.torlatix.gtp.editors.editorrequete.dataType.UserConditionData;
import net.torlatix.gtp.editors.editorrequete.event.EventEnergyValueInterface;
import net.torlatix.gtp.editors.editorrequete.visualComponant.JImageIconList;
import net.torlatix.gtp2.objects.gtprequest.ConditionTypeAndIds;
import net.torlatix.shared.ImgResources;

import org.jdesktop.swingx.VerticalLayout;

public class UserConditionEnergyDialog extends JDialog {

	private static final long serialVersionUID = -33469679393050678L;

	/**
	 * Label contenant le nom de l'attribut courant
	 */
	protected JLabel attributeName;

	/**
	 * saisie de l'identifiant de la condition
	 */
	protected A3DStringTextField conditionIdTextField;
	/**
	 * question à poser à l'ouverture de la requete
	 */
	protected A3DStringTextField conditionQuestion;

	/** spécifie si l'utilisateur a annuler la dialogue */
	protected boolean bCancel = true;

	/** valider */
	protected JButton buttonOk;

	/** panel accueillant la liste des opérateurs possible */
	protected JPanel panelOperator;

	/**
	 * The constructor puts these two into one ButtonGroup, so selecting one clears the other;
	 * newCondition.isSelected() decides which source every getter and enableOk reads from.
	 */
	protected JRadioButton existingCondition;
	protected JRadioButton newCondition;

	/**
	 * Lists each distinct identifier of the stored conditions for the current field type; the
	 * selected item is the key used to look up the reused condition's question and operators.
	 */
	protected JComboBox existingRequestList;

	protected Attribute attribute;

	protected Frame parentFrame;

	/**
	 * Recreated by every initConditionDialog call and null before the first one, yet the radio
	 * listener and enableOk dereference it, so the dialog must be initialised before any
	 * interaction.
	 */
	protected EnergyValueInterface operatorList;

	/** les données de l'application */
	protected AllData allData;

	/**
	 * Operators offered for the current attribute, each pairing an operator index with its text
	 * taken from ConditionTypeAndIds.tabOperatorText at that same index.
	 */
	protected EnergyValue[] tabOperator;

	protected JImageIconList iconList;

	/**
	 * Créer une nouvelle fenetre de dialogue.
	 * 
	 * @param _parentFrame
	 *            frame parent
	 * @param iconList
	 *            liste d'icône de l'application
	 * @param allData
	 *            les données de l'application
	 */
	public UserConditionEnergyDialog(final Frame _parentFrame, JImageIconList iconList, AllData allData) {
		// The third argument makes the dialog modal, so setVisible(true) blocks the caller until
		// Ok or Cancel hides it.
		super(_parentFrame, "Gestion de paramètre utilisateur", true);
		this.iconList = iconList;
		this.allData = allData;
		parentFrame = _parentFrame;

		Border margin;

		// Only the starting size: initConditionDialog resets it to 300x300 or 300x370 depending on
		// whether reusable conditions exist.
		this.setSize(new Dimension(300, 400));
		margin = new EmptyBorder(0, 5, 0, 5);
		this.getRootPane().setBorder(margin);

		VerticalLayout layout = new VerticalLayout();
		setLayout(layout);

		ButtonGroup btnGroup = new ButtonGroup();
		// affiche l'attribut sélectionné
		attributeName = new JLabel();
		attributeName.setBorder(margin);
		this.add(attributeName);

		// choix entre une nouvelle condition ou une condition personnalisée
		newCondition = new JRadioButton("Nouveau paramètre utilisateur");
		this.add(newCondition);
		newCondition.setSelected(true);

		// saisie de l'identifiant
		JLabel labelText = new JLabel("Identifiant de condition (pour réutiliser)");
		this.add(labelText);
		conditionIdTextField = A3DTextField.createA3DStringTextField();
		conditionIdTextField.setPanelBorder();
		conditionIdTextField.setNecessary(true);
		conditionIdTextField.checkFieldValidity();
		this.add(conditionIdTextField);

		// saisie de la question
		JLabel labelQuestion = new JLabel(
				"<html>Saisir la question affichée lors de l'exécution pour obtenir la valeur de restriction</html>");
		this.add(labelQuestion);
		conditionQuestion = A3DTextField.createA3DStringTextField();
		conditionQuestion.setPanelBorder();
		conditionQuestion.setNecessary(true);
		conditionQuestion.checkFieldValidity();
		this.add(conditionQuestion);

		// choix des opérateurs autorisés
		JLabel labelOperateur = new JLabel("Choisir les opérateurs de restriction autorisés");
		this.add(labelOperateur);
		panelOperator = new JPanel();
		// The CENTER of this panel is emptied and refilled with a new operator list on each
		// initConditionDialog call.
		panelOperator.setPreferredSize(new Dimension(290, 100));
		panelOperator.setLayout(new BorderLayout());
		this.add(panelOperator);

		// choix d'une condition spécifique déjà enregistrée
		existingCondition = new JRadioButton("Personnalisation des restrictions");
		this.add(existingCondition);

		existingRequestList = new JComboBox();
		// Stays disabled until the reuse option is chosen, which the radio listener below handles.
		existingRequestList.setEnabled(false);
		this.add(existingRequestList);

		buttonOk = new JButton("Ajouter");
		JButton buttonCancel = new JButton("Annuler");

		buttonOk.setIcon(iconList.getImageIcon(ImgResources.F_VALIDATE));
		buttonCancel.setIcon(iconList.getImageIcon(ImgResources.F_CANCEL));

		JPanel pannelConfirmation = new JPanel();
		pannelConfirmation.add(buttonOk);
		pannelConfirmation.add(buttonCancel);

		this.add(pannelConfirmation);

		// regroupement des options
		btnGroup.add(newCondition);
		btnGroup.add(existingCondition);

		// met à jour les composants lors du changement d'option
		ActionListener choiceConditionListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				boolean conditionNewCondition = newCondition.isSelected();

				conditionIdTextField.setEnabled(conditionNewCondition);
				labelText.setEnabled(conditionNewCondition);

				conditionQuestion.setEnabled(conditionNewCondition);
				labelQuestion.setEnabled(conditionNewCondition);

				labelOperateur.setEnabled(conditionNewCondition);
				panelOperator.setEnabled(conditionNewCondition);
				UserConditionEnergyDialog.this.operatorList.setEnabled(conditionNewCondition);

				boolean conditionExistingCondition = existingCondition.isSelected();
				existingRequestList.setEnabled(conditionExistingCondition);

				enableOk();
			}
		};

		// lors de la saisie de l'identifiant, on vérifie que l'id n'est pas
		// déjà utilisée
		KeyListener validityKeyListener = new KeyListener() {

			public void keyTyped(KeyEvent e) {
				enableOk();
			}

			public void keyReleased(KeyEvent e) {
				enableOk();
			}

			public void keyPressed(KeyEvent e) {
				enableOk();
			}
		};

		// The same listener is registered on both text fields and reruns enableOk on press, type
		// and release, so the duplicate-identifier and mandatory checks track every keystroke.
		conditionIdTextField.addKeyListener(validityKeyListener);
		// vérification de la saisie de la question
		conditionQuestion.addKeyListener(validityKeyListener);

		// modification des composants lors du changement d'options
		newCondition.addActionListener(choiceConditionListener);
		existingCondition.addActionListener(choiceConditionListener);

		// lors du clique sur Ok
		buttonOk.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				// Only this path clears bCancel; Cancel, or closing the window, leaves it true, so
				// callers must check isCancel before reading the getters.
				bCancel = false;
				setVisible(false);
			}
		});

		// lors du clique sur annulé
		buttonCancel.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				bCancel = true;
				setVisible(false);
			}
		});

		// on positionne tjs l'affichage au centre de la fenêtre parente
		this.setLocationRelativeTo(_parentFrame);
	}

	/**
	 * Initialise les composants en fonction du type de l'attribut
	 * 
	 * @param attribute
	 *            attribut sélectionné
	 * 
	 */
	public void initConditionDialog(Attribute attribute) {
		String fieldType = attribute.getFieldType();
		this.attribute = attribute;
		// Reset on each display so an Ok from a previous use of the same dialog is not reported
		// again.
		bCancel = true;

		attributeName.setText("<html>Elément : <img src=\""
				+ iconList.getImageIcon(ImgResources.pathImgAttributeType(attribute.getFieldType())) + "\">&nbsp;"
				+ "<i>\"" + attribute.getAttName() + "</i>\"</html>");

		// REA, INT, DAT and DUR share the five operators with indexes 0, 4, 5, 6 and 7; ENM gets 9
		// and 10, ENU, ENF and ENE get 8 alone, and any other type gets 0 to 3. For example a DAT
		// attribute lists five operators and an ENF attribute lists one.
		if (fieldType.compareTo("REA") != 0
				&& fieldType.compareTo("INT") != 0
				&& fieldType.compareTo("DAT") != 0
				&& fieldType.compareTo("DUR") != 0) {

			if (fieldType.compareTo("ENM") == 0) {

				// redimensionnement du tableau des opérateurs
				tabOperator = new EnergyValue[2];
				tabOperator[0] = new EnergyValue(9, ConditionTypeAndIds.tabOperatorText[9]);
				tabOperator[1] = new EnergyValue(10,
						ConditionTypeAndIds.tabOperatorText[10]);

			} else if (fieldType.compareTo("ENU") == 0
					|| fieldType.compareTo("ENF") == 0) {
				tabOperator = new EnergyValue[1];
				tabOperator[0] = new EnergyValue(8, ConditionTypeAndIds.tabOperatorText[8]);

			} else if (fieldType.compareTo("ENE") == 0) {

				tabOperator = new EnergyValue[1];
				tabOperator[0] = new EnergyValue(8, ConditionTypeAndIds.tabOperatorText[8]);
			} else {
				tabOperator = new EnergyValue[4];
				tabOperator[0] = new EnergyValue(0,
						ConditionTypeAndIds.tabOperatorText[0]);
				tabOperator[1] = new EnergyValue(1,
						ConditionTypeAndIds.tabOperatorText[1]);
				tabOperator[2] = new EnergyValue(2, ConditionTypeAndIds.tabOperatorText[2]);
				tabOperator[3] = new EnergyValue(3,
						ConditionTypeAndIds.tabOperatorText[3]);

			}
		} else {
			// redimensionnement du tableau des opérateurs
			tabOperator = new EnergyValue[5];
			tabOperator[0] = new EnergyValue(0, ConditionTypeAndIds.tabOperatorText[0]);
			tabOperator[1] = new EnergyValue(4,
					ConditionTypeAndIds.tabOperatorText[4]);
			tabOperator[2] = new EnergyValue(5, ConditionTypeAndIds.tabOperatorText[5]);
			tabOperator[3] = new EnergyValue(6,
					ConditionTypeAndIds.tabOperatorText[6]);
			tabOperator[4] = new EnergyValue(7, ConditionTypeAndIds.tabOperatorText[7]);
		}

		// mise en place des tableaux précedemment configurés
		// on supprime la liste
		if (operatorList != null) {
			panelOperator.remove(operatorList);
		}

		operatorList = new EnergyValueInterface(tabOperator);
		// Each change in ticked operators reruns enableOk, so Ok is enabled only while at least
		// one operator is selected.
		operatorList.setEventSelectionChange(new EventEnergyValueInterface() {

			@Override
			public void onSelectionChange(EnergyValueInterface energyValueInterface, int selectedCount) {
				enableOk();
			}
		});

		panelOperator.add(operatorList, BorderLayout.CENTER);

		// faire la gestion des conditions utilisateurs en fonction du type
		Map<String, UserConditionData> userConddition = allData.getUserConditionTable().getListForType(fieldType);
		List<String> listOfIds = new ArrayList<String>();

		// With nothing to reuse, the choice controls are hidden and the dialog shrinks to 300x300,
		// leaving only the new-condition inputs.
		if (userConddition == null || userConddition.isEmpty()) {
			// doClick fires the radio listener, which dereferences operatorList, so this call must
			// stay after the list is created above; it also resets the choice to a new condition
			// on every display.
			newCondition.doClick(0);
			existingCondition.setVisible(false);
			newCondition.setVisible(false);
			existingRequestList.setVisible(false);
			this.setPreferredSize(new Dimension(300, 300));
			this.setSize(new Dimension(300, 300));

		} else {
			// recherche dans la map les ids correspondant au type

			newCondition.doClick(0);
			existingCondition.setVisible(true);
			newCondition.setVisible(true);
			existingRequestList.setVisible(true);

			existingRequestList.removeAllItems();
			Object[] keys = userConddition.keySet().toArray();
			// Several map entries can carry the same identifier; listOfIds lets each identifier
			// into the combo only once, in the map's key order.
			for (int iCondition = 0; iCondition < keys.length; iCondition++) {
				UserConditionData data = userConddition.get(keys[iCondition]);
				if (listOfIds.contains(data.getId()) == false) {
					existingRequestList.addItem(data.getId());
					listOfIds.add(data.getId());
				}
			}

			this.setPreferredSize(new Dimension(300, 370));
			this.setSize(new Dimension(300, 370));
		}
		// Final check so the Ok state matches the freshly reset fields and operator list.
		enableOk();
	}

	/**
	 * Returns the typed question for a new condition, otherwise the question of the stored
	 * condition whose identifier is selected in the combo.
	 */
	public String getQuestion() {
		if (newCondition.isSelected()) {
			return conditionQuestion.getText();
		}

		return allData.getUserConditionTable().getElementById(existingRequestList.getSelectedItem().toString())
				.getQuestion();
	}

	/**
	 * Returns the typed identifier for a new condition, otherwise the identifier selected in the
	 * combo.
	 */
	public String getId() {
		if (newCondition.isSelected()) {
			return conditionIdTextField.getText();
		}
		return existingRequestList.getSelectedItem().toString();
	}

	/**
	 * For a new condition, splits the comma-joined indexes of the ticked operators and maps each
	 * through ConditionTypeAndIds.tabOperatorId, rejoining with commas. For example, ticked
	 * indexes "0,4" give tabOperatorId[0] + "," + tabOperatorId[4]. For a reused condition,
	 * returns that stored condition's operator string.
	 */
	public String getEnabledOperator() {
		if (newCondition.isSelected()) {
			StringBuffer sb = new StringBuffer();
			String[] tabIdOperator = operatorList.getSelectedId(",").split(",");
			for (int i = 0; i != tabIdOperator.length; i++) {
				if (i != 0) {
					sb.append(",");
				}
				int idOperator = Integer.valueOf(tabIdOperator[i]);
				sb.append(ConditionTypeAndIds.tabOperatorId[idOperator]);
			}
			return sb.toString();
		}

		return allData.getUserConditionTable().getElementById(existingRequestList.getSelectedItem().toString())
				.getOperator();
	}

	/**
	 * active ou non le bouton ok, en fonction si la valeur est valide
	 */
	protected void enableOk() {
		// Reusing needs no further checks because the combo only offers identifiers already
		// stored.
		if (existingCondition.isSelected()) {
			buttonOk.setEnabled(true);
		} else {
			boolean bValid = true;

			conditionIdTextField.isFieldValid();
			// The duplicate check looks the identifier up across the whole user-condition table,
			// not only the current field type. A stored identifier colours the field with its
			// invalid colour, sets a tooltip and disables Ok.
			if (allData.getUserConditionTable().getElementById(conditionIdTextField.getText()) != null) {
				conditionIdTextField.setToolTipText("Identifiant d'objet déjà existant");
				conditionIdTextField.setBackground(conditionIdTextField.getInvalidColor());
				bValid = false;
			} else {
				conditionIdTextField.setToolTipText(null);
				// Otherwise clears the duplicate tooltip and lets the field re-evaluate its own
				// validity, so a later isFieldValid check reflects only its own rules.
				conditionIdTextField.checkFieldValidity();
			}

			if (conditionIdTextField.isFieldValid() == false) {
				bValid = false;
			}
			// An empty selection string means no operator is ticked.
			if (operatorList.getSelectedId(",").compareTo("") == 0) {
				bValid = false;
			}
			if (conditionQuestion.isFieldValid() == false) {
				bValid = false;
			}

			buttonOk.setEnabled(bValid);
		}
	}

	/**
	 * True unless Ok ended the most recent display.
	 */
	public boolean isCancel() {
		return bCancel;
	}

	public Attribute getAttribute() {
		return attribute;
	}

}

/*
 * Modal dialog that either defines a new user parameter for an attribute (identifier, runtime
 * question, allowed operators) or picks an existing parameter of the same field type. The
 * constructor builds the widgets once, and initConditionDialog must run before each display
 * because it rebuilds the operator list and refills the existing-id combo. Every keystroke in the
 * text fields, every radio change and every operator selection change calls enableOk to decide
 * whether Ok can be pressed. Once the modal dialog hides, isCancel tells whether Ok was pressed,
 * and getId, getQuestion and getEnabledOperator read from whichever mode is selected.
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
import net.torlatix.gtp.editors.editorrequete.dataType.EnumValue;
import net.torlatix.gtp.editors.editorrequete.dataType.UserConditionData;
import net.torlatix.gtp.editors.editorrequete.event.EventEnumValueInterface;
import net.torlatix.gtp.editors.editorrequete.visualComponant.JImageIconList;
import net.torlatix.gtp2.objects.gtprequest.ConditionTypeAndIds;
import net.torlatix.shared.ImgResources;

import org.jdesktop.swingx.VerticalLayout;

/**
 * responsable de la gestion des conditions utilisateurs sur une propriété
 * d'un objet
 * 
 */
public class UserConditionDialog extends JDialog {

	private static final long serialVersionUID = -33469679393050678L;
	protected A3DStringTextField conditionIdTextField;
    protected A3DStringTextField conditionQuestion;
    /**
     * Starts true, so closing the window any way other than Ok counts as a cancel; only the Ok
     * listener sets it to false.
     */
    protected boolean            bCancel = true;
    protected JButton            buttonOk;
    protected JPanel             panelOperator;
    protected JRadioButton       existingCondition;
    protected JRadioButton       newCondition;
    protected JComboBox          existingRequestList;
    protected Attribute          attribute;
    protected  Frame                   parentFrame;
    /**
     * Stays null until initConditionDialog runs, and the radio listener and enableOk both
     * dereference it, so they depend on init having been called first.
     */
    protected EnumValueInteface  operatorList;
    protected AllData            allData;
    /**
     * Operator choices for the current attribute's field type; each EnumValue id is also the index
     * into ConditionTypeAndIds.tabOperatorText and tabOperatorId.
     */
    protected EnumValue          tabOperator[];
    protected JImageIconList     iconList;
    protected JLabel		 attributeName;
    public UserConditionDialog(Frame _parentFrame, JImageIconList iconList,
	    AllData allData) {
	// The true flag makes the dialog modal, so setVisible(true) blocks the caller until Ok or
	// Cancel hides it.
	super(_parentFrame, "Gestion de paramètre utilisateur", true);
	this.iconList = iconList;
	this.allData = allData;
	this.parentFrame = _parentFrame;
	setSize(new Dimension(300, 400));
	Border margin = new EmptyBorder(0, 5, 0, 5);
	this.getRootPane().setBorder(margin);

	VerticalLayout layout = new VerticalLayout();
	setLayout(layout);

	ButtonGroup btnGroup = new ButtonGroup();

	attributeName = new JLabel();
	attributeName.setBorder(margin);
	add(attributeName);

	newCondition = new JRadioButton("Nouveau paramètre utilisateur");
	add(newCondition);
	// New-parameter mode is the default, which is why the existing-id combo below starts disabled.
	newCondition.setSelected(true);

	final JLabel labelText = new JLabel(
	"Identifiant de condition (pour réutiliser)");
	add(labelText);
	conditionIdTextField = A3DTextField.createA3DStringTextField();
	conditionIdTextField.setPanelBorder();
	conditionIdTextField.setNecessary(true);
	conditionIdTextField.checkFieldValidity();
	add(conditionIdTextField);

	final JLabel labelQuestion = new JLabel(
	"<html>Saisir la question affichée lors de l'exécution pour obtenir la valeur de restriction</html>");
	add(labelQuestion);
	conditionQuestion = A3DTextField.createA3DStringTextField();
	conditionQuestion.setPanelBorder();
	conditionQuestion.setNecessary(true);
	conditionQuestion.checkFieldValidity();
	add(conditionQuestion);

	final JLabel labelOperateur = new JLabel(
	"Choisir les opérateurs de restriction autorisés");
	add(labelOperateur);

	panelOperator = new JPanel();
	panelOperator.setPreferredSize(new Dimension(290, 100));
	panelOperator.setLayout(new BorderLayout());
	add(panelOperator);

	existingCondition = new JRadioButton("Personnalisation des restrictions");
	add(existingCondition);
	existingRequestList = new JComboBox();
	existingRequestList.setEnabled(false);
	add(existingRequestList);

	buttonOk = new JButton("Ajouter");
	JButton buttonCancel = new JButton("Annuler");
	buttonOk.setIcon(iconList.getImageIcon(ImgResources.F_VALIDATE));
	buttonCancel.setIcon(iconList.getImageIcon(ImgResources.F_CANCEL));
	JPanel pannelConfirmation = new JPanel();
	pannelConfirmation.add(buttonOk);
	pannelConfirmation.add(buttonCancel);
	add(pannelConfirmation);

	// The group makes the two radio buttons mutually exclusive, so exactly one mode is active.
	btnGroup.add(newCondition);
	btnGroup.add(existingCondition);
	// activité des zones des choix des paramètres utilisateurs
	ActionListener choiceConditionListener = new ActionListener() {
	    @Override
	    public void actionPerformed(ActionEvent e) {
		// activation de la zone de saisie des Componants de la
		// création des paramètres utilisateurs
		boolean conditionNewCondition = newCondition.isSelected();
		// Enables the new-parameter inputs and the existing-id combo in opposite states, then
		// calls enableOk again because the validity rules differ by mode.
		conditionIdTextField.setEnabled(conditionNewCondition);
		labelText.setEnabled(conditionNewCondition);
		conditionQuestion.setEnabled(conditionNewCondition);
		labelQuestion.setEnabled(conditionNewCondition);
		labelOperateur.setEnabled(conditionNewCondition);
		panelOperator.setEnabled(conditionNewCondition);
		operatorList.setValuesEnabled(conditionNewCondition);

		// activation de la zone de choix d'un objets
		// personalisé.
		boolean conditionExistingCondition = existingCondition
		.isSelected();
		existingRequestList.setEnabled(conditionExistingCondition);

		enableOk();
	    }
	};

	// verifier le remplissage des zones de saisies des Componants de la
	// zones pour déterminer si on active ou non le bouton ok.
	KeyListener validityKeyListener = new KeyListener() {
	    // keyPressed and keyTyped arrive before the field's text changes, so the call from
	    // keyReleased is the one that sees the updated text.
	    @Override
	    public void keyTyped(KeyEvent e) {
		enableOk();
	    }

	    @Override
	    public void keyReleased(KeyEvent e) {
		enableOk();
	    }

	    @Override
	    public void keyPressed(KeyEvent e) {
		enableOk();
	    }
	};
	conditionIdTextField.addKeyListener(validityKeyListener);
	conditionQuestion.addKeyListener(validityKeyListener);

	newCondition.addActionListener(choiceConditionListener);
	existingCondition.addActionListener(choiceConditionListener);

	buttonOk.addActionListener(new ActionListener() {
	    @Override
	    public void actionPerformed(ActionEvent e) {
		// Records acceptance before hiding, so isCancel already reads false when the blocked show
		// call returns.
		bCancel = false;
		setVisible(false);
	    }
	});

	buttonCancel.addActionListener(new ActionListener() {
	    @Override
	    public void actionPerformed(ActionEvent e) {
		bCancel = true;
		setVisible(false);
	    }
	});

	// align la fenetre curante aux parents
    setLocationRelativeTo(_parentFrame);
    }

    /**
     * Must be called before each display; rebuilds the operators from the attribute's field type,
     * swaps the operator panel, refills the existing-id combo and resizes the dialog. The text
     * fields are not cleared, so they keep their earlier content.
     */
    public void initConditionDialog(Attribute attribute) {

	String fieldType = attribute.getFieldType();
	this.attribute = attribute;
	
	attributeName.setText("<html>Elément : <img src=\""+iconList.getImageIcon(ImgResources.pathImgAttributeType(attribute.getFieldType())) + "\">&nbsp;<i>\""
		+ attribute.getAttName() + "</i>\"</html>");

	// fieldType must not be null. Numeric, date and duration types get operator ids 0,4,5,6,7; ENM
	// gets 9,10; ENU and ENF get 8; BOO gets only 0; any other type gets 0 to 3 and 11 to 14.
	if (fieldType.compareTo("REA") == 0 || fieldType.compareTo("INT") == 0
		|| fieldType.compareTo("DAT") == 0
		|| fieldType.compareTo("DUR") == 0) {
	    tabOperator = new EnumValue[5];
	    tabOperator[0] = new EnumValue(0, ConditionTypeAndIds.tabOperatorText[0]);
	    tabOperator[1] = new EnumValue(4, ConditionTypeAndIds.tabOperatorText[4]);
	    tabOperator[2] = new EnumValue(5, ConditionTypeAndIds.tabOperatorText[5]);
	    tabOperator[3] = new EnumValue(6, ConditionTypeAndIds.tabOperatorText[6]);
	    tabOperator[4] = new EnumValue(7, ConditionTypeAndIds.tabOperatorText[7]);

	} else {
	    if (fieldType.compareTo("ENM") == 0) {
		tabOperator = new EnumValue[2];
		tabOperator[0] = new EnumValue(9, ConditionTypeAndIds.tabOperatorText[9]);
		tabOperator[1] = new EnumValue(10, ConditionTypeAndIds.tabOperatorText[10]);

	    } else {
		if (fieldType.compareTo("ENU") == 0 || fieldType.compareTo("ENF") == 0) {
		    tabOperator = new EnumValue[1];
		    tabOperator[0] = new EnumValue(8, ConditionTypeAndIds.tabOperatorText[8]);
		} else {
		    if (fieldType.compareTo("BOO") == 0) {
			tabOperator = new EnumValue[1];
			tabOperator[0] = new EnumValue(0, ConditionTypeAndIds.tabOperatorText[0]);
		    } else {
			tabOperator = new EnumValue[8];
			tabOperator[0] = new EnumValue(0, ConditionTypeAndIds.tabOperatorText[0]);
			tabOperator[1] = new EnumValue(1, ConditionTypeAndIds.tabOperatorText[1]);
			tabOperator[2] = new EnumValue(2, ConditionTypeAndIds.tabOperatorText[2]);
			tabOperator[3] = new EnumValue(3, ConditionTypeAndIds.tabOperatorText[3]);
			tabOperator[4] = new EnumValue(11, ConditionTypeAndIds.tabOperatorText[11]);
			tabOperator[5] = new EnumValue(12, ConditionTypeAndIds.tabOperatorText[12]);
			tabOperator[6] = new EnumValue(13, ConditionTypeAndIds.tabOperatorText[13]);
			tabOperator[7] = new EnumValue(14, ConditionTypeAndIds.tabOperatorText[14]);
		    }

		}

	    }

	}

	// Without this removal the previous list would stay inside the panel next to the new one,
	// because adding to CENTER does not take the old component out of the container.
	if (operatorList != null) {
	    panelOperator.remove(operatorList);
	}

	operatorList = new EnumValueInteface(tabOperator);
	// oblige de rependre cet event afin de gerer le bouton ok chaque fois que l'on fait une selection ou déselection
	operatorList.setEventSelectionChange( new EventEnumValueInterface(){

	    // Selecting or deselecting an operator can change whether Ok is allowed, so the check runs
	    // on every change.
	    @Override
	    public void onSelectionChange(EnumValueInteface enumValueInteface,
		    int selectedCount) {
		enableOk();

	    }

	});
	panelOperator.add(operatorList, BorderLayout.CENTER);

	// Existing parameters are looked up by field type, so only parameters of the same type are
	// offered for reuse.
	Map<String, UserConditionData> userConddition = allData
		.getUserConditionTable().getListForType(fieldType);
	List<String> listOfIds = new ArrayList<String>();
	existingRequestList.removeAllItems();
	// With nothing to reuse, both radios and the combo are hidden and the dialog shrinks from 370
	// to 300 high; doClick still fires the radio listener so the enabled states are reset.
	if (userConddition == null || userConddition.isEmpty()) {
	    newCondition.doClick(0);
	    existingCondition.setVisible(false);
	    newCondition.setVisible(false);
	    existingRequestList.setVisible(false);

	    setPreferredSize(new Dimension(300, 300));
	    setSize(new Dimension(300, 300));

	} else {
	    // doClick(0) switches back to new-parameter mode on every init and fires
	    // choiceConditionListener, so the enabled states match that mode.
	    newCondition.doClick(0);

	    existingCondition.setVisible(true);
	    newCondition.setVisible(true);
	    existingRequestList.setVisible(true);

	    Object keys[] = userConddition.keySet().toArray();
	    // Several map entries can share the same id; listOfIds makes each id appear once in the
	    // combo. For example, two entries with id P1 produce a single P1 item.
	    for (int iCondition = 0; iCondition < keys.length; iCondition++) {
		UserConditionData data = userConddition.get(keys[iCondition]);
		if (!listOfIds.contains(data.getId())) {
		    existingRequestList.addItem(data.getId());
		    listOfIds.add(data.getId());
		}

	    }

	    setPreferredSize(new Dimension(300, 370));
	    setSize(new Dimension(300, 370));

	}
	// Final check against whatever text the fields still hold from an earlier use of the dialog.
	enableOk();

    }

    /**
     * In existing mode the question is taken from the stored parameter of the selected id, not
     * from the text field.
     */
    public String getQuestion() {
	if (newCondition.isSelected()) {
	    return conditionQuestion.getText();
	}
	return allData
		.getUserConditionTable()
		.getElementById(existingRequestList.getSelectedItem().toString())
		.getQuestion();
    }

    public String getId() {
	if (newCondition.isSelected()) {
	    return conditionIdTextField.getText();
	}
	return existingRequestList.getSelectedItem().toString();
    }

    /**
     * getSelectedId joins the selected EnumValue ids with commas, and each id is mapped through
     * tabOperatorId. For example, a selection of 0 and 5 yields tabOperatorId[0] + "," +
     * tabOperatorId[5]. At least one operator is expected, which is also what enableOk requires
     * before allowing Ok.
     */
    public String getEnabledOperator() {
	if (newCondition.isSelected()) {
	    StringBuffer sb = new StringBuffer();
	    String[] tabIdOperator = operatorList.getSelectedId(",").split(
		    ",");
	    for (int i = 0; i != tabIdOperator.length; i++) {
		if (i != 0) {
		    sb.append(",");
		}

		int idOperator = Integer.valueOf(tabIdOperator[i]);
		sb.append(ConditionTypeAndIds.tabOperatorId[idOperator]);
	    }

	    return sb.toString();
	}
	return allData
		.getUserConditionTable()
		.getElementById(existingRequestList.getSelectedItem().toString())
		.getOperator();
    }

    protected void enableOk() {
	// In existing mode an id is chosen from the combo, so Ok is always allowed.
	if (existingCondition.isSelected()) {
	    buttonOk.setEnabled(true);

	} else {
	    boolean bValid = true;

	    conditionIdTextField.isFieldValid();
	    // An id already used by a stored parameter marks the field invalid and adds a tooltip.
	    // Otherwise the tooltip is cleared and the field's own validity check runs again.
	    if (allData.getUserConditionTable().getElementById(
		    conditionIdTextField.getText()) != null) {

		conditionIdTextField.setToolTipText("Identifiant d'objet déjà existant");
		conditionIdTextField.setBackground(conditionIdTextField.getInvalidColor());
		bValid = false;
	    } else {
		conditionIdTextField.setToolTipText(null);
		conditionIdTextField.checkFieldValidity();
	    }

	    // Ok is enabled only when four conditions all hold: the id is unique, the id field is
	    // valid, at least one operator is selected and the question field is valid.
	    if (!conditionIdTextField.isFieldValid()) {
		bValid = false;
	    }

	    // An empty joined string means no operator is selected.
	    if (operatorList.getSelectedId(",").compareTo("") == 0) {
		bValid = false;
	    }

	    if (!conditionQuestion.isFieldValid()) {
		bValid = false;
	    }

	    buttonOk.setEnabled(bValid);
	}
    }

    /**
     * True unless Ok was the last button pressed.
     */
    public boolean isCancel() {
	return bCancel;
    }

    /**
     * The attribute passed to the most recent initConditionDialog call, or null before the first
     * call.
     */
    public Attribute getAttribute() {
	return attribute;
    }
}

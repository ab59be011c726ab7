package net.torlatix.client.share.graphics.profileinformation;

import com.jidesoft.swing.AutoResizingTextArea;
import com.jidesoft.swing.JideScrollPane;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagLayout;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

import net.torlatix.bdc.objects.base.ObjGenericItemObsCont;
import net.torlatix.bdc.objects.derived.BDCProfil;
import net.torlatix.client.share.event.A3DBDCModificationEvent;
import net.torlatix.component.a3dfield.handler.A3DTextFieldTransfertHandler;
import net.torlatix.component.a3dfield.handler.IA3DTextFieldHandlerInformation;
import net.torlatix.component.a3dfield.textfield.A3DStringTextField;
import net.torlatix.component.a3dfield.textfield.A3DTextField;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.lang.Resources;

public class A3DProfilInformations extends JPanel implements Observer, FocusListener, KeyListener, IA3DTextFieldHandlerInformation {
	private static final long serialVersionUID = -4950584910059737193L;

	/** nbre de caractères autorisés */
	public static final int MAX_LENGTH = 500;


	/** Zones de texte */
	private A3DStringTextField profilNameField;
	private AutoResizingTextArea profilNameDescriptionField;

	/** Titre */
	private JLabel titleInformations;

	/** Labels */
	private JLabel profilNameLabel;
	private JLabel profilNameDescriptionLabel;

	/**
	 * Caps the description length; text is converted to US-ASCII before counting, so the limit
	 * applies to the converted string.
	 */
	public class DocumentSizeFilter extends DocumentFilter {
		int maxCharacters;

		public DocumentSizeFilter(int maxChars) {
			maxCharacters = maxChars;
		}

		public void insertString(FilterBypass fb, int offs, String str, AttributeSet a) throws BadLocationException {
			// This rejects the entire insertion if it would make
			// the contents too long. Another option would be
			// to truncate the inserted string so the contents
			// would be exactly maxCharacters in length.
			str = A3DStringUtils.convertSpecialCharactersToUsAscii(str);
			// An insertion that would exceed the limit is dropped entirely, e.g. 498 chars plus a
			// 3-char paste is refused, not cut to 2.
			if ((fb.getDocument().getLength() + str.length()) <= maxCharacters) super.insertString(fb, offs, str, a);
		}

		public void replace(FilterBypass fb, int offs, int length, String str, AttributeSet a) throws BadLocationException {
			// This rejects the entire replacement if it would make
			// the contents too long. Another option would be
			// to truncate the replacement string so the contents
			// would be exactly maxCharacters in length.
			str = A3DStringUtils.convertSpecialCharactersToUsAscii(str);
			// Replaced characters are subtracted first: 500 chars replacing 5 with 4 gives 499 and
			// is accepted.
			if ((fb.getDocument().getLength() + str.length() - length) <= maxCharacters) super.replace(fb, offs, length, str, a);
		}
	}

	/**
	 * Flag indiquant si on a détecte la modification d'un champ
	 */
	private boolean modifiedProfile = false;

	/** Drapeau indiquant si les données de la BD sont en cours de chargement */
	private boolean isLoading;

	/** Set contenant tous les champs en erreur */
	private Set<String> lstErrFields;

	/** Map contenant les valeurs des champs à l'ouverture du model */
	private Map<Component, String> lstInitialFields;

	private A3DBDCModificationEvent a3dbdcModificationEvent;

	private A3DTextFieldTransfertHandler fieldTransfertHandler;

	/**
	 * CONSTRUCTEUR
	 */
	public A3DProfilInformations() {
		super();

		initiateUI();
	}

	/**
	 * Intialise the display
	 */
	protected void initiateUI() {
		setLayout(new GridBagLayout());

		setBorder(BorderFactory.createEmptyBorder());

		// le titre du panel
		titleInformations = new JLabel(Resources.getString("net.torlatix.client.share.graphics.userinformation.title"), ImgResources.getImageIcon(ImgResources.I_USER_INFORMATION), SwingConstants.CENTER);
		add(titleInformations, A3DUtils.createGridBagConstraint(0, 0, 10, 10, 0, 10, 2, 1.0, 0.0, 2, 1));

		add(getProfilNameLabel(), A3DUtils.createGridBagConstraint(0, 1, 20, 10, 0, 20, 17));
		add(getProfilNameField(), A3DUtils.createGridBagConstraint(1, 1, 10, 10, 0, 20, 2, 0.6, 0.0));

		add(getProfilNameDescriptionLabel(), A3DUtils.createGridBagConstraint(0, 2, 10, 10, 0, 20, 17));
		add(new JideScrollPane(getProfilNameDescriptionField()), A3DUtils.createGridBagConstraint(1, 2, 10, 10, 0, 20, 1, 0.6, 0.2));

		add(Box.createGlue(), A3DUtils.createGridBagConstraint(0, 3, 0, 0, 0, 0, 1, 15, 1.0, 1.0, 2, 1));
	}

	@SuppressWarnings("unchecked")
	public void update(Observable o, Object arg) {
		if (arg instanceof ObjGenericItemObsCont && ((ObjGenericItemObsCont)arg).getMatchedClass().equals(BDCProfil.class)) {
			// On charge les champs depuis le profil
			setLoading(true);
			ObjGenericItemObsCont ctn = (ObjGenericItemObsCont)arg;
			BDCProfil prof = (BDCProfil)ctn.getMatchedObject();
			getProfilNameField().setText(prof.getProfilName());
			// Cleared first so an empty or null description does not leave the previous profile's
			// text.
			getProfilNameDescriptionField().setText("");
			String orgProf = prof.getProfilDescription();
			if (A3DStringUtils.stringNotNullOrEmpty(orgProf))
				getProfilNameDescriptionField().setText(orgProf.replaceAll("\u00a7", "\n"));

			String descTrsl = (A3DStringUtils.stringNotNullOrEmpty(prof.getProfilName()) ? prof.getProfilName() : "Non défini");
			titleInformations.setText(Resources.getString("net.torlatix.client.share.graphics.userinformation.title")  + descTrsl);
			
			// on clean la liste des exceptions
			areFieldsOk();

			setLoading(false);
			validate();
		}
	}

	/**
	 * On mémorise la valeur initiale du champ qui prend le focus
	 */
	public void focusGained(FocusEvent e) {
		if (e.getSource() instanceof A3DTextField) {
			A3DTextField cField = (A3DTextField)e.getComponent();
			// Text fields record their value on every focus gain, so the reference value is the
			// text at the latest focus, not at load.
			getLstInitialFields().put(cField, cField.getText());
		}
		else if (e.getSource() instanceof AutoResizingTextArea) {
			AutoResizingTextArea cArea = getProfilNameDescriptionField();
			// The description keeps its first recorded value only, stored with newlines as section
			// signs to match the saved form.
			if (!getLstInitialFields().containsKey(cArea)) {
				String orgProf = cArea.getText();
				getLstInitialFields().put(cArea, orgProf.replaceAll("\n", "\u00a7"));
			}
		}
	}

	/**
	 * On vérifie la validité du champ et la modification du profil
	 */
	public void focusLost(FocusEvent e) {
		if (e.getSource() instanceof A3DTextField) {
			A3DTextField cField = (A3DTextField)e.getComponent();
			cField.checkFieldValidity();
			if (!isLoading())
				isModifiedProfile();
		}
		else if (e.getSource() instanceof AutoResizingTextArea) {
			if (!isLoading())
				isModifiedProfile();
		}
	}

	/**
	 * Do nothing
	 */
	public void keyPressed(KeyEvent e) {}

	/**
	 * Notify the A3D model
	 */
	public void keyReleased(KeyEvent e) {
		if (e.isActionKey()) return;
		// Cas d'une zone de texte classique / que l'on corrige ce qui est saisie en direct
		if (e.getSource() instanceof A3DTextField) {
			A3DTextField srcField = (A3DTextField)e.getSource();
			// Only letter or digit keys trigger conversion, so navigation and deletion do not
			// rewrite the text.
			if (Character.isLetterOrDigit(e.getKeyChar())) {
				int startSel = srcField.getSelectionStart();
				int stopSel = srcField.getSelectionEnd();

				int position = srcField.getCaretPosition();
				String fieldText = srcField.getText();

				// Replacing the text resets selection and caret, so both are restored from values
				// read beforehand.
				srcField.setText(A3DStringUtils.convertSpecialCharactersToUsAscii(fieldText));
				srcField.setSelectionStart(startSel);
				srcField.setSelectionEnd(stopSel);
				// The caret is clamped to the pre-conversion length in case the stored position is
				// out of range.
				srcField.setCaretPosition((position <= fieldText.length() && position >= 0) ? position : fieldText.length());
			}
		}
		// on notifie l'info d'une modification
		if (getA3dbdcModificationEvent() != null)
			getA3dbdcModificationEvent().onFieldModified(e.getSource());
	}

	/**
	 * Do nothing
	 */
	public void keyTyped(KeyEvent e) {}

	/**
	 * affiche un message d'erreur en cas de collé d'un texte dans filtre
	 */
	public void launchErrorMessage() {
		JOptionPane.showMessageDialog(DeskTopFrame.getInstance(), "Vous ne pouvez pas coller dans ce champ.", "Impossible de coller le texte", JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * Reset the original name of the current document
	 * 
	 * @param currentProfil
	 */
	public void resetOriginalName(BDCProfil currentProfil) {
		getProfilNameField().setText(currentProfil.getProfilName());
		// Updating the reference value stops the renamed profile from counting as a change on the
		// next comparison.
		getLstInitialFields().put(getProfilNameField(), currentProfil.getProfilName());

		String descTrsl = (A3DStringUtils.stringNotNullOrEmpty(currentProfil.getProfilName()) ? currentProfil.getProfilName() : "Non défini");
		titleInformations.setText(Resources.getString("net.torlatix.client.share.graphics.userinformation.title")  + descTrsl);
	}

	/**
	 * On teste les valeurs des champs et on renseigne la liste des champs en erreurs
	 */
	@SuppressWarnings("unchecked")
	public boolean areFieldsOk() {
		getFieldsInError().clear();

		// Only direct children are checked; the description area sits inside a scroll pane and is
		// never validated here.
		Component[] ensComp = getComponents();

		// on parse tous les champs
		for (int i = 0; i < ensComp.length; i++) {
			Component currComp = ensComp[i];
			if (currComp instanceof A3DTextField) {
				A3DTextField cField = (A3DTextField)currComp;
				if (!cField.checkFieldValidity())
					getFieldsInError().add(cField.getName());
			}
		}
		return getFieldsInError().isEmpty();
	}

	/**
	 * On met a jour les données modifiées
	 * 
	 * @param currProfil
	 */
	public boolean updateData(BDCProfil currProfil) {
		// Once set, the modified flag stays true, so later calls return true until
		// setModifiedProfile(false) resets it.
		if (isModifiedProfile()) {
			currProfil.setProfilName(getProfilNameField().getText());
			// Newlines are stored as section signs, the reverse of the mapping applied when
			// loading.
			currProfil.setProfilDescription(getProfilNameDescriptionField().getText().replaceAll("\n", "\u00a7"));
		}
		return isModifiedProfile();
	}

	/**
	 * On factorise les propiétés communes à l'ensemble des champs de type A3DTextField
	 * 
	 * @param currentField
	 */
	protected void setCommonProperties(A3DTextField currentField) {
		currentField.setPreferredSize(new Dimension(150, 20));
		currentField.setBorder(BorderFactory.createLineBorder(Color.BLACK));
		currentField.setForeground(new Color(47, 93, 157));
		currentField.setFont(currentField.getFont().deriveFont(Font.BOLD));
		currentField.addFocusListener(this);
		currentField.addKeyListener(this);
		currentField.setTransferHandler(getFieldTransfertHandler());
	}

	/**
	 * On retourne le gestionnaire de transfere associé aux champs de texte
	 * 
	 * @return
	 */
	private A3DTextFieldTransfertHandler getFieldTransfertHandler() {
		if (fieldTransfertHandler == null) {
			fieldTransfertHandler = new A3DTextFieldTransfertHandler();
			fieldTransfertHandler.setFieldHandlerInformation(this);
		}
		return fieldTransfertHandler;
	}

	/********************************************************************************************
	 * Text fields
	 ********/
	/**
	 * Champ contenant le nom du profil
	 * 
	 * @return
	 */
	private A3DStringTextField getProfilNameField() {
		if (profilNameField == null) {
			profilNameField = A3DStringTextField.createA3DStringTextField();
			profilNameField.setName("Nom du profil");
			profilNameField.setActionCommand("setProfilName(String)");
			profilNameField.setNecessary(true);
			setCommonProperties(profilNameField);
		}
		return profilNameField;
	}

	/**
	 * Description du profil associé
	 * 
	 * @return
	 */
	private AutoResizingTextArea getProfilNameDescriptionField() {
		if (profilNameDescriptionField == null) {
			profilNameDescriptionField = new AutoResizingTextArea(2, 10, 10);
			AbstractDocument absDoc = (AbstractDocument)profilNameDescriptionField.getDocument();
			absDoc.setDocumentFilter(new DocumentSizeFilter(MAX_LENGTH));
			profilNameDescriptionField.setWrapStyleWord(true);
			profilNameDescriptionField.setBorder(BorderFactory.createLineBorder(Color.BLACK));
			profilNameDescriptionField.setForeground(new Color(47, 93, 157));
			profilNameDescriptionField.setFont(profilNameDescriptionField.getFont().deriveFont(Font.BOLD));
			profilNameDescriptionField.addFocusListener(this);
			profilNameDescriptionField.addKeyListener(this);
			profilNameDescriptionField.setTransferHandler(getFieldTransfertHandler());
		}
		return profilNameDescriptionField;
	}

	/********************************************************************************************
	 * Labels
	 ********/
	/**
	 * Label du nom du profil
	 * 
	 * @return
	 */
	private JLabel getProfilNameLabel() {
		if (profilNameLabel == null)
			profilNameLabel = new JLabel("Nom du profil :", ImgResources.getImageIcon(ImgResources.I_USER_INFORMATION), SwingConstants.LEFT);
		return profilNameLabel;
	}

	/**
	 * Label de la description du profil
	 * 
	 * @return
	 */
	private JLabel getProfilNameDescriptionLabel() {
		if (profilNameDescriptionLabel == null)
			profilNameDescriptionLabel = new JLabel("Description du profil :", ImgResources.getImageIcon(ImgResources.I_USER_INFORMATION), SwingConstants.LEFT);
		return profilNameDescriptionLabel;
	}

	/***
	 * On liste les différents champs avec leurs valeurs a l'ouverture des informations
	 * 
	 * @return
	 */
	private Map<Component, String> getLstInitialFields() {
		if (lstInitialFields == null)
			lstInitialFields = new HashMap<Component, String>();
		return lstInitialFields;
	}

	private A3DBDCModificationEvent getA3dbdcModificationEvent() {
		return a3dbdcModificationEvent;
	}

	/**
	 * On retourne l'ensemble des champs dont les valeurs ne s'assocosent pas avec son type
	 * 
	 * @return
	 */
	public Set<String> getFieldsInError() {
		if (lstErrFields == null)
			lstErrFields = new HashSet<String>();
		return lstErrFields;
	}

	private void setLoading(boolean isLoading) {
		this.isLoading = isLoading;
	}

	private boolean isLoading() {
		return isLoading;
	}

	/**
	 * @return the modifiedProfile
	 */
	public boolean isModifiedProfile() {
		// Without a recorded initial value nothing can be compared, so the profile counts as
		// unmodified until a field has had focus.
		if (!modifiedProfile && !isLoading() && !getLstInitialFields().isEmpty()) {
			for (Map.Entry<Component, String> cEntry : getLstInitialFields().entrySet()) {
				// The description is compared in its stored form, with newlines mapped to section
				// signs as in focusGained.
				String cText = (cEntry.getKey() instanceof A3DTextField) ? ((A3DTextField)cEntry.getKey()).getText() : ((AutoResizingTextArea)cEntry.getKey()).getText().replaceAll("\n", "\u00a7");
				if (!cText.equals(cEntry.getValue())) {
					modifiedProfile = true;
					break;
				}
			}
		}
		return modifiedProfile;
	}

	/**
	 * On vérifie si le nom du profil est modifiée
	 * 
	 * @return
	 */
	public String isModifiedProfileName() {
		if (!isLoading() && !getLstInitialFields().isEmpty()) {
			// Null if the name field never gained focus, in which case any text counts as a
			// change.
			String intialName = getLstInitialFields().get(getProfilNameField());
			if (!getProfilNameField().getText().equals(intialName))
				return (getProfilNameField().getText());
			else
				return (null);
		}
		else return (null);
	}

	/**
	 * @param modifiedProfile
	 *            the modifiedProfile to set
	 */
	public void setModifiedProfile(boolean modifiedProfile) {
		this.modifiedProfile = modifiedProfile;
		// Resetting to unmodified also forgets the initial values so the next focus records fresh
		// references.
		if (!this.modifiedProfile)
			getLstInitialFields().clear();
	}

	public void setA3dbdcModificationEvent(A3DBDCModificationEvent a3dbdcModificationEvent) {
		this.a3dbdcModificationEvent = a3dbdcModificationEvent;
	}
}

/*
 * Scrollable Swing form that shows one BDCUser's login, contact details, civility, activation
 * state, authentication type and password, and writes edits back to that user. update(BDCUser)
 * fills the widgets, either when called directly or from the Observer callback when the argument
 * wraps a BDCUser, and it uses guard flags so that filling the form does not count as a user edit.
 * Focus, key and item listeners then snapshot initial field text, track the modified state and
 * forward each change to an optional A3DBDCModificationEvent. areFieldsOk validates the fields and
 * collects the names of those in error. updateUserData copies the fields, the encrypted password,
 * the activation state and the auth type into the user and reports whether anything changed.
 */
package net.torlatix.client.share.graphics.userinformation;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import net.torlatix.bdc.objects.base.ObjGenericItemObsCont;
import net.torlatix.bdc.objects.derived.BDCUser;
import net.torlatix.client.share.event.A3DBDCModificationEvent;
import net.torlatix.client.share.event.A3DPasswordModEvent;
import net.torlatix.client.share.event.A3DPasswordTransfer;
import net.torlatix.component.A3DActivationStateCombobox;
import net.torlatix.component.a3dfield.handler.A3DTextFieldTransfertHandler;
import net.torlatix.component.a3dfield.handler.IA3DTextFieldHandlerInformation;
import net.torlatix.component.a3dfield.textfield.A3DStringTextField;
import net.torlatix.component.a3dfield.textfield.A3DTextField;
import net.torlatix.component.event.A3DActivationStateEvent;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.factory.Factory;
import net.torlatix.shared.A3DPasswordsEncrypt;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.lang.Resources;

import org.apache.log4j.Logger;

/**
 * The panel registers itself as focus, key, item, activation-state, password-transfer and
 * paste-error listener on its own child widgets, so every user action on the form comes back to
 * the methods below.
 */
public class A3DBDCUserInformationPanel extends JScrollPane implements Observer, FocusListener, KeyListener, A3DActivationStateEvent, A3DPasswordTransfer, ItemListener, IA3DTextFieldHandlerInformation {

	private static final Logger logger = Logger.getLogger(A3DBDCUserInformationPanel.class);
	
	private static final long serialVersionUID = -4729345891726657199L;

	/**
	 * Grid panel holding every caption and input, built once by getBasicInformationsPanel and
	 * shown as the scroll pane's viewport.
	 */
	private JPanel basicInformationsPanel = null;

	/**
	 * Its text is rebuilt as the title resource followed by the user's complete name in both
	 * update and updateUserData.
	 */
	private JLabel titleInformations = null;

	/**
	 * Caption labels for column 0 of the grid, created only inside getBasicInformationsPanel.
	 */
	private JLabel userLogin = null;

	private JLabel userCivility = null;

	private JLabel userMail = null;

	private JLabel userName = null;

	private JLabel userFirstName = null;

	private JLabel userAdress = null;

	private JLabel userPostalCode = null;

	private JLabel userCity = null;

	private JLabel userCountry = null;

	private JLabel userPhone = null;

	private JLabel userCellPhone = null;

	private JLabel userFax = null;
	
	/**
	 * Declared as A3DStringTextField, but getFieldUserLogin stores an A3DUserLoginField in it.
	 */
	private A3DStringTextField fieldUserLogin = null;

	/**
	 * The mail field comes from createA3DMailTextField, while the name, address and phone fields
	 * come from createA3DStringTextField.
	 */
	private A3DTextField fieldUserMail = null;

	/**
	 * Holds three fixed civility items; a change counts as a user modification only while
	 * isSystemModification is false.
	 */
	private JComboBox fieldUserCivility = null;

	private A3DTextField fieldUserName = null;

	private A3DTextField fieldUserFirstName = null;

	private A3DTextField fieldUserAdress = null;

	private A3DTextField fieldUserPostalCode = null;

	private A3DTextField fieldUserCity = null;

	private A3DTextField fieldUserCountry = null;

	private A3DTextField fieldUserPhone = null;

	private A3DTextField fieldUserCellPhone = null;

	private A3DTextField fieldUserFax = null;

	/**
	 * Enabled only when the auth type is null or "A3D"; areFieldsOk requires a password only while
	 * it is enabled.
	 */
	private A3DBDCUserPasswordPanel a3dbdcUserPasswordPanel = null;
	/**
	 * update detaches this panel as its listener while it sets the combo's value and reattaches it
	 * afterwards.
	 */
	private A3DActivationStateCombobox a3dActivationStateCombobox = null;
	/**
	 * Items come from the comma-separated "applicationAuthenticationType" property.
	 */
	private JComboBox authTypeUserComboBox = null;
	// Vrai pendant les sélections faites par le programme, pour ignorer les événements de sélection
	private boolean isSystemModification = false;
	
	/**
	 * Optional callback; every notification site checks it for null first.
	 */
	private A3DBDCModificationEvent a3dbdcModificationEvent = null;
	
	/**
	 * Sticky flag: isModifiedUser only ever sets it to true, so it stays true until
	 * setModifiedUser(false) or update resets it.
	 */
	private boolean modifiedUser = false;
	
	/**
	 * True only inside the Observer update; while it is set, isModifiedUser and
	 * isModifiedUserLogin skip the text comparison, and focusLost does not recompute.
	 */
	private boolean isLoading;
	
	/**
	 * When true, the activation and auth-type rows are left out of the layout, and
	 * manageUserAtivation and manageUserAuthType leave the user untouched.
	 */
	private final boolean isLightVersion;
	
	//Valeur de departe
	private int activationState = 0;
	/**
	 * Null until update runs; it is written to the user only when it is non-null and the panel is
	 * the full version.
	 */
	private String userAuthType;
	
	/**
	 * Names of the fields that failed their checks; areFieldsOk rebuilds it on every call.
	 */
	private Set<String> lstErrFields = null;
	
	/**
	 * Maps each text field to its text at the moment it first gained focus; isModifiedUser
	 * compares the current text against these values.
	 */
	private Map<A3DTextField, String> lstInitialFields = null;

	/**
	 * A single handler shared by all text fields; it calls back launchErrorMessage through this
	 * panel.
	 */
	private A3DTextFieldTransfertHandler fieldTransfertHandler = null;

	/**
	 * The full version, with the activation and authentication-type rows.
	 */
	public A3DBDCUserInformationPanel() {
		super();
		this.isLightVersion = false;
		initialize();
	}
	
	public A3DBDCUserInformationPanel(final boolean lightVersion) {
		super();
		// Must be assigned before initialize, because building the layout reads isLightVersion.
		this.isLightVersion = lightVersion;
		initialize();
	}


	/**
	 * Setting the viewport triggers the lazy getters, which create every widget.
	 */
	private void initialize() {
		this.setSize(new Dimension(413, 293));
		this.setViewportView(getBasicInformationsPanel());
	}

	/**
	 * If the flag is still false, not loading and at least one snapshot exists, the method
	 * compares each snapshot with its field's current text, and the first difference makes the
	 * flag true. For example, a field focused with "abc" and now showing "abd" makes it true. A
	 * field that was never focused has no snapshot, so edits to it go unnoticed here.
	 */
	public boolean isModifiedUser() {
		if(!this.modifiedUser && (!isLoading() && !getLstInitialFields().isEmpty())){
			Iterator iterator = getLstInitialFields().entrySet().iterator();
			while (iterator.hasNext()){
				Map.Entry<A3DTextField, String> cEntry = (Map.Entry) iterator.next();
				if(!cEntry.getKey().getText().equals(cEntry.getValue())){
					this.modifiedUser = true;
					break;
				}
			}
		}
		return this.modifiedUser;
	}
	
	/**
	 * Returns the new login text when it differs from its snapshot, otherwise null. Null is also
	 * returned while loading or when no snapshot exists at all. If other fields have snapshots but
	 * the login field has none, get yields null and the current text is returned.
	 */
	public String isModifiedUserLogin(){
		if(!isLoading() && !getLstInitialFields().isEmpty()){
			
			String intialLogin = getLstInitialFields().get(getFieldUserLogin());
			if(!getFieldUserLogin().getText().equals(intialLogin)){
				return getFieldUserLogin().getText();
			}
		}
		return null;
	}
	
	/**
	 * Compares the user's BoK string with activationState written in decimal: BoK "1" with state 1
	 * gives false, and BoK "0" with state 1 gives true.
	 */
	public boolean isActivationModified(BDCUser cUser){
		return !cUser.getUserBoK().equals(String.valueOf(this.activationState));
	}
	
	private void setLoading(final boolean isLoading){
		this.isLoading = isLoading;
	}
	
	private boolean isLoading(){
		return this.isLoading;
	}
	
	/**
	 * Passing false also drops every snapshot, so later comparisons start from the next focus
	 * gains; passing true keeps them.
	 */
	public void setModifiedUser(final boolean modifiedUser) {
		this.modifiedUser = modifiedUser;
		if(!modifiedUser){
			getLstInitialFields().clear();
		}
	}
	
	/**
	 * Only direct children of the grid panel that are A3DTextField are checked. checkFieldValidity
	 * runs on every one of them, with no early exit, and the names recorded are the captions set
	 * by the field getters.
	 */
	public boolean areFieldsOk(){
		getFieldsInError().clear();
		final Component[] ensComp = getBasicInformationsPanel().getComponents();
		for (int i = 0; i < ensComp.length; i++) {
			final Component currComp = ensComp[i];
			if(currComp instanceof A3DTextField){
				A3DTextField cField = (A3DTextField) currComp;
				if(!cField.checkFieldValidity()){
					getFieldsInError().add(cField.getName());					
				}
			}
		}
		// A disabled password panel, meaning a non-"A3D" auth type, needs no password.
		if(getA3dbdcUserPasswordPanel().isEnabled()){
			String pwd = getA3dbdcUserPasswordPanel().getNewPassWord(false);
			if (!A3DStringUtils.stringNotNullOrEmpty(pwd)) {
				getFieldsInError().add("Mot de passe");
			}
		}
		return getFieldsInError().isEmpty();
	}
	
	/**
	 * nPwd is the already encrypted value. A null value is reported as PWD_PB to the password
	 * panel's event, if one is set; a value that differs from the stored one is stored and marks
	 * the user modified.
	 */
	private void manageUserPassword(final BDCUser currentUser, final String nPwd){
		if(nPwd != null){
			if((currentUser.getUserPassWord() == null) || !currentUser.getUserPassWord().equals(nPwd)){
				currentUser.setUserPassWord(nPwd);
				this.setModifiedUser(true);
			}
		}
		else{
			if(getA3dbdcUserPasswordPanel().getA3dPasswordModEvent() != null){
				getA3dbdcUserPasswordPanel().getA3dPasswordModEvent().onValidatedPassword(A3DBDCUserPasswordPanel.PWD_PB);
			}
		}
	}
	
	/**
	 * Writes activationState as a decimal string, and marks the user modified only when it differs
	 * from the current BoK; the light version does nothing.
	 */
	private void manageUserAtivation(final BDCUser currentUser){
		if(!this.isLightVersion && !currentUser.getUserBoK().equals(String.valueOf(this.activationState))){
			currentUser.setUserBoK(""+this.activationState);
			this.setModifiedUser(true);
		}
	}
	
	/**
	 * Overwrites the user's auth type but does not mark the user modified; itemStateChanged has
	 * already done that for user selections.
	 */
	private void manageUserAuthType(final BDCUser currentUser){
		if(!this.isLightVersion && this.userAuthType != null){
			currentUser.setUserAuthenticationType(this.userAuthType);
		}
	}
	
	/**
	 * The fields are copied only when isModifiedUser reports a change. The password, activation
	 * state and auth type are handled on every call, and the returned value reflects any
	 * modification they add.
	 */
	public boolean updateUserData(final BDCUser currentUser){
		if(this.isModifiedUser()){
			currentUser.setUserLogin(getFieldUserLogin().getText());
			currentUser.setUserMail(getFieldUserMail().getText());
			// String.valueOf turns a null selection into the text "null".
			currentUser.setUserCivility(String.valueOf(getFieldUserCivility().getSelectedItem()));
			currentUser.setUserLastName(getFieldUserName().getText());
			currentUser.setUserFirstName(getFieldUserFirstName().getText());
			currentUser.updateBdcName();
			currentUser.setUserAddress(getFieldUserAdress().getText());
			currentUser.setUserPostalCode(getFieldUserPostalCode().getText());
			currentUser.setUserCity(getFieldUserCity().getText());
			currentUser.setUserCountry(getFieldUserCountry().getText());
			currentUser.setUserPhoneNumber(getFieldUserPhone().getText());
			currentUser.setUserCellPhoneNumber(getFieldUserCellPhone().getText());
			currentUser.setUserFaxNumber(getFieldUserFax().getText());
		}
		final String pwd = getA3dbdcUserPasswordPanel().getNewPassWord(false);
		if(A3DStringUtils.stringNotNullOrEmpty(pwd)){
			if((currentUser.getUserPassWord() == null) || !currentUser.getUserPassWord().equals(pwd)){
				// If encryption throws, the error is logged and the stored password stays
				// unchanged.
				try {
					this.manageUserPassword(currentUser, A3DPasswordsEncrypt.encrypt(pwd));
				} catch (Exception e) {
					logger.error("Erreur dans la création du mot de passe encrypté", e);
				}
			}
		}
		manageUserAtivation(currentUser);
		manageUserAuthType(currentUser);
		this.titleInformations.setText(Resources.getString("net.torlatix.client.share.graphics.userinformation.title")+currentUser.getCompleteUserName());
		return this.isModifiedUser();
	}
	
	/**
	 * Forwards the password panel's validation callback, which manageUserPassword uses to report
	 * PWD_PB.
	 */
	public void setA3DPasswordModEvent(final A3DPasswordModEvent psswdEvt){
		getA3dbdcUserPasswordPanel().setA3dPasswordModEvent(psswdEvt);
	}

	public void setA3dbdcModificationEvent(
			A3DBDCModificationEvent a3dbdcModificationEvent) {
		this.a3dbdcModificationEvent = a3dbdcModificationEvent;
	}

	public A3DBDCModificationEvent getA3dbdcModificationEvent() {
		return a3dbdcModificationEvent;
	}

	@Override
	public void update(final Observable o, final Object arg) {
		// Reacts only when the argument wraps an object whose matched class is BDCUser; any other
		// notification is ignored.
		if(arg instanceof ObjGenericItemObsCont && ((ObjGenericItemObsCont)arg).getMatchedClass().equals(BDCUser.class)){
			try {
				this.setLoading(true);
				final BDCUser currentUser = (BDCUser)((ObjGenericItemObsCont) arg).getMatchedObject();
				this.update(currentUser);
				// Runs validation right after filling, so the error set and the field checks match
				// the loaded user.
				this.areFieldsOk();
			} catch (Exception e) {
				logger.error("Erreur dans la mise à jour des informations", e);
				// update(BDCUser) detaches the activation listener first and may fail before it is
				// reattached, so it is reattached here.
				getA3dActivationStateCombobox().addActivationStateEvent(this);
			} finally {
				// Cleared in finally, so a failed load cannot leave isModifiedUser and focusLost
				// disabled.
				this.setLoading(false);
			}
		}
	}
	
	public void update(final BDCUser currentUser){
		// Detached while setDefaultSelectedItem sets the combo, and reattached near the end of
		// this method.
		getA3dActivationStateCombobox().removeActivationStateEvent();
		// A user whose ID is null or empty counts as modified from the start.
		this.setModifiedUser(!A3DStringUtils.stringNotNullOrEmpty(currentUser.getUserID()));
		this.getLstInitialFields().clear();
		getFieldUserLogin().setText(currentUser.getUserLogin());		
		getFieldUserMail().setText(currentUser.getUserMail());
		// La civilité n'est sélectionnée que si elle est renseignée
		this.isSystemModification = true;
		// When the civility is empty, the combo keeps whatever it showed before.
		if(A3DStringUtils.stringNotNullOrEmpty(currentUser.getUserCivility())){
			getFieldUserCivility().setSelectedItem(currentUser.getUserCivility());
		}
		this.isSystemModification = false;
		getFieldUserName().setText(currentUser.getUserLastName());
		getFieldUserFirstName().setText(currentUser.getUserFirstName());
		getFieldUserAdress().setText(currentUser.getUserAddress());
		getFieldUserPostalCode().setText(currentUser.getUserPostalCode());
		getFieldUserCity().setText(currentUser.getUserCity());
		getFieldUserCountry().setText(currentUser.getUserCountry());
		getFieldUserPhone().setText(currentUser.getUserPhoneNumber());
		getFieldUserCellPhone().setText(currentUser.getUserCellPhoneNumber());
		getFieldUserFax().setText(currentUser.getUserFaxNumber());
		getA3dbdcUserPasswordPanel().setPrefGenPwd(currentUser.getUserLogin());
		// Only a null ID sets this; an empty-string ID does not, unlike the modified check above.
		getA3dbdcUserPasswordPanel().setGenerateAlways(currentUser.getUserID() == null);
		getA3dbdcUserPasswordPanel().initiateData(currentUser.getUserPassWord());
		// A non-numeric BoK throws NumberFormatException here. The Observer path catches and logs
		// it; a direct caller receives the exception with the activation listener still detached.
		final int activation = Integer.valueOf(currentUser.getUserBoK());
		getA3dActivationStateCombobox().setDefaultSelectedItem(activation);
		this.activationState = activation;
		// Sans type d'authentification, le premier type disponible est pris
		this.userAuthType = currentUser.getUserAuthenticationType();
		this.isSystemModification = true;
		// The first listed type also becomes the user's stored auth type, so the user object is
		// changed during loading.
		if(userAuthType == null && getAuthTypeUserComboBox().getItemCount() > 0){
			getAuthTypeUserComboBox().setSelectedIndex(0);
			this.userAuthType = (String) getAuthTypeUserComboBox().getSelectedItem();
			currentUser.setUserAuthenticationType(this.userAuthType);
		}
		else{
			getAuthTypeUserComboBox().setSelectedItem(this.userAuthType);
		}
		// Null or "A3D" enables the password panel; any other value disables it.
		if ((this.userAuthType != null) &&!this.userAuthType.equals("A3D")){
			getA3dbdcUserPasswordPanel().setEnabled(false);
		}else{
			getA3dbdcUserPasswordPanel().setEnabled(true);
		}
		this.isSystemModification = false;
		getA3dActivationStateCombobox().addActivationStateEvent(this);
		this.titleInformations.setText(Resources.getString("net.torlatix.client.share.graphics.userinformation.title")+currentUser.getCompleteUserName());
	}

	/**
	 * Puts both the field and its snapshot back to the user's login, so isModifiedUserLogin
	 * returns null until the login is edited again.
	 */
	public void resetOriginalLogin(BDCUser currentUser){
		getFieldUserLogin().setText(currentUser.getUserLogin());		
		this.getLstInitialFields().put(getFieldUserLogin(), currentUser.getUserLogin());
	}

	@Override
	public void focusGained(FocusEvent e) {
		if(e.getSource() instanceof A3DTextField){
			final A3DTextField cField = (A3DTextField) e.getComponent();
			if(!this.getLstInitialFields().containsKey(cField)){
				this.getLstInitialFields().put(cField, cField.getText());
			}
		}
	}

	@Override
	public void focusLost(FocusEvent e) {
		if(e.getSource() instanceof A3DTextField){
			final A3DTextField cField = (A3DTextField) e.getComponent();
			cField.checkFieldValidity();
			if (!this.isLoading()) {
				this.isModifiedUser();
			}
		}
	}

	@Override
	public void onPwdDataTransfer(String data) {
		if(A3DStringUtils.stringNotNullOrEmpty(data)){
			this.setModifiedUser(true);
			if (this.getA3dbdcModificationEvent() != null) {
				this.getA3dbdcModificationEvent().onFieldModified(this.getA3dbdcUserPasswordPanel());
			}
		}
	}

	/**
	 * Every text field goes through this method, which attaches the key and focus listeners that
	 * feed the snapshots, the ASCII conversion and the modification events, along with the shared
	 * paste handler.
	 */
	private void setCommonProperties(final A3DTextField currentField){
		currentField.setBorder(BorderFactory.createLineBorder(Color.BLACK));
		currentField.setForeground(new Color(47, 93, 157));
		currentField.setFont(currentField.getFont().deriveFont(Font.BOLD));
		currentField.addKeyListener(this);
		currentField.addFocusListener(this);
		currentField.setTransferHandler(getFieldTransfertHandler());
	}

	/**
	 * Applies the same look to a combo box and attaches the focus listener, but no key listener or
	 * transfer handler.
	 */
	private void setCommonPropertiesJCombobox(final JComboBox a3dActivationStateCombobox){
		a3dActivationStateCombobox.setBorder(BorderFactory.createLineBorder(Color.BLACK));
		a3dActivationStateCombobox.setForeground(new Color(47, 93, 157));
		a3dActivationStateCombobox.setFont(a3dActivationStateCombobox.getFont().deriveFont(Font.BOLD));
		a3dActivationStateCombobox.addFocusListener(this);
	}

	/**
	 * Lets the caller lock the login field, for example once a user already exists.
	 */
	public void setLoginFieldEnabled(boolean enabled){
		getFieldUserLogin().setEnabled(enabled); 
	}

	@Override
	public void onItemSelected(int itemValue) {
		this.activationState = itemValue;
		this.setModifiedUser(true);
		if (this.getA3dbdcModificationEvent() != null) {
			this.getA3dbdcModificationEvent().onFieldModified(this.getA3dActivationStateCombobox());
		}

	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		// Selections made inside update set isSystemModification, so only user choices reach the
		// branches below.
		if(!this.isSystemModification){
			if ( e.getSource().equals(this.getAuthTypeUserComboBox())) {
				// The combo holds at least one item when it fires, so the selected item here is
				// non-null.
				this.userAuthType = (String) this.getAuthTypeUserComboBox().getSelectedItem();
				this.setModifiedUser(true);
				if (!this.userAuthType.equals("A3D")){
					getA3dbdcUserPasswordPanel().setEnabled(false);
				}
				else{
					getA3dbdcUserPasswordPanel().setEnabled(true);
				}
				if (this.getA3dbdcModificationEvent() != null) {
					this.getA3dbdcModificationEvent().onFieldModified(this.getAuthTypeUserComboBox());
				}
			}
			else {
				// Any item source other than the auth-type combo is handled only when it is the
				// civility combo.
				if ( e.getSource().equals(this.getFieldUserCivility())) {
					this.setModifiedUser(true);
					if (this.getA3dbdcModificationEvent() != null) {
						this.getA3dbdcModificationEvent().onFieldModified(this.getFieldUserCivility());
					}
				}
			}
		}
	}

	@Override
	public void keyPressed(KeyEvent e) {
		//Nothing
	}

	@Override
	public void keyReleased(KeyEvent e) {
		// Action keys such as the arrow and function keys are ignored; every other key release
		// notifies the modification event, including keys like backspace that are not letters or
		// digits.
		if((e.getSource() instanceof A3DTextField) && (!e.isActionKey())){
			A3DTextField srcField = (A3DTextField)e.getSource();
			// After a letter or digit, the whole text is rewritten through
			// convertSpecialCharactersToUsAscii, and the selection and caret are then put back.
			if(Character.isLetterOrDigit(e.getKeyChar())){
				final int position = srcField.getCaretPosition();
				final int startSel = srcField.getSelectionStart();
				final int stopSel = srcField.getSelectionEnd();
				final String fieldText = srcField.getText();
				srcField.setText(A3DStringUtils.convertSpecialCharactersToUsAscii(fieldText));
				srcField.setSelectionStart(startSel);
				srcField.setSelectionEnd(stopSel);
				// The caret is clamped to the length of the text before conversion; a caret at 5
				// in a 5-character text stays at 5.
				srcField.setCaretPosition((position <= fieldText.length() && position >= 0) ? position : fieldText.length());
			}
			if (this.getA3dbdcModificationEvent() != null) {
				this.getA3dbdcModificationEvent().onFieldModified(srcField);
			}
		}
	}
	
	@Override
	public void keyTyped(KeyEvent e) {
		//Nothing
	}

	/**
	 * Affiche une erreur lorsqu'un collage est refusé dans un champ.
	 */
	@Override
	public void launchErrorMessage() {
		// Called back by the shared transfer handler through IA3DTextFieldHandlerInformation; the
		// dialog is parented to the DeskTopFrame instance.
		JOptionPane.showMessageDialog(DeskTopFrame.getInstance(), 
				"Vous ne pouvez pas coller dans ce champ.", "Impossible de coller le texte", JOptionPane.ERROR_MESSAGE);
	}
	
	/**
	 * Created on first use, so update, setModifiedUser and the focus handlers can call it at any
	 * time.
	 */
	private Map<A3DTextField, String> getLstInitialFields() {
		if(this.lstInitialFields == null){
			this.lstInitialFields = new HashMap<A3DTextField, String>();
		}
		return lstInitialFields;
	}

	/**
	 * Returns the live set, whose contents are those of the last areFieldsOk call.
	 */
	public Set<String> getFieldsInError() {
		if(this.lstErrFields == null){
			this.lstErrFields = new HashSet<String>();
		}
		return lstErrFields;
	}

	private A3DTextFieldTransfertHandler getFieldTransfertHandler() {
		if(this.fieldTransfertHandler == null){
			this.fieldTransfertHandler = new A3DTextFieldTransfertHandler();
			// Wiring the handler back to this panel lets refused pastes reach launchErrorMessage.
			this.fieldTransfertHandler.setFieldHandlerInformation(this);
		}
		return fieldTransfertHandler;
	}
	
	private A3DActivationStateCombobox getA3dActivationStateCombobox() {
		if(this.a3dActivationStateCombobox == null){
			this.a3dActivationStateCombobox = new A3DActivationStateCombobox();
			// In the light version no listener is attached here, although update still attaches
			// one later.
			if(!this.isLightVersion){
				this.a3dActivationStateCombobox.addActivationStateEvent(this);
			}
		}
		return a3dActivationStateCombobox;
	}

	private JComboBox getAuthTypeUserComboBox() {
		if(this.authTypeUserComboBox == null){
			//            lecture de propriété
			final String applicationAuthenticationType = Factory.getFacadeFactory().getUtilsFacade().readPropertyValue("applicationAuthenticationType");
			// The split does no trimming: "A3D, B" yields the items "A3D" and " B".
			final String[] applicationAuthenticationTypeTab = applicationAuthenticationType.split(",");
			this.authTypeUserComboBox = new JComboBox(applicationAuthenticationTypeTab);
			// The listener is added after the items are loaded, so the combo's initial selection
			// is not treated as a user change.
			this.authTypeUserComboBox.addItemListener(this);
		}
		return authTypeUserComboBox;
	}

	private A3DBDCUserPasswordPanel getA3dbdcUserPasswordPanel() {
		if(this.a3dbdcUserPasswordPanel == null){
			this.a3dbdcUserPasswordPanel = new A3DBDCUserPasswordPanel();
			// Password input in that panel reaches this class through onPwdDataTransfer.
			this.a3dbdcUserPasswordPanel.setA3dPasswordTransfer(this);
		}
		return a3dbdcUserPasswordPanel;
	}

	/**
	 * Labels take first argument 0 and their inputs take 1, paired by the second argument. That
	 * second argument runs from 0 for the title, 1 for mail and 2 for login, through 12 for fax,
	 * up to 15 for the password panel.
	 */
	private JPanel getBasicInformationsPanel() {
		if(this.basicInformationsPanel == null){
			this.userFax = new JLabel(Resources.getString("net.torlatix.client.auth.ModifUserPanel.JLabel11"), ImgResources.getImageIcon(ImgResources.I_TELEPHONE), JLabel.LEFT);
			this.userCellPhone = new JLabel(Resources.getString("net.torlatix.client.auth.ModifUserPanel.JLabel10"), ImgResources.getImageIcon(ImgResources.I_TELEPHONE), JLabel.LEFT);
			this.userPhone = new JLabel(Resources.getString("net.torlatix.client.auth.ModifUserPanel.JLabel9"), ImgResources.getImageIcon(ImgResources.I_TELEPHONE), JLabel.LEFT);
			this.userCountry = new JLabel(Resources.getString("net.torlatix.client.auth.ModifUserPanel.JLabel8"), ImgResources.getImageIcon(ImgResources.I_COUNTRY), JLabel.LEFT);
			this.userCity = new JLabel(Resources.getString("net.torlatix.client.auth.ModifUserPanel.JLabel7"), ImgResources.getImageIcon(ImgResources.I_COORDINATE), JLabel.LEFT);
			this.userPostalCode = new JLabel(Resources.getString("net.torlatix.client.auth.ModifUserPanel.JLabel6"), ImgResources.getImageIcon(ImgResources.I_COORDINATE), JLabel.LEFT);
			this.userAdress = new JLabel(Resources.getString("net.torlatix.client.auth.ModifUserPanel.JLabel5"), ImgResources.getImageIcon(ImgResources.I_COORDINATE), JLabel.LEFT);
			this.userFirstName = new JLabel(Resources.getString("net.torlatix.client.auth.ModifUserPanel.JLabel3"), ImgResources.getImageIcon(ImgResources.I_USER_INFORMATION), JLabel.LEFT);
			this.userName = new JLabel(Resources.getString("net.torlatix.client.auth.ModifUserPanel.JLabel2"), ImgResources.getImageIcon(ImgResources.I_USER_INFORMATION), JLabel.LEFT);
			this.userMail = new JLabel(Resources.getString("net.torlatix.client.auth.ModifUserPanel.JLabel4"), ImgResources.getImageIcon(ImgResources.I_AT_EMAIL), JLabel.LEFT);
			this.userCivility = new JLabel(Resources.getString("net.torlatix.client.auth.ModifUserPanel.JLabel1"), ImgResources.getImageIcon(ImgResources.I_USER_INFORMATION), JLabel.LEFT);
			this.userLogin = new JLabel(Resources.getString("net.torlatix.client.auth.ModifUserPanel.login"), ImgResources.getImageIcon(ImgResources.I_USER_INFORMATION), JLabel.LEFT);
			this.titleInformations = new JLabel(Resources.getString("net.torlatix.client.share.graphics.userinformation.title"), ImgResources.getImageIcon(ImgResources.I_USER_INFORMATION), JLabel.CENTER);

			this.basicInformationsPanel = new JPanel();
			this.basicInformationsPanel.setLayout(new GridBagLayout());
			this.basicInformationsPanel.add(getFieldUserLogin(), A3DUtils.createGridBagConstraint(1, 2, 20, 10, 0, 20, GridBagConstraints.HORIZONTAL, 0.6, 0.0));
			this.basicInformationsPanel.add(getFieldUserMail(), A3DUtils.createGridBagConstraint(1, 1, 10, 10, 0, 20, GridBagConstraints.HORIZONTAL, 0.6, 0.0));
			this.basicInformationsPanel.add(getFieldUserCivility(), A3DUtils.createGridBagConstraint(1, 3, 10, 10, 0, 20, GridBagConstraints.HORIZONTAL, 1.0, 0.0));
			this.basicInformationsPanel.add(getFieldUserName(), A3DUtils.createGridBagConstraint(1, 4, 10, 10, 0, 20, GridBagConstraints.HORIZONTAL, 0.6, 0.0));
			this.basicInformationsPanel.add(getFieldUserFirstName(), A3DUtils.createGridBagConstraint(1, 5, 10, 10, 0, 20, GridBagConstraints.HORIZONTAL, 1.0, 0.0));
			this.basicInformationsPanel.add(getFieldUserAdress(), A3DUtils.createGridBagConstraint(1, 6, 10, 10, 0, 20, GridBagConstraints.HORIZONTAL, 0.6, 0.0));
			this.basicInformationsPanel.add(getFieldUserPostalCode(), A3DUtils.createGridBagConstraint(1, 7, 10, 10, 0, 20, GridBagConstraints.HORIZONTAL, 0.6, 0.0));
			this.basicInformationsPanel.add(getFieldUserCity(), A3DUtils.createGridBagConstraint(1, 8, 10, 10, 0, 20, GridBagConstraints.HORIZONTAL, 0.6, 0.0));
			this.basicInformationsPanel.add(getFieldUserCountry(), A3DUtils.createGridBagConstraint(1, 9, 10, 10, 0, 20, GridBagConstraints.HORIZONTAL, 0.6, 0.0));
			this.basicInformationsPanel.add(getFieldUserPhone(), A3DUtils.createGridBagConstraint(1, 10, 10, 10, 0, 20, GridBagConstraints.HORIZONTAL, 0.6, 0.0));
			this.basicInformationsPanel.add(getFieldUserCellPhone(), A3DUtils.createGridBagConstraint(1, 11, 10, 10, 0, 20, GridBagConstraints.HORIZONTAL, 0.6, 0.0));
			this.basicInformationsPanel.add(getFieldUserFax(), A3DUtils.createGridBagConstraint(1, 12, 10, 10, 0, 20, GridBagConstraints.HORIZONTAL, 0.6, 0.0));
			this.basicInformationsPanel.add(this.titleInformations, A3DUtils.createGridBagConstraint(1, 0, 10, 10, 0, 10, GridBagConstraints.HORIZONTAL, 1.0, 0.01, 2, 1));
			this.basicInformationsPanel.add(userLogin, A3DUtils.createGridBagConstraint(0, 2, 20, 10, 0, 20, GridBagConstraints.WEST));
			this.basicInformationsPanel.add(userMail, A3DUtils.createGridBagConstraint(0, 1, 10, 10, 0, 20, GridBagConstraints.WEST));
			this.basicInformationsPanel.add(userCivility, A3DUtils.createGridBagConstraint(0, 3, 10, 10, 0, 20, GridBagConstraints.WEST));
			this.basicInformationsPanel.add(userName, A3DUtils.createGridBagConstraint(0, 4, 10, 10, 0, 20, GridBagConstraints.WEST));
			this.basicInformationsPanel.add(userFirstName, A3DUtils.createGridBagConstraint(0, 5, 10, 10, 0, 20, GridBagConstraints.WEST));
			this.basicInformationsPanel.add(userAdress, A3DUtils.createGridBagConstraint(0, 6, 10, 10, 0, 20, GridBagConstraints.WEST));
			this.basicInformationsPanel.add(userPostalCode, A3DUtils.createGridBagConstraint(0, 7, 10, 10, 0, 20, GridBagConstraints.WEST));
			this.basicInformationsPanel.add(userCity, A3DUtils.createGridBagConstraint(0, 8, 10, 10, 0, 20, GridBagConstraints.WEST));
			this.basicInformationsPanel.add(userCountry, A3DUtils.createGridBagConstraint(0, 9, 10, 10, 0, 20, GridBagConstraints.WEST));
			this.basicInformationsPanel.add(userPhone, A3DUtils.createGridBagConstraint(0, 10, 10, 10, 0, 20, GridBagConstraints.WEST));
			this.basicInformationsPanel.add(userCellPhone, A3DUtils.createGridBagConstraint(0, 11, 10, 10, 0, 20, GridBagConstraints.WEST));
			this.basicInformationsPanel.add(userFax, A3DUtils.createGridBagConstraint(0, 12, 10, 10, 0, 20, GridBagConstraints.WEST));
			// In the light version the activation and auth-type combos are not added, but update
			// still calls their getters, which creates them off-screen.
			if(!this.isLightVersion){
				  JLabel userAccountActivation = new JLabel(Resources.getString("net.torlatix.client.auth.ModifUserPanel.accountActivation"), ImgResources.getImageIcon(ImgResources.I_COORDINATE), JLabel.LEFT);
			      this.basicInformationsPanel.add(userAccountActivation, A3DUtils.createGridBagConstraint(0, 13, 10, 10, 0, 20, GridBagConstraints.WEST));
				  this.basicInformationsPanel.add(getA3dActivationStateCombobox(), A3DUtils.createGridBagConstraint(1, 13, 10, 10, 10, 10, GridBagConstraints.NONE, 1.0, 0.01));

				  JLabel userAuthType = new JLabel(Resources.getString("net.torlatix.client.auth.ModifUserPanel.authUserType"), ImgResources.getImageIcon(ImgResources.I_COORDINATE), JLabel.LEFT);
			      this.basicInformationsPanel.add(userAuthType, A3DUtils.createGridBagConstraint(0, 14, 10, 10, 0, 20, GridBagConstraints.WEST));
				  this.basicInformationsPanel.add(this.getAuthTypeUserComboBox(), A3DUtils.createGridBagConstraint(1, 14, 10, 10, 10, 10, GridBagConstraints.NONE, 1.0, 0.01));
			}
			// The password panel is added in both versions.
			this.basicInformationsPanel.add(this.getA3dbdcUserPasswordPanel(), A3DUtils.createGridBagConstraint(1, 15, 10, 10, 10, 10, GridBagConstraints.HORIZONTAL, 1.0, 0.01));
			
		}
		return basicInformationsPanel;
	}
	
	private A3DStringTextField getFieldUserLogin() {
		if(this.fieldUserLogin == null){
			this.fieldUserLogin = new A3DUserLoginField("", 0, 320);
			// The name reuses the caption's resource key, so areFieldsOk reports the visible
			// caption.
			this.fieldUserLogin.setName(Resources.getString("net.torlatix.client.auth.ModifUserPanel.login"));
			this.fieldUserLogin.setActionCommand("setUserLogin");
			this.fieldUserLogin.setNecessary(true);
			setCommonProperties(this.fieldUserLogin);
		}
		return fieldUserLogin;
	}

	private A3DTextField getFieldUserMail() {
		if(this.fieldUserMail == null){
			this.fieldUserMail = A3DTextField.createA3DMailTextField("", 0, 320);
			this.fieldUserMail.setName(Resources.getString("net.torlatix.client.auth.ModifUserPanel.JLabel4"));
			this.fieldUserMail.setActionCommand("setUserMail");
			// Mail is required, like login, last name and first name; the address and phone fields
			// are not.
			this.fieldUserMail.setNecessary(true);
			setCommonProperties(this.fieldUserMail);
		}
		return fieldUserMail;
	}

	private JComboBox getFieldUserCivility() {
		if(this.fieldUserCivility == null){
			this.fieldUserCivility = new JComboBox();
			this.fieldUserCivility.addItem("M.");
			this.fieldUserCivility.addItem("Mme");
			this.fieldUserCivility.addItem("Mlle");
			this.fieldUserCivility.setActionCommand("setUserCivility");
			// Index 0 is selected before the item listener is added, so this default never marks
			// the user modified.
			this.fieldUserCivility.setSelectedIndex(0);
			this.fieldUserCivility.addItemListener(this);
			setCommonPropertiesJCombobox(this.fieldUserCivility);
		}
		return fieldUserCivility;
	}

	private A3DTextField getFieldUserName() {
		if(this.fieldUserName == null){
			this.fieldUserName = A3DTextField.createA3DStringTextField("", 0, 40);
			this.fieldUserName.setName(Resources.getString("net.torlatix.client.auth.ModifUserPanel.JLabel2"));
			this.fieldUserName.setActionCommand("setUserLastName");
			setCommonProperties(this.fieldUserName);
			this.fieldUserName.setNecessary(true);
		}
		return fieldUserName;
	}

	private A3DTextField getFieldUserFirstName() {
		if(this.fieldUserFirstName == null){
			this.fieldUserFirstName = A3DTextField.createA3DStringTextField("", 0, 32);
			this.fieldUserFirstName.setName(Resources.getString("net.torlatix.client.auth.ModifUserPanel.JLabel3"));
			this.fieldUserFirstName.setActionCommand("setUserFirstName");
			setCommonProperties(this.fieldUserFirstName);
			this.fieldUserFirstName.setNecessary(true);
		}
		return fieldUserFirstName;
	}

	private A3DTextField getFieldUserAdress() {
		if(this.fieldUserAdress == null){
			this.fieldUserAdress = A3DTextField.createA3DStringTextField("", 0, 150);
			this.fieldUserAdress.setName(Resources.getString("net.torlatix.client.auth.ModifUserPanel.JLabel5"));
			this.fieldUserAdress.setActionCommand("setUserAddress");
			setCommonProperties(this.fieldUserAdress);
		}
		return fieldUserAdress;
	}

	private A3DTextField getFieldUserPostalCode() {
		if(this.fieldUserPostalCode == null){
			this.fieldUserPostalCode = A3DTextField.createA3DStringTextField("", 0, 10);
			this.fieldUserPostalCode.setName(Resources.getString("net.torlatix.client.auth.ModifUserPanel.JLabel6"));
			this.fieldUserPostalCode.setActionCommand("setUserPostalCode");
			setCommonProperties(this.fieldUserPostalCode);
		}
		return fieldUserPostalCode;
	}

	private A3DTextField getFieldUserCity() {
		if(this.fieldUserCity == null){
			this.fieldUserCity = A3DTextField.createA3DStringTextField("", 0, 50);
			this.fieldUserCity.setName(Resources.getString("net.torlatix.client.auth.ModifUserPanel.JLabel7"));
			this.fieldUserCity.setActionCommand("setUserCity");
			setCommonProperties(this.fieldUserCity);
		}
		return fieldUserCity;
	}

	private A3DTextField getFieldUserCountry() {
		if(this.fieldUserCountry == null){
			this.fieldUserCountry = A3DTextField.createA3DStringTextField("", 0, 50);
			this.fieldUserCountry.setName(Resources.getString("net.torlatix.client.auth.ModifUserPanel.JLabel8"));
			this.fieldUserCountry.setActionCommand("setUserCountry");
			setCommonProperties(this.fieldUserCountry);
		}
		return fieldUserCountry;
	}

	private A3DTextField getFieldUserPhone() {
		if(this.fieldUserPhone == null){
			// The phone, cell phone and fax fields start with "0" until update replaces the text.
			this.fieldUserPhone = A3DTextField.createA3DStringTextField("0", 0, 32);
			this.fieldUserPhone.setName(Resources.getString("net.torlatix.client.auth.ModifUserPanel.JLabel9"));
			this.fieldUserPhone.setActionCommand("setUserPhoneNumber");
			setCommonProperties(this.fieldUserPhone);
		}
		return fieldUserPhone;
	}

	private A3DTextField getFieldUserCellPhone() {
		if(this.fieldUserCellPhone == null){
			this.fieldUserCellPhone = A3DTextField.createA3DStringTextField("0", 0, 32);
			this.fieldUserCellPhone.setName(Resources.getString("net.torlatix.client.auth.ModifUserPanel.JLabel10"));
			this.fieldUserCellPhone.setActionCommand("setUserCellPhoneNumber");
			setCommonProperties(this.fieldUserCellPhone);
		}
		return fieldUserCellPhone;
	}

	private A3DTextField getFieldUserFax() {
		if(this.fieldUserFax == null){
			this.fieldUserFax = A3DTextField.createA3DStringTextField("0", 0, 32);
			this.fieldUserFax.setName(Resources.getString("net.torlatix.client.auth.ModifUserPanel.JLabel11"));
			this.fieldUserFax.setActionCommand("setUserFaxNumber");
			setCommonProperties(this.fieldUserFax);
		}
		return fieldUserFax;
	}
}

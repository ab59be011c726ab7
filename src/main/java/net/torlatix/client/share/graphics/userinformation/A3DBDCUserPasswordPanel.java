/*
 * A Swing panel where a user types a new password twice. It checks the entry on each key release
 * and hands a validated value to a listener. Both password fields start disabled: the Modify
 * button enables the first one, and a long enough entry there enables the second. A value reaches
 * the A3DPasswordTransfer listener only when the confirmation has at least six characters and
 * equals the first entry; otherwise that listener gets null. Each key release also sends an HTML
 * status message to the A3DPasswordModEvent listener, while Generate, initiateData and
 * setPrefGenPwd fill both fields with one prefix-plus-random value.
 */
package net.torlatix.client.share.graphics.userinformation;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.security.SecureRandom;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

import net.torlatix.client.roboHelp.Active3DRoboHelp;
import net.torlatix.client.share.event.A3DPasswordModEvent;
import net.torlatix.client.share.event.A3DPasswordTransfer;
import net.torlatix.component.a3dactionbuttonpanel.A3DActionsButtonsPanel;
import net.torlatix.component.a3dactionbuttonpanel.event.A3DActionButtonsAdapterEvent;
import net.torlatix.component.a3dfield.handler.A3DTextFieldTransfertHandler;
import net.torlatix.component.a3dfield.handler.IA3DTextFieldHandlerInformation;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.lang.Resources;

@SuppressWarnings("serial")
public class A3DBDCUserPasswordPanel extends JPanel implements KeyListener,IA3DTextFieldHandlerInformation {

	private static final long serialVersionUID = 8485383047498152757L;
	/**
	 * Erreur message
	 */
	protected static final String PWD_OK ="<html><body><p>"+
											Resources.getString("net.torlatix.client.sadminv2.gestiongroupesusers.BDCUserGroupManagementPanel.passTitle")+" "+
											"<em><font color=\"green\">"+Resources.getString("net.torlatix.client.sadminv2.gestiongroupesusers.BDCUserGroupManagementPanel.passOk")+"</font></em>"+
										   ".</p></body></html>";
	protected static final String PWD_BAD_START ="<html><body><p>"+
											Resources.getString("net.torlatix.client.sadminv2.gestiongroupesusers.BDCUserGroupManagementPanel.passTitle")+" "+
										   "<em><font color=\"red\">"+Resources.getString("net.torlatix.client.sadminv2.gestiongroupesusers.BDCUserGroupManagementPanel.passKo")+"</font></em>"+
										   ".</p>";
	protected static final String PWD_REAS_LENGTH ="<p>"+Resources.getString("net.torlatix.client.sadminv2.gestiongroupesusers.BDCUserGroupManagementPanel.passReasLength")+"</p>";
	protected static final String PWD_REAS_NOTSAME ="<p>"+Resources.getString("net.torlatix.client.sadminv2.gestiongroupesusers.BDCUserGroupManagementPanel.passReasNotSame")+"</p>";
	protected static final String PWD_BAD_STOP ="</body></html>";
	protected static final String PWD_PB ="<html><body><p>"+
	   "<em><font color=\"red\">"+Resources.getString("net.torlatix.client.sadminv2.gestiongroupesusers.BDCUserGroupManagementPanel.passNull")+"</font></em>"+
	   ".</p></body></html>";
	
	protected static final String PWD_NEWGEN ="<html><body><p>"+
	   "<em><font color=\"blue\">"+Resources.getString("net.torlatix.client.sadminv2.gestiongroupesusers.BDCUserGroupManagementPanel.passGen")+"</font></em>"+
	   ".</p></body></html>";
	/**
	 * Taille minimale du mot de passe
	 */
	private static final int PLTH=6;
	/**
	 * Préfixe par défaut
	 */
	private static final String DEFAULT_PREFIX="GEN";
	/**
	 * Générateur aléatoire pour les mots de passe générés
	 */
	private static final SecureRandom SECURE_RANDOM=new SecureRandom();
//--------------------------------------------------------------------------------------------
//Attributes
//--------------------------------------------------------------------------------------------
	/**
	 * Label mot de passe à modifer
	 */
	private JLabel mdpModificationLabel=null;
	/**
	 * label confirmé mot de passe
	 */
	private JLabel mdpConfirmationsLabel=null;
	/**
	 * Zone de saisie
	 */
	private JPasswordField mdpModificationField=null;
	/**
	 * Zone de saisie
	 */
	private JPasswordField mdpConfirmationField=null;
	/**
	 * Panneau de controle
	 */
	private A3DActionsButtonsPanel actionsButtonsPanel=null;
	/**
	 * Erreur listener
	 */
	private A3DPasswordModEvent a3dPasswordModEvent=null;
	/**
	 * Transfert de donnée
	 */
	private A3DPasswordTransfer a3dPasswordTransfer=null;
	/**
	 * Bouton d'action
	 */
	private A3DActionButtonsAdapterEvent a3dActionButtonsAdapterEvent=null;
	/**
	 * Préfixe
	 */
	private String prefGenPwd=null;
	/**
	 * Marqueur de generation de mot de passe
	 */
	private boolean generateAlways=false;
	/**
	 * Génerer
	 */
	private boolean generateButton;
	/**
	 * Modifier
	 */
	private boolean modifyButton;
	/**
	 * Transfert de texte
	 */
	private A3DTextFieldTransfertHandler fieldTransfertHandler=null;
//--------------------------------------------------------------------------------------------
//Constructors
//--------------------------------------------------------------------------------------------
	/**
	 * Constructeur par défaut
	 */
	public A3DBDCUserPasswordPanel (){
		// With the no-argument constructor the Help, Modify and Generate buttons are all shown,
		// and the fields stay disabled until Modify or initiateData's callers act.
		this.generateButton=true;
		this.modifyButton=true;
		initiateUI();
	}
	/**
	 * Constructeur appelé n'affichant pas les btn modifier/générer
	 * @param generateButton btn générer
	 * @param modifyButton btn modifier
	 */
	public A3DBDCUserPasswordPanel(boolean generateButton, boolean modifyButton) {
		// Both flags must be set before initiateUI, which reads them to decide whether the button
		// row exists.
		this.generateButton=generateButton;
		this.modifyButton=modifyButton;
		initiateUI();
	}
//--------------------------------------------------------------------------------------------
//Initialisation de l'IHM
//--------------------------------------------------------------------------------------------
	/**
	 * Initaliser l'IHM
	 */
	private void initiateUI() {
		// Row 0 holds the new-password label and field, row 1 the confirmation pair, and row 2 the
		// button row when there is one.
		setLayout(new GridBagLayout());
		
		this.add(getMdpModificationLabel(), A3DUtils.createGridBagConstraint(0, 0, 5, 5, 5, 5, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 0, 0, 1, 1));
		this.add(getMdpModificationField(), A3DUtils.createGridBagConstraint(1, 0, 5, 5, 5, 5, GridBagConstraints.HORIZONTAL, GridBagConstraints.EAST, 0, 0, 1, 1));
		
		this.add(getMdpConfirmationsLabel(),A3DUtils.createGridBagConstraint(0, 1, 5, 5, 5, 5, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 0, 0, 1, 1));
		this.add(getMdpConfirmationField(), A3DUtils.createGridBagConstraint(1, 1, 5, 5, 5, 5, GridBagConstraints.HORIZONTAL, GridBagConstraints.EAST, 0, 0, 1, 1));
		
		// Without any button nothing could enable the fields, so in that case both are enabled at
		// once and the user can type straight away.
		if(modifyButton || generateButton ){
			this.add(getActionsButtonsPanel(),A3DUtils.createGridBagConstraint(0, 2, 5, 5, 5, 5, GridBagConstraints.HORIZONTAL,1));
		}else if(!modifyButton && !generateButton){
				getMdpModificationField().setEnabled(true);
				getMdpConfirmationField().setEnabled(true);
		}

	}
	/**
	 * Réinitialise le panneau
	 */
	protected void resetFieldsProperties(){
		// Clears the green/red colouring left by the checks and disables both fields, so a freshly
		// filled value cannot be edited until Modify is pressed.
		getMdpModificationField().setEnabled(false);
		getMdpConfirmationField().setEnabled(false);
		getMdpModificationField().setBackground(null);
		getMdpConfirmationField().setBackground(null);
	}
	/**
	 * initialiser les données
	 */
	protected void initiateData(String initialPwd){
		resetFieldsProperties();
		// An initial password that A3DStringUtils.stringNotNullOrEmpty rejects is replaced by a
		// generated one. Both fields get the same text, so the pair already matches.
		String value=A3DStringUtils.stringNotNullOrEmpty(initialPwd)?initialPwd:generatePassword();
		getMdpModificationField().setText(value);
		getMdpConfirmationField().setText(value);
		
	}
//--------------------------------------------------------------------------------------------
//Métier
//--------------------------------------------------------------------------------------------
	/**
	 * Transfert fields handlers
	 */
	private A3DTextFieldTransfertHandler getFieldTransfertHandler() {
		// One handler is created and shared by both fields. It is given this panel as its
		// IA3DTextFieldHandlerInformation, which is where launchErrorMessage comes from.
		if(fieldTransfertHandler==null){
			fieldTransfertHandler=new A3DTextFieldTransfertHandler();
			fieldTransfertHandler.setFieldHandlerInformation(this);
		}
		return fieldTransfertHandler;
	}
	@Override
	public void launchErrorMessage(){
		// The dialog tells the user that pasting into the field is refused. It is parented to the
		// desktop frame singleton.
		JOptionPane.showMessageDialog(DeskTopFrame.getInstance(), "Vous ne pouvez pas coller une chaîne de caractères\n dans le champ texte.",	"Impossible de coller le texte", JOptionPane.ERROR_MESSAGE);
	}
	/**
	 * génération de mot de passe
	 */
	private String generatePassword() {
        // A prefix that is blank after trimming yields null instead of a password. Example: prefix
        // "admin@site" gives "admin" followed by twelve characters such as "k3x0...", sixteen
        // characters in all.
        if (getPrefGenPwd().trim().length() > 0) {
            StringTokenizer strLogin = new StringTokenizer(getPrefGenPwd(), "@");
            StringBuilder randomPart = new StringBuilder();
            for (int i = 0; i < 12; i++) {
                // Each character is a digit or a lowercase letter drawn uniformly at random.
                randomPart.append(Character.forDigit(SECURE_RANDOM.nextInt(36), 36));
            }
            // Only the text before the first "@" is kept, followed by twelve random characters.
            // A prefix made only of "@" has no token and nextToken throws.
            return strLogin.nextToken() + randomPart;
        }
        return null;
    }
	/**
	 * Test si le mot de passe assez sécurisé
	 */
	private boolean isSecureEnough(int length){
		return (length>=PLTH);
	}
	/**
	 * Vérifie que les deux mot de passe sont identiques
	 */
	private boolean checkSamePass (char[] text1,char[] text2,JPasswordField currentField,boolean colorUpdate){
		// The arrays are compared as Strings, so the check is exact and case-sensitive. Only the
		// field passed in is coloured, normally the confirmation field.
		boolean test=(new String(text1)).equals(new String(text2));
		if(colorUpdate){
			currentField.setBackground(test?Color.GREEN:Color.RED);
		}
		return test;
	}
	
	/**
	 * Vérifie la conformité du mot de pass
	 */
	private boolean checkPasswordValidity(char[] text,JPasswordField currentField,boolean colorUpdate){
		// Only the length is judged here. The field turns green at 6 or more characters and red
		// below, and colouring is skipped when colorUpdate is false.
		boolean test=isSecureEnough(text.length);
		if(colorUpdate){
			currentField.setBackground(test?Color.GREEN:Color.RED);
		}
		return test;
	}
//--------------------------------------------------------------------------------------------
//MVC listener
//--------------------------------------------------------------------------------------------
	@Override
	public void keyPressed(KeyEvent e) {
	}
	/**
	 * keyPressed and keyTyped do nothing. keyReleased does the work because by then the field
	 * already holds the new text.
	 */
	@Override
	public void keyTyped(KeyEvent e) {
	}
	/**
	 * Vérifie et affiche les règles
	 */
	@Override
	public void keyReleased(KeyEvent e) {
		String message=null;
		// Only the two password fields register this listener, so any other source is the
		// confirmation field.
		if(e.getSource().equals(getMdpModificationField())){
			// Any change to the first entry wipes the confirmation and sends null to the transfer
			// listener. A confirmation typed for an older value therefore can never stay matched.
			getMdpConfirmationField().setText("");
			if(getA3dPasswordTransfer()!=null){
				getA3dPasswordTransfer().onPwdDataTransfer(null);
			}
			if(checkPasswordValidity(getMdpModificationField().getPassword(),getMdpModificationField(),true)){
				message=PWD_OK;
				//Enable confirmation field
				getMdpConfirmationField().setEnabled(true);
			}else{
				message=PWD_BAD_START+PWD_REAS_LENGTH+PWD_BAD_STOP;
			}
		}else {		
			// The length is checked before equality. A short confirmation reports the length
			// reason even if it equals the first entry, for example "abc" typed in both fields.
			if(checkPasswordValidity(getMdpConfirmationField().getPassword(),getMdpConfirmationField(),true)){
				if(checkSamePass(getMdpModificationField().getPassword(),getMdpConfirmationField().getPassword(),getMdpConfirmationField(),true)){
					message=PWD_OK;
					//Transfert password
					if(getA3dPasswordTransfer()!=null){
						// This is the only typing path that hands a real password to the transfer
						// listener. It happens only once both checks on the confirmation field
						// have passed.
						getA3dPasswordTransfer().onPwdDataTransfer(new String(getMdpConfirmationField().getPassword()));
					}
				}else{
					message=PWD_BAD_START+PWD_REAS_NOTSAME+PWD_BAD_STOP;
					if(getA3dPasswordTransfer()!=null){
						getA3dPasswordTransfer().onPwdDataTransfer(null);
					}
				}
			}else{
				message=PWD_BAD_START+PWD_REAS_LENGTH+PWD_BAD_STOP;
				if(getA3dPasswordTransfer()!=null){
					getA3dPasswordTransfer().onPwdDataTransfer(null);
				}
			}
		}
		// Every branch above assigns message, so the listener always receives one of the HTML
		// status texts.
		if(getA3dPasswordModEvent()!=null){
			getA3dPasswordModEvent().onValidatedPassword(message);
		}
	}
	
//--------------------------------------------------------------------------------------------
//getters and setters
//--------------------------------------------------------------------------------------------
	/**
	 * Label
	 */
	private JLabel getMdpModificationLabel() {
		if(mdpModificationLabel==null){
			mdpModificationLabel=new JLabel("Nouveau mot de passe");
			mdpModificationLabel.setFont(mdpModificationLabel.getFont().deriveFont(Font.BOLD));
		}
		return mdpModificationLabel;
	}
	/**
	 * Label
	 */
	private JLabel getMdpConfirmationsLabel() {
		if(mdpConfirmationsLabel==null){
			mdpConfirmationsLabel=new JLabel("Confirmez le mot de passe");
			mdpConfirmationsLabel.setFont(mdpConfirmationsLabel.getFont().deriveFont(Font.BOLD));
		}
		return mdpConfirmationsLabel;
	}
	/**
	 * Field
	 */
	private JPasswordField getMdpModificationField() {
		if(mdpModificationField==null){
			// Created disabled with 40 columns. The panel registers itself as key listener, and
			// the shared transfer handler takes over paste and drop.
			mdpModificationField=new JPasswordField(40);
			mdpModificationField.setEnabled(false);
			mdpModificationField.setBorder(BorderFactory.createLineBorder(Color.BLACK));
			mdpModificationField.addKeyListener(this);
			mdpModificationField.setTransferHandler(getFieldTransfertHandler());
		}
		return mdpModificationField;
	}
	/**
	 * Field
	 */
	private JPasswordField getMdpConfirmationField() {
		if(mdpConfirmationField==null){
			// Configured like the first field. It stays disabled until a valid first entry,
			// initiateData with no buttons, or setEnabled calls enable it.
			mdpConfirmationField=new JPasswordField(40);
			mdpConfirmationField.setEnabled(false);
			mdpConfirmationField.setBorder(BorderFactory.createLineBorder(Color.BLACK));
			mdpConfirmationField.addKeyListener(this);
			mdpConfirmationField.setTransferHandler(getFieldTransfertHandler());
		}
		return mdpConfirmationField;
	}
	/**
	 * Panneau de boutons
	 */
	private A3DActionsButtonsPanel getActionsButtonsPanel() {
		// The Help button is added only when at least one other button is wanted. When both flags
		// are false the panel is still created, by setEnabled, but stays empty and is never laid
		// out. The last argument of each button names the adapter method below that handles its
		// click.
		if(actionsButtonsPanel==null){
			actionsButtonsPanel=new A3DActionsButtonsPanel();
			actionsButtonsPanel.setSepShown(false);
			if(modifyButton || generateButton){
				actionsButtonsPanel.addNewJideActionButton("Aide", ImgResources.F_HELP, ImgResources.F_HELP, "Afficher l'aide contextuelle", "onActionOpenHelp");
			}
			if(modifyButton){
				actionsButtonsPanel.addNewJideActionButton("Modifier le mot de passe", ImgResources.F_VALIDATE, ImgResources.F_VALIDATE, "Modifier le mot de passe", "onActionButtonEditionEvent");
			}
			if(generateButton){
				actionsButtonsPanel.addNewJideActionButton("Générer un mot de passe", ImgResources.F_FIND_RESET, ImgResources.F_FIND_RESET, "Générer un nouveau mot de passe", "onActionButtonNewEvent");
			}
			actionsButtonsPanel.addMyA3DActionButtonsEvent(getA3dActionButtonsAdapterEvent());
		}
		return actionsButtonsPanel;
	}
	/**
	 * Toujours regénérer un password
	 */
	private boolean isGenerateAlways() {
		return generateAlways;
	}
	/**
	 * Toujours regénérer un password
	 */
	protected void setGenerateAlways(boolean generateAlways) {
		this.generateAlways = generateAlways;

	}
	/**
	 * Préférences de mot de passe
	 */
	private String getPrefGenPwd() {
		// A null prefix falls back to "GEN". An empty prefix is returned unchanged and makes
		// generatePassword return null.
		return prefGenPwd==null?DEFAULT_PREFIX:prefGenPwd;
	}
	/**
	 * retourne un nouveau mot de passe
	 */
	public String getNewPassWord(boolean colorUpdate){
		// The && short-circuits, so a too-short confirmation skips the equality test and its
		// colouring. Null is returned unless both checks pass.
		if(checkPasswordValidity(getMdpConfirmationField().getPassword(),getMdpConfirmationField(),colorUpdate) && 
				checkSamePass(getMdpModificationField().getPassword(),getMdpConfirmationField().getPassword(),getMdpConfirmationField(),colorUpdate)){
			return new String(getMdpConfirmationField().getPassword());
		}
		return null;
	}
	/**
	 * Préférences de mot de passe
	 */
	protected void setPrefGenPwd(String prefGenPwd) {
		// The prefix is stored before generating, so a regeneration triggered by generateAlways
		// already uses the new prefix.
		this.prefGenPwd = prefGenPwd;
		if(isGenerateAlways()){
			initiateData(generatePassword());
		}
	}
	/**
	 * Listener mot de passe erreur
	 */
	protected A3DPasswordModEvent getA3dPasswordModEvent() {
		return a3dPasswordModEvent;
	}
	/**
	 * Listener mot de passe erreur
	 */
	public void setA3dPasswordModEvent(A3DPasswordModEvent a3dPasswordModEvent) {
		this.a3dPasswordModEvent = a3dPasswordModEvent;
	}
	/**
	 * Transfert données mot de passe
	 */
	protected A3DPasswordTransfer getA3dPasswordTransfer() {
		return a3dPasswordTransfer;
	}
	/**
	 * Transfert données mot de passe
	 */
	public void setA3dPasswordTransfer(
			A3DPasswordTransfer a3dPasswordTransfer) {
		this.a3dPasswordTransfer = a3dPasswordTransfer;
	}

	@Override
	public void setEnabled(boolean enabled) {
		// Disabling turns off both labels and both fields. Enabling leaves them as they are,
		// because field access is governed by the Modify/Generate flow. The button row and the
		// panel itself always follow the flag.
		if(!enabled){
			getMdpModificationLabel().setEnabled(enabled);
			getMdpModificationField().setEnabled(enabled);
			
			getMdpConfirmationsLabel().setEnabled(enabled);
			getMdpConfirmationField().setEnabled(enabled);
		}
		getActionsButtonsPanel().setEnabled(enabled);
		super.setEnabled(enabled);
	}
	
	/**
	 * Implementation of button event
	 */
	private A3DActionButtonsAdapterEvent getA3dActionButtonsAdapterEvent() {
		if(a3dActionButtonsAdapterEvent==null){
			a3dActionButtonsAdapterEvent=new A3DActionButtonsAdapterEvent(){
				@Override
				public void onActionButtonEditionEvent() {
					// Pressing Modify or Generate turns off generateAlways, so a later
					// setPrefGenPwd no longer overwrites what the user chose. Only the first field
					// is enabled here; the confirmation opens from keyReleased.
					setGenerateAlways(false);
					getMdpModificationField().setEnabled(true);
					
				}
				@Override
				public void onActionButtonNewEvent() {
					setGenerateAlways(false);
					resetFieldsProperties();
					// Fills both fields with one generated value and leaves them disabled and
					// uncoloured. The value is then pushed to the transfer listener without
					// colouring the fields, since colorUpdate is false.
					initiateData(generatePassword());
					if(getA3dPasswordTransfer()!=null){
						// getNewPassWord returns null when the generated value is shorter than
						// PLTH, which the prefix plus twelve random characters never is.
						getA3dPasswordTransfer().onPwdDataTransfer(getNewPassWord(false));
					}
					if(getA3dPasswordModEvent()!=null){
						getA3dPasswordModEvent().onValidatedPassword(PWD_NEWGEN);
					}
				}
				@Override
				public void onActionOpenHelp() {
					// Opens the contextual help page for the personal-information section through
					// Active3DRoboHelp.
					Active3DRoboHelp.launchHelp("modules/administration_droits/utilisateurs_groupes_et_profil/informations_personnelles/informations_personnelles.htm");
				}
				
			};
		}
		return a3dActionButtonsAdapterEvent;
	}
}

/*
 * Modal dialog for entering a database table name. On each key release the text is rewritten so
 * that every byte that is not an ASCII letter or digit becomes '_'. The name is then checked
 * against the RequestModel for an existing table, for a length of 1 to 19, and for a leading
 * letter, and OK is enabled only if all three pass. OK runs the EventDialogOk callback if one is
 * set and does not hide the dialog; Cancel hides it. isTableNameValid repeats the checks without
 * rewriting the text.
 */
package net.torlatix.gtp.editors.editoretatv2.visualComponant.subComponant;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp.editors.editoretatv2.event.EventDialogOk;
import net.torlatix.gtp.editors.editorrequete.visualComponant.JImageIconList;
import net.torlatix.shared.ImgResources;

public class JDialogChooseTableName extends JDialog {
	
	private static final long serialVersionUID = 1068873576718460549L;

	/**
	 * Optional. Without it OK does nothing, and with it the callback must close the dialog itself.
	 */
	protected EventDialogOk eventDialogOk=null;
	
	protected JTextField textField;
	protected JButton okButton;
	/**
	 * Source of the existing table names checked by both validation methods.
	 */
	protected RequestModel model;
	
	/**
	 * valeur is an optional pre-filled name; the check at the end of construction sanitizes it and
	 * sets the initial button state.
	 */
	public JDialogChooseTableName(JImageIconList iconList, RequestModel _model, String valeur) {
		super(DeskTopFrame.getThiss(), "Choix du nom de table", true);
		this.model=_model;
		this.setLayout(new BorderLayout());
		
		JLabel labelName = new JLabel("Nom de la table dans la base (doit commencer par une lettre) : ");
		textField = new JTextField();
		if(valeur!=null) {
			textField.setText(valeur);
		}
		JPanel pannelTextField = new JPanel();
		pannelTextField.setLayout(new BorderLayout());
		pannelTextField.add(labelName, BorderLayout.WEST);
		pannelTextField.add(textField, BorderLayout.CENTER);
		pannelTextField.setBorder(new EmptyBorder(5, 5, 5, 5));
		
		
		JPanel panelConfirmation = new JPanel();
	    okButton = new JButton("Ok", iconList.getImageIcon(ImgResources.F_VALIDATE));
	    JButton cancelButton = new JButton("Annuler", iconList.getImageIcon(ImgResources.F_CANCEL));
	    okButton.setEnabled(false);
	    panelConfirmation.add(okButton);
	    panelConfirmation.add(cancelButton);	
	    
	    okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if(eventDialogOk!=null) {
					eventDialogOk.onOk();
				}
			}
		});
	    cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				JDialogChooseTableName.this.setVisible(false);
			}
		});
		this.setPreferredSize(new Dimension(550, 100));
		this.setSize(new Dimension(550, 100));
		// Only keyReleased reacts, because by then the field holds the typed character.
		textField.addKeyListener(new KeyListener() {
			public void keyTyped(KeyEvent e) {	
				
			}
			public void keyReleased(KeyEvent e) {
				confirmOkEnable();
			}
			public void keyPressed(KeyEvent e) {	
				
			}
		});
		this.add(pannelTextField, BorderLayout.NORTH);
		this.add(panelConfirmation, BorderLayout.SOUTH);
		// The initial check sanitizes a pre-filled value and disables OK for an empty field.
		confirmOkEnable();
		this.setLocationRelativeTo(DeskTopFrame.getThiss());
	}

	public void setEventDialogOk(EventDialogOk eventDialogOk) {
		this.eventDialogOk = eventDialogOk;
	}

	protected void confirmOkEnable() {
		// setText at the end resets the selection and caret, so they are saved here and restored
		// afterwards to keep the user's position.
		int selStart = textField.getSelectionStart();   
		int selEnd = textField.getSelectionEnd();
		int caretPosition = textField.getCaretPosition();
		String tableName;
		tableName = new String(textField.getText());
		// Uses the platform default charset. A non-ASCII character can produce several bytes, each
		// of which becomes '_': in UTF-8, "é" becomes "__".
		byte[] tabByte = tableName.getBytes();
		boolean startWithLetter = false;
		// A leading letter means a first byte in 65–90 (A–Z) or 97–122 (a–z). It is checked before
		// the rewrite, so a leading '-' still fails after becoming '_'.
		if(tabByte != null && tabByte.length > 0 && (((tabByte[0] >= 65) && (tabByte[0]<= 90)) || ((tabByte[0] >= 97) && (tabByte[0]<= 122)))) {
			startWithLetter = true;
		}
		// Anything other than an ASCII letter or digit becomes '_'
		for(int i = 0; i != tabByte.length; i++) {
			if(!(((tabByte[i] >= 65) && (tabByte[i]<= 90)) || ((tabByte[i] >= 97) && (tabByte[i]<= 122)) || ((tabByte[i] >= 48) && (tabByte[i]<= 57)))) {
				tabByte[i] = 95;
			}
		}
		// Example: "ab-c 1" becomes "ab_c_1".
		tableName = new String(tabByte);
		// The existence check uses the sanitized name, which is the one that will be written back.
		if(!model.isTableNameExist(tableName)) {
			textField.setBorder(new LineBorder(new Color(204, 204, 255), 1, true));
	        textField.setBackground(Color.WHITE);
	        // The accepted length is 1 to 19 characters.
	        if(tableName.length() > 0 && tableName.length() < 20) {
	        	if(startWithLetter) {
		        	textField.setBorder(new LineBorder(new Color(204, 204, 255), 1, true));
			        textField.setBackground(Color.WHITE);
			        textField.setToolTipText("");
			        okButton.setEnabled(true);
		        }else {
		        	textField.setBorder(new LineBorder(Color.ORANGE, 1, true));
			        textField.setBackground(Color.ORANGE);
			        textField.setToolTipText("Le nom de la table doit commencer par une lettre");
			        okButton.setEnabled(false);
		        }
	        }else {
	        	textField.setBorder(new LineBorder(Color.ORANGE, 1, true));
		        textField.setBackground(Color.ORANGE);
		        textField.setToolTipText("<html>Le nom de la table doit avoir une taille<br>comprise entre 1 et 22 caractères</html>");
		        okButton.setEnabled(false);
	        }
		}
		else{
			textField.setBorder(new LineBorder(Color.ORANGE, 1, true));
	        textField.setBackground(Color.ORANGE);
	        textField.setToolTipText("Ce nom de table existe déjà");
	        okButton.setEnabled(false);
		}
		// Writes the sanitized name back into the field, so the user sees the replacements as they
		// type.
		textField.setText(tableName);
		textField.setSelectionStart(selStart);
		textField.setSelectionEnd(selEnd);
		textField.setCaretPosition(caretPosition);
	}
	/**
	 * Returns the field text, which confirmOkEnable has rewritten to its sanitized form.
	 */
	public String getTableName() {
		return textField.getText();
	}
	/**
	 * Applies the same existence, length and leading-letter rules, but allows '_' (95) and flags
	 * any other non-alphanumeric byte instead of replacing it. Example: "Tbl_1" is valid, while
	 * "1abc" and "a-b" are not.
	 */
	public boolean isTableNameValid() {
		String tableName;
		tableName = new String(textField.getText());
		byte[] tabByte = tableName.getBytes();
		boolean startWithLetter = false;
		boolean containBadCharacter = false;
		boolean tableNameValid = false;
		if(tabByte != null && tabByte.length > 0 && (((tabByte[0] >= 65) && (tabByte[0]<= 90)) || ((tabByte[0] >= 97) && (tabByte[0]<= 122)))) {
			startWithLetter = true;
		}
		for(int i = 0; i != tabByte.length; i++) {
			// Stops at the first byte that is not a letter, digit or underscore.
			if(!(((tabByte[i] >= 65) && (tabByte[i]<= 90)) || ((tabByte[i] >= 97) && (tabByte[i]<= 122)) || ((tabByte[i] >= 48) && (tabByte[i]<= 57)) || (tabByte[i] == 95))) {
				containBadCharacter = true;
				break;
			}
		}
		tableName = new String(tabByte);
		if(!model.isTableNameExist(tableName)) {
	        if(tableName.length() > 0 && tableName.length() < 20) {
	        	if(startWithLetter) {
	        		if(!containBadCharacter) {
	        			tableNameValid = true;
	        		}
		        }
	        }
		}
		return tableNameValid;
	}
}

package net.torlatix.client.share.graphics.userinformation;

import javax.swing.JOptionPane;

import net.torlatix.component.a3dfield.textfield.A3DStringTextField;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.shared.A3DStringUtils;

@SuppressWarnings("serial")
public class A3DUserLoginField extends A3DStringTextField {
	private static final long serialVersionUID = 6554472156123323175L;
//--------------------------------------------------------------------------------------------
//Attributes
//--------------------------------------------------------------------------------------------
	/**
	 * Contrôle champ
	 */
	private boolean masterControl=false;
	//--------------------------------------------------------------------------------------------
	//Constructors
	//--------------------------------------------------------------------------------------------
	
	/**
	 * Constructeur 
	 * @param text 
	 * @param columns - the number of columns to use to calculate the preferred width; 
	 * if columns is set to zero, the preferred width will be whatever naturally results from the component implementation
	 * @param maxLength - taille maximal autorisée du champ
	 */
	public A3DUserLoginField (String text,int columns,int maxLength){
		super(text, columns, maxLength);		
		addVerificateur();
	}
	
//--------------------------------------------------------------------------------------------
//External API
//--------------------------------------------------------------------------------------------
	/**
	 * Méthode setText
	 */
	@Override
	public void setText (String text){
		// The verifier is suspended while the text is replaced so the intermediate value is not
		// checked.
		if(verif!=null){
			verif.disable();
		}
		super.setText(text);
		if(verif!=null){
			verif.enable();
		}
		// When the text is set by the login normalisation itself, masterControl skips the recheck
		// and avoids recursion.
		if(!masterControl){
			checkFieldValidity();
		}
	}
	@Override
	public boolean checkFieldValidity() {
		String fieldText = getText();
		boolean res = true;
		//Contrôles spécifique
		if (A3DStringUtils.stringNotNullOrEmpty(fieldText) && verif!=null && verif.isEnable() && !masterControl) {
			String nField=A3DStringUtils.convertLoginToUsAsciiNoSpecialCharacters(fieldText);
			if(res && !fieldText.equals(nField)){
				// masterControl and the suspended verifier keep the corrective setText from
				// running this check again; the user is warned after the login has already been
				// rewritten.
				masterControl=true;
				verif.disable();
				setText(nField);
				verif.enable();
				masterControl=false;
				JOptionPane.showMessageDialog(DeskTopFrame.getDesk(), "Attention le login a été modifié afin de correspondre aux prérequis ACTIVe3D.\n"+
								"Le login doit contenir uniquement les caractères: \n"+
								" - Les lettres de a à z (minuscules ou majuscules) sans accents\n"+
								" - Les chiffres de 0 à 9\n"+
								" - Les caractères point (.), arobase (@), tiret (-) et underscore (_)", "Modification automatique du LOGIN", JOptionPane.WARNING_MESSAGE);
			}
		}
		// The superclass check always runs, on the normalised text when a rewrite took place.
		res = super.checkFieldValidity();
		return res;
	}
}

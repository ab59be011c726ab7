package net.torlatix.component;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import net.torlatix.shared.ImgResources;
import net.torlatix.shared.lang.Resources;

/**
 * Classe pour les messages interressant le logicel
 */
public abstract class A3DSoftwareJDialogAnswers {	
	
	/**
	 * Boite de dialgoue A3D pour la sauvegarde
	 * 
	 * @param fParent
	 * @return
	 */
	public static int CreateAnA3DSaveDialogBox(JFrame fParent){
		// Only two options are given even though YES_NO_CANCEL_OPTION is passed; with custom
		// options, the dialog shows just these two buttons.
		Object[] options =	{"Oui, maintenant", 
							"Non, plus tard",								
							};
		int returnedValue = JOptionPane.showOptionDialog(fParent, 
							   Resources.getString("net.torlatix.component.A3DOptionPaneGenerator.Save"), 
							   "Sauvegarder les modifications",
							   JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE,
							   new ImageIcon(ClassLoader.getSystemResource(ImgResources.F_INFORMATION)),  
							   options, options[0]); 
		// Returns 0 for the first option, 1 for the second, and JOptionPane.CLOSED_OPTION (-1)
		// when the dialog is closed without choosing.
		return returnedValue;
	}	
	
	
	/**
	 * Surcharge de la Boite de dialgoue A3D pour la sauvegarde
	 * 
	 * @param fParent
	 * @param imgIcon
	 * @return
	 */
	public static int CreateAnA3DSaveDialogBox(JFrame fParent, Icon imgIcon){
		Object[] options =	{"Oui, maintenant", 
							"Non, plus tard",								
							};
		// Same as the other overload, but with an icon supplied by the caller instead of the
		// system-resource information image.
		int returnedValue = JOptionPane.showOptionDialog(fParent, 
				Resources.getString("net.torlatix.component.A3DOptionPaneGenerator.Save"), 
				"Sauvegarder les modifications",
				   JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE,
				   imgIcon,  
				   options, options[0]); 
		return returnedValue;
	}	
}

package net.torlatix.gtp2.graphics.attributestype.constraintspanel;

import java.awt.GridBagConstraints;

import javax.swing.Box;

import net.torlatix.component.a3dfield.textfield.A3DIntegerTextField;
import net.torlatix.component.a3dfield.textfield.A3DTextField;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;

/**
 * JPanel initial de parametrage global de la contrainte de nombre entier
 */

public class IntegerConstraintPanel extends NumericConstraintAbstractPanel {

	private static final long serialVersionUID = -3637867670755149404L;

	/**
	 * Instantie le JPanel et ces composants
	 */
	
	protected void initGUI(){
		super.initGUI();
		
		// Row 3 sits below the separator, min and max rows of the parent layout; the glue takes
		// the vertical weight so those rows stay at the top.
		add(Box.createGlue(),  A3DUtils.createGridBagConstraint(0, 3, 0, 0, 0, 0, GridBagConstraints.VERTICAL, 0.0, 1.0));
	}
	
	/**
	 * Retourne true si l'instance actuel est une contrainte de type entier
	 */
	
	public boolean isIntegerConstraint(){
		return true;
	}
	
	
	/**
	 * Modifie la valeur de l'attribut du type a INT pour la contrainte de nombre entier
	 */
	
	protected void defineType() {
		this.type = "INT";
	}

	/**
	 * Fields are created on first access, so they exist even when this is called from the parent's
	 * initGUI.
	 */
	public  A3DTextField getBorneMinField(){
		if(borneMinField == null)
			borneMinField = createField(5);
		return borneMinField;
	}
	
	
	public A3DTextField getBorneMaxField(){
		if(borneMaxField == null)
			borneMaxField = createField(5);
		return borneMaxField;
	}

	protected void changeBorneMaxToMinField(String max){
		if(A3DStringUtils.stringNotNullOrEmpty(max))
			((A3DIntegerTextField)getBorneMinField()).setBorneMax(Integer.valueOf(max));
	}

	protected void changeBorneMinToMaxField(String min){
		if(A3DStringUtils.stringNotNullOrEmpty(min))
			((A3DIntegerTextField)getBorneMaxField()).setBorneMin(Integer.valueOf(min));
	}

}

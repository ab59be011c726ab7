package net.torlatix.gtp2.graphics.attributestype.constraintspanel;

/**
 * JPanel initial de parametrage global de la contrainte de texte enumeration
 */

public class EnumConstraintPanel extends AbstractEnumerationConstraintPanel{

	private static final long serialVersionUID = 1L;

	/** Retourne true si l'instance actuel est une contrainte de type enumeration*/
	
	public boolean isEnumerationConstraint(){
		return true;
	}

	/**
	 * Modifie la valeur de l'attribut du type a ENU pour la contrainte enumeration
	 */
	
	protected void defineType() {
		// "ENU" is the type code for this panel; the multiple-choice panel uses "ENM".
		this.type = "ENU";
	}
}

package net.torlatix.gtp2.graphics.attributestype.constraintspanel;

/**
 * JPanel initial de parametrage global de la contrainte de texte a choix multiples
 */

public class MultipleChoiceConstraintPanel extends AbstractEnumerationConstraintPanel{

	private static final long serialVersionUID = -1656467241445997630L;

	/**
	 * Retourne true si l'instance actuel est une contrainte de type texte a choix multiples
	 * 
	 */

	public boolean isMultipleChoiceConstraint(){
		return true;
	}

	protected void defineType() {
		// "ENM" marks the multiple-choice type, as opposed to "ENU" for a single enumeration.
		this.type = "ENM";
	}
}

package net.torlatix.gtp.model.constraint;

import nanoxml.XMLElement;

import org.w3c.dom.Node;

/**
 * <p><b>Titre :</b> Constraint.java<br>
 * <b>Description :</b> Contrainte d'un type d'attribut, lue du fichier (XMLElement) ou du
 * serveur (Node), qui verifie et met en forme les valeurs exportees en IFC</p>
 */
public abstract class Constraint {

	/**
	 * La contrainte vide du tag donne ("INT_CONSTRAINT" pour le domaine INT...), null pour un
	 * domaine sans contrainte.
	 */
	public static Constraint createConstraint(String tag) {
		// Tags must match exactly, so a different case, surrounding spaces or a null tag all
		// return null.
		if ("INT_CONSTRAINT".equals(tag))
			return new EntierConstraint();
		if ("ENM_CONSTRAINT".equals(tag))
			return new EnmConstraint();
		if ("ENU_CONSTRAINT".equals(tag))
			return new EnumConstraint();
		if ("ENF_CONSTRAINT".equals(tag))
			return new EnumFilterConstraint();
		if ("REA_CONSTRAINT".equals(tag))
			return new ReelConstraint();
		if ("TXT_CONSTRAINT".equals(tag))
			return new TexteConstraint();
		if ("TAB_CONSTRAINT".equals(tag))
			return new TableauConstraint();
		if ("DAT_CONSTRAINT".equals(tag))
			return new DateConstraint();
		if ("FOR_CONSTRAINT".equals(tag))
			return new FormuleConstraint();
		if ("FOA_CONSTRAINT".equals(tag))
			return new FormAdvConstraint();
		if ("DUR_CONSTRAINT".equals(tag))
			return new DureeConstraint();
		return null;
	}

	/** Lecture depuis le fichier du modele. */
	public abstract void init(XMLElement elt);

	/** Lecture depuis la reponse du serveur. */
	public abstract void init(Node node);

	/**
	 * Every subclass here names the root CONSTRAINT, not the tag given to createConstraint.
	 */
	public abstract XMLElement toXMLElement();

	/** Vrai si la valeur peut etre exportee en IFC. */
	public abstract boolean checkValueForIFC(String value);

	/** La valeur mise en forme pour l'export IFC. */
	public abstract String formatValueForIFC(String value);
}

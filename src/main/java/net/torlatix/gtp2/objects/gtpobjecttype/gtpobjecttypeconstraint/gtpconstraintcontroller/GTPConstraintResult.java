package net.torlatix.gtp2.objects.gtpobjecttype.gtpobjecttypeconstraint.gtpconstraintcontroller;

import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;

/**
 * Cette classe contiens les résultats d'un calcul de contrainte
 *
 */
public class GTPConstraintResult
{

	/**
	 * Variable pour savoir si on est en erreur lors du calcul
	 */
	protected boolean					error	= false;
	
	/**
	 * Le message d'erreur
	 */
	protected String					message	= null;
	
	/**
	 * Le résultat
	 */
	protected IGTPAttributeValue		result = null;

	/**
	 * Retourne <code>true</code> s'il y a une erreur lors du calcul
	 * @return
	 */
	public boolean isError() {
		// Stays false unless a subclass or a class of this package calls setError; the defaults
		// are no error, no message and a null result.
		return error;
	}

	/**
	 * Retoured le message d'erreur provenant du calcul
	 * @return
	 */
	public String getMessage() {
		return message;
	}

	/**
	 * Retoure le résultat du calcul
	 * @return
	 */
	public IGTPAttributeValue getResult() {
		return result;
	}

	/**
	 * Positionnement de l'erreur lors d'un calcul
	 * @param error : <code>true</code> en cas d'erreur
	 */
	protected void setError(boolean error) {
		this.error = error;
	}

	/**
	 * Positionnement du message associé à une erreur lors du calcul
	 * @param message
	 */
	protected void setMessage(String message) {
		this.message = message;
	}

	/**
	 * Positionnement du résultat associé au calcul de la contrainte
	 * @param result
	 */
	protected void setResult(IGTPAttributeValue result) {
		// The setters are protected, so only subclasses and classes of this package can fill in a
		// result.
		this.result = result;
	}
}

package net.torlatix.gtp.editors.editorrequete.dataType;

/**
 * Critère utilisateur d'une requête : une question posée à l'exécution sur un attribut, avec les
 * opérateurs permis et un compteur d'utilisations dans la requête.
 */
public class UserConditionData {
	protected String type;
	protected String question;
	protected String operator;
	protected Attribute attribute;
	protected String id;
	/**
	 * Not set by the constructor, so it starts at 0 until setUseCount or incUseCount is called.
	 */
	protected int useCount;

	/**
	 * @param type le type de champ de l'attribut (regroupement des critères)
	 * @param question la question posée à l'utilisateur
	 * @param operator les opérateurs permis, séparés par des virgules
	 * @param attribute l'attribut interrogé
	 * @param id l'identifiant du critère
	 */
	public UserConditionData(String type, String question, String operator, Attribute attribute, String id) {
		this.type = type;
		this.question = question;
		this.operator = operator;
		this.attribute = attribute;
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public String getQuestion() {
		return question;
	}

	public String getOperator() {
		return operator;
	}

	public String getId() {
		return id;
	}

	public void setUseCount(int useCount) {
		this.useCount = useCount;
	}

	public void incUseCount() {
		useCount++;
	}

	/**
	 * @return le nombre d'utilisations restant
	 */
	public int decUseCount() {
		// The pre-decrement returns the new count: from 1 it returns 0. Nothing stops the count
		// from going below zero.
		return --useCount;
	}
}

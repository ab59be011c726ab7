/*
 * Mutable holder filled through setters. All eight fields start null, and the Integer ids stay
 * null rather than zero for a relation or end that was never set.
 */
package net.torlatix.gtp.editors.editorrequete.dataType;

/**
 * Lien d'une requête : la relation, l'objet source (le contenant) et l'objet cible.
 */
public class LinkObject {
	/**
	 * Boxed so that an unset relation reads back as null rather than 0.
	 */
	protected Integer relationId;
	protected String relationName;
	/**
	 * Source and target each carry an id, a display name and an icon name, and each is set on its
	 * own.
	 */
	protected Integer sourceObjId;
	protected String sourceObjName;
	protected String sourceObjIco;
	protected Integer targetObjId;
	protected String targetObjName;
	protected String targetObjIco;

	public Integer getRelationId() {
		return relationId;
	}

	public void setRelationId(Integer relationId) {
		this.relationId = relationId;
	}

	public String getRelationName() {
		return relationName;
	}

	public void setRelationName(String relationName) {
		this.relationName = relationName;
	}

	public Integer getSourceObjId() {
		return sourceObjId;
	}

	public void setSourceObjId(Integer sourceObjId) {
		this.sourceObjId = sourceObjId;
	}

	public void setSourceObjName(String sourceObjName) {
		this.sourceObjName = sourceObjName;
	}

	public void setSourceObjIco(String sourceObjIco) {
		this.sourceObjIco = sourceObjIco;
	}

	public Integer getTargetObjId() {
		return targetObjId;
	}

	public void setTargetObjId(Integer targetObjId) {
		this.targetObjId = targetObjId;
	}

	public void setTargetObjName(String targetObjName) {
		this.targetObjName = targetObjName;
	}

	public void setTargetObjIco(String targetObjIco) {
		this.targetObjIco = targetObjIco;
	}
}

/*
 * Holds a statement origin's identifier and label as plain strings, with no logic of its own.
 */
package net.brarevik.core.data.countingpoint;

/**
 * Persistent energy data object, mapped by Hibernate on its property names.
 */
public class StatementOrigin extends AbstractCountingPointLinkedObjects {

	private static final long serialVersionUID = 1L;

	private String statementOriginId;
	/**
	 * Free text; nothing here requires it to be unique.
	 */
	private String statementOriginLabel;

	public String getStatementOriginId() {
		return this.statementOriginId;
	}

	public void setStatementOriginId(String statementOriginId) {
		this.statementOriginId = statementOriginId;
	}

	public String getStatementOriginLabel() {
		return this.statementOriginLabel;
	}

	public void setStatementOriginLabel(String statementOriginLabel) {
		this.statementOriginLabel = statementOriginLabel;
	}

}

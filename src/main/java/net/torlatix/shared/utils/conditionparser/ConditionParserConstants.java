package net.torlatix.shared.utils.conditionparser;

/**
 * @description : Contient toutes les constantes nécessaires au parsing d'une condition de filtre
 * 
 */
public class ConditionParserConstants {
	
	/**
	 * Logical connectors are the uppercase French words, not symbols.
	 */
	public static final String CST_AND = "ET";
	public static final String CST_OR = "OU";
	public static final String CST_PARENTHESIS_OPEN = "(";
	public static final String CST_PARENTHESIS_CLOSE = ")";
	
	// Prefixes utilisés dans la condition brute du filtre
	public static final String CST_OT_PREFIX = "A3D_OT_";
	public static final String CST_CAT_PREFIX = "A3D_CAT_";
	public static final String CST_AT_PREFIX = "A3D_AT_";
	
	// Opérateurs possibles
	public static final String CST_OP_INF = "<=";
	/**
	 * The strict and non-strict operators share their first character, so a scan for operators
	 * must try the two-character forms before these.
	 */
	public static final String CST_OP_INF_STRICT = "<";
	public static final String CST_OP_SUP = ">=";
	public static final String CST_OP_SUP_STRICT = ">";
	public static final String CST_OP_EQUALS = "=";
	public static final String CST_OP_CONTAINS = "contient";
	
	// Caracteres utilisés dans la condition
	public static final char CST_SPACE = ' ';
	public static final char CST_DOT = '.';
}

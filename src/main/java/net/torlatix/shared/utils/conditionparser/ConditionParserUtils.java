package net.torlatix.shared.utils.conditionparser;

/**
 * 
 * @description : Fournit des méthodes tiers utilitaires permettant la construction de composants de filtres
 * 
 */
public class ConditionParserUtils {
	
	/**
	 * 
	 * @description : Construit une condition de filtre brute à partir des différentes données spécifiées.
	 * @param 	int objTypeId          : Type d'objet visé par la condition
	 * @param 	int catAttTypeId       : Catégorie d'attribut ciblée par la condition
	 * @param	int attTypeId          : Attribut complémentaire ciblé par la condition
	 * @param 	String operator           : Opérateur de comparaison
	 * @param 	String value     : Valeur auxquelles les valeurs des colonnes ciblées seront comparées
	 * @return 	String conditionBrute     : condition brute résultante
	 */
	public static String buildCondition(int objTypeId, int catAttTypeId, int attTypeId, String operator, String value) {
		// Each id is turned into its decimal text and the String overload below builds the
		// condition.
		return buildCondition(Integer.toString(objTypeId), Integer.toString(catAttTypeId), Integer.toString(attTypeId), operator, value);
	}

	/**
	 * Example: ids 5, 12, 7 with "=" and "abc" give A3D_OT_5.A3D_CAT_12.A3D_AT_7=<![CDATA[abc]]>.
	 */
	public static String buildCondition(String objTypeId, String catAttTypeId, String attTypeId, String operator, String value) {
		StringBuilder sb = new StringBuilder();
		sb.append(ConditionParserConstants.CST_OT_PREFIX).append(objTypeId).append(ConditionParserConstants.CST_DOT);
		sb.append(ConditionParserConstants.CST_CAT_PREFIX).append(catAttTypeId).append(ConditionParserConstants.CST_DOT);
		sb.append(ConditionParserConstants.CST_AT_PREFIX).append(attTypeId);
		// The operator follows the attribute id with no space, so the id ends where the operator
		// text begins.
		sb.append(operator);
		// The value is wrapped in a CDATA section so its characters stay literal when the
		// condition is placed in XML.
		sb.append("<![CDATA[");
		sb.append(value);
		sb.append("]]>");
		return sb.toString();
	}
	
}

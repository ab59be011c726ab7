/*
 * Turns a parsed condition into an SQL fragment made of INNER JOINs and a WHERE clause that filter
 * objects by attribute values. Both generators parse the text with ConditionParser and collect the
 * distinct category/attribute pairs with buildAttNodeMap. Each pair gets a numbered alias and a
 * join; buildWhere then walks the same tree and emits one comparison per leaf through that alias.
 * buildWhereOperator picks the SQL operator, while buildWhereDomain, buildContainWhereDomain and
 * formatValue shape both sides according to the attribute's domain code. The fragment expects the
 * enclosing query to name its object table go.
 */
package net.torlatix.gtp2.datautils.conditionparser;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.torlatix.gtp2.datautils.conditionparser.expressiontree.AttOpValueNode;
import net.torlatix.gtp2.datautils.conditionparser.expressiontree.BinaryOpNode;
import net.torlatix.gtp2.datautils.conditionparser.expressiontree.ExpressionNode;
import net.torlatix.gtp2.objects.gtpoperator.GTPContainIgnoreCaseOperator;
import net.torlatix.gtp2.objects.gtpoperator.GTPContainOperator;
import net.torlatix.gtp2.objects.gtpoperator.GTPDifferentOperator;
import net.torlatix.gtp2.objects.gtpoperator.GTPEqualIgnoreCaseOperator;
import net.torlatix.gtp2.objects.gtpoperator.GTPEqualOperator;
import net.torlatix.gtp2.objects.gtpoperator.GTPInferiorOperator;
import net.torlatix.gtp2.objects.gtpoperator.GTPOperator;
import net.torlatix.gtp2.objects.gtpoperator.GTPStrictlyInferiorOperator;
import net.torlatix.gtp2.objects.gtpoperator.GTPStrictlySuperiorOperator;
import net.torlatix.gtp2.objects.gtpoperator.GTPSuperiorOperator;

/**
 * Génère des filtres SQL à partir d'une condition d'attribut.
 * 
 */
public class ConditionParserToSQL
{
	/** Logger */
	private static final org.apache.log4j.Logger logger = org.apache.log4j.Logger
			.getLogger(ConditionParserToSQL.class);

	/**
	 * Single instance, created lazily on the first call to getConditionParserToSQL.
	 */
	private static ConditionParserToSQL conditionParserToSQL;

	protected ConditionParserToSQL()
	{

	}

	/**
	 * Retourne l'instance unique
	 */
	public static ConditionParserToSQL getConditionParserToSQL()
	{
		if (conditionParserToSQL == null)
		{
			conditionParserToSQL = new ConditionParserToSQL();
		}
		return conditionParserToSQL;
	}

	/**
	 * Clone de l'objet
	 */
	@Override
	public Object clone() throws CloneNotSupportedException
	{
		logger.fatal("Impossible de cloner l'objet ConditionParserToSQL");
		throw new CloneNotSupportedException();
	}

	/**
	 * Génère la partie filtre d'une requête à partir d'une condition d'attribut.
	 */
	public String generateSQLObjFilter(final String expression)
	{
		// A parse failure is reported to the caller as an IllegalArgumentException.
		StringBuilder sqlObjFilter = new StringBuilder();
		ConditionParser parser = new ConditionParser(expression);
		try
		{
			parser.parse();
		} catch (Exception e)
		{
			throw new IllegalArgumentException("Condition invalide : " + expression, e);
		}

		ExpressionNode expTree = parser.getExpressionTree();
		// Keyed by categoryId_attributeId, so two leaves on the same category and attribute share
		// one join even when their object types or values differ.
		Map<String, ExpressionNode> attNodeMap = new HashMap<String, ExpressionNode>();
		buildAttNodeMap(expTree, attNodeMap);
		Map<String, String> prefixViewMap = new HashMap<String, String>();

		if (!attNodeMap.isEmpty())
		{
			int i = 0;
			String prefixObjCompositionView = null;
			AttOpValueNode attNode = null;
			// One join is made per distinct pair, aliased vgoc_0, vgoc_1 and so on in HashMap
			// order. The numbering can vary between runs, but buildWhere finds each alias through
			// the same key, so joins and WHERE always agree.
			for (Iterator<ExpressionNode> it = attNodeMap.values().iterator(); it.hasNext();)
			{
				attNode = (AttOpValueNode) it.next();
				String catId = attNode.getAttTypeCategory().getId();
				String atId = attNode.getAttType().getId();

				prefixObjCompositionView = "vgoc_" + i;

				// For category 7, attribute 9 and i = 0 this appends INNER JOIN
				// v_gtp_all_obj_composition vgoc_0 ON (go.obj_num_id = vgoc_0.obj_num_id AND
				// vgoc_0.att_template_category_num_id = 7 AND vgoc_0.att_template_num_id = 9 ).
				sqlObjFilter.append(" INNER JOIN v_gtp_all_obj_composition ");
				sqlObjFilter.append(prefixObjCompositionView);
				sqlObjFilter.append(" ON (go.obj_num_id = ");
				sqlObjFilter.append(prefixObjCompositionView);
				sqlObjFilter.append(".obj_num_id AND ");
				sqlObjFilter.append(prefixObjCompositionView);
				sqlObjFilter.append(".att_template_category_num_id = ");
				sqlObjFilter.append(catId);
				sqlObjFilter.append(" AND ");
				sqlObjFilter.append(prefixObjCompositionView);
				sqlObjFilter.append(".att_template_num_id = ");
				sqlObjFilter.append(atId);
				sqlObjFilter.append(" ) ");

				prefixViewMap.put(catId + "_" + atId, prefixObjCompositionView);
				i++;
			}

		}

		// A blank condition yields no joins and no WHERE, so the method returns an empty string.
		if (!prefixViewMap.isEmpty())
		{
			sqlObjFilter.append(" WHERE ");
			buildWhere(expTree, sqlObjFilter, prefixViewMap);
		}

		attNodeMap.clear();
		prefixViewMap.clear();
		return sqlObjFilter.toString();

	}

	/**
	 * Génère la partie filtre d'une requête à partir d'une condition d'attribut.
	 */
	public String generateSQLObjFilterV2(final String expression)
	{
		// Same flow as generateSQLObjFilter, but each pair joins the gtp_obj_composition table and
		// then gtp_att, and the comparisons read the value from the gtp_att alias ga_i.
		StringBuilder sqlObjFilter = new StringBuilder();
		ConditionParser parser = new ConditionParser(expression);
		try
		{
			parser.parse();
		} catch (Exception e)
		{
			throw new IllegalArgumentException("Condition invalide : " + expression, e);
		}

		ExpressionNode expTree = parser.getExpressionTree();
		Map<String, ExpressionNode> attNodeMap = new HashMap<String, ExpressionNode>();
		buildAttNodeMap(expTree, attNodeMap);
		Map<String, String> prefixAttMap = new HashMap<String, String>();

		if (!attNodeMap.isEmpty())
		{
			int i = 0;
			String prefixObjComposition = null;
			String prefixAtt = null;
			AttOpValueNode attNode = null;
			for (Iterator<ExpressionNode> it = attNodeMap.values().iterator(); it.hasNext();)
			{
				attNode = (AttOpValueNode) it.next();
				String catId = attNode.getAttTypeCategory().getId();
				String atId = attNode.getAttType().getId();

				prefixObjComposition = "goc_" + i;
				prefixAtt = "ga_" + i;
				sqlObjFilter.append(" INNER JOIN gtp_obj_composition ");
				sqlObjFilter.append(prefixObjComposition);
				sqlObjFilter.append(" ON (go.obj_num_id = ");
				sqlObjFilter.append(prefixObjComposition);
				sqlObjFilter.append(".obj_num_id AND ");
				sqlObjFilter.append(prefixObjComposition);
				sqlObjFilter.append(".att_template_category_num_id = ");
				sqlObjFilter.append(catId);
				sqlObjFilter.append(" AND ");
				sqlObjFilter.append(prefixObjComposition);
				sqlObjFilter.append(".att_template_num_id = ");
				sqlObjFilter.append(atId);
				sqlObjFilter.append(" ) ");
				// The second join reaches the attribute row through att_num_id; only the ga_ alias
				// goes into the map, because att_value is read from it.
				sqlObjFilter.append(" INNER JOIN gtp_att ");
				sqlObjFilter.append(prefixAtt);
				sqlObjFilter.append(" ON (");
				sqlObjFilter.append(prefixObjComposition);
				sqlObjFilter.append(".att_num_id = ");
				sqlObjFilter.append(prefixAtt);
				sqlObjFilter.append(".att_num_id)");

				prefixAttMap.put(catId + "_" + atId, prefixAtt);
				i++;
			}

		}

		if (!prefixAttMap.isEmpty())
		{
			sqlObjFilter.append(" WHERE ");
			buildWhere(expTree, sqlObjFilter, prefixAttMap);
		}

		attNodeMap.clear();
		prefixAttMap.clear();
		return sqlObjFilter.toString();

	}

	/**
	 * Construit les attributeNodes map.
	 * 
	 * @param node
	 * @param attNodeMap
	 */
	protected void buildAttNodeMap(ExpressionNode node, Map<String, ExpressionNode> attNodeMap)
	{
		// A null node is skipped, so a blank condition leaves the map empty.
		if (node == null)
			return;

		// For a repeated key the last leaf wins. Any node that is not a leaf is treated as a
		// BinaryOpNode, and both of its sides are visited.
		if (node instanceof AttOpValueNode)
		{
			AttOpValueNode attNode = ((AttOpValueNode) node);
			attNodeMap.put(attNode.getAttTypeCategory().getId() + "_" + attNode.getAttType().getId(), attNode);
		} else
		{
			BinaryOpNode opNode = ((BinaryOpNode) node);
			buildAttNodeMap(opNode.getLeft(), attNodeMap);
			buildAttNodeMap(opNode.getRight(), attNodeMap);
		}
	}

	/**
	 * Construit la clause where.
	 * 
	 * @param node
	 * @param sqlObjFilter
	 * @param prefixViewMap
	 */
	protected void buildWhere(ExpressionNode node, StringBuilder sqlObjFilter, Map<String, String> prefixViewMap)
	{
		if (node == null)
			return;
		if (node instanceof AttOpValueNode)
		{
			AttOpValueNode attNode = ((AttOpValueNode) node);
			// The alias is looked up with the same key that buildAttNodeMap and the generators
			// use, so each leaf finds the join made for its pair.
			String prefixView = prefixViewMap.get(attNode.getAttTypeCategory().getId() + "_"
					+ attNode.getAttType().getId());
			buildWhereOperator(attNode.getOperator(), attNode.getAttType().getType(), attNode.getValue(), sqlObjFilter,
					prefixView);
		} else
		{
			BinaryOpNode opNode = ((BinaryOpNode) node);
			// Parentheses are written only for groups that had them in the condition. Without them
			// the grouping still holds, because SQL AND binds tighter than OR, just as ET does
			// over OU in the parser.
			if (opNode.getParenthesis())
			{
				sqlObjFilter.append(" ( ");
			}

			buildWhere(opNode.getLeft(), sqlObjFilter, prefixViewMap);
			// ET becomes AND, and any other operator string becomes OR.
			sqlObjFilter.append(opNode.getOperator().equals("ET") ? " AND " : " OR ");
			buildWhere(opNode.getRight(), sqlObjFilter, prefixViewMap);

			if (opNode.getParenthesis())
			{
				sqlObjFilter.append(" ) ");
			}

		}
	}

	/**
	 * Construit la clause où pour un opérateur particulier.
	 * 
	 * @param operator
	 * @param domainCode
	 * @param conditionValue
	 * @param sqlObjFilter
	 * @param prefixView
	 */
	protected void buildWhereOperator(GTPOperator operator, String domainCode, String conditionValue,
			StringBuilder sqlObjFilter, String prefixView)
	{
		// Quotes are doubled once here, before any branch embeds the value; for example O'Brien
		// becomes O''Brien, and a null value stays null.
		conditionValue = escapeSqlLiteral(conditionValue);
		// The first matching instanceof wins; an operator that matches none of these classes
		// appends nothing.
		if (operator instanceof GTPContainIgnoreCaseOperator)
		{
			// Case-insensitive contain ignores the domain and compares the upper-cased field with
			// UPPER of %value%.
			sqlObjFilter.append("UPPER(" + prefixView + ".att_value) LIKE UPPER('%" + conditionValue + "%') ");
		} else if (operator instanceof GTPContainOperator)
		{
			buildContainWhereDomain(domainCode, prefixView, conditionValue, sqlObjFilter);
		} else if (operator instanceof GTPDifferentOperator)
		{
			buildWhereDomain("<>", domainCode, prefixView, conditionValue, sqlObjFilter);
		} else if (operator instanceof GTPEqualIgnoreCaseOperator)
		{
			sqlObjFilter.append("UPPER(" + prefixView + ".att_value) = UPPER('" + conditionValue + "') ");
		} else if (operator instanceof GTPEqualOperator)
		{
			buildWhereDomain("=", domainCode, prefixView, conditionValue, sqlObjFilter);
		} else if (operator instanceof GTPInferiorOperator)
		{
			buildWhereDomain("<=", domainCode, prefixView, conditionValue, sqlObjFilter);
		} else if (operator instanceof GTPStrictlyInferiorOperator)
		{
			buildWhereDomain("<", domainCode, prefixView, conditionValue, sqlObjFilter);
		} else if (operator instanceof GTPStrictlySuperiorOperator)
		{
			buildWhereDomain(">", domainCode, prefixView, conditionValue, sqlObjFilter);
		} else if (operator instanceof GTPSuperiorOperator)
		{
			buildWhereDomain(">=", domainCode, prefixView, conditionValue, sqlObjFilter);
		}
	}

	/**
	 * Construit la où clause en en fonction d'un domaine.
	 * 
	 * @param operator
	 * @param domainCode
	 * @param prefixView
	 * @param conditionValue
	 * @param sqlObjFilter
	 */
	protected void buildWhereDomain(String operator, String domainCode, String prefixView, String conditionValue,
			StringBuilder sqlObjFilter)
	{

		// La comparaison est mise en forme selon le domaine de l'attribut.
		String whereDomain = "";
		// The stored text is read with the YYYYMMDD mask and compared as a date. Durations and
		// reals go through the package functions, so those comparisons are not textual.
		if ("DAT".equals(domainCode))
		{
			whereDomain = "TO_DATE(" + prefixView + ".att_value, 'YYYYMMDD')" + operator
					+ formatValue(conditionValue, domainCode);
		} else if ("DUR".equals(domainCode))
		{
			whereDomain = "PACK_GTP_UTILS.F_DURATION_TO_DAY(" + prefixView + ".att_value) " + operator
					+ formatValue(conditionValue, domainCode);
		} else if ("REA".equals(domainCode))
		{
			whereDomain = "PACK_GTP_UTILS.F_TO_NUMBER(" + prefixView + ".att_value)" + operator
					+ formatValue(conditionValue, domainCode);
		} else
		{
			// Example: with =, domain TXT, alias ga_0 and value abc, this produces ga_0.att_value
			// = 'abc'.
			whereDomain = prefixView + ".att_value " + operator + " " + formatValue(conditionValue, domainCode);
		}
		sqlObjFilter.append(whereDomain);
	}

	/**
	 * Construit la where clause 'contain' en fonction d'un domaine.
	 * 
	 * @param domainCode
	 * @param prefixView
	 * @param conditionValue
	 * @param sqlObjFilter
	 */
	protected void buildContainWhereDomain(String domainCode, String prefixView, String conditionValue,
			StringBuilder sqlObjFilter)
	{
		String containWhereDomain = "";

		// Enumeration values hold several items separated by $. The wanted value is split on $
		// (escaped because $ is a regex anchor), and each item is matched as the whole field, the
		// first item, a middle item or the last item. For A$B the fragment is two such four-way
		// groups joined by OR inside one pair of parentheses.
		if ("ENU".equals(domainCode) || "ENM".equals(domainCode))
		{
			String[] conditionValueTab = conditionValue.split("\\$");
			StringBuilder sb = new StringBuilder();
			String field = prefixView + ".att_value";
			sb.append(" ( ");
			for (int iValue = 0; iValue != conditionValueTab.length; iValue++)
			{
				if (iValue != 0)
				{
					sb.append(" OR ");
				}

				sb.append("( (TO_CHAR(");
				sb.append(field);
				sb.append(") LIKE '");
				sb.append(conditionValueTab[iValue]);
				sb.append("' ) OR ");
				sb.append(" (TO_CHAR(");
				sb.append(field);
				sb.append(") LIKE '");
				sb.append(conditionValueTab[iValue]);
				sb.append("$%' ) OR ");
				sb.append(" (TO_CHAR(");
				sb.append(field);
				sb.append(") LIKE '%$");
				sb.append(conditionValueTab[iValue]);
				sb.append("$%' ) OR ");
				sb.append(" (TO_CHAR(");
				sb.append(field);
				sb.append(") LIKE '%$");
				sb.append(conditionValueTab[iValue]);
				sb.append("' ) ) ");
			}
			sb.append(")");
			containWhereDomain = sb.toString();
		} else if ("TXT".equals(domainCode))
		{
			containWhereDomain = prefixView + ".att_value LIKE '%" + conditionValue + "%' ";
		}

		// Domains other than ENU, ENM and TXT append an empty string here.
		sqlObjFilter.append(containWhereDomain);
	}

	/**
	 * format en fonction d'un domaine.
	 * 
	 * @param value
	 * @param domainCode
	 */
	protected String formatValue(String value, String domainCode)
	{
		String formatValue = value;
		// BOO and TXT become quoted text, and ENU and ENM quoted text wrapped in TO_CHAR; any
		// other domain code is returned unquoted.
		if ("BOO".equals(domainCode) || "TXT".equals(domainCode))
		{
			formatValue = "'" + value + "'";
		} else if ("DAT".equals(domainCode))
		{
			formatValue = "TO_DATE('" + value + "', 'YYYYMMDD')";
		} else if ("DUR".equals(domainCode))
		{
			formatValue = "PACK_GTP_UTILS.F_DURATION_TO_DAY(TO_CHAR('" + value + "'))";
		} else if ("ENU".equals(domainCode) || "ENM".equals(domainCode))
		{
			formatValue = "TO_CHAR('" + value + "')";
		} else if ("REA".equals(domainCode))
		{
			// Numeric literals are passed bare and anything else is quoted: 12.5 gives
			// F_TO_NUMBER(TO_CHAR(12.5)) and abc gives F_TO_NUMBER(TO_CHAR('abc')). A null value
			// is concatenated as the text null.
			String numberValue = (value == null || isNumericLiteral(value)) ? value : "'" + value + "'";
			formatValue = "PACK_GTP_UTILS.F_TO_NUMBER(TO_CHAR(" + numberValue + "))";
		}

		return formatValue;
	}

	/**
	 * Double les apostrophes pour insérer la valeur dans un littéral SQL.
	 */
	private static String escapeSqlLiteral(String value)
	{
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Indique si la valeur est un littéral numérique SQL.
	 */
	private static boolean isNumericLiteral(String value)
	{
		// Accepts forms such as -3, 1., .5 and 2e10 but not 1,5. The trim applies only to the
		// test; formatValue inserts the untrimmed value.
		return value.trim().matches("[-+]?(\\d+(\\.\\d*)?|\\.\\d+)([eE][-+]?\\d+)?");
	}
}

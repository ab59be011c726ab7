/*
 * Parses a condition text into an expression tree and evaluates that tree against objects. A
 * condition is made of leaves of the form A3D_OT_n.A3D_CAT_n.A3D_AT_n, each followed by an
 * operator and a value in a CDATA block, joined with OU and ET and grouped by parentheses. A
 * recursive-descent parser (expressionTree, termTree, attOpValueTree) moves the shared offset
 * cursor through the text. It resolves each id through the data manager and builds BinaryOpNode
 * and AttOpValueNode nodes. parse() must run before getExpressionTree() or getValue(); the static
 * helpers build one parser per call to report validity, equality or the object type ids used.
 */
package net.torlatix.gtp2.datautils.conditionparser;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.datautils.conditionparser.expressiontree.AttOpValueNode;
import net.torlatix.gtp2.datautils.conditionparser.expressiontree.BinaryOpNode;
import net.torlatix.gtp2.datautils.conditionparser.expressiontree.ExpressionNode;
import net.torlatix.gtp2.datautils.conditionparser.interfaces.IParsedObject;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.category.IGTPAttributeTypeCategory;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.objects.gtpoperator.GTPOperator;
import net.torlatix.shared.A3DStringUtils;

/**
 * Parsage d'une expression pour la "conditionner" à des objets.
 *
 */
public class ConditionParser
{
	private static final org.apache.log4j.Logger logger = org.apache.log4j.Logger.getLogger(ConditionParser.class);

	/**
	 * Checked error raised for any syntax problem or unknown id; checkCondition and equals turn it
	 * into a boolean result.
	 */
	static class ParseError extends Exception
	{
		private static final long serialVersionUID = 1L;

		ParseError(String s)
		{
			super(s);
		}
	}

	/**
	 * Constructeur
	 * 
	 * @param expression
	 *            : La condition à parser
	 */
	public ConditionParser(String expression)
	{
		this.expression = expression;
		this.offset = 0;

		// The pattern is static and is built only at the first construction, from the operator
		// names known at that moment; every later parser reuses it.
		if (condPattern == null)
		{
			boolean first = true;
			String operatorList = "";
			// Each operator name is quoted so that regex characters in it match literally, then
			// the names are joined with | to form the alternatives of group 4.
			for (GTPOperator op : GTPOperator.getOperatorList())
			{
				if (!first)
					operatorList += "|";
				operatorList += Pattern.quote(op.getName());
				first = false;
			}

			// Groups: 1 object type id, 2 category id, 3 attribute id, 4 operator, 5 the value up
			// to the first ]]>, 6 the ]]> itself. The trailing .* lets matches() succeed on the
			// whole remaining text while only the first leaf is consumed.
			condPattern = Pattern
					.compile("\\AA3D_OT_(\\d+)\\.A3D_CAT_(\\d+)\\.A3D_AT_(\\d+)\\s*(" + operatorList
							+ ")\\s*<!\\[CDATA\\[(.*?)(]]>)\\s*.*");
		}

	}

	/**
	 * Contrôle la validité d'une condition.
	 * 
	 * @param condition
	 *            : condition à contrôler.
	 * @param nullAllowed
	 *            : si 'true', on autorise une condition nulle. Si 'false' les conditions nulles sont interdites.
	 * @return true si la condition est valide, si elle est false si la condition n'est pas valide.
	 */
	public static boolean checkCondition(String condition, boolean nullAllowed)
	{
		boolean res = true;
		// Null or empty text is valid only when nullAllowed is true; any exception from parsing,
		// including a failed id lookup, makes the condition invalid.
		if (A3DStringUtils.stringNotNullOrEmpty(condition))
		{
			ConditionParser cp = new ConditionParser(condition);
			try
			{
				cp.parse();
			} catch (Exception e)
			{
				res = false;
			}
		} else
		{
			if (!nullAllowed)
			{
				res = false;
			}
		}
		return res;
	}

	/**
	 * Parse l'expression.
	 * 
	 * @throws ParseError
	 *             en cas d'erreur.
	 */
	public void parse() throws ParseError
	{
		// Texts of 4000 characters or more are refused before any parsing.
		if (expression.length() >= 4000)
		{
			throw new ParseError("Condition trop grande.");
		}

		skipBlanks();
		// Text made only of blanks leaves the tree null, which getValue then treats as false.
		expressionTree = null;

		if (offset < expression.length())
		{
			expressionTree = expressionTree();
			skipBlanks();
			// Text left over after a complete expression is an error, so a stray ')' or trailing
			// characters fail instead of being ignored.
			if (offset < expression.length())
			{
				if (expression.charAt(offset) == ')')
					throw new ParseError("Parenthèse fermante en trop.");
				throw new ParseError("Caractère inattendu \"" + expression.charAt(offset) + "\" rencontré à l'index " + offset);
			}
		}
	}

	protected void skipBlanks()
	{
		// Only spaces and tabs count as blanks; any other whitespace reaches the matchers and is
		// reported as an unexpected character.
		while (offset < expression.length()
				&& (expression.charAt(offset) == ' ' || expression.charAt(offset) == '\t'))
			offset++;
	}

	/**
	 * Lowest precedence level: terms joined by OU, folded to the left so that a OU b OU c becomes
	 * ((a OU b) OU c). Because termTree groups ET first, a OU b ET c gives a OU (b ET c).
	 */
	protected ExpressionNode expressionTree() throws ParseError
	{
		skipBlanks();

		ExpressionNode exp = termTree();

		skipBlanks();
		// The two-character test needs offset+1 to be in range; the operator text keeps the case
		// it had in the condition.
		while ((offset + 1 < expression.length()) && (expression.substring(offset, offset + 2).equalsIgnoreCase("OU")))
		{
			String op = expression.substring(offset, offset + 2);
			offset += 2;
			ExpressionNode nextTerm = termTree();
			exp = new BinaryOpNode(op, exp, nextTerm);
			skipBlanks();
		}
		return exp;
	}

	/**
	 * Middle precedence level: leaves or parenthesized groups joined by ET, folded to the left in
	 * the same way as expressionTree.
	 */
	protected ExpressionNode termTree() throws ParseError
	{
		skipBlanks();

		ExpressionNode term = attOpValueTree();

		skipBlanks();
		while ((offset + 1 < expression.length()) && (expression.substring(offset, offset + 2).equalsIgnoreCase("ET")))
		{
			String op = expression.substring(offset, offset + 2);
			offset += 2;
			ExpressionNode nextFactor = attOpValueTree();
			term = new BinaryOpNode(op, term, nextFactor);
			skipBlanks();
		}

		return term;
	}

	/**
	 * Reads one leaf condition or one parenthesized group at offset and moves the cursor past it.
	 */
	protected ExpressionNode attOpValueTree() throws ParseError
	{
		skipBlanks();

		// On crée une sous chaine en enlevant les caractères déjà lus.
		String tmpExpression = expression.substring(offset);
		if (A3DStringUtils.stringNotNullOrEmpty(tmpExpression))
		{
			char ch = this.expression.charAt(offset);

			// The match runs on the unread rest of the text, so group positions are relative to
			// the current offset; that is why m.end(6) is added to offset.
			Matcher m = condPattern.matcher(tmpExpression);
			boolean b = m.matches();
			if (b)
			{
				if (m.groupCount() == 6) // 6 groupes attendus dans le motif de condition
				{
					String objTypeId = m.group(1);
					String catId = m.group(2);
					String attTypeId = m.group(3);
					String op = m.group(4);
					String value = m.group(5);
					this.offset += m.end(6); // on avance jusqu'à la fin du bloc CDATA (groupe 6).

					// The ids are checked in this order: object type, category, attribute type.
					// The first id that does not resolve aborts the parse.
					IGTPObjectType objType = GTPDataFactory.getGTPDataFactory().getDataManager()
							.getObjectType(objTypeId);
					if (objType == null)
					{
						throw new ParseError("L'id " + objTypeId + " ne correspond à aucun objet type");
					} else
					{
						IGTPAttributeTypeCategory attCategory = GTPDataFactory.getGTPDataFactory().getDataManager()
								.getAttributeTypeCategory(catId);
						if (attCategory == null)
						{
							throw new ParseError("L'id " + catId
									+ " ne correspond à aucune catégorie d'attribut type");
						} else
						{
							IGTPAttributeType attType = GTPDataFactory.getGTPDataFactory().getDataManager()
									.getAttributeType(attTypeId);
							if (attType == null)
							{
								throw new ParseError("L'id " + attTypeId + " ne correspond à aucun attribut type");
							} else
							{
								if (op != null)
								{
									// The matched name is looked up again to get the operator
									// object; the node keeps the raw CDATA text as its value.
									GTPOperator operator = GTPOperator.getOperator(op);
									if (operator == null)
									{
										throw new ParseError("L'opérateur " + op
												+ " n'est pas un opérateur reconnu dans la condition " + m.group(0));
									} else
									{
										return new AttOpValueNode(objType, attCategory, attType, operator, value);
									}

								} else
								{
									throw new ParseError("L'opérateur est manquant dans la condition " + m.group(0));
								}
							}
						}
					}

				} else
				{
					throw new ParseError("La condition " + m.group() + "n'est pas correcte");
				}
			} else if (ch == '(')
			{
				// A group restarts at the lowest precedence level and must then end with ')'. The
				// flag set on the node lets SQL generation write the parentheses again.
				this.offset++;
				ExpressionNode exp = expressionTree();
				skipBlanks();
				if (this.offset == this.expression.length() || this.expression.charAt(this.offset) != ')')
					throw new ParseError("La parenthèse fermante est manquante à l'index " + this.offset);

				exp.setParenthesis(true);
				this.offset++; // On passe la parenthèse fermante lue.
				return exp;
			} else if (ch == ')')
			{
				throw new ParseError("Parenthèse fermante en trop.");
			} else if (tmpExpression.length() >= 2
					&& (tmpExpression.substring(0, 2).equalsIgnoreCase("OU")
					|| tmpExpression.substring(0, 2).equalsIgnoreCase("ET")))
			{
				// A leading OU or ET means an operand is missing, for example in OU a or in a ET
				// OU b.
				throw new ParseError("Opérateur logique mal placé");
			} else
			{
				throw new ParseError("Caractère inattendu \"" + ch + "\" rencontré à l'index " + this.offset);
			}
		} else
		{
			// Reached when the text ends right after an operator or '(', for example a OU with
			// nothing after it.
			throw new ParseError("Expression manquante à l'index " + this.offset);
		}
	}

	/**
	 * Renvoie l'arbre de l'expression. Nécessite d'avoir appelé la méthode parse() avant.
	 * 
	 * @return l'arbre de l'expression.
	 */
	public ExpressionNode getExpressionTree()
	{
		return expressionTree;
	}

	/**
	 * Each of the three getValue overloads loads its input into the tree and evaluates it. Each
	 * returns false when parse() has not run or the text was blank.
	 */
	public boolean getValue(List<IGTPObject> objList)
	{
		boolean res = false;
		if (expressionTree != null)
		{
			expressionTree.setObjectList(objList);
			res = expressionTree.value();
		}
		return res;
	}

	public boolean getValue(IGTPObject object)
	{
		boolean res = false;
		if (expressionTree != null)
		{
			expressionTree.setObject(object);
			res = expressionTree.value();
		}
		return res;
	}

	public boolean getValue(IParsedObject object)
	{
		boolean res = false;
		if (expressionTree != null)
		{
			expressionTree.setParsedObject(object);
			res = expressionTree.value();
		}
		return res;
	}

	/**
	 * Sample run that parses two leaves joined by OU; errors are only printed.
	 */
	public static void main(String args[])
	{
		ConditionParser parser = new ConditionParser(
				"A3D_OT_35472.A3D_CAT_3238.A3D_AT_48341 = <![CDATA[102053]]> OU A3D_OT_35472.A3D_CAT_3238.A3D_AT_48341 = <![CDATA[102609]]>");

		try
		{
			parser.parse();
		} catch (ParseError e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Static comparison of two texts, not an override of Object.equals. Two empty texts are equal
	 * and a single empty one is not. If either text fails to parse the result is false; otherwise
	 * the two trees are compared.
	 */
	public static boolean equals(String expression1, String expression2) throws ParseError
	{
		if (!A3DStringUtils.stringNotNullOrEmpty(expression1) && !A3DStringUtils.stringNotNullOrEmpty(expression2))
		{
			return true;
		}
		if ((A3DStringUtils.stringNotNullOrEmpty(expression1) && !A3DStringUtils.stringNotNullOrEmpty(expression2))
				|| (!A3DStringUtils.stringNotNullOrEmpty(expression1) && A3DStringUtils.stringNotNullOrEmpty(expression2)))
		{
			return false;
		}

		ConditionParser cp1 = new ConditionParser(expression1);
		ConditionParser cp2 = new ConditionParser(expression2);

		try
		{
			cp1.parse();
			cp2.parse();
		} catch (Exception e)
		{
			return false;
		}

		return cp1.getExpressionTree().equals(cp2.getExpressionTree());
	}

	/**
	 * Renvoie la liste des objet type rencontrés dans une condition.
	 */
	public static List<String> getConditionObjTypeIdList(String expression)
	{
		// A set drops repeated ids, so the returned list has no duplicates and no guaranteed
		// order.
		Set<String> res = new HashSet<String>();
		ConditionParser parser = new ConditionParser(expression);
		try
		{
			parser.parse();
			parser.getExpressionTree().buildObjectTypeList(res);
		} catch (Exception e)
		{
			logger.error("Erreur de parsing de condition", e);
		}
		return new ArrayList<String>(res);
	}

	private final String expression;
	private int offset; // Offset courant durant le parsage.
	/**
	 * Result of the last parse(); null before parsing or for blank text.
	 */
	private ExpressionNode expressionTree;

	private static Pattern condPattern = null;
}

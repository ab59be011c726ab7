/*
 * Renders a condition tree as HTML text for display. Each leaf becomes its object type, category
 * and attribute names in separate font colors, followed by the operator name and the quoted value.
 * Binary nodes are rendered recursively, with their operator keyword between the two sides. Names
 * come from getName() and the value from AttOpValueNode.getVisibleValue, so stored dates,
 * durations and enum ids appear in display form. completeMissingHtmlBodyTags wraps a fragment in
 * html and body tags.
 */
package net.torlatix.gtp2.datautils.conditionparser.expressiontree;

import java.awt.Color;

import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.category.IGTPAttributeTypeCategory;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.objects.gtpoperator.GTPOperator;

import org.apache.commons.lang.StringEscapeUtils;

public abstract class ExpressionTreeUtils {
	/**
	 * Fixed RGB colors; the attribute type and the value share the same blue.
	 */
	private static final Color CST_ATT_TYPE_COLOR = new Color(0,0,192);
	private static final Color CST_ATT_CATEGORY_COLOR = new Color(171,48,0);
	private static final Color CST_OBJ_TYPE_COLOR = new Color(127,0,185);
	private static final Color CST_VALUE_COLOR = new Color(0,0,192);
	
	// =====================================================================================================================
	// Fonctions pour la manipulation d'un arbre d'expression
	public static String getVisibleValidityCondition(ExpressionNode rootNode)
	{
		String res = "";
		
		// Any other node type yields an empty string.
		if (rootNode instanceof AttOpValueNode)
        {
            // Cas d'un noeud simple (terminal)
            AttOpValueNode attOpValueNode = ((AttOpValueNode) rootNode);
            res = buildAttOpValueNodeVisibleText(attOpValueNode);
        }
        else if (rootNode instanceof BinaryOpNode)
        {
        	BinaryOpNode binaryOpNode = (BinaryOpNode) rootNode;
        	res = buildBinaryOpNodeVisibleText(binaryOpNode);
        }

		return res;
	}
	
	// =====================================================================================================================
	private static String buildAttOpValueNodeVisibleText(AttOpValueNode node)
	{
		String res = "";
		IGTPObjectType objType = node.getObjType();
        IGTPAttributeTypeCategory attTypeCat = node.getAttTypeCategory();
        IGTPAttributeType attType = node.getAttType();
        GTPOperator op = node.getOperator();
        String value = node.getVisibleValue();
    	
    	res += (node.getParenthesis() ? " (" : "");
    	// The three names are inserted without HTML escaping, while the operator name and the
    	// value are escaped.
    	res += buildVisibleValidityCondition(objType.getName(), attTypeCat.getName(), attType.getName(), op.getName(), value);
    	res += (node.getParenthesis() ? ") " : "");
    	
    	return res;
	}
	
	// =====================================================================================================================
	private static String buildBinaryOpNodeVisibleText(BinaryOpNode node)
	{
		String res = "";
		
		res += (node.getParenthesis() ? " (" : "");
		
		// Any child that is not a leaf is cast to BinaryOpNode, so the tree may contain only these
		// two node kinds.
		if (node.getLeft() instanceof AttOpValueNode)
        {
        	// Cas d'un noeud simple (terminal)
        	res += buildAttOpValueNodeVisibleText((AttOpValueNode) node.getLeft());
        }
        else
        {
        	// Cas d'un BinaryOpNode ==> Appel récursif
        	res += buildBinaryOpNodeVisibleText((BinaryOpNode) node.getLeft());
        }
		
		res += " " + node.getOperator() + " ";
		
        if (node.getRight() instanceof AttOpValueNode)
        {
        	// Cas d'un noeud simple (terminal)
        	res += buildAttOpValueNodeVisibleText((AttOpValueNode) node.getRight());
        }
        else
        {
        	// Cas d'un BinaryOpNode ==> Appel récursif
        	res += buildBinaryOpNodeVisibleText((BinaryOpNode) node.getRight());
        }
        
        res += (node.getParenthesis() ? ") " : "");
        
		return res;
	}
	
	public static String getHtmlObjectTypeText(String text)
	{
		String res = "<font color ='#";
		// getRGB includes an opaque alpha byte, so the hex string has 8 digits and substring(2)
		// drops it. For example, Color(0,0,192) gives "ff0000c0", which becomes "0000c0".
		res += Integer.toHexString(CST_OBJ_TYPE_COLOR.getRGB()).substring(2);
		res += "'>" + text + "</font>";
		return res;
	}
	
	private static String getHtmlAttCategoryText(String text)
	{
		String res = "<font color ='#";
		res += Integer.toHexString(CST_ATT_CATEGORY_COLOR.getRGB()).substring(2);
		res += "'>" + text + "</font>";
		return res;
	}
	
	private static String getHtmlAttTypeText(String text)
	{
		String res = "<font color ='#";
		res += Integer.toHexString(CST_ATT_TYPE_COLOR.getRGB()).substring(2);
		res += "'>" + text + "</font>";
		return res;
	}
	
	public static String getHtmlValueText(String text)
	{
		String res = "<font color ='#";
		res += Integer.toHexString(CST_VALUE_COLOR.getRGB()).substring(2);
		// Unlike the name helpers, the value is escaped; for example "a<b" is written as "a&lt;b".
		res += "'>" + StringEscapeUtils.escapeHtml(text) + "</font>";
		return res;
	}
	
	public static String completeMissingHtmlBodyTags(String text)
	{
		String res = text;
		
		// Body is checked before html so that html ends up outermost. For example, "x" becomes
		// "<body>x", then "<html><body>x", and finally "<html><body>x</body></html>".
		if (!res.startsWith("<body>"))
		{
			res = "<body>" + res;			
		}
		if (!res.startsWith("<html>"))
		{
			res = "<html>" + res;			
		}
		if (!res.endsWith("</body>"))
		{
			res += "</body>";
		}
		if (!res.endsWith("</html>"))
		{
			res += "</html>";
		}
		
		return res;
	}
	
	public static String buildVisibleValidityCondition(String objTypeName, String attCatName, String attTypeName, String opName, String value)
	{
		String res = "";
		res += getHtmlObjectTypeText(objTypeName);
		res += ".";
		res += getHtmlAttCategoryText(attCatName);
		res += ".";
		res += getHtmlAttTypeText(attTypeName);
		res += " ";
		res += StringEscapeUtils.escapeHtml(opName);
		res += " ";
		// The quotes sit outside the font tag, so they are shown in the default color.
		res += "\"" + getHtmlValueText(value) + "\"";
		
		return res;
	}
	
}

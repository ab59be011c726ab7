/*
 * Represents one leaf test of a condition tree, which compares one attribute of one object type
 * with an expected string through a GTPOperator. A caller first binds data through setObject,
 * setObjectList or setParsedObject. Each of these checks the object's type id against objType and,
 * on a match, copies the attribute's current string into realValue. value() then asks the operator
 * to compare realValue with expectedValue, using the attribute type's type string. getExpression
 * serializes the node as formula text, and getVisibleValue turns the expected value into display
 * text for ExpressionTreeUtils.
 */
package net.torlatix.gtp2.datautils.conditionparser.expressiontree;

import java.util.List;
import java.util.Set;

import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.datautils.conditionparser.interfaces.IParsedObject;
import net.torlatix.gtp2.interfaces.IGTPDataManager;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPEnumValue;
import net.torlatix.gtp2.interfaces.objects.category.IGTPAttributeTypeCategory;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.objects.gtpobject.GTPObject;
import net.torlatix.gtp2.objects.gtpoperator.GTPOperator;
import net.torlatix.shared.A3DDateUtils;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.utils.emulate.A3DDurationUtils;

import org.apache.log4j.Logger;

public class AttOpValueNode extends ExpressionNode {
    // -------------------------------------------------------------------------
    // Member Variables
    private IGTPObject obj = null;
    /**
     * Parsed object last accepted by setParsedObject; it is kept here but the value is read only
     * once, when bound.
     */
    private IParsedObject parsedObj;
    private final IGTPObjectType objType;
    private final IGTPAttributeTypeCategory attTypeCategory;
    private final IGTPAttributeType attType;
    private final GTPOperator op;
    /**
     * Right-hand operand in its stored form; getVisibleValue converts it for display.
     */
    private String expectedValue;
    /**
     * Null until a binding call matches. A later call that does not match leaves the previous
     * value in place, because nothing resets it.
     */
    private String realValue;

    // Utilisation des loggers log4j
    private static final Logger logger = Logger.getLogger(AttOpValueNode.class);

    // -------------------------------------------------------------------------
    public AttOpValueNode(
            IGTPObjectType objType,
            IGTPAttributeTypeCategory attTypeCategory,
            IGTPAttributeType attType,
            GTPOperator op,
            String value) {
        this.objType = objType;
        this.attTypeCategory = attTypeCategory;
        this.attType = attType;
        this.op = op;
        this.expectedValue = value;
        // Nodes start unwrapped; callers switch on the parentheses afterwards through
        // setParenthesis.
        this.setParenthesis(false);
    }

    @Override
    public void printStackCommands(){
        System.out.println(objType + "." + attTypeCategory + "." + attType + op + expectedValue + " - Parenthèse : " + getParenthesis());
    }

    @Override
    public boolean value() {
    	boolean res = false;
    	
    	// Stays false when no data has been bound (realValue null) or when the operator or
    	// attribute type is missing, so the operator is never called with incomplete input.
    	if ((realValue != null) && (op != null) && (attType != null) && (A3DStringUtils.stringNotNullOrEmpty(attType.getType())))
    	{
    		res = op.evaluate(attType.getType(), realValue, expectedValue);
    	}
        return res;
    }

    @Override
    public boolean setObjectList(List<IGTPObject> objList) {
        boolean res = false;
        IGTPAttributeValue attValue = null;

        if ((this.objType != null) && (this.attTypeCategory != null) && (this.attType != null))
        {
            // The first object whose type id matches wins, because of the break below. If none
            // matches, the method returns false and realValue keeps its earlier value.
            for(IGTPObject obj : objList){
                if (obj.getTheObjectType().getId().equals(this.objType.getId())) {
                    res = true;
                    this.obj = obj;
                    attValue = this.obj.getAttribute(this.attTypeCategory.getId(), this.attType.getId()).getValue();

                    // A missing value becomes "", so value() still runs the operator instead of
                    // returning false.
                    realValue = attValue != null ? attValue.getValue(): "";
                    break;
                }
            }

        }
        return res;
    }

    @Override
    public boolean setObject(IGTPObject object) {
        boolean res = false;
        IGTPAttributeValue attValue = null;
        IGTPAttribute att = null;
        if (object.getTheObjectType().getId().equals(objType.getId())) {
            res = true;
            obj = object;
            // The cast requires object to be a GTPObject, otherwise a ClassCastException is
            // thrown. A missing attribute is handled, and it gives "" like a missing value.
            att = ((GTPObject) obj).getAttributeWithoutRight(attTypeCategory.getId(), attType.getId());
            if (att != null) {
            	attValue = att.getValue();
            }           
            realValue = attValue != null ? attValue.getValue(): "";
        }
        return res;
    }

	@Override
	public boolean setParsedObject(IParsedObject object)
	{
		boolean res = false;
		
		if (object.getObjectTypeId().equals(objType.getId()))
        {
            res = true;
            parsedObj = object;
            // The value is taken as the parsed object returns it. If that is null, value() will
            // return false.
            realValue = parsedObj.getAttributeValue(attTypeCategory.getId(), attType.getId());
        }
		
		return res;
	}
	
	public IGTPObject getObj() {
        return obj;
    }

    public IGTPObjectType getObjType() {
        return objType;
    }

    public GTPOperator getOperator(){
        return op;
    }

    public String getValue(){
        return expectedValue;
    }

    public String getVisibleValue(){
        // The type code picks the formatting. The codes listed first return the raw value, 2 and 3
        // go through the date and duration helpers, and 6, 7 and 17 are resolved as enum ids. Any
        // other code returns null.
        switch (this.getAttType().getTypeAsInt()) {
            case 1 :
            case 4 :
            case 5 :
            case 10 :
            case 11 :
            case 12 :
                return this.getValue();
            case 2 :
                return A3DDateUtils.formatDateFromBDD(this.getValue());
            case 3 :
                return A3DDurationUtils.formatDureeFromBDD(this.getValue());
            case 6 :
            case 7 :
            case 17 :
            {
            	String enumRes = "";
            	
            	if (A3DStringUtils.stringNotNullOrEmpty(this.getValue()))
            	{
            		// les valeurs multiples sont séparées par '$'
            		String[] tabValue = this.getValue().split("\\$");
            		IGTPDataManager manager = GTPDataFactory.getGTPDataFactory().getDataManager();
            		IGTPEnumValue enumValue = null;
            		
            		for(int i=0; i< tabValue.length; i++)
            		{
            			enumValue = manager.getEnumValue(tabValue[i]);
            			if (enumValue != null)
                		{
            				if (enumRes.length() > 0)
                    		{
            					enumRes += ", ";
                    		}
            				enumRes += enumValue;
    	        			// Each parent label is prepended to the whole accumulated string, not
    	        			// only to the current label. For example, ids x$y where y has parent p
    	        			// give "X", then "X, Y", then "P.X, Y".
    	        			while ((enumValue != null) && (A3DStringUtils.stringNotNullOrEmpty(enumValue.getParentId())))
    	        			{
    	                        enumValue = GTPDataFactory.getGTPDataFactory().getDataManager().getEnumValue(enumValue.getParentId());
    	                        enumRes = enumValue + "." + enumRes;
    	        			}
                		}
            			else
            			{
            				// Unknown ids are logged and skipped, so the text lists only the
            				// values the data manager could resolve.
            				logger.error("AttOpValueNode : La valeur énumérée " + tabValue[i] + " n'est pas chargée");
            			}
            		}
            	}
            	return enumRes;
            }
        }
        return null;
    }

    public IGTPAttributeTypeCategory getAttTypeCategory() {
        return attTypeCategory;
    }

    public IGTPAttributeType getAttType() {
        return attType;
    }

    @Override
    public String getExpression() {
        String res = "";
        IGTPObjectType objType = this.getObjType();
        IGTPAttributeTypeCategory attTypeCat = this.getAttTypeCategory();
        IGTPAttributeType attType = this.getAttType();
        GTPOperator op = this.getOperator();
        expectedValue = this.getValue();
        
        res += getParenthesis() ? " (" : "";
        
        // Output looks like "A3D_OT_<id>.A3D_CAT_<id>.A3D_AT_<id> <op> <![CDATA[value]]>", wrapped
        // in " (" and ") " when the parenthesis flag is set.
        res += "A3D_OT_" + objType.getId();
        res += ".";
        res += "A3D_CAT_" + attTypeCat.getId();
        res += ".";
        res += "A3D_AT_" + attType.getId();
        res += " ";
        res += op.toStringToFormula();
        res += " ";
        // The CDATA section keeps characters such as < and & literal when the formula is embedded
        // in XML.
        res += "<![CDATA[" + this.getValue() + "]]>";

        res += getParenthesis() ? ") " : "";

        return res;
    }

    @Override
    public boolean equals(ExpressionNode node) {
        boolean res = true;
        if (node instanceof AttOpValueNode) {
            // Type, category, object type and operator are compared by reference, so two nodes are
            // equal only if they share the same instances. Only the expected value is compared
            // with equals.
            res = res && (this.getParenthesis() == node.getParenthesis()
                    && this.getAttTypeCategory() == ((AttOpValueNode) node).getAttTypeCategory()
                    && this.getAttType() == ((AttOpValueNode) node).getAttType()
                    && this.getObjType() == ((AttOpValueNode) node).getObjType()
                    && this.getOperator() == ((AttOpValueNode) node).getOperator()
                    && this.getValue().equals(((AttOpValueNode) node).getValue()));
        } else {
            res = false;
        }
        return res;
    }

    @Override
    public void buildObjectTypeList(Set<String> res) {
        // Adds only this leaf's object type id; the Set absorbs duplicates across leaves.
        res.add(objType.getId());
    }
}

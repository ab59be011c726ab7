/*
 * Holds one fixed condition on a request parameter: an operator id, a search value and an
 * attribute type id. The parameter name and question come from the wrapped IGTPRequestParam. The
 * fields are filled either from a REQUEST_PARAMS_ROW node (initiateNodeParser) or from the
 * attributes of a userCondition node (initFixedParam), and toXML writes the same row tags back.
 * getVisibleValue turns stored enumeration ids into their labels through the data manager.
 */
package net.torlatix.gtp2.objects.gtprequest;

import java.util.Map;

import nanoxml.XMLElement;

import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.IGTPDataManager;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPEnumValue;
import net.torlatix.gtp2.interfaces.objects.request.IGTPFixedRequestParam;
import net.torlatix.gtp2.interfaces.objects.request.IGTPRequestParam;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DXMLUtils;

import org.w3c.dom.Node;

/**
 * Paramètre fixe associé à une requête
 *
 */
public class GTPFixedRequestParam implements IGTPFixedRequestParam {
    /**
     * Shared with clones, and set to null by clean, after which getParamName and getParamQuestion
     * can no longer be used.
     */
    protected IGTPRequestParam param;

    protected String operator;

    protected String value;

    protected String attributTypeId;

    /**
     * Starts with no operator, value or type, so isFilled() is false until one of the parsers or
     * setters runs.
     */
    protected GTPFixedRequestParam(IGTPRequestParam param) {
        super();
        this.param = param;
        operator = null;
        value = null;
        attributTypeId = null;
    }

    @Override
    public void clean() {
        clean(true);
    }

    @Override
    public void clean(boolean reinitData) {
        // The wrapped request parameter is only dropped, not cleaned: it is shared with clones and
        // the request itself.
        param = null;
        operator = null;
        value = null;
        attributTypeId = null;
    }

    @Override
    public String getParamName() {
        return param.getParamName();
    }

    @Override
    public String getParamQuestion() {
        return param.getQuestion();
    }

    @Override
    public String getOperator() {
        return operator;
    }

    @Override
    public String getAttributeTypeId() {
        return attributTypeId;
    }

    @Override
    public String getVisibleOperator() {
        // A null operator shows as an empty string, while an id not in ConditionTypeAndIds gives
        // null.
        return operator != null ? ConditionTypeAndIds.getVisibleOperator(operator) : "";
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public boolean isFilled() {
        // Filled means the value is neither null nor empty; operator and type are not checked.
        return A3DStringUtils.stringNotNullOrEmpty(getValue());
    }

    @Override
    public String getVisibleValue() {
        // The raw value is returned unless the attribute type is one of the enumeration kinds.
        String res = value;

        if (value != null) {
            IGTPDataManager manager = GTPDataFactory.getGTPDataFactory().getDataManager();

            IGTPAttributeType attType = manager.getAttributeType(attributTypeId);

            // For enumeration, multiple-choice and filtered-enumeration types, the value is read
            // as comma-separated enum value ids.
            if (attType != null && (attType.isEnumeration() || attType.isMultipleChoice() || attType.isFilteredEnumeration())) {
                StringBuilder sb = new StringBuilder();
                // Example: value "12,15", where id 12 has the label Red and id 15 has Blue, gives
                // "Red, Blue".
                String[] tabValue = value.split(",");

                IGTPEnumValue enumValue = null;
                for (int i = 0; i < tabValue.length; i++) {
                    if (sb.length() > 0)
                        sb.append(", ");
                    enumValue = manager.getEnumValue(tabValue[i]);

                    // An id with no enum value adds no label.
                    if (enumValue != null)
                        sb.append(enumValue.getValue());
                }

                res = sb.toString();
            }
        }

        return res;
    }

    protected void setOperator(String operator) {
        this.operator = operator;
    }

    protected void setValue(String value) {
        this.value = value;
    }

    protected String getAttributTypeId() {
        return attributTypeId;
    }

    protected void setAttributTypeId(String attributTypeId) {
        this.attributTypeId = attributTypeId;
    }

    public void initiateNodeParser(Node node) {
        // Reads the node's direct child values, using the same tags that toXML writes.
        Map<String, String> map = A3DXMLUtils.getCurrentNodeLevelMap(node);

        setOperator(map.get("VIEW_NODE_REQ_OPERATOR"));
        setValue(map.get("VIEW_NODE_REQ_PARAM_VALUE"));
        setAttributTypeId(map.get("ATT_TEMPLATE_NUM_ID"));
    }

    @Override
    public void initFixedParam(Node node) {
        // Attribute names of a userCondition element, which GTPFixedRequest matches on
        // idUserCondition.
        setOperator(A3DXMLUtils.tryToGetAttributeValue(node, "operator"));
        setValue(A3DXMLUtils.tryToGetAttributeValue(node, "searchValue"));
        setAttributTypeId(A3DXMLUtils.tryToGetAttributeValue(node, "attId"));
    }

    @Override
    public IGTPFixedRequestParam clone() {
        // The copy shares the wrapped request parameter and gets the same operator, value and type
        // strings.
        GTPFixedRequestParam res = new GTPFixedRequestParam(param);
        res.setOperator(operator);
        res.setValue(value);
        res.setAttributTypeId(attributTypeId);
        return res;
    }

    @Override
    public XMLElement toXML() {
        XMLElement res = A3DXMLUtils.createXMLElement("REQUEST_PARAMS_ROW", null);

        // This name is what GTPFixedRequest.initiateNodeParser uses to find the request parameter
        // when the row is read back.
        res.addChild(A3DXMLUtils.createXMLElement("VIEW_NODE_REQ_PARAM_NAME", getParamName()));

        res.addChild(A3DXMLUtils.createXMLElement("VIEW_NODE_REQ_PARAM_VALUE", value));

        res.addChild(A3DXMLUtils.createXMLElement("VIEW_NODE_REQ_OPERATOR", operator));

        res.addChild(A3DXMLUtils.createXMLElement("ATT_TEMPLATE_NUM_ID", attributTypeId));

        return res;
    }
}

/*
 * Models a formula-driven constraint on an object type: flags that decide when its value is
 * calculated, a formula kept in a tagged storage form, an alias-to-attribute-id mapping and a rule
 * list. initiateNodeParser fills it from a server XML row, and toXML writes the same tags back,
 * with the flags as "1"/"0". Formulas move between the user form (req[...], att[...], √) and the
 * stored form (GTP_REQ and CAT_ATT tags, sqrt) through two conversion methods. Both look up
 * request and attribute names through the data manager and record the ids they meet. Request lists
 * and attribute maps are rebuilt from the stored formula on every call rather than cached, and
 * saving and deleting go through the inherited state object.
 */
package net.torlatix.gtp2.objects.gtpobjecttype.gtpobjecttypeconstraint.gtpcalculconstraint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nanoxml.XMLElement;

import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.IGTPDataManager;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPCalculConstraint;
import net.torlatix.gtp2.interfaces.objects.request.IGTPRequest;
import net.torlatix.gtp2.interfaces.objects.rule.IGTPRule;
import net.torlatix.gtp2.objects.gtpobjecttype.gtpobjecttypeconstraint.GTPObjectTypeConstraint;
import net.torlatix.gtp2.objects.gtprule.GTPRule;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.A3DXMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The constraint objects in this class use a formula
 * which can calculate the value of the constraint.
 */
public class GTPCalculConstraint extends GTPObjectTypeConstraint implements IGTPCalculConstraint {
	private static final long serialVersionUID = -6166269139627835271L;

	/**
     * indicate if this constraint must be calculate when loading data for the associated object
     */
    protected boolean autoLoad;
    /**
     * indicate if this constraint must be calculate when loading interface for the associated object
     */
    protected boolean execOnCreation;
    /**
     * indicate if this constraint calculated value is modifiable
     */
    protected boolean readOnly;
    /**
     * indicate if this constraint must be calculate when a recalculate button is pushed in the ui
     */
    protected boolean recalculer;
    /**
     * indicate if this constraint value must be calculated after insertion
     */
    protected boolean automatic;
    /**
     * the formula which alow to calculate the constraint value
     */
    protected String formula;
    /**
     * a map which is used to link variable name in the formula with real att type id
     */
    protected Map<String, String> hmMapping;
    /**
     * Rule list
     */
    protected List<IGTPRule> ruleList;

    /**
     * Resets every field after the superclass defaults: auto load starts true and the other flags
     * false. Mapping, formula and rule list start null, meaning absent; toXML and the getters
     * treat null that way.
     */
    @Override
    protected void init() {
        super.init();
        this.autoLoad = true;
        this.execOnCreation = false;
        this.readOnly = false;
        this.recalculer = false;
        this.automatic = false;
        this.hmMapping = null;
        this.formula = null;
        this.ruleList = null;
    }

    /**
     * Row tag name for this constraint kind; the same name prefixes the REQ_OBJ_COMPO_CSTR_*
     * columns read in initiateNodeParser.
     */
    @Override
    protected String getTag() {
        return "CALCUL_CONSTRAINTS_ROW";
    }

    @Override
    public Class<?> getObjectInterface() {
        return IGTPCalculConstraint.class;
    }

    @Override
    public boolean isAutoLoad() {
        return autoLoad;
    }

    @Override
    public boolean isAutomatic() {
        return automatic;
    }

    @Override
    public boolean isExecOnCreation() {
        return execOnCreation;
    }

    /**
     * Returns the recalculer flag, so this and isRecalculer always agree, and setRecalculer drives
     * both.
     */
    @Override
    public boolean isExecOnInterface() {
        return recalculer;
    }

    @Override
    public boolean isReadOnly() {
        return readOnly;
    }

    @Override
    public boolean isRecalculer() {
        return recalculer;
    }

    /**
     * A constraint counts as request-based exactly when its attribute type holds an array;
     * getRequest and isUseObjectId use the same array test.
     */
    @Override
    public boolean isRequestCalculConstraint() {
        return this.getAttributeType().isArray();
    }

    @Override
    public boolean isCalculConstraint() {
        return true;
    }

    /**
     * True only when the formula is non-empty and at least one request id can be pulled from it.
     * getRequestList gives null rather than an empty list, so the null-or-empty check covers both
     * outcomes.
     */
    @Override
    public boolean useQuery() {
        return A3DStringUtils.stringNotNullOrEmpty(formula) ? A3DUtils.listNotNullOrEmpty(getRequestList()) : false;
    }

    /**
     * Returns the mapped attribute type id as an int, or 0 when there is no mapping or the alias
     * is absent. For example, with mapping {"x" -> "42"}, isMapped("x") is 42 and isMapped("y") is
     * 0. A non-numeric stored id makes Integer.parseInt throw NumberFormatException.
     */
    @Override
    public int isMapped(String alias) {
        int res = 0;
        if (hmMapping != null) {
            if (hmMapping.containsKey(alias)) {
                res = Integer.parseInt(hmMapping.get(alias));
            }
        }
        return res;
    }

    @Override
    public String getFormula() {
        return formula;
    }

    @Override
    public List<IGTPRule> getRuleList() {
        return ruleList;
    }

    @Override
    public String getUserFormula(List<String> usedRequestList, List<String> usedAttributeTypeList) {
        return bddFormulaToUserFormula(getFormula(), usedRequestList, usedAttributeTypeList);
    }

    @Override
    public Map<String, String> getMapping() {
        return hmMapping;
    }

    /**
     * Builds a new map from attribute id to alias, or null when no mapping is set. If two aliases
     * map to the same id, only one survives, and which one depends on HashMap iteration order.
     */
    @Override
    public Map<String, String> getInverseMapping() {
        Map<String, String> mapping = getMapping();
        Map<String, String> res = null;

        if (mapping != null) {
            res = new HashMap<String, String>();

            for (Map.Entry<String, String> current : mapping.entrySet()) {
                res.put(current.getValue(), current.getKey());
            }

        }

        return res;
    }

    /**
     * Only array attribute types have a request, and it is the first one found in the formula.
     * get(0) cannot fail because getRequestList returns null instead of an empty list.
     */
    @Override
    public IGTPRequest getRequest() {
        IGTPRequest res = null;
        IGTPAttributeType attType = this.getAttributeType();

        if (attType != null && attType.isArray()) {
            List<IGTPRequest> lst = this.getRequestList();
            if (lst != null) {
                res = lst.get(0);
            }
        }

        return res;
    }

    /**
     * For non-array attribute types, element 1 of the request info parsed from the formula serves
     * as the default value; otherwise, or when no info is parsed, the result is null.
     */
    @Override
    public String getDefaultValue() {
        String res = null;
        IGTPAttributeType attType = this.getAttributeType();

        if (attType != null && !attType.isArray()) {
            String[] tabRequestInfo = GTPCalculConstraintUtils.getFormulaRequestInfo(this.formula);

            if (tabRequestInfo != null) {
                res = tabRequestInfo[1];
            }
        }

        return res;
    }

    /**
     * For array attribute types, element 2 of the parsed request info equal to "1" means the
     * object id is used; non-array types always give false.
     */
    @Override
    public boolean isUseObjectId() {
        boolean res = false;
        IGTPAttributeType attType = this.getAttributeType();

        if (attType != null && attType.isArray()) {
            String[] tabRequestInfo = GTPCalculConstraintUtils.getFormulaRequestInfo(this.formula);
            res = tabRequestInfo[2].equals("1");
        }

        return res;
    }

    @Override
    public void setMapping(Map<String, String> hmMapping) {
        this.hmMapping = hmMapping;
    }

    /**
     * Turning auto load off also clears execOnCreation; turning it on leaves execOnCreation
     * unchanged. In initiateNodeParser auto load is applied before exec-on-creation, so a row with
     * AUTO_LOAD 0 and EXEC_ON_CRT 1 ends with execOnCreation true.
     */
    @Override
    public void setAutoLoad(boolean autoLoad) {
        this.autoLoad = autoLoad;

        if (!this.autoLoad) {
            setExecOnCreation(false);
        }
    }

    @Override
    public void setExecOnCreation(boolean execOnCreation) {
        this.execOnCreation = execOnCreation;
    }

    @Override
    public void setAutomatic(boolean automatic) {
        this.automatic = automatic;
    }

    @Override
    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    @Override
    public void setRecalculer(boolean recalculer) {
        this.recalculer = recalculer;
    }

    /**
     * Null or empty input is ignored, so the previous formula is kept and this setter cannot clear
     * it.
     */
    @Override
    public void setFormula(String formula) {
        if (A3DStringUtils.stringNotNullOrEmpty(formula)) {
            this.formula = formula;
        }
    }

    /**
     * Converts the user text to the stored form first; if the conversion yields null or empty, the
     * current formula stays in place because setFormula ignores it.
     */
    @Override
    public void setUserFormula(String formula, List<String> usedRequestList, List<String> usedAttributeTypeList) {
        this.setFormula(userFormulaToBDDFormula(formula, usedRequestList, usedAttributeTypeList));
    }

    @Override
    public void setRuleList(List<IGTPRule> ruleList) {
        this.ruleList = ruleList;
    }

    /***
     * Initialise the obj by reading the xml node of the server response
     *
     * @param currentNode the xml node
     */
    @Override
    public boolean initiateNodeParser(Node currentNode) {
        // Fields are read only when the superclass parse succeeds. Each flag changes only when its
        // column is present and non-empty: "1" gives true, any other text false, and a missing
        // column keeps the current value. The formula, then the mapping rows, then the rule rows
        // are loaded from the same node.
        boolean res = super.initiateNodeParser(currentNode);

        if (res) {
            Map<String, String> map = A3DXMLUtils.getCurrentNodeLevelMap(currentNode);

            setId(map.get("REQ_OBJ_COMPO_CSTR_NUM_ID"));

            String tmp = map.get("REQ_OBJ_COMPO_CSTR_AUTO_LOAD");
            if (A3DStringUtils.stringNotNullOrEmpty(tmp)) {
                setAutoLoad(tmp.equals("1"));
            }

            tmp = map.get("REQ_OBJ_COMPO_CSTR_EXEC_ON_CRT");
            if (A3DStringUtils.stringNotNullOrEmpty(tmp)) {
                setExecOnCreation(tmp.equals("1"));
            }

            tmp = map.get("REQ_OBJ_COMPO_CSTR_READ_ONLY");
            if (A3DStringUtils.stringNotNullOrEmpty(tmp)) {
                setReadOnly(tmp.equals("1"));
            }

            tmp = map.get("REQ_OBJ_COMPO_CSTR_RECALCUL");
            if (A3DStringUtils.stringNotNullOrEmpty(tmp)) {
                setRecalculer(tmp.equals("1"));
            }

            tmp = map.get("REQ_OBJ_COMPO_CSTR_AUTOMATIC");
            if (A3DStringUtils.stringNotNullOrEmpty(tmp)) {
                setAutomatic(tmp.equals("1"));
            }

            setFormula(map.get("REQ_OBJ_COMPO_CSTR_FORMULE"));
            initiateMappingNodeParser(currentNode);
            initiateRuleListNodeParser(currentNode);
        }

        return res;
    }

    /**
     * Initialise the mapping part
     * 
     * @param node
     */
    protected void initiateMappingNodeParser(final Node node) {
        // A new map replaces the old one only when MAPPINGS_ROW entries exist; otherwise the
        // existing mapping is left untouched. Ids are stored as strings and turned into ints later
        // by isMapped. A repeated alias keeps the id from the later row.
        List<Node> lst = A3DXMLUtils.getNodeList(node, "MAPPINGS", "MAPPINGS_ROW");

        if (A3DUtils.listNotNullOrEmpty(lst)) {
            hmMapping = new HashMap<String, String>();
            String alias = null;
            String attTypeId = null;

            for (Node current : lst) {
                alias = A3DXMLUtils.tryToGetValue(current, "CSTR_MAPPING_ALIAS");
                attTypeId = A3DXMLUtils.tryToGetValue(current, "ATT_TEMPLATE_NUM_ID");

                hmMapping.put(alias, attTypeId);
            }
        }
    }

    /**
     * Initialise the rule part
     * 
     * @param node
     */
    protected void initiateRuleListNodeParser(final Node node) {
        // Starts at the first RULES_ROW item and walks getNextSibling, so every sibling after that
        // first node becomes a rule. Each node goes through GTPRule.createRule and is then parsed;
        // the cast requires createRule to return a GTPRule.
        NodeList lstRule = A3DXMLUtils.convertNodeToNodeList(node, "RULES", "RULES_ROW");

        if (A3DUtils.nodeListNotNullOrEmpty(lstRule)) {
            ruleList = new ArrayList<IGTPRule>();
            IGTPRule rule = null;

            for (Node current = lstRule.item(0); current != null; current = current.getNextSibling()) {
                rule = GTPRule.createRule(current);
                ((GTPRule) rule).initiateNodeParser(current);
                ruleList.add(rule);
            }
        }
    }

    /**
     * Deletion runs the state object's calcul-specific delete, keeping whatever state transition
     * logic the superclass uses.
     */
    @Override
    protected boolean deleteConstraint() {
        return state.deleteCalculConstraint();
    }

    @Override
    public XMLElement toXML() {
        // Starts from the superclass element and appends this constraint's columns under the same
        // names initiateNodeParser reads. Writing "1"/"0" matches the parser's "1" test, so the
        // flags survive a write-then-read round trip.
        XMLElement resultXML = super.toXML();
        resultXML.addChild(A3DXMLUtils.createXMLElement("REQ_OBJ_COMPO_CSTR_NUM_ID", getId()));
        resultXML.addChild(A3DXMLUtils.createXMLElement("REQ_OBJ_COMPO_CSTR_AUTO_LOAD", autoLoad ? "1" : "0"));
        resultXML.addChild(A3DXMLUtils.createXMLElement("REQ_OBJ_COMPO_CSTR_EXEC_ON_CRT", execOnCreation ? "1" : "0"));
        resultXML.addChild(A3DXMLUtils.createXMLElement("REQ_OBJ_COMPO_CSTR_READ_ONLY", readOnly ? "1" : "0"));
        resultXML.addChild(A3DXMLUtils.createXMLElement("REQ_OBJ_COMPO_CSTR_RECALCUL", recalculer ? "1" : "0"));
        resultXML.addChild(A3DXMLUtils.createXMLElement("REQ_OBJ_COMPO_CSTR_AUTOMATIC", automatic ? "1" : "0"));
        resultXML.addChild(A3DXMLUtils.createXMLElement("REQ_OBJ_COMPO_CSTR_FORMULE", formula));

        // The mapping and rules are emitted only when non-null. A null rule list writes no RULES
        // element, while an empty list writes an empty one.
        if (hmMapping != null) {
            resultXML.addChild(mappingToXML());
        }

        if (ruleList != null) {
            XMLElement rowset = A3DXMLUtils.createXMLElement("RULES", null);
            resultXML.addChild(rowset);

            for (IGTPRule rule : ruleList) {
                rowset.addChild(rule.toXML());
            }
        }

        return resultXML;
    }

    /**
     * Tranform the constraint mapping to xml
     */
    protected XMLElement mappingToXML() {
        // Each mapping entry becomes one MAPPINGS_ROW with the ATT_TEMPLATE_NUM_ID and
        // CSTR_MAPPING_ALIAS children that initiateMappingNodeParser reads back. Returns null when
        // no mapping is set.
        XMLElement rowset = null;

        if (hmMapping != null) {
            rowset = A3DXMLUtils.createXMLElement("MAPPINGS", null);
            XMLElement mapping = null;

            for (Map.Entry<String, String> current : hmMapping.entrySet()) {
                mapping = A3DXMLUtils.createXMLElement("MAPPINGS_ROW", null);
                mapping.addChild(A3DXMLUtils.createXMLElement("ATT_TEMPLATE_NUM_ID", current.getValue()));
                mapping.addChild(A3DXMLUtils.createXMLElement("CSTR_MAPPING_ALIAS", current.getKey()));
                rowset.addChild(mapping);
            }
        }

        return rowset;
    }

    /**
     * Transform the formula to the BDD format
     *
     * @param formula the user formula
     * @param usedRequestList the used request list, usefull for update and indexing
     * @param usedAttributeTypeList the used att list, usefull for update and indexing
     */
    protected String userFormulaToBDDFormula(String formula, List<String> usedRequestList, List<String> usedAttributeTypeList) {
        // Rewrites user notation into the stored tag form, one listed request id and then one
        // listed attribute entry at a time, by plain string replacement keyed on display names
        // from the data manager.
        String res = formula;
        String nomRequete = "";
        String valDefUtil = "";
        String patternUtil;
        String patternBDD;
        String idRequete;
        String useObjId = "";
        String nomAttribut = "";
        String nomAttributTableau = "";
        int indexValDef = 0;
        int posDeb = 0;

        IGTPDataManager manager = GTPDataFactory.getGTPDataFactory().getDataManager();

        if (A3DUtils.listNotNullOrEmpty(usedRequestList)) {
            for (String current : usedRequestList) {
                idRequete = current;
                nomRequete = manager.getRequestWithoutRight(idRequete).getName();
                // Only the first "req[name:" occurrence is parsed to extract the default and flag.
                // replace then substitutes every copy of that exact pattern, so copies with other
                // defaults stay as written.
                indexValDef = res.indexOf("req[" + nomRequete + ":", 0);

                if (indexValDef != -1) {
                    posDeb = indexValDef + ("req[" + nomRequete + ":").length();

                    // A colon before the closing bracket marks the three-part form. For example,
                    // for request id 12 named Cost, "req[Cost:5:1]+1" becomes "<GTP_REQ
                    // val_def=\"5\" use_objID=\"1\">12</GTP_REQ>+1".
                    if (res.indexOf(":", posDeb) != -1 && res.indexOf(":", posDeb) < res.indexOf("]", posDeb)) {
                        valDefUtil = res.substring(posDeb, res.indexOf(":", posDeb));
                        posDeb = indexValDef + ("req[" + nomRequete + ":" + valDefUtil + ":").length();
                        useObjId = res.substring(posDeb, res.indexOf("]", posDeb));
                        patternUtil = "req[" + nomRequete + ":" + valDefUtil + ":" + useObjId + "]";
                        patternBDD = "<GTP_REQ val_def=\"" + valDefUtil
                                + "\" use_objID=\"" + useObjId + "\">" + idRequete + "</GTP_REQ>";
                    } else {
                        // Two-part form: everything up to the bracket is the default, so
                        // "req[Cost:5]" becomes "<GTP_REQ val_def=\"5\">12</GTP_REQ>".
                        valDefUtil = res.substring(posDeb, res.indexOf("]", posDeb));
                        patternUtil = "req[" + nomRequete + ":" + valDefUtil + "]";
                        patternBDD = "<GTP_REQ val_def=\"" + valDefUtil + "\">" + idRequete + "</GTP_REQ>";
                    }

                    res = res.replace(patternUtil, patternBDD);
                } else {
                    // No colon after the name, so the bare "req[Cost]" becomes
                    // "<GTP_REQ>12</GTP_REQ>".
                    patternUtil = "req[" + nomRequete + "]";
                    patternBDD = "<GTP_REQ>" + idRequete + "</GTP_REQ>";
                    res = res.replace(patternUtil, patternBDD);
                }
            }
        }

        if (A3DUtils.listNotNullOrEmpty(usedAttributeTypeList)) {
            for (String current : usedAttributeTypeList) {
                // Entries are "attId:catId" or "attId:catId:parentId"; only the first part is used
                // to look up the name searched for in the text.
                String[] splitAtt = current.split(":");

                nomAttribut = manager.getAttributeType(splitAtt[0]).getName();
                indexValDef = res.indexOf("att[" + nomAttribut + ":", 0);

                if (indexValDef != -1) {
                    posDeb = indexValDef + ("att[" + nomAttribut + ":").length();
                }

                // Three parts mark an array attribute read through its parent. The default is the
                // text before the next colon, left empty when the colon follows at once, and the
                // pattern ends with attTab[parentName]].
                if (splitAtt.length == 3) {
                    nomAttributTableau = manager.getAttributeType(splitAtt[2]).getName();
                    valDefUtil = "";

                    if (res.indexOf(":", posDeb) > posDeb) {
                        valDefUtil = res.substring(posDeb, res.indexOf(":", posDeb));
                    }

                    patternUtil = "att[" + nomAttribut + ":" + valDefUtil + ":attTab[" + nomAttributTableau + "]]";
                } else {
                    patternUtil = null;
                    // Two-part form: the default is the text up to the closing bracket. For
                    // example, entry "7:3" named Price turns "att[Price:0]" into "<CAT_ATT
                    // val_def=\"0\">7:3</CAT_ATT>".
                    if (res.indexOf("]", posDeb) != -1) {
                        valDefUtil = res.substring(posDeb, res.indexOf("]", posDeb));
                        patternUtil = "att[" + nomAttribut + ":" + valDefUtil + "]";
                    }
                }

                // An empty default writes no val_def attribute, so "att[Price:]" becomes
                // "<CAT_ATT>7:3</CAT_ATT>".
                if (A3DStringUtils.stringNotNullOrEmpty(valDefUtil)) {
                    patternBDD = "<CAT_ATT val_def=\"" + valDefUtil + "\">" + current + "</CAT_ATT>";
                } else {
                    patternBDD = "<CAT_ATT>" + current + "</CAT_ATT>";
                }

                if (patternUtil != null) {
                    res = res.replace(patternUtil, patternBDD);
                }
            }
        }

        // The stored form uses the ASCII function name; bddFormulaToUserFormula restores the √
        // sign.
        res = res.replace("\u221A[", "sqrt[");
        return res;
    }

    /**
     * Transform the formula to the user format
     *
     * @param formula the bdd formula
     * @param usedRequestList the used request list, usefull for update and indexing
     * @param usedAttributeTypeList the used att list, usefull for update and indexing
     */
    protected String bddFormulaToUserFormula(String formula, List<String> usedRequestList, List<String> usedAttributeTypeList) {
        // Turns the stored tag form back into user notation and appends every request id and
        // attribute entry it meets to the caller's lists, which must be non-null and mutable.
        String res = formula;
        int index = 0;
        int indexValAtt = 0;
        int posDeb = 0;
        int posValAtt = 0;
        String valDefBDD = null;
        String useObjId = "";
        String patternBDD;
        String patternUtil;
        String idRequete;
        String nomRequete = "";
        String idAtt = "";
        String idCat = "";
        String idParent = "";
        String attCat;
        String[] attCatTab = null;
        IGTPDataManager manager = GTPDataFactory.getGTPDataFactory().getDataManager();
        IGTPRequest request = null;

        // Each pass finds the first remaining <GTP_REQ and replaces that tag and every identical
        // copy, so the loop ends when no tag is left.
        while (index != -1) {
            index = res.indexOf("<GTP_REQ", 0);

            if (index != -1) {
                indexValAtt = res.indexOf("val_def=\"", index);

                // A val_def found after this tag's first '>' belongs to a later tag, so it is
                // ignored and the tag is treated as having no default.
                if (indexValAtt > res.indexOf(">", index)) {
                    indexValAtt = -1;
                }

                if (indexValAtt != -1) {
                    posValAtt = indexValAtt + "val_def=\"".length();
                    valDefBDD = res.substring(posValAtt, res.indexOf("\"", posValAtt));

                    indexValAtt = res.indexOf("use_objID=\"", posValAtt);

                    // The same bound applies to use_objID: only an attribute inside the opening
                    // tag selects the three-part form.
                    if (indexValAtt > res.indexOf(">", posValAtt)) {
                        indexValAtt = -1;
                    }

                    if (indexValAtt != -1) {
                        posValAtt = indexValAtt + "use_objID=\"".length();
                        posDeb = res.indexOf("\">", index) + "\">".length();
                        useObjId = res.substring(posValAtt, res.indexOf("\"", posValAtt));
                        idRequete = res.substring(posDeb, res.indexOf("</GTP_REQ>", posDeb));
                        request = manager.getRequestWithoutRight(idRequete);

                        if (request != null) {
                            nomRequete = request.getName();
                        }

                        patternBDD = "<GTP_REQ val_def=\"" + valDefBDD + "\" use_objID=\""
                                + useObjId + "\">" + idRequete + "</GTP_REQ>";
                        // Rebuilds the exact stored text so replace matches it. For example,
                        // "<GTP_REQ val_def=\"5\" use_objID=\"1\">12</GTP_REQ>" with 12 named Cost
                        // becomes "req[Cost:5:1]".
                        patternUtil = "req[" + nomRequete + ":" + valDefBDD + ":" + useObjId + "]";
                    } else {
                        indexValAtt = res.indexOf("val_def=\"", index);
                        posValAtt = indexValAtt + "val_def=\"".length();
                        posDeb = res.indexOf("\">", index) + "\">".length();
                        valDefBDD = res.substring(posValAtt, res.indexOf("\">", posValAtt));
                        idRequete = res.substring(posDeb, res.indexOf("</GTP_REQ>", posDeb));
                        request = manager.getRequestWithoutRight(idRequete);

                        if (request != null) {
                            nomRequete = request.getName();
                        }

                        patternBDD = "<GTP_REQ val_def=\"" + valDefBDD + "\">"
                                + idRequete + "</GTP_REQ>";
                        // Two-part form: the default ends at the closing "\">", giving
                        // "req[Cost:5]".
                        patternUtil = "req[" + nomRequete + ":" + valDefBDD + "]";
                    }

                    res = res.replace(patternBDD, patternUtil);
                } else {
                    posDeb = res.indexOf(">", index) + ">".length();
                    valDefBDD = "";
                    idRequete = res.substring(posDeb, res.indexOf("</GTP_REQ>", posDeb));
                    request = manager.getRequestWithoutRight(idRequete);

                    if (request != null) {
                        nomRequete = request.getName();
                    }

                    patternBDD = "<GTP_REQ>" + idRequete + "</GTP_REQ>";

                    // A tag with no attributes becomes "req[name]".
                    patternUtil = "req[" + nomRequete + "]";
                    res = res.replace(patternBDD, patternUtil);
                }

                // The id is recorded once per pass, so the same request appearing with different
                // defaults is listed once for each form.
                usedRequestList.add(idRequete);
            }
        }

        index = posDeb = 0;
        // Dropping empty val_def attributes first sends such CAT_ATT tags down the no-default
        // branch below.
        res = res.replace(" val_def=\"\"", "");

        while (index != -1) {
            index = res.indexOf("<CAT_ATT", 0);
            valDefBDD = "";

            if (index != -1) {
                indexValAtt = res.indexOf("val_def=\"", index);

                if (indexValAtt != -1) {
                    posValAtt = indexValAtt + "val_def=\"".length();
                    posDeb = res.indexOf("\">", index) + "\">".length();
                    valDefBDD = res.substring(posValAtt, res.indexOf("\">", posValAtt));
                } else {
                    posDeb = res.indexOf(">", index) + ">".length();
                }

                // The tag body between '>' and the next '<' holds "attId:catId" or
                // "attId:catId:parentId".
                attCat = res.substring(posDeb, res.indexOf("<", posDeb));
                attCatTab = attCat.split(":");
                idAtt = attCatTab[0];
                idCat = attCatTab[1];

                String valDef = "";

                if (A3DStringUtils.stringNotNullOrEmpty(valDefBDD)) {
                    // valDef is rebuilt to match the stored opening tag exactly, otherwise the
                    // replace below would not find it.
                    valDef = " val_def=\"" + valDefBDD + '"';
                }

                if (attCatTab.length == 3) {
                    idParent = attCatTab[2];
                    patternBDD = "<CAT_ATT" + valDef + '>' + idAtt + ":" + idCat + ":"
                            + idParent + "</CAT_ATT>";
                    // Array form. For example, "<CAT_ATT val_def=\"0\">7:3:9</CAT_ATT>", with 7
                    // named Price and 9 named Lines, becomes "att[Price:0:attTab[Lines]]".
                    patternUtil = "att[" + manager.getAttributeTypeWithoutRight(idAtt).getName() + ":" + valDefBDD + ":attTab["
                            + manager.getAttributeTypeWithoutRight(idParent).getName() + "]]";
                    usedAttributeTypeList.add(idAtt + ":" + idCat + ":" + idParent);
                } else {
                    patternBDD = "<CAT_ATT" + valDef + '>' + idAtt + ":" + idCat
                            + "</CAT_ATT>";
                    // An empty default still leaves the colon: "<CAT_ATT>7:3</CAT_ATT>" becomes
                    // "att[Price:]", the shape userFormulaToBDDFormula parses back to the same
                    // tag.
                    patternUtil = "att[" + manager.getAttributeTypeWithoutRight(idAtt).getName() + ":" + valDefBDD + "]";
                    usedAttributeTypeList.add(idAtt + ":" + idCat);
                }

                res = res.replace(patternBDD, patternUtil);
            }
        }

        res = res.replace("sqrt[", "\u221A[");

        return res;
    }

    /**
     * This method extract req in formula and return it in the list
     */
    @Override
    public List<IGTPRequest> getRequestList() {
        // Resolves each request id parsed from the stored formula through the data manager into a
        // new list. An empty result becomes null, so callers only test for null.
        List<IGTPRequest> res = new ArrayList<IGTPRequest>();
        List<String> list = GTPCalculConstraintUtils.getRequestIdList(this.getFormula());

        if (list != null) {
            IGTPDataManager manager = GTPDataFactory.getGTPDataFactory().getDataManager();

            for (String id : list) {
                res.add(manager.getRequestWithoutRight(id));
            }
        }

        if (res.isEmpty()) {
            res = null;
        }

        return res;
    }

    @Override
    public Map<String, Map<String, Map<String, IGTPAttributeType>>> getAttributeTypeMap(boolean withGroup) {
        // Without groups, the result starts with the formula's own attributes filed under
        // objTypeId. Each referenced request's map is then merged in, and the result is null when
        // there is neither.
        Map<String, Map<String, Map<String, IGTPAttributeType>>> res = null;

        if (!withGroup) {
            Map<String, Map<String, IGTPAttributeType>> objMap = this.getOwnAttributeTypeMap();
            if (objMap != null) {
                res = new HashMap<String, Map<String, Map<String, IGTPAttributeType>>>();
                res.put(objTypeId, objMap);
            }
        }

        List<IGTPRequest> reqList = getRequestList();

        if (reqList != null) {
            if (res == null) {
                res = new HashMap<String, Map<String, Map<String, IGTPAttributeType>>>();
            }

            Map<String, Map<String, Map<String, IGTPAttributeType>>> tmp = null;
            for (IGTPRequest req : reqList) {
                // In this class isCalculConstraint returns true, so requests get a null mapping;
                // only a subclass overriding that method would pass getMapping().
                tmp = req.getAttributeTypeMap(this.isCalculConstraint() ? null : getMapping(), withGroup);
                this.copyAttributeMap(tmp, res);
            }
        }

        return res;
    }

    /**
     * This method copy the data in "from" to "to"
     *
     * @param from the from
     * @param to the to
     */
    protected void copyAttributeMap(Map<String, Map<String, Map<String, IGTPAttributeType>>> from,
                                    Map<String, Map<String, Map<String, IGTPAttributeType>>> to) {
        // Merges a three-level map of object id, category id and attribute id. Missing outer and
        // middle maps are created fresh in "to", and an attribute key already present is
        // overwritten by the value from "from".
        if (to != null && from != null) {
            for (Map.Entry<String, Map<String, Map<String, IGTPAttributeType>>> currentObj : from.entrySet()) {
                String objId = currentObj.getKey();

                if (!to.containsKey(objId)) {
                    to.put(objId, new HashMap<String, Map<String, IGTPAttributeType>>());
                }

                for (Map.Entry<String, Map<String, IGTPAttributeType>> currentCat : currentObj.getValue().entrySet()) {
                    String catId = currentCat.getKey();

                    if (!to.get(objId).containsKey(catId)) {
                        to.get(objId).put(catId, new HashMap<String, IGTPAttributeType>());
                    }

                    for (Map.Entry<String, IGTPAttributeType> currentAtt : currentCat.getValue().entrySet()) {
                        to.get(objId).get(catId).put(currentAtt.getKey(), currentAtt.getValue());
                    }
                }
            }
        }
    }

    /**
     * This method extract att in formula and return it in the map
     */
    protected Map<String, Map<String, IGTPAttributeType>> getOwnAttributeTypeMap() {
        // Resolves each attribute id per category key through the data manager. A category listed
        // more than once shares one inner map, and the result is null when the formula parser
        // returns null.
        Map<String, Map<String, IGTPAttributeType>> res = null;
        Map<String, List<String>> lst = GTPCalculConstraintUtils.getAttributeTypeMap(this.getFormula());

        if (lst != null) {
            String catId = null;
            res = new HashMap<String, Map<String, IGTPAttributeType>>();
            IGTPDataManager manager = GTPDataFactory.getGTPDataFactory().getDataManager();

            for (Map.Entry<String, List<String>> current : lst.entrySet()) {
                catId = current.getKey();

                if (!res.containsKey(catId)) {
                    res.put(catId, new HashMap<String, IGTPAttributeType>());
                }

                for (String attId : current.getValue()) {
                    res.get(catId).put(attId, manager.getAttributeType(attId));
                }
            }
        }

        return res;
    }

    /***
     * save the obj through the current state
     */
    @Override
    protected Node saveConstraint() {
        // Saving runs the state object's calcul-specific save and returns the node it produces.
        return state.saveCalculConstraint();
    }

    /**
     * Type label that sets calcul constraints apart from the other constraint kinds.
     */
    @Override
    public String getStringType() {
        return "CALCUL";
    }
}

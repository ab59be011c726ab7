/*
 * Holds one request parameter parsed from a userCondition node of a request: attribute type ids,
 * parameter name, question text and allowed operators. GTPRequest creates each one with itself as
 * owner, calls initiateNodeParser, then keys it by getParamName. Every setter ignores null or
 * empty input, so fields stay null when an XML attribute is absent.
 */
package net.torlatix.gtp2.objects.gtprequest;

import java.util.ArrayList;
import java.util.List;

import net.torlatix.gtp2.interfaces.objects.request.IGTPRequest;
import net.torlatix.gtp2.interfaces.objects.request.IGTPRequestParam;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DXMLUtils;

import org.w3c.dom.Node;

/**
 * One user-condition parameter of a request, identified by its IDCONDITION name.
 */
public class GTPRequestParam implements IGTPRequestParam {

  public static final String CST_REQ_PARAM_ATT_TYPE_ID = "ATTID";
  public static final String CST_REQ_PARAM_ATT_TYPE_CAT_ID = "ATTIDCATEGORY";
  public static final String CST_REQ_PARAM_ATT_TYPE_TABLE_ID = "ATTTABLEID";
  public static final String CST_REQ_PARAM_OPERATORS = "ENABLEDOPERATOR";
  public static final String CST_REQ_PARAM_PARAM_NAME = "IDCONDITION";
  public static final String CST_REQ_PARAM_QUESTION = "QUESTION";

  protected String attTypeId = null;
  protected String attTypeCatId = null;
  protected String attTypeTableId = null;

  /**
   * Null until the first operator is added, so getLstOperator returns null when none were
   * declared.
   */
  protected List<String> lstOperator = null;

  protected String paramName = null;

  protected String questionName = null;

  protected IGTPRequest request;

  /**
   * Protected, so only this package and subclasses construct parameters, with the owning request
   * as back reference.
   */
  protected GTPRequestParam(IGTPRequest request) {
    this.request = request;
  }

  @Override
  public void clean() {
    clean(true);
  }

  @Override
  public void clean(boolean reinitData) {
    // reinitData is not consulted; every field, including the owner reference, is always cleared.
    if (this.lstOperator != null) {
      this.lstOperator.clear();
    }
    this.attTypeId = null;
    this.attTypeCatId = null;
    this.attTypeTableId = null;
    this.lstOperator = null;
    this.paramName = null;
    this.questionName = null;
    this.request = null;
  }

  @Override
  public List<String> getLstOperator() {
    return this.lstOperator;
  }

  @Override
  public String getParamName() {
    return this.paramName;
  }

  @Override
  public String getQuestion() {
    return this.questionName;
  }

  @Override
  public IGTPRequest getRequest() {
    return this.request;
  }

  public void setAttTypeId(String attTypeId) {
    if (A3DStringUtils.stringNotNullOrEmpty(attTypeId)) {
      this.attTypeId = attTypeId;
    }
  }

  public void setAttTypeCatId(String attTypeCatId) {
    if (A3DStringUtils.stringNotNullOrEmpty(attTypeCatId)) {
      this.attTypeCatId = attTypeCatId;
    }
  }

  public void setAttTypeTableId(String attTypeTableId) {
    if (A3DStringUtils.stringNotNullOrEmpty(attTypeTableId)) {
      this.attTypeTableId = attTypeTableId;
    }
  }

  public void setParamName(String paramName) {
    if (A3DStringUtils.stringNotNullOrEmpty(paramName)) {
      this.paramName = paramName;
    }
  }

  public void setQuestionName(String questionName) {
    if (A3DStringUtils.stringNotNullOrEmpty(questionName)) {
      this.questionName = questionName;
    }
  }

  public void addOperator(String operator) {
    if (A3DStringUtils.stringNotNullOrEmpty(operator)) {
      if (this.lstOperator == null) {
        this.lstOperator = new ArrayList<>();
      }
      // Duplicates are skipped while first-seen order is kept, e.g. "=", "<", "=" gives ["=",
      // "<"].
      if (!this.lstOperator.contains(operator)) {
        this.lstOperator.add(operator);
      }
    }
  }

  /**
   * Missing attributes leave the matching fields null since the setters ignore empty values.
   * Operators are read from ENABLEDOPERATOR as a comma list, e.g. "=,<" gives ["=", "<"];
   * items are not trimmed.
   */
  public void initiateNodeParser(Node node) {
    if (node != null) {
      setAttTypeCatId(A3DXMLUtils.tryToGetAttributeValue(node, CST_REQ_PARAM_ATT_TYPE_CAT_ID));
      setAttTypeId(A3DXMLUtils.tryToGetAttributeValue(node, CST_REQ_PARAM_ATT_TYPE_ID));
      setAttTypeTableId(A3DXMLUtils.tryToGetAttributeValue(node, CST_REQ_PARAM_ATT_TYPE_TABLE_ID));
      setParamName(A3DXMLUtils.tryToGetAttributeValue(node, CST_REQ_PARAM_PARAM_NAME));
      setQuestionName(A3DXMLUtils.tryToGetAttributeValue(node, CST_REQ_PARAM_QUESTION));
      final String operator = A3DXMLUtils.tryToGetAttributeValue(node, CST_REQ_PARAM_OPERATORS);
      if (A3DStringUtils.stringNotNullOrEmpty(operator)) {
        // Empty items from doubled commas are dropped by addOperator, e.g. "=,,<" gives ["=",
        // "<"].
        final String[] table = operator.split(",");
        for (int i = 0; i < table.length; i++) {
          addOperator(table[i]);
        }
      }
    }
  }

}

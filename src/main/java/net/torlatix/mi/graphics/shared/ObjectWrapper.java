/*
 * Wraps a maintenance object for display in tables, keeping a map of column values that are read
 * from the object's attributes or from XML and then turned into display values. Columns are keyed
 * "categoryId_attributeId" for internal ids, or "categoryA3DId_attributeA3DId_A3D_ID" for A3D ids.
 * The key set is laid out first, either from the subclass's attribute list or from a table
 * configuration parser. Values are then filled by initColumns(Node), reloadColumns or the setters,
 * and read back through the getters and typed converters. Id translation goes through the data
 * manager for the desktop's current workspace, so that workspace must be set.
 */
package net.torlatix.mi.graphics.shared;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;

import nanoxml.XMLElement;

import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.IGTPDataManager;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPEnumValue;
import net.torlatix.gtp2.interfaces.objects.category.IGTPAttributeTypeCategory;
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchPath;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.gtp2.objects.ObjGTPCore;
import net.torlatix.gtp2.rights.bdc.layers.A3DBDCLayerAdviserFactory;
import net.torlatix.gtp2.rights.bdc.layers.interfaces.IA3DBdcGtpAdviser;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.alerts.wrapper.interfaces.IObjectWrapper;
import net.torlatix.shared.configuration.tables.components.TableColumnsParser;
import net.torlatix.shared.configuration.tables.components.columns.CustomAttributeTableColumn;
import net.torlatix.shared.configuration.tables.components.columns.CustomGenericTableColumn;

import org.apache.commons.lang.StringEscapeUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public abstract class ObjectWrapper implements IObjectWrapper, Comparable<ObjectWrapper> {
  /**
   * Suffix that marks a column key as A3D-keyed; such columns hold enumeration A3D ids instead of
   * names and are matched with getA3DAttribute.
   */
  public static final String                       A3D_COLUMN                   = "_A3D_ID";

  protected GMAOObject                             gmaoObject;
  protected IA3DBdcGtpAdviser                      bdcAdviser;
  /**
   * Views grouped by view type; created on first use by getLstView and handed to the rights
   * adviser in getBdcAdviser.
   */
  private Map<IGTPViewType, List<IGTPView>>        lstView;
  /**
   * Column values keyed as in the overview; a null value means the column is known but not yet
   * loaded.
   */
  protected Map<String, Object>                    columns;
  protected boolean                                isValid                      = true;
  protected boolean                                checked                      = false;

  /**
   * Always 1: the number of leading characters removed from XML node names to get a column key.
   */
  protected final static int                       CST_XML_PREFIX_LENGTH        = "B".length();

  /**
   * Only stored and returned here; nothing in this class sets it to true.
   */
  protected boolean                                pathMapLoaded;

  /**
   * Table configuration; non-null only when the parser constructor was used, and
   * createTableColumnValue needs it to build array values.
   */
  protected TableColumnsParser parser;

  public ObjectWrapper() {
  }

  /**
   * Create a wrapper for the object
   * 
   * @param obj
   */
  public ObjectWrapper(GMAOObject obj) {
    // Builds the key set from getAttributeList, so a subclass override is called while this
    // constructor is still running.
    this();
    gmaoObject = obj;
    initializeEmptyColumns();
  }

  public ObjectWrapper(GMAOObject obj, TableColumnsParser configParser) {
    this();
    gmaoObject = obj;
    parser = configParser;
    // Builds the key set from the parser's column list; no values are loaded yet.
    initColumns();
  }

  public GMAOObject getGMAOObject() {
    return gmaoObject;
  }

  /**
   * Get LstView of ObjectWrapper
   * 
   * @return Map<IGTPViewType,List<IGTPView>>
   */
  public Map<IGTPViewType, List<IGTPView>> getLstView() {
    if (lstView == null) {
      lstView = new HashMap<IGTPViewType, List<IGTPView>>();
    }
    return lstView;
  }

  /**
   * Get Columns of ObjectWrapper
   * 
   * @return Map<String, Object> Columns
   */
  protected Map<String, Object> getColumns() {
    if (columns == null) {
      columns = new HashMap<String, Object>();
    }
    return columns;
  }

  @Override
  public boolean getChecked() {
    return checked;
  }

  @Override
  public String getObjectTypeName() {
    // Returns "" rather than null when there is no wrapped object or it has no type; the two
    // getters below follow the same rule.
    return getObject() != null ? ((getObject().getTheObjectType() != null) ? getObject().getTheObjectType().getName() : "") : "";
  }

  @Override
  public String getObjectTypeId() {
    return getObject() != null ? ((getObject().getTheObjectType() != null) ? getObject().getTheObjectType().getId() : "") : "";
  }

  @Override
  public String getObjectTypeA3dId() {
    return getObject() != null ? ((getObject().getTheObjectType() != null) ? getObject().getTheObjectType().getA3DId() : "") : "";
  }

  @Override
  public boolean containsObject() {
    return getObject() != null;
  }

  @Override
  public boolean isPathMapLoaded() {
    return pathMapLoaded;
  }

  /**
   * Subclasses return keys shaped "catA3D_attA3D" or "catA3D_attA3D_A3D_ID"; the default empty
   * list leaves columns empty.
   */
  public List<String> getAttributeList() {
    /* override in objects */
    return new ArrayList<String>();
  }

  public void addView(IGTPView v) {
    // getLstView is called first so lstView is created before the two direct field uses below.
    if (getLstView().get(v.getViewType()) == null) {
      lstView.put(v.getViewType(), new ArrayList<IGTPView>());
    }
    lstView.get(v.getViewType()).add(v);
  }

  public void setLstView(Map<IGTPViewType, List<IGTPView>> lstView) {
    this.lstView = lstView;
  }

  public void setIsValid(boolean isValid) {
    this.isValid = isValid;
  }

  @Override
  public void setChecked(boolean checked) {
    this.checked = checked;
  }

  @Override
  public void setPathMapLoaded(boolean pathMapLoaded) {
    this.pathMapLoaded = pathMapLoaded;
  }

  /**
   * Initialize the empty wrapper columns map
   */
  public void initializeEmptyColumns() {
    /* init columns of ObjectWrapper */
    columns = new HashMap<String, Object>();
    // The list is emptied after use, so an override should return a list that can be cleared.
    List<String> list = getAttributeList();
    if (A3DUtils.listNotNullOrEmpty(list)) {
      Map<String, Object> colTemp = new HashMap<String, Object>();
      IGTPDataManager dataManager = GTPDataFactory.getGTPDataFactory().getDataManager();
      String workspaceId = DeskTopFrame.getCurrentWorkspace().getId();
      for (String key : list) {
        if (!key.endsWith(A3D_COLUMN)) {
          // for standard columns (category_attribute)
          String catA3D = key.split("_")[0];
          String attA3D = key.split("_")[1];
          IGTPAttributeTypeCategory cat = dataManager.getA3DAttributeTypeCategory(workspaceId, catA3D);
          IGTPAttributeType att = dataManager.getA3DAttributeType(workspaceId, attA3D);
          // Keys whose category or attribute does not resolve in the workspace are dropped, and
          // resolved keys are rewritten to internal ids.
          if (cat != null && att != null) {
            colTemp.put(cat.getId() + "_" + att.getId(), null);
          }
        } else {
          // for enumerations columns In GTP Data (category_attribute_A3D_ID)
          colTemp.put(key, null);
        }
      }
      // Replaces the map only when the list had entries; otherwise columns stays the new empty
      // map.
      columns = colTemp;
    }
    if (list != null) {
      list.clear();
    }
    list = null;
  }

  /**
   * Loads raw string values from the children of one XML row, skipping OBJ_ID; an element named
   * "Bcat_att" becomes key "cat_att" after the one-character prefix is removed. A repeated name
   * overwrites the earlier value.
   */
  public void initColumns(Node node) {
    if (node != null) {
      NodeList lstNode = node.getChildNodes();
      String columnName = null;
      String columnValue = null;
      // Walks siblings from the first child rather than indexing the NodeList, and stops when
      // getNextSibling returns null.
      Node currentNode = lstNode.item(0);
      while (currentNode != null) {
        if (!currentNode.getNodeName().equals("OBJ_ID")) {
          // the column name is the node name without its prefix
          columnName = currentNode.getNodeName().substring(CST_XML_PREFIX_LENGTH, currentNode.getNodeName().length());
          columnValue = currentNode.getTextContent();
          getColumns().put(columnName, columnValue);
        }
        // get the next node
        currentNode = currentNode.getNextSibling();
      }
    }
  }

  /**
   * Refreshes every existing key from the live object's attributes; keys are neither added nor
   * removed, and a key whose attribute is not found keeps its old value.
   */
  @Override
  public void reloadColumns() {
    if (A3DUtils.mapNotNullOrEmpty(getColumns())) {
      IGTPAttribute curAt = null;
      IGTPAttributeType curAttType = null;
      Collection<String> lstEnuId = null;
      for (Map.Entry<String,Object> column : getColumns().entrySet()) {
        // For an A3D key "c_a_A3D_ID" the split gives "c" and "a", so the suffix is ignored here
        // and used only to pick the A3D lookup.
        String cat = column.getKey().split("_")[0];
        String att = column.getKey().split("_")[1];
        if (column.getKey().endsWith(A3D_COLUMN)) {
          curAt = getObjectForReloadColumn().getA3DAttribute(cat, att);
        } else {
          curAt = getObjectForReloadColumn().getAttribute(cat, att);
        }
        if (curAt != null) {
          curAttType = curAt.getAttributeType();
          // For an enumeration only the first enum value is kept: its A3D id for A3D keys, its
          // name otherwise.
          if (curAttType.isEnumeration()) {
            if (curAt == null || curAt.getValue() == null) {
              column.setValue(null);
            } else {
              if (column.getKey().endsWith(A3D_COLUMN)) {
                column.setValue(curAt.getValue().getLstEnumValue().get(0).getA3DId());
              } else {
                column.setValue(curAt.getValue().getLstEnumValue().get(0).getName());
              }
            }
          } else if (curAttType.isArray()) {
            // Array attributes become the ARRAY_LINES XML from createTableColumnValue, or null
            // when it cannot build one.
            column.setValue(createTableColumnValue(curAt, column.getKey()));
          } else {
            String v = curAt.toString();
            if (curAt.getAttributeType().isDuration()) {
              if (curAt.getValue() != null) {
                // A duration is stored as "year$month$day$hour", for example "1$2$0$5", or null
                // when there is no value.
                v = curAt.getValue().getYearValue() + "$" + curAt.getValue().getMonthValue() + "$" + curAt.getValue().getDayValue() + "$" + curAt.getValue().getHourValue();
              } else {
                v = null;
              }
            } else if (curAt.getAttributeType().getConstraint().isDateConstraint()) {
              // Date values keep their raw string, or "" when empty; transformColumnToDate reads
              // this string as yyyyMMdd.
              v = (curAt.getValue() != null) ? curAt.getValue().getValue() : "";
            } else if (curAt.getAttributeType().isMultipleChoice()) {
              // Multiple choice values become their enum ids joined with "$", for example "e1$e7",
              // or "" when none are set.
              lstEnuId = new ArrayList<String>();
              if (curAt.getValue() != null && curAt.getValue().getLstEnumValue() != null) {
                for (IGTPEnumValue enu : curAt.getValue().getLstEnumValue()) {
                  lstEnuId.add(enu.getId());
                }
              }
              v = (A3DUtils.listNotNullOrEmpty(lstEnuId)) ? A3DUtils.join(lstEnuId, "$") : "";
            }
            column.setValue(v);
          }
        }
      }
    }
  }

  /**
   * Create the table column value for an xml format
   * 
   * @param curAt
   * @param colId
   *          for example: attcat37_att71
   * @return
   */
  private Object createTableColumnValue(IGTPAttribute curAt, String colId) {
    // Needs a parser to find which inner table column this key shows; returns null without a
    // parser, when the value is absent, or when the matching column is not an attribute column.
    if (this.parser != null && curAt.getValue() != null){
      String cat = colId.split("_")[0];
      String att = colId.split("_")[1];
      CustomGenericTableColumn column;
      column = this.parser.getColumn(cat, att, colId.endsWith(A3D_COLUMN));
      if (column != null && column.isAttributeColumn()) {
        CustomAttributeTableColumn attColumn = (CustomAttributeTableColumn) column;
        StringBuilder sb = new StringBuilder();
        sb.append('<');
        sb.append("ARRAY_LINES");
        sb.append('>');
        // Writes one row per value row, numbered from 1, each carrying only the cell of the
        // configured table column; two rows give <ARRAY_LINES><ARRAY_LINES_ROW
        // ATT_LIGNE_TAB_NUM_ID="1"><ATTRIBUTES_ROW
        // ATT_TEMPLATE_NUM_ID="id">v1</ATTRIBUTES_ROW></ARRAY_LINES_ROW>…"2"…</ARRAY_LINES>.
        for (int i = 0; i < curAt.getValue().getRowCount(); i++) {
          sb.append('<');
          sb.append("ARRAY_LINES_ROW");
          sb.append(" ATT_LIGNE_TAB_NUM_ID=\"" + (i + 1) + "\"");
          sb.append('>');
          sb.append('<');
          sb.append("ATTRIBUTES_ROW");
          sb.append(" ATT_TEMPLATE_NUM_ID=\"" + attColumn.getTableColumn().getId() + "\"");
          sb.append('>');
          // The cell text is XML-escaped so the string can be parsed again in getTableColumn.
          sb.append(StringEscapeUtils.escapeXml(curAt.getValue().getRow(i).get(curAt.getValue().getColumnIndex(attColumn.getTableColumn())).getValue().getValue()));
          sb.append("</" + "ATTRIBUTES_ROW" + ">");
          sb.append("</" + "ARRAY_LINES_ROW" + ">");
        }
        sb.append("</" + "ARRAY_LINES" + ">");
        return sb.toString();
      }
    }
    return null;
  }

  @Override
  public Object getColumnFromA3DId(String catA3DId, String attA3DId) {
    // Translates A3D ids to internal ids in the current workspace and reads the plain key; returns
    // null for empty ids or ids that do not resolve.
    if (A3DStringUtils.stringNotNullOrEmpty(catA3DId) && A3DStringUtils.stringNotNullOrEmpty(attA3DId)) {
      IGTPDataManager dataManager = GTPDataFactory.getGTPDataFactory().getDataManager();
      String workspaceId = DeskTopFrame.getCurrentWorkspace().getId();
      IGTPAttributeTypeCategory cat = dataManager.getA3DAttributeTypeCategory(workspaceId, catA3DId);
      IGTPAttributeType att = dataManager.getA3DAttributeType(workspaceId, attA3DId);
      if (cat != null && att != null) {
        return getColumnFromId(cat.getId(), att.getId());
      }
    }
    return null;
  }

  /**
   * Get column value from the wrapper
   * 
   * @param catId
   * @param attId
   * @return
   */
  public Object getColumnFromId(String catId, String attId) {
    String key = catId + "_" + attId;
    // Reads the field directly, so unlike getColumns this never creates the map.
    if (A3DUtils.mapNotNullOrEmpty(columns) && columns.containsKey(key)) {
      return columns.get(key);
    }
    return null;
  }

  @Override
  public Object getColumn(CustomAttributeTableColumn column) {
    Object value = getColumnFromId(column.getAttributeTypeCategory().getId(), column.getAttributeType().getId());
    return getTableColumn(column, value);
  }

  /**
   * Format value for the table column if the attribute is a table attribute
   * 
   * @param column
   * @param value
   * @return
   */
  public Object getTableColumn(CustomAttributeTableColumn column, Object value) {
    // Only values that begin with the ARRAY_LINES tag from createTableColumnValue are turned into
    // text; any other value is returned unchanged.
    if (column.isTableAttributeType() && value != null && value.toString().startsWith("<" + "ARRAY_LINES" + ">")) {
      String tableColumnId = column.getTableColumn().getId();
      XMLElement xmlElement = new XMLElement();
      xmlElement.parseString(value.toString());
      Document doc = A3DXMLUtils.xmlElementToDocument(xmlElement);
      Map<String, String> resValue = new HashMap<String, String>();
      IGTPDataManager dataManager = GTPDataFactory.getGTPDataFactory().getDataManager();
      NodeList root = doc.getChildNodes();
      // A single root element is expected; otherwise no rows are read and the result is an empty
      // join.
      if (root.getLength() == 1) {
        NodeList lines = root.item(0).getChildNodes();
        for (int i = 0; i < lines.getLength(); i++) {
          NodeList line = lines.item(i).getChildNodes();
          String num = A3DXMLUtils.tryToGetAttributeValue(lines.item(i), "ATT_LIGNE_TAB_NUM_ID");
          for (int j = 0; j < line.getLength(); j++) {
            String nodeValue = line.item(j).getTextContent();
            if (tableColumnId.equals(A3DXMLUtils.tryToGetAttributeValue(line.item(j), "ATT_TEMPLATE_NUM_ID"))) {
              // For enumeration-like cells the text holds enum ids joined by "$"; each non-empty
              // id is replaced by its enum name and the names are joined with ", ".
              if (column.getTableColumn().isEnumeration() || column.getTableColumn().isFilteredEnumeration() || column.getTableColumn().isMultipleChoice()) {
                List<String> enumValues = new ArrayList<String>();
                String[] enumIds = nodeValue.split("\\$");
                for (String enumId : enumIds) {
                  if (A3DStringUtils.stringNotNullOrEmpty(enumId)) {
                    enumValues.add(dataManager.getEnumValue(enumId).getName());
                  }
                }
                resValue.put(num, A3DUtils.join(enumValues, ", "));
              } else {
                resValue.put(num, nodeValue);
              }
            }
          }
        }
      }
      List<String> res = new ArrayList<String>();
      // Rows are gathered from number 1 upward and stop at the first missing number; rows 1 "A", 2
      // "B" and 4 "D" give "A ; B".
      for (int index = 1; resValue.containsKey("" + index); index++) {
        res.add(resValue.get("" + index));
      }
      return A3DUtils.join(res, " ; ");
    }
    return value;
  }

  @Override
  public Object getColumnA3D(String catA3dId, String atA3dId) {
    // A3D-keyed lookup: ids "c" and "a" read key "c_a_A3D_ID" without resolving them through the
    // data manager.
    String key = catA3dId + "_" + atA3dId + A3D_COLUMN;
    if (A3DUtils.mapNotNullOrEmpty(columns) && columns.containsKey(key)) {
      return columns.get(key);
    }
    return null;
  }

  @Override
  public Object getColumnA3D(CustomAttributeTableColumn column) {
    return getColumnA3D(column.getAttributeTypeCategory().getA3DId(), column.getAttributeType().getA3DId());
  }

  /**
   * Set column value in the wrapper
   * 
   * @param catA3DId
   *          id of the category
   * @param attA3DId
   *          id of the attribute
   * @param value
   *          value of the attribute
   */
  public void setColumn(String catA3DId, String attA3DId, Object value) {
    // Resolves A3D ids to internal ids and stores under the plain key; if either id does not
    // resolve the value is dropped silently.
    IGTPDataManager dataManager = GTPDataFactory.getGTPDataFactory().getDataManager();
    String workspaceId = DeskTopFrame.getCurrentWorkspace().getId();
    IGTPAttributeTypeCategory cat = dataManager.getA3DAttributeTypeCategory(workspaceId, catA3DId);
    IGTPAttributeType att = dataManager.getA3DAttributeType(workspaceId, attA3DId);
    if (cat != null && att != null) {
      getColumns().put(cat.getId() + "_" + att.getId(), value);
    }
  }

  @Override
  public void setColumnA3D(String catA3dId, String atA3dId, Object value) {
    // Stores under the A3D key as given, without checking the ids.
    getColumns().put(catA3dId + "_" + atA3dId + A3D_COLUMN, value);
  }

  @Override
  public String toString() {
    return getObjectName();
  }

  /**
   * Test if the object has/is off-places.
   * 
   * @param objMap
   * @return
   */
  public boolean isOffPlaces(Map<String, IGTPObject> objMap) {
    // Returns true as soon as one quick search path, of any view type, contains none of the object
    // ids keyed in objMap; returns false when either map is null or empty.
    Map<IGTPViewType, List<IGTPQuickSearchPath>> pathMap = getPathMap();
    if (A3DUtils.mapNotNullOrEmpty(pathMap) && A3DUtils.mapNotNullOrEmpty(objMap)) {
      for (List<IGTPQuickSearchPath> paths : pathMap.values()) {
        for (IGTPQuickSearchPath path : paths) {
          boolean find = false;
          for (Map.Entry<String,IGTPObject> etrObj : objMap.entrySet()) {
            if (path.containsObjectId(etrObj.getKey())) {
              find = true;
              break;
            }
          }
          if (!find) {
            return true;
          }
        }
      }
    }
    return false;
  }

  /**
   * Returns the date of the column attribute.
   * 
   * @param catA3dId
   *          the attribute category id
   * @param atA3dId
   *          the attribute id
   * @return the date of the column attribute or null
   */
  protected Date transformColumnToDate(String catA3dId, String atA3dId) {
    Date date = null;
    // The cast needs the stored value to be a String; a parse failure is printed and null is
    // returned.
    String d = (String) getColumnFromA3DId(catA3dId, atA3dId);
    if (A3DStringUtils.stringNotNullOrEmpty(d)) {
      // A new format per call, since SimpleDateFormat keeps internal state.
      DateFormat df = new SimpleDateFormat("yyyyMMdd");
      try {
        date = df.parse(d);
      } catch (ParseException e) {
        e.printStackTrace();
      }
    }
    return date;
  }

  /**
   * Returns the boolean of the column attribute.
   * 
   * @param catA3dId
   *          the attribute category id
   * @param atA3dId
   *          the attribute id
   * @return the boolean of the column attribute or false
   */
  protected boolean transformColumnToBoolean(String catA3dId, String atA3dId) {
    // New objects always give false without reading the column.
    if (getGMAOObject().isNew()) {
      return false;
    }
    String s = (String) getColumnFromA3DId(catA3dId, atA3dId);
    // Only the exact text "OUI" counts as true; null, empty or any other text gives false.
    return A3DStringUtils.stringNotNullOrEmpty(s) ? s.equals("OUI") : false;
  }

  /**
   * Returns the double of the column attribute.
   * 
   * @param catA3dId
   *          the attribute category id
   * @param atA3dId
   *          the attribute id
   * @return the double of the column attribute or 0.0
   */
  protected double transformColumnToDouble(String catA3dId, String atA3dId) {
    String s = (String) getColumnFromA3DId(catA3dId, atA3dId);
    // Empty or missing gives 0.0; text that is not a number makes Double.valueOf throw
    // NumberFormatException.
    return A3DStringUtils.stringNotNullOrEmpty(s) ? Double.valueOf(s) : 0.0;
  }

  /**
   * Returns the integer of the column attribute.
   * 
   * @param catA3dId
   *          the attribute category id
   * @param atA3dId
   *          the attribute id
   * @return the integer of the column attribute or 0
   */
  protected int transformColumnToInteger(String catA3dId, String atA3dId) {
    String s = (String) getColumnFromA3DId(catA3dId, atA3dId);
    // Empty or missing gives 0; non-integer text makes Integer.valueOf throw
    // NumberFormatException.
    return A3DStringUtils.stringNotNullOrEmpty(s) ? Integer.valueOf(s) : 0;
  }

  /**
   * Compare the column attribute enumeration to the enum value a3dId.
   * @param catA3dId
   *          the attribute category id
   * @param atA3dId
   *          the attribute id
   * @param a3dIdEnumVal
   *          the enum value a3dId
   * @return true if equals else false
   */
  protected boolean compareColumnEnumerationA3dId(String catA3dId, String atA3dId, String a3dIdEnumVal) {
    // New objects are read from the live attribute instead of the column map, and match only when
    // there is exactly one enum value whose non-empty A3D id equals the argument.
    if (getGMAOObject().isNew()) {
      IGTPAttribute attribute = getObject().getA3DAttribute(catA3dId, atA3dId);
      IGTPAttributeValue value = null;
      String a3dId = null;
      return attribute != null && (value = attribute.getValue()) != null && value.getLstEnumValue() != null && value.getLstEnumValue().size() == 1
          && A3DStringUtils.stringNotNullOrEmpty(a3dId = value.getLstEnumValue().get(0).getA3DId()) ? a3dId.equals(a3dIdEnumVal) : false;
    } else {
      // Saved objects compare the A3D column, which reloadColumns fills with the first enum
      // value's A3D id.
      String enumVal = (String) getColumnA3D(catA3dId, atA3dId);
      return A3DStringUtils.stringNotNullOrEmpty(enumVal) ? enumVal.equals(a3dIdEnumVal) : false;
    }
  }

  @Override
  public boolean isArchived() {
    return getGMAOObject() != null ? getGMAOObject().isArchivate() : false;
  }

  @Override
  public boolean isValid() {
    return isValid;
  }

  @Override
  public String getObjectName() {
    return getGMAOObject() != null ? getGMAOObject().getName() : null;
  }

  @Override
  public String getObjectId() {
    return getGMAOObject() != null ? getGMAOObject().getObjectId() : null;
  }

  @Override
  public IGTPObject getObject() {
    return getGMAOObject() != null ? getGMAOObject().getObject() : null;
  }

  /** Object used to reload the columns; may be overridden */
  protected IGTPObject getObjectForReloadColumn() {
    return getObject();
  }

  @Override
  public IA3DBdcGtpAdviser getBdcAdviser() {
  	// The adviser is created once for each wrapper from the object's type, which needs a wrapped
  	// object with a type.
  	if (bdcAdviser == null) {
  	  bdcAdviser = A3DBDCLayerAdviserFactory.getBdcGtpAdviser((ObjGTPCore) getObject().getTheObjectType(), true);
  	}
  	// Views and context are pushed again on every call, so later addView calls and type changes
  	// reach the adviser.
  	bdcAdviser.setLstViews(getLstView());
    /* update the adviser context to the current object type */
    bdcAdviser.updateCurrentContext((ObjGTPCore) getObject().getTheObjectType());
    return bdcAdviser;
  }

  @Override
  public Map<IGTPViewType, List<IGTPQuickSearchPath>> getPathMap() {
    return getGMAOObject() != null ? getGMAOObject().getPathMap() : null;
  }

  /**
   * Builds the Html of the PathMap
   * 
   * @return
   */
  public String getPathMapHtml() {
    // Path names are joined with <br/> inside each view type; count restarts for each type, so
    // names from consecutive types are appended with no separator between them.
    StringBuffer strBuf = new StringBuffer();
    Map<IGTPViewType, List<IGTPQuickSearchPath>> pathMap = getPathMap();
    if (pathMap != null) {
      int count = 0;
      for (List<IGTPQuickSearchPath> lstPath : pathMap.values()) {
        count = 0;
        for (IGTPQuickSearchPath path : lstPath) {
          if (count > 0) {
            strBuf.append("<br/>");
          }
          strBuf.append(path.getNameHtml());
          count++;
        }
      }
    }
    return strBuf.toString();
  }

  @Override
  public int compareTo(ObjectWrapper o) {
    // Orders by object id; both wrappers need a non-null object id or this throws.
    return getObjectId().compareTo(o.getObjectId());
  }

  @Override
  public Icon getIcon() {
    if ((getObject() != null) && (getObject().getTheObjectType() != null)) {
      return ImgResources.getImageIcon(getObject().getTheObjectType().getUrlIcon());
    } else {
      return null;
    }
  }

  @Override
  public String getPrintableString() {
    return toString();
  }
  
  /**
   * Runs only while columns is null and needs a non-null parser; non-attribute columns are
   * skipped.
   */
  protected void initColumns() {
    if (this.columns == null) {
      this.columns = new HashMap<String, Object>();
      for (CustomGenericTableColumn col : this.parser.getColumnList()) {
        if (col.isAttributeColumn()) {
          IGTPAttributeTypeCategory cat = ((CustomAttributeTableColumn)col).getAttributeTypeCategory();
          IGTPAttributeType att = ((CustomAttributeTableColumn)col).getAttributeType();
          // Get the value from GTP Data.
          this.columns.put(cat.getId() + "_" + att.getId(), null);
          // a3d : For enumeration of GTP Data.
          if (cat.isA3DAttributeTypeCategory() && att.isA3DAttributeType()) {
            this.columns.put(cat.getA3DId() + "_" + att.getA3DId() + A3D_COLUMN, null);
          }
        }
      }
    }
  }
  
  /**
   * True only for wrappers built with a table configuration parser.
   */
  protected boolean isCustomizableTable() {
    return this.parser != null;
  }
  
}

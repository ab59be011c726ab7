/*
 * Models a stored request whose definition is an XML string (value) and whose runtime conditions
 * come from the state object. initiateNodeParser fills the fields from a node, and setValue clears
 * the lazily parsed documents so they are rebuilt from the new text. Executing a request builds an
 * XmlParamDocument from the base object ids and, when user conditions exist, the caller's
 * parameter values and operators, then hands its string form to state.execute. The XML answer is
 * turned into a GTPRequestResult, a set of ids or a raw node list. Observers keyed by guid are
 * told when the request is deleted or cleaned.
 */
package net.torlatix.gtp2.objects.gtprequest;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import nanoxml.XMLElement;

import net.torlatix.bdc.datautils.A3DKnowledgeFactory;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.IGTPDataManager;
import net.torlatix.gtp2.interfaces.core.IGTPCoreRequest;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.request.IGTPRequest;
import net.torlatix.gtp2.interfaces.objects.request.IGTPRequestParam;
import net.torlatix.gtp2.interfaces.objects.request.IGTPRequestResult;
import net.torlatix.gtp2.interfaces.observers.IGTPRequestObserver;
import net.torlatix.gtp2.objects.ObjGTPCore;
import net.torlatix.gtp2.objects.gtprequest.requestresult.GTPRequestResult;
import net.torlatix.gtp2.objects.gtprequest.states.GTPRequestAbstractState;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.constants.A3DGTPConstants;
import net.torlatix.shared.requestor.A3DRequestorUtils;
import net.torlatix.shared.requestor.XmlParamDocument;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class GTPRequest extends ObjGTPCore implements IGTPRequest {
  private static final long serialVersionUID = -7971402078906498350L;

  private static final Logger logger = Logger.getLogger(GTPRequest.class);

  /**
   * State created in init and bound to this request; state normally points to it, and execution
   * and user-condition lookup are delegated to whichever state is current.
   */
  private GTPRequestAbstractState CST_FULL_LOADED;

  protected String id;
  protected String name;
  protected String value;
  protected String userCondition;
  protected String workspaceId;
  protected String comment;

  /**
   * Lazily parsed caches of value and userCondition; setValue resets them so the next getter
   * reparses.
   */
  protected XMLElement valueDocument;
  protected XMLElement userConditionDocument;

  /**
   * Parameters keyed by param name, built lazily by getRequestParamMap; stays null while the
   * request has no user conditions.
   */
  protected Map<String, IGTPRequestParam> mapParams;

  /**
   * Observers keyed by their guid, so one guid maps to one observer.
   */
  protected Map<String, IGTPRequestObserver> mapObservers;

  protected GTPRequestAbstractState state;

  public GTPRequest() {
    init();
  }

  protected void init() {
    id = null;
    name = null;
    value = null;
    workspaceId = null;
    comment = null;
    mapObservers = null;
    valueDocument = null;
    userCondition = null;
    userConditionDocument = null;
    mapParams = null;
    CST_FULL_LOADED = GTPRequestAbstractState.createRequestFullLoadedState(this);
    state = CST_FULL_LOADED;
  }

  @Override
  public void clean(boolean reinitData, boolean deepClean) {
    // The cleaned flag makes a second clean skip the teardown, but super.clean is still reached
    // below in both cases.
    if (!this.cleaned) {
      if (this.mapParams != null) {
        for (final IGTPRequestParam cParam : this.mapParams.values()) {
          cParam.clean(reinitData);
        }
        this.mapParams.clear();
      }
      if (this.mapObservers != null) {
        // Observers are told before their map is cleared and the fields are nulled, so they still
        // see this request's data.
        for (final IGTPRequestObserver cObs : this.mapObservers.values()) {
          cObs.onDeleteGTPRequest(this);
        }
        this.mapObservers.clear();
      }
      if (this.state != null) {
        this.state.unregister();
        this.state.clean();
      }
      if (this.CST_FULL_LOADED != null) {
        this.CST_FULL_LOADED.unregister();
        this.CST_FULL_LOADED.clean();
      }
      this.state = null;
      this.CST_FULL_LOADED = null;
      this.id = null;
      this.name = null;
      this.value = null;
      this.workspaceId = null;
      this.comment = null;
      this.mapObservers = null;
      this.valueDocument = null;
      this.userCondition = null;
      this.userConditionDocument = null;
      this.mapParams = null;
      // With reinitData a fresh full-loaded state is created, so the object is usable again;
      // without it state stays null.
      if (reinitData) {
        init();
      }
    }
    super.clean(reinitData, deepClean);
  }

  protected XMLElement getValueDocument() {
    if (this.valueDocument == null) {
      try {
        // The field is assigned before parsing, so if parsing throws, the element stays cached and
        // the text is not parsed again until setValue clears it.
        this.valueDocument = A3DXMLUtils.createXMLElement("ROOT", null);
        this.valueDocument.parseString(this.value);
      } catch (Exception e) {
        logger.error(e);
        e.printStackTrace();
      }
    }
    return this.valueDocument;
  }

  @Override
  public String getUserCondition() {
    if (this.userCondition == null) {
      // The value from the state is cached; a null answer is not cached, so the state is asked
      // again on the next call.
      this.userCondition = this.state.getUserCondition();
    }
    return this.userCondition;
  }

  protected XMLElement getUserConditionDocument() {
    if (this.userConditionDocument == null) {
      try {
        // With no user condition the cached document is an empty ROOT element; it remains cached
        // until setValue resets it, even if a condition becomes available later.
        this.userConditionDocument = A3DXMLUtils.createXMLElement("ROOT", null);
        if (getUserCondition() != null) {
          this.userConditionDocument.parseString(this.userCondition);
        }
      } catch (Exception e) {
        logger.error(e);
        e.printStackTrace();
      }
    }
    return this.userConditionDocument;
  }

  @Override
  protected String getTag() {
    return "GTP_REQUETE_V2";
  }

  @Override
  public Class<?> getObjectInterface() {
    return IGTPRequest.class;
  }

  protected NodeList getLstUserCondition() {
    // Returns the userCondition children of the condition document; hasCondition,
    // getRequestParamMap and executeRequest all read conditions through here.
    return (getUserConditionDocument() != null) ? A3DXMLUtils.convertXMLElementToNodeList(getUserConditionDocument(), "userCondition", "userCondition") : null;
  }

  @Override
  public String toString() {
    return getName();
  }

  @Override
  public void setId(String id) {
    if (A3DStringUtils.stringNotNullOrEmpty(id)) {
      this.id = id;
    }
  }

  @Override
  public void setName(String name) {
    if (A3DStringUtils.stringNotNullOrEmpty(name)) {
      this.name = name;
      // The BDC name uses the current workspace id, so the workspace must be set before the name,
      // as initiateNodeParser does.
      final String nName = A3DKnowledgeFactory.generateBDCName("GTP_REQ", this.name, getWorkspaceId());
      updateBdcNameIfNecessary(nName);
    }
  }

  @Override
  public void setWorkspaceId(String id) {
    if (A3DStringUtils.stringNotNullOrEmpty(id)) {
      this.workspaceId = id;
    }
  }

  @Override
  public void setValue(String value) {
    // Null or empty text is ignored, leaving the old value and its cached documents in place.
    if (A3DStringUtils.stringNotNullOrEmpty(value)) {
      this.value = value;
      this.userConditionDocument = null;
      this.userCondition = null;
      this.valueDocument = null;
    }
  }

  @Override
  public void setComment(String comment) {
    this.comment = comment;
  }

  public void setRequestCoreFacade(IGTPCoreRequest facade) {
    // Forwards to the current state, so it requires a state, which delete sets to null.
    this.state.setRequestCoreFacade(facade);
  }

  protected void addParam(IGTPRequestParam param) {
    if (param != null) {
      if (this.mapParams == null) {
        this.mapParams = new HashMap<>();
      }
      // A later parameter with the same name replaces the earlier one.
      this.mapParams.put(param.getParamName(), param);
    }
  }

  @Override
  public IGTPRequestResult getResult(String objectId, Map<String, String> mapRequestParam, Map<String, String> mapParamOperator) {
    return constructRequestResult(executeRequest(getLstBaseId(objectId), mapRequestParam, mapParamOperator));
  }

  @Override
  public IGTPRequestResult getResult(String objectId, XmlParamDocument param) {
    return constructRequestResult(executeRequest(getLstBaseId(objectId), param));
  }

  protected List<String> getLstBaseId(String objectId) {
    List<String> lstBaseId = null;
    // A null id gives a null list rather than an empty one, and that null is what is passed to the
    // base object ids of the parameter document.
    if (objectId != null) {
      lstBaseId = new ArrayList<>();
      lstBaseId.add(objectId);
    }
    return lstBaseId;
  }

  protected IGTPRequestResult constructRequestResult(XMLElement xmlRes) {
    IGTPRequestResult res = null;

    if (xmlRes != null) {
      // Only the first requestRes node is parsed; a null XML answer yields a null result.
      final Node node = A3DXMLUtils.convertXMLElementToNodeList(xmlRes, "requestRes", null).item(0);
      res = new GTPRequestResult();
      res.initiateNodeParser(node);
    }

    return res;
  }

  @Override
  public String getId() {
    return this.id;
  }

  @Override
  public boolean hasCondition() {
    return A3DUtils.nodeListNotNullOrEmpty(getLstUserCondition());
  }

  @Override
  public String getName() {
    return this.name;
  }

  @Override
  public String getValue() {
    return this.value;
  }

  @Override
  public String getComment() {
    return this.comment;
  }

  @Override
  public String getWorkspaceId() {
    return this.workspaceId;
  }

  @Override
  public Map<String, IGTPRequestParam> getRequestParamMap() {
    // Built on first call from the userCondition nodes; when there are none the map stays null and
    // the parse is retried on each call.
    if (this.mapParams == null) {
      final NodeList lstNodeParams = getLstUserCondition();
      if (A3DUtils.nodeListNotNullOrEmpty(lstNodeParams)) {
        Node current = null;
        IGTPRequestParam param = null;
        for (int i = 0; i < lstNodeParams.getLength(); i++) {
          current = lstNodeParams.item(i);
          param = new GTPRequestParam(this);
          ((GTPRequestParam) param).initiateNodeParser(current);
          addParam(param);
        }
      }
    }
    return this.mapParams;
  }

  @Override
  public IGTPRequestParam getRequestParam(String name) {
    // getRequestParamMap is called to trigger the lazy build before the field is read.
    return ((name != null) && (getRequestParamMap() != null)) ? this.mapParams.get(name) : null;
  }

  /**
   * Collects ATTALIAS of the root object's attributes, in attribute list order, then of
   * attributes in nested links. Returns null when nothing is found or on any exception.
   */
  @Override
  public List<String> getLstAlias() {
    ArrayList<String> res = null;
    NodeList lstNode = null;
    try {
      final Node node = A3DXMLUtils.convertXMLElementToNodeList(getValueDocument(), "requete", "object").item(0);
      lstNode = A3DXMLUtils.convertNodeToNodeList(node, "attribute", null);
      res = new ArrayList<>();
      if (A3DUtils.nodeListNotNullOrEmpty(lstNode)) {

        for (int k = 0; k < lstNode.getLength(); k++) {
          Node current = lstNode.item(k);
          res.add(A3DXMLUtils.tryToGetAttributeValue(current, "ATTALIAS"));
        }

      }

      // Aliases from links come after all root attributes, so the root's own aliases always lead
      // the list.
      final NodeList lstLink = A3DXMLUtils.convertNodeToNodeList(node, "link", null);
      loadLstLinkAlias(lstLink, res);
      if (res.size() == 0) {
        res = null;
      }

    } catch (Exception e) {
      logger.error(e);
      e.printStackTrace();
    }
    return res;
  }

  /**
   * Depth-first walk: for each link, each object's attributes are added before that object's own
   * links are visited, e.g. link1/objA(att a1, link2/objB(att b1)) then link3/objC(att c1) gives
   * a1, b1, c1.
   */
  protected void loadLstLinkAlias(NodeList lstLink, List<String> lstAlias) {
    if (A3DUtils.nodeListNotNullOrEmpty(lstLink)) {
      Node currentLnk = null;
      NodeList lstAtt = null;
      NodeList lstObj = null;
      Node object = null;
      Node current = null;
      for (int i = 0; i < lstLink.getLength(); i++) {
        currentLnk = lstLink.item(i);
        lstObj = A3DXMLUtils.convertNodeToNodeList(currentLnk, "object", null);

        if (A3DUtils.nodeListNotNullOrEmpty(lstObj)) {
          for (int j = 0; j < lstObj.getLength(); j++) {
            object = lstObj.item(j);
            lstAtt = A3DXMLUtils.convertNodeToNodeList(object, "attribute", null);
            if (A3DUtils.nodeListNotNullOrEmpty(lstAtt)) {
              for (int k = 0; k < lstAtt.getLength(); k++) {
                current = lstAtt.item(k);
                lstAlias.add(A3DXMLUtils.tryToGetAttributeValue(current, "ATTALIAS"));
              }
            }
            loadLstLinkAlias(A3DXMLUtils.convertNodeToNodeList(object, "link", null), lstAlias);
          }
        }

      }
    }
  }

  @Override
  public Collection<String> getResultObjectsIdList(List<String> lstBaseObjectsId, Map<String, String> mapRequestParam, Map<String, String> mapParamOperator) {
    // Executes with the given parameters and lets A3DRequestorUtils pull the object ids out of the
    // XML answer.
    return A3DRequestorUtils.extractObjIds(executeRequest(lstBaseObjectsId, mapRequestParam, mapParamOperator));
  }

  /**
   * extrait les ids des premiers objets de chaque directive OBJECTS du résultat.
   */
  @Override
  public Collection<String> getResultIdListFromContext(Collection<String> lstBaseObjectsId, Map<String, String> mapRequestParam, Map<String, String> mapParamOperator) {
    // A HashSet, so ids repeated across OBJECTS blocks appear once and the order is not kept; the
    // result is empty, never null, when there is no root type or no answer.
    final Set<String> res = new HashSet<>();
    final String rootId = getRootObjectTypeId();
    // The request is executed only when the value document declares a root object with an OBJID.
    if (A3DStringUtils.stringNotNullOrEmpty(rootId)) {

      // The collection is copied into a list because executeRequest takes a List.
      final XMLElement xmlRes = executeRequest(new ArrayList(lstBaseObjectsId), mapRequestParam, mapParamOperator);
      List<Node> lstNode = null;
      if (xmlRes != null) {
        final NodeList lstNodeRes = A3DXMLUtils.convertXMLElementToNodeList(xmlRes, "requestRes", "resData");
        if (A3DUtils.nodeListNotNullOrEmpty(lstNodeRes)) {
          final NodeList lstObjsRes = A3DXMLUtils.getAllMatchingElementsFromAParent(lstNodeRes.item(0), "objects");
          if (A3DUtils.nodeListNotNullOrEmpty(lstObjsRes)) {
            for (int i = 0; i < lstObjsRes.getLength(); i++) {
              lstNode = A3DXMLUtils.getNodeList(lstObjsRes.item(i), "object");
              if (A3DUtils.listNotNullOrEmpty(lstNode)) {
                res.add(A3DXMLUtils.tryToGetAttributeValue(lstNode.get(0), "ID"));
              }
            }
          }
        }
      }

    }
    return res;
  }

  @Override
  public NodeList getResults(Collection<String> lstBaseObjectsId, Map<String, String> mapRequestParam, Map<String, String> mapParamOperator) {
    // Returns null when there is no root type id or when execution returns null, e.g. when
    // required parameters were missing.
    NodeList res = null;
    final String rootId = getRootObjectTypeId();
    if (A3DStringUtils.stringNotNullOrEmpty(rootId)) {

      final XMLElement xmlRes = executeRequest(new ArrayList(lstBaseObjectsId), mapRequestParam, mapParamOperator);

      if (xmlRes != null) {
        res = A3DXMLUtils.convertXMLElementToNodeList(xmlRes, "requestRes", "resData");
      }

    }
    return res;
  }

  @Override
  public String getRootObjectTypeId() {
    String rootObjTypeId = null;
    // The root object type is the OBJID of the first requete/object node of the value document.
    final NodeList lstNodeRes = A3DXMLUtils.convertXMLElementToNodeList(getValueDocument(), "requete", "object");
    if (A3DUtils.nodeListNotNullOrEmpty(lstNodeRes)) {
      final Node node = lstNodeRes.item(0);
      rootObjTypeId = A3DXMLUtils.tryToGetAttributeValue(node, "OBJID");
    }
    return rootObjTypeId;
  }

  @Override
  public boolean delete() {
    boolean res = true;
    // res is always true, so deletion always proceeds and reports success.
    if (res) {
      if (this.mapObservers != null) {
        for (final IGTPRequestObserver current : this.mapObservers.values()) {
          current.onDeleteGTPRequest(this);
        }
      }
      this.state.unregister();
      cleanDocument();
      // init replaces the observers and state with fresh ones, and state is then set to null, so
      // methods that go through the state must not be called after delete.
      init();
      this.state = null;
    }
    return res;
  }

  @Override
  public void addObserver(IGTPRequestObserver obs) {
    if (obs != null) {
      if (this.mapObservers == null) {
        this.mapObservers = new HashMap<>();
      }
      // An observer whose guid is already present is not added, and the first registered one is
      // kept.
      if (!this.mapObservers.containsKey(obs.getGuid())) {
        this.mapObservers.put(obs.getGuid(), obs);
      }
    }
  }

  @Override
  public void removeObserver(IGTPRequestObserver obs) {
    if ((this.mapObservers != null) && (obs != null)) {
      this.mapObservers.remove(obs.getGuid());
    }
  }

  @Override
  public void removeFromAllGroup() {
    if (this.mapObservers != null) {
      // Removal goes through the iterator, so observers that answer true are dropped during the
      // loop without a ConcurrentModificationException.
      Iterator<String> it = this.mapObservers.keySet().iterator();
      while (it.hasNext()) {
        if (this.mapObservers.get(it.next()).onRemoveGTPRequestFromAllGroup(this)) {
          it.remove();
        }
      }
    }
  }

  @Override
  public boolean initiateNodeParser(Node currentNode) {
    // The loading flag is raised before parsing and always lowered afterwards, even when the
    // parent parse fails.
    setLoadingData(true);
    boolean res = super.initiateNodeParser(currentNode);
    if (res) {
      final Map<String, String> map = A3DXMLUtils.getCurrentNodeLevelMap(currentNode);
      setId(map.get("REQUETE_V2_NUM_ID"));
      // The workspace id is set before the name because setName builds the BDC name from it;
      // setValue also clears any cached documents.
      setWorkspaceId(map.get(A3DGTPConstants.CST_WORKSPACE_ID));
      setComment(map.get("REQUETE_V2_COMMENT"));
      setValue(map.get("REQUETE_V2_VALUE"));
      setName(map.get("REQUETE_V2_NOM"));
      setA3dId(map.get("REQUETE_V2_A3D_NUM_ID"));
    }
    setLoadingData(false);
    return res;
  }

  protected XMLElement executeRequest(List<String> lstBaseObjectsId, Map<String, String> mapRequestParam, Map<String, String> mapParamOperator) {
    final XmlParamDocument paramDocument = new XmlParamDocument();
    paramDocument.setBaseObjectIds(lstBaseObjectsId);

    Node node = null;
    String paramName = null;
    final NodeList lstUserCondition = getLstUserCondition();
    A3DXMLUtils.printNodeListe(lstUserCondition);
    // Without user conditions the request runs with only the base ids; with them, both maps must
    // pass the check or nothing is executed.
    if (A3DUtils.nodeListNotNullOrEmpty(lstUserCondition)) {
      if (A3DUtils.mapsNotNullOrEmpty(mapRequestParam, mapParamOperator)) {
        for (int i = 0; i < lstUserCondition.getLength(); i++) {
          node = lstUserCondition.item(i);
          paramName = A3DXMLUtils.tryToGetAttributeValue(node, "IDCONDITION");
          // Each condition is matched by its IDCONDITION to an operator and value; a name missing
          // from a map passes null for that entry.
          paramDocument.addUserCondition(paramName, A3DXMLUtils.tryToGetAttributeValue(node, "ATTID"), A3DXMLUtils.tryToGetAttributeValue(node, "ATTIDCATEGORY"), A3DXMLUtils.tryToGetAttributeValue(node, "ATTTABLEID"), mapParamOperator.get(paramName), mapRequestParam.get(paramName));
        }
      } else {
        logger.error("Les paramètres de la requête ne sont pas remplis");
        // Returning null here makes getResult return null and getResults return null.
        return null;
      }
    }

    return executeRequest(lstBaseObjectsId, paramDocument);
  }

  protected XMLElement executeRequest(List<String> lstBaseObjectsId, XmlParamDocument paramDocument) {
    if (paramDocument == null) {
      paramDocument = new XmlParamDocument();
    }
    // The base ids overwrite any already set on the given document.
    paramDocument.setBaseObjectIds(lstBaseObjectsId);
    return this.state.execute(paramDocument.toString());
  }

  @Override
  public Map<String, Map<String, Map<String, IGTPAttributeType>>> getAttributeTypeMap(Map<String, String> mapping, boolean withGroup) {
    final NodeList lstObj = A3DXMLUtils.convertXMLElementToNodeList(getValueDocument(), "requete", "object");
    // The walk starts at the top-level requete/object nodes of the value document.
    return getAttributeTypeMap(getAttributeNodeList(lstObj, new ArrayList<>(), mapping, withGroup));
  }

  protected List<Node> getAttributeNodeList(NodeList from, List<Node> lst, Map<String, String> mapping, boolean withGroup) {
    if (A3DUtils.nodeListNotNullOrEmpty(from) && (lst != null)) {
      Node nodeAtt = null;
      NodeList lstAtt = null;
      boolean add = false;
      Node current = from.item(0);
      // Walks the first node and each of its following siblings, recursing into link/object lists
      // under each one.
      while (current != null) {
        lstAtt = A3DXMLUtils.convertNodeToNodeList(current, "attribute", null);
        if (A3DUtils.nodeListNotNullOrEmpty(lstAtt)) {
          for (int i = 0; i < lstAtt.getLength(); i++) {
            nodeAtt = lstAtt.item(i);
            // With no mapping every attribute is taken; otherwise only those whose ATTALIAS is a
            // mapping key.
            add = (mapping == null) || mapping.containsKey(A3DXMLUtils.tryToGetAttributeValue(nodeAtt, "ATTALIAS"));
            if (withGroup) {
              // withGroup replaces the mapping test entirely: with mapping {a} and withGroup true,
              // an attribute with alias b and grouping other than NONE is still added.
              add = !A3DXMLUtils.tryToGetAttributeValue(nodeAtt, "ATTREGROUPEMENT").equals("NONE");
            }
            if (add) {
              lst.add(nodeAtt);
            }
          }
        }
        getAttributeNodeList(A3DXMLUtils.convertNodeToNodeList(current, "link", "object"), lst, mapping, withGroup);
        current = current.getNextSibling();
      }
    }
    return lst;
  }

  protected Map<String, Map<String, Map<String, IGTPAttributeType>>> getAttributeTypeMap(List<Node> lst) {
    Map<String, Map<String, Map<String, IGTPAttributeType>>> res = null;
    if (A3DUtils.listNotNullOrEmpty(lst)) {
      res = new HashMap<>();
      String objId = null;
      String catId = null;
      String attId = null;
      final IGTPDataManager manager = GTPDataFactory.getGTPDataFactory().getDataManager();
      for (final Node current : lst) {
        // The object id comes from the attribute's parent node, the object element holding it.
        objId = A3DXMLUtils.tryToGetAttributeValue(current.getParentNode(), "OBJID");
        if (!res.containsKey(objId)) {
          res.put(objId, new HashMap<>());
        }

        catId = A3DXMLUtils.tryToGetAttributeValue(current, "ATTIDCATEGORY");
        if (!res.get(objId).containsKey(catId)) {
          res.get(objId).put(catId, new HashMap<>());
        }
        attId = A3DXMLUtils.tryToGetAttributeValue(current, "ATTID");
        // Builds objId, then category id, then attribute id to type; a repeated attribute id under
        // the same object and category replaces the earlier entry.
        res.get(objId).get(catId).put(attId, manager.getAttributeTypeWithoutRight(attId));
      }
    }
    return res;
  }

}

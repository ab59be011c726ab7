/*
 * Converts XML row data into the program's domain objects and writes those objects back out as XML
 * documents. Most readers follow one pattern: the row's id field is looked up in the shared
 * GTPCore registry. A hit is re-parsed from the row, so the same instance is kept. A miss gets a
 * fresh unregistered instance from GTPDataFactory, which parses the row and is then registered
 * with the core. The list, map and zipped-block converters walk sibling rows and pass each one to
 * these lookups, so building a result also fills the core for later lookups. The writers create a
 * document with a named root and append row elements through small helpers that nest for
 * categories, compositions, hierarchies and fixed view parameters. A last group builds filter
 * documents whose context strings name user, workspace, view type, view and object type.
 */
package net.torlatix.gtp2.core;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.core.IGTPDataTransformer;
import net.torlatix.gtp2.interfaces.nodes.IGTPViewNode;
import net.torlatix.gtp2.interfaces.nodes.IGTPViewTypeNode;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPRelation;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationTypeGroup;
import net.torlatix.gtp2.interfaces.objects.IGTPUser;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPConstraint;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPDomain;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPEnumValue;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPUnit;
import net.torlatix.gtp2.interfaces.objects.category.IGTPAttributeTypeCategory;
import net.torlatix.gtp2.interfaces.objects.category.IGTPCategory;
import net.torlatix.gtp2.interfaces.objects.category.IGTPObjectTypeCategory;
import net.torlatix.gtp2.interfaces.objects.category.IGTPUnitCategory;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPCalculConstraint;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectTypeConstraint;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectTypeSpecificAction;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPQueryConstraint;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPReportConstraint;
import net.torlatix.gtp2.interfaces.objects.objectversion.IGTPObjectVersion;
import net.torlatix.gtp2.interfaces.objects.objectversionresponse.IGTPObjectVersionResponse;
import net.torlatix.gtp2.interfaces.objects.report.IGTPEReport;
import net.torlatix.gtp2.interfaces.objects.report.IGTPEReportGroup;
import net.torlatix.gtp2.interfaces.objects.request.IGTPFixedRequest;
import net.torlatix.gtp2.interfaces.objects.request.IGTPFixedRequestParam;
import net.torlatix.gtp2.interfaces.objects.request.IGTPRequest;
import net.torlatix.gtp2.interfaces.objects.request.IGTPRequestGroup;
import net.torlatix.gtp2.interfaces.objects.rule.IGTPAction;
import net.torlatix.gtp2.interfaces.objects.rule.IGTPRule;
import net.torlatix.gtp2.interfaces.objects.rule.IGTPRuleLauncher;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.gtp2.objects.ObjGTPCore;
import net.torlatix.gtp2.objects.gtpattribute.GTPAttribute;
import net.torlatix.gtp2.objects.gtpattributetype.GTPAttributeType;
import net.torlatix.gtp2.objects.gtpattributetype.GTPDomain;
import net.torlatix.gtp2.objects.gtpattributetype.gtpconstraint.GTPEnumValue;
import net.torlatix.gtp2.objects.gtpattributetype.gtpconstraint.GTPFileExtension;
import net.torlatix.gtp2.objects.gtpcategory.GTPAttributeTypeCategory;
import net.torlatix.gtp2.objects.gtpcategory.GTPCategory;
import net.torlatix.gtp2.objects.gtpcategory.GTPObjectTypeCategory;
import net.torlatix.gtp2.objects.gtpcategory.GTPUnitCategory;
import net.torlatix.gtp2.objects.gtpnode.gtpviewnode.GTPViewNode;
import net.torlatix.gtp2.objects.gtpnode.gtpviewnode.GTPViewNodeObjectType;
import net.torlatix.gtp2.objects.gtpnode.gtpviewtypenode.GTPViewTypeNode;
import net.torlatix.gtp2.objects.gtpobject.GTPObject;
import net.torlatix.gtp2.objects.gtpobjecttype.GTPObjectType;
import net.torlatix.gtp2.objects.gtpobjecttype.gtpobjecttypeconstraint.GTPObjectTypeConstraint;
import net.torlatix.gtp2.objects.gtpobjecttype.gtpobjecttypeconstraint.gtpcalculconstraint.GTPCalculConstraint;
import net.torlatix.gtp2.objects.gtpobjecttype.gtpobjecttypeconstraint.gtpqueryconstraint.GTPQueryConstraint;
import net.torlatix.gtp2.objects.gtpobjecttype.gtpobjecttypeconstraint.gtpreportconstraint.GTPReportConstraint;
import net.torlatix.gtp2.objects.gtpobjecttype.gtpobjecttypespecificaction.GTPObjectTypeSpecificAction;
import net.torlatix.gtp2.objects.gtpobjectversion.GTPObjectVersion;
import net.torlatix.gtp2.objects.gtpobjectversionresponse.GTPObjectVersionResponse;
import net.torlatix.gtp2.objects.gtprelation.GTPRelation;
import net.torlatix.gtp2.objects.gtprelationtype.GTPRelationType;
import net.torlatix.gtp2.objects.gtprelationtypegroup.GTPRelationTypeGroup;
import net.torlatix.gtp2.objects.gtpreport.GTPEReport;
import net.torlatix.gtp2.objects.gtpreportgroup.GTPEReportGroup;
import net.torlatix.gtp2.objects.gtprequest.GTPFixedRequest;
import net.torlatix.gtp2.objects.gtprequest.GTPRequest;
import net.torlatix.gtp2.objects.gtprequestgroup.GTPRequestGroup;
import net.torlatix.gtp2.objects.gtpunit.GTPUnit;
import net.torlatix.gtp2.objects.gtpuser.GTPUser;
import net.torlatix.gtp2.objects.gtpview.GTPView;
import net.torlatix.gtp2.objects.gtpviewtype.GTPViewType;
import net.torlatix.gtp2.objects.gtpworkspace.GTPWorkspace;
import net.torlatix.shared.A3DDateUtils;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.A3DZipUtils;
import net.torlatix.shared.constants.A3DGTPConstants;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Single shared instance reached through getGtpCoreDataTransformer. Every reader goes through the
 * registry held in gtpCore, so which converters have already run decides which objects later
 * lookups can find.
 */
public class GTPCoreDataTransformer implements IGTPDataTransformer {

    /** logger de la classe. */
    private static final Logger logger = Logger.getLogger(GTPCoreDataTransformer.class);

    /** singleton de la classe. */
    private static GTPCoreDataTransformer gtpCoreDataTransformer;

    /** reference vers le core. */
    private GTPCore gtpCore;

    /**
     * constructeur.
     */
    private GTPCoreDataTransformer() {
        // A failure to reach the core is logged at fatal level and not rethrown, so construction
        // still completes with gtpCore left null.
        try {
            gtpCore = GTPCore.getGTPCore();
        } catch (Exception e) {
            logger.fatal("Impossible de générer la classe GTPDataFactory");
        }
    }

    /**
     * Retourne l'instance unique de la classe.
     * @return GTPCoreDataTransformer
     */
    public static GTPCoreDataTransformer getGtpCoreDataTransformer() {
        // Lazy creation: only the first call builds the instance, and later calls return that same
        // object.
        if (gtpCoreDataTransformer == null) {
            gtpCoreDataTransformer = new GTPCoreDataTransformer();
        }
        return gtpCoreDataTransformer;
    }


    /**
     * converti un noeud xml en valeur d'enumeration (reprise du core si elle existe).
     *
     * @param node : node a convertir.
     * @return IGTPEnumValue
     */
    protected IGTPEnumValue getOrCreateGTPEnumValue(Node node) {
        IGTPEnumValue res;
        // The enum value id read from the row is the core key. A hit is refreshed by parsing this
        // same row into it, so references already held elsewhere see the new data. A miss goes to
        // nodeToGTPEnumValue, which creates and registers a new value.
        res = gtpCore.getEnumValueFromCore(A3DXMLUtils.tryToGetValue(node, "ATT_TEMPLATE_ENUM_VALUE_NUM_ID"));

        if (res == null) {
            res = nodeToGTPEnumValue(node);
        } else {
            ((GTPEnumValue) res).initiateNodeParser(node);
        }

        return res;

    }

    /**
     * converti un noeud xml en valeur d'enumeration.
     *
     * @param node : node a convertir.
     * @return IGTPEnumValue
     */
    protected IGTPEnumValue nodeToGTPEnumValue(Node node) {
        // The factory returns an instance that the core does not know yet. Parsing runs before
        // registration, so the object is fully filled from the row when the core receives it.
        GTPEnumValue res = (GTPEnumValue) GTPDataFactory.getGTPDataFactory().createUnregisteredEnumValue();
        res.initiateNodeParser(node);
        gtpCore.registerGTPEnumValue(res);
        return res;
    }


    /**
     * converti un noeud xml en gtpUser (repris du core s'il existe).
     *
     * @param node : node a convertir.
     * @return IGTPUser
     */
    protected IGTPUser getOrCreateGTPUser(Node node) {
        IGTPUser res;
        // Same lookup-then-refresh rule as enum values, keyed by USER_NUM_ID. The caller gets the
        // core's instance whether it was found or just created.
        res = gtpCore.getUserFromCore(A3DXMLUtils.tryToGetValue(node, "USER_NUM_ID"));

        if (res == null) {
            res = nodeToGTPUser(node);
        } else {
            ((GTPUser) res).initiateNodeParser(node);
        }

        return res;

    }

    /**
     * converti un noeud xml en gtpUser.
     *
     * @param node : node a convertir.
     * @return IGTPUser
     */
    protected IGTPUser nodeToGTPUser(Node node) {
        // New users follow the same create, parse and register order as every other nodeTo method.
        GTPUser res = (GTPUser) GTPDataFactory.getGTPDataFactory().createUnregisteredUser();
        res.initiateNodeParser(node);
        gtpCore.registerGTPUser(res);
        return res;
    }

    protected IGTPRequestGroup getOrCreateIGTPRequestGroup(Node node) {
        IGTPRequestGroup req;
        // Keyed by REQUETE_V2_GROUP_NUM_ID. nodeListToIGTPRequestGroupList calls this only when a
        // row's group id differs from the previous row's, so a run of rows for one group refreshes
        // the group once.
        req = gtpCore.getRequestGroupFromCore(A3DXMLUtils.tryToGetValue(node, "REQUETE_V2_GROUP_NUM_ID"));
        if (req == null) {
            req = nodeToIGTPRequestGroup(node);
        } else {
            ((GTPRequestGroup) req).initiateNodeParser(node);
        }
        return req;
    }

    protected IGTPRequestGroup nodeToIGTPRequestGroup(Node node) {
        // Builds, parses and registers a request group that the core did not hold under this row's
        // id.
        GTPRequestGroup obj = (GTPRequestGroup) GTPDataFactory.getGTPDataFactory().createUnregisteredRequestGroup();
        obj.initiateNodeParser(node);
        gtpCore.registerGTPRequestGroup(obj);
        return obj;
    }

    public IGTPRequest getOrCreateIGTPRequest(Node node) {
        IGTPRequest req;
        // Keyed by REQUETE_V2_NUM_ID. nodeListToIGTPRequestGroupList only looks requests up and
        // never creates them, so request rows must go through this method first or they are left
        // out of their groups.
        req = gtpCore.getRequestFromCore(A3DXMLUtils.tryToGetValue(node, "REQUETE_V2_NUM_ID"));
        if (req == null) {
            req = nodeToIGTPRequest(node);
        } else {
            ((GTPRequest) req).initiateNodeParser(node);
        }
        return req;
    }

    protected IGTPRequest nodeToIGTPRequest(Node node) {
        // Creates the request from the factory, fills it from the row, and then makes it visible
        // to later core lookups.
        GTPRequest obj = (GTPRequest) GTPDataFactory.getGTPDataFactory().createUnregisteredRequest();
        obj.initiateNodeParser(node);
        gtpCore.registerGTPRequest(obj);
        return obj;
    }

    protected IGTPEReport getOrCreateIGTPEReport(Node node) {
        IGTPEReport req;
        // Keyed by ETAT_V2_NUM_ID. As with requests, nodeListToEReportGroupList only finds reports
        // already loaded through here.
        req = gtpCore.getEReportFromCore(A3DXMLUtils.tryToGetValue(node, "ETAT_V2_NUM_ID"));
        if (req == null) {
            req = nodeToIGTPEReport(node);
        } else {
            ((GTPEReport) req).initiateNodeParser(node);
        }
        return req;
    }

    protected IGTPEReport nodeToIGTPEReport(Node node) {
        GTPEReport obj = (GTPEReport) GTPDataFactory.getGTPDataFactory().createUnregisteredEReport();
        obj.initiateNodeParser(node);
        gtpCore.registerGTPEReport(obj);
        return obj;
    }

    protected IGTPEReportGroup getOrCreateIGTPEReportGroup(Node node) {
        IGTPEReportGroup group;
        // Keyed by ETAT_V2_GROUP_NUM_ID and re-parsed on a hit, so a group row met again updates
        // the existing group.
        group = gtpCore.getEReportGroupFromCore(A3DXMLUtils.tryToGetValue(node, "ETAT_V2_GROUP_NUM_ID"));
        if (group == null) {
            group = nodeToIGTPEReportGroup(node);
        } else {
            ((GTPEReportGroup) group).initiateNodeParser(node);
        }
        return group;
    }

    protected IGTPEReportGroup nodeToIGTPEReportGroup(Node node) {
        GTPEReportGroup obj = (GTPEReportGroup) GTPDataFactory.getGTPDataFactory().createUnregisteredEReportGroup();
        obj.initiateNodeParser(node);
        gtpCore.registerGTPEReportGroup(obj);
        return obj;
    }

    protected IGTPCalculConstraint getOrCreateCalculConstraint(Node node) {
        IGTPCalculConstraint calc;
        // Keyed by REQ_OBJ_COMPO_CSTR_NUM_ID. A miss builds the constraint through
        // nodeToIGTPCalculConstraint, which needs the row's object type, category and attribute
        // type to be resolvable from the core already.
        calc = gtpCore.getCalculConstraintFromCore(A3DXMLUtils.tryToGetValue(node, "REQ_OBJ_COMPO_CSTR_NUM_ID"));
        if (calc == null) {
            calc = nodeToIGTPCalculConstraint(node);
        } else {
            ((GTPCalculConstraint) calc).initiateNodeParser(node);
        }
        return calc;
    }

   protected IGTPQueryConstraint getOrCreateCompoQuery(Node node) {
       IGTPQueryConstraint calc;
       // Keyed by OBJ_COMPO_QUERY_NUM_ID. On a miss nodeToIGTPCompoQuery resolves the linked
       // elements from the core, as the calcul constraint path does.
       calc = gtpCore.getCompoQueryFromCore(A3DXMLUtils.tryToGetValue(node, "OBJ_COMPO_QUERY_NUM_ID"));
       if (calc == null) {
           calc = nodeToIGTPCompoQuery(node);
       } else {
           ((GTPQueryConstraint) calc).initiateNodeParser(node);
       }
       return calc;
   }

  protected IGTPReportConstraint getOrCreateCompoEtat(Node node) {
      IGTPReportConstraint calc;
      // Keyed by OBJ_COMPO_ETAT_NUM_ID. On a miss nodeToIGTPCompoEtat resolves the linked elements
      // from the core, as the calcul constraint path does.
      calc = gtpCore.getCompoEtatFromCore(A3DXMLUtils.tryToGetValue(node, "OBJ_COMPO_ETAT_NUM_ID"));
      if (calc == null) {
          calc = nodeToIGTPCompoEtat(node);
      } else {
          ((GTPReportConstraint) calc).initiateNodeParser(node);
      }
      return calc;
  }

    protected IGTPCalculConstraint nodeToIGTPCalculConstraint(Node node) {
        // The object type, category and attribute type are only looked up, never created here.
        // Whatever the core returns for each id goes straight to the factory, which is why callers
        // load the object type before its constraint rows.
        IGTPObjectType obj = gtpCore.getObjectTypeFromCore(A3DXMLUtils.tryToGetValue(node, "OBJ_TEMPLATE_NUM_ID"));
        IGTPAttributeTypeCategory cat = gtpCore.getAttributeTypeCategoryFromCore(A3DXMLUtils.tryToGetValue(node, "CATEGORY_NUM_ID"));
        IGTPAttributeType att = gtpCore.getAttributeTypeFromCore(A3DXMLUtils.tryToGetValue(node, "ATT_TEMPLATE_NUM_ID"));

        GTPCalculConstraint cstr = (GTPCalculConstraint) GTPDataFactory.getGTPDataFactory().createUnregisteredCalculConstraint(obj, cat, att);
        cstr.initiateNodeParser(node);
        // Registered through registerObjectTypeConstraint, the same call used for query and report
        // constraints below, once parsing has filled it.
        gtpCore.registerObjectTypeConstraint(cstr);
        return cstr;
    }

   protected IGTPQueryConstraint nodeToIGTPCompoQuery(Node node) {
       // Resolves the same three linked elements as the calcul constraint path, keyed by the same
       // row fields.
       IGTPObjectType obj = gtpCore.getObjectTypeFromCore(A3DXMLUtils.tryToGetValue(node, "OBJ_TEMPLATE_NUM_ID"));
       IGTPAttributeTypeCategory cat = gtpCore.getAttributeTypeCategoryFromCore(A3DXMLUtils.tryToGetValue(node, "CATEGORY_NUM_ID"));
       IGTPAttributeType att = gtpCore.getAttributeTypeFromCore(A3DXMLUtils.tryToGetValue(node, "ATT_TEMPLATE_NUM_ID"));

       GTPQueryConstraint compoQuery = (GTPQueryConstraint) GTPDataFactory.getGTPDataFactory().createUnregisteredCompoQuery(obj, cat, att);
       compoQuery.initiateNodeParser(node);
       gtpCore.registerObjectTypeConstraint(compoQuery);
       return compoQuery;
   }

  protected IGTPReportConstraint nodeToIGTPCompoEtat(Node node) {
      // Resolves the same three linked elements as the other constraint builders before the
      // factory call.
      IGTPObjectType obj = gtpCore.getObjectTypeFromCore(A3DXMLUtils.tryToGetValue(node, "OBJ_TEMPLATE_NUM_ID"));
      IGTPAttributeTypeCategory cat = gtpCore.getAttributeTypeCategoryFromCore(A3DXMLUtils.tryToGetValue(node, "CATEGORY_NUM_ID"));
      IGTPAttributeType att = gtpCore.getAttributeTypeFromCore(A3DXMLUtils.tryToGetValue(node, "ATT_TEMPLATE_NUM_ID"));

      GTPReportConstraint compoEtat = (GTPReportConstraint) GTPDataFactory.getGTPDataFactory().createUnregisteredCompoEtat(obj, cat, att);
      compoEtat.initiateNodeParser(node);
      gtpCore.registerObjectTypeConstraint(compoEtat);
      return compoEtat;
  }

  /**
   * Convertion node en IGTPObject.
   * @param node : node a convertir.
   * @return
   */
  public IGTPObject getOrCreateIGTPObject(Node node) {
      IGTPObject obj = null;
      // Unlike most lookups here, a null node is accepted and gives null without touching the
      // core.
      if (node != null) {
          // Keyed by OBJ_NUM_ID; a hit is re-parsed, so repeated loads of the same object update
          // one shared instance.
          obj = gtpCore.getObjectFromCore(A3DXMLUtils.tryToGetValue(node, "OBJ_NUM_ID"));
          if (obj == null) {
              obj = nodeToIGTPObject(node);
          } else {
              ((GTPObject) obj).initiateNodeParser(node);
          }
      }
      return obj;
  }

  /**
   * Convertion node en IGTPObject.
   * @param node : node a convertir.
   * @return
   */
  protected IGTPObject nodeToIGTPObject(Node node) {
      // Creates, parses and registers an object that the core did not hold under this row's
      // OBJ_NUM_ID.
      GTPObject obj = (GTPObject) GTPDataFactory.getGTPDataFactory().createUnregisteredObject();
      obj.initiateNodeParser(node);
      gtpCore.registerGTPObject(obj);
      return obj;
  }

  protected IGTPRelationType getOrCreateIGTPRelationType(Node node) {
      IGTPRelationType relType;
      // Keyed by REL_TEMPLATE_NUM_ID, with the usual refresh on a hit and create-and-register on a
      // miss.
      relType = gtpCore.getRelationTypeFromCore(A3DXMLUtils.tryToGetValue(node, "REL_TEMPLATE_NUM_ID"));
      if (relType == null) {
          relType = nodeToIGTPRelationType(node);
      } else {
          ((GTPRelationType) relType).initiateNodeParser(node);
      }
      return relType;
  }

  protected IGTPRelationType nodeToIGTPRelationType(Node node) {
      GTPRelationType relType = (GTPRelationType) GTPDataFactory.getGTPDataFactory().createUnregisteredRelationType();
      relType.initiateNodeParser(node);
      gtpCore.registerGTPRelationType(relType);
      return relType;
  }

  protected IGTPRelationTypeGroup getOrCreateIGTPRelationTypeGroup(Node node) {
      IGTPRelationTypeGroup rel;
      // The group id field name comes from A3DGTPConstants.CST_REL_TYPE_GROUP_ID, the same
      // constant addRelTypeNodes writes, so read and write use one field name.
      rel = gtpCore.getRelationTypeGroupFromCore(A3DXMLUtils.tryToGetValue(node, A3DGTPConstants.CST_REL_TYPE_GROUP_ID));
      if (rel == null) {
          rel = nodeToIGTPRelationTypeGroup(node);
      } else {
          ((GTPRelationTypeGroup) rel).initiateNodeParser(node);
      }
      return rel;
  }

  protected IGTPRelationTypeGroup nodeToIGTPRelationTypeGroup(Node node) {
      GTPRelationTypeGroup relType = (GTPRelationTypeGroup) GTPDataFactory.getGTPDataFactory().createUnregisteredRelationTypeGroup();
      relType.initiateNodeParser(node);
      gtpCore.registerGTPRelationTypeGroup(relType);
      return relType;
  }

  /**
   * Convertion node -> type d'objet.
   * @param node : node a convertir
   * @return type d'objet.
   */
  public IGTPObjectType getOrCreateIGTPObjectType(Node node) {
      // The core result is cast to GTPObjectType, so anything registered under an object type id
      // must be of that class. A hit is re-parsed, which is also how the constraint map builders
      // refresh the type before reading its nested rows.
      GTPObjectType obj = (GTPObjectType) gtpCore.getObjectTypeFromCore(A3DXMLUtils.tryToGetValue(node, "OBJ_TEMPLATE_NUM_ID"));
      if (obj == null) {
          obj = (GTPObjectType) nodeToIGTPObjectType(node);
      } else {
          obj.initiateNodeParser(node);
      }
      return obj;
  }

  /**
   * Convertion node -> type d'objet.
   * @param node : node a convertir
   * @return type d'objet.
   */
  protected IGTPObjectType nodeToIGTPObjectType(Node node) {
      GTPObjectType objectType = (GTPObjectType) GTPDataFactory.getGTPDataFactory().createUnregisteredObjectType();
      objectType.initiateNodeParser(node);
      gtpCore.registerGTPObjectType(objectType);
      return objectType;
  }

  /**
   * Convertion node -> IGTPObjectTypeCategory.
   * @param node node a convertir
   * @return IGTPObjectTypeCategory
   */
  protected IGTPObjectTypeCategory getOrCreateIGTPObjectTypeCategory(Node node) {
      // Keyed by CATEGORY_NUM_ID through the object type category lookup of the core.
      GTPObjectTypeCategory cat = (GTPObjectTypeCategory) gtpCore.getObjectTypeCategoryFromCore(A3DXMLUtils.tryToGetValue(node, "CATEGORY_NUM_ID"));
      if (cat == null) {
          cat = (GTPObjectTypeCategory) nodeToIGTPObjectTypeCategory(node);
      } else {
          cat.initiateNodeParser(node);
      }
      return cat;
  }

  /**
   * Convertion node -> IGTPObjectTypeCategory.
   * @param node node a convertir
   * @return IGTPObjectTypeCategory
   */
  protected IGTPObjectTypeCategory nodeToIGTPObjectTypeCategory(Node node) {
      GTPObjectTypeCategory objectTypeCat = (GTPObjectTypeCategory) GTPDataFactory.getGTPDataFactory().createUnregisteredObjectTypeCategory();
      objectTypeCat.initiateNodeParser(node);
      gtpCore.registerGTPObjectTypeCategory(objectTypeCat);
      return objectTypeCat;
  }

  /**
   * Convertion node -> IGTPAttributeTypeCategory.
   * @param node node a convertir
   * @return IGTPAttributeTypeCategory
   */
  protected IGTPAttributeTypeCategory getOrCreateIGTPAttributeTypeCategory(Node node) {
      // Also keyed by CATEGORY_NUM_ID, but resolved through getAttributeTypeCategoryFromCore
      // rather than the object type category lookup.
      GTPAttributeTypeCategory cat = (GTPAttributeTypeCategory) gtpCore.getAttributeTypeCategoryFromCore(A3DXMLUtils.tryToGetValue(node, "CATEGORY_NUM_ID"));
      if (cat == null) {
          cat = (GTPAttributeTypeCategory) nodeToIGTPAttributeTypeCategory(node);
      } else {
          cat.initiateNodeParser(node);
      }
      return cat;
  }

  /**
   * Convertion node -> IGTPAttributeTypeCategory.
   * @param node node a convertir
   * @return IGTPAttributeTypeCategory
   */
  protected IGTPAttributeTypeCategory nodeToIGTPAttributeTypeCategory(Node node) {
      GTPAttributeTypeCategory attributeTypeCat = (GTPAttributeTypeCategory) GTPDataFactory.getGTPDataFactory()
              .createUnregisteredAttributeTypeCategory();
      attributeTypeCat.initiateNodeParser(node);
      gtpCore.registerGTPAttributeTypeCategory(attributeTypeCat);
      return attributeTypeCat;
  }

  /**
   * Convertion node -> IGTPViewType.
   * @param node node a convertir
   * @return IGTPViewType
   */
  protected IGTPViewType getOrCreateIGTPViewType(Node node) {
      // Keyed by VIEW_TEMPLATE_NUM_ID; nodeListToIGTPViewTypeHierarchy uses this to make sure the
      // view type is in the core before its hierarchy is built.
      GTPViewType viewType = (GTPViewType) gtpCore.getViewTypeFromCore(A3DXMLUtils.tryToGetValue(node, "VIEW_TEMPLATE_NUM_ID"));
      if (viewType == null) {
          viewType = (GTPViewType) nodeToIGTPViewType(node);
      } else {
          viewType.initiateNodeParser(node);
      }
      return viewType;
  }

  /**
   * Convertion node -> IGTPViewType.
   * @param node node a convertir
   * @return IGTPViewType
   */
  protected IGTPViewType nodeToIGTPViewType(Node node) {
      GTPViewType viewType = (GTPViewType) GTPDataFactory.getGTPDataFactory().createUnregisteredViewType();
      viewType.initiateNodeParser(node);
      gtpCore.registerGTPViewType(viewType);
      return viewType;
  }

  /**
   * Converti un node en IGTPView.
   * @param node -> node a convertir
   * @return IGTPView
   */
  protected IGTPView getOrCreateIGTPView(Node node) {
      // Keyed by the field named in A3DGTPConstants.CST_VIEW_ID, which addViewNodes also writes.
      GTPView view = (GTPView) gtpCore.getViewFromCore(A3DXMLUtils.tryToGetValue(node, A3DGTPConstants.CST_VIEW_ID));
      if (view == null) {
          view = (GTPView) nodeToIGTPView(node);
      } else {
          view.initiateNodeParser(node);
      }
      return view;
  }

  /**
   * Converti un node en IGTPView.
   * @param node -> node a convertir
   * @return IGTPView
   */
  protected IGTPView nodeToIGTPView(Node node) {
      GTPView view = (GTPView) GTPDataFactory.getGTPDataFactory().createUnregisteredView();
      view.initiateNodeParser(node);
      gtpCore.registerGTPView(view);
      return view;
  }

  /**
   * Convertion node -> IGTPAttributeType.
   * @param node node a convertir
   * @return IGTPAttributeType
   */
  protected IGTPAttributeType getOrCreateIGTPAttributeType(Node node) {
      GTPAttributeType attributeType = null;
      // A null node gives null, so a list overload that receives null entries passes nulls through
      // into its result.
      if (node != null) {
          attributeType = (GTPAttributeType) gtpCore.getAttributeTypeFromCore(A3DXMLUtils.tryToGetValue(node, "ATT_TEMPLATE_NUM_ID"));
          if (attributeType == null) {
              attributeType = (GTPAttributeType) nodeToIGTPAttributeType(node);
          } else {
              attributeType.initiateNodeParser(node);
          }
      }
      return attributeType;
  }

  /**
   * Convertion node -> IGTPAttributeType.
   * @param node node a convertir
   * @return IGTPAttributeType
   */
  protected IGTPAttributeType nodeToIGTPAttributeType(Node node) {
      GTPAttributeType attributeType = (GTPAttributeType) GTPDataFactory.getGTPDataFactory().createUnregisteredAttributeType();
      attributeType.initiateNodeParser(node);
      gtpCore.registerGTPAttributeType(attributeType);
      return attributeType;
  }

  protected IGTPAttribute getOrCreateIGTPAttribute(Node node) {
      // Keyed by ATT_NUM_ID in the core, while the attribute maps built from these results are
      // keyed by GUID instead.
      GTPAttribute attribute = (GTPAttribute) gtpCore.getAttributeFromCore(A3DXMLUtils.tryToGetValue(node, "ATT_NUM_ID"));
      if (attribute == null) {
          attribute = (GTPAttribute) nodeToIGTPAttribute(node);
      } else {
          attribute.initiateNodeParser(node);
      }
      return attribute;
  }

  protected IGTPAttribute nodeToIGTPAttribute(Node node) {
      GTPAttribute attribute = (GTPAttribute) GTPDataFactory.getGTPDataFactory().createUnregisteredAttribute();
      attribute.initiateNodeParser(node);
      gtpCore.registerGTPAttribute(attribute);
      return attribute;
  }

  /**
   * Converti node -> IGTPWorkspace.
   * @param node node a convertir
   * @return IGTPWorkspace
   */
  protected IGTPWorkspace getOrCreateIGTPWorkspace(Node node) {
      // Keyed by the field named in A3DGTPConstants.CST_WORKSPACE_ID, the same field
      // workspaceListToXML writes.
      GTPWorkspace workspace = (GTPWorkspace) gtpCore.getWorkspaceFromCore(A3DXMLUtils.tryToGetValue(node,
              A3DGTPConstants.CST_WORKSPACE_ID));
      if (workspace == null) {
          workspace = (GTPWorkspace) nodeToIGTPWorkspace(node);
      } else {
          workspace.initiateNodeParser(node);
      }
      return workspace;
  }

  /**
   * Converti node -> IGTPWorkspace.
   * @param node node a convertir
   * @return IGTPWorkspace
   */
  protected IGTPWorkspace nodeToIGTPWorkspace(Node node) {
      GTPWorkspace workspace = (GTPWorkspace) GTPDataFactory.getGTPDataFactory().createUnregisteredWorkspace();
      workspace.initiateNodeParser(node);
      gtpCore.registerGTPWorkspace(workspace);
      return workspace;
  }

  /**
   * 
   *  convertit une nodeList en une liste d'IGTPWorkspace.
   *
   * @param lstNode : liste de noeud a convertir.
   * @return ArrayList<IGTPWOrkspace>
   */
  public ArrayList<IGTPWorkspace> nodeListToIGTPWorkspaceList(NodeList lstNode) {
      // The list is walked from its first item along getNextSibling, not by index. It therefore
      // relies on the rows being consecutive siblings, and every sibling after the first item is
      // converted. A null list gives null and an empty list an empty result.
      ArrayList<IGTPWorkspace> res = null;
      if (lstNode != null) {
          res = new ArrayList<IGTPWorkspace>();
          Node current = lstNode.item(0);
          while (current != null) {
              res.add(getOrCreateIGTPWorkspace(current));
              current = current.getNextSibling();
          }
      }
      return res;
  }

  /**
   * 
   *  Convertit une nodeList en une liste d'IGTPAttributeType.
   * @param lstNode : liste de noeud a convertir.
   * @return List<IGTPAttributeType>
   */
  public List<IGTPAttributeType> nodeListToIGTPAttributeTypeList(NodeList lstNode) {
      List<IGTPAttributeType> res = null;
      if (lstNode != null) {
          // Same sibling walk; rows that carry the same id give the same core instance more than
          // once in the list.
          res = new ArrayList<IGTPAttributeType>();
          Node current = lstNode.item(0);
          while (current != null) {
              res.add(getOrCreateIGTPAttributeType(current));
              current = current.getNextSibling();
          }
      }
      return res;
  }

  /**
   * 
   *  Convertit une nodeList en une liste d'IGTPAttributeType.
   * @param lstNode : liste de noeud a convertir.
   * @return List<IGTPAttributeType>
   */
  public List<IGTPAttributeType> nodeListToIGTPAttributeTypeList(List<Node> lstNode) {
      List<IGTPAttributeType> res = null;
      if (lstNode != null) {
          // This overload iterates the given list itself, so row order and duplicates are kept
          // exactly as passed.
          res = new ArrayList<IGTPAttributeType>();
          for (Node current : lstNode) {
              res.add(getOrCreateIGTPAttributeType(current));
          }
      }
      return res;
  }

  /**
   * Convertit une nodeList en une liste IGTPViewType.
   * @param lstNode nodeList
   * @return List<IGTPViewType>
   */
  public List<IGTPViewType> nodeListToIGTPViewTypeList(NodeList lstNode) {
      List<IGTPViewType> res = null;
      if (lstNode != null) {
          // Wrapped in a synchronized list, unlike the other list converters here; the view types
          // themselves come from the core as usual.
          res = Collections.synchronizedList(new ArrayList<IGTPViewType>());
          IGTPViewType viewType = null;
          Node current = lstNode.item(0);
          while (current != null) {
              viewType = getOrCreateIGTPViewType(current);
              res.add(viewType);
              current = current.getNextSibling();
          }
      }
      return res;
  }

  /**
   * 
   *  Converti une liste de noeud en liste d'IGTPUnit.
   *
   * @param lstNode : liste de noeud a convertir.
   * @return List<IGTPUnit>
   */
  public List<IGTPUnit> nodeListToIGTPUnitList(NodeList lstNode) {
      List<IGTPUnit> res = null;
      if (lstNode != null) {
          // Each unit row goes through getOrCreateIGTPUnit, so units met before are refreshed
          // rather than duplicated.
          res = new ArrayList<IGTPUnit>();
          Node current = lstNode.item(0);
          while (current != null) {
              res.add(getOrCreateIGTPUnit(current));
              current = current.getNextSibling();
          }
      }
      return res;
  }

  /**
   * 
   *  Converti une liste de noeud en liste d'IGTPUnit.
   *
   * @param lstNode : liste de noeud a convertir.
   * @return List<IGTPUnit>
   */
  public List<IGTPUnit> nodeListToIGTPUnitList(List<Node> lstNode) {
      List<IGTPUnit> res = null;
      if (lstNode != null) {
          // List overload of the unit conversion, iterating the given list in order.
          res = new ArrayList<IGTPUnit>();
          for (Node current : lstNode) {
              res.add(getOrCreateIGTPUnit(current));
          }
      }
      return res;
  }

  /**
   * 
   *  converti un node en IGTPUnit.
   *
   * @param node : node a convertir.
   * @return IGTPUnit
   */
  protected IGTPUnit getOrCreateIGTPUnit(Node node) {
      GTPUnit unit = null;
      if (node != null) {
          // Keyed by ATT_UNIT_NUM_ID; a null node gives null instead of a lookup.
          unit = (GTPUnit) gtpCore.getUnitFromCore(A3DXMLUtils.tryToGetValue(node, "ATT_UNIT_NUM_ID"));
          if (unit == null) {
              unit = (GTPUnit) nodeToIGTPUnit(node);
          } else {
              unit.initiateNodeParser(node);
          }
      }
      return unit;
  }

  /**
   * 
   *  converti un node en IGTPUnit.
   *
   * @param node : node a convertir.
   * @return IGTPUnit
   */
  protected IGTPUnit nodeToIGTPUnit(Node node) {
      // Creates, parses and registers a unit that the core did not hold under this row's id.
      GTPUnit unit = (GTPUnit) GTPDataFactory.getGTPDataFactory().createUnregisteredUnit();
      unit.initiateNodeParser(node);
      gtpCore.registerGTPUnit(unit);
      return unit;
  }

  /**
   * 
   *  Converti une nodeList en map d'IGTPUnitCategory.
   *
   * @param lstNode : liste de Node,
   * @return Map<String, IGTPUnitCategory>.
   */
  public Map<String, IGTPUnitCategory> nodeListToGTPUnitCategeoryMap(NodeList lstNode) {
      Map<String, IGTPUnitCategory> res = null;
      if (lstNode != null) {
          // The LinkedHashMap keeps row order. A category id seen twice keeps the position of its
          // first row but the value from its last lookup.
          res = new LinkedHashMap<String, IGTPUnitCategory>();
          GTPUnitCategory currentCat = null;
          Node currentNode = lstNode.item(0);
          while (currentNode != null) {
              currentCat = (GTPUnitCategory) getOrCreateIGTPUnitCategory(currentNode);
              res.put(currentCat.getId(), currentCat);
              currentNode = currentNode.getNextSibling();
          }
      }
      return res;
  }

  /**
   * 
   *  Converti une nodeList en liste d'IGTPUnitCategory.
   *
   * @param lstNode : liste de Node,
   * @return List<IGTPUnitCategory>.
   */
  public List<IGTPUnitCategory> nodeListToGTPUnitCategoryList(NodeList lstNode) {
      List<IGTPUnitCategory> res = null;
      if (lstNode != null) {
          // Same conversion as the map form, but rows that share an id appear once per row.
          res = new ArrayList<IGTPUnitCategory>();
          GTPUnitCategory currentCat = null;
          Node currentNode = lstNode.item(0);
          while (currentNode != null) {
              currentCat = (GTPUnitCategory) getOrCreateIGTPUnitCategory(currentNode);
              res.add(currentCat);
              currentNode = currentNode.getNextSibling();
          }
      }
      return res;
  }

  /**
   * 
   *  Converti un node en IGTPUnitCategory.
   *
   * @param node : node a convertir.
   * @return IGTPUnitCategory
   */
  protected IGTPUnitCategory getOrCreateIGTPUnitCategory(Node node) {
      GTPUnitCategory cat;
      // Keyed by ATT_UNIT_CATEGORY_NUM_ID.
      cat = (GTPUnitCategory) gtpCore.getUnitCategoryFromCore(A3DXMLUtils.tryToGetValue(node, "ATT_UNIT_CATEGORY_NUM_ID"));
      if (cat == null) {
          cat = nodeToIGTPUnitCategory(node);
      } else {
          cat.initiateNodeParser(node);
      }
      return cat;
  }

  /**
   * 
   *  Converti un node en IGTPUnitCategory.
   *
   * @param node : node a convertir.
   * @return IGTPUnitCategory
   */
  protected GTPUnitCategory nodeToIGTPUnitCategory(Node node) {
      GTPUnitCategory cat = (GTPUnitCategory) GTPDataFactory.getGTPDataFactory().createUnregisteredUnitCategory();
      cat.initiateNodeParser(node);
      gtpCore.registerGTPUnitCategory(cat);
      return cat;
  }

  /**
   * 
   *  Converti une node IGTPRelation.
   *
   * @param node : node a convertir.
   * @return IGTPRelation
   */
  protected GTPRelation nodeToIGTPRelation(Node node) {
      // Only reached from getOrCreateIGTPRelation on a miss, so a fresh relation never gets the
      // content map reset that existing ones may get.
      GTPRelation rel = (GTPRelation) GTPDataFactory.getGTPDataFactory().createUnregisteredRelation();
      rel.initiateNodeParser(node);
      gtpCore.registerGTPRelation(rel);
      return rel;
  }

  /**
   * 
   *  Converti un node en IGTPRelaton.
   *
   * @param node : node a convertir.
   * @return IGTPRelation
   */
  protected IGTPRelation getOrCreateIGTPRelation(Node node) {
      // Defaults force to true, so an existing relation has its content map set back to the
      // first-load state before it is re-parsed.
      return getOrCreateIGTPRelation(node, true);
  }

  /**
   * 
   *  Converti un node en IGTPRelaton.
   *
   * @param node : node a convertir.
   * @param force : repasse la map des contenus en premier chargement si la relation existe deja.
   * @return IGTPRelation
   */
  protected IGTPRelation getOrCreateIGTPRelation(Node node, boolean force) {
      // Keyed by REL_NUM_ID; the force flag matters only when the relation is already in the core.
      GTPRelation rel = (GTPRelation) gtpCore.getRelationFromCore(A3DXMLUtils.tryToGetValue(node, "REL_NUM_ID"));
      if (rel == null) {
          rel = nodeToIGTPRelation(node);
      } else {
          if (force) {
              // The reset comes before initiateNodeParser, so the parse of this row runs against a
              // content map in first-load state.
              rel.changeContentMapStateToFirstLoad();
          }
          rel.initiateNodeParser(node);
      }
      return rel;
  }

  /**
   * 
   *  Converti une NodeList en IGTPRelationMap.
   *
   * @param lstNode : node a convertir.
   * @return Map<String, IGTPRelation>
   */
  public Map<String, IGTPRelation> nodeListToIGTPRelationMap(NodeList lstNode) {
      Map<String, IGTPRelation> res = null;
      if (lstNode != null) {
          // HashMap keyed by relation id, so row order is not kept and a repeated id keeps one
          // entry.
          res = new HashMap<String, IGTPRelation>();
          IGTPRelation rel = null;
          Node currentNode = lstNode.item(0);
          while (currentNode != null) {
              rel = getOrCreateIGTPRelation(currentNode);
              res.put(rel.getId(), rel);
              currentNode = currentNode.getNextSibling();
          }
      }
      return res;
  }

  /**
   * Same as the NodeList form but lets the caller choose force;
   * zippedNodeListToIGTPObjectRelationList passes its own flag through here.
   */
  public Map<String, IGTPRelation> listToIGTPRelationMap(List<Node> lstNode, boolean force) {
      Map<String, IGTPRelation> res = null;
      if (lstNode != null) {
          res = new HashMap<String, IGTPRelation>();
          IGTPRelation rel = null;
          for (Node currentNode : lstNode) {
              rel = getOrCreateIGTPRelation(currentNode, force);
              res.put(rel.getId(), rel);
          }
      }
      return res;
  }

  /**
   * 
   * Convertit une nodelist en liste de IGTPView.
   * @param lstNode : nodeList.
   * @return  List<IGTPView>
   */
  public List<IGTPView> nodeListToIGTPViewList(List<Node> lstNode) {
      ArrayList<IGTPView> res = null;
      if (lstNode != null) {
          // Iterates the given list in order; views come from or are registered in the core.
          res = new ArrayList<IGTPView>();
          for (Node current : lstNode) {
              res.add(getOrCreateIGTPView(current));
          }
      }
      return res;
  }


  /**
   * 
   * Convertit une nodelist en liste de IGTPView.
   * @param lstNode : nodeList.
   * @return  List<IGTPView>
   */
  public List<IGTPView> nodeListToIGTPViewList(NodeList lstNode) {
      ArrayList<IGTPView> res = null;
      if (lstNode != null) {
          // Sibling walk version of the view list conversion.
          res = new ArrayList<IGTPView>();
          Node current = lstNode.item(0);
          while (current != null) {
              res.add(getOrCreateIGTPView(current));
              current = current.getNextSibling();
          }
      }
      return res;
  }

  /**
   * 
   *  Converti un nodeList en liste d'IGTPObjectType.
   *
   * @param lstNode : liste à convertir.
   * @return List<IGTPObjectType>
   */
  public List<IGTPObjectType> nodeListToIGTPObjectTypeList(NodeList lstNode) {
      List<IGTPObjectType> res = null;
      if (lstNode != null) {
          // Each row is fetched or registered as an object type in row order.
          res = new ArrayList<IGTPObjectType>();
          Node current = lstNode.item(0);
          while (current != null) {
              res.add(getOrCreateIGTPObjectType(current));
              current = current.getNextSibling();
          }
      }
      return res;
  }

  /**
   * 
   *  Converti un nodeList de blocs zippés en liste d'IGTPObjectType.
   *
   * @param lstNode : liste à convertir.
   * @return List<IGTPObjectType>
   */
  public List<IGTPObjectType> zippedNodeListToIGTPObjectTypeList(NodeList lstNode) {
      // Never null: a null or empty list gives an empty list.
      List<IGTPObjectType> res = new ArrayList<IGTPObjectType>();
      if (A3DUtils.nodeListNotNullOrEmpty(lstNode)) {
          String zipXML = null;
          Document doc = null;
          List<IGTPObjectType> tmp = null;
          Node child = null;
          Node current = lstNode.item(0);
          while (current != null) {
              // Each row's text is a compressed XML document. It is unzipped, parsed, and the
              // OBJECTS_TYPE_ROW rows under its root are converted and appended in row order.
              zipXML = current.getTextContent();
              zipXML = A3DZipUtils.unzip(zipXML, "1");

              doc = A3DXMLUtils.stringToDocument(zipXML);
              // A row for which stringToDocument gives null adds nothing, and the walk moves on to
              // the next sibling.
              if (doc != null) {
                  child = doc.getFirstChild();
                  tmp = nodeListToIGTPObjectTypeList(A3DXMLUtils.getNodeList(child, "OBJECTS_TYPE_ROW"));
                  if (tmp != null) {
                      res.addAll(tmp);
                  }
              }
              current = current.getNextSibling();
          }
      }
      return res;
  }

  /**
   * Convertit un nodelist en liste d'IGTPObject
   * @param lstNode
   * @return
   */
  public List<IGTPObject> zippedNodeListToIGTPObjectRelationList(NodeList lstNode, boolean force) {
      // Never null. Each row is an object row carrying its relations as a compressed block in its
      // RELATIONS field.
      List<IGTPObject> res = new ArrayList<IGTPObject>();
      if (A3DUtils.nodeListNotNullOrEmpty(lstNode)) {
          String zipXML = null;
          Document doc = null;
          IGTPObject tmp = null;
          Node child = null;
          Node current = lstNode.item(0);
          while (current != null) {
              // The object is fetched or created before its relations are read, and it is added to
              // the result even when its relation block gives no document.
              tmp = getOrCreateIGTPObject(current);
              res.add(tmp);
              zipXML = A3DXMLUtils.tryToGetValue(current, "RELATIONS");
              zipXML = A3DZipUtils.unzip(zipXML, "1");

              doc = A3DXMLUtils.stringToDocument(zipXML);
              if (doc != null) {
                  // The parsed RELATIONS_ROW rows become a new relation map that replaces the
                  // object's current one; force is passed on to each relation lookup.
                  child = doc.getFirstChild();
                  ((GTPObject) tmp).setRelationMap(listToIGTPRelationMap(A3DXMLUtils.getNodeList(child, "RELATIONS_ROW"), force));
              }
              current = current.getNextSibling();
          }
      }
      return res;
  }

  /**
   * Convertit un nodelist de relations et met a jour les relations des objets cibles.
   * @param lstNode
   * @param objSetTarget 
   * @return
   */
  public List<IGTPObject> zippedNodeListToIGTPObjectRelationListBeta(NodeList lstNode, Set<String> objSetTarget) {
      List<IGTPObject> res = new ArrayList<IGTPObject>();
      // Holds, per target object, the relations naming it as container or content, keyed by
      // relation id. These maps are applied only after the whole list has been read.
      Map<IGTPObject, Map<String, IGTPRelation>> mapForMajRel = new HashMap<IGTPObject, Map<String, IGTPRelation>>();
      if (A3DUtils.nodeListNotNullOrEmpty(lstNode)) {
          // The owner document is printed to text and every value between OBJ_NUM_ID tags is cut
          // out by string search, reaching ids nested at any depth. The HashSet drops repeats
          // before the ids go to the data manager in one getObjectList call, whose return value is
          // not used here.
          Document doxc = lstNode.item(0).getOwnerDocument();
          String xmdoc = A3DXMLUtils.printObjDescription(doxc);
          String[] tds = StringUtils.substringsBetween(xmdoc, "<OBJ_NUM_ID>", "</OBJ_NUM_ID>");
          Collection<String> allId = new HashSet<String>(Arrays.asList(tds));
          GTPDataFactory.getGTPDataFactory().getDataManager().getObjectList(allId);

          String relId = null;
          GTPRelation rel = null;
          Node current = lstNode.item(0);
          while (current != null) {
              // Relations are parsed with initiateNodeParserWithCore, for found and new ones
              // alike; a new relation is registered only after that parse.
              relId = A3DXMLUtils.tryToGetValue(current, "REL_NUM_ID");
              rel = (GTPRelation) gtpCore.getRelationFromCore(relId);
              if (rel == null) {
                  rel = (GTPRelation) GTPDataFactory.getGTPDataFactory().createUnregisteredRelation();
                  rel.initiateNodeParserWithCore(current);
                  gtpCore.registerGTPRelation(rel);
              } else {
                  rel.initiateNodeParserWithCore(current);
              }
              // Container and content blocks are merged into one list, so an object named on
              // either side of the relation receives it.
              List<Node> relNodeList = new ArrayList<Node>();
              relNodeList.addAll(A3DXMLUtils.getNodeList(current, "CONTENEURS"));
              relNodeList.addAll(A3DXMLUtils.getNodeList(current, "CONTENUS"));
              for (Node relNode : relNodeList) {
                  List<Node> objNodeList = A3DXMLUtils.getNodeList(relNode, "OBJ_NUM_ID");
                  for (Node objNode : objNodeList) {
                      // Only ids in objSetTarget are kept. The object is fetched with
                      // gtpCore.getObject, and the relation is stored under relId, so a relation
                      // naming the same object twice is stored once for it.
                      if (objSetTarget.contains(objNode.getTextContent())) {
                          IGTPObject tmp = gtpCore.getObject(objNode.getTextContent());
                          if (!mapForMajRel.containsKey(tmp)) {
                              mapForMajRel.put(tmp, new HashMap<String, IGTPRelation>());
                          }
                          mapForMajRel.get(tmp).put(relId, rel);
                      }
                  }
              }
              current = current.getNextSibling();
          }
          // Each target object's relation map is replaced by the map built here, so afterwards it
          // holds only the relations found in this list. Target objects named by no relation keep
          // their previous map.
          if (A3DUtils.mapNotNullOrEmpty(mapForMajRel)) {
              for (Entry<IGTPObject, Map<String, IGTPRelation>> entry : mapForMajRel.entrySet()) {
                  ((GTPObject) entry.getKey()).setRelationMap(entry.getValue());
              }
          }
        
      }
      return res;
  }


  /**
   * 
   *  Converti un list de noeuds en liste d'IGTPObjectType.
   *
   * @param lstNode : liste à convertir.
   * @return List<IGTPObjectType>
   */
  public List<IGTPObjectType> nodeListToIGTPObjectTypeList(List<Node> lstNode) {
      List<IGTPObjectType> res = null;
      if (lstNode != null) {
          // List overload; rows are converted in the given order through the core lookup.
          res = new ArrayList<IGTPObjectType>();
          for (Node current : lstNode) {
              res.add(getOrCreateIGTPObjectType(current));
          }
      }
      return res;
  }

  /**
   * 
   *  Convertit un noeud de résultat de hierarchy en Map de viewTypeNodes.
   *
   * @param lstNode : noeud résultat.
   * @return Map<String, IGTPViewTypeNode>
   */
  public Map<String, IGTPViewTypeNode> nodeListToIGTPViewTypeHierarchy(NodeList lstNode) {
      Map<String, IGTPViewTypeNode> res = null;
      if (lstNode != null) {
          // Only the first item is read: it is the view type row, which is refreshed or registered
          // before its nodes are built.
          Node viewNode = lstNode.item(0);
          getOrCreateIGTPViewType(viewNode);
          GTPViewTypeNode viewTypeNode = null;
          res = new HashMap<String, IGTPViewTypeNode>();
          // Its VIEW_TYPE_NODES_ROW children form the hierarchy. Each node is created new from its
          // TYPE_NODE_CODE rather than looked up in the core, and the map is keyed by node id.
          List<Node> lstViewTypeNodes = A3DXMLUtils.getNodeList(viewNode, "VIEW_TYPE_NODES", "VIEW_TYPE_NODES_ROW");
          for (Node current : lstViewTypeNodes) {
              viewTypeNode = GTPViewTypeNode.createViewTypeNode(A3DXMLUtils.tryToGetValue(current, "TYPE_NODE_CODE"));
              // The facade is attached before initiateNodeParser, so the node already has it while
              // parsing its row.
              viewTypeNode.setViewTypeNodeCoreFacade(GTPCoreViewTypeNodeImpl.getGTPCoreViewTypeNodeImpl());
              viewTypeNode.initiateNodeParser(current);
              res.put(viewTypeNode.getId(), viewTypeNode);
          }
      }
      return res;
  }

  /**
   * Regroupe les noeuds d'objets sous un noeud de type d'objet, un nouveau groupe
   * commencant a chaque changement de type d'objet.
   * @param lstNode
   * @return
   */
  public List<IGTPViewNode> nodeListToIGTPViewNodeList(List<Node> lstNode) {
      // Groups consecutive runs: a new object type group starts whenever a row's
      // OBJ_TEMPLATE_NUM_ID differs from the current group's type. Rows of types A, A, B, A give
      // three groups: A with 2 sons, B with 1, A with 1.
      List<IGTPViewNode> res = null;
      if (lstNode != null) {
          res = new ArrayList<IGTPViewNode>();
          GTPViewNodeObjectType viewNodeObjType = null;
          GTPViewNode viewNode = null;
          GTPObjectType objType = null;
          for (Node current : lstNode) {
              if (objType == null || !objType.getId().equals(A3DXMLUtils.tryToGetValue(current, "OBJ_TEMPLATE_NUM_ID"))) {
                  viewNodeObjType = GTPViewNode.createGTPViewNodeObjectType();
                  viewNodeObjType.setViewNodeCoreFacade(GTPCoreViewNodeImpl.getGTPCoreViewNodeImpl());
                  viewNodeObjType.initiateNodeParser(current);
                  res.add(viewNodeObjType);
                  // The group is marked fully loaded once added. Its object type is then read back
                  // from the group node itself, and the next row is compared against it.
                  viewNodeObjType.changeStateToFullLoaded();
                  objType = (GTPObjectType) viewNodeObjType.getContenu();
              }
              // Every row also becomes an object node under the current group, so the first row of
              // a group is parsed twice, once for the group and once for its first son.
              viewNode = GTPViewNode.createGTPViewNodeObject();
              viewNode.setViewNodeCoreFacade(GTPCoreViewNodeImpl.getGTPCoreViewNodeImpl());
              viewNode.initiateNodeParser(current);
              viewNodeObjType.addSon(viewNode);
          }
      }
      return res;
  }

  /**
   * Regroupe les noeuds d'objets sous un noeud par type d'objet.
   * @param lstNode
   * @return
   */
  public List<IGTPViewNode> nodeListToIGTPViewNodeList(NodeList lstNode) {
      List<IGTPViewNode> res = null;
      if (lstNode != null) {
          res = new ArrayList<IGTPViewNode>();
          GTPViewNodeObjectType viewNodeObjType = null;
          GTPViewNode viewNode = null;
          String otId = null;
          // Groups by type over the whole list through mapOT. Rows of types A, A, B, A give two
          // groups, A with 3 sons and B with 1, listed in the order each type first appears.
          Map<String, GTPViewNodeObjectType> mapOT = new HashMap<String, GTPViewNodeObjectType>();
          Node current = lstNode.item(0);
          while (current != null) {
              otId = A3DXMLUtils.tryToGetValue(current, "OBJ_TEMPLATE_NUM_ID");
              if (!mapOT.containsKey(otId)) {
                  viewNodeObjType = GTPViewNode.createGTPViewNodeObjectType();
                  viewNodeObjType.setViewNodeCoreFacade(GTPCoreViewNodeImpl.getGTPCoreViewNodeImpl());
                  viewNodeObjType.initiateNodeParser(current);
                  res.add(viewNodeObjType);
                  viewNodeObjType.changeStateToFullLoaded();
                  mapOT.put(otId, viewNodeObjType);
              }
              // The group is taken from the map on every row, so a row whose type was first met
              // much earlier still lands in that earlier group.
              viewNodeObjType = mapOT.get(otId);
              viewNode = GTPViewNode.createGTPViewNodeObject();
              viewNode.setViewNodeCoreFacade(GTPCoreViewNodeImpl.getGTPCoreViewNodeImpl());
              viewNode.initiateNodeParser(current);
              viewNodeObjType.addSon(viewNode);
              current = current.getNextSibling();
          }
      }
      return res;
  }

  /**
   * 
   *  convertit une nodeList en Map listant tous les noeuds présent par noeud d'arbre.
   *
   * @param lstNode : liste de noeud à convertir.
   * @return Map<String, List<IGTPViewNode>>
   */
  public Map<String, List<IGTPViewNode>> nodeListToGTPViewNodeNextLevel(NodeList lstNode) {
      Map<String, List<IGTPViewNode>> res = null;
      if (lstNode != null) {
          res = new HashMap<String, List<IGTPViewNode>>();
          NodeList lstSonNode = null;
          String nodeId = null;
          Node current = lstNode.item(0);
          while (current != null) {
              // Each row is a tree node holding a nested ROWSET/ROW block of child rows; those
              // children are grouped by type through the NodeList overload.
              lstSonNode = A3DXMLUtils.convertNodeToNodeList(current, "ROWSET", "ROW");
              nodeId = A3DXMLUtils.tryToGetValue(current, "NODE_TREE_TYPE_NUM_ID");
              // Stored under NODE_TREE_TYPE_NUM_ID; a node id met twice keeps only its last block.
              res.put(nodeId, nodeListToIGTPViewNodeList(lstSonNode));
              current = current.getNextSibling();
          }
      }
      return res;
  }

  /**
   * 
   *  Retourne une map de categorie -> IGTPAttributeType[0..*] contenant la compositions ON du type d'objets. En parametre, lstNode contient une liste de categories avec
   *  chaque categorie contient une liste de type d'attributs.
   *
   * @param objType : type d'objet.
   * @param lstNode : liste de node.
   * @return LinkedHashMap<String, List<IGTPAttributeType>>
   */
  public LinkedHashMap<String, List<IGTPAttributeType>> nodeListToGTPObjectTypeComposition(IGTPObjectType objType, List<Node> lstNode,
          Map<String, String> mapFixedCompo) {
      LinkedHashMap<String, List<IGTPAttributeType>> res = null;
      if (lstNode != null) {
          // The LinkedHashMap keeps categories in row order, which objectTypeCompositionToXML
          // later writes back in the same order.
          res = new LinkedHashMap<String, List<IGTPAttributeType>>();
          IGTPAttributeTypeCategory category = null;
          IGTPAttributeType attType = null;
          List<Node> lstAttType = null;
          for (Node currentCat : lstNode) {
              category = getOrCreateIGTPAttributeTypeCategory(currentCat);
              // A fresh list for each category row means a category listed twice keeps only the
              // attribute types of its last row, though its map position is that of its first.
              res.put(category.getId(), new ArrayList<IGTPAttributeType>());
              lstAttType = A3DXMLUtils.getNodeList(currentCat, "ATTRIBUTES_TYPE", "ATTRIBUTES_TYPE_ROW");
              for (Node currentAtt : lstAttType) {
                  // Each attribute type of the composition is switched to fully loaded state right
                  // after it is fetched or registered.
                  attType = getOrCreateIGTPAttributeType(currentAtt);
                  ((GTPAttributeType) attType).changeAttributeTypeStateToFullLoaded();
                  res.get(category.getId()).add(attType);
                  // A visibility flag of "1" tells objType which attribute type of which category
                  // is visible; objectTypeCompositionToXML writes this same flag back out.
                  if (A3DXMLUtils.tryToGetValue(currentAtt, "OBJ_TEMPLATE_COMPOSITION_VISIB").equals("1")) {
                      objType.setVisibleAttributeType(category.getId(), attType);
                  }
                  // Flagged rows are recorded in mapFixedCompo under categoryId_attributeTypeId
                  // with a null value. Category 12 with attribute type 345 gives key 12_345. The
                  // caller must pass a non-null map whenever such rows can occur.
                  if (A3DXMLUtils.tryToGetValue(currentAtt, "OBJ_TEMP_COMPO_A3D_NUM_ID").equals("1")) {
                      mapFixedCompo.put(category.getId() + "_" + attType.getId(), null);
                  }
              }
          }
      }
      return res;
  }


  /**
   *  Retourne une map de categorie -> IGTPAttributeType[0..*] contenant la compositions ON du type d'objets. En parametre, lstNode contient une liste de categories avec
   *  chaque categorie contient une liste de type d'attributs.
   *
   * @param objType : type d'objet.
   * @param lstNode : liste de node.
   * @return LinkedHashMap<String, List<IGTPAttributeType>>
   */
  public LinkedHashMap<String, List<IGTPAttributeType>> nodeListToGTPObjectTypeComposition(IGTPObjectType objType, NodeList lstNode,
          Map<String, String> mapFixedCompo) {
      LinkedHashMap<String, List<IGTPAttributeType>> res = null;
      if (lstNode != null) {
          // Same rules as the List overload, but both the category and attribute levels are walked
          // as sibling chains starting at their first item.
          res = new LinkedHashMap<String, List<IGTPAttributeType>>();
          IGTPAttributeTypeCategory category = null;
          IGTPAttributeType attType = null;
          NodeList lstAttType = null;
          Node currentCat = lstNode.item(0);
          while (currentCat != null) {
              category = getOrCreateIGTPAttributeTypeCategory(currentCat);
              res.put(category.getId(), new ArrayList<IGTPAttributeType>());
              // Attribute rows come from the ATTRIBUTES_TYPE block nested in each category row.
              lstAttType = A3DXMLUtils.convertNodeToNodeList(currentCat, "ATTRIBUTES_TYPE", "ATTRIBUTES_TYPE_ROW");
              Node currentAtt = lstAttType.item(0);
              while (currentAtt != null) {
                  attType = getOrCreateIGTPAttributeType(currentAtt);
                  ((GTPAttributeType) attType).changeAttributeTypeStateToFullLoaded();
                  res.get(category.getId()).add(attType);
                  if (A3DXMLUtils.tryToGetValue(currentAtt, "OBJ_TEMPLATE_COMPOSITION_VISIB").equals("1")) {
                      objType.setVisibleAttributeType(category.getId(), attType);
                  }
                  if (A3DXMLUtils.tryToGetValue(currentAtt, "OBJ_TEMP_COMPO_A3D_NUM_ID").equals("1")) {
                      mapFixedCompo.put(category.getId() + "_" + attType.getId(), null);
                  }
                  currentAtt = currentAtt.getNextSibling();
              }
              currentCat = currentCat.getNextSibling();
          }
      }
      return res;
  }

  /**
   * 
   *  Convertir une nodeList en Map représentant la compositions d'un objet. En parametre, lstNode contient une liste de categories avec chaque categorie
   *  contient une liste d'attribut.
   *
   * @param lstNode : liste de node.
   * @return Map<String, Map<String,IGTPAttribute>>
   */
  public Map<String, Map<String, IGTPAttribute>> nodeListToGTPObjectComposition(List<Node> lstNode) {
      Map<String, Map<String, IGTPAttribute>> res = null;
      if (lstNode != null) {
          // Unlike the type composition, a category seen twice merges: its existing attribute map
          // is reused and the new attributes are added to it.
          res = new HashMap<String, Map<String, IGTPAttribute>>();
          GTPCategory currentCat = null;
          Map<String, IGTPAttribute> mapAtt = null;
          List<Node> lstAtt = null;
          for (Node current : lstNode) {
              currentCat = (GTPAttributeTypeCategory) getOrCreateIGTPAttributeTypeCategory(current);
              mapAtt = res.get(currentCat.getId());
              if (mapAtt == null) {
                  mapAtt = new HashMap<String, IGTPAttribute>();
                  res.put(currentCat.getId(), mapAtt);
              }
              // The attribute map comes from nodeListToIGTPAttributeMap and is keyed by GUID, so
              // an attribute listed under two rows of one category stays once.
              lstAtt = A3DXMLUtils.getNodeList(current, "ATTRIBUTES", "ATTRIBUTES_ROW");
              if (lstAtt != null) {
                  mapAtt.putAll(nodeListToIGTPAttributeMap(lstAtt));
              }
          }
      }
      return res;
  }

  /**
   *  Convertir une nodeList en Map représentant la compositions d'un objet. En parametre, lstNode contient une liste de categories avec chaque categorie
   *  contient une liste d'attribut.
   *
   * @param lstNode : liste de node.
   * @return Map<String, Map<String,IGTPAttribute>>
   */
  public Map<String, Map<String, IGTPAttribute>> nodeListToGTPObjectComposition(NodeList lstNode) {
      Map<String, Map<String, IGTPAttribute>> res = null;
      if (lstNode != null) {
          // Sibling walk version of the object composition, with the same merge of repeated
          // categories.
          res = new HashMap<String, Map<String, IGTPAttribute>>();
          GTPCategory currentCat = null;
          Map<String, IGTPAttribute> mapAtt = null;
          NodeList lstAtt = null;
          Node current = lstNode.item(0);
          while (current != null) {
              currentCat = (GTPAttributeTypeCategory) getOrCreateIGTPAttributeTypeCategory(current);
              mapAtt = res.get(currentCat.getId());
              if (mapAtt == null) {
                  mapAtt = new HashMap<String, IGTPAttribute>();
                  res.put(currentCat.getId(), mapAtt);
              }
              // Attribute rows are read from the ATTRIBUTES/ATTRIBUTES_ROW block nested in the
              // category row.
              lstAtt = A3DXMLUtils.convertNodeToNodeList(current, "ATTRIBUTES", "ATTRIBUTES_ROW");
              if (lstAtt != null) {
                  mapAtt.putAll(nodeListToIGTPAttributeMap(lstAtt));
              }
              current = current.getNextSibling();
          }
      }
      return res;
  }

  /**
   * Convertit une nodeList en liste d'attributs.
   * @param lstNode nodeList de node.
   * @return Map<String,IGTPAttribute>
   */
  public Map<String, IGTPAttribute> nodeListToIGTPAttributeMap(List<Node> lstNode) {
      Map<String, IGTPAttribute> res = null;
      if (lstNode != null) {
          // Keyed by getGuid rather than by ATT_NUM_ID; two rows with the same GUID leave only the
          // attribute from the last one.
          res = new HashMap<String, IGTPAttribute>();
          IGTPAttribute currentAtt = null;
          for (Node current : lstNode) {
              currentAtt = getOrCreateIGTPAttribute(current);
              res.put(currentAtt.getGuid(), currentAtt);
          }
      }
      return res;
  }

  /**
   * 
   *  Convertit une nodeList en liste d'attributs.
   *
   * @param lstNode nodeList de node.
   * @return Map<String,IGTPAttribute>
   */
  public Map<String, IGTPAttribute> nodeListToIGTPAttributeMap(NodeList lstNode) {
      Map<String, IGTPAttribute> res = null;
      if (lstNode != null) {
          // Sibling walk version; the same GUID keying applies.
          res = new HashMap<String, IGTPAttribute>();
          IGTPAttribute currentAtt = null;
          Node current = lstNode.item(0);
          while (current != null) {
              currentAtt = getOrCreateIGTPAttribute(current);
              res.put(currentAtt.getGuid(), currentAtt);
              current = current.getNextSibling();
          }
      }
      return res;
  }

  /**
   * 
   *  Convertit une nodeList en liste de categories de types d'attributs.
   *
   * @param lstNode nodeList de node.
   * @return List<IGTPAttributeTypeCategory>
   */
  public List<IGTPAttributeTypeCategory> nodeListToGTPAttributeTypeCategoryList(NodeList lstNode) {
      List<IGTPAttributeTypeCategory> res = null;
      if (lstNode != null) {
          // Each category row is fetched or registered as an attribute type category, in row
          // order.
          res = new ArrayList<IGTPAttributeTypeCategory>();
          GTPAttributeTypeCategory currentCat = null;
          Node currentNode = lstNode.item(0);
          while (currentNode != null) {
              currentCat = (GTPAttributeTypeCategory) getOrCreateIGTPAttributeTypeCategory(currentNode);
              res.add(currentCat);
              currentNode = currentNode.getNextSibling();
          }
      }
      return res;
  }

  /**
   * 
   *  Convertit une nodeList en liste de categories d'objets.
   *
   * @param lstNode : liste de node.
   * @return ArrayList<IGTPObjectTypeCategory>
   */
  public ArrayList<IGTPObjectTypeCategory> nodeListToGTPObjectTypeCategoryList(NodeList lstNode) {
      ArrayList<IGTPObjectTypeCategory> res = null;
      if (lstNode != null) {
          // Each row is fetched or registered as an object type category, in row order.
          res = new ArrayList<IGTPObjectTypeCategory>();
          GTPObjectTypeCategory currentCat = null;
          Node currentNode = lstNode.item(0);
          while (currentNode != null) {
              currentCat = (GTPObjectTypeCategory) getOrCreateIGTPObjectTypeCategory(currentNode);
              res.add(currentCat);
              currentNode = currentNode.getNextSibling();
          }
      }
      return res;
  }

  /**
   * 
   *  Convertir une nodeList en liste de groupes de types de relations.
   *
   * @param lstNode : liste de node.
   * @return ArrayList<IGTPRelationTypeGroup>
   */
  public ArrayList<IGTPRelationTypeGroup> nodeListToIGTPRelationTypeGroupList(NodeList lstNode) {
      ArrayList<IGTPRelationTypeGroup> res = null;
      if (lstNode != null) {
          // Each row gives its relation type group from the core or a new registered one.
          res = new ArrayList<IGTPRelationTypeGroup>();
          Node currentNode = lstNode.item(0);
          while (currentNode != null) {
              res.add(getOrCreateIGTPRelationTypeGroup(currentNode));
              currentNode = currentNode.getNextSibling();
          }
      }
      return res;
  }

  /**
   * 
   *  Convertir un nodeList en map de types de relation.
   *
   * @param lstNode : liste de node.
   * @return Map<String, IGTPRelationType>
   */
  public Map<String, IGTPRelationType> nodeListToIGTPRelationTypeMap(NodeList lstNode) {
      Map<String, IGTPRelationType> res = null;
      if (lstNode != null) {
          // The LinkedHashMap keeps row order and is keyed by relation type id; a repeated id
          // keeps its first position.
          res = new LinkedHashMap<String, IGTPRelationType>();
          IGTPRelationType relType = null;
          Node currentNode = lstNode.item(0);
          while (currentNode != null) {
              relType = getOrCreateIGTPRelationType(currentNode);
              res.put(relType.getId(), relType);
              currentNode = currentNode.getNextSibling();
          }
      }
      return res;
  }

  public Map<String, IGTPRelationType> nodeListToIGTPRelationTypeMap(List<Node> lstNode) {
      Map<String, IGTPRelationType> res = null;
      if (lstNode != null) {
          // List overload with the same ordering and keying.
          res = new LinkedHashMap<String, IGTPRelationType>();
          IGTPRelationType relType = null;
          for (Node currentNode : lstNode) {
              relType = getOrCreateIGTPRelationType(currentNode);
              res.put(relType.getId(), relType);
          }
      }
      return res;
  }

  /**
   *   Retourne une map listant les objType contenue dans un objType. 
   * @param lstNode
   * @return
   */
  public Map<String, IGTPObjectType> nodeListToIGTPRelationTypeContenuMap(NodeList lstNode) {
      Map<String, IGTPObjectType> map = null;
      if (lstNode != null) {
          // Wraps the object type list in an id-keyed LinkedHashMap in row order. A null list
          // gives null, and an empty one an empty map.
          map = new LinkedHashMap<String, IGTPObjectType>();
          List<IGTPObjectType> lst = nodeListToIGTPObjectTypeList(lstNode);
          if (A3DUtils.listNotNullOrEmpty(lst)) {
              for (IGTPObjectType current : lst) {
                  map.put(current.getId(), current);
              }
          }

      }
      return map;
  }

  /**
   * 
   *  Retourne une map listant les objType contenue dans un objType. 
   *
   * @param lstNode
   * @return
   */
  public Map<String, IGTPObjectType> nodeListToIGTPRelationTypeContenuMap(List<Node> lstNode) {
      Map<String, IGTPObjectType> map = null;
      if (lstNode != null) {
          // List overload of the same id-keyed wrapping.
          map = new LinkedHashMap<String, IGTPObjectType>();
          List<IGTPObjectType> lst = nodeListToIGTPObjectTypeList(lstNode);
          if (A3DUtils.listNotNullOrEmpty(lst)) {
              for (IGTPObjectType current : lst) {
                  map.put(current.getId(), current);
              }
          }

      }
      return map;
  }

  /**
   * 
   *  Convertit une NodeList en Map de IGTPObject.
   *
   * @param lstNode
   * @return
   */
  public Map<String, IGTPObject> nodeListToIGTPObjectMap(NodeList lstNode) {
      Map<String, IGTPObject> res = null;
      if (lstNode != null) {
          // Keyed by object id, so a repeated row gives one entry holding the core instance.
          res = new HashMap<String, IGTPObject>();
          IGTPObject obj = null;
          Node currentNode = lstNode.item(0);
          while (currentNode != null) {
              obj = getOrCreateIGTPObject(currentNode);
              res.put(obj.getId(), obj);
              currentNode = currentNode.getNextSibling();
          }
      }
      return res;
  }

  /**
   *  retourne une map des objets, regroupés par CONTENU_OBJ_NUM_ID.
   * @param lstNode
   * @return
   */
  public Map<String, Map<String, IGTPObject>> nodeListToIGTPObjectMapWithContainer(NodeList lstNode) {
      Map<String, Map<String, IGTPObject>> res = null;
      if (lstNode != null) {
          res = new HashMap<String, Map<String, IGTPObject>>();
          IGTPObject obj = null;
          Map<String, IGTPObject> tmpMap = null;
          Node currentNode = lstNode.item(0);
          while (currentNode != null) {
              // Groups objects by CONTENU_OBJ_NUM_ID. Rows without it are skipped entirely, so
              // their objects are not loaded into the core either.
              String contenuId = A3DXMLUtils.tryToGetValue(currentNode, "CONTENU_OBJ_NUM_ID");
              if (A3DStringUtils.stringNotNullOrEmpty(contenuId)) {
                  // A new inner map is put when the current one is missing or empty, so an empty
                  // map is replaced as well.
                  if (!A3DUtils.mapNotNullOrEmpty(res.get(contenuId))) {
                      res.put(contenuId, new HashMap<String, IGTPObject>());
                  }
                  tmpMap = res.get(contenuId);
                  obj = getOrCreateIGTPObject(currentNode);
                  tmpMap.put(obj.getId(), obj);
              }
              currentNode = currentNode.getNextSibling();
          }
      }
      return res;
  }

  /**
   * Convertit une liste de node en Map d'IGTPObject.
   * @param lstNode
   * @return
   */
  public Map<String, IGTPObject> nodeListToIGTPObjectMap(List<Node> lstNode) {
      Map<String, IGTPObject> res = null;
      if (lstNode != null) {
          // List overload, keyed by object id.
          res = new HashMap<String, IGTPObject>();
          IGTPObject obj = null;
          for (Node currentNode : lstNode) {
              obj = getOrCreateIGTPObject(currentNode);
              res.put(obj.getId(), obj);
          }
      }
      return res;
  }

  public Map<String, IGTPDomain> nodeListToIGTPDomainMap(NodeList lstNode) {
      Map<String, IGTPDomain> res = null;
      // Domains are built new each time, not taken from the core, and keyed by their type. Here an
      // empty list gives null, just as a null one does.
      if (A3DUtils.nodeListNotNullOrEmpty(lstNode)) {
          res = new LinkedHashMap<String, IGTPDomain>();
          GTPDomain domain = null;
          Node current = lstNode.item(0);
          while (current != null) {
              domain = new GTPDomain();
              domain.initiateFromNode(current);
              res.put(domain.getType(), domain);
              current = current.getNextSibling();
          }
      }
      return res;
  }

  /**
   * Convertit une nodeList en liste d'extensions de fichier.
   * @param lstNode : liste de noeud des extensions de fichier.
   * @return
   */
  public ArrayList<GTPFileExtension> nodeListToFileExtensionList(NodeList lstNode) {
      // Never null. Extensions are created and parsed directly, with no core lookup or
      // registration.
      ArrayList<GTPFileExtension> res = new ArrayList<GTPFileExtension>();
      if (lstNode != null) {
          GTPFileExtension ext = null;
          Node current = lstNode.item(0);
          while (current != null) {
              ext = new GTPFileExtension();
              ext.initiateNodeParser(current);
              res.add(ext);
              current = current.getNextSibling();
          }
      }
      return res;
  }

  /**
   * 
   *  converti une node list en map de calculConstraint.
   *
   * @param lstNode
   * @return
   */
  public HashMap<String, IGTPCalculConstraint> nodeListToIGTPCalculContraintMap(NodeList lstNode) {
      HashMap<String, IGTPCalculConstraint> res = null;
      if (lstNode != null) {
          // Each row is an object type row carrying its calcul constraints in a nested
          // CALCUL_CONSTRAINTS block.
          res = new HashMap<String, IGTPCalculConstraint>();
          String key = null;
          NodeList lstCstr = null;
          Node currentObj = lstNode.item(0);
          while (currentObj != null) {
              // The object type is loaded first because nodeToIGTPCalculConstraint only looks it
              // up in the core. It finds the type when the constraint rows carry the same
              // OBJ_TEMPLATE_NUM_ID.
              getOrCreateIGTPObjectType(currentObj);
              lstCstr = A3DXMLUtils.convertNodeToNodeList(currentObj, "CALCUL_CONSTRAINTS", "CALCUL_CONSTRAINTS_ROW");
              if (lstCstr != null) {
                  Node currentCstr = lstCstr.item(0);
                  while (currentCstr != null) {
                      // The key joins category id and attribute type id: category 12 and attribute
                      // type 345 give 12_345. A second constraint on the same pair replaces the
                      // first.
                      key = A3DXMLUtils.tryToGetValue(currentCstr, "CATEGORY_NUM_ID") +
                              "_" + A3DXMLUtils.tryToGetValue(currentCstr, "ATT_TEMPLATE_NUM_ID");
                      res.put(key, getOrCreateCalculConstraint(currentCstr));
                      currentCstr = currentCstr.getNextSibling();
                  }
              }
              currentObj = currentObj.getNextSibling();
          }
      }
      return res;
  }

  public Map<String, IGTPObjectTypeConstraint> nodeToGTPObjectTypeConstraintMap(Node node) {
      Map<String, IGTPObjectTypeConstraint> res = null;
      // Reads the three constraint blocks of one node into one map; a key present in more than one
      // block keeps the entry from the later block.
      if (node != null) {
          res = new HashMap<String, IGTPObjectTypeConstraint>();
          A3DXMLUtils.printObjDescritpion(node);
          NodeList lstNode = A3DXMLUtils.convertNodeToNodeList(node, "CALCUL_CONSTRAINTS", "CALCUL_CONSTRAINTS_ROW");
          res.putAll(nodeListToGTPObjectTypeConstraintMap(lstNode, 1));

          lstNode = A3DXMLUtils.convertNodeToNodeList(node, "QUERY_CONSTRAINTS", "QUERY_CONSTRAINTS_ROW");
          res.putAll(nodeListToGTPObjectTypeConstraintMap(lstNode, 2));

          lstNode = A3DXMLUtils.convertNodeToNodeList(node, "REPORT_CONSTRAINTS", "REPORT_CONSTRAINTS_ROW");
          res.putAll(nodeListToGTPObjectTypeConstraintMap(lstNode, 3));

      }
      return res;
  }

  public Map<String, IGTPObjectTypeSpecificAction> nodeToGTPObjectTypeSpecificActionMap(Node node) {
      Map<String, IGTPObjectTypeSpecificAction> res = null;
      if (node != null) {
          // Specific actions come from the SPECIFIC_ACTIONS block; a null node gives null.
          res = new HashMap<String, IGTPObjectTypeSpecificAction>();
          NodeList lstNode = A3DXMLUtils.convertNodeToNodeList(node, "SPECIFIC_ACTIONS", "SPECIFIC_ACTIONS_ROW");
          res.putAll(nodeListToGTPObjectTypeSpecificActionMap(lstNode));
      }
      return res;
  }

  public Map<String, IGTPObjectTypeConstraint> nodeListToGTPObjectTypeConstraintMap(NodeList lstNode, int type) {
      // Never null. Each row gives a new constraint of the given kind, registered with
      // GTPDataFactory rather than gtpCore and keyed by getMapKey. Nothing is looked up first, so
      // a reload makes new instances.
      Map<String, IGTPObjectTypeConstraint> res = new HashMap<String, IGTPObjectTypeConstraint>();
      if (A3DUtils.nodeListNotNullOrEmpty(lstNode)) {
          GTPObjectTypeConstraint cstr = null;
          Node current = lstNode.item(0);
          while (current != null) {
              cstr = GTPObjectTypeConstraint.createObjectTypeConstraint(type);
              cstr.initiateNodeParser(current);
              GTPDataFactory.getGTPDataFactory().registerObjectTypeConstraint(cstr);
              res.put(cstr.getMapKey(), cstr);
              current = current.getNextSibling();
          }
      }
      return res;
  }

  public Map<String, IGTPObjectTypeSpecificAction> nodeListToGTPObjectTypeSpecificActionMap(NodeList lstNode) {
      // Never null. Each row gives a new action registered with GTPDataFactory and keyed by action
      // id; a repeated id keeps the last.
      Map<String, IGTPObjectTypeSpecificAction> res = new HashMap<String, IGTPObjectTypeSpecificAction>();
      if (A3DUtils.nodeListNotNullOrEmpty(lstNode)) {
          GTPObjectTypeSpecificAction action = null;
          Node current = lstNode.item(0);
          while (current != null) {
              action = GTPObjectTypeSpecificAction.createObjectTypeSpecificAction();
              action.initiateNodeParser(current);
              GTPDataFactory.getGTPDataFactory().registerObjectTypeSpecificAction(action);
              res.put(action.getId(), action);
              current = current.getNextSibling();
          }
      }
      return res;
  }

  public Map<String, IGTPObjectTypeConstraint> nodeListToGTPObjectTypeConstraintMap(List<Node> lstNode, int type) {
      // List overload with the same create, register and key rules.
      Map<String, IGTPObjectTypeConstraint> res = new HashMap<String, IGTPObjectTypeConstraint>();
      if (A3DUtils.listNotNullOrEmpty(lstNode)) {
          GTPObjectTypeConstraint cstr = null;
          for (Node current : lstNode) {
              cstr = GTPObjectTypeConstraint.createObjectTypeConstraint(type);
              cstr.initiateNodeParser(current);
              GTPDataFactory.getGTPDataFactory().registerObjectTypeConstraint(cstr);
              res.put(cstr.getMapKey(), cstr);
          }
      }
      return res;
  }

  public HashMap<String, IGTPQueryConstraint> nodeListToIGTPCompoQueryMap(NodeList lstNode) {
      HashMap<String, IGTPQueryConstraint> res = null;
      if (lstNode != null) {
          // Same layout as the calcul constraint map: the object type is loaded before its
          // COMPO_QUERYS rows, and the key is categoryId_attributeTypeId.
          res = new HashMap<String, IGTPQueryConstraint>();
          String key = null;
          NodeList lstCstr = null;
          Node currentObj = lstNode.item(0);
          while (currentObj != null) {
              getOrCreateIGTPObjectType(currentObj);
              lstCstr = A3DXMLUtils.convertNodeToNodeList(currentObj, "COMPO_QUERYS", "COMPO_QUERYS_ROW");
              if (lstCstr != null) {
                  Node currentCstr = lstCstr.item(0);
                  while (currentCstr != null) {
                      key = A3DXMLUtils.tryToGetValue(currentCstr, "CATEGORY_NUM_ID") +
                              "_" + A3DXMLUtils.tryToGetValue(currentCstr, "ATT_TEMPLATE_NUM_ID");
                      res.put(key, getOrCreateCompoQuery(currentCstr));
                      currentCstr = currentCstr.getNextSibling();
                  }
              }
              currentObj = currentObj.getNextSibling();
          }
      }
      return res;
  }

  public HashMap<String, IGTPReportConstraint> nodeListToIGTPCompoEtatMap(NodeList lstNode) {
      HashMap<String, IGTPReportConstraint> res = null;
      if (lstNode != null) {
          // Same layout again for COMPO_ETATS rows, keyed by categoryId_attributeTypeId after the
          // object type is loaded.
          res = new HashMap<String, IGTPReportConstraint>();
          String key = null;
          NodeList lstCstr = null;
          Node currentObj = lstNode.item(0);
          while (currentObj != null) {
              getOrCreateIGTPObjectType(currentObj);
              lstCstr = A3DXMLUtils.convertNodeToNodeList(currentObj, "COMPO_ETATS", "COMPO_ETATS_ROW");
              if (lstCstr != null) {
                  Node currentCstr = lstCstr.item(0);
                  while (currentCstr != null) {
                      key = A3DXMLUtils.tryToGetValue(currentCstr, "CATEGORY_NUM_ID") +
                              "_" + A3DXMLUtils.tryToGetValue(currentCstr, "ATT_TEMPLATE_NUM_ID");
                      res.put(key, getOrCreateCompoEtat(currentCstr));
                      currentCstr = currentCstr.getNextSibling();
                  }
              }
              currentObj = currentObj.getNextSibling();
          }
      }
      return res;
  }

  public ArrayList<IGTPRequest> nodeListToIGTPRequestList(NodeList lstNode) {
      ArrayList<IGTPRequest> res = null;
      if (lstNode != null) {
          // Loads requests into the core in row order; request groups can only find requests
          // loaded this way.
          res = new ArrayList<IGTPRequest>();
          Node current = lstNode.item(0);
          while (current != null) {
              res.add(getOrCreateIGTPRequest(current));
              current = current.getNextSibling();
          }
      }
      return res;
  }

  /**
   * 
   *  Convertit une nodelist en liste de requetegroup.
   * @param lstNode : nodeList
   * @return ArrayList<IGTPRequestGroup>
   */
  public ArrayList<IGTPRequestGroup> nodeListToIGTPRequestGroupList(NodeList lstNode) {
      ArrayList<IGTPRequestGroup> res = null;
      if (lstNode != null) {
          res = new ArrayList<IGTPRequestGroup>();
          IGTPRequestGroup currentGroup = null;
          IGTPRequest req = null;
          Node current = lstNode.item(0);
          while (current != null) {
              // A group is fetched only when the group id changes from the previous row. The
              // contains check stops a group from being listed twice when its rows are not
              // consecutive: group ids 1, 1, 2, 1 give [1, 2].
              if (currentGroup == null || !currentGroup.getId().equals(A3DXMLUtils.tryToGetValue(current, "REQUETE_V2_GROUP_NUM_ID"))) {
                  currentGroup = getOrCreateIGTPRequestGroup(current);
                  if (!res.contains(currentGroup)) {
                      res.add(currentGroup);
                  }
              }
              // Requests are only looked up, never created here. A row with no request id, or with
              // one unknown to the core, adds nothing to the group.
              if (A3DStringUtils.stringNotNullOrEmpty(A3DXMLUtils.tryToGetValue(current, "REQUETE_V2_NUM_ID"))) {
                  req = gtpCore.getRequestFromCore(A3DXMLUtils.tryToGetValue(current, "REQUETE_V2_NUM_ID"));
                  if (req != null) {
                      // A request that addRequest refuses makes the whole method return null,
                      // dropping every group gathered so far.
                      if (!currentGroup.addRequest(req)) {
                          return null;
                      }
                  }
              }
              current = current.getNextSibling();
          }
      }
      return res;
  }

  public ArrayList<IGTPEReport> nodeListToEReportList(NodeList lstNode) {
      ArrayList<IGTPEReport> res = null;
      if (lstNode != null) {
          // Loads reports into the core in row order; report groups only look reports up.
          res = new ArrayList<IGTPEReport>();
          Node current = lstNode.item(0);
          while (current != null) {
              res.add(getOrCreateIGTPEReport(current));
              current = current.getNextSibling();
          }
      }
      return res;
  }

  /**
   * 
   *  Listing des requetes d'etats utilisée par éléments definis dans request.
   * @param lstNode
   * @return table_name par requete id (clé requete_v2_num_id)
   */
  public Map<String, String> nodeListToEReportQueriesMap(NodeList lstNode) {
      Map<String, String> res = null;
      if (lstNode != null) {
          res = new HashMap<String, String>();
          Node current = lstNode.item(0);
          while (current != null) {
              String tableName = A3DXMLUtils.tryToGetValue(current, "TABLE_NAME");
              String requeteId = A3DXMLUtils.tryToGetValue(current, "REQUETE_V2_NUM_ID");
              // A row contributes only when both fields are non-null. The map goes from request id
              // to table name, and a repeated request id keeps the last table.
              if (tableName != null && requeteId != null) {
                  res.put(requeteId, tableName);
              }
              current = current.getNextSibling();
          }
      }
      return res;
  }

  /**
   * 
   *  Convertit une nodelist en liste de groupes d'etats.
   * @param lstNode : nodeList
   * @return List<IGTPEReportGroup>
   */
  public List<IGTPEReportGroup> nodeListToEReportGroupList(NodeList lstNode) {
      List<IGTPEReportGroup> res = null;
      if (lstNode != null) {
          res = new ArrayList<IGTPEReportGroup>();
          IGTPEReportGroup currentGroup = null;
          IGTPEReport report = null;
          Node current = lstNode.item(0);
          while (current != null) {
              // Same grouping as request groups: a new group only on a change of
              // ETAT_V2_GROUP_NUM_ID, listed once even when its rows are split.
              if (currentGroup == null || !currentGroup.getId().equals(A3DXMLUtils.tryToGetValue(current, "ETAT_V2_GROUP_NUM_ID"))) {
                  currentGroup = getOrCreateIGTPEReportGroup(current);
                  if (!res.contains(currentGroup)) {
                      res.add(currentGroup);
                  }
              }
              // Reports are only looked up in the core. A report that addEReport refuses makes the
              // method return null.
              if (A3DStringUtils.stringNotNullOrEmpty(A3DXMLUtils.tryToGetValue(current, "ETAT_V2_NUM_ID"))) {
                  report = gtpCore.getEReportFromCore(A3DXMLUtils.tryToGetValue(current, "ETAT_V2_NUM_ID"));
                  if (report != null) {
                      if (!currentGroup.addEReport(report)) {
                          return null;
                      }
                  }
              }
              current = current.getNextSibling();
          }
      }
      return res;
  }

  /**
   * 
   *  Liste les objets fixe d'une vue, par noeud d'arbre.
   * @param lstNode : nodeList
   * @return Map<String, List<String>>
   */
  public Map<String, List<String>> nodeListToFixedObjectMap(NodeList lstNode) {
      Map<String, List<String>> res = null;
      if (lstNode != null) {
          res = new HashMap<String, List<String>>();
          String nodeId = null;
          String objId = null;
          Node current = lstNode.item(0);
          while (current != null) {
              nodeId = A3DXMLUtils.tryToGetValue(current, "NODE_TREE_TYPE_NUM_ID");
              objId = A3DXMLUtils.tryToGetValue(current, "OBJ_NUM_ID");
              // Rows with an empty OBJ_NUM_ID are skipped. The others append their object id to
              // the list of their tree node, in row order and keeping repeats.
              if (A3DStringUtils.stringNotNullOrEmpty(objId)) {
                  if (res.get(nodeId) == null) {
                      res.put(nodeId, new ArrayList<String>());
                  }
                  res.get(nodeId).add(objId);
              }
              current = current.getNextSibling();
          }
      }
      return res;
  }

  /**
   *  Liste les requetes fixé d'une vue.
   * @param lstNode : nodeList
   * @return Map<String, IGTPFixedRequest>
   */
  public Map<String, IGTPFixedRequest> nodeListToFixedRequestMap(NodeList lstNode) {
      Map<String, IGTPFixedRequest> res = null;
      if (lstNode != null) {
          res = new HashMap<String, IGTPFixedRequest>();
          IGTPFixedRequest req = null;
          Node current = lstNode.item(0);
          while (current != null) {
              // A new fixed request is parsed for each row, without core lookup. It is stored
              // under its tree node id, so a second row for the same node replaces the first.
              req = new GTPFixedRequest();
              ((GTPFixedRequest) req).initiateNodeParser(current);
              res.put(A3DXMLUtils.tryToGetValue(current, "NODE_TREE_TYPE_NUM_ID"), req);
              current = current.getNextSibling();
          }
      }
      return res;
  }

  public List<IGTPEnumValue> nodeListToGTPEnumValueList(NodeList lstNode) {
      List<IGTPEnumValue> res = null;
      if (lstNode != null) {
          res = new ArrayList<IGTPEnumValue>();
          Node current = lstNode.item(0);
          while (current != null) {
              // Each enum value comes from the core or is registered there, in row order.
              res.add(getOrCreateGTPEnumValue(current));
              current = current.getNextSibling();
          }
      }
      return res;
  }

  public List<IGTPEnumValue> nodeListToGTPEnumValueList(List<Node> lstNode) {
      List<IGTPEnumValue> res = null;
      if (lstNode != null) {
          res = new ArrayList<IGTPEnumValue>();
          for (Node current : lstNode) {
              // List overload of the enum value conversion.
              res.add(getOrCreateGTPEnumValue(current));
          }
      }
      return res;

  }

  public List<IGTPUser> nodeListToGTPUserList(NodeList lstNode) {
      List<IGTPUser> res = null;
      if (lstNode != null) {
          res = new ArrayList<IGTPUser>();
          Node current = lstNode.item(0);
          while (current != null) {
              // Each user comes from the core or is registered there, in row order.
              res.add(getOrCreateGTPUser(current));
              current = current.getNextSibling();
          }
      }
      return res;
  }

  /**
   *  Convertit une nodeList en liste des représentations associées a un objet type.
   * @param lstNode
   * @return
   */
  public Map<String, List<String>> nodeListToObjectTypeEngineRepresentationMap(NodeList lstNode) {
      // Never null. Groups REPRS_LOD_NUM_ID values under their REPRS_TYPE_NUM_ID in row order,
      // keeping repeated pairs.
      Map<String, List<String>> res = new HashMap<String, List<String>>();
      if (A3DUtils.nodeListNotNullOrEmpty(lstNode)) {
          Node current = lstNode.item(0);
          while (current != null) {
              String type = A3DXMLUtils.tryToGetValue(current, "REPRS_TYPE_NUM_ID");
              if (!res.containsKey(type)) {
                  res.put(type, new ArrayList<String>());
              }
              res.get(type).add(A3DXMLUtils.tryToGetValue(current, "REPRS_LOD_NUM_ID"));
              current = current.getNextSibling();
          }
      }
      return res;
  }

  public Map<String, Map<String, List<String>>> nodeListToObjectTypeMapEngineRepresentationMap(NodeList lstNode) {
      Map<String, Map<String, List<String>>> res = new HashMap<String, Map<String, List<String>>>();
      if (A3DUtils.nodeListNotNullOrEmpty(lstNode)) {
          NodeList tmp = null;
          String otId = null;
          Node current = lstNode.item(0);
          while (current != null) {
              // Each row is an object type with a nested ENG_REPRS_LODS block; a repeated object
              // type id keeps only the last block.
              otId = A3DXMLUtils.tryToGetValue(current, "OBJ_TEMPLATE_NUM_ID");
              tmp = A3DXMLUtils.convertNodeToNodeList(current, "ENG_REPRS_LODS", "ENG_REPRS_LODS_ROW");
              res.put(otId, nodeListToObjectTypeEngineRepresentationMap(tmp));

              current = current.getNextSibling();
          }
      }
      return res;
  }

  public Map<String, String> nodeListToObjectEnginePositionMap(NodeList lstNode) {
      // Never null. Maps parent id to position id; a parent listed twice keeps the last position.
      Map<String, String> res = new HashMap<String, String>();
      if (A3DUtils.nodeListNotNullOrEmpty(lstNode)) {
          Node current = lstNode.item(0);
          while (current != null) {
              res.put(A3DXMLUtils.tryToGetValue(current, "OBJ_PARENT_NUM_ID"), A3DXMLUtils.tryToGetValue(current, "OBJ_POSITION_NUM_ID"));
              current = current.getNextSibling();
          }
      }
      return res;
  }

  /**
   * 
   *  converti une reponse de le gestion de version sur un element.
   *
   * @param lstNode
   * @return
   */
  public IGTPObjectVersionResponse nodeListToGTPObjectVersionResponse(NodeList lstNode) {

      GTPObjectVersionResponse res = null;
      if (A3DUtils.nodeListNotNullOrEmpty(lstNode)) {
          // Only the first item is read. CODE must be present and hold an integer, since it goes
          // straight to Integer.valueOf. OBJ_NUM_ID and RESPONSE are optional and become null when
          // absent.
          Node resNode = lstNode.item(0);
          Node codeNode = A3DXMLUtils.getSonNode(resNode, "CODE");
          Node objIdNode = A3DXMLUtils.getSonNode(resNode, "OBJ_NUM_ID");
          Node responseNode = A3DXMLUtils.getSonNode(resNode, "RESPONSE");
          res = new GTPObjectVersionResponse(objIdNode != null ? objIdNode.getTextContent() : null, Integer.valueOf(codeNode.getTextContent()),
                  responseNode != null ? responseNode.getChildNodes() : null);
      }
      return res;
  }

  /**
   * 
   *  Converti une nodelist en Map de reponse et de version d'element.
   *
   * @param lstNode
   * @return Map<IGTPObjectVersionResponse, IGTPObjectVersion>
   */
  public Map<IGTPObjectVersionResponse, IGTPObjectVersion> nodeListToObjectVersionResponses(NodeList lstNode) {
      Map<IGTPObjectVersionResponse, IGTPObjectVersion> col = new HashMap<IGTPObjectVersionResponse, IGTPObjectVersion>();
      if (A3DUtils.nodeListNotNullOrEmpty(lstNode)) {
          Element resNode = null;
          GTPObjectVersionResponse objResponse = null;
          NodeList sons;
          // Iterates by index over the whole list, and each item must be an Element for the cast
          // to hold. Each item gives one response object as a map key.
          for (int i = 0; i < lstNode.getLength(); i++) {
              resNode = (Element) lstNode.item(i);
              Node codeNode = A3DXMLUtils.getSonNode(resNode, "CODE");
              Node objIdNode = A3DXMLUtils.getSonNode(resNode, "OBJ_NUM_ID");
              Node responseNode = A3DXMLUtils.getSonNode(resNode, "RESPONSE");
              objResponse = new GTPObjectVersionResponse(objIdNode != null ? objIdNode.getTextContent() : null
                      , Integer.valueOf(codeNode.getTextContent()), responseNode != null ? responseNode.getChildNodes() : null);
              // getElementsByTagName searches all descendants of the response row. The result goes
              // to nodeListToObjectVersion, which keeps a version only when exactly one is found.
              sons = resNode.getElementsByTagName("OBJ_VERSION_ROWS");
              if (sons != null) {
                  col.put(objResponse, nodeListToObjectVersion(sons));
              } else {
                  col.put(objResponse, null);
              }
          }
      }

      return col;
  }

  /**
   * 
   *  Converti une NodeList des versions d'element en IGTPObjectVersion unique
   *  (null si la liste ne contient pas exactement une version).
   *
   * @param lstNode
   * @return IGTPObjectVersion
   */
  public IGTPObjectVersion nodeListToObjectVersion(NodeList lstNode) {
      Collection<IGTPObjectVersion> col = nodeListToObjectVersionCollection(lstNode);
      // No versions and several versions both give null.
      if (A3DUtils.listNotNullOrEmpty(col) && col.size() == 1) {
          return col.iterator().next();
      }
      return null;
  }

  /**
   * 
   *  Converti une NodeList des versions d'element en liste.
   *
   * @param lstNode
   * @return Collection<IGTPObjectVersion>
   */
  public Collection<IGTPObjectVersion> nodeListToObjectVersionCollection(NodeList lstNode) {
      Collection<IGTPObjectVersion> res = null;
      if (A3DUtils.nodeListNotNullOrEmpty(lstNode)) {
          // Only the first OBJ_VERSION_ROWS container is used; its OBJ_VERSION_ROW children are
          // the versions.
          Node rows = lstNode.item(0);
          lstNode = A3DXMLUtils.convertNodeToNodeList(rows, "OBJ_VERSION_ROW", null);
          GTPObjectVersion vers = null;
          if (lstNode != null) {
              res = new ArrayList<IGTPObjectVersion>();
              Node current = lstNode.item(0);
              while (current != null) {
                  String version = A3DXMLUtils.tryToGetValue(current, "NUM_VERSION");
                  String sdate = A3DXMLUtils.tryToGetValue(current, "DATE_VERSION");
                  // An empty DATE_VERSION gives a null date instead of a parse. NUM_VERSION must
                  // be an integer, since Integer.valueOf throws otherwise.
                  Date date = A3DStringUtils.stringNotNullOrEmpty(sdate)? A3DDateUtils.createCreDmajDateFromBDDDate(sdate) : null;
                  vers = new GTPObjectVersion(Integer.valueOf(version), date, A3DXMLUtils.tryToGetValue(current, "USER_NUM_ID"), A3DXMLUtils.tryToGetValue(current, "MODIFICATION_TYPE"));
                  res.add(vers);
                  current = current.getNextSibling();
              }
          }
      }
      return res;
  }


  /**
   * Rattache le noeud racine de l'objet au parent (ou a la racine du document), ou le crée
   * s'il n'appartient pas au document, puis lui pose l'attribut identifiant.
   *
   * @return le document passé en parametre.
   */
  private Document buildGTPObjectDOM(Document document, Node parentNode, ObjGTPCore currentObj, String baliseName, String idAttributeName, String idAttributeValue) {


      Element res = currentObj.getRootNode(document);

      // A root node built for this very document is appended under parentNode, or under the
      // document's first child when no parent is given. A node that already had a parent is moved
      // by appendChild, so it ends up in one place only. Otherwise setRootNode builds the root
      // there under baliseName.
      if (res != null  && res.getOwnerDocument().equals(document)) {
          Node decParent = parentNode == null ? document.getFirstChild() : parentNode;
          res = (Element) decParent.appendChild(res);
      } else {
          res = currentObj.setRootNode(document, parentNode == null ? document.getFirstChild() : parentNode, baliseName);
      }
      // The id attribute is set in both branches, so the element carries the object's current id
      // even when it was reused.
      res.setAttribute(idAttributeName, idAttributeValue);

      return document;
  }

  /**
   * Retourne un document xml contenant tous les workspaces de la liste en parametre.
   *
   * @param lst
   * @return document filled or not
   */
  public Document workspaceListToXML(List<IGTPWorkspace> lst) {
      // WORKSPACES is the root. Each workspace adds one WORKSPACES_ROW with id, name and short
      // name, and a null or empty list leaves the root empty.
      Document doc = A3DXMLUtils.getDocument("WORKSPACES");
      if (doc != null) {
          Node rowset = doc.getFirstChild();
          Element row = null;
          if (A3DUtils.listNotNullOrEmpty(lst)) {
              for (IGTPWorkspace current : lst) {
                  row = (Element) rowset.appendChild(doc.createElement("WORKSPACES_ROW"));
                  A3DXMLUtils.addNode(row, A3DGTPConstants.CST_WORKSPACE_ID, current.getId());
                  A3DXMLUtils.addNode(row, A3DGTPConstants.CST_WORKSPACE_NAME, current.getName());
                  A3DXMLUtils.addNode(row, A3DGTPConstants.CST_WORKSPACE_SHORTNAME, current.getShortName());
              }
          }
      }
      return doc;

  }

  /**
   *  Retourne un DOM xml contenant la liste des types d'objets
   * OBJECTS_TYPE
   * OBJECTS_TYPE_ROW-> tous les éléments du type d'objets (cf obj template) 
   *
   * @param lst
   * 
   * @return document filled or not
   */
  public Document objectTypeListToXML(List<IGTPObjectType> lst) {
      Document doc = A3DXMLUtils.getDocument("OBJECTS_TYPE");
      if (doc != null) {
          Node rowset = doc.getFirstChild();
          if (A3DUtils.listNotNullOrEmpty(lst)) {
              for (IGTPObjectType current : lst) {
                  // Each type becomes one OBJECTS_TYPE_ROW through addObjectTypeNodes, the same
                  // fields the readers parse.
                  addObjectTypeNodes(rowset, "OBJECTS_TYPE_ROW", current);
              }
          }
      }
      return doc;
  }

  /**
   *Retourne l'xml contenant le type passé en parametre.
   * OBJECTS_TYPE
   * OBJECTS_TYPE_ROW-> contenu du type d'objet (cf obj template) 
   * @param obj
   * @return
   */
  public Document objectTypeToXML(IGTPObjectType obj) {
      Document doc = A3DXMLUtils.getDocument("OBJECTS_TYPE");
      if (doc != null) {
          Node rowset = doc.getFirstChild();
          if (obj != null) {
              // A null type still yields a document, holding only an empty OBJECTS_TYPE root.
              addObjectTypeNodes(rowset, "OBJECTS_TYPE_ROW", obj);
          }
      }
      return doc;
  }

  /**
   * @param obj type d'objet a ecrire
   * @return
   */
  public Document objectTypeCompositionVersionToXML(IGTPObjectType obj) {
      Document doc = A3DXMLUtils.getDocument("ROWSET");
      if (doc != null) {
          Node rowset = doc.getFirstChild();
          Element row = (Element) rowset.appendChild(doc.createElement("ROW"));
          if (obj != null) {
              // Writes getCompositionVersion, while addObjectTypeNodes writes
              // getCurrentCompositionVersion under the same tag; a null type still leaves an empty
              // ROW.
              A3DXMLUtils.addNode(row, "OBJ_TEMPLATE_COMPO_VERSION", obj.getCompositionVersion());
          }
      }
      return doc;
  }

  /**
   * 
   * @param viewType -> vue a réecrire
   * @return
   */
  public Document viewTypeCompositionVersionToXML(IGTPViewType viewType) {
      Document doc = A3DXMLUtils.getDocument("ROWSET");
      if (doc != null) {
          Node rowset = doc.getFirstChild();
          Element row = (Element) rowset.appendChild(doc.createElement("ROW"));
          if (viewType != null) {
              // Writes getHierarchyVersion, while addViewTypeNodes writes
              // getCurrentHierarchyVersion under the same tag.
              A3DXMLUtils.addNode(row, "VIEW_TEMP_HIERARCHY_VERSION", viewType.getHierarchyVersion());
          }
      }
      return doc;
  }

  /**
   * 
   * @param node -> noeud de type de vue a réecrire
   * @return
   */
  public Document viewTypeNodeVersionToXML(IGTPViewTypeNode node) {
      Document doc = A3DXMLUtils.getDocument("ROWSET");
      if (doc != null) {
          Node rowset = doc.getFirstChild();
          Element row = (Element) rowset.appendChild(doc.createElement("ROW"));
          if (node != null) {
              // Writes getVersion, while addViewTypeHierarchyNodes writes getCurrentVersion under
              // the same tag.
              A3DXMLUtils.addNode(row, "NODE_TREE_TYPE_VERSION", node.getVersion());
          }
      }
      return doc;
  }

  /**
   * OBJECTS_TYPE_ROW-> contenu du type d'objet  
   * 
   * @param rowset -> parent du type d'objet.
   * @param tagName -> nom de la balise a ajouté.
   * @param current type dobjet à utilisé comme base du contenu.
   * @return
   */
  protected Element addObjectTypeNodes(Node rowset, String tagName, IGTPObjectType current) {
      Element row = null;
      // Adds nothing and returns null when either argument is null. The caller picks the tag, so
      // these fields serve OBJECTS_TYPE_ROW, CONTENEURS_ROW and CONTENUS_ROW alike.
      if (rowset != null && current != null) {
          Document doc = rowset.getOwnerDocument();
          row = (Element) rowset.appendChild(doc.createElement(tagName));
          A3DXMLUtils.addNode(row, A3DGTPConstants.CST_WORKSPACE_ID, current.getWorkspaceId());
          A3DXMLUtils.addNode(row, "OBJ_TEMPLATE_NUM_ID", current.getId());
          A3DXMLUtils.addNode(row, "OBJ_TEMPLATE_A3D_NUM_ID", current.getA3DId());
          A3DXMLUtils.addNode(row, "OBJ_TEMPLATE_DCRE", current.getCreationDate());
          A3DXMLUtils.addNode(row, "OBJ_TEMPLATE_CREATOR", current.getCreationUserId());
          A3DXMLUtils.addNode(row, "OBJ_TEMPLATE_DMAJ", current.getModificationDate());
          A3DXMLUtils.addNode(row, "OBJ_TEMPLATE_MODIFIER", current.getModificationUserId());
          A3DXMLUtils.addNode(row, "OBJ_TEMPLATE_ICONE", current.getIcon());
          A3DXMLUtils.addNode(row, "COMPONENT_NUM_ID", current.getCICId());
          A3DXMLUtils.addNode(row, "MAINTENANCE_STRATEGY_NUM_ID", current.getMaintenanceStrategyId());
          A3DXMLUtils.addNode(row, "OBJ_TEMPLATE_NAME_FR", current.getName());
          A3DXMLUtils.addNode(row, "OBJ_TEMPLATE_COMPO_VERSION", current.getCurrentCompositionVersion());
          A3DXMLUtils.addNode(row, "OBJ_TEMPLATE_VERSION", current.getVersion());
      }
      return row;
  }

  /**
   * ATTRIBUTES_TYPE
   * ATTRIBUTES_TYPE_ROW-> contenu du type d'attribut. 
   * 
   * @param lst
   * @return
   */
  public Document attributeTypeListToXML(List<IGTPAttributeType> lst) {
      Document doc = A3DXMLUtils.getDocument("ATTRIBUTES_TYPE");
      // A null or empty list gives a document holding only the ATTRIBUTES_TYPE root.
      if (doc != null && A3DUtils.listNotNullOrEmpty(lst)) {
          Node rowset = doc.getFirstChild();
          for (IGTPAttributeType current : lst) {
              addAttributeTypeNodes(rowset, "ATTRIBUTES_TYPE_ROW", current);
          }
      }
      return doc;
  }

  /**
   *  ajoute tags généraux pour les types d'attribut : 
   * ATTRIBUTES_TYPE_ROW-> contenu du type d'attribut. 
   * @return
   */
  protected Element addAttributeTypeNodes(Node rowset, String tag, IGTPAttributeType current) {
      Element row = null;
      // The caller picks the tag, so these fields serve ATTRIBUTES_TYPE_ROW and TAB_COLS_ROW.
      // isNecessary becomes "1" or "0".
      if (rowset != null && current != null) {
          Document doc = rowset.getOwnerDocument();
          row = (Element) rowset.appendChild(doc.createElement(tag));
          A3DXMLUtils.addNode(row, A3DGTPConstants.CST_WORKSPACE_ID, current.getWorkspaceId());
          A3DXMLUtils.addNode(row, "ATT_TEMPLATE_NUM_ID", current.getId());
          A3DXMLUtils.addNode(row, "ATT_TEMPLATE_A3D_NUM_ID", current.getA3DId());
          A3DXMLUtils.addNode(row, "ATT_TEMPLATE_NAME_FR", current.getName());
          A3DXMLUtils.addNode(row, "ATT_TEMPLATE_DOMAIN_CODE", current.getType());
          A3DXMLUtils.addNode(row, "ATT_TEMPLATE_DEFAULT_VALUE", current.getDefaultValue());
          A3DXMLUtils.addNode(row, "ATT_TEMPLATE_OBLIGATOIRE", current.isNecessary() ? "1" : "0");
      }
      return row;
  }

  /**
   * @return document filled or not
   */
  public Document attributeTypeCategoryListToXML(List<IGTPAttributeTypeCategory> lst) {
      Document doc = A3DXMLUtils.getDocument("CATEGORIES");
      if (doc != null) {
          Node rowset = doc.getFirstChild();
          Element row = null;
          Element attNodes = null;
          if (A3DUtils.listNotNullOrEmpty(lst)) {
              for (IGTPAttributeTypeCategory current : lst) {
                  row = addCategoryNodes(rowset, current);

                  // ATTRIBUTES_TYPE is appended even when the category has no attribute types,
                  // leaving it empty.
                  attNodes = (Element) row.appendChild(doc.createElement("ATTRIBUTES_TYPE"));

                  if (current.getLstAttributeType() != null) {
                      for (IGTPAttributeType currentAtt : current.getLstAttributeType()) {
                          addAttributeTypeNodes(attNodes, "ATTRIBUTES_TYPE_ROW", currentAtt);
                      }
                  }
              }
          }
      }
      return doc;
  }

  /**
   *  ajoute les tags de base contenu dans une categorie.
   * @return
   */
  protected Element addCategoryNodes(Node rowset, IGTPCategory current) {
      Element row = null;
      if (rowset != null && current != null) {
          Document doc = rowset.getOwnerDocument();
          // The tag is fixed to CATEGORIES_ROW, shared by attribute type and object type
          // categories.
          row = (Element) rowset.appendChild(doc.createElement("CATEGORIES_ROW"));
          A3DXMLUtils.addNode(row, A3DGTPConstants.CST_WORKSPACE_ID, current.getWorkspaceId());
          A3DXMLUtils.addNode(row, "CATEGORY_NUM_ID", current.getId());
          A3DXMLUtils.addNode(row, "CATEGORY_NAME", current.getName());
          A3DXMLUtils.addNode(row, "CATEGORY_A3D_NUM_ID", current.getA3DId());
      }
      return row;
  }

  /**
   * @return document filled or not
   */
  public Document objectTypeCategoryListToXML(List<IGTPObjectTypeCategory> lst) {
      Document doc = A3DXMLUtils.getDocument("CATEGORIES");
      if (doc != null) {
          Node rowset = doc.getFirstChild();
          Element row = null;
          Element objNodes = null;
          if (A3DUtils.listNotNullOrEmpty(lst)) {
              for (IGTPObjectTypeCategory current : lst) {
                  row = addCategoryNodes(rowset, current);

                  // OBJECTS_TYPE is appended even when the category holds no object types, leaving
                  // it empty.
                  objNodes = (Element) row.appendChild(doc.createElement("OBJECTS_TYPE"));

                  if (current.getLstObjectType() != null) {
                      for (IGTPObjectType currentObj : current.getLstObjectType()) {
                          addObjectTypeNodes(objNodes, "OBJECTS_TYPE_ROW", currentObj);
                      }
                  }
              }
          }
      }
      return doc;
  }

  /**
   * @return document filled or not
   */
  public Document objectTypeCompositionToXML(IGTPObjectType obj) {
      Document doc = A3DXMLUtils.getDocument("OBJECTS_TYPE");
      if (doc != null) {
          Node rowset = doc.getFirstChild();
          Element row = null;
          Element catNodes = null;
          Element attNodes = null;
          if (obj != null) {
              row = addObjectTypeNodes(rowset, "OBJECTS_TYPE_ROW", obj);
              // The composition is written category by category in the map's order, each with its
              // attribute types nested under it.
              LinkedHashMap<String, List<IGTPAttributeType>> compo = obj.getComposition();
              if (compo != null) {
                  String catId = obj.getVisibleAttributeTypeCategoryId(); // proprietaire de l'attribut visible.
                  IGTPAttributeType att = obj.getVisibleAttributeType(); // attribut visible dans la vue.
                  catNodes = (Element) row.appendChild(doc.createElement("CATEGORIES"));
                  for (Entry<String, List<IGTPAttributeType>> currentCat : compo.entrySet()) {
                      // Each category row is rebuilt from the core by its composition key, so
                      // every category id in the composition must be registered. From here row
                      // points at that category row.
                      row = addCategoryNodes(catNodes, gtpCore.getAttributeTypeCategoryFromCore(currentCat.getKey()));
                      attNodes = (Element) row.appendChild(doc.createElement("ATTRIBUTES_TYPE"));

                      for (IGTPAttributeType currentAtt : currentCat.getValue()) {
                          row = addAttributeTypeNodes(attNodes, "ATTRIBUTES_TYPE_ROW", currentAtt);
                          // The flag is "1" only when the category matches and the attribute type
                          // is the same instance getVisibleAttributeType returns, compared by
                          // reference. It mirrors the flag nodeListToGTPObjectTypeComposition
                          // reads.
                          A3DXMLUtils.addNode(row, "OBJ_TEMPLATE_COMPOSITION_VISIB",
                                  catId.equals(currentCat.getKey()) && currentAtt == att ? "1" : "0");
                      }
                  }
              }
          }
      }
      return doc;
  }

  /**
   * @return la ligne CALCUL_CONSTRAINTS_ROW ajoutée.
   */
  protected Element addCalculConstraintNodes(Node rowset, IGTPCalculConstraint cstr) {
      Element row = null;
      if (rowset != null && cstr != null) {
          Document doc = rowset.getOwnerDocument();
          row = (Element) rowset.appendChild(doc.createElement("CALCUL_CONSTRAINTS_ROW"));
          A3DXMLUtils.addNode(row, "REQ_OBJ_COMPO_CSTR_NUM_ID", cstr.getId());
          A3DXMLUtils.addNode(row, "OBJ_TEMPLATE_NUM_ID", cstr.getObjectTypeId());
          A3DXMLUtils.addNode(row, "CATEGORY_NUM_ID", cstr.getCategoryId());
          A3DXMLUtils.addNode(row, "ATT_TEMPLATE_NUM_ID", cstr.getAttributeTypeId());
          A3DXMLUtils.addNode(row, "REQ_OBJ_COMPO_CSTR_FORMULE", cstr.getFormula());
          // Each boolean setting is written as "1" or "0", the same convention the readers compare
          // against.
          A3DXMLUtils.addNode(row, "REQ_OBJ_COMPO_CSTR_AUTO_LOAD", cstr.isAutoLoad() ? "1" : "0");
          A3DXMLUtils.addNode(row, "REQ_OBJ_COMPO_CSTR_EXEC_ON_CRT", cstr.isExecOnCreation() ? "1" : "0");
          A3DXMLUtils.addNode(row, "REQ_OBJ_COMPO_CSTR_READ_ONLY", cstr.isReadOnly() ? "1" : "0");
          A3DXMLUtils.addNode(row, "REQ_OBJ_COMPO_CSTR_RECALCUL", cstr.isRecalculer() ? "1" : "0");
          A3DXMLUtils.addNode(row, "REQ_OBJ_COMPO_CSTR_AUTOMATIC", cstr.isAutomatic() ? "1" : "0");

          // MAPPINGS holds one MAPPINGS_ROW per alias, pairing the alias with an attribute type
          // id. A null mapping omits the element, while an empty one leaves it empty.
          if (cstr.getMapping() != null) {
              Element mappings = (Element) row.appendChild(doc.createElement("MAPPINGS"));
              Element mapping = null;
              for (Entry<String, String> current : cstr.getMapping().entrySet()) {
                  mapping = (Element) mappings.appendChild(doc.createElement("MAPPINGS_ROW"));
                  A3DXMLUtils.addNode(mapping, "CSTR_MAPPING_ALIAS", current.getKey());
                  A3DXMLUtils.addNode(mapping, "ATT_TEMPLATE_NUM_ID", current.getValue());
              }
          }

          if (cstr.getRuleList() != null) {
              // Rules go under an element named RULE_NUM_ID, one RULES_ROW each, built by
              // addRuleNodes.
              Element rules = (Element) row.appendChild(doc.createElement("RULE_NUM_ID"));
              for (IGTPRule current : cstr.getRuleList()) {
                  addRuleNodes(rules, current);
              }
          }
      }
      return row;
  }

  protected Element addCompoQueryNodes(Node rowset, IGTPQueryConstraint compoQuery) {
      Element row = null;
      if (rowset != null && compoQuery != null) {
          Document doc = rowset.getOwnerDocument();
          row = (Element) rowset.appendChild(doc.createElement("COMPO_QUERYS_ROW"));
          A3DXMLUtils.addNode(row, "OBJ_COMPO_QUERY_NUM_ID", compoQuery.getId());
          A3DXMLUtils.addNode(row, "OBJ_TEMPLATE_NUM_ID", compoQuery.getObjectTypeId());
          A3DXMLUtils.addNode(row, "CATEGORY_NUM_ID", compoQuery.getCategoryId());
          A3DXMLUtils.addNode(row, "ATT_TEMPLATE_NUM_ID", compoQuery.getAttributeTypeId());
          // Request id, height and other numeric fields are turned into text with String.valueOf;
          // the booleans become "1" or "0".
          A3DXMLUtils.addNode(row, "REQUETE_V2_NUM_ID", String.valueOf(compoQuery.getRequestId()));
          A3DXMLUtils.addNode(row, "OBJ_COMPO_QUERY_CTXT", compoQuery.isContextual() ? "1" : "0");
          A3DXMLUtils.addNode(row, "OBJ_COMPO_QUERY_RESULT", compoQuery.isResult() ? "1" : "0");
          A3DXMLUtils.addNode(row, "OBJ_COMPO_QUERY_HEIGHT", String.valueOf(compoQuery.getHeight()));
      }
      return row;
  }

  protected Element addCompoEtatNodes(Node rowset, IGTPReportConstraint compoEtat) {
      Element row = null;
      if (rowset != null && compoEtat != null) {
          Document doc = rowset.getOwnerDocument();
          row = (Element) rowset.appendChild(doc.createElement("COMPO_ETATS_ROW"));
          A3DXMLUtils.addNode(row, "OBJ_COMPO_ETAT_NUM_ID", compoEtat.getId());
          A3DXMLUtils.addNode(row, "OBJ_TEMPLATE_NUM_ID", compoEtat.getObjectTypeId());
          A3DXMLUtils.addNode(row, "CATEGORY_NUM_ID", compoEtat.getCategoryId());
          A3DXMLUtils.addNode(row, "ATT_TEMPLATE_NUM_ID", compoEtat.getAttributeTypeId());
          // Report id, format and height are turned into text with String.valueOf; the booleans
          // become "1" or "0".
          A3DXMLUtils.addNode(row, "ETAT_V2_NUM_ID", String.valueOf(compoEtat.getEtatId()));
          A3DXMLUtils.addNode(row, "OBJ_COMPO_ETAT_CTXT", compoEtat.isContextual() ? "1" : "0");
          A3DXMLUtils.addNode(row, "OBJ_COMPO_ETAT_RESULT", compoEtat.isResult() ? "1" : "0");
          A3DXMLUtils.addNode(row, "OBJ_COMPO_ETAT_FORMAT", String.valueOf(compoEtat.getFormat()));
          A3DXMLUtils.addNode(row, "OBJ_COMPO_ETAT_HEIGHT", String.valueOf(compoEtat.getHeight()));
      }
      return row;
  }

  /**
   * @return la ligne RULES_ROW ajoutée.
   */
  protected Element addRuleNodes(Node rowset, IGTPRule rule) {
      Element row = null;
      if (rowset != null && rule != null) {
          Document doc = rowset.getOwnerDocument();
          row = (Element) rowset.appendChild(doc.createElement("RULES_ROW"));
          A3DXMLUtils.addNode(row, "RULE_NUM_ID", rule.getId());
          A3DXMLUtils.addNode(row, "TYPE_RULE_NUM_ID", rule.getType());

          if (rule.getLauncherList() != null) {
              // All launchers are written straight into one RULE_LAUNCHERS element in list order,
              // with no row element for each. Category and attribute type ids are written only
              // when present.
              Element launchers = (Element) row.appendChild(doc.createElement("RULE_LAUNCHERS"));
              for (IGTPRuleLauncher current : rule.getLauncherList()) {
                  A3DXMLUtils.addNode(launchers, "OBJ_TEMPLATE_NUM_ID", current.getObjectTypeId());
                  if (current.getCategoryId() != null) {
                      A3DXMLUtils.addNode(launchers, "CATEGORY_NUM_ID", current.getCategoryId());
                  }
                  if (current.getAttributeTypeId() != null) {
                      A3DXMLUtils.addNode(launchers, "ATT_TEMPLATE_NUM_ID", current.getAttributeTypeId());
                  }
              }
          }

          if (rule.getActionList() != null) {
              // Actions follow the same flat layout inside one ACTIONS element. The constraint id
              // and object type id are written only when non-null.
              Element actions = (Element) row.appendChild(doc.createElement("ACTIONS"));
              for (IGTPAction current : rule.getActionList()) {
                  A3DXMLUtils.addNode(actions, "ACTION_NUM_ID", current.getId());
                  A3DXMLUtils.addNode(actions, "TYPE_ACTION_NUM_ID", current.getType());
                  if (current.getCalculConstraintId() != null) {
                      A3DXMLUtils.addNode(actions, "REQ_OBJ_COMPO_CSTR_NUM_ID", current.getCalculConstraintId());
                  }
                  if (current.getObjectTypeId() != null) {
                      A3DXMLUtils.addNode(actions, "OBJ_TEMPLATE_NUM_ID", current.getObjectTypeId());
                  }
              }
          }
      }
      return row;
  }

  protected Element addViewNodes(Node rowset, IGTPView view) {
      Element row = null;
      if (rowset != null && view != null) {
          Document doc = rowset.getOwnerDocument();
          row = (Element) rowset.appendChild(doc.createElement("VIEWS_ROW"));
          // The view's type must be set, since its id is read without a check.
          A3DXMLUtils.addNode(row, "VIEW_TEMPLATE_NUM_ID", view.getViewType().getId());
          A3DXMLUtils.addNode(row, A3DGTPConstants.CST_VIEW_ID, view.getId());
          A3DXMLUtils.addNode(row, A3DGTPConstants.CST_VIEW_NAME, view.getName());
      }
      return row;
  }

  /**
   * @return document filled or not
   */
  public Document viewTypeListToXML(List<IGTPViewType> lst) {
      Document doc = A3DXMLUtils.getDocument("VIEW_TYPES");
      if (doc != null) {
          Node rowset = doc.getFirstChild();
          Element row = null;
          Element viewNodes = null;
          // Each view type row gets a VIEWS child, filled from getLstViewWithoutLoading when that
          // list has entries.
          if (lst != null) {
              for (IGTPViewType current : lst) {
                  row = addViewTypeNodes(rowset, current);
                  viewNodes = (Element) row.appendChild(doc.createElement("VIEWS"));
                  if (A3DUtils.listNotNullOrEmpty(current.getLstViewWithoutLoading())) {
                      for (IGTPView currentView : current.getLstViewWithoutLoading()) {
                          addViewNodes(viewNodes, currentView);
                      }
                  }
              }
          }
      }
      return doc;
  }

  /**
   * @return la ligne VIEW_TYPES_ROW ajoutée.
   */
  protected Element addViewTypeNodes(Node rowset, IGTPViewType viewType) {
      Element row = null;
      if (rowset != null && viewType != null) {
          Document doc = rowset.getOwnerDocument();
          row = (Element) rowset.appendChild(doc.createElement("VIEW_TYPES_ROW"));
          A3DXMLUtils.addNode(row, A3DGTPConstants.CST_WORKSPACE_ID, viewType.getWorkspaceId());
          A3DXMLUtils.addNode(row, "VIEW_TEMPLATE_NUM_ID", viewType.getId());
          A3DXMLUtils.addNode(row, "VIEW_TEMPLATE_NAME_FR", viewType.getName());
          // Writes getCurrentHierarchyVersion, not getHierarchyVersion.
          A3DXMLUtils.addNode(row, "VIEW_TEMP_HIERARCHY_VERSION", viewType.getCurrentHierarchyVersion());
      }
      return row;
  }

  /**
   * 
   * VIEW_TYPES
   *      + VIEW_TYPES_ROW
   *          + VIEW_TYPE_NODES
   *              + 0...N VIEW_TYPE_NODES_ROW
   * @param viewType
   * @return
   */
  public Document viewTypeHierarchyToXML(IGTPViewType viewType) {
      Document doc = A3DXMLUtils.getDocument("VIEW_TYPES");
      if (doc != null) {
          Node rowset = doc.getFirstChild();
          // viewType must not be null, because the row returned here immediately gets a
          // VIEW_TYPE_NODES child appended.
          Element row = addViewTypeNodes(rowset, viewType);

          Element nodes = (Element) row.appendChild(doc.createElement("VIEW_TYPE_NODES"));
          // Each node of getHierarchy is written with its sons through addViewTypeHierarchyNodes.
          List<IGTPViewTypeNode> lst = viewType.getHierarchy();
          if (A3DUtils.listNotNullOrEmpty(lst)) {
              for (IGTPViewTypeNode current : lst) {
                  addViewTypeHierarchyNodes(nodes, current);
              }
          }
      }
      return doc;
  }

  protected Element addRelTypeNodes(Node rowset, IGTPRelationType rel) {
      Element row = null;
      if (rowset != null && rel != null) {
          Document doc = rowset.getOwnerDocument();
          // One row per relation type, carrying the container type under CONTENEURS and every
          // content type under CONTENUS.
          row = (Element) rowset.appendChild(doc.createElement("RELATIONS_TYPE_ROW"));
          A3DXMLUtils.addNode(row, A3DGTPConstants.CST_REL_TYPE_GROUP_ID, rel.getRelationTypeGroupId());
          A3DXMLUtils.addNode(row, A3DGTPConstants.CST_REL_TYPE_NAME, rel.getName());
          A3DXMLUtils.addNode(row, "REL_TEMPLATE_NUM_ID", rel.getId());
          A3DXMLUtils.addNode(row, "REL_TEMPLATE_A3D_NUM_ID", rel.getA3DId());
          Element conteneurs = (Element) row.appendChild(doc.createElement("CONTENEURS"));
          addObjectTypeNodes(conteneurs, "CONTENEURS_ROW", rel.getContainer());
          Element contenus = (Element) row.appendChild(doc.createElement("CONTENUS"));
          // An empty or null content map leaves CONTENUS empty.
          if (A3DUtils.mapNotNullOrEmpty(rel.getContentMap())) {
              for (IGTPObjectType obj : rel.getContentMap().values()) {
                  addObjectTypeNodes(contenus, "CONTENUS_ROW", obj);
              }
          }

      }
      return row;
  }

  protected Element addViewTypeHierarchyNodes(Node rowset, IGTPViewTypeNode node) {
      Element row = null;
      if (rowset != null && node != null) {
          Document doc = rowset.getOwnerDocument();
          row = (Element) rowset.appendChild(doc.createElement("VIEW_TYPE_NODES_ROW"));
          A3DXMLUtils.addNode(row, "VIEW_TEMPLATE_NUM_ID", node.getViewType().getId());
          A3DXMLUtils.addNode(row, "NODE_TREE_TYPE_NUM_ID", node.getId());
          // The parent link is written as NODE_TREE_TYPE_NUM_ID_P, the only place the tree shape
          // survives, since rows are not nested.
          A3DXMLUtils.addNode(row, "NODE_TREE_TYPE_NUM_ID_P", node.getPereId());
          A3DXMLUtils.addNode(row, "NODE_TREE_TYPE_POSITION", node.getPosition());
          A3DXMLUtils.addNode(row, "TYPE_NODE_CODE", node.getType());
          A3DXMLUtils.addNode(row, "NODE_TREE_TYPE_VERSION", node.getCurrentVersion());

          //Traitement specifiques posibles :
          if (node.getRequest() != null) {
              A3DXMLUtils.addNode(row, "REQUETE_V2_NUM_ID", node.getRequest().getId());
          }
          // These checks are independent, so a node of several kinds gets each matching block.
          if (node.isLinkNode()) {
              A3DXMLUtils.addNode(row, "LNK_TEMPLATE_NUM_ID", node.getLinkId());
          }
          if (node.isObjectTypeNode()) {
              Element objNodes = (Element) row.appendChild(doc.createElement("OBJECTS_TYPE"));
              addObjectTypeNodes(objNodes, "OBJECTS_TYPE_ROW", (IGTPObjectType) node.getContenu());
          }
          if (node.isRelationNode()) {
              // REL_SENS is "1" for a descending relation node and "0" otherwise.
              A3DXMLUtils.addNode(row, "REL_SENS", node.isDesc() ? "1" : "0");
              Element relNodes = (Element) row.appendChild(doc.createElement("RELATIONS_TYPE"));
              addRelTypeNodes(relNodes, (IGTPRelationType) node.getContenu());
          }
          if (node.getRequest() != null) {
              Element requests = (Element) row.appendChild(doc.createElement("REQUESTS"));
              addRequestNodes(requests, node.getRequest());
          }

          //on est recursif.
          if (node.getSonMap() != null) {
              // Sons are appended to the same rowset, not inside the parent row, so the tree comes
              // out flat in pre-order. For a root R with sons A and B, where A has son C, rows
              // come out R, A, C, B if the son map yields A before B.
              for (IGTPViewTypeNode current : node.getSonMap().values()) {
                  addViewTypeHierarchyNodes(rowset, current);
              }
          }

      }
      return row;
  }

  /**
   * 
   * RELATIONS_TYPE
   *      + 0...N RELATIONS_TYPE_ROW
   *          + CONTENEURS
   *              + CONTENEURS_ROW
   *          + CONTENUS
   *              + 0..N CONTENUS_ROW
   *  Création du bloc XML concernant les coorespondances de  relations/objetTypes
   */
  public Document relationTypeMapToXML(Map<String, IGTPRelationType> lst) {
      Document doc = A3DXMLUtils.getDocument("RELATIONS_TYPE");
      // A null or empty map gives only the RELATIONS_TYPE root.
      if (doc != null && A3DUtils.mapNotNullOrEmpty(lst)) {

          Node rowset = doc.getFirstChild();
          for (IGTPRelationType rel : lst.values()) {
              addRelTypeNodes(rowset, rel);
          }
      }
      return doc;
  }

  /**
   * 
   *  Création du bloc XML concernant les coorespondances d'une relations/objetTypes
   *  (cf relationTypeMapToXML).
   */
  public Document relationTypeContenuListToXML(IGTPRelationType rel) {
      // Wraps the single type in a one-entry map so it shares relationTypeMapToXML's layout; rel
      // must not be null.
      Map<String, IGTPRelationType> lst = new LinkedHashMap<String, IGTPRelationType>();
      lst.put(rel.getId(), rel);
      return relationTypeMapToXML(lst);
  }

  /**
   * 
   * REQUESTS_ROW
   *  REQUETE_V2_NUM_ID
   *  REQUETE_V2_NOM
   *  REQUETE_V2_VALUE
   *  workspace
   * 
   * @param rowset
   * @param request
   * @return
   */
  protected Element addRequestNodes(Node rowset, IGTPRequest request) {
      Element row = null;
      if (rowset != null && request != null) {
          Document doc = rowset.getOwnerDocument();
          row = (Element) rowset.appendChild(doc.createElement("REQUESTS_ROW"));
          // Request rows carry id, name, query value and workspace, in that order.
          A3DXMLUtils.addNode(row, "REQUETE_V2_NUM_ID", request.getId());
          A3DXMLUtils.addNode(row, "REQUETE_V2_NOM", request.getName());
          A3DXMLUtils.addNode(row, "REQUETE_V2_VALUE", request.getValue());
          A3DXMLUtils.addNode(row, A3DGTPConstants.CST_WORKSPACE_ID, request.getWorkspaceId());

      }
      return row;
  }

  /**
   * 
   * REQUEST_PARAMS_ROW
   * VIEW_NODE_REQ_PARAM_NAME
   * VIEW_NODE_REQ_OPERATOR
   * VIEW_NODE_REQ_PARAM_VALUE
   * ATT_TEMPLATE_NUM_ID

   * @param rowset
   * @param param
   * @return
   */
  protected Element addParamNodes(Node rowset, IGTPFixedRequestParam param) {
      Element row = null;
      if (rowset != null && param != null) {
          Document doc = rowset.getOwnerDocument();
          row = (Element) rowset.appendChild(doc.createElement("REQUEST_PARAMS_ROW"));
          // One row per fixed parameter with its name, operator, value and attribute type id.
          A3DXMLUtils.addNode(row, "VIEW_NODE_REQ_PARAM_NAME", param.getParamName());
          A3DXMLUtils.addNode(row, "VIEW_NODE_REQ_OPERATOR", param.getOperator());
          A3DXMLUtils.addNode(row, "VIEW_NODE_REQ_PARAM_VALUE", param.getValue());
          A3DXMLUtils.addNode(row, "ATT_TEMPLATE_NUM_ID", param.getAttributeTypeId());
      }
      return row;
  }

  /**
   * 
   * VIEW_FIXED_REQUESTS_ROW
   *  + REQUESTS
   *      + REQUESTS_ROW (0..1)
   *  + REQUEST_PARAMS
   *      + REQUEST_PARAMS_ROW (0...N)
   * @param rowset
   * @param fixedReq
   * @return
   */
  protected Element addFixedRequestNodes(Node rowset, IGTPFixedRequest fixedReq) {
      Element row = null;
      if (rowset != null && fixedReq != null) {
          Document doc = rowset.getOwnerDocument();
          row = (Element) rowset.appendChild(doc.createElement("VIEW_FIXED_REQUESTS_ROW"));
          // REQUESTS is always appended, but holds a REQUESTS_ROW only when the fixed request has
          // a request. Parameters follow in the fixed parameter map's order.
          Element requests = (Element) row.appendChild(doc.createElement("REQUESTS"));
          addRequestNodes(requests, fixedReq.getRequest());
          Element params = (Element) row.appendChild(doc.createElement("REQUEST_PARAMS"));
          if (A3DUtils.mapNotNullOrEmpty(fixedReq.getFixedParams())) {
              for (Entry<String, IGTPFixedRequestParam> current : fixedReq.getFixedParams().entrySet()) {
                  addParamNodes(params, current.getValue());
              }
          }
      }
      return row;
  }

  /**
   * 
   * <VIEW_FIXED_PARAMS>
   *   <VIEW_FIXED_PARAMS_ROW>
   *       <VIEW_FIXED_OBJECTS>
   *           <NODE_TREE_TYPE_NUM_ID/> <OBJ_NUM_ID/> 0..n
   *       </VIEW_FIXED_OBJECTS>
   *       <VIEW_FIXED_REQUESTS>
   *           <VIEW_FIXED_REQUESTS_ROW> 0..n
   *               <REQUESTS/>
   *               <REQUEST_PARAMS/>
   *               <NODE_TREE_TYPE_NUM_ID/>
   *           </VIEW_FIXED_REQUESTS_ROW>
   *       </VIEW_FIXED_REQUESTS>
   *    </VIEW_FIXED_PARAMS_ROW>
   * </VIEW_FIXED_PARAMS>
   */
  public Document viewFixedParamsListToXML(IGTPView view) {
      Document doc = A3DXMLUtils.getDocument("VIEW_FIXED_PARAMS");
      if (doc != null && view != null) {
          Node rowset = doc.getFirstChild();
          Element row = (Element) rowset.appendChild(doc.createElement("VIEW_FIXED_PARAMS_ROW"));
          Element fixedObjects = (Element) row.appendChild(doc.createElement("VIEW_FIXED_OBJECTS"));
          // Fixed objects are written as flat sibling pairs. Tree node 5 with objects 10 and 11
          // gives NODE_TREE_TYPE_NUM_ID 5, OBJ_NUM_ID 10, NODE_TREE_TYPE_NUM_ID 5, OBJ_NUM_ID 11.
          if (A3DUtils.mapNotNullOrEmpty(view.getMapFixedObjects())) {
              for (Entry<String, List<String>> node : view.getMapFixedObjects().entrySet()) {
                  for (String obj : node.getValue()) {
                      A3DXMLUtils.addNode(fixedObjects, "NODE_TREE_TYPE_NUM_ID", node.getKey());
                      A3DXMLUtils.addNode(fixedObjects, "OBJ_NUM_ID", obj);
                  }
              }
          }
          Element fixedRequests = (Element) row.appendChild(doc.createElement("VIEW_FIXED_REQUESTS"));
          if (A3DUtils.mapNotNullOrEmpty(view.getMapFixedRequest())) {
              Element fixedRequest = null;
              for (Entry<String, IGTPFixedRequest> current : view.getMapFixedRequest().entrySet()) {
                  fixedRequest = addFixedRequestNodes(fixedRequests, current.getValue());
                  // The tree node id is added as the last child of each VIEW_FIXED_REQUESTS_ROW,
                  // after REQUESTS and REQUEST_PARAMS.
                  A3DXMLUtils.addNode(fixedRequest, "NODE_TREE_TYPE_NUM_ID", current.getKey());
              }
          }
      }
      return doc;
  }

  public Document relationTypeToXML(IGTPRelationType relType) {
      Document doc = A3DXMLUtils.getDocument("RELATIONS_TYPE");
      if (doc != null) {
          Node rowset = doc.getFirstChild();
          // A null relation type gives only the RELATIONS_TYPE root.
          if (relType != null) {
              addRelTypeNodes(rowset, relType);
          }
      }
      return doc;

  }

  @Override
  public Document IGTPAttributetoXML(Document document, Node parentNode, IGTPAttribute lst) {
      return document;
  }

  @Override
  public Document IGTPAttributeTypetoXML(Document document, Node parentNode, IGTPAttributeType lst) {

      // The attribute type must extend ObjGTPCore for the cast. Its root is GTP_ATT_TEMPLATE
      // carrying its id as ATT_TEMPLATE_NUM_ID.
      return buildGTPObjectDOM(document, parentNode, (ObjGTPCore) lst, "GTP_ATT_TEMPLATE", "ATT_TEMPLATE_NUM_ID", lst.getId());
  }

  @Override
  public Document IGTPObjectTypetoXML(Document document, Node parentNode, IGTPObjectType lst) {
      // The object type must extend ObjGTPCore for the cast. Its root is GTP_OBJ_TEMPLATE, with
      // OBJ_TEMPLATE_NUM_ID as id attribute.
      return buildGTPObjectDOM(document, parentNode, (ObjGTPCore) lst, "GTP_OBJ_TEMPLATE", "OBJ_TEMPLATE_NUM_ID", lst.getId());

  }

  @Override
  public Document IGTPObjecttoXML(Document document, Node parentNode, IGTPObject lst) {

      return document;
  }

  @Override
  public Document IGTPViewTypetoXML(Document document, Node parentNode, IGTPViewType lst) {
      // The view type must extend ObjGTPCore for the cast. Its root is GTP_VIEW_TEMPLATE, with
      // VIEW_TEMPLATE_NUM_ID as id attribute.
      return buildGTPObjectDOM(document, parentNode, (ObjGTPCore) lst, "GTP_VIEW_TEMPLATE", "VIEW_TEMPLATE_NUM_ID", lst.getId());
  }

  @Override
  public Document IGTPViewtoXML(Document document, Node parentNode, IGTPView lst) {
      // The view must extend ObjGTPCore for the cast. Its root is GTP_VIEW, and the id attribute
      // is named by CST_VIEW_ID.
      return buildGTPObjectDOM(document, parentNode, (ObjGTPCore) lst, "GTP_VIEW", A3DGTPConstants.CST_VIEW_ID, lst.getId());

  }

  @Override
  public Document IGTPWorkspacetoXML(Document document, Node parentNode, IGTPWorkspace lst) {

      return document;
  }

  /**
   * 
   * OBJECTS
   *  + OBJECT(0...N) 
   * @param lst
   * @return
   */
  public Document objectListToXML(List<IGTPObject> lst) {

      Document doc = A3DXMLUtils.getDocument("OBJECTS");
      if (doc != null) {
          Node rowset = doc.getFirstChild();
          if (A3DUtils.listNotNullOrEmpty(lst)) {
              for (IGTPObject current : lst) {
                  // Each object becomes one OBJECT element; a null or empty list leaves the
                  // OBJECTS root empty.
                  addObjectNode(rowset, "OBJECT", current);
              }
          }
      }
      return doc;
  }

  /**
   * 
   * Ajoute une ligne objet contenant :
   * OBJ_NUM_ID, OBJ_NAME_FR, OBJ_GUID, OBJ_TEMPLATE_NUM_ID, OBJ_DCRE, OBJ_DMAJ,
   * OBJ_CREATOR, OBJ_MODIFIER, OBJ_STATUS (0 si archivé, 1 sinon).
   * @param current
   * @return
   */
  protected Element addObjectNode(Node rowset, String tagName, IGTPObject current) {
      Element row = null;
      if (rowset != null && current != null) {
          Document doc = rowset.getOwnerDocument();
          row = (Element) rowset.appendChild(doc.createElement(tagName));
          A3DXMLUtils.addNode(row, "OBJ_NUM_ID", current.getId());
          A3DXMLUtils.addNode(row, "OBJ_NAME_FR", current.getName());
          A3DXMLUtils.addNode(row, "OBJ_GUID", current.getGuid());
          // The object's type must be set, since its id is read without a check.
          A3DXMLUtils.addNode(row, "OBJ_TEMPLATE_NUM_ID", current.getTheObjectType().getId());
          A3DXMLUtils.addNode(row, "OBJ_DCRE", current.getCreationDate());
          A3DXMLUtils.addNode(row, "OBJ_DMAJ", current.getModificationDate());
          A3DXMLUtils.addNode(row, "OBJ_CREATOR", current.getCreationUserId());
          A3DXMLUtils.addNode(row, "OBJ_MODIFIER", current.getModificationUserId());
          A3DXMLUtils.addNode(row, "OBJ_STATUS", current.isArchived() ? "0" : "1");
      }
      return row;
  }

  /**
   * 
   * OBJECTS
   *  + OBJECT (cf addObjectNode)
   * @param obj
   * @return
   */
  public Document objectToXML(IGTPObject obj) {
      Document doc = A3DXMLUtils.getDocument("OBJECTS");
      if (doc != null) {
          Node rowset = doc.getFirstChild();
          if (obj != null) {
              // A null object gives only the OBJECTS root.
              addObjectNode(rowset, "OBJECT", obj);
          }
      }
      return doc;
  }

  protected Element addEnumValueNodes(Node rowset, IGTPEnumValue value) {
      Element row = null;
      if (rowset != null && value != null) {
          Document doc = rowset.getOwnerDocument();
          row = (Element) rowset.appendChild(doc.createElement("ENUM_VALUES_ROW"));
          A3DXMLUtils.addNode(row, "ATT_TEMPLATE_ENUM_VALUE_NUM_ID", value.getId());
          A3DXMLUtils.addNode(row, "ATT_TEMPLATE_ENUM_VALUE_VALUE", value.getValue());
          // The default flag is written as "1" or "0". Each value also records its order, parent
          // value and owning enum id.
          A3DXMLUtils.addNode(row, "ATT_TEMPLATE_ENUM_VALUE_IS_DEF", value.isDefault() ? "1" : "0");
          A3DXMLUtils.addNode(row, "ATT_TEMPLATE_ENUM_LIST_ORDER", value.getOrder());
          A3DXMLUtils.addNode(row, "ATT_TEMPLATE_ENUM_VALUE_PARENT", value.getParentId());
          A3DXMLUtils.addNode(row, "ATT_TEMPLATE_ENUM_NUM_ID", value.getEnumId());
          A3DXMLUtils.addNode(row, "GUID", value.getGuid());
      }
      return row;
  }

  protected Element addEnumNodes(Node rowset, IGTPConstraint cstr) {
      Element row = null;
      if (rowset != null && cstr != null) {
          Document doc = rowset.getOwnerDocument();
          row = (Element) rowset.appendChild(doc.createElement("ENUMS_ROW"));
          A3DXMLUtils.addNode(row, "ATT_TEMPLATE_ENUM_NUM_ID", cstr.getEnumId());
          A3DXMLUtils.addNode(row, "ATT_TEMPLATE_DOMAIN_CODE", cstr.getEnumType());
          // ENUM_VALUES is added only when the value list is non-null, one ENUM_VALUES_ROW per
          // value.
          if (cstr.getLstEnumValue() != null) {
              Element enumValues = (Element) row.appendChild(doc.createElement("ENUM_VALUES"));
              for (IGTPEnumValue value : cstr.getLstEnumValue()) {
                  addEnumValueNodes(enumValues, value);
              }
          }
      }
      return row;
  }

  /**
   * Ajoute une ligne TAB_COLS_ROW par colonne du tableau ; retourne toujours null.
   * @param rowset
   * @param cstr
   * @return
   */
  protected Element addArrayNodes(Node rowset, IGTPConstraint cstr) {
      Element row = null;
      if (rowset != null && cstr != null) {
          if (cstr.getLstColumn() != null) {
              // Column rows go straight into the given container under TAB_COLS_ROW, with the
              // general attribute type fields only.
              for (IGTPAttributeType att : cstr.getLstColumn()) {
                  addAttributeTypeNodes(rowset, "TAB_COLS_ROW", att);
              }
          }
      }
      return row;
  }

  protected Element addAttributeTypeConstraintNodes(Node rowset, IGTPConstraint cstr) {
      if (rowset != null && cstr != null) {


          Document doc = rowset.getOwnerDocument();
          // Fields are added to the given row itself, not to a new row, and each one only when its
          // value is non-null.
          if (cstr.getMin() != null) {
              A3DXMLUtils.addNode(rowset, "ATT_TEMPLATE_MIN", cstr.getMin());
          }
          if (cstr.getMax() != null) {
              A3DXMLUtils.addNode(rowset, "ATT_TEMPLATE_MAX", cstr.getMax());
          }
          if (cstr.getScale() != null) {
              A3DXMLUtils.addNode(rowset, "ATT_TEMPLATE_SCALE", cstr.getScale());
          }
          if (cstr.getLength() != null) {
              A3DXMLUtils.addNode(rowset, "ATT_TEMPLATE_SIZE", cstr.getLength());
          }
          if (cstr.getParentAttributeType() != null) {
              A3DXMLUtils.addNode(rowset, "ATT_TEMPLATE_ENUM_PARENT", cstr.getParentAttributeType().getId());
          }

          // ENUMS holds a single ENUMS_ROW describing the enum and its values.
          if (cstr.getLstEnumValue() != null) {
              Node enums = rowset.appendChild(doc.createElement("ENUMS"));
              addEnumNodes(enums, cstr);
          }
          // TAB_COLS is added only for a constraint with a column list.
          if (cstr.getLstColumn() != null) {
              Node cols = rowset.appendChild(doc.createElement("TAB_COLS"));
              addArrayNodes(cols, cstr);
          }
      }
      return (Element) rowset;
  }

  protected Element addUnitNodes(Node rowset, IGTPUnit unit) {
      Element row = null;
      if (rowset != null && unit != null) {
          Document doc = rowset.getOwnerDocument();
          row = (Element) rowset.appendChild(doc.createElement("UNITS_ROW"));
          A3DXMLUtils.addNode(row, "ATT_UNIT_NUM_ID", unit.getId());
          A3DXMLUtils.addNode(row, "ATT_UNIT_A3D_NUM_ID", unit.getA3DId());
          A3DXMLUtils.addNode(row, "ATT_UNIT_NAME", unit.getName());
          A3DXMLUtils.addNode(row, "ATT_UNIT_INFO", unit.getInfo());
          A3DXMLUtils.addNode(row, "ATT_UNIT_REF_UNIT_NUM_ID", unit.getRefUnitId());
          // Concatenation with an empty string turns the conversion factor into text for the node.
          A3DXMLUtils.addNode(row, "ATT_UNIT_REF_FACTOR", "" + unit.getRefUnitConvertFactor());
          A3DXMLUtils.addNode(row, A3DGTPConstants.CST_WORKSPACE_ID, unit.getWorkspaceId());
          A3DXMLUtils.addNode(row, "ATT_UNIT_CATEGORY_NUM_ID", unit.getCategoryId());
      }
      return row;
  }

  protected Element addFullAttributeTypeNodes(Node rowset, IGTPAttributeType current) {
      Element row = null;
      if (rowset != null && current != null) {
          // The general attribute type fields come first, then the unit and constraint parts are
          // added to that same row.
          row = addAttributeTypeNodes(rowset, "ATTRIBUTES_TYPE_ROW", current);
          if (row != null) {
              Document doc = rowset.getOwnerDocument();

              // UNITS is always appended, and holds a UNITS_ROW only when the attribute type has a
              // unit.
              Node units = row.appendChild(doc.createElement("UNITS"));
              addUnitNodes(units, current.getUnit());

              addAttributeTypeConstraintNodes(row, current.getConstraint());
          }
      }
      return row;
  }

  public Document fullAttributeTypeToXML(IGTPAttributeType att) {
      Document doc = A3DXMLUtils.getDocument("ATTRIBUTES_TYPE");
      if (doc != null) {
          Node rowset = doc.getFirstChild();
          if (att != null) {
              // A null attribute type gives only the ATTRIBUTES_TYPE root.
              addFullAttributeTypeNodes(rowset, att);

          }
      }
      return doc;
  }

  /**
   * 
   *  Build la chaine prévue par la fonction de filtrage de la table des objets présent dans le core.
   *
   * @param userId : User en cours
   * @param cWorkspace : workspace en cours
   * @param cViewType : viewType en cours
   * @param cView : view en cours
   * @param cObjType : objectType en cours.
   * @return chaine de la forme A3D_USER.XXXXX,GTP_WORKSPACE.XXXXX,GTP_VIEW_TEMPLATE.XXXXX,GTP_VIEW.XXXXX,GTP_OBJ_TEMPLATE.XXXXX
   */
  protected String gtpObjectsIdsToBdcContexte(String userId, String cWorkspace, String cViewType, String cView, String cObjType) {
      // Each non-empty id adds a TABLE.id part. User 7, workspace 3, no view type, view 9 and no
      // object type give A3D_USER.7,GTP_WORKSPACE.3,GTP_VIEW.9.
      StringBuffer stgBuilder = new StringBuffer();
      if (A3DStringUtils.stringNotNullOrEmpty(userId)) {
          stgBuilder.append("A3D_USER." + userId);
      }
      if (A3DStringUtils.stringNotNullOrEmpty(cWorkspace)) {
          stgBuilder.append(",").append("GTP_WORKSPACE." + cWorkspace);
      }

      if (A3DStringUtils.stringNotNullOrEmpty(cViewType)) {
          stgBuilder.append(",").append("GTP_VIEW_TEMPLATE." + cViewType);
      }

      if (A3DStringUtils.stringNotNullOrEmpty(cView)) {
          stgBuilder.append(",").append("GTP_VIEW." + cView);
      }

      if (A3DStringUtils.stringNotNullOrEmpty(cObjType)) {
          stgBuilder.append(",").append("GTP_OBJ_TEMPLATE." + cObjType);
      }
      return stgBuilder.toString();
  }

  /**
   * 
   *  Récupère les Id des éléments de la vue en cours et les intégre dans la chaine prévue par la fonction de filtrage de la table des objets présent dans le core.
   * @param userId : User en cours
   * @param cWorkspace : workspace en cours
   * @param cViewType : viewType en cours
   * @param cView : view en cours
   * @param cObjType : objectType en cours.
   * @return chaine de contexte
   */
  protected String gtpObjectsToBdcContexte(String userId, IGTPWorkspace cWorkspace, IGTPViewType cViewType, IGTPView cView, IGTPObjectType cObjType) {
      // Null objects give null ids, which gtpObjectsIdsToBdcContexte leaves out of the string.
      return gtpObjectsIdsToBdcContexte(userId, cWorkspace != null ? cWorkspace.getId() : null,
              cViewType != null ? cViewType.getId() : null, cView != null ? cView.getId() : null, cObjType != null ? cObjType.getId() : null);
  }


  /**
   *  Crée un document vide contenant un noeud racine ROOT.
   *
   * @return document, ou null en cas d'erreur.
   */
  protected Document buildBDCParameterDocument() {
      try {
          // A fresh document with ROOT as its only child; any failure is logged and gives null.
          DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
          DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
          Document doc = dBuilder.newDocument();
          Element rootNode = doc.createElement("ROOT");
          doc.appendChild(rootNode);
          return doc;
      } catch (Exception e) {
          logger.error(e);
          return null;
      }
  }



  /**
   * 
   *  Crée un critere de recherche pour le document passé en parametre (l'élément n'est pas rattaché).
   *
   * @param doc : document servant a créer l'élément.
   * @param filterTable table filtrée.
   * @param eltIdsStg string à ajouté dans le document xml.
   * @return <filter filter='...' dataids='...' uuid='XXXXX-XXXXXXX-XXXXXX'/>
   */
  protected Element attachBdcSearchFilter(Document doc, String filterTable, String eltIdsStg) {


      String nodeName = "filter";
      // A new random UUID is made on every call, so each filter in one document carries a distinct
      // uuid.
      UUID uuid = UUID.randomUUID();
      Element fElt = doc.createElement(nodeName);
      fElt.setAttribute("filter", filterTable);
      fElt.setAttribute("dataids", eltIdsStg);
      fElt.setAttribute("uuid", uuid.toString());
      return fElt;
  }

  public Document gtpDataToBDCParameter(String userId, String wkspId, Map<String, List<String>> mapViews, String filterTable) {
      // Delegates with no object type, so the context strings stop at the view part.
      return gtpDataToBDCParameter(userId, wkspId, mapViews, null, filterTable);
  }

  public Document gtpDataToBDCParameter(String userId, IGTPWorkspace wkspId, Map<IGTPViewType, List<IGTPView>> mapViews, String filterTable) {
      // Object-based form, also without an object type.
      return gtpDataToBDCParameter(userId, wkspId, mapViews, null, filterTable);
  }

  /**
   * 
   *  Construit la structure xml de filtrage de la table des objets : un élément filter par vue
   *  (ou un seul sans vue) de la forme
   *  <filter filter='...' uuid='XXXX-XXXXX-XXXX' dataids='...'/> 
   * @param userId
   * @param wkspId
   * @param mapViews
   * @param cObjType
   * @param filterTable 
   * @return
   */
  public Document gtpDataToBDCParameter(String userId, String wkspId, Map<String, List<String>> mapViews, String cObjType, String filterTable) {
      try {
          Document doc = buildBDCParameterDocument();
          Element fElt = null;
          String eltIdsStg = null;


          // Every view of every view type gets its own filter. View type T1 with views V1 and V2,
          // plus T2 with V3, gives three filters. A null or empty map gives a single filter with
          // no view parts.
          if (A3DUtils.mapNotNullOrEmpty(mapViews)) {
              for (Entry<String, List<String>> cViewIdEntry : mapViews.entrySet()) {
                  for (String cView : cViewIdEntry.getValue()) {
                      eltIdsStg = gtpObjectsIdsToBdcContexte(userId, wkspId, cViewIdEntry.getKey(), cView, cObjType);
                      fElt = attachBdcSearchFilter(doc, filterTable, eltIdsStg);
                      // Filters are appended under ROOT in the map's iteration order.
                      doc.getFirstChild().appendChild(fElt);
                  }
              }
          } else {
              eltIdsStg = gtpObjectsIdsToBdcContexte(userId, wkspId, null, null, cObjType);
              fElt = attachBdcSearchFilter(doc, filterTable, eltIdsStg);
              doc.getFirstChild().appendChild(fElt);
          }
          return doc;
      } catch (Exception e) {
          // Any exception, including one from a document buildBDCParameterDocument could not
          // build, is logged and turned into null.
          logger.error(e);
          return null;
      }
  }

  public Document gtpDataToBDCParameter(String userId, IGTPWorkspace wkspId, Map<IGTPViewType, List<IGTPView>> mapViews,
          IGTPObjectType cObjType, String filterTable) {
      try {
          Document doc = buildBDCParameterDocument();
          Element fElt = null;
          String eltIdsStg = null;


          // Same layout as the id-based overload, with ids taken from the objects by
          // gtpObjectsToBdcContexte.
          if (A3DUtils.mapNotNullOrEmpty(mapViews)) {
              for (Entry<IGTPViewType, List<IGTPView>> cViewIdEntry : mapViews.entrySet()) {
                  for (IGTPView cView : cViewIdEntry.getValue()) {
                      eltIdsStg = gtpObjectsToBdcContexte(userId, wkspId, cViewIdEntry.getKey(), cView, cObjType);
                      fElt = attachBdcSearchFilter(doc, filterTable, eltIdsStg);
                      doc.getFirstChild().appendChild(fElt);
                  }
              }
          } else {
              eltIdsStg = gtpObjectsToBdcContexte(userId, wkspId, null, null, cObjType);
              fElt = attachBdcSearchFilter(doc, filterTable, eltIdsStg);
              doc.getFirstChild().appendChild(fElt);
          }
          return doc;
      } catch (Exception e) {
          // Failures are logged and give null, as in the id-based overload.
          logger.error(e);
          return null;
      }
  }

  /**
   * 
   *  convertit la liste des versions de parametres en map TYPE_FUNC -> VERSION.
   *
   * @param nl
   * @return
   */
  public Map<String, String> nodeListParamVersionLst(NodeList nl){
      Map<String, String> res = null;
      // A null or empty list gives null. Otherwise it maps each TYPE_FUNC to its VERSION, and a
      // repeated function keeps the last version.
      if (A3DUtils.nodeListNotNullOrEmpty(nl)) {
          res = new HashMap<String, String>();
          String version =null;
          Node current = nl.item(0);
          while (current != null) {
              String curFunc =A3DXMLUtils.tryToGetValue(current, "TYPE_FUNC");
              version = A3DXMLUtils.tryToGetValue(current, "VERSION");
              res.put(curFunc, version);
              
              
              current = current.getNextSibling();
          }
      }
      return res;
  }
  
  public Map<String, Collection<String>> nodeListToValueIdListMap(NodeList lstNode) {
      Map<String, Collection<String>> res = null;
      if (lstNode != null) {
          res = new HashMap<String, Collection<String>>();
          String objId = null;
          String attValue = null;
          Node currentNode = lstNode.item(0);
          while (currentNode != null) {
              objId = A3DXMLUtils.tryToGetValue(currentNode, "OBJ_NUM_ID");
              attValue = A3DXMLUtils.tryToGetValue(currentNode, "ATT_VALUE");
              // Groups object ids by attribute value, an inverse index. Rows with the same value
              // add their ids to one list in row order, repeats kept.
              if (res.get(attValue) == null) {
                  res.put(attValue, new ArrayList<String>());
              }
              res.get(attValue).add(objId);
              currentNode = currentNode.getNextSibling();
          }
      }
      return res;
  }
}

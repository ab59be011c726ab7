/*
 * Builds the program's data objects from class names listed in the implementation.properties
 * resource beside this class, and hands finished objects to a core connector for registration. The
 * one shared factory instance gets that connector from GTPCore when it is first requested, while
 * the property file is loaded once into a static Properties in which each key constant maps to a
 * class name. The reflective create methods resolve that name with Class.forName and call the
 * no-argument constructor, some keeping the resolved Class in a static field for later calls, and
 * each one logs and returns null when an exception is thrown. The object type constraint builders
 * instead go through GTPObjectTypeConstraint with a numeric kind and copy ids from their
 * arguments. Callers create an object, fill it, then pass it to the matching register method,
 * which forwards it to the core connector, in several cases after a cast to the concrete class.
 */
package net.torlatix.gtp2.datautils;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.util.Properties;

import net.torlatix.gtp2.core.GTPCore;
import net.torlatix.gtp2.interfaces.IGTPDataManager;
import net.torlatix.gtp2.interfaces.IGTPInterfaceRightsManager;
import net.torlatix.gtp2.interfaces.core.IGTPCoreDataFactory;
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
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPEnumValue;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPUnit;
import net.torlatix.gtp2.interfaces.objects.category.IGTPAttributeTypeCategory;
import net.torlatix.gtp2.interfaces.objects.category.IGTPObjectTypeCategory;
import net.torlatix.gtp2.interfaces.objects.category.IGTPUnitCategory;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPCalculConstraint;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectTypeConstraint;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectTypeSequence;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectTypeSpecificAction;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPQueryConstraint;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPReportConstraint;
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchManager;
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchPath;
import net.torlatix.gtp2.interfaces.objects.report.IGTPEReport;
import net.torlatix.gtp2.interfaces.objects.report.IGTPEReportGroup;
import net.torlatix.gtp2.interfaces.objects.request.IGTPRequest;
import net.torlatix.gtp2.interfaces.objects.request.IGTPRequestGroup;
import net.torlatix.gtp2.interfaces.objects.request.IGTPRequestParam;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.gtp2.objects.gtpattribute.GTPAttribute;
import net.torlatix.gtp2.objects.gtpattributetype.GTPAttributeType;
import net.torlatix.gtp2.objects.gtpattributetype.gtpconstraint.GTPConstraint;
import net.torlatix.gtp2.objects.gtpcategory.GTPAttributeTypeCategory;
import net.torlatix.gtp2.objects.gtpcategory.GTPObjectTypeCategory;
import net.torlatix.gtp2.objects.gtpnode.gtpviewnode.GTPViewNode;
import net.torlatix.gtp2.objects.gtpnode.gtpviewtypenode.GTPViewTypeNode;
import net.torlatix.gtp2.objects.gtpobject.GTPObject;
import net.torlatix.gtp2.objects.gtpobjecttype.GTPObjectType;
import net.torlatix.gtp2.objects.gtpobjecttype.gtpobjecttypeconstraint.GTPObjectTypeConstraint;
import net.torlatix.gtp2.objects.gtpobjecttype.gtpobjecttypespecificaction.GTPObjectTypeSpecificAction;
import net.torlatix.gtp2.objects.gtprelationtype.GTPRelationType;
import net.torlatix.gtp2.objects.gtprelationtypegroup.GTPRelationTypeGroup;
import net.torlatix.gtp2.objects.gtpview.GTPView;
import net.torlatix.gtp2.objects.gtpviewtype.GTPViewType;
import net.torlatix.gtp2.objects.gtpworkspace.GTPWorkspace;

import org.apache.log4j.Logger;

/**
 * Holds all state in static fields except the core connector, which lives on the instance returned
 * by getGTPDataFactory; the create methods read only static state, while every register method
 * needs that instance's connector.
 */
public class GTPDataFactory {

    private static final Logger logger = Logger.getLogger(GTPDataFactory.class);

    /**
     * Loaded lazily by getProperties and then kept for the life of the class; nothing here reloads
     * it, so edits to the resource after the first lookup are not seen.
     */
    private static Properties prop = null;
    /**
     * Cache for getDataManager; being protected static, code in this package or a subclass can
     * also read or replace it, and a null value makes the next getDataManager call try the lookup
     * again.
     */
    protected static IGTPDataManager manager = null;

    /**
     * Each constant is a key in implementation.properties whose value must be a fully qualified
     * class name that Class.forName can load; GTP_DATA_MANAGER and GTP_UI_MANAGER name classes
     * whose static methods are invoked instead of constructors.
     */
    private static final String GTP_DATA_MANAGER = "GTP_DATA_MANAGER";
    private static final String GTP_UI_MANAGER = "GTP_UI_MANAGER";
    private static final String GTP_WORKSPACE = "GTP_WORKSPACE";
    private static final String GTP_ATTRIBUTE_TYPE = "GTP_ATTRIBUTE_TYPE";
    private static final String GTP_ATTRIBUTE = "GTP_ATTRIBUTE";
    private static final String GTP_VIEW = "GTP_VIEW";
    private static final String GTP_VIEW_TYPE = "GTP_VIEW_TYPE";
    private static final String GTP_OBJECT_TYPE = "GTP_OBJECT_TYPE";
    private static final String GTP_RELATION_TYPE_GROUP = "GTP_RELATION_TYPE_GROUP";
    private static final String GTP_OBJECT = "GTP_OBJECT";
    private static final String GTP_ENUM_VALUE = "GTP_ENUM_VALUE";
    private static final String GTP_OBJECT_TYPE_CATEGORY = "GTP_OBJECT_TYPE_CATEGORY";
    private static final String GTP_ATTRIBUTE_TYPE_CATEGORY = "GTP_ATTRIBUTE_TYPE_CATEGORY";
    private static final String GTP_REL_TYPE = "GTP_REL_TYPE";
    private static final String GTP_UNIT = "GTP_UNIT";
    private static final String GTP_UNIT_CATEGORY = "GTP_UNIT_CATEGORY";
    private static final String GTP_RELATION = "GTP_RELATION";
    private static final String GTP_REQUEST = "GTP_REQUEST";
    private static final String GTP_EREPORT = "GTP_EREPORT";
    private static final String GTP_EREPORT_GROUP = "GTP_EREPORT_GROUP";
    private static final String GTP_REQUEST_PARAM = "GTP_REQUEST_PARAM";
    private static final String GTP_REQUEST_GROUP = "GTP_REQUEST_GROUP";
    private static final String GTP_USER = "GTP_USER";
    private static final String GTP_VIEW_NODE_OBJECT = "GTP_VIEW_NODE_OBJECT";
    private static final String GTP_VIEW_NODE_OBJECT_TYPE = "GTP_VIEW_NODE_OBJECT_TYPE";
    private static final String GTP_VIEW_NODE_RELATION = "GTP_VIEW_NODE_RELATION";
    private static final String GTP_TAB_CONSTRAINT = "GTP_TAB_CONSTRAINT";
    private static final String GTP_QUICK_SEARCH_PATH = "GTP_QUICK_SEARCH_PATH";
    private static final String GTP_QUICK_SEARCH_MANAGER = "GTP_QUICK_SEARCH_MANAGER";
    private static final String GTP_VIEW_TYPE_NODE_RELATION_TYPE = "GTP_VIEW_TYPE_NODE_RELATION_TYPE";
    private static final String GTP_VIEW_TYPE_NODE_LINK = "GTP_VIEW_TYPE_NODE_LINK";
    private static final String GTP_VIEW_TYPE_NODE_OBJECT_TYPE = "GTP_VIEW_TYPE_NODE_OBJECT_TYPE";

    /**
     * Class objects filled by the first successful forName call of the matching create method and
     * reused afterwards, so the properties are consulted once per kind; a failing forName leaves
     * the field null so the next call retries, while a failing newInstance keeps the cached Class.
     */
    private static Class attClass = null;
    private static Class attTypeClass = null;
    private static Class attTypeCatClass = null;
    private static Class objTypeClass = null;
    private static Class objTypeCatClass = null;
    private static Class vtnObjTypeClass = null;
    private static Class vtnRelTypeClass = null;
    private static Class vtnLnkClass = null;
    private static Class relTypeClass = null;
    private static Class viewClass = null;
    private static Class objClass = null;
    private static Class vnObjClass = null;
    private static Class vnObjTypeClass = null;
    private static Class vnRelTypeClass = null;
    private static Class relClass = null;
    private static Class enumValueClass = null;
    /**
     * Holds the public constructor that takes an IGTPQuickSearchManager, since quick search paths
     * are built with their manager as argument instead of through a no-argument constructor.
     */
    private static Constructor quickSearchPathConstructor = null;

    // singleton
    private static GTPDataFactory gtpDataFactory;
    /**
     * Connector into the core, supplied by GTPCore for this factory; every register method
     * forwards through it, so it has to be set before any registration.
     */
    private IGTPCoreDataFactory gtpCoreDataFactory = null;

    /**
     * Constructeur privé du gtpDataFactory
     */
    private GTPDataFactory() {
        // If GTPCore throws, only a fatal log is written; construction still completes and the
        // connector stays null.
        try {
            gtpCoreDataFactory = GTPCore.getGTPCoreDataFactoryConnector(this);
        } catch (Exception e) {
            logger.fatal("Impossible de générer la classe GTPDataFactory");
        }
    }

    /**
     * Récupère le factory
     *
     * @return
     */
    public static GTPDataFactory getGTPDataFactory() {
        // Lazy creation: the first caller triggers the constructor and thus the GTPCore lookup,
        // and every later call returns that same object.
        if (gtpDataFactory == null) {
            gtpDataFactory = new GTPDataFactory();
        }

        return gtpDataFactory;
    }

    /**
     * Récupère les propriétés
     *
     * @return
     */
    protected static Properties getProperties() {
        // The resource is opened and parsed only while prop is still null; because prop is
        // assigned before load runs, any later call reuses this object with whatever it holds and
        // the file is read at most once.
        if (prop == null) {
            // The name is relative, so the file is looked up in the same package as this class,
            // net/torlatix/gtp2/datautils.
            InputStream in = GTPDataFactory.class
                    .getResourceAsStream("implementation.properties");

            prop = new Properties();

            // A missing resource is reported only at debug level, so nothing shows in the log when
            // debug output is off.
            if (in == null) {
                if (logger.isDebugEnabled()) {
                    logger.debug("Impossible d'ouvrir le fichire de propriete");
                }
            }

            try {
                // Properties.load on a stream reads key=value lines as ISO 8859-1, so class names
                // with other characters need unicode escapes in the file.
                prop.load(in);
            } catch (IOException e) {
                if (logger.isDebugEnabled()) {
                    logger.debug("Echec de chargement de fichier de propriete");
                }
                e.printStackTrace();
            }
        }

        return prop;
    }

    /**
     * Récupère la clé implémentation
     *
     * @param className
     * @return
     */
    protected static String getImplementation(String className) {
        // Returns null for a key absent from the file; the create methods then pass null to
        // Class.forName, and the resulting exception becomes a logged error and a null result in
        // their catch blocks.
        return getProperties().getProperty(className);
    }

    /**
     * Clone
     *
     * @return
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        // Always refuses: it logs at fatal level and throws, so the instance from
        // getGTPDataFactory cannot be copied through clone.
        logger.fatal("Tentative de contournement mémoire pour appropriation du GTPDataFactory. Contactez l'administrateur");

        throw new CloneNotSupportedException();
    }

    /**
     * Constraintes
     * @param type
     * @return
     */
    public GTPConstraint createConstraint(String type) {
        // Delegates to the static GTPConstraint.createConstraint, so the type string is
        // interpreted there and the result is the concrete GTPConstraint rather than the
        // interface; no properties lookup is involved.
        return GTPConstraint.createConstraint(type);
    }

    /**
     * GTP Workspace
     *
     * @return
     */
    public IGTPWorkspace createUnregisteredWorkspace() {
        IGTPWorkspace res = null;
        try {
            // Resolves the class name on every call with no cache, so each workspace creation
            // re-reads the property and goes through forName again; the instance comes from the
            // accessible no-argument constructor.
            return (IGTPWorkspace) Class.forName(
                    getImplementation(GTP_WORKSPACE)).newInstance();
        } catch (Exception e) {
            // Any exception, including a missing key or a class that does not implement
            // IGTPWorkspace, ends here and the method returns null, so callers must check the
            // result.
            logger.error("Erreur création unregistered IGTPWorkspace");
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Tab Constraint
     *
     * @return
     */
    public IGTPConstraint createUnregisteredTabConstraint() {
        IGTPConstraint res = null;
        try {
            // Same uncached lookup as the workspace path, keyed by GTP_TAB_CONSTRAINT; it returns
            // the IGTPConstraint interface, whereas createConstraint returns the concrete class
            // without reading the properties.
            return (IGTPConstraint) Class.forName(
                    getImplementation(GTP_TAB_CONSTRAINT)).newInstance();
        } catch (Exception e) {
            logger.error("Erreur création unregistered IGTPTabConstraint");
            e.printStackTrace();
        }
        return res;
    }

    /**
     * User
     *
     * @return
     */
    public IGTPUser createUnregisteredUser() {
        IGTPUser res = null;
        try {
            // Uncached, a new forName per call; a null result means GTP_USER is unset, cannot be
            // loaded, or has no usable no-argument constructor.
            return (IGTPUser) Class
                    .forName(getImplementation(GTP_USER)).newInstance();
        } catch (Exception e) {
            logger.error("Erreur création unregistered IGTPUser");
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Type d'attribut
     *
     * @return
     */
    public IGTPAttributeType createUnregisteredAttributeType() {
        IGTPAttributeType res = null;
        try {
            // chargement unique, puis utilisation de la mémoire
            if (attTypeClass == null) {
                attTypeClass = Class.forName(getImplementation(GTP_ATTRIBUTE_TYPE));
            }

            // Class.newInstance rethrows any checked exception from the constructor without
            // wrapping it; all of them land in the catch below.
            return (IGTPAttributeType) attTypeClass.newInstance();
        } catch (Exception e) {
            logger.error("Erreur création unregistered IGTPAttributeType");
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Attribut
     *
     * @return
     */
    public IGTPAttribute createUnregisteredAttribute() {
        IGTPAttribute res = null;
        try {
            // chargement unique, puis utilisation de la mémoire
            if (attClass == null) {
                attClass = Class.forName(getImplementation(GTP_ATTRIBUTE));
            }

            // The returned attribute is not yet known to the core; registerGTPAttribute or
            // registerAttribute hands it over, and both cast it, so the configured class has to be
            // GTPAttribute or a subclass.
            return (IGTPAttribute) attClass.newInstance();
        } catch (Exception e) {
            logger.error("Erreur création unregistered IGTPAttribute");
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Type de la vue
     *
     * @return
     */
    public IGTPViewType createUnregisteredViewType() {
        IGTPViewType res = null;
        try {
            // Not cached, unlike createUnregisteredView, so the GTP_VIEW_TYPE entry is resolved
            // again on each call.
            return (IGTPViewType) Class.forName(
                    getImplementation(GTP_VIEW_TYPE)).newInstance();
        } catch (Exception e) {
            logger.error("Erreur création unregistered IGTPViewType");
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Vue
     *
     * @return
     */
    public IGTPView createUnregisteredView() {
        IGTPView res = null;
        try {
            // chargement unique, puis utilisation de la mémoire
            if (viewClass == null) {
                viewClass = Class.forName(getImplementation(GTP_VIEW));
            }

            // registerGTPView later casts to GTPView, so the class configured under GTP_VIEW has
            // to extend GTPView for the object to be registrable.
            return (IGTPView) viewClass.newInstance();
        } catch (Exception e) {
            logger.error("Erreur création unregistered IGTPView");
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Builds a view type node from the class under GTP_VIEW_TYPE_NODE_OBJECT_TYPE; the three view
     * type node creators share the IGTPViewTypeNode return type and differ only in their key and
     * cached Class.
     */
    public IGTPViewTypeNode createGTPViewTypeNodeObjectType() {
        IGTPViewTypeNode res = null;
        try {
            // chargement unique, puis utilisation de la mémoire
            if (vtnObjTypeClass == null) {
                vtnObjTypeClass = Class.forName(getImplementation(GTP_VIEW_TYPE_NODE_OBJECT_TYPE));
            }

            return (IGTPViewTypeNode) vtnObjTypeClass.newInstance();
        } catch (Exception e) {
            logger.error("Erreur création GTPViewTypeNodeObjectType");
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Link variant, cached in vtnLnkClass; registerViewTypeNode accepts the result only if the
     * configured class extends GTPViewTypeNode.
     */
    public IGTPViewTypeNode createGTPViewTypeNodeLink() {
        IGTPViewTypeNode res = null;
        try {
            // chargement unique, puis utilisation de la mémoire
            if (vtnLnkClass == null) {
                vtnLnkClass = Class.forName(getImplementation(GTP_VIEW_TYPE_NODE_LINK));
            }

            return (IGTPViewTypeNode) vtnLnkClass.newInstance();
        } catch (Exception e) {
            logger.error("Erreur création GTPViewTypeNodeLink");
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Relation type variant, keyed by GTP_VIEW_TYPE_NODE_RELATION_TYPE and cached in
     * vtnRelTypeClass.
     */
    public IGTPViewTypeNode createGTPViewTypeNodeRelationType() {
        IGTPViewTypeNode res = null;
        try {
            // chargement unique, puis utilisation de la mémoire
            if (vtnRelTypeClass == null) {
                vtnRelTypeClass = Class.forName(getImplementation(GTP_VIEW_TYPE_NODE_RELATION_TYPE));
            }

            return (IGTPViewTypeNode) vtnRelTypeClass.newInstance();
        } catch (Exception e) {
            logger.error("Erreur création GTPViewTypeNodeRelationType");
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Noeud Objet de la vue
     *
     * @return
     */
    public IGTPViewNode createGTPViewNodeObject() {
        // The three view node creators return IGTPViewNode and each keeps its own cached Class, so
        // configuring one key does not affect the others; registerViewNode needs a GTPViewNode.
        IGTPViewNode res = null;
        try {
            // chargement unique, puis utilisation de la mémoire
            if (vnObjClass == null) {
                vnObjClass = Class.forName(getImplementation(GTP_VIEW_NODE_OBJECT));
            }

            return (IGTPViewNode) vnObjClass.newInstance();
        } catch (Exception e) {
            logger.error("Erreur création GTPViewNodeObject");
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Noeud Type de la vue
     *
     * @return
     */
    public IGTPViewNode createGTPViewNodeObjectType() {
        IGTPViewNode res = null;
        try {
            // chargement unique, puis utilisation de la mémoire
            if (vnObjTypeClass == null) {
                // Resolves GTP_VIEW_NODE_OBJECT_TYPE into vnObjTypeClass on first use.
                vnObjTypeClass = Class.forName(getImplementation(GTP_VIEW_NODE_OBJECT_TYPE));
            }

            return (IGTPViewNode) vnObjTypeClass.newInstance();
        } catch (Exception e) {
            logger.error("Erreur création GTPViewNodeObjectType");
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Noeud Relation Type de la vue
     *
     * @return
     */
    public IGTPViewNode createGTPViewNodeRelation() {
        IGTPViewNode res = null;
        try {
            // chargement unique, puis utilisation de la mémoire
            if (vnRelTypeClass == null) {
                // Keyed by GTP_VIEW_NODE_RELATION and cached in vnRelTypeClass.
                vnRelTypeClass = Class.forName(getImplementation(GTP_VIEW_NODE_RELATION));
            }

            return (IGTPViewNode) vnRelTypeClass.newInstance();
        } catch (Exception e) {
            logger.error("Erreur création GTPViewNodeRelation");
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Type d'objet
     *
     * @return
     */
    public IGTPObjectType createUnregisteredObjectType() {
        IGTPObjectType res = null;
        try {
            // chargement unique, puis utilisation de la mémoire
            if (objTypeClass == null) {
                objTypeClass = Class.forName(getImplementation(GTP_OBJECT_TYPE));
            }

            // registerGTPObjectType casts to GTPObjectType, so a configured class outside that
            // hierarchy is created here without error but fails with ClassCastException at
            // registration.
            return (IGTPObjectType) objTypeClass.newInstance();
        } catch (Exception e) {
            logger.error("Erreur création unregistered IGTPObjectType");
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Enum Value
     *
     * @return
     */
    public IGTPEnumValue createUnregisteredEnumValue() {
        IGTPEnumValue res = null;
        try {
            // chargement unique, puis utilisation de la mémoire
            if (enumValueClass == null) {
                // Cached in enumValueClass; registerEnumValue forwards the interface without a
                // cast, so any IGTPEnumValue implementation can be registered.
                enumValueClass = Class.forName(getImplementation(GTP_ENUM_VALUE));
            }

            return (IGTPEnumValue) enumValueClass.newInstance();
        } catch (Exception e) {
            logger.error("Erreur création unregistered IGTPEnumValue");
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Groupe de type de relation
     *
     * @return
     */
    public IGTPRelationTypeGroup createUnregisteredRelationTypeGroup() {
        IGTPRelationTypeGroup res = null;
        try {
            // Uncached, yet registerGTPRelationTypeGroup needs a GTPRelationTypeGroup, so the
            // configured class has to extend it.
            return (IGTPRelationTypeGroup) Class.forName(
                    getImplementation(GTP_RELATION_TYPE_GROUP)).newInstance();
        } catch (Exception e) {
            logger.error("Erreur création unregistered IGTPRelationTypeGroup");
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Objet
     *
     * @return
     */
    public IGTPObject createUnregisteredObject() {
        IGTPObject res = null;
        try {
            // Cached in objClass; objects built here are registered with registerGTPObject, which
            // requires a GTPObject.
            if (objClass == null) {
                objClass = Class.forName(getImplementation(GTP_OBJECT));
            }

            return (IGTPObject) objClass.newInstance();
        } catch (Exception e) {
            logger.error("Erreur création unregistered IGTPObject");
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Contrainte
     *
     * @param type
     * @param obj
     * @param cat
     * @param att
     * @return
     */
    protected IGTPObjectTypeConstraint createUnregisteredObjectTypeConstraint(
            int type, IGTPObjectType obj, IGTPAttributeTypeCategory cat,
            IGTPAttributeType att) {
        // The numeric kind is interpreted by GTPObjectTypeConstraint.createObjectTypeConstraint;
        // the public wrappers below pass 1, 2, 3 and 4 and cast the result to their own interface.
        IGTPObjectTypeConstraint res = GTPObjectTypeConstraint.createObjectTypeConstraint(type);
        // Only the ids of the three arguments are copied, so all three must be non-null; a null
        // one throws NullPointerException, which nothing here catches.
        res.setObjectTypeId(obj.getId());
        res.setCategoryId(cat.getId());
        res.setAttributeTypeId(att.getId());
        return res;
    }

    /**
     * Calcul
     *
     * @param obj
     * @param cat
     * @param att
     * @return
     */
    public IGTPCalculConstraint createUnregisteredCalculConstraint(
            IGTPObjectType obj, IGTPAttributeTypeCategory cat,
            IGTPAttributeType att) {
        // For example createUnregisteredCalculConstraint(t, c, a) calls the builder with 1 and
        // casts; if the object returned for 1 is not an IGTPCalculConstraint, ClassCastException
        // reaches the caller.
        return (IGTPCalculConstraint) createUnregisteredObjectTypeConstraint(
                1, obj, cat, att);

    }

    /**
     * Built through GTPObjectTypeSpecificAction instead of the properties file; only the object
     * type's id is kept, alongside the two strings stored as given, and obj must not be null.
     */
    public IGTPObjectTypeSpecificAction createUnregisteredObjectTypeSpecificAction(
        IGTPObjectType obj, String classExec, String orderExec) {
        IGTPObjectTypeSpecificAction res = GTPObjectTypeSpecificAction.createObjectTypeSpecificAction();
        res.setObjTypeId(obj.getId());
        res.setClassExec(classExec);
        res.setOrderExec(orderExec);
        return res;
    }

    /**
     * Query compo
     *
     * @param obj
     * @param cat
     * @param att
     * @return
     */
    public IGTPQueryConstraint createUnregisteredCompoQuery(
            IGTPObjectType obj, IGTPAttributeTypeCategory cat,
            IGTPAttributeType att) {
        // Kind 2, cast to IGTPQueryConstraint; the cast and the getId calls sit outside any try,
        // so their failures propagate to the caller.
        return (IGTPQueryConstraint) createUnregisteredObjectTypeConstraint(
                2, obj, cat, att);

    }

    /**
     * Report compo
     *
     * @param obj
     * @param cat
     * @param att
     * @return
     */
    public IGTPReportConstraint createUnregisteredCompoEtat(
            IGTPObjectType obj, IGTPAttributeTypeCategory cat,
            IGTPAttributeType att) {
        // Kind 3, cast to IGTPReportConstraint.
        return (IGTPReportConstraint) createUnregisteredObjectTypeConstraint(
                3, obj, cat, att);

    }

    /**
     * Requette
     *
     * @return
     */
    public IGTPRequest createUnregisteredRequest() {
        IGTPRequest res = null;
        try {
            // Uncached lookup under GTP_REQUEST; registerRequest passes the interface straight
            // through, so no concrete class is required.
            return (IGTPRequest) Class.forName(
                    getImplementation(GTP_REQUEST)).newInstance();
        } catch (Exception e) {
            logger.error("Erreur création unregistered IGTPRequest");
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Report
     *
     * @return
     */
    public IGTPEReport createUnregisteredEReport() {
        IGTPEReport res = null;
        try {
            // Same uncached pattern keyed by GTP_EREPORT; registered later through registerEReport
            // without a cast.
            return (IGTPEReport) Class.forName(
                    getImplementation(GTP_EREPORT)).newInstance();
        } catch (Exception e) {
            logger.error("Erreur création unregistered IGTPEReport");
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Groupe de rapport
     *
     * @return
     */
    public IGTPEReportGroup createUnregisteredEReportGroup() {
        IGTPEReportGroup res = null;
        try {
            // Keyed by GTP_EREPORT_GROUP and resolved on every call.
            return (IGTPEReportGroup) Class.forName(
                    getImplementation(GTP_EREPORT_GROUP)).newInstance();
        } catch (Exception e) {
            logger.error("Erreur création unregistered IGTPEReportGroup");
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Param de lrequette
     *
     * @return
     */
    public IGTPRequestParam createUnregisteredRequestParam() {
        IGTPRequestParam res = null;
        try {
            // Keyed by GTP_REQUEST_PARAM; unlike requests and request groups, this factory offers
            // no register method for parameters.
            return (IGTPRequestParam) Class.forName(
                    getImplementation(GTP_REQUEST_PARAM)).newInstance();
        } catch (Exception e) {
            logger.error("Erreur création unregistered IGTPRequestParam");
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Groupe de requette
     *
     * @return
     */
    public IGTPRequestGroup createUnregisteredRequestGroup() {
        IGTPRequestGroup res = null;
        try {
            // Keyed by GTP_REQUEST_GROUP and resolved anew on each call.
            return (IGTPRequestGroup) Class.forName(
                    getImplementation(GTP_REQUEST_GROUP)).newInstance();
        } catch (Exception e) {
            logger.error("Erreur création unregistered IGTPRequestGroup");
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Catégorie de type d'attribut
     *
     * @return
     */
    public IGTPAttributeTypeCategory createUnregisteredAttributeTypeCategory() {
        IGTPAttributeTypeCategory res = null;
        try {
            // chargement unique, puis utilisation de la mémoire
            if (attTypeCatClass == null) {
                // Cached in attTypeCatClass; registerAttributeTypeCategory requires the result to
                // be a GTPAttributeTypeCategory.
                attTypeCatClass = Class.forName(getImplementation(GTP_ATTRIBUTE_TYPE_CATEGORY));
            }

            return (IGTPAttributeTypeCategory) attTypeCatClass.newInstance();
        } catch (Exception e) {
            logger.error("Erreur création unregistered IGTPAttributeTypeCategory");
            e.printStackTrace();
        }
        return res;
    }

    public IGTPQuickSearchManager createUnregisteredQuickSearchManager() {
        IGTPQuickSearchManager res = null;
        try {
            // The class is resolved on each call and newInstance builds a fresh object, so each
            // call yields a separate manager; paths are then created against it with
            // createUnregisteredQuickSearchPath.
            return (IGTPQuickSearchManager) Class.forName(
                    getImplementation(GTP_QUICK_SEARCH_MANAGER)).newInstance();
        } catch (Exception e) {
            logger.error("Erreur création unregistered IGTPQuickSearchManager");
            e.printStackTrace();
        }
        return res;
    }

    public IGTPQuickSearchPath createUnregisteredQuickSearchPath(IGTPQuickSearchManager man) {
        IGTPQuickSearchPath res = null;
        try {
            // chargement unique, puis utilisation de la mémoire
            if (quickSearchPathConstructor == null) {
                // getConstructor matches only a public constructor whose declared parameter type
                // is exactly IGTPQuickSearchManager; a constructor taking a concrete manager class
                // is not found and NoSuchMethodException is thrown.
                quickSearchPathConstructor = Class.forName(getImplementation(GTP_QUICK_SEARCH_PATH)).getConstructor(IGTPQuickSearchManager.class);
            }

            // Constructor.newInstance wraps anything the constructor throws in
            // InvocationTargetException, which the catch below handles; man is passed on as is.
            return (IGTPQuickSearchPath) quickSearchPathConstructor.newInstance(man);
        } catch (Exception e) {
            logger.error("Erreur création unregistered IGTPQuickSearchPath");
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Catégorie des types d'objet
     *
     * @return
     */
    public IGTPObjectTypeCategory createUnregisteredObjectTypeCategory() {
        IGTPObjectTypeCategory res = null;
        try {
            // chargement unique, puis utilisation de la mémoire
            if (objTypeCatClass == null) {
                // Cached in objTypeCatClass; registerObjectTypeCategory casts to
                // GTPObjectTypeCategory.
                objTypeCatClass = Class.forName(getImplementation(GTP_OBJECT_TYPE_CATEGORY));
            }

            return (IGTPObjectTypeCategory) objTypeCatClass.newInstance();
        } catch (Exception e) {
            logger.error("Erreur création unregistered IGTPObjectTypeCategory");
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Type de relation
     *
     * @return
     */
    public IGTPRelationType createUnregisteredRelationType() {
        IGTPRelationType res = null;
        try {
            // chargement unique, puis utilisation de la mémoire
            if (relTypeClass == null) {
                // Key GTP_REL_TYPE, cached in relTypeClass; registerGTPRelationType expects a
                // GTPRelationType.
                relTypeClass = Class.forName(getImplementation(GTP_REL_TYPE));
            }

            return (IGTPRelationType) relTypeClass.newInstance();
        } catch (Exception e) {
            logger.error("Erreur création unregistered IGTPRelationType");
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Unit Class
     *
     * @return
     */
    public IGTPUnit createUnregisteredUnit() {
        try {
            // Returns null straight from the catch instead of through a local, with the same
            // outcome as the other creators: the exception is logged and printed.
            return (IGTPUnit) Class.forName(
                    getImplementation(GTP_UNIT)).newInstance();
        } catch (Exception e) {
            logger.error("Erreur création unregistered IGTPUnit");
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Catégorie d'unité
     *
     * @return
     */
    public IGTPUnitCategory createUnregisteredUnitCategory() {
        try {
            // Uncached; registerUnitCategory takes the interface, so any implementation can be
            // registered.
            return (IGTPUnitCategory) Class.forName(
                    getImplementation(GTP_UNIT_CATEGORY)).newInstance();
        } catch (Exception e) {
            logger.error("Erreur création unregistered IGTPUnitCategory");
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Relation
     *
     * @return
     */
    public IGTPRelation createUnregisteredRelation() {
        try {
            // chargement unique, puis utilisation de la mémoire
            if (relClass == null) {
                // Cached in relClass; this factory has no register method for relations, so the
                // object is only built here.
                relClass = Class.forName(getImplementation(GTP_RELATION));
            }

            return (IGTPRelation) relClass.newInstance();
        } catch (Exception e) {
            logger.error("Erreur création unregistered IGTPRelation");
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Séquence
     *
     * @param obj
     * @param cat
     * @param att
     * @return
     */
    public IGTPObjectTypeSequence createUnregisteredObjectTypeSequence(
            IGTPObjectType obj, IGTPAttributeTypeCategory cat,
            IGTPAttributeType att) {
        // Kind 4, cast to IGTPObjectTypeSequence; like the other wrappers it needs non-null obj,
        // cat and att.
        return (IGTPObjectTypeSequence) createUnregisteredObjectTypeConstraint(
                4, obj, cat, att);
    }

    /**
     * The register methods that take a concrete type cast first, so an implementation not derived
     * from that class fails with ClassCastException before reaching the core.
     */
    public void registerGTPObjectType(IGTPObjectType obj) {
        gtpCoreDataFactory.registerObjectType((GTPObjectType) obj);
    }

    public void registerGTPRelationTypeGroup(IGTPRelationTypeGroup rel) {
        gtpCoreDataFactory.registerRelationTypeGroup((GTPRelationTypeGroup) rel);
    }

    public void registerGTPRelationType(IGTPRelationType relType) {
        gtpCoreDataFactory.registerRelationType((GTPRelationType) relType);
    }

    public void registerGTPObject(IGTPObject obj) {
        gtpCoreDataFactory.registerObject((GTPObject) obj);
    }

    public void registerGTPAttribute(IGTPAttribute att) {
        gtpCoreDataFactory.registerAttribute((GTPAttribute) att);
    }

    public void registerGTPView(IGTPView view) {
        gtpCoreDataFactory.registerView((GTPView) view);
    }

    public void registerGTPViewType(IGTPViewType viewType) {
        gtpCoreDataFactory.registerViewType((GTPViewType) viewType);
    }

    public void registerWorkspace(IGTPWorkspace workspace) {
        gtpCoreDataFactory.registerWorkspace((GTPWorkspace) workspace);
    }

    public void registerViewNode(IGTPViewNode viewNode) {
        gtpCoreDataFactory.registerViewNode((GTPViewNode) viewNode);
    }

    public void registerViewTypeNode(IGTPViewTypeNode viewTypeNode) {
        gtpCoreDataFactory.registerViewTypeNode((GTPViewTypeNode) viewTypeNode);
    }

    public void registerAttributeTypeCategory(
            IGTPAttributeTypeCategory cat) {
        gtpCoreDataFactory.registerAttributeTypeCategory((GTPAttributeTypeCategory) cat);
    }

    public void registerObjectTypeCategory(IGTPObjectTypeCategory cat) {
        gtpCoreDataFactory.registerObjectTypeCategory((GTPObjectTypeCategory) cat);
    }

    public void registerAttributeType(IGTPAttributeType att) {
        gtpCoreDataFactory.registerAttributeType((GTPAttributeType) att);
    }

    /**
     * registerGTPAttribute and registerAttribute both forward to the same core registerAttribute
     * with the same cast, so either one may be called.
     */
    public void registerAttribute(IGTPAttribute att) {
        gtpCoreDataFactory.registerAttribute((GTPAttribute) att);
    }

    /**
     * The constraint has to be a GTPConstraint, which holds for objects from createConstraint;
     * objects from createUnregisteredTabConstraint pass only if the GTP_TAB_CONSTRAINT class
     * extends it.
     */
    public void registerAttributTypeConstraint(IGTPConstraint cstr) {
        gtpCoreDataFactory.registerAttributTypeConstraint((GTPConstraint) cstr);
    }

    /**
     * From here the arguments are forwarded as interfaces without a cast, so any implementation
     * reaches the core.
     */
    public void registerRequest(IGTPRequest req) {
        gtpCoreDataFactory.registerRequest(req);
    }

    public void registerRequestGroup(IGTPRequestGroup requestGroup) {
        gtpCoreDataFactory.registerRequestGroup(requestGroup);
    }

    public void registerEReport(IGTPEReport report) {
        gtpCoreDataFactory.registerEReport(report);
    }

    public void registerEReportGroup(IGTPEReportGroup group) {
        gtpCoreDataFactory.registerEReportGroup(group);
    }

    public void registerEnumValue(IGTPEnumValue value) {
        gtpCoreDataFactory.registerEnumValue(value);
    }

    public IGTPDataManager getDataManager() {
        // Cached in the static manager once found; a failed lookup leaves it null and the next
        // call tries again.
        if (manager == null) {
            try {
                // getDeclaredMethod matches only a no-argument method declared on that class
                // itself, not an inherited one; invoke(null) needs it to be static, otherwise the
                // call throws and the error branch runs.
                manager = (IGTPDataManager) Class.forName(
                        getImplementation(GTP_DATA_MANAGER)).getDeclaredMethod(
                                "getGTPDataManager").invoke(null);
            } catch (Exception e) {
                logger.error("Erreur récupération DataManager");
                e.printStackTrace();
            }
        }
        return manager;
    }

    public IGTPInterfaceRightsManager getActionManager() {
        IGTPInterfaceRightsManager res = null;

        try {
            // Unlike getDataManager nothing is cached: each call resolves GTP_UI_MANAGER and
            // invokes the public static no-argument getGTPInterfaceActionManager again, which
            // getMethod can also find on a superclass.
            res = (IGTPInterfaceRightsManager) Class.forName(
                    getImplementation(GTP_UI_MANAGER)).getMethod(
                            "getGTPInterfaceActionManager").invoke(null);
        } catch (Exception e) {
            logger.error("Erreur récupération DataManager");
            e.printStackTrace();
        }

        // Null when the lookup or invocation fails, so callers must check it.
        return res;
    }

    public void registerUnit(IGTPUnit unit) {
        gtpCoreDataFactory.registerUnit(unit);
    }

    public void registerUnitCategory(IGTPUnitCategory unitCategory) {
        gtpCoreDataFactory.registerUnitCategory(unitCategory);
    }

    /**
     * Accepts constraints from createUnregisteredObjectTypeConstraint or its wrappers and forwards
     * them unchanged.
     */
    public void registerObjectTypeConstraint(IGTPObjectTypeConstraint cstr) {
        gtpCoreDataFactory.registerObjectTypeConstraint(cstr);
    }

    /**
     * Registers actions built by createUnregisteredObjectTypeSpecificAction; as with every
     * register method, the core connector must already be set.
     */
    public void registerObjectTypeSpecificAction(IGTPObjectTypeSpecificAction action) {
        gtpCoreDataFactory.registerObjectTypeSpecificAction(action);
    }
}

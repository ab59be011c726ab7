/*
 * Holds one RELATION block of an object in a mapping: its source tag, a relation type or
 * relation-group identifier, the isAscendant flag, and the child OBJECT mappings keyed by source
 * tag. loadRelation reads these from an XML node, logs malformed or missing attributes, and builds
 * and loads a child mapping for each OBJECT node. Later, after setWorkspace, checkRelationValidity
 * resolves the identifier, checks it against the parent object type in the ascending or descending
 * direction, and validates each child. It then returns which relation each child tag belongs to.
 * All problems go to the shared ManagerLog instead of being thrown.
 */
package net.torlatix.inout.common.mapping;

import java.util.Collection;
import java.util.HashMap;

import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationTypeGroup;
import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.inout.common.logs.manager.ManagerLog;
import net.torlatix.inout.common.logs.objects.LogError;
import net.torlatix.inout.common.logs.objects.mapping.loadmapping.attributetagmissing.ErrorRelationAttNotFoundXML;
import net.torlatix.inout.common.logs.objects.mapping.loadmapping.duplicate.ErrorObjectsDuplicateSrc;
import net.torlatix.inout.common.logs.objects.mapping.loadmapping.duplicate.ErrorRelationDuplicateID;
import net.torlatix.inout.common.logs.objects.mapping.loadmapping.other.ErrorBooleanIncorrect;
import net.torlatix.inout.common.logs.objects.mapping.loadmapping.other.ErrorObjectNoObjectLevelOnBranch;
import net.torlatix.inout.common.logs.objects.mapping.loadmapping.other.ErrorRelationNoID;
import net.torlatix.inout.common.logs.objects.mapping.verificationmapping.link.ErrorRelationNotContainerOfObject;
import net.torlatix.inout.common.logs.objects.mapping.verificationmapping.link.ErrorRelationObjectFatherNotContentByRelation;
import net.torlatix.inout.common.logs.objects.mapping.verificationmapping.link.ErrorRelationObjectNotContainerOfRelation;
import net.torlatix.inout.common.logs.objects.mapping.verificationmapping.link.ErrorRelationObjectSonNotContainerOfRelation;
import net.torlatix.inout.common.logs.objects.mapping.verificationmapping.link.ErrorRelationRelationAscHaveMultipleSon;
import net.torlatix.inout.common.logs.objects.mapping.verificationmapping.link.ErrorRelationRelationGroupHaveNoRelationForObject;
import net.torlatix.inout.common.logs.objects.mapping.verificationmapping.notfoundinmemorymodel.ErrorRelationRelationIDNotFound;
import net.torlatix.shared.A3DXMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Gère les block RELATION situées dans OBJECT d'un mapping
 */
public class RelationMapping extends CommonMapping implements MappingConstants {

    /**
     * Value of the src attribute. It also names this relation in its location and in the tag map
     * returned by checkRelationValidity.
     */
    protected String srcTag;
    /**
     * Taken from relId or groupId, and type is set to relation or groupe to match. Both stay null
     * when both attributes or neither are given.
     */
    protected String relationTypeID;
    protected IGTPWorkspace workspace;
    protected ManagerLog log;
    protected String type;
    /**
     * Child object mappings keyed by source tag. Null until objects are loaded or added, or until
     * validation runs.
     */
    protected HashMap<String, ObjectMapping> mapObjetContenu;
    /**
     * Set by checkRelationValidity to the resolved relation type, or to null when it cannot be
     * resolved.
     */
    protected IGTPRelationType relationTypeInMemoryModel;
    protected String location;
    /**
     * True only when the isAscendant attribute is exactly true; init does not reset it.
     */
    protected boolean ascendantRelation = false;

    /* ------------------------ Initialisation ------------------------ */
    public RelationMapping(ManagerLog log) {
        this.init();
        this.log = log;
    }

    public RelationMapping(String tag, String TypeId,
            String type, ManagerLog log) {
        this.init();
        this.srcTag = tag;
        this.relationTypeID = TypeId;
        this.log = log;
        this.type = type;
    }

    /**
     * Sets every reference field to null and leaves ascendantRelation at its field default. The
     * constructors assign the log after this call, so the log is kept.
     */
    private void init() {
        this.srcTag = null;
        this.relationTypeID = null;
        this.workspace = null;
        this.log = null;
        this.type = null;
        this.mapObjetContenu = null;
        this.relationTypeInMemoryModel = null;
        this.location = null;
    }
    /* ---------------------------------------------------------------- */

    public void setRelationTypeInMemoryModel(IGTPRelationType rel) {
        this.relationTypeInMemoryModel = rel;
    }

    /* ----------------------------- Getters --------------------------- */
    public String getLocation() {
        return this.location;
    }

    public boolean isAscRel() {
        return ascendantRelation;
    }

    public IGTPRelationType getRelationTypeInMemoryModel() {
        return this.relationTypeInMemoryModel;
    }

    public String getSrcTag() {
        return this.srcTag;
    }

    public String getRelationTypeID() {
        return this.relationTypeID;
    }

    public String getType() {
        return this.type;
    }

    /**
     * The map must already exist; an unknown tag gives null.
     */
    public ObjectMapping getObjetContenu(String tag) {
        return this.mapObjetContenu.get(tag);
    }
    /* ----------------------------------------------------------------- */


    public void setWorkspace(IGTPWorkspace work) {
        this.workspace = work;
    }

    public void setSrcTag(String srcTag) {
        this.srcTag = srcTag;
    }

    /**
     * A second object with the same source tag replaces the first here; loadObjects checks for
     * duplicates before calling this.
     */
    public void addObjetContenu(ObjectMapping obj) {
        if (mapObjetContenu == null) {
            mapObjetContenu = new HashMap<String, ObjectMapping>();
        }

        mapObjetContenu.put(obj.getSrcTag(), obj);
    }

    /**
     * Each child mapping takes objPere as its parent and shares the parent's mapping.
     */
    public ObjectMapping createObjectMapping(ManagerLog log, ObjectMapping objPere) {
        return new ObjectMapping(log, objPere, objPere.getMapping());
    }

    /**
     * The map must already exist.
     */
    public Collection<ObjectMapping> getObjectsContained() {
        return mapObjetContenu.values();
    }

    /**
     * Charge le mapping d'une relation
     *
     * @param node
     * @param objPere
     */
    public void loadRelation(Node node, ObjectMapping objPere) {
        // Relation information is read first, so that srcTag and location are set before the child
        // objects are loaded under that location.
        this.loadRelationInformation(node, objPere.getLocation());
        this.loadObjects(node, objPere);
    }

    /**
     * Charge les informations d'un mapping de relation
     *
     * @param node
     * @param localisationPere
     */
    private void loadRelationInformation(Node node, String localisationPere) {
        String groupId = A3DXMLUtils.tryToGetAttributeValue(node, "groupId").trim();
        String relId = A3DXMLUtils.tryToGetAttributeValue(node, "relId").trim();
        // srcTag is set before makeLocation, which uses it in preference to the identifiers when
        // naming the location.
        this.srcTag = A3DXMLUtils.tryToGetAttributeValue(node, "src").trim();
        this.makeLocation(localisationPere, groupId, relId);
        /* Verification de la valeur de isAscendant */
        String isAsc = A3DXMLUtils.tryToGetAttributeValue(node, "isAscendant").trim();
        // An empty value means false with no error. Any value other than exactly true or false,
        // such as TRUE, is logged and also treated as false.
        if (!isAsc.equals("true")
                && !isAsc.equals("false")
                && !isEmpty(isAsc)) {
            log.getErrorLogManager().ajouterErreurMapping(new ErrorBooleanIncorrect("isAscendant", location));
        }
        ascendantRelation = isAsc.equals("true");

        /* check groupID and relID */
        if (!groupId.equals("")) {
            if (!relId.equals("")) {
                // Both groupId and relId given is an error; relationTypeID and type then stay
                // null, and later validation skips the type checks.
                log.getErrorLogManager().ajouterErreurMapping(new ErrorRelationDuplicateID(this));
            } else {
                this.relationTypeID = groupId;
                this.type = "groupe";
            }
        } else if (!relId.equals("")) {
            this.relationTypeID = relId;
            this.type = "relation";
        } else {
            // With neither identifier, the same null state follows.
            log.getErrorLogManager().ajouterErreurMapping(new ErrorRelationNoID(this));
        }
        // A missing src is logged but loading goes on, and the location falls back to the
        // RELATION:id form.
        if (this.srcTag.equals("")) {
            log.getErrorLogManager().ajouterErreurMapping(new ErrorRelationAttNotFoundXML(this, "src"));
        }
    }

    /**
     * Charge les objects de la relation
     *
     * @param node
     * @param objPere
     */
    protected void loadObjects(Node node, ObjectMapping objPere) {
        // Each node in the list returned for OBJECTS/OBJECT becomes a child mapping, loaded with
        // this relation's location as its parent location.
        NodeList objectList = A3DXMLUtils.convertNodeToNodeList(node, "OBJECTS", "OBJECT");
        ObjectMapping objet = null;
        Node currObject;
        int lg = 0;
        if (objectList != null) {
            // A fresh map replaces any earlier children whenever the list is not null.
            mapObjetContenu = new HashMap<String, ObjectMapping>();
            lg = objectList.getLength();
            for (int i = 0; i < lg; i++) {
                currObject = objectList.item(i);
                objet = this.createObjectMapping(log, objPere);
                objet.loadObjectMapping(currObject, location);
                // On a duplicate source tag, the first child is kept and the later one is only
                // logged.
                if (mapObjetContenu != null && mapObjetContenu.containsKey(objet.getSrcTag())) {
                    log.getErrorLogManager().ajouterErreurMapping(new ErrorObjectsDuplicateSrc(objet, this));
                } else {
                    this.addObjetContenu(objet);
                }
            }
        }
        // lg stays 0 when there is no list or the list is empty; for a parent object at level 1,
        // such an empty relation is an error.
        if (lg == 0 && objPere.getLevel() == 1) {
            log.getErrorLogManager().ajouterErreurMapping(new ErrorObjectNoObjectLevelOnBranch(objPere));
        }
    }

    /**
     * Initialisation de la location du mapping de la relation
     *
     * @param locationPere
     * @param groupId
     * @param relId
     */
    protected void makeLocation(String locationPere, String groupId, String relId) {
        // For src pipes under parent P, the location is P/pipes. With no src and groupId G1, it is
        // P/RELATION:G1.
        this.location = locationPere + "/" + this.getStringIdentification(groupId, relId);
    }

    /**
     * Retourne la chaine d'identification de la relation
     *
     * @param groupId
     * @param relId
     */
    private String getStringIdentification(String groupId, String relId) {
        // A non-empty src tag is used on its own. Otherwise RELATION is followed by each non-empty
        // identifier, so both appear when both are given.
        String res = "";
        /* si srcTag */
        if (srcTag != null && !srcTag.equals("")) {
            res += srcTag;
            /* si relID ou groupID */
        } else {
            res += "RELATION";
            /* si groupId */
            if (groupId != null && !groupId.equals("")) {
                res += ":" + groupId;
            }
            /* si relId */
            if (relId != null && !relId.equals("")) {
                res += ":" + relId;
            }
        }
        return res;
    }

    /**
     * Retourne la chaine d'identification de la relation courante
     */
    public String getStringIdentification() {
        // Requires type to be set; the stored identifier is passed as a group or relation id
        // according to type.
        String res = "";
        if (type.equals("groupe")) {
            res = getStringIdentification(relationTypeID, null);
        } else {
            res = getStringIdentification(null, relationTypeID);
        }
        return res;
    }
    /* ------------------------------------------------------------------------ */

    /**
     * Verification de la validité de la relation
     */
    public HashMap<String, String> checkRelationValidity(IGTPObjectType object) {
        // Returns null, not an empty map, when there are no child objects; otherwise it maps each
        // child's source tag to this relation's source tag. The workspace must be set, because it
        // is handed to every child.
        HashMap<String, String> result = null;
        if (mapObjetContenu == null) {
            mapObjetContenu = new HashMap<String, ObjectMapping>();
        }
        /* Verification si le type de relation existe et si l'objet le contient */
        relationTypeInMemoryModel = this.checkRelationAndObjectContainer(object);

        // The resolved relation type is stored before the children are checked, because each
        // child's containment test reads it.
        if (mapObjetContenu.size() > 0) {
            result = new HashMap<String, String>();
            /* Vérification de la validité des objets de la relation */
            for (ObjectMapping objetFils : mapObjetContenu.values()) {
                objetFils.setWorkspace(workspace);
                // checkObjectValidity comes first in the condition, so every child is validated.
                // The content check then runs only for a descending relation with a resolved type
                // and a child that passed.
                if (objetFils.checkObjectValidity() &&
                        relationTypeInMemoryModel != null && !this.isAscRel()) {
                    if (!relationTypeInMemoryModel.getContentMap().containsKey(objetFils.getObjetTypeId())) {
                        log.getErrorLogManager().ajouterErreurMapping(new ErrorRelationNotContainerOfObject(objetFils));
                    }
                }
                // Every child is recorded, including those that failed a check.
                result.put(objetFils.getSrcTag(), srcTag);
            }
        }
        return result;
    }

    /**
     * Vérification de la cohérence de la relation et du conteneur de cette
     * relation
     *
     * @param object
     */
    private IGTPRelationType checkRelationAndObjectContainer(IGTPObjectType object) {
        IGTPRelationType relation = null;
        // A null type means loading found no usable identifier and already logged it, so nothing
        // more is checked and null is returned.
        if (type != null) {
            if (this.isRelationGroup()) {
                relation = this.checkGroupRelationTypeAndObjectContainer(object);
            } else {
                relation = this.checkRelationTypeAndObjectContainer(object);
            }
        }
        return relation;
    }

    /**
     * Vérification de la cohérence de la relation et du conteneur de cette
     * (Relation non groupé)
     *
     * @param object
     */
    private IGTPRelationType checkRelationTypeAndObjectContainer(IGTPObjectType object) {
        IGTPRelationType relation = null;
        LogError error = null;

        // Returns the workspace's relation type whenever it exists, even when a containment error
        // is logged.
        relation = workspace.getRelationType(relationTypeID);
        /* Si la relation est inconnu */
        if (relation == null) {
            error = new ErrorRelationRelationIDNotFound(this);
        } else if (this.isAscRel()) {
            /* Verification de la cohérence de la relation ascendante
             * Uniquement si on possede un et un seul fils */
            if (mapObjetContenu.size() > 1) {
                // An ascending relation may have at most one child.
                error = new ErrorRelationRelationAscHaveMultipleSon(this);
            } else {
                /* Seul le père est testé ici */
                if (relation.getContentMap().get(object.getId()) == null) {
                    // With one child or none, the relation type must contain the parent object
                    // type, which is the opposite direction of the descending test.
                    error = new ErrorRelationObjectFatherNotContentByRelation(this, null);
                }
            }
        /* Sinon vérification de la cohérence de la relation descendante */
        } else if (object != null && object.getContainerRelationTypeMap().get(relationTypeID) == null) {
            // For a descending relation, the relation must be among those the parent object type
            // can contain. A null object skips this test.
            error = new ErrorRelationObjectNotContainerOfRelation(this);
        }
        /* s'il y a une erreur */
        if (error != null) {
            log.getErrorLogManager().ajouterErreurMapping(error);
        }
        return relation;
    }

    /**
     * Vérification de la cohérence de la relation et du conteneur de cette
     * (Relation groupé)
     *
     * @param object
     */
    private IGTPRelationType checkGroupRelationTypeAndObjectContainer(IGTPObjectType object) {
        IGTPRelationType relation = null;
        LogError error = null;
        // For a group, the concrete relation type is chosen by an object type: the single child's
        // type when ascending, and the parent's type when descending.
        IGTPRelationTypeGroup relGroup = workspace.getRelationTypeGroup(relationTypeID);

        /* Si le group de relation est inconnu */
        if (relGroup == null) {
            error = new ErrorRelationRelationIDNotFound(this);

        /* Sinon */
        } else if (this.isAscRel()) {
            /* Si on possede plusieurs objets fils */
            if (mapObjetContenu.size() > 1) {
                // With several children, null is returned along with the error.
                error = new ErrorRelationRelationAscHaveMultipleSon(this);
            } else {
                String sonId = "";
                ObjectMapping objectSon = null;
                // Takes the type identifier of the single child; with no children, sonId stays
                // empty and objectSon null.
                for(ObjectMapping obj : mapObjetContenu.values()){
                    sonId = obj.objetTypeID;
                    objectSon = obj;
                }
                // The child's type is looked up through the GTPDataFactory data manager, not the
                // workspace.
                IGTPObjectType son = GTPDataFactory.getGTPDataFactory().getDataManager().getObjectType(sonId);
                relation = relGroup.getRelationType(son);
                /* Si l'objet fils n'est pas un conteneur de la relation */
                if (relation == null) {
                    // Logged at once, so the error variable stays null and no second error
                    // follows.
                    log.getErrorLogManager().ajouterErreurMapping(new ErrorRelationObjectSonNotContainerOfRelation(objectSon));
                    /* Si l'objet père n'est pas conteneur de la relation */
                } else if (relation.getContentMap() == null
                        || relation.getContentMap().get(object.getId()) == null) {
                    // The parent object type must be among the types the chosen relation contains;
                    // a missing content map counts as not contained.
                    error = new ErrorRelationObjectFatherNotContentByRelation(this, objectSon);
                }
            }
            /* Sinon vérification de la cohérence de la relation descendante */
        } else if (object != null) {
            // The parent object type chooses the relation type. A null object skips this step, and
            // null is returned.
            relation = relGroup.getRelationType(object);
            /* Si l'objet n'est pas du type conteneur de la relation groupé */
            if (relation == null) {
                error = new ErrorRelationRelationGroupHaveNoRelationForObject(this);
            }
        }
        if (error != null) {
            log.getErrorLogManager().ajouterErreurMapping(error);
        }
        return relation;
    }

    /**
     * Requires type to be set; compares with groupe, the value loading assigns for a groupId.
     */
    public boolean isRelationGroup() {
        return type.equals("groupe");
    }

    @Override
    public String toString() {
        // Produces for example RELATION tag="pipes" in angle brackets, then each child's string,
        // then the closing tag; the child map must exist.
        String res = "<RELATION tag=\"" + srcTag + "\">";
        for (ObjectMapping obj : mapObjetContenu.values()) {
            res += obj;
        }
        res += "</RELATION>";
        return res;
    }

    /**
     * Clears references and cleans every non-null child. ascendantRelation keeps its value, and
     * the instance has no log or workspace afterwards.
     */
    public void clean() {
        this.location = null;
        this.log = null;
        this.relationTypeID = null;
        this.relationTypeInMemoryModel = null;
        this.srcTag = null;
        this.type = null;
        this.workspace = null;

        if (this.mapObjetContenu != null) {
            for (ObjectMapping obj : this.mapObjetContenu.values()) {
                if (obj != null) {
                    obj.clean();
                    obj = null;
                }
            }
        }

        this.mapObjetContenu = null;
    }
}

/*
 * Turns a slash-separated mapping path such as obj:Pump:12/rel:Feeds:40/obj:Valve:13 into an
 * ordered list of elements, and reports each problem to the shared ManagerLog instead of throwing.
 * The calls must come in order. First, makePath (or initElements) builds the list. Then
 * setWorkspace must run before checkPathValidity, which resolves each element against the
 * workspace's object, relation and relation-group types and stores the result on the element.
 * Finally, getListObjSon follows those stored types through a concrete object's relations. Object
 * and relation elements alternate, and the path starts and ends with an object.
 */
package net.torlatix.inout.common.mapping;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPRelation;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationTypeGroup;
import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.inout.common.logs.manager.ManagerLog;
import net.torlatix.inout.common.logs.objects.LogError;
import net.torlatix.inout.common.logs.objects.mapping.loadmapping.other.ErrorPathAlternationIncorrect;
import net.torlatix.inout.common.logs.objects.mapping.loadmapping.other.ErrorPathElementIncorrect;
import net.torlatix.inout.common.logs.objects.mapping.loadmapping.other.ErrorPathFinInvalid;
import net.torlatix.inout.common.logs.objects.mapping.loadmapping.warning.WarningElementWithoutDescription;
import net.torlatix.inout.common.logs.objects.mapping.verificationmapping.link.ErrorElementObjectNotContainedByRelation;
import net.torlatix.inout.common.logs.objects.mapping.verificationmapping.link.ErrorElementObjectNotContainerOfRelation;
import net.torlatix.inout.common.logs.objects.mapping.verificationmapping.link.ErrorElementRelationGroupHaveNoRelationForObject;
import net.torlatix.inout.common.logs.objects.mapping.verificationmapping.notfoundinmemorymodel.ErrorElementObjectIDNotFoundInMemoryModel;
import net.torlatix.inout.common.logs.objects.mapping.verificationmapping.notfoundinmemorymodel.ErrorElementRelationNotFoundInMemoryModel;

/**
 * Gère le PATH d'un objet ou d'une relation dans le mapping.
 */
public class PathMapping extends CommonMapping implements MappingConstants {

    /**
     * Null until makePath finds at least one token or initElements runs. In a well-formed path,
     * objects sit at even positions and relations or groups at odd ones.
     */
    private List<ElementMapping> elements = null;
    private IGTPWorkspace workspace = null;
    private ManagerLog log;
    private String location;


    /**
     * The location is the parent's location plus /PATH, so errors logged with this instance can
     * point to where the path sits in the mapping.
     */
    public PathMapping(ManagerLog log, String localisationPere) {
        this.log = log;
        this.location = localisationPere + "/" + "PATH";
    }

    public void setLog(ManagerLog log) {
        this.log = log;
    }

    /**
     * @return the elements
     */
    public List<ElementMapping> getElements() {
        return elements;
    }

    /**
     * @param work the workspace to set
     */
    public void setWorkspace(IGTPWorkspace work) {
        this.workspace = work;
    }

    /**
     * @return the location
     */
    public String getLocation() {
        return location;
    }

    /**
     * Appends without any check, so the list must already exist through makePath or initElements.
     */
    public void addElement(ElementMapping elem) {
        elements.add(elem);
    }

    /**
     * Returns null when the list is missing or empty; otherwise returns the identifier given to
     * the first element, for example 12 for obj:Pump:12/...
     */
    public String getFirstElementId() {
        String res = null;
        if (elements != null && elements.size() > 0) {
            res = elements.get(0).getIdentifiant();
        }
        return res;
    }

    /**
     * Only these three type strings trigger the missing-description warning in makeElement;
     * makePath rejects any other element name.
     */
    private boolean checkTypeString(String type) {
        return type.equals("obj")
                || type.equals("rel")
                || type.equals("groupRel");
    }

    /**
     * Fabrique un élément à partir d'une chaine de caractère.
     *
     * @param element
     */
    private ElementMapping makeElement(String element) {
        // Splits one path element on colons. StringTokenizer skips empty tokens, so obj::12 gives
        // the same two tokens as obj:12. With three tokens, as in obj:Pump:12, they are the type,
        // description and identifier. Every branch builds an element, so the caller never receives
        // null.
        ElementMapping result = null;
        String type = null;
        String description = null;
        String identifiant = null;
        String tempElem = null;
        StringTokenizer tokenizerElement = new StringTokenizer(element, ":");
        /* type */
        if (tokenizerElement.hasMoreTokens() && !isEmpty((tempElem = tokenizerElement.nextToken().trim()))) {
            type = tempElem;
        }
        /* description ou identifiant */
        if (tokenizerElement.hasMoreTokens() && !isEmpty((tempElem = tokenizerElement.nextToken().trim()))) {
            description = tempElem;
            /* identifiant */
            if (tokenizerElement.hasMoreTokens() && !isEmpty((tempElem = tokenizerElement.nextToken().trim()))) {
                identifiant = tempElem;
                result = new ElementMapping(type, description, identifiant);

            } else {
                // With only two tokens, the second becomes the identifier and the description
                // stays null, so rel:40 gives identifier 40.
                try {
                    identifiant = description;
                    description = null;
                    result = new ElementMapping(type, description, identifiant);
                    // The identifier must parse as an int. rel:40 goes on to the warning check,
                    // while rel:Feeds throws NumberFormatException and is logged as an incorrect
                    // element rather than as a warning. A number beyond the int range is rejected
                    // the same way.
                    Integer.parseInt(identifiant);
                    if (checkTypeString(type)) {
                        log.getWarningLogManager().ajouterWarnings(
                                new WarningElementWithoutDescription(this, result));
                    }
                } catch (NumberFormatException ex) {
                    log.getErrorLogManager().ajouterErreurMapping(
                                new ErrorPathElementIncorrect(this, result));
                }
            }
        } else {
            // A lone token such as obj, or a blank second token, gives an element with no
            // description or identifier; it is still returned but logged as incorrect.
            result = new ElementMapping(type, description, identifiant);
            ErrorPathElementIncorrect error = new ErrorPathElementIncorrect(this, result);
            log.getErrorLogManager().ajouterErreurMapping(error);
        }
        return result;
    }

    /**
     * Returns false when the path has no tokens or when any error was logged during this call;
     * warnings do not count. Each call replaces the element list, except an empty path, which
     * leaves the previous list in place.
     */
    public boolean makePath(String path) {
        boolean res = true;
        // Error counts taken before the whole call and before each element let the method tell
        // which errors it produced itself.
        int nbErrorBefore = log.getErrorLogManager().getNbError();
        int nbErrorBeforeTemp = 0;
        int compteurAlt = 0;
        StringTokenizer tokenizerPath = new StringTokenizer(path, "/");
        String temp = null;
        ElementMapping element = null;
        // A path made only of slashes and blanks, such as / /, has a token but no element, so it
        // gives an empty list and returns true.
        res = (tokenizerPath.countTokens() != 0);
        if (res) {
            elements = new ArrayList<ElementMapping>(); // on ne crée le tableau d'éléments 
            // que s'il y a des tokens
        }
		boolean errorAlt = false;
        while (tokenizerPath.hasMoreTokens()) {
            nbErrorBeforeTemp = log.getErrorLogManager().getNbError();
            temp = tokenizerPath.nextToken().trim();
            // Blank segments are skipped and do not advance the alternation counter.
            if (!isEmpty(temp)) {
                element = makeElement(temp);
                /* vérification */
				/* alternement error throw only one time 
				*/
				if (nbErrorBeforeTemp == log.getErrorLogManager().getNbError() &&
					!errorAlt) {
					/* alternance pair impaire */
					if (element.getName().equals("obj")) {
						// The alternation check runs only when makeElement logged nothing for this
						// element and no alternation error came earlier, so a path gets at most
						// one alternation error. An object needs an even counter: in obj:1/obj:2
						// the second object sits at counter 1 and fails.
						if (compteurAlt % 2 == 1) {
							log.getErrorLogManager().ajouterErreurMapping(new ErrorPathAlternationIncorrect(this, element));
							errorAlt = true;
						}
					} else if (element.getName().equals("rel")
							|| element.getName().equals("groupRel")) {
						// A relation or group needs an odd counter, so obj:1/rel:2 passes while a
						// path starting with rel:2 fails at counter 0.
						if (compteurAlt % 2 == 0) {
							log.getErrorLogManager().ajouterErreurMapping(new ErrorPathAlternationIncorrect(this, element));
							errorAlt = true;
						}
					} else {
						// Any other name is an incorrect element. This branch can log once per
						// element, because it does not set the alternation flag.
						log.getErrorLogManager().ajouterErreurMapping(new ErrorPathElementIncorrect(this, element));
					}
				}

                // Elements are kept even when they failed a check, so later methods still see the
                // whole path.
                elements.add(element);
                compteurAlt++;
            }
        }
        /* fin incorrect */
        if (element != null && (element.getName().equals("rel")
                || element.getName().equals("groupRel"))) {
            // The last non-blank element must be an object, so obj:1/rel:2 logs an invalid ending.
            log.getErrorLogManager().ajouterErreurMapping(new ErrorPathFinInvalid(this, element));
        }

        if (nbErrorBefore != log.getErrorLogManager().getNbError()) {
            res = false;
        }
        return res;
    }

    /**
     * Only a path of two or more elements is resolved; a single object element keeps no resolved
     * type. One shared iterator is passed back and forth between the object check and the relation
     * check below. This relies on the alternation and object ending that makePath checks, and it
     * needs the workspace to be set first.
     */
    public void checkPathValidity(IGTPObjectType object) {
        if (elements.size() > 1) {
            checkPathObjectElement(null, elements.iterator(), null);
        }
    }

    /**
     * Vérification d'un élément de type objet
     *
     * @param relBefore
     * @param itElem il doit être situé au niveau de l'élément objet à vérifier
     * @param elemRelBefore
     */
    private void checkPathObjectElement(IGTPRelationType relBefore, Iterator<ElementMapping> itElem, ElementMapping elemRelBefore) {
        // Takes the next element as an object and resolves its type. relBefore and elemRelBefore
        // are null for the first element.
        ElementMapping elemObjet = itElem.next();
        IGTPObjectType objet = null;
        // An object that follows a relation is first looked up by identifier among the types that
        // relation contains.
        if (relBefore != null) {
            objet = relBefore.getContentMap().get(elemObjet.getIdentifiant());
        }
        // Falling back to the workspace separates an unknown identifier from a known type that the
        // preceding relation does not contain. For the first element, only the unknown case can be
        // logged.
        if (objet == null) {
            objet = workspace.getObjectType(elemObjet.getIdentifiant());
            if (objet == null) {
                log.getErrorLogManager().ajouterErreurMapping(new ErrorElementObjectIDNotFoundInMemoryModel(this, elemObjet));
            } else if (relBefore != null) {
                log.getErrorLogManager().ajouterErreurMapping(new ErrorElementObjectNotContainedByRelation(this, elemObjet));
            }
        }
        // The resolved type is stored even when null, because getListObjSon later reads it from
        // the element.
        elemObjet.setObjMem(objet);
        // Recursion depth grows by one per element, since each object check calls the relation
        // check and that calls back here.
        if (itElem.hasNext()) {
            checkPathRelationElement(objet, itElem, elemObjet);
        }
    }

    /**
     * Vérification d'un élément de type relation
     *
     * @param objBefore objetType de l'élément précédent
     * @param itElem il doit être situé au niveau de l'élément relation à vérifier
     * @param elemObjBefore
     */
    private void checkPathRelationElement(IGTPObjectType objBefore, Iterator<ElementMapping> itElem, ElementMapping elemObjBefore) {
        IGTPRelationType relation = null;
        ElementMapping elemRelation = itElem.next();
        // Picks the group check or the plain relation check from the element name.
        String typeRelation = isGroupRelationType(elemRelation.getName()) ? "groupRel" : "rel";
        if (isGroupRelationType(typeRelation)) {
            relation = checkGroupRelationValidity(objBefore, elemRelation);
        } else {
            relation = checkRelationValidity(objBefore, elemRelation);
        }
        // Stored even when null, for getListObjSon. The next object is then checked against this
        // relation; if the relation is null, that object falls back to the workspace and no
        // containment error is logged.
        elemRelation.setRelMem(relation);
        checkPathObjectElement(relation, itElem, elemRelation);
    }

    /**
     * Vérification de la validité de la relation (inexistance, relation fille)
     *
     * @param objBefore
     * @param elemRelation
     */
    private IGTPRelationType checkRelationValidity(IGTPObjectType objBefore, ElementMapping elemRelation) {
        // Returns the workspace's relation type even when the preceding object type cannot contain
        // it, so later elements are still checked; only an unknown identifier gives null. When
        // objBefore is null, as after an unknown object, containment is not checked.
        IGTPRelationType relation = workspace.getRelationType(elemRelation.getIdentifiant());
        /* Si la relation est inconnu */
        LogError error = null;
        if (relation == null) {
            error = new ErrorElementRelationNotFoundInMemoryModel(this, elemRelation);
        } else if (objBefore != null && objBefore.getContainerRelationTypeMap().get(elemRelation.getIdentifiant()) == null) {
            error = new ErrorElementObjectNotContainerOfRelation(this, elemRelation);
        }
        if (error != null) {
            log.getErrorLogManager().ajouterErreurMapping(error);
        }
        return relation;
    }

    /**
     * Vérification de la groupRelation
     *
     * @param objBefore
     * @param elemRelation
     */
    private IGTPRelationType checkGroupRelationValidity(IGTPObjectType objBefore, ElementMapping elemRelation) {
        LogError error = null;
        // A group identifier stands for several relation types, and the one used is chosen by the
        // preceding object's type. When objBefore is null, null is returned without another error,
        // since the unknown object was already logged.
        IGTPRelationTypeGroup relationGroup = workspace.getRelationTypeGroup(elemRelation.getIdentifiant());
        IGTPRelationType relation = null;
        if (relationGroup == null) {
            error = new ErrorElementRelationNotFoundInMemoryModel(this, elemRelation);
        } else if (objBefore != null) {
            relation = relationGroup.getRelationType(objBefore);
            if (relation == null) {
                error = new ErrorElementRelationGroupHaveNoRelationForObject(this, elemRelation);
            }
        }
        if (error != null) {
            log.getErrorLogManager().ajouterErreurMapping(error);
        }
        return relation;
    }

    /**
     * @param object
     */
    public HashMap<String, IGTPObject> getListObjSon(IGTPObject object) {
        // Returns null, not an empty map, unless the path has two or more elements and the first
        // element's resolved type has the same id as the given object's type. checkPathValidity
        // must have run so that the resolved types are present.
        ElementMapping elem = null;
        /* Si plus d'un élément */
        if (elements.size() > 1) {
            elem = elements.get(0);
            if (elem.getObjMem() != null
                    && elem.getObjMem().getId().equals(object.getTheObjectType().getId())) {
                // Starts at index 1, the relation element after the matching object.
                return getListObjSon(object, 1);
            }
        }
        elem = null;
        return null;
    }

    /**
     * @param object
     * @param indexElem
     */
    private HashMap<String, IGTPObject> getListObjSon(IGTPObject object, int indexElem) {
        // Reads the relation element at indexElem and the object element after it. For each object
        // in the given object's matching relation instance whose type id equals that element's
        // type, it adds the object and recurses from the next relation element. For
        // obj:A/rel:R/obj:B/rel:S/obj:C and an object of type A, the map holds every B reached
        // through R and every C reached from those B through S. Entries are keyed by object id, so
        // an object reached twice appears once. A missing relation or element ends the walk with
        // an empty map.
        int index = indexElem;
        HashMap<String, IGTPObject> result = new HashMap<String, IGTPObject>();
        IGTPRelation rel = null;
        ElementMapping elemTemp = null;
        Map<String, IGTPObject> mapObjectOfRel = null;
        if (elements.size() > index) {
            elemTemp = elements.get(index++);
            /* Si relation */
            if (elemTemp.getRelMem() != null) {
                // Finds this object's relation instance for the resolved relation type; if there
                // is none, there are no children along this path.
                rel = object.getContainerRelation(elemTemp.getRelMem());
                if (rel != null) {
                    /* Si plus on attend un objet */
                    if (elements.size() > index) {
                        elemTemp = elements.get(index++);
                        /* Si objet */
                        if (elemTemp.getObjMem() != null) {
                            mapObjectOfRel = rel.getContentMap();
                            if (mapObjectOfRel != null && mapObjectOfRel.size() > 0) {
                                for (IGTPObject objTemp : mapObjectOfRel.values()) {
                                    if (objTemp.getTheObjectType().getId().equals(elemTemp.getObjMem().getId())) {
                                        result.put(objTemp.getId(), objTemp);
                                        result.putAll(getListObjSon(objTemp, index));
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Exact, case-sensitive match against the groupRel element type.
     */
    public static boolean isGroupRelationType(String string) {
        return string.equals("groupRel");
    }

    /**
     * Gives an empty list, for building a path with addElement instead of makePath.
     */
    public void initElements() {
        elements = new ArrayList<ElementMapping>();
    }

    /**
     * Joins element strings with slashes up to and including the first element equal to the given
     * one: with elements a, b, c and b given, the result is a/b. If no element matches, all of
     * them are included and the result ends with a slash.
     */
    public String getPathToElement(ElementMapping element) {
        String res = "";
        boolean arret = false;
        Iterator<ElementMapping> itElem = elements.iterator();
        ElementMapping temp = null;
        while (!arret && itElem.hasNext()) {
            temp = itElem.next();
            res += temp.toString();
            if (temp.equals(element)) {
                arret = true;
            } else {
                res += "/";
            }
        }
        return res;
    }

    @Override
    public String toString() {
        // Joins every element's string with slashes and adds no trailing slash; the list must
        // exist.
        String res = "";
        Iterator<ElementMapping> itpath = elements.iterator();
        while (itpath.hasNext()) {
            res += itpath.next().toString();
            if (itpath.hasNext()) {
                res += "/";
            }
        }
        return res;
    }

    /**
     * Releases the log, workspace and elements and cleans each element. Afterwards the instance
     * has no log or list, so it cannot parse or check paths again.
     */
    public void clean() {
        this.location = null;
        this.log = null;
        this.workspace = null;

        if (elements != null) {
            for (ElementMapping ele : this.elements) {
                ele.clean();
                ele = null;
            }
        }

        this.elements = null;
    }
}

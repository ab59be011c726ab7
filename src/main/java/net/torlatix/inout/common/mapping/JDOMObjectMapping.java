/*
 * Parses one OBJECT element of the JDOM mapping tree into an object mapping. loadObjectMapping
 * runs four steps in a fixed order: the object's own XML attributes, then its ATTRIBUTES,
 * ACTIONS_CONTENU and RELATIONS children. The first step sets the location and type id, which the
 * later steps and the child mappings read. Every problem is recorded in the shared ManagerLog
 * error manager instead of being thrown, so loading goes on past bad input. The actions and
 * relations tables are replaced on each load, while attributeTable is replaced only when ATTRIBUTE
 * children exist.
 */
package net.torlatix.inout.common.mapping;

import java.util.HashMap;
import java.util.List;

import net.torlatix.inout.common.logs.manager.ManagerLog;
import net.torlatix.inout.common.logs.objects.mapping.loadmapping.attributetagmissing.ErrorObjectAttNotFoundXML;
import net.torlatix.inout.common.logs.objects.mapping.loadmapping.duplicate.ErrorObjectDuplicateAttributeID;
import net.torlatix.inout.common.logs.objects.mapping.loadmapping.duplicate.ErrorObjectDuplicateContenu;
import net.torlatix.inout.common.logs.objects.mapping.loadmapping.duplicate.ErrorObjectDuplicateObjectLevel;
import net.torlatix.inout.common.logs.objects.mapping.loadmapping.duplicate.ErrorObjectDuplicateRelationSrc;
import net.torlatix.inout.common.logs.objects.mapping.loadmapping.other.ErrorBooleanIncorrect;
import net.torlatix.inout.common.logs.objects.mapping.loadmapping.other.ErrorObjectNoAttribute;
import net.torlatix.inout.common.logs.objects.mapping.loadmapping.other.ErrorObjectNoID;
import net.torlatix.inout.common.logs.objects.mapping.loadmapping.other.ErrorObjectNoObjectLevelOnBranch;
import net.torlatix.inout.common.logs.objects.mapping.loadmapping.other.ErrorObjectPerfectLoadWithCommitLevel;
import net.torlatix.inout.common.logs.objects.mapping.loadmapping.other.ErrorPerfectImportActionInvalid;
import net.torlatix.shared.A3DUtils;

import org.jdom.Element;

/**
 * Classe Utilitaire au traitement de Mapping JDOM
 * 
 */
public class JDOMObjectMapping extends ObjectMapping {

	/**
	 * Constructeur
	 * 
	 * @param log
	 * @param objPere
	 * @param map
	 */
	public JDOMObjectMapping(ManagerLog log, ObjectMapping objPere, Mapping map) {
		super(log, objPere, map);
	}

	/**
	 * Constructeur
	 * 
	 * @param log
	 * @param levelPere
	 * @param map
	 */
	public JDOMObjectMapping(ManagerLog log, int levelPere, Mapping map) {
		// JDOMMapping uses this constructor, with levelPere 1, for top-level objects when the
		// mapping is in commit mode.
		super(log, levelPere, map);
	}

	/**
	 * Constructeur
	 * 
	 * @param log
	 * @param map
	 */
	public JDOMObjectMapping(ManagerLog log, Mapping map) {
		super(log, map);
	}

	/**
	 * Charge un objet de la mapping depuis son noeud OBJECT.
	 */
	public boolean loadObjectMapping(Element node, String localisationPere) {
		// Always true: callers learn about failures only through the log.
		boolean res = true;

		// Extract all the value of the OBJECT node

		loadObjectAttributes(node, localisationPere);

		loadAttributes(node);

		// Must come after loadObjectAttributes, because each JDOMActionMapping reads this object's
		// location and type id.
		loadActions(node);

		loadRelations(node);

		return res;
	}

	/**
	 * Charge tous les atributs d'objets de la mapping
	 * 
	 * @param node
	 * @param localisationPere
	 */
	protected void loadObjectAttributes(Element node, String localisationPere) {
		// Each value is trimmed, and a missing attribute becomes "", which the checks below treat
		// as absent.
		String temp = node.getAttributeValue("src");
		srcTag = temp != null ? temp.trim() : "";

		temp = node.getAttributeValue("objId");
		objetTypeID = temp != null ? temp.trim() : "";

		temp = node.getAttributeValue("level");
		String niveau = temp != null ? temp.trim() : "";

		temp = node.getAttributeValue("fatherRelative");
		String fatherRelat = temp != null ? temp.trim() : "";

		temp = node.getAttributeValue("perfectLoad");
		String perfectImp = temp != null ? temp.trim() : "";

		temp = node.getAttributeValue("saveAfter");
		String toSaveAfter = temp != null ? temp.trim() : "";

		// On charge la localisation de cette objet
		makeLocation(localisationPere);

		//////
		//
		// Chargement des erreurs des tag du Mapping. Pas initialisé =>
		// erreur
		//
		//////

		if (srcTag.equals(""))
			log.getErrorLogManager().ajouterErreurMapping(new ErrorObjectAttNotFoundXML(this, "src"));

		checkObjectTypeIdInNode();

		// An empty value leaves saveAfter at its current value; only the exact strings "true" or
		// "false" change it.
		if (!toSaveAfter.equals(""))
			if (toSaveAfter.equals("true") || toSaveAfter.equals("false"))
				saveAfter = toSaveAfter.equals("true");
			else
				log.getErrorLogManager().ajouterErreurMapping(new ErrorBooleanIncorrect("saveAfter", location));

		if (!niveau.equals("")) {

			if (niveau.equals("true") || niveau.equals("false")) {
				if (niveau.equals("true")) {
					// The level is already set by the constructor. With "true", level 0 stays 0,
					// level 2 logs a duplicate object level, and any other value, for example 1,
					// becomes 3. The value "false" changes nothing.
					if (level == 0) {
						// Branche (Il reste le level déja init par le Father)
					} else if (level == 2) {
						log.getErrorLogManager().ajouterErreurMapping(new ErrorObjectDuplicateObjectLevel(this));
					} else {
						// Level 3
						level = 3;
					}
				}
			} else {
				log.getErrorLogManager().ajouterErreurMapping(new ErrorBooleanIncorrect("level", location));
			}
		}
		if (!fatherRelat.equals("")) {

			if (fatherRelat.equals("true") || fatherRelat.equals("false"))
				fatherRelative = fatherRelat.equals("true");
			else
				log.getErrorLogManager().ajouterErreurMapping(new ErrorBooleanIncorrect("fatherRelative", location));
		}

		if (!perfectImp.equals("")) {

			if (perfectImp.equals("true") || perfectImp.equals("false")) {
				perfectImport = perfectImp.equals("true");

				// If the mapping is in commit mode and the level is 1, perfectLoad is refused with
				// an error, but perfectImport stays true. Otherwise perfectLoadAction becomes
				// mandatory.
				if (perfectImport) {

					// Si on est ok pour avoir perfectLoad
					if (map.getIsCommit() && level == 1) {
						log.getErrorLogManager().ajouterErreurMapping(new ErrorObjectPerfectLoadWithCommitLevel(this));
					} else {
						temp = node.getAttributeValue("perfectLoadAction");
						String perfectImpAct = temp != null ? temp.trim() : "";

						if (!perfectImpAct.equals("")) {
							// Only these three exact, case- and accent-sensitive strings are
							// accepted.
							if (perfectImpAct.equals("archiver") || perfectImpAct.equals("supprimer") || perfectImpAct.equals("délier"))
								perfectImportAction = perfectImpAct;
							else
								log.getErrorLogManager().ajouterErreurMapping(new ErrorPerfectImportActionInvalid(location));
						} else {
							log.getErrorLogManager().ajouterErreurMapping(new ErrorObjectAttNotFoundXML(this, "perfectLoadAction"));
						}
					}
				}
			} else {
				log.getErrorLogManager().ajouterErreurMapping(new ErrorBooleanIncorrect("perfectLoad", location));
			}
		}
	}

	/**
	 * Charge tous les atributs de la mapping
	 * 
	 * @param node
	 */
	protected void loadAttributes(Element node) {
		Element attributesNode = node.getChild("ATTRIBUTES");
		List<Element> attributeList = null;
		if (attributesNode != null) {
			attributeList = (List<Element>) A3DUtils.uncheckedCast(attributesNode.getChildren("ATTRIBUTE"));
		}

		// A missing ATTRIBUTES element and an empty one both fall to the ErrorObjectNoAttribute
		// branch.
		if (attributeList != null && attributeList.size() != 0) {
			Element currAttribute = null;
			AttributeMapping attribute = null;

			attributeTable = new HashMap<String, AttributeMapping>();

			int lg = attributeList.size();
			boolean isId = false;
			for (int i = 0; i < lg; i++) {
				currAttribute = attributeList.get(i);
				// A null from the factory skips the element without any log entry at this point.
				attribute = AttributeMapping.createAttributeMapping(currAttribute, log, location);
				if (attribute != null) {
					// The boolean from loadAttribute is taken as "this attribute is the
					// identifier".
					isId = attribute.loadAttribute(currAttribute, location);
					attribute.checkEmptyAttribute(isId, currAttribute);

					// Attributes for which checkAttributeExist returns true are not stored.
					if (!checkAttributeExist(attribute)) {
						// The first id attribute goes to attributeID and not into attributeTable.
						// A later id attribute logs a duplicate and is then stored as an ordinary
						// attribute. For ATTRIBUTE a (id), b, c (id), attributeID is a, the table
						// holds b and c, and one error is logged. A put replaces any entry with
						// the same srcTag.
						if (isId && attributeID == null) {
							attributeID = attribute;
						} else if (isId && attributeID != null) {
							log.getErrorLogManager().ajouterErreurMapping(new ErrorObjectDuplicateAttributeID(this, attributeID, attribute));
							attributeTable.put(attribute.getSrcTag(), attribute);
						} else if (!isId) {
							attributeTable.put(attribute.getSrcTag(), attribute);
						}
					}
				}
			}
			if (attributeID == null) {
				log.getErrorLogManager().ajouterErreurMapping(new ErrorObjectNoID(this));
			}
		} else {
			log.getErrorLogManager().ajouterErreurMapping(new ErrorObjectNoAttribute(this));
		}

	}

	/**
	 * Charge toutes les actions de la mapping
	 * 
	 * @param node
	 */
	protected void loadActions(Element node) {
		// A fresh map is created even without ACTIONS_CONTENU, so actions is never null after this
		// method.
		actions = new HashMap<String, ActionMapping>();

		Element actionsNode = node.getChild("ACTIONS_CONTENU");
		List<Element> actionList = null;
		if (actionsNode != null) {
			actionList = (List<Element>) A3DUtils.uncheckedCast(actionsNode.getChildren("ACTION_CONTENU"));
		}

		if (actionList != null) {
			Element currAction = null;
			JDOMActionMapping action = null;
			int lg = actionList.size();
			for (int i = 0; i < lg; i++) {
				action = new JDOMActionMapping(log);
				currAction = actionList.get(i);

				// An action is stored, keyed by its name, only when loadActions accepted it and
				// checkActionTypeExist returns false.
				if (action.loadActions(currAction, this)) {
					if (!checkActionTypeExist(action))
						actions.put(action.getName(), action);
				}
			}
		}
	}

	/**
	 * Charge toutes les relations de la mapping
	 * 
	 * @param node
	 */
	protected void loadRelations(Element node) {
		relations = new HashMap<String, RelationMapping>();

		Element relationsNode = node.getChild("RELATIONS");
		List<Element> relationList = null;
		if (relationsNode != null) {
			relationList = (List<Element>) A3DUtils.uncheckedCast(relationsNode.getChildren("RELATION"));
		}
		int lg = 0;
		if (relationList != null) {
			Element currRelation = null;
			JDOMRelationMapping tempRelation = null;
			lg = relationList.size();
			boolean addRelation = true;
			// Contained objects are tracked across all relations of this object. If relation R1
			// contains X and a later R2 also contains X, an error is logged and R2 is not stored,
			// but R2's other contained objects are still registered.
			HashMap<String, ObjectMapping> mapObjContenu = new HashMap<String, ObjectMapping>();
			for (int i = 0; i < lg; i++) {

				addRelation = true;
				currRelation = relationList.get(i);
				// A subclass can override this factory to supply its own relation type.
				tempRelation = createJDOMRelationMapping(log);
				tempRelation.loadRelation(currRelation, this);

				checkRelationId(tempRelation);

				// Verification d'une relation duplicate dans l'objet
				if (relations.containsKey(tempRelation.getSrcTag())) {
					log.getErrorLogManager().ajouterErreurMapping(new ErrorObjectDuplicateRelationSrc(relations.get(tempRelation.getSrcTag()), this));
					// The duplicate is still kept, renamed by appending the loop index; for
					// example, a second "R" at index 1 becomes "R1".
					tempRelation.setSrcTag(tempRelation.getSrcTag() + Integer.toString(i));
				}

				// On copie les objets contenu par la relation pour les mettre
				// dans la table de hachage, en enlevant si les objets sont déja
				// present et en updatant les erreurs
				for (ObjectMapping ObjetContenuTemp : tempRelation.getObjectsContained()) {
					if (mapObjContenu.containsKey(ObjetContenuTemp.getSrcTag())) {
						log.getErrorLogManager().ajouterErreurMapping(new ErrorObjectDuplicateContenu(this, ObjetContenuTemp, mapObjContenu.get(ObjetContenuTemp.getSrcTag())));
						addRelation = false;
					} else {
						mapObjContenu.put(ObjetContenuTemp.getSrcTag(), ObjetContenuTemp);
					}
				}

				if (addRelation)
					relations.put(tempRelation.getSrcTag(), tempRelation);
			}
		}

		// lg counts RELATION elements read, not relations stored, so the error fires only for a
		// level-1 object that has no RELATION element at all.
		if (lg == 0 && level == 1)
			log.getErrorLogManager().ajouterErreurMapping(new ErrorObjectNoObjectLevelOnBranch(this));
	}

	/**
	 * Creation d'une relation
	 * 
	 * @param log
	 * 
	 * @return
	 */
	public JDOMRelationMapping createJDOMRelationMapping(ManagerLog log) {
		return new JDOMRelationMapping(log);
	}

}

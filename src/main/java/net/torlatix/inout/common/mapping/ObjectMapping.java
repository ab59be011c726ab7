/*
 * Holds one object entry of an XML mapping, loads it from its DOM node and checks it against a
 * workspace model, reporting every problem to the error log manager instead of throwing.
 * loadObjectMapping reads the node's own attributes, then its ATTRIBUTES, ACTIONS_CONTENU and
 * RELATIONS children into maps keyed by source tag. After setWorkspace, checkObjectValidity
 * resolves the object type and passes it to each attribute, action and relation check, building
 * objectLink from what the relations return. The relation-type lookups by contained object tag
 * read objectLink, so they need that validation step first. clean releases child mappings, and the
 * trailing methods return fixed defaults.
 */
package net.torlatix.inout.common.mapping;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.inout.common.logs.manager.ManagerLog;
import net.torlatix.inout.common.logs.objects.mapping.loadmapping.attributetagmissing.ErrorObjectAttNotFoundXML;
import net.torlatix.inout.common.logs.objects.mapping.loadmapping.duplicate.ErrorObjectDuplicateAction;
import net.torlatix.inout.common.logs.objects.mapping.loadmapping.duplicate.ErrorObjectDuplicateAttributeAtt;
import net.torlatix.inout.common.logs.objects.mapping.loadmapping.duplicate.ErrorObjectDuplicateAttributeID;
import net.torlatix.inout.common.logs.objects.mapping.loadmapping.duplicate.ErrorObjectDuplicateAttributeSrc;
import net.torlatix.inout.common.logs.objects.mapping.loadmapping.duplicate.ErrorObjectDuplicateContenu;
import net.torlatix.inout.common.logs.objects.mapping.loadmapping.duplicate.ErrorObjectDuplicateObjectLevel;
import net.torlatix.inout.common.logs.objects.mapping.loadmapping.duplicate.ErrorObjectDuplicateRelationSrc;
import net.torlatix.inout.common.logs.objects.mapping.loadmapping.duplicate.ErrorObjectDuplicateRelationType;
import net.torlatix.inout.common.logs.objects.mapping.loadmapping.other.ErrorBooleanIncorrect;
import net.torlatix.inout.common.logs.objects.mapping.loadmapping.other.ErrorObjectNoAttribute;
import net.torlatix.inout.common.logs.objects.mapping.loadmapping.other.ErrorObjectNoID;
import net.torlatix.inout.common.logs.objects.mapping.loadmapping.other.ErrorObjectNoObjectLevelOnBranch;
import net.torlatix.inout.common.logs.objects.mapping.loadmapping.other.ErrorObjectPerfectLoadWithCommitLevel;
import net.torlatix.inout.common.logs.objects.mapping.loadmapping.other.ErrorPerfectImportActionInvalid;
import net.torlatix.inout.common.logs.objects.mapping.verificationmapping.notfoundinmemorymodel.ErrorObjectObjectIDNotFoundInMemoryModel;
import net.torlatix.shared.A3DXMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * One object entry; the level, attribute and relation state below is built by loadObjectMapping
 * and is completed by checkObjectValidity.
 */
public class ObjectMapping extends CommonMapping implements MappingConstants {
	protected String srcTag; // tag du noeud Source
	// type de l'objet à traiter
	protected String objetTypeID; // Id du type de l'objet à traiter
	/**
	 * The first attribute whose load reports it as an identifier; it is kept apart from
	 * attributeTable, and later identifier attributes go into the table with an error logged.
	 */
	protected AttributeMapping attributeID; // Attribut Identifiant du nom
													// de l'objet
	// Relations
	protected Map<String, RelationMapping> relations;
	// Attribut
	protected Map<String, AttributeMapping> attributeTable;

	/**
	 * Maps a contained object's tag to the tag of the relation that holds it; it stays null until
	 * checkObjectValidity runs with at least one relation, and both getRelationType...OfObjectType
	 * methods read it without a null check.
	 */
	protected HashMap<String, String> objectLink; // tag d'objet contenu ->
													// tag de relation
	protected int level; // Niveau de l'objet dans la branche (0 : hors branche)
	
	/**
	 * Set only when the node's fatherRelative attribute is exactly "true" or "false".
	 */
	protected boolean fatherRelative;
	

	/**
	 * Only the exact strings "true" or "false" change it; any other value logs
	 * ErrorBooleanIncorrect and leaves false.
	 */
	protected boolean saveAfter; // Vaut true si l'attribut saveAfter du
									// noeud vaut true

	protected IGTPWorkspace workspace;
	/**
	 * Sink for every load and check error in this class; clean sets it to null, so no loading or
	 * checking may follow clean.
	 */
	protected ManagerLog log;
	// IGTPObjectType correspondant à l'objetType
	protected IGTPObjectType objectTypeInMemoryModel;
	/**
	 * Slash-separated path from the root to this object, built by makeLocation and used to place
	 * errors.
	 */
	protected String location;
	/**
	 * Keyed by action name; it stays null when the node has no ACTIONS_CONTENU list, and getAction
	 * dereferences it directly.
	 */
	protected HashMap<String, ActionMapping> actions;
	/**
	 * Set from perfectLoad; when true, perfectImportAction is read unless the commit-and-level-1
	 * case is rejected.
	 */
	protected boolean perfectImport;
	protected String perfectImportAction;
	
	/**
	 * Owning mapping, asked whether it is a commit mapping while perfectLoad is checked.
	 */
	protected Mapping map;

	/**
	 * Takes the parent's level, which init turns into this object's starting level.
	 */
	public ObjectMapping(ManagerLog log, ObjectMapping objPere, Mapping map) {
		this.map = map;
		init(objPere.getLevel(), log);
	}

	public ObjectMapping(ManagerLog log, int levelPere, Mapping map) {
		this.map = map;
		init(levelPere, log);
	}

	public ObjectMapping(ManagerLog log, Mapping map) {
		this.map = map;
		init(0, log);
	}
	
	/**
	 * Fixed value of zero here.
	 */
	public int getNbObjForGroupCall(){
		return 0;
	}

	public boolean toSaveAfter() {
		return saveAfter;
	}
	
	/**
	 * Linear scan comparing each relation's in-memory type id, so relations must be loaded and
	 * their in-memory types set; returns the first match or null.
	 */
	public RelationMapping getRelationMapping(String relationTypeId){
		
		for(RelationMapping rel:relations.values()){
			if (rel.getRelationTypeInMemoryModel().getId().equals(relationTypeId))
				return rel;
		}

		return null;
	}

	/**
	 * Resets every field before loading; only level depends on the argument.
	 */
	private void init(int levelPere, ManagerLog log) {
		srcTag = null;
		objetTypeID = null;
		attributeID = null;
		attributeTable = null;
		relations = null;
		workspace = null;
		this.log = log;
		level = 0;
		// Parent level 1 gives 1, parent level 2 or 3 gives 2, and any other value, including 0,
		// gives 0 (outside a branch).
		if (levelPere == 1)
			level = 1;
		else if (levelPere == 3)
			level = 2;
		else if (levelPere == 2)
			level = 2;
		objectLink = null;
		objectTypeInMemoryModel = null;
		location = null;
		fatherRelative = false;
		perfectImport = false;
		perfectImportAction = null;
		saveAfter = false;
	}

	public void setObjectTypeInMemoryModel(IGTPObjectType obj) {
		objectTypeInMemoryModel = obj;
	}

	public void setWorkspace(IGTPWorkspace work) {
		workspace = work;
	}
	

	public IGTPWorkspace getWorkspace() {
		return workspace;
	}

	public void setObjectTypeID(String id) {
		objetTypeID = id;
	}
	
	public void setFatherRelative(boolean fatherRelative) {
		this.fatherRelative = fatherRelative;
	}

	public Mapping getMapping() {
		return map;
	}
	
	public void setPerfectImport(boolean value) {
		perfectImport = value;
	}
	
	public void setPerfectImportAction(String value) {
		perfectImportAction = value;
	}
	
	public boolean isFatherRelative() {
		return fatherRelative;
	}
	
	public String getImportPerfectAction() {
		return perfectImportAction;
	}
	
	public boolean getImportPerfect() {
		return perfectImport;
	}

	public String getSrcTag() {
		return srcTag;
	}

	public String getLocation() {
		return location;
	}

	/**
	 * Two lookups: object tag to relation tag through objectLink, then relation tag to
	 * RelationMapping; null when either key is missing.
	 */
	public String getRelationTypeIdOfObjectType(String objectTag) {
		if (objectLink.containsKey(objectTag)) {
			String relationTag = objectLink.get(objectTag);
			if (relations.containsKey(relationTag)) {// Attention à l'id
														// Relation . type
				return relations.get(relationTag)
						.getRelationTypeInMemoryModel().getId();
			}
		}
		return null;
	}

	/**
	 * Same two lookups as getRelationTypeIdOfObjectType, returning the type object instead of its
	 * id.
	 */
	public IGTPRelationType getRelationTypeOfObjectType(String objectTag) {
		if (objectLink.containsKey(objectTag)) {
			String relationTag = objectLink.get(objectTag);
			if (relations.containsKey(relationTag)) {// Attention à l'id
														// Relation . type
				return relations.get(relationTag)
						.getRelationTypeInMemoryModel();
			}
		}
		return null;
	}

	public String getObjetTypeId() {
		return objetTypeID;
	}

	public AttributeMapping getAttributeID() {
		return attributeID;
	}

	public IGTPObjectType getObjectTypeInMemoryModel() {
		return objectTypeInMemoryModel;
	}

	public Map<String, AttributeMapping> getAttributeTable() {
		return attributeTable;
	}

	/**
	 * Permet d'obtenir la table de Relations
	 * 
	 * @return relations la liste des relations de l'objet appelant
	 */
	public Map<String, RelationMapping> getRelations() {
		return relations;
	}

	public Map<String, String> getObjectLink() {

		return objectLink;
	}

	public int getLevel() {
		return level;
	}

	public ActionMapping getAction(String action) {
		return actions.get(action);
	}

	// factory method
	public RelationMapping createRelationMapping(ManagerLog log) {
		return new RelationMapping(log);
	}

	/**
	 * Each value is trimmed and the empty string counts as absent; checks follow in a fixed order
	 * so that location exists before any error refers to it.
	 */
	protected void loadObjectAttributes(Node node, String localisationPere) {
		// Attribut src
		srcTag = A3DXMLUtils
				.tryToGetAttributeValue(node, "src").trim();
		// Attribut objId
		objetTypeID = A3DXMLUtils.tryToGetAttributeValue(node,
				"objId").trim();
		// Attribut level
		String niveau = A3DXMLUtils.tryToGetAttributeValue(node, "level").trim();
		String fatherRelat = A3DXMLUtils.tryToGetAttributeValue(node, "fatherRelative").trim();
		// Attribut perfectLoad
		String perfectImp = A3DXMLUtils.tryToGetAttributeValue(node, "perfectLoad").trim();
		String toSaveAfter = A3DXMLUtils.tryToGetAttributeValue(node, "saveAfter").trim();
		// localisation
		makeLocation(localisationPere);

		// Verification du src
		if (srcTag.equals("")) {
			log.getErrorLogManager().ajouterErreurMapping(
					new ErrorObjectAttNotFoundXML(this, "src"));
		}

		// verification de l'objetId
		checkObjectTypeIdInNode();

		// A blank value keeps the default false; "true"/"false" set it; anything else, such as
		// "TRUE", only logs an error.
		if(!toSaveAfter.equals("")){
			if(!(toSaveAfter.equals("true")) && !(toSaveAfter.equals("false")))
				log.getErrorLogManager().ajouterErreurMapping(new ErrorBooleanIncorrect("saveAfter", location));
			else 
				saveAfter = (toSaveAfter.equals("true"));
		}
		
		// level="true" promotes a level-1 object to 3, logs a duplicate on a level-2 object, and
		// is ignored at level 0; "false" changes nothing.
		if (!niveau.equals("")) {
			if (!(niveau.equals("true"))
					&& !(niveau.equals("false"))) {
				// Erreur : level doit avoir pour valeur true ou false
				log
						.getErrorLogManager()
						.ajouterErreurMapping(
								new ErrorBooleanIncorrect("level",
										location));
			} else if (niveau.equals("true") && level != 0) {
				if (level == 2) {
					// Erreur balise de branche déjà trouvée
					log
							.getErrorLogManager()
							.ajouterErreurMapping(
									new ErrorObjectDuplicateObjectLevel(this));
				} else {
					level = 3;
				}
			}
		}

		if (!fatherRelat.equals("")) {
			if (!(fatherRelat.equals("true"))
					&& !(fatherRelat.equals("false"))) {
				log
						.getErrorLogManager()
						.ajouterErreurMapping(
								new ErrorBooleanIncorrect("fatherRelative",
										location));
			} 
			else {
				fatherRelative = (fatherRelat.equals("true"));}
		}

		if (!perfectImp.equals("")) {
			if (!(perfectImp.equals("true"))
					&& !(perfectImp.equals("false"))) {
				log
						.getErrorLogManager()
						.ajouterErreurMapping(
								new ErrorBooleanIncorrect("perfectLoad",
										location));
			} else {

				perfectImport = (perfectImp.equals("true"));
				if (perfectImport) {
					// perfectLoad on a level-1 object of a commit mapping is an error, and
					// perfectLoadAction is then not read at all.
					if (map.getIsCommit() && level==1) {
						log.getErrorLogManager().ajouterErreurMapping(
								new ErrorObjectPerfectLoadWithCommitLevel(
										this));
					} else {
						String perfectImpAct = A3DXMLUtils.tryToGetAttributeValue(
								node, "perfectLoadAction").trim();
						if (!perfectImpAct.equals("")) {
							// Only archiver, supprimer or délier are stored; any other non-blank
							// value logs ErrorPerfectImportActionInvalid and leaves the action
							// null.
							if (perfectImpAct.equals("archiver") || perfectImpAct.equals("supprimer") ||  perfectImpAct.equals("d\u00e9lier"))
								perfectImportAction = perfectImpAct;
							else 
								log.getErrorLogManager().ajouterErreurMapping(
										new ErrorPerfectImportActionInvalid(location));

						} else {
							log
									.getErrorLogManager()
									.ajouterErreurMapping(
											new ErrorObjectAttNotFoundXML(
													this,
													"perfectLoadAction"));
						}

					}
				}
			}
		}

	}

	protected void checkObjectTypeIdInNode() {

		if (objetTypeID.equals("")) {
			log.getErrorLogManager().ajouterErreurMapping(
					new ErrorObjectAttNotFoundXML(this,
							"objId"));
		}

	}

	/**
	 * Loads relations in document order; lg stays 0 when there is no RELATIONS list, which feeds
	 * the branch check at the end.
	 */
	protected void loadRelations(Node node) {

		NodeList relationList = A3DXMLUtils.convertNodeToNodeList(node,
				"RELATIONS", "RELATION");
		int lg = 0;
		if (relationList != null) {
			relations = new HashMap<String,RelationMapping>(); 
			Node currRelation = null;
			RelationMapping tempRelation = null;
			lg = relationList.getLength();
			boolean addRelation = true;
			HashMap<String,ObjectMapping> mapObjContenu = new HashMap<String,ObjectMapping>();
			for (int i = 0; i < lg; i++) {
				addRelation = true;
				currRelation = relationList.item(i);
				tempRelation = createRelationMapping(log);
				tempRelation.loadRelation(currRelation,this);
				// Runs before the put, so each relation is compared only with those already kept;
				// a match is logged but does not block insertion.
				checkRelationId(tempRelation);
				if(relations.containsKey(tempRelation.getSrcTag())){
					log.getErrorLogManager().ajouterErreurMapping(new ErrorObjectDuplicateRelationSrc(relations.get(tempRelation.getSrcTag()),this));
					// The index is appended so both can be kept, e.g. a second "rel" at index 2
					// becomes "rel2".
					tempRelation.setSrcTag(tempRelation.getSrcTag()+i);
				}
				// Contained object tags must be unique across all relations of this object.
				for( ObjectMapping ObjetContenuTemp : tempRelation.getObjectsContained()){
					//verification de doublons entre contenus de relations d'un même objets
					if(mapObjContenu.containsKey(ObjetContenuTemp.getSrcTag())){
						log.getErrorLogManager().ajouterErreurMapping(new ErrorObjectDuplicateContenu (this,ObjetContenuTemp,mapObjContenu.get(ObjetContenuTemp.getSrcTag())));
						
						// The whole relation is dropped, but tags of its contained objects seen
						// before the duplicate stay in mapObjContenu.
						addRelation = false;
					} else {

						mapObjContenu.put(ObjetContenuTemp.getSrcTag(),ObjetContenuTemp);
					}
				}
				if(addRelation)
					relations.put(tempRelation.getSrcTag(), tempRelation);
			}
		}
		// Only level 1 reports this; a level-3 object without relations passes.
		if (lg == 0 && level == 1) { // Objet de branche sans relation
			log.getErrorLogManager().ajouterErreurMapping(new ErrorObjectNoObjectLevelOnBranch(this));
		}
	}

	/**
	 * Logs at most one error, for the first kept relation with the same non-null type and the same
	 * relation type id.
	 */
	protected void checkRelationId(RelationMapping rel) {
		Iterator<RelationMapping> iterator=relations.values().iterator();
		RelationMapping tempRel = null;
		boolean arret = false;
		while (iterator.hasNext() && !arret){
			tempRel = iterator.next();
			if(rel.getType() != null && rel.getType().equals(tempRel.getType()) && rel.getRelationTypeID().equals(tempRel.getRelationTypeID())){
				log.getErrorLogManager().ajouterErreurMapping(new ErrorObjectDuplicateRelationType(tempRel, rel, this));
				arret = true;
			}
		}			
	}

	/**
	 * A missing or empty ATTRIBUTES list logs ErrorObjectNoAttribute and leaves attributeTable
	 * null.
	 */
	protected void loadAttributes(Node node) {

		// Attribut type
		NodeList attributeList = A3DXMLUtils.convertNodeToNodeList(node,
				"ATTRIBUTES", "ATTRIBUTE");
		// Il doit y avoir au minimun 1 attribut (l'id)
		if ((attributeList != null) && (attributeList.getLength() != 0)) {
			attributeTable = new HashMap<String,AttributeMapping>();
			int lg = attributeList.getLength();
			boolean isId = false;
			for (int i = 0; i < lg; i++) {
				Node currAttribute = attributeList.item(i);
				AttributeMapping attribute = AttributeMapping
						.createAttributeMapping(currAttribute, log, location);
				// Attributes that cannot be created are skipped silently; those rejected by
				// checkAttributeExist are dropped after their error is logged.
				if (attribute != null) {
					isId = attribute.loadAttribute(currAttribute, location);
					attribute.checkEmptyAttribute(isId, currAttribute);
					if (!checkAttributeExist(attribute)) {

						if (isId && attributeID == null) {
							attributeID = attribute;
						} else if (isId && attributeID != null) {
							log
									.getErrorLogManager()
									.ajouterErreurMapping(
											new ErrorObjectDuplicateAttributeID(
													this, attributeID,
													attribute));
							attributeTable.put(attribute.getSrcTag(), attribute);
						} else if (!isId) {
							attributeTable.put(attribute.getSrcTag(), attribute);
						}
					}
				}

			}

			// Reported once after the loop, so an identifier anywhere in the list is enough.
			if (attributeID == null) {
				log.getErrorLogManager().ajouterErreurMapping(
						new ErrorObjectNoID(this));
			}
		} else {
			log.getErrorLogManager().ajouterErreurMapping(
					new ErrorObjectNoAttribute(this));
		}

	}

	/**
	 * Verifie si l'attribut existe déjà dans la liste des attributs du noeud
	 * appelant
	 * 
	 * @param attribute
	 * @return
	 */
	protected boolean checkAttributeExist(AttributeMapping attribute) {
		// Three checks: source tag equal to the identifier's or already in the table, type and
		// category equal to the identifier's, then type and category equal to a table entry.
		boolean res = false;
		if (attributeID != null && attributeID.getSrcTag().equals(attribute.getSrcTag() ))
			res = true;
		else if (attributeTable.containsKey(attribute.getSrcTag()))
			res = true;

		if (res)
			log.getErrorLogManager().ajouterErreurMapping(
					new ErrorObjectDuplicateAttributeSrc(this, attribute));
		if(attributeID != null && attributeID.getAttributTypeId().equals(attribute.getAttributTypeId()) && attributeID.getCategoryID().equals(attribute.getCategoryID())){
			log.getErrorLogManager().ajouterErreurMapping(
					new ErrorObjectDuplicateAttributeAtt(this, attribute, attributeID));
			res=true;
		}
			
		// Short-circuits, so the table scan runs only when no earlier check matched; one attribute
		// logs at most two errors.
		res = res || checkAttributeInAttributeTable(attribute);
		return res;
	}

	/**
	 * Stops at the first entry with the same attribute type id and category id.
	 */
	protected boolean checkAttributeInAttributeTable(AttributeMapping attribute) {
		for(AttributeMapping attTemp : attributeTable.values()){
			if (attTemp.getAttributTypeId().equals(attribute.getAttributTypeId()) && attTemp.getCategoryID().equals(attribute.getCategoryID())){
				log.getErrorLogManager().ajouterErreurMapping(new ErrorObjectDuplicateAttributeAtt(this,attribute,attTemp));
				return true;
			}
		}
		return false;
	}

	/**
	 * Charge le mapping de l'objet
	 * 
	 * @param node
	 * @param localisationPere
	 * @return
	 */
	public boolean loadObjectMapping(Node node, String localisationPere) {

		boolean res = true;

		// Must run first: it sets location and level, which the attribute loading and the level-1
		// check in loadRelations use.
		loadObjectAttributes(node, localisationPere);
		loadAttributes(node);
		loadActions(node);
		loadRelations(node);
		return res;

	}

	protected void makeLocation(String localisationPere) {
		// With parent "/ROOT" and src "PERSON" this gives "/ROOT/PERSON"; with no src and objId
		// "T1" it gives "/ROOT/OBJECT:T1".
		location = localisationPere + "/"
				+ getStringIdentification();
	}

	public String getStringIdentification() {
		String res = "";

		if ((srcTag != null) && !srcTag.equals(""))
			res += srcTag;
		else {
			res += "OBJECT";
			if ((objetTypeID != null) && !objetTypeID.equals(""))
				res += ":" + objetTypeID;
		}

		return res;

	}

	/**
	 * Keeps only actions whose loadActions returns true; on a duplicate name the first one stays
	 * and the later one is logged.
	 */
	protected void loadActions(Node node) {
		NodeList actionList = A3DXMLUtils.convertNodeToNodeList(node,
				"ACTIONS_CONTENU", "ACTION_CONTENU");
		if (actionList != null) {
			actions = new HashMap<String,ActionMapping>();

			ActionMapping action = null;
			int lg = actionList.getLength();

			// on regroupe les actions par nom

			for (int i = 0; i < lg; i++) {
				action = new ActionMapping(log);
				Node currAction = actionList.item(i);
				if (action.loadActions(currAction, this)) {
					// il faut parcourir les demandes d'actions déjà existantes
					// dans la hashtable
					// si il y en a
					if (!checkActionTypeExist(action)) {
						actions.put(action.getName(), action);
					}
				}

			}
		}
	}

	protected boolean checkActionTypeExist(ActionMapping action) {
		if (actions.containsKey(action.getName())) {
			log.getErrorLogManager().ajouterErreurMapping(
					new ErrorObjectDuplicateAction(action, this));
			return true;
		}

		return false;
	}

	// vérification que les mappings coïncide avec le modèle à charger
	public boolean checkObjectValidity() {
		boolean res = false;
		// On controle les attributs et les relations
		// Verification que l'objet type existe dans le modèle cible
		if (objetTypeID != null) {
			objectTypeInMemoryModel = workspace.getObjectType(objetTypeID);
			if (objectTypeInMemoryModel != null) {
				res = true;
			} else {
				log
						.getErrorLogManager()
						.ajouterErreurMapping(
								new ErrorObjectObjectIDNotFoundInMemoryModel(
										this));
			}

		}
		// Controle des attributs
		this.checkAttributeValidity();
		this.checkActionsValidity();
		// Controle des relations
		if (relations != null && relations.size() > 0) {
			// Rebuilt on every call; entries from later relations overwrite earlier ones with the
			// same object tag.
			objectLink = new HashMap<String,String>();
			HashMap<String,String> objectLinkTemp = null;
			for(RelationMapping relation : relations.values()){
				relation.setWorkspace(workspace);
				objectLinkTemp = relation.checkRelationValidity(objectTypeInMemoryModel);
				if (objectLinkTemp != null)
					objectLink.putAll(objectLinkTemp);
			}
	
		}
		return res;
	}

	/**
	 * Gives each action the workspace before checking it against the resolved type.
	 */
	protected void checkActionsValidity() {
		if (actions == null)
			return;
		for (ActionMapping temp : actions.values()){
			temp.setWorkspace(workspace);
			temp.checkActionValidity(objectTypeInMemoryModel);
		}
	}

	/**
	 * The identifier attribute is checked with true and the others with false.
	 */
	protected void checkAttributeValidity() {
		if (attributeID != null) {
			attributeID.setWorkspace(workspace);
			attributeID.checkAttributeValidity(objectTypeInMemoryModel, true);
		}
		if (attributeTable != null) {
			for(AttributeMapping temp : attributeTable.values()){
				temp.setWorkspace(workspace);
				temp.checkAttributeValidity(objectTypeInMemoryModel, false);
			}
		}

	}

	/**
	 * Builds an XML-like dump of the source tag, table attributes and relations; the identifier
	 * attribute is not included, and both maps must be non-null.
	 */
	public String toString() {

		StringBuffer res = new StringBuffer();
		res.append("<OBJET tag=\"" + srcTag + "\">");
		for (AttributeMapping att : attributeTable.values()) {
			res.append(att.toString());
		}
		for (RelationMapping rel :relations.values()) {
			res.append(rel.toString());
		}
		res.append("</OBJET>");

		return res.toString();
	}

	/**
	 * Children are cleaned before their maps are dropped; the maps themselves are released by
	 * setting the fields to null.
	 */
	public void clean() {

		if (attributeID != null) {
			attributeID.clean();
			attributeID = null;
		}

		if (attributeTable != null) {
			for(AttributeMapping att:attributeTable.values()){
				if (att != null) {
					att.clean();
					att = null;
				}
			}
			attributeTable = null;
		}

		if (actions != null) {
			for(ActionMapping act:actions.values()){
				if (act != null) {
					act.clean();
					act = null;
				}
			}
			actions = null;
		}

		location = null;
		log = null;
		map = null;
		objectLink = null;
		objectTypeInMemoryModel = null;
		objetTypeID = null;
		perfectImportAction = null;

		if (relations != null) {
			
			if (relations != null) {
				for(RelationMapping rel:relations.values()){
					if (rel != null) {
						rel.clean();
						rel = null;
					}
				}
			}
			
			relations = null;
		}

			srcTag = null;
			workspace = null;
		}

	/**
	 * Does nothing here.
	 */
	public void makeListForExport() {
		// Les sous classe doivent le redéfinir!
	}

	public int getExportType() {

		return 3;
	}

	public String[] getCatTab(){
		return null;
		}

	public String[] getAttTab(){
		return null;
		}
	
	public String[] getRetTab(){
		return null;
		}
	
	public String[] getTagTab(){
		return null;
		}
	
	public String[] getJointTab(){
		return null;
		}
	
	
	
	/** Filtered object information*/
	private boolean filtred;
	
	/**
	 * Flag with no other use in this class.
	 */
	public void setFiltred(boolean filtred){
		this.filtred = filtred;
	}

	public boolean isFiltred() {
		return filtred;
	}

	/**
	 * The methods from here down return fixed false or null answers for a plain object.
	 */
	public boolean isGroupObject() {
		return false;
	}
	public boolean isUserObject() {
		return false;
	}

	public boolean isGroupCreation() {
		return false;
	}
	
	public String  getGroupNameFilterAttributeValue() {
		return null;
	}
	
	public Collection<String>  getGroupNameFilterList() {
		return null;
	}
	
	public String  getGroupNameFilterAttributeName() {
		return null;
	}
	
	public String  getGroupNameFilterAttributeOption() {
		return null;
	}
	
	public boolean  isFiltredGroup() {
		return false;
	}

	public String  getEnabledStatusValue() {
		return null;
	}
	
	public String getObjectFilter() {
		return null;
	}
	
	public String getToActivateObj() {
		return null;
	}
}

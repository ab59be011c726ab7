package net.torlatix.inout.formats.autocad.importdgn.mapping;

import java.util.HashMap;

import net.torlatix.inout.common.logs.manager.ManagerLog;
import net.torlatix.inout.common.logs.objects.mapping.loadmapping.duplicate.ErrorObjectDuplicateAttributeID;
import net.torlatix.inout.common.logs.objects.mapping.loadmapping.other.ErrorObjectNoAttribute;
import net.torlatix.inout.common.logs.objects.mapping.loadmapping.other.ErrorObjectNoID;
import net.torlatix.inout.common.mapping.AttributeMapping;
import net.torlatix.inout.common.mapping.Mapping;
import net.torlatix.inout.common.mapping.ObjectMapping;
import net.torlatix.inout.common.mapping.RelationMapping;
import net.torlatix.shared.A3DXMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 
 * Classe regroupant les informations d'un objet de mappage pour DGN
 * 
 * 
 */
public class ObjectMappingDgn extends ObjectMapping {

	/** Le calque de filtrage */
	protected String level;

	/** La méthode de choix du node */
	protected String methodNode;

	/**
	 * Constructeur.
	 * 
	 * @param log le gestionnaire de log
	 * @param objPere le mappage de l'objet parent
	 * @param map le mappage de l'objet Dgn
	 */
	public ObjectMappingDgn(ManagerLog log, ObjectMapping objPere, Mapping map) {
		// The child is created at the parent's hierarchy level, read from the parent object
		// mapping.
		super(log, objPere.getLevel(), map);
	}

	/**
	 * Constructeur.
	 * 
	 * @param log le gestionnaire de log
	 * @param levelPere le niveau hiérarchique de l'objet parent
	 * @param map le mappage de l'objet Dgn
	 */
	public ObjectMappingDgn(ManagerLog log, int levelPere, Mapping map) {
		super(log, levelPere, map);
	}

	/**
	 * Constructeur.
	 * 
	 * @param log le gestionnaire de log
	 * @param map le mappage de l'objet Dgn
	 */
	public ObjectMappingDgn(ManagerLog log, Mapping map) {
		// Objects created without a parent start at hierarchy level zero.
		super(log, 0, map);
	}

	/**
	 * Retourne la référence du calque.
	 * 
	 * @return la référence du calque
	 */
	public String getCalque() {
		return level;
	}

	/**
	 * Retourne la méthode choisissant le node.
	 * 
	 * @return la méthode choisissant le node
	 */
	public String getMethodNode() {
		return methodNode;
	}

	/**
	 * Retourne le mappage de l'objet Dgn.
	 * 
	 * @return le mappage de l'objet Dgn
	 */
	public MappingDgn getMappingDgn() {
		// The cast holds only when the mapping handed to the constructor is a MappingDgn;
		// MappingDgn's factories always pass themselves.
		return (MappingDgn) this.map;
	}

	/**
	 * 
	 * surcharge ne faisant rien : pas de vérification de l'objet type dans le node
	 * 
	 * @see net.torlatix.inout.common.mapping.ObjectMapping#checkObjectTypeIdInNode()
	 */
	@Override
	protected void checkObjectTypeIdInNode() {
	}

	/* (non-Javadoc)
	 * @see net.torlatix.inout.common.mapping.ObjectMapping#createRelationMapping(net.torlatix.inout.common.logs.manager.ManagerLog)
	 */
	@Override
	public RelationMapping createRelationMapping(ManagerLog log) {
		return new RelationMappingDgn(log);
	}

	/**
	 * 
	 * surcharge utilisé pour créer un AttributMapping spécialisé à partir de son nodeListe
	 * 
	 * @param node
	 * 
	 * @see ObjectMapping#loadAttributes(Node)
	 */
	@Override
	protected void loadAttributes(Node node) {
		NodeList attributeList = A3DXMLUtils.convertNodeToNodeList(node, "ATTRIBUTES", "ATTRIBUTE");
		if ((attributeList == null) || (attributeList.getLength() == 0)) {
			log.getErrorLogManager().ajouterErreurMapping(new ErrorObjectNoAttribute(this));
		} else {
			attributeTable = new HashMap<String, AttributeMapping>();
			AttributeMapping attribute;
			Node currAttribute;
			int lg = attributeList.getLength();
			boolean isId = false;
			for (int i = 0; i < lg; i++) {
				currAttribute = attributeList.item(i);
				// A DGN-specific attribute is built so that its "calque" value is collected into
				// the shared parameter list while it loads.
				attribute = new AttributeMappingDgn(log, getMappingDgn());
				if (attribute != null) {
					isId = attribute.loadAttribute(currAttribute, location);
					// Attributes reported by checkAttributeExist as already present are dropped
					// entirely, including identifiers.
					if (!checkAttributeExist(attribute)) {
						// The first identifier attribute becomes the object's ID and is kept out
						// of attributeTable.
						if (isId && (this.attributeID == null)) {
							this.attributeID = attribute;
						} else {
							if (isId && (this.attributeID != null)) {
								// A second identifier is logged as a duplicate but is still stored
								// as an ordinary attribute. With attributes sharing a source tag,
								// the later one replaces the earlier in the map.
								log.getErrorLogManager().ajouterErreurMapping(new ErrorObjectDuplicateAttributeID(this, this.attributeID, attribute));
								attributeTable.put(attribute.getSrcTag(), attribute);
							} else {
								if (!isId) {
									attributeTable.put(attribute.getSrcTag(), attribute);
								}
							}
						}
					}
				}
			}
			// Checked only after every attribute has been read, so a missing identifier is
			// reported once per object.
			if (this.attributeID == null) {
				log.getErrorLogManager().ajouterErreurMapping(new ErrorObjectNoID(this));
			}
		}
	}

	/* (non-Javadoc)
	 * @see net.torlatix.inout.common.mapping.ObjectMapping#loadObjectMapping(org.w3c.dom.Node, java.lang.String)
	 */
	@Override
	public boolean loadObjectMapping(Node node, String localisationPere) {
		boolean res = true;

		// Charge la référence du calque et l'ajoute dans les paramètres Dgn
		this.level = A3DXMLUtils.tryToGetAttributeValue(node, "calque").trim();
		// Levels are kept unique at this level, and a blank "calque" adds nothing.
		if (!level.isEmpty() && !getMappingDgn().getParamList().contains(this.level)) {
			getMappingDgn().getParamList().add(this.level);
		}

		// Charge la méthode de choix du node
		this.methodNode = A3DXMLUtils.tryToGetAttributeValue(node, "methodNode").trim();

		// Charge les autres data
		loadObjectAttributes(node, localisationPere);
		// Order matters: the object's own attributes are read before its attribute list and
		// relations.
		loadAttributes(node);
		loadRelations(node);

		// Always true; load problems are reported through the error log, not the return value.
		return res;
	}

	/**
	 * 
	 * surcharge ne faisant rien : pas de vérification des actions
	 * 
	 * @see net.torlatix.inout.common.mapping.ObjectMapping#checkActionsValidity()
	 */
	@Override
	protected void checkActionsValidity() {
	}

	/* (non-Javadoc)
	 * @see net.torlatix.inout.common.mapping.ObjectMapping#getStringIdentification()
	 */
	@Override
	public String getStringIdentification() {
		String res = "";
		// Example: with no source tag and objetTypeID "T", the result is "OBJECT:T"; with neither,
		// it is "OBJECT".
		if ((srcTag != null) && (!srcTag.equals(""))) {
			res += srcTag;
		} else {
			res += "OBJECT";
			if ((objetTypeID != null) && (!objetTypeID.equals(""))) {
				res += ":" + objetTypeID;
			}
		}
		return res;
	}

}

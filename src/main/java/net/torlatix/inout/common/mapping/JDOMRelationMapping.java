package net.torlatix.inout.common.mapping;

import java.util.HashMap;
import java.util.List;

import net.torlatix.inout.common.logs.manager.ManagerLog;
import net.torlatix.inout.common.logs.objects.mapping.loadmapping.attributetagmissing.ErrorRelationAttNotFoundXML;
import net.torlatix.inout.common.logs.objects.mapping.loadmapping.duplicate.ErrorObjectsDuplicateSrc;
import net.torlatix.inout.common.logs.objects.mapping.loadmapping.duplicate.ErrorRelationDuplicateID;
import net.torlatix.inout.common.logs.objects.mapping.loadmapping.other.ErrorBooleanIncorrect;
import net.torlatix.inout.common.logs.objects.mapping.loadmapping.other.ErrorObjectNoObjectLevelOnBranch;
import net.torlatix.inout.common.logs.objects.mapping.loadmapping.other.ErrorRelationNoID;
import net.torlatix.shared.A3DUtils;

import org.jdom.Element;

public class JDOMRelationMapping extends RelationMapping {
	public JDOMRelationMapping(ManagerLog log) {
		super(log);
	}

	/**
	 * Relation attributes load first, so location and srcTag are set before any child object uses
	 * or reports them.
	 */
	public void loadRelation(final Element node, final ObjectMapping objPere) {
		loadRelationInformation(node, objPere.getLocation());
		loadObjects(node, objPere);
	}

	private void loadRelationInformation(final Element node, final String localisationPere) {
		String temp = node.getAttributeValue("groupId");
		String groupId = temp != null ? temp.trim() : "";
		temp = node.getAttributeValue("relId");
		String relId = temp != null ? temp.trim() : "";
		temp = node.getAttributeValue("src");
		srcTag = temp != null ? temp.trim() : "";

		// Location is built before any error is logged, because ErrorBooleanIncorrect below reads
		// location.
		makeLocation(localisationPere, groupId, relId);
		temp = node.getAttributeValue("isAscendant");
		final String isAsc = temp != null ? temp.trim() : "";
		if (!isAsc.equals("true") && !isAsc.equals("false") && !isEmpty(isAsc)) {
			log.getErrorLogManager().ajouterErreurMapping(new ErrorBooleanIncorrect("isAscendant", location));
		}
		// Only the exact text "true" enables it. An invalid value is logged above and then read as
		// false.
		ascendantRelation = isAsc.equals("true");
		// groupId and relId are exclusive. If both are given, a duplicate-ID error is logged and
		// relationTypeID and type stay unset. If neither is given, a no-ID error is logged.
		if (!groupId.equals("")) {
			if (!relId.equals("")) {
				log.getErrorLogManager().ajouterErreurMapping(new ErrorRelationDuplicateID(this));
			} else {
				relationTypeID = groupId;
				type = "groupe";
			}
		} else if (!relId.equals("")) {
			relationTypeID = relId;
			type = "relation";
		} else {
			log.getErrorLogManager().ajouterErreurMapping(new ErrorRelationNoID(this));
		}
		// A missing or blank src is logged but does not stop loading.
		if (srcTag.equals("")) {
			log.getErrorLogManager().ajouterErreurMapping(new ErrorRelationAttNotFoundXML(this, "src"));
		}
	}

	/**
	 * Cette fonction récupere les balises "OBJECT" contenues dans la balise OBJECTS de la rélation. Chaque balise
	 * "OBJECT" est chargée dans une structure JDOMObjectMapping. mapObjetContenu est initialisé comme un nouveau
	 * HashMap ; si elle contient déja un objet avec le même src, on signale une ErrorObjectsDuplicateSrc, sinon on
	 * ajoute cet objet. <b>mapObjetContenu :</b> src, JDOMObjectMapping <br>
	 * Si aucun objet n'est trouvé et que l'objet parent est de niveau 1, on signale une
	 * ErrorObjectNoObjectLevelOnBranch.
	 * 
	 * @param node
	 *            représente l'element actuelle (relation)
	 * @param objPere
	 *            représente l'object parent.
	 */
	protected void loadObjects(Element node, ObjectMapping objPere) {
		JDOMObjectMapping objet = null;
		Element currObject;
		// The map is replaced on every call, so reloading a relation drops the objects loaded
		// before.
		mapObjetContenu = new HashMap<String, ObjectMapping>();
		final Element objectsNode = node.getChild("OBJECTS");
		List<Element> objectList = null;
		if (objectsNode != null) {
			objectList = A3DUtils.uncheckedCast(objectsNode.getChildren("OBJECT"));
		}
		int i, lg = 0;
		if (objectList != null) {
			lg = objectList.size();
			for (i = 0; i < lg; i++) {
				currObject = objectList.get(i);
				objet = createJDOMObjectMapping(log, objPere);
				// Each child object is resolved under this relation's location, not the parent's.
				objet.loadObjectMapping(currObject, location);
				// The first object with a given src is kept. Later ones with the same src are
				// logged and dropped.
				if ((mapObjetContenu != null) && (mapObjetContenu.containsKey(objet.getSrcTag()))) {
					log.getErrorLogManager().ajouterErreurMapping(new ErrorObjectsDuplicateSrc(objet, this));
				} else {
					addObjetContenu(objet);
				}
			}
		}
		// lg stays 0 both when OBJECTS is absent and when it has no OBJECT child. Only a level-1
		// parent must have objects.
		if (lg == 0) {
			if (objPere.getLevel() == 1) {
				log.getErrorLogManager().ajouterErreurMapping(new ErrorObjectNoObjectLevelOnBranch(objPere));
			}
		}
	}

	/**
	 * Overridable factory. Every child shares the parent's Mapping.
	 */
	public JDOMObjectMapping createJDOMObjectMapping(ManagerLog log, ObjectMapping objPere) {
		return new JDOMObjectMapping(log, objPere, objPere.getMapping());
	}
}

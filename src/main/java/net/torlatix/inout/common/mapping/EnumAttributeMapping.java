package net.torlatix.inout.common.mapping;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.inout.common.logs.manager.ManagerLog;
import net.torlatix.inout.common.logs.objects.mapping.verificationmapping.link.ErrorAttributeEnumNotFiltredByFather;
import net.torlatix.inout.common.logs.objects.mapping.verificationmapping.link.ErrorAttributeNotOwnedByFather;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.A3DXMLUtils;

import org.jdom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Class Utilitaire au traitement de Mapping contenant des attributs
 * 
 * 
 */

public class EnumAttributeMapping extends AttributeMapping {

	/**
	 * Child enum mappings read from the nested ATTRIBUTES/ATTRIBUTE nodes; stays null until
	 * getEnumsSon is first called or after clean.
	 */
	protected List<EnumAttributeMapping> enumsSon;

	/**
	 * Constructeur
	 * 
	 * @param log
	 */
	public EnumAttributeMapping(ManagerLog log) {
		super(log);
	}

	@Override
	public List<EnumAttributeMapping> getEnumsSon() {
		// Lazily created so callers can iterate or add without a null check; clean resets it to
		// null, and the next call makes a fresh empty list.
		if (enumsSon == null) {
			enumsSon = new ArrayList<EnumAttributeMapping>();
		}
		return enumsSon;
	}

	@Override
	public boolean isEnumAttribute() {
		return true;
	}

	/**
	 * Remplir un nouveau attribut dans la mapping
	 * 
	 * @param node
	 * @param localisationPere
	 * @return
	 */
	@Override
	public boolean loadAttribute(Node node, String localisationPere) {
		boolean res = super.loadAttribute(node, localisationPere);

		// Each nested ATTRIBUTE becomes a child enum mapping, loaded recursively, so the tree can
		// be as deep as the XML.
		NodeList attributeList = A3DXMLUtils.convertNodeToNodeList(node, "ATTRIBUTES", "ATTRIBUTE");
		EnumAttributeMapping enumTemp = null;
		Node current = null;

		if (attributeList.getLength() > 0) {
			for (int i = 0; i < attributeList.getLength(); i++) {
				current = attributeList.item(i);
				enumTemp = new EnumAttributeMapping(log);
				// Children get this mapping's location, not localisationPere, so their location
				// extends the parent's path.
				enumTemp.loadAttribute(current, location);
				getEnumsSon().add(enumTemp);
			}
		}
		enumTemp = null;
		return res;
	}

	/**
	 * Supprime les données membres
	 */
	@Override
	public void clean() {
		super.clean();

		// Children are cleaned first so the whole subtree releases its data before the list is
		// dropped.
		if (enumsSon != null) {
			for (EnumAttributeMapping att : enumsSon) {
				if (att != null) {
					att.clean();
					att = null;
				}
			}
			enumsSon.clear();
		}
		enumsSon = null;
	}

	/**
	 * Renvoie la liste des attributs Enum, de tout l'héritage
	 * 
	 * @return
	 */
	@Override
	public List<AttributeMapping> getLstEnumsHierarchie() {
		// Starts from the parent's list and appends each child's own hierarchy depth-first, so the
		// result holds this node followed by every descendant.
		List<AttributeMapping> result = super.getLstEnumsHierarchie();
		for (EnumAttributeMapping att : getEnumsSon()) {
			if (att != null) {
				result.addAll(att.getLstEnumsHierarchie());
			}
		}
		return result;
	}

	/**
	 * Verifie si la hiérarchie de L'enum, a un pere a l'objet donnée en
	 * paramètre
	 * 
	 * @param objet
	 */
	@SuppressWarnings("unchecked")
	public void checkEnumValidity(IGTPObjectType objet) {

		// Iteration de tout les enums au niveau 1 (donc sans pere)
		for (EnumAttributeMapping enumF : getEnumsSon()) {

			List<IGTPAttributeType> list = null;
			// Only first-level enums are checked against the object's composition; a category with
			// no entry in the composition is skipped with no error.
			list = objet.getComposition().get(enumF.categoryID);
			boolean arret = false;
			IGTPAttributeType attTemp = null;

			if (list != null) {

				// On recherche si at id 1 est present dans la liste des Id de
				// l'objet actuelle avec cette categorie
				Iterator<IGTPAttributeType> itAttribute = list.iterator();
				// Stops at the first attribute type whose id matches; deeper levels are then
				// checked against this mapping as father.
				while (itAttribute.hasNext() && !arret) {
					attTemp = itAttribute.next();
					if (attTemp.getId().equals(enumF.attributTypeID)) {
						arret = true;
						enumF.checkValidity(this);
					}
				}

				// Si on a pas trouver l'attribut dans la liste, on ajout une
				// erreur
				if (!arret) {

					// Logged only when the category exists on the object but none of its attribute
					// types matches the enum's id.
					log.getErrorLogManager().ajouterErreurMapping(new ErrorAttributeNotOwnedByFather(enumF));;

				}
			}

		}

	}

	/**
	 * Verifie si la hiérarchie de l'enum est bien dans la liste d'hérité du
	 * FatherRelative
	 * 
	 * @param father
	 */
	private void checkValidity(EnumAttributeMapping father) {

		// Récupère la liste des atributsType filtré par les parents du father
		// et de son enums
		List<IGTPAttributeType> listEnum = father.getAttributeTypeInMemoryModel().getFilteredSonsAttributeType();

		// A null filtered list counts as not found, so the error is logged and the subtree below
		// this enum is not checked.
		if (listEnum != null && AttributeEnumIsInList(listEnum)) {

			// Itération des enumSon et Fils
			for (EnumAttributeMapping enumF : getEnumsSon()) {

				// Recursion passes this node as father; AttributeEnumIsInList has just stored the
				// matching type in attributeTypeInMemoryModel, which the child reads through
				// getAttributeTypeInMemoryModel.
				if (enumF != null)
					enumF.checkValidity(this);
			}

		} else {
			log.getErrorLogManager().ajouterErreurMapping(new ErrorAttributeEnumNotFiltredByFather(this));
		}

	}

	/**
	 * verifie si le AttributeType de l'enum est dans la listeEnum
	 * 
	 * @param listEnum
	 * @return
	 */
	private boolean AttributeEnumIsInList(List<IGTPAttributeType> listEnum) {

		for (IGTPAttributeType att : listEnum) {
			// On a match the model attribute type is cached, which a child check needs before it
			// can fetch its filtered sons.
			if (getAttributTypeId().equals(att.getId())) {
				// on sauvegarde le attType en mémoire, pour eviter de
				// recommencer l'iteration dans le modèle
				attributeTypeInMemoryModel = att;
				return true;
			}
		}
		return false;
	}

	/**
	 * Remplir un nouveau attribut dans la mapping
	 * 
	 * @param node
	 * @param localisationPere
	 * @return
	 */
	@Override
	public boolean loadAttribute(Element node, String localisationPere) {
		boolean res = super.loadAttribute(node, localisationPere);

		Element attributesNode = node.getChild("ATTRIBUTES");

		List<Element> attributeList = null;
		if (attributesNode != null) {
			// A missing ATTRIBUTES element leaves the list null; collectionNotNullOrEmpty then
			// skips the loop, so a leaf enum simply has no children.
			attributeList = (List<Element>) A3DUtils.uncheckedCast(attributesNode.getChildren("ATTRIBUTE"));
		}
		EnumAttributeMapping enumTemp = null;

		if (A3DUtils.collectionNotNullOrEmpty(attributeList)) {
			for (Element current : attributeList) {
				enumTemp = new EnumAttributeMapping(log);
				enumTemp.loadAttribute(current, location);
				getEnumsSon().add(enumTemp);
			}
		}

		enumTemp = null;

		return res;
	}
}

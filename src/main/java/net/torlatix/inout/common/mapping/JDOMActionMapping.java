/*
 * Reads one ACTION_CONTENU element into an action mapping: the "type" attribute becomes the name,
 * the location is derived from the owning object, and each non-blank PATH text is turned into a
 * PathMapping. A path is kept only if it builds and its first element id equals the owning
 * object's type id. An unknown or missing type is logged, but the paths are still parsed so that
 * their own errors are logged too. The result is true only for an accepted type whose load leaves
 * the inherited paths field non-null.
 */
package net.torlatix.inout.common.mapping;

import java.util.List;

import net.torlatix.inout.common.logs.manager.ManagerLog;
import net.torlatix.inout.common.logs.objects.mapping.loadmapping.attributetagmissing.ErrorActionAttNotFoundXML;
import net.torlatix.inout.common.logs.objects.mapping.loadmapping.other.ErrorActionAttTypeInvalid;
import net.torlatix.inout.common.logs.objects.mapping.loadmapping.other.ErrorPathIdFirstObjectInvalid;
import net.torlatix.shared.A3DUtils;

import org.jdom.Element;

/**
 * Classe Utilitaire au traitement de Mapping contenant des Actions JDOM
 * 
 * 
 */
public class JDOMActionMapping extends ActionMapping {

	public JDOMActionMapping(ManagerLog log) {
		super(log);
	}

	/**
	 * Remplir une nouveau action dans la mapping
	 * 
	 * @param node
	 * @param objet
	 */
	public boolean loadActions(Element node, ObjectMapping objet) {
		boolean res = false;
		String temp = node.getAttributeValue("type");
		name = temp != null ? temp : "";

		// On charge la localisation de cette action
		makeLocation(objet.getLocation());

		// On test si le type est valide
		if (isActionAndContain(name)) {
			// Only this branch can return true; the else branch below also calls loadPaths, but
			// only for its logging, and discards the result.
			res = loadPaths(node, objet);
		} else {
			if (isEmpty(name)) {
				log.getErrorLogManager().ajouterErreurMapping(new ErrorActionAttNotFoundXML(this, "type"));
			} else {
				log.getErrorLogManager().ajouterErreurMapping(new ErrorActionAttTypeInvalid(this));
			}
			// On ajoute les erreur paths possible
			loadPaths(node, objet);
		}

		return res;
	}

	private boolean loadPaths(Element node, ObjectMapping objet) {
		boolean res = true;

		Element pathsNode = node.getChild("PATHS");

		List<Element> pathList = null;
		if (pathsNode != null) {
			pathList = (List<Element>) A3DUtils.uncheckedCast(pathsNode.getChildren("PATH"));
		}
		if (pathList != null) {
			String path = null;
			PathMapping chemin = null;
			boolean add = false;
			for (Element currPath : pathList) {
				String temp = currPath.getValue();
				path = temp != null ? temp.trim() : "";

				if (!path.equals("")) {
					chemin = new PathMapping(log, location);
					add = chemin.makePath(path);

					// A path that builds can still be dropped here: its first element id must
					// match the object type id, or an error is logged and the path is not added.
					if (!objet.getObjetTypeId().equals(chemin.getFirstElementId())) {
						log.getErrorLogManager().ajouterErreurMapping(new ErrorPathIdFirstObjectInvalid(chemin));
						add = false;
					}

					if (add) {
						addPath(chemin);
					}
				}
			}
		}
		// The result depends on the inherited paths field rather than on this loop, so an action
		// with no usable PATH yields false.
		if (paths == null) {
			res = false;
		}
		return res;
	}

}

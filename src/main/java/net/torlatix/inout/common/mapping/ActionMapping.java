package net.torlatix.inout.common.mapping;

import java.util.ArrayList;
import java.util.List;

import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.inout.common.logs.manager.ManagerLog;
import net.torlatix.inout.common.logs.objects.mapping.loadmapping.attributetagmissing.ErrorActionAttNotFoundXML;
import net.torlatix.inout.common.logs.objects.mapping.loadmapping.other.ErrorActionAttTypeInvalid;
import net.torlatix.inout.common.logs.objects.mapping.loadmapping.other.ErrorActionWithoutPath;
import net.torlatix.inout.common.logs.objects.mapping.loadmapping.other.ErrorPathIdFirstObjectInvalid;
import net.torlatix.shared.A3DXMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Gère les blocs ACTION_CONTENU d'un OBJECT du mapping : une action + contenu ("supprimer+contenu",
 * "archiver+contenu", "activer+contenu") et les chemins (PATHS/PATH) qui mènent aux objets contenus
 * concernés. Porte aussi les règles sur la valeur de l'attribut action d'un noeud de données.
 */
public class ActionMapping extends CommonMapping implements MappingConstants {

	protected String name;
	protected String location;
	protected List<PathMapping> paths;
	protected ManagerLog log;
	protected IGTPWorkspace workspace;

	public ActionMapping(ManagerLog log) {
		this.log = log;
	}

	public String getName() {
		return name;
	}

	public String getLocation() {
		return location;
	}

	public List<PathMapping> getPaths() {
		return paths;
	}

	public void setWorkspace(IGTPWorkspace workspace) {
		this.workspace = workspace;
	}

	public String getStringIdentification() {
		return name;
	}

	protected void makeLocation(String localisationPere) {
		location = localisationPere + "/" + CST_ACTION_CONTENU + ":" + name;
	}

	public void addPath(PathMapping path) {
		if (paths == null) {
			paths = new ArrayList<PathMapping>();
		}
		paths.add(path);
	}

	/**
	 * Remplit l'action depuis une balise ACTION_CONTENU ; true seulement pour un type valide ayant
	 * au moins un chemin valide.
	 */
	public boolean loadActions(Node node, ObjectMapping objet) {
		boolean res = false;
		name = A3DXMLUtils.tryToGetAttributeValue(node, CST_ACTION_TYPE).trim();
		// The location is built before any check so that the error logs below can point at this
		// action.
		makeLocation(objet.getLocation());
		if (isActionAndContain(name)) {
			res = loadPaths(node, objet);
			if (!res) {
				log.getErrorLogManager().ajouterErreurMapping(new ErrorActionWithoutPath(this));
			}
		} else {
			if (isEmpty(name)) {
				log.getErrorLogManager().ajouterErreurMapping(new ErrorActionAttNotFoundXML(this, CST_ACTION_TYPE));
			} else {
				log.getErrorLogManager().ajouterErreurMapping(new ErrorActionAttTypeInvalid(this));
			}
			// Paths are still read so their own errors get logged, but an invalid action always
			// returns false.
			loadPaths(node, objet);
		}
		return res;
	}

	private boolean loadPaths(Node node, ObjectMapping objet) {
		NodeList pathList = A3DXMLUtils.convertNodeToNodeList(node, "PATHS", "PATH");
		if (pathList != null) {
			for (int i = 0; i < pathList.getLength(); i++) {
				String temp = pathList.item(i).getTextContent();
				String path = temp != null ? temp.trim() : "";
				if (!path.equals("")) {
					PathMapping chemin = new PathMapping(log, location);
					boolean add = chemin.makePath(path);
					// Tout chemin part de l'objet type de l'objet qui porte l'action.
					if (objet.getObjetTypeId() == null || !objet.getObjetTypeId().equals(chemin.getFirstElementId())) {
						log.getErrorLogManager().ajouterErreurMapping(new ErrorPathIdFirstObjectInvalid(chemin));
						// A path failing the first-object check is logged and dropped even if
						// makePath accepted it.
						add = false;
					}
					if (add) {
						addPath(chemin);
					}
				}
			}
		}
		// This is true if any path was ever added, including by an earlier call, because paths is
		// never reset here.
		return paths != null;
	}

	/**
	 * Vérifie chaque chemin dans le modèle mémoire.
	 */
	public void checkActionValidity(IGTPObjectType objet) {
		if (paths != null) {
			for (PathMapping path : paths) {
				// Paths receive the workspace only here, at check time, so setWorkspace must come
				// first.
				path.setWorkspace(workspace);
				path.checkPathValidity(objet);
			}
		}
	}

	/**
	 * Action héritée par un noeud fils de l'objet type son : les chemins dont le deuxième objet est
	 * son, raccourcis pour partir de lui ; null si aucun chemin ne passe par son.
	 */
	public ActionMapping getSonAction(ObjectMapping son) {
		ActionMapping res = null;
		if (paths != null) {
			for (PathMapping path : paths) {
				List<ElementMapping> elements = path.getElements();
				// The son is matched at index 2, so a path of two or fewer elements can never
				// reach a son.
				if (elements != null && elements.size() > 2 && elements.get(2).getIdentifiant() != null
						&& elements.get(2).getIdentifiant().equals(son.getObjetTypeId())) {
					if (res == null) {
						// The son action is created lazily, so null means no path goes through
						// son. It shares name, location and workspace with this action.
						res = new ActionMapping(log);
						res.name = name;
						res.location = location;
						res.workspace = workspace;
					}
					PathMapping sonPath = new PathMapping(log, location);
					sonPath.initElements();
					// Copying from index 2 makes the son's path start at the son. Example: [A, r,
					// B, s, C] with son B gives [B, s, C]. The objMem and relMem references are
					// shared, not copied.
					for (ElementMapping elem : elements.subList(2, elements.size())) {
						ElementMapping copy = new ElementMapping(elem.getName(), elem.getDescription(), elem.getIdentifiant());
						copy.setObjMem(elem.getObjMem());
						copy.setRelMem(elem.getRelMem());
						sonPath.addElement(copy);
					}
					res.addPath(sonPath);
				}
			}
		}
		return res;
	}

	/**
	 * "supprimer+contenu", "archiver+contenu" ou "activer+contenu".
	 */
	public static boolean isActionAndContain(String action) {
		// The suffix is removed and the remainder must be a simple action, so the suffix alone is
		// rejected.
		return action != null && action.endsWith(CST_ACTION_ACTION_CONTENU)
				&& isSimpleAction(action.substring(0, action.length() - CST_ACTION_ACTION_CONTENU.length()));
	}

	private static boolean isSimpleAction(String action) {
		return action.equals(CST_ACTION_SUPPRESSION) || action.equals(CST_ACTION_ARCHIVER) || action.equals(CST_ACTION_ACTIVER);
	}

	/**
	 * Valeur permise pour l'attribut action d'un noeud : une action simple ou + contenu, créer/mettre
	 * à jour, délier seul ou joint à l'une d'elles par "+".
	 */
	public static boolean isActionValid(String value) {
		if (value == null) {
			// A null value is never a valid action.
			return false;
		}
		String action = ActionWithoutDely(value);
		return action.equals(CST_ACTION_CREER) || isSimpleAction(action) || isActionAndContain(action);
	}

	/**
	 * L'action sans sa part "délier" ; délier seul redevient créer/mettre à jour.
	 */
	public static String ActionWithoutDely(String value) {
		// Joined forms are stripped before the bare word so no stray "+" remains. Replacement
		// matches any occurrence, not just whole tokens.
		String res = value.replace("+" + CST_ACTION_DELIER, "").replace(CST_ACTION_DELIER + "+", "").replace(CST_ACTION_DELIER, "").trim();
		if (res.equals("")) {
			// Délier alone is treated as create/update.
			res = CST_ACTION_CREER;
		}
		return res;
	}

	public static boolean isDeleteAction(String action) {
		// Matching uses startsWith, so the "+contenu" forms also count as deletion.
		return action != null && action.startsWith(CST_ACTION_SUPPRESSION);
	}

	public static boolean isActivateAction(String action) {
		// Matching uses startsWith, so "activer+contenu" also counts as activation.
		return action != null && action.startsWith(CST_ACTION_ACTIVER);
	}

	public static boolean isArchivateAction(String action) {
		// Matching uses startsWith, so "archiver+contenu" also counts as archiving.
		return action != null && action.startsWith(CST_ACTION_ARCHIVER);
	}

	public void clean() {
		if (paths != null) {
			for (PathMapping path : paths) {
				path.clean();
			}
		}
		paths = null;
		name = null;
		location = null;
		// After clean(), loadActions and getSonAction throw because log is null.
		log = null;
		workspace = null;
	}
}

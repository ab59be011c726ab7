/*
 * Builds a Swing tree of a project's directories for the connected user, in one of two ways. The
 * two-argument constructor loads the user's operation tree as XML and lets TreeGenerator fill a
 * root node. delDocumentNode then keeps only the directory nodes and gives each of them a
 * RepertoireProjet. The three-argument constructor loads the node path toward idNode and stores
 * each directory with a [parent id, path flag] pair. creerFils then attaches children recursively
 * from project id 1, building further along flagged entries and recording one of them in nodeADev.
 * Empty "DEP" nodes are added as placeholder children, and node type strings select icons through
 * initRenderer.
 */
package net.torlatix.client.ged.utils.treeProjectRep;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.tree.TreePath;

import nanoxml.XMLElement;

import net.torlatix.client.admin.share.treeprojet.TreeGenerator;
import net.torlatix.client.datamanager.GedDataManager;
import net.torlatix.client.gtp.utils.objectsUtils.Projet;
import net.torlatix.client.gtp.utils.objectsUtils.RepertoireProjet;
import net.torlatix.component.tree.A3DDefaultTreeNode;
import net.torlatix.component.tree.A3DTree;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.shared.ImgResources;
import net.torlatix.utils.Node;

public class TreeProjectRep extends A3DTree {
	private static final long serialVersionUID = -4327897835455017049L;

	private A3DDefaultTreeNode nodeADev = null;

	public TreeProjectRep(Projet projet, int type) {
		int idPersConnect = DeskTopFrame.deskTopManager.getA3DUserId();
		super.addTreeWillExpandListener(new TreeProjectRepWillExpandListener(this, idPersConnect));
		super.showToolTipText(true);
		TreeProjectRepCellRenderer renderer = new TreeProjectRepCellRenderer();
		initRenderer(type, renderer);
		super.setCellRenderer(renderer);

		A3DDefaultTreeNode racine = new A3DDefaultTreeNode("PROJET", "ROOT");
		A3DDefaultTreeNode tn = new A3DDefaultTreeNode(projet, "PROJET");
		A3DDefaultTreeNode tmp = new A3DDefaultTreeNode("", "DEP");
		tn.add(tmp);
		racine.add(tn);

		XMLElement xml = GedDataManager.loadTreeOperationUser(String.valueOf(projet.getIdProjet()), DeskTopFrame.getDeskTopManager().getUserId());
		// The returned root holds a "ROOT" node whose subtree has already been pruned to
		// directories by delDocumentNode.
		racine = createTreeProjet(xml, String.valueOf(projet.getIdProjet()));

		super.setRootNode(racine);
		super.expandToLevel(getRootNode(), 2);
		super.setRootVisible(false);
		super.setSelectionMode(0);

		racine = null;
		tn = null;
		renderer = null;
	}

	public TreeProjectRep(Projet projet, int type, int idNode) {
		int idPersConnect = DeskTopFrame.deskTopManager.getA3DUserId();
		super.addTreeWillExpandListener(new TreeProjectRepWillExpandListener(this, idPersConnect));
		super.showToolTipText(true);
		TreeProjectRepCellRenderer renderer = new TreeProjectRepCellRenderer();
		initRenderer(type, renderer);
		super.setCellRenderer(renderer);

		A3DDefaultTreeNode racine = new A3DDefaultTreeNode("PROJET", "ROOT");
		A3DDefaultTreeNode tn = new A3DDefaultTreeNode(projet, "PROJET");
		// Starts as the project node; creerFils overwrites it with each directory added with path
		// flag 1, so it ends as the last such directory visited.
		nodeADev = tn;
		// The TreeMap has no comparator, so RepertoireProjet keys are ordered by their natural
		// ordering, which also sets the order siblings are added.
		Map<Object, Object> lstDocACreer = new TreeMap<Object, Object>();
		try {
			// on recupere le chemin des noeuds du projet pour l'utilisateur connecte.
			int numProjet = projet.getIdProjet();
			XMLElement resXMLElem = GedDataManager.recupcheminnoeud(numProjet, idNode, idPersConnect);
			Enumeration<?> enumRes = resXMLElem.enumerateChildren();
			if (enumRes.hasMoreElements()) {
				while (enumRes.hasMoreElements()) {
					XMLElement row = (XMLElement) enumRes.nextElement();
					Enumeration<?> enumFields = row.enumerateChildren();
					if (enumFields.hasMoreElements()) {
						// ID_NOEUD
						int idNoeud = Integer.parseInt(((XMLElement) enumFields.nextElement()).getContent());
						String intitNoeud = "";
						int idPereNoeud = -1;
						int chemin = 0;
						String droitNoeud = "R";
						// The other fields are matched by name, ignoring case; absent ones keep
						// the defaults (empty label, parent -1, flag 0, right "R"). A non-numeric
						// value throws, the catch ends the reading, and the rows already stored
						// are kept.
						while (enumFields.hasMoreElements()) {
							XMLElement elem = (XMLElement) enumFields.nextElement();
							if (elem.getName().equalsIgnoreCase("INTITULENOEUD")) {
								intitNoeud = elem.getContent();
							}
							if (elem.getName().equalsIgnoreCase("IDPERENOEUD")) {
								idPereNoeud = Integer.parseInt(elem.getContent());
							}
							if (elem.getName().equalsIgnoreCase("DROITNOEUD")) {
								droitNoeud = elem.getContent();
							}
							if (elem.getName().equalsIgnoreCase("BOOL_CHEMIN")) {
								chemin = Integer.parseInt(elem.getContent());
							}
						}
						RepertoireProjet repProj = new RepertoireProjet(idNoeud, numProjet, intitNoeud);
						repProj.setDroitRep(droitNoeud);
						if (repProj.getDroitRep().equals("W")) {
							repProj.setDroitRep("W");
						}
						// The value is the pair [parent id, path flag], e.g. [12, 1], which
						// creerFils compares with Vector.equals.
						Vector<Integer> vTmp = new Vector<Integer>();
						vTmp.add(new Integer(idPereNoeud));
						vTmp.add(new Integer(chemin));
						lstDocACreer.put(repProj, vTmp);
						vTmp = null;
						intitNoeud = null;
						droitNoeud = null;
					}
					row = null;
					enumFields = null;
				}
			}
			resXMLElem = null;
			enumRes = null;
		} catch (Exception e) {
		}

		lstDocACreer = inverseTreeMap((TreeMap<Object, Object>) lstDocACreer);

		Vector<Integer> vIf = new Vector<Integer>();
		vIf.add(new Integer(-1));
		vIf.add(new Integer(1));
		// Entries whose parent id is 1 become direct children of the project node, e.g. value [1,
		// 0] or [1, 1].
		if (lstDocACreer.size() != 0) {
			creerFils(tn, 1, lstDocACreer);
		}
		vIf = null;

		// A placeholder is added under the project node only when creerFils added no children to
		// it.
		if (tn.getChildCount() == 0) {
			A3DDefaultTreeNode tmp = new A3DDefaultTreeNode("", "DEP");
			tn.add(tmp);
		}
		racine.add(tn);

		super.setRootNode(racine);
		super.setRootVisible(false);
		super.setSelectionMode(0);

		// tn was added to racine just above, so when nodeADev is still the project node this
		// expands the root path; otherwise it opens the chain down to the parent of the recorded
		// directory.
		if (nodeADev != null) {
			super.expandPath(new TreePath(((A3DDefaultTreeNode) nodeADev.getParent()).getPath()));
		} else {
			super.expandPath(new TreePath(tn.getPath()));
		}
		racine = null;
		tn = null;
		renderer = null;
		lstDocACreer = null;

	}

	/**
	 * Fonction permettant de cr&eacute;er le noeud (arbre) rentr&eacute; en param&egrave;tre.
	 * @param node Node &agrave; cr&eacute;er.
	 * @param idPere Identifiant du noeud p&egrave;re.
	 * @param lstDocACreer Liste des documents &agrave; cr&eacute;er.
	 */
	private void creerFils(A3DDefaultTreeNode node, int idPere, Map<Object, Object> lstDocACreer) {
		// The children of idPere are the entries whose value equals [idPere, 0] or [idPere, 1];
		// for idPere 1 these are [1, 0] and [1, 1].
		Integer iZero = new Integer(0);
		Integer iUn = new Integer(1);
		Integer iIdPere = new Integer(idPere);
		Vector<Integer> vZero = new Vector<Integer>();
		vZero.addElement(iIdPere);
		vZero.addElement(iZero);
		Vector<Integer> vUn = new Vector<Integer>();
		vUn.addElement(iIdPere);
		vUn.addElement(iUn);

		// When no entry has idPere as its parent, only a "DEP" placeholder is added under the
		// node.
		if (lstDocACreer.containsValue(vZero) || lstDocACreer.containsValue(vUn)) {
			if (lstDocACreer.size() != 0) {
				Set<?> mappings = lstDocACreer.entrySet();
				Iterator<?> i = mappings.iterator();
				Map.Entry<?, ?> me;
				// Every call scans all entries, so work grows with the entry count times the depth
				// of the path.
				while (i.hasNext()) {
					me = (Map.Entry<?, ?>) i.next();
					RepertoireProjet repProj = (RepertoireProjet) me.getKey();
					Vector<?> values = (Vector<?>) me.getValue();
					if (values.equals(vZero) || values.equals(vUn)) {
						A3DDefaultTreeNode childProjetTreeNode = null;
						// The right sets the node type, and initRenderer maps each type to an
						// icon.
						if (repProj.getDroitRep().equals("W")) {
							childProjetTreeNode = new A3DDefaultTreeNode(repProj, "REP_PROJET_Droit_W");
						} else {
							childProjetTreeNode = new A3DDefaultTreeNode(repProj, "REP_PROJET_Droit_R");
						}

						node.add(childProjetTreeNode);

						Vector<Integer> vZerob = new Vector<Integer>();
						vZerob.addElement(new Integer(repProj.getIdRepProjet()));
						vZerob.addElement(iZero);
						Vector<Integer> vUnb = new Vector<Integer>();
						vUnb.addElement(new Integer(repProj.getIdRepProjet()));
						vUnb.addElement(iUn);

						// Flag 1 marks a directory on the path: it is recorded and built further,
						// e.g. directory 12 recurses when some entry holds [12, 0] or [12, 1]. A
						// flagged directory with no children gets no placeholder. Flag 0 gets a
						// "DEP" child, so the node has a child under it and can be expanded.
						if (values.elementAt(1).equals(iUn)) {
							nodeADev = childProjetTreeNode;
							if (lstDocACreer.containsValue(vZerob) || lstDocACreer.containsValue(vUnb)) {
								creerFils(childProjetTreeNode, repProj.getIdRepProjet(), lstDocACreer);
							}
						} else {
							A3DDefaultTreeNode tmp = new A3DDefaultTreeNode("", "DEP");
							childProjetTreeNode.add(tmp);
							tmp = null;
						}
						childProjetTreeNode = null;
					}
				}
			}
		} else {
			A3DDefaultTreeNode tmp = new A3DDefaultTreeNode("", "DEP");
			node.add(tmp);
			tmp = null;
		}

		iUn = null;
		iZero = null;
		iIdPere = null;

	}

	/**
	 * Retourne le noeud de l'arbre sur lequel on doit descendre.
	 *
	 * @return A3DDefaultTreeNode Niveau de descente de l'arbre.
	 */
	public A3DDefaultTreeNode getNodeADev() {

		return nodeADev;
	}

	/**
	 * Permet de g&eacute;rer l'ic&ocirc;ne repr&eacute;sentant le noeud (arbre).
	 *
	 * @param imgFile Chemin de l'ic&ocirc;ne.
	 * @return ImageIcon, La nouvelle ic&ocirc;ne.
	 */
	public ImageIcon icon(String imgFile) {
		return new ImageIcon(getClass().getResource(imgFile));
	}


	/**
	 * Initialise les ic&ocirc;nes du renderer selon le type.
	 *
	 * @param type 2 ou autre valeur
	 * @param renderer TreeProjectRepCellRenderer
	 */
	private void initRenderer(int type, TreeProjectRepCellRenderer renderer) {
		// Type 2 draws every kind of directory with the same icon. Other types use the green
		// folder for read-only project directories and for "REPC".
		if (type == 2) {
			renderer.setIconForType("ROOT", icon(ImgResources.I_PROJECT_16x16));
			renderer.setIconForType("PROJET", icon(ImgResources.I_PROJECT_16x16));
			renderer.setIconForType("REP_PROJET_Droit_R", icon(ImgResources.I_DIRECTORY_16x16));
			renderer.setIconForType("REP_PROJET_Droit_W", icon(ImgResources.I_DIRECTORY_16x16));
			renderer.setIconForType("REP", icon(ImgResources.I_DIRECTORY_16x16));
			renderer.setIconForType("REPC", icon(ImgResources.I_DIRECTORY_16x16));
		} else {
			renderer.setIconForType("ROOT", icon(ImgResources.I_PROJECT_16x16));
			renderer.setIconForType("PROJET", icon(ImgResources.I_PROJECT_16x16));
			renderer.setIconForType("REP_PROJET_Droit_R", icon(ImgResources.I_FOLDER_GREEN));
			renderer.setIconForType("REP_PROJET_Droit_W", icon(ImgResources.I_DIRECTORY_16x16));
			renderer.setIconForType("REP", icon(ImgResources.I_DIRECTORY_16x16));
			renderer.setIconForType("REPC", icon(ImgResources.I_FOLDER_GREEN));
		}
	}

	/**
	 * Fonction : Copie le TreeMap pass&eacute; en param&egrave;tre.
	 *
	 * @param tm Objet TreeMap
	 * @return TreeMap.
	 */
	public TreeMap<Object, Object> inverseTreeMap(TreeMap<Object, Object> tm) {
		// Copies every entry into a new map with the same natural ordering and leaves the input
		// map as it was; an empty input gives an empty map.
		TreeMap<Object, Object> tmRet = new TreeMap<Object, Object>();
		if (tm.size() != 0) {
			Set<?> mappings = tm.entrySet();
			Iterator<?> i = mappings.iterator();
			Map.Entry<?, ?> me;

			while (i.hasNext()) {
				me = (Map.Entry<?, ?>) i.next();
				Object key = me.getKey();
				Object value = me.getValue();

				tmRet.put(key, value);
			}
		}
		return tmRet;
	}

	/**
	 * Recherche les noeuds de l'arbre du type donn&eacute;.
	 *
	 * @param type Type &agrave; trouver.
	 * @return Vector
	 */
	public Vector<A3DDefaultTreeNode> rechNoeudA3DTree(String type) {
		// The root is tested here because the recursive helper tests only children. Matches come
		// in depth-first order, each parent before its descendants.
		Vector<A3DDefaultTreeNode> ret = new Vector<A3DDefaultTreeNode>();
		A3DDefaultTreeNode r = (A3DDefaultTreeNode) super.getRootNode();
		if (r.getType().equals(type)) {
			ret.addElement(r);
		}
		return rechNoeudA3DTreeRec(r, type, ret);
	}

	/**
	 * Appel r&eacute;cursive
	 *
	 * @param n Noeud parcouru.
	 * @param type Type &agrave; trouver.
	 * @param ret Noeuds d&eacute;j&agrave; trouv&eacute;s.
	 * @return Vector des noeuds trouv&eacute;s.
	 */
	private Vector<A3DDefaultTreeNode> rechNoeudA3DTreeRec(
			A3DDefaultTreeNode n, String type, Vector<A3DDefaultTreeNode> ret) {
		A3DDefaultTreeNode tn;
		Enumeration<?> e = n.children();

		while (e.hasMoreElements()) {
			tn = (A3DDefaultTreeNode) e.nextElement();
			if (tn.getType().equals(type)) {
				ret.addElement(tn);
			}
			// The same vector is passed down and returned, so matches from the whole subtree
			// accumulate in it.
			ret = rechNoeudA3DTreeRec(tn, type, ret);
			tn = null;
		}
		return ret;
	}

	/**
	 * Cr&eacute;er l'arbre du projet &agrave; partir du XML.
	 *
	 * @param xml Element XML
	 * @param opId Identifiant du projet.
	 * @return A3DDefaultTreeNode
	 */
	private A3DDefaultTreeNode createTreeProjet(XMLElement xml, String opId) {
		A3DDefaultTreeNode result = new A3DDefaultTreeNode("PROJET", "ROOT");
		TreeGenerator gen = new TreeGenerator(xml, result, opId, 0);
		// Prunes the generated tree to directory nodes before it is returned.
		delDocumentNode(result, opId);
		gen = null;

		return result;
	}

	/**
	 * Fonction permettant de d&eacute;lester le node du Document.
	 *
	 * @param node Node concern&eacute;.
	 * @param opId Identifiant du projet.
	 */
	private void delDocumentNode(A3DDefaultTreeNode node, String opId) {
		// Nodes are gathered first and removed after the enumeration, because removing children
		// while enumerating them would shift the remaining ones.
		List<A3DDefaultTreeNode> nodeToDel = new ArrayList<A3DDefaultTreeNode>();
		if (node != null) {
			Enumeration enu = node.children();
			while (enu.hasMoreElements()) {
				A3DDefaultTreeNode n = (A3DDefaultTreeNode) enu.nextElement();
				// Only "REP", "REPC" and "ROOT" nodes are kept and searched further; a node of any
				// other type is removed along with its subtree.
				if (n.getType().equals("REP")
						|| n.getType().equals("REPC")
						|| n.getType().equals("ROOT")) {
					delDocumentNode(n, opId);
				} else {
					nodeToDel.add(n);
				}
			}
			for (int i = 0; i < nodeToDel.size(); i++) {
				node.remove(nodeToDel.get(i));
			}
			// Non-root nodes have their Node user object (id and value) replaced by a
			// RepertoireProjet, so opId must parse as an int.
			if (node.getType() != "ROOT") {
				Node userNode = (Node) node.getUserObject();
				RepertoireProjet rep = new RepertoireProjet(userNode.getId(), Integer.parseInt(opId), userNode.getValue());
				node.setUserObject(rep);
			} else {
				// A root with exactly one child is taken as a single project tree, and that child
				// is retyped "PROJET" so it gets the project icon.
				if (node.getChildCount() == 1) {// Arbo projet
					A3DDefaultTreeNode n = (A3DDefaultTreeNode) node.getChildAt(0);
					n.setType("PROJET");
				}
			}

		}
	}
}

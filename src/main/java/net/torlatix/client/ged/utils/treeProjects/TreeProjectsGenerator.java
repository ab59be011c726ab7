/*
 * Turns an XML listing of project nodes into tree nodes and grafts them under an existing tree.
 * createDocumentList converts each row into a RepertoireProjet or Document and groups the rows
 * into runs that share one LEV value. The constructor walks those groups in order and uses
 * chercheNoeud from the root to skip entries already in the tree and to find each new entry's
 * father by id. Because entries are processed in order, father searches for later groups run on a
 * tree that already holds the earlier additions.
 */
package net.torlatix.client.ged.utils.treeProjects;

import java.util.ArrayList;
import java.util.Enumeration;

import nanoxml.XMLElement;

import net.torlatix.client.gtp.utils.objectsUtils.Document;
import net.torlatix.client.gtp.utils.objectsUtils.Projet;
import net.torlatix.client.gtp.utils.objectsUtils.RepertoireProjet;
import net.torlatix.component.tree.A3DDefaultTreeNode;

/**
 * Arbre pour le download et l'affichage direct
 */

public class TreeProjectsGenerator {

	/**
	 * Depth-first search below node for the child whose id matches, returning null when none does.
	 * For id 1 the starting node itself is returned when it holds a Projet. A directory child
	 * matches on getIdRepProjet and, failing that, is searched recursively before the next
	 * sibling. A document child matches on getIdNodeDoc and is never descended into, and children
	 * holding any other object are skipped.
	 */
	private static A3DDefaultTreeNode chercheNoeud(A3DDefaultTreeNode node, int id) {
		Enumeration<?> enumeration = node.children();
		A3DDefaultTreeNode tmp = null;
		Object n = null;
		
		if(node.getUserObject() != null) {
			if(node.getUserObject()  instanceof Projet && id == 1)
				return node;
		}
		
		while (enumeration.hasMoreElements()) {
			tmp = (A3DDefaultTreeNode) enumeration.nextElement();
			if (tmp.getUserObject() instanceof RepertoireProjet) {
				n = tmp.getUserObject();
				if (((RepertoireProjet) n).getIdRepProjet() == id) {
					n = null;
					enumeration = null;
					return tmp;
				} else {
					tmp = chercheNoeud(tmp, id);
					if (tmp != null)
						return tmp;
					else
						tmp = null;
				}
			} else if (tmp.getUserObject() instanceof Document) {
				n = tmp.getUserObject();
				if (((Document) n).getIdNodeDoc() == id)
					return tmp;
			} else {
				tmp = null;
			}
		}
		n = null;
		enumeration = null;
		return null;
	}

	/**
	 * Constructeur de l'arbre
	 * 
	 * @param xml
	 *            document xml
	 * @param root
	 *            noeud racine de l'arbre
	 * @param idOpe
	 *            numéro du projet
	 * @param typeTree
	 *            mode de l'arbre ; 2 donne les noeuds en écriture
	 */
	public TreeProjectsGenerator(XMLElement xml, A3DDefaultTreeNode root, String idOpe, int typeTree) {
		A3DDefaultTreeNode tmpNode = null;
		A3DDefaultTreeNode fatherNode = null;
		// createDocumentList always returns at least one list, so get(0) works even for a null or
		// empty document.
		ArrayList<ArrayList<Object>> docList = createDocumentList(xml, idOpe, typeTree);
		ArrayList<?> tmpList = null;
		Object node = null;

		// Premier niveau
		tmpList = (ArrayList<?>) docList.get(0);
		for (int j = 0; j < tmpList.size(); j++) {
			node = tmpList.get(j);
			int idNode = 0;
			int idFather = 0;

			if (node instanceof RepertoireProjet) {
				tmpNode = new A3DDefaultTreeNode(node, "REP");
				idNode = ((RepertoireProjet) node).getIdRepProjet();
				idFather = ((RepertoireProjet) node).getIdFather();
			} else {
				tmpNode = new A3DDefaultTreeNode(node, "DOC");
				idNode = ((Document) node).getIdNodeDoc();
				idFather = ((Document) node).getIdFather();
			}
		}

		// Boucle sur les niveaux suivants
		for (int i = 1; i < docList.size(); i++) {
			// An entry is attached only if its father id is found in the tree, either already
			// present or added from an earlier group.
			tmpList = (ArrayList<?>) docList.get(i);
			for (int j = 0; j < tmpList.size(); j++) {
				node = tmpList.get(j);
				int idNode = 0;
				int idFather = 0;

				// Creation noeud
				if (node instanceof RepertoireProjet) {
					// The node type follows typeTree only: 2 gives the _W types and any other
					// value the _R types, whatever right the entry carries.
					if (typeTree == 2)
						tmpNode = new A3DDefaultTreeNode(node, TypesNoeudTreeProject.TYPE_REP_PROJET_W);
					else
						tmpNode = new A3DDefaultTreeNode(node, TypesNoeudTreeProject.TYPE_REP_PROJET_R);
					idNode = ((RepertoireProjet) node).getIdRepProjet();
					idFather = ((RepertoireProjet) node).getIdFather();
				} else {
					if (typeTree == 2)
						tmpNode = new A3DDefaultTreeNode(node, TypesNoeudTreeProject.TYPE_DOC_W);
					else
						tmpNode = new A3DDefaultTreeNode(node, TypesNoeudTreeProject.TYPE_DOC_R);
					idNode = ((Document) node).getIdNodeDoc();
					idFather = ((Document) node).getIdFather();
				}

				// Ajout dans l'arbre
				A3DDefaultTreeNode n = chercheNoeud(root, idNode);
				if (n != null) {
					if (n.getUserObject() instanceof RepertoireProjet) {
						RepertoireProjet repProj = (RepertoireProjet) n.getUserObject();
						repProj.setLoaded(true);
					}
				} else {
					// An entry whose father is not found is dropped, and the tree receives a deep
					// copy rather than tmpNode itself.
					fatherNode = chercheNoeud(root, idFather);
					if (fatherNode != null) {
						fatherNode.add(tmpNode.cloneDeep());
					}
				}
			}
		}
	}

	/**
	 * Reads each child of xmlDoc as one row, setting fields from the tags it recognises and
	 * ignoring the others. A new group starts whenever a row's LEV differs from the previous
	 * row's, so rows a to e with levels 1,1,2,2,1 give [[a,b],[c,d],[e]]. Values live outside the
	 * row loop, so a row that lacks a tag reuses the last value read for it. A null or childless
	 * xmlDoc yields one empty list, and non-numeric content in a numeric tag or in idOpe makes
	 * Integer.parseInt throw NumberFormatException.
	 */
	private ArrayList<ArrayList<Object>> createDocumentList(XMLElement xmlDoc, String idOpe, int typeTree) {
		ArrayList<ArrayList<Object>> levelList = new ArrayList<ArrayList<Object>>();
		int levelCourant = 0;
		Enumeration<?> enumeration = null;
		XMLElement xml;
		XMLElement child;
		if (xmlDoc != null)
			enumeration = xmlDoc.enumerateChildren();
		Enumeration<?> enumChild = null;
		String intitule = "";
		int id = 0;
		int idPere = 0;
		int level = 1;
		int type = 0;
		String droit = "";
		String ext = null;
		int pos = 0;
		String documentId = null;
		String version = null;
		int tailleDoc = 0;
		RepertoireProjet repProj;
		Document doc;
		ArrayList<Object> nodeList = new ArrayList<Object>();
		if (enumeration != null) {
			while (enumeration.hasMoreElements()) {
				xml = (XMLElement) enumeration.nextElement();
				enumChild = xml.enumerateChildren();
				while (enumChild.hasMoreElements()) {
					child = (XMLElement) enumChild.nextElement();
					if (child.getName().equals("INTITULENOEUD")) {
						intitule = child.getContent();
					}
					else if (child.getName().equals("IDPERENOEUD")) {
						idPere = Integer.parseInt(child.getContent());
					}
					else if (child.getName().equals("LEV")) {
						level = Integer.parseInt(child.getContent());
					}
					else if (child.getName().equals("IDNOEUD")) {
						id = Integer.parseInt(child.getContent());
					}
					else if (child.getName().equals("TYPENOEUD")) {
						// Only the exact text REP makes a directory; any other value makes a
						// document.
						if (child.getContent().equals("REP")) {
							type = 0;
						} else {
							type = 1;
						}
					}
					else if (child.getName().equals("DROITNOEUD")) {
						// RW and W both become W; any other value becomes R.
						if (child.getContent().equals("RW") || child.getContent().equals("W")) {
							droit = "W";
						} else {
							droit = "R";
						}
					}
					else if (child.getName().equals("EXT")) {
						ext = child.getContent();
					}
					else if (child.getName().equals("POSNOEUD")) {
						pos = Integer.parseInt(child.getContent());
					}
					else if (child.getName().equals("DOCUMENT_ID")) {
						documentId = child.getContent();
					}
					else if (child.getName().equals("VERSIONDOC")) {
						version = child.getContent();
					}
					else if (child.getName().equals("SIZEDOC")) {
						tailleDoc = Integer.parseInt(child.getContent());
					}
				}

				// levelCourant is 0 only before the first row, which just records its level.
				if (levelCourant == 0) {
					levelCourant = level;
				} else if (levelCourant != level) {
					levelCourant = level;
					levelList.add(nodeList);
					nodeList = new ArrayList<Object>();
				}

				if (type == 0) {
					// Repertoire
					repProj = new RepertoireProjet(id, Integer.parseInt(idOpe), intitule);
					repProj.setDroitRep(droit);
					repProj.setIdFather(idPere);
					repProj.setLoaded(true);
					nodeList.add(repProj);
				} else {
					// Document
					doc = new Document(id, Integer.parseInt(idOpe), intitule, tailleDoc);
					doc.setExtDoc(ext);
					doc.setIdDocument(documentId);
					doc.setDroitDoc(droit);
					doc.setVersionDoc(version);
					doc.setIdFather(idPere);
					nodeList.add(doc);
				}

			}

		}
		// The last group is stored only here, after every row has been read.
		levelList.add(nodeList);
		return levelList;
	}

}

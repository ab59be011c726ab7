/*
 * Loads tree children from the server on demand when a project or directory node is about to
 * expand. A node counts as unloaded while it has no child of a real directory or document type.
 * Such a node is filled from GedDataManager.recuprepprojet for a project node, which lists only
 * directories, or from GedDataManager.recupnoeuds for a directory node, which lists directories
 * and documents. Each new directory gets a DEP placeholder child so the tree draws it as
 * expandable, and placeholders are removed from the expanding node once loading ends. A failed
 * query restores the placeholder and vetoes the expansion through annulerChargement.
 */
package net.torlatix.client.ged.utils.treeProjects;

import java.awt.Cursor;
import java.util.Enumeration;
import java.util.ResourceBundle;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.ExpandVetoException;

import nanoxml.XMLElement;

import net.torlatix.client.datamanager.GedDataManager;
import net.torlatix.client.gtp.utils.objectsUtils.Document;
import net.torlatix.client.gtp.utils.objectsUtils.Projet;
import net.torlatix.client.gtp.utils.objectsUtils.RepertoireProjet;
import net.torlatix.component.tree.A3DDefaultTreeNode;
import net.torlatix.component.tree.A3DTree;
import net.torlatix.shared.lang.Utf8ResourceBundle;

/**
 * Listener à l'ouverture de sous noeuds, gère l'interrogation de la base lors de cette ouverture
 */

public class TreeProjectsWillExpandListener implements TreeWillExpandListener {
	
	// Langue
	private static ResourceBundle bundle = Utf8ResourceBundle.getBundle("net.torlatix.shared.lang.Lang");

	/**
	 * Looks up a message in the shared Lang bundle under this class's fully qualified name,
	 * followed by a dot and the given key.
	 */
	private static String getResource(String resource) {
		return bundle.getString("net.torlatix.client.ged.utils.treeProjects.TreeProjectsWillExpandListener." + resource);
	}

	// Arbre
	A3DTree tree;
	// Identifiant de la personne connectée
	int idPersConnect;
	// Droit transmis lors des requêtes
	String droit;

	/**
	 * Constructeur
	 * 
	 * @param aTree
	 *            arbre
	 * @param idPers
	 *            id de la personne connectée
	 */
	public TreeProjectsWillExpandListener(A3DTree aTree, int idPers, String droit) {
		tree = aTree;
		this.idPersConnect = idPers;
		this.droit = droit;
	}

	/**
	 * Collapsing needs no work and is never vetoed.
	 */
	@Override
	public void treeWillCollapse(TreeExpansionEvent event) throws ExpandVetoException {
	}

	@Override
	public void treeWillExpand(TreeExpansionEvent event) throws ExpandVetoException {

		// charger turns false as soon as the node has one real child, which skips both loading
		// branches below.
		boolean charger = true;
		XMLElement resXMLElem;
		Enumeration<?> enumRes;
		Enumeration<?> enumCols;
		Enumeration<?> enumeration;
		A3DDefaultTreeNode node;

		// Le noeud sur lequel une action d'ouverture a été demandée
		node = (A3DDefaultTreeNode) event.getPath().getLastPathComponent();

		// Curseur en attente
		tree.setCursor(new Cursor(Cursor.WAIT_CURSOR));
		
		// Un noeud déjà chargé (fils répertoire ou document) => on ne charge pas
		enumeration = node.children();
		if (enumeration.hasMoreElements()) {
			while (enumeration.hasMoreElements()) {
				A3DDefaultTreeNode child = (A3DDefaultTreeNode) enumeration.nextElement();
				// A DEP placeholder alone does not count, so a node still holding only its
				// placeholder gets loaded.
				if (child.getType().equals(TypesNoeudTreeProject.TYPE_REP_PROJET_W)
						|| child.getType().equals(TypesNoeudTreeProject.TYPE_REP_PROJET_R)
						|| child.getType().equals(TypesNoeudTreeProject.TYPE_DOC_R)
						|| child.getType().equals(TypesNoeudTreeProject.TYPE_DOC_W))
					charger = false;
				child = null;
			}
		}
		
		// Chargement des répertoires de premier niveau si l'on clique sur la racine Projet
		if (charger) {
			// Project nodes receive only directories; rows with any other TYPENOEUD are read but
			// not added.
			if (node.getType().equals(TypesNoeudTreeProject.TYPE_PROJET)) {
				int numProjet = ((Projet) node.getUserObject()).getIdProjet();
				try {
					resXMLElem = GedDataManager.recuprepprojet(numProjet, this.idPersConnect, droit);
					enumRes = resXMLElem.enumerateChildren();
					if (enumRes.hasMoreElements()) {
						while (enumRes.hasMoreElements()) {
							XMLElement row = (XMLElement) enumRes.nextElement();
							enumCols = row.enumerateChildren();
							if (enumCols.hasMoreElements()) {
								// The node id comes from the first column by position, whatever
								// its tag name. Later columns are matched by name ignoring case,
								// and a column that is missing keeps its default.
								int idNoeud = Integer.parseInt(((XMLElement) enumCols.nextElement()).getContent());
								String intitNoeud = "";
								String typeNoeud = "";
								String droitNoeud = "R";
								while (enumCols.hasMoreElements()) {
									XMLElement elem = (XMLElement) enumCols.nextElement();
									if (elem.getName().equalsIgnoreCase("INTITULENOEUD")) {
										intitNoeud = elem.getContent();
									}
									if (elem.getName().equalsIgnoreCase("TYPENOEUD")) {
										typeNoeud = elem.getContent();
									}
									if (elem.getName().equalsIgnoreCase("DROITNOEUD")) {
										droitNoeud = elem.getContent();
									}
								}
								if (typeNoeud.equals("REP")) {
									RepertoireProjet repProj = new RepertoireProjet(idNoeud, numProjet, intitNoeud);
									A3DDefaultTreeNode childProjetTreeNode;
									// Only an exact W sets the right on the object and gives the
									// writable type; any other value leaves setDroitRep uncalled
									// and uses the read-only type.
									if (droitNoeud.equals("W")) {
										repProj.setDroitRep("W");
										childProjetTreeNode = new A3DDefaultTreeNode(repProj, TypesNoeudTreeProject.TYPE_REP_PROJET_W);
									} else {
										childProjetTreeNode = new A3DDefaultTreeNode(repProj, TypesNoeudTreeProject.TYPE_REP_PROJET_R);
									}
									// Ajout des fils dummy
									A3DDefaultTreeNode tmp = new A3DDefaultTreeNode("", TypesNoeudTreeProject.TYPE_DEP);
									childProjetTreeNode.add(tmp);
									node.add(childProjetTreeNode);
									repProj = null;
									tmp = null;
								}

								A3DDefaultTreeNode childProjetTreeNode = null;

								intitNoeud = null;
								typeNoeud = null;
								droitNoeud = null;

							} // fin if

							row = null;
							enumCols = null;

						} // fin while
					} else {
						String droit;
						if (this.droit.equals("W")) {
							droit = getResource("droitA");
						} else if (this.droit.equals("R")) {
							droit = getResource("droitB");
						} else {
							droit = getResource("droitB") + " / " + getResource("droitA");
						}
						droit = null;
					}

					resXMLElem = null;
					enumRes = null;

				} catch (Exception e) {
					// Any failure, including a non-numeric id, vetoes the expansion, and children
					// already added are discarded there.
					annulerChargement(node, event, e);
				}

			}
		}

		// Chargement des descendants d'un noeud
		if ((charger && node.getType().equals(TypesNoeudTreeProject.TYPE_REP_PROJET_W)) || (charger && node.getType().equals(TypesNoeudTreeProject.TYPE_REP_PROJET_R))) {

			// Runs only for directory nodes with nothing loaded yet; the project branch above
			// never reaches here because its node type differs.
			try {
				int numProjet = ((RepertoireProjet) node.getUserObject()).getIdProjet();
				int numNoeud = ((RepertoireProjet) node.getUserObject()).getIdRepProjet();
				resXMLElem = GedDataManager.recupnoeuds(numProjet, numNoeud, this.idPersConnect, this.droit);

				enumRes = resXMLElem.enumerateChildren();
				if (enumRes.hasMoreElements()) {
					while (enumRes.hasMoreElements()) {
						XMLElement row = (XMLElement) enumRes.nextElement();
						enumCols = row.enumerateChildren();
						if (enumCols.hasMoreElements()) {

							String intitNoeud = "";
							String typeNoeud = "";
							String extension = "";
							String droit = "";
							String version = "";
							String idDoc = "";
							String sizeDoc = "";

							int idNoeud = 0;

							// Unlike the project branch, every column, including IDNOEUD, is
							// matched by name ignoring case, so column order does not matter.
							while (enumCols.hasMoreElements()) {
								XMLElement elem = (XMLElement) enumCols.nextElement();
								if (elem.getName().equalsIgnoreCase("IDNOEUD")) {
									idNoeud = Integer.parseInt(elem.getContent());
								}
								if (elem.getName().equalsIgnoreCase("INTITULENOEUD")) {
									intitNoeud = elem.getContent();
								}
								if (elem.getName().equalsIgnoreCase("ES")) {
									extension = elem.getContent();
								}
								if (elem.getName().equalsIgnoreCase("DROITNOEUD")) {
									droit = elem.getContent();
								}
								if (elem.getName().equalsIgnoreCase("VD")) {
									version = elem.getContent();
								}
								if (elem.getName().equalsIgnoreCase("DID")) {
									idDoc = elem.getContent();
								}
								if (elem.getName().equalsIgnoreCase("DS")) {
									sizeDoc = elem.getContent();
								}
								if (elem.getName().equalsIgnoreCase("TYPENOEUD")) {
									typeNoeud = elem.getContent();
								}
							} // fin while

							// Creation du noeud correspondant au noeud courant
							if (typeNoeud != null) {
								if (typeNoeud.equals("DOC")) {
									
									// A missing or non-numeric DS value leaves the size at 0
									// instead of failing the expansion.
									int tailleDoc = 0;
									try {
										tailleDoc = Integer.parseInt(sizeDoc);
									} catch (Exception e) {
									}

									Document doc1 = new Document(idNoeud, numProjet, intitNoeud, tailleDoc);
									doc1.setExtDoc(extension);
									doc1.setIdDocument(idDoc);
									doc1.setDroitDoc(droit);
									doc1.setSizeDoc(tailleDoc);
									doc1.setVersionDoc(version);
									A3DDefaultTreeNode childRepTreeNode;
									// Only an exact W right gives the writable document type.
									if (doc1.getDroitDoc().equals("W")) {
										childRepTreeNode = new A3DDefaultTreeNode(doc1, TypesNoeudTreeProject.TYPE_DOC_W);
									} else {
										childRepTreeNode = new A3DDefaultTreeNode(doc1, TypesNoeudTreeProject.TYPE_DOC_R);
									}
									node.add(childRepTreeNode);
								} else if (typeNoeud.equals("REP")) {
									RepertoireProjet repProj = new RepertoireProjet(idNoeud, numProjet, intitNoeud);
									repProj.setDroitRep(droit);
									A3DDefaultTreeNode childRepTreeNode;
									if (repProj.getDroitRep().equals("W")) {
										childRepTreeNode = new A3DDefaultTreeNode(repProj, TypesNoeudTreeProject.TYPE_REP_PROJET_W);
									} else {
										childRepTreeNode = new A3DDefaultTreeNode(repProj, TypesNoeudTreeProject.TYPE_REP_PROJET_R);
									}
									// Ajout d'un fils dummy
									A3DDefaultTreeNode tmp = new A3DDefaultTreeNode("", TypesNoeudTreeProject.TYPE_DEP);
									childRepTreeNode.add(tmp);
									node.add(childRepTreeNode);
									repProj = null;
									tmp = null;
								}

							} // fin if

							A3DDefaultTreeNode childRepTreeNode = null;

							intitNoeud = null;
							typeNoeud = null;

						} // end if

						row = null;
						enumCols = null;

					} // fin while
				}

				resXMLElem = null;
				enumRes = null;
			} catch (Exception e) {
				annulerChargement(node, event, e);
			}

		}

		// On enlève le fils dummy du noeud
		enumeration = node.children();
		if (enumeration.hasMoreElements()) {
			while (enumeration.hasMoreElements()) {
				A3DDefaultTreeNode child = (A3DDefaultTreeNode) enumeration.nextElement();
				if (child.getType().equals(TypesNoeudTreeProject.TYPE_DEP))
					child.removeFromParent();
				child = null;
			}
		}

		// Curseur normal
		tree.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

		node = null;
		enumeration = null;
	}

	/**
	 * Remet le noeud dans son état non chargé (fils dummy seul) et annule l'ouverture
	 */
	private void annulerChargement(A3DDefaultTreeNode node, TreeExpansionEvent event, Exception e) throws ExpandVetoException {
		// Clearing every child, not just the new ones, and adding back a single placeholder
		// returns the node to its unloaded form, so the next expansion attempt queries again.
		e.printStackTrace();
		node.removeAllChildren();
		node.add(new A3DDefaultTreeNode("", TypesNoeudTreeProject.TYPE_DEP));
		// The cursor is reset here because the veto thrown next skips the reset at the end of
		// treeWillExpand.
		tree.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		throw new ExpandVetoException(event, e.toString());
	}

}

package net.torlatix.client.ged;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.tree.TreePath;

import net.torlatix.client.gtp.utils.objectsUtils.Document;
import net.torlatix.component.tree.A3DDefaultTreeNode;
import net.torlatix.component.tree.A3DTree;
import net.torlatix.component.tree.A3DTreeNode;

/**
 * Classe fournissant les methodes propres à l'arbre des dossiers et fichiers
 */
public class GEDTreeUtils {
	/**
	 * Sélectionne dans l'arbre les noeuds terminaux des chemins valides d'une
	 * liste de chemins
	 *
	 * @param pathList la liste des chemins
	 * @param tree l'arbre de recherche
	 */
	public static void selectPath(List<TreePath> pathList, A3DTree tree) {
		// Only paths that resolve to the end in this tree are selected, and every node along each
		// of them is expanded as a side effect.
		for (TreePath path : getValidPathList(pathList, tree)) {
			((A3DTreeNode)path.getLastPathComponent()).setSelected(true);
		}
	}
	
	// Le développement des chemins est fait par getValidPathList
	public static void expandPath(List<TreePath> pathList, A3DTree tree) {
		// The returned list is discarded; the call is made only for the expansion it performs.
		getValidPathList(pathList, tree);
	}
	
	/**
	 * Retourne l'ensemble des chemins valides d'une liste de chemins sur un
	 * arbre, en développant les noeuds parcourus
	 *
	 * @param pathList la liste des chemins
	 * @param tree l'arbre de recherche
	 *
	 * @return l'ensemble des chemins valides
	 */
	public static List<TreePath> getValidPathList(List<TreePath> pathList, A3DTree tree) {
		List<TreePath> res = new ArrayList<TreePath>();
		
		// Declared outside the path loop, so it carries the result of the last child search; an
		// empty path stays false and is never added.
		boolean pathExist = false;
		for (TreePath path : pathList) {
			List<Object> pathObject = new ArrayList<Object>(Arrays.asList(path.getPath()));
			TreePath resPath = new TreePath(tree.getRootNode());
			A3DTreeNode node = tree.getRootNode();
			// The first element is taken to be the root and is not matched by name, so a path from
			// another tree with a differently named root still resolves.
			pathObject.remove(0);
			
			while (!pathObject.isEmpty()) {
				pathExist = false;
				for (int i = 0; i < node.getChildCount(); i++) {
					// Nodes are matched by their display string, not by identity, so paths saved
					// before the tree was rebuilt can still be found.
					if(node.getChildAt(i).toString().equals(pathObject.get(0).toString())) {
						if (node.getChildAt(i) instanceof A3DDefaultTreeNode && pathObject.get(0) instanceof A3DDefaultTreeNode) {
							Object obj = ((A3DDefaultTreeNode)node.getChildAt(i)).getUserObject();
							Object objPath = ((A3DDefaultTreeNode)pathObject.get(0)).getUserObject();
							// Deux documents de même nom ne correspondent que si leur extension est identique
							if (obj instanceof Document && (!(objPath instanceof Document)
																						|| !((Document)obj).getExtDoc().equals(((Document)objPath).getExtDoc()))) {
								// Skips this child and goes on to the next sibling with the same
								// name, so a folder and a document, or two documents with
								// different extensions, are kept apart.
								continue;
							}
						}
						pathObject.remove(0);
						node = (A3DTreeNode)node.getChildAt(i);
						resPath = resPath.pathByAddingChild(node);
						// Each prefix is expanded as soon as it is matched, so a path that fails
						// partway still leaves its valid ancestors expanded.
						tree.expandPath(resPath);
						pathExist = true;
						break;
					}
				}
				if (!pathExist) {
					// Clearing ends the while loop with pathExist false, which drops the partial
					// path.
					pathObject.clear();
				}
			}
			if (pathExist) {
				res.add(resPath);
			}
		}
		
		return res;
	}
		
	/**
	 * Crée les listes de chemins développés et sélectionnés de l'arbre
	 *
	 * @param tree l'arbre de référence
	 * @param expandedPath la liste de chemins développés
	 * @param selectedPath la liste des chemins sélectionnés
	 *
	 */
	public static void createPathLists(A3DTree tree, List<TreePath> expandedPath, List<TreePath> selectedPath) {
		// getRowCount only counts visible rows, so nodes under collapsed parents are never
		// recorded.
		for (int i = 0; i < tree.getRowCount(); i++) {
			TreePath path = tree.getPathForRow(i);
			// Either list may be null to skip collecting that kind of path.
			if (tree.isExpanded(i) && expandedPath != null) {
				expandedPath.add(path);
			}
			if (((A3DTreeNode)path.getLastPathComponent()).isSelected() && selectedPath != null) {
				selectedPath.add(path);
			}
		}
	}
	
}

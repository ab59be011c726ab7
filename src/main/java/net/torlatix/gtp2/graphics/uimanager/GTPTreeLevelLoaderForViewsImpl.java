package net.torlatix.gtp2.graphics.uimanager;

import java.util.List;
import java.util.Observer;

import net.torlatix.gtp2.graphics.interfaces.IGTPTreeLevelLoaderForViews;
import net.torlatix.gtp2.interfaces.nodes.IGTPViewNode;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.shared.domutils.A3DAttributeNodeComparator;
import net.torlatix.shared.domutils.A3DDOMUtil;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Chargeur des arbres des vues : charge dans un document les types de vue d'un workspace, les
 * vues d'un type de vue, les objets d'une vue ou les fils d'un noeud de vue.
 */
public class GTPTreeLevelLoaderForViewsImpl extends GTPTreeLevelLoaderImpl implements IGTPTreeLevelLoaderForViews {

	/** Singleton **/
	private static GTPTreeLevelLoaderForViewsImpl gtpLevelLoaderForViews;

	/** Singleton **/
	protected GTPTreeLevelLoaderForViewsImpl() {
		// Pas de constructeur public => singleton
	}

	/** Accès à l'instance du chargeur pour les vues **/
	public static GTPTreeLevelLoaderForViewsImpl getGTPTreeLevelLoaderForViews() {
		if (gtpLevelLoaderForViews == null) {
			gtpLevelLoaderForViews = new GTPTreeLevelLoaderForViewsImpl();
		}
		return gtpLevelLoaderForViews;
	}

	/**
	 * Charge tous les types de vue du workspace avec leurs vues ; l'observateur suit chaque vue.
	 */
	@Override
	public void load(Document a3dGtpDocument, Observer observer, IGTPWorkspace workspace) {
		// Only this overload empties the document; the other load methods add under elements
		// already in it.
		clearDocument(a3dGtpDocument);
		List<IGTPViewType> lstViewType = workspace.getLstViewType();
		if (lstViewType != null) {
			for (IGTPViewType viewType : lstViewType) {
				loadViewsFromViewType(a3dGtpDocument, observer, viewType);
			}
		}
		// Sorted once after every view type and its views are added, ordering the root's children
		// by their name attribute.
		A3DDOMUtil.sortChildNodes(a3dGtpDocument.getFirstChild(), 1, new A3DAttributeNodeComparator("name", true));
	}

	/**
	 * Charge les vues du type de vue sous son élément (l'arbre des vues déplie ce type de vue) ; les
	 * autres types de vue du document restent.
	 */
	@Override
	public void load(Document a3dGtpDocument, Observer observer, IGTPViewType viewType) {
		loadViewsFromViewType(a3dGtpDocument, observer, viewType);
	}

	/**
	 * Charge les noeuds racines de la vue sous son élément.
	 */
	@Override
	public void load(Document a3dGtpDocument, IGTPView view) {
		loadObjectsFromView(a3dGtpDocument, view);
	}

	/**
	 * Charge le niveau suivant du noeud de vue sous son élément.
	 */
	@Override
	public void load(Document a3dGtpDocument, IGTPViewNode viewNode) {
		// The node's own element; its next level is attached beneath it.
		Element rootNode = viewNode.getRootNode(a3dGtpDocument);
		List<IGTPViewNode> nextLevel = viewNode.getNextLevel();
		// A null next level adds nothing, yet the sort below still reorders any existing children
		// by name.
		if (nextLevel != null) {
			for (IGTPViewNode son : nextLevel) {
				son.getRootNode(a3dGtpDocument, rootNode);
			}
		}
		A3DDOMUtil.sortChildNodes(rootNode, 2, new A3DAttributeNodeComparator("name", true));
	}
}

/*
 * Abstract base for category nodes. setCategory stores the category as the node's content, and the
 * observer hooks register this node with that category so the category callbacks below reach it.
 * Each callback acts only when the calling category is the node's current content, compared by
 * identity. A son added or removed fires a change event. Cleaning the category detaches the
 * content, notifies the node observers and cleans the document. The static factories return one of
 * the three concrete subclasses.
 */
package net.torlatix.gtp2.objects.gtpnode.objgtpcorenode.gtpcategory;

import java.util.Map;

import net.torlatix.gtp2.interfaces.nodes.IGTPCategoryNode;
import net.torlatix.gtp2.interfaces.nodes.IGTPObjGTPCoreNode;
import net.torlatix.gtp2.interfaces.objects.category.IGTPCategory;
import net.torlatix.gtp2.interfaces.observers.IGTPCategoryObserver;
import net.torlatix.gtp2.interfaces.observers.IGTPObjGTPCoreNodeObserver;
import net.torlatix.gtp2.objects.ObjGTPCore;
import net.torlatix.gtp2.objects.gtpnode.GTPObjGTPCoreNode;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.ImgResources;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public abstract class GTPCategoryNode extends GTPObjGTPCoreNode implements IGTPCategoryNode, IGTPCategoryObserver {

	private static final long	serialVersionUID	= -4594158517694730590L;

	@Override
	public void setCategory(IGTPCategory cat) {
		setContenu((ObjGTPCore) cat);
	}

	@Override
	public boolean onCleanCategory(IGTPCategory cat) {
		boolean res = false;
		// A callback from any other category leaves this node untouched and returns false.
		if (contenu == cat) {
			// Content is nulled before the observers run, so any observer that reads it gets null.
			contenu = null;

			if (mapObservers != null) {
				for (IGTPObjGTPCoreNodeObserver current : mapObservers.values()) {
					current.onCleanOjGTPCoreNode(this);
				}
			}

			cleanDocument();
			res = true;
		}
		return res;
	}

	@Override
	public boolean onUpdateCategoryName(IGTPCategory cat) {
		// Only each entry's document key is used: that document's root node has its name attribute
		// rewritten. The method returns true even when there are no documents.
		for (Map.Entry<Document, Element> ensNodes : getMapNodes().entrySet()) {
			getRootNode(ensNodes.getKey()).setAttribute(
					"name",
					getName());
		}
		return true;
	}

	@Override
	public boolean onCategorySonDeleted(IGTPCategory cat, ObjGTPCore son) {
		boolean res = false;
		if (contenu == cat && A3DUtils.collectionNotNullOrEmpty(lstObjSon)) {
			IGTPObjGTPCoreNode contain = null;
			// The loop has no break, so if two children hold the same son, the last match is the
			// one cleaned.
			for (IGTPObjGTPCoreNode current : lstObjSon) {
				if (current.getContenu() == son) {
					contain = current;
				}
			}

			// The change event fires only when a matching child was found and cleaned; otherwise
			// the method returns false.
			if (contain != null) {
				res = true;
				contain.clean();
				launchOnCategoryNodeChangeEvent();
			}
		}
		return res;
	}

	@Override
	public void onCategorySonAdded(IGTPCategory cat, ObjGTPCore son) {
		if (contenu == cat) {
			// The son is added before the change event fires.
			addSon(son);
			launchOnCategoryNodeChangeEvent();
		}
	}

	public static GTPCategoryNode createUnitCategoryNode() {
		return new GTPUnitCategoryNode();
	}

	public static GTPCategoryNode createAttributeTypeCategoryNode() {
		return new GTPAttributeTypeCategoryNode();
	}

	public static GTPCategoryNode createObjectTypeCategoryNode() {
		return new GTPObjectTypeCategoryNode();
	}

	@Override
	protected void addContenuObserver() {
		if (contenu != null) {
			((IGTPCategory) contenu).addObserver(this);
		}
	}

	@Override
	protected void removeContenuObserver() {
		if (contenu != null) {
			((IGTPCategory) contenu).removeObserver(this);
		}
	}

	@Override
	public Class<?> getObjectInterface() {
		return IGTPCategoryNode.class;
	}

	@Override
	public String getUrlIcon() {
		return ImgResources.F_MY_DOCS;
	}

}

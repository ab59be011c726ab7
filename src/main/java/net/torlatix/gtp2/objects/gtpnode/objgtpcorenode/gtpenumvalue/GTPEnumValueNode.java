/*
 * Base enum value node. While it has content, it registers as an observer of that enum value. The
 * child, father and grandfather variants subclass it and change only the tag, the child wrapping,
 * the class and the icons. Cleaning a document runs over every child first and then over this
 * node. The delete callback is left empty.
 */
package net.torlatix.gtp2.objects.gtpnode.objgtpcorenode.gtpenumvalue;

import net.torlatix.gtp2.interfaces.nodes.IGTPEnumValueNode;
import net.torlatix.gtp2.interfaces.nodes.IGTPObjGTPCoreNode;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPEnumValue;
import net.torlatix.gtp2.interfaces.observers.IGTPEnumValueObserver;
import net.torlatix.gtp2.objects.ObjGTPCore;
import net.torlatix.gtp2.objects.gtpnode.GTPObjGTPCoreNode;
import net.torlatix.shared.A3DUtils;

import org.w3c.dom.Document;

public class GTPEnumValueNode extends GTPObjGTPCoreNode implements IGTPEnumValueNode, IGTPEnumValueObserver {

	private static final long	serialVersionUID	= 1L;

	@Override
	protected void addContenuObserver() {
		if (contenu != null) {
			((IGTPEnumValue) contenu).addObserver(this);
		}
	}

	@Override
	protected void removeContenuObserver() {
		if (contenu != null) {
			((IGTPEnumValue) contenu).removeObserver(this);
		}
	}

	@Override
	protected IGTPObjGTPCoreNode getObjGTPCoreNode(ObjGTPCore obj) {
		// Children of the base node are plain GTPEnumValueNode instances, given their object after
		// construction.
		IGTPEnumValueNode node = new GTPEnumValueNode();
		node.setContenu(obj);
		return node;
	}

	@Override
	public Class<?> getObjectInterface() {
		// Returns the concrete class rather than the IGTPEnumValueNode interface; each subclass
		// returns its own class.
		return GTPEnumValueNode.class;
	}

	@Override
	public String getTag() {
		return "GTP_ATT_TEMPLATE_ENUM_VALUE";
	}

	@Override
	public void cleanDocument(Document doc) {
		// Each child is cleaned for this document before the superclass cleans this node. A null
		// or empty child list goes straight to the superclass call.
		if (A3DUtils.collectionNotNullOrEmpty(lstObjSon)) {
			for (IGTPObjGTPCoreNode cSon : lstObjSon) {
				cSon.cleanDocument(doc);
			}
		}
		super.cleanDocument(doc);
	}

	@Override
	public void onDeleteGTPEnumValue(IGTPEnumValue value) {
		/* never delete a node of enumvalue */
	}

}

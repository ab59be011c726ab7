/*
 * Tree node wrapping an object type and listening to it. Name and icon changes rebuild the root
 * nodes. A clean of its own object type is passed on to the node's observers, after which the
 * document is cleaned and the content dropped.
 */
package net.torlatix.gtp2.objects.gtpnode.objgtpcorenode;

import java.util.List;
import java.util.Map;

import net.torlatix.gtp2.interfaces.nodes.IGTPObjGTPCoreNode;
import net.torlatix.gtp2.interfaces.nodes.IGTPObjectTypeNode;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.observers.IGTPObjGTPCoreNodeObserver;
import net.torlatix.gtp2.interfaces.observers.IGTPObjectTypeObserver;
import net.torlatix.gtp2.objects.ObjGTPCore;
import net.torlatix.gtp2.objects.gtpnode.GTPObjGTPCoreNode;

public class GTPObjectTypeNode extends GTPObjGTPCoreNode implements
		IGTPObjectTypeNode, IGTPObjectTypeObserver {

	private static final long serialVersionUID = -4376990905406525234L;

	public GTPObjectTypeNode(IGTPObjectType obj) {
		setContenu((ObjGTPCore) obj);
	}

	@Override
	public String getTag() {
		return "GTP_OBJ_TEMPLATE";
	}
	
	@Override
	public Class<?> getObjectInterface() {
		return IGTPObjectTypeNode.class;
	}

	@Override
	protected IGTPObjGTPCoreNode getObjGTPCoreNode(ObjGTPCore obj) {
		return null;
	}

	@Override
	public String getUrlIcon() {
		// Gives a null icon URL when there is no content, instead of dereferencing it.
		return this.contenu != null?this.contenu.getUrlIcon():null;
	}

	@Override
	public boolean onCleanObjectType(IGTPObjectType obj) {
		boolean res = false;
		// The check is by identity, so only the wrapped object type triggers cleanup, and only
		// then does the method return true.
		if (this.contenu == obj) {
			if (this.mapObservers != null) {
				for (IGTPObjGTPCoreNodeObserver current : this.mapObservers
						.values()) {
					current.onCleanOjGTPCoreNode(this);
				}
			}
			this.cleanDocument();
			this.contenu = null;
			res = true;
		}
		return res;
	}

	@Override
	public void onUpdateObjectTypeName(IGTPObjectType obj) {
		updateRootNodes();
	}

	@Override
	public void onUpdateObjectTypeIcon(IGTPObjectType obj) {
		updateRootNodes();
	}

	@Override
	public void onUpdateObjectTypeComposition(IGTPObjectType obj,
			Map<String, List<IGTPAttributeType>> composition) {
	}

	@Override
	public void onNewObjectSaved(String userId, IGTPObjectType obj,
			IGTPObject newObj) {
	}

	@Override
	protected void addContenuObserver() {
		if (this.contenu != null){
			((IGTPObjectType)this.contenu).addObserver(this);
		}		
	}

	@Override
	protected void removeContenuObserver() {
		if (this.contenu != null){
			((IGTPObjectType)this.contenu).removeObserver(this);
		}
	}

}

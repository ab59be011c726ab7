/*
 * Leaf tree node wrapping one relation type under the tag GTP_REL_TEMPLATE; it has no children,
 * observes its relation type, and shows the name and icon of that relation type's container.
 */
package net.torlatix.supervision.dsp.exportdsp.components;

import java.util.Iterator;

import net.torlatix.gtp2.interfaces.nodes.IGTPObjGTPCoreNode;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.observers.IGTPObjGTPCoreNodeObserver;
import net.torlatix.gtp2.interfaces.observers.IGTPRelationTypeObserver;
import net.torlatix.gtp2.objects.ObjGTPCore;
import net.torlatix.gtp2.objects.gtpnode.GTPObjGTPCoreNode;
import net.torlatix.supervision.dsp.exportdsp.interfaces.IGTPRelationTypeNode;

public class GTPRelationTypeNode extends GTPObjGTPCoreNode implements IGTPRelationTypeNode, IGTPRelationTypeObserver {

	private static final long serialVersionUID = -4376990905406525234L;

	public GTPRelationTypeNode(ObjGTPCore rel) {
		setContenu(rel);
	}
	
	@Override
	public String getTag() {
		return "GTP_REL_TEMPLATE";
	}

	@Override
	public Class<?> getObjectInterface() {
		return IGTPRelationTypeNode.class;
	}

	@Override
	protected IGTPObjGTPCoreNode getObjGTPCoreNode(ObjGTPCore obj) {
		return null;
	}
	
	@Override
	public String getUrlIcon(){
		// The icon, like the name in getName, comes from the container of the relation type rather
		// than the relation type itself; both are null once the content is cleared.
		return contenu != null ? ((IGTPRelationType)contenu).getContainer().getUrlIcon() : null;
	}

	@Override
	public boolean onCleanRelationType(IGTPRelationType rel) {
		boolean res = false;
		// Identity comparison: only the relation type this node holds triggers the clean-up. Node
		// observers are told first, while the content is still set, then the document is cleaned,
		// the content dropped and true returned; any other relation type leaves the node untouched
		// and gives false.
		if (contenu == rel) {
			if (mapObservers != null) {
				Iterator<IGTPObjGTPCoreNodeObserver> iter = mapObservers.values().iterator();
				while (iter.hasNext())
					iter.next().onCleanOjGTPCoreNode(this);
			}
			cleanDocument();
			contenu = null;
			res = true;
			
		}
		return res;
		
	}

	@Override
	public boolean onRelationTypeContenuDeleted(IGTPRelationType rel,
			IGTPObjectType obj) {
		return false;
	}
	
	@Override
	public boolean onUpdateRelationId(IGTPRelationType relType) {
		updateRootNodes();
		return true;
	}

	/**
	 * Refreshes the root nodes as onUpdateRelationId does, but returns false instead of true.
	 */
	@Override
	public boolean onRelationTypeNameUpdated(IGTPRelationType relType) {
		updateRootNodes();
		return false;
	}
	
	@Override
	protected void addContenuObserver(){
		if (contenu != null)
			((IGTPRelationType)contenu).addObserver(this);
	}
	
	@Override
	protected void removeContenuObserver(){
		if (contenu != null)
			((IGTPRelationType)contenu).removeObserver(this);
	}
	
	@Override
	public String getName(){
		return contenu != null ? ((IGTPRelationType)contenu).getContainer().getName() : null;
	}

}

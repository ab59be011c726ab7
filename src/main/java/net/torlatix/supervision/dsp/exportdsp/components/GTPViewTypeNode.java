/*
 * Leaf tree node wrapping one view type; it uses the tag GTP_VIEW_TEMPLATE, as GTPViewNode does,
 * has no children, takes its icon from the view type and observes it.
 */
package net.torlatix.supervision.dsp.exportdsp.components;

import java.util.Iterator;

import net.torlatix.gtp2.interfaces.nodes.IGTPObjGTPCoreNode;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.observers.IGTPObjGTPCoreNodeObserver;
import net.torlatix.gtp2.interfaces.observers.IGTPViewTypeObserver;
import net.torlatix.gtp2.objects.ObjGTPCore;
import net.torlatix.gtp2.objects.gtpnode.GTPObjGTPCoreNode;
import net.torlatix.supervision.dsp.exportdsp.interfaces.IGTPViewTypeNode;

public class GTPViewTypeNode extends GTPObjGTPCoreNode implements IGTPViewTypeNode, IGTPViewTypeObserver {

	private static final long serialVersionUID = -4376990905406525234L;

	public GTPViewTypeNode(IGTPViewType view) {
		setContenu((ObjGTPCore)view);
	}
	
	@Override
	public String getTag() {
		return "GTP_VIEW_TEMPLATE";
	}

	@Override
	public Class<?> getObjectInterface() {
		return IGTPViewTypeNode.class;
	}

	@Override
	protected IGTPObjGTPCoreNode getObjGTPCoreNode(ObjGTPCore obj) {

		return null;
		
	}
	
	@Override
	public String getUrlIcon(){
		return contenu != null ? contenu.getUrlIcon() : null;
	}

	@Override
	public boolean onCleanGTPViewType(IGTPViewType viewType) {
		boolean res = false;
		// Identity check: for the held view type, node observers are notified first, then the
		// document is cleaned, the content set to null and true returned; any other view type
		// gives false with no change.
		if (contenu == viewType) {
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

	/**
	 * Refreshes the root nodes on an id change and always returns true.
	 */
	@Override
	public boolean onUpdateViewTypeId(IGTPViewType viewType) {
		updateRootNodes();
		return true;
	}
	
	/**
	 * Registration needs the content to be an IGTPViewType for the cast; a null content skips it,
	 * as in removeContenuObserver.
	 */
	@Override
	protected void addContenuObserver(){
		if (contenu != null)
			((IGTPViewType)contenu).addObserver(this);
	}
	
	@Override
	protected void removeContenuObserver(){
		if (contenu != null)
			((IGTPViewType)contenu).removeObserver(this);
	}

}

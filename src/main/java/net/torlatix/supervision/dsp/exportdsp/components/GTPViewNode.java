/*
 * Leaf tree node wrapping one view under the tag GTP_VIEW_TEMPLATE; it has no children, takes its
 * icon from the view and observes the view for clean-up and id changes.
 */
package net.torlatix.supervision.dsp.exportdsp.components;

import java.util.Iterator;

import net.torlatix.gtp2.interfaces.nodes.IGTPObjGTPCoreNode;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.gtp2.interfaces.observers.IGTPObjGTPCoreNodeObserver;
import net.torlatix.gtp2.interfaces.observers.IGTPViewObserver;
import net.torlatix.gtp2.objects.ObjGTPCore;
import net.torlatix.gtp2.objects.gtpnode.GTPObjGTPCoreNode;
import net.torlatix.supervision.dsp.exportdsp.interfaces.IGTPViewNode;

public class GTPViewNode extends GTPObjGTPCoreNode implements IGTPViewNode, IGTPViewObserver {

	private static final long serialVersionUID = -4376990905406525234L;

	/**
	 * The view is cast to ObjGTPCore, so an implementation that is not one fails here with
	 * ClassCastException.
	 */
	public GTPViewNode(IGTPView view) {
		setContenu((ObjGTPCore)view);
	}
	
	@Override
	public String getTag() {
		return "GTP_VIEW_TEMPLATE";
	}

	@Override
	public Class<?> getObjectInterface() {
		return IGTPViewNode.class;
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
	protected void addContenuObserver(){
		if (contenu != null)
			((IGTPView)contenu).addObserver(this);
	}
	
	@Override
	protected void removeContenuObserver(){
		if (contenu != null)
			((IGTPView)contenu).removeObserver(this);
	}

	@Override
	public void onCleanView(IGTPView view) {
		// Only acts when the cleaned view is the same object this node holds: node observers are
		// notified while the content is still set, then the document is cleaned and the content
		// set to null.
		if (contenu == view) {
			if (mapObservers != null) {
				Iterator<IGTPObjGTPCoreNodeObserver> iter = mapObservers.values().iterator();
				while (iter.hasNext())
					iter.next().onCleanOjGTPCoreNode(this);
			}
			cleanDocument();
			contenu = null;
		}
		
	}

	@Override
	public void onUpdateViewId(IGTPView view) {
		updateRootNodes();
		
	}

}

/*
 * Leaf tree node wrapping one request under the tag GTP_REQUETE_V2; it builds no child nodes and
 * observes its request.
 */
package net.torlatix.supervision.dsp.exportdsp.components;

import net.torlatix.gtp2.interfaces.nodes.IGTPObjGTPCoreNode;
import net.torlatix.gtp2.interfaces.objects.request.IGTPRequest;
import net.torlatix.gtp2.interfaces.observers.IGTPRequestObserver;
import net.torlatix.gtp2.objects.ObjGTPCore;
import net.torlatix.gtp2.objects.gtpnode.GTPObjGTPCoreNode;
import net.torlatix.supervision.dsp.exportdsp.interfaces.IGTPRequestNode;

public class GTPRequestNode extends GTPObjGTPCoreNode implements IGTPRequestNode, IGTPRequestObserver {

	private static final long serialVersionUID = -4376990905406525234L;

	public GTPRequestNode(ObjGTPCore rel) {
		setContenu(rel);
	}
	
	@Override
	public String getTag() {
		return "GTP_REQUETE_V2";
	}

	@Override
	public Class<?> getObjectInterface() {
		return IGTPRequestNode.class;
	}

	@Override
	protected IGTPObjGTPCoreNode getObjGTPCoreNode(ObjGTPCore obj) {
		return null;
	}

	/**
	 * Registers this node with its request when one is set; the content must be an IGTPRequest for
	 * the cast, and removeContenuObserver undoes it the same way.
	 */
	@Override
	protected void addContenuObserver(){
		if (contenu != null)
			((IGTPRequest)contenu).addObserver(this);
	}
	
	@Override
	protected void removeContenuObserver(){
		if (contenu != null)
			((IGTPRequest)contenu).removeObserver(this);
	}
	
	/**
	 * Deleting the request or removing it from all groups changes nothing here; the latter
	 * callback returns false.
	 */
	@Override
	public void onDeleteGTPRequest(IGTPRequest request) {}

	@Override
	public boolean onRemoveGTPRequestFromAllGroup(IGTPRequest request) {
		return false;
	}
	
}

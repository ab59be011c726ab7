/*
 * Holds a relation's id and its two type ids. GTPObjectWrapper uses instances as keys for
 * contained objects and filters them by getRelTypeA3dNumId. clean tells each observer the relation
 * id before clearing its fields.
 */
package net.torlatix.shared.wrapper;

import net.torlatix.shared.wrapper.interfaces.IGTPWrapperObserver;

public class GTPRelationWrapper extends GTPWrapper {

	private String relNumId;
	private String relTypeNumId;
	private String relTypeA3dNumId;

	public GTPRelationWrapper(String id) {
		relNumId = id;
	}

	@Override
	protected void finalize() throws Throwable {

		relNumId = null;
		relTypeA3dNumId = null;
		relTypeNumId = null;

		super.finalize();
	}

	public void setRelTypeNumId(String relTypeNumId) {
		this.relTypeNumId = relTypeNumId;
	}

	public void setRelTypeA3dNumId(String relTypeA3dNumId) {
		this.relTypeA3dNumId = relTypeA3dNumId;
	}

	public String getRelNumId() {
		return relNumId;
	}

	public String getRelTypeNumId() {
		return relTypeNumId;
	}

	public String getRelTypeA3dNumId() {
		return relTypeA3dNumId;
	}
	
	@Override
	public String toString() {
		return "[RELW ID=" + this.getRelNumId() + ", RT_ID="
				+ this.getRelTypeNumId() + ", RT_A3D_ID="
				+ this.getRelTypeA3dNumId() + "]";
		
	}
	@Override
	public void clean() {

		// Observers are told before relNumId is cleared, since they receive it.
		if (lstObserver != null) {
			for (IGTPWrapperObserver obs : lstObserver) {
				obs.onCleanRelation(relNumId);
			}
		}
		
		relNumId = null;
		relTypeA3dNumId = null;
		relTypeNumId = null;
		lstObserver = null;
	}
}

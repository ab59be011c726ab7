/*
 * Tree node wrapping a unit and listening to it. Its display name joins the unit's info and name.
 * Info, name and id changes all rebuild the root nodes. When its own unit is cleaned, it notifies
 * its observers, cleans its document and drops the content.
 */
package net.torlatix.gtp2.objects.gtpnode.objgtpcorenode;

import net.torlatix.gtp2.interfaces.nodes.IGTPObjGTPCoreNode;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPUnit;
import net.torlatix.gtp2.interfaces.observers.IGTPObjGTPCoreNodeObserver;
import net.torlatix.gtp2.interfaces.observers.IGTPUnitObserver;
import net.torlatix.gtp2.objects.ObjGTPCore;
import net.torlatix.gtp2.objects.gtpnode.GTPObjGTPCoreNode;
import net.torlatix.gtp2.objects.gtpunit.GTPUnit;
import net.torlatix.shared.A3DStringUtils;

public class GTPUnitNode extends GTPObjGTPCoreNode implements
		IGTPUnitObserver {

	private static final long serialVersionUID = 109676102557534751L;

	public GTPUnitNode(IGTPUnit obj) {
		// The unit must be a GTPUnit, or the cast fails.
		setContenu((GTPUnit) obj);
	}

	@Override
	public String getUrlIcon() {
		return getContenu().getUrlIcon();
	}
	
	@Override
	public String getName() {
		// Info, when stringNotNullOrEmpty accepts it, is the base, and an accepted name is added
		// in parentheses, so info "metre" with name "m" gives "metre (m)". Otherwise an accepted
		// name stands alone. With neither, or with no unit, the result is null.
		String name = null;
		IGTPUnit unit = (IGTPUnit) this.contenu;
		if (unit != null) {
			if (A3DStringUtils.stringNotNullOrEmpty(unit.getInfo())) {
				name = unit.getInfo();
				if (A3DStringUtils.stringNotNullOrEmpty(unit.getName())) {
					name += " (" + unit.getName() + ")";
				}
			} else if (A3DStringUtils.stringNotNullOrEmpty(unit.getName())) {
				name = unit.getName();
			}
		}
		return name;
	}

	@Override
	public String getTag() {
		return "GTP_ATT_UNIT";
	}

	@Override
	protected void addContenuObserver() {
		if (this.contenu != null){
			((IGTPUnit)this.contenu).addObserver(this);
		}		
	}

	@Override
	protected void removeContenuObserver() {
		if (this.contenu != null){
			((IGTPUnit)this.contenu).removeObserver(this);
		}
	}

	@Override
	protected IGTPObjGTPCoreNode getObjGTPCoreNode(ObjGTPCore obj) {
		return new GTPUnitNode((IGTPUnit) obj);
	}

	@Override
	public Class<?> getObjectInterface() {
		return GTPUnitNode.class;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see net.torlatix.gtp2.interfaces.observers.IGTPUnitObserver#onCleanUnit(net.torlatix.gtp2.interfaces.objects.attributetype.IGTPUnit)
	 */
	@Override
	public boolean onCleanUnit(IGTPUnit unit) {
		boolean res = false;
		// Matches by identity with the wrapped unit. Observers are told before the document is
		// cleaned and the content is set to null.
		if (this.contenu == unit) {
			if (this.mapObservers != null) {
				for (IGTPObjGTPCoreNodeObserver current : this.mapObservers.values()) {
					current.onCleanOjGTPCoreNode(this);
				}
			}
			this.cleanDocument();
			this.contenu = null;
			res = true;
		}
		return res;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see net.torlatix.gtp2.interfaces.observers.IGTPUnitObserver#onUpdateUnitInfo(net.torlatix.gtp2.interfaces.objects.attributetype.IGTPUnit)
	 */
	@Override
	public void onUpdateUnitInfo(IGTPUnit unit) {
		// Info and name make up getName, so a change to either one needs the root nodes rebuilt.
		this.updateRootNodes();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see net.torlatix.gtp2.interfaces.observers.IGTPUnitObserver#onUpdateUnitName(net.torlatix.gtp2.interfaces.objects.attributetype.IGTPUnit)
	 */
	@Override
	public void onUpdateUnitName(IGTPUnit unit) {
		this.updateRootNodes();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see net.torlatix.gtp2.interfaces.observers.IGTPUnitObserver#onUpdateUnitId(net.torlatix.gtp2.interfaces.objects.attributetype.IGTPUnit)
	 */
	@Override
	public void onUpdateUnitId(IGTPUnit unit) {
		this.updateRootNodes();
	}
}

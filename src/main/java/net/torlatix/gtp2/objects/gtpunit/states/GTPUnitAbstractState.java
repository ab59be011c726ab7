/*
 * Holds a unit and an optional core facade, and passes the unit's fields to deletion and save
 * operations that each return a NodeList. Deletion checks and deletes go only through the facade
 * and give null when it is unset. Save checks and saves fall back to the data manager from
 * GTPDataFactory. Every save operation reads the unit, so calls must come before clean or
 * unregister, which set it to null.
 */
package net.torlatix.gtp2.objects.gtpunit.states;

import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.core.IGTPCoreUnit;
import net.torlatix.gtp2.objects.gtpunit.GTPUnit;

import org.apache.log4j.Logger;
import org.w3c.dom.NodeList;

public abstract class GTPUnitAbstractState {

	protected static final Logger logger = Logger.getLogger(GTPUnitAbstractState.class);

	protected GTPUnit unit;

	protected IGTPCoreUnit unitCoreFacade;


	/**
	 * Constructor
	 * @param unit
	 */
	protected GTPUnitAbstractState(GTPUnit unit) {
		this.unit = unit;
		// The facade starts unset, so until setUnitCoreFacade is called, deletion gives null and
		// saving uses the data manager.
		unitCoreFacade = null;
	}

	public void clean() {
		unit = null;
		unitCoreFacade = null;
	}

	/**
	 * @param unitCoreFacade
	 */
	public void setUnitCoreFacade(IGTPCoreUnit unitCoreFacade) {
		this.unitCoreFacade = unitCoreFacade;
	}

	/**
	 * factory creation of Full Loaded State
	 * @param unit
	 * @return
	 */
	public static GTPUnitAbstractState createUnitFullLoadedState(GTPUnit unit) {
		return new GTPUnitFullLoaded(unit);
	}

	/**
	 * Deletable
	 * @return
	 */
	public NodeList isDeletable() {
		// The unit is read only when a facade is set, so with no facade this returns null even
		// after clean.
		return unitCoreFacade != null ? unitCoreFacade.isDeletable(unit.getId()) : null;
	}

	/**
	 * Delete
	 * @return
	 */
	public NodeList delete() {
		return unitCoreFacade != null ? unitCoreFacade.delete(unit.getId()) : null;
	}

	/**
	 * Checks through the core facade if set, otherwise through the data manager.
	 */
	public NodeList isSavable() {
		String unitId = unit.getId();
		String workspaceId = unit.getWorkspaceId();
		String unitName = unit.getName();
		String unitRefId = unit.getRefUnitId();
		// String concatenation turns the conversion factor into text, so both targets receive
		// every argument as a String.
		String unitRefFactor = ""+unit.getRefUnitConvertFactor();
		return (unitCoreFacade != null) ? unitCoreFacade.isSavable(unitId, workspaceId, unitName, unitRefId, unitRefFactor) :
			GTPDataFactory.getGTPDataFactory().getDataManager().isUnitSavable(unitId, workspaceId, unitName, unitRefId, unitRefFactor);
	}

	/**
	 * Saves through the core facade if set, otherwise through the data manager.
	 */
	public NodeList save() {
		String unitId = unit.getId();
		String workspaceId = unit.getWorkspaceId();
		String unitName = unit.getName();
		String unitRefId = unit.getRefUnitId();
		String unitRefFactor = ""+unit.getRefUnitConvertFactor();
		String unitInfo = unit.getInfo();
		String catId = unit.getCategoryId();
		return (unitCoreFacade != null) ? unitCoreFacade.save(unitId, workspaceId, unitName, unitRefId, unitRefFactor, unitInfo, catId) :
			GTPDataFactory.getGTPDataFactory().getDataManager().saveUnit(unitId, workspaceId, unitName, unitRefId, unitRefFactor, unitInfo, catId);
	}

	public void unregister() {
		// Has the same effect as clean: both references are dropped, so the state no longer
		// reaches the unit or the facade.
		unitCoreFacade = null;
		unit = null;
	}

}

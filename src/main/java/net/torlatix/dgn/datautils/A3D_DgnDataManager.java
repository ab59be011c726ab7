/*
 * Hands out Java wrappers for native objects, keyed by their native address, so a repeated request
 * for a cached address returns the same wrapper. A lazily created singleton reaches the shared
 * DgnOdaCore, whose four maps act as per-kind caches. Each get method looks up its map and, on a
 * miss, creates and stores a wrapper. cleanMemoryReferences evicts addresses and tells the evicted
 * wrappers to drop their references.
 */
package net.torlatix.dgn.datautils;

import java.util.Collection;

import net.torlatix.common.natives.InstancePointer;
import net.torlatix.dgn.interfaces.IA3DDgLevelTableRecord;
import net.torlatix.dgn.interfaces.IA3DDgModel;
import net.torlatix.dgn.interfaces.IA3DDgSharedCellDefinition;
import net.torlatix.dgn.interfaces.element.IA3DDgElement;
import net.torlatix.dgn.objects.A3DDgLevelTableRecord;
import net.torlatix.dgn.objects.A3DDgModel;
import net.torlatix.dgn.objects.A3DDgSharedCellDefinition;
import net.torlatix.dwgdxf.datautils.A3D_DwgDxfDataManager;

import org.apache.log4j.Logger;

public class A3D_DgnDataManager {

	private static final Logger logger = Logger.getLogger(A3D_DwgDxfDataManager.class);

	/** Instance du data manager */
	private static A3D_DgnDataManager pInstance;
	private DgnOdaCore odaCore = null;


	/*------------------*/
	/*-- Constructors --*/
	/*------------------*/

	private A3D_DgnDataManager() {
		super();
	}

	/**
	 * Initialisation du noyau
	 */
	public static A3D_DgnDataManager getInstance() {
		if ( pInstance==null ) {
			pInstance = new A3D_DgnDataManager();
		}
		return pInstance;
	}

	/*---------------*/
	/*-- Overrides --*/
	/*---------------*/

	@Override
	public Object clone() throws CloneNotSupportedException {
		logger.fatal("Clonage non supporté", new CloneNotSupportedException());
		return null;
	}

	/*----------------------*/
	/*-- Standard methods --*/
	/*----------------------*/

	public DgnOdaCore getOdaCore() {
		// The core is fetched lazily, so the core singleton is first created on the first cache
		// access through this manager.
		if ( odaCore==null ) {
			// Création du core objet propre au plug-in
			odaCore = DgnOdaCore.getInstance();
		}
		return odaCore;
	}

	/*--------------*/
	/*-- Creators --*/
	/*--------------*/

	public IA3DDgModel getA3D_DgModel(long aPointerRef) {
		IA3DDgModel res = null;
		// Addresses of zero or less mean no object: they return null without touching the cache.
		// On a miss the new wrapper is stored under the address, so the next call with that
		// address gets the same instance.
		if(aPointerRef > 0) {
			res = this.getOdaCore().getMapOfModel().get(aPointerRef);
			if (null == res) {
				res = new A3DDgModel(new InstancePointer(aPointerRef));
				this.getOdaCore().getMapOfModel().put(aPointerRef, res);
			}		
		}		
		return res;
	}

	/**
	 * Uses the same lookup-or-create steps as getA3D_DgModel, over the shared cell definition
	 * cache.
	 */
	public IA3DDgSharedCellDefinition getA3D_DgSharedCellDefinition(long aPointerRef) {
		IA3DDgSharedCellDefinition res = null;
		if(aPointerRef > 0) {
			res = this.getOdaCore().getMapOfSharedCellDefinition().get(aPointerRef);
			if (null == res) {
				res = new A3DDgSharedCellDefinition(new InstancePointer(aPointerRef));
				this.getOdaCore().getMapOfSharedCellDefinition().put(aPointerRef, res);
			}
		}
		return res;
	}

	/**
	 * Uses the same lookup-or-create steps, over the level cache.
	 */
	public IA3DDgLevelTableRecord getA3D_DgLevelTableRecord(long aPointerRef) {
		IA3DDgLevelTableRecord res = null;
		if(aPointerRef > 0) {
			res = this.getOdaCore().getMapOfDgLevel().get(aPointerRef);
			if (null == res) {
				res = new A3DDgLevelTableRecord(new InstancePointer(aPointerRef));
				this.getOdaCore().getMapOfDgLevel().put(aPointerRef, res);
			}
		}
		return res;
	}

	public IA3DDgElement getA3D_DgElement(long aPointerRef, int aType) {
		IA3DDgElement res = null;
		// aType is used only on a cache miss, and a cached wrapper is returned whatever aType is
		// given. The factory's result is stored exactly as returned, null included.
		if(aPointerRef > 0) {
			res = this.getOdaCore().getMapOfDgElement().get(aPointerRef);
			if (null == res) {
				res = A3D_DgElementFactory.createElement(aType, new InstancePointer(aPointerRef));
				this.getOdaCore().getMapOfDgElement().put(aPointerRef, res);
			}
		}
		return res;
	}

	public void cleanMemoryReferences(Collection<Long> aAllReferences) {
		IA3DDgElement cObj;
		IA3DDgLevelTableRecord cLevel;
		IA3DDgSharedCellDefinition cDef;
		IA3DDgModel cMod;
		// Each address is removed from all four caches, because the caller does not say which kind
		// it was. A wrapper found in any cache gets cleanReferences before it is dropped, and
		// addresses that are not cached are skipped.
		for (Long cAdr : aAllReferences) {
			cObj = this.getOdaCore().getMapOfDgElement().remove(cAdr);
			if(null != cObj) {
				cObj.cleanReferences();
			}
			cObj = null;

			cLevel = this.getOdaCore().getMapOfDgLevel().remove(cAdr);
			if(null != cLevel) {
				cLevel.cleanReferences();
			}
			cLevel = null;

			cDef = this.getOdaCore().getMapOfSharedCellDefinition().remove(cAdr);
			if(null != cDef) {
				cDef.cleanReferences();
			}
			cDef = null;

			cMod = this.getOdaCore().getMapOfModel().remove(cAdr);
			if(null != cMod) {
				cMod.cleanReferences();
			}
			cMod = null;
		}
	}
}

/*
 * Holds the four process-wide caches that map native addresses to model, shared cell definition,
 * level and element wrappers. One instance is created on first request through the protected
 * getInstance. Each map is created on first access as a synchronized HashMap, so single get, put
 * and remove calls lock the map.
 */
package net.torlatix.dgn.datautils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import net.torlatix.dgn.interfaces.IA3DDgLevelTableRecord;
import net.torlatix.dgn.interfaces.IA3DDgModel;
import net.torlatix.dgn.interfaces.IA3DDgSharedCellDefinition;
import net.torlatix.dgn.interfaces.element.IA3DDgElement;

import org.apache.log4j.Logger;

public class DgnOdaCore {

	private static final Logger logger = Logger.getLogger(DgnOdaCore.class);

	/** Instance du nouveau noyau */
	private static DgnOdaCore pInstance;

	/** Map of IA3DDgModel */
	private Map<Long, IA3DDgModel> mapOfModel = null;
	/** Map of IA3DDgSharedCellDefinition */
	private Map<Long, IA3DDgSharedCellDefinition> mapOfSharedCellDefinition = null;
	/** Map of IA3DDgLevelTableRecord */
	private Map<Long, IA3DDgLevelTableRecord> mapOfDgLevel = null;
	/** Map of IA3DDgElement */
	private Map<Long, IA3DDgElement> mapOfDgElement = null;

	/*------------------*/
	/*-- Constructors --*/
	/*------------------*/

	private DgnOdaCore() {
		super();
	}

	/**
	 * Initialisation du noyau
	 */
	protected static DgnOdaCore getInstance() {
		if (pInstance == null) {
			pInstance = new DgnOdaCore();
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

	/*---------------------*/
	/*-- Getting Methods --*/
	/*---------------------*/

	public Map<Long, IA3DDgModel> getMapOfModel() {
		// Only calls on the returned map are synchronized; this lazy creation step takes no lock.
		if (this.mapOfModel == null) {
			this.mapOfModel = Collections.synchronizedMap(new HashMap<Long, IA3DDgModel>());
		}
		return mapOfModel;
	}

	public Map<Long, IA3DDgSharedCellDefinition> getMapOfSharedCellDefinition() {
		if (this.mapOfSharedCellDefinition == null) {
			this.mapOfSharedCellDefinition = Collections.synchronizedMap(new HashMap<Long, IA3DDgSharedCellDefinition>());
		}
		return mapOfSharedCellDefinition;
	}

	public Map<Long, IA3DDgLevelTableRecord> getMapOfDgLevel() {
		if (this.mapOfDgLevel == null) {
			this.mapOfDgLevel = Collections.synchronizedMap(new HashMap<Long, IA3DDgLevelTableRecord>());
		}
		return mapOfDgLevel;
	}

	/**
	 * This is the element cache that A3D_DgnDataManager fills with factory results keyed by native
	 * address.
	 */
	public Map<Long, IA3DDgElement> getMapOfDgElement() {
		if (this.mapOfDgElement == null) {
			this.mapOfDgElement = Collections.synchronizedMap(new HashMap<Long, IA3DDgElement>());
		}
		return mapOfDgElement;
	}


}

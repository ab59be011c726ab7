/*
 * Common base of the mesh and save states. Each one holds the level-of-detail object it belongs to
 * and an optional core facade, and routes persistence through that facade. The facade is transient
 * and is set apart from construction. A state built by a factory or restored by deserialization
 * therefore uses its fallback until setEngineRepresentationCore is called.
 */
package net.torlatix.enginecore.objects.represlod.states;

import java.io.Serializable;

import net.torlatix.enginecore.datautils.EngineDataUtils;
import net.torlatix.enginecore.interfaces.core.IEngineCoreRepresentationLod;
import net.torlatix.enginecore.interfaces.objects.IEngineRepresentationLod;

import org.apache.log4j.Logger;

public class EngineRepresentationLodAbstractState implements Serializable {
	private static final long serialVersionUID = 6424602793838508008L;

	private transient Logger logger;
	protected IEngineRepresentationLod engineObject;
	protected transient IEngineCoreRepresentationLod engineObjectCore;

	public EngineRepresentationLodAbstractState(IEngineRepresentationLod object) {
		super();
		setEngineRepresentationLod(object);
	}

	public Logger getLogger() {
		if (this.logger == null)
			logger = Logger.getLogger(EngineRepresentationLodAbstractState.class.getName());
		return this.logger;
	}

	/**
	 * With a facade, the object is saved through it; without one, it is registered with the
	 * EngineDataUtils singleton instead.
	 */
	public boolean save() {
		return getEngineRepresentationCore() != null ? 
				getEngineRepresentationCore().save(getEngineRepresentationLod())
				: EngineDataUtils.getInstance().registerEngineRepresentationLod(getEngineRepresentationLod());
	}

	/**
	 * Without a facade nothing is deleted and false is returned; an exception from the facade is
	 * logged and also yields false.
	 */
	public boolean delete() {
		boolean res = false;
		try {
			if (getEngineRepresentationCore() != null)
				res = getEngineRepresentationCore().delete(getEngineRepresentationLod());

		} catch (Exception e) {
			getLogger().error("Erreur pendant la suppression de l'objet");
		} finally {
			logger = null;
		}
		return res;
	}

	protected IEngineRepresentationLod getEngineRepresentationLod() {
		return engineObject;
	}

	protected IEngineCoreRepresentationLod getEngineRepresentationCore() {
		return engineObjectCore;
	}

	protected void setEngineRepresentationLod(IEngineRepresentationLod engineObject) {
		this.engineObject = engineObject;
	}

	public void setEngineRepresentationCore(IEngineCoreRepresentationLod engineObjectCore) {
		this.engineObjectCore = engineObjectCore;
	}
}

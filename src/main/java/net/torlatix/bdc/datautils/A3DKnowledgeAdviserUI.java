package net.torlatix.bdc.datautils;

import java.awt.Component;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.torlatix.bdc.interfaces.IA3DBdcAdviser;
import net.torlatix.bdc.objects.base.ObjElementContextuel;

/**
 * Manages specific additional graphical adviser methods.
 * @see IA3DBdcAdviser
 */
public class A3DKnowledgeAdviserUI {

	/**
	 * Global adviser reference used to modify its context
	 */
	private A3DKnowledgeAdviser adviser;

	/**
	 * Keeps records of defined context into components.
	 */
	private Map<Component, Map<ObjElementContextuel, String>> recordedContexts;

	/**
	 * Keeps records of restoration adviser in components.
	 */
	private Map<Component, IA3DBdcAdviser> recordedAdvisers;


	/**
	 * Nullify values to clear.
	 */
	@Override
	protected void finalize() throws Throwable {

		// Fields are nulled after use here, so any call on this object afterwards throws
		// NullPointerException through getAdviser().
		adviser = null;
		if (recordedAdvisers != null) {

			recordedAdvisers.clear();
		}
		recordedAdvisers = null;

		if (recordedContexts != null) {

			recordedContexts.clear();
		}
		recordedContexts = null;

		super.finalize();
	}

	/**
	 * Simple Object constructor.<br>
	 * @param adviserCenter adviser instance to use from its center to manipulate
	 */
	protected A3DKnowledgeAdviserUI(A3DKnowledgeAdviser adviserCenter) {

		adviser = adviserCenter;
	}

	/**
	 * Store recorded components current context.
	 * @return mapping off components to corresponding specific context
	 */
	public Map<Component, Map<ObjElementContextuel, String>> getRecordedContexts() {

		if (recordedContexts == null) {
			
			// Component keys are hashed, so a component is found only by its own equals and
			// hashCode.
			recordedContexts = new ConcurrentHashMap<Component, Map<ObjElementContextuel,String>>();
		}
		return recordedContexts;
	}

	/**
	 * Store recorded components current adviser.
	 * @return mapping off components to corresponding specific adviser
	 */
	public Map<Component, IA3DBdcAdviser> getRecordedAdvisers() {

		if (recordedAdvisers == null) {

			recordedAdvisers = new ConcurrentHashMap<Component, IA3DBdcAdviser>();
		}
		return recordedAdvisers;
	}

	/**
	 * Acquisition methods to avoid working on distributed unreliable information. 
	 */
	private synchronized A3DKnowledgeAdviser getAdviser() {

		return adviser;
	}


	/**
	 * Remind current context for given component.
	 * @param component the component to backup within its corresponding context
	 */
	public void backup(Component component) {

		if (component != null) {

			// Creates defined context records if this is the first one
			Map<ObjElementContextuel, String> ctxComp = getRecordedContexts().get(component);
			// The recorded map is reused and refilled, so the same map object stays registered for
			// the component.
			if (ctxComp == null)  {

				ctxComp = new HashMap<ObjElementContextuel, String>();
				getRecordedContexts().put(component, ctxComp);
			}
			else {

				ctxComp.clear();
			}

			// Update component registered context with current one
			ctxComp.putAll(getAdviser().getCurrentContexteParts());

			// Stores the active adviser, which is the default one when none is set, so a later
			// restore never reinstalls null from this record.
			getRecordedAdvisers().put(component, getAdviser().getA3DKnowledgeAdviser());
		}

	}


	/**
	 * set current context with component stored one
	 * @param component the component to restore corresponding context of
	 */
	public void restore(Component component) {

		if (component != null) {

			// Updates current context if records exist for given component
			Map<ObjElementContextuel, String> ctxComp = getRecordedContexts().get(component);
			// Without a recorded context the current context is left as it is, yet the adviser is
			// still replaced below.
			if (ctxComp != null) {

				getAdviser().getCurrentContexteParts().clear();
				getAdviser().getCurrentContexteParts().putAll(ctxComp);
			}

			// With no recorded adviser this passes null, which switches to the default adviser;
			// the restore UUID returned is discarded.
			getAdviser().setCurrentAdviser(getRecordedAdvisers().get(component));
		}

	}

	/**
	 * Remove from memory the stored context and adviser of the component, and reset the current adviser.<br>
	 * Can be used after unplanned component exit context restoring to clean its specific data.<br>
	 * @param component the component to clean and make available for another restoration cycle
	 */
	public void clean(Component component) {

		// Clean component's stored contexts
		getRecordedContexts().remove(component);

		// Clean component's stored adviser
		getRecordedAdvisers().remove(component);

		// Clean current adviser
		getAdviser().setCurrentAdviser(null);
	}

}

/*
 * Abstract Swing component that keeps a list of child components of the same kind and one optional
 * callback for passing values. Children are only added, never removed here.
 */
package net.torlatix.component.a3dgenericcomponent;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

import net.torlatix.component.a3dgenericcomponent.event.A3DGenericComponentEvent;

public abstract class A3DGenericComponent extends JComponent {
	private static final long serialVersionUID = -5221069442199980063L;

	// ====== ATTRIBUTES ======
	private A3DGenericComponentEvent genericComponentEvent	= null;
	/**
	 * Children in the order they were added; the getter re-creates the list if it is null.
	 */
	private List<A3DGenericComponent> ensFils				= null;

	
	// ====== CONSTRUCTORS ======
	public A3DGenericComponent() {
		ensFils = new ArrayList<A3DGenericComponent>();
	}

	// ====== METHODS ======
	public void addGenericComponentChild(A3DGenericComponent _object){
		if(_object != null){
			// Goes through the getter so that a null list is rebuilt before the add. A null
			// argument is silently ignored.
			this.getEnsFils().add(_object);
		}
	}
	
	
	// ====== ACESSORS ======
	public A3DGenericComponentEvent getGenericComponentEvent() {
		return genericComponentEvent;
	}
	public void setGenericComponentEvent(
			A3DGenericComponentEvent genericComponentEvent) {
		this.genericComponentEvent = genericComponentEvent;
	}
	public List<A3DGenericComponent> getEnsFils() {
		if(ensFils == null){
			ensFils = new ArrayList<A3DGenericComponent>();
		}
		return ensFils;
	}
	
	
	
	

}

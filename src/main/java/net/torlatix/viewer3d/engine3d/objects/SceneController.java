/*
 * Relays selection events between GUI parts and the scene. As a listener it handles four property
 * names: it finds or receives an Object3D, changes visibility or selection, sets the camera's
 * rotation point on it, and rebroadcasts "selectObj" with the object's name. linkWith wires it to
 * a canvas (incoming only), a 3D panel (outgoing only) or an IfcViewer (both ways), and unLinkWith
 * undoes each.
 */
package net.torlatix.viewer3d.engine3d.objects;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import net.torlatix.ifc.guiclient.IfcViewer;
import net.torlatix.viewer3d.bibliotheque.PlacementCIC;
import net.torlatix.viewer3d.engine3d.Canvas3D;
import net.torlatix.viewer3d.engine3d.objects.drawable.Object3D;
import net.torlatix.viewer3d.ifc3d.awt.JViewer3DIfcPanel;

public class SceneController implements PropertyChangeListener {

	protected Scene scene;
	/**
	 * Created lazily by getChanges; every use goes through that method, so it is never read while
	 * null.
	 */
	private PropertyChangeSupport changes;

	public SceneController(Scene _scene)
	{
		scene = _scene;
	}
	
	public void addPropertyChangeListener(PropertyChangeListener l) {
		System.out.println("Le listener " + l.getClass().getName() + " va écouter " + this.getClass().getName());
		this.getChanges().addPropertyChangeListener(l);
	}

	public PropertyChangeSupport getChanges() {
		
		if (changes == null)
		{
			changes = new PropertyChangeSupport(this);
		}
		return changes;
	}

	/**
	 * The reverse of addPropertyChangeListener: registers this controller on another support so
	 * that support's events reach propertyChange.
	 */
	public void addPropertyChangeSupport(PropertyChangeSupport propertyChangeSupport)
	{
		System.out.println("Le support " + propertyChangeSupport.getClass().getName() + " est écouté par " + this.getClass().getName());
		propertyChangeSupport.addPropertyChangeListener(this);
	}

	public void removePropertyChangeListener(PropertyChangeListener l) {
		this.getChanges().removePropertyChangeListener(l);
		System.out.println("Le listener " + l.getClass().getName() + " n'écoute plus " + this.getClass().getName());
	}

	public void removePropertyChangeSupport(PropertyChangeSupport propertyChangeSupport)
	{
		System.out.println("Le support " + propertyChangeSupport.getClass().getName() + " n'est plus écouté par " + this.getClass().getName());
		propertyChangeSupport.removePropertyChangeListener(this);
	}
	
	public void linkWith(JViewer3DIfcPanel viewer3D) {
		this.addPropertyChangeListener(viewer3D);
	}
	
	public void linkWith(Canvas3D canvas) {
		canvas.addPropertyChangeListener(this);
	}
	
	public void linkWith(IfcViewer ifcViewer) {
		this.addPropertyChangeListener(ifcViewer);
		ifcViewer.addPropertyChangeListener(this);
	}

	public void unLinkWith(JViewer3DIfcPanel viewer3D) {
		this.removePropertyChangeListener(viewer3D);
	}
	
	public void unLinkWith(Canvas3D canvas) {
		canvas.removePropertyChangeListener(this);
	}
	
	public void unLinkWith(IfcViewer ifcViewer) {
		this.removePropertyChangeListener(ifcViewer);
		ifcViewer.removePropertyChangeListener(this);
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt)
	{
		// The four name checks are separate ifs, but the names differ, so at most one branch runs
		// per event. Here the new value must be a String GID, or the cast throws
		// ClassCastException.
		if (evt.getPropertyName().equals ("selectObj"))
		{
			System.out.print("SceneController propertyChange selectObj : ");

			String name = (String)evt.getNewValue();
			if ( scene!=null && name != null ) {
					System.out.println(name);
					Object3D obj3D = scene.getObjectByGID (scene.getRootScene(), name);
					if (obj3D != null){
						// Calls showNodeRec(true) on the found object only; unlike the exclusive
						// branch, nothing is hidden first.
						obj3D.showNodeRec(true);
						scene.selectObj(obj3D);
						scene.getCanvas3D().getCamera().setPointRotation(obj3D);
					
						System.out.println("SceneController lance selectObj");
						// The old value is a fixed string that differs from the name, so
						// PropertyChangeSupport does not drop the event as unchanged.
						this.getChanges().firePropertyChange("selectObj", "ancienneVal", obj3D.getName());
					}
			}
		}
		if (evt.getPropertyName().equals ("selectDeselectObj"))
		{
			System.out.print("SceneController propertyChange selectDeselectObj : ");

			String name = (String)evt.getNewValue();
			if ( scene!=null && name != null ) {
					System.out.println(name);
					Object3D obj3D = scene.getObjectByGID (scene.getRootScene(), name);
					if (obj3D != null){
						// Adds to the selection list instead of replacing it, passing the canvas's
						// getControlPresse state.
						scene.addListSelectedObj(obj3D, scene.getCanvas3D().getControlPresse());
						scene.getCanvas3D().getCamera().setPointRotation(obj3D);
					
						System.out.println("SceneController lance selectObj");
						this.getChanges().firePropertyChange("selectObj", "ancienneVal", obj3D.getName());
					}
			}
		}
		if (evt.getPropertyName().equals ("selectObjExclusivement"))
		{
			System.out.print("SceneController propertyChange selectObjExclusivement : ");

			// Here the new value is the Object3D itself, so no GID lookup is done.
			Object3D obj3D = (Object3D) evt.getNewValue();
			if (obj3D != null && scene!=null ) {
					System.out.println(obj3D.getName());
					// Runs showNodeRec(false) from the root before showNodeRec(true) on the
					// object, so the object ends up shown after everything else is turned off.
					scene.getRootScene().showNodeRec(false);
					obj3D.showNodeRec(true);
					scene.selectObj(obj3D);
					scene.getCanvas3D().getCamera().setPointRotation(obj3D);
				
					System.out.println("SceneController lance selectObj");
					this.getChanges().firePropertyChange("selectObj", "ancienneVal", obj3D.getName());
			}
		}
		if (evt.getPropertyName().equals ("visualiserCIC"))
		{
			System.out.print("SceneController propertyChange visualiserCIC : ");

			String name = (String)evt.getNewValue();
			if ( scene!=null && name != null ) {
					System.out.println(name);
					// Sets the static flag before the call, and wraps the name in a new
					// StringBuffer.
					PlacementCIC.setVoirCIC(true);
					PlacementCIC.visualiserCIC(scene.getCanvas3D(), new StringBuffer(name));
			}
		}
		
	}
}

/*
 * Loads an engine object's children on demand from its core and stores them on that object. It can
 * also replace itself on the object with a Stage2 children state.
 */
package net.torlatix.enginecore.objects.engobj.states;

import java.util.Collection;

import net.torlatix.enginecore.interfaces.objects.IEngineObject;
import net.torlatix.enginecore.objects.engobj.EngineObject;

public class EngineObjectChildrenStage1 extends EngineObjectChildrenAbstractState{

	private static final long serialVersionUID = -3538114197287250310L;
	/*______________________________________________*/
	//								Constructors
	public EngineObjectChildrenStage1(IEngineObject object) { super(object); }
	/*______________________________________________*/
	//										Methods
	/**
	 * Retourne la liste des IEngineObject composant cet objet. Ils sont chargés à partir des coreData
	 * puis transmis à l'objet encapsulé.
	 */
	@Override
	public Collection<IEngineObject> getChildren()
	{
		Collection<IEngineObject> res = null;
		
		// Without a core, nothing is loaded, the object is left untouched and null is returned.
		// The core may be unset, or lost after deserialization because that field is transient.
		if(getEngineObjectCore() != null){
			
			res = getEngineObjectCore().getChildren(getEngineObject());
			
			// The loaded collection is stored on the object even when the core answered null.
			getEngineObject().setEngineChildren(res);
		}
		
		return res;
	}
	
	protected void changeStateToStage2(){
		
		// The core is copied over because the factory leaves it unset. The cast requires the
		// wrapped object to be an EngineObject.
		EngineObjectChildrenAbstractState tmp = EngineObjectChildrenAbstractState.createChildrenStage2(getEngineObject());
		tmp.setEngineObjectCore(getEngineObjectCore());
		
		((EngineObject)getEngineObject()).setChildrenState(tmp);
	}
}

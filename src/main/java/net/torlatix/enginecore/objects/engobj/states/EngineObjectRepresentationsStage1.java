/*
 * Loads an engine object's representations on demand from its core and stores them on that object.
 * It can also install a Stage2 representations state in its place, passing the same core along.
 */
package net.torlatix.enginecore.objects.engobj.states;

import java.util.Collection;

import net.torlatix.enginecore.interfaces.objects.IEngineObject;
import net.torlatix.enginecore.interfaces.objects.repres.IEngineRepresentation;
import net.torlatix.enginecore.objects.engobj.EngineObject;

public class EngineObjectRepresentationsStage1 extends EngineObjectRepresentationsAbstractState{

	private static final long serialVersionUID = 3473175620703477908L;
	
	/*______________________________________________*/
	//								Constructors
	public EngineObjectRepresentationsStage1(IEngineObject object) { super(object); }
	/*______________________________________________*/
	//										Methods
	/**
	 * Retourne la liste des IEngineRepresentation composant cet objet. Elles sont chargées à partir des coreData
	 * puis transmises à l'objet encapsulé.
	 */
	@Override
	public Collection<IEngineRepresentation> getRepresentations() {
		
		Collection<IEngineRepresentation> res = null;
		
		// With no core set, the method returns null and leaves the object's representations as
		// they were. This also happens after deserialization, since the core field is transient.
		if(getEngineObjectCore() != null){
			
			res = getEngineObjectCore().getRepresentations(getEngineObject());
			
			// The result is stored even if the core returned null, so a later read from the object
			// sees that value.
			getEngineObject().setEngineRepresentations(res);
		}
		
		return res;
	}
	
	protected void changeStateToStage2(){
		
		// The core is copied by hand because the factory leaves it unset. The object must be an
		// EngineObject for the cast that follows.
		EngineObjectRepresentationsAbstractState tmp = EngineObjectRepresentationsAbstractState.createRepresentationsStage2(getEngineObject());
		tmp.setEngineObjectCore(getEngineObjectCore());
		
		((EngineObject)getEngineObject()).setReprensentationsState(tmp);
	}
}

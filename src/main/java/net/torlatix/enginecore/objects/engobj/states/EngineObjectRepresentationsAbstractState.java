/*
 * Builds the representation states of an engine object. A private factory maps a stage index to a
 * concrete class, and two public creators pass 0 or 1. Each subclass supplies getRepresentations.
 */
package net.torlatix.enginecore.objects.engobj.states;

import java.util.Collection;

import net.torlatix.enginecore.interfaces.objects.IEngineObject;
import net.torlatix.enginecore.interfaces.objects.repres.IEngineRepresentation;

public abstract class EngineObjectRepresentationsAbstractState extends EngineObjectAbstractState{

	private static final long serialVersionUID = 1735552548759859667L;
	/*______________________________________________*/
	//								Constructors
	public EngineObjectRepresentationsAbstractState(IEngineObject object) { super(object); }
	/*______________________________________________*/
	//								Factory
	private static EngineObjectRepresentationsAbstractState createObjectState(int state, IEngineObject object){
		
		// The result stays null for a null object or for any index other than 0 or 1. An index of
		// 0 builds Stage1 and 1 builds Stage2. The returned state carries no core, so the caller
		// sets it with setEngineObjectCore when loading through the core is wanted.
		EngineObjectRepresentationsAbstractState res = null;
		
		if(object != null){
			
			switch(state){
			
			case 0:
				res = new EngineObjectRepresentationsStage1(object);
				break;
				
			case 1:
				res = new EngineObjectRepresentationsStage2(object);
			}
		}
		
		return res;
	}
	
	public static EngineObjectRepresentationsAbstractState createRepresentationsStage1(IEngineObject obj){
		
		return createObjectState(0, obj);
	}
	
	public static EngineObjectRepresentationsAbstractState createRepresentationsStage2(IEngineObject obj){
		
		return createObjectState(1, obj);
	}
	
	/*______________________________________________*/
	//										Methods
	public abstract Collection<IEngineRepresentation> getRepresentations();
}

/*
 * Builds the children states of an engine object. A private factory maps a stage index to a
 * concrete class, and two public creators fix that index. Each subclass supplies getChildren.
 */
package net.torlatix.enginecore.objects.engobj.states;

import java.util.Collection;

import net.torlatix.enginecore.interfaces.objects.IEngineObject;

public abstract class EngineObjectChildrenAbstractState extends EngineObjectAbstractState{

	private static final long serialVersionUID = -3840516981778227512L;

	/*______________________________________________*/
	//								Constructors
	public EngineObjectChildrenAbstractState(IEngineObject object) { super(object); }
	/*______________________________________________*/
	//								Factory
	private static EngineObjectChildrenAbstractState createObjectState(int state, IEngineObject object){
		
		// The result stays null when the object is null or the index is neither 0 nor 1. An index
		// of 0 gives Stage1 and 1 gives Stage2. The new state has no core set, so a caller wanting
		// core-backed loading must set one afterwards.
		EngineObjectChildrenAbstractState res = null;
		
		if(object != null){
			
			switch(state){
			
			case 0:
				res = new EngineObjectChildrenStage1(object);
				break;
				
			case 1:
				res = new EngineObjectChildrenStage2(object);
			}
		}
		
		return res;
	}
	
	public static EngineObjectChildrenAbstractState createChildrenStage1(IEngineObject obj){
		
		return createObjectState(0, obj);
	}
	
	public static EngineObjectChildrenAbstractState createChildrenStage2(IEngineObject obj){
		
		return createObjectState(1, obj);
	}
	
	
	/*______________________________________________*/
	//										Methods
	public abstract Collection<IEngineObject> getChildren();
}

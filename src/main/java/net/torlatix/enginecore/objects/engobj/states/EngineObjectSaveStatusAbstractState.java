/*
 * Defines a three-step save-status chain for an engine object. A private factory maps indexes 0, 1
 * and 2 to Stage1, Stage2 and Stage3, and the public creators pass the stage constants. Each state
 * reports its stage through getSaveStatus and advances through toggleSate.
 */
package net.torlatix.enginecore.objects.engobj.states;

import static net.torlatix.enginecore.utils.A3DEngineConstants.CST_STAGE_1;
import static net.torlatix.enginecore.utils.A3DEngineConstants.CST_STAGE_2;
import static net.torlatix.enginecore.utils.A3DEngineConstants.CST_STAGE_3;

import net.torlatix.enginecore.interfaces.objects.IEngineObject;

public abstract class EngineObjectSaveStatusAbstractState extends EngineObjectAbstractState{

	private static final long serialVersionUID = -29585536382009123L;
	/*______________________________________________*/
	//								Constructors
	public EngineObjectSaveStatusAbstractState(IEngineObject object) { super(object); }
	/*______________________________________________*/
	//								Factory
	private static EngineObjectSaveStatusAbstractState createObjectState(int state, IEngineObject object){
		
		// The result stays null for a null object or for an index other than 0, 1 or 2. Because
		// the creators pass CST_STAGE_n rather than literals, each constant must equal the case
		// label of its class.
		EngineObjectSaveStatusAbstractState res = null;
		
		if(object != null){
			
			switch(state){
			
			case 0:
				res = new EngineObjectSaveStatusStage1(object);
				break;
				
			case 1:
				res = new EngineObjectSaveStatusStage2(object);
				break;
				
			case 2:
				res = new EngineObjectSaveStatusStage3(object);
			}
		}
		
		return res;
	}
	
	/**
	 * Builds the Stage1 save-status state, whose status is 0.
	 */
	public static EngineObjectSaveStatusAbstractState createSaveStatusStage1(IEngineObject obj){
		
		return createObjectState(CST_STAGE_1, obj);
	}
	
	public static EngineObjectSaveStatusAbstractState createSaveStatusStage2(IEngineObject obj){
		
		return createObjectState(CST_STAGE_2, obj);
	}
	
	public static EngineObjectSaveStatusAbstractState createSaveStatusStage3(IEngineObject obj){
		
		return createObjectState(CST_STAGE_3, obj);
	}
	
	/*______________________________________________*/
	//										Methods
	public abstract int getSaveStatus();
	/**
	 * Stage1 and Stage2 swap the object's save state for the next stage. Stage3 does nothing, so
	 * the chain stops there.
	 */
	public abstract void toggleSate();
}

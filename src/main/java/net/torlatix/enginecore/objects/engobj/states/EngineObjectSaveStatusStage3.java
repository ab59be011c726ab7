/*
 * Last save-status state: it reports CST_STAGE_3 and has no further stage to move to.
 */
package net.torlatix.enginecore.objects.engobj.states;

import static net.torlatix.enginecore.utils.A3DEngineConstants.CST_STAGE_3;

import net.torlatix.enginecore.interfaces.objects.IEngineObject;

public class EngineObjectSaveStatusStage3 extends EngineObjectSaveStatusAbstractState{

	private static final long serialVersionUID = -8297788414206448483L;
	/*______________________________________________*/
	//								Constructors
	public EngineObjectSaveStatusStage3(IEngineObject object) { super(object); }
	/*______________________________________________*/
	//										Methods
	@Override
	public int getSaveStatus() {
		
		return CST_STAGE_3;
	}
	
	/**
	 * Toggling is a no-op, so repeated calls keep the object in Stage3 with its current core.
	 */
	@Override
	public void toggleSate(){
		
	}
}

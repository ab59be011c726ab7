/*
 * First save-status state: it reports CST_STAGE_1 and, when toggled, installs Stage2 on the
 * wrapped EngineObject.
 */
package net.torlatix.enginecore.objects.engobj.states;

import static net.torlatix.enginecore.utils.A3DEngineConstants.CST_STAGE_1;

import net.torlatix.enginecore.interfaces.objects.IEngineObject;
import net.torlatix.enginecore.objects.engobj.EngineObject;

public class EngineObjectSaveStatusStage1 extends EngineObjectSaveStatusAbstractState{

	private static final long serialVersionUID = -6833154307747955608L;
	/*______________________________________________*/
	//								Constructors
	public EngineObjectSaveStatusStage1(IEngineObject object) { super(object); }
	/*______________________________________________*/
	//										Methods
	@Override
	public int getSaveStatus() {
		
		return CST_STAGE_1;
	}
	
	@Override
	public void toggleSate(){
		
		EngineObjectSaveStatusAbstractState tmp = EngineObjectSaveStatusAbstractState.createSaveStatusStage2(getEngineObject());
		// The factory leaves the core unset, so it is copied here. Without it, the next state's
		// save would register through EngineDataUtils and its delete would do nothing.
		tmp.setEngineObjectCore(getEngineObjectCore());
		
		((EngineObject)getEngineObject()).setEngineSaveState(tmp);
	}
}

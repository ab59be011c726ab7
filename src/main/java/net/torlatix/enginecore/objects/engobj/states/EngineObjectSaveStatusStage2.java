/*
 * Middle save-status state: it reports CST_STAGE_2 and, when toggled, installs Stage3 on the
 * wrapped EngineObject.
 */
package net.torlatix.enginecore.objects.engobj.states;

import static net.torlatix.enginecore.utils.A3DEngineConstants.CST_STAGE_2;

import net.torlatix.enginecore.interfaces.objects.IEngineObject;
import net.torlatix.enginecore.objects.engobj.EngineObject;

public class EngineObjectSaveStatusStage2 extends EngineObjectSaveStatusAbstractState{

	private static final long serialVersionUID = -371666051544430126L;
	/*______________________________________________*/
	//								Constructors
	public EngineObjectSaveStatusStage2(IEngineObject object) { super(object); }
	/*______________________________________________*/
	//										Methods
	@Override
	public int getSaveStatus() {
		
		return CST_STAGE_2;
	}
	
	@Override
	public void toggleSate(){
		
		// This is the second step of the chain: Stage1 installs Stage2, this call installs Stage3,
		// and Stage3 then stays put. The core is copied because the factory does not set it.
		EngineObjectSaveStatusAbstractState tmp = EngineObjectSaveStatusAbstractState.createSaveStatusStage3(getEngineObject());
		tmp.setEngineObjectCore(getEngineObjectCore());
		
		((EngineObject)getEngineObject()).setEngineSaveState(tmp);
	}
}

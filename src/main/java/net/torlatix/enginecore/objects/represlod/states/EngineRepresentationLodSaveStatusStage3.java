package net.torlatix.enginecore.objects.represlod.states;

import static net.torlatix.enginecore.utils.A3DEngineConstants.CST_STAGE_3;

import net.torlatix.enginecore.interfaces.objects.IEngineRepresentationLod;

/**
 * Dernier état de sauvegarde du niveau de détail ; il n'évolue plus.
 */
public class EngineRepresentationLodSaveStatusStage3 extends EngineRepresentationLodSaveStatusAbstractState {
	private static final long serialVersionUID = -8297788414206448483L;

	public EngineRepresentationLodSaveStatusStage3(IEngineRepresentationLod object) {
		super(object);
	}

	/**
	 * Status 2 is the terminal value, and toggleSate leaves it unchanged.
	 */
	@Override
	public int getSaveStatus() {
		return CST_STAGE_3;
	}

	@Override
	public void toggleSate() {
		// rien à faire, le niveau de sauvegarde est à son maximum.
	}

}

/*
 * Base of the save-status states, with a factory for three stages and the two operations each
 * stage provides: reporting its status code and moving on. A stage moves forward by building its
 * successor and installing it in the owning object, so repeated toggleSate calls drive the chain.
 */
package net.torlatix.enginecore.objects.represlod.states;

import static net.torlatix.enginecore.utils.A3DEngineConstants.CST_STAGE_1;
import static net.torlatix.enginecore.utils.A3DEngineConstants.CST_STAGE_2;
import static net.torlatix.enginecore.utils.A3DEngineConstants.CST_STAGE_3;

import net.torlatix.enginecore.interfaces.objects.IEngineRepresentationLod;

public abstract class EngineRepresentationLodSaveStatusAbstractState extends EngineRepresentationLodAbstractState {
	private static final long serialVersionUID = 1583864228444287690L;

	public EngineRepresentationLodSaveStatusAbstractState(
			IEngineRepresentationLod object) {
		super(object);
	}

	/**
	 * Maps 0, 1 and 2 to Stage1, Stage2 and Stage3; a null object or any other number returns
	 * null.
	 */
	private static EngineRepresentationLodSaveStatusAbstractState createObjectState(int state, IEngineRepresentationLod object) {
		EngineRepresentationLodSaveStatusAbstractState res = null;
		if (object != null) {
			switch (state) {
			case 0:
				res = new EngineRepresentationLodSaveStatusStage1(
						object);
				break;
			case 1:
				res = new EngineRepresentationLodSaveStatusStage2(
						object);
				break;
			case 2:
				res = new EngineRepresentationLodSaveStatusStage3(
						object);
				break;
			default:
				break;
			}
		}
		return res;
	}

	public static EngineRepresentationLodSaveStatusAbstractState createRepresentationStage1(
			IEngineRepresentationLod obj) {
		return createObjectState(CST_STAGE_1, obj);
	}

	public static EngineRepresentationLodSaveStatusAbstractState createRepresentationStage2(
			IEngineRepresentationLod obj) {
		return createObjectState(CST_STAGE_2, obj);
	}

	public static EngineRepresentationLodSaveStatusAbstractState createRepresentationStage3(
			IEngineRepresentationLod obj) {
		return createObjectState(CST_STAGE_3, obj);
	}

	/**
	 * Each stage returns its own CST_STAGE constant, and toggleSate replaces the owner's save
	 * state with the following stage.
	 */
	public abstract int getSaveStatus();
	public abstract void toggleSate();
}

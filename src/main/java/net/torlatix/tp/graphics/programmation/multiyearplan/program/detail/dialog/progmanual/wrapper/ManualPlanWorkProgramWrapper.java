/*
 * Presents a work program as a row in the manual planning dialog with a reduced attribute set. It
 * disables dragging and refuses all drops, so these rows cannot be moved.
 */
package net.torlatix.tp.graphics.programmation.multiyearplan.program.detail.dialog.progmanual.wrapper;

import java.util.ArrayList;
import java.util.List;

import net.torlatix.shared.alerts.wrapper.interfaces.IObjectWrapper;
import net.torlatix.shared.constants.A3DFixedConstants;
import net.torlatix.tp.graphics.programmation.workprograms.currentworkprograms.table.model.WorkProgramsWrapper;
import net.torlatix.tp.objects.work.PT;

public class ManualPlanWorkProgramWrapper extends WorkProgramsWrapper {

	public ManualPlanWorkProgramWrapper(PT work) {
		super(work);
	}
	
	@Override
    public List<String> getAttributeList() {
		List<String> list = new ArrayList<String>();
		// The first key's prefix comes from a shared constant plus an underscore, while the second
		// key is a literal; a new list is returned on each call.
		final String cat = A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID+"_";
		list.add(cat + "4");
		list.add("20_481");
		return list;
	}
 
	@Override
	public boolean canDrag() {
		return false;
	}   
	
	/**
	 * The source list is ignored, so no drop is ever accepted here.
	 */
	@Override
	public boolean canDrop(List<IObjectWrapper> src) {
		return false;
	}   
}

/*
 * Presents a wrapped object as an annual value row in the manual planning dialog. It keeps the
 * parent annual value wrapper's behaviour but fixes the two attribute keys to show, returns a
 * constant label, and lets rows be dragged while never accepting drops.
 */
package net.torlatix.tp.graphics.programmation.multiyearplan.program.detail.dialog.progmanual.wrapper;

import java.util.ArrayList;
import java.util.List;

import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.alerts.wrapper.interfaces.IObjectWrapper;
import net.torlatix.shared.graphics.treetable.transfer.interfaces.IObjectWrapperTransferable;
import net.torlatix.tp.graphics.annualvalue.pt.table.model.AnnualPTValueWrapper;

public class ManualPlanAnnualPTValueWrapper extends AnnualPTValueWrapper implements IObjectWrapperTransferable {

	public ManualPlanAnnualPTValueWrapper(GMAOObject obj) {
		super(obj);
	}

	@Override
	public List<String> getAttributeList() {
        // A fresh list is built on every call, so a caller can change it without affecting later
        // calls.
        List<String> list = new ArrayList<String>();
        list.add("20_632");
        list.add("20_481");
        return list;
	}

	public String getLibelle() {
		return "Valeur annuelle";
	}
	
	@Override
	public boolean canDrag() {
		return true;
	}   
	
	/**
	 * The source list is never read, so every drop is refused, including an empty or null list.
	 */
	@Override
	public boolean canDrop(List<IObjectWrapper> src) {
		return false;
	} 
}

/*
 * Presents a budget as an envelope row in the manual planning dialog, reusing the parent envelope
 * wrapper and only narrowing the attributes shown to three keys.
 */
package net.torlatix.tp.graphics.programmation.multiyearplan.program.detail.dialog.progmanual.wrapper;

import java.util.ArrayList;
import java.util.List;

import net.torlatix.bc.objects.budget.Budget;
import net.torlatix.tp.graphics.programmation.multiyearplan.program.detail.treetable.model.EnvelopeObjectWrapper;

public class ManualPlanEnveloppeWrapper extends EnvelopeObjectWrapper {

	public ManualPlanEnveloppeWrapper(Budget budget) {
		super(budget);
	}
	
	@Override
	public List<String> getAttributeList() {
		List<String> list = new ArrayList<String>();
		// Each key joins the shared prefix with a suffix; for example, the prefix and "511" give
		// "17_511".
		final String cat = "17_";
		list.add(cat + "4");
		list.add(cat + "511");
		list.add(cat + "512");
		return list;
	}
}

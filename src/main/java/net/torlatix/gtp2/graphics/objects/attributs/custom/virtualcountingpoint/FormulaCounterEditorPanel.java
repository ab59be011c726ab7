/*
 * Formula editor for counters that records every counter added to the formula and refuses a new
 * one whose measure unit differs from theirs, showing an error dialog instead. initValidFormula
 * rebuilds that record from the formula text before the superclass loads it, so the unit check
 * also covers counters already in the formula.
 */
package net.torlatix.gtp2.graphics.objects.attributs.custom.virtualcountingpoint;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.torlatix.component.A3DOptionPane;
import net.torlatix.component.OCUtils;
import net.torlatix.core.GMAODataManager;
import net.torlatix.ef.objects.counting.EFCountingPoint;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.IGTPDataManager;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.shared.graphics.formulaeditor.FormulaEditorPanel;

public class FormulaCounterEditorPanel
		extends
		FormulaEditorPanel
{
	private static final long serialVersionUID = 6810139701011132811L;
	public static final String ERROR_FORMULA_SAME_MEASURE_UNIT = "Tous les compteurs de la formule doivent être de même unité.";
	
	/**
	 * Counters referenced by the formula; a counter used twice appears twice.
	 */
	private List<IGTPObject> listCounterInFormula = new ArrayList<IGTPObject>();
	
	@Override
	protected void manageAddVariable(IGTPObject object)
	{
		// Example: with "h" counters already listed, a "km" counter is rejected and the formula is
		// left unchanged, while an empty list accepts any unit.
		if (isMeasureUnitValid(object))
		{
			super.manageAddVariable(object);
			// The counter is recorded only after the superclass has handled the insertion.
			listCounterInFormula.add(object);
		}
		else
		{
			A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this),
											ERROR_FORMULA_SAME_MEASURE_UNIT);
		}
	}
	
	private boolean isMeasureUnitValid(IGTPObject object)
	{
		String measureUnit = getGMAOObject(object).getMeasureUnit().getValue();
		
		for (IGTPObject igtpObject : listCounterInFormula)
		{
			if (!getGMAOObject(igtpObject).getMeasureUnit().getValue().equals(measureUnit))
			{
				return false;
			}
		}
		
		return true;
	}
	
	private EFCountingPoint getGMAOObject(IGTPObject object)
	{
		// An object that is not an EFCountingPoint makes this cast throw ClassCastException.
		return (EFCountingPoint) GMAODataManager.getDataManager().getGMAOObject(object);
	}
	
	@Override
	public void initValidFormula(String formula)
	{
		listCounterInFormula = getIGTPObjetInFormula(formula);
		super.initValidFormula(formula);
	}
	
	private List<IGTPObject> getIGTPObjetInFormula(String formula)
	{
		List<IGTPObject> listObjInFormula = new ArrayList<IGTPObject>();
		// Example: "id:12 * 2 + id:7" yields the objects for "12" and "7" in that order, each
		// looked up by its id string.
		String regex = "id:(\\d+)";
		
		Pattern pattern = Pattern.compile(regex);
		Matcher m = pattern.matcher(formula);
		IGTPDataManager dm = GTPDataFactory.getGTPDataFactory().getDataManager();
		IGTPObject curObj = null;
		while (m.find())
		{
			curObj = dm.getObject(m.group(1));
			listObjInFormula.add(curObj);
		}
		
		return listObjInFormula;
	}
}

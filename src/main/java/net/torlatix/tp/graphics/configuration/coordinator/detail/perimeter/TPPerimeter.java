/*
 * Holds a cloneable set of four coordination flags and two optional condition strings, one for DT
 * and one for PT, and checks those conditions with the condition parser. The check methods say
 * whether a non-empty condition parses, treating a null or empty one as valid. The getParsed
 * methods turn the same text into a display string, a bold red error notice, or a no-condition
 * label. Equality compares the flags and has the parser compare the conditions.
 */
package net.torlatix.tp.graphics.configuration.coordinator.detail.perimeter;

import net.torlatix.gtp2.datautils.conditionparser.ConditionParser;
import net.torlatix.gtp2.datautils.conditionparser.expressiontree.ExpressionTreeUtils;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.graphics.table.detailledpanel.AbstractDetailedPanel;

public class TPPerimeter implements Cloneable {

	/**
	 * DT and PT coordination start enabled and the other two disabled; both conditions start
	 * empty, which the checks count as valid.
	 */
	private boolean coordDT = true;
	private boolean coordPT = true;
	private boolean coordSimu = false;
	private boolean coordPlan = false;
	private String condDT = "";
	private String condPT = "";

	public boolean isCoordDT() {return coordDT;}
	public boolean isCoordPT() {return coordPT;}
	public boolean isCoordSimu() {return coordSimu;}
	public boolean isCoordPlan() {return coordPlan;}
	public String getCondDT() {return condDT;}
	public String getCondPT() {return condPT;}

	public void setCoordDT(boolean coordDT) {this.coordDT = coordDT;}
	public void setCoordPT(boolean coordPT) {this.coordPT = coordPT;}
	public void setCoordSimu(boolean coordSimu) {this.coordSimu = coordSimu;}
	public void setCoordPlan(boolean coordPlan) {this.coordPlan = coordPlan;}
	public void setCondDT(String condDT) {this.condDT = condDT;}
	public void setCondPT(String condPT) {this.condPT = condPT;}

	public boolean checkDTCondition() {
		boolean res = true;
		// Only a parse that throws makes the result false; a null or empty condition skips parsing
		// and stays true.
		if (A3DStringUtils.stringNotNullOrEmpty(getCondDT())) {
			ConditionParser cp = new ConditionParser(getCondDT());
			try {
				cp.parse();
			} catch (Exception e) {
				res = false;
			}
		}
		return res;
	}

	public boolean checkPTCondition() {
		boolean res = true;
		if (A3DStringUtils.stringNotNullOrEmpty(getCondPT())) {
			ConditionParser cp = new ConditionParser(getCondPT());
			try {
				cp.parse();
			} catch (Exception e) {
				res = false;
			}
		}
		return res;
	}

	public String getParsedDtCond() {
		String res = null;
		if (A3DStringUtils.stringNotNullOrEmpty(getCondDT())) {
			ConditionParser cp = new ConditionParser(getCondDT());
			try {
				cp.parse();
				res = ExpressionTreeUtils.getVisibleValidityCondition(cp.getExpressionTree());
			} catch (Exception e) {
				// Any failure while parsing or rendering becomes this HTML notice instead of an
				// exception, so the result is never null.
				res = "<b>" + AbstractDetailedPanel.FONT_RED + "Condition non valide" + AbstractDetailedPanel.FONT_END + "</b>";
			}
		} else {
			res = "Aucune condition";
		}
		return res;
	}

	public String getParsedPtCond() {
		String res = null;
		if (A3DStringUtils.stringNotNullOrEmpty(getCondPT())) {
			ConditionParser cp = new ConditionParser(getCondPT());
			try {
				cp.parse();
				res = ExpressionTreeUtils.getVisibleValidityCondition(cp.getExpressionTree());
			} catch (Exception e) {
				res = "<b>" + AbstractDetailedPanel.FONT_RED + "Condition non valide" + AbstractDetailedPanel.FONT_END + "</b>";
			}
		} else {
			res = "Aucune condition";
		}
		return res;
	}

	@Override
	public Object clone() {
		Object o = null;
		try {
			// A shallow copy is enough here because every field is a primitive or an immutable
			// string.
			o = super.clone();
		} catch (CloneNotSupportedException cnse) {
			// The class implements Cloneable, so this branch should not run; if it did, null would
			// be returned.
			cnse.printStackTrace(System.err);
		}
		return o;
	}

	@Override
	public boolean equals(Object obj) {
		// The exact runtime class must match, so an instance of a subclass never equals a base
		// instance.
		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}

        TPPerimeter p = (TPPerimeter) obj;

        try {
        	// Conditions are compared by the parser rather than as raw text; if that comparison
        	// throws, the error is printed and the result falls back to identity comparison.
        	return (isCoordDT() == p.isCoordDT() && isCoordPT() == p.isCoordPT() && isCoordSimu() == p.isCoordSimu() && isCoordPlan() == p.isCoordPlan()
        		&& ConditionParser.equals(getCondDT(), p.getCondDT()) && ConditionParser.equals(getCondPT(), p.getCondPT()));
        } catch (Exception e) {
        	e.printStackTrace();
        }

        return super.equals(obj);
	}
}

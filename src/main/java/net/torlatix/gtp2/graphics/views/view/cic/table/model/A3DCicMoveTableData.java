/*
 * Holds the four values of one relocation table row: a father object, a rule, a cic object and a
 * checked flag. A3DCicMoveTableModel reads them for its columns and writes them back through the
 * setters.
 */
package net.torlatix.gtp2.graphics.views.view.cic.table.model;

import net.torlatix.gtp2.interfaces.objects.IObjGTPCore;

/**
 * Represente une ligne du tableau de relocalisation des elements du graphe.
 */
public class A3DCicMoveTableData
{


private IObjGTPCore fatherObj;
private IObjGTPCore rule;
private IObjGTPCore cic;
private boolean checked;



	/**
	 * Leaves checked at its default false. Arguments come in father, rule, cic order; the model's
	 * addGtpValues takes father, cic, relation and reorders them to fit.
	 */
	public A3DCicMoveTableData(IObjGTPCore fatherObj, IObjGTPCore rule,
			IObjGTPCore cic) 
	{
		setFatherObj(fatherObj);
		setRule(rule);
		setCic(cic);
	}

	public A3DCicMoveTableData(IObjGTPCore fatherObj, IObjGTPCore rule,
			IObjGTPCore cic, boolean checked) 
	{
		
		setFatherObj(fatherObj);
		setRule(rule);
		setCic(cic);
		setChecked(checked);
	}
	public IObjGTPCore getFatherObj() {
		return fatherObj;
	}
	public void setFatherObj(IObjGTPCore fatherObj) {
		this.fatherObj = fatherObj;
	}
	public IObjGTPCore getRule() {
		return rule;
	}
	public void setRule(IObjGTPCore rule) {
		this.rule = rule;
	}
	public IObjGTPCore getCic() {
		return cic;
	}
	public void setCic(IObjGTPCore cic) {
		this.cic = cic;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
	
	
	
}

package net.torlatix.inout.common.logs.objects.importdata;

import java.util.ArrayList;
import java.util.List;

/**
 * Log line of an action on objects (1 supprimer, 2 activer, 3 archiver, 4 délier): type 3 when it
 * went through, 1 when it failed; it prints the list of objects concerned.
 */
public class IntegrationActionLog extends IntegrationLineLog {

	private int action;

	private List<ObjectAction> listObject = new ArrayList<ObjectAction>();

	public IntegrationActionLog(int action, int type) {
		// Location and message stay empty because getStringToPrint is overridden and prints only
		// the action phrase and the objects.
		super("", "", type, null, null);
		this.action = action;
	}

	public int getAction() {
		return action;
	}

	public void addObject(ObjectAction obj) {
		listObject.add(obj);
	}

	@Override
	public boolean isActionLog() {
		return true;
	}

	@Override
	public List<ObjectAction> getListObject() {
		return listObject;
	}

	/**
	 * "Liste des objets [n'ayant pu être ]supprimés :" etc., puis un objet par ligne.
	 */
	@Override
	public String getStringToPrint(String space) {
		// Type 1 (error) inserts the "not" wording, so the list names the objects the action
		// failed on.
		String res = "\n" + space + "    " + IntegrationString.LIST_OBJ + (isError() ? IntegrationString.NOT : "");
		switch (action) {
		case 1:
			res += IntegrationString.DEL;
			break;
		case 2:
			res += IntegrationString.ACT;
			break;
		case 3:
			res += IntegrationString.ARC;
			break;
		case 4:
			res += IntegrationString.DELY;
			break;
		// Any other action number leaves the phrase without its verb, and the objects are still
		// listed.
		default:
			break;
		}
		for (ObjectAction obj : listObject) {
			res += "\n" + space + "    " + obj.toString();
		}
		return res;
	}

	@Override
	public void clean() {
		super.clean();
		if (listObject != null) {
			for (ObjectAction obj : listObject) {
				obj.clean();
			}
		}
		// After clean(), addObject and getStringToPrint throw a NullPointerException.
		listObject = null;
	}
}

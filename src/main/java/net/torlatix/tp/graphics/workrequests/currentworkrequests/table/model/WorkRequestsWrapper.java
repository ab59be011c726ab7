/*
 * Wraps one work request (DT) as a table row. It lists the attribute keys to load, returns the
 * wrapped DT, and answers status questions by comparing status attribute 457 with fixed
 * enumeration ids. Each key is a category, an underscore and an attribute id, the same pairs that
 * WorkRequestsTableModel resolves into columns.
 */
package net.torlatix.tp.graphics.workrequests.currentworkrequests.table.model;

import java.util.ArrayList;
import java.util.List;

import net.torlatix.mi.graphics.shared.ObjectWrapper;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.configuration.tables.components.TableColumnsParser;
import net.torlatix.shared.constants.A3DFixedConstants;
import net.torlatix.tp.objects.work.DT;

public class WorkRequestsWrapper extends ObjectWrapper {

	public WorkRequestsWrapper(DT work) {
		super(work);
	}

	public WorkRequestsWrapper(DT obj, TableColumnsParser parser) {
		super(obj, parser);
	}

	@Override
	public List<String> getAttributeList() {
		// cat is reassigned before each group of keys, so a line moved into another group takes
		// that group's category prefix. Status is listed twice, once plain and once with the
		// "_A3D_ID" suffix.
		List<String> list = new ArrayList<String>();
		String cat = A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID + "_";
		list.add(cat + "4");
		list.add(cat + "458");
		list.add(cat + "457");//Statut
		list.add(cat + "457" + "_A3D_ID");//Statut
		list.add(cat + "460");//Origine
		cat = "16_";
		list.add(cat + "464");
		list.add(cat + "465");
		cat = "20_";
		list.add(cat + "461");
		list.add(cat + "463");
		return list;
	}

	public DT getWork(){
		// Both constructors take only a DT, which is what this cast expects to get back.
		return (DT) getGMAOObject();
	}

	public String getStatus(){
		// Reads the status column and casts it to String, while the predicates below compare its
		// enumeration id instead.
		return (String) getColumnFromA3DId(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "457");
	}

	/**
	 * Each status predicate below checks attribute 457 against one fixed enumeration id, and that
	 * id is the only thing that differs between them.
	 */
	public boolean isWaitingStatus(){
		return compareColumnEnumerationA3dId(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "457", "1298");
	}

	public boolean isPTPlanifiedStatus(){
		return compareColumnEnumerationA3dId(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "457", "1307");
	}

	public boolean isPTRefusedStatus(){
		return compareColumnEnumerationA3dId(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "457", "1301");
	}

	public boolean isRealisedStatus(){
		return compareColumnEnumerationA3dId(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "457", "1310");
	}
	public boolean isRefusedStatus(){
		return compareColumnEnumerationA3dId(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "457", "1299");
	}
	public boolean isCurrentStatus(){
		return compareColumnEnumerationA3dId(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "457", "1309");
	}
	public boolean isValidatedStatus(){
		return compareColumnEnumerationA3dId(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "457", "1300");
	}
	public boolean isTriggeredStatus(){
		return compareColumnEnumerationA3dId(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "457", "1308");
	}

	public boolean isPTToProgStatus(){
		return compareColumnEnumerationA3dId(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "457", "1303");
	}

	public boolean isPTProposedStatus(){
		return compareColumnEnumerationA3dId(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "457", "1304");
	}

	public boolean isPTProgrammedStatus(){
		return compareColumnEnumerationA3dId(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "457", "1305");
	}

	public boolean isPTPlannedWithoutBudgetStatus(){
		return compareColumnEnumerationA3dId(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "457", "1306");
	}

	public boolean isLinkedToSource(){
		// True only when the DT's source-object map is neither null nor empty.
		return A3DUtils.mapNotNullOrEmpty(getWork().getSourceObjectsMapWithoutRight());
	}
	

}

/*
 * Collects rows of text cells per object id, keeping for each id only the last row of its linked
 * list. On request it formats an id's rows, preceded by the rows stored under id "-1".
 */
package net.torlatix.mn.graphics.sourcesmanagement.sourcesmanager.textmemorymodel.data;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class A3DTextConditionReqData {

	/**
	 * Maps each object id to the newest row of its list; earlier rows are reached through
	 * getPreviousLine.
	 */
	private Map<String, A3DTextArrayData> arrayPerObjects;

	@Override
	protected void finalize() throws Throwable {
		if (arrayPerObjects != null) {
			arrayPerObjects.clear();
		}
		arrayPerObjects = null;
		super.finalize();
	}

	private Map<String, A3DTextArrayData> getArrayPerObjects() {
		if (arrayPerObjects == null) {
			arrayPerObjects = new HashMap<>();
		}
		return arrayPerObjects;
	}

	public void addRowData(final String cObjId, final Collection<String> cellsData) {
		final A3DTextArrayData lastLine = getArrayPerObjects().get(cObjId);
		final A3DTextArrayData nLine = new A3DTextArrayData(lastLine);
		if (lastLine != null) {
			lastLine.setNextLine(nLine);
		}
		nLine.getRowData().addAll(cellsData);
		getArrayPerObjects().put(cObjId, nLine);
	}

	public List<String> getFormattedRequestResults(final String cObjId) {
		final List<String> res = new ArrayList<>();
		if (getArrayPerObjects().get(cObjId) != null) {
			// Rows stored under "-1" come first; if cObjId is itself "-1", its rows are added
			// twice.
			A3DTextArrayData lastElt = getArrayPerObjects().get("-1");
			populateRowList(lastElt, res);
			lastElt = getArrayPerObjects().get(cObjId);
			populateRowList(lastElt, res);
		}
		return res;
	}

	protected void populateRowList(A3DTextArrayData lastElt, final List<String> res) {
		if (lastElt != null) {
			// updateColumnSize returns the first row of the list, so rows are added in the order
			// they were stored.
			A3DTextArrayData lstHead = lastElt.updateColumnSize();
			while (lstHead != null) {
				res.add(lstHead.getFormattedRow());
				lstHead = lstHead.getNextLine();
			}
		}
	}
}

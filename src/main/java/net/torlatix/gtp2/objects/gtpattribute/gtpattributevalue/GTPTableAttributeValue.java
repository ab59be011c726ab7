/*
 * Holds a table-valued attribute: a column map from integer key to attribute type, and a list of
 * rows whose cells are attributes, one per column in key order. Rows are created lazily by
 * createRows, which pads missing rows with placeholder cells. Both setValue variants go through
 * it: one replaces a cell object, the other writes a value into the existing cell. toXML and
 * initiateNodeParser write and read rows as ARRAY_LINES_ROW elements numbered from 1. Columns must
 * be set through setLstColumn before rows are created or XML is parsed, since both walk the column
 * map.
 */
package net.torlatix.gtp2.objects.gtpattribute.gtpattributevalue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import nanoxml.XMLElement;

import net.torlatix.gtp2.core.GTPCoreDataTransformer;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.objects.gtpattribute.GTPAttribute;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.A3DXMLUtils;

import org.w3c.dom.Node;

public class GTPTableAttributeValue extends GTPAttributeValue {
	public static final String DEFAULT_TEXT_VALUE = "Cliquez ICI pour ouvrir le tableau";
	protected TreeMap<Integer, IGTPAttributeType> lstColumn = null;
	protected List<List<IGTPAttribute>> data = null;
	protected Integer nbMaxLine = null;

	@Override
	public IGTPAttributeValue clone() {
		// The copy shares the same column map reference. Each cell is a fresh placeholder that
		// gets only the source cell's type and a cloned value.
		GTPTableAttributeValue res = new GTPTableAttributeValue();
		// The maximum is set before rows are copied, so the row limit applies while rows are
		// rebuilt in order 0, 1, 2 and so on.
		if (nbMaxLine != null)
			res.setNbMaxLine(nbMaxLine+"");
		res.setLstColumn(getLstColumn());
		if (data != null) {
			List<IGTPAttribute> rowAtts = null;
			for (int i = 0; i < getRowCount(); i++) {
				rowAtts = getRow(i);
				if (rowAtts != null) {
					for (IGTPAttribute cAtt : rowAtts)
						res.setValue(i, cAtt.getAttributeType(), cAtt.getValue() != null ? cAtt.getValue().clone() : null);
				}
			}
		}
		return res;
	}
	
	@Override
	public boolean isTableAttributeValue() {
		return true;
	}

	@Override
	public int getRowCount() {
		return (data != null) ? data.size() : 0;
	}

	@Override
	public boolean isEmpty() {
		return (data == null || getRowCount() == 0);
	}

	@Override
	public int getColumnCount() {
		return (lstColumn != null) ? lstColumn.size() : 0;
	}

	@Override
	public TreeMap<Integer, IGTPAttributeType> getLstColumn() {
		return lstColumn;
	}

	@Override
	public List<IGTPAttribute> getRow(int line) {
		if (data != null && line >= 0 && line < data.size())
			return data.get(line);
		else
			return null;
	}

	@Override
	public String getVisibleAttributeValue() {
		String res = DEFAULT_TEXT_VALUE;
		if (A3DUtils.listNotNullOrEmpty(data)) {
			// The text is built from the first row only: cells "A" and "B" give "A B". A first row
			// with no formatted values gives an empty string, not the default text.
			List<IGTPAttribute> firstRow = getRow(0);
			StringBuilder sb = new StringBuilder();
			for (IGTPAttribute current : firstRow) {
				if (current != null && current.getValue() != null && current.getFormattedValue() != null) {
					if (sb.length() > 0)
						sb.append(" ");
					sb.append(current.getFormattedValue());
				}
			}
			res = sb.toString();
		}
		return res;
	}

	@Override
	public String getValue() {
		// Reports the row count, for example "3 ligne(s)", or null when there are no rows.
		return (getRowCount() > 0) ? getRowCount() + " ligne(s)" : null;
	}

	@Override
	public void setLstColumn(TreeMap<Integer, IGTPAttributeType> lstColumn) {
		this.lstColumn = lstColumn;
	}

	public void setNbMaxLine(String nbMaxLine) {
		// Null or empty input leaves the current maximum unchanged. Input that is not a number
		// makes parseInt throw NumberFormatException.
		if (A3DStringUtils.stringNotNullOrEmpty(nbMaxLine))
			this.nbMaxLine = Integer.parseInt(nbMaxLine);
	}
	
	@Override
	public XMLElement toXML(boolean complete) {
		XMLElement lines = A3DXMLUtils.createXMLElement("ARRAY_LINES", null);
		if (data != null) {
			XMLElement line = null, cols = null;
			// The index advances even for empty rows, so the written numbers keep the row
			// positions. If row 0 is empty, row 1 is still written with number 2.
			int i = 0;
			for (List<IGTPAttribute> currentLine : data) {
				if (currentLine.size() > 0) {
					line = A3DXMLUtils.createXMLElement("ARRAY_LINES_ROW", null);
					lines.addChild(line);
					line.addChild(A3DXMLUtils.createXMLElement("ATT_LIGNE_TAB_NUM_ID", ""+(i+1)));
					cols = A3DXMLUtils.createXMLElement("ATTRIBUTES", null);
					line.addChild(cols);
					for (IGTPAttribute attribute : currentLine) {
						if (attribute != null)
							cols.addChild(attribute.toXML(complete));
					}
				}
				i++;
			}
		}
		return lines;
	}

	@Override
	public void initiateNodeParser(Node current) {
		List<Node> lstLine = A3DXMLUtils.getNodeList(current, "ARRAY_LINES", "ARRAY_LINES_ROW");
		if (A3DUtils.listNotNullOrEmpty(lstLine)) {
			Map<String, IGTPAttributeType> mapAttType = new HashMap<String, IGTPAttributeType>();
			// Iterating the column values here requires setLstColumn to have been called first.
			for (IGTPAttributeType attType : lstColumn.values())
				mapAttType.put(attType.getId(), attType);
			for (Node currentLine : lstLine) {
				// Stored numbers start at 1, so subtracting 1 gives the row index. A missing or
				// non-numeric number makes parseInt throw.
				initiateLineNodeParser(currentLine, Integer.parseInt(A3DXMLUtils.tryToGetValue(currentLine, "ATT_LIGNE_TAB_NUM_ID"))-1);
			}
		}
	}
	
	protected void initiateLineNodeParser(Node currentLine, int line) {
		List<Node> lstCol = A3DXMLUtils.getNodeList(currentLine, "ATTRIBUTES", "ATTRIBUTES_ROW");
		if (A3DUtils.listNotNullOrEmpty(lstCol)) {
			Map<String, IGTPAttribute> attributeMap = GTPCoreDataTransformer.getGtpCoreDataTransformer().nodeListToIGTPAttributeMap(lstCol);
			if (A3DUtils.mapNotNullOrEmpty(attributeMap)) {
				for (IGTPAttribute current : attributeMap.values()) {
					// Columns are matched by object identity of the type. A cell whose type is not
					// one of the columns gets -1, and setValue then drops it.
					int col = getColumnIndex(current.getAttributeType());
					// The parsed attribute replaces the placeholder cell object at that position.
					setValue(line, col, current);
				}
			}
		}
	}
	
	@Override
	public int getColumnIndex(IGTPAttributeType att) {
		if (lstColumn != null) {
			for (Map.Entry<Integer, IGTPAttributeType> current : lstColumn.entrySet()) {
				if (current.getValue() == att)
					return current.getKey().intValue();
			}
		}
		return -1;
	}

	@Override
	public boolean setValue(int line, int col, IGTPAttribute attribute) {
		boolean res = false;
		// Returns false when no columns are set, when line or col is negative, when col is not
		// below the column count, or when the row cannot be created.
		if (lstColumn != null && line >= 0 && col >= 0 && col < lstColumn.size()) {
			List<IGTPAttribute> row = (getRow(line) != null) ? getRow(line) : createRows(line);
			if (row != null) {
				row.set(col, attribute);
				res = true;
			}
		}
		return res;
	}

	@Override
	public boolean setValue(int line, IGTPAttributeType col, IGTPAttributeValue value) {
		boolean res = false;
		if (col != null && line >= 0) {
			// createRows returns an existing row unchanged, so a new row is built only when line
			// is past the end.
			List<IGTPAttribute> row = createRows(line);
			if (A3DUtils.listNotNullOrEmpty(row)) {
				int colIndex = getColumnIndex(col);
				if (colIndex != -1) {
					if (colIndex < row.size()) {
						IGTPAttribute att = row.get(colIndex);
						if (att != null) {
							// The existing cell object is kept; only its value changes.
							att.setValue(value);
							res = true;
						}
					}
				}
			}
		}
		return res;
	}
	
	protected boolean isLineOutOfRange(int line) {
		boolean res = (nbMaxLine != null);
		if (res)
			res = (line > getRowCount());
		return res;
	}
	
	protected List<IGTPAttribute> createRows(int line) {
		List<IGTPAttribute> res = null;
		if (line >= 0 && !isLineOutOfRange(line)) {
			if (data == null)
				data = new ArrayList<List<IGTPAttribute>>();
			IGTPAttribute att = null;
			List<IGTPAttribute> lineList = null;
			while (data.size() <= line) {
				lineList = new ArrayList<IGTPAttribute>();
				data.add(lineList);
				for (IGTPAttributeType attType : lstColumn.values()) {
					att = GTPDataFactory.getGTPDataFactory().createUnregisteredAttribute();
					att.setAttributeType(attType);
					lineList.add(att);
				}
			}
			res = data.get(line);
		}
		return res;
	}
	
	@Override
	public void initiateAttributeId(Map<String, Node> mapId) {
		if (data != null) {
			for (List<IGTPAttribute> currentRow : data) {
				for (IGTPAttribute currentAtt : currentRow) {
					// The cast requires every cell to be a GTPAttribute; any other implementation
					// throws ClassCastException.
					if (currentAtt != null)
						((GTPAttribute)currentAtt).initiateAttributeId(mapId);
				}
			}
		}
	}

	@Override
	public void addAllLine(IGTPAttributeValue value) {
		if (value != null) {
			List<IGTPAttribute> row = null;
			int rowCount = getRowCount();
			for (int i = 0; i < value.getRowCount(); i++) {
				row = value.getRow(i);
				int currentLine = rowCount+i;
				for (int j = 0; j < value.getColumnCount(); j++)
					setValue(currentLine, j, row.get(j));
			}
		}
	}

	@Override
	public boolean deleteLine(int i) {
		boolean res = false;
		if (i >= 0 && i < getRowCount()) {
			// Later rows shift up by one, so their indices drop by one.
			data.remove(i);
			res = true;
		}
		return res;
	}

	@Override
	public List<IGTPAttribute> addRow() {
		// Returns null when the row limit refuses the new row.
		return createRows(getRowCount());
	}

	@Override
	public Map<String, IGTPAttribute> getArrayAttributeMap() {
		Map<String, IGTPAttribute> res = new HashMap<String, IGTPAttribute>();
		if (A3DUtils.listNotNullOrEmpty(data)) {
			for (List<IGTPAttribute> currentLine: data) {
				if (A3DUtils.listNotNullOrEmpty(currentLine)) {
					for (IGTPAttribute current : currentLine)
						res.put(current.getGuid(), current);
				}
			}
		}
		return res;
	}

	@Override
	public int compareTo(IGTPAttributeValue o) {
		// Result codes: -1 when o is null or has fewer rows, 1 when o has more rows, 0 when all
		// cells match. Two cells also match when one value is null and the other shows only empty
		// text.
		int res = -1;
		if (o != null) {
			if (o.getRowCount() > this.getRowCount())
				res = 1;
			else if (o.getRowCount() == this.getRowCount()) {
				res = 0;
				List<IGTPAttribute> oldLine = null;
				List<IGTPAttribute> line = null;
				IGTPAttributeValue oldValue = null;
				IGTPAttributeValue value = null;
				// same row count: any differing cell makes the tables unequal (-2)
				for (int i = 0; i < o.getRowCount(); i++) {
					oldLine = this.getRow(i);
					line = o.getRow(i);
					for (int j = 0; j < oldLine.size(); j++) {
						oldValue = oldLine.get(j).getValue();
						value = line.get(j).getValue();
						if (oldValue != null && value != null) {
							if (oldLine.get(j).getValue().compareTo(line.get(j).getValue()) != 0)
								return -2;
						} else if ((oldValue != null || value != null) && (oldValue == null && A3DStringUtils.stringNotNullOrEmpty(value.getVisibleAttributeValue()) || value == null && A3DStringUtils.stringNotNullOrEmpty(oldValue.getVisibleAttributeValue())))
							return -2;
					}
				}
			}
		}
		return res;
	}
}

/*
 * Read-only table model showing the lines of an array attribute taken from the XML node of an
 * XMLAttributeRow. Columns come from the attribute type's column list, and each cell holds an
 * XMLAttributeRow built from one ATTRIBUTES_ROW node. For cells that hold an XMLRow, the converter
 * context, editor context, cell class and value are all read from that row at index 1, which is
 * the index the two-column tree model labels as the value column. compareTo serves as an equality
 * test between two such tables.
 */
package net.torlatix.shared.graphics.treetable.model.xmlobject.array;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.grid.DefaultContextSensitiveTableModel;
import com.jidesoft.grid.EditorContext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.graphics.treetable.model.xmlobject.object.XMLAttributeRow;
import net.torlatix.shared.graphics.treetable.model.xmlobject.object.XMLRow;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XMLArrayContextSensitiveTableModel extends DefaultContextSensitiveTableModel implements
		Comparable<XMLArrayContextSensitiveTableModel>
{

	private static final long serialVersionUID = 1672168614641995283L;

	public XMLArrayContextSensitiveTableModel(IGTPAttributeType attributeType, XMLAttributeRow attributeRow)
	{
		// Columns must be added before rows, because the DefaultTableModel base pads or truncates
		// each added row to the current column count.
		initColumns(attributeType);
		initRows(attributeRow);

	}

	/**
	 * Inits the columns.
	 * 
	 * @param attributeType
	 *            the attribute type
	 */
	public void initColumns(IGTPAttributeType attributeType)
	{
		// A null or non-array attribute type adds no columns, so any rows added afterwards would
		// be truncated to zero cells.
		if (attributeType != null && attributeType.isArray())
		{
			for (IGTPAttributeType column : attributeType.getConstraint().getLstColumn())
			{
				addColumn(column);
			}
		}
	}

	/**
	 * Inits the rows.
	 * 
	 * @param attributeRow
	 *            the attribute row
	 */
	public void initRows(XMLAttributeRow attributeRow)
	{
		// Existing rows are cleared first, so calling initRows again rebuilds the table instead of
		// adding to it.
		getDataVector().removeAllElements();
		// Example: for attribute id 42, this builds
		// ATTRIBUTES_ROW[@ATT_TEMPLATE_NUM_ID=42]//ARRAY_LINES_ROW.
		String xp = new StringBuilder().append("ATTRIBUTES_ROW[@").append("ATT_TEMPLATE_NUM_ID").append("=")
				.append(attributeRow.getAttributetype().getId()).append("]").append("//").append("ARRAY_LINES_ROW")
				.toString();
		NodeList nl = A3DXMLUtils.convertNodeToNodeList(attributeRow.getNode(), null, Arrays.asList(xp), false);

		if (nl != null && nl.getLength() > 0)
		{
			NodeList rows = null;
			String xpath = null;
			// Map par lineId des XMLAttributeRow indexes par type d'attribut
			Map<Integer, Map<IGTPAttributeType, XMLAttributeRow>> cellCollectionByColumn = new HashMap<Integer, Map<IGTPAttributeType, XMLAttributeRow>>();

			// Cellule de l'objet
			XMLAttributeRow cell = null;
			IGTPAttributeType cellAt = null;

			// Only the first match is taken from the list. The loop then walks that node's DOM
			// siblings, skipping non-element nodes such as whitespace text.
			Node nodeLine = nl.item(0);
			int line;

			for (; nodeLine != null; nodeLine = nodeLine.getNextSibling())
			{
				if (nodeLine.getNodeType() == Node.ELEMENT_NODE)
				{
					// The line number is parsed from ATT_LIGNE_TAB_NUM_ID, and a missing or
					// non-numeric value throws NumberFormatException. If two lines share a number,
					// the later one replaces the earlier line's cell map.
					line = Integer.valueOf(A3DXMLUtils.tryToGetValue(nodeLine, "ATT_LIGNE_TAB_NUM_ID"));
					cellCollectionByColumn.put(line, new HashMap<IGTPAttributeType, XMLAttributeRow>());
					
					
					xpath = new StringBuilder().append(xp).append("//").append("ATT_LIGNE_TAB_NUM_ID").append("[text() = ").append(line)
						.append("]/ancestor::").append("ARRAY_LINES_ROW").append("//").append("ATTRIBUTES_ROW").toString();
				
					rows = A3DXMLUtils.convertNodeToNodeList(nodeLine, null, Arrays.asList(xpath), false);

					if (rows != null && rows.getLength() > 0)
					{				
						Node nodeCell = rows.item(0);

						for (; nodeCell != null; nodeCell = nodeCell.getNextSibling())
						{
							if (nodeCell.getNodeType() == Node.ELEMENT_NODE)
							{
								cell = new XMLAttributeRow(nodeCell);
								cell.setIsConvertedValue(true);

								cellAt = cell.getAttributetype();
								// Cells are keyed by attribute type, so if two cells in the same
								// line have the same type, the later one wins.
								cellCollectionByColumn.get(line).put(cellAt, cell);
							}
						}
					}
				}
			}

			// Rows are added in HashMap iteration order of the line numbers, which is not
			// guaranteed to be ascending.
			if (A3DUtils.mapNotNullOrEmpty(cellCollectionByColumn))
			{
				IGTPAttributeType tableAt = attributeRow.getAttributetype();
				List<IGTPAttributeType> order = tableAt.getConstraint().getLstColumn();
				List<XMLAttributeRow> ordererdVal = new ArrayList<XMLAttributeRow>();

				for (Entry<Integer, Map<IGTPAttributeType, XMLAttributeRow>> coll : cellCollectionByColumn
						.entrySet())
				{
					ordererdVal = new ArrayList<XMLAttributeRow>();
					// Each row follows the attribute type's column order. A column with no cell in
					// that line gets null.
					for (IGTPAttributeType at : order)
					{
						ordererdVal.add(coll.getValue().get(at));
					}

					addRow(ordererdVal.toArray());
				}

			}
		}
	}
	
	@Override
	public ConverterContext getConverterContextAt(int rowIndex, int columnIndex)
	{
		// Each cell holds an XMLRow, so the lookup is delegated to that row at index 1. Any other
		// cell falls back to the base model.
		Object obj = super.getValueAt(rowIndex, columnIndex);
		if (obj != null && XMLRow.class.isInstance(obj))
		{
			XMLRow xml = (XMLRow) obj;
			return xml.getConverterContextAt(1);
		}
		return super.getConverterContextAt(rowIndex, columnIndex);
	};

	@Override
	public EditorContext getEditorContextAt(int rowIndex, int columnIndex)
	{
		Object obj = super.getValueAt(rowIndex, columnIndex);
		if (obj != null && XMLRow.class.isInstance(obj))
		{
			XMLRow xml = (XMLRow) obj;
			return xml.getEditorContextAt(1);
		}
		return super.getEditorContextAt(rowIndex, columnIndex);
	};

	@Override
	public Class<?> getCellClassAt(int rowIndex, int columnIndex)
	{
		Object obj = super.getValueAt(rowIndex, columnIndex);
		if (obj != null && XMLRow.class.isInstance(obj))
		{
			XMLRow xml = (XMLRow) obj;
			return xml.getCellClassAt(1);
		}
		return super.getCellClassAt(rowIndex, columnIndex);
	};

	@Override
	public Object getValueAt(int rowIndex, int columnIndex)
	{
		Object obj = super.getValueAt(rowIndex, columnIndex);
		if (obj != null && XMLRow.class.isInstance(obj))
		{
			XMLRow xml = (XMLRow) obj;
			return xml.getValueAt(1);
		}
		return obj;
	};

	@Override
	public boolean isCellEditable(int row, int column)
	{
		// Every cell is read-only, whatever its XMLRow would allow.
		return false;
	}

	public XMLRow getRowAt(int rowIndex, int columnIndex)
	{
		// Returns the raw cell rather than its displayed value. A non-XMLRow cell throws
		// ClassCastException, but initRows only stores XMLAttributeRow instances or null.
		return (XMLRow) super.getValueAt(rowIndex, columnIndex);
	}

	/**
	 * Returns only 0 or 1: 0 when row counts match and every cell compares equal, otherwise 1.
	 * Column counts are not compared, and a null cell equals only a null cell.
	 */
	@Override
	public int compareTo(XMLArrayContextSensitiveTableModel model)
	{
		int rowCount1 = getRowCount();
		int rowCount2 = model.getRowCount();

		int colCount1 = getColumnCount();
		int colCount2 = model.getColumnCount();

		XMLRow value1 = null;
		XMLRow value2 = null;

		int rsl = 0;

		// Example: tables with 3 and 4 rows give 1 without any cells being compared.
		if (getRowCount() != model.getRowCount())
		{
			rsl = 1;
		}
		else
		{
			for (int i = 0; i < getRowCount(); i++)
			{
				for (int j = 0; j < getColumnCount(); j++)
				{
					value1 = getRowAt(i, j);
					value2 = model.getRowAt(i, j);
					if (value1 == null || value2 == null ? value1 != value2 : value1.compareTo(value2) != 0)
					{
						rsl = 1;
						return rsl;
					}
				}
			}
		}
		return rsl;
	}

}

/*
 * Two-column tree table model over XMLRow rows, with an attribute-type name column and a value
 * column. Object rows are at the top level, with category rows beneath them and attribute rows
 * beneath those. getXMLAttributeRow walks these three levels by id. As a StyleModel, the model
 * shows category rows in bold and all other rows in plain font.
 */
package net.torlatix.shared.graphics.treetable.model.xmlobject;

import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.Row;
import com.jidesoft.grid.StyleModel;
import com.jidesoft.grid.TreeTableModel;

import java.awt.Font;
import java.util.List;

import net.torlatix.shared.graphics.treetable.model.xmlobject.object.XMLAttributeRow;
import net.torlatix.shared.graphics.treetable.model.xmlobject.object.XMLCategoryRow;
import net.torlatix.shared.graphics.treetable.model.xmlobject.object.XMLObjectRow;
import net.torlatix.shared.graphics.treetable.model.xmlobject.object.XMLRow;

public class XMLObjectTreeTableModel extends TreeTableModel<XMLRow> implements StyleModel
{

	private static final long serialVersionUID = 7706892714265471150L;

	private static final int COLUMN_COUNT = 2;

	/**
	 * Label de la colonne des types d'attribut.
	 */
	private static final String COLUMN_NAME = "Attribut type";

	/**
	 * Label de la colonne des valeurs.
	 */
	private static final String COLUMN_VALUE = "Valeur";

	private CellStyle cellStyle;

	
	public XMLObjectTreeTableModel(List<? extends XMLRow> rows)
	{
		super(rows);
	}

	@Override
	public String getColumnName(int column)
	{
		// Any column other than 0 gets the value label, including indexes past COLUMN_COUNT.
		return column == 0 ? COLUMN_NAME : COLUMN_VALUE;
	}

	@Override
	public int getColumnCount()
	{
		return COLUMN_COUNT;
	}

	/**
	 * Gets the cell style.
	 * 
	 * @return Retourne cellStyle
	 */
	private CellStyle getCellStyle()
	{
		// One CellStyle is created lazily and shared by every cell. getCellStyleAt changes its
		// font on each call, so the returned style only reflects the most recent call.
		if (cellStyle == null)
		{
			cellStyle = new CellStyle();
		}
		return cellStyle;
	}

	public XMLAttributeRow getXMLAttributeRow(String objId, String catId, String attId)
	{		
		
		List<XMLRow> rootRow = getRows();
		XMLCategoryRow catRow = null;
		XMLAttributeRow attRow = null;
		for(XMLRow xmlRow : rootRow)
		{			
			// The search returns the first matching attribute row, or null if the object, category
			// or attribute id is not found. Children of an object row are cast to XMLCategoryRow,
			// and their children to XMLAttributeRow, so a child of any other type throws
			// ClassCastException.
			if(xmlRow.isObjectRow() && objId.equals(((XMLObjectRow) xmlRow).getObjectId()))
			{				
				for(Object catObjRow : xmlRow.getChildren())
				{
					catRow = (XMLCategoryRow) catObjRow;						
					if(catId.equals(catRow.getAttributetypeCategory().getId()))
					{
						for(Object attObjRow : catRow.getChildren())
						{
							attRow = (XMLAttributeRow) attObjRow;
							if(attId.equals(attRow.getAttributetype().getId()))
							{
								return attRow;
							}
						}
					}															
				}
			}
		}
		
		return null;
	}

	/*
	 * (non-Javadoc)
	 * @see com.jidesoft.grid.StyleModel#isCellStyleOn()
	 */
	@Override
	public boolean isCellStyleOn()
	{
		return true;
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * com.jidesoft.grid.StyleModel#getCellStyleAt(int, int)
	 */
	@Override
	public CellStyle getCellStyleAt(int rowIndex, int columnIndex)
	{
		
		Row row = getRowAt(rowIndex);
		// When there is no row at the index, the font is left as it was and the shared style is
		// returned with the previous call's font.
		if (row != null)
		{
			if (XMLCategoryRow.class.isInstance(row))
			{
				getCellStyle().setFontStyle(Font.BOLD);
			}
			else
			{
				getCellStyle().setFontStyle(Font.PLAIN);
			}
		}
		return getCellStyle();
	}
}

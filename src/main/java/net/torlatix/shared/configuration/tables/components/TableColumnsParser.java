/*
 * Holds a table's ordered column list, either parsed from an XML description or taken from a given
 * list, and answers lookups by position, by category and attribute ids, or by XML id. Parsing
 * reads one child element per column, orders the columns by their NUM attribute and keeps only
 * those that report themselves valid.
 */
package net.torlatix.shared.configuration.tables.components;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nanoxml.XMLElement;

import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.IGTPDataManager;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.category.IGTPAttributeTypeCategory;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.configuration.tables.components.columns.CustomAttributeTableColumn;
import net.torlatix.shared.configuration.tables.components.columns.CustomGenericTableColumn;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

public class TableColumnsParser
{
	protected List<CustomGenericTableColumn> usedList;
	
	public TableColumnsParser(String xml)
	{
		super();
		initData(xml);
	}

	public TableColumnsParser( List<CustomGenericTableColumn> columnList)
	{
		super();
		// The given list itself is kept, not a copy, so changes made through getColumnList show in
		// the caller's list. A null list leaves the field to be created empty on first use.
		if( columnList != null )
			this.usedList = columnList;
	}
	
	private void initData(String xml)
	{
		if (A3DStringUtils.stringNotNullOrEmpty(xml))
		{
			XMLElement xmlElement = new XMLElement();
			xmlElement.parseString(xml);
			Document doc = A3DXMLUtils.xmlElementToDocument(xmlElement);
			Map<Integer,CustomGenericTableColumn> usedMap = new HashMap<Integer, CustomGenericTableColumn>();
			NodeList columns = doc.getChildNodes();
			if (columns.getLength() > 0)
			{
				// Each child of the document's first node describes one column.
				NodeList column = columns.item(0).getChildNodes();
				for (int i = 0; i < column.getLength(); i++)
				{
					String num = A3DXMLUtils.tryToGetAttributeValue(column.item(i), "NUM");
					String type = A3DXMLUtils.tryToGetAttributeValue(column.item(i), "TYPE");
					String id = A3DXMLUtils.tryToGetAttributeValue(column.item(i), "ID");
					String alias = A3DXMLUtils.tryToGetAttributeValue(column.item(i), "ALIAS");
					String size = A3DXMLUtils.tryToGetAttributeValue(column.item(i), "SIZE");
					String fixed = A3DXMLUtils.tryToGetAttributeValue(column.item(i), "FIXED");
					String col = A3DXMLUtils.tryToGetAttributeValue(column.item(i), "COL");
					// Entries with an empty ID are skipped. So are entries where NUM or SIZE is
					// not a number, where NUM is negative, or where building the column throws,
					// since the exception is swallowed. FIXED is true only for "1", and a repeated
					// NUM keeps the last entry.
					if( A3DStringUtils.stringNotNullOrEmpty(id) )
					{
						try
						{
							int number  = Integer.parseInt(num);
							if( number >= 0 )
							{
								usedMap.put( number, 
										CustomGenericTableColumn.createGenericColumn( 
												type, id, alias, Integer.parseInt(size), fixed.equals("1"), col ) );
							}
						}catch(Exception e){}
					}
				}
			}
			
			// Columns are emitted in NUM order from 0 upward, skipping gaps: NUMs 5, 0 and 2 give
			// the columns numbered 0, 2 and 5 in that order. The loop stops once every entry is
			// taken or at 100, so NUM 100 and above are never added.
			int index = 0;
			while( true )
			{
				if( usedMap.isEmpty() ) break;
				if( usedMap.containsKey( index ) )
				{
					if( usedMap.get( index ).isValid() )
						getColumnList().add( usedMap.get( index ) );
					usedMap.remove( index );
				}
				index++;
				if( index == 100 )
				{
					break;
				}
			}
		}
	}
	
	public List<CustomGenericTableColumn> getColumnList()
	{
		if( usedList == null )
		{
			usedList = new ArrayList<CustomGenericTableColumn>();
		}
		return usedList;
	}
	
	public int getSize()
	{
		return getColumnList().size();
	}
	
	public CustomGenericTableColumn getColumn( int column )
	{
		// Positions out of range give null.
		if( (column >= 0) && (column < getColumnList().size()))
		{
			return getColumnList().get(column);
		}
		return null;
	}

	public CustomGenericTableColumn getColumn( String catId, String attId, boolean isA3DId )
	{
		for( CustomGenericTableColumn column : getColumnList() )
		{
			if( column.isAttributeColumn() )
			{
				CustomAttributeTableColumn attColumn = (CustomAttributeTableColumn)column;
				// With isA3DId, the ids are compared to the A3D ids of columns marked A3D;
				// otherwise they are compared to the plain ids. The first match is returned, or
				// null if there is none.
				if( isA3DId )
				{
					if( attColumn.isA3D() &&
						attColumn.getAttributeTypeCategory().getA3DId().equals( catId ) &&
						attColumn.getAttributeType().getA3DId().equals( attId ) )
					{
						return column;
					}
				}
				else
				{
					if( attColumn.getAttributeTypeCategory().getId().equals( catId ) &&
						attColumn.getAttributeType().getId().equals( attId ) )
					{
						return column;
					}
				}
			}
		}
		return null;
	}
	
	public int getColumnIndex( String catA3DId, String attA3DId )
	{
		String workspaceId = DeskTopFrame.getCurrentWorkspace().getId();
		IGTPDataManager dataManager = GTPDataFactory.getGTPDataFactory().getDataManager();
		IGTPAttributeTypeCategory catType = dataManager.getA3DAttributeTypeCategory(workspaceId, catA3DId);
		IGTPAttributeType attType = dataManager.getA3DAttributeType(workspaceId, attA3DId);
		// Both ids must resolve in the current workspace's data manager, or -1 is returned without
		// scanning. The match is on the XML id, e.g. category 12 with attribute 7 looks for
		// "CAT12_ATT7_A3D".
		if( catType != null && attType != null )
		{
			String id = "CAT"+catA3DId+"_ATT"+attA3DId+"_A3D";
			for( int i=0; i<getColumnList().size(); i++ )
			{
				if( getColumnList().get(i).getXMLId().equals(id) )
				{
					return i;
				}
			}
		}
		return -1;
	}
	
	public boolean containsAttributeColumns( String catId, String attId )
	{
		// Compares against the plain, non-A3D ids.
		return getColumn( catId, attId, false ) != null;
	}
}

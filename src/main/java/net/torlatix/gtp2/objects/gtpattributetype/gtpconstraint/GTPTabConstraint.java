/*
 * Table constraint whose attribute values are rows of cells, one cell per column attribute type
 * held in an ordered column list. Columns come from TAB_COLS rows in the parsed node, each
 * resolved or created as an attribute type and registered, and toXML writes them back as ids only.
 * The column order sets the cell indexes for new table values and for getValidValue. The maximum
 * line count, read from ATT_TEMPLATE_MIN, is enforced by checkValue, which deletes surplus rows;
 * checkTabValue then gathers per-cell errors by code.
 */
package net.torlatix.gtp2.objects.gtpattributetype.gtpconstraint;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import nanoxml.XMLElement;

import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPConstraint;
import net.torlatix.gtp2.objects.gtpattribute.gtpattributevalue.GTPTableAttributeValue;
import net.torlatix.gtp2.objects.gtpattributetype.GTPAttributeType;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.A3DXMLUtils;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;

/**
 * This class is used as a table constraint for an attribute.
 * It defines that the attribute will have to contain 0 or more lines of attributes, one per column attribute type.
 * 
 * 
 */
public class GTPTabConstraint extends GTPConstraint {

	/**
	 * The log4j logger
	 */
	private static final Logger logger = Logger.getLogger(GTPTabConstraint.class);
	
	/**
	 * The list of column structuring the table.
	 * 
	 */
	protected List<IGTPAttributeType> lstColumn=null;
	
	/**
	 * The maximum number of lines for that table (as a string)
	 */
	protected String nbMaxLine=null;
	
	/**
	 * Empties the list before dropping it, so callers still holding the list returned by
	 * getLstColumn see it cleared.
	 */
	@Override
	public void clean(boolean reinitData) {
		if(lstColumn != null)
		{
			lstColumn.clear();
		}
		lstColumn=null;
		
		super.clean(reinitData);
	}
	
	@Override
	public List<IGTPAttributeType> getLstColumn() {
		return lstColumn;
	}
	
	@Override
	public String getNbMaxLine() {
		return nbMaxLine;
	}
	
	@Override
	public boolean isArrayConstraint() {
		return true;
	}
	
	@Override
	protected String getTag() {
		return "TAB";
	}
	
	/**
	 * Returns null for null input; otherwise builds a fresh value and places each cell by the
	 * index of its attribute type in the column list, so columns [A, B] and a row [B, A] put B at
	 * index 1 and A at index 0. Cells whose type is not a column are logged and dropped.
	 */
	@Override
	public IGTPAttributeValue getValidValue(IGTPAttributeValue val)
	{
		IGTPAttributeValue res=null;
		
		if(val != null)
		{
			res=this.getNewAttributeValue();
			
			List<IGTPAttributeType> lstCol=getLstColumn();
			List<IGTPAttribute> row=null;
			
			int j=0;
			int i=0;
			int index=0;
			
			for (i = 0; i < val.getRowCount(); i++) 
			{
				row=val.getRow(i);
				j=0;//Initialisation des colonnes
				for (IGTPAttribute att : row) 
				{
					index=lstCol.indexOf(att.getAttributeType());
					
					if(index != -1)
					{
						res.setValue(i, index, att);
					}
					else
						logger.debug("Probl\u00e8me affectation colonne dans le tableau");
					j++;
				}
			}
		}
		
		return res;
	}
	
	/**
	 * Ignores an attribute type already present, as judged by equals.
	 */
	@Override
	public void addColumn(IGTPAttributeType att) {
		if(att != null)
		{
			if(lstColumn == null) {
				lstColumn=new ArrayList<IGTPAttributeType>();
			}
			if(!lstColumn.contains(att)) {
				lstColumn.add(att);
			}
		}
		else
			logger.error("Tentative d'ajout d'un attribut type null au tableau");
	}
	
	@Override
	public void addColumn(IGTPAttributeType att, int index) {
		if(att != null)
		{
			if(lstColumn == null) {
				lstColumn=new ArrayList<IGTPAttributeType>();
			}
			// An index outside 0 to size-1 appends instead, so index 5 or index 2 on a two-column
			// list lands at the end.
			if(index > -1 && index < lstColumn.size()) {
				if(!lstColumn.contains(att)) {
					lstColumn.add(index, att);
				}
			}
			else
				addColumn(att);
		}
		else
			logger.error("Tentative d'ajout d'un attribut type null au tableau");
	}
	
	/**
	 * Appends every entry without the duplicate check the single-column methods apply; a null list
	 * is ignored.
	 */
	@Override
	public void addListColumns(List<IGTPAttributeType> lstColumns)
	{
		if(lstColumns != null)
		{
			if(lstColumn == null) {
				lstColumn=new ArrayList<IGTPAttributeType>();
			}
			
			lstColumn.addAll(lstColumns);
		}
	}
	
	/**
	 * The minimum accessor returns the maximum line count, which initiateNodeParser reads from the
	 * ATT_TEMPLATE_MIN tag.
	 */
	@Override
	public String getMin() {
		return getNbMaxLine();
	}
	
	@Override
	public void setNbMaxLine(String nb) {
		// Null keeps the previous value, so a node without the tag leaves an earlier limit in
		// place; an empty string is stored and disables the limit check.
		if(nb != null)
			this.nbMaxLine=nb;
	}
	
	@Override
	public void removeAllColumns() {
		if(lstColumn != null)
		{
			lstColumn.clear();
		}
	}
	
	@Override
	public void removeColumn(IGTPAttributeType att) {
		if(lstColumn != null && lstColumn.contains(att))
		{
			lstColumn.remove(att);
		}
	}
	
	@Override
	public void initiateNodeParser(Node node) {
		super.initiateNodeParser(node);
		setNbMaxLine(A3DXMLUtils.tryToGetValue(node, "ATT_TEMPLATE_MIN"));
		
		specificInitiateNodeParser(node);
	}

	protected void specificInitiateNodeParser(Node node) {
		List<Node> lstColumn=A3DXMLUtils.getNodeList(node, "TAB_COLS","TAB_COLS_ROW");
		if(lstColumn != null)
		{
			IGTPAttributeType att=null;
			for (Node currentAtt : lstColumn) 
			{
				// Each column reuses the attribute type gtpCoreContraint already knows for that
				// id, or else a new unregistered one; the node then fills it before it is
				// registered, marked fully loaded and appended.
				att=gtpCoreContraint.getAttributeType(A3DXMLUtils.tryToGetValue(currentAtt, "ATT_TEMPLATE_NUM_ID"));
				if(att == null)
					att=GTPDataFactory.getGTPDataFactory().createUnregisteredAttributeType();
				
				((GTPAttributeType)att).initiateNodeParser(currentAtt);
				gtpCoreContraint.registerAttributeType((GTPAttributeType)att);
				((GTPAttributeType)att).changeAttributeTypeStateToFullLoaded();
				addColumn(att);
			}
		}
	}
	
	@Override
	public IGTPAttributeValue getNewAttributeValue() {
		GTPTableAttributeValue res=new GTPTableAttributeValue();
		
		// Keys run from 0 to n-1 in column order, matching the indexes getValidValue uses.
		TreeMap<Integer, IGTPAttributeType> map=new TreeMap<Integer, IGTPAttributeType>();
		int i=0;
		if(lstColumn != null)
		{
			for (IGTPAttributeType current : lstColumn) 
			{
				map.put(i, current);
				i++;
			}
		}
		res.setLstColumn(map);
		res.setNbMaxLine(this.nbMaxLine);
		
		return res;
	}
	
	@Override
	public XMLElement toXML() {
		XMLElement res=super.toXML();
		
		if(lstColumn != null)
		{
			XMLElement cols=A3DXMLUtils.createXMLElement("TAB_COLS", null);
			XMLElement col=null;
			res.addChild(cols);
			
			// Only each column's id is written, not its full definition.
			for (IGTPAttributeType att : lstColumn) 
			{
				col=A3DXMLUtils.createXMLElement("TAB_COLS_ROW", null);
				col.addChild(A3DXMLUtils.createXMLElement("ATT_TEMPLATE_NUM_ID", att.getId()));
				
				cols.addChild(col);
			}
		}
			
		return res;
	}
	
	@Override
	public Collection<String> checkValue(IGTPAttributeValue value) {
		Collection<String> res=super.checkValue(value);
		
		// With limit "3" and five rows, rows are deleted from the end until three remain, and the
		// result is a new set holding only "-34", replacing whatever the inherited check returned.
		if(value != null && A3DStringUtils.stringNotNullOrEmpty(nbMaxLine) && value.getRowCount() > Integer.parseInt(nbMaxLine))
		{
			res=new HashSet<String>();
			res.add("-34");
			//Purge the lines of the table over the maximum
			while(value.getRowCount() > Integer.parseInt(nbMaxLine))
			{
				value.deleteLine(value.getRowCount()-1);
			}
		}
		return res;
	}
	
	/**
	 * Keys are error codes: table-level codes map to null, and cell codes map to a set of "Colonne
	 * : " labels naming the columns where they occurred. Because checkValue runs first, rows
	 * beyond the limit are already deleted and never checked.
	 */
	@Override
	public Map<String, Collection<String>> checkTabValue(IGTPAttributeValue value) {
		Map<String,Collection<String>> res=new HashMap<String, Collection<String>>();
		
		Collection<String> globalError=checkValue(value);
		
		if(value != null)
		{
			if(A3DUtils.collectionNotNullOrEmpty(globalError))
			{
				for (String current : globalError) 
				{
					res.put(current,null);
				}
			}
			
			Map<String,Collection<String>> colErrors=null;
			List<IGTPAttribute> attList=null;
			for (int i = 0; i < value.getRowCount(); i++) 
			{
				attList=value.getRow(i);
				// Assumes every row holds at least getColumnCount cells.
				for (int j = 0; j < value.getColumnCount(); j++) 
				{
					colErrors=attList.get(j).checkValue();
					if(A3DUtils.mapNotNullOrEmpty(colErrors))
					{
						for (Map.Entry<String, Collection<String>> current : colErrors.entrySet()) 
						{
							if(res.get(current.getKey()) == null)
								res.put(current.getKey(), new HashSet<String>());
							
							res.get(current.getKey()).add("Colonne : "+attList.get(j).getAttributeType().getName());
						}
					}
				}
			}
		}
		
		return res;
	}
    
    @Override
	public IGTPConstraint clone() {
		// The copy gets a new column list holding the same attribute type instances, added through
		// addColumn so duplicates are dropped.
		IGTPConstraint res=super.clone();
		
		res.setNbMaxLine(this.nbMaxLine);
		if(lstColumn != null)
		{
			for (IGTPAttributeType current : lstColumn) 
			{
				res.addColumn(current);
			}
		}
		
		return res;
	}
	
	@Override
	protected GTPConstraint createConstraint() {
		return new GTPTabConstraint();
	}
}

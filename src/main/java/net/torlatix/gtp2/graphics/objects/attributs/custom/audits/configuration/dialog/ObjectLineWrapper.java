/*
 * Holds the five attributes of one table row, picking each by the A3D id of its attribute type.
 * The list constructor stores clones of the matching attributes through initData. The other
 * constructor builds a fresh row from the table type's columns through createLine, giving the 532
 * and 518 columns values made from the given object type and enum ids, and the three file columns
 * empty file values. getLstAtt returns them in a fixed order.
 */
package net.torlatix.gtp2.graphics.objects.attributs.custom.audits.configuration.dialog;

import java.util.ArrayList;
import java.util.List;

import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPEnumValue;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.objects.gtpattribute.gtpattributevalue.GTPFileAttributeValue;

public class ObjectLineWrapper {

	/**
	 * Each field stays null when no attribute or column carries its id.
	 */
	private IGTPAttribute objType;
	private IGTPAttribute visitType;
	private IGTPAttribute excelFile;
	private IGTPAttribute mappageImportFile;
	private IGTPAttribute mappageExportFile;
	
	private List<IGTPAttribute> lstAttLine;
	
	/**
	 * Table attribute type whose constraint lists the columns; only the second constructor sets
	 * it.
	 */
	private IGTPAttributeType tab;
	
	/**
	 * initData runs at once, so the list must not be null.
	 */
	public ObjectLineWrapper(List<IGTPAttribute> lstAttLine) {
		this.lstAttLine=lstAttLine;
		initData();
	}
	
	public ObjectLineWrapper(IGTPObjectType objType, IGTPEnumValue valEnum, IGTPAttributeType tab) {
		this.tab = tab;
		createLine(objType, valEnum);
	}
	
	public void initData(){
		// Clones are stored rather than the listed attributes; when two attributes share an id,
		// the later one wins.
		for(IGTPAttribute curAtt : lstAttLine)
		{
			// A column whose attribute type has no A3D id matches none of the ids below.
			if (curAtt.getAttributeType().getA3DId() == null) continue;
			if (curAtt.getAttributeType().getA3DId().equals("532")){
				objType = curAtt.clone();				
			}
			if (curAtt.getAttributeType().getA3DId().equals("518")){
				visitType = curAtt.clone();				
			}
			if (curAtt.getAttributeType().getA3DId().equals("531")){
				excelFile = curAtt.clone();
			}
			if (curAtt.getAttributeType().getA3DId().equals("542")){
				mappageImportFile = curAtt.clone();
			}
			if (curAtt.getAttributeType().getA3DId().equals("543")){
				mappageExportFile = curAtt.clone();
			}
		}
	}
	
	public void createLine(IGTPObjectType objType, IGTPEnumValue valEnum){		
		// Requires tab, so it only works after the second constructor has set it; every column
		// with an id gets a new unregistered attribute, but only those with one of the five ids
		// are kept.
		for(IGTPAttributeType column : tab.getConstraint().getLstColumn() ){
			if (column.getA3DId() == null) continue;
			IGTPAttribute curAt = GTPDataFactory.getGTPDataFactory().createUnregisteredAttribute();
			curAt.setAttributeType(column);					
			
			if (column.getA3DId().equals("532")){
				IGTPAttributeValue atVal = curAt.getNewValue();
				atVal.setValue(objType.getId());
				curAt.setValue(atVal);
				this.objType = curAt;				
			}
			if (column.getA3DId().equals("518")){
				IGTPAttributeValue atVal = curAt.getNewValue();
				atVal.setValue(valEnum.getId());
				curAt.setValue(atVal);
				visitType = curAt;				
			}
			if (column.getA3DId().equals("531")){
				excelFile=curAt;
				excelFile.setValue(new GTPFileAttributeValue());				
			}
			if (column.getA3DId().equals("542")){
				mappageImportFile=curAt;
				mappageImportFile.setValue(new GTPFileAttributeValue());
			}
			if (column.getA3DId().equals("543")){
				mappageExportFile=curAt;
				mappageExportFile.setValue(new GTPFileAttributeValue());
			}
		}
	}

	public IGTPAttribute getObjectType() {
		return objType;
	}

	

	public IGTPAttribute getVisitType() {
		return visitType;
	}

	

	public IGTPAttribute getExcelFile() {
		return excelFile;
	}

	

	public IGTPAttribute getMappageImportFile() {
		return mappageImportFile;
	}

	

	public IGTPAttribute getMappageExportFile() {
		return mappageExportFile;
	}

	

	
	/**
	 * Order is objType, visitType, excelFile, mappageImportFile, mappageExportFile, with null
	 * entries where no matching attribute was found.
	 */
	public List<IGTPAttribute> getLstAtt(){
		List<IGTPAttribute> lst = new ArrayList<IGTPAttribute>();
		lst.add(this.objType);
		lst.add(this.visitType);
		lst.add(excelFile);
		lst.add(mappageImportFile);
		lst.add(mappageExportFile);
		return lst;
	}
}

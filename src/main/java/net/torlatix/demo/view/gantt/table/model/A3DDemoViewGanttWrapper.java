/*
 * Adapts one IGTPObject for the Gantt tree-table, exposing its name, id, type, icon and four dates
 * stored as attributes in category "16". Each date is read on first request, parsed from its
 * stored BDD string and cached in a field, and the Formated getters turn it back into a BDD string
 * or return "" when none exists. Only the planned dates have setters, which write to the object
 * and refresh the cache together.
 */
package net.torlatix.demo.view.gantt.table.model;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.Icon;

import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.shared.A3DDateUtils;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.constants.A3DFixedConstants;
import net.torlatix.shared.graphics.gantt.model.object.GanttObjectWrapper;

public class A3DDemoViewGanttWrapper extends GanttObjectWrapper
{
	private IGTPObject currentObject;
	
	private Date beginDate;
	private Date endDate;
	private Date beginRealDate;
	private Date endRealDate;
	
	public A3DDemoViewGanttWrapper(IGTPObject obj) 
	{
		currentObject = obj;
		
		initializeEmptyColumns();
	}

	/**
	 * On définie les attributs que l'on souhaite utiliser
	 */
	@Override
	public List<String> getAttributeList() 
	{
		List<String> list = new ArrayList<String>();
		// Each key is category, underscore, attribute id, so "16_" plus "464" gives "16_464", the
		// pair getBeginDate reads; the last four entries are the date attributes used by the
		// getters below.
		String cat = A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID + "_";
		list.add(cat + "4");
		cat = "16_";
		list.add(cat + "464");
		list.add(cat + "466");
		// Attributs date réelle
		list.add(cat + "467");
		list.add(cat + "469");
		return list;
	}
	
	@Override
	public Date getBeginDate() 
	{
		// A missing attribute or value leaves the cache null, so the attribute is reread on each
		// call until a value appears; once set, the cached date is returned without rereading the
		// object.
		if(beginDate == null)
		{
			IGTPAttribute val = currentObject.getA3DAttribute("16", "464");
			if(val != null && val.getValue() != null)
			{
				beginDate = A3DDateUtils.createDateFromBDDDate(val.getValue().getValue());
			}
		}
		
		return beginDate;
	}

	@Override
	public Date getEndDate() 
	{
		if(endDate == null)
		{
			IGTPAttribute val = currentObject.getA3DAttribute("16", "466");
			if(val != null && val.getValue() != null)
			{
				endDate = A3DDateUtils.createDateFromBDDDate(val.getValue().getValue());
			}
		}
		
		return endDate;
	}
	
	public String getFormatedBeginDate(){
		
		// Loads the value through getBeginDate, so this returns "" only when no date is stored.
		if(getBeginDate() != null){
			return A3DDateUtils.formatDateToBDD(beginDate);
		}
			
		return "";
	}
	
	public void setFormatedBeginDate(String beginDate) {
		
		// Null or empty input is ignored, leaving the stored attribute and the cache unchanged;
		// otherwise the string is written to the object and parsed into the cache, so the getter
		// shows it at once.
		if(A3DStringUtils.stringNotNullOrEmpty(beginDate)){
			currentObject.setA3DAttributeStringValue("16", "464", beginDate);
			this.beginDate = (A3DDateUtils.createDateFromBDDDate(beginDate));
		}
	}
	
	public String getFormatedEndDate(){
		
		if(getEndDate() != null){
			return A3DDateUtils.formatDateToBDD(endDate);
		}
			
		return "";
	}
	
	public void setFormatedEndDate(String endDate) {
		
		if(A3DStringUtils.stringNotNullOrEmpty(endDate)){
			currentObject.setA3DAttributeStringValue("16", "466", endDate);
			this.endDate = (A3DDateUtils.createDateFromBDDDate(endDate));
		}
		
	}

	// Accesseurs pour les dates réelles
	public String getFormatedRealBeginDate() 
	{
		// Unlike the planned dates, an absent value returns "" directly, and with no setter the
		// cached date never changes after its first load.
		if(beginRealDate == null)
		{
			IGTPAttribute val = currentObject.getA3DAttribute("16", "467");
			if(val != null && val.getValue() != null)
			{
				beginRealDate = A3DDateUtils.createDateFromBDDDate(val.getValue().getValue());
			}
			else
			{
				return "";
			}
		}
		
		return A3DDateUtils.formatDateToBDD(beginRealDate);
	}
	
	public String getFormatedRealEndDate() 
	{
		if(endRealDate == null)
		{
			IGTPAttribute val = currentObject.getA3DAttribute("16", "469");
			if(val != null && val.getValue() != null)
			{
				endRealDate = A3DDateUtils.createDateFromBDDDate(val.getValue().getValue());
			}
			else
			{
				return "";
			}
		}
		
		return A3DDateUtils.formatDateToBDD(endRealDate);
	}

	@Override
	public boolean isA3dIdFieldKey() {
		// True for any object type that has an A3D id; the entry class uses this to choose its
		// field key.
		if(currentObject.getTheObjectType().getA3DId() != null){
			return true;
		}
		return false;
	}

	@Override
	public String getObjectTypeName()
	{
		return currentObject.getTheObjectType().getName();
	}
	
	@Override
	public String getObjectName()
	{
		return currentObject.getName();
	}

	@Override
	public String getObjectId() 
	{
		return currentObject.getId();
	}

	@Override
	public IGTPObject getObject() 
	{
		return currentObject;
	}

	@Override
	public String getObjectTypeA3dId() 
	{
		// Returns the type name, the same value as getObjectTypeName.
		return currentObject.getTheObjectType().getName();
	}
	
	@Override
	public Icon getIcon() {
		return ImgResources.getImageIcon(currentObject.getTheObjectType().getUrlIcon());
	}
}

/*
 * Adapts a VirtualDT to a Gantt row: the id is its code, the icon comes from its instance's object
 * type, and the label and cost come from the DT. Begin and end are both read from getDttv, so a DT
 * spans a single instant. Both dates are cached on first access.
 */
package net.torlatix.demo.tp.worksimulation.gantt.panel.model;

import java.util.Date;

import javax.swing.Icon;

import net.torlatix.shared.A3DDateUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.graphics.gantt.model.object.GanttObjectWrapper;
import net.torlatix.tp.objects.simulation.execution.VirtualDT;

public class A3DDemoMaintenanceGanttWrapperVirtualDT extends GanttObjectWrapper  {

	private VirtualDT object;

	private Date beginDate;

	private Date endDate;


	public A3DDemoMaintenanceGanttWrapperVirtualDT(VirtualDT object)
	{
		this.object = object;
	}

	@Override
	public String getObjectId() {
		return object.getCode();
	}


	@Override
	public Icon getIcon() {
		return ImgResources.getImageIcon(object.getInstance().getTheObjectType().getUrlIcon());
	}

	@Override
	public Date getBeginDate() {
		// Lazy cache: if getDttv returns null, the field stays null and is read again on the next
		// call.
		if(beginDate == null)
		{
			beginDate = object.getDttv();
		}
		return beginDate;
	}

	@Override
	public Date getEndDate() {
		if(endDate == null)
		{
			endDate = object.getDttv();
		}
		return endDate;
	}

	/**
	 * Reads only the cached field, so it returns an empty string until getBeginDate has run at
	 * least once.
	 */
	public String getFormatedBeginDate() {
		if(beginDate != null)
		{
			return A3DDateUtils.formatDateToBDD(beginDate);
		}else{
			return "";
		}
	}

	public String getFormatedEndDate() {
		if(endDate != null)
		{
			return A3DDateUtils.formatDateToBDD(endDate);
		}else{
			return "";
		}
	}

	/**
	 * The cost value is turned into text through String.valueOf.
	 */
	public String getCost() {
		return String.valueOf(object.getCtm());
	}




	/**
	 * False makes the entry use OBJ_TYPE_VIRTUAL_DT as the column key.
	 */
	@Override
	public boolean isA3dIdFieldKey() {
		return false;
	}

	@Override
	public String getObjectTypeName() {
		return A3DDemoMaintenanceGanttTableModel.OBJ_TYPE_VIRTUAL_DT;
	}

	@Override
	public String getObjectName() {
		return object.getLibelle();
	}
}

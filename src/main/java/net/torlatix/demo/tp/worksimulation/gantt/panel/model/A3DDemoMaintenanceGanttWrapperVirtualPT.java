/*
 * Adapts a VirtualPT to a Gantt row. The begin date is parsed from the PT's planned start string.
 * The end date is the latest getDttv among its child DTs, so the bar runs from the planned start
 * to the last DT. Both dates are cached once they are found.
 */
package net.torlatix.demo.tp.worksimulation.gantt.panel.model;

import java.util.Date;
import java.util.Iterator;

import javax.swing.Icon;

import net.torlatix.shared.A3DDateUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.graphics.gantt.model.object.GanttObjectWrapper;
import net.torlatix.tp.objects.simulation.execution.VirtualDT;
import net.torlatix.tp.objects.simulation.execution.VirtualPT;

public class A3DDemoMaintenanceGanttWrapperVirtualPT extends GanttObjectWrapper  {

	private VirtualPT object;

	private Date beginDate;

	private Date endDate;

	private Double duration;

	public A3DDemoMaintenanceGanttWrapperVirtualPT(VirtualPT object)
	{
		this.object = object;
	}

	@Override
	public Icon getIcon() {
		return ImgResources.getImageIcon(ImgResources.I_OT_DEFAUTV + "_inst.png");
	}

	@Override
	public String getObjectId() {
		return object.getCode();
	}



	@Override
	public Date getBeginDate() {
		if(beginDate == null)
		{
			String val= object.getPlannedDateStart();
			if(val != null) {
				// Parsed only when a planned start exists; otherwise the field stays null and is
				// retried on each call.
				beginDate = A3DDateUtils.createDateFromBDDDate(val);
			}

		}
		return beginDate;
	}

	@Override
	public Date getEndDate() {
		if (endDate == null)
		{
			// The planned start only gates the computation; the end itself comes from the child
			// DTs.
			String val = object.getPlannedDateStart();
			if (val != null)
				endDate = computeEndDate();
		}
		return endDate;
	}

	/**
	 * Starts from the first DT and keeps any strictly later date. For DTs at day 3, day 1 and day
	 * 7 the result is day 7. The list must hold at least one DT, since get(0) is read first.
	 */
	private Date computeEndDate(){
		//utiliser les objets enfants
		Date dateDt = object.getVirtualDTLst().get(0).getDttv();
		Iterator<VirtualDT> itVirDt = object.getVirtualDTLst().iterator();
		while (itVirDt.hasNext()) {
			VirtualDT virtDt = itVirDt.next();

			if(virtDt.getDttv().after(dateDt))
			{
				dateDt = virtDt.getDttv();
			}
		}
		return dateDt;
	}

	/**
	 * Like the end-date variant, this depends on the date getter having filled the cache;
	 * otherwise it returns "".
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






	@Override
	public boolean isA3dIdFieldKey() {
		return false;
	}

	@Override
	public String getObjectName() {
		return object.getLibelle();
	}

	@Override
	public String getObjectTypeName() {
		return A3DDemoMaintenanceGanttTableModel.OBJ_TYPE_VIRTUAL_PT;
	}

	/**
	 * The cost comes back from the PT as a string, so it is passed through without conversion.
	 */
	public String getCost() {
		return object.getDTCost();
	}

}

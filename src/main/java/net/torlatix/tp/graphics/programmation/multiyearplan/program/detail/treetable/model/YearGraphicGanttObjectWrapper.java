package net.torlatix.tp.graphics.programmation.multiyearplan.program.detail.treetable.model;

import groovy.time.TimeCategory;
import groovy.time.TimeDuration;

import java.util.Date;

import net.torlatix.shared.graphics.gantt.model.object.GraphicGanttObjectWrapper;

/**
 * Objet Wrapper surchargeant l'objet {@link GraphicGanttObjectWrapper} afin de produire un libellé contenant
 * non seulement le nom de la période, mais aussi son nombre de jours.
 */
public class YearGraphicGanttObjectWrapper extends GraphicGanttObjectWrapper{
	
	public YearGraphicGanttObjectWrapper(String name, Date beginDate, Date endDate){
		super(name,beginDate,endDate);
	}
	
	@Override
    public String getPrintableString() {
		String res = getObjectName();
		// Groovy duration between the two dates; one day is added so both ends count, e.g. 1 Jan
		// to 31 Dec 2023 gives 364 + 1 = 365 days.
		TimeDuration td = TimeCategory.minus( getEndDate(), getBeginDate() );
		int duration = td.getDays()+1;
		return res + " ("+duration +" j)";
	}

}

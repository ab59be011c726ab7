package net.torlatix.shared.graphics.gantt.model.object;

import groovy.time.TimeCategory;
import groovy.time.TimeDuration;

import java.util.Date;

import net.torlatix.mi.graphics.shared.ObjectWrapper;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.configuration.tables.components.TableColumnsParser;

/**
 * Base for objects shown as Gantt task bars. Subclasses supply the begin and end dates used for
 * the bar range and the printable label.
 */
public abstract class GanttObjectWrapper extends ObjectWrapper{

	public GanttObjectWrapper() {
	}

	public GanttObjectWrapper(GMAOObject obj) {
		super(obj);
	}

	public GanttObjectWrapper(GMAOObject obj, TableColumnsParser parser) {
		super(obj, parser);
	}

	/**
	 * @return le début de la tache
	 */
	public abstract Date getBeginDate();
	
	/**
	 * @return la fin de la tache
	 */
	public abstract Date getEndDate();
	
	/**
	 *  Normally the fieldKey is the objectType a3dId but maybe it is not always the case  
	 */
	public boolean isA3dIdFieldKey() {
		return true;
	}
	
	@Override
	public String getPrintableString(){
    	String res = getObjectName();

    	// The day count comes from the end date minus the begin date. For example, a task from the
    	// 1st to the 11th shows " (10 j)". A null date on either side fails here.
    	TimeDuration td = TimeCategory.minus(getEndDate(), getBeginDate());
    	res += " (" + td.getDays() + " j)" ;
		return res;
	}

}

/*
 * Holds a fixed name and fixed begin and end dates for a Gantt row built without any wrapped
 * object, since it calls the no-argument super constructor. It has no icon, plus two free text
 * values, virtualAmount and empty, that start as empty strings and can be replaced.
 */
package net.torlatix.shared.graphics.gantt.model.object;

import java.util.Date;

import javax.swing.Icon;

public class GraphicGanttObjectWrapper extends GanttObjectWrapper {

	private final String name;
	private final Date beginDate;
	private final Date endDate;
	private String virtualAmount;
	private String empty;

	public GraphicGanttObjectWrapper(String name, Date beginDate, Date endDate) {
		super();
		this.name = name;
		this.beginDate = beginDate;
		this.endDate = endDate;
		this.virtualAmount = "";
		this.empty = "";

	}

	public String getVirtualAmount() {
		return virtualAmount;
	}

	public void setVirtualAmount(String virtualAmount) {
		this.virtualAmount = virtualAmount;
	}

	@Override
	public String getObjectName() {
		return name;
	}

	@Override
	public Date getBeginDate() {
		return beginDate;
	}

	@Override
	public Date getEndDate() {
		return endDate;
	}

	public String getEmpty() {
		return empty;
	}

	@Override
	public Icon getIcon() {
		return null;
	}

	public void setEmpty(String empty) {
		this.empty = empty;
	}
}

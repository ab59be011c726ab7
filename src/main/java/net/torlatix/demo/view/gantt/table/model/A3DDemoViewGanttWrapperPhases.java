/*
 * Wrapper subtype that only passes its IGTPObject to the parent constructor.
 */
package net.torlatix.demo.view.gantt.table.model;

import net.torlatix.gtp2.interfaces.objects.IGTPObject;

public class A3DDemoViewGanttWrapperPhases extends A3DDemoViewGanttWrapper 
{
	public A3DDemoViewGanttWrapperPhases(IGTPObject obj) 
	{
		super(obj);
	}
}

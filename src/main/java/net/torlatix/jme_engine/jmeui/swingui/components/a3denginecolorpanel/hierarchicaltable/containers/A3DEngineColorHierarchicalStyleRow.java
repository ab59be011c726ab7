/*
 * Holds one row of the top-level style table: a name, a checked flag, a priority and the nested
 * condition table shown under the row. The hierarchical model returns that nested table as the
 * row's child.
 */
package net.torlatix.jme_engine.jmeui.swingui.components.a3denginecolorpanel.hierarchicaltable.containers;

import net.torlatix.jme_engine.jmeui.swingui.components.a3denginecolorpanel.hierarchicaltable.A3DEngineColorHierarchicalConditionTable;
import net.torlatix.shared.A3DStringUtils;

public class A3DEngineColorHierarchicalStyleRow {

	private String								styleName;
	private boolean								 isChecked;
	private int									priority;
	private A3DEngineColorHierarchicalConditionTable	hierarConditionTable;
	
	/**
	 * Leaves priority at 0 and the nested condition table null.
	 */
	public A3DEngineColorHierarchicalStyleRow(String sStyleName, boolean checked) {
		setStyleName(sStyleName);
		setChecked(checked);
	}
	
	public A3DEngineColorHierarchicalStyleRow(String sStyleName, boolean checked,int priority,A3DEngineColorHierarchicalConditionTable child) {
		setStyleName(sStyleName);
		setChecked(checked);
		setPriority(priority);
		setHierarConditionTable(child);
	}

	public String getStyleName() {
		return styleName;
	}

	public void setStyleName(String styleName) {
		// A null or empty name is ignored and the previous name is kept, which is null for a new
		// row.
		if (A3DStringUtils.stringNotNullOrEmpty(styleName))
			this.styleName = styleName;
	}

	public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public A3DEngineColorHierarchicalConditionTable getHierarConditionTable() {
		return hierarConditionTable;
	}

	public void setHierarConditionTable(A3DEngineColorHierarchicalConditionTable hierarConditionTable) {
		this.hierarConditionTable = hierarConditionTable;
	}
	
}

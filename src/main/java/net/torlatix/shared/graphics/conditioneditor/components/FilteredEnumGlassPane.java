/*
 * Tree glass pane whose tree panel is an enumeration parent tree panel; the constructor passes
 * both adapters to the superclass unchanged.
 */
package net.torlatix.shared.graphics.conditioneditor.components;

import java.awt.event.MouseAdapter;

import net.torlatix.component.a3dxmltree.event.A3DXMLTreeEventAdapter;
import net.torlatix.component.combochoicepane.A3DTreeGlassPane;
import net.torlatix.gtp2.graphics.attributestype.constraintspanel.filterenum.EnumerationParentTreePanel;

/**
 * <en>
 * Glass Pane associated with selection component
 * <br>
 * </en>
 * <fr>
 * Glass Pane associee au composant de choix
 * </fr>
 */

public class FilteredEnumGlassPane extends A3DTreeGlassPane {

	private static final long serialVersionUID = 1L;

	protected EnumerationParentTreePanel filterEnumerationParentTreePanel;

	public FilteredEnumGlassPane(MouseAdapter expandMseAdapter, A3DXMLTreeEventAdapter xmlTreeEventAdapter) {
		super(expandMseAdapter, xmlTreeEventAdapter);
	}

	@Override
	public EnumerationParentTreePanel getTreePanel() {
		// Created on the first request and reused afterwards, so every caller that casts and
		// configures the panel works on the same instance.
		if (filterEnumerationParentTreePanel == null) {
			filterEnumerationParentTreePanel = new EnumerationParentTreePanel();
		}
		return filterEnumerationParentTreePanel;
	}
}

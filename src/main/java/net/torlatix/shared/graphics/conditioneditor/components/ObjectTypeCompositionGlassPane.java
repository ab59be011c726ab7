/*
 * Tree glass pane backed by an object-type attribute panel; the constructor passes both adapters
 * straight to the superclass.
 */
package net.torlatix.shared.graphics.conditioneditor.components;

import java.awt.event.MouseAdapter;

import net.torlatix.component.a3dxmltree.event.A3DXMLTreeEventAdapter;
import net.torlatix.component.combochoicepane.A3DTreeGlassPane;
import net.torlatix.gtp2.graphics.objectstype.objecttypecompositionpanel.ObjectTypeAttributeTypePanel;

/**
 * <en>
 * Glass Pane associated with selection component
 * <br>
 * </en>
 * <fr>
 * Glass Pane associee au composant de choix
 * </fr>
 */

public class ObjectTypeCompositionGlassPane extends A3DTreeGlassPane {
	private static final long serialVersionUID = 1L;

	protected ObjectTypeAttributeTypePanel attributeTypePanel;

	public ObjectTypeCompositionGlassPane(MouseAdapter expandMseAdapter, A3DXMLTreeEventAdapter xmlTreeEventAdapter) {
		super(expandMseAdapter, xmlTreeEventAdapter);
	}

	/**
	 * The narrower return type lets callers use the attribute panel's own methods without a cast.
	 */
	@Override
	public ObjectTypeAttributeTypePanel getTreePanel() {
		// The panel is created on the first call with its root node hidden, and every later call
		// returns that same configured panel.
		if (this.attributeTypePanel == null) {
			this.attributeTypePanel = new ObjectTypeAttributeTypePanel();
			this.attributeTypePanel.setRootVisible(false);
		}
		return this.attributeTypePanel;
	}
}

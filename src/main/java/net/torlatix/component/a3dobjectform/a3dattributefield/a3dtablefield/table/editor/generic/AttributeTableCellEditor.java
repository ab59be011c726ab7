/*
 * Base for the attribute cell editors: when editing starts it caches the IGTPAttribute in the cell
 * and whether its type is required. Subclasses call this method first, then build their widget
 * into component and return it. They read the cached attribute through getAttribute.
 */
package net.torlatix.component.a3dobjectform.a3dattributefield.a3dtablefield.table.editor.generic;

import com.jidesoft.grid.ContextSensitiveCellEditor;

import java.awt.Component;

import javax.swing.JTable;

import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;

public abstract class AttributeTableCellEditor extends ContextSensitiveCellEditor {
	private static final long serialVersionUID = 4354893430669833221L;

	private IGTPAttribute attribute;
	private boolean isObligatory;
	
	/**
	 * Set by the subclass on each edit and cast back to its concrete type by its getComponent
	 * override.
	 */
	protected Component component;

	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		// A null or non-attribute value leaves the previously cached attribute in place.
		if(value!=null && IGTPAttribute.class.isInstance(value)) {
			this.attribute = (IGTPAttribute)value;
			this.isObligatory = this.attribute.getAttributeType().isNecessary();
		}
		// Returns null, so each subclass must supply and return its own editing component.
		return null;
	}
	
	protected abstract Component getComponent();

	public IGTPAttribute getAttribute() {
		return attribute;
	}
	
	protected boolean isObligatory() {
		return this.isObligatory;
	}
}

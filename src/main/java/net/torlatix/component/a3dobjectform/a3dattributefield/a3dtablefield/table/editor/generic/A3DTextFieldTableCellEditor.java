/*
 * Shared commit step for the text-field cell editors: writes the field's text into the attribute's
 * current value and hands the attribute back as the cell's value.
 */
package net.torlatix.component.a3dobjectform.a3dattributefield.a3dtablefield.table.editor.generic;

import net.torlatix.component.a3dfield.textfield.A3DTextField;

public abstract class A3DTextFieldTableCellEditor extends AttributeTableCellEditor{
	
	private static final long serialVersionUID = -6537883307163371514L;

	public Object getCellEditorValue() {
		if(this.getAttribute()!=null) {
			// Text that fails validation is not written, but the attribute is still returned
			// unchanged.
			if(getComponent().checkFieldValidity())
				getAttribute().getValue().setValue(this.getTextualText());
			return this.getAttribute();
		} else
			return null;
	}

	@Override
	protected A3DTextField getComponent() {
		return (A3DTextField)this.component;
	}

	/**
	 * Subclasses override this to reshape the text before it is stored, as RealTableCellEditor
	 * does.
	 */
	protected String getTextualText() {
		return this.getComponent().getText();
	}	
}

/*
 * An editor that turns the text typed into an elevation cell into a Double, with the text
 * right-aligned and drawn without a border.
 */
package net.torlatix.jme_engine.jmeui.swingui.components.a3denginecolorpanel.table.celleditor;

import com.jidesoft.grid.NumberCellEditor;

import javax.swing.BorderFactory;
import javax.swing.SwingConstants;

import net.torlatix.shared.A3DStringUtils;

public class A3DEngineElevationEditor extends NumberCellEditor<Double>
{

	private static final long serialVersionUID = 5362437396889312883L;

	protected void customizeTextField()
	{
		getTextField().setHorizontalAlignment(SwingConstants.RIGHT);
		getTextField().setBorder(BorderFactory.createEmptyBorder());
	}
	
	/**
	 * Returns the value from editor
	 */
	@Override
	public Object getCellEditorValue() 
	{
		// Text that the string check rejects gives null, meaning no value; text that fails to
		// parse gives 0.0. For example, "12.5" gives 12.5 and "abc" gives 0.0.
		String res = (String) super.getCellEditorValue();
		Double dRes = null;
		try
		{
			dRes = A3DStringUtils.stringNotNullOrEmpty(res) ? Double.parseDouble(res) : null;
		}
		catch (Exception e)
		{
			dRes = 0.0;
		}
		
		return dRes;
	}
}

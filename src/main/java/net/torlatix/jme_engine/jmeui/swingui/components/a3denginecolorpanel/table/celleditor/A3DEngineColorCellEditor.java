/*
 * A color cell editor whose combo box is an A3DEngineColorExComboBox, showing values in RGB form
 * and allowing no free-text entry. In Setup mode it hides the combo box's init-color check box.
 */
package net.torlatix.jme_engine.jmeui.swingui.components.a3denginecolorpanel.table.celleditor;

import com.jidesoft.converter.RgbColorConverter;
import com.jidesoft.grid.ColorCellEditor;

import net.torlatix.jme_engine.jmeui.swingui.components.a3denginecolorpanel.table.colorcombobox.A3DEngineColorExComboBox;

public class A3DEngineColorCellEditor extends ColorCellEditor 
{
	private static final long serialVersionUID = -1765470692889644113L;

	public enum ColorComboBoxType
    {
    	Coloration,
    	Setup
    }
    
    private A3DEngineColorExComboBox colorCombobox;
        
    public A3DEngineColorCellEditor(ColorComboBoxType colorComboType) 
    {
        // The field has no initializer, so a combo box stored by createColorComboBox during this
        // superclass constructor stays in place for the calls below.
        super();
        // do not allow edit
        getColorCombobox().setEditable(false);
                
        //rgb converter
        setConverter(new RgbColorConverter(true));
        
		initColorComboBox(colorComboType);
	}
	
	@Override
	protected A3DEngineColorExComboBox createColorComboBox() 
	{
		colorCombobox = new A3DEngineColorExComboBox();
		return colorCombobox;
	}
	
	private void initColorComboBox(ColorComboBoxType comboBoxType)
	{
		// in case of setup table
		if (comboBoxType.equals(ColorComboBoxType.Setup))
		{
			getColorCombobox().getInitColorCheckBox().setVisible(false);
		}
	}

	public A3DEngineColorExComboBox getColorCombobox() {
		return colorCombobox;
	}
}

/*
 * A combo box editor for a yes/no attribute whose value is stored as the strings OUI and NON. The
 * constructor picks true or false from the attribute's current string. Closing the popup notifies
 * the observer. The observer can then read the choice back as a string through getTextualValue.
 */
package net.torlatix.component.a3dobjectform.a3dattributefield.a3dbooleanfield;

import com.jidesoft.combobox.ListExComboBox;

import java.awt.Component;

import javax.swing.JLabel;

import net.torlatix.component.a3dobjectform.a3dattributefield.a3dtablefield.table.interfaces.IA3DTableFieldObserver;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.shared.A3DStringUtils;

public class A3DBooleanComboBoxField extends ListExComboBox {

	private static final long serialVersionUID = -4729054000922866672L;

	private IA3DTableFieldObserver observer;
	
	public A3DBooleanComboBoxField(IA3DTableFieldObserver observer, IGTPAttribute attribute) {
		super(BOOLEAN_ARRAY);
		this.observer = observer;
		
		if(A3DStringUtils.stringNotNullOrEmpty(attribute.getValue().getValue())){
			// Any non-empty value other than exactly OUI selects false; an empty value leaves the
			// initial selection untouched.
			this.setSelectedItem(attribute.getValue().getValue().equals("OUI") ? true : false);
		}
	}

	@Override
	public void customizeRendererComponent(Component rendererComponent, Object value, int index, boolean selected, boolean cellHasFocus) {

		super.customizeRendererComponent(rendererComponent, value, index, selected, cellHasFocus);
		
		if(rendererComponent instanceof JLabel){
			
		}
	}
	
	@Override
	public void firePopupMenuWillBecomeInvisible() {

		// The observer is notified only after the superclass has fired its own popup event.
		super.firePopupMenuWillBecomeInvisible();
		
		if(this.observer != null){
			this.observer.tableDataChanged();
		}
	}
	
	public String getTextualValue(){
		
		// The selected item is unboxed directly, so with no selection this throws a
		// NullPointerException.
		return ((Boolean)this.getSelectedItem()) ? "OUI" : "NON";
	}
}

/*
 * Frame for editing the mapping-setup table that uses A3DMappingSetupTableFieldPanel. Both closing
 * the window and cancelling mark the panel's configuration as having a synchronized mapping setup.
 * Any data change reported by the panel enables the OK button.
 */
package net.torlatix.gtp2.graphics.objects.attributs.custom.rp.configuration;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import net.torlatix.component.a3dobjectform.a3dattributefield.a3dtablefield.frame.A3DTableFieldFrame;
import net.torlatix.component.a3dobjectform.a3dattributefield.a3dtablefield.table.A3DTableFieldPanel;
import net.torlatix.component.a3dobjectform.a3dattributefield.a3dtablefield.table.interfaces.IA3DTableFieldObserver;
import net.torlatix.gtp2.graphics.interfaces.IGTPObjectPropertiesXfer;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;

public class A3DMappingSetupTableFieldFrame extends A3DTableFieldFrame{

	private static final long serialVersionUID = 4008320946606952867L;

	public A3DMappingSetupTableFieldFrame(IGTPAttributeType attType, IGTPAttribute attribute, boolean editable, IGTPObjectPropertiesXfer xfer)
			throws Exception {
		super(attType, attribute, editable, xfer);
		// The listener is attached after the parent constructor, so window closes are handled only
		// once construction has finished.
		initEvent();
	}
	
	private void initEvent(){
		WindowAdapter adapter = new WindowAdapter() {
			// Closing through the window decoration gets the same synchronized flag as
			// manageCancel. The cast holds because getTableFieldPanel only ever creates this panel
			// type.
			@Override public void windowClosing(WindowEvent e) {
				((A3DMappingSetupTableFieldPanel)getTableFieldPanel()).getRpDataConf().setMappingSetupSynchronized(true);
			}
		};
		addWindowListener(adapter);		
	}

	@Override
	protected A3DTableFieldPanel getTableFieldPanel(){
		// The panel is built lazily on first request and reused afterwards.
		if(tableFieldPanel==null){
			tableFieldPanel = new A3DMappingSetupTableFieldPanel(attributeType, attribute, editable);
			tableFieldPanel.addObserver(new IA3DTableFieldObserver(){

				@Override
				public void tableDataChanged() {
					getValidationPanel().setOKButtonEnabled(true);		
				}
				
			});
			// The validity check runs once, after the observer is attached, so its result can
			// already reach the OK button.
			tableFieldPanel.checkValidity();
		}		
		return tableFieldPanel;
	}

	@Override
	protected void manageCancel() {
		// The parent's cancel handling comes first, and only then is the configuration flagged as
		// synchronized.
		super.manageCancel();
		((A3DMappingSetupTableFieldPanel)getTableFieldPanel()).getRpDataConf().setMappingSetupSynchronized(true);
	}

}

/*
 * A view filter field whose click opens the view filter dialog in single-check mode, bound to the
 * view template id from getViewTemplateA3dId, which subclasses override to use another template.
 */
package net.torlatix.component.a3dfield.custom;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import net.torlatix.component.OCUtils;
import net.torlatix.component.a3dfield.custom.panel.viewfilter.A3DViewFilterDialog;
import net.torlatix.shared.graphics.tree.checkboxtree.TreeCheckingModel;

public class A3DViewClassificationField extends A3DViewFilterField {

	private static final long serialVersionUID = 3246426609814931928L;
	
	/**
	 * The parent's initStringTextField calls this override, so only this class's handler is
	 * attached. The parent's private handler and its flags are not used here.
	 */
	@Override
	protected void initEvents(){		
		if(isAttributeEditionAllowed()){
			this.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					A3DViewClassificationField.this.mouseClicked(e);
				}
			});
		}
	}
	
	private void mouseClicked(MouseEvent e) {		
		if (isAttributeEditionAllowed()) {
			if (this.filterDialog == null) {
				this.filterDialog = new A3DViewFilterDialog(OCUtils.getJFrame(this), TreeCheckingModel.CheckingMode.SINGLE, getViewTemplateA3dId());
			}
			this.filterDialog.initFilter(getText());
			this.filterDialog.setModal(true);
			this.filterDialog.setVisible(true);
			this.setText(this.filterDialog.getTreePanel().getFilterValue());
			this.fireCaretUpdate(null);
		}
	}
	
	protected  String  getViewTemplateA3dId  ()  {  
	    return  "2"; 
	}
}

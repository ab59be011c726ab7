/*
 * Shows a view and view-type filter in a read-only text field. The raw filter string is stored in
 * filterValue and returned by getText, while setText displays a readable form built from its
 * parsed parts in the current workspace. A click, when editing is allowed, opens a modal view
 * filter dialog seeded with the stored value. It then stores the dialog's result through setText
 * and notifies caret listeners. The three public flags shape the dialog and are read only when it
 * is first created.
 */
package net.torlatix.component.a3dfield.custom;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import net.torlatix.component.OCUtils;
import net.torlatix.component.a3dfield.custom.panel.viewfilter.A3DViewFilterDialog;
import net.torlatix.component.a3dfield.custom.utils.A3DViewFilterUtils;
import net.torlatix.component.a3dfield.textfield.A3DStringTextField;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.utils.GMAOUtils;

public class A3DViewFilterField extends A3DStringTextField{
	
	private static final long serialVersionUID = 1L;
	
	/** Dialogue de filtre. */
	protected A3DViewFilterDialog filterDialog = null;

	/** Texte du filtre. */
	protected String filterValue = null;

	protected boolean showOnlyViewType = false; 
	
	@Override
	protected void initStringTextField(String def) {
		super.initStringTextField(def);
		initEvents();
	}

	protected void initEvents(){		
		// The listener is attached only if editing is allowed at initialization, and the handler
		// checks the permission again on every click.
		if(isAttributeEditionAllowed()){
			this.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					A3DViewFilterField.this.mouseClicked(e);
				}
			});
		}
	}

	/**
	 * Left empty so callers cannot switch the field to free typing.
	 */
	@Override
	public void setEditable(boolean b){
		
	}
	
	/**
	 * Permet de set la valeur du champ et de définir la valeur d'affichage
	 * @param String ox de la forme :<br>
	 * <br>idView1|idViewType1$nomViewType1:idView2|idViewType2$nomViewType2:idView1|idViewType3$nomViewType3
	 */
	@Override
	public void setText(String text){
		super.setText(A3DViewFilterUtils.convertSelectionModelToReadableString(GMAOUtils.isAllViewTypeSelected(text), GMAOUtils.getListOfSelectedViewType(DeskTopFrame.getCurrentWorkspace(), text), GMAOUtils.getListOfSelectedView(text)));
		this.filterValue =  text;
	} 

	/**
	 * Permet de récupérer la valeur du champ (ce qui normalement est enregistré en base)
	 * @return String de la forme :<br>
	 * <br>idView1|idViewType1$nomViewType1:idView2|idViewType2$nomViewType2:idView1|idViewType3$nomViewType3
	 */
	@Override
	public String getText(){
		return this.filterValue;
	}
	
	private void mouseClicked(MouseEvent e) {		
		if (isAttributeEditionAllowed()) {
			// The flags are copied into the dialog only here, on the first click. Setters called
			// later do not change the reused dialog.
			if (this.filterDialog == null) {
				this.filterDialog = new A3DViewFilterDialog(OCUtils.getJFrame(this));
				this.filterDialog.setShowOnlyViewType(showOnlyViewType);
				this.filterDialog.setSingleCheck(singleCheck);
				this.filterDialog.setViewTemplateCheckable(viewTemplateCheckable);
			}
			this.filterDialog.initFilter(getText());
			this.filterDialog.setModal(true);
			this.filterDialog.setVisible(true);
			// The result is read from the tree panel after the modal dialog returns.
			// fireCaretUpdate(null) then lets caret listeners see the new value.
			this.setText(this.filterDialog.getTreePanel().getFilterValue());
			this.fireCaretUpdate(null);
		}
	}
	
	public boolean singleCheck = false;
	
	public boolean viewTemplateCheckable = true;
	
	public void setViewTemplateCheckable(boolean viewTemplateCheckable)
	{
		this.viewTemplateCheckable = viewTemplateCheckable;
	}

	public void setSingleCheck(boolean singleCheck) {
		this.singleCheck = singleCheck;
	}
	
	public void setShowOnlyViewType(boolean showOnlyViewType) {
		this.showOnlyViewType = showOnlyViewType;
	}

}

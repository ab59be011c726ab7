package net.torlatix.component.a3dfield.custom;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import net.torlatix.component.OCUtils;
import net.torlatix.component.a3dfield.custom.panel.viewfilter.A3DViewFilterDialog;
import net.torlatix.component.a3dfield.custom.utils.A3DViewFilterUtils;
import net.torlatix.component.a3dfield.textfield.A3DStringTextField;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.utils.GMAOUtils;

/**
 * View-type filter field: shows a readable summary while getText() returns the raw encoded
 * selection.
 */
public class A3DSpatialViewTypeFilterField extends A3DStringTextField{
	
	private static final long serialVersionUID = 1L;
	
	/** Dialogue de filtre. */
	protected A3DViewFilterDialog filterDialog = null;

	/** Texte du filtre. */
	protected String filterValue = null;

	/**
	 * Read only when the dialog is first created, so it must be set before the first click.
	 */
	protected boolean showOnlyViewType = false; 
	
	@Override
	protected void initStringTextField(String def) {
		super.initStringTextField(def);
		initEvents();
	}

	protected void initEvents(){		
		// The listener depends on the edit right at init time only.
		if(isAttributeEditionAllowed()){
			this.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					A3DSpatialViewTypeFilterField.this.mouseClicked(e);
				}
			});
		}
	}

	/**
	 * Intentionally empty so typing never bypasses the dialog.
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
		// The readable text is rebuilt from the raw value in the current workspace; the raw value
		// is stored unchanged.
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
			// Created once and reused; later changes to showOnlyViewType do not reach an existing
			// dialog.
			if (this.filterDialog == null) {
				this.filterDialog = new A3DViewFilterDialog(OCUtils.getJFrame(this));
				this.filterDialog.setShowOnlyViewType(showOnlyViewType);
			}
			this.filterDialog.initFilter(getText());
			// Modal so that setVisible blocks until the user validates or closes.
			this.filterDialog.setModal(true);
			this.filterDialog.setVisible(true);
			// The tree panel's filter value replaces the raw value, then caret listeners are told
			// of the change.
			this.setText(this.filterDialog.getTreePanel().getFilterValue());
			this.fireCaretUpdate(null);
		}
	}
	
	public void setShowOnlyViewType(boolean showOnlyViewType) {
		this.showOnlyViewType = showOnlyViewType;
	}
	
}

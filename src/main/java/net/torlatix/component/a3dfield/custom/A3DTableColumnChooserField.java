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
 * Field whose raw value is a view selection string and whose display is the readable form.
 */
public class A3DTableColumnChooserField extends A3DStringTextField {

	private static final long serialVersionUID = 1L;

	/** Dialogue de filtre. */
	protected A3DViewFilterDialog filterDialog = null;

	/** Texte du filtre. */
	protected String filterValue = null;

	@Override
	protected void initStringTextField(String def) {
		super.initStringTextField(def);
		initEvents();
	}

	protected void initEvents() {
		// No listener is registered when editing is refused at init.
		if (isAttributeEditionAllowed()) {
			this.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseClicked(MouseEvent e) {
					A3DTableColumnChooserField.this.mouseClicked(e);
				}
			});
		}
	}

	/**
	 * Empty on purpose: input only comes from the dialog.
	 */
	@Override
	public void setEditable(boolean b) {}

	/**
	 * Permet de set la valeur du champ et de définir la valeur d'affichage.
	 * 
	 * @param String text
	 *            de la forme :<br>
	 *            <br>
	 *            idView1|idViewType1$nomViewType1:idView2|idViewType2$
	 *            nomViewType2:idView1|idViewType3$nomViewType3
	 */
	@Override
	public void setText(String text) {
		// Display and stored value are kept separately; getText() returns the raw string.
		super.setText(A3DViewFilterUtils.convertSelectionModelToReadableString(GMAOUtils.isAllViewTypeSelected(text), GMAOUtils.getListOfSelectedViewType(DeskTopFrame.getCurrentWorkspace(), text), GMAOUtils.getListOfSelectedView(text)));
		filterValue = text;
	}

	/**
	 * Permet de récupérer la valeur du champ (ce qui normalement est enregistré
	 * en base)
	 * 
	 * @return une String de la forme :<br>
	 * <br>
	 *         idView1|idViewType1$nomViewType1:idView2|idViewType2$
	 *         nomViewType2:idView1|idViewType3$nomViewType3
	 */
	@Override
	public String getText() {
		return filterValue;
	}

	private void mouseClicked(MouseEvent e) {
		if (isAttributeEditionAllowed()) {
			// The dialog is reused so its tree state survives between clicks.
			if (filterDialog == null) {
				filterDialog = new A3DViewFilterDialog(OCUtils.getJFrame(this));
			}
			filterDialog.initFilter(getText());
			filterDialog.setModal(true);
			// Blocks until closed because the dialog is modal, so the value read next is the final
			// choice.
			filterDialog.setVisible(true);
			setText(filterDialog.getTreePanel().getFilterValue());
			// Signals the change, which setText alone does not report through the caret.
			fireCaretUpdate(null);
		}
	}

}

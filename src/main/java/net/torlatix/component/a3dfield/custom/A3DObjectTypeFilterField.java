/*
 * Shows, in a read-only text field, a selection of object types. The raw selection string is kept
 * in filterValue and returned by getText, while setText shows a readable form rebuilt from it. A
 * click, when attribute editing is allowed, opens a selection dialog seeded with the stored value.
 * The chosen types are then written back through setText, so the stored and displayed values
 * change together.
 */
package net.torlatix.component.a3dfield.custom;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Map;

import net.torlatix.component.OCUtils;
import net.torlatix.component.a3dfield.custom.utils.A3DViewFilterUtils;
import net.torlatix.component.a3dfield.textfield.A3DStringTextField;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp.editors.editorrequete.visualComponant.ObjectTypeDialog.ObjetTypeFilterSelectionDialog;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.shared.A3DUtils;
import net.torlatix.utils.GMAOUtils;

public class A3DObjectTypeFilterField extends A3DStringTextField{
	private static final long serialVersionUID = -5513840746814789931L;
	private ObjetTypeFilterSelectionDialog objectTypeSelectionDialog;
	private String filterValue;

	@Override
	protected void initStringTextField(String def) {
		super.initStringTextField(def);
		initEvents();
	}

	protected void initEvents(){
		// The listener is attached only if editing is allowed when the field is initialized, and
		// manageMouseClicked checks again on each click.
		if(isAttributeEditionAllowed()){
			addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					manageMouseClicked(e);
				}
			});
		}
	}

	/**
	 * Left empty so callers cannot switch the field to free typing. Values change only through
	 * setText or the click dialog.
	 */
	@Override
	public void setEditable(boolean b) {

	}

	/**
	 * Permet de set la valeur du champ et de définir la valeur d'affichage
	 * 
	 * @param String text
	 */
	@Override
	public void setText(String text) {
		// When parsing yields no types, the visible text is cleared, but the raw text is still
		// stored below, so getText returns exactly what was passed.
		Map<String, IGTPObjectType> otMap = GMAOUtils.getMapOfSelectedObjectType(text);
		if (A3DUtils.mapNotNullOrEmpty(otMap)) {
			super.setText(A3DViewFilterUtils.convertGenericSelectionModelToString(false, new ArrayList<>(otMap.values()), true));
		}else{
			super.setText("");
		}
		filterValue = text;
	}

	/**
	 * Permet de récupérer la valeur du champ (ce qui normalement est enregistré
	 * en base)
	 * 
	 * @return id's des ot selectionnés
	 */
	@Override
	public String getText() {
		return filterValue;
	}

	private void manageMouseClicked(MouseEvent e) {
		if (isAttributeEditionAllowed()) {
			// The dialog is built once and reused, and each click reseeds it from the stored
			// value.
			if(objectTypeSelectionDialog == null){
				objectTypeSelectionDialog = new ObjetTypeFilterSelectionDialog(OCUtils.getJFrame(this), "Choix des objets types", true, DeskTopFrame.getCurrentWorkspace().getId());
				objectTypeSelectionDialog.setLocationRelativeTo(OCUtils.getJFrame(this));
			}
			objectTypeSelectionDialog.initFilter(getText());
			objectTypeSelectionDialog.setVisible(true);
			// The selection is read as soon as setVisible returns. The stored form uses false as
			// its last flag, unlike the display form in setText. An empty selection stores "".
			Map<String, IGTPObjectType> selectedOT = objectTypeSelectionDialog.getListObjects();
			String val = "";
			if(A3DUtils.mapNotNullOrEmpty(selectedOT)){
				val = A3DViewFilterUtils.convertGenericSelectionModelToString(false, new ArrayList<>(selectedOT.values()), false);
			}
			setText(val);

			// Notifies caret listeners, with a null event, of the change made in code.
			fireCaretUpdate(null);
		}
	}
}

/*
 * Base tree-table row for a GMAO object. The constructor stores the object and builds the icon
 * once, through the overridable generateIcon and getUrlIcon. The type flags default to false so
 * each subclass can report its own kind. Only the label column has a value here.
 */
package net.torlatix.sr.graphics.or.edition.treetable.row;

import com.jidesoft.grid.DefaultExpandableRow;

import javax.swing.Icon;

import net.torlatix.component.a3dxmltree.renderer.A3DXMLTreeMergeIcon;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.ImgResources;
import net.torlatix.sr.graphics.or.edition.treetable.tablemodel.IRTableModel;

public class GMAOObjectExpandableRow extends DefaultExpandableRow {

	protected GMAOObject object;
	protected Icon icon;

	/**
	 * The object has to be assigned before generateIcon runs because the icon methods read it.
	 * Subclass overrides run here before the subclass's own fields are initialized.
	 */
	public GMAOObjectExpandableRow(GMAOObject nObject) {
		
		object = nObject;
		setExpandable(true);
		// The icon is computed only here, so a later setGMAOObject keeps the old icon.
		icon=generateIcon();
	}

	@Override
	public Object getValueAt(int column) {
		String value = null;
		switch (column) {

		case IRTableModel.COLUMN_LIBELLE:
			// Unlike generateIcon, this does not check object for null.
			value = object.getObject().getVisibleAttributeDiplayableValue();
			break;

		}

		return value;
	}
	
	
	protected Icon generateIcon() {
		// Fixed objects get a merged icon with the A3D marker. All others get the plain icon of
		// their object type.
		if (object!=null && object.isFixed()) {
			return new A3DXMLTreeMergeIcon(ImgResources.getImageIcon(ImgResources.I_A3D_ICON),ImgResources.getImageIcon(ImgResources.I_ICON_EMPTY), ImgResources.getImageIcon(getUrlIcon()));
		}else {
			return ImgResources.getImageIcon(getUrlIcon());
		}
	}
	
	public GMAOObject getGMAOObject() {
		return object;
	}
	
	public String getUrlIcon() {
		return object.getObject().getTheObjectType().getUrlIcon();
	}

	public Icon getIcon() {
		return icon;
	}
	
	public void setGMAOObject(GMAOObject objectType) {
		object=objectType;
	}
	

	public boolean isCIC() {
		return false;
	}
	
	public boolean isCondition() {
		return false;
	}
	
	public boolean isIR() {
		return false;
	}
	
	public boolean isBC() {
		return false;
	}

}

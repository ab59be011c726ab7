/*
 * Tree-table row for a CIC object. Its icon comes from the CIC's linked object type, and it
 * carries a list of parent object types that callers set and read. It reports itself as a CIC row
 * through isCIC.
 */
package net.torlatix.sr.graphics.or.edition.treetable.row;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;

import net.torlatix.component.a3dxmltree.renderer.A3DXMLTreeMergeIcon;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.mi.objects.cic.CIC;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.ImgResources;

public class CICExpandableRow extends GMAOObjectExpandableRow {

	private List<IGTPObjectType> cicObjectParents=new ArrayList<IGTPObjectType>();
	
	
	public CICExpandableRow(GMAOObject nObject) {
		super(nObject);
	}

	/**
	 * Accepts null; the getter replaces a null list with an empty one the next time it is read.
	 */
	public void setCICParents(List<IGTPObjectType> cicParents) {
		cicObjectParents=cicParents;
	}
	
	public List<IGTPObjectType> getCICParents() {
		if (cicObjectParents==null) {
			cicObjectParents=new ArrayList<IGTPObjectType>();
		}
		return cicObjectParents;
	}
	
	@Override
	public String getUrlIcon() {
		// Casts the row object to CIC, so this throws a ClassCastException for any other object
		// type.
		return ((CIC)object).getLinkedObjectType().getUrlIcon();
	}

	/**
	 * Runs inside the superclass constructor, before this class's field initializers. Only the
	 * inherited object field is set at that point.
	 */
	@Override
	protected Icon generateIcon() {
		// A3D object types get a merged icon with the A3D marker. Other objects get their plain
		// icon.
		if(object!=null && object.getObject().getTheObjectType().isA3DObject()) {
			return new A3DXMLTreeMergeIcon(ImgResources.getImageIcon(ImgResources.I_A3D_ICON),ImgResources.getImageIcon(ImgResources.I_ICON_EMPTY), ImgResources.getImageIcon(getUrlIcon()));
		}else {
			return ImgResources.getImageIcon(getUrlIcon());
		}
	}
	
	@Override
	public boolean isCIC() {
		return true;
	}

}

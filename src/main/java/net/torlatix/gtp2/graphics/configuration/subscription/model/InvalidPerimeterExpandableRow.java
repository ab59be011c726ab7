/*
 * Table row that wraps a subscription perimeter for the invalid-perimeter tree table. getValueAt
 * turns the model's COLUMN_* indices into display text. The row also owns the checkbox icon: the
 * table's mouse listener toggles it through generateIcon, and the renderer reads it through
 * getIcone. The wrapped object must be a SubscriptionPerimeter, or getValueAt throws
 * ClassCastException.
 */
package net.torlatix.gtp2.graphics.configuration.subscription.model;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.objects.GMAOObject;
import net.torlatix.rp.objects.subscription.SubscriptionPerimeter;
import net.torlatix.shared.ImgResources;
import net.torlatix.sr.graphics.or.edition.treetable.row.GMAOObjectExpandableRow;

public class InvalidPerimeterExpandableRow extends GMAOObjectExpandableRow {
	/**
	 * Current checkbox icon. It is null until first set, and getIcone treats null as unchecked.
	 */
	ImageIcon icone;

	public InvalidPerimeterExpandableRow(GMAOObject nObject) {
		super(nObject);
	}

	public Object getValueAt(int column) {
		// Unknown columns fall through the switch and show the literal text "null". The check
		// column shows empty text because the renderer draws an icon there.
		String value = "null";
		IGTPAttributeValue att = null;
		SubscriptionPerimeter perimeter = (SubscriptionPerimeter) object;
		switch (column) {
		case InvalidPerimeterTreeTableModel.COLUMN_CHECK:
			value = "";
			break;
		case InvalidPerimeterTreeTableModel.COLUMN_PERIMETER_NAME:
			value = perimeter.getName();
			break;
		case InvalidPerimeterTreeTableModel.COLUMN_INVALID_PLACE:
			// Shows "Oui" when the perimeter is not valid and "non" otherwise.
			if (perimeter.isValidPerimeter()) {
				value = "non";
			} else {
				value = "Oui";
			}
			break;
		case InvalidPerimeterTreeTableModel.COLUMN_INVALID_OBJECT_TYPE:
			// Uses the same isValidPerimeter() test as the place column.
			if (perimeter.isValidPerimeter()) {
				value = "non";
			} else {
				value = "Oui";
			}
			break;
		}
		return value;
	}

	public Icon generateIcon(boolean checked) {
		if (checked) {
			icone = ImgResources.getImageIcon(ImgResources.I_CHECKBOX_OK);
		} else {
			icone = ImgResources.getImageIcon(ImgResources.I_CHECKBOX_EMPTY);
		}
		// Reports the change through rowUpdated() so the table can repaint the new icon.
		rowUpdated();
		return icone;
	}

	public ImageIcon getIcone() {
		// Defaults lazily to the empty checkbox, so a row that was never toggled reads as
		// unchecked.
		if (icone == null) {
			icone = ImgResources.getImageIcon(ImgResources.I_CHECKBOX_EMPTY);
		}
		return icone;

	}

}

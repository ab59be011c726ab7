/*
 * Tree table row for a Visit. It gives each of the seven columns of OldVisitTreeTableModel its
 * text and holds the checkbox icon that OldVisitTreeTable toggles and the renderer draws.
 */
package net.torlatix.ad.graphics.campain.table.model;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import net.torlatix.ad.objects.campain.AuditDiagnosticCampain;
import net.torlatix.ad.objects.visit.Visit;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.objects.GMAOObject;
import net.torlatix.objects.user.UserAccount;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.constants.A3DFixedConstants;
import net.torlatix.sr.graphics.or.edition.treetable.row.GMAOObjectExpandableRow;

public class VisitExpandableRow extends GMAOObjectExpandableRow {

	ImageIcon icone;

	public VisitExpandableRow(GMAOObject nObject) {
		super(nObject);

	}

	@Override
	public Object getValueAt(int column) {
		// Columns with no case keep the literal text "null"; the check column returns empty text
		// because its content is the icon.
		String value = "null";
		IGTPAttributeValue att = null; 
		
		switch (column) {
		
		case OldVisitTreeTableModel.COLUMN_CHECK:
			value = "";
			break;
		case OldVisitTreeTableModel.COLUMN_CAMPAIN_NAME:
			// Requires the wrapped object to be a Visit with a campaign, place and visitor set;
			// the campaign, place, status and visitor cases have no exception handling.
			AuditDiagnosticCampain campain = ((Visit)object).getCampain();
			value = campain.getName();
			break;
		case OldVisitTreeTableModel.COLUMN_PLACE_NAME:
			IGTPObject place = ((Visit)object).getPlace();
			value = place.getName();
			break;
		case OldVisitTreeTableModel.COLUMN_DATE_PREVUE:
			try{
				// Any exception while reading the planned date yields an empty cell instead of
				// propagating; the real date case below does the same.
				value = object.getA3DAttributeValue(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, A3DFixedConstants.A3D_ATT_ALERT_PLANNED_DATE).getVisibleAttributeValue();
			}
			catch(Exception e)
			{
				value = "";
			}
			break;
		case OldVisitTreeTableModel.COLUMN_DATE_REELLE:

			try{
				value = object.getA3DAttributeValue(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, A3DFixedConstants.A3D_ATT_AUDIT_DIAGNOSTIC_REAL_DATE_A3D_ID).getVisibleAttributeValue();
			}
			catch(Exception e)
			{
				value = "";
			}
			break;
		case OldVisitTreeTableModel.COLUMN_STATUS:
			value = object.getA3DAttributeValue(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, A3DFixedConstants.A3D_ATT_AUDIT_DIAGNOSTIC_VISIT_STATUS_A3D_ID).getVisibleAttributeValue();
			break;
		case OldVisitTreeTableModel.COLUMN_VISITOR_NAME:
			UserAccount user = ((Visit)object).getVisitor();
			value = user.getName();
			break;
		default:
			break;
		}

		return value;
	}

	
	/**
	 * Cree une icone
	 * @param checked
	 * @return
	 */
	public Icon generateIcon( boolean checked) {

		if(checked) {
			icone = ImgResources.getImageIcon(ImgResources.I_CHECKBOX_OK);
		}
		else {
			icone = ImgResources.getImageIcon(ImgResources.I_CHECKBOX_EMPTY);
		}
		// rowUpdated is called after every icon change, checked or not.
		rowUpdated();
		return icone;
	}

	/**
	 * renvoie l'icone associe a l'objet
	 * @return
	 */
	public ImageIcon getIcone() {
		// Rows never toggled start with the empty checkbox icon, so OldVisitTreeTable reads them
		// as unchecked.
		if( icone == null) {
			icone = ImgResources.getImageIcon(ImgResources.I_CHECKBOX_EMPTY);
		}
		return icone;
    }
	
}

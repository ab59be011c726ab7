/*
 * Tree-table row for a regulation intervention. It supplies a value for each of the six
 * IRTableModel columns by reading attributes of the object, each identified by a pair of string
 * ids. It reports itself as an IR row.
 */
package net.torlatix.sr.graphics.or.edition.treetable.row;

import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.shared.utils.emulate.A3DDurationUtils;
import net.torlatix.sr.graphics.or.edition.treetable.tablemodel.IRTableModel;
import net.torlatix.sr.objects.regulation.RegulationIntervention;

public class IRExpandableRow extends GMAOObjectExpandableRow {

	public IRExpandableRow(RegulationIntervention nObject) {
		super(nObject);
		setAdjusting(false);
	}

	


	@Override
	public String getValueAt(int column) {
		// Any column not handled by the switch returns the literal text "null".
		String value = "null"; //$NON-NLS-1$
		IGTPAttributeValue att = null;
		switch (column) {

		case IRTableModel.COLUMN_LIBELLE:
			value =object.getObject().getVisibleAttributeDiplayableValue();
			break;
			
		case IRTableModel.COLUMN_PERIODICITY:
			// The periodicity and life-gain attributes are stored durations and are formatted for
			// display. The cost attribute is returned as read.
			value = object.getA3DAttributeStringValue("9","349");
			value=A3DDurationUtils.formatDureeFromBDD(value);
			break;
			
		case IRTableModel.COLUMN_COUT:
			value = object.getA3DAttributeStringValue("8","58");
			break;
			
		case IRTableModel.COLUMN_GAIN_VIE:
			value = object.getA3DAttributeStringValue("9","60");
			value=A3DDurationUtils.formatDureeFromBDD(value);
			break;
			
		case IRTableModel.COLUMN_NIVEAU:
			att = object.getA3DAttributeValue("9", "536");
			value=getVisibleValue(att);
			break;
			
		case IRTableModel.COLUMN_CODE:
			att = object.getA3DAttributeValue("9", "87");
			value=getVisibleValue(att);
			break;
		default:
			break;
		}

		return value;
	}

	@Override
	public boolean isIR() {
		return true;
	}
	
	/**
	 * A missing attribute shows as an empty string.
	 */
	private String getVisibleValue(IGTPAttributeValue att) {
		if (att!=null) {
			return att.getVisibleAttributeValue();
		}
		return "";
	}
}

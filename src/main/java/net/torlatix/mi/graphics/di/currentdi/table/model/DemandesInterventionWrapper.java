/*
 * Adapts a GMAOObject into a row for the intervention-request tables, on top of ObjectWrapper's
 * attribute lookup. getAttributeList names the identity-category keys the row needs. The two
 * column getters intercept the dangerousness, block-level and emergency attributes and return a
 * DemandesInterventionEnumWrapper filled from the inherited value and A3D-id lookups, which
 * supplies an icon; every other attribute goes to ObjectWrapper unchanged. The place is held
 * separately and set from outside, and the is* methods test the status attribute's enumeration id.
 */
package net.torlatix.mi.graphics.di.currentdi.table.model;

import java.util.ArrayList;
import java.util.List;

import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.mi.graphics.shared.ObjectWrapper;
import net.torlatix.mi.objects.di.DI;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.configuration.tables.components.TableColumnsParser;
import net.torlatix.shared.configuration.tables.components.columns.CustomAttributeTableColumn;
import net.torlatix.shared.constants.A3DFixedConstants;

public class DemandesInterventionWrapper extends ObjectWrapper {

	/**
	 * These are created lazily by the getters below and then reused. Each lookup refills the same
	 * object, so a caller still holding one sees later values.
	 */
	private DemandesInterventionEnumWrapper enumBlockLevel;
	private DemandesInterventionEnumWrapper enumDangerousness;
	private DemandesInterventionEnumWrapper enumEmergency;
	
	/**
	 * Not read from the wrapped object. It stays null until setCoordinatedPlace is called, and
	 * getPlace returns this same reference.
	 */
	private IGTPObject coordinatedPlace;

	public IGTPObject getCoordinatedPlace() {
		return coordinatedPlace;
	}

	public IGTPObject getPlace() {
		return getCoordinatedPlace();
	}

	public void setCoordinatedPlace(IGTPObject coordinatedPlace) {
		this.coordinatedPlace = coordinatedPlace;
	}

	public DemandesInterventionWrapper(GMAOObject object) {
		super(object);
		
		
	}
	public DemandesInterventionWrapper(GMAOObject object, TableColumnsParser tableParser) {
		super(object,tableParser);
		
		
	}

	@Override
	public List<String> getAttributeList() {
		// Each key is the category id, an underscore and the attribute id. For the four enumerated
		// attributes a second key with the suffix _A3D_ID follows, so both the value and its
		// enumeration id are listed; with category C and attribute X, the pair is C_X and
		// C_X_A3D_ID.
		List<String> list = new ArrayList<String>();
		String dangerousness = A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID + "_"
				+ A3DFixedConstants.A3D_ATT_DI_DANGEROUSNESS;
		String emergency = A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID + "_" + A3DFixedConstants.A3D_ATT_DI_EMERGENCY;
		String blockLevel = A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID + "_" + A3DFixedConstants.A3D_ATT_DI_BLOCK_LEVEL;
		String status = A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID + "_" + A3DFixedConstants.A3D_ATT_DI_STATUS;

		
		list.add(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID + "_" + "4");
		
		//Identity Fields
		list.add(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID + "_" + A3DFixedConstants.A3D_ATT_DI_DOMAIN);
		list.add(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID + "_" + A3DFixedConstants.A3D_ATT_DI_DATE);
		list.add(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID + "_" + A3DFixedConstants.A3D_ATT_DI_CODE);

		list.add(dangerousness);
		list.add(dangerousness + "_A3D_ID");
		list.add(emergency);
		list.add(emergency + "_A3D_ID");
		list.add(blockLevel);
		list.add(blockLevel + "_A3D_ID");
		list.add(status);
		list.add(status + "_A3D_ID");
		return list;
	}

	@Override
	public Object getColumnFromA3DId(String catA3dId, String atA3dId) {
		// catA3dId and atA3dId must be non-null, because equals is called on them. For the three
		// wrapped attributes, the inherited value becomes the display string and getColumnA3D
		// supplies the enumeration id. Both are cast to String, so any other type throws
		// ClassCastException. Status is not intercepted and returns the plain value.
		if (catA3dId.equals(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID)
				&& atA3dId.equals(A3DFixedConstants.A3D_ATT_DI_DANGEROUSNESS)) {

			getDangerousness().setValue((String) super.getColumnFromA3DId(catA3dId, atA3dId),
					(String) super.getColumnA3D(catA3dId, atA3dId));
			return getDangerousness();
		} else if (catA3dId.equals(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID)
				&& atA3dId.equals(A3DFixedConstants.A3D_ATT_DI_BLOCK_LEVEL)) {
			getBlockLevel().setValue((String) super.getColumnFromA3DId(catA3dId, atA3dId),
					(String) super.getColumnA3D(catA3dId, atA3dId));
			return getBlockLevel();
		} else if (catA3dId.equals(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID)
				&& atA3dId.equals(A3DFixedConstants.A3D_ATT_DI_EMERGENCY)) {
			getUrgency().setValue((String) super.getColumnFromA3DId(catA3dId, atA3dId),
					(String) super.getColumnA3D(catA3dId, atA3dId));
			return getUrgency();
		} else {
			return super.getColumnFromA3DId(catA3dId, atA3dId);
		}

	}

	@Override
	public Object getColumn(CustomAttributeTableColumn column) {
		// Only A3D columns are checked, and the same three attributes are wrapped, matched here
		// through isColumnA3DEqual. Every other column, A3D or not, falls through to
		// ObjectWrapper.
		if (column.isA3D()) {
			if (column.isColumnA3DEqual(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID,
					A3DFixedConstants.A3D_ATT_DI_DANGEROUSNESS)) {
				getDangerousness().setValue((String) super.getColumn(column), (String) this.getColumnA3D(column));
				return getDangerousness();
			} else if (column.isColumnA3DEqual(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID,
					A3DFixedConstants.A3D_ATT_DI_BLOCK_LEVEL)) {
				getBlockLevel().setValue((String) super.getColumn(column), (String) this.getColumnA3D(column));
				return getBlockLevel();
			} else if (column.isColumnA3DEqual(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID,
					A3DFixedConstants.A3D_ATT_DI_EMERGENCY)) {
				getUrgency().setValue((String) super.getColumn(column), (String) this.getColumnA3D(column));
				return getUrgency();
			}
		}
		return super.getColumn(column);

	}

	public DI getDi() {
		// Valid only when the wrapped object is a DI; otherwise the cast throws
		// ClassCastException.
		return (DI) gmaoObject;
	}

	public DemandesInterventionEnumWrapper getBlockLevel() {
		// Starts empty, so until a column lookup fills it, toString reads " " and getIcon returns
		// null.
		if (enumBlockLevel == null) {
			enumBlockLevel = new DemandesInterventionEnumWrapper();
		}
		return enumBlockLevel;
	}

	public DemandesInterventionEnumWrapper getDangerousness() {
		if (enumDangerousness == null) {
			enumDangerousness = new DemandesInterventionEnumWrapper();
		}
		return enumDangerousness;
	}

	public DemandesInterventionEnumWrapper getUrgency() {
		if (enumEmergency == null) {
			enumEmergency = new DemandesInterventionEnumWrapper();
		}
		return enumEmergency;
	}

	public String getStatus() {
		// The cast relies on status not being wrapped: the call falls through to ObjectWrapper,
		// whose value here must be a String or null.
		return (String) getColumnFromA3DId(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID,
				A3DFixedConstants.A3D_ATT_DI_STATUS);
	}

	public boolean isWaiting() {
		// Each is* check passes the status attribute and one enumeration constant to
		// compareColumnEnumerationA3dId, so it tests the enumeration id rather than the display
		// text.
		return compareColumnEnumerationA3dId(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID,
				A3DFixedConstants.A3D_ATT_DI_STATUS, A3DFixedConstants.A3D_ENU_VAL_DI_STATUS_WAITING);
	}

	public boolean isRefused() {
		return compareColumnEnumerationA3dId(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID,
				A3DFixedConstants.A3D_ATT_DI_STATUS, A3DFixedConstants.A3D_ENU_VAL_DI_STATUS_REFUSED);
	}

	public boolean isDTRefused() {
		return compareColumnEnumerationA3dId(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID,
				A3DFixedConstants.A3D_ATT_DI_STATUS, A3DFixedConstants.A3D_ENU_VAL_DI_STATUS_DT_REFUSED);
	}

	public boolean isAccepted() {
		return compareColumnEnumerationA3dId(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID,
				A3DFixedConstants.A3D_ATT_DI_STATUS, A3DFixedConstants.A3D_ENU_VAL_DI_STATUS_ACCEPTED);
	}

	public boolean isDTWaiting() {
		return compareColumnEnumerationA3dId(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID,
				A3DFixedConstants.A3D_ATT_DI_STATUS, A3DFixedConstants.A3D_ENU_VAL_DI_STATUS_DT_IN_WAIT);
	}

	public boolean isPTRefused() {
		return compareColumnEnumerationA3dId(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID,
				A3DFixedConstants.A3D_ATT_DI_STATUS, A3DFixedConstants.A3D_ENU_VAL_DI_STATUS_PT_REFUSED);
	}

	public boolean isDTValidated() {
		return compareColumnEnumerationA3dId(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID,
				A3DFixedConstants.A3D_ATT_DI_STATUS, A3DFixedConstants.A3D_ENU_VAL_DI_STATUS_DT_VALIDATED);
	}

	public boolean isPTToProgram() {
		return compareColumnEnumerationA3dId(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID,
				A3DFixedConstants.A3D_ATT_DI_STATUS, A3DFixedConstants.A3D_ENU_VAL_DI_STATUS_PT_TO_PROG);
	}

	public boolean isPTProposed() {
		return compareColumnEnumerationA3dId(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID,
				A3DFixedConstants.A3D_ATT_DI_STATUS, A3DFixedConstants.A3D_ENU_VAL_DI_STATUS_PT_PROPOSED);
	}

	public boolean isPTProgrammed() {
		return compareColumnEnumerationA3dId(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID,
				A3DFixedConstants.A3D_ATT_DI_STATUS, A3DFixedConstants.A3D_ENU_VAL_DI_STATUS_PT_PROGRAMMED);
	}

	public boolean isPTPlannedWithoutBudget() {
		return compareColumnEnumerationA3dId(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID,
				A3DFixedConstants.A3D_ATT_DI_STATUS, A3DFixedConstants.A3D_ENU_VAL_DI_STATUS_PT_PLANNED_WT_BUDGET);
	}

	public boolean isPTPlanned() {
		return compareColumnEnumerationA3dId(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID,
				A3DFixedConstants.A3D_ATT_DI_STATUS, A3DFixedConstants.A3D_ENU_VAL_DI_STATUS_PT_PLANNED);
	}

	/**
	 * The DT_TRIGGERED, DT_CURRENT and DT_REALISED checks follow the same pattern; a further
	 * status value needs its own method and constant.
	 */
	public boolean isDTTriggered() {
		return compareColumnEnumerationA3dId(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID,
				A3DFixedConstants.A3D_ATT_DI_STATUS, A3DFixedConstants.A3D_ENU_VAL_DI_STATUS_DT_TRIGGERED);
	}

	public boolean isDTCurrent() {
		return compareColumnEnumerationA3dId(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID,
				A3DFixedConstants.A3D_ATT_DI_STATUS, A3DFixedConstants.A3D_ENU_VAL_DI_STATUS_DT_CURRENT);
	}

	public boolean isDTRealised() {
		return compareColumnEnumerationA3dId(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID,
				A3DFixedConstants.A3D_ATT_DI_STATUS, A3DFixedConstants.A3D_ENU_VAL_DI_STATUS_DT_REALISED);
	}

}

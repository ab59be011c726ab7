/*
 * Describes a works-programming coordinator perimeter. Its overrides give the parent class the
 * category, relation and object ids it needs. Per-object-type filter conditions and role flags are
 * stored as attributes of the category returned by getConditionCategoryA3DId.
 * completeConditionFilter picks the stored condition for the coordinated object id ("461" or
 * "464") and appends it to the incoming filter. isValidPath accepts every path, so that filter is
 * the only restriction. Role flags are written as "OUI"/"NON" strings and read back through
 * convertIGTPAttributeToBoolean.
 */
package net.torlatix.tp.objects.coordinator;

import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchPath;
import net.torlatix.objects.coordinator.ConditionCoordinatorPerimeter;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.constants.A3DFixedConstants;

public class TPCoordinatorPerimeter extends ConditionCoordinatorPerimeter {

	/**
	 * Constructor
	 * 
	 */
	public TPCoordinatorPerimeter() {
		super();
		// init runs only after super() has finished. It is empty here, and because it is protected
		// a subclass can override it to set up its own state.
		init();
	}

	/**
	 * Initialize internal structure
	 * 
	 */
	protected void init() {
	}

	@Override
	protected String getConditionAttributeTypeA3DId() {
		// pas d'a3d id par defaut
		return null;
	}

	@Override
	protected String getConditionCategoryA3DId() {
		return A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID;
	}

	@Override
	protected String getContainPlacesA3DRelId() {
		return "115";
	}

	@Override
	protected String getCoordinateObjectA3DId() {
		return "461"; // DT - Demande de travaux
	}

	@Override
	public String getXMLTag() {
		return "TP_COORDINATOR_PERIMETER";
	}

	@Override
	protected boolean isValidPath(IGTPQuickSearchPath path, String a3dObjId) {
		// pas d'autre critères qui restreignent que ceux donnés par methode
		// completeConditionFilter
		return true;
	}

	@Override
	public String completeConditionFilter(String filter, String coordObjA3DId) {

		// DT Demande de Travaux
		if (A3DStringUtils.stringNotNullOrEmpty(coordObjA3DId)) {

			// tmp stays empty for any other object id, so the filter passes through unchanged. For
			// example, filter "A" with id "464" and a PT condition "B" gives "A ET B", while a
			// null or empty filter gives just "B".
			String tmp = "";

			if (coordObjA3DId.equals("461")) {
				tmp = getDTCondition();
			}

			// The ids are tested independently, not with else-if. The second test can only win
			// when the first did not match, because a string cannot equal both.
			if (coordObjA3DId.equals("464")) {
				tmp = getPTCondition();
			}

			// renseigne filtre complementaire
			if (A3DStringUtils.stringNotNullOrEmpty(tmp)) {
				// [Valeur_Critère] :
				// le filtre de condition est composé de la valeur du critere
				filter = (A3DStringUtils.stringNotNullOrEmpty(filter) ? filter + " ET " : "") + tmp;
			}
		}

		// When coordObjA3DId is null or empty, the filter is returned exactly as passed, which may
		// be null.
		return filter;
	}

	@Override
	public boolean isTP() {
		return true;
	}

	@Override
	public boolean isTPCoordinatorPerimeter() {
		return true;
	}

	public String getDTCondition() {
		// Reads attribute "470" of the identity category. setDTCondition writes that same
		// attribute, so the setter and this getter stay paired.
		return getA3DAttributeStringValue(getConditionCategoryA3DId(), "470");
	}

	public String getPTCondition() {
		return getA3DAttributeStringValue(getConditionCategoryA3DId(), "471");
	}

	public boolean isDTCoordinator() {
		// The flag getters read attributes "472" to "475", the same ids their setters below write.
		return convertIGTPAttributeToBoolean(getConditionCategoryA3DId(), "472");
	}

	public boolean isPTCoordinator() {
		return convertIGTPAttributeToBoolean(getConditionCategoryA3DId(), "473");
	}

	public boolean isSimulationCoordinator() {
		return convertIGTPAttributeToBoolean(getConditionCategoryA3DId(), "474");
	}

	
	public boolean isMultiYearPlanCoordinator() {
		return convertIGTPAttributeToBoolean(getConditionCategoryA3DId(), "475");
	}
	// La planification utilise la même caractéristique que le plan pluriannuel.
	public boolean isPlanificationCoordinator () {
		return isMultiYearPlanCoordinator();
	}

	

	/**
	 * The setters reuse the attribute ids of the matching getters. Changing an id in one place
	 * means changing it in the other.
	 */
	public void setDTCondition(String condition) {
		setObjectA3DAttributeStringValue(getConditionCategoryA3DId(), "470", condition);
	}

	public void setPTCondition(String condition) {
		setObjectA3DAttributeStringValue(getConditionCategoryA3DId(), "471", condition);
	}

	public void setDTCoordinator(boolean b) {
		// Booleans are stored as the strings "OUI" or "NON", not as native boolean values.
		setObjectA3DAttributeStringValue(getConditionCategoryA3DId(), "472", b ? "OUI" : "NON");
	}

	public void setPTCoordinator(boolean b) {
		setObjectA3DAttributeStringValue(getConditionCategoryA3DId(), "473", b ? "OUI" : "NON");
	}

	public void setSimulationCoordinator(boolean b) {
		setObjectA3DAttributeStringValue(getConditionCategoryA3DId(), "474", b ? "OUI" : "NON");
	}

	public void setMultiYearPlanCoordinator(boolean b) {
		setObjectA3DAttributeStringValue(getConditionCategoryA3DId(), "475", b ? "OUI" : "NON");
	}

}

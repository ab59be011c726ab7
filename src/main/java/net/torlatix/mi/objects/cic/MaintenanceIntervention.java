package net.torlatix.mi.objects.cic;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPEnumValue;
import net.torlatix.objects.GMAOObject;
import net.torlatix.objects.alert.Alert;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;

/**
 * Maintenance intervention object; its identity and behaviour come from attributes addressed by
 * category and attribute ids passed to the inherited accessors.
 */
public class MaintenanceIntervention extends GMAOObject {

	@Override
	public boolean isMI() {
		return true;
	}

	@Override
	public boolean isMaintenanceIntervention() {
		return true;
	}

	@Override
	public String getXMLTag() {
		return "MAINTENANCE_INTERVENTION";
	}

	@Override
	public List<Integer> getAuthorizedActions() {
		return null;
	}

	@Override
	protected String getLibelleCategoryA3DId() {
		return "9";
	}

	@Override
	protected boolean checkObjectIsUniqueAsContent() {
		return true;
	}

	@Override
	protected Map<String, IGTPRelationType> getRelTypeObjectUniqueAsContent() {
		Map<String, IGTPRelationType> res = new HashMap<String, IGTPRelationType>();
		IGTPRelationType tmp = getMICoreAccess().getA3DRelationType(workspace.getId(), "11");
		res.put(tmp.getId(), tmp);
		return res;
	}
	@Override
	protected boolean checkObjectIsUnique() {
		return true;
	}

	@Override
	protected Map<String, Collection<String>> getA3DUniqueAttributes() {
		// The unique-attribute list for category "9" is filled only once, on first call; later
		// calls return the cached map unchanged.
		if (!getUniqueA3DAttMap().containsKey("9")) {
			getUniqueA3DAttMap().put("9", new ArrayList<String>());
			getUniqueA3DAttMap().get("9").add("87");
		}
		return getUniqueA3DAttMap();
	}

	public String getLevel() {
		// Like the getters below, a null value for attribute "9"/"9" yields null rather than an
		// exception.
		return getA3DAttribute("9", "9").getValue() != null
				? getA3DAttribute("9", "9").getValue().getVisibleAttributeValue() : null;
	}

	public String getMaintenanceLevel() {
		return getA3DAttributeStringValue("9", "9");
	}

	public String getExecutionMonth() {
		// The attribute is looked up twice; a null value yields null rather than an exception.
		return getA3DAttribute("9", "66").getValue() != null
				? getA3DAttribute("9", "66").getValue().getVisibleAttributeValue() : null;
	}

	public String getQualification() {
		return getA3DAttribute("7", "61").getValue() != null
				? getA3DAttribute("7", "61").getValue().getVisibleAttributeValue() : null;
	}

	public String getExecutionMonthA3dId() {
		return getA3DAttributeStringValue("9", "66");
	}

	public String getCode() {
		return getA3DAttributeStringValue("9", "87");
	}

	public String getCost() {
		return getA3DAttributeStringValue("7", "58");
	}

	public String getLifeGain() {
		return getA3DAttributeStringValue("9", "60");
	}

	public String getValidityStart() {
		return getA3DAttributeStringValue("9", "56");
	}

	public String getValidityEnd() {
		return getA3DAttributeStringValue("9", "57");
	}

	public String getHourCost() {
		return getA3DAttributeStringValue("7", "88");
	}

	public String getInterventionDuration() {
		return getA3DAttributeStringValue("7", "62");
	}

	public String getFrequency() {
		return getA3DAttributeStringValue("9", "55");
	}

	public String getWarningDelay() {
		return getA3DAttributeStringValue("9", "59");
	}
	
	public String getInitialDelay() {
		return getA3DAttributeStringValue("9","324");
	}

	/**
	 * Cette méthode indique si cette intervention est une intervention
	 * systématic de remplacement pur.
	 */
	public boolean isReplacementIntervention() {
		// Compares the stored level against the id of enum value "30"; an empty or missing level
		// is never treated as a replacement intervention.
		String level = getA3DAttributeStringValue("9", "9");
		IGTPEnumValue enumVal = coreAccess.getA3DEnumValue(getWorkspaceId(), "30");
		return A3DStringUtils.stringNotNullOrEmpty(level) && level.equals(enumVal.getId());
	}

	/**
	 * Indiquer si cette iintervention possède un composant de même classification que le CIC de la gamme parent.
	 * 
	 * @return <b>true</b> si cette intervention possède une classification faisant apparaitre un composant de l'équipement
	 */
	public boolean hasConcernedInstance() {
		boolean res = false;
		// A new intervention has no gamme yet, so it is reported as having no concerned instance.
		if (!isNew()) {
			MaintenanceGamme gamme = getMICoreAccess().getGamme(this);
			GMAOObject obj = gamme.getParent();
			// A specialisation is replaced by its CIC so the cast to CIC below holds for both
			// parent kinds.
			if (obj.isCICSpecialisation())
				obj = ((CICSpecialisation) obj).getCIC();
			Map<String, Collection<String>> errorMap = ((CIC) obj).getLinkedObjectType().isDeletable();
			// The key "3" in the error map returned by the linked object type's deletability check
			// is what marks a concerned instance here.
			if (A3DUtils.mapNotNullOrEmpty(errorMap) && errorMap.containsKey(String.valueOf(3))) {
				res = true;
			}
		}

		return res;
	}

	/**
	 * Récupère si disponible l'identifiant de l'objet type de l'équipement lié à l'intervation en cours de modification.
	 * 
	 * @return Identifiant de l'objet type de l'équipement lié à l'intervention en cours.
	 */
	public String getIdParentLinkedCICObjectType() {
		String res = null;

		// Unlike hasConcernedInstance, there is no isNew guard, so this assumes the intervention
		// already belongs to a gamme whose parent is a CIC or a CIC specialisation.
		MaintenanceGamme gamme = getMICoreAccess().getGamme(this);
		GMAOObject obj = gamme.getParent();
		if (obj.isCICSpecialisation())
			obj = ((CICSpecialisation) obj).getCIC();
		res = ((CIC) obj).getLinkedObjectType().getId();

		return res;
	}

	/**
	 * Retourne le CIC Parent de l'intervention maintenance
	 * 
	 * @return CIC Parent
	 */
	public CIC getParentCIC() {
		// Same parent resolution as above: a specialisation parent is unwrapped to its CIC.
		MaintenanceGamme gamme = getMICoreAccess().getGamme(this);
		GMAOObject obj = gamme.getParent();
		if (obj.isCICSpecialisation())
			obj = ((CICSpecialisation) obj).getCIC();
		return (CIC) obj;

	}

	public boolean hasActiveAlert() {
		Map<String, GMAOObject> map = coreAccess.getGMAOObjectContents(this, "17", "1");
		if (A3DUtils.mapNotNullOrEmpty(map)) {
			Alert al = null;
			for (GMAOObject current : map.values()) {
				// Every content reached through "17"/"1" is cast to Alert, so that relation must
				// only hold alerts.
				al = (Alert) current;
				// An alert counts as active only when it is neither archived nor archivable; the
				// first such alert ends the search.
				if (!al.isArchivate() && !al.isArchiveAble())
					return true;
			}
		}

		return false;
	}

	public boolean hasAlert() {
		return A3DUtils.mapNotNullOrEmpty(coreAccess.getGMAOObjectContents(this, "17", "1"));
	}

	/**
	 * Affecte le coût à cette intervention.
	 * 
	 * @param cost
	 */
	public void setCost(String cost) {
		setObjectA3DAttributeStringValue("7", "58", cost);
	}

	/**
	 * Affecte la fréquence à appliquer à cette intervention.
	 * 
	 * @param frequency
	 */
	public void setFrequency(String frequency) {
		setObjectA3DAttributeStringValue("9", "55", frequency);
	}

	/**
	 * Affecte le gain de durée de vie à cette intervention.
	 * 
	 * @param lifeGain
	 */
	public void setLifeGain(String lifeGain) {
		setObjectA3DAttributeStringValue("9", "60", lifeGain);
	}

	/**
	 * Affecte le code à cette intervention.
	 * 
	 * @param codeIntervention
	 */
	public void setCode(String codeIntervention) {
		setObjectA3DAttributeStringValue("9", "87", codeIntervention);
	}

	/**
	 * Affecte le délai de prévenance à l'intervention
	 * 
	 * @param warningDelay
	 */
	public void setWarningDelay(String warningDelay) {
		setObjectA3DAttributeStringValue("9", "59", warningDelay);
	}

	/**
	 * Affecte la duré de l'intervention.
	 * 
	 * @param interventionDuration
	 */
	public void setInterventionDuration(String interventionDuration) {
		setObjectA3DAttributeStringValue("7", "62", interventionDuration);
	}

	/**
	 * Affecte la donnée maxLag à l'intervention
	 * 
	 * @param maxLag max lag
	 */
	public void setMaxLag(String maxLag) {
		setObjectA3DAttributeStringValue("10", "329", maxLag);
	}

	/**
	 * Affecte le niveau de maintenance de l'instance.
	 * 
	 * @param level Niveau de maintenance.
	 */
	public void setA3DLevel(String level) {
		// Level is an enum value id, not a display string; a fresh value holding only that enum
		// replaces the previous one.
		IGTPEnumValue enumVal = coreAccess.getA3DEnumValue(getWorkspaceId(), level);
		IGTPAttribute att = getA3DAttribute("9", "9");
		IGTPAttributeValue val = att.getNewValue();
		val.addEnumValue(enumVal);
		att.setValue(val);
	}

	/**
	 * @see net.torlatix.objects.GMAOObject#isArchiveAble()
	 */
	@Override
	public boolean isArchiveAble() {
		// Replacement interventions can never be archived, whatever the parent class allows.
		return super.isArchiveAble() && !isReplacementIntervention();
	}

	/**
	 * @see net.torlatix.objects.GMAOObject#isActivateAble()
	 */
	@Override
	public boolean isActivateAble() {
		// Replacement interventions can never be activated, whatever the parent class allows.
		return super.isActivateAble() && !isReplacementIntervention();
	}

	@Override
	public Map<String, Collection<String>> isDeletable() {
		Map<String, Collection<String>> res = super.isDeletable();
		if (isReplacementIntervention()) {
			// The parent may return null when nothing blocks deletion, so a map is created to
			// carry the replacement blocker.
			if (res == null)
				res = new HashMap<String, Collection<String>>();
			// Key "-40" with a null collection marks the replacement intervention as not
			// deletable.
			res.put(String.valueOf(-40), null);
		}

		return res;
	}
}

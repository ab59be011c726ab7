package net.torlatix.no.objects.setting;

import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.objects.setting.GMAOCommonConfiguration;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.constants.A3DFixedConstants;

/**
 * Objet de configuration du module nomade (type A3D "509").
 */
public class NomadeConfiguration extends GMAOCommonConfiguration {

	public NomadeConfiguration() {
		super();
	}

	@Override
	protected String getLibelleCategoryA3DId() {
		// The retention time is read from this same category "5".
		return "5";
	}

	@Override
	public String getXMLTag() {
		return "NOMADE_CONFIGURATION";
	}

	@Override
	public boolean isNO() {
		return true;
	}

	@Override
	public boolean isNOConfiguration() {
		return true;
	}

	/**
	 * @return la durée de rétention des données rapatriées, en jours ; 0 si elle n'est pas renseignée
	 */
	public int getRetentionTime() {
		IGTPAttributeValue val = getObjectAttributeValue("5", A3DFixedConstants.A3D_ATT_RETENTION_TIME);
		return (val != null) ? A3DStringUtils.toInteger(val.getValue(), 0) : 0;
	}
}

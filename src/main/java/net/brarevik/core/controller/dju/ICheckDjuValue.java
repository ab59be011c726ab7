package net.brarevik.core.controller.dju;

import net.brarevik.core.data.dju.DjuValue;

/**
 * <p>
 * L'interface <code>ICheckDjuValue</code> definit les operation
 * proposees aux composants clients pour la verification des valeurs DJU;
 *
 */
public interface ICheckDjuValue {
	/**
	 * Returns false as soon as any of the blocking checks fails; each failing check reports its
	 * own error first.
	 */
	public boolean checkDju(DjuValue djuValue);
    public boolean checkSiteClimId(DjuValue djuValue);

    public boolean checkDjuValue(DjuValue djuValue);

    public boolean checkDate(DjuValue djuValue);

    public boolean checkDjuCode(DjuValue djuValue);

    /**
     * Takes an identifier rather than a DjuValue and reports no error, so the caller decides what
     * to do with a false result.
     */
    public boolean checkSiteClimDataId(String siteClimId);
    
    public boolean checkInterval(DjuValue djuValue);


}

/*
 * Forwards SiteClimData pairs to the generic comparator, so a missing stored copy gives
 * DO_NOT_EXIST and equals decides otherwise.
 */
package net.brarevik.comparator.perimeters;

import net.brarevik.comparator.Comparator;
import net.brarevik.comparator.ResultComparator;
import net.brarevik.core.data.perimeters.SiteClimData;

public class SiteClimDataComparator extends Comparator<SiteClimData> {
    @Override
    public ResultComparator compare(SiteClimData siteClimData, SiteClimData siteClimDataInDB) {
        return super.compare(siteClimData, siteClimDataInDB);
    }
}

/*
 * Turns enumerated values of an attribute type into Usage objects carrying the value's id and
 * label, with the usage type left null. getUsageList converts every enum value of the type's
 * constraint, while convertToUsage converts only the first enum value of an EFUsage's usage type.
 */
package net.torlatix.ef.converter;

import java.util.ArrayList;
import java.util.List;

import net.torlatix.ef.objects.usage.EFUsage;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPEnumValue;
import net.torlatix.shared.A3DUtils;
import net.brarevik.core.data.countingpoint.Usage;

import org.apache.log4j.Logger;

public class UsageTypeConverter {
  protected static final Logger logger     = Logger.getLogger(UsageTypeConverter.class);


  /**
   * A null attType gives an empty list rather than null; any null enum value adds a null entry.
   */
  public static List<Usage> getUsageList(IGTPAttributeType attType) {
    List<Usage> lstUsage = new ArrayList<Usage>();
    if (attType != null) {
      for (IGTPEnumValue enumValue : attType.getConstraint().getLstEnumValue()) {
        lstUsage.add(getUsage(enumValue));
      }
    }
    return lstUsage;
  }

  /**
   * Returns null when enumValue is null.
   */
  public static Usage getUsage(IGTPEnumValue enumValue) {
    Usage usage = null;
    if (enumValue != null) {
      usage = new Usage();
      usage.setUsageId(enumValue.getId());
      usage.setUsageLabel(enumValue.getValue());

      usage.setUsageType(null);
    }
    return usage;

  }

  public static Usage convertToUsage(EFUsage gmaoUsage, boolean fillOnlyId) {
    Usage AEUsage = null;

    // When the list check fails, getUsage receives null and the result is null.
    AEUsage = getUsage(A3DUtils.listNotNullOrEmpty(gmaoUsage.getUsageType().getLstEnumValue()) ? gmaoUsage.getUsageType().getLstEnumValue().get(0) : null);
    return AEUsage;
  }
}

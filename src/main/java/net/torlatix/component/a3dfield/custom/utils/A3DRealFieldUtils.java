/*
 * Pads or rounds a real-number string to the number of decimals set by the attribute type's scale
 * constraint.
 */
package net.torlatix.component.a3dfield.custom.utils;

import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.shared.A3DStringUtils;

public abstract class A3DRealFieldUtils {

  public static String formatRealWithScale(String value, IGTPAttributeType AttributType) {
    String s = value ;
    String scale = AttributType.getConstraint().getScale();
    // With no ".", indexOf gives -1, so the whole string is counted; e.g. "3.5" with scale "2" has
    // 1 decimal, not 2, and becomes "3.50".
    if(    A3DStringUtils.stringNotNullOrEmpty(s)
        && (scale != null)
        && (s.substring(s.indexOf(".")+1).length() != Integer.parseInt(scale))){
      
      s = String.format("%."+Integer.valueOf(scale)+"f", Double.valueOf(s)); 
      // String.format follows the default locale, so a comma decimal separator is turned back into
      // a dot.
      s = s.replace(",", ".");
    }    
    return s;
  }

}

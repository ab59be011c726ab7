/*
 * The settings a caller can push into any default-value editor: the required flag, numeric bounds
 * and scale, a length limit, verification on or off, and the list of enumeration values. Bounds
 * and scale are passed as strings, and each implementation parses them.
 */
package net.torlatix.gtp2.graphics.attributestype.defaultvaluepanel.interfaces;

import java.util.List;

import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPEnumValue;

public interface IAbstractDefaultValuePanel {
    public void setNecessary(boolean boolValue);
    
    public void setBorneMin(String valueBorneMin);
    public void setBorneMax(String valueBorneMax);
    public void setScale(String valueScale);
    
    public void disableBorneMin();
    public void disableBorneMax();
    public void disableScale();
    
    public void setMaxLength(int valueMaxLength);
    public void enableVerification();
    public void disableVerification();
    
    public void updateListEnumValues(List<IGTPEnumValue> listEnumValues);
}

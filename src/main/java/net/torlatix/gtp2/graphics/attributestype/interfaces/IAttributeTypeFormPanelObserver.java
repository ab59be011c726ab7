/*
 * Callbacks fired as the attribute-type form changes its name, type code, unit, obligatory flag,
 * default value or constraints. onChangeConstrainte passes no values, so a listener has to read
 * them back from the form.
 */
package net.torlatix.gtp2.graphics.attributestype.interfaces;

import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPUnit;

public interface IAttributeTypeFormPanelObserver {
    public void onChangeATName(String newName);
    public void onChangeATType(String newATType);
    public void onChangeATUnite(IGTPUnit newATUnit);
    public void onChangeATObligatory(boolean newFlag);
    public void onChangeATDefaultValue(String newValue);
    public void onChangeConstrainte();
}

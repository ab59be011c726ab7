/*
 * Callback reporting which integer value id was chosen in an EnumValueInteface field.
 */
package net.torlatix.gtp.editors.editorrequete.event;

import net.torlatix.gtp.editors.editorrequete.visualComponant.subComponant.EnumValueInteface;

public interface EventEnumValueInterface{
    void onSelectionChange(EnumValueInteface field, int idValue);

}

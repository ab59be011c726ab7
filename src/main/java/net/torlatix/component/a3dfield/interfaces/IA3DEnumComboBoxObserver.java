/*
 * Observer whose single callback receives the A3DEnumComboBox whose parent value changed.
 */
package net.torlatix.component.a3dfield.interfaces;

import net.torlatix.component.a3dfield.A3DEnumComboBox;

public interface IA3DEnumComboBoxObserver {

  void onParentValueChanged(A3DEnumComboBox a3dEnumComboBox) ;
  
}

/*
 * Callback that shows an error when a text-field import is refused.
 */
package net.torlatix.component.a3dfield.handler;

public interface IA3DTextFieldHandlerInformation {

  void launchErrorMessage();
  
}

/*
 * Swing transfer handler that refuses every import into a text field. Each canImport and
 * importData overload returns false after asking the optional information callback to show an
 * error message.
 */
package net.torlatix.component.a3dfield.handler;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

public class A3DTextFieldTransfertHandler extends TransferHandler {

  private static final long serialVersionUID = -8006161980993836909L;

  /**
   * Set through the setter. While it is null, imports are still refused but no message is shown.
   */
  private IA3DTextFieldHandlerInformation fieldHandlerInformation;

  /**
   * All four overrides share this method, so the callback fires on every capability check as well
   * as on every import attempt. During a drag, Swing may call canImport many times.
   */
  protected boolean showError() {
    if (getFieldHandlerInformation() != null) {
      getFieldHandlerInformation().launchErrorMessage();
    }
    return false;
  }
  
  protected IA3DTextFieldHandlerInformation getFieldHandlerInformation() {
    return fieldHandlerInformation;
  }

  public void setFieldHandlerInformation(IA3DTextFieldHandlerInformation fieldHandlerInformation) {
    this.fieldHandlerInformation = fieldHandlerInformation;
  }
  
  @Override
  public boolean canImport(JComponent comp, DataFlavor[] transferFlavors) {
    return showError();
  }
  
  @Override
  public boolean canImport(TransferSupport support) {
    return showError();
  }
 
  @Override
  public boolean importData(JComponent comp, Transferable t) {
    return showError();
  }

  @Override
  public boolean importData(TransferSupport support) {
    return showError();
  }
  
}

/*
 * Callbacks the time chooser panel fires on OK, Cancel and value edits.
 */
package net.torlatix.component.a3dobjectform.a3dattributefield.common.interfaces;

public interface IExComboBoxObserver {

    public void manageOk ();

    public void manageCancel ();
    
    public void valueChange ();
    
}

package net.torlatix.gtp2.graphics.shared.interfaces;

/**
 * Callback for a name input dialog; the boolean returned by onOkClicked is the implementation's
 * answer to the OK click.
 */
public interface IGTPNameInputDialogObserver
{
    /**
     * Implements the jpopup click ok button event
     * 
     * @param name
     * @return 
     */
    public boolean onOkClicked( String name );
}

/*
 * Exposes the archived-objects button's enabled state and a way to announce its changes.
 */
package net.torlatix.component.a3dquicksearch.interfaces;

public interface IA3DQuickSearchButtonsEvents {
 
    public boolean isShowHideArchivedObjectsButtonEnabled();
    
    public void fireShowHideArchivedObjectsButtonEvent(boolean isEnabled);
}

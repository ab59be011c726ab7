/*
 * Callbacks a popup invokes to check or uncheck parent or child nodes.
 */
package net.torlatix.client.admin.right.popup;

public interface IRightPopupEvent
{
    void onCheckParents();
    void onUncheckParents();
    void onCheckChildren();
    void onUncheckChildren();
}

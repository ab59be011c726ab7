/*
 * Listener told when attributes, conditions, user conditions or object parameters are added,
 * removed or modified.
 */
package net.torlatix.gtp.editors.editorrequete.event;

public interface EventObjectModify {
    void onAttributeAdded();
    void onAttributeRemoved();
    void onConditionAdded();
    void onConditionRemoved();
    void onUserConditionAdded();
    void onUserConditionRemoved();
    void onObjectParametersModif();
}

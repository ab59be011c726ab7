/*
 * Callbacks for listeners of a default-value panel, with separate calls for a new default value,
 * an edited value and a forced value change.
 */
package net.torlatix.gtp2.graphics.attributestype.defaultvaluepanel.interfaces;

public interface IAbstractDefaultValuePanelObserver {
    public void onChangeDefaultValue(String newDefaultValue);
    public void onChangeValue(String newValue);
    public void onForceChangeValue(String newValue);
}

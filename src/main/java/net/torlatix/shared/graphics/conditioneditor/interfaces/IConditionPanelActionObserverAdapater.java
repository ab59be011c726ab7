/*
 * Gives an empty body to every IConditionPanelActionObserver callback, so a listener can extend it
 * and override only the button actions it handles, such as add or clear.
 */
package net.torlatix.shared.graphics.conditioneditor.interfaces;

public class IConditionPanelActionObserverAdapater implements IConditionPanelActionObserver {

    @Override
    public void onAddClicked() {
    }

    @Override
    public void onAndClicked() {
    }

    @Override
    public void onOrClicked() {
    }

    @Override
    public void onParenthesisClicked(final boolean openParenthesis) {
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onClear() {
    }

    @Override
    public void onCopyConditionButton() {
    }

}

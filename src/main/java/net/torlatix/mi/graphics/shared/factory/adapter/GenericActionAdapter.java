/*
 * Gives an empty implementation of every IGenericAction callback, so a subclass or anonymous
 * instance overrides only the actions it handles and the rest do nothing. Because the class is
 * concrete, it can also be used as it is, as a handler that ignores all actions.
 */
package net.torlatix.mi.graphics.shared.factory.adapter;

import net.torlatix.mi.graphics.shared.factory.interfaces.IGenericAction;

/**
 * The class is not abstract, so a subclass that misses an override still compiles and falls back
 * to the empty default.
 */
public class GenericActionAdapter implements IGenericAction {

    @Override
    public void onOpenObjectForm() {
    }

    @Override
    public void onCloseObjectForm() {
    }

    @Override
    public void onAddObject() {
    }

    @Override
    public void onDeleteObject() {
    }

    @Override
    public void onActiveObject() {
    }

    @Override
    public void onArchiveObject() {
    }

    @Override
    public void onHideOrShowArchivedObject() {
    }

    @Override
    public void onChangeStatusToValidated() {
    }

    @Override
    public void onChangeStatusToWaiting() {
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public String onFilter() {
        return null;
    }

    @Override
    public void onLocate() {
    }

    @Override
    public void onUnlinkContact() {
    }

    @Override
    public void onSetup() {
    }

    @Override
    public void onFullScreen() {
    }

    @Override
    public void onInitZoom() {
    }

    @Override
    public void onUp() {
    }

    @Override
    public void onDown() {
    }

    @Override
    public void onValidate() {
    }

    @Override
    public void onExecute() {
    }

    /**
     * The midQualification flag is ignored by default; an overriding subclass decides what true
     * and false mean.
     */
    @Override
    public void onQualify(boolean midQualification) {
    }

    @Override
    public void onChangeStatusToRunning() {
    }

    @Override
    public void onChangeStatusToTerminate() {
    }

    @Override
    public void onCancelObject() {
    }

    @Override
    public void onRefuse() {
    }

    @Override
    public void onChangeStatusToWait() {
    }

    @Override
    public void onChangeDisplay() {
    }

    @Override
    public void onLockPlan() {
    }

    @Override
    public void onUnlockPlan() {
    }

    @Override
    public void onExpandOrCollapseAll() {
    }

    @Override
    public void onCreateForecastPlanificationFromPlan() {
    }

    @Override
    public void onCreatePlanFromPlan() {
    }

    @Override
    public void onCreateRealPlanificationFromForecastPlanification() {
    }

    @Override
    public void onChangeStatusToTriggered() {
    }

    @Override
    public void onChangeStatusToRealised() {
    }

    /**
     * The check flag is ignored here in the same way.
     */
    @Override
    public void onCheckAll(boolean check) {
    }

    @Override
    public void onSwitchStatus() {
    }

    @Override
    public void onShowStatusLegend() {
    }

    @Override
    public void onReadUnreadAction() {
    }

    @Override
    public void onFindObject() {
    }

    @Override
    public void onExportFile() {
    }

    @Override
    public void onOpenHelp() {
    }

    @Override
    public void onPersoGraphFile() {
    }

    @Override
    public void onXLSExport() {
    }

}

/*
 * Declares the action callbacks a handler must provide: almost all take no arguments and return
 * nothing, two take a boolean, and onFilter returns a String. GenericActionAdapter implements
 * every one with an empty body for handlers that need only a few.
 */
package net.torlatix.mi.graphics.shared.factory.interfaces;

public interface IGenericAction {

    void onRefresh();

    void onOpenObjectForm();

    void onCloseObjectForm();

    void onAddObject();

    void onDeleteObject();

    void onActiveObject();

    void onArchiveObject();

    void onHideOrShowArchivedObject();

    void onChangeStatusToValidated();

    void onChangeStatusToRunning();

    void onChangeStatusToWaiting();

    void onChangeStatusToTriggered();

    void onChangeStatusToRealised();

    void onRefuse();

    void onCancelObject();

    void onQualify(boolean midQualification);

    /**
     * This is the only member with a return value; callers must handle null, which
     * GenericActionAdapter returns.
     */
    String onFilter();

    void onLocate();

    void onUnlinkContact();

    void onSetup();

    void onFullScreen();

    void onInitZoom();

    void onUp();

    void onDown();

    void onValidate();

    void onExecute();

    void onChangeStatusToTerminate();

    void onChangeStatusToWait();

    void onLockPlan();

    void onChangeDisplay();

    void onUnlockPlan();

    void onExpandOrCollapseAll();

    void onCreateForecastPlanificationFromPlan();

    void onCreatePlanFromPlan();

    void onCreateRealPlanificationFromForecastPlanification();

    void onCheckAll(boolean check);

    void onSwitchStatus();

    void onShowStatusLegend();

    void onReadUnreadAction();

    void onFindObject();

    void onExportFile();

    void onOpenHelp();

    void onPersoGraphFile();

    void onXLSExport();



}

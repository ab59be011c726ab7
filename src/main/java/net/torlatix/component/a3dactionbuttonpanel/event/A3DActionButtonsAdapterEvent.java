/*
 * Gives empty bodies for the callbacks of A3DActionButtonsEvent and A3DDemoActionButtonEvent, so a
 * listener can extend it and override only the events it cares about. Every method here does
 * nothing, so any event that a subclass does not override is silently ignored. The class is
 * abstract although it declares no abstract method, so it has to be subclassed, for example as an
 * anonymous class, before it can be used.
 */
package net.torlatix.component.a3dactionbuttonpanel.event;

import net.torlatix.demo.common.A3DDemoActionButtonEvent;

/**
 * Adding a method to either interface needs a matching empty body here, or every concrete subclass
 * fails to compile until it implements that method.
 */
public abstract class A3DActionButtonsAdapterEvent implements A3DActionButtonsEvent,A3DDemoActionButtonEvent
{

	/**
	 * The command string is ignored here; a subclass that overrides this gets the only event
	 * argument in the interface.
	 */
	@Override
	public void onActionButtonNoneEvent(String command) {
		
	}

	@Override
	public void onActionButtonDelEvent() {
		
	}

	@Override
	public void onActionButtonDelHierarchyEvent() {
		
	}
	
	public void onActionButtonAddObjectTypeInViewType()
	{
		
	}

	@Override
	public void onActionButtonDuplicateEvent() {
		
	}

	@Override
	public void onActionButtonFamilyEvent() {
		
	}

	@Override
	public void onActionButtonInformationEvent() {
		
	}

	@Override
	public void onActionButtonJobsEvent() {
		
	}

	@Override
	public void onActionButtonNewEvent() {
		
	}
	
	@Override
	public void onActionButtonNewGroup()
	{
		
	}

	@Override
	public void onActionButtonNewUser() {
		
	}

	@Override
	public void onActionButtonUnselectAll() {
		
	}
	
	@Override
	public void onActionButtonTreeNodeExpand()
	{
		
	}

	@Override
	public void onActionButtonEditionEvent() {
		
	}

	@Override
	public void onActionButtonSearchEvent() {
		
	}

	@Override
	public void onActionButtonChangeMode() {
		
	}

	@Override
	public void onActionButtonExcel() {
		
	}

	@Override
	public void onActionButtonIFC() {
		
	}

	@Override
	public void onActionButtonDGN() {
		
	}

	@Override
	public void onActionButtonDWG() {
		
	}
	
	@Override
	public void onActionButtonDXF() {
		
	}

	@Override
	public void onActionButtonUnlink() {
		
	}

	@Override
	public void onActionMoveHierarchy() {
		
	}

	@Override
	public void onActionCopyPasteObject() {
		
	}
	
	@Override
	public void onActionConstraintCalcul()
	{
		
	}
	
	@Override
	public void onActionAutoSequence()
	{
		
	}

	@Override
	public void onActionDown() {
		
	}

	@Override
	public void onActionUp() {
		
	}

	@Override
	public void onActionVisible() {
		
	}

	@Override
	public void onActionSortAsc() {
		
	}

	@Override
	public void onActionSortDes() {
		
	}

	@Override
	public void onActionObjectDialog() {
		
	}

	@Override
	public void onActionSave() {
		
	}
	
	public void onActionButtonNextEvent()
	{
		
	}
	
	public void onActionButtonPrevEvent()
	{
		
	}

	@Override
	public void onActionAdd() {
		
	}

	@Override
	public void onActionCancel() {
		
	}

	@Override
	public void onActionReplace() {
		
	}

	@Override
	public void onActionValidate() {
		
	}

	@Override
	public void onActionOpenHelp() {
		
	}

	@Override
	public void onActionNextStep() {
		
	}

	@Override
	public void onActionPreviousStep() {
		
	}

	@Override
	public void onActionActivate() {
		
	}

	@Override
	public void onActionActivateAndHierarchy() {
		
	}

	@Override
	public void onActionArchivate() {
		
	}

	@Override
	public void onActionArchivateAndHierarchy() {
		
	}

	/**
	 * The engine callbacks are ignored like the button callbacks unless a subclass overrides them.
	 */
	@Override
	public void onEngineRenderingProcess() {
		
	}

	@Override
	public void onActionButtonShowTechnicalViewType() {
		
	}

	@Override
	public void onActionRefreshData() {
		
	}

	@Override
	public void onEngineSelectionColorChange() {
		
	}

	@Override
	public void onEngineResetSelectionColorChange() {
		
	}

	/**
	 * This is a separate callback from onActionButtonShowTechnicalViewType above, so a subclass
	 * that handles only one of them misses events sent to the other.
	 */
	@Override
	public void onActionShowTechnicalViewType() {
		
	}

	@Override
	public void onActionButtonExportEvent() {
		
	}

	@Override
	public void onActionButtonLoadConstraintCalcul() {
		
	}

	@Override
	public void onActionAutoSpecificExec() {
		
	}

    @Override
    public void onActionShowGanttData() {

    }
}

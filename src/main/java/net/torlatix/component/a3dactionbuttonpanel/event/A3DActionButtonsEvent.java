/*
 * Declares the callbacks that a listener receives, one method per action command and a few engine
 * notifications. Implementers must supply every method, which is why A3DActionButtonsAdapterEvent
 * gives empty bodies for them all. Apart from the generic command callback, no method takes an
 * argument, so a listener learns which action fired only from the method that is called.
 */
package net.torlatix.component.a3dactionbuttonpanel.event;

/**
 * A new method here breaks every class that implements this interface directly, unless it extends
 * the adapter and the adapter gains an empty body for it.
 */
public interface A3DActionButtonsEvent 
{
	/**
	 * This is the only callback that takes a value; it receives the command string itself.
	 */
	abstract public void onActionButtonNoneEvent(String command);
	abstract public void onActionButtonNewEvent();
	abstract public void onActionButtonNewGroup();
	abstract public void onActionButtonNewUser();
	abstract public void onActionButtonDelEvent();
	abstract public void onActionButtonDelHierarchyEvent();
	abstract public void onActionButtonDuplicateEvent();
	abstract public void onActionButtonFamilyEvent();
	abstract public void onActionButtonJobsEvent();
	abstract public void onActionButtonUnselectAll();
	abstract public void onActionButtonTreeNodeExpand();
	abstract public void onActionButtonInformationEvent();
	abstract public void onActionButtonEditionEvent();
	abstract public void onActionButtonSearchEvent();
	abstract public void onActionButtonChangeMode();
	abstract public void onActionButtonExcel();
	abstract public void onActionButtonIFC();
	/**
	 * Each file-format action has its own callback, so a new format needs a new method here rather
	 * than a parameter.
	 */
	abstract public void onActionButtonDWG();
	abstract public void onActionButtonDXF();
	abstract public void onActionButtonDGN();
	abstract public void onActionMoveHierarchy();
	abstract public void onActionCopyPasteObject();
	abstract public void onActionButtonUnlink();
	abstract public void onActionUp();
	abstract public void onActionDown();
	abstract public void onActionVisible();
	abstract public void onActionConstraintCalcul();
	abstract public void onActionAutoSequence();
	abstract public void onActionAutoSpecificExec();
	abstract public void onActionButtonLoadConstraintCalcul();
	abstract public void onActionSortAsc();
	abstract public void onActionSortDes();
	abstract public void onActionObjectDialog();
	abstract public void onActionOpenHelp();
	abstract public void onActionSave();
	abstract public void onActionAdd();
	abstract public void onActionReplace();
	abstract public void onActionCancel();
	abstract public void onActionActivate();
	abstract public void onActionActivateAndHierarchy();
	abstract public void onActionArchivate();
	abstract public void onActionArchivateAndHierarchy();
	abstract public void onActionValidate();
	abstract public void onActionNextStep();
	abstract public void onActionPreviousStep();
	/**
	 * Engine notifications share this interface with the button callbacks, so every button
	 * listener must also handle or ignore them.
	 */
	abstract public void onEngineRenderingProcess();
	/**
	 * This method and onActionShowTechnicalViewType below are two distinct callbacks, and both
	 * must be implemented.
	 */
	abstract public void onActionButtonShowTechnicalViewType();
	abstract public void onActionRefreshData();
	abstract public void onEngineSelectionColorChange();
	abstract public void onEngineResetSelectionColorChange();
	abstract public void onActionShowTechnicalViewType();
	abstract public void onActionButtonExportEvent();
}

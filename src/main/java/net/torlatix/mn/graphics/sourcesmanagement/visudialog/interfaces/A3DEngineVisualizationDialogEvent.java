package net.torlatix.mn.graphics.sourcesmanagement.visudialog.interfaces;

/**
 * Evénements déclenchables sur cadre d'une boite de dialogue Active3D.
 * 
 */
public interface A3DEngineVisualizationDialogEvent {

	
	/**
	 * Sets whether the dialog's OK button is enabled; true enables it, false disables it.
	 */
	public void toggleOkEnabledButton ( boolean _newState );
	
}

/*
 * Executor panel whose only change is the confirmation text returned by getCancelMessage, which
 * asks the user whether to stop the running processing.
 */
package net.torlatix.gtp2.graphics.objectstype.calculconstraintdialog.constraintexecutionpanels;

import net.torlatix.component.a3dexecutor.panel.A3DExecutorPanel;

public class ConstraintExecutorPanel extends A3DExecutorPanel
{

	private static final long	serialVersionUID	= 4664244424918054468L;

	private static final String	CST_MESSAGE_CANCEL	= "Un traitement est en cours, êtes-vous sûr de vouloir l'arrêter ?";

	public ConstraintExecutorPanel(boolean infinite)
	{
		super(infinite);
	}

	protected String getCancelMessage()
	{
		return CST_MESSAGE_CANCEL;
	}
}

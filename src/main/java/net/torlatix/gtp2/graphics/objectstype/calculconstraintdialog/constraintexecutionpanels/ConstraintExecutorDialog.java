/*
 * Executor dialog for constraint calculation that supplies a ConstraintExecutorPanel. The panel is
 * created on first request with the inherited infinite flag and with this dialog registered as its
 * observer, and later calls return the same panel.
 */
package net.torlatix.gtp2.graphics.objectstype.calculconstraintdialog.constraintexecutionpanels;

import java.awt.Frame;

import net.torlatix.component.a3dexecutor.dialog.A3DExecutorDialog;
import net.torlatix.component.a3dexecutor.panel.A3DExecutorPanel;

public class ConstraintExecutorDialog extends A3DExecutorDialog
{

	private static final long serialVersionUID = 1L;

	public ConstraintExecutorDialog(Frame owner)
	{
		super(owner);
	}
	
    public A3DExecutorPanel getA3DExecutorPanel()
    {
        if (executorPanel == null)
        {
            executorPanel = new ConstraintExecutorPanel(infinite);
            executorPanel.addObserver(this);
        }
        return executorPanel;
    }

}

/*
 * Builds a split view with a ManualPlanPTtoVAPanel tree made from the given root list on one side
 * and a ManualPlanProgrammationChartPanel on the other. The two panes share no data directly.
 * Their only link is an observer on the chart: each time its unassignOrDeprogram callback fires,
 * the whole left tree is rebuilt through loadData.
 */
package net.torlatix.tp.graphics.programmation.multiyearplan.program.detail.dialog.progmanual.panel;

import com.jidesoft.swing.JideSplitPane;

import java.awt.BorderLayout;
import java.util.Collection;
import java.util.List;

import javax.swing.JPanel;

import net.torlatix.objects.GMAOObject;
import net.torlatix.tp.graphics.annualvalue.pt.table.model.AnnualPTValueWrapper;
import net.torlatix.tp.graphics.programmation.multiyearplan.program.detail.treetable.PlanProgrammationGanttChartPanel;
import net.torlatix.tp.graphics.programmation.multiyearplan.program.detail.treetable.interfaces.PlanProgrammationGanttChartAdapter;
import net.torlatix.tp.graphics.programmation.multiyearplan.table.model.MultiYearPlanWrapper;

/**
 * Panel qui contient les arbres correspondant aux programmes de travaux et aux enveloppes.
 */
public class ManualPlanPTtoEnvPanel extends JPanel {

	private static final long serialVersionUID = -6603005762602636215L;


	private JideSplitPane splitPane;
    
    /**
     * Contient les programmes de travaux et leurs valeurs annuelles à affecter
     */
    private JPanel leftPTtoVA;
    
    /**
     * Contient les enveloppes
     */
    private JPanel rightEnvtoVA;
    
    private final List<GMAOObject> rootPtLst;
    
    private final MultiYearPlanWrapper multiYearPlanWrapper;
    
	private final boolean isInReadOnly;
    
    /**
     * The fields are assigned before init runs because init passes them straight to the two child
     * panels.
     */
    public ManualPlanPTtoEnvPanel(List<GMAOObject> rootPtLst,MultiYearPlanWrapper multiYearPlanWrapper,boolean isInReadOnly) {
        this.rootPtLst = rootPtLst;
        this.multiYearPlanWrapper = multiYearPlanWrapper;
        this.isInReadOnly = isInReadOnly;
        init();
    }
    
    private void init() {
        setLayout(new BorderLayout());
        splitPane = new JideSplitPane();
        leftPTtoVA = new ManualPlanPTtoVAPanel(rootPtLst);
		// Both panes are held in JPanel fields, so the casts below are needed to reach addObserver
		// and loadData. They hold because these exact classes are created here.
		rightEnvtoVA = new ManualPlanProgrammationChartPanel(multiYearPlanWrapper, isInReadOnly);

		// On observe les désaffectations et déprogrammations afin d'actualiser la liste des PT
		((PlanProgrammationGanttChartPanel) rightEnvtoVA).addObserver(new PlanProgrammationGanttChartAdapter() {
			@Override
			public void unassignOrDeprogram(Collection<AnnualPTValueWrapper> ptUnassigned) {
				((ManualPlanPTtoVAPanel) leftPTtoVA).loadData();
			};
		});

        // The tree is added first with 0F and the chart second with 1F as the split pane
        // constraints.
        splitPane.add(leftPTtoVA, 0F);
        splitPane.add(rightEnvtoVA, 1F);
        add(splitPane, BorderLayout.CENTER);
    }
}

/*
 * Builds one dashboard cell for a chart wrapper. The cell is a tabbed pane with one tab per chart
 * from the chart map, or a single placeholder tab labelled "Aucun point" when the map check fails.
 * The constructors set the interaction flags and the preferred interval, then run initData, initUI
 * and initEvent in that order. initUI generates the charts, then adds their tabs so that charts
 * whose key contains the preferred interval come first.
 */
package net.torlatix.ef.graphics.dashboard;

import com.jidesoft.chart.Chart;
import com.jidesoft.chart.axis.Axis;
import com.jidesoft.range.NumericRange;
import com.jidesoft.range.Range;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.torlatix.ef.graphics.dashboard.chartmanager.ChartContainer;
import net.torlatix.ef.graphics.dashboard.chartmanager.model.wrapper.IChartObjectWrapper;
import net.torlatix.shared.A3DUtils;

public class EFChartContainer extends ChartContainer {

    private static final long serialVersionUID = -1763093907464799233L;
    /**
     * Substring matched against chart map keys to choose which tabs go first; null leaves the tabs
     * in plain map order.
     */
    private String firstInterval;

    /**
     * Only initUI reads this value, so it changes tab order only for tabs built after this call.
     */
    public void setFirstInterval(String firstInterval) {
        this.firstInterval = firstInterval;
    }

    /**
     * Enables mouse-over, selection and right-click; the other constructor lets the caller choose
     * each one.
     */
    public EFChartContainer(IChartObjectWrapper object, String typeIntervalToShowFirst) {
        this.enableMouseOver = true;
        this.enableSelection = true;
        this.enableRightClick = true;
        this.firstInterval = typeIntervalToShowFirst;
        initData(object);
        initUI();
        initEvent();
    }
    
    public EFChartContainer(IChartObjectWrapper object, boolean enableMouseOver, boolean enableSelection, boolean enableRightClick, String typeIntervalToShowFirst) {
        this.enableMouseOver = enableMouseOver;
        this.enableSelection = enableSelection;
        this.enableRightClick = enableRightClick;
        this.firstInterval = typeIntervalToShowFirst;
        initData(object);
        initUI();
        initEvent();
    }

    @Override
    protected void initUI() {
        this.border = BorderFactory.createEmptyBorder(2, 2, 2, 2);
        setBorder(border);
        generateChart();
        // Tab buttons appear only when there is more than one chart, so a map with a single key
        // shows none.
        getTabbedPane().setShowTabButtons(getChartMap().size() > 1);
        if (A3DUtils.mapNotNullOrEmpty(getChartMap())) {
            // Creation d'un chart par défaut
            Chart res = new Chart();
            Axis yAxis = new Axis(new NumericRange(0, 1), "");
            res.setXAxis(yAxis);
            res.setYAxis(yAxis);
            res.setTitle("Aucune consommation");
            // recherche du bon graph a afficher a la creation du tabbedPane
            for (Map.Entry<String, Chart> c : getChartMap().entrySet()) {
                if (firstInterval != null && c.getKey().contains(firstInterval)) {
                     getTabbedPane().addTab(c.getKey(), null, c.getValue(), c.getKey());
                }
            }

            // The second pass adds the remaining charts in map iteration order, the exact
            // complement of the first pass, so each chart is added once.
            for (Map.Entry<String, Chart> c : getChartMap().entrySet()) {
                if(firstInterval==null || !c.getKey().contains(firstInterval)){
                	getTabbedPane().addTab(c.getKey(), null, c.getValue(), c.getKey());
                }
                
            }
            add(getTabbedPane(), A3DUtils.createGridBagConstraint(0, 0, 5, 5, 5, 5, GridBagConstraints.BOTH, 1, 1));
        } else {

            JPanel enConstructionPR = new JPanel(new GridBagLayout());
            enConstructionPR.add(new JLabel("Aucun point"), A3DUtils.createGridBagConstraint(0, 0, 10, 10, 10, 10,
                    GridBagConstraints.NONE, GridBagConstraints.CENTER, 1, 0.01));
            // The placeholder tab is named after the wrapped object.
            getTabbedPane().addTab(getObject().getName(), enConstructionPR);
            add(getTabbedPane(), A3DUtils.createGridBagConstraint(0, 0, 5, 5, 5, 5, GridBagConstraints.BOTH, 1, 1));
        }

    }
}

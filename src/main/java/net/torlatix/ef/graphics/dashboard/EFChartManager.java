/*
 * Reloads the dashboard grid by building one EFChartContainer per model wrapper on a background
 * worker, while a modal progress dialog tracks the work. The begin date, end date and first
 * interval are held here and pushed onto every wrapper before its container is built. Containers
 * are cached per wrapper.
 */
package net.torlatix.ef.graphics.dashboard;

import com.jidesoft.utils.SwingWorker;

import java.util.Date;
import java.util.List;

import javax.swing.SwingUtilities;

import net.torlatix.component.OCUtils;
import net.torlatix.ef.graphics.dashboard.chartmanager.ChartContainer;
import net.torlatix.ef.graphics.dashboard.chartmanager.ChartManager;
import net.torlatix.ef.graphics.dashboard.chartmanager.model.wrapper.IChartObjectWrapper;
import net.torlatix.no.graphics.syncmanager.logger.SyncChunks;

public class EFChartManager extends ChartManager {
	private Date beginDate;
	private Date endDate;
	private String firstIntervalGraphToShow;
	private static final long serialVersionUID = -7922373175372562319L;

	public EFChartManager(int columnCount, int rowCount) {
		super(columnCount, rowCount);
	}

	@Override
	public void manageReload() {
		removeAll();
		final EFLoadConsoProgressDial dial = new EFLoadConsoProgressDial(OCUtils.getJFrame(this), true);
		// Integer step per item: a max page size of 4 gives 25 and a size of 3 gives 33, so the
		// bar can stop short of 100 until done() sets it.
		final int progress = 100 / this.getMaxPageSize();
		SwingWorker<Void, SyncChunks> executionWorker = new SwingWorker<Void, SyncChunks>() {

			@Override
			protected Void doInBackground() {
				SwingUtilities.invokeLater(() -> dial.getProgressBar().setValue(0));
				for (int i = 0; i < getModel().size(); i++) {
					IChartObjectWrapper val = getModel().getValue(i);
					((EFCountingPointWrapper) val).setBeginDate(getBeginDate());
					((EFCountingPointWrapper) val).setEndDate(getEndDate());
					((EFCountingPointWrapper) val).setCurrentPeriod(getFirstGraphToShow());
					if (val != null) {
						final ChartContainer chart = createChartContainer(val);
						// Grid slots are one-based: model index 0 goes to slot 1.
						final int slot = i + 1;
						SwingUtilities.invokeLater(() -> addChart(chart, slot));
					}
					SwingUtilities.invokeLater(() -> dial.getProgressBar().setValue(dial.getProgressBar().getValue() + progress));
				}
				return null;
			}

			@Override
			protected void process(List<SyncChunks> chunks) {

			}

			@Override
			protected void done() {
				dial.getProgressBar().setValue(100);
				dial.done();
				dial.setVisible(false);
			}
		};
		// start() executes the worker before setVisible(true), because showing a modal dialog
		// blocks this thread until done() hides it; revalidate and repaint therefore run only
		// after the load ends.
		dial.setTask(executionWorker);
		dial.start();
		dial.setVisible(true);
		this.revalidate();
		this.repaint();
	}

	@Override
	protected ChartContainer createChartContainer(IChartObjectWrapper cow) {
		// Returns the cached container when the wrapper is already mapped; otherwise it builds one
		// with the current first interval and caches it. A null wrapper is logged and yields null.
		ChartContainer res = null;
		if (cow != null) {
			if (!this.getMapChartContainerByObj().containsKey(cow)) {
			    res = new EFChartContainer(cow,getFirstGraphToShow());
				this.getMapChartContainerByObj().put(cow, res);
			}
			return this.getMapChartContainerByObj().get(cow);
		} else {
			logger.error("ChartManager.createChartContainer() - objet null");
			return null;
		}
	}

	public String getFirstGraphToShow() {
		return firstIntervalGraphToShow;
	}

	public void setFirstGraphToShow(String firstGraphToShow) {
		this.firstIntervalGraphToShow = firstGraphToShow;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	public Date getBeginDate() {
		return beginDate;
	}

	public void setBeginDate(Date beginDate) {
		this.beginDate = beginDate;
	}

}

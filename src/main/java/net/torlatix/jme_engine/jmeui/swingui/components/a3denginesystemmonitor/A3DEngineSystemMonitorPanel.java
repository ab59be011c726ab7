/*
 * Plots JVM total and free heap, in megabytes, against elapsed seconds on a JIDE chart fed by a
 * daemon sampling thread. Every dataCollectRange seconds the daemon stores one sample in two
 * synchronized maps, then blocks while the event thread adjusts the axis ranges and rebuilds both
 * chart models from the maps. Each TIME_MAX seconds the maps are cleared and the x window moves
 * forward, both driven by the shared counter nbDataCollectClean. A negative dataCollectRange ends
 * sampling. Chart parts are built lazily by their getters.
 */
package net.torlatix.jme_engine.jmeui.swingui.components.a3denginesystemmonitor;

import com.jidesoft.chart.Chart;
import com.jidesoft.chart.Legend;
import com.jidesoft.chart.annotation.AutoPositionedLabel;
import com.jidesoft.chart.axis.Axis;
import com.jidesoft.chart.model.ChartModel;
import com.jidesoft.chart.model.DefaultChartModel;
import com.jidesoft.chart.style.ChartStyle;
import com.jidesoft.range.NumericRange;
import com.jidesoft.range.Range;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import net.torlatix.shared.lang.Resources;

import org.apache.log4j.Logger;

public class A3DEngineSystemMonitorPanel
		extends JPanel
{
	
	final private static Logger logger = Logger.getLogger(A3DEngineSystemMonitorPanel.class.getName());
	/**
	 * Default pause between samples, in seconds.
	 */
	public static final int DAEMON_DEFAULT_DATA_RANGE_SECOND = 5; // toutes les 5s
	/**
	 * Width of the x window in seconds; the data is cleared after each window.
	 */
	public static final int TIME_MAX = 120; // en s
	private static final long serialVersionUID = 90084714269294123L;
	
	private Chart chart;
	private Legend legend;
	
	private ChartStyle totalMemoryChartStyle;
	private ChartStyle freeMemoryChartStyle;
	
	private Range<Double> xRange;
	private Range<Double> yRange;
	private Axis xAxis;
	private Axis yAxis;
	
	private Map<Integer, Double> totalMemoryMap;
	private Map<Integer, Double> freeMemoryMap;
	private SystemMonitorDaemon monitorDaemon;
	private int dataCollectRange;
	
	/**
	 * Number of the current window, starting at 1. The daemon reads it to clear data, and
	 * initOrUpdateRange increments it on the event thread after the clear.
	 */
	private int nbDataCollectClean = 1;
	
	protected class SystemMonitorDaemon
			extends Thread
	{
		/**
		 * Seconds since sampling began; used as the map key and the x value.
		 */
		int elapsedTime = 0;
		
		public SystemMonitorDaemon()
		{
			this.setDaemon(true);
		}
		
		@Override
		public void run()
		{
			try
			{
				// Runs until setDataCollectRange gets a negative value, seen at the next check
				// after the current sleep.
				while (getDataCollectRange() > -1)
				{
					//suppression donnees
					if (elapsedTime >= nbDataCollectClean * TIME_MAX)
					{
						getTotalMemoryMap().clear();
						getFreeMemoryMap().clear();
					}
					
					// Long division gives whole megabytes before the cast, e.g. 268435455 bytes /
					// 1048576 gives 255.0.
					getTotalMemoryMap().put(elapsedTime, (double)(Runtime.getRuntime().totalMemory() / (1024 * 1024)));
					getFreeMemoryMap().put(elapsedTime, (double)(Runtime.getRuntime().freeMemory() / (1024 * 1024)));
					
					// The chart is rebuilt on the event thread; the maps stay unchanged until it is done.
					SwingUtilities.invokeAndWait(() -> updateData(elapsedTime));
					// The lambda reads this field rather than a copy, so it is only advanced once
					// invokeAndWait has returned.
					elapsedTime += getDataCollectRange();
					
					// With a range of 0 there is no pause and elapsedTime stays put, so each
					// sample overwrites the same key.
					Thread.sleep(getDataCollectRange() * 1000);
				}
				
				// Reached only when the loop ends normally; the chart is left empty.
				getTotalMemoryMap().clear();
				getFreeMemoryMap().clear();
				getChart().removeModels();
				
				
			}
			catch (Exception e)
			{
				// Any exception ends sampling for good, including an interrupt during sleep or an
				// error in updateData wrapped by invokeAndWait.
				e.printStackTrace();
				logger.error("Erreur pendant la récupération des données mémoire", e);
			}
		}
		
	}
	
	/**
	 * Ctor
	 */
	public A3DEngineSystemMonitorPanel()
	{
		super(new BorderLayout());
		
		// Must be set before the daemon starts, because the loop condition reads it first.
		this.setDataCollectRange(DAEMON_DEFAULT_DATA_RANGE_SECOND);
		
		this.add(getChart(), BorderLayout.CENTER);
		this.add(getLegend(), BorderLayout.SOUTH);
		
		// The gradients run from the top to the current panel height, so they are rebuilt on each
		// resize. The style objects are reused by every later addModel, so rebuilt models keep the
		// fill.
		this.addComponentListener(new ComponentAdapter()
		{
			@Override
			public void componentResized(ComponentEvent e)
			{
				Dimension size = A3DEngineSystemMonitorPanel.this.getSize();
				A3DEngineSystemMonitorPanel.this.getTotalMemoryChartStyle().setLineFill(
							new GradientPaint(0, 0, new Color(0, 255, 255, 150), 0, (float)size.getHeight(), new Color(0, 0, 0, 128)));
				A3DEngineSystemMonitorPanel.this.getFreeMemoryChartStyle().setLineFill(
								new GradientPaint(0, 0, new Color(255, 0, 0, 150), 0, (float)size.getHeight(), new Color(0, 0, 0, 128)));
			}
		});
		
		// Adds empty models until the first sample; the daemon is started last, once the chart and
		// maps exist.
		this.createAndAddModels();
		getMonitorDaemon().start();
		
		
	}
	
	/**
	 * mise à jour des données
	 * @param nbElapsedRange
	 */
	protected void updateData(int nbElapsedRange)
	{
		// Example at 5 s: the sample at 120 s has cleared the maps, and here 120 >= 1*120 moves
		// the x window to 120..240 and sets the counter to 2; at 125 s the test 125 >= 240 fails.
		initOrUpdateRange(nbElapsedRange);
		// All models are discarded and rebuilt from the full maps, so every point in the window is
		// redrawn on each tick.
		getChart().removeModels();
		createAndAddModels();
		
	}
	
	/**
	 * Initpour les plages d'axes
	 * @param nbElapsedRange
	 */
	private void initOrUpdateRange(int nbElapsedRange)
	{
		if (nbElapsedRange >= nbDataCollectClean * TIME_MAX)
		{
			getxRange().adjust(nbDataCollectClean * (double)TIME_MAX, (double)((nbDataCollectClean *TIME_MAX) + TIME_MAX));
			nbDataCollectClean++;
		}
		
		// The upper bound follows the current total heap in whole MB, so the total line reaches
		// the top of the chart.
		getyRange().adjust(0.0, (double)(Runtime.getRuntime().totalMemory() / (1024 * 1024)));
	}
	
	/**
	 * Création et ajout des modèles
	 *
	 */
	private void createAndAddModels()
	{
		ChartModel model1 = createModel(Resources.getString("net.torlatix.jme_engine.jmeui.swingui.components.A3DEngineSystemMonitorPanel.memall"), null,
										getTotalMemoryMap());
		ChartModel model2 = createModel(Resources.getString("net.torlatix.jme_engine.jmeui.swingui.components.A3DEngineSystemMonitorPanel.memfree"),
										model1,
										getFreeMemoryMap());
		
		this.getChart().addModel(model1, getTotalMemoryChartStyle());
		this.getChart().addModel(model2, getFreeMemoryChartStyle());
		
	}
	
	/**
	 * Créé le modele à partir des données
	 * @param name
	 * @param other
	 * @param memData
	 * @return
	 */
	private ChartModel createModel(String name, ChartModel other, Map<Integer, Double> memData)
	{
		DefaultChartModel model = new DefaultChartModel(name);
		
		// LinkedHashMap keeps insertion order, and keys are inserted in increasing time, so points
		// are added left to right.
		for (Map.Entry<Integer, Double> cData : memData.entrySet())
		{
			double dx = cData.getKey();
			double dy = cData.getValue();
			model.addPoint(dx, dy);
		}
		
		return model;
	}
	
	/**
	 * Création ou récupération du graphique
	 * @return
	 */
	private Chart getChart()
	{
		if (this.chart == null)
		{
			this.chart = new Chart();
			chart.setXAxis(this.getxAxis());
			chart.setYAxis(this.getyAxis());
			// Set some chart properties.
			chart.setPanelBackground(Color.black);
			chart.setAxisColor(Color.white);
			chart.setLabelColor(Color.lightGray);
			chart.setChartBackground(Color.black);
			chart.setTickColor(Color.white);
			chart.setGridColor(new Color(92, 92, 92));
			
			// Bold 12-point version of the look and feel's label font.
			final Font titleFont = UIManager.getFont("Label.font").deriveFont(Font.BOLD, 12.0f);
			final AutoPositionedLabel title = new AutoPositionedLabel(Resources
						.getString("net.torlatix.jme_engine.jmeui.swingui.components.a3denginetabbedpane.systemMonitor.title"),
						Color.white, titleFont);
			
			chart.setTitle(title);
		}
		
		return this.chart;
	}
	
	public Legend getLegend()
	{
		if (this.legend == null)
		{
			this.legend = new Legend(this.getChart());
		}
		
		return this.legend;
	}
	
	/**
	 * Renvoit l'axe des X ou le créé
	 * @return
	 */
	private Axis getxAxis()
	{
		if (this.xAxis == null)
		{
			this.xAxis = new Axis(this.getxRange(), "Temps (s)");
			this.xAxis.setLabelVisible(true);
		}
		
		return this.xAxis;
	}
	
	/**
	 * Renvoit l'axe des Y ou le créé
	 * @return
	 */
	private Axis getyAxis()
	{
		if (this.yAxis == null)
		{
			this.yAxis = new Axis(this.getyRange(), "Taille (Mo)");
			this.yAxis.setLabelVisible(true);
		}
		
		return this.yAxis;
	}
	
	/**
	 * Renvoit la plage des X ou la créé
	 * @return
	 */
	private Range<Double> getxRange()
	{
		if (this.xRange == null)
		{
			// First window is 0..TIME_MAX seconds; initOrUpdateRange shifts it.
			this.xRange = new NumericRange(0, TIME_MAX);
		}
		
		return this.xRange;
	}
	
	/**
	 * Renvoit la plage des Y ou la créé
	 * @return
	 */
	private Range<Double> getyRange()
	{
		if (this.yRange == null)
		{
			// Starting bound only; the first updateData replaces it with the total heap in MB.
			this.yRange = new NumericRange(0.0, Runtime.getRuntime().maxMemory() / 1000);
		}
		
		return this.yRange;
	}
	
	private SystemMonitorDaemon getMonitorDaemon()
	{
		if (this.monitorDaemon == null)
		{
			// Built once and started by the constructor; a Thread cannot be started again, so
			// sampling cannot resume after the loop ends.
			this.monitorDaemon = new SystemMonitorDaemon();
		}
		
		return this.monitorDaemon;
	}
	
	private Map<Integer, Double> getTotalMemoryMap()
	{
		if (this.totalMemoryMap == null)
		{
			// Synchronized because the daemon thread writes them and the event thread rebuilds the
			// chart from them.
			totalMemoryMap = Collections.synchronizedMap(new LinkedHashMap<Integer, Double>());
		}
		
		return this.totalMemoryMap;
	}
	
	private Map<Integer, Double> getFreeMemoryMap()
	{
		if (this.freeMemoryMap == null)
		{
			freeMemoryMap = Collections.synchronizedMap(new LinkedHashMap<Integer, Double>());
		}
		
		return this.freeMemoryMap;
	}
	
	private ChartStyle getTotalMemoryChartStyle()
	{
		if (this.totalMemoryChartStyle == null)
		{
			this.totalMemoryChartStyle = new ChartStyle(Color.cyan);
		}
		
		return this.totalMemoryChartStyle;
	}
	
	private ChartStyle getFreeMemoryChartStyle()
	{
		if (this.freeMemoryChartStyle == null)
		{
			this.freeMemoryChartStyle = new ChartStyle(Color.red);
		}
		
		return this.freeMemoryChartStyle;
	}
	
	/**
	 * The daemon reads this on each loop check and for each sleep; a negative value stops it.
	 */
	public void setDataCollectRange(int dataCollectRange)
	{
		this.dataCollectRange = dataCollectRange;
	}
	
	public int getDataCollectRange()
	{
		return this.dataCollectRange;
	}
	
}

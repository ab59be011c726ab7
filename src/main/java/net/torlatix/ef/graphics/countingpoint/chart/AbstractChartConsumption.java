package net.torlatix.ef.graphics.countingpoint.chart;

import com.jidesoft.chart.Chart;
import com.jidesoft.chart.annotation.AbstractLabel;
import com.jidesoft.chart.annotation.AutoPositionedLabel;
import com.jidesoft.chart.axis.Axis;
import com.jidesoft.chart.axis.TimeAxis;
import com.jidesoft.chart.model.ChartModel;
import com.jidesoft.chart.model.Chartable;
import com.jidesoft.chart.model.DefaultChartModel;
import com.jidesoft.chart.style.ChartStyle;
import com.jidesoft.range.Range;
import com.jidesoft.range.TimeRange;

import java.awt.Color;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Paint;
import java.awt.Point;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Point2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;

import javax.swing.UIManager;

import net.torlatix.ef.graphics.countingpoint.chart.graphics.DrawableDispose;
import net.torlatix.ef.graphics.countingpoint.chart.graphics.DrawablePointAlert;
import net.torlatix.ef.graphics.countingpoint.chart.graphics.DrawableToolTipText;
import net.torlatix.ef.graphics.countingpoint.chart.tickcalculator.EFTickCalculator;
import net.torlatix.ef.objects.counting.EFDrift;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPEnumValue;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DStringUtils;
import net.brarevik.core.commons.StorageInterval;
import net.brarevik.core.data.consumption.IConsumption;

public abstract class AbstractChartConsumption extends Chart {
	// -------------------------------------------------------------------------
	private static final long serialVersionUID = -5971696292835130545L;

	// ------------------------------
	// les constantes publiques
	// ------------------------------
	// Threshold
	public static final int WIDTH_TRESHOLD_LVL_1_2 = 400;
	public static final int WIDTH_TRESHOLD_LVL_2_3 = 800;

	// ------------------------------
	// les constantes protégées
	// ------------------------------
	protected static final SimpleDateFormat DATE_FORMAT_HOUR = new SimpleDateFormat("EEEE dd MMMM yyyy HH:mm");
	protected static final SimpleDateFormat DATE_FORMAT_DAY = new SimpleDateFormat("EEEE dd MMMM yyyy");
	protected static final SimpleDateFormat DATE_FORMAT_MONTH = new SimpleDateFormat("MMMM yyyy");
	protected static final SimpleDateFormat DATE_FORMAT_YEAR = new SimpleDateFormat("yyyy");

	protected static final Color BACKGROUND_CHART_COLOR = new Color(255, 255, 255);
	protected static final Color BACKGROUND_PANEL_COLOR = new Color(49, 140, 231);
	protected static final Color LINE_COLOR = new Color(58, 157, 35);
	protected static final Color LINE_FILL_COLOR = new Color(209, 238, 238);
	protected static final Color LINE_POINT_COLOR = LINE_COLOR;
	protected static final Color AXIS_COLOR = new Color(0, 0, 0);
	protected static final Color GRID_COLOR = new Color(200, 200, 200);

	// ------------------------------
	// les constantes privées
	// ------------------------------

	// Color Definition (tool tip)
	private static final Color COLOR_TOOLTIP = new Color(58, 157, 35, 255);
	private static final Color COLOR_TOOLTIP_TEXT = new Color(255, 255, 255);
	private static final Color COLOR_TOOLTIP_LINE = COLOR_TOOLTIP;

	// Font Size
	private static int FONT_SIZE_TEXT_LVL1 = 10;
	private static int FONT_SIZE_TEXT_LVL2 = 13;
	private static int FONT_SIZE_TEXT_LVL3 = 16;

	// Point selected
	protected static int SIZE_POINT_SELECTED_LVL1 = 4;
	protected static int SIZE_POINT_SELECTED_LVL2 = 7;
	protected static int SIZE_POINT_SELECTED_LVL3 = 10;

	// ------------------------------
	// les attributs
	// ------------------------------
	protected TimeAxis 				axisX;
	protected ChartStyle 			chartStyle;
	private ChartStyle 				chartStyleDrift;
	protected Chartable 			selectedChartPoint;
	private List<DrawablePointAlert> listDrawablePointAlert;
	private DrawableToolTipText 	drawableTooltip;
	private int 					fontSizeText;

	protected ManagerChartConsumption managerChartConsumption;

	private DecimalFormat decimalFormat;
	private Comparator<IConsumption> comparatorConsValue;

	// -------------------------------------------------------------------------
	// les méthodes abstraites
	// -------------------------------------------------------------------------

	/** Initialiser le composant
	 */
	protected abstract void initChart();

	/** Initialiser les modèles de compostants
	 */
	protected abstract void initChartModels();

	/** Renvoie le style des composants
	 * @return
	 */
	protected abstract ChartStyle getChartStyle();

	/** Renvoie le modèle de composant des consommations
	 * @return
	 */
	protected abstract ChartModel getChartModelConsumption();

	/** Renvoie la période des consommations affichées
	 * @return
	 */
	protected abstract StorageInterval getConsPeriodCurrent();

	/** Mettre à invisible les points sélectionnés
	 */
	protected abstract void setVisibleFalseSelectedPoint();

	/** Mettre à jour la taille des points sélectionnées au niveau 1
	 */
	protected abstract void updateSizeLvl1SelectedPoint();

	/** Mettre à jour la taille des points sélectionnées au niveau 2
	 */
	protected abstract void updateSizeLvl2SelectedPoint();

	/** Mettre à jour la taille des points sélectionnées au niveau 3
	 */
	protected abstract void updateSizeLvl3SelectedPoint();

	// -------------------------------------------------------------------------
	// les constructeurs
	// -------------------------------------------------------------------------
	protected AbstractChartConsumption(ManagerChartConsumption managerChartConsumption) {
		super();

		this.managerChartConsumption = managerChartConsumption;
		this.decimalFormat = new DecimalFormat("#,###.##");

		// Orders consumptions by value only, for use with Collections.max.
		comparatorConsValue = new Comparator<IConsumption>() {
			@Override
			public int compare(IConsumption o1, IConsumption o2) {
				return Float.valueOf(o1.getValue()).compareTo(Float.valueOf(o2.getValue()));
			}
		};
	}

	// -------------------------------------------------------------------------
	// les méthodes publiques
	// -------------------------------------------------------------------------
	public void initGlobal() {
		initChartModels();
		initChartModelsDrift();
		initChart();
		initCommon();
	}

	public void updateChart() {
		// The previous selection may point at a point that no longer exists in the reloaded
		// models, so it is dropped before the axis range changes.
		selectedChartPoint = null;
		// Resetting to an empty range with both flags false before applying the manager's range
		// forces a real range change even when the new range equals the current one, so listeners
		// and tick recalculation run again.
		axisX.setRange((Range) new TimeRange(), false, false);
		axisX.setRange((Range) managerChartConsumption.getTimeRange());
	}

	public ManagerChartConsumption getManagerChartConsumption() {
		return managerChartConsumption;
	}

	// -------------------------------------------------------------------------
	// les méthodes protégées
	// -------------------------------------------------------------------------

	/** Créer le composant de title pour le graphique
	 * @param bold
	 * @return
	 */
	protected AbstractLabel createChartTitle(boolean bold) {
		StringBuilder title = new StringBuilder();
		String sCounterName = managerChartConsumption.getCounter().getName();
		if (sCounterName == null)
			sCounterName = "";

		title.append(sCounterName);
		return(new AutoPositionedLabel(title.toString(), AXIS_COLOR, UIManager.getFont("Label.font").deriveFont((bold ? Font.BOLD : Font.PLAIN), fontSizeText)));
	}

	/** Renvoyer le composant de l'axe des abscisses
	 * @return
	 */
	protected Axis getAxisX() {
		if (axisX == null) {
			axisX = new TimeAxis();
			axisX.setLabel(new AutoPositionedLabel("Date", AXIS_COLOR, UIManager.getFont("Label.font").deriveFont(Font.BOLD, fontSizeText)));
			axisX.setAxisColor(AXIS_COLOR);
			axisX.setTickFont(UIManager.getFont("Label.font").deriveFont(Font.PLAIN));
			axisX.setTickCalculator(new EFTickCalculator());
			axisX.setTickColor(AXIS_COLOR);
			axisX.setTickLabelColor(AXIS_COLOR);
			axisX.addPropertyChangeListener(new PropertyChangeListener() {
				public void propertyChange(PropertyChangeEvent evt) {
					manageAxisXPropertyChangeEvt(evt);
				}
			});
		}
		return((Axis) axisX);
	}

	/** Renvoyer Le label de l'axe des abscisses
	 * @param bold
	 * @return
	 */
	private AutoPositionedLabel createLabelAxisX(boolean bold) {
		return(new AutoPositionedLabel("Date", AXIS_COLOR, UIManager.getFont("Label.font").deriveFont((bold ? Font.BOLD : Font.PLAIN), fontSizeText)));
	}

	/** Renvoyer l'axe des ordonnées
	 * @param min
	 * @param max
	 * @return
	 */
	protected Axis createAxisY(double min, double max) {
		// The top of the axis is raised by 10% so the highest point is not drawn on the border.
		// Example: max 200 gives an axis top of 220. A negative max is lowered by the same rule.
		max = max + (max * 0.10);
		Axis axisY = new Axis(min, max);
		axisY.setLabel(createLabelAxisY(true));
		axisY.setAxisColor(AXIS_COLOR);
		axisY.setTickColor(AXIS_COLOR);
		axisY.setTickLabelColor(AXIS_COLOR);
		axisY.setTickFont(UIManager.getFont("Label.font").deriveFont(Font.PLAIN));
		return(axisY);
	}

	/** Renvoyer le label de l'élément Y du graphique
	 * @param bold
	 * @return
	 */
	private AutoPositionedLabel createLabelAxisY(boolean bold) {
		return(new AutoPositionedLabel(managerChartConsumption.getCounterUnit(), AXIS_COLOR, UIManager.getFont("Label.font").deriveFont((bold ? Font.BOLD : Font.PLAIN), fontSizeText)));
	}

	/** Renvoyer le tool tip du point sélectionné
	 * @return
	 */
	protected DrawableToolTipText getDrawableToolTip() {
		if (drawableTooltip == null) {
			drawableTooltip = new DrawableToolTipText();

			drawableTooltip.setColorToolTip(COLOR_TOOLTIP);
			drawableTooltip.setColorText(COLOR_TOOLTIP_TEXT);
			drawableTooltip.setColorLine(COLOR_TOOLTIP_LINE);
		}
		return(drawableTooltip);

	}

	/** Renvoyer la liste de composent DrawablePointAlert
	 * @return
	 */
	protected List<DrawablePointAlert> getListDrawablePointAlert() {
		// The list is built once, from the drift map as it is at first call. Drifts added to the
		// counter later get no alert drawable.
		if (listDrawablePointAlert == null) {
			listDrawablePointAlert = new ArrayList<DrawablePointAlert>();
			if (managerChartConsumption != null
			&& managerChartConsumption.getCounter() !=  null
			&& managerChartConsumption.getCounter().getDriftMap() != null) {
				for (GMAOObject drift : managerChartConsumption.getCounter().getDriftMap().values()) {
					DrawablePointAlert drawable = new DrawablePointAlert(this, (EFDrift) drift);
					listDrawablePointAlert.add(drawable);
				}
			}
		}
		return(listDrawablePointAlert);
	}

	/** Retourner la date formattée du point sélectionné
	 * @param date
	 * @param consPeriod
	 * @return
	 */
	protected String formatDate(Calendar date, StorageInterval consPeriod) {
		String sDate;

		switch (consPeriod) {
			// Ten-minute and hourly points both show hour and minute. An interval not listed here
			// also falls back to that format.
			case TEN_MINUTES:
				sDate = DATE_FORMAT_HOUR.format(date.getTime());
				break;
			case HOUR:
				sDate = DATE_FORMAT_HOUR.format(date.getTime());
				break;
			case DAY:
				sDate = DATE_FORMAT_DAY.format(date.getTime());
				break;
			case MONTH:
				sDate = DATE_FORMAT_MONTH.format(date.getTime());
				break;
			case YEAR:
				sDate = DATE_FORMAT_YEAR.format(date.getTime());
				break;
			default:
	            sDate = DATE_FORMAT_HOUR.format(date.getTime());
				break;
		}
		return(sDate);
	}

	/** Est-ce que le drawable est déclenchable
	 * @return
	 */
	protected boolean isDrawableTooltipDisplayable() {
		boolean isDisplayable = false;

		if (selectedChartPoint != null) {
			isDisplayable = true;
			// The point is converted to pixels to check that it still lies inside the plotted area
			// after a zoom or pan. A selected point scrolled off horizontally hides the tooltip.
			Point2D point2D = new Point2D.Double(selectedChartPoint.getX().position(), selectedChartPoint.getY().position());
			Point point = calculatePixelPoint(point2D);
			// Only the horizontal bounds are checked; a point above or below the plot area is
			// still considered displayable.
			if (point.x > getXEnd() || point.x < getXStart()) {
				isDisplayable = false;
			}
		}

		return(isDisplayable);
	}

	/** Renvoyer la valeur du point sélectionné
	 * @return
	 */
	protected String getSelectedPointValue() {
		StringBuilder sbValue = new StringBuilder();

		if (selectedChartPoint != null) {
			sbValue.append(decimalFormat.format(selectedChartPoint.getY().position()));
			sbValue.append(" ");
			sbValue.append(managerChartConsumption.getCounterUnit());
		}
		return(sbValue.toString());
	}

	/** Charger la liste des points du modèle de drift
	 * @param consPeriod
	 * @param zoomRange
	 */
	protected void buildChartModelDrift(StorageInterval consPeriod, TimeRange zoomRange) {
		if (zoomRange == null || consPeriod == null) {
			return;
		}

		// MAX min de la période actuelle chargée
		double start = zoomRange.minimum() - consPeriod.getTime();
		double end = zoomRange.maximum() + consPeriod.getTime();

		// Récupérer toutes les consommations de la période
		SortedMap<Long, IConsumption> mapConsumption = managerChartConsumption.getMapMapConsumption().get(consPeriod);
		if (mapConsumption == null)
			return;
		// The map keys are epoch milliseconds. The bounds are cut to long, and subMap keeps start
		// but excludes end. Example: with a zoom of 10:00 to 12:00 and a one-hour period, entries
		// from 09:00 up to but not including 13:00 are kept.
		SortedMap<Long, IConsumption>  mapSubConsumption = mapConsumption.subMap((long) start, (long) end);
		// Nothing is drawn when the widened window holds no consumption, because firstKey and
		// lastKey below would throw on an empty map.
		if (mapSubConsumption.size() == 0) {
			return;
		}

		// On récupère tous les drifts (si existe un drift valeur fixe ok, si existe un drift valeur relative présent sur la période à on filtre)
		List<EFDrift> listDrift = getDrifts(consPeriod);
		if (listDrift == null) {
			return;
		}

		// Parcourir la liste des drift pour charger
		for (EFDrift drift : listDrift) {
			if (drift.isArchivate()) {
				continue;
			}

			// Fixed
			if (drift.getDriftFixedValue()!= null) {
				DefaultChartModel chartModelDrift = (DefaultChartModel) getModel(getIdChartModelDriftFixed(drift));
				if (chartModelDrift != null) {
					// A fixed drift is drawn as a flat segment spanning the first to the last
					// loaded consumption in the window, so two points are enough.
					chartModelDrift.addPoint(mapSubConsumption.firstKey(), drift.getDriftFixedValue());
					chartModelDrift.addPoint(mapSubConsumption.lastKey(), drift.getDriftFixedValue());
				}
			}

			// Relative
			if (A3DStringUtils.stringNotNullOrEmpty(drift.getDriftRelativeValue())) {
				DefaultChartModel chartModelDrift = (DefaultChartModel) getModel(getIdChartModelDriftRelative(drift));
				// A missing model or a missing value map only skips the relative part of this
				// drift. The fixed part above has already been added.
				if (chartModelDrift ==null)
					continue;

				SortedMap<Long, Float> mapDriftValue = managerChartConsumption.getMapMapDriftValue().get(drift.getObjectId());
				if (mapDriftValue == null)
					continue;
				SortedMap<Long, Float> mapDriftValueTimeRange = mapDriftValue.subMap((long) start, (long) end);
				for (Map.Entry<Long, Float> entry: mapDriftValueTimeRange.entrySet()) {
					// The third argument is passed as false, unlike the fixed case above.
					chartModelDrift.addPoint(entry.getKey(), entry.getValue(), false);
				}
			}
		}
		return;
	}

	/** Charger la liste des points du modèle de points d'alerte
	 */
	protected void buildChartPointsAlert() {
		for (DrawablePointAlert drawable : getListDrawablePointAlert()) {
			drawable.clearListPointAlert();
			IGTPEnumValue enumConsPeriodDrift = drawable.getDrift().getIntervalConsumptionCalcul();

			if (enumConsPeriodDrift != null) {
				// Alert points are rebuilt only for drifts computed on the displayed period. The
				// others stay cleared by the line above.
				if (getConsPeriodCurrent() == StorageInterval.retrieve(enumConsPeriodDrift.getValue())) {
					drawable.buildPointsAlert();
				}
			}
		}
	}

	/** Réduire en taille 1
	 */
	protected void updateSizeLvl1() {
		fontSizeText = FONT_SIZE_TEXT_LVL1;

		updateSizeTitleAndAxisLabel(false);

		getDrawableToolTip().updateSizeLvl1();
		updateSizeLvl1SelectedPoint();
	}

	/** Réduire en taille 2
	 */
	protected void updateSizeLvl2() {
		fontSizeText = FONT_SIZE_TEXT_LVL2;

		updateSizeTitleAndAxisLabel(true);

		getDrawableToolTip().updateSizeLvl2();
		updateSizeLvl2SelectedPoint();
	}

	/** Réduire en taille 3
	 */
	protected void updateSizeLvl3() {
		fontSizeText = FONT_SIZE_TEXT_LVL3;

		updateSizeTitleAndAxisLabel(true);

		getDrawableToolTip().updateSizeLvl3();
		updateSizeLvl3SelectedPoint();
	}

	// -------------------------------------------------------------------------
	// les autres méthodes
	// -------------------------------------------------------------------------

	/** Gérer l'événement sur l'axe des abscisses
	 * @param evt
	 */
	protected void manageAxisXPropertyChangeEvt(PropertyChangeEvent evt) {
		// The new axis range is pushed back to the manager so that zoom and pan on the axis become
		// the shared time range.
		if ("updateOtherAxes".equals(evt.getPropertyName())) {
			TimeRange timeRange = (TimeRange) evt.getNewValue();
			managerChartConsumption.setTimeRange(timeRange);
		}
	}

	/**  Gérer l'événement redimensionnment du composant
	 * @param e
	 */
	protected void manageComponentResize(ComponentEvent e) {
		int height = getSize().height;
		int width = getSize().width;
		// The gradient depends on the component height, so it is rebuilt on every resize.
		getChartStyle().setLineFill(getLineFillColor(height));
		updateChart();
		// Width thresholds choose the text level: under 400 pixels gives level 1, 400 to 799 gives
		// level 2, and 800 or more gives level 3.
		if (width < WIDTH_TRESHOLD_LVL_1_2) {
			updateSizeLvl1();
		} else if (width < WIDTH_TRESHOLD_LVL_2_3) {
			updateSizeLvl2();
		} else {
			updateSizeLvl3();
		}
	}

	/**  Gérer l'événement de mouvement de la souris
	 * @param e
	 */
	protected void manageMouseMovedEvent(MouseEvent e) {
		// Screen Y grows downward, so the tooltip follows the cursor only while the cursor is
		// vertically between the top (YEnd) and the bottom (YStart) of the plot.
		if (e.getPoint().y > getYEnd() && e.getPoint().y < getYStart()) {
			getDrawableToolTip().setOriginY(e.getPoint().y);
			// position du tool tip selon le quadrant où se trouve le curseur
			if (e.getPoint().x <= getWidth()/2 && e.getPoint().y <= getHeight()/2) {
				getDrawableToolTip().setToolTipPosition(0);
			} else if (e.getPoint().x > getWidth()/2 && e.getPoint().y <= getHeight()/2) {
				getDrawableToolTip().setToolTipPosition(1);
			} else if (e.getPoint().x > getWidth()/2 && e.getPoint().y > getHeight()/2) {
				getDrawableToolTip().setToolTipPosition(2);
			} else if (e.getPoint().x <= getWidth()/2 && e.getPoint().y > getHeight()/2) {
				getDrawableToolTip().setToolTipPosition(3);
			}
		}
	}

	/**  Gérer l'événement de glissement de la souris
	 * @param e
	 */
	protected void manageMouseDraggedEvent(MouseEvent e) {
		// Nothing to do
	}

	/** Lors de la sortie de la souris du composant
	 */
	private void manageMouseExited() {
		getDrawableToolTip().setVisible(false);
		setVisibleFalseSelectedPoint();
		repaint();
	}

	/** Renvoyer le dégradé de remplissage de la ligne du composant
	 * @param height
	 * @return
	 */
	protected Paint getLineFillColor(float height) {
		return(new GradientPaint(0.0F, 0.0F,
				new Color(BACKGROUND_PANEL_COLOR.getRed(), BACKGROUND_PANEL_COLOR.getGreen(), BACKGROUND_PANEL_COLOR.getBlue(), 150),
				0.0F, height - (height * 0.2F),
				new Color(BACKGROUND_CHART_COLOR.getRed(), BACKGROUND_CHART_COLOR.getGreen(), BACKGROUND_CHART_COLOR.getBlue(), 150)));
	}

	/** Retourner l'identifiant du modèle de composant de Drift de valeur fixe pour un compteur
	 * @param drift
	 * @return
	 */
	protected String getIdChartModelDriftFixed(GMAOObject drift) {
		if (drift == null) {
			return("");
		}
		// This identifier must match the one used in initChartModelsDrift. A null drift gives an
		// empty identifier.
		return("drift_fixed_" + drift.getObjectId());
	}

	/** Retourner l'identifiant du modèle de composant de Drift de valeur relative pour un compteur
	 * @param drift
	 * @return
	 */
	protected String getIdChartModelDriftRelative(GMAOObject drift) {
		if (drift == null) {
			return("");
		}
		return("drift_relative_" + drift.getObjectId());
	}

	/** Vider la liste de points du modèle de données
	 */
	protected void clearPointsAllModel() {
		List<ChartModel> listChartModel = getModels();
		if (listChartModel == null) {
			return;
		}

		for (ChartModel chartModel : listChartModel) {
			((DefaultChartModel) chartModel).clearPoints();
		}
	}

	/** Renvoyer toutes les drifts pour une période de consommation donnée
	 * @param consPeriod
	 * @return
	 */
	protected List<EFDrift> getDrifts(StorageInterval consPeriod) {
		if (managerChartConsumption != null &&
			managerChartConsumption.getCounter() != null &&
			managerChartConsumption.getCounter().getDriftMap() != null) {
			List<EFDrift> listDrifts = new ArrayList<EFDrift>();

			Map<String, GMAOObject> mapDrift = managerChartConsumption.getCounter().getDriftMap();
			for (GMAOObject gmaoDrift : mapDrift.values()) {
				IGTPEnumValue enumConsPeriodDrift = ((EFDrift) gmaoDrift).getIntervalConsumptionCalcul();
				if (enumConsPeriodDrift != null) {
					// Only drifts whose calculation interval matches the displayed period are
					// kept. Drifts without an interval are always left out.
					StorageInterval consPeriodDrift = StorageInterval.retrieve(enumConsPeriodDrift.getValue());
					if (consPeriodDrift == consPeriod) {
						listDrifts.add((EFDrift) gmaoDrift);
					}
				}
			}
			return(listDrifts);
		}
		// Null, not an empty list, tells callers that no counter or drift map is available. Both
		// callers test for it.
		return(null);
	}

	/** Renvoyer la valeur maximum entre les dirfts et la courbe des consommations
	 * @param consPeriod
	 * @return
	 */
	protected Float getMaxValueConsumptionDrift(StorageInterval consPeriod) {
		// Both maxima start at 1, so the result is never below 1. With an empty model or only zero
		// values the Y axis still gets a non-zero span.
		float consValueMax = 1;
		SortedMap<Long, IConsumption> mapConsumption = managerChartConsumption.getMapMapConsumption().get(consPeriod);
		if (mapConsumption != null) {
			Collection<IConsumption> colConsumption = mapConsumption.values();
			if (colConsumption.size() > 0) {
				// The comparator compares Float wrappers, so NaN is ranked above every number and
				// would become the maximum.
				IConsumption consMax = Collections.max(colConsumption, comparatorConsValue);
				consValueMax = consMax.getValue();
			}
		}

		List<EFDrift> listDrift = getDrifts(consPeriod);
		float driftValueMax = 1;

		if (listDrift != null) {
			float driftValueMaxFixed = 1;
			float driftValueMaxRelative = 1;

			for (EFDrift drift : listDrift) {
				if (drift.getDriftFixedValue() != null) {
					// This keeps the value of the last drift that has a fixed value, not the
					// largest one. It is compared with the running maximum only at the bottom of
					// each iteration.
					driftValueMaxFixed = drift.getDriftFixedValue();
				}

				if (A3DStringUtils.stringNotNullOrEmpty(drift.getDriftRelativeValue())) {
					SortedMap<Long, Float> mapDriftValue = managerChartConsumption.getMapMapDriftValue().get(drift.getObjectId());
					if (mapDriftValue != null) {
						// This range is taken from the manager's period (start inclusive, end
						// exclusive), not from the zoom range used when building the drift models.
						SortedMap<Long, Float> mapDriftValuePeriod = mapDriftValue.subMap(managerChartConsumption.getPeriod().getCalStart().getTimeInMillis(), managerChartConsumption.getPeriod().getCalEnd().getTimeInMillis());
						Collection<Float> colDriftValue = mapDriftValuePeriod.values();
						// A single value in the period is ignored; at least two are needed before
						// the relative maximum is taken.
						if (colDriftValue.size() > 1) {
							driftValueMaxRelative = Collections.max(colDriftValue);
						}
					}
				}

				if (driftValueMaxFixed > driftValueMax) {
					driftValueMax = driftValueMaxFixed;
				}
				if (driftValueMaxRelative > driftValueMax) {
					driftValueMax = driftValueMaxRelative;
				}
			}
		}

		return(consValueMax > driftValueMax ? consValueMax : driftValueMax);
	}

	// Init méthodes
	/** Initialisation commune par défaut
	 */
	private void initCommon() {

		// ajouter les points d'alerte
		for (DrawablePointAlert drawable : getListDrawablePointAlert()) {
			addDrawable(drawable);
		}

		// ajouter le tool tip du point sélectionné
		addDrawable(getDrawableToolTip());

		// ajouter le composant de nettoyage
		addDrawable(new DrawableDispose());

		// Redimensionnement du composant
		addComponentListener(
			new ComponentAdapter() {
				@Override
				public void componentResized(ComponentEvent e) {
					manageComponentResize(e);
				}
			});

		addMouseMotionListener( new MouseMotionListener() {
			public void mouseMoved(MouseEvent e) {
				manageMouseMovedEvent(e);
			}
			public void mouseDragged(MouseEvent e) {
				manageMouseDraggedEvent(e);
			}
		});

		addMouseListener(new MouseAdapter() {
			@Override
			public void mouseExited(MouseEvent e) {
				manageMouseExited();
			}
		});
	}

	/** Initialiser le modèle de points du mosèle de Drift
	 */
	private void initChartModelsDrift() {
		if (managerChartConsumption != null
		&&  managerChartConsumption.getCounter() != null
		&&	managerChartConsumption.getCounter().getDriftMap() != null) {
			Map<String, GMAOObject> mapDrift = managerChartConsumption.getCounter().getDriftMap();

			for (GMAOObject gmaoDrift : mapDrift.values()) {
				// Each drift gets both a fixed and a relative model, whatever its kind.
				// buildChartModelDrift looks them up by these identifiers.
				addModel(new DefaultChartModel(getIdChartModelDriftFixed(gmaoDrift)), getChartStyleDrift());
				addModel(new DefaultChartModel(getIdChartModelDriftRelative(gmaoDrift)), getChartStyleDrift());
			}
		}
	}

	/** Renvoyer le style de composant Drift
	 * @return
	 */
	private ChartStyle getChartStyleDrift() {
		if (chartStyleDrift == null) {
			chartStyleDrift = new ChartStyle(Color.RED);
			chartStyleDrift.setPointsVisible(false);
		}
		return(chartStyleDrift);
	}

	/** Mettre à jour la taille des composants chartsTitle
	 * @param bold
	 */
	private void updateSizeTitleAndAxisLabel(boolean bold) {
		// The title and axis labels are recreated because their fonts take fontSizeText, which
		// must already be set by the caller.
		setTitle(createChartTitle(bold));
		getXAxis().setLabel(createLabelAxisX(bold));
		getYAxis().setLabel(createLabelAxisY(bold));
	}
}

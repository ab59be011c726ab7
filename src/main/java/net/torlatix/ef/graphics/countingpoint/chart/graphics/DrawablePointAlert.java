package net.torlatix.ef.graphics.countingpoint.chart.graphics;

import com.jidesoft.chart.Drawable;
import com.jidesoft.range.TimeRange;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;
import java.util.SortedMap;

import net.torlatix.ef.graphics.countingpoint.chart.AbstractChartConsumption;
import net.torlatix.ef.objects.counting.EFDrift;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPEnumValue;
import net.torlatix.shared.A3DStringUtils;
import net.brarevik.core.commons.StorageInterval;
import net.brarevik.core.data.consumption.IConsumption;

/**
 * <p>Drawable permettant d'afficher des points alerte sur le graphique. L'affichage des points est un ovale rouge.</p>
 * <p>Les points sont calculés par {@link #buildPointsAlert()} et enregistrés dans une liste. Lors de l'appel
 * à {@link #draw(Graphics)}, le drawable dessine simplement les points de cette liste.</p>
 * <p>{@link #buildPointsAlert()} ajoute les points à la liste existante : il faut appeler la méthode
 * {@link #clearListPointAlert()} afin de supprimer les points alerte déjà enregistrés.</p>
 */
public class DrawablePointAlert implements Drawable {

	/** Couleur de remplissage des ovales. */
	private static final Color COLOR_OVAL_INSIDE = new Color(255, 0, 0, 80);
	
	/** Taille d'un point.*/
	private static final int OVAL_SIZE = 8;
	
	/**
	 * Filled only by buildPointsAlert, which appends and never clears, so a caller must call
	 * clearListPointAlert first or points pile up.
	 */
	private List<Point> listPointAlert;
	
	/**
	 * These three are refreshed on each buildPointsAlert call and read by isAlert, so isAlert only
	 * holds meaning after a build.
	 */
	private Float driftFixedValue;
	private String driftRelativeValue;
	private SortedMap<Long, Float> mapDriftValue;

	private EFDrift drift;

	/** Chart à qui est lié ce drawable.*/
	private AbstractChartConsumption chart;

	/**
	 * <p>Constructeur. Il prend en compte le {@link #drift} utilisé pour trouver les valeurs qui servent à trouver les points,
	 * et le {@link AbstractChartConsumption} qui fournit les consommations et permet de passer les points du système de
	 * coordonnées temps/consommation au système de coordonnées en pixels.</p>
	 * @param chart {@link #chart} à qui est lié ce drawable.
	 * @param drift {@link #drift} utilisé pour trouver les valeurs dérivées servant à trouver les points.
	 */
	public DrawablePointAlert(AbstractChartConsumption chart, EFDrift drift) {
		this.chart = chart;
		this.drift = drift;
		listPointAlert = new ArrayList<Point>();
	}
	
	/**
	 * <p>Efface la liste contenant les coordonnées des points alerte déjà trouvés.</p>
	 */
	public void clearListPointAlert() {
		listPointAlert.clear();
	}
	
	public EFDrift getDrift() {
		return drift;
	}
	
	/**
	 * <p>Construit la liste des points alerte.</p>
	 * <p>Parcourt les consommations de l'intervalle du drift comprises dans la plage de temps du graphique.
	 * Une consommation est en alerte si sa valeur dépasse la valeur fixe du drift ou, si une valeur relative
	 * est définie, la valeur dérivée enregistrée à la même date. Chaque consommation en alerte est convertie en
	 * {@link Point} par {@link AbstractChartConsumption#calculatePixelPoint(Point2D)} puis ajoutée à la liste
	 * {@link #listPointAlert}.</p>
	 * <p>Rien n'est fait si le chart ou le drift est null, si le drift est archivé ou si les consommations
	 * de l'intervalle ne sont pas disponibles.</p>
	 */
	public void buildPointsAlert() {
		if (chart == null || drift == null || drift.isArchivate()) {
			return;
		}
		/* Récupération des informations liées à l'interval de consommation dans le chart afin de récupérer la valeur du dérivé */
		IGTPEnumValue enumConsPeriodDrift = drift.getIntervalConsumptionCalcul();
		if (enumConsPeriodDrift == null) {
			return;
		}
		StorageInterval consPeriodDrift = StorageInterval.retrieve(enumConsPeriodDrift.getValue());
		// The map is keyed by date in the same units as the chart time axis, which is why subMap
		// on the time range works below.
		SortedMap<Long, IConsumption> mapConsumption = (SortedMap) chart.getManagerChartConsumption().getMapMapConsumption().get(consPeriodDrift);
		/* Si les consommations de l'intervalle ne sont pas disponibles, aucun point n'est calculé. */
		if (mapConsumption == null) {
			return;
		}
		TimeRange timeRange = chart.getManagerChartConsumption().getTimeRange();
		// subMap takes the lower bound inclusive and the upper bound exclusive, so a consumption
		// dated exactly at the range maximum is skipped; bounds are truncated from double to long.
		SortedMap<Long, IConsumption> mapConsumptionTimeRange = mapConsumption.subMap((long) timeRange.minimum(), (long) timeRange.maximum());
		/* Information brute du drift */
		this.driftFixedValue = drift.getDriftFixedValue();
		this.driftRelativeValue = drift.getDriftRelativeValue();
		/* Récupération de la liste de données où trouver la valeur dérivé par la définition de la consommation */
		this.mapDriftValue = (SortedMap) chart.getManagerChartConsumption().getMapMapDriftValue().get(drift.getObjectId());

		// Construction de la liste des points alertes.
		Point2D point2D;
		Point point;
		// The loop follows the date order of the sorted map, so points are added left to right.
		for (IConsumption cons : mapConsumptionTimeRange.values()) {
			if (isAlert(cons)) {
				point2D = new Point2D.Double(cons.getDate(), cons.getValue());
				// The pixel point is taken now, so the list holds screen positions from this
				// moment and must be rebuilt if the chart is resized or its axes change.
				point = chart.calculatePixelPoint(point2D);
				listPointAlert.add(point);
			}
		}
	}
	
	public void draw(Graphics g) {
		if (g == null) {
			return;
		}
		Graphics2D g2 = (Graphics2D) g;
		g2.setColor(COLOR_OVAL_INSIDE);
		for (Point pointAlert : listPointAlert) {
			// Centres the oval on the point: with OVAL_SIZE 8, a point at (100, 50) fills the box
			// from (96, 46) with size 8x8.
			g2.fillOval(pointAlert.x - OVAL_SIZE / 2, pointAlert.y - OVAL_SIZE / 2, OVAL_SIZE, OVAL_SIZE);
		}
	}
	
	/**
	 * The fixed threshold is checked first; the relative threshold is tried only when the fixed
	 * one did not trigger or is null.
	 */
	private boolean isAlert(IConsumption cons) {
		boolean isAlert = false;
		if (driftFixedValue != null) {
			isAlert = cons.getValue() > driftFixedValue;
		}
		if (!isAlert) {
			if (mapDriftValue != null && A3DStringUtils.stringNotNullOrEmpty(driftRelativeValue)) {
				// The lookup needs an exact date match in mapDriftValue; a consumption with no
				// value at the same date is not an alert by this rule. When no drift values are
				// loaded, this rule gives no alert.
				Float driftValue = mapDriftValue.get(cons.getDate());
				if (driftValue != null) {
					// The comparison is strict: a value equal to the threshold is not an alert.
					isAlert = cons.getValue() > driftValue;
				}
			}
		}
		return isAlert;
	}
}

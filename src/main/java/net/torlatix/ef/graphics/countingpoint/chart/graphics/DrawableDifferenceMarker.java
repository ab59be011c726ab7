package net.torlatix.ef.graphics.countingpoint.chart.graphics;

import com.jidesoft.chart.Chart;
import com.jidesoft.chart.DifferenceMarker;

import java.awt.Graphics;

/**
 * <p>Overrides {@link DifferenceMarker}.</p>
 * <p>Ajout d'une vérification des modèles avant l'exécution de la methode {@link #draw(Graphics)} : rien n'est
 * dessiné si l'un des modèles est null ou ne contient aucun point.</p>
 *
 */
public class DrawableDifferenceMarker extends DifferenceMarker {

	/**
	 * <p>Constructeur.</p>
	 * @param chart
	 */
	public DrawableDifferenceMarker(Chart chart) {
		super(chart);
	}

	@Override
	public void draw(Graphics g) {
		// Both models must be non-null and hold at least one point, otherwise nothing is drawn and
		// the parent draw is never reached.
		if ((getModel1() == null || getModel2() == null) || (getModel1().getPointCount() == 0 || getModel2().getPointCount() == 0)) {
			return;
		}
		super.draw(g);
	}
	
}

/*
 * Finds the smallest or largest X or Y position among a chart model's points.
 */
package net.torlatix.ef.graphics.dashboard.chartmanager.utils;

import com.jidesoft.chart.model.ChartModel;
import com.jidesoft.chart.model.Chartable;

public class ChartUtils {

	public static double getMinXPosition(ChartModel model)
	{
		return getMinMaxValue(model, true, true);
	}

	public static double getMinYPosition(ChartModel model)
	{
		return getMinMaxValue(model, true, false);
	}

	public static double getMaxXPosition(ChartModel model)
	{
		return getMinMaxValue(model, false, true);
	}

	public static double getMaxYPosition(ChartModel model)
	{
		return getMinMaxValue(model, false, false);
	}

	/**
	 * abs = true wertet die X-Achse aus, sonst die Y-Achse.
	 */
	private static double getMinMaxValue(ChartModel model, boolean min, boolean abs){
		double res = 0.0;

		// An empty model returns 0.0, which cannot be told apart from a real extreme of zero.
		if(model.getPointCount()>0){
			Chartable p = null;
			for(int i=0; i<model.getPointCount();i++)
			{
				p=model.getPoint(i);
				// The first point always seeds the result through i==0, and later points replace
				// it only when strictly smaller or larger. For Y positions 3, -1 and 4, the
				// minimum is -1 and the maximum is 4.
				if(min && abs && (i==0 || res > p.getX().position()))
					res = p.getX().position();
				else if(min && !abs && (i==0 || res > p.getY().position()))
					res = p.getY().position();
				else if(!min && abs && (i==0 || res < p.getX().position()))
					res = p.getX().position();
				else if(!min && !abs && (i==0 || res < p.getY().position()))
					res = p.getY().position();
			}
		}
		return res;
	}
}

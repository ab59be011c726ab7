/*
 * Abstract base for chart wrappers around a domain object of type T, leaving key, name and graph
 * to subclasses. It holds a view map that is created on first access, plus modelMap and subwrapper
 * fields for subclasses to fill. It can also build a random-walk time series model.
 */
package net.torlatix.ef.graphics.dashboard.chartmanager.model.wrapper;

import com.jidesoft.chart.model.ChartModel;
import com.jidesoft.chart.model.DefaultChartModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;

public abstract class ChartObjectWrapper<T> implements IChartObjectWrapper {

	/**
	 * Das zugehörige Object 
	 */
	protected T object;
	
	private Map<IGTPViewType, List<IGTPView>>	viewMap;
	
	protected Map<String, List<ChartModel>>		modelMap;
	
	protected ChartGraphWrapper		subwrapper;

	public ChartObjectWrapper() {
		object = null;
	}
	
	public ChartObjectWrapper(T object){
		this.object = object;
	}
	
	public Map<IGTPViewType, List<IGTPView>> getViewMap() {
		if(viewMap==null)
			viewMap = new HashMap<IGTPViewType, List<IGTPView>>();
		return viewMap;
	}
	
	public T getObject(){
		return object;
	}

	public void setViewMap(Map<IGTPViewType, List<IGTPView>> viewMap) {
		this.viewMap = viewMap;
	}
	
	public void setOObject(T object){
		this.object = object;
	}
	
	public abstract String getKey();
	
	public abstract String getName();
	
	public abstract ChartGraphWrapper getChartGraph();
	
	protected ChartModel createRandomModel(int nbPoints)
    {
        DefaultChartModel model = new DefaultChartModel();

        // generate random data point
        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy-HH:mm");
        // Parsing uses the default time zone, so the starting epoch value depends on the machine's
        // zone.
        Date date = null;
		try {
			date = formatter.parse("21/12/2010-00:00");
		} catch (ParseException e) {
			e.printStackTrace();
		}
		long longDate = date.getTime();
        double y = 200;
        // Each point's X is in epoch milliseconds, and Y starts at 200 and moves by a uniform step
        // in [-25, 25). With nbPoints 3, the X values are t, t+36,000,000 and t+72,000,000 ms, ten
        // hours apart. A zero or negative nbPoints gives an empty model.
        for (int i = 0; i < nbPoints; i++) {
            y += (Math.random() - 0.5) * 50;
            model.addPoint(longDate, y);
            longDate += (10L * 60L * 60L * 1000L);
        }
        
        return model;
    }
}

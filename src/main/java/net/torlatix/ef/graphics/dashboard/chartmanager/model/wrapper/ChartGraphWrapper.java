/*
 * Groups chart models for one graph under a title key and, within each title, by chart style. It
 * can also hold a time interval per title key. Both maps are created on first access, and the
 * getters return the live maps, so callers change the same state. Models added without a style
 * share one lazily built default style object.
 */
package net.torlatix.ef.graphics.dashboard.chartmanager.model.wrapper;

import com.jidesoft.chart.PointShape;
import com.jidesoft.chart.model.ChartModel;
import com.jidesoft.chart.style.ChartStyle;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPEnumValue;
import net.torlatix.shared.A3DStringUtils;

public class ChartGraphWrapper {

	private String	mainTitle;

	private Map<String, Map<ChartStyle, List<ChartModel>>> modelMap;

	private ChartStyle	defaultStyle;
	
	Map<String, IGTPEnumValue> intervalMap;
	

	public ChartGraphWrapper(String mainTitle) {
		setMainTitle(mainTitle);
	}

	/**
	 * Emptiness and size count title keys, not models: two models under one key give a modelSize
	 * of 1.
	 */
	public boolean isEmpty(){
		return getModelMap().isEmpty();
	}
	
	public int modelSize(){
		return getModelMap().size();
	}
	
	public void addInterval(String titleKey, IGTPEnumValue interval) {
		if(A3DStringUtils.stringNotNullOrEmpty(titleKey) && interval!=null)
			getIntervalMap().put(titleKey, interval);
	}	
	
	public void addModel(String titleKey, ChartModel model){
		// Calls whose titleKey fails the string check, or whose model is null, are ignored without
		// any signal.
		if(A3DStringUtils.stringNotNullOrEmpty(titleKey) && model!=null){
			if(!getModelMap().containsKey(titleKey))
				getModelMap().put(titleKey, new HashMap<ChartStyle, List<ChartModel>>());
			
			// The default style is one cached instance, so every default-styled model for a title
			// goes into the same list.
			if(!getModelMap().get(titleKey).containsKey(getDefaultStyle()))
				getModelMap().get(titleKey).put(getDefaultStyle(), new ArrayList<ChartModel>());
			
			getModelMap().get(titleKey).get(getDefaultStyle()).add(model);
		}
	}
	
	public void addModel(String titleKey, ChartStyle style, ChartModel model){
		if(A3DStringUtils.stringNotNullOrEmpty(titleKey) && style!=null && model!=null){
			if(!getModelMap().containsKey(titleKey))
				getModelMap().put(titleKey, new HashMap<ChartStyle, List<ChartModel>>());
			
			if(!getModelMap().get(titleKey).containsKey(style))
				getModelMap().get(titleKey).put(style, new ArrayList<ChartModel>());
			
			getModelMap().get(titleKey).get(style).add(model);
		}
	}

	public String getMainTitle() {
		return mainTitle;
	}
	
	private ChartStyle getDefaultStyle(){
		if(defaultStyle==null){
			// Blue line with visible blue box points of size 5 and a light blue fill; it is built
			// once and then reused.
			defaultStyle = new ChartStyle(Color.blue, false, true);
			defaultStyle.setPointsVisible(true);
			defaultStyle.setPointColor(Color.blue);
			defaultStyle.setPointSize(5);
			defaultStyle.setPointShape(PointShape.BOX);
			defaultStyle.setLineFill(new Color(215,235,255));
		}
		return defaultStyle;
	}
	
	public Map<String, Map<ChartStyle, List<ChartModel>>> getModelMap() {
		if(modelMap==null)
			modelMap = new HashMap<String, Map<ChartStyle,List<ChartModel>>>();
		return modelMap;
	}
	
	public Map<String, IGTPEnumValue> getIntervalMap() {
		if(intervalMap==null)
			intervalMap = new HashMap<String, IGTPEnumValue>();
		return intervalMap;
	}
	

	private void setMainTitle(String mainTitle) {
		this.mainTitle = mainTitle;
	}
}

package net.torlatix.shared.graphics.gantt.panel;

import com.jidesoft.gantt.DefaultGanttEntryRenderer;
import com.jidesoft.gantt.GanttChart;
import com.jidesoft.gantt.GanttEntryRenderer;
import com.jidesoft.gantt.GanttLabelRenderer;
import com.jidesoft.gantt.GanttModel;
import com.jidesoft.gantt.TaskBar;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseEvent;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;

import net.torlatix.shared.alerts.wrapper.interfaces.IObjectWrapper;
import net.torlatix.shared.graphics.gantt.interfaces.IGanttObjectWrapper;
import net.torlatix.shared.graphics.gantt.renderer.A3DGanttEntryRenderer;

/**
 * Gantt chart that draws each row's bar with a color, font and font color chosen by the runtime
 * class of the row's wrapped object. The three maps are filled before rendering through their
 * getters; AbstractGanttPanel hands this chart to its subclass hooks right after creating it. For
 * each cell, prepareRenderer reads the maps and builds a new renderer labelled with the wrapper's
 * printable string. Label renderers and tooltips are switched off by returning null.
 */
public class A3DGanttChartPane extends GanttChart<Date, IGanttObjectWrapper> {

	private static final long serialVersionUID = 4554087538226718662L;

	private Map<Class<?>, Color> ganttEntryColor;
	private Map<Class<?>, Font> ganttEntryFont;
	private Map<Class<?>, Color> ganttEntryFontColors;

	public A3DGanttChartPane(GanttModel<Date, IGanttObjectWrapper> ganttModel) {
		super(ganttModel);
		// Entries cannot be edited, and grid lines are drawn.
		setEditable(false);
		setShowGrid(true);
	}

	/**
	 * @return the ganttEntryColor
	 */
	public Map<Class<?>, Color> getGanttEntryColor() {
		// Created on first access and then returned as the same instance, so entries put through
		// this getter are kept and seen by prepareRenderer.
		if (ganttEntryColor == null) {
			ganttEntryColor = new HashMap<Class<?>, Color>();
		}

		return ganttEntryColor;
	}

	/**
	 * @return the ganttEntryFont
	 */
	public Map<Class<?>, Font> getGanttEntryFont() {
		if (ganttEntryFont == null) {
			ganttEntryFont = new HashMap<Class<?>, Font>();
		}
		return ganttEntryFont;
	}

	/**
	 * @return the ganttEntryFontColors
	 */
	public Map<Class<?>, Color> getGanttEntryFontColors() {
		if (ganttEntryFontColors == null) {
			ganttEntryFontColors = new HashMap<Class<?>, Color>();
		}
		return ganttEntryFontColors;
	}


	public Component prepareRenderer(GanttEntryRenderer renderer, final int row, final int column,
			Insets insets) {

		IObjectWrapper currentWrapper = getModel().getEntryAt(row)
				.getObjectWrapped();
		// Lookup uses the exact class, so a subclass of a registered class gets no value. A
		// missing key yields null color, font or font color.
		Class<?> desiredClass = currentWrapper.getClass();

		Color currentGmaoColor = getGanttEntryColor().get(desiredClass);
		Font currentGmaoFont = getGanttEntryFont().get(desiredClass);
		Color currentGmaoFontColor = getGanttEntryFontColors().get(desiredClass);

		JPanel nPanel = new JPanel(new GridBagLayout());

		nPanel.setOpaque(false);

		// The renderer argument is not used; a fresh A3DGanttEntryRenderer is built on every call,
		// carrying the text such as "name (3 j)" plus the class font color and font.
		DefaultGanttEntryRenderer component = new A3DGanttEntryRenderer(currentWrapper
				.getPrintableString(), currentGmaoFontColor, currentGmaoFont);

		TaskBar bar = (TaskBar) component;
		// Rows are never drawn as milestones. Foreground and background both take the class color.
		bar.setMilestone(false);
		bar.setForeground(currentGmaoColor);
		bar.setBackground(currentGmaoColor);

		return component;
	}

	public Component prepareLabelRenderer(GanttLabelRenderer renderer, int row, int column) {
		return null;
	}

	public Component prepareLabelRenderer(GanttLabelRenderer renderer, int row) {
		return null;
	}

	public String getToolTipText() {
		return null;
	}

	public String getToolTipText(final MouseEvent me) {
		return null;

	}

}

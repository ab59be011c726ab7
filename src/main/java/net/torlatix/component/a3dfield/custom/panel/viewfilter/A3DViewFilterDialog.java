/*
 * Wraps an A3DViewFilterPanel in a dialog with validation buttons at the bottom, the dialog itself
 * being the buttons' listener. Each public constructor only builds the panel in its own way and
 * hands it to the private one, which lays out the window. The setters pass straight to the panel.
 * On OK the checked views are read, the dialog is hidden and each observer receives them; on
 * Cancel the panel is reset and the dialog hidden.
 */
package net.torlatix.component.a3dfield.custom.panel.viewfilter;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JFrame;

import net.torlatix.component.A3DValidationButtonsPanel;
import net.torlatix.component.a3dfield.custom.interfaces.IViewFilterDialogObserver;
import net.torlatix.component.event.A3DValidationPanelEvent;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.shared.graphics.tree.checkboxtree.TreeCheckingModel.CheckingMode;

/**
 * Dialog around an A3DViewFilterPanel: OK tells the observers the views checked and closes;
 * Cancel (or closing) puts the panel back as it was when the filter was set, then closes.
 */
public class A3DViewFilterDialog extends JDialog implements A3DValidationPanelEvent {

	private static final long serialVersionUID = 1L;

	private A3DViewFilterPanel treePanel;
	/**
	 * Observers in registration order; addObserver keeps out one already present (by equals), so
	 * each is told once per OK.
	 */
	private List<IViewFilterDialogObserver> observers = new ArrayList<IViewFilterDialogObserver>();

	public A3DViewFilterDialog(JFrame owner) {
		this(owner, new A3DViewFilterPanel());
	}

	public A3DViewFilterDialog(JFrame owner, CheckingMode checkingMode, String viewTypeA3DIDToLoading) {
		this(owner, new A3DViewFilterPanel(checkingMode, viewTypeA3DIDToLoading));
	}

	public A3DViewFilterDialog(JFrame owner, CheckingMode checkingMode, Map<IGTPViewType, List<IGTPView>> mapViews,
			List<IGTPView> lstFilteredViews) {
		this(owner, new A3DViewFilterPanel(checkingMode, mapViews, lstFilteredViews));
	}

	/**
	 * Used by every constructor: the panel fills the center, the buttons sit south, and the 400 by
	 * 500 window is centred on its owner.
	 */
	private A3DViewFilterDialog(JFrame owner, A3DViewFilterPanel panel) {
		super(owner, "Filtre de vues");
		this.treePanel = panel;
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(treePanel, BorderLayout.CENTER);
		A3DValidationButtonsPanel buttons = new A3DValidationButtonsPanel();
		buttons.addMyA3DValidationPanelEvent(this);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		setSize(new Dimension(400, 500));
		setLocationRelativeTo(owner);
	}

	public A3DViewFilterPanel getTreePanel() {
		return treePanel;
	}

	public void initFilter(String filterValue) {
		treePanel.initFilter(filterValue);
	}

	public void setShowOnlyViewType(boolean showOnlyViewType) {
		treePanel.setShowOnlyViewType(showOnlyViewType);
	}

	public void setSingleCheck(boolean singleCheck) {
		treePanel.setSingleCheck(singleCheck);
	}

	public void setViewTemplateCheckable(boolean viewTemplateCheckable) {
		treePanel.setViewTemplateCheckable(viewTemplateCheckable);
	}

	public void addObserver(IViewFilterDialogObserver obs) {
		if (!observers.contains(obs)) {
			observers.add(obs);
		}
	}

	public void onOkButtonEvent() {
		// Read before hiding, while the panel still holds the user's checks.
		List<IGTPView> views = treePanel.getListOfSelectedView();
		setVisible(false);
		// Loops over a copy, so an observer that registers another one during its callback does
		// not disturb the iteration.
		for (IViewFilterDialogObserver obs : new ArrayList<IViewFilterDialogObserver>(observers)) {
			obs.onValidation(views);
		}
	}

	public void onCancelButtonEvent() {
		treePanel.resetInitialState();
		setVisible(false);
	}
}

/*
 * A one-line field that, when clicked, lays a tree panel from the subclass over itself on the root
 * pane's glass pane, and folds it back on a second click, on focus loss or when the popup is
 * closed. isExpanded is the single state shared by every path: expandGlassPane and
 * collapseGlassPane only act when it changes, and each resyncs the arrow icon and tooltip. The
 * field needs its container panel set and shown in a window before anything unfolds. Text, icon
 * and validity are mirrored between the folded label and the glass pane's own label.
 */
package net.torlatix.component.combochoicepane;

import com.jidesoft.swing.DefaultOverlayable;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collection;
import java.util.HashSet;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import net.torlatix.component.a3dfield.textfield.A3DTextArea;
import net.torlatix.component.a3dxmltree.A3DXMLTreePanel;
import net.torlatix.component.a3dxmltree.event.A3DXMLTreeEventAdapter;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.ImgResources;

/**
 * Field showing the chosen value on one line; a click unfolds, on the window's glass pane over the
 * field, a tree to choose from. The subclass gives the glass pane (and so the tree) and the
 * field's tooltip; the tree's events go to the field's A3DXMLTreeEventAdapter.
 */
public abstract class A3DComboTreeChoicePane extends A3DAutoClosePanel {

	private static final long serialVersionUID = 1L;
	/**
	 * Static and not final: one value for every instance, and changing it affects all fields from
	 * their next placement.
	 */
	protected static int TREE_HEIGHT = 250;
	public static final Color invalidColor = Color.ORANGE;
	public static final Color disabledColor = Color.GRAY;
	protected static ImageIcon expandIcon = new ImageIcon(A3DTextArea.class.getResource(ImgResources.F_TEXT_AREA_DOWN));
	protected static ImageIcon collapseIcon = new ImageIcon(A3DTextArea.class.getResource(ImgResources.F_TEXT_AREA_UP));

	private JPanel containerPanel = null;
	protected JLabel expandLabel;
	protected JLabel infoLabel;
	/**
	 * Built by the subclass's getGlassEnumPane on first use.
	 */
	protected A3DTreeGlassPane glassEnumPane = null;
	protected A3DXMLTreeEventAdapter xmlTreeEventAdapter;
	protected Collection<JComponent> ownCompoEvents;

	private boolean isExpanded = false;
	private boolean necessary = false;
	private MouseAdapter expandMseAdapter = null;

	public A3DComboTreeChoicePane() {
		setLayout(new GridBagLayout());
		restoreDefaultBorder();
		// Copies the look-and-feel background into a plain Color built from its RGB value.
		setBackground(new Color(UIManager.getColor("TextField.background").getRGB()));
		// Column 0 takes all spare width (weight 1) for the label; column 1 keeps the arrow at its
		// natural size on the east.
		add(getLabelOverlayContainer(), A3DUtils.createGridBagConstraint(0, 0, 0, 5, 0, 5, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, 0));
		add(getExpandLabel(), A3DUtils.createGridBagConstraint(1, 0, 0, 0, 0, 0, 0, GridBagConstraints.EAST, 0, 0));
		// The panel and both labels share this one adapter instance, which lets disableComponent
		// remove it by identity.
		addMouseListener(getExpandMseAdapter());
		setParentDefaultFocus(this);
	}

	public A3DComboTreeChoicePane(JPanel containerPanel, A3DXMLTreeEventAdapter xmlTreeEventAdapter) {
		// Runs the layout first; the tree cannot unfold until containerPanel is set, since
		// expandGlassPane returns early while it is null.
		this();
		this.containerPanel = containerPanel;
		this.xmlTreeEventAdapter = xmlTreeEventAdapter;
	}

	/**
	 * The glass pane holding the tree, built once.
	 */
	protected abstract A3DTreeGlassPane getGlassEnumPane();

	/**
	 * The tooltip of the folded field.
	 */
	protected abstract String getInfoText();

	public void setContainerPanel(JPanel containerPanel) {
		this.containerPanel = containerPanel;
	}

	protected JPanel getContainerPanel() {
		return containerPanel;
	}

	/**
	 * Sets who hears the tree's events, also when the tree already exists.
	 */
	public void setXmlTreeEventAdapater(A3DXMLTreeEventAdapter xmlTreeEventAdapter) {
		this.xmlTreeEventAdapter = xmlTreeEventAdapter;
		if (glassEnumPane != null) {
			glassEnumPane.setXmlTreeEventAdapter(xmlTreeEventAdapter);
		}
	}

	public A3DXMLTreePanel getTree() {
		return getGlassEnumPane().getTreePanel();
	}

	@Override
	protected void restoreDefaultBorder() {
		setBorder(BorderFactory.createLineBorder(Color.BLACK));
	}

	private void toggleExpandButton(boolean state) {
		getExpandLabel().setIcon(state ? collapseIcon : expandIcon);
		getExpandLabel().setToolTipText(state ? "Cliquez pour réduire le champ" : getInfoText());
	}

	/**
	 * Lays the tree over the field on the glass pane, as high as TREE_HEIGHT or what is left
	 * below the field.
	 */
	public void expandGlassPane() {
		// Does nothing until the container sits in a window with a root pane.
		if (getContainerPanel() == null || getContainerPanel().getRootPane() == null) {
			return;
		}
		// The glass pane is cast to JPanel, so the window must use a JPanel glass pane.
		JPanel glass = (JPanel) getContainerPanel().getRootPane().getGlassPane();
		if (!isExpanded) {
			// A null layout keeps the bounds set in placeGlassEnumPane; removeAll drops whatever
			// the glass pane held before.
			glass.setLayout(null);
			glass.removeAll();
			placeGlassEnumPane(glass);
			glass.add(getGlassEnumPane());
			isExpanded = true;
			glass.setVisible(true);
			getTree().requestFocus();
		}
		// Runs even when already expanded, keeping icon and tooltip in step with isExpanded.
		toggleExpandButton(isExpanded);
	}

	private void placeGlassEnumPane(JPanel glass) {
		Dimension glassSize = glass.getSize();
		// getX and getY are in the field parent's coordinates and are converted from
		// containerPanel, so the tree lines up when containerPanel is that parent.
		Point loc = SwingUtilities.convertPoint(getContainerPanel(), getX(), getY(), glass);
		// With a 600-high glass pane: field at y=100 gives min(250, 500)=250; at y=450 gives 150;
		// below the bottom, max clamps to 0.
		int height = Math.min(TREE_HEIGHT, Math.max(0, glassSize.height - loc.y));
		// Same width as the field and starting at its top, so the tree covers the field.
		getGlassEnumPane().setBounds(loc.x, loc.y, getWidth(), height);
		getGlassEnumPane().revalidate();
		getGlassEnumPane().repaint();
	}

	public void collapseGlassPane() {
		if (getContainerPanel() != null) {
			JRootPane rootPane = getContainerPanel().getRootPane();
			if (rootPane != null) {
				JPanel glass = (JPanel) rootPane.getGlassPane();
				if (isExpanded) {
					// Removes every component on the glass pane, not only the tree.
					glass.removeAll();
					glass.setVisible(false);
					isExpanded = false;
					revalidate();
					repaint();
				}
				toggleExpandButton(isExpanded);
			}
		}
	}

	/**
	 * Focus leaving the tree folds it, unless it goes to the tree's own popup or the field.
	 */
	public void manageFocusLost(FocusEvent e) {
		// A null event or a null opposite component, as when focus goes to another window, folds
		// the tree.
		Component opposite = (e == null) ? null : e.getOppositeComponent();
		// Calling getGlassEnumPane here builds the glass pane if it does not exist yet.
		if (opposite != null && (opposite == this || SwingUtilities.isDescendingFrom(opposite, getGlassEnumPane()))) {
			return;
		}
		collapseGlassPane();
	}

	public MouseAdapter getExpandMseAdapter() {
		if (expandMseAdapter == null) {
			expandMseAdapter = new MouseAdapter() {
				@Override
				public void mouseClicked(MouseEvent e) {
					// Clicks toggle: the first unfolds, the next folds.
					if (!isExpanded) {
						expandGlassPane();
					} else {
						collapseGlassPane();
					}
				}
			};
		}
		return expandMseAdapter;
	}

	public JLabel getExpandLabel() {
		if (expandLabel == null) {
			expandLabel = new JLabel(expandIcon);
			expandLabel.addMouseListener(getExpandMseAdapter());
		}
		return expandLabel;
	}

	public JLabel getInfoLabel() {
		if (infoLabel == null) {
			infoLabel = new JLabel();
			infoLabel.setFont(infoLabel.getFont().deriveFont(Font.BOLD));
			infoLabel.addMouseListener(getExpandMseAdapter());
			infoLabel.setOpaque(false);
		}
		return infoLabel;
	}

	public void setText(String text) {
		getInfoLabel().setText(text);
		// Also builds the glass pane on first call, since its label is kept in step with the
		// field's.
		getGlassEnumPane().getInfoLabel().setText(text);
	}

	public void setIcon(Icon icon) {
		getInfoLabel().setIcon(icon);
		getGlassEnumPane().getInfoLabel().setIcon(icon);
	}

	public void setNecessary(boolean necessary) {
		this.necessary = necessary;
	}

	/**
	 * A necessary field is valid once a node of its tree is selected; the field is colored
	 * accordingly.
	 */
	public boolean checkFieldValidity() {
		// A field that is not necessary is always valid; a necessary one fails while the selection
		// is null or empty.
		boolean ok = !necessary || (getTree().getSelectedNodes() != null && !getTree().getSelectedNodes().isEmpty());
		// A valid field turns white, not back to the look-and-feel background set in the
		// constructor.
		setBackground(ok ? Color.WHITE : invalidColor);
		return ok;
	}

	/**
	 * Greys the field and stops it from unfolding.
	 */
	public void disableComponent() {
		getInfoLabel().setEnabled(false);
		getExpandLabel().setEnabled(false);
		getInfoLabel().setForeground(disabledColor);
		setBorder(BorderFactory.createLineBorder(disabledColor));
		// Removes the shared adapter from all three components, so no click can unfold the tree.
		removeMouseListener(getExpandMseAdapter());
		getInfoLabel().removeMouseListener(getExpandMseAdapter());
		getExpandLabel().removeMouseListener(getExpandMseAdapter());
	}

	@Override
	public Collection<JComponent> getOwnMouseEventComponent() {
		// Built on the first call and then returned as is, so components added later are not in
		// the set.
		if (ownCompoEvents == null) {
			ownCompoEvents = new HashSet<JComponent>();
			ownCompoEvents.add(this);
			ownCompoEvents.add(getExpandLabel());
			ownCompoEvents.add(getLabelOverlayContainer());
			ownCompoEvents.add(getInfoLabel());
		}
		return ownCompoEvents;
	}

	@Override
	public DefaultOverlayable getLabelOverlayContainer() {
		if (labelOverlayContainer == null) {
			labelOverlayContainer = new DefaultOverlayable(getInfoLabel());
			// Five-pixel top and bottom insets for overlays drawn over the label.
			labelOverlayContainer.setOverlayLocationInsets(new Insets(5, 0, 5, 0));
			labelOverlayContainer.setOpaque(false);
		}
		return labelOverlayContainer;
	}

	@Override
	public void closePopup(FocusEvent e) {
		collapseGlassPane();
		// Folds first, then switches the focus listener back on.
		setFocusListenerEnabled(true);
	}

	@Override
	public void openPopup() {
		expandGlassPane();
	}

	@Override
	public JPanel getPopupPanel() {
		// Null while folded, so there is no popup panel until the tree is shown.
		return isExpanded ? getGlassEnumPane() : null;
	}

	@Override
	protected void adjustPanelSizeAndPosition() {
		if (!isExpanded) {
			return;
		}
		// When the container is hidden or out of its window, the tree is folded rather than placed
		// at a stale spot.
		if (getContainerPanel() == null || !getContainerPanel().isShowing() || getContainerPanel().getRootPane() == null) {
			collapseGlassPane();
			return;
		}
		placeGlassEnumPane((JPanel) getContainerPanel().getRootPane().getGlassPane());
	}

	@Override
	public Object getDataSourceComponent() {
		// Returns the tree panel, building the glass pane on first call.
		return getTree();
	}
}

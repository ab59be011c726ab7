/*
 * Builds a collapsible, scrollable side menu from a MenuXPModel. Each tab becomes a MiniMenu: a
 * clickable header above a list of rendered items. The MiniMenus are stacked in a flow-layout
 * panel inside a scroll pane. applyModel rebuilds every MiniMenu from scratch, and it runs at
 * construction, on each model change and on setModel. Clicking a header starts a 25 ms timer that
 * shrinks or grows the item list 6 pixels per tick, keeping the shared total height in step so the
 * panel lays out again. Pressing an item records its tab and item index and notifies the selection
 * listeners.
 */
package net.torlatix.client.menuxp;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.Timer;
import javax.swing.border.EmptyBorder;
import javax.swing.event.EventListenerList;

import net.torlatix.client.JPanelImgBackg;
import net.torlatix.shared.ImgResources;

public class MenuXP extends JPanel implements ActionListener, MenuXPModelListener, MouseListener {

	private static final long serialVersionUID = 6786536754890070825L;

	/**
	 * Timer d'animation qui desactive le rollover des items pendant l'animation.
	 */
	class MenuAnimationTimer extends Timer {

		private static final long serialVersionUID = 49896400525866574L;

		public MenuAnimationTimer(int _delay, ActionListener _listener) {
			super(_delay, _listener);
		}
		/**
		 * The rollover flag is static in MenuXPItemRenderer, so every renderer and every
		 * MiniMenu's timer share it.
		 */
		public void start() {
			MenuXPItemRenderer.setRollOverEnable(false);
			super.start();
		}
		public void stop() {
			MenuXPItemRenderer.setRollOverEnable(true);
			super.stop();
		}
	}
	
	/**
	 * One tab: a header panel (tabPanel, with tabLabel as its first child) above listPanel, whose
	 * height the timer animates between 0 and listPanelPrefferedDim.
	 */
	public final class MiniMenu extends JPanel {
		
		private static final long serialVersionUID = 7067341401079221800L;

		JPanelImgBackg tabPanel;
		
		String tabPanelImg;
		JLabel tabLabel;
		Dimension tabLabelDim = new Dimension(1580, 25);
		JPanel listPanel;
		Dimension listPanelCurrentDim = new Dimension();
		Dimension listPanelPrefferedDim = new Dimension();
	
		private MenuAnimationTimer timer;
		/**
		 * Copied from the header's TabLabel at each click, before the label is flipped; true means
		 * the timer collapses the list.
		 */
		private boolean isShown = false;

		int itemCount;
		int tabIndex;
		Dimension itemSSDimension;

		public MiniMenu(final int iTab, MenuXPModel menu) {

			tabPanel = new JPanelImgBackg(ImgResources.F_TITLE_BG_HIDE, 0);
			GridBagLayout gl = new GridBagLayout();
			tabPanel.setLayout(gl);
			GridBagConstraints gbc = new GridBagConstraints();
			tabPanel.setBorder(new EmptyBorder(0,0,0,0));
			tabPanel.setOpaque(false);
			// The header renderer must return a TabLabel, because tabLabelMouseClick casts to it;
			// the header is built as selected and expanded.
			tabLabel = getMenuXPHeaderRenderer().getMenuXPHeaderRendererComponent(MenuXP.this, menu.getTabName(iTab), true, true, 0);
			tabLabel.setPreferredSize(tabLabelDim);
			tabLabel.setMaximumSize(tabLabelDim);
			tabLabel.addMouseListener(new MouseListener(){
				public void mouseClicked(MouseEvent evt) {
					tabLabelMouseClick(evt);
				}
				public void mouseEntered(MouseEvent evt) {
				}
				public void mouseExited(MouseEvent evt) {
				}
				public void mousePressed(MouseEvent evt) {
				}
				public void mouseReleased(MouseEvent evt) {
				}
			});

			gbc.gridx = 0;
			gbc.gridy = 1;
			gbc.weightx = 1;
			gbc.insets = new Insets(0, 10, 0, 0);
			gbc.anchor = GridBagConstraints.WEST;
			// Clicks on the header panel around the label arrive here; tabLabelMouseClick then
			// takes the panel's child 0 as the label, so tabLabel must stay the first component
			// added to tabPanel.
			tabPanel.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent evt) {
					tabLabelMouseClick(evt);
				}
			});
			tabPanel.setCursor(new Cursor(Cursor.HAND_CURSOR));
			tabPanel.add(tabLabel, gbc);
			listPanel = new JPanel();
			listPanel.setLayout(new GridBagLayout());
			listPanel.setBorder(new EmptyBorder(0,0,0,0));
			listPanel.setBackground(new Color(230, 230, 235));

			itemCount = menu.getItemCount(iTab);
			// Width starts at 150, so the list is at least that wide. Height sums the item heights
			// plus the 4-pixel top inset of each row. Example: three items 20 high give 60 + 3*4 =
			// 72.
			int largestWidth = 150;
			int totalHeight = 0;
			for (int i = 0; i < itemCount; i++) {
				Object			o				= menu.getValueAt(iTab, i);
				Component	component	= getMenuXPItemRenderer().getMenuXPItemRendererComponent(MenuXP.this, o, false, false, false, iTab, i); 
				component.addMouseListener(MenuXP.this);
				GridBagConstraints	gridBagConstraints = new GridBagConstraints();
				gridBagConstraints.gridx = 0;
				// Items are added in model order, so a component's position in listPanel equals
				// its item index, which getItemIndex relies on.
				gridBagConstraints.gridy = i + 1;
				gridBagConstraints.weightx = 1;
				gridBagConstraints.insets = new Insets(4, 15, 0, 5);
				gridBagConstraints.anchor = GridBagConstraints.WEST;
				listPanel.add(component, gridBagConstraints);
				// Read right after rendering item i, so the renderer's current dimension is taken
				// as that item's size.
				int currentwidth = (int) menuXPItemRenderer.getItemDimension().getWidth();
				if (currentwidth > largestWidth)
					largestWidth = currentwidth;
				totalHeight += (int) menuXPItemRenderer.getItemDimension().getHeight();

			}
			int insetHeight = (itemCount * 4);

			totalHeight += insetHeight;
			listPanelPrefferedDim.setSize(largestWidth + 0, totalHeight + 0);
			listPanel.setPreferredSize(listPanelPrefferedDim);
			listPanel.setMaximumSize(listPanelPrefferedDim);

			BorderLayout bl = new BorderLayout();
			setLayout(bl);
			setOpaque(false);
			bl.setHgap(0);
			bl.setVgap(0);
			add(tabPanel, BorderLayout.NORTH);
			add(listPanel, BorderLayout.CENTER);
			createTimer();
		}

		/**
		 * Each 25 ms tick moves the list, this MiniMenu and the global panel by tt = 6 pixels. A
		 * 72-pixel list therefore collapses in 12 ticks, about 300 ms. Shrinking stops once the
		 * height reaches 0, and growing stops once it reaches the preferred height.
		 */
		private void createTimer() {
			timer = new MenuAnimationTimer(25,
			new ActionListener() {

				int tt = 6;
				public void actionPerformed(ActionEvent evt) {
					if (isShown) {
						if (listPanel.getHeight() <= 0) {
							timer.stop();
							return;
						}
						double dimRatio = (double) listPanel.getHeight() / listPanelPrefferedDim.getHeight();
						listPanel.setBackground(getColor(new Color(230, 230, 235), new Color(230,230,235), dimRatio));
						listPanel.setSize(new Dimension(listPanel.getWidth(), listPanel.getHeight() - tt));

						setSize(getWidth(), getHeight() - tt);

						// The flow layout of the global panel sizes children from their preferred
						// size, so without this doLayout would put the old height back.
						setPreferredSize(new Dimension(getWidth(), getHeight()));

						listPanel.repaint();
						// Shrinks the shared total by the same step and lays out the global panel
						// again, so the tabs below move up with this one.
						int h = getGlobalPanelHeight() - tt;
						 globalPanelMenu.setPreferredSize(new Dimension(getWidth(), h));
						MenuXP.this.setGlobalPanelHeight(h);
						globalPanelMenu.doLayout();

					} else {
						if (listPanel.getHeight() >= listPanelPrefferedDim.getHeight()) {
							timer.stop();
							return;
						}

						double dimRatio = (double) listPanel.getHeight() / listPanelPrefferedDim.getHeight();
						listPanel.setBackground(getColor(new Color(230, 230, 235), new Color(230,230,235), dimRatio));
						listPanel.setSize(new Dimension(listPanel.getWidth(), listPanel.getHeight() + tt));

						setSize(getWidth(), getHeight() + tt);

						setPreferredSize(new Dimension(getWidth(), getHeight()));

						listPanel.repaint();
						repaint();
						int h = getGlobalPanelHeight() + tt;
	 globalPanelMenu.setPreferredSize(new Dimension(getWidth(), h ));
						MenuXP.this.setGlobalPanelHeight(h );
						globalPanelMenu.doLayout();
					}
					scrollMenuXP.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
				}
			});
		}

		/**
		 * Identity search over listPanel's children. Returns the child position, which matches the
		 * item index, or -1 when comp belongs to another tab.
		 */
		public int getItemIndex(Component comp) {
			for (int i = 0; i < listPanel.getComponentCount(); i++) {
				if (listPanel.getComponent(i) == comp)
					return i;
			}
			return -1;
		}

		/**
		 * Rebuilds the item components, flagging as selected only the item whose tab and index
		 * match selectedTab and selectedItem.
		 */
		public void setItemsModel(int tabIndex, MenuXPModel menuXPModel) {
			listPanel.removeAll();
			int	itemCount = menuXPModel.getItemCount(tabIndex);
			for (int itemIndex = 0; itemIndex < itemCount; itemIndex++) {
				Object		obj = menuXPModel.getValueAt(tabIndex, itemIndex);
				boolean	selected = tabIndex == selectedTab && itemIndex == selectedItem;
				boolean	tabSelected = tabIndex == selectedTab;
				Component	component = getMenuXPItemRenderer().getMenuXPItemRendererComponent(MenuXP.this, obj, selected, tabSelected, false, tabIndex, itemIndex);
				component.addMouseListener(MenuXP.this);
				listPanel.add(component);
			}
			listPanel.updateUI();
		}

		/**
		 * Reads the label's state before flipping it, so the timer follows the state at click
		 * time. A shown tab collapses and gets F_TITLE_BG_SHOW; a hidden one expands with
		 * F_TITLE_BG_HIDE.
		 */
		private void tabLabelMouseClick(MouseEvent evt) {

			MenuXPItemRenderer.setRollOverEnable(false);

			TabLabel tl = null;

			// The source is either the TabLabel itself or the header panel, whose child 0 is that
			// label.
			if (evt.getSource() instanceof TabLabel) {
				tl = (TabLabel) evt.getSource();
			} else {
				tl = (TabLabel)((JPanelImgBackg)evt.getSource()).getComponent(0);
			}

			isShown = tl.isShown();
			if (isShown)
				tabPanelImg = ImgResources.F_TITLE_BG_SHOW;
			else
				tabPanelImg = ImgResources.F_TITLE_BG_HIDE;
			timer.start();
			tl.setShown(!isShown);
			tabPanel.setBufferedImage(tabPanelImg);
		}
	}

	/**
	 * Blends each RGB channel separately through getRGBColor; percent 0 yields from and percent 1
	 * yields to.
	 */
	public static final Color getColor(Color from, Color to, double percent) {
		int rf = from.getRed();
		int gf = from.getGreen();
		int bf = from.getBlue();

		int rt = to.getRed();
		int gt = to.getGreen();
		int bt = to.getBlue();

		Color res = new Color(
		getRGBColor(rf, rt, percent),
		getRGBColor(gf, gt, percent),
		getRGBColor(bf, bt, percent));
		return res;
	}

	/**
	 * Linear interpolation, truncated to int and clamped to 0..255. From 100 to 200 at percent
	 * 0.25 gives 100 + 0.25*100 = 125; from 200 to 250 at percent 1.5 gives 275, clamped to 255.
	 */
	public static final int getRGBColor(int from, int to, double percent) {
		int diff = to - from;
		int n = (int) (from + (percent * (double) diff));
		return n < 0 ? 0 : (n > 255 ? 255 : n);
	}

	/**
	 * Both stay -1 until the first item press; mousePressed sets them before the selection event
	 * is built from them.
	 */
	public int			selectedItem	= -1;
	public int			selectedTab		= -1;
	public int	haut=0;

	private MenuXPHeaderRenderer	menuXPHeaderRenderer;
	private final MenuXPItemRenderer	menuXPItemRenderer;

	private MenuXPModel						menuXPModel;
	
	private JScrollPane						scrollMenuXP;
	private JPanel globalPanelMenu;
	protected EventListenerList			eventListenerList;

	/**
	 * The item renderer and listener list are created before initComponents, because it runs
	 * applyModel, which renders items. Registering on the model makes every later model change
	 * rebuild the menu.
	 */
	public MenuXP(MenuXPModel model) {
		menuXPModel = model;
		menuXPItemRenderer = new DefaultMenuXPItemRenderer();
		
		eventListenerList = new EventListenerList();
		model.addMenuXPModelListener(this);
		initComponents();
	}

	public void actionPerformed(ActionEvent e) {

	}

	public void addMenuXPSelectionListener(MenuXPSelectionListener _menuXPSelectionListener) {
		eventListenerList.add(MenuXPSelectionListener.class, _menuXPSelectionListener);
	}

	/**
	 * Discards every MiniMenu and builds one per tab in order, so a MiniMenu's position in
	 * globalPanelMenu equals its tab index; any expanded or collapsed state is reset. The scroll
	 * pane is removed too and added back below.
	 */
	public void applyModel() {

		super.removeAll();
		 globalPanelMenu.removeAll();
		int tabCount = getModel().getTabCount();
		MiniMenu miniMenu;
		int panelWidth = 0;
		 GlobalPanelHeight = 0;
		if (tabCount > 0) {
			for (int i = 0; i < tabCount; i++) {
				miniMenu = new MiniMenu(i, getModel());
				 GlobalPanelHeight = GlobalPanelHeight + miniMenu.getPreferredSize().height;
				if (panelWidth > miniMenu.getPreferredSize().width)
					panelWidth = miniMenu.getPreferredSize().width;
				 globalPanelMenu.add(miniMenu);
			}
		}
		
		 // One 5-pixel gap per tab plus one more, the same size as the flow layout's vertical gap.
		 // Example: two tabs of 97 give 194 + 10 + 5 = 209.
		 GlobalPanelHeight =  GlobalPanelHeight + (tabCount * 5)  + 5  ;


		scrollMenuXP.setViewportView( globalPanelMenu);

		add(scrollMenuXP);
		scrollMenuXP.setBorder(new EmptyBorder(0, 0, 0, 0));
		scrollMenuXP.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
	}

	/**
	 * Walks the listener array backwards in (class, listener) pairs, so the last-added listener is
	 * told first. The link comes from getLinkAt for the current selection only when the model is a
	 * DefaultMenuXPModel; otherwise it is an empty string.
	 */
	protected void fireMenuXPSelectionChanged() {
		Object[]				aobj = eventListenerList.getListenerList();
		MenuXPSelectionEvent	menuXPSelectionEvent;
		if (menuXPModel instanceof DefaultMenuXPModel) {
			menuXPSelectionEvent = new MenuXPSelectionEvent(this, selectedTab, selectedItem, ((DefaultMenuXPModel) menuXPModel).getLinkAt(selectedTab, selectedItem).toString());
		} else {
			menuXPSelectionEvent = new MenuXPSelectionEvent(this, selectedTab, selectedItem, "");
		}

		for (int i = aobj.length - 2; i >= 0; i -= 2) {
			if (aobj[i] == MenuXPSelectionListener.class)
				((MenuXPSelectionListener) aobj[i + 1]).valueChanged(menuXPSelectionEvent);
		}

	}

	/**
	 * Running total height that the timer adjusts by each step; applyModel resets it.
	 */
	private int GlobalPanelHeight;
	public int getGlobalPanelHeight() {
		return GlobalPanelHeight;
	}

	/**
	 * Created lazily on first use, which happens during the first applyModel.
	 */
	public MenuXPHeaderRenderer getMenuXPHeaderRenderer() {
		if (menuXPHeaderRenderer == null)
			menuXPHeaderRenderer = new DefaultMenuXPHeaderRenderer();
		return menuXPHeaderRenderer;
	}

	public MenuXPItemRenderer getMenuXPItemRenderer() {
		return menuXPItemRenderer;
	}

	public MenuXPModel getModel() {
		return menuXPModel;
	}

	private void initComponents() {
		BorderLayout bl = new BorderLayout();
		setLayout(bl);

		scrollMenuXP = new JScrollPane();
		globalPanelMenu = new JPanelImgBackg(ImgResources.I_BACKGROUND_MENU, 2);
		FlowLayout fl = new FlowLayout(FlowLayout.LEFT, 0, 0);
		fl.setHgap(0);
		fl.setVgap(5);
		globalPanelMenu.setLayout(fl);
		applyModel();
	}

	public void menuXPChanged(MenuXPModelEvent menuXPModelEvent) {

		applyModel();
	}

	public void mouseClicked(MouseEvent e) {
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

	/**
	 * Item components carry this listener. The first MiniMenu containing the pressed component
	 * sets selectedTab to its position and selectedItem to the component's index, then listeners
	 * are fired. Presses elsewhere change nothing.
	 */
	public void mousePressed(MouseEvent e) {
		Object		obj = e.getSource();

		for (int i = 0; i < globalPanelMenu.getComponentCount(); i++) {
			MiniMenu	menu;  
			if (globalPanelMenu.getComponent(i) instanceof MiniMenu) {
			 menu = (MiniMenu) globalPanelMenu.getComponent(i);
			} else {
				continue;
			}
			int			itemIndex = menu.getItemIndex((Component) obj);
			if (itemIndex != -1) {
				selectedItem = itemIndex;
				selectedTab = i;
				fireMenuXPSelectionChanged();
				return;
			}
		}
	}

	public void mouseReleased(MouseEvent e) {
	}

	public void removeMenuXPSelectionListener(MenuXPSelectionListener _menuXPSelectionListener) {
		eventListenerList.remove(MenuXPSelectionListener.class, _menuXPSelectionListener);
	}

	
	public void setGlobalPanelHeight(int height) {
	 GlobalPanelHeight = height;
	}

	/**
	 * Unregisters from the old model first so its later changes no longer rebuild this menu, then
	 * rebuilds from the new one.
	 */
	public void setModel(MenuXPModel _menuXPModel) {
		menuXPModel.removeMenuXPModelListener(this);
		menuXPModel = _menuXPModel;
		menuXPModel.addMenuXPModelListener(this);
		 globalPanelMenu.revalidate();
		 globalPanelMenu.repaint();
		applyModel();
	}

	
	
}

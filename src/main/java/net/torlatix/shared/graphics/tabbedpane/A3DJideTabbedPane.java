/*
 * A JideTabbedPane that wraps each inserted component in a BorderLayout panel, sized between a
 * minimum and a maximum content height, and remembers the original component by tab index. In
 * RM_FIT mode, each selection change empties the unselected wrappers and puts the selected tab's
 * original component back. Wrappers capped at the maximum height get a zero preferred size while
 * hidden and their capped size while shown. Observers are then told through onFitTabChanged. In
 * RM_NONE mode the change listener does nothing.
 */
package net.torlatix.shared.graphics.tabbedpane;

import com.jidesoft.swing.JideTabbedPane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.TabbedPaneUI;

import net.torlatix.shared.ImgResources;
import net.torlatix.shared.graphics.table.detailledpanel.interfaces.adapter.IDetailedPanelAdapter;

public class A3DJideTabbedPane extends JideTabbedPane {

  private static final long serialVersionUID = 890612242881539444L;

  public static enum ResizeMode {
    /** Resize the displayed pane vertically */
    RM_FIT,
    
    /** Keeping vertical size of the parent */
    RM_NONE;
  }
  
  private final Dimension EMPTY_DIMENSION = new Dimension(0,0);
  
  /**
   * Defaults until the setters are called. createPanelContainer reads these values at insert time,
   * so a change affects only tabs inserted afterwards.
   */
  private final int DEFAULT_MIN_CONTENT_HEIGHT = 300;
  private final int DEFAULT_MAX_CONTENT_HEIGHT = 400;
  
  private ResizeMode resizeMode;
  
  private int minContentHeight;
  private int maxContentHeight;
  
  /**
   * Holds only wrappers whose component was taller than the maximum, each with the capped size
   * that is restored when its tab is selected.
   */
  private Map<JPanel, Dimension> maxSizeMap;
  
  /**
   * Tab index to the unwrapped component, used in RM_FIT mode to re-add it to its wrapper.
   */
  private Map<Integer, Component> componentMap;
  
  private Set<IDetailedPanelAdapter> lstObs;

  public A3DJideTabbedPane() {
    this(ResizeMode.RM_NONE);
  }

  /**
   * @param resizeMode
   */
  public A3DJideTabbedPane(ResizeMode resizeMode) {
    this.minContentHeight = DEFAULT_MIN_CONTENT_HEIGHT;
    this.maxContentHeight = DEFAULT_MAX_CONTENT_HEIGHT;
    setResizeMode(resizeMode);
    // The change listener is registered once per instance.
    initEvent();
  }

  private void initEvent() {
    addChangeListener(new ChangeListener() {
      @Override
      public void stateChanged(ChangeEvent e) {
        manageStateChanged(e);
      }  
    });
  }

  /**
   * @param title
   * @param icon
   * @param component
   * @param tip
   * @param index
   */
  @Override
  public void insertTab(String title, Icon icon, Component component, String tip, int index) {
    // Keys the original component by insert index; older keys at or after the index move up by one.
    Map<Integer, Component> map = getComponentMap();
    // The loop runs downward so that moving a key never overwrites one that has not moved yet.
    // Example: with keys 0, 1 and 2, inserting at 1 moves 2 to 3 and 1 to 2, then puts the new
    // component at 1.
    for (int i = getTabCount() - 1; i >= index; i--) {
      if (map.containsKey(i)) {
        map.put(i + 1, map.remove(i));
      }
    }
    map.put(index, component);
    // The tab holds the wrapper, so getComponentAt returns that JPanel, which manageStateChanged
    // casts.
    super.insertTab(title,  icon, createPanelContainer(component), tip,  index);
  }
  
  @Override
  public Component getComponentAt(int index) {
    return super.getComponentAt(index);
  }
  
  /**
   * @param e 
   * 
   */
  private void manageStateChanged(ChangeEvent e) {
    if (getResizeMode() == ResizeMode.RM_FIT) {
      JPanel component = null;
      int idx = this.getSelectedIndex();
      
      for (int i = 0; i<getTabCount(); i++) {
        // The cast holds because each tab's component is a wrapper made in insertTab.
        component = (JPanel)getComponentAt(i);
        if (i != idx) {
          component.removeAll();
          if (getMaxSizeMap().containsKey(component)) {
            // Only capped wrappers collapse. The others keep whatever preferred size
            // createPanelContainer gave them.
            component.setPreferredSize(EMPTY_DIMENSION);
          }
        } else {
          // Adding the component to the wrapper moves it there from any other container it is in.
          component.add(getComponentMap().get(i), BorderLayout.CENTER);
          if (getMaxSizeMap().containsKey(component)) {
            component.setPreferredSize(getMaxSizeMap().get(component));
          }
        }
      }
      
      if (lstObs != null) {
        for (IDetailedPanelAdapter obs : lstObs)
          obs.onFitTabChanged();
      }
    }
  }

  /**
   * @return the maxSizeMap
   */
  private Map<JPanel, Dimension> getMaxSizeMap() {
    if (maxSizeMap == null) {
      maxSizeMap = new HashMap<JPanel, Dimension>();
    }
    return maxSizeMap;
  }

  /**
   * @return the componentMap
   */
  private Map<Integer, Component> getComponentMap() {
    if (componentMap == null) {
      componentMap = new HashMap<Integer, Component>();
    }
    return componentMap;
  }
  
  /**
   * @return the resizeMode
   */
  public ResizeMode getResizeMode() {
    return resizeMode;
  }
  
  /**
   * <ul>
   * <li>Useful for the creation of component with the same height than the tabbedpane
   * <li>In A3DDetailedPanel, this function is used to resize internal panels with the same UI.
   * </ul>
   */
  public int getA3DTabHeight() {
    // A temporary tab is added so that tab 0 has bounds to measure. The removeAll call then drops
    // every tab, not only the temporary one, so call this only on an empty pane.
    addTab("Empty", ImgResources.getImageIcon(ImgResources.F_DOC_16x16), new JLabel());
    TabbedPaneUI ui = this.getUI();
    Rectangle tabBounds = ui.getTabBounds(this, 0); //returns the bounds of tab 0

    int heightOfRequestedTab = tabBounds.height;
    removeAll();
    return heightOfRequestedTab;
  }

  /**
   * @param minContentHeight the minContentHeight to set
   */
  public void setMinContentHeight(int minContentHeight) {
    this.minContentHeight = minContentHeight;
  }
  /**
   * @param maxContentHeight the maxContentHeight to set
   */
  public void setMaxContentHeight(int maxContentHeight) {
    this.maxContentHeight = maxContentHeight;
  }

  public void setResizeMode(ResizeMode resizeMode) {
    this.resizeMode = resizeMode;
  }
  
  public void addObserver(IDetailedPanelAdapter obs) {
    if (lstObs == null) {
      lstObs = new HashSet<IDetailedPanelAdapter>();
    }
    // Duplicates are skipped; null is not checked.
    if (!lstObs.contains(obs)) {
      lstObs.add(obs);
    }
  }
  
  private JPanel createPanelContainer(Component component) {
    JPanel pan = new JPanel(new BorderLayout());
    // Example with min 300 and max 400: a component 200 wide and 250 tall gets a preferred size of
    // 200x300. One 500 tall gets 200x400, recorded in maxSizeMap. One 350 tall gets no preferred
    // size and follows its content.
    pan.setMinimumSize(new Dimension(100, minContentHeight));
    pan.add(component,BorderLayout.CENTER);
    int height = (int)component.getPreferredSize().getHeight();
    int width = (int)component.getPreferredSize().getWidth();
    
    if (height < minContentHeight) {
      pan.setPreferredSize(new Dimension(width,minContentHeight));
    }
    if (height > maxContentHeight) {
      Dimension maxDim = new Dimension(width,maxContentHeight);
      getMaxSizeMap().put(pan, maxDim);
      pan.setPreferredSize(maxDim);
    }
    
    return pan;
  }
}

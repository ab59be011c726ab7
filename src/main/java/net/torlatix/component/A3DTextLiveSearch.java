/*
 * A search bar panel: a label, a text field, an optional filter button and a validate button, laid
 * out on one GridBagLayout row. Typed text goes to a single A3DPropertyChangedCaretEvent callback,
 * and isButtonMode decides when. In button mode, the default, it fires on Enter or a click on the
 * validate button. Otherwise it fires on every caret change of the field, with the validate button
 * hidden. A separate observer list, filled through addObserver, is read only by the filter action.
 * The field and validate button are created lazily by their getters, which initialize calls during
 * construction.
 */
package net.torlatix.component;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import net.torlatix.component.event.A3DPropertyChangedCaretEvent;
import net.torlatix.mi.graphics.shared.factory.GenericActionFactory;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.graphics.button.A3DJideButton;
import net.torlatix.shared.graphics.button.A3DJideToggleButton;

import org.apache.log4j.Logger;

public class A3DTextLiveSearch extends JPanel {
    
    private static final long serialVersionUID = 1L;
    private static final Logger logger = Logger.getLogger(A3DTextLiveSearch.class);

    protected JLabel titreRech = null;
    protected JTextField rechValue = null;
    
    protected JButton validButton = null;
    
    private A3DPropertyChangedCaretEvent myA3DLiveSearchCaretEvent = null;
    /**
     * Starts true, matching the validate button that initialize adds as visible; setButtonMode
     * keeps the flag and the button's visibility in step afterwards.
     */
    private boolean isButtonMode = true;
    protected List<ITextLiveSearchObserver> lstObservers = null;
    public static String IMG_FILTER = ImgResources.F_FILTER;
    public static String IMG_ACTIVE_FILTER = ImgResources.F_ACTIVE_FILTER;
    public static String CST_SHORTCUT_TAG = "SHORTCUT";

    
    /**
     * This is the default constructor
     */
    public A3DTextLiveSearch() {
        // A search bar built this way includes the filter button.
        this(true);
    }

    public A3DTextLiveSearch(boolean hasFilter) {
        initialize(hasFilter);
    }
    /**
     * This method initializes this
     * 
     * @return void
     */
    protected void initialize(boolean hasFilter) {       
        
        // Columns on row 0 are: 0 label, 1 text field, 2 filter button, 3 validate button. Only
        // column 1 has weightx 1.0 and horizontal fill, so it alone takes spare width, with insets
        // of 20 on the left and 10 on the right.
        GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
        gridBagConstraints3.gridx = 3;
        gridBagConstraints3.gridy = 0;
        GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 2;
        gridBagConstraints2.gridy = 0;
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.insets = new Insets(0, 20, 0, 10);
        gridBagConstraints1.weightx = 1.0;
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.insets = new Insets(0, 10, 0, 0);
        gridBagConstraints.gridy = 0;
        titreRech = new JLabel();
        titreRech.setText(net.torlatix.shared.lang.Resources.getString("net.torlatix.component.A3DTextLiveSearch.defaultLabel"));
        titreRech.setToolTipText(net.torlatix.shared.lang.Resources.getString("net.torlatix.component.A3DTextLiveSearch.defaultLabelToolTip"));
        
        titreRech.setIcon(ImgResources.getImageIcon(ImgResources.I_FIND));
        
        this.setLayout(new GridBagLayout());
        this.add(titreRech, gridBagConstraints);
        this.add(getRechValue(), gridBagConstraints1);        
        // Without the filter, column 2 holds nothing and GridBagLayout gives it no width, so the
        // validate button follows the field directly.
        if (hasFilter) {
            this.add(setAction(createFilterAction("Recherche avancée", "Recherche avancée"),false), gridBagConstraints2);
        }
        this.add(getValidButton(), gridBagConstraints3);
    }
  
    
    public void setButtonLabelAndToolTip(String bLabel, String bToolTip){
        this.getValidButton().setText(bLabel);
        this.getValidButton().setToolTipText(bToolTip);
    }
    
    public void setLabelAndToolTip(String bLabel, String bToolTip){
        this.titreRech.setText(bLabel);
        this.titreRech.setToolTipText(bToolTip);
    }   
        
    protected boolean isButtonMode() {
        return isButtonMode;
    }
    /**
     * In live mode the search fires from the caret listener, and the validate button's own
     * listener ignores clicks, so the button is hidden.
     */
    public void setButtonMode(boolean isButtonMode) {
        this.isButtonMode = isButtonMode;
        this.getValidButton().setVisible(isButtonMode);
    }
    public A3DPropertyChangedCaretEvent getMyA3DLiveSearchCaretEvent() {
        return myA3DLiveSearchCaretEvent;
    }

    /**
     * Holds one callback only; a later call replaces the earlier one, and null stops both kinds of
     * notification.
     */
    public void addMyA3DLiveSearchCaretEvent(A3DPropertyChangedCaretEvent myA3DLiveSearchCaretEvent_) {
        this.myA3DLiveSearchCaretEvent = myA3DLiveSearchCaretEvent_;
    }


    /**
     * Returns null when action is null; otherwise builds a toggle or plain button driven by the
     * action. When the action has an accelerator, the keystroke is bound in the
     * WHEN_IN_FOCUSED_WINDOW input map, so it works anywhere in the button's focused window. It is
     * bound under the action's GenericActionFactory.CST_SHORTCUT_TAG value, and the action map
     * links that same value back to the action.
     */
    public AbstractButton setAction(Action action, boolean toogle) {
        AbstractButton button = null;
        if (action != null) {
            if (toogle) {
                button = new A3DJideToggleButton();
            }
            else {
                button = new A3DJideButton();
            }
            button.setAction(action);
            if (action.getValue(AbstractAction.ACCELERATOR_KEY) != null){
                InputMap inputMap = button.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
                KeyStroke locateStroke = (KeyStroke) action.getValue(AbstractAction.ACCELERATOR_KEY);
                inputMap.put(locateStroke, action.getValue(GenericActionFactory.CST_SHORTCUT_TAG));
                button.getActionMap().put(action.getValue(GenericActionFactory.CST_SHORTCUT_TAG), action);
            }
            // Done after setAction, which copies the action's name into the button text, so the
            // button shows only its icon.
            button.setText(null);
        }
        return button;
    }
    
    /**
     * The tooltip string also becomes the action's name, which setAction later clears from the
     * button. Pressing the button or Ctrl+F calls onFilter on each registered observer in the
     * order they were added; with no observers nothing happens.
     */
    public AbstractAction createFilterAction(String tooltip, String title) {
        AbstractAction action = new AbstractAction(tooltip, ImgResources.getImageIcon(IMG_FILTER)) {
            private static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent e) {
                if (lstObservers != null) {
                    for (ITextLiveSearchObserver obs : lstObservers) {
                        String filter = obs.onFilter();
                        if (A3DStringUtils.stringNotNullOrEmpty(filter)) {
                        }
                    }
                }
                
            }
        };
        // The tooltip is HTML built from the given text with " (Ctrl+F)" appended, the title, and
        // the filter image found as a resource relative to GenericActionFactory.
        action.putValue(AbstractAction.SHORT_DESCRIPTION, HtmlToolTipGenerator.getHtmlToolTip(tooltip + " (Ctrl+F)", title, GenericActionFactory.class.getResource(IMG_FILTER).toString()));
        action.putValue(AbstractAction.ACCELERATOR_KEY, KeyStroke.getKeyStroke("control F"));
        action.putValue(CST_SHORTCUT_TAG, "FILTER");
        return action;
    }

    
    /**
     * Null and already-registered observers (compared with equals) are ignored, so each observer
     * is asked once per filter action. The list is created only on the first add, which is why the
     * filter action checks it for null.
     */
    public void addObserver(ITextLiveSearchObserver obs) {
        if (obs != null) {
            if (lstObservers == null) {
                lstObservers = new ArrayList<ITextLiveSearchObserver>();
            }
            if (!lstObservers.contains(obs)) {
                lstObservers.add(obs);
            }
        }
    }

    /**
     * This method initializes rechValue	
     * 	
     * @return javax.swing.JTextField	
     */
    protected JTextField getRechValue() {
        // Created once; later calls return the same field. Any Throwable during setup is logged
        // instead of thrown, so the field may come back null or without its listeners.
        if (rechValue == null) {
            try {
                rechValue = new JTextField();
                rechValue.setBorder(BorderFactory.createLineBorder(Color.BLACK));
                rechValue.setPreferredSize(new Dimension(250,20));
                rechValue.addCaretListener(new javax.swing.event.CaretListener() {
                    // Fires on every caret move, including typing, deleting and clicks inside the
                    // field. It acts only in live mode, where each change pushes the whole current
                    // text to the callback.
                    public void caretUpdate(javax.swing.event.CaretEvent e) {
                        if (myA3DLiveSearchCaretEvent != null && !isButtonMode()) {
                            myA3DLiveSearchCaretEvent.onCaretUpdate(rechValue.getText());
                        }
                    }
                });
                rechValue.addKeyListener(new java.awt.event.KeyListener() {
                    public void keyTyped(KeyEvent e) {
                    }
                    public void keyPressed(KeyEvent e) {
                    }
                    public void keyReleased(KeyEvent e) {
                        // Only Enter starts a search in button mode, and it sends the whole field
                        // content rather than the key typed.
                        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                            if (myA3DLiveSearchCaretEvent != null && isButtonMode()) {
                                myA3DLiveSearchCaretEvent.onCaretUpdate(rechValue.getText());
                            }
                        }
                    }
                });
            }
            catch (Throwable e) {
                logger.error(e);
            }
        }
        return rechValue;
    }  

    /**
     * This method initializes validButton	
     * 	
     * @return javax.swing.JButton	
     */
    protected JButton getValidButton() {
        // Same create-once, log-on-failure pattern as getRechValue.
        if (validButton == null) {
            try {
                validButton = new JButton();
                validButton.setText(net.torlatix.shared.lang.Resources.getString("net.torlatix.component.A3DTextLiveSearch.okLabel"));
                validButton.setToolTipText(net.torlatix.shared.lang.Resources.getString("net.torlatix.component.A3DTextLiveSearch.okToolTip"));
                validButton.setIcon(ImgResources.getImageIcon(ImgResources.F_VALIDATE));
                validButton.setPreferredSize(new Dimension(80, 20));
                validButton.addActionListener(new java.awt.event.ActionListener() {
                    public void actionPerformed(java.awt.event.ActionEvent e) {
                        // Reads rechValue directly; initialize creates the field before this
                        // button, so it exists by the time a click can arrive.
                        if (myA3DLiveSearchCaretEvent != null && isButtonMode()) {
                            myA3DLiveSearchCaretEvent.onCaretUpdate(rechValue.getText());
                        }                        
                    }
                });
                
            }
            catch (Throwable e) {
                logger.error(e);
            }
        }
        return validButton;
    }

}

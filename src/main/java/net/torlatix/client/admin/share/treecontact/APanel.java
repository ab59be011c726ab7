/*
 * Builds a titled pane whose title is a radio button from a shared ButtonGroup, with a button as
 * content that is enabled only while that radio button is selected.
 */
package net.torlatix.client.admin.share.treecontact;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JRadioButton;

import net.torlatix.client.admin.share.comptitle.CompTitledPane;

class APanel extends CompTitledPane {
    private static final long serialVersionUID = -511778354533495180L;
    JRadioButton titleComp ;
    /**
     * Adds the radio button to the group before selecting it, so the group deselects the
     * previously selected member, whose listener then disables that panel's button.
     */
    APanel(ButtonGroup group, String text) {
        titleComp = new JRadioButton(text) ;
        final JButton button = new JButton(text) ;
        setTitleComponent(titleComp) ;
        group.add(titleComp) ;
        

        titleComp.setSelected(true) ;
        // The listener is added after setSelected, so this panel's own initial selection does not
        // fire it; the button keeps its default enabled state.
        titleComp.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                button.setEnabled(e.getStateChange()== ItemEvent.SELECTED) ;
            }}) ;
        button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {}}) ;
        getContentPane().add(button) ;
    }
    public JRadioButton getRadioButton() {return titleComp;}
    
}

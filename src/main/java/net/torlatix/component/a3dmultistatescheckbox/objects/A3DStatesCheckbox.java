/*
 * A JLabel used as a checkbox with any number of states, each an index into two parallel icon
 * lists: one for enabled and one for disabled. The constructor shows state 0; changeState advances
 * the index with wraparound, and setState swaps both icons and repaints.
 */
package net.torlatix.component.a3dmultistatescheckbox.objects;

import java.awt.Dimension;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JLabel;

public class A3DStatesCheckbox extends JLabel{
/**
* serialVersionUID : long
*/
private static final long serialVersionUID = -8105762147854430265L;

public static final int ORG_STATE = 0;

private List<Icon> statesIcons = null;

private List<Icon> statesIconsDisabled = null;

/**
 * Set from the enabled list only, so the disabled list needs at least as many icons or setState
 * throws on a high index.
 */
private int arraySize = -1;

private int state = 0;

/**
* @param statesIcons
* @param statesIconsDisabled
 */
public A3DStatesCheckbox(List<Icon> statesIcons, List<Icon> statesIconsDisabled) {
	super();
	
	this.setOpaque(false);
	this.setDoubleBuffered(true);
    this.setHorizontalAlignment(LEFT);		
    Dimension prefDim = new Dimension(16, 16);		
    this.setPreferredSize(prefDim);
    this.setMinimumSize(prefDim);
    this.setSize(prefDim);		
	
	
	
	this.arraySize = statesIcons.size();
	this.statesIcons = statesIcons;
	this.statesIconsDisabled = statesIconsDisabled;
	this.setIcon(this.statesIcons.get(ORG_STATE));
	this.setDisabledIcon(this.statesIconsDisabled.get(ORG_STATE));
}

public void changeState(){
	
	// With three icons the states run 0, 1, 2, then (2 + 1) % 3 = 0 again.
	if(this.statesIcons != null && state > -1){
		
		// cycle to the next state, wrapping back to the first one
		this.setState((this.state + 1) % arraySize);		
	}
}

public int getState() {
	return this.state;
}

public void setState(int state) {
	// The field is assigned before the list lookup, so an out-of-range index throws but leaves the
	// new state stored.
	this.state = state;
	this.setIcon(this.statesIcons.get(state));
	this.setDisabledIcon(this.statesIconsDisabled.get(state));
	this.revalidate();
	this.repaint();
}

public boolean isOnHotspot(int x, int y){
	
	// Delegates to JComponent.contains, so x and y are in this label's own coordinates.
	return this.contains(x, y);
}
 
}

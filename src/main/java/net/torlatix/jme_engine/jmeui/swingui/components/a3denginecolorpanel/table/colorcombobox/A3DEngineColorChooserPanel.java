/*
 * A JIDE color chooser panel that tells registered observers about selections and marks the swatch
 * matching the chosen color. When an item becomes selected, fireItemStateChanged marks the
 * matching swatch button. It then passes the panel's selected color to every observer in
 * lstObservers, in the order they were added. addObserver ignores an observer already in the list.
 */
package net.torlatix.jme_engine.jmeui.swingui.components.a3denginecolorpanel.table.colorcombobox;

import com.jidesoft.combobox.ColorChooserPanel;

import java.awt.Color;
import java.awt.event.ItemEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class A3DEngineColorChooserPanel extends ColorChooserPanel{
	private static final long serialVersionUID = 4391142036282984577L;
	
	private Collection<IA3DEngineColorchooserPanelObserver> lstObservers;

	public A3DEngineColorChooserPanel() {
		super(1, true, false);		
		
		lstObservers = new ArrayList<IA3DEngineColorchooserPanelObserver>();
	}
	
	/**
	 * Alpha is dropped because Color.equals compares alpha too. A pick such as (255,0,0,128)
	 * becomes (255,0,0,255), so it can equal an opaque red swatch, and every other button is
	 * cleared.
	 */
	private void setSelectedButton(Color selectedColor) {
		//Suppression de la composante alpha de la couleur pour la sélection
		Color color = new Color(selectedColor.getRed(), selectedColor.getGreen(), selectedColor.getBlue());
		for (int i = 0; i < getColorButtons().length; i++) {
			ColorButton localButton = getColorButtons()[i];
			if (color.equals(localButton.getColor())) {
				localButton.setSelected(true);
			} else {
				localButton.setSelected(false);
			}
		}
	}
	
	public void addObserver(IA3DEngineColorchooserPanelObserver obs){
		if (!lstObservers.contains(obs)){
			lstObservers.add(obs);
		}
	}	
	
	public void removeObserver(IA3DEngineColorchooserPanelObserver obs){
		if (lstObservers.contains(obs)){
			lstObservers.remove(obs);
		}
	}
	
	public void updateObserver(){
		Iterator<IA3DEngineColorchooserPanelObserver> it = lstObservers.iterator();
		while (it.hasNext()) {
			IA3DEngineColorchooserPanelObserver o = it.next();
			o.onColorSelected(getSelectedColor());
		}
	}
	
	@Override
	protected void fireItemStateChanged(ItemEvent event) {
		// DESELECTED events are ignored. Observers are still notified when the item is null, just
		// without any button change.
		if (event.getStateChange() == ItemEvent.SELECTED) {
			if (event.getItem() != null) {
				setSelectedButton((Color) event.getItem());
			}
			updateObserver();
		}
	}

	/**
	 * Only the swatch buttons and the more-colors control change enabled state.
	 */
	@Override
	public void setEnabled(boolean enabled) {
		for (int i = 0; i < getColorButtons().length; i++) {
			getColorButtons()[i].setEnabled(enabled);
		}
		_moreColor.setEnabled(enabled);
	}
}

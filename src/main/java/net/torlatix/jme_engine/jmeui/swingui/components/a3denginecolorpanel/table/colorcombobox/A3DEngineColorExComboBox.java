/*
 * A color combo box whose popup adds a transparency slider, an "original color" check box and an
 * OK button to the chooser panel. The chooser panel calls onColorSelected, and the slider calls
 * stateChanged. Both keep a pending color, currentSelectedColor, which pairs the chosen RGB with
 * the slider's alpha. Pressing OK runs actionPerformed. It stores the check box state in the
 * editing row of a parent A3DEngineColorTable, commits the color as the combo selection and calls
 * onValidateEvent on each observer. The slider position is always the inverse of alpha (position =
 * 255 - alpha).
 */
package net.torlatix.jme_engine.jmeui.swingui.components.a3denginecolorpanel.table.colorcombobox;

import com.jidesoft.combobox.ColorExComboBox;
import com.jidesoft.combobox.PopupPanel;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.torlatix.jme_engine.jmeui.swingui.components.a3denginecolorpanel.table.A3DEngineColorContainer;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginecolorpanel.table.A3DEngineColorTable;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.lang.Resources;

public class A3DEngineColorExComboBox extends ColorExComboBox implements ActionListener, ChangeListener, IA3DEngineColorchooserPanelObserver{
	private static final long serialVersionUID = -7050510804469982808L;
	private JSlider slider;
	private JButton okButton;
	private A3DEngineColorChooserPanel colorChooserPanel;
	/**
	 * Pending color, including alpha; it becomes the combo's selected item only when OK is
	 * pressed.
	 */
	private Color currentSelectedColor;	
	private JCheckBox initColorCheckBox;
	/**
	 * Keeps initEvent from registering its listeners more than once if the popup is built again;
	 * duplicate listeners would repeat every notification.
	 */
	private boolean eventsInitialized;
	
	private Collection<IA3DEngineColorExComboBoxObserver> lstObservers;
	
	public A3DEngineColorExComboBox() {
		initComboBox();
		setColorValueVisible(false);
		
		lstObservers = new ArrayList<IA3DEngineColorExComboBoxObserver>();
	}

	/**
	 * Places the slider, check box and OK button in rows 1, 2 and 3 of column 0, then wires their
	 * listeners.
	 */
	@Override
	public PopupPanel createPopupComponent() {
		getColorChooserPanel().setLayout(new GridBagLayout());

		getColorChooserPanel().add(getSlider(), A3DUtils.createGridBagConstraint(0, 1, 0, 0, 0, 0, 
				GridBagConstraints.HORIZONTAL, 
				GridBagConstraints.CENTER, 0.0, 0.0));
		
		getColorChooserPanel().add(getInitColorCheckBox(), A3DUtils.createGridBagConstraint(0, 2, 5, 0, 5, 0, 
				GridBagConstraints.CENTER));	

		getColorChooserPanel().add(getOkButton(), A3DUtils.createGridBagConstraint(0, 3, 0, 0, 0, 0, 
				GridBagConstraints.CENTER,
				GridBagConstraints.CENTER, 0.0, 0.0));

		initEvent();
		
		return getColorChooserPanel();
	}
	
	/**
	 * Keeps the reported RGB and takes alpha from the slider. Picking (0,128,255) with the slider
	 * at 55 gives (0,128,255,200). A null color is ignored.
	 */
	public void onColorSelected(Color selectedColor){
		if (selectedColor != null){
			setCurrentSelectedColor(new Color(selectedColor.getRed(), selectedColor.getGreen(), selectedColor.getBlue(), getSliderValue()));
		}	
	}
	
	/**
	 * The pending color is only recomputed once the drag has ended and the chooser has a color.
	 * Both branches call setSliderValue(255 - v), which puts the slider back at v and refreshes
	 * its label; release at 191 gives alpha 64 and "75 %".
	 */
	public void stateChanged(ChangeEvent e){
		if (e.getSource() != null && e.getSource() instanceof JSlider){
			JSlider source = (JSlider) e.getSource();
			if (source.equals(getSlider())){
				if (!getSlider().getValueIsAdjusting() && getColorChooserPanel().getSelectedColor() != null){
					Color col = getColorChooserPanel().getSelectedColor();
					setCurrentSelectedColor(new Color(col.getRed(), col.getGreen(), col.getBlue(), 255 - source.getValue()));
					setSliderValue(255 - source.getValue());
				}else{
					setSliderValue(255 - source.getValue());
				}
			}
		}
	}

	/**
	 * When the combo sits inside an A3DEngineColorTable, the check box state is written to the
	 * table data item found through getActualRowAt for the editing row.
	 */
	public void actionPerformed(ActionEvent e) {
		Color col = getCurrentSelectedColor();
		boolean initColor = getInitColorCheckBox().isSelected();
		//update du parent
		if (getParent() != null && getParent() instanceof A3DEngineColorTable){
			A3DEngineColorTable table = (A3DEngineColorTable)getParent();
			if (table != null){
				table.getColorDataModel().getTableData().get(table.getActualRowAt(table.getEditingRow()))
						.setInitColor(initColor);
			}
		}
		// A checked "original" box forces alpha 0, whatever the slider shows.
		setSelectedItem(new Color(col.getRed(), col.getGreen(), col.getBlue(), initColor ? 0 : getSliderValue()), true);
		updateObserver();
	}

	private void initEvent(){
		if (eventsInitialized){
			return;
		}
		eventsInitialized = true;
		getColorChooserPanel().addObserver(this);
		getSlider().addChangeListener(this);
		// While checked, the chooser and slider are disabled. Unchecking re-enables them and
		// resets to opaque: setSliderValue(255) moves the slider to 0 and shows "0 %".
		getInitColorCheckBox().addItemListener(new ItemListener() {			
			@Override
			public void itemStateChanged(ItemEvent e) {
				if (e.getSource() != null && e.getSource() instanceof JCheckBox){
					JCheckBox source = (JCheckBox)e.getSource();
					if (source.equals(getInitColorCheckBox())){
						if (source.isSelected()){
							getColorChooserPanel().setEnabled(false);
							getSlider().setEnabled(false);
						}else{
							getColorChooserPanel().setEnabled(true);
							getSlider().setEnabled(true);
							setSliderValue(255);
						}						
					}
				}				
			}
		});
		getOkButton().addActionListener(this);
	}


	public void addObserver(IA3DEngineColorExComboBoxObserver obs){
		if (!lstObservers.contains(obs)){
			lstObservers.add(obs);
		}
	}	


	public void removeObserver(IA3DEngineColorExComboBoxObserver obs){
		if (lstObservers.contains(obs)){
			lstObservers.remove(obs);
		}
	}

	/**
	 * Called after OK has committed the selection, so observers read the new value.
	 */
	public void updateObserver(){
		Iterator<IA3DEngineColorExComboBoxObserver> it = lstObservers.iterator();
		while (it.hasNext()) {
			IA3DEngineColorExComboBoxObserver o = it.next();
			o.onValidateEvent();
		}
	}

	public JSlider getSlider() {
		if (slider == null){			
			slider = new JSlider(0, 255, 255);
			slider.setBackground(new Color(255, 255, 255));
			slider.setBorder(BorderFactory.createTitledBorder(Resources.getString("net.torlatix.jme_engine.jmeui.swingui.components.a3denginecolorpanel.table.colorcombobox")));
		}
		return slider;
	}

	public void setSlider(JSlider slider) {
		this.slider = slider;
	}	

	/**
	 * Converts the slider position to alpha: position 255 gives alpha 0 and position 0 gives 255.
	 */
	public int getSliderValue() {
		return  255 - getSlider().getValue();
	}
	
	/**
	 * Takes an alpha and shows the transparency percentage in the border title; alpha 0 gives "100
	 * %" and alpha 255 gives "0 %".
	 */
	public void setSliderValue(int nValue) {
		getSlider().setValue(255 - nValue);
		getSlider().setBorder(BorderFactory.createTitledBorder(
				Resources.getString("net.torlatix.jme_engine.jmeui.swingui.components.a3denginecolorpanel.table.colorcombobox")
				+ " :" + A3DUtils.Round(((255 - nValue)/255.0)*100, 0) + " %"
				));
	}

	public A3DEngineColorChooserPanel getColorChooserPanel() {
		if (colorChooserPanel == null){
			colorChooserPanel = new A3DEngineColorChooserPanel();
		}
		return colorChooserPanel;
	}

	public void setColorChooserPanel(A3DEngineColorChooserPanel colorChooserPanel) {
		this.colorChooserPanel = colorChooserPanel;
	}

	public JButton getOkButton() {
		if (okButton == null){
			okButton = new JButton(Resources.getString("net.torlatix.component.A3DValidationButtonsPanel.ok"));
		}
		return okButton;
	}

	public void setOkButton(JButton okButton) {
		this.okButton = okButton;
	}

	/**
	 * If nothing is pending yet, the chooser's selected color is used with alpha 0, which requires
	 * that color to be non-null.
	 */
	public Color getCurrentSelectedColor() {
		if (currentSelectedColor == null){
			Color col = getColorChooserPanel().getSelectedColor();
			currentSelectedColor = new Color(col.getRed(), col.getGreen(), col.getBlue(), 0);
		}
		return currentSelectedColor;
	}

	public void setCurrentSelectedColor(Color currentSelectedColor) {
		this.currentSelectedColor = currentSelectedColor;
	}

	/**
	 * Lazily creates the inherited _colorIcon, bound to this combo, and keeps returning the same
	 * instance.
	 */
	public ColorIcon getIconColor(){
		if ( _colorIcon == null){
			_colorIcon = new ColorIcon(this);
		}			
		return _colorIcon;
	}

	public JCheckBox getInitColorCheckBox() {
		if (initColorCheckBox == null){
			initColorCheckBox = new JCheckBox(Resources.getString("net.torlatix.jme_engine.jmeui.swingui.components.a3denginecolorpanel.table.original"), false);
			initColorCheckBox.setBackground(new Color(0xFF, 0xFF, 0xFF));
		}
		return initColorCheckBox;
	}
}

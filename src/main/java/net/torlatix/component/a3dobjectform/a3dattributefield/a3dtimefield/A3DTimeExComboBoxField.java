/*
 * Combo box that edits a duration attribute through a TimeChooserPanel popup. The panel is built
 * from the attribute and reports back through an observer: OK hides the popup, cancel hides and
 * repaints, and a value change repaints. These repaints refresh the collapsed display, which
 * customizeRendererComponent fills from the panel's string value formatted as a duration. Escape
 * reverts the panel, and getAttribute copies the panel value into the attribute before returning
 * it.
 */
package net.torlatix.component.a3dobjectform.a3dattributefield.a3dtimefield;

import com.jidesoft.combobox.ExComboBox;
import com.jidesoft.combobox.PopupPanel;

import java.awt.Component;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JLabel;

import net.torlatix.component.a3dobjectform.a3dattributefield.a3dtimefield.timechooserpanel.TimeChooserPanel;
import net.torlatix.component.a3dobjectform.a3dattributefield.common.interfaces.IExComboBoxObserver;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.shared.utils.emulate.A3DDurationUtils;

@SuppressWarnings("rawtypes")
public class A3DTimeExComboBoxField extends ExComboBox {

	private static final long serialVersionUID = -3633754895855669769L;

	private final TimeChooserPanel timeChooserPanel;
	private IExComboBoxObserver timeChooserObserver;

	private final IGTPAttribute attribute;

	public A3DTimeExComboBoxField(IGTPAttribute attribute){
		this.attribute = attribute;
		timeChooserPanel = new TimeChooserPanel(this.attribute);
		timeChooserPanel.addObserver(getTimeChooserObserver());

		// Ajout du listener sur la touche echape pour rollback sur la valeur initiale
		this.addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent e){
				// Checked on release, so Escape works whether or not the popup is open.
				if( e.getKeyCode() == KeyEvent.VK_ESCAPE ){
					timeChooserPanel.revertValue();
				}
			}
		});
	}

	private IExComboBoxObserver getTimeChooserObserver() {
		if( timeChooserObserver == null ){
			timeChooserObserver = new IExComboBoxObserver() {

				@Override
				public void manageOk() {
					hidePopup();
				}

				@Override
				public void manageCancel() {
					hidePopup();
					// Repaints so the collapsed field redraws from the panel's current value.
					repaint();
				}

				@Override
				public void valueChange() {
					repaint();
				}

			};
		}
		return timeChooserObserver;
	}

	@Override
	public PopupPanel createPopupComponent() {
		// The same panel is returned every time, so its state carries over from one popup to the
		// next.
		return timeChooserPanel;
	}

	@Override
	public void customizeRendererComponent(Component rendererComponent,
			Object value, int row, boolean isSelected, boolean isFocused) {
		super.customizeRendererComponent(rendererComponent, value, row, isSelected, isFocused);

		// Only a JLabel renderer gets the duration text; other renderers keep what the parent set.
		if( rendererComponent instanceof JLabel ){
			JLabel component = ((JLabel)rendererComponent);

			// On met a jour le contenu du composant grace au stringValue du composant fils
			component.setText(A3DDurationUtils.formatDureeFromBDD(timeChooserPanel.getStringValue()));
		}
	}

	public IGTPAttribute getAttribute(){
		// Has a side effect: each call writes the panel's value into the attribute, so reading the
		// attribute also commits the edit.
		attribute.getValue().setValue(timeChooserPanel.getStringValue());
		return attribute;
	}

	public void setOrientation(TimeChooserPanel.COMPONENT_ORIENTATION orientation){
		timeChooserPanel.setOrientation(orientation);
	}
}

/*
 * A date picker editor that loads an attribute's stored date string and gives it back in the same
 * storage form. The constructor converts the stored value with formatDateFromBDD and parses it
 * with the display format. createDateChooserPanel hooks the panel's None button to this class's
 * actionPerformed. That method clears the date. Closing the popup and pressing None both tell the
 * observer that the table data changed. getTextualValue then formats the chosen date back for
 * storage.
 */
package net.torlatix.component.a3dobjectform.a3dattributefield.a3ddatefield;

import com.jidesoft.combobox.DateChooserPanel;
import com.jidesoft.combobox.DateExComboBox;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;
import java.util.Date;

import net.torlatix.component.a3dobjectform.a3dattributefield.a3dtablefield.table.interfaces.IA3DTableFieldObserver;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.shared.A3DDateUtils;
import net.torlatix.shared.A3DStringUtils;

public class A3DDateExComboBoxField extends DateExComboBox implements ActionListener {

	private static final long serialVersionUID = -2158827589494952533L;
	
	private DateChooserPanel datePanel;
	
	private IA3DTableFieldObserver observer;
	
	public A3DDateExComboBoxField(IA3DTableFieldObserver observer, IGTPAttribute attribute) {
		this.observer = observer;
		
		// A necessary attribute hides the None button, so the user cannot clear a required date.
		this.setShowNoneButton(attribute.getAttributeType().isNecessary() ? false : true);
		
		if(attribute.getValue() != null
				&& A3DStringUtils.stringNotNullOrEmpty(attribute.getValue().getValue())){
			try {
				
				// The stored string is converted first and then parsed with the display format; a
				// parse failure only prints the trace and leaves the date unset.
				Date date = A3DDateUtils.getDateFormat().parse(A3DDateUtils.formatDateFromBDD(attribute.getValue().getValue()));
				this.setDate(date);
			} catch (ParseException e) {
				
				e.printStackTrace();
			}
		}
	}
	
	@Override
    protected DateChooserPanel createDateChooserPanel() {

        datePanel = new DateChooserPanel(getDateModel(), isShowTodayButton(), isShowNoneButton(), isShowWeekNumbers(), getLocale()) {
        	
			private static final long serialVersionUID = 1889172094038857069L;

			@Override
            protected void initComponents() {

                super.initComponents();
                // The listener can only be added after super.initComponents, since that call is
                // what builds the None button.
                if (isShowNoneButton()) {
                	
                    getNoneButton().addActionListener(A3DDateExComboBoxField.this);
                }
            }
        };

        return datePanel;
    }
	
	@Override
	public void firePopupMenuWillBecomeInvisible() {

		super.firePopupMenuWillBecomeInvisible();
		
		if(this.observer != null){
			this.observer.tableDataChanged();
		}
	}

	@Override
	public void actionPerformed(ActionEvent e) {

        // Clearing the date first means the observer reads null from getTextualValue.
        this.setDate(null);
        if(this.observer != null){
			this.observer.tableDataChanged();
		}
    }
	
	public String getTextualValue(){
		
		// With no date chosen this returns null rather than an empty string.
		return this.getDate() != null ? A3DDateUtils.formatDateToBDD(this.getDate()) : null;
	}
}

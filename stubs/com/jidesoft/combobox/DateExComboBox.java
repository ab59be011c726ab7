/* Stand-in for JIDE's commercial component (JIDE combo boxes), not served: a small Swing replacement written from this project's callers. */
package com.jidesoft.combobox;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

/** A combo box holding a Date, chosen in a date chooser panel. */
public class DateExComboBox extends ExComboBox {
    private DateModel _dateModel = new DefaultDateModel();
    private boolean _showTodayButton = true;
    private boolean _showNoneButton = true;
    private boolean _showWeekNumbers;
    private boolean _showOKButton;
    private DateFormat _format;

    public DateExComboBox() {
        super();
        setType(Date.class);
    }

    public DateModel getDateModel() {
        return _dateModel;
    }

    /**
     * The OK-button flag is only stored here, because this constructor call does not pass it, so
     * in this stub the popup looks the same either way, unlike JIDE, where the flag sets whether
     * the date chooser shows an OK button.
     */
    protected DateChooserPanel createDateChooserPanel() {
        return new DateChooserPanel(getDateModel(), isShowTodayButton(), isShowNoneButton(), isShowWeekNumbers(), getLocale());
    }

    @Override
    public PopupPanel createPopupComponent() {
        return createDateChooserPanel();
    }

    public Date getDate() {
        Object o = getSelectedItem();
        return o instanceof Calendar ? ((Calendar) o).getTime() : (Date) o;
    }

    public void setDate(Date date) {
        setSelectedItem(date);
    }

    /** The value is held as a Calendar (item events give a Calendar); a Date given is turned into one. */
    @Override
    public void setSelectedItem(Object item, boolean fireEvent) {
        if (item instanceof Date) {
            Calendar c = Calendar.getInstance();
            c.setTime((Date) item);
            item = c;
        }
        super.setSelectedItem(item, fireEvent);
    }

    public Calendar getCalendar() {
        Date d = getDate();
        if (d == null) {
            return null;
        }
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        return c;
    }

    public void setCalendar(Calendar calendar) {
        setSelectedItem(calendar == null ? null : (Calendar) calendar.clone());
    }

    public DateFormat getFormat() {
        return _format;
    }

    public void setFormat(DateFormat format) {
        _format = format;
        updateDisplay();
    }

    @Override
    protected String convertElementToString(Object value) {
        if (value instanceof Calendar) {
            value = ((Calendar) value).getTime();
        }
        if (value instanceof Date) {
            DateFormat f = _format != null ? _format : _dateModel.getDateFormat();
            return f.format((Date) value);
        }
        return super.convertElementToString(value);
    }

    public boolean isShowTodayButton() {
        return _showTodayButton;
    }

    public void setShowTodayButton(boolean showTodayButton) {
        _showTodayButton = showTodayButton;
    }

    public boolean isShowNoneButton() {
        return _showNoneButton;
    }

    public void setShowNoneButton(boolean showNoneButton) {
        _showNoneButton = showNoneButton;
    }

    public boolean isShowWeekNumbers() {
        return _showWeekNumbers;
    }

    public void setShowWeekNumbers(boolean showWeekNumbers) {
        _showWeekNumbers = showWeekNumbers;
    }

    public boolean isShowOKButton() {
        return _showOKButton;
    }

    public void setShowOKButton(boolean showOKButton) {
        _showOKButton = showOKButton;
    }
}

/* Stand-in for JIDE's commercial component (JIDE combo boxes), not served: a small Swing replacement written from this project's callers. */
package com.jidesoft.combobox;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

/** A month grid of day buttons with previous/next month, and optional Today and None buttons. */
public class DateChooserPanel extends PopupPanel {
    /**
     * Kept only so getDateModel can return it; building and choosing days never consults it, so
     * every day of the month can be picked. In JIDE, the model's date range limits which dates can
     * be chosen.
     */
    private final DateModel _dateModel;
    private final boolean _showTodayButton;
    private final boolean _showNoneButton;
    /**
     * Stored and returned by isShowWeekNumbers, but updateDays ignores it and the grid always has
     * seven columns, so no week numbers appear. JIDE's panel adds a week-number column when this
     * is true.
     */
    private final boolean _showWeekNumbers;
    private final Locale _locale;
    private final Calendar _month = Calendar.getInstance();
    private JButton _todayButton;
    private JButton _noneButton;
    private JLabel _monthLabel;
    private JPanel _days;

    public DateChooserPanel() {
        this(new DefaultDateModel(), true, true, false, Locale.getDefault());
    }

    public DateChooserPanel(DateModel dateModel, boolean showTodayButton, boolean showNoneButton, boolean showWeekNumbers, Locale locale) {
        super(new BorderLayout());
        _dateModel = dateModel;
        _showTodayButton = showTodayButton;
        _showNoneButton = showNoneButton;
        _showWeekNumbers = showWeekNumbers;
        _locale = locale == null ? Locale.getDefault() : locale;
        initComponents();
    }

    public DateModel getDateModel() {
        return _dateModel;
    }

    public boolean isShowWeekNumbers() {
        return _showWeekNumbers;
    }

    protected void initComponents() {
        JPanel north = new JPanel(new BorderLayout());
        JButton prev = new JButton("<");
        JButton next = new JButton(">");
        prev.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                _month.add(Calendar.MONTH, -1);
                updateDays();
            }
        });
        next.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                _month.add(Calendar.MONTH, 1);
                updateDays();
            }
        });
        _monthLabel = new JLabel("", SwingConstants.CENTER);
        north.add(prev, BorderLayout.WEST);
        north.add(_monthLabel, BorderLayout.CENTER);
        north.add(next, BorderLayout.EAST);
        add(north, BorderLayout.NORTH);
        _days = new JPanel(new GridLayout(0, 7));
        add(_days, BorderLayout.CENTER);
        JPanel south = new JPanel(new FlowLayout(FlowLayout.CENTER));
        if (_showTodayButton) {
            _todayButton = new JButton(UIManager.getString("DateChooserPanel.today") != null ? UIManager.getString("DateChooserPanel.today") : "Today");
            _todayButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    Calendar c = Calendar.getInstance();
                    setSelectedObject(stripTime(c).getTime());
                }
            });
            south.add(_todayButton);
        }
        if (_showNoneButton) {
            _noneButton = new JButton(UIManager.getString("DateChooserPanel.none") != null ? UIManager.getString("DateChooserPanel.none") : "None");
            _noneButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    setSelectedObject(null);
                }
            });
            south.add(_noneButton);
        }
        add(south, BorderLayout.SOUTH);
        updateDays();
    }

    private static Calendar stripTime(Calendar c) {
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    public JButton getTodayButton() {
        return _todayButton;
    }

    public JButton getNoneButton() {
        return _noneButton;
    }

    /** Shows the month of the date given. */
    @Override
    void initSelectedObject(Object selectedObject) {
        super.initSelectedObject(selectedObject);
        if (selectedObject instanceof Date) {
            _month.setTime((Date) selectedObject);
        } else if (selectedObject instanceof Calendar) {
            _month.setTime(((Calendar) selectedObject).getTime());
        }
        updateDays();
    }

    private void updateDays() {
        if (_days == null) {
            return;
        }
        _days.removeAll();
        String[] names = new DateFormatSymbols(_locale).getShortWeekdays();
        Calendar c = (Calendar) _month.clone();
        int first = c.getFirstDayOfWeek();
        for (int i = 0; i < 7; i++) {
            _days.add(new JLabel(names[(first - 1 + i) % 7 + 1], SwingConstants.CENTER));
        }
        c.set(Calendar.DAY_OF_MONTH, 1);
        int offset = (c.get(Calendar.DAY_OF_WEEK) - first + 7) % 7;
        for (int i = 0; i < offset; i++) {
            _days.add(new JLabel());
        }
        int max = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int d = 1; d <= max; d++) {
            final int day = d;
            JButton b = new JButton(String.valueOf(d));
            b.setMargin(new java.awt.Insets(1, 1, 1, 1));
            b.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    Calendar chosen = (Calendar) _month.clone();
                    chosen.set(Calendar.DAY_OF_MONTH, day);
                    setSelectedObject(stripTime(chosen).getTime());
                }
            });
            _days.add(b);
        }
        _monthLabel.setText(new java.text.SimpleDateFormat("MMMM yyyy", _locale).format(_month.getTime()));
        _days.revalidate();
        _days.repaint();
    }
}

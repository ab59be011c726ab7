/*
 * Adds a placeholder to a date text field. When the field is empty and unfocused it shows
 * JJ/MM/AAAA in grey italics, and on focus gain the placeholder is cleared and plain black text
 * restored. The focus listener drives refresh, and getDate reads the typed text back as a Date.
 */
package net.torlatix.supervision.nightlytasks.alerts.components;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import net.torlatix.component.a3dfield.textfield.A3DDateTextField;

public class DateJTextField extends A3DDateTextField
{
    private static final long serialVersionUID = -5381730883648107008L;

    public DateJTextField()
    {
        super();
        initUI();
        initEvent();
        // Called once at construction, so a new empty field starts out showing the placeholder.
        refresh(false);
    }

    private void initUI()
    {
        setPreferredSize(new Dimension(100, 26));
    }

    private void initEvent()
    {
        this.addFocusListener(new FocusListener()
        {
            public void focusLost(FocusEvent e)
            {
                refresh(false);
            }

            public void focusGained(FocusEvent e)
            {
                refresh(true);
            }
        });
    }

    public void refresh(boolean focusGained)
    {
        if (focusGained)
        {
            // Only the exact placeholder text is cleared, so a date typed earlier survives when
            // the field regains focus.
            if (this.getText().equals("JJ/MM/AAAA"))
            {
                this.setText("");

                this.setFont(this.getFont().deriveFont(Font.PLAIN));
                this.setForeground(Color.BLACK);
            }
        }
        else
        {
            if (this.getText().length() == 0)
            {
                this.setText("JJ/MM/AAAA");

                this.setFont(this.getFont().deriveFont(Font.ITALIC));
                this.setForeground(Color.GRAY);
                this.setBackground(Color.WHITE);
            }
        }
    }

    public Date getDate()
    {
        Date date = null;
        try
        {
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
            // Strict parsing rejects impossible dates, so 31/02/2024 yields null instead of
            // rolling over into March; the placeholder text also yields null.
            sdf.setLenient(false);
            date = sdf.parse(this.getText());
        }
        catch (ParseException e)
        {
            date = null;
        }
        return date;
    }

}

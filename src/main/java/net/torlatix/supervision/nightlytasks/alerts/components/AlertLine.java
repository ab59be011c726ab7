package net.torlatix.supervision.nightlytasks.alerts.components;

/**
 * One line of an alert engine log: its id, date and message.
 */
public class AlertLine
{
    private String id;
    private String date;
    private String message;

    /**
     * All three values are kept as given, with no check; null is accepted and the date stays
     * unparsed text.
     */
    public AlertLine(String id, String date, String message)
    {
        this.id = id;
        this.date = date;
        this.message = message;
    }

    public String getId()
    {
        return this.id;
    }

    public String getDate()
    {
        return this.date;
    }

    public String getMessage()
    {
        return this.message;
    }
}

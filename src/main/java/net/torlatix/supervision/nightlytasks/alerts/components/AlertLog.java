/*
 * Holds one alert log: an id, date and type fixed at construction, plus a growing list of alert
 * lines whose size is the alert count.
 */
package net.torlatix.supervision.nightlytasks.alerts.components;

import java.util.ArrayList;
import java.util.List;

public class AlertLog
{
    private String        id;
    private String        date;
    private String        type;
    private List<AlertLine> lineList;

    public AlertLog(String id, String date, String type)
    {
        this.id = id;
        this.date = date;
        this.type = type;
        this.lineList = new ArrayList<AlertLine>();
    }

    public String getId()
    {
        return this.id;
    }

    public String getDate()
    {
        return this.date;
    }

    public String getType()
    {
        return this.type;
    }

    public int getNbAlert()
    {
        return this.lineList.size();
    }

    public List<AlertLine> getLineList()
    {
        // Returns the live list, so lines added or removed through it also change getNbAlert.
        return this.lineList;
    }

    public void addLine(AlertLine line)
    {
        this.lineList.add(line);
    }

    /**
     * Removes only the first equal line; a line that is not in the list is ignored.
     */
    public void removeLine(AlertLine line)
    {
        if (this.lineList.contains(line))
            this.lineList.remove(line);
    }

}

package net.torlatix.ef.graphics.countingpoint.chart;

import java.util.Calendar;

import net.brarevik.core.commons.StorageInterval;

/**
 * Classe stockant une période pour la consommation (Calendar Start et Calendar End)
 */
public class Period {

    private Calendar calStart;
    private Calendar calEnd;

    
    /**
     * simple constructeur d'un object Period
     * @param calstart Calendar de début
     * @param calend Calendar de fin de période
     */
    public Period (Calendar calstart, Calendar calend) {
        // The calendars are stored as given, so changing them outside also changes this period.
        calStart = calstart;
        calEnd = calend;
    }

    
    /**
     * Return an interval depending on the current Period
     * @param period a3defPeriod
     * @return an interval depending on the current Period
     */
    public static StorageInterval consPeriodToLoad(final Period period){
        if (period == null) {
            return null;
        }
        StorageInterval consPeriodToLoad = null;
        // Periods shorter than a year plus a day load ten-minute data.
        if(period.getPeriodInMs() < (StorageInterval.YEAR.getTime()+StorageInterval.DAY.getTime()) ){
            consPeriodToLoad = StorageInterval.TEN_MINUTES;
        }
        else if(period.getPeriodInMs() < (5*StorageInterval.YEAR.getTime())){ // HOUR si < 5 ans
            consPeriodToLoad = StorageInterval.HOUR;
        }
        else{ // sinon c'est vers le jour qu'on se dirige
            consPeriodToLoad = StorageInterval.DAY;
        }
        return consPeriodToLoad;
    }

    public Calendar getCalStart () {
        return this.calStart;
    }
    

    public Calendar getCalEnd () {
        return this.calEnd;
    }
    

    /**
     * @return the length of the period in milliseconds
     */
    public long getPeriodInMs () {
        
        // Negative if the end is before the start.
        return calEnd.getTimeInMillis()-calStart.getTimeInMillis();
    }
    

    /**
     * This equals overriding compare period according to min and max values (not using boolean of precision)
     * @param Object p: un Period traditionnellement
     * @return This equals overriding compare period according to min and max values (not using boolean of precision)
     */
    @Override
    public boolean equals (final Object p) {
        
        if (p != null
        && (p instanceof Period)) {
            final Period period = (Period)p;
            return (calStart.getTimeInMillis() == period.getCalStart().getTimeInMillis()
            &&      calEnd.getTimeInMillis() == period.getCalEnd().getTimeInMillis());
        }
        
        return false;
    } // End of equals


    // *******************************************************************************
    // relative methods
    // *******************************************************************************

    
    /**
     * the clone will initiate the two calendar (min and max) with the objects clones values.
     * @return the clone
     */
    @Override
    public Period clone () {
        // Both calendars are cloned so the copy is independent of this period.
        return new Period ((Calendar)calStart.clone(), (Calendar)calEnd.clone());
    }
    

}

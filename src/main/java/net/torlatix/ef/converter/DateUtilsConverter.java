/*
 * Maps French month names to the first or last minute of that month as day/month hour strings. It
 * also pads A3D hour numbers into strings that open or close the hour, and steps a French weekday
 * name to the next one. Matching uses the public constants exactly, with case and accents, so AOUT
 * only accepts "Aout"; unmatched input gives null.
 */
package net.torlatix.ef.converter;

public class DateUtilsConverter {

    //month
    public final static String JANVIER = "Janvier";
    public final static String FEVRIER = "Février";
    public final static String MARS = "Mars";
    public final static String AVRIL = "Avril";
    public final static String MAI = "Mai";
    public final static String JUIN = "Juin";
    public final static String JUILLET = "Juillet";
    public final static String AOUT = "Aout";
    public final static String SEPTEMBRE = "Septembre";
    public final static String OCTOBRE = "Octobre";
    public final static String NOVEMBRE = "Novembre";
    public final static String DECEMBRE = "Décembre";

    //day
    public final static String LUNDI = "Lundi";
    public final static String MARDI = "Mardi";
    public final static String MERCREDI= "Mercredi";
    public final static String JEUDI = "Jeudi";
    public final static String VENDREDI = "Vendredi";
    public final static String SAMEDI = "Samedi";
    public final static String DIMANCHE = "Dimanche";

    public static String convertStartMonthYearToDate(String startMonthYear){
        String date = null;
        // trim lets padded names match, but a null argument throws NullPointerException here.
        startMonthYear = startMonthYear.trim();

        // Example: " Mars " trims to "Mars" and yields "01/03 00:00"; "mars" matches nothing and
        // yields null.
        if(JANVIER.equals(startMonthYear)){
            date = "01/01 00:00";
        }else if(FEVRIER.equals(startMonthYear)){
            date = "01/02 00:00";
        }else if(MARS.equals(startMonthYear)){
            date = "01/03 00:00";
        }else if(AVRIL.equals(startMonthYear)){
            date = "01/04 00:00";
        }else if(MAI.equals(startMonthYear)){
            date = "01/05 00:00";
        }else if(JUIN.equals(startMonthYear)){
            date = "01/06 00:00";
        }else if(JUILLET.equals(startMonthYear)){
            date = "01/07 00:00";
        }else if(AOUT.equals(startMonthYear)){
            date = "01/08 00:00";
        }else if(SEPTEMBRE.equals(startMonthYear)){
            date = "01/09 00:00";
        }else if(OCTOBRE.equals(startMonthYear)){
            date = "01/10 00:00";
        }else if(NOVEMBRE.equals(startMonthYear)){
            date = "01/11 00:00";
        }else if(DECEMBRE.equals(startMonthYear)){
            date = "01/12 00:00";
        }
        return date;
    }

    public static String convertEndMonthYearToDate(String endMonthYear){
        String date = null;
        endMonthYear = endMonthYear.trim();

        // Each month maps to its last day at 23:59, for example "Avril" to "30/04 23:59".
        if(JANVIER.equals(endMonthYear)){
            date = "31/01 23:59";
        }else if(FEVRIER.equals(endMonthYear)){
            // February always ends on the 29th, whatever the year.
            date = "29/02 23:59";
        }else if(MARS.equals(endMonthYear)){
            date = "31/03 23:59";
        }else if(AVRIL.equals(endMonthYear)){
            date = "30/04 23:59";
        }else if(MAI.equals(endMonthYear)){
            date = "31/05 23:59";
        }else if(JUIN.equals(endMonthYear)){
            date = "30/06 23:59";
        }else if(JUILLET.equals(endMonthYear)){
            date = "31/07 23:59";
        }else if(AOUT.equals(endMonthYear)){
            date = "31/08 23:59";
        }else if(SEPTEMBRE.equals(endMonthYear)){
            date = "30/09 23:59";
        }else if(OCTOBRE.equals(endMonthYear)){
            date = "31/10 23:59";
        }else if(NOVEMBRE.equals(endMonthYear)){
            date = "30/11 23:59";
        }else if(DECEMBRE.equals(endMonthYear)){
            date = "31/12 23:59";
        }
        return date;
    }

    /**
     * Pads a one-character hour with a leading zero and appends ":00": "7" becomes "07:00", "14"
     * becomes "14:00". Any other length is copied as is, so "" gives ":00", and null returns null.
     */
    public static String convertA3dStartHourToAenStartHour(String startHour){

        if(startHour == null){
            return null;
        }

        StringBuilder aenStartHourSb = new StringBuilder();

        if(startHour.length()==1){
            aenStartHourSb.append("0");
        }

        aenStartHourSb.append(startHour);
        aenStartHourSb.append(":00");

        return aenStartHourSb.toString();
    }

    /**
     * Uses the same padding as the start hour but closes the hour: "7" becomes "07:59", "23"
     * becomes "23:59".
     */
    public static String convertA3dEndHourToAenEndHour(String endHour){

        if(endHour == null){
            return null;
        }

        StringBuilder aenEndHourSb = new StringBuilder();

        if(endHour.length()==1){
            aenEndHourSb.append("0");
        }

        aenEndHourSb.append(endHour);
        aenEndHourSb.append(":59");

        return aenEndHourSb.toString();
    }

    /**
     * Returns the following weekday, wrapping Dimanche back to Lundi. Unlike the month methods it
     * does not trim, so " Lundi" returns null, as does null or any unknown name.
     */
    public static String nextDay(String day){
        String nextDay = null;
        if(LUNDI.equals(day)){
            nextDay = MARDI;
        }else if(MARDI.equals(day)){
            nextDay = MERCREDI;
        }else if(MERCREDI.equals(day)){
            nextDay = JEUDI;
        }else if(JEUDI.equals(day)){
            nextDay = VENDREDI;
        }else if(VENDREDI.equals(day)){
            nextDay = SAMEDI;
        }else if(SAMEDI.equals(day)){
            nextDay = DIMANCHE;
        }else if(DIMANCHE.equals(day)){
            nextDay = LUNDI;
        }

        return nextDay;
    }
}

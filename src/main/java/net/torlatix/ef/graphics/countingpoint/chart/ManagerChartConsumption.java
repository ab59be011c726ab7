/*
 * Loads a counting point's consumptions for the current period from the consumption facade and
 * builds the data its two charts plot. loadConsumption fetches one sorted map per storage
 * interval, from the finest interval the period calls for up to the coarsest, then fills gaps in
 * each coarser map by summing the next finer map. It then computes per-drift threshold curves from
 * relative formulas and refreshes both charts' Y axes. setPeriod must run before any load, because
 * the load and the gap filling both read period; the constructor does this through the default
 * period. The date helpers share one scratch Calendar.
 */
package net.torlatix.ef.graphics.countingpoint.chart;

import com.jidesoft.range.TimeRange;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import net.torlatix.core.GMAODataManager;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.ef.objects.counting.EFCountingPoint;
import net.torlatix.ef.objects.counting.EFDrift;
import net.torlatix.ef.objects.setting.EFConfiguration;
import net.torlatix.factory.Factory;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPEnumValue;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.brarevik.core.commons.StorageInterval;
import net.brarevik.core.commons.errorhandling.alert.constants.AlertConstants;
import net.brarevik.core.data.consumption.ConsumptionImpl;
import net.brarevik.core.data.consumption.IConsumption;
import net.brarevik.core.facades.consumption.CoreConsumptionFacade;

import org.apache.log4j.Logger;

/**
 * Object retrieving consumptions and their informations, creating Y axes
 * according to these informations and cleaning data to make charts
 */
public class ManagerChartConsumption {    
    
    /**
     * DATE_FORMATTER is used only to format dates in debug log lines.
     */
    private static Logger logger = Logger.getLogger(ManagerChartConsumption.class);
    private static final SimpleDateFormat DATE_FORMATTER = new SimpleDateFormat("ddMMyyyy HH:mm");
    
    private ChartConsumptionSwitch chartConsumptionSwitch; 
    private ChartConsumptionFixed chartConsumptionFixed;
    /**
     * Obtained once per manager from the facade factory; every interval query in loadConsumption
     * goes through it.
     */
    private CoreConsumptionFacade coreConsumptionFacade = Factory.getFacadeFactory().getAenCoreConsumptionFacade();
    private EFCountingPoint counter;
    private Period period; // val persistante de la periode
    private StorageInterval consumptionPeriod; // Voir consPeriodToLoad(a3defPeriod)
    private TimeRange timeRange;
    /**
     * Keyed by storage interval; each inner map is keyed by the consumption date in epoch
     * milliseconds, so iteration runs in date order.
     */
    private Map<StorageInterval, SortedMap<Long, IConsumption>> mapMapConsumption;
    /**
     * Keyed by drift object id; each inner map holds the computed drift threshold per consumption
     * date in milliseconds.
     */
    private Map < String , SortedMap <Long, Float >> mapMapDriftValue ;
    /**
     * Scratch calendar reused by dateNext, datePrevious and buildDriftValues_DR03, so a value it
     * returns must be read before the next call overwrites it.
     */
    private Calendar calendarTmp;
    
    /**
     * Constructor unique de la classe
     * @param counter le compteur sur lequel on va afficher les consos
     */
    public ManagerChartConsumption(EFCountingPoint counter) {
    	
        this.counter = counter;
        mapMapConsumption = new HashMap<StorageInterval, SortedMap<Long,IConsumption>>();
        mapMapDriftValue = new HashMap < String , SortedMap <Long,Float>>(); 
        calendarTmp = Calendar.getInstance();
        
        // Sets period, time range and consumptionPeriod from configuration, but loads no data;
        // loadConsumption must be called separately.
        initDefaultPeriod();
        
    }

    /**
     * On charge le graphe principal
     * @return le graphe principal de conso
     */
    public ChartConsumptionSwitch getChartConsumptionSwitch(){
    	// Built lazily and initialised once; it receives this manager and so shares its maps and
    	// time range.
    	if(chartConsumptionSwitch == null){
    		chartConsumptionSwitch = new  ChartConsumptionSwitch(this);
    		chartConsumptionSwitch.initGlobal();
    	}
    	return chartConsumptionSwitch;
    }
    
    /**
     * On charge le graphe secondaire
     * @return le graphe secondaire
     */
    public ChartConsumptionFixed getChartConsumptionFixed(){
    	// Lazy like the main chart; loadConsumption also calls this getter, so a load creates this
    	// chart if it does not exist yet.
    	if(chartConsumptionFixed == null){
    		chartConsumptionFixed = new  ChartConsumptionFixed(this);
    		chartConsumptionFixed.initGlobal();
    	}
    	return chartConsumptionFixed;
    }
    
    /**
     * @return recupère la dernière map mise à jour avec les consos.
     */
    public Map < StorageInterval,SortedMap < Long ,IConsumption >> getMapMapConsumption(){
    	return mapMapConsumption;
    }

    /**
     * @return our driftvalues map
     */
    public Map<String, SortedMap<Long, Float>> getMapMapDriftValue() {
        return mapMapDriftValue;
    }
    
    /**
     * @return le compteur sur lequel on travaille
     */
    public EFCountingPoint getCounter(){
    	return counter;
    }
    
    /**
     * @return l'unité de mesure (W, °C ...) du compteur courant
     */
    public String getCounterUnit(){
    	// Returns an empty string, never null, when there is no counter or the counter has no
    	// measure unit.
    	String unit = "";
    	if(counter!=null){
    		IGTPEnumValue enumUnit = counter.getMeasureUnit();
    		if(enumUnit !=null){
    			unit = enumUnit.getValue();
    		}
    	}
    	return unit;
    }

    /**
     * Just a standard accessor
     * @return mon Period stocké locallement
     */
    public Period getPeriod() {
        return this.period;
    }

    /**
     * Just a standard accessor
     * @param period un Period pour stockage local du Period.
     */
    public void setPeriod (final Period period) {
        this.period = period;
        
        // The period must be non-null. Its bounds are copied into the existing TimeRange instance
        // instead of replacing it, so getTimeRange keeps returning the same object. No data is
        // reloaded here.
        getTimeRange().setMin(this.period.getCalStart().getTimeInMillis());
        getTimeRange().setMax(this.period.getCalEnd().getTimeInMillis());
        
        // Example: a period of 30 days is shorter than one year plus one day, so consPeriodToLoad
        // gives TEN_MINUTES.
        setConsumptionPeriod( Period.consPeriodToLoad(getPeriod()) );
    }

    /**
     * Setter the stored period he is based on.
     * @param consPeriod a StorageInterval
     */
    public void setConsumptionPeriod(final StorageInterval consPeriod){
    	this.consumptionPeriod = consPeriod;
    }
    
    /**
     * Getter of our StorageInterval
     * @return the StorageInterval we are based on.
     */
    public StorageInterval getConsumptionPeriod(){
    	return this.consumptionPeriod;
    }
    
    /**
     * Accessor
     * @return our TimeRange, if null instanciate it.
     */
    public TimeRange getTimeRange() {
    	if(timeRange == null){
    		timeRange = new TimeRange();
    	}
        return timeRange;
    }

    /**
     * Setting the current timerange
     * @param timeRange une timeRange à appliquer
     */
    public void setTimeRange(TimeRange timeRange) {
    	// A null argument leaves the current range unchanged. Otherwise only the bounds are copied
    	// into the held instance.
    	if(timeRange == null){ return; }
    	getTimeRange().setMin(timeRange.lower());
    	getTimeRange().setMax(timeRange.upper());
    }
        

    /**
     * Initialize la période par défaut
     * (nombre d'heures de la période, nombre de consommations ...
     * dans la base de données  de configuration)
     */
    public void initDefaultPeriod() {
        setPeriod(getDefaultPeriod());
        
    }
    
    /**
     * La période par défaut getter
     * @return une nouvelle période par défaut
     */
    public static Period getDefaultPeriod() {
        
        // On prend la date courante
        final Calendar calEnd = Calendar.getInstance();
        // The start is cloned from the end, so both begin at the same instant and only the start
        // is moved back.
        final Calendar calStart = (Calendar)calEnd.clone();
        final EFConfiguration efconf =
            (EFConfiguration)GMAODataManager.getEFDataManager().getConfigurationObject(DeskTopFrame.getCurrentWorkspace().getId());
        final int nbConso = efconf.getConsumptionNumber();
        final StorageInterval storageInterval =
            GMAODataManager.getEFDataManager().getPeriodFromA3DId(efconf.getIntervalConsumptionCalcul().getA3DId());

        // The configured interval decides the unit of the step back. Example: nbConso 12 with DAY
        // puts the start 12 days before now, and 6 with TEN_MINUTES puts it 60 minutes back. For
        // any other interval the start stays equal to the end, giving a zero-length period.
        if (storageInterval == StorageInterval.MONTH) {
        	calStart.add(Calendar.MONTH, -nbConso);
        }
        if (storageInterval == StorageInterval.DAY) {
        	calStart.add(Calendar.DAY_OF_YEAR, -nbConso);
        }
        if (storageInterval == StorageInterval.HOUR) {
        	calStart.add(Calendar.HOUR, -nbConso);
        }
        if (storageInterval == StorageInterval.TEN_MINUTES) {
        	calStart.add(Calendar.MINUTE, -(nbConso*10));
        }
        
        return new Period(calStart, calEnd);
    }
    
    /**
     * Load consumption data for the current period, from the interval given
     * by Period.consPeriodToLoad up to the largest interval.
     */
    public void loadConsumption (){
    	// In nomad mode the method returns before clearing anything, so previously loaded maps and
    	// drifts stay as they were.
    	if(A3DUtils.isModeNomade()){
            return;
        }
    	
    	// clear old items if exists
    	clearConsumptions();
    	getChartConsumptionFixed().clear();
    	
    	clearDriftsValues();
    	
        // Each interval from this one to the last in StorageInterval.values() is queried. Every
        // later ordinal is treated as the next coarser interval, and
        // completeMissingConsumptionForOnePeriod relies on that ordering.
        StorageInterval consPeriodToLoad = Period.consPeriodToLoad(this.period);
        // on charge toutes les données depuis consPeriodToLoad
        for (int i = consPeriodToLoad.ordinal(); i < StorageInterval.values().length; i++) {  	
            final StorageInterval consPeriodCurrent = StorageInterval.values()[i];
            final List<IConsumption> listConsumption = coreConsumptionFacade.getListConsumption(
                counter.getObjectId(), 
                period.getCalStart().getTime(), 
                period.getCalEnd().getTime(), 
                 StorageInterval.values()[i]
            );
            
            // After clearConsumptions the outer map is empty, so a new TreeMap is created for
            // every queried interval. This guarantees that the gap-filling step finds a map for
            // each interval it reads.
            SortedMap<Long, IConsumption> mapConsumption = this.mapMapConsumption.get(consPeriodCurrent);
            if(this.mapMapConsumption.get(consPeriodCurrent) == null){
            	mapConsumption = new TreeMap<Long, IConsumption>();
            	this.mapMapConsumption.put(consPeriodCurrent, mapConsumption);
            }
            
            for (IConsumption cons : listConsumption){
                // Entries are keyed by date, so two consumptions returned with the same date leave
                // only the last one.
                mapConsumption.put(cons.getDate(), cons);
            }
        }
        
        // Gap filling must run before the drifts are built, because the drift formulas read the
        // coarser maps including the sums added here. The Y axes are updated last so they reflect
        // the final data.
        completeMissingConsumption();
        
        buildDriftValues();
        
        // update yaxis
        this.getChartConsumptionFixed().updateYAxis();
        this.getChartConsumptionSwitch().updateYAxis();
    }

    /**
     * Inner maps are emptied as well as dropped from the outer map, so a reference obtained
     * earlier through getMapMapConsumption ends up empty rather than stale.
     */
    private void clearConsumptions() {
        for(SortedMap<Long, IConsumption> mapConsumption : this.mapMapConsumption.values()){
            mapConsumption.clear();
        }
        this.mapMapConsumption.clear();
        
    }
    
    /**
     * Complete missing consumption
     */
    private void completeMissingConsumption () {
        
        // we must calculate the missing consumptions of the larger intervals
        final StorageInterval consPeriodToLoad = Period.consPeriodToLoad(this.period);
        // Starts one above the loaded base interval, because the base interval has no finer map to
        // sum from. Going upward means a DAY filled from HOURs can then feed MONTH.
        for (int i = consPeriodToLoad.ordinal() + 1; i < StorageInterval.values().length; i++) {    
            final StorageInterval consPeriodCurrent = StorageInterval.values()[i];
            
            completeMissingConsumptionForOnePeriod(consPeriodCurrent);
        }
    }
    
    /**
     * Cette fonction permet de remplir les consommations manquantes pour la période considérée.
     * @param consPeriod une période de stockage sur laquelle il manque des consommations
     */
    private void completeMissingConsumptionForOnePeriod (StorageInterval consPeriod) {
    	// Both maps exist after the loop in loadConsumption, since that loop creates a map for
    	// this interval and for the one just below it.
    	final SortedMap<Long, IConsumption> mapConsumptionPeriod = this.mapMapConsumption.get(consPeriod);
        final SortedMap<Long, IConsumption> mapConsumptionPeriodInf =
            this.mapMapConsumption.get(StorageInterval.values()[consPeriod.ordinal()-1]);
        
        Calendar cal = Calendar.getInstance();
        
        // Walks every slot of this interval from the aligned start up to, but not including, the
        // period end. Only slots with no stored consumption are filled.
        for (long currentDate = getFirstDate(consPeriod);
             currentDate < period.getCalEnd().getTimeInMillis();
             currentDate = dateNext(currentDate, consPeriod) ) {
            if (mapConsumptionPeriod.get(currentDate) == null) {
                if (logger.isDebugEnabled()) {
                    cal.setTimeInMillis(currentDate);
                    logger.debug("Missing consumption " + consPeriod + " " + DATE_FORMATTER.format(cal.getTime()));
                }
                
                // we must create conso
                final SortedMap<Long, IConsumption> mapSub = mapConsumptionPeriodInf.subMap(currentDate, dateNext(currentDate, consPeriod));
                // A slot with no finer values at all stays missing instead of being recorded as
                // zero.
                if (mapSub.size() > 0){
                    float value = 0f;
                    for (IConsumption cons : mapSub.values()){
                        value = value + cons.getValue();
                    }
                    // The interval's ordinal is passed as the third argument of the synthesised
                    // consumption.
                    final IConsumption impl = new ConsumptionImpl(value, currentDate, consPeriod.ordinal());
                    mapConsumptionPeriod.put(currentDate, impl);
                    if (logger.isDebugEnabled()) {
                        logger.debug("Completed missing consumption " + value + ", " + consPeriod + ", " + DATE_FORMATTER.format(cal.getTime()));
                    }
                }
            }
        }
    } // End of completeMissingConsumptionForOnePeriod
    
    /**
     * Aligns the period start to a boundary of the interval. Example: a start at 14:37 on the 15th
     * gives 00:00 on the 15th for DAY, and 00:00 on the 1st for MONTH. For HOUR and TEN_MINUTES
     * the start is only cut to the whole hour.
     */
    private long getFirstDate (StorageInterval consPeriod) {
        final Calendar calStart = (Calendar)this.period.getCalStart().clone();
        calStart.set(Calendar.MILLISECOND, 0);
        calStart.set(Calendar.SECOND, 0);
        calStart.set(Calendar.MINUTE, 0);

        if (consPeriod == StorageInterval.DAY) {
            calStart.set(Calendar.HOUR_OF_DAY, 0);
        }

        if (consPeriod == StorageInterval.MONTH) {
            calStart.set(Calendar.HOUR_OF_DAY, 0);
            calStart.set(Calendar.DAY_OF_MONTH, 1);
        }

        if (consPeriod == StorageInterval.YEAR) {
            calStart.set(Calendar.HOUR_OF_DAY, 0);
            calStart.set(Calendar.DAY_OF_MONTH, 1);
            calStart.set(Calendar.MONTH, 0);
        }
        
        return calStart.getTimeInMillis();
    } // End of getFirstDate
    
    /**
     * Next date
     * @param date
     * @param period period, on s'y base pour les sauts.
     * @return la date plus period
     */
    private long dateNext (long date, StorageInterval period) {
        // Adds exactly one step of the given interval. For any interval not listed, the date comes
        // back unchanged.
        calendarTmp.setTimeInMillis(date);
        if (period == StorageInterval.TEN_MINUTES) {
            calendarTmp.add(Calendar.MINUTE, 10);
        }
        else if (period == StorageInterval.HOUR) {
            calendarTmp.add(Calendar.HOUR, 1);
        }
        else if (period == StorageInterval.DAY) {
            calendarTmp.add(Calendar.DAY_OF_MONTH, 1);
        }
        else if (period == StorageInterval.MONTH) {
            calendarTmp.add(Calendar.MONTH, 1);
        }
        else if (period == StorageInterval.YEAR) {
            calendarTmp.add(Calendar.YEAR, 1);
        }
        return calendarTmp.getTimeInMillis();
    } // End of dateNext
    
    
    /**
     * Previous date
     * @param date
     * @param period period, on s'y base pour les sauts.
     * @return la date moins period
     */
    private long datePrevious(long date, StorageInterval period, final int nb){
        
        // Moves back nb steps of the interval. Example: TEN_MINUTES with nb 3 goes back 30
        // minutes. Any other interval leaves the date unchanged.
        calendarTmp.setTimeInMillis(date);
        if (period == StorageInterval.TEN_MINUTES) {
            calendarTmp.add(Calendar.MINUTE, -10*nb);
        }
        else if (period == StorageInterval.HOUR) {
            calendarTmp.add(Calendar.HOUR_OF_DAY, -1*nb);
        }
        else if (period == StorageInterval.DAY) {
            calendarTmp.add(Calendar.DAY_OF_MONTH, -1*nb);
        }
        else if (period == StorageInterval.MONTH) {
            calendarTmp.add(Calendar.MONTH, -1*nb);
        }
        else if (period == StorageInterval.YEAR) {
            calendarTmp.add(Calendar.YEAR, -1*nb);
        }
        
        return calendarTmp.getTimeInMillis();
    } // End of datePrevious

    private void buildDriftValues() {

        // Drifts are computed only for a counter that has a drift map.
        if((getCounter() == null) || (getCounter().getDriftMap() == null)){
            return;
        }

        for(GMAOObject gmaoDrift : getCounter().getDriftMap().values()){
            EFDrift drift = (EFDrift)gmaoDrift;

            // Archived drifts, drifts without an interval and drifts with an empty relative
            // formula all get no curve.
            if(drift.isArchivate()) {
                continue;
            }

            IGTPEnumValue enumConsPeriodDrift = drift.getIntervalConsumptionCalcul();
            
            if(enumConsPeriodDrift == null){
                continue;
            }

            String sDriftRelative = drift.getDriftRelativeValue() ;
            if(A3DStringUtils.stringNotNullOrEmpty(sDriftRelative)){
                //
                // Get our drift objects
                //
                SortedMap <Long,Float> mapDriftValue = mapMapDriftValue.get(drift.getObject());
                if(mapDriftValue == null){
                    mapDriftValue = new TreeMap<Long,Float>();
                    // A new map is stored under the drift's object id, the key under which
                    // getMapMapDriftValue exposes it.
                    mapMapDriftValue.put(drift.getObjectId(), mapDriftValue);    
                }

                //
                // Now the values according to the formula
                //
                RelativValues relativeDrift = getRelativValuesFromFormule(sDriftRelative);        
                // The drift's own interval chooses which consumption map the formula reads. A
                // formula name other than the three compared leaves the map empty.
                StorageInterval consPeriodDrift = StorageInterval.retrieve(enumConsPeriodDrift.getValue());
                if ( "DR1".equals(relativeDrift.formule) ) {
                    buildDriftValues_DR01(relativeDrift, consPeriodDrift, mapDriftValue);
                } else if ( "DR2".equals(relativeDrift.formule) ) {
                    buildDriftValues_DR02(relativeDrift, consPeriodDrift, mapDriftValue);
                } else if ( "DR3".equals(relativeDrift.formule) ) {
                    buildDriftValues_DR03(relativeDrift, consPeriodDrift, mapDriftValue);
                }

            }
        }
    }

    /**
     * @param relativeDrift un RelativeDrift de type DR1
     * @param consPeriodDrift StorageInterval 
     * @param mapDriftValue Map
     */
    private void buildDriftValues_DR01( final RelativValues relativeDrift, final StorageInterval consPeriodDrift, final SortedMap <Long,Float> mapDriftValue) {
        
        final SortedMap<Long, IConsumption> mapConsumption = this.mapMapConsumption.get(consPeriodDrift); 
        if (mapConsumption == null) { return; }
        
        // For each date, averages the stored values in [date minus n intervals, date), so the
        // current value is excluded. Example: n = 3, the previous values are 10, 20 and 30, and
        // the percentage is "50": the average 20 times 0.5 gives 10. The earliest date has nothing
        // before it and gets no entry.
        for(Long date : mapConsumption.keySet()){
            long previousDate = datePrevious(date, consPeriodDrift, relativeDrift.nbLastConsumption);
            final SortedMap<Long,IConsumption> mapConsumptionMoy = mapConsumption.subMap(previousDate, date);
            
            if(mapConsumptionMoy.size() != 0){
                float driftValue = 0f;
                for (final IConsumption cons : mapConsumptionMoy.values()) {
                    driftValue+=cons.getValue();
                }
                // The percentage is parsed here with Float.valueOf. A non-numeric percentage
                // throws NumberFormatException.
                driftValue = driftValue/mapConsumptionMoy.size() * (Float.valueOf(relativeDrift.percentage)/100f);
                mapDriftValue.put(date, driftValue);
            }
        }
    }
    
    private void buildDriftValues_DR02( final RelativValues relativeDrift , final StorageInterval consPeriodDrift , final SortedMap <Long,Float> mapDriftValue) {
    	
    	final SortedMap< Long,IConsumption> mapConsumption = this.mapMapConsumption.get(consPeriodDrift);
    	if(mapConsumption == null){ return;}
        // Gives the cycle to look back by: HOUR compares the same hour on previous days, DAY the
        // same weekday 7 days apart, and MONTH the same month in previous years. Any other
        // interval gets no DR2 values.
        final Object[] consPeriodAndNbPeriod = getConsPeriodAndNbPeriod(consPeriodDrift);
        if(consPeriodAndNbPeriod == null){return;}
        
        for(Long date : mapConsumption.keySet()){
            float driftValue = 0f;
            int divMoy = 0;
            long previousDate;
            for (int cpt = 0; cpt < relativeDrift.nbLastConsumption; cpt++) {
                // The offset grows by one cycle per iteration. Example: for DAY with n = 2 it
                // reads the dates 7 and 14 days earlier.
                previousDate = datePrevious(date, (StorageInterval)consPeriodAndNbPeriod[0], ((Integer)consPeriodAndNbPeriod[1])*(cpt+1));
                final IConsumption cons = mapConsumption.get(previousDate);
                if (cons != null){
                    driftValue+=cons.getValue();
                    divMoy++;
                }
            }
            // Divides only by the number of earlier cycles actually found, so missing ones do not
            // pull the average down. A date with none found gets no entry.
            if (divMoy != 0){
                driftValue = (driftValue/divMoy);
                driftValue = driftValue * (Float.valueOf(relativeDrift.percentage)/100f);
                mapDriftValue.put(date, driftValue);
            }
        }
    }
    
    private void buildDriftValues_DR03( final RelativValues relativeDrift, final StorageInterval consPeriodDrift, final SortedMap < Long,Float > mapDriftValue) {
        final SortedMap < Long,IConsumption> mapConsumption = this.mapMapConsumption.get(consPeriodDrift);
        if (mapConsumption == null) { return; }
        
        // The date pattern is looked up by the interval's name. A parse failure prints the stack
        // trace and the method returns without adding values.
        final SimpleDateFormat sdf = new SimpleDateFormat(AlertConstants.PATTERN_PERIOD.get(consPeriodDrift.toString()));
        Date dateStart = null;
        try {
            dateStart = sdf.parse(relativeDrift.date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (dateStart == null) { return; }
        calendarTmp.setTime(dateStart);
        
        // The loop below never changes calendarTmp, so this start equals the lower bound used in
        // each subMap.
        final long longStartDate = calendarTmp.getTimeInMillis();
        
        
        for ( final Long date : mapConsumption.keySet() ) {
            // Only dates strictly after the start date get a value. Each one is the average of all
            // consumptions from the start date, inclusive, up to that date, exclusive, scaled by
            // the percentage.
            if (longStartDate < date) {
                final SortedMap <Long,IConsumption > mapConsumptionMoy = mapConsumption.subMap(calendarTmp.getTimeInMillis(),date);
                if(mapConsumptionMoy.size() != 0) {
                    float driftValue = 0f;
                    for (IConsumption cons : mapConsumptionMoy.values()) {
                        driftValue += cons.getValue();
                    }    
                    driftValue = driftValue/mapConsumptionMoy.size() * (Float.valueOf(relativeDrift.percentage)/100f);
                    mapDriftValue.put(date, driftValue);
                }
            }
        }
    }
    
    
    
    /**
     * Parses formulas of the form NAME(a;b) or NAME(a;b;c): splitting on "(" gives the name,
     * splitting on ";" gives the parameters, and ")" is stripped from the last one. Example:
     * "DR1(20;3)" gives percentage "20" and count 3. An input without "(" makes the index-1 access
     * below throw, and a non-numeric count throws NumberFormatException.
     */
    private RelativValues getRelativValuesFromFormule(String relativeValue) {
        String percentage = "";
        int nbLastConsumption = 0;
        String date = "";
        String interval = "";
        
        // split formule
        String[] formula = relativeValue.split("\\(");
        
        // split parametres
        String[] detail = formula[1].split(";");
        
        if(formula[0].equals("DR1")){
             percentage = detail[0];
             nbLastConsumption = Integer.valueOf(detail[1].replace(")", ""));            
        }
        if(formula[0].equals("DR2")){
            percentage = detail[0];
            nbLastConsumption =Integer.valueOf(detail[1]);
            interval = detail[2].replace(")", "");                     
        }
        if(formula[0].equals("DR3")){
            percentage = detail[0];
            date = detail[1];            
            interval = detail[2].replace(")", "");
        }
        
        RelativValues relativValues = new RelativValues();
        relativValues.formule = formula[0]; 
        relativValues.percentage = percentage;  
        relativValues.date = date;
        relativValues.nbLastConsumption = nbLastConsumption;
        relativValues.interval = interval;  
        
        return relativValues;
    }
    
    /**
     * Holds the parsed formula parts. Fields that a formula does not use keep their defaults:
     * empty strings and a count of 0.
     */
    private class RelativValues {
        String formule;
        String percentage;
        String date;
        int nbLastConsumption;
        String interval;
    }
    
    /**
     * Inner maps are emptied before the outer map is cleared, just as clearConsumptions does for
     * consumptions.
     */
    private void clearDriftsValues() {
        for(SortedMap<Long, Float> mapDriftValue : this.mapMapDriftValue.values()) {
            mapDriftValue.clear();
        }
        this.mapMapDriftValue.clear();
    }
    
    /**
     * Returns the look-back interval and its step count as an untyped pair, or null when the
     * interval has no mapping. buildDriftValues_DR02 then produces nothing.
     */
    private Object[] getConsPeriodAndNbPeriod(final StorageInterval consPeriod){
    	if(consPeriod == null){return null;}
    	Object[] res = null;
    	if(consPeriod == StorageInterval.HOUR){
    		res = new Object[2];
    		res[0] = StorageInterval.DAY;
    		res[1] = 1;
    	}
    	else if(consPeriod == StorageInterval.DAY){
    		res = new Object[2];
    		res[0] = StorageInterval.DAY;
    		res[1] = 7;
    	}
    	else if(consPeriod == StorageInterval.MONTH){
    		res = new Object[2];
    		res[0] = StorageInterval.YEAR;
    		res[1] = 1;
    	}
    	return res;
    }
    
}

package net.brarevik.alert.data.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

import net.brarevik.alert.data.Alert;
import net.brarevik.core.data.consumption.ConsumptionValue;
import net.brarevik.core.data.countingpoint.CountingPointDrift;

/**
 * Utilitaire de gestion des alertes.
 */
public class AlertUtils {

    /**
     * Construit l'identifiant d'une alerte.
     * @param drift une dérive.
     * @param consolidateConsumption une consommation.
     * @return une chaine de caractères.
     */
    public static String makeAlertId( CountingPointDrift drift, ConsumptionValue consolidateConsumption ) {
        // Each part must be present; if either object or either id is null, no identifier is built
        // and null is returned.
        if ((drift != null) && (drift.getCountingPointDriftId() != null) && (consolidateConsumption != null)
                && (consolidateConsumption.getConsumptionValueId() != null)) {

            // Spaces become underscores, so drift "A 1" and consumption "7" give "A_1_7".
            return (drift.getCountingPointDriftId() + "_" + consolidateConsumption.getConsumptionValueId())
                    .replaceAll( " ", "_" );
        } else {
            return null;
        }
    }

    /**
     * Construit le libellé d'une alerte.
     * @param drift une dérive.
     * @param consumption une consommation.
     * @return une chaine de caractères.
     */
    public static String makeLabel( CountingPointDrift drift, ConsumptionValue consumption ) {
        // Needs the counting point name and the interval start date; if any link in that chain is
        // null, the result is null.
        if ((drift != null) && (drift.getCountingPoint() != null)
                && (drift.getCountingPoint().getCountingPointName() != null) && (consumption != null)
                && (consumption.getBeginIntervalDate() != null)) {

            // A new formatter is created on every call, because SimpleDateFormat is not thread
            // safe; a start of 2024-03-05 08:30:00 on point "P 2" gives "P_2_20240305083000".
            return (drift.getCountingPoint().getCountingPointName() + "_" + new SimpleDateFormat( "yyyyMMddHHmmss" )
                    .format( consumption.getBeginIntervalDate() )).replaceAll( " ", "_" );
        } else {
            return null;
        }
    }

    /**
     * Crée une alerte pour une dérive et une consommation données.
     * @param drift une dérive.
     * @param consumption une consommation.
     * @param alertDate une date d'alerte.
     * @param excess un excédent.
     * @return un objet métier de type Alert.
     */
    public static Alert createAlert( CountingPointDrift drift, ConsumptionValue consumption, Date alertDate,
            Float excess ) {
        Alert alert = new Alert();
        // The identifier is left null here, although makeAlertId could build one; any caller that
        // needs it has to set it afterwards.
        alert.setAlertId( null );
        alert.setConsumptionValue( consumption );
        alert.setCountingPointDrift( drift );
        alert.setAlertDate( alertDate );
        alert.setAlertLabel( makeLabel( drift, consumption ) );
        alert.setExcess( excess );
        return alert;
    }

}

package net.brarevik.alert.data;

import java.io.Serializable;
import java.util.Date;

import net.brarevik.core.data.consumption.ConsumptionValue;
import net.brarevik.core.data.countingpoint.CountingPointDrift;

/**
 * Alert linking a counting point drift to one consumption value; every field starts null and stays
 * null until its setter is called.
 */
public class Alert implements Serializable {

    private static final long serialVersionUID = 4710676478681463746L;

    private String alertId = null;
    private String alertLabel = null;
    private Date alertDate = null;
    /**
     * Boxed so that an alert with no excess computed can be told apart from an excess of zero.
     */
    private Float excess = null;

    private CountingPointDrift countingPointDrift = null;

    /**
     * Together with countingPointDrift, this is the source from which AlertUtils derives the
     * identifier and the label.
     */
    private ConsumptionValue consumptionValue = null;

    /**
     * @return la valeur de alertId.
     */
    public String getAlertId() {
        return this.alertId;
    }

    /**
     * @param alertId valeur de alertId à positionner.
     */
    public void setAlertId( String alertId ) {
        this.alertId = alertId;
    }

    /**
     * @return la valeur de alertLabel.
     */
    public String getAlertLabel() {
        return this.alertLabel;
    }

    /**
     * @return la valeur de countingPointDrift.
     */
    public CountingPointDrift getCountingPointDrift() {
        return this.countingPointDrift;
    }

    /**
     * @param countingPointDrift valeur de countingPointDrift à positionner.
     */
    public void setCountingPointDrift( CountingPointDrift countingPointDrift ) {
        this.countingPointDrift = countingPointDrift;
    }

    /**
     * @return la valeur de consumptionValue.
     */
    public ConsumptionValue getConsumptionValue() {
        return this.consumptionValue;
    }

    /**
     * @param consumptionValue valeur de consumptionValue à positionner.
     */
    public void setConsumptionValue( ConsumptionValue consumptionValue ) {
        this.consumptionValue = consumptionValue;
    }

    /**
     * @param alertLabel valeur de alertLabel à positionner.
     */
    public void setAlertLabel( String alertLabel ) {
        this.alertLabel = alertLabel;
    }

    /**
     * @return la valeur d'une date d'alerte.
     */
    public Date getAlertDate() {
        return this.alertDate;
    }

    /**
     * positionne la valeur de la date d'alerte à alertDate.
     * @param alertDate une date d'alerte.
     */
    public void setAlertDate( Date alertDate ) {
        // The reference is stored as given, so later changes to the caller's Date object show
        // through this alert.
        this.alertDate = alertDate;
    }

    /**
     * @return la valeur de excess.
     */
    public Float getExcess() {
        return this.excess;
    }

    /**
     * positionne la valeur d'excess à excess.
     * @param excess un excess.
     */
    public void setExcess( Float excess ) {
        this.excess = excess;
    }

}

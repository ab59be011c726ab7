/*
 * Holds one shared instance of each of the two event dispatchers, created on first request; the
 * synchronized getters stop concurrent first calls from creating two, so listeners registered
 * through either getter reach the same dispatcher.
 */
package net.brarevik.core.event;

public class CoreFireEvtManager {
    private static CoreSensorValueFireEvt coreSensorFireEvt;
    private static CoreConsumptionFireEvt coreConsumptionFireEvt;

    public static synchronized CoreSensorValueFireEvt getCoreSensorFireEvt() {
        if(coreSensorFireEvt == null) {
            coreSensorFireEvt = new CoreSensorValueFireEvt();
        }
        return coreSensorFireEvt;
    }

    public static synchronized CoreConsumptionFireEvt getCoreConsumptionFireEvt() {
        if(coreConsumptionFireEvt == null) {
            coreConsumptionFireEvt = new CoreConsumptionFireEvt();
        }
        return coreConsumptionFireEvt;
    }
}

/*
 * Keeps a lazily created list of sensor value listeners and hands each batch of sensor values to
 * them in registration order, returning the first non-null error list or a new empty one.
 */
package net.brarevik.core.event;

import java.util.ArrayList;
import java.util.List;

import net.brarevik.core.data.sensor.SensorValue;
import net.brarevik.core.listener.interfaces.ICoreSensorValueListener;

public class CoreSensorValueFireEvt {
    private List<ICoreSensorValueListener> listenerList;

    public void addListener(ICoreSensorValueListener listener) {
        if(listenerList == null) {
            listenerList = new ArrayList<>();
        }
        listenerList.add(listener);
    }

    /**
     * Only the first equal entry is removed, so a listener added twice stays registered once.
     */
    public void removeListener(ICoreSensorValueListener listener) {
        if(listenerList != null) {
            listenerList.remove(listener);
        }
    }

    public List<Error> fireOnCreateSensorValue(List<SensorValue> sensorValues) {
        List<Error> result = null;

        if(listenerList != null) {
            // only listeners up to the first one returning a result are called
            for(ICoreSensorValueListener listener : listenerList) {
                if(result == null) {
                    result = listener.onCreateSensorValues(sensorValues);
                }
            }
        }

        // Covers the cases of no listeners and of every listener returning null.
        if(result == null) {
            result = new ArrayList<>();
        }

        return result;
    }
}

/*
 * Keeps a lazily created list of consumption listeners and passes a batch of consumption values to
 * them in registration order, returning the error list of the first listener that gives one, or a
 * new empty list.
 */
package net.brarevik.core.event;

import java.util.ArrayList;
import java.util.List;

import net.brarevik.core.data.consumption.ConsumptionValue;
import net.brarevik.core.listener.interfaces.ICoreConsumptionListener;

public class CoreConsumptionFireEvt {
    private List<ICoreConsumptionListener> listenerList;

    public void addListener(ICoreConsumptionListener listener) {
        if(listenerList == null) {
            listenerList = new ArrayList<>();
        }
        listenerList.add(listener);
    }

    public void removeListener(ICoreConsumptionListener listener) {
        if(listenerList != null) {
            listenerList.remove(listener);
        }
    }

    /**
     * A listener that returns an empty list still counts as a result, so later listeners are
     * skipped; the caller never gets null.
     */
    public List<Error> fireOnCreateConsumption(List<ConsumptionValue> consumptions) {
        List<Error> result = null;

        if(listenerList != null) {
            // only listeners up to the first one returning a result are called
            for(ICoreConsumptionListener listener  : listenerList) {
                if(result == null) {
                    result = listener.onCreateConsumption(consumptions);
                }
            }
        }

        if(result == null) {
            result = new ArrayList<>();
        }

        return result;
    }
}

/*
 * Filters a set of flat rates down to those whose energy equals the given one, keeping the set's
 * iteration order. An empty set or no match gives an empty list.
 */
package net.brarevik.rate.panels;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.brarevik.core.data.countingpoint.Energy;
import net.brarevik.rate.data.FlatRate;

public class FlatRateEnergyRetriever {
	
	public static List<FlatRate> retrieveFlatRateAvailable(Energy energy, Set<FlatRate> rates){
		List<FlatRate> ratesForEnergy = new ArrayList<FlatRate>();
		for (FlatRate rate : rates) {
			// Calls equals on each rate's energy, so every rate must have a non-null energy. A
			// null energy argument matches nothing.
			if(rate.getEnergy().equals(energy)){
				ratesForEnergy.add(rate);
			}
		}
		return ratesForEnergy;	
	}
}

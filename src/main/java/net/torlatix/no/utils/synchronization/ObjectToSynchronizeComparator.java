/*
 * Orders objects to synchronize by the ascending order value of their type, returning -1, 0 or 1;
 * objects whose types share an order compare as equal.
 */
package net.torlatix.no.utils.synchronization;

import java.util.Comparator;

public class ObjectToSynchronizeComparator implements Comparator<ObjectToSynchronize>{


	@Override
	public int compare(final ObjectToSynchronize o1, final ObjectToSynchronize o2) {
		
		if(o1.getType().getOrder() < o2.getType().getOrder()){
			return -1;
		}
		else if(o1.getType().getOrder() == o2.getType().getOrder()){
			return 0;
		}
		else if(o1.getType().getOrder() > o2.getType().getOrder()){
			return 1;
		}
		
		return 0;
	}
	
}

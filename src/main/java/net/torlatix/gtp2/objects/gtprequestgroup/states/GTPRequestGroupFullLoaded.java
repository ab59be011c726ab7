/*
 * The fully loaded request-group state that GTPRequestGroup.init creates through
 * createRequestGroupFullLoadedState; it adds no behaviour.
 */
package net.torlatix.gtp2.objects.gtprequestgroup.states;

import net.torlatix.gtp2.objects.gtprequestgroup.GTPRequestGroup;

public class GTPRequestGroupFullLoaded extends GTPRequestGroupAbstractState {

	public GTPRequestGroupFullLoaded( GTPRequestGroup pGroup ) {
		super( pGroup ) ;
	}
}

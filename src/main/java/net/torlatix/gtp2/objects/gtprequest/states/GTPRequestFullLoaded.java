/*
 * The request state for a fully loaded request, built by GTPRequestAbstractState's factory; it
 * inherits all behaviour unchanged.
 */
package net.torlatix.gtp2.objects.gtprequest.states;

import net.torlatix.gtp2.objects.gtprequest.GTPRequest;

public class GTPRequestFullLoaded extends GTPRequestAbstractState {

	public GTPRequestFullLoaded( GTPRequest refRequest ) {
		super( refRequest ) ;
	}
}

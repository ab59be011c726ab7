/*
 * Wraps a user account as the object held by the shared ObjectWrapper base, storing it in the
 * inherited gmaoObject field.
 */
package net.torlatix.gtp2.graphics.configuration.subscription.wrapper;

import net.torlatix.mi.graphics.shared.ObjectWrapper;
import net.torlatix.objects.user.UserAccount;

public class SubscriptionWrapper extends ObjectWrapper {

	public SubscriptionWrapper(UserAccount user) {
		this.gmaoObject = user;

	}

}

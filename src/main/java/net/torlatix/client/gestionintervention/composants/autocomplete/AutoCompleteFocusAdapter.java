/*
 * Package-private focus listener with no overrides; every focus event is ignored.
 */
package net.torlatix.client.gestionintervention.composants.autocomplete;

import java.awt.event.FocusAdapter;

class AutoCompleteFocusAdapter extends FocusAdapter {

    
}

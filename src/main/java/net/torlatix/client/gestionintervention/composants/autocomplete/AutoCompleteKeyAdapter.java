/*
 * Package-private key listener with no overrides; all key events are ignored.
 */
package net.torlatix.client.gestionintervention.composants.autocomplete;

import java.awt.event.KeyAdapter;

 class AutoCompleteKeyAdapter extends KeyAdapter {

    
}

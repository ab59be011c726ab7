/*
 * Adds no methods to PropertyChangeListener, only a distinct type to implement.
 */
package net.torlatix.client.gestionintervention.composants.autocomplete;

import java.beans.PropertyChangeListener;

public interface AutoCompletePropertyChangeListener
	extends PropertyChangeListener {

}

/*
 * Callbacks fired by the sequence dialog after a sequence is saved or deleted, just before the
 * dialog disposes itself.
 */
package net.torlatix.gtp2.graphics.objectstype.autoseqconstraintdialog.interfaces;

import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectTypeSequence;

public interface IAutoSequenceDialogObserver {

	public void onAutoSequenceSaved(IGTPObjectTypeSequence sequence);
	
	public void onAutoSequenceDeleted(IGTPObjectTypeSequence sequence);
}

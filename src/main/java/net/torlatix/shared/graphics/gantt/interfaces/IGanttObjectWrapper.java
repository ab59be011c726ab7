package net.torlatix.shared.graphics.gantt.interfaces;

import com.jidesoft.gantt.GanttEntry;

import java.util.Date;

import net.torlatix.shared.graphics.treetable.interfaces.ITreeTableObjectWrapper;

/**
 * Type d'objet.
 * 
 */
@SuppressWarnings("deprecation")
public interface IGanttObjectWrapper extends ITreeTableObjectWrapper, GanttEntry<Date>{

	/**
	 * Mise à jour de la représentation d'un élément.
	 */
	public void updateRange();
}

package net.torlatix.component.a3dchecklist;

import java.util.Collection;
import java.util.HashSet;

import javax.swing.DefaultListSelectionModel;

/**
 * A3DCheckListSelectionModel un SelectionModel qui prend en compte la selection lockée.
 * 
 */
public class A3DCheckListSelectionModel extends DefaultListSelectionModel {

	private static final long serialVersionUID = 6332795787784699671L;
	
	private Collection<Integer> lstLockedItems;

	@Override
	protected void finalize() throws Throwable {
		if (lstLockedItems != null) {
			lstLockedItems.clear();
		}
		lstLockedItems = null;
		super.finalize();
	}

	/**
	 * Retourner true si l'item à l'index donnée peut etre modifié.
	 * 
	 * @param index l'index.
	 * @return true si l'item n'est pas verrouillé.
	 */
	public boolean isEditableSelection(int index) {
		// The isEmpty test is a shortcut; the result matches plain contains.
		return getLstLockedItems().isEmpty() || !getLstLockedItems().contains(index);
	}

	/**
	 * Verouiller l'index donnée.
	 * 
	 * @param index l'index.
	 */
	public void setLockedSelection(int index) {
		// Locking does not change selection, so a locked index keeps its current check state.
		getLstLockedItems().add(index);
	}

	/**
	 * Deverouiller l'index donnée.
	 * 
	 * @param index l'index.
	 */
	public void setEditableSelection(int index) {
		// remove(int) resolves here as Collection.remove(Object) with the boxed index, so it
		// deletes the value rather than a position.
		getLstLockedItems().remove(index);
	}

	/**
	 * Getter de la liste des item vérouiller.
	 * 
	 * @return Collection<Integer>
	 */
	private Collection<Integer> getLstLockedItems() {
		// Created lazily; locks are tied to indices, not items, so they do not follow inserts or
		// removals in the list.
		if (lstLockedItems == null) {
			lstLockedItems = new HashSet<Integer>();
		}
		return lstLockedItems;
	}
}

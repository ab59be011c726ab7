package net.torlatix.component.a3dfield.custom.interfaces;

import net.torlatix.component.a3dfield.interfaces.ICellField;

/**
 * Interface à utiliser pour être averti d'un changement de la "valeur" du champ. 
 * Pour un champ de liste déroulante ou de saisie, cet observer sera appelé à la saisie ou au changement d'item dans la liste. 
 * L'utilisation de cet observer reprend plusieurs éléments qu'il était possible d'atteindre avec les observers existants, comme <ActionListener> ou <IA3DFieldValueModificationObserver>. 
 */
public interface IObserverValueField  {
	
	/**
	 * Called with the field whose value changed, on typing in an input field or on a new item
	 * chosen in a drop-down list.
	 */
	public void onModificationValueField(ICellField field);

}

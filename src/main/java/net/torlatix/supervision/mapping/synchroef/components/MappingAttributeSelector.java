/*
 * A read-only text field stands for one cell of the mapping table and holds the chosen attribute
 * of a given object type. A click opens a modal selection dialog, stores what it returns, redraws
 * the text and notifies the registered modification observers when the choice changed.
 * setAttribute sets the value directly and redraws it without notifying anyone. refresh switches
 * between a grey italic prompt and the attribute's own text.
 */
package net.torlatix.supervision.mapping.synchroef.components;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTextField;

import net.torlatix.component.OCUtils;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.category.IGTPAttributeTypeCategory;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.supervision.mapping.excel.components.MappingAttributeType;
import net.torlatix.supervision.mapping.synchroef.graphics.AddAttributeDialog;
import net.torlatix.supervision.mapping.synchroef.interfaces.IMappingModificationObserver;

/**
 * "Editeur" (JTextField), permettant de selectionner l'attribut associe a une case du tableau de mappage
 */
public class MappingAttributeSelector
	extends JTextField
{
	private static final long serialVersionUID = 5756662798370994722L;
	
	/** Type objet auquel appartient l'attribut */
	private IGTPObjectType object;
	
	/** Attribut associe a la case */
	private MappingAttributeType attribute;
	
	/**
	 * Created on first use by getModObserverList; registering the same observer twice makes it
	 * notified twice.
	 */
	private List<IMappingModificationObserver> modObserverList;
	
	/**
	 * Constructeur
	 * @param obj
	 */
	public MappingAttributeSelector(IGTPObjectType obj)
	{
		object = obj;
		// Not editable, so the value only changes through the dialog or setAttribute.
		this.setEditable(false);
		
		// No attribute is set yet, so this shows the grey prompt.
		refresh();
		
		this.addMouseListener(new MouseListener() {
			@Override
			public void mouseReleased(MouseEvent e)
			{
			}
			@Override
			public void mousePressed(MouseEvent e)
			{
			}
			@Override
			public void mouseExited(MouseEvent e)
			{
			}
			@Override
			public void mouseEntered(MouseEvent e)
			{
			}
			@Override
			public void mouseClicked(MouseEvent e)
			{
				// Only a click reacts; the other mouse events are ignored.
				manageMouseClicked();
			}
		});
	}
	
	/**
	 * Gere la reaction de l'utilisateur lors de l'appui sur le composant en ouvrant une boite de dialogue permettant
	 * de selectionner un attribut.
	 */
	protected void manageMouseClicked()
	{
		MappingAttributeType prevAttribute = attribute;
		AddAttributeDialog dialog =
			new AddAttributeDialog(
				OCUtils.getJFrame(this),
				object,
				attribute);
		// Being modal, setVisible blocks until the dialog closes, so the next line reads the final
		// choice.
		dialog.setModal(true);
		dialog.setVisible(true);
		// The dialog's result replaces the attribute even when it is null, which clears the cell.
		attribute = dialog.getSelectedObjects();
		refresh();
		// Fires on a change from a value to null, or to a value that isEqual rejects; null to null
		// fires nothing.
		if (((attribute == null) && (prevAttribute != null))
			|| ((attribute != null) && (attribute.isEqual(prevAttribute) == false)))
			fireAttributeModified();
	}
	
	/**
	 * @return the attribute
	 */
	public MappingAttributeType getAttributeType()
	{
		return attribute;
	}
	
	public void setAttribute(IGTPAttributeTypeCategory cat, IGTPAttributeType att)
	{
		// Both parts are needed; if either is null the cell is cleared.
		if ((cat != null) && (att != null))
			attribute = new MappingAttributeType(cat, att);
		else
			attribute = null;
		refresh();
	}
	
	/**
	 * Affiche l'attribut selectionne, ou un message par defaut
	 */
	private void refresh()
	{
		if (attribute == null)
		{
			setText("(Cliquez ici pour sélectionner un attribut)");
			// The style is derived from the current font, so size and family are kept.
			setFont(getFont().deriveFont(Font.ITALIC));
			setForeground(Color.GRAY);
		}
		else
		{
			setText(attribute.toString());
			setFont(getFont().deriveFont(Font.PLAIN));
			setForeground(Color.BLACK);
		}
	}
	
	/**
	 * Notifie les observateurs d'une modification de l'attribut
	 */
	private void fireAttributeModified()
	{
		for (IMappingModificationObserver obs : getModObserverList())
			obs.manageModification();
	}
	
	private List<IMappingModificationObserver> getModObserverList()
	{
		if (modObserverList == null)
			modObserverList = new ArrayList<IMappingModificationObserver>();
		return modObserverList;
	}
	
	public void addModObserver(IMappingModificationObserver observer)
	{
		getModObserverList().add(observer);
	}
	
	public void removeModObserver(IMappingModificationObserver observer)
	{
		if (getModObserverList().contains(observer))
			getModObserverList().remove(observer);
	}
}

/*
 * A combo box whose items are the keys of an ordered label-to-image map; each item is drawn with
 * the image named by its value. The map's insertion order gives the item indexes, and
 * actionPerformed passes the selected index to a single registered A3DActivationStateEvent.
 * Setting underChange to true suppresses that callback, so code can change the selection without
 * it being reported.
 */
package net.torlatix.component;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

import net.torlatix.component.event.A3DActivationStateEvent;
import net.torlatix.shared.ImgResources;

/**
 * Combobox permettant de changer l'état d'activation
 */
public class A3DActivationStateCombobox extends JComboBox implements
		ActionListener
{
	private static final long serialVersionUID = 1L;

	/**
	 * Keys are the displayed labels and values are image names given to ImgResources. The map is
	 * created lazily as a LinkedHashMap so item order matches insertion order.
	 */
	private Map<String, String> ensembleEtats;

	public class A3DActivationStateRenderer extends BasicComboBoxRenderer
	{

		private static final long serialVersionUID = 7899795341682127293L;

		@SuppressWarnings("unchecked")
		public Component getListCellRendererComponent(JList list, Object value,
				int index, boolean isSelected, boolean cellHasFocus)
		{
			// The superclass label already carries the text and selection colours; only the icon
			// is added, looked up by the item's label.
			JLabel mCompo = (JLabel) super.getListCellRendererComponent(list,
					value, index, isSelected, cellHasFocus);
			mCompo
					.setIcon(ImgResources
							.getImageIcon(getEnsembleEtats()
									.get(value)));
			return mCompo;
		}
	}

	private A3DActivationStateEvent activationStateEvent = null;

	private boolean underChange = false;

	public A3DActivationStateCombobox()
	{
		// Preparation des valeurs par défaut
		getEnsembleEtats().put("Désactivé", ImgResources.F_USRDISABLE);
		getEnsembleEtats().put("Activé", ImgResources.F_USRENABLE);
		initGUI();
	}

	public A3DActivationStateCombobox(Map<String, String> ensembleEtats)
	{
		// Entries are copied in the order the given map iterates, and that order fixes the item
		// indexes.
		getEnsembleEtats().putAll(ensembleEtats);
		initGUI();
	}

	private void initGUI()
	{
		for (String cState : getEnsembleEtats().keySet())
		{
			addItem(cState);
		}
		// The listener is added after the items so that filling the combo fires no callback.
		addActionListener(this);
		// Equal preferred, minimum and maximum sizes keep the combo at 150 by 50 pixels in any
		// layout.
		Dimension expSize = new Dimension(150, 50);
		setPreferredSize(expSize);
		setMaximumSize(expSize);
		setMinimumSize(expSize);
		setRenderer(new A3DActivationStateRenderer());
	}

	public void actionPerformed(ActionEvent e)
	{
		// Nothing is reported when no listener is set or while underChange is true.
		if (getActivationStateEvent() != null && !isUnderChange())
		{
			getActivationStateEvent().onItemSelected(
					((JComboBox) e.getSource()).getSelectedIndex());
		}
	}

	/**
	 * Permet de setter l'item sélectionné par défaut dans la combo
	 * 
	 * @param itemIndex
	 */
	public void setDefaultSelectedItem(int itemIndex)
	{
		// Out-of-range indexes are ignored. A valid one fires an action event, which reaches the
		// listener unless underChange is set.
		if (itemIndex >= 0 && itemIndex < getItemCount())
		{
			setSelectedIndex(itemIndex);
		}
	}

	public Map<String, String> getEnsembleEtats()
	{
		if (ensembleEtats == null)
		{
			ensembleEtats = new LinkedHashMap<String, String>();
		}
		return ensembleEtats;
	}

	public A3DActivationStateEvent getActivationStateEvent()
	{
		return activationStateEvent;
	}

	public void addActivationStateEvent(
			A3DActivationStateEvent activationStateEvent)
	{
		// Only one listener is kept; adding another replaces it.
		this.activationStateEvent = activationStateEvent;
	}

	public void removeActivationStateEvent()
	{
		this.activationStateEvent = null;
	}

	public boolean isUnderChange()
	{
		return underChange;
	}

	public void setUnderChange(boolean underChange)
	{
		this.underChange = underChange;
	}
}

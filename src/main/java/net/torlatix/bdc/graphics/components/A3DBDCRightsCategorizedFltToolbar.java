/*
 * Shows a toolbar with two combo boxes for filtering a rights summary: one by rights category and
 * one by context element. The load and add methods first put the "-- Tous --" entry into a box
 * only when it is empty, then append entries. Element entries are wrapped in ObjRightsEltUntag
 * together with the clean-filter map and go into an A3DRightsSortedComboModel. The toolbar listens
 * to both boxes and forwards each selection change to the single registered
 * A3DBDCRightsSummaryFltEvent, tagged TABLE_FILTER or ELTS_FILER. The reset methods empty a box,
 * so the next load adds the "-- Tous --" entry again.
 */
package net.torlatix.bdc.graphics.components;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;

import net.torlatix.bdc.graphics.components.combobox.A3DRightsSortedComboModel;
import net.torlatix.bdc.graphics.components.event.A3DBDCRightsSummaryFltEvent;
import net.torlatix.bdc.objects.base.ObjElementContextuel;
import net.torlatix.bdc.objects.summary.ObjRightsEltUntag;
import net.torlatix.bdc.objects.summary.ObjRightsSectionCategory;
import net.torlatix.shared.ImgResources;

public class A3DBDCRightsCategorizedFltToolbar extends JToolBar implements ActionListener
{

	private static final long serialVersionUID = 4150386809656623543L;
	//---------------------
	// Constants
	public final static int TABLE_FILTER = 0;
	public final static int ELTS_FILER = 1;
	/**
	 * First entry of each combo box. When it is chosen, the listener receives this String rather
	 * than an ObjRightsSectionCategory or an ObjRightsEltUntag.
	 */
	public final static String ALL_FLT = "-- Tous --";
	//---------------------
	// Fields
	private JLabel tablLabel = null;
	private JComboBox tblCombobox = null;
	private JLabel eltLabel = null;
	private JComboBox eltCombobox = null;

	//---------------------
	// References
	private A3DBDCRightsSummaryFltEvent a3dFltEvent = null;

	public A3DBDCRightsCategorizedFltToolbar()
	{
		setFloatable(false);
		setRollover(true);
		//add
		add(getTablLabel());
		add(getTblCombobox());
		addSeparator();
		add(getEltLabel());
		add(getEltCombobox());
	};

	@Override
	public void actionPerformed(ActionEvent e)
	{
		// The class test is exact, so events from a JComboBox subclass are ignored; both boxes
		// built here are plain JComboBox instances. Nothing is forwarded while no listener is set.
		if (getA3dFltEvent() != null && e.getSource().getClass().equals(JComboBox.class))
		{
			JComboBox cmb = (JComboBox) e.getSource();
			// Only an identity match with the category box gives TABLE_FILTER; any other combo
			// source is reported as ELTS_FILER.
			getA3dFltEvent().onFilterChanged((cmb.equals(getTblCombobox()) ? TABLE_FILTER : ELTS_FILER), cmb.getSelectedItem());
		}
	}

	/**
	 * 
	 * @param lstFlts
	 */
	public void loadTablesData(Collection<ObjRightsSectionCategory> lstFlts)
	{
		// The "-- Tous --" entry is added only into an empty box, so repeated loads append after
		// it without adding it twice. Duplicate categories are not filtered out, so call
		// resetTblData before reloading a full list.
		if (getTblCombobox().getItemCount() == 0)
		{
			getTblCombobox().addItem(ALL_FLT);

		}
		for (ObjRightsSectionCategory cFlt : lstFlts)
		{
			getTblCombobox().addItem(cFlt);
		}
	}

	public void addTableData(ObjRightsSectionCategory cFlt)
	{
		if (getTblCombobox().getItemCount() == 0)
		{
			getTblCombobox().addItem(ALL_FLT);

		}
		getTblCombobox().addItem(cFlt);

	}

	/**
	 * 
	 * @param lstElts
	 * @param mapOfCleanFilters
	 */
	public void loadEltsData(Collection<ObjElementContextuel> lstElts, Map<String, String> mapOfCleanFilters)
	{
		if (getEltCombobox().getItemCount() == 0)
		{
			getEltCombobox().addItem(ALL_FLT);
		}
		for (ObjElementContextuel cFlt : lstElts)
		{
			// Each element gets a new ObjRightsEltUntag built with the same clean-filter map, so
			// two loads of one element give two entries.
			getEltCombobox().addItem(new ObjRightsEltUntag(cFlt, mapOfCleanFilters));
		}
	}

	public void addEltData(ObjElementContextuel cFlt, Map<String, String> mapOfCleanFilters)
	{
		if (getEltCombobox().getItemCount() == 0)
		{
			getEltCombobox().addItem(ALL_FLT);
		}
		getEltCombobox().addItem(new ObjRightsEltUntag(cFlt, mapOfCleanFilters));
	}

	public void resetEltData()
	{
		// Also removes the "-- Tous --" entry; the next loadEltsData or addEltData puts it back
		// first.
		getEltCombobox().removeAllItems();
	}

	public void resetTblData()
	{
		getTblCombobox().removeAllItems();
	}

	/**
	 * This method initializes tablLabel
	 * 
	 * @return javax.swing.JLabel
	 */
	private JLabel getTablLabel()
	{
		if (tablLabel == null)
		{
			tablLabel = new JLabel("Le type de droits : ", ImgResources.getImageIcon(ImgResources.I_AT_FILTER_LIST_TYPE), SwingConstants.LEADING);

		}
		return tablLabel;
	}

	/**
	 * This method initializes eltLabel
	 * 
	 * @return javax.swing.JLabel
	 */
	private JLabel getEltLabel()
	{
		if (eltLabel == null)
		{
			eltLabel = new JLabel("Les éléments du contexte : ", ImgResources.getImageIcon(ImgResources.I_AT_FILTER_LIST_TYPE), SwingConstants.LEADING);

		}
		return eltLabel;
	}

	/**
	 * This method initializes tblCombobox
	 * 
	 * @return javax.swing.JComboBox
	 */
	private JComboBox getTblCombobox()
	{
		if (tblCombobox == null)
		{
			tblCombobox = new JComboBox();
			// The toolbar is its own listener, so a selection in this box reaches actionPerformed.
			tblCombobox.addActionListener(this);
		}
		return tblCombobox;
	}

	/**
	 * This method initializes eltCombobox
	 * 
	 * @return javax.swing.JComboBox
	 */
	private JComboBox getEltCombobox()
	{
		if (eltCombobox == null)
		{
			// Unlike the category box, the element box uses a custom model instead of the default
			// one.
			eltCombobox = new JComboBox(new A3DRightsSortedComboModel());
			eltCombobox.addActionListener(this);
		}
		return eltCombobox;
	}

	private A3DBDCRightsSummaryFltEvent getA3dFltEvent()
	{
		return a3dFltEvent;
	}

	public void setA3dFltEvent(A3DBDCRightsSummaryFltEvent a3dFltEvent)
	{
		// Only one listener is held; a new call replaces the previous one, and removeA3dFltEvent
		// stops all forwarding.
		this.a3dFltEvent = a3dFltEvent;
	}

	public void removeA3dFltEvent()
	{
		a3dFltEvent = null;
	}

}

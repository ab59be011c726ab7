package net.torlatix.client.ged.RecupDoc.utilsTables;

import java.awt.Component;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;

import nanoxml.XMLElement;

import net.torlatix.client.datamanager.GedDataManager;

/**
 * Produit un combo d'identifiants de versions dans une liste de versions de document
 * Charge si necessaire la liste des versions du document associe: les versions sont telecharges avec la methode recupversiondoc (GedDataManager)
 * Charge en memoire le travail de DataManager dans des vector pour conservation et autorisation de traitement en local
 */
public class CellComboVersionEditor extends DefaultCellEditor
{
	private static final long serialVersionUID = 1757681044748659915L;

	public CellComboVersionEditor(JComboBox comboBox)
	{
		super(comboBox);
	}

	/**
	 *  Renvoie le combo de l'editeur initialise avec la liste de versions,
	 *  ou null si la version actuelle est vide
	 */
	public Component getTableCellEditorComponent(JTable table, Object value,
												  boolean isSelected, int row, int column)
	{
		String versActu;

		JComboBox comboTmp = (JComboBox) getComponent();
		comboTmp.removeAllItems();

		//combo liste des versions liee a un document (Vector de versions)
	    // Recuperation de la version actuelle du document
		versActu = ((VersionDoc) table.getModel().getValueAt(row,6)).getVersionDoc();

		DocumentAvecVersions dd = (DocumentAvecVersions) table.getModel().getValueAt(row,2);


		// A single-space version marks a document without versions, and returning null means no
		// editor is given.
		if(versActu.equals(" ")) return null;

// Si les versions n'ont pas déjà été téléchargé
		if (!((DocumentAvecVersions)table.getModel().getValueAt(row,2)).isCharger())
		{
			((DocumentAvecVersions)table.getModel().getValueAt(row,2)).setCharger(true);
			((DocumentAvecVersions)table.getModel().getValueAt(row,2)).getVersions().removeAllElements();
		// recuperation de la liste de versions
			try
			{
				// Each child of the reply is one version: its first child is the version name and
				// its optional second child the size, otherwise 0.
				XMLElement resXMLElem = GedDataManager.recupversiondoc(dd.getIdProjet()+"",dd.getIdNodeDoc()+"");
				Enumeration<?> enumRes = resXMLElem.enumerateChildren();
				if(enumRes.hasMoreElements())
				{

					while (enumRes.hasMoreElements())
		            {
		                XMLElement elem = (XMLElement) enumRes.nextElement();
		                Enumeration<?> enumVers = elem.enumerateChildren();
		                if (enumVers.hasMoreElements())
		                {
		                	String vers   = ((XMLElement) enumVers.nextElement()).getContent();
		                	long tailleDoc = 0;
		                 	if (enumVers.hasMoreElements())
		                	{
		                		// A size that is not numeric throws, and the empty catch keeps
		                		// only the versions read up to that point.
		                		tailleDoc  = Long.parseLong(((XMLElement)enumVers.nextElement()).getContent());
		                	}
		                 	VersionDoc vTmp =new VersionDoc(vers, tailleDoc);
		                    comboTmp.addItem(vTmp);
		                    ((DocumentAvecVersions)table.getModel().getValueAt(row,2)).getVersions().addElement(vTmp);
		                }
		                elem = null;
		                enumVers = null;
		            }
				}
				resXMLElem = null;
				enumRes = null;
			}
			catch (Exception e){}
		}
		else
		{
			// Once loaded, the versions are served from the cached vector without a new request.
			Vector<VersionDoc> vv = dd.getVersions();
			for(int i=0; i<vv.size();i++)
			{
				comboTmp.addItem(vv.elementAt(i));
			}
		}

		for (int i = 0; i < comboTmp.getItemCount(); i++)
		{
			if (versActu.equals(((VersionDoc) comboTmp.getItemAt(i)).getVersionDoc()))
			{
				comboTmp.setSelectedIndex(i);
				break;
			}
		}

		return comboTmp;
	}
}

package net.torlatix.gtp.editors.editorrequete.visualComponant;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp.editors.editorrequete.dataType.AllData;
import net.torlatix.gtp.editors.editorrequete.dataType.Attribute;
import net.torlatix.gtp.editors.editorrequete.dataType.AttributeAlias;
import net.torlatix.gtp.editors.editorrequete.dataType.TabAlias;
import net.torlatix.gtp.editors.editorrequete.dataType.TreeNodeObject;
import net.torlatix.gtp.editors.editorrequete.event.EventAliasValidState;
import net.torlatix.gtp.editors.editorrequete.visualComponant.subComponant.JAliasPannel;
import net.torlatix.gtp.editors.editorrequete.visualComponant.subComponant.JRegroupementPanel;
import net.torlatix.shared.ImgResources;

/**
 * Choix de l'alias
 * 
 */
public class JAliasDialog extends JDialog
{
	// UID
	private static final long serialVersionUID = -4476988847584822111L;

	// Composant de l'alias
	protected JAliasPannel aliasPannel;
	// Composant du regroupement
	protected JRegroupementPanel regroupementPanel;

	/**
	 * Starts true, so closing the dialog any way other than the Ajouter button counts as a cancel;
	 * setData sets it back to true for each new use.
	 */
	protected boolean bCancel = true;

	/**
	 * @return the alias
	 */
	public String getAlias()
	{
		return aliasPannel.getAlias();
	}

	/**
	 * @return the aliasPannel
	 */
	public JAliasPannel getAliasPannel()
	{
		return aliasPannel;
	}

	/**
	 * @return the regroupement
	 */
	public String getRegroupement()
	{
		return regroupementPanel.getRegroupement();
	}

	/**
	 * @return the regroupementPannel
	 */
	public JRegroupementPanel getRegroupementPannel()
	{
		return regroupementPanel;
	}

	public JAliasDialog(Frame _parentFrame, JImageIconList iconList)
	{
		// The owner is always DeskTopFrame.getThiss(); _parentFrame is not used. Modal, so
		// setVisible(true) blocks until one of the buttons hides the dialog.
		super(DeskTopFrame.getThiss(), "Nom de colonne", true);
		setResizable(false);
		setSize(new Dimension(300,210));
		setLayout(new BorderLayout());

		// creation de l'alias
		aliasPannel = new JAliasPannel(iconList, this);
		regroupementPanel = new JRegroupementPanel(iconList, this);

		// Configuration du cadre de l'alias
		Border compoundAlias = aliasPannel.getBorder();
		compoundAlias = BorderFactory.createTitledBorder(compoundAlias,"Nom de colonne pour le résultat (ALIAS) ", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION);
		aliasPannel.setBorder(compoundAlias);

		// Configuration du cadre du regroupement
		Border compoundRegroupementPanel = regroupementPanel.getBorder();
		compoundRegroupementPanel = BorderFactory.createTitledBorder(compoundRegroupementPanel,"Regroupement", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION);
		regroupementPanel.setBorder(compoundRegroupementPanel);

		// Creation des boutons
		JButton buttonOk =  new JButton("Ajouter");
		JButton buttonCancel =  new JButton("Annuler");
		
		buttonOk.setIcon(iconList.getImageIcon(ImgResources.F_VALIDATE));
		buttonCancel.setIcon(iconList.getImageIcon(ImgResources.F_CANCEL));
		
		JPanel pannelConfirmation = new JPanel();
		pannelConfirmation.add(buttonOk);
		pannelConfirmation.add(buttonCancel);

		// Binding des boutons
		buttonOk.addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent e)
			{
				bCancel = false;
				setVisible(false);
			}
		});
		buttonCancel.addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent e)
			{
				setVisible(false);
			}
		});

		// construction du popup
		add(aliasPannel, BorderLayout.NORTH);
		add(regroupementPanel, BorderLayout.CENTER);
		add(pannelConfirmation, BorderLayout.SOUTH);
		final JButton fButtonOk = buttonOk;
		// The Ajouter button follows the alias panel's validity, so it can only be confirmed while
		// the alias is valid.
		aliasPannel.addEventAliasValidState(new EventAliasValidState()
		{
			@Override
			public void onStateChange(boolean isValid)
			{
				fButtonOk.setEnabled(isValid);
			}
		});

		// auto center
		setLocationRelativeTo(getParent());
	}

	/**
	 * Regarde les Alias deja present et mappe ca dans le pannelAlias
	 */
	public void setData(AllData allData,TreeNodeObject object, Attribute attribute)
	{
		// reinitialisation pour une future utilisation 
		bCancel = true;
		
		// recuperation du type d'attribut
		String attType = attribute.getFieldType();
		
		// recuperation de tous les alias possible en fonction de leur type
		TabAlias tabAlias = allData.getTabAlias();
		// Copied into a new list so the removals below do not change the list held by tabAlias.
		List<AttributeAlias> tempPossibleAlias = tabAlias.getAliasListForType(attType);
		List<AttributeAlias> possibleAlias = new ArrayList<AttributeAlias>();
		possibleAlias.addAll(tempPossibleAlias);
		
		// recuperation de tous les alias impossible en fonction du type
		List<AttributeAlias> impossibleAlias = tabAlias.getAliasListOutOfType(attType); 
		// Aliases already used by this request object are taken out of the possible list and moved
		// to the impossible list, so the same alias cannot be chosen twice.
		List<String> impossibleAliasName = object.getAttachedRequestObject().getListOfAlias();
		
		// Verifier de ne pas mettre 2 fois le meme alias pour un attribut 
		List<AttributeAlias> aliasToRemove = new ArrayList<AttributeAlias>();
		Iterator<AttributeAlias> iAlias = possibleAlias.iterator();
		while(iAlias.hasNext())
		{
			AttributeAlias currentAlias = iAlias.next(); 
			String currentAliasName = currentAlias.getAliasName();
			if(impossibleAliasName.contains(currentAliasName))
				aliasToRemove.add(currentAlias);
		}
		
		// Remplacement
		Iterator<AttributeAlias> iAlias1 = aliasToRemove.iterator();
		while(iAlias1.hasNext())
		{
			AttributeAlias currentAlias = iAlias1.next();
			possibleAlias.remove(currentAlias);
			impossibleAlias.add(currentAlias);
		}
		
		// recuperation des noms des alias
		List<String> existingPossibleAlias = new ArrayList<String>();
		Iterator<AttributeAlias> iAlias2 = possibleAlias.iterator();
		while(iAlias2.hasNext()) existingPossibleAlias.add(iAlias2.next().getAliasName());

		// recuperation des noms des alias impossibles
		List<String> existingImpossibleOfOtherType = new ArrayList<String>();
		Iterator<AttributeAlias> iAlias3 = impossibleAlias.iterator();
		while(iAlias3.hasNext())
		{
			String text = iAlias3.next().getAliasName();
			existingImpossibleOfOtherType.add(text);
		}

		// remplissage des alias et update
		boolean showAllAlias = aliasPannel.initListAlias(existingPossibleAlias,existingImpossibleOfOtherType, impossibleAliasName);
		
		// changement de la taille si besoin
		if(showAllAlias)
			setSize(new Dimension(300,263));
		
		// Reinitialisation du regroupement
		if(attType.compareTo("REA") == 0 || 
			attType.compareTo("INT") == 0)
			regroupementPanel.initForNumeric();
		else
			regroupementPanel.initForText();
		
		// recherche du nom par defaut
		String objectName = new String(object.getObjectType().getName());
		// The default name is the first 3 letters of the object type, then ".", then the attribute
		// name, e.g. "Batiment" and "surface" give "Bat.surface", cut to the maximum alias size.
		if(objectName.length()>3) objectName = objectName.substring(0,3);
		String attName = objectName + "." + attribute.getAttName();
		// Couper le nom de colonne a la taille maximale de l'alias
		if(attName.length()>=aliasPannel.getMaxAliasSize()+1)
		{
			attName = attName.substring(0,aliasPannel.getMaxAliasSize());
		}

		String newAttName = new String(attName);
		Integer cpt = 1; 
		// Un peu couteux .. a modifier si possible
		while( 	existingPossibleAlias.contains(newAttName) || /*allreadyUsed*/
				impossibleAliasName.contains(newAttName) || /*allready used*/
				existingImpossibleOfOtherType.contains(newAttName) /*Pas du bon type*/)
		{
			// A counter suffix is added until the name is unused. If the name plus suffix would go
			// past the maximum size, the base is shortened first: with max 10 and cpt 12, the base
			// keeps 8 characters.
			if( attName.length()+cpt.toString().length() >= aliasPannel.getMaxAliasSize()+1)
				newAttName = attName.substring(0,aliasPannel.getMaxAliasSize()+1-cpt.toString().length()-1) + cpt;
			else
				newAttName = attName + cpt;
			cpt++;
		}
		
		// modifier le nom par defaut
		aliasPannel.setDefaultName(newAttName);
	}

	/**
	 * @return the canceled
	 */
	public boolean isCancel()
	{
		return bCancel;
	}

	/**
	 * @param cancel the canceled to set
	 */
	public void setCancel(boolean cancel)
	{
		this.bCancel = cancel;
	}
}

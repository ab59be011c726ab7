package net.torlatix.gtp.editors.editorrequete.visualComponant.subComponant;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;

import net.torlatix.gtp.editors.editorrequete.dataType.Attribute;
import net.torlatix.gtp.editors.editorrequete.event.EventAttributeAction;
import net.torlatix.gtp.editors.editorrequete.visualComponant.JImageIconList;
import net.torlatix.shared.ImgResources;

/**
 * Cette classe affiche un attribut suivant le modèle graphique suivant : 
 * <ul>
 * <li> Une icône associé à l'attribut </li>
 * <li> Une chaine de caractère, à savoir le nom de l'attribut </li>
 * </ul>
 */
public class VisualAttributeComponant extends JComponent
{
	/** cet objet permet de gérer les événements liés aux attributs. */
	protected EventAttributeAction eventAttributeAction = null;
	
	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 4215432996758140581L;
	
	/** L'attribut associé à ce composant. */
	protected Attribute attribute;
	
	/** Label utiliser liée au type d'élément du tableau d'attribut. Si l'attribut est un élément du tableau d'attribut, affiche un icône avec le tooltip du nom du tableau d'attribut auquel il apartient. */
	protected JLabel iconLabel = new JLabel();
	
	/** Boutons affichant l'attribut et son nom (sous le format d'une chaine de caractère dans une bouton).. */
	protected JButton actionButton = new JButton();		
	
	/** Liste d'icône contenant les différentes icônes utilisables. */
	protected JImageIconList iconList;	

	/**
	 * Instantiates a new visual attribute componant.
	 * 
	 * @param iconList the icon list
	 */
	public VisualAttributeComponant(JImageIconList iconList)
	{
		super();
		
		// composition de l'outil graphique.
		setLayout(new FlowLayout());
		// Width 250 equals the 24 px icon plus the 226 px button set below; FlowLayout gaps can
		// push the button onto a second row unless the parent gives more room.
		setSize(250,24);
		
		add(iconLabel);
		add(actionButton);
		
		// Définition des dimensions du bouton d'action et de l'icône du labeel associé.
		iconLabel.setPreferredSize(new Dimension(24,24));
		actionButton.setPreferredSize(new Dimension(226,24));
		actionButton.setHorizontalAlignment(JButton.LEFT);
		
		this.iconList = iconList;
		
		// The listener reads the current fields when clicked, so the handler and attribute may be
		// set or changed after construction; with no handler, clicks do nothing.
		actionButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				if (eventAttributeAction != null)
				{
					eventAttributeAction.onActionOnAttribute(attribute); 
				}								
			}
		});
	}

	/**
	 * Cette méthode retourne l'attribut associé au composant graphique.
	 * 
	 * @return the attribute
	 */
	public Attribute getAttribute() {
		return attribute;
	}

	/**
	 * Définit l'attribut associé au composant.
	 * Cette méthode ne doit être utiliser sans avoir renseigné la liste des icônes.
	 * 
	 * @param attribute the new attribute
	 */
	public void setAttribute(Attribute attribute) {
		this.attribute = attribute;
		
		// Renseignement des informations graphiques concernant l'attribut.
		actionButton.setToolTipText("<html><table><td><img src=\""+iconList.getImageIcon(ImgResources.pathImgAttributeType(attribute.getFieldType()))+"\"></td><td> "+attribute.getAttName()+"</td></table>");
		actionButton.setText(attribute.getAttName());
		actionButton.setIcon(iconList.getImageIcon(ImgResources.pathImgAttributeType(attribute.getFieldType())));
		
		// A table attribute id of -1 means the attribute is not part of an attribute table. The
		// icon and tooltip are cleared in that case, so reusing the component for another
		// attribute leaves nothing stale.
		if (attribute.getTableAttId() != -1)
		{
			iconLabel.setIcon(iconList.getImageIcon(ImgResources.I_AT_TABLE));
			iconLabel.setToolTipText("élément du tableau : " + attribute.getTableAttName());
		}
		else
		{
			iconLabel.setIcon(null);
			iconLabel.setToolTipText(null);
		} 
	}

	/**
	 * Cette méthode retourne la liste des iconnes à afficher.
	 * 
	 * @return the icon list
	 */
	public JImageIconList getIconList() {
		return iconList;
	}

	
	
	/**
	 * Cette méthode retourne l'objet qui gère les événements liés aux attributs.
	 * 
	 * @return the event attribute action
	 */
	public EventAttributeAction getEventAttributeAction() {
		return eventAttributeAction;
	}

	/**
	 * Cette méthode permet de spécifier l'objet qui gère les événements liés aux actions sur les attributs.
	 * 
	 * @param eventAttributeAction the event attribute action
	 */
	public void addEventAttributeAction(EventAttributeAction eventAttributeAction) {
		// Replaces any previous handler; only one handler is kept at a time.
		this.eventAttributeAction = eventAttributeAction;
	}
}

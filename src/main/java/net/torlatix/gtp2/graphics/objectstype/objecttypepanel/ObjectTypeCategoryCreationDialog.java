package net.torlatix.gtp2.graphics.objectstype.objecttypepanel;

import java.awt.Frame;

import net.torlatix.component.A3DOptionPane;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.graphics.shared.GTPNameInputDialog;
import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;
import net.torlatix.gtp2.interfaces.objects.category.IGTPObjectTypeCategory;

/**
 * Dialog permettant de créer une catégorie d'objets
 */
public class ObjectTypeCategoryCreationDialog extends GTPNameInputDialog
{
	private static final long serialVersionUID = 1L;

	// --------------
	// Attributs
	// --------------
	
	/** La catégorie d'objets à créer */
	protected IGTPObjectTypeCategory category;
	
	// -------------------
	// Constructeur(s)
	// -------------------
	
	/**
	 * @param owner
	 * @param title
	 * @param modality
	 * @param workspace
	 * @param category
	 */
	public ObjectTypeCategoryCreationDialog(Frame owner, String title, boolean modality, IGTPWorkspace workspace, IGTPObjectTypeCategory category)
	{
		super(owner, title, modality);
		// A null category only skips the pre-filled name here; the OK handler still dereferences
		// it.
		this.category = category;
		if (category != null)
			setText(category.getName());
	}

	// -----------
	// Méthodes
	// -----------
	
	/** 
	 * Retourne le label du nom de la catégorie
	 *
	 * @return le label du nom de la catégorie
	 */
	@Override
	protected String getNameLabel()
	{
		return "Nom de la catégorie";
	}// getNameLabel
	
	/** 
	 * Enregistre la catégorie sous le nom saisi, affiche l'erreur éventuelle
	 * 
	 * @return true si l'enregistrement a réussi
	 */
	@Override
	protected boolean ownManageOkButtonClic()
	{
		// The name is set on the category before saving, so a failed save leaves the new name on
		// the in-memory object.
		category.setName(getText());
		// save returns null on success and an error message otherwise.
		String res = category.save(DeskTopFrame.deskTopManager.getUserId());
		if (res != null)
			A3DOptionPane.showMessageDialog(null, res);
		// Returning false on failure keeps the dialog open so the user can change the name.
		return res == null;
	}// ownManageOkButtonClic
}// class

package net.torlatix.viewer3d.engine.representation;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.Logger;

import net.torlatix.viewer3d.engine.appearance.material.Material;
import net.torlatix.viewer3d.engine.appearance.swapper.IMaterialSwapper;
import net.torlatix.viewer3d.engine.rendering.RenderingContext;
import net.torlatix.viewer3d.engine.serialization.SerializationSettings;

/**
 * Définit une représentation géométrique pour un noeud de l'arbre de scene. Cette représentation contient 
 * une liste de GeometricItem ( objet graphique élémentaire ).
 */
public class GeometricRepresentation extends Representation {
	
	private static Logger logger = Logger.getLogger(GeometricRepresentation.class.getName());

	/**
	 * Liste des entités géometrique composant cette representationGéométrique
	 */
	private List<GeometricItem> items = new LinkedList<GeometricItem>();

	@Override
	protected void drawOpaque(RenderingContext rendererContext) {
		Iterator<GeometricItem> iterator = items.iterator();
		while(iterator.hasNext()) {
			GeometricItem item = iterator.next();
			// A transparency of exactly 1.0 means opaque; any other value, even 0.999, goes to the
			// transparent pass, so each item is drawn by exactly one of the two passes.
			if ( item.getMaterial().getTransparency() == 1.0f ) {
				item.draw(rendererContext);
			}
		}
	}

	@Override
	protected void drawTransparent(RenderingContext rendererContext) {
		Iterator<GeometricItem> iterator = items.iterator();
		while(iterator.hasNext()) {
			GeometricItem item = iterator.next();
			if ( item.getMaterial().getTransparency() != 1.0f ) {
				item.draw(rendererContext);
			}
		}
	}

	
   /**
    * Permet d'ajouter un item géométrique a la representation
    * @param item
    */
    public void addItem(GeometricItem item) {
    	// A null item is logged and skipped, but the representation is still invalidated.
    	if ( item != null ) {
    		items.add(item);
    	} else {
    		logger.severe(" Attention ajout d'un item null");
    	}
    	// Invalidation forces a recompile so the new item appears in the display lists.
    	invalidate();
    }

    @Override
	public void setMaterial(IMaterialSwapper materialSwapper,Material newMaterial) {
    	
    	Iterator<GeometricItem> itemIterator = items.iterator(); 
    	while(itemIterator.hasNext()) {
    		itemIterator.next().setMaterial(materialSwapper, newMaterial);
    	}
    	
    }

    /**
     * Permet d'obtenir un iterateur sur les Items constituants la geométrie
     * @return itemIterator - l'iterateur sur les items
     */
     public final Iterator<GeometricItem> getItemIterator() {
 		return items.iterator();
 	}
     
 	/* (non-Javadoc)
	 * @see net.torlatix.viewer3d.engine.serialization.ISerializable#serialize(java.io.DataOutputStream)
	 */
	@Override
	public void serialize(DataOutputStream ostream) throws IOException {
		// Identifiant de type de la representation geometrique
		ostream.writeInt(SerializationSettings.GEOMETRIC_REPRESENTATION_TYPE);
		
		// On sérialise les items 
		int indexItem = 0;
		// The item count precedes the items so a reader knows how many to read.
		ostream.writeInt(items.size());
		// items.get on a LinkedList walks the list each time, so this loop costs quadratic time in
		// the item count.
		for(indexItem=0;indexItem<items.size();indexItem++) {
			items.get(indexItem).serialize(ostream);
		}

	}
}

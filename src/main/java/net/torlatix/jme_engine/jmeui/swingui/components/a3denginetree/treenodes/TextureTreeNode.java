package net.torlatix.jme_engine.jmeui.swingui.components.a3denginetree.treenodes;

import com.jme.image.Texture;
import com.jme.scene.state.TextureState;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import net.torlatix.jme_engine.jmeui.swingui.components.a3denginetree.interfaces.IA3DTreeNode;

/**
 * Tree node adapter for a TextureState: only its non-null texture slots count as children, so tree
 * indexes skip empty slots.
 */
public class TextureTreeNode implements IA3DTreeNode {

	/**
	 * used to avoid refreshing icons all the time
	 */
	private Map<String, Icon> iconCache = null;
	
	/**
	 * @return the icon cache
	 */
	public Map<String, Icon> getIconCache() {
		// Created on first use; each node instance keeps its own cache, keyed by image location.
		if (iconCache == null) {
			iconCache = new HashMap<String, Icon>();
		}
		return iconCache;
	}
	
	/* (non-Javadoc)
	 * @see net.torlatix.jme_engine.jmeui.swingui.components.a3denginetree.interfaces.IA3DTreeNode#getChild(java.lang.Object, int)
	 */
	@Override
	public Object getChild(Object parent, int index) {
		if (parent != null && parent instanceof TextureState) {
			TextureState ts = (TextureState) parent;
			Texture fnd = null;
			// Starts at -1 so the first non-null texture gets child index 0; e.g. slots [null, A,
			// B] give A index 0 and B index 1.
			int valC = -1;
			for (int i=0; i<ts.getNumberOfSetTextures(); i++) {
				fnd = ts.getTexture(i);
				
				if(fnd != null) {
					valC++;
				}
				
				if(valC == index) {
					break;
				}
			}

			// If index is past the last non-null texture, the loop ends and the last slot's
			// texture (possibly null) is returned.
			return fnd;
		}
		return null;
	}

	/* (non-Javadoc)
	 * @see net.torlatix.jme_engine.jmeui.swingui.components.a3denginetree.interfaces.IA3DTreeNode#getChildCount(java.lang.Object)
	 */
	@Override
	public int getChildCount(Object parent) {
		int valC = 0;
		if (parent != null && parent instanceof TextureState) {
			TextureState ts = (TextureState) parent;
			for (int i=0; i<ts.getNumberOfSetTextures(); i++) {
				if(ts.getTexture(i) != null) {
					valC++;
				}
			}
		}
		return valC;
	}

	/* (non-Javadoc)
	 * @see net.torlatix.jme_engine.jmeui.swingui.components.a3denginetree.interfaces.IA3DTreeNode#getChildIndex(java.lang.Object, java.lang.Object)
	 */
	@Override
	public int getChildIndex(Object parent, Object child){
		// Counts non-null slots up to and including the match; if child is never found, the count
		// of all non-null textures minus one is returned.
		int valC = -1;
		Texture fnd;
		if (parent != null && parent instanceof TextureState) {
			TextureState ts = (TextureState) parent;
			for (int i=0; i<ts.getNumberOfSetTextures(); i++) {
				fnd = ts.getTexture(i);
				if(fnd != null) {
					valC++;
				}
				// Equality, not identity, decides the match, so the first texture equal to child
				// wins when several are equal.
				if(fnd != null && fnd.equals(child)) {
					break;
				}
			}
		}
		return valC;
	}

	/* (non-Javadoc)
	 * @see net.torlatix.jme_engine.jmeui.swingui.components.a3denginetree.interfaces.IA3DTreeNode#getParent(java.lang.Object)
	 */
	@Override
	public Object getParent(Object child) {
		return null;
	}

	/* (non-Javadoc)
	 * @see net.torlatix.jme_engine.jmeui.swingui.components.a3denginetree.interfaces.IA3DTreeNode#getNodeClassType()
	 */
	@Override
	public Class<?> getNodeClassType() {
		return Texture.class;
	}
	
	/**
	 * get the node icon to display in tree
	 * @param aValue the node to get icon for
	 * @return image icon related to aValue
	 */
	@Override
	public Icon getIcon(Object aValue) {
		Icon res = null;
		if (aValue instanceof Texture) {
			// The image location is used both as the cache key and as a URL, so it must be a full
			// URL string to load.
			String tex = ((Texture)aValue).getImageLocation();
			if (tex != null) {
				res = getIconCache().get(tex);
			}
			// A null location also lands here; new URL(null) then throws MalformedURLException and
			// the icon stays null.
			if (res == null) {
				BufferedImage tmp;
				try {
					Image img = new ImageIcon(new URL(tex)).getImage();
					// Icons are scaled to 12x12 RGB, so transparency in the source image is drawn
					// over black.
					tmp = new BufferedImage(12, 12, BufferedImage.TYPE_INT_RGB);
					Graphics2D tmpG = tmp.createGraphics();
					tmpG.setRenderingHint(RenderingHints.KEY_INTERPOLATION,
					RenderingHints.VALUE_INTERPOLATION_BILINEAR);
					tmpG.drawImage(img, 0, 0, 12, 12, null);
					res = new ImageIcon(tmp);
					getIconCache().put(tex, res);

				} catch (MalformedURLException e) {
				}
			}
		}
		return res;
	}
	
	/**
	 * get the node text to display in tree
	 * @param aValue the node to get text for
	 * @return text related to aValue
	 */
	@Override
	public String getNodeText(Object aValue, boolean sel, 
							 boolean expanded, boolean leaf, int row, 
							 boolean hasFocus) {
		if (aValue instanceof Texture) {
			String textLoc = ((Texture)aValue).getImageLocation();
			if (textLoc != null) {
				File tex = new File(textLoc);
				// new File never yields null, so the file name is always returned once the
				// location is non-null.
				if (tex != null) {
					return tex.getName();
				}
			}
			// getSimpleName is empty for anonymous classes, so the full class name is used
			// instead.
			String aVCN = aValue.getClass().getSimpleName();
			if( aVCN.length() == 0) {
				aVCN = aValue.getClass().getName();
			}
			return aVCN;
		}
		
		return (aValue != null ? aValue.toString() : "");
	}
	
	/**
	 * get the tooltip text to display in tree
	 * @param aValue the node to get tooltip for
	 * @return tooltip text related to aValue
	 */
	@Override
	public String getNodeToolTipText(Object aValue, boolean sel,
								   boolean expanded,
								   boolean leaf, int row, boolean hasFocus) {
		
			return (aValue != null ? aValue.toString() : "");
	}

	@Override
	public UUID getEngineAssociatedUUID(Object aValue) {
		return null;
	}
	
}

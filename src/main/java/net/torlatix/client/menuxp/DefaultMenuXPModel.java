package net.torlatix.client.menuxp;

import java.net.URL;
import java.util.ArrayList;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import net.torlatix.bdc.datautils.A3DKnowledgeUserDataFactory;
import net.torlatix.client.datamanager.AuthDataManager;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.lang.Resources;

import org.apache.log4j.Logger;
import org.w3c.dom.NodeList;

/**
 * The default implementation.  
 * <br>
 * Please use one of the <code>addTab()</code> and <code>addItem()</code>
 * methods.
 *
 * @see MenuXP
 * @see MenuXPModel
 */
public class DefaultMenuXPModel extends AbstractMenuXPModel {

    private static final Logger logger = Logger.getLogger(DefaultMenuXPModel.class);
	/** The data structure. */
	private ArrayList<Object> listTab = new ArrayList<Object>();

	private ArrayList<ArrayList<String>> listItem = new ArrayList<ArrayList<String>>();
	private ArrayList<ArrayList<Icon>> listIcon = new ArrayList<ArrayList<Icon>>();
	
	private ArrayList<ArrayList<String>> listLink = new ArrayList<ArrayList<String>>();


	/**
	 * Adds an item without icon to the tab at the specified index.
	 * @param item the item
	 * @param tabIndex represents tab coordinate
	 */

	public void addItem(int tabIndex, String item) {
		addItem(tabIndex, item, (Icon) null);
	}

	/**
	 * Adds an item to the tab at the specified index.
	 * @param item the item
	 * @param tabIndex represents tab coordinate
	 * @param  icon the icon
	 */
	public void addItem(int tabIndex, String item, Icon icon) {
		ArrayList<String> vect = null;
		ArrayList<Icon> vectIcon = null;
		// A new tab's lists are created only at the next index; a tabIndex beyond size() makes add
		// throw IndexOutOfBoundsException.
		if (tabIndex >= listItem.size()) {
			vect = new ArrayList<String>();
			listItem.add(tabIndex, vect);

			vectIcon = new ArrayList<Icon>();
			listIcon.add(tabIndex, vectIcon);
		} else {
			vect = listItem.get(tabIndex);
			vectIcon = listIcon.get(tabIndex);
		}
		vect.add(item);
		// A null icon is not stored, so after one item without an icon, the later icons in that
		// tab no longer line up with their items by index.
		if (icon != null)
			vectIcon.add(icon);
		fireMenuXPDataChanged();
	}

	public boolean containsItem(String item) {
	boolean result = false;
			// Scans every tab and stops at the first item equal to the given one; returns false
			// when there are no items.
			if (listItem == null) 
			listItem = new ArrayList<ArrayList<String>>();		
			
				for (int i = 0; i < listItem.size() && !result; i++) {
					int j = 0;

					while (j < listItem.get(i).size() && !result) {
						if (listItem.get(i).get(j).equals(item) )
							result = true;
						else
							j++;
					}
				}
					return result;
	}
	
	/**
	 * Adds an item with a link to the tab at the specified index.
	 * @param item the item
	 * @param link the link
	 * @param tabIndex represents tab coordinate
	 * @param  icon the icon
	 */
	public void addItem(int tabIndex, String item, Icon icon, String link) {
		ArrayList<String> vect = null;
		ArrayList<Icon> vectIcon = null;
		ArrayList<String> vectLink = null;

		// This overload also creates the tab's link list, so calling it for a tab first made by a
		// linkless addItem makes listLink.get fail.
		if (tabIndex >= listItem.size()) {
			vect = new ArrayList<String>();
			listItem.add(tabIndex, vect);

			vectIcon = new ArrayList<Icon>();
			listIcon.add(tabIndex, vectIcon);
			
			vectLink = new ArrayList<String>();
			listLink.add(tabIndex, vectLink);
		} else {
			vect = listItem.get(tabIndex);
			vectIcon = listIcon.get(tabIndex);
			vectLink = listLink.get(tabIndex);
		}
		vect.add(item);
		if (icon != null)
			vectIcon.add(icon);
		
			// The link is always stored, even when null, so links stay aligned with items.
			vectLink.add(link);
		
		fireMenuXPDataChanged();
	}

	/**
	 * Adds an item to the tab at the specified index, with an icon loaded
	 * from a class resource.
	 * @param item the item
	 * @param tabIndex represents tab coordinate
	 * @param  picPath the icon resource path
	 */

	public void addItem(int tabIndex, String item, String picPath) {
		URL u = null;
		if (picPath != null) {
			u = getClass().getResource(picPath);
		}
		// A missing or unresolvable resource path still adds the item, without an icon.
		if (u == null) {
			addItem(tabIndex, item, (Icon) null);
		} else {
			addItem(tabIndex, item, new ImageIcon(u));
		}
	}

	/**
	 * Adds an item with a link to the tab at the specified index, with an
	 * icon loaded from a file. Nothing is added when the path is null.
	 * @param item the item
	 * @param tabIndex represents tab coordinate
	 * @param  picPath the icon path 
	 * @param link the link
	 */
	
	public void addItem(int tabIndex, String item, String picPath, String link) {
		ImageIcon ic;
		// With a null path nothing is added at all, unlike the class resource overload.
		if (picPath != null) {
			 ic = new ImageIcon(picPath);
			
			if (ic != null) {
				addItem(tabIndex, item, ic, link);
			}
		} 	
	}

	/**
	 * Adds a tab.
	 * @param tab the object
	 */
	public void addTab(Object tab) {
		listTab.add(tab);
		fireMenuXPDataChanged();
	}

	/**
	 * Returns the icon corresponding to specified tab and item index.
	 *
	 * @return The icon corresponding to specified tab and item index.
	 * @param tabIndex represents tab coordinate
	 * @param itemIndex represents item coordinate
	 */
	public Icon getIconAt(int tabIndex, int itemIndex) {
		// A tabIndex past the last tab throws rather than returning null.
		ArrayList<?> vect = (ArrayList<?>) listIcon.get(tabIndex);
		if (vect == null)
			return null;
		else if (itemIndex >= vect.size())
			return null;
		else
			return (Icon) vect.get(itemIndex);
	}

	/**
	 * Returns the number of items to be displayed in the specified tab.
	 *
	 * @param tabIndex represents tab coordinate
	 * @return The number of items to be displayed in the specified tab.
	 */

	public int getItemCount(int tabIndex) {
		// A tab that has no items yet counts as empty.
		if (tabIndex >= listItem.size()) {
			return 0;
		} else {
			ArrayList<?> vect = (ArrayList<?>) listItem.get(tabIndex);
			if (vect == null)
				return 0;
			else
				return vect.size();
		}
	}

	/**
	 * Returns the link of the item at the specified tab and item index.
	 *
	 * @param tabIndex represents tab coordinate
	 * @param itemIndex represents item coordinate
	 * @return The link of the item.
	 */

	public Object getLinkAt(int tabIndex, int itemIndex) {
		ArrayList<?> vect = (ArrayList<?>) listLink.get(tabIndex);

		if (vect == null)
			return null;
		else
			return (Object) vect.get(itemIndex);
	}
	
	/**
	 * Returns the number of tabs.
	 *
	 * @return The number of tabs to be displayed.
	 */
	public int getTabCount() {
		return listTab.size();
	}

	/**
	 * Returns the name of the tab at the specified index.
	 *
	 * @return A name for a given tab.
	 * @param tabIndex represents tab coordinate
	 */
	public String getTabName(int tabIndex) {
		return listTab.get(tabIndex).toString();
	}

	/**
	 * Returns the object at the specified item index in the specified tab.
	 *
	 * @param tabIndex the tab to query
	 * @param  itemIndex the item to query
	 * @return the item at this space on the grid; can be any object
	 */
	public Object getValueAt(int tabIndex, int itemIndex) {
		ArrayList<?> vect = (ArrayList<?>) listItem.get(tabIndex);

		if (vect == null)
			return null;
		else
			return (Object) vect.get(itemIndex);
	}

	/**
	 * Rebuilds the whole menu for a module; the menu node list is cached per module link, so the
	 * server is asked only the first time.
	 */
	public void loadModel(String moduleLink) {
		try {
			// Old data is discarded first so that reloading does not stack on old tabs.
			listTab = new ArrayList<Object>();
			listItem = new ArrayList<ArrayList<String>>();
			listIcon = new ArrayList<ArrayList<Icon>>();
			listLink = new ArrayList<ArrayList<String>>();

			NodeList fetchedMenu = null;

			//chargement du menu
			if ((fetchedMenu = MenuXPMemoire.getMenuNodeList(moduleLink)) == null) {
				fetchedMenu = AuthDataManager.getMenuItems("'" + moduleLink
						+ "'", A3DUtils.collectionToString(
						A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser()
								.getObjectsIdsFromFilteredActions(
										"A3D_FUNCTIONALITY", false)));
				MenuXPMemoire.setMenuNodeList(moduleLink, fetchedMenu);
			}
			String currentTopic = null;
			int cptTab = -1;
			String readTopic;
			for (int i = 0; i < fetchedMenu.getLength(); i++) {
				readTopic = A3DXMLUtils.tryToGetValue(fetchedMenu.item(i),
						"TOPIC_NAME");
				// A new tab starts whenever the topic changes, so the rows must arrive grouped by
				// topic; a topic that shows up again later makes a second tab.
				if (!readTopic.equalsIgnoreCase(currentTopic)) {
					currentTopic = readTopic;
					try {
						// The topic name is translated when a resource exists, and used as it
						// stands otherwise.
						addTab(Resources.getString(readTopic));
					} catch (Exception e) {
						addTab(readTopic);
					} finally {
						// The tab counter is moved on even when the first addTab fails, so items
						// stay on the last tab added.
						cptTab++;
					}
				}
				try {
					// When translating the item name fails, the item is added again with its raw
					// name.
					addItem(cptTab, Resources.getString(A3DXMLUtils.tryToGetValue(fetchedMenu.item(i),
							"FUNCTIONALITY_NAME")), 
							A3DXMLUtils.tryToGetValue(fetchedMenu.item(i), "FUNCTIONALITY_PIC"),
							A3DXMLUtils.tryToGetValue(fetchedMenu.item(i), "FUNCTIONALITY_LINK"));
				} catch (Exception e) {
					addItem(cptTab, 	A3DXMLUtils.tryToGetValue(fetchedMenu.item(i), "FUNCTIONALITY_NAME"), 
					A3DXMLUtils.tryToGetValue(fetchedMenu.item(i), "FUNCTIONALITY_PIC"),
					A3DXMLUtils.tryToGetValue(fetchedMenu.item(i), "FUNCTIONALITY_LINK"));
				}
			}
		} catch (Exception e) {
            // Any error stops the load partway, leaving whatever tabs and items were already
            // built.
            logger.error("Erreur lors de la génération du menu "+e);
		}
	}

	/**
	 * Replaces the item at the specified tab and item index.
	 *
	 * @param value value to assign to the item
	 * @param tabIndex the tab queried
	 * @param  itemIndex the item queried
	 */

	public void setValueAt(int tabIndex, int itemIndex, Object value) {
		ArrayList<String> v = listItem.get(tabIndex);
		if (v != null) {
			// The value is stored as its string form; a null value throws.
			v.set(itemIndex, value.toString());
			fireMenuXPDataChanged();
		}
	}

	

}

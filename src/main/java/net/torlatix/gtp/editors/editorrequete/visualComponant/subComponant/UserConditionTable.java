/*
 * Panel that shows, in a table, the user conditions attached to the request of one tree node, with
 * a right-click menu that deletes the selected conditions. setData stores the node and the
 * application data and installs a fresh UserConditionTableModel. Until setData is called the table
 * has no rows and the menu never appears. A deletion removes each condition from the application's
 * user-condition table and from its request, rebuilds the model through setData, and then notifies
 * the single listener registered with addModifyEvents.
 */
package net.torlatix.gtp.editors.editorrequete.visualComponant.subComponant;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import net.torlatix.gtp.editors.editorrequete.dataType.AllData;
import net.torlatix.gtp.editors.editorrequete.dataType.TreeNodeObject;
import net.torlatix.gtp.editors.editorrequete.dataType.UserConditionData;
import net.torlatix.gtp.editors.editorrequete.dataType.XmlRequest.XMLRequestUserCondition;
import net.torlatix.gtp.editors.editorrequete.event.EventObjectModify;
import net.torlatix.gtp.editors.editorrequete.visualComponant.JImageIconList;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.shared.ImgResources;

public class UserConditionTable extends JPanel {

	private static final long serialVersionUID = -8175767025532001432L;

	protected UserConditionTableModel conditionTableModel;
	protected JScrollPane scrollPane;
	protected JTable attributeTable;
	/** liste d'icône */
	protected JImageIconList iconList;

	/**
	 * référence sur l'objet dont les attributs doivent être affichés dans le
	 * tableau
	 */
	protected TreeNodeObject object = null;

	/** les events */
	protected EventObjectModify modifyEvents = null;
	
	protected AllData allData;

	/**
	 * Keeps one listener only; a second call replaces the first.
	 */
	public void addModifyEvents(EventObjectModify modifyEvents) {
		this.modifyEvents = modifyEvents;
	}

	/**
	 * constructeur
	 *
	 */
	public UserConditionTable(JImageIconList iconList) {
		this.iconList = iconList;
		this.setLayout(new BorderLayout());

		scrollPane = new JScrollPane();
		attributeTable = new JTable();

		scrollPane.setViewportView(attributeTable);
		this.add(scrollPane, BorderLayout.CENTER);

		final JImageIconList fIconList = iconList;
		// Rows are 22 pixels high to leave room for the HTML image cells the model returns.
		attributeTable.setRowHeight(22);
		attributeTable.addMouseListener(new MouseListener() {
			public void mouseReleased(MouseEvent arg0) {
			}

			public void mousePressed(MouseEvent event) {

				// si click droit
				if (event.getButton() == MouseEvent.BUTTON3) {
					// on recherche sur quel ligne
					if (object != null && attributeTable.rowAtPoint(event.getPoint()) != -1
							&& !attributeTable.isRowSelected(attributeTable.rowAtPoint(event.getPoint()))) {
						// A right-click on an unselected row selects only that row. A right-click
						// inside an existing selection keeps it, so several rows can be deleted
						// together.
						attributeTable
								.setRowSelectionInterval(attributeTable.rowAtPoint(event.getPoint()), attributeTable
										.rowAtPoint(event.getPoint()));
					}

					// on ouvre un popup menu
					JPopupMenu popupMenu = new JPopupMenu();
					JMenuItem itemSuppress = null;

					// Several selected rows get a generic label; a single row gets a label naming
					// its attribute; no selection gives no menu.
					if (attributeTable.getSelectedRowCount() > 1) {
						itemSuppress = new JMenuItem("<html>Supprimer les conditions sélectionnées", fIconList
								.getImageIcon(ImgResources.F_DELETE));
					} else if (attributeTable.getSelectedRowCount() == 1) {

						// The row index is used directly as an index into the request's
						// getUserCondition array, so table rows are taken to follow that array's
						// order.
						XMLRequestUserCondition currentCondition = object.getAttachedRequestObject()
								.getUserCondition()[attributeTable.getSelectedRow()];
						String attributeAlias = "";
						// Energy conditions resolve their attribute name through the global data
						// manager by attribute id; other conditions resolve it through the node's
						// object type by category id and attribute id.
						if (currentCondition.isConditionEnergy()) {
							// recherche du nom d'attribut depuis gtpdatas
							// récupérer le composant de la gestion des données
							IGTPAttributeType att = GTPDataFactory.getGTPDataFactory().getDataManager()
									.getAttributeType(String.valueOf(currentCondition.getAttId()));
							attributeAlias = att.getName();
						} else {

							 attributeAlias = object.getObjectType()
							 .getTabAttribute().getAttribute(Integer.valueOf(currentCondition.getAttCategorieId()),
							 Integer.valueOf(currentCondition.getAttId())).getAttName();
						}

						itemSuppress = new JMenuItem("<html>Supprimer <i>'" + attributeAlias + "'</i>",
								fIconList.getImageIcon(ImgResources.F_DELETE));
					}

					// si nous avons obtenu un item du menu on l'affiche,
					// sinon rien
					if (itemSuppress != null) {

						popupMenu.add(itemSuppress);
						popupMenu.show(event.getComponent(), event.getX(), event.getY());

						// The listener is attached once the menu is shown, but before the user can
						// pick the item.
						itemSuppress.addActionListener(new ActionListener() {
							public void actionPerformed(ActionEvent e) {
								// recherche les lignes concernées
								int[] attributesSelected = attributeTable.getSelectedRows();
								// Every condition is collected before any is removed, because each
								// removal rebuilds the model through setData, which would make the
								// selected row indexes stale.
								List<XMLRequestUserCondition> toDel = new ArrayList<XMLRequestUserCondition>();
								for (int i = 0; i < attributesSelected.length; i++) {

									XMLRequestUserCondition currentCondition = object.getAttachedRequestObject()
											.getUserCondition()[attributesSelected[i]];

									toDel.add(currentCondition);
								}
								for (int i = 0; i < toDel.size(); i++) {
									XMLRequestUserCondition currentCondition = toDel.get(i);
									
									// The matching entry in the application's table is found by
									// the condition's request identifier.
									UserConditionData userConditionData = allData.getUserConditionTable().getElementById(currentCondition.getIdReq());
									allData.getUserConditionTable().removeCondition(userConditionData);
									
									currentCondition.removeObject();
									
									
									// Rebuilding the model makes the table show the request's
									// remaining conditions.
									setData(object,allData);
								}
								// Listeners are notified once, after every selected condition is
								// removed.
								if (modifyEvents != null) {
									modifyEvents.onUserConditionRemoved();
								}
							}
						});
					}
				}
			}

			public void mouseExited(MouseEvent arg0) {
			}

			public void mouseEntered(MouseEvent arg0) {
			}

			public void mouseClicked(MouseEvent arg0) {
			}
		});
	}

	/**
	 * Each call builds a new model, so replacing it also drops the table's current selection.
	 */
	public void setData(TreeNodeObject object,AllData allData) {
		this.object = object;
		this.allData = allData;
		conditionTableModel = new UserConditionTableModel(iconList);
		conditionTableModel.setData(object);
		attributeTable.setModel(conditionTableModel);
	}

}

/*
 * Handles drops onto the project tree. When the pointer lands on a row that is not a plain
 * document, it asks whether to copy or move, then whether to keep the dropped folders' rights.
 * Each dropped node is then sent to GedDataManager.copyNode or moveNode with the destination
 * node's id. Any element whose name and type match an existing child of the destination is
 * skipped. The project id taken from the tree root is kept in the shared static idOpe for these
 * calls.
 */
package net.torlatix.client.admin.share.treeprojet;

import java.awt.Point;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.JOptionPane;
import javax.swing.tree.TreePath;

import net.torlatix.client.datamanager.GedDataManager;
import net.torlatix.component.A3DTransferable;
import net.torlatix.component.tree.A3DDefaultTreeDropListener;
import net.torlatix.component.tree.A3DDefaultTreeNode;
import net.torlatix.component.tree.A3DTree;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.utils.Node;

import org.apache.log4j.Logger;

/**
 * 
 * Classe comportant le code pour la gestion du drop dans l'arbre de projet
 * 
 */
public class DNDTreeDropListener extends A3DDefaultTreeDropListener
{

	/**
	 * Set from the root node's id on every drop that reaches a non-"DOC" row; being public and
	 * static, it is shared by all instances and readable from outside.
	 */
	public static String idOpe;

	private static final Logger logger = Logger.getLogger(DNDTreeDropListener.class);

	/**
	 * Constructeur
	 */
	public DNDTreeDropListener(A3DTree tree)
	{
		super(tree);
	}

	/**
	 * Code à executer en entrant dans le conteneur. Rien n'est fait ici.
	 * 
	 * @param dtde
	 *            Evenement "drag"
	 */
	@Override
	public void dragEnter(DropTargetDragEvent dtde)
	{
	}

	/**
	 * Code à executer lors du drop : copie ou déplacement des dossiers
	 * droppés vers le noeud de destination.
	 * 
	 * @param dtde
	 *            Evenement "drag"
	 */
	@Override
	public void drop(DropTargetDropEvent dtde)
	{
		// The drop is accepted as a copy before any check, so even a drop on empty space or on a
		// "DOC" row is taken and then ended by dropComplete.
		dtde.acceptDrop(DnDConstants.ACTION_COPY);
		Object o = null;

		// Determiner l'endroit exact pour ajouter l'élément
		Point p = dtde.getLocation();
		// Null when the point is not over a row; in that case nothing happens except completing
		// the drop.
		TreePath path = tree.getPathForLocation(p.x, p.y);
		// Logs idOpe before this drop updates it, so it shows the value left by the previous drop,
		// or null on the first one.
		logger.debug(idOpe);
		if (path != null)
		{
			A3DDefaultTreeNode n = (A3DDefaultTreeNode) path.getLastPathComponent();
			logger.debug(n);
			if (n != null)
			{
				// Compares the contents of the type string, so any "DOC" node is refused below.
				if (!"DOC".equals(n.getType()))
				{
					DNDTreeDropListener.idOpe = ((Node) tree.getRootNode().getUserObject()).getId() + "";
					// Récupération de l'objet droppé
					@SuppressWarnings("unchecked")
					ArrayList<Object> l = (ArrayList<Object>) A3DTransferable.getObjects(dtde.getTransferable());

					// Copie ou déplacement
					Object[] options =
					{ "Copier", "Déplacer", "Annuler" };
					// Returns the option index: 0 for Copier, 1 for Déplacer, 2 for Annuler, or -1
					// if the dialog is closed.
					int choice = JOptionPane.showOptionDialog(DeskTopFrame.getThiss(), "Quelle action souhaitez-vous effectuer?",
							"Action sur la sélection", JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, options,
							options[2]);
					if (choice != 2 && choice != -1)
					{
						int choiceRight;
						String choiceString = "";
						String errorString = "";
						String errorTitle = "";

						if (choice == 0)
						{
							choiceString = "Cliquez sur OUI si vous voulez que les droits du dossier copié soient gardés, sur NON si vous voulez "
									+ "que le dossier copié prenne les droits du dossier de destination.";

							errorString = "<html><body>Impossible de copier ce dossier, "
									+ "<br>un autre dossier est nommé de la même manière dans le dossier de destination.</body></html>";

							errorTitle = "Erreur lors de la copie de l'élément ";
						}
						else
						{
							choiceString = "Cliquez sur OUI si vous voulez que les droits du dossier coupé soient gardés, sur NON si vous voulez "
									+ "que le dossier coupé prenne les droits du dossier de destination.";

							errorString = "<html><body>Impossible de couper ce dossier, "
									+ "<br>un autre dossier est nommé de la même manière dans le dossier de destination.</body></html>";

							errorTitle = "Erreur lors du déplacement de l'élément ";
						}

						// Asked once for all dropped elements. YES (0, equal to OK_OPTION) passes
						// "1" to keep the folder's rights, NO passes "2" to take the destination's
						// rights, and CANCEL or closing leaves every element untouched.
						choiceRight = JOptionPane.showConfirmDialog(null, choiceString, "Choix d'affectation de droits",
								JOptionPane.YES_NO_CANCEL_OPTION);

						// Starts at 1 because element 0 of the transferable is the "TREEPROJECT"
						// tag that DNDTreeDragListener adds before the node.
						for (int i = 1; i < l.size(); i++)
						{
							o = l.get(i);
							A3DDefaultTreeNode no = ((A3DDefaultTreeNode) o).cloneDeep();
							boolean trouve = false;

							Enumeration<?> childs = n.children();

							// Vérification de l'existance du dossier
							while (childs.hasMoreElements())
							{
								A3DDefaultTreeNode tmp = (A3DDefaultTreeNode) childs.nextElement();

								// A duplicate needs both an equal name and an equal numeric type,
								// so a folder (type 0) and a document (type 1) with the same name
								// do not clash.
								if (((Node) no.getUserObject()).getValue().equals(((Node) tmp.getUserObject()).getValue())
										&& ((Node) tmp.getUserObject()).getType() == ((Node) no.getUserObject()).getType())
								{
									trouve = true;
								}
							}
							if (!trouve)
							{
								if (choice == 0)
								{
									if (choiceRight == JOptionPane.OK_OPTION)
									{
										GedDataManager.copyNode(DNDTreeDropListener.idOpe, ((Node) no.getUserObject()).getId() + "",
												((Node) n.getUserObject()).getId() + "", "0", "1");
									}
									else if (choiceRight == JOptionPane.NO_OPTION)
									{
										GedDataManager.copyNode(DNDTreeDropListener.idOpe, ((Node) no.getUserObject()).getId() + "",
												((Node) n.getUserObject()).getId() + "", "0", "2");
									}
								}
								else if (choice == 1)
								{
									// Refuses a move whose destination lies inside the folder
									// being moved, checked against the original node o rather than
									// its clone.
									if (tree.isNodeChildOfNode(n, (A3DDefaultTreeNode) o))
									{
										JOptionPane.showMessageDialog(null,
												"Le dossier de destination est un fils du dossier à déplacer.\nOpération impossible.",
												"Opération impossible", JOptionPane.ERROR_MESSAGE);
									}
									else
									{
										if (choiceRight == JOptionPane.OK_OPTION)
										{
											GedDataManager.moveNode(DNDTreeDropListener.idOpe, ((Node) no.getUserObject()).getId() + "",
													((Node) n.getUserObject()).getId() + "", "0", "1");
										}
										else if (choiceRight == JOptionPane.NO_OPTION)
										{
											GedDataManager.moveNode(DNDTreeDropListener.idOpe, ((Node) no.getUserObject()).getId() + "",
													((Node) n.getUserObject()).getId() + "", "0", "2");
										}
									}
								}
							}
							else
							{
								JOptionPane.showMessageDialog(null, errorString, errorTitle + ((Node) n.getUserObject()).getValue(),
										JOptionPane.INFORMATION_MESSAGE);
							}
							// Fired once per dropped element whatever the outcome, including
							// refused or cancelled ones.
							tree.firePropertyChange("MODIF2", true, false);
						}
					}
				}
				else
				{
					JOptionPane.showMessageDialog(null,
							"<html><body>Impossible de copier cet élément, " + "<br>la destination est un document.</body></html>",
							"Erreur lors de la copie du dossier " + ((Node) n.getUserObject()).getValue(), JOptionPane.INFORMATION_MESSAGE);
				}
			}
		}

		// Très important de terminer l'opération
		dtde.dropComplete(true);
	}
}

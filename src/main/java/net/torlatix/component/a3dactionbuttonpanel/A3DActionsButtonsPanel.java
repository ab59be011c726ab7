package net.torlatix.component.a3dactionbuttonpanel;

import com.jidesoft.swing.JideButton;
import com.jidesoft.swing.JideToggleButton;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.border.EmptyBorder;

import net.torlatix.component.HtmlToolTipGenerator;
import net.torlatix.component.a3dactionbuttonpanel.components.A3DDropDownMenuFactory;
import net.torlatix.component.a3dactionbuttonpanel.object.A3DActionButton;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.graphics.button.A3DJideToggleButton;

import org.apache.log4j.Logger;

/**
* description : Permet la construction d'une barre de bouton et gère l'appel des méthodes évènementielles<br>
*/
public class A3DActionsButtonsPanel extends JToolBar implements ActionListener {
				private static final long serialVersionUID = -7427571103207321336L;
				private static final Logger logger = Logger.getLogger(A3DActionsButtonsPanel.class);

				/**
				 * Caches the button created for each A3DActionButton, so adding the same action
				 * again reuses one Swing button and its single listener registration. Lookups
				 * depend on A3DActionButton's equals and hashCode.
				 */
				private Map<A3DActionButton, AbstractButton> mapOfInitiateButtons = null;

				private Object desiredComponentInterface = null;

				private boolean nameShown = true;

				private boolean sepShown = true;

				/**
				 * Constructeur par défaut de la barre de boutons.
				 */
				public A3DActionsButtonsPanel() {
								super();
								// Fixed, non-draggable toolbar with rollover button borders.
								setFloatable(false);
								setRollover(true);
				}

				/**
				 * Applique les propriétés communes à un bouton.
				 * @param newButton : bouton à configurer.
				 **/
				private void setCommonProperties(final AbstractButton newButton, final String name, final String icone, final String bigIcone, final String aide, final String eventMethode) {
								// The text is shown only when nameShown is set; the component name
								// is always set so the button can be found by name.
								if (isNameShown()) {
												newButton.setText(name);
								}

								newButton.setName(name);
								if (icone != null) {
												newButton.setIcon(ImgResources.getImageIcon(icone));
								}

								// getResource returns null for a missing bigIcone path, making
								// toString throw.
								newButton.setToolTipText(HtmlToolTipGenerator.getHtmlToolTip(aide, name, bigIcone != null ? getClass().getResource(bigIcone).toString() : null));
								newButton.setBorder(new EmptyBorder(2, 2, 2, 2));
								// The action command carries the method name called in
								// actionPerformed.
								newButton.setActionCommand(eventMethode);
								newButton.addActionListener(this);
				}

				private void setCommonPropertiesLight(final AbstractButton newButton, final String name, final String icone, final String bigIcone, final String aide, final String eventMethode) {
								if (isNameShown()) {
												newButton.setText(name);
								}

								newButton.setName(name);
								if (icone != null) {
												newButton.setIcon(ImgResources.getImageIcon(icone));
								}

								newButton.setToolTipText(HtmlToolTipGenerator.getHtmlToolTip(aide, name, bigIcone != null ? getClass().getResource(bigIcone).toString() : null));
								// Buttons in a drop-down keep their default border but draw no
								// filled content area.
								newButton.setContentAreaFilled(false);
								newButton.setActionCommand(eventMethode);
								newButton.addActionListener(this);
				}

				private void insertButton(final JComponent newButton) {
								// A separator goes before every button except the first, so
								// separators only sit between items.
								if (!isEmpty() && isSepShown()) {
												addVerticalSeparator();
								}

								add(newButton);
				}

				private void createAndInsertSubMenu(final Collection<A3DActionButton> ensembleBoutons) {
								List<AbstractButton> lstButtons = new ArrayList<AbstractButton>();

								// One separator comes before the whole drop-down, not one per
								// entry.
								if (!isEmpty() && isSepShown()) {
												addVerticalSeparator();
								}

								AbstractButton savebutton = null;
								for (A3DActionButton currButton : ensembleBoutons) {
												// Buttons already created for an action are reused
												// in the drop-down.
												savebutton = getMapOfInitiateButtons().get(currButton);

												if (savebutton == null) {
																savebutton = new JButton();
																// New drop-down entries use the light style and are
																// cached, so later calls reuse the same button.
																setCommonPropertiesLight(savebutton, currButton.getName(), currButton.getIcone(), currButton.getBigIcone(), currButton.getAide(), currButton.getEventMethode());
																getMapOfInitiateButtons().put(currButton, savebutton);
												}
												lstButtons.add(savebutton);
								}

								A3DDropDownMenuFactory.createDropDownMenu(this, lstButtons);
				}

				/**
				 * Permet d'ajouter un bouton de commande à la barre d'outil.
				 * @param name : nom du bouton.
				 * @param icone : icone, fichier représentant l'icone du bouton.
				 * @param aide : aide ou tip-tool de l'utilisation du bouton.
				 * @param eventMethode : méthode évènementielle appelée lors de l'utilisation du bouton (ParentComponent)
				 * @return le bouton créé et ajouté à la barre d'outil.
				 **/
				@Deprecated
				public AbstractButton addNewActionButton(final String name, final String icone, final String bigIcone, final String aide, final String eventMethode) {
								JButton newButton = new JButton();

								setCommonProperties(newButton, name, icone, bigIcone, aide, eventMethode);
								insertButton(newButton);
								return newButton;
				}

				/**
				 * Permet d'ajouter un bouton de commande à la barre d'outil.
				 * @param name : nom du bouton.
				 * @param icone : icone, fichier représentant l'icone du bouton.
				 * @param aide : aide ou tip-tool de l'utilisation du bouton.
				 * @param eventMethode : méthode évènementielle appelée lors de l'utilisation du bouton (ParentComponent)
				 * @return le bouton créé et ajouté à la barre d'outil.
				 **/
				public AbstractButton addNewJideActionButton(final String name, final String icone, final String bigIcone, final String aide, final String eventMethode) {
								JideButton newButton = new JideButton();

								setCommonProperties(newButton, name, icone, bigIcone, aide, eventMethode);
								insertButton(newButton);
								return newButton;
				}

				/**
				 * Permet d'ajouter un bouton spécial à la barre d'outils. Le bouton est spécial, car celui-ci permet à l'aide d'un appuie unique, d'activer ou de désactiver le bouton. Il peut à cet effet être
				 * activer ou désactiver suite à certaine opération.
				 * @param name : nom du bouton
				 * @param icone : icone, fichier représentant l'icone du bouton.
				 * @param aide : aide ou tip-tool de l'utilisation du bouton.
				 * @param eventMethode : méthode évènementielle appelée lors de l'utilisation du bouton (ParentComponent)
				 * @return le bouton créé et ajouter à la barre d'outil.
				 **/
				@Deprecated
				public AbstractButton addNewToggleActionButton(final String name, final String icone, final String bigIcone, final String aide, final String eventMethode) {
								JToggleButton newButton = new JToggleButton();
								setCommonProperties(newButton, name, icone, bigIcone, aide, eventMethode);
								insertButton(newButton);
								return newButton;
				}

				/**
				 * Method addNewJideToggleActionButton.
				 * @param name String
				 * @param icone String
				 * @param aide String
				 * @param eventMethode String
				 * @param fixedSize boolean
				 * @return AbstractButton
				 */
				public AbstractButton addNewJideToggleActionButton(final String name, final String icone, final String bigIcone, final String aide, final String eventMethode, boolean fixedSize) {
								JideToggleButton newButton;

								if (fixedSize) {
												newButton = new A3DJideToggleButton();
								} else {
												newButton = new JideToggleButton();
								}

								setCommonProperties(newButton, name, icone, bigIcone, aide, eventMethode);
								insertButton(newButton);
								return newButton;
				}

				public AbstractButton addNewJideToggleActionButton(final String name, final String icone, final String bigIcone, final String aide, final String eventMethode) {
								return this.addNewJideToggleActionButton(name, icone, bigIcone, aide, eventMethode, true);
				}

				/**
				 * Ajoute un ensemble d'actions : rien, un bouton simple ou un sous-menu selon leur nombre.
				 */
				public void addNewActionbuttonSubMenu(Collection<A3DActionButton> ensembleBoutons) {
								// An empty collection adds nothing, not even a separator.
								switch (ensembleBoutons.size()) {
												case 0: // Ne rien afficher.
																break;
												case 1: // Afficher l'action simple.
																// A single action is added as a plain button with no
																// drop-down.
																addNewActionButton(ensembleBoutons.iterator().next());
																break;
												default: // Afficher le sous-menu.
																createAndInsertSubMenu(ensembleBoutons);
								}
				}

				/**
				 * Ajoute les boutons coressepondant associés au compsant
				 * @param buttonContainer
				 */
				public void addNewActionButton(A3DActionButton buttonContainer) {
								if (buttonContainer != null) {
												AbstractButton savebutton = getMapOfInitiateButtons().get(buttonContainer);

												// Mode 1 makes a toggle button; every other mode
												// makes a plain button.
												switch (buttonContainer.getButtonMode()) {
																case 1: // mode bouton bascule
																				if (savebutton != null) {
																								// A cached button is inserted again. In Swing,
																								// adding it here removes it from any previous
																								// parent.
																								insertButton(savebutton);
																				} else {
																								getMapOfInitiateButtons().put(buttonContainer,
																																addNewToggleActionButton(buttonContainer.getName(), buttonContainer.getIcone(), buttonContainer.getBigIcone(), buttonContainer.getAide(),
																																								buttonContainer.getEventMethode()));
																				}
																				break;
																default:
																				if (savebutton != null) {
																								insertButton(savebutton);
																				} else {
																								getMapOfInitiateButtons().put(buttonContainer,
																																addNewActionButton(buttonContainer.getName(), buttonContainer.getIcone(), buttonContainer.getBigIcone(), buttonContainer.getAide(),
																																								buttonContainer.getEventMethode()));
																				}
																				break;
												}
								} else {
												// A null action only logs at debug level; nothing is
												// added.
												A3DActionsButtonsPanel.logger.debug("Le container n'est pas instancié : NULL");
								}
				}

				/**
				 * Ajoute les boutons coressepondant associés au compsant
				 * @param buttonContainer
				 */
				public void addNewJideActionButton(A3DActionButton buttonContainer) {
								if (buttonContainer != null) {
												AbstractButton savebutton = getMapOfInitiateButtons().get(buttonContainer);
												switch (buttonContainer.getButtonMode()) {
																// Same as addNewActionButton, but it builds Jide
																// buttons. A toggle built here uses the fixed-size
																// variant.
																case 1: // mode bouton bascule
																				if (savebutton != null) {
																								insertButton(savebutton);
																				} else {
																								getMapOfInitiateButtons().put(buttonContainer,
																																addNewJideToggleActionButton(buttonContainer.getName(), buttonContainer.getIcone(), buttonContainer.getBigIcone(), buttonContainer.getAide(),
																																								buttonContainer.getEventMethode()));
																				}
																				break;
																default:
																				if (savebutton != null) {

																								insertButton(savebutton);
																				} else {
																								getMapOfInitiateButtons().put(buttonContainer,
																																addNewJideActionButton(buttonContainer.getName(), buttonContainer.getIcone(), buttonContainer.getBigIcone(), buttonContainer.getAide(),
																																								buttonContainer.getEventMethode()));
																				}
																				break;
												}
								} else {
												A3DActionsButtonsPanel.logger.debug("Le container n'est pas instancié : NULL");
								}
				}

				/**
				 * Permet d'ajouter un séparateur vertical à la barre d'outil.
				 **/
				public void addVerticalSeparator() {
								// Separator of fixed size 10 x 26.
								addSeparator(new Dimension(10, 26));
				}

				/**
				 * Permet d'appeler les méthodes évènementielles associées.
				 * @param e : paramètre event de la méthode actionPerformed.
				 **/
				@SuppressWarnings("unchecked")
				public void actionPerformed(final ActionEvent e) {
								// With no event object registered, clicks are ignored.
								if (desiredComponentInterface != null) {
												try {
																String cmd = e.getActionCommand();
																Class parentClazz = desiredComponentInterface.getClass();
																// Only public methods without parameters can be
																// found, including inherited ones; the command must
																// match the method name exactly.
																Method meth = parentClazz.getMethod(cmd, (Class[]) null);
																meth.setAccessible(true);
																// A missing method or any exception from the handler
																// is logged and not rethrown to the event thread.
																meth.invoke(desiredComponentInterface, (Object[]) null);
												} catch (Exception ex) {
																A3DActionsButtonsPanel.logger.error("Erreur détectée dans le traitement de la commande associée au bouton", ex);
												}
								}
				}

				public Map<A3DActionButton, AbstractButton> getMapOfInitiateButtons() {
								// Created on first use.
								if (this.mapOfInitiateButtons == null) {
												this.mapOfInitiateButtons = new HashMap<A3DActionButton, AbstractButton>();
								}

								return this.mapOfInitiateButtons;
				}

				/**
				 * Obtenir la référence sur l'objet ayant les méthodes évementielles associées aux boutons de la barre d'outil. Dans la plupare des cas, il s'agit d'un composant graphique de l'application
				 * @return l'objet contenant les méthodes évènementielles.
				 **/
				public Object getMyA3DActionButtonsEvent() {
								return this.desiredComponentInterface;
				}

				/**
				 * Ajout de l'objet ayant les méthodes évènementielle. Dans la plupars des cas, il s'agit d'un composat graphique de l'application.
				 * @param myA3DActionButtonsEvent : l'objet contenant les méthodes évènementielle, assciées aux boutons de la barre d'outil.
				 **/
				public void addMyA3DActionButtonsEvent(Object myA3DActionButtonsEvent) {
								this.desiredComponentInterface = myA3DActionButtonsEvent;
				}

				public void removeMyA3DActionButtonsEvent() {
								this.desiredComponentInterface = null;
				}

				public boolean isNameShown() {
								return this.nameShown;
				}

				public void setNameShown(final boolean nameShown) {
								this.nameShown = nameShown;
				}

				public boolean isSepShown() {
								return this.sepShown;
				}

				public void setSepShown(final boolean sepShown) {
								this.sepShown = sepShown;
				}

				public boolean isEmpty() {
								// Counts separators as well as buttons.
								return !(getComponentCount() > 0);
				}

				@Override
				public void setEnabled(boolean enabled) {
								super.setEnabled(enabled);
								// Enabling is pushed down to every child, separators included,
								// because toolbar children do not follow the toolbar's enabled
								// state.
								for (int i = 0; i < getComponentCount(); i++) {
												getComponent(i).setEnabled(enabled);
								}
				}
}

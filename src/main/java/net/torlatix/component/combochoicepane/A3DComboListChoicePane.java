package net.torlatix.component.combochoicepane;

import com.jidesoft.swing.DefaultOverlayable;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collection;
import java.util.HashSet;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import net.torlatix.component.HtmlToolTipGenerator;
import net.torlatix.component.a3dfield.textfield.A3DTextArea;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.ImgResources;

public abstract class A3DComboListChoicePane extends A3DAutoClosePanel{
	private static final long	serialVersionUID	= -3718397129037571919L;
	protected static int LIST_HEIGHT = 200;
	protected static final Color	invalidColor =Color.ORANGE;
	protected static final Color	disabledColor =Color.GRAY;
	protected static ImageIcon expandIcon=new ImageIcon(A3DTextArea.class.getResource(ImgResources.F_TEXT_AREA_DOWN));
	protected static ImageIcon collapseIcon=new ImageIcon(A3DTextArea.class.getResource(ImgResources.F_TEXT_AREA_UP));
	
	
	private JPanel containerPanel=null;//Panel contenant la list
	protected JLabel expandLabel;//étiquette affichée dans la ligne du champ
	protected JLabel infoLabel;//l'étiquette contenant le libellé lorsque le champ est réduit
	protected A3DListGlassPane	glassEnumPane	=	null;//La glass dans laquelle on affiche l'enums quand le champ est déplié
	
	boolean isExpanded	=	false;//indique si la glass est affichée ==> enum dépliée
	private MouseAdapter expandMseAdapter =null;//MouseAdapter permettant de plier ou déplier l'enums

	protected Collection<JComponent> ownCompoEvents;//liste des composants devant fermer et sauvegarder la saisie


	public A3DComboListChoicePane(){
		this.setLayout(new GridBagLayout());
		restoreDefaultBorder();
		// A new Color built from the RGB value is used instead of the UIManager color object
		// itself.
		setBackground(new Color(UIManager.getColor("TextField.background").getRGB()));
		/******************* Label d'information *****************************/
		this.add(getLabelOverlayContainer(),A3DUtils.createGridBagConstraint(0, 0, 0, 5, 0, 5, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, 0));

		/***********************flèche de dépliage********************************/
		this.add(getExpandLabel(),A3DUtils.createGridBagConstraint(1, 0, 0, 0, 0, 0, 0, GridBagConstraints.EAST, 0, 0));
		//Le Mouse adapter pour plier ou déplier l'enums au clic sur le champ
		this.addMouseListener(getExpandMseAdapter());
		
		// The field itself gets focus back after the list loses focus (see the focus listener in
		// getGlassEnumPane).
		setParentDefaultFocus(this);
	}
	
	/**
	 * @param containerPanel le Panel parent
	 */
	public A3DComboListChoicePane(JPanel containerPanel) {
		this();
		this.containerPanel = containerPanel;
	}

	/**
	 * Permet de définir le Panel parent
	 * @param containerPanel
	 */
	public void setContainerPanel(JPanel containerPanel){
		this.containerPanel=containerPanel;
	}

	/**
	* Restaure les bordures par defaut
	*/
   @Override
   protected void restoreDefaultBorder() {
	setBorder(BorderFactory.createLineBorder(Color.BLACK));		
   }
	
	/**
	 * Permet de modifier l'icone situé à côté de la liste déroulante en fonction de l'etat de la liste
	 * @param state
	 */
	private void toggleExpandButton(boolean state){
		if (state==false){
			getExpandLabel().setIcon(expandIcon);
			// When collapsed, the tooltip shows getInfoText(), so it follows the subclass's
			// current value.
			getExpandLabel().setToolTipText(HtmlToolTipGenerator.getHtmlToolTip(getInfoText(), "Information", getClass().getResource(ImgResources.I_FOLDER_GREEN).toString()));
		}else{
			getExpandLabel().setIcon(collapseIcon);
			getExpandLabel().setToolTipText(HtmlToolTipGenerator.getHtmlToolTip("Cliquez pour réduire le champ", "Information", getClass().getResource(ImgResources.I_FOLDER_GREEN).toString()));
		}
	}

	/**
	 * Abstract method
	 * @return le texte à afficher dans le tooltip du champ lorsque la glass n'est pas affichée
	 */
	protected abstract String getInfoText();

	/**
	 * Permet d'afficher la glass	
	 */
	public void expandGlassPane(){
		//Le glass permettant d'afficher l'enums 
		JPanel glass=(JPanel)getContainerPanel().getRootPane().getGlassPane();
		// Only the first call builds and shows the popup; a repeated call while expanded just
		// refreshes the arrow icon and tooltip.
		if (!isExpanded){
			// A null layout is required so the setBounds calls below decide where the popup sits
			// on the glass pane.
			glass.setLayout(null);
			// The glass pane belongs to the whole root pane, so anything another field left on it
			// is removed first.
			glass.removeAll();
			Dimension glassSize=glass.getSize();
			Rectangle compRect=this.getBounds();
			int boxHeight=LIST_HEIGHT;
			
			// The field's bounds are in the container panel's coordinates, so they are converted
			// to glass pane coordinates before the popup list is positioned over the field.
			Point compLocation=SwingUtilities.convertPoint(getContainerPanel(), compRect.x, compRect.y, glass);
			// When the list would run past the bottom of the glass pane, its height is clipped to
			// the space left: glass height 600 and field at y=500 give 100 instead of LIST_HEIGHT
			// (200).
			if (compLocation.y+boxHeight>glassSize.height){
				getGlassEnumPane().setBounds(compLocation.x, compLocation.y,(int)this.getBounds().getWidth(), glassSize.height-compLocation.y);	
			}else{
				getGlassEnumPane().setBounds(compLocation.x, compLocation.y,(int)this.getBounds().getWidth(), boxHeight);	
			}

			glass.add(getGlassEnumPane());
			isExpanded=true;
			glass.setVisible(true);
			// Focus goes to the list so that its focus listener can close the popup once focus
			// leaves it.
			getGlassEnumPane().getListPanel().requestFocus();
		}
		toggleExpandButton(isExpanded);
	}
	
	/**
	 * Permet de fermer la glass	
	 */
	public void collapseGlassPane(){
		// When there is no container panel or no root pane, nothing changes, not even the icon.
		if (getContainerPanel()!=null){
			JRootPane rootPane=getContainerPanel().getRootPane();
			if (rootPane!=null){
				// The glass pane is fetched only after the root pane is known to be non-null,
				// since the panel may not be in a window yet.
				JPanel glass=(JPanel)getContainerPanel().getRootPane().getGlassPane();
				if (isExpanded){
					glass.removeAll();
					glass.setVisible(false);	
					isExpanded=false;
					revalidate();
					repaint();
				}
				// The icon and tooltip are updated even when nothing was expanded, so they always
				// match isExpanded.
				toggleExpandButton(isExpanded);
			}
		}
	}
	
	/**
	 * Permet de contrôler la taille de la glass dans le cas de déplacement du panel
	 */
	private void adjustEnumFieldSizeAndPosition(){
		// A container that is no longer showing makes the popup collapse instead of staying on the
		// glass pane.
		if (isExpanded && getContainerPanel()!=null && !getContainerPanel().isShowing()){
			collapseGlassPane();
		}
		if (isExpanded && getContainerPanel()!=null && getContainerPanel().getParent()!=null){
			Point compLocation=SwingUtilities.convertPoint(getContainerPanel(), this.getBounds().x,this.getBounds().y, getContainerPanel().getParent());
			// A negative y means the field has scrolled above the top edge of the container's
			// parent, so the popup is hidden.
			if (compLocation.y<0){//On cache si le composant sort du panel
				collapseGlassPane();
			}
			
		}
		// This check is repeated because either test above may already have collapsed the popup.
		if (isExpanded){
			JPanel glass=(JPanel)getContainerPanel().getRootPane().getGlassPane();
			Dimension glassSize=glass.getSize();
			Rectangle compRect=getBounds();
			Point compLocationInGlass=SwingUtilities.convertPoint(getContainerPanel(), compRect.x, compRect.y, glass);
			Point compLocationInContainer;
			Dimension containerSize;
			// Inside a JViewport the visible area is the viewport, so the position is measured in
			// the scroll pane and the size is the viewport's rather than that of the whole
			// scrolled panel.
			if (getContainerPanel().getParent()!=null && getContainerPanel().getParent() instanceof  JViewport){//Trick pour match le de scroll pane en viewport
				compLocationInContainer=SwingUtilities.convertPoint(getContainerPanel(), compRect.x, compRect.y, getContainerPanel().getParent().getParent());
				containerSize=getContainerPanel().getParent().getSize();
			}else{
				compLocationInContainer=SwingUtilities.convertPoint(getContainerPanel(), compRect.x, compRect.y, getContainerPanel().getParent());
				containerSize=getContainerPanel().getSize();
			}
			int boxHeight=LIST_HEIGHT;
			if (compLocationInGlass.y+boxHeight>glassSize.height){
				// If the field is still inside the visible container, the list is clipped to the
				// glass pane; otherwise it is closed.
				if (containerSize.height-compLocationInContainer.y>0){
					getGlassEnumPane().setBounds(compLocationInGlass.x, compLocationInGlass.y,(int)this.getBounds().getWidth(), glassSize.height-compLocationInGlass.y);	
				}else{
					collapseGlassPane();
				}
			}else{
				getGlassEnumPane().setBounds(compLocationInGlass.x, compLocationInGlass.y,(int)this.getBounds().getWidth(), boxHeight);	
			}
			getGlassEnumPane().revalidate();
			getGlassEnumPane().repaint();
		}
	}

	/**
	 * Desactive La liste (grise) et supprime l'action sur la définition de la liste 
	 */
	public void disableComponent(){
		// After this, the listeners are removed for good; nothing in this class adds them back.
		getListPanel().setEnabled(false);
		getInfoLabel().setEnabled(false);
		getExpandLabel().setEnabled(false);
		getContainerPanel().setEnabled(false);
		getGlassEnumPane().setEnabled(false);
		
		getInfoLabel().setForeground(disabledColor);
		setBorder(BorderFactory.createLineBorder(disabledColor));
		// The same lazily created adapter instance is needed here, or removeMouseListener would
		// remove nothing.
		removeMouseListener(getExpandMseAdapter());
		getInfoLabel().removeMouseListener(getExpandMseAdapter());
		getExpandLabel().removeMouseListener(getExpandMseAdapter());
		getGlassEnumPane().removeMouseListener(getExpandMseAdapter());
	}

	/**
	 * @param text Permet de modifier le texte affichée dans le champ
	 */
	public void setText(String text){
		getInfoLabel().setText(text);
		// The label in the glass pane copies the field's label so the text stays the same while
		// the field is expanded.
		getGlassEnumPane().getInfoLabel().setText(text);
	}

	public void setIcon(Icon icon){
		getInfoLabel().setIcon(icon);
		getGlassEnumPane().getInfoLabel().setIcon(icon);
	}
	
	/**
	 * Permet de changer la couleur du panel principale pour indiquer en couleur la validité du champ
	 * @param ok
	 */
	public void setValidtyColor(boolean ok){
		if (ok){
			this.setBackground(Color.WHITE);
			getGlassEnumPane().setBackground(Color.WHITE);
		}else{
			this.setBackground(invalidColor);
			getGlassEnumPane().setBackground(invalidColor);
		}
	}
 
	protected JPanel getContainerPanel() {
		return containerPanel;
	}
	/**
	 * It is created lazily and kept, so every add and remove uses one instance.
	 */
	public MouseAdapter getExpandMseAdapter() {
		if (expandMseAdapter==null){
			expandMseAdapter = new MouseAdapter(){
				@Override
				public void mouseClicked(MouseEvent e) {
					expandOrCollapse();
				}
			};
		}
		return expandMseAdapter;
	}

	/**
	 * Collapse and expand share one click handler, which switches on isExpanded.
	 */
	private void expandOrCollapse() {
		if (!isExpanded){
			expandGlassPane();
		}else{
			collapseGlassPane();
		}
	}
	/**
	 * @return Retourne le Label utiliser pour développer la liste déroulante
	 */
	public JLabel getExpandLabel() {
		if (expandLabel==null){
			expandLabel=new JLabel(expandIcon);
			expandLabel.setToolTipText(HtmlToolTipGenerator.getHtmlToolTip("Cliquez pour sélectionner une énumération", "Information", getClass().getResource(ImgResources.I_FOLDER_GREEN).toString()));
			expandLabel.addMouseListener(getExpandMseAdapter());
		}
		return expandLabel;
	}

	public JLabel getInfoLabel() {
		if (infoLabel==null){
			infoLabel=new JLabel();
			infoLabel.setFont(infoLabel.getFont().deriveFont(Font.BOLD));
			infoLabel.addMouseListener(getExpandMseAdapter());
			infoLabel.setOpaque(false);
		}
		return infoLabel;
	}

	@Override
	public Collection<JComponent> getOwnMouseEventComponent() {
		if (ownCompoEvents==null){
			ownCompoEvents=new HashSet<JComponent>();
			ownCompoEvents.add(getExpandLabel());
			ownCompoEvents.add(getLabelOverlayContainer());
			ownCompoEvents.add(getInfoLabel());
			ownCompoEvents.add(getGlassEnumPane());
			ownCompoEvents.add(getGlassEnumPane().getInfoLabel());
		}
		return ownCompoEvents;
	}
	
	@Override
	public DefaultOverlayable getLabelOverlayContainer() {
		if (labelOverlayContainer==null){
			labelOverlayContainer=new DefaultOverlayable(getInfoLabel());
			labelOverlayContainer.setOverlayLocationInsets(new Insets(5,0,5,0));
			labelOverlayContainer.setOpaque(false);
		}
		return labelOverlayContainer;
	}
	
	/**
	 * @return La GlassPane contenant la liste
	 */
	protected A3DListGlassPane getGlassEnumPane() {
		if (glassEnumPane==null){
			// The list pane gets the same adapter so clicks inside it also switch the popup.
			glassEnumPane=new A3DListGlassPane(getExpandMseAdapter());
			//focusListener permettant de cacher la glass lorsque le champ perd le focus
			glassEnumPane.getListPanel().addFocusListener(new FocusListener(){
				@Override
				public void focusGained(FocusEvent e) {
					//Nothing to do on gained focus
				}

				@Override
				public void focusLost(FocusEvent e) {
					// Losing focus both closes the popup and sends focus back to the parent
					// default focus component.
					collapseGlassPane();
					getParentDefaultFocus().requestFocus();
				}
			});
			//On enlève le focus sur escape
			glassEnumPane.getListPanel().addKeyListener(new KeyListener(){
				@Override
				public void keyPressed(KeyEvent e) {
					if (e.getKeyCode()==KeyEvent.VK_ESCAPE){
						collapseGlassPane();
					}
				}

				@Override
				public void keyReleased(KeyEvent e) {
					
				}

				@Override
				public void keyTyped(KeyEvent e) {

				}
			});
		}
		return glassEnumPane;
	}

	/**
	 * Permet d'acceder à la liste 
	 * @return la Liste contenant l'enum
	 */
	public JList getListPanel() {
		return getGlassEnumPane().getListPanel();
	}

	public void setFieldState(boolean state){
		this.setEnabled(state);
		getInfoLabel().setEnabled(state);

		// Enabling again does not add the listeners back, so a disabled field cannot be expanded
		// by clicking.
		if (!state){
			//Suppression des evenements
			getExpandLabel().removeMouseListener(getExpandMseAdapter());
			this.removeMouseListener(getExpandMseAdapter());
			getInfoLabel().removeMouseListener(getExpandMseAdapter());
			
		}
	}

	@Override
	public void closePopup(FocusEvent e) {
		collapseGlassPane();
		// The focus listener is turned back on after closing, presumably so the next focus loss
		// can close the popup again.
		setFocusListenerEnabled(true);
	}
	
	@Override
	public void openPopup() {
		expandGlassPane();
	}

	@Override
	public JPanel getPopupPanel() {
		return getGlassEnumPane();
	}
	
	@Override
	protected void adjustPanelSizeAndPosition(){
		adjustEnumFieldSizeAndPosition();
	}

	@Override
	public Object getDataSourceComponent() {
		return getGlassEnumPane().getListPanel();
	}
}

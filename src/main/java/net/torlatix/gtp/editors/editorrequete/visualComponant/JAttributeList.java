/*
 * Shows a list of attributes as groups of clickable components inside a vertical scroll pane.
 * setListAttribute rebuilds the content, starting a titled group each time the category changes
 * and appending the shared consolidation panel last. calculateComponentSize then sizes each group
 * from the panel's current width. It runs after each rebuild and whenever the panel is shown,
 * resized or moved. Clicks on any attribute component reach the single registered
 * EventAttributeAction through one shared forwarding listener.
 */
package net.torlatix.gtp.editors.editorrequete.visualComponant;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

import net.torlatix.gtp.editors.editorrequete.dataType.Attribute;
import net.torlatix.gtp.editors.editorrequete.event.EventAttributeAction;
import net.torlatix.gtp.editors.editorrequete.visualComponant.subComponant.JConsoAttributePanel;
import net.torlatix.gtp.editors.editorrequete.visualComponant.subComponant.VisualAttributeComponant;

import org.jdesktop.swingx.VerticalLayout;

/**
 * Affichage de tous les composants de la liste d'attributs.
 * 
 */
public class JAttributeList extends JPanel
{
	// UID 
	private static final long serialVersionUID = -7374779395105429577L;

	// Image resources
	protected JImageIconList iconList;

	// ----- Variables utilisées pour la JAttributeList ------------- //
	//Scroll Pane des Attributs 
	protected JScrollPane baseScrollPane = new JScrollPane();
	protected JPanel basePanel = new JPanel();
	protected JConsoAttributePanel consoAttributePanel;
	protected EventAttributeAction eventAttributeAction = null;
	/**
	 * Registered on every VisualAttributeComponant, so components built before a listener is set
	 * still reach the one set later; with no listener set, clicks are ignored.
	 */
	protected EventAttributeAction allButtonActionListener = 
		new EventAttributeAction() 
	{
		public void onActionOnAttribute(Attribute attribute)
		{
			if(eventAttributeAction != null)
				eventAttributeAction.onActionOnAttribute(attribute);
		}
	};
	// ---------------------------------------------------------- //
 

	public JAttributeList(JImageIconList iconList)
	{
		// binding the imgResource
		this.iconList = iconList;
		setLayout(new BorderLayout());
		basePanel.setLayout(new VerticalLayout());
		add(baseScrollPane,BorderLayout.CENTER);
		baseScrollPane.setViewportView(basePanel);
		// Group sizes depend on getWidth(), so they are recomputed on every show, resize and move
		// of this panel.
		addComponentListener(new ComponentAdapter()
		{
			public void componentShown(ComponentEvent e)
			{
				super.componentShown(e);
				calculateComponentSize();
			}
			public void componentResized(ComponentEvent e)
			{
				super.componentResized(e);
				calculateComponentSize();
			}
			public void componentMoved(ComponentEvent e)
			{
				super.componentMoved(e);
				calculateComponentSize();
			}
		});
		consoAttributePanel = new JConsoAttributePanel(iconList);
	}

	/**
	 * This also removes the consolidation panel; setListAttribute adds it back at the end.
	 */
	public void clear()
	{
		basePanel.removeAll();
		basePanel.revalidate();
		basePanel.repaint();
	}
	/**
	 * Affiche la liste d'attribut
	 */
	public void setListAttribute(List<Attribute> listAttr)
	{
		// A new group opens only when the category id differs from the previous attribute's, so
		// the list must arrive ordered by category or one category will be split into several
		// titled groups.
		Integer lastCategoryId = -1;
		JPanel currentAttributeFrame = null;
		basePanel.removeAll();
		int cptComponant = 0;
		Iterator<Attribute> iListAttr = listAttr.iterator();
		while(iListAttr.hasNext())
		{
			Attribute currentAttribute = iListAttr.next();
			currentAttribute.getTableAttName(); // A virer
			

			if(currentAttribute.getCategoryId().compareTo(lastCategoryId) != 0)
			{
				lastCategoryId = currentAttribute.getCategoryId();
				currentAttributeFrame = new JPanel();
				FlowLayout layout = new FlowLayout();
				layout.setAlignment(FlowLayout.LEADING);
				currentAttributeFrame.setLayout(layout);

				// ajout du composant
				basePanel.add(currentAttributeFrame);
				// Mise en forme du composant
				Border compound = currentAttributeFrame.getBorder();
				compound = BorderFactory.createTitledBorder(compound,currentAttribute.getCategoryName(), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION );
				currentAttributeFrame.setBorder(compound);
			}

			// Creation du composant visuel d'attribut
			VisualAttributeComponant visualAttr = new VisualAttributeComponant(iconList);
			// Each call creates new visual components; the previous ones were dropped by removeAll
			// above.
			visualAttr.setAttribute(currentAttribute);
			// Ajout et placement
			currentAttributeFrame.add(visualAttr);
			// Ajout des actions
			visualAttr.addEventAttributeAction(allButtonActionListener);
			cptComponant++;
		}

		// Ajout du composant de conclusion
		basePanel.add(consoAttributePanel);

		// Sizing must run after every group and the consolidation panel have been added, because
		// it iterates over basePanel's children.
		calculateComponentSize();
		basePanel.invalidate();
		basePanel.validate();
	}

	/**
	 * Calcule la taille du composent en fonction du contenu
	 */
	public void calculateComponentSize()
	{
		// Every child of basePanel, including the consolidation panel, is cast to JPanel and
		// resized here.
		for(int iComponent = 0 ;iComponent != basePanel.getComponentCount(); iComponent++)
		{
			JPanel currentPanel = (JPanel) basePanel.getComponent(iComponent);

			// Recherche de la taille optimal de ce composant
			int width = getWidth()-18;
			int nbComponant = currentPanel.getComponentCount();
			// Each attribute component is given about 268 pixels. With a panel 600 wide, width is
			// 582, and (582-20)/268 gives 2 components per line.
			int componentForLine = (width-20)/268; 
			int height;
			// The panel is under 306 pixels wide, or not yet laid out (width 0 gives -38/268 = 0).
			// One 30-pixel row per component is used, and the group is fixed at 270 wide.
			if(componentForLine == 0)
			{
				// Force l'objet a s'aleger si besoin..
				height = nbComponant*30;
				width = 270;
			}
			else
			{
				// Rows are rounded up and one extra row is added, for example 5 components at 2
				// per line give 1+2+1 = 4 rows, so 156 pixels at 39 per row.
				height =  1+nbComponant/componentForLine + (nbComponant%componentForLine != 0?1:0);
				height *= 39; 
			}
			Dimension componantDimension = new Dimension(width,height);
			
			// Set de la taille du panel
			currentPanel.setPreferredSize(componantDimension);
			currentPanel.setMaximumSize(componantDimension);
			currentPanel.setMinimumSize(componantDimension);
			currentPanel.setSize(componantDimension);

			// The scroll pane is pinned to this panel's full size, so the groups inside scroll
			// vertically; this is redone on each loop pass with the same values.
			componantDimension = new Dimension(getWidth(),getHeight());
			baseScrollPane.setPreferredSize(componantDimension);
			baseScrollPane.getVerticalScrollBar().setUnitIncrement(10);
			baseScrollPane.setMaximumSize(componantDimension);
			baseScrollPane.setMinimumSize(componantDimension);
			baseScrollPane.setSize(componantDimension);
		}
		validate();
	}

	/**
	 * @return the eventAttributeAction
	 */
	public EventAttributeAction getEventAttributeAction()
	{
		return eventAttributeAction;
	}

	/**
	 * @param eventAttributeAction the eventAttributeAction to set
	 */
	public void addEventAttributeAction(EventAttributeAction eventAttributeAction)
	{
		// Only one listener is kept; a second call replaces the first.
		this.eventAttributeAction = eventAttributeAction;
	}
	/**
	 * @return the consoAttributePanel
	 */
	public JConsoAttributePanel getConsoAttributePanel()
	{
		return consoAttributePanel;
	}
}

/*
 * A scroll pane that shows a single HTML drop editor inside a vertical box panel and passes basket
 * settings to it. The editor and the panel are created lazily by their getters, and building the
 * panel also creates the editor. Every setter and listener method here delegates to that one
 * editor instance. The second constructor builds the view first, then applies the title, node type
 * and the two event handlers in that order.
 */
package net.torlatix.component;

import java.util.Observable;
import java.util.Observer;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import net.torlatix.component.event.A3DDragAnDropEvent;
import net.torlatix.component.event.A3DHTMLLinkEvent;

import org.apache.log4j.Logger;

public class A3DBasketDropContent extends JScrollPane implements Observer
{

	private static final Logger logger = Logger.getLogger(A3DBasketDropContent.class);

	private static final long serialVersionUID = 1L;

	private A3DHTMLEditorPaneDropContent jTextEditorPanier = null;

	private javax.swing.JPanel jPanneauContenu = null;

	/**
	 * Constructor
	 */
	public A3DBasketDropContent()
	{
		super();
		initialize();
	}

	/**
	 * Constructor
	 */
	public A3DBasketDropContent(String title, String nodeType,
			A3DDragAnDropEvent myA3DDragAnDropEvent, A3DHTMLLinkEvent myA3DHTMLLinkEvent)
	{
		super();
		initialize();
		setBasketTitle(title);
		setTypeObDnD(nodeType);
		addMyA3DDragAnDropEvent(myA3DDragAnDropEvent);
		addMyA3DHTMLLinkEvent(myA3DHTMLLinkEvent);
	}

	/**
	 * This method initializes this
	 */
	private void initialize()
	{

		this.setViewportView(getJPanneauContenu());

	}

	public void setBasketTitle(String title)
	{
		// Setting the title is followed by setHTMLText(null), the same call made when the editor
		// is created.
		this.getJTextEditorPanier().setTypeOfObj(title);
		this.getJTextEditorPanier().setHTMLText(null);
	}

	protected void setTypeObDnD(String nodeType)
	{
		this.getJTextEditorPanier().setNodeType(nodeType);
	}

	public void setDragImage(String draggedPicName)
	{
		// Changing the dragged image also calls setHTMLText(null) after the new name is set.
		this.getJTextEditorPanier().setDraggedPicName(draggedPicName);
		this.getJTextEditorPanier().setHTMLText(null);
	}

	/**
	 * This method initializes jTextEditorPanier
	 * 
	 * @return A3DHTMLEditorPaneDropContent
	 */
	protected A3DHTMLEditorPaneDropContent getJTextEditorPanier()
	{
		if (jTextEditorPanier == null)
		{
			// Any Throwable during creation is logged and not rethrown. The getter then returns
			// null, and callers that dereference it throw NullPointerException.
			try
			{
				jTextEditorPanier = new A3DHTMLEditorPaneDropContent();
				jTextEditorPanier.setHTMLText(null);
			}
			catch (Throwable e)
			{
				logger.error(e);
			}
		}
		return jTextEditorPanier;
	}

	public A3DHTMLEditorPaneDropContent getDrogComponent()
	{
		// Returns the same editor instance as getJTextEditorPanier.
		return getJTextEditorPanier();
	}

	/**
	 * This method initializes jPanneauContenu
	 * 
	 * @return javax.swing.JPanel
	 */
	protected JPanel getJPanneauContenu()
	{
		if (jPanneauContenu == null)
		{
			try
			{
				jPanneauContenu = new JPanel();
				// A vertical BoxLayout with a zero-width empty border stacks the editor with no
				// margin.
				jPanneauContenu.setLayout(new BoxLayout(jPanneauContenu, BoxLayout.Y_AXIS));
				jPanneauContenu.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
				jPanneauContenu.add(getJTextEditorPanier());
			}
			catch (Throwable e)
			{
				logger.error(e);
			}
		}
		return jPanneauContenu;
	}

	public void addMyA3DDragAnDropEvent(A3DDragAnDropEvent myA3DDragAnDropEvent)
	{
		getJTextEditorPanier().addMyA3DDragAnDropEvent(myA3DDragAnDropEvent);
	}

	private void addMyA3DHTMLLinkEvent(A3DHTMLLinkEvent myA3DHTMLLinkEvent)
	{
		getJTextEditorPanier().addMyA3DHTMLLinkEvent(myA3DHTMLLinkEvent);
	}

	/**
	 * Observer callback with no effect.
	 */
	public void update(Observable o, Object arg)
	{
	}

}

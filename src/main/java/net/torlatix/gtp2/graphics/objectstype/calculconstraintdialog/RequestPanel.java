/*
 * Builds the request-picking area of the calculation constraint dialog: a request tree loaded from
 * the workspace, a SelectionPanel with a select button and a default value field, and an object-id
 * checkbox. When a request or group is selected in the tree, that selection is forwarded to the
 * registered IRequestPanelObservers. When the SelectionPanel's button is clicked, it calls back
 * selectionButtonClic. That method passes the default value, the selected request and the checkbox
 * state on to the observers, or shows a message if no request is selected. initGUI must run before
 * initEvent, because the listener is attached to the tree that initGUI creates.
 */
package net.torlatix.gtp2.graphics.objectstype.calculconstraintdialog;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.tree.DefaultMutableTreeNode;

import net.torlatix.component.A3DOptionPane;
import net.torlatix.gtp.editors.editorrequete.dataType.RequestData;
import net.torlatix.gtp.editors.editorrequete.dataType.RequestGroup;
import net.torlatix.gtp.editors.editorrequete.event.EventLoadRequestTree;
import net.torlatix.gtp.editors.editorrequete.visualComponant.JImageIconList;
import net.torlatix.gtp.editors.editorrequete.visualComponant.JLoadRequestTree;
import net.torlatix.gtp2.graphics.objectstype.calculconstraintdialog.interfaces.IRequestPanelObserver;
import net.torlatix.gtp2.graphics.objectstype.calculconstraintdialog.interfaces.ISelectionPanelObserver;
import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;
import net.torlatix.gtp2.interfaces.objects.request.IGTPRequest;
import net.torlatix.gtp2.interfaces.objects.request.IGTPRequestGroup;
import net.torlatix.shared.A3DUtils;

public class RequestPanel extends JPanel implements ISelectionPanelObserver
{

	private static final long		serialVersionUID	= 1L;

	protected IGTPWorkspace			workspace;

	protected JLoadRequestTree		requestTree			= null;

	protected SelectionPanel		selectionPanel;

	protected JLabel				labelObjectIdUse;

	protected JCheckBox				cbObjectIdUse;

	/**
	 * Created by addObserver on the first non-null observer and null until then, so every notifier
	 * checks it for null before iterating.
	 */
	protected ArrayList<IRequestPanelObserver>	lstObservers		= null;

	public RequestPanel(IGTPWorkspace workspace)
	{
		super();

		this.workspace = workspace;

		initGUI();

		initEvent();
	}

	protected void initGUI()
	{
		setLayout(new GridBagLayout());

		//@formatter:off
		requestTree = new JLoadRequestTree(new JImageIconList());
		// The tree is filled from the workspace given to the constructor, so the workspace field
		// must be set before initGUI runs.
		requestTree.initRequestTree(workspace);
		
		add(requestTree, A3DUtils.createGridBagConstraint(0, 0, 0, 0, 10, 0, 1, 1d, 1d, 2, 1));
		
		selectionPanel = new SelectionPanel();
		// Registering this panel is what lets a click on the select button reach
		// selectionButtonClic.
		selectionPanel.addObserver(this);
		add(selectionPanel, A3DUtils.createGridBagConstraint(0, 1, 0, 0, 10, 0, 1, 1d, 0.1d, 2, 1));
		
		labelObjectIdUse = new JLabel("Utiliser l'identifiant de l'objet (Requête contextuelle)");
		add(labelObjectIdUse, A3DUtils.createGridBagConstraint(0, 2, 0, 0, 0, 0, 0, GridBagConstraints.EAST, 1d, 0.1d));
		
		cbObjectIdUse = new JCheckBox();
		// Contextual use of the object identifier is on by default; setUseObjectId can switch it
		// off.
		cbObjectIdUse.setSelected(true);
		add(cbObjectIdUse, A3DUtils.createGridBagConstraint(1, 2, 0, 10, 0, 0, 0, GridBagConstraints.WEST, 1d, 0.1d));
		//@formatter:on
	}

	protected void initEvent()
	{
		// Only the two selection callbacks act; right clicks and unselecting are ignored. Each
		// callback rereads the selection from the tree as GTP objects instead of using the
		// RequestData or RequestGroup argument it receives.
		requestTree.setEventLoadRequestTree(new EventLoadRequestTree()
		{
			public void rightClickOnRequest(MouseEvent e, DefaultMutableTreeNode currentNode, RequestData request)
			{
			}

			public void rightClickOnGroup(MouseEvent e, DefaultMutableTreeNode currentNode, RequestGroup request)
			{
			}

			public void onUnselect()
			{
			}

			public void onSelectRequest(RequestData request)
			{
				manageRequestSelected(requestTree.getSelectedIGTPRequest());
			}

			public void onSelectGroup(RequestGroup group)
			{
				manageRequestGroupSelected(requestTree.getSelectedIGTPRequestGroup());
			}
		});
	}

	public boolean isUseObjectId()
	{
		return cbObjectIdUse.isSelected();
	}

	public IGTPRequest getRequest()
	{
		return requestTree.getSelectedIGTPRequest();
	}

	public String getDefaultValue()
	{
		return selectionPanel.getDefaultValue();
	}

	public void setSelectedRequest(IGTPRequest request)
	{
		// A null request leaves the current tree selection unchanged. The id is parsed as an int,
		// so "12" selects request 12, while a non-numeric id throws NumberFormatException.
		if (request != null)
			requestTree.selectRequest(Integer.parseInt(request.getId()));
	}

	public void setUseObjectId(boolean use)
	{
		cbObjectIdUse.setSelected(use);

	}

	public void setDefaultValue(String defaultValue)
	{
		selectionPanel.setDefaultValue(defaultValue);

	}

	/* (non-Javadoc)
	 * @see net.torlatix.gtp2.graphics.objectstype.calculconstraintdialog.interfaces.ISelectionPanelObserver#selectionButtonClic(java.lang.String)
	 */
	public boolean selectionButtonClic(String defaultValue)
	{
		// Returns true only when observers exist and a request is selected. With no observers,
		// nothing is notified and no message is shown, even when no request is selected.
		boolean res = false;
		if (lstObservers != null)
		{
			if (requestTree.getSelectedIGTPRequest() != null)
			{
				res = true;
				
				for (IRequestPanelObserver current : lstObservers)
				{
					current.requestSelectionButtonClicked(defaultValue, requestTree.getSelectedIGTPRequest(), cbObjectIdUse.isSelected());
				}
			}
			else
			{
				A3DOptionPane.showMessageDialog(null, "Vous devez sélectionner une requête");
			}
		}
		return res;
	}

	public void addObserver(IRequestPanelObserver obs)
	{
		if (obs != null)
		{
			if (lstObservers == null)
			{
				lstObservers = new ArrayList<IRequestPanelObserver>();
			}

			// An observer already in the list is skipped, so each one is notified once per event;
			// a null observer is ignored entirely.
			if (!lstObservers.contains(obs))
			{
				lstObservers.add(obs);
			}
		}
	}

	public void removeObserver(IRequestPanelObserver obs)
	{
		if (obs != null)
		{
			if (lstObservers != null)
			{
				lstObservers.remove(obs);
			}
		}
	}
	
	/**
	 * A null request is not forwarded, so observers only ever receive an actual selection.
	 */
	protected void manageRequestSelected(IGTPRequest request)
	{
		if (request != null)
		{
			if (lstObservers != null)
			{
				for (IRequestPanelObserver current : lstObservers)
				{
					current.requestSelected(request);
				}
			}
		}
	}
	
	protected void manageRequestGroupSelected(IGTPRequestGroup group)
	{
		if (group != null)
		{
			if (lstObservers != null)
			{
				for (IRequestPanelObserver current : lstObservers)
				{
					current.requestGroupSelected(group);
				}
			}
		}
	}
}

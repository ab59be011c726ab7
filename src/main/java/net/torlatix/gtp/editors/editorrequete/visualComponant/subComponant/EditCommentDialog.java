/*
 * Shows a modal dialog for editing one request's comment, prefilled with the current text. The
 * Modifier button is enabled only while the text differs from the stored comment, and this is
 * checked after each key event. Clicking Modifier hands the request id, name and new text to the
 * EventEditComment listener and hides the dialog, while Annuler only hides it. At construction the
 * dialog also loads the request list of the given workspace into requestList.
 */
package net.torlatix.gtp.editors.editorrequete.visualComponant.subComponant;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

import net.torlatix.gtp.editors.editorrequete.dataType.RequestData;
import net.torlatix.gtp.editors.editorrequete.dataType.UtilsRequeteur;
import net.torlatix.gtp.editors.editorrequete.event.EventEditComment;
import net.torlatix.gtp.editors.editorrequete.visualComponant.JImageIconList;
import net.torlatix.shared.ImgResources;

public class EditCommentDialog extends JDialog
{
	private static final long	serialVersionUID	= 5103984672253047134L;
	protected JTextArea			textArea;
	protected Integer			idRequest;
	protected JButton			editButton;
	protected RequestData			data;
	protected EventEditComment	eventEditComment	= null;
	protected List<String>		requestList;
	public EditCommentDialog(Frame parentDialog, RequestData requestData, JImageIconList iconList, EventEditComment eventEditComment, Integer activeWorkspace)
	{
		super(parentDialog, "Commentaire de la requête", true);
		// activeWorkspace is unboxed to int here, so a null workspace throws before any component
		// is built.
		parseForWorkspace(activeWorkspace);

		setLayout(new BorderLayout());

		this.eventEditComment = eventEditComment;
		data = requestData;
		idRequest = data.getId();

		JLabel labelComment = new JLabel("Nouveau commentaire");
		textArea = new JTextArea(data.getComment());
		labelComment.setPreferredSize(new Dimension(155, 22));

		JPanel pannelAreaField = new JPanel();
		pannelAreaField.setLayout(new BorderLayout());
		pannelAreaField.add(labelComment, BorderLayout.WEST);
		pannelAreaField.add(new JScrollPane(textArea), BorderLayout.CENTER);
		pannelAreaField.setBorder(new EmptyBorder(0, 5, 5, 5)); // top left bottom right

		JPanel panelConfirmation = new JPanel();
		editButton = new JButton("Modifier", iconList.getImageIcon(ImgResources.F_VALIDATE));
		JButton cancelButton = new JButton("Annuler", iconList.getImageIcon(ImgResources.F_CANCEL));
		// Starts disabled; the enableOk call at the end of the constructor sets the real state.
		editButton.setEnabled(false);
		panelConfirmation.add(editButton);
		panelConfirmation.add(cancelButton);

		editButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Passes the id captured at construction, the name from the RequestData and the
				// current text, then hides the dialog.
				EditCommentDialog.this.eventEditComment.changeComment(idRequest, data.getName(), textArea.getText());
				setVisible(false);
			}
		});
		cancelButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				setVisible(false);
			}
		});

		// All three key events call enableOk. keyReleased arrives after the text has changed, so
		// the button state is correct once a key is released.
		textArea.addKeyListener(new KeyListener()
		{

			public void keyTyped(KeyEvent e)
			{
				enableOk();
			}

			public void keyReleased(KeyEvent e)
			{
				enableOk();
			}

			public void keyPressed(KeyEvent e)
			{
				enableOk();
			}

		});

		setPreferredSize(new Dimension(450, 240));
		setSize(new Dimension(450, 240));

		add(pannelAreaField, BorderLayout.CENTER);
		add(panelConfirmation, BorderLayout.SOUTH);

		textArea.setBorder(new LineBorder(new Color(204, 204, 255), 1, true));
		// Since the prefilled text equals the comment, this leaves the button disabled and the
		// area orange. A null comment gives empty text, which never equals null, so in that case
		// the button starts enabled.
		enableOk();
		setLocationRelativeTo(parentDialog);

	}

	protected void enableOk()
	{
		// Plain string equality, so adding a character and then removing it puts the dialog back
		// to the disabled, orange state.
		if (!textArea.getText().equals(data.getComment()))
		{
			textArea.setBorder(new LineBorder(new Color(204, 204, 255), 1, true));
			textArea.setBackground(Color.WHITE);
			editButton.setEnabled(true);
		} else
		{
			textArea.setBorder(BorderFactory.createLineBorder(Color.ORANGE));
			textArea.setBackground(Color.ORANGE);
			editButton.setEnabled(false);
		}
	}

	public void parseForWorkspace(int idWorkspace)
	{
		// Replaces requestList with the requests of the given workspace, as returned by
		// UtilsRequeteur.
		requestList = UtilsRequeteur.getRequestWorkspaceList(idWorkspace);
	}

}

/*
 * Read-only dialog that lists, grouped by reason, why an object cannot be saved. The constructor
 * stores the map from error code to messages, builds the text area and OK button, and then wires
 * the button. initEvent must run after initGUI, because the button only exists once initGUI has
 * created it.
 */
package net.torlatix.gtp2.graphics.objects;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JTextArea;

import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.shared.A3DGTPUtils;
import net.torlatix.shared.A3DUtils;

public class GTPObjectNotSavableReasonDialog extends JDialog
{
	private static final long	serialVersionUID	= 1L;
	
	protected Map<String,Collection<String>>  reasonMap;
	protected JTextArea textArea = null;
	protected JButton okButton = null;
	
	public GTPObjectNotSavableReasonDialog(Frame owner, String title, boolean modality,
			Map<String,Collection<String>>  lstRaison, IGTPObject obj)
	{
		super(owner, title, modality);
		this.reasonMap = lstRaison;
		initGUI(obj);
		initEvent();
	}
	
	protected void initGUI(IGTPObject obj){
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setLayout(new BorderLayout());
		textArea = new JTextArea();
		prepareTextArea(obj);
		textArea.setEditable(false);
		add(textArea,BorderLayout.CENTER);
		okButton = new JButton("Ok");
		add(okButton,BorderLayout.SOUTH);
		pack();
	}
	
	protected void initEvent(){
		okButton.addMouseListener(new MouseAdapter(){
			@Override
			public void mouseClicked(MouseEvent e){
				// Hides the dialog without disposing it.
				setVisible(false);
			}
		});
	}
	
	/**
	 * Each key becomes a heading through A3DGTPUtils.getErrorLibelle, followed by its messages
	 * indented with "   - " and then a blank line. Example: key K with messages a and b gives K's
	 * label, then "   - a", then "   - b", then an empty line. A null or empty map leaves the text
	 * empty.
	 */
	protected void prepareTextArea(IGTPObject obj){
		StringBuffer sb = new StringBuffer();
		String msg = "";
		if(A3DUtils.mapNotNullOrEmpty(reasonMap)){
			for(Map.Entry<String,Collection<String>> current : reasonMap.entrySet()){
				sb.append(A3DGTPUtils.getErrorLibelle(current.getKey()));
				sb.append("\n");
				for(Iterator<String> iter = current.getValue().iterator();iter.hasNext();)
				{
					msg=iter.next();
					sb.append("   - "+msg);
					sb.append("\n");
				}
				sb.append("\n");
			}
		}
		textArea.setText(sb.toString());
	}
	
}

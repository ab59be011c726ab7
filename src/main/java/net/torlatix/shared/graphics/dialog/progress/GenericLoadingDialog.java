/*
 * Shows a small, always-on-top dialog with a spinning progress overlay laid over a read-only HTML
 * message log. Each message is added to the html field, and the pane is rebuilt as head + html +
 * foot, so the style rules in head apply to every message. Calls made off the event dispatch
 * thread are re-posted to it with invokeLater. The ok, error and title helpers wrap a message in a
 * font tag whose class names a rule in head. The progress-bar value setters change no bar: the
 * current-value setter only repaints.
 */
package net.torlatix.shared.graphics.dialog.progress;

import com.jidesoft.swing.DefaultOverlayable;
import com.jidesoft.swing.InfiniteProgressPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.text.html.HTMLEditorKit;

import net.torlatix.shared.ImgResources;

/**
 * Basic dialog implements an infinite progress bar, and an information panel
 */
public class GenericLoadingDialog extends JDialog implements ActionListener{

	private static final long serialVersionUID = -5772037649909452543L;

	private final ImageIcon iconValidate=ImgResources.getImageIcon(ImgResources.F_VALIDATE);
	private final ImageIcon iconLoading=ImgResources.getImageIcon(ImgResources.F_BUILD_REPORT);
	
	private JPanel panel;
	private JProgressBar progressBar;
	private JTextPane txtHtml;
	private JButton okButton;
	
	/**
	 * The static block appends the CSS rules once, at class load; head must end with the opening
	 * body tag so that head + html + foot is a whole document.
	 */
	private static String head="<html><head><title>rr</title><style type=\"text/css\">";
	static {
		head+=" body {font-family:Arial, Helvetica, sans-serif; font-size:8px;}";
		head+=" .ok {color:#33CC00;}";
		head+=" .error {color:#CC3300;}";
		head+=" .title1 {font-size:10px;text-decoration:underline;font-style:italic;}";
		head+="</style></head><body>";		
	}
	/**
	 * Holds only the message markup between head and foot; iniTxtHtml empties it.
	 */
	private String html="";
	private static final String foot="</body></html>";

	
	// ********************************************************************* //
	// *******************************GETTERS******************************* //
	// ********************************************************************* //

    /**
     * 
     * @param comp
     * @return
     */
    public static JFrame getJFrame(Component comp)
	{
		// The walk starts at the parent, so a JFrame passed in itself is never matched; with no
		// JFrame ancestor, null is returned and handed to the JDialog constructor as owner.
		if(comp!=null)
		{
			Container temp=comp.getParent();
			while(temp!=null)
			{
				if (temp instanceof JFrame) return (JFrame)temp;
				
				temp=temp.getParent();				
			}
		}
		
		return null;
	}	
	
	// ********************************************************************* //
	// *******************************CONSTRUCTOR*************************** //
	// ********************************************************************* //

	/**
	 * 
	 * @param parent
	 * @param b
	 */
	public GenericLoadingDialog(Dialog parent, boolean b) {
		super(parent, b);
		
		// initGUI must run first because it creates txtHtml, which iniTxtHtml writes to.
		initGUI();
		iniTxtHtml();
		initEvents();	
	}	
	
	/**
	 * 
	 * @param parent
	 * @param b
	 */
	public GenericLoadingDialog(Component parent, boolean b) {
		super(getJFrame(parent), b);
		
		initGUI();
		iniTxtHtml();
		initEvents();
	}

	@Override
	public void dispose() {
		super.dispose();
	}
	
	private void initGUI()
	{
		this.setLayout(new BorderLayout());
		this.setResizable(false);
		this.setAlwaysOnTop(true);
		this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		
		// creating a panel, containing the messages area
		panel=new JPanel();
		this.panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		this.add(panel, BorderLayout.CENTER);

		// textPane containing the messages
		this.txtHtml=new JTextPane();
		this.txtHtml.setEditorKit(new HTMLEditorKit());
		this.txtHtml.setContentType("text/html");
		this.txtHtml.setEditable(false);
		this.txtHtml.setDoubleBuffered(true);
		
		// adding a ScrollPane, containing the textPane
		final JScrollPane scrollPane=new JScrollPane(this.txtHtml);
		scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
		
		final DefaultOverlayable overlayTextArea = new DefaultOverlayable(scrollPane);
		// Pins the spinner's preferred size at 50x50 so the overlay keeps it small over the text.
		InfiniteProgressPanel progressPanel=new InfiniteProgressPanel(){
			private static final long serialVersionUID = 6916807771355251534L;
			public Dimension getPreferredSize() {
			        return new Dimension(50, 50);
			}
		};
		overlayTextArea.addOverlayComponent(progressPanel);

		// The spinner is started and the overlay made visible here, so the dialog shows activity
		// from construction with no further call.
		progressPanel.start();
		overlayTextArea.setOverlayVisible(true);
		panel.add(overlayTextArea);

		// pack sizes the window from this 450x200 preferred size; the location set just before is
		// left unchanged by pack.
		this.setPreferredSize(new Dimension(450, 200));
		this.setSize(new Dimension(450, 200));
		this.setLocationRelativeTo(null);
		this.pack();
	}

	
	private void iniTxtHtml(){
		this.html="";
		this.txtHtml.setText(head+foot);
	}
	
	private void initEvents()
	{
	}
	
	
	// ********************************************************************* //
	// *******************************SETTERS******************************* //
	// ********************************************************************* //
	/**
	 * effacer le contenu des messages
	 */
	public void clearTxt(){		
		iniTxtHtml();
	}
	
	/**
	 * ajout message
	 * @param message
	 */
	public void appendTxt(final String message){
		// Off the dispatch thread, the same call is queued with invokeLater, so all edits to html
		// and the pane happen on that thread in queued order.
		if(SwingUtilities.isEventDispatchThread()){
			this.html+=message;
			this.txtHtml.setText(head+this.html+foot);
			// Scrolls to a 1x1 rectangle two pixels above the pane's bottom, keeping the newest
			// line in view even though both scroll bars are hidden.
			this.txtHtml.scrollRectToVisible(new Rectangle(0, this.txtHtml.getHeight() - 2, 1, 1));
			// Paints the whole dialog right away instead of waiting for a queued repaint.
			this.paintAll(this.getGraphics());
		}else{
			SwingUtilities.invokeLater(new Runnable(){
				@Override
				public void run() {
					appendTxt(message);
				}
			});
		}
	}

	/**
	 * ajout message
	 * @param message
	 */
	public void appendTxtAndReturn(final String message){
		// The pane text is captured on the calling thread, so the queued branch splices the
		// message into this snapshot, not into what the pane holds when the runnable runs.
		final String text=this.txtHtml.getText();
		if(SwingUtilities.isEventDispatchThread()){
			// The line goes into the pane and into html, so the next appendTxt rebuild
			// keeps it.
			this.html+=message+"<br>";
			// Keeps the pane's own HTML up to its "</body>", adds message and <br>, then re-closes
			// with foot; with "…<body>a</body></html>" and "b" the result is
			// "…<body>ab<br></body></html>". If "</body>" is absent, indexOf gives -1 and
			// substring throws.
			this.txtHtml.setText(text.substring(0,text.indexOf("</body>"))+message+"<br>"+foot);
			this.txtHtml.scrollRectToVisible(new Rectangle(0, this.txtHtml.getHeight() - 2, 1, 1));
			this.paintAll(this.getGraphics());
		}else{
			SwingUtilities.invokeLater(new Runnable(){
				@Override
				public void run() {
					// The queued branch updates html and the pane but does not call paintAll.
					GenericLoadingDialog.this.html+=message+"<br>";
					GenericLoadingDialog.this.txtHtml.setText(text.substring(0,text.indexOf("</body>"))+message+"<br>"+foot);
					GenericLoadingDialog.this.txtHtml.scrollRectToVisible(new Rectangle(0, GenericLoadingDialog.this.txtHtml.getHeight() - 2, 1, 1));
				}
			});
		}
	}
	

	/**
	 * ajout message
	 * @param message
	 */
	public void appendOkMsg(final String message){
		// on encadre par une balise font
		final String message2="<font class=\"ok\">"+message+"</font>";
		// The font class picks up the .ok rule defined in head.
		this.appendTxt(message2);
	}

	/**
	 * ajout message
	 * @param message
	 */
	public void appendErrorMsg(final String message){
		// on encadre par une balise font
		final String message2="<font class=\"error\">"+message+"</font>";
		this.appendTxt(message2);
	}

	/**
	 * ajout message
	 * @param message
	 */
	public void appendTitleMsg(final String message){
		// on encadre par une balise font
		final String message2="<font class=\"title1\">"+message+"</font>";
		this.appendTxt(message2);
	}
	
	/**
	 * setter MAX de la progress bar (sans effet)
	 * @param maxValue
	 */
	public void setProgressBarMaxValue(int maxValue){
	}
		
	/**
	 * setter min de la progress bar (sans effet)
	 * @param minValue
	 */
	public void setProgressBarMinValue(int minValue){
	}

	/**
	 * rafraichit l'affichage si on est sur l'EDT
	 * @param currVal
	 */
	public void setProgressBarCurrentValue(int currVal){
		// currVal is not used; the call only repaints, and does nothing off the dispatch thread.
		if(SwingUtilities.isEventDispatchThread()){
			this.paintAll(this.getGraphics());
		}
	}

	
	/**
	 * close button
	 */
	@Override
	public void actionPerformed(ActionEvent e)
	{
		// Hides the dialog without disposing it.
		this.setVisible(false);
	}
	
	/**
	 * Test
	 * @param args
	 */
	public static void main(String[] args)
	{
		JFrame frame=new JFrame();
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
	}
}

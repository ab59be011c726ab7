package net.torlatix.jme_engine.jmeui.swingui.components.a3denginevalidationpanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.LineBorder;

import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.lang.Resources;

/**
 * @brief Represents a Tooltip panel.
 * Can also be called with java in order to display a preview panel.
 */
public class A3DToolTipPanel extends JPanel {

	/**
	 * Yellow tooltip-style panel with a help icon on the left and the message in the center.
	 */
	private static final long serialVersionUID = -7526125905242654636L;
	private JLabel jLabelIcone;
	private JLabel jInfoText;
	private String txt;
	
	/**
	 * Standalone preview of the panel with its default text.
	 */
	public static void main(String args[]) {
	JFrame frame = new JFrame();
	A3DToolTipPanel inst;
	inst = new A3DToolTipPanel();
	frame.getContentPane().add(inst);
	frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
	frame.pack();
	frame.setVisible(true);
	}
	
	public A3DToolTipPanel() {
		super();
		initGUI();
	}
	
	/**
	 * Display the text as is in Label. if you want to have an html display automatically
	 * add it like <br/> &lt;html&gt;&lt;body&gt;ici le texte&lt;/body&gt;&lt;/html&gt; if you have more than one line
	 * @param text
	 * A sinle line: "plouf"
	 * With HTML: "<html><body>plouf<br>PLOUF</body></html>";
	 */
	public A3DToolTipPanel(String text)
	{
		super();
		initGUI();
		setInfoText(text);
	}
	
	/**
	 * Init the gui
	 */
	private void initGUI() {
		try {
			this.setBackground(new java.awt.Color(254,231,139));
			BorderLayout thisLayout = new BorderLayout();
			this.setLayout(thisLayout);
			this.setBorder(new LineBorder(new java.awt.Color(235,152,27), 1, false));
			this.setMaximumSize(new java.awt.Dimension(500, 100));
			{
				jLabelIcone = new JLabel();
				this.add(jLabelIcone, BorderLayout.WEST);
				jLabelIcone.setBackground(new java.awt.Color(254,231,139));
				jLabelIcone.setIcon(ImgResources.getImageIcon(ImgResources.I_HELP_32x32));
			}
			{
				jInfoText = new JLabel();
				this.add(jInfoText, BorderLayout.CENTER);
				jInfoText.setText(Resources.getString("net.torlatix.component.A3DToolTipPanel.default"));
				jInfoText.setOpaque(true);
				jInfoText.setFont(new java.awt.Font("Arial",1,11));
				jInfoText.setBackground(new java.awt.Color(254,231,139));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * txt keeps the caller's text unchanged; only the displayed copy gets the background colour.
	 */
	public void setInfoText(String text) {
		txt = text;
		if (A3DStringUtils.stringNotNullOrEmpty(text) && text.contains("body")
				&& !text.contains("body bgcolor"))
		{
			// Only the first "body" is rewritten, so the label background matches the panel
			// colour; text that already sets bgcolor is left as is.
			text = text.replaceFirst("body", "body bgcolor=\"#fee78b\"");
		}
		jInfoText.setText(text);
	}
	
	public void setHtmlText(String text)
	{
		txt = text;
		// Wraps plain text in HTML with the same background colour as the panel (254,231,139).
		String displayText = "<html><body bgcolor=\"#fee78b\">" + text + "</body></html>";		
		jInfoText.setText(displayText);
	}
	
	public String getText() {
		return txt;
	}
}

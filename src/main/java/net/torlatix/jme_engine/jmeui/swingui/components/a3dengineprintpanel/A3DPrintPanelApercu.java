/*
 * Shows a print preview in a gray panel. Each paint turns the frame's print request attributes
 * into a PageFormat, asks the A3DEnginePrintPanel singleton to render a preview image sized from
 * the frame's tabbed pane, and draws that image at the offsets the singleton reports for that
 * render. Both initGUI and paint read printingFrame, and only the constructor that takes a frame
 * stores one.
 */
package net.torlatix.jme_engine.jmeui.swingui.components.a3dengineprintpanel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Paper;

import javax.print.attribute.Attribute;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.Media;
import javax.print.attribute.standard.MediaPrintableArea;
import javax.print.attribute.standard.MediaSize;
import javax.print.attribute.standard.MediaSizeName;
import javax.print.attribute.standard.OrientationRequested;
import javax.swing.JPanel;

public class  A3DPrintPanelApercu extends JPanel {
    
	private static final long serialVersionUID = -1596902929573730346L;
	private PageFormat pagef;
    
 
	private A3DPrintFrame printingFrame = null;
        
    public A3DPrintPanelApercu(PageFormat pf) {
        initGUI();
        pagef = pf;
    }
    
    public A3DPrintPanelApercu() {
        initGUI();
    }
    
    /**
     * The frame is stored before initGUI runs because initGUI sizes the panel from that frame.
     */
    public A3DPrintPanelApercu(A3DPrintFrame tip) {
        super();
        this.setprintFrame(tip);
        initGUI();
        
    }
    
    private void setprintFrame(A3DPrintFrame tip) {
		this.printingFrame = tip;
		
	}

	/**
     * @return the printFrame
     */
    private A3DPrintFrame getPrintFrame() {
        return printingFrame;
    }
    
    private void initGUI() {
        try {
        	// Preferred size copies the frame's content pane, while the bounds below use the whole
        	// frame's outer size. Any exception while reading the frame is printed and
        	// construction still finishes.
        	this.setPreferredSize(new Dimension(this.getPrintFrame().getContentPane().getWidth(), this.getPrintFrame().getContentPane().getHeight()));
        	this.setBackground(Color.gray);
            
        	this.setBounds(0, 0, this.getPrintFrame().getWidth(), this.getPrintFrame().getHeight());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public void paint(Graphics g) {
    	super.paint(g);
    	// A panel with no area yet, such as before its first layout, draws only the background and
    	// requests no preview.
    	if(getWidth() > 0 && getHeight() > 0)
        {
    		
			Graphics2D g2 = (Graphics2D) g;
			
           // The page format is rebuilt from the frame's attributes on every paint, so a changed
           // paper or orientation appears at the next repaint.
           pagef = getPageFormat(printingFrame.getAttribute());
           A3DEnginePrintPanel pp = A3DEnginePrintPanel.getInstance();
           // The preview area is the tabbed pane shrunk by 6 pixels in width and 30 in height, so
           // an 800x600 tabbed pane asks for a 794x570 image.
           BufferedImage bi = pp.printPreview(pagef, (this.getPrintFrame().getJTabbedPane().getWidth()-6), this.getPrintFrame().getJTabbedPane().getHeight() -30);
           double xoff = pp.getXoff();
           double yoff = pp.getYoff();
           // Offsets are truncated to int and shifted by one pixel, so an xoff of 12.7 draws the
           // image at x = 13.
           g2.drawImage(bi, (int)xoff+1, (int)yoff+1, null);
        }  
		
    }


    /**
     * Gets the page format to use according to the selected printing attributes.
     * @param aset the set of attributes to use.
     * @return the page format that corresponds to the set of attributes.
     */
    private static final double DOTS_PER_INCH = 72;
    
    /**
     * Starts from a default PageFormat and overrides only what the set holds, so an empty set
     * returns the default paper in portrait. Attribute sizes are read in inches and multiplied by
     * 72 to get PageFormat points, so a printable area at 1 inch with a 6.5 inch width becomes x =
     * 72 and width = 468.
     */
    public static PageFormat getPageFormat(PrintRequestAttributeSet aset)
    {//converting the set of attributes to a PageFormat object
        PageFormat format = new PageFormat();
        Paper paper = format.getPaper();
        Attribute attrib;
        if((attrib = aset.get(MediaPrintableArea.class)) != null)
        {
            MediaPrintableArea mpa = (MediaPrintableArea)attrib;
            paper.setImageableArea(mpa.getX(MediaPrintableArea.INCH) * DOTS_PER_INCH,
                mpa.getY(MediaPrintableArea.INCH) * DOTS_PER_INCH,
                mpa.getWidth(MediaPrintableArea.INCH) * DOTS_PER_INCH,
                mpa.getHeight(MediaPrintableArea.INCH) * DOTS_PER_INCH);
        }
        // Media may be a name, a tray or another Media type; only a MediaSizeName is resolved to a
        // paper size, so ISO A4 (210 x 297 mm) becomes about 595.3 x 841.9 points.
        if((attrib = aset.get(Media.class)) instanceof MediaSizeName)
        {
            MediaSize size = MediaSize.getMediaSizeForName((MediaSizeName)attrib);
            paper.setSize(size.getX(MediaPrintableArea.INCH) * DOTS_PER_INCH,
                size.getY(MediaPrintableArea.INCH) * DOTS_PER_INCH);
        }
        // The paper is attached before the orientation is set, and the switch below only changes
        // the orientation.
        format.setPaper(paper);
        // With no orientation attribute, the format keeps PageFormat's default portrait
        // orientation.
        if((attrib = aset.get(OrientationRequested.class)) != null)
        {
            OrientationRequested orientation = (OrientationRequested)attrib;
            if(orientation == OrientationRequested.LANDSCAPE)
                format.setOrientation(PageFormat.LANDSCAPE);
            else 
            	if(orientation == OrientationRequested.PORTRAIT)
                format.setOrientation(PageFormat.PORTRAIT);
            else 
            	if(orientation == OrientationRequested.REVERSE_LANDSCAPE)
                format.setOrientation(PageFormat.REVERSE_LANDSCAPE);
            else 
               	if(orientation == OrientationRequested.REVERSE_PORTRAIT)
            		format.setOrientation(PageFormat.PORTRAIT);
        }
        return format;
    }
}

/*
 * Shows a print preview that can be zoomed with the wheel and panned by dragging inside a
 * JViewport. Each paint rebuilds the PageFormat and compares the current settings with the ones
 * remembered from the previous paint: selected load plans, orientation, scale text, corner bounds,
 * info table row count, view type and paper geometry. Only when one of them differs does it ask
 * the A3DEnginePrintPanelV2 singleton for a new image; otherwise it redraws the cached image at
 * the cached offsets. zoomWheel scales both the drawing and getPreferredSize, and the viewport
 * clamps and moves against that preferred size.
 */
package net.torlatix.jme_engine.jmeui.swingui.components.a3dengineprintpanel;

import com.jme.math.Vector2f;

import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.print.attribute.Attribute;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.Media;
import javax.print.attribute.standard.MediaPrintableArea;
import javax.print.attribute.standard.MediaSize;
import javax.print.attribute.standard.MediaSizeName;
import javax.print.attribute.standard.OrientationRequested;
import javax.swing.JPanel;
import javax.swing.JViewport;

public class  A3DPrintPanelApercuV2 extends JPanel implements MouseMotionListener, MouseWheelListener, MouseListener {
    
	private static final long serialVersionUID = -1596902929573730346L;
	private PageFormat pagef;
    
 
	private A3DPrintFrameV2 printingFrame = null;
	
	/**
	 * Scale applied to both painting and preferred size. It starts at 1 and is multiplied or
	 * divided by 1.05 for each wheel event.
	 */
	public float zoomWheel = 1;  
	
	private Graphics2D g2;
	
	/**
	 * Cached preview, replaced only when paint detects a change, together with xoff and yoff from
	 * the same render.
	 */
	private BufferedImage bi;
	private double xoff;
    private double yoff;
        
    private Container parentContainer;
    private JViewport jvParentContainer; 
    private Point jvPoint;
    /**
     * Mouse position at the last press inside the panel; drags measure their movement from this
     * anchor.
     */
    private int xDiff;
    private int yDiff;
    private int newX = 0;
	private int newY = 0;
	private int maxX;
	private int maxY;
	private float coordMouseScaleX, coordMouseScaleY;      
	/**
	 * Reused scratch vector that holds the view position minus the mouse position during a zoom.
	 */
	private final Vector2f vecAB = new Vector2f();
	
	/**
	 * The old* fields are the snapshot from the previous paint. They start as null or zero, and a
	 * null oldTabLoadPlans or oldPaper counts as changed, so the first paint always builds an
	 * image.
	 */
	private int[] oldTabLoadPlans;
	private String oldScale;
	private int oldOrientation;
	private double oldCornerBas;
	private double oldCornerHaut;
	private double oldCornerGauche;
	private double oldCornerDroit;
	private int oldNbRow;
	private A3DPrintFrameV2.listViewType oldViewType;
	/**
	 * Paper width, height, imageable x, y, width and height in points from the previous paint.
	 */
	private double[] oldPaper;
    
    public A3DPrintPanelApercuV2(PageFormat pf) {
        initGUI();
        pagef = pf;
        
    }
    
    public A3DPrintPanelApercuV2() {
        initGUI();
    }
    
    /**
     * Only this constructor registers the panel as its own wheel, motion and mouse listener, so
     * only instances built this way zoom and pan.
     */
    public A3DPrintPanelApercuV2(A3DPrintFrameV2 tip) {
        super();
        setprintFrame(tip);
        initGUI();
        addMouseWheelListener(this);
        addMouseMotionListener(this);
        addMouseListener(this);
    }
    
    private void setprintFrame(A3DPrintFrameV2 tip) {
		printingFrame = tip;
		
	}

	/**
     * @return the printFrame
     */
    private A3DPrintFrameV2 getPrintFrame() {
        return printingFrame;
    }
    
    private void initGUI() {
        try {
        	setPreferredSize(new Dimension(this.getPrintFrame().getContentPane().getWidth(), this.getPrintFrame().getContentPane().getHeight()));
        	setBackground(Color.gray);
        	setBounds(0, 0, this.getPrintFrame().getWidth(), this.getPrintFrame().getHeight());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public void paint(Graphics g) {
    	super.paint(g);
    	if(getWidth() > 0 && getHeight() > 0)
        {
    		
           // A copy of the Graphics is used so the zoom scale applied below does not carry over to
           // the caller's Graphics.
           g2 = (Graphics2D) g.create();
			
           pagef = getPageFormat(printingFrame.getAttribute());
           
           // This must follow the pagef assignment because checkAllDetails reads its orientation.
           // It also overwrites the old values, so each paint compares against the paint before
           // it.
           List<Boolean> theSameAll = checkAllDetails();
           boolean theSameChoice = theSameAll.get(0);
           boolean theSameOrientation = theSameAll.get(1);
           boolean theSameScale = theSameAll.get(2);
           boolean theSameCorner = theSameAll.get(3);
           boolean theSameBox = theSameAll.get(4);
           boolean theSameViewType = theSameAll.get(5);
           // Order matters for Arrays.equals: width, height, imageable x, y, width, height.
           double[] paper = {pagef.getWidth(), pagef.getHeight(), pagef.getImageableX(), pagef.getImageableY(), pagef.getImageableWidth(), pagef.getImageableHeight()};
           boolean theSamePaper = Arrays.equals(paper, oldPaper);
           // Stored whether or not the paper changed, so the next paint compares against this
           // paint.
           oldPaper = paper;
           
           // The preview image is only rebuilt when something changed
           if(!theSameChoice || !theSameOrientation || !theSameScale || !theSameCorner || !theSameBox || !theSameViewType || !theSamePaper){
        	   A3DEnginePrintPanelV2 pp = A3DEnginePrintPanelV2.getInstance();
        	   // The same sizing as the first preview panel applies: a 800x600 tabbed pane gives a
        	   // 794x570 request.
        	   bi = pp.printPreview(pagef, (this.getPrintFrame().getJTabbedPane().getWidth()-6), this.getPrintFrame().getJTabbedPane().getHeight() -30);
        	   xoff = pp.getXoff();
        	   yoff = pp.getYoff();
           }
           // Scaling happens before drawing, so the offsets are scaled too: at zoom 1.1025 (two
           // wheel-ups), an offset of 13 lands near 14.3.
           g2.scale(zoomWheel, zoomWheel);
           g2.drawImage(bi, (int)xoff+1, (int)yoff+1, null);
        }  
		
    }


    //Method to check if there are modifications
    private List<Boolean> checkAllDetails() {
	   // Reads the current values through the singleton's frame rather than printingFrame, and
	   // adds the results in a fixed order (load plans, orientation, scale, corners, box, view
	   // type) that paint reads by index. It then overwrites every old field.
	   List<Boolean> listTheSame = new ArrayList<>();	
       A3DEnginePrintPanelV2 epp = A3DEnginePrintPanelV2.getInstance();
       A3DPrintFrameV2 pf = epp.getFrame();
       
       //Getting the index which are selected 
       int[] tabLoadPlans = pf.getCheckListBox().getCheckBoxListSelectedIndices();
       
       listTheSame.add(checkLoadPlans(tabLoadPlans));
       //Getting the orientation
       int correctOrientation = pagef.getOrientation();
       listTheSame.add(checkCorrectOrientation(correctOrientation));
       //Getting the scale
       String scale = pf.getTextEchelle().getText();
       listTheSame.add(checkCorrectScale(scale));
       //Getting the boundaries
       double cornerBas =  epp.getCornerBas(); 
       double cornerHaut =  epp.getCornerHaut(); 
       double cornerDroit =  epp.getCornerDroit(); 
       double cornerGauche =  epp.getCornerGauche();
       listTheSame.add(checkCorrectCorner(cornerBas, cornerHaut, cornerGauche, cornerDroit));
       //Getting of the modifications on the def box
       int nbRow = pf.getInfos().getTable().getRowCount();
       listTheSame.add(checkCorrectBox(nbRow));
       //Getting the view Type
       A3DPrintFrameV2.listViewType viewType = pf.getViewType();
       listTheSame.add(checkCorrectViewType(viewType));
       
       //reinitialize
       oldTabLoadPlans = tabLoadPlans;
       oldOrientation = correctOrientation;
       oldScale = scale;
       oldCornerBas = cornerBas;
       oldCornerHaut = cornerHaut;
       oldCornerGauche = cornerGauche;
       oldCornerDroit = cornerDroit;
       oldNbRow = nbRow;
       oldViewType = viewType;
       
       return listTheSame;		
   }
    
	/**
	 * Compares the selected indices one element at a time. Different lengths or a missing earlier
	 * selection count as changed; two equal arrays count as unchanged.
	 */
	private boolean checkLoadPlans(int[] tabLoadPlans) {
	   if(oldTabLoadPlans!=null){
		   if(oldTabLoadPlans.length != tabLoadPlans.length){
			   return false;
		   }
		   for(int i=0; i<oldTabLoadPlans.length; i++){
			   if(oldTabLoadPlans[i]!=tabLoadPlans[i]){
				   return false;
			   }
		   }
		   return true;
	   }
	   return false;	
	}


	private boolean checkCorrectOrientation(int correctOrientation) {
	   if(correctOrientation != oldOrientation){
	      return false;
	   }
	   return true;
	}


	/**
	 * The comparison ignores letter case, so changing only the case of the scale text does not
	 * trigger a new image.
	 */
	private boolean checkCorrectScale(String ech) {
       if(!ech.equalsIgnoreCase(oldScale)){
          return false;
       }
       return true;
	}


	/**
	 * Uses exact double comparison, so even the smallest change to one bound triggers a new image.
	 */
	private boolean checkCorrectCorner(double cornerBas, double cornerHaut,
			double cornerGauche, double cornerDroit) {
       if(cornerBas != oldCornerBas || cornerHaut != oldCornerHaut || cornerGauche != oldCornerGauche || cornerDroit != oldCornerDroit){
          return false;
       }
       return true;	
    }


    /**
     * Only the number of rows is compared, so editing cell text without adding or removing rows is
     * not detected here.
     */
    private boolean checkCorrectBox(int nbRow) {
       if(nbRow != oldNbRow){
          return false;
       }
       return true;
	}

	
    private boolean checkCorrectViewType(A3DPrintFrameV2.listViewType viewType) {
      if(viewType != oldViewType){
         return false;
      }
      return true;
    }


	/**
     * Gets the page format to use according to the selected printing attributes.
     * @param aset the set of attributes to use.
     * @return the page format that corresponds to the set of attributes.
     */
    private static final double DOTS_PER_INCH = 72;
    
    /**
     * Performs the same attribute-to-PageFormat conversion as A3DPrintPanelApercu.getPageFormat:
     * sizes in inches are multiplied by 72 points, and absent attributes leave the defaults.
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
        if((attrib = aset.get(Media.class)) instanceof MediaSizeName)
        {
            MediaSize size = MediaSize.getMediaSizeForName((MediaSizeName)attrib);
            paper.setSize(size.getX(MediaPrintableArea.INCH) * DOTS_PER_INCH,
                size.getY(MediaPrintableArea.INCH) * DOTS_PER_INCH);
        }
        format.setPaper(paper);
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

	@Override
	public Dimension getPreferredSize() {

       // Width is content width times zoom minus one sixtieth of that, and height is content
       // height times zoom minus one sixth. A 600x480 content pane gives 590x400 at zoom 1 and
       // 619x420 at zoom 1.05. The viewport uses this size for scrolling and for the drag clamp.
       int w = (int) ( ((getPrintFrame().getContentPane().getWidth() * zoomWheel)) - (((float)getPrintFrame().getContentPane().getWidth() * zoomWheel)/60f)); 
       int h = (int) ( ((getPrintFrame().getContentPane().getHeight() * zoomWheel)  ) - (((float)getPrintFrame().getContentPane().getHeight() * zoomWheel)/6f) );
       
       return new Dimension(w, h);
	}

	@Override
	public void mouseDragged(MouseEvent e) {
	   // Is the mouse over the canvas?   
	   if (contains(e.getX(), e.getY())) {  
		
		  parentContainer = getParent();
		  // Is the canvas contained?  
	      if (parentContainer instanceof JViewport) {  
		     jvParentContainer = (JViewport) parentContainer;  
		     
		     jvPoint = jvParentContainer.getViewPosition();
		     
		     //if the new point is out of the panel 
		     newX = jvPoint.x - (e.getX() - this.xDiff); 
		     newY = jvPoint.y - (e.getY() - this.yDiff);
		     // The largest view position that keeps the viewport inside the panel: a preferred
		     // width of 619 in a 500-wide viewport gives maxX = 119, so newX = 150 is clamped to
		     // 119.
		     maxX = getPreferredSize().width - jvParentContainer.getWidth();  
		     maxY = getPreferredSize().height - jvParentContainer.getHeight();  
		     
		     if (newX < 0) {
		     	newX = 0;   
		     }
		     if (newX > maxX) {
		       newX = maxX;   
		     }
		     if (newY < 0) {
		       newY = 0;   
		     }
		     if (newY > maxY) {
		       newY = maxY;   
		     }
		     
		  jvParentContainer.setViewPosition(new Point(newX, newY));   
	      }  
	
	      // Revalidate and repaint run even when the parent is not a viewport.
	      revalidate();   
	      repaint();  
	   }
	}

	@Override
	public void mouseMoved(MouseEvent e) {
		 
	}

	@Override
	public void mouseWheelMoved(MouseWheelEvent e) {
		// A negative rotation (wheel turned away from the user) zooms in; a positive or zero
		// rotation takes the zoom-out branch.
		int notches = e.getWheelRotation();
		
	    if (notches < 0) {
	    	zoomWheel  = zoomWheel*1.05f;
	    	
	    	 parentContainer = getParent();
	    	  // Is the canvas contained?  
    	      if (parentContainer instanceof JViewport) {  
    		     jvParentContainer = (JViewport) parentContainer;  
    		     
    		     jvPoint = jvParentContainer.getViewPosition();
    		     
    		     // The new position works out to the view position plus 5% of the mouse position,
    		     // which keeps the point under the cursor roughly fixed. With view (100,50) and
    		     // mouse (200,100), vecAB is (-100,-50), the scaled mouse is (210,105), and the
    		     // view moves to (110,55).
    		     coordMouseScaleX = e.getX()*1.05f; coordMouseScaleY = e.getY()*1.05f;
				 vecAB.x = jvPoint.x - e.getX();
				 vecAB.y = jvPoint.y - e.getY();
				 newX=Math.round(coordMouseScaleX+vecAB.x);
				 newY=Math.round(coordMouseScaleY+vecAB.y);
				 
    		     jvParentContainer.setViewPosition(new Point(newX, newY)); 
	    	 }
	    	            
	    }
	    else if (zoomWheel/1.05f > 0.99f) {
	    	zoomWheel  = zoomWheel/1.05f;
	    	
	    	 parentContainer = getParent();
	    	  // Is the canvas contained?  
    	      if (parentContainer instanceof JViewport) {  
    		     jvParentContainer = (JViewport) parentContainer;  
    		     
    		     jvPoint = jvParentContainer.getViewPosition();
    		     
    		     // This mirrors the zoom-in step: view (110,55) with mouse (210,105) gives a
    		     // scaled mouse of (200,100) and a view of (100,50).
    		     coordMouseScaleX = e.getX()/1.05f; coordMouseScaleY = e.getY()/1.05f;
				 vecAB.x = jvPoint.x - e.getX();
				 vecAB.y = jvPoint.y - e.getY();
				 newX=Math.round(coordMouseScaleX+vecAB.x);
				 newY=Math.round(coordMouseScaleY+vecAB.y);
				 
    		     jvParentContainer.setViewPosition(new Point(newX, newY));
	    	 }
	    	            
	    }
	    // Revalidate lets the viewport pick up the preferred size, which has changed with the
	    // zoom.
	    revalidate();
	    repaint();
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		
	}

	@Override
	public void mousePressed(MouseEvent e) {   
		// Is the mouse over the canvas?   
		if (contains(e.getX(), e.getY())) {
			// Press records the drag anchor and shows the move cursor only when the point is
			// inside the panel.
			setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));     
			xDiff = e.getX();
		    yDiff = e.getY();
		}
	}
	
	@Override
	public void mouseReleased(MouseEvent e) {
		// Is the mouse over the canvas?  
		if (contains(e.getX(), e.getY())) {
			// The cursor is reset only when the release happens inside the panel.
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		
	}

	@Override
	public void mouseExited(MouseEvent e) {
		
	}
}

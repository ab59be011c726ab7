package net.torlatix.component.a3dnaviguation;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;

import net.torlatix.component.a3dnaviguation.event.A3DNaviguationEvent;
import net.torlatix.shared.ImgResources;

/**
***************************************************************************************************
*	<dd><b>A3DNaviguationBar().java</b> DESCRIPTION							
*<p>Cette barre de navigation contient les opérations principales de naviguation (go first, previous, next, last).<br>
* En cliquant dessus on lance des evenement <code>A3DNaviguationEvent</code>.
* </p>
***************************************************************************************************
 */
public class A3DNaviguationBar extends JPanel {

private static final long serialVersionUID = 1L;

private JButton goFirst = null;

private JButton goPrevious = null;

private JButton goNext = null;

private JButton goLast = null;

/**
 * Passed unchanged to every navigation callback; defaults to 100 when the no-argument constructor
 * is used.
 */
private int numOfRows = 100;

private A3DNaviguationEvent myA3DNaviguationEvent = null;

	/**
	* CONSTRUCTOR DESCRIPTION<p>Initialisation des composants.</p>
	* 
	 */
	public A3DNaviguationBar() {
		
		// Buttons are added in the order first, previous, next, last, which is their left-to-right
		// order in the X_AXIS box layout.
		this.initialize();
	}
	
	/**
	* CONSTRUCTOR DESCRIPTION<p>Initialisation des composants.</p>
	* 
	 */
	public A3DNaviguationBar(int nbRows) {
		
		this.numOfRows = nbRows;
		this.initialize();
	}
	
	/**
	* @brief initialize  <p>This method initializes form</p>
	* 
	 */
	private void initialize() {
		
		this.setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		this.setCursor(new Cursor(Cursor.HAND_CURSOR));
		// The getters build each button lazily, so calling them here creates all four exactly
		// once.
		this.add(getGoFirst(), null);
		this.add(getGoPrevious(), null);
		this.add(getGoNext(), null);
		this.add(getGoLast(), null);
	}

	/**
	* @brief getGoFirst  <p>This method initializes goFirst</p>
	* @return javax.swing.JButton
	 */
	private JButton getGoFirst() {
		
		if (this.goFirst == null) {
			
			// Any failure while building a button is swallowed, leaving the field possibly null or
			// partly set up; add() would then get a null component.
			try{
				
				this.goFirst = new JButton();
				this.goFirst.setIcon(ImgResources.getImageIcon(ImgResources.F_FIRST));
				// Minimum, preferred and maximum sizes are equal so BoxLayout keeps each button at
				// a fixed 55x32.
				this.goFirst.setMinimumSize(new Dimension(55, 32));
				this.goFirst.setPreferredSize(new Dimension(55, 32));
				this.goFirst.setMaximumSize(new Dimension(55, 32));
				this.goFirst.setAlignmentX( (float) 0.5);
				this.goFirst.setContentAreaFilled(false);
				this.goFirst.addActionListener(new ActionListener() {
					
					@Override
					public void actionPerformed(ActionEvent e) {

						// Clicks before a listener is registered do nothing.
						if(getMyA3DNaviguationEvent() != null){
							
							// The current row count is read at click time, so setNumOfRows takes
							// effect on the next click.
							getMyA3DNaviguationEvent().onGoFirst(getNumOfRows());
						}
					}
				});
			}
			catch(java.lang.Throwable e){
				
			}
		}
		return this.goFirst;
	}
	
	/**
	* @brief getGoPrevious  <p>This method initializes goPrevious</p>
	* @return javax.swing.JButton
	 */
	private JButton getGoPrevious() {
		
		if (this.goPrevious == null) {
			
			try{
				
				this.goPrevious = new JButton();
				this.goPrevious.setIcon(ImgResources.getImageIcon(ImgResources.F_SELECT_PREVIOUS));
				this.goPrevious.setMinimumSize(new Dimension(55, 32));
				this.goPrevious.setPreferredSize(new Dimension(55, 32));
				this.goPrevious.setMaximumSize(new Dimension(55, 32));
				this.goPrevious.setAlignmentX((float) 0.5);
				this.goPrevious.setContentAreaFilled(false);
				this.goPrevious.addActionListener(new ActionListener() {
					
					@Override
					public void actionPerformed(ActionEvent e) {

						if(getMyA3DNaviguationEvent() != null){
							
							getMyA3DNaviguationEvent().onGoPrevious(getNumOfRows());
						}
					}
				});
			}
			catch(java.lang.Throwable e){
				
			}
		}
		return this.goPrevious;
	}
	
	/**
	* @brief getGoNext  <p>This method initializes goNext</p>
	* @return javax.swing.JButton
	 */
	private JButton getGoNext() {
		
		if (this.goNext == null) {
			
			try{
				
				this.goNext = new JButton();
				this.goNext.setIcon(ImgResources.getImageIcon(ImgResources.F_SELECT_NEXT));
				this.goNext.setMinimumSize(new Dimension(55, 32));
				this.goNext.setPreferredSize(new Dimension(55, 32));
				this.goNext.setMaximumSize(new Dimension(55, 32));
				this.goNext.setAlignmentX( (float) 0.5);
				this.goNext.setContentAreaFilled(false);
				this.goNext.addActionListener(new ActionListener() {
					
					@Override
					public void actionPerformed(ActionEvent e) {

						if(getMyA3DNaviguationEvent() != null){
							
							getMyA3DNaviguationEvent().onGoNext(getNumOfRows());
						}
					}
				});
			}
			catch(java.lang.Throwable e){
				
			}
		}
		return this.goNext;
	}
	
	/**
	* @brief getGoLast  <p>This method initializes goLast</p>
	* @return javax.swing.JButton
	 */
	private JButton getGoLast() {
		
		if (this.goLast == null) {
			
			try{
				
				this.goLast = new JButton();
				this.goLast.setIcon(ImgResources.getImageIcon(ImgResources.F_LAST));
				this.goLast.setMinimumSize(new Dimension(55, 32));
				this.goLast.setPreferredSize(new Dimension(55, 32));
				this.goLast.setMaximumSize(new Dimension(55, 32));
				this.goLast.setAlignmentX( (float) 0.5);
				this.goLast.setContentAreaFilled(false);
				this.goLast.addActionListener(new ActionListener() {
					
					@Override
					public void actionPerformed(ActionEvent e) {

						if(getMyA3DNaviguationEvent() != null){
							
							getMyA3DNaviguationEvent().onGoLast(getNumOfRows());
						}
					}
				});
			}
			catch(java.lang.Throwable e){
				
			}
		}
		return this.goLast;
	}

	/**
	* @brief getMyA3DNaviguationEvent  <p>This method returns myA3DNaviguationEvent</p>
	* @return net.torlatix.component.a3dnaviguation.event.A3DNaviguationEvent
	 */
	private A3DNaviguationEvent getMyA3DNaviguationEvent() {

		return this.myA3DNaviguationEvent;
	}
	
	/**
	* @brief setMyA3DNaviguationEvent  <p>This method sets myA3DNaviguationEvent</p>
	* @param myA3DNaviguationEvent
	 */
	public void setMyA3DNaviguationEvent(A3DNaviguationEvent myA3DNaviguationEvent) {

		// This replaces the single listener rather than adding another; passing null turns the
		// callbacks off.
		this.myA3DNaviguationEvent = myA3DNaviguationEvent;
	}

	/**
	* @brief getNumOfRows  <p>This method returns numOfRows</p>
	* @return int
	 */
	public int getNumOfRows() {

		return this.numOfRows;
	}

	/**
	* @brief setNumOfRows  <p>This method sets numOfRows</p>
	* @param numOfRows
	 */
	public void setNumOfRows(int numOfRows) {

		this.numOfRows = numOfRows;
	}
}

package net.torlatix.viewer3d.engine.input;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.torlatix.viewer3d.engine.behavior.IMouseBehavior;

/**
 * Souris virtuelle conservant l'état des boutons et notifiant les écouteurs
 */
public class VirtualMouse extends Actor<IMouseBehavior> implements MouseMotionListener, MouseListener, MouseWheelListener
{
	private static Logger logger = Logger.getLogger(  VirtualMouse.class.getName() );
	
	/**
	 * Indexed directly by MouseEvent.getButton(), so a button number of 9 or more would overflow
	 * this array.
	 */
	private boolean[] virtualMouse;
	
	public VirtualMouse()
	{
		super( );
		// Unlike the keyboard, info level is kept, although no info messages are logged in this
		// class.
		logger.setLevel( Level.INFO );

		virtualMouse = new boolean[9];
		
		for( int index = 0; index < 9; ++index )
		{
			virtualMouse[index] = false;
		}
	}

	/**
	 * Implementation de la methode de MouseMotionListener
	 */
	@Override
	public void mouseMoved( MouseEvent event )
	{
		Iterator<IMouseBehavior> iterator = listenerObjectsList.iterator();
		while( iterator.hasNext( ) )
		{
			iterator.next().processMouseMove( event );
		}
	}
	
	/**
	 * Implementation de la methode de MouseMotionListener
	 */
	@Override
	public void mouseDragged( MouseEvent event )
	{
		Iterator<IMouseBehavior> iterator = listenerObjectsList.iterator();
		while( iterator.hasNext( ) )
		{
			// Drags are reported like plain moves; listeners tell them apart by the button state
			// in the event or array.
			iterator.next().processMouseMove( event );
		}
	}

	/**
	 * Implementation de la methode de MouseListener
	 */
	@Override
	public void mouseEntered( MouseEvent event )
	{
	
	}

	/**
	 * Implementation de la methode de MouseListener
	 */
	@Override
	public void mouseExited( MouseEvent event )
	{
		
	}

	/**
	 * Implementation de la methode de MouseListener
	 */
	@Override
	public void mouseClicked( MouseEvent event )
	{
		// action 0 : clic
		Iterator<IMouseBehavior> iterator = listenerObjectsList.iterator();
		while( iterator.hasNext( ) )
		{
			// Action code 0 means click and the last argument is the click count, e.g. 2 for a
			// double click.
			iterator.next().processMouseButton( event, IMouseBehavior.BUTTON_CLICKED, event.getClickCount( ) );
		}
	}

	/**
	 * Implementation de la methode de MouseListener
	 */
	@Override
	public void mousePressed( MouseEvent event )
	{
		// Marked before notifying, so listeners already see the button as held during the press
		// callback.
		virtualMouse[event.getButton()] = true;
		
		// action 1 : bouton enfoncé
		Iterator<IMouseBehavior> iterator = listenerObjectsList.iterator();
		while( iterator.hasNext( ) )
		{
			iterator.next().processMouseButton( event, IMouseBehavior.BUTTON_PRESSED, 1 );
		}
	}

	/**
	 * Implementation de la methode de MouseListener
	 */
	@Override
	public void mouseReleased( MouseEvent event )
	{
		// Cleared before notifying, so listeners see the button as released during the release
		// callback.
		virtualMouse[event.getButton()] = false;
		
		// action 2 : bouton relâché
		Iterator<IMouseBehavior> iterator = listenerObjectsList.iterator();
		while( iterator.hasNext( ) )
		{
			iterator.next().processMouseButton( event, IMouseBehavior.BUTTON_RELEASED, 1 );
		}
	}

	/**
	 * Implementation de la methode de MouseWheelListener
	 */
	@Override
	public void mouseWheelMoved( MouseWheelEvent event )
	{
		// action 3 : rotation de la molette
		Iterator<IMouseBehavior> iterator = listenerObjectsList.iterator();
		while( iterator.hasNext( ) )
		{
			// Action code 3 passes the wheel rotation as the count, negative or positive depending
			// on direction.
			iterator.next().processMouseButton( event, IMouseBehavior.WHEEL_TURNED, event.getWheelRotation( ) );
		}
	}

	@Override
	public void processActor(long timeSinceLastUpdate)
	{
		Iterator<IMouseBehavior> iterator = listenerObjectsList.iterator();
		
		while( iterator.hasNext( ) )
		{
			// Listeners receive the live button array, not a copy.
			iterator.next().processMouseUpdate(timeSinceLastUpdate, virtualMouse);
		}
	}
}

package net.torlatix.viewer3d.engine.input;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.torlatix.viewer3d.engine.behavior.IKeyboardBehavior;

/**
 * Clavier virtuel conservant l'état des touches et notifiant les écouteurs
 */
public class VirtualKeyboard extends Actor<IKeyboardBehavior> implements KeyListener
{
	private static Logger logger = Logger.getLogger(  VirtualKeyboard.class.getName() );
	
	/**
	 * Indexed by key code; codes of 256 or more are never recorded here.
	 */
	private boolean[] virtualKeys;
	/**
	 * Constructeur
	 */
	public VirtualKeyboard( )
	{
		super( );
		// Only severe messages pass, so the per-event info logs below are silenced.
		logger.setLevel( Level.SEVERE );
		
		// instanciation du tableau contenant les etats des 256 touches
		virtualKeys = new boolean[256];		
		
		// on initialise ( on met a false ) l'etat de toutes les touches du clavier
		for( int index = 0; index < 256; ++index )
		{
			virtualKeys[index] = false;
		}
	}

	
	/**
	 * Implementation de la methode de KeyListener
	 */
	@Override
	public void keyPressed( KeyEvent event )
	{
		logger.info( "Key pressed" );
		
		// on defini une table des touches actives
		if( event.getKeyCode() < 256 )
		{			
			// Stays true until the matching release arrives; a release lost to focus change leaves
			// the key marked as held.
			virtualKeys[event.getKeyCode()] = true;
		}
	}

	/**
	 * Implementation de la methode de KeyListener
	 */
	@Override
	public void keyReleased( KeyEvent event )
	{
		logger.info( "Key released" );
		
		// on defini une table des touches actives
		if( event.getKeyCode() < 256 )
		{
			virtualKeys[event.getKeyCode()] = false;
		}
	}

	/**
	 * Implementation de la methode de KeyListener
	 */
	@Override
	public void keyTyped( KeyEvent event )
	{
		logger.info( "Key typed" );
		
		// Typed events are forwarded immediately rather than stored, since they carry characters
		// and not key state.
		Iterator<IKeyboardBehavior> iterator = listenerObjectsList.iterator();
		while( iterator.hasNext( ) )
		{
			iterator.next().processKeyTyped( event );
		}
	}
	
	@Override
	public void processActor( long timeSinceLastUpdate )
	{
		Iterator<IKeyboardBehavior> iterator = listenerObjectsList.iterator();
		while( iterator.hasNext( ) )
		{
			// Listeners receive the live array, not a copy, so they see later changes and can
			// modify the shared state.
			iterator.next().processKeyboardUpdate( timeSinceLastUpdate, virtualKeys );
		}
	}
}

/*
 * Wraps the OpenGL canvas that the jME DisplaySystem creates, builds it on first use and forwards
 * every JMECanvas method to it. Building it also wires AWT listeners. Resize events are queued
 * onto the "render" task queue, so the implementor, the renderer and the camera frustum are
 * updated on the render thread. Focus changes switch the AWT key and mouse input on or off, and
 * the mouse entering the canvas requests focus. The game must be set before the canvas is first
 * built, because building reads its frame rate.
 */
package net.torlatix.jme_engine.jmeui.canvas;

import com.jme.input.KeyInput;
import com.jme.input.MouseInput;
import com.jme.system.DisplaySystem;
import com.jme.system.canvas.JMECanvas;
import com.jme.system.canvas.JMECanvasImplementor;
import com.jme.util.GameTaskQueueManager;
import com.jmex.awt.input.AWTKeyInput;
import com.jmex.awt.input.AWTMouseInput;

import java.awt.Canvas;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.concurrent.Callable;

import net.torlatix.jme_engine.jmeui.swingui.A3DEnginePanel;

import org.apache.log4j.Logger;

/**
 * Classe d'encapsulation du canvas opengl. Container de la {@link A3DJMECanvasImpl}
 */
public class A3DJMECanvas implements JMECanvas
{
    private static final Logger logger = Logger.getLogger(A3DJMECanvas.class.getName());

    protected Canvas glCanvas = null;
    protected JMECanvasImplementor implementor = null;
    protected A3DStandardCanvasGame game = null;
    protected int width, height;
    
    /**
     * Stays true until the first resize under parallel projection, so adjustParallelFrustrum
     * receives true exactly once and false afterwards; perspective resizes leave it untouched.
     */
    private boolean init = true;

    public A3DJMECanvas(int width, int height, JMECanvasImplementor impl, A3DStandardCanvasGame game)
    {
        // Non-positive sizes fall back to 50, so a request of 0 x 600 builds a 50 x 600 canvas;
        // these sizes are read only when the canvas is built.
        this.width = width > 0 ? width : 50;
        this.height = height > 0 ? height : 50;

        // setImplementor is the first call that builds the canvas, and building reads
        // game.getSettings(), so the game has to be set before it.
        setGame(game);
        setImplementor(impl);
        setUpdateInput(true);
        setAutoKillGfxContext(false);

    }

    /**
     * Gestion de la resize du canvas OpenGL
     */
    private void manageCanvasResized()
    {
        int canvasWidth = getGlCanvas().getWidth();
        int canvasHeight = getGlCanvas().getHeight();

        // Runs on the render thread. A canvas that is not laid out yet, with a width or height of
        // 0, or an implementor without a renderer, is skipped until a later resize event.
        boolean sizeOk = canvasWidth > 0 && canvasHeight > 0;
        
        if (sizeOk && getImplementor() != null && getImplementor().getRenderer() != null)
        {
            A3DStandardCanvasGame cvas = A3DStandardCanvasGame.getInstance();

            if (cvas.getPauseMode() == A3DStandardCanvasGame.EnginePauseMode.PAUSE)
            {
                // A paused engine is put back in UPDATE mode before the canvas is resized.
                cvas.setPauseMode(A3DStandardCanvasGame.EnginePauseMode.UPDATE);
            }
            getImplementor().resizeCanvas(canvasWidth, canvasHeight);
            // The implementor and the DisplaySystem renderer both get the new size, so the
            // viewport matches the AWT component.
            DisplaySystem.getDisplaySystem().getRenderer().reinit(canvasWidth, canvasHeight);
            if (cvas.getCamera().isParallelProjection())
            {
                cvas.adjustParallelFrustrum(init, false);
                init = false;
            }
            else
            {                
                cvas.adjustPerspectiveFrustrum(false);
            }
            // Flags the canvas so that the next frame is drawn at the new size.
            makeDirty();            
        }
    }

    /**
     * Planifie le redimensionnement dans la file de rendu
     */
    protected void doResize()
    {
        // Resize events that arrive before rendering is available are dropped, not deferred.
        if (!A3DEnginePanel.isRenderAvaible())
        {
            return;
        }

        Callable<Boolean> exe = new Callable<Boolean>()
        {
            public Boolean call()
            {
                try
                {
                    // Any exception is logged and becomes a false result for the queued task, so a
                    // failed resize does not propagate out of the render queue.
                    manageCanvasResized();
                    
                }
                catch (Exception ex)
                {
                    logger.error("Erreur pendant le redimensionnement", ex);
                    return false;
                }
                return true;
            }
        };
        GameTaskQueueManager.getManager().getQueue("render").enqueue(exe);
    }

    protected synchronized JMECanvasImplementor getImplementor()
    {
        return implementor;
    }

    protected synchronized Canvas getGlCanvas()
    {
        // This is a synchronized lazy creation: the first caller builds and wires the canvas, and
        // later callers get the same instance.
        if (glCanvas == null)
        {
            glCanvas = DisplaySystem.getDisplaySystem().createCanvas(this.width, this.height);
            ((JMECanvas)glCanvas).setUpdateInput(true);
            ((JMECanvas)glCanvas).setTargetRate(game.getSettings().getFramerate());

            glCanvas.setFocusable(true);

            glCanvas.addComponentListener(new ComponentAdapter()
            {
                @Override
                public void componentResized(ComponentEvent ce)
                {
                    doResize();
                }
            });

            // Gestion du focus
            glCanvas.addFocusListener(new FocusListener()
            {

                public void focusLost(FocusEvent e)
                {
                    ((AWTKeyInput)KeyInput.get()).setEnabled(false);
                    ((AWTMouseInput)MouseInput.get()).setEnabled(false);
                }

                public void focusGained(FocusEvent e)
                {
                    ((AWTKeyInput)KeyInput.get()).setEnabled(true);
                    ((AWTMouseInput)MouseInput.get()).setEnabled(true);
                }
            });

            glCanvas.addMouseListener(new MouseAdapter()
            {
                public void mouseEntered(MouseEvent e)
                {
                    // Quand le curseur de la souris se positionne au dessus du canvas OpenGL, il prend le focus.
                    glCanvas.requestFocusInWindow();
                    super.mouseEntered(e);
                }

            });

            // Enregistrement des InputHandler
            if (!KeyInput.isInited())
                KeyInput.setProvider("AWT");

            // Key and mouse providers are configured only when not already initialised; the casts
            // that follow require them to be the AWT implementations.
            if (!MouseInput.isInited())
                AWTMouseInput.setup(glCanvas, false);

            // Activation des provider
            ((AWTKeyInput)KeyInput.get()).setEnabled(true);
            ((AWTMouseInput)MouseInput.get()).setEnabled(true);
            // The AWT key provider is itself a KeyListener, so registering it feeds the canvas key
            // events into KeyInput.
            glCanvas.addKeyListener((KeyListener)KeyInput.get());           

        }
        return glCanvas;
    }

    protected synchronized A3DStandardCanvasGame getGame()
    {
        return game;
    }

    protected void setGame(A3DStandardCanvasGame game)
    {
        this.game = game;
    }

    /**
     * Sets the JmeCanvasImplementee, which is the user's code that lies inside this canvas.
     * 
     * @param impl
     *            the JmeCanvasImplementee to add.
     */
    public void setImplementor(JMECanvasImplementor impl)
    {
        implementor = impl;
        ((JMECanvas)getGlCanvas()).setImplementor(impl);
    }

    /**
     * Like the other JMECanvas methods below, this forwards to the jME canvas and builds the
     * canvas first if it does not exist yet.
     */
    public void setUpdateInput(boolean doUpdate)
    {
        ((JMECanvas)getGlCanvas()).setUpdateInput(doUpdate);
    }

    public int getTargetSyncRate()
    {
        return ((JMECanvas)getGlCanvas()).getTargetSyncRate();
    }

    public boolean isDrawWhenDirty()
    {
        return ((JMECanvas)getGlCanvas()).isDrawWhenDirty();
    }

    public boolean isUpdateInput()
    {
        return ((JMECanvas)getGlCanvas()).isUpdateInput();
    }

    public void makeDirty()
    {
        ((JMECanvas)getGlCanvas()).makeDirty();
    }

    public void setDrawWhenDirty(boolean whenDirty)
    {
        ((JMECanvas)getGlCanvas()).setDrawWhenDirty(whenDirty);
    }

    public void setTargetRate(int fps)
    {
        ((JMECanvas)getGlCanvas()).setTargetRate(fps);
    }

    public void killGfxContext()
    {
        ((JMECanvas)getGlCanvas()).killGfxContext();
    }

    public void setAutoKillGfxContext(boolean shouldAutoKillGfxContext)
    {
        ((JMECanvas)getGlCanvas()).setAutoKillGfxContext(shouldAutoKillGfxContext);
    }

    public boolean shouldAutoKillGfxContext()
    {
        return ((JMECanvas)getGlCanvas()).shouldAutoKillGfxContext();
    }

}

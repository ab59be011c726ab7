package net.torlatix.jme_engine.jmeui.canvas;

import com.jme.system.canvas.JMECanvas;
import com.jme.system.canvas.JMECanvasImplementor;
import com.jme.util.Timer;

import org.apache.log4j.Logger;

/**
 * Coeur OpenGL
 */
public class A3DJMECanvasImpl extends JMECanvasImplementor
{
    /**
     * Etat du setup de la couche de rendu
     */
    public enum A3DCanvasImplSetupState {
        NONE, // Etat par défaut
        DONE, // Tout s'est bien passé
        ERROR // Erreur de setup
    };

    private static final Logger logger = Logger.getLogger(A3DJMECanvasImpl.class.getName());

    // Instance de l'implémentation standard du moteur
    private A3DStandardCanvasGame game;
    // Indique si tout s'est bien passe au niveau setup
    private A3DCanvasImplSetupState canvasSetupState;

    /**
     * Créer une nouvelle instance implementor
     * @param game L'implémentation standard du moteur
     */
    public A3DJMECanvasImpl(A3DStandardCanvasGame game)
    {
        setCanvasSetupState(A3DCanvasImplSetupState.NONE);
        setGame(game);
    }

    @Override
    public void doSetup()
    {
        try
        {
            // Initialisation du moteur et lancement de l'initialisation du jeu
            A3DStandardCanvasGame cGame = getGame();
            // The system is initialised before the game, and both run before the base setup.
            cGame.initSystem(); // Initialisation preliminaires du moteur
            cGame.initGame(); // Initialisation de l'engine composants renderer audio picking input

            super.doSetup();

            setCanvasSetupState(A3DCanvasImplSetupState.DONE);
        }
        catch (Exception e)
        {
            // A failure leaves the state as ERROR instead of propagating, so callers must poll
            // getCanvasSetupState.
            logger.error("Erreur pendant l'initialisation du Canvas OpenGL", e); 
            setCanvasSetupState(A3DCanvasImplSetupState.ERROR);
        }
    }

    public void doUpdate()
    {
        A3DStandardCanvasGame cGame = getGame();

        // Mise a jour du timer
        Timer cTimer = cGame.getTimer();
        // The timer is updated once per frame here; doRender reuses the stored tpf rather than
        // reading it again.
        cTimer.update();

        float cTpf = cTimer.getTimePerFrame();

        // Notifier cette valeur au jeu (TPF)
        cGame.setTpf(cTpf);

        cGame.update(cTpf);
    }

    public void doRender()
    {
        A3DStandardCanvasGame cGame = getGame();

        cGame.render(cGame.getTpf());

        // Run after each render so that the target rate follows pause changes on the next frame.
        fixFrameRate();
    }

    protected synchronized A3DStandardCanvasGame getGame()
    {
        return game;
    }

    /**
     * Etat d'initialisation du JMECanvas.
     * @return l'état du setup
     */
    public synchronized A3DCanvasImplSetupState getCanvasSetupState()
    {
        return canvasSetupState;
    }

    /**
     * Etat d'initialisation du JMECanvas.
     * @param canvasSetupState le nouvel état du setup
     */
    public synchronized void setCanvasSetupState(A3DCanvasImplSetupState canvasSetupState)
    {
        this.canvasSetupState = canvasSetupState;
    }

    protected void setGame(A3DStandardCanvasGame game)
    {
        this.game = game;
    }

    // Réduit le framerate cible quand le moteur est en pause
    private void fixFrameRate() {
        JMECanvas jmeCvs = (JMECanvas) this.getGame().getCanvasFactory().getGlCanvas();

        int orgFPS = this.getGame().getSettings().getFramerate();
        if (this.getGame().getPauseMode().equals(A3DStandardCanvasGame.EnginePauseMode.PAUSE))
        {
            // In pause the rate drops to a tenth with integer division, e.g. 30 gives 3, and any
            // framerate below 10 gives 0.
            jmeCvs.setTargetRate(orgFPS / 10);
        }
        else
        {
            jmeCvs.setTargetRate(orgFPS);
        }
    }
    
}

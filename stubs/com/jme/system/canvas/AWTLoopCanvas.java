package com.jme.system.canvas;

import java.awt.Canvas;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

import com.jme.input.KeyInput;
import com.jme.input.MouseInput;

/**
 * Part of the jMonkeyEngine 2 stand-in (jME 2 is served by no registry; nothing is drawn): the AWT canvas
 * that the AWT canvas constructors make. While shown, it sets its implementor up once, then calls its
 * update and render at the target rate on the AWT event thread (the
 * key and mouse inputs handing their events on first when input is to be updated), or only when made dirty if asked.
 */
public class AWTLoopCanvas extends Canvas implements JMECanvas {

    private static final long serialVersionUID = 1L;

    private JMECanvasImplementor implementor;
    private boolean updateInput;
    private boolean drawWhenDirty;
    private boolean dirty = true;
    private boolean autoKillGfxContext = true;
    private int targetRate = 60;
    private final Timer timer;

    public AWTLoopCanvas(int width, int height) {
        setSize(width, height);
        timer = new Timer(1000 / targetRate, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                runFrame();
            }
        });
    }

    private void runFrame() {
        if (implementor == null || !isShowing() || (drawWhenDirty && !dirty)) {
            return;
        }
        if (!implementor.isSetup()) {
            implementor.doSetup();
        }
        if (updateInput) {
            if (KeyInput.isInited()) {
                KeyInput.get().update();
            }
            if (MouseInput.isInited()) {
                MouseInput.get().update();
            }
        }
        implementor.doUpdate();
        implementor.doRender();
        dirty = false;
    }

    @Override
    public void addNotify() {
        super.addNotify();
        timer.start();
    }

    @Override
    public void removeNotify() {
        timer.stop();
        super.removeNotify();
    }

    @Override
    public void paint(Graphics g) {
        g.setColor(getBackground());
        g.fillRect(0, 0, getWidth(), getHeight());
    }

    public void setImplementor(JMECanvasImplementor impl) {
        implementor = impl;
    }

    public void setUpdateInput(boolean doUpdate) {
        updateInput = doUpdate;
    }

    public boolean isUpdateInput() {
        return updateInput;
    }

    /** A rate of 0 or less runs one frame a second. */
    public void setTargetRate(int fps) {
        targetRate = fps;
        timer.setDelay(fps > 0 ? 1000 / fps : 1000);
    }

    public int getTargetSyncRate() {
        return targetRate;
    }

    public void setDrawWhenDirty(boolean whenDirty) {
        drawWhenDirty = whenDirty;
    }

    public boolean isDrawWhenDirty() {
        return drawWhenDirty;
    }

    public void makeDirty() {
        dirty = true;
    }

    public void killGfxContext() {
        timer.stop();
    }

    public void setAutoKillGfxContext(boolean shouldAutoKillGfxContext) {
        autoKillGfxContext = shouldAutoKillGfxContext;
    }

    public boolean shouldAutoKillGfxContext() {
        return autoKillGfxContext;
    }
}

package com.jmex.awt.input;

import java.awt.Canvas;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import com.jme.input.MouseInput;
import com.jme.input.MouseInputListener;

/**
 * Stand-in for jMonkeyEngine 2's {@code com.jmex.awt.input.AWTMouseInput} (jME 2 is served by no
 * registry): the mouse input read from the AWT events of a canvas.
 */
public class AWTMouseInput extends MouseInput implements MouseListener, MouseMotionListener, MouseWheelListener {

    private Component component;
    private boolean enabled = true;
    private boolean cursorVisible = true;
    private final boolean[] buttons = new boolean[3];
    private int x;
    private int y;
    private int lastX;
    private int lastY;
    private int frameX;
    private int frameY;
    private int xDelta;
    private int yDelta;
    private int wheelTurned;
    private int wheelDelta;
    private final List<MouseEvent> queue = new ArrayList<MouseEvent>();

    /** Makes this the mouse input, reading the canvas's mouse events. */
    public static void setup(Canvas canvas, boolean dragOnly) {
        AWTMouseInput input = new AWTMouseInput();
        input.component = canvas;
        canvas.addMouseListener(input);
        canvas.addMouseMotionListener(input);
        canvas.addMouseWheelListener(input);
        setInstance(input);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    private static int buttonOf(MouseEvent e) {
        switch (e.getButton()) {
            case MouseEvent.BUTTON1:
                return 0;
            case MouseEvent.BUTTON3:
                return 1;
            case MouseEvent.BUTTON2:
                return 2;
            default:
                return -1;
        }
    }

    private synchronized void record(MouseEvent e) {
        if (!enabled) {
            return;
        }
        x = e.getX();
        y = component != null ? component.getHeight() - e.getY() : e.getY();
        int button = buttonOf(e);
        if (button >= 0 && e.getID() == MouseEvent.MOUSE_PRESSED) {
            buttons[button] = true;
        } else if (button >= 0 && e.getID() == MouseEvent.MOUSE_RELEASED) {
            buttons[button] = false;
        }
        if (e instanceof MouseWheelEvent) {
            wheelTurned -= ((MouseWheelEvent) e).getWheelRotation();
        }
        queue.add(e);
    }

    @Override
    public synchronized boolean isButtonDown(int button) {
        return button >= 0 && button < buttons.length && buttons[button];
    }

    @Override
    public synchronized int getXAbsolute() {
        return x;
    }

    @Override
    public synchronized int getYAbsolute() {
        return y;
    }

    @Override
    public synchronized int getXDelta() {
        return xDelta;
    }

    @Override
    public synchronized int getYDelta() {
        return yDelta;
    }

    @Override
    public synchronized int getWheelDelta() {
        return wheelDelta;
    }

    @Override
    public void setCursorVisible(boolean visible) {
        cursorVisible = visible;
        if (component != null) {
            component.setCursor(visible ? Cursor.getDefaultCursor() : Toolkit.getDefaultToolkit().createCustomCursor(
                    new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB), new Point(0, 0), "none"));
        }
    }

    @Override
    public boolean isCursorVisible() {
        return cursorVisible;
    }

    /** Takes the frame's moves and wheel turns, then tells the listeners of the queued events. */
    @Override
    public void update() {
        List<MouseEvent> events;
        synchronized (this) {
            xDelta = x - frameX;
            yDelta = y - frameY;
            frameX = x;
            frameY = y;
            wheelDelta = wheelTurned;
            wheelTurned = 0;
            events = new ArrayList<MouseEvent>(queue);
            queue.clear();
        }
        for (MouseEvent e : events) {
            int ex = e.getX();
            int ey = component != null ? component.getHeight() - e.getY() : e.getY();
            for (MouseInputListener listener : new ArrayList<MouseInputListener>(listeners)) {
                if (e instanceof MouseWheelEvent) {
                    listener.onWheel(-((MouseWheelEvent) e).getWheelRotation(), ex, ey);
                } else if (e.getID() == MouseEvent.MOUSE_PRESSED || e.getID() == MouseEvent.MOUSE_RELEASED) {
                    if (buttonOf(e) >= 0) {
                        listener.onButton(buttonOf(e), e.getID() == MouseEvent.MOUSE_PRESSED, ex, ey);
                    }
                } else if (e.getID() == MouseEvent.MOUSE_MOVED || e.getID() == MouseEvent.MOUSE_DRAGGED) {
                    listener.onMove(ex - lastX, ey - lastY, ex, ey);
                }
            }
            if (e.getID() == MouseEvent.MOUSE_MOVED || e.getID() == MouseEvent.MOUSE_DRAGGED) {
                lastX = ex;
                lastY = ey;
            }
        }
    }

    public void mousePressed(MouseEvent e) {
        record(e);
    }

    public void mouseReleased(MouseEvent e) {
        record(e);
    }

    public void mouseMoved(MouseEvent e) {
        record(e);
    }

    public void mouseDragged(MouseEvent e) {
        record(e);
    }

    public void mouseWheelMoved(MouseWheelEvent e) {
        record(e);
    }

    public void mouseClicked(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }
}

package net.torlatix.shared.graphics.gantt.renderer;

import com.jidesoft.gantt.DefaultGanttEntryRenderer;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

import net.torlatix.shared.A3DStringUtils;

/**
 * Gantt entry renderer that paints a text message centred over the task bar, trimmed from the end
 * until it fits.
 */
public class A3DGanttEntryRenderer extends DefaultGanttEntryRenderer {

    private static final long serialVersionUID = 2416163035015265789L;

    private Color             ganttMessageColor;
    private Font              ganttMessageFont;
    private String            ganttMessage;

    /**
     * Sum of left/right insets and padding; -1 means not yet computed, and once set it is never
     * recomputed, so later inset or padding changes are ignored.
     */
    private int               taskBarInsetSum  = -1;

    public A3DGanttEntryRenderer(String ganttMessage) {
        super();
        setGanttMessage(ganttMessage);
        setGanttMessageColor(Color.BLACK);
        setGanttMessageFont(new Font("Arial", Font.BOLD, 11));
    }

    public A3DGanttEntryRenderer(String ganttMessage, Color msgColor, Font msgFont) {
        this(ganttMessage);
        if (msgColor != null)
            setGanttMessageColor(msgColor);
        if (msgFont != null)
            setGanttMessageFont(msgFont);
    }

    /**
     * Draws nothing when the message is null or empty, or when color or font is null. A message
     * wider than the bar loses trailing characters one at a time.
     */
    protected void drawMessageOverTaskBar(Graphics g) {
        if (A3DStringUtils.stringNotNullOrEmpty(ganttMessage) && ganttMessageColor != null && ganttMessageFont != null) {

            g.setColor(ganttMessageColor);                                // set text color
            String msg = new String(ganttMessage);                        // we modify the string, therefore we copy it.
            g.setFont(ganttMessageFont);                                  // set fonts
            FontMetrics fm = g.getFontMetrics();                          // get font infos
            int msg_width = fm.stringWidth(msg);                          // get msg width

            int comp_width = this.getSize().width;                        // component width

            // Insets and padding are computed only once (on first paint)
            if (taskBarInsetSum < 0)
                taskBarInsetSum = this.getInsets().left + this.getInsets().right + this.getPadding().left + this.getPadding().right;

            // strip last character until message fits into task bar.
            while (msg_width + taskBarInsetSum >= comp_width && msg_width > 0) {
                // Stops once the text plus insets is narrower than the component or the text is
                // empty, so the loop cannot run past an empty string.
                msg = msg.substring(0, msg.length() - 1);
                msg_width = fm.stringWidth(msg);
            }

            // Draw msg only if msg length > 0
            if (msg_width > 0) {
                int ascent = fm.getMaxAscent();
                int descent = fm.getMaxDescent();

                // Example: component 100 px wide, message 40 px wide gives x = 50 - 20 = 30.
                int msg_x = (comp_width / 2) - (msg_width / 2);         // center message
                // center message vertically + apply font positioning
                int msg_y = (this.getSize().height / 2) - (descent / 2) + (ascent / 2);
                g.drawString(msg, msg_x, msg_y);
            }
        }
    }

    @Override
    protected void paintComponent(Graphics g) {
        // The bar is painted first so the message ends up on top of it.
        super.paintComponent(g);
        drawMessageOverTaskBar(g);
    }

    /**
     ** @return the ganttMessage
     */
    public String getGanttMessage() {
        return ganttMessage;
    }

    /**
     ** @param ganttMessage
     *            message drawn over the task bar
     */
    public void setGanttMessage(String ganttMessage) {
        this.ganttMessage = ganttMessage;
    }

    /**
     ** @return the ganttMessageColor
     */
    public Color getGanttMessageColor() {
        return ganttMessageColor;
    }

    /**
     ** @param ganttMessageColor
     *            the color for the message
     */
    public void setGanttMessageColor(Color ganttMessageColor) {
        this.ganttMessageColor = ganttMessageColor;
    }

    /**
     ** @return the ganttMessageFont
     */
    public Font getGanttMessageFont() {
        return ganttMessageFont;
    }

    /**
     ** @param ganttMessageFont
     *            the font for the message
     */
    public void setGanttMessageFont(Font ganttMessageFont) {
        this.ganttMessageFont = ganttMessageFont;
    }

}

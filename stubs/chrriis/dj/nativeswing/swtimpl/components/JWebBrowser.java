package chrriis.dj.nativeswing.swtimpl.components;

import java.awt.BorderLayout;
import java.io.IOException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpCookie;
import java.net.URI;

import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import chrriis.dj.nativeswing.NSOption;

/**
 * Stand-in for DJ Native Swing's {@code chrriis.dj.nativeswing.swtimpl.components.JWebBrowser} (DJ Native
 * Swing is served by no registry; no native browser is embedded): a panel showing pages in a Swing HTML
 * pane, sending the cookies set here with its requests.
 */
public class JWebBrowser extends JPanel {

    private static final long serialVersionUID = 1L;

    private final JEditorPane pane = new JEditorPane();
    private boolean buttonBarVisible = true;
    private boolean locationBarVisible = true;
    private boolean menuBarVisible = true;

    public JWebBrowser(NSOption... options) {
        super(new BorderLayout());
        pane.setEditable(false);
        add(new JScrollPane(pane), BorderLayout.CENTER);
    }

    /** Stores the cookie ("name=value; ...") for the address, in the cookie handler of the program. */
    public static synchronized void setCookie(String url, String value) {
        if (!(CookieHandler.getDefault() instanceof CookieManager)) {
            CookieHandler.setDefault(new CookieManager());
        }
        CookieManager manager = (CookieManager) CookieHandler.getDefault();
        for (HttpCookie cookie : HttpCookie.parse("Set-Cookie: " + value)) {
            manager.getCookieStore().add(URI.create(url), cookie);
        }
    }

    /** Loads the page; answers whether it could be loaded. */
    public boolean navigate(String url) {
        try {
            pane.setPage(url);
            return true;
        } catch (IOException e) {
            pane.setText("");
            return false;
        }
    }

    /**
     * These three flags are only stored and no bar is drawn, unlike DJ Native Swing, which shows
     * or hides its bars.
     */
    public void setButtonBarVisible(boolean visible) {
        buttonBarVisible = visible;
    }

    public void setLocationBarVisible(boolean visible) {
        locationBarVisible = visible;
    }

    public void setMenuBarVisible(boolean visible) {
        menuBarVisible = visible;
    }
}

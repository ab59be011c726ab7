/*
 * Loads resource bundles through a ResourceBundle.Control that reads .properties files as UTF-8
 * text, because a PropertyResourceBundle built from a reader decodes with that reader's charset;
 * class-based bundles still load the default way.
 */
package net.torlatix.shared.lang;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Locale;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

/**
 * Resource bundles whose .properties files are written in UTF-8.
 */
public class Utf8ResourceBundle {

	private static final ResourceBundle.Control UTF8_CONTROL = new ResourceBundle.Control() {
		@Override
		public ResourceBundle newBundle(String baseName, Locale locale, String format, ClassLoader loader, boolean reload)
				throws IllegalAccessException, InstantiationException, IOException {
			if (!"java.properties".equals(format)) {
				return super.newBundle(baseName, locale, format, loader, reload);
			}
			String resourceName = toResourceName(toBundleName(baseName, locale), "properties");
			InputStream in = loader.getResourceAsStream(resourceName);
			// Returning null lets ResourceBundle.getBundle move on to the next candidate locale or
			// fallback bundle.
			if (in == null) {
				return null;
			}
			try {
				return new PropertyResourceBundle(new InputStreamReader(in, "UTF-8"));
			} finally {
				// The stream is closed on both success and a parsing failure.
				in.close();
			}
		}
	};

	/**
	 * The JVM default locale is the requested locale here.
	 */
	public static ResourceBundle getBundle(String baseName) {
		return ResourceBundle.getBundle(baseName, Locale.getDefault(), UTF8_CONTROL);
	}

	public static ResourceBundle getBundle(String baseName, Locale locale) {
		return ResourceBundle.getBundle(baseName, locale, UTF8_CONTROL);
	}
}

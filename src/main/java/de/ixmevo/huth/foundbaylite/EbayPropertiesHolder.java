package de.ixmevo.huth.foundbaylite;

import java.io.InputStream;
import java.util.Properties;

/**
 * Klasse um die Eigenschaften aus der Foundbay.property Datei zu lesen.
 */
public final class EbayPropertiesHolder {
	// Singelton-Objekt
	private static Properties props = null;
	public static final String PROPSFILE = "res/foundbay.properties";
	/**
	 * Liest die properties-Datei und sichert die Eigenschaften in einem HasMap zu.
	 * 
	 * @return Properties, Liste mit den Eigenschaften
	 */
	private static Properties getProperties() {
		// Prüft auf Instanz, ansonsten wird die Properties Datei neu eingelesen
		if (props == null) {
			// Loaded once on first use; later calls reuse the cached Properties.
			props = new Properties();
			try {
				// Resolved by the system class loader, so the path is relative to the classpath
				// root.
				InputStream is = ClassLoader.getSystemResourceAsStream(PROPSFILE);
				props.load(is);
				is.close();
			} catch (Exception e) {
				// Back to null so the next call tries loading again; this call fails with the cause.
				props = null;
				throw new IllegalStateException("Cannot read " + PROPSFILE, e);
			}
		}
		return props;
	}
	  
	/**
	 * Liest die Ebay-Base URL.
	 */
	public static String EbayKitBaseUrl() {
		return getProperties().getProperty("EbayKitBaseUrl");
	}
	/**
	 * Liest die Ebay-OpenApi Base URL.
	 */
	public static String EbayKitOpenApiBaseUrl() {
		return getProperties().getProperty("EbayKitOpenApiBaseUrl");
	}
	/**
	 * Liest die Ebay-Apliaction ID.
	 */
	public static String EbayKitAppClientID() {
		return getProperties().getProperty("EbayKitAppClientID");
	}  

	
}

package net.torlatix.gtp.constants;

/**
 * Names shared by the classes that read and write the GTP model's XML.
 */
public interface ConstantsXmlGtpDb {
}

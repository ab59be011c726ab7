package net.torlatix.viewer3d.kml;

import java.io.File;
import java.io.FileOutputStream;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;

public class KMLWriter {
  private static final Logger logger = Logger.getLogger(KMLWriter.class);
  /**
   * Returns true once the document has been written; a failed write is rethrown.
   */
  public static boolean WriteInKML(File f,Document document) {
    boolean Res = false;
    try {
      // If transform throws, close is skipped and the stream stays open.
      FileOutputStream fos = new FileOutputStream(f);
      
      DOMSource Ds = new DOMSource(document);
      TransformerFactory Usine = TransformerFactory.newInstance();
      Transformer trsf = Usine.newTransformer();
      trsf.setOutputProperty(OutputKeys.INDENT,"yes");
      // Output is indented and has no XML declaration line.
      trsf.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION,"yes");
      trsf.transform(Ds,new StreamResult(fos));
      
      fos.close();
      Res = true;
    } catch (Exception e) {
      Res = false;
      // Failures are logged and rethrown, so ExporterKML's error dialog can be triggered
      // from here.
      logger.error(e.getMessage(), e);
      throw new RuntimeException(e);
    }
    return (Res);
  }
}

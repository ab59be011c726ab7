package net.torlatix.client.ged.DepotDoc;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

import net.torlatix.shared.lang.Utf8ResourceBundle;

import org.apache.log4j.Logger;

//-----------------------------------------------------------------------
//Cette classe teste le formatage d'un message lu dans un ResourceBundle
//-----------------------------------------------------------------------

public class TestBundle
{
	// Definition des variables
	
	private static ResourceBundle bundle = Utf8ResourceBundle.getBundle("net.torlatix.utils.DepotDoc");
  private static final Logger logger = Logger.getLogger(TestBundle.class);

  /**
	 * Méthode main, utilisée pour les tests
	 * @param args Arguments passés au programme
	 */
	public static void main(String[] args){
	 // The pattern under "var" is used both raw and as a MessageFormat pattern; {0} and {1} refer
	 // to the two arguments below.
	 logger.debug("VAR=" + bundle.getString("var"));
	 
   Object[] messageArguments = {
       "Camille",
       new Integer(100)
   };

   MessageFormat formatter = new MessageFormat("");
   // The French locale controls how the number is formatted within the pattern.
   formatter.setLocale(Locale.FRANCE);
   formatter.applyPattern(bundle.getString("var"));
   String output = formatter.format(messageArguments);
   logger.debug(output);
   
 }
}

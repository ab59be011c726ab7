/*
 * Reads a parameter file of key=value lines that names one CSV file per nomenclature tag and sets
 * the CSV separator. It then loads each CSV from the parameter file's folder and keeps it by tag
 * so values can be written into it. loadParamFile must run before loadCsvFiles, because
 * loadCsvFiles uses the tag map and the token that loadParamFile fills.
 */
package net.torlatix.inout.specifics.mindef.xml.importnomenclature.objects;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Set;

public class Nomenclatures
{
   private String fileName;
   private String folderName;
   private final HashMap<String, CSVFile> mapCSV;
   private final HashMap<String, String> mapTagFile;
   private String token;
   private static final String TOKEN = "Token";


   public Nomenclatures( String file )
   {
      super();
      this.mapCSV = new HashMap<String, CSVFile>();
      this.mapTagFile = new HashMap<String, String>();
      this.fileName = null;
      this.folderName = null;
      try
      {
         this.fileName = file;
         // Relative paths with no parent give an empty folder, which is the current directory.
         String parent = ( new File( this.fileName ) ).getParent();
         // Example: "conf/nom.txt" gives "conf" plus the separator, which loadCsvFiles puts in
         // front of each CSV file name.
         this.folderName = ( parent == null ) ? "" : parent + File.separator;
      }
      catch( Exception e )
      {
      }
   }


   public Set<String> getCsvName()
   {
      if( this.mapTagFile.keySet() != null )
      {
         if( this.mapTagFile.size() == 0 )
         {
            // An empty tag map gives null rather than an empty set.
            return null;
         }
         return this.mapTagFile.keySet();
      }
      else
      {
         return null;
      }
   }


   public CSVFile getCsvFile( String SrcTag )
   {
      return this.mapCSV.get( SrcTag );
   }


   public boolean loadParamFile()
   {
      BufferedReader br;
      boolean result = true;
      boolean tokenFound = false;

      try
      {
         br = new BufferedReader( new FileReader( this.fileName ) );
         String line;

         String[] tmpTab;

         while( ( line = br.readLine() ) != null )
         {
            tmpTab = line.split( "=", -1 ); //limite -1 pour conserver les valeurs vides
            // Example: "a=b=c" splits into three parts and marks the file as failed, though
            // reading goes on; "a=" keeps an empty second part and is accepted.
            if( tmpTab.length != 2 )
            {
               result = false;
            }
            else
            {
               // CSVFile passes this token to String.split, so it is read as a regular expression;
               // a repeated Token line keeps the last value.
               if( tmpTab[0].equals( TOKEN ) )
               {
                  this.token = tmpTab[1];
                  tokenFound = true;
               }
               else
               {
                  this.mapTagFile.put( tmpTab[0], tmpTab[1] );
               }
            }
         }
         br.close();
      }
      catch( FileNotFoundException e )
      {
         result = false;
      }
      catch( IOException e )
      {
         result = false;
      }
      // A file without a Token line fails even when every line is well formed.
      if( !tokenFound )
      {
         result = false;
      }

      return result;
   }


   public boolean loadCsvFiles()
   {
      boolean result = true;

      CSVFile csvTemp;
      for( String csvFileName : this.mapTagFile.keySet() )
      {
         // A CSV that fails to load is not registered, so getCsvFile returns null for its tag and
         // the overall result is false; the other files still load.
         csvTemp = new CSVFile( this.folderName + this.mapTagFile.get( csvFileName ), this.token );
         if( csvTemp.loadFile() == true )
         {
            this.mapCSV.put( csvFileName, csvTemp );
         }
         else
         {
            result = false;
         }
      }

      return result;
   }


   public void setValue( String nomName, String idName, String valueName, String idValue, String valueValue )
   {
      if( this.mapCSV.get( nomName ) != null )
      {
         this.mapCSV.get( nomName ).setValue( idName, valueName, idValue, valueValue );
      }

   }

}

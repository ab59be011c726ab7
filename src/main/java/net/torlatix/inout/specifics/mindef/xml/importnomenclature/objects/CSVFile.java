package net.torlatix.inout.specifics.mindef.xml.importnomenclature.objects;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Date;
import java.util.HashMap;

import net.torlatix.inout.common.InOutUtils;

/**
 * La classe CSVFile gère les fichiers de type CSV , elle est composée directement par leur attibuts puis les
 * valeurs de ceux-ci par rapport à leur ID
 *
 */
public class CSVFile
{
   /**
    * Replaceable through setAttributeList. The row length always follows the size of this map.
    */
   private HashMap<String, Integer> attributeList; //nom de colonne -> index de colonne
   /**
    * Key is the value in the first column. A repeated ID replaces the earlier row.
    */
   private final HashMap<String, String[]> valueMap; // lignes de valeurs indexées par leur ID
   private final String filePath;
   private final String token;


   public CSVFile( String file, String token )
   {
      super();
      this.filePath = file;
      this.token = token;
      this.attributeList = new HashMap<String, Integer>();
      this.valueMap = new HashMap<String, String[]>();
   }


   public void setAttributeList( HashMap<String, Integer> attList )
   {
      this.attributeList = attList;
   }


   /**
    * Charge le fichier : la première ligne donne les colonnes, les suivantes les valeurs.
    *
    * @return false si le fichier n'a pas pu être lu
    */
   public boolean loadFile()
   {
      boolean result = true;
      boolean firstLine = true;

      try
      {
         BufferedReader br = new BufferedReader( new FileReader( this.filePath ) );
         String line;

         String[] tmpTab;

         while( ( line = br.readLine() ) != null )
         {// parcours des lignes && attributs
            if( firstLine )
            {// initialisation de la liste d'attribut à partir de la premiere ligne
               firstLine = false;
               // A limit of -1 keeps trailing empty fields. For example, "a;;" with token ";"
               // gives 3 columns.
               tmpTab = line.split( this.token, -1 );
               for( int i = 0; i < tmpTab.length; i++ )
               {// parcours de la ligne de paramètre
                  this.attributeList.put( tmpTab[i], i );// nom de colonne -> index
               }
               continue;
            }

            // The token is a regular expression for split, not a literal string.
            tmpTab = line.split( this.token, -1 );
            String[] lineTab;
            // Rows that are too short are padded with "NULL". Rows that are too long are cut to
            // the header width, dropping the extra fields.
            if( tmpTab.length == this.attributeList.size() )
            {// chargement de la ligne pour nominal
               lineTab = tmpTab;
            }
            else
            {// les colonnes manquantes sont complétées par "NULL"
               lineTab = new String[this.attributeList.size()];
               for( int i = 0; i < this.attributeList.size(); i++ )
               {// parcours des attributs (et valeurs du line split)
                  if( i < tmpTab.length )
                  {
                     lineTab[i] = tmpTab[i];
                  }
                  else
                  {
                     lineTab[i] = "NULL";
                  }
               }
            }

            // mémorisation dans la HashMap valueMap, indexée par la première colonne
            this.valueMap.put( lineTab[0], lineTab );

         }

         // The reader is not closed if a read fails, and the method then returns false.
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

      return result;
   }

   /**
    * Positionne la valeur d'une colonne pour la ligne d'ID donné, la ligne est créée si besoin.
    *
    * @param idName
    * @param valueName
    * @param idValue
    * @param valueValue
    */
   public void setValue( String idName, String valueName, String idValue, String valueValue )
   {
      // récupération des index des colonnes
      Integer idIndex = this.attributeList.get( idName );
      Integer valueIndex = this.attributeList.get( valueName );

      if( valueIndex != null )
      {// si la colonne existe dans le fichier
         // récupération de la ligne qui possède l'ID
         String[] tempTab = this.valueMap.get( idValue );
         if( tempTab == null )
         {// si l'id n'existe pas encore
            // A new row has only the ID and value cells set. The others stay null and are written
            // out as "null" by saveFile.
            tempTab = new String[this.attributeList.size()];
            tempTab[idIndex.intValue()] = idValue;
            tempTab[valueIndex.intValue()] = valueValue;
            this.valueMap.put( idValue, tempTab );
         }
         else
         { // l'ID existe déjà
            tempTab[valueIndex.intValue()] = valueValue;
         }
      }
   }


   /**
    * Writes to filePath plus ".new" and leaves the original file untouched. Returns null on
    * success, otherwise a stack trace string.
    */
   public String saveFile()
   {
      String result = null;

      File file = new File( this.filePath + ".new" );
      FileWriter writer = null;
      String[] tempTab;
      String temp;
      try
      {
         // The file is opened in append mode, so an old ".new" file that remains would be extended
         // rather than replaced; deleteNew clears it.
         writer = new FileWriter( file, true );
         int size = this.attributeList.size();

         // écriture de la liste des paramètre
         tempTab = new String[this.attributeList.size()];

         // Headers are placed by column index, so the column order of the source is kept.
         for( String colomnName : this.attributeList.keySet() )
         { // l'ordre d'itération n'est pas garanti : chaque nom est placé à son index
            tempTab[this.attributeList.get( colomnName )] = colomnName;
         }

         temp = "";
         for( int i = 0; i < size; i++ )
         {
            if( i > 0 )
            {
               temp += this.token;
            }
            temp += tempTab[i];
         }
         writer.write( temp + "\n" );

         // écriture des lignes de valeurs
         for( String[] line : this.valueMap.values() )
         {
            temp = "";
            for( int i = 0; i < size; i++ )
            {
               if( i > 0 )
               {
                  temp += this.token;
               }
               temp += line[i];
            }
            writer.write( temp + "\n" );
         }
      }
      catch( IOException ex )
      {
         ex.printStackTrace();
         result = InOutUtils.getTraceString( ex, new Date() );
      }
      finally
      {
         if( writer != null )
         {
            try
            {
               writer.close();
            }
            catch( Exception e )
            {
               e.printStackTrace();
               result = InOutUtils.getTraceString( e, new Date() );
            }
         }
      }

      return result;
   }

   /**
    * méthode appelé lorsque l'intégration s'est bien passée elle permet de supprimer le fichier sans.new et de
    * le remplacer par celui avec.new
    *
    * @return
    */
   public String replaceOld()
   {
      String result = null;

      result = deleteOld();

      if( result == null )
      {
         File file = new File( this.filePath + ".new" );
         if( result == null && file.exists() )
         {
            try
            {
               if( !file.renameTo( new File( this.filePath ) ) )
               {
                  result = InOutUtils.getTraceString( new IOException( "Cannot rename " + file.getPath() + " to "
                     + this.filePath ), new Date() );
               }
            }
            catch( SecurityException e )
            {
               result = InOutUtils.getTraceString( e, new Date() );
            }
         }
      }
      return result;
   }


   /**
    * Called to discard an unwanted save. Failures are silently ignored.
    */
   public void deleteNew()
   {
      File file = new File( this.filePath + ".new" );
      if( file.exists() )
      {
         try
         {
            file.delete();
         }
         catch( SecurityException e )
         {
         }
      }
   }


   private String deleteOld()
   {
      String result = null;

      File file = new File( filePath );
      try
      {
         file.delete();
      }
      catch( SecurityException e )
      {
         result = InOutUtils.getTraceString( e, new Date() );
      }

      return result;
   }
}

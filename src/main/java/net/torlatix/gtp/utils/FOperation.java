/*
 * Static file helpers: Copy writes an input stream line by line into a file and echoes each line
 * to standard output, and DestroyTemp deletes a file if it exists.
 */
package net.torlatix.gtp.utils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.InputStreamReader;

public class FOperation {
	
/**
 * Line endings are rewritten with the platform separator. Any exception, such as an unwritable
 * path, is only printed, and the method returns normally.
 */
public static void Copy(InputStream FluxEntree, String Path_Fic_Sortie)
	{	BufferedReader Data=new BufferedReader(new InputStreamReader(FluxEntree)); 
		File Fc=new File(Path_Fic_Sortie); 
		try
		{
			FileWriter Ecrivain=new FileWriter(Fc); 
			BufferedWriter Buf=new BufferedWriter(Ecrivain); 
			
			// readLine() waits for each line, so the copy runs until the end of the stream.
			String CurrentLine;
			while((CurrentLine=Data.readLine())!=null)
			  {
				System.out.println(CurrentLine); 
				Buf.write(CurrentLine);
				Buf.newLine(); 
			  }
			Buf.close(); 
			Data.close(); 
		   }catch (Exception e) {e.printStackTrace();}
}

/**
 * Returns true only when the file existed and delete succeeded; a missing file gives false.
 */
public static boolean DestroyTemp(String Fichier)
	{	boolean Detruit=false; 
		try
		   {
			    File Temp=new File(Fichier);
				if(Temp.exists())
					{
						if(Temp.delete())
			 				{
			    					Detruit=true; 
			 				}
					}
		   }catch (Exception e) {e.printStackTrace();}
		return Detruit;
	}

}

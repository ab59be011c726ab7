package net.torlatix.gtp.editors.editorrequete.serverDataConvert;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;

import net.torlatix.client.datamanager.GtpDataManager;
import net.torlatix.factory.Factory;
import net.torlatix.gtp.editors.editorrequete.dataType.XmlResult.XMLResultDocument;
import net.torlatix.gtp.editors.editorrequete.dataType.XmlResult.XMLResultFieldDescription;
import net.torlatix.gtp.editors.editorrequete.dataType.derbyAdapter.ChooseAdapter;
import net.torlatix.gtp.editors.editorrequete.dataType.derbyAdapter.DerbyAdapterModel;
import net.torlatix.gtp.editors.editorrequete.dataType.derbyAdapter.UtilDerbyAdapter;
import net.torlatix.gtp.editors.editorrequete.event.EventDerbyConvertProgress;
import net.torlatix.gtp.editors.editorrequete.localDbManager.DerbyConnection;
import net.torlatix.shared.A3DEnvVariables;
import net.torlatix.shared.requestor.XmlParamDocument;

import org.apache.log4j.Logger;

/**
 * Permet d'inserer les resultat obtenu du serveur dans une table derby.
 * 
 */
public class DerbyTableInsert
{
	protected EventDerbyConvertProgress eventDerbyConvertProgress = null;
	// Logger
	private static final Logger logger = Logger.getLogger(DerbyTableInsert.class);

	/**
	 * Creer une table :
	 * Creer les colonnes des attributs avec leurs types, puis les colonnes id et status de chaque type d'objet
	 * Inserer les valeurs de chaque ligne du resultat
	 * @return le nombre de lignes inserees, -1 en cas d'erreur, -2 si l'insertion est interrompue
	 */
	public int createTable(Connection currentCon, XMLResultDocument resultDoc, String tableName)
	{
		// Stays -1 when an SQLException escapes the outer try, so onEnd and the caller both see
		// the error code; it becomes 0 only once the table exists and the insert statement is
		// prepared.
		int nbLineInserted = -1;
		if(eventDerbyConvertProgress != null)
			eventDerbyConvertProgress.onCreateTableStart();
		try
		{
			XMLResultFieldDescription[] tabField = resultDoc.getDataDescripttion();
			String[] tabObjTypeId = resultDoc.getTabPossibleObjTypeId();

			StringBuffer bufferCreateTable = new StringBuffer();
			StringBuffer bufferInsertIntoTable = new StringBuffer();

			// Generation du debut de la chaine
			bufferCreateTable.append("CREATE TABLE ");
			bufferCreateTable.append(tableName);
			bufferCreateTable.append(" ( ");
			bufferInsertIntoTable.append("INSERT INTO ");
			bufferInsertIntoTable.append(tableName);
			bufferInsertIntoTable.append(" VALUES ( ");

			// Generation de la chaine pour les attributs
			DerbyAdapterModel[] adapterTable = new DerbyAdapterModel[tabField.length];
			// The attribute columns come first, one "?" placeholder each, in the order of
			// getDataDescripttion; the row loop below binds the values by this same position.
			for (int i = 0; i != tabField.length; i++)
			{
				// Ajout d'une virgule pour separer
				if(i!=0)
					bufferCreateTable.append(", ");
				// The adapter chosen here both writes the column type into CREATE TABLE and binds
				// the values later, so tabField[i] and adapterTable[i] must stay aligned.
				adapterTable[i] = ChooseAdapter.getAdapter(tabField[i].getType());
				String fieldName = UtilDerbyAdapter.getName(tabField[i]);
				bufferCreateTable.append('"');
				bufferCreateTable.append(fieldName);
				bufferCreateTable.append("\" "); // le " a oublier ajoute des bug..
				bufferCreateTable.append(adapterTable[i].getFieldType());
				if(i!=0)
					bufferInsertIntoTable.append(", ");
				bufferInsertIntoTable.append("?");
			}

			// Generation de la chaine pour les id et status
			for (int i = 0; i != tabObjTypeId.length; i++)
			{				
				// id d'objet
				bufferCreateTable.append(", \"idA3d_");
				bufferCreateTable.append(tabObjTypeId[i]);
				bufferCreateTable.append("\" INTEGER");
				bufferInsertIntoTable.append(", ?");				

				// status de l'objet
				bufferCreateTable.append(", \"a3d_");
				bufferCreateTable.append(tabObjTypeId[i]);
				bufferCreateTable.append("_status");
				bufferCreateTable.append("\" INTEGER");
				bufferInsertIntoTable.append(", ?");
			}

			// fin de la requete
			bufferCreateTable.append(" ) ");
			bufferInsertIntoTable.append(" ) ");

			if(eventDerbyConvertProgress != null)
				eventDerbyConvertProgress.onCreateTableStart();
			
			Statement stmt = currentCon.createStatement();
			// Any previous table with this name is dropped first; the exception is swallowed so
			// that a first run, with no table yet, still goes on to CREATE TABLE.
			try{stmt.executeUpdate ("DROP TABLE "+tableName);}catch(SQLException e){}
			stmt.executeUpdate(bufferCreateTable.toString());

			if(eventDerbyConvertProgress != null)
				eventDerbyConvertProgress.onStartInsert();
			
			// Creation du satatement d'insertion
			PreparedStatement updateStatement = currentCon.prepareStatement(bufferInsertIntoTable.toString());
			// Desactivation du commit auto
			boolean autoCommitState = currentCon.getAutoCommit(); // etat du commit auto
			// With auto-commit off, all rows go into one transaction committed at the end; the
			// previous auto-commit state is restored after that commit.
			currentCon.setAutoCommit(false);

			// Recupreration des donnees
			String[][] tabResult = resultDoc.getTabData();
			int[][] tabIdResult = resultDoc.getTabIdObj();
			int[][] tabStatusResult= resultDoc.getTabStatusObj();

			// lancement de l'insertion
			nbLineInserted = 0;
			// tabResult is indexed [column][line], so the line count is read from tabResult[0]; an
			// empty result creates the table and returns 0 rows.
			if(tabResult.length > 0)
			{
				int nbCol = tabResult.length;
				int nbLine = tabResult[0].length;

				// Insertion de chaque item
				for (int i = 0; i != nbLine; i++)
				{
					// An SQLException on one row is logged and the row skipped, so the returned
					// count can be lower than nbLine without the call failing.
					try
					{
						// boucle sur les attributs
						for (int j = 0; j != nbCol; j++)
							adapterTable[j].insertDataInStatement(updateStatement, j+1, tabResult[j][i]);

						// boucle sur les id et status
						for (int j = 0 ; j != tabObjTypeId.length; j++)
						{
							// id de l'objet
							if(tabIdResult[j][i] == -1)
								updateStatement.setNull(nbCol+1+2*j, java.sql.Types.INTEGER);
							else
								updateStatement.setInt(nbCol+1+2*j, tabIdResult[j][i]);

							// status de l'objet
							if(tabStatusResult[j][i] == -1)
								updateStatement.setNull(nbCol+2+2*j, java.sql.Types.INTEGER);
							else
								updateStatement.setInt(nbCol+2+2*j, tabStatusResult[j][i]);
						}
						
						updateStatement.executeUpdate();
						
						if(eventDerbyConvertProgress != null)
						{
							// Returning false from the listener stops the insert with -2; the
							// statements are then closed, the rows inserted so far committed,
							// auto-commit restored and onEnd called as usual.
							if(eventDerbyConvertProgress.onInsertItem(i, nbLine) == false)
							{
								nbLineInserted = -2;
								break;
							}
						}
						
						nbLineInserted ++;
					}
					catch (SQLException e)
					{
						e.printStackTrace();
						logger.error(e);
					}
				}
			}
			stmt.close();
			updateStatement.close();
			currentCon.commit(); 
			currentCon.setAutoCommit(autoCommitState);

			// Nettoyage de memoire
			tabField = null;
			tabIdResult = null;
			tableName = null;
			tabObjTypeId = null;
			tabResult = null;
			tabStatusResult = null;
			bufferCreateTable = null;
			bufferInsertIntoTable = null;
		}
		catch (SQLException e)
		{
			e.printStackTrace();
			logger.error(e);
		}
		if(eventDerbyConvertProgress != null)
			eventDerbyConvertProgress.onEnd(nbLineInserted);
		
		return nbLineInserted;
	}

	/**
	 * Standalone run: fetches the results of requests 106 and 66 from the server and loads each
	 * into its own Derby table.
	 */
	public static void main(String[] args)
	{
		try
		{
			Factory.getFacadeFactory().setServerAdress(A3DEnvVariables.SERVER);
			XmlParamDocument paramDocument = new XmlParamDocument();
			DerbyTableInsert tableInsert = new DerbyTableInsert();

			DerbyConnection con = new DerbyConnection();
			Connection currentCon = con.getDerbyConnection();

			String result = GtpDataManager.getResRequestV2(106, paramDocument.toString()).toString();
			System.out.println(result);
			XMLResultDocument resultDoc = new XMLResultDocument(result);
			System.out.println(tableInsert.createTable(currentCon, resultDoc,"maPremiereTable")+" ligne inséréess");

			String result2 = GtpDataManager.getResRequestV2(66, paramDocument.toString()).toString();
			System.out.println(result2);
			resultDoc = new XMLResultDocument(result2);
			System.out.println(tableInsert.createTable(currentCon, resultDoc,"maSecondeTable")+" ligne inséréess");

			currentCon.close();
		}
		catch (SQLException e)
		{
			logger.error(e);
		}
	}

	/**
	 * @param eventDerbyConvertProgress the eventDerbyConvertProgress to set
	 */
	public void setEventDerbyConvertProgress(EventDerbyConvertProgress eventDerbyConvertProgress)
	{
		this.eventDerbyConvertProgress = eventDerbyConvertProgress;
	}
}

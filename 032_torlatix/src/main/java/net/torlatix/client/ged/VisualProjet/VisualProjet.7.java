package net.torlatix.client.ged.VisualProjet;

import com.jidesoft.grid.QuickTableFilterField;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observer;
import java.util.Set;
import java.util.Vector;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.event.TreeSelectionListener;

import nanoxml.XMLElement;

import net.torlatix.bdc.datautils.A3DDerivedObjectsCore;
import net.torlatix.bdc.datautils.A3DKnowledgeUserDataFactory;
import net.torlatix.bdc.interfaces.IA3DBdcAdviser;
import net.torlatix.bdc.objects.ObjActionRealIdsCont;
import net.torlatix.bdc.objects.base.ObjAction;
import net.torlatix.bdc.objects.derived.BDCCompany;
import net.torlatix.client.admin.droit.Intervenant;
import net.torlatix.client.data.Contact;
import net.torlatix.client.datamanager.AuthDataManager;
import net.torlatix.client.datamanager.GedDataManager;
import net.torlatix.client.ged.VisualProjet.utilsTables.ButtonCellEditorComment;
import net.torlatix.client.ged.VisualProjet.utilsTables.TableToolTipVP;
import net.torlatix.client.ged.utils.objectsUtils.GroupeProfil;
import net.torlatix.client.ged.utils.tableSort.DateFormatSpecial;
import net.torlatix.client.ged.utils.tableSort.SortableTableModel;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.ImgResources;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class VisualProjet extends JPanel implements Observer , TreeSelectionListener {
	
	private static final Logger logger = Logger.getLogger(VisualProjet.class);
	
	public HashMap<Object, Object> extensions = null;
	
	public int idPersConnect;
	
	private int idOpeDocs;
	private int idOpeIntervs;
	ImageIcon imgVisDoc, imgVisVers, imgVisDownload, imgVisSupp, imgVisArbo;
	SortableTableModel docsTableModel;
	MouseListener tableDocsMouseListener;
	MouseListener headerTableDocsMouseListener;
	
	SortableTableModel intervsTableModel;
    ContactTableModel mo;
	
	public TableToolTipVP docsTable;
	private TableToolTipVP intervsTable;
	
	private QuickTableFilterField tableFilterField;
	
	protected Set<ObjActionRealIdsCont> mapOfcurrentRights = null;
	protected Set<ObjActionRealIdsCont> mapOfCompagnies = null;
	protected Map<ObjAction, Set<ObjActionRealIdsCont>> mapOfUsers = null;
	
    private final IA3DBdcAdviser bdcAdviser = A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser();
    private final A3DDerivedObjectsCore derObjCore = A3DDerivedObjectsCore.getA3DDerivedObjectsCore();
    
    private NodeList cpgInfos = null;
    private Map<BDCCompany, NodeList> usrInfos = null;
	
	private Vector<Contact> listeContact; 

private void initDocsTable() {
	
		// The listeners are detached while the table is emptied and refilled, and reattached
		// below, so clicks during the rebuild never reach rows that are being replaced.
		docsTable.removeMouseListener(tableDocsMouseListener);
		docsTable.getTableHeader().removeMouseListener(headerTableDocsMouseListener);
		
		docsTableModel.setRowCount(0); // On vide la table

		try {			
			XMLElement resXMLElem = GedDataManager.recupdocssousop(idOpeDocs,idPersConnect);
			Enumeration<?> enumRes = resXMLElem.enumerateChildren();
			if (enumRes.hasMoreElements()) {
				while (enumRes.hasMoreElements()) {
					XMLElement row = (XMLElement)enumRes.nextElement();
					Enumeration<?> enum2 = row.enumerateChildren();
					if (enum2.hasMoreElements()) {
						
							String		nomF 	= "";
							String		fichF	= "";
							String		extF	= "";
							StringBuffer autF  = new StringBuffer();
							StringBuffer depF  = new StringBuffer();
							// A single space means no version. It stays that way when no VD
							// element arrives, and then the version icon column below is null.
							String 		versF	= " ";
							DateFormatSpecial creatF 	= null;
							String		commentF= "";
							// Rights default to read. Only the exact value "W" sets the document
							// right and shows the delete icon.
							String		droitF	= "R";
							long		sizeF	= 0;
							
							// The first two children of each row are read by position, node id
							// first and document id second, whatever their names. A non-numeric
							// value throws, and the catch outside the loop then drops every
							// remaining row.
							int idNode	= Integer.parseInt(((XMLElement)enum2.nextElement()).getContent());
							int idDoc	= Integer.parseInt(((XMLElement)enum2.nextElement()).getContent());
							
							while (enum2.hasMoreElements()) {
								XMLElement elem = (XMLElement)enum2.nextElement();
								if (elem.getName().equalsIgnoreCase("TTD"))		{nomF		= elem.getContent();}
					            if (elem.getName().equalsIgnoreCase("ND"))		{fichF		= elem.getContent();}
					            if (elem.getName().equalsIgnoreCase("EXTD"))	{extF		= elem.getContent();}
					            // Author and depositor names are built from three fields each,
					            // every part followed by a space, so a filled name ends with a
					            // trailing space.
					            if (elem.getName().equalsIgnoreCase("CUA"))		{autF.append( elem.getContent()+ " ");}
					            if (elem.getName().equalsIgnoreCase("NUA"))		{autF.append( elem.getContent()+ " ");}
								if (elem.getName().equalsIgnoreCase("FNUA"))	{autF.append( elem.getContent()+ " ");}
								if (elem.getName().equalsIgnoreCase("CUD"))		{depF.append( elem.getContent()+ " ");}
								if (elem.getName().equalsIgnoreCase("NUD"))		{depF.append( elem.getContent()+ " ");}
								if (elem.getName().equalsIgnoreCase("FNUD"))	{depF.append( elem.getContent()+ " ");}
								if (elem.getName().equalsIgnoreCase("VD"))		{versF		= elem.getContent();}
								if (elem.getName().equalsIgnoreCase("CD"))		{creatF		= new DateFormatSpecial(elem.getContent());}
								if (elem.getName().equalsIgnoreCase("CVD"))		{commentF	= elem.getContent();}
								// A size that is not a number throws and ends the whole load, like
								// a bad id.
								if (elem.getName().equalsIgnoreCase("SIZED"))	{sizeF		= Long.parseLong(elem.getContent());}
								if (elem.getName().equalsIgnoreCase("RC"))		{droitF		= elem.getContent();}
							}
								
							DocAff dAffTmp = new DocAff(idOpeDocs, idNode, idDoc, nomF, fichF, extF, autF.toString(), depF.toString(), versF, creatF, commentF, sizeF);
							if (droitF.equals("W")) {dAffTmp.setDroitDoc(droitF);}		
							
							// The extension icon map is loaded once, on the first row, and reused
							// for later rows and reloads.
							if ( extensions == null) {initExtensionsPossibles();}
							
							// All four row layouts keep the same fourteen columns. Only the
							// version icon (index 1) and the delete icon (index 4) may be null.
							if (versF.equals(" ")) {
								if (droitF.equals("W")) {docsTableModel.addRow(new Object[] {imgVisDoc,null, imgVisArbo, imgVisDownload, imgVisSupp, dAffTmp,fichF, rechImg(extF), autF.toString(), depF.toString(), versF, Long.valueOf(sizeF), creatF, commentF} );}
								else {docsTableModel.addRow(new Object[] {imgVisDoc,null, imgVisArbo, imgVisDownload, null, dAffTmp,fichF, rechImg(extF), autF.toString(), depF.toString(), versF, Long.valueOf(sizeF), creatF, commentF} );}
							}
							else {
								if (droitF.equals("W")) {docsTableModel.addRow(new Object[] {imgVisDoc,imgVisVers, imgVisArbo, imgVisDownload, imgVisSupp, dAffTmp,fichF, rechImg(extF), autF.toString(), depF.toString(), versF, Long.valueOf(sizeF), creatF, commentF} );}
								else {docsTableModel.addRow(new Object[] {imgVisDoc,imgVisVers, imgVisArbo, imgVisDownload, null, dAffTmp,fichF, rechImg(extF), autF.toString(), depF.toString(), versF, Long.valueOf(sizeF), creatF, commentF} );}
							}
								
							nomF=null;
							fichF=null;
							extF=null;
							autF=null;
							depF=null;	
							versF=null;
							creatF=null;
							commentF=null;
							droitF=null;	
							dAffTmp=null;
					}
					row = null;
					enum2 = null;
				}
			}
			resXMLElem = null;
			enumRes = null;
		}
		catch (Exception e) { logger.error(e); }
		// Toutes les colonnes sauf la derniere sont en lecture seule
		for (int i=0; i<((docsTableModel.getColumnCount()-1)); i++ ) {
			for (int j=0; j<((docsTableModel.getRowCount())); j++ ) {docsTableModel.addNotEditableCell( j,i); }
		}

		docsTable.getColumn(DataStaticVP.DOC_COL_COMMENT).setCellEditor(new ButtonCellEditorComment());
		
		// Index 12 in the row arrays above holds the creation date, so the table opens sorted on
		// that column, with false passed as the direction flag.
		int triTableDocs = 12;
		boolean sensTriTableDocs = false;
		
		docsTableModel.sortByColumn(triTableDocs, sensTriTableDocs);
		docsTableModel.fireTableDataChanged();
		docsTable.getTableHeader().repaint();

		// Reattaching the listeners after the sort and refresh keeps handlers from seeing a partly
		// built model.
		docsTable.addMouseListener(tableDocsMouseListener);
		docsTable.getTableHeader().addMouseListener(headerTableDocsMouseListener);
		
		docsTable.autoSizeAll(); 
		docsTable.repaint();
	}
	
	
	protected void initExtensionsPossibles() { 
		// The map is replaced before loading, so after a failed load it is non-null but may be
		// partial or empty, and it is not reloaded on later calls.
		extensions = new HashMap<Object, Object>();
		
		try {
			XMLElement resXMLElem = GedDataManager.recupextlogodoc();
			Enumeration<?> enumeration = resXMLElem.enumerateChildren();
			if (enumeration.hasMoreElements()) {
				while (enumeration.hasMoreElements()) {
					XMLElement row = (XMLElement)enumeration.nextElement();
					Enumeration<?> enum2 = row.enumerateChildren();
					if (enum2.hasMoreElements()) {
						
						// Only the first child of each row is read, as the extension, and it is
						// upper-cased so the map keys are always upper case.
						String ext			= ((XMLElement)enum2.nextElement()).getContent().toUpperCase();
						// Any exception while loading an icon goes to the single catch outside the
						// loop, so the extensions after it are not added.
						ImageIcon ic = new ImageIcon( getClass().getResource(ImgResources.pathImgFile(ext)) ); 
							ic.setDescription(ext);
							extensions.put(ext, ic);
						ext = null;
						ic = null;
					}
					row = null;
					enum2 = null;
				}
			}
			resXMLElem = null;
			enumeration = null;
		}
		catch (Exception e) { logger.error(e); }
    }
	

	
	private void initIntervsTable() {
		intervsTableModel.setRowCount(0);
		//Récupération liste des intervenants à afficher grâce aux droits
		RecupeContactVisibles();
		
		try {
			XMLElement resXMLElem = GedDataManager.recupintervprojet3(idOpeIntervs);
			ArrayList<Object[]> o = new ArrayList<Object[]>();
			Enumeration<?> enumRes = resXMLElem.enumerateChildren();
			if (enumRes.hasMoreElements()) {
				while (enumRes.hasMoreElements()) {
					XMLElement row = (XMLElement)enumRes.nextElement();
					Enumeration<?> enum2 = row.enumerateChildren();
					if (enum2.hasMoreElements()) {
							GroupeProfil gp			= new GroupeProfil(Integer.parseInt(((XMLElement)enum2.nextElement()).getContent()));
							net.torlatix.client.ged.utils.objectsUtils.Intervenant interv	= new net.torlatix.client.ged.utils.objectsUtils.Intervenant(Integer.parseInt(((XMLElement)enum2.nextElement()).getContent()));								
							while (enum2.hasMoreElements()) {
								XMLElement elem = (XMLElement)enum2.nextElement();
								if (elem.getName().equalsIgnoreCase("NAMECOMP"))	{gp.setIntitulleGroup(elem.getContent());}
								if (elem.getName().equalsIgnoreCase("CIVUSER"))		{interv	.setTitreInt(elem.getContent());}
								if (elem.getName().equalsIgnoreCase("NAMEUSER"))	{interv	.setNomInt(elem.getContent());}
								if (elem.getName().equalsIgnoreCase("FNAMEUSER"))	{interv	.setPrenomInt(elem.getContent());}
								if (elem.getName().equalsIgnoreCase("ADDUSER"))		{interv	.setAdresseInt(elem.getContent());}
								if (elem.getName().equalsIgnoreCase("PCUSER"))		{interv	.setCodePostalInt(elem.getContent());}
								if (elem.getName().equalsIgnoreCase("CITYUSER"))	{interv	.setVilleInt(elem.getContent());}
								if (elem.getName().equalsIgnoreCase("PHONEUSER"))	{interv	.setTelInt(elem.getContent());}
								if (elem.getName().equalsIgnoreCase("PORTUSER"))	{interv	.setPortableInt(elem.getContent());}
								if (elem.getName().equalsIgnoreCase("FAXUSER"))		{interv	.setFaxInt(elem.getContent());}
								if (elem.getName().equalsIgnoreCase("MAILUSER"))	{interv	.setEmailInt(elem.getContent());}
								if (elem.getName().equalsIgnoreCase("IDUSER"))		{interv	.setIdInt(Integer.parseInt(elem.getContent()));}
							}
							//********** Filtre droit d'intervenant ************
							boolean trouve =false;
							int i=0;
							// A linear search is made per intervenant. Those whose IDUSER is not
							// among the visible contacts are dropped, and if IDUSER is absent the
							// id comes from the constructor argument.
							while (trouve==false && i<listeContact.size()) {
								if (listeContact.get(i).getIdContact()==interv.getIdInt()) {trouve=true;}
								i++;
							}
							if (trouve) {
								// The id goes in as a String, so sorting or comparing on that
								// column is textual, and "10" comes before "9".
								o.add(new Object[] {""+interv.getIdInt() ,gp,interv.getTitreInt(), interv.getNomInt(), interv.getPrenomInt(), interv.getAdresseInt(), interv.getCodePostalInt(), interv.getVilleInt(), interv.getTelInt(), interv.getPortableInt(), interv.getFaxInt(), interv.getEmailInt()} );
							}
							interv	= null;	
							gp		= null;	
					}
					row = null;
					enum2 = null;
				}
			}
			// The list is copied into an array because the contact model takes its data as
			// Object[][].
			Object[][] data = new Object[o.size()][];
			  for ( int k = 0; k < o.size(); k++ ) {
			    data[k] = (Object[]) o.get(k);
			  }
			resXMLElem = null;
			enumRes = null;
			
			//Création de la liste des contacts
			mo = new ContactTableModel();
			
			mo.setTable(intervsTable);
			mo.setData(data);
			
			// The filter field wraps the model set on intervsTable just before. The table then
			// shows the filter's display model, so the filter field has to be bound first.
			tableFilterField.setTable(intervsTable);
			tableFilterField.setTableModel(intervsTable.getModel());
			
			tableFilterField.getDisplayTableModel().addTableModelListener(new TableModelListener() {
				@Override
				public void tableChanged(TableModelEvent e) {
					System.out.println("table changée");
				}
			});
			
			intervsTable.setModel(tableFilterField.getDisplayTableModel());
			
			mo.setUserId(idPersConnect);
			
			intervsTable.repaint();
		}
		catch (Exception e) {logger.error(e); }
	}
	
	  private void RecupeContactVisibles() {
		  // The vector is created once and only appended to, so contacts found in earlier calls
		  // stay and may appear again.
		  if(listeContact==null) {listeContact= new Vector<Contact>();	}
		  
		  if(getCpgInfos() != null)
		  {
		  for(int i = 0 ; i < getCpgInfos().getLength() ; i++)
		  {
			  if(getCpgInfos().item(i).getNodeType() == Node.ELEMENT_NODE)
			  {
				  // A company entry without a numeric COMPANY_NUM_ID throws here, and nothing in
				  // this method catches it.
				  int id = Integer.parseInt(A3DXMLUtils.tryToGetValue(getCpgInfos().item(i), "COMPANY_NUM_ID"));
				  ObjAction baseAction = null;
				  
				  // A company is matched by comparing its number as a string with the action's
				  // real id, and the first match wins.
				  for(ObjActionRealIdsCont currCtn : this.getMapOfCompagnies(DeskTopFrame.getDeskTopManager().getA3DUserId()))
				  {
					  if(currCtn.getActionRealId() != null && currCtn.getActionRealId().equals(String.valueOf(id)))
					  {
						  baseAction = currCtn.getAction();
						  break;
					  }
				  }
				  
				  if(baseAction != null)
				  {
					  BDCCompany currCpg = derObjCore.getGroup(baseAction);

					  // User actions are fetched once per company and cached for later calls.
					  if(!getMapOfUsers().containsKey(currCpg))
					  {
						  getMapOfUsers().put(currCpg, 
								  bdcAdviser.getObjectsInfosWithChildrenFilteredActions(currCpg, "A3D_USER"));
					  }

					  if(!getUsrInfos().containsKey(currCpg))
					  {
						  List<String> ensIds = new ArrayList<String>();
						  for(ObjActionRealIdsCont currCtn : getMapOfUsers().get(currCpg))
						  {
							  if(currCtn.getActionRealId() != null && !currCtn.getActionRealId().equals("CONT_NO_DATA")) 
							  {
								  ensIds.add(currCtn.getActionRealId());
							  }
						  }

						  NodeList infos = AuthDataManager.getUsersInformations(ensIds, currCpg.getCompanyId());
						  // A null answer is not cached, so the lookup for that company is tried
						  // again on the next call.
						  if(infos != null)
						  {
							  getUsrInfos().put(currCpg, infos);
						  }
					  }

					  if(getUsrInfos().containsKey(currCpg))
					  {

						  for(int j = 0 ; j < getUsrInfos().get(currCpg).getLength() ; j++)
						  {
							  if(getUsrInfos().get(currCpg).item(j).getNodeType() == Node.ELEMENT_NODE)
							  {
								  // A user is kept only if its USER_NUM_ID also matches a user
								  // action of the same company. That id must be numeric, or
								  // parseInt throws.
								  String id2 = ((Element)getUsrInfos().get(currCpg).item(j)).getAttribute("USER_NUM_ID");
								  ObjAction baseAction2 = null;

								  for(ObjActionRealIdsCont currCtn : getMapOfUsers().get(currCpg))
								  {
									  if(currCtn.getActionRealId() != null && currCtn.getActionRealId().equals(id2))
									  {
										  baseAction2 = currCtn.getAction();
										  break;
									  }
								  }

								  if(baseAction2 != null)
								  {
									Contact contact=new Contact();
									contact.setIdContact(Integer.parseInt(id2));
									listeContact.add(contact);
								  }
							  }
						  }
					  }
				  }
			  }
		  }
		  }
	  }
	  
	  /**
	   * The company details are fetched once. Entries without a real id, or marked CONT_NO_DATA,
	   * are left out of the request.
	   */
	  public NodeList getCpgInfos()
	  {
		  if(cpgInfos == null)
		  {
			  List<String> ensIds = new ArrayList<String>();
			  for(ObjActionRealIdsCont currCtn : this.getMapOfCompagnies(DeskTopFrame.getDeskTopManager().getA3DUserId()))
			  {
				  if(currCtn.getActionRealId() != null && !currCtn.getActionRealId().equals("CONT_NO_DATA")) 
				  {
					  ensIds.add(currCtn.getActionRealId());
				  }
			  }
			  
			  cpgInfos = AuthDataManager.getCompaniesInformations(A3DUtils.collectionToString(ensIds));
		  }

		  return cpgInfos;
	  }
	  
	  public Map<BDCCompany, NodeList> getUsrInfos()
	  {
		  if(usrInfos == null)
		  {
			  usrInfos = new HashMap<BDCCompany, NodeList>();
		  }
		  
		  return usrInfos;
	  }

	  /**
	   * The set is loaded on the first call and then returned as it is, whatever userId is passed.
	   */
	  private Set<ObjActionRealIdsCont> getMapOfCompagnies(int userId) 
	  {
		  if(mapOfCompagnies == null)
		  {
			  mapOfCompagnies = bdcAdviser.getObjectsInfosWithFilteredActions("A3D_COMPANY");
		  }

		  return mapOfCompagnies;
	  }
	  
	  private Map<ObjAction, Set<ObjActionRealIdsCont>> getMapOfUsers()
	  {
		  if(mapOfUsers == null)
		  {
			  mapOfUsers = new HashMap<ObjAction, Set<ObjActionRealIdsCont>>();
		  }
		  
		  return mapOfUsers;
	  }

	  /**
	   * The authorized actions are loaded on the first call and reused afterwards.
	   */
	  public Set<ObjActionRealIdsCont> getCurrentRights()
	  {
		  if(mapOfcurrentRights == null)
		  {
			  mapOfcurrentRights = bdcAdviser.getObjectsInfosWithAuthorizedActions();
		  }

		  return mapOfcurrentRights;
	  }
}

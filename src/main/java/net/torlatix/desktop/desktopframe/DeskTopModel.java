/*
 * Holds the desktop session state: user details, project and workspace ids, the loaded module
 * list, a string key-value table, the button bar and menu models, and a ManagerCreateEtat. As an
 * Observable, it notifies observers with a string tag only from closeAllModule, setBtnBarModel,
 * setMenuXPModel, setUserFirstname and setUserName. Every other setter changes state without
 * notifying.
 */
package net.torlatix.desktop.desktopframe;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Observable;

import net.torlatix.client.btnbar.BtnBarModel;
import net.torlatix.client.menuxp.DefaultMenuXPModel;
import net.torlatix.client.menuxp.MenuXPModel;
import net.torlatix.desktop.desktopframe.managercreateetat.ManagerCreateEtat;

public class DeskTopModel extends Observable {

    public DeskTopModel() {
        loadedModule = new ArrayList<Object>();
        managerCreateEtat = new ManagerCreateEtat(1);
    }

    public void closeAllModule() {
        // Empties the list in place, so callers holding the list from getLoadedModule see it
        // empty, then notifies with CLOSEMODULE; setChanged must come first or notifyObservers
        // does nothing.
        loadedModule.clear();
        setChanged();
        notifyObservers("CLOSEMODULE");
    }

    public BtnBarModel getBtnBarModel() {
        return btnBarModel;
    }

    public Object getData(String dataName) {
        return dataModelTable.get(dataName);
    }

    public int getIdProject() {
        return this.idProject;
    }

    /**
     * Returns the live list, not a copy, so additions made by callers are kept in the model.
     */
    public ArrayList<Object> getLoadedModule() {
        return loadedModule;
    }

    public MenuXPModel getMenuXPModel() {
        return menuXPModel;
    }

    public String getNameProject() {
        return this.name;
    }

    public String getUserCompany() {
        return userCompany;
    }

    public String getUserCompanyID() {
        return this.userCompanyID;
    }

    public String getUserFirstname() {
        return userFirstname;
    }

    public int getUserId() {
        return UserId;
    }

    public String getUserLogin() {
        return this.userLogin;
    }

    public String getUserMail() {
        return userMail;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserProfile() {
        return this.userProfil;
    }

    public int getWorkSpaceId() {
        return currentWorkSpaceId;
    }

    public void setBtnBarModel(BtnBarModel btnBarModel) {
        this.btnBarModel = btnBarModel;
        setChanged();
        notifyObservers("BTNBAR");
    }

    public void setData(String dataName, String data) {
        // Replaces any earlier entry under the same name; Hashtable rejects a null key or value
        // with NullPointerException, so both arguments must be non-null.
        if (dataModelTable.containsKey(dataName))
            dataModelTable.remove(dataName);
        dataModelTable.put(dataName, data);
    }

    public void setIdProject(int idProject) {
        this.idProject = idProject;
    }

    public void setLoadedModule(ArrayList<Object> loadedModule) {
        // Swaps in the caller's list without notifying; a later closeAllModule clears that same
        // list object.
        this.loadedModule = loadedModule;
    }

    public void setMenuXPModel(DefaultMenuXPModel menuXPModel) {
        this.menuXPModel = menuXPModel;
        setChanged();
        notifyObservers("MENUXP");
    }

    public void setNameProject(String name) {
        this.name = name;
    }

    public void setUserCompany(String company) {
        this.userCompany = company;
    }

    public void setUserCompanyID(String userCompanyID) {
        this.userCompanyID = userCompanyID;
    }

    /**
     * First name and user name both fire TITRE, so observers get one notification per change of
     * either.
     */
    public void setUserFirstname(String s) {
        this.userFirstname = s;
        setChanged();
        notifyObservers("TITRE");
    }

    public void setUserId(int userId) {
        this.UserId = userId;
    }

    public void setUserLogin(String userLogin) {
        this.userLogin = userLogin;
    }

    public void setUserMail(String s) {
        this.userMail = s;
    }

    public void setUserName(String s) {
        this.userName = s;
        setChanged();
        notifyObservers("TITRE");
    }

    public void setUserProfile(String profile) {
        this.userProfil = profile;
    }

    public void setWorkSpaceId(int workSpaceId) {
        this.currentWorkSpaceId = workSpaceId;
    }

    public String getIdSession() {
        return idSession;
    }

    /**
     * Static setter writing a field shared by every DeskTopModel, while getIdSession reads it
     * through an instance; the field is null until this is called.
     */
    public static  void setIdSession(String string) {
        idSession = string;
    }

    public ManagerCreateEtat getManagerCreateEtat() {
        // If the field is null, creates a ManagerCreateEtat with argument 1 on demand, the same as
        // the constructor builds.
        if (managerCreateEtat == null) {
            managerCreateEtat = new ManagerCreateEtat(1);
        }
        return this.managerCreateEtat;
    }

    // ##################################################################
    // ################################ FIELD
    // ###############################
    // ##################################################################
    private String userFirstname = "";

    private DefaultMenuXPModel menuXPModel = new DefaultMenuXPModel();

    private BtnBarModel btnBarModel = new BtnBarModel();

    private static String idSession;

    /**
     * Id fields start at -1 and string fields at the empty string until a setter stores a value.
     */
    private int UserId = -1;

    private String userName = "";

    private String userMail = "";

    private String userLogin = "";

    private int idProject = -1;

    private String name = "";

    private int currentWorkSpaceId = -1;

    private String userProfil = "";

    private String userCompany = "";

    private String userCompanyID = "";

    private ArrayList<Object> loadedModule;

    private Hashtable<String, String> dataModelTable = new Hashtable<String, String>();

    private ManagerCreateEtat managerCreateEtat;
}

/*
 * Facade over one DeskTopModel, which it creates itself and exposes through getDeskTopModel.
 * Getters and setters delegate to that model, and the string setters drop null or empty input so
 * earlier values survive. Observers registered through addObserver receive the model's
 * notifications. The constructor also tunes the shared Swing tooltip manager, and msgAbout shows a
 * modal about dialog.
 */
package net.torlatix.desktop.desktopframe;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.ToolTipManager;

import net.torlatix.client.btnbar.BtnBarModel;
import net.torlatix.desktop.desktopframe.managercreateetat.ManagerCreateEtat;
import net.torlatix.shared.A3DEnvVariables;

import org.apache.log4j.Logger;

public class DeskTopManager implements java.util.Observer {

    private static final Logger logger = Logger.getLogger(DeskTopManager.class);

    public DeskTopManager() {
        // Sets the tooltip dismiss delay to 10000 ms, ten seconds; this is set on ToolTipManager's
        // shared instance, so it applies to every component in the application.
        int ttDelay = ToolTipManager.sharedInstance().getDismissDelay();
        ttDelay = 10000;
        ToolTipManager.sharedInstance().setDismissDelay(ttDelay);
        // Makes tooltips use heavyweight popups, so they can display above heavyweight components.
        ToolTipManager.sharedInstance().setLightWeightPopupEnabled(false);
    }

    /**
     * Observers are added to the model, not to this manager, so the notify argument they receive
     * is one of the model's string tags: CLOSEMODULE, BTNBAR, MENUXP or TITRE.
     */
    public void addObserver(Observer obs) {
        deskTopModel.addObserver(obs);
    }

    public void closeAllModule() {
        deskTopModel.closeAllModule();
    }

    public void execute(String toolTip) {
    }

    public int getA3DUserId() {
        return deskTopModel.getUserId();
    }

    /**
     * Returns the numeric id as text; before setA3DUserId is called, the model's default gives
     * "-1".
     */
    public String getUserId() {
        return deskTopModel.getUserId() + "";
    }

    public int getA3DWorkSpaceId() {
        return deskTopModel.getWorkSpaceId();
    }

    public Object getData(String dataName) {
        return deskTopModel.getData(dataName);
    }

    public DeskTopModel getDeskTopModel() {
        return deskTopModel;
    }

    public int getIdProject() {
        return deskTopModel.getIdProject();
    }

    public ArrayList<Object> getLoadedModule() {
        return deskTopModel.getLoadedModule();
    }

    public String getNameProject() {
        return deskTopModel.getNameProject();
    }

    public Object getProperty(String value) {
        return null;
    }

    public String getUserCompany() {
        return deskTopModel.getUserCompany();
    }

    public String getUserCompanyID() {
        return deskTopModel.getUserCompanyID();
    }

    public String getUserFirstname() {
        return deskTopModel.getUserFirstname();
    }

    public String getUserLogin() {
        return deskTopModel.getUserLogin();
    }

    public String getUserMail() {
        return deskTopModel.getUserMail();
    }

    public String getUserName() {
        return deskTopModel.getUserName();
    }

    public String getUserProfile() {
        return deskTopModel.getUserProfile();
    }

    public ManagerCreateEtat getManagerCreateEtat() {
        return this.deskTopModel.getManagerCreateEtat();
    }

    //#############################################################################
    //################################## CONTROLLER ###############################
    //#############################################################################

    // Affichage de la popup d'a propos
    public void msgAbout() {
        // Shows a modal information dialog with no parent component, containing the build version
        // from A3DEnvVariables and an icon loaded from the classpath.
        JOptionPane.showMessageDialog(null, "Nordvale Build : " + A3DEnvVariables.VERSION + "\n"
                + "(c) 2003-2008, Nordvale\n" + "1, Rue des Exemples\n"
                + "BP 00000 00000 EXEMPLEVILLE Cedex\n" + "France\n" + "URL : www.nordvale.example ",
                "About Nordvale-Build", JOptionPane.INFORMATION_MESSAGE, new ImageIcon(
                        getClass().getResource("/images/active3d.gif")));
    }

    public void setA3DUserId(int userid) {
        deskTopModel.setUserId(userid);
    }

    public void setA3DWorkSpaceId(int workSpaceId) {
        deskTopModel.setWorkSpaceId(workSpaceId);
    }

    public void setBtnBarModel(BtnBarModel btnBarModel) {
        deskTopModel.setBtnBarModel(btnBarModel);
    }

    public void setData(String dataName, String data) {
        deskTopModel.setData(dataName, data);
    }

    public void setIdProject(int idProject) {
        deskTopModel.setIdProject(idProject);
    }

    public void setNameProject(String nameProject) {
        // Null or empty names are ignored and the previous project name stays; equalsIgnoreCase
        // against the empty string matches only the empty string, so a name made only of spaces is
        // still stored.
        if ((nameProject != null) && (!nameProject.equalsIgnoreCase("")))
            deskTopModel.setNameProject(nameProject);
    }

    public void setUserCompany(String company) {
        if ((company != null) && (!company.equalsIgnoreCase("")))
            deskTopModel.setUserCompany(company);
    }

    public void setUserCompanyID(String userCompanyID) {
        // Same guard as the other string setters: setUserCompanyID(null) leaves the model's
        // current value, initially the empty string, unchanged.
        if ((userCompanyID != null) && (!userCompanyID.equalsIgnoreCase("")))
            deskTopModel.setUserCompanyID(userCompanyID);
    }

    public void setUserFirstname(String s) {
        // Unlike most setters here, an accepted first name reaches a model setter that also
        // notifies observers with the TITRE tag.
        if ((s != null) && (!s.equalsIgnoreCase("")))
            deskTopModel.setUserFirstname(s);
    }

    public void setUserLogin(String userLogin) {
        if ((userLogin != null) && (!userLogin.equalsIgnoreCase("")))
            deskTopModel.setUserLogin(userLogin);
    }

    public void setUserMail(String s) {
        if ((s != null) && (!s.equalsIgnoreCase("")))
            deskTopModel.setUserMail(s);
    }

    public void setUserName(String s) {
        // An accepted name also triggers the model's TITRE notification; null or empty input fires
        // nothing.
        if ((s != null) && (!s.equalsIgnoreCase("")))
            deskTopModel.setUserName(s);
    }

    public void setUserProfile(String profile) {
        if ((profile != null) && (!profile.equalsIgnoreCase("")))
            deskTopModel.setUserProfile(profile);
    }

    public void update(Observable o, Object arg) {
        // Observer callback: logs the source observable at debug level and passes its toString
        // text to execute; the arg value is not used.
        logger.debug("Backtrace de desktopmanager.execute() sur : " + o.toString()
                + " - voir si la méthode est à décommenter");
        execute(o.toString());
    }

    // ##################################################################
    // ################################ FIELD
    // ###############################
    // ##################################################################
    private DeskTopModel deskTopModel = new DeskTopModel();
}

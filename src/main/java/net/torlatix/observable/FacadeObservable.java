/*
 * Keeps two static, process-wide registries of observers, one for security outcomes and one for
 * the begin and end of requests. Each notify method passes its event to every observer in the
 * matching list. A list is created on the first registration, so notifying before any observer is
 * added does nothing. Observers are called synchronously on the caller's thread, in the order they
 * were added.
 */
package net.torlatix.observable;

import java.util.ArrayList;
import java.util.List;

public class FacadeObservable {
	/**
	 * Stays null until the first addSecurityFacadeObserver call. No method removes an entry, so an
	 * observer stays registered for as long as the class is loaded.
	 */
	private static List<ISecurityFacadeObserver> securityFacadeObserverList;
	private static List<IStateRequestFacadeObserver> stateRequestFacadeObserverList;
	
	/**
	 * Appends without checking for duplicates, so an observer added twice receives each security
	 * event twice.
	 */
	public static void addSecurityFacadeObserver(ISecurityFacadeObserver observer){
		if(securityFacadeObserverList == null)
			securityFacadeObserverList = new ArrayList<ISecurityFacadeObserver>();
		securityFacadeObserverList.add(observer);
	}
	/**
	 * The two registries are independent, so an object that implements both interfaces has to be
	 * added through both methods.
	 */
	public static void addStateRequestFacadeObserver(IStateRequestFacadeObserver observer){
		if(stateRequestFacadeObserverList == null)
			stateRequestFacadeObserverList = new ArrayList<IStateRequestFacadeObserver>();
		stateRequestFacadeObserverList.add(observer);
	}
	
	/**
	 * Calls updateBeginRequest on each request observer in turn. A callback that throws stops the
	 * loop, and the exception reaches the caller.
	 */
	public static void notifyStartRequest(){
		if(stateRequestFacadeObserverList!=null)
			for(IStateRequestFacadeObserver observer :stateRequestFacadeObserverList)
				observer.updateBeginRequest();
	}
	
	public static void notifyEndRequest(){
		if(stateRequestFacadeObserverList!=null)
			for(IStateRequestFacadeObserver observer :stateRequestFacadeObserverList)
				observer.updateEndRequest();
	}
	
	public static void notifyUnknownError(){
		if(securityFacadeObserverList!=null)
			for(ISecurityFacadeObserver observer :securityFacadeObserverList)
				observer.updateUnknownError();
	}
	
	public static void notifyUnreachableLdap(){
		if(securityFacadeObserverList!=null)
			for(ISecurityFacadeObserver observer :securityFacadeObserverList)
				observer.updateUnreachableLdap();
	}
	
	public static void notifyAuthenticationFailed(){
		if(securityFacadeObserverList!=null)
			for(ISecurityFacadeObserver observer :securityFacadeObserverList)
				observer.updateAuthenticationFailed();
	}
	
	public static void notifyAccountExpired(){
		if(securityFacadeObserverList!=null)
			for(ISecurityFacadeObserver observer :securityFacadeObserverList)
				observer.updateAccountExpired();
	}
	
	/**
	 * Every security observer receives the same sessionId value, unchanged.
	 */
	public static void notifySessionId(String sessionId){
		if(securityFacadeObserverList!=null)
			for(ISecurityFacadeObserver observer :securityFacadeObserverList)
				observer.updateSessionId(sessionId);
	}
	
	public static void notifyInvalidSession(){
		if(securityFacadeObserverList!=null)
			for(ISecurityFacadeObserver observer :securityFacadeObserverList)
				observer.updateInvalidSession();
	}
	
	public static void notifyInvalidSsoSession(){
		if(securityFacadeObserverList!=null)
			for(ISecurityFacadeObserver observer :securityFacadeObserverList)
				observer.updateInvalidSsoSession();
	}
	
	public static void notifyNotSsoUserAuthentication(){
		if(securityFacadeObserverList!=null)
			for(ISecurityFacadeObserver observer :securityFacadeObserverList)
				observer.updateNotSsoUserAuthentication();
	}
	
	public static void notifyGetSsoTokenError(){
		if(securityFacadeObserverList!=null)
			for(ISecurityFacadeObserver observer :securityFacadeObserverList)
				observer.updateGetSsoTokenError();
	}
	
	public static void notifyInvalidContentType(){
		if(securityFacadeObserverList!=null)
			for(ISecurityFacadeObserver observer :securityFacadeObserverList)
				observer.updateInvalidContentType();
	}
	
	/**
	 * Dispatches to updateNonExistentUserError, whose name differs from this method's pattern.
	 */
	public static void notifyNonExistentUser(){
		if(securityFacadeObserverList!=null)
			for(ISecurityFacadeObserver observer :securityFacadeObserverList)
				observer.updateNonExistentUserError();
	}
}

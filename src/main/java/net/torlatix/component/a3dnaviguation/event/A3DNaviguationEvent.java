package net.torlatix.component.a3dnaviguation.event;

/**
***************************************************************************************************
* 	<dd><b>A3DNaviguationEvent().java</b> DESCRIPTION							
*<p>Cet interface d'evenement permet de contôller la navigation.</p>
*<dd><b>Methods:</b> <p>APIS</p>
*<li>onGoFirst();
*<li>onGoPrevious();
*<li>onGoNext();
*<li>onGoLast();
***************************************************************************************************
 */
public interface A3DNaviguationEvent {

	/**
	* @brief onGoFirst  <p>Allez sur la premiere ligne de donnée.</p>
	 */
	public void onGoFirst(int numOfrows);
	
	/**
	* @brief onGoPrevious  <p>Allez sur la précédante ligne de donnée.</p>
	 */
	public void onGoPrevious(int numOfrows);
	
	/**
	* @brief onGoNext  <p>Allez sur la prochaine ligne de donnée.</p>
	 */
	public void onGoNext(int numOfrows);
	
	/**
	* @brief onGoLast  <p>Allez sur la derniére ligne de donnée.</p>
	 */
	public void onGoLast(int numOfrows);
}

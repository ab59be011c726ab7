package net.torlatix.gtp.editors.editoretatv2.event;

/**
 * Évènement permettant de suivre l'état d'avancement de la création du service web attaché à un état
 *
 */
public class EventProgressCreateReportService
{

	/**
	 * Constructeur par défaut
	 *
	 * @param currentProgress L'état d'avancement actuellement
	 * @param totalProgress   L'état total d'avancement
	 * @param progressStatus  Message textuel sur l'étape
	 * @param isEnd           Si c'est le dernier évènement ou non
	 */
	public EventProgressCreateReportService(int currentProgress, int totalProgress, String progressStatus, boolean isEnd)
	{
		// No check is made here: the values are stored exactly as they are given.
		this.currentProgress = currentProgress;
		this.totalProgress = totalProgress;
		this.progressStatus = progressStatus;
		// The end flag is independent of the counters, so a listener cannot deduce the end from
		// currentProgress reaching totalProgress.
		this.isEnd = isEnd;
	}

	/**
	 * État d'avancement actuellement
	 */
	protected int currentProgress;
	/**
	 * État total d'avancement
	 */
	protected int totalProgress;
	/**
	 * État textuel de l'avancement
	 */
	protected String progressStatus;
	/**
	 * Si c'est le dernier évènement ou non
	 */
	protected boolean isEnd;

	/**
	 * Donne la valeur de l'état d'avancement actuel
	 */
	public int getCurrentProgress()
	{
		return currentProgress;
	}

	/**
	 * Détermine la valeur de l'état d'avancement actuellement
	 */
	public void setCurrentProgress(
		int currentProgress)
	{
		this.currentProgress = currentProgress;
	}

	/**
	 * Donne la valeur de l'état d'avancement total
	 */
	public int getTotalProgress()
	{
		return totalProgress;
	}

	/**
	 * Détermine la valeur de l'état total d'avancement
	 */
	public void setTotalProgress(
		int totalProgress)
	{
		this.totalProgress = totalProgress;
	}

	/**
	 * Donne la valeur de l'état d'avancement textuel
	 */
	public String getProgressStatus()
	{
		return progressStatus;
	}

	/**
	 * Détermine la valeur de l'état d'avancement textuellement
	 */
	public void setProgressStatus(
		String progressStatus)
	{
		this.progressStatus = progressStatus;
	}

	/**
	 * Donne sous forme de statut booléen si cet évènement est le dernier ou non (il répond donc à la question "Est-ce
	 * que le traitement est terminé ?")
	 */
	public boolean isEnd()
	{
		return isEnd;
	}

	/**
	 * Détermine si cet évènement est le dernier ou non
	 */
	public void setEnd(
		boolean isEnd)
	{
		this.isEnd = isEnd;
	}

}

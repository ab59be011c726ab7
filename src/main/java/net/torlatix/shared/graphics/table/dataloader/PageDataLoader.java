/*
 * Loads table records in the background in chunks ("virtual pages") of about maxPageSize records
 * and cuts the visible pages out of them, sized to the table's current row count. Each chunk is a
 * Future queued on a single-thread executor, so chunks finish in the order they were queued. The
 * visible records are the concatenation of all finished chunks. The navigation methods set
 * currentPage and call loadNecessaryRecords, which queues missing chunks, waits for the one it
 * needs, puts a sublist into the model and notifies observers. reload or reloadFromPage must run
 * first, because they create the executor and nothing loads while it is null.
 */
package net.torlatix.shared.graphics.table.dataloader;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.grid.ContextSensitiveTable;

import java.awt.Component;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.shared.alerts.export.CommonTableExportProgressDialog;
import net.torlatix.shared.graphics.table.dataloader.interfaces.IDataLoader;
import net.torlatix.shared.graphics.table.dataloader.interfaces.IPageDataLoaderObserver;
import net.torlatix.shared.graphics.table.fields.AbstractFieldResolver;
import net.torlatix.shared.graphics.table.models.CommonComponentPagination;
import net.torlatix.shared.graphics.table.models.CommonDataModel;
import net.torlatix.utils.A3DXLSUtils;

import org.apache.log4j.Logger;

/**
 * Paginateur : charge les enregistrements par groupes (pages virtuelles) en tâche de fond
 * et les découpe en pages visibles selon la taille courante de la table.
 */
public class PageDataLoader<T> {

	private static final Logger logger = Logger.getLogger(PageDataLoader.class);

	protected int CST_NB_CACHED_PAGE = 1;

	protected CommonComponentPagination table;
	protected CommonDataModel<T> model;

	/**
	 * Number of rows the table currently shows. While it is zero, loadNecessaryRecords does
	 * nothing.
	 */
	protected int pageSize;
	/**
	 * Zero-based visible page index; observers always receive currentPage + 1. It is -1 between
	 * reload and its nextPage call.
	 */
	protected int currentPage;
	protected int maxPageSize;

	private IDataLoader<T> dataLoader;
	private HashSet<IPageDataLoaderObserver> lstObserver;
	/**
	 * One future per chunk, in chunk order. Readers synchronize on this list itself.
	 */
	protected List<Future<List<T>>> loadedRecordsPerPage;
	/**
	 * Database index range of each chunk. The load task appends to these lists, so position p
	 * matches chunk p only because the single-thread executor runs tasks in queue order.
	 */
	protected List<Integer> loadedMinBDDIndex;
	protected List<Integer> loadedMaxBDDIndex;

	protected ExecutorService executorService;

	/**
	 * Index of the last chunk, or Integer.MAX_VALUE while the end of the data is unknown. Load
	 * tasks lower it when a fetch returns null or fails.
	 */
	protected int lastVirtualPage;
	private boolean blockEventResize;
	/**
	 * Set when a resize arrives while resizing is blocked. setBlockEventResize(false) replays it.
	 */
	private boolean refreshLater;
	
	/**
	 * Keeps the load-everything loop in computePageSize from running more than once between
	 * reloads.
	 */
	private boolean fullloaded = false;

	public PageDataLoader(IDataLoader<T> dataLoader, CommonComponentPagination table, CommonDataModel<T> model) throws Exception {

		initData(dataLoader, table, model);

		refreshLater = false;
		blockEventResize = false;

		initEvents();
	}

	private void initEvents() {
		// Only tables that report managing their own resize get a listener; for others, callers
		// must invoke manageComponentResized.
		if (table.isManagedComponentResized()) {
			((Component)table).addComponentListener(new ComponentAdapter() {
				@Override
				public void componentResized(ComponentEvent e) {
					manageComponentResized();
				}
			});
		}
	}

	
	public boolean isBlockEventResize() {
		return blockEventResize;
	}
	
	
	public void manageComponentResized() {
		if (isBlockEventResize()) {
			refreshLater = true;
		} else {
			int oldPageSize = pageSize;
			computePageSize();
			if (pageSize != oldPageSize) {

				// If the new size leaves fewer pages, jump to the end. Example: 100 records known
				// to be complete, rows go from 10 to 25: last page is (100-1)/25 = 3, so a
				// currentPage of 7 goes to the last page.
				int lastPage = convertVirtualPageToVisualPage(lastVirtualPage);
				if (lastPage < currentPage) {
					gotoLastPage();
				} else {
					loadNecessaryRecords(currentPage);
				}
			}
			
			if(lstObserver != null) {
				for (IPageDataLoaderObserver obs : lstObserver) {
					obs.afterComponentResize();
				}
			}
		}
	}

	protected void initData(IDataLoader<T> dataLoader, CommonComponentPagination table, CommonDataModel<T> model) {
		this.table = table;
		this.model = model;
		this.dataLoader = dataLoader;
		lstObserver = new HashSet<IPageDataLoaderObserver>();
		loadedRecordsPerPage = new ArrayList<Future<List<T>>>();
		loadedMinBDDIndex = new ArrayList<Integer>();
		loadedMaxBDDIndex = new ArrayList<Integer>();
	}

	/**
	 * Vide le cache à partir de la page donnée si celle-ci est déjà chargée, puis recharge
	 * @param visualPage
	 */
	public void reloadFromPage(int visualPage) {
		
		// Uses the current pageSize, before computePageSize below recomputes it.
		int virtualPage = convertVisualPageToVirtualPage(visualPage);
		
		try {

			fullloaded = false;
			
			// Acts only if the page lies inside the completed chunks; otherwise the call does
			// nothing.
			if (virtualPage < getNbLoadedVirtualPage()) {

				if (executorService != null) {
					// shutdown, unlike shutdownNow in reload, lets queued loads finish, waiting up
					// to 15 seconds.
					executorService.shutdown();
					executorService.awaitTermination(15, TimeUnit.SECONDS);
				}

				model.clean();
				for (IPageDataLoaderObserver obs : lstObserver) {
					obs.clearFilter();
				}

				lastVirtualPage = Integer.MAX_VALUE;

				executorService = Executors.newSingleThreadExecutor();

				// One below the target, so that nextPage increments onto visualPage.
				currentPage = visualPage - 1;

				if (loadedRecordsPerPage.size() == loadedMinBDDIndex.size() && loadedRecordsPerPage.size() != loadedMaxBDDIndex.size()) {

				}

				// Drops chunks from virtualPage onward. Removing at the same index each time works
				// because later entries shift down. The index lists are checked separately since
				// they may be shorter than the futures list.
				int nbLoop = loadedRecordsPerPage.size() - virtualPage;
				for (int i = 0; i < nbLoop; i++) {
					loadedRecordsPerPage.remove(virtualPage);
					
					if (virtualPage < loadedMinBDDIndex.size()) {
						loadedMinBDDIndex.remove(virtualPage);
					}
					if (virtualPage < loadedMaxBDDIndex.size()) {
						loadedMaxBDDIndex.remove(virtualPage);	
					}
				}

				computeMaxRecordsInAPage();
				computePageSize();
				nextPage();
			}
		} catch (Exception e) {
			logger.error("Erreur paginateur : ", e);
			e.printStackTrace();
		}
	}

	/**
	 * 
	 * Lance un rechargement
	 */
	public void reload() {

		try {

			fullloaded = false;
			
			if (executorService != null) {
				// shutdownNow interrupts a running load instead of letting it finish.
				executorService.shutdownNow();
				executorService.awaitTermination(15, TimeUnit.SECONDS);
			}

			model.clean();
			for (IPageDataLoaderObserver obs : lstObserver) {
				obs.clearFilter();
			}

			lastVirtualPage = Integer.MAX_VALUE;

			executorService = Executors.newSingleThreadExecutor();

			// -1 so that nextPage below lands on page 0.
			currentPage = -1;

			loadedRecordsPerPage.clear();
			loadedMinBDDIndex.clear();
			loadedMaxBDDIndex.clear();

			computeMaxRecordsInAPage();
			computePageSize();
			nextPage();
			
			for (IPageDataLoaderObserver obs : lstObserver) {
				obs.afterLoading();
			}
		} catch (Exception e) {
			logger.error("Erreur paginateur : ", e);
			e.printStackTrace();
		}
	}

	/**
	 * Le mode service bloque-t-il le resize en cours
	 * @param blockEventResize Si l'on veut reprendre la main sur le resize.
	 */
	public void setBlockEventResize(boolean blockEventResize) {
		this.blockEventResize = blockEventResize;

		// Turning the block off replays a resize that was deferred while it was on.
		if (!this.blockEventResize && refreshLater) {
			refreshLater = false;
			manageComponentResized();
		}
	}

	private void computeMaxRecordsInAPage() {
		this.maxPageSize = table.getMaxPageSize();
	}

	/**
	 * Turns the table's selected row indices, relative to the visible page, into absolute record
	 * indices using the current page and the old pageSize. computePageSize calls it before
	 * changing pageSize for that reason.
	 */
	private int[] getSelectedRecords() {
		int[] selectedIndexes = table.getSelectedIndices();
		if(selectedIndexes != null && selectedIndexes.length > 0) {
			for (int i = 0; i < selectedIndexes.length; i++) {
				selectedIndexes[i] = selectedIndexes[i] + (this.currentPage * pageSize);
			}

		}

		return selectedIndexes;

	}

	private void computePageSize() {

		int[] selectedRecords = getSelectedRecords();
		pageSize = table.getCurrentRecordSize();

		// When the loader asks for full data, visible pages are loaded one after another until a
		// load task finds the end and lowers lastVirtualPage.
		if (pageSize != 0 && dataLoader.getWithFullDataLoaded() && !fullloaded) {
			int i = 0;
			while (lastVirtualPage == Integer.MAX_VALUE) {
				loadNecessaryRecords(i++);
			}
			fullloaded = true;
		}
		
		// Keeps the first selected record visible. Example: selected absolute record 47 with a new
		// pageSize of 20 gives page 47/20 = 2.
		if(selectedRecords != null && selectedRecords.length > 0) {
			if(pageSize!= 0){
				currentPage = selectedRecords[0]/pageSize;
			}else{
				currentPage = 0;
			}
		}

		for (IPageDataLoaderObserver obs : lstObserver) {
			obs.pageChanged(currentPage + 1);
		}
	}

	/**
	 * Counts every queued chunk, including chunks whose load is still pending.
	 */
	protected int getNbLoadingVirtualPage() {

		int size;
		synchronized(loadedRecordsPerPage) {
			size = loadedRecordsPerPage.size();
		}
		return size;
	}
	
	/**
	 * Counts completed chunks from the start and stops at the first pending one, so the result is
	 * a contiguous finished prefix.
	 */
	protected int getNbLoadedVirtualPage() {
		int page = 0;

		synchronized(loadedRecordsPerPage) {
			try {
				for (Future<List<T>> f : loadedRecordsPerPage) {
					if(f.isDone()) {
						page++;
					} else {
						break;
					}
				}
			} catch (Exception e) {
				logger.error("Erreur paginateur : ", e);
				e.printStackTrace();
			}
		}

		return page;
	}

	public int getNbLoadedRecords() {
		return getNbLoadedRecords(loadedRecordsPerPage.size() - 1);
	}
	
	/**
	 * Sums the sizes of completed chunks up to and including virtualPage. Pending chunks are
	 * skipped without advancing the page counter. The no-argument version passes the last index,
	 * so it counts every completed chunk.
	 */
	protected int getNbLoadedRecords(int virtualPage) {

		int nbRecords = 0;
		synchronized(loadedRecordsPerPage) {
			try {
				int page = 0;
				for (Future<List<T>> f : loadedRecordsPerPage) {
					if(f.isDone()) {
						List<T> tmpList =f.get();
						if(tmpList != null) {
							nbRecords += tmpList.size();
						}
						
						if(page == virtualPage) {
							break;
						}
						page++;
					}
				}
			} catch (Exception e) {
				logger.error("Erreur paginateur : ", e);
				e.printStackTrace();
			}
		}

		return nbRecords;
	}

	/**
	 * All records of completed chunks in chunk order; visible page n is the slice starting at n *
	 * pageSize. get() does not block here because only finished futures are read.
	 */
	public List<T> getLoadedRecords() {
		List<T> res = new ArrayList<T>();
		synchronized(loadedRecordsPerPage) {
			try {
				for (Future<List<T>> f : loadedRecordsPerPage) {
					if(f.isDone()) {
						List<T> tmpList =f.get();
						if(tmpList != null) {
							res.addAll(tmpList);
						}
					}
				}
			} catch (Exception e) {
				logger.error("Erreur paginateur : ", e);
				e.printStackTrace();
			}
		}

		return res;
	}

	private void loadNecessaryRecords(int visualPage) {
		loadNecessaryRecords(visualPage, true);
	}
	
	private void loadNecessaryRecords(int visualPage, boolean changeGraphicPage) {
		if(pageSize > 0 && executorService != null) {
			int nbLoadedRecords = getNbLoadedRecords();
			int nextRecord = visualPage * pageSize;
			// Records still needed to fill the page. Example: pageSize 20, visualPage 3, 50
			// loaded: nextRecord 60, missing 60 - 50 + 20 = 30, so more chunks are queued.
			int missingRecords = nextRecord - nbLoadedRecords + pageSize;

			int virtualPage = convertVisualPageToVirtualPage(visualPage);

			try {
				if(missingRecords > 0) {

					// loadData queues every chunk from the current count up to the target one.
					loadData(nextRecord == 0 ? 0 : virtualPage);

					synchronized(loadedRecordsPerPage) {
						if(loadedRecordsPerPage.size() > virtualPage && loadedRecordsPerPage.get(virtualPage) != null) {
							// Blocks the caller until the target chunk finishes, so
							// getLoadedRecords below includes it. Earlier chunks are already done
							// because the executor runs tasks in order.
							loadedRecordsPerPage.get(virtualPage).get();
						}
					}
				}

				if (changeGraphicPage) {
					for (IPageDataLoaderObserver obs : lstObserver) {
						obs.clearFilter();
					}
				}

				List<T> dataList = getLoadedRecords();

				if (dataList.size() == 0) {
					model.setData(dataList);
				} else {
					// Clamps the slice end. Example: 70 loaded, nextRecord 60, pageSize 20 gives
					// lastRecord 70, so the page shows 10 rows.
					int lastRecord = dataList.size() > nextRecord + pageSize ? nextRecord + pageSize : dataList.size();
					// With changeGraphicPage false the model is left untouched. Export uses this
					// to step through pages without redrawing.
					if(nextRecord >= 0 && lastRecord > nextRecord && changeGraphicPage) {
						model.setData(getLoadedRecords().subList(nextRecord, lastRecord));
					}
				}

				if (changeGraphicPage) {
					for (IPageDataLoaderObserver obs : lstObserver) {
						obs.afterLoading();
					}
				}
			} catch (InterruptedException e) {
				logger.error("Erreur paginateur : ", e);
				e.printStackTrace();
			} catch (Exception e) {
				logger.error("Erreur paginateur : ", e);
				e.printStackTrace();
			}

		}
	}

	/**
	 * Last visible page index covered by chunks 0..virtualPage. Example: 95 records, pageSize 20
	 * gives (95-1)/20 = 4. With Integer.MAX_VALUE it counts all completed chunks.
	 */
	private int convertVirtualPageToVisualPage(int virtualPage) {
		int visualLastRecordIndex = getNbLoadedRecords(virtualPage);

		if(pageSize > 0 && visualLastRecordIndex > 0) {
			return (visualLastRecordIndex - 1) / pageSize;
		}
		return 0; 
	}

	/**
	 * 
	 * @param visualPage : la page visible correspondant réellement à la n ième page
	 * @return le n ième groupe de records correspondant à même page visible
	 */
	private int convertVisualPageToVirtualPage(int visualPage) {
		
		// Index of the last record on the page, not the first. Example: page 2, pageSize 20 gives
		// 59.
		int visualFirstRecordIndex = ((visualPage + 1) * pageSize) - 1;
		
		return convertVisualRecordToVirtualPage(visualFirstRecordIndex);
	}
	
	/**
	 * Walks completed chunks and counts those that are full (or null) and end at or before the
	 * record index; the first short chunk, or one that passes the index, stops the walk. Example:
	 * maxPageSize 50, chunks of 50 and 50, record 59: the first chunk ends at 50 <= 59, the second
	 * at 100 > 59, so the result is chunk 1.
	 */
	private int convertVisualRecordToVirtualPage(int visualNextRecordIndex) {
		int page = 0;

		synchronized(loadedRecordsPerPage) {
			try {
				int nbRecords = 0;
				for (Future<List<T>> f : loadedRecordsPerPage) {
					if(f.isDone()) {
						List<T> tmpList =f.get();
						if(tmpList != null) {
							nbRecords += tmpList.size();
						}
						
						 if((tmpList == null || tmpList.size() >= maxPageSize) && nbRecords <= visualNextRecordIndex) {
							page++;
						} else {
							break;
						}
					}
				}
			} catch (Exception e) {
				logger.error("Erreur paginateur : ", e);
				e.printStackTrace();
			}
		}

		return page;		
	}

	public void nextPage() {
		nextPage(true);
	}
	
	
	public void nextPage(boolean changeGraphicPage) {
		// Does nothing on the last page.
		if(isLastPage()){

		} else {

			currentPage++;

			if (changeGraphicPage) {
				for (IPageDataLoaderObserver obs : lstObserver) {
					obs.pageWillChange(currentPage + 1);
				}
			}

			loadNecessaryRecords(currentPage, changeGraphicPage);

			convertVisualPageToVirtualPage(currentPage);
			boolean isLastPage = isLastPage();
			// Once the end is reached, currentPage is clamped to the real last page before
			// observers are told.
			if(isLastPage) {
				currentPage =  convertVirtualPageToVisualPage(lastVirtualPage);
			}

			if (changeGraphicPage) {
				for (IPageDataLoaderObserver obs : lstObserver) {
					obs.pageChanged(currentPage + 1);
				}

				if(isLastPage) {
					for (IPageDataLoaderObserver obs : lstObserver) {
						obs.lastPage();
					}
				}
			}
		}
	}

	public void previousPage() {
		// Earlier chunks are already loaded, so going back normally only reslices.
		if(currentPage > 0) {
			currentPage--;

			for (IPageDataLoaderObserver obs : lstObserver) {
				obs.pageWillChange(currentPage + 1);
			}

			loadNecessaryRecords(currentPage);

			for (IPageDataLoaderObserver obs : lstObserver) {
				obs.pageChanged(currentPage + 1);
			}
		}
	}

	public void gotoFirstPage(boolean changeGraphicPage) {
		// Already on page 0 means no reload and no notification.
		if (currentPage == 0) {

		} else {
			currentPage = 0;
			loadNecessaryRecords(currentPage, changeGraphicPage);
			
			if (changeGraphicPage) {
				for (IPageDataLoaderObserver obs : lstObserver) {
					obs.pageChanged(currentPage + 1);
				}
			}
		}
	}

	public void gotoLastPage() {
		// Only possible once the end of the data is known.
		if(lastVirtualPage < Integer.MAX_VALUE) {
			currentPage = convertVirtualPageToVisualPage(lastVirtualPage);
			loadNecessaryRecords(currentPage);

			for (IPageDataLoaderObserver obs : lstObserver) {
				obs.pageChanged(currentPage + 1);
			}
		}
	}
	
	public int getLastPage() {
		return convertVirtualPageToVisualPage(lastVirtualPage);

	}

	/**
	 * numberPage is one-based. Text that cannot be parsed counts as 1. While the end is unknown,
	 * the upper bound comes from the records loaded so far.
	 */
	public boolean goToPage(String numberPage, boolean changeGraphicPage) {
		int number = 1;
		try {
			number = Integer.parseInt(numberPage);
		} catch (Exception e) {
			number = 1;
		}
		int lastPage = convertVirtualPageToVisualPage(lastVirtualPage);
		
		if(number <= lastPage+1 && number > 0) {
			currentPage = number - 1;

			if (changeGraphicPage) {
				for (IPageDataLoaderObserver obs : lstObserver) {
					obs.pageWillChange(currentPage + 1);
				}
			}

			loadNecessaryRecords(currentPage, changeGraphicPage);
			
			if (changeGraphicPage) {
				for (IPageDataLoaderObserver obs : lstObserver) {
					obs.pageChanged(currentPage + 1);
				}
			}

			return true;
		} else {
			// Out of range falls back to page 0 and returns false.
			currentPage = 0;

			if (changeGraphicPage) {
				for (IPageDataLoaderObserver obs : lstObserver) {
					obs.pageWillChange(currentPage + 1);
				}
			}

			loadNecessaryRecords(currentPage);
			
			if (changeGraphicPage) {
				for (IPageDataLoaderObserver obs : lstObserver) {
					obs.pageChanged(currentPage + 1);
				}
			}

			return false;
		}
	}

	private void loadData(final int virtualPage) {
		// Locking on this serializes queuing, so concurrent callers cannot append the same chunk
		// twice. Chunks are queued from the current count up to the requested one, capped at
		// lastVirtualPage.
		synchronized (this) {
			int minVirtualPage = loadedRecordsPerPage.size();
			int maxVirtualPage = virtualPage > lastVirtualPage ? lastVirtualPage : virtualPage;

			if(minVirtualPage <= maxVirtualPage) {
				for (int page = minVirtualPage; page <= maxVirtualPage; page++) {
					final int p = page;
					// Only chunk 0 shows loading progress; later chunks put the shared label into
					// silent mode while they fetch.
					final boolean showProgress = p == 0;
					Future<List<T>> future = executorService.submit(new Callable<List<T>>() {
						@Override
						public List<T> call() {

							List<T> res = null;
							// Chunks queued past an end discovered meanwhile return null without
							// fetching.
							if (p < lastVirtualPage) {
								try {
									int i = 0;
									int minBDDIndex = 1;
									if(p > 0) {
										// Each chunk continues just after the previous chunk's max
										// index, which that earlier task has already stored.
										minBDDIndex = loadedMaxBDDIndex.get(p-1) + 1;
									}
									
									if(!showProgress) {
										DeskTopFrame.getWlabel().setSilentMode(true);
									}
									res = dataLoader.loadData(minBDDIndex, minBDDIndex + maxPageSize, false);
									i++;
									
									if(res != null) {
										List<T> tmpList = res;
										
										// While the chunk is short, the following ranges are
										// fetched and appended. A null fetch marks this chunk as
										// the last and ends the loop.
										while (tmpList != null && res.size() < maxPageSize) {
											// Essai de remplir la page avec la page suivante
											// si la n+1 page récupérée n'a pas la taille max les deux pages seront fusionnées
											tmpList = dataLoader.loadData(minBDDIndex + maxPageSize*i + 1, minBDDIndex + maxPageSize*(i+1), false);
											if (tmpList != null) {
												res.addAll(tmpList);
											} else if(lastVirtualPage >= p) {
												lastVirtualPage = p;
											}
											i++;
										}
									} else if(lastVirtualPage >= p) {
										lastVirtualPage = p;
									}
									
									if(!showProgress) {
										DeskTopFrame.getWlabel().setSilentMode(false);
									}
									
									loadedMinBDDIndex.add(minBDDIndex);
									// The stored max depends on the number of fetches i. Example:
									// start 1, maxPageSize 100, two fetches gives 201.
									loadedMaxBDDIndex.add(minBDDIndex + maxPageSize * i);
								} catch (Exception e) {
									e.printStackTrace();
									res = null;
									// A failed load also ends the data at this chunk.
									if(lastVirtualPage >= p) {
										lastVirtualPage = p;
									}

									if(!showProgress) {
										DeskTopFrame.getWlabel().setSilentMode(false);
									}
								}
							}
							return res;
						}
					});

					if(future != null) {
						loadedRecordsPerPage.add(future);
					}
				}
			}
		}
	}

	public void addObserver(IPageDataLoaderObserver obs) {
		lstObserver.add(obs);
	}

	public void removeObserver(IPageDataLoaderObserver obs) {
		lstObserver.remove(obs);
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public boolean isLastPage() {

		boolean res = false;
		// The last page is reached when the page maps to the last chunk or beyond and the
		// remaining loaded records fit in one page. Example: 95 records, pageSize 20, page 4: 95 -
		// 80 = 15 <= 20. It is always false while the end is unknown.
		if(convertVisualPageToVirtualPage(currentPage) >= lastVirtualPage) {
			int nbLoadedRecords = getNbLoadedRecords();
			if(nbLoadedRecords - (currentPage*pageSize) <= pageSize) {
				res = true;
			}
		}
		return res;
	}

	/**
	 * Removes only from the cached chunks; the model is not refreshed here.
	 */
	public void remove(T objWra) {
		synchronized(loadedRecordsPerPage) {
			try {
				for (Future<List<T>> f : loadedRecordsPerPage) {
					if(f.isDone()) {
						List<T> tmpList =f.get();
						tmpList.remove(objWra); 
					}
				}
			} catch (Exception e) {
				logger.error("Erreur remove dans paginateur : ", e);
			}
		}
	}

	/**
	 * 
	 * @param isXLS si true on est en export XLS sinon en export CSV
	 */
	public List<List<Object>> getDataFromPageToPage(int from, int to, CommonTableExportProgressDialog progressDialog, boolean isXLS) {
		// Builds a header row of field names, then walks pages from 0 with nextPage(false) so
		// chunks load in order, collecting the formatted rows of pages from..to. A to of -1 means
		// continue until the last page.
		List<List<Object>> res = new ArrayList<List<Object>>();
		List<Object> line = new ArrayList<Object>();

		List<AbstractFieldResolver> fields = model.getFields();

		int totalLine = (to+1) * pageSize;
		int firstLine = from * pageSize;
		if(firstLine < 0) {
			firstLine = 0;
		}

		for (AbstractFieldResolver f : fields) {
			line.add(f.getName());
		}
		res.add(line);

		// This local hides the field; it saves the shown page so it can be restored at the end.
		int currentPage = getCurrentPage();

		gotoFirstPage(false);
		for (int i = 0; i<=to || to == -1; i++) {

			if(i >= from) {
				int firstRecord = i * pageSize;
				int lastRecord = (i+1) * pageSize;

				List<T> dataList = getLoadedRecords();

				if(lastRecord > dataList.size()) {
					lastRecord = dataList.size(); 
				}

				if(firstRecord>=0 && lastRecord > firstRecord) {
					for (int j = firstRecord; j < lastRecord; j++) {
						T elem = dataList.get(j);

						line = new ArrayList<Object>();
						for (int k = 0; k < fields.size(); k++) {

							// The converter context is always taken from row 0 of each column.
							ConverterContext context = ((ContextSensitiveTable)table).getConverterContextAt(0, k);
							
							line.add(A3DXLSUtils.getFormattedObject(fields.get(k).getValue(elem),context, isXLS));
						}
						res.add(line);
						// Progress counts from firstLine, so a partial export still runs from 0 to
						// its own total.
						progressDialog.updateProgress(j+1-firstLine, totalLine-firstLine);
					}
				} 
			} else if(i == 0) {
				progressDialog.updateProgress(0,0);
			}

			if(isLastPage()) {
				break;
			} else {
				nextPage(false);
			}
		}
		progressDialog.updateProgress(1,1);

		// Returns to the saved page without redrawing the model.
		goToPage(String.valueOf(currentPage+1), false);

		return res;
	}

}

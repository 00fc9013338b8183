package com.belvozo.jira.profields.reindex;

import com.atlassian.jira.component.ComponentAccessor;
import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.IssueManager;
import com.atlassian.jira.issue.index.IndexException;
import com.atlassian.jira.issue.index.IssueIndexingParams;
import com.atlassian.jira.issue.index.IssueIndexingService;
import com.atlassian.jira.project.Project;
import com.belvozo.jira.profields.project.extra.ProjectExtraService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Semaphore;

import org.apache.log4j.Logger;

/*
 * Clase que hereda de Thread, se encarga de reindexar por completo un proyecto
 */
public class ReindexThread extends Thread {

	/** 
	 * Reindexar las issues en bloques de 10
	 */
	private static final int MAX_BLOCK_ISSUES = 10;

	private Logger log = Logger.getLogger(this.getClass());

	private Project   project;
	/**
	 * Not volatile, so the stop request from another thread is not guaranteed to be seen right
	 * away.
	 */
	private boolean   stopReindex;
	
	private final Semaphore semaphore;

	private boolean permitHeld;

	private long initTime;

	public ReindexThread(Project project, Semaphore semaphore) {
		this.stopReindex = false;
		this.project = project;
		// Reset when the permit is acquired, so the logged time leaves out the wait.
		this.initTime = System.currentTimeMillis();
		this.semaphore = semaphore;
	}

	public Thread.State getState() {
		return super.getState();
	}

	public void stopReindex() {
		this.stopReindex = true;
	}

	@Override
	public void run() {

		IssueManager     issueManager       = ComponentAccessor.getIssueManager();
		ReindexCache reindexCache           = ComponentAccessor.getOSGiComponentInstanceOfType(ReindexCache.class);
		ProjectExtraService   extraService  = ComponentAccessor.getOSGiComponentInstanceOfType(ProjectExtraService.class);
		int blockCount = 0;

		try {

			if (project != null) {

				Collection<Long> issueIdsForProjectCollection = issueManager.getIssueIdsForProject(project.getId());
				ArrayList<Long> issueIdsForProjectList        = new ArrayList<Long>();

				// Blocks here until a permit is free; the project is in WAITING status while it
				// waits.
				operationsBeforeReindexLoop(reindexCache, extraService);

				// Se recorren todas las issues del proyecto
				for (Long issueId : issueIdsForProjectCollection) {

					// Si se detiene por haberse creado un nuevo reindex para el proyecto.
					if (stopReindex) {
						log.debug("Exiting previous reindexation of project " + project.getName() + " because a new reindexation of this project is going to be done");
						break;
					}

					issueIdsForProjectList.add(issueId);
					blockCount++;

					// Example: 25 issues give blocks of 10 and 10 inside the loop, and the last 5
					// are indexed after it.
					if (blockCount >= MAX_BLOCK_ISSUES) {
						blockCount = 0;
						executeReindexForIssues(issueIdsForProjectList);
						issueIdsForProjectList.clear();
					}

				}

				// Si la iteración no ha sido abortada, podrá indexar
				if (!stopReindex) {

					executeReindexForIssues(issueIdsForProjectList);
					log.debug("Project " + project.getName() + " with " + issueIdsForProjectCollection.size() + " issues has been reindexed in " + ((System.currentTimeMillis() - initTime) / 1000) + " seconds");

					// Se marca el proyecto como fin de reindexación
					extraService.reindexEnd(project);
					extraService.setStatus(project, ReindexStatusType.CORRECT);
				}

				// Always runs unless an exception happened earlier; on that path the permit is
				// released in the finally block.
				operationsAfterReindexLoop(reindexCache);

			}

		} catch (Exception ex) {
			log.error("Error while getting issues from project " + project.getName() + " to reindex them", ex);
			extraService.setStatus(project, ReindexStatusType.ERROR);
		} finally {
			if (permitHeld) {
				permitHeld = false;
				semaphore.release();
			}
		}

	}

	private void executeReindexForIssues(ArrayList<Long> issueIdsForProjectList) {

		IssueManager          issueManager             = ComponentAccessor.getIssueManager();
		IssueIndexingService  issueIndexingService     = ComponentAccessor.
				getOSGiComponentInstanceOfType(IssueIndexingService.class);

		try {
			// Se valida que la lista no esté vacía antes de reindexar
			if (!issueIdsForProjectList.isEmpty()) {
				List<Issue> issueObjectList = issueManager.getIssueObjects(issueIdsForProjectList);

				// Se reindexan las issues del bloque
				issueIndexingService.reIndexIssueObjects(issueObjectList, IssueIndexingParams.INDEX_ISSUE_ONLY, false);
			}

		} catch (IndexException ex) {
			log.error("Error while reindexing issues", ex);
		}

	}

	private void operationsBeforeReindexLoop(ReindexCache reindexCache, ProjectExtraService extraService) {
		try {
			// El proyecto entra en el estado de espera
			extraService.setStatus(project, ReindexStatusType.WAITING);

			// Espera a que haya un hueco libre para reindexar
			semaphore.acquire();
			permitHeld = true;

			//Limpia el caché
			reindexCache.clearCache(project.getId());

			log.debug("Project " + project.getName() + " is going to be reindexed");

			initTime = System.currentTimeMillis();
			// Se marca el proyecto como reindexando
			extraService.reindexBegin(project);
			extraService.setStatus(project, ReindexStatusType.INPROGRESS);
		} catch (InterruptedException ex) {
			log.error("Error while sleeping the reindex thread of project " + project.getName(), ex);
			// If interrupted, the loop still runs without a permit, and the release afterwards
			// adds a permit that was never taken.
			Thread.currentThread().interrupt();
		}
	}

	private void operationsAfterReindexLoop(ReindexCache reindexCache) {
		// Limpia la cache
		reindexCache.clearCache(project.getId());
		//Libera el semáforo
		permitHeld = false;
		semaphore.release();
	}

}

/*
 * Starts a background reindex of one project's issues. First, each external-list field that has a
 * Jira custom field gets its options replaced by the item ids the item service returns for the
 * project. Then a ReindexThread is created with the semaphore this service shares among all its
 * threads, and it is registered in a map keyed by project id. Any unfinished earlier thread for
 * that project is told to stop, and only then is the new thread started. Access to the map is
 * serialized on this instance.
 */
package com.belvozo.jira.profields.reindex;

import com.atlassian.jira.issue.CustomFieldManager;
import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.issue.fields.config.FieldConfig;
import com.atlassian.jira.issue.fields.config.FieldConfigScheme;
import com.atlassian.jira.project.Project;
import com.belvozo.jira.profields.api.field.Field;
import com.belvozo.jira.profields.api.field.FieldService;
import com.belvozo.jira.profields.api.reindex.ProjectIndexService;
import com.belvozo.jira.profields.customfield.CustomFieldsOperations;
import com.belvozo.jira.profields.impl.field.item.Item;
import com.belvozo.jira.profields.impl.field.type.listfield.external.ListExtField;
import com.belvozo.jira.profields.impl.listitem.ItemService;
import com.belvozo.jira.profields.impl.listitem.wrapper.ItemWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Semaphore;

import org.apache.log4j.Logger;

public class ProjectIndexServiceImpl implements ProjectIndexService {

	private static final Logger LOGGER = Logger.getLogger(ProjectIndexServiceImpl.class);

	private final CustomFieldsOperations profieldsCustomFieldsOperations;

	private final CustomFieldManager customFieldManager;

	private final FieldService fieldService;
	
	private final ItemService itemService;

	/**
	 * Maps a project id to the latest ReindexThread started for it; it is only read and written
	 * inside synchronized(this).
	 */
	private Map reindexThreadMap;

	private Semaphore semaphore;

	public ProjectIndexServiceImpl(CustomFieldsOperations profieldsCustomFieldsOperations, CustomFieldManager customFieldManager, FieldService fieldService, ItemService itemService) {
		this.reindexThreadMap = new HashMap();
		// Every thread this service starts competes for these 3 permits, so at most three projects
		// reindex at once while the others wait in WAITING.
		this.semaphore = new Semaphore(ReindexCacheImpl.MAX_PARALLELS_REINDEX);
		this.profieldsCustomFieldsOperations = profieldsCustomFieldsOperations;
		this.customFieldManager = customFieldManager;
		this.fieldService = fieldService;
		this.itemService = itemService;
	}

	public void reindexProjectInBackground(Project project) {
		//Se setean los campos personalizados de listas externas
		setOptionsToExternalLists(project);
		ReindexThread reindexThread = new ReindexThread(project, semaphore);
		// The thread is registered before start, so a later call for the same project always finds
		// it and can stop it.
		manageNewProjectToReindex(project, reindexThread);
		reindexThread.start();
	}

	/**
	 * Detiene la reindexación anterior del proyecto si aún no ha terminado
	 * y registra el nuevo thread para ese proyecto
	 */
	private void manageNewProjectToReindex(Project project, ReindexThread reindexThread) {
		synchronized(this) {
			try {
				ReindexThread reindexThreadOnMap = (ReindexThread)reindexThreadMap.get(project.getId());
				if (reindexThreadOnMap != null) {

					// stopReindex only sets a flag. The old thread leaves its issue loop at the
					// next check, so it skips its final batch and the CORRECT status.
					if (!reindexThreadOnMap.getState().name().equals(Thread.State.TERMINATED.name())) {
						reindexThreadOnMap.stopReindex();
					}

					//Se remueve el anterior
					reindexThreadMap.remove(project.getId());
				}

				//Se almacena el nuevo thread
				reindexThreadMap.put(project.getId(), reindexThread);

			} catch(Exception ex) {
				// The error is only logged, so the caller still starts the new thread.
				LOGGER.error("Error while managing a new reindex for project " + project.getName(), ex);
			}
		}
	}

	/*
	 * Obtiene las opciones de los campos de listas externas en base a las seleciones de sus padres 
	 */
	private void setOptionsToExternalLists(Project project) {

		Iterator<Field> iter = fieldService.get().iterator();
		while (iter.hasNext()) {
			Field field = iter.next();
			if (!isExternalListWithCustomField(field))
				continue;

			ListExtField externalList = (ListExtField) field;
			// The parent id, when present, is the only filter; otherwise the list is empty.
			List<String> parentIdList = new ArrayList<String>(); 
			if (externalList.getParentId() != null)
				parentIdList.add(String.valueOf(externalList.getParentId()));
			
			List<? extends Item> items = itemService.get(externalList.getId(), parentIdList, project);

			ArrayList<String> externalListItems = new ArrayList<String>();
			Iterator itemIterator = items.iterator();
			while (itemIterator.hasNext()) {
				ItemWrapper itemWrapper = (ItemWrapper) itemIterator.next();
				externalListItems.add(itemWrapper.getCustomId());
			}
			// The items' custom ids become the field's option list on the config chosen by
			// getFieldConfig, which is null when none is found.
			profieldsCustomFieldsOperations.setOptionsToCustomField(externalListItems, getFieldConfig(externalList));
		}
	}

	/**
	 * Takes the first configuration scheme of the custom field and whichever config its map
	 * iterator yields first. It returns null when the custom field, its schemes or its configs are
	 * missing or empty.
	 */
	private FieldConfig getFieldConfig(Field field) {

		CustomField customField = customFieldManager.getCustomFieldObject(field.getCustomFieldId());
		if (customField != null) {
			List<FieldConfigScheme> schemes = customField.getConfigurationSchemes();
			if (schemes != null && !schemes.isEmpty()) {
				FieldConfigScheme sc = schemes.get(0);
				Map configs =  sc.getConfigsByConfig();
				if (configs != null && !configs.isEmpty()) {
					return (FieldConfig) configs.keySet().iterator().next();
				}
			}
		}
		return null;
	}

	private boolean isExternalListWithCustomField(Field field) {
		return field instanceof ListExtField && field.hasCustomField();
	}

}

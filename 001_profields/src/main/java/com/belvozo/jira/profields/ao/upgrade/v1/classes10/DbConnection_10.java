/*
 * Migration step that points each field at its connection entity. For each field it looks up the
 * connection by the field's dbconnection value, sets it as the field's connection and saves the
 * field. Any exception is wrapped in UpgradeException.
 */
package com.belvozo.jira.profields.ao.upgrade.v1.classes10;

import com.atlassian.activeobjects.external.ActiveObjects;
import com.atlassian.activeobjects.external.ModelVersion;
import com.belvozo.jira.profields.ao.v1.DbConnectionMgr;
import com.belvozo.jira.profields.ao.v1.DbConnectionMgrImpl;
import com.belvozo.jira.profields.ao.v1.Field;
import com.belvozo.jira.profields.ao.v1.FieldMgr;
import com.belvozo.jira.profields.ao.v1.FieldMgrImpl;
import com.belvozo.jira.profields.exception.UpgradeException;

import org.apache.log4j.Logger;

public class DbConnection_10 {

	/**
	 * Both managers are built at the start of run, so they stay null until run is called.
	 */
	private FieldMgr fieldMgr;
	private DbConnectionMgr dbConnectionMgr;
	private Logger logger = Logger.getLogger(getClass());

	public void run(ModelVersion currentVersion, ActiveObjects activeObjects) {

		fieldMgr = new FieldMgrImpl(activeObjects);
		dbConnectionMgr = new DbConnectionMgrImpl(activeObjects);

		try {

			Field[] fields = fieldMgr.get();
			for (Field field : fields) {
				// The lookup uses the field's old dbconnection value as the key.
				field.setConnection(dbConnectionMgr.get(field.getDbconnection()));
				fieldMgr.save(field);
			}

			// The count is the number of fields that were read, and every one of them was saved
			// once the loop ends.
			logger.warn("Copy DBCONNECTION into CONNECTION_ID in table FIELD completed (Processed "
							+ fields.length
							+ " fields)");

		} catch (Exception ex) {
			throw new UpgradeException(ex);
		}

	}

}

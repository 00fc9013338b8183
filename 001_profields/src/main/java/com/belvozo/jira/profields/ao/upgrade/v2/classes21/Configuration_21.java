/*
 * Migration step that rebuilds the v2 configuration table from v1 data. run first deletes every v2
 * configuration and then creates entries. The only entry created is PERMISSION_FOR_EVERYONE set to
 * "false", and only when the v1 field manager holds at least one field. Any exception is wrapped
 * in an UpgradeException and rethrown, so a failure here is not swallowed like a per-item error.
 */
package com.belvozo.jira.profields.ao.upgrade.v2.classes21;

import com.atlassian.activeobjects.external.ModelVersion;
import com.belvozo.jira.profields.ao.v1.ConfigurationMgr;
import com.belvozo.jira.profields.ao.v1.Field;
import com.belvozo.jira.profields.ao.v1.FieldMgr;
import com.belvozo.jira.profields.exception.UpgradeException;
import com.belvozo.jira.profields.impl.configuration.type.KeyOfConfiguration;

import org.apache.log4j.Logger;

public class Configuration_21 implements Steps {

	private static final Logger LOGGER = Logger.getLogger("Profields_AO_21");

	private final ModelVersion currentVersion;
	private final ConfigurationMgr oldConfigurationMgr;
	private final com.belvozo.jira.profields.ao.v2.configuration.ConfigurationMgr newConfigurationMgr;
	/**
	 * v1 field manager, read only to decide whether the permission flag is written.
	 */
	private FieldMgr oldFieldMgr;

	public Configuration_21(
			final ModelVersion currentVersion,
			final ConfigurationMgr oldConfigurationMgr,
			final com.belvozo.jira.profields.ao.v2.configuration.ConfigurationMgr
			newConfigurationMgr,
			final FieldMgr oldFieldMgr) {
		this.currentVersion = currentVersion;
		this.oldConfigurationMgr = oldConfigurationMgr;
		this.newConfigurationMgr = newConfigurationMgr;
		this.oldFieldMgr = oldFieldMgr;
	}

	@Override
	public void run(final ExchangeData exchangeData){

		LOGGER.warn("Configuration migration started");

		long num = 0;

		try {

			// Clearing first means a rerun starts from an empty table instead of adding duplicate
			// entries.
			newConfigurationMgr.delete(newConfigurationMgr.get());

			num = createAllConfigurations(exchangeData);

		} catch (Exception ex) {
			LOGGER.error("View Items migration ends with error: " + ex.getMessage());
			throw new UpgradeException(ex);
		}

		LOGGER.warn("Configuration migration ends successfully, " + num + " configurations migrated");
		LOGGER.warn("Configuration *************************************************************************** [OK]");
	}

	private long createAllConfigurations(final ExchangeData exchangeData) {

		long num = 0;

		// add permission for everyone
		createFlagForPermission();

		return num;
	}

	private void createFlagForPermission() {
		// A v1 install with no fields gets no flag at all.
		if (hasOldFields()) {
			newConfigurationMgr.create(KeyOfConfiguration.PERMISSION_FOR_EVERYONE.getKey(), String.valueOf(false));
		}
	}

	private boolean hasOldFields() {
		Field[] fields = oldFieldMgr.get();
		// A null result and an empty array both count as having no fields.
		return (fields != null && fields.length > 0);
	}

}

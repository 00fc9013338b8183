/*
 * Field model holding a watcher count as a nullable Long.
 */
package com.belvozo.jira.exporter.model.field;

public class WatcherModel extends FieldModel {
	private Long watchers;

	public Long getWatchers() {
		return watchers;
	}

	public void setWatchers(Long watchers) {
		this.watchers = watchers;
	}
}

/*
 * Names the states a project reindex passes through. Each state is paired with a lowercase string,
 * which toString, get and getAll use.
 */
package com.belvozo.jira.profields.reindex;

import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Reindex status types
 *
 */
public enum ReindexStatusType {

	NONE       ("none"),
	CORRECT    ("correct"),
	INPROGRESS ("inprogress"),
	WAITING    ("waiting"),
	ERROR      ("error");

	private String reindexStatusType;

	public String reindexStatusType() {
		return reindexStatusType;
	}

	ReindexStatusType(String statusType) {
		this.reindexStatusType = statusType;
	}

	@Override
	public String toString() {
		return reindexStatusType;
	}

	/**
	 * Matches the exact, case-sensitive string, so get("inprogress") gives INPROGRESS while
	 * get("INPROGRESS") or an unknown name gives null.
	 */
	public static ReindexStatusType get(String statusName) {
		
		Optional<ReindexStatusType> type = Stream.of(values()).filter(status -> status.toString().equals(statusName)).findAny();
		return type.isPresent() ? type.get() : null;
		
	}

	public static List<String> getAll() { 
		return Stream.of(values()).map(ReindexStatusType::reindexStatusType)
                       .collect(Collectors.toList()); 
	} 

}

/*
 * Collects the value lists for one CSV field, one list per addValues call, while max tracks the
 * size of the longest list seen and never drops below its starting value of 1; null lists are
 * skipped entirely.
 */
package com.belvozo.jira.exporter.model;

import java.util.ArrayList;
import java.util.List;

public class CsvFieldContainer {
	private int max = 1;
	private List<List<String>> values = new ArrayList<List<String>>();
	
	public int getMax() {
		return max;
	}
	private void setMax(int max) {
		this.max = max;
	}
	public List<List<String>> getValues() {
		return values;
	}
	private void setValues(List<List<String>> values) {
		this.values = values;
	}
	public void addValues(List<String> valueList) {
		if(valueList != null){
			if(valueList.size() > this.getMax()) {
				this.setMax(valueList.size());
			}
			values.add(valueList);
		}
	}
}

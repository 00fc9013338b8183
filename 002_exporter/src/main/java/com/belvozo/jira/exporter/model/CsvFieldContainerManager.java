/*
 * Keeps one CsvFieldContainer per field id in a HashMap, creating it on the first addFieldValues
 * call for that id. The read methods catch the exception raised by a missing id or an out-of-range
 * position and return a default instead: 1 from getContainerMax, null from getContainerValues and
 * from getValues.
 */
package com.belvozo.jira.exporter.model;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CsvFieldContainerManager {
	Map<String,CsvFieldContainer> csvFieldContainerMap = new HashMap<String, CsvFieldContainer>();
	
	public CsvFieldContainer getCsvFieldContainer(String fieldId) {
		return csvFieldContainerMap.get(fieldId);
	}
	
	
	public int getContainerMax(String fieldId){
		try {
			CsvFieldContainer container = csvFieldContainerMap.get(fieldId);
			return container.getMax();
		} catch (Exception ex) {
			return 1;
		}
	}
	
	public List<List<String>> getContainerValues(String fieldId){
		List<List<String>> values = null;
		try {
			CsvFieldContainer container = csvFieldContainerMap.get(fieldId);
			values = container.getValues();
		} catch (Exception ex) {
			return null;
		}
		return values;
	}
	
	public List<String> getValues(String fieldId, int position) {
		try {
			CsvFieldContainer container = csvFieldContainerMap.get(fieldId);
			return container.getValues().get(position);
		} catch (Exception ex) {
			return null;
		}
	}
	
	public void addFieldValues(String fieldId, List<String> values) {
		CsvFieldContainer container = csvFieldContainerMap.get(fieldId);
		if(container == null){
			createNewMapEntry(fieldId);
			// Reading the map again after createNewMapEntry returns the container just stored, so
			// the add below never works on null.
			container = csvFieldContainerMap.get(fieldId);
		}
		container.addValues(values);
	}
	
	private void createNewMapEntry(String fieldId) {
		csvFieldContainerMap.put(fieldId, new CsvFieldContainer());
	}
}

/*
 * Holds the settings of one export request and derives values from its JSON string fields. format
 * and content arrive as JSON text; getFormatType, getFormatDelimiter, getContentData and
 * getContentOption parse them anew on each call and fall back to a default when parsing fails.
 * setFormat and setContent replace an empty string with a default JSON document. all and
 * unselected describe the issue selection, which updateTotal and getSelection turn into a count
 * and a JSON string; getters marked JsonIgnore are left out by Jackson, and unknown properties are
 * ignored when Jackson reads this class.
 */
package com.belvozo.jira.exporter.model;

import com.atlassian.gzipfilter.org.apache.commons.lang.ArrayUtils;
import com.atlassian.jira.util.json.JSONArray;
import com.atlassian.jira.util.json.JSONException;
import com.atlassian.jira.util.json.JSONObject;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ExportData {

    private Logger log = LoggerFactory.getLogger(getClass());
	
	private String jql;
	private String filterId;
	private String columnType;
	private String format;
	private String content;
	private String userName;
	private boolean all;
	private String[] unselected;
	private Long total;
	private String exportStatusKey;
    private String sendTo;

	public ExportData() {}

	public ExportData(String jql, String filterId, String columnType, String format, String content, String sendTo,
			boolean all, String[] unselected) {

		this.jql = jql;
		this.filterId = filterId;
		this.columnType = columnType;
		this.format = format;
		this.content = content;
		this.sendTo = sendTo;
		this.all = all;
		this.unselected = unselected;
	}

	public String getJql() {
	    return jql;
	}

   public void setJql(String jql) {
       this.jql = jql;
   }

	public String getFilterId() {
		return filterId;
	}

	public void setFilterId(String filterId) {
		this.filterId = filterId;
	}

	public String getColumnType() {
		return columnType;
	}

	public void setColumnType(String columnType) {
		this.columnType = columnType;
	}

	public String getFormat() {
        return format;
    }

	@JsonIgnore
	public String getFormatType() {
		try {
			// A JSONException, such as one from unparsable text or a missing "type" key, yields
			// "excel".
			JSONObject dataFormat = new JSONObject(getFormat());
			return dataFormat.getString("type");
		} catch (JSONException e) {
			log.debug(e.getMessage());
		}

		return "excel";
	}

	/**
	 * Default ';'.
	 */
	@JsonIgnore
	public Character getFormatDelimiter() {
		Character DEFAULT = ';';
		try {
			JSONObject dataFormat = new JSONObject(getFormat());
			// Only a JSONException falls back to ';'; otherwise the delimiter is the first
			// character of "option", so {"option": ","} gives ','.
			return dataFormat.getString("option").charAt(0);
		} catch (JSONException e) {
			log.debug(e.getMessage());
		}

		return DEFAULT;
	}

    public String getSendTo() {
        return sendTo;
    }

    public void setSendTo(String sendTo) {
        this.sendTo = sendTo;
    }

    public void setFormat(String format) {
	    // An empty string stores {"type": "excel"} instead, and a null format throws
	    // NullPointerException at isEmpty.
	    if (!format.isEmpty()) {
	        this.format = format;
        } else {
            try {
                JSONObject json = new JSONObject();
                json.put("type", "excel");
                this.format = json.toString();
            } catch (Exception e) {
                log.error(e.getMessage());
            }
        }
	}

	public String getContent() {
		return content;
	}

	@JsonIgnore
	public JSONArray getContentData() {
		JSONArray jsonArray = new JSONArray();
		try {
			JSONObject jsonContentData = new JSONObject(getContent());
			// The cast expects "data" to hold a JSON array; content that cannot be parsed or has
			// no "data" key leaves the empty array created above.
			jsonArray = (JSONArray) jsonContentData.get("data");
		} catch (JSONException e) {
			log.debug(e.getMessage());
		}

		return jsonArray;
	}
    @JsonIgnore
	public JSONObject getContentOption(){
        try {
            JSONObject jsonContentOption = new JSONObject(getContent());
            // Returns null, not an empty object, when the content cannot be parsed or has no
            // "option" key.
            return (JSONObject) jsonContentOption.get("option");
        } catch (JSONException e) {
            log.debug(e.getMessage());
            return null;
        }
    }

	public void setContent(String content) {
        // An empty string stores a default content with an empty "data" array and an empty "link",
        // and a null content throws NullPointerException at isEmpty.
        if (!content.isEmpty()) {
            this.content = content;
        } else {
            try {
                JSONObject json = new JSONObject();
                json.put("data", ArrayUtils.EMPTY_STRING_ARRAY);
                json.put("link", "");
                this.content = json.toString();
            } catch (Exception e) {
                log.error(e.getMessage());
            }
        }
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public boolean isAll() {
		return all;
	}

	public void setAll(boolean all) {
		this.all = all;
	}

	public String[] getUnselected() {
		return unselected;
	}

	public void setUnselected(String[] unselected) {
		this.unselected = unselected;
	}

	public Long getTotal() {
	    return total;
    }

    public void setTotal(Long total) { this.total = total; }

	@JsonIgnore
	public String getExportStatusKey() {
		return exportStatusKey;
	}

	public void setExportStatusKey(String exportStatusKey) {
		this.exportStatusKey = exportStatusKey;
	}
	
	public void updateTotal(){
		// With all set, total is reduced by the unselected count, so 100 with three unselected
		// gives 97; otherwise total becomes the unselected count itself, here 3. A null unselected
		// array, or a null total with all set, throws NullPointerException.
		total = (all) ? this.total - unselected.length : unselected.length;
	}

	@JsonIgnore
	public String getSelection() {
		// The fallback string has the same shape as the object built below, with all set and
		// nothing unselected.
		String DEFAULT = "{\"all\": true, \"unselected\": []}";
		try {
			JSONObject selection = new JSONObject();
			selection.put("all", all);
			selection.put("unselected", unselected);
			return selection.toString();
		} catch (JSONException e) {
			log.debug(e.getMessage());
		}
		return DEFAULT;
	}
}

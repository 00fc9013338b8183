/*
 * Tracks the progress of one export job identified by key and type. Iterations are counted with
 * addIteration or setIterations, but only setIterations recomputes progress through
 * updateProgress; laps starts at 1 and divides the iteration count. For the "toissue" type the
 * constructor also creates a Linked counter of successful and failed links, which updateLinked
 * increments.
 */
package com.belvozo.jira.exporter.model;

import com.belvozo.jira.exporter.Constants;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;

public class ExportStatus implements Serializable {

	/**
	 * Non-static inner class, so each instance is tied to an enclosing ExportStatus.
	 */
	public class Linked implements Serializable {
		private int success = 0;
		private int errors = 0;
		private String notLinkedJQL;
		public int getSuccess() {
			return success;
		}
		public int getErrors() {
			return errors;
		}

		public String getNotLinkedJQL() {
			return notLinkedJQL;
		}

		public void setNotLinkedJQL(String notLinkedJQL) {
			this.notLinkedJQL = notLinkedJQL;
		}
	}

	private String key;
	private String type;
	private long total;
	private long iterations;
	private float progress;
	private String result;
	private String error;
	private int laps = 1;
	private Linked linked;
	
	public ExportStatus() {
	}

	public ExportStatus(String key, String type, Long total) {
		this.key = key;
		this.type = type;
		this.total = total;

		// type must be non-null here and a null total throws on unboxing; any type other than
		// "toissue" leaves linked null.
		if (type.equals("toissue")){
			linked = new Linked();
		}
	}

	@JsonIgnore
	public String getKey() {
		return key;
	}

	@JsonIgnore
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public long getTotal() {
		return total;
	}

	public void setTotal(long total) {
		this.total = total;
	}

	public long getIterations() {
		return iterations;
	}

	public void setIterations(long iterations) {
		this.iterations = iterations;
		this.updateProgress();
	}

	public float getProgress() {
		return progress;
	}

	public void setProgress(float progress) {
		this.progress = progress;
	}

	public String getResult() {
		return this.result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	public int getLaps() {
		return laps;
	}

	public void setLaps(int laps) {
		this.laps = laps;
	}

	public Linked getLinked() {
		return linked;
	}

	public void addLap() {
		this.laps++;
	}
	
	public void addIteration() {
		this.iterations++;
	}
	
	public void updateProgress() {
		// All operands before the last multiplication are long, so each division truncates: 5
		// iterations, 2 laps and a total of 10 give 5/2=2, 2*100=200, 200/10=20, then times
		// EXPORT_ISSUES_PERCENT. A total of zero throws ArithmeticException.
		this.progress = (this.iterations / this.laps)*100 / this.total * Constants.EXPORT_ISSUES_PERCENT;
	}

	public void updateLinked(boolean success) {
		// linked is null unless the type was "toissue", so calling this for other types throws
		// NullPointerException.
		if (success){
			this.linked.success++;
		}else {
			this.linked.errors++;
		}

	}
}

/*
 * Defines the Active Objects entity stored in table AOScheduleHistory: one row per queued run of a
 * schedule, linking to its AOSchedule and recording the time zone, run-now flag, queued, start and
 * end times, exported and notified flags, output file name and details text.
 */
package com.belvozo.jira.exporter.ao.schedulehistory;

import com.belvozo.jira.exporter.ao.schedule.AOSchedule;

import java.util.Date;

import net.java.ao.Entity;
import net.java.ao.schema.NotNull;
import net.java.ao.schema.StringLength;
import net.java.ao.schema.Table;

@Table("AOScheduleHistory")
public interface AOScheduleHistory extends Entity {

	public AOSchedule getSchedule();
	public void setSchedule(AOSchedule schedule);
	
	@StringLength(50)
	public String getTimeZone();
	@StringLength(50)
	public void setTimeZone(String timeZone);
	
	public Boolean getRunNow();
	public void setRunNow(Boolean runNow);
	
	/**
	 * Queued is the only column marked NOT NULL; every other field may be absent.
	 */
	@NotNull
	public Date getQueued();
	@NotNull
	public void setQueued(Date queued);
	
	public Date getStart();
	public void setStart(Date start);
	
	public Date getEnd();
	public void setEnd(Date end);
	
	public Boolean getExported();
	public void setExported(Boolean exported);
	
	public Boolean getNotified();
	public void setNotified(Boolean notified);
	
	@StringLength(200)
	public String getFileName();
	@StringLength(200)
	public void setFileName(String fileName);
	
	@StringLength(255)
	public String getDetails();
	@StringLength(255)
	public void setDetails(String details);
	
}

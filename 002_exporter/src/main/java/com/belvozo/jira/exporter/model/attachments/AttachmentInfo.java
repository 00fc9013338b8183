/*
 * Holds one attachment's stored path, display name and MIME type, all set once by the constructor
 * and exposed only through getters, since no setters exist.
 */
package com.belvozo.jira.exporter.model.attachments;

public class AttachmentInfo {
	private String path;
	private String name;
	private String mimetype;

	public AttachmentInfo(String path, String name, String mimetype) {
		this.path = path;
		this.name = name;
		this.mimetype = mimetype;
	}

	/**
	 * path to original stored file
	 */
	public String getPath() {
		return path;
	}

	public String getName() {
		return name;
	}

	public String getMimetype() {
		return mimetype;
	}
}

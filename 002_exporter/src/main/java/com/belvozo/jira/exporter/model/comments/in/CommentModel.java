/*
 * Field model describing one issue comment: the key of the issue it belongs to, its author, date,
 * body in two forms and a security value, each wrapped in its own field model type. Because it
 * extends FieldModel, it can be passed wherever other field models go, and every property is a
 * plain nullable getter and setter pair with no checks.
 */
package com.belvozo.jira.exporter.model.comments.in;

import com.belvozo.jira.exporter.model.field.DateModel;
import com.belvozo.jira.exporter.model.field.FieldModel;
import com.belvozo.jira.exporter.model.field.KeyModel;
import com.belvozo.jira.exporter.model.field.StringModel;
import com.belvozo.jira.exporter.model.field.UserModel;

public class CommentModel extends FieldModel {
	private KeyModel issueKey;
	private UserModel author;
	private DateModel date;
	private StringModel body;
	private StringModel bodyPlain;
	private StringModel security;

	public KeyModel getIssueKey() {
		return issueKey;
	}

	public void setIssueKey(KeyModel issueKey) {
		this.issueKey = issueKey;
	}

	public UserModel getAuthor() {
		return author;
	}

	public void setAuthor(UserModel author) {
		this.author = author;
	}

	public DateModel getDate() {
		return date;
	}

	public void setDate(DateModel date) {
		this.date = date;
	}

	public StringModel getBody() {
		return body;
	}

	public void setBody(StringModel body) {
		this.body = body;
	}

	public StringModel getBodyPlain() {
		return bodyPlain;
	}

	public void setBodyPlain(StringModel bodyPlain) {
		this.bodyPlain = bodyPlain;
	}

	public StringModel getSecurity() {
		return security;
	}

	public void setSecurity(StringModel security) {
		this.security = security;
	}
}

/*
 * Turns each comment that CommentService returns for an issue into a CommentModel holding the
 * issue key, author, last-updated date, raw body, visibility label and plain-text body. The plain
 * body comes from the wiki renderer, which is created lazily on the first get call and then
 * reused; without it, the raw body is copied instead. The visibility label first reads the
 * "sd.public.comment" comment property through reflection, then falls back to the comment's group
 * or role level.
 */
package com.belvozo.jira.exporter.manager.comment;

import com.atlassian.jira.bc.issue.comment.property.CommentPropertyService;
import com.atlassian.jira.component.ComponentAccessor;
import com.atlassian.jira.entity.property.EntityProperty;
import com.atlassian.jira.entity.property.EntityPropertyService;
import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.RendererManager;
import com.atlassian.jira.issue.comments.Comment;
import com.atlassian.jira.issue.fields.renderer.JiraRendererPlugin;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.util.json.JSONObject;
import com.belvozo.jira.exporter.model.comments.in.CommentModel;
import com.belvozo.jira.exporter.model.field.DateModel;
import com.belvozo.jira.exporter.model.field.KeyModel;
import com.belvozo.jira.exporter.model.field.StringModel;
import com.belvozo.jira.exporter.model.field.UserModel;
import com.belvozo.jira.exporter.service.comment.CommentService;
import com.belvozo.jira.exporter.util.StringUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CommentManagerImpl implements CommentManager {

	private Logger 						log;
	private CommentService 				commentService;
	private CommentPropertyService 		commentPropertyService;
	private JiraAuthenticationContext 	jiraAuthenticationContext;
	private RendererManager 			rendererManager;
	/**
	 * Stays null until initRenderer succeeds; get retries initialisation on every call while it is
	 * still null.
	 */
	private JiraRendererPlugin 			renderer;

	public CommentManagerImpl(CommentService commentService, CommentPropertyService commentPropertyService,
			JiraAuthenticationContext jiraAuthenticationContext, RendererManager rendererManager) {

		log 							= LoggerFactory.getLogger(getClass());
		this.commentService 			= commentService;
		this.commentPropertyService 	= commentPropertyService;
		this.jiraAuthenticationContext 	= jiraAuthenticationContext;
		this.rendererManager 			= rendererManager;
	}

	/**
	 * Looks up RendererManager through ComponentAccessor when none was injected. Any failure only
	 * logs a warning and leaves renderer null, so get uses the raw body.
	 */
	private void initRenderer() {
		try {
			if (rendererManager == null) {
				rendererManager = ComponentAccessor.getComponent(RendererManager.class);
			}
			renderer = rendererManager.getRendererForType("atlassian-wiki-renderer");
		} catch (Exception e) {
			log.warn("Unable to initialize the Wiki renderer");
		}
	}

	@Override
	public List<CommentModel> get(Issue issue) {
		List<CommentModel> comments = new ArrayList<>();
		if (renderer == null) {
			initRenderer();
		}
		for (Comment comment : commentService.get(issue)) {
			CommentModel commentModel = new CommentModel();
			commentModel.setIssueKey(getIssueKeyModel(issue));
			commentModel.setAuthor(getUserModel(comment.getAuthorApplicationUser()));
			// Uses the updated time rather than the created time, so an edited comment carries its
			// edit date.
			commentModel.setDate(getDateModel(comment.getUpdated()));

			commentModel.setBody(getStringModel(comment.getBody()));
			commentModel.setSecurity(getCommentSecurity(comment));

			// The rendered HTML passes through StringUtils.removeMarkup to produce the plain-text
			// body.
			if (renderer != null) {
				commentModel.setBodyPlain(
						getStringModel(StringUtils.removeMarkup(renderer.render(comment.getBody(), issue.getIssueRenderContext()))));
			} else {
				commentModel.setBodyPlain(getStringModel(comment.getBody()));
			}
			comments.add(commentModel);
		}
		return comments;
	}

	/**
	 * Calls getEntityProperty() on the result, then getOrNull() on the runtime class of the object
	 * it returns, so no compile-time type is needed for that object. A missing method surfaces as
	 * NoSuchMethodException, which getCommentSecurity catches.
	 */
	private EntityProperty getPropertyResultByReflection(
			EntityPropertyService.PropertyResult propertyResult)
			throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {

		Method getEntityProperty = EntityPropertyService.PropertyResult.class.getMethod("getEntityProperty");
		
		Object option = getEntityProperty.invoke(propertyResult);
		
		Method getOrNull = option.getClass().getMethod("getOrNull");

		return (EntityProperty) getOrNull.invoke(option);
	}
	
	/**
	 * Checks in this order: the internal flag, then the group level, then the role level, and
	 * otherwise "Public". For example, a comment restricted to group "devs" gives "Group: devs".
	 * Any exception produces a model holding an empty string.
	 */
	private StringModel getCommentSecurity(Comment comment) {
		final String SD_PUBLIC_COMMENT = "sd.public.comment";
		final String INTERNAL = "Internal";
		final String GROUP = "Group: ";
		final String ROLE = "Role: ";
		final String PUBLIC = "Public";
		try {
			EntityPropertyService.PropertyResult propertyResult = commentPropertyService.getProperty(
					jiraAuthenticationContext.getLoggedInUser(), comment.getId(), SD_PUBLIC_COMMENT);
			// The property is read as the logged-in user. An invalid result skips straight to the
			// group and role checks.
			if (propertyResult.isValid()) {
				EntityProperty entityProperty = getPropertyResultByReflection(propertyResult);

				if (entityProperty != null) {
					JSONObject json = new JSONObject(entityProperty.getValue());
					// The JSON key is the lower-cased "internal". A false value falls through to
					// the group and role checks. A missing key makes getBoolean throw, so the
					// method ends in the catch with an empty label.
					if (json.getBoolean(INTERNAL.toLowerCase())) {
						return getStringModel(INTERNAL);
					}
				}
			}
			if (comment.getGroupLevel() != null) {
				return getStringModel(GROUP + comment.getGroupLevel().toString());
			} else if (comment.getRoleLevel() != null) {
				return getStringModel(ROLE + comment.getRoleLevel());
			}
			return getStringModel(PUBLIC);
			
		} catch (Exception e) {
			log.error(e.getMessage());
		}
		return getStringModel("");
	}

	private KeyModel getIssueKeyModel(Issue issue) {
		KeyModel key = new KeyModel();
		key.setKey(issue.getKey());
		return key;
	}

	private DateModel getDateModel(Date date) {
		DateModel dateModel = new DateModel();
		dateModel.setDate(date);
		return dateModel;
	}

	private UserModel getUserModel(ApplicationUser user) {
		UserModel userModel = new UserModel();
		userModel.setUser(user);

		return userModel;
	}

	private StringModel getStringModel(String text) {
		StringModel stringModel = new StringModel();
		stringModel.set(text);

		return stringModel;
	}
}

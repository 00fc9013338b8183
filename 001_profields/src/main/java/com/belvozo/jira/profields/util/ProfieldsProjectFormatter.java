package com.belvozo.jira.profields.util;

import com.atlassian.jira.avatar.Avatar;
import com.atlassian.jira.avatar.AvatarService;
import com.atlassian.jira.component.ComponentAccessor;
import com.atlassian.jira.project.Project;
import com.atlassian.jira.util.velocity.VelocityRequestContext;
import com.atlassian.jira.util.velocity.VelocityRequestContextFactory;
import com.atlassian.templaterenderer.TemplateRenderer;

import java.io.IOException;
import java.io.StringWriter;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Formats the project using a template.
 * 
 */
public class ProfieldsProjectFormatter {

  /**
   * Renders project markup through a Velocity template.
   */
  private static final Logger LOGGER = Logger.getLogger(ProfieldsProjectFormatter.class);
  public static final String PROJECT_AVATAR_FULL_NAME = "/template/project/avatar-full-name.vm";

  private final AvatarService avatarService;
  private final TemplateRenderer templateRenderer;

  public ProfieldsProjectFormatter(AvatarService avatarService, TemplateRenderer templateRenderer) {
    this.avatarService = avatarService;
    this.templateRenderer = templateRenderer;
  }

  /**
   * Formats a Project using its avatar and full name.
   * 
   * @param project The project to format.
   * @param id The id passed to the template.
   * @param avatarSize The size of the project's avatar.
   * @return The formatted project.
   */
  public String formatAvatarFullName(Project project, String id, String avatarSize) {
    // The size string is mapped to an avatar size; what unknown strings give depends on the
    // platform method.
    return format(PROJECT_AVATAR_FULL_NAME, project, id, getSize(avatarSize));
  }

  /**
   * Translates a string to a size type.
   * 
   * @param avatarSize Size as string.
   * @return The size, as an instance of the enum {@link Avatar.Size}
   */
  private Avatar.Size getSize(String avatarSize) {
    return Avatar.Size.getSizeFromParam(avatarSize);
  }

  /**
   * Formats a project using a template.
   * 
   * @param templatePath The template in to use to render the project.
   * @param project The project to format.
   * @param id The id passed to the template.
   * @param size The size of the project's avatar.
   * @return The formatted project
   */
  private String format(String templatePath, Project project, String id, Avatar.Size size) {
    // If rendering throws IOException only partial or empty output is returned, logged at debug
    // level.
    StringWriter stringWriter = new StringWriter();
    try {
      templateRenderer.render(templatePath, getParameters(project, id, size), stringWriter);
    } catch (IOException e) {
      LOGGER.debug("Error formatting template [" + templatePath + "] : ", e);
    }
    return stringWriter.toString();
  }

  /**
   * Build parameters to use in the template.
   * 
   * @param project The project to format.
   * @param id The id passed to the template.
   * @param size The size of the project's avatar.
   * @return A map with parameters to use in the template.
   */
  private Map<String, Object> getParameters(Project project, String id, Avatar.Size size) {
    // Starts from the default Velocity parameters so templates keep the usual context; the four
    // entries below override any with the same names.
    Map<String, Object> parameters = ComponentAccessor.getVelocityParamFactory().getDefaultVelocityParams();
    parameters.put("project", project);
    parameters.put("id", id);
    parameters.put("avatarUrl", getAvatarUrl(project, size));
    parameters.put("baseUrl", getBaseUrl());
    return parameters;
  }

  private String getBaseUrl() {
    // The factory is looked up on each call rather than injected, so the base URL reflects the
    // current request context.
    VelocityRequestContextFactory velocityRequestContextFactory =
        ComponentAccessor
            .getOSGiComponentInstanceOfType(VelocityRequestContextFactory.class);
    VelocityRequestContext velocityRequestContext = velocityRequestContextFactory.getJiraVelocityRequestContext();
    return velocityRequestContext.getBaseUrl();
  }

  /**
   * @param project Project to format.
   * @param size Size type.
   * @return The URL of the project's avatar.
   */
  private String getAvatarUrl(Project project, Avatar.Size size) {
    // Builds an absolute URL so the markup works outside the page's base path.
    return avatarService.getProjectAvatarAbsoluteURL(project, size).toString();
  }

}

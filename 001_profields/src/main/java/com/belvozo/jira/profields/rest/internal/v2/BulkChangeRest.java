/*
 * Offers REST endpoints to start a bulk change over projects, to validate one without running it,
 * and to poll a running one by id. Both POST endpoints follow the same path: check the logged-in
 * user's bulk-change permission, reject a blank body, parse the JSON into a BulkChangeParameter,
 * then hand it to BulkChangeEngine. Parsing treats projects and operator as required and element
 * and options as optional. It resolves names to enum constants regardless of case and lets
 * BulkOptionsFactory choose the options class. Failures are thrown as unchecked exceptions with
 * translated messages, and each endpoint converts them in a single catch through getResponseError.
 */
package com.belvozo.jira.profields.rest.internal.v2;

import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.util.I18nHelper;
import com.belvozo.jira.profields.api.permission.PermissionService;
import com.belvozo.jira.profields.bulkchange.engine.BulkChangeEngine;
import com.belvozo.jira.profields.bulkchange.engine.BulkChangeParameter;
import com.belvozo.jira.profields.bulkchange.engine.monitoring.BulkMonitoring;
import com.belvozo.jira.profields.bulkchange.engine.monitoring.BulkResult;
import com.belvozo.jira.profields.bulkchange.engine.parameters.BulkElementType;
import com.belvozo.jira.profields.bulkchange.engine.parameters.BulkOperatorType;
import com.belvozo.jira.profields.bulkchange.engine.parameters.BulkOption;
import com.belvozo.jira.profields.bulkchange.engine.parameters.options.BulkOptionsFactory;
import com.belvozo.jira.profields.exception.unchecked.BulkChangeEmptyParameter;
import com.belvozo.jira.profields.exception.unchecked.BulkChangeNotFound;
import com.belvozo.jira.profields.exception.unchecked.BulkChangeOptionNotFound;
import com.belvozo.jira.profields.exception.unchecked.UnauthorizedException;
import com.belvozo.jira.profields.model.bulkchange.BulkMonitoringModel;
import com.belvozo.jira.profields.model.bulkchange.BulkResultModel;
import com.belvozo.jira.profields.rest.api.v2.AbstractRest;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.Enums;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

@Path("bulkchange")
public class BulkChangeRest extends AbstractRest {

    /**
     * Key of the only field in the JSON that run returns.
     */
    private static final String JSON_NODE_ID = "id";
    private Logger LOGGER = Logger.getLogger(BulkChangeRest.class);

    private static final String I18N_EXCEPTION_BULK_CHANGE_OPERATION_NULL = "com.belvozo.jira.i18n.exception.bulkchange.operation.null";
    private static final String I18N_EXCEPTION_BULK_CHANGE_EMPTY_JSON = "com.belvozo.jira.i18n.exception.bulkchange.json.parameter.null";
    private static final String I18N_EXCEPTION_BULK_CHANGE_NOT_FOUND = "com.belvozo.jira.i18n.exception.bulkchange.id.not.found";
    private static final String I18N_EXCEPTION_BULK_CHANGE_PARAMETER_NULL = "com.belvozo.jira.i18n.exception.bulkchange.json.parameter.node.null";
    private static final String I18N_EXCEPTION_BULK_CHANGE_UNAUTHORIZED = "com.belvozo.jira.i18n.exception.bulkchange.unauthorized";
    private static final String I18N_EXCEPTION_BULK_CHANGE_ELEMENT_NOT_FOUND = "com.belvozo.jira.i18n.exception.bulkchange.element.not.found";
    private static final String I18N_EXCEPTION_BULK_CHANGE_OPERATOR_NOT_FOUND = "com.belvozo.jira.i18n.exception.bulkchange.operator.not.found";

    /**
     * Text written into messages in place of an absent user, operator or element.
     */
    private static final String STR_NULL = "null";
    private static final String STR_EMPTY_JSON = "{}";

    /**
     * Top-level keys read from the request JSON.
     */
    private final String JSON_NODE_PROJECTS = "projects";
    private final String JSON_NODE_OPERATOR = "operator";
    private final String JSON_NODE_ELEMENT = "element";
    private final String JSON_NODE_OPTIONS = "options";

    private final I18nHelper i18nHelper;
    private final JiraAuthenticationContext jiraAuthenticationContext;
    private final BulkChangeEngine bulkChangeEngine;
    private final BulkOptionsFactory bulkOptionsFactory;
    private final PermissionService permissionService;

    public BulkChangeRest(final I18nHelper i18nHelper,
                          final JiraAuthenticationContext jiraAuthenticationContext,
                          final BulkChangeEngine bulkChangeEngine,
                          final BulkOptionsFactory bulkOptionsFactory,
                          final PermissionService permissionService) {

        this.i18nHelper = i18nHelper;
        this.jiraAuthenticationContext = jiraAuthenticationContext;
        this.bulkChangeEngine = bulkChangeEngine;
        this.bulkOptionsFactory = bulkOptionsFactory;
        this.permissionService = permissionService;
    }

    @POST
    @Consumes({MediaType.APPLICATION_JSON})
    @Produces({MediaType.APPLICATION_JSON})
    public Response run(final String json) {
        try {
            // Obtaining parameters
            final ApplicationUser user = jiraAuthenticationContext.getLoggedInUser();

            // Permission is checked before the body is touched, so an unauthorized caller never
            // sees a parsing error.
            validateBulkChangePermission(user);
            validateJson(json);

            final BulkChangeParameter bulkChangeParameter = getBulkChangeParameter(json, user);

            // Run the Bulk Change
            final String id = bulkChangeEngine.run(bulkChangeParameter);

            return Response.ok(createJsonResult(id)).build();

        } catch (final Exception ex) {
            // Only the message is logged at error level; the full stack trace goes to debug.
            LOGGER.error(ex.getMessage());
            LOGGER.debug("Details: ", ex);
            return getResponseError(ex);
        }

    }

    @Path("validation")
    @POST
    @Consumes({MediaType.APPLICATION_JSON})
    @Produces({MediaType.APPLICATION_JSON})
    public Response validate(final String json) {

        try {
            // Obtaining parameters
            final ApplicationUser user = jiraAuthenticationContext.getLoggedInUser();

            validateBulkChangePermission(user);
            validateJson(json);

            final BulkChangeParameter bulkChangeParameter = getBulkChangeParameter(json, user);

            // Parsing is the same as in run, but the engine only validates, and its BulkResult is
            // returned wrapped in a BulkResultModel.
            final BulkResult result = bulkChangeEngine.validate(bulkChangeParameter);
            return Response.ok(new BulkResultModel(result)).build();

        } catch (final Exception ex) {
            LOGGER.error(ex.getMessage());
            LOGGER.debug("Details: ", ex);
            return getResponseError(ex);
        }
    }

    @Path("/{id}")
    @GET
    @Consumes({MediaType.APPLICATION_JSON})
    @Produces({MediaType.APPLICATION_JSON})
    public Response get(@PathParam("id") final String id) {

        try {
            // Obtaining parameters
            final ApplicationUser user = jiraAuthenticationContext.getLoggedInUser();
            validateBulkChangePermission(user);

            final BulkMonitoring bulkMonitoring = bulkChangeEngine.getStatus(id);
            // The engine gives null for an unknown id. This check turns that into
            // BulkChangeNotFound before the model constructor would receive null.
            validateMonitoring(bulkMonitoring, id); // It is a precondition!

            return Response.ok(new BulkMonitoringModel(bulkMonitoring)).build();

        } catch (final Exception ex) {
            LOGGER.error(ex.getMessage());
            LOGGER.debug("Details: ", ex);
            return getResponseError(ex);
        }
    }

    private BulkChangeParameter getBulkChangeParameter(final String jsonInString,
                                                       final ApplicationUser user) throws IOException {
        // A new mapper is made on each call and is also passed to getOptions to parse the nested
        // options text.
        final ObjectMapper mapper = new ObjectMapper();
        final JsonNode rootNode = mapper.readTree(jsonInString);

        final List<String> projects = getProjects(rootNode);
        final BulkOperatorType operator = getOperator(rootNode);
        final BulkElementType element = getElement(rootNode);
        // Options come last because the factory chooses the options class from the operator and
        // element resolved just above.
        final BulkOption options = getOptions(mapper, rootNode, operator, element);

        return new BulkChangeParameter(projects, operator, element, options, user);
    }

    private List<String> getProjects(final JsonNode rootNode) {
        final List<String> projects = new ArrayList<String>();
        final JsonNode projectsNode = rootNode.get(JSON_NODE_PROJECTS);
        validateJsonNode(projectsNode, JSON_NODE_PROJECTS);
        // A projects value that is not an array passes validation but yields an empty list. Inside
        // an array, textValue gives null for any non-text entry, so ["A", 5] becomes ["A", null].
        if (projectsNode.isArray()) {
            for (final JsonNode node : projectsNode) {
                projects.add(node.textValue());
            }
        }
        return projects;
    }

    private BulkOperatorType getOperator(final JsonNode rootNode) {
        final JsonNode operatorNode = rootNode.get(JSON_NODE_OPERATOR);
        validateJsonNode(operatorNode, JSON_NODE_OPERATOR);
        // Matching ignores case by upper-casing first. "foo" becomes "FOO"; if no constant has
        // that name, orNull gives null, and validateOperator turns it into BulkChangeNotFound
        // quoting the original text.
        final BulkOperatorType bulkOperatorType = Enums.getIfPresent(BulkOperatorType.class, StringUtils.upperCase(operatorNode.textValue())).orNull();
        validateOperator(bulkOperatorType, operatorNode.textValue());
        return bulkOperatorType;
    }

    private BulkElementType getElement(final JsonNode rootNode) {
        BulkElementType bulkElementType = null;
        final JsonNode elementNode = rootNode.get(JSON_NODE_ELEMENT);
        // element is optional. When it is absent the result stays null and is passed on as null to
        // the factory and to the parameter.
        if (elementNode != null) {
            bulkElementType = Enums.getIfPresent(BulkElementType.class, StringUtils.upperCase(elementNode.textValue())).orNull();
            validateElement(bulkElementType, elementNode.textValue());
        }
        return bulkElementType;
    }

    private BulkOption getOptions(final ObjectMapper mapper,
                                  final JsonNode rootNode,
                                  final BulkOperatorType operator,
                                  final BulkElementType element) throws IOException {
        BulkOption bulkOption = null;
        final JsonNode optionsNode = rootNode.get(JSON_NODE_OPTIONS);
        if (optionsNode != null) {
            // The factory picks an options prototype for the operator and element pair. Null means
            // the pair has no options type, and validateOperation throws.
            final BulkOption bulkOptions = bulkOptionsFactory.get(operator, element);
            validateOperation(bulkOptions, operator, element);
            // The options node is read with asText and parsed again into the prototype's class. It
            // is therefore expected as a JSON string whose content is the options object, e.g.
            // "options": "{...}"; an object node gives empty text here. When options is absent,
            // the returned BulkOption is null.
            bulkOption = mapper.readValue(optionsNode.asText(), bulkOptions.getClass());
        }
        return bulkOption;
    }

    private void validateJson(final String json) {
        // Null, empty and whitespace-only bodies are all rejected before any parsing.
        if (StringUtils.isBlank(json)) {
            throw new BulkChangeEmptyParameter(I18N_EXCEPTION_BULK_CHANGE_EMPTY_JSON);
        }
    }

    private void validateJsonNode(final JsonNode jsonNode, final String parameterMessage) {
        // A key missing from the root makes get return null, which is rejected with a message
        // naming the parameter.
        if (jsonNode == null || jsonNode.equals(STR_EMPTY_JSON)) {
            throw new BulkChangeEmptyParameter(i18nHelper.getText(I18N_EXCEPTION_BULK_CHANGE_PARAMETER_NULL, parameterMessage));
        }
    }

    private void validateOperation(final BulkOption options, final BulkOperatorType bulkOperatorType, final BulkElementType bulkElementType) {
        if (options == null) {
            // A null enum is shown as "null" in the message; for example, operator X with no
            // element reads as X and null.
            final String operator = (bulkOperatorType == null) ? STR_NULL : bulkOperatorType.name();
            final String element = (bulkElementType == null) ? STR_NULL : bulkElementType.name();
            throw new BulkChangeOptionNotFound(i18nHelper.getText(I18N_EXCEPTION_BULK_CHANGE_OPERATION_NULL,
                    operator, element));
        }
    }

    private void validateOperator(final BulkOperatorType bulkOperatorType, final String operatorStr) {
        if (bulkOperatorType == null) {
            throw new BulkChangeNotFound(i18nHelper.getText(I18N_EXCEPTION_BULK_CHANGE_OPERATOR_NOT_FOUND, operatorStr));
        }
    }

    private void validateElement(final BulkElementType bulkElementType, final String elementStr) {
        if (bulkElementType == null) {
            throw new BulkChangeNotFound(i18nHelper.getText(I18N_EXCEPTION_BULK_CHANGE_ELEMENT_NOT_FOUND, elementStr));
        }
    }

    private void validateMonitoring(final BulkMonitoring bulkMonitoring, final String id) {
        if (bulkMonitoring == null) {
            throw new BulkChangeNotFound(i18nHelper.getText(I18N_EXCEPTION_BULK_CHANGE_NOT_FOUND, id));
        }
    }

    private void validateBulkChangePermission(final ApplicationUser applicationUser) {
        // A missing user fails the check without calling the permission service, and the message
        // then names the user as "null".
        final boolean hasPermission = applicationUser != null && permissionService.hasBulkChangeExecutionPermission(applicationUser);
        if (!hasPermission) {
            final String displayName = (applicationUser == null) ? STR_NULL : applicationUser.getDisplayName();
            throw new UnauthorizedException(i18nHelper.getText(I18N_EXCEPTION_BULK_CHANGE_UNAUTHORIZED, displayName));
        }
    }

    /**
     * Builds the result by hand: for id abc the output is {"id":"abc"}, with the id text copied
     * between the quotes.
     */
    private String createJsonResult(final String id) {
        final StringBuilder sb = new StringBuilder();
        sb.append("{");
        sb.append("\"");
        sb.append(JSON_NODE_ID);
        sb.append("\":");
        sb.append("\"");
        sb.append(id);
        sb.append("\"");
        sb.append("}");
        return sb.toString();
    }

}

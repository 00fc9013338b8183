/*
 * Finds the issue's approvals custom field by its field type key and reads the approvals out of
 * that field's value. get takes the first custom field of the issue whose type key matches, or
 * returns a new empty list when none does. getApprovalFromCF then calls a public no-argument
 * getApprovals method on the field value by reflection and casts the result to a list of Approval.
 * A failure anywhere on that reflective path is logged and turns into an empty list instead of an
 * exception.
 */
package com.belvozo.jira.exporter.manager.transition.approval;

import com.atlassian.jira.issue.CustomFieldManager;
import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.servicedesk.api.approval.Approval;
import com.google.common.annotations.VisibleForTesting;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GetIssueApprovals {

    private Logger log = LoggerFactory.getLogger(getClass());

    private static final String APPROVALS_CUSTOM_FIELD_TYPE_KEY = "com.atlassian.servicedesk.approvals-plugin:sd-approvals";
    private static final String APPROVALS_GET_METHOD = "getApprovals";

    private final CustomFieldManager customFieldManager;

    public GetIssueApprovals(CustomFieldManager customFieldManager) {
        this.customFieldManager = customFieldManager;
    }

    /**
     * Gets issue {@link Approval}s.
     */
    public List<Approval> get(Issue issue) {
        Optional<CustomField> optIssueApprovalsCF = getIssueApprovalCF(issue);
        return optIssueApprovalsCF.isPresent()
                ? getApprovalFromCF(optIssueApprovalsCF.get(), issue)
                : new ArrayList<>();
    }

    private Optional<CustomField> getIssueApprovalCF(Issue issue) {
        List<CustomField> issueCustomFields = customFieldManager.getCustomFieldObjects(issue);

        // When several fields share the approvals type key, only the first in the order returned
        // by getCustomFieldObjects is used.
        return issueCustomFields.stream().filter(cf -> 
            cf.getCustomFieldType().getKey().equals(APPROVALS_CUSTOM_FIELD_TYPE_KEY)
        ).findFirst();
    }

    /**
     * Invokes a method in "{@code CustomField.getValue(issue)}" dynamically to get issue Approvals.
     */
    @VisibleForTesting
    List<Approval> getApprovalFromCF(CustomField issueApprovalCF, Issue issue) {
        try {
            return invokeGetApprovalsMethod(issueApprovalCF, issue);
        } catch (Exception ex) { // reflection may throw several exceptions
            // The caller only sees the empty list, so the exception message in the log is the only
            // trace of what went wrong.
            log.error(ex.getMessage());
            log.debug(ex.getMessage());
            return new ArrayList<>();
        }
    }

    private List<Approval> invokeGetApprovalsMethod(CustomField issueApprovalCF, Issue issue) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        Object issueApprovalsCFValue = issueApprovalCF.getValue(issue);
        // getMethod finds only public methods, inherited ones included, so the value's class must
        // expose getApprovals publicly or NoSuchMethodException is thrown.
        Method method = issueApprovalsCFValue.getClass().getMethod(APPROVALS_GET_METHOD);
        Object value = method.invoke(issueApprovalsCFValue);
        return (List<Approval>) value;
    }

}

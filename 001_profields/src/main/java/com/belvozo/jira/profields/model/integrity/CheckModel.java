package com.belvozo.jira.profields.model.integrity;

import com.belvozo.jira.profields.integrity.Check;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Result of an integrity check: the checks found, plus the errors that stopped the check.
 */
@XmlRootElement
public class CheckModel {

    /**
     * Both lists start empty, not null, so addError can append at once. setChecks replaces the
     * list and can bring in null.
     */
    private List<Check> checks = new ArrayList<>();
    private List<String> errors = new ArrayList<>();

    @XmlElement
    public List<Check> getChecks() {
        return checks;
    }

    public void setChecks(List<Check> checks) {
        this.checks = checks;
    }

    @XmlElement
    public List<String> getErrors() {
        return errors;
    }

    public void addError(String error) {
        this.errors.add(error);
    }
}

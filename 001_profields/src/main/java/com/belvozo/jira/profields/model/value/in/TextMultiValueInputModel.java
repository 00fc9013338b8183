package com.belvozo.jira.profields.model.value.in;

import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Several values carried as text; the list is stored as given and may be null when no value was sent.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TextMultiValueInputModel extends ValueInputModel<List<String>> {

    /**
     * Null means nothing was sent, while an empty list was sent empty. Duplicates are kept.
     */
    private List<String> value;

    @Override
    public List<String> getValue() {
        return value;
    }

    @Override
    public void setValue(List<String> value) {
        this.value = value;
    }

}

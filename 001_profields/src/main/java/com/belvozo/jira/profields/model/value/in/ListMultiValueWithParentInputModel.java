/*
 * Input model whose value is a list of ListValueInputModel entries, held as given with no copy or
 * null check; Jackson fills it through the no-argument constructor and setValue.
 */
package com.belvozo.jira.profields.model.value.in;

import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ListMultiValueWithParentInputModel extends ValueInputModel<List<ListValueInputModel>> {

    private List<ListValueInputModel> value;

    public ListMultiValueWithParentInputModel() {}

    public ListMultiValueWithParentInputModel(List<ListValueInputModel> value) {
        this.value = value;
    }

    @Override
    public List<ListValueInputModel> getValue() {
        return value;
    }

    @Override
    public void setValue(List<ListValueInputModel> value) {
        this.value = value;
    }

}

// Stand-in for FormMaster (me.riddhimanadib.formmaster): a header row that separates groups.
package me.riddhimanadib.formmaster.model;

public class FormHeader extends BaseFormElement {
    public static FormHeader createInstance(String title) {
        FormHeader header = new FormHeader();
        header.title = title;
        return header;
    }
}

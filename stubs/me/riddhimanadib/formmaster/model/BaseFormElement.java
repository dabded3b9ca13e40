// Stand-in for FormMaster (me.riddhimanadib.formmaster): a form row's title, value and tag.
package me.riddhimanadib.formmaster.model;

public class BaseFormElement {
    protected String title = "";
    protected String value = "";
    protected int tag;

    public String getTitle() { return title; }

    public String getValue() { return value; }

    public int getTag() { return tag; }
}

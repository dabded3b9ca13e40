// Stand-in for FormMaster (me.riddhimanadib.formmaster): a row whose value toggles between two texts.
package me.riddhimanadib.formmaster.model;

public class FormElementSwitch extends BaseFormElement {
    private String positiveText = "";
    private String negativeText = "";

    public static FormElementSwitch createInstance() { return new FormElementSwitch(); }

    public FormElementSwitch setTitle(String title) { this.title = title; return this; }

    public FormElementSwitch setTag(int tag) { this.tag = tag; return this; }

    public FormElementSwitch setSwitchTexts(String positiveText, String negativeText) {
        this.positiveText = positiveText;
        this.negativeText = negativeText;
        return this;
    }

    /** Sets the positive text, or the negative one when the positive is already the value. */
    public FormElementSwitch toggle() {
        value = positiveText.equals(value) ? negativeText : positiveText;
        return this;
    }
}

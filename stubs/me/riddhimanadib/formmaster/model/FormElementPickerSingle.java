// Stand-in for FormMaster (me.riddhimanadib.formmaster): a row whose value is picked from a list.
package me.riddhimanadib.formmaster.model;

import java.util.ArrayList;
import java.util.List;

public class FormElementPickerSingle extends BaseFormElement {
    private List<String> options = new ArrayList<>();
    private String pickerTitle = "";

    public static FormElementPickerSingle createInstance() { return new FormElementPickerSingle(); }

    public List<String> getOptions() { return options; }

    public String getPickerTitle() { return pickerTitle; }

    public FormElementPickerSingle setTitle(String title) { this.title = title; return this; }

    public FormElementPickerSingle setValue(String value) { this.value = value; return this; }

    public FormElementPickerSingle setTag(int tag) { this.tag = tag; return this; }

    public FormElementPickerSingle setOptions(List<String> options) { this.options = options; return this; }

    public FormElementPickerSingle setPickerTitle(String pickerTitle) { this.pickerTitle = pickerTitle; return this; }
}

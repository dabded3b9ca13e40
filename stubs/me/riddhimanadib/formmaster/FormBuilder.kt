// Stand-in for FormMaster (me.riddhimanadib.formmaster): fills a RecyclerView with the form elements,
// shown through the app's form_element and form_element_header layouts.
package me.riddhimanadib.formmaster

import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.lorvetec.databinding.FormElementBinding
import com.lorvetec.databinding.FormElementHeaderBinding
import me.riddhimanadib.formmaster.listener.OnFormElementValueChangedListener
import me.riddhimanadib.formmaster.model.BaseFormElement
import me.riddhimanadib.formmaster.model.FormElementPickerSingle
import me.riddhimanadib.formmaster.model.FormElementSwitch
import me.riddhimanadib.formmaster.model.FormHeader

class FormBuilder(
    private val context: Context,
    recyclerView: RecyclerView,
    private val listener: OnFormElementValueChangedListener?,
) {
    private val elements = mutableListOf<BaseFormElement>()
    private val adapter = Adapter()

    init {
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
    }

    fun addFormElements(formElements: List<BaseFormElement>) {
        elements.addAll(formElements)
        adapter.notifyDataSetChanged()
    }

    // A picker opens a single-choice dialog, a switch toggles; either way the listener is told.
    private fun onClick(element: BaseFormElement) {
        // Only pickers and switches react to a click; clicks on any other element do nothing here.
        when (element) {
            is FormElementPickerSingle -> AlertDialog.Builder(context)
                .setTitle(element.pickerTitle)
                .setSingleChoiceItems(element.options.toTypedArray(), element.options.indexOf(element.value)) { dialog, which ->
                    dialog.dismiss()
                    changed(element.setValue(element.options[which]))
                }
                .show()
            is FormElementSwitch -> changed(element.toggle())
        }
    }

    private fun changed(element: BaseFormElement) {
        adapter.notifyItemChanged(elements.indexOf(element))
        listener?.onValueChanged(element)
    }

    private class Holder(val binding: ViewBinding) : RecyclerView.ViewHolder(binding.root)

    private inner class Adapter : RecyclerView.Adapter<Holder>() {
        override fun getItemCount() = elements.size

        override fun getItemViewType(position: Int) = if (elements[position] is FormHeader) 0 else 1

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            val inflater = LayoutInflater.from(parent.context)
            return Holder(
                if (viewType == 0) FormElementHeaderBinding.inflate(inflater, parent, false)
                else FormElementBinding.inflate(inflater, parent, false)
            )
        }

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val element = elements[position]
            val binding = holder.binding
            if (binding is FormElementHeaderBinding) {
                binding.formElementTitle.text = element.title
                return
            }
            binding as FormElementBinding
            binding.formElementTitle.text = element.title
            binding.formElementValue.setText(element.value)
            // The value field takes no typing here, while FormMaster's text elements are edited in
            // place.
            binding.formElementValue.isFocusable = false
            val click = View.OnClickListener { onClick(element) }
            binding.root.setOnClickListener(click)
            binding.formElementValue.setOnClickListener(click)
        }
    }
}

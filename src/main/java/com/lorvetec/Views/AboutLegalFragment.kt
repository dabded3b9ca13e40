package com.lorvetec.Views

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.lorvetec.databinding.FragmentAboutLegalBinding

/**
 * AboutActivity's legal tab: shows the bundled legal.html.
 */
class AboutLegalFragment : Fragment() {

    private var _binding: FragmentAboutLegalBinding? = null
    private val binding get() = _binding!!

    companion object {
        @JvmStatic
        fun newInstance(): AboutLegalFragment {
            return AboutLegalFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentAboutLegalBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val data = requireContext().assets.open("legal.html").bufferedReader().use { it.readText() }
        binding.legalHtml.loadData(data, "text/html", "UTF-8")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}

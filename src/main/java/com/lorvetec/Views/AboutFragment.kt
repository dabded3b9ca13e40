/*
 * Shows the about screen, filling a version line from the installed package and showing the
 * send-logs button only while LocalData.testBratislavaEnabled is set. The binding exists only from
 * onCreateView to onDestroyView.
 */
package com.lorvetec.Views

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.lorvetec.Models.LocalData
import com.lorvetec.R
import com.lorvetec.databinding.FragmentAboutBinding

class AboutFragment : Fragment() {

    private var _binding: FragmentAboutBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, while _binding is null.
     */
    private val binding get() = _binding!!

    companion object {
        /**
         * Use this factory method to create a new instance of
         * AboutFragment.
         *
         * @return A new instance of fragment AboutFragment.
         */
        @JvmStatic
        fun newInstance(): AboutFragment {
            return AboutFragment()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        _binding = FragmentAboutBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val packageInfo = requireActivity().packageManager.getPackageInfo(requireActivity().packageName, 0)
        // The version name and version code fill the about_version string's two arguments.
        binding.textViewVersion.text = resources.getString(R.string.about_version, packageInfo.versionName, packageInfo.versionCode)

        // The flag is read only here, so a change to it shows only once the view is created again.
        if (LocalData.testBratislavaEnabled) {
            binding.sendLogsButton.visibility = View.VISIBLE
        } else {
            binding.sendLogsButton.visibility = View.GONE
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the binding so the fragment, which can outlive its view, keeps no reference to
        // the destroyed views.
        _binding = null
    }
}

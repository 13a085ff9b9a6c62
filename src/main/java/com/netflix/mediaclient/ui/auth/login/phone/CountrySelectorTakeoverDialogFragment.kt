/*
 * Shows a full-screen dialog for picking a country's phone code from a searchable list.
 * newInstance stores the caller's current-location country id, and onCreateView later reads it
 * back. onCreateView gets a view model scoped to the activity and observes its countries. It then
 * calls fetchLoginConfig. Each emission rebuilds the list and its adapter. Picking a row passes
 * the PhoneCode to that shared view model and dismisses the dialog.
 */
package com.netflix.mediaclient.ui.auth.login.phone

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SearchView
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.lifecycle.ViewModelProvider
import com.netflix.mediaclient.ui.auth.SdkAuthViewModel
import com.netflix.mediaclient.ui.auth.SdkAuthViewModelFactory
import com.netflix.nfgsdk.R
import com.netflix.nfgsdk.databinding.DialogCountrySelectorTakeoverBinding

internal class CountrySelectorTakeoverDialogFragment : AppCompatDialogFragment() {

    interface OnCountrySelectedListener {
        /**
         * This is called when the user has selected a country
         * so the [PhoneCode] is ready to be returned to caller
         */
        fun onCountrySelected(phoneCode: PhoneCode)
    }

    /**
     * Stays null when there is no activity, which turns every later viewModel call into a no-op.
     */
    private var viewModel: SdkAuthViewModel? = null
    private var adapter: CountryAdapter? = null

    private lateinit var listener: OnCountrySelectedListener

    /**
     * Unfiltered source list. It is cleared and refilled on each countries emission, and search
     * results are always filtered from it.
     */
    private val phoneCodeList = mutableListOf<PhoneCodeListWrapper>()

    fun initToolBar(binding: DialogCountrySelectorTakeoverBinding) {
        val toolbar = binding.toolbar

        toolbar.setNavigationOnClickListener {
            dismiss()
        }

        toolbar.inflateMenu(R.menu.toolbar_search_menu)
        val menuItem = toolbar.menu?.findItem(R.id.search)
        val searchView = menuItem?.actionView as SearchView?
        searchView?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextChange(s: String?): Boolean {
                // Prefix match on the name, ignoring case: "un" keeps "United States" but drops
                // "Tunisia". A null or empty query restores the full list. Before the first
                // emission the adapter is null, so typing does nothing.
                if (!TextUtils.isEmpty(s)) {
                    adapter?.swapData(phoneCodeList.filter { it.phoneCode.name.startsWith(s!!, ignoreCase = true) })
                } else {
                    adapter?.swapData(phoneCodeList)
                }
                return false
            }

            override fun onQueryTextSubmit(query: String?): Boolean {
                return false
            }
        })
        searchView?.queryHint = getString(R.string.search)
        // Expands the search field right away instead of showing only the icon.
        searchView?.isIconified = false
        searchView?.requestFocusFromTouch()
        // Returning true marks the close as handled, so only the menu item collapse runs.
        searchView?.setOnCloseListener {
            menuItem?.collapseActionView()
            true
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DialogCountrySelectorTakeoverBinding.inflate(inflater, container)

        val recyclerView = binding.recyclerView.apply {
            setHasFixedSize(true)
        }

        val countryId: String? = arguments?.getString(ARG_CURRENT_LOCATION_ID)

        // Each adapter gets this listener, so a row tap reaches the view model before the dialog
        // closes.
        listener = object : OnCountrySelectedListener {
            override fun onCountrySelected(phoneCode: PhoneCode) {
                Log.d(TAG, "onCountrySelected: $phoneCode")
                viewModel?.handleCountryCodeSelected(phoneCode)
                dismiss()
            }
        }

        activity?.also { activity ->
            viewModel = ViewModelProvider(activity, SdkAuthViewModelFactory()).get(SdkAuthViewModel::class.java)
        }

        viewModel?.countries?.observe(viewLifecycleOwner) { countries ->
            phoneCodeList.clear()
            // Countries missing a code, prefix or name are dropped. A row is flagged as the
            // current location when its code equals the argument id ignoring case, as "us" does
            // "US".
            phoneCodeList.addAll(countries.mapNotNull { country ->
                country.code?.let { code ->
                    country.phoneCodePrefix?.let { phoneCodePrefix ->
                        country.name?.value?.let { name ->
                            PhoneCodeListWrapper(PhoneCode(code, phoneCodePrefix, name), code.equals(countryId, ignoreCase = true))
                        }
                    }
                }
            })
            adapter = CountryAdapter(listener, phoneCodeList).also { newAdapter ->
                recyclerView.adapter = newAdapter
            }
        }

        // Called after the observer is registered, so countries emitted by this fetch reach it.
        viewModel?.fetchLoginConfig()

        initToolBar(binding)
        return binding.root
    }

    companion object {
        @JvmStatic
        fun newInstance(currentLocationCountryId: String? = null): CountrySelectorTakeoverDialogFragment {
            return CountrySelectorTakeoverDialogFragment().apply {
                // Frameless style; onStart then widens the window to fill the screen.
                setStyle(STYLE_NO_FRAME, R.style.Theme_Dialog)
                val args = Bundle()
                args.putString(ARG_CURRENT_LOCATION_ID, currentLocationCountryId)
                arguments = args
            }
        }

        const val TAG = "CountrySelectorTakeoverDialogFragment"

        const val ARG_CURRENT_LOCATION_ID = "currentLocationId"
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }
}

package com.netflix.mediaclient.ui.auth.login.phone

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.netflix.nfgsdk.R
import com.netflix.nfgsdk.databinding.ListItemCountrySelectorTakeoverBinding
import android.view.View

internal class CountryAdapter(
    private val listener: CountrySelectorTakeoverDialogFragment.OnCountrySelectedListener?,
    listData: List<PhoneCodeListWrapper>?
) : RecyclerView.Adapter<CountryAdapter.ViewHolder>() {
    /**
     * A null list leaves countries null, and getItemCount then reports 0.
     */
    private var countries = sortData(listData)

    /**
     * Generates and inflates this adapter's list item layout that is
     * then returned as a [ViewHolder]
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(LayoutInflater.from(parent.context)
        .inflate(R.layout.list_item_country_selector_takeover, parent, false))

    /**
     * Binds the country at the given position to the [ViewHolder] and sets a listener for item clicks
     */
    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        val result = countries?.get(position)

        // Entries without a phone code get no text or click listener.
        if (result?.phoneCode == null) {
            return
        }

        val countryName = result.phoneCode.name
        val phoneCode = result.phoneCode.code

        viewHolder.textView.text = viewHolder.itemView.context?.getString(R.string.country_name_and_phone_code, countryName, phoneCode)

        viewHolder.itemView.setOnClickListener {
            listener?.onCountrySelected(result.phoneCode)
        }

        // Both branches reset the label and background because recycled holders keep whatever a
        // previous row set.
        if (result.currentLocation) {
            viewHolder.currentLocationLabel.visibility = View.VISIBLE
            viewHolder.itemView.setBackgroundResource(R.drawable.selected_country_background)
        } else {
            viewHolder.currentLocationLabel.visibility = View.GONE
            viewHolder.itemView.background = null
        }
    }

    /**
     * Get the amount of items in this adapters dataset
     */
    override fun getItemCount() = countries?.size ?: 0

    /**
     * compareBy orders false before true, so current-location entries sort last, then by name. For
     * example, [A(current), C, B] becomes B, C, A.
     */
    fun sortData(
        unsortedData: List<PhoneCodeListWrapper>?
    ) = unsortedData?.sortedWith(compareBy(
        { it.currentLocation },
        { it.phoneCode.name }
    ))

    /**
     * The whole list is replaced and re-sorted, and null empties the adapter.
     */
    fun swapData(newData: List<PhoneCodeListWrapper>?) {
        countries = sortData(newData)
        // This adapter reloads all data when the dataset changes
        notifyDataSetChanged()
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Gets view binding associated with this [ViewHolder]
         */
        private val binding = ListItemCountrySelectorTakeoverBinding.bind(itemView)

        /**
         * Gets the [TextView] associated with this [ViewHolder]
         */
        val textView: TextView = binding.text

        val currentLocationLabel: TextView = binding.currentLocationLabel
    }
}

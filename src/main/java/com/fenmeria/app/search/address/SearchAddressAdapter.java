package com.fenmeria.app.search.address;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import com.fenmeria.app.base.RVBaseAdapter;
import com.fenmeria.app.search.models.Address;

import java.util.ArrayList;
import java.util.List;

class SearchAddressAdapter extends RVBaseAdapter<Address> implements Filterable {

    private AddressFilter addressFilter;
    /**
     * Every address loaded so far, whatever the filter shows now.
     */
    private final List<Address> loadedItems = new ArrayList<>();

    private class ViewHolder extends RecyclerView.ViewHolder {

        SearchAddressItemView searchAddressItemView;
        
        ViewHolder(View itemView) {
            super(itemView);
            searchAddressItemView = (SearchAddressItemView) itemView;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(SearchAddressItemView.build(parent));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder vh = (ViewHolder) holder;
        vh.searchAddressItemView.bindTo(getItem(position));
    }

    @Override
    public void setItems(List<Address> items) {
        loadedItems.clear();
        loadedItems.addAll(items);
        super.setItems(items);
    }

    @Override
    public void addItems(List<Address> items) {
        loadedItems.addAll(items);
        super.addItems(items);
    }

    /**
     * The filter is built once. Each query searches a copy of the addresses loaded by then (taken
     * here, as filtering runs on another thread). Filtered results never become part of it.
     */
    @Override
    public Filter getFilter() {
        if (addressFilter == null) {
            addressFilter = new AddressFilter(loadedItems);
        } else {
            addressFilter.originalItems = new ArrayList<>(loadedItems);
        }
        return addressFilter;
    }

    private class AddressFilter extends Filter {

        private List<Address> originalItems;
        private final List<Address> filteredItems;

        AddressFilter(List<Address> items) {
            this.originalItems = new ArrayList<>(items);
            this.filteredItems = new ArrayList<>();
        }

        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            FilterResults filterResults = new FilterResults();
            filterResults.values = originalItems;
            filterResults.count = originalItems.size();
            // A null, empty or whitespace-only query yields the full copy.
            if (!TextUtils.isEmpty(charSequence)) {
                String query = charSequence.toString().trim();
                if (query.length() == 0) {
                    return filterResults;
                }
                // filteredItems is one list reused by every run, so the previous run's matches are
                // cleared first.
                filteredItems.clear();
                for (Address item : originalItems) {
                    // Case-sensitive substring match on getText(). For example, "Riy" matches but
                    // "riy" does not.
                    if (item.getText().contains(query)) {
                        filteredItems.add(item);
                    }
                }
                filterResults.values = filteredItems;
                filterResults.count = filteredItems.size();
            }
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // Replaces the adapter's items with either the loaded copy or the shared filtered list,
            // leaving the loaded list as it is.
            SearchAddressAdapter.super.setItems((ArrayList) filterResults.values);
        }
    }
}

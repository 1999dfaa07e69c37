/*
 * Extends the shared search contract with a view callback that receives each typed query string.
 */
package com.fenmeria.app.search.address;

import com.fenmeria.app.search.AbsSearchContract;
import com.fenmeria.app.search.models.Address;

interface SearchAddressContract extends AbsSearchContract {

    interface SearchAddressView extends View<Address> {

        void onSearch(String query);
    }
}

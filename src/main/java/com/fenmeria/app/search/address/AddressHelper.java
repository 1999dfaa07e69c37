/*
 * Picks an address's display name by locale: the English name when LocaleHelper reports an English
 * locale, otherwise the Arabic name.
 */
package com.fenmeria.app.search.address;

import android.util.Log;

import com.fenmeria.app.common.LocaleHelper;
import com.fenmeria.app.search.models.Address;

import java.util.Locale;

public class AddressHelper {

    public static String getAddressText(Address address) {
        Log.d("AddressHelper", "getAddressText "+Locale.getDefault().getLanguage());
        if (LocaleHelper.isEnglishLocale()) {
            return address.getNameEn();
        } else {
            return address.getNameAr();
        }
    }
}

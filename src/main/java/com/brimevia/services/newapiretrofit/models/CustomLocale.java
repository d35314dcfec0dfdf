/*
 * A Gson model that carries locale details as strings: language and country, their iso3 forms,
 * three display texts and a language tag. The Java fields use an m prefix, but @SerializedName
 * binds them to the keys shown, so parsing and the JSON toString both use names such as
 * iso3_language. The setters store values as given and do not check that codes are valid or agree
 * with one another.
 */
package com.brimevia.services.newapiretrofit.models;

import com.google.gson.annotations.SerializedName;
import com.brimevia.services.utils.GsonInstance;

public class CustomLocale {

    @SerializedName("language")
    private String mLanguage;
    @SerializedName("iso3_language")
    private String mISO3language;
    @SerializedName("country")
    private String mCountry;
    @SerializedName("iso3_country")
    private String mISO3Country;
    @SerializedName("display_country")
    private String mDisplayCountry;
    @SerializedName("display_name")
    private String mDisplayName;
    @SerializedName("display_language")
    private String mDisplayLanguage;
    @SerializedName("language_tag")
    private String mLanguageTag;

    public String getLanguage() {
        return mLanguage;
    }

    public void setLanguage(String language) {
        this.mLanguage = language;
    }

    public String getISO3language() {
        return mISO3language;
    }

    public void setISO3language(String ISO3language) {
        this.mISO3language = ISO3language;
    }

    public String getCountry() {
        return mCountry;
    }

    public void setCountry(String country) {
        this.mCountry = country;
    }

    public String getISO3Country() {
        return mISO3Country;
    }

    public void setISO3Country(String ISO3Country) {
        this.mISO3Country = ISO3Country;
    }

    public String getDisplayCountry() {
        return mDisplayCountry;
    }

    public void setDisplayCountry(String displayCountry) {
        this.mDisplayCountry = displayCountry;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public void setDisplayName(String displayName) {
        this.mDisplayName = displayName;
    }

    public String getDisplayLanguage() {
        return mDisplayLanguage;
    }

    public void setDisplayLanguage(String displayLanguage) {
        this.mDisplayLanguage = displayLanguage;
    }

    public String getLanguageTag() {
        return mLanguageTag;
    }

    public void setLanguageTag(String languageTag) {
        this.mLanguageTag = languageTag;
    }

    @Override
    public String toString() {
        // Output uses the annotated keys, for example {"language":"en","country":"US"}. By Gson's
        // default, null fields are omitted unless the shared Gson is configured to serialize
        // nulls.
        return GsonInstance.getInstance().getGson().toJson(this);

    }
}

/*
 * Base for billing records that keep the raw JSON text they were built from. Subclasses fill their
 * own fields in parseJson, which runs once the text parses. Only the JSON string is parcelled
 * here, so subclass parcel code reads its own fields after it.
 */
package io.github.evlevo.prem;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

abstract class BillingItem implements Parcelable {

    private final String json;

    BillingItem(Parcel in) {
        json = in.readString();
    }

    BillingItem(String json) throws JSONException {
        Preconditions.checkNotNull(json, "json == null");
        JSONObject jo = new JSONObject(json);
        this.json = json;
        // This runs inside the superclass constructor, before the subclass constructor body, so
        // subclass fields it sets must not be reset later by field initializers.
        parseJson(jo);
    }

    public final String getJson() {
        return json;
    }

    abstract void parseJson(JSONObject jo) throws JSONException;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return getJson();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(json);
    }
}

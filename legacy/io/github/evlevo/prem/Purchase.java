/*
 * A purchase record built from JSON text plus a separate signature string. parseJson reads most
 * fields from the JSON, and the constructor then sets the signature. writeToParcel adds every
 * field after the base JSON string, and the private parcel constructor reads them back in that
 * same order. Changing either one means changing the other to match.
 */
package io.github.evlevo.prem;

import android.os.Parcel;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase extends BillingItem {

    /**
     * Android uses this to rebuild a Purchase from a Parcel, through the private parcel
     * constructor.
     */
    public static final Creator<Purchase> CREATOR = new Creator<Purchase>() {

        @Override
        public Purchase createFromParcel(Parcel source) {
            return new Purchase(source);
        }

        @Override
        public Purchase[] newArray(int size) {
            return new Purchase[size];
        }
    };

    String orderId;
    String packageName;
    String productId;
    long purchaseTime;
    int purchaseState;
    String developerPayload;
    String purchaseToken;
    String signature;
    boolean autoRenewing;

    /**
     * Reads in writeToParcel's order: the base JSON, then autoRenewing, then the other fields,
     * ending with the signature.
     */
    private Purchase(Parcel in) {
        super(in);
        // Any stored value other than 1 reads back as false.
        autoRenewing = in.readInt() == 1;
        orderId = in.readString();
        packageName = in.readString();
        productId = in.readString();
        purchaseTime = in.readLong();
        purchaseState = in.readInt();
        developerPayload = in.readString();
        purchaseToken = in.readString();
        signature = in.readString();
    }

    Purchase(String json, String signature) throws JSONException {
        super(json);
        // The signature is not in the JSON, so it is set only after super has parsed. It may be
        // null.
        this.signature = signature;
    }

    @Override
    void parseJson(JSONObject jo) throws JSONException {
        // autoRenewing is optional and defaults to false. Each getX call below throws
        // JSONException if its key is missing.
        autoRenewing = jo.optBoolean("autoRenewing", false);
        orderId = jo.getString("orderId");
        packageName = jo.getString("packageName");
        productId = jo.getString("productId");
        purchaseTime = jo.getLong("purchaseTime");
        purchaseState = jo.getInt("purchaseState");
        developerPayload = jo.getString("developerPayload");
        purchaseToken = jo.getString("purchaseToken");
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Because it compares getClass, no object of another class equals a Purchase.
        if (o == null || getClass() != o.getClass()) return false;

        Purchase purchase = (Purchase) o;

        return autoRenewing == purchase.autoRenewing
                && purchaseTime == purchase.purchaseTime
                && purchaseState == purchase.purchaseState
                && orderId.equals(purchase.orderId)
                && packageName.equals(purchase.packageName)
                && productId.equals(purchase.productId)
                && developerPayload.equals(purchase.developerPayload)
                && purchaseToken.equals(purchase.purchaseToken)
                && Preconditions.equal(signature, purchase.signature);

    }

    @Override
    public int hashCode() {
        int result = autoRenewing ? 1 : 0;
        result = 31 * result + orderId.hashCode();
        result = 31 * result + packageName.hashCode();
        result = 31 * result + productId.hashCode();
        // Folds the 64-bit time into an int by XORing its high and low halves. For example,
        // 0x100000002 gives 1 ^ 2 = 3.
        result = 31 * result + (int) (purchaseTime ^ (purchaseTime >>> 32));
        result = 31 * result + purchaseState;
        result = 31 * result + developerPayload.hashCode();
        result = 31 * result + purchaseToken.hashCode();
        // A null signature adds 0, so hashCode stays consistent with equals for null signatures.
        result = 31 * result + (signature != null ? signature.hashCode() : 0);
        return result;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The boolean is written as 1 or 0 because the parcel constructor reads it back with
        // readInt.
        dest.writeInt(autoRenewing ? 1 : 0);
        dest.writeString(orderId);
        dest.writeString(packageName);
        dest.writeString(productId);
        dest.writeLong(purchaseTime);
        dest.writeInt(purchaseState);
        dest.writeString(developerPayload);
        dest.writeString(purchaseToken);
        dest.writeString(signature);
    }
}

/*
 * Wraps one StoreLocationModelClass that Gson reads from the JSON key store_location. It is
 * read-only and null when the key is absent.
 */
package melmeno.co.in.Pojo;

import com.google.gson.annotations.SerializedName;

public class StorePickupAddressesModelClass {

    @SerializedName("store_location")
    private StoreLocationModelClass storeLocation;

    public StoreLocationModelClass getStoreLocation() {
        return storeLocation;
    }
}

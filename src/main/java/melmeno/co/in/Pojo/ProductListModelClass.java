/*
 * Mutable product entry for a listing: id, type, name, prices, image, quantity limits, the
 * attrOnOff and qtyOnOff strings, attributes held both as raw text and as a
 * ProductListAttributesClass list, the localSeclected int, and vendor details. SectionModelClass
 * and SectionDealModelClass receive lists of it under the JSON key products. Every field except
 * the list and the int is a String stored without parsing.
 */
package melmeno.co.in.Pojo;

import java.util.ArrayList;

public class ProductListModelClass {

    private String id;
    private String type;
    private String name;
    /**
     * price and sprice are text. Any comparison or discount maths needs parsing by the caller, and
     * null means the value was never set.
     */
    private String price;
    private String sprice;
    private String image;
    /**
     * qty, minQty and maxQty are not checked against each other here. A caller that enforces
     * limits must parse and compare them, e.g. qty "7" with maxQty "5" is stored as given.
     */
    private String qty;
    private String minQty;
    private String maxQty;
    private String qtyOldValue;
    /**
     * attrOnOff and qtyOnOff are stored verbatim and never turned into booleans. Any value a
     * caller tests for must match the text exactly.
     */
    private String attrOnOff;
    private String qtyOnOff;
    /**
     * Raw text kept alongside the typed list below. The two are set independently, and nothing
     * here keeps them in agreement.
     */
    private String attributes;
    /**
     * Stored and returned by reference, so edits through getProductListAttributesClasses change
     * this product; the field is null until set. With no SerializedName, JSON mapping uses this
     * exact field name as the key.
     */
    private ArrayList<ProductListAttributesClass> productListAttributesClasses;
    /**
     * An int, so it reads 0 until set, not null like the String fields.
     */
    private int localSeclected;
    private String attributesPrice;
    private String attributesImages;
    /**
     * vendorId and vendorName are set separately; neither is looked up from the other.
     */
    private String vendorId;
    private String vendorName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getSprice() {
        return sprice;
    }

    public void setSprice(String sprice) {
        this.sprice = sprice;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public String getMinQty() {
        return minQty;
    }

    public void setMinQty(String minQty) {
        this.minQty = minQty;
    }

    public String getMaxQty() {
        return maxQty;
    }

    public void setMaxQty(String maxQty) {
        this.maxQty = maxQty;
    }

    public String getQtyOldValue() {
        return qtyOldValue;
    }

    public void setQtyOldValue(String qtyOldValue) {
        this.qtyOldValue = qtyOldValue;
    }

    public String getAttrOnOff() {
        return attrOnOff;
    }

    public void setAttrOnOff(String attrOnOff) {
        this.attrOnOff = attrOnOff;
    }

    public String getQtyOnOff() {
        return qtyOnOff;
    }

    public void setQtyOnOff(String qtyOnOff) {
        this.qtyOnOff = qtyOnOff;
    }

    public String getAttributes() {
        return attributes;
    }

    public void setAttributes(String attributes) {
        this.attributes = attributes;
    }

    public ArrayList<ProductListAttributesClass> getProductListAttributesClasses() {
        return productListAttributesClasses;
    }

    public void setProductListAttributesClasses(ArrayList<ProductListAttributesClass> productListAttributesClasses) {
        this.productListAttributesClasses = productListAttributesClasses;
    }

    public int getLocalSeclected() {
        return localSeclected;
    }

    public void setLocalSeclected(int localSeclected) {
        this.localSeclected = localSeclected;
    }

    public void setAttributesPrice(String attributesPrice) {
        this.attributesPrice = attributesPrice;
    }

    public void setAttributesImages(String attributesImages) {
        this.attributesImages = attributesImages;
    }

    public String getVendorId() {
        return vendorId;
    }

    public void setVendorId(String vendorId) {
        this.vendorId = vendorId;
    }

    public String getVendorName() {
        return vendorName;
    }

    public void setVendorName(String vendorName) {
        this.vendorName = vendorName;
    }
}

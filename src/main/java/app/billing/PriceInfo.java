package app.billing;

import com.android.billingclient.api.ProductDetails;

/**
 * A product offered on the member screen: its Play details, type ("inapp" or "subs"), prices as
 * shown, and the offer token the purchase flow needs.
 */
public class PriceInfo {
    public ProductDetails productDetails;
    public String productType = "";
    public String originalPrice = "";
    public String price = "";
    public String offerToken = "";
    public boolean hasOffer;

    public PriceInfo() {
    }

    public PriceInfo(ProductDetails productDetails, String productType, String originalPrice, String price, String offerToken) {
        this.productDetails = productDetails;
        this.productType = productType;
        this.originalPrice = originalPrice;
        this.price = price;
        this.offerToken = offerToken;
    }
}

// Stand-in for PaytmOrder of Paytm's payment SDK (com.paytm.pgsdk): holds the order parameters.
package com.paytm.pgsdk;

import java.util.Map;

public class PaytmOrder {
    private final Map<String, String> params;

    public PaytmOrder(Map<String, String> params) {
        this.params = params;
    }
}

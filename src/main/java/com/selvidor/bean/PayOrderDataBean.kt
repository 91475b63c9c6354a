/*
 * Holds one payment order's fields as mutable properties; equals, hashCode and copy come from the
 * data class and cover all thirteen.
 */
package com.selvidor.bean

data class PayOrderDataBean(
        var order_id: String, var product_id: Int,
        var iap_id: String, var subject: String, var description: String,
        var price: Double,
        var notify_url: String,
        var pre_pay_id: String,
        var nonce_str: String,
        var status: Int,
        var mch_id: String,
        var expire: String,
        var external_agreement_no: String
) {
    /**
     * Prints only five of the thirteen fields and leaves the rest out.
     */
    override fun toString(): String {
        return "PayOrderDataBean(order_id='$order_id', product_id=$product_id, iap_id='$iap_id', price=$price, expire='$expire')"
    }
}

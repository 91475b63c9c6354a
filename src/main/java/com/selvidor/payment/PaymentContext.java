/*
 * Holds a single PaymentStrategy, supplied once through the constructor and stored privately.
 */
package com.selvidor.payment;

public class PaymentContext {
    private PaymentStrategy mPaymentStrategy;

    public PaymentContext(PaymentStrategy paymentStrategy){
        this.mPaymentStrategy=paymentStrategy;
    }

    public void contextInterface(){
    }
}

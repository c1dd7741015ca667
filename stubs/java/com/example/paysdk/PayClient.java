/*
 * Stand-in for the WeChat Pay / Alipay client SDK (not rebuilt: no billing here).
 * pay(order) answers UNPAID unless a test's own call setTestResultPaid(true) made it answer PAID.
 */
package com.example.paysdk;

public final class PayClient {

    public enum Result { PAID, UNPAID }

    private static volatile boolean testResultPaid;

    private PayClient() {
    }

    /**
     * For tests only: whether pay() answers PAID from now on.
     */
    public static void setTestResultPaid(boolean paid) {
        testResultPaid = paid;
    }

    /**
     * Hands an order (the order text the merchant server issued) to the payment app.
     */
    public static Result pay(String order) {
        if (order == null || order.isEmpty()) {
            throw new IllegalArgumentException("empty order");
        }
        return testResultPaid ? Result.PAID : Result.UNPAID;
    }
}

/*
 * Plain holder for a sign-up reply: a status flag and an untyped result.
 */
package com.jalvonex.jovempan.data.network.model;

public class SignUpResponse {
    public boolean status;
    public Object result;
}

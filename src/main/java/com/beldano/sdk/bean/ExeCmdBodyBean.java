/*
 * JSON body of the exec/cmd request: the game's body text.
 */
package com.beldano.sdk.bean;

public class ExeCmdBodyBean {
    public String body;
}

// Stand-in for the Umeng push SDK's message.
package com.umeng.message.entity;

public class UMessage {
    /** The custom payload text. */
    public String custom;
}

package com.http;

/**
 * A parsed server reply {errcode, errmsg, data}. data is the given class, or an ArrayList of it
 * when the reply's data is an array; text is the raw JSON text of the reply's data. A request
 * that fails before a reply is read gets a non-200 errcode and the reason in errmsg.
 */
public class HttpResult<T> implements IBaseModel {
    public int errcode;
    public String errmsg;
    public T data;
    public String text;
}

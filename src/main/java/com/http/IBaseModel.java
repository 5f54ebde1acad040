package com.http;

/** What every reply handed to an INetListenner is. */
public interface IBaseModel {
}

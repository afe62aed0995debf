package com.welvetor.appmaster.firebase;

/**
 * String constants used as shared keys; each value must match wherever it is read.
 */
public class Config {

    public static final String STR_PUSH = "PushNotification";
    public static final String STR_MESSAGE = "message";
    public static final String STR_KEY = "webURL";

}

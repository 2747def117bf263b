package com.alipay.sdk.app;

/** Stand-in for the Alipay SDK's payment result codes: the one state this program names, a cancelled payment. */
public enum j {
    CANCELED(1, "canceled");

    public final int h;
    public final String i;

    j(int code, String memo) {
        h = code;
        i = memo;
    }

    /** The status with this code; an unknown code counts as cancelled. */
    public static j a(int code) {
        for (j status : values()) {
            if (status.h == code) {
                return status;
            }
        }
        return CANCELED;
    }
}

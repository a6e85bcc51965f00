/*
 * Four fixed constants, one of them NONE, used as plain labels with no fields.
 */
package com.selnorex.two_code;

public enum IntentSource {
    NATIVE_APP_INTENT, PRODUCT_SEARCH_LINK, ZXING_LINK, NONE
}

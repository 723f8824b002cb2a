/*
 * Verification-code kinds, sent by UserModule as their ordinal position.
 */
package com.welvano.android.biz.chat.user;

public enum VerfyCodeType {
    VERIFY_CODE_TYPE_NONE,
    VERIFY_CODE_TYPE_REGISTER,
    VERIFY_CODE_TYPE_RESET_PASSWORD
}

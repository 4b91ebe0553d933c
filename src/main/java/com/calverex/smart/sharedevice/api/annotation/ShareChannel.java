/*
 * Defines a source-retained annotation of int share-channel codes, numbered 1 to 6, for marking
 * parameters, fields and methods that carry a channel code.
 */
package com.calverex.smart.sharedevice.api.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.PARAMETER,ElementType.FIELD,ElementType.METHOD})
public @interface ShareChannel {
    int QQ = 1;
    int WECHAT = 2;
    int SMS = 3;
    int MAILBOX = 4;
    int PASTE_BOARD = 5;
    int OTHER = 6;
}

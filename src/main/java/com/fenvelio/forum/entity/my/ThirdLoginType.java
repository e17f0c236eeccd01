/*
 * Source-only marker for String parameters and fields meant to hold one of these platform
 * constants.
 */
package com.fenvelio.forum.entity.my;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The third-party platforms' type strings.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface ThirdLoginType {
    String QQ = "qq";
    String WECHAT = "wechat";
    String WEIBO = "weibo";
}

package com.calverex.smart.sociallogin_api.callback;

/**
 * The answer of a social sign-in (QQ): nothing in the tree signs in through one, so no member is called.
 */
public interface IThingSocialLoginListener {
}

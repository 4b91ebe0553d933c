/*
 * Activity side of a bridge that registers the fragment listener and handles indexed back
 * requests.
 */
package com.calverex.social.amazon.view;

public interface IActivityTransactionBridge {
    void setFragmentTransactionBridge(IFragmentTransactionBridge iFragmentTransactionBridge);

    void back(int index);
}

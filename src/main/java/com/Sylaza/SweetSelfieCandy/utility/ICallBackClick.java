/*
 * Callback pair for click and long-click events, each with an untyped payload.
 */
package com.Sylaza.SweetSelfieCandy.utility;

public interface ICallBackClick {
    void onClick(Object data);
    void onLongClick(Object data);
}

/*
 * Result callback that gets an Object on success or a message string on failure.
 */
package com.Sylaza.SweetSelfieCandy.utility;

public interface ICallbackResult {
    void onSuccess(Object data);
    void onFailure(String message);
}

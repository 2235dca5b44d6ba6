/*
 * One-method callback that takes an untyped Object; the filter preview loader sends progress
 * percentages through it.
 */
package com.Sylaza.SweetSelfieCandy.utility;

public interface ICallBack {
    void onComplete(Object data);
}

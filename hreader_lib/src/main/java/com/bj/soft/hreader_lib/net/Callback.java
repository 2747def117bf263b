/*
 * Declares no methods; downloadFile takes one as a parameter.
 */
package com.bj.soft.hreader_lib.net;

public interface Callback {
}

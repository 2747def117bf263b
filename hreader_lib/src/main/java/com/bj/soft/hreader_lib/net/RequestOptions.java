/*
 * Declares no members; downloadFile builds one with the default constructor.
 */
package com.bj.soft.hreader_lib.net;

public final class RequestOptions {
}

/*
 * The HTTP methods a request can use: GET and POST.
 */
package com.tormerel.util;

public enum EHTTPMethod {
	GET,
	POST;
}

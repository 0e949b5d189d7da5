// A stand-in for the Facebook SDK (com.facebook) written for this project, not the library.
package com.facebook;

public class FacebookException extends RuntimeException {
}

/*
 * Holds the request code 101 for the Google sign-in request.
 */
package com.wellarix.a4do.modules.sociallogins;

public class SocialLoginConstant {
    public static int GOOGLE_REQUEST_CODE = 101;
}

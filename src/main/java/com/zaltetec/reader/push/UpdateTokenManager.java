/*
 * Static entry point that receives each newly saved push registration ID.
 */
package com.zaltetec.reader.push;

public class UpdateTokenManager {

    public static void updateToken(String registrationId) {
    }

}

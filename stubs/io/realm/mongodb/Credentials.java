// Stand-in for Realm's App Services client (io.realm.mongodb), a sign-in and sync service that is not rebuilt: see README.
package io.realm.mongodb;

/** Who logs in: the provider and the identity its token names. */
public class Credentials {
    final String identity;

    private Credentials(String identity) {
        this.identity = identity;
    }

    /** The token of a sign-in provider (here, the signed-in account's id). */
    public static Credentials jwt(String token) {
        return new Credentials("jwt:" + token);
    }

    public static Credentials facebook(String accessToken) {
        return new Credentials("facebook:" + accessToken);
    }

    /** The device's one anonymous user. */
    public static Credentials anonymous() {
        return new Credentials("anonymous");
    }

    @Override
    public String toString() {
        return "Credentials(" + identity.substring(0, identity.indexOf(':') < 0 ? identity.length() : identity.indexOf(':')) + ")";
    }
}

// Stand-in for Realm Java (io.realm), which cannot run off Android: see README.
package io.realm;

public enum FieldAttribute {
    INDEXED, PRIMARY_KEY, REQUIRED
}

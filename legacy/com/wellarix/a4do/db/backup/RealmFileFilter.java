/*
 * Supplies the file chooser's filter as a Kotlin one-argument function object, shared through a
 * single static instance.
 */
package com.wellarix.a4do.DB.Backup;

import kotlin.io.FilesKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.io.File;

// Lets the file chooser show folders and files with the "realm" extension.
final class RealmFileFilter extends Lambda implements Function1 {
    public static final RealmFileFilter instance;


    public Object invoke(Object file) {
        return invoke((File)file);
    }

    public final boolean invoke(File it) {
        // Directories always pass. Files pass only with the exact extension "realm", so 4Do.realm
        // passes, while 4Do.realm.tmp and 4Do.REALM do not.
        boolean rejected = !it.isDirectory() && !Intrinsics.areEqual(FilesKt.getExtension(it), "realm");
        return !rejected;
    }

    RealmFileFilter() {
        super(1);
    }

    static {
        instance = new RealmFileFilter();
    }
}

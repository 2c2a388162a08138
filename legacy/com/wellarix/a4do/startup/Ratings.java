/*
 * At application start, onCreate initializes a and x with this application and registers it with
 * c_2.e(), then builds an io.realm.a0 from the value 4 and a DatabaseSetup bound to this
 * application and hands it to x.c. It then obtains an e.f.b.a.m.a for this application and gives
 * it two d_2 arrays, one holding a b_2 made from a mail address. It also sets three integer values
 * and maps eight e.f.b.a.m.c_2 events.
 */
package com.wellarix.a4do.Startup;

import android.app.Application;

import e.f.b.a.k.b_2;
import e.f.b.a.k.d_2;
import e.j.a.c_2;

import io.realm.a0;
import io.realm.x;

import com.wellarix.a4do.DB.DatabaseSetup;

import j.a.a.a;

public final class Ratings extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        a.a(this);
        x.b(this);

        c_2.e().a(this);
        a0.a builder = new a0.a();
        builder.a(4L);
        builder.a(new DatabaseSetup(this));
        a0 realmConfiguration = builder.a();
        x.c(realmConfiguration);

        e.f.b.a.m.a amplify = e.f.b.a.m.a.a(this);
        amplify.b(
                        new d_2[]{
                                new e.f.b.a.k.c_2(),
                        });
        amplify.a(new d_2[]{
                new b_2("feedback@mail.example")});

        amplify.a(7);
        amplify.c(4);
        amplify.b(7);
        // Each of the eight events gets its own new e.f.b.a.m.h.b_2 instance, all built with the
        // argument 1.
        amplify.a(e.f.b.a.m.c_2.USER_INDICATED_POSITIVE_OPINION,
                        new e.f.b.a.m.h.b_2(1));
        amplify.a(e.f.b.a.m.c_2.USER_INDICATED_CRITICAL_OPINION,
                        new e.f.b.a.m.h.b_2(1));
        amplify.a(e.f.b.a.m.c_2.USER_GAVE_POSITIVE_FEEDBACK,
                        new e.f.b.a.m.h.b_2(1));
        amplify.a(e.f.b.a.m.c_2.USER_GAVE_CRITICAL_FEEDBACK,
                        new e.f.b.a.m.h.b_2(1));
        amplify.a(e.f.b.a.m.c_2.USER_DECLINED_FEEDBACK,
                        new e.f.b.a.m.h.b_2(1));
        amplify.a(e.f.b.a.m.c_2.USER_DECLINED_CRITICAL_FEEDBACK,
                        new e.f.b.a.m.h.b_2(1));
        amplify.a(e.f.b.a.m.c_2.USER_DECLINED_POSITIVE_FEEDBACK,
                        new e.f.b.a.m.h.b_2(1));
        amplify.a(e.f.b.a.m.c_2.USER_GAVE_FEEDBACK,
                        new e.f.b.a.m.h.b_2(1));
    }
}

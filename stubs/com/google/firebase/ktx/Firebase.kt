// Stand-in for Firebase (com.google.firebase): without Google's servers and the project's keys it cannot start here.
package com.google.firebase.ktx

/** The entry point that the Firebase extensions (crashlytics, remoteConfig, auth) hang from. */
object Firebase

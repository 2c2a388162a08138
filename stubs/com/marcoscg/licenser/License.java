// Stand-in for marcoscgdev's Licenser (no registry serves it): a dialog listing the libraries the app uses with their licences.
package com.marcoscg.licenser;

public enum License {
    APACHE2("Apache License 2.0"),
    MIT("MIT License"),
    BSD3("BSD 3-Clause License"),
    BSD4("BSD 4-Clause License"),
    CREATIVE_COMMONS("Creative Commons");

    final String title;

    License(String title) {
        this.title = title;
    }
}
